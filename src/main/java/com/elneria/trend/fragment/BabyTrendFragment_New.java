/*
 * Shows a baby's weight, height and head-circumference trend charts in one container, switched by
 * three tab labels. onCreateView reuses a cached root view, reads the current role, sets the
 * static hasWeight flag from a stored-data query and registers a data watcher. It then wires the
 * views and listeners, builds a TrendController that reports to mHandler, and loads the weight
 * trend. initWeightTrendData either draws from local data at once or shows loading and waits,
 * either for a download it starts or for one already running. Both mHandler messages and watcher
 * updates with value 7 hide the loading state and run that decision again. releaseVariable undoes
 * the setup by clearing controller messages, closing dialogs and unregistering the watcher.
 */
package com.elneria.trend.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.trend.BabyTrendExplain;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.view.BabyTrendGroup;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.widget.trend.NewTrendGroup;

import java.util.List;
import java.util.Observable;

/**
 * 趋势首页
 */
public class BabyTrendFragment_New extends ElneriaFragment implements View.OnClickListener ,IUpdateDate{

	/** 日志的标签 */
	private final static String TAG = "BabyTrendFragment_New";
	/** page entering*/
	public final static String FROMNEWTREND = "fromNewTrend";
	/** 查看对应日期的趋势(身体指标) **/

	public static final int ANALYSIS = 0;
	/** 日期筛选 **/
	public static final int DATE_SELECT = 18;
	/** 查看该体重明细的趋势 **/
	public static final int REQUEST_GO_WEIGHT_DETAIL = 1;
	/** 同步健康失败 **/
	public static final int REQUEST_WEIGHT_ERROR = 2;
	/** 删除体重数据成功 **/
	public static final int RESULT_DELETE_WEIGHT_SUCCESS = 3;

	// 体重分析
	private TextView body_trend,body_circumference,step_count;
	// 上边线
	private TextView trend_bottom_navigation,body_circumference_bottom_navigation,step_bottom_navigation;
	// 容器
	private LinearLayout mContainerLayout;
	/**
	 * Chart view inside trendDataLayout; it is looked up once when that layout is first inflated
	 * and reused for every tab.
	 */
	private BabyTrendGroup trend_baby;
	// 根布局
	private View mContentView;
	private ElneriaApplication app;
	private RoleEntity mCurrentRole;
	private BaseController controller;

	private ImageView mHelpInfoImageView;
	
	// 当前选中 - 选项卡id
	private int currentCheckId = -1;
	// 当前角色性别
	private int sex = -1;
	//体重数据的种类
	private int trendType;

	private PopupWindow popupWindow;
	private Activity activity;
	/**
	 * Inflated lazily on the first refresh and kept, so each refresh re-adds this same instance;
	 * data_time, mHelpInfoImageView and trend_baby all point into it.
	 */
	private View trendDataLayout;
	/**
	 * True only when the last refresh found at least one point; refreshShareButton passes it to
	 * the share callback.
	 */
	private boolean hasData = false;
	private Bitmap bm;
	private boolean isFirst;
	private boolean flagDelete;

	private TextView mNoDataRemindTextView;
	private long startTime;
	private long endTime;
	/** 日期 */
	private TextView data_time;
	/**
	 * Only emptied and set to null in releaseVariable.
	 */
	private List listPop;
	public void setCallback(IShare callback) {
		this.callback = callback;
	}

	// 分享回调 - 用于启用分享按钮
	private IShare callback;
	/**
	 * Static, so it is shared by every instance; each onCreateView recomputes it from whether
	 * selectStartTime returns a positive value.
	 */
	public static boolean hasWeight = true;

