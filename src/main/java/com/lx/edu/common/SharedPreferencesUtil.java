/*
 * A thin wrapper over one private SharedPreferences file. Each put opens an editor and commits at
 * once, so the value is stored before the method returns. A run of puts, as in Rules, writes once
 * per key.
 */
package com.lx.edu.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的本地存储，与 comment.common.PreferenceUtil 共用同一个文件
 */
public class SharedPreferencesUtil {

	public static final String FILE_NAME = "lx_edu";

	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void putString(String key, String value) {
		// commit blocks the calling thread until the write is done, and its result is not
		// returned.
		sp.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void putLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
}
