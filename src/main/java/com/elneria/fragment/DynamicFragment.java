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

/**
 * Home-screen fragment that is its own click, pull-to-refresh, ILable, WeightRecordDialog.IColse
 * and ScreenAutoTracker callback, so these callbacks are all dispatched to this one instance.
 */
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {
	private static final String TAG = "DynamicFragment";
	/**
	 * Color as a "#RRGGBB" hex string, kept as text rather than a resolved color int.
	 */
	public static final String RED = "#FF6178";
	public static final int blackcolor;
	public static final int redcolor;
	public static final int RESOURCES_FROM_WIFI = 1;
	private SvgImageView top_headimg;
	private TextView dyn_score;
	private TextView dyn_time;
	private TextView dyn_kg;
	private TextView dyn_fat;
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
	private View[] dots;
	private DynPagerAdapter dynPagerAdapter;
	private LayoutInflater screenInflater;
	public static final String IS_CURRENT_ROLE = "is_current_role";
	public static final String ROLE_NAME = "role_name";
	public static final String ROLE_ID = "role_id";
	private PopupWindow screenShotPopWin;
	private ScreenShotListenManager manager;
	private LinearLayout screenShotTopLayout;
	private TextView quickText;
	private RelativeLayout screenShotLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private DialogFactory dialog;
	private LabelDataModel labelDataModel;
	private RelativeLayout healthReportGuide;
	private ScrollSpeedLinearLayoutManger layoutManager;
	private boolean isShowGoodDialog = false;
	private DefineBAGRefreshWithLoadView mDefineBAGRefreshWithLoadView = null;
	private LinearLayout dyn_top;
	// 是否加载 true表示加载曲线图
	private boolean loadDataFlag = true;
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
	private TextView toolAnalyseTitle;
	private PedometerCircle toolPedometerCircle;
	private TextView toolCurrentStep;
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
	private int mdyn_score_ll_y;
	private int mdyn_rl_height;
	private float mdyn_tool_rl_height;
	/**
	 * Kept private; only this class reads it.
	 */
	private static final int INTELLIGENT_MATCH_DOWNLOAD_COUNT = 30;
	private ArrayList<TimeLineEntity> list;
	private static final int REQUEST_TOOL_BURN = 101;
	/**
	 * Request codes must stay distinct from one another, because a returning result is matched to
	 * its request by this number alone. The public ones may be used by other classes, so changing
	 * their values must be done everywhere at once.
	 */
	public static final int REQUEST_WEIGHT_ERROR = 701;
	private static final int REQUEST_MILESTONE = 102;
	private static final int REQUEST_BODY_VITALITY = 104;
	public static final int REQUEST_GO_WEIGHT_DETAIL = 103;
	private boolean isNoMoreListData;
	private BluetoothAdapter mBtAdapter;
	private WeightMeasuredDataBin mNewHeight;
	private int adviseStep;
	private String adviseStepInfo;
	private int stepAnalyzeType;
	private String bodyMeasureContent;
	private ToolBurnEntity toolBurnEntity;
	private String toolAnalyseInfo;
	private String toolAnalyseTitleStr;
	private boolean showingLocalMatchNotify = false;
	private Toast localMatchNotifyToast;
	private int weightTop1 = 0, weightTop2 = 0;
	private View ab_weight;
	private View ab_fat;
	/**
	 * Static, so one value is shared by every instance of this fragment and outlives any single
	 * one of them.
	 */
	public static boolean isShow = false;
	// 当前用户的身体数据
	private WeightMeasuredDataBin nowWeight;
	private ImageView mFooter_load;
	private TextView mFooter_text;
	private static final int REQUEST_CODE_UPDATE_HEIGHT = 291;
	private boolean isToTop;
	public PopwindowUtils popwindowUtils;
	private ElneriaRoleAlertDialog mRoleListAlertDialog;
	private SimpleDraweeView topHeadSwitch;
	private SimpleDraweeView dynHeadSwitch;
	private RelativeLayout dyn_head_rl2;
	private RelativeLayout topHeadLayout;
	private DraweeController headSwitchDraweeController;
	private Activity activity;
	private ElneriaApplication app;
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
	private int foodLayoutHeight;
	private int foodLayoutWidth;
	private MyHandler handler;
	public boolean isDelete;
	private BigTagModel mBigTagModel;
	private BodyMeasureEntity mCurrentMeasureEntity;
	private ShakeListener mShakeListener;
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
	private ViewGroup v;
	private int duration = 500;

	/**
	 * Static nested class with only a weak reference, so queued messages do not keep a destroyed
	 * fragment and its views in memory. A non-static inner handler would hold the fragment
	 * implicitly until every pending message had been handled.
	 */
	static class MyHandler extends Handler {
		WeakReference<DynamicFragment> ref;

		/**
		 * The no-argument Handler constructor binds to the Looper of the thread that creates it,
		 * and handleMessage runs on that thread. It must be created on the main thread, because
		 * the handlers below touch views.
		 */
		MyHandler(DynamicFragment ui) {
			ref = new WeakReference<>(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the fragment has already been collected, the message is dropped without any
			// effect, including the loading dismissal.
			if (ref != null && ref.get() != null) {
				// The loading indicator is dismissed for every message, before the switch, so it
				// also closes for unrecognised what values. Moving this call into the cases would
				// leave it showing for those values.
				ref.get().dissMissLoading();
				switch (msg.what) {
				// device list loaded: start weighing
				case 4118:
					ref.get().goWeigh();
					break;
				// device list could not be loaded
				case 4119:
					ref.get().showGetDeviceListFailedDialog();
					break;

				// Other what values get no extra action; they only close the loading indicator
				// above.
				default:
					break;
				}
			}
		}
	}
}
