/*
 * Drives an ElneriaChartView for one trend (weight, fat, muscle, steps, or weight and fat
 * together) at chart data type 1, 2 or 3. It builds a renderer, loads pages of values from a
 * TrendSportModel for steps or a TrendFragmentModel for the rest, and does the loading on
 * ThreadFactory's executor. Each worker posts message 1 to mHandler, which invalidates the chart
 * on the thread that built this object. Chart callbacks drive the rest. A page change loads
 * further pages in batches of PAGE_CACHE, a long press fills the popup view and slides it to the
 * touched point, a release hides it, and onLand/onPort show a button that jumps back to an earlier
 * point. curPage, maxPageCount, dataFlag and the static PAGE_CACHE are shared between the
 * UI-thread callbacks and the worker tasks.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexEntityWeekAVG;
import com.elneria.v2.domain.Item;
import com.elneria.v2.fragment.TrendFragment;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.mainCircle.MainCircleWidget;
import com.elneria.v2.model.StepEntity;
import com.elneria.v2.model.TrendFragmentModel;
import com.elneria.v2.model.TrendSportModel;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.utils.PopUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.ThreadFactory;

import java.util.Arrays;

public class ChartHelper implements ElneriaChartView.OnElneriaChartListener, ElneriaChartView.ForwardListener {

	/**
	 * Date pattern with year, month and day fields joined by literal characters. It is passed to
	 * DateUtils for every date shown in the popup.
	 */
	private static final String FORMAT = "yyyy"+ "年" + "MM" + "月" + "dd" + "日";
	/**
	 * The chart this helper registers itself on as listener, forward listener and helper. Every
	 * load and popup calculation reads back through it.
	 */
	private final ElneriaChartView chartView;
	private final Trend chartType;
	private final Context context;
	private final View mPop;
	/**
	 * Supplies the trend, chartDataType, timeslot and starting data flag that steer every load and
	 * style choice.
	 */
	private TrendFragment.TrendCache mmCache;
	/**
	 * Created while the object is constructed, so the no-argument Handler binds to that thread's
	 * Looper. Workers send message 1 here so that invalidate runs on that thread and not on the
	 * executor.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; any other message is ignored.
			if (msg.what == 1 && chartView != null) {
				chartView.invalidate();
			}

		}
	};
	/**
	 * Replaced by a new instance on every init call, so settings made on an older renderer are
	 * lost after a reset.
	 */
	private ElneriaChartViewRenderer renderer;
	/**
	 * Only one of model and mSportModel is set by the constructor. Code reached for Trend.STEP
	 * reads mSportModel, and the other trends read model.
	 */
	private TrendFragmentModel model;
	private TrendSportModel mSportModel;
	private PopUtil popUtil;
	/**
	 * Highest page index queued for loading so far. hasValueAndAdd advances it batch by batch.
	 */
	private int curPage;
	/**
	 * Upper bound for page loading, taken from the model's first-flag for the data type. A
	 * weight-and-fat load can replace it with model.getFirstPageHasLatinPage.
	 */
	private int maxPageCount;
	/**
	 * Static, so every ChartHelper shares it. resetData sets it to 3 in portrait and 6 in
	 * landscape. It is the batch size for background paging and the upper clamp in minPageCount.
	 */
	private static int PAGE_CACHE = 3;
	private IDataChange mIDataChange;
	/**
	 * Page reported by the last onPageChange. It stays 0 until the first page change.
	 */
	private int dataFlag;
	/**
	 * Point of the previous long press. doAnimate slides the popup from here to the new point.
	 */
	private PointF mLastPointF;
	private ImageView left;
	private ImageView right;
	/**
	 * Seven second-row x labels, used only when chartDataType is 1.
	 */
	private static final String[] WEEK = new String[] { "一", "二", "三", "四", "五",
			"六", "日" };

	
	/**
	 * Listener told about page changes. onPageChange passes the trend, the chart data type, the
	 * new page as flagOfCount and mmCache.timeslot.
	 */
	public static interface IDataChange {
		public void onChartChange(Trend type, int chartDateType, int flagOfCount, int timeslot);
	}

	/**
	 * A Trend.STEP cache needs a TrendSportModel, and other trends need a TrendFragmentModel,
	 * because only the matching field is filled from the model argument.
	 */
	public ChartHelper(Context context, IDataChange iDataChange, TrendFragment.TrendCache mmcache,
			Object model, ElneriaChartView chart, View pop) {
		this.context = context;
		this.mIDataChange = iDataChange;
		this.mmCache = mmcache;
		
		// Any object that is not a TrendSportModel is cast to TrendFragmentModel, so passing
		// another type throws ClassCastException.
		if(model instanceof TrendSportModel){
			this.mSportModel = (TrendSportModel) model;
		}else{
			this.model = (TrendFragmentModel) model;
		}
		
		this.chartView = chart;
		this.chartView.setOnElneriaChartListener(this);
		this.chartView.setForwardListener(this);
		this.chartView.setHelper(this);
		this.chartView.setType(mmcache.trend);
		this.chartType = mmcache.trend;
		this.mPop = pop;
		// maxPageCount must be read before paging starts, because init and hasValueAndAdd both
		// bound their page loops by it.
		maxPageCount = getMaxPageCount();
		int chart_mode2 = mmcache.getDataFlagByChartDataType();
		curPage = chart_mode2;
		
		// With a data flag of 0, minPageCount chooses how many pages to preload instead, clamped
		// to between 1 and PAGE_CACHE.
		if (curPage == 0) {
			minPageCount();
		}
		
		popUtil = new PopUtil(context);
		// Loads pages 0 through curPage. It must run before the jump below, because the jump reads
		// the label count from the renderer that init creates.
		init(curPage);

		// Each page holds xScaleLableCount points. For example, data flag 2 in week mode in
		// portrait (7 labels) moves the chart 14 points.
		int moveTo = chart_mode2 * renderer.getxScaleLableCount();
		chartView.goToOneday(moveTo, true);
		resetPopLineHeight();
	}

	/**
	 * Sizes the popup's vertical pointer lines to the chart's pop heights minus 20dp converted to
	 * pixels.
	 */
	private void resetPopLineHeight() {
		int dip2px = ModUtils.dip2px(context, 20);
		
		// Weight-and-fat sets both line heights without a null check, so that popup layout must
		// contain line1 and line2. Other trends adjust line1 only if it exists and then request a
		// layout pass.
		if(chartType == Trend.WEIGHTANDFAT){
			float[] f = chartView.getPopHeights();
			mPop.findViewById(R.id.line1).getLayoutParams().height = (int) f[0]-dip2px;
			mPop.findViewById(R.id.line2).getLayoutParams().height = (int) f[1]-dip2px;
		}else{
			if (mPop.findViewById(R.id.line1) != null) {
				mPop.findViewById(R.id.line1).getLayoutParams().height = (int) (chartView.getPopHeights()[0]-dip2px);
				mPop.findViewById(R.id.line1).requestLayout();
			}
		}
	}
	
	/**
	 * Draws or updates the progress ring inside the popup's circle_layout. color is a color
	 * resource id, resolved through Resources.getColor.
	 */
	private void invitCircle(View pop, float vule, int color) {
		LinearLayout layout = (LinearLayout) pop.findViewById(R.id.circle_layout);
		
		// A ring that already exists is reused: its first child must be a MainCircleWidget, and
		// only its progress and colors change.
		if (layout.getChildCount() > 0) {// 更新
			int [] colors = new int[] { context.getResources().getColor(color), context.getResources().getColor(color) };
			MainCircleWidget circleWidget = (MainCircleWidget) layout.getChildAt(0);
			circleWidget.getArcProgress().initProgress(vule);
			circleWidget.getArcProgress().setTextAndProgressColor(context.getResources().getColor(color), colors );
		} else {
				// The base width is the first entry of ScreenUtils.getScreenSize in portrait and
				// the second otherwise. The ring is then sized from it by CirleScale and
				// paintScale.
				int[] screenSizes = ScreenUtils.getScreenSize(context);
				int witht = 0;
				
				if (isPortrait(context)) {
					witht = screenSizes[0];
				} else {
					witht = screenSizes[1];
				}
				
				int [] colors = new int[] { context.getResources().getColor(color), context.getResources().getColor(color) };
				// Ring size is width times CirleScale and stroke is width times paintScale. For
				// example, width 1080 gives a ring of (int) 118.125 = 118 and a stroke of 5.0625.
				MainCircleWidget mainCircle = new MainCircleWidget(context, (int) (witht * CirleScale), witht, paintScale,
						CirleScale, 0.052f,0.364f,0.042f, true, 0, colors,
						R.drawable.main_circle_weight_jiangbei, false, "%", Color.parseColor("#dde0e0"), witht * paintScale,
						context.getResources().getColor(color), context.getResources().getColor(color),Color.parseColor("#dde0e0"));
				mainCircle.getArcProgress().initProgress(vule);
				mainCircle.getArcProgress().remainCircleTopText();
				mainCircle.getArcProgress().remainCircleBootomText();
				mainCircle.setClickable(false);
				mainCircle.setEnabled(false);
				mainCircle.setUnitSize(0.168f);
				layout.addView(mainCircle);
		}
	}

	/**
	 * Fractions of the base width used by invitCircle for the ring's stroke and overall size.
	 */
	float paintScale = 0.0046875f;
	float CirleScale = 0.109375f;

	/**
	 * Returns the model's first-flag for types 1, 2 and 3 from the model that matches the trend.
	 * Any other data type gives 0, which stops all background paging.
	 */
	private int getMaxPageCount() {
		if (mmCache.trend == Trend.STEP) {
			switch (mmCache.chartDataType) {
			case 1:
				return mSportModel.getFirstWeekFlag();
			case 2:
				return mSportModel.getFirstMonthFlag();
			case 3:
				return mSportModel.getFirstSeasonFlag();
			}
		} else {
			switch (mmCache.chartDataType) {
			case 1:
				return model.getFirstWeekFlag();
			case 2:
				return model.getFirstMonthFlag();
			case 3:
				return model.getFirstSeasonFlag();
			}
		}
		return 0;
	}

	/**
	 * 重置数据
	 * 
	 * @param lastRightIndex
	 */
	public void resetData(int lastRightIndex) {
		// Clears the ring so that the next step long press builds a new one at the current screen
		// width.
		if (mPop != null) {
			LinearLayout layout = (LinearLayout) mPop.findViewById(R.id.circle_layout);
			if (layout != null) {
				layout.removeAllViews();
			}
		}
		
		// PAGE_CACHE is static, so this orientation choice also changes paging for every other
		// ChartHelper.
		if (isPortrait(context)) {
			PAGE_CACHE = 3;
		} else {
			PAGE_CACHE = 6;
		}
		
		chartView.clearArrayData();
		// Preloads the current page plus one batch, capped at maxPageCount. For example, flag 4 in
		// landscape with a max of 8 gives min(8, 10) = 8.
		curPage = Math.min(maxPageCount, mmCache.getDataFlagByChartDataType()
				+ PAGE_CACHE);
		init(curPage);
		// Scrolls so that lastRightIndex is at the right edge again after the data was rebuilt.
		chartView.landgoToOneday(lastRightIndex, true);
		chartView.refreshChart();
		setXScaleLabelCounts();
	}

	public TrendFragment.TrendCache getTrendCache(){
		return mmCache;
	}
	
	/**
	 * Preload count for a data flag of 0: the model's last-flag for the type, clamped to between 1
	 * and PAGE_CACHE. A last-flag of 0 gives 1; a last-flag of 5 with PAGE_CACHE 3 gives 3.
	 */
	private void minPageCount() {
		int pageCoutn = 0;

		if (mmCache.trend == Trend.STEP) {
			switch (mmCache.chartDataType) {
			case 1:
				pageCoutn = mSportModel.getLastWeekFlag();
				break;
			case 2:
				pageCoutn = mSportModel.getLastMonthFlag();
				break;
			case 3:
				pageCoutn = mSportModel.getLastSeasonFlag();
				break;
			}
		} else {
			switch (mmCache.chartDataType) {
			case 1:
				pageCoutn = model.getLastWeekFlag();
				break;
			case 2:
				pageCoutn = model.getLastMonthFlag();
				break;
			case 3:
				pageCoutn = model.getLastSeasonFlag();
				break;
			}
		}

		// An unknown chartDataType leaves pageCoutn at 0, which this clamp raises to 1.
		curPage = Math.max(1, pageCoutn);
		curPage = Math.min(PAGE_CACHE, curPage);
	}

	/***
	 * 重建渲染器，并把第0页到pageCount页的数据加载到图表上
	 * 
	 * @param pageCount
	 */
	public void init(int pageCount) {
		// Old series are dropped before the new renderer is attached, so points from the old
		// configuration never mix with the new ones.
		chartView.clearArrayData();
		renderer = new ElneriaChartViewRenderer();
		// Order matters. Type-specific styling overrides some public settings, and setYMaxAndMin
		// reads the y-label count that setProperties sets.
		setPublicProperties();
		setProperties();
		setYMaxAndMin();
		setXScaleLabelCounts();
		chartView.setRenderer(renderer);

		// Each page goes to the executor. addValues is synchronized, so the loads run one at a
		// time, in whatever order the executor gives them.
		for (int i = 0; i <= pageCount; i++) {
			addValuesInThread(i);
		}

		// Runs before the queued loads finish. Each load later posts message 1 so that the chart
		// redraws with its data.
		chartView.refreshChart();
	}

	/**
	 * 大部分公用属性的设置在这个函数里面完成
	 */
	private void setPublicProperties() {
		// Styling shared by all trends. Text sizes and colors come from resources, and the y scale
		// and goal icon are off by default.
		Resources res = context.getResources();

		renderer.setxScaleTextSize(res.getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setxScaleTextColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setyScaleTextSize(res.getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setyScaleTextColor(res.getColor(R.color.color_trend_text_a60));
		// Stores the data type on the renderer. setXScaleLabelCounts and onLand read it back from
		// there.
		renderer.setChart_mode(mmCache.chartDataType);
		renderer.setDrawYScale(false);

		renderer.setxGridColor(res.getColor(R.color.color_trend_text));
		renderer.setDrawGoalValueAndIcon(false);

	}

	public static final boolean isPortrait(Context mContext) {
		return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
	}

	// 设置默认的样式
	public void setProperties() {
		// Builds all trend-specific styling on the current renderer. The unit suffix strPlus is
		// the month_day string, or the week string for type 3.
		ElneriaApplication app = (ElneriaApplication) context
				.getApplicationContext();
		Resources res = context.getResources();
		// 需要显示数据的样式
		String strPlus = res.getString(R.string.month_day);
		// Type 1 draws point values. Types 2 and 3 hide them and use a line circle radius of 5.
		// The types differ in x label gravity (1, 2, 1).
		if (mmCache.chartDataType == 1) {
			renderer.setDrawXGrid(true);
			renderer.setDrawPointValue(true);
			renderer.setxStrLabelGravity(1);
		} else if (mmCache.chartDataType == 2) {
			renderer.setDrawXGrid(true);
			renderer.setLine_cycle_radius(5);
			renderer.setDrawPointValue(false);
			renderer.setxStrLabelGravity(2);
		} else if (mmCache.chartDataType == 3) {
			renderer.setDrawXGrid(true);
			renderer.setLine_cycle_radius(5);
			renderer.setDrawPointValue(false);
			renderer.setxStrLabelGravity(1);
			strPlus = res.getString(R.string.week);
		}
		// The latin timestamp is only passed to the renderer for weight, fat and muscle when the
		// current role has the same id as the main role.
		boolean isMainRole = false;
		if (AppUtil.getApp(context).getCurrentRole().getRole_id() == AppUtil
				.getApp(context).getMainRole().getRole_id()) {
			isMainRole = true;
		}
		// 体重样式的设置
		if (chartType == Trend.WEIGHT) {// weight
			// Weight draws a goal line at the role's goal weight with the goal_weight icon and 5 y
			// labels, and labels its unit as "kg/" plus strPlus.
			float basevalue = app.getCurrentRole().getGoal_weight();
			renderer.setGoalValue(basevalue);
			renderer.setGoalValueColor(res.getColor(R.color.weight_base_line));
			renderer.setLine_color(res.getColor(R.color.weight_sync_line));
			renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));
			renderer.setShowTowAxis(false);

			int up = res.getColor(R.color.weight_fill_point_up);
			int down = res.getColor(R.color.weight_fill_point_down);
			renderer.setShader(up, down);

			renderer.setGoalBitmap1(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.goal_weight));
			renderer.setyScaleLableCount(5);

			renderer.setXyScaleLineColor(res.getColor(R.color.weight_xy_line));
			renderer.setRightTopBmp(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.weight_line_indicator));
			renderer.setLeftDownText("kg/" + strPlus);
			renderer.setDrawYAxis(true);
			if (isMainRole) {
				renderer.setHasLatinTimeStamp(model.getHasLatinTimeStamp());
			}
		} else if (chartType == Trend.FAT) {
			float basevalue = app.getCurrentRole().getGoal_fat();
			renderer.setGoalValue(basevalue);
			renderer.setGoalValueColor(res.getColor(R.color.fat_base_line));
			renderer.setLine_color(res.getColor(R.color.fat_sync_line));
			renderer.setLine_cycle_color(res.getColor(R.color.fat_cir_in));
			renderer.setShowTowAxis(false);

			renderer.setGoalBitmap1(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.goal_fat));
			int up = res.getColor(R.color.fat_fill_point_up);
			int down = res.getColor(R.color.fat_fill_point_down);
			renderer.setShader(up, down);
			renderer.setyScaleLableCount(5);

			renderer.setXyScaleLineColor(res.getColor(R.color.fat_xy_line));
			renderer.setRightTopBmp(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.fat_line_indicator));
			renderer.setLeftDownText("%/" + strPlus);
			renderer.setDrawYAxis(true);
			if (isMainRole) {
				renderer.setHasLatinTimeStamp(model.getHasLatinTimeStamp());
			}

		} else if (chartType == Trend.MUSCLE) {
			float basevalue = app.getCurrentRole().getGoal_weight();
			renderer.setGoalValue(basevalue);
			renderer.setGoalValueColor(res.getColor(R.color.muscle_base_line));
			renderer.setLine_color(res.getColor(R.color.muscle_sync_line));
			renderer.setLine_cycle_color(res.getColor(R.color.muscle_cir_in));
			renderer.setShowTowAxis(false);

			renderer.setRightTopBmp(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.mus_line_indicator));
			int up = res.getColor(R.color.muscle_fill_point_up);
			int down = res.getColor(R.color.muscle_fill_point_down);
			renderer.setShader(up, down);
			renderer.setyScaleLableCount(5);

			renderer.setXyScaleLineColor(res.getColor(R.color.muscle_xy_line));
			renderer.setLeftDownText("%/" + strPlus);
			renderer.setDrawYAxis(true);
			if (isMainRole) {
				renderer.setHasLatinTimeStamp(model.getHasLatinTimeStamp());
			}
		} else if (chartType == Trend.STEP) {
			// Steps use chart style 3 with bars: goal 0, no x grid (overriding the setting above),
			// no y axis and no latin timestamp.
			renderer.setGoalValue(0);

			renderer.setLine_color(res.getColor(R.color.weight_sync_line));
			renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));

			renderer.setChartStyleType(3);
			renderer.setBarSpace(5.0f);
			// Bar width comes from a dimension resource chosen by data type.
			int barWidth_zhou = getBarWidth(mmCache.chartDataType);
			renderer.setBarWidth(barWidth_zhou);
			renderer.setDrawXGrid(false);
			renderer.setShowTowAxis(false);
			renderer.setFillPointDown(false);

			renderer.setRightTopBmp(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.step_line_indicator));
			renderer.setyScaleLableCount(5);

			renderer.setXyScaleLineColor(res.getColor(R.color.step_xy_line));
			renderer.setLeftDownText(res
					.getString(R.string.trent_parse1_step_unit)
					+ "/"
					+ strPlus);
			renderer.setDrawYAxis(false);
			renderer.setHasLatinTimeStamp(0);

		} else if (chartType == Trend.WEIGHTANDFAT) {
			// Weight and fat are drawn as two series on two axes, each with its own goal value,
			// colors, shader and indicator bitmap, and 4 y labels.
			float weight = app.getCurrentRole().getGoal_weight();
			float fat = app.getCurrentRole().getGoal_fat();

			renderer.setGoalValue(weight);
			renderer.setGoalBitmap1(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.goal_weight));
			renderer.setGoalValue2(fat);
			renderer.setGoalBitmap1(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.goal_fat));

			renderer.setGoalValueColor(res.getColor(R.color.weight_base_line));
			renderer.setLine_color(res.getColor(R.color.weight_sync_line));
			renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));

			renderer.setXyScaleLineColor(res.getColor(R.color.weight_xy_line));
			renderer.setRightTopBmp(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.weight_line_indicator));
			renderer.setLeftDownText("kg/" + strPlus);

			renderer.setGoalValue2Color(res.getColor(R.color.fat_base_line));
			renderer.setLine_color2(res.getColor(R.color.fat_sync_line));
			renderer.setLine_cycle_color2(res.getColor(R.color.fat_cir_in));

			renderer.setXyScaleLineColor2(res.getColor(R.color.fat_xy_line));
			renderer.setRightTopBmp2(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.fat_line_indicator));
			renderer.setShowTowAxis(true);
			renderer.setLeftDownText2("%/" + strPlus);

			int up = res.getColor(R.color.weight_fill_point_up);
			int down = res.getColor(R.color.weight_fill_point_down);
			renderer.setShader(up, down);

			int up2 = res.getColor(R.color.fat_fill_point_up);
			int down2 = res.getColor(R.color.fat_fill_point_down);
			renderer.setShader2(up2, down2);

			// Four labels instead of five, unlike the single-series trends.
			renderer.setyScaleLableCount(4);
			renderer.setDrawYAxis(true);
			renderer.setHasLatinTimeStamp(0);
		}

		// 根据模式设置图表右上角信息
		if (mmCache.chartDataType == 3) {
			// Type 3 gets its own right-top caption, and steps also switch to the _s indicator
			// bitmap. Weight-and-fat also sets the second series caption.
			if (chartType == Trend.STEP) {
				renderer.setRightTopBmp(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.step_line_indicator_s));
				renderer.setRightTopText("周累计");
			} else {
				renderer.setRightTopText("周均值");

				if (chartType == Trend.WEIGHTANDFAT) {
					renderer.setRightTopText2("周均值");
				}
			}

		} else {
			// For types 1 and 2, weight-and-fat gets one caption per series, and every other trend
			// shares a single caption.
			if (chartType == Trend.WEIGHTANDFAT) {
				renderer.setRightTopText("体重天");
				renderer.setRightTopText2("脂肪天");
			} else {
				renderer.setRightTopText("天");
			}

		}
	}

	/**
	 * 计算barWidth
	 * 
	 * @param chartDateType
	 * @return
	 */
	private int getBarWidth(int chartDateType) {
		// Chooses the bar dimension from mmCache.chartDataType. A type outside 1 to 3 leaves the
		// width at 0.
		int barWidth = 0;

		switch (mmCache.chartDataType) {
		case 1:
			barWidth = (int) context.getResources().getDimension(
					R.dimen.chartview_bar_w_week);
			break;
		case 2:
			barWidth = (int) context.getResources().getDimension(
					R.dimen.chartview_bar_w_month);
			break;
		case 3:
			barWidth = (int) context.getResources().getDimension(
					R.dimen.chartview_bar_w_season);
			break;
		}

		return barWidth;
	}

	/**
	 * Sets how many x slots one page shows: 7 or 11 for type 1, 31 or 35 for type 2, and 13 or 15
	 * for type 3 (portrait or landscape). Any other mode gives 0. This count is also the page
	 * length used for scrolling and for empty placeholder pages.
	 */
	public void setXScaleLabelCounts() {
		boolean portrait = isPortrait(context);
		int xscaleLabelCount = 0;

		switch (renderer.getChart_mode()) {
		case 1: {
			if (portrait) {
				xscaleLabelCount = 7;
			} else {
				xscaleLabelCount = 11;
			}
			// The second x value row is drawn only in landscape week mode.
			renderer.setDrawXScaleValue1(portrait ? false : true);
			break;
		}
		case 2: {
			if (portrait) {
				xscaleLabelCount = 31;
			} else {
				xscaleLabelCount = 35;
			}
			break;
		}
		case 3: {
			if (portrait) {
				xscaleLabelCount = 13;
			} else {
				xscaleLabelCount = 15;
			}
			break;
		}
		default:
			break;
		}

		renderer.setxScaleLableCount(xscaleLabelCount);
	}

	/**
	 * page : 当前显示的页数，从next到当前页面数; 供显示和缓存使用
	 * 
	 * @param page
	 */
	private synchronized void addValues(int page) {
		// Fetches one page of values, x labels and entities for the trend and hands them to the
		// chart. It runs on executor threads and is synchronized with hasValueAndAdd on this
		// object.
		int chartDataType = mmCache.chartDataType;
		
		float[] arrayValues_01 = null;
		float[] arrayValues_02 = null;
		
		String[] horizontalArraysStrings = null;
		String[] xAxisScales2 = null;
		Item[] bodyEntitys = null;

		// Week mode (type 1) takes x labels from getXAxisScale and adds the WEEK second row. Other
		// types use month strings and no second row.
		boolean isWeek = chartDataType == 1;
		
		if (chartType == Trend.WEIGHT) {// 显示体重

			arrayValues_01 = model.getWeightArray(chartDataType, page);
			if (isWeek) {
				horizontalArraysStrings = model.getXAxisScale(chartDataType,page);//显示4月1-7 8-14
			} else {
				//显示月
				horizontalArraysStrings = model.getMonthStringArrayByDataFlag(chartDataType, page);
			}
			
			xAxisScales2 = isWeek ? WEEK : null;
			bodyEntitys = model.getBodyIndexs(chartDataType, page);

		} else if (chartType == Trend.FAT) {// 显示脂肪

			arrayValues_01 = model.getBodyFatArray(chartDataType, page);
			if (isWeek) {
				horizontalArraysStrings = model.getXAxisScale(chartDataType,page);
			} else {
				//显示月
				horizontalArraysStrings = model.getMonthStringArrayByDataFlag(chartDataType, page);
			}
			
			xAxisScales2 = isWeek ? WEEK : null;
			bodyEntitys = model.getBodyIndexs(chartDataType, page);
		} else if (chartType == Trend.MUSCLE) {// 显示肌肉

			arrayValues_01 = model.getMuscleArray(chartDataType, page);
			if (isWeek) {
				horizontalArraysStrings = model.getXAxisScale(chartDataType,page);
			} else {
				//显示月
				horizontalArraysStrings = model.getMonthStringArrayByDataFlag(chartDataType, page);
			}
			
			xAxisScales2 = isWeek ? WEEK : null;
			bodyEntitys = model.getBodyIndexs(chartDataType, page);
		} else if (chartType == Trend.STEP) {// 显示步数

			// A null step array leaves values and entities null, so that page adds nothing. Steps
			// also get no empty placeholder below.
			long[] longyValues = mSportModel.getStepArray(chartDataType, page);

			if (longyValues != null) {
				arrayValues_01 = longToFloatArray(longyValues);
				bodyEntitys = mSportModel.getStepEntities(chartDataType, page);
			}

			// Step labels are fetched even when the page has no values.
			horizontalArraysStrings = mSportModel.getStepTimeStrArray(chartDataType, page);
			xAxisScales2 = isWeek ? WEEK : null;
		} else if(chartType == Trend.WEIGHTANDFAT){//体重 和 脂肪
			// Weight-and-fat reads both arrays for the cache's timeslot. In both arrays, -1 marks
			// a point that is not drawn.
			int flagOfCount = mmCache.timeslot;
			arrayValues_01 = model.getWeightArray(chartDataType, page, flagOfCount);//体重
			arrayValues_02 = model.getBodyFatArray(chartDataType, page, flagOfCount);//脂肪
			
			if (isWeek) {
				horizontalArraysStrings = model.getXAxisScale(chartDataType,page);
			} else {
				//显示月
				horizontalArraysStrings = model.getMonthStringArrayByDataFlag(chartDataType, page);
			}
			
			xAxisScales2 = isWeek ? WEEK : null;
			bodyEntitys = model.getBodyIndexs(chartDataType, page);
			
			// A positive latin timestamp changes which points are kept. It also resets the paging
			// bound from the model.
			long hasLatinStmap = model.getHasLatinTimeStamp();
			if(hasLatinStmap > 0 && arrayValues_01 != null && arrayValues_02 != null){
				// maxPageCount is shared with background paging, so this also changes how far
				// hasValueAndAdd will go.
				maxPageCount = model.getFirstPageHasLatinPage(mmCache.chartDataType);
				//显示一天的情况，
				if(bodyEntitys.length <= 0 || bodyEntitys[0] == null || (bodyEntitys[0].getTime() >= hasLatinStmap) || maxPageCount <= 0){
					// Single-day case: the cutoff moves to the start of the timestamp's day. Every
					// non-null entry before that start, or with body fat of 0 or less, is blanked
					// in both arrays and its entity emptied.
					hasLatinStmap = DateUtils.getDayStartTimeAndEndTimeByTimestamp(hasLatinStmap)[0];
					
					// This loop reads bodyEntitys.length, so it expects a non-null entity array.
					for(int i=0; i<bodyEntitys.length; i++){
						Item item = bodyEntitys[i];
						
						if(item != null){
							BodyIndexEntity body = (BodyIndexEntity)item;
							if(item.getTime() < hasLatinStmap){
								arrayValues_01[i] = -1;
								arrayValues_02[i] = -1;
								body.empty();
							}else{
								if(body.getBody_fat() <= 0){
									arrayValues_01[i] = -1;
									arrayValues_02[i] = -1;
									body.empty();
								}
							}
						}
					}
					
				}else{//显示多天的情况
					// Multi-day case, used when the timestamp falls within this page. Points at or
					// before one day (86400000 ms) before the timestamp are blanked. For a
					// timestamp T, a point at T-86400000 is hidden and one at T-86399999 is kept.
					if(hasLatinStmap <= bodyEntitys[bodyEntitys.length - 1].getTime()){
						for(int i=0; i<arrayValues_01.length; i++){
							Item item = bodyEntitys[i];
							// 早于该时间戳前一天的点不显示
							if(item != null && item.getTime() <= (hasLatinStmap - 86400000L)){
								arrayValues_01[i] = -1;
								arrayValues_02[i] = -1;
							}
						}
					}else{
						// A timestamp later than the page's last entity drops the whole page. Only
						// page 0 gets the empty placeholder below instead.
						arrayValues_01 = null;
						arrayValues_02 = null;
						bodyEntitys = null;
					}
					
				}
				
				
			}else if(arrayValues_01 != null && arrayValues_02 != null && bodyEntitys != null){//有体重无脂肪不显示
				// Walks the fat array's length, so the weight array and the entities must be at
				// least as long. Entities at these indexes must be BodyIndexEntity.
				for(int i=0; i<arrayValues_02.length; i++){
					if(arrayValues_01[i] > 0 && arrayValues_02[i] <= 0){
						arrayValues_01[i] = -1;
						arrayValues_02[i] = -1;
						((BodyIndexEntity)bodyEntitys[i]).empty();
					}
				}
			}
			
		}
		
		// Page 0 of a body trend with no data is still added, as all -1 arrays one page long with
		// real labels, so the axis and labels still draw.
		if (arrayValues_01 == null && page == 0 && mmCache.trend != Trend.STEP) {
			int len = renderer.getxScaleLableCount();
			arrayValues_01 = emptyArr(len);
			if (isWeek) {
				horizontalArraysStrings = model.getXAxisScale(chartDataType,page);
			} else {
				//显示月
				horizontalArraysStrings = model.getMonthStringArrayByDataFlag(chartDataType, page);
			}
			
			xAxisScales2 = isWeek ? WEEK : null;
			bodyEntitys = model.getBodyIndexs(chartDataType, page);
			arrayValues_02 = emptyArr(len);
		}

		if (arrayValues_01 != null) {
			Log.d("context", page + "  " + Arrays.toString(arrayValues_01));

			// Only pages that ended with a first-series array reach the chart.
			chartView.addValues(arrayValues_01, arrayValues_02, bodyEntitys, horizontalArraysStrings,xAxisScales2);
		}
	}
	
	/**
	 * Returns len slots, each set to -1, the marker used here for a point that is not drawn. A len
	 * of 0 gives an empty array.
	 */
	public float[] emptyArr(int len){
		float[] arr = new float[len];

		for (int i = 0; i < arr.length; i++) {
			arr[i] = -1;
		}

		return arr;
	}

	/**
	 * Converts step counts for the chart. Each long is cast to int, then widened to float.
	 */
	private float[] longToFloatArray(long[] array) {
		float[] a = new float[array.length];

		for (int i = 0; i < a.length; i++) {
			a[i] = (int) array[i];
		}

		return a;
	}

	/**
	 * 设置图表Y轴的最大值和最小值
	 */
	public void setYMaxAndMin() {
		// Weight takes its y range from the model. When max equals min, the range is widened by
		// the label count plus one on each side: 60 and 60 with 5 labels give 54 to 66.
		if (chartType == Trend.WEIGHT) {// 显示体重
			float[] arr = model.getWeightMaxAndMinScaleValue();
			renderer.setMaxY((int) arr[0]);
			renderer.setMinY((int) arr[1]);
			if(arr[0] == arr[1]){
				renderer.setMaxY((int) arr[0] + renderer.getyScaleLableCount() + 1);
				renderer.setMinY((int) arr[1] - renderer.getyScaleLableCount() - 1);
			}

		} else if (chartType == Trend.FAT) {// 显示脂肪

			float[] arr = model.getFatMaxAndMinScaleValue();

			renderer.setMaxY((int) arr[0]);
			// Fat and muscle clamp a negative minimum to 0 before it is cast to int.
			if((int) arr[1] < 0){
				arr[1] = 0;
			}
			renderer.setMinY((int) arr[1]);
		} else if (chartType == Trend.MUSCLE) {// 显示肌肉

			float[] arr = model.getMuscleMaxAndMinScaleValue();

			renderer.setMaxY((int) arr[0]);
			if(arr[1] < 0){
				arr[1] = 0;
			}
			renderer.setMinY((int) arr[1]);
		} else if (chartType == Trend.STEP) {// 显示步数

			// Steps always start at 0. The top defaults to 10000 and becomes element 1 of the
			// model's array when the model returns one.
			int min = 0;
			int max = 10000;
			long[] arr = mSportModel.getStepMaxAndMinScaleValue(mmCache.chartDataType, mmCache.getDataFlagByChartDataType());
			if(arr != null){
				max = (int) arr[1];
			}

			renderer.setMinY(min);
			renderer.setMaxY(max);
		} else if(chartType == Trend.WEIGHTANDFAT){
			// Elements 0 and 1 are the first axis's top and bottom, and 2 and 3 are the second
			// axis's. Both bottoms are clamped at 0.
			float[] arr = model.getWeightAndFatMaxAndMinScaleValue();
			if(arr[1] < 0){
				arr[1] = 0;
			}
			
			renderer.setMaxY((int) arr[0]);
			renderer.setMinY((int) arr[1]);
			
			renderer.setMaxY2((int) arr[2]);
			if(arr[3] < 0){
				arr[3] = 0;
			}
			renderer.setMinY2((int) arr[3]);
		}
	}

	/**
	 * Returns the same array it is given. The body trends pass their model arrays through it in
	 * hasValueAndAdd.
	 */
	private float[] doubleToFloat(float[] arr) {
		return arr;
	}

	//左右滑动
	@Override
	public void onPageChange(int page) {
		// The page is recorded before paging starts, because the background loop compares dataFlag
		// with maxPageCount.
		dataFlag = page;
		final int typeFalg = mmCache.chartDataType;
		// Only queues the loading. The listener below is notified at once, before any new page has
		// arrived.
		hasValueAndAdd();
		if (mIDataChange != null) {
			int timeslot = mmCache.timeslot;
			mIDataChange.onChartChange(chartType, typeFalg, dataFlag, timeslot);
		}
	}

	/**
	 * Loads one page when the trend has a primary array for it. Returns true only if an array
	 * exists, the first weighing-day entry is above 0, and neither array is all zero or negative.
	 * A weight array {-1, -1, 70.2} with days {1, …} gives true; {-1, -1} gives false.
	 */
	private synchronized boolean hasValueAndAdd(int typeFalg, int page) {

		int[] weightingDays = null;
		float[] weightArray = null;
		float[] fatArray = null;
		
		if (chartType == Trend.WEIGHT) {// 显示体重
			weightingDays = model.getWeightingDays(typeFalg, page);
			weightArray = doubleToFloat(model.getWeightArray(typeFalg, page));
		} else if (chartType == Trend.FAT) {// 显示脂肪

			weightingDays = model.getWeightingDays(typeFalg, page);
			weightArray = doubleToFloat(model.getBodyFatArray(typeFalg, page));
		} else if (chartType == Trend.MUSCLE) {// 显示肌肉

			weightingDays = model.getWeightingDays(typeFalg, page);
			weightArray = doubleToFloat(model.getMuscleArray(typeFalg, page));
		} else if (chartType == Trend.STEP) {// 显示步数

			// Steps build the day pair from the sport model's real and standard counts instead of
			// getWeightingDays.
			weightingDays = new int[] { mSportModel.getRealDaysOrWeeks(typeFalg, page), mSportModel.getStandardDaysOrWeeks(typeFalg, page) };
			long[] stepArray = mSportModel.getStepArray(typeFalg, page);
			weightArray = stepArray != null ? longToFloatArray(stepArray) : null;

		} else if(chartType == Trend.WEIGHTANDFAT){
			weightingDays = model.getWeightingDays(typeFalg, page);
			weightArray = model.getWeightArray(typeFalg, page,mmCache.timeslot);
			fatArray = model.getBodyFatArray(typeFalg, page,mmCache.timeslot);
		}
		
		// addValues fetches the same page again from the model and adds it, including pages that
		// end up returning false.
		if(weightArray != null){
			addValues(page);
		}

		// enEmpty counts null as non-empty, so a missing fat array does not block a true result.
		if ((weightArray != null || fatArray != null) && weightingDays != null	&& weightingDays[0] > 0 && (enEmpty(weightArray) && enEmpty(fatArray))) {
			ElneriaLog.i("context","1111 " + Arrays.toString(weightingDays) + "  ~  "+ Arrays.toString(weightArray) + "~" + Arrays.toString(fatArray));
			return true;
		}
		return false;
	}

	/** 长按事件 */
	@Override
	public void onLongClick(int index, PointF point) {

		// A negative index means no point was hit, and nothing is shown.
		if (index >= 0) {

			// Type 3 uses the aggregate popup for every trend. This branch leaves mLastPointF
			// unchanged.
			if (mmCache.chartDataType == 3) {// 季节
				seasonLongMove(index, point);

			} else {
				if (chartType == Trend.WEIGHT) {

					weightLongMove(index, point);

				} else if (chartType == Trend.FAT) {

					fatLongMove(index, point);

				} else if (chartType == Trend.MUSCLE) {

					musLongMove(index, point);

				} else if (chartType == Trend.STEP) {

					stepLongMove(index, point);

				}else if (chartType == Trend.WEIGHTANDFAT) {

					weightAndFatLongMove(index, point);

				}
				// Stored after the popup is filled and animated, so each animation slides from the
				// previous point to this one.
				mLastPointF = point;
			}
		}
	}

	/**
	 * Shared by all instances and cleared at the start of each getDateTime call. Its contents are
	 * only valid until the next call.
	 */
	private static final StringBuilder SB = new StringBuilder();

	/**
	 * Joins the two formatted dates with a dash.
	 */
	private static final String getDateTime(long startTime, long endTime) {
		SB.delete(0, SB.length());
		SB.append(DateUtils.changeTimeStampToFormatTime(startTime, FORMAT));
		SB.append("-");
		SB.append(DateUtils.changeTimeStampToFormatTime(endTime, FORMAT));
		return SB.toString();
	}

	/**
	 * Fills the aggregate popup for type 3. Body trends show a value with the number of days
	 * weighed out of 7 and the date range of the entity. Steps show the days with activity and the
	 * days the goal was reached.
	 */
	private void seasonLongMove(int index, PointF point) {

		TextView value = (TextView) mPop.findViewById(R.id.pop_value);// 体种等值
		TextView unit = (TextView) mPop.findViewById(R.id.pop_value_unit);// 体种等单位
		TextView avgDays = (TextView) mPop.findViewById(R.id.pop_avg_days);// 天体种等单位
		TextView perDays = (TextView) mPop.findViewById(R.id.pop_weighting_perday);// 总天数
		TextView pop_date = (TextView) mPop.findViewById(R.id.pop_date);
		TextView pop_weighting = (TextView)mPop.findViewById(R.id.pop_weighting);
		if (chartType == Trend.WEIGHT) {//

			value.setText(NumUtils.roundValue(chartView.getCurrentValue(index)));
			unit.setText("kg");

			// The current entity must be a BodyIndexEntityWeekAVG in this mode, or the cast
			// throws.
			BodyIndexEntityWeekAVG entity = (BodyIndexEntityWeekAVG) chartView.getCurrentBodyIndex(index);

			int days = entity.getWeekWeightDays();

			avgDays.setText(days + "天称重均值");
			perDays.setText(days + "/" + 7 + "天");
			pop_date.setText(getDateTime(entity.getWeekStartTime(),entity.getWeekEndTime()));
			pop_weighting.setText(R.string.trend_weight);

		} else if (chartType == Trend.FAT) {
			value.setText(NumUtils.roundValue(chartView.getCurrentValue(index)));
			unit.setText("%");

			BodyIndexEntityWeekAVG entity = (BodyIndexEntityWeekAVG) chartView.getCurrentBodyIndex(index);

			int days = entity.getWeekWeightDays();
			avgDays.setText(days + "天称重均值");
			perDays.setText(days + "/" + 7 + "天");
			pop_weighting.setText(R.string.trend_weight);
			pop_date.setText(getDateTime(entity.getWeekStartTime(),entity.getWeekEndTime()));

		} else if (chartType == Trend.MUSCLE) {

			value.setText(NumUtils.roundValue(chartView.getCurrentValue(index)));
			unit.setText("%");

			BodyIndexEntityWeekAVG entity = (BodyIndexEntityWeekAVG) chartView.getCurrentBodyIndex(index);
			int days = entity.getWeekWeightDays();

			avgDays.setText(days + "天称重均值");

			perDays.setText(days + "/" + 7 + "天");
			pop_weighting.setText(R.string.trend_weight);
			pop_date.setText(getDateTime(entity.getWeekStartTime(),entity.getWeekEndTime()));

		} else if (chartType == Trend.STEP) {

			value.setText((NumUtils.roundFloatToInt(chartView.getCurrentValue(index)) + ""));
			unit.setText("步");

			// The step text is only filled when the entity and its array exist. arr[0] is the
			// number of active days and arr[1] the number of days the goal was reached.
			StepEntity entity = chartView.getCurrentStepEntities(index);
			if(entity != null && entity.getArr() != null){
				int days = entity.getArr()[0];
				int reachDays = entity.getArr()[1];
				avgDays.setText("运动" + days + "天");
				pop_weighting.setText("达标");
				perDays.setText(reachDays + "/" + days + "天");
				pop_date.setText(entity.getSeasonWeekStr() != null ? entity.getSeasonWeekStr():"");
			}
		} else if(chartType == Trend.WEIGHTANDFAT){
			
			value.setText(NumUtils.roundValue(chartView.getCurrentValue(index)));
			unit.setText("kg");

			BodyIndexEntityWeekAVG entity = (BodyIndexEntityWeekAVG) chartView.getCurrentBodyIndex(index);

			int days = entity.getWeekWeightDays();

			avgDays.setText(days + "天称重均值");
			perDays.setText(days + "/" + 7 + "天");
			pop_date.setText(getDateTime(entity.getWeekStartTime(),entity.getWeekEndTime()));
			
			// Weight-and-fat fills a second block with the fat average, the same day count and the
			// same date range, and shows top2 and line2.
			TextView value2 =  (TextView) mPop.findViewById(R.id.pop_value2);
			TextView unit2 =  (TextView) mPop.findViewById(R.id.pop_value_unit2);
			TextView avgDays2 = (TextView) mPop.findViewById(R.id.pop_avg_days2);
			TextView perDays2 = (TextView) mPop.findViewById(R.id.pop_weighting_perday2);
			TextView pop_date2 = (TextView) mPop.findViewById(R.id.pop_date2);
			
			value2.setText(NumUtils.roundValue(chartView.getCurrentValue2(index)));
			unit2.setText("%");
			avgDays2.setText(days + "天称重均值");
			perDays2.setText(days + "/" + 7 + "天");
			pop_date2.setText(getDateTime(entity.getWeekStartTime(),entity.getWeekEndTime()));
			
			mPop.findViewById(R.id.top2).setVisibility(View.VISIBLE);
			mPop.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			pop_weighting.setText(R.string.trend_weight);
		}
		
		// The second header row is shown only for weight-and-fat, so it is hidden again when
		// another trend reuses the popup.
		if(chartType == Trend.WEIGHTANDFAT){
			mPop.findViewById(R.id.top_layout_2).setVisibility(View.VISIBLE);
		}else{
			mPop.findViewById(R.id.top_layout_2).setVisibility(View.GONE);
		}
		
		doAnimate(index, point);
	}

	/**
	 * Shows the popup and slides it for 250 ms so that its pointer line sits on point.x. Each of
	 * the three zones (left edge, right edge, middle) picks its own background, line gravity and
	 * offset.
	 */
	private void doAnimate(int index, PointF point) {
		mPop.setVisibility(View.VISIBLE);

		// Right-zone threshold: chart width minus half the popup width. With a width of 1000 and a
		// popup 200 wide, points beyond 900 use the right-hand layout.
		float paddingRight = chartView.getRealWidth() - mPop.getMeasuredWidth() / 2;
		
		int duration = 250;
		int width = mPop.getMeasuredWidth() / 2;
		int lineW ;
		
		// Left zone: the point is closer to the left than half the popup width plus the chart's
		// left padding. The popup starts at the point minus half the line width, so x=100 with a
		// 4-pixel line gives 98.
		if (point.x < (mPop.getMeasuredWidth() / 2 + chartView.getPaddingLeft())) {
			if (mPop.findViewById(R.id.top1) != null) {
				mPop.findViewById(R.id.top1).setBackgroundResource(R.drawable.trend_pop_bg_left);
				View line = mPop.findViewById(R.id.line1);
				((FrameLayout.LayoutParams) line.getLayoutParams()).gravity = Gravity.START;
				
				// With no previous point, the start and end positions are the same, so the popup
				// jumps into place instead of sliding.
				lineW= mPop.findViewById(R.id.line1).getMeasuredWidth()/2;
				if (mLastPointF != null) {
					AnimationUtils.translationX(mPop,mLastPointF.x - lineW, point.x - lineW, duration);
				} else {
					AnimationUtils.translationX(mPop, point.x - lineW,point.x - lineW, duration);
				}
			}
			if (mPop.findViewById(R.id.top2) != null) {
				mPop.findViewById(R.id.top2).setBackgroundResource(R.drawable.trend_pop_bg_left);
				View line = mPop.findViewById(R.id.line2);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
				lp.gravity = Gravity.START;
				line.setLayoutParams(lp);
				
				lineW = mPop.findViewById(R.id.line2).getMeasuredWidth() / 2;
				
				if (mLastPointF != null) {
					AnimationUtils.translationX(mPop, mLastPointF.x - lineW,point.x - lineW, duration);
				} else {
					AnimationUtils.translationX(mPop, point.x - lineW,point.x - lineW, duration);
				}
			}
		} else if (point.x > paddingRight) {

			// Right zone: the popup's right edge is aligned so the line ends at the point. x=950,
			// a popup 200 wide and a 4-pixel line give 950-200+2 = 752.
			if (mPop.findViewById(R.id.top1) != null) {
				mPop.findViewById(R.id.top1).setBackgroundResource(R.drawable.trend_pop_bg_right);
				View line = mPop.findViewById(R.id.line1);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
				lp.gravity = Gravity.END;
				line.setLayoutParams(lp);
				
				lineW = mPop.findViewById(R.id.line1).getMeasuredWidth() / 2;
				
				if (mLastPointF != null) {
					AnimationUtils.translationX(mPop, mLastPointF.x	- mPop.getMeasuredWidth() + lineW, point.x- mPop.getMeasuredWidth() + lineW, duration);
				} else {
					AnimationUtils.translationX(mPop, point.x - mPop.getMeasuredWidth() + lineW, point.x - mPop.getMeasuredWidth() + lineW, duration);
				}
			}
			
			if (mPop.findViewById(R.id.top2) != null) {
				mPop.findViewById(R.id.top2).setBackgroundResource(R.drawable.trend_pop_bg_right);
				View line = mPop.findViewById(R.id.line2);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
				lp.gravity = Gravity.END;
				line.setLayoutParams(lp);
				
				lineW = mPop.findViewById(R.id.line2).getMeasuredWidth() / 2;
				
				if (mLastPointF != null) {
					AnimationUtils.translationX(mPop, mLastPointF.x	- mPop.getMeasuredWidth() + lineW, point.x- mPop.getMeasuredWidth() + lineW, duration);
				} else {
					AnimationUtils.translationX(mPop, point.x - mPop.getMeasuredWidth() + lineW, point.x - mPop.getMeasuredWidth() + lineW, duration);
				}
			}
		} else {
			// Middle zone: the popup is centered on the point, so x=500 with a popup 200 wide
			// gives 400.
			if (mPop.findViewById(R.id.top1) != null) {
				mPop.findViewById(R.id.top1).setBackgroundResource(R.drawable.trend_pop_bg);
				View line = mPop.findViewById(R.id.line1);
				((FrameLayout.LayoutParams) line.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
			}
			if (mPop.findViewById(R.id.top2) != null) {
				mPop.findViewById(R.id.top2).setBackgroundResource(R.drawable.trend_pop_bg);
				View line = mPop.findViewById(R.id.line2);
				((FrameLayout.LayoutParams) line.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
			}
			
			if (mLastPointF != null) {
				AnimationUtils.translationX(mPop, mLastPointF.x - width,point.x - width, duration);
			} else {
				AnimationUtils.translationX(mPop, point.x - width,point.x - width, duration);
			}
		}
	}

	/**
	 * 体脂天
	 * @param index
	 * @param point
	 */
	private void weightAndFatLongMove(int index, PointF point) {
		// Fills the weight block, then the fat block, then animates. Each block returns early on a
		// negative value, keeping its earlier text.
		setWeightView(index);
		setFatView(index);
		
		doAnimate(index, point);
	}
	
	//体重
	private void setWeightView(int index){
		// -1 marks a missing point, so the block keeps whatever it showed before.
		if(chartView.getCurrentValue(index) < 0){
			return;
		}
		long localtime = chartView.getCurrentBodyIndex(index).getTime();
		ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
		View reachTv = mPop.findViewById(R.id.pop_tv_reach_w);
		TextView lichengbei = (TextView) mPop.findViewById(R.id.pop_tv_lichengbei_w);
		TextView weightTv = (TextView) mPop.findViewById(R.id.pop_value_w);
		TextView unitTv = (TextView) mPop.findViewById(R.id.pop_value_unit_w);
		TextView reach_less = (TextView) mPop.findViewById(R.id.pop_tv_reach_less_w);
		
		float curWeight = ModUtils.caclutSaveOnePoint(chartView.getCurrentValue(index));
		// A positive change target means the goal is to gain. A gain goal counts as reached at or
		// above the goal weight; otherwise it is reached at or below it.
		float weight_change_target = app.getCurrentRole().getWeight_change_target();
		float goal_weight = app.getCurrentRole().getGoal_weight();
		Long.valueOf(index);
		if (weight_change_target > 0) {// 正数为涨体重
			
			if (curWeight >= goal_weight) {
				if (lichengbei.getVisibility() == View.VISIBLE) {
					lichengbei.setVisibility(View.GONE);
				}
				if (reach_less.getVisibility() == View.VISIBLE) {
					reach_less.setVisibility(View.GONE);
				}

				reachTv.setVisibility(View.VISIBLE);
			} else {
				if (lichengbei.getVisibility() == View.VISIBLE) {
					lichengbei.setVisibility(View.GONE);
				}
				if (reachTv.getVisibility() == View.VISIBLE) {
					reachTv.setVisibility(View.GONE);
				}

				reach_less.setVisibility(View.VISIBLE);
				// Shows the absolute gap to the goal. A gain goal of 60 with 57.3 shows the add
				// string plus "2.7kg".
				String f = NumUtils.roundValue(Math.abs(goal_weight - curWeight));
				reach_less.setText(context.getString(R.string.trend_report_add)+ f + "kg");
			}
		} else {// 非正数为减体重
			if (curWeight <= goal_weight) {
				if (lichengbei.getVisibility() == View.VISIBLE) {
					lichengbei.setVisibility(View.GONE);
				}
				if (reach_less.getVisibility() == View.VISIBLE) {
					reach_less.setVisibility(View.GONE);
				}

				reachTv.setVisibility(View.VISIBLE);
			} else {
				if (lichengbei.getVisibility() == View.VISIBLE) {
					lichengbei.setVisibility(View.GONE);
				}
				if (reachTv.getVisibility() == View.VISIBLE) {
					reachTv.setVisibility(View.GONE);
				}
				
				reach_less.setVisibility(View.VISIBLE);
				String f = NumUtils.roundValue(Math.abs(goal_weight - curWeight));
				reach_less.setText(context.getString(R.string.trend_report_reduce) + f + "kg");
			}
		}

		weightTv.setText(NumUtils.roundValue(curWeight));
		unitTv.setText("kg");

		TextView pop_tv_date = (TextView) mPop.findViewById(R.id.pop_tv_date_w);
		pop_tv_date.setText(DateUtils.changeTimeStampToFormatTime(localtime, FORMAT));
	}
	
	//脂肪
	private void setFatView(int index) {
		// Reads the second series. The fat text comes from model.getNeedAddOrMinusFat for the same
		// entity.
		if(chartView.getCurrentValue2(index) < 0){
			return;
		}
		long localtime = chartView.getCurrentBodyIndex(index).getTime();
		ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
		View reachTv = mPop.findViewById(R.id.pop_tv_reach_f);
		TextView weightTv = (TextView) mPop.findViewById(R.id.pop_value_f);
		TextView unitTv = (TextView) mPop.findViewById(R.id.pop_value_unit_f);
		TextView reach_less = (TextView) mPop.findViewById(R.id.pop_tv_reach_less_f);
		float fat = ModUtils.caclutSaveOnePoint(chartView.getCurrentValue2(index));
		
		float weight_change_target = app.getCurrentRole().getWeight_change_target();

		if (reachTv.getVisibility() == View.VISIBLE) {
			reachTv.setVisibility(View.GONE);
		}

		// The shortfall text starts visible and the reached view starts hidden. The branches below
		// may swap them.
		reach_less.setVisibility(View.VISIBLE);

		// For a gain target, any need above 0 shows the formatted need, and anything else shows a
		// fixed text.
		float need = model.getNeedAddOrMinusFat(chartView.getCurrentBodyIndex(index));
		if (weight_change_target > 0) {
			if (need > 0) {
				reach_less.setText(context.getString(R.string.trend_more_add, NumUtils.roundValue(need)));
			} else {
				reach_less.setText("超出增重限定目标 ");
			}

		} else {
			// For a non-positive target: a need of 0 shows the reached view, and a negative need
			// shows its magnitude in kg. A positive need changes no text, so the view keeps its
			// previous text.
			if (need == 0) {
				reachTv.setVisibility(View.VISIBLE);
				reach_less.setVisibility(View.GONE);
			} else if (need < 0) {
				reachTv.setVisibility(View.GONE);
				reach_less.setText("还需减脂" + NumUtils.roundValue(-need) + "kg");
				reach_less.setVisibility(View.VISIBLE);
			}
		}

		weightTv.setText(NumUtils.roundValue(fat));
		unitTv.setText("%");

		TextView pop_tv_date = (TextView) mPop.findViewById(R.id.pop_tv_date_f);
		pop_tv_date.setText(DateUtils.changeTimeStampToFormatTime(localtime,FORMAT));
	}

	/**
	 * 步数
	 * 
	 * @param index
	 * @param point
	 */
	private void stepLongMove(int index, PointF point) {
		// Fills the step popup from the entity at index: count, goal, progress ring, reached
		// marker and date.
		TextView value = (TextView) mPop.findViewById(R.id.pop_value);
		TextView goalValue = (TextView) mPop.findViewById(R.id.goal_value);
		TextView step_time = (TextView) mPop.findViewById(R.id.step_time);
		TextView tvReach = (TextView) mPop.findViewById(R.id.pop_tv_reach);

		StepEntity entity = chartView.getCurrentStepEntities(index);

		if (entity != null) {
			// Percent of goal as float division; 7500 of 10000 gives 75. A goal of 0 yields
			// Infinity, or NaN when the count is also 0, and the int cast turns these into
			// Integer.MAX_VALUE or 0. The ring is then hidden by the check below.
			float progress = (float) entity.getCurrentStep() / (float) entity.getGoalStep() * 100;
			// entity.getColor() must be a color resource id, because invitCircle resolves it
			// through Resources.
			invitCircle(mPop, (int) progress, entity.getColor());

			value.setText(new StringBuilder().append(entity.getCurrentStep()).toString());
			LinearLayout circleLayout = (LinearLayout) mPop.findViewById(R.id.circle_layout);
			// A goal of 1 or less counts as no goal: the goal row, ring and reached marker are all
			// hidden.
			if (entity.getGoalStep() <= 1) {
				((View) goalValue.getParent()).setVisibility(View.GONE);
				circleLayout.setVisibility(View.GONE);
				tvReach.setVisibility(View.GONE);
			} else {
				goalValue.setText(new StringBuilder().append(entity.getGoalStep()).toString());
				((View) goalValue.getParent()).setVisibility(View.VISIBLE);
				circleLayout.setVisibility(View.VISIBLE);
				// The reached marker needs strictly more steps than the goal, so 8000 of 8000
				// stays hidden.
				if (entity.getGoalStep() < entity.getCurrentStep()) {
					 tvReach.setVisibility(View.VISIBLE);
				} else {
					tvReach.setVisibility(View.GONE);
				}
			}
			step_time.setText(DateUtils.changeTimeStampToFormatTime(entity.getTime(),FORMAT));
		}
		
		mPop.requestLayout();
		
		// Without a point, the popup is only filled and not moved.
		if(point != null){
			doAnimate(index, point);
		}

	}

	/**
	 * 肌肉
	 * 
	 * @param index
	 * @param point
	 */
	private void musLongMove(int index, PointF point) {
		// Muscle shows only its value in % and the date; both reach views stay hidden.
		View reachTv = mPop.findViewById(R.id.pop_tv_reach);
		reachTv.setVisibility(View.GONE);

		TextView reach_less = (TextView) mPop.findViewById(R.id.pop_tv_reach_less);
		reach_less.setVisibility(View.GONE);

		long localtime = chartView.getCurrentBodyIndex(index).getTime();
		TextView musTv = (TextView) mPop.findViewById(R.id.pop_value);
		TextView pop_tv_date = (TextView) mPop.findViewById(R.id.pop_tv_date);
		pop_tv_date.setText(DateUtils.changeTimeStampToFormatTime(localtime, FORMAT));

		musTv.setText(NumUtils.roundValue(chartView.getCurrentValue(index)));

		TextView unitTv = (TextView) mPop.findViewById(R.id.pop_value_unit);
		unitTv.setText("%");
		doAnimate(index, point);

	}

	/**
	 * 脂肪
	 * 
	 * @param index
	 * @param point
	 */
	private void fatLongMove(int index, PointF point) {
		// Same reach rules as setFatView, applied to the single-series popup views and without the
		// early return for negative values.
		long localtime = chartView.getCurrentBodyIndex(index).getTime();
		ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
		View reachTv = mPop.findViewById(R.id.pop_tv_reach);
		TextView weightTv = (TextView) mPop.findViewById(R.id.pop_value);
		TextView unitTv = (TextView) mPop.findViewById(R.id.pop_value_unit);
		TextView reach_less = (TextView) mPop.findViewById(R.id.pop_tv_reach_less);
		// Entities reached here must be entries the model can measure with getNeedAddOrMinusFat.
		float fat = ModUtils.caclutSaveOnePoint(chartView.getCurrentValue(index));
		Long.valueOf(index);
		float weight_change_target = app.getCurrentRole().getWeight_change_target();

		if (reachTv.getVisibility() == View.VISIBLE) {
			reachTv.setVisibility(View.GONE);
		}

		reach_less.setVisibility(View.VISIBLE);

		float need = model.getNeedAddOrMinusFat(chartView.getCurrentBodyIndex(index));
		// For a gain target, the reached view is always hidden.
		if (weight_change_target > 0) {
			reachTv.setVisibility(View.GONE);
			if (need > 0) {
				reach_less.setText(context.getString(R.string.trend_more_add, NumUtils.roundValue(need)));
			} else {
				reach_less.setText("超出增重限定目标 ");
			}

		} else {
			// For a non-positive target, a positive need leaves reach_less visible with its
			// previous text.
			if (need == 0) {
				reach_less.setVisibility(View.GONE);
				reachTv.setVisibility(View.VISIBLE);
			} else if (need < 0) {
				reach_less.setText("还需减脂" + NumUtils.roundValue(-need) + "kg");
				reach_less.setVisibility(View.VISIBLE);
				reachTv.setVisibility(View.GONE);
			}
		}

		weightTv.setText(NumUtils.roundValue(fat));
		unitTv.setText("%");

		TextView pop_tv_date = (TextView) mPop.findViewById(R.id.pop_tv_date);
		pop_tv_date.setText(DateUtils.changeTimeStampToFormatTime(localtime,FORMAT));

		doAnimate(index, point);
	}

	/**
	 * Single-series weight popup. It uses the same goal rule as setWeightView but without the
	 * early return for negative values.
	 */
	private void weightLongMove(int index, PointF point) {
		long localtime = chartView.getCurrentBodyIndex(index).getTime();
		ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
		// Made visible before filling, although doAnimate shows it again.
		mPop.setVisibility(View.VISIBLE);
		View reachTv = mPop.findViewById(R.id.pop_tv_reach);
		TextView weightTv = (TextView) mPop.findViewById(R.id.pop_value);
		TextView unitTv = (TextView) mPop.findViewById(R.id.pop_value_unit);
		TextView reach_less = (TextView) mPop.findViewById(R.id.pop_tv_reach_less);
		float curWeight = ModUtils.caclutSaveOnePoint(chartView.getCurrentValue(index));
		float weight_change_target = app.getCurrentRole().getWeight_change_target();
		float goal_weight = app.getCurrentRole().getGoal_weight();
		Long.valueOf(index);
		// A positive change target counts the goal as reached at or above the goal weight;
		// otherwise it is reached at or below it.
		if (weight_change_target > 0) {
			if (curWeight >= goal_weight) {
				reach_less.setVisibility(View.GONE);
				reachTv.setVisibility(View.VISIBLE);
			} else {
				reachTv.setVisibility(View.GONE);
				reach_less.setVisibility(View.VISIBLE);
				String f = NumUtils.roundValue(Math.abs(goal_weight - curWeight));
				reach_less.setText(context.getString(R.string.trend_report_add)+ f + "kg");

			}
		} else {
			if (curWeight <= goal_weight) {
				reach_less.setVisibility(View.GONE);
				reachTv.setVisibility(View.VISIBLE);
			} else {
				reachTv.setVisibility(View.GONE);
				reach_less.setVisibility(View.VISIBLE);
				String f = NumUtils.roundValue(Math.abs(goal_weight - curWeight));
				reach_less.setText(context.getString(R.string.trend_report_reduce) + f + "kg");
			}
		}
		weightTv.setText(NumUtils.roundValue(curWeight));
		unitTv.setText("kg");

		TextView pop_tv_date = (TextView) mPop.findViewById(R.id.pop_tv_date);
		pop_tv_date.setText(DateUtils.changeTimeStampToFormatTime(localtime,FORMAT));
		doAnimate(index, point);
	}

	public void setIDataChange(IDataChange iDataChange) {
		mIDataChange = iDataChange;
	}

	/**
	 * The page from the last onPageChange, or 0 before any page change.
	 */
	public int getDataFlag() {
		return dataFlag;
	}

	/**
	 * Scroll distance is not used.
	 */
	@Override
	public void onScrollDistanceChange(float mScrollDistance) {

	}

	/**
	 * Returns true for null or for an array with any value above 0. It returns false when every
	 * value is 0 or below, and for an empty array: {-1, 0} gives false, {-1, 3.5} gives true.
	 */
	public static boolean enEmpty(float[] yValues) {
		
		if (yValues != null) {
			boolean flag = false;

			for (float value : yValues) {
				if (value > 0) {
					return true;
				}
			}
			
			return flag;
			
		} else {
			return true;
		}

	}

	/**
	 * Hides the popup when the finger lifts.
	 */
	@Override
	public void onUp() {
		if (mPop.getVisibility() == View.VISIBLE) {
			mPop.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置前进按钮
	 * 
	 * @param left
	 * @param right
	 */
	public void setOnGoingView(ImageView left, ImageView right) {
		// Stores the buttons that onLand and onPort show or hide.
		this.left = left;
		this.right = right;
	}

	@Override
	public void onLand(final int page, final int pre, final int curLeft,final int curRight, final int next) {
		
		// In modes 2 and 3 both buttons are hidden. In mode 1 only the left button is managed, and
		// only for non-step trends.
		if(renderer.getChart_mode() == 2 || renderer.getChart_mode() == 3){
			if (left != null && left.getVisibility() == View.VISIBLE) {
				left.setVisibility(View.GONE);
			}
			if (right != null && right.getVisibility() == View.VISIBLE) {
				right.setVisibility(View.GONE);
			}
		}else{
			if (left != null && chartType != Trend.STEP) {
				final int fpre = pre;
				// The button appears when pre is at least 14 points beyond curLeft. Its text is
				// built from the point at pre: the time text, the trend name, and the value with "
				// %" for fat and muscle or " kg" otherwise.
				if ((pre - curLeft) >= 14) {
					final String[] args = new String[] {
							model.getAtTime(chartView.getCurrentBodyIndex(pre).getTime()),
												chartType.name, NumUtils.roundValue(chartView.getCurrentValue(pre))+ (chartType == Trend.FAT || chartType == Trend.MUSCLE ? " %" : " kg"),"","" };
					
					// Weight-and-fat relabels slot 1 as weight, puts the fat name in slot 3 and
					// the second series value in % in slot 4.
					if(chartType == Trend.WEIGHTANDFAT){
						args[1] = Trend.WEIGHT.name;
						args[3] = Trend.FAT.name;
						args[4] = NumUtils.roundValue(chartView.getCurrentValue2(pre)) + " %";
					}
					
					// The button is aligned with the chart's y axis.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) left.getLayoutParams();
					lp.leftMargin = (int) chartView.getYAxis();
					left.setVisibility(View.VISIBLE);
					// A click opens the forward popup, whose listener jumps the chart to pre.
					left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ForwardOnClickListenerLand lister = new ForwardOnClickListenerLand(fpre, true);
							
							popUtil.showForwardPop(v, lister, args);
						}
					});
				} else {
					left.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPort(final int page, final int pre, int indexEnd) {
		// In portrait, the left button is shown whenever pre is above 0 for a non-step trend, with
		// the same text as in onLand. Otherwise it is hidden, so setOnGoingView must have supplied
		// a left button.
		if (pre > 0 && chartType != Trend.STEP) {
			
			// Slot 0 is filled below from the entity's time.
			final String[] args = new String[] {"",chartType.name, NumUtils.roundValue(chartView.getCurrentValue(pre))+ (chartType == Trend.FAT || chartType == Trend.MUSCLE ? " %" : " kg"),"",""};
			
			if(chartType == Trend.STEP){
				 args[0] = mSportModel.getAtTime(chartView.getCurrentStepEntities(pre).getTime());
			}else{
				 args[0] = model.getAtTime(chartView.getCurrentBodyIndex(pre).getTime());
			}
			
			if(chartType == Trend.WEIGHTANDFAT){
				args[1] = Trend.WEIGHT.name;
				args[3] = Trend.FAT.name;
				args[4] = NumUtils.roundValue(chartView.getCurrentValue2(pre)) + " %";
			}
			
			// The margin puts the button at the chart's y axis.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) left.getLayoutParams();
			lp.leftMargin = (int) chartView.getYAxis();
			left.setVisibility(View.VISIBLE);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					ForwardOnClickListenerLand lister = new ForwardOnClickListenerLand(pre, true);
					popUtil.showForwardPop(v, lister, args);
				}
			});
		} else {
			// Reads left without a null check, so the button must be set before portrait callbacks
			// arrive.
			left.setVisibility(View.GONE);
		}
	}

	/**
	 * Click listener handed to PopUtil.showForwardPop. It scrolls the chart to the stored index,
	 * with the stored flag as goToOneday's second argument.
	 */
	private final class ForwardOnClickListenerLand implements View.OnClickListener {
		final int index;
		final boolean left;

		private ForwardOnClickListenerLand(int index, boolean left) {
			this.index = index;
			this.left = left;
		}

		@Override
		public void onClick(View v) {
			if (chartView != null) {
				chartView.goToOneday(index, left);
			}
		}
	}

	/**
	 * Jumps to index 0 with false as goToOneday's second argument.
	 */
	public void gotoToday() {
		chartView.goToOneday(0, false);
	}
	
	/**
	 * Pages forward in the background after a swipe. Each pass advances curPage PAGE_CACHE times
	 * and loads every page up to maxPageCount. It stops after a pass in which some page had
	 * values, or once curPage reaches maxPageCount or dataFlag exceeds it.
	 */
	public void hasValueAndAdd() {
		ThreadFactory.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				int typeFalg = mmCache.chartDataType;
				boolean hasValue = false;
				// For example, curPage 3, PAGE_CACHE 3 and max 10 load 4, 5 and 6. If none has
				// values, the next passes load 7, 8, 9 and then 10, and curPage ends at 12.
				while (dataFlag <= maxPageCount && curPage < maxPageCount && !hasValue) {// 大于当前获取的所有数据
					// The inner loop finishes the whole batch even after a hit, so curPage always
					// advances by a full PAGE_CACHE per pass.
					for (int i = 0; i < PAGE_CACHE; i++) {
						curPage += 1;
						// Only pages that return true trigger a redraw here. Pages added without a
						// true result appear at the next invalidate.
						if (curPage <= maxPageCount && hasValueAndAdd(typeFalg, curPage)) {
							hasValue = true;
							mHandler.sendEmptyMessage(1);
						} 
					}
				}
			}
		});

	}
	
	/**
	 * 在线程池执行数据更新。
	 * 
	 * @param page
	 */
	public void addValuesInThread(final int page) {
		// Loads one page on the executor, then posts message 1 so the chart is invalidated on the
		// Handler's thread.
		ThreadFactory.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				ElneriaLog.v("context", "addValuesInThread page ="	+ page);
				addValues(page);
				mHandler.sendEmptyMessage(1);
			}
		});
	}
}
