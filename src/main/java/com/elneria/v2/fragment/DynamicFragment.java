/*
 * Runs the home screen: a top pager with a step ring and a weight ring, a weather strip, and a
 * newest-first list of tips in a bottom sheet. onCreateView binds the music service, creates the
 * Bluetooth profile and the shake listener, registers mReceiver for many app and system
 * broadcasts, starts the pedometer service, then builds the top pages and the list. A shake starts
 * a scan through blueToothProfile, and its messages come back through bluetoothHandler: connect,
 * weighing animation, then weightSuccess. weightSuccess stores the record, adds it to the model,
 * redraws the weight page and uploads it. Several methods share the static pedometerEntity,
 * currentStep and currentCacheStep, the shake/connect timestamps, and addBodyIndexTips, which
 * decides whether onProgressEnd appends tips once the weight arc settles. releaseVariable undoes
 * the setup and drops every view reference.
 */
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
import com.elneria.model.login.RoleEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.widget.common.MtimerTask;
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
import com.elneria.utils.ScreenUtils;
import android.app.DownloadManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.v2.activity.LoginOrRegisterAct;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.NetWorkAct;
import com.elneria.v2.activity.ShareToImageAct;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.domain.DataClaimItemEntitiy;
import com.elneria.v2.domain.SportTipEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.domain.WeatherEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.PedometerFaceActivityModel;
import com.elneria.v2.model.PedometerRanZhiActivityModel;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import com.elneria.sport.PedometerService;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ThirdJump;
import java.util.ArrayList;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import com.elneria.v2.activity.GuideActivity;
import com.elneria.v2.activity.ShareStepAct;
import com.elneria.v2.activity.ShareWeightAct;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.utils.RectUtils;
import com.elneria.v2.utils.elneriaShareThread;
import java.util.Timer;
import java.util.TimerTask;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextMenu;
import android.view.MenuItem;
import com.elneria.v2.adapter.DynamicTopViewPagerAdapter;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import com.elneria.v2.activity.BodyTypeDescription;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.v2.activity.WeightSettingActivity;
import com.elneria.model.login.UserAction;
import com.elneria.v2.utils.ElneriaPopupUtil;
import android.widget.Toast;
import com.elneria.v2.activity.BodyRoundSettingActivity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.model.BodyIndexCompareModel;
import com.elneria.v2.activity.AddWeightActivity;
import com.elneria.v2.activity.ExerciseOfWork;
import com.elneria.v2.activity.TodayDetailsAct;
import com.elneria.v2.activity.tips.BodyV;
import com.elneria.v2.model.WeightAndFatWaveModel;
import com.elneria.v2.widget.ElneriaViewPager;
import com.elneria.v2.activity.BodyGirthDetailsAct;
import com.elneria.v2.activity.FatVolatilityActivity;
import com.elneria.v2.activity.WeightDetails;
import com.elneria.v2.activity.WeightDetailsNoLatinActivity;
import com.elneria.v2.activity.WeightingErrorActivity;
import com.elneria.v2.activity.WeightingVolatilityActivity2;
import com.elneria.v2.domain.BodyMeasuteMergeEntity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import com.elneria.v2.activity.AccountGenerateS3Activity;
import com.elneria.v2.activity.AccountGenerateSuccessActivity;
import com.elneria.v2.activity.FatNormalVolatilityActivity;
import com.elneria.v2.activity.MorningAndEveningActivity;
import com.elneria.v2.activity.NewFuctionDeleteData;
import com.elneria.v2.activity.OpenMindRemindAct;
import com.elneria.v2.activity.PedometerFaceActivity;
import com.elneria.v2.activity.PedometerRanZhiActivity;
import com.elneria.v2.activity.RegistHasAccountActivity;
import com.elneria.v2.activity.WeightingWarnActivity;
import com.elneria.v2.db.OperationDB_SHealthData;
import com.elneria.v2.domain.LoseWeightEntity;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the list, row-animation, bottom-sheet scroll, chart, ring click and progress-end,
 * weather and health-helper callbacks itself, so most of those events come back into this class
 * and work on its shared fields rather than on separate listener objects.
 */
