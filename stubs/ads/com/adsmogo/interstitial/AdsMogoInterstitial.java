// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.interstitial;

import java.lang.ref.WeakReference;

import android.app.Activity;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.a.e;
import com.adsmogo.util.L;

public class AdsMogoInterstitial implements AdsMogoConfigInterface {
	/** The SDK's ad type for interstitials. */
	private static final int AD_TYPE_INTERSTITIAL = 128;
	private static final String COUNTRY_CODE = "CN";

	private final String appKey;
	private final AdsMogoConfigCenter configCenter;
	private WeakReference<Activity> activityReference;
	private AdsMogoInterstitialListener listener;

	/** Refreshes its config through e when made. */
	public AdsMogoInterstitial(Activity activity, String appKey) {
		this.appKey = appKey;
		this.activityReference = new WeakReference<Activity>(activity);
		this.configCenter = new AdsMogoConfigCenter(appKey, AD_TYPE_INTERSTITIAL, COUNTRY_CODE);
		new e(this).a();
	}

	@Override
	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
		this.listener = listener;
	}

	public void changeCurrentActivity(Activity activity) {
		activityReference = new WeakReference<Activity>(activity);
	}

	/** Shows nothing: logs and tells the listener, with the app key as the ad id. */
	public void interstitialShow(boolean isWait) {
		L.i("AdsMOGO SDK", "interstitialShow isWait:" + isWait + " appKey:" + appKey);
		if (listener != null)
			listener.onShowInterstitialScreen(appKey);
	}

	public void closeAdsMogoInterstitial() {
		L.i("AdsMOGO SDK", "closeAdsMogoInterstitial");
		if (listener != null)
			listener.onInterstitialCloseAd(false);
	}
}
