package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisato.network.HttpIntent;
import com.prisato.network.HttpRequestManager;
import com.prisato.network.IHttpRequest;
import com.prisato.network.URLContainer;
import com.prisato.smart.R;
import com.prisato.smart.adapter.JokeListAdapter;
import com.prisato.smart.base.BaseActivity;
import com.prisato.utils.Logger;
import com.prisato.utils.ToastUtil;
import com.prisato.vo.JokeGroupData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomeActivity extends BaseActivity {
	private PullToRefreshListView jokeListView;
	private View loading;
	private ImageView iv_retry;
	boolean isClear;
	JokeListAdapter jlAdapter;
	int groupId;
	boolean haveShowAD = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class runs its
		// own onCreate.
		isShowAd = true;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_joke);

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// haveShowAD makes the ad show once per activity instance, 300 ms after the first resume,
		// not on every resume.
		if (!haveShowAD) {
			haveShowAD = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showAd();
				}
			}, 300);
		}
	}

	private void initView() {
		jokeListView = (PullToRefreshListView) findViewById(R.id.favoritelist);
		loading = findViewById(R.id.loading);
		iv_retry = (ImageView) findViewById(R.id.iv_retry);
		iv_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_retry.setVisibility(View.GONE);
				isClear = true;
				initData();
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("内涵段子");

		jokeListView.setOnRefreshListener(refreshListener);
		jokeListView.setMode(Mode.BOTH);

	}

	private void initData() {
		// Without the extra, paging starts at group 1. Retry reloads from the intent value in place
		// of any rows, so paging restarts there.
		excuegetData(getIntent().getIntExtra("groupId", 1));

	}

	private void setDataContent(JokeGroupData mData) {
		// Stop the pull indicator first so it ends even when the result is empty.
		jokeListView.onRefreshComplete();
		if (mData != null && mData.jokes != null && mData.jokes.size() > 0) {
			jokeListView.setVisibility(View.VISIBLE);
			// The first non-empty page creates the adapter. Later pages append, and after a
			// pull-down the old rows are cleared before page 1 is added.
			if (jokeListView.getRefreshableView().getAdapter() == null) {
				jlAdapter = new JokeListAdapter(HomeActivity.this, mData.jokes);
				jokeListView.setAdapter(jlAdapter);
			} else {
				if (isClear) {
					isClear = false;
					jlAdapter.clear();
				}
				jlAdapter.addData(mData.jokes);

			}
		} else if (jlAdapter == null) {
			// A null, unparsed or empty result before any row has loaded hides the list and offers
			// retry; once rows are loaded, they stay.
			jokeListView.setVisibility(View.GONE);
			iv_retry.setVisibility(View.VISIBLE);
		}
	}

	public void excuegetData(final int groupId) {
		// Both callbacks hide this spinner again. groupId becomes the current page only once its
		// jokes have come.
		loading.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(URLContainer.getJoke(groupId),
				true);
		httpRequest.request(httpIntent,
				new IHttpRequest.IHttpRequestCallBack() {

					@Override
					public void onSuccess(HttpRequestManager httpRequestManager) {
						Logger.showToast(httpRequestManager.getDataString());
						JokeGroupData entity = new JokeGroupData();
						entity = httpRequestManager.parse(entity);

						setDataContent(entity);
						if (entity.jokes != null && entity.jokes.size() > 0) {
							HomeActivity.this.groupId = groupId;
						}

						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(String failReason) {
						ToastUtil.showToast(failReason);
						jokeListView.onRefreshComplete();
						loading.setVisibility(View.GONE);
						iv_retry.setVisibility(View.VISIBLE);
					}
				});
	}

	OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reloads page 1. isClear stays set until a non-empty page arrives or a pull-up follows,
			// so a failed refresh keeps the old rows.
			isClear = true;
			excuegetData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Asks for the next page, e.g. 4 after 3, and appends it.
			isClear = false;
			excuegetData(groupId + 1);
		}
	};
}
