package com.elneria.v2.widget.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;
import java.util.Map;

import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The step bar chart of the trend page: one rounded bar per day (or week, or month), as wide as the
 * renderer's bar spacing leaves it, in the goal colour where the goal was reached. It hands its
 * points to the trend view, which writes the dates. After a pan, setInCenter moves the bar nearest
 * the middle to the middle.
 */
public class BarChartElneria extends XYChart {

	public enum Type {
		DEFAULT
	}

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bar = new RectF();
	private TrendView trendView;
	private GraphicalViewElneria hostView;
	private Map<Integer, Boolean> goals;
	private int goalColor;
	private double distance;

	public BarChartElneria(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
	}

	public void setView(TrendView trendView) {
		this.trendView = trendView;
	}

	public void setHostView(GraphicalViewElneria hostView) {
		this.hostView = hostView;
	}

	/** Whether each bar's goal was reached, keyed by its x. */
	public void setGoal(Map<Integer, Boolean> goals) {
		this.goals = goals;
	}

	public void setGoalColor(int goalColor) {
		this.goalColor = goalColor;
	}

	/** How wide a span of x the chart shows. */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public String getChartType() {
		return "Bar";
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesIndex, int startIndex) {
		if (trendView != null) {
			trendView.setPoints(points);
			trendView.setStartIndex(startIndex);
			trendView.setXYSeries(getDataset().getSeriesAt(seriesIndex));
		}
		float slot = (float) (toScreenPoint(new double[]{1, 0})[0] - toScreenPoint(new double[]{0, 0})[0]);
		float halfWidth = (float) (slot / (1 + getRenderer().getBarSpacing()) / 2);
		for (int i = 0; i < points.size(); i += 2) {
			float x = points.get(i);
			float y = points.get(i + 1);
			Boolean reached = goals == null ? null : goals.get((int) getDataset().getSeriesAt(seriesIndex).getX(startIndex + i / 2));
			barPaint.setColor(reached != null && reached ? goalColor : seriesRenderer.getColor());
			bar.set(x - halfWidth, Math.min(y, yAxisValue), x + halfWidth, yAxisValue);
			canvas.drawRoundRect(bar, halfWidth / 2, halfWidth / 2, barPaint);
		}
		if (trendView != null) {
			trendView.invalidate();
		}
	}

	/** Moves the bar nearest the middle of the shown span to the middle. */
	public void setInCenter() {
		double[] range = getRange();
		double span = distance > 0 ? distance : range[1] - range[0];
		double center = Math.round((range[0] + range[1]) / 2);
		getRenderer().setRange(new double[]{center - span / 2, center + span / 2, range[2], range[3]});
		if (hostView != null) {
			hostView.repaint();
		}
	}

	/** Lets the views go. */
	public void release() {
		trendView = null;
		hostView = null;
		goals = null;
	}
}
