/*
 * Shows one group of jokes, chosen by the "groupId" intent extra, in the plain list taken out of
 * the pull-to-refresh view. The title shows the same number, e.g. extra 5 gives "第5集", and a
 * missing extra uses 0 for both the title and the request. A spinner covers each request; success
 * fills the list, while a failure or an empty result shows a retry image that repeats the same
 * request.
 */
package com.prisato.smart.ui.activity;

import android.os.Bundle;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class JokeActivity extends BaseActivity {
	private ListView jokeListView;
	private View loading;
	private ImageView iv_retry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_joke);

		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		// Only the inner ListView is kept, and no refresh listener is set on the wrapper, so there
		// is no paging here.
		jokeListView = ((PullToRefreshListView) findViewById(R.id.favoritelist)).getRefreshableView();
		loading = findViewById(R.id.loading);
		iv_retry = (ImageView) findViewById(R.id.iv_retry);
		iv_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_retry.setVisibility(View.GONE);
				initData();
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("第" + getIntent().getIntExtra("groupId", 0) + "集");

	}

	private void initData() {
		excuegetData();

	}

	private void setDataContent(JokeGroupData mData) {
		// Each successful load builds a new adapter and replaces the old one, so a retry never
		// appends rows. Null, unparsed or empty data hides the list and shows retry.
		if (mData != null && mData.jokes != null && mData.jokes.size() > 0) {
			jokeListView.setVisibility(View.VISIBLE);
			JokeListAdapter jlAdapter = new JokeListAdapter(JokeActivity.this,
					mData.jokes);
			jokeListView.setAdapter(jlAdapter);
		} else {
			jokeListView.setVisibility(View.GONE);
			iv_retry.setVisibility(View.VISIBLE);
		}
	}

	public void excuegetData() {
		int groupId = getIntent().getIntExtra("groupId", 0);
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

						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(String failReason) {
						ToastUtil.showToast(failReason);
						// Unlike an empty result, a failure leaves the list's visibility as it
						// was.
						loading.setVisibility(View.GONE);
						iv_retry.setVisibility(View.VISIBLE);
					}
				});
	}
}
