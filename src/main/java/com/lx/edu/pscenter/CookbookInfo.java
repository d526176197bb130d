/*
 * Holds one day's three meals.
 */
package com.lx.edu.pscenter;

/**
 * 一天的菜谱
 */
public class CookbookInfo {
	/**
	 * Milliseconds kept as a String; the caller must convert it.
	 */
	private String date;		// 日期（毫秒）
	private String breakfast;	// 早餐
	private String lunch;		// 午餐
	private String supper;		// 晚餐

	public String getDate() {
		return date;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public String getLunch() {
		return lunch;
	}

	public String getSupper() {
		return supper;
	}

}
