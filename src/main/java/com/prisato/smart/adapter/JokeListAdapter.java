/*
 * Shows jokes in a ListView from the adapter's own copy of the starting list. clear empties it and
 * addData appends more, and each tells the list to redraw. Rows are inflated from list_item_joke
 * only when none is recycled, and tv_content is set every time.
 */
package com.prisato.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisato.smart.R;
import com.prisato.vo.JokeData;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of list_item_joke per joke, showing its content.
 */
public class JokeListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<JokeData> mList;

	public JokeListAdapter(Context context, List<JokeData> list) {
		mInflater = LayoutInflater.from(context);
		// Copied, so clear and addData change only this adapter's list and never the caller's.
		mList = new ArrayList<JokeData>(list);
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void addData(List<JokeData> list) {
		// Appends after the existing rows, so rows keep the order of the calls; a null list
		// throws.
		mList.addAll(list);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_joke, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_content)).setText(mList.get(position).content);
		return convertView;
	}
}
