/*
 * Holds the settings of one chart and its list of series. Setters store values unchanged, and
 * nothing here orders yMin and yMax, so a reversed pair stays exactly as set; lines stays null
 * until setLines is called.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 一张图表：背景色、线、Y 轴范围（yMin 大于 yMax 时倒置，用于排名）、是否百分比
 */
public class AchartengineModel {
	private int backgroundColor;		// 背景色
	private List<AchartengineLineData> lines;		// 线
	private double yMax;		// Y 轴上端
	private double yMin;		// Y 轴下端
	/**
	 * Read through ismBoolean and written through setmBoolean.
	 */
	private boolean mBoolean;		// 是否按百分比显示（0~100%）

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public List<AchartengineLineData> getLines() {
		return lines;
	}

	public void setLines(List<AchartengineLineData> lines) {
		this.lines = lines;
	}

	public double getyMax() {
		return yMax;
	}

	public void setyMax(double yMax) {
		this.yMax = yMax;
	}

	public double getyMin() {
		return yMin;
	}

	public void setyMin(double yMin) {
		this.yMin = yMin;
	}

	public boolean ismBoolean() {
		return mBoolean;
	}

	public void setmBoolean(boolean mBoolean) {
		this.mBoolean = mBoolean;
	}

}
