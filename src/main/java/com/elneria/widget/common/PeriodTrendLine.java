/*
 * Draws a four-column trend line for weight, fat or muscle values, with one hollow circle per
 * column and each value printed above its point. setWeight keeps up to four nonzero values and
 * calls invalidate. Each onDraw then picks colors from changeType, lays out the column and row
 * grid in initXY, and maps values to heights in getFinalY. Columns with no value are placed on the
 * left and drawn in a lighter color. Values are ordered by their position, and the highest
 * position goes to the rightmost column.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.model.trend.TrendValue;
import com.elneria.utils.ModUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 曲线对比图
 *          。
 *    。      |      。
 *   / \    。  \    /  \  。
 *</> /   \  /  \。/    \/    \
 * weight fat muscle
 */
public class PeriodTrendLine extends View {

	private Context mContext;
	private Paint mPaint;

	/**
	 * 所有的点都画一个空心的背景色背景
	 */
	private Paint mConverpaint;

	private int mCircleRadius;
	private int mCircleLastRadius;
	private int mCircleColor;
	/**
	 * Lighter color used for segments and circles in columns that have no value.
	 */
	private int mCircleColorAlpha;
	private int mCircleStrokeWidth;// 边框粗细

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	/**
	 * 0-weight 1-fat 2-muscle
	 */
	private int changeType;

	private Paint mTextpaint;

	private int mWidth;
	private int mHeight;

	/**
	 * Holds at most four values, set by setWeight; getFinalY rounds these objects' values in place
	 * on every draw.
	 */
	private ArrayList<TrendValue> mWeight;
	private ArrayList<Point> mPoint;
	private int[] x; // 四个原点的x坐标
	/**
	 * Four evenly spaced rows: the largest value maps to y[0] and the smallest to y[3].
	 */
	private int[] y;

	/**
	 * Final vertical position of each of the four columns, filled by getFinalY.
	 */
	private float[] mY;
	private int todayTextSize;
	private int littleTextSize;

	private Float mMinWeight;
	private Float mMaxWeight;

	/**
	 * Sorts by position, highest first, so the first element lands in column 3 and later ones move
	 * left.
	 */
	private Comparator<TrendValue> comparator = new Comparator<TrendValue>() {

		@Override
		public int compare(TrendValue lhs, TrendValue rhs) {
			if(lhs.getPosition() - rhs.getPosition() > 0)
			{
				return -1;
			}
			return 1;
		}
	};

	private Comparator<Point> maxCom = new Comparator<Point>() {

		@Override
		public int compare(Point lhs, Point rhs) {
			if (lhs.y < rhs.y) {
				return 1;
			}
			if (lhs.y == rhs.y && lhs.x > rhs.x) {
				return 1;
			}
			return -1;
		}
	};

	private Comparator<Point> minCom = new Comparator<Point>() {

		@Override
		public int compare(Point lhs, Point rhs) {
			if (lhs.y < rhs.y) {
				return 1;
			}
			if (lhs.y == rhs.y && lhs.x < rhs.x) {
				return 1;
			}
			return -1;
		}
	};

