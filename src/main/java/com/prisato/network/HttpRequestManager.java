package com.prisato.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prisato.smart.TenGe;
import com.prisato.utils.Logger;
import com.prisato.utils.Profile;
import com.prisato.utils.Util;
import com.prisato.vo.BaseData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET off the main thread; the callback runs on the main thread. With the intent's cache flag
 * set, the answer is kept in the url cache and a later request for the url is answered from it,
 * until parse finds it failed or unreadable.
 */
public class HttpRequestManager implements IHttpRequest {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private volatile boolean isCancelled = false;

	private volatile HttpURLConnection mConnection;

	private String dataString;

	/** The url cache's key for the answer, or null when the request keeps none. */
	private String cacheKey;

	@Override
	public void request(final HttpIntent intent, final IHttpRequestCallBack callBack) {
		final String key = Util.md5(intent.url);
		cacheKey = intent.cache ? key : null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String body = intent.cache ? TenGe.readUrlCacheFromLocal(key) : null;
				String failReason = null;
				if (body == null) {
					try {
						body = get(intent.url);
						if (intent.cache) {
							TenGe.saveUrlCacheToLocal(key, body);
						}
					} catch (IOException e) {
						failReason = e.getMessage() != null ? e.getMessage() : e.toString();
					}
				}
				deliver(body, failReason, callBack);
			}
		}).start();
	}

	private void deliver(final String body, final String failReason, final IHttpRequestCallBack callBack) {
		if (isCancelled) {
			return;
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isCancelled) {
					return;
				}
				if (failReason == null) {
					dataString = body;
					callBack.onSuccess(HttpRequestManager.this);
				} else {
					callBack.onFailed(failReason);
				}
			}
		});
	}

	private String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		mConnection = connection;
		try {
			connection.setConnectTimeout(Profile.TIMEOUT);
			connection.setReadTimeout(Profile.TIMEOUT);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			return Util.readText(connection.getInputStream());
		} finally {
			connection.disconnect();
			mConnection = null;
		}
	}

	@Override
	public void cancel() {
		isCancelled = true;
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public String getDataString() {
		return dataString;
	}

	/**
	 * A failed (status -1) or unreadable answer is dropped from the url cache, so that a retry asks
	 * the server again.
	 *
	 * @return an object of data's class filled from the body; data itself, with status -1 where it
	 *         is a BaseData, when the body doesn't parse
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T parse(T data) {
		T result = null;
		try {
			result = (T) new Gson().fromJson(dataString, data.getClass());
		} catch (JsonParseException e) {
			Logger.e("HttpRequestManager.parse()", e);
		}
		if (result == null && data instanceof BaseData) {
			((BaseData) data).status = -1;
		}
		if (cacheKey != null && (result == null || result instanceof BaseData && ((BaseData) result).status == -1)) {
			TenGe.deleteUrlCache(cacheKey);
		}
		return result == null ? data : result;
	}
}
