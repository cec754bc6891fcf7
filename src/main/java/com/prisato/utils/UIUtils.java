/*
 * Reports whether the device runs API level 19 (KitKat) or later.
 */
package com.prisato.utils;

import android.os.Build;

public class UIUtils {

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
