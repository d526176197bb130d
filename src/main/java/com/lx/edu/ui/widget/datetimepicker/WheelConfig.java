/*
 * Year bounds that WheelDatePicker.setDate reads and widens to include the given year.
 */
package com.lx.edu.ui.widget.datetimepicker;

/**
 * 日期滚轮的设置：可选的年份范围
 */
public class WheelConfig {

	public int startYear;

	public int endYear;
}
