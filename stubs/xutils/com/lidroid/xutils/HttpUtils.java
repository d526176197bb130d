// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

/**
 * Asynchronous HTTP client over HttpURLConnection. Requests run on a background thread; the
 * callback runs on the main thread (onStart, then onSuccess or onFailure). A non-2xx status
 * is reported through onFailure.
 */
public class HttpUtils {

	private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

	private final int timeoutMs;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT_MS);
	}

	/**
	 * @param timeoutMs connect timeout and read timeout of every request, in milliseconds
	 */
	public HttpUtils(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/**
	 * This stand-in keeps no response cache, so there is nothing for the expiry to act on: every
	 * request goes to the network. (The callers set it only before POST requests, which are
	 * never served from a cache.)
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/**
	 * GET puts the query-string and the body parameters into the URL; POST puts the query-string
	 * parameters into the URL and sends the body parameters form-url-encoded (UTF-8). On success
	 * ResponseInfo.result is the response body text.
	 */
	public HttpHandler<String> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return new HttpHandler<String>(method, url, params, timeoutMs, null, false, false, callBack);
	}

	/**
	 * GETs url into the file target (parent directories are created). With autoResume an existing
	 * file is continued by a Range request when the server supports it; with autoRename the file
	 * is renamed to the name of a Content-Disposition header. On success ResponseInfo.result is
	 * the written file.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return new HttpHandler<File>(HttpMethod.GET, url, null, timeoutMs, target, autoResume, autoRename,
				callBack);
	}
}
