/*
 * Writes a debug-level Android log line; a null message is logged as "null".
 */
package com.lx.common.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

	public static void print(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
