/*
 * Abstract fragment base that borrows its host BaseActivity's image loader and display options.
 * Its helpers hide an ImageView or TextView when given an empty value. excuegetgetTimes requests a
 * count for a content item and hands it to the subclass through setTimes, then sets isSetNewTimes.
 * It then rewrites the times field in the locally cached JSON for that item's content URL on a
 * background thread. The host must be a BaseActivity, because onActivityCreated and
 * getBaseActivity cast to it.
 */
package com.prisato.smart.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.network.HttpIntent;
import com.prisato.network.HttpRequestManager;
import com.prisato.network.IHttpRequest;
import com.prisato.network.URLContainer;
import com.prisato.smart.TenGe;
import com.prisato.utils.Logger;
import com.prisato.utils.Util;
import com.prisato.vo.TimesData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
	protected View mFragmentView;
	protected BaseActivity mActivity;
	private ImageLoader mImageWorker;
	public boolean isSetNewTimes = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reset on each creation, so a recreated fragment starts out without a new count.
		isSetNewTimes = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after the host's onCreate, where the activity's loader is assigned.
		// getImageWorker returns null before this point.
		mActivity = (BaseActivity)getActivity();
		mImageWorker = mActivity.getImageWorker();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.d("Tudou_Fragment", "onViewCreated "+getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("Tudou_Fragment", "onDestroy "+getClass().getName());
	}

	public ImageLoader getImageWorker() {
		return mImageWorker;
	}

	public void onPageSelected(){

	}

	/**
	 * Re-reads the host on each call, so callbacks that fire later use the currently attached
	 * activity.
	 */
	public BaseActivity getBaseActivity(){
		mActivity = (BaseActivity)getActivity();
		return mActivity;
	}

	/**
	 * A null or empty path hides the view. Otherwise the image domain is prefixed for loading,
	 * while ImageActivity later receives the unprefixed path. The click listener is attached only
	 * in onLoadingComplete, so a failed or cancelled load leaves the image unclickable.
	 */
	public void setIvClick(final ImageView iv, final String ivUrl){
		if(TextUtils.isEmpty(ivUrl)){
			iv.setVisibility(View.GONE);
		}else{
			iv.setVisibility(View.VISIBLE);
			getImageWorker().displayImage(URLContainer.TENGE_IMAGE_DOMAIN+ivUrl, iv, getBaseActivity().options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getBaseActivity().goImageActivity(ivUrl);
						}
					});
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		}
	}
	
	public void setTvText(TextView tv, String text){
		if(TextUtils.isEmpty(text)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
	
	/**
	 * excuegetgetTimes calls this on a successful response, passing the count from the server.
	 */
	public abstract void setTimes(long times);
	
	public void excuegetgetTimes(final int id, final int type){
		IHttpRequest httpRequest = new HttpRequestManager();
		HttpIntent httpIntent = new HttpIntent(URLContainer.getTimesUrl(id, type), false);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
			
			@Override
			public void onSuccess(HttpRequestManager httpRequestManager) {
				Logger.showToast(httpRequestManager.getDataString());
				TimesData data = httpRequestManager.parse(new TimesData());
				// A status of -1 skips everything: no setTimes, no flag and no cache update.
				if(data.status != -1){
					setTimes(data.times);
					isSetNewTimes = true;
					final long times = data.times;
					String uri = null;
					// type picks the content URL whose cache entry is updated: 1 critic, 2 novel,
					// 3 diagram. Any other value falls back to critic.
					switch (type) {
					case 1:
						uri = URLContainer.getCriticContent(id);
						break;
					case 2:
						uri = URLContainer.getNovelContent(id);
						break;
					case 3:
						uri = URLContainer.getDiagramContent(id);
						break;
						default:
							uri = URLContainer.getCriticContent(id);
					}
					final String s = uri;
					// update the "times" field of the locally cached content
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// The cache key is the MD5 of the content URL, so only an entry
								// stored under that same URL is found.
								String formatUri = Util.md5(s);
								String dataString = TenGe.readUrlCacheFromLocal(formatUri);
								JSONObject jo = new JSONObject(dataString);
								jo.put("times", times);
								TenGe.saveUrlCacheToLocal(formatUri, jo.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
			
			@Override
			public void onFailed(String failReason) {
			}
		});
	}
	
}
