/*
 * Hosts a trend chart built on achartengine: either a smooth line chart of one body measurement or
 * a bar chart of step counts, plus a TrendTextView overlay and two floating labels for the highest
 * and lowest visible values. setDate or setDateWalk builds a fresh renderer, series and chart view
 * from the given entity, with points at x 0..n-1. A worker thread then loads older records, placed
 * at negative x, and for line charts also newer records, placed after the initial points. It posts
 * them to a main-looper Handler that drops replies meant for a replaced chart. Pan and zoom set
 * isMoving; a polling thread hides the max/min labels while the chart moves and shows them again
 * once it has been still for about half a second.
 */
package com.elneria.trend.view;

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
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.BarEntity;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.WalkController;
import com.elneria.trend.fragment.NewTrendFragment_New;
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
 * Function:
 *
 * 1.chart
 * 2.trendview
 * 3.maxvalue
 * 4.minvalue
 * 5.all the data set and panel and zoom change this view data
 *
 *
 */
public class TrendGroup extends RelativeLayout{

	/**
	 * Line chart created by addChartViewLine; it stays null in bar mode, and several methods
	 * return early on that.
	 */
	public CubicLineChartElneria chart;
	private BarChartElneria chartBar;
	/**
	 * dataset, renderer and series are rebuilt on every setDate or setDateWalk call. Background
	 * loads keep the renderer they started with as an identity token, so a reply whose renderer no
	 * longer matches this field is discarded.
	 */
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private XYSeries series;
	private GraphicalViewElneria mView;
	/**
	 * Message arg1 codes that tell handlerLoadingData whether a batch holds older points
	 * (prepended) or newer points (appended).
	 */
	private static final int AGO = 0;
	public static final int ANALYSIS = 0;
	public static final int CALENDAR = 10001;
	private static final int FUTURE = 1;
	private IUpdateDate callback;
	/**
	 * Static flags are shared by every instance; setDate sets ISNOTCHANGEDATE to true and
	 * goToToday sets it to false.
	 */
	public static boolean ISMOVING;
	public static boolean ISNOTCHANGEDATE;
	private XYSeriesRenderer xyseriesr;
	/**页面的摊开视图映射*/
	private TrendView trendView;

	/**
	 * When true and trendType is not 1, the series plots each record's second_value instead of its
	 * value, here and in both background merges.
	 */
	public boolean isNewData;

	/**
	 * Y-axis bounds collected through setYMax and setYMin: maxValue only grows and minValue only
	 * shrinks, clamped to 0 below and, for types 2 and 3, to 100 above.
	 */
	private double maxValue;
	private double minValue;
	private double vMax, vMin;
	
	
	/**传入参数*/
	//传入的role
	private RoleEntity currentRole;
	//体重 体脂 骨骼肌
	public int trendType;
	private int periodType;
	private String weightUnit;
	/**
	 * Width of the initial x window; setDate sets it to sum + 1.
	 */
	private double space = 7;
	private DecimalFormat df;
	private TrendModelNew trendMode;

	private long endCurrent;
	private long startCurrent;
	private Context mContext;
	private TrendEntity trendEntity;

	public int indexMax,indexMin;//restore Max and MinValue view displays the index
	public int yMax,yMin;//Save the maximum and minimum y of coordinates
	private float valueMax,valueMin;//Save the maximum and minimum real values
	
	/**手势操作的查询数据库的开始和结束索引*/
	private int indexLeft,indexRight;
	/**labels*/
	private String maxDate,minDate;

	/**data.size*/
	private int sum;
	/**
	 * Polling thread started at most once by addShowMinAndMaxListenering; release clears it.
	 */
	private Thread threadShowMaxMin;
	/**
	 * Written on the main thread by the pan and zoom listeners, handlers and goToToday, and read
	 * and cleared by the polling thread, so it must stay volatile.
	 */
	private volatile boolean isMoving;
	
	/**为0代表是竖屏图表界面  1代表是摊开图表界面*/
	private int type = 1;
	
	
	private LinearLayout llMax,llMin;
	private int width,height;
	private TextView tvToToday;
	private TrendTextView ttv;
	private String trendTypeString;	
	private int colorMax ;
	private int colorMin ;
	private final float xOffset = 0.567f;

	/**
	 * When true, setDate narrows the working width by 30dp, and the flag is passed on to the
	 * overlay views.
	 */
	private boolean fromShare;

	public boolean isMoving() {
		return isMoving;
	}

	public void setMoving(boolean isMoving) {
		this.isMoving = isMoving;
	}
	/**
	 * Same effect as setMoving.
	 */
	public void setMovingFlag(boolean isMoving) {
		this.isMoving = isMoving;
	}

