/*
 * Holds one chart series: its point list, colour, whether points are filled, a name and a title.
 * Each setter stores its argument as given, with no checks or copying, and the point list stays
 * null until setDots is called.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 图表上的一条线（柱状图时为一组柱子）
 */
public class AchartengineLineData {
	private boolean fillpoint;		// 点是否实心
	private int lineColor;		// 颜色
	private String xTitle;		// 标题（科目名称）
	private List<AchartengineDotsData> dots;		// 点
	private String lineName;		// 线的名称

	public boolean isFillpoint() {
		return fillpoint;
	}

	public void setFillpoint(boolean fillpoint) {
		this.fillpoint = fillpoint;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public List<AchartengineDotsData> getDots() {
		return dots;
	}

	public void setDots(List<AchartengineDotsData> dots) {
		this.dots = dots;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

}
