/*
 * Static wrappers that build a new SharedPreferencesUtil on every call and forward a single read
 * or write to it.
 */
package com.lx.edu.comment.common;

import android.content.Context;

import com.lx.edu.common.SharedPreferencesUtil;

/**
 * 本地存储的静态读写，与 SharedPreferencesUtil 读写同一个文件
 */
public class PreferenceUtil {

	public static String readString(Context context, String key) {
		// Passes an empty string as the default value.
		return new SharedPreferencesUtil(context).getString(key, "");
	}

	public static int readInt(Context context, String key) {
		// Passes 0 as the default; use the three-argument overload to choose a different default.
		return new SharedPreferencesUtil(context).getInt(key, 0);
	}

	public static int readInt(Context context, String key, int defValue) {
		return new SharedPreferencesUtil(context).getInt(key, defValue);
	}

	public static void write(Context context, String key, String value) {
		new SharedPreferencesUtil(context).putString(key, value);
	}

	public static void write(Context context, String key, int value) {
		new SharedPreferencesUtil(context).putInt(key, value);
	}

	public static void write(Context context, String key, boolean value) {
		new SharedPreferencesUtil(context).putBoolean(key, value);
	}
}
