// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;

public interface AdsMogoInterstitialListener {
	View onInterstitialGetView();

	void onInterstitialClickAd(String adId);

	void onInterstitialRealClickAd(String adId);

	void onInterstitialCloseAd(boolean isCloseBtnClick);

	boolean onInterstitialClickCloseButton();

	boolean onInterstitialStaleDated(String adId);

	Class<? extends AdsMogoInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum platform);

	void onInitFinish();

	void onShowInterstitialScreen(String adId);

	void onVideoReward(String adId, double reward);
}
