/*
 * Base activity that hands out a shared image loader and plays custom transitions on each
 * startActivity(Intent) and finish call. When isShowAd is true it also connects an interstitial ad
 * manager to itself. onCreate registers the app key, this activity and the listener.
 * onActivityResult rebinds the interstitial to this activity after a child activity returns, and
 * onDestroy removes the default interstitial. showAd shows the interstitial only when isShowAd and
 * the random AdService check both pass, and toasts an error when no default interstitial exists.
 */
package com.prisato.smart.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;
import com.prisato.smart.TenGe;
import com.prisato.smart.ui.activity.ImageActivity;
import com.prisato.utils.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BaseActivity extends FragmentActivity {
	private ImageLoader mImageLoader;
	/**
	 * Fragments reach these display options through getBaseActivity().options. Images are cached
	 * in memory and on disk and stretched to the view's exact size.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	/**
	 * onCreate reads this flag, so a subclass must set it before calling super.onCreate for the ad
	 * manager to be initialised.
	 */
	public boolean isShowAd = false;
	public Handler msgHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Null until onCreate has assigned the shared loader.
	 */
	public ImageLoader getImageWorker() {
		return mImageLoader;
	}
	
	@Override
	public void startActivity(Intent intent) {
		// The transition override must follow super.startActivity so that it applies to the
		// transition that was just started.
		super.startActivity(intent);
		TenGeAnimation.activityOpen(this);
	}

	@Override
	public void finish() {
		// The transition override comes after super.finish for the same reason as in
		// startActivity.
		super.finish();
		TenGeAnimation.activityClose(this);
	}

	public void goImageActivity(String ivUrl){
		Intent intent = new Intent(this, ImageActivity.class);
		intent.putExtra(ImageActivity.IMAGE_URL, ivUrl);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = ImageLoaderManager.getInstance();
		if(isShowAd){
			AdsMogoInterstitialManager.setDefaultInitAppKey(TenGe.mogoID);
			AdsMogoInterstitialManager.setInitActivity(BaseActivity.this);
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsmogoFullListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isShowAd){
			AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebinding happens only when a default interstitial exists. The ad then shows over this
		// activity and reports to its listener again after returning from another screen.
		if(isShowAd && AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(BaseActivity.this);
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsmogoFullListener);
		}
	}

	/**
	 * Most callbacks only log or do nothing. onInterstitialClickCloseButton closes the
	 * interstitial itself and returns true.
	 */
	AdsMogoInterstitialListener adsmogoFullListener = new AdsMogoInterstitialListener(){

		@Override
		public View onInterstitialGetView() {
			return null;
		}

		@Override
		public void onInterstitialClickAd(String adId) {
			L.v("AdsMOGO SDK", "=====onInterstitialClickAd=====:"+adId);
		}

		@Override
		public void onInterstitialRealClickAd(String adId) {
			L.v("AdsMOGO SDK", "=====onInterstitialRealClickAd=====:"+adId);
		}

		@Override
		public void onInterstitialCloseAd(boolean isCloseBtnClick) {
			Log.d("test1", "onInterstitialCloseAd ");
		}

		@Override
		public boolean onInterstitialClickCloseButton() {
			Log.d("test1", "onInterstitialClickCloseButton ");
			if(AdsMogoInterstitialManager.shareInstance().defaultInterstitial() != null)
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().closeAdsMogoInterstitial();
			return true;
		}

		@Override
		public boolean onInterstitialStaleDated(String arg0) {
			return false;
		}

		@Override
		public Class<? extends AdsMogoInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
				AdsMogoCustomEventPlatformEnum arg0) {
			return null;
		}

		@Override
		public void onInitFinish() {

		}

		@Override
		public void onShowInterstitialScreen(String arg0) {

		}

		@Override
		public void onVideoReward(String arg0, double arg1) {

		}
	};

	public void showAd(){
		// There are two gates: the per-activity isShowAd flag and a fresh random draw in
		// AdService. With Profile.DEBUG off, about 30% of calls on an ad-enabled activity reach
		// the interstitial.
		if(isShowAd && AdService.getShowAd()){
			if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
			}else{
				Toast.makeText(this, "全屏广告初始化失败！", Toast.LENGTH_SHORT).show();
			}
			Log.d("test1", "dispatchKeyEvent ");
		}
	}
}
