/*
 * Drives three NumberPickers as one date. setDate fills the ranges and values, and getTime reads
 * them back as a Date at midnight. A listener on year and month recomputes how many days the
 * chosen month has.
 */
package com.lx.edu.ui.widget.datetimepicker;

import android.view.View;
import android.widget.NumberPicker;

import com.lx.edu.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日三个滚轮(布局 timepicker 里的 year、month、day)。月份与 Calendar 一样从 0 起；
 * 换年或换月时日的上限跟着变。
 */
public class WheelDatePicker {

	/** setDate 之前设好 */
	public WheelConfig config;

	private final NumberPicker year;

	private final NumberPicker month;

	private final NumberPicker day;

	public WheelDatePicker(View view) {
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		day = (NumberPicker) view.findViewById(R.id.day);
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		year.setOnValueChangedListener(dayRange);
		month.setOnValueChangedListener(dayRange);
	}

	/**
	 * @param m 月份，0 为一月
	 */
	public void setDate(int y, int m, int d) {
		// Without a config the range is ten years either side of y. With one, the range is widened
		// so that y always fits.
		int start = config == null ? y - 10 : Math.min(config.startYear, y);
		int end = config == null ? y + 10 : Math.max(config.endYear, y);
		year.setMinValue(start);
		year.setMaxValue(end);
		year.setValue(y);
		month.setMinValue(1);
		month.setMaxValue(12);
		month.setValue(m + 1);
		day.setMinValue(1);
		// Must run before day.setValue, or a day such as 31 would be clamped against the previous
		// month's maximum.
		updateDayRange();
		day.setValue(d);
	}

	public Date getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
		return calendar.getTime();
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year.getValue(), month.getValue() - 1, 1);
		// For February this gives 28 or 29 depending on the year, so changing only the year can
		// shrink the day range.
		day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
