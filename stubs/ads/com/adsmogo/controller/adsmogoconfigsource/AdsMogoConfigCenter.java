// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdsMogoConfigCenter {
	/** Config data by app id + ad type + country code. */
	public static Map<String, AdsMogoConfigData> a = new ConcurrentHashMap<String, AdsMogoConfigData>();

	public AdsMogoConfigDataList adsMogoConfigDataList = new AdsMogoConfigDataList();
	private final String appid;
	private final int adType;
	private final String countryCode;

	public AdsMogoConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
