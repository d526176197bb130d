// Stand-in for achartengine, which no registry serves: a bar chart: bars from the value axis' zero to each value, the series of one x side by side.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class BarChart extends XYChart {

	/** DEFAULT puts the series of one x side by side, STACKED draws them over each other. */
	public enum Type {
		DEFAULT, STACKED
	}

	private final Type mType;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		mType = type;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer, int index,
			int count) {
		// one x step holds the bars and a gap of barSpacing times the bar width
		float slot = (float) (xUnit() / (1 + Math.max(0, mRenderer.getBarSpacing())));
		int side = mType == Type.STACKED ? 1 : count;
		float width = slot / side;
		float base = baseline();
		for (int k = 0; k < series.getItemCount(); k++) {
			if (!inX(series.getX(k))) {
				continue;
			}
			float left = toScreenX(series.getX(k)) - slot / 2 + (mType == Type.STACKED ? 0 : index * width);
			float top = toScreenY(series.getY(k));
			paint.setColor(renderer.getColor());
			paint.setStyle(Style.FILL);
			canvas.drawRect(left, Math.min(top, base), left + width, Math.max(top, base), paint);
			if (renderer.isDisplayChartValues()) {
				drawValue(canvas, paint, renderer, left + width / 2, Math.min(top, base), series.getY(k));
			}
		}
	}

}
