package com.lx.edu.bean;

/**
 * 图表上的一个点：X 位置、Y 值和 X 轴上的文字
 */
public class AchartengineDotsData {
	private int x;		// X 位置（从 1 起）
	private double y;		// Y 值
	private String xTitle;		// X 轴文字

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getxTitle() {
		return xTitle;
	}

	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}

}
