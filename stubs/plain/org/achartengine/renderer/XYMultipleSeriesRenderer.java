// Stand-in for achartengine, which no registry serves: the look of an X/Y chart: axis ranges (a Y minimum above the maximum turns the axis upside down), label counts, text labels, colours, bar spacing.
package org.achartengine.renderer;

import java.util.Map;
import java.util.TreeMap;

import android.graphics.Color;

/**
 * Keeps a single Y label colour: getYLabelsColor and setYLabelsColor ignore their scale argument
 * in this stub, unlike achartengine, which keeps one colour per Y scale.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private double mMinX = Double.NaN, mMaxX = Double.NaN, mMinY = Double.NaN, mMaxY = Double.NaN;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> mYTextLabels = new TreeMap<Double, String>();
	private int mMarginsColor = Color.TRANSPARENT;
	private int mXLabelsColor = Color.LTGRAY;
	private int mYLabelsColor = Color.LTGRAY;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private float mPointSize = 3;
	private double mBarSpacing;

	public double getXAxisMin() {
		return mMinX;
	}

	public void setXAxisMin(double min) {
		mMinX = min;
	}

	public boolean isMinXSet() {
		return !Double.isNaN(mMinX);
	}

	public double getXAxisMax() {
		return mMaxX;
	}

	public void setXAxisMax(double max) {
		mMaxX = max;
	}

	public boolean isMaxXSet() {
		return !Double.isNaN(mMaxX);
	}

	public double getYAxisMin() {
		return mMinY;
	}

	public void setYAxisMin(double min) {
		mMinY = min;
	}

	public boolean isMinYSet() {
		return !Double.isNaN(mMinY);
	}

	public double getYAxisMax() {
		return mMaxY;
	}

	public void setYAxisMax(double max) {
		mMaxY = max;
	}

	public boolean isMaxYSet() {
		return !Double.isNaN(mMaxY);
	}

	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public int getYLabels() {
		return mYLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public synchronized void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public synchronized Map<Double, String> getXTextLabels() {
		return new TreeMap<Double, String>(mXTextLabels);
	}

	public synchronized void addYTextLabel(double y, String text) {
		mYTextLabels.put(y, text);
	}

	public synchronized Map<Double, String> getYTextLabels() {
		return new TreeMap<Double, String>(mYTextLabels);
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public int getYLabelsColor(int scale) {
		return mYLabelsColor;
	}

	public void setYLabelsColor(int scale, int color) {
		mYLabelsColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public float getPointSize() {
		return mPointSize;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public double getBarSpacing() {
		return mBarSpacing;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

}
