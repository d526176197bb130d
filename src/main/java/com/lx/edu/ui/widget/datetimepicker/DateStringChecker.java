/*
 * Checks whether text is a real date under a SimpleDateFormat pattern. Parsing is strict, so
 * out-of-range fields fail, and the whole text must be consumed.
 */
package com.lx.edu.ui.widget.datetimepicker;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文字检查
 */
public class DateStringChecker {

	/**
	 * 文字按 pattern(SimpleDateFormat)是否为一个真实的日期，如 "2016-2-30" 按 "yyyy-MM-dd" 为 false；null 为 false
	 */
	public static boolean isValid(String text, String pattern) {
		if (text == null || pattern == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		// In strict mode an impossible day throws instead of rolling over into the next month.
		format.setLenient(false);
		try {
			format.parse(text);
			// The second parse reports where parsing stopped, so text followed by extra characters
			// gives false.
			ParsePosition position = new ParsePosition(0);
			format.parse(text, position);
			return position.getIndex() == text.length();
		} catch (ParseException e) {
			return false;
		}
	}
}
