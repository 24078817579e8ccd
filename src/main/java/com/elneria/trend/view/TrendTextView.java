/*
 * Draws value labels and marker circles on top of a trend line chart, as an overlay view. The
 * caller supplies screen coordinates as a flat x,y list, the series index of the first point, the
 * series, a paint and a type. onDraw then picks a mode: with drawDirectLine it labels and circles
 * each point, otherwise with type 0 it labels only the chart's maximum and minimum values. Label
 * values pass through getWeightValue, which formats them by the group's unit and trend type.
 * calculateDrawPoints moves endpoints lying above or below the view onto its edge so labels and
 * circles stay visible, and everything is shifted left by xOffset.
 */
package com.elneria.trend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;

import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYSeries;

/**
 * 图标渲染时，需要实时渲染上的值view
 */
public class TrendTextView extends TextView {
	/**
	 * Flat list x0, y0, x1, y1, ...; float index i is point i/2 and series index startIndex + i/2.
	 */
	private List<Float> points;
	private int startIndex;
	private boolean drawDirectLine;
	long currentRoleId ;
	private XYSeries xyseries;
	private Paint paint, paintText, paintCircle, paintAround, paintShinning;
	private int alphaShinning = 255;
	private Point p1 = new Point(), p2 = new Point(), p3 = new Point();
	private int type = -1;
	private CubicLineChartElneria cubicLineChartElneria;
	private Context mContext;
	//需要调整的宽度
	private int width;
	//x方向的偏移量
	private float xOffset;
	//圆点半径
	private int radius, radiusAround, radiusShinning;
	private float	offsetShinning;
	/**
	 * When true, the max and min points get larger translucent circles and, outside type 0 and
	 * trend type 5, their text labels are dropped.
	 */
	public boolean isHideText;
	private TrendGroup trendGroup;
	private int typeColor;

	public TrendTextView(Context context, TrendGroup Group) {
		super(context);
		mContext = context;
		trendGroup = Group;
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextSize(mContext.getResources().getDimension(R.dimen.analyze_linechart));
		paintText.setTypeface(TextUtils.getTypeFaceBlod(mContext, Typeface.BOLD));
		paintCircle = new Paint();
		paintCircle.setAntiAlias(true) ; 
		paintCircle.setStyle(Style.FILL);
		paintAround = new Paint();
		paintAround.setAntiAlias(true) ;
		paintAround.setStyle(Style.FILL);
		// Halo and shine radii start equal to this point radius; the shine stroke is half of it.
		radius = mContext.getResources().getDimensionPixelOffset(R.dimen.chart_circle_radius);
		radiusAround = radius;
		currentRoleId = AppUtil.getApp(mContext).getCurrentRole().getRole_id();
		paintShinning = new Paint() ;
		paintShinning.setAntiAlias(true);
		paintShinning.setStyle(Style.FILL);
		paintShinning.setStrokeWidth(radius * 0.5f);
		radiusShinning = radiusAround ;
		offsetShinning = mContext.getResources().getDimension(R.dimen.offsetshinning);
	}

	public void setFrom(boolean isNew){
		// Width must be set here before a direct-mode draw, since clipping uses it as the right
		// edge. Example: a 1080 px screen with isNew and 30 dp as 90 px at density 3 gives width
		// 990 and xOffset 990 / 7.4 * 0.6 ≈ 80.3.
		width = ScreenUtils.getScreenSize(mContext)[0];
		if(isNew)
			width = width - ModUtils.dip2px(mContext, 30);
		xOffset = width / 7.4f * 0.6f;
	}

	/**
	 * 设置绘制的字体大小
	 * @param size float 类型设置的字体大小
	 */
	public void setValueTextSize(float size){
		paintText.setTextSize(size);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
//		正常显示数据
		if (drawDirectLine) {
			drawDirect(canvas);
		}else{
//			画立体显示
			if (type== 0) {
				drawCubic(canvas);
			}
		}

		super.onDraw(canvas);
	}

	// 画立体曲线的值
	private void drawCubic(Canvas canvas) {
		// Labels sit centred above the positions the cubic chart recorded for its max and min, not
		// at the point's own coordinates.
		int size = points.size();
		for (int i = 0; i < size; i += 2) {
			p2.setX(points.get(i));
			p2.setY(points.get(i + 1));
			// i >> 1 turns the float index into a point index, e.g. i = 6 is point 3.
			float value = (float) xyseries.getY(startIndex + (i >> 1));
			if (value == cubicLineChartElneria.getValueMax()) {
				canvas.drawText(String.valueOf(value),
								cubicLineChartElneria.getxMax()- ((int) paintText.measureText(String.valueOf(value)) >> 1),
								cubicLineChartElneria.getyMax()- paintText.getTextSize(),  paintText);
			} else if (value == cubicLineChartElneria.getValueMin()) {
				canvas.drawText(String.valueOf(value), cubicLineChartElneria.getxMin()
								- ((int) paintText.measureText(String.valueOf(value)) >> 1),
								cubicLineChartElneria.getyMin() - paintText.getTextSize(),
								paintText);
			}
		}
	}