	/**
	 * Reads the screen size and fixed resources once. type keeps its default of 1 until setType is
	 * called, so setType has to come before setDate for the analysis layout.
	 */
	public TrendGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		int[] mS = ScreenUtils.getScreenSize(mContext);
		width = mS[0];
		height = mS[1];
		daySpace = 0.5254237f;
		weekSpace = 0.47727272f;
		// Shifting left by one doubles the paintY dimension, so 12px becomes 24px. The same offset
		// is used as the chart's top margin and as the base for the label positions.
		TOPMARGIN = (((int)getResources().getDimension(R.dimen.paintY))<<1);
		drawable_max_bg = context.getResources().getDrawable(R.drawable.max_bg_new);
		drawable_min_bg = context.getResources().getDrawable(R.drawable.min_bg_new);
		max_str = mContext.getResources().getString(R.string.notice22);
		min_str = mContext.getResources().getString(R.string.notice23);
		// Both formats use the default locale. formatLongDate relies on the first to read labels
		// and the second to print them.
		format_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
		format_M_yue_d_ri= new SimpleDateFormat("M月d日");
		colorMax = Color.parseColor("#FA785A");
		colorMin = Color.parseColor("#78D21E");
		directHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.direct_popup_height_new);
		cubicHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.cubic_popup_height_new);

	}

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

	public TrendEntity getTrendEntity() {
		return trendEntity;
	}

	/**
	 *
	 *
	 * @return  Weight、body fat、skeletal muscle (weight type)
	 */
	public int getTrendType() {
		return trendType;
	}
	

	public void setTrendType(int type) {
		this.trendType = type;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public boolean isNewData() {
		return isNewData;
	}

	
	public void setCallback(IUpdateDate callback) {
		this.callback = callback;
	}
	
	public IUpdateDate getCallback() {
		return this.callback;
	}

	/**
	 * Creates a new renderer and dataset holding one placeholder point at (0,0), wraps them in a
	 * CubicLineChartElneria and a GraphicalViewElneria, and wires the TrendTextView and TrendView
	 * to this group. It then swaps out any earlier chart view and text overlay. Margins differ
	 * between the analysis layout (type 0) and the expanded layout.
	 */
	private void addChartViewLine(Context context,TrendView view,int trendType) {

		int length = 1;
		double[] xS = new double[length];
		double[] ySim = new double[length];
		for (int i = 0; i < length; i++) {
			xS[i] = i;
		}

		for (int i = 0; i < length; i++) {
			ySim[i] = i;
		}
		PointStyle style = PointStyle.POINT;
		renderer = new XYMultipleSeriesRenderer();
		this.setChartCoreSettings(renderer);
		
		xyseriesr = new XYSeriesRenderer();
		// The series renderer must be added before setRendererLine, which styles xyseriesr, and
		// before checkParameters, which needs one renderer per series.
		renderer.addSeriesRenderer(xyseriesr);

		this.setRendererLine(renderer, Color.RED, style);
		
		series = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);

		// Placeholder data only; setDate replaces it straight after through addXYSeries.
		this.addXYSeries(xS, ySim);

		checkParameters(dataset, renderer);

		chart = new CubicLineChartElneria(context, dataset, renderer, 0.2f);
		ttv = new TrendTextView(mContext,this);
		ttv.setFrom(fromShare);

		if (type==0) {
			//Normal color fonts
			ttv.setValueTextSize(context.getResources().getDimension(R.dimen.analyze_linechart));
		}
		ttv.setType(type);
		ttv.setTypeColor(trendType);
		view.setTrendGroup(this);
		chart.setView(this, view,ttv);
		mView = new GraphicalViewElneria(context, chart);
		
		mView.setType(type);
		// Each pan pushes the new x bounds to the TrendView and flags movement, so the polling
		// thread hides the max/min labels until panning stops.
		mView.addPanListener(new PanListener() {
			public void panApplied() {
				trendView.setXBounds(renderer.getXAxisMin(), renderer.getXAxisMax());
				isMoving = true;
			}
		});
		
		mView.addZoomListener(new ZoomListener() {
			
			@Override
			public void zoomApplied(ZoomEvent e) {
				// Passes the visible x span to the chart after a zoom, so a span of 7 units passes
				// 7.
				chart.setDirectLine(renderer.getXAxisMax()-renderer.getXAxisMin());
				
				setTodayViewShow();
				trendView.setSpace(renderer.getXAxisMin(),renderer.getXAxisMax());
				isMoving = true;
				StatisticsUtils.putValue(mContext, AppUtil.getRoleId(mContext), "chartView_zoom", "trend");
			}
			
			@Override
			public void zoomReset() {
				
			}
		}, true, true);

		// Removing the old GraphicalViewElneria first keeps only one chart view among the
		// children.
		removeGraphView();
		addView(mView);
		// Left inset is width/7.4*0.6 plus a dimension; with a width of 1080 the computed part is
		// about 145.9*0.6 ≈ 87.6px before the dimension is added.
		float x = width/7.4f;
		x=x*0.6f;
		int margin = (int)(getResources().getDimension(R.dimen.analyze_trendview_left_margin)+x);
		LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
		if(type == 0){
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.leftMargin = margin;
			params.rightMargin = margin/2;
			mView.setLayoutParams(params);
		}else{
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.topMargin = TOPMARGIN;
			params.bottomMargin = (int)getResources().getDimension(R.dimen.heightbottom)<<1;
			mView.setLayoutParams(params);
		}
		//Delete the TrendView is defined as the custom
		View currentView = null;
		for (int i = 0; i < getChildCount(); i++) {
			currentView = getChildAt(i);
			if (currentView instanceof TrendTextView) {
				removeView(currentView);
			}
		}

		LayoutParams layoutParams2 = (LayoutParams) ttv.getLayoutParams();
			
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			if(type == 0){
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.leftMargin = margin;
			}else{
				// Same width/7.4*0.6 amount without the dimension, so 1080 gives 87px; top and
				// bottom margins match the chart view so the overlay lines up with it.
				int fake = (int)(width*0.6/7.4);
				params.leftMargin = fake;
				params.topMargin = TOPMARGIN;
				params.bottomMargin = (int)getResources().getDimension(R.dimen.heightbottom)<<1;
			}
		ttv.setLayoutParams(params);
		
		addView(ttv);
		// llMax is only set through setMaxMinViews; without it there are no labels to raise above
		// the newly added views.
		if(llMax == null){
			return;
		}
		// The labels are raised again because the addView calls above put the chart and overlay on
		// top.
		llMax.bringToFront();
		llMin.bringToFront();
	}
	
	
	/**
	 * 把indexLeft indexRight对应的日期范围通知给callback
	 * */
	public void slideOrZoomLeftRightIndexChange(){
		try {
			int minX = getIndexLeft();
			
			if(series.getList().size() <= minX || series.getList().size() <= getIndexRight()) return ;
			
			String minDate = renderer.getXTextLabel(series.getX(minX));
			String maxDate = renderer.getXTextLabel(series.getX(getIndexRight()));
	
			long long_minDate = Long.parseLong(minDate);
			long long_maxDate = Long.parseLong(maxDate);
			if(callback != null){
				callback.changeTimeByChartView(long_minDate, long_maxDate,minX);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**<br>
	 * Show to today btn
	 * */
	protected void setTodayViewShow(){
		if (tvToToday == null || renderer == null || series == null) {
			return;
		}
		if (renderer.getXAxisMax() < series.getMaxX()) {
			tvToToday.setVisibility(View.VISIBLE);
		}else {
			tvToToday.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * renderer Background setting The default set does not scroll the scaling axis to show the gridding of the default display
	 * 
	 *@param renderer
	 */
	private void setChartCoreSettings(XYMultipleSeriesRenderer renderer) {
		// margin  
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		renderer.setMarginsColor(0);
		//Zoom Button
		renderer.setZoomButtonsVisible(false);
		//coordinate axis
		renderer.setShowAxes(false);
		renderer.setShowGridX(false);
		renderer.setShowGrid(false);
		renderer.setShowCustomTextGridX(false);
		renderer.setShowLabels(false);//This setting scale mark visible
		//Hide sub title
		renderer.setShowLegend(false);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
	}
	
	/**
	 * Throws IllegalArgumentException unless both are non-null and hold equal numbers of series
	 * and renderers.
	 */
	private static void checkParameters(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		if (dataset == null || renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}

	/**
	 * Clears the series before adding, so it holds exactly xS.length points; ySim must be at least
	 * as long as xS.
	 */
	public void addXYSeries(double[] xS, double[] ySim) {
		int n = xS.length;

		series.clear();
		for (int i = 0; i < n; i++) {
			series.add(xS[i], ySim[i]);
		}
	}

	/**
	 * The analysis layout (type 0) is static, with no pan or zoom. Otherwise only horizontal pan
	 * and zoom are enabled, so the y range stays as setDate computed it.
	 */
	protected void setRendererLine(XYMultipleSeriesRenderer renderer,
			int color, PointStyle style) {

		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		//normal lablesize
		renderer.setLabelsTextSize(getResources().getDimension(R.dimen.lablesize));

		renderer.setGridColor(color);
		renderer.setPointSize(5);

		if(type==0){
			renderer.setPanEnabled(false, false);
			renderer.setZoomEnabled(false, false);
		}else{
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(true, false);
		}

		xyseriesr.setColor(color);
		xyseriesr.setLineWidth(6);
		xyseriesr.setPointStyle(style);

	}

	protected void setChartSettings() {
		renderer.setChartTitle("");
		renderer.setXTitle("");
		renderer.setYTitle("");
	}

	/**
	 * Same as the full overload with fromShare false.
	 */
	public void setDate(RoleEntity role,TrendEntity defaultEntity,int trendType,int periodType,TrendView view) {
		setDate(role, defaultEntity, trendType, periodType, view, false);
	}

	/**
	 * <br>set date to trend</br>
	 * */
	public void setDate(RoleEntity role,TrendEntity defaultEntity,int trendType,int periodType,TrendView view,boolean fromShare) {
		try {
			this.fromShare = fromShare;
			width = ScreenUtils.getScreenSize(mContext)[0];
			if (fromShare) {
				width = width-ModUtils.dip2px(mContext, 30);
			}
			weightUnit = NumUtils.getWeightUnit(getContext());
			currentRole = role;
			this.trendType = trendType;
			this.periodType = periodType;
			trendView = view;
			trendEntity = defaultEntity;
			// showView runs after trendType is stored because it decides which placeholder views
			// to hide from it.
			showView();

			if(this.type==0){
				this.height = mContext.getResources().getDimensionPixelOffset(R.dimen.analyze_chartview_height)>>1;
			}
			ISNOTCHANGEDATE = true;
			// A fresh renderer here is what makes any reply still pending for the previous chart
			// fail the identity check in handlerLoadingData.
			addChartViewLine(mContext,view,trendType);

			PointStyle style = PointStyle.POINT;

			// sizeDefault keeps the count of initial points; newer data is appended from this x,
			// and older data never moves it because it goes to negative x.
			sum = defaultEntity.getTredData().size();
			int length = sum;
			sizeDefault = length;
			double[] xS = new double[length];
			double[] ySim = new double[length];
			for (int i = 0; i < length; i++) {
				xS[i] = i;
			}
			for (int i = 0; i < length; i++) {
				// Values are rounded to one decimal by formatting and parsing again, so 72.46
				// becomes 72.5. The US symbols guarantee a '.' separator, which parseDouble needs.
				if (isNewData && 1 != this.trendType) {
					 ySim[i] = Double.parseDouble(df.format(defaultEntity.getTredData().get(i).getSecond_value()));

				}else{
					 ySim[i] = Double.parseDouble(df.format(defaultEntity.getTredData().get(i).getValue()));
				}
			}


			this.addXYSeries(xS, ySim);
					
			this.setChartSettings();
	
			int color = 0;
			// Picks the line color. For body fat and weight, a positive goal is pushed into the y
			// bounds so the target line fits inside the axis. Types without a case of their own
			// share one color and TrendView color code 5.
			switch (trendType) {
			case 2:
			 	color = Color.parseColor("#ff8b24");
				if(currentRole.getGoal_fat() > 0){
					setYMin(Double.parseDouble(df.format(currentRole.getGoal_fat())));
					setYMax(Double.parseDouble(df.format(currentRole.getGoal_fat())));
				}
				trendView.setTypeColor(2);
				break;
			case 3:
				color = Color.parseColor("#6486ea");
				trendView.setTypeColor(3);
				break;
			case 1:
				color = Color.parseColor("#1daffa");
				if(currentRole.getGoal_weight() > 0){
					setYMin(Double.parseDouble(df.format(currentRole.getGoal_weight())));
					setYMax(Double.parseDouble(df.format(currentRole.getGoal_weight())));
				}
				trendView.setTypeColor(1);
				break;
			case 16:
			case 17:
			case 9:
			case 10:
			case 11:
			case 12:
			default:
				color = Color.parseColor("#02c2c5");
				trendView.setTypeColor(5);
				break;
			}

			setRendererLine(renderer, color, style);
			
			float whr ;
			if(type==0){
				whr = 2f;
			}else {
				whr = 2.5f;
			}
			// Body fat and muscle get padding of the span divided by whr. With max 80, min 60 and
			// whr 2.5, that is 8 each way, giving 88 and 52. When there is one point or the span
			// is under 5, max/whr is used instead: max 30 and min 28 give 42 and 16. setYMin never
			// goes below 0.
			if(trendType == 3 || trendType == 2){
				
				if(sum == 1 || (getMaxValue()-getMinValue()) <5){
					setYMax(Double.parseDouble(df.format(getMaxValue() + (getMaxValue()/whr))));
					setYMin(Double.parseDouble(df.format(getMinValue() - (getMaxValue()/whr))));
				}else{
					setYMax(Double.parseDouble(df.format(getMaxValue() + (((getMaxValue()-getMinValue())/whr)))));
					setYMin(Double.parseDouble(df.format(getMinValue() - (((getMaxValue()-getMinValue())/whr)))));
				}

			}else{
				// Every other type is padded by checkMinMaxRange, based on pixels.
				checkMinMaxRange();
			}
			// Must come after the padding so the final bounds are whole numbers before they reach
			// TrendView and the range below.
			correctMinAndMax();
			
			setTarget(trendType);

			// Labels are keyed by x position; later code reads them back by x to get dates.
			for (int i = 0; i < xS.length; i++) {
				renderer.addXTextLabel(i, Long.toString(defaultEntity.getTredData()
						.get(i).getLocal_time_index()));
			}
			
			// Both branches set vMin to -1, so the window spans from -1 to sum and space is sum +
			// 1.
			vMax = sum;
			if(sum >= 8){
				vMin = -1;
				space = (vMax-vMin);
			}else{
				vMin = -1;
				space = (vMax-vMin);
			}
			
			// Analysis layout pads both sides by a margin converted from pixels to x units. With 8
			// or more points the padding is (sum + 1)/7.4: for 10 points that is 11/7.4 ≈ 1.49,
			// giving a window of about -2.49 to 11.49. Fewer points show exactly -1 to sum.
			if( type == 0){
				float margin = getResources().getDimension(R.dimen.analyze_line_margin);
				float r = (float)(margin*(vMax-vMin)/width);
				renderer.setRange(new double[] { vMin-r, vMax+r, getMinValue(),
						getMaxValue()});;
			}else if(sum >= 8){
				float r = (float)(width/7.4f*(vMax-vMin)/width);
				renderer.setRange(new double[] { vMin-r, vMax+r, getMinValue(),
						getMaxValue()});
			}else {
				renderer.setRange(new double[] { vMin, vMax, getMinValue(),
						getMaxValue()});
			}
			
			chart.setDirectLine( renderer.getXAxisMax() - renderer.getXAxisMin() );
			chart.setFillColors(trendType);
			
			trendView.setAxesColor(color);

			trendView.setChart(chart);

			trendView.setFrom(fromShare);

			// The renderer is captured so the worker's replies can be matched to this chart and
			// dropped if setDate runs again meanwhile.
			final XYMultipleSeriesRenderer loadRenderer = renderer;
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// The analysis layout shows only the given entity and loads no older or newer
					// data.
					if(type != 0){
						addDataLongLongTimeAgo2Series( loadRenderer,trendType,periodType);
					}
				}
			});
			thread.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * <br>sync two value to trendview</br>
	 * */
	private void correctMinAndMax() {
		setYMax((int) Math.ceil(getMaxValue()));
		setYMin((int) Math.floor(getMinValue()));
		if(trendView!=null){
			trendView.setMax(getMaxValue());
			trendView.setMin(getMinValue());
		}
	}

	/**
	 * Pads the y range by the popup height converted to value units, so points at the extremes
	 * leave room for the max/min labels. Example: usable height 600, popup 60, so drawHeight is
	 * 480; with max 80 and min 60, f is 60*20/480 = 2.5, giving 82.5 and 57.5. When there is one
	 * point or max equals min, a third of the max is added and subtracted instead: 60 gives 80 and
	 * 40.
	 */
	private void checkMinMaxRange() {
		int h  = height;
		float dimensionPixel = mContext.getResources().getDimensionPixelOffset(R.dimen.cubic_popup_height);
		if (type == 0) {
			dimensionPixel = mContext.getResources().getDimensionPixelOffset(R.dimen.analyze_edge);
		} else {
			// In the expanded layout the chart view's top and bottom margins are subtracted,
			// matching the layout set in addChartViewLine.
			h = height - TOPMARGIN - (((int)getResources().getDimension(R.dimen.heightbottom))<<1);
		}
		int drawHeight = h - ((int)dimensionPixel << 1);
		float f = dimensionPixel * (getMaxValue()-getMinValue()) / drawHeight;
		//Max and min values can not be equal
		if (sum == 1 || getMaxValue() == getMinValue()) {
			setYMax(Double.parseDouble(df.format(getMaxValue() + (getMaxValue()/3f))));
			setYMin(Double.parseDouble(df.format(getMinValue() - (getMaxValue()/3f))));
		}else {
			setYMax(getMaxValue()+f);
			setYMin(getMinValue()-f);
		}

	}
	
	/**
	 * Removes any chart view already attached before a new one is added.
	 */
	private void removeGraphView() {
		
		View view = null;
		for (int i = 0; i < getChildCount(); i++) {
			view =getChildAt(i);
			if (view instanceof GraphicalViewElneria) {
				removeView(view);
			}
		}
	}

	/**
	 * Weight gets its goal, rounded to at most one decimal with "#.#", as a target line. Body fat
	 * and muscle only get a unit: the weight unit for second values, otherwise percent. Types
	 * without a case of their own use centimetres.
	 */
	private void setTarget(int trendType) {
		DecimalFormat tdf = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		switch (trendType) {
		case 1:
			trendView.setTarget(trendType, getWeigtUnit(),
					Float.parseFloat(tdf.format(currentRole.getGoal_weight())));
			break;
		case 3:
		case 2:
			if (isNewData) 
				trendView.setUnit(getWeigtUnit());
			else {
				trendView.setUnit("%");
			}
			trendView.setTrendType(trendType);
			break;
		case 16:
		case 17:
		case 9:
		case 10:
		case 11:
		case 12:
		default:
			trendView.setUnit("cm");
			break;
		}
	}
	
	String getWeigtUnit() {
		return NumUtils.getWeightUnit(getContext());
	}
	
	/**
	 * Runs on a worker thread. It queries everything from a fixed lower date up to the day before
	 * the chart's first label, using the database column that matches the trend type, in ascending
	 * order. It posts the result to handlerLoadingData with the renderer it started with. An
	 * unknown type leaves the entity null, and that path goes on to request newer data only.
	 */
	private void addDataLongLongTimeAgo2Series(
			final XYMultipleSeriesRenderer renderer, int trendTYpe, int periodType){
		try {
			if (currentRole == null) {
				return;
			}
			
			TrendModelNew mTrendModel = new TrendModelNew(mContext,
					currentRole.getRole_id(), "weight");
			
			// Label at x 0 is the oldest initial record, so s is the day before it and older data
			// never overlaps it.
			long s = getTheDay(Long.parseLong(renderer.getXTextLabel(0d)), -1);

			TrendEntity entity = null;
			switch (trendTYpe) {
				case 1:
					entity = mTrendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(),
							20130310L,s, "weight",
							periodType, "asc");
					break;
				case 2:
					entity = mTrendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(),
							20130310L,s, "body_fat",
							periodType, "asc");
					break;
				case 3:
					entity = mTrendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(),
							20130310L,s, "muscle_race",
							periodType, "asc");
					break;
				case 9:
					entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), 20130310L, s,
							"chest_measure", "asc");
					break;
				case 10:
					entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), 20130310L,s,
							"waist_measure", "asc");
					break;
				case 11:
					entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), 20130310L,s,
							"rump_measure", "asc");
					break;
				case 12:
					entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), 20130310L,s,
							"thigh_measure", "asc");
					break;
				case 16:
					entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), 20130310L, s,
							"arm_measure", "asc");
					break;
				case 17:
					entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), 20130310L, s,
							"leg_measure", "asc");
					break;
				default:
					break;
				}
			if (entity == null) {
				// With no older data the newer range is still requested, unless setDate has
				// since replaced the chart.
				if (renderer == this.renderer) {
					findDataSomeDay(renderer.getXTextLabel((double)sizeDefault-1));
				}
				return;
			}
			
			// The renderer goes along with the entity so the handler can tell whether this chart
			// is still the current one.
			Message message = new Message();
			message.obj = new Object[] { entity, renderer };
			message.arg1 = AGO;
			handlerLoadingData.sendMessage(message);
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * <br>yyyyMMdd date shifted by the given number of days</br>
	 * */
	private long getTheDay(long default_time,int day) {
		String date = "" + default_time;
		long endLong = DateUtils.getDateStringToLong("yyyyMMdd", date);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(endLong);
		
		calendar.add(Calendar.DATE, day);

		return DateUtils.getFormatDateL(calendar.getTimeInMillis());
	}
		
	/**
	 * Generation counter for step-data loads; each setDateWalk call increments it and tags its
	 * worker, so the handler ignores older generations.
	 */
	private int mFlag = 0;
	/**
	 * Runs on a worker thread. It loads step data from the first recorded sport day up to one
	 * period before the first displayed entry: a day for type 6, a week for type 7, a month for
	 * type 8. The result goes to handlerLoadingPedometerData tagged with the generation flag. It
	 * returns without posting if no sport data exists at all. For any other type an empty entity
	 * is posted.
	 */
	private void addPedometerData(final TrendPedometerEntiy entity,
			final int walkTrendType,
			final int from) {

		try {
			if (currentRole == null) {
				return;
			}
			
			TrendModelNew mTrendModel = new TrendModelNew(mContext,
					currentRole.getRole_id(), "weight");
			
			TrendPedometerEntiy entity1 = new TrendPedometerEntiy();
			
			if (mTrendModel.getFirstSportDataTime() == null) {
				return;
			}
			String time = "" + mTrendModel.getFirstSportDataTime().getLocal_date();
			String timeSmall = ""+((PedometerDataEntity)entity.getEntity().getDataList().get(0)).getLocal_date();
			switch (walkTrendType) {
			case 6:
				entity1 = mTrendModel.getSportDataDays(DateUtils
						.getDateStringToLong("yyyyMMdd", time), DateUtils
						.getDateStringToLong("yyyyMMdd", timeSmall) - 24 * 3600 * 1000);
				break;
			case 7:
				int startWeek = (int) DateUtils.getWeeksNumByTime(DateUtils
						.getDateStringToLong("yyyyMMdd", time));
				int endWeek = (int) DateUtils.getWeeksNumByTime(DateUtils
						.getDateStringToLong("yyyyMMdd", timeSmall) - 24 * 3600 * 1000 * 7);
				entity1 = mTrendModel.getSportDataWeek(startWeek, endWeek);
				break;
			case 8:
				entity1 = mTrendModel.getSportDataMonth(DateUtils
						.getDateStringToLong("yyyyMMdd", time),
						getEndMonth(DateUtils.getDateStringToLong("yyyyMMdd", timeSmall)));
				
				break;
			}
			
			Message message = new Message();
			message.obj = entity1;
			message.what = walkTrendType;
			message.arg1 = from;
			handlerLoadingPedometerData.sendMessage(message);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Moves the given millisecond time back one calendar month.
	 */
	private long getEndMonth(long defaultEndTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(defaultEndTime);
		
		calendar.add(Calendar.MONTH, -1);
		
		return calendar.getTimeInMillis();
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * constructing the view and series updates happen there, not on the worker. It returns at once
	 * if the chart was cleared or released.
	 */
	private final Handler handlerLoadingData = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if(series == null || df== null || renderer==null ||mView == null){
					return;
				}
				// Older records are prepended at x i - size, so with 3 records they land at -3, -2
				// and -1, just left of the initial points. Iterating backwards and inserting at
				// index 0 keeps the series in ascending x order. Newer data is then queried
				// synchronously on this thread.
				switch (msg.arg1) {
				case AGO:
					Object[] ago = (Object[])msg.obj;
					// Replies for a chart that setDate has since replaced are dropped.
					if (ago[1] != renderer) {
						return;
					}
					TrendEntity entityAgo = (TrendEntity)ago[0];
					int size = entityAgo.getTredData().size();

					List<TrendValue> tredData = entityAgo.getTredData();
					
					for (int i = size-1; i > -1  ; i--) {
						if (tredData.get(i)!= null) {
							if (isNewData && 1 != trendType) {
								series.add(0, i - size, Double.parseDouble(df.format(tredData.get(i).getSecond_value())));
							}else{
								series.add(0, i - size, Double.parseDouble(df.format(tredData.get(i).getValue())));
							}
						}
						renderer.addXTextLabel(i - size, Long.toString(entityAgo.getTredData()
								.get(i).getLocal_time_index()));
					}
					
					findDataSomeDay(renderer.getXTextLabel((double)sizeDefault-1));
					
					break;
				// Newer records are appended from x = sizeDefault, right after the initial points,
				// with labels at the same x.
				case FUTURE:
					Object[] future = (Object[])msg.obj;
					if (future[1] != renderer) {
						return;
					}
					TrendEntity entityFuture = (TrendEntity)future[0];
					int sizeFuture = entityFuture.getTredData().size();

					List<TrendValue> data = entityFuture.getTredData();
					
					for (int i = 0; i < sizeFuture; i++) {
						if (data.get(i)!= null) {
							if (isNewData && 1 != trendType) {
								series.add(sizeDefault+i, Double.parseDouble(df.format(data.get(i).getSecond_value())));
							}else{
								series.add(sizeDefault+i, Double.parseDouble(df.format(data.get(i).getValue())));
							}
						}
						renderer.addXTextLabel(sizeDefault+i, Long.toString(entityFuture.getTredData()
								.get(i).getLocal_time_index()));
					}
					
					break;
				}
				// Redraws and flags movement so the polling thread recomputes and shows the
				// max/min labels for the extended data.
				mView.invalidate();
				isMoving =true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Floors to an int, so 57.5 gives 57.
	 */
	public int getMinValue() {
		return (int) Math.floor(minValue);
	}

	/**
	 * Queries records from the day after the given label through today for the current trend type
	 * and posts them as a FUTURE message. The renderer current at call time is attached as the
	 * owner token. It is called from the worker thread and from handlerLoadingData. currentRole
	 * must be non-null.
	 */
	protected void findDataSomeDay(String default_time) {
		XYMultipleSeriesRenderer owner = renderer;
		TrendModelNew mTrendModel = new TrendModelNew(mContext,
				currentRole.getRole_id(), "weight");
		long s = getTheDay(Long.parseLong(default_time), 1);
		long e = DateUtils.getFormatDateL(System.currentTimeMillis());
		TrendEntity entity = null;
		switch (trendType) {
		case 1:
			entity = mTrendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(),
					s,e, "weight",
					periodType, "asc");
			break;
		case 2:
			entity = mTrendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(),
					s,e, "body_fat",
					periodType, "asc");
			break;
		case 3:
			entity = mTrendModel.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(currentRole.getRole_id(),
					s,e, "muscle_race",
					periodType, "asc");
			break;
		case 9:
			entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), s,e,
					"chest_measure", "asc");
			break;
		case 10:
			entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), s,e,
					"waist_measure", "asc");
			break;
		case 11:
			entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), s,e,
					"rump_measure", "asc");
			break;
		case 12:
			entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), s,e,
					"thigh_measure", "asc");
			break;
		case 16:
			entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), s,e,
					"arm_measure", "asc");
			break;
		case 17:
			entity = mTrendModel.getMeasurDataByType(currentRole.getRole_id(), s,e,
					"leg_measure", "asc");
			break;
		default:
			break;
		}
		if (entity == null) {
			return;
		}

		Message message = new Message();
		message.obj = new Object[] { entity, owner };
		message.arg1 = FUTURE;
		handlerLoadingData.sendMessage(message);
	}
	


	/**
	 * Converts a stored value to the user's unit for display, based on trend type and isNewData.
	 */
	double getWeightByUnit(double value) {
		return NumUtils.getTrendWeightUnit(weightUnit,trendType,value,isNewData);
	}

	private final int HIDE = 0;
	private final int SHOW = 1;

	/**
	 * Lets the polling thread change the label views only through this handler, which runs on the
	 * looper of the thread that created the view.
	 */
	private final Handler handlerShowMinAndMax = new Handler(){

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
	

	/**
	 * Fills in, colors and positions the max/min labels from the pixel points stored by setMaxMin.
	 * Both labels are hidden through alpha 0 when the two values are equal, when the series has
	 * fewer than 4 points, or when the visible span is 4 units or less. It returns early if the
	 * labels are already shown, so it does no work twice between movements.
	 */
	protected void setMaxMinViewShow() {
		if(chart == null) return;
		if(renderer == null)return;
		if(valueMax == valueMin){
			llMax.setAlpha(0);
			llMin.setAlpha(0);
			return;
		}
			
			if (chart.getDataset().getSeriesAt(0).getList().size() < 4) {
				llMax.setAlpha(0);
				llMin.setAlpha(0);
				return;
			}

			if (renderer.getXAxisMax()-renderer.getXAxisMin() <= 4) {
				llMax.setAlpha(0);
				llMin.setAlpha(0);
				return;
			}

			if (isShown(llMin)) {
				return;
			}

			try {
				TextView tvMax = (TextView) llMax.findViewById(R.id.maxvalue2);
				TextView tvMin = (TextView) llMin.findViewById(R.id.minvalue2);
				TextView tvDateMax = (TextView)llMax.findViewById(R.id.max_date);
				TextView tvDateMin = (TextView)llMin.findViewById(R.id.min_date);

				// An index of -1 means none was set, so the values stored by setMaxMin are shown
				// instead of values read from the series.
				if(maxIndex!=-1&&minIndex!=-1){
					if(maxIndex<=series.getItemCount()&&minIndex<=series.getItemCount()){
						double tempMax = series.getY(maxIndex);
						double tempMin = series.getY(minIndex);
						tvMax.setText(""+getWeightByUnit(tempMax));
					tvMin.setText(""+getWeightByUnit(tempMin));
					}else{
					tvMax.setText(""+getWeightByUnit(valueMax));
					tvMin.setText(""+getWeightByUnit(valueMin));
				}
				}else {
					tvMax.setText(""+getWeightByUnit(valueMax));
					tvMin.setText(""+getWeightByUnit(valueMin));
				}

				// Dates stay null without an index; the click handlers then ignore taps because of
				// the empty-date check.
				maxDate = maxIndex != -1 ? renderer.getXTextLabel(series.getX(maxIndex)) : null;
				minDate = minIndex != -1 ? renderer.getXTextLabel(series.getX(minIndex)) : null;

				int popupheight = 0;
				// Dates are shown only when more than 8 x units are visible, and the taller
				// cubicHeight popup makes room for them; otherwise the shorter popup is used
				// without dates.
				if(renderer.getXAxisMax()-renderer.getXAxisMin()>8){
					if(maxIndex!=-1&&minIndex!=-1){
						popupheight = cubicHeight;
						long tempMax = Long.valueOf(maxDate);
						long tempMin = Long.valueOf(minDate);

						if(tvDateMax.getVisibility()!=VISIBLE){
							tvDateMax.setVisibility(VISIBLE);
							tvDateMin.setVisibility(VISIBLE);
						}
						tvDateMax.setText(formatLongDate(tempMax, "M月d日"));
						tvDateMin.setText(formatLongDate(tempMin, "M月d日"));
					}else{
						popupheight = directHeight;
						if(tvDateMax.getVisibility()!=GONE){
							tvDateMax.setVisibility(GONE);
							tvDateMin.setVisibility(GONE);
						}
						}
				}else{
					popupheight = directHeight;
					if(tvDateMax.getVisibility()!=GONE){
						tvDateMax.setVisibility(GONE);
						tvDateMin.setVisibility(GONE);
					}
				}

					// Body fat shows the max in colorMax and the min in colorMin, and muscle swaps
					// them. Other types choose by the sign of the role's weight-change target.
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
							}else {
								setShowColor(tvMax, tvMin, colorMax, colorMin);
							}
							break;
					}


			llMax.setAlpha(1);
			llMin.setAlpha(1);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMin.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			layoutParams.height = popupheight;
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			// Each label is centered on its point when its right half fits; otherwise it is
			// anchored to the parent's right edge. Example: view width 1000, xMin 400, label width
			// 100 gives a left margin of 350.
			if (getWidth() - (xMin + (llMin.getLayoutParams().width>>1) )>= 0) {
				layoutParams.leftMargin = xMin - (llMin.getLayoutParams().width>>1);
				layoutParams.rightMargin = 0;
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else {
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = getWidth()-(xMin + (llMin.getLayoutParams().width>>1));
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			if(renderer.getXAxisMax()-renderer.getXAxisMin()>8){
				// yMin is relative to the plot area, so TOPMARGIN is added. When 8 units or fewer
				// are visible, an extra 5dp lowers the label a little.
				layoutParams.topMargin = yMin + TOPMARGIN;
			}else{
				layoutParams.topMargin = yMin + TOPMARGIN + ModUtils.dip2px(mContext, 5);
			}
			// A label that would run past the bottom is flipped above the point, with a 10px gap
			// and the max-style background, so its pointer faces the other way.
			if(layoutParams.topMargin >= getHeight()-layoutParams.height){
				layoutParams.topMargin = layoutParams.topMargin - layoutParams.height -10;
				if (llMin.getBackground() != drawable_max_bg)
					llMin.setBackgroundDrawable(drawable_max_bg);
			}else {
				if (llMin.getBackground() != drawable_min_bg) 
					llMin.setBackgroundDrawable(drawable_min_bg);
			}
			llMin.setLayoutParams(layoutParams);
	
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llMax.getLayoutParams();
			if (layoutParams2 == null) {
				layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			layoutParams2.height = popupheight;
			layoutParams2.leftMargin = 0;
			layoutParams2.rightMargin = 0;
			if (getWidth() - (xMax+(llMax.getLayoutParams().width>>1)) >= 0) {
				layoutParams2.leftMargin = xMax - (llMax.getLayoutParams().width>>1);
				layoutParams2.rightMargin = 0;
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else {
				layoutParams2.leftMargin = 0;
				layoutParams2.rightMargin = getWidth()-(xMax+(llMax.getLayoutParams().width>>1));
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			if(renderer.getXAxisMax()-renderer.getXAxisMin()>8){
				// The max label sits above its point by its own height; a result at or above the
				// top edge is clamped to 10px.
				layoutParams2.topMargin = yMax + TOPMARGIN - llMax.getLayoutParams().height;
			}else{
				layoutParams2.topMargin = yMax + TOPMARGIN - llMax.getLayoutParams().height - ModUtils.dip2px(mContext, 5);
			}
			if(layoutParams2.topMargin <= 0){
				layoutParams2.topMargin = 10;
			}

			llMax.setLayoutParams(layoutParams2);
			// Tells the overlay to hide its own value text while the labels are up;
			// setMaxMinViewHide resets it.
			if (ttv != null) {
				ttv.isHideText = true;
				ttv.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SimpleDateFormat format_yyyyMMdd;
	private SimpleDateFormat format_M_yue_d_ri;
	private String max_str,min_str;
	private Drawable drawable_max_bg;
	private Drawable drawable_min_bg;
	private int TOPMARGIN;
	private float daySpace;
	private float weekSpace;
	private int directHeight;
	private int cubicHeight;

	/**
	 * Parses the yyyyMMdd value and formats it with the month-day pattern built in the
	 * constructor. It returns an empty string if parsing fails.
	 */
	public String formatLongDate(long longDate, String dateFormat) {
		String date = String.valueOf(longDate);
		String result = "";
		try {
			Date currentTime = format_yyyyMMdd.parse(date);
			result = format_M_yue_d_ri.format(currentTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * <br>setShowColor</br>
	 * */
	private void setShowColor(TextView tv,TextView tv2, int color,int color2){
		tv.setTextColor(color);
		tv2.setTextColor(color2);
	}
	
	/**
	 * <br>llMax and llMin  is shown or not</br>
	 * */
	private boolean isShown(View view) {
		if (view == null) {
			return false;
		}
		
		return view.getAlpha() == 1 ? true : false;
	}
	
	/**
	 * Does nothing unless both labels are attached and currently shown, so repeated HIDE messages
	 * cost nothing.
	 */
	protected void setMaxMinViewHide() {
		if(llMin == null)return;
		
		if (llMax == null) {
			return;
		}
		
		if (!isShown(llMin)) {
			return;
		}

		llMin.setAlpha(0);
		llMax.setAlpha(0);
		
		if (ttv != null) {
			ttv.isHideText = false;
		}
	}
	
	
	private volatile boolean isShowManAndMinTips;
	
	/**
	 * <br>add show info listener</br>
	 * */
	public void addShowMinAndMaxListenering() {
		isShowManAndMinTips = true;
		if (threadShowMaxMin == null) {
			threadShowMaxMin = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
					long falgMove = System.currentTimeMillis();
						while (isShowManAndMinTips) {
							if (isMoving) {
								isMoving = false;
								falgMove = System.currentTimeMillis();
								Message msgHide = handlerShowMinAndMax.obtainMessage();
								msgHide.arg1 = HIDE;
								handlerShowMinAndMax.sendMessage(msgHide);
							}
							
							if((System.currentTimeMillis() - falgMove) > 500){


								if (llMin != null && !isShown(llMin)) {
									Message msgShow = handlerShowMinAndMax.obtainMessage();
									msgShow.arg1 = SHOW;
									handlerShowMinAndMax.sendMessage(msgShow);
								}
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
	

	private int maxIndex = -1;
	private int minIndex = -1;
	private int xMaxWalk;
	
	/**
	 * <br>set max min view by outside view</br>
	 * */
	public void setMaxMinViews(LinearLayout max,LinearLayout min){
		// Ignores the call unless both views are given; otherwise it raises them above the chart
		// and sets their fonts.
		if (max == null || min == null) {
			return;
		}
		llMax = max;
		llMin = min;
		llMax.bringToFront();
		llMin.bringToFront();

		TextView tv = (TextView)llMax.findViewById(R.id.maxvalue2);
		TextView tv2 = (TextView)llMin.findViewById(R.id.minvalue2);
		TextView tvDateMax = (TextView)llMax.findViewById(R.id.max_date);
		TextView tvDateMin = (TextView)llMin.findViewById(R.id.min_date);
		ModUtils.setTypeface(mContext, tv, "regular.otf");
		ModUtils.setTypeface(mContext, tv2, "regular.otf");
		ModUtils.setTypeface(mContext, tvDateMax, "regular.otf");
		ModUtils.setTypeface(mContext, tvDateMin, "regular.otf");

		llMax.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A hidden label has alpha 0, so taps on it do nothing; a visible one opens the
				// fragment's popup for the stored date.
				if (max.getAlpha() == 0) {
					return;
				}else {
					if (fragment instanceof NewTrendFragment_New&&!TextUtils.isEmpty(maxDate)) {
						((NewTrendFragment_New)fragment).popWindow(maxDate);
					}
				}

			}
		});
		llMin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (min.getAlpha() == 0) {
					return;
				}else {
					if (fragment instanceof NewTrendFragment_New&&!TextUtils.isEmpty(minDate)) {
						((NewTrendFragment_New)fragment).popWindow(minDate);
					}
				}

			}
		});
	}


	
	/**
	 * <br>set max min y ,x </br>
	 * */
	public void setMaxMin(float xMax,float yMax,float xMin,float yMin,float maxValue,float minValue,int indexMax,int indexMin) {
		
		this.xMax = (int) xMax;
		this.yMax = (int)yMax;
		this.xMin = (int)xMin;
		this.yMin = (int)yMin;
		valueMax = maxValue;
		valueMin = minValue;
		this.indexMax = indexMax;
		this.indexMin = indexMin;
	}
	
	private int xMax,xMin;
	
	public int getXMax() {
		return xMax;
	}

	public int getYMax() {
		return yMax;
	}

	public int getXMin() {
		return xMin;
	}

	public int getYMin() {
		return yMin;
	}
	
	/**
	 * Replaces both bounds with the stored extremes for the type; second values are used when
	 * isNewData is set and the type is not 1. Calling setYMax and setYMin with those same values
	 * only applies their clamps, so a min of -1 becomes 0 and a body-fat max of 120 becomes 100,
	 * and passes the results to TrendView.
	 */
	public void setMaxMinValues(TrendModelNew trendModelNew,String typeString,int trendType) {
		trendMode = trendModelNew;
		trendTypeString = typeString;
		TrendMaxAndMin maxAndMinValueByTypeName = trendMode.getMaxAndMinValueByTypeName(typeString,trendType);
		
		if (isNewData&&1 != this.trendType) {
			minValue = maxAndMinValueByTypeName.getMinValue_second();
			maxValue = maxAndMinValueByTypeName.getMaxValue_second();
		}else {
			minValue = maxAndMinValueByTypeName.getMinValue();
			maxValue = maxAndMinValueByTypeName.getMaxValue();
		}
		
		setYMax(maxValue);
		setYMin(minValue);
		
	}


	/**
	 * Same as the overload above, but always uses the primary value of the entity's max and min
	 * records.
	 */
	public void setMaxMinValues(TrendEntity entity) {
		minValue = entity.getMinTrend().getValue();
		maxValue = entity.getMaxTrend().getValue();
		
		setYMax(maxValue);
		setYMin(minValue);
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}

	public void setIndexLeft(int indexLeft) {
		this.indexLeft = indexLeft;
	}

	public void setIndexRight(int indexRight) {
		this.indexRight = indexRight;
	}

	private int getIndexLeft() {
		return indexLeft;
	}

	private int getIndexRight() {
		return indexRight;
	}

	/**
	 * <br>set Max value</br>
	 * compare at any time
	 * */
	public void setYMax(double max){
		maxValue = maxValue>max?maxValue:max;
		if ((trendType == 2 || trendType == 3) && maxValue>=100) {
			maxValue = 100;
		}
		if (trendView!=null) {
			trendView.setMax(getMaxValue());
		}
	}
	

	/**
	 * Rounds up, so 82.5 gives 83.
	 */
	public int getMaxValue() {
		 return (int) Math.ceil(maxValue);
	}
	

	/**
	 * Lowers the bound only, never below 0: with 57.5 held, 60 keeps 57.5 and -3 gives 0.
	 */
	public void setYMin(double min){
		minValue = minValue<min?minValue:min;
		if(minValue <=0){
			minValue = 0;
		}

		if (trendView!=null) {
			trendView.setMin(getMinValue());
		}
	}

	/**
	 * Read by addChartViewLine, setRendererLine, setDate and showView, so it must be set before
	 * setDate.
	 */
	public void setType(int type){
		this.type = type;
	}
	

	public int getType() {
		return type;
	}

	/**
	 * Clears the series and puts each value at x 0..n-1.
	 */
	protected void buildBarDataset(double[] bars) {
		double[] values = bars;

		int sum = values.length;
		series.clear();
		for (int i = 0; i < sum; i++) {
			series.add(i,values[i]);
		}
	}

	/**
	 * Keyed by x position, including the negative positions of prepended older data, so the bar
	 * chart and TrendView can look up the entry and goal state under any bar.
	 */
	private Map<Integer, PedometerDataEntity> listPDE;
	private Map<Integer, BarEntity> listGoal;

	
	/**
	 * Builds the step bar chart. Each day, week or month becomes a bar whose height is the step
	 * total compressed by WalkController.zipStep, with negatives set to 0. A bar is marked as goal
	 * reached only when the goal is positive and the total meets it, and is flagged if it is
	 * today. A worker then loads older periods. Only horizontal pan is allowed, and the y range
	 * runs from 0 to getMaxValue(), so maxValue must already be set.
	 */
	public void setDateWalk(RoleEntity  role,
			final TrendPedometerEntiy sportDataNew, int walkDateType, TrendView trendView) {
		try {
			
			this.currentRole = role;
			this.trendView = trendView;
			
			listPDE = new HashMap<Integer, PedometerDataEntity>();
			listGoal = new HashMap<Integer, BarEntity>();
		this.showView();
			
		int color = Color.parseColor("#ffc946");
			trendView.setAxesColor(color);
		this.addChartViewBar(mContext, trendView);
		
		chartBar.setTrendPedometerEntiy(sportDataNew,walkDateType);
		
		List<PedometerDataEntity> dataList = sportDataNew.getEntity().getDataList();
		int todayTime = DateUtils.getTodayDate();
		
		double[] d5 = new double[dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			final PedometerDataEntity entity = dataList.get(i);
			d5[i] = WalkController.zipStep(entity.getTotal_step(), walkDateType);
			if (d5[i] < 0) {
				d5[i] = 0;
			}
			int local_date = entity.getLocal_date();

				renderer.addXTextLabel(i, Long.toString(local_date));

			listPDE.put(i, entity);
			
			BarEntity barEntity = new BarEntity();
			if (entity.getGoal_step() <= 0) {
				barEntity.is_goal = false;
			}else {
				barEntity.is_goal = entity.getGoal_step() <= entity.getTotal_step();
			}
			
			if (todayTime == local_date) {
				barEntity.is_today = true;
			}else {
				barEntity.is_today = false;
			}
			listGoal.put(i, barEntity);
		}
			chartBar.setGoal(listGoal);
			trendView.setList(listPDE);
		
			this.trendView.setTrendPedometerEntiy(sportDataNew,walkDateType);
		
		buildBarDataset(d5);

		setChartCoreSettings(renderer);

			int top = mContext.getResources().getDimensionPixelOffset(R.dimen.w_bar_margintop);
					renderer.setMargins(new int[] { top, 0, 0, 0 });

			xyseriesr.setColor(color);


            // xMaxWalk sets how many bars fit in the window: 7 for days (0..6) and 5 for weeks and
            // months (0..4).
            switch (walkDateType) {
                case 6:
                    renderer.setBarSpacing(0.53);
                    trendView.setTypeColor(6);
                    xMaxWalk = 6;
                    break;
                case 7:
                    renderer.setBarSpacing(0.41);
                    trendView.setTypeColor(7);
                    xMaxWalk = 4;
                    break;
                case 8:
                    renderer.setBarSpacing(0.4);
                    trendView.setTypeColor(8);
                    xMaxWalk = 4;
                    break;
            }

			// Half a unit of padding on each side keeps the first and last bars fully visible;
			// with xMaxWalk 6 the window is -0.5 to 6.5 and the distance passed on is 7.
			renderer.setRange(new double[] { -0.5, xMaxWalk + 0.5, 0,
						getMaxValue() });
			chartBar.setDistance(xMaxWalk + 0.5 - (-0.5));
			
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(false, false);

			trendView.setType(4);
			trendView.setwalkType(walkDateType);
			trendView.setTrendGroup(this);

			LayoutParams layoutParams = (LayoutParams)mView.getLayoutParams();

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.bottomMargin = (((int)getResources().getDimension(R.dimen.heightbottom))<<1);

			mView.setLayoutParams(params);

			// The flag is captured before the thread starts, so a later setDateWalk call makes
			// this load's reply stale.
			final int flag = ++mFlag;
			
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {

					addPedometerData( sportDataNew,
					walkDateType,
				flag);
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Merges older step data on the main looper. It drops replies whose generation flag is not the
	 * latest, then prepends each period at x i - length, so 3 periods land at -3, -2 and -1. The
	 * label and both lookup maps get the same keys. Iterating backwards while inserting at index 0
	 * keeps x ascending.
	 */
	private Handler handlerLoadingPedometerData = new Handler() {

		public void handleMessage(Message msg) {
			int walkType = msg.what;
			int flag = msg.arg1;
			if (flag != mFlag) {
				return;//A new request has been sent to request new data Cancel the current request
			}

			TrendPedometerEntiy sportData = (TrendPedometerEntiy)msg.obj;
			
			List<PedometerDataEntity> loadingList = sportData.getDataList();
			
			int todayTime = DateUtils.getTodayDate();
			
			double[] d5 = new double[loadingList.size()];
			for (int j = 0; j < loadingList.size(); j++) {
				d5[j] = WalkController.zipStep(loadingList.get(j).getTotal_step(), walkType);
			}
			
			for (int i = d5.length-1; i > -1 ; i--) {
				
				if (d5[i] < 0) {
					d5[i] = 0;
				}
				
				// Stops merging if clearData or release has cleared the series in the meantime.
				if (series == null) {
					return;
				}
				series.add(0, i - d5.length, d5[i]);
				final PedometerDataEntity entity = loadingList.get(i);
				listPDE.put(i - d5.length, entity);
				int local_date = entity.getLocal_date();
				renderer.addXTextLabel(i-d5.length, Long.toString(local_date));
				
				BarEntity barEntity = new BarEntity();
				if (entity.getGoal_step() <= 0) {
					barEntity.is_goal = false;
				}else {
					barEntity.is_goal = entity.getGoal_step() <= entity.getTotal_step();
				}
				
				if (todayTime == local_date) {
					barEntity.is_today = true;
				}else {
					barEntity.is_today = false;
				}
				listGoal.put(i - d5.length, barEntity);
			}

			if(mView!=null)
			mView.invalidate();

			super.handleMessage(msg);
		};
	};

	
	/**
	 * Creates a new renderer and dataset with one placeholder bar at (0,0), wraps them in a
	 * BarChartElneria and a new chart view, and replaces the previous chart view. Any TrendView
	 * children are then raised above the chart.
	 */
	private void addChartViewBar(final Context context,final TrendView trendView) {

		renderer = new XYMultipleSeriesRenderer();
		xyseriesr = new XYSeriesRenderer();
		renderer.addSeriesRenderer(xyseriesr);
		dataset = new XYMultipleSeriesDataset();
		series = new XYSeries("");
		series.add(0, 0);
		dataset.addSeries(series);
		chartBar = new BarChartElneria(dataset, renderer,
					 BarChartElneria.Type.DEFAULT,  context);
					
		chartBar.setView(trendView);
		mView = new GraphicalViewElneria(context, chartBar);
		
		chartBar.setHostView(mView);
		
		removeGraphView();
		addView(mView);
			
		mView.addPanListener(new PanListener() {
			
			@Override
			public void panApplied() {
				
			}
		});
		
		View currentView = null;
		for (int i = 0; i < getChildCount(); i++) {
			currentView = getChildAt(i);
			if (currentView instanceof TrendView) {
				currentView.bringToFront();
			}
		}
	}

	/**
	 * Keeps the bar chart's window in bounds. A right edge at or past xMaxWalk snaps the window
	 * back to 0..xMaxWalk. A left edge at or beyond minX - maxX pins the window there; with x from
	 * -14 to 6 that limit is -20 and the window becomes -20 to -14 for xMaxWalk 6.
	 */
	protected void setMovingBoundsWalk(double left, double right) {
		if(right >= xMaxWalk){
			renderer.setRange(new double[] { 0, xMaxWalk, 0,
					getMaxValue() });
		}
			double minX = series.getMinX();
			double maxX = series.getMaxX();
			double xMin = minX - maxX;
			if(left <= xMin){
				renderer.setRange(new double[] { xMin, xMin + xMaxWalk, 0,
						getMaxValue() });
			}
	}
	
	public void setViews(TextView speed, TextView calorie, TextView distance) {
		trendView.setViews(speed, calorie, distance);
	}

	public void setwalkType(int walkType) {
		trendView.setwalkType(walkType);
		
	}

	private int sizeDefault;


	/**
	 *
	 * <br>go to today</br>
	 * */
	public void goToToday() {
		if (chart == null) {
			return;
		}
		
		if (renderer == null) {
			return;
		}
		
		if (chart instanceof CubicLineChartElneria) {
			double value = - ((renderer.getXAxisMin() - renderer.getXAxisMax())*chart.getLeft()/chart.getWidth());
			double end = chart.getRenderXMax() + value;
			double start = end - (renderer.getXAxisMax() - renderer.getXAxisMin());
				
			chart.getRenderer().setRange(new double[] { start, end,renderer.getYAxisMin(), renderer.getYAxisMax() });
			ISNOTCHANGEDATE = false;
			mView.invalidate();
			trendView.invalidate();
			isMoving = true;
		}
		
	}


	public void setToToday(TextView tvToToday) {
		this.tvToToday = tvToToday;
	}



	/**
	 * Ends the polling loop through its flag, drops queued step-data messages and clears views,
	 * charts, data and maps. Messages that arrive later stop at the null checks in
	 * handlerLoadingData and setMaxMinViewShow, or at the missing labels in setMaxMinViewHide.
	 */
	public void release() {
		isShowManAndMinTips = false;
		if (handlerLoadingPedometerData != null) {
			handlerLoadingPedometerData.removeCallbacksAndMessages(null);
		}
		handlerLoadingPedometerData = null;
		if (threadShowMaxMin != null && threadShowMaxMin.isAlive()) {
			Thread currentThread = threadShowMaxMin;
			threadShowMaxMin = null;
			Thread.yield();
			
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
		
		fragment = null;
		
		if (ttv != null) {
			ttv.release();
		}
		ttv = null;
	}

	/**
	 * Tapping a max/min label opens a popup only when this is a NewTrendFragment_New.
	 */
	public Fragment fragment;
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Clears the series and renderer and hides the chart and overlay views; showView makes them
	 * visible again when the next setDate or setDateWalk runs.
	 */
	public void clearData() {
		series = null;
		renderer = null;
		for (int i = 0; i < getChildCount(); i++) {
			View view =getChildAt(i);
			if (view instanceof GraphicalViewElneria) {
				view.setVisibility(GONE);
			}

			if (view instanceof TrendTextView) {
				view.setVisibility(GONE);
			}
		}
	}


	/**
	 * Hides the no-data placeholders for measurement types 9-12, 16 and 17, and for types 1-3
	 * outside the analysis layout. It then makes any chart and overlay views visible again,
	 * undoing clearData.
	 */
	private void showView(){
		if((type != 0 && (trendType==2 || trendType ==3 || trendType ==1)) || trendType ==12 || trendType==11 || trendType==9 || trendType==10|| trendType==16 || trendType==17){
			if(findViewById(R.id.texticon) != null)
				findViewById(R.id.texticon).setVisibility(View.GONE);
			if(findViewById(R.id.nodata) != null)
				findViewById(R.id.nodata).setVisibility(View.GONE);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View view =getChildAt(i);
			if (view instanceof GraphicalViewElneria) {
				view.setVisibility(VISIBLE);
			}

			if (view instanceof TrendTextView) {
				view.setVisibility(VISIBLE);
			}
		}
	}

	public GraphicalViewElneria getGraphicalViewElneria(){
		return mView;
	}
}
