package com.prisato.network;

/**
 * A request: the url, and whether its answer is kept in the url cache.
 */
public class HttpIntent {

	public final String url;

	public final boolean cache;

	public HttpIntent(String url, boolean cache) {
		this.url = url;
		this.cache = cache;
	}
}
