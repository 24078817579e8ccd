package com.elneria.trend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.elneria.utils.ScreenUtils;

import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The trend line of the trend chart: a smooth curve through the series (straight segments while
 * the data or the shown span are short), the area under it filled with the trend type's fading
 * colour (not on the analysis chart, type 0). Each time it draws it hands its points to the trend
 * view and the trend text view, and tells the trend group where its highest and lowest points are
 * and which points stand at the edges.
 */
public class CubicLineChartElneria extends org.achartengine.chart.XYChart {
	public static final String TYPE = "Cubic";
	/** Fewer points than this, or a shown span not above it, draw straight segments. */
	public static final int SEVEN = 8;
	private final float firstMultiplier;
	private final float secondMultiplier;
	private Point p1 = new Point();
	private Point p2 = new Point();
	private Point p3 = new Point();
	private LinearGradient mLinearGradient;
	private Paint fillPaint;
	private List<Float> listPoints;
	private TrendView trendView;
	private TrendTextView trendTextView;
	private TrendGroup trendGroup;
	private float xMax;
	private float yMax;
	private float xMin;
	private float yMin;
	private float valueMax;
	private float valueMin;
	private float xOffset;
	private float xLeft;
	private float xRight;
	private int indexLeft;
	private int indexRight;
	private int indexMin, indexMax;
	private boolean drawDirectLine;
	private int[] colors;
	private final double xMinBounds;
	private final double xMaxBounds;
	private final int width;

	public CubicLineChartElneria(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
		super(dataset, renderer);
		width = ScreenUtils.getScreenSize(context)[0];
		// The plot runs from one 7.4th of the screen width in from each edge.
		xMinBounds = width / 7.4f;
		xMaxBounds = width - xMinBounds;
		firstMultiplier = smoothness;
		secondMultiplier = 1 - firstMultiplier;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public float getxMax() {
		return xMax;
	}

	public float getyMax() {
		return yMax;
	}

	public float getxMin() {
		return xMin;
	}

	public float getyMin() {
		return yMin;
	}

	public float getValueMax() {
		return valueMax;
	}

	public float getValueMin() {
		return valueMin;
	}

	public List<Float> getPoints() {
		return listPoints;
	}

	public float getWidth() {
		return width;
	}

	public double getLeft() {
		return xMinBounds;
	}

	public double getRight() {
		return xMaxBounds;
	}

	public double getRenderXMin() {
		return getDataset().getSeriesAt(0).getMinX();
	}

	public double getRenderXMax() {
		return getDataset().getSeriesAt(0).getMaxX();
	}

	/** The label (a yyyyMMdd day) that the renderer holds for x-axis value x, or null. */
	public String getXText(int x) {
		return getRenderer().getXTextLabel((double) x);
	}

	/** Must be called before the chart draws. */
	public void setView(TrendGroup tg, TrendView tv, TrendTextView ttv) {
		this.trendView = tv;
		this.trendTextView = ttv;
		this.trendGroup = tg;
	}

	@Override
	public String getChartType() {
		return TYPE;
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
						   float yAxisValue, int seriesIndex, int startIndex) {
		drawPath(canvas, points, paint, false);
	}

	@Override
	protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
		this.listPoints = points;
		XYSeries series = getDataset().getSeriesAt(0);
		trendView.setPoints(points);
		trendView.setStartIndex(getStartIndex());
		trendView.setXYSeries(series);
		trendView.setDrawDirectLine(drawDirectLine);
		trendTextView.setPoints(points);
		trendTextView.setStartIndex(getStartIndex());
		trendTextView.setXYSeries(series);
		trendTextView.setPaint(paint);
		trendTextView.setCubicLineChartElneria(this);
		trendTextView.setDrawDirectLine(drawDirectLine);
		// xLeft and xRight start at opposite extremes so that the first point found replaces them.
		xOffset = width / 7.4f * 0.6f;
		xLeft = width;
		xRight = 0;
		if (drawDirectLine) {
			drawDirect(canvas, points, paint, circular);
		} else {
			drawCubic(canvas, points, paint, circular);
		}
		trendView.invalidate();
		trendTextView.invalidate();
		trendGroup.setTodayViewShow();
	}

