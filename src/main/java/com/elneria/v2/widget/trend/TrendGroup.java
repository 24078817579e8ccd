/*
 * Hosts one of two charts, a smoothed line chart for body measurements or a bar chart of step
 * counts, together with the overlay views that decorate it. setDate or setDateWalk first builds a
 * fresh renderer, series and chart view and fills it with the entries passed in. A worker thread
 * then queries older records and hands them to a looper-bound Handler, which prepends them at
 * negative x positions. For the line chart a second query appends newer records after the last
 * initial point. The current renderer instance serves as a generation token, so replies meant for
 * a chart that has since been replaced are dropped. A separate polling thread hides the max/min
 * popups while the chart moves and shows them again once it has been still for more than 500 ms.
 */
package com.elneria.v2.widget.trend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.callback.IUpdateDate;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.TrendEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.v2.domain.TrendPedometerEntiy;
import com.elneria.model.trend.TrendValue;
import com.elneria.v2.fragment.NewTrendFragment;
import com.elneria.v2.model.TrendModelNew;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.StatisticsUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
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
 * 包含柱状图和平滑折线图两种图表
 */

public class TrendGroup extends RelativeLayout {

	/**
	 * Index of the rightmost bar in the initial bar-chart window, set by setDateWalk per
	 * walkDateType: 6 for type 6 and 4 for types 7 and 8. setMovingBoundsWalk clamps panning
	 * against it.
	 */
	private int xMaxWalk;
	/**
	 * The chart view currently attached as a child. addChartViewLine and addChartViewBar each
	 * replace it and remove the previous one.
	 */
	private GraphicalViewElneria mView;
	private XYMultipleSeriesDataset dataset;
	/**
	 * Renderer of the current chart. setDate and setDateWalk replace it, and clearData and release
	 * set it to null. The loading handlers compare a reply's captured renderer against it by
	 * identity.
	 */
	private XYMultipleSeriesRenderer renderer;
	private XYSeriesRenderer xyseriesr;
	public CubicLineChartElneria chart;
	/**
	 * Single data series of the current chart. Initial points sit at x 0..sum-1, and older points
	 * are prepended at negative x.
	 */
	private XYSeries series;
	private RoleEntity currentRole;
	private int height;
	private int width;
	/** 当前页面可显示的数量 */
	private double space = 7;
	/**
	 * Number of entries in the TrendEntity most recently given to setDate.
	 */
	private int sum;
	private Context mContext;
	private final float xOffset = 0.567F;
	/**
	 * Left x bound before padding. setDate always sets it to -1, while vMax is set to sum.
	 */
	private double vMin;
	private double vMax;
	/**
	 * Either ANALYSIS or any other value (default 1). ANALYSIS disables pan and zoom, changes
	 * margins and skips loading older data.
	 */
	private int type = 1;

	private TextView tvToToday;
	private Thread threadShowMaxMin;
	/**
	 * Raised by pan, zoom, data loads and goToToday. The polling thread clears it and answers with
	 * a HIDE message. It is read and written from more than one thread without synchronisation.
	 */
	private boolean isMoving;
	/**
	 * Values carried in msg.arg1 to handlerLoadingData to choose prepend or append.
	 */
	private static final int AGO = 0;
	private static final int FUTURE = 1;
	private boolean isLoading;
	/**
	 * Static, so all instances share it. setDate sets it to true and goToToday sets it to false.
	 */
	public static boolean ISNOTCHANGEDATE = false;
	private float weekSpace;
	private float daySpace;
	/**
	 * Two values for type. Only ANALYSIS is compared against in the code shown.
	 */
	public static final int CALENDAR = 10001;
	public static final int ANALYSIS = 0;

