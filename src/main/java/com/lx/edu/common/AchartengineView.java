/*
 * Builds line or bar chart views in two steps. First getRenderer applies the shared style and
 * addLines creates one series per model line, adding X text labels and returning the largest X.
 * Then each chart method adds one series renderer per series, in the same order, and sets the X
 * range around 1..maxX before setYRange fixes the Y axis.
 */
package com.lx.edu.common;

import android.content.Context;
import android.content.res.Resources;

import com.lx.edu.R;
import com.lx.edu.bean.AchartengineDotsData;
import com.lx.edu.bean.AchartengineLineData;
import com.lx.edu.bean.AchartengineModel;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 成绩分析的图表（achartengine）：折线图和柱状图。
 * <p>
 * X 轴为 1..n，每个点的 xTitle 是该位置的文字；Y 轴范围取 yMin~yMax（yMin 大于 yMax 时倒置，名次 1 在上），
 * 两者相同时（没有设置）按数据定；mBoolean 为 true 时按百分比 0~100% 显示。图例和坐标轴标题在图表外面（界面自己画）。
 */
public class AchartengineView {

	/** Y 轴分几格 */
	private static final int Y_LABELS = 5;

	/**
	 * 折线图
	 * 
	 * @param isShowValue 是否在点上写出数值（单条线时为 true，多个科目一起显示时为 false）
	 */
	public static GraphicalView DisPlayView(Context context, AchartengineModel model, boolean isShowValue) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = getRenderer(context, model);
		float density = context.getResources().getDisplayMetrics().density;
		int maxX = addLines(model, dataset, renderer);
		// The count equals the number of lines that addLines added, or zero when the model has
		// none, so getLines().get(i) stays in range and each renderer matches its series by index.
		int count = dataset.getSeriesCount();
		for (int i = 0; i < count; i++) {
			AchartengineLineData line = model.getLines().get(i);
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(line.getLineColor());
			r.setPointStyle(PointStyle.CIRCLE);
			r.setFillPoints(line.isFillpoint());
			// Sizes are given in dp and multiplied by density; for example, 2dp at density 3.0
			// draws a 6px line.
			r.setLineWidth(2 * density);
			r.setDisplayChartValues(isShowValue);
			r.setChartValuesTextSize(11 * density);
			renderer.addSeriesRenderer(r);
		}
		renderer.setPointSize(3 * density);
		// 点不要贴在两边
		renderer.setXAxisMin(0.5);
		// With points at x = 1..maxX, say maxX 4, the axis runs from 0.5 to 4.5, leaving half a
		// step at each end.
		renderer.setXAxisMax(maxX + 0.5);
		setYRange(model, dataset, renderer, false);
		return ChartFactory.getLineChartView(context, dataset, renderer);
	}

	/**
	 * 柱状图（分数段人数）：Y 从 0 到 yMax（总人数）
	 */
	public static GraphicalView DisPlayViewBarChart(Context context, AchartengineModel model) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = getRenderer(context, model);
		float density = context.getResources().getDisplayMetrics().density;
		int maxX = addLines(model, dataset, renderer);
		int count = dataset.getSeriesCount();
		for (int i = 0; i < count; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(model.getLines().get(i).getLineColor());
			r.setDisplayChartValues(true);
			r.setChartValuesTextSize(11 * density);
			renderer.addSeriesRenderer(r);
		}
		renderer.setBarSpacing(0.5);
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(maxX + 0.5);
		// Bars always start from zero, because isBar makes setYRange ignore the model's yMin.
		setYRange(model, dataset, renderer, true);
		return ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
	}

	/**
	 * 公共的样式：背景、边距、坐标轴和文字颜色、网格，不显示图例
	 */
	private static XYMultipleSeriesRenderer getRenderer(Context context, AchartengineModel model) {
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(model.getBackgroundColor());
		// The margins use the background colour so the area around the plot matches it.
		renderer.setMarginsColor(model.getBackgroundColor());
		// 上、左、下、右
		renderer.setMargins(new int[] { (int) (20 * density), (int) (40 * density), (int) (24 * density),
				(int) (16 * density) });
		renderer.setShowLegend(false);
		renderer.setShowGrid(true);
		renderer.setGridColor(res.getColor(R.color.analysis_line));
		renderer.setAxesColor(res.getColor(R.color.analysis_line));
		renderer.setLabelsTextSize(11 * density);
		renderer.setXLabelsColor(res.getColor(R.color.analysis_name));
		renderer.setYLabelsColor(0, res.getColor(R.color.analysis_name));
		// X 轴只显示文字（考试名称、分数段）
		renderer.setXLabels(0);
		return renderer;
	}

	/**
	 * 每条线一个 XYSeries，每个点的 xTitle 放到 X 轴上
	 * 
	 * @return 最大的 X（至少为 1）
	 */
	private static int addLines(AchartengineModel model, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Starting at 1 means an empty or missing line list still gives an X range of 0.5 to 1.5.
		int maxX = 1;
		List<AchartengineLineData> lines = model.getLines();
		if (lines == null) {
			return maxX;
		}
		for (AchartengineLineData line : lines) {
			XYSeries series = new XYSeries(line.getLineName() == null ? "" : line.getLineName());
			List<AchartengineDotsData> dots = line.getDots();
			if (dots != null) {
				for (AchartengineDotsData dot : dots) {
					series.add(dot.getX(), dot.getY());
					if (dot.getxTitle() != null) {
						renderer.addXTextLabel(dot.getX(), dot.getxTitle());
					}
					if (dot.getX() > maxX) {
						maxX = dot.getX();
					}
				}
			}
			// A series is added even when a line has no dots, which keeps series indices aligned
			// with model.getLines().
			dataset.addSeries(series);
		}
		return maxX;
	}

	/**
	 * Y 轴范围：百分比时 0~100%；否则 yMin~yMax，没有设置时（两者相同）按数据，数据超出时放大
	 */
	private static void setYRange(AchartengineModel model, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, boolean isBar) {
		// Percentage mode fixes the axis to 0..100 and replaces the numeric labels with six text
		// labels: 0%, 20%, 40%, 60%, 80% and 100%.
		if (model.ismBoolean()) {
			renderer.setYAxisMin(0);
			renderer.setYAxisMax(100);
			renderer.setYLabels(0);
			for (int i = 0; i <= Y_LABELS; i++) {
				int value = 100 * i / Y_LABELS;
				renderer.addYTextLabel(value, value + "%");
			}
			return;
		}
		// dataMax starts at 0, so negative data never lowers it.
		double dataMax = 0;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				dataMax = Math.max(dataMax, series.getY(k));
			}
		}
		// Rank example: yMin 50 and yMax 1 with a worst rank of 62 give an axis from 62 down to 1.
		double yMin = isBar ? 0 : model.getyMin();
		double yMax = model.getyMax();
		if (yMin > yMax) {
			// 名次：倒置，数据（名次）超出时把下端放大
			yMin = Math.max(yMin, dataMax);
		} else {
			// Normal example: yMax 100 with data up to 120 widens the axis to 120. If both bounds
			// are 0 and all data is 0, the range becomes 0 to 5.
			yMax = Math.max(yMax, dataMax);
			if (yMax == yMin) {
				yMax = yMin + Y_LABELS;
			}
		}
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setYLabels(Y_LABELS);
	}

}
