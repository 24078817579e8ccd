/*
 * Shows a trend analysis screen for the current role, with text summaries and two charts (weight
 * and body fat), or a no-data layout when there is too little data. On view creation it builds a
 * TrendAnalysisModelNew for the role and uses stored preferences to decide whether to reuse the
 * last saved date range and time slot or fall back to the model's default analysis. Every time the
 * filled layout is refreshed, the range and slot in use are written back to the same preferences.
 * The user can change the slot from a popup list, change the range through DateSelectActivity
 * (handled in onActivityResult), or share a captured image whose path comes back through
 * mSharehandler. A broadcast receiver reloads the head image, and releaseImg and releaseVariable
 * drop views and release model resources.
 */
package com.elneria.v2.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.DateSelectActivity;
import com.elneria.v2.activity.ShareToImageAct;
import com.elneria.adapter.TimeSlotdapter;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.TrendAnalysisEntity;
import com.elneria.v2.domain.TrendEntity;
import com.elneria.model.trend.TrendValue;
import com.elneria.v2.model.TrendAnalysisModelNew;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.v2.widget.trend.TrendGroup;
import com.elneria.v2.widget.trend.TrendView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyzeFragment extends ElneriaFragment implements View.OnClickListener {
	private ImageLoader mImageLoader;
	private ElneriaApplication app;
	private RoleEntity mCurrentRole;
	private ImageView mShareImageView, mHeadImageView;
	private LinearLayout mNoDataLayout, mHelpInfoImageView;
	private RelativeLayout mHasDataLayout;
	private TextView mAnalyzeTimeTextView;
	private TextView mWeightTypeTextView;
	private TextView mAnalyzeRemindInfoTextView;
	private TextView mReportTextView;
	private TextView mAnalyzeInfoTextView;
	private TextView mAnalyzeTodayInfoTextView;
	private ImageView mReportImageView;
	private ImageView mAnalyzeInfoImageView;
	private ImageView mAnalyzeTodayInfoImageView;
	private TextView mDataTextView, mMoreDateSelectTextView;
	private TextView mDataTimeTextView;
	private TrendGroup mTrendGroupW;
	private TrendView mTrendViewW;
	private TrendGroup mTrendGroupF;
	private TrendView mTrendViewF;
	private TrendAnalysisModelNew mTrendAnalyeModel;
	/**
	 * Time slot index used for the analysis and the charts; refreshTimeSlotText maps 0 through 4
	 * to labels. It starts at -1 and is set from preferences, the model default or the popup
	 * before any refreshUI call reads it.
	 */
	private int selectPeriod=-1;
	private PopupWindow popupWindow;
	/**
	 * Periods from the model's default list that have a count above 1 (see filterData); this is
	 * the list the time slot popup adapter shows.
	 */
	private List<DaysCount> daysPeriod;
	/**
	 * startTime and endTime bound the analysed range in milliseconds. currentTime is captured once
	 * per onCreateView and is the reference for measuring days since the habit was last saved.
	 */
	private long startTime,endTime,currentTime;
	private View mContentView;
	private LinearLayout analyzeLiner;
	/**
	 * True only while the filled layout is visible; it picks the share button drawable and gates
	 * the share click.
	 */
	private boolean hasData=false;
	/**
	 * Request code for DateSelectActivity, matched in onActivityResult.
	 */
	private static final int DATE_SELECT = 0x11;
	private ScrollView sv;
	
	public AnalyzeFragment() {
		// The instance is kept across configuration changes, so fields like selectPeriod
		// survive, while onCreateView still runs again and rebuilds the views.
		setRetainInstance(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: the model needs mCurrentRole, initViews uses mImageLoader
		// through refreshHeadImage, initEvents needs the views found by initViews, and initData
		// reads currentTime through isNotRoleAnalyzeHabit.
		mContentView = inflater.inflate(R.layout.analyze_fragment, container, false);
		mImageLoader = new ImageLoader(getActivity());
		app = AppUtil.getApp(getActivity());
		mCurrentRole = app.getCurrentRole();
		mTrendAnalyeModel=new TrendAnalysisModelNew(getActivity(),mCurrentRole);
		currentTime = System.currentTimeMillis();
		initViews();
		initEvents();
		initData(getActivity());
		
		// Registered on every view creation and unregistered in onDestroyView, so each created
		// view has exactly one registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.setting.change_goal_step");
		filter.addAction("com.elneria.setting.change_goal_weight");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		getActivity().registerReceiver(mReceiver, filter);
		return mContentView;
	}
	
	private void initViews() {
		// initTitle runs first because it finds mShareImageView, which initEvents later needs.
		initTitle();
		sv=(ScrollView)mContentView.findViewById(R.id.scrom);
		mNoDataLayout = (LinearLayout) mContentView.findViewById(R.id.no_data_layout);
		mHasDataLayout = (RelativeLayout) mContentView.findViewById(R.id.has_data_layout);
		mAnalyzeTimeTextView = (TextView) mContentView.findViewById(R.id.analyze_time_text);
		analyzeLiner=(LinearLayout)mContentView.findViewById(R.id.analyzeLiner);
		mWeightTypeTextView = (TextView) mContentView.findViewById(R.id.analyze_remind_type_text);
		mAnalyzeRemindInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_remind_info);
		mReportTextView = (TextView)mContentView.findViewById(R.id.report_time);
		mReportImageView=(ImageView)mContentView.findViewById(R.id.report_time_img);
		mAnalyzeInfoTextView = (TextView)mContentView.findViewById(R.id.analyze_info);
		mAnalyzeInfoImageView=(ImageView)mContentView.findViewById(R.id.analyze_info_img);
		mAnalyzeTodayInfoTextView = (TextView)mContentView.findViewById(R.id.analyze_today_info);
		mAnalyzeTodayInfoImageView=(ImageView)mContentView.findViewById(R.id.analyze_today_info_img);
		mDataTextView = (TextView) mContentView.findViewById(R.id.data_text);
		mDataTimeTextView = (TextView) mContentView.findViewById(R.id.data_time);
		mHelpInfoImageView = (LinearLayout) mContentView.findViewById(R.id.analyze_help_img);
		mMoreDateSelectTextView=(TextView)mContentView.findViewById(R.id.date_select);
		mTrendGroupW = (TrendGroup) mContentView.findViewById(R.id.weight);
		mTrendGroupW.setType(0);
		mTrendViewW = (TrendView) mContentView.findViewById(R.id.weighttrendview);
		mTrendViewW.setType(0);
		mTrendGroupF = (TrendGroup) mContentView.findViewById(R.id.fat);
		mTrendGroupF.setType(0);
		mTrendViewF = (TrendView)mContentView.findViewById(R.id.fattrendview);
		mTrendViewF.setType(0);
		refreshHeadImage();
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
		// Clears the head drawable's callback and recycles bm, the bitmap decoded for the default
		// head image, before dropping the view. refreshHeadImage looks the view up again if it is
		// needed later.
		BitmapDrawable bd = (BitmapDrawable)mHeadImageView.getDrawable();
		mHeadImageView.setBackgroundResource(0);
		if(bd!=null)
		{
			bd.setCallback(null);
			mHeadImageView.setImageDrawable(null);
			if(bm != null){
				bm.recycle();
				bm = null;
			}
		}
		mHeadImageView = null;
	}

	@Override
	protected void releaseVariable() {
		// Views and the model are nulled so the retained instance holds no view tree;
		// mTrendGroupW.release and mTrendAnalyeModel.releaseResurce run before their references
		// are dropped.
		super.releaseVariable();
		mContentView=null;
		app=null;
		mCurrentRole=null;
		mImageLoader=null;
		mShareImageView=null;
		mNoDataLayout=null;
		mHasDataLayout=null;
		mAnalyzeTimeTextView=null;
		mWeightTypeTextView=null;
		mAnalyzeRemindInfoTextView=null;
		mReportTextView=null;
		mAnalyzeInfoTextView=null;
		mAnalyzeTodayInfoTextView=null;
		mReportImageView=null;
		mAnalyzeInfoImageView=null;
		mAnalyzeTodayInfoImageView=null;
		mDataTextView=null;
		mDataTimeTextView=null;
		mHelpInfoImageView=null;
		mMoreDateSelectTextView=null;
		if(mTrendGroupW!=null){
			mTrendGroupW.release();
		}
		mTrendGroupW=null;
		mTrendViewW=null;
		mTrendGroupF=null;
		mTrendViewF=null;
		if(mTrendAnalyeModel!=null){
			mTrendAnalyeModel.releaseResurce();
		}
		mTrendAnalyeModel=null;
		daysPeriod=null;
		analyzeLiner=null;
		analysisData=null;
		sv=null;
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the role update action does work, reloading the head image for the current
			// role; the two goal actions match but run nothing.
			String action = intent.getAction();
			if("com.elneria.setting.change_goal_step".equals(action)){
			}else if("com.elneria.setting.change_goal_weight".equals(action)){
			}else if("com.elneria.setting.updateRoleMessage".equals(action)){
				refreshHeadImage();
			}
		}
	}; 
	
	
	private void initEvents() {
		mShareImageView.setOnClickListener(this);
		mDataTimeTextView.setOnClickListener(this);
		mHelpInfoImageView.setOnClickListener(this);
		mMoreDateSelectTextView.setOnClickListener(this);
	}

	/**
	 * The analysis loaded by initData. Later refreshes from the popup or the date picker pass
	 * their results straight to changeUI and do not store them here.
	 */
	private TrendAnalysisEntity analysisData=null;
	/**
	 * If the stored habit does not apply, the model's default analysis is shown with flag false,
	 * so changeUI takes the range and slot from it. Otherwise the stored start, end and slot are
	 * reloaded and passed to the model; a null result falls back to the default in the same way.
	 */
	private void initData(Context activity) {
		if(isNotRoleAnalyzeHabit(activity)){
			analysisData=mTrendAnalyeModel.getDatAnalysisDefult();
			changeUI(analysisData,false);
		}else{
			startTime=(Long)SharedPreferenceUtils.getValue(activity, "role_analyze_habit", "start_time", Long.class);
			endTime=(Long)SharedPreferenceUtils.getValue(activity, "role_analyze_habit", "end_time", Long.class);
			selectPeriod=(Integer)SharedPreferenceUtils.getValue(activity, "role_analyze_habit", "select_period", Integer.class);
			analysisData=mTrendAnalyeModel.getDataAnalysis(startTime, endTime, selectPeriod);
			if(analysisData==null){
				analysisData=mTrendAnalyeModel.getDatAnalysisDefult();
				changeUI(analysisData,false);
			}else{
				changeUI(analysisData,true);
			}
		}
		
		
	}

	/**
	 * 改变UI状态
	 */
	private void changeUI(TrendAnalysisEntity analysisData,boolean flag){
		if(analysisData==null){
			mNoDataLayout.setVisibility(View.VISIBLE);
			mHasDataLayout.setVisibility(View.GONE);
			hasData=false;
		}else{
			List<DaysCount> list = mTrendAnalyeModel.getDefaultDaysPeriod();
			if(list!=null && list.size()>0){
				// Example: counts 1, 3 and 0 leave one entry, so the filled layout is shown;
				// counts 1 and 1 leave none, so the no-data layout is shown.
				daysPeriod=filterData(mTrendAnalyeModel.getDefaultDaysPeriod());
				if(daysPeriod.isEmpty()){
					mNoDataLayout.setVisibility(View.VISIBLE);
					mHasDataLayout.setVisibility(View.GONE);
					hasData=false;
				}else{
					mNoDataLayout.setVisibility(View.GONE);
					mHasDataLayout.setVisibility(View.VISIBLE);
					if(!flag){
						startTime=analysisData.getStartTime();
						endTime=analysisData.getEndTime();
						selectPeriod=mTrendAnalyeModel.getDefultSelectPeriod();
					}
					refreshUI(analysisData);
					hasData=true;
				}
			}else{
				mNoDataLayout.setVisibility(View.VISIBLE);
				mHasDataLayout.setVisibility(View.GONE);
				hasData=false;
			}
		}
		
		refreshShareButton();
	}
	
	/**
	 * 是否不是角色分析习惯
	 */
	private boolean isNotRoleAnalyzeHabit(Context activity){
		long role_id=(Long)SharedPreferenceUtils.getValue(activity, "role_analyze_habit", "role_id", Long.class);
		boolean b=false;
		if(role_id>0l){
			if(mCurrentRole.getRole_id()==role_id){
				long time=(Long)SharedPreferenceUtils.getValue(activity, "role_analyze_habit", "time", Long.class);
				long days=DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, time);
				if(days>0l){
					b=true;
				}
			}else{
				b=true;
			}
		}else{
			b=true;
		}
		return b;
	}
	
	private void refreshUI(TrendAnalysisEntity analysisDefult){
		// Saving first makes every displayed analysis the stored habit, stamped with the current
		// time.
		saveRoleAnalyzeHabit(getActivity());
		// Entries 0 to 4 feed, in order, the weight type suffix, the remind text, the report text,
		// the analysis info and the today info. Entries that are null or the text "null" hide
		// their views.
		String[] backString=analysisDefult.getBackString();
		
		String string=null;
		String startTimeStr=DateUtils.getFormatTime(startTime);
		String endTimeStr=null;
		// The end date includes the year only when DateUtils.isExceedYear says the range crosses a
		// year; the start always uses getFormatTime.
		if(DateUtils.isExceedYear(startTime, endTime)){//开始时间和结束时间跨年时显示年份
			endTimeStr=DateUtils.formatLongDate(endTime, "yyyy年M月d日");
		}else{
			endTimeStr=DateUtils.formatLongDate(endTime, "M月d日");
		}
		mAnalyzeTimeTextView.setText(startTimeStr+" - "+endTimeStr);
		
		// A target of zero or less selects the lose weight label, and a positive target selects
		// the gain label.
		if(mCurrentRole.getWeight_change_target()<=0){
			string=getString(R.string.lose_weight_type);
		}else{
			string=getString(R.string.weight_gain_type);
		}
		mWeightTypeTextView.setText(string+backString[0]);
		
		if("null".equals(backString[1])||backString[1]==null){
			mAnalyzeRemindInfoTextView.setVisibility(View.GONE);
		}else{
			mAnalyzeRemindInfoTextView.setText(backString[1]);
			mAnalyzeRemindInfoTextView.setVisibility(View.VISIBLE);
		}
		
		if("null".equals(backString[2])||backString[2]==null){
			mReportTextView.setVisibility(View.GONE);
			mReportImageView.setVisibility(View.GONE);
		}else{
			mReportTextView.setText(backString[2]);
			// replaceNumColor sets the text itself, so the plain setText just above is replaced by
			// the colored version.
			replaceNumColor(mReportTextView,backString[2]);
			mReportTextView.setVisibility(View.VISIBLE);
			mReportImageView.setVisibility(View.VISIBLE);
		}
		
		if("null".equals(backString[3])||backString[3]==null){
			mAnalyzeInfoTextView.setVisibility(View.GONE);
			mAnalyzeInfoImageView.setVisibility(View.GONE);
		}else{
			mAnalyzeInfoImageView.setVisibility(View.VISIBLE);
			mAnalyzeInfoTextView.setVisibility(View.VISIBLE);
			// No separate setText is needed here, because replaceNumColor writes the text.
			replaceNumColor(mAnalyzeInfoTextView,backString[3]);
		}
		
		if("null".equals(backString[4])||backString[4]==null){
			mAnalyzeTodayInfoTextView.setVisibility(View.GONE);
			mAnalyzeTodayInfoImageView.setVisibility(View.GONE);
		}else{
			mAnalyzeTodayInfoTextView.setText(backString[4]);
			mAnalyzeTodayInfoTextView.setVisibility(View.VISIBLE);
			mAnalyzeTodayInfoImageView.setVisibility(View.VISIBLE);
		}
		// This label always describes selectPeriod, the slot actually analysed.
		refreshTimeSlotText(mDataTimeTextView, R.string.measure_time, selectPeriod);
		refreshChartView(analysisDefult);
	}
	
	/**
	 * 赋值刷新图表
	 */
	private void refreshChartView(TrendAnalysisEntity analysisDefult){
		// Builds one TrendEntity for weight and one for body fat. Each takes its max and min
		// points from the entity's max/min bodies and its series from the entity's list. setDate
		// gets 1 for the weight series and 2 for the fat series.
		List<BodyIndexEntity> list=analysisDefult.getList();
		TrendEntity teWeight = new TrendEntity();
		List<TrendValue> listW = new ArrayList<TrendValue>(1);
		teWeight.setTredData(listW);
		TrendValue tvTemp = new TrendValue();
		tvTemp.setValue(analysisDefult.getMaxBody().getWeight());
		tvTemp.setLocal_time_index(analysisDefult.getMaxBody().getLocalTimeIndex());
		teWeight.setMaxTrend(tvTemp);
		TrendValue tvTemp1 = new TrendValue();
		tvTemp1.setValue(analysisDefult.getMinBody().getWeight());
		tvTemp1.setLocal_time_index(analysisDefult.getMinBody().getLocalTimeIndex());
		teWeight.setMinTrend(tvTemp1);
		
		TrendEntity teFat = new TrendEntity();
		List<TrendValue> listF = new ArrayList<TrendValue>(1);
		teFat.setTredData(listF);
		TrendValue tvTemp2 = new TrendValue();
		tvTemp2.setValue(analysisDefult.getFatMaxBody().getBody_fat());
		tvTemp2.setLocal_time_index(analysisDefult.getFatMaxBody().getLocalTimeIndex());
		teFat.setMaxTrend(tvTemp2);
		TrendValue tvTemp3 = new TrendValue();
		tvTemp3.setValue(analysisDefult.getFatMinBody().getBody_fat());
		tvTemp3.setLocal_time_index(analysisDefult.getFatMinBody().getLocalTimeIndex());
		teFat.setMinTrend(tvTemp3);
		
		// Iterates from last to first, so the charts receive points in reverse list order.
		// Example: list [a, b, c] gives series [c, b, a].
		for(int i=list.size()-1;i>-1;i--){
			BodyIndexEntity bie=list.get(i);
			TrendValue tvW = new TrendValue();
			TrendValue tvF = new TrendValue();
			tvW.setValue(bie.getWeight());
			tvW.setLocal_time_index(bie.getLocalTimeIndex());
			listW.add(tvW);
			tvF.setValue(bie.getBody_fat());
			tvF.setLocal_time_index(bie.getLocalTimeIndex());
			listF.add(tvF);
		}
		
		mTrendGroupW.setMaxMinValues(teWeight);
		mTrendGroupW.setDate(mCurrentRole, teWeight, 1, selectPeriod, mTrendViewW);
		
		mTrendGroupF.setMaxMinValues(teFat);
		mTrendGroupF.setDate(mCurrentRole, teFat, 2, selectPeriod, mTrendViewF);
	}
	
	/**
	 * Returns a new list holding only entries with a count above 1, so counts of 0 or 1 are
	 * dropped and the input list is not changed. An empty input gives an empty result.
	 */
	private List<DaysCount> filterData(List<DaysCount> data){
		List<DaysCount> list=new ArrayList<DaysCount>();
		for(DaysCount daysCount:data){
			if(daysCount.getCount()>1)
				list.add(daysCount);
		}
		return list;
	}
	
	/**
	 * 保存分析习惯
	 */
	private void saveRoleAnalyzeHabit(Context actictiy){
		SharedPreferenceUtils.putValue(actictiy, "role_analyze_habit", "role_id", mCurrentRole.getRole_id());
		SharedPreferenceUtils.putValue(actictiy, "role_analyze_habit", "start_time", startTime);
		SharedPreferenceUtils.putValue(actictiy, "role_analyze_habit", "end_time", endTime);
		SharedPreferenceUtils.putValue(actictiy, "role_analyze_habit", "select_period", selectPeriod);
		SharedPreferenceUtils.putValue(actictiy, "role_analyze_habit", "time", System.currentTimeMillis());
	}
	
	/**
	 * Colors every kg amount, with or without decimals. Example: "lost 1.5kg, now 2kg" gets spans
	 * over "1.5kg" and "2kg". start moves past each colored match, so repeated text such as two
	 * "2kg" occurrences is colored in turn. A null string leaves the view untouched.
	 */
	private void replaceNumColor(TextView text, String string){
		if(string!=null){
			Pattern pattern = Pattern.compile("\\d+\\.\\d+kg|\\d+kg");
			Matcher m = pattern.matcher(string);
			SpannableStringBuilder style = new SpannableStringBuilder(string);
			int start=0;
			while(m.find()) {
			    String s=m.group(0);
			    int index=string.indexOf(s,start);
			    start=index+s.length();
			    style.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), index, index+s.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			text.setText(style);
		}
	}
	
	/** 分享、标题 **/
	public void initTitle() {
		mContentView.findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background_trend_title);
		TextView titleMiddleText = (TextView) mContentView.findViewById(R.id.titleMiddleText);
		mShareImageView = (ImageView) mContentView.findViewById(R.id.titleRightText);
		mShareImageView.setBackgroundResource(R.drawable.shared_button_selector);
		titleMiddleText.setText(R.string.trent_parse);
	}
	
	/**
	 * Only the look changes here; the share button stays clickable, and onClick checks hasData
	 * itself and shows a toast when it is false.
	 */
	private void refreshShareButton(){
		if(hasData)
			mShareImageView.setBackgroundResource(R.drawable.shared_button_selector);
		else
			mShareImageView.setBackgroundResource(R.drawable.shared_button_hui);
	}

	/**
	 * Bitmap decoded for the default head image, kept so that releaseImg can recycle it.
	 */
	private Bitmap bm;
	/**
	 * A non-empty role head URL is loaded through mImageLoader, with the URL as the view tag.
	 * Otherwise a bundled head image is decoded: sex 1 picks head_nan and any other value picks
	 * head. The view and app are reacquired if they were released.
	 */
	private void refreshHeadImage(){
		if(mHeadImageView == null){
			mHeadImageView = (ImageView) mContentView.findViewById(R.id.titleLeftText);
		}
		if(app==null){
			app=AppUtil.getApp(getActivity());
		}
		String headImgStr = app.getCurrentRole().getHead_portrait_url();
		if(headImgStr != null && !"".equals(headImgStr)){
			mHeadImageView.setTag(headImgStr);
			mHeadImageView.setAdjustViewBounds(true);
			mHeadImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.DisplayImage(headImgStr,getActivity(), mHeadImageView);
		}else{

			InputStream is = null;
			try {
				if(app.getCurrentRole().getSex() == 1)
					is = getResources().openRawResource(
							R.drawable.head_nan);
				else
					is = getResources().openRawResource(
							R.drawable.head);
				bm = BitmapFactory.decodeStream(is);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				mHeadImageView.setImageDrawable(bd);

				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
	}

	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.titleRightText://分享
			if(!hasData){
				ElneriaToast.showToast(getActivity(), getString(R.string.fenxiang_no_analyze));
				return;
			}
			StatisticsUtils.putValue(getActivity(), app.getCurrentRole().getRole_id(), "analyzeShare", "analyze");
			ElneriaLoading.showLoadingDialog(getActivity());
			mShareImageView.setVisibility(View.GONE);
			mShareImageView.setClickable(false);
			mShareImageView.setEnabled(false);
			mMoreDateSelectTextView.setVisibility(View.GONE);
			new elneriaShareThread(getActivity(), mSharehandler).getTodayDetailBitmap(analyzeLiner, R.drawable.background_trend_title);
			break;
		case R.id.data_time://时间片段所选时间段
			// The popup's info text uses the model's default slot, while its list highlights the
			// current selectPeriod.
			showPopUp(v, mTrendAnalyeModel.getDefultSelectPeriod());
			break;
		case R.id.analyze_help_img://帮助信息
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "explain", "analyze");
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getActivity());
			String string = getResources().getString(R.string.validate_device_error2_button);
			dialog.createAnalyzeHelpDialog(string, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		break;
		case R.id.date_select://时间选择
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "date", "analyze");
			// DateSelectActivity returns startTime and endTime extras, which are handled under
			// DATE_SELECT in onActivityResult.
			Intent intent = new Intent(getActivity(), DateSelectActivity.class);
			intent.putExtra("parentType", "analyze");
			intent.putExtra("type", "body_fat");
			this.startActivityForResult(intent, DATE_SELECT);
			getActivity().overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
		break;
		}
	}
	
	/** 弹出时间段选择框 **/
	private void showPopUp(View v, int timeSlotType) {

		int[] location = new int[2];
		mHelpInfoImageView.getLocationOnScreen(location);
		int offest = getResources().getDimensionPixelOffset(R.dimen.popup_offset);
		int height = getResources().getDimensionPixelOffset(R.dimen.timeslot_item_height);
		int[] screenSize = ScreenUtils.getScreenSize(getActivity());
		
		
		// Example: help view at x 600, offset 20, help width 40 and item height 60 give a width of
		// 600 - 20 + 40 + 60 = 680 px.
		int width = location[0] - offest + mHelpInfoImageView.getWidth() + height; 
		
		if (popupWindow == null) {
			// 第一次弹出Popwindow,进行初始化操作
			LinearLayout container = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_time_frame_selector, null);
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			
			TextView info = (TextView) container.findViewById(R.id.timeslot_info);
			refreshTimeSlotText(info, R.string.timeslot_popup_bottom, timeSlotType);

			ListView listView = (ListView) container.findViewById(R.id.listview);
			listView.setAdapter(new TimeSlotdapter(getActivity(),daysPeriod,selectPeriod));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//popupWindow点击事件
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking the current slot only closes the popup. Picking another slot records
					// a statistic and recomputes the analysis for the same range; changeUI gets
					// true so the range and the new slot are kept.
					DaysCount daysCount=(DaysCount)parent.getItemAtPosition(position);
					if(selectPeriod==daysCount.getTime_period()){
						popupWindow.dismiss();
					}else{
						StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "timeslot", "analyze");
						
						selectPeriod = daysCount.getTime_period();
						
						TrendAnalysisEntity analysisDefult=mTrendAnalyeModel.getDataAnalysis(startTime, endTime,selectPeriod);
						changeUI(analysisDefult,true);
						
						popupWindow.dismiss();
					}
				}
			});

			popupWindow = new PopupWindow(container, width, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			container.measure(0, 0);
		}

		int[] arrayOfInt = new int[2];
		v.getLocationOnScreen(arrayOfInt);
		// Gravity is BOTTOM, so y is the distance from the screen bottom up to the anchor's
		// vertical middle, plus the offset. Example: screen height 1920, anchor top 1500, anchor
		// height 80 and offset 20 give y = 1920 - 1500 - 40 + 20 = 400. With a SmartBar, the
		// system default action bar height is also subtracted.
		int y = 0;
		if(hasSmartBar()){
			int statusHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("action_bar_default_height", "dimen","android"));
			y = screenSize[1] - arrayOfInt[1] - statusHeight - v.getHeight() / 2 + offest;
		}else{
			y = screenSize[1] - arrayOfInt[1] - v.getHeight() / 2 + offest;	
		}
		popupWindow.showAtLocation(v, Gravity.LEFT| Gravity.BOTTOM, offest, y);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});
	}
	/**
	 * 判断是否有SmartBar
	 * */
	private boolean hasSmartBar() {
	    try {
	        Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
	        return ((Boolean) method.invoke(null)).booleanValue();
	    } catch (Exception e) { e.printStackTrace();}
	    return false;
	}
	
	/**
	 * 描述：刷新时间片段的文字
	 *
	 * @param textView
	 * @return void
	 */
	private void refreshTimeSlotText(TextView textView, int resId, int type) {
		SpannableString ss = null;
		
		switch (type) {
		case 0:
			ss = new SpannableString(getString(resId, getString(R.string.timeslot_str_1)));
			break;
		case 1:
			ss = new SpannableString(getString(resId, getString(R.string.timeslot_str_2)));
			break;
		case 2:
			ss = new SpannableString(getString(resId, getString(R.string.timeslot_str_3)));
			break;
		case 3:
			ss = new SpannableString(getString(resId, getString(R.string.timeslot_str_4)));
			break;
		case 4:
			ss = new SpannableString(getString(resId, getString(R.string.timeslot_str_5)));
			break;
		}
		
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(ss);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only an OK result from the date picker is handled. After the refresh the scroll view
		 // goes back to the top, so the new summary is shown from its start.
		 if(requestCode == DATE_SELECT && resultCode == Activity.RESULT_OK){
			 refreshAnalyzeData(data);
			 sv.scrollTo(0, 0);
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Missing extras default to 0. The two-argument getDataAnalysis is used, and the slot is read
	 * from the model default after that call. changeUI gets true so these values stay as they are.
	 */
	private void refreshAnalyzeData(Intent data){
		
		if(data != null){
			startTime=(Long)data.getLongExtra("startTime", 0l);
			endTime=(Long)data.getLongExtra("endTime", 0l);
			TrendAnalysisEntity analysisDefult=mTrendAnalyeModel.getDataAnalysis(startTime, endTime);
			selectPeriod=mTrendAnalyeModel.getDefultSelectPeriod();
			changeUI(analysisDefult,true);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mReceiver);
		// A popup left open would lose its window with the activity without onDismiss, and the
		// retained popupWindow would then never show again.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * what 1 carries the captured image path in obj; any other message is passed on unchanged. The
	 * null checks cover fields already released by releaseVariable.
	 */
	private Handler mSharehandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1 && app!=null){
				String path = (String) msg.obj;
				Intent i = new Intent(getActivity(), ShareToImageAct.class);
				i.putExtra("shareType", "analyzeShare");
				i.putExtra("shareParentType", "analyze");
				i.putExtra("path", path);
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				String shareString;
				// The main role gets one share text and any other role gets the role variant.
				if(app.getRole_id()==app.getMainRole().getRole_id()){
					shareString=getString(R.string.fenxiang_qushi_analyze);
				}else{
					shareString=getString(R.string.fenxiang_qushi_analyze_role);
				}
				i.putExtra("content", shareString);
				i.putExtra("color", 1);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				// The loading dialog is closed and the hidden controls are restored only after the
				// share activity has been started; the null check skips the restore once
				// releaseVariable has run.
				ElneriaLoading.dismissDialog(getActivity());
				if(mShareImageView!=null){
					mShareImageView.setVisibility(View.VISIBLE);
					mShareImageView.setClickable(true);
					mShareImageView.setEnabled(true);
					mMoreDateSelectTextView.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};
}