	/**
	 * Adds this view to the MainActivity sliding menu's ignored views when hosted there, then
	 * caches screen size, the number formatter and the top margin.
	 */
	public TrendGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof MainActivity) {
			((MainActivity) context).getSlidingMenu().addIgnoredView(this);
		}
		mContext = context;
		// US symbols guarantee a '.' decimal separator, so Double.parseDouble can read the
		// formatted text back. For example, 62.37 becomes "62.4" and then 62.4 whatever the device
		// locale.
		df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		int[] screenSize = ScreenUtils.getScreenSize(context);
		width = screenSize[0];
		height = screenSize[1];
		daySpace = 0.5254237F;
		weekSpace = ((float) 21 / 44);
		// Twice the paintY dimension, since the left shift by one doubles it. It is used as the
		// chart's top offset and when positioning the popups.
		TOPMARGIN = (int) getResources().getDimension(R.dimen.paintY) << 1;
	}

	public void setMovingFlag(boolean b) {
		this.isMoving = b;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates this view. Series and
	 * renderer are therefore changed on that thread, not on the loader threads that send the
	 * messages.
	 */
	private Handler handlerLoadingData = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case AGO:// 往前
				// msg.obj holds two items: the fetched TrendEntity and the renderer captured when
				// the request was made.
				Object[] ago = (Object[]) msg.obj;
				// Replies for a chart that setDate has since replaced are dropped.
				if (ago[1] != renderer) {
					return;
				}
				TrendEntity te = (TrendEntity) ago[0];
				int size = te.getTredData().size();
				List<TrendValue> list = te.getTredData();
				// Walks backward and inserts at list index 0 so the series stays in ascending x
				// order. With size 3, x values are -3, -2, -1 for the oldest to newest entry, and
				// the original points keep 0..sum-1.
				for (int i = size - 1; i > -1; i--) {
					// Values are rounded to one decimal through df, the same way setDate rounds
					// them.
					series.add(0, i - size,
							Double.parseDouble(df.format(list.get(i).getValue())));
					renderer.addXTextLabel(i - size,
							Long.toString(te.getTredData().get(i).getLocal_time_index()));
				}
				// X labels are keyed by x value, not list position, so the label at sizeDefault-1
				// is still the last initially loaded point after prepending. The newer range is
				// queried from the day after it.
				findDataSomeDay(renderer.getXTextLabel(Double
						.valueOf(sizeDefault - 1 + "")));
				break;

			case FUTURE:// 往后
				Object[] future = (Object[]) msg.obj;
				if (future[1] != renderer) {
					return;
				}
				TrendEntity te2 = (TrendEntity) future[0];
				int size2 = te2.getTredData().size();
				List<TrendValue> list2 = te2.getTredData();
				for (int i = 0; i < size2; i++) {
					// Appends right after the initial points. With sizeDefault 5, new entries land
					// at x 5, 6, 7 and so on.
					series.add(sizeDefault + i,
							Double.parseDouble(df.format(list2.get(i).getValue())));
					renderer.addXTextLabel(sizeDefault + i,
							Long.toString(te2.getTredData().get(i).getLocal_time_index()));
				}
				break;
			}
			// Redraws, then raises isMoving so the polling thread hides the popups and re-shows
			// them after the pause with the new data in place.
			mView.invalidate();
			isMoving = true;
			super.handleMessage(msg);
		}
	};
	/**
	 * Step entries and goal-reached flags keyed by bar x position. Older data uses negative keys.
	 */
	private Map<Integer, PedometerDataEntity> listPDE;
	private Map<Integer, Boolean> listGoal;
	/**
	 * Stored by setMaxMinValues.
	 */
	private TrendModelNew trendMode;
	public int trendType;// 数据类型
	private String trendTypeString;// 数据类型
	private TrendView trendView;
	private BarChartElneria chartBar;
	private int periodType;
	/**
	 * Count of initially loaded points. It marks where FUTURE data is appended and which label
	 * anchors the newer-range query.
	 */
	private int sizeDefault;
	/**
	 * Pixel coordinates of the min point, given by setMaxMin. The popups use them for placement.
	 */
	private int xMin;
	public int indexMax;
	public int indexMin;

	public void setCallback(IUpdateDate callback) {
		this.callback = callback;
	}

	private IUpdateDate callback;
	/**
	 * Carries the polling thread's HIDE and SHOW requests onto the looper thread, where the popup
	 * views may be touched.
	 */
	private Handler handlerShowMinAndMax = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case HIDE:
				setMaxMinViewHide();
				break;
			case SHOW:
				setMaxMinViewShow();
				break;
			}
			super.handleMessage(msg);
		};
	};
	private int xMax;
	public int yMax;
	public int yMin;
	private float valueMax;
	private float valueMin;
	private LinearLayout llMax;
	private LinearLayout llMin;
	/**
	 * Prepends older step records like the AGO case does. Negative totals are clamped to 0. A goal
	 * counts as reached only when the goal is positive and the total is at least the goal: goal
	 * 8000 with total 9000 gives true, and goal 0 gives false.
	 */
	private Handler handlerLoadingPedometerData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TrendPedometerEntiy pedometerData = (TrendPedometerEntiy) msg.obj;
			List<PedometerDataEntity> list = pedometerData.getDataList();
			double[] values = new double[list.size()];
			for (int i = 0; i < list.size(); i++) {
				values[i] = list.get(i).getTotal_step();
			}
			for (int k = values.length - 1; k > -1; k--) {

				if (values[k] < 0) {
					values[k] = 0;
				}
				// series is null after clearData or release. The loop then stops, and points
				// already added stay.
				if (series == null) {
					return;
				}
				series.add(0, k - values.length, values[k]);
				listPDE.put(k - values.length, list.get(k));
				renderer.addXTextLabel(k - values.length,
						Long.toString(list.get(k).getLocal_date()));
				if (list.get(k).getGoal_step() <= 0) {
					listGoal.put(k - values.length, false);
				} else {
					listGoal.put(k - values.length, ((list.get(k)
							.getGoal_step() <= list.get(k).getTotal_step())));
				}
			}

			mView.invalidate();
			super.handleMessage(msg);
		}
	};
	/**
	 * Values carried in msg.arg1 to handlerShowMinAndMax.
	 */
	private final int HIDE = 0;
	private final int SHOW = 1;
	/**
	 * Series list positions of the max and min points. -1 means unknown, and setMaxMinViewShow
	 * then omits the dates.
	 */
	private int maxIndex = -1;
	private int minIndex = -1;
	private DecimalFormat df;
	private TrendTextView ttv;
	public NewTrendFragment fragmentNewTrend;
	private long startCurrent;
	private long endCurrent;
	private int indexLeft;
	private int indexRight;
	/**
	 * Current y bounds. setYMax and setYMin only widen them; setMaxMinValues overwrites them
	 * directly.
	 */
	private double maxValue;
	private double minValue;
	private final int TOPMARGIN;

	public LinearLayout getLlMax() {
		return llMax;
	}

	public void setLlMax(LinearLayout llMax) {
		this.llMax = llMax;
	}

	public LinearLayout getLlMin() {
		return llMin;
	}

	public void setLlMin(LinearLayout llMin) {
		this.llMin = llMin;
	}

	public int getTrendType() {
		return trendType;
	}

	public void setTrendType(int trendType) {
		this.trendType = trendType;
	}

	/**
	 * Builds a fresh line-chart pipeline: renderer, series, dataset, chart, text overlay and
	 * graphical view. The series is seeded with a single point (0,0), which setDate replaces right
	 * after. Any previous chart view and TrendTextView children are removed before the new ones
	 * are added.
	 */
	private void addChartViewLine(Context context, TrendView trendView,
								  int trendType) {
		// This local shadows the field, so the placeholder holds exactly one point.
		int sum = 1;
		double[] dbY = new double[sum];
		double[] dbX = new double[sum];
		for (int i = 0; i < sum; i++) {
			dbX[i] = i;
		}
		for (int i = 0; i < sum; i++) {
			dbY[i] = i;
		}

		int colors = Color.RED;
		PointStyle styles = PointStyle.POINT;
		renderer = new XYMultipleSeriesRenderer();

		setChartCoreSettings(renderer);
		xyseriesr = new XYSeriesRenderer();
		renderer.addSeriesRenderer(xyseriesr);
		setRendererLine(renderer, colors, styles);
		series = new XYSeries("");

		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		addXYSeries(dbX, dbY);
		// Throws IllegalArgumentException unless dataset and renderer hold the same number of
		// series. Here each holds one.
		checkParameters(dataset, renderer);
		chart = new CubicLineChartElneria(context, dataset, renderer, 0.2f);
		ttv = new TrendTextView(mContext, this);
		if (type == ANALYSIS) {
			ttv.setValueTextSize(context.getResources().getDimension(
					R.dimen.analyze_linechart));
		}
		ttv.setType(type);
		ttv.setTypeColor(trendType);
		trendView.setTrendGroup(this);
		chart.setView(this, trendView, ttv);
		mView = new GraphicalViewElneria(context, chart);
		mView.setType(type);
		// Panning passes the new visible x bounds to the TrendView, flags movement for the popup
		// thread and records a statistic.
		mView.addPanListener(new PanListener() {

			@Override
			public void panApplied() {
				TrendGroup.this.trendView.setXBounds(renderer.getXAxisMin(),
						renderer.getXAxisMax());
				isMoving = true;

				StatisticsUtils.putValue(mContext,
						AppUtil.getRoleId(mContext), "chartView_slide", "trend");
			}
		});
		// Zooming changes the visible span, so the chart's direct-line width is recomputed from it
		// and the back-to-today link is re-evaluated.
		mView.addZoomListener(new ZoomListener() {
			@Override
			public void zoomReset() {

			}

			@Override
			public void zoomApplied(ZoomEvent e) {
				chart.setDirectLine(renderer.getXAxisMax()
						- renderer.getXAxisMin());
				setTodayViewShow();
				TrendGroup.this.trendView.setSpace(renderer.getXAxisMin(),
						renderer.getXAxisMax());
				isMoving = true;
				StatisticsUtils.putValue(mContext,
						AppUtil.getRoleId(mContext), "chartView_zoom", "trend");

			}
		}, true, true);
		// Removes the old chart view before adding the new one, so this layout holds a single
		// chart.
		removeGraphView();
		addView(mView);
		// Left inset for ANALYSIS layout. With width 1080 it is 1080 / 7.4 * 0.6 ≈ 87.6, plus the
		// analyze_trendview_left_margin dimension.
		float offsetAnylis = ((float) width / (float) 7.4) * (float) 0.6;
		offsetAnylis += getResources().getDimension(
				R.dimen.analyze_trendview_left_margin);
		LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
		if (type != ANALYSIS) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.topMargin = TOPMARGIN;
			lp.bottomMargin = (int) getResources().getDimension(R.dimen.heightbottom) << 1;
			mView.setLayoutParams(lp);
		} else {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.leftMargin = (int) offsetAnylis;
			// The cast applies before the shift, so the right margin is half the truncated left
			// margin: 87 gives 43.
			lp.rightMargin = (int) offsetAnylis >> 1;
			mView.setLayoutParams(lp);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View o = getChildAt(i);
			if (o instanceof TrendTextView) {
				removeView(o);
			}
		}

		LayoutParams layoutParams1 = (LayoutParams) ttv.getLayoutParams();

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		if (type != ANALYSIS) {
			// The non-ANALYSIS text overlay uses the same width * 0.6 / 7.4 inset without the
			// extra dimension, aligning it with the chart's top and bottom margins.
			lp.leftMargin = (int) (width * 0.6 / 7.4);
			lp.topMargin = TOPMARGIN;
			lp.bottomMargin = (int) getResources().getDimension(R.dimen.heightbottom) << 1;
		} else {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.leftMargin = (int) offsetAnylis;
		}

		ttv.setLayoutParams(lp);
		addView(ttv);
		// Keeps the popups drawn above the chart and text view just added. llMin is expected to be
		// non-null whenever llMax is, as setMaxMinViews sets both.
		if (llMax != null) {
			llMax.bringToFront();
			llMin.bringToFront();
		}
	}


	/**
	 * 滑动或缩放后，按左右索引回调当前显示的时间范围
	 */
	public void slideOrZoomLeftRightIndexChange(){
		// indexLeft and indexRight are list positions in series, not x values. Their x labels are
		// parsed as longs and passed to the callback. Any parse or lookup failure is caught and
		// only printed.
		try {
            /*
             * 开始日期和结束日期
				 */
			if(series.getList().size()>getIndexLeft() && series.getList().size()>getIndexRight()) {
				String start = renderer.getXTextLabel(series.getX(getIndexLeft()));
				String end = renderer.getXTextLabel(series.getX(getIndexRight()));
				long startTime = Long.parseLong(start);
				long endTime = Long.parseLong(end);
				if (callback != null) {
					callback.changeTimeByChartView(startTime, endTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 是否显示回到今天
	 */
	protected void setTodayViewShow() {
		// Shows the back-to-today link while the visible right edge lies left of the newest point,
		// and hides it otherwise.
		if (tvToToday == null || renderer == null || series == null) {
			return;
		}
		if (renderer.getXAxisMax() < series.getMaxX()) {
			tvToToday.setVisibility(View.VISIBLE);
		} else {
			tvToToday.setVisibility(View.GONE);
		}

	}

	/**
	 * Zero margins and all built-in axes, grids, labels and legend turned off. The chart itself
	 * draws only the data.
	 */
	private void setChartCoreSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setMargins(new int[4]);
		renderer.setMarginsColor(Color.TRANSPARENT);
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

	/**
	 * Shared precondition for building either chart: both objects are non-null and hold matching
	 * series counts.
	 */
	private static void checkParameters(XYMultipleSeriesDataset dataset,
										XYMultipleSeriesRenderer renderer) {
		if (dataset == null
				|| renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}

	/**
	 *
	 * @param xValues
	 *            for the x-axis values.
	 * @param yValues
	 *            for the y-axis values.
	 */
	public void addXYSeries(double[] xValues, double[] yValues) {
		// Clears the series before refilling it. yValues must be at least as long as xValues.
		int seriesLength = xValues.length;
		series.clear();
		for (int k = 0; k < seriesLength; k++) {
			series.add(xValues[k], yValues[k]);
		}
	}

	protected void setRendererLine(XYMultipleSeriesRenderer renderer, int color,
								   PointStyle style) {
		// Called twice per setDate: first from addChartViewLine with red, then with the trend-type
		// color. Only the second call's color remains.
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(getResources().getDimension(R.dimen.lablesize));
		renderer.setGridColor(color);
		renderer.setPointSize(5f);
		// Pan and zoom are horizontal only, and are disabled entirely for ANALYSIS.
		if (type != ANALYSIS) {
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);
		} else {
			renderer.setPanEnabled(false, false);
			renderer.setZoomEnabled(false, false);
		}
		xyseriesr.setColor(color);
		xyseriesr.setLineWidth(3);
		xyseriesr.setPointStyle(style);
	}

	protected void setChartSettings() {
		renderer.setChartTitle("");
		renderer.setXTitle("");
		renderer.setYTitle("");

	}

	/**
	 * 设置趋势折线图的数据与样式
	 */
	public void setDate(final RoleEntity re, TrendEntity te, final int trendType,
						final int periodType, TrendView trendView) {
		// Order matters. addChartViewLine must run before the series is filled, because it creates
		// the series and renderer. The y bounds must be settled before setRange reads them. The
		// loader thread starts last, capturing the renderer as its generation token.
		try {
			currentRole = re;
			this.trendType = trendType;
			this.periodType = periodType;
			this.trendView = trendView;
			trendEntity = te;
			showView();
			// In ANALYSIS, height becomes half the analyze_chartview_height dimension.
			// checkMinMaxRange then converts pixel padding against it.
			if (type == ANALYSIS) {
				height = mContext.getResources().getDimensionPixelOffset(
						R.dimen.analyze_chartview_height);
				height = height >> 1;
			}
			ISNOTCHANGEDATE = true;
			addChartViewLine(mContext, trendView, trendType);
			PointStyle styles = PointStyle.POINT;
			sum = te.getTredData().size();// 实际数据个数
			sizeDefault = sum;
			double[] dbY = new double[sum];
			double[] dbX = new double[sum];
			for (int i = 0; i < sum; i++) {
				dbX[i] = i;
			}
			for (int i = 0; i < sum; i++) {
				// Values go through df, so the plotted numbers have one decimal, matching the
				// prepend and append paths.
				dbY[i] = Double
						.parseDouble(df.format(te.getTredData().get(i).getValue()));

			}
			addXYSeries(dbX, dbY);
			setChartSettings();
			int color = Color.parseColor("#10c9c1");
			// For weight and fat, a positive goal is folded into the y bounds so the target line
			// set by setTarget stays in range. For example, values 60–65 with goal 58 give a lower
			// bound of 58.
			switch (trendType) {
				case 1:
					color = Color.parseColor("#16b8ff");
					if (re.getGoal_weight() > 0) {
						setYMin(Double.parseDouble(df.format(re.getGoal_weight())));
						setYMax(Double.parseDouble(df.format(re.getGoal_weight())));
					}
					trendView.setTypeColor(1);
					break;
				case 2:
					color = Color.parseColor("#21d9c1");
					if (re.getGoal_fat() > 0) {
						setYMin(Double.parseDouble(df.format(re.getGoal_fat())));
						setYMax(Double.parseDouble(df.format(re.getGoal_fat())));
					}
					trendView.setTypeColor(2);
					break;
				case 3:
					color = Color.parseColor("#6486ea");
					trendView.setTypeColor(3);
					break;
				default:
					// 体围相关
					color = Color.parseColor("#10c9c1");
					trendView.setTypeColor(5);
					break;
			}
			setRendererLine(renderer, color, styles);
			// Types 2 and 3 pad by a fraction of the data. With one point or a span under 5, the
			// padding is max/basic: max 30, min 28, basic 2.5 gives 42 and 16. Otherwise it is
			// span/basic: 40 and 20 give 48 and 12. setYMax caps at 100 and setYMin floors at 0.
			if (trendType == 3 || trendType == 2) {
				float basic = 2.5f;
				if (type == ANALYSIS) {
					basic = 2f;
				}
				if (sum == 1 || getMaxValue()-getMinValue()<5) {
					setYMax(Double.parseDouble(df.format(getMaxValue()
							+ getMaxValue() / basic)));
					setYMin(Double.parseDouble(df.format(getMinValue()
							- getMaxValue() / basic)));
				} else {
					setYMax(Double.parseDouble(df.format(getMaxValue()
							+ (getMaxValue() - getMinValue()) / basic)));
					setYMin(Double.parseDouble(df.format(getMinValue()
							- (getMaxValue() - getMinValue()) / basic)));
				}
			} else {
				checkMinMaxRange();
			}
			setTarget(trendType);
			// 横坐标文字
			for (int i = 0; i < dbX.length; i++) {
				renderer.addXTextLabel(i, Long.toString(te.getTredData().get(i).getLocal_time_index()));
			}
			// Both branches give the same result: vMin -1, vMax sum, space sum+1. With sum 5 the
			// range is -1..5.
			vMax = sum;
			if (sum >= 8) {
				vMin = -1;
				space = vMax - vMin;
			} else {
				vMin = -1;
				space = vMax - vMin;
			}
			// ANALYSIS converts a pixel margin into x units as margin * span / width. Non-ANALYSIS
			// with 8 or more points uses width/7.4 as the margin, so offset = span/7.4: sum 10
			// gives span 11, offset ≈1.49 and range -2.49..11.49. Fewer points get no padding.
			if (type == ANALYSIS) {
				float offsetAnalysis = getResources().getDimension(
						R.dimen.analyze_line_margin);
				float offset = (float) (offsetAnalysis * (vMax - vMin) / width);
				renderer.setRange(new double[]{vMin - offset, vMax + offset,
						getMinValue(), getMaxValue()});
			} else if (sum >= 8) {
				float offsetAnalysis = ((float) width / (float) 7.4);
				float offset = (float) (offsetAnalysis * (vMax - vMin) / width);
				renderer.setRange(new double[]{vMin - offset, vMax + offset,
						getMinValue(), getMaxValue()});
			} else {
				renderer.setRange(new double[]{vMin, vMax, getMinValue(),
						getMaxValue()});
			}
			chart.setDirectLine(renderer.getXAxisMax() - renderer.getXAxisMin());
			chart.setFillColors(trendType);

			// 标尺颜色
			trendView.setAxesColor(color);
			trendView.setChart(chart);
			// The renderer at this moment is captured so the loader's reply can later be matched
			// to this chart by identity.
			final XYMultipleSeriesRenderer loadRenderer = renderer;
			// Database loading runs off the looper thread. In ANALYSIS nothing older is loaded,
			// and findDataSomeDay is never reached either.
			new Thread(new Runnable() {
				public void run() {
					if (type == ANALYSIS) {
						return;
					}
					addDataLongLongTimeAgo2Series(loadRenderer,trendType,periodType);
				}
			}).start();
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the chart may stay partly configured.
			e.printStackTrace();
		}
	}

	/**
	 * Converts the pixel padding heightEdge into value units as heightEdge * (max - min) / hTemp.
	 * Example: height 800, top 40 and bottom 60 give 700; minus 2 * 50 gives hTemp 600; with
	 * values 60–70 the padding is ≈0.83, so bounds become 59.17..70.83. A single or flat point
	 * instead pads by max/3: 60 gives 40..80.
	 */
	private void checkMinMaxRange() {
		int hTemp = height;
		float heightEdge = mContext.getResources().getDimensionPixelOffset(
				R.dimen.cubic_popup_height);
		if (type == ANALYSIS) {
			heightEdge = mContext.getResources().getDimensionPixelOffset(
					R.dimen.analyze_edge);
		}else{//非主页面要减去顶端和底部文字的偏移距离
			hTemp = hTemp - TOPMARGIN - ((int) getResources().getDimension(R.dimen.heightbottom) << 1);
		}
		hTemp -= (int)heightEdge << 1;
		float heightEdgeInReal = (float) (heightEdge
				* (getMaxValue() - getMinValue()) / hTemp);
		if (sum == 1 || (getMaxValue() == getMinValue())) {
			setYMax(Double.parseDouble(df.format(getMaxValue()
					+ getMaxValue() / 3)));
			setYMin(Double.parseDouble(df.format(getMinValue()
					- getMaxValue() / 3)));
		} else {
			setYMax(getMaxValue() + heightEdgeInReal);
			setYMin(getMinValue() - heightEdgeInReal);
		}
	}

	/**
	 * Only GraphicalViewElneria children are removed. Overlays and popups stay.
	 */
	private void removeGraphView() {
		for (int i = 0; i < getChildCount(); i++) {
			View o = getChildAt(i);
			if (o instanceof GraphicalViewElneria) {
				removeView(o);
			}
		}
	}

	private void setTarget(int trendType) {
		// "#.#" rounds the goal to one decimal, or none when the decimal is zero, before it is
		// passed to TrendView as a float.
		DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		switch (trendType) {
			case 1:
				trendView.setTarget(trendType, "kg",
						Float.parseFloat(format.format(currentRole.getGoal_weight())));
				break;
			case 2:
				trendView.setTarget(trendType, "%",
						Float.parseFloat(format.format(currentRole.getGoal_fat())));
				break;
			case 3:
				trendView.setUnit("%");
				break;
			default:
				trendView.setUnit("cm");
				break;
		}
	}

	private TrendEntity trendEntity;
	/**
	 * Runs on the worker thread started by setDate. The query ends the day before the oldest
	 * loaded label, at x 0, and starts from a fixed lower bound. An unknown trendType leaves the
	 * result null.
	 */
	private void addDataLongLongTimeAgo2Series(XYMultipleSeriesRenderer renderer,int trendType,int periodType) {
		TrendModelNew trendMode = new TrendModelNew(mContext, currentRole.getRole_id(),
				"weight");
		long end = Long.parseLong(renderer
				.getXTextLabel(Double.valueOf("0")));
		end = getTheDay(end, -1);
		TrendEntity trendEntity = null;
		switch (trendType) {
			case 1:
				trendEntity = trendMode
						.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								currentRole.getRole_id(), 20130310L, end,"weight", periodType,
								"asc");
				break;
			case 2:
				trendEntity = trendMode
						.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								currentRole.getRole_id(), 20130310L, end, "body_fat",
								periodType, "asc");
				break;
			case 3:
				trendEntity = trendMode
						.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								currentRole.getRole_id(), 20130310L, end, "muscle_race",
								periodType, "asc");
				break;
			case 9:
				trendEntity = trendMode.getMeasurDataByType(currentRole.getRole_id(),
						20130310L, end, "chest_measure", "asc");
				break;
			case 10:
				trendEntity = trendMode.getMeasurDataByType(currentRole.getRole_id(),
						20130310L, end, "waist_measure", "asc");
				break;
			case 11:
				trendEntity = trendMode.getMeasurDataByType(currentRole.getRole_id(),
						20130310L, end, "rump_measure", "asc");
				break;
			case 12:
				trendEntity = trendMode.getMeasurDataByType(currentRole.getRole_id(),
						20130310L, end, "thigh_measure", "asc");
				break;

		}
		// Without older data the newer range is fetched directly, unless setDate has since replaced
		// the chart; with it, the AGO handler fetches it after prepending. Both paths end in
		// findDataSomeDay.
		if (trendEntity == null) {
			if (renderer == this.renderer) {
				findDataSomeDay(renderer.getXTextLabel(Double.valueOf(sizeDefault
						- 1 + "")));
			}
		} else {
			Message msg = new Message();
			msg.obj = new Object[] { trendEntity, renderer };
			msg.arg1 = AGO;
			handlerLoadingData.sendMessage(msg);
		}
	}

	/**
	 * Parses the yyyyMMdd number into milliseconds, shifts it by i calendar days through Calendar
	 * so month and year rollovers are handled, and converts back with DateUtils.getFormatDateL.
	 */
	private long getTheDay(long end, int i) {

		long dateStringToLong = DateUtils.getDateStringToLong("yyyyMMdd", end+"");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dateStringToLong);
		c.add(Calendar.DAY_OF_MONTH, i);
		return DateUtils.getFormatDateL(c.getTimeInMillis());
	}

	/*
	 * 计步数据加载
	 */
	private void addPedometerData(TrendPedometerEntiy sportData,int walkDateType) {
		TrendModelNew trendMode = new TrendModelNew(mContext, currentRole.getRole_id(),
				"weight");
		TrendPedometerEntiy pedometerData = new TrendPedometerEntiy();
		if (trendMode == null || trendMode.getFirstSportDataTime() == null) {
			return;
		}
		switch (walkDateType) {
			case 6:
				pedometerData = trendMode.getSportDataDays(DateUtils
								.getDateStringToLong("yyyyMMdd", trendMode
										.getFirstSportDataTime().getLocal_date()
										+ ""),
						DateUtils.getDateStringToLong("yyyyMMdd",
								sportData.getEntity().getDataList().get(0)
										.getLocal_date()
										+ "")
								- 86400000L);
				break;
			case 7:
				pedometerData = trendMode.getSportDataWeek((int) DateUtils
								.getWeeksNumByTime(DateUtils.getDateStringToLong(
										"yyyyMMdd", trendMode
												.getFirstSportDataTime()
												.getLocal_date()
												+ "")),
						(int) DateUtils.getWeeksNumByTime(DateUtils
								.getDateStringToLong("yyyyMMdd", sportData
										.getEntity().getDataList().get(0)
										.getLocal_date()
										+ "")
								- 604800000L));
				break;
			case 8:

				pedometerData = trendMode.getSportDataMonth(DateUtils
								.getDateStringToLong("yyyyMMdd", trendMode
										.getFirstSportDataTime().getLocal_date()
										+ ""),
						getEndMonth(DateUtils.getDateStringToLong("yyyyMMdd",
								sportData.getEntity().getDataList().get(0)
										.getLocal_date()
										+ "")));
				break;
		}
		// msg.what carries walkDateType. handlerLoadingPedometerData reads only msg.obj.
		Message msg = new Message();
		msg.obj = pedometerData;
		msg.what = walkDateType;
		Handler handler = handlerLoadingPedometerData;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * Moves a millisecond timestamp one calendar month back.
	 */
	private long getEndMonth(long local_date) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(local_date);
		c.add(Calendar.MONTH, -1);
		return c.getTimeInMillis();
	}

	private double getMinValue() {
		return this.minValue;
	}

	/**
	 * The owner renderer is captured on entry, before the query, so a reply is dropped if setDate
	 * replaces the chart meanwhile. The range runs from the day after the given label through
	 * today. Nothing is posted when the query returns null.
	 */
	protected void findDataSomeDay(String xTextLabel) {
		XYMultipleSeriesRenderer owner = renderer;
		TrendModelNew trendMode = new TrendModelNew(mContext, currentRole.getRole_id(),
				"weight");
		long start = Long.parseLong(xTextLabel);
		start = getTheDay(start, 1);
		long end = DateUtils
				.getFormatDateL(System.currentTimeMillis());
		TrendEntity trendEntity = null;
		switch (trendType) {
			case 1:
				trendEntity = trendMode
						.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								currentRole.getRole_id(), start, end,
								"weight", periodType,
								"asc");
				break;
			case 2:
				trendEntity = trendMode
						.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								currentRole.getRole_id(), start, end,
								"body_fat", periodType,
								"asc");
				break;
			case 3:
				trendEntity = trendMode
						.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								currentRole.getRole_id(), start, end,
								"muscle_race", periodType, "asc");
				break;
			case 9:
				trendEntity = trendMode.getMeasurDataByType(
						currentRole.getRole_id(), start, end,
						"chest_measure", "asc");
				break;
			case 10:
				trendEntity = trendMode.getMeasurDataByType(
						currentRole.getRole_id(), start, end,
						"waist_measure", "asc");
				break;
			case 11:
				trendEntity = trendMode.getMeasurDataByType(
						currentRole.getRole_id(), start, end,
						"rump_measure", "asc");
				break;
			case 12:
				trendEntity = trendMode.getMeasurDataByType(
						currentRole.getRole_id(), start, end, "thigh_measure", "asc");
				break;
		}
		if (trendEntity != null) {
			Message msg = new Message();
			msg.obj = new Object[] { trendEntity, owner };
			msg.arg1 = FUTURE;
			handlerLoadingData.sendMessage(msg);
		}
	}

	@SuppressLint("NewApi")
	protected void setMaxMinViewShow() {
		if (chart == null || renderer == null) {
			return;
		}
		if (valueMax == valueMin) {
			llMax.setVisibility(View.GONE);
			llMin.setVisibility(View.GONE);
			return;
		}
		if (chart.getDataset().getSeriesAt(0).getList().size() < 4) {
			llMax.setVisibility(View.GONE);
			llMin.setVisibility(View.GONE);
			return;
		}
		if (renderer.getXAxisMax() - renderer.getXAxisMin() <= 4) {
			llMax.setVisibility(View.GONE);
			llMin.setVisibility(View.GONE);
			return;
		}
		if (llMin.isShown()) {
			return;
		}
		TextView tvMax = (TextView) llMax.findViewById(R.id.maxvalue);
		TextView tvMin = (TextView) llMin.findViewById(R.id.minvalue);
		TextView maxDateTv = (TextView) llMax.findViewById(R.id.max_date);
		TextView minDateTv = (TextView) llMin.findViewById(R.id.min_date);
		int directHeight = mContext.getResources().getDimensionPixelOffset(
				R.dimen.direct_popup_height);
		int cubicHeight = mContext.getResources().getDimensionPixelOffset(
				R.dimen.cubic_popup_height);
		int height = directHeight;
		if (renderer.getXAxisMax() - renderer.getXAxisMin() > 8) {
			try {
				if (maxIndex != -1 && minIndex != -1) {
					height = cubicHeight;
					String max = renderer.getXTextLabel(series.getX(maxIndex));
					String min = renderer.getXTextLabel(series.getX(minIndex));
					long maxValue = Long.valueOf(max);
					long minValue = Long.valueOf(min);
					maxDateTv.setText(DateUtils.formatLongDate(maxValue,
							"M\u6708d\u65e5"));
					minDateTv.setText(DateUtils.formatLongDate(minValue,
							"M\u6708d\u65e5"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 设置数字
		tvMax.setText(mContext.getResources().getString(R.string.notice22)
				+ valueMax);
		tvMin.setText(mContext.getResources().getString(R.string.notice23)
				+ valueMin);
		// 设置颜色
		int colorMax = Color.parseColor("#ff7070");
		int colorMin = Color.parseColor("#08a200");
		// Fat uses colorMax for the maximum. Type 3 swaps the two colors. Every other type picks
		// the order from the role's weight_change_target sign.
		switch (trendType) {
			case 2:
				setShowColor(tvMax, tvMin, colorMax, colorMin);
				break;
			case 3:
				setShowColor(tvMax, tvMin, colorMin, colorMax);
				break;
			default:
				if (currentRole.getWeight_change_target() > 0) {
					setShowColor(tvMax, tvMin, colorMin, colorMax);
				} else {
					setShowColor(tvMax, tvMin, colorMax, colorMin);
				}
				break;
		}
		// 设置坐标
		llMin.setVisibility(View.VISIBLE);
		llMax.setVisibility(View.VISIBLE);

		LayoutParams lp;
		lp = (LayoutParams) llMin.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		lp.height = height;
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		// Centers the popup on its point when it fits. With width 1000, xMin 400 and popup width
		// 200, the left margin is 300. Otherwise it aligns right with a right margin of width -
		// (xMin + half).
		if ((getWidth() - (xMin + (llMin.getLayoutParams().width >> 1))) >= 0) {
			lp.leftMargin = xMin - (llMin.getLayoutParams().width >> 1);
			lp.rightMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			lp.leftMargin = 0;
			lp.rightMargin = getWidth()
					- (xMin + (llMin.getLayoutParams().width >> 1));
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		// The chart view is inset by TOPMARGIN, so point y coordinates need it added to land in
		// this layout's space.
		lp.topMargin = yMin + TOPMARGIN;
		llMin.setLayoutParams(lp);
		LayoutParams lpMax;
		lpMax = (LayoutParams) llMax.getLayoutParams();
		if (lpMax == null) {
			lpMax = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		lpMax.height = height;
		lpMax.leftMargin = 0;
		lpMax.rightMargin = 0;
		if ((getWidth() - (xMax + (llMax.getLayoutParams().width >> 1))) >= 0) {
			lpMax.leftMargin = xMax - (llMax.getLayoutParams().width >> 1);
			lpMax.rightMargin = 0;
			lpMax.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lpMax.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			lpMax.leftMargin = 0;
			lpMax.rightMargin = getWidth()
					- (xMax + (llMax.getLayoutParams().width >> 1));
			lpMax.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lpMax.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		// The max popup sits above its point, so its own height is subtracted.
		lpMax.topMargin = yMax + TOPMARGIN - llMax.getLayoutParams().height;
		llMax.setLayoutParams(lpMax);
		if (ttv != null) {
			// Sets isHideText on the text overlay while the popups show. setMaxMinViewHide clears
			// it.
			ttv.isHideText = true;
			ttv.invalidate();
		}
	}

	private void setShowColor(TextView maxTextView, TextView minTextView,
							  int red, int green) {
		maxTextView.setTextColor(red);
		minTextView.setTextColor(green);
	}

	protected void setMaxMinViewHide() {
		// Acts only while the popups are shown, so repeated HIDE messages do nothing.
		if (llMin == null || llMax == null || !llMin.isShown()) {
			return;
		} else {
			llMin.setVisibility(View.GONE);
			llMax.setVisibility(View.GONE);
			if (ttv != null) {
				ttv.isHideText = false;
			}
		}
	}

	private double getMaxValue() {
		return maxValue;
	}

	private void setYMax(double d) {
		// Keeps the larger of the current and new value. For types 2 and 3 it caps at 100: current
		// 80 with d 120 gives 100. The result is pushed to TrendView.
		this.maxValue = (this.maxValue > d) ? this.maxValue : d;
		if ((trendType == 2 || trendType == 3)
				&& (this.maxValue >= 100)) {
			this.maxValue = 100;
		}
		if (trendView != null) {
			trendView.setMax((float) this.maxValue);
		}
	}

	private void setYMin(double d) {
		// Keeps the smaller value and floors at 0: -3 gives 0. The result is pushed to TrendView.
		this.minValue = (this.minValue < d) ? this.minValue : d;
		if (this.minValue <= 0) {
			this.minValue = 0;
		}
		if (trendView != null) {
			trendView.setMin((float) this.minValue);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/******************************* bar chart ***************************************/

	protected void buildBarDataset(double[] values) {
		// Bars sit at x 0..n-1 in list order, matching the label and map keys set in setDateWalk.
		int seriesLength = values.length;
		series.clear();
		for (int k = 0; k < seriesLength; k++) {
			series.add(k, values[k]);
		}
	}

	public void setDateWalk(RoleEntity mCurrentRole, TrendPedometerEntiy sportDataNew, final int walkDateType,
							TrendView trendView) {
		// Bar-chart counterpart of setDate. It builds a fresh bar chart, plots step totals,
		// records goal flags per x, fixes the visible window by walkDateType and starts a worker
		// thread to prepend older records.
		try {
			this.currentRole = mCurrentRole;
			this.trendView = trendView;
			listPDE = new HashMap<Integer, PedometerDataEntity>();
			listGoal = new HashMap<Integer, Boolean>();
			showView();
			int color = Color.parseColor("#ffd800");
			trendView.setAxesColor(color);
			addChartViewBar(mContext, trendView);

			List<PedometerDataEntity> list = sportDataNew.getEntity()
					.getDataList();
			double[] values = new double[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// Negative totals are clamped to 0 before plotting.
				values[i] = list.get(i).getTotal_step();
				if (values[i] < 0) {
					values[i] = 0;
				}
				renderer.addXTextLabel(i, Long.toString(list.get(i)
						.getLocal_date()));
				listPDE.put(i, list.get(i));
				if (list.get(i).getGoal_step() <= 0) {
					listGoal.put(i, false);
				} else {
					listGoal.put(i, (list.get(i).getGoal_step() <= list.get(i)
							.getTotal_step()));
				}
			}
			chartBar.setGoal(listGoal);
			chartBar.setGoalColor(Color.parseColor("#f79c23"));
			trendView.setList(listPDE);
			buildBarDataset(values);
			setChartCoreSettings(renderer);
			xyseriesr.setColor(color);

			// Visible bars are xMaxWalk + 1: range -0.5..6.5 shows 7 bars for type 6, and
			// -0.5..4.5 shows 5 for types 7 and 8. Any other type keeps the previous xMaxWalk.
			switch (walkDateType) {
				case 6:
					renderer.setBarSpacing(0.53);
					trendView.setTypeColor(6);// 设置日计步
					xMaxWalk = 6;
					break;
				case 7:
					renderer.setBarSpacing(0.41);
					xMaxWalk = 4;
					trendView.setTypeColor(7);// 设置周计步
					break;
				case 8:
					renderer.setBarSpacing(0.4);
					xMaxWalk = 4;
					trendView.setTypeColor(8);// 设置月计步
					break;
			}
			// The y axis runs from 0 to the current maxValue, so that bound must already be set,
			// for example by setMaxMinValues.
			renderer.setRange(new double[]{-0.5, xMaxWalk + 0.5, 0,
					getMaxValue()});
			// Passes the visible x span to the bar chart: 7 for type 6, 5 for types 7 and 8.
			chartBar.setDistance(xMaxWalk + 0.5 - (-0.5));
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(false, false);
			trendView.setType(4);

			LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.bottomMargin = (int) getResources().getDimension(R.dimen.heightbottom) << 1;
			mView.setLayoutParams(lp);
			new Thread(new Runnable() {
				public void run() {
					addPedometerData(sportDataNew,walkDateType);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seeds the series with a placeholder (0,0) that buildBarDataset clears. It also brings any
	 * TrendView children above the newly added chart.
	 */
	private void addChartViewBar(Context mContext, TrendView trendView) {
		renderer = new XYMultipleSeriesRenderer();
		xyseriesr = new XYSeriesRenderer();
		renderer.addSeriesRenderer(xyseriesr);
		dataset = new XYMultipleSeriesDataset();
		series = new XYSeries("");
		series.add(0, 0);
		dataset.addSeries(series);
		chartBar = new BarChartElneria(dataset, renderer, BarChartElneria.Type.DEFAULT);
		chartBar.setView(trendView);
		mView = new GraphicalViewElneria(mContext, chartBar);
		chartBar.setHostView(mView);
		removeGraphView();
		addView(mView);
		mView.addPanListener(new PanListener() {

			@Override
			public void panApplied() {
				StatisticsUtils.putValue(mContext,
						AppUtil.getRoleId(mContext), "chartView_slide", "trend");
			}
		});
		for (int i = 0; i < getChildCount(); i++) {
			View o = getChildAt(i);
			if (o instanceof TrendView) {
				((TrendView) o).bringToFront();
			}
		}
	}

	protected void setMovingBoundsWalk(double xAxisMin, double xAxisMax) {
		// effect of Pan - left
		if (xAxisMax >= xMaxWalk) {
			renderer.setRange(new double[]{0, xMaxWalk, 0, getMaxValue()});
		}
		// effect of Pan - right
		double minBounds = series.getMinX() - series.getMaxX();
		if (xAxisMin <= minBounds) {
			renderer.setRange(new double[]{minBounds, xMaxWalk + minBounds, 0,
					getMaxValue()});
		}
	}

	/**
	 * 设置 trendView 的显示控件
	 */
	public void setViews(TextView tvK, TextView tvB, TextView tvM) {
		// Delegates to the TrendView given to setDate or setDateWalk, which must have run first.
		trendView.setViews(tvK, tvB, tvM);
	}

	/**
	 * trendview 计步 时间
	 */
	public void setwalkType(int walkType) {
		trendView.setwalkType(walkType);
	}

	/**
	 * 返回到今天
	 */
	public void goToToday() {
		// Only the line chart takes part. The new right edge is renderXMax + span * left / width,
		// and the current span and y range are kept. Movement is flagged so the popups refresh.
		if (chart == null || renderer == null) {
			return;
		}
		if (chart instanceof CubicLineChartElneria) {
			CubicLineChartElneria ccp = (CubicLineChartElneria) chart;
			double xMin = (renderer.getXAxisMin() - renderer.getXAxisMax())
					* ccp.getLeft() / ccp.getWidth();
			double xRight = -xMin + ccp.getRenderXMax();
			ccp.getRenderer().setRange(
					new double[] {
							xRight - (renderer.getXAxisMax() - renderer.getXAxisMin()),
							xRight, renderer.getYAxisMin(),
							renderer.getYAxisMax() });
			TrendGroup.ISNOTCHANGEDATE = false;
			mView.invalidate();
			trendView.invalidate();
			isMoving = true;
		}
		return;
	}

	public void setToToday(TextView tvToToday) {
		this.tvToToday = tvToToday;
	}

	public void addShowMinAndMaxListenering() {
		// Starts at most one polling thread per instance. Every 200 ms it sends HIDE when movement
		// was flagged and restarts the timer. It sends SHOW on every tick after more than 500 ms
		// of stillness until the popup is shown. It ends only when interrupted, as release does.
		if (threadShowMaxMin == null) {
			threadShowMaxMin = new Thread(new Runnable() {

				@Override
				public void run() {
					long time = 0;
					try {
						time = System.currentTimeMillis();
						while (true) {
							if (isMoving) {
								isMoving = false;
								time = System.currentTimeMillis();
								Message msg = new Message();
								msg.arg1 = HIDE;
								handlerShowMinAndMax.sendMessage(msg);
							}
							if ((System.currentTimeMillis() - time > 500)
									&& (llMin != null && !llMin.isShown())) {
								Message msg = new Message();
								msg.arg1 = SHOW;
								handlerShowMinAndMax.sendMessage(msg);
							}
							Thread.sleep(200);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			});
			threadShowMaxMin.start();
		}
	}

	public void setMaxMinViews(LinearLayout llMax, LinearLayout llMin) {
		this.llMax = llMax;
		this.llMin = llMin;

	}

	/**
	 * Pixel coordinates are truncated to int for layout margins. The values feed the popup texts
	 * and their equality check.
	 */
	public void setMaxMin(float xMax, float yMax, float xMin, float yMin,
			float vMax, float vMin, int index1, int index2) {
		this.xMax = (int) xMax;
		this.yMax = (int) yMax;
		this.xMin = (int) xMin;
		this.yMin = (int) yMin;
		this.valueMax = vMax;
		this.valueMin = vMin;
		this.indexMax = index1;
		this.indexMin = index2;
	}

	public void setMaxMinValues(TrendModelNew trendMode,
			String trendTypeString, int selectPeriod) {
		this.trendMode = trendMode;
		this.trendTypeString = trendTypeString;
		TrendMaxAndMin entity = trendMode.getMaxAndMinValueByTypeName(
				trendTypeString, selectPeriod);
		minValue = entity.getMinValue();
		maxValue = entity.getMaxValue();
		setYMax(maxValue);
		setYMin(minValue);
	}
	public void setMaxMinValues(TrendEntity te) {
		// Same reset, with bounds taken from the entity's min and max trend values.
		minValue = te.getMinTrend().getValue();
		maxValue = te.getMaxTrend().getValue();
		setYMax(maxValue);
		setYMin(minValue);
	}
	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}

	public void setIndexLeft(int intValue) {
		this.indexLeft = intValue;
	}

	public void setIndexRight(int intValue) {
		this.indexRight = intValue;
	}

	private int getIndexLeft() {
		return indexLeft;
	}

	private int getIndexRight() {
		return indexRight;
	}

	public void release() {
		// Stops the polling thread and releases the charts, overlays and popup contents. After
		// this every reference is null, and most methods here would fail.
		if (handlerLoadingPedometerData != null) {
			handlerLoadingPedometerData = null;
		}
		if (threadShowMaxMin != null && threadShowMaxMin.isAlive()) {
			threadShowMaxMin.interrupt();
		}
		threadShowMaxMin = null;
		mContext = null;
		series = null;
		mView = null;
		dataset = null;
		renderer = null;
		if (chart != null) {
			chart.release();
		}
		chart = null;
		if (chartBar != null) {
			chartBar.release();
		}
		chartBar = null;
		xyseriesr = null;
		currentRole = null;
		if (trendView != null) {
			trendView.release();
		}
		trendView = null;
		df = null;
		if (listPDE != null) {
			listPDE.clear();
		}
		listPDE = null;
		if (listGoal != null) {
			listGoal.clear();
		}
		listGoal = null;

		if (llMax != null) {
			llMax.removeAllViews();
		}
		llMax = null;
		if (llMin != null) {
			llMin.removeAllViews();
		}
		llMin = null;
		fragmentNewTrend = null;
		if (ttv != null) {
			ttv.release();
		}
		ttv = null;
	}

	public void setFragment(NewTrendFragment newTrendFragment) {
		this.fragmentNewTrend = newTrendFragment;
	}

	public void clearData() {
		// With renderer null, pending AGO and FUTURE replies fail the identity check and are
		// dropped. A null series makes the pedometer handler return.
		series = null;
		renderer = null;
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof GraphicalViewElneria) {
				view.setVisibility(View.GONE);
			}
			if (view instanceof TrendTextView) {
				view.setVisibility(View.GONE);
			}
		}
	}

	private void showView() {
		// The no-data placeholders are hidden for types 9–12 always, and for types 1–3 only
		// outside ANALYSIS. Chart children hidden by clearData are then made visible again.
		if ((type != ANALYSIS && (trendType == 2
				|| trendType == 3 || trendType == 1))
				|| trendType == 12
				|| trendType == 11
				|| trendType == 9 || trendType == 10) {
			findViewById(R.id.texticon).setVisibility(View.GONE);
			findViewById(R.id.nodata).setVisibility(View.GONE);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof GraphicalViewElneria) {
				view.setVisibility(View.VISIBLE);
			}
			if (view instanceof TrendTextView) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
}
