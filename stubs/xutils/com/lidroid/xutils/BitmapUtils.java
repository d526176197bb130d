// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.cache.FileNameGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads images into views. An http(s) URI is downloaded once into the disk cache directory (the
 * path given to the constructor, or "xBitmapCache" in the context's cache dir) under the name
 * from the configured FileNameGenerator (default: MD5 hex of the URI), and decoded from there;
 * any other URI is a local file path (a "file://" prefix is allowed). Decoded bitmaps are also
 * kept in a memory cache shared by all instances.
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	private static final int TIMEOUT_MS = 15 * 1000;

	private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-bitmap-" + THREAD_COUNT.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The URI each view is waiting for, so a recycled view only shows its latest image. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;

	private final File diskCacheDir;

	private FileNameGenerator fileNameGenerator;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context;
		if (diskCachePath != null && !diskCachePath.isEmpty()) {
			diskCacheDir = new File(diskCachePath);
		} else {
			File cacheDir = context.getCacheDir();
			diskCacheDir = cacheDir == null ? null : new File(cacheDir, "xBitmapCache");
		}
	}

	public BitmapUtils configDiskCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
		this.fileNameGenerator = fileNameGenerator;
		return this;
	}

	/**
	 * The disk-cache file that an http(s) download of uri is (or would be) stored in, if it
	 * exists; otherwise null.
	 */
	public File getBitmapFileFromDiskCache(String uri) {
		File file = cacheFileFor(uri);
		return file != null && file.isFile() ? file : null;
	}

	/**
	 * Empties the memory cache and deletes the files in this instance's disk cache directory.
	 */
	public void clearCache() {
		MEMORY_CACHE.evictAll();
		File[] files = diskCacheDir == null ? null : diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !file.delete()) {
					Log.w(TAG, "Cannot delete " + file);
				}
			}
		}
	}

	/**
	 * Loads uri on a background thread and shows it on the main thread: as the image of an
	 * ImageView, as the background of any other view. A failed load leaves the view unchanged.
	 */
	public void display(final View container, final String uri) {
		if (container == null) {
			return;
		}
		if (uri == null || uri.isEmpty()) {
			synchronized (PENDING) {
				PENDING.remove(container);
			}
			return;
		}
		Bitmap cached = MEMORY_CACHE.get(uri);
		if (cached != null && Looper.myLooper() == Looper.getMainLooper()) {
			synchronized (PENDING) {
				PENDING.remove(container);
			}
			show(container, cached);
			return;
		}
		synchronized (PENDING) {
			PENDING.put(container, uri);
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = MEMORY_CACHE.get(uri);
				if (loaded == null) {
					try {
						loaded = load(uri);
					} catch (IOException | RuntimeException e) {
						Log.w(TAG, "Cannot load " + uri, e);
					}
					if (loaded != null) {
						MEMORY_CACHE.put(uri, loaded);
					}
				}
				final Bitmap bitmap = loaded;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (PENDING) {
							if (!uri.equals(PENDING.get(container))) {
								return;
							}
							PENDING.remove(container);
						}
						if (bitmap != null) {
							show(container, bitmap);
						}
					}
				});
			}
		});
	}

	private static void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	private Bitmap load(String uri) throws IOException {
		String lower = uri.toLowerCase(Locale.US);
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			File cacheFile = cacheFileFor(uri);
			if (cacheFile != null && cacheFile.isFile() && cacheFile.length() > 0) {
				return decodeFile(cacheFile.getPath());
			}
			byte[] data = fetch(uri);
			if (cacheFile != null) {
				writeCacheFile(cacheFile, data);
			}
			return decodeBytes(data);
		}
		return decodeFile(lower.startsWith("file://") ? uri.substring(7) : uri);
	}

	private File cacheFileFor(String uri) {
		if (diskCacheDir == null || uri == null) {
			return null;
		}
		String name = fileNameGenerator != null ? fileNameGenerator.generate(uri) : md5Hex(uri);
		return name == null || name.isEmpty() ? null : new File(diskCacheDir, name);
	}

	private static byte[] fetch(String uri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + uri);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Writes through a temporary file so a half-written file is never taken for a cached image.
	 * A cache that cannot be written is only logged.
	 */
	private static void writeCacheFile(File cacheFile, byte[] data) {
		File dir = cacheFile.getParentFile();
		File tmp = new File(dir, cacheFile.getName() + ".tmp");
		try {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("Cannot create directory " + dir);
			}
			OutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(cacheFile)) {
				cacheFile.delete();
				if (!tmp.renameTo(cacheFile)) {
					throw new IOException("Cannot rename " + tmp + " to " + cacheFile);
				}
			}
		} catch (IOException e) {
			tmp.delete();
			Log.w(TAG, "Cannot write disk cache " + cacheFile, e);
		}
	}

	private Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private Bitmap decodeBytes(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Power-of-two down-sampling so that neither side of the decoded image is more than twice
	 * the larger screen side.
	 */
	private int sampleSize(BitmapFactory.Options bounds) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int limit = Math.max(metrics.widthPixels, metrics.heightPixels) * 2;
		int sample = 1;
		if (limit > 0) {
			while (bounds.outWidth / sample > limit || bounds.outHeight / sample > limit) {
				sample *= 2;
			}
		}
		return sample;
	}

	private static String md5Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
