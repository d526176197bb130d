// Stand-in for achartengine, which no registry serves: a line chart: each series is a polyline in its colour, with filled or hollow points and, when asked, its values.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class LineChart extends XYChart {

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer renderer, int index,
			int count) {
		XYSeriesRenderer r = (XYSeriesRenderer) renderer;
		int n = series.getItemCount();
		if (n == 0) {
			return;
		}
		Path path = new Path();
		for (int k = 0; k < n; k++) {
			float sx = toScreenX(series.getX(k)), sy = toScreenY(series.getY(k));
			if (k == 0) {
				path.moveTo(sx, sy);
			} else {
				path.lineTo(sx, sy);
			}
		}
		paint.setColor(r.getColor());
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(r.getLineWidth());
		canvas.drawPath(path, paint);
		float radius = Math.max(mRenderer.getPointSize(), 1);
		for (int k = 0; k < n; k++) {
			float sx = toScreenX(series.getX(k)), sy = toScreenY(series.getY(k));
			// Only CIRCLE points are drawn in this stub; achartengine also draws its other point
			// styles, such as SQUARE or TRIANGLE.
			if (r.getPointStyle() == PointStyle.CIRCLE) {
				paint.setColor(r.getColor());
				paint.setStyle(r.isFillPoints() ? Style.FILL : Style.STROKE);
				canvas.drawCircle(sx, sy, radius, paint);
			}
			if (r.isDisplayChartValues()) {
				drawValue(canvas, paint, r, sx, sy - radius, series.getY(k));
			}
		}
		paint.setStrokeWidth(1);
	}

}
