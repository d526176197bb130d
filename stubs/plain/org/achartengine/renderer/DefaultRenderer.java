// Stand-in for achartengine, which no registry serves: the look of a whole chart: background, axes, labels, grid, margins and the series renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

/**
 * Holds only background, axes, label size, legend, grid, margins and series renderers;
 * achartengine's DefaultRenderer also keeps a chart title, fonts and zoom and pan settings, absent
 * here.
 */
public class DefaultRenderer {

	private int mBackgroundColor = Color.BLACK;
	private boolean mApplyBackgroundColor;
	private int mAxesColor = Color.LTGRAY;
	private float mLabelsTextSize = 10;
	private boolean mShowLegend = true;
	private boolean mShowGrid;
	/** top, left, bottom, right */
	private int[] mMargins = new int[] { 20, 30, 10, 20 };
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public boolean isShowLegend() {
		return mShowLegend;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

}
