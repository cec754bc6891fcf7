/*
 * Backs a ListView with the given favourites list, held by reference. It inflates
 * list_item_favorite only when no recycled row is passed, and fills tv_title and tv_summary from
 * the entry at that position.
 */
package com.prisato.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisato.smart.R;
import com.prisato.vo.FavoriteData;

import java.util.List;

/**
 * One row of list_item_favorite per favourite, with its title and summary.
 */
public class FavoriteListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FavoriteData> mList;

	public FavoriteListAdapter(Context context, List<FavoriteData> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; both texts are overwritten each time, so no old text stays.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_favorite, parent, false);
		}
		FavoriteData data = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(data.title);
		((TextView) convertView.findViewById(R.id.tv_summary)).setText(data.summary);
		return convertView;
	}
}
