// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;

public class AdsMogoConfigData {
	private final Extra extra;
	/** The package name of the app showing the ads. */
	public String packageName;

	public AdsMogoConfigData(Extra extra) {
		this.extra = extra;
	}

	public Extra getExtra() {
		return extra;
	}

	public void a(String packageName) {
		this.packageName = packageName;
	}
}
