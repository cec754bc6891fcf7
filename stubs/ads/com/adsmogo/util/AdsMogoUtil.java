// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.util;

public class AdsMogoUtil {
	/** Whether splash config from the service is added to the stored list rather than replacing it. */
	public static boolean c = false;
}
