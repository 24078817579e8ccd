/*
 * Shows trend charts of the current role's body girth measurements (chest, waist, rump, thigh, arm
 * and leg columns) and a waist-to-hip summary built from the latest record. When the view is
 * created, the fragment builds a TrendModelNew for the role and either loads local data at once or
 * asks TrendController to download measurements first; MessageHandler then hides the loading view
 * and calls initData. initData restores the last chosen girth type and time range from the
 * "role_trend_habit" preferences and hands them to refreshBodyRoundTrendContent. That method
 * inflates either a no-data page or the chart layout and wires the radio buttons, date selector
 * and add buttons back to onClick. The date picker, detail and add screens return through
 * onActivityResult, which runs the refresh again. The fields lastBodyRoundType, trendTypeString
 * and lastBodyRoundStartTime/EndTime are shared by the refresh, popup, share and preference paths,
 * and saveRoleTrendHabit persists them.
 */
package com.elneria.trend.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.dynamic.BodyMeasureAdd;
import com.elneria.activity.dynamic.BodyMeasureDetailsNew;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.activity.trend.TrendAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.BodyGirthDetailsActModel;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.share.SecondShareActivity;
import com.elneria.share.ShareBodyRoundTrendActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.view.AdapterTrendPopWindow;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.CustomLinearLayout;
import com.elneria.widget.common.Loading_View;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements IUpdateDate so that the TrendGroup chart, once given this fragment through
 * setCallback, can report zoom and scroll ranges back through changeTimeByChartView.
 */
public class TrendBodyRoundFragment_New extends ElneriaFragment implements IUpdateDate,View.OnClickListener{

	/**
	 * Static, so every instance shares it; onCreateView sets it to whether the role has a positive
	 * start time for "weight" data.
	 */
	public static boolean hasWeight = true;
	private Activity activity;
	private ElneriaApplication app;
	private View mContentView,trendDataLayout,trendNoDataLayout;
    private LinearLayout mNoDataLayout,llMin,llMax;
	private TextView mTrendDateTextView,mNoDataRemindTextView,bt,share_celiang,tvToToday,shareTextView,yaotun_percent,yaotun_state,body_advise;
	private RadioButton mXiongRBtn,mYaoRBtn,mTunRBtn,mTuiRBtn,mShangBiRBtn,mXiaoTuiRBtn;
	private TrendView trendView;
	private PopupWindow popupWindowNewTrend;
	private PopwindowUtils pu;
	private ViewGroup share_bottom;
	private RelativeLayout share_top,mTrendDateLayout,period_layout,bottom_yaotunbi_layout;
	private TrendGroup trendGroup;
	private CustomLinearLayout mContainerLayout;
	private IShare callback;
	/**
	 * Raw list of rows shown in the date popup; in the body-round path its elements are
	 * BodyMeasureEntity, which editSuccessRefreshlist casts them to.
	 */
	private List listPop;
	private AdapterTrendPopWindow antpw;
	private TrendModelNew trendMode;
	/**
	 * Stays true until the user taps a girth radio button; the statistics calls receive it to tell
	 * the default view from a chosen one.
	 */
	private boolean defaultTrend = true;
	private boolean defaultTime = true;
	/**
	 * lastTrendType starts at 1, but every body-round data fetch sets it to 5, which popWindow
	 * uses to pick its query. selectPeriod is -1 until initData sets it to 5 on a first visit, and
	 * popWindow treats both values as the whole day.
	 */
	private int currentBodyRoundCheckId = -1,sex = -1,selectPeriod = -1,lastTrendType = 1,lastBodyRoundType = 0;
	private RoleEntity mCurrentRole;
	private Loading_View loading_view;
	private Bitmap bm;
	//当前时间
	private long currentTime;
	private BaseController controller;
	private MessageHandler mHandler;
	private boolean hasData = false;
	//上次体圈开始日期
	private long lastBodyRoundStartTime,lastBodyRoundEndTime;
	private String trendTypeString;
	/**
	 * Column names in the order getDefaultBodyRoundTrendEntity and getMeasurDataByType try them;
	 * the first column with data wins.
	 */
	private String[] array = new String[]{"chest_measure", "waist_measure",
			"rump_measure", "thigh_measure", "arm_measure",
			"leg_measure"};
	/**
	 * flagDelete is true only during a refresh that follows a deletion made while the popup was
	 * open; it makes an empty range return null instead of the default data. flagChange becomes
	 * true after any edit or delete and is read through isChange.
	 */
	private boolean flagDelete,flagChange;
	private ImageView trend_stage;
    /**
     * Read from the "isFromMyBody" argument; it decides whether the add button or the waist-to-hip
     * layout is shown beside the chart.
     */
    private boolean ifFromMyBodyRound;
  //体型对比的View
    private Button add_circumference_btn,add_body_round_btn;
    private BodyMeasureEntity lastMeasureEntity;
    private BodyGirthDetailsActModel model;
	@Override
	public Activity getFinalActivity() {
		Activity finalActivity = getActivity();
		if(finalActivity == null){
			finalActivity = this.activity;
		}
		return finalActivity;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The share callback is set only when the host is TrendAct; with any other host,
		// refreshShareButton does nothing.
		if(activity instanceof TrendAct)
			callback = (IShare) activity;
		if(getArguments() != null)
			ifFromMyBodyRound = getArguments().getBoolean("isFromMyBody", false);
	}

	private MyHandler mSharehandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSharehandler routes messages with what == 1 to handlerShare through a weak reference.
		mSharehandler=new MyHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		ElneriaLog.i("AAA", "trend onCreateView");
		// Inflated with attachToRoot false; the fragment manager attaches the returned view.
		mContentView=paramLayoutInflater.inflate(R.layout.fragment_trend_body_round, paramViewGroup, false);
		app = AppUtil.getApp(getActivity());
		mHandler=new MessageHandler(this);
		mCurrentRole=app.getCurrentRole();
		// The model is built with "weight", but every body-round query here passes its own column
		// name.
		trendMode = new TrendModelNew(getActivity(), mCurrentRole.getRole_id(),"weight");
		currentTime = System.currentTimeMillis();
		hasWeight = OperationDB_BodyIndexNew.selectStartTime(getFinalActivity(), mCurrentRole.getRole_id(),"weight", 5) > 0;
		sex=mCurrentRole.getSex();

		// initViews must run before initController, because the download path shows loading_view
		// and initData adds views to mContainerLayout.
		initViews();
		initController();
		