@SuppressLint({ "ValidFragment", "NewApi" }) 
public class DynamicFragment extends ElneriaFragment implements 
		View.OnClickListener, OnRowAdditionAnimationListener,
		BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener, 
		ExpandableListView.OnGroupClickListener, InsertionListView.onTipListViewScrollToBottomListener, 
		ExpandableListView.OnChildClickListener, ElneriaProgressRelativeLayout.Listener,
		GetWeatherNet.OnWeatherListener, SHWeightHelper.ShealthConnectionListener{
	
    // Holds one or two pages, each tagged "sport" or "weight". The order of those pages differs
    // between refrashViewPager and refreshViewPagerByNoLatian, so code decides what the current
    // page shows by reading getChildAt(index).getTag(), never by the index alone.
    private ViewPager topViewPager;
	// Scroller put into the ViewPager's private mScroller by initViewPagerScroll through
	// reflection; stays null if that fails. Its mScrollDuration is raised to 1500 for a slow
	// programmatic jump and set back to 500 on every page selection.
	private ViewPagerScroller viewPagerScroll;
	private ImageView view_pager_point_left;
	private ImageView view_pager_point_right;
    private ImageView image_notNet;
	// Backing list shared by tipsAdapter and tipsListView, kept newest first by sortData.
	// refreshList replaces it with a fresh list from a new DynamicFragmentModel, so earlier
	// references to the old list go stale.
	private List<Item> tipsListViewDatas;
	/*
	 * 称重需要刷新的view
	 */
	private TextView bodyFat,weightPageTitle,bodyScore,bodyScoreUnit,bodyFatUnit,body_fat_change;

	//顶部头sharedButton，左侧边栏部分
	private ImageView hasNoLatinText,mask,dull_polish_image,dull_polish_image2,imageHead,redPoint,sharedButton;
	// Argument keys read in onCreateView: showAddDevice opens showDeviceDialog, and
	// showWeightGuide being false runs setGuideStep.
	public static final String SHOWWEIGHTGUIDE = "showWeightGuide";
	public static final String SHOWADDDEVICE = "showAddDevice";
	private static final String SPORT = "sport";
	private static final String WEIGHT = "weight";
	// Request codes go out through startActivityForResult and are matched in onActivityResult; the
	// RESULT_ constants come back from those screens. REQUEST_WEIGHT_ERROR_DELETE_SUCCESS and
	// REQUEST_WEIGHT_ERROR_CLAIM_SUCCESS are compared against resultCode, not requestCode.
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
	public static final int RESOURCES_FROM_BLUETOOTH = 0;
	public static final int RESOURCES_FROM_WIFI = 1;
	// Request code for the system enable-Bluetooth screen opened from the shake listener;
	// onActivityResult turns shake listening back on whatever the user chose.
	private static final int REQUEST_ENABLE_BT = 3;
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
    //两种圈
	private ElneriaArcProgress sportCycle_arcProgress,weightCycle_arcProgress;
	private TextView textMiddle;
	private TextView weather,weatherMiaoShu;//这个是天气本身
	private TextView shackMobile;
	private TextView yaoyiyaoText;

	private ImageView shackMobileImage;
	private View goInputBodyMessage;//进入体组的入口
	private View background_orange,view_sport,view_weight;
	private ElneriaApplication app;

    //天气相关
	private GetWeatherNet weatherNet;
	public ImageLoader imageLoader;
    // True while no weather request is running. startGetWeather clears it when it starts a request
    // and onWeatherEnd sets it again, so a connectivity broadcast only starts a new request when
    // the previous one has ended.
    private boolean wether_flag = true;

    //当前步数和缓存当前步数
	private int currentStep;
	// Step count saved under the "step:" key at onStop or after a fat-burn summary, set to 0 in
	// onCreateView when it was saved on another day. refrashStepView shows currentStep minus this
	// value as the steps added since then.
	private int currentCacheStep;
	// Static, so every instance and other classes reading DynamicFragment.pedometerEntity share
	// today's step record. It is set to null on logout and in releaseVariable and replaced by
	// initPedometerEntity; several receiver branches dereference it without a null check.
	public static PedometerDataEntity pedometerEntity;
	private RoleEntity mRoleEntity;
	// Date returned by dynamicFragmentModel.loadAllDatas(). onTipListViewScrollToBottom compares
	// it with getLastDate() to choose the footer text.
	private int the_date_of_the_oldest;
    
    //是否已离开前台
	private boolean isOutHome;
	// Set by the leave-app broadcast and read once in onStart, which uploads the active log and
	// clears the flag so each return uploads once.
	private boolean isUploadAppLog;
	public MusicService musicService;
	// onResume shows the sport guide only while this is false; the delayed runnable after the
	// remote weight pager jump sets it false when the fragment is paused.
	private boolean sportGuideIsShow;

	//dialog

	ElneriaAlertDialogNew dialog;
	// Group index handed to tipsAdapter.removeItem when the step card has to leave the list in
	// refrashViewPager.
	public int pedometerPosition;
	// Created only when ModUtils.check passes, so it may stay null; every use checks for null
	// first.
	public SHWeightHelper mSHFactory;
	private BodyEntryDialog mBodyEntryDialog;
	private LinearLayout conteng_linearlayout;
	private CustomArrayAdapter tipsAdapter;
    //标签列表
	public InsertionListView tipsListView;
	private View tipsListViewFooter;
	private BottomLayout bottomLayout;
	private ViewGroup v;
	private PopwindowUtils popUtils;
	//activity
	private Activity activity;
	private ElneriaScrollLayout mainLayout;
	//数据
 	private DynamicFragmentModel dynamicFragmentModel;
    /**
     * 今日详情页动态获取指定位置的id
     */

 	private int groupPosition;
 	private int childPosition;
	private ProgressBar progressbar;
 	
    // Shake callback that starts a Bluetooth weighing. It only acts while the fragment is resumed.
    // It stops itself before scanning or showing a dialog so a second shake cannot start a second
    // scan; bluetoothHandler codes 401, 406 and 6 turn it back on.
    final ShakeListener.OnShakeListener sakeListener = new ShakeListener.OnShakeListener() {
        @Override
        public void onShake() {
            // Locks on the anonymous listener object, so overlapping onShake calls on this
            // listener run one after another.
            synchronized(this) {
                if(!mOnPause){
                    ElneriaLog.e("dynamic2","------------DynamicFragment---shakeshake");
                    shackLayout.setVisibility(View.VISIBLE);
                    shackMobile.setVisibility(View.VISIBLE);
                    shackMobileImage.setVisibility(View.VISIBLE);

                    // Gate for shaking: Latin users always pass. Other users pass while fewer than
                    // 20 records come back from queryBodyIndexCountByHandOrNot with 0, so 19
                    // records still scan and the 20th shake shows the limit dialog.
                    if (app.getCurrentUserHasLatin() || OperationDB_BodyIndex.queryBodyIndexCountByHandOrNot(getFinalActivity(), app.getCurrentRole().getRole_id(), 0) < 20) {
                        // A null or disabled adapter cannot scan, so listening stops and the
                        // system enable screen is opened; REQUEST_ENABLE_BT brings listening back.
                        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
                            mShakeListener.stop();
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        } else {//蓝牙已经开启
                            // Starts a new timing run. connectTime is filled by message 405 and
                            // weightSuccessTime by weightSuccess, and the differences to shakeTime
                            // are what gets uploaded and stored on the record.
                            shakeTime = System.currentTimeMillis();
                            connectTime = 0;
                            weightSuccessTime = 0;
                            shake_to_connect_diff_time = 0;
                            if (shackLayout.getVisibility() == View.INVISIBLE) {
                                shackLayout.setVisibility(View.VISIBLE);
                            }
                            ElneriaLog.i("dynamic2","onShakeListener.onShake()");
                            ElneriaLog.e("bluetooth","恢复请上秤");
                            shackMobile.setText(R.string.stand_up_please);
                            startVibrato(); //定义的震动
                            mShakeListener.stop();
                            blueToothProfile.startScanOrConnect(app.getCurrentRole());
                            // If the bottom sheet is pulled up it covers the ring, so it is
                            // scrolled down 800 ms later, after the vibration and scan have
                            // started.
                            if (bottomLayout.isTopState()){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomLayout.scrollToBottom();
                                    }
                                }, 800);
                            }
                        }
                    }else{
                        // Limit reached: listening stays off while the dialog is open, and only
                        // the dialog button turns it back on before dismissing.
                        mShakeListener.stop();
                        final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
                        dialog.createDialog("摇一摇体验次数已达到最大限制，若您已拥有PICOOC智能体脂秤，请前往 设定-验证设备，连接成功后即可继续使用啦~", "我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mShakeListener.start(sakeListener);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    };
	
	//摇一摇实例化对象
	
	private ShakeListener mShakeListener;
	private long shakeTime = 0L;
	private long connectTime = 0L;
	private long weightSuccessTime = 0L;

    // Shared click handler for the weather text, the weather icon, the share button and the two
    // no-network views.
    private final View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weather://天气点击
                    // An alpha of 0 means the weather panel is hidden. It is faded in together
                    // with a transparent full-screen mask whose tap fades it out again, so a tap
                    // anywhere closes it.
                    if (weatherText.getAlpha() == 0f) {
                        weatherText.setVisibility(View.VISIBLE);
                        AnimationUtils.ScaleAndAlpha(weatherText, 1);
                        mask.setVisibility(View.VISIBLE);
                        mask.setBackgroundColor(0x00000000);
                        mask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnimationUtils.ScaleAndAlpha(weatherText, 0);
                                mask.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        AnimationUtils.ScaleAndAlpha(weatherText, 0);
                        mask.setVisibility(View.GONE);
                    }
                    break;
                case R.id.wether_image://天气主体图标点击
                    // Vertical offset for the popup: head height plus weather text height plus
                    // status bar plus panel height; for example 120 + 60 + 72 + 200 = 452 px below
                    // the top.
                    int a = imageHead.getHeight() + weather.getHeight() + ModUtils.getStatusBarHeight(getFinalActivity()) + weatherText.getHeight();
                    popUtils.getMainPopupWindow(weatherText, mask, a);
                    mask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationUtils.ScaleAndAlpha(weatherText, 0);
                            mask.setVisibility(View.GONE);
                        }
                    });
                    break;
                case R.id.sharedButton:
                	//防止连续点击
                	if (ModUtils.isFastDoubleClick()){
                		break;
                	}
                    // Page index alone cannot tell steps from weight because page order depends on
                    // the mode, so each branch checks the tag of the child at that index before
                    // choosing shareStep or shareWeight.
                    int id = topViewPager.getCurrentItem();
                    if (id == 0) {
                        if(topViewPager.getChildAt(0).getTag().equals("sport")){//分享步数
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicStepShare", "dynamic");
                        	shareStep();
                        }else{//分享体重
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicWeightShare", "dynamic");
                        	shareWeight();
                        }
                    } else {
                        if(topViewPager.getChildAt(1).getTag().equals("sport")){//分享步数
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicStepShare", "dynamic");
                        	shareStep();
                        }else{//分享体重
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicWeightShare", "dynamic");
                        	shareWeight();
                        }
                    }
                    // Runs after whichever share branch ran, including the ones that only show a
                    // toast.
                    getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    break;
                case R.id.image_notNet: {
                    // A visible banner is left alone; otherwise message 1001 slides it in and
                    // hideNotesIn5S posts 1000 about five seconds later to slide it out.
                    if (textMiddle.getVisibility() == View.VISIBLE) break;
                    Message msg = new Message();
                    msg.what = SHOWNONETF;
                    handler4ThisFragment.sendEmptyMessage(msg.what);
                    hideNotesIn5S();
                }
                break;
                case R.id.textMiddle:
                    Intent inte = new Intent(getFinalActivity(), NetWorkAct.class);
                    getFinalActivity().startActivity(inte);
                    getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    break;
            }
        }
    };
    
    // Message codes for handler4ThisFragment. onCreateView and netWorkChange send the same values
    // as the literals 1000 and 1001.
    private final int HIDEHITSIN5S = 1000;
    private final int SHOWNONETF = 1001;

    // Main-thread handler. what 1 carries a generated image path in obj and opens the image share
    // screen; what 2 is the logout reply from httpHandler.
    private final Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    Intent i = new Intent(getFinalActivity(), ShareToImageAct.class);
                    i.putExtra("path", path);
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", getString(R.string.fenxiang_zhuye) + "http://share.example/app");
                    i.putExtra("color", 2);
                    startActivity(i);
                    // shareWeight hid the share button while the image was built, so it is shown
                    // again here along with dismissing the loading dialog.
                    sharedButton.setVisibility(View.VISIBLE);
                    ElneriaLoading.dismissDialog(getFinalActivity());
                    break;
                // 退出登录返回
                case 2:
                	// Logout teardown in order: stamp the last action time, stop the pedometer
                	// service and clear the static step record, open the login screen, delete all
                	// roles and finish the activity. The login name is then read, cleared files
                	// and app data are wiped, and the name is written back so the login screen can
                	// fill it in.
                	OperationDB_User.updateUserAction(getFinalActivity(),System.currentTimeMillis(),app.getCurrentUser().getUser_id());
                    ElneriaLoading.dismissDialog(getFinalActivity());
                    stopService();
                	pedometerEntity = null;
                	new SportArithmetic().pedometer_init(0L);
                    Intent intent = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
                    startActivity(intent);
                    OperationDB_Role.deleteAllRoles(getFinalActivity());
                    // Local variable that hides the field of the same name; it is read from the
                    // activity at this point.
                    ElneriaApplication app = (ElneriaApplication) getFinalActivity().getApplication();
                    getFinalActivity().finish();
                    String userName = "";
                    // The phone number wins over the email; if both are empty the stored name is
                    // the empty string.
                    if (!app.getCurrentUser().getPhone_no().equals("")) {
                        userName = app.getCurrentUser().getPhone_no();
                    } else if (!app.getCurrentUser().getEmail().equals("")) {
                        userName = app.getCurrentUser().getEmail();
                    }
                    SharedPreferenceUtils.clearFile(getFinalActivity(),"user-Info");
                    SharedPreferenceUtils.clearFile(getFinalActivity(),"NEW_WEIGHTING_RECORD");
                    app.clearAllData();
                    SharedPreferenceUtils.putValue(getFinalActivity(), "userName", "userName", userName);
                    SharedPreferenceUtils.savePsd(getFinalActivity(), "");
                    app.exit();
                    break;
            }
        }
    };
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

    // With Latin, refrashViewPager builds [weight, sport] when steps are on, so page 1 is the step
    // page and any other index is weight. Without Latin the order is reversed and
    // noLatinPagerSelect handles the selection instead.
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            if (app.getCurrentUserHasLatin()) {
                switch (arg0) {
                    case 1: {
                        // Decides who gets horizontal swipes: adding the pager as an ignored view
                        // keeps the sliding menu from reacting to swipes on it. Users with a
                        // device get swipes to the pager on page 1 and to the menu on page 0;
                        // users without a device get the opposite.
                        if (app.getCurrentUserHasDevice() > 0) {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().addIgnoredView(topViewPager);
                        } else {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().removeIgnoredView(topViewPager);
                        }

                        view_pager_point_left.setEnabled(false);
                        view_pager_point_right.setEnabled(true);
                        background_orange.setAlpha(1f);
                         sharedButton.setVisibility(View.VISIBLE);
                        // The step page never listens for shakes, so a shake there cannot start a
                        // weighing.
                        mShakeListener.stop();
                        if (textMiddle.isShown()) {
                            textMiddle.setText(R.string.not_net1);
                        }
                        ElneriaLog.i("dynamic2","----------------onPageChangeListener--arg0="+arg0);
                        //更换分享按钮的图标
                        refrashShareButton();
                    } break;
                    default: {
                        // Back on the weight page, shake listening resumes.
                        mShakeListener.start(sakeListener);

                        view_pager_point_left.setEnabled(true);
                        view_pager_point_right.setEnabled(false);

                        if (app.getCurrentUserHasDevice() > 0) {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().removeIgnoredView(topViewPager);
                        }else {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().addIgnoredView(topViewPager);
                        }

                        background_orange.setAlpha(0f);
                        if (app.getCurrentUserHasLatin()) {
                            if(sharedButton != null) {
                                sharedButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if(sharedButton != null) {
                                sharedButton.setVisibility(View.GONE);
                            }
                        }
                        if (textMiddle.isShown()) {
                            textMiddle.setText(R.string.not_net2);
                        }
                        //更换分享按钮的图标
                        ElneriaLog.i("dynamic2","----------------onPageChangeListener2222--arg0="+arg0);
                        refrashShareButton();
                    } break;
                }
            } else {
                noLatinPagerSelect(arg0);
            }
            if (viewPagerScroll != null) {
                // A programmatic jump may have set the duration to 1500, so every selection puts
                // it back to 500 for ordinary swipes.
                viewPagerScroll.mScrollDuration = 500;//重置viewpager的切换速度
            }
        }

        // arg1 is the fraction scrolled toward the next page. The orange background follows it:
        // directly in Latin mode, and as 1 - arg1 otherwise because the page order is reversed.
        // The no-network strip fades as |1 - 2*arg1|, e.g. 0.25 gives 0.5, 0.5 gives 0 and 1 gives
        // 1 again. An offset of exactly 0 is skipped, so a settled page keeps its last alpha.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if(app.getCurrentUserHasLatin()) {
                if (arg1 !=0) {
                    background_orange.setAlpha(arg1);
                    if(image_notNet.isShown()){
                        netRelative.setAlpha(Math.abs(1 - arg1*2));
                    }
                }
            }else {
                if (arg1 !=0) {
                    background_orange.setAlpha(1-arg1);
                    if(image_notNet.isShown()){
                        netRelative.setAlpha(Math.abs(1 - arg1*2));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
	boolean addBodyIndexTips;
    
    
    // Receives states from ElneriaBlueToothProfile, which was built with this handler. Every
    // branch first appends a line to bluetooth.txt on external storage and then updates the shake
    // prompt, the weight arc and the upload of timing data.
    private final Handler bluetoothHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            // Connect timeout: restores the shake prompt and turns listening back on only while
            // this fragment is the current one in MainActivity. Without Latin the shake panel is
            // hidden again. The time since the shake is uploaded in the second duration slot with
            // type 1.
            case 406://连接超时
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT \r\n");
            	ElneriaLog.e("bluetooth", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
                if(shackMobile != null && app !=null){
                    shackMobile.setText(R.string.shakeing_before_weighting);
                    if (mShakeListener != null && (((MainActivity) getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)) {//判断当前的fragment是动态的,若是动态的才start
                        mShakeListener.start(sakeListener);
                    }
                    if (!app.getCurrentUserHasLatin()){
                        shackLayout.setVisibility(View.INVISIBLE);
                    }
                    if(app != null && app.getCurrentRole() != null && app.getCurrentUser() != null){
                    	AsyncMessageUtils.uploadBluetooth_connect_failed_time(0, System.currentTimeMillis() - shakeTime, 0, app.getCurrentRole().getRole_id(), 1);
                    }
                    setShakeState();
                }
                break;
            // Connect failed: same reset as the timeout, but the time since the shake goes into
            // the first duration slot with type 2.
            case 6://连接失败
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_FAILD\r\n");
        	  ElneriaLog.e("bluetooth", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
                if(shackMobile != null){
                    shackMobile.setText(R.string.shakeing_before_weighting);
                    if (mShakeListener != null && (((MainActivity) getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)) {//判断当前的fragment是动态的,若是动态的才start
                        mShakeListener.start(sakeListener);
                    }
                    if (!app.getCurrentUserHasLatin()){
                        shackLayout.setVisibility(View.INVISIBLE);
                    }
                    if(app != null && app.getCurrentRole() != null){
                    	AsyncMessageUtils.uploadBluetooth_connect_failed_time(System.currentTimeMillis() - shakeTime, 0, 0, app.getCurrentRole().getRole_id(), 2);
                    }
                }
                break;

                // Connection lost: schedules reset 401 one second later and ends the weighing
                // animation on today's stored weight, or on 0 with a prompt when there is none.
                // addBodyIndexTips is cleared so the end of the arc adds no tip. The upload sends
                // shake-to-connect time and time since connect.
                case 7://连接异常中断
                	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_LOST\r\n");
                	sendEmptyMessageDelayed(401, 1000);
        	  if(app.getTodayBody().getWeight() <= 0){//拿不到体重数据
        		  weightCycle_arcProgress.endWeighting(0, 0, true);
        		  weightCycle.showOrHideCenterText("还没称重哦~", true);
        	  }else{
        		  weightCycle_arcProgress.endWeighting(DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getTodayBody()), app.getTodayBody().getWeight(), true);
        	  }
              setShakeState();
       	  	  addBodyIndexTips = false;
              AsyncMessageUtils.uploadBluetooth_connect_failed_time( shake_to_connect_diff_time, 0, System.currentTimeMillis() - connectTime, app.getCurrentRole().getRole_id(), 2);
        	  ElneriaToast.showToast(getFinalActivity(), "没有成功接收到您的数据:)");
                break;
            // Bluetooth error: the adapter is turned off and back on two seconds later. Three
            // seconds after the error, message 7 runs the connection-lost reset, and the profile
            // is stopped.
            case 8://蓝牙异常
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_BLUETOOTH_ERROR, close bt\r\n");
                mBtAdapter.disable();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//两秒后重新打开蓝牙
                    @Override
                    public void run() {
                    	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: open bt...\r\n");
                        mBtAdapter.enable();
                    }
                }, 2000);
                if(app.getCurrentRole().getRole_id() == app.getCurrentRole().getRole_id()){
                    sendEmptyMessageDelayed(7,3000);
                    blueToothProfile.stop();
                }
                break;
            case 9://不支持BLE
        	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_NOTSUPPORT_BLE\r\n");
                sendEmptyMessageDelayed(401, 1000);
                ElneriaToast.showToast(getFinalActivity(), getFinalActivity().getString(R.string.notice16));
                break;

            // New-style success: obj must be the measured BodyIndexEntity. It is stored only when
            // it belongs to the current role; a record for another role is dropped without any
            // further action. Without obj, the lost path runs after 3 s and scanning stops.
            case 512: //成功
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS_NEW\r\n");
                if(msg != null && msg.obj != null){
                    BodyIndexEntity Body = (BodyIndexEntity)msg.obj;
                    ElneriaLog.i("dynamic2","Body.getRole_id() "+ Body.getRole_id() + "---mainroleID=" + app.getCurrentRole().getRole_id());
                    	if(Body == null || app == null || app.getCurrentRole() == null || (Body.getRole_id() == app.getCurrentRole().getRole_id())){
                    		addBodyIndexTips = true;
                    		weightSuccess(Body);
                    	}
                }else{
                    sendEmptyMessageDelayed(7,3000);//停掉蓝牙，重设摇一摇状态
                    blueToothProfile.stop();
                }
                break;
                
                // Older success path: the record is stored whatever its role. The profile is
                // stopped 2 s later and shaking is reset at 4 s, so the result is shown before the
                // prompt changes back.
                case 511: //成功
                	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS\r\n");
                	if(msg != null && msg.obj != null){
                		BodyIndexEntity body = (BodyIndexEntity)msg.obj;
                		ElneriaLog.e("debug", "称重成功 " + body);
	                    addBodyIndexTips = true;
	                    weightSuccess(body);
	                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//两秒后主动停止蓝牙
	    					
	    					@Override
	    					public void run() {
	    						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: active stop\r\n");
	    						if(blueToothProfile != null){
                                	blueToothProfile.stop();
                                }
	    					}
	    				}, 2000);
	    				sendEmptyMessageDelayed(401,4000);
                	}else{
	                	sendEmptyMessageDelayed(7,3000);//停掉蓝牙，重设摇一摇状态
	                	if(blueToothProfile != null){
	                		blueToothProfile.stop();
	                	}
                	}
                    break;
            // Role switched while connected: reset follows in one second, and the weight arc is
            // ended on the new role's stored weight, with no tip added.
            case 11: //角色切换,停止连接
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: CHANGE_ROLE_TO_STOP_CONNECT: weightCycle_arcProgress end\r\n");
            	sendEmptyMessageDelayed(401, 1000);
            	if((app != null) && (app.getTodayBody() != null) && (weightCycle_arcProgress != null)) {
                    weightCycle_arcProgress.endWeighting(DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(),app.getTodayBody()) ,app.getTodayBody().getWeight(),true);
                    addBodyIndexTips = false;
            	}
            	break;
            // Reset point used by several codes: shows the shake prompt, re-arms listening only
            // while this fragment is current, and hides the panel for non-Latin users.
            case 401://重置摇一摇
            	ElneriaLog.e("bluetooth", "恢复摇一摇 BLUETOOTH_RESET");
                if(shackMobile != null){
                    shackMobile.setText(R.string.shakeing_before_weighting);
                    if (mShakeListener != null && (((MainActivity) getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)) {//判断当前的fragment是动态的,若是动态的才start
                        mShakeListener.start(sakeListener);
                    }
                    if (!app.getCurrentUserHasLatin()){
                        shackLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            // Connected: clears any center prompt, records connectTime and its offset from the
            // shake, and starts the weighing animation from zero. The connected text depends on
            // whether the device name equals the one literal checked; an unnamed device gets the
            // first text.
            case 405://连接成功
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS \r\n");
                if(weightCycle_centerTextView.getVisibility() == View.VISIBLE){
                    weightCycle.showOrHideCenterText("",false);
                    weightCycle_arcProgress.setTextRelevantParameter(app.getTodayBody().getWeight(),-1,"kg");
                }
                
                connectTime = System.currentTimeMillis();
                shake_to_connect_diff_time = connectTime - shakeTime;
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... \r\n");
                weightCycle_arcProgress.startWeighting();
                weightCycle.refreshView(0);
                if(yaoyiyaoText != null){
                    yaoyiyaoText.setVisibility(View.GONE);
                }
                if(msg == null && msg.obj == null) {
                	shackMobile.setText(R.string.connected_latin_success);
                	break;
                }
                BluetoothDevice mDevice = (BluetoothDevice)msg.obj;
                if(mDevice != null && mDevice.getName() != null){
                	if(mDevice.getName().equals("Dual-SPP")){
                		shackMobile.setText(R.string.connected_latin_success);
                	}else{
                		shackMobile.setText(R.string.connected_latin_s_success);
                	}
                }else{
                	shackMobile.setText(R.string.connected_latin_success);
                }

                break;
            // Connecting: listening stops so a shake during connection does not start another
            // scan.
            case 403://正在连接
                if(shackMobile != null){
                    shackMobile.setText(R.string.connecting);
                    if (mShakeListener != null) {
                        mShakeListener.stop();
                    }
                }
                break;
            }
        }
    };

    // Single receiver for every action registered in onCreateView, plus the step-change action
    // registered later in onProgressEnd. Actions are matched one by one against literal strings.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                String action = intent.getAction();
                // Package replaced: VersionCheckUtils deletes the downloaded installer for that
                // package.
                if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
                    String packageName = intent.getData().getSchemeSpecificPart();
                    vcu.deleteAPK(packageName);
                }else if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                    // Download finished: the download id goes to vcu.step, or -1 if the extra is
                    // missing.
                    long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    vcu.step(reference);
                }
                else if ("com.elneria.latin.refresh.content".equals(action)) {//角色切换,刷新页面
                    setShakeState();
                	long old_rid =  intent.getLongExtra("CURRENT_ROLE_OLD_ID",0);
                	if(old_rid!=app.getCurrentRole().getRole_id()){
                		
                		long new_rid = intent.getLongExtra("CURRENT_ROLE_ID", 0);
                		// A new id of 0 means no role id was sent, so the data-claim update is
                		// skipped.
                		if(new_rid > 0){
                			boolean addRoleInMystery =  intent.getBooleanExtra("addRoleInMystery", false);
                			if(addRoleInMystery){
                				ElneriaToast.show(context, context.getResources().getString(R.string.notice111), 2000);
                			}
                			tipsAdapter.updateDataClaim(new_rid);
                		}
                		blueToothProfile.stop();
                		bluetoothHandler.sendEmptyMessage(11);
                		refreshList();
                		if (app.getCurrentUserHasLatin()) {
                			refrashViewPager(true);
                		} else {
                			refreshViewPagerByNoLatian();
                		}
                		refreshViewPagerBottomPoiot();
                		refreshHead();
                		refreshShareIcon();
                		// Weather runs only when the viewed role is the user's own role and
                		// isClosedStep is true; the weather object and timer are created lazily.
                		if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {//主操作人时才启动天气
                			if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
                				if(weatherNet == null){
                					weatherNet = new GetWeatherNet(getFinalActivity());
                					weatherNet.setOnShakeListener(DynamicFragment.this);
                				}
                				if(timtask == null){
                					// 15 * 60 * 1000 = 900000 ms, the same 15-minute period
                					// startService uses for weather refreshes.
                					timtask = new MtimerTask(handler, 15 * 60 * 1000, false, 0);
                				}
                				
                				startGetWeather();
                				
                			}
                		}
                		// Closes the sliding menu after 500 ms unless the sender set
                		// IS_NEED_TO_CLOSE_MENU to false.
                		if(intent.getBooleanExtra("IS_NEED_TO_CLOSE_MENU", true)){
                			handler4ThisFragment.sendEmptyMessageDelayed(11011, 500);// 0.5秒后关闭滑动菜单
                		}
                	}else{
                		handler4ThisFragment.sendEmptyMessageDelayed(11011, 200);// 0.2秒后关闭滑动菜单
                	}
                    
                }else if("com.elneria.setting.updateRoleMessage".equals(action)){//修改个人资料
                    // Profile edited: after refreshing the header and weight page, the first entry
                    // from index 1 on that holds a weight report has it rebuilt for the main role,
                    // because the report depends on profile values. Index 0 is never checked, and
                    // the loop ends at the first match.
                    refreshInfor();
                    //修改个人信息后，将相关的fat，weight改掉
                    for(int i = 1 ; i <= tipsAdapter.getGroupCount()-1 ; i++){
                        if(tipsAdapter.getItem(i) instanceof BodyIndexEntity){
                            if(((BodyIndexEntity)tipsAdapter.getItem(i)).getWeightReportEntity() != null){
                                ((BodyIndexEntity)tipsAdapter.getItem(i)).cleanWeightAndFatReport();
                                ((BodyIndexEntity)tipsAdapter.getItem(i)).initWeightAndFatReport(app.getMainRole());
                                tipsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }else if(tipsAdapter.getItem(i) instanceof BodyIndexMergeEntity){
                            for(int k = 0;k<((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().size()-1 ; k++){
                                if(((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(k).getWeightReportEntity() != null){
                                    ((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(k).cleanWeightAndFatReport();
                                    ((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(k).initWeightAndFatReport(app.getMainRole());
                                    tipsAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                } else if ("com.elneria.setting.change_goal_weight".equals(action)) {
                    // Goal weight changed: the weight page is redrawn only when the broadcast is
                    // for the role on screen.
                    long rid = intent.getLongExtra("CURRENT_ROLE_ID", 0);
                    if (rid == app.getCurrentRole().getRole_id()) {
                        refreshWeightPage(true);
                    }
                } else if ("com.elneria.setting.change_goal_step".equals(action)) {
                    // Goal steps changed, only when viewing the user's own role: the goal is
                    // copied into today's record and both pedometer models in MainActivity are
                    // rebuilt from it.
                    if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {
                        if(pedometerEntity != null && app != null && app.getMainRole() != null){
                            pedometerEntity.setGoal_step(app.getMainRole().getGoal_step());
                        }
                        ((MainActivity) getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(),
                                app.getTodayBody(), pedometerEntity));
                        ((MainActivity) getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(),
                                app.getTodayBody(), pedometerEntity));
                        // With a positive goal, the step card is added once: a type-14 timeline
                        // row is inserted only when none exists for the main role, and a matching
                        // Item is appended to the list.
                        if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id() && app.getMainRole().getGoal_step() > 0 && tipsListView != null){
                            SharedPreferenceUtils.savePedometerState(getFinalActivity(),app.getUser_id(),app.getMainRole().getRole_id(), 1);
                            if(OperationDB.queryTimeLineCountByRoleIdAndType(getFinalActivity(),app.getMainRole().getRole_id(),14) <= 0){
                                TimeLineEntity timeLineEntity = new TimeLineEntity();
                                timeLineEntity.setLocal_time(System.currentTimeMillis());
                                timeLineEntity.setLocal_id(app.getUser_id());
                                timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                                timeLineEntity.setType(14);
                                timeLineEntity.setRole_id(app.getMainRole().getRole_id());
                                OperationDB.insertTimeLineIndexDB(getFinalActivity(), timeLineEntity);

                                Item i = new Item();
                                i.setTime(timeLineEntity.getLocal_time());
                                i.setType(14);
                                tipsListView.add(i);
                            }
                        }
                        refreshSportCycle(currentStep);
                        startGetWeather();
                    }
                } else if ("com.elneria.sport.step.change".equals(action)) {//步数变化广播,更新当前步数
                	// Live step update, received only after onProgressEnd registered this action.
                	// The step record is updated for any role, but the ring is drawn only when
                	// viewing the user's own role.
                	if((sportCycle_arcProgress != null) && (app != null) && (app.getMainRole() != null)) {
                		currentStep = intent.getIntExtra("STEP", 0);
                		
                		pedometerEntity.setTotal_step(currentStep);
                		pedometerEntity.setTotal_calorie(intent.getFloatExtra("cal", 0));
                		pedometerEntity.setTotal_mileage(intent.getFloatExtra("mil", 0));
                		pedometerEntity.setTotal_sport_time(intent.getFloatExtra("minit", 0));
                		ElneriaLog.e("bluetooth", "总步数 = " + pedometerEntity.getTotal_step());
                		if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {//如果是主操作人,才要更新UI
                			float persent = 0;
                			RoleEntity mainRole = app.getMainRole();
                			
                			if ((mainRole != null) && (mainRole.getGoal_step() > 0)) {
                				persent = (currentStep / mainRole.getGoal_step()) * 100;
                			}
                			sportCycle.refreshView(persent);
                			sportCycle_arcProgress.initProgressForSport(app.getMainRole().getGoal_step(), currentStep);

                			sportCycle_centerTextView.setText(String.valueOf(currentStep));
                			// The remaining-time text is recomputed only on whole hundreds of
                			// steps, e.g. at 4300 but not 4301, and cleared once the goal is
                			// reached.
                			if (app.getMainRole().getGoal_step() > 0) {
                				if (currentStep >= app.getMainRole().getGoal_step()) {
                					sportCycle_bottomTextView.setText(" ");
                				} else if (currentStep%100 == 0) {
                					sportCycle_bottomTextView.setText(getStillWorkString(currentStep,app.getMainRole().getGoal_step()));
                				}
                			}
                			if (app.getMainRole().getGoal_step() > 0) {
                				if (currentStep >= app.getMainRole().getGoal_step()) {
                					sportCycle_topTextView.setText(R.string.reach_the_standard);
                					sportCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                				} else {
                					sportCycle_topTextView.setText(app.getMainRole().getGoal_step()+"");
                					sportCycle.refreshBrow(app.getTodayBody(),app.getMainRole(), app.getCurrentUserHasLatin(),currentStep);
                				}
                			}
                			// A share button disabled for lack of steps is enabled as soon as the
                			// count is above zero.
                			if(sharedButton.getVisibility() == View.VISIBLE && currentStep > 0 && !sharedButton.isEnabled()){
                				refreshStepShareButton();
                			}
                		}
                	}
                } else if ("com.elneria.sport.init.step.message".equals(action)) {//取得初始化的步数
                	// Initial step message: today's record is reused when its local_date equals
                	// today as a yyyyMMdd integer; otherwise a new record is built with the sent
                	// count. Calories, mileage and time are then copied in either way.
                	currentStep = intent.getIntExtra("STEP", 0);
                	if((null !=  DynamicFragment.pedometerEntity) && (Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")) == DynamicFragment.pedometerEntity.getLocal_date())){
            			DynamicFragment.pedometerEntity.setTotal_step(currentStep);
            		}else{
            			initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),currentStep);
            		}
                	DynamicFragment.pedometerEntity.setTotal_calorie(intent.getFloatExtra("cal", 0));
                	DynamicFragment.pedometerEntity.setTotal_mileage(intent.getFloatExtra("mil", 0));
                	DynamicFragment.pedometerEntity.setTotal_sport_time(intent.getFloatExtra("minit", 0));
                	if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {//如果是主操作人,才要更新热力图
	               		String s = intent.getStringExtra("data");
                		//根据json生成历史步数
	                	if( s != null && !"".equals(s)){
	                			JSONArray ja;
	                			try {
	                				ja = new JSONArray(s);
	                				pedometerEntity.setData(ja.toString());
	                				refreshThermodynamicChartView(System.currentTimeMillis() + 10 * 1000);
	                			} catch (JSONException e) {
                					e.printStackTrace();
	                			}
	                	}
                	}
                }
                else if("com.elneria.dynamic.tips.add.tip".equals(action)){//向最后添加一条新数据
                    // New tip. The first time for each user, while the fromNoDeviceToHasDevice
                    // flag is unset, it is added with animation and the weight page animates. The
                    // flag is then stored, a one-time switch dialog appears and the pager is
                    // rebuilt. Later tips go in without animation.
                    shackLayout.setVisibility(View.VISIBLE);
                    if (!(Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "ELNERIA", "fromNoDeviceToHasDevice" + app.getCurrentUser().getUser_id(), Boolean.class)){
                        Item item = (Item) intent.getSerializableExtra("item");
                        tipsListView.add(item);
                        refreshWeightPage(false);
                        SharedPreferenceUtils.putValue(getFinalActivity(), "ELNERIA", "fromNoDeviceToHasDevice" + app.getCurrentUser().getUser_id(),true);

                        final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
                        String s = "您已经切换至有秤模式";
                        dialog.createDialog(s, "恭喜您切换成功","我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        refrashViewPager(false);
                    } else {
                        Item item = (Item) intent.getSerializableExtra("item");
                        tipsListView.addForHasNoAnim(item);
                        tipsAdapter.notifyDataSetChanged();
                    }

                }else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    ElneriaLog.d("mark", "网络状态已经改变");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getFinalActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        ElneriaLog.i("dynamic2","当前网络名称：" + name);
                        if(wether_flag){
                            ElneriaLog.i("elneria","action开启了GetWeatherNet");
                            startGetWeather();
                        }
                        netWorkChange(true);
                    } else {
                        ElneriaLog.i("dynamic2", "没有可用网络");
                        netWorkChange(false);
                        startGetWeather();
                    }
                } else if (action.equals("com.elneria.has.new.data.claim")){
                    refreshList();
                    if (DataClaimPushJump.getInstance(activity).isBg()){
                        DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByRoleIdAndClaimIdAndState(
                                activity, DataClaimPushJump.getInstance(activity).getRoleId(),
                                DataClaimPushJump.getInstance(activity).getClaimId(), 1);
                        if (dataClaimEntity != null){
                            BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexByLocalId(activity, dataClaimEntity.getRole_id(), dataClaimEntity.getBodyId(), 0);
                            if (dataClaimEntity != null){
                                // 找到bodyindex所在的position
                                caculateBodyIndexEntityPosition(tipsListViewDatas, dataClaimEntity.getBodyId());
                                goWeightingDetail(bodyIndexEntity, groupPosition, childPosition);
                                //重置后台跳转标记
                                DataClaimPushJump.getInstance(activity).setBg(false);
                            }
                        }
                    }
                } else if (action.equals("com.elneria.data.claim.count.change")){
                    // Claim count changed: adds, updates or removes the single claim row.
                    int count = intent.getIntExtra("data_claim_count", 0);
                    addOrRefreshDataClaimTips(count);
                } else if (action.equals("com.elneria.has.new.push.data.claim")){
                    // 不处理
                } else if (action.equals("com.elneria.home.out.app.success")){
                	//退出应用
                	mShakeListener.stop();
                    isOutHome = true;
                    isUploadAppLog = true;
                    Intent i = new Intent("com.elneria.out.app.insert.step");
                    i.putExtra("IS_UPLOAD_VALUE_TO_SERVER", true);
                    getFinalActivity().sendBroadcast(i);
                    if(app != null && app.getCurrentUser() != null){
                    	OperationDB_User.updateUserAction(getFinalActivity(),System.currentTimeMillis(),app.getCurrentUser().getUser_id());
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)){//手机锁屏黑屏幕
                	mShakeListener.stop();
                    isOutHome = true;
                    ElneriaLog.e("dynamic2","动态fragment --黑屏广播了了");
                } else if (action.equals("com.elneria.is.tomorrow.refresh.add.step.item")){//跨天的广播
                    ElneriaLog.e("pix","接收到跨天的广播了~~~");
                    //跨天增加item
                    if (pedometerEntity!=null && pedometerEntity.getTotal_step() > 0){
                        SportTipEntity sportDataEntity = new SportTipEntity();
                        sportDataEntity.setTime(
                                DateUtils.changeFormatTimeToTimeStamp(Integer.toString(pedometerEntity.getLocal_date()), "yyyyMMdd")+
                                        86390*1000
                        );
                        sportDataEntity.setTimeStr("23:59");
                        sportDataEntity.setGoalStep(pedometerEntity.getGoal_step());
                        sportDataEntity.setCurrentStep(pedometerEntity.getTotal_step());
                        sportDataEntity.setPedometer_data_id(pedometerEntity.getId());
                        sportDataEntity.setMileage(pedometerEntity.getTotal_mileage());

                        tipsListView.add(sportDataEntity);
                    }

                    //10秒后重新获取天气
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(weatherNet != null){
                                weatherNet.start();
                            }
                        }
                    },10*1000);

                    // A type-1 item at the top is relabelled with its week and date text so its
                    // wording follows the new current day.
                    Object v = tipsListView.getItemAtPosition(0);
                    if(v instanceof Item && ((Item)v).getType()==1){
                        String s = DateUtils.getWeekAndDate(((Item)v).getTime(), DateUtils.isCurrentYear(((Item)v).getTime(), "MM月dd日"));
                        ((Item)v).setTimeStr(s);
                        
                    }

                    // The new record is dated 10 s ahead, so a broadcast sent just before midnight
                    // still creates a record for the new day; its step count starts at 0.
                    initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()+10*1000, "yyyyMMdd")),0);
                    currentStep = pedometerEntity.getTotal_step();
                    refreshThermodynamicChartView(System.currentTimeMillis()+10*1000);
                    refreshSportCycle(currentStep);
                }else if(action.equals("com.elneria.refresh.DynamicFragment_DynamicUserFragment")){
                    ElneriaLog.e("debug","数据全部load完成");
                    refreshWeightPage(false);
                    refreshList();
                }else if(action.equals("com.elneria.closed.step")){
                    refrashViewPager(false);
                    refreshViewPagerBottomPoiot();
                    startService();
                    startStepService();
                    startGetWeather();
                    topViewPager.setCurrentItem(0);
                    ElneriaLog.i("elneria","--------------收到管闭或者打开步数的广播了");
                }
                else if(action.equals("com.elneria.open.remoe.weight.pager")){//滑到viewpager位置1
                    boolean isUseIt = SharedPreferenceUtils.isRemoeWeightPager(getFinalActivity(), true, true, app.getUser_id());
                    if (isUseIt) { if (topViewPager != null) { viewPagerScroll.mScrollDuration = 1500;}
                        topViewPager.setCurrentItem(1, true);
                        SharedPreferenceUtils.isRemoeWeightPager(getFinalActivity(), false, false, app.getUser_id());
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPause){
                                    sportGuideIsShow = false;
                                } else {
                                    sportGuide();
                                }
                            }
                        }, 700);
                    }
                }else if(action.equals("com.elneria.close.weather.progressbar")){//关闭天气loading
                    int type = intent.getIntExtra("type", 0);
                    WeatherEntity entiy = (WeatherEntity) intent.getSerializableExtra("entiy");
                    onWeatherEnd(type,entiy);

                }else if("com.elneria.feedback.read".equals(action)){
                	feedbackIsRead(context,true,false);
                }else if("com.elneria.feedback.unread".equals(action)){
                	ElneriaLog.i("DynamicFragment", "有未读的意见反馈");
                	feedbackIsRead(context,false,false);
                }else if(action.equals("com.elneria.sport.change")){
                	((MainActivity) getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(),
                			app.getTodayBody(), pedometerEntity));
                	((MainActivity) getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(),
                			app.getTodayBody(), pedometerEntity));
                	tipsAdapter.notifyDataSetChanged();
                }else if(action.equals("com.elneria.bind.more")){
                    refreshList();
                } else if (action.equals("com.elneria.longtime_noused")) {
                    refreshList();
                } else if (action.equals("com.elneria.delete.jd.leyu.item")){
                    if (tipsAdapter != null){
                    	tipsAdapter.deleteTimeLineData(intent);
                    }
                }else if(action.equals("com.elneria.change_role")){
                	if(app.getCurrentRole().getRole_id() != DataClaimPushJump.getInstance(context).getRoleId()){
                		((MainActivity) getFinalActivity()).getLeftMenuFragment().selecte(1, OperationDB_Role.selectRoleDB(context, DataClaimPushJump.getInstance(context).getRoleId()));
                	}
                } else if(action.equals("com.elneria.delete.data")){
					// Deletion from elsewhere: removes the matching entry by type and id through
					// refreshList(Intent).
					refreshList(intent);
				}
            }
        }

        // Finds the first row of view type 7 among at most 30 groups, or among count - 1 groups
        // when fewer, e.g. 10 groups scans indices 0 to 8. Position 0 stands for "not found", so a
        // type-7 row at index 0 is treated as absent. A positive count updates or adds the row;
        // zero deletes it.
        private void addOrRefreshDataClaimTips(int count) {
            int a = 30 >= tipsAdapter.getGroupCount() ? tipsAdapter.getGroupCount() - 1 : 30;
            int position = 0;
            for (int i = 0; i < a; i++) {
                if (tipsAdapter.getItemViewType(i) == 7){
                    position = i;
                    break;
                }
            }
            if (count > 0){
                if (position > 0){
                    Item item = tipsAdapter.getItem(position);
                    if (item instanceof DataClaimItemEntitiy){
                        ((DataClaimItemEntitiy) item).setCount(count);
                        tipsAdapter.notifyDataSetChanged();
                    }
                } else {
                    DataClaimItemEntitiy dataClaimItemEntitiy = new DataClaimItemEntitiy(count);
                    dataClaimItemEntitiy.setTime(System.currentTimeMillis());
                    tipsListView.add(dataClaimItemEntitiy);
                }
            } else {
                if (position > 0) {
                    dynamicFragmentModel.deleteTipsItemByPosition(position);
                    tipsAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    // Ticked by MtimerTask every 15 minutes; weather is fetched again only while the app is in the
    // foreground.
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weatherNet != null) {
                if (ModUtils.isRunningForeground(getFinalActivity())) {
                    weatherNet.start();
                }
            }
        }
    };

    /**本fragment内处理UI事件的handler
     * */
    private final Handler handler4ThisFragment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
            switch (msgWhat){
                case SHOWNONETF:
                    GoGoShinning();
                    break;
                case 11011:
                    if (((MainActivity) getFinalActivity()).getSlidingMenu().isMenuShowing()) {
                        ((MainActivity) getFinalActivity()).getSlidingMenu().showContent();
                    }
                    break;
                case HIDEHITSIN5S:
                    GoGofindACave();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // Response handler for logout, sport-data uploads and the lose-weight tip time. Failures post
    // what 1 to mhandler with the error text in obj.
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ResponseEntity re = new ResponseEntity(errorResponse);
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = Integer.parseInt(re.getResultCode());
            // For result code 9750 the whole response JSON is passed on instead of the message, so
            // the receiver gets the details.
            if (msg.arg2 == 9750) {
                msg.obj = re.getMessage() == null ? "" : re.getResp().toString();
            } else {
                msg.obj = re.getMessage() == null ? "" : re.getMessage();
            }
            mhandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            ElneriaLog.i("http", "失败了:" + content);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = content;
            mhandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            ResponseEntity re = new ResponseEntity(response);
            String method = re.getMethod();
            ElneriaLog.i("http", "成功:" + re.toString());
            // Every successful response, whatever its method, stores the lose-weight-clicked flag
            // for the current role.
            SharedPreferenceUtils.putValue(getActivity(), "main_fragment", "is_loseweight_clicked" + app.getCurrentRole().getRole_id(), true);
            if ("user_logout".equals(method)) {
                Message msg = new Message();
                msg.obj = re.getMessage();
                msg.what = 2;
                mhandler.sendMessage(msg);
            } else if ("upload_pedometer_data".equals(method)) {
                try {
                    long local_id = re.getResp().getLong("local_id");
                    long server_time = re.getResp().getLong("server_time");
                    // server_time is in seconds, so it is multiplied by 1000 before being turned
                    // into a yyyyMMdd integer for the local record.
                    String st = DateUtils.changeTimeStampToFormatTime(1000L * server_time, "yyyyMMdd");
                    OperationDB_Sport.updateServerDataToPedometerByLocalId(getFinalActivity(), local_id, Integer.parseInt(st));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    //上传步数后退出登录
                    ElneriaLoading.dismissDialog(getFinalActivity());
                    // Runs in finally, so logout continues after the pedometer upload even when
                    // parsing the reply throws.
                    loginOut();
                }
            }
        }
    };

    // setRetainInstance keeps this object across activity recreation, so its fields survive;
    // onAttach refreshes the saved activity.
    public DynamicFragment(){
        setRetainInstance(true);//保留实例
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	// When isClosedStep is true, the pedometer service is started with the main role and weight, a
	// new 900000 ms (15-minute) weather timer is created, and the weather object is made; the
	// weather listener is only set when the viewed role is the main role. Otherwise the service
	// and timer are stopped.
	private void startService(){
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			Intent intent=new Intent(getFinalActivity(),PedometerService.class);
			intent.putExtra("mainRole", app.getMainRole());
			intent.putExtra("mainWeight", app.getMainRoleTodayWeight());
			getFinalActivity().startService(intent);
			ElneriaLog.i("elneria", "-----------------------------dynamicFragment--startService");
			timtask = new MtimerTask(handler, 900000, false,0);
			if(weatherNet == null){
				weatherNet = new GetWeatherNet(getFinalActivity());
			}
			if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
				weatherNet.setOnShakeListener(this);
			}
		}else{
			Intent intent=new Intent(getFinalActivity(),PedometerService.class);
			getFinalActivity().stopService(intent);
			if(timtask != null){
				timtask.stopTimer();
			}
			
		}
	}
	
	// Setup order matters. The app and model come first because everything after reads them.
	// Bluetooth and the profile come next, then the music binding used by weightSuccess, then the
	// receiver, then the pedometer service. The views are built last.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoader = new ImageLoader(getActivity());
		app = (ElneriaApplication) getFinalActivity().getApplication();
		dynamicFragmentModel = new DynamicFragmentModel(getFinalActivity(),
				app.getCurrentRole());
		// 为Application 赋值
		app.setDynamicFragmentModel(dynamicFragmentModel);
		popUtils=new PopwindowUtils(getFinalActivity());

		vcu = new VersionCheckUtils(getFinalActivity(), true, false);
		vcu.checkFromServer();

		// API 18 and up get the adapter from BluetoothManager; older versions use the default
		// adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager bluetoothManager = (BluetoothManager) getFinalActivity()
					.getSystemService(getFinalActivity().BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		blueToothProfile = new ElneriaBlueToothProfile(getFinalActivity(),
				bluetoothHandler, mBtAdapter);
		
		sc=new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				musicService=null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				 musicService=((MusicService.MyBinder)service).getService();
			}
		};
		Intent intentService=new Intent(getFinalActivity(),MusicService.class);
		// BIND_AUTO_CREATE starts MusicService if needed. musicService stays null until
		// onServiceConnected runs.
		getFinalActivity().bindService(intentService, sc, getFinalActivity().BIND_AUTO_CREATE);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.latin.refresh.content");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		filter.addAction("com.elneria.setting.change_goal_weight");
		filter.addAction("com.elneria.setting.change_goal_step");
		filter.addAction("com.elneria.dynamic.tips.add.tip");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.elneria.has.new.data.claim");
		filter.addAction("com.elneria.data.claim.count.change");
		filter.addAction("com.elneria.has.new.push.data.claim");
		filter.addAction("com.elneria.sport.init.step.message");
		filter.addAction("com.elneria.home.out.app.success");
		filter.addAction("com.elneria.is.tomorrow.refresh.add.step.item");
		filter.addAction("com.elneria.refresh.DynamicFragment_DynamicUserFragment");
		filter.addAction("com.elneria.closed.step");
		filter.addAction("com.elneria.close.weather.progressbar");
		filter.addAction("com.elneria.open.remoe.weight.pager");
		filter.addAction("com.elneria.feedback.read");
		filter.addAction("com.elneria.feedback.unread");
		filter.addAction("com.elneria.sport.change");
		filter.addAction("com.elneria.bind.more");
		filter.addAction("com.elneria.longtime_noused");
		filter.addAction("com.elneria.change_role");//切换主角色时发送的广播
		//完成系统下载
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.elneria.delete.jd.leyu.item");
		filter.addAction("broadcast_com_elneria_discovery_click");
		filter.addAction("com.elneria.delete.data");
		
		getFinalActivity().registerReceiver(mReceiver, filter); // 注册
		
		
		// 开启服务 获取步数
		startService();
		// Cached step count and time per main role, written by onStop. A different day, e.g. saved
		// yesterday, makes dValue non-zero and the cache 0, so "new steps" counts from zero.
		currentCacheStep = (Integer) SharedPreferenceUtils.getValue(
				getFinalActivity(), "FAT_BURN_TIME_FLAG",
				"step:" + app.getMainRole().getRole_id(), Integer.class);
		final long lastBurnTime = (Long) SharedPreferenceUtils.getValue(
				getFinalActivity(), "FAT_BURN_TIME_FLAG",
				"time:" + app.getMainRole().getRole_id(), Long.class);
		long dValue = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastBurnTime);
		if(dValue != 0){//缓存的步数不是今天的，则将步数置为0再显示
			currentCacheStep = 0;
		}
		ElneriaLog.e("pix", "~~~~~~~~~~~~~~~~配置文件存储的步数=="+currentCacheStep);
		res = getResources();
		// Today's step row for the main role, looked up by a yyyyMMdd integer; it may be null when
		// nothing is stored yet, and both pedometer models are built from whatever comes back.
		pedometerEntity = OperationDB_Sport.getPedometerDataByRid(
				getFinalActivity(), app.getMainRole().getRole_id(),
				Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
						System.currentTimeMillis(), "yyyyMMdd")));
		((MainActivity) getFinalActivity())
				.setRanZhiModel(new PedometerRanZhiActivityModel(
						getFinalActivity(), app.getMainRole(), app
								.getTodayBody(), pedometerEntity));
		((MainActivity) getFinalActivity())
				.setFaceModel(new PedometerFaceActivityModel(getFinalActivity(),app
						.getMainRole(), app.getTodayBody(), pedometerEntity));
		if(ModUtils.check(getFinalActivity())){
			//创建处理S Health操作的帮助类
			this.mSHFactory = new SHWeightHelper(getFinalActivity());
			//注册S Health连接结果
			this.mSHFactory.setShealthListener(DynamicFragment.this);
		}
		// 初始化view
		v = (ViewGroup) inflater.inflate(R.layout.dynamic_fragment, container,false);
		//获取屏幕宽高
		int screen[] = ScreenUtils.getScreenSize(getFinalActivity());
		this.width = screen[0];
		this.height = screen[1];
		mainLayout = (ElneriaScrollLayout) v.findViewById(R.id.mainLayout);
		weatherMiaoShu = (TextView) v.findViewById(R.id.weatherMiaoShu);
		huoyueLayout = (LinearLayout) v.findViewById(R.id.huoyueLayout);
		weatherText = (LinearLayout) v.findViewById(R.id.weatherText);
		mask = (ImageView) v.findViewById(R.id.mask);
		// 获取手机震动服务的实例
		mVibrator = (Vibrator) getFinalActivity().getApplication().getSystemService(getFinalActivity().VIBRATOR_SERVICE);
		// 开启Latin摇一摇相关工作
		mShakeListener = ShakeListener.getInstance(getFinalActivity());
		mShakeListener.setOnShakeListener(sakeListener);
		if(app != null){
			if(!app.getCurrentUserHasLatin()){
				mShakeListener.stop();
			}
		}
		textMiddle = (TextView) v.findViewById(R.id.textMiddle);
		netRelative = (RelativeLayout) v.findViewById(R.id.netRelative);
		image_notNet = (ImageView) v.findViewById(R.id.image_notNet);
		image_notNet.setOnClickListener(shareClick);
		textMiddle.setOnClickListener(shareClick);
		ImageView weatheriamge = (ImageView) v.findViewById(R.id.wether_image);
		weatheriamge.setOnClickListener(shareClick);
		// initTopView runs before initBottomView, so tipsListView and tipsAdapter are still null
		// during the first pager build; refrashViewPager checks for that and skips the step-card
		// insert and removal on this first pass.
		initTopView();
		initBottomView();
		// Arguments come from whoever created the fragment; with no arguments, neither the device
		// dialog nor the step guide is shown.
		Bundle args = getArguments();
		if (args != null) {
			boolean showWeightGuide = args.getBoolean("showWeightGuide", false);
			boolean showDeviceDialog = args.getBoolean("showAddDevice", false);
			if (showDeviceDialog) {
				showDeviceDialog();
			}
			if (!showWeightGuide) {
				setGuideStep();
			}
		}
		// Initial banner: no network shows it and makes the icon clickable; with network it is
		// hidden.
		Message msg = new Message();
		if (!HttpUtils.isNetworkConnected(getActivity())) {
			image_notNet.setClickable(true);
			msg.what = 1001;
			handler4ThisFragment.sendEmptyMessage(msg.what);
		} else {
			image_notNet.setClickable(false);
			msg.what = 1000;
			handler4ThisFragment.sendEmptyMessage(msg.what);
		}
		
		// Tells the application this fragment's views exist; releaseVariable sets the flag back.
		AppUtil.getApp(getFinalActivity()).setDynamicFragmentDestroyed(false);

		manager=new SpicalTipManager(getFinalActivity(),dynamicFragmentModel);
		/**
		 * 根据“关闭步数”的状态来动态请求相应的数据
		 */
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity()) 
				&& app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
			huoyueWeather();
		}
		/**
		 * 分享按钮状态
		 */
		if(topViewPager != null){
			refrashShareButton();
		}
		/**
		 * 判断是否从 shealth页返回的动态界面
		 */
		if(SharedPreferenceUtils.getIsFromS_health(getFinalActivity(), true, true)&&topViewPager!=null){
			topViewPager.setCurrentItem(0);
		}
		// The app was opened from another app with an open id for a different account, and no
		// login or conflict is already in progress: a one-time dialog offers to exit or to log in
		// again.
		if(ThirdJump.getInstance(getFinalActivity()).getOpenId() != null && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals("")
				&& ThirdJump.getInstance(getFinalActivity()).getType() != null && !ThirdJump.getInstance(getFinalActivity()).getType().equals("")
				&& !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id())) 
				&& !ThirdJump.getInstance(getFinalActivity()).isLogin() && !ThirdJump.getInstance(getFinalActivity()).isConflict()){
			ThirdJump.getInstance(getFinalActivity()).setConflict(true);
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
			dialog.createDialog(getString(R.string.feel_dialog_conflict_info), "返回Feel", new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					app.exit();
				}}, "重新登录", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (!HttpUtils.isNetworkConnected(getFinalActivity())){
							ElneriaToast.showToast(getFinalActivity(), "请检查网络！");
						}else{
							ElneriaLoading.showLoadingDialog(getFinalActivity());
							// postAtTime takes an uptime, and an uptime of 200 ms has long passed,
							// so the runnable runs on the next loop pass. Pending sport data is
							// uploaded first, else today's step row if it has steps; httpHandler
							// then calls loginOut. With nothing to upload, loginOut runs at once.
							new Handler().postAtTime(new Runnable() {
								@Override
								public void run() {
									ArrayList<SportDataEntity> listSport = OperationDB_Sport.queryFatBurnListNotUpLoadToServer(getFinalActivity(),
											app.getMainRole().getRole_id());
									if (listSport.size() > 0){
										AsyncMessageUtils.loadSportDataToServer(getFinalActivity(), listSport,
												app.getCurrentUser().getUser_id(), httpHandler);
									}else{
										String String2Date = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
										PedometerDataEntity en = OperationDB_Sport.getPedometerDataByRid(getFinalActivity(),
												app.getMainRole().getRole_id(), Integer.parseInt(String2Date));
										if (en != null && en.getTotal_step() > 0){
											AsyncMessageUtils.loadPedometerDataToServer(getFinalActivity(), en, app.getCurrentUser().getUser_id(), httpHandler);
										}else{
											loginOut();
										}
									}
								}
							}, 200);
						}
					}});
		}
		// Runs last so the stored device state decides the shake panel's visibility over whatever
		// the page setup set earlier.
		setShakeState();
		return v;
	}
	
	// Uploads pending body and sport data, then sends user_logout; httpHandler turns the reply
	// into mhandler message 2, which runs the local teardown.
	public void loginOut(){
		//先将当前页的数据上传
		AsyncMessageUtils.uploadBodyIndexDataAndSportData(getFinalActivity(), app.getCurrentUser().getUser_id(),
				app.getMainRole().getRole_id(), -1);
		RequestEntity entity = new RequestEntity("user_logout",
				"5.1");
		entity.addParam("user_id", ((ElneriaApplication)getFinalActivity().getApplication()).getUser_id());
		HttpUtils.getJson(getFinalActivity(), entity,
				httpHandler);
	}
	
	// After 2 s, when isClosedStep is true, works out the step count to show and animates the
	// ring. Without a cached time from today, counting starts at today's midnight.
	private void refrashStepView(){
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					if (app != null && getFinalActivity() != null && app.getMainRole() != null){
						long lastBurnTime = (Long) SharedPreferenceUtils.getValue(getFinalActivity(), 
								"FAT_BURN_TIME_FLAG", "time:" + app.getMainRole().getRole_id(), Long.class);
						long dValue = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastBurnTime);
						if(dValue != 0){//缓存的时间不是今天的，则从今天零点开始统计
							lastBurnTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis())[0];
						}
						SportArithmetic sportArithmetic = new SportArithmetic();
						
						// currentStep becomes the largest of the stored record, the
						// SportArithmetic count and the cache; e.g. record 3000, arithmetic 3200,
						// cache 2500 gives 3200. With no record, one is created from the larger of
						// arithmetic and cache.
						if (pedometerEntity == null){
							int	step = sportArithmetic.get_step()>currentCacheStep?sportArithmetic.get_step():currentCacheStep;
							currentStep = step;
							initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),currentStep);
						}else{
							int compareCacheStep = pedometerEntity.getTotal_step()>sportArithmetic.get_step()?
									pedometerEntity.getTotal_step():sportArithmetic.get_step();
							int compareStep = currentCacheStep>compareCacheStep?currentCacheStep:compareCacheStep;
							currentStep = compareStep;
						}
						int fatBurnCount = OperationDB_Sport.getFatBurnCountDuringPeriod(getFinalActivity(),
								app.getMainRole().getRole_id(), lastBurnTime, System.currentTimeMillis());
						// Fat-burn periods since the cached time: the center text shows the new
						// steps, e.g. 3200 - 2500 = 700, and the count, then the cache is moved to
						// now so the next summary counts from here. With none, the ring just
						// animates up to the count.
						if (fatBurnCount > 0){
							StringBuffer sb = new StringBuffer();
							sb.append("新增").append(currentStep-currentCacheStep).append("步\n").append(fatBurnCount).append("个燃脂时间");
							sportCycle.startCenterTextAnim(sb.toString(),app.getMainRole().getGoal_step(),currentStep);
							//更新缓存的步数和时间戳
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "step:" + app.getMainRole().getRole_id(), currentStep);
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "time:" + app.getMainRole().getRole_id(), System.currentTimeMillis());
						} else {
							sportCycle_arcProgress.startSportProgressIncrement(app.getMainRole().getGoal_step(), currentStep);
						}
						sportCycle_bottomTextView.setText(getStillWorkString(currentStep,app.getMainRole().getGoal_step()));
						huoyueWeather();
					}
					
				}}, 2000);
		}
	}
	/**
	 * 刷新步数分享按钮
	 */
	private void refreshStepShareButton(){
		// Enabled only when there are steps to share, either live or in today's record; the button
		// is made visible either way.
		if(this.currentStep > 0 || (pedometerEntity != null && pedometerEntity.getTotal_step() > 0)){
			sharedButton.setEnabled(true);
			sharedButton.setClickable(true);
		}else{
			sharedButton.setEnabled(false);
			sharedButton.setClickable(false);
		}
		sharedButton.setVisibility(View.VISIBLE);
	}
	/**
	 * 刷新体重分享按钮
	 */
	private void refreshWeightShareButton(){
		// Weight sharing needs today's record object; the weight and fat checks happen later in
		// shareWeight.
		if(app != null&& app.getTodayBody()!=null){
			sharedButton.setEnabled(true);
			sharedButton.setClickable(true);
		}else{
			sharedButton.setEnabled(false);
			sharedButton.setClickable(false);
		}
	}
	
	// Delayed 300 ms so a pager that just got a new adapter has created its child views before
	// their tags are read. Step pages need steps above 0; weight pages need today's record.
	public void refrashShareButton(){
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (topViewPager != null && topViewPager.getChildCount() > 0) {
					Boolean isStep = false;
					if (topViewPager.getCurrentItem() == 0) {
						if (topViewPager.getChildAt(0).getTag().equals("sport"))
							isStep = true;
					} else {
						if (topViewPager.getChildAt(1).getTag().equals("sport"))
							isStep = true;
					}

					if (isStep) {
						if (currentStep > 0 || (pedometerEntity != null && pedometerEntity.getTotal_step() > 0)) {
							sharedButton.setEnabled(true);
							sharedButton.setClickable(true);
						}else{
							sharedButton.setEnabled(false);
							sharedButton.setClickable(false);
						}
					} else {
						if (app != null && app.getTodayBody() != null) {
							sharedButton.setEnabled(true);
							sharedButton.setClickable(true);
						}else{
							sharedButton.setEnabled(false);
							sharedButton.setClickable(false);
						}
					}
				}
			}
		}, 300);
	}
	
	// The parameter is true when a usable network exists. Nothing happens before image_notNet has
	// been found in onCreateView.
	public void netWorkChange(boolean isNotNully) {
		
		if(image_notNet != null){
			if (isNotNully) {
				netRelative.setVisibility(View.GONE);
				image_notNet.setClickable(false);
			} else {
				image_notNet.setClickable(true);
				Message msg = new Message();
				msg.what = 1001;
				handler4ThisFragment.sendEmptyMessage(msg.what);
			
				hideNotesIn5S();
			}
		}
	}
	// The task fires after 5000 ms, and the loop waits until 5 s have passed since the call, which
	// is normally already true by then. It then posts 1000 from the timer thread to the
	// main-thread handler to hide the banner. Each call creates its own Timer.
	private void hideNotesIn5S() {
		final long time = System.currentTimeMillis();// 获取当前毫秒数
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					while ((System.currentTimeMillis() - time) < 5000l) {// 判断是否已经超时
						Thread.sleep(1000l);
					}
					Message msg = new Message();
					msg.what = 1000;
					handler4ThisFragment.sendEmptyMessage(msg.what);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}, 5000);
	}

	/**
	 * 10秒后头部文字向左滚出
	 */
	@SuppressWarnings("unused")
	private void startNetAnim() {
		// After 10 s, slides the middle text left by its own width over 3 s.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AnimationUtils.translationX(textMiddle, 0, -textMiddle.getWidth(), 3000);
			}

		}, 10000);
	}
	
	// Shows the first step guide once: only with no other dialog showing, for the user's own role,
	// with Latin, for a new user, and when that guide has not been shown yet.
	public void setGuideStep() {
		
		Context ctx = getFinalActivity();
		boolean isoldUser = AppUtil.getApp(ctx).isOldUser();
		boolean userHasLatin = AppUtil.getApp(ctx).getCurrentUserHasLatin();
		
		if (((MainActivity)getFinalActivity()).getDialogShing() > 0)
			return;
		
		boolean testguide = AppUtil.getApp(ctx).getCurrentRole().getRole_id() == AppUtil.getApp(ctx).getCurrentUser().getRole_id();
		// 当前用户为主角色 不是老用户 有体脂秤 步数引导没出现过
		if (testguide && userHasLatin && !isoldUser && !GuideActivity.showed(ctx, app.getRole_id(), GuideActivity.DYNAMIC_NEW_1)) {
			// Page 1 is the step page in the Latin two-page layout; an empty pager stays on 0.
			topViewPager.setCurrentItem(topViewPager.getChildCount() > 0 ? 1: 0);
			background_orange.setAlpha(0f);
			textMiddle.setText(R.string.not_net2);
			
			// 设置步数引导
			shackLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					shackLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					Rect r = new Rect();
					shackLayout.getGlobalVisibleRect(r);
					
					// The guide's coordinates start below the status bar, so its height is
					// subtracted from the global rectangle.
					r.top -= ScreenUtils.getNotifyLanHeight(getFinalActivity());
					r.bottom -= ScreenUtils.getNotifyLanHeight(getFinalActivity());
					
					r = RectUtils.clipScreenRect(getFinalActivity(), r);
					// The highlight is widened by 20% of width and 70% of height, e.g. a 300 x 100
					// rectangle gets dx 60 and dy 70 before scaleRect.
					int dx = (int) (r.width() * 0.2f);
					int dy = (int) (r.height() * 0.7f);
					
					r = RectUtils.scaleRect(getFinalActivity(), r, dx, dy);
					GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), GuideActivity.DYNAMIC_NEW_1, r);
				}
			});
			
		}		
	}	
	/**
	 * 提醒连接上体脂秤
	 */
	public void showDeviceDialog() {
		// Acts only when a device record exists and the device list state is 2. Model 8 hides the
		// shake panel and shows the measure dialog once per user. Other models show the add-device
		// dialog once per user and show the shake panel.
		ElneriaAlertDialogNew dialog;
		Latin_mac_record_entity entity = OperationDB_Latin_record
				.selectLatin_mac_record_last(getFinalActivity(), app.getUser_id());
		
		String deviceName = "";
		if (entity != null) {
			if (OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 2) {
				if(entity.getLatin_model() == 8){
					shackLayout.setVisibility(View.GONE);
					shackMobile.setVisibility(View.GONE);
					shackMobileImage.setVisibility(View.GONE);
					// An empty or null device name falls back to a fixed default name in this
					// branch and to an empty name in the other.
					deviceName = (entity.getLatin_name() == null || entity
							.getLatin_name().equals("")) ? "S3" : entity.getLatin_name();
					boolean boo = SharedPreferenceUtils.getShakeDialogState(getFinalActivity(), app.getUser_id());
					if (!boo) {
						dialog = new ElneriaAlertDialogNew(getFinalActivity());
						dialog.createDialog(
								String.format(getFinalActivity().getString(R.string.measure_dialog_info), deviceName),
								getFinalActivity().getString(R.string.measure_dialog_button_info),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						SharedPreferenceUtils.recordShakeDialogState(getFinalActivity(), app.getUser_id(), true);
					}
				}else{
					deviceName = (entity.getLatin_name() == null || entity
							.getLatin_name().equals("")) ? "" : entity.getLatin_name();
					dialog = new ElneriaAlertDialogNew(getFinalActivity());
					boolean boo = SharedPreferenceUtils.getDeviceDialogState(getFinalActivity(), app.getUser_id());
					if (!boo) {
						dialog.createDialog(
								String.format(getFinalActivity().getString(R.string.add_device_dialog_info),deviceName),
								getFinalActivity().getString(R.string.add_device_dialog_button_info),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						SharedPreferenceUtils.recordDeviceDialogState(
								getFinalActivity(), app.getUser_id(), true);
					}
					shackLayout.setVisibility(View.VISIBLE);
					shackMobile.setVisibility(View.VISIBLE);
					shackMobileImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// For users who are not old users, opens the no-Latin-to-sport guide around the weight ring's
	// on-screen rectangle.
	private void sportGuide() {
		if (! app.isOldUser()) {
			Rect r = new Rect();
			weightCycle.getGlobalVisibleRect(r);
			
			GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), GuideActivity.LEFTMENU_NEW_NOLATIN_TO_SPORT, r);
		}
	}

	// 获取视图在屏幕上的坐标
	public int[] getXY(View v) {
		// Screen coordinates, x then y, of the given view.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location;
	}

	// 条件满足时在天气文字处弹出引导
	private void huoyueWeather() {
		MainActivity mainActivity = (MainActivity) getFinalActivity();
		if (mainActivity.getCurrentFragment() instanceof DynamicFragment && topViewPager.getCurrentItem() != 0
				&& dull_polish_image.getAlpha() == 0f && dull_polish_image2.getAlpha() == 0f) {
			final Context ctx = getFinalActivity();
			if (!app.isOldUser() && !GuideActivity.showed(ctx, app.getRole_id(), GuideActivity.DYNAMIC_WEATHER)
					&& (GuideActivity.showed(ctx, app.getRole_id(), GuideActivity.DYNAMIC_OLD_1) || GuideActivity.showed(ctx, app.getRole_id(), GuideActivity.DYNAMIC_NEW_1))
					&& !mOnPause) {
				weather.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						weather.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						Rect r = new Rect();
						weather.getGlobalVisibleRect(r);
						// The rectangle is clipped to below the status bar and to the screen, then
						// widened by 20% of width and 70% of height as in setGuideStep.
						r = RectUtils.clipStatusBar(ctx, r);
						r = RectUtils.clipScreenRect(ctx, r);
						int dx = (int) (r.width() * 0.2f);
						int dy = (int) (r.height() * 0.7f);
						r = RectUtils.scaleRect(ctx, r, dx, dy);
						// The guide is only useful once the weather text has arrived; the page it
						// needs depends on whether the user has a device.
						if (weather != null && weather.getText() != null && weather.getText().toString().length() > 0) {
							if (app.getCurrentUserHasDevice() == 0) {
								if (topViewPager.getCurrentItem() == 0) {
									GuideActivity.startSelf(ctx, app.getRole_id(), GuideActivity.DYNAMIC_WEATHER, r);
								}
							} else if (app.getCurrentUserHasDevice() > 0 && topViewPager.getCurrentItem() == 1) {
								GuideActivity.startSelf(ctx, app.getRole_id(), GuideActivity.DYNAMIC_WEATHER, r);
							}
						}
					}
				});
			}
		}
	}

	// getActivity() is null once the fragment is detached, but delayed runnables and receivers can
	// still run. They fall back to the activity saved in onAttach.
	public Activity getFinalActivity() {
		Activity res = getActivity();
		if (res == null)
			res = activity;
		return res;
	}
	
	/**
	 * 初始化步数对象
	 * 
	 * @param local_date
	 *            记录日期
	 * @param total_step
	 *            总步数
	 */
	private void initPedometerEntity(int local_date, int total_step) {
		if(app != null && app.getMainRole() != null){
			pedometerEntity = new PedometerDataEntity();
			pedometerEntity.setTotal_step(total_step);
			pedometerEntity.setRole_id(app.getMainRole().getRole_id());
			pedometerEntity.setLocal_date(local_date);
			pedometerEntity.setDay_of_week(DateUtils.getWeekendByTimestamp(DateUtils.changeStringToTimestamp(
					Integer.toString(local_date), "yyyyMMdd")));
			pedometerEntity.setGoal_step(app.getMainRole().getGoal_step());
			if(total_step > 0){
				double[] ddd = ReportDirect.getTimeCalKm(total_step, app.getMainRole().getHeight(), app.getMainRoleTodayWeight());
				pedometerEntity.setTotal_mileage((float) ddd[1]);
				pedometerEntity.setTotal_calorie((float) ddd[0]);
				pedometerEntity.setTotal_sport_time((float) ddd[2]);
			}
			pedometerEntity.setData(new JSONArray().toString());
		}
	}
	
	// 分享体重
	private void shareScore() {
		long ts = System.currentTimeMillis();
		DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(ts,
				app.getTodayBody().getTime());
		// Only a record with body fat can be shared as a score; otherwise a toast explains why.
		if (app.getTodayBody().getBody_fat() > 0) {
			Intent myintent = new Intent(getFinalActivity(), ShareWeightAct.class);
			myintent.putExtra("shareType", "dynamicStepShare");
			myintent.putExtra("shareParentType", "dynamic");
			startActivity(myintent);
		} else {
			ElneriaToast.showBlackToast(getFinalActivity(),
					getString(R.string.fenxiang_fatno));
		}
	}

	private void refreshInfor() {
		refreshWeightPage(true);
		refreshHead();
		refreshShareIcon();

	}
	
	// 刷新分享按钮，步数体重中
	private void refreshShareIcon(){
		// Matches the share button to the current page. Weight pages show it only for Latin users;
		// step pages always show it, enabled only when there are steps.
		if (topViewPager != null) {
			int index = topViewPager.getCurrentItem(); 
			View view = topViewPager.getChildAt(index);
			if (view != null) {
				if (view.getTag().equals("weight")) {
					if(app.getCurrentUserHasLatin()){
						if(sharedButton != null){
							sharedButton.setVisibility(View.VISIBLE);
							refreshWeightShareButton();
						}
					}else{
						sharedButton.setVisibility(View.GONE);
					}
				} else if (view.getTag().equals("sport")){
					refreshStepShareButton();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshShareIcon();
		mOnPause = false;
		// Listening is decided only while this fragment is the one on screen in MainActivity, so
		// another tab does not start shake detection.
		if (((MainActivity)getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)
			checkListenShackOrNot();

		// 当前页为步数页时弹出引导界面
		if (!sportGuideIsShow && topViewPager != null && topViewPager.getChildCount() > 0) {
			int p = topViewPager.getCurrentItem();
			View childAt = topViewPager.getChildAt(p);
			if (childAt.getTag().equals("sport")) sportGuide();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mOnPause = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (app.getMainRole() != null && app.getMainRole().getRole_id() > 0) {
			SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG",
					"step:" + app.getMainRole().getRole_id(), currentStep);
			SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG",
					"time:" + app.getMainRole().getRole_id(), System.currentTimeMillis());
		}	
		
		if (mShakeListener != null) mShakeListener.stop();
	}

	// Needs live steps above 0 and a goal above 0, each with its own toast. A missing record is
	// built from currentStep so the share screen always gets one.
	private void shareStep(){
		if (currentStep > 0) {
			if (app.getMainRole().getGoal_step() > 0) {
				Intent myintent = new Intent(getFinalActivity(), ShareStepAct.class);
				myintent.putExtra("shareType", "dynamicStepShare");
				myintent.putExtra("shareParentType", "dynamic");
				if (pedometerEntity == null) {
					initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), currentStep);
				}
				myintent.putExtra("pedometerEntity", pedometerEntity);									
				startActivity(myintent);
			} else {
				ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_step2));
			}
		} else {
			ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_step));

		}
	}
	// A Latin switch timestamp later than today's record means the record was made before the
	// switch. An image is then built by elneriaShareThread, mhandler message 1 opens the image
	// share screen, and the button is hidden until then. Otherwise a weight above 0 goes to
	// shareScore.
	private void shareWeight(){
		if (app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
			if (app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > app.getTodayBody().getTime()) {
				// 今日体重记录早于该时间戳，生成图片后分享
				sharedButton.setVisibility(View.GONE);
				ElneriaLoading.showLoadingDialog(getFinalActivity());
				new elneriaShareThread(getFinalActivity(), mhandler).getBitmap();
			} else {
				if (app.getTodayBody().getWeight() > 0) {
					shareScore();
				} else {
					ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_weightno));
				}
			}

		} else {
			if (app.getTodayBody().getWeight() > 0) {
				shareScore();
			} else {
				ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.fenxiang_weight));
			}
		}
	}

	private void stopService() {
		Intent service = new Intent(getFinalActivity(), PedometerService.class);
		getFinalActivity().stopService(service);
	}

	// 刷新运动环
	private void refreshSportCycle(int step) {
		if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			if (sportCycle != null && app != null && app.getMainRole() != null) {
				String b = getStillWorkString(step, app.getMainRole().getGoal_step());
				sportCycle.initProgressForSport(app.getMainRole().getGoal_step(), step, b);
				sportCycle.refreshBrow(app.getTodayBody(), app.getMainRole(), app.getCurrentUserHasLatin(), step);
				if (app.getMainRole().getGoal_step() > 0) {
					sportCycle.refreshView(step * 1.0f / app.getMainRole().getGoal_step() * 100.0f);
				} else {
					sportCycle.refreshView(0f);
				}
			}
		}
	}

	// 距离目标步数还需步行的提示文字
	private String getStillWorkString(int currentStep, int goalStep) {
		String s;
		if (goalStep > 0) {
			if (currentStep < goalStep) {
				double t = ReportDirect.getKmTimeCal(goalStep - currentStep, app.getMainRole().getHeight(),
						app.getMainRoleTodayWeight())[2];
				s = t > 1.0 ? "\u8fd8\u9700\u6b65\u884c\n" + NumUtils.roundDoubleToInt(t) + "\u5206\u949f"
						: t > 0.0 ? "\u5feb\u8981\u5b8c\u6210\n\u76ee\u6807\u4e86~" : " ";
			} else {
				s = " ";
			}
		} else {
			s = "\u6b65\u6570";
		}
		return s;
	}

	// Re-finds the head and red-dot views each time. A URL that is empty or the literal "null"
	// falls back to a bundled picture chosen by sex, sex 1 getting the second; that bitmap is kept
	// in bm so releaseImg can recycle it.
	private void refreshHead() {
		try {
			// 获取头像
			imageHead = (ImageView) v.findViewById(R.id.titleLeftText);
			redPoint = (ImageView) v.findViewById(R.id.redPoint);
			String headUrl = app.getCurrentRole().getHead_portrait_url();
			if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
				imageHead.setTag(app.getCurrentRole().getHead_portrait_url());
				imageHead.setAdjustViewBounds(true);
				imageHead.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.DisplayImage(headUrl, getActivity(), imageHead);
			} else {
				InputStream is;
				if ( app.getCurrentRole() != null && app.getCurrentRole().getSex() != 1) {
					is = getResources().openRawResource(R.drawable.head);
					bm = BitmapFactory.decodeStream(is);
					BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
					imageHead.setImageDrawable(bd);
				} else {
					is = getResources().openRawResource(R.drawable.head_nan);
					bm = BitmapFactory.decodeStream(is);
					BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
					imageHead.setImageDrawable(bd);

				}

				is.close();

			}
			boolean discoveryState = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(),app.getUser_id() + "discoveryDynamic");
			boolean isFeedbackRead=SharedPreferenceUtils.getValue(getFinalActivity(), app.getUser_id()+"Dynamic");
			// For the main role the dot shows on a new discovery item or unread feedback; other
			// roles only show it for discovery.
			if(app.getRole_id()==app.getMainRole().getRole_id()){
				if (discoveryState||!isFeedbackRead) {
					redPoint.setVisibility(View.VISIBLE);
				}else{
					redPoint.setVisibility(View.GONE);
				}
			}else{
				if (discoveryState) {
					redPoint.setVisibility(View.VISIBLE);
				}else{
					redPoint.setVisibility(View.GONE);
				}
			}

			imageHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handlerImageHeadRedPoint();
					((MainActivity) getFinalActivity()).getSlidingMenu().toggle();

				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	//更新列表
	public void refreshList() {


		if (bottomLayout.isTopState()) {
			bottomLayout.scrollToBottom();
		}
		dynamicFragmentModel=null;
		dynamicFragmentModel =new DynamicFragmentModel(getFinalActivity(),app.getCurrentRole());
 		tipsListViewDatas=dynamicFragmentModel.getTipsListViewDatas();
		sortData();
		tipsAdapter = new CustomArrayAdapter(getFinalActivity(), tipsListViewDatas, this);

		int sizeFooterView = tipsListView.getFooterViewsCount();
		if (sizeFooterView > 0) {
			tipsListView.removeFooterView(tipsListViewFooter);
		}

		tipsListView.destroyPinnedShadow();
		tipsListView.setData(tipsListViewDatas);
		if (tipsAdapter.getGroupCount() > 8) {
			the_date_of_the_oldest = dynamicFragmentModel.loadAllDatas();
			tipsListView.addFooterView(tipsListViewFooter);
			tipsListViewFooter.setVisibility(View.INVISIBLE);
		}
		tipsListView.setAdapter(tipsAdapter);
		tipsAdapter.notifyDataSetChanged();

		//给首页呈现数据
		BodyIndexEntity  todayBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(AppUtil.getApp(getFinalActivity()), AppUtil.getApp(getFinalActivity()).getCurrentRole()
                .getRole_id(), System.currentTimeMillis());

        if(todayBodyIndex!=null){
			AppUtil.getApp(getFinalActivity()).UpdateBodyIndexEntity(todayBodyIndex);
            AsyncMessageUtils.updateFirstWeight(getFinalActivity(),AppUtil.getApp(getFinalActivity()).getCurrentRole(),todayBodyIndex);
		}
		refreshWeightPage(true);
        refrashShareButton();

	}

	
	// Page tags decide: a step page stops shake listening and a weight page starts it; an empty
	// pager leaves it as it is.
	public void checkListenShackOrNot() {

			if (mShakeListener != null) {
				if (topViewPager != null && topViewPager.getChildCount() > 0) {
					if (topViewPager.getCurrentItem() == 0) {
						if (topViewPager.getChildAt(0).getTag().equals("sport")) {
							mShakeListener.stop();
						} else {
							mShakeListener.start(sakeListener);
						}
					} else {
						if (topViewPager.getChildAt(1).getTag().equals("sport")) {
							mShakeListener.stop();
						} else {
							mShakeListener.start(sakeListener);
						}
					}
				}
			}


	}

	// Builds the header, the pager and its pages, and the dots. The page views are inflated once
	// here and reused by every later pager rebuild.
	private void initTopView() {
		refreshHead();
		dialog=new ElneriaAlertDialogNew(getFinalActivity());
		sharedButton = (ImageView) v.findViewById(R.id.sharedButton);
		sharedButton.setOnClickListener(shareClick);
		background_orange = v.findViewById(R.id.background_orange);
		dull_polish_image = (ImageView) v.findViewById(R.id.dull_polish_image);
		dull_polish_image2 = (ImageView) v.findViewById(R.id.dull_polish_image2);
		goInputBodyMessage = v.findViewById(R.id.goInputBodyMessage);
		goInputBodyMessage.setOnClickListener(this);
		
		//改变高度
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, (int) (width*(0.99)+ getResources().getDrawable(R.drawable.dynamic_buttom_up).getIntrinsicHeight()));
		RelativeLayout sportLayout=(RelativeLayout) v.findViewById(R.id.sportLayout);
		sportLayout.setLayoutParams(rl);
		sportLayoutContent=(RelativeLayout) v.findViewById(R.id.sportLayoutContent);
		sportLayoutContent.setLayoutParams(rl);
		topViewPager = (ViewPager) v.findViewById(R.id.topViewPager);
		initViewPagerScroll();
		//实例化带有背景的运动viewPager
		LayoutInflater mLi = LayoutInflater.from(getFinalActivity());
		view_sport = mLi.inflate(R.layout.dynamic_top_sport, null);
		view_sport.setTag("sport");

		//实例化带有背景的体重viewPager
		view_weight = mLi.inflate(R.layout.dynamic_top_weight, null);
		view_weight.setTag("weight");

		ImageView ivr = (ImageView) view_sport.findViewById(R.id.showl);
		ivr.setOnClickListener(this);
		
		view_pager_point_left = (ImageView) v.findViewById(R.id.view_pager_point_left);
		view_pager_point_right = (ImageView) v.findViewById(R.id.view_pager_point_right);

			if (app.getCurrentUserHasLatin()) {
				refrashViewPager(true);
			}else {
				refreshViewPagerByNoLatian();
			}


		refreshViewPagerBottomPoiot();
		topViewPager.setOnPageChangeListener(onPageChangeListener);

		// The debug insert menu on the pages is only available when logging is on.
		if (ElneriaLog.isShowLog()) {
			registerForContextMenu(view_weight);
			registerForContextMenu(view_sport);
		}
		
		// 计步器
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			textMiddle.setText(R.string.not_net2);
		}else{
			textMiddle.setText(R.string.not_net1);
		}
	}

	//刷新相关view
	private void refrashViewPager(boolean isShock) {

		List<View> views = new ArrayList<View>();
		ImageView sportLeft = (ImageView) view_sport.findViewById(R.id.showl);
		ImageView sportRight = (ImageView) view_sport.findViewById(R.id.showr);

		ImageView weightLeft = (ImageView) view_weight.findViewById(R.id.showl);
		ImageView weightRight = (ImageView) view_weight.findViewById(R.id.showr);
		sportLeft.setOnClickListener(this);
		weightRight.setOnClickListener(this);
		sportRight.setVisibility(View.GONE);
		weightLeft.setVisibility(View.GONE);
		// Clears the reused page views out of the pager before the new adapter adds them again.
		topViewPager.removeAllViews();
		if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id() && SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
			// The step card is created once per main role: only with a positive goal, when no
			// type-14 row exists yet, and after the list exists.
			if (tipsListView != null && OperationDB.queryTimeLineCountByRoleIdAndType(getFinalActivity(), app.getMainRole().getRole_id(), 14) <= 0&&app.getMainRole().getGoal_step()>0) {
				SharedPreferenceUtils.savePedometerState(getFinalActivity(),app.getUser_id(),app.getMainRole().getRole_id(),1);
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				timeLineEntity.setLocal_time(System.currentTimeMillis());
				timeLineEntity.setLocal_id(app.getUser_id());
				timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
				timeLineEntity.setType(14);
				timeLineEntity.setRole_id(app.getMainRole().getRole_id());
				OperationDB.insertTimeLineIndexDB(getFinalActivity(), timeLineEntity);

				Item i=new Item();
				i.setTime(timeLineEntity.getLocal_time());
				i.setType(14);
				tipsListView.add(i);

			}

			views.add(view_weight);
			views.add(view_sport);
			DynamicTopViewPagerAdapter pageAdapter = new DynamicTopViewPagerAdapter(views, getFinalActivity());
			topViewPager.setAdapter(pageAdapter);
			background_orange.setAlpha(0);
			sportLeft.setVisibility(View.VISIBLE);
			weightRight.setVisibility(View.VISIBLE);

			initSportPage();
			if(isShock){
				mShakeListener.start(sakeListener);
			}
			initWeightPage();
			view_pager_point_right.setEnabled(false);
			view_pager_point_left.setVisibility(View.VISIBLE);
			// The step ring then animates up to the latest count two seconds later.
			refrashStepView();


		}else {

			// Steps are off: the type-14 row and its stored state are deleted and the card at
			// pedometerPosition is removed, but only after the adapter exists and when a goal was
			// set.
			if (tipsAdapter != null && app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()&&app.getMainRole().getGoal_step()>0) {
				OperationDB.deleteTimeLineByRoleIdAndType(getFinalActivity(),app.getMainRole().getRole_id(),14);

				SharedPreferenceUtils.removePedometerState(getFinalActivity(),app.getUser_id()+"pedometerState"+app.getMainRole().getRole_id());
				//更新list上的列表
				tipsAdapter.removeItem(pedometerPosition);
			}
			view_pager_point_left.setVisibility(View.GONE);
			view_pager_point_right.setEnabled(true);
			if(isShock){
				mShakeListener.start(sakeListener);
			}
			views.add(view_weight);
			sportLeft.setVisibility(View.GONE);
			weightRight.setVisibility(View.GONE);

			DynamicTopViewPagerAdapter pageAdapter = new DynamicTopViewPagerAdapter(views, getFinalActivity());
			topViewPager.setAdapter(pageAdapter);
			initWeightPage();
			background_orange.setAlpha(0);
		
		}

	
	}

	// Non-Latin layout: always two pages, sport then weight, with the arrows on the opposite sides
	// from the Latin layout.
	private void refreshViewPagerByNoLatian() {
		List<View> views = new ArrayList<View>();
		ImageView sportLeft = (ImageView) view_sport.findViewById(R.id.showl);
		ImageView sportRight = (ImageView) view_sport.findViewById(R.id.showr);

		ImageView weightLeft = (ImageView) view_weight.findViewById(R.id.showl);
		ImageView weightRight = (ImageView) view_weight.findViewById(R.id.showr);
		sportRight.setOnClickListener(this);
		weightLeft.setOnClickListener(this);
		sportLeft.setVisibility(View.GONE);
		weightRight.setVisibility(View.GONE);
		topViewPager.removeAllViews();

		views.add(view_sport);
		views.add(view_weight);
		DynamicTopViewPagerAdapter pageAdapter = new DynamicTopViewPagerAdapter(views, getFinalActivity());
		topViewPager.setAdapter(pageAdapter);

		refrashStepView();
		initSportPage();
		initWeightPage();

	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(1, 1, 1, "插入");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The dialog is built once and reused. Its positive button gives the entered record the
		// current role id and passes it to addItem, which runs it through the same path as a scale
		// reading.
		if (item.getItemId() == 1) {
			if (mBodyEntryDialog == null) {
				mBodyEntryDialog = new BodyEntryDialog(activity);
				mBodyEntryDialog.setPositiveButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BodyIndexEntity body = mBodyEntryDialog.getBodyIndexEntity();
						body.setRole_id(app.getRole_id());
						dialog.dismiss();
						addItem(body);
					}

				});
				mBodyEntryDialog.setNegativeButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			mBodyEntryDialog.show();

		}
		return super.onContextItemSelected(item);
	}

	// Sends a hand-made record through execute, the same path as a Bluetooth result.
	public void addItem(BodyIndexEntity body) {
		execute(body);

	}

	// One page or fewer hides both dots; otherwise the left dot is enabled on page 0 and the right
	// dot on page 1.
	private void refreshViewPagerBottomPoiot() {
		if (topViewPager.getAdapter().getCount() <= 1) {
			view_pager_point_left.setVisibility(View.GONE);
			view_pager_point_right.setVisibility(View.GONE);
		} else {
			view_pager_point_left.setVisibility(View.VISIBLE);
			view_pager_point_right.setVisibility(View.VISIBLE);
			if (topViewPager.getCurrentItem() == 0) {
				view_pager_point_left.setEnabled(true);
				view_pager_point_right.setEnabled(false);
			} else {
				view_pager_point_left.setEnabled(false);
				view_pager_point_right.setEnabled(true);
			}
		}
	}
	// Draws the weight arc first. When isClosedStep is true, the pedometer service is restarted
	// with a reload extra, and a stale record from another day is replaced by one holding the
	// SportArithmetic count. After returning from outside the app, only a redraw happens.
	private void startStepService() {
		//先初始话圆环控件信息
		refreshWeightArcProgress();

		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			//启动服务
			Intent service = new Intent(getFinalActivity(), PedometerService.class);
			service.putExtra("reload", 111111);
			getFinalActivity().startService(service);
			if (pedometerEntity!=null&& Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"))!= pedometerEntity.getLocal_date()) {
				//显示数据
				pedometerEntity=null;
				SportArithmetic sportArithmetic=new SportArithmetic();
				initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")), sportArithmetic.get_step());
				currentStep=pedometerEntity.getTotal_step();
				refreshSportCycle(currentStep);
				ElneriaLog.e("ttttttt", "在onstart方法中，重置数据"+ pedometerEntity.toString());
				refreshThermodynamicChartView(System.currentTimeMillis()+10*1000);

			}else if(isOutHome){
				refreshSportCycle(currentStep);
				refreshThermodynamicChartView(System.currentTimeMillis()+10*1000);
			}

			
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		startStepService();
		if(isUploadAppLog){
			AsyncMessageUtils.uploadActive_log(getFinalActivity(), app.getCurrentUser().getUser_id());
			isUploadAppLog = false;
		}
	
		/**
		 * 记录用户打开时间
		 */
		UserAction action = new UserAction();
		action.setOpenTime(System.currentTimeMillis());
		action.setUser_id(AppUtil.getApp(getFinalActivity()).getUser_id());
		OperationDB_User.insertUserAction(getFinalActivity(), action);

		float goalWeight = app.getCurrentRole().getGoal_weight();
		boolean flag = (Boolean)SharedPreferenceUtils.getValue(getFinalActivity(),"ELNERIA",
				"force_to_setting_goal_weight"+app.getCurrentRole().getRole_id(),Boolean.class);
		ElneriaLog.d("on", "DynamicFragment "+app.getCurrentRole().getRole_id()+" "+goalWeight+"   "+flag);
		if(goalWeight>0f || !flag){
			//基于SharedPreference的数据判断
			return;
		}else {
			// The stored flag is used only to get past the check above; from here on the local
			// variable means "today's record qualifies".
			flag = false;//首先置为false
		}
		
		// Latin users need weight and body fat; others need only weight.
		if(app.getCurrentUserHasLatin()){
			if(app.getTodayBody()!=null&&app.getTodayBody().getWeight()>0f&&app.getTodayBody().getBody_fat()>0f){
				flag = true;
			}
		}else{
			if(app.getTodayBody()!=null&&app.getTodayBody().getWeight()>0f){
				flag = true;
			}
		}
		if(!flag){
			return;
		}
		ElneriaLog.i("pix", "runningActivity===="+ModUtils.isRunningDialog2(getFinalActivity()));
		// Delayed 50 ms so the popup attaches after the view is ready. Latin users go to the
		// body-type screen for a result; others open weight settings.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				 final ElneriaPopupUtil pop =new ElneriaPopupUtil(getFinalActivity());
				 pop.showSetGoalWeightPopWindow((ViewGroup) getView(), (ImageView)v.findViewById(R.id.mask), new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						if(app.getCurrentUserHasLatin()){
							Intent i=new Intent(getFinalActivity(),BodyTypeDescription.class);
							i.putExtra("DF", true);
							getFinalActivity().startActivityForResult(i, 101);
							getFinalActivity().overridePendingTransition(
									R.anim.dialog_enter,
									R.anim.activity_up);
						}else{
							Intent i=new Intent(getFinalActivity(),WeightSettingActivity.class);
							i.putExtra("from", 12300);
							startActivity(i);
						}
						pop.dismiss();
					}
				});
			}
		}, 50L);
	}
	
	/**
	 * 刷新首页--体重界面圆弧的进度
	 */
	private void refreshWeightArcProgress(){
		// Skipped while a weighing animation runs so the live arc is not reset halfway.
		if(!weightCycle_arcProgress.isWeighting()&&app!=null&&app.getCurrentUser()!=null){
			float persent=DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getTodayBody());
			weightCycle_arcProgress.initProgressForWeight(persent, app.getTodayBody().getWeight());
			weightCycle.refreshView(persent);
		}
	}

	/**
	 * if the network is connected, start getting weather info from internet.<br>
	 * or display a no-network tip to user.
	 */
	private void startGetWeather(){
		// Runs only when isClosedStep is true, the sport page has built the weather view, and the
		// main role has a positive goal. With network it shows the spinner, starts the request and
		// the 15-minute timer, and clears wether_flag. Without network it shows a fixed message
		// and disables the weather view.
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())&&DynamicFragment.this.weather!=null){
			if(app.getMainRole()!=null&&app.getMainRole().getGoal_step()>0){
					if(HttpUtils.isNetworkConnected(getFinalActivity())){
						weather.setVisibility(View.GONE);
						progressbar.setVisibility(View.VISIBLE);
						weatherNet.start();
						timtask.startTimer();
						wether_flag=false;
						ElneriaLog.i("elneria", "开启了GetWeatherNet");
					}else{
						progressbar.setVisibility(View.GONE);
						weather.setVisibility(View.VISIBLE);
						weather.setText("没有网络，无法获取天气信息哦~");
						weather.setClickable(false);
						weather.setEnabled(false);
					}
			}
		}
	}

	/**
	 * 切换顶部页面时更新标示点、摇一摇监听和分享按钮
	 * @param arg0 position
	 */
	private void noLatinPagerSelect(int arg0) {
		switch (arg0) {
		case 0:

			((MainActivity) getFinalActivity()).getSlidingMenu()
			.removeIgnoredView(topViewPager);
			view_pager_point_left.setEnabled(true);
			view_pager_point_right.setEnabled(false);
			background_orange.setAlpha(0.0F);
			sharedButton.setVisibility(View.VISIBLE);
			mShakeListener.stop();
			if (textMiddle.isShown()) {
				textMiddle.setText(R.string.not_net1);
			}
			refrashShareButton();
			break;
		default:
			mShakeListener.start(sakeListener);
			view_pager_point_left.setEnabled(false);
			view_pager_point_right.setEnabled(true);
			((MainActivity) getFinalActivity()).getSlidingMenu()
					.addIgnoredView(topViewPager);
			background_orange.setAlpha(1.0F);

			if (app.getCurrentUserHasLatin()) {
				if(sharedButton != null){sharedButton.setVisibility(View.VISIBLE);}
			} else {
				if(sharedButton != null){sharedButton.setVisibility(View.GONE);}
			}
			if (textMiddle.isShown()) {
				textMiddle.setText(R.string.not_net2);
			}
			refrashShareButton();
			break;
		}

	}

	/**
	 * 初始化体重首页
	 */
	private void initWeightPage(){
		RelativeLayout mainCircleLayout=(RelativeLayout) view_weight.findViewById(R.id.weightCycle_content);
		weightPageTitle=(TextView) view_weight.findViewById(R.id.weightTitleText);
		yaoyiyaoText=(TextView) view_weight.findViewById(R.id.yaoyiyao);

		// 圆圈
		int parentCircleWidth=(int) (width*ElneriaProgressRelativeLayout.CirleScale+10);
		int parentCircleHeight=(int) (width*ElneriaProgressRelativeLayout.CirleScale+10);
		weightCycle = new ElneriaProgressRelativeLayout(getFinalActivity(), parentCircleWidth, parentCircleHeight,2);
		weightCycle_topTextView=weightCycle.getTopTextView();
		weightCycle_centerTextView=weightCycle.getCenterTextView();
		weightCycle_bottomTextView=weightCycle.getBottomTextView();
		weightCycle_arcProgress = weightCycle.getArcProgress();

		weightCycle.setRound();
		weightCycle.setProgressLineColor(Color.parseColor("#157d9a"), Color.parseColor("#aeff00"), null);

		weightCycle_arcProgress.setTextRelevantParameter(app.getTodayBody().getWeight(), Color.WHITE,"kg");

		shackLayout = (LinearLayout) view_weight.findViewById(R.id.shackLayout);
		shackMobile = (TextView) view_weight.findViewById(R.id.shackMobile);
		shackMobileImage = (ImageView) view_weight.findViewById(R.id.shackMobileImage);

		weightCycle_bottomTextView.setText("体重");
		weightCycle_bottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		// Drops the ring from the previous build so only one ring is shown.
		mainCircleLayout.removeAllViews();
		
		mainCircleLayout.addView(weightCycle);
		weightCycle.setListener(this);

		body_fat_change = (TextView) view_weight.findViewById(R.id.body_fat_change);
		conteng_linearlayout=(LinearLayout) view_weight.findViewById(R.id.conteng_linearlayout);
		conteng_linearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weightCycleClickLogic();
			}
		});


		hasNoLatinText=(ImageView) view_weight.findViewById(R.id.hasNoLatinText);
		bodyScore=(TextView) view_weight.findViewById(R.id.bodyScore);
		bodyScoreUnit=(TextView) view_weight.findViewById(R.id.bodyScoreUnit);
		bodyFat=(TextView) view_weight.findViewById(R.id.bodyFat);
		bodyFatUnit=(TextView) view_weight.findViewById(R.id.bodyFatUnit);

		refreshWeightPage(true);
	}
	
	// refreshCycleNoAnim true sets the arc directly. False runs endWeighting with animation, which
	// is used when a new measurement has arrived. Every call ends with a "com.elneria.new.weight"
	// broadcast.
	public void refreshWeightPage(boolean refreshCycleNoAnim){
		weightPageTitle.setText(DateUtils.getNormalTime(app.getCurrentRoleTodayBody().getTime(), DateUtils.isCurrentYear(app.getCurrentRoleTodayBody().getTime(), "MM月dd日"),getFinalActivity()));
		yaoyiyaoText.setVisibility(View.GONE);
		
		// Latin users see the shake panel, and its frame animation is started each refresh.
		if(app.getCurrentUserHasLatin()){		
			shackLayout.setVisibility(View.VISIBLE);
			  AnimationDrawable shackAnim = (AnimationDrawable) shackMobileImage
			  .getDrawable(); shackAnim.start();			
		}else{
			shackLayout.setVisibility(View.INVISIBLE);
		}

		if(!app.getCurrentUserHasLatin()){//无拉丁
			//购买提示被点击后不再显示
			boolean isShowGoToBuyLatin = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "isShowGoToBuyLatin",  "" + app.getRole_id(), Boolean.class);
			if(isShowGoToBuyLatin){
				hasNoLatinText.setVisibility(View.VISIBLE);
				hasNoLatinText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hasNoLatinText.setVisibility(View.INVISIBLE);
						SharedPreferenceUtils.putValue(getFinalActivity(), "isShowGoToBuyLatin",  "" + app.getRole_id(), false);
						Intent i = new Intent(getFinalActivity(), ElneriaWebViewAct.class);
						i.putExtra("indexURL", 3);
						startActivity(i);
						getFinalActivity().overridePendingTransition(
								R.anim.dialog_enter, R.anim.activity_up);
					}
				});
			}else{
				hasNoLatinText.setVisibility(View.INVISIBLE);
			}
			// The score and fat panel appears only when the hint is hidden and today's record has
			// both weight and fat.
			if(hasNoLatinText.getVisibility()!=View.VISIBLE&&app.getCurrentRoleTodayBody().getWeight()>0&&app.getCurrentRoleTodayBody().getBody_fat()>0){
				conteng_linearlayout.setVisibility(View.VISIBLE);
				refreshScoreAndBodyFat();
			}else{
				conteng_linearlayout.setVisibility(View.GONE);
			}
			refreshWeightCycleTopText();
			refreshWeightAndFatChangeText(weightCycle_bottomTextView,null);

			float persent=DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getCurrentRoleTodayBody());
			ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   DynamicFragement: refreshWeightPage no: refreshCycleNoAnim = "+refreshCycleNoAnim+" \r\n");
			if(refreshCycleNoAnim){
				weightCycle_arcProgress.initProgressForWeight(persent, app.getCurrentRoleTodayBody().getWeight());
				weightCycle.refreshView(persent);//not in weighting, just refresh view.
			}else{
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   DynamicFragement: refreshWeightPage: endWeighting \r\n");
				weightCycle_arcProgress.endWeighting(DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getCurrentRoleTodayBody()), app.getCurrentRoleTodayBody().getWeight(),true);//have new data, refresh cycle with animation.
			}
		}else{//有拉丁	
			// Latin user with a weight: arc, change text, target text and score panel are all
			// filled from today's record.
			if(app.getCurrentRoleTodayBody().getWeight()>0){
				weightCycle_arcProgress.setTextRelevantParameter(app.getCurrentRoleTodayBody().getWeight(), Color.WHITE,"kg");
				weightCycle.showOrHideCenterText("",false);
				refreshWeightAndFatChangeText(weightCycle_bottomTextView,body_fat_change);
				float persent=DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getCurrentRoleTodayBody());
				ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   DynamicFragement: refreshWeightPage: refreshCycleNoAnim = "+refreshCycleNoAnim+" \r\n");
				if(refreshCycleNoAnim){
					weightCycle_arcProgress.initProgressForWeight(persent, app.getCurrentRoleTodayBody().getWeight());
					weightCycle.refreshView(persent);//not in weighting, just refresh view.
				}else{
					ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria", "bluetooth.txt", DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: refreshWeightPage has latin: endWeighting \r\n");
					weightCycle_arcProgress.endWeighting(persent, app.getCurrentRoleTodayBody().getWeight(),true);//have new data, refresh cycle with animation.
				}

				// Target reached when gaining (change target above 0) and weight at or above goal,
				// or when losing or keeping and weight at or below goal. For example, goal 60,
				// target -1 and weight 59.5 counts as reached.
				if(app.getCurrentRole().getGoal_weight()>0){//target set success
					if((app.getCurrentRole().getWeight_change_target()>0&&app.getCurrentRoleTodayBody().getWeight()>=app.getCurrentRole().getGoal_weight())
							||(app.getCurrentRole().getWeight_change_target()<=0&&app.getCurrentRoleTodayBody().getWeight()<=app.getCurrentRole().getGoal_weight())){//reach the target
						weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						weightCycle_topTextView.setText(R.string.reach_the_standard);
					}else{
						weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.target, 0, 0, 0);
						weightCycle_topTextView.setText(ModUtils.caclutSaveOnePoint(app.getCurrentRole().getGoal_weight())+"kg");
					}
				}else{//target has not been set
					 // Without a goal, a different icon is chosen depending on whether fat was
					 // measured, and no text is shown.
					 if(app.getCurrentRoleTodayBody().getBody_fat()>0){//has body fat
						 weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow3, 0, 0, 0);
					}else{//has not body fat
						weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brow2, 0, 0, 0);
					}
					 weightCycle_topTextView.setText("");
				}
				weightCycle_topTextView.setVisibility(View.VISIBLE);
				hasNoLatinText.setVisibility(View.GONE);
				conteng_linearlayout.setVisibility(View.VISIBLE);
				refreshScoreAndBodyFat();

			}else{//has latin, but has no weight
				weightCycle_arcProgress.initProgressForWeight(0,0);
				weightCycle_arcProgress.setTextRelevantParameter(app.getCurrentRoleTodayBody().getWeight(), 0,"kg");
				weightCycle.refreshView(0f);
				weightCycle_topTextView.setVisibility(View.GONE);
				weightCycle_bottomTextView.setText("");
				weightCycle_bottomTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				weightCycle_centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				weightCycle.showOrHideCenterText(getString(R.string.top_weight_page_yaoyiyao_shangcheng),true);
				final InputStream is = getResources().openRawResource(R.drawable.has_no_weoghting);
				Bitmap bm = BitmapFactory.decodeStream(is);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				hasNoLatinText.setImageDrawable(bd);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				hasNoLatinText.setVisibility(View.GONE);
				conteng_linearlayout.setVisibility(View.GONE);
			}
		}
		// Sent after every refresh so other screens can reload today's weight.
		getFinalActivity().sendBroadcast(new Intent("com.elneria.new.weight"));

	}
	/**
	 * 刷新体脂、得分的UI内容
	 */
	private void refreshScoreAndBodyFat(){
		//得分
		if(app.getCurrentRoleTodayBody().getWeight()>0&&app.getCurrentRoleTodayBody().getBody_fat()>0&&app.getCurrentRoleTodayBody().getAbnormalFlag()==0){
			bodyScore.setText(new StringBuilder().append(ReportDirect.CaculateTotalNum(app.getCurrentRole(),app.getCurrentRoleTodayBody())).toString());
			bodyScoreUnit.setVisibility(View.VISIBLE);
		}else{
			bodyScore.setText("- -");
			bodyScoreUnit.setVisibility(View.GONE);
		}
		//体脂
		if(app.getCurrentRoleTodayBody().getBody_fat()>0&&app.getCurrentRoleTodayBody().getAbnormalFlag() == 0){
			bodyFat.setText(NumUtils.roundValue(app.getCurrentRoleTodayBody().getBody_fat()));
			bodyFatUnit.setVisibility(View.VISIBLE);
		}else{
			bodyFat.setText("- -");
			bodyFatUnit.setVisibility(View.GONE);
			body_fat_change.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	// Compares today's record with the previous one from BodyIndexCompareModel. Abnormal records
	// or a missing previous record show only the plain label. fatTextView may be null, in which
	// case only the weight text changes.
	private void refreshWeightAndFatChangeText(TextView weightTextView, TextView fatTextView) {
	 	if(app.getCurrentRoleTodayBody().getAbnormalFlag() > 0){
	 		weightTextView.setText("体重");
	 		weightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); 
	 		if(fatTextView != null){
	 			fatTextView.setVisibility(View.GONE);
	 		}
	 	}else{
	 		BodyIndexCompareModel bodyIndexCompareModel = new BodyIndexCompareModel(getFinalActivity(), app.getCurrentRole(), app.getCurrentRoleTodayBody());	
			BodyIndexEntity previousBodyIndexEntity = bodyIndexCompareModel.getLastBodyIndexEntity();
			
			if(previousBodyIndexEntity == null){
				weightTextView.setText("体重");
				weightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); 
				if(fatTextView != null){
					fatTextView.setVisibility(View.INVISIBLE);
				}
			}else{			 
				if(fatTextView != null){
					fatTextView.setVisibility(View.VISIBLE);
				}
				
				// Arrow color follows the goal. With no goal or when losing, up is red and down
				// green; when gaining, up is green and down red. Equal weights take the down
				// arrow.
				if (app.getCurrentRole().getGoal_weight() <= 0) {
					if (app.getCurrentRoleTodayBody().getWeight() > previousBodyIndexEntity.getWeight()) {
						weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_up, 0, 0, 0);
					} else {
						weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down, 0, 0, 0);
					}
				} else {
					if (app.getCurrentRole().getWeight_change_target() > 0) {
						if (app.getCurrentRoleTodayBody().getWeight() > previousBodyIndexEntity.getWeight()) {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_up, 0, 0, 0);
						} else {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_down, 0, 0, 0);
						}
					} else {
						if (app.getCurrentRoleTodayBody().getWeight() > previousBodyIndexEntity.getWeight()) {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_up, 0, 0, 0);
						} else {
							weightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_down, 0, 0, 0);
						}
					}			
				}
				// The text is the absolute difference, e.g. 61.2 against 60.5 gives 0.7 kg before
				// roundValue formatting.
				weightTextView.setText(NumUtils.roundValue(Math.abs(app.getCurrentRoleTodayBody().getWeight() - previousBodyIndexEntity.getWeight()))+" kg");
				
				if(fatTextView != null){
					if (app.getCurrentRoleTodayBody().getBody_fat() > previousBodyIndexEntity.getBody_fat()) {
						fatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_up, 0, 0, 0);
					} else {
						fatTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.green_down, 0, 0, 0);
					}
					fatTextView.setText(NumUtils.roundValue(Math.abs(app.getCurrentRoleTodayBody().getBody_fat() - previousBodyIndexEntity.getBody_fat()))+" %");	
				}
			}
	 	}
	}
    
    // Builds a new step ring each time the pages are rebuilt, fed with today's record and the
    // cached count, and draws it at the cached count until live numbers arrive.
    private void initSportPage(){
    	LinearLayout mainCircleLayout = (LinearLayout) view_sport.findViewById(R.id.mainCircle);  
    	weather=(TextView) view_sport.findViewById(R.id.weather);
    	progressbar=(ProgressBar) view_sport.findViewById(R.id.progressbar);
    	
    	TextView titleMiddleText = (TextView) view_sport.findViewById(R.id.titleMiddleText);
    	
    	
    	titleMiddleText.setText(R.string.today);
    	sportCycle = new ElneriaProgressRelativeLayout(getFinalActivity(), (int)(width * ElneriaProgressRelativeLayout.CirleScale + 10), (int)(width * ElneriaProgressRelativeLayout.CirleScale + 10), 1);  
    	RelativeLayout.LayoutParams mp = (RelativeLayout.LayoutParams)sportCycle.getLayoutParams();  
    	mp.addRule(RelativeLayout.CENTER_IN_PARENT);  
    	mainCircleLayout.removeAllViews();     
    	mainCircleLayout.addView(sportCycle);  
    	sportCycle.setPedometerDataEntity(pedometerEntity,currentCacheStep);  
    	sportCycle.setListener(this);
    	sportCycle_arcProgress = sportCycle.getArcProgress();  
    	sportCycle_centerTextView = sportCycle.getCenterTextView();  
    	sportCycle_bottomTextView = sportCycle.getBottomTextView();  
    	sportCycle_topTextView = sportCycle.getTopTextView();  
    	sportCycle.setRound();
    	weather.setOnClickListener(shareClick);
    	refreshSportCycle(currentCacheStep);
    	
    	thermodynamicChartView = (ThermodynamicChartView) view_sport.findViewById(R.id.thermodynamicChartView);
    	RelativeLayout.LayoutParams  rl= (RelativeLayout.LayoutParams) thermodynamicChartView.getLayoutParams();
    	// The chart is 18% of the screen width tall, e.g. 194 px on 1080, with a -30 px top margin
    	// so it overlaps the ring area.
    	rl.height = (int)(width * 0.18f);
    	rl.setMargins(0, -30, 0, 0);
    	thermodynamicChartView.setLayoutParams(rl);
    	thermodynamicChartView.setOnChartDrawCompletedListener(this);
    }
    
    // Sets up the bottom sheet and the tips list. Its initial offset of -(width * 0.99), e.g.
    // -1069 on a 1080 px screen, leaves it below the top area.
    private void initBottomView() {
        bottomLayout = (BottomLayout) v.findViewById(R.id.bottomLayout);
        bottomLayout.scrollTo(0, -(int) (width * 0.99));
        
        mainLayout.setBottomLayout(bottomLayout);
         
        tipsListView = (InsertionListView) bottomLayout.findViewById(R.id.tipsListView);
        tipsListViewDatas = dynamicFragmentModel.getTipsListViewDatas();
        sortData();
        tipsAdapter = new CustomArrayAdapter(getFinalActivity(), tipsListViewDatas, this);
        
        tipsListView.setData(dynamicFragmentModel.getTipsListViewDatas());
        
        tipsListView.setGroupIndicator(null);
        tipsListView.setOnGroupClickListener(this);
        tipsListView.setOnChildClickListener(this);
       	tipsListView.setOnListViewScrollToBottomListener(this);
       
        // Loads the remaining data into the model and keeps the oldest date for the footer text
        // later.
        the_date_of_the_oldest = dynamicFragmentModel.loadAllDatas();
        
        tipsListViewFooter = (View)getFinalActivity().getLayoutInflater().inflate(R.layout.list_view_footer, null);
        // More than 8 groups gets a hidden footer that becomes visible when the list reaches the
        // bottom.
        if(tipsAdapter.getGroupCount() > 8){
        	tipsListView.addFooterView(tipsListViewFooter);
        	tipsListViewFooter.setVisibility(View.INVISIBLE);
        }
        
        tipsListView.setAdapter(tipsAdapter);
        
        bottomLayout.setOnScrollYListener(this);
       
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
		// Shake listening restarts whether or not Bluetooth was turned on.
		case REQUEST_ENABLE_BT:
			if(resultCode==Activity.RESULT_OK){
				mShakeListener.start(sakeListener);
			}else{
				mShakeListener.start(sakeListener);
			}
			break;
 
		// Weight detail closed. A delete result removes either a child of a merged group, when
		// position_second is 0 or more, or the whole entry. The weight page redraws only when the
		// deleted record was today's.
		case REQUEST_GO_WEIGHT_DETAIL: 
			refreshWeightCycleTopText();
			if (REQUEST_WEIGHT_ERROR_DELETE_SUCCESS == resultCode) {
				if(data.getIntExtra("position_second", -1) >= 0){
					dynamicFragmentModel.deleteTipsSecondItemByPosition(data.getIntExtra("position", -1), data.getIntExtra("position_second", -1));
				}else{
					dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));
				}
				tipsAdapter.notifyDataSetChanged();
				if(data.getBooleanExtra("isFirstItem", true)){
					refreshWeightPage(true);
				}
			}
			break; 
		case REQUEST_GO_BODYMEASURE_DETAIL:
			if(REQUEST_BODYMEASURE_DELETE_SUCCESS == resultCode){					
				ElneriaLog.i("qianmo2", "dynamicFragment==删除体围");
				if(data.getIntExtra("position_second", -1) >= 0){
					dynamicFragmentModel.deleteTipsSecondItemByPosition(data.getIntExtra("position", -1), data.getIntExtra("position_second", -1));
				}else{
					dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));
				}
				tipsAdapter.notifyDataSetChanged();
			}
			break;
		case WeightSettingActivity.FROM_DYNAMICFRAGMENT:
			if (WeightSettingActivity.RESULT_SETTING_SUCCESS == resultCode) {
				refreshWeightPage(true);	
			}
			break;
		// Manual weight saved: it becomes today's record, is added to the list, and the page is
		// redrawn without animation.
		case REQUEST_INPUT_WEIGHT:
			if(resultCode == RESULT_INPIT_WEIGHT_SUCCESS){
				BodyIndexEntity  bodyIndexEntity = (BodyIndexEntity)data.getSerializableExtra("BodyIndexEntity");
				app.UpdateBodyIndexEntity(bodyIndexEntity);
				tipsListView.add(bodyIndexEntity);
				refreshWeightPage(true);
			}  
		case REQUEST_WEIGHT_ERROR:			
			if (REQUEST_WEIGHT_ERROR_DELETE_SUCCESS == resultCode) {
				deleteListData(data);
			}else if(resultCode == REQUEST_WEIGHT_ERROR_CLAIM_SUCCESS){
				int position = data.getIntExtra("position", -1);
				if(position > 0){
					Item item = tipsAdapter.getItem(position);
					if(item instanceof BodyIndexEntity ){
						((BodyIndexEntity)item).setAbnormalFlag(0);
						boolean hasBubbleBefore = false;
						for(int i = position - 1; i > 0; i--){
							Item itemBefore = tipsAdapter.getItem(i);
							if(itemBefore instanceof BodyIndexEntity && ((BodyIndexEntity) itemBefore).getAbnormalFlag() == 0){
								hasBubbleBefore = true;
								break;
							}
						}
						
						// With no newer normal record, this one now carries the weight and fat
						// report. The next older entry that still has a report, top-level or
						// inside a merged group, loses its report.
						if(!hasBubbleBefore){
							((BodyIndexEntity)item).initWeightAndFatReport(app.getCurrentRole());
							// Clear the report from the next entry that still has one
							clearNext:
							for(int i = position + 1; (i < tipsAdapter.getGroupCount() && i >= 0) && i < tipsAdapter.getGroupCount(); i++){			 
								if(tipsAdapter.getItem(i) instanceof BodyIndexEntity && ((BodyIndexEntity) tipsAdapter.getItem(i)).getWeightReportEntity() != null){
									((BodyIndexEntity) tipsAdapter.getItem(i)).cleanWeightAndFatReport();
									break;
								}else if(tipsAdapter.getItem(i) instanceof BodyIndexMergeEntity){
									for( int j = 0; j < ((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().size() - 1; j++){
										if(((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(j).getWeightReportEntity() != null){
											((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(j).cleanWeightAndFatReport();
											break clearNext;
										}
									}
								}
							}
						}
						
						tipsAdapter.notifyDataSetChanged();
					}
					
					if(data.getBooleanExtra("isFirstItem", true)){
						refreshWeightPage(true);
					}
				}
			}
			break;
		case REQUEST_WEIGHT_ERROR_SECOND:			
			if (REQUEST_WEIGHT_ERROR_DELETE_SUCCESS == resultCode) { 
				dynamicFragmentModel.deleteTipsSecondItemByPosition(data.getIntExtra("position", -1), data.getIntExtra("position_second", -1));
				tipsAdapter.notifyDataSetChanged();
				if(data.getBooleanExtra("isFirstItem", true)){
					refreshWeightPage(true);
				}
			}
			break;
		// A new girth measurement from the input screen is added to the list.
		case REQUEST_INPUT_BODY_MEASURE:
			if(resultCode == RESULT_INPUT_BODY_MEASURE_SUCCESS){
				BodyMeasureEntity bodyMeasureEntity = (BodyMeasureEntity) data.getSerializableExtra("body_measure");
				tipsListView.add(bodyMeasureEntity);
			}
			break;
		// The pedometer screens may have changed the step data, so both models are rebuilt and the
		// list redrawn.
		case REQUEST_GO_PEDOMETER_FACE:
			((MainActivity)getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			((MainActivity)getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			tipsAdapter.notifyDataSetChanged();
			break;
		case REQUEST_GO_PEDOMETER_RANZHI:
			((MainActivity)getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			((MainActivity)getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(), app.getTodayBody(),pedometerEntity));
			tipsAdapter.notifyDataSetChanged();
			break;
			
		// Unknown-data screen: either a claim was handled and the adapter removes it, or a
		// timeline row is deleted.
		case REQUEST_GO_UNKNOWDATA: 
			if(resultCode == RESULT_UNKNOWDATA){
				tipsAdapter.setAddRoleFlag(true);
				tipsAdapter.setIntent(data);
				tipsAdapter.deleteDataClaim(data);
			}else if(resultCode == RESULT_DELETELISTVIEW){
				tipsAdapter.deleteTimeLineData(data);
			}
			break;
		case REQUEST_ADDROLE_DY: 
			if(resultCode == RESULT_ADDROLE_DY_BACK){
				tipsAdapter.setAddRoleFlag(false);
			}
			break;
		// Stores that the delete-data tip was read for the main role and removes it from the list.
		case REQUEST_GO_DELETEDATA:
			if(resultCode==RESULT_DELETEDATA_IKNOW){
				SharedPreferenceUtils.putValue(getActivity(), "main_fragment", "is_clicked_deletedata"+app.getMainRole().getRole_id(), true);
				dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));//根据position进行删除
				tipsAdapter.notifyDataSetChanged();	
			}
			break;
		
		default:
			break;
		}

    }
    /***
     * 删除一个列表元素
     * @param data 数据Intent
     */
    private void deleteListData(Intent data){
    	dynamicFragmentModel.deleteTipsItemByPosition(data.getIntExtra("position", -1));
		tipsAdapter.notifyDataSetChanged();
		ElneriaLog.i("qianmo2","bid=="+data.getLongExtra("bid", -1)+"  --id=="+app.getTodayBody().getId());
		if(data.getBooleanExtra("isFirstItem", true)){
			refreshWeightPage(true);
		}
		refrashShareButton();
    }
    /***
     * 删除一个列表元素
     * @param position 列表元素在整个list中的index(全局)
     * @param isFirstItem 删除的是否为列表的第一个元素
     */
    public void deleteListData(int position, boolean isFirstItem){
    	dynamicFragmentModel.deleteTipsItemByPosition(position);//根据position进行删除
		tipsAdapter.notifyDataSetChanged();
		if(isFirstItem){
			refreshWeightPage(true);
		}
		refrashShareButton();
    }
    /***
     * 删除一个列表元素
     * @param positionG 分组位置
     * @param positionC 子项位置，小于0时删除整个分组
     */
    public void deleteListData(int positionG,int positionC){
    	if(positionC >= 0){
			dynamicFragmentModel.deleteTipsSecondItemByPosition(positionG, positionC);
		}else{
			dynamicFragmentModel.deleteTipsItemByPosition(positionG);
		}
		tipsAdapter.notifyDataSetChanged();
    }    
    /***
     * 删除一个列表元素
     * @param positionG 分组位置
     * @param positionC 子项位置，小于0时删除整个分组
     * @param isFirstItem 删除的是否为列表的第一个元素
     */
    public void deleteListData(int positionG, int positionC, boolean isFirstItem){
		refreshWeightCycleTopText();
		if(positionC >= 0){
			dynamicFragmentModel.deleteTipsSecondItemByPosition(positionG, positionC);
		}else{
			dynamicFragmentModel.deleteTipsItemByPosition(positionG);
		}
		tipsAdapter.notifyDataSetChanged();
		if(isFirstItem){
			refreshWeightPage(true);
		}
		refrashShareButton();
    }
    // Same target rule as refreshWeightPage: gaining is reached at or above the goal, otherwise at
    // or below it. With no goal, an icon and empty text are shown.
    public void refreshWeightCycleTopText() {
    	if(app.getCurrentRole().getGoal_weight() > 0){
    		if(app.getCurrentRole().getWeight_change_target() > 0){//升体重，到达了显示达标
    			if(app.getCurrentRoleTodayBody().getWeight() >= app.getCurrentRole().getGoal_weight()){
    				weightCycle_topTextView.setText(R.string.reach_the_standard);
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
    			}else{
    				weightCycle_topTextView.setText(NumUtils.roundValue(app.getCurrentRole().getGoal_weight())+"kg");
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.target, 0, 0, 0);
    			}
    		}else{//降体重或者不变
    			if(app.getCurrentRoleTodayBody().getWeight() <= app.getCurrentRole().getGoal_weight()){//到达了显示达标
    				weightCycle_topTextView.setText(R.string.reach_the_standard);
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
    			}else{
    				weightCycle_topTextView.setText(NumUtils.roundValue(app.getCurrentRole().getGoal_weight())+"kg");
    				weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.target, 0, 0, 0);
    			}
    		}
    	}else{
    		weightCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.brow3,0, 0, 0);
    		weightCycle_topTextView.setText("");
    	}
    }
    
	/***震动*/
	public void startVibrato() {
		// In the pattern the first value is the wait before vibrating: wait 500, vibrate 200, wait
		// 500, vibrate 200. A repeat index of -1 plays it once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	} 
    // Stops and starts the shake frame animation so it plays from the first frame; only for Latin
    // users.
    public void ShakePhone(){
    	if (app != null && app.getCurrentUserHasLatin() && shackMobileImage != null) {
    		AnimationDrawable shackAnim = (AnimationDrawable) shackMobileImage
					.getDrawable();
			shackAnim.stop() ;
			shackAnim.start() ;
    	}
    }
    // Non-Latin users pick manual weight or girth input from a popup placed for the current page.
    private void noLationClick() {
    	final ElneriaPopupUtil pop = new ElneriaPopupUtil(getFinalActivity()); 
		pop.showSelectWeightOrMeasurePopWindow((ViewGroup)getView(), (ImageView)v.findViewById(R.id.mask), topViewPager.getCurrentItem(), 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						startActivityForAddWeightResult();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						startActivityForBodyRoundSettingResult();						
					}
				});
	}
    @Override
 	public void onClick(View v) {
    	if(!ModUtils.isFastDoubleClick()){
	 		switch (v.getId()) {
	 		case R.id.titleLeftText:
	 			Toast.makeText(getFinalActivity(), "点击",Toast.LENGTH_SHORT).show();
	 			break;
			case R.id.goInputBodyMessage:
				boolean hasLatin = AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin();	 
				if(!hasLatin){
					noLationClick();
					
				}else{	
					startActivityForBodyRoundSettingResult();
				}
			    break;
			// The arrow views jump straight to page 0 or page 1.
			case R.id.showl:
				topViewPager.setCurrentItem(0);
				break;
			case R.id.showr:
				topViewPager.setCurrentItem(1);
				break;
			}
    	}
 	}
	public void startActivityForBodyRoundSettingResult() {
		Intent intent = new Intent(getFinalActivity(), BodyRoundSettingActivity.class);
		startActivityForResult(intent, REQUEST_INPUT_BODY_MEASURE);
		getFinalActivity().overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);
	}

	public void startActivityForAddWeightResult(){
		Intent intent = new Intent();
		intent.setClass(getFinalActivity(),AddWeightActivity.class);
		intent.putExtra("weight", app.getTodayBody().getWeight());
		startActivityForResult(intent, REQUEST_INPUT_WEIGHT);
		getFinalActivity().overridePendingTransition(R.anim.dialog_enter,
				R.anim.activity_up);
	}

	@Override
	public void onRowAdditionAnimationStart() {
	}

	@Override
	public void onRowAdditionAnimationEnd() {
		if(tipsListView.getItemAtPosition(1) instanceof BodyIndexEntity && ((BodyIndexEntity)tipsListView.getItemAtPosition(1)).getSharedModel() != null){
			((Item)tipsListView.getItemAtPosition(1)).setExpanded(false);
		}
	}

	@Override
	public void onScrollY(float y) {
		dull_polish_image.setAlpha((1-y)*1.3f);
		dull_polish_image2.setAlpha((1-y)/1.5f);
		if(y > 0.96){
			goInputBodyMessage.setAlpha(1);
			goInputBodyMessage.setClickable(true);
		}else{
			goInputBodyMessage.setAlpha(0);
			goInputBodyMessage.setClickable(false);
		}
	}

	@Override
	public void onChartDrawCompleted() {


	}
	@Override
	public void onProgressEnd(View v) {
		if(v == sportCycle){
			if(getFinalActivity() != null){
					ElneriaLog.e("llong", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n注册监听步数广播\n~~~~~~~~~~~~~~~~~~~~~~~~~");
				refreshThermodynamicChartView(System.currentTimeMillis()+10000l);//多加10秒，进行强制刷新
				IntentFilter filter = new IntentFilter("com.elneria.sport.step.change");
	        	getFinalActivity().registerReceiver(mReceiver, filter);
			}
		}else if(v == weightCycle){
				ElneriaLog.e("debug","addBodyIndexTips = " + addBodyIndexTips);
				BodyIndexEntity bie = app.getCurrentRoleTodayBody();
				// addBodyIndexTips makes sure one measurement is added to the list once, at the
				// end of its arc animation. Normal Latin readings also append analysis tips
				// stamped with the reading's time.
				if (bie != null && addBodyIndexTips && bie.getWeight()>0) {
					addBodyIndexTips = false;
					tipsListView.add(bie);
					if (bie.getAbnormalFlag()==0&&AppUtil.getApp(getFinalActivity()).getCurrentUserHasLatin()) {
					    ArrayList<BodyV> bodyVs = manager.getSt(bie);
			            for(int i=0;i<bodyVs.size();i++){
			                bodyVs.get(i).setTime(bie.getTime());
			                bodyVs.get(i).setTip_time_tag_src(bie.getTime());
			                tipsListView.add(bodyVs.get(i));
			            }
					}
					// For a role other than the main one with no remote account, an account card
					// of type 13 is added once, unless type 13, 20 or 21 already exists.
					if (bie.getRole_id() != app.getMainRole().getRole_id() && app.getCurrentRole().getRemote_user_id() <= 0) {
						if (OperationDB.queryTimeLineCountByRoleIdAndType(getActivity(), app.getRole_id(), 13)  <= 0
								&& OperationDB.getTimeLineCountByType(getActivity(), app.getRole_id(), 20) < 1
								&& OperationDB.getTimeLineCountByType(getActivity(), app.getRole_id(), 21) < 1
								   ) {
							TimeLineEntity timeLinEntity = new TimeLineEntity();
							timeLinEntity.setLocal_time(System.currentTimeMillis());
							timeLinEntity.setDate(DateUtils
									.changeTimeStampToFormatTime(
									System.currentTimeMillis(), "yyyyMMdd"));
							timeLinEntity.setType(13);
							timeLinEntity.setRole_id(app.getRole_id());
							OperationDB
									.insertTimeLineIndexDB(getActivity(),
											timeLinEntity);
							Item i = new Item();
							i.setType(13);
							i.setTime(System.currentTimeMillis());
							tipsListView.add(i);
						}
					}
				}
		}
	}

	// When isClosedStep is true, reloads the hourly step values up to the given time and redraws
	// the chart.
	private void refreshThermodynamicChartView(long time_stamp){
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			if(thermodynamicChartView != null){
				dynamicFragmentModel.invitPedometerData(time_stamp);
				thermodynamicChartView.complexDraw(dynamicFragmentModel.getThermodynamicChartValues());
				thermodynamicChartView.invalidate();
			}
		}
	}
	
	@Override
	public void onViewClick(View v) {
		if (v == sportCycle) {
				if (!ModUtils.isFastDoubleClick()) {
					if (app.getCurrentUserHasLatin()) {
						if (app.getTodayBody().getWeight() <= 0) {
							goShake();
						} else if (app.getCurrentRole().getGoal_weight()<=0) {
							if (app.getTodayBody().getBody_fat()<=0) {
								goWeighting();
							}else {
								goSettGoal();
							}

						}else {
							if (app.getCurrentRole().getGoal_step()<= 0) {
								goSettingStep();
							} else {
								Intent i = new Intent(getFinalActivity(), TodayDetailsAct.class);
								i.putExtra("shareType", "stepTodayDetailsActShare");
								i.putExtra("shareParentType", "dynamic");
								i.putExtra("pedometerEntity", pedometerEntity);
								i.putExtra("key", 1);
								startActivity(i);
							}
						}
					}//传统模式
					else {
						if (app.getTodayBody().getWeight() <= 0) {
							ElneriaToast.showToast(getFinalActivity(), "请先录入体重哦");
						}else if (app.getCurrentRole().getGoal_weight()<=0) {
							goSettingGoal();
						}
						else if (app.getCurrentRole().getGoal_step()<= 0) {
							Intent i = new Intent(getFinalActivity(), ExerciseOfWork.class);
							i.putExtra("from", 1);
							startActivity(i);
							getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
						} else {
							Intent i = new Intent(getFinalActivity(), TodayDetailsAct.class);
							i.putExtra("pedometerEntity", pedometerEntity);
							i.putExtra("key", 1);
							startActivity(i);
						}
					}
				}

		}else if(v == weightCycle){
			if(!ModUtils.isFastDoubleClick()){
				weightCycleClickLogic();
				}
		}

	}
	// Offers to set a step goal; the second button opens the exercise screen.
	private void goSettingStep(){
		ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.advice_to_setting_goal_step), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getFinalActivity(), ExerciseOfWork.class);
				i.putExtra("from", 1);
				startActivity(i);
				getFinalActivity()
				.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			
			}
		});
	}
	
	// Offers to set a goal weight through the weight settings screen.
	private void goSettingGoal() {
		ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.nogoal_diloag_goal), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i = new Intent(getFinalActivity(),WeightSettingActivity.class);
				i.putExtra("from", 12300);
				getFinalActivity().startActivity(i);
				getFinalActivity()
						.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
		});
	}
	// Moves to page 0 with the scroll duration tripled while the jump starts, then back to normal
	// speed.
	private void goWeighting(){
		ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.latin_go_weightting), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (topViewPager != null) {
					((ElneriaViewPager)topViewPager).setScrollDurationFactor(3);
					topViewPager.setCurrentItem(0, true);
					((ElneriaViewPager)topViewPager).setScrollDurationFactor(1);
				}
			}
		});
	}
	// Same slow jump to page 0 so the user can shake on the weight page.
	private void goShake(){
		ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
		dialog.createDialog(getString(R.string.latin_go_shake), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((ElneriaViewPager)topViewPager).setScrollDurationFactor(3);
				topViewPager.setCurrentItem(0, true);
				((ElneriaViewPager)topViewPager).setScrollDurationFactor(1);				
			}
		});
	}

		// Latin users with fat but no goal are sent to the body-type description screen.
		private void goSettGoal(){
			ElneriaAlertDialogNew dialog= new ElneriaAlertDialogNew(getFinalActivity());
			dialog.createDialog(getString(R.string.latin_go_setting_goal), getString(R.string.latin_prompt_yihoushuo), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, getString(R.string.latin_prompt_xianzai), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent i = new Intent(getFinalActivity(),
							BodyTypeDescription.class);
					getFinalActivity().startActivity(i);
					getFinalActivity()
							.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				}
			});
		}

	/**
	 * 执行到这步的时候，就不判断，蓝牙连接的状态了
	 */
	private void weightCycleClickLogic() {
		int count = tipsAdapter.getGroupCount();
		int position = 0;
		Item item;
		for(int i=1;i<count-1;i++){
			item = (Item) tipsAdapter.getItem(i);
			if(item instanceof BodyIndexEntity){
				position = i;
				break;
			}
		}

		if(!weightCycle_centerTextView.getText().equals(getResources().getString(R.string.accept_newStart))){//如果是重置状态，就没有点击事件
			if(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), app.getTodayBody().getTime()) == 0){//今天已量体重
				goWeightingDetail(app.getTodayBody(),position,-1);
			}else{//还没称过
				goWeightingDetail(app.getTodayBody(),position,0);
			}
		}
	}

	// Starts the weighing arc from zero and sets addBodyIndexTips, so the record passes through
	// the same success path and adds a tip as a scale reading.
	public void execute(BodyIndexEntity body){
		weightCycle_arcProgress.startWeighting();
		weightCycle.refreshView(0);
		addBodyIndexTips = true;//设置 可以添加体重文案的提示
		weightSuccess(body);
	}

	// Stores a new reading. The time offsets in seconds come first, e.g. shake at 0, connect at
	// 4200 ms and result at 9800 ms give 4 and 5. The record is marked as not hand-made, and its
	// abnormal flag starts at -1 until the JSON below sets it.
	private void weightSuccess(BodyIndexEntity body){
		weightSuccessTime = System.currentTimeMillis();
		body.setShake_to_conn_time_diff((connectTime-shakeTime)/1000);
		body.setConn_to_measure_time_diff((weightSuccessTime-connectTime)/1000);
		body.setByHand(false);
		body.setAbnormalFlag(-1);
		if(app.getCurrentUserHasLatin()){
			WeightAndFatWaveModel waveModel = new WeightAndFatWaveModel(getFinalActivity(),app.getCurrentRole(),body);
			int abnormal = waveModel.getWeightOrFatWaveFlag();
			JSONObject jo = new JSONObject();
			try {
				jo.put("abnormal_flag", abnormal);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Flags 1 and 2 also record the compared weight, fat and time in seconds, so the
			// volatility screens can show what this reading differed from.
			if(abnormal == 1 || abnormal == 2 ){
				try {
					jo.put("weight", waveModel.getComparedBodyIndex().getWeight());
					jo.put("body_fat", waveModel.getComparedBodyIndex().getBody_fat());
					jo.put("time", waveModel.getComparedBodyIndex().getTime()/1000);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			body.setAbnormalJsonObject(jo);
		}else{
			JSONObject jo = new JSONObject();
			// Without Latin, a record with fat counts as normal (0) and one without fat gets flag
			// 3.
			int abnormal = body.getBody_fat() > 0 ? 0 : 3;
			try {
				jo.put("abnormal_flag", abnormal);
				body.setAbnormalJsonObject(jo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// Cleared so the next reading does not reuse this run's times.
		shakeTime=0;
		connectTime=0;
		weightSuccessTime=0;
		musicService.play();
		
		// Computed against the current list before this record is added to it, so the comparison
		// uses the previous entries.
		body.initWeightAndFatChange(dynamicFragmentModel.getTipsListViewDatas());

		body.setData_resources(0);
		// The database id is stored on the record before it goes into the model and the app, so
		// later deletes and detail screens can find it.
		long bid = OperationDB_BodyIndex.insertBodyIndeDB(getFinalActivity(), body);
			ElneriaLog.i("qianmo2","dynamicFragment=="+ bid);
		body.setId(bid);
		ElneriaLog.e("debug","SUCCESS addTipsListViewData "+body);
		dynamicFragmentModel.addTipsListViewData(getActivity(), body, app.getCurrentUserHasLatin());

		app.UpdateBodyIndexEntity(body);
		// False plays the arc's end animation from the value set by startWeighting, since a new
		// reading has arrived.
		refreshWeightPage(false);
			// The app was opened from another app for this same user: after the first normal
			// reading on the main role, a one-time dialog offers to stay or go back.
			if(ThirdJump.getInstance(getFinalActivity()).getOpenId() != null && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals("")
				&& ThirdJump.getInstance(getFinalActivity()).getType() != null && !ThirdJump.getInstance(getFinalActivity()).getType().equals("")
				&& app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()
				&& body.getAbnormalFlag() == 0 && ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id()))
				 && !ThirdJump.getInstance(getFinalActivity()).isConfirm()){
				ThirdJump.getInstance(getFinalActivity()).setConfirm(true);
				ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
				dialog.createDialog(getString(R.string.feel_dialog_info), "留在PICOOC",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, "前往Feel", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Going back broadcasts the reading's metrics, uploads and saves steps,
						// clears data, resets the habit times and exits the app.
						Intent intent = new Intent("com.elneria.weight.success");
						Bundle bundle = new Bundle();
						bundle.putFloat("weight", body.getWeight());
						bundle.putFloat("body_fat_race", body.getBody_fat());
						bundle.putFloat("muscle_rate", body.getMuscle_race());
						bundle.putFloat("water_rate", body.getWater_race());
						bundle.putFloat("protein_race", body.getProtein_race());
						bundle.putFloat("bone_mass", body.getBone_mass());
						bundle.putInt("bmr", (int) body.getBmr());
						bundle.putFloat("bmi", body.getBmi());
						bundle.putInt("viseral_fat_level", (int) body.getInfat());
						bundle.putInt("body_score", ReportDirect.CaculateTotalNum(app.getCurrentRole(),app.getCurrentRoleTodayBody()));
						bundle.putLong("timestamp", body.getTime());
						intent.putExtras(bundle);
						getFinalActivity().sendBroadcast(intent);
						AsyncMessageUtils.uploadBodyIndexDataAndSportData(getFinalActivity(), app.getUser_id(), app.getMainRole().getRole_id(), -1);
						Intent i = new Intent("com.elneria.out.app.insert.step");
	                	i.putExtra("IS_UPLOAD_VALUE_TO_SERVER",true);
	                	getFinalActivity().sendBroadcast(i);
	                	if (app.getMainRole() != null && pedometerEntity != null) {
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "step:"+app.getMainRole().getRole_id(), pedometerEntity != null?pedometerEntity.getTotal_step():0);
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "time:"+app.getMainRole().getRole_id(), System.currentTimeMillis());
						}
						AsyncMessageUtils.uploadButtonClickCount(getFinalActivity(),app.getUser_id());
						AsyncMessageUtils.uploadTrendClickCount(getFinalActivity(),app.getUser_id());
						app.clearMapData();
						resetData();
						app.exit();
					}
				});
			}
		AsyncMessageUtils.uploadBodyIndexData(getFinalActivity(), body, app.getUser_id(), app.getCurrentRole().getRemote_user_id(), null);
		
		//更新称重日
		AsyncMessageUtils.updateFirstWeight(getFinalActivity(), app.getCurrentRole(), body);
		
		// Copied to the health helper only when it exists and its stored permission value is 1.
		if (mSHFactory != null && SharedPreferenceUtils.getS_healthAuth(getFinalActivity(), "s_health_weight") == 1) {
			mSHFactory.insertBodyIndexToShealth(body);		
		}
		
		refrashShareButton();

		// Runs last so the stored device state decides the shake panel after the page redraw.
		setShakeState();
	}
	
	/**  
	 * 函数名称 : resetData
	 * 功能描述 : 重置连续天数
	 */
	private void resetData(){
		// Sets both habit timestamps to 0.
		SharedPreferenceUtils.putValue(getFinalActivity(), "role_trend_habit", "start_time", 0L);
		SharedPreferenceUtils.putValue(getFinalActivity(), "role_trend_habit", "end_time", 0L);
	}
    
	@Override
	protected void releaseImg() {
		BitmapDrawable bd = (BitmapDrawable) imageHead.getDrawable();
		imageHead.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			imageHead.setImageDrawable(null);
			if (bm != null) {
				bm.recycle();
				bm = null;
			}
		}
		imageHead = null;
	}
	
	@Override
	protected void releaseVariable() {
		
		unregisterForContextMenu(view_weight);
		unregisterForContextMenu(view_sport);
		ElneriaLog.i("qianmo2", "fragmentreleaseVariable");
		if(sc != null){
			try {
				// Unbinding a connection that is no longer bound throws, so the exception is
				// caught and only logged.
				getFinalActivity().unbindService(sc);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		sc = null;
		blueToothProfile.destory();
		if (mShakeListener != null) {
			mShakeListener.stop();
			mShakeListener.setOnShakeListener(null);
			mShakeListener = null;
		}
		// 释放的时候，清理计时器和tips跟心列表的对比用的list
		if (timtask != null) {
			timtask.stopTimer();
		}
		app.setIntelligenceList(null); // 智能分析结束
		app.setManualList(null); // 手工分析结束
		// Removes the receiver together with every action registered on it, including the
		// step-change action added in onProgressEnd.
		if (mReceiver != null)
			getFinalActivity().unregisterReceiver(mReceiver);
		app.setDynamicFragment(null);
		AppUtil.getApp(getFinalActivity()).setDynamicFragmentDestroyed(true);
		
		if(mSHFactory != null){
			mSHFactory.onDestroy();
		}
		
		if(dynamicFragmentModel != null) {
			dynamicFragmentModel.release();
		}
		dynamicFragmentModel = null;
		v = null;
		imageHead = null;
		if(sportLayoutContent != null) {
			sportLayoutContent.removeAllViews();
		}
		sportLayoutContent = null;
		if(bottomLayout != null) {
			bottomLayout.removeAllViews();
		}
		bottomLayout = null;
		if(mainLayout != null) {
			mainLayout.removeAllViews();
		}
		mainLayout = null;
		if(topViewPager != null) {
			topViewPager.removeAllViews();
		}
		topViewPager = null;
		viewPagerScroll = null;
		view_pager_point_left = null;
		view_pager_point_right = null;
		dull_polish_image = null;
		dull_polish_image2 = null;
		view_sport = null;
		view_weight = null;
		body_fat_change = null;
		redPoint = null;
		sharedButton = null;
		weightPageTitle = null;
		if(tipsListView != null) {
			tipsListView.release();
		}
		tipsListView = null;
		if(tipsAdapter != null) {
			tipsAdapter.release();
		}
		tipsAdapter = null;
		tipsListViewFooter = null;
		if(thermodynamicChartView != null){
			thermodynamicChartView.release();
		}
		thermodynamicChartView = null;
		if(sportCycle != null) {
			sportCycle.release();
		}
		sportCycle = null;
		if(sportCycle_arcProgress != null) {
			sportCycle_arcProgress.release();
		}
		sportCycle_arcProgress = null;
		sportCycle_centerTextView = null;
		sportCycle_bottomTextView = null;
		sportCycle_topTextView = null;
		weather = null;
		if(weightCycle != null) {
			weightCycle.release();
		}
		weightCycle = null;
		if(weightCycle_arcProgress != null) {
			weightCycle_arcProgress.release();
		}
		weightCycle_arcProgress = null;
		weightCycle_topTextView = null;
		weightCycle_centerTextView = null;
		weightCycle_bottomTextView = null;
		shackMobile = null;
		shackMobileImage = null;
		if(shackLayout != null) {
			shackLayout.removeAllViews();
		}
		shackLayout = null;
		bodyScore = null;
		bodyScoreUnit = null;
		bodyFat = null;
		bodyFatUnit = null;
		if(conteng_linearlayout != null) {
			conteng_linearlayout.removeAllViews();
		}
		conteng_linearlayout = null;
		hasNoLatinText = null;
		if(mShakeListener != null) {
			mShakeListener.release();
		}
		mShakeListener = null;
		mVibrator = null;
		blueToothProfile = null;
		mBtAdapter = null;
		background_orange = null;
		if(mAlertDialog != null){
			mAlertDialog.dismiss();
		}
		mAlertDialog = null;
		mRoleEntity = null;
		if(huoyueLayout != null) {
			huoyueLayout.removeAllViews();
		}
		huoyueLayout = null;
		if(weatherText != null) {
			weatherText.removeAllViews();
		}
		weatherText = null;
		popUtils = null;
		weatherMiaoShu = null;
		progressbar = null;
		mask = null;
		goInputBodyMessage = null;
		pedometerEntity = null;
		res = null;
		weatherNet = null;
		if(timtask != null) {
			timtask.release();
		}
		timtask = null;
		activity = null;
		yaoyiyaoText = null;
		textMiddle = null;
		if(netRelative != null) {
			netRelative.removeAllViews();
		}
		netRelative = null;
		image_notNet = null;
		if(manager != null){
			manager.release();
		}
		manager = null;
		if(imageLoader != null){
			imageLoader.release();
		}
		imageLoader = null;
		if(mSHFactory != null){
			mSHFactory.release();
		}
		mSHFactory = null;
		if(mBodyEntryDialog != null) {
			mBodyEntryDialog.release();
		}
		mBodyEntryDialog = null;
		if(dialog != null){
			dialog.dismiss();
		}
		dialog = null;
		if(tipsListViewDatas != null){
			tipsListViewDatas.clear();
		}
		tipsListViewDatas = null;
		vcu = null;
		// Runs after this class has cleared its own fields.
		super.releaseVariable();
	}

	@Override
	public void onDestroy() {
		ElneriaLog.i("qianmo2", "fragmen--onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		ElneriaLog.i("qianmo2", "fragmen--onDestroyView");
		super.onDestroyView();
	}

	/**
	 * 如果看了就取消小红点
	 */
	private void handlerImageHeadRedPoint(){
		long id = app.getUser_id();
		boolean flag = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(),id+"discoveryDynamic");
		if(app.getRole_id() == app.getMainRole().getRole_id()){
			redPoint.setVisibility(View.GONE);
			SharedPreferenceUtils.putValue(getFinalActivity(), "feedback_msg_is_read", id+"Dynamic", true);
			SharedPreferenceUtils.putValue(getFinalActivity(), "discovery_state", id+"discoveryDynamic", false);
		}else{
			if(flag){
				redPoint.setVisibility(View.GONE);
				SharedPreferenceUtils.putValue(getFinalActivity(), "discovery_state", id+"discoveryDynamic", false);
			}
		}
		
	}
    /**
     * 通知刷新界面身影
     * @param intent
     */

    protected void refreshList(Intent intent){
    	int type = intent.getIntExtra("NewTrendType", 0);
    	long id = intent.getLongExtra("NewTrendServerId", 0);
    	if(type == 1){
    		for (int i = 0; i < tipsListViewDatas.size(); i++) {
				Object o = tipsListViewDatas.get(i);
				if(o instanceof BodyIndexEntity){
					BodyIndexEntity bie =  (BodyIndexEntity) o;
					if(bie.getId() == id){
						tipsListViewDatas.remove(i);
						break;
					}
				}else if(o instanceof BodyIndexMergeEntity){
					BodyIndexMergeEntity bime = (BodyIndexMergeEntity) o;
					List<BodyIndexEntity> list =bime.getBodyIndexs();
					for (int k = 0; k < list.size(); k++) {
						BodyIndexEntity bie =  list.get(k);
						if(bie.getId() == id){
							deleteListData(i, k);
							break;
						}
					}
				}
			}
    	}else if(type == 5){
    		for (int i = 0; i < tipsListViewDatas.size(); i++) {
				Object o = tipsListViewDatas.get(i);
				if(o instanceof BodyMeasureEntity){
					BodyMeasureEntity bme =  (BodyMeasureEntity) o;
					if(bme.getServer_id() == id){
						tipsListViewDatas.remove(i);
						break;
					}
				}else if(o instanceof BodyMeasuteMergeEntity){
					BodyMeasuteMergeEntity bmme = (BodyMeasuteMergeEntity) o;
					List<BodyMeasureEntity> list =bmme.getBodyMeasureIndexs();
					for (int k = 0; k < list.size(); k++) {
						BodyMeasureEntity bme =  list.get(k);
						if(bme.getServer_id() == id){
							deleteListData(i, k);
							break;
						}
					}
				}
			}
    	}
    	// Afterwards today's record and start weight are recalculated as in refreshList, and the
    	// weight page and share button are redrawn.
    	tipsAdapter.notifyDataSetChanged();
    	BodyIndexEntity todayBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(AppUtil.getApp(getFinalActivity()), AppUtil.getApp(getFinalActivity()).getCurrentRole().getRole_id(), System.currentTimeMillis());
		if (todayBodyIndex != null) {
			AppUtil.getApp(getFinalActivity()).UpdateBodyIndexEntity(todayBodyIndex);
			//这边跟新小哥哥的起始体重start_weight
			AsyncMessageUtils.updateFirstWeight(getFinalActivity(), AppUtil.getApp(getFinalActivity()).getCurrentRole(), todayBodyIndex);
		}
    	refreshWeightPage(true);
		refrashShareButton();
    }
    
    // Stores the read state. For the main role a pending discovery forces the dot on, otherwise
    // read hides it and unread shows it. Other roles follow only the discovery flag.
    private void feedbackIsRead(Context context,boolean isRead,boolean isNeedCheck){
		long id = app.getUser_id();
		boolean flag = SharedPreferenceUtils.getDiscoveryState(getFinalActivity(),id+"discoveryDynamic");
    	SharedPreferenceUtils.putValue(context, "feedback_msg_is_read", id+"Dynamic", isRead);
    	if(app.getRole_id() == app.getMainRole().getRole_id()){
    		if(!flag){
    			if(isRead){
    				redPoint.setVisibility(View.GONE);
    			}else{
    				redPoint.setVisibility(View.VISIBLE);
    			}
    		}else{
    			redPoint.setVisibility(View.VISIBLE);
    		}
    	}else{
    		if(flag){
    			redPoint.setVisibility(View.VISIBLE);
    		}else{
    			redPoint.setVisibility(View.GONE);
    		}
    	}
    }
    
    // Opens the girth detail. The child index is sent only when 0 or more, and the from extra
    // marks a role other than the main one; a delete comes back with
    // REQUEST_BODYMEASURE_DELETE_SUCCESS.
    public void goBodyMeasureDetail(BodyMeasureEntity bodyMeasureEntity, int position, int position_second){

		Intent i = new Intent(getFinalActivity() , BodyGirthDetailsAct.class);				//用来导航进入围度的详情界面的
		i.putExtra("position", position);
		i.putExtra("BodyMeasureEntity", bodyMeasureEntity);
		if(app.getCurrentRole().getRole_id() != app.getMainRole().getRole_id()){
			i.putExtra("from", "userFragment");
		}
		if(position_second >= 0){
			i.putExtra("position_second", position_second);
		}
		startActivityForResult(i , REQUEST_GO_BODYMEASURE_DETAIL);		
	
	}
    
    // Picks the detail screen for a record. No weight gives a toast. A hand-made record is blocked
    // once the user switched to Latin and otherwise opens the no-Latin details. A scale record
    // without fat opens the error screen; flag 1 opens weight volatility, flag 2 fat volatility,
    // and anything else the normal details.
    public void goWeightingDetail(final BodyIndexEntity body, int position, int position_second){
    	if(body.getWeight() > 0){
    		if(body.getByHand()){
    			if(app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0){
    				ElneriaToast.showToast(getFinalActivity(), getActivity().getResources().getString(R.string.notice34));
    			}else{
    				Intent i = new Intent(getFinalActivity() , WeightDetailsNoLatinActivity.class);				//用来导航进入称重数据详情界面的
    				i.putExtra("bodyIndexEntity", body);
    				i.putExtra("position", position);
    				i.putExtra("bid", body.getId());
    				// isFirstItem tells the detail screen whether this is today's record, so a
    				// delete there comes back asking for a weight-page redraw.
    				i.putExtra("isFirstItem", (body.getId() == app.getTodayBody().getId() ? true : false));
    				i.putExtra("server_id", body.getId_in_server());
    				if(position_second >= 0){
    					i.putExtra("position_second", position_second);
    				}
    				startActivityForResult(i , REQUEST_GO_WEIGHT_DETAIL);
    			}
    			
    		}else{
    			if(body.getBody_fat() <= 0){
    				Intent i = new Intent(getFinalActivity(), WeightingErrorActivity.class);
    				boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
    				i.putExtra("isFirstItem", isFirstItem);
    				i.putExtra("bodyIndexEntity", body);
    				i.putExtra("position", position);
    				i.putExtra("bid", body.getId());
    				i.putExtra("server_id", body.getId_in_server());
    				i.putExtra("key", 1);
    				startActivityForResult(i, REQUEST_WEIGHT_ERROR);
    			}else{
                    if(body.getAbnormalFlag() == 1){
                        Intent i = new Intent(getFinalActivity(),WeightingVolatilityActivity2.class);
                        boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
                        i.putExtra("isFirstItem", isFirstItem);
                        i.putExtra("currentBody", body);
                        i.putExtra("position", position);
                        startActivityForResult(i , REQUEST_WEIGHT_ERROR);
                    }else if(body.getAbnormalFlag() == 2){
                        Intent i = new Intent(getFinalActivity(),FatVolatilityActivity.class);
                        boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
                        i.putExtra("isFirstItem", isFirstItem);
                        // Uses the stored compared record, or recomputes one from today's record.
                        // If neither exists, the screen is not opened.
                        BodyIndexEntity waveBody = body.getAbnormalBodyIndexEntity();
                        if(waveBody != null){
                            i.putExtra("bodayIndex", waveBody);
                        }else{
                            WeightAndFatWaveModel weightAndFatWaveModel = new WeightAndFatWaveModel(getFinalActivity(), app.getCurrentRole(),app.getTodayBody());
                            BodyIndexEntity temp = weightAndFatWaveModel.getComparedBodyIndex();
                            if(temp == null){
                                return;
                            }else{
                                i.putExtra("bodayIndex", temp);
                            }
                        }
                        i.putExtra("currentBody", body);
                        i.putExtra("server_id", body.getId_in_server());
                        i.putExtra("position", position);
                        startActivityForResult(i , REQUEST_WEIGHT_ERROR);
                    }else{

                        Intent i = new Intent(getFinalActivity() , WeightDetails.class);				//用来导航进入称重数据详情界面的
                        boolean isFirstItem = (body.getId() == app.getTodayBody().getId() ? true : false);
                        i.putExtra("isFirstItem", isFirstItem);
                        i.putExtra("bodyIndexEntity", body);
                        i.putExtra("curentRole", app.getCurrentRole());
                        i.putExtra("position", position);
                        i.putExtra("bid", body.getId());
                        i.putExtra("server_id", body.getId_in_server());
                        if(position_second >= 0){
                            i.putExtra("position_second", position_second);
                        }
                        startActivityForResult(i , REQUEST_GO_WEIGHT_DETAIL);
                    }
    			}
    		}
    	}else{
    		ElneriaToast.showToast(getFinalActivity(), "快去称重吧！");
    	}
    	
    }
    
    //上拉加载数据的模块
    @Override
    public void onTipListViewScrollToBottom(){
		ElneriaLog.e("pix", "滑动到最底部了");
		if(tipsListViewFooter != null){
			if(the_date_of_the_oldest < dynamicFragmentModel.getLastDate()){
				TextView kitkat = ((TextView)tipsListViewFooter.findViewById(R.id.showfoot));
				kitkat.setText(R.string.more_8);
			}else{
				((TextView)tipsListViewFooter.findViewById(R.id.showfoot)).setText(R.string.more_9);
			}
			tipsListViewFooter.setVisibility(View.VISIBLE);
			dynamicFragmentModel.loadNextPageDatas();
			tipsAdapter.notifyDataSetChanged();
			tipsListView.invalidate();
		}
	}

    @Override
    public void onWeatherEnd(int type, WeatherEntity entiy) {
        wether_flag = true;
        if (weather != null) {
            weather.setVisibility(View.VISIBLE);
            if (type == 0) {
                progressbar.setVisibility(View.GONE);
                weather.setClickable(true);
                weather.setEnabled(true);
                Bundle bundle = dynamicFragmentModel.getWeatherMessage(entiy);
                if (bundle != null) {

                    ElneriaLog.i("elneria", "获取到天气回调信息了" + "==type=" + type + "--miaoshu==" + bundle.getString("weather_out") + "---wehter_in==" + bundle.getString("weather_in"));

                    weather.setText(bundle.getString("weather_out"));
                    weather.setCompoundDrawablesWithIntrinsicBounds(bundle.getInt("image_id"), 0, 0, 0);


                    Bitmap bit = BitmapFactory.decodeResource(res, bundle.getInt("image_id"));
                    String text = bundle.getString("weather_in");
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // Weather texts with an active period get two lines. A placeholder character
                    // after the first newline is replaced by the icon. For example, with the
                    // newline at index 5, the color covers 0 to 6 and the icon 6 to 7.
                    if (text.contains("活跃时段")) {
                        style = new SpannableStringBuilder(text);
                        int indext = text.indexOf("\n");
                        text = text.replaceFirst("\n", "\n替");//占位字符，替换为图片
                        style = new SpannableStringBuilder(text);
                        //设置指定位置textview的文字颜色
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd6ba")), 0, indext + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        style.setSpan(new ImageSpan(getFinalActivity(), bit), indext + 1, indext + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        // 加入活跃时段戴表提醒
                        weatherMiaoShu.setText(style);
                        huoyueWeather();

                    } else {
                        // Without an active period, a leading placeholder at index 0 is replaced
                        // by the icon.
                        style = new SpannableStringBuilder("0" + text);
                        style.setSpan(new ImageSpan(getFinalActivity(), bit), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        weatherMiaoShu.setText(style);
                    }

                }
            } else if (type == 3) {
                weather.setText("无法获取天气信息");
                weather.setClickable(false);
                weather.setEnabled(false);
                progressbar.setVisibility(View.GONE);
            } else {
                weather.setText("网络不给力,无法获取天气信息哦~");
                weather.setClickable(false);
                weather.setEnabled(false);
                progressbar.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, int groupPosition, long id) {

        final Item item = tipsAdapter.getItem(groupPosition);
        if (ModUtils.isFastDoubleClick()) {
            return false;
        }
        tipsAdapter.goHomeWithMaMa();
        if (item.getType() == 4) {
            return false;
        } else if (item.getType() == 6) {
            return false;
        } else if (item.getType() == 3) {

            Intent i = new Intent(getFinalActivity(), TodayDetailsAct.class);
            i.putExtra("shareType", "stepDetailsActShare");
            i.putExtra("shareParentType", "dynamic");
            i.putExtra("timeStamp", item.getTime());
            startActivity(i);

        } else if (item.getType() == 17) {

            tipsAdapter.notKidConform(groupPosition, -1, 17, 0, "");

        } else if (item.getType() == 18) {

            tipsAdapter.notKidConform(groupPosition, -1, 18, 0, "");

        } else if (item.getType() == 5) {
            Intent i = new Intent(getFinalActivity(), WeightingWarnActivity.class);
            int hasDevice = app.getCurrentUserHasDevice();
            // Device codes 6, 3, 7 and 8 pass through, 2 and 10000 both become 2, and any other
            // value becomes 1.
            switch (hasDevice) {
                case 6:
                    i.putExtra("has_device", 6);
                    break;
                case 2:
                case 10000:
                    i.putExtra("has_device", 2);
                    break;
                case 3:
                    i.putExtra("has_device", 3);
                    break;
                case 7:
                    i.putExtra("has_device", 7);
                    break;
                case 8:
                    i.putExtra("has_device", 8);
                    break;
                default:
                    i.putExtra("has_device", 1);
                    break;
            }
            getFinalActivity().startActivity(i);
        } else if (item.getType() == 7) {


        } else if (item.getType() == 8) {
            HttpUtils.updateUserAction2Server(getActivity(), "fluctuation_dnn", 1, new JsonHttpResponseHandler() {
            });
            Intent i = new Intent(getFinalActivity(), MorningAndEveningActivity.class);
            startActivity(i);
        } else if (item.getType() == 9) {
            Intent i = new Intent(getFinalActivity(), FatNormalVolatilityActivity.class);
            startActivity(i);
        } else if (item.getType() == 10) {
            // The lose-weight tip sends its stored start time and now, both in seconds, opens its
            // screen and is removed from the list and the database.
            HttpUtils.updateTipTimeToServer(
                    getFinalActivity(),
                    "lose_weight",
                    (Long) SharedPreferenceUtils.getValue(getFinalActivity(),
                            "main_fragment",
                            "TIME_START_LOSEWEIGHT" + app.getMainRole().getRole_id(),
                            Long.class), System.currentTimeMillis() / 1000,
                    httpHandler);
            Intent i = new Intent(getFinalActivity(), OpenMindRemindAct.class);
            startActivity(i);

            deleteLoseWeightInList(parent, item, groupPosition);

        } else if (item.getType() == 19) {
            Intent i = new Intent(getActivity(), NewFuctionDeleteData.class);
            i.putExtra("position", groupPosition);
            i.putExtra("localid", OperationDB.queryTimeLineDataByType(getActivity(), app.getMainRole().getRole_id(), 19).getLocal_id());
            startActivityForResult(i, REQUEST_GO_DELETEDATA);
        } else if (item.getType() == 13) {

            // Types 13 and 20 behave alike: a role that already has a remote account opens the
            // success screen with its phone, or its email when the phone is empty; otherwise the
            // registration screen opens.
            if (app.getCurrentRole().getRemote_user_id() > 0) {
                Intent activityIntent = new Intent(getActivity(), AccountGenerateSuccessActivity.class);
                String email = app.getCurrentRole().getEmail();
                String phoneNo = app.getCurrentRole().getPhone_no();
                if (phoneNo != null && !phoneNo.equals("")) {
                    activityIntent.putExtra("phoneNo", phoneNo);
                } else {
                    activityIntent.putExtra("phoneNo", email);
                }
                startActivity(activityIntent);

            } else {
                Intent intent = new Intent();
                intent.putExtra("keyCode", 100000);
                intent.putExtra("from", 102);
                intent.putExtra("name", app.getCurrentRole().getName());
                intent.putExtra(RegistHasAccountActivity.TYPE, item.getType());
                intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
                startActivity(intent);
            }

        } else if (item.getType() == 20) {
            if (app.getCurrentRole().getRemote_user_id() > 0) {
                Intent activityIntent = new Intent(getActivity(), AccountGenerateSuccessActivity.class);
                String email = app.getCurrentRole().getEmail();
                String phoneNo = app.getCurrentRole().getPhone_no();
                if (phoneNo != null && !phoneNo.equals("")) {
                    activityIntent.putExtra("phoneNo", phoneNo);
                } else {
                    activityIntent.putExtra("phoneNo", email);
                }
                startActivity(activityIntent);

            } else {
                Intent intent = new Intent();
                intent.putExtra("keyCode", 100000);
                intent.putExtra("from", 102);
                intent.putExtra("name", app.getCurrentRole().getName());
                intent.putExtra(RegistHasAccountActivity.TYPE, item.getType());
                intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
                startActivity(intent);
            }
        } else if (item.getType() == 22) {

            Intent intent = new Intent();
            intent.putExtra("keyCode", 100000);
            intent.putExtra("from", 102);
            intent.putExtra("name", app.getCurrentRole().getName());
            intent.putExtra(RegistHasAccountActivity.TYPE, item.getType());
            String nameChannel = "";
            // The channel text depends on whether the user's getJd_id value is empty; the result
            // returns through REQUEST_GO_UNKNOWDATA.
            if ("".equals(OperationDB_User.selectUserByUserIdS(getActivity(), app.getUser_id()).getJd_id())) {
                nameChannel = getActivity().getResources().getString(R.string.notice90);
            } else {
                nameChannel = getActivity().getResources().getString(R.string.notice89);
            }
            intent.putExtra("nameChannel", nameChannel);

            intent.putExtra("type", 22);
            intent.putExtra("position", groupPosition);
            intent.putExtra("positionChild", -1);
            intent.setClass(getFinalActivity(), RegistHasAccountActivity.class);
            startActivityForResult(intent, REQUEST_GO_UNKNOWDATA);

        } else if (item.getType() == 21) {

            Intent intent = new Intent();
            intent.setClass(getFinalActivity(), AccountGenerateS3Activity.class);
            startActivity(intent);

        } else if (item.getType() == 14) {



            // Step card: display type 1 and 2 open different pedometer screens; any other value
            // does nothing.
            if (((MainActivity) getFinalActivity()).getPedometerDisplayType() == 1) {
                Intent i = new Intent(getFinalActivity(), PedometerFaceActivity.class);
                i.putExtra("shareType", "pedometerFaceActShare");
                i.putExtra("shareParentType", "dynamic");
                i.putExtra("pedometerEntity", pedometerEntity);
                i.putExtra("key", 1);

                startActivityForResult(i, REQUEST_GO_PEDOMETER_FACE);
            } else if (((MainActivity) getFinalActivity()).getPedometerDisplayType() == 2) {
                Intent i = new Intent(getActivity(), PedometerRanZhiActivity.class);
                i.putExtra("shareType", "pedometerRanzhiActShare");
                i.putExtra("shareParentType", "dynamic");
                startActivityForResult(i, REQUEST_GO_PEDOMETER_RANZHI);
            }
        }

        return true;
    }

    // Removes the item from the adapter first. The clicked flag is stored only when the database
    // delete affected a row.
    private void deleteLoseWeightInList(ExpandableListView parent, Item item, int groupPosition) {
        if (item instanceof LoseWeightEntity) {
            LoseWeightEntity lwe = (LoseWeightEntity) item;
            tipsAdapter.removeItem(groupPosition);
            int index = com.elneria.v2.db.OperationDB.deleteTimeLineIndexDataByLocalIdAndType(getFinalActivity(), lwe.getLocal_id(), lwe.getType());
            if (index > 0) {
                SharedPreferenceUtils.putValue(getFinalActivity(), "main_fragment", "is_loseweight_clicked" + app.getCurrentRole().getRole_id(), true);
            }
        }
    }

    /**
     * 显示“您还没有连接Wi-Fi”
     */
    protected void GoGoShinning() {

        // Slides the text in from one width to the left over 500 ms and makes the icon and strip
        // visible.
        if (textMiddle != null) {
            AnimationSet as = new AnimationSet(true);
            TranslateAnimation ta = new TranslateAnimation(-textMiddle.getWidth(), 0, 0, 0);
            ta.setDuration(500);
            as.addAnimation(ta);
            textMiddle.startAnimation(as);
            if (textMiddle.getVisibility() == View.INVISIBLE) {
                textMiddle.setVisibility(View.VISIBLE);
            }
            image_notNet.setVisibility(View.VISIBLE);

            netRelative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏“您还没有连接Wi-Fi”
     */
    protected void GoGofindACave() {
        // Slides the text out to the left over 500 ms. It is marked invisible at once, but the
        // running animation still draws it until the slide ends.
        if ((textMiddle != null) && (textMiddle.getVisibility() == View.VISIBLE)) {
            // 创建动画集对象
            AnimationSet as = new AnimationSet(true);
            // 创建位移动画对象
            TranslateAnimation ta = new TranslateAnimation(0, -textMiddle.getWidth(), 0, 0);
            ta.setDuration(500);

            // 把位移动画对象添加到动画集里面
            as.addAnimation(ta);
            // 使用动画集对象播放动画
            textMiddle.startAnimation(as);
            textMiddle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child taps are not handled here and return false.
        return false;
    }

    /**
     * 替换ViewPager默认的Scroller
     */
    private void initViewPagerScroll() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            viewPagerScroll = new ViewPagerScroller(topViewPager.getContext());
            mScroller.set(topViewPager, viewPagerScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对tipsListViewDatas按时间降序排序
     */
    public void sortData() {
        if (!tipsListViewDatas.isEmpty()) {

            //设置此属性来使用传统的合并排序
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(tipsListViewDatas, new Comparator<Item>() {
                @Override
                public int compare(Item m1, Item m2) {
                    if (m1.getTime() > m2.getTime()) {
                        return -1;
                    } else if (m1.getTime() < m2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });
        }
    }

    /*
     * 插入提示
     */
    private void insertTips(ArrayList<com.elneria.v2.domain.Item> list) {
        if (null != list) {
            for (Item tipEntiy : list) {
                if (tipEntiy.getTime() < tipsListViewDatas.get(tipsListViewDatas.size() - 1).getTime()) {
                }
            }

        }
    }


    /**
     * @Description: 判断当前手机版本高于API 16，且手机支持ble
     */
    private boolean isBle() {
        if (Build.VERSION.SDK_INT > 16) {
            return ModUtils.isBle(getFinalActivity());
        }
        return false;
    }

    /**
     * @Description: 设置摇一摇提示的显示状态
     */
    private void setShakeState() {
        if (com.elneria.v2.db.OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 1) {
            if (!isBle()) {
                shackLayout.setVisibility(View.GONE);
                shackMobile.setVisibility(View.GONE);
                shackMobileImage.setVisibility(View.GONE);
            } else if (OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(getFinalActivity(), app.
                    getCurrentRole().getRole_id(), true) > 0) {
                shackLayout.setVisibility(View.GONE);
                shackMobile.setVisibility(View.GONE);
                shackMobileImage.setVisibility(View.GONE);
            } else {
                shackLayout.setVisibility(View.VISIBLE);
                shackMobile.setVisibility(View.VISIBLE);
                shackMobileImage.setVisibility(View.VISIBLE);
            }
        }
        if (com.elneria.v2.db.OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 2) {
            Latin_mac_record_entity latin_mac_record_entity = com.elneria.v2.db.OperationDB_Latin_record.
                    selectLatin_mac_record_last(getFinalActivity(), app.getUser_id());
            if (latin_mac_record_entity.getLatin_model() == 8) {
                shackLayout.setVisibility(View.GONE);
                shackMobile.setVisibility(View.GONE);
                shackMobileImage.setVisibility(View.GONE);
            } else {
                shackLayout.setVisibility(View.VISIBLE);
                shackMobile.setVisibility(View.VISIBLE);
                shackMobileImage.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * @Description: 体重数据过期弹出框
     */
    private void setDialogState() {
        if (com.elneria.v2.db.OperationDB_Latin_record.getListState(getFinalActivity(), app.getUser_id()) == 1) {
            Latin_mac_record_entity latin_mac_record_entity = com.elneria.v2.db.OperationDB_Latin_record.
                    selectLatin_mac_record_last(getFinalActivity(), app.getUser_id());
            String deviceName = "S3";
            if (latin_mac_record_entity != null) {
                if (latin_mac_record_entity.getLatin_model() == 8) {

                    if (latin_mac_record_entity.getLatin_name() != null && !latin_mac_record_entity.getLatin_name().equals("")) {
                        deviceName = latin_mac_record_entity.getLatin_name();
                    } else {
                        deviceName = "S3";
                    }

                } else {
                    deviceName = "S3";
                }
            }

            if (SharedPreferenceUtils.getShakeCount(getFinalActivity(), app.getUser_id()) == 2) {
                if (!SharedPreferenceUtils.getShakeDialogState(getFinalActivity(), app.getUser_id())) {
                    final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
                    dialog.createDialog(String.format(getFinalActivity().getString(R.string.measure_dialog_info), deviceName),
                            getFinalActivity().getString(R.string.measure_dialog_button_info),

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    SharedPreferenceUtils.recordShakeDialogState(getFinalActivity(), app.getUser_id(), true);
                }
            } else {
                SharedPreferenceUtils.recordShakeCount(getFinalActivity(),
                        app.getUser_id(),
                        SharedPreferenceUtils.getShakeCount(getFinalActivity(), app.getUser_id()) + 1);
            }
        }
    }



    /**
     * @Description: 计算bodyIndexEntity的位置
     */
    private void caculateBodyIndexEntityPosition(List<Item> tipsListViewDatas, long id) {

        for (int i = 0; i < tipsListViewDatas.size(); i++) {
            if (tipsListViewDatas.get(i) instanceof BodyIndexMergeEntity) {
                BodyIndexMergeEntity bodyIndexMergeEneity = (BodyIndexMergeEntity) tipsListViewDatas.get(i);
                ArrayList<BodyIndexEntity> bodyIndexs = bodyIndexMergeEneity.getBodyIndexs();
                for (int j = 0; j < bodyIndexs.size(); j++) {
                    BodyIndexEntity bodyIndexEntity = bodyIndexs.get(j);
                    if (bodyIndexEntity.getId() == id) {
                        groupPosition = i;
                        childPosition = j;
                        break;
                    }
                }
            } else if (tipsListViewDatas.get(i) instanceof BodyIndexEntity) {
                if (((BodyIndexEntity) tipsListViewDatas.get(i)).getId() == id) {
                    groupPosition = i;
                    childPosition = -1;
                    break;
                }
            }
        }
    }



    @Override
    public void mConnectionListenerSuccess() {
        if(mSHFactory != null && SharedPreferenceUtils.getS_healthAuth(getFinalActivity(),"s_health_weight")==1){
            List<com.elneria.v2.domain.BodyIndexEntity> list = OperationDB_SHealthData.selectSHealthData(getFinalActivity(),app.getUser_id());
            mSHFactory.insertBodyIndexToShealth(list);
        }
    }

}
