/*
 * Loads the list for a content type taken from the fragment arguments and pages through it in a
 * ViewPager. On success a ContentVPAdapter is built from the list; it serves both as the pager's
 * adapter and as its page-change listener. A failed request, status -1 or a null result shows a
 * retry image, and tapping it hides the image and loads again. refresh reruns the same load, and
 * the CONTENT_ID and CONTENT_TYPE keys name the arguments that the item fragments read.
 */
package com.prisato.smart.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisato.network.HttpIntent;
import com.prisato.network.HttpRequestManager;
import com.prisato.network.IHttpRequest;
import com.prisato.network.URLContainer;
import com.prisato.smart.R;
import com.prisato.smart.adapter.ContentVPAdapter;
import com.prisato.smart.base.BaseFragment;
import com.prisato.smart.ui.activity.HomePageActivity;
import com.prisato.utils.Logger;
import com.prisato.utils.ToastUtil;
import com.prisato.vo.ListData;

/**
 * 加载内容的页面
 */
public class ContentFragment extends BaseFragment {

	/**
	 * Argument key for an item id, read by AdFragment and CriticFragment.
	 */
	public static final String CONTENT_ID = "content_id";

	/**
	 * Argument key for the list type, read in initData.
	 */
	public static final String CONTENT_TYPE = "content_type";
	private ViewPager contentViewPager;
	private View loading;
	private ImageView iv_retry;
	private HomePageActivity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (HomePageActivity) getActivity();
		// Replaces any back listener that another fragment set on the activity.
		mContext.onBackListener = onBackListener;
	}

	HomePageActivity.OnBackListener onBackListener = new HomePageActivity.OnBackListener() {

		@Override
		public boolean onClickBackListener() {
			return false;
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_content, container, false);
		contentViewPager = (ViewPager) view
				.findViewById(R.id.content_viewpager);
		loading = view.findViewById(R.id.loading);
		iv_retry = (ImageView) view.findViewById(R.id.iv_retry);
		// The retry image hides itself before reloading, and the request then shows the loading
		// view.
		iv_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_retry.setVisibility(View.GONE);
				initData();
			}
		});
		initData();
		return view;
	}

	private void initData() {
		// No null check here: the arguments must be set before the view is created, or this line
		// throws.
		int type = getArguments().getInt(CONTENT_TYPE);
		excuegetGetList(type);
	}

	public void excuegetGetList(final int type) {
		loading.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(URLContainer.getList(type),false);
		httpRequest.request(httpIntent,
				new IHttpRequest.IHttpRequestCallBack() {
					@Override
					public void onSuccess(HttpRequestManager httpRequestManager) {
						Logger.showToast(httpRequestManager.getDataString());
						ListData content = new ListData();
						content = httpRequestManager
								.parse(content);
						// Loading is hidden before branching, so it ends up hidden whichever
						// outcome follows.
						loading.setVisibility(View.GONE);
						// A status of -1 or a missing list counts as failure, just like onFailed.
						if (content.status == -1 || content.result == null) {
							iv_retry.setVisibility(View.VISIBLE);
						} else {
							ContentVPAdapter mVPadapter = new ContentVPAdapter(
									mContext, getChildFragmentManager(),
									content.result, contentViewPager);
							contentViewPager.setAdapter(mVPadapter);
							contentViewPager.setOnPageChangeListener(mVPadapter);
							// The pager opens on index 1, the second page the adapter supplies,
							// not the first; ViewPager clamps the index if the adapter has fewer
							// pages.
							contentViewPager.setCurrentItem(1);
						}
					}

					@Override
					public void onFailed(String failReason) {
						ToastUtil.showToast(failReason);
						loading.setVisibility(View.GONE);
						iv_retry.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void setTimes(long times) {

	}

	/**
	 * Each successful reload builds a fresh adapter, replacing the old one and its pages.
	 */
	public void refresh() {
		initData();
	}
}
