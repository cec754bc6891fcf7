/*
 * Lists saved favorites read from SQLite and opens DisplayActivity for a tapped item, passing its
 * type and id. The list is rebuilt in onResume, so changes made elsewhere appear on return. A null
 * or empty result hides the list and shows the empty-state view instead.
 */
package com.prisato.smart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisato.smart.R;
import com.prisato.smart.adapter.FavoriteListAdapter;
import com.prisato.smart.base.BaseActivity;
import com.prisato.utils.SQLiteManager;
import com.prisato.vo.FavoriteData;

import java.util.List;

public class FavoriteActivity extends BaseActivity {
	private ListView favoriteListView;
	private View no_favorite;
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite);
		initView();
	}
	@Override
	public void onResume() {
		initData();
		super.onResume();
	}
	private void initView(){
		favoriteListView = (ListView) findViewById(R.id.favoritelist);
		no_favorite = findViewById(R.id.no_favorite);
		findViewById(R.id.back).setOnClickListener(backListener);
		findViewById(R.id.tv_title).setOnClickListener(backListener);
	}
	private void initData(){
		final List<FavoriteData> favoriteList = SQLiteManager.readFavorite();
		if(favoriteList!= null && favoriteList.size()>0){
			FavoriteListAdapter flAdapter = new FavoriteListAdapter(this, favoriteList);
			favoriteListView.setAdapter(flAdapter);
			favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(FavoriteActivity.this,DisplayActivity.class);
					intent.putExtra("content_type", favoriteList.get(position).type);
					intent.putExtra("content_id", favoriteList.get(position).id);
					startActivity(intent);
				}
			});
			no_favorite.setVisibility(View.GONE);
		}else{
			favoriteListView.setVisibility(View.GONE);
			no_favorite.setVisibility(View.VISIBLE);
		}
	}
}
