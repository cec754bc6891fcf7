// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.adapters;

import android.app.Activity;

public class c {
	/** The package name of the app the activity belongs to, or null without an activity. */
	public static String a(Activity activity) {
		return activity == null ? null : activity.getPackageName();
	}
}
