package com.elneria.v2.widget.trend;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * A line chart: each series is drawn as a line through its points, in its renderer's colour and
 * width. Subclasses draw the line their own way through drawPath.
 */
public class LineChartElneria extends XYChart {
	/** The type of the chart that can be rendered by this class. */
	public static final String TYPE = "Line";

	public LineChartElneria(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		paint.setColor(seriesRenderer.getColor());
		paint.setStrokeWidth(seriesRenderer.getLineWidth());
		paint.setStyle(Paint.Style.STROKE);
		drawPath(canvas, points, paint, false);
	}

	@Override
	public String getChartType() {
		return TYPE;
	}
}
