// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.interstitial.AdsMogoConfigInterface;

/** A config source for one config interface. */
public abstract class b_2 {
	protected AdsMogoConfigInterface c_2;

	public b_2(AdsMogoConfigInterface configInterface) {
		c_2 = configInterface;
	}

	public abstract void a();
}
