/*
 * Keeps the application itself in a static context field set in onCreate. onCreate also points
 * URLContainer's server and image domains at the test or official hosts, chosen by
 * Profile.IS_TEST_HOST, before any URL is built. Static helpers built on that context read and
 * write one private SharedPreferences file and keep a text cache with one file per name in the
 * app's files directory. HttpRequestManager uses that cache, keyed by the md5 of a url. Every
 * helper dereferences context, so none may run before onCreate has set it.
 */
package com.prisato.smart;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.prisato.network.URLContainer;
import com.prisato.utils.Logger;
import com.prisato.utils.Profile;
import com.prisato.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The application: shared context, preferences and the url cache.
 */
public class TenGe extends Application {

	/**
	 * Null until onCreate runs, so the helpers below need the application to have been created
	 * first.
	 */
	public static Context context;

	/** app key handed to the ad SDK */
	public static final String mogoID = "app-key-placeholder";

	private static final String PREFERENCE_NAME = "tenge_preference";

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Profile.mContext = this;
		// must be set before any URL is built
		if (Profile.IS_TEST_HOST) {
			URLContainer.TENGE_DOMAIN = URLContainer.TEST_TENGE_DOMAIN;
			URLContainer.TENGE_IMAGE_DOMAIN = URLContainer.TEST_IMAGE_TENGE_DOMAIN;
		} else {
			URLContainer.TENGE_DOMAIN = URLContainer.OFFICIAL_TENGE_DOMAIN;
			URLContainer.TENGE_IMAGE_DOMAIN = URLContainer.OFFICIAL_IMAGE_TENGE_DOMAIN;
		}
	}

	private static SharedPreferences getPreferences() {
		// Looked up by name on every call; MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void savePreference(String key, boolean value) {
		// commit writes synchronously, so a getPreference call right after sees the value.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void savePreference(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void savePreference(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static boolean getPreferenceBoolean(String key) {
		// A key never written reads as false.
		return getPreferences().getBoolean(key, false);
	}

	public static int getPreferenceInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	/**
	 * Writes one file per name in the app's files dir.
	 */
	public static synchronized void saveUrlCacheToLocal(String name, String data) {
		try {
			// FileOutputStream truncates an existing file, so saving under a name replaces the
			// earlier text; an IOException is only logged and leaves no usable copy.
			OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
			try {
				out.write(data.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.e("TenGe.saveUrlCacheToLocal()", e);
		}
	}

	/**
	 * @return the stored text, or null when there is none
	 */
	public static synchronized String readUrlCacheFromLocal(String name) {
		File file = new File(context.getFilesDir(), name);
		try {
			// Save, read and delete share the class lock, so a read through these methods never
			// interleaves with a save.
			return file.exists() ? Util.readText(new FileInputStream(file)) : null;
		} catch (IOException e) {
			Logger.e("TenGe.readUrlCacheFromLocal()", e);
			return null;
		}
	}

	public static synchronized void deleteUrlCache(String name) {
		// The delete result is ignored, so deleting a name with no file is not an error.
		new File(context.getFilesDir(), name).delete();
	}

	public static String getAppVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("TenGe.getAppVersionName()", e);
			return "";
		}
	}

	/**
	 * Ends the app's process (never System.exit).
	 */
	public static void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
