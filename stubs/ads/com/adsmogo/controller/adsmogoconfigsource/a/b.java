// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource.a;

import com.adsmogo.util.L;

/** The fallback when no config could be had. */
public class b {
	public static void a() {
		L.e("AdsMOGO SDK", "no config available, no ads will be requested");
	}
}
