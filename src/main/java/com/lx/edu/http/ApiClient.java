/*
 * Sends form POSTs whose single params field carries the map as JSON, and turns each outcome into
 * ResponseCallback calls: onPreStart at the start, then onSuccess or onFailure, then onPost.
 * ReplyDispatcher parses a successful body and chooses between onSuccess and onFailure. download
 * builds a GET query string, saves the file to dir/name and hands back the saved path.
 * displayImage shares one BitmapUtils that is created on first use.
 */
package com.lx.edu.http;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口客户端(xUtils HttpUtils，回调在主线程)。
 * 请求：POST 表单，唯一字段 params 是参数的 JSON。回复：{"success":true,"msg":"","obj":…}，
 * 由 ReplyDispatcher 解析：obj 交给 ResponseCallback.onSuccess；success 为 false 时 msg 交给 onFailure。
 */
public class ApiClient {

	private static final Gson gson = new Gson();

	private static BitmapUtils bitmapUtils;

	public <T> HttpHandler<String> request(String url, Map<String, Object> params, final ResponseCallback<T> callback) {
		RequestParams requestParams = new RequestParams();
		// The whole map is serialized as one JSON string rather than as separate form fields.
		requestParams.addBodyParameter("params", gson.toJson(params));
		return new HttpUtils().send(HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				callback.onPreStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ReplyDispatcher.deliver(responseInfo.result, callback);
				// onPost comes after deliver, so it runs for successful replies and for
				// reply-level failures alike.
				callback.onPost();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				int code = error.getExceptionCode();
				// An exception code of zero or less becomes -1, so -1 marks a transport failure
				// while ReplyDispatcher's 0 marks a failure reported in the reply.
				callback.onFailure(code > 0 ? code : -1, "网络连接失败");
				callback.onPost();
			}
		});
	}

	/**
	 * GET url?参数 存到 dir + name，成功时交出文件路径。
	 * (xUtils 的下载不报进度，onLoading 不会被调用)
	 */
	public HttpHandler<File> download(String url, Map<String, Object> params, String dir, String name,
			final ResponseCallback<String> callback) {
		StringBuilder fullUrl = new StringBuilder(url);
		// For "x/download" with imageId 5 and imageType chat, the result is
		// "x/download?imageId=5&imageType=chat"; a URL that already has '?' starts with '&'.
		// Parameters follow the map's iteration order.
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, Object> e : params.entrySet()) {
			fullUrl.append(sep).append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
			sep = '&';
		}
		return new HttpUtils().download(fullUrl.toString(), new File(dir, name).getPath(), false, false,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						callback.onPreStart();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						callback.onSuccess(responseInfo.result.getPath());
						callback.onPost();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						int code = error.getExceptionCode();
						// Download failures use the same code rule as request, with a
						// download-specific message.
						callback.onFailure(code > 0 ? code : -1, "下载失败");
						callback.onPost();
					}
				});
	}

	/** 头像等网络图片 */
	public static void displayImage(String url, ImageView imageView) {
		if (bitmapUtils == null) {
			// The application context is used so that the shared instance does not keep an
			// activity alive.
			bitmapUtils = new BitmapUtils(imageView.getContext().getApplicationContext());
		}
		bitmapUtils.display(imageView, url);
	}

	public static void loadImage(String url, ImageView imageView) {
		displayImage(url, imageView);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java, so this fallback is not expected to run.
			return s;
		}
	}
}
