package com.prisato.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/** milliseconds from 0001-01-01 (C# DateTime) to 1970-01-01 */
	private static final long CSHARP_EPOCH_OFFSET = 62135596800000L;

	private static final int SUMMARY_LENGTH = 50;

	/**
	 * @return the md5 of the UTF-8 text, lower-case hex
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param miliSecond milliseconds since 0001-01-01, as C#'s DateTime counts them
	 * @return the date as yyyy-MM-dd
	 */
	public static String formatCSharpMiliSecondtoDate(long miliSecond) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(miliSecond - CSHARP_EPOCH_OFFSET));
	}

	/**
	 * The start of a text, kept as a favourite's summary; null gives "".
	 */
	public static String subStringSummary(String text) {
		if (text == null) {
			return "";
		}
		return text.length() > SUMMARY_LENGTH ? text.substring(0, SUMMARY_LENGTH) : text;
	}

	/**
	 * Opens the url in the browser; callers pass an activity.
	 */
	public static void goBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.e("Util.goBrowser()", e);
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
