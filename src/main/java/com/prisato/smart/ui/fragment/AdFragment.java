/*
 * Shows a single advertisement image, fetched by a content id from the fragment arguments, on a
 * page hosted by HomePageActivity. onCreateView binds the views and starts the request. The
 * success callback parses the response into AdData, shows the image through the base fragment's
 * image worker and, when the ad carries a target URL, makes the image open it in a browser.
 * Creating the fragment also installs its back listener on the host activity.
 */
package com.prisato.smart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisato.network.HttpIntent;
import com.prisato.network.HttpRequestManager;
import com.prisato.network.IHttpRequest;
import com.prisato.network.URLContainer;
import com.prisato.smart.R;
import com.prisato.smart.base.BaseFragment;
import com.prisato.smart.ui.activity.HomePageActivity;
import com.prisato.utils.Logger;
import com.prisato.utils.ToastUtil;
import com.prisato.utils.Util;
import com.prisato.vo.AdData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 加载广告内容的页面
 */
public class AdFragment extends BaseFragment {
	private View loading;
	private ImageView ad_image;
	/**
	 * Set in onCreate by casting the host activity, so this fragment can only be attached to a
	 * HomePageActivity; any other host throws ClassCastException.
	 */
	private HomePageActivity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (HomePageActivity) getActivity();
		// The field is overwritten, not appended to, so whichever fragment was created last owns
		// the activity's back listener.
		mContext.onBackListener = onBackListener;
	}

	/**
	 * Always answers false.
	 */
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
				.inflate(R.layout.fragment_ad, container, false);
		// initView has to run first because the request started by initData shows and hides the
		// loading view.
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		loading = view.findViewById(R.id.loading);
		ad_image = (ImageView) view.findViewById(R.id.ad_image);
	}

	private void initData() {
		// With no arguments, or without the key, the id stays 0 (getInt also yields 0 for a
		// missing key) and the request is still sent.
		int id = 0;
		Bundle bundle = getArguments(); 
		if (bundle != null) {
			id = bundle.getInt(ContentFragment.CONTENT_ID);
		}

		excuegetgetAdContent(id);
	}

	public void excuegetgetAdContent(int id) {
		loading.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(URLContainer.getADContent(id),true);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
					@Override
					public void onSuccess(HttpRequestManager httpRequestManager) {
						Logger.showToast(httpRequestManager.getDataString());
						AdData adData = new AdData();
						// The parsed object replaces the empty instance and goes straight to
						// setDataContent, with no status check.
						adData = httpRequestManager.parse(adData);
						setDataContent(adData);
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(String failReason) {
						ToastUtil.showToast(failReason);
						loading.setVisibility(View.GONE);
					}
				});
	}

	protected void setDataContent(final AdData adData) {
		// EXACTLY_STRETCHED scales the picture to fill the ImageView's size.
		DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		getImageWorker().displayImage(URLContainer.TENGE_IMAGE_DOMAIN+ adData.image, ad_image,options);
		// The click listener is attached only when the ad has a target URL; otherwise tapping the
		// image does nothing.
		if(!TextUtils.isEmpty(adData.urlforgoto)){
			ad_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.goBrowser(getBaseActivity(), adData.urlforgoto); 
				}
			});
		}
	}

	/**
	 * The read count plays no part on this page.
	 */
	@Override
	public void setTimes(long times) {

	}

}
