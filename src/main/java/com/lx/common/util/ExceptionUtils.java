/*
 * Builds a one-line exception description: the class name, plus ": message" when the message is
 * non-null, or an empty string for null.
 */
package com.lx.common.util;

/**
 * 异常说明
 */
public class ExceptionUtils {

	/** 异常的类名与信息，如 "java.net.SocketTimeoutException: connect timed out" */
	public static String getMessage(Exception e) {
		if (e == null) {
			return "";
		}
		return e.getMessage() == null ? e.getClass().getName() : e.getClass().getName() + ": " + e.getMessage();
	}
}
