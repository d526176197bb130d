// Stand-in for achartengine, which no registry serves: an X/Y chart drawn with android.graphics: background, grid, axes, number or text labels, an optional legend, then the series (LineChart, BarChart).
package org.achartengine.chart;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;

/**
 * Draws the background, labels, axes, series and legend against one Y scale only, which it
 * computes itself. Unlike achartengine, whose drawSeries receives points already mapped to the
 * screen, this stub hands each subclass the raw series with its index and the series count.
 * Subclasses map the points themselves with toScreenX, toScreenY and baseline.
 */
public abstract class XYChart extends AbstractChart {

	protected final XYMultipleSeriesDataset mDataset;
	protected final XYMultipleSeriesRenderer mRenderer;

	/** the plot area and the axis ranges of the last draw */
	private Rect mPlot;
	private double mMinX, mMaxX, mMinY, mMaxY;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		int[] margins = mRenderer.getMargins();
		int legend = mRenderer.isShowLegend() ? (int) (mRenderer.getLabelsTextSize() * 2) : 0;
		mPlot = new Rect(x + margins[1], y + margins[0], x + width - margins[3], y + height - margins[2] - legend);
		if (mRenderer.isApplyBackgroundColor()) {
			paint.setStyle(Style.FILL);
			if (mRenderer.getMarginsColor() != 0) {
				paint.setColor(mRenderer.getMarginsColor());
				canvas.drawRect(x, y, x + width, y + height, paint);
			}
			paint.setColor(mRenderer.getBackgroundColor());
			canvas.drawRect(mPlot, paint);
		}
		computeRanges();
		drawYLabels(canvas, paint);
		drawXLabels(canvas, paint);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(mRenderer.getAxesColor());
		canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, paint);
		canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, paint);
		int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
		for (int i = 0; i < count; i++) {
			drawSeries(canvas, paint, mDataset.getSeriesAt(i), mRenderer.getSeriesRendererAt(i), i, count);
		}
		if (legend > 0) {
			drawLegend(canvas, paint, count, x + margins[1], y + height - margins[2] - legend / 2);
		}
	}

	/** Ranges set on the renderer win; the rest come from the data. */
	private void computeRanges() {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			for (int k = 0; k < s.getItemCount(); k++) {
				minX = Math.min(minX, s.getX(k));
				maxX = Math.max(maxX, s.getX(k));
				minY = Math.min(minY, s.getY(k));
				maxY = Math.max(maxY, s.getY(k));
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
			minY = 0;
			maxY = 1;
		}
		mMinX = mRenderer.isMinXSet() ? mRenderer.getXAxisMin() : minX;
		mMaxX = mRenderer.isMaxXSet() ? mRenderer.getXAxisMax() : maxX;
		mMinY = mRenderer.isMinYSet() ? mRenderer.getYAxisMin() : minY;
		mMaxY = mRenderer.isMaxYSet() ? mRenderer.getYAxisMax() : maxY;
		if (mMaxX == mMinX) {
			mMinX -= 1;
			mMaxX += 1;
		}
		if (mMaxY == mMinY) {
			mMaxY += 1;
		}
	}

	protected float toScreenX(double x) {
		return (float) (mPlot.left + (x - mMinX) / (mMaxX - mMinX) * mPlot.width());
	}

	/** yMin is drawn at the bottom and yMax at the top, whichever is larger. */
	protected float toScreenY(double y) {
		return (float) (mPlot.bottom - (y - mMinY) / (mMaxY - mMinY) * mPlot.height());
	}

	/** the screen y of the value axis' zero (or of the end nearest to it) */
	protected float baseline() {
		double lo = Math.min(mMinY, mMaxY), hi = Math.max(mMinY, mMaxY);
		return toScreenY(Math.max(lo, Math.min(hi, 0)));
	}

	/** pixels per x unit */
	protected float xUnit() {
		return (float) (mPlot.width() / Math.abs(mMaxX - mMinX));
	}

	protected boolean inX(double x) {
		return x >= Math.min(mMinX, mMaxX) - 1e-9 && x <= Math.max(mMinX, mMaxX) + 1e-9;
	}

	protected boolean inY(double y) {
		return y >= Math.min(mMinY, mMaxY) - 1e-9 && y <= Math.max(mMinY, mMaxY) + 1e-9;
	}

	private void drawYLabels(Canvas canvas, Paint paint) {
		paint.setStyle(Style.FILL);
		paint.setTextSize(mRenderer.getLabelsTextSize());
		paint.setTextAlign(Align.RIGHT);
		Map<Double, String> text = mRenderer.getYTextLabels();
		if (!text.isEmpty()) {
			for (Map.Entry<Double, String> e : text.entrySet()) {
				if (inY(e.getKey())) {
					drawYLabel(canvas, paint, toScreenY(e.getKey()), e.getValue());
				}
			}
		} else if (mRenderer.getYLabels() > 0) {
			int n = mRenderer.getYLabels();
			for (int i = 0; i <= n; i++) {
				double v = mMinY + (mMaxY - mMinY) * i / n;
				drawYLabel(canvas, paint, toScreenY(v), format(v));
			}
		}
	}

	private void drawYLabel(Canvas canvas, Paint paint, float sy, String label) {
		if (mRenderer.isShowGrid()) {
			paint.setColor(mRenderer.getGridColor());
			canvas.drawLine(mPlot.left, sy, mPlot.right, sy, paint);
		}
		paint.setColor(mRenderer.getYLabelsColor(0));
		canvas.drawText(label, mPlot.left - 4, sy + paint.getTextSize() / 3, paint);
	}

	private void drawXLabels(Canvas canvas, Paint paint) {
		paint.setStyle(Style.FILL);
		paint.setTextSize(mRenderer.getLabelsTextSize());
		paint.setTextAlign(Align.CENTER);
		Map<Double, String> text = mRenderer.getXTextLabels();
		float room = xUnit();
		if (!text.isEmpty()) {
			for (Map.Entry<Double, String> e : text.entrySet()) {
				if (inX(e.getKey())) {
					drawXLabel(canvas, paint, toScreenX(e.getKey()), fit(e.getValue(), paint, room));
				}
			}
		}
		if (mRenderer.getXLabels() > 0) {
			int n = mRenderer.getXLabels();
			for (int i = 0; i <= n; i++) {
				double v = mMinX + (mMaxX - mMinX) * i / n;
				drawXLabel(canvas, paint, toScreenX(v), format(v));
			}
		}
	}

	private void drawXLabel(Canvas canvas, Paint paint, float sx, String label) {
		if (mRenderer.isShowGrid()) {
			paint.setColor(mRenderer.getGridColor());
			canvas.drawLine(sx, mPlot.top, sx, mPlot.bottom, paint);
		}
		paint.setColor(mRenderer.getXLabelsColor());
		canvas.drawText(label, sx, mPlot.bottom + paint.getTextSize() * 1.3f, paint);
	}

	private void drawLegend(Canvas canvas, Paint paint, int count, float left, float centerY) {
		paint.setTextSize(mRenderer.getLabelsTextSize());
		paint.setTextAlign(Align.LEFT);
		float sx = left;
		for (int i = 0; i < count; i++) {
			String title = mDataset.getSeriesAt(i).getTitle();
			paint.setStyle(Style.FILL);
			paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
			canvas.drawRect(sx, centerY - 4, sx + 16, centerY + 4, paint);
			sx += 20;
			paint.setColor(mRenderer.getXLabelsColor());
			canvas.drawText(title == null ? "" : title, sx, centerY + paint.getTextSize() / 3, paint);
			sx += paint.measureText(title == null ? "" : title) + 16;
		}
	}

	/** writes a value the way the labels show it: 12 rather than 12.0, 12.5 with one decimal */
	protected static String format(double v) {
		if (Math.abs(v - Math.rint(v)) < 1e-6) {
			return String.valueOf((long) Math.rint(v));
		}
		return String.format(java.util.Locale.US, "%.1f", v);
	}

	/** shortens a text label with "…" so that it fits the room of one x step */
	private static String fit(String label, Paint paint, float room) {
		if (label == null) {
			return "";
		}
		if (room <= 0 || paint.measureText(label) <= room) {
			return label;
		}
		for (int end = label.length() - 1; end > 0; end--) {
			String s = label.substring(0, end) + "…";
			if (paint.measureText(s) <= room) {
				return s;
			}
		}
		return label.substring(0, 1);
	}

	protected void drawValue(Canvas canvas, Paint paint, SimpleSeriesRenderer r, float sx, float sy, double value) {
		paint.setStyle(Style.FILL);
		paint.setColor(r.getColor());
		paint.setTextSize(r.getChartValuesTextSize());
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(format(value), sx, sy - r.getChartValuesTextSize() / 2, paint);
	}

	/** draws series number index of count */
	protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer,
			int index, int count);

}