	public PeriodTrendLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init( context);

	}

	public PeriodTrendLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PeriodTrendLine(Context context) {
		super(context);
		init(context);
	}

	public int[] getCircleX(){
		return x;
	}

	private void init(Context context) {
		mContext = context;
		mPaint = new Paint();
		mConverpaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mCircleColor = context.getResources().getColor(R.color.trend_text);
		mCircleColorAlpha = Color.parseColor("#F0DDD2");
		mPaint.setColor(mCircleColor);
		mCircleRadius = ModUtils.dip2px(context, 2);
		mCircleLastRadius = ModUtils.dip2px(context, 2);
		mCircleStrokeWidth = ModUtils.dip2px(context, 1);
		mPaint.setStrokeWidth(mCircleStrokeWidth);
		mConverpaint.setColor(context.getResources().getColor(R.color.tool_bg));
		mConverpaint.setAntiAlias(false);
		mWeight = new ArrayList<TrendValue>();
		mPoint = new ArrayList<PeriodTrendLine.Point>();
		mTextpaint = new Paint();
		mTextpaint.setColor(mCircleColor);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
		mTextpaint.setTypeface(typeFace);
		mTextpaint.setAntiAlias(true);
		todayTextSize = ModUtils.sp2px(mContext, 12f);
		littleTextSize = ModUtils.sp2px(mContext, 12f);

	}

	/**
	 * Rebuilds the grid from the current size on every draw. Example: width 400, last radius 4,
	 * stroke 2 and sample text width 60 give a step of (400-8-4-60)/3 = 109, so x = 34, 143, 252,
	 * 361. The usable height is first reduced by one text line plus 10dp.
	 */
	private void initXY() {
		mTextpaint.setTextSize(todayTextSize);
		mWidth = getWidth();
		mHeight = getHeight();
		Rect rect = new Rect();
		mTextpaint.getTextBounds("55.5 %", 0, 6, rect);
		int textHeight = rect.height();
		int textWidth = rect.width();
		mHeight -= (textHeight+mCircleStrokeWidth+ModUtils.dip2px(mContext, 10));
		int a = (mWidth-mCircleLastRadius-mCircleLastRadius - mCircleStrokeWidth*2 - textWidth) / 3;
		x = new int[4];
		int temp = textWidth / 2 +mCircleLastRadius ;
		for (int i = 0; i < x.length; i++) {
			x[i] = temp;
			temp += a;
		}
		int b = (mHeight - mCircleLastRadius-mCircleLastRadius - mCircleStrokeWidth*2 ) / 3;
		y = new int[4];
		temp = mCircleLastRadius +3*mCircleStrokeWidth + textHeight + ModUtils.dip2px(mContext, 5);
		for (int i = 0; i < y.length; i++) {
			y[i] = temp;
			temp += b;
		}
		mY = new float[4];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Colors are chosen again on every draw, so changing changeType takes effect on the next
		// invalidate; any unknown type falls through to the fat colors.
		switch (changeType) {
			case 0:{
				mCircleColor = mContext.getResources().getColor(R.color.profile_weight_linecolor);
				mCircleColorAlpha = Color.parseColor("#00AFF0");
				mTextpaint.setColor(mContext.getResources().getColor(R.color.card_weight_text));
			}
			break;
			case 2: {
				mCircleColor = mContext.getResources().getColor(R.color.profile_muscle_linecolor);
				mCircleColorAlpha = Color.parseColor("#6486EA");
				mTextpaint.setColor(mContext.getResources().getColor(R.color.card_weight_text));
			}
			break;
			default:
			case 1: {
				mCircleColor = mContext.getResources().getColor(R.color.profile_fat_linecolor);
				mCircleColorAlpha = Color.parseColor("#FABE50");
				mTextpaint.setColor(mContext.getResources().getColor(R.color.card_weight_text));
			}
			break;
		}
		// initXY must run first because it allocates mY and sets y, and getFinalY reads both.
		initXY();
		getFinalY(mWeight);
		mPoint.clear();
		for (int i = 0; i < 4; i++) {
			mPoint.add(new Point(x[i], mY[i]));
		}
		int week = mWeight.size();
		// With two values, n is 2, so segments 0 and 1 use the light color and segment 2 uses the
		// full color.
		int n = 4 - week;// 没有值的部分用浅色画
		for (int i = 0; i < 3; i++) {
			if (n-- > 0)
				mPaint.setColor(mCircleColorAlpha);
			else
				mPaint.setColor(mCircleColor);
			canvas.drawLine(x[i], mY[i], x[i + 1], mY[i + 1], mPaint);
		}
		int n1 = 4 - week;
		for (int i = 0; i < 4; i++) {
			if (n1-- > 0) {
				mPaint.setColor(mCircleColorAlpha);
			}
			else
				mPaint.setColor(mCircleColor);
			// The rightmost circle uses mCircleLastRadius only when at least one value exists.
			if(i == 3 && week>0) {
				canvas.drawCircle(x[i], mY[i], mCircleLastRadius, mPaint);
			}else {
				canvas.drawCircle(x[i], mY[i], mCircleRadius, mPaint);
			}
		}
		mConverpaint.setStyle(Paint.Style.FILL);
		// Fills each circle with the background color so the stroked circle looks hollow.
		for (int i = 0; i < 4; i++) {
			if(i == 3 && week>0) {
				canvas.drawCircle(x[i], mY[i], mCircleLastRadius - mCircleStrokeWidth / 2f, mConverpaint);
			}else {
				canvas.drawCircle(x[i], mY[i], mCircleRadius - mCircleStrokeWidth/ 2f, mConverpaint);
			}
		}
		mConverpaint.setStyle(Paint.Style.STROKE);
		mConverpaint.setStrokeWidth(mCircleStrokeWidth);
		// Draws a background-colored ring just outside each circle, separating the marker from the
		// line that runs through it.
		for (int i = 0; i < 4; i++) {
			if(i == 3 && week>0) {
				canvas.drawCircle(x[i], mY[i], mCircleLastRadius + mCircleStrokeWidth, mConverpaint);
			}else {
				canvas.drawCircle(x[i], mY[i], mCircleRadius +mCircleStrokeWidth, mConverpaint);
			}
		}
		// Sorts a copy of the values the same way getFinalY does, so label i sits over column 3 -
		// i, matching its point.
		ArrayList<TrendValue> listTemp = new ArrayList<TrendValue>(mWeight);
		Collections.sort(listTemp);
		Collections.sort(listTemp, comparator);
		//绘制每个点的值

		for (int i = 0; i < listTemp.size(); i++) {
			String last = "";
			String lastUnit = "";
			if(changeType == 0) {
				last = String.valueOf(getFloat((listTemp.get(i).getValue())));
				lastUnit = " kg";
			}else {
				last = String.valueOf(getFloat((listTemp.get(i).getValue())));
				lastUnit = " %";
			}
			mTextpaint.setTextSize(todayTextSize);
			int textWidth = getTextWidth(last);
			int textWidthPoint = getTextWidth(lastUnit);
			// The value and unit are placed so the pair sits centred over x[p].
			int p = 3 - i;
			canvas.drawText( last, x[p] - textWidth / 2 - textWidthPoint / 2, mY[p] - mCircleLastRadius - mCircleStrokeWidth*2 -  ModUtils.dip2px(mContext, 3), mTextpaint);
			mTextpaint.setTextSize(ModUtils.sp2px(mContext, 10f));
			canvas.drawText(lastUnit, x[p] + textWidth / 2 - textWidthPoint / 2, mY[p] - mCircleLastRadius- mCircleStrokeWidth*2 -  ModUtils.dip2px(mContext, 3), mTextpaint);
		}
	}

	private int getTextWidth(String text) {
		Rect rect = new Rect();
		mTextpaint.getTextBounds(text, 0, text.length(), rect);
		int textWidth = rect.width();
		return textWidth;
	}

	/**
	 * Values whose integer part is zero are removed from the caller's list itself before up to the
	 * first four are copied, and a null list leaves the chart empty.
	 */
	public void setWeight(ArrayList<TrendValue> list) {
		mWeight.clear();
		if (list == null)
			return;
		Iterator<TrendValue> iterator = list.iterator();
		while (iterator.hasNext()) {
			// The cast truncates, so a value of 0.7 is also dropped.
			if ((int) iterator.next().getValue() == 0) {
				iterator.remove();
			}
		}
		if (list.size() > 4) {
			mWeight.addAll(list.subList(0, 4));
		} else {
			mWeight.addAll(list);
		}
		invalidate();
	}

	/**
	 * Converts values to column heights. With zero or one value, or when the rounded minimum and
	 * maximum are equal, all four points sit on one flat line at half the view height.
	 */
	private void getFinalY(ArrayList<TrendValue> ay) {
		resetY();
		// Uses the full view height, not the reduced mHeight from initXY.
		int halfHeight = getHeight() / 2;
		for(int i = 0; i < ay.size(); i++){
			float value = getFloat(ay.get(i).getValue());
			ay.get(i).setValue(value);
		}
		if (ay.size() == 0) {
			for (int i = 0; i < 4; i++)
				mY[i] = halfHeight;
			return;
		}
		if (ay.size() == 1) {
			for (int i = 0; i < 4; i++) {
				mY[i] =halfHeight;
			}
			return;
		}
		ArrayList<TrendValue> tempAy = new ArrayList<TrendValue>(ay);
		Collections.sort(tempAy);
		mMinWeight = tempAy.get(0).getValue();
		mMaxWeight = tempAy.get(tempAy.size() - 1).getValue();
		if(getFloat(mMinWeight) == getFloat(mMaxWeight))
		{
			for (int i = 0; i < 4; i++) {
				mY[i] = halfHeight;
			}
			return;
		}
		Collections.sort(tempAy, comparator);
		int count = 3;
		float temp_a = 0;
		for (TrendValue a : tempAy) {
			// Linear map from value to row range. Example: max 60, min 50, y[0] 20 and y[3] 110
			// give 20 + (60-55)/10*90 = 65 for a value of 55.
			temp_a = y[0] + (mMaxWeight -  a.getValue()) / (mMaxWeight - mMinWeight) * (y[3] - y[0]);
			mY[count--] = temp_a;
		}
		// Columns left of the first value repeat that value's height, truncated to an int, so the
		// light part of the line is flat.
		while (count >= 0) {
			mY[count--] = (int) temp_a;
		}
	}

	private void resetY() {
		for (int i = 0; i < 4; i++) {
			mY[i] =0;
		}
	}

	/**
	 * Holds one plotted coordinate; mPoint is rebuilt from x and mY on each draw.
	 */
	class Point {
		float x;
		float y;

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * 四舍五入保留一位小数
	 */
	private float getFloat(float b) {
		// BigDecimal keeps the float's exact binary value before rounding; for example, 55.25f is
		// exact and becomes 55.3.
		return new BigDecimal(b).setScale(1, RoundingMode.HALF_UP).floatValue();
	}
}