	private void drawCubic(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
		Path p = new Path();
		Path pathFill = new Path();
		// Screen y grows downward: the highest value has the smallest y.
		valueMax = 0;
		yMax = Float.MAX_VALUE;
		yMin = 0;
		valueMin = Float.MAX_VALUE;
		int height = canvas.getHeight();
		p.moveTo(points.get(0), points.get(1));
		pathFill.moveTo(points.get(0), points.get(1));
		int length = points.size();
		if (circular) {
			length -= 4;
		}
		XYSeries series = getDataset().getSeriesAt(0);
		setMinMaxCubic(points.get(0), points.get(1), getStartIndex());
		takeValue((float) series.getY(getStartIndex()));
		for (int i = 0; i < length; i += 2) {
			// At the tail both next indexes clamp to the last point.
			int nextIndex = i + 2 < length ? i + 2 : i;
			int nextNextIndex = i + 4 < length ? i + 4 : nextIndex;
			calc(points, p1, i, nextIndex, secondMultiplier);
			p2.setX(points.get(nextIndex));
			p2.setY(points.get(nextIndex + 1));
			calc(points, p3, nextIndex, nextNextIndex, firstMultiplier);
			p.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
			pathFill.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
			// i counts floats; i >> 1 is the point's index.
			takeValue((float) series.getY(getStartIndex() + (i >> 1)));
			setMinMaxCubic(p2.getX(), p2.getY(), getStartIndex() + (nextIndex >> 1));
		}
		trendGroup.setMaxMin(xMax, yMax, xMin, yMin, valueMax, valueMin, indexMax, indexMin);
		pathFill.lineTo(points.get(points.size() - 2), height);
		pathFill.lineTo(points.get(0), height);
		pathFill.close();
		fill(canvas, pathFill, height);
		canvas.drawPath(p, paint);
	}

	private void takeValue(float value) {
		valueMax = Math.max(valueMax, value);
		valueMin = Math.min(valueMin, value);
	}

