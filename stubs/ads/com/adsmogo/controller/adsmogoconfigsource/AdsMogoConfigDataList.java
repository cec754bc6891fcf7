// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.controller.adsmogoconfigsource;

import java.util.ArrayList;
import java.util.List;

public class AdsMogoConfigDataList {
	private final List<AdsMogoConfigData> list = new ArrayList<AdsMogoConfigData>();

	public synchronized int a() {
		return list.size();
	}

	/** The newest entry when newest is true, else the first. */
	public synchronized AdsMogoConfigData a(boolean newest) {
		return list.isEmpty() ? null : list.get(newest ? list.size() - 1 : 0);
	}

	/** Replaces the stored entries with this one. */
	public synchronized void a(AdsMogoConfigData data) {
		list.clear();
		list.add(data);
	}

	/** Adds this one after the stored entries. */
	public synchronized void b(AdsMogoConfigData data) {
		list.add(data);
	}
}
