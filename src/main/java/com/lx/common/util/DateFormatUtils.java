/*
 * Formats a Date with a SimpleDateFormat pattern in the default locale, using yyyy-MM-dd HH:mm:ss
 * when no pattern is given and returning an empty string for null.
 */
package com.lx.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** yyyy-MM-dd HH:mm:ss */
	public static String format(Date date) {
		return format(date, DEFAULT_PATTERN);
	}

	/** 按 SimpleDateFormat 的格式，如 "yyyy'-'M'-'d" */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