	/**
	 *
	 * @param points 数据集合
	 * @param point 输出的插值点
	 * @param index1 起点坐标的下标
	 * @param index2 终点坐标的下标
	 * @param zoomRate 插值比例
	 */
	private void calc(List<Float> points, Point point, int index1, int index2,
			float zoomRate) {
		// Linear interpolation from the first point toward the second: rate 0 gives the first, 1
		// the second, and (0,0) to (10,20) at 0.3 gives (3,6).
		float x1 = points.get(index1);
		float y1 = points.get(index1 + 1);
		float x2 = points.get(index2);
		float y2 = points.get(index2 + 1);

		x2 = x1 + (x2 - x1) * zoomRate;
		y2 = y1 + (y2 - y1) * zoomRate;
		point.setX(x2);
		point.setY(y2);
		
	}

	private void drawDirect(Canvas canvas) {
		int viewHeight = canvas.getHeight();
//		绘制最大值和最小值
		if (isHideText) {
			// Circles are 1.7 times the point radius, centred on the group's max and min
			// positions.
			canvas.drawCircle(trendGroup.getXMax() - xOffset, trendGroup.getYMax(), radius * 1.7f, paintCircle);
			canvas.drawCircle(trendGroup.getXMin() - xOffset, trendGroup.getYMin(), radius * 1.7f, paintCircle);
		}
	
		int size = points.size();

		// Fewer than four floats means a single point; the list must not be empty, since indexes 0
		// and 1 are read.
		if (size < 4) {
			float x1 = points.get(0);
			float y1 = points.get(1);
			canvas.drawCircle(x1 - xOffset, y1, radiusAround, paintAround);

		String text = "" + getWeightValue(xyseries.getY(startIndex + 0));
		canvas.drawText(text, x1 - xOffset - (((int) paintText.measureText(text)) >> 1),
				y1 - 2 * radiusAround, paintText);
		} else {
			
//			用于计算 交点准备数据
			float[] result1 = calculateDrawPoints(points.get(0), points.get(1), points.get(2), points.get(3), viewHeight, width);
			// 正常线
			if (type!= 0 && trendGroup.trendType != 5) {
				// Max and min labels are skipped only when isHideText marks those points with
				// circles instead.
				if (!(isHideText && (startIndex == trendGroup.indexMax || startIndex
						== trendGroup.indexMin))) {//为最大值|最小值时不绘制
					String firstValue = "" + getWeightValue(xyseries.getY(startIndex + 0));
					canvas.drawText(firstValue,
							result1[0] - xOffset	- (((int) paintText.measureText(firstValue) >> 1)),
							result1[1] - 2 * radiusAround, paintText);
				}
				if (!(isHideText && (startIndex + 1 == trendGroup.indexMax || startIndex + 1 == trendGroup.indexMin))) {
					
					String secondValue = "" + getWeightValue(xyseries.getY(startIndex + 1));
					canvas.drawText(secondValue,
							result1[2] - xOffset - (((int) paintText.measureText(secondValue) >> 1)),
							result1[3] - 2 * radiusAround, paintText);

				}
			}
			else {
				String firstValue = "" + getWeightValue(xyseries.getY(startIndex + 0));
				canvas.drawText(
						firstValue,
							result1[0] - xOffset
							- (((int) paintText.measureText(firstValue)) >> 1),
								result1[1] - 2 * radiusAround, paintText);
				String secondValue = "" + getWeightValue(xyseries.getY(startIndex + 1));
				canvas.drawText(
						secondValue,
						result1[2] - xOffset
								- (((int) paintText.measureText(secondValue)) >> 1),
						result1[3] - 2 * radiusAround, paintText);
			}

			// Circles trail the labels by one point: the first point here, each middle point as
			// the clipped start of the next segment, the last point after the loop.
			canvas.drawCircle(result1[0] - xOffset, result1[1], radiusAround, paintAround);
			for (int i = 4 ; i < size ; i = i + 2) {
				float x1 = points.get(i - 2);
				float y1 = points.get(i - 1);
				// 整条线段都在视图上方或下方时跳过
				if (y1 < 0 && points.get(i + 1) < 0 || y1 > viewHeight && points.get(i + 1) > viewHeight)
					continue;
				// A skipped segment loses both its end label and its start circle.
				float x2 = points.get(i);
				float y2 = points.get(i + 1);

				// 将超出视图的端点裁剪到视图边界上
				float[] result2 = calculateDrawPoints(x1, y1, x2, y2, viewHeight, width);

				String pointValue = "" + getWeightValue(xyseries.getY(startIndex + (i >> 1)));
				// Type 0 and trend type 5 label every point. In the else branch && binds tighter
				// than ||, so a label shows when hiding is off or the index is neither max nor
				// min.
				if (type == 0 ||  trendGroup.trendType == 5) {
					canvas.drawText(pointValue, result2[2]- xOffset- (((int) paintText.measureText(pointValue)) >> 1),
							result2[3] - 2 * radiusAround, paintText);
				} else {
//			去掉最大值和最小值
					if (!isHideText || startIndex + (i >> 1) != trendGroup.indexMax
							&& startIndex + (i >> 1) != trendGroup.indexMin) {
						canvas.drawText(pointValue,
								result2[2]- xOffset
										- (((int) paintText.measureText(pointValue)) >> 1),
								result2[3] - 2 * radiusAround, paintText);
					}
				}

				canvas.drawCircle(result2[0] - xOffset, result2[1], radiusAround, paintAround);
			}
			// The last point is drawn from raw coordinates, without clipping.
			canvas.drawCircle(points.get(size- 2)- xOffset, points.get(size - 1), radiusAround, paintAround);
		}

	}

