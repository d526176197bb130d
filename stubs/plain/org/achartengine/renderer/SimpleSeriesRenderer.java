// Stand-in for achartengine, which no registry serves: how one series looks: its colour and whether its values are written by the points or bars.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	private int mColor = 0xFF0000FF;
	private boolean mDisplayChartValues;
	private float mChartValuesTextSize = 10;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}

}
