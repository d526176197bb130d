// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Log helper; the tag is the simple name of the calling class.
 */
public final class LogUtils {

	private LogUtils() {
	}

	public static void d(String content) {
		Log.d(callerTag(), String.valueOf(content));
	}

	private static String callerTag() {
		// [0] is callerTag, [1] the LogUtils method, [2] its caller.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 3) {
			return "LogUtils";
		}
		String className = trace[2].getClassName();
		return className.substring(className.lastIndexOf('.') + 1);
	}
}