	/**
	 * Converts a raw series value for display using the group's weight unit, trend type and
	 * new-data flag.
	 */
	double getWeightValue(double weightKgValue){

		return NumUtils.getTrendWeightUnit(trendGroup.getWeightUnit(), trendGroup.getTrendType(), weightKgValue ,trendGroup.isNewData());

	}
	public CubicLineChartElneria getCubicLineChartElneria() {
		return cubicLineChartElneria;
	}

	public void setCubicLineChartElneria(
			CubicLineChartElneria cubicLineChartElneria) {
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
	 * Only the colour is taken: labels get alpha 128 of 255, max/min circles 85, and point circles
	 * keep the colour's own alpha.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
		paintText.setColor(paint.getColor());
		paintText.setAlpha(128);
		paintCircle.setColor(paint.getColor());
		paintCircle.setAlpha(85);
		paintAround.setColor(paint.getColor());
		if(paintShinning != null){
			paintShinning.setColor(paint.getColor());
			paintShinning.setAlpha(alphaShinning) ;
		}
		
	}

	/**
	 * Type 0 zeroes xOffset, but a later setFrom recomputes it, so the call order matters.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 0) {
			xOffset = 0;
		}
	}

//	获取当前颜色的数值
	public int getTypeColor(){
		return this.typeColor;
	}
//	保存当前的颜色
	public void setTypeColor(int color){
		this.typeColor = color;
	}

	/**
	 * After this the view must not be drawn again, since onDraw reads the cleared paints and
	 * group.
	 */
	public void release() {
		paintCircle = null ;
		paintAround = null;
		paintShinning = null ;
		paintText = null ;
		trendGroup =null;
	}

	/**
	 * 端点超出视图上下边界时，取线段所在直线与视图边界的交点
	 */
	private static float[] calculateDrawPoints(float x1, float y1, float x2, float y2, int height, int width) {
		// Works on the line through both ends, y = k·x + (y1 − k·x1), where offset is k·x1. An end
		// below the bottom or above 0 moves to where the line meets that edge. If that crossing
		// lies left of 0 or right of width, it is pinned to x 0 or width, with y taken on the line
		// there. Example: (0, −10) to (10, 10) in a 100 px tall view gives k 2 and start (5, 0).
		// Returns start x, start y, end x, end y.
		float bottom = height;
		float startX;
		float startY;
		if (y1 > bottom) {
			// 算出直线的斜率
			float k = ((y2 - y1) / (x2 - x1));
			float offset = k * x1;
			// 求得y=height的水平线与直线相交的点的横坐标
			startX = (bottom - y1 + offset) / k;
			if (startX < 0) {
				startY = y1 - offset;
				startX = 0;
			} else if (startX > width) {
				startY = k * width + y1 - offset;
				startX = width;
			} else {
				startY = bottom;
			}
		} else if (y1 < 0) {
			float k = ((y2 - y1) / (x2 - x1));
			float offset = k * x1;
			// 求得y=0的水平线与直线相交的点的横坐标
			startX = (-y1 + offset) / k;
			if (startX < 0) {
				startY = y1 - offset;
				startX = 0;
			} else if (startX > width) {
				startY = k * width + y1 - offset;
				startX = width;
			} else {
				startY = 0;
			}
		} else {
			startX = x1;
			startY = y1;
		}

		// The end point is treated the same way against the same line; an end inside the view
		// stays as given.
		if (y2 > bottom) {
			float k = ((y2 - y1) / (x2 - x1));
			float offset = x1 * k;
			x2 = (bottom - y1 + offset) / k;
			if (x2 < 0) {
				y2 = y1 - offset;
				x2 = 0;
			} else if (x2 > width) {
				y2 = k * width + y1 - offset;
				x2 = width;
			} else {
				y2 = bottom;
			}
		} else if (y2 < 0) {
			float k = ((y2 - y1) / (x2 - x1));
			float offset = x1 * k;
			x2 = (-y1 + offset) / k;
			if (x2 < 0) {
				y2 = y1 - offset;
				x2 = 0;
			} else if (x2 > width) {
				y2 = k * width + y1 - offset;
				x2 = width;
			} else {
				y2 = 0;
			}
		}
		return new float[]{startX, startY, x2, y2};
	}
}
