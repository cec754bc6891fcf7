/*
 * Wraps android.util.Log so that d, e and showToast do nothing unless Profile.DEBUG is set;
 * String.valueOf turns a null message into "null".
 */
package com.prisato.utils;

import android.util.Log;

/**
 * Log output, only while Profile.DEBUG is set.
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (Profile.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Profile.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (Profile.DEBUG) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	public static void e(String msg, Throwable tr) {
		// Uses Profile.TAG as the tag and msg as the message.
		e(Profile.TAG, msg, tr);
	}

	public static void showToast(String msg) {
		if (Profile.DEBUG) {
			ToastUtil.showToast(msg);
		}
	}
}