	/**
	 * Falls back to the activity saved in onAttach when getActivity returns null, as it does while
	 * the fragment is detached, so watcher callbacks and helpers still get a context.
	 */
	@Override
	public Activity getFinalActivity() {
		if (getActivity() == null) {
			return activity;
		}
		return getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst = true;
		ElneriaLog.i("elneria", "trend onCreate");

	}

        
	@Override
	public void onPause() {
		ElneriaLog.i("elneria", "trend onPause");
		super.onPause();
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "trend onCreateView");
		// The root is inflated only once per fragment instance; on later calls the cached view is
		// detached from its old parent below, since adding a view that already has a parent
		// throws.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.baby_trend_fragment_new,
					container, false);
		}
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// mCurrentRole must not be null here, because getRole_id and getSex are called on it
		// directly.
		app = AppUtil.getApp(getActivity());
		mCurrentRole = app.getCurrentRole();
		currentTime=System.currentTimeMillis();
		 hasWeight = ( OperationDB_BodyIndexNew.selectStartTime(getFinalActivity(),mCurrentRole.getRole_id(),"weight",5)>0);
		sex = mCurrentRole.getSex();

		// Order matters: initEvents needs the views found by initViews, and initController must
		// run before initData, because initWeightTrendData draws local data only and skips any
		// download when controller is null.
		DynamicDataChange.getInstance().addObserver(watcher);
		initViews();
		initEvents();
		initController();
		initData(getActivity());
		return mContentView;
	}

	/**
	 * 趋势页面埋点
	 * @param type 埋点的具体代码值
	 */
	void record(int type){
		// Sends a statistics event under the fixed group code 240000; the tab clicks pass 240001
		// to 240003 as the type.
		StatisticsManager.statistics(app, 240000, type, 1, "");
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		initHead(mContentView);
		mContainerLayout = (LinearLayout) mContentView
				.findViewById(R.id.container);
	}

	/**
	 * 初始化头部
	 * 
	 * @param view
	 */
	private void initHead(View view) {
		body_trend = (TextView) view.findViewById(R.id.trend_text);
		step_count = (TextView)view.findViewById(R.id.step_count);
		body_circumference = (TextView) view
				.findViewById(R.id.body_circumference);
		trend_bottom_navigation = (TextView) view.findViewById(R.id.trend_bottom_navigation);
		step_bottom_navigation = (TextView) view.findViewById(R.id.step_bottom_navigation);
		body_circumference_bottom_navigation = (TextView) view.findViewById(R.id.body_circumference_bottom_navigation);
		body_trend.setText(R.string.weight);
		step_count.setText(R.string.baby_height);
		body_circumference.setText(R.string.baby_head);
		
		ModUtils.setTypeface(getFinalActivity(), body_trend, "bold.otf");
		ModUtils.setTypeface(getFinalActivity(), step_count, "bold.otf");
		ModUtils.setTypeface(getFinalActivity(), body_circumference, "bold.otf");

	}

	private void initController() {
		// The controller reports to mHandler, and any message it posts makes the fragment hide
		// loading and run initWeightTrendData again.
		controller = new TrendController(getActivity(), mHandler);

	}

	/**
	 * 添加监听
	 */
	private void initEvents() {
		body_trend.setOnClickListener(this);
		step_count.setOnClickListener(this);
		body_circumference.setOnClickListener(this);
	}

	/**
	 * 添加数据
	 * 
	 * @param ctx
	 */
	private void initData(Context ctx) {

		initWeightTrendData();
	}

	/**
	 * 初始化体重趋势数据
	 */
	private void initWeightTrendData() {
		// Checks run in order: offline, then no controller, then a download in progress, then the
		// per-role completion flag; only the last case can start a download.
		if(!NetWorkUtils.isNetworkConnected(getActivity())){
			refreshWeightFatMuscleTrendContent(1);
			return;
		}
		
        if (controller == null) {
            refreshWeightFatMuscleTrendContent(1);
            return;
        }
        
		ElneriaLog.i(TAG,"initWeightTrendData  ElneriaApplication.isDownLoadBodyIndex: "+ElneriaApplication.isDownLoadBodyIndex);
		// While an app-wide body-index download runs, only the loading state is shown; the redraw
		// comes later through the watcher or mHandler.
		if(ElneriaApplication.isDownLoadBodyIndex){
		   showLoading();
		   return;
		}
        // The completion flag is looked up with the role id, so each role keeps its own download
        // state.
        boolean complete = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_complete", String.valueOf(app.getRole_id()), Boolean.class);
        ElneriaLog.i(TAG,"initWeightTrendData  complete: "+complete);
        // Example: the flag is false, so loading shows and downloadWeight starts; when mHandler
        // gets a message, this method runs again and draws type 1 if the flag then reads true.
        if (!complete) {
            showLoading();
            ((TrendController) controller).downloadWeight( getActivity(), app.getUser_id(), app.getRole_id());
        } else {
            refreshWeightFatMuscleTrendContent(1);
        }
	}

	/**
	 * 设置选项卡样式
	 * 
	 * @param isCheck
	 *            是否是选中
	 */
	private void setTabTextViewStyle(TextView tv_view,TextView line,boolean isCheck) {
		// The selected tab gets 20sp text and a visible underline; the others get 14sp and a
		// hidden underline.
		if (isCheck) {
			tv_view.setTextSize(20);
			line.setVisibility(View.VISIBLE);
		} else {
			tv_view.setTextSize(14);
			line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case acts only when its id differs from currentCheckId, so tapping the current
		// tab neither redraws nor records. Because currentCheckId starts at -1, the first tap on
		// the weight tab still redraws.
		int id = v.getId();
		switch (id) {
		
		case R.id.trend_text:
			if (currentCheckId != v.getId()) {
				currentCheckId = v.getId();
				refreshWeightFatMuscleTrendContent(1);
				record(240001);
				setTabTextViewStyle(body_trend,trend_bottom_navigation, true);
				setTabTextViewStyle(step_count,step_bottom_navigation, false);
				setTabTextViewStyle(body_circumference,body_circumference_bottom_navigation, false);
			}
			break;
		case R.id.step_count:
			if (currentCheckId != v.getId()) {
				currentCheckId = v.getId();
				refreshWeightFatMuscleTrendContent(2);
				record(240002);
				setTabTextViewStyle(body_trend,trend_bottom_navigation, false);
				setTabTextViewStyle(step_count,step_bottom_navigation, true);
				setTabTextViewStyle(body_circumference,body_circumference_bottom_navigation, false);
			}
			break;
		case R.id.body_circumference:
			if (currentCheckId != v.getId()) {
				currentCheckId = v.getId();
				refreshWeightFatMuscleTrendContent(3);
				record(240003);
				setTabTextViewStyle(body_trend,trend_bottom_navigation, false);
				setTabTextViewStyle(step_count,step_bottom_navigation, false);
				setTabTextViewStyle(body_circumference,body_circumference_bottom_navigation, true);
			}
			break;
		// The help icon, rl_message and data_time all open the same BabyTrendExplain screen.
		case R.id.analyze_help_img:
			startActivity(new Intent(getFinalActivity(),BabyTrendExplain.class));
			break;
		case R.id.rl_message:
		case R.id.data_time:
			Intent intent = new Intent(getFinalActivity(),BabyTrendExplain.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * dialogFactory is set to null even when no dialog was showing.
	 */
	private void closeDialog(){
		if(dialogFactory!=null&&dialogFactory.isShowing()){
			dialogFactory.dismiss();
		}
		dialogFactory=null;
	}
    private AdapterNewTrendPopWindow antpw;

    private PopupWindow popupWindowNewTrend;

	private PopwindowUtils pu;

	private DialogFactory dialogFactory;
	private long currentTime;

	/**
	 * 刷新宝宝体重、身高、头围的趋势视图
	 * 
	 * @param trendType
	 *            [1:体重;2:身高;3:头围]
	 */
	private void refreshWeightFatMuscleTrendContent(int trendType) {
		// trendType is stored before the role check, so later share notifications report the type
		// most recently requested.
		this.trendType = trendType;
		if (mCurrentRole == null) {
			return;
		}

		// Points come keyed by long; valueAt walks them in ascending key order.
		LongSparseArray<NewTrendGroup.Point> trendList = BabyModel.getAllBabyDataByType(getFinalActivity(), mCurrentRole.getRole_id(), trendType);
		if(trendList != null && trendList.size() > 0){
			for (int i=0;i<trendList.size();i++){
				NewTrendGroup.Point point = trendList.valueAt(i);
				// The plotted value is rounded to one decimal place in place, changing the Point
				// objects held in the returned array.
				point.setValue(NumUtils.round(point.getValue(), 1));
				// A non-empty display string is rebuilt from getGvalue, not getValue, so the label
				// and the plotted value come from different fields.
				if(!TextUtils.isEmpty(point.getValueStr())){
					point.setValueStr(String.valueOf(NumUtils.round(point.getGvalue(), 1)));
				}
			}
		}
        // The container is emptied first so the reused layout is never added twice.
        mContainerLayout.removeAllViews();
        // hasData is true only when the list has points. trend_baby.initData may receive a null or
        // empty list.
        hasData = trendList != null && trendList.size() > 0;
        refreshShareButton();

			if (this.trendDataLayout == null) {
				trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.baby_weight_tread_layout_new, null);
                data_time = (TextView) trendDataLayout.findViewById(R.id.data_time);
                mHelpInfoImageView = (ImageView) trendDataLayout.findViewById(R.id.analyze_help_img);
                trend_baby = (BabyTrendGroup) trendDataLayout.findViewById(R.id.trend_baby);
                View rl_message = trendDataLayout.findViewById(R.id.rl_message);
                rl_message.setOnClickListener(this);
                data_time.setOnClickListener(this);
                mHelpInfoImageView.setOnClickListener(this);
			}
            mContainerLayout.addView(trendDataLayout);
			// Called even when hasData is false, so the chart receives a null or empty list.
			trend_baby.initData(trendList, mCurrentRole, trendType);

	}

	/**
	 * 获取处理分享数据的callback
	 */
	private void refreshShareButton() {
		// Nothing is sent until setCallback has been called; the third argument is always true.
		if (callback != null) {
			callback.share(hasData, trendType,true);
		}
	}

	/**
	 * 无数据时分享看板显示
	 */
	private void refreshScreenNoData() {
		refreshShareButton();
		refreshScreenNoDataOthers();
	}

	
	/**
	 * 无数据时分享看板显示
	 */
	private void refreshScreenNoDataOthers() {
		// Adds the no-data view, filling the container, without clearing it first; a caller that
		// wants it shown alone must empty mContainerLayout beforehand.
		refreshShareButton();
    	View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout, null);
    	mContainerLayout.addView(noDataView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));		
	}
    
	/**
	 * 有非拉丁角色的引导
	 *@param noDataView 
	 * */
	private void refreshNoLatin(View noDataView) {
		
		//text
		TextView tv_no_data = (TextView) noDataView.findViewById(R.id.no_data_text);
		//button
		TextView create_role_img = (TextView) noDataView.findViewById(R.id.tv_create);
		create_role_img.setVisibility(View.VISIBLE);
		create_role_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The host activity must be a MainTabActivity for this cast to succeed.
					NoLatinTips.clickAddRoleFromTrend((MainTabActivity) getFinalActivity());
			}
		});
		String tip_prefix = app.getString(R.string.nolatin_trend_content);
		String feature =app.getString(R.string.nolatin_trend_content_sub);
		// The highlighted substring must occur in the prefix text; otherwise indexOf returns -1
		// and setSpan rejects the range.
		int fIndex = tip_prefix.indexOf(feature);
		SpannableString spannable_preffix = new SpannableString(tip_prefix);
		ForegroundColorSpan span_color = new ForegroundColorSpan(Color.parseColor("#003600"));
		// Colors only the feature substring, from fIndex up to fIndex plus its length.
		spannable_preffix.setSpan(span_color, fIndex, fIndex + feature.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_no_data.setText(spannable_preffix);
		tv_no_data.setGravity(Gravity.LEFT);
	}

	@Override
	public void onDestroyView() {
		
		ElneriaLog.i("AAA","trend onDestoryView");
		
		// Resets the app's from-tool flag each time this view is torn down.
		app.setFromTool(false);
		super.onDestroyView();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 释放使用的图片
	 */
	@Override
	protected void releaseImg() {
		if (mNoDataRemindTextView != null) {
			BitmapDrawable bd = (BitmapDrawable) mNoDataRemindTextView.getBackground();
			// The background is cleared before the bitmap is recycled, so the view never draws a
			// recycled bitmap.
			mNoDataRemindTextView.setBackgroundResource(0);
			if (bd != null) {
				bd.setCallback(null);
				mNoDataRemindTextView.setBackgroundDrawable(null);
				// bm is recycled only when the text view had a background drawable.
				if (bm != null) {
					bm.recycle();
					bm = null;
				}
			}
		}
		mNoDataRemindTextView = null;
		super.releaseImg();
	}

	/**
	 * 释放变量引用
	 * 
	 */
	@Override
	protected void releaseVariable() {
		// All steps run inside one try, so an exception in any step skips every later step,
		// including unregistering the watcher and super.releaseVariable.
		try{
		mContentView = null;
		app = null;
		mCurrentRole = null;
        ((TrendController) controller).clearMessage();
		controller = null;
		mHelpInfoImageView = null;
		currentCheckId = -1;
		sex = -1;
		
		startTime = 0;
		endTime = 0;
		mNoDataRemindTextView=null;
		if(listPop!=null){
			if(!listPop.isEmpty()){
				listPop.clear();
			}
		}
		listPop=null;
		if(antpw!=null){
			antpw.release();
		}
		antpw=null;
		popupWindowNewTrend=null;
		pu = null;
		closeDialog();
		dissMissLoading();
		// Pairs with addObserver in onCreateView; without it the shared DynamicDataChange would
		// keep calling this fragment after release.
		DynamicDataChange.getInstance().deleteObserver(watcher);
		
		super.releaseVariable();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Empty override: chart time-range changes have no effect on this fragment.
	 */
	@Override
	public void changeTimeByChartView(long start_time, long end_time,int action) {
		
	}
	
	// 体重数据下载完成后刷新趋势
	private Handler mHandler = new Handler() {

		// The message's contents are ignored; every message hides loading and re-runs the load
		// decision.
		@Override
		public void handleMessage(Message msg) {
			dissMissLoading();
			initWeightTrendData();
			super.handleMessage(msg);
		}
	};
	

	/**
	 * Receives broadcasts from DynamicDataChange; only an Integer value of 7 triggers a reload.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {
		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			
			ElneriaLog.i(TAG,"NewTrendFragment update ------");
			// Locks on the fragment instance, so concurrent updates run one at a time.
			synchronized (BabyTrendFragment_New.this) {
				// Stops when there is no activity or no payload, since neither the app lookup nor
				// the reload can proceed.
				if(getFinalActivity() == null)return;
				if(data == null)return;
				// app is fetched again because releaseVariable sets it to null.
				if(app == null)
					app = AppUtil.getApp(getFinalActivity());
				if(app == null) return;
				// 7: 身体指标下载完成
				if (data instanceof Integer && Integer.parseInt(data.toString()) == 7) {
					ElneriaLog.i(TAG,"NewTrendFragment update OVERDOWNLOADBODAYINDEX ");
					dissMissLoading();
					initWeightTrendData();
				}
			}
		}
	};

	/**
	 * Empty override: pedometer popup data is not used on this screen.
	 */
	@Override
	public void handlerWalkTopPopup(PedometerDataEntity data) {
		
	}
}
