// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;

public class AdsMogoConfigData {
	public final String appid;
	public final int adType;
	public final String countryCode;
	private final Extra extra;
	/** The package name of the app showing the ads. */
	public String packageName;

	public AdsMogoConfigData(String appid, int adType, String countryCode, Extra extra) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
		this.extra = extra;
	}

	public Extra getExtra() {
		return extra;
	}

	public void a(String packageName) {
		this.packageName = packageName;
	}
}