		//注册接收更新目标数量的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.setting.change_goal_step");
		filter.addAction("com.elneria.setting.change_goal_weight");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		// Registered on each view creation and unregistered in onDestroyView, so each registration
		// has a matching unregister.
		getFinalActivity().registerReceiver(mReceiver, filter);
		return mContentView;
	}
	private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.elneria.setting.change_goal_step".equals(action) || "com.elneria.setting.change_goal_weight".equals(action)){
			}else if("com.elneria.setting.updateRoleMessage".equals(action)){
			}
		}
	};
	
	/**
	 * 初始化控件
	 */
	public void initViews() {

		loading_view = (Loading_View) mContentView.findViewById(R.id.loading_layout);
		mContainerLayout = (CustomLinearLayout) mContentView.findViewById(R.id.body_container);
	}

	/**
	 * 初始化控制器
	 */
	private void initController() {
		// The controller posts its download result to mHandler, which triggers initData through
		// MessageHandler.
		controller = new TrendController(getActivity(), mHandler);
		initBodyRoundTrendData();
	}
	/**
	 * 获取体圈趋势数据
	 */
	private void initBodyRoundTrendData() {
		SharedPreferences preferences = getActivity().getSharedPreferences("is_download_complete", Context.MODE_PRIVATE);
		int isDownloadBodyMeasureComplte = preferences.getInt("is_download_bodymeasure_complete" + app.getRole_id(), -1);
		switch (isDownloadBodyMeasureComplte) {
		case 0:
			initData(getFinalActivity());
			break;
		default:
			if (NetWorkUtils.isNetworkConnected(getActivity()) && controller != null) {
				loading_view.setVisibility(View.VISIBLE);
				((TrendController) controller).downloadBodyMeasure(getActivity(), app.getUser_id(), app.getRole_id());
			}else{
				initData(getFinalActivity());
			}
			break;
		}
	}
	
	/**
	 * On a first visit, or after a role switch, selectPeriod becomes 5 and waist type 10 loads
	 * with range -1/-1, so getBodyRoundTrendData returns default data. Otherwise the saved type
	 * and range are restored. isNotRoleTrendHabit may zero the saved range before those reads
	 * happen.
	 */
	public void initData(Context context) {
		if (isNotRoleTrendHabit(context)) {
			selectPeriod = 5;
				refreshBodyRoundTrendContent(10, -1, -1);
		} else {
			lastTrendType = 5;
				// The values are unboxed from Integer and Long, so the preference helper must
				// return a non-null value for these keys.
				lastBodyRoundType = (Integer) SharedPreferenceUtils.getValue(
						context, "role_trend_habit",
						"last_body_round_type", Integer.class);
				lastBodyRoundStartTime = (Long) SharedPreferenceUtils.getValue(
						context, "role_trend_habit",
						"last_body_round_start_time",
						Long.class);
				lastBodyRoundEndTime = (Long) SharedPreferenceUtils
						.getValue(context,
								"role_trend_habit",
								"last_body_round_end_time",
								Long.class);
				refreshBodyRoundTrendContent(lastBodyRoundType,
						lastBodyRoundStartTime, lastBodyRoundEndTime);
		}
		// Sends the statistics event for whatever lastBodyRoundType holds after the refresh.
		enterTrendStatistics();
	}
	/**
	 * 判断用户是否进入过趋势详情。
	 */
	private boolean isNotRoleTrendHabit(Context context) {
		long habitRoleId = (Long) SharedPreferenceUtils.getValue(context,
				"role_trend_habit",
				"role_id", Long.class);
		if (habitRoleId > 0) {
			if (mCurrentRole.getRole_id() != habitRoleId) {
				return true;

			} else {
				long loginTime = (Long) SharedPreferenceUtils.getValue(
						context, "role_analyze_habit",
						"time", Long.class);
				long daysBetween = DateUtils
						.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
								currentTime, loginTime);
				if (daysBetween > 0) {
					resetData();
				}
				return false;
			}
		} else {
			return true;
		}
	}
	/**
	 * 重置体围趋势记录时间段
	 */
	private void resetData() {
		SharedPreferenceUtils.putValue(getActivity(),
				"role_trend_habit",
				"start_time", 0L);

		SharedPreferenceUtils.putValue(getActivity(),
				"role_trend_habit", "end_time",
				0L);

		SharedPreferenceUtils.putValue(getActivity(),
				"role_trend_habit",
				"last_body_round_start_time", 0L);

		SharedPreferenceUtils.putValue(getActivity(),
				"role_trend_habit", "last_body_round_end_time",
				0L);
	}
	@Override
	public void onResume() {
		if(trendGroup != null){
			// Sets the chart's moving flag on each resume; chart views exist only after a refresh
			// has inflated the chart layout.
			trendGroup.setMovingFlag(true);
		}
		super.onResume();
	}
	
	/**
	 * Only the six girth codes send an event; any other value of lastBodyRoundType sends nothing.
	 */
	private void enterTrendStatistics() {
		switch (lastBodyRoundType) {
		case 9:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.bm_xiongwei));
			break;
		case 10:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.bm_yaowei));
			break;
		case 11:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.bm_tunwei));
			break;
		case 12:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.bm_datuiwei));
			break;
		case 16:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.bm_shangbiwei));
			break;
		case 17:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.bm_xiaotuiwei));
			break;
		}
	}

	@Override
	@SuppressWarnings("ResourceType")
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
            // The no-data button and both add buttons share the login check, which may open the
            // add screen.
            case R.id.bt: case R.id.add_body_round_btn: case R.id.add_circumference_btn:
                checkState();
                break;
            case R.id.totoday:
                if (trendGroup != null) {
                    if(trendGroup.getLlMax()!=null)
                    trendGroup.getLlMax().setAlpha(0.0F);
                    if(trendGroup.getLlMin()!=null)
                    trendGroup.getLlMin().setAlpha(0.0F);
                    tvToToday.setVisibility(View.GONE);
                    trendGroup.goToToday();
                }
                break;
            case R.id.trend_date_layout:
                // trend_stage is hidden whenever the current type has no chart data, so the date
                // picker opens only when a chart is shown.
                if (!trend_stage.isShown()) {
                    return;
                }
                if(trendGroup.getLlMax()!=null)
                trendGroup.getLlMax().setAlpha(0.0F);
                if(trendGroup.getLlMin()!=null)
                trendGroup.getLlMin().setAlpha(0.0F);
                StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(),
                        40000,
                        40122,
                        1, "");
                Intent intent = new Intent(getActivity(), DateSelectActivity.class);
                intent.putExtra("parentType", "trend");
                intent.putExtra("type", trendTypeString);
                // Request code 18 comes back to onActivityResult and, with RESULT_OK, goes to
                // refreshTrendData.
                startActivityForResult(intent, 18);
                getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                break;
            case R.id.current_compare_content:
                // Opens the latest measurement loaded by initBodyTypeData, with position 0 and no
                // second index.
                goBodyMeasureDetail(lastMeasureEntity, 0,-1);
                break;
            case R.id.radio_xiong:
                defaultTrend = false;
                lastBodyRoundType = 9;
                enterTrendStatistics();
                trendTypeString = "chest_measure";
                if (currentBodyRoundCheckId != id) {
                    currentBodyRoundCheckId = id;
                    refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
                }
                break;
            case R.id.radio_yao:
                defaultTrend = false;
                trendTypeString = "waist_measure";
                lastBodyRoundType = 10;
                enterTrendStatistics();
                if (currentBodyRoundCheckId != id) {
                    currentBodyRoundCheckId = id;
                    refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
                }
                break;
            case R.id.radio_tun:
                defaultTrend = false;
                trendTypeString = "rump_measure";
                lastBodyRoundType = 11;
                enterTrendStatistics();
                if (currentBodyRoundCheckId != id) {
                    currentBodyRoundCheckId = id;
                    refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
                }
                break;
            case R.id.radio_tui:
                defaultTrend = false;
                lastBodyRoundType = 12;
                enterTrendStatistics();
                trendTypeString = "thigh_measure";
                if (currentBodyRoundCheckId != id) {
                    currentBodyRoundCheckId = id;
                    refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
                }
                break;
            case R.id.radio_shangbi:
                defaultTrend = false;
                lastBodyRoundType = 16;
                enterTrendStatistics();
                trendTypeString = "arm_measure";
                if (currentBodyRoundCheckId != id) {
                    currentBodyRoundCheckId = id;
                    refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
                }
                break;
            case R.id.radio_xiaotui:
                defaultTrend = false;
                lastBodyRoundType = 17;
                enterTrendStatistics();
                trendTypeString = "leg_measure";
                if (currentBodyRoundCheckId != id) {
                    currentBodyRoundCheckId = id;
                    refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
                }
                break;
        }
	}
    
    /**
     * Opens BodyMeasureAdd only for the first group of login states and only when
     * LoginServer.isNRole() is false; every other listed state shows the login dialog instead.
     * States not listed do nothing.
     */
    public void checkState(){
    	if (app != null) {
    		LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
    		switch (state) {
    		case FREE2ROLE:
    		case USER2USER:
    		case VISITOR2USER:
    			if (LoginServer.isNRole()) {
    				showBottomDialog();
    			} else {
    				goTrendActivity();
    			}
    			break;
    		case FREE2NOTROLE:
    		case USER2VISITOR:
    		case VISTOR2VISITOR:
    			showBottomDialog();
    			break;
    		}
    	}
    }
	public void goTrendActivity(){
		if(null != getActivity()){
			Intent intent = new Intent();
			intent.setClass(getActivity(), BodyMeasureAdd.class);
			intent.putExtra("entrance", "体围趋势页面");
			// Request code 3 makes onActivityResult refresh the chart and send change 33 whatever
			// the result code.
			startActivityForResult(intent, 3);
		}
	}
	/**
	 * The positive button dismisses the dialog and calls LoginServer.startBody; the negative
	 * button only dismisses it. The dialog lives in a local variable, not in the dialogFactory
	 * field.
	 */
	public void showBottomDialog(){
		SpannableString span =new SpannableString(getString(R.string.bottom_text_trend));
		DialogFactory dialogFactory=new DialogFactory(getFinalActivity(),R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, span, "#00AFF0", getString(R.string.continue_share),getString(R.string.body_measure_cancel));
		dialogFactory.setPositiveButton((dialog,which)->{
			dialogFactory.dismiss();
			LoginServer.startBody(getFinalActivity());
		});
		dialogFactory.setNegativeButton((dialog,which)->{dialogFactory.dismiss();});
		dialogFactory.show();
	}
    /**
     * 关闭dialog
     */
    private void closeDialog() {
    	if (dialogFactory != null && dialogFactory.isShowing()) {
    		dialogFactory.dismiss();
		}
    	dialogFactory = null;
    }
    private DialogFactory dialogFactory;
    
    /**
     * Besides returning data, it records the type in lastBodyRoundType, sets lastTrendType to 5
     * and maps the code to a column name; unknown codes fall back to "chest_measure". With a
     * positive start, it queries that range. An empty result returns null when flagDelete is set
     * and otherwise falls back to the column's default data. For example, type 11 with start 0
     * returns the default "rump_measure" data.
     */
    private TrendEntity getBodyRoundTrendData(int bodyRoundType, long startTime, long endTime) {
    	// 保存当前体围趋势
    	this.lastBodyRoundType = bodyRoundType;
    	this.lastTrendType = 5;

    	switch (lastBodyRoundType) {
        case 9:
            trendTypeString = "chest_measure";
            break;
        case 10:
            trendTypeString = "waist_measure";
            break;
        case 11:
            trendTypeString = "rump_measure";
            break;
        case 12:
            trendTypeString = "thigh_measure";
            break;
        case 16:
            trendTypeString = "arm_measure";
            break;
        case 17:
            trendTypeString = "leg_measure";
            break;
        default:
            trendTypeString = "chest_measure";
            break;
        }

    	TrendEntity data = null;
    	if (startTime > 0) {
    		data =  trendMode.getMeasurDataByType(startTime, endTime,trendTypeString);
    		if (data == null) {
				if (flagDelete) {
					return null;
				}
				data = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
			}
		} else {
			data = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
		}
        return data;
    }

    
    /**
     * Applies the same state updates and code-to-column mapping as getBodyRoundTrendData, but
     * returns the raw rows for the range from OperationDB_BodyMeasure.
     */
    private List getBodyRoundTrendDataList(int bodyRoundType, long startTime, long endTime) {
    	// 保存当前体围趋势
    	this.lastBodyRoundType = bodyRoundType;
    	this.lastTrendType = 5;

    	switch (lastBodyRoundType) {
        case 9:
        	trendTypeString = "chest_measure";
            break;
        case 10:
        	trendTypeString = "waist_measure";
            break;
        case 11:
        	trendTypeString = "rump_measure";
            break;
        case 12:
        	trendTypeString = "thigh_measure";
            break;
        case 16:
        	trendTypeString = "arm_measure";
            break;
        case 17:
        	trendTypeString = "leg_measure";
            break;
        default:
        	trendTypeString = "chest_measure";
            break;
        }

    	return OperationDB_BodyMeasure.getMeasurDataValue(getActivity(),
				mCurrentRole.getRole_id(), startTime, endTime, trendTypeString);
    }

	/**
	 * Ignores its range arguments; it is true only when none of the six columns has any default
	 * data.
	 */
	private boolean bodyRoundDataIsNull(long startTime, long endTime) {
		return getDefaultBodyRoundTrendEntity() == null;
	}

    /**
     * Tries each column in array order and returns the first non-null default entity, or null when
     * all six are empty.
     */
    private TrendEntity getDefaultBodyRoundTrendEntity() {
    	TrendEntity entity = null;
    	for (String string : array) {
    		entity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), string);
    		if ( entity != null) {
    			return entity;
    		}
		}
    	return entity;
    }
    
    /**
     * Same column order, but it queries the given range instead of the default data.
     */
    private TrendEntity getMeasurDataByType(long startTime, long endTime) {
    	TrendEntity trendEntity = null;
    	for (String string : array) {
    		trendEntity = trendMode.getMeasurDataByType(startTime, endTime,string);
    		if ( trendEntity != null) {
    			return trendEntity;
    		}
		}
    	return trendEntity;
    }

    private void refreshScreenNoData(int type) {
    	refreshScreenNoDataOthers(type);
    }
	/**
	 * Updates the share state before building the page. The caller has already cleared the
	 * container, so this no-data layout becomes its only child, and its button goes through
	 * onClick to checkState.
	 */
	private void refreshScreenNoDataOthers(int type) {
		refreshShareButton();
		
		trendNoDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout_new, null);
		TextView bt = (TextView) trendNoDataLayout.findViewById(R.id.bt);
		setButtonBg(bt);
		bt.setVisibility(View.VISIBLE);
		bt.setOnClickListener(this);
		mContainerLayout.addView(trendNoDataLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}

    /**
     * Reports hasData to the host, so callers set hasData before calling this.
     */
    private void refreshShareButton() {
		 if (callback != null) {
			 callback.share(hasData,5);
		}
	}
    
	/**
	 * Has three outcomes. If no column has any data, it shows the no-data page. If flagDelete is
	 * set and the current range is now empty, it updates the existing chart views in place and
	 * returns early, which skips initBodyTypeData. In every other case it rebuilds the chart
	 * layout. A code of 0 is treated as waist (10).
	 */
	private void refreshBodyRoundTrendContent(int mIndicator, long startTime, long endTime) {
		TrendEntity trendData = null;
		TrendEntity newTrendData = null;
		if (mIndicator == 0) {
			mIndicator = 10;
			lastBodyRoundType = 10;
		}
		trendData = getBodyRoundTrendData(mIndicator, startTime, endTime);
		// The preferences are saved right after the fetch, so the stored type matches the query
		// even when the screen ends up empty.
		saveRoleTrendHabit(getActivity());
		if (bodyRoundDataIsNull(startTime, endTime)) {
			hasData = false;
			mContainerLayout.removeAllViews();
			refreshScreenNoData(5);
		} else if (trendData == null && flagDelete) {
			// This branch reuses trend_stage and the chart views inflated by an earlier rebuild.
			newTrendData = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(),trendTypeString);
			if (newTrendData != null) {
				trend_stage.setVisibility(View.VISIBLE);
				showDimensionNoDataView(startTime, endTime);
			} else {
				trend_stage.setVisibility(View.GONE);
				oneDimensionHasNotData(0,0);
			}
			flagDelete = false;
			return;
		} else {
			mContainerLayout.removeAllViews();
			// The layout is inflated again on every rebuild, so each view field points at new
			// views and the listeners are attached again.
			View contentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.body_round_tread_layout_new, null);
			mTrendDateLayout = (RelativeLayout) contentLayout.findViewById(R.id.trend_date_layout);
			period_layout=(RelativeLayout)contentLayout.findViewById(R.id.period_layout);
			period_layout.setVisibility(View.GONE);
			mTrendDateTextView = (TextView) contentLayout.findViewById(R.id.trend_date_text);

			trend_stage=(ImageView)contentLayout.findViewById(R.id.trend_stage);
			mXiongRBtn = (RadioButton) contentLayout.findViewById(R.id.radio_xiong);
			mYaoRBtn = (RadioButton) contentLayout.findViewById(R.id.radio_yao);
			mTunRBtn = (RadioButton) contentLayout.findViewById(R.id.radio_tun);
			mTuiRBtn = (RadioButton) contentLayout.findViewById(R.id.radio_tui);
			mShangBiRBtn = (RadioButton) contentLayout.findViewById(R.id.radio_shangbi);
			mXiaoTuiRBtn = (RadioButton) contentLayout.findViewById(R.id.radio_xiaotui);
			
			mNoDataLayout = (LinearLayout) contentLayout.findViewById(R.id.no_data_layout);
			mNoDataRemindTextView = (TextView)contentLayout. findViewById(R.id.no_data_text);

			bt = (TextView) contentLayout.findViewById(R.id.bt);
			setButtonBg(bt);
			bt.setOnClickListener(this);
			trendGroup = (TrendGroup) contentLayout.findViewById(R.id.trendgroup);
			trendView=(TrendView) contentLayout.findViewById(R.id.trendview);
			
			 llMax = (LinearLayout) contentLayout.findViewById(R.id.max);
			 llMin = (LinearLayout) contentLayout.findViewById(R.id.min);
			 
			 //体型对比的View
			 add_circumference_btn = (Button) contentLayout.findViewById(R.id.add_circumference_btn);
			 add_body_round_btn = (Button) contentLayout.findViewById(R.id.add_body_round_btn);
			 bottom_yaotunbi_layout = (RelativeLayout) contentLayout.findViewById(R.id.bottom_yaotunbi_layout);
			 yaotun_percent = (TextView) contentLayout.findViewById(R.id.current_compare);
			 yaotun_state = (TextView) contentLayout.findViewById(R.id.current_compare_state);
			 body_advise = (TextView) contentLayout.findViewById(R.id.current_compare_content);
			 ModUtils.setTypeface(getFinalActivity(), yaotun_percent, "bold.otf");
			 body_advise.setOnClickListener(this);
			 add_circumference_btn.setOnClickListener(this);
			 add_body_round_btn.setOnClickListener(this);
			 
			trendGroup.setCallback(this);
			// Also updates currentBodyRoundCheckId, which stops a tap on the already selected
			// radio from reloading.
			setBodyRoundRadionChecked(lastBodyRoundType);
			
			mTrendDateLayout.setOnClickListener(this);
			mXiongRBtn.setOnClickListener(this);
			mYaoRBtn.setOnClickListener(this);
			mTunRBtn.setOnClickListener(this);
			mTuiRBtn.setOnClickListener(this);
			mShangBiRBtn.setOnClickListener(this);
			mXiaoTuiRBtn.setOnClickListener(this);
			
			mContainerLayout.addView(contentLayout);
			
			if (trendData != null) {
				List<TrendValue> tredData = trendData.getTredData();
				if (tredData != null && tredData.isEmpty() == false) {
					// With data present, the entity's own range replaces the stored range, and the
					// next saveRoleTrendHabit call persists it.
					hasData = true;
					refreshShareButton();
					mTrendDateTextView.setVisibility(View.VISIBLE);
					trend_stage.setVisibility(View.VISIBLE);

					// Shows the add button when the screen was opened from the body page, and the
					// waist-to-hip block otherwise; oneDimensionHasNotData hides the same one.
					if(ifFromMyBodyRound){
						add_body_round_btn.setVisibility(View.VISIBLE);
					}else{
						bottom_yaotunbi_layout.setVisibility(View.VISIBLE);
					}
					
					mNoDataLayout.setVisibility(View.GONE);
					mNoDataRemindTextView.setVisibility(View.GONE);
					bt.setVisibility(View.GONE);
					trendGroup.setVisibility(View.VISIBLE);
					lastBodyRoundStartTime = trendData.getStartTime();
					lastBodyRoundEndTime = trendData.getEndTime();
										
					mTrendDateTextView.setText(DateUtils.getPeriodTime(lastBodyRoundStartTime, lastBodyRoundEndTime));
				
					trendGroup.setFragment(this);
					trendGroup.setMaxMinViews(llMax,llMin);
					trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
					trendGroup.setDate(mCurrentRole, trendData, mIndicator,
							-1,trendView, false);
					//添加max、min点的监听事件
					trendGroup.addShowMinAndMaxListenering();
				} else {
					trend_stage.setVisibility(View.GONE);
					oneDimensionHasNotData(startTime,endTime);
				}
			} else {
				trend_stage.setVisibility(View.GONE);
				oneDimensionHasNotData(0,0);
			}
		}
		//设置体型对比控件上的内容...
		initBodyTypeData();
	}

	
	private void initBodyTypeData(){
		// Reads the newest measurement for the role; when there is none, the waist-to-hip views
		// keep their current text.
		lastMeasureEntity = OperationDB_BodyMeasure.queryLastBodyMeasure(getFinalActivity(), app.getRoleId());
		if (lastMeasureEntity == null )return;
		model = new BodyGirthDetailsActModel(getFinalActivity(), app.getCurrentRole(), app.getTodayBody(), lastMeasureEntity);
		//腰臀比
		if (model.getWhrValue() == -1) {
			yaotun_percent.setText(String.format(getString(R.string.body_measure_info), "--"));
			yaotun_state.setVisibility(View.GONE);
		} else {
			yaotun_percent.setText(String.format(getString(R.string.body_measure_info), "" + model.getWhrValue()));
			if (model.getWhrValue() <= model.getWhrArray()[0]) {
				yaotun_state.setBackgroundResource(R.drawable.shape_weight_standard_bg);
				yaotun_state.setText(getString(R.string.weight_info1));
			} else if (model.getWhrValue() > model.getWhrArray()[0]
					&& model.getWhrValue() <= model.getWhrArray()[1]) {
				yaotun_state.setBackgroundResource(R.drawable.shape_weight_careful_bg);
				yaotun_state.setText(getString(R.string.weight_info2));
			} else {
				yaotun_state.setBackgroundResource(R.drawable.shape_weight_danger_bg);
				yaotun_state.setText(getString(R.string.body_measure_info4));
			}
		}
		
		//建议信息
		if (model.getWhrValue() == -1) {
			body_advise.setText(getString(R.string.body_measure_info3));
		}
		if(!TextUtils.isEmpty(model.getWaistComparHipMessage())){
			body_advise.setText(model.getWaistComparHipMessage());
		}
	}
	
	/**
     *一个维度无数据
     */
	private void showDimensionNoDataView(long startTime,long endTime) {
		
		
		hasData = false;
		refreshShareButton();
		
		if (startTime == 0) {
			mTrendDateTextView.setVisibility(View.GONE);
		} else {
			mTrendDateTextView.setVisibility(View.VISIBLE);
			mTrendDateTextView.setText(DateUtils.getPeriodTime(startTime, endTime));
		}
		trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
		trendGroup.clearData();
	}

    
    /**
	    *一个维度无数据
	   */
	private void oneDimensionHasNotData(long startTime,long endTime) {
        
    	
    	hasData = false;
		refreshShareButton();
        
		trendGroup.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.VISIBLE);
		mNoDataRemindTextView.setVisibility(View.VISIBLE);
		bt.setVisibility(View.VISIBLE);
		
		if(ifFromMyBodyRound ){
			add_body_round_btn.setVisibility(View.GONE);
		}else{
			bottom_yaotunbi_layout.setVisibility(View.GONE);
		}
		changeBodyRoundNoDataText();
		mTrendDateTextView.setVisibility(View.GONE);
    }

    /**
     * A role sex of 0 selects the first drawable of each pair and any other value selects the
     * second. An unknown type code leaves the drawable unchanged and formats the message with an
     * empty string.
     */
    private void changeBodyRoundNoDataText() {
		String string = "";
		switch (lastBodyRoundType) {
		case 9:
			string = getString(R.string.chest_round_str);
			if (app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.xiong_woman_no_data, 0, 0);
			} else {
				mNoDataRemindTextView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.xiong_man_no_data, 0, 0);
			}
			break;
		case 10:
			string = getString(R.string.waist_round_str);
			if (app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.yao_woman_no_data, 0, 0);
			} else {
				mNoDataRemindTextView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.yao_man_no_data, 0, 0);
			}
			break;
		case 11:
			string = getString(R.string.hip_round_str);
			if (app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.tun_woman_no_data, 0, 0);
			} else {
				mNoDataRemindTextView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.tun_man_no_data, 0, 0);
			}
			break;
		case 12:
			string = getString(R.string.leg_round_str);
			if (app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.tui_woman_no_data, 0, 0);
			} else {
				mNoDataRemindTextView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.tui_man_no_data, 0, 0);
			}
			break;
		case 16:
			string = getString(R.string.arm_round_str);
			if (app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.shangbi_woman_no_data, 0, 0);
			} else {
				mNoDataRemindTextView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.shangbi_man_no_data, 0, 0);
			}
			break;
		case 17:
			string = getString(R.string.small_round_str);
			if (app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.xiaotui_woman_no_data, 0, 0);
			} else {
				mNoDataRemindTextView
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.xiaotui_man_no_data, 0, 0);
			}
			break;

		default:
			break;
		}
		mNoDataRemindTextView.setText(getString(R.string.body_round_trend_no_data,string));
    }

    //设置体围单选按钮选择状态
    private void setBodyRoundRadionChecked(int bodyRoundType) {
    	switch (bodyRoundType) {
        case 9:
        	mXiongRBtn.setChecked(true);
        	currentBodyRoundCheckId = R.id.radio_xiong;
            break;
        case 10:
        	mYaoRBtn.setChecked(true);
        	currentBodyRoundCheckId = R.id.radio_yao;
            break;
        case 11:
        	mTunRBtn.setChecked(true);
        	currentBodyRoundCheckId = R.id.radio_tun;
            break;
        case 12:
        	mTuiRBtn.setChecked(true);
        	currentBodyRoundCheckId = R.id.radio_tui;
            break;
        case 16:
        	mShangBiRBtn.setChecked(true);
        	currentBodyRoundCheckId = R.id.radio_shangbi;
            break;

        case 17:
        	mXiaoTuiRBtn.setChecked(true);
        	currentBodyRoundCheckId = R.id.radio_xiaotui;
        	break;
        }
    }

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 18) {
			if (resultCode == Activity.RESULT_OK) {
				refreshTrendData(data);
			}
		} else if (requestCode == 13){
			if (resultCode == 15){
				flagChange = true;
				deleteSuccessRefreshList(data);
				// Change 33 is sent after a deletion only when the detail page sets "deleteLast".
				if(data.getBooleanExtra("deleteLast",false))
					DynamicDataChange.getInstance().notifyDataChange(33);
			}else if (resultCode == 5){
				flagChange = true;
				editSuccessRefreshlist(data);
			}
		}else if(requestCode == 3){
			refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			DynamicDataChange.getInstance().notifyDataChange(33);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The position defaults to 0. The popup list changes only while the popup is showing, and only
	 * then is flagDelete set, which lets the refresh keep the chart views when the range turns
	 * empty. The flag is cleared after the refresh so later refreshes fall back to default data
	 * again.
	 */
	private void deleteSuccessRefreshList(Intent data){
		int position = data.getIntExtra("position", 0);
		if(popupWindowNewTrend != null && popupWindowNewTrend.isShowing()){
			if(antpw != null){
				listPop.remove(position);
				antpw.notifyDataSetChanged();
			}
			if (listPop.isEmpty()) {//list为空时,关闭popupWindow
				popupWindowNewTrend.dismiss();
			}else{
				pu.setPopTitleValue(popupWindowNewTrend.getContentView(), listPop, lastTrendType,lastBodyRoundType);
			}
			flagDelete = true;
		}
		refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
		flagDelete = false;
	}
	
	/**
	 * Copies all six girth values from the returned entity into the popup row so the adapter shows
	 * them. A row whose value for the current type is now 0 is removed, and the popup closes when
	 * no rows are left. An edit at position 0 also sends change 33.
	 */
	private void editSuccessRefreshlist(Intent data){

		int position=data.getIntExtra("position", -1);
		if(popupWindowNewTrend != null && popupWindowNewTrend.isShowing()){
			BodyMeasureEntity entity =(BodyMeasureEntity) data.getSerializableExtra("BodyMeasureEntity");
			if(null != listPop && position != -1 && position <= listPop.size()-1){
				BodyMeasureEntity bodyMeasureEntity= (BodyMeasureEntity) listPop.get(position);
				bodyMeasureEntity.setChest_measure(entity.getChest_measure());
				bodyMeasureEntity.setWaist_measure(entity.getWaist_measure());
				bodyMeasureEntity.setThigh_measure(entity.getThigh_measure());
				bodyMeasureEntity.setRump_measure(entity.getRump_measure());
				bodyMeasureEntity.setArm_measure(entity.getArm_measure());
				bodyMeasureEntity.setLeg_measure(entity.getLeg_measure());
			}
			if (antpw != null) {
				antpw.notifyDataSetChanged();
			}
			if(((BodyMeasureEntity)listPop.get(position)).getMeasureData(lastBodyRoundType)==0){
				listPop.remove(position);
			}
			if(listPop.size()>0){
				pu.setPopTitleValue(popupWindowNewTrend.getContentView(), listPop, lastTrendType,lastBodyRoundType);
			}else{
				popupWindowNewTrend.dismiss();
			}
		}
		if(position==0)
		DynamicDataChange.getInstance().notifyDataChange(33);
		refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
	}

	public boolean isChange() {
		return flagChange;
	}

	/**
	 * If the picked range equals the current one, it only sends a statistic with flag 1 and
	 * returns without saving. Otherwise it stores the new range, queries the current column and
	 * updates the chart in place; trendGroup.setType(10001) is called only when the result has 8
	 * or more points. The habit is saved at the end even when the query returns null.
	 */
	private void refreshTrendData(Intent data) {
		if (data != null) {
			if (lastBodyRoundStartTime == data.getLongExtra("startTime", 0)
					&& lastBodyRoundEndTime == data.getLongExtra("endTime", 0)) {
				
				SuperPropertiesUtils.staticsTrendAdjustTime(getString(R.string.modify_time_stage), defaultTrend,
						1,""+ lastBodyRoundStartTime, ""+ lastBodyRoundEndTime,getString(R.string.body_round));
				return;
			}

			int flag = data.getIntExtra("date", 1);
			lastBodyRoundStartTime = data.getLongExtra("startTime", 0);
			lastBodyRoundEndTime = data.getLongExtra("endTime", 0);
			
			SuperPropertiesUtils.staticsTrendAdjustTime(getString(R.string.modify_time_stage), defaultTrend,
					flag,""+ lastBodyRoundStartTime, ""+ lastBodyRoundEndTime,getString(R.string.body_round));
			TrendEntity entity = trendMode.getMeasurDataByType(lastBodyRoundStartTime, lastBodyRoundEndTime, trendTypeString);
			
			mTrendDateTextView.setText(DateUtils.getPeriodTime(lastBodyRoundStartTime, lastBodyRoundEndTime));
			
			trendGroup.setMaxMinValues(trendMode, trendTypeString,selectPeriod);
			if(entity!=null&&entity.getTredData().size() >=8){
				trendGroup.setType(10001);
			}
			trendGroup.setDate(mCurrentRole, entity, lastBodyRoundType, -1,trendView, false);
			defaultTime = false;
		}
		saveRoleTrendHabit(getActivity());
	}
	
	
	/**
	 * Maps the current type code to its label; unknown codes give an empty string.
	 */
	private String getCurrentSelectBodyType(){
		String curtype = "";
		switch (lastBodyRoundType) {
		case 9:
			curtype = getString(R.string.bm_xiongwei);
			break;
		case 10:
			curtype =getString(R.string.bm_yaowei);
			break;
		case 11:
			curtype = getString(R.string.bm_tunwei);
			break;
		case 12:
			curtype = getString(R.string.bm_datuiwei);
			break;
		case 16:
			curtype = getString(R.string.bm_shangbiwei);
			break;
		case 17:
			curtype = getString(R.string.bm_xiaotuiwei);
			break;
		default:
			break;
		}
		return curtype;
	}
	@Override
	public void changeTimeByChartView(long startTime, long endTime,int period) {
		if(!TrendGroup.ISMOVING){
			defaultTime = false;
			saveRoleTrendHabit(getActivity());
			lastBodyRoundStartTime = startTime;
			lastBodyRoundEndTime = endTime;
			
			SuperPropertiesUtils.staticsTrendAdjustTime(getString(R.string.finger_zoom),defaultTrend,
					6,""+ lastBodyRoundStartTime, ""+ lastBodyRoundEndTime,getString(R.string.body_round));
		}
		mTrendDateTextView.setText(DateUtils.getPeriodTime(startTime, endTime));
		saveRoleTrendHabit(getActivity());
	}
	
	/**
	 * 储存最新的查询记录
	 */
	private void saveRoleTrendHabit(Context context) {
		SharedPreferenceUtils.putValue(context,
				"role_trend_habit",
				"role_id", mCurrentRole.getRole_id());

		SharedPreferenceUtils.putValue(context,
				"role_trend_habit",
				"last_body_round_start_time",
				lastBodyRoundStartTime);
		
		ElneriaLog.d("-------------->", "lastBodyRoundStartTime+"+DateUtils.formatLongDate(lastBodyRoundStartTime, "yyyy-MM-dd:hh-mm-ss"));

		SharedPreferenceUtils.putValue(context,
				"role_trend_habit",
				"last_body_round_end_time",
				lastBodyRoundEndTime);

		SharedPreferenceUtils.putValue(context,
				"role_trend_habit",
				"last_body_round_type", lastBodyRoundType);

		SharedPreferenceUtils.putValue(context,
				"role_analyze_habit", "time",
				System.currentTimeMillis());
	}
	
	@Override
	public void onDestroyView() {
		ElneriaLog.i("AAA", "trend onDestoryView");
		super.onDestroyView();
		//被关闭时注销广播接收器。
		getFinalActivity().unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void releaseImg() {
		if (mNoDataRemindTextView!=null) {
			BitmapDrawable draw=(BitmapDrawable) mNoDataRemindTextView.getBackground();
			mNoDataRemindTextView.setBackgroundResource(0);
			if(draw!=null){
			draw.setCallback(null);
			mNoDataRemindTextView.setBackgroundDrawable(null);
			if(bm!=null){
				bm.recycle();
				bm =null;
			}
			}
		}
		mNoDataRemindTextView = null;
		super.releaseImg();
	}
	
	@Override
	protected void releaseVariable() {
		try {
			mContentView=null;
			app=null;
			mCurrentRole=null;
			mTrendDateTextView=null;
			trend_stage=null;
			mXiongRBtn = null;
			mYaoRBtn = null;
			mTunRBtn = null;
			mTuiRBtn = null;
			mShangBiRBtn = null;
			mXiaoTuiRBtn = null;
			sex=-1;
			mContainerLayout = null;
			if(null!=trendGroup){
				trendGroup.release();
			}
			trendGroup=null;
			if(null!=trendView){
				trendView.release();
			}
			trendView=null;
			trendMode = null;
			currentBodyRoundCheckId=-1;
			selectPeriod = -1;
			lastTrendType=-1;
			lastBodyRoundType=-1;
			lastBodyRoundStartTime=0;
			lastBodyRoundEndTime=0;
			mNoDataRemindTextView=null;
			if(listPop != null && !listPop.isEmpty()){
				listPop.clear();
			}
			listPop = null;
			if(null != antpw){
				antpw.release();
			}
			antpw = null;
			popupWindowNewTrend = null;
			pu = null;
			closeDialog();
			super.releaseVariable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Builds the popup for the chart's x-axis date at index, where the x text is in yyyyMMdd form.
     * selectPeriod values 0 to 4 append a slot label and narrow the times to that slot, and any
     * other value covers the whole day. Trend types 1 to 3 query OperationDB_BodyIndex with the
     * slot bounds. Type 5, which every body-round fetch sets, queries the whole day and rebuilds
     * the title without a slot label.
     */
    public void popWindow(int index) {
		if(mCurrentRole != null) {
			StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(),
					40000, 40124,
					1, "");
		}
    	pu = new PopwindowUtils(getActivity());
    	String xText = trendGroup.chart.getXText(index);
    	String dateStr = DateUtils.changeOldTimeStringToNewTimeString(xText, "yyyyMMdd", "M月d日");
    	String startTime = "";
		String endTime = "";
		switch (selectPeriod) {
		case 0:
			dateStr += getActivity().getString(R.string.timeslot_str_1);
			startTime = " 00:00";
			endTime = " 03:59:59";
			break;
		case 1:
			dateStr += getActivity().getString(R.string.timeslot_str_2);
			startTime = " 04:00";
			endTime = " 11:59:59";
			break;
		case 2:
			dateStr += getActivity().getString(R.string.timeslot_str_3);
			startTime = " 12:00";
			endTime = " 15:59:59";
			break;
		case 3:
			dateStr += getActivity().getString(R.string.timeslot_str_4);
			startTime = " 16:00";
			endTime = " 19:59:59";
			break;
		case 4:
			dateStr += getActivity().getString(R.string.timeslot_str_5);
			startTime = " 20:00";
			endTime = " 23:59:59";
			break;
		default:
			startTime = " 00:00";
			endTime = " 23:59:59";
			break;
		}
		switch (lastTrendType) {
		case 1:
		case 2:
		case 3:
			listPop = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(getActivity(), lastTrendType,
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm", xText + startTime),
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss", xText + endTime),
					mCurrentRole.getRole_id());
			break;
		case 5:
			// getBodyRoundTrendDataList also resets lastBodyRoundType, lastTrendType and
			// trendTypeString to the same values they already hold.
			listPop = getBodyRoundTrendDataList(lastBodyRoundType, 
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm", xText + " 00:00"),
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss", xText + " 23:59:59"));
			break;
		}

		antpw = new AdapterTrendPopWindow(getActivity(), this, listPop,
				lastTrendType,lastBodyRoundType);
		
    	if(lastTrendType == 5){
			dateStr = DateUtils.changeOldTimeStringToNewTimeString(xText, "yyyyMMdd", "M月d日");
			popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, dateStr,
					listPop, lastTrendType,lastBodyRoundType, false);
    	}else{
			popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, dateStr,
					listPop, lastTrendType,lastBodyRoundType, false);
		}
    	
	}
    
    
    /**
	 * 跳转到体测详情
	 */
	public void goBodyMeasureDetail(BodyMeasureEntity bme, int index,int index_second) {
		Intent intent = new Intent(getFinalActivity(), BodyMeasureDetailsNew.class);
		intent.putExtra("position", index);
		intent.putExtra("BodyMeasureEntity", bme);
		if(index_second>=0)
		intent.putExtra("position_second", index_second);
		intent.putExtra("fromNewTrend", true);
		startActivityForResult(intent, 13);
		getFinalActivity().overridePendingTransition(R.anim.zoom_enter,R.anim.activity_dwon);
	}
	
	/**
	 * msg.obj must be the screenshot path string. The share text depends on whether the current
	 * role is the main role, and the share view is enabled again afterwards.
	 */
	private void handlerShare(Message msg, boolean heightBody) {
		String path = (String) msg.obj;
		
		Intent intent = new Intent(getFinalActivity(), LongScreenShotActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("isScreenShot", heightBody);
		String string = app.getRole_id() == app.getMainRole().getRole_id() 
				? getString(R.string.fenxiang_qushi_measure)
				: getString(R.string.fenxiang_qushi_measure_role);
		intent.putExtra("shareType", "bodyRoundTrendShare");
		intent.putExtra("shareParentType", "bodyRoundTrend");
		intent.putExtra("titel", getString(R.string.fenxiang_titel2));
		intent.putExtra("content", string);
		intent.putExtra("color", 3);
		intent.putExtra(SecondShareActivity.SHARECATEGORY, 6);

		startActivity(intent);
		
		getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);

		if (shareTextView != null) {
			shareTextView.setVisibility(View.VISIBLE);
			shareTextView.setClickable(true);
			shareTextView.setEnabled(true);
		}
	}

    /**
     * Holds the fragment weakly and drops messages once the fragment is gone or no longer added;
     * only what == 1 leads to a share.
     */
    private static class MyHandler extends Handler {
    	WeakReference<TrendBodyRoundFragment_New> reference;

		MyHandler(TrendBodyRoundFragment_New mTrendBodyRoundFragment) {
			reference = new WeakReference<>(mTrendBodyRoundFragment);
		}

		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
    		if (reference == null || reference.get() == null || ! reference.get().isAdded()) {
				return;
			}

            if (msg.what == 1) {
            	reference.get().handlerShare(msg, false);
            }
        }
    }
    
    /**
     * Fills the share header with the role's avatar, name and current time. The remark name is
     * used when remote_user_id is positive, and the plain name otherwise.
     */
    private void initShare(View contentLayout) {
    	share_top = (RelativeLayout) contentLayout.findViewById(R.id.share_top);
		share_bottom = (ViewGroup) contentLayout.findViewById(R.id.share_bottom);
       	//微信分享图片显示内容赋值
		SimpleDraweeView shareheadimg = (SimpleDraweeView) contentLayout.findViewById(R.id.share_headimg);
		RoleEntity roleEntity = app.getCurrentRole();
		ModUtils.initHeadImage(app, shareheadimg, roleEntity.getHead_portrait_url(), roleEntity.getSex());
      	
		/**用户名称*/
		TextView sharename = (TextView) contentLayout.findViewById(R.id.share_name);
		
       	/**时间*/
        TextView share_time = (TextView)contentLayout.findViewById(R.id.share_time);
      	share_celiang = (TextView)contentLayout.findViewById(R.id.share_celiang);

      	String name = roleEntity.getRemote_user_id() > 0 ? roleEntity.getRemark_name() : roleEntity.getName();
  		sharename.setText(name);
  		
      	share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
      	
      	/**记录测量的图状态*/
      	share_celiang.setText(getString(R.string.share_bg_qushi));
	}
    
    /**
     * Maps the type code to the share screen's position: waist 0, rump 1, chest 2, arm 3, thigh 4
     * and leg 5; an unknown code keeps 0. The period and the current range are passed along.
     */
    public void beginShare() {
    	Intent share = new Intent(getFinalActivity(), ShareBodyRoundTrendActivity.class);
    	int position = 0;
    	switch (lastBodyRoundType) {
		case 9:
			position = 2;
			break;
		case 10:
			position = 0;
			break;
		case 11:
			position = 1;
			break;
		case 12:
			position = 4;
			break;
		case 16:
			position = 3;
			break;
		case 17:
			position = 5;
			break;
		default:
			break;
		}
    	share.putExtra("position", position);
    	share.putExtra("selectPeriod", selectPeriod);
    	share.putExtra("startTime", lastBodyRoundStartTime);
    	share.putExtra("endTime", lastBodyRoundEndTime);
    	startActivity(share);
    }
    
	//体围数据下载完成后隐藏加载框并刷新数据
	private static class MessageHandler extends Handler {
		WeakReference<TrendBodyRoundFragment_New> ref;

		MessageHandler(TrendBodyRoundFragment_New trendFragment) {
			ref = new WeakReference<>(trendFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (ref != null && ref.get() != null) {
				if (ref.get().mContentView != null) {
					ref.get().loading_view.setVisibility(View.GONE);
					ref.get().initData(ref.get().getFinalActivity());
				}
				super.handleMessage(msg);
			}
		}

	}

	@Override
	public void handlerWalkTopPopup(PedometerDataEntity walkDataEntity) {
			
	}
	
}
