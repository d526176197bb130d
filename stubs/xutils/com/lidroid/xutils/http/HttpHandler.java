// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request, run with HttpURLConnection on a background thread. It is started by HttpUtils
 * (send or download); the callback is invoked on the main thread.
 */
public class HttpHandler<T> {

	public enum State {
		/** Created; the background thread has not picked the request up yet. */
		WAITING,
		/** Connecting, sending or receiving. */
		LOADING,
		/** Finished; onSuccess has been posted. */
		SUCCESS,
		/** Finished; onFailure has been posted. */
		FAILURE
	}

	private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http-" + THREAD_COUNT.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private final HttpMethod method;

	private final String url;

	private final RequestParams params;

	private final int timeoutMs;

	private final File target;

	private final boolean autoResume;

	private final boolean autoRename;

	private final RequestCallBack<T> callBack;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile State state = State.WAITING;

	/**
	 * Starts the request. With a null target the response body is read as text (T is String);
	 * otherwise it is written to target (T is File): appended when autoResume is set, the file
	 * exists and the server answers a Range request with 206, and renamed to the file name of a
	 * Content-Disposition header when autoRename is set.
	 */
	public HttpHandler(HttpMethod method, String url, RequestParams params, int timeoutMs, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.timeoutMs = timeoutMs;
		this.target = target == null ? null : new File(target);
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
		// Posted before the task is queued, so onStart always runs before the result callback.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (HttpHandler.this.callBack != null) {
					HttpHandler.this.callBack.onStart();
				}
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		});
	}

	public State getState() {
		return state;
	}

	private void execute() {
		state = State.LOADING;
		HttpURLConnection conn = null;
		try {
			String fullUrl = params == null ? url : params.appendToUrl(url, method == HttpMethod.GET);
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setRequestMethod(method.name());
			long existing = 0;
			if (target != null && autoResume && target.isFile()) {
				existing = target.length();
				if (existing > 0) {
					conn.setRequestProperty("Range", "bytes=" + existing + "-");
				}
			}
			if (method == HttpMethod.POST) {
				byte[] body = params == null ? new byte[0] : params.formBody();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				fail(new HttpException(code, conn.getResponseMessage()));
				return;
			}
			Object result;
			if (target == null) {
				result = readText(conn);
			} else {
				result = writeFile(conn, code == HttpURLConnection.HTTP_PARTIAL && existing > 0);
			}
			succeed(result);
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (RuntimeException e) {
			// e.g. a URL whose protocol is not http(s), or an invalid host name.
			fail(new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(HttpURLConnection conn) throws IOException {
		Charset charset = StandardCharsets.UTF_8;
		String contentType = conn.getContentType();
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						charset = Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException ignored) {
						// Unknown charset name: keep UTF-8.
					}
				}
			}
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	private File writeFile(HttpURLConnection conn, boolean append) throws IOException {
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create directory " + parent);
		}
		InputStream in = conn.getInputStream();
		try {
			OutputStream out = new FileOutputStream(target, append);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		if (autoRename) {
			String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
			if (name != null && !name.equals(target.getName())) {
				File renamed = new File(parent, name);
				if (!renamed.exists() && target.renameTo(renamed)) {
					return renamed;
				}
			}
		}
		return target;
	}

	/**
	 * The file name of a Content-Disposition header (filename="x.apk"), without any path part,
	 * or null.
	 */
	private static String fileNameOf(String disposition) {
		if (disposition == null) {
			return null;
		}
		for (String part : disposition.split(";")) {
			part = part.trim();
			if (part.regionMatches(true, 0, "filename=", 0, 9)) {
				String name = part.substring(9).replace("\"", "").trim();
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				return name.isEmpty() || name.equals(".") || name.equals("..") ? null : name;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void succeed(Object result) {
		final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
		state = State.SUCCESS;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onSuccess(info);
				}
			}
		});
	}

	private void fail(final HttpException error) {
		state = State.FAILURE;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}
}
