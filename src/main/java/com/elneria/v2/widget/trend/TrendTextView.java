/*
 * Draws value labels and round markers for one slice of a trend series on top of a TextView. The
 * owner passes flat x,y screen coordinates through setPoints, the series through setXYSeries and
 * the series index of the first pair through setStartIndex, plus colour, type and mode. onDraw
 * then uses either drawDirect, which labels and rings the points and can run a pulsing ring
 * animation, or drawCubic, which labels only the chart's maximum and minimum. Pair k of the points
 * list maps to series index startIndex + k, and the pulse fields keep their state from one draw to
 * the next.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYSeries;

public class TrendTextView extends TextView {

	private Paint paint;

	/**
	 * Even indexes hold x and odd indexes hold y, so the size must be even; drawDirect reads
	 * points.get(0) and get(1), so at least one pair is needed.
	 */
	private List<Float> points;

	private XYSeries xyseries;

	/**
	 * Supplies trendType and the series indexes of the maximum and minimum, which decide which
	 * labels are hidden and which points pulse.
	 */
	private TrendGroup trendGroup;

	private Paint paintText;
	private Paint paintAround;
	private Paint paintCircle;
	private int radiusAround;
	
	private int radius;
	/**
	 * Subtracted from every marker and label x in drawDirect; set from the screen width in the
	 * constructor and zeroed by setType(0).
	 */
	private float xOffset;

	private Point p1 = new Point();
	private Point p2 = new Point();
	private Point p3 = new Point();

	private boolean drawDirectLine;

	private int startIndex;

	private CubicLineChartElneria cubicLineChartElneria;
	
	/**
	 * Stays -1 until setType is called; only the value 0 is treated specially by the drawing code.
	 */
	private int type = -1;
	
	private int typeColor;
	
	private int width;
	
	/**
	 * When true, and type is not 0 and trendType is not 5, drawDirect skips the labels at
	 * trendGroup.indexMax and indexMin.
	 */
	public boolean isHideText;

	private Paint paintShinning;
	/**
	 * Pulse state: the ring alpha fades and its radius grows every tenth frame, and drawTimes
	 * counts those frames.
	 */
	private int alphaShinning = 255;
	private int radiusShinning;
	private float offsetShinning;
	private int drawTimes;
	/**
	 * Read once here; it forms the preference key that turns the pulse off.
	 */
	long currentRoleId;  
	private Context mContext;

	public TrendTextView(Context context,TrendGroup trendGroup) {
		super(context); 
		mContext = context;
		this.trendGroup = trendGroup;
		int[] widthheight = ScreenUtils.getScreenSize(context);
		width = widthheight[0];
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextSize(context.getResources().getDimension(R.dimen.analyze_linechart));

		paintCircle = new Paint();
		paintCircle.setAntiAlias(true);
		paintCircle.setColor(Color.WHITE);
		paintCircle.setStyle(Paint.Style.FILL);

		paintAround = new Paint();
		paintAround.setAntiAlias(true);
		paintAround.setStyle(Paint.Style.FILL);

		radius = context.getResources().getDimensionPixelOffset(R.dimen.chart_circle_radius);
		// For example, a radius of 7 px gives an outer ring of floor(10.5) = 10 px.
		radiusAround = (int) Math.floor(radius * 1.5);

		// For example, a 1080 px wide screen gives (1080 / 7.4) * 0.6 ≈ 87.6 px.
		xOffset =(width/7.4f)*0.6f;
		
		currentRoleId= AppUtil.getApp(context).getCurrentRole().getRole_id();

		paintShinning = new Paint();
		paintShinning.setAntiAlias(true);
		paintShinning.setStyle(Paint.Style.STROKE);
		paintShinning.setStrokeWidth(radius * 0.5f);

		// Each pulse cycle starts at the size of the outer ring.
		radiusShinning = radiusAround;
		offsetShinning = context.getResources().getDimension(R.dimen.offsetshinning);

	}

	public void setValueTextSize(float textSize) {
		paintText.setTextSize(textSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (drawDirectLine) {
			drawDirect(canvas);
		} else if (type == 0) {
			drawCubic(canvas);
		}
		// Runs after the custom drawing, so the TextView's own text is painted over the markers.
		super.onDraw(canvas);
	}

	private void drawCubic(Canvas canvas) {
		int length = points.size();
		for (int i = 0; i < length; i += 2) {
			p2.setX(points.get(i));
			p2.setY(points.get(i + 1));

			// Points are flat x,y pairs, so pair index i >> 1 counts from startIndex in the series.
			float value = (float) xyseries.getY(startIndex + (i >> 1));
			// Compares floats exactly with the chart's extremes, and draws the label at the
			// chart's stored extreme position rather than at this pair's coordinates.
			if (value == cubicLineChartElneria.getValueMax()) {
				canvas.drawText(String.valueOf(value),
						cubicLineChartElneria.getxMax()
								- (((int) paintText
										.measureText(String.valueOf(value))) >> 1),
						cubicLineChartElneria.getyMax() - paintText.getTextSize(), paintText);
			} else if (value == cubicLineChartElneria.getValueMin()) {
				canvas.drawText(String.valueOf(value),
						cubicLineChartElneria.getxMin()
								- (((int) paintText
										.measureText(String.valueOf(value))) >> 1),
						cubicLineChartElneria.getyMin() - paintText.getTextSize(), paintText);
			}
		}
	}

	/**
	 * Linear interpolation between the pairs that start at start1 and start2; for (0,0), (10,20)
	 * and rate 0.5, p4 becomes (5,10).
	 */
	private void calc(List<Float> points, Point p4, int start1, int start2, float rate) {
		float x1 = points.get(start1);
		float y1 = points.get(start1 + 1);
		float x2 = points.get(start2);
		float y2 = points.get(start2 + 1);
		
		float x3 = x2 - x1;
		float y3 = y2 - y1;
		
		p4.setX(x3 * rate + x1); 
		p4.setY(y3 * rate + y1);
	}

	/**
	 * @return the index 0 and 1 represent the modified x1,y1; the index 2 and
	 *         3 represent the modified x2,y2;
	 */
	private static float[] calculateDrawPoints(float x1, float y1, float x2, float y2,
			int height, int width) {
		float[] result = new float[4];
		float x111 = 0;
		float y111 = 0;
		// An end above height or below 0 is moved along the line to that edge: x = x1 + (edge -
		// y1) / kk. For (0,100) to (10,0) with height 50, kk = -10, so the first end becomes
		// (5,50).
		if (y1 > height) {
			float kk = (y2 - y1) / (x2 - x1);
			x111 = (height - y1 + kk * x1) / kk;
			y111 = height;
			// If the edge crossing lies left of 0 or right of width, x is clamped instead and y is
			// taken from the line at that x.
			if (x111 < 0) {
				x111 = 0;
				y111 = -kk * x1 + y1;
			} else if (x111 > width) {
				x111 = width;
				y111 = width * kk + y1 - kk * x1;
			}
		} else if (y1 < 0) {
			float kk = (y2 - y1) / (x2 - x1);
			x111 = (-y1 + kk * x1) / kk;
			y111 = 0;
			if (x111 < 0) {
				x111 = 0;
				y111 = -kk * x1 + y1;
			} else if (x111 > width) {
				x111 = width;
				y111 = width * kk + y1 - kk * x1;
			}
		} else {
			x111 = x1;
			y111 = y1;
		}
		// The second end follows the same clipping rules, still using the first end as the line's
		// anchor.
		float x222 = 0;
		float y222 = 0;
		if (y2 > height) {
			float kk = (y2 - y1) / (x2 - x1);
			x222 = (height - y1 + kk * x1) / kk;
			y222 = height;
			if (x222 < 0) {
				x222 = 0;
				y222 = -kk * x1 + y1;
			} else if (x222 > width) {
				x222 = width;
				y222 = width * kk + y1 - kk * x1;
			}
		} else if (y2 < 0) {
			float kk = (y2 - y1) / (x2 - x1);
			x222 = (-y1 + kk * x1) / kk;
			y222 = 0;
			if (x222 < 0) {
				x222 = 0;
				y222 = -kk * x1 + y1;
			} else if (x222 > width) {
				x222 = width;
				y222 = width * kk + y1 - kk * x1;
			}
		} else {
			x222 = x2;
			y222 = y2;
		}

		result[0] = x111;
		result[1] = y111;
		result[2] = x222;
		result[3] = y222;
		return result;
	}

	private void drawDirect(Canvas canvas) {
		boolean isShowShinning;  //是否需要发光，默认获取不到就会一直发光，直到用户点击以后收回才会变成true
	    if((Boolean)SharedPreferenceUtils.getValue(mContext, "user-Info", "newtrend_shinning_dots"+currentRoleId, Boolean.class)){  //不需要发光效应
	    	isShowShinning=false;
	    }else{  //需要发光效应
	    	isShowShinning=true;
	    }
		float[] tempDrawPoints = null;
		// The canvas height is the vertical clipping range; width is the screen width taken in the
		// constructor.
		int height = canvas.getHeight();

		// Two or more pairs: the first segment is clipped here, and the rest are handled by the
		// loop below.
		if (points.size() >= 4) {
			tempDrawPoints = calculateDrawPoints(points.get(0), points.get(1),
					points.get(2), points.get(3), height, width);

			// Only this filtered mode lets isHideText suppress the labels of the extreme points;
			// otherwise both labels are drawn.
			if (type != 0
					&& trendGroup.trendType != 5) {
				if (!(isHideText && (startIndex + 0 == trendGroup.indexMax || startIndex + 0 == trendGroup.indexMin))) {
					// Centres the label on the shifted x and places it one text size above the
					// point. For example, x 200, xOffset 87.6 and a 40 px text width give a left
					// edge of 92.4.
					canvas.drawText(
							String.valueOf(xyseries.getY(startIndex + 0)),
							tempDrawPoints[0]
									- xOffset
									- (((int) paintText.measureText(String
											.valueOf(xyseries.getY(startIndex + 0)))) >> 1),
							tempDrawPoints[1] - paintText.getTextSize(), paintText);
				}


              if (!(isHideText && (startIndex + 1 == trendGroup.indexMax || startIndex + 1 == trendGroup.indexMin))) {
            	canvas.drawText(
						String.valueOf(xyseries.getY(startIndex + 1)),
						tempDrawPoints[2]
								- xOffset
								- (((int) paintText.measureText(String
										.valueOf(xyseries.getY(startIndex + 1)))) >> 1),
						tempDrawPoints[3] - paintText.getTextSize(), paintText);
              }

			} else {
				canvas.drawText(
						String.valueOf(xyseries.getY(startIndex + 0)),
						tempDrawPoints[0]
								- xOffset
								- (((int) paintText.measureText(String
										.valueOf(xyseries.getY(startIndex + 0)))) >> 1),
						tempDrawPoints[1] - paintText.getTextSize(), paintText);

				canvas.drawText(
						String.valueOf(xyseries.getY(startIndex + 1)),
						tempDrawPoints[2]
								- xOffset
								- (((int) paintText.measureText(String
										.valueOf(xyseries.getY(startIndex + 1)))) >> 1),
						tempDrawPoints[3] - paintText.getTextSize(), paintText);
			}

			// A larger disc in the series colour under a smaller white disc draws a coloured ring.
			canvas.drawCircle(tempDrawPoints[0] - xOffset, tempDrawPoints[1],
					radiusAround, paintAround); 
			canvas.drawCircle(tempDrawPoints[0] - xOffset, tempDrawPoints[1],
					radius, paintCircle);
			
			// With more than three pairs, only the max or min points pulse; with three or fewer,
			// the last point pulses instead.
			if (type != 0 &&isShowShinning
					&& points.size() > 6
					&& ((startIndex + 1 == trendGroup.indexMax || startIndex + 1 == trendGroup.indexMin))) {
				canvas.drawCircle(tempDrawPoints[2] - xOffset, tempDrawPoints[3],
						radiusShinning, paintShinning);
			}
			if (type != 0 &&isShowShinning
					&& points.size() > 6
					&& ((startIndex == trendGroup.indexMax || startIndex == trendGroup.indexMin))) {
				canvas.drawCircle(tempDrawPoints[0] - xOffset, tempDrawPoints[1],
						radiusShinning, paintShinning);
			}

			int length = points.size();
			// Each step clips the segment from the previous pair to pair i >> 1; it labels the end
			// point and rings the start point, so every middle pair gets its label and marker from
			// the same segment.
			for (int i = 4; i < length; i += 2) {

				// A segment lying wholly above the top or wholly below the bottom is skipped, with
				// no label, marker or pulse.
				if ((points.get(i - 1) < 0 && points.get(i + 1) < 0)
						|| (points.get(i - 1) > height && points.get(i + 1) > height)) {
					continue;
				}
				tempDrawPoints = calculateDrawPoints(points.get(i - 2), points.get(i - 1),
						points.get(i), points.get(i + 1), height, width);

				String value = String.valueOf(xyseries.getY(startIndex + (i >> 1)));
				if (type != 0
						&& trendGroup.trendType != 5) {
					if (!(isHideText && (startIndex + (i >> 1) == trendGroup.indexMax || startIndex
							+ (i >> 1) == trendGroup.indexMin))) {
						canvas.drawText(
								value,
								tempDrawPoints[2]
										- xOffset
										- (((int) paintText.measureText(value)) >> 1),
								tempDrawPoints[3] - paintText.getTextSize(), paintText);
					}

				} else {

					canvas.drawText(
							value,
							tempDrawPoints[2]
									- xOffset
									- (((int) paintText.measureText(value)) >> 1),
							tempDrawPoints[3] - paintText.getTextSize(), paintText);

				}

				canvas.drawCircle(tempDrawPoints[0] - xOffset, tempDrawPoints[1],
						radiusAround, paintAround);// 画第一个点
				canvas.drawCircle(tempDrawPoints[0] - xOffset, tempDrawPoints[1],
						radius, paintCircle);// 画第一个点
				if (type != 0 &&isShowShinning  && points.size() > 6) {
					if (startIndex + (i >> 1) == trendGroup.indexMax
							|| startIndex + (i >> 1) == trendGroup.indexMin) {
						canvas.drawCircle(tempDrawPoints[2] - xOffset, tempDrawPoints[3],
								radiusShinning, paintShinning);
					}

				}

			}
			// The last point is ringed here from its raw, unclipped coordinates, because the loop
			// only rings segment starts.
			canvas.drawCircle(points.get(points.size() - 2) - xOffset,
					points.get(points.size() - 1), radiusAround, paintAround);
			canvas.drawCircle(points.get(points.size() - 2) - xOffset,
					points.get(points.size() - 1), radius, paintCircle);
			
			if (type != 0 &&isShowShinning  && points.size() <= 6) {
				canvas.drawCircle(points.get(points.size() - 2) - xOffset,
						points.get(points.size() - 1), radiusShinning, paintShinning);
			}
		} else {
			// A single pair gets its marker, its pulse when enabled, and an unfiltered label.
			canvas.drawCircle(points.get(0) - xOffset, points.get(1), radiusAround,
					paintAround);// 画第一个点
			canvas.drawCircle(points.get(0) - xOffset, points.get(1), radius,
					paintCircle);// 画第一个点

			if (type != 0&&isShowShinning) {
				canvas.drawCircle(points.get(0) - xOffset, points.get(1),
						radiusShinning, paintShinning);// 画第一个点
			}
			String value = String.valueOf(xyseries.getY(startIndex));

			canvas.drawText(value, points.get(0)
					- xOffset
					- (((int) paintText.measureText(value)) >> 1), points.get(1)
					- paintText.getTextSize(), paintText);
		}

		// Ten draws make one step: drawTimes counts 1..9 and resets on the tenth. Each step adds
		// offsetShinning to the radius and lowers alpha 255→192→129→66→3→0. The next step restores
		// alpha 255 and the outer ring radius.
		if (type != 0 &&isShowShinning) {
			if (drawTimes <= 8) {
				drawTimes++;
			} else {
				drawTimes = 0;
				radiusShinning = (int) (radiusShinning + offsetShinning);
				if (alphaShinning <= 0) {
					alphaShinning = 255;
					paintShinning.setAlpha(alphaShinning);
					radiusShinning = radiusAround;
				} else {
					alphaShinning -= 63;
					alphaShinning = alphaShinning <= 0 ? 0 : alphaShinning;
					paintShinning.setAlpha(alphaShinning);
				}

			}
			// Asks for another frame, so the pulse keeps the view redrawing for as long as it is
			// enabled.
			this.invalidate();
		}

	}

	public CubicLineChartElneria getCubicLineChartElneria() {
		return cubicLineChartElneria;
	}

	public void setCubicLineChartElneria(CubicLineChartElneria cubicLineChartElneria) {
		this.cubicLineChartElneria = cubicLineChartElneria;
	}

	public void setPoints(List<Float> points) {
		this.points = points;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setDrawDirectLine(boolean drawDirectLine) {
		this.drawDirectLine = drawDirectLine;
	}

	public void setXYSeries(XYSeries xyseries) {
		this.xyseries = xyseries;
	}



	/**
	 * Only the colour of the given paint is used. setColor also sets alpha, so the pulse paint
	 * gets its current fade alpha back afterwards.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
		paintText.setColor(paint.getColor());
		paintAround.setColor(paint.getColor());
		if (null != paintShinning) {
			paintShinning.setColor(paint.getColor());
			paintShinning.setAlpha(alphaShinning);
		}
	}

	public void setType(int type) {
		this.type = type;
		// Type 0 draws markers at the raw x with no shift.
		if (type == 0) {
			xOffset = 0;
		}
	}

	public void setTypeColor(int typeColor) {
		this.typeColor = typeColor;
	}

	public int getTypeColor() {
		return typeColor;
	}

	/**
	 * Later draws read these paints and trendGroup, so the view must not be drawn after this call.
	 */
	public void release() {
		paintCircle = null;
		paintAround = null;
		paintShinning = null;
		paintText = null;
		trendGroup = null;
	}

}
