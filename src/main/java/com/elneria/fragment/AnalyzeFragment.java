/*
 * Shows a role's body-weight and body-fat analysis. onCreateView goes through FragmentAspectj to
 * onCreateView_aroundBody0, which reuses one cached content view, binds its widgets and a
 * TrendController that answers through mHandler, then shows the create-role prompt or starts
 * loading data. A reply with code 49 reaches changeUI, which picks the no-data or has-data layout,
 * saves the range, period and role, and fills the text blocks and two charts. The period popup,
 * the date-select result and the retry button each ask the controller again with the saved range.
 * Lifecycle and click methods report to analytics aspects in finally blocks.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.activity.trend.TrendMeasureHelpActivity;
import com.elneria.adapter.TimeSlotdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TrendAnalysisEntity;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendValue;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeFragment extends ElneriaFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ScreenAutoTracker {
	/**
	 * Request code for DateSelectActivity; onActivityResult only reacts to this code when the
	 * result is RESULT_OK.
	 */
	private static final int DATE_SELECT = 0x11;
	/**
	 * Join-point descriptors are built once in initJoinPoints and handed to Factory.makeJP on
	 * every call, so the aspects learn which method ran.
	 */
	private static JoinPoint.StaticPart onResumeSJP;
	private static JoinPoint.StaticPart onCreateViewSJP;
	private TextView mAnalyzeTimeTextView;
	private TextView mWeightTypeTextView;
	private TextView mAnalyzeRemindInfoTextView;
	private TextView mReportTextView;
	private TextView mAnalyzeInfoTextView;
	private TextView mAnalyzeTodayInfoTextView;
	private View chart_line;
	private View analyze_info_line;
	private TextView mDataTextView;
	private TextView mDataTimeTextView;
	private ImageView mHelpInfoImageView;
	private RelativeLayout mNoDataLayout, mHasDataLayout;
	private TextView no_data_false_text;
	private BaseController controller;
	private ImageView imagNotNet;
	private ElneriaApplication app;
	private TrendGroup mTrendGroupW, mTrendGroupF;
	private TrendView mTrendViewW, mTrendViewF;
	private ScrollView sv;
	private Activity activity;
	private TextView no_network_btn;
	private View mContentView;
	private boolean isDestory;
	private PopupWindow popupWindow;
	private RoleEntity mCurrentRole;
	/**
	 * Period index, -1 until a has-data reply sets it. refreshTimeSlotText maps 0 to 4 to labels,
	 * and the popup compares each item's time_period with it to avoid a repeat request.
	 */
	private int selectPeriod = -1;
	/**
	 * Passed to the share callback by refreshShareButton after each changeUI.
	 */
	private boolean hasData = false;
	/**
	 * Set when the view is created; isNotRoleAnalyzeHabit counts days from the saved habit time up
	 * to this moment.
	 */
	private 	long currentTime;
	/**
	 * Last reply given to changeUI, kept even when null; the period popup opens only while it is
	 * non-null.
	 */
	private TrendAnalysisEntity analysisData = null;
	/**
	 * Static, so the last range survives into new instances; set from a has-data reply or the date
	 * picker and reused by later requests.
	 */
	private static long startTime, endTime;
	/**
	 * Role whose analysis last reached the has-data state; 0 means none yet, which makes
	 * isNotRoleAnalyzeHabit ask for the default analysis.
	 */
	private static long roleId;
	/**
	 * Periods from the last reply, filtered to those with more than one record; fed to the popup's
	 * list adapter.
	 */
	private List<DaysCount> daysPeriod;
	private DialogFactory dialogFactory;
	private SwipeRefreshLayout swipeRefreshLayout;
	private IShare callback;
	private TextView weightUnitText;
	private TextView fatUnitText;
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates it.
	 * After onDestroyView sets isDestory, every message is dropped until onCreateView runs again,
	 * so no released view is touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.what;
			if(!isDestory){
				switch (state) {
				case 49 :
					dissMissLoading();
					// changeUI also accepts a null entity and then shows the no-data layout.
					TrendAnalysisEntity bodyIndexList = (TrendAnalysisEntity) msg.obj;
					changeUI(bodyIndexList, false);
					break;
					//网络访问失败回调
					case 50 :
						dissMissLoading();
						// Unlike the empty-data branches of changeUI, this case shows the retry
						// button, whose click calls initWeightTrendData again.
						imagNotNet.setBackgroundResource(R.drawable.no_network_img);
						no_network_btn.setVisibility(View.VISIBLE);
						if(mNoDataLayout != null) mNoDataLayout.setVisibility(View.VISIBLE);
						if(mHasDataLayout != null) mHasDataLayout.setVisibility(View.GONE);
						no_data_false_text.setText(R.string.no_network_content);
						break;
					case 5:
						// Codes 5 and 6 take the same path: initData asks for the analysis of the
						// current role.
						initData(getFinalActivity());
						break;
					case 6:
						initData(getFinalActivity());
						break;
					// 下拉刷新结束
					case 1024:
						// onRefresh posts this code 1200 ms after a pull, so the spinner stops on
						// a timer, not on a reply.
						swipeRefreshLayout.setRefreshing(false);
						break;
				}
				// super.handleMessage is reached only while the view exists.
				super.handleMessage(msg);
			}
		}
	};

	static {
		initJoinPoints();
	}

	/**
	 * Runs once from the static block. onClickSJP is declared further down, but as a static field
	 * it is already usable here.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("AnalyzeFragment.java", AnalyzeFragment.class);
		onResumeSJP = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.elneria.fragment.AnalyzeFragment", "", "", "", "void"), 217);
		onCreateViewSJP = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView", "com.elneria.fragment.AnalyzeFragment",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 224);
		onClickSJP = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.elneria.fragment.AnalyzeFragment", "android.view.View", "v",
				"", "void"), 743);
	}

	@Override
	public Activity getFinalActivity(){
		Activity act;
		if(getActivity() != null){
			act = getActivity();
		}else{
			act = activity;
		}
		return act;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	/**
	 * setRetainInstance keeps this object across activity re-creation, which is why the view tree
	 * is cached in mContentView and cleared in releaseVariable.
	 */
	public AnalyzeFragment() {
		super();
		this.setRetainInstance(true);
	}
	public void setCallback(IShare callback) {
		this.callback = callback;
	}

	@Override
	public void onPause() {
		ElneriaLog.i("elneria", "fenxi onPause");
		super.onPause();
	}
	@Override
	public void onResume() {
		// The finally block reports the resume to FragmentAspectj even if super.onResume throws;
		// rethrow then passes that throwable on unchanged.
		try {
			JoinPoint point = Factory.makeJP(onResumeSJP, this, this);
			try {
				ElneriaLog.i("elneria", "fenxi onResume");
				super.onResume();
			} finally {
				FragmentAspectj.aspectOf().onResumeMethod(point);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Real body of onCreateView, reached through AnalyzeFragment$AjcClosure1.run. The view is
	 * inflated only when mContentView is null, as after releaseVariable; otherwise the cached tree
	 * is reused.
	 */
	static final View onCreateView_aroundBody0(AnalyzeFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
		ElneriaLog.i("elneria", "fenxi onCreateView");
		// Turns mHandler back on after onDestroyView switched it off.
		fragment.isDestory = false;
		if (fragment.mContentView == null) {
			fragment.mContentView = inflater.inflate(R.layout.analyze_fragment, container, false);
		}
		// A cached view can still belong to the previous container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) fragment.mContentView.getParent();
		if(parent != null){
			parent.removeView(fragment.mContentView);
		}
		fragment.app = AppUtil.getApp(fragment.getActivity());
		fragment.mCurrentRole = fragment.app.getCurrentRole();
		fragment.currentTime = System.currentTimeMillis();
		// initViews must run before initEvents and refreshNolatin, which use the widgets and
		// mContentView; initController must run before initWeightTrendData, which does nothing
		// while controller is null.
		fragment.initViews();
		fragment.initEvents();
		fragment.initController();

		// When the create-role prompt is shown, no trend data is requested.
		boolean show = fragment.refreshNolatin();
		if (!show) {
		//初始化趋势图数据
		fragment.initWeightTrendData();
		}
		return fragment.mContentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			JoinPoint point = Factory.makeJP(onCreateViewSJP, this, this,
					new Object[]{inflater, container, savedInstanceState});
			FragmentAspectj aspectj = FragmentAspectj.aspectOf();
			Object[] state = {this, inflater, container, savedInstanceState, point};
			return (View) aspectj.fragmentOnCreateViewMethod(new AnalyzeFragment$AjcClosure1(state)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Returns whether NoLatinTips asks for the create-role prompt. When it does, a separate
	 * no-data layout is inflated, its create button is wired to NoLatinTips.clickAddRoleFromTrend,
	 * the sub string inside the content text is coloured, and the layout is appended to
	 * ll_analyze.
	 */
	private boolean refreshNolatin() {
		// Inflated with a null root, so the layout params set below are the only ones the view
		// gets.
		View trendLayout= LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout, null);

		boolean isshow = NoLatinTips.isShowCreatePinBaoInTrend(app);
		if (isshow) {
			TextView text = (TextView) trendLayout.findViewById(R.id.no_data_text);
			TextView tv_create= (TextView) trendLayout.findViewById(R.id.tv_create);
			ImageView imageView= (ImageView) trendLayout.findViewById(R.id.no_data_img);
			imageView.setBackgroundResource(R.drawable.analyze_default_no_data);
			tv_create.setVisibility(View.VISIBLE);
			tv_create.setOnClickListener(new View.OnClickListener() {
				private JoinPoint.StaticPart onClickSJP;

				{
					Factory factory = new Factory("AnalyzeFragment.java", getClass());
					onClickSJP = factory.makeSJP("method-execution",
							factory.makeMethodSig("1", "onClick", "com.elneria.fragment.AnalyzeFragment$2",
							"android.view.View", "v", "", "void"), 259);
				}

				@Override
				public void onClick(View v) {
					try {
						JoinPoint point = Factory.makeJP(onClickSJP, this, this, v);
						try {
							// Requires the host activity to be a MainTabActivity, as the cast
							// shows.
							NoLatinTips.clickAddRoleFromTrend((MainTabActivity) getFinalActivity());
						} finally {
							ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
						}
					} catch (Throwable throwable) {
						throw rethrow(throwable);
					}
				}
			});
			String string = app.getString(R.string.nolatin_trend_content);
			String sub = app.getString(R.string.nolatin_trend_content_sub);
			// The sub string must occur inside the content string; the span covers exactly its
			// characters, from indexOf to indexOf plus its length.
			int indexOf = string.indexOf(sub);
			SpannableString ss = new SpannableString(string);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#1BAFFA"));
			ss.setSpan(span, indexOf, indexOf+sub.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			text.setText(ss);
			text.setGravity(Gravity.LEFT);
			LinearLayout ll_analyze= (LinearLayout) mContentView.findViewById(R.id.ll_analyze);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity= Gravity.CENTER;
			trendLayout.setLayoutParams(layoutParams);
			ll_analyze.addView(trendLayout);
		}
		return isshow;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i("elneria", "fenxi onCreate");
	}

	/**
	 * Looks up every widget in mContentView, so onCreateView must set mContentView first; also
	 * applies fonts, the weight unit label and chart types.
	 */
	private void initViews() {
		sv = (ScrollView) mContentView.findViewById(R.id.scrom);
		mNoDataLayout = (RelativeLayout) mContentView.findViewById(R.id.no_data_layout);
		mHasDataLayout = (RelativeLayout) mContentView.findViewById(R.id.has_data_layout);
		mAnalyzeTimeTextView = (TextView) mContentView.findViewById(R.id.analyze_time_text);
		no_data_false_text = (TextView) mContentView.findViewById(R.id.no_data_false_text);
		ModUtils.setTypeface(getContext(), mAnalyzeTimeTextView, "regular.otf");
		imagNotNet = (ImageView) mContentView.findViewById(R.id.no_data_img);
		no_network_btn = (TextView) mContentView.findViewById(R.id.no_network_btn);
		mWeightTypeTextView = (TextView) mContentView.findViewById(R.id.analyze_remind_type_text);
		mAnalyzeRemindInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_remind_info);
		ModUtils.setTypeface(getContext(), mAnalyzeRemindInfoTextView, "regular.otf");
		mReportTextView = (TextView) mContentView.findViewById(R.id.report_time);
		ModUtils.setTypeface(getContext(), mReportTextView, "medium.otf");
		mAnalyzeInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_info);
		ModUtils.setTypeface(getContext(), mAnalyzeInfoTextView, "medium.otf");
		mAnalyzeTodayInfoTextView = (TextView) mContentView.findViewById(R.id.analyze_today_info);
		chart_line = (View) mContentView.findViewById(R.id.chart_line);
		analyze_info_line = (View) mContentView.findViewById(R.id.analyze_info_line);
		
		weightUnitText = (TextView) mContentView.findViewById(R.id.weight_unit);
		String weightUnit = NumUtils.getWeightUnit(getFinalActivity());
		// The unit is shown in brackets, so a unit of kg reads (kg).
		weightUnitText.setText("("+weightUnit+")");
		ModUtils.setTypeface(getContext(), weightUnitText, "regular.otf");
		fatUnitText = (TextView) mContentView.findViewById(R.id.fat_unit);
		ModUtils.setTypeface(getContext(), fatUnitText, "regular.otf");
		
		mDataTextView = (TextView) mContentView.findViewById(R.id.data_text);
		mDataTimeTextView = (TextView) mContentView.findViewById(R.id.data_time);
		mHelpInfoImageView = (ImageView) mContentView.findViewById(R.id.analyze_help_img);
		mTrendGroupW = (TrendGroup) mContentView.findViewById(R.id.weight);
		// All four chart widgets get type 0 here; refreshChartView later tells the weight and fat
		// series apart by passing 1 or 2 to setDate.
		mTrendGroupW.setType(0);
		mTrendViewW = (TrendView) mContentView.findViewById(R.id.weighttrendview);
		mTrendViewW.setType(0);

		mTrendGroupF = (TrendGroup) mContentView.findViewById(R.id.fat);
		mTrendGroupF.setType(0);
		mTrendViewF = (TrendView)mContentView.findViewById(R.id.fattrendview);
		mTrendViewF.setType(0);
		
		initSwipeRefreshLayout();

	}
	
	/**
	 * Configures pull-to-refresh with a 100 px trigger distance and end target, then disables it,
	 * so a pull cannot reach onRefresh while it stays disabled.
	 */
	private void initSwipeRefreshLayout() {
		swipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.title_background_color);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setDistanceToTriggerSync(100);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(false);
	}

	@Override
	public void onRefresh() {
		// 模拟网络请求的结果
		mHandler.sendEmptyMessageDelayed(1024, 1200L);
	}
	
	/**
	 * The controller is given mHandler, so its replies are handled on the handler's thread and are
	 * dropped while isDestory is set.
	 */
	private void initController() {
		controller = new TrendController(getContext(), mHandler);
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		((TrendController) controller).clearMessage();
		controller = null;
		mContentView = null;
		app = null;
		mNoDataLayout = null;
		mHasDataLayout = null;
		mAnalyzeTimeTextView = null;
		mWeightTypeTextView = null;
		mAnalyzeRemindInfoTextView = null;
		mReportTextView = null;
		mAnalyzeInfoTextView = null;
		mAnalyzeTodayInfoTextView = null;
		chart_line = null;
		analyze_info_line = null;
		mDataTextView = null;
		mDataTimeTextView = null;
		mHelpInfoImageView = null;
		weightUnitText = null;
		fatUnitText = null;
		if (mTrendGroupW != null) {
			mTrendGroupW.release();
		}
		mTrendGroupW = null;
		if (mTrendViewW != null)
			mTrendViewW.release();
		mTrendViewW = null;
		
		if(mTrendGroupF != null){
			mTrendGroupF.release();
		}
		mTrendGroupF = null;
		if(mTrendViewF != null){
			mTrendViewF.release();
		}
		mTrendViewF = null;
		
		if(mTrendViewW != null)
			mTrendViewW.release();
		mTrendViewW = null;
		mTrendGroupF = null;
		if(mTrendGroupF != null){
			mTrendGroupF.release();
		}
		mTrendViewF = null;
		if(mTrendViewF != null){
			mTrendViewF.release();
		}
		// With analysisData gone, the period popup stays closed until a new reply arrives.
		analysisData = null;
		sv = null;
		// Dismisses a showing dialog and drops the dialog reference.
		closeDialog();

	}

	/**
	 * This fragment is the single listener for all four views; onClick tells them apart by view
	 * id.
	 */
	private void initEvents() {
		mDataTimeTextView.setOnClickListener(this);
		mHelpInfoImageView.setOnClickListener(this);
		mAnalyzeTimeTextView.setOnClickListener(this);
		no_network_btn.setOnClickListener(this);
	}
	private static JoinPoint.StaticPart onClickSJP;
	@Override
	public void onClick(View v) {
		try {
			JoinPoint point = Factory.makeJP(onClickSJP, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.analyze_help_img:
					startActivity(new Intent(getFinalActivity(), TrendMeasureHelpActivity.class));
					break;
				case R.id.data_time:
					// The popup needs the periods from a reply, so taps before the first reply do
					// nothing.
					if(analysisData!=null)
					showPopUp(v, selectPeriod);
					break;
				case R.id.no_network_btn:
					// Retry after a network failure repeats the initial loading path.
					initWeightTrendData();
					break;
					case R.id.analyze_time_text:
						StatisticsManager.statistics((ElneriaApplication)getContext().getApplicationContext(),
								40000, 40130, 1, "");
						Intent intent =new Intent(getActivity(),DateSelectActivity.class);
						intent.putExtra("parentType", "analyze");
						intent.putExtra("type", "body_fat");
						// The picked range comes back in onActivityResult under DATE_SELECT.
						startActivityForResult(intent, DATE_SELECT);
						getActivity().overridePendingTransition(R.anim.activity_zoom_in,R.anim.activity_zoom_out);
					break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}

	}

	/**
	 * Chooses between the default analysis, which sends only role and user, and a repeat of the
	 * saved range and period; does nothing once releaseVariable has cleared app.
	 */
	private void initData(Context context) {
		if (app != null) {
			if (isNotRoleAnalyzeHabit(context)) {
				((TrendController) controller).getAnalyzeData(app.getCurrentRole().getRole_id(), app.getUser_id());
			} else {
				((TrendController) controller).getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, selectPeriod,"desc", app.getUser_id());
			}
		}
	}

	/**
	 * 初始化趋势图数据
	 */
	private void initWeightTrendData() {
		// Does nothing while controller is null, as after releaseVariable.
		if (controller != null) {
			showLoading();
			// Per-role flag: until is_download_complete is true for this role id the weights are
			// downloaded first; otherwise the analysis is requested at once.
			boolean flag = (Boolean) SharedPreferenceUtils.getValue(getContext(), "is_download_complete", String.valueOf(app.getRole_id()), Boolean.class);
			if (!flag) {
				((TrendController) controller).downloadWeight(getContext(), app.getUser_id(), app.getRole_id());
			} else {
				initData(getActivity());
			}
		}
	}
	
	/**
	 * 根据请求回来的数据进行UI界面刷新
	 */
		private void changeUI(TrendAnalysisEntity analysisData , boolean isOnline) {
			// Stores the reply even when null, which keeps the period popup shut. The no-data
			// layout appears for a null reply, an absent or empty period list, or periods that all
			// have one record or fewer; otherwise range, period and role are saved and the screen
			// is filled.
			this.analysisData = analysisData;
			// mNoDataLayout is null after releaseVariable, so a late reply touches no view and
			// leaves the share button alone.
			if(mNoDataLayout!=null){
				if (analysisData == null) {
					imagNotNet.setBackgroundResource(R.drawable.analyze_default_no_data);
					no_network_btn.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
					mHasDataLayout.setVisibility(View.GONE);
					no_data_false_text.setText(R.string.no_data_str);
					hasData = false;
				} else {
					// A reply without DaysCounts keeps the previous list, which then goes through
					// the check below.
					if(analysisData.getDaysCounts() != null)
						daysPeriod = analysisData.getDaysCounts();
					if(daysPeriod != null && daysPeriod.size() > 0){
						// Example: counts 3, 1, 2 keep the first and third periods; counts that
						// are all 1 leave an empty list and the no-data layout.
						daysPeriod = filterData(daysPeriod);
						if(daysPeriod.isEmpty()){
							imagNotNet.setBackgroundResource(R.drawable.analyze_default_no_data);
							no_network_btn.setVisibility(View.GONE);
							mNoDataLayout.setVisibility(View.VISIBLE);
							mHasDataLayout.setVisibility(View.GONE);
							no_data_false_text.setText(R.string.no_data_str);
							hasData = false;
						}else {
							mNoDataLayout.setVisibility(View.GONE);
							mHasDataLayout.setVisibility(View.VISIBLE);
							// These are saved only on this branch, so popup and retry requests
							// reuse the range and period of the last reply that had data.
							startTime = analysisData.getStartTime();
							endTime = analysisData.getEndTime();
							selectPeriod = analysisData.getDaysPeriod();
							// roleId lets isNotRoleAnalyzeHabit notice a role switch on the next
							// load.
							roleId = app.getCurrentRole().getRole_id();
							refreshUI(analysisData);
							NoLatinTips.initNolatinTip(getFinalActivity(), getView(), 220003);
							hasData = true;
						}
					} else{
						imagNotNet.setBackgroundResource(R.drawable.analyze_default_no_data);
						no_network_btn.setVisibility(View.GONE);
						mNoDataLayout.setVisibility(View.VISIBLE);
						mHasDataLayout.setVisibility(View.GONE);
						no_data_false_text.setText(R.string.no_data_str);
						hasData = false;
					}
				}
				// Runs after every branch, so the share button always matches hasData.
				refreshShareButton();
			}
		}
		/**
		 * 判断是否需要重新请求默认的分析结果
		 */
		private boolean isNotRoleAnalyzeHabit(Context context) {
			// True means ask for the default analysis. It stays true when no role has had data yet
			// (roleId 0 or less), when the current role differs from roleId, or when DateUtils
			// counts more than zero days from the saved role_analyze_habit time to currentTime.
			// Example: roleId 12, current role 12, 0 days gives false, so initData repeats
			// startTime, endTime and selectPeriod.
			boolean isChanged = true;
			long long_role = roleId;
			if(long_role > 0){
				if(mCurrentRole != null && mCurrentRole.getRole_id() != long_role){
					isChanged = true;
				}else{
					long long_time = (Long) SharedPreferenceUtils.getValue(context, "role_analyze_habit","time" , Long.class);
					long days = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, long_time);
					isChanged = days > 0 ? true : false;
				}
			}
			return isChanged;
		}

		private void refreshUI(TrendAnalysisEntity analysis) {
			// backString must hold at least five entries: slot 0 is the type line, then reminder,
			// report, analysis and today's note. Slots 1 to 4 are hidden when null or equal to the
			// text null; slot 0 is only blanked when null.
			String[] backString = analysis.getBackString();
			mAnalyzeTimeTextView.setText(analysis.getTimeString());
			if(backString[0] != null)
			mWeightTypeTextView.setText(backString[0]);
			else
			mWeightTypeTextView.setText("");	
			
			if(!"null".equals(backString[1]) && backString[1] != null){
				mAnalyzeRemindInfoTextView.setText(backString[1]);
				mAnalyzeRemindInfoTextView.setVisibility(View.VISIBLE);
			}else{
				mAnalyzeRemindInfoTextView.setVisibility(View.GONE);
			}
						
			if(!"null".equals(backString[2]) && backString[2] != null){
				mReportTextView.setText(backString[2]);
				// replaceNumColor sets the text again, now with the kg figures coloured.
				replaceNumColor(mReportTextView, backString[2], "#A15A47");
				mReportTextView.setVisibility(View.VISIBLE);
			}else{
				mReportTextView.setVisibility(View.GONE);
			}
				
			if(!"null".equals(backString[3]) && backString[3] != null){
				chart_line.setVisibility(View.VISIBLE);
				mAnalyzeInfoTextView.setVisibility(View.VISIBLE);
				// Here setText is left to replaceNumColor, which sets the coloured text.
				replaceNumColor(mAnalyzeInfoTextView,backString[3], "#CF9979");
			}
			else{
				mAnalyzeInfoTextView.setVisibility(View.GONE);
				chart_line.setVisibility(View.GONE);
			}
			
			if(!"null".equals(backString[4]) && backString[4] != null){
				mAnalyzeTodayInfoTextView.setText(backString[4]);
				mAnalyzeTodayInfoTextView.setVisibility(View.VISIBLE);
				analyze_info_line.setVisibility(View.VISIBLE);
			}
			else{
				mAnalyzeTodayInfoTextView.setVisibility(View.GONE);
				analyze_info_line.setVisibility(View.GONE);
			}
			
			// The period label uses selectPeriod, which changeUI set just before calling this.
			refreshTimeSlotText(mDataTimeTextView, R.string.measure_time, selectPeriod, false);
			refreshChartView(analysis);
		}
		
		/**
		 * Builds a weight and a fat TrendEntity from the same list: max and min come from
		 * getMaxBody and getMinBody, and points are added from the list's last entry back to its
		 * first. For a list A, B, C both charts receive C, B, A.
		 */
		private void refreshChartView(TrendAnalysisEntity analysis) {
			List<BodyIndexEntity> list = analysis.getList();
			TrendEntity teW = new TrendEntity();
			// The capacity of 1 is only a starting size; the list grows as points are added.
			List<TrendValue> listW = new ArrayList<TrendValue>(1);
			teW.setTredData(listW);
			TrendValue tvTemp = new TrendValue();
			tvTemp.setValue(analysis.getMaxBody().getWeight());
			tvTemp.setLocal_time_index(analysis.getMaxBody().getLocalTimeIndex());
			teW.setMaxTrend(tvTemp);
			tvTemp = new TrendValue();
			tvTemp.setValue(analysis.getMinBody().getWeight());
			tvTemp.setLocal_time_index(analysis.getMinBody().getLocalTimeIndex());
			teW.setMinTrend(tvTemp);
			
			TrendEntity teF = new TrendEntity();
			List<TrendValue> listF = new ArrayList<TrendValue>(1);
			teF.setTredData(listF);
			
			TrendValue tvTemp2 = new TrendValue();
			tvTemp2.setValue(analysis.getMaxBody().getBody_fat());
			tvTemp2.setLocal_time_index(analysis.getMaxBody().getLocalTimeIndex());
			teF.setMaxTrend(tvTemp2);
			tvTemp2 = new TrendValue();
			tvTemp2.setValue(analysis.getMinBody().getBody_fat());
			tvTemp2.setLocal_time_index(analysis.getMinBody().getLocalTimeIndex());
			teF.setMinTrend(tvTemp2);
			
			for (int i = list.size()-1; i > -1; i--) {
				BodyIndexEntity bie = list.get(i);
				TrendValue tvW = new TrendValue();
				TrendValue tvF = new TrendValue();
				tvW.setValue(bie.getWeight());
				tvW.setLocal_time_index(bie.getLocalTimeIndex());
				listW.add(tvW);
				tvF.setValue(bie.getBody_fat());
				tvF.setLocal_time_index(bie.getLocalTimeIndex());
				listF.add(tvF);
			}
			mTrendGroupW.setMaxMinValues(teW);
			mTrendGroupW.setDate(mCurrentRole, teW, 1, selectPeriod, mTrendViewW);
			
			mTrendGroupF.setMaxMinValues(teF);
			// The fat series passes 2 where the weight series passes 1; both use the same
			// selectPeriod and role.
			mTrendGroupF.setDate(mCurrentRole, teF, 2, selectPeriod, mTrendViewF);
		}
		
		/**
		 * Returns a new list with only periods whose count is above 1; the input list is not
		 * changed.
		 */
		private List<DaysCount> filterData(List<DaysCount> data){
			List<DaysCount> list = new ArrayList<DaysCount>();
			for(DaysCount day: data){
				if(day.getCount() > 1)
					list.add(day);
			}
			return list;
		}

		/**
		 * Sets the text with every kg figure coloured; a null string leaves the view untouched.
		 * The decimal alternative is tried first, so 65.3kg matches whole instead of only 3kg.
		 */
		private void replaceNumColor(TextView text , String string , String colorStr){
			if(string != null){
			String reg = "\\d+\\.\\d+kg|\\d+kg";
			Pattern pattern = Pattern.compile(reg);
			Matcher m = pattern.matcher(string);
			// 记录查找起点，避免重复匹配到前面相同的文字
			int start = 0;
			SpannableStringBuilder style = new SpannableStringBuilder(string); 
			
			while(m.find()) {
				 String group = m.group(0);
				 // The match is found again with indexOf from the end of the previous one, so
				 // repeated figures get their own spans: in 60kg to 60kg the spans are 0 to 4 and
				 // 8 to 12.
				 int index = string.indexOf(group, start);
				 start = index + group.length();
				 style.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)),index, index+group.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
			}
			text.setText(style);
			}
		}
		
		//刷新当前页面的分享按钮的状态， 通过数据的有无  
		private void refreshShareButton(){
			// Tells the host whether this screen has data to share; without a callback nothing is
			// sent.
			if(callback != null) 
				callback.share((hasData), 0);
		}
		
		private void closeDialog() {
			if (dialogFactory != null && dialogFactory.isShowing()) {
				dialogFactory.dismiss();
			}
			dialogFactory = null;
		}

		/**
		 * 显示选择项
		 * 
		 * @param anchor
		 */
		private void showPopUp(View anchor, int type) {
			StatisticsManager.statistics((ElneriaApplication)getContext().getApplicationContext(),
					40000, 40131, 1, "");
			int[] help_info_location = new int[2];
			mHelpInfoImageView.getLocationOnScreen(help_info_location);
			int[] data_location = new int[2];
			mDataTextView.getLocationOnScreen(data_location);
			int[] date_location = new int[2];
			anchor.getLocationOnScreen(date_location);
			int tri_offset = getResources().getDimensionPixelOffset(R.dimen.popup_offset);
			int info_x_off = getResources().getDimensionPixelOffset(R.dimen.timeslot_item_height);
			int[] sc_location = ScreenUtils.getScreenSize(getActivity());
			// Width reaches from the data label to past the help icon. Example: help at x 900 and
			// 48 wide, data at x 100, tri_offset 20, item height 60 gives 900 - 100 - 20 + 48 + 60
			// = 888.
			int x_off = help_info_location[0] - data_location[0] - tri_offset + mHelpInfoImageView.getWidth() + info_x_off;
			if (popupWindow == null) {
				LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_time_frame_selector, null);
				contentView.setOnClickListener(new View.OnClickListener() {
					private JoinPoint.StaticPart onClickSJP;

					{
						Factory factory = new Factory("AnalyzeFragment.java", getClass());
						onClickSJP = factory.makeSJP("method-execution",
								factory.makeMethodSig("1", "onClick", "com.elneria.fragment.AnalyzeFragment$3",
								"android.view.View", "v", "", "void"), 812);
					}

					@Override
					public void onClick(View v) {
						try {
							JoinPoint point = Factory.makeJP(onClickSJP, this, this, v);
							try {
								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}
				});
				TextView infoTextView = (TextView) contentView.findViewById(R.id.timeslot_info);
				refreshTimeSlotText(infoTextView, R.string.timeslot_popup_bottom, type, true);
				ListView lv = (ListView) contentView.findViewById(R.id.listview);
				// The adapter gets the filtered daysPeriod and marks the current selectPeriod.
				lv.setAdapter(new TimeSlotdapter(getActivity(), daysPeriod, selectPeriod));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					private JoinPoint.StaticPart onItemClickSJP;

					{
						Factory factory = new Factory("AnalyzeFragment.java", getClass());
						onItemClickSJP = factory.makeSJP("method-execution",
								factory.makeMethodSig("1", "onItemClick", "com.elneria.fragment.AnalyzeFragment$4",
								"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "",
								"void"), 829);
					}

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							JoinPoint point = Factory.makeJP(onItemClickSJP, this, this,
									new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
							try {
								DaysCount da = null;
								da = (DaysCount) parent.getItemAtPosition(position);
								// Picking the current period only closes the popup; any other
								// period is saved and requested over the saved range.
								if (selectPeriod == da.getTime_period()) {
									popupWindow.dismiss();
								} else {
									selectPeriod = da.getTime_period();
									if (app != null) {
										((TrendController) controller).getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, selectPeriod, "desc", app.getUser_id());
										popupWindow.dismiss();
									}
								}
							} finally {
								AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(point);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}
				});
				popupWindow = new PopupWindow(contentView, x_off, LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				// A background drawable with outside-touchable set lets a touch outside the window
				// close it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				contentView.measure(0, 0);
			}
			int y_off;
			// 判断是否有SmartBar，确定y坐标偏移
			if (hasSmartBar()) {
				// y_off counts up from the screen bottom because of Gravity.BOTTOM: screen height
				// minus the anchor's top and half its height, plus tri_offset, minus the system
				// action bar height when hasSmartBar is true. Example: 1920 - 1500 - 20 + 20 =
				// 420.
				int identifier = Resources.getSystem().getIdentifier("action_bar_default_height", "dimen", "android");
				int statusbar_height = Resources.getSystem().getDimensionPixelSize(identifier);
				y_off = sc_location[1] - date_location[1] - statusbar_height - anchor.getHeight() / 2 + tri_offset;
			} else {
				y_off = sc_location[1] - date_location[1] - anchor.getHeight() / 2 + tri_offset;
			}
			// With RIGHT gravity, tri_offset is the gap from the screen's right edge.
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, tri_offset, y_off);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clearing the field makes the next showPopUp build a new window.
					popupWindow = null;
				}
			});

		}

		/**
		 * Looks up a static hasSmartBar method on android.os.Build by reflection; where it is
		 * absent the lookup throws, the trace is printed and false is returned.
		 */
		private boolean hasSmartBar() {
			try {
				// 新型号可用反射调用Build.hasSmartBar()
				Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
				return ((Boolean) method.invoke(null)).booleanValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}


		/**
		 * Formats rid with the label for period type 0 to 4; in the popup it also colours
		 * characters 4 and 5 of the result.
		 */
		private void refreshTimeSlotText(TextView infoTextView, int rid, int type, boolean isPopMenu) {
			SpannableString msp = null;
			switch (type) {
			case 0:
				msp = new SpannableString(getString(rid, getString(R.string.timeslot_str_1)));
				break;
			case 1:
				msp = new SpannableString(getString(rid, getString(R.string.timeslot_str_2)));
				break;
			case 2:
				msp = new SpannableString(getString(rid, getString(R.string.timeslot_str_3)));
				break;
			case 3:
				msp = new SpannableString(getString(rid, getString(R.string.timeslot_str_4)));
				break;
			case 4:
				msp = new SpannableString(getString(rid, getString(R.string.timeslot_str_5)));
				break;
			default:
				break;
			}
			if (isPopMenu) {
				// The coloured range is fixed at offsets 4 to 6 of the formatted text, not found
				// by search.
				msp.setSpan(new ForegroundColorSpan(Color.parseColor("#CF9979")), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			infoTextView.setText(msp);

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case DATE_SELECT:
				if(resultCode==Activity.RESULT_OK){
					refreshAnalyzeData(data);
					sv.scrollTo(0, 0);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		/*
		 * 刷新分析界面数据
		 */
		private void refreshAnalyzeData(Intent data){
			if(data != null){
				startTime = data.getLongExtra("startTime", 0);
				endTime = data.getLongExtra("endTime", 0);
			
				((TrendController) controller).getAnalyzeData(app.getCurrentRole().getRole_id(), startTime,endTime, -1, "desc", app.getUser_id());
			}
		}
		
		@Override
		public void onDestroyView() {
			ElneriaLog.i("elneria", "fenxi onDestroyView");
			super.onDestroyView();
			// Set after super, and reset to false in onCreateView. Until then the handler ignores
			// all messages.
			isDestory = true;
			// A popup left open would lose its window with the activity without onDismiss, and the
			// retained popupWindow would then never show again.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
		@Override
		public String getScreenUrl() {
			return null;
		}

		@Override
		public JSONObject getTrackProperties() throws JSONException {
			JSONObject obj = new JSONObject();
			obj.put("$title", "Home_\u5206\u6790");
			return obj;
		}

		// 将受检异常原样抛出
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
