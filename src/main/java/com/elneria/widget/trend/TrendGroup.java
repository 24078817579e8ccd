/*
 * Shows a trend chart inside a RelativeLayout: setDate builds a smoothed line chart from a
 * TrendEntity, and setDateWalk builds a bar chart from step records. Each builder replaces the
 * shared series, renderer, dataset and chart view fields, fixes the axis window, then starts a
 * worker thread that queries older records through TrendModelNew. The worker posts them to a
 * Handler on the view's thread, which inserts them at negative x positions; for the line chart
 * this is followed by a query for later records. Pan, zoom and data loads set the volatile
 * isMoving flag, and the polling thread started by addShowMinAndMaxListenering hides the max/min
 * tips while the chart moves and shows them again once it rests. The tips are placed from pixel
 * positions and indexes pushed in through setMaxMin, setMaxIndex and setMinIndex; release drops
 * the references and ends the polling loop.
 */
package com.elneria.widget.trend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elneria.R;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.BarEntity;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.WalkController;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.StatisticsUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * 趋势图
 *
 */
public class TrendGroup extends RelativeLayout {

	/**
	 * Pixel y positions of the highest and lowest plotted points, stored by setMaxMin and added to
	 * TOPMARGIN when the tips are placed. These are separate from setYMax and setYMin, which
	 * change the value range.
	 */
	public int yMax, yMin;
	/**
	 * When true, every trend type except 1 reads getSecond_value instead of getValue, and
	 * setTarget labels fat and muscle in the weight unit instead of percent.
	 */
	public boolean isNewData;
	public Fragment fragment;
	private boolean isLoading;
	/**
	 * 判读是否移动过
	 */
	private volatile boolean isMoving;
	/**
	 * Picks the data column: 1, 2 and 3 follow setDate's doc, and 9 to 12, 16 and 17 select the
	 * measure columns queried by the two loaders. Other values get the default colour and no
	 * query.
	 */
	public int trendType;
	/**
	 * Static, so it is shared by every instance: setDate sets it true and goToToday sets it false.
	 */
	public static boolean ISNOTCHANGEDATE = false;
	
	/**
	 * AGO and FUTURE serve as msg.arg1 tags for handlerLoadingData. AGO is also added to indexes
	 * as an offset, so at zero it leaves them unchanged.
	 */
	private static final int AGO = 0;
	private static final int FUTURE = AGO + 1;
	/** 分析界面趋势 **/
	public final static int ANALYSIS = 0;
	private IUpdateDate callback;
	/**
	 * A further type value for setType, distinct from ANALYSIS.
	 */
	public final static int CALENDAR = ANALYSIS + 10001;
	public static boolean ISMOVING = false;
	/**
	 * arg1 values for handlerShowMinAndMax messages.
	 */
	private final int HIDE = 0;
	private final int SHOW = 1;
	private XYSeries series;
	private DecimalFormat df;
	private RoleEntity currentRole;

	private double space = 7;
	private int periodType;

	/**
	 * Maps each bar's x position, including the negative positions of prepended history, to its
	 * step record. setDateWalk hands it to trendView.
	 */
	private Map<Integer, PedometerDataEntity> listPDE;

