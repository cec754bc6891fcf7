/*
 * Randomly decides whether to show an ad, always in debug builds.
 */
package com.prisato.smart.base;

import com.prisato.utils.Profile;

import java.util.Random;

public class AdService {
	public static boolean getShowAd() {
		// nextInt(100) yields 0 to 99, so 30 of 100 values pass.
		return Profile.DEBUG || new Random().nextInt(100) < 30;  //30%展示广告
	}
}
