/*
 * Draws the decorations around a line chart held by CubicLineChartElneria: the x and y axes, value
 * labels, a target line with a tag bitmap, date labels under data points, and a bottom strip
 * showing the current year or month. A caller wires it up with setChart, setPoints, setXYSeries,
 * setStartIndex, setTrendGroup and the text views. onDraw then reads the flat x,y screen list in
 * points, maps each pair back to series index startIndex plus the pair number, and formats that
 * series x through the renderer's text label. The layout callback fixes width, height and axis
 * geometry once. The draw helpers share yTemp, so the order of calls in onDraw decides where
 * labels land.
 */
package com.elneria.v2.widget.trend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.fragment.NewTrendFragment;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.achartengine.model.Point;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 描述:折线图上坐标轴，下日期区域的绘制。
 */
@SuppressLint("ResourceAsColor")
public class TrendView extends ImageView implements
        ViewTreeObserver.OnGlobalLayoutListener {
	private Path path;
	/**
	 * Source of the renderer and of the render bounds that setSpace reads; drawXSpace draws
	 * nothing until it is set through setChart.
	 */
	private CubicLineChartElneria chart;
	private String unit = ""; // 单位
	private XYMultipleSeriesRenderer renderer;
	private int height;
	private int typeColor;

	
	/**
	 * Entries keyed by the integer x value of the series, read by showSelected; release clears
	 * this map object itself, so the caller's map is emptied too.
	 */
	private Map<Integer, PedometerDataEntity> listPDE;
	public void setList(Map<Integer, PedometerDataEntity> listPDE) {
		this.listPDE = listPDE;
	}

	/**
	 * Left and right insets read from dimension resources; they inset the dashed target line and
	 * the analysis frame lines.
	 */
	private final int OFFSETLEFT;
	private final int OFFSETRIGHT;
	/**
	 * Last result of calculateDrawPoints: clipped previous point x,y, then current point x,y;
	 * index 2 is where a date label is centred.
	 */
	private float drawPoints[];

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// width starts as the screen width so that setwalkType and OFFSET have a value before
		// layout; onGlobalLayout replaces it with the view's own width.
		width = ScreenUtils.getScreenSize(context)[0];
		OFFSET = width / 7.4f;
		paintLine = new Paint();
		paintLine.setColor(Color.WHITE);
		paintLine.setAntiAlias(true);
		paintLine.setStrokeWidth(1);
		OFFSETLEFT = (int) getResources().getDimension(R.dimen.analyze_trendview_left_margin);
		OFFSETRIGHT = (int) getResources().getDimension(R.dimen.analyze_trendview_right_margin);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		// initBottomParameter must run before initAxesParameter, because the bottom margin set
		// there is derived from heightBottom, which stays 0 until initBottomParameter reads the
		// dimension.
		initData();
		initBottomParameter();
		initAxesParameter();
	}

	/**
	 * The renderer is taken from the chart before setSpace runs, because setSpace reads both chart
	 * and renderer. multiple is the label step: a range of 0 to 30 gives ceil(30 / 7) = 5, so
	 * about seven dates fit across the axis.
	 */
	public void setChart(CubicLineChartElneria chart) {
		this.chart = chart;
		setRender(chart.getRenderer());
		xMin = renderer.getXAxisMin();
		xMax = renderer.getXAxisMax();
		multiple = (int) Math.ceil((xMax - xMin) / 7);
		setSpace(xMin, xMax);
	}
	/**
	 * Date mode read by getDate and showSelected.
	 */
	private int walkT;

	/**
	 * Stores the date mode and sets widthHalfBar, half the hit width around the centre marker.
	 * With a width of 1080, mode 6 gives (int)(1080 / 9) >> 1 = 60, mode 7 gives 192 >> 1 = 96,
	 * and other modes give 207 >> 1 = 103. It reads width at call time, so a call before layout
	 * uses the screen width.
	 */
	public void setwalkType(int walkType){
		 walkT=walkType;
		 switch (walkType) {
		case 6:
			widthHalfBar=(int)(width/9f)>>1;
			break;
		case 7:  
			widthHalfBar=(int)(width/5.6f)>>1;
			break;
		default:
			widthHalfBar=(int)(width/5.2f)>>1;
			break;
		}


	}
	/**
	 * yyyyMMdd number of the current date, set by setCurrentDate and compared month by month in
	 * drawDirectText.
	 */
	private int currentDateInt;
	/**
	 * Type 0 spreads the value range over the full view height, starting at the top; other values
	 * only change the mode that onDraw checks. Before layout height is still 0, and onGlobalLayout
	 * later recomputes heightXAxes.
	 */
	public void setType(int analysis) {
		this.type = analysis;
		if(analysis==0){
			yStart=0;	
			heightXAxes=height;
		}
	}

	public void setTypeColor(int typeColor) {
		this.typeColor = typeColor;
	}

	public int getTypeColor() {
		return typeColor;
	}

	/**
	 * Colour codes 1, 2, 3 and 5 pick a fixed axis colour; any other code leaves the current
	 * paintAxes colour unchanged.
	 */
	public void setPaintAxesColor() {
		switch (getTypeColor()) {
		case 1:
			paintAxes.setColor(Color.parseColor("#16b8ff"));
			break;
		case 2:
			paintAxes.setColor(Color.parseColor("#21d9c1"));
			break;
		case 3:
			paintAxes.setColor(Color.parseColor("#6486ea"));
			break;
		case 5:
			paintAxes.setColor(Color.parseColor("#10c9c1"));
			break;
		default:
			break;
		}
	}

	/**
	 * Flat screen coordinates x0, y0, x1, y1 and so on for the visible points; pair k belongs to
	 * series index startIndex + k. The loops read get(i + 1), so the size is expected to be even.
	 */
	private List<Float> points;

	private Paint paintB;
	private Paint paintBT;
	private Point p1 = new Point();
	private Point p2 = new Point();
	private Point p3 = new Point();
	private int min;
	private int max;

	private Paint paintAxes, paintAxesText, paintAnalyze, paintScaleLine,
			paintXText;
	private TextView tvK;
	private TextView tvB;
	private TextView tvM;

	private String currentDate;


	/** 目标虚线 */
	private Paint paintDashLine;
	/**
	 * heightBottom is the height of the bottom date strip; the x axis sits two strip heights above
	 * the bottom edge.
	 */
	private int heightBottom, marginB;
	/** y轴起始位置 */
	private float yStart;

	/**
	 * Pixel span of the value range; getYValue maps max to yStart and min to yStart plus this
	 * span.
	 */
	private float heightXAxes;

	/** 距离左边边界的距离 */
	private float xOffset, xOffsetAnalysis;
	/** xText的偏移 */
	private float xTextOffset;
	/** 最左、最右日期标注的x坐标，目标值 */
	private float xLeft, xRight,  tagY;
	private final int TWO = 3;

	private Paint paintLine;
	private double xMin, xMax;
	private final float OFFSET;
	/**
	 * Step between labelled series indices in drawCubicText, set by setChart and setSpace; a value
	 * of 0 makes index % multiple throw ArithmeticException.
	 */
	private int multiple;
	private int marginT, avg, startIndex;
	private String tagString;

	 /**
	  * Distance from the centre marker within which showSelected treats a point as selected; set
	  * by setwalkType.
	  */
	 float widthHalfBar;

	/**
	 * Chooses between drawDirectText and drawCubicText, and changes how getDate and setCurrentDate
	 * format dates.
	 */
	private boolean drawDirectLine;
	private int trendType;
	private TrendGroup trendGroup;
	private XYSeries xyseries;
	/**
	 * Series indices of the leftmost and rightmost labelled points, paired with xLeft and xRight
	 * and updated by setXLeftAndRight.
	 */
	private int indexLeft, indexRight;

	public int getTrendType() {
		return trendType;
	}

	public void setTrendType(int trendType) {
		this.trendType = trendType;
	}

	public float getxOffset() {
		return xOffset;
	}

	public int getType() {
		return type;
	}

	/**
	 * Fills the three text views only when the point at screen x seriesPoint lies within
	 * widthHalfBar of the marker at width / 2. With width 1080 and widthHalfBar 60, points from
	 * 480 to 600 qualify. Values come from the listPDE entry keyed by the integer series x of
	 * index i, formatted with "#.#", and zero or negative values show "0". In mode 6 a zero
	 * calorie value shows "--" when NewTrendFragment.hasWeight is false; other modes show two
	 * counts joined by a slash. With no entry the fields fall back to "0", "0/0" or "--". If
	 * several points qualify in one frame, the last one wins.
	 */
	protected void showSelected(float seriesPoint, int i) {
		int xx=width>>1;
		if( xx>=seriesPoint-widthHalfBar && xx<=seriesPoint+widthHalfBar){
		int integer = (int) xyseries.getX(i);
		DecimalFormat df = new DecimalFormat("#.#");
		if(null != listPDE && !listPDE.isEmpty() && listPDE.containsKey(integer)){
			PedometerDataEntity pde = listPDE.get(integer);
			tvB.setText(pde.getTotal_step()>0?df.format(pde.getTotal_step()):"0" );
			tvM.setText(pde.getTotal_mileage()>0?df.format(pde.getTotal_mileage()):"0" );
			if(walkT==6){
				
				if(NewTrendFragment.hasWeight){
					tvK.setText(pde.getTotal_calorie()>0?df.format(pde.getTotal_calorie()):"0" );
				}else{
					tvK.setText(pde.getTotal_calorie()>0?df.format(pde.getTotal_calorie()):"--" );
				}
			}else{
				tvK.setText(pde.getStardCount()+"/"+pde.getWeekOrMonthSportDays());
			}
				
		}else{
			tvB.setText("0");
			tvM.setText("0");
			if(walkT==6){
				if(NewTrendFragment.hasWeight){
			tvK.setText("0" );
				}else{
					tvK.setText("--" );
				}
			}else{
				tvK.setText("0/0");
			}
		}
		}
	}

	private void initData() {

		path = new Path();

	}

	private int type = 1;

	private void initAxesParameter() {
		paintDashLine = new Paint();
		paintDashLine.setAntiAlias(true);
		paintDashLine.setStyle(Paint.Style.STROKE);
		paintDashLine.setStrokeWidth(1);
		// Dash pattern of 6 px drawn and 2 px gap, repeated, with a phase of 1.
		PathEffect effects = new DashPathEffect(new float[] { 6, 2, 6, 2 }, 1);
		paintDashLine.setPathEffect(effects);

		paintAxes = new Paint();
		paintAxes.setAntiAlias(true);
		paintAxes.setStrokeWidth(1);
		paintAxes.setColor(Color.BLUE);
		paintAxes.setTextSize(getResources().getDimension(R.dimen.paintY));

		paintAxesText = new Paint();
		paintAxesText.setAntiAlias(true);
		paintAxesText.setColor(Color.parseColor("#a5a7a8"));
		paintAxesText.setTextSize(getResources().getDimension(R.dimen.paintY));
		// 初始化距离底部，顶部的距离 （距离x轴或y轴起始位置的距离）
		setMarginBottom(heightBottom << 1);
		setMarginTop((int) paintAxes.getTextSize() << 1);

		paintScaleLine = new Paint();
		paintScaleLine.setAntiAlias(true);
		paintScaleLine.setColor(Color.parseColor("#2353575a"));

		// The value range starts two text heights below the top, the same y at which onDrawAxes
		// draws the max label, so the max value and its label share a line.
		yStart = (int) paintAxes.getTextSize() << 1;

		paintXText = new Paint();
		paintXText.setAntiAlias(true);
		paintXText.setTextSize(getResources().getDimension(R.dimen.x_text_size));
		paintXText.setColor(Color.parseColor("#53575a"));
		paintAnalyze = new Paint();
		paintAnalyze.setAntiAlias(true);
		paintAnalyze.setColor(Color.parseColor("#3153575a"));
	}

	private void initBottomParameter() {
		// 初始化下边界的矩形
		paintB = new Paint();
		paintB.setColor(Color.parseColor("#ddddde"));
		// setAlpha after setColor replaces the colour's alpha with 85 of 255, giving a translucent
		// strip.
		paintB.setAlpha(85);
		paintBT = new Paint();
		paintBT.setAntiAlias(true);
		paintBT.setColor(Color.parseColor("#8f9193"));
		paintBT.setTextSize(getResources()
				.getDimension(R.dimen.x_text_size));
		heightBottom = (int) getResources().getDimension(
				R.dimen.heightbottom);
	}

	private void releaseResources() {
		paintB = null;
		paintBT = null;
		paintAxes = null;
		paintScaleLine = null;
		paintAxesText = null;
	}

	/**
	 * Type 4 is the walking layout with a centre marker. Type 0 draws the analysis frame and skips
	 * date labels and the bottom strip. Other types draw the axes, then the labels, then the
	 * strip. drawXSpace relies on the yTemp set by onDrawAxes, and drawXSpaceWalk on the yTemp set
	 * by onDrawAxesWALK, so these calls must keep their order. super.onDraw runs last, so the
	 * ImageView's drawable is painted over these decorations.
	 */
	protected void onDraw(Canvas canvas) {
		if(4==type){
			onDrawBottomData(canvas);
			onDrawAxesWALK(canvas);
			drawXSpaceWalk(canvas);
		}else{
		if (type == 0)
			drawAnalyzeBoundsLine(canvas);
		onDrawAxes(canvas);
		drawXSpace(canvas);
		onDrawBottomData(canvas);
		}
		super.onDraw(canvas);
	}
	/**
	 * Half the room one point has on the x axis. A positive renderer bar width is simply halved.
	 * Otherwise the span from the first to the last x is divided by the float count minus 2: five
	 * points at x 0, 100, ..., 400 fill ten floats, and 400 / 8 = 50, half the 100 px gap. That
	 * value is then divided by the series count and by 1 plus the bar spacing. A zero span falls
	 * back to 10. pointSize must be at least 2.
	 */
	protected float getHalfDiffX(List<Float> points, int pointSize, int seriesNr) {
		float halfDiffX = renderer.getBarWidth();
		if (halfDiffX > 0) {
			halfDiffX /= 2;
		} else {
			int size = pointSize;
			if (size > 2) {
				size -= 2;
			}
			halfDiffX = ((points.get(pointSize - 2) - points.get(0)) / size);
			if (halfDiffX == 0) {
				halfDiffX = 10;
			}
			halfDiffX /= seriesNr;
			halfDiffX /= (1 + renderer.getBarSpacing());
		}
		return halfDiffX;
	}
	/**
	 * y of the axis line or strip top, set by whichever axis or strip helper ran last and read by
	 * the label helpers.
	 */
	private int yTemp;
	/**
	 * Labels for the walking layout. A single point gets one label; otherwise the first two points
	 * are labelled directly and the rest are clipped to the view through calculateDrawPoints
	 * before labelling. Each labelled point also goes through showSelected, so the text views
	 * follow whichever point sits under the centre marker. The current date comes from the second
	 * visible point.
	 */
	private void drawXSpaceWalk(Canvas canvas) {
		if (type == 0 || points == null ||points.isEmpty() || renderer == null)
			return;
		int pointSize = points.size();
		String date = "";

			// Fewer than 4 floats means a single x,y pair.
			if (points.size() < 4) {
				date = getDate(xyseries.getX(startIndex));
				if (!"".equals(date))
					canvas.drawText(date, points.get(0)
							- ((int) paintXText.measureText(date) >> 1), yTemp
							+ paintXText.getTextSize(), paintXText);
				// 添加判断条件,防止重复标识日期
				if (renderer.getXTextLabel(xyseries.getX(startIndex)) != null)
					setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex)));
			} else {
				date = getDate(xyseries.getX(startIndex+0));
				if (!"".equals(date)) {
					canvas.drawText(date, points.get(0)
							- ((int) paintXText.measureText(date) >> 1), yTemp
							+ paintXText.getTextSize(), paintXText);
					showSelected(points.get(0),startIndex);
				}
				date = getDate(xyseries.getX(startIndex+1));
				if (!"".equals(date)) {
					canvas.drawText(date, points.get(2)
							- ((int) paintXText.measureText(date) >> 1), yTemp
							+ paintXText.getTextSize(), paintXText);
					showSelected(points.get(2),startIndex+1);
				}
				if (renderer.getXTextLabel(xyseries.getX(startIndex+1)) != null)
					setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex+1)));

				// Pair i, i+1 is point i / 2 and pair i-2, i-1 is the point before it; a segment
				// lying wholly above the top edge or wholly below the bottom edge gets no label.
				for (int i = 4; i < pointSize; i += 2) {
					if (points.get(i - 1) < 0 && points.get(i + 1) < 0) {
						continue;
					}
					// 折线两端点的坐标值高于屏幕高度或低于屏幕原点，都不予标注
					if (points.get(i - 1) > height
							&& points.get(i + 1) > height) {
						continue;
					}
					drawPoints = calculateDrawPoints(points
							.get(i - 2), points.get(i - 1), points.get(i),
							points.get(i + 1), height, width);
					date = getDate(xyseries.getX(startIndex+(i>>1)));
					if (!"".equals(date)) {
						canvas.drawText(date, drawPoints[2]- ((int) paintXText.measureText(date) >> 1), yTemp + paintXText.getTextSize(), paintXText);
						
						
						showSelected(drawPoints[2],(startIndex+(i>>1)));
						
					}
				}
			}


		
	}

	/**
	 * NaN, both infinities and Double.MAX_VALUE count as empty values.
	 */
	public boolean isNullValue(double value) {
		return Double.isNaN(value) || Double.isInfinite(value)
				|| value == Double.MAX_VALUE;
	}

	/**
	 * 绘制计步页面的x轴和中间的指示线
	 */
	private void onDrawAxesWALK(Canvas canvas) {
		// The axis sits two strip heights above the bottom; the vertical line at width / 2 is the
		// marker that showSelected tests against.
		yTemp = height - (heightBottom << 1);
		canvas.drawLine(0, yTemp, width, yTemp, paintAxes);
		canvas.drawLine( (width>>1), 0, width>>1, yTemp, paintLine);
	}
	/**
	 * 绘制底部的矩形和文字
	 */
	private void onDrawBottomData(Canvas canvas) {
		// The strip fills the last heightBottom pixels. The text baseline is set a quarter of the
		// text's full height (descent minus ascent) below the strip's middle, so the glyphs sit
		// near its centre.
		if (type == 0)
			return;
		yTemp = height - heightBottom;
		canvas.drawRect(0, yTemp, width, height, paintB);
		if(drawDirectLine){
			canvas.drawText(getCurrentDate(), xTextOffset,height - (heightBottom >> 1) + ((int)(paintBT.descent() - paintBT.ascent())>> 2), paintBT);
		}
		else
			canvas.drawText(getCurrentDate(), xTextOffset
				,height - (heightBottom >> 1) + ((int)(paintBT.descent() - paintBT.ascent())>> 2), paintBT);
			
	}

	/**
	 * Empty until setCurrentDate has run once.
	 */
	private String getCurrentDate() {
		return currentDate != null ? currentDate : "";
	}



	/**
	 * 绘制坐标轴的线和文字以及目标线的标签
	 */
	private void onDrawAxes(Canvas canvas) {
		// For non-analysis types, draws the axes and, 10 px left of the y axis, the unit at the
		// top, the max value at twice the text size and the min value 10 px above heightXAxes.
		if (type != 0) {
			yTemp = height - (heightBottom << 1);
			canvas.drawLine(0, yTemp, width, yTemp, paintAxes);
			// 绘制Y轴
			canvas.drawLine(xOffset, 0, xOffset, yTemp, paintAxes);
			canvas.drawText(getUnit(),xOffset - paintAxesText.measureText(getUnit()) - 10, paintAxesText.getTextSize(),paintAxesText);

			/** 绘制最大值 ***/ 
			canvas.drawText(getMaxV() + "",
					xOffset
							- paintAxesText
									.measureText(getMaxV() + "") - 10,
					((int) paintAxesText.getTextSize()) << 1,
					paintAxesText);

			/** 绘制最小值 */
			canvas.drawText(getMinV() + "",
					xOffset
							- paintAxesText
									.measureText(getMinV() + "") - 10,
					heightXAxes - 10, paintAxesText);

		}
		/** 设置目标标签 **/
		float ty = 0;
		float tag = 0;
		// A target of exactly 0 means no target is drawn. tag is the target's y on screen, and ty
		// puts the tag bitmap above the target text, with one text height plus 10 px between them.
		// bitmapTag must already have been loaded by setTarget.
		if (this.getTargetY() != 0) {
			tag = this.getYValue(this.getTargetY());
			ty = tag - bitmapTag.getHeight() - paintAxes.getTextSize() - 10;
			// Analysis mode maps values over the full height again before converting the target.
			// It then draws a dashed line between the inset margins and centres the bitmap and
			// text in the strip left of xOffsetAnalysis.
			if (type == 0) {
				yStart = 0;
				heightXAxes = height;
				tag = this.getYValue(this.getTargetY());
				ty = tag - bitmapTag.getHeight() - paintAxes.getTextSize() - 10;
				Path p = new Path();
				p.moveTo(xOffset + OFFSETLEFT, tag);
				p.lineTo(width - OFFSETRIGHT, tag);
				canvas.drawPath(p, paintDashLine);
				
				canvas.drawBitmap(bitmapTag, (int) (xOffsetAnalysis - bitmapTag.getWidth()) >> 1, ty, paintAxes);
				canvas.drawText(this.getTaget(),
						(int)(xOffsetAnalysis - paintAxes.measureText(this.getTaget())) >> 1, tag, paintAxes);
			}

			else {
				// The target line is drawn at alpha 153 of 255, then alpha is restored so later
				// drawing with paintAxes stays opaque.
				paintAxes.setAlpha(153);
				canvas.drawLine(xOffset, tag, width, tag, paintAxes);
				paintAxes.setAlpha(255);
				canvas.drawBitmap(
						bitmapTag,
						xOffset
								- ((int) (bitmapTag.getWidth() + paintAxes
										.measureText(this.getTaget())) >> 1)
								- 10, ty, paintAxes);
				canvas.drawText(this.getTaget(), xOffset
						- paintAxes.measureText(this.getTaget()) - 10, tag,
						paintAxes);
			}
		}

		// The average is labelled only if its y lies above the bitmap top ty or more than one text
		// height below the target line, which keeps it off the target label. With no target, ty
		// and tag stay 0, so it is hidden only when it falls within the top text height.
		if (type != 0) {
			float n = getYValue(avg);
			if (n < ty || n > tag + paintAxesText.getTextSize())
				canvas.drawText((avg + ""),
						xOffset - paintAxesText.measureText(avg + "") - 10, n,
						paintAxesText);
		}
	}

	private void setMarginBottom(int bottom) {
		this.marginB = bottom;
	}

	public int getMarginBottom() {
		return marginB;
	}

	private void setMarginTop(int top) {
		this.marginT = top;
	}

	public int getMarginTop() {
		return marginT;
	}

	/** 获取实际点在y轴的投影 */
	private float getYValue(float y) {
		// Linear map with max at yStart and min at yStart + heightXAxes. With min 50, max 100,
		// yStart 40 and span 400, the value 75 gives 40 + 400 × (-25) / (-50) = 240. When min
		// equals max the divisor is 0 and the result is not finite.
		return yStart + heightXAxes * (y - getMaxV())
				/ (getMinV() - getMaxV());
	}

	private int getMinV() {
		return min;
	}

	private int getMaxV() {
		return max;
	}

	private String getTaget() {
		return tagString;
	}

	private float getTargetY() {
		return tagY;
	}

	/**
	 * Stores the trend type, unit and target. The label uses "#.#", so 60.0 shows "60" and 62.4
	 * shows "62.4". Types 1 and 2 load their own tag drawable, and any other type keeps the bitmap
	 * loaded earlier. The tag is then scaled to 18 × 23 px, and onDrawAxes places it using that
	 * size.
	 */
	public void setTarget(int type, String unit, float target) {
		DecimalFormat df = new DecimalFormat("#.#");
		this.trendType = type;
		this.unit = unit;
		tagString = df.format(target);

		tagY = target;
		switch (type) {

		case 1:
			bitmapTag = BitmapFactory.decodeResource(getResources(),
					R.drawable.goal_weight);
			break;
		case 2:
			bitmapTag = BitmapFactory.decodeResource(getResources(),
					R.drawable.goal_fat);
			break;
		default:
			break;
		}
		bitmapTag = Bitmap.createScaledBitmap(bitmapTag, 18, 23, true);
	}

	/**
	 * 绘制X轴上的日期和刻度线
	 */
	private void drawXSpace(Canvas canvas) {
		// Needs the chart, its first series, points, renderer and xyseries; the analysis type
		// draws no dates. xLeft and xRight are reset to opposite extremes so setXLeftAndRight can
		// rebuild them from this frame's labels. The first scale line is drawn only when the first
		// point is right of the y axis.
		if (type == 0 || chart == null
				|| chart.getDataset() == null
				|| chart.getDataset().getSeriesAt(0) == null || points == null ||points.isEmpty()
				|| renderer == null||xyseries==null)
			return;
		// These flags are passed by value, so each helper works on its own copy.
		boolean hasDrawNextMonth = false, hasSetCurrentDate = false;
		String date = "";
		xLeft = width;
		xRight = 0;
		int pointSize = points.size();
		
		
		if(points.get(0)>xOffset)
		canvas.drawLine(points.get(0), yTemp, points.get(0), 0,
				paintScaleLine);
	
			if (points.size() < 4) {
				date = getDate(xyseries.getX(startIndex));
				if (!"".equals(date))
					canvas.drawText(date, points.get(0)
							- ((int) paintXText.measureText(date) >> 1), yTemp
							+ paintXText.getTextSize(), paintXText);
				// 添加判断条件,防止重复标识日期
				if (!hasSetCurrentDate && points.get(0)> xOffset && renderer.getXTextLabel(xyseries.getX(startIndex)) != null) {
						hasSetCurrentDate = true;
					setCurrentDate(renderer.getXTextLabel(xyseries
							.getX(startIndex)));
				}
			} else {
				if (drawDirectLine) {

					drawDirectText(canvas, pointSize, date, hasDrawNextMonth,
							hasSetCurrentDate);

				} else {
					drawCubicText(canvas, pointSize, date, hasDrawNextMonth,
							hasSetCurrentDate);

				}
			}


	}

	/**
	 * Labels only every multiple-th series index, and skips indices within multiple of the last
	 * one so they do not crowd the last point's label, which is drawn after the loop. With
	 * multiple 5 and last index 30, indices 0, 5, 10, 15 and 20 are labelled, and 25 is skipped
	 * because 25 + 5 ≥ 30. p2 is set at the top of each pass before any skip, so after the loop it
	 * holds the last point, whose x the final label uses. Unless TrendGroup.ISNOTCHANGEDATE is
	 * set, the group is then told that the left and right indices changed.
	 */
	private void drawCubicText(Canvas canvas, int pointSize, String date,
			boolean hasDrawNextMonth, boolean hasSetCurrentDate) {
		if (!hasSetCurrentDate && points.get(0)> xOffset
				&& renderer.getXTextLabel(xyseries.getX(startIndex + 1)) != null) {
			hasSetCurrentDate = true;
			setCurrentDate(renderer.getXTextLabel(xyseries
					.getX(startIndex + 1)));
		}
		int indexTheLast = xyseries.getList().size() - 1;
		for (int i = 0; i < pointSize; i += 2) {
			p2.setX(points.get(i));
			p2.setY(points.get(i + 1));
			int index = (startIndex + (i >> 1));
			if(index%multiple!=0||multiple+index>=indexTheLast||(p2.getX()>width))
				continue;
			if (p2.getX() >xOffset) {
				canvas.drawLine(p2.getX(), yTemp, p2.getX(), 0, paintScaleLine);
				date = getDate(xyseries.getX(startIndex + (i >> 1)));
				
				if (!"".equals(date)) {
					if (!hasSetCurrentDate) {
						hasSetCurrentDate = true;
						setCurrentDate(renderer.getXTextLabel(xyseries
								.getX(startIndex + (i >> 1))));
					}
					canvas.drawText(date,
							(p2.getX()
									- ((int) paintXText.measureText(date) >> 1)),
							yTemp + paintXText.getTextSize(), paintXText);

					setXLeftAndRight(p2.getX(), startIndex + (i >> 1));
				}
			}
		}
		if (points.get(pointSize -2) > xOffset&&points.get(pointSize -2)<=width) {
			date = getDate(xyseries.getX(startIndex + (points.size() >> 1) - 1));
			canvas.drawText(date,
					(p2.getX() - ((int) paintXText.measureText(date) >> 1)),
					yTemp + paintXText.getTextSize(), paintXText);
			canvas.drawLine(points.get(points.size() - 2), yTemp,
					points.get(points.size() - 2), 0,
					paintScaleLine);
			setXLeftAndRight(p2.getX(), startIndex + (points.size() >> 1) - 1);
		}
		if (!TrendGroup.ISNOTCHANGEDATE)
			trendGroup.slideOrZoomLeftRightIndexChange();
	}

	/**
	 * Labels every point: the first two directly when they are right of the y axis, the rest after
	 * clipping the segment from the previous point with calculateDrawPoints. The current date is
	 * taken from the first labelled point right of the axis. Scale lines go at each clipped
	 * previous x, and one more at the last point.
	 */
	private void drawDirectText(Canvas canvas, int pointSize, String date,
			boolean hasDrawNextMonth, boolean hasSetCurrentDate) {

		date = getDate(xyseries.getX(startIndex+0));
		if (!"".equals(date) && points.get(0)>xOffset) {
			// 第一个初始点
			canvas.drawText(date, points.get(0)
					- ((int) paintXText.measureText(date) >> 1), yTemp
					+ paintXText.getTextSize(), paintXText);
			if (!hasSetCurrentDate) {
				hasSetCurrentDate = true;
				setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex)));
			}
		}
		 date = getDate(xyseries.getX(startIndex+1));
		if (!"".equals(date)  && points.get(2)> xOffset) {
			canvas.drawText(date, points.get(2)
					- ((int) paintXText.measureText(date) >> 1), yTemp
					+ paintXText.getTextSize(), paintXText);
			if (!hasSetCurrentDate) {
				hasSetCurrentDate = true;
				setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex+1)));
			}
		}
		for (int i = 4; i < pointSize; i += 2) {
			if (points.get(i - 1) < 0 && points.get(i + 1) < 0) {
				continue;
			}
			// 折线两端点的坐标值高于屏幕高度或低于屏幕原点，都不予标注
			if (points.get(i - 1) > height && points.get(i + 1) > height) {
				continue;
			}
			// 由于屏幕高度限制，与两端点连线在屏幕的投影有出入，因此需要重新计算。
			drawPoints = calculateDrawPoints(
					points.get(i - 2), points.get(i - 1), points.get(i),
					points.get(i + 1), height, width);
			
			if (drawPoints[0] > xOffset) {

				canvas.drawLine(drawPoints[0], yTemp, drawPoints[0], 0,
						paintScaleLine);
			}
			date = getDate(xyseries.getX(startIndex+(i>>1)));
			if (!"".equals(date)) {
				
				if (!hasSetCurrentDate&&drawPoints[2]> xOffset) {
					hasSetCurrentDate = true;
					setCurrentDate(renderer.getXTextLabel(xyseries
							.getX(startIndex+(i>>1))));
				}
				canvas.drawText(date, drawPoints[2]
						- ((int) paintXText.measureText(date) >> 1), yTemp
						+ paintXText.getTextSize(), paintXText);

				// Labels are yyyyMMdd numbers, so dividing by 100 drops the day. For 12345678 that
				// gives 123456; comparing it with the current date's value decides whether a later
				// month starts here, and 123456 % 100 = 56 is the month shown. Only the first such
				// month is written, and only when it lies clear of the current date text in the
				// bottom strip.
				int tempDateInt = Integer.parseInt(renderer
						.getXTextLabel(xyseries.getX(startIndex+(i>>1))));

				if (currentDateInt/100<tempDateInt/100) {
					int m = tempDateInt / 100 % 100;
					String dateInterval = m + getResources().getString(R.string.notice21);
					if (!hasDrawNextMonth
							&& drawPoints[2] >  xTextOffset+ paintXText.measureText(getCurrentDate())
									+ ((int) paintBT.measureText(dateInterval) >> 1)) {
						hasDrawNextMonth = true;
						canvas.drawText(
								dateInterval,
								drawPoints[2]
										- ((int) paintBT.measureText(dateInterval) >> 1),
								height
										- (heightBottom >> 1)
										+ ((int) (paintBT.descent() - paintBT.ascent()) >> 2),
								paintBT);
					}
				}
			}
		}
		if (points.get(points.size() -2) > xOffset)
		canvas.drawLine(points.get(points.size() -2), yTemp,
				points.get(points.size() -2), 0,
				paintScaleLine);
	}

	public float getXLeft() {
		return xLeft;
	}

	public float getXRight() {
		return xRight;
	}

	public int getIndexLeft() {
		return indexLeft;
	}

	public int getIndexRight() {
		return indexRight;
	}

	/**
	 * Keeps the smallest x not left of the y axis and the largest x not past the width, each with
	 * its series index. It pushes both indices to trendGroup on every call, so trendGroup must be
	 * set. On a tie in x, the index from the later call wins.
	 */
	private void setXLeftAndRight(float x, int i) {
		// 设置折线图最左点和最右点在屏幕上的坐标
		if (x >= xOffset) {
			xLeft = Math.min(xLeft, x);
			if (xLeft == x) {
				indexLeft = i;
			}
		}
		if (x <= width) {
			xRight = Math.max(xRight, x);
			if (xRight == x) {
				indexRight = i;
			}
		}
			trendGroup.setIndexLeft(indexLeft);
			trendGroup.setIndexRight(indexRight);

	}

	/**
	 * Trend type 2 adds a bottom edge to the two vertical bounds at xOffsetAnalysis and at width
	 * minus OFFSETRIGHT.
	 */
	private void drawAnalyzeBoundsLine(Canvas canvas) {
		if (trendType == 2) {
			canvas.drawLine(xOffsetAnalysis, height, width - OFFSETRIGHT,
					height, paintAnalyze);
			canvas.drawLine(xOffsetAnalysis, 0, xOffsetAnalysis, height,
					paintAnalyze);
			canvas.drawLine(width - OFFSETRIGHT, 0, width - OFFSETRIGHT,
					height, paintAnalyze);

		} else {
			canvas.drawLine(xOffsetAnalysis, 0, xOffsetAnalysis, height,
					paintAnalyze);
			canvas.drawLine(width - OFFSETRIGHT, 0, width - OFFSETRIGHT,
					height, paintAnalyze);
		}
	}

	/**
	 * Parses the yyyyMMdd label into currentDateInt, which drawDirectText compares by month.
	 * Integer division already floors: for 12345678, /10000 gives 1234 as the year part and /100 %
	 * 100 gives 56 as the month part. Colour code 8 shows only the year, codes 6 and 7 show year
	 * and month, and other codes show year and month for direct lines or only the year otherwise.
	 * A non-numeric label throws NumberFormatException.
	 */
	private void setCurrentDate(String date) {
		int dateInt = Integer.parseInt(date);
		currentDateInt =dateInt;
		if (getTypeColor() == 8) {
			currentDate = (int) Math.floor(dateInt / 10000)
					+ getResources().getString(R.string.notice20);
		} else if(getTypeColor()==6||getTypeColor()==7){
			currentDate = (int) Math.floor(dateInt / 10000)
					+ getResources().getString(R.string.notice20)
					+ (int) Math.floor(dateInt / 100) % 100
					+ getResources().getString(R.string.notice21);
		}else{
			if (drawDirectLine)
				currentDate = (int) Math.floor(dateInt / 10000)
						+ getResources().getString(R.string.notice20)
						+ (int) Math.floor(dateInt / 100) % 100
						+ getResources().getString(R.string.notice21);
			else
				currentDate = (int) Math.floor(dateInt / 10000)
						+ getResources().getString(R.string.notice20);
		}
	}

	/**
	 * Turns the renderer's yyyyMMdd label for an x value into short text according to walkT. In
	 * mode 6 and the default, today's date becomes "今天", direct lines keep only the day (12345678
	 * % 100 = 78), and cubic lines use the "d" or "M月d日" pattern. Mode 7 shows the week's first
	 * and last day unless the week flag is 0, and mode 8 shows the month without a leading zero
	 * unless the month flag is 0. A missing label gives "", which callers treat as nothing to
	 * draw.
	 */
	private String getDate(double positionX) {
		String date = renderer.getXTextLabel(positionX);
		if (date != null) {
			
			switch (walkT) {
			case 6:
				if (date.equals(DateUtils.changeTimeStampToFormatTime(
						System.currentTimeMillis(), "yyyyMMdd"))) {
					date = "今天";
				} else if (drawDirectLine) {
					date = Long.parseLong(date) % 100 + "";
				} else {
					date = DateUtils.formatLongDate(Long.valueOf(date), "d");
				}

				break;
			case 7:
				long displayDateTimeStamp=  DateUtils.changeStringToTimestamp(date, "yyyyMMdd");
				if(DateUtils.getWeekFlagByTimestamp(displayDateTimeStamp)==0){
					date="本周";
				}else{
					long[] timestampArray= DateUtils.getWeekStartTimeAndEndTimeByTimeStamp(displayDateTimeStamp);
					date=DateUtils
							.changeTimeStampToFormatTime(timestampArray[0], "d")
							+ "-"
							+ DateUtils.changeTimeStampToFormatTime(
									timestampArray[1], "d日");
				}
				break;
			case 8:
				long displayDateTimeStamp2=DateUtils.changeStringToTimestamp(date, "yyyyMMdd");
				if(DateUtils.getMonthFlagByTimeStamp(displayDateTimeStamp2)==0){
					 date="本月";
				 }else{
					 date=DateUtils.changeTimeStampToFormatTime(displayDateTimeStamp2, "MM月");
					 // 去掉月份的前导零
					 if (date.startsWith("0"))
						 date=date.substring(1);
				 }
				break;	
			default:

				if (date.equals(DateUtils.changeTimeStampToFormatTime(
						System.currentTimeMillis(), "yyyyMMdd"))) {
					date = "今天";
				} else if (drawDirectLine) {
					date = Long.parseLong(date) % 100 + "";
				} else {

					date = DateUtils.formatLongDate(Long.valueOf(date), "M月d日");
				}
				break;
			}
		} else {

			date = "";
		}
		return date;
	}

	/**
	 * Moves each end of a segment that lies above or below the view onto the edge it crosses,
	 * along the segment's own line. If that crossing is left of 0 or right of screenWidth, the end
	 * goes instead to the line's y at that side. With p1 (0, 600), p2 (100, 400) and height 500, k
	 * = -2 and p1 becomes (50, 500), since 600 - 2 × 50 = 500. Both ends are computed from p1 and
	 * k, which works because they lie on the same line.
	 */
	private static float[] calculateDrawPoints(float p1x, float p1y,
			float p2x, float p2y, int screenHeight, int screenWidth) {
		float drawP1x = p1x;
		float drawP1y = p1y;
		float drawP2x = p2x;
		float drawP2y = p2y;

		if (p1y > screenHeight) {
			float k = (p2y - p1y) / (p2x - p1x);
			// x在屏幕上高度为screenHeight时的值
			drawP1x = (screenHeight - p1y + k * p1x) / k;
			drawP1y = screenHeight;
			// 但如果刚好超出屏幕的左右边界则取边界值
			if (drawP1x < 0) {
				float x = 0;
				drawP1y = p1y - k * p1x;
				drawP1x = x;
			} else if (drawP1x > screenWidth) {
				float x = screenWidth;
				drawP1y = k * x + p1y - k * p1x;
				drawP1x = x;
			}
		} else if (p1y < 0) {
			float k = (p2y - p1y) / (p2x - p1x);
			// x在屏幕上高度为0时的值
			drawP1x = (0 - p1y + k * p1x) / k;
			drawP1y = 0;
			// 但如果刚好超出屏幕的左右边界则取边界值
			if (drawP1x < 0) {
				float x = 0;
				drawP1y = p1y - k * p1x;
				drawP1x = x;
			} else if (drawP1x > screenWidth) {
				float x = screenWidth;
				drawP1y = k * x + p1y - k * p1x;
				drawP1x = x;
			}

		}

		if (p2y > screenHeight) {
			float k = (p2y - p1y) / (p2x - p1x);
			// x在屏幕上高度为screenHeight时的值
			drawP2x = (screenHeight - p1y + k * p1x) / k;
			drawP2y = screenHeight;
			// 但如果刚好超出屏幕的左右边界则取边界值
			if (drawP2x < 0) {
				float x = 0;
				drawP2y = p1y - k * p1x;
				drawP2x = x;
			} else if (drawP2x > screenWidth) {
				float x = screenWidth;
				drawP2y = k * x + p1y - k * p1x;
				drawP2x = x;
			}
		} else if (p2y < 0) {
			float k = (p2y - p1y) / (p2x - p1x);
			// x在屏幕上高度为0时的值
			drawP2x = (0 - p1y + k * p1x) / k;
			drawP2y = 0;
			// 但如果刚好超出屏幕的左右边界则取边界值
			if (drawP2x < 0) {
				float x = 0;
				drawP2y = p1y - k * p1x;
				drawP2x = x;
			} else if (drawP2x > screenWidth) {
				float x = screenWidth;
				drawP2y = k * x + p1y - k * p1x;
				drawP2x = x;
			}
		}

		return new float[] { drawP1x, drawP1y, drawP2x, drawP2y };

	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	private String getUnit() {
		return unit;
	}

	/**
	 * setMin floors and setMax ceils, and each recomputes avg from both, so call order does not
	 * matter: 49.6 and 100.2 give 49 and 101, and avg is 150 >> 1 = 75.
	 */
	public void setMin(float min) {
		this.min = (int) Math.floor(min);
		avg = (this.min + this.max) >> 1;
	}

	public void setMax(float max) {
		this.max = (int) Math.ceil(max);
		avg = (this.min + this.max) >> 1;
	}

	private int width;

	/**
	 * Layout callbacks can fire before the view has a size, so the work waits for a positive
	 * height. It then fixes the x offsets and sets heightXAxes to the room between yStart and the
	 * axis, two strip heights above the bottom. The listener is removed afterwards, so later size
	 * changes are not tracked.
	 */
	public void onGlobalLayout() {
		height = getHeight();
		width = getWidth();
		if (height > 0) {
			setXSpace();

			heightXAxes = height - (heightBottom << 1) - yStart;
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
			invalidate();
		}
	}

	private void setXSpace() {
		// The y axis and the bottom strip text share an x of 0.6 × width / 7.4, about 87.6 px for
		// width 1080; the analysis frame starts OFFSETLEFT further right.
		xOffset = width / 7.4f *0.6f;
		xTextOffset = width / 7.4f *0.6f;
		xOffsetAnalysis = xOffset+OFFSETLEFT ;
	}

	/**
	 * drawGap converts the chart's left inset into x units: the render x range times left, divided
	 * by right minus left. When the renderer's axis range does not cover the render range widened
	 * by that gap on both sides, multiple is recomputed from the given span, so 0 to 14 gives 2.
	 * The bounds are stored either way.
	 */
	public void setSpace(double space, double space2) {
		CubicLineChartElneria ccp = chart;
		double drawGap = Math.abs((ccp.getRenderXMax() - ccp.getRenderXMin())
				* ccp.getLeft()
				/ (ccp.getRight() - ccp.getLeft()));
		if (!(renderer.getXAxisMin() <= (ccp.getRenderXMin() - drawGap) && renderer
				.getXAxisMax() >= (ccp.getRenderXMax() + drawGap)))
			
			multiple = (int) Math.ceil((space2 - space) / 7);
		setXBounds(space, space2);
	}

	public void setXBounds(double min, double max) {
		xMin = min;
		xMax = max;
	}

	public void setRender(XYMultipleSeriesRenderer renderer) {
		this.renderer = renderer;
	}

	public void setAxesColor(int color) {
		if (paintAxes != null)
			paintAxes.setColor(color);
		if (paintDashLine != null)
			paintDashLine.setColor(color);
	}

	public void setxOffset(float x) {

		this.xOffset = x;
	}

	public void setPoints(List<Float> points) {
		this.points = points;
	}

	public void setDrawDirectLine(boolean b) {
		drawDirectLine = b;

	}

	public void setStartIndex(int i) {
		this.startIndex = i;

	}

	public void setXYSeries(XYSeries series) {
		this.xyseries = series;
	}

	public void setViews(TextView tvK, TextView tvB, TextView tvM) {
		this.tvK = tvK;
		this.tvB = tvB;
		this.tvM = tvM;
	}

	public void setTrendGroup(TrendGroup trendGroup) {
		this.trendGroup = trendGroup;
	}

	/**
	 * Clears the points list and the listPDE map themselves, not just the references, so callers
	 * sharing them see them empty, and recycles the tag bitmap. Paints, views and the chart are
	 * nulled, so the view must not be drawn or given data after this.
	 */
	public void release()
	{
		if(points!=null)
			points.clear();
		points=null;
		xyseries=null;
		trendGroup=null;
		if(listPDE!=null)
			listPDE.clear();
		listPDE=null;
		p1=null;
		p2=null;
		p3=null;
		paintB=null;
		paintBT=null;
		paintAxes=null;
		paintAxesText=null;
		paintAnalyze=null;
		paintScaleLine=null;
		paintXText=null;
		paintDashLine=null;
		path=null;
		if(bitmapTag!=null)
			bitmapTag.recycle();
		bitmapTag=null;
		renderer=null;
		chart=null;
		paintLine=null;
		tvK=null;
		tvB=null;
		tvM=null;
	}

	/**
	 * Tag image drawn beside the target line; loaded and scaled by setTarget.
	 */
	private Bitmap bitmapTag;
}
