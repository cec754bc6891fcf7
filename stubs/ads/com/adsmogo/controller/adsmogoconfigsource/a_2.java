// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Extra;

/** The config request: builds the config data itself, with no network. */
public class a_2 {
	private final AdsMogoConfigInterface configInterface;
	private final String timestamp;

	public a_2(AdsMogoConfigInterface configInterface, String timestamp) {
		this.configInterface = configInterface;
		this.timestamp = timestamp;
	}

	/** Null without a config center; an empty timestamp becomes the current time. */
	public AdsMogoConfigData a() {
		if (configInterface == null || configInterface.getAdsMogoConfigCenter() == null)
			return null;
		Extra extra = new Extra();
		extra.timestamp = timestamp == null || timestamp.isEmpty() ? String.valueOf(System.currentTimeMillis()) : timestamp;
		return new AdsMogoConfigData(extra);
	}
}
