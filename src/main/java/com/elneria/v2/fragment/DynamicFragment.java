package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.service.MusicService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.tips.SpicalTipManager;
import com.elneria.v2.dialog.BodyEntryDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.RoleEntity;
import com.elneria.v2.internet.http.JsonHttpResponseHandler;
import com.elneria.v2.mainCircle.MtimerTask;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.VersionCheckUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ElneriaScrollLayout;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.ViewPagerScroller;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.List;

/**
 * These suppressions turn off lint's fragment-validity and new-API checks for the whole class, so
 * those problems are no longer flagged.
 */
@SuppressLint({ "ValidFragment", "NewApi" }) 
public class DynamicFragment extends ElneriaFragment implements 
		View.OnClickListener, OnRowAdditionAnimationListener,
		BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener, 
		ExpandableListView.OnGroupClickListener, InsertionListView.onTipListViewScrollToBottomListener, 
		ExpandableListView.OnChildClickListener, ElneriaProgressRelativeLayout.Listener,
		GetWeatherNet.OnWeatherListener, SHWeightHelper.ShealthConnectionListener{
	
    private ViewPager topViewPager;
	private ViewPagerScroller viewPagerScroll;
	private ImageView view_pager_point_left;
	private ImageView view_pager_point_right;
    private ImageView image_notNet;
	private List<Item> tipsListViewDatas;
	/*
	 * 称重需要刷新的view
	 */
	private TextView bodyFat,weightPageTitle,bodyScore,bodyScoreUnit,bodyFatUnit,body_fat_change;
	private ImageView hasNoLatinText,mask,dull_polish_image,dull_polish_image2,imageHead,redPoint,sharedButton;
	public static final String SHOWWEIGHTGUIDE = "showWeightGuide";
	public static final String SHOWADDDEVICE = "showAddDevice";
	private static final String SPORT = "sport";
	private static final String WEIGHT = "weight";
	// Request codes must stay distinct from one another, because a returning result is matched to
	// its request only by this number.
	public static final int REQUEST_WEIGHT_ERROR = 701;
	public static final int REQUEST_WEIGHT_ERROR_SECOND = 702;
	public static final int REQUEST_GO_UNKNOWDATA = 7106;
	public static final int REQUEST_GO_DELETEDATA = 7108;
	public static final int REQUEST_GO_WEIGHT_DETAIL = 101;
	public static final int REQUEST_GO_BODYMEASURE_DETAIL = 105;
	public static final int REQUEST_BODYMEASURE_DELETE_SUCCESS = 7105;
	public static final int REQUEST_WEIGHT_ERROR_DELETE_SUCCESS = 7010;
	public static final int REQUEST_WEIGHT_ERROR_CLAIM_SUCCESS=7011;
	public static final int REQUEST_ADDROLE_DY = 7107;
	public static final int REQUEST_GO_PEDOMETER_FACE = 6000;
	public static final int REQUEST_GO_PEDOMETER_RANZHI = 6001;
	private static final int REQUEST_INPUT_BODY_MEASURE = 1003;
	private static final int REQUEST_INPUT_WEIGHT = 1004;
	// Result codes share one value space. If two of them had the same number, their outcomes could
	// not be told apart.
	public static final int RESULT_ADDROLE_DY_BACK = 1045;
	public static final int RESULT_DELETEDATA_IKNOW = 1047;
	public static final int RESULT_DELETELISTVIEW = 1046;
	public static final int RESULT_INPIT_BODY_MEASURE_FAILD = 1023;
	public static final int RESULT_INPIT_WEIGHT_FAILD = 1043;
	public static final int RESULT_INPIT_WEIGHT_SUCCESS = 1033;
	public static final int RESULT_INPUT_BODY_MEASURE_SUCCESS = 1013;
	public static final int RESULT_PEDOMETER_FACE = 6002;
	public static final int RESULT_PEDOMETER_RANZHI = 6003;
	public static final int RESULT_UNKNOWDATA = 1044;
	// Data source tags. Bluetooth and Wi-Fi must keep different values to stay distinguishable.
	public static final int RESOURCES_FROM_BLUETOOTH = 0;
	public static final int RESOURCES_FROM_WIFI = 1;
	private static final int REQUEST_ENABLE_BT = 3;
	// Static and not final, so both scales are shared by every instance, and a change made
	// anywhere affects all of them.
	public static float paintScale = 0.02652106F;
	public static float CirleScale = 0.5039002F;
	private LinearLayout huoyueLayout, weatherText, shackLayout;//活跃任务 这个是天气的文字点击区
	private TextView sportCycle_topTextView, sportCycle_centerTextView,
			sportCycle_bottomTextView;//运动圆圈里面的控件
	private TextView weightCycle_topTextView, weightCycle_centerTextView,
			weightCycle_bottomTextView;//称重圆圈里面的控件
    private RelativeLayout netRelative,sportLayoutContent;
    private ThermodynamicChartView thermodynamicChartView;
	private ElneriaProgressRelativeLayout sportCycle, weightCycle;
	private ElneriaArcProgress sportCycle_arcProgress,weightCycle_arcProgress;
	private TextView textMiddle;
	private TextView weather,weatherMiaoShu;//这个是天气本身
	private TextView shackMobile;
	private TextView yaoyiyaoText;

	private ImageView shackMobileImage;
	private View goInputBodyMessage;//进入体组的入口
	private View background_orange,view_sport,view_weight;
	private ElneriaApplication app;
	private GetWeatherNet weatherNet;
	public ImageLoader imageLoader;
	private boolean wether_flag;
	private int currentStep;
	private int currentCacheStep;
	// Static, so this entity outlives any single fragment and is shared by all instances. A new
	// fragment may see a value left by an earlier one.
	public static PedometerDataEntity pedometerEntity;
	private RoleEntity mRoleEntity;
	private int the_date_of_the_oldest;
	private boolean isOutHome;
	private boolean isUploadAppLog;
	public MusicService musicService;
	private boolean sportGuideIsShow;
	ElneriaAlertDialogNew dialog;
	public int pedometerPosition;
	public SHWeightHelper mSHFactory;
	private BodyEntryDialog mBodyEntryDialog;
	private LinearLayout conteng_linearlayout;
	private CustomArrayAdapter tipsAdapter;
	public InsertionListView tipsListView;
	private View tipsListViewFooter;
	private BottomLayout bottomLayout;
	private ViewGroup v;
	private PopwindowUtils popUtils;
	private Activity activity;
	private ElneriaScrollLayout mainLayout;
 	private DynamicFragmentModel dynamicFragmentModel;
 	private int groupPosition;
 	private int childPosition;
	private ProgressBar progressbar;
 	
	// Final and package-private, so it is fixed once during construction and can be reached from
	// other classes in this package.
	final ShakeListener.OnShakeListener sakeListener;
	
	private ShakeListener mShakeListener;
	// These timestamps start at 0L. Any elapsed-time check against them sees a very large gap
	// until each one is first set.
	private long shakeTime = 0L;
	private long connectTime = 0L;
	private long weightSuccessTime = 0L;
	private final View.OnClickListener shareClick;
	// Blank final: this and every other final field here that has no initializer must be assigned
	// exactly once on every constructor path, or the class will not compile.
	private final int HIDEHITSIN5S;
	private final int SHOWNONETF;
	private final Handler mhandler;
	private SpicalTipManager manager ;
	ServiceConnection sc;
	private VersionCheckUtils vcu;
	private long shake_to_connect_diff_time;
	private ElneriaBlueToothProfile blueToothProfile;
	private Bitmap bm;
	private int height;
	private int width;
	private ElneriaAlertDialogNew mAlertDialog;
	private BluetoothAdapter mBtAdapter;
	private Vibrator mVibrator;
	private Resources res;
	private MtimerTask timtask;
	float y;
	float x;
	private boolean mOnPause;
	private final ViewPager.OnPageChangeListener onPageChangeListener;
	boolean addBodyIndexTips;
	private final Handler bluetoothHandler;
	private final BroadcastReceiver mReceiver;
	private final Handler handler;
	private final Handler handler4ThisFragment;
	private final JsonHttpResponseHandler httpHandler;

}
