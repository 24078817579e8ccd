/*
 * Shows a trend analysis for the current role: it requests analysis data for a time range and
 * period through a TrendController, then fills in the returned text blocks and two line charts,
 * one for weight and one for body fat. The range is read from the arguments at attach time and
 * kept in static fields, so every instance shares it; refreshView and the period popup change it
 * and call getData again. getData sends the request 200 ms later, the controller answers through
 * mHandler, and handleMessage passes a result to changeUI, which picks the no-data, error or data
 * layout. Clicks go through onClick, whose body is wrapped so the ViewOnClickListenerAspectj
 * aspect is called after every click, even one whose body throws.
 */
package com.elneria.trend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TimePeriodModel;
import com.elneria.model.trend.TrendAnalysisEntity;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.activity.AnalyzeActivity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AnalyzeFragment_New extends ElneriaFragment implements View.OnClickListener {

	private View mContentView;

	private static final int DATE_SELECT = 0x11;

	/**
	 * Static, so the range is shared by every instance of this fragment and outlives any one of
	 * them; onAttach and refreshView overwrite it.
	 */
	private static long startTime;

	private static long endTime;

    private boolean isDestory;
	/**
	 * Period code used for requests and labels; 5 means the most recent period and is replaced by
	 * the server's period after a successful load. onAttach resets it from the arguments,
	 * defaulting to 0.
	 */
	private int selectPeriod = -1;
	/**
	 * Most used period for the role from time 0 to now, computed in each onCreateView and handed
	 * to the period popup.
	 */
	private int commonUsePeriod;

	private ElneriaApplication app;
	
	private RelativeLayout mNoDataLayout;
	
	private RelativeLayout mHasDataLayout;
	
	//分析内容的显示控件
	//分析中的体重类型
	private TextView mWeightTypeTextView;
	//分析提醒的内容
	private TextView mAnalyzeRemindInfoTextView;
	//生成报告日期
	private TextView mReportTextView;
	private TextView mAnalyzeInfoTextView;
	private TextView mAnalyzeTodayInfoTextView;
	
	private LinearLayout ll_analyze;
	private View chart_line;
	private View analyze_info_line;
	//体重单位
	private TextView weightUnitText;
	//体脂单位
	private TextView fatUnitText;
	
	//体重折线
	private TrendGroup mTrendGroupW;
	
	private TrendView mTrendViewW;
	
	//体脂折线
	private TrendGroup mTrendGroupF;
	
	private TrendView mTrendViewF;
	
	private BaseController controller;
	private Activity activity;
	private ImageView imagNotNet;
	private TextView no_data_false_text;

	private TrendModelNew trendMode;
	private TextView no_network_btn;
	private RelativeLayout trend_date_layout;

	private RelativeLayout period_layout;

	private TextView trend_date_text;

	private TextView analyze_text;

	private TextView analyze_add_text;

	private TextView data_time;

	private static JoinPoint.StaticPart ajc$tjp_0;

	private TimePeriodModel mTimePeriodModel;
	//最新的周期统计信息
	private List<DaysCount> daysPeriod;

    /**
     * Read once in onCreateView and passed to both charts on every refresh.
     */
    private RoleEntity mCurrentRole;
	
	@Override
	public Activity getFinalActivity() {
		Activity act = getActivity();
		if (act == null) {
			act = activity;
		}
		return act;
	}

	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments must not be null here; missing keys give a range of 0 to 0 and period 0.
		startTime = getArguments().getLong("startTime", 0L);
		endTime = getArguments().getLong("endTime", 0L);
		selectPeriod = getArguments().getInt("selectPeriod", 0);
		this.activity = activity;
	}

	/**
	 * Created with the no-argument constructor during construction, so it is bound to that
	 * thread's looper; what 49 carries a TrendAnalysisEntity on success and 50 reports no network.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
            // Drops results that arrive after onDestroyView, when the views may be gone or already
            // nulled.
            if(isDestory)
                return;
			switch (type) {
			case 49:// 数据获取成功
				dissMissLoading();
				TrendAnalysisEntity trendAnalysisEntity = (TrendAnalysisEntity) msg.obj;
				changeUI(trendAnalysisEntity);
				break;

			case 50:// 断网
				dissMissLoading();
				imagNotNet
						.setBackgroundResource(R.drawable.no_network_img);
				no_network_btn.setVisibility(View.VISIBLE);
				if (mNoDataLayout != null) {
				    mNoDataLayout.setVisibility(View.VISIBLE);
				}
				if (mHasDataLayout != null) {
				    mHasDataLayout.setVisibility(View.GONE);
				}
				no_data_false_text.setText(R.string.no_network_content);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "fenxi onCreateView");
		isDestory = false;
		// The inflated view is kept across view recreation; because a View can have only one
		// parent, it is detached from its old container before being returned, or adding it again
		// would throw.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.analyze_fragment_new, container, false);
		}
		ViewParent vp = mContentView.getParent();
		if (vp != null) {
			((ViewGroup) vp).removeView(mContentView);
		}
		app = AppUtil.getApp(getActivity());
		mTimePeriodModel = new TimePeriodModel(getFinalActivity());
		trendMode = new TrendModelNew(getFinalActivity(),app.getRole_id(),"weight");
		//用于取得 最常用的周期
		commonUsePeriod = trendMode.getMostTimePeriodByStartTime(app.getRole_id(), 0, System.currentTimeMillis());
        mCurrentRole = app.getCurrentRole();
		// Order matters: views must exist before listeners and the first getData, and the
		// controller must exist before getData or no request is sent.
		initViews();
		initEvents();
		initController();
		getData();
		return mContentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i("elneria", "fenxi onCreate");
	}

	@Override
	public void onDestroyView() {
		ElneriaLog.i("elneria", "fenxi onDestroyView");
		super.onDestroyView();
		// Set after the base call so mHandler ignores messages still queued for the old view.
		isDestory=true;
	}
	
	private void initViews() {
		ll_analyze = (LinearLayout) mContentView.findViewById(R.id.ll_analyze);
		analyze_text = (TextView) mContentView.findViewById(R.id.analyze_text);
		ModUtils.setTypeface(getContext(), analyze_text, "bold.otf");
		trend_date_layout = (RelativeLayout) mContentView.findViewById(R.id.trend_date_layout);
		period_layout = (RelativeLayout) mContentView.findViewById(R.id.period_layout);
		trend_date_text = (TextView) mContentView.findViewById(R.id.trend_date_text);
		data_time = (TextView) mContentView.findViewById(R.id.data_time);
		mNoDataLayout = (RelativeLayout) mContentView.findViewById(R.id.no_data_layout);
		mHasDataLayout = (RelativeLayout) mContentView.findViewById(R.id.has_data_layout);
		no_data_false_text = (TextView) mContentView.findViewById(R.id.no_data_false_text);
		imagNotNet = (ImageView) mContentView.findViewById(R.id.no_data_img);
		no_network_btn = (TextView) mContentView.findViewById(R.id.no_network_btn);
		//初始化分析界面控件
		mWeightTypeTextView = (TextView) mContentView.findViewById(R.id.analyze_remind_type_text);
		mAnalyzeRemindInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_remind_info);
		ModUtils.setTypeface(getContext(),mWeightTypeTextView, "bold.otf");
		ModUtils.setTypeface(getContext(),mAnalyzeRemindInfoTextView, "regular.otf");
		mReportTextView = (TextView) mContentView.findViewById(R.id.report_time);
		ModUtils.setTypeface(getContext(),mReportTextView, "medium.otf");
		mAnalyzeInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_info);
		ModUtils.setTypeface(getContext(),mAnalyzeInfoTextView, "medium.otf");
		mAnalyzeTodayInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_today_info);
		chart_line = mContentView.findViewById(R.id.chart_line);
		analyze_info_line = mContentView.findViewById(R.id.analyze_info_line);
		
		weightUnitText = (TextView) mContentView.findViewById(R.id.weight_unit);
		String unit = NumUtils.getWeightUnit(getFinalActivity());
		weightUnitText.setText("(" + unit + ")");
		ModUtils.setTypeface(getContext(),weightUnitText, "regular.otf");
		fatUnitText = (TextView) mContentView.findViewById(R.id.fat_unit);
		ModUtils.setTypeface(getContext(),fatUnitText, "regular.otf");
		mTrendGroupW = (TrendGroup) mContentView.findViewById(R.id.weight);
		// Both groups and both views get type 0 here; the two series are told apart later by the 1
		// or 2 passed to setDate.
		mTrendGroupW.setType(0);
		mTrendViewW = (TrendView) mContentView.findViewById(R.id.weighttrendview);
		mTrendViewW.setType(0);
		mTrendGroupF = (TrendGroup) mContentView.findViewById(R.id.fat);
		mTrendGroupF.setType(0);
		mTrendViewF = (TrendView) mContentView.findViewById(R.id.fattrendview);
		mTrendViewF.setType(0);
		analyze_add_text = (TextView) mContentView.findViewById(R.id.analyze_add_text);
		ModUtils.setTypeface(getFinalActivity(), analyze_add_text, "regular.otf");
		
		// Labels show the argument range and period before any data arrives; getData sets them
		// again.
		trend_date_text.setText(DateUtils.getPeriodTime(startTime, endTime));
		data_time.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));// 体重折线时间
	}

	private void initController() {
		controller = new TrendController(getContext(), mHandler);
	}
	
	@Override
	protected void releaseImg(){
		super.releaseImg();
	}
	
	@Override
	protected void releaseVariable(){
		super.releaseVariable();
		((TrendController) controller).clearMessage();
		// clearMessage runs before the reference is dropped so no queued result reaches the
		// released views; with controller null, getData still updates labels but sends no request.
		controller = null;
		mContentView = null;
		app = null;
		mNoDataLayout = null;
		mHasDataLayout = null;
		mWeightTypeTextView = null;
		mAnalyzeRemindInfoTextView = null;
		mReportTextView = null;
		mAnalyzeInfoTextView = null;
		mAnalyzeTodayInfoTextView = null;
		chart_line = null;
		analyze_info_line = null;
		weightUnitText = null;
		fatUnitText = null;
		if(mTrendGroupW != null){
			mTrendGroupW.release();
		}
		mTrendGroupW = null;
		if(mTrendViewW != null){
			mTrendViewW.release();
		}
		mTrendViewW = null;
		if(mTrendGroupF != null){
			mTrendGroupF.release();
		}
		mTrendGroupF = null;
		if(mTrendViewF != null){
			mTrendViewF.release();
		}
		mTrendViewF = null;
		
		
		if(mTrendViewW != null){
			mTrendViewW.release();
		}
		mTrendViewW = null;
		mTrendGroupF = null;
		if(mTrendGroupF != null){
			mTrendGroupF.release();
		}
		mTrendViewF = null;
		if(mTrendViewF != null){
			mTrendViewF.release();
		}	
	}

	// 时间界面点击事件
	private void initEvents() {
		no_network_btn.setOnClickListener(this);
		trend_date_layout.setOnClickListener(this);
		period_layout.setOnClickListener(this);
	}

	/**
	 * 更新袒露UI
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param timeInterval
	 *            折线时间段
	 */
	public void refreshView(long startTime, Long endTime, int timeInterval) {
		// Skips the request when nothing changed; endTime must not be null, because comparing it
		// with the long field unboxes it.
		if (AnalyzeFragment_New.startTime == startTime && AnalyzeFragment_New.endTime == endTime
				&& this.selectPeriod == timeInterval) {
			return;
		}
		// Writes the static fields, so other instances see the new range too.
		AnalyzeFragment_New.startTime = startTime;
		AnalyzeFragment_New.endTime = endTime;

		this.selectPeriod = timeInterval;
		getData();
	}

	// 数据同步相关
	private void getData() {
		// Labels change at once, while the request itself runs 200 ms later on a new Handler for
		// the calling thread.
		trend_date_text.setText(DateUtils.getPeriodTime(startTime, endTime));
		data_time.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));// 体重折线时间
		// controller is null after releaseVariable, so then only the labels change.
		if (controller != null) {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showLoading();
					// 周期 5 表示最近周期，按 -1 请求
					((TrendController) controller).getAnalyzeData(app
							.getCurrentRole().getRole_id(), startTime, endTime,
							selectPeriod == 5 ? -1 : selectPeriod, "desc", app.getUser_id());
				}
			}, 200);
		}
	}

	private void changeUI(TrendAnalysisEntity trendAnalysisEntity) {
		// mNoDataLayout is null once releaseVariable has run, so a late result is ignored.
		if (mNoDataLayout == null) {
			return;
		}
		// A null result, or an error message longer than five characters, shows the no-data
		// layout; the text is that message, or the default no-data string when the entity itself
		// is null. For example "server busy" lands here.
		if (trendAnalysisEntity == null || (trendAnalysisEntity != null && trendAnalysisEntity.getAnalyzeErrorMsg() != null && trendAnalysisEntity.getAnalyzeErrorMsg().length() > 5 )) {
			imagNotNet
					.setBackgroundResource(R.drawable.analyze_default_no_data);
			no_network_btn.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
			mHasDataLayout.setVisibility(View.GONE);
			
			no_data_false_text
					.setText((trendAnalysisEntity != null && trendAnalysisEntity.getAnalyzeErrorMsg() != null) ? trendAnalysisEntity.getAnalyzeErrorMsg() : getFinalActivity().getString(R.string.no_data_str));
		}else if(!TextUtils.isEmpty(trendAnalysisEntity.getAnalyzeErrorMsg()) && !"null".equals(trendAnalysisEntity.getAnalyzeErrorMsg())){
		    imagNotNet
            .setBackgroundResource(R.drawable.analyze_default_no_data);
	    no_network_btn.setVisibility(View.GONE);
	    mNoDataLayout.setVisibility(View.VISIBLE);
	    mHasDataLayout.setVisibility(View.GONE);
	    
	    no_data_false_text
        .setText(trendAnalysisEntity.getAnalyzeErrorMsg());
	    }else {
			// In the data branch daysPeriod keeps its previous list when the result has none, so
			// the popup stays usable. When period 5 was requested, the server's period replaces it
			// here and in AnalyzeActivity, which getActivity must be; for other periods
			// analyze_add_text is hidden, and for period 5 it is left as it is.
			mNoDataLayout.setVisibility(View.GONE);
			mHasDataLayout.setVisibility(View.VISIBLE);
			if (trendAnalysisEntity.getDaysCounts() != null) {
				daysPeriod = trendAnalysisEntity.getDaysCounts();
			}
			//重新设置信息
			refreshUI(trendAnalysisEntity);
			//初始化防遮挡提示语
			NoLatinTips.initNolatinTip(getFinalActivity(), getView(), 220003);
			
			//如果之前是最近周期 则更新为服务器返回的周期
			if (selectPeriod == 5) {
				//update seletcteed item to activity
				selectPeriod = trendAnalysisEntity.getDaysPeriod();
				((AnalyzeActivity) getActivity()).updateSelectedPeriod(trendAnalysisEntity.getDaysPeriod());
				data_time.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));// 体重折线时间 refresh 
			} else {
				analyze_add_text.setVisibility(View.GONE);
			}
		}
	}

	private void refreshUI(TrendAnalysisEntity trendAnalysisEntity) {
		// When not null, backStrings needs at least five entries; indexes 0 to 4 feed the type,
		// reminder, report, analysis and today views in that order.
		String[] backStrings  = trendAnalysisEntity.getBackString();
		if (backStrings != null) {
			if (backStrings[0] != null) {
				mWeightTypeTextView.setText(backStrings[0]);
			}else {
				mWeightTypeTextView.setText("");
			}
		// The literal string "null" is treated like a missing entry and hides the view.
		if ("null".equals(backStrings[1]) || backStrings[1] == null) {
			mAnalyzeRemindInfoTextView.setVisibility(View.GONE);
		}else {
			mAnalyzeRemindInfoTextView.setText(backStrings[1]);
			mAnalyzeRemindInfoTextView.setVisibility(View.VISIBLE);
		}
		if ("null".equals(backStrings[2]) || backStrings[2] == null) {
			mReportTextView.setVisibility(View.GONE);
		}else {
			mReportTextView.setText(backStrings[2]);
			// replaceNumColor sets the text again with the kg values coloured, replacing the plain
			// text set just before.
			replaceNumColor(mReportTextView, backStrings[2], "#A15A47");
			mReportTextView.setVisibility(View.VISIBLE);
		}
		if ("null".equals(backStrings[3]) || backStrings[3] == null) {
			mAnalyzeInfoTextView.setVisibility(View.GONE);
			chart_line.setVisibility(View.GONE);
		}else {
			chart_line.setVisibility(View.VISIBLE);
			mAnalyzeInfoTextView.setVisibility(View.VISIBLE);
			// No plain setText here; replaceNumColor is what puts this text into the view.
			replaceNumColor(mAnalyzeInfoTextView, backStrings[3], "#CF9979");
		}
		if ("null".equals(backStrings[4]) || backStrings[4] == null) {
			mAnalyzeTodayInfoTextView.setVisibility(View.GONE);
			analyze_info_line.setVisibility(View.GONE);
		}else {
			mAnalyzeTodayInfoTextView.setText(backStrings[4]);
			mAnalyzeTodayInfoTextView.setVisibility(View.VISIBLE);
			analyze_info_line.setVisibility(View.VISIBLE);
		}
		}
		// Runs even when backStrings is null, so the charts update either way.
		refreshChartView(trendAnalysisEntity);
	}
	
	private void refreshChartView(TrendAnalysisEntity trendAnalysisEntity) {
		//更新图表
		List<BodyIndexEntity> list = trendAnalysisEntity.getList();
		TrendEntity weightTrend = new TrendEntity();
		List<TrendValue> weightTrendData = new ArrayList<TrendValue>(1);
		weightTrend.setTredData(weightTrendData);
		TrendValue maxTrendWeight = new TrendValue();
		// The fat markers below use the fat values of the same two records that supply the weight
		// markers.
		maxTrendWeight.setValue(trendAnalysisEntity.getMaxBody().getWeight());
		maxTrendWeight.setLocal_time_index(trendAnalysisEntity.getMaxBody().getLocalTimeIndex());
		weightTrend.setMaxTrend(maxTrendWeight);
		TrendValue minTrendWeight = new TrendValue();
		minTrendWeight.setValue(trendAnalysisEntity.getMinBody().getWeight());
		minTrendWeight.setLocal_time_index(trendAnalysisEntity.getMinBody().getLocalTimeIndex());
		weightTrend.setMinTrend(minTrendWeight);
		
		TrendEntity fatTrend = new TrendEntity();
		List<TrendValue> fatTrendData = new ArrayList<TrendValue>(1);
		fatTrend.setTredData(fatTrendData);
		TrendValue maxTrendFat = new TrendValue();
		maxTrendFat.setValue(trendAnalysisEntity.getMaxBody().getBody_fat());
		maxTrendFat.setLocal_time_index(trendAnalysisEntity.getMaxBody().getLocalTimeIndex());
		fatTrend.setMaxTrend(maxTrendFat);
		TrendValue minTrendFat = new TrendValue();
		minTrendFat.setValue(trendAnalysisEntity.getMinBody().getBody_fat());
		minTrendFat.setLocal_time_index(trendAnalysisEntity.getMinBody().getLocalTimeIndex());
		fatTrend.setMinTrend(minTrendFat);
		
		// Walks the list from its end, so the last entry becomes the first chart point; entries
		// [A, B, C] give points C, B, A in both series.
		for (int come = list.size() - 1; come > -1; come--) {
			BodyIndexEntity body = list.get(come);
			TrendValue trendWeightValue = new TrendValue();
			TrendValue trendFatValue = new TrendValue();
			trendWeightValue.setValue(body.getWeight());
			trendWeightValue.setLocal_time_index(body.getLocalTimeIndex());
			weightTrendData.add(trendWeightValue);
			trendFatValue.setValue(body.getBody_fat());
			trendFatValue.setLocal_time_index(body.getLocalTimeIndex());
			fatTrendData.add(trendFatValue);
		}
		mTrendGroupW.setMaxMinValues(weightTrend);
		// 1 goes with the weight series and 2 with the fat series; selectPeriod is the value after
		// any update made in changeUI.
		mTrendGroupW.setDate(mCurrentRole, weightTrend, 1, selectPeriod, mTrendViewW);
		mTrendGroupF.setMaxMinValues(fatTrend);
		mTrendGroupF.setDate(mCurrentRole, fatTrend, 2, selectPeriod, mTrendViewF);
	}
	
	/**
	 * Colours every "<digits>.<digits>kg" or "<digits>kg" run, e.g. "60.5kg" and "2kg" in
	 * "lost 2kg, now 60.5kg".
	 */
	private void replaceNumColor(TextView tv, String text, String color){
		if (text == null) {
			return;
		}
		//匹配xx.xkg或者xxkg
		Pattern p = Pattern.compile("\\d+\\.\\d+kg|\\d+kg");
		Matcher m = p.matcher(text);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// index marks the end of the previous match so indexOf finds each match at or after it;
		// for "lost 2kg, now 60.5kg" the first span covers 5 to 8 and index becomes 8, then
		// "60.5kg" is found at 14 and coloured from 14 to 20.
		int index = 0;
		// The decimal alternative is tried first at each position, so "60.5kg" matches whole
		// instead of leaving only "5kg".
		while (m.find()) {
			String each = m.group(0);
			index = text.indexOf(each, index);
			// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take the colour too;
			// color must be a form Color.parseColor accepts, or it throws.
			style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), index, index + each.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			index += each.length();			
		}
		tv.setText(style);
	}
	
	/**
	 * 本类中功能事件事件的点击监听
	 */
	@Override
	public void onClick(View v) {
		try {
			// The join point is built before the switch so the finally block can pass it to the
			// aspect after every click, including one that throws.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.no_network_btn:
					this.getData();
					break;
				case R.id.trend_date_layout:
					((AnalyzeActivity) getActivity()).openDateSelector()
					;break;
				case R.id.analyze_help_img:
					
		            StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(),40000,40132,1,"");
					Intent intent = new Intent(getFinalActivity(), CommonDialogAct.class);
					intent.putExtra("type", 2);
					intent.putExtra("title", getFinalActivity().getString(R.string.analyze_dialog_title));
					startActivity(intent);
					break;
				case R.id.period_layout:
					// daysPeriod is set only by a successful load, so the popup stays closed until
					// then.
					if (daysPeriod == null) {
						break;
					}
					mTimePeriodModel.showPopUp(daysPeriod, selectPeriod, commonUsePeriod, new TimePeriodModel.ItemClickListener() {
						@Override
						public void onItemClick(int position) {
							// The new period goes straight to getData; refreshView's unchanged
							// check is not involved.
							selectPeriod = position;
							SuperPropertiesUtils.staticsTrendAdjustPeriod(false, selectPeriod, startTime + "", endTime + "", getString(R.string.trend_analysis));
							((AnalyzeActivity) getActivity()).updateSelectedPeriod(position);
							getData();
						}
					});
					break;
				default:
					break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable thrown) {
			// rethrow never returns; wrapping it in throw lets this catch block end in a throw
			// statement.
			throw rethrow(thrown);
		}
	}
	
	
	public View getShareView(){
		return ll_analyze;
	}
	
	 static {
	        // Builds the static join-point part once, when the class loads, before any onClick can
	        // run.
	        ajc$preClinit();
	    }

	    private static void ajc$preClinit() {
	        Factory factory = new Factory("AnalyzeFragment_New.java", AnalyzeFragment_New.class);
	        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.trend.fragment.AnalyzeFragment_New", "android.view.View", "v", "", "void"), 514);
	    }

	    // 将受检异常原样抛出
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	        throw (T) thrown;
	    }
}