	/** Fills the area under the line with the trend colour, except on the analysis chart (type 0). */
	private void fill(Canvas canvas, Path pathFill, int height) {
		// The gradient is built once, with the first height drawn.
		if (mLinearGradient == null && colors != null) {
			mLinearGradient = new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.MIRROR);
		}
		fillPaint.setShader(mLinearGradient);
		if (trendGroup.getType() != 0) {
			canvas.drawPath(pathFill, fillPaint);
		}
	}

	private void drawDirect(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
		valueMax = 0;
		valueMin = Float.MAX_VALUE;
		XYSeries series = getDataset().getSeriesAt(0);
		int height = canvas.getHeight();
		int canvasWidth = canvas.getWidth();
		// A segment needs two points (four floats); a single point draws nothing.
		if (points.size() < 4) {
			return;
		}
		Path path = new Path();
		Path pathFill = new Path();
		float[] p = calculateDrawPoints(points.get(0), points.get(1), points.get(2), points.get(3), height, canvasWidth);
		path.moveTo(p[0], p[1]);
		path.lineTo(p[2], p[3]);
		pathFill.moveTo(p[0], p[1]);
		pathFill.lineTo(p[2], p[3]);
		setXLeftAndRight(points.get(0), getStartIndex());
		setXLeftAndRight(points.get(2), getStartIndex() + 1);
		setMinMaxDirect(points.get(0), points.get(1), (float) series.getY(getStartIndex()), getStartIndex());
		setMinMaxDirect(points.get(2), points.get(3), (float) series.getY(getStartIndex() + 1), getStartIndex() + 1);
		for (int i = 4; i < points.size(); i += 2) {
			// Segments whose ends are both above or both below the canvas are skipped.
			if ((points.get(i - 1) < 0 && points.get(i + 1) < 0) || (points.get(i - 1) > height && points.get(i + 1) > height)) {
				continue;
			}
			p = calculateDrawPoints(points.get(i - 2), points.get(i - 1), points.get(i), points.get(i + 1), height, canvasWidth);
			if (!circular) {
				path.moveTo(p[0], p[1]);
			}
			setMinMaxDirect(p[2], p[3], (float) series.getY(getStartIndex() + (i >> 1)), getStartIndex() + (i >> 1));
			path.lineTo(p[2], p[3]);
			pathFill.lineTo(p[0], p[1]);
			pathFill.lineTo(p[2], p[3]);
			setXLeftAndRight(p[2], getStartIndex() + (i >> 1));
		}
		if (!TrendGroup.ISNOTCHANGEDATE) {
			trendGroup.slideOrZoomLeftRightIndexChange();
		}
		if (circular) {
			path.lineTo(points.get(0), points.get(1));
			pathFill.lineTo(points.get(0), points.get(1));
		}
		pathFill.lineTo(points.get(points.size() - 2), height);
		pathFill.lineTo(points.get(0), height);
		pathFill.close();
		fill(canvas, pathFill, height);
		canvas.drawPath(path, paint);
		trendGroup.setMaxMin(xMax, yMax, xMin, yMin, valueMax, valueMin, indexMax, indexMin);
	}

	/**
	 * xLeft is the smallest x at or right of xOffset, xRight the largest x not past the width; on
	 * equal x the later index wins. The group learns their indexes.
	 */
	private void setXLeftAndRight(float x, int index) {
		if (x >= xOffset) {
			xLeft = Math.min(xLeft, x);
			if (xLeft == x) {
				indexLeft = index;
			}
		}
		if (x <= width) {
			xRight = Math.max(xRight, x);
			if (xRight == x) {
				indexRight = index;
			}
		}
		trendGroup.setIndexLeft(indexLeft);
		trendGroup.setIndexRight(indexRight);
	}

	/** Type 0 weighs every point; other types only the points between the view's offset and width. */
	private void setMinMaxDirect(float x, float y, float value, int index) {
		if (trendGroup.getType() == 0 || (x >= trendView.getxOffset() && x <= width)) {
			if (value <= valueMin) {
				valueMin = value;
				yMin = y;
				xMin = x;
				indexMin = index;
			}
			if (value >= valueMax) {
				valueMax = value;
				yMax = y;
				xMax = x;
				indexMax = index;
			}
		}
	}

	/** yMin tracks the largest screen y (the lowest point), yMax the smallest. */
	private void setMinMaxCubic(float x, float y, int index) {
		if (trendGroup.getType() == 0 || (x >= trendView.getxOffset() && x <= width)) {
			if (y >= yMin) {
				yMin = y;
				xMin = x;
				trendGroup.setMinIndex(index);
			}
			if (y <= yMax) {
				yMax = y;
				xMax = x;
				trendGroup.setMaxIndex(index);
			}
		}
	}

	/** Clips a segment's ends to the canvas: a y outside it moves along the line to the edge. */
	private static float[] calculateDrawPoints(float p1x, float p1y, float p2x, float p2y, int height, int width) {
		float[] start = clip(p1x, p1y, p1x, p1y, p2x, p2y, height, width);
		float[] end = clip(p2x, p2y, p1x, p1y, p2x, p2y, height, width);
		return new float[]{start[0], start[1], end[0], end[1]};
	}

	private static float[] clip(float x, float y, float p1x, float p1y, float p2x, float p2y, int height, int width) {
		if (y >= 0 && y <= height) {
			return new float[]{x, y};
		}
		float m = (p2y - p1y) / (p2x - p1x);
		float edge = y > height ? height : 0;
		float cx = (edge - p1y + m * p1x) / m;
		float cy = edge;
		if (cx < 0) {
			cx = 0;
			cy = p1y - m * p1x;
		} else if (cx > width) {
			cx = width;
			cy = p1y + m * width - m * p1x;
		}
		return new float[]{cx, cy};
	}

	/** The point mult of the way from one point to the next: (0,0) to (4,8) at 0.25 is (1,2). */
	private void calc(List<Float> points, Point result, int xIndex, int yIndex, float mult) {
		float p1x = points.get(xIndex);
		float p1y = points.get(xIndex + 1);
		result.setX(p1x + mult * (points.get(yIndex) - p1x));
		result.setY(p1y + mult * (points.get(yIndex + 1) - p1y));
	}

	/** Straight segments while the series has fewer than SEVEN points or the shown span is short. */
	public void setDirectLine(double dateLength) {
		drawDirectLine = getDataset().getSeriesAt(0).getList().size() < SEVEN || dateLength <= SEVEN;
	}

	/** The fill's fading colour for the trend type (1, 2, 3, others). */
	public void setFillColors(int trendType) {
		switch (trendType) {
			case 1:
				colors = new int[]{Color.parseColor("#ff0db5ff"), Color.parseColor("#000db5ff")};
				break;
			case 2:
				colors = new int[]{Color.parseColor("#ff21d9c1"), Color.parseColor("#0021d9c1")};
				break;
			case 3:
				colors = new int[]{Color.parseColor("#ff9bb4ff"), Color.parseColor("#009bb4ff")};
				break;
			default:
				colors = new int[]{Color.parseColor("#ff10c9c1"), Color.parseColor("#0010c9c1")};
				break;
		}
	}

	/** Lets the views go. */
	public void release() {
		p1 = null;
		p2 = null;
		p3 = null;
		mLinearGradient = null;
		fillPaint = null;
		trendView = null;
		trendGroup = null;
		trendTextView = null;
	}
}