	/**
	 * Goal and today flags per bar x position, passed to chartBar.setGoal. It uses the same keys
	 * as listPDE.
	 */
	private Map<Integer, BarEntity> listGoal;
	/**
	 * Defaults to FUTURE, which is not ANALYSIS, so the view acts as the pannable trend screen
	 * until setType(ANALYSIS) is called. That call has to come before setDate, because
	 * addChartViewLine and setRendererLine read this field.
	 */
	private int type = FUTURE;
	/*** 平滑曲线 */
	public CubicLineChartElneria chart;
	private XYMultipleSeriesRenderer renderer;
	private XYMultipleSeriesDataset dataset;
	private XYSeriesRenderer xyseriesr;
	private TrendTextView ttv;
	public int indexMax;
	public int indexMin;
	private GraphicalViewElneria mView;
	private LinearLayout llMax;
	private LinearLayout llMin;
	private BarChartElneria chartBar;
	private TrendView trendView;
	private double maxValue;
	private double minValue;
	private TrendEntity trendEntity;
	private double scaleMin;
	private double scaleMax;
	private int sum;
	private final float xOffset = 0.567f;
	/**
	 * Generation counter for step loads: setDateWalk increments it and tags its worker's reply, so
	 * a reply from an earlier call no longer matches and is dropped.
	 */
	private int mFlag = 0;
	/**
	 * Id of the worker started by the latest setDate. Its replies carry the id in arg2.
	 */
	private long loaderThreadId = -1;
	/**
	 * Created without a Looper, so it runs on the thread that built the view and merges loader
	 * results into the shared series. AGO batches go in front of x 0 at negative positions, and
	 * FUTURE batches go after the initial points starting at sizeDefault.
	 */
	private Handler handlerLoadingData = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// release and clearData null these fields, so a message that arrives afterwards is
				// dropped instead of touching discarded chart objects.
				if (series == null || df == null || renderer == null
						|| mView == null) {
					return;
				}
				switch (msg.arg1) {
				case AGO:// 往前加载
					// Only a batch from the loader started by the latest setDate is accepted. Both
					// sides cast the thread id to int, so equal ids still compare equal.
					if (msg.arg2 != (int) loaderThreadId) {
						return;
					}
					TrendEntity entity = (TrendEntity) msg.obj;
					int size = entity.getTredData().size();
					List<TrendValue> list = entity.getTredData();
					// Walks backwards and inserts each point at list position 0, so the series
					// stays in ascending x order. For size 3, x -1 is inserted first, then -2 in
					// front of it, then -3, giving -3, -2, -1 ahead of the old point at x 0.
					for (int i = size - 1; i > -1; i--) {
						if (list.get(i) != null) {
							if (isNewData&&1!=trendType) {
								// Formatting with df and parsing back rounds to one decimal. For
								// example, 63.27 becomes 63.3.
								series.add(0,
										(AGO + i) - size,
										Double.parseDouble(df.format(list
												.get(i).getSecond_value())));
							} else {
								series.add(0,
										(AGO + i) - size,
										Double.parseDouble(df.format(list
												.get(i).getValue())));
							}

						}
						// X labels hold the record's local time index as decimal text. Later code
						// parses them back with Long.parseLong and getTheDay.
						renderer.addXTextLabel((AGO + i) - size, Long
								.toString(entity.getTredData().get(i)
										.getLocal_time_index()));
					}

					// The label at x sizeDefault - 1 belongs to the last point from setDate.
					// findDataSomeDay queries from the day after it up to today and posts the
					// result as a FUTURE batch.
					String days = renderer.getXTextLabel(Double.valueOf(""
							+ (sizeDefault - 1)));

					findDataSomeDay(days);
					break;
				case FUTURE:// 往后加载
					TrendEntity entityFuture = (TrendEntity) msg.obj;
					int sizeFuture = entityFuture.getTredData().size();
					List<TrendValue> listFuture = entityFuture.getTredData();
					// Later points continue right after the initial ones. With sizeDefault 5, they
					// land at x 5, 6 and so on.
					for (int i = 0; i < sizeFuture; i++) {
						if (listFuture.get(i) != null) {
							if (isNewData&&1!=trendType) {
								series.add(
										sizeDefault + i,
										Double.parseDouble(df.format(listFuture
												.get(i).getSecond_value())));
							} else {
								series.add(
										sizeDefault + i,
										Double.parseDouble(df.format(listFuture
												.get(i).getValue())));
							}
						}
						renderer.addXTextLabel(sizeDefault + i, Long
								.toString(entityFuture.getTredData().get(i)
										.getLocal_time_index()));
					}
					break;
				}
				// Marking movement after a redraw makes the polling thread hide the tips and show
				// them again with values from the extended series.
				mView.invalidate();
				isMoving = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives HIDE and SHOW from the polling thread so that the tip views are changed only on the
	 * view's thread.
	 */
	private Handler handlerShowMinAndMax = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case HIDE:
				setMaxMinViewHide();
				break;
			case SHOW:
				setMaxMinViewShow();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Prepends step history to the bar series. msg.what carries the walk type (6, 7 or 8) and arg1
	 * carries the generation flag.
	 */
	private Handler handlerLoadingPedometerData = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply from an older setDateWalk carries a smaller flag than mFlag and is ignored.
			if (msg.arg1 != mFlag) {
				// 消息Flag不相同
				return;
			}
			TrendPedometerEntiy entity = (TrendPedometerEntiy) msg.obj;
			int type = msg.what;
			List<PedometerDataEntity> list = entity.getDataList();
			int ntodaydate = DateUtils.getTodayDate();
			double[] valuesAgo = new double[list.size()];
			int lengthAgo = valuesAgo.length;
			for (int i = 0; i < list.size(); i++) {
				// Converts step totals with zipStep for this walk type. Negative results are
				// clamped to 0 below.
				valuesAgo[i] = WalkController.zipStep(list.get(i)
						.getTotal_step(), type);
			}
			// Uses the same backwards insertion at position 0 as the AGO branch, so bar x
			// positions run from -length to -1 in ascending order.
			for (int i = lengthAgo - 1; i > -1; i--) {
				if (valuesAgo[i] < 0) {
					valuesAgo[i] = 0;
				}
				if (series == null) {
					return;
				}
				series.add(0, (AGO + i) - lengthAgo, valuesAgo[i]);
				PedometerDataEntity pde = list.get(i);
				// The maps use the same negative x keys as the series, so a bar's record and goal
				// flags can be found from its x value.
				listPDE.put((AGO + i) - lengthAgo, pde);
				int localDate = pde.getLocal_date();
				renderer.addXTextLabel((AGO + i) - lengthAgo,
						Long.toString(localDate));
				BarEntity barEntity = new BarEntity();
				// A goal of zero or less counts as not reached. Otherwise the goal is reached when
				// the total steps are at least the goal.
				if (pde.getGoal_step()<=0) {
					barEntity.is_goal = false;
				}else {
					barEntity.is_goal = pde.getGoal_step() <= pde
							.getTotal_step();
				}
				if (ntodaydate == localDate) {
					barEntity.is_today = true;
				} else {
					barEntity.is_today = false;
				}
				listGoal.put((AGO + i) - lengthAgo, barEntity);
			}
			if (mView != null) {
				mView.invalidate();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Screen size from ScreenUtils. In ANALYSIS mode, setDate replaces height with half of
	 * analyze_chartview_height.
	 */
	private int width, height;
	/**
	 * Pixel x positions and values of the max and min points, stored by setMaxMin.
	 */
	private int xMax;
	private int xMin;
	private float valueMax;
	private float valueMin;
	/**
	 * Ends of the initial x window that setDate computes: -1 and the point count.
	 */
	private double vMin, vMax;
	/**
	 * Positions in the series list, not x values, set from outside and read by
	 * slideOrZoomLeftRightIndexChange.
	 */
	private int indexRight = 0;
	private int indexLeft = 0;
	/**
	 * Number of points setDate loaded, which is also the x position where FUTURE batches start.
	 */
	private int sizeDefault;
	private float daySpace;
	private float weekSpace;
	/**
	 * Twice the paintY dimension. It is the top offset of the chart view and of the tips.
	 */
	private int TOPMARGIN;
	/**
	 * Right edge of the bar window, chosen by the walk type in setDateWalk.
	 */
	private int xMaxWalk;
	private String trendTypeString;
	private Context mContext;
	private long startCurrent;
	private long endCurrent;
	private Drawable drawable_max_bg;
	private Drawable drawable_min_bg;
	private String max_str;
	private String min_str;
	 private TrendModelNew trendMode;
	// 日期格式
	private SimpleDateFormat format_yyyyMMdd;
	private SimpleDateFormat format_M_yue_d_ri;
	private int colorMax;
	private int colorMin;
	/*** 显示tips的高度 */
	private int directHeight;
	private int cubicHeight;
	private String weightUnit;

	public boolean isMoving() {
		return isMoving;
	}

	/**
	 * Setting true makes the polling thread hide the tips and restart its rest timer.
	 * setMovingFlag does the same.
	 */
	public void setMoving(boolean isMoving) {
		this.isMoving = isMoving;
	}

	public void setMovingFlag(boolean isMoving) {
		this.isMoving = isMoving;
	}

	/** 获取最大值视图 **/
	public LinearLayout getLlMax() {
		return llMax;
	}

	/** 设置最大值视图 **/

	public void setLlMax(LinearLayout llMax) {
		this.llMax = llMax;
	}

	/** 获取最小值视图 **/

	public LinearLayout getLlMin() {
		return llMin;
	}

	/** 设置最小值视图 **/

	public void setLlMin(LinearLayout llMin) {
		this.llMin = llMin;
	}

	public TrendEntity getTrendEntity() {
		return trendEntity;
	}

	public int getTrendType() {
		return trendType;
	}

	public void setTrendType(int trendType) {
		this.trendType = trendType;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public boolean isNewData() {
		return isNewData;
	}

	/**
	 * 设置时间监听器
	 * */
	public void setCallback(IUpdateDate callback) {
		this.callback = callback;
	}

	public IUpdateDate getCallback() {
		return callback;
	}

	public TrendGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		// Locale.US keeps '.' as the decimal separator, so the df.format and Double.parseDouble
		// round trips used throughout also work on locales that write a comma.
		df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		int[] screen = ScreenUtils.getScreenSize(mContext);
		width = screen[0];
		height = screen[1];

		// Ratios fixed at construction.
		daySpace = (float) 62 / 118;
		weekSpace = (float) 42 / 88;
		TOPMARGIN = (int) getResources()
				.getDimension(R.dimen.paintY);
		// The top margin is doubled, so it is twice the paintY dimension.
		TOPMARGIN = TOPMARGIN << 1;
		drawable_max_bg = mContext.getResources().getDrawable(R.drawable.max_bg);
		drawable_min_bg = mContext.getResources().getDrawable(R.drawable.min_bg);
		max_str = mContext.getResources().getString(R.string.notice22);
		min_str = mContext.getResources().getString(R.string.notice23);
		
		format_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
		format_M_yue_d_ri = new SimpleDateFormat("M月d日");
		colorMax = Color.parseColor("#FA5161");
		colorMin = Color.parseColor("#32B16C");
		directHeight = mContext.getResources().getDimensionPixelOffset(
				R.dimen.direct_popup_height);
		cubicHeight = mContext.getResources().getDimensionPixelOffset(
				R.dimen.cubic_popup_height);
	}

	/**
	 * 创建平滑曲线图
	 * */
	private void addChartViewLine(Context mContext, TrendView trendView, final int typeColor) {
		// 设置默认值,不展示
		double[] x = new double[] { 0 };
		// The placeholder is the single point (0, 0), which setDate overwrites with addXYSeries
		// right after this method returns.
		double[] values = new double[] { 0 };
		for (int i = 0; i < x.length; i++) {
			x[i] = i;
		}
		for (int i = 0; i < values.length; i++) {
			values[i] = i;
		}
		PointStyle pointStyle = PointStyle.POINT;
		// Each call builds a whole new chart: renderer, series renderer, series, dataset,
		// CubicLineChartElneria, TrendTextView and GraphicalViewElneria. Any reference to the
		// previous ones goes stale.
		renderer = new XYMultipleSeriesRenderer();
		// The series renderer is added before setRendererLine, which colours xyseriesr.
		// checkParameters then finds one series and one renderer.
		setChartCoreSettings(renderer);
		xyseriesr = new XYSeriesRenderer();
		renderer.addSeriesRenderer(xyseriesr);
		setRendererLine(renderer, Color.RED, pointStyle);
		series = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		addXYSeries(x, values);
		checkParameters(dataset, renderer);
		
		chart = new CubicLineChartElneria(mContext, dataset, renderer,
				0.2f);
		ttv = new TrendTextView(mContext,this);
		if (type==ANALYSIS) {
			ttv.setValueTextSize(mContext.getResources().getDimension(R.dimen.analyze_linechart));
		}
		ttv.setType(type);
		ttv.setTypeColor(typeColor);
		trendView.setTrendGroup(this);
		chart.setView(this,trendView, ttv);

		mView = new GraphicalViewElneria(mContext, chart);
		mView.setType(type);

		// Panning keeps trendView's x bounds in step with the renderer and marks movement, so the
		// tips are hidden during the gesture.
		mView.addPanListener(new PanListener() {
			@Override
			public void panApplied() {
				TrendGroup.this.trendView.setXBounds(renderer.getXAxisMin(), renderer.getXAxisMax());
				isMoving = true;

			}
		});

		// Zooming updates the direct line to the new visible x span, updates the back-to-today
		// button and trendView spacing, and logs the zoom through StatisticsUtils.
		mView.addZoomListener(new ZoomListener() {
			@Override
			public void zoomApplied(ZoomEvent ze) {
				chart.setDirectLine(renderer.getXAxisMax()-renderer.getXAxisMin());
				setTodayViewShow();
				TrendGroup.this.trendView.setSpace(renderer.getXAxisMin(), renderer.getXAxisMax());
				isMoving = true;
				StatisticsUtils.putValue(TrendGroup.this.mContext, AppUtil.getRoleId(TrendGroup.this.mContext), "chartView_zoom", "trend");
			}

			@Override
			public void zoomReset() {
			}
		}, true, true);
		// The old chart view is removed first, so only the new GraphicalViewElneria stays a child.
		this.removeGraphView();
		addView(mView);
		// About 0.6 of a seventh of the screen width plus a dimension. For width 1080, 1080 / 7.4
		// × 0.6 ≈ 87.6 px, before the dimension is added.
		float day_item_margin_leftright = width/7.4f*0.6f + getResources().getDimension(R.dimen.analyze_trendview_left_margin);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		// Outside ANALYSIS, the chart gets the doubled top margin and twice heightbottom at the
		// bottom. In ANALYSIS, it gets the left margin above and half of it on the right.
		if (type!=ANALYSIS) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.topMargin = TOPMARGIN;
			params.bottomMargin = (int) getResources()
					.getDimension(R.dimen.heightbottom);
			params.bottomMargin = params.bottomMargin << 1;
			mView.setLayoutParams(params);
		}else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.leftMargin = (int) day_item_margin_leftright;
			params.rightMargin = params.leftMargin >> 1;
			mView.setLayoutParams(params);
		}
		// Drops TrendTextView children from earlier builds before the new ttv is added.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TrendTextView) {
				removeView(child);
			}
		}
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ttv
				.getLayoutParams();
		params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		if (type!=ANALYSIS) {
			// The same width fraction as the chart margin, without the extra dimension.
			params2.leftMargin = (int) (width * 0.6 / 7.4);
			params2.topMargin = TOPMARGIN;
			params2.bottomMargin = (int) getResources()
					.getDimension(R.dimen.heightbottom);
			params2.bottomMargin = params2.bottomMargin << 1;
		}else {
			params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params2.leftMargin = (int) day_item_margin_leftright;
		}
		
		ttv.setLayoutParams(params2);
		addView(ttv);
		// When the tip views are registered, they are raised above the newly added chart and text
		// views.
		if (llMax == null) {
			return;
		}
		// 提示框放最前面
		llMax.bringToFront();
		llMin.bringToFront();
	}

	/**
	 * 左右图超出范围，或缩放产生的xrange
	 */
	public void slideOrZoomLeftRightIndexChange() {
		try {
			int left = getIndexLeft();
			String xLabelLeft = null;
			String xLabelRight = null;
			// Both indexes must fall inside the series list, or nothing is reported. series.getX
			// turns each position into an x value, which is negative for prepended points, before
			// the label lookup and parse.
			if (series.getList().size() > left && series.getList().size() > getIndexRight()) {
				xLabelLeft = renderer.getXTextLabel(series.getX(left));
				xLabelRight = renderer.getXTextLabel(series.getX(getIndexRight()));
				long startLong = Long.parseLong(xLabelLeft);
				long endLong = Long.parseLong(xLabelRight);
				
				if (callback != null) {
					callback.changeTimeByChartView(startLong, endLong, left);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setTodayViewShow() {
		if (tvToToday == null) {
			return;
		}
		if (renderer == null) {
			return;
		}
		if (series == null) {
			return;
		}
		// The button shows while the right edge of the window is left of the last data x, for
		// example window max 20 against series max 25.
		boolean isViewShow = renderer.getXAxisMax()<series.getMaxX();
		if (isViewShow) {
			tvToToday.setVisibility(View.VISIBLE);
		}else {
			tvToToday.setVisibility(View.INVISIBLE);
		}
		//根据最大值和现在坐标判定view的是否显示隐藏
	}

	/**
	 * 设置Renderer的坐标值 隐藏所有视图
	 *
	 * @param renderer
	 */
	private void setChartCoreSettings(XYMultipleSeriesRenderer renderer) {

		// Turns off everything the library would draw around the plot. setDateWalk later replaces
		// these zero margins with a top margin.
		int[] rendererMargin = { 0, 0, 0, 0 };
		renderer.setMargins(rendererMargin);
		renderer.setMarginsColor(Color.TRANSPARENT);// transparent
		renderer.setZoomButtonsVisible(false);
		renderer.setShowAxes(false);
		renderer.setShowGridX(false);
		renderer.setShowGrid(false);
		renderer.setShowCustomTextGridX(false);
		renderer.setShowLabels(false);
		renderer.setShowLegend(false);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
	}

	private static void checkParameters(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Throws when the dataset and renderer hold different numbers of series, so a series must
		// be added together with its renderer.
		if (dataset == null || renderer == null
				|| (dataset.getSeriesCount() != renderer.getSeriesRendererCount())) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}

	/**
	 * 设置x轴y轴n个点，绘制XYSeries，
	 *
	 * @param x
	 * @param values
	 */
	public void addXYSeries(double[] x, double[] values) {

		// values must be at least as long as x. The series is cleared first, so it holds only
		// these points afterwards.
		int length = x.length;
		series.clear();
		for (int k = 0; k < length; k++) {
			series.add(x[k], values[k]);
		}
	}

	/**
	 * 绘线图样式设置数据源渲染
	 *
	 * @param pointsColor 色值
	 * @param style 点样式
	 */
	protected void setRendererLine(XYMultipleSeriesRenderer renderer,
			int pointsColor, PointStyle style) {

		// In the line path this runs twice: once with red from addChartViewLine, then again from
		// setDate with the type's colour.
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);

		renderer.setLabelsTextSize(getResources().getDimension(
				R.dimen.lablesize));
		renderer.setGridColor(pointsColor);
		renderer.setPointSize(5.0f);
		// In ANALYSIS, pan and zoom are off. Otherwise only horizontal pan and zoom are allowed,
		// because the first flag is the x axis.
		if (type==ANALYSIS) {
			renderer.setPanEnabled(false, false);
			renderer.setZoomEnabled(false, false);
		}else {
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);
		}

		xyseriesr.setColor(pointsColor);
		xyseriesr.setLineWidth(3.0f);
		xyseriesr.setPointStyle(style);
	}

	/**
	 * 设置图表的标题
	 */
	protected void setChartSettings() {
		renderer.setChartTitle("");
		renderer.setXTitle("");
		renderer.setYTitle("");
	}

	/**
	 * 装载趋势数据
	 *
	 * @param trendEntity
	 *
	 * @param trendType
	 *            1 体重，2 体脂，3 肌肉，其他为围度
	 */
	public void setDate(RoleEntity roleEntity, final TrendEntity trendEntity,
			final int trendType, int periodType,  TrendView trendView) {
		try {
			int lineColor;
			weightUnit = NumUtils.getWeightUnit(getContext());
			currentRole = roleEntity;
			// trendType is assigned before showView, which reads it to hide the empty-state views.
			this.trendType = trendType;
			this.periodType = periodType;
			this.trendView = trendView;
			this.trendEntity = trendEntity;
			showView();
			if (type==ANALYSIS) {
				height = mContext.getResources().getDimensionPixelOffset(R.dimen.analyze_chartview_height)>>1;
			}
			ISNOTCHANGEDATE = true;
			addChartViewLine(mContext,trendView,trendType);
			PointStyle pointStyle = PointStyle.POINT;

			// An empty list gives zero-length arrays, so the series ends up empty.
			sum = trendEntity.getTredData().size();
			sizeDefault = sum;
			double values[] = new double[sum];
			double x[] = new double[sum];

			for (int i = 0; i < x.length; i++) {
				x[i] = i;
			}
			for (int i = 0; i < x.length; i++) {
				if (isNewData&&1!=trendType) {
					values[i] = Double.parseDouble(df.format(trendEntity.getTredData().get(i).getSecond_value()));
				} else {
					values[i] = Double.parseDouble(df.format(trendEntity.getTredData().get(i).getValue()));
				}
			}
			addXYSeries(x, values);

			setChartSettings();

			// Passing the goal to both setYMin and setYMax widens the range to include it, because
			// each only moves outward. With data from 60 to 70 and a goal of 55, the range becomes
			// 55 to 70. The starting range is whatever setMaxMinValues stored; with the field
			// defaults of 0, setYMin keeps 0.
			switch (trendType) {
			case 1:
				lineColor = Color.parseColor("#1daffa");
				if (currentRole.getGoal_weight() > 0) {
					setYMin(Double.parseDouble(df.format(currentRole
							.getGoal_weight())));
					setYMax(Double.parseDouble(df.format(currentRole
							.getGoal_weight())));
				}
				trendView.setTypeColor(1);
				break;
			case 2:
				lineColor = Color.parseColor("#ff8b24");
				if (currentRole.getGoal_fat() > 0) {

					setYMin(Double.parseDouble(df.format(currentRole
							.getGoal_fat())));
					setYMax(Double.parseDouble(df.format(currentRole
							.getGoal_fat())));
				}
				trendView.setTypeColor(2);
				break;
			case 3:
				lineColor = Color.parseColor("#6486ea");


				trendView.setTypeColor(3);
				break;
			default:
				lineColor = Color.parseColor("#02c2c5");
				trendView.setTypeColor(5);
				break;
			}


			setRendererLine(renderer, lineColor, pointStyle);

			// Fat and muscle are padded by a share of the value rather than by pixels. With max
			// 30, min 28 and a span under 5, the maximum becomes 30 + 30/2.5 = 42 and the minimum
			// 28 - 12 = 16. With max 40 and min 30, it becomes 44 and 26. setYMax then caps at 100
			// and setYMin floors at 0.
			if (trendType==3||trendType==2) {
				// 一天的时候需要找一定的范围
				float weightSpan = 2.5f;
				if (type==ANALYSIS) {
					weightSpan = 2f;
				}
				if (sum==1||(getMaxValue()-getMinValue())<5) {
					setYMax(Double.parseDouble(df.format(getMaxValue()+getMaxValue()/weightSpan)));
					setYMin(Double.parseDouble(df.format(getMinValue()-getMaxValue()/weightSpan)));
				}else {
					setYMax(Double.parseDouble(df.format(getMaxValue()+(getMaxValue()-getMinValue())/weightSpan)));
					setYMin(Double.parseDouble(df.format(getMinValue()-(getMaxValue()-getMinValue())/weightSpan)));
				}
			}else{
				// All other types are padded by the popup height converted into value units.
				checkMinMaxRange();
			}

			// Rounds the range outward to whole numbers before the target and labels are applied.
			correctMinAndMax();
			setTarget(trendType);

			for (int i = 0; i < x.length; i++) {
				renderer.addXTextLabel(
						i,
						Long.toString(trendEntity.getTredData().get(i)
								.getLocal_time_index()));
			}


			// Both branches give the x window -1 to sum. For example, 5 points span -1 to 5, so
			// the first and last points are not on the edge.
			vMax = sum;

			if (sum>=8) {
				vMin = -1;
				space = vMax - vMin;
			}else {
				vMin = -1;
				space = vMax - vMin;
			}
			if (type==ANALYSIS) {
				// Converts the analyze_line_margin pixel width into x units so that the same gap
				// appears on both sides.
				float offset = (float) (getResources().getDimension(R.dimen.analyze_line_margin) * (vMax - vMin) / width);
				renderer.setRange(new double[] { vMin -offset,
						vMax + offset, getMinValue(),
						getMaxValue() });
			}else if (sum>=8) {
				// Adds a seventh of the span (dividing by 7.4) on each side. For 10 points, the
				// span is 11, the offset about 1.49, and the window about -2.49 to 11.49.
				float offset = (float) (width/7.4f*(vMax - vMin)/width);
				renderer.setRange(new double[] { vMin -offset,
						vMax + offset, getMinValue(),
						getMaxValue() });
			}else {
				renderer.setRange(new double[] { vMin, vMax, getMinValue(),
						getMaxValue() });
			}
			chart.setDirectLine(renderer.getXAxisMax()-renderer.getXAxisMin());
			chart.setFillColors(trendType);
			trendView.setAxesColor(lineColor);
			trendView.setChart(chart);

			// The worker runs only outside ANALYSIS. Its id is stored before start, so a reply
			// cannot arrive before loaderThreadId matches it.
			Thread loader = new Thread(new Runnable() {
				@Override
				public void run() {
					if (type!=ANALYSIS) {
						addDataLongLongTimeAgo2Series(renderer, trendType,
								periodType);
					}
				}
			});
			loaderThreadId = loader.getId();
			loader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, 71.3 becomes 72 and 58.7 becomes 58. Each setter only moves outward, so these
	 * calls can only widen the range.
	 */
	private void correctMinAndMax() {
		setYMax((int) Math.ceil(getMaxValue()));
		setYMin((int) Math.floor(getMinValue()));
		if (trendView != null) {
			trendView.setMax(getMaxValue());
			trendView.setMin(getMinValue());
		}
	}

	/**
	 * 检测 min max 自动设置范围显示，选择在只有邻居数值相等 比如，周月的自动缩放后的范围问题，
	 * */
	private void checkMinMaxRange(){
		// Reserves room for a tip above and below the line by converting the popup height from
		// pixels into value units over the usable plot height.
		int height_right = height; 
		float f2dip = mContext.getResources().getDimensionPixelOffset(R.dimen.cubic_popup_height);
		if (type==ANALYSIS) {
			f2dip = mContext.getResources().getDimensionPixelOffset(R.dimen.analyze_edge);
		}else {
			height_right = height_right - TOPMARGIN - ((int) getResources()
					.getDimension(R.dimen.heightbottom)<<1);
		}
		height_right = height_right - ((int)f2dip<<1);
		// With a 60 px popup, range 60 to 80 and 600 usable px, offsetY = 60 × 20 / 600 = 2, so
		// the range becomes 58 to 82.
		float offsetY = (float) f2dip * (getMaxValue()-getMinValue()) / (height_right);
		// With one point, or a flat line, there is no spread to scale. The range is set to a third
		// of the maximum on each side instead: 60 becomes 40 to 80.
		if (sum==1||getMaxValue()==getMinValue()) {
			setYMax(Double.parseDouble(df.format(getMaxValue()+getMaxValue()/3.0f)));
			setYMin(Double.parseDouble(df.format(getMinValue()-getMaxValue()/3.0f)));
		}else {
			setYMax(getMaxValue()+offsetY);
			setYMin(getMinValue()-offsetY);
		}
	}

	private void removeGraphView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof GraphicalViewElneria) {
				removeView(child);
			}
		}
	}

	private void setTarget(int trendType) {
		// The local "#.#" pattern hides the field df and drops a trailing zero, so 60.0 becomes
		// 60.
		DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		switch (trendType) {
		case 1:
			trendView.setTarget(
					1,
					getWeigtUnit(),
					Float.parseFloat(df.format(currentRole
							.getGoal_weight())));
			break;
		case 2:
			// The fat target is shown as a mass: goal fat percent × goal weight / 100. For
			// example, 20 × 60 / 100 = 12 in the weight unit.
			if (isNewData) {
				trendView
						.setTarget(
								2,
								getWeigtUnit(),
								Float.parseFloat(df
										.format(currentRole.getGoal_fat()
												* currentRole.getGoal_weight()
												/ 100)));
			} else {
				trendView
						.setTarget(
								2,
								"%",
								Float.parseFloat(df
										.format(currentRole.getGoal_fat())));
			}

			break;
		case 3:
			if (isNewData) {
				// Muscle has no target line, only a unit and the trend type.
				trendView.setUnit(getWeigtUnit());
			} else {
				trendView.setUnit("%");
			}
			trendView.setTrendType(3);
			break;
		default:
			trendView.setUnit("cm");
			break;
		}
	}

	String getWeigtUnit() {
		return NumUtils.getWeightUnit(getContext());
	}

	/**
	 * Runs on setDate's worker thread and fetches the records before the first shown point in
	 * ascending order, for the column chosen by trendType.
	 */
	private void addDataLongLongTimeAgo2Series(
			XYMultipleSeriesRenderer renderer, int trendType, int periodType) {
		try{
		if (currentRole == null) {
			return;
		}
		TrendModelNew trendModel = new TrendModelNew(mContext, currentRole.getRole_id(), "weight");

		// The label at x 0 is the earliest point from setDate, so the query ends on the day before
		// it.
		long currentLocalTime = getTheDay(
				Long.parseLong(renderer.getXTextLabel(Double.valueOf(0))), -1);

		TrendEntity trendEntity = null;
		switch (trendType) {

		case 1:
			trendEntity = trendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "weight", periodType, "asc");
			break;

		case 2:
			trendEntity = trendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "body_fat",  periodType, "asc");
			break;

		case 3:
			trendEntity = trendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "muscle_race", periodType, "asc");
			break;

		case 16:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "arm_measure", "asc");
			break;
		case 17:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "leg_measure", "asc");
			break;
		case 9:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "chest_measure", "asc");
			break;
		case 10:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "waist_measure", "asc");
			break;
		case 11:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "rump_measure", "asc");
			break;
		case 12:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), 20130310,
					currentLocalTime, "thigh_measure", "asc");
			break;

		default:
			break;
		}
		// When no data or no matching type is found, there is nothing to prepend, and the query
		// for later records runs directly from this thread.
		if (trendEntity == null) {
			findDataSomeDay(renderer.getXTextLabel(Double
					.valueOf("" + (sizeDefault - 1))));
			return;
		}
		Message msg = new Message();
		msg.obj = trendEntity;
		msg.arg1 = AGO;
		// Tags the batch with this thread's id so that handlerLoadingData can discard it if a
		// newer setDate has started another loader.
		msg.arg2 = (int) Thread.currentThread().getId();
		handlerLoadingData.sendMessage(msg);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long getTheDay(long timeInMillis, int i) {
		// Parses a yyyyMMdd number into milliseconds and moves it by i days with Calendar, so
		// stepping back from the first of a month lands on the last day of the previous month.
		// DateUtils then formats it back into a yyyyMMdd number.
		long nowLong = DateUtils.getDateStringToLong("yyyyMMdd", "" + timeInMillis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(nowLong);
		calendar.add(Calendar.DAY_OF_MONTH, i);
		return DateUtils.getFormatDateL(calendar.getTimeInMillis());
	}

	/**
	 * Runs on setDateWalk's worker and fetches step history from the first recorded sport day up
	 * to the period before the first bar shown. When no sport data exists, it returns without
	 * posting a message.
	 */
	private void addPedometerData(TrendPedometerEntiy entity, int type, int mFlag_s) {
		try {
			if (currentRole == null) {
				return;
			}
			TrendModelNew trendModel = new TrendModelNew(mContext, currentRole.getRole_id(), "weight");
			TrendPedometerEntiy trendEntityAgo = new TrendPedometerEntiy();
			if (trendModel.getFirstSportDataTime() == null) {
				return;
			}
			long firstLocalTimeAgo;
			long endLocalTimeAgo;
			switch (type) {
			case 6:
				firstLocalTimeAgo = DateUtils
						.getDateStringToLong("yyyyMMdd", ""+trendModel.getFirstSportDataTime()
								.getLocal_date());
				endLocalTimeAgo = DateUtils.getDateStringToLong("yyyyMMdd", ""+entity.getEntity()
						.getDataList().get(0).getLocal_date());
				trendEntityAgo = trendModel.getSportDataDays(firstLocalTimeAgo,
						endLocalTimeAgo-86400000);// 日期提前变为上一天
				break;
			case 7:
				firstLocalTimeAgo = DateUtils
						.getDateStringToLong("yyyyMMdd", ""+trendModel.getFirstSportDataTime()
								.getLocal_date());
				endLocalTimeAgo = DateUtils.getDateStringToLong("yyyyMMdd", ""+entity.getEntity()
						.getDataList().get(0).getLocal_date());
				trendEntityAgo = trendModel.getSportDataWeek(
						(int) DateUtils.getWeeksNumByTime(firstLocalTimeAgo),
						(int) DateUtils.getWeeksNumByTime(endLocalTimeAgo - 86400000*7));// 日期提前变为上一周
				break;
			case 8:
				firstLocalTimeAgo = DateUtils
						.getDateStringToLong("yyyyMMdd", ""+trendModel.getFirstSportDataTime()
								.getLocal_date());
				endLocalTimeAgo = DateUtils.getDateStringToLong("yyyyMMdd", ""+entity.getEntity()
						.getDataList().get(0).getLocal_date());
				// getEndMonth moves the end back one calendar month.
				trendEntityAgo = trendModel.getSportDataMonth(firstLocalTimeAgo,
						getEndMonth(endLocalTimeAgo));
				break;
			default:
				break;
			}
			Message msg = new Message();
			msg.obj = trendEntityAgo;
			// The walk type goes in what and the generation flag in arg1, which the handler checks
			// against mFlag.
			msg.what = type;
			msg.arg1 = mFlag_s;
			handlerLoadingPedometerData.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private long getEndMonth(long timeInMillis) {
		// Calendar clamps the day when needed, so a 31st moved into a 30-day month becomes the
		// 30th.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		calendar.add(Calendar.MONTH, -1);
		return calendar.getTimeInMillis();
	}

	/**
	 * Rounded down to a whole value. getMaxValue rounds up, so the axis range never cuts into the
	 * stored values.
	 */
	public int getMinValue() {
		return (int) Math.floor(minValue);
	}

	protected void findDataSomeDay(String fisrSize) {
		// Queries from the day after the given label up to today. It is reached from the handler
		// on the view's thread or from the loader thread when no earlier data exists.
		TrendModelNew trendModel = new TrendModelNew(mContext, currentRole.getRole_id(), "weight");
		long currentLocalTime = getTheDay(Long.parseLong("" + fisrSize), 1);
		long sysCurrentTime = DateUtils.getFormatDateL(System
				.currentTimeMillis());
		TrendEntity trendEntity = null;
		switch (trendType) {
		case 1:
			trendEntity = trendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					currentRole.getRole_id(),
					currentLocalTime,
					sysCurrentTime, "weight", periodType, "asc");
			break;
		case 2:
			trendEntity = trendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					currentRole.getRole_id(),
					currentLocalTime,
					sysCurrentTime, "body_fat", periodType, "asc");
			break;
		case 3:
			trendEntity = trendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					currentRole.getRole_id(),
					currentLocalTime,
					sysCurrentTime, "muscle_race", periodType, "asc");
			break;

		case 9:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), currentLocalTime,
					sysCurrentTime, "chest_measure", "asc");
			break;
		case 10:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), currentLocalTime,
					sysCurrentTime, "waist_measure", "asc");
			break;
		case 11:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), currentLocalTime,
					sysCurrentTime, "rump_measure", "asc");
			break;
		case 12:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), currentLocalTime,
					sysCurrentTime, "thigh_measure", "asc");
			break;
		case 16:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), currentLocalTime,
					sysCurrentTime, "arm_measure", "asc");
			break;
		case 17:
			trendEntity = trendModel.getMeasurDataByType(
					currentRole.getRole_id(), currentLocalTime,
					sysCurrentTime, "leg_measure", "asc");
			break;

		default:
			break;
		}
		if (trendEntity == null) {
			return;
		}
		Message msg = new Message();
		msg.obj = trendEntity;
		// FUTURE batches carry no thread id, so handlerLoadingData adds them without the loader
		// check.
		msg.arg1 = FUTURE;
		handlerLoadingData.sendMessage(msg);
	}

	public int getMaxValue() {
		return (int) Math.ceil(maxValue);
	}

	double getWeightByUnit(double value) {
		// Converts a stored value for display, using the current unit, trend type and isNewData.
		return NumUtils.getTrendWeightUnit(weightUnit, trendType,
				value, isNewData);
	}

	protected void setMaxMinViewShow() {
		// Tips stay transparent when the max equals the min, when the series has fewer than 4
		// points, or when at most 4 x units are visible. If the min tip is already showing,
		// nothing is redone.
		if (chart==null) {
			return;
		}
		if (renderer==null) {
			return;
		}
		if (valueMax==valueMin) {
			llMax.setAlpha(0f);
			llMin.setAlpha(0f);
			return;
		}
		if (chart.getDataset().getSeriesAt(0).getList().size()<4) {
			llMax.setAlpha(0f);
			llMin.setAlpha(0f);
			return;
		}
		double duration = renderer.getXAxisMax()-renderer.getXAxisMin();
		if (duration<=4) {
			llMax.setAlpha(0f);
			llMin.setAlpha(0f);
			return;
		}
		if (isShown(llMin)) {
			return;
		}

		try {

			TextView maxTv = (TextView) llMax.findViewById(R.id.maxvalue2);
			TextView maxTv_date = (TextView) llMax.findViewById(R.id.max_date);
			TextView minTv = (TextView) llMin.findViewById(R.id.minvalue2);
			TextView minTv_date = (TextView) llMin.findViewById(R.id.min_date);
			// When no zoom index is known, or one lies past the series, the tips fall back to the
			// values passed to setMaxMin.
			if (maxIndex==-1||minIndex==-1||(maxIndex>=series.getItemCount())||(minIndex>=series.getItemCount())) {
				maxTv.setText(max_str + getWeightByUnit(valueMax));
				minTv.setText(min_str + getWeightByUnit(valueMin));
			}else {
				double yValues=series.getY(maxIndex);
				double yminValues = series.getY(minIndex);
				maxTv.setText(max_str + getWeightByUnit(yValues));
				minTv.setText(min_str + getWeightByUnit(yminValues));

			}
			
			int targetHeight = directHeight;
			// Dates are added only when more than 8 x units are visible and both indexes are
			// known and inside the series, and then the taller cubic popup height is used.
			if (duration>8) {
				if (maxIndex==-1||minIndex==-1||maxIndex>=series.getItemCount()||minIndex>=series.getItemCount()) {
					if (maxTv_date.getVisibility()!=View.GONE) {
						maxTv_date.setVisibility(View.GONE);
						minTv_date.setVisibility(View.GONE);
					}
				}else {
					targetHeight = cubicHeight;
					String xmaxTextLabel = renderer.getXTextLabel(series.getX(maxIndex));
					String xminTextLabel = renderer.getXTextLabel(series.getX(minIndex));
					long xMaxLong = Long.valueOf(xmaxTextLabel);
					long xMinLong = Long.valueOf(xminTextLabel);
					if (maxTv_date.getVisibility()!=View.VISIBLE) {
						maxTv_date.setVisibility(View.VISIBLE);
						minTv_date.setVisibility(View.VISIBLE);
					}
					maxTv_date.setText(formatLongDate(xMaxLong, "M月d日"));
					minTv_date.setText(formatLongDate(xMinLong, "M月d日"));
				}
			}else {
				if (maxTv_date.getVisibility()!=View.GONE) {
					maxTv_date.setVisibility(View.GONE);
					minTv_date.setVisibility(View.GONE);
				}
			}

			// Fat marks its max with colorMax and muscle marks its max with colorMin. For the
			// other types, the choice depends on whether the weight-change target is positive.
			switch (trendType) {
			case 2:
				setShowColor(maxTv,minTv,colorMax,colorMin);
				break;
			case 3:
				setShowColor(maxTv,minTv,colorMin,colorMax);
				break;
			default:
				if (currentRole.getWeight_change_target()>0) {
					setShowColor(maxTv,minTv,colorMin,colorMax);
				}else {
					setShowColor(maxTv,minTv,colorMax,colorMin);
				}
				break;
			}

			llMax.setAlpha(1);
			llMin.setAlpha(1);


			RelativeLayout.LayoutParams params_min = (LayoutParams) llMin
					.getLayoutParams();
			if (params_min == null) {
				params_min = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			params_min.height = targetHeight;
			params_min.leftMargin = 0;
			params_min.rightMargin = 0;
			// Centres the tip on the point. If it would overflow the right edge, it is aligned
			// right with a margin equal to that negative overflow: for width 1080, x 1050 and tip
			// width 120, the margin is -30, which still centres the tip at 1050.
			if (getWidth()-(xMin+(llMin.getLayoutParams().width>>1))>=0) {
				params_min.leftMargin = xMin - (llMin.getLayoutParams().width >> 1);
				params_min.rightMargin = 0;
				params_min.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params_min.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else {
				params_min.leftMargin = 0;
				params_min.rightMargin = getWidth()- (xMin+(llMin.getLayoutParams().width>>1));
				params_min.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params_min.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			params_min.topMargin = yMin+TOPMARGIN;
			
			// A min tip that would extend past the bottom moves above its point by its height plus
			// 10 px and takes the max tip's background. Backgrounds are compared by identity so
			// that they are set only when they change.
			if (params_min.topMargin>=getHeight()-params_min.height) {
				params_min.topMargin = params_min.topMargin-params_min.height-10;
				if (llMin.getBackground()!=drawable_max_bg) {
					llMin.setBackgroundDrawable(drawable_max_bg);
				}
			}else {
				if (llMin.getBackground()!=drawable_min_bg) {
					llMin.setBackgroundDrawable(drawable_min_bg);
				}
			}
			llMin.setLayoutParams(params_min);

			RelativeLayout.LayoutParams params_max = (LayoutParams) llMax
					.getLayoutParams();
			if (params_max == null) {
				params_max = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			params_max.height = targetHeight;
			params_max.leftMargin = 0;
			params_max.rightMargin = 0;
			if (getWidth()-(xMax+(llMax.getLayoutParams().width>>1))>=0) {
				params_max.leftMargin = xMax - (llMax.getLayoutParams().width >> 1);
				params_max.rightMargin = 0;
				params_max.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else {
				params_max.leftMargin = 0;
				params_max.rightMargin = getWidth()- (xMax+(llMax.getLayoutParams().width>>1));
				params_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params_max.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			// The max tip sits above its point by its own height. If that leaves no room at the
			// top, its top margin is set to 10 px.
			params_max.topMargin = yMax + TOPMARGIN
					- llMax.getLayoutParams().height;
			if (params_max.topMargin<=0) {
				params_max.topMargin = 10;
			}
			llMax.setLayoutParams(params_max);
			if (ttv!=null) {
				// Tells the text view to hide its own value text while the tips are visible.
				// setMaxMinViewHide clears the flag again.
				ttv.isHideText = true;
				ttv.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the yyyyMMdd number and reformats it with format_M_yue_d_ri. If parsing fails, the
	 * result stays empty.
	 */
	public String formatLongDate(long longDate,String formatStr){
		String result = "";
		String timeStr = String.valueOf(longDate);
		try {
			Date date = format_yyyyMMdd.parse(timeStr);
			result = format_M_yue_d_ri.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void setShowColor(TextView maxTv,TextView minTv,int maxColor,int minColor){
		maxTv.setTextColor(maxColor);
		minTv.setTextColor(minColor);
	}

	private boolean isShown(View v) {
		if (v == null) {
			return false;
		}
		// Tips are toggled through alpha rather than visibility, so only an alpha of exactly 1
		// counts as shown.
		return v.getAlpha() == 1 ? true : false;
	}

	protected void setMaxMinViewHide() {
		if (llMin==null) {
			return;
		}
		if (llMax==null) {
			return;
		}
		if (!isShown(llMin)) {
			return;
		}
		llMin.setAlpha(0);
		llMax.setAlpha(0);
		if (ttv!=null) {
			ttv.isHideText = false;
		}
	}

	/**
	 * Only raises the maximum: with 70 stored, setYMax(65) keeps 70 and setYMax(75) stores 75.
	 * Types 2 and 3 are capped at 100, and trendView receives the rounded-up value.
	 */
	public void setYMax(double yMax) {
		this.maxValue = (maxValue > yMax) ? maxValue : yMax;
        if ((trendType == 2 ||trendType == 3) && maxValue >= 100) {
            maxValue = 100;
        }
		if (trendView != null) {
			trendView.setMax(getMaxValue());
		}
	}

	/**
	 * Only lowers the minimum and floors it at 0. minValue therefore stays 0 unless it was
	 * assigned directly, as setMaxMinValues does, before the call.
	 */
	public void setYMin(double yMin) {
		this.minValue = (minValue < yMin) ? minValue : yMin;
		if (minValue<=0) {
			minValue = 0;
		}
		if (trendView != null) {
			trendView.setMin(getMinValue());
		}
	}

	/**
	 * 设置视图类型
	 *
	 * @param type
	 *            ANALYSIS 为分析界面
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	protected void buildBarDataset(double[] a1) {

		// Each value is placed at x equal to its position, from 0 to length - 1.
		int valueCount = a1.length;

		series.clear();
		for (int k = 0; k < valueCount; k++) {
			series.add(k, a1[k]);
		}
	}

	/**
	 * 计步数据表格展示
	 *
	 * @param roleEntity
	 * @param trendPedometerEntiy
	 * @param which
	 * @param trendView
	 */
	public void setDateWalk(RoleEntity roleEntity,
			TrendPedometerEntiy trendPedometerEntiy, int which, TrendView trendView) {
		try {
			this.currentRole = roleEntity;
			this.trendView = trendView;
			// New maps on each call, so keys from an earlier walk view do not mix with this one.
			listPDE = new HashMap<>();
			listGoal = new HashMap<>();
			showView();
			// 柱状图样式
			int lineColor = Color.parseColor("#ffc946");
			trendView.setAxesColor(lineColor);
			addChartViewBar(mContext,trendView);
			chartBar.setTrendPedometerEntiy(trendPedometerEntiy, which);
			List<PedometerDataEntity> list = trendPedometerEntiy.getEntity()
					.getDataList();
			int ntodaydate = DateUtils.getTodayDate();
			// Despite its name, x holds the bar heights, the zipped step totals clamped at 0.
			// Their positions become the x values in buildBarDataset.
			double[] x = new double[list.size()];
			for (int i = 0; i < list.size(); i++) {
				PedometerDataEntity entity = list.get(i);
				x[i] = WalkController.zipStep(entity.getTotal_step(), which);
				if (x[i] < 0) {
					x[i] = 0;
				}
				int localDate = entity.getLocal_date();
				renderer.addXTextLabel(i, Long.toString(localDate));
				listPDE.put(i, entity);
				BarEntity barEntity = new BarEntity();
				if (entity.getGoal_step()<=0) {
					barEntity.is_goal = false;
				}else {
					barEntity.is_goal = entity.getGoal_step() <= entity
							.getTotal_step();
				}
				if (ntodaydate == localDate) {
					barEntity.is_today = true;
				} else {
					barEntity.is_today = false;
				}
				listGoal.put(i, barEntity);
			}
			chartBar.setGoal(listGoal);
			trendView.setList(listPDE);
			trendView.setTrendPedometerEntiy(trendPedometerEntiy, which);
			buildBarDataset(x);

			setChartCoreSettings(renderer);
			int marginTop = mContext.getResources().getDimensionPixelOffset(R.dimen.w_bar_margintop);
			int[] rendererMargin = { marginTop, 0, 0, 0 };
			renderer.setMargins(rendererMargin);
			xyseriesr.setColor(lineColor);
			// The walk type sets the bar spacing and the window width: 7 bars for type 6 and 5 for
			// types 7 and 8. For any other type, xMaxWalk keeps its previous value, 0 on a fresh
			// view.
			switch (which) {
			case 6:
				renderer.setBarSpacing(0.53);
				trendView.setTypeColor(6);
				xMaxWalk = 6;
				break;
			case 7:
				renderer.setBarSpacing(0.41);
				xMaxWalk = 4;
				trendView.setTypeColor(7);
				break;
			case 8:
				renderer.setBarSpacing(0.4);
				xMaxWalk = 4;
				trendView.setTypeColor(8);
				break;
			}

			// For type 6 the window is -0.5 to 6.5, so half a unit frames the outer bars, and the
			// distance passed to chartBar is 7.
			renderer.setRange(new double[] { -0.5, xMaxWalk + 0.5, 0,
					getMaxValue() });
			chartBar.setDistance(xMaxWalk + 0.5 - -0.5);
			renderer.setPanEnabled(true,false);
			renderer.setZoomEnabled(false,false);
			trendView.setType(4);
			trendView.setwalkType(which);
			trendView.setTrendGroup(this);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
					.getLayoutParams();
			params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.bottomMargin = (int) getResources().getDimension(
					R.dimen.heightbottom);
			params.bottomMargin = params.bottomMargin << 1;
			mView.setLayoutParams(params);
			// The incremented flag is captured before the worker starts, so only that worker's
			// reply matches in handlerLoadingPedometerData.
			mFlag ++;
			final int mFlag_s = mFlag;
			new Thread(new Runnable() {

				@Override
				public void run() {
					addPedometerData(trendPedometerEntiy, which,mFlag_s);

				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addChartViewBar(Context context, TrendView trendView) {
		// Builds the bar chart objects. The single (0, 0) point is a placeholder that
		// buildBarDataset clears.
		renderer = new XYMultipleSeriesRenderer();
		xyseriesr = new XYSeriesRenderer();
		renderer.addSeriesRenderer(xyseriesr);

		dataset = new XYMultipleSeriesDataset();
		series = new XYSeries("");
		series.add(0, 0);
		dataset.addSeries(series);
		chartBar = new BarChartElneria(dataset, renderer, BarChartElneria.Type.DEFAULT,context);
		chartBar.setView(trendView);

		mView = new GraphicalViewElneria(context, chartBar);
		chartBar.setHostView(mView);
		this.removeGraphView();
		addView(mView);
		mView.addPanListener(new PanListener() {

			@Override
			public void panApplied() {
			}

		});

		// Keeps any TrendView child drawn above the new chart view.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TrendView) {
				((TrendView) child).bringToFront();
			}
		}
	}

	protected void setMovingBoundsWalk(double minX, double maxX) {
		// 限制柱状图左右滑动的范围
		if (maxX >= xMaxWalk) {
			renderer.setRange(new double[] { 0, xMaxWalk, 0,
					getMaxValue() });
		}
		double mathRange = series.getMinX() - series.getMaxX();
		if (minX <= (mathRange)) {
			renderer.setRange(new double[] { mathRange, mathRange
					+ xMaxWalk, 0, getMaxValue() });
		}
	}

	public void setViews(TextView tv_time, TextView tv_tips, TextView tv_tips_date) {
		trendView.setViews(tv_time, tv_tips, tv_tips_date);
	}

	public void setwalkType(int walkType) {
		trendView.setwalkType(walkType);
	}

	public void goToToday() {
		if (chart == null) {
			return;
		}
		if (renderer == null) {
			return;
		}
		if (chart instanceof CubicLineChartElneria) {
			// Puts the window's right edge at the chart's last rendered x, plus the chart's left
			// inset converted into x units, and keeps the span. With render max 30, span 7, left
			// 100 px and width 700 px, the window becomes 24 to 31.
			double xAxisMax = chart.getRenderXMax() - (renderer.getXAxisMin()-renderer.getXAxisMax())*chart.getLeft()/chart.getWidth();
			chart.getRenderer().setRange(new double[] { xAxisMax - (renderer.getXAxisMax()-renderer.getXAxisMin()), xAxisMax,
					renderer.getYAxisMin(), renderer.getYAxisMax() });
			ISNOTCHANGEDATE = false;
			mView.invalidate();
			trendView.invalidate();
			// Counts as movement, so the tips are redrawn for the new window.
			isMoving = true;
		}

	}

	private TextView tvToToday;

	/**
	 * 设置回今天按钮
	 *
	 * @param tvToToday
	 */
	public void setToToday(TextView tvToToday) {
		this.tvToToday = tvToToday;
	}

	private Thread threadShowMaxMin;
	/**
	 * Set true to keep the polling loop running. release clears it, and the loop stops after its
	 * current sleep.
	 */
	private volatile boolean isShowManAndMinTips = false;

	/**
	 * 停止移动一段时间后弹出最大或最小值
	 */
	public void addShowMinAndMaxListenering() {
		isShowManAndMinTips = true;
		// Only the first call after construction or release starts a thread. Later calls only set
		// the flag true again.
		if(threadShowMaxMin==null){
			threadShowMaxMin = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						long millis = System.currentTimeMillis();
						while (isShowManAndMinTips) {
							// Any movement seen on a poll hides the tips and restarts the rest
							// timer.
							if (isMoving) {
								isMoving = false;
								millis = System.currentTimeMillis();
								Message msg = handlerShowMinAndMax
										.obtainMessage();
								msg.arg1 = HIDE;
								handlerShowMinAndMax.sendMessage(msg);
							}
							// Once more than 500 ms have passed since the last movement was seen,
							// SHOW is posted on every poll while the min tip is transparent,
							// including when setMaxMinViewShow's guards keep it hidden.
							if (System.currentTimeMillis() - millis > 500
									&& llMin != null && !isShown(llMin)) {
								Message msg = handlerShowMinAndMax
										.obtainMessage();
								msg.arg1 = SHOW;
								handlerShowMinAndMax.sendMessage(msg);
							}
							Thread.sleep(500);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
		threadShowMaxMin.start();
		}
	}

	/**
	 * 设置最大值、最小值提示视图
	 */
	public void setMaxMinViews(LinearLayout llMax, LinearLayout llMin) {
		// Both tips are needed; if either is null, nothing is stored.
		if (llMax == null || llMin == null) {
			return;
		}
		this.llMax = llMax;
		this.llMin = llMin;
		llMax.bringToFront();
		llMin.bringToFront();
		TextView maxTv = (TextView) llMax.findViewById(R.id.maxvalue2);
		TextView minTv = (TextView) llMin.findViewById(R.id.minvalue2);
		TextView maxTv_date = (TextView) llMax.findViewById(R.id.max_date);
		TextView minTv_date = (TextView) llMin.findViewById(R.id.min_date);
		ModUtils.setTypeface(mContext, maxTv,"medium.otf");
		ModUtils.setTypeface(mContext, minTv,"medium.otf");
		ModUtils.setTypeface(mContext, maxTv_date,"medium.otf");
		ModUtils.setTypeface(mContext, minTv_date,"medium.otf");

	}

	public void setMaxMin(float xMax2, float yMax2, float xMin2, float yMin2,
			float valueMax, float valueMin, int indexofMax, int indexofMin) {
		// Pixel positions are truncated to whole pixels. indexMax and indexMin are separate from
		// maxIndex and minIndex, which are what setMaxMinViewShow reads.
		this.xMax = (int) xMax2;
		this.yMax = (int) yMax2;
		this.xMin = (int) xMin2;
		this.yMin = (int) yMin2;

		this.valueMax = valueMax;
		this.valueMin = valueMin;

		this.indexMax = indexofMax;
		this.indexMin = indexofMin;
	}

	public void setMaxMinValues(TrendModelNew trendModel, String trendTypeString, int periodType) {
		this.trendMode = trendModel;
		this.trendTypeString = trendTypeString;
		// Reads the extremes of the whole stored history. trendType and isNewData must already be
		// set, because they choose the value column.
		TrendMaxAndMin trendMaxAndMin = trendMode.getMaxAndMinValueByTypeName(
				trendTypeString, periodType);
		if (isNewData&&1!=trendType) {
			minValue = trendMaxAndMin.getMinValue_second();
			maxValue = trendMaxAndMin.getMaxValue_second();
		} else {
			minValue = trendMaxAndMin.getMinValue();
			maxValue = trendMaxAndMin.getMaxValue();
		}
		// Assigning the fields first and then calling the setters applies the 100 cap and the 0
		// floor and passes the result on to trendView.
		setYMax(maxValue);
		setYMin(minValue);
	}

	/**
	 * 设置顶部、底部的最大 最小值
	 * 
	 * @param trendEntity
	 */
	public void setMaxMinValues(TrendEntity trendEntity) {
		// Takes the extremes from the entity's own min and max records, with the same column
		// choice and setter pass as above.
		if (isNewData&&1!=trendType) {
			minValue = trendEntity.getMinTrend().getSecond_value();
			maxValue = trendEntity.getMaxTrend().getSecond_value();
		} else {
			minValue = trendEntity.getMinTrend().getValue();
			maxValue = trendEntity.getMaxTrend().getValue();
		}
		setYMax(maxValue);
		setYMin(minValue);
	}

	/**
	 * 趋势图缩放的最大值的index
	 */
	private int maxIndex = -1;
	/**
	 * 趋势图缩放的最小值的index
	 */
	private int minIndex = -1;

	/**
	 * These indexes are positions in the series list; -1 means unknown and makes the tips use
	 * valueMax and valueMin.
	 */
	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}
	
	public void setIndexLeft(int size) {
		this.indexLeft = size;
	}
	
	private int getIndexLeft() {
		return this.indexLeft;
	}
	
	public void setIndexRight(int size) {
		this.indexRight = size;
	}
	
	private int getIndexRight() {
		return this.indexRight;
	}
	public void release() {
		// Ends the polling loop at its next check, and removes queued step replies before that
		// handler is dropped.
		isShowManAndMinTips = false;
		if(handlerLoadingPedometerData!=null){
			handlerLoadingPedometerData.removeCallbacksAndMessages(null);
		}
		handlerLoadingPedometerData = null;
		if (threadShowMaxMin!=null&&threadShowMaxMin.isAlive()) {
			Thread.yield();
		}
		threadShowMaxMin = null;
		
		// Nulling the series, renderer and view makes handlerLoadingData drop any batch that is
		// still in flight.
		mContext = null;
		series = null;
		mView = null;
		dataset = null;
		renderer = null;
		if(chart!=null){
			chart.release();
		}
		chart = null;
		if(chartBar!=null){
			chartBar.release();
		}
		chartBar = null;
		xyseriesr = null;
		currentRole = null;
		if(trendView!=null){
			trendView.release();
		}
		trendView = null;
		df = null;
		if(listPDE!=null){
			listPDE.clear();
		}
		listPDE = null;
		if(listGoal!=null){
			listGoal.clear();
		}
		listGoal = null;
		if(llMax!=null){
			llMax.removeAllViews();
		}
		
		llMax = null;
		if(llMin!=null){
			llMin.removeAllViews();
		}
		llMin = null;
		fragment = null;
		if(ttv!=null){
			ttv.release();
		}
		ttv = null;
	}

	public void setFragment(Fragment week) {
		this.fragment = week;
	}

	public void clearData() {
		// With series and renderer nulled, pending loads are dropped and the chart children are
		// hidden. showView, called by both builders, makes them visible again.
		series = null;
		renderer = null;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof GraphicalViewElneria) {
				child.setVisibility(View.GONE);
			}
			if (child instanceof TrendTextView) {
				child.setVisibility(View.GONE);
			}
		}
	}

	private void showView() {
		int result = View.VISIBLE;
		// Expects children with the ids texticon and nodata. They are hidden for weight, fat and
		// muscle outside ANALYSIS, and for the measure types in any mode.
		if ((type!=ANALYSIS)&&(trendType == 2 || trendType == 3 || trendType == 1)) {
			findViewById(R.id.texticon).setVisibility(View.GONE);
			findViewById(R.id.nodata).setVisibility(View.GONE);
		}
		if ((trendType == 12 || trendType == 11 || trendType == 9
					|| trendType == 10 || trendType == 16 || trendType == 17)) {
			findViewById(R.id.texticon).setVisibility(View.GONE);
			findViewById(R.id.nodata).setVisibility(View.GONE);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof GraphicalViewElneria) {
				child.setVisibility(result);
			}
			if (child instanceof TrendTextView) {
				child.setVisibility(result);
			}
		}
	}

}
