// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.interstitial;

import java.lang.ref.WeakReference;

import android.app.Activity;

public class AdsMogoInterstitialManager {
	private static String initAppKey;
	private static WeakReference<Activity> initActivity = new WeakReference<Activity>(null);
	private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
	private AdsMogoInterstitial defaultInterstitial;

	public static void setDefaultInitAppKey(String appKey) {
		initAppKey = appKey;
	}

	public static void setInitActivity(Activity activity) {
		initActivity = new WeakReference<Activity>(activity);
	}

	public static AdsMogoInterstitialManager shareInstance() {
		return instance;
	}

	/** Made on the first call from the init activity and app key given before. */
	public synchronized AdsMogoInterstitial defaultInterstitial() {
		if (defaultInterstitial == null)
			defaultInterstitial = new AdsMogoInterstitial(initActivity.get(), initAppKey);
		return defaultInterstitial;
	}

	public synchronized boolean containDefaultInterstitia() {
		return defaultInterstitial != null;
	}

	public synchronized void removeDefaultInterstitialInstance() {
		defaultInterstitial = null;
	}
}
