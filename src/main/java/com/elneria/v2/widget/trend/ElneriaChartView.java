/*
 * Draws a horizontally scrollable trend chart with one series, or two stacked series, as lines
 * with gradient fills or as bars, plus y scales, x labels, dashed grid lines, goal lines and
 * corner texts. The layout comes from the attached renderer and the measured width and height.
 * Callers set a renderer, add values with addValues (each array is stored reversed), then run
 * initOffsetValue or refreshChart to derive pixel geometry; onDraw then calls drawKeDu, which
 * walks indices right to left from the scroll offset mScrollDistance. Scroll and fling gestures
 * change that offset through the fling runnable. On finger up, scrollIntoSlots snaps to page
 * boundaries and reports page and neighbour indices to the two listener interfaces.
 */
package com.elneria.v2.widget.trend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.elneria.R;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexEntityWeekAVG;
import com.elneria.v2.domain.Item;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.StepEntity;
import com.elneria.v2.model.trend.Trend;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.MathUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.widget.numberSelectView.Fling9Runnable;
import com.elneria.widget.numberSelectView.IFlingRunnable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/***
 * 图表控件
 */
@SuppressLint({ "NewApi", "Recycle" })
public class ElneriaChartView extends View implements OnGestureListener,
		IFlingRunnable.FlingRunnableView {
	//小数点规范
	private static final DecimalFormat sDecimalFormat = new DecimalFormat("0.0");
	// Series-1 values in reverse order of each array passed to addValues, so index 0 is the slot
	// nearest the right edge at zero scroll. Only values above 0 are plotted; padding and empty
	// days are stored as -1.
	private ArrayList<Float> yValues = new ArrayList<Float>();
	// Series-2 values, indexed like yValues. drawKeDu reads it at every visible index while
	// showTowAxis is set, so in two-axis mode it has to be as long as yValues.
	private ArrayList<Float> yValues2 = new ArrayList<Float>();
	// Data items aligned with yValues indices, with null for padding slots. Used for the
	// split-line search, mode-2 grid indices, bar colours and the getCurrent* lookups.
	private ArrayList<Item> timeStampList = new ArrayList<Item>();
	// Appended reversed, like yValues, so a label index equals its value index; drawScaleValue
	// skips indices past its size.
	private ArrayList<String> xScaleStr = new ArrayList<String>(); // 01 15 2015的格式
	private ArrayList<String> xScaleStr2 = new ArrayList<String>(); // 第二行坐标刻度
	// Tick values built by initOffsetValue, which only appends to this list; clearArrayData and
	// release are what empty it.
	private ArrayList<Float> yScaleValue = new ArrayList<Float>(); // 刻度值
	private ArrayList<Float> yScaleValue2 = new ArrayList<Float>(); // 刻度值
	// Rebuilt each frame in drawKeDu: maps a yValues index to its screen point, including
	// neighbours just off screen. drawPoint and the long-press lookup read it.
	private LinkedHashMap<Integer, PointF> linePointsMap; // 避免重复绘制时，重复计算坐标位置
	private LinkedHashMap<Integer, PointF> linePointsMap2; // 避免重复绘制时，重复计算坐标位置
	// Page number to the first index after that page's padding slots, recorded by addValues;
	// getWeenEndDayPx reads the entry for currentPage.
	private LinkedHashMap<Integer, Integer> pageStartMidEndIndexMap = new LinkedHashMap<Integer, Integer>();

	// Screen y bounds of each plot row: the max values are the top edge (smaller y) and the min
	// values are the baseline. In two-axis mode row 2 starts where row 1 ends.
	private float maxY_px, maxY_px2, minY_px, minY_px2;
	private float px_per_unit_y_scale; // 数据放大10倍时（0.1为单位）每个单位对应的像素
	private float px_per_unit_y_scale2; // 数据放大10倍时（0.1为单位）每个单位对应的像素
	private Paint scalePaint;
	private Paint xyLinePaint; // xy粗线画笔
	private Paint dashPaint, linePaint, fillPaint;
	private Paint barPaint = new Paint();
	private Paint paddingLeftPaint = new Paint(); // 计算左边刻度字符串长度
	// Drawing places slot i at about mWidth - mScrollDistance - scaleValueOffect_x - i*xUnit, so a
	// more negative offset brings higher indices into view. onScroll keeps it within
	// mMinScrollX..mMaxScrollX.
	private float mScrollDistance = 0;// 实计算滚动距离(<0) 往左滑(显示右边(新点)数据为负)
	private Scroller mScroller = null;
	private GestureDetector mGestureDetector;
	private IFlingRunnable mFlingRunnable;
	private float mWidth, mHeigh;

	private Path gridPath = new Path();
	private Path linePath = new Path();
	private Path linePath2 = new Path();
	private Path fillPath = new Path();
	private Path fillPath2 = new Path();
	private int xMove;
	private int yMove;

	private int mLastEventX;
	private int mLastEventY;
	// Set by onPageChangeUp from the scroll offset divided by the page width.
	private int currentPage = 0; // 从右到左向（负向）移动
	private boolean isLongClick = false; // 是否处于长按中
	private int currentIndex = -1;
	private LinearGradient mLinearGradient; // 线上边阴影渐变色
	private LinearGradient mLinearGradient2; // 线上边阴影渐变色
	// 0 means no split index was found; addValues searches only while it is still 0.
	private int drawSplitLineIndex = 0; // 画分割线
	// Same vertices as linePath, kept in a list so drawFillPointDown can close them into a polygon
	// down to the baseline.
	private LinkedList<PointF> fillLinkedList = new LinkedList<PointF>();
	private LinkedList<PointF> fillLinkedList2 = new LinkedList<PointF>();
	// Indices whose day-of-month string is in PORTMONTHDATE; in portrait mode 2, grid lines are
	// drawn only at these indices.
	private LinkedList<Integer> monthXgrigIndexList = new LinkedList<Integer>();

	private ElneriaChartViewRenderer renderer; // 策略模式
	private OnElneriaChartListener onElneriaChartListener;
	private boolean mToLeft; // 往左滑动
	private boolean mIsFirstScroll;

	private float paddingLeft = 0f; // 左边刻度显示的空白像素
	private float xUnit;// 每个x轴刻度间隔px  每一页动态计算的值
	private float xStrUnit; // 刻度像素点（每个x scale str刻度值间隔）
	private int maxPage;
	// Set from the rightmost visible index during drawing; passed to ChartHelper.resetData when
	// the configuration changes.
	private int lastRightIndex = 0;
	private float mMaxScrollX; // 往右滑动为0 最小0
	private float mMinScrollX; // 往右滑动越大距离越远（负数越大距离越远）
	// Half of xUnit; subtracting it centres each point inside its slot instead of on the slot
	// edge.
	private float scaleValueOffect_x;

	// Deducted once from the first scroll step so the slop needed to start a drag does not jump
	// the chart.
	private final int mTouchSlop;
	private int todayValueIndex; // 横屏时，当前选中的index
	private ForwardListener mOnGoingListener;
    
	private float yAxisFirst; // 刻度偏移的第一个Y轴值
	// Page width in pixels, set lazily in onPageChangeUp to mWidth - paddingLeft.
	private int pagePx; // 一整页的像素
	private ChartHelper mChartHelper;


	// Chart events: onUp on finger up or cancel; onLongClick with the picked index and point, or
	// -1 and null when the press ends; onPageChange from onPageChangeUp.
	public interface OnElneriaChartListener {
		public void onUp();

		public void onScrollDistanceChange(float scrollDistance);

		public void onLongClick(int index, PointF point);

		public void onPageChange(int page);
	}


	
	/**
	 * 向前或者向后翻页
	 */
	public interface ForwardListener {
		/**
		 * Called from checkNextAndPrePointLand, which passes page, first data index past the
		 * visible range, the today index twice, and the nearest data index before it.
		 */
		public void onLand(int page,int inPageFirstIndex,int inPageLastIndex, int todayIndex,
				int dirIndex);

		/**
		 * Called while drawing in portrait once no fling runs: the second argument is a data index
		 * at or past the left edge or -1, the third is the leftmost drawn index.
		 */
		public void onPort(int page,int inPageFirstIndex,int inPageLastIndex);
	}


	
	
	/***
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public ElneriaChartView(Context context, AttributeSet attrs) {
		// The width comes from attributes instead of measurement: a dimension resource if
		// layout_width references one, otherwise the screen size minus resource-referenced
		// margins.
		super(context, attrs);
		ElneriaLog.e("context",
				"view oncreante-----------"
						+ Arrays.toString(ScreenUtils.getScreenSize(context)));

		// 屏幕宽度or滚动宽度(应变屏幕)
		int val = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "layout_width",
				-1);
		// getAttributeResourceValue returns the -1 default when the attribute is not a resource
		// reference, e.g. match_parent or a literal size.
		if (val > 0) {
			// 具体大小
			mWidth = getResources().getDimensionPixelSize(val);
		} else {
			float marginLeft = 0;
			val = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android",
					"layout_marginLeft", -1);
			if (val > 0) {
				marginLeft = context.getResources().getDimensionPixelSize(val);
			}

			float marginRight = 0;

			val = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android",
					"layout_marginRight", -1);
			if (val > 0) {
				marginRight = context.getResources().getDimensionPixelSize(val);
			}
			//获取当前的屏幕方向
			boolean isVertical = ChartHelper.isPortrait(getContext());
			// Uses element 0 of getScreenSize in portrait and element 1 otherwise; context must be
			// an Activity here because of the cast.
			if (isVertical) /* 竖屏 */
			{
				mWidth = ScreenUtils.getScreenSize((Activity) context)[0]
						- marginLeft - marginRight;
			} else {
				mWidth = ScreenUtils.getScreenSize((Activity) context)[1]
						- marginLeft - marginRight;
			}
		}

		// 获取chartview宽高度
		val = attrs
				.getAttributeResourceValue(
						"http://schemas.android.com/apk/res/android",
						"layout_height", R.dimen.chartview_heigh);
		mHeigh = context.getResources().getDimensionPixelSize(val);

		mScroller = new Scroller(context, new AccelerateInterpolator());
		setFocusable(true);
		/***
		 * 获取TouchSlop值：手指移动超过这个距离才认为是滑动
		 * */
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The view implements FlingRunnableView (trackMotionScroll, scrollIntoSlots, getMinX,
		// getMaxX) and is handed to the runnable that animates scroll distances.
		mFlingRunnable = new Fling9Runnable(this, 150);
		// Placeholder bound; addValues replaces it with a value of zero or less.
		mMinScrollX = mWidth;
	}

	// x of the y-axis line, stored during drawing when drawYAxis is on; 0 before the first such
	// draw.
	public float getYAxis() {
		return yAxisFirst;
	}

	// Derives every pixel measure from renderer, mWidth and mHeigh, and creates paints and
	// gradients; renderer must be set first. In landscape it reads yValues.size(), so the scroll
	// range is only right if data was added before.
	public void initOffsetValue() {
		paddingLeftPaint.setTextSize(renderer.yScaleTextSize); // y轴刻度字符串大小
		// Left gutter = width of maxY as text plus two tick widths; e.g. maxY 120 measures "120".
		paddingLeft = paddingLeftPaint.measureText(renderer.maxY + "")
				+ renderer.y_scale_width * 2; // 重新计算左边空白
		if (renderer.leftDownText != null && !("").equals(renderer.leftDownText)) { // 有左下角标题
			paddingLeftPaint.setTextSize(renderer.getxScaleTextSize() * 0.8f);
			paddingLeft = Math.max(paddingLeft,
					paddingLeftPaint.measureText(renderer.leftDownText));
		}

		// isNoPaddingLeft overrides both measurements, so the plot starts at x 0.
		if (renderer.isNoPaddingLeft()) {
			paddingLeft = 0;
		}

		// 可偏移x轴刻度值（每格刻度值）xScaleLableCount
		/**
		 * 指定xScaleLableCount xScaleStrLableCount（尽量保证2者相等）
		 */
		xUnit = (mWidth - paddingLeft) / renderer.xScaleLableCount;

		// Landscape measures label spacing from element 0 of the screen size instead of mWidth.
		if (ChartHelper.isPortrait(getContext())) {
			// 竖屏
			xStrUnit = (mWidth - paddingLeft) / renderer.xScaleStrLableCount;
		} else {
			// 横屏
			xStrUnit = (ScreenUtils.getScreenSize(getContext())[0] - paddingLeft)
					/ renderer.xScaleStrLableCount;
		}
		// With the example above this is ≈ 71.43 px, the centre of the first slot.
		scaleValueOffect_x = xUnit / 2f;

		if (renderer.showTowAxis) {
			// Reserves three label heights below the rows, or only a line width when no x labels
			// are drawn.
			float h = renderer.xScaleTextSize * 3f; // 显示了刻度文字
			if (!renderer.drawXScaleValue1 && !renderer.drawXScaleValue2) { // 沒畫刻度值
				h = renderer.getLine_width();
			}
			// a is the height shared by both rows; e.g. mHeigh 600, top 20, bottom 10, text 30, h
			// 90 gives a = 480, maxY_px 50, minY_px 290, minY_px2 530.
			float a = (mHeigh - renderer.bottomOffset - renderer.topOffset - h);
			maxY_px = renderer.topOffset + renderer.getxScaleTextSize(); // 上面保留xscaleTextSize高度（刻度值）
			minY_px = maxY_px + a / 2;
			maxY_px2 = minY_px;
			minY_px2 = maxY_px + a; // 第二row的y轴
			px_per_unit_y_scale2 = (minY_px2 - maxY_px2)
					/ ((renderer.maxY2 - renderer.minY2) * 10);
		} else {

			float h = renderer.xScaleTextSize * 2.5f;
			if (!renderer.drawXScaleValue1 && !renderer.drawXScaleValue2) { // 没画x刻度值
				h = renderer.getLine_width();
			}

			minY_px = mHeigh - renderer.bottomOffset - h;
			maxY_px = renderer.topOffset + renderer.getxScaleTextSize();
		}

		// 每个单位数值（0.1）对应多少像素
		px_per_unit_y_scale = (minY_px - maxY_px)
				/ ((renderer.maxY - renderer.minY) * 10);

		// New maps replace any earlier ones; the second map exists only in two-axis mode.
		linePointsMap = new LinkedHashMap<Integer, PointF>();
		if (renderer.showTowAxis)
			linePointsMap2 = new LinkedHashMap<Integer, PointF>();

		// 构造y轴刻度值
		int per_y_value = (renderer.maxY - renderer.minY)
				/ (renderer.yScaleLableCount);
		for (float i = 1; i < renderer.yScaleLableCount; i++) {

			float f = (int) (renderer.minY + per_y_value * i);
			// A drawn goal within half a step of a tick replaces that tick, so the goal gets its
			// own label; e.g. goal 63 replaces 60. The upper half-step uses integer division.
			if (renderer.goalValue > 0 && renderer.isDrawGoalValueAndIcon()
					&& (renderer.goalValue >= f - per_y_value / 2f && renderer.goalValue < f
							+ per_y_value / 2)) {
				f = renderer.goalValue;
			}
			yScaleValue.add(f);
		}

		// Repeats the tick build for the second axis with minY2, maxY2 and goalValue2; it runs
		// even in one-axis mode.
		per_y_value = (renderer.maxY2 - renderer.minY2)
				/ (renderer.yScaleLableCount);
		for (float i = 1; i < renderer.yScaleLableCount; i++) {
			float f = (int) (renderer.minY2 + per_y_value * i);
			if (renderer.goalValue2 > 0 && renderer.isDrawGoalValueAndIcon()
					&& (renderer.goalValue2 >= f - per_y_value / 2f && renderer.goalValue2 < f
							+ per_y_value / 2)) {
				f = renderer.goalValue2;
			}
			yScaleValue2.add(f);
		}

		scalePaint = new Paint();
		scalePaint.setAntiAlias(true);

		// 虚线
		DashPathEffect dashEffects = new DashPathEffect(new float[] { 5, 5, 5,
				5 }, 1);
		dashPaint = new Paint();
		dashPaint.setStyle(Style.STROKE);
		dashPaint.setColor(renderer.xGridColor);
		dashPaint.setPathEffect(dashEffects);

		linePaint = new Paint();
		linePaint.setStyle(Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(renderer.line_width);
		linePaint.setColor(renderer.line_color);

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		// Two rows each take about half the height, so their gradient stops are tighter.
		// getShaderColor must supply as many colours as the two given positions, as LinearGradient
		// requires.
		if (renderer.showTowAxis) {
			mLinearGradient = new LinearGradient(0, 0, 0, mHeigh,
					renderer.getShaderColor(), new float[] { 0.2f, 0.45f },
					TileMode.MIRROR);
			mLinearGradient2 = new LinearGradient(0, 0, 0, mHeigh,
					renderer.getShaderColor2(), new float[] { 0.2f, 0.45f },
					TileMode.MIRROR);
		} else {
			mLinearGradient = new LinearGradient(0, 0, 0, mHeigh,
					renderer.getShaderColor(), new float[] { 0.2f, 0.85f },
					TileMode.MIRROR);
		}

		xyLinePaint = new Paint();
		xyLinePaint.setAntiAlias(true);
		xyLinePaint.setColor(renderer.xyScaleLineColor);

		// Landscape scrolls over the whole data width, e.g. 30 values × 142.86 gives mMinScrollX ≈
		// -4285.7.
		if (!ChartHelper.isPortrait(getContext())) {
			mMinScrollX = -yValues.size() * xUnit;
		}
	}
	
	
	// onPageChangeUp runs with the old offset before it is reset to 0, so the page reported is the
	// one being left.
	public void refreshChart() {
		initOffsetValue();
		this.invalidate();
		onPageChangeUp();
		mScrollDistance = 0;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only when the renderer opts in: width switches to screen element 0 and the helper
		// rebuilds from the last right index.
		if (renderer != null && renderer.isConfigChanged()) {
			mWidth = ScreenUtils.getScreenSize(getContext())[0];
			if(mChartHelper != null)mChartHelper.resetData(lastRightIndex);
		}
	}
	
	// 回到今日
	public void goToday() {
		// Moves by -mScrollDistance so the offset ends at 0, the newest slot.
		mFlingRunnable.startUsingDistance((int) mScrollDistance,
				-(int) mScrollDistance);
	}

	// 回到当天
	public void goToOneday(int index, boolean canForward) {
		if (index == 0) {
			goToday();
			return;
		}
		// Aligns the target to a page start by removing the remainder over the page width; e.g.
		// index 10 × 142.86 = 1428.6, page 1000, diff 429, dst 999.
		float dst = index * xUnit;
		int diff = Math.round(dst%(mWidth - paddingLeft));
		if (canForward)
			dst = (int) (dst - diff);
		else
			dst = (int) (dst - diff);

		int flingDistance = 0;
		if (canForward) {
			// The distance is relative to the current offset, so the offset ends at -dst; from 0
			// it moves by -999.
			flingDistance = -(int) (dst + mScrollDistance);
		} else {
			if (dst <= 0) {
				flingDistance = (int) (dst - mScrollDistance);
			} else
				flingDistance = (int) (-(dst + mScrollDistance));
		}
		mFlingRunnable.startUsingDistance((int) mScrollDistance, flingDistance);
	}

	// 横屏下滚动到指定索引
	public void landgoToOneday(int index, boolean canForward) {
		if (index == 0) {
			goToday();
			return;
		} else {
			// The distance is -dst without subtracting the current offset, so the move is relative
			// to where the chart stands now.
			int dst = (int) (index * xUnit);
			ElneriaLog.d("dst", "dst =============" + index + "  "
							+ mScrollDistance + "  " + dst + " xUnit =" + xUnit);
			mFlingRunnable.startUsingDistance((int) mScrollDistance, -dst);
		}

	}

	// Draws one frame: y ticks and labels, then walks slots from the right edge to paddingLeft
	// while building both line paths, fill lists and point caches. Then it draws labels, grid,
	// axes, the tail to the next point off the left edge, goal lines, corner texts, fills, lines
	// and points.
	private void drawKeDu(Canvas canvas) {
		// 最小偏移个数i(i小于0)
		float from = mWidth  - mScrollDistance - scaleValueOffect_x;//scaleValueOffect_x 中间坐标
		int indexStart;
		
		if (from > mWidth ) {
			indexStart = (int) ((from - mWidth) / xUnit);
			from = from - (indexStart * xUnit);
		} else {
			// At or right of the newest slot the walk starts from the index given by mMaxScrollX,
			// 0 in the usual case.
			indexStart = (int) (mMaxScrollX / xUnit);
		}
		
		float to = paddingLeft;
		
		if (lastRightIndex < yValues.size()) {
			lastRightIndex = indexStart;
		}

		scalePaint.setTextSize(renderer.yScaleTextSize);
		scalePaint.setColor(renderer.yScaleTextColor);

		// y轴坐标点
		int delta = 0, size = 0, i = 0;

		// Row-1 ticks; a goal tick is drawn at x 0 in the goal colour with its icon two
		// icon-heights above.
		if (renderer.drawYScale || renderer.drawYScaleValue) {
			size = yScaleValue.size();
			for (i = 0; i < size; i++) { //画左边y轴刻度线
				float f = yScaleValue.get(i);

				float y = getYPxByValue(1,f);
				
				if (renderer.drawYScale) {
					canvas.drawLine(0, y, renderer.y_scale_width, y, xyLinePaint);
				}
				
				if (renderer.drawYScaleValue) {
					String str = (int) f + "";
					// Matching uses truncated ints, so a goal of 63.5 matches the tick 63 that
					// initOffsetValue put in its place.
					if ((int)f == (int)renderer.goalValue && renderer.isDrawGoalValueAndIcon()) {
						str = ModUtils.caclutSaveOnePoint(renderer.goalValue)+"";
						scalePaint.setColor(renderer.getGoalValueColor());
						canvas.drawText(str, 0, y, scalePaint);
						if (renderer.getGoalBitmap1() != null) {
							float y2 = y - renderer.getGoalBitmap1().getHeight() * 2;
							canvas.drawBitmap(renderer.getGoalBitmap1(),
									renderer.y_scale_width, y2, scalePaint);
						}
					} else {
						scalePaint.setColor(renderer.yScaleTextColor);
						canvas.drawText(str, renderer.y_scale_width, y+renderer.xScaleTextSize/2.5f, scalePaint);
					}
				}
			}

			// Row-2 ticks follow the same rules; the goal label is moved to the exact goal y.
			if (renderer.showTowAxis) {
				for (i = 0; i < yScaleValue2.size(); i++) { // 画第二行y轴坐标文字描述
					float f = yScaleValue2.get(i);
					float y = getYPxByValue(2, yScaleValue2.get(i));

					if (renderer.drawYScale) {
						canvas.drawLine(0, y, renderer.y_scale_width,
								y, xyLinePaint);
					}

					if (renderer.drawYScaleValue) { // 绘制y坐标系列值
						String str = (int) f + "";
						float x = renderer.y_scale_width;
						if ((int) f == (int) renderer.goalValue2 && renderer.isDrawGoalValueAndIcon()) {
							str = ModUtils.caclutSaveOnePoint(renderer.goalValue2) + "";
							scalePaint.setColor(renderer.getGoalValue2Color());

							y = getYPxByValue(2,renderer.goalValue2);
							canvas.drawText(str, 0, y, scalePaint);

							if (renderer.getGoalBitmap2() != null) {
								float y2 = y - renderer.getGoalBitmap2().getHeight() * 2;
								canvas.drawBitmap(renderer.getGoalBitmap2(),
										renderer.xScaleTextSize/2, y2, scalePaint);
							}
						} else {
							scalePaint.setColor(renderer.yScaleTextColor);
							canvas.drawText(str, x, y + renderer.xScaleTextSize / 2.5f,
									scalePaint);
						}
					}
				}
			}
		}

		// 画显示点透过坐标
		scalePaint.setTextSize(renderer.xScaleTextSize); // setTextSize
															// ：设置绘制文字的字号大小
		scalePaint.setColor(renderer.xScaleTextColor);

		float k = from;
		int index;

		float y = mHeigh - renderer.bottomOffset;
		float line_y;
		// Caches and paths are per frame; clearing here keeps points from the previous scroll
		// position out of drawPoint and the fills.
		linePointsMap.clear(); // 增加清除数据
		linePath.reset();
		fillLinkedList.clear();
		boolean firstPoint = true;
		boolean firstPoint2 = true;

		if (renderer.showTowAxis) {
			linePath2.reset();
			linePointsMap2.clear();
			fillLinkedList2.clear();
		}

		// row1
		int lastIndex = -1; // 上一个点的索引
		int lastIndex2 = -1;
		// k moves left by xUnit while the index rises by 1, so each screen slot shows one
		// consecutive value.
		while (k >= to) { // 画每页的数据(页面由右向左滑)  //k 是当前页面的x刻度值
			index = indexStart + delta;

			float kk = k; // 当前点像素值（x轴）绘制部分

			// Slots past the end of the data are left empty but still advance k.
			if (index < yValues.size()) {
				
				if (yValues.get(index) > 0) { // 未填写数据时返回值-1(小于0的值不画)

					line_y = getYPxByValue(1,yValues.get(index));
					linePointsMap.put(index, new PointF(k, line_y));
					lastIndex = index;
					// For the first plotted point, a valid lower index sits off the right edge at
					// kk + (index-i1)*xUnit; starting the path there makes the line enter from the
					// border.
					if (firstPoint) {
						if (kk < mWidth) {
							/***
							 * 从右边界外的上一个有效点连线到当前点
							 * */
							boolean found = false;
							for (int i1 = index - 1; i1 >= 0; i1--) {
								if (yValues.get(i1) > 0) {
									found = true;
									linePath.moveTo(kk+ (index - i1)* xUnit,
											getYPxByValue(1,yValues.get(i1)));
									fillLinkedList.add(new PointF(kk+ (index - i1)* xUnit,
											getYPxByValue(1,yValues.get(i1))));
									break;
								}
							}
							if (found) {
								linePath.lineTo(kk, line_y);
								fillLinkedList.add(new PointF(kk, line_y));
							} else {
								linePath.moveTo(kk, line_y);
								fillLinkedList.add(new PointF(kk, line_y));
							}
						} else {
							linePath.moveTo(kk, line_y);
							fillLinkedList.add(new PointF(kk, line_y));
						}
						firstPoint = false;
					} else {
						linePath.lineTo(kk, line_y);
						fillLinkedList.add(new PointF(kk, line_y));
					}
				} else {
					/**
					 * 当前点没有数据，从右边界外的上一个有效点开始画线
					 * */
					if (firstPoint) {
						for (int j = index - 1; j >= 0; j--) {
							if (yValues.get(j) > 0) {
								lastIndex = j;
								linePointsMap.put(
										j,
										new PointF(kk+(index - j) * xUnit,
												getYPxByValue(1,yValues.get(j))));
								break;
							}
						}

						// Continues only when the found index is above 0; it stays -1 when no
						// valid lower index exists.
						if (lastIndex > 0) {
							int nextIndex = 0;
							// nextIndex is the first valid index after lastIndex, or 0 when there
							// is none.
							for (int k2 = lastIndex + 1; k2 < yValues.size(); k2++) {
								if (yValues.get(k2) > 0) {
									nextIndex = k2;
									break;
								}
							}

							// A pixel gap under 2880 starts the path at the off-screen point. A
							// wider gap starts it at x = mWidth, with y from MathUtils.getY given
							// both endpoints.
							if ((nextIndex * xUnit) - (lastIndex * xUnit) < 2880) {
								linePath.moveTo(kk + (index - lastIndex) * xUnit,
										getYPxByValue(1,yValues.get(lastIndex)));
								fillLinkedList.add(new PointF(kk + (index - lastIndex) * xUnit,
										getYPxByValue(1,yValues.get(lastIndex))));
							} else {
								// 两点相距过远时，取连线与右边界的交点作为起点
								float x = kk - (nextIndex - index) * xUnit;
								float y2 = getYPxByValue(1,yValues.get(nextIndex));
								float x2 = kk + (index - lastIndex) * xUnit;
								float y3 = getYPxByValue(1,yValues.get(lastIndex));
								
								float y4 = MathUtils.getY(mWidth, x, y2, x2,
										y3);
								
								linePath.moveTo(mWidth, y4);
								fillLinkedList.add(new PointF(mWidth, y4));
							}
						}

					}
				}

				// Series 2 repeats the same first-point, lead-in and gap logic with yValues2 and
				// row-2 coordinates.
				if (renderer.showTowAxis) {

					if (yValues2.get(index) > 0) {
						line_y = getYPxByValue(2, yValues2.get(index));

						linePointsMap2.put(index, new PointF(kk, line_y));
						lastIndex2 = index;
						if (firstPoint2) {
							if (kk < mWidth) {
								boolean found = false;
								for (int i1 = index - 1; i1 >= 0; i1--) {
									if (yValues2.get(i1) > 0) {
										found = true;
										linePath2.moveTo(kk+ (index - i1)* xUnit,
												getYPxByValue(2, yValues2.get(i1)));
										fillLinkedList2.add(new PointF(kk+ (index- i1) * xUnit,
														getYPxByValue(2,yValues2.get(i1))));
										break;
									}
								}
								if (found) {
									linePath2.lineTo(kk, line_y);
									fillLinkedList2.add(new PointF(kk, line_y));
								} else {
									linePath2.moveTo(kk, line_y);
									fillLinkedList2.add(new PointF(kk, line_y));
								}
							} else {
								linePath2.moveTo(kk, line_y);
								fillLinkedList2.add(new PointF(kk, line_y));
							}
							firstPoint2 = false;
						} else {
							linePath2.lineTo(kk, line_y);
							fillLinkedList2.add(new PointF(kk, line_y));
						}
					} else {
						if (firstPoint2) { // 处理第一个点

							for (int j = index - 1; j >= 0; j--) {
								if (yValues2.get(j) > 0) {
									lastIndex2 = j;
									linePointsMap2.put(j,
											new PointF(kk + (index - j)
													* xUnit,
													getYPxByValue(2,yValues2.get(j))));
									break;
								}
							}

							if (lastIndex2 > 0) {
								int nextIndex = 0;
								for (int k2 = lastIndex2 + 1; k2 < yValues2.size(); k2++) {
									if (yValues2.get(k2) > 0) {
										nextIndex = k2;
										break;
									}
								}

								if ((nextIndex * xUnit)
										- (lastIndex2 * xUnit) < 2880) {
									linePath2.moveTo(kk + (index - lastIndex2) * xUnit,
											getYPxByValue(2,yValues2.get(lastIndex2)));
									fillLinkedList2.add(new PointF(kk+ (index - lastIndex2) * xUnit,
											getYPxByValue(2,yValues2.get(lastIndex2))));
								} else {
									// 两点相距过远时，取连线与右边界的交点作为起点
									float x = kk
											- (nextIndex - index) * xUnit;
									
									float y2 = getYPxByValue(2, yValues2.get(nextIndex));
									
									float x2 = kk + (index - lastIndex2) * xUnit;
									
									float y3 =getYPxByValue(2, yValues2.get(lastIndex2));
									
									float y4 = 0;
									y4 = MathUtils.getY(mWidth, x, y2, x2,y3);
									linePath2.moveTo(mWidth, y4);
									
									fillLinkedList2.add(new PointF(mWidth, y4));
								}
							}
						}
					}
					 
				}

				// Bar style draws one bar per positive value during the walk; the line paths are
				// still built but only painted when not in bar style.
				if (renderer.getChartStyleType() == 3) { // 画柱状图
					float height = yValues.get(index);
					if (height > 0) {
						line_y = getYPxByValue(1,yValues.get(index));
						drawBar(canvas, kk, line_y, index, height);
					}
				}

				// The split marker is drawn only when a split index above 0 was found and this
				// slot shows it.
				if (renderer.hasLatinTimeStamp > 0 && drawSplitLineIndex > 0 && drawSplitLineIndex == index) { // 画分割线
					drawSplitLine(canvas, index, kk);
				}

			}
			delta++;
			k -= xUnit; // 右边开始画
		}

		// 画刻度和刻度值
		drawScaleValues(canvas);

		if (renderer.drawXGrid) {
			drawXGrids(canvas);
		}

		if (renderer.drawYAxis) {
			// 第1个轴y轴
			xyLinePaint.setColor(renderer.xyScaleLineColor); 
			yAxisFirst = paddingLeft;
			if (renderer.showTowAxis) {
				xyLinePaint.setColor(renderer.xyScaleLineColor);
				canvas.drawLine(paddingLeft, minY_px, paddingLeft, maxY_px,	xyLinePaint);

				xyLinePaint.setColor(renderer.xyScaleLineColor2);
				// The row-2 axis top is offset by paddingLeft, the same offset the grid and split
				// lines use.
				canvas.drawLine(paddingLeft, minY_px2, paddingLeft, maxY_px2+ paddingLeft, xyLinePaint);
			} else {
				canvas.drawLine(paddingLeft, minY_px, paddingLeft, maxY_px,	xyLinePaint);
			}

		}

		// indexStart + delta is the first index left of the visible range; portrait passes only
		// that, landscape passes both ends.
		if (ChartHelper.isPortrait(getContext())) {
			// 检测向左向右能否滑动
			checkNextAndPrePointPort(indexStart + delta);
		} else {
			checkNextAndPrePointLand(indexStart, indexStart + delta);
		}

		if (renderer.drawXAxis) {
			// 分割线
			if (renderer.showTowAxis) {
				xyLinePaint.setColor(renderer.xyScaleLineColor);
				canvas.drawLine(0, minY_px, mWidth, minY_px, xyLinePaint);
				xyLinePaint.setColor(renderer.xyScaleLineColor2);
				canvas.drawLine(0, minY_px2, mWidth, minY_px2, xyLinePaint);
			} else
				canvas.drawLine(0, minY_px, mWidth, minY_px, xyLinePaint);
		}

		// Extends the path from the leftmost plotted point to the next valid index off the left
		// edge, unless that point already lies left of x 0.
		if (lastIndex >= 0) {

			if (linePointsMap.get(lastIndex) != null
					&& linePointsMap.get(lastIndex).x < 0) {
				// 上一个点不需要画
			} else {
				for (int j = lastIndex + 1; j < yValues.size(); j++) {
					if (yValues.get(j) > 0.0f) {
						float fx1 =yValues.get(j);
						float fx2 = linePointsMap.get(lastIndex).x
								- (j - lastIndex) * xUnit;
						float fx3 =linePointsMap.get(lastIndex).x;
						float y4 = getYPxByValue(1, fx1);
						//边界值
						if (fx2< -2*1440) {
							y4 = MathUtils.getY(paddingLeft, fx2, y4, fx3,
									getYPxByValue(1, yValues.get(lastIndex)));
							fx2 = paddingLeft;
						}

						linePath.lineTo(fx2, y4);
						fillLinkedList.add(new PointF(fx2, y4));
						break;
					}
				}
			}
		}
		
		// The goal line is drawn 1 px wide and the stroke is restored after; it is skipped when
		// getType() equals the literal in the check.
		if(renderer.goalValue>0)
		{
			linePaint.setStrokeWidth(1);
			float goal_y = getYPxByValue(1, renderer.goalValue);
			linePaint.setColor(renderer.getGoalValueColor());
			if (!("肌肉").equals(getType())) {
				canvas.drawLine(renderer.y_scale_width+renderer.xScaleTextSize*2, goal_y,
								mWidth, goal_y, linePaint);
			}
			linePaint.setStrokeWidth(renderer.line_width);
		}
		

		/* 画第二条轴显示的线 */
		if (renderer.showTowAxis) {
			if (lastIndex2 >= 0) {
				if (linePointsMap2.get(lastIndex2) != null
						&& linePointsMap2.get(lastIndex2).x < 0) {
					// 上一个点不需要画
				} else {
					for (int j = lastIndex2 + 1; j < yValues2.size(); j++) {
						if (yValues2.get(j) > 0.0f) {
							float fx2 = linePointsMap2.get(lastIndex2).x
									- (j - lastIndex2) * xUnit;
							float fx3 = linePointsMap2.get(lastIndex2).x;
							float y4 = getYPxByValue(2, yValues2.get(j));

							// 边界值
							if (fx2 < (-2 * 1440)) {
								y4 = MathUtils.getY(paddingLeft, fx2, y4, fx3,
										getYPxByValue(2,yValues2.get(lastIndex2)));

								fx2 = paddingLeft;
							}
							linePath2.lineTo(fx2, y4);

							fillLinkedList2.add(new PointF(fx2, y4));
							break;
						}
					}
				}
			}
			if(renderer.goalValue2>0)
			{
				linePaint.setStrokeWidth(1);
				float goal_y = getYPxByValue(2,renderer.goalValue2);
				linePaint.setColor(renderer.getGoalValue2Color());
				canvas.drawLine(renderer.y_scale_width+renderer.xScaleTextSize*2, goal_y, mWidth, goal_y, linePaint);
				linePaint.setStrokeWidth(renderer.line_width);
			}
			linePaint.setColor(renderer.line_color);
		}

		drawRightTopTextAndImg(canvas);
		drawLeftDownUnit(canvas);
		
		// Line style only: fill and line are clipped to row 1 and the clip is undone before
		// points, so edge circles and labels are not cut.
		if(!isBarChartStyle())
		{
			canvas.save();

			if (renderer.fillPointDown) {
				canvas.clipRect(paddingLeft, maxY_px, mWidth, minY_px); // 剪切区域
				drawFillPointDown(canvas);
			}
	
			//线段路径
			linePaint.setColor(renderer.line_color);
			canvas.drawPath(linePath, linePaint);
			canvas.restore();
			// Runs after restore, outside the clip.
			drawPoint(canvas); // 画原点区别于 fillPointDown
			
			canvas.save();
			// 第二条轴的填充 view
			if (renderer.showTowAxis) {
				// Placeholder colour, replaced with line_color2 before the path is drawn.
				linePaint.setColor(Color.RED);
				if (renderer.fillPointDown) {
					canvas.clipRect(paddingLeft, maxY_px2, mWidth, minY_px2); // 剪切区域
					drawFillPointDown2(canvas);
				}
				linePaint.setColor(renderer.line_color2);
				canvas.drawPath(linePath2, linePaint);
			}
			// Returns at once unless two-axis mode is on.
			drawPoint2(canvas);
			canvas.restore();
		}
	}

	// Decodes both marker bitmaps on every call and draws them left and right of x, with a
	// vertical line through row 1, and row 2 in two-axis mode.
	private void drawSplitLine(Canvas canvas, int i, float float1) {

		Bitmap bmp1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.byhand_1);
		Bitmap bmp2 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.byhand_0);

		canvas.drawBitmap(bmp1, float1 - bmp1.getWidth() - 5, maxY_px,
				scalePaint);
		canvas.drawBitmap(bmp2, float1 + 5, maxY_px,
				scalePaint);
		canvas.drawLine(float1, minY_px, float1, maxY_px, scalePaint);

		if (renderer.showTowAxis) {
			canvas.drawLine(float1, minY_px2, float1, maxY_px2 + paddingLeft,
					scalePaint); // 補償分割線 布局的問題
		}

	}

	// Skipped without a listener or while a fling runs, so neighbours are reported once scrolling
	// settles.
	private void checkNextAndPrePointPort(int c) {
		if (mOnGoingListener == null
				|| (mFlingRunnable != null && !mFlingRunnable.isFinished())) {
			return;
		}
		int pre = 0;

		// Reports a data index only when slot c is empty: e.g. c = 7 with values[7] = values[8] =
		// -1 and values[9] = 55 gives onPort(page, 9, 6); otherwise -1.
		if (c < yValues.size()) {
			if (yValues.get(c) > 0) {
				// 下一个点有数据 数据开始的下标
				mOnGoingListener.onPort(currentPage, -1, c - 1);
			} else {
				for (int i = c; i < yValues.size(); i++) {
					if (i < 0 || i >= yValues.size())
						continue;
					if (yValues.get(i) > 0) {
						pre = i; // 上一个点有数据
						mOnGoingListener.onPort(currentPage, pre, c - 1);
						return;
					}

				}
				mOnGoingListener.onPort(currentPage, -1, c - 1);
			}
		} else {
			mOnGoingListener.onPort(currentPage, -1, c - 1);
		}

	}
	/***
	 * 显示左下角单位文字
	 */
	private void drawLeftDownUnit(Canvas canvas) {
		int marginLeft = (int) 0;
		scalePaint.setColor(renderer.getxScaleTextColor());
		scalePaint.setTextSize(renderer.getxScaleTextSize() * 0.8f);
		if (renderer.showTowAxis) {
			// 在row1左边画字
			if (renderer.leftDownText != null
					&& !("").equals(renderer.leftDownText)) { // 有文字
				canvas.drawText(renderer.leftDownText, marginLeft, minY_px
						+ renderer.xScaleTextSize, scalePaint);
			}

			// 在表格最下边绘制文字
			if (renderer.leftDownText2 != null
					&& !("").equals(renderer.leftDownText2)) { // 有文字
				int y = (int) (mHeigh - renderer.bottomOffset - (renderer.xScaleTextSize));
				canvas.drawText(renderer.leftDownText2, marginLeft, y, scalePaint);
			}

		} else {
			// 在表格最下边绘制文字
			if (renderer.leftDownText != null
					&& !("").equals(renderer.leftDownText)) { // 有文字
				int y = (int) (mHeigh - renderer.bottomOffset - (renderer.xScaleTextSize * 1.3f));
				canvas.drawText(renderer.leftDownText, 0, y, scalePaint);
			}

		}
	}

	/**
	 * 显示右上角文字
	 */
	private void drawRightTopTextAndImg(Canvas canvas) {

		scalePaint.setColor(renderer.getXyScaleLineColor());
		int drawablePadding = 8;
		int marginRight = renderer.getRightOffset();
		int x = (int) (mWidth - marginRight);
		scalePaint.setTextSize(renderer.getxScaleTextSize()*0.8f);
		int textX = (renderer.rightTopText != null) ? (int) scalePaint
				.measureText(renderer.rightTopText) : 0;

		int textY = (int) (scalePaint.descent() - scalePaint.ascent());

		if (renderer.showTowAxis) {
			if (renderer.rightTopText != null
					&& !("").equals(renderer.rightTopText)) { // 有文字
				scalePaint.setColor(renderer.getXyScaleLineColor());
				canvas.drawText(renderer.rightTopText, x - textX, maxY_px-textY/2, scalePaint);
			}

			if (renderer.rightTopBmp != null) { // 有图片

				int bmpx = x - textX - renderer.rightTopBmp.getWidth()
						- drawablePadding;
				int bmpy = (int) (maxY_px- renderer.rightTopBmp.getHeight()-textY/2);
				canvas.drawBitmap(renderer.rightTopBmp, bmpx, bmpy, scalePaint);
			}

			// 显示第二个文字
			if (renderer.rightTopText2 != null
					&& !("").equals(renderer.rightTopText2)) { // 有文字
				// Row-2 text and bitmap reuse textX measured from rightTopText, and sit two line
				// heights below the row-2 top.
				scalePaint.setColor(renderer.getXyScaleLineColor2());
				canvas.drawText(renderer.rightTopText2, x - textX, maxY_px2+textY*2,
						scalePaint);
				
			}

			if (renderer.rightTopBmp2 != null) { // 有图片
				int bmpx = x - textX - renderer.rightTopBmp2.getWidth()
						- drawablePadding;
				int bmpy = (int) maxY_px2 + textY*2
						- renderer.rightTopBmp2.getHeight();
				canvas.drawBitmap(renderer.rightTopBmp2, bmpx, bmpy, scalePaint);
			}

		} else {

			if (renderer.rightTopText != null
					&& !("").equals(renderer.rightTopText)) { // 有文字
				canvas.drawText(renderer.rightTopText, x - textX,
						maxY_px-textY/2, scalePaint);
			}

			if (renderer.rightTopBmp != null) { // 有图片

				int bmpx = x - textX - renderer.rightTopBmp.getWidth()
						- drawablePadding;
				int bmpy = (int) (maxY_px - renderer.rightTopBmp.getHeight()-textY/2);
				canvas.drawBitmap(renderer.rightTopBmp, bmpx, bmpy, scalePaint);
			}

		}

	}

	// Walks the cached points, including the off-screen neighbours, drawing a filled inner circle,
	// a stroked outer circle and the value two radii above; style, colour and stroke width are
	// restored after each.
	private void drawPoint(Canvas canvas) {
		if (renderer.drawPointInnerCycle || renderer.drawPointOutterCycle
				|| renderer.drawPointValue) {
			for (Integer i : linePointsMap.keySet()) { // 缓存数据
				if (renderer.drawPointInnerCycle) {
					linePaint.setStyle(Style.FILL);
					linePaint.setColor(renderer.line_cycle_color);
					canvas.drawCircle(linePointsMap.get(i).x,
							linePointsMap.get(i).y, renderer.line_cycle_radius,
							linePaint);
					linePaint.setStyle(Style.STROKE);
					linePaint.setColor(renderer.line_color);
				}

				if (renderer.drawPointOutterCycle) {
					canvas.drawCircle(linePointsMap.get(i).x,
							linePointsMap.get(i).y, renderer.line_cycle_radius,
							linePaint);
				}

				if (renderer.drawPointValue) { // 画点值
					linePaint.setTextSize(renderer.yScaleTextSize);
					linePaint.setStrokeWidth(0);

					// One decimal place, e.g. 62.37 becomes "62.4", centred on the point by half
					// its measured width.
					String str = floatValue(yValues.get(i));
					canvas.drawText(str, linePointsMap.get(i).x
							- linePaint.measureText(str) / 2,// 居中显示
							linePointsMap.get(i).y - renderer.line_cycle_radius
									* 2, linePaint);
					linePaint.setStrokeWidth(renderer.line_width);
				}
			}
		}
	}

	// Same as drawPoint for series 2; circles are suppressed in bar style, and the colour is set
	// back to line_color after each point.
	private void drawPoint2(Canvas canvas) {
		if ((renderer.drawPointInnerCycle || renderer.drawPointOutterCycle || renderer.drawPointValue) && renderer.showTowAxis) {
			for (Integer i : linePointsMap2.keySet()) {
				linePaint.setColor(renderer.line_color2);

				if (renderer.drawPointInnerCycle&&!isBarChartStyle()) {
					linePaint.setStyle(Style.FILL);
					linePaint.setColor(renderer.line_cycle_color2);
					canvas.drawCircle(linePointsMap2.get(i).x,
							linePointsMap2.get(i).y,
							renderer.line_cycle_radius, linePaint);
					linePaint.setStyle(Style.STROKE);
					linePaint.setColor(renderer.line_color2);
				}

				if (renderer.drawPointOutterCycle&&!isBarChartStyle()) {
					canvas.drawCircle(linePointsMap2.get(i).x,
							linePointsMap2.get(i).y, renderer.line_cycle_radius,
							linePaint);
				}

				if (renderer.drawPointValue) { // 画点值
					linePaint.setTextSize(renderer.yScaleTextSize);
					linePaint.setStrokeWidth(0);

					String str = floatValue(yValues2.get(i));

					canvas.drawText(str, linePointsMap2.get(i).x
							- linePaint.measureText(str) / 2,// 居中显示
							linePointsMap2.get(i).y - renderer.line_cycle_radius
									* 2, linePaint);
					linePaint.setStrokeWidth(renderer.line_width);
				}
				// 恢复第一条线的颜色
				linePaint.setColor(renderer.line_color);
			}
		}
	}
	
	private void drawScaleValues(Canvas canvas) {

		// Mode 1 steps labels by xUnit; other modes step by xStrUnit.
		final float unit = (renderer.chart_mode == 1) ? xUnit
				: xStrUnit;

		// 最小偏移个数i(i小于0)
		float from = mWidth  - mScrollDistance - scaleValueOffect_x;
		int startIndex;
		// Threshold includes paddingLeft, unlike drawKeDu; e.g. from 1508.57, page width 1000,
		// xStrUnit 200 gives startIndex int(508.57/200) = 2.
		if (from > mWidth - paddingLeft) {
			startIndex = (int) ((from - mWidth + paddingLeft) / unit);
			from = from - (startIndex * unit); // 左边从结尾减去（左偏移的） 往里移动
		} else {
			startIndex = (int) (mMaxScrollX / unit);
		}

		float to = paddingLeft;
		int index;
		int delta = 0;
		float y = mHeigh - renderer.bottomOffset;
		float k = from;
		while (k >= to) { // 画每页的数据(页面由右向左滑)
			index = startIndex + delta;
			// Negative indices are skipped, so a positive offset leaves the right slots without
			// labels.
			if (index < yValues.size() && index >= 0) {
				drawScaleValue(canvas, index, y, k);
			}
			
			delta++;
			k -= unit;
		}
		
	}

	// Same slot stepping as the data walk; each dash is added to gridPath and all are drawn with
	// one drawPath.
	private void drawXGrids(Canvas canvas) {
		final float unit = xUnit;
		float from = mWidth  - mScrollDistance - scaleValueOffect_x;
		int startIndex;
		if (from > mWidth ) {
			startIndex = (int) ((from - mWidth) / unit);
			from = from - (startIndex * unit); // 左边从结尾减去（左偏移的） 往里移动
		} else {
			startIndex = (int) (mMaxScrollX / unit);
		}

		float to = paddingLeft;
		int index;
		int delta = 0;
		float k = from;

		gridPath.reset();

		while (k >= to) {
			index = startIndex + delta;
			drawXGrid(canvas, k, index);
			delta++;
			k -= unit;
		}

		canvas.drawPath(gridPath, dashPaint);
		gridPath.close();
	}

	
	private void drawXGrid(Canvas canvas, float kk, int index) {

		// Draws at data indices, or at every slot when all data fits in one page, so empty slots
		// of a short page still get grid lines.
		if (index <= yValues.size() - 1
				|| yValues.size() <= renderer.getxScaleLableCount()) {
			switch (renderer.getChart_mode()) {
			case 1: // 天模式
				gridPath.moveTo(kk, maxY_px);
				gridPath.lineTo(kk, minY_px);
				if (renderer.showTowAxis) {
					gridPath.moveTo(kk, maxY_px2 + paddingLeft);
					gridPath.lineTo(kk, minY_px2);
				}
				break;

			case 2:
				if (ChartHelper.isPortrait(getContext())) {
					if (monthXgrigIndexList.contains(index)) {
						gridPath.moveTo(kk, maxY_px);
						gridPath.lineTo(kk, minY_px);
						if (renderer.showTowAxis) {
							gridPath.moveTo(kk, maxY_px2 + paddingLeft);
							gridPath.lineTo(kk, minY_px2);
						}
					}

				} else {
					// Landscape mode 2 draws at indices 1, 6, 11 and so on.
					if (index %5 ==1) {
						gridPath.moveTo(kk, maxY_px);
						gridPath.lineTo(kk, minY_px);
						if (renderer.showTowAxis) {
							gridPath.moveTo(kk, maxY_px2 + paddingLeft);
							gridPath.lineTo(kk, minY_px2);
						}
					}

				}
				break;

			case 3:
				gridPath.moveTo(kk, maxY_px);
				gridPath.lineTo(kk, minY_px);
				if (renderer.showTowAxis) {
					gridPath.moveTo(kk, maxY_px2 + paddingLeft);
					gridPath.lineTo(kk, minY_px2);
				}
				break;

			default:
				break;
			}

		}
	}

	// Needs at least two vertices; the polygon runs along the line, drops to minY_px at both ends
	// and is painted with the gradient.
	private void drawFillPointDown(Canvas canvas) {
		fillPath.reset();
		if (fillLinkedList.size() < 2) {
			return;
		}
		fillPath.moveTo(fillLinkedList.getFirst().x, fillLinkedList.getFirst().y);
		for (int i = 1; i < fillLinkedList.size(); i++) {
			fillPath.lineTo(fillLinkedList.get(i).x,fillLinkedList.get(i).y);
		}
		fillPath.lineTo(this.fillLinkedList.getLast().x, minY_px);
		fillPath.lineTo(fillLinkedList.getFirst().x, minY_px);
		fillPath.close();
		fillPaint.setShader(mLinearGradient);
		canvas.drawPath(fillPath, fillPaint);
		fillLinkedList.clear();
	}

	// Same as drawFillPointDown for series 2, closing down to the row-2 baseline minY_px2.
	private void drawFillPointDown2(Canvas canvas) {
		fillPath2.reset();
		fillPath2.reset();
		if(fillLinkedList2.size() < 2){
			return;
		}
		fillPath2.moveTo(fillLinkedList2.getFirst().x, fillLinkedList2.getFirst().y);
		for (int i = 1; i < fillLinkedList2.size(); i++) {
			fillPath2.lineTo(fillLinkedList2.get(i).x,fillLinkedList2.get(i).y);
		}
		fillPath2.lineTo(this.fillLinkedList2.getLast().x, minY_px2);
		fillPath2.lineTo(fillLinkedList2.getFirst().x, minY_px2);

		fillPath2.close();
		fillPaint.setShader(mLinearGradient2);// 色
		canvas.drawPath(fillPath2, fillPaint);

	}

	private void drawScaleValue(Canvas canvas, int index, float y,
			float kk) {
		if (renderer.chart_mode == 1) {

			// With both label rows, row 1 sits 1.3 text heights above the bottom and row 2 at it;
			// each is centred on kk.
			if (renderer.drawXScaleValue1 && renderer.drawXScaleValue2) {
				if (renderer.drawXScaleValue1 && index < xScaleStr.size()) {
					String str = xScaleStr.get(index);

					canvas.drawText(str, kk - scalePaint.measureText(str) / 2,
							y - renderer.xScaleTextSize * 1.3f, scalePaint);
				}

				if (renderer.drawXScaleValue2 && index < xScaleStr2.size()) {
					String str = xScaleStr2.get(index);
					canvas.drawText(str, kk - scalePaint.measureText(str) / 2, y,
							scalePaint);
				}

			} else {
				if (renderer.drawXScaleValue1 && index < xScaleStr.size()) {
					String str = xScaleStr.get(index);
					canvas.drawText(str, kk - scalePaint.measureText(str) / 2,
							y - renderer.xScaleTextSize * 1.3f, scalePaint);
				}

				if (renderer.drawXScaleValue2 && index < xScaleStr2.size()) {
					String str = xScaleStr2.get(index);
					canvas.drawText(str, kk - scalePaint.measureText(str) / 2,
							y - renderer.xScaleTextSize, scalePaint);

				}
			}

		} else if (renderer.chart_mode == 2 || renderer.chart_mode == 3) {
			// Gravity 1 prefers the row-1 string and falls back to row 2, drawing it half a label
			// step left of kk.
			if (renderer.xStrLabelGravity == 1) {

				String str = null;
				if (renderer.drawXScaleValue1) {
					if (index < xScaleStr.size()) {
						str = xScaleStr.get(index);
					}
				}

				if (str == null && renderer.drawXScaleValue2) {
					if (index < xScaleStr2.size()) {
						str = xScaleStr2.get(index);
					}
				}

				if (str != null) {
					canvas.drawText(str, kk - xStrUnit / 2, y
							- renderer.xScaleTextSize, scalePaint);
				}

			} else if (renderer.xStrLabelGravity == 2) {
				String str = null;
				if (renderer.drawXScaleValue1) {
					if (index < xScaleStr.size()) {
						str = xScaleStr.get(index);
					}
				}

				if (str == null && renderer.drawXScaleValue2) {
					if (index < xScaleStr2.size()) {
						str = xScaleStr2.get(index);
					}
				}

				if (str != null) {
					
					// Position within a group of xScaleStrLableCount labels picks the x: the first
					// is shifted by getWeenEndDayPx, the last aligns with the slot offset, others
					// end half a step left of kk.
					final int remainderinGroup = index %renderer.xScaleStrLableCount;
					float x = kk;
					
					y = y  - renderer.xScaleTextSize;
					if(remainderinGroup == 0) {//每组的第一个
						x = kk - scalePaint.measureText(str) / 2-getWeenEndDayPx(kk);
						canvas.drawText(str, x, y, scalePaint);
					} else if(remainderinGroup == renderer.xScaleStrLableCount - 1) {//每组的最后一个
						x = kk - (xStrUnit)+scaleValueOffect_x+renderer.y_scale_width;//重点：scaleValueOffect_x 中间坐标
						canvas.drawText(str, x, y, scalePaint);
					} else {//其他
						x = kk - scalePaint.measureText(str) - xStrUnit/2;
						canvas.drawText(str, x ,y ,scalePaint);
						
					}
				}
			}
		}
	}

	// Pixel distance from kk to the x of the index recorded for currentPage, using the same slot
	// formula as drawing; 0 when no index was recorded.
	private int getWeenEndDayPx(float kk) {
		int distance = 0;
		if (pageStartMidEndIndexMap.size() > 0) {
			if (pageStartMidEndIndexMap.containsKey(currentPage)) {
				final int pageLastIndex = pageStartMidEndIndexMap
						.get(currentPage);
				final float px = pageLastIndex * xUnit;
				final int from = (int) (mWidth - mScrollDistance
						- (scaleValueOffect_x) - px);
				Log.d("getWeenEndDayPx", "from-k  =" + Math.abs(from - kk));
				distance = (int) Math.abs(from - kk);
			}

		}

		return distance;
	}

	// Draws the value as an int, centred, with its baseline half a line height above the bar top.
	private void drawBarText(Canvas canvas, float line_x, float line_y,
			float height) {
		String str = (int) height + "";
		scalePaint.setTextSize(renderer.yScaleTextSize);
		scalePaint.setColor(renderer.yScaleTextColor);
		int h = (int) (scalePaint.descent() - scalePaint.ascent());
		int dy = h;
		canvas.drawText(str, line_x - scalePaint.measureText(str) / 2, line_y
				- dy + h * 0.5f, scalePaint); // 数据值
	}

	// Colour defaults to step_bar_5; outside mode 3 a StepEntity item supplies its colour
	// resource. The bar spans from the value's y down to minY_px with half-width truncated to int.
	private void drawBar(Canvas canvas, float line_x, float line_y, int index,
			float height) {
		int color = this.getResources().getColor(R.color.step_bar_5);

		if (renderer.getChart_mode() != 3) {
			StepEntity item = getCurrentStepEntities(index);

			if (item != null) {
				color = this.getResources().getColor(item.getColor());
			}
		}

		barPaint.setColor(color);
		int half = (int) (renderer.getBarWidth() / 2f);
		RectF rectf = new RectF();
		rectf.left = line_x - half;
		rectf.right = half + line_x;
		rectf.top = line_y;
		rectf.bottom = minY_px;
		canvas.drawRect(rectf, barPaint);
	}

	private void drawTextureLines(RectF rectF, Canvas canvas, Paint paint,
			float height) {
		int alpha = 153;

		if (renderer.getGoalValue() > height) {
			alpha = 76;
		}

		int color = Color.argb(alpha, 0, 0, 0);

		paint.setColor(color);
		float left = rectF.left;
		float right = rectF.right;
		float top = rectF.top;
		float bottom = rectF.bottom;

		float x = left;
		float y = top;

		float y2 = bottom;

		for (int i = (int) left; i < (right + bottom - top - 10); i += 10) // 记录移动坐标
		{
			y += 10;
			float x2 = i + 10;
			if (y > bottom) {
				y = bottom;
				if (x == left) {
					x += (10 - ((bottom - top) % 10));
				} else {
					x += 10;
				}
			} else {
				x = left;
			}
			if (x2 > right) {
				x2 = right;

				if (y2 == top) {
					y2 += 10 - ((right - left) % (10));
				} else {
					y2 += 10;
				}
			} else {
				y2 = top;
			}

			canvas.drawLine(x, y, x2, y2, paint);
		}

	}

	// pre is the first data index after endIndex (0 if none), next the nearest data index below
	// startIndex; without one, next falls back to 7 minus the value DateUtils gives for now.
	private void checkNextAndPrePointLand(int startIndex, int endIndex) {
		int todayIndex = getTodayValueIndex(startIndex, endIndex);

		int pre = 0;
		int next = 0;
		boolean isFind = false;
		/* 左边点检测 */
		for (int i = endIndex + 1; i < yValues.size(); i++) {
			if (i < 0 || i >= yValues.size())
				continue;
			if (yValues.get(i) > 0) {
				pre = i; // 上一个点有数据
				break;
			}
		}

		for (int i = startIndex - 1; i >= 0; i--) {
			if (i < 0 || i >= yValues.size())
				continue;
			if (yValues.get(i) > 0) {
				next = i;
				isFind = true;
				break;
			}
		}

		if (!isFind) {
			next = 7 - DateUtils.getWeekendByTimestamp(
					new Date().getTime());
		}

		if (mOnGoingListener != null) {
			mOnGoingListener.onLand(currentPage, pre, todayIndex, todayIndex,
					next);
		}

	}

	// Starts from 7 minus the DateUtils value for now, then takes the highest index at or below
	// endIndex that holds data.
	private int getTodayValueIndex(int startIndex, int endIndex) {
		todayValueIndex = 7
				- DateUtils.getWeekendByTimestamp(
						new Date().getTime());

		for (int i = endIndex; i >= 0; i--) {
			if (i >= yValues.size())
				continue;

			if (yValues.get(i) > 0) {
				todayValueIndex = i;
				break;
			}
		}
		return todayValueIndex;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a renderer is set.
		if (renderer != null) {
			drawKeDu(canvas); // 根据偏移值显示数据
		}
		
	}
	
	/**
	 * 将多数据填入
	 * 
	 * @param yV
	 *            计量值 按天排序 -1表示不存在这一天的计量值
	 * @param xValueStrs
	 *            日历型数据 1月1日
	 */
	public void addValues(float[] yV, float[] yV2, Item[] timeStemp,
			String[] xValueStrs, String[] xValueStrs2, int mode,
			boolean itemCoontSupplementFirst) {

		// Appends one batch (page) of values, labels and items. It must follow setRenderer, and
		// initOffsetValue must follow it for y ticks and paints to exist.
		if (yV == null) {
			throw new RuntimeException("addValues yValues ==null");
		}

		// -1 means no padding. Otherwise the batch is padded to a full page, e.g. 7 labels and 5
		// values give 2 slots of -1 and null; a longer batch makes the count negative and skips
		// padding.
		int _mvItemCount = -1;
		if (mode != 1) {
			if (itemCoontSupplementFirst) {
				_mvItemCount = renderer.getxScaleLableCount() - yV.length;
				pageStartMidEndIndexMap.put(maxPage, yValues.size()
						+ _mvItemCount); // 补齐一页所需的空数据个数
			}
		}

		int i = 0;
		// Padding is added before the data, so it takes the lower indices of this page.
		for (i = 0; i < _mvItemCount; i++) {
			yValues.add((float) -1);
			if (yV2 != null)
				yValues2.add((float) -1);
			timeStampList.add(null);
		}

		int length = yV.length;
		// 这里必须反序
		for (i = yV.length - 1; i >= 0; i--) {
			yValues.add(yV[i]);
			if (yV2 != null) {
				yValues2.add(yV2[i]);
			}
			// 获取联动数据
			if(timeStemp != null && i < timeStemp.length){
				timeStampList.add(timeStemp[i]);
			}
		}

		// 搜择分割点
		if (renderer.hasLatinTimeStamp > 0) {
			if (drawSplitLineIndex == 0) {
				String splitTimeF = DateUtils
						.changeTimeStampToFormatTime(
								renderer.hasLatinTimeStamp,
								"yyyy-MM-dd");
				for (int j = 0; j < timeStampList.size(); j++) {
					Item item = timeStampList.get(j);
					if (item == null)
						continue;

					if (item instanceof BodyIndexEntityWeekAVG) {
						BodyIndexEntityWeekAVG avg = (BodyIndexEntityWeekAVG) item;
						if (renderer.hasLatinTimeStamp > avg
								.getWeekStartTime()
								&& renderer.hasLatinTimeStamp < avg
										.getWeekEndTime()) {
							drawSplitLineIndex = j;
						}

					} else if (splitTimeF.equals(DateUtils
							.changeTimeStampToFormatTime(item.getTime(), "yyyy-MM-dd"))) {
						drawSplitLineIndex = j;
						break;

					}

				}

			}

		}
		
		// Rescans the whole item list on each call and records indices whose day-of-month string
		// is listed in PORTMONTHDATE.
		if (renderer.getChart_mode() == 2) {

			for (int j = 0; j < timeStampList.size(); j++) {
				Item item = timeStampList.get(j);
				
				if (item == null)
					continue;
				
				String time = DateUtils.changeTimeStampToFormatTime(item.getTime(), "dd"); // 几日
				
				if (ElneriaChartViewRenderer.PORTMONTHDATE.contains(time)) {
					monthXgrigIndexList.add(j);
				}
			}
		}

		if (xValueStrs != null) {
			for (i = xValueStrs.length - 1; i >= 0; i--) {
				xScaleStr.add(xValueStrs[i]);// 日历型数据，反序添加
			}
		}
		if (xValueStrs2 != null) {
			for (i = xValueStrs2.length - 1; i >= 0; i--) {
				xScaleStr2.add(xValueStrs2[i]);
			}
		}

		// Without a second series the renderer is switched to one-axis mode, which drawKeDu
		// depends on because it reads yValues2 per slot.
		if (yV2 == null) {
			renderer.showTowAxis = false;
		}

		// Portrait bound grows one page per call: the first call gives 0, the second -mWidth, and
		// so on, with maxPage counting the calls.
		mMinScrollX = -mWidth * maxPage++;

		// Landscape uses the full data width instead, but only once xUnit is known from
		// initOffsetValue.
		if (!ChartHelper.isPortrait(getContext())) {
			if (xUnit > 0) {
				mMinScrollX = -yValues.size() * xUnit;
			}
		}
	}
	
	public void addValues(float[] yV, float[] yV2, Item[] timeStemp,
			String[] xValueStrs, String[] xValueStrs2) {
		// Page padding is used in every mode but day mode, and never in landscape.
		boolean itemCoontSupplementFirst = renderer.getChart_mode() != 1;
		if (!ChartHelper.isPortrait(getContext())) {
			itemCoontSupplementFirst = false;
		}
		addValues(yV, yV2, timeStemp, xValueStrs, xValueStrs2, renderer.getChart_mode(), itemCoontSupplementFirst);
	}
	
	/**
	 * 清楚数据和页码 从第0页开始
	 */
	public void clearArrayData() {
		// Resets data and paging to page 0. It must run before initOffsetValue rebuilds the tick
		// lists, since that method only appends.
		yValues.clear();
		yValues2.clear();
		xScaleStr.clear();
		xScaleStr2.clear();
		yScaleValue.clear();
		yScaleValue2.clear();

		mMinScrollX = 0;
		mMaxScrollX = 0;

		pageStartMidEndIndexMap.clear();

		maxPage = 0;
		drawSplitLineIndex = 0;
		lastRightIndex = 0;

		timeStampList.clear();
		monthXgrigIndexList.clear();
		
		mScrollDistance = 0; //放在initOffsetValue前重置
	}

	
	/**
	 * 根据值计算出对应Y轴的显示坐标
	 * @param type
	 * @param value
	 * @return
	 */
	private float getYPxByValue(int type, float value) {
		// y = baseline minus value offset in pixels; e.g. minY 0, 0.24 px per 0.1 unit, value 50
		// gives 290 - 120 = 170. Any type other than 1 uses row 2.
		if(type == 1){
			float y = minY_px
					- (((value - renderer.minY) * px_per_unit_y_scale*10));
			return y;
		}else {
			float y = minY_px2
					- (((value - renderer.minY2) * px_per_unit_y_scale2*10));
			return y;
		}
	}

	// Formats with one decimal place, e.g. 5 becomes "5.0".
	public static final String stringValue(float value) {
		return sDecimalFormat.format(value);
	}

	public static String floatValue(float value) {
		return sDecimalFormat.format(value);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Arms the slop deduction for the next scroll and stops any running fling; returning true
		// lets the detector keep receiving the gesture.
		mIsFirstScroll = true;

		mFlingRunnable.stop(false);

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// onTouchEvent never calls the View implementation, so clicks are delivered only through
		// this stored listener.
		if (listener != null) {
			listener.onClick(this);
		}

		return true;
	}

	private OnClickListener listener;

	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = false;
		// 判断是否可以对其进行拖动
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastEventX = (int) event.getX();
			mLastEventY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP: {
			xMove = 0;
			yMove = 0;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			xMove = 0;
			yMove = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = xMove + (int) Math.abs(event.getX() - mLastEventX);
			yMove = yMove + (int) Math.abs(event.getY() - mLastEventY);
			mLastEventX = (int) event.getX();
			mLastEventY = (int) event.getY();
			if (Math.abs(xMove) > Math.abs(yMove)) {
				getParent().requestDisallowInterceptTouchEvent(true);// 表示父容器不要拦截
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);// 表示父容器拦截事件
			}
			break;
		default:
			break;
		}

		retValue = mGestureDetector.onTouchEvent(event);

		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// Up snaps to a page through onUp before notifying; cancel ends a long press without
			// snapping.
			onUp();
			if (onElneriaChartListener != null) {
				onElneriaChartListener.onUp();
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {

			if (onElneriaChartListener != null) {
				onElneriaChartListener.onUp();
			}
			isLongClick = false;
			retValue = true;
		} else if (isLongClick && action == MotionEvent.ACTION_MOVE) {
			// Slot under the finger, e.g. mWidth 1080, x 800, offset -500 gives int(780/142.86) =
			// 5.
			int index = (int) ((mWidth - event.getX() - mScrollDistance)/ xUnit);
			onViewLongClick(index, event.getX());
		}

		return retValue;
	}

	

	// Resolves an index to the nearest cached point, searching up and down when the slot has none
	// and keeping the one closer in x. The listener is called only when the index changes; -1 is
	// always passed through.
	private void onViewLongClick(int index, float x2) {

		if (onElneriaChartListener != null) {
			PointF point = null;
			if (index == -1) {
				onElneriaChartListener.onLongClick(index, point);
			} else {
				if (linePointsMap.get(index) == null) {
					PointF nextPoint = null;
					int next = 0;

					PointF prePoint = null;
					int pre = 0;

					for (int i = index; i < yValues.size(); i++) {
						prePoint = linePointsMap.get(i);
						pre = i;
						if (prePoint != null) {
							break;
						}
					}

					for (int i = index; i >= 0; i--) {
						nextPoint = linePointsMap.get(i);
						next = i;
						if (nextPoint != null) {
							break;
						}
					}

					if (prePoint == null && nextPoint != null) {
						point = nextPoint;
						index = next;
					} else if (prePoint != null && nextPoint == null) {
						point = prePoint;
						index = pre;
					} else if (prePoint != null && nextPoint != null) { // 获取直接接近的点位置
						if (Math.abs(x2 - prePoint.x) > Math.abs(x2- nextPoint.x)) {
							point = nextPoint;
							index = next;
						} else {
							point = prePoint;
							index = pre;
						}
					} else {
						index = -1;
					}

				} else {
					point = linePointsMap.get(index);
				}

				if (currentIndex != index) {
					onElneriaChartListener.onLongClick(index, point);
					currentIndex = index;
				}

			}
		}
	}

	// Snaps only when no fling is running; always ends the long press and resets the selection.
	private void onUp() {
		if (mFlingRunnable.isFinished()) {
			scrollIntoSlots();
		}

		onViewLongClick(-1, -1);
		isLongClick = false;
		currentIndex = -1;
	}

	// Moves the offset by distanceX from GestureDetector, clamped to the bounds; no-op when the
	// renderer disables scrolling.
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (!renderer.canScroll) {
			return true;
		}

		// 禁止ViewGroup及其父类的滚动事件拦截
		getParent().requestDisallowInterceptTouchEvent(true);

		// 首次滚动时扣除TouchSlop
		if (mIsFirstScroll) {
			// Slop is deducted toward zero, e.g. distanceX 20 with slop 16 becomes 4.
			if (distanceX > 0)
				distanceX -= mTouchSlop;
			else
				distanceX += mTouchSlop;
		}
		mIsFirstScroll = false;
		
		float delta = 1 * distanceX;
		

		// mToLeft records a negative step; scrollIntoSlots uses it for the snap direction.
		mToLeft = (delta < 0) ? true : false;
		// 判断不能再增加了
		if (!mToLeft) { // 往右（最大0）
			if (mScrollDistance == mMaxScrollX) {
				return true;
			}

			if ((mScrollDistance + delta > mMaxScrollX)) {
				delta = mMaxScrollX - mScrollDistance;
			}
		} else { // 往左
			if (mScrollDistance == mMinScrollX)
				return true;
			if (mScrollDistance + delta < mMinScrollX) {
				delta = mMinScrollX - mScrollDistance;
			}
		}
		trackMotionScroll((int) (mScrollDistance + delta));
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		isLongClick = true;
		// Same slot formula as long-press moves in onTouchEvent.
		int index = (int) ((mWidth - e.getX() - mScrollDistance)/ xUnit);

		onViewLongClick(index, e.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// velocityX X轴上的移动速度，像素/秒
		// velocityY Y轴上的移动速度，像素/秒
		boolean toleft = (velocityX < 0) ? true : false;

		// An offset already past a bound springs back to that bound instead of flinging.
		if (!toleft) { // 右滑
			if (mScrollDistance == mMinScrollX) {
				return true;
			}
			if (mScrollDistance < mMinScrollX) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance,
						(int) (mMinScrollX - mScrollDistance));
				return true;
			}
		} else { // 左滑
			if (mScrollDistance == mMaxScrollX) {
				return true;
			}

			if (mScrollDistance > mMaxScrollX) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance,
						(int) (mMaxScrollX - mScrollDistance));

				return true;
			}
		}
		// Travel is a tenth of the velocity, reversed, e.g. velocityX 3000 gives -300, clamped so
		// the offset stays within the bounds.
		float halfvelocityX = -velocityX / 10.0f;

		// 右滑
		if (!toleft) {

			if (mScrollDistance < mMinScrollX) { // 超过左边
				return true;
			} else {
				if (mScrollDistance + halfvelocityX < mMinScrollX) {
						halfvelocityX = mMinScrollX - mScrollDistance;
				}
			}
		} else { // 左滑

			if (mScrollDistance > mMaxScrollX) {
				return true; // 超过右边
			}

			if (mScrollDistance + halfvelocityX > mMaxScrollX) {
				halfvelocityX = mMaxScrollX - mScrollDistance;
			}
		}
		mFlingRunnable.startUsingVelocity((int) mScrollDistance,
				(int) halfvelocityX);

		return true;
	}

	/**
	 * 横屏的天模式不按页滑动
	 * 
	 * @return
	 */
	public boolean moveByPage() {
		// False only in landscape with mode 1.
		boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean isDayMode = renderer.getChart_mode() == 1;

		if (isLand && isDayMode) {
			return false;
		}
		return true;
	}

	/**
	 * 取手指离开屏幕时最近的x轴 值
	 */
	@Override
	public void scrollIntoSlots() {

		// Returns when paging is off or mScroller has not finished.
		if (!renderer.scrollPerPage)
			return;

		if (!mScroller.isFinished()) {
			return;
		}

		if (isScrollOver()) {
			onPageChangeUp();
		} else {

			if (ChartHelper.isPortrait(getContext())) {
				// 竖屏
				final int remainder = Math.round((mScrollDistance%(mWidth- paddingLeft)));//取余尾数(像素点)
				int p =(int) (mWidth  - paddingLeft - remainder);
				int toRightDist = (int) (mWidth - paddingLeft + remainder);
				
				if (remainder != 0 && p != 0 && toRightDist!=0) {
					if (mToLeft) {
						// With mWidth 1080 a left snap back needs under 270 px; -300 pages
						// instead, moving -700 to offset -2000.
						if (Math.abs(remainder) < mWidth / 4f) {
							mFlingRunnable.startUsingDistance((int) mScrollDistance,-remainder);
						} else {
							pageing(remainder, p, toRightDist);
						}
					} else { // 方向滑动->（右滑 累加）
						// A right swipe pages only past three quarters of mWidth (810 px here);
						// otherwise it moves back by the remainder.
						if (Math.abs(remainder) > mWidth - mWidth / 4f)// 显示屏幕大小
						{
							pageing(remainder, p, toRightDist);
						} else {
							mFlingRunnable.startUsingDistance((int) mScrollDistance, -remainder);
						}
					}
				}
			}
			onPageChangeUp();
		}

	}

	// In both directions a negative remainder moves by -toRightDist and any other by p, so the end
	// lands on a page boundary.
	private void pageing(int remainder,int p,int toRightDist) {
		int _dist = 0;
		if (mToLeft) {  
			if (remainder < 0) {
				_dist = -toRightDist;
			} else {
				_dist = p;
			}
		} else {
			if (remainder< 0) {
				_dist = -toRightDist;
			} else {
				_dist = p;
			}
		}

		mFlingRunnable.startUsingDistance((int) mScrollDistance, _dist);
	}

	private void onPageChangeUp() {
		int p;
		if (pagePx <= 0)
			pagePx = (int) (mWidth - paddingLeft);

		// Page = |offset| / page width, rounded up for the literal type name and down otherwise;
		// e.g. -1300 over 1000 gives 2 or 1.
		if(getType().equals("步数")){
			p = (int) Math.ceil(Math.abs(-mScrollDistance / pagePx));
		}else{
			p = (int) Math.floor(Math.abs(-mScrollDistance / pagePx));
		}
		// Fires on a page change, and also every time while currentPage is 0.
		if ((onElneriaChartListener != null && currentPage != p)
				|| (onElneriaChartListener != null && currentPage == 0)) {
			onElneriaChartListener.onPageChange(p);
			currentPage = p;
		}

	}

	/***
	 *  是否超过左边
	 */
	private boolean isOverLeft() {
		final Context ctx = getContext();
		boolean isLeft =false;
		if (ChartHelper.isPortrait(ctx)) {
			// Portrait allows paddingLeft of slack per page beyond mMinScrollX; landscape allows
			// one page width.
			isLeft = mScrollDistance < (mMinScrollX + maxPage * paddingLeft);
		} else {
			isLeft = mScrollDistance < (mMinScrollX + (mWidth - paddingLeft));
		}
		return isLeft;
	}

	/**
	 *  超过边界反弹回来
	 */
	private boolean isScrollOver() {
		boolean isScrollOver = false;
		int _dist = 0;
		if (isOverLeft()) { // 左边界
			final Context ctx = getContext();
			if (ChartHelper.isPortrait(ctx)) {
				// 竖屏
				_dist = (int) (mMinScrollX + (maxPage - 1) * paddingLeft - mScrollDistance);
				mFlingRunnable.startUsingDistance((int) mScrollDistance, _dist);
			} else {
				// 横屏 当最短滑动距离没有超过一个屏幕宽度 恢复到原来位置
				if (Math.abs(mMinScrollX) < (int) (mWidth - paddingLeft)) {
					_dist = -(int) (mScrollDistance);
					mFlingRunnable.startUsingDistance((int) mScrollDistance,
							_dist);
				} else {
					mFlingRunnable.startUsingDistance((int) mMinScrollX,
							(int) (mWidth - paddingLeft)); // 回弹到末尾
				}

			}

			isScrollOver = true;
		} else if (mScrollDistance > mMaxScrollX) {
			_dist = (int) (mMaxScrollX - mScrollDistance);
			mFlingRunnable.startUsingDistance((int) mScrollDistance, _dist);
			isScrollOver = true;
		}
		return isScrollOver;
	}

	@Override
	public void trackMotionScroll(int newX) {
		// Called by the gesture code and the fling runnable; the next onDraw places slots from
		// this offset.
		mScrollDistance = newX;
		invalidate();
	}

	@Override
	public int getMinX() {
		// Bounds read by the fling runnable.
		return (int) mMinScrollX;
	}

	@Override
	public int getMaxX() {
		return (int) mMaxScrollX;
	}

	public void setForwardListener(ForwardListener forwardListener) {
		mOnGoingListener = forwardListener;
	}

	public void setOnElneriaChartListener(OnElneriaChartListener onElneriaChartListener) {
		this.onElneriaChartListener = onElneriaChartListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public ElneriaChartViewRenderer getRenderer() {
		return renderer;
	}

	public void setRenderer(ElneriaChartViewRenderer renderer) {
		this.renderer = renderer;
	}

	// Throws IndexOutOfBoundsException outside the list, from ArrayList.get.
	public float getCurrentValue(int currentIndex) {
		return yValues.get(currentIndex);
	}

	public float getCurrentValue2(int currentIndex) {

		// Indices past series 2 return -1, the no-data marker.
		if (currentIndex > (yValues2.size() - 1))
			return -1.0f;

		return yValues2.get(currentIndex);
	}

	public BodyIndexEntity getCurrentBodyIndex(int currentIndex) {
		// Returns null for padding slots and indices past the list; entries must be
		// BodyIndexEntity for the cast.
		if (currentIndex < timeStampList.size()) {
			return (BodyIndexEntity) timeStampList.get(currentIndex);
		} else
			return null;

	}
	
	public StepEntity getCurrentStepEntities(int currentIndex) {
		StepEntity item = null;
		if (currentIndex < timeStampList.size()) {
			Item itemValue = timeStampList.get(currentIndex);
			if (itemValue instanceof StepEntity) {
				item = (StepEntity) itemValue;
			}
			
		}
		
		return item;
	}



	/**
	 * 返回去掉上下边距和刻度文字后的高度
	 * 
	 * @return
	 */
	public float getPopHeight() {
		// Height without offsets and 1.3 label heights; the orientation branch below calls
		// getChart_mode and ignores the result.
		float b = (renderer.xScaleTextSize * 1.3f);
		if (!ChartHelper.isPortrait(getContext())) {
			renderer.getChart_mode();
		}
		return mHeigh - renderer.topOffset - renderer.bottomOffset - b;
	}

	public float getBottomPadding() {
		return  renderer.xScaleTextSize * 1.3f;
	}

	public float getPopHeight2() {
		// Row-2 baseline raised by half a label height.
		return minY_px2 - renderer.xScaleTextSize * 0.5f;
	}

	@Override
	public int getPaddingLeft() {
		// Returns the computed left gutter, not the view's own padding.
		return (int) paddingLeft;
	}

	public int getRealWidth() {
		return (int) mWidth;
	}

	public float[] getPopHeights() {
		// Row-1 height plus the top offset, and row-2 height, which is 0 until two-axis geometry
		// is set.
		return new float[] { (minY_px - maxY_px) + renderer.topOffset,
				minY_px2 - maxY_px2 }; // 两个坐标区的高度
	}

	/**
	 * @param chartHelper
	 */
	public void setHelper(ChartHelper chartHelper) {
		mChartHelper = chartHelper;
		
	}
	
	// Chart style type 3 is the bar style, where line paths, fills and row-2 circles are not
	// drawn.
	private boolean isBarChartStyle () {
		return  (renderer != null && 
				renderer.getChartStyleType() == 3);
	}

	public void setHeight(int height) {
		// Takes effect at the next initOffsetValue, which derives all y geometry from it.
		mHeigh = height;
	}
	
	private Trend type;
	public void setType(Trend mode){
		this.type = mode;
	}
	public String getType(){
		// Returns an empty string without a type, so type comparisons in drawing and paging still
		// work.
		return (type != null) ? type.name : "";
	}
	
	public void printyValues(){
		ElneriaLog.i("context",Arrays.toString(yValues.toArray()));
	}
	
	public void release(){
		
		// Drops all references; onDraw then draws nothing because renderer is null, and any other
		// method that touches the data fails afterward.
		renderer = null;
		
		if(yValues!=null)
			yValues.clear();
		yValues=null;
		if(yValues2!=null)
			yValues2.clear();
		yValues2=null;
		if(timeStampList!=null)
			timeStampList.clear();
		timeStampList=null;
		if(xScaleStr!=null)
			xScaleStr.clear();
		xScaleStr=null;
		if(xScaleStr2!=null)
			xScaleStr2.clear();
		xScaleStr2=null;
		if(yScaleValue!=null)
			yScaleValue.clear();
		yScaleValue=null;
		if(yScaleValue2!=null)
			yScaleValue2.clear();
		yScaleValue2=null;
		if(linePointsMap!=null)
			linePointsMap.clear();
		linePointsMap=null;
		if(linePointsMap2!=null)
			linePointsMap2.clear();
		linePointsMap2=null;
		if(pageStartMidEndIndexMap!=null)
			pageStartMidEndIndexMap.clear();
		pageStartMidEndIndexMap=null;
		scalePaint=null;
		dashPaint=null;
		linePaint=null;
		xyLinePaint=null; // 粗线
		fillPaint=null;
		barPaint=null;
		paddingLeftPaint=null;
		
		
		mScroller=null;
		mGestureDetector=null;
		// A running fling is stopped before its runnable is dropped, so it cannot keep calling
		// back into the cleared view.
		if(mFlingRunnable!=null && !mFlingRunnable.isFinished())
		{
			mFlingRunnable.stop(true);
		}
		mFlingRunnable=null;
		
		
		gridPath=null;
		linePath=null;
		linePath2=null;
		fillPath=null;
		fillPath2=null;
		mLinearGradient=null; // 线上边阴影渐变色
		mLinearGradient2=null; // 线上边阴影渐变色
		if(fillLinkedList!=null)
			fillLinkedList.clear();
		fillLinkedList=null;
		if(fillLinkedList2!=null)
			fillLinkedList2.clear();
		fillLinkedList2=null;
		if(monthXgrigIndexList!=null)
			monthXgrigIndexList.clear();
		monthXgrigIndexList=null;
		this.type=null;
		
		
	}

}
