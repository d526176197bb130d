/*
 * Sends form POSTs on a new background thread for each request and hands the outcome back through
 * a Handler on the main looper. The session cookie is held in the static accessKey: each response
 * that carries Set-Cookie replaces it, and each later request sends it. Order seen by the
 * callback: onPreStart on the caller's thread, then on the main thread either
 * ReplyDispatcher.deliver for HTTP 200 or onFailure, and then onPost.
 */
package com.lx.edu.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lx.edu.http.ReplyDispatcher;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * commons-httpclient 上的请求：在后台线程 POST，回调交回主线程。
 * 回复：{"success":true,"msg":"","obj":…}，由 ReplyDispatcher 解析。服务器用 Set-Cookie 发来的会话留作 getAccessKey，之后的请求都带上。
 */
public class HttpHelper {

	private static final int CONNECT_TIMEOUT = 15 * 1000;

	private static final int READ_TIMEOUT = 30 * 1000;

	private static final Gson gson = new Gson();

	/**
	 * Volatile because worker threads write it and the next request, possibly on another thread,
	 * reads it.
	 */
	private static volatile String accessKey = "";

	/** 会话 cookie，没有时为 "" */
	public static String getAccessKey() {
		return accessKey;
	}

	/**
	 * A new client is made for each request, with a 15 s connect timeout and a 30 s socket read
	 * timeout.
	 */
	public static HttpClient createHttpClient() {
		HttpClient client = new HttpClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(CONNECT_TIMEOUT);
		client.getHttpConnectionManager().getParams().setSoTimeout(READ_TIMEOUT);
		return client;
	}

	/**
	 * @param cookies 为空时不带 Cookie
	 * @param headers 另加的请求头，可为 null
	 */
	public static PostMethod createPostMethod(String url, String cookies, Map<String, String> headers) {
		PostMethod postMethod = new PostMethod(url);
		postMethod.getParams().setContentCharset("UTF-8");
		if (cookies != null && cookies.length() > 0) {
			postMethod.setRequestHeader("Cookie", cookies);
		}
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				postMethod.setRequestHeader(e.getKey(), e.getValue());
			}
		}
		return postMethod;
	}

	/** POST 表单，唯一字段 params 是参数的 JSON */
	public <T> void request(String url, Map<String, Object> params, ListResponseCallback<T> callback) {
		Map<String, String> formData = new HashMap<String, String>();
		// The whole params map is sent as one JSON string in a single form field named "params".
		formData.put("params", gson.toJson(params));
		postRequest(url, formData, null, callback);
	}

	/**
	 * POST 表单字段；files 不为空时以 multipart 连同文件一起发送
	 */
	public <T> void postRequest(final String url, final Map<String, String> formData, final Map<String, File> files,
			final ListResponseCallback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Runs synchronously before the worker thread starts.
		callback.onPreStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String body = null;
				// An empty accessKey means no Cookie header is added (see createPostMethod).
				PostMethod postMethod = createPostMethod(url, accessKey, null);
				try {
					// A null or empty file map means a plain urlencoded form; otherwise the form
					// fields and the files all become multipart parts.
					if (files == null || files.isEmpty()) {
						for (Map.Entry<String, String> e : formData.entrySet()) {
							postMethod.addParameter(e.getKey(), e.getValue());
						}
					} else {
						List<Part> parts = new ArrayList<Part>();
						for (Map.Entry<String, String> e : formData.entrySet()) {
							parts.add(new StringPart(e.getKey(), e.getValue(), "UTF-8"));
						}
						for (Map.Entry<String, File> e : files.entrySet()) {
							parts.add(new FilePart(e.getKey(), e.getValue()));
						}
						postMethod.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]),
								postMethod.getParams()));
					}
					code = createHttpClient().executeMethod(postMethod);
					Header cookie = postMethod.getResponseHeader("Set-Cookie");
					if (cookie != null) {
						// Keeps only the part before the first ";". For example, "SID=ab12;
						// Path=/" becomes "SID=ab12".
						accessKey = cookie.getValue().split(";")[0];
					}
					body = postMethod.getResponseBodyAsString();
				} catch (IOException e) {
					// When no reply arrives, the code is -1 and body stays null.
					code = -1;
				} finally {
					// Runs whether the request succeeded or threw, so the connection is always
					// released.
					postMethod.releaseConnection();
				}
				final int status = code;
				final String text = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only status 200 reaches the reply parser. Every other status, including
						// -1, goes to onFailure with that status and a fixed message.
						if (status == HttpStatus.SC_OK) {
							ReplyDispatcher.deliver(text, callback);
						} else {
							callback.onFailure(status, "网络连接失败");
						}
						// Called after either outcome.
						callback.onPost();
					}
				});
			}
		}, "HttpHelper").start();
	}

}
