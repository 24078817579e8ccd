/*
 * Runs the home timeline page: a header with the latest adult weight, fat and score (or a baby's
 * weight, height and head circumference), a big-tip area, a pager of tool cards and a RecyclerView
 * of TimeLineEntity rows. onCreate builds a DynamicFragmentModel around onDataChangeListener, and
 * the model pushes header, tip, tool and list changes back through that listener. The list field
 * is one ArrayList shared by this fragment, the model and DynRecyclerViewAdapter, so every edit to
 * it must be followed by the matching adapter notify. Loading starts only when HeaderFooterAdapter
 * creates the header, which calls initHeaderView and then model.startLoadData.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.adapter.DecoratorViewPager;
import com.elneria.adapter.DynPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.controller.BaseController;
import com.elneria.dataModel.ILable;
import com.elneria.dataModel.LabelDataModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.ToolBurnEntity;
import com.elneria.model.dynamic.WeightMeasuredDataBin;
import com.elneria.recyclerview.Pulldown.refresh.DefineBAGRefreshWithLoadView;
import com.elneria.recyclerview.adapter.DynRecyclerViewAdapter;
import com.elneria.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.widget.common.GoalProgressBar;
import com.elneria.widget.common.PedometerCircle;
import com.elneria.widget.common.TrendLine;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.ElneriaRoleAlertDialog;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.dynamic.ShakeListener;
import com.elneria.widget.dynamic.ToolBurnCircle;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.elneria.widget.svgimageview.SvgImageView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.elneria.commonlibrary.util.TextUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import com.elneria.R;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.login.BindPhoneAct;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.BabyBigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.DataClaimSuccess;
import com.elneria.model.dynamic.DoctorModel;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.DynListDataEntity;
import com.elneria.model.dynamic.DynTrendEntity;
import com.elneria.model.dynamic.FirstDayModel;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.PinBaoModel;
import com.elneria.model.dynamic.SpecialModel;
import com.elneria.model.dynamic.WeightRecordEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dynamic.DynamicDataChangedListener;
import org.json.JSONObject;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import android.content.DialogInterface;
import android.text.SpannableString;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.device.DeviceUseExplainAct;
import com.elneria.activity.dynamic.AccountGenerateS3Activity;
import com.elneria.activity.dynamic.AccountGenerateSuccessActivity;
import com.elneria.activity.dynamic.CommonWebView;
import com.elneria.activity.dynamic.MatchDetailActivity;
import com.elneria.activity.dynamic.PeriodTrendActivity;
import com.elneria.activity.dynamic.RegistHasAccountActivity;
import com.elneria.activity.dynamic.StageTrendActivity;
import com.elneria.activity.dynamic.UpdateChildrenHeight;
import com.elneria.activity.dynamic.WeeklyActivity;
import com.elneria.activity.settings.BindingOrUnbundlingPhone;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.login.MatchResult;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.recyclerview.itemlistener.RecyclerViewItemListener;
import com.elneria.special.shaped.dynamic.RefreshItem;
import com.elneria.utils.StatUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import java.util.HashMap;
import org.json.JSONException;
import android.bluetooth.BluetoothManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_Sport;
import com.elneria.db.OperationDB_User;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.UserAction;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.NetWorkUtils;
import java.io.File;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.community.SubscribeActivity;
import com.elneria.activity.dynamic.CampGuideActivity;
import com.elneria.activity.dynamic.OpenRecordAct;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.ui.BodyVitalityIndexActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.dietary_lesson.ui.DietFragment;
import com.elneria.model.community.SubscribeEntity;
import com.elneria.model.dynamic.CheckInEntity;
import com.elneria.model.dynamic.VigorResultModel;
import com.elneria.model.weightRecord.LabelEntity;
import java.util.List;
import android.view.ViewTreeObserver;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.utils.DrawableUtils;
import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.elneria.recyclerview.adapter.widget.HeaderFooterAdapter;
import com.elneria.widget.common.ShadowDrawable;
import com.elneria.activity.checkin.FoodTabActivity;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.PedometerDetailsToday;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.widget.dialog.SClaimRoleDialogNew;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.dynamic.WeightNoFirstDetails;
import com.elneria.activity.fatmodelnew.RemindCorrectMeasureBmi;
import com.elneria.activity.fatmodelnew.RemindCorrectMeasureElectric;
import com.elneria.activity.weight.WeightWaveActivity;
import com.elneria.activity.weight.WeightingErrorActivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.animation.AnimationUtils;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.utils.RegexUtil;
import com.elneria.utils.ThirdJump;
import android.app.NotificationManager;
import android.os.AsyncTask;
import com.elneria.db.DBHelper;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.recyclerview.holder.widget.HeaderHolder;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import org.aspectj.lang.JoinPoint;
import android.view.View.OnClickListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.activity.baby.BabyThreeRemind;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.activity.fatmodelnew.FatModelNewRemind;
import com.elneria.share.SecondShareActivity;
import com.elneria.utils.elneriaShareThread;

public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {
	private static final String TAG = "DynamicFragment";
	public static final String RED = "#FF6178";

	/**
	 * Color ints are parsed once when the class loads. The leading D9 byte of blackcolor is its
	 * alpha channel, so that gray is drawn at about 85 percent opacity; redcolor is fully opaque.
	 */
	public static final int blackcolor = Color.parseColor("#D9474747");
	public static final int redcolor = Color.parseColor("#FF6178");
	public static final int RESOURCES_FROM_WIFI = 1;
	private SvgImageView top_headimg;
	private TextView dyn_score;
	private TextView dyn_time;
	private TextView dyn_kg;
	private TextView dyn_fat;
	/**
	 * Holds the HeaderFooterAdapter that wraps dynAdapter. getHeader and initRecyclerView cast it
	 * back to HeaderFooterAdapter, so it must stay that type even though the field is declared as
	 * a plain RecyclerView.Adapter.
	 */
	private RecyclerView.Adapter adapter;
	private RelativeLayout topWeightLayout;
	private RelativeLayout topFatLayout;
	private LinearLayout myClassLayout;
	private RelativeLayout campLayout;
	private LinearLayout quickLayout;
	private RelativeLayout dyn_score_ll;
	private RelativeLayout dyn_header;
	public static final String REPORT_WEB_VIEW_URL = "web_view_url";
	public static final String REPORT_TITLE = "report_title";
	/**
	 * Counters, icons and labels of the three meal slots on the camp card. refreshIsCamp drives
	 * the zao views from CheckInEntity type 0, the wu views from type 1 and the wan views from
	 * type 2.
	 */
	private TextView wanCount, zaoCount, wuCount;
	private ImageView wanImg, zaoImg, wuImg;
	private TextView wanTv, zaoTv, wuTv;
	private LinearLayout foodLayout;
	private Context mContext;
	private RelativeLayout titleLayout;
	private XRecyclerView recyclerView;
	private TextView noCheckTv;
	private DynRecyclerViewAdapter dynAdapter;
	private LinearLayout noCheckLayout;
	// 判断是否有滚动视图
	private boolean isToBottom = false;
	private TextView step_txt;
	private DecoratorViewPager dyn_viewpager;
	/**
	 * One indicator view per page of mToolViews. refreshToolDots creates the array only when there
	 * is more than one page, and setDots indexes it by page position, so it must match the current
	 * page list.
	 */
	private View[] dots;
	private DynPagerAdapter dynPagerAdapter;
	private LayoutInflater screenInflater;
	/**
	 * Extra keys for the UpdateChildrenHeight result. onActivityResult reads is_current_role and
	 * role_name as literal strings, so these values and those literals must stay identical for the
	 * success toast to show the right text.
	 */
	public static final String IS_CURRENT_ROLE = "is_current_role";
	public static final String ROLE_NAME = "role_name";
	public static final String ROLE_ID = "role_id";
	/**
	 * Screenshot share popup and the path of its image; ScreenShareClick dismisses the popup and
	 * hands screenPath with the two pre-inflated layouts to elneriaShareThread.
	 */
	private PopupWindow screenShotPopWin;
	private ScreenShotListenManager manager;
	private LinearLayout screenShotTopLayout;
	private TextView quickText;
	private RelativeLayout screenShotLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Last DialogFactory created by openRecordDialog, showGetDeviceListFailedDialog or
	 * showActivityDialog. The ILable callbacks failed and succeed dismiss whichever dialog it
	 * currently holds.
	 */
	private DialogFactory dialog;
	/**
	 * Created anew for each label sync prompt in openRecordDialog, with this fragment as its
	 * ILable callback, so the upload result arrives in succeed or failed.
	 */
	private LabelDataModel labelDataModel;
	private RelativeLayout healthReportGuide;
	private ScrollSpeedLinearLayoutManger layoutManager;
	/**
	 * Taken from the ShareAcivity.ISSHOW_DIALOG result extra, forwarded to WeightRecordDialog and
	 * read by succeed; showGoodDialog resets it to false once it has been consumed.
	 */
	private boolean isShowGoodDialog = false;
	private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
	private LinearLayout dyn_top;
	// 是否加载 true表示加载曲线图
	private boolean loadDataFlag = true;
	/**
	 * Model last passed to startDynShare. onActivityResult reuses it when the share or vitality
	 * screen returns, and refreshWeightRecord checks its open-record guidance flag.
	 */
	private BigTagModel bigTagModel;
	private RelativeLayout dyn_head_rl;
	private ImageView dyn_load;
	private TextView dyn_refresh;
	private TextView dyn_top_fat;
	private TextView dyn_top_weight;
	private TextView dyn_lianpang_content;
	private ImageView dyn_up_fat;
	private ImageView dyn_up_weight;
	private TextView dyn_lianpang_fat;
	private TextView dyn_lianpang_weight;
	private ImageView dyn_hint_kg;
	private ImageView dyn_hint_fat;
	private SimpleDraweeView dyn_bigtip_bg;
	/**
	 * Header height captured once by a one-shot layout listener in initHeaderView.
	 */
	private int dyn_header_height;
	private ImageView sportCircleBg;
	private ToolBurnCircle sportCircle;
	private TextView tv_burn_num;
	private TextView tv_burn_time;
	private TextView tv_burn_content;
	private RelativeLayout rela;
	private TextView iv_burnicon;
	private TextView sportContent;
	private TextView fatTitle, scoreTitle, weightUnit, weightCompany,
			fatCompany;
	private SimpleDraweeView dyn_doctor;
	private ImageView dyn_headimg;
    //计步分析主文
	private TextView toolAnalyseTitle;
    //环形进度条
	private PedometerCircle toolPedometerCircle;

    //计步今天的步数
	private TextView toolCurrentStep;
    //计步目标步数
	private TextView toolGoalStep;
	private View tool_trend_line;
	private View tool_burn;
	private View tool_pedometer;
	private View tool_trend;
	private View tool_step_line;
	private TrendLine trend_line;
	private TextView tool_step_split;
	private ImageView sportTodayImg;
	private SimpleDraweeView utilOrnament;
	private TextView tool_trend_txt;
    //步数布局
	private RelativeLayout stepLayout;
	private ImageView sportCircleCover;
	private ImageView sportRightArrow;
	private RelativeLayout sportLayout;
	private RelativeLayout babyTopHeightLayout;
	private RelativeLayout babyTopHeadLayout;
	private RelativeLayout babyTopWeightLayout;
	private TextView babyTopWeightTitle;
	private TextView babyTopHeightTitle;
	private TextView babyTopHeadTitle;
	private TextView babyTopWeight;
	private TextView babyTopWeightUnit;
	private TextView babyTopHeight;
	private TextView babyTopHeightUnit;
	private TextView babyTopHead;
	private TextView babyTopHeadUnit;
	private TextView babyHeightUnit;
	/**
	 * Screen Y of the bottom edge of the score row: its top on screen plus its height, measured
	 * after the first layout. openRecordDialog passes it to WeightRecordDialog.setTop so the
	 * dialog is placed below the row.
	 */
	private int mdyn_score_ll_y;
	/**
	 * Heights of the header block and of the tool strip, measured once after layout. onDistance
	 * uses both to fade in the collapsed top bar once the list has scrolled past the header.
	 */
	private int mdyn_rl_height;
	private float mdyn_tool_rl_height;
	private static final int INTELLIGENT_MATCH_DOWNLOAD_COUNT = 30;
	/**
	 * Timeline rows. The same reference is held by DynRecyclerViewAdapter and handed to the model
	 * through getDynListData; replaceDynListData swaps it and passes the new reference to the
	 * adapter so both keep pointing at one list.
	 */
	private ArrayList<TimeLineEntity> list;
	/**
	 * Request codes for startActivityForResult. onActivityResult also handles the literal codes 2
	 * and 3, the latter coming from the Bluetooth enable request in goWeigh.
	 */
	private static final int REQUEST_TOOL_BURN = 101;
	public static final int REQUEST_WEIGHT_ERROR = 701;
	private static final int REQUEST_MILESTONE = 102;
	private static final int REQUEST_BODY_VITALITY = 104;
	public static final int REQUEST_GO_WEIGHT_DETAIL = 103;
	/**
	 * Set when a page comes back empty with a message other than the server error text; onBottom
	 * then stops paging, and clearDynData clears it on a role change.
	 */
	private boolean isNoMoreListData;
	private BluetoothAdapter mBtAdapter;
	/**
	 * Latest top weight record from onTopWeightChanged. startShare adds its score only when
	 * weight, score and fat are all non-zero and the abnormal code is 0 or -1.
	 */
	private WeightMeasuredDataBin mNewHeight;

	/**
	 * Step advice from a pedometer payload whose type is not 1; the pedometer card passes it to
	 * GoalSettingAct as recommend_walk_goal.
	 */
	private int adviseStep;
	private String adviseStepInfo;
	/**
	 * Type field of the pedometer payload. A value of 1 makes the pedometer card open
	 * PedometerDetailsToday; any other value opens goal setting. refreshPedometerToolFail forces
	 * it to 1.
	 */
	private int stepAnalyzeType;
	private String bodyMeasureContent;
	private ToolBurnEntity toolBurnEntity;
	private String toolAnalyseInfo;
	private String toolAnalyseTitleStr;
	/**
	 * While true, onClick ignores every tap on the views this fragment listens to.
	 */
	private boolean showingLocalMatchNotify = false;
	private Toast localMatchNotifyToast;
	/**
	 * Top margin of the weight area in pixels, chosen by saveWeightTop and stored in user-Info
	 * under margintop.
	 */
	private int weightTop1 = 0, weightTop2 = 0;
	private View ab_weight;
	private View ab_fat;
	/**
	 * Static, so it is shared by every instance of the fragment. refresh resets it to false; while
	 * it is true, sharePedo, the camp guide in refreshIsCamp, startMilestone and
	 * disposeLongTimeWeigh all skip their prompts.
	 */
	public static boolean isShow = false;
	// 当前用户的身体数据
	private WeightMeasuredDataBin nowWeight;
	private ImageView mFooter_load;
	private TextView mFooter_text;
	private static final int REQUEST_CODE_UPDATE_HEIGHT = 291;
	/**
	 * Set by goWeight when it has to switch tabs first. initWeightScoreView consumes it once,
	 * resetting it and starting with dyn_kg hidden.
	 */
	private boolean isToTop;
	public PopwindowUtils popwindowUtils;
	private ElneriaRoleAlertDialog mRoleListAlertDialog;
	private SimpleDraweeView topHeadSwitch;
	private SimpleDraweeView dynHeadSwitch;
	private RelativeLayout dyn_head_rl2;
	private RelativeLayout topHeadLayout;
	//头像切换动画
	private DraweeController headSwitchDraweeController;
	/**
	 * Activity captured in onAttach. getFinalActivity falls back to it when getActivity returns
	 * null, so callbacks that arrive while the fragment is not attached still get a context.
	 */
	private Activity activity;
	private ElneriaApplication app;
	/**
	 * At most one vitality dialog; showBodyVitalityDialog returns early while this one is showing.
	 */
	private Dialog bodyVitalityDialog;
	private TextView campUnreadCount;
	private RelativeLayout checkLayout;
	private BaseController controller;
	private LinearLayout dyn_dot_ll;
	private TextView dyn_fat_p;
	private GoalProgressBar dyn_pb;
	private TextView dyn_wave_fat;
	private TextView dyn_wave_weight;
	private TextView foodClassInfo;
	private LinearLayout foodClassLayout;
	private TextView foodClassTitle;
	/**
	 * Natural size of foodLayout, measured with unconstrained specs when the camp card is
	 * inflated. refreshIsCamp sizes the not-checked-in overlay from these two values.
	 */
	private int foodLayoutHeight;
	private int foodLayoutWidth;
	/**
	 * handler receives DeviceController results through MyHandler; mhandler receives logout,
	 * screenshot share, refresh-spinner and HTTP failure messages through MessageHandler.
	 */
	private MyHandler handler;
	/**
	 * Set to true when a row's delete flow starts, and back to false by either button of the
	 * confirmation dialog it opens. Public, with accessors below, so other code can see that a
	 * delete is pending.
	 */
	public boolean isDelete;
	/**
	 * Big tag from the latest onBigTagsDataChange, cleared in clearDynData on role change;
	 * startShare reads its share content, character, background and layout model.
	 */
	private BigTagModel mBigTagModel;
	private BodyMeasureEntity mCurrentMeasureEntity;
	private ShakeListener mShakeListener;
	/**
	 * Ordered pages of dyn_viewpager. Dots, page statistics and DynPagerAdapter all index into it,
	 * so each change is followed by a new DynPagerAdapter and usually by refreshToolDots.
	 */
	private ArrayList<View> mToolViews;
	private MessageHandler mhandler;
	private TextView middleText;
	private DynamicFragmentModel model;
	private TextView openWeChat;
	private ImageView rightText;
	private View rl_footevirtual;
	private String screenPath;
	private ImageView titleImg;
	private TextView tvBurnContent;
	private TextView tvBurnTitle;
	/**
	 * Root view cached across onCreateView calls, so the same view hierarchy is reused when the
	 * fragment's view is created again.
	 */
	private ViewGroup v;
	/**
	 * Animation length in milliseconds passed to HomePageFragment's up and down animators in
	 * startAnimation.
	 */
	private int duration = 500;

	/**
	 * Handler for DeviceController messages. It keeps only a WeakReference, so a queued message
	 * does not keep the fragment alive, and messages arriving after the fragment is gone are
	 * dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<DynamicFragment> ref;

		MyHandler(DynamicFragment ui) {
			ref = new WeakReference<>(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			if (ref != null && ref.get() != null) {
				// Loading is dismissed for every message, including unknown codes, before the
				// switch picks the follow-up action.
				ref.get().dissMissLoading();
				switch (msg.what) {
				// device list loaded: start weighing
				case DeviceController.REQUEST_GET_DEVICE_LIST_SUCCEED:
					ref.get().goWeigh();
					break;
				// device list could not be loaded
				case DeviceController.REQUEST_GET_DEVICE_LIST_FAILED:
					ref.get().showGetDeviceListFailedDialog();
					break;

				default:
					break;
				}
			}
		}
	}
    /**
     * Latest scroll offset reported by onDistance; goWeight and clearDynData reset it to 0
     * whenever the list is moved back to its top.
     */
    int mdy = 0;

    /**
     * Receives the pushes from DynamicFragmentModel. Its methods run on whatever thread the model
     * calls them on; onRemoveAndAddTips is the only one that posts its own work to the UI thread.
     */
    private DynamicDataChangedListener onDataChangeListener = new DynamicDataChangedListener() {
        // Switches the header into adult mode first, before looking at the record, then fills it.
        // A null record still switches mode but leaves the values shown before; mNewHeight and
        // nowWeight take the record as given, even when null.
        @Override
        public void onTopWeightChanged(final WeightMeasuredDataBin mWeightMeasuredDataBin) {
            DynamicFragment.this.nowWeight = mWeightMeasuredDataBin;
            dyn_fat_p.setAlpha(0.8f);
            babyHeightUnit.setVisibility(View.GONE);
            dyn_fat_p.setText(R.string.body_fat_unit);
            weightUnit.setText(NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id()));
            scoreTitle.setText(R.string.body_score);
            fatTitle.setText(R.string.fat);
            topWeightLayout.setVisibility(View.VISIBLE);
            topFatLayout.setVisibility(View.VISIBLE);
            babyTopWeightLayout.setVisibility(View.GONE);
            babyTopHeightLayout.setVisibility(View.GONE);
            babyTopHeadLayout.setVisibility(View.GONE);
            mNewHeight =  mWeightMeasuredDataBin;
            if (mWeightMeasuredDataBin != null) {
                if (dyn_kg != null && dyn_time != null) {
                    if (fatCompany != null) {
                        fatCompany.setText("%");
                    }
                    // Abnormal badges from the previous record are hidden before the new one is
                    // evaluated, so they do not carry over from an earlier measurement.
                    if (ab_weight.getVisibility() == View.VISIBLE || ab_fat.getVisibility() == View.VISIBLE) {
                        ab_weight.setVisibility(View.INVISIBLE);
                        ab_fat.setVisibility(View.INVISIBLE);
                    }
                    dyn_top_fat.setTextColor(getResources().getColor(R.color.dyn_score_new));
                    // Placeholders dim these values to half opacity; full opacity is restored
                    // before the new values are written.
                    if (dyn_kg.getAlpha() != 1 || dyn_fat.getAlpha() != 1 || dyn_score.getAlpha() != 1) {
                        dyn_kg.setAlpha(1);
                        dyn_fat.setAlpha(1);
                        dyn_score.setAlpha(1);
                    }
                    float weight = mWeightMeasuredDataBin.getWeight();
                    // Weight is converted to the role's display unit. A converted value of 0 is
                    // treated as no measurement: the main slots show the 00.0 placeholders at half
                    // opacity and the top bar shows 0.0.
                    float value = NumUtils.changeWeightUnitFloatString(getFinalActivity(), weight, app.getUserId_2(), app.getRole_id());
                    if (value == 0) {
                        dyn_kg.setText(ModUtils.setNumberSize(app, "00.0",
                                app.getResources().getInteger(R.integer.kg_size_1),
                                app.getResources().getInteger(R.integer.kg_size_2)));
                        dyn_fat.setText(ModUtils.setNumberSize(app, "00.0",
                                app.getResources().getInteger(R.integer.fat_size_1),
                                app.getResources().getInteger(R.integer.fat_size_2)));
                        dyn_score.setText(Integer.toString(mWeightMeasuredDataBin.getScore()));
                        dyn_kg.setAlpha(0.5f);
                        dyn_fat.setAlpha(0.5f);
                        dyn_score.setAlpha(0.5f);
                        dyn_top_weight.setText("0.0");
                        dyn_top_fat.setText("0.0");
                    } else {
                        dyn_kg.setText(ModUtils.setNumberSize(app, Float.toString(ModUtils.caclutSaveOnePoint(value)),
                                app.getResources().getInteger(R.integer.kg_size_1),
                                app.getResources().getInteger(R.integer.kg_size_2)));
                        dyn_top_weight.setText(Float.toString(ModUtils.caclutSaveOnePoint(value)));
                        // A score of 0 is shown as -- rather than as a number.
                        if (mWeightMeasuredDataBin.getScore() != 0) {
                            dyn_score.setText(Integer.toString(mWeightMeasuredDataBin.getScore()));
                        } else {
                            dyn_score.setText("--");
                        }
                        // Fat is truncated to int for this test, so a reading of 0.6 counts as
                        // missing: the header and top bar show --, the percent unit is cleared and
                        // the fat badge ab_fat becomes visible.
                        if ((int) mWeightMeasuredDataBin.getFat() != 0) {
                            dyn_fat.setText(ModUtils.setNumberSize(app,
                                    Float.toString(ModUtils.caclutSaveOnePoint(mWeightMeasuredDataBin.getFat())),
                                    app.getResources().getInteger(R.integer.fat_size_1),
                                    app.getResources().getInteger(R.integer.fat_size_2)));
                            dyn_top_fat.setText(Float.toString(ModUtils.caclutSaveOnePoint(mWeightMeasuredDataBin.getFat())));
                        } else {
                            dyn_fat.setText("--");
                            dyn_top_fat.setText(" --");
                            fatCompany.setText("");
                            ab_fat.setVisibility(View.VISIBLE);
                        }
                    }
                    // Abnormal code 1 flags only the weight with ab_weight. Codes 3, 9, 10, 11 and
                    // 12 blank fat and score, hide the percent unit and show the fat hint.
                    // onBigTagsDataChange sends the same codes to refreshNoFat.
                    int abnormal = mWeightMeasuredDataBin.getAbnormal();
                    if (dyn_hint_kg.getVisibility() == View.VISIBLE || dyn_hint_fat.getVisibility() == View.VISIBLE) {
                        dyn_hint_kg.setVisibility(View.INVISIBLE);
                        dyn_hint_fat.setVisibility(View.INVISIBLE);
                    }
                    if (dyn_fat_p.getVisibility() != View.VISIBLE) {
                        dyn_fat_p.setVisibility(View.VISIBLE);
                    }
                    if (abnormal == 1) {
                        ab_weight.setVisibility(View.VISIBLE);
                    } else if (abnormal == 3 || abnormal == 9 || abnormal == 10 || abnormal == 11 || abnormal == 12) {
                        dyn_hint_fat.setVisibility(View.VISIBLE);
                        dyn_fat.setText("--");
                        dyn_score.setText("--");
                        dyn_fat_p.setVisibility(View.INVISIBLE);
                        dyn_top_fat.setText(" --");
                    }
                    // The date label is formatted relative to today, using the baby flag of the
                    // current role.
                    String noteTime = DateUtils.getDateStrAboutToDay(app, mWeightMeasuredDataBin.getTime(), app.getCurrentRole().isBaby());
                    dyn_time.setText(noteTime);
                }
            }
        }

        // Fills the header in baby mode: dyn_kg carries weight, dyn_fat head circumference and
        // dyn_score height, mirrored in the baby slots of the top bar. A null entity is replaced
        // by an empty one stamped with the current time, so every field falls back to its
        // placeholder.
        @Override
        public void onBabyTopDataChanged(DynBabyDataEntity entity) {
            if (entity == null) {
                entity = new DynBabyDataEntity();
                entity.setTime(System.currentTimeMillis());
            }


            // Earlier placeholders may have dimmed these views; full opacity is restored first so
            // each value below decides its own alpha.
            if (dyn_kg.getAlpha() != 1 || dyn_fat.getAlpha() != 1 || dyn_score.getAlpha() != 1 || dyn_fat_p.getAlpha()!=1.0f || babyHeightUnit.getAlpha()!=1) {
                dyn_kg.setAlpha(1);
                dyn_fat.setAlpha(1);
                dyn_score.setAlpha(1);
                dyn_fat_p.setAlpha(1);
                babyHeightUnit.setAlpha(1);
            }
            babyTopWeightUnit.setAlpha(1);
            babyTopHeightUnit.setAlpha(1);
            babyTopHeadUnit.setAlpha(1);

            if (dyn_fat_p.getVisibility() != View.VISIBLE) {
                dyn_fat_p.setVisibility(View.VISIBLE);
            }
            app.getTodayBabyData();

            float weight = entity.getAverageWeight();
            float value = NumUtils.changeWeightUnitFloatString(getFinalActivity(), weight, app.getUserId_2(), app.getRole_id());
            // No weight today: dyn_kg shows 00.0 at half opacity and the top bar shows -- with its
            // unit made fully transparent.
            if (value == 0) {
                dyn_kg.setText(ModUtils.setNumberSize(app, "00.0",
                        app.getResources().getInteger(R.integer.kg_size_1),
                        app.getResources().getInteger(R.integer.kg_size_2)));
                dyn_kg.setAlpha(0.5f);
                babyTopWeight.setText("--");
                //没有数据置灰
                babyTopWeightUnit.setAlpha(0);
            } else {
                // Values are rounded by NumUtils.roundValue and the same text is written to the
                // header and the top bar so the two stay identical.
                String weighttext = String.valueOf(NumUtils.roundValue(value));
                dyn_kg.setText(ModUtils.setNumberSize(app, weighttext,
                        app.getResources().getInteger(R.integer.kg_size_1),
                        app.getResources().getInteger(R.integer.kg_size_2)));
                babyTopWeight.setText(weighttext);
            }
            //如果当天次数大于1次 显示当天平均体重
            babyTopWeightTitle.setText(entity.getWeightCount() > 1 ? R.string.baby_average_weight : R.string.baby_weight);

            // Head circumference of 0 dims dyn_fat and its unit and writes 00.0 in the top bar;
            // otherwise the rounded average is shown in both places.
            float headAverage = entity.getAverageHeadCircumference();
            if (headAverage == 0) {
                dyn_fat.setAlpha(0.5f);
                dyn_fat.setText(ModUtils.setNumberSize(app, "00.0",
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                dyn_fat_p.setAlpha(0.5f);
                babyTopHead.setText("00.0");
            } else {
                String headAveragetext = String.valueOf(NumUtils.roundValue(headAverage));
                dyn_fat.setText(ModUtils.setNumberSize(app, headAveragetext,
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                babyTopHead.setText(headAveragetext);
            }
            // Title switches to the average wording when more than one measurement exists today,
            // so a head circumference count of 2 picks baby_average_head_circumference. The weight
            // title above and the height title below follow the same rule, each set on the header
            // and the top bar.
            int title = entity.getHeadCircumferenceCount() > 1 ? R.string.baby_average_head_circumference : R.string.baby_head_circumference;
            fatTitle.setText(title);
            babyTopHeadTitle.setText(title);
            float mHeightAverage = entity.getAverageHeight();
            // Height sits in the score slot in baby mode; 0 dims it and its unit, and
            // babyHeightUnit gets its full opacity back only when a height exists.
            if (mHeightAverage == 0) {
                dyn_score.setAlpha(0.5f);
                dyn_score.setText(ModUtils.setNumberSize(app, "00.0",
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                babyHeightUnit.setAlpha(0.5f);
                babyTopHeight.setText("00.0");
            } else {
                babyHeightUnit.setAlpha(1);
                String heightAveragetext = String.valueOf(NumUtils.roundValue(mHeightAverage));
                dyn_score.setText(ModUtils.setNumberSize(app, heightAveragetext,
                        app.getResources().getInteger(R.integer.fat_size_1),
                        app.getResources().getInteger(R.integer.fat_size_2)));
                babyTopHeight.setText(heightAveragetext);
            }
            title = entity.getHeightCount() > 1 ? R.string.baby_average_height : R.string.baby_height;
            scoreTitle.setText(title);
            babyTopHeightTitle.setText(title);


            // Adult fat and weight hints do not apply in baby mode and are hidden.
            dyn_hint_fat.setVisibility(View.INVISIBLE);
            dyn_hint_kg.setVisibility(View.INVISIBLE);
            String noteTime = DateUtils.getDateStrAboutToDay(app, entity.getTime(), app.getCurrentRole().isBaby());
            dyn_time.setText(noteTime);

        }

        // percent arrives on a 0 to 100 scale and is divided by 100, so 45 becomes 0.45. Baby
        // mode, or no adult weight today while baby data exists, sets the bar to 0 and 0; no adult
        // weight alone zeroes only the goal weight.
        @Override
        public void onGoalChanged(float goalWeight, float percent) {
            ElneriaLog.i("dynamic", "获取目标数据--goalWeight" + goalWeight + "--percent=" + percent);
            if (dyn_pb == null) return;
            if (app.getCurrentRole().isBaby() || ((app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) && app.getTodayBabyData() != null)) {
                //宝宝模式无目标体重
                dyn_pb.setGoalAndProgress(0f, 0f);
            } else {
                if (app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) {
                    goalWeight = 0;
                }
                dyn_pb.setGoalAndProgress(goalWeight, percent / 100);
            }
        }

        @Override
        public void onBodyMeasureDataChange(BodyMeasureEntity entity) {
        }

        @Override
        public void onBodyMeasureMessage(String message) {
        }

        // Logs every point, then passes the whole list to trend_line. trendEntity and its list
        // must not be null, because both are used before any check.
        @Override
        public void onTrendDataChange(DynTrendEntity trendEntity) {
            ElneriaLog.i("dynamic", "获取趋势数据--trendEntity" + trendEntity.toString());
            for (TrendValue value : trendEntity.getList()) {
                ElneriaLog.i("trend", ":" + value.getValue() + "+" + value.getLocal_time_index());
            }
            if (trend_line != null) {
                trend_line.setWeight(trendEntity.getList());
            }
        }

        // The headPortrait argument is only logged; the images are reloaded from the current
        // role's URL and sex. Free-with-role and user-to-user load the role image, role-less and
        // user-to-visitor get the default drawable on API 21 and later, other states leave
        // dyn_headimg as it was. The parent's head and the collapsed top head are refreshed as
        // well.
        @Override
        public void onheadPortraitChanged(String headPortrait) {
            ElneriaLog.i("dynamic", "获取顶部头像url--headUrl" + headPortrait);
            RoleEntity entity = app.getCurrentRole();
            if (dyn_headimg != null && app != null) {
                LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                switch (loginState) {
                    case USER2USER:
                    case FREE2ROLE:
                        ModUtils.initHeadImage(app, dyn_headimg, entity.getHead_portrait_url(), entity.getSex());
                        break;
                    case FREE2NOTROLE:
                    case USER2VISITOR:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            dyn_headimg.setImageDrawable(activity.getDrawable(R.drawable.header_default));
                        }
                        break;
                }
            }
            if (getParentFragment() instanceof HomePageFragment) {
                ((HomePageFragment) getParentFragment()).refreshHead();
            }
            if (top_headimg != null) {
                ModUtils.initHeadImage(app, top_headimg, entity.getHead_portrait_url(), entity.getSex());
            }
        }

        // Renders the big tip from the abnormal flag: -1 no network, 1 abnormal weight, 3, 9, 10,
        // 11 and 12 no fat, and 0 by model subclass. A null model shows the no-network state and
        // returns; any other model, including flags not listed here, still goes to startDynShare.
        // Exceptions are logged and dropped.
        @Override
        public void onBigTagsDataChange(BigTagModel bigTagModel) {
            try {
                ElneriaLog.i("dynamic", "获取大标签数据=" + bigTagModel);
                mBigTagModel = bigTagModel;
                resetBigtag();
                if (bigTagModel == null) {
                    refreshNoNet();
                    return;
                } else {
                    switch (bigTagModel.getAbnormalFlag()) {
                        case -1:
                            refreshNoNet();
                            break;
                        case 1:
                            refreshWeightAbnormal();
                            break;
                        case 3:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            refreshNoFat();
                            break;
                        case 0:

                            // Doctor, pin-bao, first-day and special models each have their own
                            // renderer; the layout model string from the tag is passed to the
                            // first three.
                            if (bigTagModel instanceof DoctorModel) {
                                //医生
                                refreshDoctor((DoctorModel) bigTagModel, bigTagModel.getLayoutModel());
                            } else if (bigTagModel instanceof PinBaoModel) {
                                //拼宝
                                refreshPinBao((PinBaoModel) bigTagModel, bigTagModel.getLayoutModel());
                            } else if (bigTagModel instanceof FirstDayModel) {
                                //首日报告
                                refreshFirstDay((FirstDayModel) bigTagModel, bigTagModel.getLayoutModel());
                            } else if (bigTagModel instanceof SpecialModel) {
                                refreshSpecialBigTip(((SpecialModel) bigTagModel).getMessage());
                            }
                            // The model's body score takes over the header score; when it is empty
                            // the score of the last top weight record is written back instead.
                            if (dyn_score != null) {
                                if (!TextUtils.isEmpty(bigTagModel.getBodyScore())) {
                                    dyn_score.setText(bigTagModel.getBodyScore());
                                } else if (nowWeight != null) {
                                    dyn_score.setText(Integer.toString(nowWeight.getScore()));
                                }
                            }
                            ElneriaLog.i("share", "分享" + bigTagModel.getShareContent() + "***" + bigTagModel.getShareBackground() + "***" + bigTagModel.getShareCharacter());
                            break;
                    }

                }
                startDynShare(bigTagModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Baby big tip: only the doctor image and the message are shown, while the weight and fat
        // rows are blanked. babyBigTagModel must not be null, since it is read without a check.
        @Override
        public void onBabyBigTagsDataChange(BabyBigTagModel babyBigTagModel) {
            refreshNormal();
            dyn_doctor.setImageURI(Uri.parse(babyBigTagModel.getSDoctorUrl()));
            dyn_lianpang_content.setText(babyBigTagModel.getContent());
            dyn_lianpang_weight.setVisibility(View.GONE);
            dyn_up_weight.setVisibility(View.INVISIBLE);
            dyn_wave_weight.setText("");
            dyn_lianpang_fat.setText("");
            dyn_up_fat.setVisibility(View.INVISIBLE);
            dyn_wave_fat.setText("");
        }


        // Appends one page of timeline rows. For the main role that has no Latin device and is not
        // virtual, the page is ignored and only the footer spinner is stopped.
        @Override
        public void onListViewDataChanged(DynListDataEntity entity) {
            if (app != null
                    && app.getCurrentRole().getRole_id() == app.getMainRoleId()
                    && !app.getCurrentUserHasLatin()
                    && !app.getCurrentRole().isVirtual()) {
                refreshUpLoading(false, "");
                return;
            }

            // A non-empty page is appended to the shared list and the adapter is fully refreshed.
            // An empty page shows its message in the footer and ends paging, unless the message
            // equals the server_error string, so paging can be retried after a server failure.
            if (entity.getList().size() > 0) {
                list.addAll(entity.getList());
                dynAdapter.setData(list);
                dynAdapter.notifyDataSetChanged();
                refreshUpLoading(false, "");
            } else {
                refreshUpLoading(false, entity.getMsg());
                if (!entity.getMsg().equals(getFinalActivity().getString(R.string.server_error)))//服务器错误时仍允许继续加载
                    isNoMoreListData = true;
            }
            ElneriaLog.i("dynamic", "Dynamic--list.size==" + list.size());
            // Small-list top-up: when the page was not a failure, the list now holds 2 or 3 rows
            // and this role's download is not marked complete, 20 more rows are requested at once
            // instead of waiting for a scroll. Any other outcome lets onBottom page again.
            if (!entity.isField() && (list.size() == 2 || list.size() == 3) && !(boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", app.getCurrentRole().getRole_id() + "", Boolean.class)) {
                refreshUpLoading(true, entity.getMsg());
                model.getWeightListData(20);
            } else {
                isToBottom = true;
            }
            // Virtual roles get their top view rebuilt after every page so it reflects the new
            // list.
            if (NoLatinTips.currentRoleIsVirtual(getFinalActivity()) && model != null) {
                ElneriaLog.i("dynamic", "refrashTopView");
                model.refrashTopView();
            }
        }

        @Override
        public void stopLoading() {

            refreshUpLoading(false, "");
        }

        // Returns the live list, not a copy. The lock covers only the read of the reference, so
        // callers that change the list are changing the adapter's data as well.
        @Override
        public ArrayList<TimeLineEntity> getDynListData() {
            synchronized (DynamicFragment.this) {
                return list;
            }
        }

        // Replaces the shared list with the model's new one and gives the adapter the same
        // reference, so later in-place edits are seen by both.
        @Override
        public void replaceDynListData(ArrayList<TimeLineEntity> list) {
            DynamicFragment.this.list = list;
            dynAdapter.setData(list);
            dynAdapter.notifyDataSetChanged();
            ElneriaLog.i("yan", "replaceDynListData刷新数据源了");
        }

        // Inserts the entity's rows at its position when that position is within the list, so
        // position 3 in a five-row list is accepted and position 6 is ignored. Rows from the
        // position to the end are rebound, and with three rows or fewer the footer is stopped.
        @Override
        public void addOneItem(DynListDataEntity entity) {
            if (entity.getPosition() <= list.size()) {
                list.addAll(entity.getPosition(), entity.getList());
                dynAdapter.notifyItemInserted(entity.getPosition());
                dynAdapter.notifyItemRangeChanged(entity.getPosition(), dynAdapter.getItemCount());
                if (list.size() <= 3)
                    refreshUpLoading(false, "");
            }

        }

        // Removes removePosition first, then each index of positionList in order against the
        // already shrunk list: with rows [a,b,c,d], removePosition 0 and positionList [1], a goes
        // and then c. The entity's rows are finally inserted at its position; a position past the
        // list size stops the method before anything is removed.
        @Override
        public void moveOneItem(int removePosition, DynListDataEntity entity, ArrayList<Integer> positionList) {
            if (entity.getPosition() > list.size()) {
                return;
            }
            list.remove(removePosition);
            dynAdapter.notifyItemRemoved(removePosition);
            for (int i = 0; i < positionList.size(); i++) {
                list.remove((int) positionList.get(i));
                dynAdapter.notifyItemRemoved(positionList.get(i));
            }

            ElneriaLog.i("Test", "moveOneItem--list.size=" + entity.getList().size() + " posiont=" + entity.getPosition());

            list.addAll(entity.getPosition(), entity.getList());

            dynAdapter.notifyItemInserted(entity.getPosition());
            dynAdapter.notifyItemRangeChanged(entity.getPosition(), dynAdapter.getItemCount());
        }

        // Indices are removed in order against the shrinking list, and any index past the current
        // end is skipped. Rows from the last requested index onward are rebound when that index is
        // still in range, and an empty adapter stops the footer.
        @Override
        public void removeItem(ArrayList<Integer> positionList) {
            dissMissLoading();
            if (list.size() <= 0)
                return;

            if (positionList.size() <= 0)
                return;

            for (int i = 0; i < positionList.size(); i++) {
                if (positionList.get(i) <= list.size() - 1) {
                    list.remove((int) positionList.get(i));
                    dynAdapter.notifyItemRemoved(positionList.get(i));
                }
            }

            if (positionList.get(positionList.size() - 1) <= list.size() - 1)
                dynAdapter.notifyItemRangeChanged(positionList.get(positionList.size() - 1), dynAdapter.getItemCount());
            if (dynAdapter.getItemCount() == 0) {
                refreshUpLoading(false, "");
            }


        }

        @Override
        public void addMoreItemNotify() {
            dynAdapter.notifyDataSetChanged();
            refreshUpLoading(false, "");
        }

        // Loading is dismissed first; the message is shown only when it is non-null and non-empty.
        @Override
        public void deleteTipsCallback(String msg) {
            dissMissLoading();
            if (msg != null && !msg.equals("")) {
                ElneriaToast.showToast(getFinalActivity(), msg);
            }
        }

        // Reset on role change. The list is cleared in place so the adapter keeps its reference,
        // application data is cleared, the header is rebuilt in adult or baby mode, cached tip,
        // measure and paging state is reset, and the per-role prompts run again.
        @Override
        public void clearDynData() {
            refreshToos();

            list.clear();
            app.clearData();
            refreshWightTabImg();
            refreshShakeStatus();
            // Adult mode unless the role is a baby or has no adult weight today while baby data
            // exists, which is the same rule initHeaderView and initTopView use. Baby mode also
            // asks MainTabActivity to rebuild its baby layout and picks average titles from a
            // count of 2.
            if (!app.getCurrentRole().isBaby() && ((app.getTodayBody() != null && app.getTodayBody().getWeight() > 0) || app.getTodayBabyData() == null)) {
                babyHeightUnit.setVisibility(View.GONE);
                dyn_fat_p.setText(R.string.body_fat_unit);
                weightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
                scoreTitle.setText(R.string.body_score);
                fatTitle.setText(R.string.fat);
                topWeightLayout.setVisibility(View.VISIBLE);
                topFatLayout.setVisibility(View.VISIBLE);
                babyTopWeightLayout.setVisibility(View.GONE);
                babyTopHeightLayout.setVisibility(View.GONE);
                babyTopHeadLayout.setVisibility(View.GONE);
            } else {
                ((MainTabActivity) getActivity()).initBabyLayout();
                babyHeightUnit.setVisibility(View.VISIBLE);
                dyn_fat_p.setText(R.string.baby_height_and_head_circumference_unit);
                weightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
                DynBabyDataEntity babyData = app.getTodayBabyData();
                scoreTitle.setText((babyData != null && babyData.getHeightCount() >= 2) ? R.string.baby_average_height : R.string.baby_height);
                fatTitle.setText((babyData != null && babyData.getHeadCircumferenceCount() >= 2) ? R.string.baby_average_head_circumference : R.string.baby_head_circumference);
                topWeightLayout.setVisibility(View.GONE);
                topFatLayout.setVisibility(View.GONE);
                babyTopWeightLayout.setVisibility(View.VISIBLE);
                babyTopHeightLayout.setVisibility(View.VISIBLE);
                babyTopHeadLayout.setVisibility(View.VISIBLE);
                babyTopWeightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
            }
            // Holders recycled while the previous role was shown are dropped, so none is reused
            // for the new role's rows.
            recyclerView.getRecycledViewPool().clear();
            bodyMeasureContent = "";
            mCurrentMeasureEntity = null;
            isNoMoreListData = false;
            mdy = 0;
            mBigTagModel = null;
            mNewHeight = null;
            // The weight area margin depends on head visibility, which may differ for the new
            // role.
            saveWeightTop();
            Activity activity = getFinalActivity();
            if (activity instanceof MainTabActivity) {
                MainTabActivity mainTabActivity = (MainTabActivity) activity;
                mainTabActivity.refreshReddot();
                mainTabActivity.disposeDiscoveryCache();
                mainTabActivity.removeSettingFragment();
            }
            resetBigtag();
            //取消长时间未精确体测通知操作
            disposeLongTimeWeigh(getFinalActivity(), app.getCurrentRole().getRole_id());


            // First-weight time is requested again and the baby, algorithm and unit prompts rerun
            // for the new role; notifications are checked only when the new role is the main role.
            AsyncMessageUtils.getFisrtWeightTime(app);
            judgeShowBabyAgeThreeNotify();
            algorithmUpgradingShowed();
            if (weightCompany != null) {
                weightCompany.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
            }
            if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                checkNotify();
            }

        }

        // The model asks to show or hide the header weight; goWeight does the work.
        @Override
        public void refrashShowWeight(boolean show) {
            goWeight(show);

        }

        // someThing is a JSON object whose type field picks the layout in disposeStepByType; null
        // falls back to local data in refreshPedometerToolFail. Parse errors are logged and the
        // card keeps its values.
        @Override
        public void refreshPedometerData(String someThing) {
            try {
                if (someThing != null) {
                    JSONObject contentJsonObject = new JSONObject(someThing);
                    stepAnalyzeType = contentJsonObject.getInt("type");
                    disposeStepByType(stepAnalyzeType, contentJsonObject);
                } else {
                    refreshPedometerToolFail();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        // type is not used; the big tip simply returns to its loading animation.
        @Override
        public void startLoading(int type) {


            refreshLoading();

        }

        @Override
        public void onRefreshOneItem(int position) {
            dynAdapter.notifyItemChanged(position);
        }

        // The footer is stopped only when paging has already ended.
        @Override
        public void onRefreshDyn(int type) {
            if (isNoMoreListData) {
                refreshUpLoading(false, "");
            }
        }

        // Runs on the UI thread. Indices in positionList are removed in order from the shrinking
        // list, each notified before it is removed. Type 1 then adds addTimeLine through the
        // model; any other type broadcasts code 37 on DynamicDataChange.
        @Override
        public void onRemoveAndAddTips(final TimeLineEntity addTimeLine, final ArrayList<Integer> positionList, final int type) {
            getFinalActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (positionList.size() <= 0)
                        return;

                    if (list.size() <= 0)
                        return;

                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i) <= list.size() - 1) {
                            dynAdapter.notifyItemRemoved(positionList.get(i));
                            list.remove((int) positionList.get(i));
                        }
                    }
                    if (type == 1) {
                        if (model != null && addTimeLine != null) {
                            model.addNewData(addTimeLine);
                        }
                    } else {
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(37));
                    }
                }
            });
        }

        // Step counting was switched: records the statistic, starts the pedometer service when
        // SharedPreferenceUtils.isClosedStep returns true, lets the model refresh its step tools
        // and rebuilds the pager.
        @Override
        public void onOpenStepOrClosedStep() {
            StatisticsManager.statistics(app, 20200, 20209, 11, "");
            startService();
            if (model != null)
                model.RefreshStepTools();
            refreshToos();
        }

        // Third-party weighing jumps are handled after a weighing; see disposeThirdWeightDialog.
        @Override
        public void showFeelDialog(BodyIndexEntity bodyIndexEntity) {
            //第三次称重弹出选择框
            disposeThirdWeightDialog(bodyIndexEntity);
        }


        // Moves the pager to the trend card without animation. If the trend card is not in
        // mToolViews nothing moves; exceptions are logged.
        @Override
        public void weightComplete() {
            try {
                if (dyn_viewpager != null&& mToolViews != null) {
                    for (int i = 0; i < mToolViews.size(); i++) {
                        if (mToolViews.get(i) == tool_trend) {
                            dyn_viewpager.setCurrentItem(i, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Applies a new landmark icon to the current role's row with the same local id: the
        // content JSON gains landmark_icon, the row re-parses its data and is rebound. Another
        // role, an empty icon, or a matching row without a weight entity leave the list unchanged.
        @Override
        public void notifyMilestone(LandmarkIconEntity entity) {
            long role_id = entity.role_id;
            if (app == null) {
                return;
            } else {
                if (app.getCurrentRole().getRole_id() != role_id) {
                    return;
                }
            }
            String landmarkIcon = entity.landmarkIcon;
            long localId = entity.localId;
            if (list == null || android.text.TextUtils.isEmpty(landmarkIcon) || dynAdapter == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                TimeLineEntity mTimeLineEntity = list.get(i);
                if (localId == mTimeLineEntity.getLocal_id()) {
                    if (mTimeLineEntity.weightEntity != null) {
                        try {
                            String content = mTimeLineEntity.getContent();
                            JSONObject contentJsonObject = new JSONObject(content);
                            contentJsonObject.put("landmark_icon", landmarkIcon);
                            mTimeLineEntity.setContent(contentJsonObject.toString());
                            mTimeLineEntity.initDynData();
                            dynAdapter.notifyItemChanged(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        // isToBottom is the inverse of the loading flag, so bottom paging waits while body index
        // data is loading.
        @Override
        public void isLoadingBodyInexData(boolean isloadingBodyInexData) {
            if (isloadingBodyInexData) {
                isToBottom = false;
            } else {
                isToBottom = true;
            }
        }

        // Needs a main role and at least two rows, because it reads the row at index 1; mContext
        // must be the MainTabActivity for the cast below to hold.
        @Override
        public void showHealthReportGuideNotify() {
            if (app.getMainRole() == null) {
                return;
            }
            if (list == null || list.size() <= 1)
                return;
            ElneriaLog.i("DynamicFragment", "HEALTH_REPORT_GUIDE_NOTIFY: " + SharedPreferenceUtils.getValue(mContext, "health_report_guide_notify" + app.getMainRole().getRole_id(), "health_report_guide_notify", Boolean.class));
            // The guide is shown at most once per main role. The flag is stored even when the item
            // at index 1 has type 27 and the guide stays hidden. It shows only on tab index 1
            // while no other window is flagged in ElneriaApplication.isShowWindow.
            if (!(Boolean) SharedPreferenceUtils.getValue(mContext, "health_report_guide_notify" + app.getMainRole().getRole_id(), "health_report_guide_notify", Boolean.class) && ((MainTabActivity) mContext).getCurrentItem() == 1 && !ElneriaApplication.isShowWindow) {//是否第一次进入这个页面
                if (list.get(1).getType() != 27) {
                    healthReportGuide.setVisibility(View.VISIBLE);
                    healthReportGuide.setOnClickListener(DynamicFragment.this);
                    ElneriaApplication.isShowWindow = true;
                }
                SharedPreferenceUtils.putValue(mContext, "health_report_guide_notify" + app.getMainRole().getRole_id(), "health_report_guide_notify", true);
            }
        }

        // Applies the current theme on the non-night path, then rebuilds MainTabActivity's tab
        // background and the tool pager.
        @Override
        public void refreshDecorateView() {
            refreshThemeSkin(false);
            ((MainTabActivity) getFinalActivity()).initTabBg(false);
            refreshToos();
        }

        // Keeps the burn card page in step with the entity. When it is hidden, its page is removed
        // and the pager rebuilt. When the type differs from the last entity, the old view is
        // dropped so a new layout is inflated. The page is inserted and then bound to the entity's
        // data.
        @Override
        public void notifyBurnTool(ToolBurnEntity toolBurnEntity) {
            if (toolBurnEntity == null || mToolViews == null) {
                return;
            }

            if (!toolBurnEntity.isShow) {
                if (tool_burn != null && mToolViews.contains(tool_burn)) {
                    boolean removed = mToolViews.remove(tool_burn);
                    if (removed) {
                        dynPagerAdapter = null;
                        dynPagerAdapter = new DynPagerAdapter(mToolViews);
                        dyn_viewpager.setAdapter(dynPagerAdapter);
                    }
                }
                return;
            }

            // Type change: removing the old page and nulling tool_burn forces the inflation branch
            // below to build the layout for the new type.
            if (DynamicFragment.this.toolBurnEntity != null
                    && DynamicFragment.this.toolBurnEntity.type != toolBurnEntity.type
                    && tool_burn != null
                    && mToolViews.contains(tool_burn)) {
                boolean removed = mToolViews.remove(tool_burn);
                if (removed) {
                    dynPagerAdapter = null;
                    dynPagerAdapter = new DynPagerAdapter(mToolViews);
                    dyn_viewpager.setAdapter(dynPagerAdapter);
                }
                tool_burn = null;
            }
            DynamicFragment.this.toolBurnEntity = toolBurnEntity;
            // Layout choice: type 1 is a title and content card with an app-launch button, type 2
            // the food class card, isShowCampOrOpenCamp 1 the plain burn card, and anything else
            // the camp card with meal, camp and sport sections.
            if (tool_burn == null) {
                if (toolBurnEntity.type == 1) {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn_wechat, null);
                    tvBurnTitle = tool_burn.findViewById(R.id.tv_burn_title);
                    tvBurnContent = tool_burn.findViewById(R.id.tv_burn_content);
                    openWeChat = tool_burn.findViewById(R.id.open_wechat);
                    openWeChat.setOnClickListener(DynamicFragment.this);
                } else if (toolBurnEntity.type == 2) {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn_food_class, null);
                    foodClassLayout = tool_burn.findViewById(R.id.food_class_lay);
                    foodClassLayout.setOnClickListener(DynamicFragment.this);
                    foodClassTitle = tool_burn.findViewById(R.id.food_class_title);
                    foodClassInfo = tool_burn.findViewById(R.id.food_class_info);
                    myClassLayout = tool_burn.findViewById(R.id.my_class);
                    myClassLayout.setOnClickListener(DynamicFragment.this);
                    quickLayout = tool_burn.findViewById(R.id.quick_check);
                    quickLayout.setOnClickListener(DynamicFragment.this);
                    quickText = tool_burn.findViewById(R.id.quick_text);
                    ModUtils.setTypeface(app, foodClassTitle, "medium.otf");
                    ModUtils.setTypeface(app, foodClassInfo, "medium.otf");
                } else if (toolBurnEntity.isShowCampOrOpenCamp == 1) {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn, null);
                    tool_burn.setOnClickListener(DynamicFragment.this);
                    iv_burnicon = tool_burn.findViewById(R.id.iv_burnicon);

                    tv_burn_num = tool_burn.findViewById(R.id.tv_burn_num);
                    tv_burn_content = tool_burn.findViewById(R.id.tv_burn_content);
                    tv_burn_time = tool_burn.findViewById(R.id.tv_burn_time);
                    ModUtils.setTypeface(app, tv_burn_num, "medium.otf");
                    ModUtils.setTypeface(app, tv_burn_content, "medium.otf");
                    ModUtils.setTypeface(app, tv_burn_time, "medium.otf");
                } else {
                    tool_burn = View.inflate(app, R.layout.pager_tool_burn_iscamp, null);

                    foodLayout = tool_burn.findViewById(R.id.food_layout);
                    //取宽和高
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    // The camp card is not attached yet, so it is measured with unconstrained
                    // specs to obtain the natural size used for the overlay in refreshIsCamp.
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    if (foodLayout != null) {
                        foodLayout.measure(w, h);
                    }
                    foodLayoutHeight = foodLayout.getMeasuredHeight();
                    foodLayoutWidth = foodLayout.getMeasuredWidth();

                    foodLayout.setOnClickListener(DynamicFragment.this);
                    zaoImg = tool_burn.findViewById(R.id.zao);
                    zaoTv = tool_burn.findViewById(R.id.zao_tv);
                    zaoCount = tool_burn.findViewById(R.id.zao_count);

                    wuImg = tool_burn.findViewById(R.id.wu);
                    wuTv = tool_burn.findViewById(R.id.wu_tv);
                    wuCount = tool_burn.findViewById(R.id.wu_count);

                    wanImg = tool_burn.findViewById(R.id.wan);
                    wanTv = tool_burn.findViewById(R.id.wan_tv);
                    wanCount = tool_burn.findViewById(R.id.wan_count);

                    noCheckLayout = tool_burn.findViewById(R.id.no_check_layout);
                    noCheckTv = tool_burn.findViewById(R.id.no_check_tv);

                    checkLayout = tool_burn.findViewById(R.id.daka_layout);
                    checkLayout.setOnClickListener(DynamicFragment.this);

                    campLayout = tool_burn.findViewById(R.id.camp_layout);
                    campLayout.setOnClickListener(DynamicFragment.this);
                    campUnreadCount = tool_burn.findViewById(R.id.unread_count);

                    sportLayout = tool_burn.findViewById(R.id.sport_layout);
                    sportLayout.setOnClickListener(DynamicFragment.this);
                    sportContent = tool_burn.findViewById(R.id.sport_content);
                    sportCircle = tool_burn.findViewById(R.id.sport_circle);
                    sportCircleBg = tool_burn.findViewById(R.id.sport_circle_bg);
                    sportCircleCover = tool_burn.findViewById(R.id.sport_circle_cover);
                    sportTodayImg = tool_burn.findViewById(R.id.sport_today_img);
                    sportRightArrow = tool_burn.findViewById(R.id.sport_right_arrow);
                }
            }
            // The page goes to index 0, or to index 1 when a NoLatin user's first page carries a
            // NoLatinTips.TagVritual tag, so that tag page stays first. Insertion rebuilds the
            // dots and replaces the pager adapter, since DynPagerAdapter receives the list when it
            // is built.
            if (!mToolViews.contains(tool_burn)) {
                if (NoLatinTips.isNoLatinUser(getFinalActivity())) {
                    if (mToolViews.isEmpty() || !(mToolViews.get(0).getTag() instanceof NoLatinTips.TagVritual)) {
                        mToolViews.add(0, tool_burn);
                    } else {
                        mToolViews.add(1, tool_burn);
                    }
                } else {
                    mToolViews.add(0, tool_burn);
                }
                refreshToolDots();

                dynPagerAdapter = null;
                dynPagerAdapter = new DynPagerAdapter(mToolViews);
                dyn_viewpager.setAdapter(dynPagerAdapter);
            }
            // Binding depends on the same type checks as inflation, so each branch touches only
            // views of the layout it inflated.
            if (toolBurnEntity.type == 1) {
                if (tvBurnTitle != null) {
                    tvBurnTitle.setText(toolBurnEntity.wechatTitle);
                }
                if (tvBurnContent != null) {
                    tvBurnContent.setText(toolBurnEntity.wechatContent);
                }
            } else if (toolBurnEntity.type == 2) {
                // isDiet enables the quick check-in button with its active background and color;
                // otherwise the button is disabled and grey. A non-empty description shrinks the
                // title to 12 and shows the info line, with a check-in icon in the diet case.
                if (toolBurnEntity.checkInFoodClass.isDiet()) {
                    quickLayout.setBackgroundResource(R.drawable.food_class_quick_check);
                    quickLayout.setEnabled(true);
                    quickText.setTextColor(Color.parseColor("#F7B355"));
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getTitle())) {
                        foodClassTitle.setText(toolBurnEntity.checkInFoodClass.getTitle());
                    }
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getDescribe())) {
                        foodClassTitle.setTextSize(12);
                        Drawable drawable = getResources().getDrawable(R.drawable.check_class_check_in);
                        foodClassInfo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        foodClassInfo.setCompoundDrawablePadding(5);
                        foodClassInfo.setText(toolBurnEntity.checkInFoodClass.getDescribe());
                        foodClassInfo.setTextColor(Color.parseColor("#69C0FF"));
                        foodClassInfo.setVisibility(View.VISIBLE);
                    } else {
                        foodClassTitle.setTextSize(14);
                        foodClassInfo.setVisibility(View.GONE);
                    }
                } else {
                    quickLayout.setBackgroundResource(R.drawable.food_class_quick_default);
                    quickLayout.setEnabled(false);
                    quickText.setTextColor(Color.parseColor("#D1D1D1"));
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getTitle())) {
                        foodClassTitle.setText(toolBurnEntity.checkInFoodClass.getTitle());
                    }
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.checkInFoodClass.getDescribe())) {
                        foodClassTitle.setTextSize(12);
                        foodClassInfo.setText(toolBurnEntity.checkInFoodClass.getDescribe());
                        foodClassInfo.setVisibility(View.VISIBLE);
                        foodClassInfo.setTextColor(Color.parseColor("#6D747E"));
                    } else {
                        foodClassTitle.setTextSize(14);
                        foodClassInfo.setVisibility(View.GONE);
                    }
                }
                // The entity travels as the view tag, so onClick reads it back from the tapped
                // view instead of from a field.
                quickLayout.setTag(toolBurnEntity);
                foodClassLayout.setTag(toolBurnEntity);
            } else if (toolBurnEntity.isShowCampOrOpenCamp == 1) {
                tool_burn.setTag(toolBurnEntity);
                // The icon is loaded from the entity and the badge and content text are bound in
                // refreshIsOpenCamp.
                ModUtils.setDrawable(mContext, iv_burnicon, toolBurnEntity.mIcon, 1);
                refreshIsOpenCamp(toolBurnEntity);
            } else {
                foodLayout.setTag(toolBurnEntity);
                checkLayout.setTag(toolBurnEntity);
                campLayout.setTag(toolBurnEntity);
                sportLayout.setTag(toolBurnEntity);
                noCheckTv.setTag(toolBurnEntity);
                noCheckLayout.setTag(toolBurnEntity);


                refreshIsCamp(toolBurnEntity);

                //快链  查看打卡
                if (!TextUtils.isEmpty(app.getSchemaJumpViewId())) {
                    // A pending schema jump opens the check-in screen right after the camp card is
                    // bound, with the same extras as a tap on the check-in section.
                    Intent intent = new Intent();
                    intent.setClass(getFinalActivity(), RanZhiYingCheckInActivity.class);
                    intent.putExtra("sourceType", 0);
                    intent.putExtra("campId", toolBurnEntity.campId);
                    intent.putExtra("targetCampId", 0);
                    intent.putExtra("campUrl", toolBurnEntity.campUrl);
                    startActivityForResult(intent, REQUEST_TOOL_BURN);
                }


            }
        }

        @Override
        public void refreshTools() {
            refreshToos();
        }

        // Marks the current role's row with the same local id: label_marker becomes 2 when the
        // record was chosen or typed in, else 1; the row then re-parses its data and is rebound.
        @Override
        public void refreshWeightRecord(WeightRecordEntity record) {

            // Runs before the role check, so the open-record call happens even for a record of
            // another role.
            if (bigTagModel != null && bigTagModel.isGuideOpenRecord()) {
                SharedPreferenceUtils.isOpenRecord(getFinalActivity());
            }
            long role_id = record.getRoleId();
            if (app == null) {
                return;
            } else {
                if (app.getCurrentRole().getRole_id() != role_id) {
                    return;
                }
            }
            long localId = record.getLocalId();
            if (list == null || dynAdapter == null) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                TimeLineEntity mTimeLineEntity = list.get(i);
                if (localId == mTimeLineEntity.getLocal_id()) {
                    if (mTimeLineEntity.weightEntity != null) {
                        try {
                            String content = mTimeLineEntity.getContent();
                            JSONObject contentJsonObject = new JSONObject(content);
                            if (record.isChoose() || record.isInput()) {
                                contentJsonObject.put("label_marker", 2);
                            } else {
                                contentJsonObject.put("label_marker", 1);
                            }
                            mTimeLineEntity.setContent(contentJsonObject.toString());
                            mTimeLineEntity.initDynData();
                            dynAdapter.notifyItemChanged(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void showNotify() {
            checkNotify();
        }

        @Override
        public void refreshVirtualUi() {
            if (getFinalActivity() instanceof MainTabActivity) {
                refreshTools();
                refreshUpLoading(false, "");
            }
        }

        // The main role plays the up animation, any other role the down one; the parent must be a
        // HomePageFragment for the cast.
        @Override
        public void startAnimation(ChangeRoleEntity type) {
            if (type.getRole().getRole_id() == app.getMainRoleId()) {
                ((HomePageFragment) getParentFragment()).showUPAnimator(duration, type);
            } else {
                ((HomePageFragment) getParentFragment()).showDownAnimator(duration, type);
            }
        }

        // Only the role name of the claim is used, for the toast and head animation.
        @Override
        public void startLocalMatchHeadFadeAnimator(DataClaimSuccess dataClaimSuccess) {
            DynamicFragment.this.startLocalMatchHeadFadeAnimator(dataClaimSuccess.getRoleName());
        }

        @Override
        public void requestSubscriptions() {
            requestSubscribeList();
        }

        @Override
        public void refreshWightTabImg() {
            ((MainTabActivity) getActivity()).disposeTabWeightIcon(getActivity(), AppUtil.getApp(getActivity()).getUser_id());
        }

        // Tab index 1 holds this page in MainTabActivity; the switch is skipped when it is already
        // current.
        @Override
        public void changeToDynamic() {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainTabActivity) {
                MainTabActivity mainActivity = (MainTabActivity) activity;
                if (mainActivity.getCurrentItem() != 1) {
                    mainActivity.setCurrentFragment(1);
                }
            }
        }

        // Re-parses the row at position, then, for the main role only, inserts a type 58 guidance
        // tip into the database with today's date and broadcasts it wrapped in an established
        // WaveEntity so the list picks it up.
        @Override
        public void firstNormalWeightNotify(int position) {
            TimeLineEntity timeLineEntity = list.get(position);
            timeLineEntity.initDynData();
            if (app.getRole_id() == app.getMainRoleId()) {
                TimeLineEntity entity = new TimeLineEntity();
                entity.setLocal_time(System.currentTimeMillis());
                entity.setRole_id(app.getRole_id());
                entity.setType(58);
                entity.setContent(getString(R.string.body_index_guidance_dyn_item_content));
                entity.setDate(DateUtils.changeTimeStampToFormatTime(entity.getLocal_time(), "yyyyMMdd"));
                long id = OperationDB.insertTimeLineIndexDB(getActivity(), entity);
                entity.setId(id);
                WaveEntity waveEntity = new WaveEntity();
                waveEntity.setEstablish(true);
                waveEntity.setTimeLineEntity(entity);
                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
            }
        }

        // Opens BindPhoneAct only for type 0, for the main role, when the user has no phone number
        // and either the bind_phone_jump flag is unset or the user is a free user.
        @Override
        public void forceBindPhone(int type) {
            //如果已绑定手机号就不再提醒
            if (type == 0
                    && TextUtils.isEmpty(app.getCurrentUser().getPhone_no())
                    && app.getCurrentRole().getRole_id() == app.getMainRoleId()
                    && ((!(boolean) SharedPreferenceUtils.getValue(getActivity(), "bind_phone_jump", "bind_phone_jump", Boolean.class) || (LoginServer.isFreeUser())))) {
                StatisticsManager.statistics(app, 30100, 30234, 1, "");
                Intent intent = new Intent(getActivity(), BindPhoneAct.class);
                intent.putExtra("isFrom", 3);
                intent.putExtra("userID", app.getUser_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }
        }
    };

    /**
     * Pool that logs the view type of each holder put in or taken out; storage and lookup are
     * those of the default pool.
     */
    final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool(){
        public void putRecycledView(RecyclerView.ViewHolder scrap){
            super.putRecycledView(scrap);
            ElneriaLog.i("TextChangeRole","cnt="+scrap.getItemViewType());
        }
        public RecyclerView.ViewHolder getRecycledView(int viewType){
            RecyclerView.ViewHolder holder=super.getRecycledView(viewType);
            ElneriaLog.i("TextChangeRole","cnt="+viewType);
            return holder;
        }
    };

    /**
     * Header creation is what triggers initHeaderView and therefore the first data load; footer
     * creation starts the footer spinner.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView=new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View headerView) {
           initHeaderView(headerView);
        }

        @Override
        public void createFooterView(View footerView) {
            initFooterView(footerView);
        }
    };
    /*记录移动距离的变量*/
    int moveDistance = 0;

    /**
     * Paging and collapsed-header behavior for the timeline.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {

        @Override
        public void onBottom() {
            super.onBottom();
            // Pages only when the previous load has finished and more data may exist. The flag
            // drops before the call, so repeated bottom hits send a single getWeightListData(200)
            // request.
            if(isToBottom&&!isNoMoreListData){//load data
                refreshUpLoading(true,"");
                isToBottom = false;
                ElneriaLog.i("test", "isToBottom 开始加载数据");
                model.getWeightListData(200);
            }
        }

        @Override
        public void onDistance(float currentDy, int state,int dy,boolean isUp) {
            super.onDistance(currentDy,state,dy,isUp);
            mdy = dy;

            // When the list is idle (state 0) the top bar alpha is (dy - header height) / tool
            // strip height: a header of 300 px, a strip of 200 px and dy 400 give 0.5. Above the
            // header the bar is hidden and not clickable; during any other state it is fully
            // shown.
            if (state==0) {
                if(DynamicFragment.this.mdy>mdyn_rl_height){
                    dyn_top.setAlpha((DynamicFragment.this.mdy-mdyn_rl_height)/mdyn_tool_rl_height);
                    dyn_top.setClickable(true);
                }else{
                    dyn_top.setAlpha(0.0f);
                    dyn_top.setClickable(false);
                }
            }else{
                if(dyn_top.getAlpha() != 1.0f){
                    dyn_top.setAlpha(1.0f);
                    dyn_top.setClickable(true);
                }
            }


            // While dyn_head_rl is hidden, an upward scroll beyond the parent top layout's height
            // with margin 0 calls moveView(true), and a downward scroll short of that height with
            // a negative margin calls moveView(false).
            if (getParentFragment() instanceof HomePageFragment && getdyn_head()!= null) {
                if (getdyn_head().getVisibility() != View.VISIBLE) {
                    LinearLayout.LayoutParams HeadParams = (LinearLayout.LayoutParams) ((HomePageFragment) getParentFragment())
                            .getHomepage_top_layout().getLayoutParams();
                    moveDistance = isUp ? HeadParams.topMargin + dy : dy - HeadParams.topMargin;
                    if (isUp && moveDistance > HeadParams.height && HeadParams.topMargin ==0) {
                        ((HomePageFragment) getParentFragment()).moveView(true);
                    }else if (!isUp && moveDistance < HeadParams.height && HeadParams.topMargin < 0){
                        ((HomePageFragment) getParentFragment()).moveView(false);
                    }
                }
            }
        }
    };

    /**
     * dyn_top scrolls smoothly to the first row. topHeadLayout jumps there instantly, calls
     * moveView(false) on the parent for the main role, then runs checkState.
     */
    private final View.OnClickListener DynOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dyn_top:
                    recyclerView.smoothScrollToPosition(0);
                    break;
                case R.id.topHeadLayout:
                    recyclerView.scrollToPosition(0);
                    if (getParentFragment() instanceof HomePageFragment && app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()) {
                        ((HomePageFragment) getParentFragment()).moveView(false);
                    }
                    checkState();
                    break;
            }
        }
    };
    private RecyclerViewItemListener onItemListener = new RecyclerViewItemListener() {
        // Action buttons on tip rows. A data claim found by local id gets its position and, when
        // the row has a MatchResult, the assigned role id and name. Without a claim only types 0,
        // 41 and 61 go on, so the match types below always have a claim.
        @Override
        public void onItemRightClick(View view, int position, final TimeLineEntity entity) {
            if (ModUtils.isFastDoubleClick()) {
                return;
            }
            DataClaimEntitiy data = OperationDB.selectDataClaimByLocalId(getFinalActivity(), app.getCurrentRole().getRole_id(), entity.getLocal_id());
            if (data != null) {
                data.setPosition(entity.getPosition());
                data.setAssign_role_id(entity.getMatchResult() == null ? data.getAssign_role_id() : entity.getMatchResult().getAssign_role_id());
                data.setAssign_role_name(entity.getMatchResult() == null ? data.getAssign_role_name() : entity.getMatchResult().getAssign_role_name());
            } else if (!(entity.getType() == 41
                    || entity.getType() == 61
                    || entity.getType() == 0)) {
                return;
            }
            if (model == null) {
                return;
            }
            final int type = entity.getType();
            switch (view.getId()) {
                // Yes: type 0 confirms the weight through the model with loading shown until the
                // callback, 41 opens phone binding, and the match types run action1 of the
                // MatchResult.
                case R.id.item_yes:
                    if (type == 0) {
                        showLoading();
                        model.requestConfirmWeightData(entity.getLocal_id(), entity.getId(), entity.getPosition(), new BackResultInterface<Object, String>() {
                            @Override
                            public void result(Object object) {
                                dissMissLoading();
                            }

                            @Override
                            public void error(String error) {
                                dissMissLoading();
                                ElneriaToast.showBlackToast(getFinalActivity(), error);
                            }
                        }, entity.getContent());
                    } else if (type == 41) {
                        startActivity(new Intent(getFinalActivity(), BindingOrUnbundlingPhone.class).putExtra("keyFrom", 94));
                    } else if (type == 49
                            || type == 74
                            || type == 43
                            || type == 44
                            || type == 45) {
                        if (entity.getMatchResult() == null) {
                            return;
                        }
                        claimOrAddRole(entity.getMatchResult().getAction1(), position, entity, data, entity.getMatchResult().getAssign_role_id());
                    }
                    StatUtils.infoS3Yes(type, app);
                    break;
                // No: type 0 deletes the body index tip at this position, and the match types run
                // action2.
                case R.id.item_no:
                    if (type == 0) {
                        showLoading();
                        model.setLocation("首页");
                        model.deleteBdoyInexTips(entity.getLocal_id(), entity.getType(), position, entity.getId(), false);
                    } else if (type == 49
                            || type == 74
                            || type == 43
                            || type == 44
                            || type == 45) {
                        if (entity.getMatchResult() == null) {
                            return;
                        }
                        claimOrAddRole(entity.getMatchResult().getAction2(), position, entity, data, entity.getMatchResult().getAssign_role_id());
                    }
                    StatUtils.infoS3No(type, app);
                    break;
                // The third match button runs action3; the statistic is recorded for any type.
                case R.id.lingQu:
                    if (type == 49
                            || type == 74
                            || type == 43
                            || type == 44
                            || type == 45) {
                        if (entity.getMatchResult() == null) {
                            return;
                        }
                        claimOrAddRole(entity.getMatchResult().getAction3(), position, entity, data, entity.getMatchResult().getAssign_role_id());
                    }
                    StatUtils.infoS3Note(type, app);
                    break;
                // Feedback on type 61 recommendations: disincline deletes the tip with push type
                // 2, while available and unavailable only record statistics.
                case R.id.disincline:
                    if (type == 61) {
                        StatisticsManager.statistics(app, 30100, 30246, 1, entity.getReportId() + "");
                        showLoading();
                        model.deleteRecommendTips(entity.getType(), position, entity.getId(), entity.getReportId(), 2);
                    }
                    break;
                case R.id.available:
                    if (type == 61) {
                        StatisticsManager.statistics(app, 30100, 30244, 1, entity.getReportId() + "");
                    }
                    break;
                case R.id.unavailable:
                    if (type == 61) {
                        StatisticsManager.statistics(app, 30100, 30245, 1, entity.getReportId() + "");
                    }
                    break;
            }
        }

        // Reads the per-type, per-role int stored under specialtips and passes it to the tips page
        // as the remind parameter.
        private void jumpToRemindTipsAct(int type, String url) {
            int consumeTipRemindSwitch = (int) SharedPreferenceUtils.getValue(getActivity(), "specialtips", type + "_isChecked_" + app.getRole_id(), Integer.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("remind", consumeTipRemindSwitch + "");
            WebViewUtils.jumpTipsActivity(getFinalActivity(), url, type, map);
        }

        // Routes a row tap by type to a detail screen or web page. A null row is ignored; types
        // without a branch only record the click statistic.
        @Override
        public void onItemClick(View v, final TimeLineEntity entity) {
            if (entity == null) {
                return;
            }
            StatUtils.handlerStatistiscsClick(entity.getType(), app);
            if (entity.getType() == 0) {//体重记录
                goToWeightDetails(entity);
            } else if (entity.getType() == 64) {//宝宝身体数据记录点击
                StatisticsManager.statistics(app, 230000, 230031, 1, "");
                goToBabyDetails(entity);
            } else if (entity.getType() == 5) {
                Intent intent = new Intent(getFinalActivity(), DeviceUseExplainAct.class);
                startActivity(intent);
            } else if (entity.getType() == 20) {
                // A role with a remote user id sees its account page with the phone number, or the
                // email when the phone is empty, under phoneNo; otherwise registration opens with
                // the row's id and position.
                if (app.getCurrentRole().getRemote_user_id() > 0) {
                    Intent intent = new Intent(getActivity(), AccountGenerateSuccessActivity.class);
                    String email = app.getCurrentRole().getEmail();
                    String phoneNo = app.getCurrentRole().getPhone_no();
                    if (phoneNo != null && !phoneNo.equals("")) {
                        intent.putExtra("phoneNo", phoneNo);
                    } else {
                        intent.putExtra("phoneNo", email);
                    }
                    startActivity(intent);
                } else {//没有远程账号，跳至注册
                    Intent registIntent = new Intent(getFinalActivity(), RegistHasAccountActivity.class);
                    registIntent.putExtra("keyCode", 100000);
                    registIntent.putExtra("from", 102);
                    registIntent.putExtra("name", app.getCurrentRole().getName());
                    registIntent.putExtra(RegistHasAccountActivity.TYPE, entity.getType());
                    registIntent.putExtra("timeLineId", entity.getId());
                    registIntent.putExtra("position", entity.getPosition());
                    startActivity(registIntent);
                }
            } else if (entity.getType() == 21) {
                Intent intent = new Intent(getFinalActivity(), AccountGenerateS3Activity.class);
                intent.putExtra("deviceName", entity.getDeviceName());
                startActivity(intent);
            } else if (entity.getType() == 18) {
                // Without a MAC the generic web view opens as type 18; with one, the usage page
                // for that device.
                if (TextUtils.isEmpty(entity.getMac())) {
                    Intent intent8 = new Intent();
                    intent8.putExtra("type", 18);
                    intent8.setClass(getFinalActivity(), CommonWebView.class);
                    startActivity(intent8);
                } else {
                    WebViewUtils.jumpUseLatin(getFinalActivity(), entity.getMac());
                }
            } else if (entity.getType() == 17) {
                Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                intent8.putExtra("timeLineId", entity.getId());
                intent8.putExtra("position", entity.getPosition());
                intent8.putExtra("type", 17);
                startActivity(intent8);
            } else if (entity.getType() == 10) {

                Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                intent8.putExtra("timeLineId", entity.getId());
                intent8.putExtra("position", entity.getPosition());
                intent8.putExtra("type", 10);
                startActivity(intent8);
            } else if (entity.getType() == 8) {
                if (TextUtils.isEmpty(entity.getWebViewUrl())) {
                    Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                    intent8.putExtra("timeLineId", entity.getId());
                    intent8.putExtra("position", entity.getPosition());
                    intent8.putExtra("type", 8);
                    startActivity(intent8);
                } else {
                    jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
                }
            } else if (entity.getType() == 9) {
                if (TextUtils.isEmpty(entity.getWebViewUrl())) {
                    Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                    intent8.putExtra("timeLineId", entity.getId());
                    intent8.putExtra("position", entity.getPosition());
                    intent8.putExtra("type", 9);
                    startActivity(intent8);
                } else {
                    jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
                }
            } else if (entity.getType() == 22) {
                Intent intent0 = new Intent(getFinalActivity(), GoalSettingAct.class);
                // Goal setting opens on the body tab with the per-role recommended weight goal
                // stored in user-Info.
                float goal_hua_shu = (float) SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info", "goal_huashu_value" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), Float.class);
                intent0.putExtra("shortcut", "bodySetting");
                intent0.putExtra("recommend_weight_goal", goal_hua_shu);
                startActivity(intent0);
            } else if (entity.getType() == 26) {
                Intent intent = new Intent(getFinalActivity(), UpdateChildrenHeight.class);
                intent.putExtra("role_id", entity.getChildrenRoleId());
                startActivityForResult(intent, REQUEST_CODE_UPDATE_HEIGHT);
            } else if (entity.getType() == 27) {
                // 1: virtual role, 2: baby, 0: other
                int type1 = 1;
                if (!AppUtil.getApp(getFinalActivity()).getCurrentRole().isVirtual()) {
                    if (AppUtil.getApp(getFinalActivity()).getCurrentRole().isBaby()) {
                        type1 = 2;
                    } else {
                        type1 = 0;
                    }
                }
                // virtualRole is appended with &, so the report URL must already carry a query
                // string: a URL ending in ?id=5 becomes ?id=5&virtualRole=2 for a baby role.
                String url = entity.getWebViewUrl() + "&virtualRole=" + type1;
                WebViewUtils.jumpToWebViewAct(getFinalActivity(), url);
            } else if (entity.getType() == 28) {
                if (TextUtils.isEmpty(entity.getWebViewUrl())) {
                    Intent intent8 = new Intent(getFinalActivity(), CommonWebView.class);
                    intent8.putExtra("timeLineId", entity.getId());
                    intent8.putExtra("position", entity.getPosition());
                    intent8.putExtra("masterName", entity.getMasterName());
                    intent8.putExtra("latinName", entity.getLatinName());
                    intent8.putExtra("type", 28);
                    startActivity(intent8);
                } else {
                    HashMap<String, String> hashMap1 = new HashMap<>();
                    hashMap1.put("roleName", entity.getMasterName());
                    hashMap1.put("balanceName", entity.getLatinName());
                    WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), hashMap1);
                }
            } else if (entity.getType() == 38) {
                // Two in-app scheme URLs get special handling: weightRecord opens the lab info
                // page with functionId 2, and sportRecommendList starts an implicit intent
                // carrying the row time; anything else opens the tips page.
                if (!TextUtils.isEmpty(entity.getWebViewUrl()) && TextUtils.equals("elneria://elneria.com/weightRecord", entity.getWebViewUrl())) {
                    Intent weightRecordIntent = new Intent(getFinalActivity(), ElneriaLabInfoActivity.class);
                    weightRecordIntent.putExtra("functionId", 2);
                    startActivity(weightRecordIntent);
                } else if (!TextUtils.isEmpty(entity.getWebViewUrl()) && TextUtils.equals("elneria://elneria.com/sportRecommendList", entity.getWebViewUrl())) {
                    Uri arrangeUri = Uri.parse(entity.getWebViewUrl());
                    Intent intent8 = new Intent();
                    intent8.putExtra("time", entity.getLocal_time());
                    intent8.setData(arrangeUri);
                    startActivity(intent8);
                } else {
                    WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
                }


            } else if (entity.getType() == 75) {
                if (TextUtils.equals("elneria://elneria.com/weightRecord", entity.getWebViewUrl())) {
                    Intent intent = new Intent(getFinalActivity(), ElneriaLabInfoActivity.class);
                    intent.putExtra("functionId", 2);
                    startActivity(intent);
                } else if (TextUtils.equals("elneria://elneria.com/sportRecommendList", entity.getWebViewUrl())) {
                    Uri sRecomentUri = Uri.parse(entity.getWebViewUrl());
                    Intent mIntent = new Intent();
                    mIntent.putExtra("time", entity.getLocal_time());
                    mIntent.setData(sRecomentUri);
                    startActivity(mIntent);
                } else {
                    WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
                }
            } else if (entity.getType() == 76) {
                SuperPropertiesUtils.GotoAsistantOfSeries("首页feed流");
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
                // After the page opens, the row's content is rebuilt with only coverImage and
                // pageUrl and a newContentCount of 0, the row is hidden, saved to the database and
                // broadcast as a RefreshItem so the list redraws it. Missing keys throw
                // JSONException, which is logged.
                try {
                    JSONObject jsonObject = new JSONObject(entity.getContent());
                    if (entity != null) {
                        JSONObject jsonObjectNew = new JSONObject();
                        jsonObjectNew.put("coverImage", jsonObject.getString("coverImage"));
                        jsonObjectNew.put("newContentCount", 0);
                        jsonObjectNew.put("pageUrl", jsonObject.getString("pageUrl"));
                        entity.setContent(jsonObjectNew.toString());
                        entity.setVisible(false);
                        entity.initDynData();

                        //更新数据库中tip的内容，不展示feed流中
                        OperationDB.updateTimeLineIndex(getFinalActivity(), entity.getId(), entity);
                        //刷新界面
                        RefreshItem refreshItem = new RefreshItem();
                        refreshItem.setPostion(entity.getPosition());
                        DynamicDataChange.getInstance().notifyDataChange(refreshItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (entity.getType() == 62) {
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 39) {
                Intent intent = new Intent(getFinalActivity(), ElneriaWebViewAct.class);
                intent.putExtra("url", entity.getWebViewUrl());
                intent.putExtra("title", entity.getWebViewTitle());
                startActivity(intent);
            } else if (entity.getType() == 40) {
                Intent intent = new Intent(getFinalActivity(), ElneriaWebViewAct.class);
                intent.putExtra("url", entity.getWebViewUrl());
                intent.putExtra("title", entity.getWebViewTitle());
                startActivity(intent);
            } else if (entity.getType() == 42) {
                Intent intent = new Intent(getFinalActivity(), GuidanceExplainAct.class);
                intent.putExtra("uiType", 1);
                startActivity(intent);
            } else if (entity.getType() == 74 || entity.getType() == 43
                    || entity.getType() == 44 || entity.getType() == 45 || entity.getType() == 49) {//数据匹配
                Intent intent = new Intent(getFinalActivity(), MatchDetailActivity.class);
                intent.putExtra("timelineId", entity.getId());
                intent.putExtra("position", entity.getPosition());
                startActivity(intent);
            } else if (entity.getType() == 50) {
                // The statistic id depends on whether the content equals the first active guide
                // tip string.
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 30100,
                        TextUtils.equals(entity.getContent(), getString(R.string.active_guide_tips_one_content)) ? 30239 : 30242, 1, "");
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 52) {
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 53) {
                SuperPropertiesUtils.staticsViewOpenCampPrepare("首页");
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 51) {
                WebViewUtils.jumpTipsActivity(getFinalActivity(), entity.getWebViewUrl(), entity.getType(), null);
            } else if (entity.getType() == 66) {
                // createUrl receives the current time in seconds.
                WebViewUtils.jumpTipsActivity(getFinalActivity(), WebViewUtils.createUrl(app, entity.getWebViewUrl(), System.currentTimeMillis() / 1000), entity.getType(), null);
            } else if (entity.getType() == 54) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 55) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 56) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 57) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 59) {
                jumpToRemindTipsAct(entity.getType(), entity.getWebViewUrl());
            } else if (entity.getType() == 73 || entity.getType() == 77) {
                // Types 73 and 77 open the lab info page with the row's title and function id,
                // marked as coming from a home tip.
                Intent intent = new Intent(getFinalActivity(), ElneriaLabInfoActivity.class);
                intent.putExtra("source", "首页tip");
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("functionId", entity.getFunctionId());
                startActivity(intent);
            } else if (entity.getType() == 60) {
                // Virtual roles pass resource 3 to the tips page; other roles pass no parameter
                // map.
                HashMap<String , String> hashMap = new HashMap<>();
                hashMap.put("resource" , "3");
                if(app.getCurrentRole().isVirtual()){
                    WebViewUtils.jumpTipsActivity(getFinalActivity(),entity.getWebViewUrl(), entity.getType() , hashMap);
                }else{
                    WebViewUtils.jumpTipsActivity(getFinalActivity(),entity.getWebViewUrl(), entity.getType() , null);
                }
            } else if (entity.getType() == 61) {
                HashMap<String , String> hashMap = new HashMap<>();
                hashMap.put("articleSource" , "3");
                WebViewUtils.jumpTipsActivity(getFinalActivity(),entity.getWebViewUrl(), entity.getType() , hashMap);
            } else if (entity.getType() == 58) {
                SuperPropertiesUtils.staticsBodyTypeClick(getFinalActivity().getString(R.string.body_type_tips), 0);
                Intent intent = new Intent(getFinalActivity(), GuidanceExplainNewAct.class);
                intent.putExtra("title", getString(R.string.body_index_guidance_title));
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (entity.getType() == 63) {
                getFinalActivity();
            } else if (entity.getType() == 67) {
                // Types 67 and 70 record a data service statistic, including the row age from
                // DateUtils.calculateTime, before opening their page.
                SuperPropertiesUtils.statiscGoToDataservice(SuperPropertiesUtils.getType_of_dateservice(entity.getType()),entity.getTitle(),entity.getReasonReactive(),entity.getProperty(),"" , DateUtils.calculateTime(entity.getLocal_time()));
                ElneriaLog.i("yangzhinan", "dianj");
                Intent mIntent = new Intent(getFinalActivity(), WeeklyActivity.class);
                mIntent.putExtra("mark", entity.getIconUrl());
                getFinalActivity().startActivity(mIntent);
            } else if (entity.getType() == 70) {
                SuperPropertiesUtils.statiscGoToDataservice(SuperPropertiesUtils.getType_of_dateservice(entity.getType()),entity.getTitle(),entity.getReasonReactive(),entity.getProperty(),"" , DateUtils.calculateTime(entity.getLocal_time()));
                WebViewUtils.jumpToWebViewAct(getFinalActivity(), entity.getWebViewUrl());
            } else if (entity.getType() == 68) {
                // Stage and period trend pages receive the row local id and ModUtils.getType of
                // the row type; note the extras are named tipId/tipType for one and
                // tipsId/tipsType for the other.
                Intent mIntent = new Intent(getFinalActivity(), StageTrendActivity.class);
                mIntent.putExtra("tipId", entity.getLocal_id());
                mIntent.putExtra("tipType", ModUtils.getType(entity.getType()));
                mIntent.putExtra("reason", entity.getReasonReactive());
                mIntent.putExtra("property", entity.getProperty());
                mIntent.putExtra("time" , entity.getLocal_time());
                getFinalActivity().startActivity(mIntent);
            } else if (entity.getType() == 69) {
                Intent mIntent = new Intent(getFinalActivity(), PeriodTrendActivity.class);
                mIntent.putExtra("tipsId", entity.getLocal_id());
                mIntent.putExtra("tipsType", ModUtils.getType(entity.getType()));
                mIntent.putExtra("reason", entity.getReasonReactive());
                mIntent.putExtra("property", entity.getProperty());
                mIntent.putExtra("time" , entity.getLocal_time());
                getFinalActivity().startActivity(mIntent);
            } else if (entity.getType() == 71) {
                WebViewUtils.jumpToTopicWebView(getFinalActivity(), entity.getWebViewUrl());
            } else if (entity.getType() == 72) {
                // Type 72 opens by list position with a URL stamped with the current time in
                // seconds.
                String httpH5Url = WebViewUtils.createUrl(app , entity.getWebViewUrl(), System.currentTimeMillis()/1000);
                WebViewUtils.jumpTipsActivityByPosition(getFinalActivity(), httpH5Url, entity.getType(), entity.getPosition() , null);
            }
        }

        // Records the delete statistic, marks the delete as pending, then opens the confirmation
        // that fits the row type; the buttons of each dialog clear isDelete again.
        @Override
        public void onItemDelete(final View v, int position, final TimeLineEntity entity) {
            if (entity == null) {
                return;
            }
            ElneriaLog.i("yan", "dynFramment--删除item的回调2222222222");
            int type = entity.getType();
            StatUtils.handlerStatistiscsDelete(type, app);
            isDelete = true;
            switch (type) {

                // Weight rows go through deleteBodyDataDialog, which can refuse to delete the last
                // normal record.
                case 0:
                    deleteBodyDataDialog(entity, position);
                    break;
                // Local tips are deleted by type, position and timeline id.
                case 5:
                case 8:
                case 9:
                case 10:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 26:
                case 28:
                case 39:
                case 40:
                case 41:
                case 42:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 62:
                case 63:
                case 66:
                case 75:
                    deleteLocalTipsDialog(entity.getType(), position, entity.getId());
                    break;
                // Match rows need a data claim record for the dialog; see deleteMatchDialog.
                case 7:
                case 15:
                case 16:
                case 23:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 74:
                    deleteMatchDialog(entity.getType(), position, entity.getId(), entity.getLocal_id());
                    break;
                // Health reports read their type and year from the row content.
                case 27:
                    deleteHealthReportDialog(position, entity);
                    break;
                // Recommendation tips pass a push type: 1 for type 38, 3 for 60 and 2 for 61, each
                // with the report id as push id.
                case 38:
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getReportId(), 1);
                    break;
                case 60:
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getReportId(), 3);
                    break;
                case 61:
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getReportId(), 2);
                    break;
                // Data service tips use the overload that also records a delete statistic with
                // title, reason, property and age.
                case 67:
                case 68:
                case 69:
                case 70:
                    deleteDialog(entity, entity.getType(), position, entity.getId(), entity.getType(), entity.getLocal_id());
                    break;
                // Type 71 uses push type 4 with the row's local id in place of a report id.
                case 71:
                    deleteDialog(entity.getType(), position, entity.getId(), entity.getLocal_id(), 4);
                    break;
                case 72:
                    deleteRanZhiYingDialog(type, position, entity.getId(), entity.getLocal_id(), entity.getRole_id());
                    break;
                case 73:
                case 77:
                    deleteInvitationDialog(entity, position);
                    break;
                case 76:
                    deleteSubscribeTipsDialog(position, entity);
                    break;
            }
        }

        // Confirm-and-delete for invitation tips; both buttons clear isDelete, and confirm shows
        // loading until the model answers.
        private void deleteInvitationDialog(final TimeLineEntity entity,
                                            final int position) {

            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteInvitationTips(entity, position);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();
        }

        // Reads reportType and year from the row content; reportType 1 fills the message with 月度,
        // any other value with 年度. A missing key throws JSONException, which is caught, and no
        // dialog appears.
        private void deleteHealthReportDialog(final int position , final TimeLineEntity timeLineEntity) {
            try {
                JSONObject jsonObject = new JSONObject(timeLineEntity.getContent());
                int reportType = jsonObject.getInt("reportType");

                final int year = jsonObject.getInt("year");
                String cctip;
                if (reportType == 1) {
                    cctip = getString(R.string.delete_health_report_dialog , "月度");
                } else {
                    cctip = getString(R.string.delete_health_report_dialog , "年度");
                }

                String cctipBT = getString(R.string.v_clear_cancel);
                String title = getString(R.string.delete);

                final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
                dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
                final int finalReportType = reportType;
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDelete = false;
                        dialog.dismiss();
                        showLoading();
                        model.deleteHealthReportTips(position , timeLineEntity.getId() , timeLineEntity.getReportId() , finalReportType , year);
                    }
                });
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDelete = false;
                        dialog.dismiss();
                    }
                });
                dialogFactory.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void deleteSubscribeTipsDialog(final int position,final TimeLineEntity timeLineEntity){
            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                    showLoading();
                    // Passes the row time in seconds, local_time divided by 1000.
                    model.deleteSubscribeTips(position,timeLineEntity.getId(), timeLineEntity.getLocal_time() / 1000);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                }
            });
            dialogFactory.show();
        }

        private void deleteLocalTipsDialog(final int type, final int position, final long id) {

            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                    showLoading();
                    model.deleteLocalTips(type, position, id);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialog.dismiss();
                }
            });
            dialogFactory.show();
        }

        // A normal weight (abnormalFlag 0) cannot be removed while the role has at most one normal
        // record; a notice is shown instead. Otherwise the flag goes to deleteWeightRecord as its
        // last argument, where 3 deletes without confirmation.
        private void deleteBodyDataDialog(final TimeLineEntity entity, final int position) {
            final Activity activity = getFinalActivity();
            try {
                JSONObject jsonObject = new JSONObject(entity.getContent());
                if (jsonObject.getInt("abnormalFlag") == 0) {//只剩下一条正常数据的话，不能删除
                    int count = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(activity, app.getRole_id(), true);
                    if (count <= 1) {
                        DialogFactory factory = new DialogFactory(activity, R.style.bottom_dialog);
                        factory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_max_two_line_text_one_button, getResources().getString(R.string.notice24), getString(R.string.notice25));
                        factory.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isDelete = false;
                                dialog.dismiss();
                            }
                        });
                        factory.show();
                    } else {
                        deleteWeightRecord(activity, position, entity, jsonObject.getInt("abnormalFlag"));
                    }
                } else {
                    deleteWeightRecord(activity, position, entity, jsonObject.getInt("abnormalFlag"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Looks the claim up again by local id; with none, the method returns without showing any
        // dialog.
        private void deleteMatchDialog(final int type, final int position, final long timeline_id, long localId) {
            DataClaimEntitiy data = null;
            data = OperationDB.selectDataClaimByLocalId(getFinalActivity(), app.getCurrentRole().getRole_id(), localId);
            if (data == null) return;
            final DataClaimEntitiy finalData = data;
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);
            String CCTip = getString(R.string.delete_match_data_dialog);
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(CCTip), "#00AFF0", title, cctipBT);

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteDataClaim(finalData, position, timeline_id, type);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();
        }

        // Confirm deletes the camp satisfaction tip, passing type, position, timeline id, local id
        // and role id to the model.
        private void deleteRanZhiYingDialog(final int type, final int position, final long timelineId, final long local_id, final long role_id) {
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.deleteOtherTips)), "#00AFF0", getString(R.string.delete), getString(R.string.v_clear_cancel));

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteCampSatisfactionTips(type, position, timelineId, local_id, role_id);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();

        }

        // Shared confirmation for push-based tips; confirm deletes through the model and records
        // the delete statistic for the push id.
        private void deleteDialog(final int type, final int position, final long timelineId, final long pushId, final int pushType) {

            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteRecommendTips(type, position, timelineId, pushId, pushType);
                    SuperPropertiesUtils.staticsDeleteContentService(pushId);
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();

        }

        // Variant for data service tips: the push type is ModUtils.getType(tipsType), the row's
        // local id is passed as the info id, and a statistic with the row's details is recorded.
        private void deleteDialog(TimeLineEntity entity, final int type, final int position, final long timelineId, int tipsType, long info_AssisId) {
            String cctip = getString(R.string.deleteOtherTips);
            String cctipBT = getString(R.string.v_clear_cancel);
            String title = getString(R.string.delete);

            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
            dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(cctip), "#00AFF0", title, cctipBT);
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                    showLoading();
                    model.deleteRecommendTips(type, position, timelineId, ModUtils.getType(tipsType), info_AssisId);
                    SuperPropertiesUtils.staticsDeleteDataService(type, entity.getTitle(),
                            entity.getReasonReactive(),
                            entity.getProperty(),
                            "" + DateUtils.calculateTime(entity.getLocal_time()));
                }
            });
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDelete = false;
                    dialogFactory.dismiss();
                }
            });
            dialogFactory.show();
        }

        // Dispatches a MatchResult action key: 1 claims for the current role or reassigns to
        // another role, 2 opens the add-role prompt, 3 the role list without adding, 2,3 and 3,2
        // the list with adding, 4 the delete dialog. Unknown keys do nothing; a null key throws
        // when the switch reads it.
        private void claimOrAddRole(String actionKey, int position, TimeLineEntity entity, DataClaimEntitiy matchModuleInfo, long timeline_role_id) {
            switch (actionKey) {
                // timeline_role_id is the assigned role of the match; it equals the current role
                // when the data is claimed for itself.
                case "1"://认领
                    if (app.getCurrentRole().getRole_id() == timeline_role_id) {

                        sendMe(position, entity, matchModuleInfo);
                    } else {
                        sendOtherRole(position, entity, matchModuleInfo);
                    }
                    break;
                case "2"://添加角色去认领
                    handlerAddRole(matchModuleInfo, matchModuleInfo.getState(), entity.getId(), position, matchModuleInfo.getId());
                    break;
                case "3"://添加角色弹框 创建角色或者选择角色
                    createRoleDialog(false, matchModuleInfo, entity, model);
                    break;
                case "4"://取消，删除提示
                    deleteMatchDialog(entity.getType(), position, entity.getId(), entity.getLocal_id());
                    break;
                case "2,3":
                    createRoleDialog(true, matchModuleInfo, entity, model);
                    break;
                case "3,2":
                    createRoleDialog(true, matchModuleInfo, entity, model);
                    break;
            }
        }

        private void addRole(int position, TimeLineEntity entity, DataClaimEntitiy matchModuleInfo, int type) {
            handlerAddRole(matchModuleInfo, type, entity.getId(), position, entity.getLocal_id());
        }

        // Claims the data for the role already held in the claim record.
        private void sendMe(int position, TimeLineEntity entity, DataClaimEntitiy assign_role_id) {
            showLoading();
            model.updateDataClaim(assign_role_id, position, entity.getId(), entity.getType());
        }

        // Retargets the claim at the match result's role when that role exists locally, marking it
        // as sent to another role; otherwise a toast explains the role is missing.
        private void sendOtherRole(int position, TimeLineEntity entity, DataClaimEntitiy matchModuleInfo) {
            MatchResult result = entity.getMatchResult();
            if (result != null) {
                if (OperationDB_Role.selectRoleDB(getFinalActivity(), result.getAssign_role_id()) == null) {
                    ElneriaToast.showToast(getFinalActivity(), R.string.local_matching_role_is_not_exist);
                } else {
                    matchModuleInfo.setRole_id(result.getAssign_role_id());
                    matchModuleInfo.setToOtherRole(true);
                    matchModuleInfo.setAssign_role_name(result.getAssign_role_name());
                    showLoading();
                    model.updateDataClaim(matchModuleInfo, position, entity.getId(), entity.getType());
                }
            }
        }
    };

	/**
	 * Keeps the dots in step with the page and records 1 for the pedometer card or 2 for any other
	 * page.
	 */
	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			ElneriaLog.i("test", "\u5207\u6362\u4e86viewpager" + position);
			setDots(position);
			int currentItem = dyn_viewpager.getCurrentItem();
			View view = mToolViews.get(currentItem);
			StatisticsManager.statistics(app, 30100, 30104, 4, getCurrentItemValue(view));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};

	/**
	 * Shake to weigh, debounced to one shake per second. With the device-list switch on it weighs
	 * at once; when online it fetches the device list and MyHandler continues; offline it shows
	 * the failure dialog.
	 */
	ShakeListener.OnShakeListener sakeListener = new ShakeListener.OnShakeListener() {
		@Override
		public void onShake() {
			if (ModUtils.isFastDoubleClick(1000L)) {
				return;
			}
			synchronized (this) {
				if (SharedPreferenceUtils.getDownloadDeviceListSwitch(mContext)) {
					goWeigh();
				} else if (NetWorkUtils.isNetworkConnected(mContext)) {
					if (controller != null) {
						showLoading();
						((DeviceController) controller).getDeviceList(app.getUser_id());
					}
				} else {
					showGetDeviceListFailedDialog();
				}
			}
		}
	};

	/**
	 * Handles the logout request. Failures become message 1, which only dismisses loading; a
	 * user_logout success becomes message 2, which stops the pedometer service and clears local
	 * config.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject object) {
			ElneriaLog.i("http", "\u5931\u8d25\u4e86:" + object);
			ResponseEntity entity = new ResponseEntity(object);
			Message message = new Message();
			message.what = 1;
			// resultCode must be numeric for parseInt. For code 9750 the message carries the resp
			// JSON text instead of the server message.
			message.arg2 = Integer.parseInt(entity.getResultCode());
			if (message.arg2 == 9750) {
				message.obj = entity.getMessage() != null ? entity.getResp().toString() : "";
			} else {
				message.obj = entity.getMessage() != null ? entity.getMessage() : "";
			}
			mhandler.sendMessage(message);
		}

		@Override
		public void onFailure(Throwable e, String obj) {
			ElneriaLog.i("http", "\u5931\u8d25\u4e86:" + obj);
			Message message = new Message();
			message.what = 1;
			message.obj = obj;
			mhandler.sendMessage(message);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject object) {
			ResponseEntity entity = new ResponseEntity(object);
			String method = entity.getMethod();
			ElneriaLog.i("http", "\u6210\u529f:" + entity.toString());
			// Only the logout method is acted on; other successful responses are logged and
			// ignored.
			if ("user_logout".equals(method)) {
				Message message = new Message();
				message.obj = entity.getMessage();
				message.what = 2;
				mhandler.sendMessage(message);
			}
		}
	};

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public ArrayList<TimeLineEntity> getList() {
		return list;
	}

	public void setList(ArrayList<TimeLineEntity> list) {
		this.list = list;
	}

	/**
	 * ILable failure from the label upload: loading and the sync prompt are hidden.
	 */
	@Override
	public void failed(String errMag) {
		dissMissLoading();
		if(dialog!=null){
			dialog.dismiss();
		}
		}

	/**
	 * ILable success: loading and the prompt are hidden, and the good dialog shows when the share
	 * screen asked for it.
	 */
	@Override
	public void succeed(LabelReportDTO labelReportDTO) {
		dissMissLoading();
		if(dialog!=null){
			dialog.dismiss();
		}
		if(isShowGoodDialog){
			showGoodDialog();
		}
	}

	/**
	 * The record dialog reports a successful save; the good dialog follows.
	 */
	@Override
	public void weightRecordDismiss(boolean isSuccess) {
		if (isSuccess) {
			showGoodDialog();
		}

	}

	/**
	 * Registers with RxBus once; the guard keeps a second registration from happening when
	 * onCreate runs again. refresh then builds the non-view state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().register(this);
		}
		refresh();
	}

	/**
	 * Builds non-view state. mContext and app must be set before the controller and model use
	 * them. The model receives onDataChangeListener, so its callbacks can arrive before any view
	 * exists.
	 */
	public void refresh() {
		isShow = false;
		list = new ArrayList<>();
		handler = new MyHandler(this);
		mhandler = new MessageHandler(this);
		mContext = getActivity();
		controller = new DeviceController(mContext, handler, null);
		app = AppUtil.getApp(mContext);
		ElneriaLog.i("elneria", "Dynamic--onCreate---currentroleid="+ app.getCurrentRole().getRole_id());
		popwindowUtils = new PopwindowUtils(getActivity());
        //统计打开时间
		UserAction action = new UserAction();
		action.setOpenTime(System.currentTimeMillis());
		action.setUser_id(app.getUser_id());
		OperationDB_User.insertUserAction(getFinalActivity(), action);
		mShakeListener = new ShakeListener();
		mShakeListener.setOnShakeListener(sakeListener);
		// The shake listener is stopped for users without a Latin device and for baby roles.
		if (app!=null){
			if (!app.getCurrentUserHasLatin()||app.getCurrentRole().isBaby()){
				mShakeListener.stop();
			}
		}
		// API 18 and later obtain the adapter through BluetoothManager, older versions through
		// getDefaultAdapter; either can yield null on hardware without Bluetooth, which goWeigh
		// checks.
		if (android.os.Build.VERSION.SDK_INT >= 18){
			final BluetoothManager bluetoothManager = (BluetoothManager) getFinalActivity().getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		}else{
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		model = new DynamicFragmentModel(getFinalActivity(),onDataChangeListener, getElneriaLoading());
		// The upgrade check decides whether the model asks for authorization guidance.
		if(SharedPreferenceUtils.isUpgrage4(getFinalActivity())){
			model.isGuideAuthorization(getFinalActivity());
		}
		// Once per user: every role except the one that is both current and main starts a weight
		// download and is flagged as downloading; the ready flag is written only when the user has
		// at least one role.
		boolean isDownLoaded = (boolean) SharedPreferenceUtils.getValue(mContext, "intelligent_match_has_ready", "intelligent_match_has_ready" + app.getUser_id(), Boolean.class);
		if(!isDownLoaded){
			ArrayList<RoleEntity> roleList = OperationDB_Role.selectAllRoleByUserId(mContext, app.getUser_id());
			if(roleList!=null&&roleList.size()>0){
				for (RoleEntity entity : roleList) {
					if(entity.getRole_id() == app.getRole_id() && entity.getRole_id() == app.getMainRole().getRole_id()){

					}else{
						model.downloadWeight(mContext, entity.getUser_id(),
								entity, 200);
						SharedPreferenceUtils.putValue(mContext, "intelligent_match_in_downloading", "intelligent_match_in_downloading" + entity.getRole_id(),  true);
					}
				}
				SharedPreferenceUtils.putValue(mContext, "intelligent_match_has_ready", "intelligent_match_has_ready" + app.getUser_id(),
						true);
			}
		}

		// Asks the model whether a phone binding must be forced; the answer arrives through
		// forceBindPhone.
		model.getForceBindPhoneState();

		// Fresco controller built once from a bundled resource URI and kept for the head switch
		// image.
		Uri imageuri = Uri.parse("res:///2131231457");
		headSwitchDraweeController = Fresco.newDraweeControllerBuilder()
				.setUri(imageuri)
				.build();
		// Screenshot share layouts are inflated up front; ScreenShareClick passes them to
		// elneriaShareThread.
		screenInflater=LayoutInflater.from(getFinalActivity());
		screenShotLayout= (RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout,null);
		screenShotTopLayout= (LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout,null);
	}

	public ScreenShotListenManager getManager(){
		return manager;
	}

	/**
	 * 开启脚环后台服务
	 */
	private void startService() {
		// Starts PedometerServiceNew when isClosedStep returns true, as a foreground service on
		// Android O and later, where background service starts are restricted.
		if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			Intent intent = new Intent(getFinalActivity(), PedometerServiceNew.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getFinalActivity().startForegroundService(intent);
			} else {
				getFinalActivity().startService(intent);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "Dynamic--onCreateView");
		// Reuses the cached root; detaching it from its old parent first avoids the platform error
		// for adding a view that already has a parent.
		if (v == null) {
		v = (ViewGroup) inflater.inflate(R.layout.fragment_dynamic, container, false);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
        }
		// These prompts run each time the view is created: the step goal share, the account
		// conflict check and the long-time-no-weigh tip.
		sharePedo();
		disposeFeelConflict();
		disposeLongTimeWeigh(getFinalActivity(),app.getCurrentRole().getRole_id());
		return v;
	}

	//运动弹窗
	private void sharePedo() {
		// Opens the step goal share at most once per main role per day: only with step counting
		// on, the current role being the main role, today's steps at or above a positive goal, no
		// other window flagged and a non-virtual role.
		if (isShow){
			return;
		}
		Integer date= Integer.valueOf(DateUtils.getFormatDate(System.currentTimeMillis()));
		Activity activity=getFinalActivity();
		if (activity==null||app==null) return;
		RoleEntity mainRole=app.getMainRole();
		RoleEntity currentRole=app.getCurrentRole();
		if (mainRole==null||currentRole==null) return;
		PedometerDataEntity entity= OperationDB_Sport.getPedometerDataByRid(activity,mainRole.getRole_id(),date);
		if (entity==null) return;
		if (entity.getGoal_step()<=0) return;
		//用户某一天已经分享结束，不需要再弹出下面弹窗
		if ((boolean) SharedPreferenceUtils.getValue(activity, "role_share", "pedo_done" + mainRole.getRole_id()+date, Boolean.class)){
			return;
		}
		if(SharedPreferenceUtils.isClosedStep(activity)){
			if (currentRole.getRole_id()==mainRole.getRole_id()) {
				if (entity.getTotal_step()>=entity.getGoal_step()) {
					if (!ElneriaApplication.isShowWindow&&!this.app.getCurrentRole().isVirtual()) {
						Intent intent = new Intent(activity, ShareAcivity.class);
						intent.putExtra(ShareAcivity.IS_PEDO_DONE, true);
						startActivity(intent);
						// The done flag and isShowWindow are set as soon as the screen starts, so
						// later checks in this session skip.
						SharedPreferenceUtils.putValue(activity, "role_share", "pedo_done" + mainRole.getRole_id()+date, true);
						ElneriaApplication.isShowWindow = true;
					}
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceStates){
		ElneriaLog.i("elneria", "Dynamic--onViewCreate");
		super.onViewCreated(view, savedInstanceStates);
		// Views are built now; the baby, algorithm and activity prompts run 200 ms later on the
		// main looper.
		initView(view);
		//延迟200ms后再处理各类弹窗
		new Handler(getActivity().getMainLooper()) .postDelayed(new Runnable() {
			@Override
			public void run() {
				judgeShowBabyAgeThreeNotify();
				algorithmUpgradingShowed();
				disposeActivityStatus();
			}
		}, 200);

	}

	/**
	 * The recycler is set up before the parent's top view; the health report guide overlay is
	 * looked up in the activity, not in this fragment's view.
	 */
	private void initView(View view) {
		initRecyclerView(view);
		if(getParentFragment() instanceof HomePageFragment){
			initTopView(((HomePageFragment) getParentFragment()).getTopView());
		}
		initSwipeRefreshLayout(view);
		healthReportGuide= (RelativeLayout) getActivity().findViewById(R.id.health_report_guide);
		// A black background at alpha 120 of 255 turns the guide into a translucent overlay.
		healthReportGuide.setBackgroundColor(Color.BLACK);
		healthReportGuide.getBackground().setAlpha(120);
	}
	/**
	 * 刷新首页皮肤
	 */
	private void refreshThemeSkin(boolean isNightTheme) {
		// No theme or the default version: isNightTheme true leaves the colors alone, false
		// restores the default backgrounds, refresh styling and tool colors. A downloaded theme
		// loads its colors and images from the theme zip. The parent refreshes its ornament in
		// both cases.
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		if(themeModel == null || themeModel.getVersion() <= ThemeModel.DEFAULT_THEME_ID) {//恢复默认样式
			if(!isNightTheme) {
				dyn_top.setBackgroundResource(R.color.dynamic_top_bg);
				if (utilOrnament != null && dyn_header != null) {
					utilOrnament.setVisibility(View.GONE);
					dyn_header.setBackgroundResource(R.drawable.dyn_bg);
				}
				dyn_refresh.setTextColor(getResources().getColor(R.color.big_tag_refresh_text));
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.dyn_refresh_new);
				dyn_refresh.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				setToolTheme(true, themeModel);
			}
		}else {//显示皮肤样式
			dyn_top.setBackgroundColor(Color.parseColor(themeModel.getMainPageTitleBackground()));
			if (utilOrnament != null && dyn_header != null) {
				utilOrnament.setVisibility(View.VISIBLE);
                utilOrnament.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(),new File(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getToolbarArea().getHomePageToolDecorateIcon()))));
				Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getBigTagArea().getHomePageBigTagBackgroundIcon())));
				dyn_header.setBackground(drawable);
			}
			// The cloud icon path appends .png to the icon name directly, while the other images
			// are resolved through ModUtils.getZipFilePath.
			String tagIconPath = themeModel.getZipPath() + "/" + themeModel.getHomePage().getBigTagArea().getHomePageBigTagCloudIcon() + ".png";
            File tagImgFile = new File(tagIconPath);
			dyn_bigtip_bg.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(),tagImgFile));
			dyn_refresh.setTextColor(Color.parseColor(themeModel.getHomePage().getBigTagArea().getBigTagButtonModule().getHomePageBigTagColorValue()));
			Bitmap themeBitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getBigTagArea().getBigTagButtonModule().getHomePageBigTagButtonIcon()));
			dyn_refresh.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getFinalActivity().getResources(), themeBitmap),null,null,null);
			setToolTheme(false, themeModel);
		}
		if(getParentFragment() instanceof HomePageFragment) {
			((HomePageFragment) getParentFragment()).refreshOrnamentView(isNightTheme);
		}
	}

	/**
	 * 刷新首页工具条皮肤
	 */
	private void setToolTheme(boolean isDefaultTheme, ThemeModel themeModel) {
		// One color is applied to every pedometer label, the ring and the step line, another to
		// the trend label, line and chart; the dots are rebuilt so they pick up the theme
		// indicator.
		final int trendTextColor;
		final int stepTextColor;
		if(isDefaultTheme) {
			stepTextColor = getResources().getColor(R.color.trend_text);
			trendTextColor = getResources().getColor(R.color.trend_text);
			toolPedometerCircle.refreshPaintColor(stepTextColor, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tool_ren));
		}else {
			stepTextColor = Color.parseColor(themeModel.getHomePage().getToolbarArea().getWalkModule().getHomePageToolWalkColorValue());
			trendTextColor = Color.parseColor(themeModel.getHomePage().getToolbarArea().getHomePageToolTrendColorValue());
			toolPedometerCircle.refreshPaintColor(stepTextColor, BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(), themeModel.getHomePage().getToolbarArea().getWalkModule().getHomePageToolWalkIcon())));
		}
		toolCurrentStep.setTextColor(stepTextColor);
		toolGoalStep.setTextColor(stepTextColor);
		step_txt.setTextColor(stepTextColor);
		tool_step_split.setTextColor(stepTextColor);
		toolAnalyseTitle.setTextColor(stepTextColor);
		tool_step_line.setBackgroundColor(stepTextColor);
		tool_trend_txt.setTextColor(trendTextColor);
		tool_trend_line.setBackgroundColor(trendTextColor);
		trend_line.refreshPainColor(trendTextColor);
		refreshToolDots();
	}

    /**
     * Fetches subscription popups on the thread pool. backResponse parses each resp object into a
     * SubscribeEntity, and duUi opens SubscribeActivity only for a non-empty list while the
     * fragment is still added. Errors are ignored.
     */
    private void requestSubscribeList() {
		RequestEntity entity = new RequestEntity("subscribe/indexSubscriptionsPop",null);
		entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), entity,
				true, new HttpCallable<ArrayList<SubscribeEntity>>() {

					@Override
					public ArrayList<SubscribeEntity> backResponse(ResponseEntity response)
							throws JSONException {
						ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
						for (int i = 0; i < response.getResps().length(); i++) {
							list.add(JSON.parseObject(response.getResps().getJSONObject(i).toString(), new TypeReference<SubscribeEntity>() {
							}));
						}
						return list;
					}

					@Override
					public void duUi(ArrayList<SubscribeEntity> list) {
						if((list!=null)&&(list.size()>0)&&(isAdded())){
							Intent intent = new Intent();
	        				intent.setClass(getFinalActivity(), SubscribeActivity.class);
							intent.putExtra("subscribeList", list);
	        				startActivity(intent);
						}
					}

					@Override
					public void onError(ElneriaError error) {

					}

				});
	}
	/**
	 * The badge count is capped at 99 by writing back into the entity, so 150 becomes 99; 0 or
	 * less hides the badge. mshowName is prefixed to the content unless the content already
	 * contains it.
	 */
	private void refreshIsOpenCamp(ToolBurnEntity entity){

		if (entity.mNum > 0) {
			if (entity.mNum > 99){
				entity.mNum = 99;
			}
			if (tv_burn_num.getVisibility() != View.VISIBLE){
				tv_burn_num.setVisibility(View.VISIBLE);
			}
			tv_burn_num.setText(""+entity.mNum);
		}else {
			tv_burn_num.setVisibility(View.GONE);
		}

		String mContent = entity.mContent;
		if(!android.text.TextUtils.isEmpty(entity.mshowName)
				&& !android.text.TextUtils.isEmpty(mContent)
				&& !mContent.contains(entity.mshowName)) {
			mContent = entity.mshowName + mContent;
		}


		tv_burn_content.setText(mContent);
		tv_burn_time.setText(entity.mTime);
	}

	private void refreshIsCamp(ToolBurnEntity entity){
		// Not checked in: the food area is not clickable, every meal slot turns grey, and the
		// overlay is sized to the measured food area width minus 10 dp and its full height.
		if (entity.ifCheckIn != 1) {
			foodLayout.setClickable(false);
			int width2;
			noCheckLayout.setVisibility(View.VISIBLE);
			noCheckTv.setVisibility(View.VISIBLE);
			zaoImg.setImageResource(R.drawable.icon_zao_default);
			zaoTv.setTextColor(Color.parseColor("#CED1CA"));
			wuImg.setImageResource(R.drawable.icon_wu_default);
			wuTv.setTextColor(Color.parseColor("#CED1CA"));
			wanImg.setImageResource(R.drawable.icon_wan_default);
			wanTv.setTextColor(Color.parseColor("#CED1CA"));

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noCheckLayout.getLayoutParams();
			width2 = foodLayoutWidth - ModUtils.dip2px(getFinalActivity(), 10.0F);
			params.width = width2;
			params.height = foodLayoutHeight;
			noCheckLayout.setLayoutParams(params);
			noCheckLayout.requestLayout();

		} else {
			foodLayout.setClickable(true);
			noCheckLayout.setVisibility(View.GONE);
			noCheckTv.setVisibility(View.GONE);
			List<CheckInEntity> list = entity.list;

			// Each CheckInEntity lights one slot: zao for type 0, wu for 1, wan for 2. A count of
			// 1 lights the slot without a number, 2 or more shows the formatted count, 0 resets
			// it; types 3 and 4 change nothing.
			for (CheckInEntity checkInEntity : list) {
				if (checkInEntity.type == 0) {
					if (checkInEntity.count > 0) {
						zaoImg.setImageResource(R.drawable.icon_zao);
						zaoTv.setTextColor(Color.parseColor("#96C95D"));
						if (checkInEntity.count > 1) {
							zaoCount.setText(String.format(mContext.getString(R.string.camp_check_count), String.valueOf(checkInEntity.count)));
						} else {
							zaoCount.setText("");
						}
					} else {
						zaoImg.setImageResource(R.drawable.icon_zao_default);
						zaoTv.setTextColor(Color.parseColor("#CED1CA"));
						zaoCount.setText("");
					}
				} else if (checkInEntity.type == 1) {
					if (checkInEntity.count > 0) {
						wuImg.setImageResource(R.drawable.icon_wu);
						wuTv.setTextColor(Color.parseColor("#44C4A5"));
						if (checkInEntity.count > 1) {
							wuCount.setText(String.format(mContext.getString(R.string.camp_check_count), String.valueOf(checkInEntity.count)));
						} else {
							wuCount.setText("");
						}
					} else {
						wuImg.setImageResource(R.drawable.icon_wu_default);
						wuTv.setTextColor(Color.parseColor("#CED1CA"));
						wuCount.setText("");
					}
				} else if (checkInEntity.type == 2) {
					if (checkInEntity.count > 0) {
						wanImg.setImageResource(R.drawable.icon_wan);
						wanTv.setTextColor(Color.parseColor("#56BCE2"));
						if (checkInEntity.count > 1) {
							wanCount.setText(String.format(mContext.getString(R.string.camp_check_count), String.valueOf(checkInEntity.count)));
						} else {
							wanCount.setText("");
						}
					} else {
						wanImg.setImageResource(R.drawable.icon_wan_default);
						wanTv.setTextColor(Color.parseColor("#CED1CA"));
						wanCount.setText("");
					}
				} else if (checkInEntity.type == 3) {
				} else {
					if (checkInEntity.type == 4) {

					}
				}
			}
		}

		// Unread camp messages: a positive count is shown, otherwise the badge is hidden.
		if (entity.mNum > 0) {
			campUnreadCount.setVisibility(View.VISIBLE);
			campUnreadCount.setText(""+entity.mNum);
		}else {

			campUnreadCount.setVisibility(View.GONE);
		}

		if (!android.text.TextUtils.isEmpty(entity.sportContent)){
			sportContent.setText(entity.sportContent);
		}
		// sportType 1 shows the progress ring, 2 the ring plus an arrow, and any other value a
		// static image with the ring hidden.
		if (entity.sportType == 1) {
			sportCircle.setVisibility(View.VISIBLE);
			sportCircleBg.setVisibility(View.VISIBLE);
			sportCircleCover.setVisibility(View.VISIBLE);
			sportTodayImg.setVisibility(View.GONE);
			sportRightArrow.setVisibility(View.GONE);
			sportCircle.setProgress(entity.sportPercent);
		} else if (entity.sportType == 2) {
			sportCircle.setVisibility(View.VISIBLE);
			sportCircleBg.setVisibility(View.VISIBLE);
			sportCircleCover.setVisibility(View.VISIBLE);
			sportRightArrow.setVisibility(View.VISIBLE);
			sportTodayImg.setVisibility(View.GONE);
			sportCircle.setProgress(entity.sportPercent);
		} else {
			sportTodayImg.setVisibility(View.VISIBLE);
			sportCircleBg.setVisibility(View.GONE);
			sportCircleCover.setVisibility(View.GONE);
			sportCircle.setVisibility(View.GONE);
			sportRightArrow.setVisibility(View.GONE);
		}


		// The camp guide opens while the camp_guide flag is false and isShow is not set.
		if(isShow){
			return;
		}
		boolean guide = (boolean) SharedPreferenceUtils.getValue(getActivity(),"camp_guide","camp_guide", Boolean.class);
		if(guide == false){
			Intent intent = new Intent(getActivity(), CampGuideActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
		}
	}

	/**
	 * Share flow after a new weighing, for roles that are not virtual and not while the diet page
	 * is in front. A displayable vitality change wins: its dialog shows, and the milestone step
	 * continues only after BodyVitalityIndexActivity returns.
	 */
	private void startDynShare(BigTagModel bigTagModel){
		this.bigTagModel = bigTagModel;
		if (bigTagModel.isWeightNow()){
			if(null == app || null == app.getCurrentRole() || !app.getCurrentRole().isVirtual()) {

				// 用户切换至饮食体课，不展示
				if (getParentFragment() != null && getParentFragment() instanceof HomePageFragment &&
						((HomePageFragment) getParentFragment()).getCurrentFragment() instanceof DietFragment){
					return;
				}

				if (null != bigTagModel.getVigorResultModel() && bigTagModel.getVigorResultModel().isDisplay()) {
					//需要展示体力变化时，只展示体力变化弹框
					showBodyVitalityDialog(bigTagModel.getVigorResultModel());
					return;
				}

				startMilestone(bigTagModel);
			}
		}
	}

	private void showBodyVitalityDialog(VigorResultModel vigorResultModel) {
		// One dialog at a time; a second call while it shows returns early.
		if (bodyVitalityDialog != null && bodyVitalityDialog.isShowing()) {
			return;
		}

		bodyVitalityDialog = new Dialog(getFinalActivity(), R.style.bottom_dialog);
		View view = LayoutInflater.from(getFinalActivity()).inflate(R.layout.dialog_dyn_body_vitality_bottom, null);

		TextView title = view.findViewById(R.id.title_txt);
		TextView lastValue = view.findViewById(R.id.last_index_value);
		TextView currentValue = view.findViewById(R.id.current_index_value);

		ModUtils.setTypeface(getFinalActivity(), title, "bold.otf");
		ModUtils.setTypeface(getFinalActivity(), lastValue, "medium.otf");
		ModUtils.setTypeface(getFinalActivity(), currentValue, "bold.otf");

		title.setText(vigorResultModel.getTitle());
		lastValue.setText(String.valueOf(vigorResultModel.getLastScore()));
		currentValue.setText(String.valueOf(vigorResultModel.getCurrentScore()));

		Button recordButton = view.findViewById(R.id.record_button);

		bodyVitalityDialog.setContentView(view);
		bodyVitalityDialog.setCanceledOnTouchOutside(false);

		// The button dismisses the dialog and opens BodyVitalityIndexActivity for
		// REQUEST_BODY_VITALITY, whose result makes onActivityResult call startMilestone.
		recordButton.setOnClickListener(v -> {
			bodyVitalityDialog.dismiss();

			NewIndexModel indexModel = new NewIndexModel();
			indexModel.setId(vigorResultModel.getId());
			indexModel.setExistData(true);

			Intent intent = new Intent(getFinalActivity(), BodyVitalityIndexActivity.class);
			intent.putExtra("index", indexModel);
			intent.putExtra("fromHomePage", true);
			startActivityForResult(intent, REQUEST_BODY_VITALITY);
		});

		bodyVitalityDialog.show();
		// Gravity is set after show, when the dialog window exists, to pin it to the bottom.
		Window dialogWindow = bodyVitalityDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Chooses between the label sync prompt and the weight record dialog; nothing shows without a
	 * model or while the diet page is in front.
	 */
	private void openRecordDialog(BigTagModel bigTagModel){
		if (bigTagModel == null){
			return;
		}

		// 登录用户切换至饮食体课，不展示
		if (getParentFragment() != null && getParentFragment() instanceof HomePageFragment &&
				((HomePageFragment) getParentFragment()).getCurrentFragment() instanceof DietFragment){
			return;
		}

		// Open-record guidance appears at most three times per role: the first call stores the
		// time without counting, and each later call needs 30 days since the last one and a count
		// under 2. Calls on day 0, 30 and 60 show; a call on day 90 stops.
		if (bigTagModel.isGuideOpenRecord()){
			//引导开启上秤记录：两次提醒至少间隔30天，并限制提醒次数
			long lastTime = (Long)SharedPreferenceUtils.getValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordTime" + app.getCurrentRole().getRole_id(), Long.class);

			if (lastTime == 0){
				//第一次
				SharedPreferenceUtils.putValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordTime" + app.getCurrentRole().getRole_id(), System.currentTimeMillis());

			}else {
				long intervalDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastTime);
				int count = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordCount" + app.getCurrentRole().getRole_id(), Integer.class);

				if (count >= 2){
					//提醒次数已达2次，不在提醒
					return;
				}

				if (intervalDays < 30){
					//30天之内，不在提醒
					return;
				}

				SharedPreferenceUtils.putValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordTime" + app.getCurrentRole().getRole_id(), System.currentTimeMillis());
				SharedPreferenceUtils.putValue(getFinalActivity(), "isRemindOpenRecord", "RemindOpenRecordCount" + app.getCurrentRole().getRole_id(), count + 1);
			}
		}else {
			//关闭记录时，不显示记录弹窗
			if (bigTagModel.getTotalSwitch() == 0){
				return;
			}
		}

		// The record's server id is looked up from its local id for the upload.
		long bodyIndexid = OperationDB_BodyIndex.getBodyIndexServerID(getFinalActivity(), bigTagModel.getLoaclID());
		long localId = bigTagModel.getLoaclID();
		// popUp 1 outside guidance offers to copy the previous labels: shown and hidden labels are
		// merged into one upload JSON with the default record, and confirm uploads it, with the
		// result arriving in succeed or failed.
		if (bigTagModel.getLabelReportDTO().popUp == 1 && !bigTagModel.isGuideOpenRecord()){
			//弹窗标志位为可同步上次记录的弹框
			dialog = new DialogFactory(getFinalActivity());
            labelDataModel = new LabelDataModel(getContext(),DynamicFragment.this);
			LabelReportDTO dto = bigTagModel.getLabelReportDTO();
			labelDataModel.setLabelReportDTO(dto);
			labelDataModel.setLocalId(localId);
			labelDataModel.setBodyIndexId(bodyIndexid);
			List<LabelEntity> showReports = dto.showReports;
            List<LabelEntity> notShowReports = dto.notShowReports;
			List<LabelEntity> allReports = new ArrayList<LabelEntity>();
			allReports.addAll(showReports);
			allReports.addAll(notShowReports);
			JSONArray jsonArray = labelDataModel.createLabelJson(allReports);
			final String json  = labelDataModel.createUploadLableJson(jsonArray, dto.labelDefault.record);

			dialog.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, "两次称重结果相同，是否需要同步上次记录", "需要", "不需要");
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
					showLoading();
					labelDataModel.uploadLabels(json);
                }
            });
			dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
			dialog.show();

		}else {
			// Otherwise the full record dialog is built and placed below the score row; a first
			// record also opens OpenRecordAct with the slide-up animation.
			WeightRecordDialog weightRecordDialog = new WeightRecordDialog(getFinalActivity(), R.style.bottom_dialog);
			weightRecordDialog.setLocalId(localId);
			weightRecordDialog.setCallback(this);
			weightRecordDialog.setBodyIndexId(bodyIndexid);
			weightRecordDialog.setLoadingDialog(getElneriaLoading());
			weightRecordDialog.setTop(mdyn_score_ll_y);
			weightRecordDialog.setShowGoodDialog(isShowGoodDialog);
			weightRecordDialog.setBigTagModel(bigTagModel);
			weightRecordDialog.createWeightRecordDialog();
			if(bigTagModel.isFirstRecord()) {

				Intent intent =new Intent(getFinalActivity(),OpenRecordAct.class);
				startActivity(intent);
				getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
		}
	}

	/**
	 * 开始一个里程碑并准备分享
	 * 
	 * @param model
	 *            分享内容
	 */
	private void startMilestone(BigTagModel model) {
		// For the main non-virtual role, new good milestones are added to the stored
		// good_milestone count before any share check.
		if (model == null) {
			return;
		}
		RoleEntity role = app.getCurrentRole();
		if(role.getRole_id() == app.getMainRoleId() && role.getVirtual() != 1 && model.getMilestoneEntity() != null && model.getMilestoneEntity().goodMileCount > 0){
			int weightRecordCount = (Integer) BaseSharedPreferenceUtils.getValue(getFinalActivity(), "good_milestone", app.getMainRoleId() + "", Integer.class);
			SharedPreferenceUtils.putValue(getFinalActivity(), "good_milestone", app.getMainRoleId() + "", weightRecordCount + model.getMilestoneEntity().goodMileCount);
		}

		// 非最新体重不做分享
		if (!model.isWeightNow()) {
			return;
		}

		// Only for the latest weighing on tab 1 while isShow is unset. Milestone and pin-bao each
		// add to shareCount, each only while isShowWindow is clear. With something to share the
		// screen opens for REQUEST_MILESTONE; otherwise the record guidance runs when label data
		// exists.
		int shareCount = 0;
		MilestoneEntity milestoneEntity = model.getMilestoneEntity();
		Activity activity = getFinalActivity();
		if (activity == null)
			return;
		if (activity instanceof MainTabActivity) {
			if (((MainTabActivity) activity).getCurrentItem() != 1)
				return;
		}
		if(isShow) return;
		Intent shareIntent = new Intent(activity, ShareAcivity.class);
		// 标识来源
		shareIntent.putExtra(ShareAcivity.FROM_WHERE, 102);
		shareIntent.putExtra(ShareAcivity.IS_MILE_AND_PINBAO, true);
		BodyIndexEntity bodyIndexEntity = getBodyIndexEntity();
		if (null == bodyIndexEntity) {
			bodyIndexEntity = app.getTodayBody();
		}
		shareIntent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
		if (milestoneEntity != null && milestoneEntity.list != null && !ElneriaApplication.isShowWindow) {
			shareCount += shareMilestone(shareIntent, model);
		}
		if (model instanceof PinBaoModel && !ElneriaApplication.isShowWindow) {
			shareCount += sharePinBao(shareIntent, (PinBaoModel) model);
		}

		if (shareCount > 0) {
			ElneriaApplication.isShowWindow = true;
			startActivityForResult(shareIntent, REQUEST_MILESTONE);
		} else {
			if(model.getLabelReportDTO() != null){
				startWeightRecordGudie(model);
			}
		}
	}


	private void startWeightRecordGudie(BigTagModel model) {
		openRecordDialog(model);
	}

	/**
	 * 里程碑分享
	 */
	private int shareMilestone(Intent intent, BigTagModel model) {
		// Adds a milestone at most once: it is skipped for abnormal weight 1, first-day weights,
		// missing server ids, missing stored share text or one already shared. The shared flag is
		// written before the screen opens.
		if (model == null || model.getAbnormalFlag() == 1) {
			return 0;
		}
		Activity activity = getFinalActivity();
		if (activity == null) {
			return 0;
		}
		long localID = model.getLoaclID();
		long mileID = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(activity, localID, model.getRoleID());
		BodyIndexEntity bodyIndex = OperationDB_BodyIndex.getBodyIndexByID(getFinalActivity(), localID);
		if (null == bodyIndex || isFirstMile(bodyIndex.getTime()) || mileID <= 0) {
			return 0;
		}
		String dataShare = (String) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", "share_milestone" + mileID, String.class);
		Boolean isShareMile = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", "is_share_milestone" + mileID, Boolean.class);
		if (android.text.TextUtils.isEmpty(dataShare) || isShareMile) {
			return 0;
		}
		intent.putExtra(ShareAcivity.MILESTONE_SERVERID, mileID);
		intent.putExtra(ShareAcivity.ISSHOW_DIALOG, true);
		SharedPreferenceUtils.putValue(getFinalActivity(), "role_share", "is_share_milestone" + mileID, true);
		return 1;
	}

	/**
	 * Rebuilds the page list for the current role and replaces the pager adapter.
	 */
	private void refreshToos() {
		setToolsViewState(mToolViews);
		dynPagerAdapter = new DynPagerAdapter(mToolViews);
		dyn_viewpager.setAdapter(dynPagerAdapter);
		dynPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 动态控制dot数量(dot用颜色区别是否可用，通过LayoutParams控制dot大小)
	 */
	private void refreshToolDots() {
		// Dots are 4 dp wide with half of 5 dp on each side, so at density 2 they are 8 px wide
		// with 5 px margins. All start disabled and the first is enabled; with one page or none
		// the container stays empty.
		int width = ModUtils.dip2px(getFinalActivity(), 4.0f);
		int margin = ModUtils.dip2px(getFinalActivity(), 5.0f) / 2;
		dyn_dot_ll.removeAllViews();
		int size = mToolViews.size();
		if (size > 1) { // 只有一页工具时不显示dot
			dots = new View[size];
			for (int i = 0; i < size; i++) {
				View child = new View(getFinalActivity());
				child.setBackground(getIndicatorDrawable());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.setMargins(margin, 0, margin, 0);
				child.setLayoutParams(params);
				child.setEnabled(false);
				dots[i] = child;
				dyn_dot_ll.addView(child);
			}
			dots[0].setEnabled(true);
		}
	}
	
	/**
	 * A completed downloaded theme supplies selected and normal dot images as an enabled-state
	 * list; otherwise the bundled selector is used.
	 */
	private Drawable getIndicatorDrawable() {
		final ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		if (theme != null && theme.getVersion() > ThemeModel.DEFAULT_THEME_ID && theme.isCompleted()) {
			return DrawableUtils.createEnableStateListDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
					ModUtils.getZipFilePath(theme.getZipPath(), theme.getHomePage().getToolbarArea().getSwitchModule()
							.getHomePageToolSwitchSelectedIcon()))), new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
					ModUtils.getZipFilePath(theme.getZipPath(), theme.getHomePage().getToolbarArea().getSwitchModule().getHomePageToolSwitchIcon()))));
		}
		else
			return getResources().getDrawable(R.drawable.selector_dot);
	}

	/**
	 * Runs when the adapter creates the header. One-shot layout listeners capture the header, tool
	 * strip and score row measurements; the sub-areas are then built and loading starts.
	 */
	private void initHeaderView(View view) {
		Activity ac = getFinalActivity();
		dyn_header = (RelativeLayout) view.findViewById(R.id.dyn_header);

		dynHeadSwitch = (SimpleDraweeView) view.findViewById(R.id.dyn_head_switch);
		utilOrnament = (SimpleDraweeView) view.findViewById(R.id.util_ornament);

		RoleEntity role = app.getCurrentRole();
		dyn_headimg = (ImageView) view.findViewById(R.id.dyn_headimg);

		final RelativeLayout dyn_rl = (RelativeLayout) view.findViewById(R.id.dyn_rl);
		dyn_rl.setOnClickListener(this);
		final RelativeLayout dyn_tool_rl = (RelativeLayout) view.findViewById(R.id.dyn_tool_rl);
		dyn_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Each listener removes itself on its first call, so the values are measured once
				// per header.
				dyn_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mdyn_rl_height = dyn_rl.getHeight();
				// The header height is also saved under mdyn_rl_height in user-Info.
				SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "mdyn_rl_height", mdyn_rl_height);
			}
		});
		dyn_tool_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_tool_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mdyn_tool_rl_height = dyn_tool_rl.getHeight();
			}
		});

		final RelativeLayout dyn_header = (RelativeLayout) view.findViewById(R.id.dyn_header);
		dyn_header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				dyn_header_height = dyn_header.getHeight();
			}
		});

		dyn_score_ll = (RelativeLayout) view.findViewById(R.id.dyn_score_ll);
		dyn_score_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				dyn_score_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int location[] = new int[2];
				dyn_score_ll.getLocationOnScreen(location);
				mdyn_score_ll_y = location[1] + dyn_score_ll.getHeight();
			}
		});

		initWeightScoreView(ac, view);

		initShareSdoctorView(ac, view);

		initToolsView(ac, view);

		// First data load for the current role; the pedometer service is started here as well.
		model.startLoadData();
		StatisticsManager.statistics(app, 20200, 20206, 11, "");
		startService();

		// Baby mode when the role is a baby, or no adult weight today while baby data exists;
		// titles use the average wording from a count of 2.
		if (role.isBaby() || ((app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) && app.getTodayBabyData() != null)) {
			babyHeightUnit.setVisibility(View.VISIBLE);
			dyn_fat_p.setText(R.string.baby_height_and_head_circumference_unit);
			weightUnit.setText(NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id()));
			DynBabyDataEntity entity = app.getTodayBabyData();
			if(entity != null && entity.getHeightCount() >= 2){
				scoreTitle.setText(R.string.baby_average_height);
			}else{
				scoreTitle.setText(R.string.baby_height);
			}
			if(entity != null && entity.getHeadCircumferenceCount() >= 2){
				fatTitle.setText(R.string.baby_average_head_circumference);
			}else{
				fatTitle.setText(R.string.baby_head_circumference);
			}
		}
		refreshThemeSkin(true);
		// The parent must be a HomePageFragment, since it is cast without a check.
		HomePageFragment fragment = (HomePageFragment)this.getParentFragment();
		fragment.initHomeTopLayoutParams();
		saveWeightTop();
	}

	// 根据头部是否可见保存体重区域的上边距
	private void saveWeightTop(){
		// 70 dp when dyn_head_rl is visible, otherwise 98 dp, converted to pixels and stored as
		// margintop in user-Info.
		if(getdyn_head().getVisibility() == View.VISIBLE){
			weightTop1 = ModUtils.dip2px(getFinalActivity(), 70);
		}else{
			weightTop1 = ModUtils.dip2px(getFinalActivity(), 98);
		}
		SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "margintop", weightTop1);
	}
	/**
	 * Binds the collapsed top bar owned by the parent; both tappable items go to DynOnClick. Adult
	 * or baby slots are chosen with the same rule as the header.
	 */
	private void initTopView(View view) {
		dyn_top = (LinearLayout) view.findViewById(R.id.dyn_top);
		dyn_top.setOnClickListener(DynOnClick);
		topHeadLayout = (RelativeLayout) view.findViewById(R.id.topHeadLayout);
		topHeadLayout.setOnClickListener(DynOnClick);
		view.findViewById(R.id.dyn_top_weight_text1).setAlpha(0.8f);
		view.findViewById(R.id.dyn_top_fat_text).setAlpha(0.8f);

		top_headimg = (SvgImageView) view.findViewById(R.id.top_headimg);
		topHeadSwitch = (SimpleDraweeView) view.findViewById(R.id.top_switch);
		topWeightLayout = (RelativeLayout) view.findViewById(R.id.top_weight_layout);
		topFatLayout = (RelativeLayout) view.findViewById(R.id.top_fat_layout);
		dyn_top_weight = (TextView) view.findViewById(R.id.dyn_top_weight);
		dyn_top_fat = (TextView) view.findViewById(R.id.dyn_top_fat);
		ab_weight = (View) view.findViewById(R.id.ab_weight);
		ab_fat = (View) view.findViewById(R.id.ab_fat);
		fatCompany = (TextView) view.findViewById(R.id.fatCompany);
		weightCompany = (TextView) view.findViewById(R.id.weightCompany);
		String unit = NumUtils.getWeightUnit(getFinalActivity(), app.getRole_id());
		weightCompany.setText(unit);
		Activity ac = getFinalActivity();
		ModUtils.setTypeface(ac, dyn_top_weight, "medium.otf");
		ModUtils.setTypeface(ac, dyn_top_fat, "medium.otf");
		ModUtils.setTypeface(ac, fatCompany, "medium.otf");
		ModUtils.setTypeface(ac, weightCompany, "medium.otf");

		// 婴幼儿新增
		babyTopWeightLayout = (RelativeLayout) view.findViewById(R.id.top_baby_weight_layout);
		babyTopHeightLayout = (RelativeLayout) view.findViewById(R.id.top_baby_height_layout);
		babyTopHeadLayout = (RelativeLayout) view.findViewById(R.id.top_baby_head_circumference_layout);
		babyTopWeightTitle = (TextView) view.findViewById(R.id.top_baby_weight_title);
		babyTopWeight = (TextView) view.findViewById(R.id.top_baby_weight_value);
		babyTopWeightUnit = (TextView) view.findViewById(R.id.top_baby_weight_unit);
		babyTopWeightUnit.setText(unit);
		babyTopHeightTitle = (TextView) view.findViewById(R.id.top_baby_height_title);
		babyTopHeight = (TextView) view.findViewById(R.id.top_baby_height_value);
		babyTopHeightUnit = (TextView) view.findViewById(R.id.top_baby_height_unit);
		babyTopHeadTitle = (TextView) view.findViewById(R.id.top_baby_head_circumference_title);
		babyTopHead = (TextView) view.findViewById(R.id.top_baby_head_circumference_value);
		babyTopHeadUnit = (TextView) view.findViewById(R.id.top_baby_head_circumference_unit);
		babyTopWeightTitle.setAlpha(0.5f);
		babyTopHeightTitle.setAlpha(0.5f);
		babyTopHeadTitle.setAlpha(0.5f);
		ModUtils.setTypeface(ac, babyTopWeightTitle, "medium.otf");
		ModUtils.setTypeface(ac, babyTopWeight, "medium.otf");
		ModUtils.setTypeface(ac, babyTopWeightUnit, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHeightTitle, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHeight, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHeadTitle, "medium.otf");
		ModUtils.setTypeface(ac, babyTopHead, "medium.otf");
		RoleEntity role = app.getCurrentRole();
		ModUtils.initHeadImage(app, top_headimg, role.getHead_portrait_url(), role.getSex());

		if (role.isBaby() || ((app.getTodayBody() == null || app.getTodayBody().getWeight() <= 0) && app.getTodayBabyData() != null)) {
			topWeightLayout.setVisibility(View.GONE);
			topFatLayout.setVisibility(View.GONE);
			babyTopWeightLayout.setVisibility(View.VISIBLE);
			babyTopHeightLayout.setVisibility(View.VISIBLE);
			babyTopHeadLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every value starts as a dimmed placeholder until the first data callback arrives.
	 */
	private void initWeightScoreView(Activity ac, View view) {
		// 顶部数据分析
		dyn_kg = (TextView) view.findViewById(R.id.dyn_kg);
		 // A pending goWeight request starts the header weight hidden, and the flag is consumed.
		 if(isToTop){
			isToTop = false;
			dyn_kg.setVisibility(View.INVISIBLE);
		}
		dyn_fat = (TextView) view.findViewById(R.id.dyn_fat);

		dyn_score = (TextView) view.findViewById(R.id.dyn_score);
		dyn_head_rl = (RelativeLayout) view.findViewById(R.id.dyn_head_rl);
		dyn_head_rl2 = (RelativeLayout) view.findViewById(R.id.dyn_head_r2);
		headViewCheck();
		dyn_hint_kg = (ImageView) view.findViewById(R.id.dyn_hint_kg);

		dyn_hint_fat = (ImageView) view.findViewById(R.id.dyn_hint_fat);
		dyn_fat_p = (TextView) view.findViewById(R.id.dyn_fat_p);

		dyn_time = (TextView) view.findViewById(R.id.dyn_time);
		dyn_time.setAlpha(0.8f);
		weightUnit = (TextView) view.findViewById(R.id.dyn_kg_text);
		weightUnit.setText(NumUtils.getWeightUnit(getFinalActivity(), app.getUserId_2(), app.getRole_id()));
		scoreTitle = (TextView) view.findViewById(R.id.dyn_score_text);
		fatTitle = (TextView) view.findViewById(R.id.dyn_fat_text);
		babyHeightUnit = (TextView) view.findViewById(R.id.baby_height_unit);

		weightUnit.setAlpha(0.8f);
		scoreTitle.setAlpha(0.8f);
		fatTitle.setAlpha(0.8f);
		dyn_pb = (GoalProgressBar) view.findViewById(R.id.dyn_pb);

		ModUtils.setTypeface(ac, dyn_kg, "medium.otf");
		ModUtils.setTypeface(ac, dyn_fat, "medium.otf");
		ModUtils.setTypeface(ac, dyn_score, "medium.otf");
		ModUtils.setTypeface(ac, weightUnit, "medium.otf");
		ModUtils.setTypeface(ac, scoreTitle, "medium.otf");
		ModUtils.setTypeface(ac, fatTitle, "medium.otf");
		dyn_kg.setText(ModUtils.setNumberSize(app, "00.0", app.getResources().getInteger(R.integer.kg_size_1), app.getResources().getInteger(R.integer.kg_size_2)));
		dyn_fat.setText(ModUtils.setNumberSize(app
				, "0.0"
				, app.getResources().getInteger(R.integer.fat_size_1)
				, app.getResources().getInteger(R.integer.fat_size_2)));
		dyn_score.setText("0");
		dyn_kg.setAlpha(0.5f);
		dyn_fat.setAlpha(0.5f);
		dyn_score.setAlpha(0.5f);

		dyn_head_rl.setOnClickListener(this);
		dyn_head_rl2.setOnClickListener(this);

		// showGuide is posted so it runs after the current layout pass.
		dyn_head_rl.post(new Runnable() {
			@Override
			public void run() {
				showGuide();
			}
		});

		dyn_head_rl2.post(new Runnable() {
			@Override
			public void run() {
				showGuide();
			}
		});

	}

	/**
	 * Chooses the head area for the login state: free accounts and a user viewing a visitor show
	 * dyn_head_rl, visitor states show dyn_head_rl2, and a user viewing a user hides both.
	 */
	public void headViewCheck(){
		if(app!=null){
			LoginServer.LoginState loginState = LoginServer.getLoginState(app
					.getCurrentUser(), app.getCurrentRole());
			switch (loginState) {
				case FREE2NOTROLE:// 自由账号登陆，用户无角色
					dynHeadSwitch.setVisibility(View.GONE);
					dyn_head_rl.setVisibility(View.VISIBLE);
					dyn_head_rl2.setVisibility(View.GONE);
					dyn_headimg.setImageDrawable(activity.getDrawable(R.drawable.header_default));
					break;

				case FREE2ROLE:// 自由账号登陆,用户有角色
					dynHeadSwitch.setVisibility(View.GONE);
					dyn_head_rl.setVisibility(View.VISIBLE);
					ModUtils.initHeadImage(app, dyn_headimg, app.getCurrentRole().getHead_portrait_url(), app.getCurrentRole().getSex());
					break;

				case VISTOR2VISITOR:// 访客登陆,访客账号
				case VISITOR2USER:// 访客登陆,非访客切换
					dyn_head_rl.setVisibility(View.GONE);
					dyn_head_rl2.setVisibility(View.VISIBLE);
					break;

				case USER2VISITOR:// 非访客下面访问访客
					dyn_head_rl.setVisibility(View.VISIBLE);
					dyn_head_rl2.setVisibility(View.GONE);
					dyn_headimg.setImageDrawable(activity.getDrawable(R.drawable.header_default));
					break;
				case USER2USER:// 非访客下面登陆非访客

					dyn_head_rl.setVisibility(View.GONE);
					dyn_head_rl2.setVisibility(View.GONE);
					break;
			}

		}

	}

	/**
	 * Reads two upgrade flags and only logs them.
	 */
	private void showGuide()
	{
		boolean flag = (boolean) SharedPreferenceUtils.getValue(getFinalActivity(),"app_upgrade",
				"show_dialog_upgrade_4.0",Boolean.class);
		boolean flag2 = (boolean) SharedPreferenceUtils.getValue(getFinalActivity(),"upgrade_4.0_upgrade_new",
				"from_data_upgrade_4.0_new",Boolean.class);
		ElneriaLog.i("yangzhinanceshi","2222flag="+flag +"--flag2="+flag2);
	}

	/**
	 * Binds the big tip views, makes dyn_refresh tappable, and starts in the loading state.
	 */
	private void initShareSdoctorView(final Activity activity, View view) {
		dyn_lianpang_weight = (TextView) view
				.findViewById(R.id.dyn_lianpang_weight);
		dyn_lianpang_weight.setAlpha(0.8f);
		dyn_up_weight = (ImageView) view.findViewById(R.id.dyn_up_weight);
		dyn_wave_weight = (TextView) view.findViewById(R.id.dyn_wave_weight);
		dyn_wave_weight.setAlpha(0.8f);
		dyn_lianpang_fat = (TextView) view.findViewById(R.id.dyn_lianpang_fat);
		dyn_lianpang_fat.setAlpha(0.8f);
		dyn_up_fat = (ImageView) view.findViewById(R.id.dyn_up_fat);
		dyn_wave_fat = (TextView) view.findViewById(R.id.dyn_wave_fat);
		dyn_wave_fat.setAlpha(0.8f);
		dyn_lianpang_content = (TextView) view
				.findViewById(R.id.dyn_lianpang_content);
		dyn_lianpang_content.setAlpha(0.8f);
		ModUtils.setTypeface(activity, dyn_lianpang_content, "regular.otf");
		dyn_doctor = (SimpleDraweeView) view.findViewById(R.id.dyn_doctor);
		dyn_bigtip_bg = (SimpleDraweeView) view
				.findViewById(R.id.dyn_bigtip_bg);
		dyn_load = (ImageView) view.findViewById(R.id.dyn_load);
		dyn_refresh = (TextView) view.findViewById(R.id.dyn_refresh);
		dyn_refresh.setAlpha(0.8f);
		dyn_refresh.setOnClickListener(this);

		refreshLoading();//进入动态显示加载状态
	}

	/**
	 * Shows the doctor image and hides the loader and the refresh button; failures are logged.
	 */
	private void refreshNormal(){
		try
		{
			if (dyn_doctor.getVisibility() != View.VISIBLE)
				dyn_doctor.setVisibility(View.VISIBLE);
			if (dyn_load.getVisibility() != View.INVISIBLE)
				dyn_load.setVisibility(View.INVISIBLE);
			if (dyn_refresh.getVisibility() != View.GONE)
				dyn_refresh.setVisibility(View.GONE);
			stop_dyn_load_Anim();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void stop_dyn_load_Anim(){
		if(dyn_load == null){
			return;
		}
		// Stops the loader's frame animation only while it is running.
		AnimationDrawable animationDrawable = (AnimationDrawable) dyn_load.getBackground();
		if (animationDrawable != null && animationDrawable.isRunning())
			animationDrawable.stop();
	}

	/**
	 * 显示连胖、连瘦天数时的大Tip
	 *
	 * @param model
	 * @param weightState
	 */
	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	protected void refreshDoctor(DoctorModel model, final String weightState)
	{
		// State 1A fills both the weight row and the fat row; 1B fills only the weight row from
		// the single box; any other state leaves both rows blank. Errors are logged.
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.VISIBLE)
				dyn_lianpang_weight.setVisibility(View.VISIBLE);
			//显示正常
			refreshNormal();
			Uri uri = Uri.parse(model.getCharacter());
			dyn_doctor.setImageURI(uri);
			dyn_lianpang_content.setText(model.getMessage());
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_up_fat.setVisibility(View.INVISIBLE);
			if ("1A".equals(weightState))
			{// 包含体重Tip与体脂Tip
				dyn_up_weight.setVisibility(View.VISIBLE);
				dyn_up_fat.setVisibility(View.VISIBLE);
				// The two boxes are ordered by content: the first swap keeps in dialogTipFat the
				// box whose dialog matches the escaped literal, the second swaps again if that
				// dialog is empty. After this, dialogTipFat fills the weight row and
				// dialogTipWeight the fat row.
				HashMap dialogTipWeight = model.getLeftDialogBox();
				HashMap dialogTipFat = model.getRightDialogBox();
				if (!"\u4f53\u91cd".equals(dialogTipFat.get("dialog")))
				{
					HashMap tempMap = dialogTipFat;
					dialogTipFat = dialogTipWeight;
					dialogTipWeight = tempMap;
				}
				if (android.text.TextUtils.isEmpty((String) dialogTipFat.get("dialog")))
				{
					HashMap tempMap = dialogTipFat;
					dialogTipFat = dialogTipWeight;
					dialogTipWeight = tempMap;
				}
				// *********************显示体重
				dyn_lianpang_weight
						.setText((CharSequence) dialogTipFat.get("dialog"));
				String weightMark = (String) dialogTipFat.get("mark");
				// A mark of + shows the up arrow, - the down arrow, anything else hides it; the
				// fat row below uses the same rule.
				if ("+".equals(weightMark))
				{
					dyn_up_weight.setImageResource(R.drawable.test_up);
				} else if ("-".equals(weightMark))
				{
					dyn_up_weight.setImageResource(R.drawable.test_down);
				} else
				{
					dyn_up_weight.setVisibility(View.INVISIBLE);
				}
				dyn_wave_weight.setText((String) dialogTipFat.get("value")
						+ (String) dialogTipFat.get("unit"));
				// *********************显示体脂
				dyn_lianpang_fat.setText((CharSequence) dialogTipWeight
						.get("dialog"));
				String fatMark = (String) dialogTipWeight.get("mark");
				if ("+".equals(fatMark))
				{
					dyn_up_fat.setImageResource(R.drawable.test_up);
				} else if ("-".equals(fatMark))
				{
					dyn_up_fat.setImageResource(R.drawable.test_down);
				} else
				{
					dyn_up_fat.setVisibility(View.INVISIBLE);
				}
				dyn_wave_fat.setText((String) dialogTipWeight.get("value")
						+ (String) dialogTipWeight.get("unit"));
			}
			else if ("1B".equals(weightState))
			{// 只包含体重Tip
				HashMap<String, String> map = model.getSingleDialogBox();
				dyn_lianpang_weight.setText(map.get("dialog"));
				dyn_wave_weight.setText("");
				dyn_lianpang_fat.setText("");
				dyn_wave_fat.setText("");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 传宝、锁定时大Tip显示
	 *
	 * @param model
	 * @param weightState
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	protected void refreshPinBao(PinBaoModel model, String weightState)
	{
		// Pin-bao tip: the streak text fills the weight row, which is hidden when the text is
		// empty, and the message fills the content.
		if (dyn_lianpang_weight != null
				&& dyn_lianpang_weight.getVisibility() != View.VISIBLE)
			dyn_lianpang_weight.setVisibility(View.VISIBLE);
		//显示正常
		refreshNormal();

		Uri uri = Uri.parse(model.getCharacter());
		dyn_doctor.setImageURI(uri);
		if (android.text.TextUtils.isEmpty(model.getLianxu()))
			dyn_lianpang_weight.setVisibility(View.GONE);
		dyn_lianpang_weight.setText(model.getLianxu());
		dyn_lianpang_content.setText(model.getMessage());
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
	}

	/**
	 * 第一天大TIP显示
	 *
	 * @param model
	 * @param weightState
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	protected void refreshFirstDay(FirstDayModel model, String weightState)
	{
		// The first-day tip shows only the rank info, with every row blanked.
		dyn_lianpang_content.setText(model.getRankInfo());
		//显示正常
		refreshNormal();

		dyn_lianpang_weight.setVisibility(View.GONE);
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
	}

	/**
	 * 大Tip加载显示状态
	 */
	private void refreshLoading(){
		// Clears all tip text, hides the doctor and starts the loader frames; a background that is
		// not an AnimationDrawable throws, and the exception is caught and logged.
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.VISIBLE)
				dyn_lianpang_weight.setVisibility(View.VISIBLE);
			dyn_lianpang_weight.setText("");
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_wave_weight.setText("");
			dyn_lianpang_fat.setText("");
			dyn_up_fat.setVisibility(View.INVISIBLE);
			dyn_wave_fat.setText("");
			dyn_lianpang_content.setText("");
			dyn_doctor.setVisibility(View.INVISIBLE);
			dyn_load.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) dyn_load
					.getBackground();
			animationDrawable.start();
			dyn_refresh.setVisibility(View.GONE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * No-fat state: the fixed big_nofat message with the doctor image and no loader.
	 */
	private void refreshNoFat()
	{
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.GONE)
				dyn_lianpang_weight.setVisibility(View.GONE);
			dyn_lianpang_weight.setText("");
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_wave_weight.setText("");
			dyn_lianpang_fat.setText("");
			dyn_up_fat.setVisibility(View.INVISIBLE);
			dyn_wave_fat.setText("");
			dyn_lianpang_content.setText(getString(R.string.big_nofat));
			dyn_doctor.setVisibility(View.VISIBLE);
			dyn_load.setVisibility(View.INVISIBLE);
			stop_dyn_load_Anim();
			dyn_refresh.setVisibility(View.GONE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Abnormal-weight state, same layout as no-fat with its own message.
	 */
	private void refreshWeightAbnormal(){
		if (dyn_lianpang_weight.getVisibility() != View.GONE)
			dyn_lianpang_weight.setVisibility(View.GONE);
		dyn_lianpang_weight.setText("");
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
		dyn_lianpang_content.setText(getString(R.string.big_weightabnarmal));
		dyn_doctor.setVisibility(View.VISIBLE);
		dyn_load.setVisibility(View.INVISIBLE);
		stop_dyn_load_Anim();
		dyn_refresh.setVisibility(View.GONE);
	}

	/**
	 * No-network state, the only tip state that shows dyn_refresh; tapping it calls
	 * model.getBigTagData.
	 */
	private void refreshNoNet(){
		try
		{
			if (dyn_lianpang_weight.getVisibility() != View.GONE)
				dyn_lianpang_weight.setVisibility(View.GONE);
			dyn_lianpang_weight.setText("");
			dyn_up_weight.setVisibility(View.INVISIBLE);
			dyn_wave_weight.setText("");
			dyn_lianpang_fat.setText("");
			dyn_up_fat.setVisibility(View.INVISIBLE);
			dyn_wave_fat.setText("");
			dyn_lianpang_content.setText(getString(R.string.big_nonet));
			dyn_doctor.setVisibility(View.VISIBLE);
			dyn_load.setVisibility(View.INVISIBLE);
			stop_dyn_load_Anim();
			dyn_refresh.setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Special tip: the given message with the doctor image.
	 */
	private void refreshSpecialBigTip(String message)
	{
		if (dyn_lianpang_weight != null)
		{
			if (dyn_lianpang_weight.getVisibility() != View.GONE)
				dyn_lianpang_weight.setVisibility(View.GONE);
			dyn_lianpang_weight.setText("");
		}
		dyn_up_weight.setVisibility(View.INVISIBLE);
		dyn_wave_weight.setText("");
		dyn_lianpang_fat.setText("");
		dyn_up_fat.setVisibility(View.INVISIBLE);
		dyn_wave_fat.setText("");
		dyn_lianpang_content.setText(message);
		dyn_doctor.setVisibility(View.VISIBLE);
		dyn_load.setVisibility(View.INVISIBLE);
		stop_dyn_load_Anim();
		dyn_refresh.setVisibility(View.GONE);
	}

	/**
	 * Builds the tool pager: a shadowed container, pedometer and trend pages inflated once, then
	 * the page list for the current role and the page listener.
	 */
	private void initToolsView(Activity activity, View parent)
	{
		dyn_dot_ll = (LinearLayout) parent.findViewById(R.id.dyn_dot_ll);
		dyn_viewpager = (DecoratorViewPager) parent
				.findViewById(R.id.dyn_viewpager);
		dyn_viewpager.setNestedpParent((ViewGroup) dyn_viewpager.getParent());
		ShadowDrawable.setShadowDrawable(dyn_viewpager, Color
				.parseColor("#ffffff"), ModUtils.dip2px(activity, 10),
				Color.parseColor("#10000000"), ModUtils
						.dip2px(activity, 5), 0, ModUtils.dip2px(activity, 3));
		LayoutInflater inflater = LayoutInflater.from(activity);
		mToolViews = new ArrayList<View>();
		// 运动
		tool_pedometer = inflater.inflate(R.layout.pager_tool_pedometer, null);
		tool_pedometer.setOnClickListener(this);
		// 趋势
		tool_trend = inflater.inflate(R.layout.pager_tool_trend, null);
		tool_trend_txt = (TextView) tool_trend
				.findViewById(R.id.tool_trend_txt);
		tool_trend_line= (View) tool_trend
				.findViewById(R.id.tool_trend_line);
		ModUtils.setTypeface(getFinalActivity(), tool_trend_txt, "medium.otf");
		tool_trend.setOnClickListener(this);
		initToolsContent();
		setToolsViewState(mToolViews);
		dynPagerAdapter = new DynPagerAdapter(mToolViews);
		dyn_viewpager.setAdapter(dynPagerAdapter);
		dyn_viewpager.setOnPageChangeListener(mPageListener);
	}

	private void initNoLatinTip(){
		NoLatinTips.initTools(mToolViews, getFinalActivity());
	}

	/**
	 * Initial step values come from today's database row for the main role; with no row both show
	 * 0.
	 */
	private void initToolsContent()
	{
		stepLayout = (RelativeLayout) tool_pedometer
				.findViewById(R.id.step_layout);
		toolCurrentStep = (TextView) tool_pedometer
				.findViewById(R.id.current_step);
		toolGoalStep = (TextView) tool_pedometer.findViewById(R.id.goal_step);
		tool_step_split = (TextView) tool_pedometer
				.findViewById(R.id.tool_step_split);
		step_txt= (TextView) tool_pedometer
				.findViewById(R.id.step_txt);
		ModUtils.setTypeface(app, toolCurrentStep, "medium.otf");
		ModUtils.setTypeface(app, toolGoalStep, "medium.otf");
		toolPedometerCircle = (PedometerCircle) tool_pedometer
				.findViewById(R.id.pedometer_circle);
		toolAnalyseTitle = (TextView) tool_pedometer
				.findViewById(R.id.analyse_title);
		tool_step_line = (View) tool_pedometer.findViewById(R.id.tool_step_line);
		trend_line = (TrendLine) tool_trend.findViewById(R.id.trend_line);
		int timeStamp = 0;
		timeStamp = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
				System.currentTimeMillis(), "yyyyMMdd"));
		PedometerDataEntity step = OperationDB_Sport
				.getPedometerDataByRid(this.getFinalActivity(), app
						.getMainRole().getRole_id(), timeStamp);
		if (step == null)
		{
			toolCurrentStep.setText("0");
			toolGoalStep.setText("0");
		} else
		{
			toolCurrentStep.setText("" + step.getTotal_step());
			toolGoalStep.setText("" + step.getGoal_step());
		}
	}

	/**
	 * Rebuilds the page list in place: baby roles get only the trend page; others get the
	 * pedometer page first when step counting is on and the role is the main one, then trend.
	 * NoLatinTips may add pages before the dots are built, so the dot count includes them.
	 */
	private void setToolsViewState(ArrayList<View> toolViews){
		toolViews.clear();
		if(dyn_dot_ll!=null) {
			dyn_dot_ll.removeAllViews();
		}
		if(app.getCurrentRole().isBaby())
		{
			toolViews.add(tool_trend);
		}else{
			// 运动工具只在主角色下显示
			if(SharedPreferenceUtils.isClosedStep(getFinalActivity()) && app.getMainRole().getRole_id() == app.getCurrentRole().getRole_id()){
				toolViews.add(tool_pedometer);
			}
			toolViews.add(tool_trend);
		}

		initNoLatinTip();
		refreshToolDots();
	}

	/**
	 * Binds the footer, starts its spinner and lets the model drive the footer from here.
	 */
	private void initFooterView(View footerView)
	{
		rela = (RelativeLayout) footerView.findViewById(R.id.footerRelative);
		mFooter_load = (ImageView) footerView.findViewById(R.id.footer_load);
		mFooter_text = (TextView) footerView.findViewById(R.id.text);
		rl_footevirtual = (View) footerView.findViewById(R.id.rl_footevirtual);
		AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
				.getDrawable();
		animationDrawable.start();

		model.startLoadingFooter();
	}

	private void initRecyclerView(View view) {
		ElneriaLog.d("HeaderFooterAdapter", "initRecyclerView");
		// Uses the cached root v rather than the argument; dynAdapter is wrapped in
		// HeaderFooterAdapter so the header and footer come from the creation callbacks.
		recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);

		recyclerView.setHasFixedSize(false);

		layoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		dynAdapter = new DynRecyclerViewAdapter(getFinalActivity(), list,getElneriaLoading());
		adapter = new HeaderFooterAdapter(getFinalActivity(), dynAdapter);
		recyclerView.setAdapter(adapter);
		//设置Item监听
		dynAdapter.setOnRecyclerViewItemClickListener(onItemListener);
		recyclerView.setOnScrollListener(onBootomLitener);
		((HeaderFooterAdapter) adapter).setCreateViewListener(createHeaderFooterView);
		addRecyclerViewLine();
	}

	/**
	 * The swipe layout is configured but left disabled, so a pull gesture does not start a
	 * refresh.
	 */
	private void initSwipeRefreshLayout(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout
				.setColorSchemeResources(R.color.title_background_color);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewOffset(true,100,200);
		swipeRefreshLayout.setDistanceToTriggerSync(100);
		swipeRefreshLayout.setProgressViewEndTarget(true, 200);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setEnabled(false);
	}


    private static final int MSG_REFRESH = 1024;



    /**
     * The spinner ends 1.2 s later through MessageHandler's MSG_REFRESH case; no data is reloaded
     * here.
     */
    @Override
    public void onRefresh() {
        ElneriaLog.i("用户数据","刷新首页"+app.getCurrentRole().toString());
        mhandler.sendEmptyMessageDelayed(MSG_REFRESH, 1200L);
    }


    private void addRecyclerViewLine() {
        final DividerLineAffection line = new DividerLineAffection(1);
        line.setHeight((int) mContext.getResources().getDimension(R.dimen.item_lineheight));
        line.setLeft(ModUtils.dip2px(getActivity(), 29));
        line.setWidth(ModUtils.dip2px(getActivity(), 2));
        line.setColor(Color.parseColor("#dbdde1"));
    }


    //校验角色状态
    public void checkState() {
        // Head tap by login state: a user viewing a visitor opens user info, a user viewing a user
        // opens the role list on API 21 and later, and visitor states get the register-or-login
        // prompt.
        if (null != app) {
            switch (LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole())) {
                case USER2VISITOR:
                    LoginServer.startUserInfoActivity(mContext);
                    break;
                case USER2USER:
                    if (Build.VERSION.SDK_INT >= 21) {
                        clickHead();
                    }
                    break;
                case VISITOR2USER:
                case VISTOR2VISITOR:
                    showBottomDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirm opens login or registration; cancel only dismisses.
     */
    public void showBottomDialog(){
        DialogFactory dialog = new DialogFactory(mContext, R.style.bottom_dialog);
        SpannableString spannableString = new SpannableString(this.getString(R.string.bottom_text_visitor));
        dialog.createBottomDialog(R.layout.dialog_two_bt_new, spannableString, "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
        dialog.setPositiveButton((dialog1, which) -> {
            dialog.dismiss();
            LoginServer.startLoginOrRegister(mContext);
        });
        dialog.setNegativeButton((dialog12, which) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public void scrollListToTop(){
        if(null != recyclerView){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 创建角色对话框
     * @param isAddRoles 能否添加角色
     * @param claim 声明数据
     * @param entity 测量结果
     * @param model 数据模型
     */
    public void createRoleDialog(final boolean isAddRoles, final DataClaimEntitiy claim, final TimeLineEntity entity, DynamicFragmentModel model){
        // A positive claim_id shows the role list at once. Otherwise the claim's measurements are
        // uploaded first and the list opens on success while an activity is still available;
        // upload errors are ignored.
        if(!android.text.TextUtils.isEmpty(claim.getClaim_id()) && Integer.valueOf(claim.getClaim_id()) > 0){
            new SClaimRoleDialogNew(getFinalActivity(), getElneriaLoading()).createRoleListDialog(isAddRoles, claim, entity);
        }else{
            DynamicFragmentModel.uploadClimData(getFinalActivity(), claim.getTime(), claim.getWeight(), claim.getElectric_resistance(),
                    claim.getMac(), claim.getResistance_5K(), claim.getPhase_angle_5K(),claim.getElectric_resistance(),
                    claim.getPhase_angle_50K(), claim.getResistance_250K(), claim.getPhase_angle_250K(),claim.getPhase_angle_flag(),
                    claim.getHeart_rate_flag(), claim.getHeart_rate(), entity,
                    new BackResultInterface() {

                        @Override
                        public void result(Object e) {
                            Activity activity = getFinalActivity();
                            if(activity != null){
                                new SClaimRoleDialogNew(activity, getElneriaLoading()).createRoleListDialog(isAddRoles, claim, entity);
                            }
                        }

                        @Override
                        public void error(Object e) {
                        }
                    }, claim.getState());
        }
    }

    /**
     * Opens the add-user screen for a claim. canCreateBaby is true when the claim weight is 30.0
     * or less, so 12.5 allows a baby and 45.0 does not; the result returns with request code 0.
     */
    private void handlerAddRole(final DataClaimEntitiy dataClaimEntitiy, final int type, final long timeLine_id, final int position, final long local_id) {
        ElneriaLog.i("qianmo2", "localId=" + timeLine_id);
        final DialogFactory dialog = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
        dialog.createDialogTemplateOne(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent showIntent = new Intent(getFinalActivity(),
                        AddUsersAct.class);
                showIntent.putExtra("timeLine_id", timeLine_id);
                showIntent.putExtra("position", position);
                showIntent.putExtra("local_id", local_id);
                showIntent.putExtra("dynType", type);
                showIntent.putExtra("isfroms3", true);
                if (dataClaimEntitiy.getWeight() <= 30.0F) {
                    showIntent.putExtra("canCreateBaby", true);
                } else {
                    showIntent.putExtra("canCreateBaby", false);
                }
                startActivityForResult(showIntent, 0);
                getFinalActivity().overridePendingTransition(R.anim.dialog_enter,
                        R.anim.activity_up);
            }
        });

    }

    /**
     * 1 for the pedometer page, 2 for any other page.
     */
    private String getCurrentItemValue(View view) {//返回item值
        if (view.equals(tool_pedometer)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Enables only the selected dot; dots must already hold one entry per page.
     */
    private void setDots(int selected) { //设置当前被选中的小点
        int length = dots.length;
        for (int i = 0; i < length; i++) {
            if (selected == i) {
                dots[i].setEnabled(true);
            } else {
                dots[i].setEnabled(false);
            }
        }
    }

    /**
     * 点击头像
     */
    public void clickHead() {
        // At most one role list dialog. Opening it scrolls the list to the top and asks the model
        // for the role's body index data.
        StatisticsManager.statistics(app, 30100, 30101, 1, "");
        if (null != mRoleListAlertDialog && mRoleListAlertDialog.isShowing()) {
            return;
        }
        mRoleListAlertDialog = new ElneriaRoleAlertDialog(mContext, loadingDialog, R.style.translucent);
        mRoleListAlertDialog.createRoleListDialog(getFinalActivity(), model.getRolesData());
        recyclerView.smoothScrollToPosition(0);
        model.downloadWechatBodyIndex(app.getUserId_2(),app.getRoleId());
    }


    @Override
    public void onClick(View v) {
        // Taps are debounced and ignored while the local match flag is set.
        if (ModUtils.isFastDoubleClick() || showingLocalMatchNotify) {
            return;
        }
        switch (v.getId()) {
            case R.id.health_report_guide:
                healthReportGuide.setVisibility(View.GONE);
                ElneriaApplication.isShowWindow = false;
                break;
            case R.id.dyn_refresh:
                if (model != null) {
                    model.getBigTagData();
                }
                break;
            // Opens today's record: baby roles match type 64 rows on today's baby date, adult
            // roles match the type 0 row of today's body id.
            case R.id.dyn_rl:
                StatisticsManager.statistics(app, 30100, 30103, 1, "");
                if (list != null) {
                    long localId = app.getTodayBody().getId();
                    for (TimeLineEntity entity : list) {
                        if (app.getCurrentRole().isBaby()) {
                            if (app.getTodayBabyData() != null && entity.getDate() ==
                                    Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getTodayBabyData().getTime(),
                                            "yyyyMMdd")) && entity.getType() == 64) {
                                goToBabyDetails(entity);
                            }
                        } else {
                            if (entity.getLocal_id() == localId && entity.getType() == 0) {
                                goToWeightDetails(entity);
                                break;
                            }
                        }

                    }
                }
                break;
            case R.id.pager_tool_pedometer:
                StatisticsManager.statistics(app, 30100, 30105, 1, "");
                // Type 1 opens today's details with whichever of the database row and the model's
                // row has more steps. Otherwise goal setting opens, unless the title still shows
                // the loading text.
                if (stepAnalyzeType == 1) {
                    Intent intent = new Intent(getFinalActivity(), PedometerDetailsToday.class);
                    int today = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System
                            .currentTimeMillis(), "yyyyMMdd"));
                    PedometerDataEntity entity = OperationDB_Sport.getPedometerDataByRid(
                            getFinalActivity(), app.getMainRole().getRole_id(), today);
                    if (entity == null) {
                        entity = new PedometerDataEntity();
                    }
                    if (model != null && model.getPedometerEntity() != null
                            && model.getPedometerEntity().getTotal_step() > entity.getTotal_step()) {
                        entity = model.getPedometerEntity();
                    }
                    intent.putExtra("entity", entity);
                    intent.putExtra("analyseInfo", toolAnalyseInfo);
                    intent.putExtra("analyseTitle", toolAnalyseTitleStr);
                    intent.putExtra("key", 1);
                    startActivity(intent);
                } else {//去步行目标设置
                    if (getString(R.string.loading_data).equals(toolAnalyseTitle.getText())) {
                        ElneriaToast.showToast(getFinalActivity(), R.string.loading_data_click_notify);

                    } else {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(),
                                30100, 30227, 1, "");
                        Intent intent = new Intent(getFinalActivity(), GoalSettingAct.class);
                        intent.putExtra("shortcut", "walkSetting");
                        intent.putExtra("recommend_walk_goal", adviseStep);
                        intent.putExtra("fromDynamic", true);
                        startActivity(intent);
                    }
                }

                break;
            // Marks the jump as coming from the tool bar and switches to the trend tab.
            case R.id.pager_tool_trend:
                SuperPropertiesUtils.staticsClickTrend("首页趋势栏");
                FragmentActivity activity = getActivity();
                if (activity instanceof MainTabActivity) {
                    app.setFromTool(true);
                    ((MainTabActivity) activity).setCurrentNewFragment();
                    SuperPropertiesUtils.staticsClickTab(3, "ClickTabTrend");// 首页-tab统计
                }
                break;

            case R.id.dyn_head_r2:
            case R.id.dyn_head_rl:
                checkState();
                break;

            // Camp card sections read their ToolBurnEntity from the view tag; URLs are stamped in
            // seconds by createUrl and opened for REQUEST_TOOL_BURN, and opening the camp clears
            // the unread badge.
            case R.id.camp_layout:
                StatisticsManager.statistics(app, 30100, 30231, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent10 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.campUrl)) {
                        WebViewUtils.setToolBurnDynamic(toolBurnEntity.campId);
                        intent10.putExtra("url", WebViewUtils.createUrl(app,toolBurnEntity.campUrl,System.currentTimeMillis()/1000));
                        startActivityForResult(intent10, REQUEST_TOOL_BURN);
                    }
                    campUnreadCount.setVisibility(View.GONE);
                }
                break;
            case R.id.food_layout:
                StatisticsManager.statistics(app, 30100, 30232, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent2 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.campLeftUrl)) {
                        WebViewUtils.setToolBurnFood(toolBurnEntity.campId);
                        intent2.putExtra("url", WebViewUtils.createUrl(app,toolBurnEntity.campLeftUrl,System.currentTimeMillis()/1000));
                        startActivityForResult(intent2, REQUEST_TOOL_BURN);
                    }
                }
                break;
            case R.id.quick_check:
                if (v.getTag() instanceof ToolBurnEntity) {
                    SuperPropertiesUtils.staticsPunchCard("首页");
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent checkInIntent = new Intent();
                    checkInIntent.setClass(getActivity(), RanZhiYingCheckInActivity.class);
                    checkInIntent.putExtra("isFrom", 1);
                    checkInIntent.putExtra("campId", toolBurnEntity.checkInFoodClass.getDietId());
                    startActivity(checkInIntent);
                }
                break;
            case R.id.daka_layout:
                StatisticsManager.statistics(app, 30100, 30230, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    SuperPropertiesUtils.staticsPunchCard("首页");
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent1 = new Intent();
                    intent1.setClass(getFinalActivity(),
                            RanZhiYingCheckInActivity.class);
                    intent1.putExtra("sourceType", 0);
                    intent1.putExtra("campId", toolBurnEntity.campId);
                    intent1.putExtra("targetCampId", 0);
                    intent1.putExtra("campUrl", toolBurnEntity.campUrl);
                    startActivityForResult(intent1, REQUEST_TOOL_BURN);
                }
                break;
            case R.id.no_check_layout:
                StatisticsManager.statistics(app, 30100, 30232, 1, "");
                break;
            case R.id.no_check_tv:
                StatisticsManager.statistics(app, 30100, 30232, 1, "");
                break;
            // Food class: status 0 opens the food tabs, any other status opens check-in for the
            // diet id.
            case R.id.food_class_lay: //食课
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity mToolBurnEntity = (ToolBurnEntity) v.getTag();
                    if (mToolBurnEntity.checkInFoodClass.getStatus() == 0) {
                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(),
                                FoodTabActivity.class);
                        startActivity(intent1);
                    }else{
                        SuperPropertiesUtils.staticsPunchCard("首页");
                        Intent checkInIntent = new Intent();
                        checkInIntent.setClass(getActivity(), RanZhiYingCheckInActivity.class);
                        checkInIntent.putExtra("isFrom", 1);
                        checkInIntent.putExtra("campId", mToolBurnEntity.checkInFoodClass.getDietId());
                        startActivity(checkInIntent);
                    }
                }
                break;
            case R.id.sport_layout:
                StatisticsManager.statistics(app, 30100, 30262, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    // A physical training URL opens directly; otherwise the week plan opens with
                    // camp id, role id and week index.
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.physicalUrl)) { //非训练营
                        WebViewUtils.jumpToNormalWebView(getFinalActivity(),toolBurnEntity.physicalUrl);
                        return;
                    }
                    Intent weekTrainIntent = new Intent(getFinalActivity(), WeekPlanActivity.class);
                    VideoElneriaEntity.JumpWeekTrainEntity mJumpWeekTrainEntity = new VideoElneriaEntity.JumpWeekTrainEntity();
                    mJumpWeekTrainEntity.campId = String.valueOf(toolBurnEntity.campId);
                    mJumpWeekTrainEntity.roleId = app.getCurrentRole().getRole_id();
                    mJumpWeekTrainEntity.weekIndex = toolBurnEntity.weekIndex;
                    weekTrainIntent.putExtra("intent_video_jumpweek", mJumpWeekTrainEntity);
                    startActivityForResult(weekTrainIntent,REQUEST_TOOL_BURN);
                }
                break;

            case R.id.my_class:
                SuperPropertiesUtils.staticsSeeFoodClass("首页工具栏");
                Intent checkInIntent1 = new Intent();
                checkInIntent1.setClass(getActivity(), FoodTabActivity.class);
                startActivity(checkInIntent1);
                break;

            case R.id.open_wechat:
                // Opens the messaging app through its URI scheme when ModUtils.checkPackage finds
                // it installed; otherwise a toast explains it is missing.
                if (ModUtils.checkPackage(getFinalActivity(),"com.tencent.mm")) {
                    Uri uri = Uri.parse("weixin://");
                    Intent wechat_chooser = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(wechat_chooser);
                }else {
                    ElneriaToast.showToast(getFinalActivity(), "未安装微信客户端！");
                }
                break;
            case R.id.pager_tool_burn:
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent1 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.mLinkUrl)) {
                        intent1.putExtra("url", WebViewUtils.createUrl(app,toolBurnEntity.mLinkUrl,System.currentTimeMillis()/1000));
                        startActivityForResult(intent1, REQUEST_TOOL_BURN);
                    }
                }
                break;
            default:
                break;
        }
    }
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();

	}

	@Override
	protected void releaseImg() {
		super.releaseImg();

	}

	/**
	 * Keeps the activity so getFinalActivity can return it while getActivity is null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public Activity getFinalActivity() {
		Activity activity = getActivity();
		if (activity == null) {
			activity = this.activity;
		}
		return activity;
	}
	
	/**
	 * isToTop true: when another tab is current, it switches to tab 1 and a second later scrolls
	 * to the top and hides dyn_kg; in every case the top bar and dyn_kg hide and the list jumps to
	 * the top at once. false shows dyn_kg again.
	 */
	public void goWeight(boolean isToTop) {
		if (isToTop) {
			Activity activity = getActivity();
			if (activity instanceof MainTabActivity){
				final MainTabActivity mainActivity = (MainTabActivity) activity;
				if(mainActivity.getCurrentItem()!=1){
					this.isToTop= true;
					mainActivity.setCurrentFragment(1);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if (recyclerView != null) {
								recyclerView.scrollToPosition(0);
								mdy = 0;
								ElneriaLog.i("test","recyclerView不为空 mdy=" + mdy);
							} else {
								ElneriaLog.i("test","recyclerView为空");
							}
							if (dyn_kg != null) {
								dyn_kg.setVisibility(View.INVISIBLE);
								ElneriaLog.i("test", "隐藏了dyn_kg");
							}
						}
					};
					handler.postDelayed(runnable, 1000);
					ElneriaLog.i("test", "isToTop="+this.isToTop);
				}
			}

			if (dyn_top != null) {
				dyn_top.setAlpha(0);
			}
			if (dyn_kg != null) {
				dyn_kg.setVisibility(View.INVISIBLE);
			}
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
			}

			mdy = 0;

			return;
		}
		
		if (dyn_kg != null) {
			dyn_kg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Footer state. A main-role NoLatin user gets no footer. isLoad shows the spinner; otherwise
	 * it stops and shows either the virtual pin-bao block or text: agoMonth when not empty, else
	 * list_nomore.
	 */
	private void refreshUpLoading(boolean isLoad, String agoMonth) {
		if (mFooter_text == null || mFooter_load == null||rela==null) {
			return;
		}
		// 当前角色为主角色且为NoLatin用户时隐藏底部加载栏
		if(app.getMainRoleId() == app.getCurrentRole().getRole_id() && NoLatinTips.isNoLatinUser(getFinalActivity())){
			rela.setVisibility(View.GONE);
			mFooter_load.setVisibility(View.GONE);
			rl_footevirtual.setVisibility(View.GONE);
			return;
		} else {
			if (rela.getVisibility() == View.GONE){
				rela.setVisibility(View.VISIBLE);
			}
		}
		if (isLoad) {
			mFooter_text.setVisibility(View.INVISIBLE);

			rl_footevirtual.setVisibility(View.GONE);
			mFooter_load.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if(!animationDrawable.isRunning()){
				animationDrawable.start();
			}

		} else {
			if (NoLatinTips.isShowNoDataPinBao(app,dynAdapter.getItemCount())) {
				rl_footevirtual.setVisibility(View.VISIBLE);
				mFooter_text.setVisibility(View.INVISIBLE);

			} else {
				rl_footevirtual.setVisibility(View.GONE);
				if(!agoMonth.equals("")){
					mFooter_text.setText(agoMonth);
				} else{
					mFooter_text.setText(getFinalActivity().getString(R.string.list_nomore));
				}
				mFooter_text.setVisibility(View.VISIBLE);

			}
			mFooter_load.setVisibility(View.INVISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load
					.getDrawable();
			if(animationDrawable!=null &&animationDrawable.isRunning()){
				animationDrawable.stop();
			}
		}
	}


	@Override
	public void onDestroyView() {
		// The model's data is cleared before the view is torn down.
		model.clearData();
		super.onDestroyView();
	}

	/**
	 * Releases the shake listener, screenshot listener and RxBus registration before the fragment
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (mShakeListener != null){
			mShakeListener.release();
		}
		if (manager != null){
			manager.stopListen();
		}
		if (RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	public void dismissmRoleListAlertDialog() {
		if (mRoleListAlertDialog != null && mRoleListAlertDialog.isShowing()) {
			mRoleListAlertDialog.dismiss();
		}
	}
	/**
	 * 点击分享调用
	 */
	private void startShare() {
		// Collects what can be shared into one intent and opens the share screen, or shows a toast
		// when nothing qualifies.
		final Activity activity = getFinalActivity();
		Intent intent = new Intent(getFinalActivity(), ShareAcivity.class);
		if (app == null) {
			return;
		}
		// 分享的item个数
		int shareCount = 0;
		BodyIndexEntity bodyIndexEntity = getBodyIndexEntity();
		intent.putExtra(ShareAcivity.BODYINDEX_ENTITY, bodyIndexEntity);
		intent.putExtra(ShareAcivity.FROM_WHERE, 101);
		// The score counts only with non-zero weight, score and fat and an abnormal code of 0 or
		// -1.
		if (mNewHeight != null && mNewHeight.getWeight() != 0 && mNewHeight.getScore() != 0 && mNewHeight.getFat() != 0) {
			int abnormal = mNewHeight.getAbnormal();
			if (abnormal == 0 || abnormal == -1) {
				intent.putExtra(ShareAcivity.SCORE, mNewHeight.getScore());
				shareCount++;
			}
		}
		//首页大标签
		if (mBigTagModel != null && mBigTagModel.getAbnormalFlag() == 0
				&& !mBigTagModel.getLayoutModel().equals("3")) {
			// The big tag counts when its flag is 0 and its layout model is not 3; the displayed
			// tip text goes along.
			intent.putExtra(ShareAcivity.BIG_SHARE_CONTENT,
					mBigTagModel.getShareContent());
			intent.putExtra(ShareAcivity.BIG_SHARE_HEAD,
					mBigTagModel.getShareCharacter());
			intent.putExtra(ShareAcivity.BIG_SHARE_BG,
					mBigTagModel.getShareBackground());
			intent.putExtra(ShareAcivity.BIG_SHARE_LAYOUTMODEL, mBigTagModel.getLayoutModel());
			intent.putExtra(ShareAcivity.BIG_SHARE_MESSAGE, dyn_lianpang_content.getText());
			shareCount++;
		}

		RoleEntity mainRole = app.getMainRole();
		Integer localTime = Integer.valueOf(DateUtils.getFormatDate(System
				.currentTimeMillis()));
		PedometerDataEntity pedoEntity = model.getPedometerEntity();
		if (pedoEntity == null) {
			pedoEntity = OperationDB_Sport.getPedometerDataByRid(activity,
					mainRole.getRole_id(), localTime);
		}

		// The step share counts when the pedo_done flag in user-Info is set, or for the main role
		// with step counting on and a positive step count.
		Boolean pedo_done = (Boolean) SharedPreferenceUtils.getValue(
				getFinalActivity(), "user-Info", "pedo_done"
						+ mainRole.getRole_id() + localTime, Boolean.class);
		if (pedo_done) {
			intent.putExtra(ShareAcivity.PEDOMETERENTITY, pedoEntity);
			shareCount++;
		}
		
		RoleEntity curRole = app.getCurrentRole();
		if (SharedPreferenceUtils.isClosedStep(activity) && mainRole.getRole_id() == curRole.getRole_id() && pedoEntity != null
				&& pedoEntity.getTotal_step() > 0) {
			intent.putExtra(ShareAcivity.PEDOMETERENTITY, pedoEntity);
			shareCount++;
		}

		// 获取首页第一个item的信息，如果是里程碑分享
		if (bodyIndexEntity != null) {
			// A milestone counts for today's record when it is not a first-day weight and stored
			// share text exists for its server id.
			long serverId = bodyIndexEntity.getId_in_server();
			ElneriaLog.i("mile", "右上角分享了" + serverId);
			long weightTime = bodyIndexEntity.getTime();
			if (!isFirstMile(weightTime)) {
				String mileString = (String) SharedPreferenceUtils.getValue(
						getFinalActivity(), "role_share", "share_milestone"
								+ serverId, String.class);
				if (!android.text.TextUtils.isEmpty(mileString)) {
					intent.putExtra(ShareAcivity.MILESTONE_SERVERID, serverId);
					shareCount++;
				}
			}
		}

		if (shareCount != 0) {
			startActivity(intent);
		} else {
			ElneriaToast.showBlackToast(activity, getFinalActivity().getString(R.string.share_no));
		}

	}

	/**
	 * 获取首页第一个体重实体
	 */
	private BodyIndexEntity getBodyIndexEntity() {
		// Finds today's weight row by body id and loads its record. It never returns null; an
		// empty BodyIndexEntity stands in when nothing is found.
		BodyIndexEntity entity = null;
		TimeLineEntity firstTimeLineEntity = null;
		if (list != null && app != null) {
			long topBid = app.getTodayBody().getId();
			for (TimeLineEntity timeLineEntity : list) {
				if (timeLineEntity.getLocal_id() == topBid && timeLineEntity.getType() == 0) {
					firstTimeLineEntity = timeLineEntity;
					break;
				}
			}
		}
		if (firstTimeLineEntity != null) {
			entity = OperationDB_BodyIndex.getBodyIndexByID(getFinalActivity(), firstTimeLineEntity.getLocal_id());
		}
		if (entity == null) {
			return new BodyIndexEntity();
		}
		return entity;
	}

	private boolean isFirstMile(long weightTime) {
		// First-day test: after a complete download, the day of the role's first normal server
		// record, inclusive; before that, the open range held in TimeLineEntity.
		boolean download = (Boolean) SharedPreferenceUtils.getValue(mContext, "is_download_complete", app.getCurrentRole().getRole_id() + "", Boolean.class);
		if (download) {
			long first_weight_time = OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id());
			long[] timeArr = DateUtils.getDayStartTimeAndEndTimeByTimestamp(first_weight_time);
			if ((weightTime >= timeArr[0]) && (weightTime <= timeArr[1])) {
				return true;
			} else {
				return false;
			}
		} else {

			if ((weightTime > TimeLineEntity.firstday_start) && (weightTime < TimeLineEntity.firstday_stop)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 进入到baby条目的详情
	 */
	private void goToBabyDetails(TimeLineEntity entity) {
		Intent intent = new Intent(getFinalActivity(), BabyRecordDetails.class);
		intent.putExtra("localTime", entity.getLocal_time());
		intent.putExtra("longDate", entity.getDate());
		intent.putExtra("position", entity.getPosition());
		intent.putExtra("timelineId", entity.getId());
		startActivity(intent);
	}

	/*
	 * 点击体重条目，按异常标记跳转到对应的详情页
	 */
	private void goToWeightDetails(TimeLineEntity entity) {
		// Routing by content: bodyFat above 0 and a flag other than 8, 9 or 10 goes to the detail
		// group, anything else to WeightingErrorActivity. getInt truncates, so bodyFat 0.4 goes to
		// the error page. In the group, flag 1 opens WeightWaveActivity, 11 and 12 the correction
		// reminders, others the regular details.
		try {
			final JSONObject jsonObject = new JSONObject(entity.getContent());
			if (jsonObject.getInt("bodyFat") > 0 && jsonObject.getInt("abnormalFlag") !=8 
					&&jsonObject.getInt("abnormalFlag") !=9&&jsonObject.getInt("abnormalFlag") !=10) {
				BodyIndexEntity bodyFatEntity = OperationDB_BodyIndex
						.getBodyIndexByID(getFinalActivity(),
								entity.getLocal_id());
				if(jsonObject.getInt("abnormalFlag") == 1){
					Intent intent =new Intent(getFinalActivity(),WeightWaveActivity.class);
					intent.putExtra("weight", jsonObject.getDouble("weight"));
					intent.putExtra("position",entity.getPosition());
					intent.putExtra("server_id",jsonObject.getLong("server_id"));
					intent.putExtra("byHand",jsonObject.getBoolean("byHand"));
					intent.putExtra("bid",entity.getLocal_id());
					intent.putExtra("type",entity.getType());
					intent.putExtra("bodyFat",jsonObject.getDouble("bodyFat"));
					intent.putExtra("timLine_id",entity.getId());
					intent.putExtra("content", entity.getContent());
					if(jsonObject.has("landmarkIcons")){
						intent.putExtra("landmark_icon",jsonObject.getJSONArray("landmarkIcons").toString());
					}
					startActivityForResult(intent, REQUEST_WEIGHT_ERROR);
				}else{
					// 首日的测量进入WeightFirstDetails，否则进入WeightNoFirstDetails
					if(jsonObject.getInt("abnormalFlag") == 11 ||jsonObject.getInt("abnormalFlag") == 12){
						if(jsonObject.getInt("abnormalFlag") == 11){
							Intent intent =new Intent();
							intent.putExtra("bodyIndexEntity", bodyFatEntity);
							intent.putExtra("isFrom", 1);
							intent.putExtra("type", entity.getType());
							intent.putExtra("bid", entity.getLocal_id());
							intent.putExtra("position", entity.getPosition());
							intent.putExtra("server_id",jsonObject.getLong("server_id"));
							intent.putExtra("timLine_id",entity.getId());
							intent.putExtra("content", entity.getContent());
							intent.setClass(getFinalActivity(), RemindCorrectMeasureBmi.class);
							startActivity(intent);
						}else if(jsonObject.getInt("abnormalFlag") == 12){
							Intent intent =new Intent();
							intent.putExtra("bodyIndexEntity", bodyFatEntity);
							intent.putExtra("isFrom", 1);
							intent.putExtra("type", entity.getType());
							intent.putExtra("bid", entity.getLocal_id());
							intent.putExtra("position", entity.getPosition());
							intent.putExtra("server_id",jsonObject.getLong("server_id"));
							intent.putExtra("timLine_id",entity.getId());
							intent.setClass(getFinalActivity(), RemindCorrectMeasureElectric.class);
							startActivity(intent);
						}
					}else if (bodyFatEntity != null) {
						Intent intent;
						boolean isFirstItem = false;
						// A first-day row, or a record inside the day of the role's first normal
						// record, opens WeightFirstDetails; others open WeightNoFirstDetails. Both
						// values of the download flag apply the same rule.
						boolean isDownloadComplete = (boolean)SharedPreferenceUtils.getValue(mContext,"is_download_complete",app.getCurrentRole().getRole_id()+"",Boolean.class);
						if(isDownloadComplete){
							if (jsonObject.has("is_first_day") && jsonObject.getInt("is_first_day") == 1) {
								intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
							} else {
								long weightTime = bodyFatEntity.getTime();
								long[] firstWeighetTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()));
								if (weightTime >= firstWeighetTime[0] && weightTime <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[1]) {
									intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
								} else {
									intent = new Intent(getFinalActivity(), WeightNoFirstDetails.class);
								}
							}
						}else{
							if (jsonObject.has("is_first_day") && jsonObject.getInt("is_first_day") == 1) {
								intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
							} else {
								long weightTime = bodyFatEntity.getTime();
								long[] firstWeighetTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()));
								if (weightTime >= firstWeighetTime[0] && weightTime <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[1]) {
									intent = new Intent(getFinalActivity(), WeightFirstDetails.class);
								} else {
									intent = new Intent(getFinalActivity(), WeightNoFirstDetails.class);
								}
							}
						}


						// isFirstItem tells the detail page whether this record is today's body
						// record.
						if(bodyFatEntity.getId() == app.getTodayBody().getId()){
							isFirstItem =true;
						}
						intent.putExtra("isFirstItem",isFirstItem);
						intent.putExtra("bodyIndexEntity", bodyFatEntity);
						intent.putExtra("curentRole", app.getCurrentRole());
						intent.putExtra("position", entity.getPosition());
						intent.putExtra("bid", bodyFatEntity.getId());
						intent.putExtra("data_sources", entity.getData_resources());
						intent.putExtra("type", entity.getType());
						intent.putExtra("server_id",bodyFatEntity.getId_in_server());
						intent.putExtra("timLine_id",entity.getId());
						intent.putExtra("local_time",bodyFatEntity.getTime());
						startActivityForResult(intent, REQUEST_GO_WEIGHT_DETAIL);
					} 
				}

			}else{
				Intent intent =new Intent(getFinalActivity(),WeightingErrorActivity.class);
				intent.putExtra("bid",entity.getLocal_id());
				intent.putExtra("position", entity.getPosition());
				intent.putExtra("server_id",jsonObject.getLong("server_id"));
				intent.putExtra("type", entity.getType());
				intent.putExtra("timLine_id",entity.getId());
				intent.putExtra("data_sources", entity.getData_resources());
				intent.putExtra("abnormalFlat",jsonObject.getInt("abnormalFlag"));
				startActivityForResult(intent, REQUEST_WEIGHT_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//分享品豹，加入分享时返回1，否则返回0
	private int sharePinBao(Intent intent, PinBaoModel pData){
		// Adds the pin-bao share at most once per role, date and weighing period and once per
		// server record, only for the latest weighing whose streak text contains one of the two
		// share words. Returns 1 when added, else 0.
		Boolean isShare= false;
		//不是当前测量的品豹不分享
		if(!pData.isWeightNow()){
			return 0;
		}
		String lianxu = pData.getLianxu();
		if(android.text.TextUtils.isEmpty(lianxu)){
			return 0;
		}
		if(lianxu.contains(app.getString(R.string.share_lianpang))||lianxu.contains(app.getString(R.string.share_lianshou))){
			Integer localTime = Integer.valueOf(DateUtils.getFormatDate(System.currentTimeMillis()));
			Activity activity = getFinalActivity();
			RoleEntity curRole = app.getCurrentRole();
			long sId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(activity, pData.getLoaclID(),pData.getRoleID());
			int newTime = DateUtils.getWeightPeriodsByTimeStamp(System.currentTimeMillis());
			Boolean isSharePinbao =(Boolean) SharedPreferenceUtils.getValue(activity, "role_share","big_pinbao"+curRole.getRole_id()+localTime+newTime, Boolean.class);
			Boolean pinbaoIsShare = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share",
					"is_share_pinbao" + sId, Boolean.class);
			if (!isSharePinbao && !pinbaoIsShare) {
				intent.putExtra(ShareAcivity.BIG_SHARE_CONTENT,
						pData.getShareContent());
				intent.putExtra(ShareAcivity.BIG_SHARE_HEAD,
						pData.getShareCharacter());
				intent.putExtra(ShareAcivity.BIG_SHARE_BG,
						pData.getShareBackground());
				intent.putExtra(ShareAcivity.BIG_SHARE_LAYOUTMODEL,
						pData.getLayoutModel());
				intent.putExtra(ShareAcivity.BIG_SHARE_MESSAGE, pData.getMessage());
				SharedPreferenceUtils.putValue(activity, "role_share", "big_pinbao"+curRole.getRole_id()+localTime+newTime, true);
				SharedPreferenceUtils.putValue(getFinalActivity(), "role_share",
						"is_share_pinbao" + sId, true);

				isShare = true;
			}
		}
		
		return isShare?1:0;
	}

    /**
     * Users whose devices are only S3 Lite weigh without the Bluetooth check; otherwise Bluetooth
     * must be on, or the shake pauses and the enable request returns in case 3 of
     * onActivityResult.
     */
    private void goWeigh() {
        boolean isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(getContext(), 3, app.getUser_id());
        boolean isHasNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getContext(), 3, app.getUser_id());
        if (isHasS3Lite && !isHasNotS3Lite) {
            handlerShake2Weigh();
        } else if (mBtAdapter != null && mBtAdapter.isEnabled()) {

            handlerShake2Weigh();
        } else {

            mShakeListener.stop();
            Intent mEnabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mEnabler, 3);
        }
    }

    private void handlerShake2Weigh() {
        if (mRoleListAlertDialog != null && mRoleListAlertDialog.isShowing()) {
            return;
        }
        // The shake listener is stopped before WeightingActivity opens; a showing role list dialog
        // cancels the weighing.
        mShakeListener.stop();
        SuperPropertiesUtils.staticsClickTab(2, "ClickTabWeight");
        Intent intent = new Intent(getFinalActivity(),
                WeightingActivity.class);
        startActivity(intent);
        if (null != app) {
            StatisticsManager.statistics(app, 30100, 30141, 12, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ElneriaLog.i("shake", "开始了onResume 地址==" + this);
        // Acts only while this page is the current tab: restarts shake and opens a pending order
        // page.
        Activity a = getFinalActivity();
        if (a instanceof MainTabActivity) {
            if (((MainTabActivity) a).getCurrentItem() != 1) {
                return;
            }
        }//判断当前是不是在该界面，不是就不去注册
        refreshShakeStatus();
        if (app != null && !android.text.TextUtils.isEmpty(app.getOrderId())) {
            WebViewUtils.jumpSchemaOrderWebView(getFinalActivity(), app.getOrderId());
        }
    }

    /**
     * Shake runs only for users with a device and a role that is not a baby; start errors are
     * logged.
     */
    private void refreshShakeStatus() {
        if (mShakeListener != null && app.getCurrentUser() != null) {
            if (app.getCurrentUser().getHas_device() > 0 && !app.getCurrentRole().isBaby()) {
                try {
                    mShakeListener.start(sakeListener, getFinalActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mShakeListener.stop();
            }
        }
    }

    //检查通知
    public void checkNotify() {
        if (getActivity() != null) {
            NotifyCreateUtils notifyCreateUtils = new NotifyCreateUtils(getActivity());
            notifyCreateUtils.showNotifyList();
        }
    }

    /**
     * Animates whichever head is visible: the top bar head when it is at least 10 percent opaque,
     * else dyn_head_rl, else the parent's head. The toast sits at the top, with margins depending
     * on which head shows, and takes the theme color when it is valid.
     */
    private void startLocalMatchHeadFadeAnimator(String localMatchName){
        if (dyn_top != null && dyn_top.getAlpha() >= 0.1){
            AnimationUtils.showToast(topHeadLayout);
        } else {
            if (dyn_head_rl != null && dyn_head_rl.getVisibility() == View.VISIBLE ){
                AnimationUtils.showToast(dyn_head_rl);
            }else if (getParentFragment() instanceof HomePageFragment){
                AnimationUtils.showToast(((HomePageFragment) getParentFragment()).getHeadView());
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View toastRoot = inflater.inflate(R.layout.toast_local_match_notify, null);
        TextView text_toast = (TextView) toastRoot.findViewById(R.id.notify_content);
        text_toast.setText(getResources().getString(R.string.local_match_save_notify_one, localMatchName));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text_toast.getLayoutParams();

        if (dyn_head_rl != null && dyn_head_rl.getVisibility() == View.VISIBLE  && dyn_top != null && dyn_top.getAlpha() <0.1 ){
            layoutParams.setMargins(0, ModUtils.dip2px(getFinalActivity(), 20),
                    ModUtils.dip2px(getFinalActivity(), 79), 0);
        }else {
            layoutParams.setMargins(0, ModUtils.dip2px(getFinalActivity(), 9),
                    ModUtils.dip2px(getFinalActivity(), 60), 0);
        }
        ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
        if (null != theme && theme.getVersion() > ThemeModel.DEFAULT_THEME_ID && theme.isCompleted()) {
            if (RegexUtil.isColor(theme.getCommonColorValue())) {
                text_toast.setTextColor(Color.parseColor(theme.getCommonColorValue()));
            }
        }

        text_toast.setLayoutParams(layoutParams);

        localMatchNotifyToast = new Toast(getActivity());
        localMatchNotifyToast.setView(toastRoot);
        localMatchNotifyToast.setDuration(Toast.LENGTH_LONG);
        localMatchNotifyToast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP, 0, 0);
        localMatchNotifyToast.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        ElneriaLog.i("shake", "停止了onPause");
        //停止摇晃监听
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        if (localMatchNotifyToast != null){
            localMatchNotifyToast.cancel();
        }

        if (manager != null) {
            manager.stopListen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // After the share screen, record guidance runs when label data exists, otherwise the
            // good dialog.
            case REQUEST_MILESTONE:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    isShowGoodDialog = intent.getBooleanExtra(
                            ShareAcivity.ISSHOW_DIALOG, false);
                }
                if (bigTagModel == null) {
                    return;
                }
                if (bigTagModel.getLabelReportDTO() != null) {
                    startWeightRecordGudie(bigTagModel);
                } else {
                    showGoodDialog();
                }
                break;
            case 2:
                openRecordDialog(bigTagModel);
                break;

            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    ElneriaLog.i("shake", "打开了蓝牙");
                    if (mShakeListener != null && app.getCurrentUser().getHas_device() > 0 && !app.getCurrentRole().isBaby()) {
                        mShakeListener.start(sakeListener, getFinalActivity());
                    }
                } else {
                    ElneriaLog.i("shake", "没打开蓝牙");
                    if (mShakeListener != null && app.getCurrentUser().getHas_device() > 0 && !app.getCurrentRole().isBaby()) {
                        mShakeListener.start(sakeListener, getFinalActivity());
                    }
                }

                break;
            case REQUEST_GO_WEIGHT_DETAIL:
                // For the main role, a stored registration flag for the device binding turns into
                // a binding notification.
                if (OperationDB_Latin_record.existTmallDevice(getFinalActivity(),app.getUserId_2(),300)){
                    boolean isFromeRegister = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(),"tmall_bind_frome_register","tmall_bind_frome_register"+app.getUser_id(),Boolean.class);
                    if (isFromeRegister){
                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()){
                            NotifyCreateUtils notifyCreateUtils = new NotifyCreateUtils(getActivity());
                            notifyCreateUtils.disposeBindTmall();
                        }
                    }
                }
                break;
            case REQUEST_BODY_VITALITY:
                startMilestone(bigTagModel);
                break;
            case REQUEST_CODE_UPDATE_HEIGHT:
                // is_current_role defaults to true; role_name fills the message when the update
                // was for another role.
                if (resultCode == 4110) {
                    ElneriaToast.showToast(getFinalActivity(),
                            intent.getBooleanExtra("is_current_role", true) ?
                                    getFinalActivity().getResources().getString(R.string.update_children_height_success_for_current)
                                    : getFinalActivity().getResources().getString(R.string.update_children_height_success, intent.getStringExtra("role_name")));
                }
            default:
                break;

        }

    }

    /**
     * Clears isShowGoodDialog, which came from the share screen, and returns early for virtual
     * roles.
     */
    private void showGoodDialog() {
        isShowGoodDialog = false;//这个在从ShareActivity中取出来，现在需要重置
        if(app.getCurrentRole().getVirtual()==1){
            return;
        }
        int milestone = (int) BaseSharedPreferenceUtils.getValue(getFinalActivity(),
                "good_milestone", app.getMainRoleId() + "", Integer.class);

        int n = (milestone - 2) % 10;

    }


    /**
     * Returns the weight field as text, or 0 when the JSON cannot be parsed.
     */
    private String JsonToString(String s){
        String result = "0";
        try {
            JSONObject jsonObject = new JSONObject(s);
            result = jsonObject.getString("weight");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Local fallback: the goal comes from the main role and defaults to 8000 when 0; steps come
     * from the model or today's row. 6000 of 8000 gives a 0.75 ring and the not-reached title.
     */
    public void refreshPedometerToolFail(){
        stepAnalyzeType=1;
        if(app == null || app.getMainRole() == null || getFinalActivity() == null){
            return;
        }
        long mainRoleId = app.getMainRole().getRole_id();
       int goal_step = OperationDB_Role.selectRoleGoalStep(getFinalActivity(),mainRoleId);
        if(goal_step == 0){
            goal_step = 8000;
        }
        PedometerDataEntity pedometerEntity = null;
        if(model!=null&&model.getPedometerEntity()!=null){
            pedometerEntity = model.getPedometerEntity();
        }else{
            //PS:首页默认显示当天信息
            int currentDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
            pedometerEntity = OperationDB_Sport.getPedometerDataByRid(getFinalActivity(), app.getMainRole().getRole_id(), currentDate);
        }

        if (pedometerEntity != null) {
            if(toolCurrentStep!=null){
                toolCurrentStep.setText(String.valueOf(pedometerEntity.getTotal_step()));
            }
            if(toolGoalStep!=null){
                toolGoalStep.setText(String.valueOf(goal_step));
            }
            if (pedometerEntity.getTotal_step() >= goal_step) {
                if(toolAnalyseTitle!=null){
                    toolAnalyseTitle.setText(app.getString(R.string.pedometer_analyse_info1));     //PS:目标达成
                    toolAnalyseTitleStr = app.getString(R.string.pedometer_analyse_info1);
                }
            } else {
                if(toolAnalyseTitle!=null){
                    toolAnalyseTitle.setText(app.getString(R.string.pedometer_analyse_info));
                    toolAnalyseTitleStr = app.getString(R.string.pedometer_analyse_info);
                }
            }

            toolAnalyseInfo = "";
            if(toolPedometerCircle!=null){
                toolPedometerCircle.setProgress((float) pedometerEntity.getTotal_step() / (float) goal_step);
            }
        }
    }

    /**
     * role_id receives the caller's abnormalFlag: a value of 3, or the unshow_delete_dialog
     * preference, deletes at once. Otherwise the dialog's first action only records a statistic
     * and the second deletes.
     */
    public void deleteWeightRecord(final Activity activity, final int propertyId, final TimeLineEntity entity, int role_id) {
        String unshow_delete_dialog = "unshow_delete_dialog";
        boolean isNotDialog = (Boolean) SharedPreferenceUtils.getValue(activity, "user-Info", unshow_delete_dialog, Boolean.class);
        if (role_id == 3 || isNotDialog) {
            showLoading();
            model.setLocation("首页");
            model.deleteBdoyInexTips(entity.getLocal_id(), entity.getType(), propertyId, entity.getId(),false);
        } else {
            entity.getWeightEntity();
            String cancel = activity.getString(R.string.deleteOtherTips);
            String message = activity.getString(R.string.weight_delete_msg);
            String settingBtnText = activity.getString(R.string.weight_delete_no);
            String cloudBtnText = activity.getString(R.string.weight_delete_cancel);
            String localBtnText = activity.getString(R.string.weight_delete_delete);


            DialogFactory dialogFactory = new DialogFactory(activity, R.style.bottom_dialog);
            dialogFactory.createDialogTemplateTen(cancel, message, settingBtnText, cloudBtnText, localBtnText,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isDelete = false;
                            dialogFactory.dismiss();
                            SuperPropertiesUtils.statiscDeleteBodyIndex(false, 0, "", entity.getLocal_id(), 0, "首页",true);

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isDelete = false;
                            dialogFactory.dismiss();
                            showLoading();
                            model.setLocation("首页");
                            model.deleteBdoyInexTips(entity.getLocal_id(), entity.getType(), propertyId, entity.getId(),false);
                        }
                    });

        }
    }

    /*判断是否处理感觉冲突*/
    public void disposeFeelConflict() {
        // A third-party jump with an open id that differs from the user, while not logged in and
        // not yet flagged, marks the conflict and asks: the negative button uploads data and
        // exits, the positive button logs out.
        if (ThirdJump.getInstance(getFinalActivity()).getOpenId() != null && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals("")
                && ThirdJump.getInstance(getFinalActivity()).getType() != null && !ThirdJump.getInstance(getFinalActivity()).getType().equals("")
                && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id()))
                && !ThirdJump.getInstance(getFinalActivity()).isLogin() && !ThirdJump.getInstance(getFinalActivity()).isConflict()) {//如果账号不一样
            ThirdJump.getInstance(getFinalActivity()).setConflict(true);
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity());
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.feel_dialog_conflict_info), getString(R.string.feel_conflict_confirm), getString(R.string.feel_conflict_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new UpLoadMixData(app, null).start(app.getMainRole().getRole_id(), app.getUser_id());
                    app.clearAllData();
                    app.clearFriendData();
                    app.clearDynamicFragment();
                    app.exit();

                }
            });
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handlerLoginOut();
                }
            });
            dialogFactory.show();
        }
    }

    private static final JoinPoint.StaticPart ajc$tjp_0 = null;

    private void resetBigtag(){
    	  try {
              getFinalActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      Uri tree = Uri.parse("");
                      Uri support = Uri.parse("");
                  }
              });
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    public void disposeThirdWeightDialog(final  BodyIndexEntity entity) {
        //对第三方跳转进行处理
        if (TextUtils.isEmpty(ThirdJump.getInstance(getFinalActivity()).getType())
                || ThirdJump.getInstance(getFinalActivity()).isJump() == false) {
            // Runs only for a pending third-party jump, a normal weight of the main role, and a
            // jump not yet confirmed. With an open id matching the user, confirm broadcasts the
            // metrics and exits; without an open id, confirm builds a URI from the requested
            // fields, exits and opens it.
            return;
        }
        if(!TextUtils.isEmpty(ThirdJump.getInstance(getFinalActivity()).getOpenId())){//C端第三方跳转
            if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()
                    && entity.getAbnormalFlag() == 0
                    && ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id()))
                    && !ThirdJump.getInstance(getFinalActivity()).isConfirm()){
                ThirdJump.getInstance(getFinalActivity()).setConfirm(true);
                DialogFactory dialogFactory = new DialogFactory(getFinalActivity());
                dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text,
                        getString(R.string.feel_dialog_info), String.format(getString(R.string.feel_dialog_confirm), "Feel"), getString(R.string.feel_dialog_cancel));
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90005, 1, "");
                        dialog.dismiss();
                    }
                });
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90002, 1, "");
                        // 第三方跳转，返回第三方数据处理
                        Intent intent = new Intent("com.elneria.weight.success");
                        Bundle bundle = new Bundle();
                        bundle.putFloat("weight", entity.getWeight());
                        bundle.putFloat("body_fat_race",  entity.getBody_fat());
                        bundle.putFloat("muscle_rate", entity.getMuscle_race());
                        bundle.putFloat("water_rate", entity.getWater_race());
                        bundle.putFloat("protein_race", entity.getProtein_race());
                        bundle.putFloat("bone_mass", entity.getBone_mass());
                        bundle.putInt("bmr", (int)entity.getBmr());
                        bundle.putFloat("bmi", entity.getBmi());
                        bundle.putInt("viseral_fat_level", (int)entity.getInfat());
                        // The score is the first entry of ReportDirect.getScoreList for the
                        // current role.
                        bundle.putInt("body_score", (int)ReportDirect.getScoreList(app.getCurrentRole(), entity)[0]);
                        bundle.putLong("timestamp", entity.getTime());
                        intent.putExtras(bundle);
                        getFinalActivity().sendBroadcast(intent);
                        //上传第三方成功后退出登录
                        UpLoadMixData upLoadMixData = new UpLoadMixData(app, null);
                        upLoadMixData.start(app.getMainRole().getRole_id(), app.getUser_id());
                        app.clearAllData();
                        app.clearFriendData();
                        app.clearDynamicFragment();
                        app.exit();
                    }
                });
                dialogFactory.show();
            }
        }else{//B端第三方跳转
            if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()
                    && entity.getAbnormalFlag() == 0 && !ThirdJump.getInstance(getFinalActivity()).isConfirm()){
                ThirdJump.getInstance(getFinalActivity()).setConfirm(true);
                DialogFactory dialogFactory = new DialogFactory(getFinalActivity());
                dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text,
                        getString(R.string.feel_dialog_info), String.format(getString(R.string.feel_dialog_confirm), ThirdJump.getInstance(getFinalActivity()).getType()), getString(R.string.feel_dialog_cancel));
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90005, 1, "");
                        dialog.dismiss();
                    }
                });
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90004, 1, "");
                        Uri thirdUri = Uri.parse(createThirdUri(ThirdJump.getInstance(getFinalActivity()).getJsonArray(), entity));
                        Intent thirdIntent = new Intent("android.intent.action.VIEW", thirdUri);
                        UpLoadMixData upLoadMixData = new UpLoadMixData(app, null);
                        upLoadMixData.start(app.getMainRole().getRole_id(), app.getUser_id());
                        app.clearAllData();
                        app.clearFriendData();
                        app.clearDynamicFragment();
                        app.exit();
                        startActivity(thirdIntent);
                    }
                });
                dialogFactory.show();
            }
        }

    }
    /**
     * Builds schema?key=value pairs from the requested codes 1 to 11, joined by
     * StringUtils.spliteStrArray with &; codes [1, 11] give weight and timestamp entries. It
     * returns an empty string when the entity or the array is null.
     */
    private String createThirdUri(org.json.JSONArray sourceJsonArray, BodyIndexEntity entity) {
        StringBuffer sb = new StringBuffer("");
        if (entity == null || sourceJsonArray == null) {
            return sb.toString();
        }
        try {
            sb.append(ThirdJump.getInstance(getFinalActivity()).getClientSchema());
            sb.append("?");
            String[] fuckArray = new String[sourceJsonArray.length()];
            for (int i = 0; i < sourceJsonArray.length(); i++) {
                if (sourceJsonArray.getInt(i) == 1) {
                    fuckArray[i] = "weight=" + entity.getWeight();
                } else if (sourceJsonArray.getInt(i) == 2) {
                    fuckArray[i] = "body_fat_race=" + entity.getBody_fat();
                } else if (sourceJsonArray.getInt(i) == 3) {
                    fuckArray[i] = "muscle_rate=" + entity.getMuscle_race();
                } else if (sourceJsonArray.getInt(i) == 4) {
                    fuckArray[i] = "water_rate=" + entity.getWater_race();
                } else if (sourceJsonArray.getInt(i) == 5) {
                    fuckArray[i] = "protein_race=" + entity.getProtein_race();
                } else if (sourceJsonArray.getInt(i) == 6) {
                    fuckArray[i] = "bone_mass=" + entity.getBone_mass();
                } else if (sourceJsonArray.getInt(i) == 7) {
                    fuckArray[i] = "bmr=" + (int)entity.getBmr();
                } else if (sourceJsonArray.getInt(i) == 8) {
                    fuckArray[i] = "bmi=" + entity.getBmi();
                } else if (sourceJsonArray.getInt(i) == 9) {
                    fuckArray[i] = "viseral_fat_level=" + (int)entity.getInfat();
                } else if (sourceJsonArray.getInt(i) == 10) {
                    fuckArray[i] = "body_score=" + (int)ReportDirect.getScoreList(app.getCurrentRole(), entity)[0];
                } else if (sourceJsonArray.getInt(i) == 11) {
                    fuckArray[i] = "timestamp=" + entity.getTime();
                }
            }
            sb.append(StringUtils.spliteStrArray(fuckArray, "&"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Clears the habit caches. With a role missing, it stops the service, clears config and
     * returns. Otherwise it clears map data, broadcasts 46 and, for the main role while online,
     * uploads data with mhandler receiving the result.
     */
    private void handlerLoginOut(){
        // 清空analyse_habit缓存
        SharedPreferenceUtils.clearFile(getFinalActivity(), "role_analyze_habit");
        // 清空trend—habit缓存
        SharedPreferenceUtils.clearFile(getFinalActivity(), "role_trend_habit");
        // 清除数据
        if(app == null || app.getCurrentRole() == null || app.getMainRole() == null) {
            StatisticsManager.statistics(app, 20200, 20210, 11, ""); //数数退出登录页面打点
            stopService();
            String account = "";
            if (app != null && app.getCurrentRole() != null) {
                if (!app.getCurrentUser().getPhone_no().equals("")) {
                    account = app.getCurrentUser().getPhone_no();
                } else if (!app.getCurrentUser().getEmail().equals("")) {
                    account = app.getCurrentUser().getEmail();
                }
                clearConfigFile(account);
            }

            return;
        }
        app.clearMapData();
        DynamicDataChange.getInstance().notifyDataChange(new Integer(46));
        //如果是主角色跳转到快照
        if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
            if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
                ElneriaToast.showToast(getFinalActivity(), getString(R.string.network_fail));
                return;
            }
            showLoading();
            UpLoadMixData upLoadMixData = new UpLoadMixData(getFinalActivity(), mhandler);
            upLoadMixData.start(app.getMainRole().getRole_id(), app.getUser_id());
        }
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Logout request; httpHandler turns a success into message 2.
        RequestEntity requestEntity = new RequestEntity("user_logout", "5.1");
        requestEntity.setMethodJava("account/logout");
        requestEntity.addParam("user_id", ((ElneriaApplication) getFinalActivity().getApplication()).getUser_id());
        HttpUtils.getJson(getFinalActivity(), requestEntity, httpHandler);
    }

    /**清除配置缓存**/
    private void clearConfigFile(String account) {
        // Clears the per-user preference files and tokens, keeps the account name with an empty
        // password, clears the database off the main thread, then restarts at the login screen.
        SharedPreferenceUtils.clearFile(getFinalActivity(), "user-Info");
        //增量同步体验单中的记录
        SharedPreferenceUtils.clearFile(getFinalActivity(), "NEW_WEIGHTING_RECORD");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "is_download_complete");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "is_download_step");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "main_fragment");
        //清空自动切换本地比赛的配置
        SharedPreferenceUtils.clearFile(getFinalActivity(), "local_match_assign_notify_type");
        //登出后清空跳转绑定
        SharedPreferenceUtils.clearFile(getFinalActivity(), "bind_phone_jump");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "bind_phone_jump_settings");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "bind_phone_jump_time");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "force_bind_phone");
        TokenSharedPreferenceUtils.clearBaidu(mContext);
        TokenSharedPreferenceUtils.clearBaidu(getActivity());

        SharedPreferenceUtils.putValue(getFinalActivity(),
                "userName",
                "userName", account);
        SharedPreferenceUtils.savePsd(getFinalActivity(), "");
        SharedPreferenceUtils.saveIsFromQQ(getFinalActivity(), false);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                DBHelper.clearDb(getFinalActivity());
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                dissMissLoading();
                Intent intent = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
                getFinalActivity().finish();
                app.exit();
                startActivity(intent);
            };
        }.execute();
    }

    /**
     * 停止计步服务
     */
    private void stopService() {
        // Stops the pedometer service and cancels all notifications.
        Intent service = new Intent(getFinalActivity(), PedometerServiceNew.class);
        getFinalActivity().stopService(service);
        NotificationManager nm = (NotificationManager) getFinalActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }




    /**
     * 计步中获取步数,目标,今天运动分析
     * @param type
     * @param jsonObject
     */
    private void disposeStepByType(int type,JSONObject jsonObject){
        // Type 1 shows steps, goal, title and detail and saves the detail to the application;
        // other types hide the step layout and show the advice word and advised steps. Progress is
        // total over goal as a float, so 4000 and 8000 give 0.5.
        try {
            if(type==1){

                    if(stepLayout!=null) {
                        stepLayout.setVisibility(View.VISIBLE);
                    }

                // 步数
                if (toolCurrentStep != null) {
                    toolCurrentStep.setText(String.valueOf(jsonObject.getInt("totalStep")));
                }
                //目标步数
                if (toolGoalStep != null) {
                    toolGoalStep.setText(String.valueOf(jsonObject.getInt("goalStep")));
                }
                //文案
                if (toolAnalyseTitle != null) {
                    toolAnalyseTitle.setText(jsonObject.getString("title"));
                }
                //运动分析的内容  和 首页的标题
                toolAnalyseInfo = jsonObject.getString("detail");
                toolAnalyseTitleStr = jsonObject.getString("title");
                //将运动分析文案保存到application中
                if(app!=null){
                    app.setToolAnalyseInfo(toolAnalyseInfo);
                }
                //环形进度条
                if (toolPedometerCircle != null) {
                    toolPedometerCircle.setProgress((float) jsonObject.getInt("totalStep") / jsonObject.getInt("goalStep"));
                }
            }else{
                if(stepLayout!=null) {
                        stepLayout.setVisibility(View.GONE);
                }

                if (toolPedometerCircle != null) {
                    toolPedometerCircle.setProgress((float) jsonObject.getInt("totalStep") / jsonObject.getInt("goalStep"));
                }
                if (toolAnalyseTitle != null) {
                    toolAnalyseTitle.setText(jsonObject.getString("adviseWord"));
                }

                adviseStep = jsonObject.getInt("adviseStep");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 长时间未称重 动态提示
     * @param con
     * @param role_id
     */
    private void disposeLongTimeWeigh(Context con,long role_id){
        // The reference time is the later of the last record before now and the last tip time; 60
        // or more days since then stores now and requests tip 9, so the next tip waits another 60
        // days.
        if(isShow){
            return;
        }
        Long LAST_TIME = 0L;
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(con, role_id, System.currentTimeMillis());
        if(bodyIndexEntity != null){
            LAST_TIME = (Long) SharedPreferenceUtils.getValue(mContext, "long_time_weigh",  "long_time_weigh_key_" + app.getCurrentRole().getRole_id(), Long.class);
            if(bodyIndexEntity.getTime() >LAST_TIME){
                LAST_TIME = bodyIndexEntity.getTime();
            }
            long days = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), LAST_TIME );
            if(days >= 60){
                SharedPreferenceUtils.putValue(getContext(), "long_time_weigh",  "long_time_weigh_key_" + app.getCurrentRole().getRole_id(), System.currentTimeMillis());
                DynTipUtils.getInstance().getTips(getActivity(), 9);
            }
        }
    }

    public HeaderHolder getHeader() {
        return ((HeaderFooterAdapter) adapter).getHeader();
    }

    public View getdyn_score_ll() {
        return dyn_score_ll;
    }
    public View getdyn_head() {
        return dyn_head_rl;
    }
	
	/**
	 * Informs that the device list could not be loaded; the button only dismisses.
	 */
	private void showGetDeviceListFailedDialog(){
		final SpannableString title = new SpannableString("");
		dialog = new DialogFactory(mContext);
		dialog.createModelTitleOneButton(R.layout.dialog_model_title_one_button,
				getString(R.string.get_device_list_remind),
				title, getString(R.string.i_know));
		dialog.setPositiveButton(new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		dialog.show();
	}
	
	
	/**
	 * Share button of the screenshot popup.
	 */
	class ScreenShareClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			StatisticsManager.statistics(
					app,
					31700,
					31702,
					4, "");
			screenShotPopWin.dismiss();
			new elneriaShareThread(getFinalActivity(), mhandler, getElneriaLoading()).screenShotShare(screenPath,screenShotTopLayout,screenShotLayout);
		}
		
		
		
	}
	
	/**
	 * Codes: 1 dismisses loading, 2 stops the service and clears config, 3 and 4 log out,
	 * MSG_REFRESH ends the spinner, and 100001 opens the long screenshot share with the path in
	 * obj.
	 */
	static class MessageHandler extends Handler {
		WeakReference<DynamicFragment> ref;
		MessageHandler(DynamicFragment fragment) { 
			ref   = new WeakReference<DynamicFragment>(fragment);    
        }     
		@Override
		public void handleMessage(Message msg) {
			if (ref == null || ref.get() == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				ref.get().loginOut();
				break;
			case 1:
				ref.get().dissMissLoading();
				break;
			case 4:
				ref.get().loginOut();
				break;
			case 2:
				String phoneFlag = "";
				StatisticsManager.statistics(ref.get().app, 20200, 20211, 11, "");
				ref.get().stopService();
				ElneriaApplication appli  = (ElneriaApplication) ref.get().getFinalActivity().getApplication();
				if (!appli.getCurrentUser().getPhone_no().equals("")) {
					phoneFlag = appli.getCurrentUser().getPhone_no();
				} else if (!appli.getCurrentUser().getEmail().equals("")) {
					phoneFlag = appli.getCurrentUser().getEmail();
				}  
				ref.get().clearConfigFile(phoneFlag);
				break;
			case MSG_REFRESH:
				ref.get().swipeRefreshLayout.setRefreshing(false);
				break;
			case 100001:
				String docunmentPath = (String) msg.obj;
				Intent intent = new Intent(ref.get().getFinalActivity(), LongScreenShotActivity.class);
				intent.putExtra("shareType", "weightDetailsActShare");
				intent.putExtra("shareParentType", "dynamic");
				intent.putExtra("path", docunmentPath);
				intent.putExtra("titel", ref.get().getString(R.string.fenxiang_titel2));
				intent.putExtra("isScreenShot", true);
				intent.putExtra("content", "");
				intent.putExtra("color", 1);
				intent.putExtra(SecondShareActivity.SHARECATEGORY, 14);
				ref.get().dissMissLoading();
				ref.get().startActivity(intent);
				break;
			}

		}
	}
	
	
	
	//孕晚期的提醒
	
	private void judgeShowBabyAgeThreeNotify() {
		//判断是否到了孕晚期，且首次进入app的时候没有称重用户信息,且已经提示过一次就不提示了
		RoleEntity role = app.getCurrentRole();
		// Only for roles with virtual value 2 and real age at least 3, with no weight today, and
		// while the notify flag is unset.
		if (role.getVirtual() == 2 && role.getRealAge() >= 3 ) {
			//现在是孕晚期
			boolean rRel = app.getTodayBody() == null ? false : (app.getTodayBody().getWeight()>0?true:false);
			if (!rRel) {
				//当前孕晚期用户没有称重
				String key = "baby_three_age_notify" + role.getRole_id();
				boolean remind = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "baby_three_age_notify", key, Boolean.class);
				if (!remind) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), BabyThreeRemind.class);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * The activity dialog is requested only for the main role.
	 */
	private void disposeActivityStatus() {
		// 判断当前身份是否为主用户 仅仅当当前主身份是主用户时才弹出活动对话框
		if (this.app != null && this.app.getCurrentRole() != null && this.app.getMainRole() != null) {
			if (this.app.getCurrentRole().getRole_id() == this.app.getMainRole().getRole_id()) {
				requestActivityStatus();
			}
		}
	}
	
	/**
	 * 请求活动状态
	 */
	private void requestActivityStatus() {
		// Status 1 with an activity id not yet seen shows the dialog; missing or null fields count
		// as 0.
		RequestEntity entity = new RequestEntity("planting/getActivityStatus", null);
		entity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(),entity, true, new HttpCallable<JSONObject>() {

			@Override
			public void onError(ElneriaError error) {
				
			}

			@Override
			public JSONObject backResponse(ResponseEntity entity) throws JSONException {
				return entity.getResp();
			}

			@Override
			public void duUi(JSONObject dataObject) {
				try {
					int activityId = dataObject.has("activityId") && dataObject.isNull("activityId") == false ? dataObject.getInt("activityId"): 0;
					// 活动状态（1-有效）
					int status = dataObject.has("status") && dataObject.isNull("status") == false ? dataObject.getInt("status") : 0;
					if (status == 1) {
						Object stateValues = SharedPreferenceUtils.getValue(mContext, "activity", "activitystate" + AppUtil.getApp(mContext).getUser_id() + activityId, Boolean.class);
						if (!(Boolean) stateValues) {
							// 显示活动
							showActivityDialog(activityId);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 显示活动对话框
	 */
	private void showActivityDialog(final int activityId) {
		// The activity is marked seen right after the dialog shows, per user and activity id.
		final SpannableString title = new SpannableString("");
		dialog = new DialogFactory(mContext);
		dialog.createActivityDialog(R.layout.dialog_activity, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				WebViewUtils.jumpGoToActivity(getFinalActivity());
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		SharedPreferenceUtils.putValue(getFinalActivity(), "activity", "activitystate" + AppUtil.getApp(mContext).getUser_id()+ activityId, true);
	}

	/**
	 * 
	 * 方法描述：是否查看过体脂算法升级提示，"ALGORITHMUPGRADING"+角色id作为key
	 */
	
	private void algorithmUpgradingShowed() {
		// Only for fat algorithm type 1 and a role whose age is 16 while its real age is not;
		// unflagged roles ask the server.
		if (app != null && app.getCurrentUser() != null && app.getCurrentRole() != null) {
			if (app.getCurrentUser().getFatAlgorithmType() == 1 && app.getCurrentRole().getRealAge() != 16 && app.getCurrentRole().getAge() == 16) {
				Boolean remind = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "fatmodelnew", "ALGORITHMUPGRADING" + app.getCurrentRole().getRole_id(), Boolean.class);
				if (!remind) {
					getAlgorithmUpgradingShowed(app);	//在网络上获取是否查看过
				}
			}
		}
		
	}
	
	/**
	 *
	 * 方法描述：在网络上获取是否查看过体脂算法升级提示，确定是否提醒
	 */
	private void getAlgorithmUpgradingShowed(Context context) {
		//从网络获取记录
		RequestEntity requestEntity = new RequestEntity("role/getRoleExpand", null);
		// true caches the flag so the server is not asked again; false opens FatModelNewRemind; a
		// missing field does nothing; request errors are only logged.
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<JSONObject>() {

			@Override
			public void onError(ElneriaError error) {	//请求出错只打印日志
				ElneriaLog.i("devtag", error.getException().getMessage());
			}

			@Override
			public JSONObject backResponse(ResponseEntity entity) throws JSONException {
				ElneriaLog.i("devtag", entity.toString());
				return entity.getResp();
			}

			@Override
			public void duUi(JSONObject dataObject) {
				try {
					if (dataObject.has("algorithmUpgradingShowed") && dataObject.isNull("algorithmUpgradingShowed") == false) {
						boolean getRoleExpand = dataObject.getBoolean("algorithmUpgradingShowed");
						if (getRoleExpand) {
							SharedPreferenceUtils.putValue(getActivity(), "fatmodelnew", "ALGORITHMUPGRADING" + app.getCurrentRole().getRole_id(), true);	//更新标识，设置不再弹框
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), FatModelNewRemind.class);
							startActivity(intent);	//跳转到新体脂模型提醒界面
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public JSONObject getTrackProperties() throws JSONException {
		JSONObject proprties = new JSONObject();
		proprties.put("$title", "Home_首页");
		return proprties;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity event) {
		switch (event.what){
			case 1002:
			case 1003:
				ChangeRoleEntity info = new ChangeRoleEntity();
				info.setRole(app.getMainRole());
				DynamicDataChange.getInstance().notifyDataChange(info);
				if (this.app != null) {
					LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
					switch (loginState) {
						case VISITOR2USER:
						case FREE2ROLE:
						case USER2USER:
							dyn_head_rl.setVisibility(View.VISIBLE);
							dyn_head_rl2.setVisibility(View.GONE);
							ModUtils.initHeadImage(app, dyn_headimg, app.getCurrentRole().getHead_portrait_url(), app.getCurrentRole().getSex());
							break;
						case FREE2NOTROLE:
						case USER2VISITOR:
							dyn_head_rl.setVisibility(View.VISIBLE);
							dyn_head_rl2.setVisibility(View.GONE);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								Drawable drawable = activity.getDrawable(R.drawable
										.header_default);
								dyn_headimg.setImageDrawable(drawable);
							}
							break;
						case VISTOR2VISITOR:
							dyn_head_rl.setVisibility(View.GONE);
							dyn_head_rl2.setVisibility(View.VISIBLE);
							break;
					}
				}
				break;
		}
	}


	@Override
	public String getScreenUrl() {
		return null;
	}
}
