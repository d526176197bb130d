/*
 * Static helpers for photo files. getPhotopath builds a .jpg path under a fixed external-storage
 * folder and creates that folder, and saveBitmap writes a JPEG to that path. getBitmapFromUrl
 * decodes a local file scaled down by a power of two, and imgToBase64 turns a bitmap into a single
 * line of Base64 text.
 */
package com.lx.edu.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具：拍照文件路径、按大小解码、压缩保存、转 Base64 上传
 */
public class FileUtils {

	/** 拍照图片的存放目录 */
	public static final String PHOTO_DIR = Environment.getExternalStorageDirectory() + File.separator + "lxedu"
			+ File.separator + "photo" + File.separator;

	/** 压缩后图片的最长边 */
	private static final int COMPRESS_SIZE = 1024;
	/** 不压缩时也不超过的最长边，防止内存溢出 */
	private static final int MAX_SIZE = 2048;
	/** JPEG 压缩质量 */
	private static final int QUALITY = 80;

	/**
	 * 拍照图片的完整路径，目录不存在时先建好
	 * 
	 * @param fileName 文件名（不带后缀）
	 */
	public static String getPhotopath(String fileName) {
		File dir = new File(PHOTO_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The path is returned whether or not mkdirs succeeded.
		return PHOTO_DIR + fileName + ".jpg";
	}

	/**
	 * 从本地路径解码图片
	 * 
	 * @param path 图片路径
	 * @param isCompress true 时缩到最长边不超过 1024，false 时只防止过大
	 * @return 解码失败返回 null
	 */
	public static Bitmap getBitmapFromUrl(String path, boolean isCompress) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only reads the bounds: it fills outWidth and outHeight without allocating
		// pixels.
		BitmapFactory.decodeFile(path, options);
		// If the file cannot be decoded, both sizes are -1, so sample stays 1 and the second
		// decode returns null.
		int max = Math.max(options.outWidth, options.outHeight);
		int limit = isCompress ? COMPRESS_SIZE : MAX_SIZE;
		int sample = 1;
		// The sample doubles until the longest side fits; for example, a 4000px side with limit
		// 1024 goes 4000, 2000, 1000 and stops at sample 4.
		while (max / sample > limit) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片以 JPEG 保存到拍照目录，文件名同 getPhotopath
	 * 
	 * @return 保存成功返回 true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getPhotopath(fileName));
			// The result of compress is returned as it is, so a failed compress also returns
			// false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 图片压缩成 JPEG 后转成 Base64 字符串
	 */
	public static String imgToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		// NO_WRAP keeps the output on one line with no newlines.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 存储卡根目录；没有挂载存储卡时返回 ""
	 */
	public static String getSdCardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}

	/**
	 * 建好目录及其上级目录，已存在时不做事
	 */
	public static void createDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
