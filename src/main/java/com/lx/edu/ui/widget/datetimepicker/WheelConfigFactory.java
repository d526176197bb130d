/*
 * Builds a WheelConfig from the device clock. For current year Y, the range runs from Y − 10 to Y
 * + 10.
 */
package com.lx.edu.ui.widget.datetimepicker;

import android.content.Context;

import java.util.Calendar;

/**
 * 日期滚轮的默认设置：今年前后各 10 年
 */
public class WheelConfigFactory {

	private static final int YEARS = 10;

	public WheelConfigFactory(Context context) {
	}

	public WheelConfig create() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		WheelConfig config = new WheelConfig();
		config.startYear = year - YEARS;
		config.endYear = year + YEARS;
		return config;
	}
}
