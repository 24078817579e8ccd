/*
 * Hosts the app's five-tab main screen. Five fragments (home, trend, weight, community, settings)
 * sit in a fixed-order list that FragmentTabAdapter switches through the RadioGroup, and the
 * adapter's checked-change callback recomputes tab state, theme or server icons, red dots and the
 * center button label. A tap on the center button (weightImg or set_bg_layout, whichever is
 * visible) runs checkState, then goWeight, goWeightOrPermission and goWeightClick, which lead to
 * weighing, check-in, meal-record or post screens depending on role, checkInType and stored device
 * records. Server data arrives in two ways: HttpCallable requests, whose backResponse parses off
 * the UI thread before duUi applies the result, and controller replies delivered to the
 * weak-reference DeviceHandler and SettingHandler. Red-dot state is shared between
 * SharedPreferences, the mShow flags and the dot views, and the Observer update method pushes in
 * changes.
 */
package com.elneria.activity.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.weight.WeightingUtils;
import com.elneria.adapter.FragmentTabAdapter;
import com.elneria.animation.MainTabLatinAnimation;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.controller.SettingsController;
import com.elneria.controller.TmallController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_User;
import com.elneria.fragment.CommunityFragment;
import com.elneria.fragment.HomePageFragment;
import com.elneria.fragment.SettingsFragmentNew;
import com.elneria.fragment.WeightFragment;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.ElneriaAliYunUploadCallBack;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.member.MemberPermissionServer;
import com.elneria.member.bean.MemberPermissionBean;
import com.elneria.model.community.DailyState;
import com.elneria.model.dynamic.BubbleModel;
import com.elneria.model.main.PayOrderModel;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CheckUpdateApp;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import android.bluetooth.BluetoothManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import com.alibaba.fastjson.TypeReference;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.igexin.sdk.PushManager;
import com.elneria.activity.base.GuideActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.fatmodelnew.FatModelNewVersionUpgradeActivity;
import com.elneria.huanxin.DemoHelperNew;
import com.elneria.model.community.CommunityEntity;
import com.elneria.model.community.CommunityListEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.push.PushConstant;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.WebViewUtils;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elneria.activity.fatmodelnew.MeasureGuideVideo;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.dietary_lesson.ui.DietFragment;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ScreenUtils;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.controller.WelcomeController;
import com.elneria.flutter.daily.utils.FlutterSensorUtils;
import com.elneria.model.dynamic.HomePageTabEntity;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.NetWorkUtils;
import org.aspectj.lang.JoinPoint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.SpannableString;
import com.elneria.activity.baby.BabyHeightOrHeadActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.fragment.lose.LoseFatFragment;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.PermissionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.activity.weight.VirtualRoleWeightingActivity;
import com.elneria.db.DBHelper;
import com.elneria.flutter.daily.activity.FlutterIndexActivity;
import com.elneria.fragment.DynamicFragment;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ThirdJump;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.discovery.H5Message;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.fragment.DiscoveryFragment;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.theme.MainTabModel;
import com.elneria.utils.NotifyCreateUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.fragment.SettingsFragment;
import com.elneria.model.main.FilterSaveModel;
import java.util.Observable;
import org.json.JSONArray;
import android.content.DialogInterface;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.checkin.FoodListActivity;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.dynamic.AttentionWechatActivity;
import com.elneria.activity.dynamic.GuideAuthorizationAct;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.activity.baby.BabyWeightModelActivity;
import com.elneria.activity.dynamic.NewVersionUpgradeActivity;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.tmall.TmallRelationActivity;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.model.dynamic.S3DataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.tmall.TmallRelationEntity;
import com.elneria.special.shaped.dynamic.WaveEntity;
import java.util.TimerTask;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements
        View.OnClickListener, Observer, View.OnTouchListener {

    private View main_rl;
    private View maintab_titlelayout;


	/**
	 * 新版主页中间的按钮
	 */
    private LinearLayout weightingLiner;
    private LinearLayout liner_redPoint;


    /**
     * Registered in init for the close-system-dialogs and ADD_ROLE_ACTION broadcasts and
     * unregistered in onDestroy, so init must run once per instance for the two calls to stay
     * paired.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Created on the first tap of the date text in the meal-record layout and reused for later
     * calendar popups.
     */
    PopwindowUtils pop;

    File file;
    /**
     * requestCommunityList names its cache file with the user id followed by this same text, so
     * each user keeps a separate cached list.
     */
    public static final String COMMUNITY_LIST_PATH = "community_list.text";
    private ImageView home_bubble;
    private ImageView discovery_bubble;
    private ImageView setting_bubble;
    private ImageView trend_bubble;
    private ImageView weight_bubble;
    //自定义弹出气泡
    private ImageView[] bubbleImages;
    /**
     * Five slots in tab order (home, trend, weight, community, settings), matching bubbleImages.
     * requestBottomBubble fills them from server types, and decodeBubble shows the image for each
     * slot whose model has isShow set.
     */
    private BubbleModel[] bubbleModels = new BubbleModel[5];
    /**
     * Server-defined tab icon and text per slot, in the same order as radioButtons; a null slot
     * means the tab keeps its theme or local look. decodeRadioGroup fills slots 0, 1, 3 and 4
     * only, so the weight slot stays null.
     */
    private DynamicGroupModel[] dynamicGroupModels = new DynamicGroupModel[5];
    /**
     * Mirrors whether setting_red is shown; showSettingReddot and dissMissSettingReddot keep it in
     * step. The tab listener clears the stored setting red-dot flags only while this is set.
     */
    private boolean mShowSettingRed;
    private boolean mShowDiscoveryRed;
    private View discovery_red;
    private View setting_red;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * differ from the other codes it checks, such as BabyRecordDetails.REQUEST_ADD_WEIGHT and the
     * literal 103.
     */
    private static final int REQUEST_POSTARTICLE = 854;
    private static final int TYPE_BABYADD = 852;
    private static final int REQUEST_CHECKIN = 853;
    private static final int REQUEST_MEASURE_GUIDE = 855;
    /**
     * onActivityResult answers this request code by installing the APK file held by check, the
     * CheckUpdateApp created in init.
     */
    public static final int REQUEST_CODE_UNKNOWN_APP = 100;
    public static final int MESSAGE_WHAT_LOADING_START = 1024;

    private static final String TAG = "MainTabActivity";
    ///////////////////////////////////////////////////////////////////////////
    // fragment 控制器
    ///////////////////////////////////////////////////////////////////////////

    private RadioGroup rgs;
    /**
     * Fixed order: index 0 home, 1 trend, 2 weight, 3 community, 4 settings. Many methods read
     * get(0), get(1), get(3) or get(4) directly, and the adapter index, radioButtons and bubble
     * slots all share this order. Entries may be replaced, but not reordered.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    FragmentTabAdapter tabAdapter;

    /**
     * Zero-based index (0 to 4) last reported by the tab adapter. getCurrentItem differs: it
     * returns the one-based position 1 to 5 of the checked button, or -1.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public static String SHOWTOAST = "showToast";
    /**
     * 主Tab
     */
    public static final int DYNAMIC = 1;
    /**
     * One-based tab positions, the same numbering that setCurrentFragment accepts and
     * getCurrentItem returns; subtract one to get the fragments list index.
     */
    public static final int TREND = 2;
    public static final int WEIGHT = 3;
    public static final int DETECTION = 4;
    public static final int SETTING = 5;


    /**
     * Read only in onPause: when it is true and ThirdJump.instance exists, that instance is marked
     * confirmed.
     */
    public static boolean isHome = false;
    /**
     * Set by the broadcast receiver when the system-dialog reason is the home key. onResume
     * consumes it to resend the current-tab statistic and fetch the skin red point, then resets
     * it.
     */
    public static boolean ISCLICKHOME = false;
    public static final String ISFROMPREPARE = "isfromprepare";

    /**
     * Built in initView in the same order as fragments, so setRadioButtonStyle can find a tab's
     * button by its slot index.
     */
    private RadioButton[] radioButtons;

    //给每个RadioButton按钮添加默认选中状态时图标和未选中状态时的图标
    int[] defaultDrawAble = new int[]{R.drawable.icon_dynamic_nor,//未选中时首页图标
            R.drawable.icon_trend_nor,//未选中时趋势图标
            0,//未选中时权重图标
            R.drawable.icon_discovery_nor,//未选中时社区的图标
            R.drawable.icon_settings_nor,};//未选中时设置页面图标

    /**
     * refreshDefaultDrawable indexes this array and defaultDrawAble with position minus one when
     * the current theme supplies no tab model, giving the local selected and unselected icons.
     */
    int[] defaultSelDrawAble = new int[]{R.drawable.icon_dynamic_sel,//选中时首页图标
            R.drawable.icon_trend_sel,//选中时趋势图标
            0,//选中时权重图标
            R.drawable.icon_discovery_sel,//选中时社区图标
            R.drawable.icon_settings_sel,};//选中时设置页面图标

    /**
     * Becomes true once initTabBg is called with init false. From then on the tab listener ignores
     * dynamicGroupModels and styles tabs from the theme or the local colours instead.
     */
    boolean isChangeTheme = false;
	/**
	 * 下拉动画四个角的图片控件
	 */
	
    private ImageView left_up_img, left_down_img, right_down_img, right_up_img;
    //动画
    private Animation headItemInAnimation, headItemOutAnimation;
    private Animation heightItemInAnimation, heightItemOutAnimation;
    private Animation weightItemInAnimation, weightItemOutAnimation;
    private Animation breakItemInAnimation, breakItemOutAnimation;
    private Animation lunchItemInAnimation, lunchItemOutAnimation;
    private Animation dinnerItemInAnimation, dinnerItemOutAnimation;
    private Animation jiaItemInAnimation, jiaItemOutAnimation;

    /**
     * Touch scale animations shared by the baby and meal item views through onTouch.
     * initBabyLayout and initDailyFoodLayout each assign them, and the one that runs last sets the
     * values in use.
     */
    private Animation itemLargeAnimation, itemSmallAnimation;
    private Animation centerImgRotateAnimation, centerImgRotateOutAnimation;
    /**
     * Fade-out started when the center rotate-out ends. Its end listener hides the add-data
     * layout, so the layout stays visible until this finishes.
     */
    private AlphaAnimation alphaAnimation;
    private AlphaAnimation showAlphaAnimation;

    /**
     * Broadcast action this activity listens for. On receipt, tmallController refreshes its state
     * when the user has a matching device record.
     */
    public static final String ADD_ROLE_ACTION = "add_role_action";

    private RadioButton tab_rb_a, tab_rb_setting, tab_rb_discovery, tab_rb_trend;

    /**
     * Container for the virtual-role and start/buy buttons. initVirtualUi decides its visibility
     * and hideVirtualUi hides it.
     */
    private LinearLayout mainTabBtLayout;//蓝牙按钮
    /**
     * 记录当前页签下标
     */
    private int currentIndex;

    private boolean tab_change_animation = false;
    /**
     * Marks that back was pressed once. A second back within 2000 ms exits the app; otherwise a
     * posted runnable resets the flag.
     */
    private Boolean isExit = false;

    private ViewGroup decorView;

    private FrameLayout dailyPopLayout;
    private TextView dateText;
    private TextView otherDate;
    private TextView tipTextView;
    private LinearLayout dailyJiaLayout;
    private TextView dailyJiaTv;

    private LinearLayout dailyDinnerLayout;
    private TextView dailyDinnerTv;

    private LinearLayout dailyBreakLayout;
    private TextView dailyBreakTv;

    private LinearLayout dailyLunchLayout;
    private TextView dailyLunchTv;

    private TextView dailyTextView;

    private ImageView weightImg;
    /**
     * Icon bounds of a 30 dp square, converted to pixels, used when server-styled tab images are
     * drawn onto the RadioButtons.
     */
    Rect imgRect;
    private LinearLayout babyAddHeight;
    private LinearLayout babyAddWeight;
    private LinearLayout babyAddHeadCircumference;
    /**
     * Its length of five drives the loops over the RadioGroup children in initView and in the tab
     * listener, so the group must hold at least five buttons in fragments order.
     */
    private int[] mTextArray = {R.string.maintab_dynamic, R.string.maintab_trend,
            R.string.maintab_weight, R.string.maintab_discovery, R.string.maintab_settings};
    private RelativeLayout set_animation_layout;
    private LinearLayout set_bg_layout;
    private ImageView dailyCenterImg, babyCenterImg;
    private RelativeLayout dailyAddDataLayout;
    private RelativeLayout babyAddDataLayout;
    private RelativeLayout babyRecordGuide;

    private ImageView babyRecordImg;

    /**
     * Set to 1 when the home tab shows the check-in or record label, and to 0 when the community
     * tab shows the post label. latin_animation_start reads it to decide whether to show the
     * fat-burn guide.
     */
    private int functionType;

    /**
     * Null when the device has no Bluetooth adapter; each use checks for null before calling
     * isEnabled or enable.
     */
    private BluetoothAdapter mBtAdapter;
    private LocationManager lm;
    private boolean BLUETOOTH_IS_ENABLE_BEFORE = true;
    private DeviceController deviceController;
    private SettingsController settingsController;
    private TmallController tmallController;
    /**
     * Holds a WelcomeController typed as the base class. handlerDeviceToBleAndUi and
     * getUpgradeMsgAndUpdateNotify cast it back to reach its device-list and version calls.
     */
    private BaseController controller;
    /**
     * deviceHandler receives replies from deviceController. handler, the SettingHandler, is given
     * to the other controllers and to the DeviceController built in refreshFirVersion.
     */
    private DeviceHandler deviceHandler;
    private SettingHandler handler;

    /**
     * 基础业务对象和基础对接对象
     */
    private ElneriaApplication app;
    private CheckUpdateApp check;

    private DialogFactory dialog;
    private DialogFactory dialogFactory;
    /**
     * Screen y coordinate of set_bg_layout, taken from the first layout pass that yields a
     * non-zero value and kept through later layouts. It is passed to GuideActivity so guides can
     * place themselves relative to the center button.
     */
    private int weightHeight;

    /**
     * campId, checkInType and punchCard are set from outside through the setters below. goWeight,
     * latin_animation_start, disposeLatinBtn and refreshBottomButton read them to decide what the
     * center button does and says.
     */
    private int campId;
    private int checkInType;
    private boolean punchCard;
    /**
     * setIsNewRegister compares the stored upgrade version code against the literal 57, which
     * equals this constant.
     */
    public static final int V3_1_VERSION_CODE = 57;

    /**
     * True when there is no current theme or it is the default theme; in that case tab text uses
     * the local colour resources instead of theme colours.
     */
    boolean isLocaleStyle;
    private long timestamp;
    /**
     * Open id read from preferences in isFromQQ. It is sent with update_user_message and, on
     * success, saved on the current user by httpHandler.
     */
    private String qq_open_id = "";
    private String URL = "";
    public boolean isToLoseFat = false;
    /**
     * Written by requestPayList's backResponse on the worker thread and read by duUi, the pay
     * dialog and PayRefreshEvent handling. Its reminder list shrinks as reminders are closed or
     * paid.
     */
    private PayOrderModel payOrderModel;
    /**
     * The reminder the open pay dialog shows. A PayRefreshEvent with type -1 removes it from
     * payOrderModel before the next reminder is shown.
     */
    private PayOrderModel.RemindDOListBean remindDOListBean;


    /**
     * Per-meal record state for the date shown in the meal-record layout. It is set before the
     * layout becomes visible and whenever the calendar picks a day, and onClick treats a
     * non-negative state as an existing record id.
     */
    DailyState _dailyState;


    /**
     * Date in yyyyMMdd form sent to the Flutter record page. It is reset to today each time the
     * meal layout is shown and changed by the calendar.
     */
    String currentDate;
    private RadioButton weightRadioButton;

    // 上传成功后删除本地蓝牙日志
    private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {
        // After the upload that onDestroy starts succeeds, the same local log file is deleted, so
        // later sessions append to a fresh file. On failure the file stays and is uploaded again
        // at a later destroy.
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result, String s, String s1) {
            String path = ElneriaFileUtils.getSDPath() + "/elneria/bluetooth/";
            File file = new File(path + "bluetooth_log.txt");
            if (file.exists()) {
                file.delete();
            }
        }

        @Override
        public void onFailured(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String s) {
        }
    };

    /**
     * Handles the responses to the update_user_message requests sent from isFromQQ.
     */
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject object) {
            // Only failures whose response method is update_user_message show the bind-failed
            // toast; failures of other methods are only logged.
            ElneriaLog.i("http", "失败了:" + object);
            if (new ResponseEntity(object).getMethod().equals("update_user_message")) {
                ElneriaToast.showToast(MainTabActivity.this, getString(R.string.bund_fail));
            }
        }

        @Override
        public void onFailure(Throwable e, String s) {
            // A failure with a plain-text body cannot be matched to a method, so this toast
            // appears for any such failure.
            ElneriaToast.showToast(MainTabActivity.this, getString(R.string.bund_fail));
        }

        @Override
        public void onSuccess(int statusCode, JSONObject object) {
            ResponseEntity response = new ResponseEntity(object);
            ElneriaLog.i("http", "成功了:" + response.toString());
            // On a successful bind the open id is stored in memory and in the user table. The
            // nickname saved under the open id is then copied to the key of the current user id.
            if (response.getMethod().equals("update_user_message")) {
                app.getCurrentUser().setQQ_id(qq_open_id);
                OperationDB_User.updateUserThirdPartID(MainTabActivity.this, "qq_id",
                        "" + app.getCurrentUser().getUser_id(), qq_open_id);
                SharedPreferenceUtils.saveThirdPartqqName(MainTabActivity.this,
                        "" + app.getCurrentUser().getUser_id(),
                        SharedPreferenceUtils.getThirdPartqqNmae(MainTabActivity.this, "" + qq_open_id));
            }
        }
    };

    public static final int REQUEST_ENABLE_BT = 3;
    private boolean isfromprepare;
    /**
     * Created by startLoop on the first unread-count event and cancelled in onDestroy. update
     * calls startLoop only while this is null, so only one polling timer runs.
     */
    private Timer timer;
    /**
     * Drives the center button's corner-image animation. It is built in initLatinAnimateViews,
     * which must run before latin_animation_start or latin_animation_revert.
     */
    private MainTabLatinAnimation mainTabLatinAnimation;

    /**
     * Called once from onCreate after setContentView, and the order of its steps matters. The
     * handlers exist before initController passes them to controllers, app is set before anything
     * reads it, and the fragment list is filled before initView builds FragmentTabAdapter from it.
     */
    public void init() {
        ElneriaLog.i("用户数据", "init ");
        // Push registration is chosen per device before the rest of the setup; see
        // initPushByPlatform.
        initPushByPlatform();
        if (getIntent() != null) {
            isToLoseFat = getIntent().getBooleanExtra("isToLoseFat", false);
        }

        // Kept in a field because onActivityResult later installs the downloaded file through it
        // when REQUEST_CODE_UNKNOWN_APP returns.
        check = new CheckUpdateApp(this, false);
        check.checkVerson();
        ElneriaApplication.isCloseApp = true;
        // Both handlers hold only a weak reference to this activity, so a pending controller reply
        // does not keep a destroyed activity alive. They must exist before initController hands
        // them out.
        deviceHandler = new DeviceHandler(this);
        handler = new SettingHandler(this);
        app = AppUtil.getApp(this);

        app.addActivity(this);
        initController();
        app.registerSuperProperties();

        // Requests that need no reply handling here: first weigh time, message red dots for the
        // tab bar, and device update info, each keyed by the user id.
        AsyncMessageUtils.getFisrtWeightTime(app);
        AsyncMessageUtils.getMsgAndNotifyTabRed(this, app.getUser_id(), null);
        AsyncMessageUtils.getDeviceUpdateInfo(getApplicationContext(), app.getUser_id());

        // When true, initView sends the user straight to weighing or to the measure guide video.
        isfromprepare = getIntent().getBooleanExtra(ISFROMPREPARE, false);

        // The home fragment is also stored on the application, so other code reaches it through
        // app.getHomePageFragment(); it must stay at index 0.
        app.setHomePageFragment(new HomePageFragment());
        fragments.add(app.getHomePageFragment());//首页
        fragments.add(new TrendAnalyseFragment_New());//分析
        fragments.add(new WeightFragment());//权重
        fragments.add(new CommunityFragment());//广场
        fragments.add(new SettingsFragmentNew());//设置

        // initView needs the fragment list and app, initEvents needs the views that initView
        // finds, and initData's responses style radioButtons and bubbleImages, which initView
        // creates.
        initBle();
        initView();
        initEvents();
        initData();
        initBus();

        //监听系统广播
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        iFilter.addAction(ADD_ROLE_ACTION);
        mReceiver = new BroadcastReceiver() {
            final static String SYSTEM_REASON = "reason";
            final static String SYSTEM_HOME_KEY = "homekey";
            final static String SYSTEM_RECENT_APPS = "recentapps";

            @Override
            public void onReceive(Context context, Intent intent) {
                // The close-system-dialogs broadcast carries a reason extra. Any intent with a
                // reason is therefore handled as a system-dialog event and does not reach the
                // ADD_ROLE_ACTION check.
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // home key处理点
                        ISCLICKHOME = true;
                        ElneriaLog.i("elneria44", "home");
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // long press home key or activity switch
                    }
                } else if (ADD_ROLE_ACTION.equals(intent.getAction())) {
                    //用户推送智能设备
                    ElneriaLog.i("devtag", "add_role_action");
                    // The device check uses the second user id form with a fixed type argument,
                    // and the controller call is skipped when the controller has not been created.
                    if (OperationDB_Latin_record.existTmallDevice(MainTabActivity.this, app.getUserId_2(), 300) && tmallController != null) {
                        tmallController.tmallState(app.getUserId_2());
                    }
                }
            }
        };
        // Registered here and unregistered in onDestroy, together with the NotifyUtils
        // registration on the next line that delivers update events.
        this.registerReceiver(mReceiver, iFilter);
        NotifyUtils.getDefault().register(this);
        if (app != null) new AsyncMessageUtils(this, loadingDialog).uploadActive_log(this, app.getUser_id());
        // Shows a bind or change dialog when the app was entered through that login path; see
        // isFromQQ.
        isFromQQ();

        StatisticsManager.statistics((ElneriaApplication) (ElneriaApplication) getApplicationContext(), 20100,
                20101, 1, "");

        // Checks the stored upgrade info on a worker thread. handlerNotify then applies the launch
        // intent's extras the same way onNewIntent does for later intents.
        getUpgradeMsgAndUpdateNotify(this, app.getUser_id());
        handlerNotify(getIntent());

        PkThirdPartInitUtils.initChatClient(this);
        // Runs 200 ms later on the SettingHandler's thread. The camp code, laboratory mark and
        // version checks run only for the main role; the detection entry, app upgrade and
        // algorithm type requests run for any role.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                    settingsController.getCampExperienceCode(app, app.getUserId_2(), app.getCurrentRole().getRole_id());//check是否把营期码输入到页面里
                    settingsController.getLaboratoryUpdateMark();//检测实验室新功能标识
                    settingsController.getNewVersion();//调用api检查更新
                }
                settingsController.detectionEntry(app.getUserId_2());
                getAppUpgradeMessage();
                getUserExpand();
            }
        }, 200);

        NoLatinTips.statistics(220001);

        // Only baby roles need the baby weight model.
        if (app.getCurrentRole().isBaby()) {
            settingsController.getBabyWeightModel(app.getCurrentRole().getRole_id());
        }
        settingsController.getAbTest(this, app.getUserId_2());

        // Refreshes this user's cached community list; see requestCommunityList.
        requestCommunityList();

        // Sets the data upgrade flag and resets app.clickFragment to 0, the home tab. goWeight
        // reads clickFragment to decide whether the center button checks in.
        SharedPreferenceUtils.putValue(this, "app_upgrade","data_upgrade_4.0",true);
        app.clickFragment = 0;
        SuperPropertiesUtils.staticsClickTab(1, "ClickTabHomePage");
        // When launched to open the balance payment page, pay reminders are not loaded, so the
        // reminder dialog does not cover the page that handlerNotify opens.
        boolean openBalancePayment = getIntent().getBooleanExtra("openBalancePayment", false);
        if(!openBalancePayment){
            requestPayList();
        }
        // Uploads locally stored balance ability measurements for the main role; see
        // uploadBalanceAbilityData.
        uploadBalanceAbilityData();
    }

    /**
     * Receives deviceController replies through a weak reference and does nothing once the
     * activity is gone. Every message first dismisses the loading dialog. A loaded device list
     * refreshes the center button and then opens weighing; a failed load shows the failure dialog.
     */
    @SuppressLint("HandlerLeak")
    public static class DeviceHandler extends Handler {
        WeakReference<MainTabActivity> ref;

        DeviceHandler(MainTabActivity ref) {
            this.ref = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null || ref.get() == null) {
                return;
            }
            ref.get().dissMissLoading();
            switch (msg.what) {
                case DeviceController.REQUEST_GET_DEVICE_LIST_SUCCEED:
                    ref.get().refreshBottomIconAndBle();
                    //跳入称重页面
                    WeightingUtils.goToWeighting(ref.get());
                    break;
                case DeviceController.REQUEST_GET_DEVICE_LIST_FAILED:
                    ref.get().showGetDeviceListFailedDialog();
                    break;
            }
        }
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public int getCampId() {
        return campId;
    }

    public void setCheckInType(int type) {
        this.checkInType = type;
    }
    public int getCheckInType() {
        return checkInType;
    }

    public boolean isPunchCard() {
        return punchCard;
    }

    public void setPunchCard(boolean punchCard) {
        this.punchCard = punchCard;
    }

    /**
     * Asks the home fragment to reload its tab list; nothing happens if index 0 holds another
     * fragment.
     */
    public void refreshHomeFragment() {
        Fragment fragment = fragments.get(0);
        if (fragment instanceof HomePageFragment && fragment != null) {
            ((HomePageFragment) fragment).requestHomePageTabList();
        }
    }

    /**
     * Checks the home tab (position 1 in setCurrentFragment numbering), then tells
     * HomePageFragment which child to show. Types other than daily and daily_refresh do nothing.
     */
    public void selectFragment(String type) {
        Fragment fragment = null;
        switch (type) {
            case "daily":
                fragment = fragments.get(0);
                if (fragment instanceof HomePageFragment && fragment != null) {
                    setCurrentFragment(1);
                    ((HomePageFragment) fragment).selectFragment("daily");
                }
                break;
            case "daily_refresh":
                fragment = fragments.get(0);
                if (fragment instanceof HomePageFragment && fragment != null) {
                    setCurrentFragment(1);
                    ((HomePageFragment) fragment).selectFragment("daily_refresh");
                }
                break;
        }
    }


    /**
     * Switches to the home tab and opens the H5 child at the given position; onSelectHomePage
     * calls it.
     */
    public void selectHomeFragment(int position) {
        Fragment fragment = fragments.get(0);
        if (fragment instanceof HomePageFragment && fragment != null) {
            setCurrentFragment(1);
            ((HomePageFragment) fragment).selectFragment("H5", position);
        }
    }

    /**
     * Fetches member permissions and relabels the center button, but only when checkInType is 2.
     * With any of permissions 1 to 4 the button shows the record label, otherwise the weight
     * label.
     */
    public void refreshBottomButton() {
        RequestEntity entity = new RequestEntity("/userPermissions");
        entity.setHttpType("getMember");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<MemberPermissionBean>() {
            @Override
            public MemberPermissionBean backResponse(ResponseEntity response) throws JSONException {
                // Runs off the UI thread. A missing resp yields null, which duUi ignores.
                return response.getResp() != null ? JSON.parseObject(response.getResp().toString(), MemberPermissionBean.class) : null;
            }

            @Override
            public void onError(ElneriaError e) {
                ElneriaLog.d(TAG, e.getException().getMessage());
            }

            @Override
            public void duUi(MemberPermissionBean memberPermissionBean) {
                if (memberPermissionBean != null && checkInType == 2) {
                    if (MemberPermissionServer.hasPermission(new int[]{1, 2, 3, 4}, memberPermissionBean)) {
                        weightRadioButton.setText(R.string.main_tab_record);
                    } else {
                        weightRadioButton.setText(R.string.maintab_weight);
                    }
                }
            }
        });
    }

    /**
     * setContentView must come before init, because init and the methods it calls find views and
     * build the tab adapter on that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ElneriaLog.i("ABC", "onCreate");
        super.onCreate(savedInstanceState);
        getAssets();
        setContentView(R.layout.win_maintab);
        init();
    }



	/**
	 * 初始化Bus
	 */
	private void initBus() {
		// Paired with the unregister in onDestroy. This registration delivers H5Message events to
		// onSelectHomePage on the main thread.
		EventBus.getDefault().register(this);
	}


	/**
	 * A result of 0 from isHuaweiMobileServicesAvailable means the service is available. In that
	 * case a token request goes to the app's own push service; otherwise the PushManager SDK is
	 * initialised instead.
	 */
	private void initPushByPlatform() {
		ElneriaLog.i(PushConstant.PUSH_TAG,"华为移动服务状态值"+HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this));
		if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this)== 0) {
			ElneriaLog.i(PushConstant.PUSH_TAG,"华为移动服务状态值"+"为"+HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this)+"可用");
			Intent intent=new Intent("com.elneria.push.action.GET_PUSHTOKEN");
			// Limits the service intent to this app's own package, so only its own push service
			// receives the token task.
			intent.setPackage(getPackageName());
			Bundle bundle=new Bundle();
			bundle.putString("taskName","getHuaWeiPushToken");
			intent.putExtras(bundle);
			startService(intent);
		}else{
			PushManager.getInstance().initialize(this);
		}
	}

	/**
	 * 拉取社区列表
	 */
	private void requestCommunityList() {
		// Parses each element of the response array into CommunityEntity and caches the list in a
		// file named by the user id plus community_list.text. Nothing is written without a current
		// user, and errors are ignored, so the previous cache stays.
		RequestEntity requestEntity=new RequestEntity("program/listMainProgram", null);
		requestEntity.setHttpType("getCommunity");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<CommunityListEntity>() {
			@Override public CommunityListEntity backResponse(ResponseEntity responseEntity)throws JSONException {
				CommunityListEntity communityListEntity=new CommunityListEntity();
				ArrayList<CommunityEntity> communityEntities=new ArrayList<>();
				for (int i=0;i<responseEntity.getResps().length();i++){
					communityEntities.add(JSON.parseObject(responseEntity.getResps().getJSONObject(i).toString(),new TypeReference<CommunityEntity>() {}));
				}
				communityListEntity.setList(communityEntities);
				return communityListEntity;
			}

			@Override public void duUi(CommunityListEntity communityListEntity) {
				if(communityListEntity!=null&&app.getCurrentUser()!=null){
					ModUtils.writeBufferObjectStoredInFiel(MainTabActivity.this,app.getCurrentUser().getUser_id()+"community_list.text",communityListEntity);
				}
			}

			@Override public void onError(ElneriaError elneriaError) {
			}
		});
	}

	/**
	 * Missing or null fields fall back to false and empty strings, so only an explicit needUpgrade
	 * of true opens FatModelNewVersionUpgradeActivity with the text and url.
	 */
	private void getAppUpgradeMessage(){
		RequestEntity requestEntity=new RequestEntity("appUpgrade/getAppUpgrade", null);
		requestEntity.addParam("os","android");
		requestEntity.addParam("version", PhoneUitl.getApkVersion(this));
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<JSONObject>() {
			@Override public JSONObject backResponse(ResponseEntity responseEntity)throws JSONException {
				return responseEntity.getResp();
			}

			@Override public void onError(ElneriaError elneriaError) {
				ElneriaLog.i("lipeng", elneriaError.getException().getMessage());
			}

			@Override public void duUi(JSONObject jsonObject) {
				ElneriaLog.i("lipeng", jsonObject.toString());
				try {
					boolean needUpgrade = false;
					String uprgradeText = "";
					String url = "";
					if (jsonObject.has("needUpgrade") && !jsonObject.isNull("needUpgrade")) {
						needUpgrade = jsonObject.getBoolean("needUpgrade");
					}
					if (jsonObject.has("upgradeText") && !jsonObject.isNull("upgradeText")) {
						uprgradeText = jsonObject.getString("upgradeText");
					}
					if (jsonObject.has("url") && !jsonObject.isNull("url")) {
						url = jsonObject.getString("url");
					}
					if(needUpgrade){
						Intent intent = new Intent();
						intent.setClass(MainTabActivity.this, FatModelNewVersionUpgradeActivity.class);
						intent.putExtra("upgradeText", uprgradeText);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 拉取算法
	 */
	private void getUserExpand(){
		// A per-user preference flag guards this request. The flag is set only after the algorithm
		// type is stored on the user, so a failed reply leaves it false and the request repeats on
		// a later start.
		if(!(Boolean)SharedPreferenceUtils.getValue(this,"userexpand","userexpandalgorithmtype"+app.getUser_id(),Boolean.class)) {
			RequestEntity requestEntity = new RequestEntity("user/expand", null);
			requestEntity.addParam("userId", app.getUser_id());
			requestEntity.setHttpType("get");
			PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<JSONObject>() {
				@Override public JSONObject backResponse(ResponseEntity responseEntity) throws JSONException {
					return responseEntity.getResp();
				}

				@Override public void onError(ElneriaError elneriaError) {
					ElneriaLog.i("lipeng", elneriaError.getException().getMessage());
				}

				@Override public void duUi(JSONObject jsonObject) {
					ElneriaLog.i("lipeng", jsonObject.toString());
					int algorithmType = 0;
					try {
						// When the field is absent or null, the stored algorithm type is 0.
						if (jsonObject.has("fatAlgorithmType") && !jsonObject.isNull("fatAlgorithmType")) {
							algorithmType = jsonObject.getInt("fatAlgorithmType");
						}
						if(app!=null) {
							UserEntity userEntity = app.getCurrentUser();
							if(userEntity!=null) {
								userEntity.setFatAlgorithmType(algorithmType);
								OperationDB_User.updateUserFatAlgorithmType(app, userEntity);
								SharedPreferenceUtils.putValue(MainTabActivity.this,"userexpand","userexpandalgorithmtype"+app.getUser_id(),Boolean.valueOf(true));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	/**
	 * 加载支付订单
	 */
	private void requestPayList() {
		// backResponse also assigns the payOrderModel field, and duUi checks that field before
		// showing the first reminder; an empty reminder list shows no dialog.
		RequestEntity requestEntity=new RequestEntity("payPush/loadPayRemind", null);
		requestEntity.setHttpType("getFatBurningCamp");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<PayOrderModel>() {
			@Override public PayOrderModel backResponse(ResponseEntity responseEntity)throws JSONException {
				payOrderModel=new PayOrderModel();
				List<PayOrderModel.RemindDOListBean> remindDOListBeans=new ArrayList<>();
				// remindDOList must be present in the response; getJSONArray throws JSONException
				// when it is absent, and the request then ends in onError.
				for (int i=0;i<responseEntity.getResp().getJSONArray("remindDOList").length();i++){
					PayOrderModel.RemindDOListBean remindDOListBean=JSON.parseObject(
							responseEntity.getResp().getJSONArray("remindDOList").getJSONObject(i).toString(),
							new TypeReference<PayOrderModel.RemindDOListBean>() {});
					remindDOListBeans.add(remindDOListBean);
				}
				payOrderModel.setRemindDOList(remindDOListBeans);
				return payOrderModel;
			}

			@Override public void duUi(PayOrderModel payOrderModel) {
				if(MainTabActivity.this.payOrderModel!=null&&MainTabActivity.this.payOrderModel.getRemindDOList().size()>0){
					disposePayOrderDialog(payOrderModel.getRemindDOList().get(0));
				}
			}

			@Override public void onError(ElneriaError elneriaError) {
			}
		});
	}

	/**
	 * 显示支付订单提醒弹窗
	 */
	public void disposePayOrderDialog(final PayOrderModel.RemindDOListBean remindDOListBean) {
		// Shows one reminder at a time from the shared list. The close button removes the shown
		// reminder when the clicked view's tag is a reminder bean, then opens the new first entry.
		// With reminders A and B, closing A removes it and B appears; closing B empties the list
		// and no dialog follows.
		this.remindDOListBean=remindDOListBean;
		dialogFactory= new DialogFactory(this,R.style.bottom_dialog);
		dialogFactory.createPayOrderDialog(R.layout.pay_order_dialog_layout, payOrderModel.getRemindDOList().size(), remindDOListBean,
				new View.OnClickListener() {
					@Override public void onClick(View view) {
						dialogFactory.dismiss();
						if(view.getTag() instanceof PayOrderModel.RemindDOListBean){
							payOrderModel.getRemindDOList().remove(remindDOListBean);
						}
						if(payOrderModel.getRemindDOList().size()>0){
							disposePayOrderDialog(payOrderModel.getRemindDOList().get(0));
						}
					}
				}, new View.OnClickListener() {
					@Override public void onClick(View view) {
						// The pay button opens the reminder's URL, built with the current time in
						// seconds, and leaves the dialog open; an empty URL does nothing.
						if(!TextUtils.isEmpty(remindDOListBean.getGoTOUrl())) {
							Intent intent = new Intent();
							intent.setClass(MainTabActivity.this, DiscoveryWebView.class);
							intent.putExtra("url", WebViewUtils.createUrl(AppUtil.getApp(MainTabActivity.this), remindDOListBean.getGoTOUrl(), System.currentTimeMillis() / 1000));
							startActivity(intent);
						}
					}
				});
		dialogFactory.show();
	}



	private void initBle() {
		// BluetoothManager exists from API 18; older versions use the static default adapter.
		// Either path gives null on hardware without Bluetooth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// Failures while starting the chat helper are caught and logged, so the activity still
		// starts.
		try{
			DemoHelperNew.getInstance().init(this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 初始化界面之间切换的动画效果的下拉展示视图
	 */
	private void initLatinAnimateViews(){
		// Must run after initView assigns weightRadioButton, because that button is passed to
		// MainTabLatinAnimation.
		left_up_img = (ImageView) findViewById(R.id.left_up_img);
		right_up_img = (ImageView) findViewById(R.id.right_up_img);
		left_down_img = (ImageView) findViewById(R.id.left_down_img);
		right_down_img = (ImageView) findViewById(R.id.right_down_img);
		set_animation_layout = (RelativeLayout) findViewById(R.id.set_animation_layout);
		set_bg_layout = (LinearLayout) findViewById(R.id.set_bg_layout);
		weightingLiner=(LinearLayout)findViewById(R.id.weightingLiner);
		set_bg_layout.setOnClickListener(this);
		mainTabLatinAnimation=new MainTabLatinAnimation(this, set_bg_layout, set_animation_layout, left_up_img, right_up_img, left_down_img,right_down_img,weightRadioButton);
		// The listener stays registered, but weightHeight is written only while it is 0, so the
		// first non-zero position is kept. A layout still at y 0 leaves it unset until a later
		// pass.
		set_bg_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				int location[] = new int[2];
				set_bg_layout.getLocationOnScreen(location);
				if (weightHeight == 0)
					weightHeight = location[1];
				ElneriaLog.i("yangzhinanceshi", "weightHeight=" + weightHeight);
			}
		});
	}

	/**
	 * type 1 is the check-in or record mode; any other value is the post mode. With type 1, a
	 * checkInType other than 2 or 3 shows the check-in label; 2 shows the record label with daily
	 * permission and the weight label without it; 3 shows the record label. For 2 and 3 the
	 * meal-record layout is inflated first.
	 */
	public void latin_animation_start(int type) {
		functionType=type;
		mainTabLatinAnimation.startAnimation(false);
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		// Under the new-year theme the main role's center image becomes the theme's baby weight
		// image while the animation is open; latin_animation_revert restores the normal image.
		if (themeModel != null && themeModel.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID) {
			if(app.getRole_id() == app.getMainRoleId()){
				weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(),
						themeModel.getWeightTab().getBabyWeightUrl())));
			}
		}
		if(type==1){
			if(!(checkInType==2||checkInType==3)) {
				weightRadioButton.setText(R.string.check_in);
			}else{
				initDailyFoodLayout();
				if(checkInType==2){
					if(isDailyPermission()) {
						weightRadioButton.setText(R.string.main_tab_record);
					}else{
						weightRadioButton.setText(R.string.maintab_weight);
					}
				}else{
					weightRadioButton.setText(R.string.main_tab_record);
				}
			}
		}else{
			weightRadioButton.setText(R.string.post_article);
		}
		//押住中间按钮触发引导
		GuideActivity.startReleaseButton(MainTabActivity.this, set_bg_layout.getVisibility()==View.VISIBLE?set_bg_layout:weightImg);
        // The fat-burn guide appears only in check-in mode, and only when checkInType is neither 2
        // nor 3. It is anchored to whichever center view is visible.
        if (functionType == 1) {
            if (!(checkInType == 2 || checkInType == 3)) {
                //测体重触发引导
                GuideActivity.startFatBurnGuide(MainTabActivity.this, set_bg_layout.getVisibility()==View.VISIBLE?set_bg_layout:weightImg, weightHeight);
            }
        }
	}

	/**
	 * Closes the center animation and restores the weight label. Under the new-year theme the main
	 * role also gets the theme's normal tab image back.
	 */
	public void latin_animation_revert() {
		mainTabLatinAnimation.startAnimation(true);
		weightRadioButton.setText(R.string.maintab_weight);
		ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
		if (themeModel != null && themeModel.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID) {
			if(app.getRole_id() == app.getMainRoleId()){
				weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(themeModel.getZipPath(),
						themeModel.getWeightTab().getTabNormalUrl())));
			}
		}
	}
	/**
	 * Finds the tab views, builds FragmentTabAdapter and its checked-change listener, then handles
	 * the device list and the startup theme. radioButtons and bubbleImages are built in fragments
	 * order, so slot indexes agree everywhere.
	 */
	private void initView() {
		main_rl = findViewById(R.id.main_rl);
		weightImg = (ImageView) findViewById(R.id.weight_img);

		tab_rb_a = (RadioButton) findViewById(R.id.tab_rb_a);
		tab_rb_trend = (RadioButton) findViewById(R.id.tab_rb_b);
		tab_rb_discovery = (RadioButton) findViewById(R.id.tab_rb_d);
		tab_rb_setting = (RadioButton) findViewById(R.id.tab_rb_e);
		weightRadioButton = (RadioButton) findViewById(R.id.tab_rb_c);
		radioButtons = new RadioButton[]{tab_rb_a, tab_rb_trend, weightRadioButton, tab_rb_discovery, tab_rb_setting};
		liner_redPoint = (LinearLayout) findViewById(R.id.liner_redPoint);
        discovery_red=(View) findViewById(R.id.discovery_red);
        setting_red=(View) findViewById(R.id.setting_red);
		mainTabBtLayout=(LinearLayout) findViewById(R.id.mainTabBtLayout);
		setting_bubble=(ImageView) findViewById(R.id.setting_bubble);
		discovery_bubble=(ImageView) findViewById(R.id.discovery_bubble);
		trend_bubble=(ImageView) findViewById(R.id.trend_bubble);
		home_bubble=(ImageView) findViewById(R.id.home_bubble);
		weight_bubble=(ImageView) findViewById(R.id.weight_bubble);
		bubbleImages=new ImageView[]{home_bubble,trend_bubble,weight_bubble,discovery_bubble,setting_bubble};
		imgRect = new Rect(0,0,ScreenUtils.dip2px(this,30),ScreenUtils.dip2px(this,30));;
		RoleEntity current=app.getCurrentRole();
		RoleEntity main = app.getMainRole();

		initLatinAnimateViews();

		// The baby add-data layout is a ViewStub, inflated only for a baby role.
		if (current != null) {
			if(current.isBaby()){
				initBabyLayout();
			}
		}
		// At start, the discovery dot shows only when both stored flags are true.
		Boolean red_tab_discover = (Boolean)SharedPreferenceUtils.getValue(MainTabActivity.this,"user-Info","red_tab_discover", Boolean.class);
		Boolean red_discover=(Boolean)SharedPreferenceUtils.getValue(MainTabActivity.this,"user-Info","red_discover", Boolean.class);
		if(red_tab_discover && red_discover) {
			showDiscoveryReddot();

		}

		//只有切换角色到主角色后，才需要增加发现和设置页面的红点
		if (current != null && main != null) {
			if (current.getRole_id() == main.getRole_id()) {
				Boolean show_disconver_msg_tips = (Boolean) SharedPreferenceUtils.getValue(MainTabActivity.this, "user-Info", "red_tab_discover", Boolean.class);
				Boolean show_friends_msg_tips = (Boolean) SharedPreferenceUtils.getValue(MainTabActivity.this, "user-Info", "red_friend", Boolean.class);
				if (show_disconver_msg_tips && show_friends_msg_tips) {
					showDiscoveryReddot();
				}

				Boolean show_setting_msg_tips = (Boolean) SharedPreferenceUtils.getValue(MainTabActivity.this, "user-red_point_new", "red_tab_setting", Boolean.class);
				if (show_setting_msg_tips) {
					showSettingReddot();
				}
			}
		}

		// Coming from the prepare screen, a role with stored body index rows (queried with
		// argument 1) goes straight to WeightingActivity. Any other role goes to
		// MeasureGuideVideo, and onActivityResult continues from there under
		// REQUEST_MEASURE_GUIDE.
		if(isfromprepare){
			int size = OperationDB_BodyIndex.queryList(this, app.getCurrentRole().getRole_id(),1).size();
			if(size>0){
				boolean hasLiteDevice = OperationDB_Latin_record.isHasDeviceByAttendMode(this, DeviceTools.ATTENTION_MODEL_MINI_LITE,
						AppUtil.getApp(this).getUser_id());
				boolean haslaptop = OperationDB_Latin_record.isHasNotS3Lite(this, DeviceTools.ATTENTION_MODEL_MINI_LITE,
						AppUtil.getApp(this).getUser_id());
				boolean isOnlyLaptop = false;
				// jumpType is 1 only when the user has an ATTENTION_MODEL_MINI_LITE device and
				// isHasNotS3Lite is false. For example, hasLiteDevice true with haslaptop false
				// gives 1; any other pair gives 0.
				if(hasLiteDevice && !haslaptop) {
					isOnlyLaptop = true;
				}
				Intent intent = new Intent(this, WeightingActivity.class);
				intent.putExtra("jumpType",isOnlyLaptop?1:0);
				intent.putExtra("isfromprepare", true);
				startActivity(intent);
				overridePendingTransition(-1, -1);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, MeasureGuideVideo.class);

				startActivityForResult(intent, REQUEST_MEASURE_GUIDE/*requestCode*/);
			}
		}

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		// The adapter receives the already filled fragments list, the container id and the group.
		// It switches fragments when a button is checked and then calls the listener below.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.realtabcontent, rgs);

		// Initial colours before any check event: child 0, the home tab, uses the selected colour.
		for(int i = 0;i<mTextArray.length;i++){
			RadioButton radioButton = (RadioButton) rgs.getChildAt(i);
			if(i==0){
				radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
			}else{
				radioButton.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
			}
		}

		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			// index runs 0 to 4 in fragments order. The listener records it as currentIndex and
			// app.clickFragment, logs statistics, restyles every tab, updates the center button,
			// clears dots for the opened tab and sets the status bar.
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				currentIndex = index;
				tabStatics(index);
				System.out.println("Extra---- " + index + " checked!!! ");
				ElneriaLog.i("test", "index" + index);
				callbackDynFragment(index);
				app.clickFragment = index;

				disposeTabStatistics(index);
				/**动态处理上下标栏*/
				ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
				isLocaleStyle = (currentTheme ==null || currentTheme.getThemeId() ==
						ThemeModel.DEFAULT_THEME_ID );
				boolean isNewYearTheme = (currentTheme !=null && currentTheme.getThemeId() ==
						ThemeModel.NEW_YEAR_THEME_ID );
				// Non-default themes repaint the tab bar from the theme zip's tab background image
				// each time a tab is chosen.
				if(!isLocaleStyle){
					String currentThemePath = currentTheme.getZipPath();
					String path = ModUtils.getZipFilePath(currentThemePath,
							currentTheme.getTabBgUrl());
					rgs.setBackground(new BitmapDrawable(getResources() ,BitmapFactory.decodeFile(path)));
				}

				for (int i = 0; i < mTextArray.length; i++) {
					RadioButton tabItem = (RadioButton) radioGroup.getChildAt(i);
					if(index == i){//选中的更换背景图标
						// A slot without a server style, or any slot after a theme change, falls
						// back to local colours or theme images. Otherwise the server icon and
						// text are applied, and only the colour comes from local or theme
						// settings.
						if(dynamicGroupModels[i] == null ||  isChangeTheme){
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
							}else {
								refreshTab(i+1, true, currentTheme);
							}

						}else{
							setRadioButtonStyle(dynamicGroupModels[i], i, true);
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_sel));
							}else{
								refreshTextColor(i+1,true, tabItem,currentTheme);
							}
						}
						// Only the selected index updates the center button and the red dots.
						disposeLatinBtn(index);
						// Opening the community tab (index 3) clears the discovery dot and its
						// stored flag.
						if(mShowDiscoveryRed && index == 3) {
							mShowDiscoveryRed = false;
							dissmissDiscoveryReddot();
							SharedPreferenceUtils.putValue(MainTabActivity.this, "user-Info", "red_tab_discover", false);
						}
						// Opening settings (index 4) clears the setting dot and its stored flags,
						// and lowers the help-and-feedback and OTA counters by one each. For
						// example, an OTA counter of 2 becomes 1, and a counter of 0 stays 0.
						if(mShowSettingRed && index == 4){
							dissMissSettingReddot();
							TabSettingRedPoint.saveTabMsgRed(MainTabActivity.this, app.getUserId_2(), 0);
							SharedPreferenceUtils.putValue(MainTabActivity.this, "user-red_point_new", "red_tab_setting", false);
							SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "red_device_manager_item", false);
							// 处理客服和反馈的红点
							int activeItemRed = TabSettingRedPoint.getHelpAndFeed(MainTabActivity.this,app.getUserId_2());
							if(activeItemRed > 0){
								TabSettingRedPoint.saveHelpAndFeed(MainTabActivity.this,app.getUserId_2(),--activeItemRed);
							}
							// 处理OTA 红点
							int otaRed = TabSettingRedPoint.getOtaItemPoint(MainTabActivity.this,app.getUserId_2());
							if(otaRed > 0){
								TabSettingRedPoint.saveOtaItemPoint(MainTabActivity.this,app.getUserId_2(), --otaRed);
							}
						}
						// When my_abTest_type is 0, selecting any tab clears the setting dot.
						if(ElneriaApplication.my_abTest_type==0){
							dissMissSettingReddot();
						}
					}else {
						if(dynamicGroupModels[i] == null || isChangeTheme){
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
							}else {
								refreshTab(i+1, false, currentTheme);
							}
						}else{
							setRadioButtonStyle(dynamicGroupModels[i], i, false);
							if(isLocaleStyle){
								tabItem.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
							}else{
								refreshTextColor(i+1,false, tabItem, currentTheme);
							}
						}
					}
				}
				// getCurrentItem is one-based, so 4 here means the community tab. For the main
				// role under the new-year theme, the center view then shows the baby weight image
				// and the release guide.
				if(isNewYearTheme && app.getRole_id() == app.getMainRoleId() && getCurrentItem() == 4){
					String babyWeightUrl = currentTheme.getWeightTab().getBabyWeightUrl();
					String currentThemePath = currentTheme.getZipPath();
					String path = ModUtils.getZipFilePath(currentThemePath,
							babyWeightUrl);
					weightImg.setImageBitmap(BitmapFactory.decodeFile(path));
					GuideActivity.startReleaseButton(MainTabActivity.this,set_bg_layout.getVisibility()==View.VISIBLE ?set_bg_layout:weightImg);
				}
				// index is 0-based here and matches fragments.
				setStatusBarColor(index);
				// On the home tab, an existing dynamic fragment checks for server notices.
				if(index == 0 && app.getDynamicFragment() != null ){
					/**check 后台服务器消息*/
					app.getDynamicFragment().checkNotify();
				}

				Fragment viewFragment = app.getHomePageFragment().getCurrentFragment();
				boolean showTipGuide =  viewFragment instanceof DietFragment;

			}

			private void callbackDynFragment(int checkedId) {
				getDynamicFragment();
			}
		});

		babyRecordGuide =(RelativeLayout) findViewById(R.id.baby_create_success_layout);
		babyRecordImg=(ImageView)findViewById(R.id.baby_record_img);
		babyRecordGuide.setOnClickListener(this);
		babyRecordImg.setOnClickListener(this);
		// Loads or refreshes the device list, then applies the startup theme with init true, which
		// leaves isChangeTheme false.
		handlerDeviceToBleAndUi();
		initTabBg(true);
	}

	/**
	 * A null model leaves the button unchanged; position is the 0-based slot in radioButtons.
	 */
	private void setRadioButtonStyle(DynamicGroupModel dynamicGroupModel , final int position , boolean isSelected){
		if(dynamicGroupModel == null ) return;
		RadioButton radioButton = radioButtons[position];
		setRadioButtonStyle(dynamicGroupModel ,position, radioButton , isSelected);
	}

	/**
	 * Applies a server style: the selected or unselected image and text. Images load through Glide
	 * onto the button with imgRect bounds.
	 */
	private void setRadioButtonStyle(DynamicGroupModel dynamicGroupModel , final int position ,final RadioButton radioButton , final boolean isSelected){
		String imagePath;
		String text;
		if(isSelected){
			imagePath = dynamicGroupModel.getSelectedImg();
			text = dynamicGroupModel.getSelectedText();
			dynamicGroupModel.getSelectedTextColor();
		}else{
			imagePath = dynamicGroupModel.getImg();
			text = dynamicGroupModel.getText();
			dynamicGroupModel.getTextColor();
		}

		radioButton.setText(text);
		// GIF paths are loaded as GifDrawable and started so the animation plays; other paths are
		// loaded as bitmaps.
		if(ImageUtils.isGif(imagePath)){
			Glide.with(this)
					.load(imagePath)
					.asGif()
					.into(new SimpleTarget<GifDrawable>() {
						@Override
						public void onResourceReady(GifDrawable drawable, GlideAnimation<? super GifDrawable> glideAnimation) {
							ModUtils.setDrawable(MainTabActivity.this, radioButton , imgRect, drawable , 1);
							drawable.start();
						}
					});
		}else{
			Glide.with(this)
					.load(imagePath)
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
							ModUtils.setDrawable(MainTabActivity.this, radioButton , imgRect, new BitmapDrawable(getResources(),
									bitmap) , 1);
						}

						// A failed bitmap load falls back to the theme or local icon.
						// refreshDefaultDrawable takes one-based positions, hence position + 1.
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							refreshDefaultDrawable(position+1,isSelected,radioButton , ThemeManager.getInstance().getCurrentTheme());
						}
					});
		}
	}
	/**
	 * 显示减脂提示
	 * */

	public void showLoseFatGuide(){
		// Does nothing until initView has found the center views; anchors the lose-fat guide on
		// whichever center view is visible.
		if(set_bg_layout == null || weightImg == null)
			return;
		GuideActivity.startLoseFatGuide(this,set_bg_layout != null && set_bg_layout.getVisibility() == View.VISIBLE ?set_bg_layout:weightImg,weightHeight);

	}

	/**
	 * Removes the overlay added by showDailyGuide; does nothing if it was never shown.
	 */
	public void dismissDailyGuide()
	{
		if(decorView == null)
		{
			return;
		}
		if(dailyPopLayout != null)
		{
			decorView.removeView(dailyPopLayout);
		}
	}
	/**
	 * Adds a full-window translucent overlay to the decor view, with a label placed at the daily
	 * view's window position. The views are kept in fields so refreshDailyText and
	 * dismissDailyGuide can find them later.
	 */
	public void showDailyGuide(TextView daily)
	{
		dailyTextView = daily;
		decorView = (ViewGroup)getWindow().getDecorView();
		if(decorView == null || daily == null)
		{
			return;
		}
		dailyPopLayout = new FrameLayout(this);
		dailyPopLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		// #88000000 is black with alpha 0x88, about 53 percent opacity.
		dailyPopLayout.setBackgroundColor(Color.parseColor("#88000000"));
		tipTextView = new TextView(this);
		tipTextView.setText("饮食分析");
		tipTextView.setTextColor(Color.WHITE);
		tipTextView.setTextSize(14);
		FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		daily.getLocationInWindow(location);
		tipParams.leftMargin = location[0];
		tipParams.topMargin = location[1];
		dailyPopLayout.addView(tipTextView,tipParams);
		decorView.addView(dailyPopLayout);
	}
	/**
	 * Moves the label when the daily view moves. The post runs after the view's next layout, so
	 * getLocationInWindow returns the new place. Nothing happens when the overlay is absent or
	 * hidden.
	 */
	public void refreshDailyText()
	{
		if(dailyPopLayout == null || dailyPopLayout.getVisibility() != View.VISIBLE) return;
		if(dailyTextView == null || tipTextView == null) return;
		dailyTextView.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams)tipTextView.getLayoutParams();
				int[] location = new int[2];
				dailyTextView.getLocationInWindow(location);
				tipParams.leftMargin = location[0];
				tipParams.topMargin = location[1];
				tipTextView.requestLayout();
			}
		});
	}

	private static final JoinPoint.StaticPart ajc$tjp_0 = null;

	/**
	 * Only the main, non-virtual role changes the center button. With set_bg_layout visible, the
	 * animation opens for community (post mode) and for home when checked in (check-in mode), and
	 * closes otherwise. With it hidden, only the label and functionType change. Example: home tab,
	 * checked in, checkInType 2 without daily permission gives the weight label.
	 */
	private void disposeLatinBtn(int currentItem) {
		if (app.getRole_id() != app.getMainRoleId() || app.getCurrentRole().isVirtual()) {//如果user不是main，不处理，如果是虚拟user不处理
			return;
		}
		if (set_bg_layout.getVisibility() == View.VISIBLE) {
			if (currentItem == 3) {//设置状态，如果是人圈选中，弹出发帖按钮
				latin_animation_start(0);
			} else if (currentItem == 0) {//设置状态，如果是首页tab_home选中,要避免在没有签到的时候触发签到
				if(app.getHomePageFragment().getCheckIn()){
					latin_animation_start(1);
				}else{
					latin_animation_revert();
				}
			} else {//设置状态，其他时候是tab home选中不弹出bubble按钮

				latin_animation_revert();
			}
		} else {//非设置状态
			if (currentItem == 0 && app.getHomePageFragment().getCheckIn()) {
				functionType = 1;
				if(checkInType == 2){
					if (isDailyPermission())
						weightRadioButton.setText(R.string.main_tab_record);
					else
						weightRadioButton.setText(R.string.maintab_weight);
				}else{
					weightRadioButton.setText(R.string.check_in);
				}
			} else if (currentItem == 3) {
				functionType = 0;
				weightRadioButton.setText(R.string.post_article);
			} else {
				weightRadioButton.setText(R.string.maintab_weight);
			}
		}
	}

	/**
	 * The home fragment keeps the app's status bar colour; the other tabs get a transparent bar
	 * with dark icons.
	 */
	private void setStatusBarColor(int currentItem) {
		if(fragments.get(currentItem) instanceof HomePageFragment){
			StatusBarUtils.setStatusBarColor(this);
		}else{
			StatusBarUtils.setTransparentStatusBar(this, null);
            StatusBarUtils.statusBarLightMode(this);
			StatusBarUtils.setOPPOStatusTextColor(true,this);
		}
	}

	/**
	 * A non-default theme supplies the icon from the theme zip path plus the icon name plus .png.
	 * The guide is then shown and the home tab selected.
	 */
	public void initBabyRecordGuide() {
		ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		if(theme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			String iconPath = theme.getZipPath() + "/" + theme.getWeightTab().getWeightBabyMeasureIcon() + ".png";
			babyRecordImg.setImageBitmap(ImageUtils.getLocalBitmap(iconPath));
		}else{
			babyRecordImg.setImageResource(R.drawable.baby_center_create_success_img);
		}
		babyRecordGuide.setVisibility(View.VISIBLE);
		setCurrentFragment(1);
	}

	/**
	 * A ViewStub can be inflated only once, so the null check on babyAddDataLayout keeps later
	 * calls from inflating it again.
	 */
	public void initBabyLayout() {
		if (babyAddDataLayout != null) return;
		babyAddDataLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.baby_add_data_layout)).inflate();
		babyAddDataLayout.setVisibility(View.GONE);
		babyAddDataLayout.setOnClickListener(this);
		babyAddWeight = (LinearLayout) babyAddDataLayout.findViewById(R.id.baby_weight_layout);
		babyAddHeight = (LinearLayout) babyAddDataLayout.findViewById(R.id.baby_height_layout);
		babyAddHeadCircumference = (LinearLayout) findViewById(R.id.baby_head_circumference_layout);
		babyCenterImg = (ImageView) findViewById(R.id.baby_center_img);
		findViewById(R.id.baby_center_layout).setOnClickListener(this);
		babyAddWeight.setOnTouchListener(this);
		babyAddHeight.setOnTouchListener(this);
		babyAddHeadCircumference.setOnTouchListener(this);
		babyAddWeight.setOnClickListener(this);
		babyAddHeight.setOnClickListener(this);
		babyAddHeadCircumference.setOnClickListener(this);
		weightItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		heightItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		headItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		weightItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		heightItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		headItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		itemLargeAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_large);
		itemSmallAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_small);
		centerImgRotateAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate);
		centerImgRotateOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate_out);

		// The show animation fades from 0 to 1 over 200 ms; the hide animation fades from 0.7 to 0
		// over 90 ms.
		showAlphaAnimation = new AlphaAnimation(0, 1);
		showAlphaAnimation.setDuration(200);
		alphaAnimation = new AlphaAnimation(0.7f, 0);
		alphaAnimation.setDuration(90);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// When the fade ends, the baby layout is hidden, and so is the meal layout if it was
			// inflated.
			@Override
			public void onAnimationEnd(Animation animation) {
				babyAddDataLayout.setVisibility(View.GONE);
				if (dailyAddDataLayout != null)
					dailyAddDataLayout.setVisibility(View.GONE);
			}
		});

		// This is the dismissal chain: the center image rotates out, that end starts the fade, and
		// the fade's end hides the layout.
		centerImgRotateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				babyAddDataLayout.startAnimation(alphaAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Inflated on first use like initBabyLayout. It also builds the meal item animations and the
	 * calendar click handler, and it replaces the shared touch and alpha animations.
	 */
	public void initDailyFoodLayout() {
		if (dailyAddDataLayout != null)
			return;
		dailyAddDataLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.daily_add_data_layout)).inflate();
		dailyAddDataLayout.setVisibility(View.GONE);
		dailyAddDataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDailyAddDataLayout();
			}
		});
		// Defaults to today until showDailyAddDataLayout or the calendar changes it.
		currentDate = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
		dateText = (TextView) dailyAddDataLayout.findViewById(R.id.dateText);
		otherDate = (TextView) dailyAddDataLayout.findViewById(R.id.otherDate);
		dailyBreakLayout = (LinearLayout) dailyAddDataLayout.findViewById(R.id.daily_break_layout);
		dailyBreakTv = (TextView) dailyAddDataLayout.findViewById(R.id.break_tv);
		dailyLunchLayout = (LinearLayout) dailyAddDataLayout.findViewById(R.id.daily_lunch_layout);
		dailyLunchTv = (TextView) dailyAddDataLayout.findViewById(R.id.lunch_tv);
		dailyDinnerLayout = (LinearLayout) findViewById(R.id.daily_dinner_layout);
		dailyDinnerTv = (TextView) dailyAddDataLayout.findViewById(R.id.dinner_tv);
		dailyJiaLayout = (LinearLayout) findViewById(R.id.daily_jia_layout);
		dailyJiaTv = (TextView) dailyAddDataLayout.findViewById(R.id.jia_tv);
		ModUtils.setTypeface(this,dailyBreakTv,"regular.otf");
		ModUtils.setTypeface(this,dailyLunchTv,"regular.otf");
		ModUtils.setTypeface(this,dailyDinnerTv,"regular.otf");
		ModUtils.setTypeface(this,dailyJiaTv,"regular.otf");
		ModUtils.setTypeface(this,dateText,"medium.otf");
		ModUtils.setTypeface(this,otherDate,"regular.otf");

		dailyCenterImg = (ImageView) findViewById(R.id.daily_center_img);
		findViewById(R.id.daily_center_layout).setOnClickListener(this);
		ImageView breakImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_break_image);
		ImageView lunchImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_lunch_image);
		ImageView dinnerImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_dinner_image);
		ImageView jiaImage = (ImageView) dailyAddDataLayout.findViewById(R.id.daily_jia_image);
		breakImage.setOnTouchListener(this);
		lunchImage.setOnTouchListener(this);
		dinnerImage.setOnTouchListener(this);
		jiaImage.setOnTouchListener(this);
		breakImage.setOnClickListener(this);
		lunchImage.setOnClickListener(this);
		dinnerImage.setOnClickListener(this);
		jiaImage.setOnClickListener(this);

		breakItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		lunchItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		dinnerItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		jiaItemInAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_in);
		breakItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		lunchItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		dinnerItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		jiaItemOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_out);
		itemLargeAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_large);
		itemSmallAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_add_data_item_small);
		centerImgRotateAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate);
		centerImgRotateOutAnimation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.baby_center_img_rotate_out);

		showAlphaAnimation = new AlphaAnimation(0, 1);
		showAlphaAnimation.setDuration(200);
		alphaAnimation = new AlphaAnimation(0.7f, 0);
		alphaAnimation.setDuration(90);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dailyAddDataLayout.setVisibility(View.GONE);
				if (babyAddDataLayout != null)
					babyAddDataLayout.setVisibility(View.GONE);
			}
		});

		centerImgRotateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dailyAddDataLayout.startAnimation(alphaAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Picking a day in the calendar updates _dailyState and currentDate together, so the meal
		// buttons then open records for that day; the date label shows the picked month and day.
		otherDate.setOnClickListener(view -> {
			if (pop == null) {
				pop = new PopwindowUtils(MainTabActivity.this);
			}
			HomePageTabEntity homePageTabEntity = null;
			if (app.getHomePageFragment() != null){
				homePageTabEntity = app.getHomePageFragment().getCurrentEntity();
			}
			pop.getPopupCalendar(this.checkInType, (date, dailyState) -> {
                _dailyState = dailyState;
                currentDate = DateUtils.changeTimeStampToFormatTime(date.getTime(),
                        "yyyyMMdd");
                dateText.setText(DateUtils.changeTimeStampToFormatTime(date.getTime(),"MM\u6708dd\u65e5"));
            }, homePageTabEntity);
			FlutterSensorUtils.dailyProperties("ClickCalendar");
		});
	}



	/**
	 * 创建虚拟user顶起用户界面
	 */
	public void initVirtualUi() {
		// A virtual role shows only the exit button. The main role, when NoLatinTips.isNoLatinUser
		// is true, gets start and buy, but only on the home tab or before any tab is checked
		// (getCurrentItem -1). Every other case hides the container.
		if ((app.getCurrentRole().isVirtual())) {
			mainTabBtLayout.setVisibility(View.VISIBLE);
			isShowVirtualBt(true);
        }else if((getCurrentItem() == 1 || getCurrentItem() == -1) && app.getCurrentRole().getRole_id() == app.getMainRoleId() && NoLatinTips.isNoLatinUser(this)){
            mainTabBtLayout.setVisibility(View.VISIBLE);
            isShowVirtualBt(false);
        } else {
			mainTabBtLayout.setVisibility(View.GONE);
		}
	}

    /**
     * 隐藏虚拟用户UI
     */
	public void hideVirtualUi() {
		if(mainTabBtLayout != null) {
			if (mainTabBtLayout.getVisibility() == View.VISIBLE) {
				mainTabBtLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化虚拟user按钮
	 */
	private void isShowVirtualBt(boolean visualFlag){
		// visualFlag true shows only out_text; false shows start_text and buy_text. All three get
		// this activity as their click listener.
		TextView startText = (TextView) findViewById(R.id.start_text);
		startText.setVisibility(visualFlag ? View.GONE : View.VISIBLE);
		TextView buyText = (TextView) findViewById(R.id.buy_text);
		buyText.setVisibility(visualFlag ? View.GONE : View.VISIBLE);
		TextView outText = (TextView) findViewById(R.id.out_text);
		ModUtils.setTypeface(this, outText, "regular.otf");
		outText.setVisibility(visualFlag ? View.VISIBLE : View.GONE);
		startText.setOnClickListener(this);
		buyText.setOnClickListener(this);
		outText.setOnClickListener(this);
	}

	/**
	 * 根据用户id获取设备列表
	 */
	private void handlerDeviceToBleAndUi() {
		// With the preference switch on, the icon is refreshed from local data. Otherwise, when
		// online, the device list is requested from the server; offline, nothing happens.
		if (SharedPreferenceUtils.getDownloadDeviceListSwitch(getApplicationContext())) {
			refreshBottomIconAndBle();
		} else if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
			if (controller != null)
				((WelcomeController) controller).getDeviceList(app.getUser_id());
		}
	}

	private void refreshBottomIconAndBle() {
		disposeTabWeightIcon(getApplicationContext(), app.getUser_id());
	}

	/**
	 * Sends one firmware version request per record's mac, with replies going to the
	 * SettingHandler; a null list does nothing.
	 */
	private void refreshFirVersion(ArrayList<Latin_mac_record_entity> records) {
		if (records == null) {
			return;
		}
		DeviceController dc = new DeviceController(MainTabActivity.this, handler, getElneriaLoading());
		for (int i = 0; i < records.size(); i++) {
			Latin_mac_record_entity record = records.get(i);
			ElneriaLog.i("tomwilde", "mac===" + record.getLatin_mac());
			dc.getFirmwareVersion(record.getLatin_mac());
		}

	}

    /**
     * Decides which center view is visible and its image, then the label. Default theme: a baby
     * uses weightImg with the baby icon, and others use set_bg_layout. Other themes: babies and
     * completed new-year themes use weightImg; the rest use set_bg_layout with the theme's normal
     * image. Label: baby record for babies, check-in when the home fragment is checked in,
     * otherwise weight.
     */
    public void disposeTabWeightIcon(Context context, long requestTime) {
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        weightImg.setVisibility(View.VISIBLE);
        set_bg_layout.setVisibility(View.GONE);
        if (currentTheme.getThemeId() == currentTheme.DEFAULT_THEME_ID) {
            if (app.getCurrentRole().isBaby()) {
                weightImg.setImageResource(R.drawable.icon_baby_weight);
            } else {
                weightImg.setVisibility(View.GONE);
                set_bg_layout.setVisibility(View.VISIBLE);
                set_bg_layout.setBackgroundResource(R.drawable.latin_rectangle_bg);
            }
        } else {
            if (app.getCurrentRole().isBaby()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getWeightTab().getBabyWeightUrl()));
                weightImg.setImageBitmap(bitmap);
            } else if (currentTheme != null && currentTheme.getThemeId() == currentTheme.NEW_YEAR_THEME_ID && currentTheme.isCompleted()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getWeightTab().getTabNormalUrl()));
                weightImg.setImageBitmap(bitmap);
            } else {
                weightImg.setVisibility(View.GONE);
                set_bg_layout.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(), currentTheme.getWeightTab().getTabNormalUrl()));
                set_bg_layout.setBackground(new BitmapDrawable(bitmap));
            }
        }
        
        if (app.getCurrentRole().isBaby()) {
            weightRadioButton.setText(getString(R.string.baby_record));
        }else if(app.getHomePageFragment().getCheckIn()){
        	weightRadioButton.setText(R.string.check_in);
        }else{
        	weightRadioButton.setText(R.string.maintab_weight);
        }
    }
	
	  /**
	   * Logs a page statistic for indexes 0, 1, 3 and 4. Index 2 has no case; goWeightClick logs
	   * the weight entry itself.
	   */
	  protected void disposeTabStatistics(int id){
		  switch (id) {
			case 0:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20101, 1, "");
				break;
			case 1:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20102, 1, "");
				break;
			case 3:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20104, 1, "");
				break;
			case 4:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20105, 1, "");
				break;

			default:
				break;
		  }
	  }

	/**
	 * Only the center image and the trend tab get this activity as click listener here;
	 * set_bg_layout gets it in initLatinAnimateViews.
	 */
	@Override
	protected void initEvents() {
		weightImg.setOnClickListener(this);
		tab_rb_trend.setOnClickListener(this);
	}
	/**
	 * Resets the configuration to defaults on every call, so settings such as the system font
	 * scale (set back to 1) do not change how this activity's resources resolve. Failures are
	 * logged and the resources are returned anyway.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		 try{ Configuration config = new Configuration(); config.setToDefaults();res.updateConfiguration(config, res.getDisplayMetrics()); }catch(Exception e){e.printStackTrace();}
		return res;
	}

	/**
	 * 检测当前用户的状态
	 */
	public void checkState() {
		// Routes a center button tap by login state; getCurrentItem 4 is the community tab.
		// USER2VISITOR posts on community and asks for user info elsewhere. VISITOR2USER and
		// VISTOR2VISITOR ask for login on community and open NoLatinWeightingActivity elsewhere.
		// FREE2ROLE, USER2USER and FREE2NOTROLE continue to goWeight. A null app does nothing.
		if(app != null){
			LoginServer.LoginState state = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
			switch (state) {
			case USER2VISITOR:
				if(this.getCurrentItem() == 4) {
					Intent intent = new Intent();
					intent.setClass(this, PostArticleActivity.class);
					startActivityForResult(intent, REQUEST_POSTARTICLE);
					return;
				}else{
					showBottomDialogUserInfo(false);
					return;
				}
			case VISITOR2USER:
			case VISTOR2VISITOR:
				if(this.getCurrentItem() == 4) {
					showBottomDialogLogin();
					return;
				}else{
					startActivity(new Intent(this, NoLatinWeightingActivity.class));
					overridePendingTransition(-1, -1);
					return;
				}
			case FREE2ROLE:
			case USER2USER:
			case FREE2NOTROLE:
				goWeight();
				return;
			}
		}
	}
	/**
	 * 访客用户的提示Dialog
	 */
	public void showBottomDialogUserInfo(boolean isVistor) {
		// isVistor selects the free-user text over the complete-info text; confirming starts the
		// body info flow through LoginServer.
		DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new, 
				isVistor ? new SpannableString(getString(R.string.bottom_text_freeuser)) : new SpannableString(getString(R.string.bottom_text_complete_userinfo)),
	   
		 	  "#00AFF0", 
		 	  getString(R.string.continue_share),
			  getString(R.string.body_measure_cancel));
		factory.setPositiveButton( (dialog, which) -> {
				factory.dismiss();
			    LoginServer.startBody(MainTabActivity.this);
			 
		});
		factory.setNegativeButton( (dialog, which) -> {
				factory.dismiss();
		});
		factory.show();
	}
	/**
	 * 游客用户的提示Dialog
	 */
	public void showBottomDialogLogin() {
		// Confirming opens the login or register flow.
		DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new,
                new SpannableString(getString(R.string.bottom_text_visitor_3)),
	   
		 	  	"#00AFF0", 
		 	  	getString(R.string.bottom_text_regist_login),
		 	  	getString(R.string.body_measure_cancel));
		factory.setPositiveButton( (dialog, which) -> {
				factory.dismiss();
			    LoginServer.startLoginOrRegister(MainTabActivity.this);

		});
		factory.setNegativeButton( (dialog, which) -> {
				factory.dismiss();
		});
		factory.show();
	}

	/**
	 * True when the member holds any of permissions 1 to 4.
	 */
	public boolean isDailyPermission(){
		return MemberPermissionServer.hasPermission(new int[]{1, 2, 3, 4});
	}

	/**
	 * 打开蓝牙 Dialog
	 */
	public void showBottomDialogOppenBlutooth() {
		// Confirming turns Bluetooth on unless isHasS3Lite is true while isHasNotS3Lite is false.
		// Every other pair enables it, provided the adapter exists and is off.
		DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
		factory.createBottomDialog(R.layout.dialog_two_bt_new,
                new SpannableString(getString(R.string.oppen_blutooth_dialog)),

			  "#00AFF0",
			  getString(R.string.open_blutooth_true),
			  getString(R.string.body_measure_cancel));
		factory.setPositiveButton( (dialog, which) -> {
				factory.dismiss();
			    boolean isS3Lite = OperationDB_Latin_record.isHasS3Lite(getApplication(),3, app.getUser_id());
			    boolean isNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getApplication(),3, app.getUser_id());
    			if (!isS3Lite || isNotS3Lite) {
			       //开启蓝牙
			   	  if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
								mBtAdapter.enable();
			   	   }
    			}

		});
		factory.setNegativeButton( (dialog, which) -> { factory.dismiss();
		});
		factory.show();
	}
	
	/**
	 * With clickFragment 0 and punchCard set, the tap checks in or records. A checkInType other
	 * than 2 or 3 opens RanZhiYingCheckInActivity for a result. 3 opens the meal layout unless
	 * blocked by the lose-fat tab status. 2 opens it with daily permission and weighs without it.
	 * Without check-in, the main non-virtual role on community posts; everyone else weighs, after
	 * being asked to turn Bluetooth on when it is off.
	 */
	public void goWeight() {
		if (app.clickFragment == 0 && punchCard == true) {
			Intent intent = new Intent();
			if(checkInType != 2 && checkInType != 3){
				intent.setClass(app, RanZhiYingCheckInActivity.class);
				if(checkInType == 0){
					intent.putExtra("isFrom",0);
				}else if(checkInType == 1){
					SuperPropertiesUtils.dietStartPunch(1);
					intent.putExtra("isFrom",1);
				}
				intent.putExtra("campId",campId);
				intent.putExtra("entry",1);
				startActivityForResult(intent, REQUEST_CHECKIN);
			}else{
				if(checkInType == 3){
                	if (app.getHomePageFragment().getCurrentFragment() instanceof LoseFatFragment) {
						HomePageTabEntity mHomePageTabEntity = app.getHomePageFragment().getCurrentEntity();
						// On the lose-fat tab, status 0 or 2 stops recording with a toast; a null
						// entity or any other status continues to the meal layout.
						if (mHomePageTabEntity != null && mHomePageTabEntity.getStatus() == 0) {
							ElneriaToast.showBlackToast(MainTabActivity.this, getString(R.string.lose_fat_before));
							return;
						} else if (mHomePageTabEntity != null && mHomePageTabEntity.getStatus() == 2) {
							ElneriaToast.showBlackToast(MainTabActivity.this, getString(R.string.lose_fat_after));
							return;
						}
					}
					showDailyAddDataLayout(checkInType);
					FlutterSensorUtils.dailyProperties("ClickRecord");
				}else if(checkInType == 2){
					if(isDailyPermission()){
						showDailyAddDataLayout(checkInType);
						FlutterSensorUtils.dailyProperties("ClickRecord");
					}else {
						//开启蓝牙
						if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
							showBottomDialogOppenBlutooth();
							return;
						}
						goWeightOrPermission();
					}
				}
			}
		}else{
			if(app.getRole_id() == app.getMainRoleId() 
					&& getCurrentItem() == 4 
					&& !app.getCurrentRole().isVirtual()){
				Intent intent = new Intent();
				intent.setClass(this, PostArticleActivity.class);
				startActivityForResult(intent, REQUEST_POSTARTICLE);
				return;
			}else{
				//开启蓝牙
				if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
					showBottomDialogOppenBlutooth();
					return;
				}
				goWeightOrPermission();
			}
		}
	}

	/**
	 * 检查定位开关和权限后再去称重
	 */
	private void goWeightOrPermission() {
		// From API 23, GPS must be enabled and coarse location granted before weighing. GPS off
		// opens PermissionRemindActivity with isFrom 1, and a missing permission opens it with
		// isFrom 2. Older versions go straight to goWeightClick.
		if (Build.VERSION.SDK_INT >= 23) {
			lm = (( LocationManager ) getSystemService("location"));
			//判断GPS是否正常启动
			if (lm.isProviderEnabled("gps")) {
				if (!PermissionUtil.checkPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
					Intent intent = new Intent();
					intent.setClass(this, PermissionRemindActivity.class);
					intent.putExtra("isFrom",2);
					startActivity(intent);
				} else {
					goWeightClick();
				}
			}else{
				Intent intent = new Intent();
				intent.setClass(this, PermissionRemindActivity.class);
				intent.putExtra("isFrom",1);
				startActivity(intent);
			}
		} else {
			goWeightClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_img:
			// Taps within 1000 ms of the previous tap are ignored, so a double tap does not open
			// two screens.
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			checkState();
			break;
		case R.id.tab_rb_b:
			SuperPropertiesUtils.staticsClickTrend("\u4e3bTAB\u70b9\u51fb");
			break;
		case R.id.set_bg_layout:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			checkState();
			break;
		case R.id.baby_record_img:
            babyRecordGuide.setVisibility(View.GONE);
			showBabyAddDataLayout();
			break;
		case R.id.baby_center_layout:
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230002, 1, "");
			dismissBabyAddDataLayout();
			break;
		case R.id.baby_weight_layout:
            babyAddDataLayout.setVisibility(View.GONE);
			// When NoLatinTips.isNoLatinUser is true, baby weighing goes to
			// NoLatinWeightingActivity; otherwise the baby weight model is chosen first.
			if (NoLatinTips.isNoLatinUser(this)) {
				startActivity(new Intent(this,NoLatinWeightingActivity.class));
				overridePendingTransition(-1, -1);
			} else {
				selectBabyWeightModel();
			}
			break;
		case R.id.baby_height_layout:
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230004, 1, "");
			Intent intentBody = BabyHeightOrHeadActivity.getIntentFilter(MainTabActivity.this, 2, 1);
			startActivityForResult(intentBody, TYPE_BABYADD);
			this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			babyAddDataLayout.setVisibility(View.GONE);
			break;
		case R.id.baby_head_circumference_layout:
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230005, 1, "");
			Intent intentHead = BabyHeightOrHeadActivity.getIntentFilter(MainTabActivity.this, 3, 1);
			startActivityForResult(intentHead, TYPE_BABYADD);
			this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			babyAddDataLayout.setVisibility(View.GONE);
			break;
		case R.id.baby_create_success_layout:
            babyRecordGuide.setVisibility(View.GONE);
			break;
		case R.id.buy_text:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			NoLatinTips.goBuy(this,220007);
			break;
		case R.id.start_text:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			// With no virtual role yet, one is created behind a loading dialog, its creation is
			// tracked through SensorsData and its body index data is downloaded. An existing
			// virtual role is published as a role change instead.
			RoleEntity roleEntity = NoLatinTips.getVirtualRole(this);
			if(roleEntity == null){
				showLoading();
				NoLatinTips.createVirtualRole(this, new NoLatinTips.ICreateSuccessListener() {
					@Override
					public void onSuccess(RoleEntity roleEntity) {
						dissMissLoading();

						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("result", true);
							jsonObject.put("error_code",0);
							jsonObject.put("reason_of_failure", "");
							jsonObject.put("role_id", roleEntity.getRole_id());
							jsonObject.put("scene", 2);

							SensorsDataAPI.sharedInstance().track("CreateVirtualRole", jsonObject);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						NoLatinTips.downloadBodyIndex(roleEntity,MainTabActivity.this);
					}

					@Override
					public void onFail(String message) {
						dissMissLoading();
						ElneriaToast.showBlackToast(MainTabActivity.this,message);
					}
				});
			}else{
				ChangeRoleEntity changeRoleEntity = new ChangeRoleEntity();
				changeRoleEntity.setRole(roleEntity);
				DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
			}
			break;
		case R.id.daily_center_layout:
			dismissDailyAddDataLayout();
			break;
		case R.id.daily_break_image:
			// _dailyState is set before the meal layout becomes visible. A non-negative state is a
			// record id whose details are fetched first; a negative state opens an empty record
			// for that meal. Record types 0 to 3 follow the four meal buttons in order.
			if(_dailyState.getState0()>=0) {
				requestDailyDetails(_dailyState.getState0(), 0);
			}else{
				goToFlutterView(0,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_zao));
			break;
		case R.id.daily_lunch_image:
			if(_dailyState.getState1()>=0) {
				requestDailyDetails(_dailyState.getState1(), 1);
			}else{
				goToFlutterView(1,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_wu));
			break;
		case R.id.daily_dinner_image:
			if(_dailyState.getState2()>=0) {
				requestDailyDetails(_dailyState.getState2(), 2);
			}else{
				goToFlutterView(2,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_wan));
			break;
		case R.id.daily_jia_image:
			if(_dailyState.getState3()>=0) {
				requestDailyDetails(_dailyState.getState3(), 3);
			}else{
				goToFlutterView(3,"");
			}
			FlutterSensorUtils.dailyProperties("ClickFoodEntry",getString(R.string.camp_tool_jia));
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one meal record and passes its JSON text to the Flutter record page; the loading
	 * dialog is dismissed on both success and error.
	 */
	public void requestDailyDetails(int recordId, int type){
		showLoading();
		RequestEntity requestEntity = new RequestEntity("myDailyRecord/singleMealDetail", "5.1");
		requestEntity.setHttpType("get");
		requestEntity.addParam("recordId",recordId);
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(MainTabActivity.this,requestEntity,true,new HttpCallable<String>() {
			@Override
			public String backResponse(ResponseEntity response) throws JSONException {
				JSONObject data = response.getResp();
				ElneriaLog.i("MainTab","recodString="+data.toString());
                String recodString = data.toString();
				return recodString;
			}
			@Override
			public void onError(ElneriaError error) {
				dissMissLoading();
				ElneriaToast.showBlackToast(MainTabActivity.this,error.getException().getMessage());
			}

			@Override
			public void duUi(String result) {
				goToFlutterView(type,result);
				dissMissLoading();
			}
		});
	}

    /**
     * The intent extras only feed getTargetPage. The activity actually started is a new-engine
     * intent whose initial route is that page string. source is 0 for checkInType 2 and 1
     * otherwise.
     */
    private void goToFlutterView(int recordType, String recordString) {
        dailyAddDataLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, FlutterIndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("recordType", recordType);
        intent.putExtra("recordString", recordString);
        intent.putExtra("jumpType", 0);//跳转页面，0：记录页面
        intent.putExtra("date", currentDate);
        intent.putExtra("source", checkInType == 2 ? 0 : 1);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String targetPage = getTargetPage(intent);
        Intent withNewEngine = FlutterIndexActivity.withNewEngine().initialRoute(targetPage).build(this);
        withNewEngine.setClass(this, FlutterIndexActivity.class);
        startActivity(withNewEngine);
    }

    /**
     * Builds a Flutter route with a query string per jumpType and appends RequestEntity.getEnv().
     * Example for jumpType 0, recordType 1, user 7, role 9, main role 9, empty record string and
     * source 0: start_record_food?recordType=1&userId=7&roleId=9&mainRoleId=9&recordString=&date=
     * followed by the date and &source=0. An unknown jumpType gives only the environment suffix.
     */
    public String getTargetPage(Intent intent) {
        String s = "";
        int source = intent.getIntExtra("source", 0);
        int coachRoleId = intent.getIntExtra("coachRoleId", 0);
        if (intent.getIntExtra("jumpType", 0) == 0) {//0=记录页面
            s = "start_record_food?";
            s += "recordType=";
            s += intent.getIntExtra("recordType", 0);
            s += "&userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
            s += "&recordString=";
            // Uri.encode escapes the JSON record text, so its characters cannot break the query
            // string.
            s += Uri.encode(intent.getStringExtra("recordString"));
            s += "&date=";
            s += intent.getStringExtra("date");
            s += "&source=";
            s += source;
        } else if (intent.getIntExtra("jumpType", 0) == 1) {//1=饮食明细页面
            s = "food_detail_page?";
            s += "recordId=";
            s += intent.getIntExtra("recordId", 0);
            s += "&userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
            s += "&source=";
            s += source;
            s += "&coachRoleId=";
            s += coachRoleId;
        } else if (intent.getIntExtra("jumpType", 0) == 2) {//2=单日明细页面
            s = "single_detail_page?";
            s += "date=";
            s += intent.getStringExtra("date");
            s += "&userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
            s += "&source=";
            s += source;
            s += "&coachRoleId=";
            s += coachRoleId;
        } else if (intent.getIntExtra("jumpType", 0) == 3) {//3 日常主页面
            s = "daily_index?";
            s += "userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
        } else if (intent.getIntExtra("jumpType", 0) == 4) {
            s = "weiya_classes_record?";
            s += "userId=";
            s += app.getUser_id();
            s += "&roleId=";
            s += app.getCurrentRole().getRole_id();
            s += "&mainRoleId=";
            s += app.getMainRoleId();
        }
        s += RequestEntity.getEnv();
        return s;
    }

    /**
     * Clears the login configuration for the account, then clears the database on a worker thread.
     * Only after that does the UI callback finish this activity, exit the app and open
     * LoginOrRegisterAct.
     */
    public void clearConfigFile(final String account) {
        ModUtils.loginOutclear(this.getApplicationContext(), account);
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(MainTabActivity.this, true, new ElneriaCallable() {
            @Override
            public Object run() throws JSONException {
                DBHelper.clearDb(app);
                return null;
            }

            @Override
            public void duUi(Object result) {
                dissMissLoading();
                Intent intent = new Intent(MainTabActivity.this, LoginOrRegisterAct.class);
                finish();
                app.exit();
                startActivity(intent);
            }
        });
    }

    /**
     * Non-baby roles weigh directly. A baby aged at least 1, online, with no model tip recorded
     * for this role triggers a remind-state request through settingsController; every other baby
     * goes to BabyModel.gotoWeight.
     */
    private void selectBabyWeightModel() {
        RoleEntity role = app.getCurrentRole();
        if (!role.isBaby()) {
            WeightingUtils.goToWeighting(this);
            return;
        }

        if (role.getAge() >= 1 && !(boolean) SharedPreferenceUtils.getValue(
                this, "role_share", app.getRole_id() + "_role_model_tips", Boolean.class)
                && NetWorkUtils.isNetworkConnected(this))
            settingsController.selectRoleRemindState(role.getRole_id());
        else
            BabyModel.gotoWeight(this);
    }

    /**
     * 上称按钮的点击方法
     */
    private void goWeightClick() {
        // Appends trace lines to the Bluetooth log file, which onDestroy uploads when log saving
        // is on.
        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick\r\n");
        // Index 2 is the weight slot, so this also consumes a shown weight bubble.
        tabStatics(2);
        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 20100, 20103, 1, "");
        if (app.getCurrentRole().isBaby()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick  用户isBaby\r\n");
            StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230001, 1, "");
            //宝宝体重
            showBabyAddDataLayout();
        } else {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick  用户is not Baby\r\n");
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("  点击MainActivity 上称按钮 goWeightClick  用户is not Baby  用户有数据并非首次测量\r\n");
            // When NoLatinTips.isNoLatinUser is true, the user weighs as the virtual role if one
            // is active, or in NoLatinWeightingActivity otherwise. A user with at least one latin
            // mac record goes through handlerClickGoWeigh; one with none also goes to
            // NoLatinWeightingActivity.
            if (NoLatinTips.isNoLatinUser(this)) {
                if (NoLatinTips.isVirtualRole(this)) {
                    startActivity(new Intent(MainTabActivity.this, VirtualRoleWeightingActivity.class));
                    overridePendingTransition(-1, -1);
                    return;
                }
                startActivity(new Intent(MainTabActivity.this, NoLatinWeightingActivity.class));
                overridePendingTransition(-1, -1);
            } else {
                int i = OperationDB_Latin_record.selectLatin_mac_recordCount(this, app.getUser_id());
                if (i > 0) {
                    handlerClickGoWeigh();
                } else {
                    startActivity(new Intent(MainTabActivity.this, NoLatinWeightingActivity.class));
                    overridePendingTransition(-1, -1);
                }
            }
        }
    }


    /**
     * index is 0-based. A bubble is shown once: the first tap on a tab with a visible bubble
     * reports it, clears isShow and redraws, so later taps send nothing.
     */
    private void tabStatics(int index) {
        if (index == 0) {
            SuperPropertiesUtils.staticsClickTab(3, "ClickTabHomePage");
        } else if (index == 1) {
            SuperPropertiesUtils.staticsClickTab(2, "ClickTabTrend");
        } else if (index == 2) {
            SuperPropertiesUtils.staticsClickTab(1, "ClickTabWeight");
        } else if (index == 3) {
            SuperPropertiesUtils.staticsClickTab(2, "ClickTabFeatured");
        } else if (index == 4) {
            SuperPropertiesUtils.staticsClickTab(2, "ClickTabMine");
        }
        if (bubbleModels[index] != null && bubbleModels[index].isShow) {
            requestBubbleRecord(bubbleModels[index].id);
            bubbleModels[index].isShow = false;
            decodeBubble();
        }
    }

    /**
     * Reports that a bubble was seen. The result is ignored and errors are only logged.
     */
    private void requestBubbleRecord(int id) {
        RequestEntity requestEntity = new RequestEntity("dymicIcon/bubble/record/" + id, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("iconBubbleId", id);
        requestEntity.setHttpType("post");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable() {

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("devtag", error.toString());
            }

            @Override
            public Object backResponse(ResponseEntity ResResult) throws JSONException {
                return ResResult;
            }

            @Override
            public void duUi(Object result) {

            }
        });


    }

    /**
     * Does nothing when the baby layout was never inflated. Items enter staggered: weight at once,
     * height after 40 ms, head circumference after 80 ms. Each item is held INVISIBLE until its
     * animation starts, so it does not show in place first.
     */
    private void showBabyAddDataLayout() {
        if (this.babyAddDataLayout != null) {
            this.babyAddDataLayout.setVisibility(View.VISIBLE);
            this.babyAddDataLayout.startAnimation(showAlphaAnimation);

            babyAddWeight.startAnimation(weightItemInAnimation);

            this.babyAddHeight.setVisibility(View.INVISIBLE);
            this.babyAddHeight.postDelayed(new Runnable() {

                @Override
                public void run() {
                    babyAddHeight.setVisibility(View.VISIBLE);
                    babyAddHeight.startAnimation(heightItemInAnimation);
                }
            }, 40);

            this.babyAddHeadCircumference.setVisibility(View.INVISIBLE);
            this.babyAddHeadCircumference.postDelayed(new Runnable() {

                @Override
                public void run() {
                    babyAddHeadCircumference.setVisibility(View.VISIBLE);
                    babyAddHeadCircumference.startAnimation(headItemInAnimation);
                }
            }, 80);
            this.babyCenterImg.startAnimation(centerImgRotateAnimation);
        }
    }

    /**
     * Uses the reverse stagger: head circumference at once, height at 40 ms, weight at 80 ms. The
     * fade that follows the center rotate-out hides the layout. Requires initBabyLayout to have
     * run.
     */
    private void dismissBabyAddDataLayout() {
        this.babyAddHeadCircumference.startAnimation(headItemOutAnimation);
        this.babyAddHeight.postDelayed(new Runnable() {

            @Override
            public void run() {
                babyAddHeight.startAnimation(heightItemOutAnimation);
            }
        }, 40);

        this.babyAddWeight.postDelayed(new Runnable() {

            @Override
            public void run() {
                babyAddWeight.startAnimation(weightItemOutAnimation);
            }
        }, 80);
        this.babyCenterImg.startAnimation(centerImgRotateOutAnimation);
    }

    /**
     * Resets the date to today and asks for that day's meal state first. The layout appears only
     * after the reply, so _dailyState is set before any meal button can be tapped. Breakfast
     * enters at once, lunch and dinner after 40 ms, dailyJiaLayout after 80 ms; an error shows a
     * toast and leaves the layout hidden.
     */
    private void showDailyAddDataLayout(final int type) {
        currentDate = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");

        CommonRequest.dailyRecordState(MainTabActivity.this, type, currentDate, app.getUserId_2(), new BackResultInterface<DailyState, String>() {
            @Override
            public void result(DailyState dailyState1) {

                _dailyState = dailyState1;

                if (dailyAddDataLayout != null) {
                    dateText.setText("今天");
                     dailyAddDataLayout.setVisibility(View.VISIBLE);

                    dailyAddDataLayout.startAnimation(showAlphaAnimation);
                    dailyBreakLayout.startAnimation(breakItemInAnimation);

                    dailyLunchLayout.setVisibility(View.INVISIBLE);
                    dailyLunchLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dailyLunchLayout.setVisibility(View.VISIBLE);
                            dailyLunchLayout.startAnimation(lunchItemInAnimation);
                        }
                    }, 40);

                    dailyDinnerLayout.setVisibility(View.INVISIBLE);
                    dailyDinnerLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dailyDinnerLayout.setVisibility(View.VISIBLE);
                            dailyDinnerLayout.startAnimation(dinnerItemInAnimation);
                        }
                    }, 40);

                    dailyJiaLayout.setVisibility(View.INVISIBLE);
                    dailyJiaLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dailyJiaLayout.setVisibility(View.VISIBLE);
                            dailyJiaLayout.startAnimation(jiaItemInAnimation);
                        }
                    }, 80);


                    dailyCenterImg.startAnimation(centerImgRotateAnimation);
                }

            }

            @Override
            public void error(String e) {
                ElneriaToast.showBlackToast(MainTabActivity.this, e);
            }
        });


    }

    /**
     * Items leave in reverse order: dailyJiaLayout at once, dinner and lunch at 40 ms, breakfast
     * at 80 ms. The center rotate-out then starts the fade whose end hides the layout.
     */
    private void dismissDailyAddDataLayout() {
        dailyJiaLayout.startAnimation(jiaItemOutAnimation);
        dailyDinnerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyDinnerLayout.startAnimation(dinnerItemOutAnimation);
            }
        }, 40);

        dailyLunchLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyLunchLayout.startAnimation(lunchItemOutAnimation);
            }
        }, 40);
        dailyBreakLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyBreakLayout.startAnimation(breakItemOutAnimation);
            }
        }, 80);

        dailyCenterImg.startAnimation(centerImgRotateOutAnimation);
    }


    /**
     * On the home tab (position 1), touches are swallowed while the dynamic fragment's baby
     * three-age popup is showing, so nothing behind the popup reacts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 1) {
            DynamicFragment fragment = app.getDynamicFragment();
            if (fragment != null && fragment.popwindowUtils != null && fragment.popwindowUtils.getBabyThreeAgePopupWindow() != null && fragment.popwindowUtils.getBabyThreeAgePopupWindow().isShowing()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Scales the item up on press and back on release or cancel, then clears the animation 150 ms
     * later so the view returns to normal size. Returning false lets the click listener still
     * fire.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置点击时动画
                view.startAnimation(itemLargeAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //设置放开时动画
                view.startAnimation(itemSmallAnimation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 150);
                break;
        }
        return false;
    }

    /**
     * 点击上秤需要操作的逻辑
     */
    private void handlerClickGoWeigh() {
        // While LoginServer.isNRole is true, the free-user dialog is shown; otherwise the center
        // icon is refreshed and weighing opens.
        if (LoginServer.isNRole()) {
            showBottomDialogUserInfo(true);
        } else {
            refreshBottomIconAndBle();
            WeightingUtils.goToWeighting(this);
        }
    }


    /**
     * Back on the trend tab (position 2) first lets the trend fragment close its popup when
     * trend_abTest is on. Otherwise the first press shows a toast and returns false without
     * reaching super.onKeyDown, so this press does not close the activity. A second press within
     * 2000 ms clears app data and exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getCurrentItem() == 2) {
                boolean isHandler = false;
                if (!ElneriaApplication.trend_abTest) {
                } else if (fragments.get(1) instanceof TrendAnalyseFragment_New) {
                    isHandler = ((TrendAnalyseFragment_New) fragments.get(1)).dismisPopwindow();
                }
                if (isHandler) {
                    return true;
                }
            }
            if (!isExit) {
                isExit = true;
                ElneriaToast.showToast(this, getString(R.string.exit_app));
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return false;
            } else {
                if (ThirdJump.instance != null)
                    ThirdJump.instance = null;
                // With steps closed, only a change notice is sent; otherwise mixed data for the
                // main role is uploaded before exit.
                if (SharedPreferenceUtils.isClosedStep(this)) {
                    DynamicDataChange.getInstance().notifyDataChange(new Integer(47));
                } else {
                    new UpLoadMixData(this, null).start(app.getMainRole().getRole_id(), app.getUser_id());
                }
                ((ElneriaApplication)getApplication()).clearMapData();
                ((ElneriaApplication)getApplication()).clearAllData();
                ((ElneriaApplication)getApplication()).clearFriendData();
                ((ElneriaApplication)getApplication()).clearDynamicFragment();
                ((ElneriaApplication)getApplication()).noticeId = 0;
                ((ElneriaApplication) getApplication()).exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks only at the first fragment the fragment manager holds; returns null when none is added
     * or the first is not a DynamicFragment.
     */
    public DynamicFragment getDynamicFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0 && fragments.get(0) instanceof DynamicFragment)
            return (DynamicFragment) fragments.get(0);
        return null;
    }

    /**
     * Two-button dialog whose confirm button starts the body info flow.
     */
    public void showBottomDialog() {
        final DialogFactory dialog = new DialogFactory(this, R.style.bottom_dialog);
        dialog.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_trend)), "#00AFF0", getString(R.string.continue_share), getString(R.string.body_measure_cancel));
        dialog.setPositiveButton((diaI, id) -> {
            dialog.dismiss();
            LoginServer.startBody(this);
        });
        dialog.setNegativeButton((diaI, id) -> dialog.dismiss());
        dialog.show();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ElneriaLog.i("test","maintab- onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	//选中切换页面
	public void setCurrentFragment(int position ){
		// Takes one-based positions 1 to 5. Checking a button makes the adapter switch fragments
		// and run its listener; any other value falls back to home. The null checks cover calls
		// made before initView.
		switch (position){
			case 1:
				if(tab_rb_a != null){
					tab_rb_a.setChecked(true);
				}
				break;
			case 2:
				if(tab_rb_trend != null){
					tab_rb_trend.setChecked(true);
				}
				break;
			case 3:
				if(weightRadioButton != null){
					weightRadioButton.setChecked(true);
				}
				break;
			case 4:
				if(tab_rb_discovery != null){
					tab_rb_discovery.setChecked(true);
				}
				break;
			case 5:
				if(tab_rb_setting != null){
					tab_rb_setting.setChecked(true);
				}
				break;
			default:
				if(tab_rb_a != null){
					tab_rb_a.setChecked(true);
				}
				break;
		}

	}
	/**
	 * position is one-based. Position 3 has no tab model: it sets the weight text colour and
	 * paints weightImg or set_bg_layout from the theme instead. Other positions get the pressed or
	 * normal image and then the text colour.
	 */
	public void refreshTab(int position,boolean check,ThemeModel ThemeModel) {
		RadioButton radioButton = (RadioButton) rgs.getChildAt(position - 1);
		MainTabModel mainTabModel = null;
		switch (position){
			case 1:
				mainTabModel = ThemeModel.getDynamicTab();
				break;
			case 2:
				mainTabModel = ThemeModel.getTrendTab();
				break;
			case 3:
				MainTabModel weightTab = ThemeModel.getWeightTab();
				radioButton.setTextColor(Color.parseColor(weightTab.getTextNormalColor()));
				if(app.getCurrentRole().isBaby()){
					weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(ThemeModel.getZipPath(),weightTab.getBabyWeightUrl())));
				}else {
					if(ThemeModel.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID){
						weightImg.setImageBitmap(BitmapFactory.decodeFile(ModUtils.getZipFilePath(ThemeModel.getZipPath(),weightTab.getTabNormalUrl())));
					}else{
						set_bg_layout.setBackground(new BitmapDrawable(getResources(),BitmapFactory.decodeFile(ModUtils.getZipFilePath(ThemeModel.getZipPath(),weightTab.getTabNormalUrl()))));
					}
				}

				break;
			case 4:
				mainTabModel = ThemeModel.getDiscoverTab();
				break;
			case 5:
				mainTabModel = ThemeModel.getPersonTab();
				break;
		}
		if(mainTabModel != null){
			if(check){
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabPressedUrl()),1);
			}else{
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabNormalUrl()),1);
			}
		}
		refreshTextColor( position, check,radioButton,ThemeModel);
	}

	/**
	 * getMainTabModel returns null for position 3, so the weight button's colour is left unchanged
	 * here.
	 */
	private void refreshTextColor(int position, boolean check,RadioButton radioButton,ThemeModel ThemeModel) {
		MainTabModel mainTabModel = getMainTabModel(position,ThemeModel);
		if(mainTabModel != null){
			if(check){
				radioButton.setTextColor(Color.parseColor(mainTabModel.getTextPressedColor()));
			}else{
				radioButton.setTextColor(Color.parseColor(mainTabModel.getTextNormalColor()));
			}

		}
	}
	/**
	 * Uses theme icons when the theme has a model for the position, and the local drawable arrays
	 * otherwise.
	 */
	private void refreshDefaultDrawable(int position, boolean check,RadioButton radioButton,ThemeModel ThemeModel) {
		MainTabModel mainTabModel = getMainTabModel(position,ThemeModel);
		if(mainTabModel != null){
			if(check){
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabPressedUrl()),1);
			}else{
				ModUtils.setDrawable(this,radioButton,ModUtils.getZipFilePath(ThemeModel.getZipPath(),mainTabModel.getTabNormalUrl()),1);
			}
		}else {
			if(check){
				ModUtils.setDrawable(this,radioButton,getResources().getDrawable(defaultSelDrawAble[position - 1]),1);
			}else{
				ModUtils.setDrawable(this,radioButton,getResources().getDrawable(defaultDrawAble[position - 1]),1);
			}
		}
	}

	/**
	 * Maps one-based positions to theme tab models; position 3 and unknown positions give null.
	 */
	private MainTabModel getMainTabModel(int position,ThemeModel ThemeModel) {
		MainTabModel mainTabModel = null;
		switch (position){
			case 1:
				mainTabModel = ThemeModel.getDynamicTab();
				break;
			case 2:
				mainTabModel = ThemeModel.getTrendTab();
				break;
			case 3:
				// 称重按钮不参与选中切换
				break;
			case 4:
				return ThemeModel.getDiscoverTab();
			case 5:
				return ThemeModel.getPersonTab();
		}
		return mainTabModel;
	}


	/**
	 * 初始化，底部栏位图片
	 */
	public void initTabBg(boolean init) {
		// init is true at startup and false after a theme change, which also sets isChangeTheme. A
		// completed theme with an id above the default restyles all five tabs and the bar. The
		// default branch restyles only after a change and leaves startup to the layout's own
		// resources.
		if(!init){
			isChangeTheme = true;
		}
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		if(currentTheme != null&&currentTheme.getThemeId() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()){
			if(app.getCurrentRole().isBaby()){
				weightImg.setVisibility(View.VISIBLE);
				set_bg_layout.setAnimation(null);
				set_bg_layout.setVisibility(View.GONE);
			}else{
				if(currentTheme.getThemeId() == ThemeModel.NEW_YEAR_THEME_ID){
					weightImg.setVisibility(View.VISIBLE);
					set_bg_layout.setAnimation(null);
					set_bg_layout.setVisibility(View.GONE);
				}else {
					weightImg.setVisibility(View.GONE);
					set_bg_layout.setVisibility(View.VISIBLE);
				}
			}
			// getCurrentItem is one-based and matches the refreshTab positions.
			refreshTab(1,1 == getCurrentItem(),currentTheme);
			refreshTab(2,2 == getCurrentItem(),currentTheme);
			refreshTab(3,3 == getCurrentItem(),currentTheme);
			refreshTab(4,4 == getCurrentItem(),currentTheme);
			refreshTab(5,5 == getCurrentItem(),currentTheme);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeFile(ModUtils.getZipFilePath(currentTheme.getZipPath(),currentTheme.getTabBgUrl())));
			rgs.setBackgroundDrawable(bitmapDrawable);
		}else {
			if(!init){
				isChangeTheme = true;
				ModUtils.setDrawable(this,tab_rb_a,R.drawable.tab_dynamic_btn,1);
				ModUtils.setDrawable(this,tab_rb_trend,R.drawable.tab_trend_btn,1);
				ModUtils.setDrawable(this,tab_rb_discovery,R.drawable.tab_discovery_btn,1);
				ModUtils.setDrawable(this,tab_rb_setting,R.drawable.tab_settings_btn,1);
				weightImg.setVisibility(View.VISIBLE);
				set_bg_layout.setVisibility(View.GONE);
				if(app.getCurrentRole().isBaby()){
					weightImg.setImageResource(R.drawable.icon_baby_weight);
				}else {
					weightImg.setVisibility(View.GONE);
					set_bg_layout.setVisibility(View.VISIBLE);
					set_bg_layout.setBackgroundResource(R.drawable.latin_rectangle_bg);
				}
				tab_rb_a.setTextColor(getResources().getColor(getCurrentItem() == 1 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				tab_rb_trend.setTextColor(getResources().getColor(getCurrentItem() == 2 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				weightRadioButton.setTextColor(getResources().getColor(R.color.tab_item_text_nor));
				tab_rb_discovery.setTextColor(getResources().getColor(getCurrentItem() == 4 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				tab_rb_setting.setTextColor(getResources().getColor(getCurrentItem() == 5 ? R.color.tab_item_text_sel : R.color.tab_item_text_nor));
				rgs.setBackgroundResource(R.drawable.main_tabbar_bg);
			}
		}
		if(!init){
			// After a theme change, the settings fragment at index 4 refreshes its skin.
			Fragment fragment = fragments.get(4);
			if(fragment instanceof SettingsFragmentNew){
				((SettingsFragmentNew) fragment).validSkinRefreshView();
			}
		}

	}

	public void setCurrentNewFragment() {
		if(tab_rb_trend != null){
			tab_rb_trend.setChecked(true);
		}
	}

	public void changeToDiscoverFragment(){
		tabAdapter.changeToDiscoverFragment();
	}


	/**
	 * resultCode 1010 dismisses the role dialog and, for ages 18 to 60 inclusive, saves a type 0
	 * notify entry for the current role. The APK install branch is tried only when the result code
	 * is not 1010. The later checks run independently, so one result can match several of them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("mainTabLog ","------mainActivityResult---requestCode="+ requestCode + "---reslutCode=" + resultCode);
		if(1010 ==resultCode){
			DynamicFragment dynamicFragment = app.getDynamicFragment();
			if(dynamicFragment != null){
				dynamicFragment.dismissmRoleListAlertDialog();
			}
			if( app!=null &&app.getCurrentRole().getAge() >= 18 && app.getCurrentRole().getAge() <= 60 ){
				NotifyCreateUtils notifyCreateUtils = new NotifyCreateUtils(this);
				NotifyEntity entity = new NotifyEntity();
				entity.setType(0);
				entity.setRoleId(app.getCurrentRole().getRole_id());
				entity.setTime(System.currentTimeMillis());
				notifyCreateUtils.saveNotifyObject(entity);
			}
		}else if(requestCode == REQUEST_CODE_UNKNOWN_APP){
			//安装APK文件
			check.installAPK(check.getMfile());
		}
		// Returning from baby height, head or weight entry selects the home tab.
		if(requestCode == TYPE_BABYADD || requestCode == BabyRecordDetails.REQUEST_ADD_WEIGHT){
			setCurrentFragment(1);
		}
		//发现页面签到成功刷新页面
		if (requestCode == REQUEST_CHECKIN && resultCode == DiscoveryWebView.CHECKIN_SUCCESS
				&& app.getHomePageFragment().getCurrentFragment() instanceof DiscoveryFragment) {
			((DiscoveryFragment) app.getHomePageFragment().getCurrentFragment()).refreshWebView();
		}
		//社区发帖回调
		if (requestCode == REQUEST_POSTARTICLE && resultCode == PostArticleActivity.POST_ARTICLE_RELOAD_RESULT) {
			// app.clickFragment holds the 0-based index of the tab that was selected when posting
			// started; on reload the community list returns to its first position.
			if (fragments.get(app.clickFragment) instanceof CommunityFragment) {
				((CommunityFragment) fragments.get(app.clickFragment)).selectPosition(0);
			}
		}
		//准备界面回来的回调
		if (requestCode == REQUEST_MEASURE_GUIDE) {
			// Makes the same choice as initView's prepare path. Otherwise, NoLatinTips users weigh
			// as the virtual role or in NoLatinWeightingActivity, and users with latin mac records
			// go through handlerClickGoWeigh.
			if(isfromprepare){
				Intent intent=new Intent(MainTabActivity.this,WeightingActivity.class);
				boolean hasDeviceByAttendMode = OperationDB_Latin_record.isHasDeviceByAttendMode(MainTabActivity.this,DeviceTools.ATTENTION_MODEL_MINI_LITE,AppUtil.getApp(MainTabActivity.this).getUser_id());
				boolean hasNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(MainTabActivity.this,DeviceTools.ATTENTION_MODEL_MINI_LITE,AppUtil.getApp(MainTabActivity.this).getUser_id());
				intent.putExtra("jumpType",hasDeviceByAttendMode && !hasNotS3Lite ? 1 : 0);
				intent.putExtra("isfromprepare",true);
				startActivity(intent);
				overridePendingTransition(-1,-1);
			}else{
				if(NoLatinTips.isNoLatinUser(this)){
					if(NoLatinTips.isVirtualRole(this)){
						startActivity(new Intent(MainTabActivity.this,VirtualRoleWeightingActivity.class));
						overridePendingTransition(-1,-1);
					}else{
						startActivity(new Intent(MainTabActivity.this,NoLatinWeightingActivity.class));
						overridePendingTransition(-1,-1);
					}
				}else{
					int conut = OperationDB_Latin_record.selectLatin_mac_recordCount(this, app.getUser_id());
					if(conut > 0){
						handlerClickGoWeigh();
					}else{
						startActivity(new Intent(MainTabActivity.this, NoLatinWeightingActivity.class));
						overridePendingTransition(-1,-1);
					}
				}
			}


		}

		if (requestCode == 103 && resultCode == 103) {
			// The lose-fat fragment reloads its Flutter daily index after a 100 ms delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(app.getHomePageFragment().getCurrentFragment() instanceof LoseFatFragment){
						((LoseFatFragment) app.getHomePageFragment().getCurrentFragment()).refreshFlutterDailyIndex(null);
					}
				}
			},100);
			ElneriaLog.i("mainTabLogRefresh","收到刷新运动数据请求");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectHomePage(H5Message message) {
		// Delivered by EventBus on the main thread. message must hold a decimal integer, since
		// Integer.parseInt throws NumberFormatException otherwise.
		int position = Integer.parseInt(message.message);
		selectHomeFragment(position);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ElneriaLog.i("ABC", "onStart");

	}

	@Override
	protected void onResume() {
		super.onResume();

		ElneriaLog.i("ABC", "onResume");
		// The local password and fingerprint checks open their screens whenever their flags are
		// set.
		if (ElneriaApplication.isShowLocalPassword) {
			((ElneriaApplication) getApplication()).startPwdCheckActivity(this);

		}
		if (ElneriaApplication.isShowFingerPassword) {
			((ElneriaApplication) getApplication()).startFingerCheckActivity(this);

		}

		// After a return through the home key, the current tab is reported again using one-based
		// positions, the skin red point is fetched and the flag is reset.
		if(app != null && app.getCurrentUser() != null && ISCLICKHOME) {
			if (getCurrentItem() == 1) {
				SuperPropertiesUtils.staticsClickTab(2, "ClickTabHomePage");
			} else if (getCurrentItem() == 2) {
				SuperPropertiesUtils.staticsClickTab(1, "ClickTabTrend");
			} else if (getCurrentItem() == 4) {
				SuperPropertiesUtils.staticsClickTab(1, "ClickTabFeatured");
			} else if (getCurrentItem() == 5) {
				SuperPropertiesUtils.staticsClickTab(1, "ClickTabMine");
			}
			ISCLICKHOME = false;
			AsyncMessageUtils.getPiFuRedPoint(this,app.getCurrentUser());
		}
		// A pending follow target from ThirdJump opens that user's profile.
		if(ThirdJump.getInstance(this) != null && ThirdJump.getInstance(this).getFollowUserId() > 0){
			SuperPropertiesUtils.staticsGotoProfile("推荐给朋友跳转picooc",0,"");
			Intent intent = new Intent(this, ProfileTabActivity.class);
			intent.putExtra("userId",ThirdJump.getInstance(this).getFollowUserId());
			this.startActivity(intent);
		}
		// Every resume stores privacy agreement as true.
		SharedPreferenceUtils.putValue(this,"privacy","privacyagree",true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(ThirdJump.instance != null){
			if(isHome){
				ThirdJump.instance.setConfirm(true);
			}
		}
		ElneriaLog.i("ABC", "onPause");

	}

	@Override
	protected void onStop() {
		super.onStop();
		ElneriaLog.i("ABC", "onStop");
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ElneriaLog.i("ABC", "onDestroy");
		// When Bluetooth log saving is on and the log exists, the log is uploaded; elneriaCallBack
		// deletes it after success.
		if(ElneriaFileUtils.getIsSaveBluetoothLog()){
			String logPath =ElneriaFileUtils.getSDPath() + "/elneria/bluetooth";
			File log = new File(logPath+"/bluetooth_log.txt");
			if(log.exists()){
				AliYunUploadFiles aliYunUploadFiles = new AliYunUploadFiles(this,
						"picoocheadportrait",elneriaCallBack,null);
				aliYunUploadFiles
						.asyncUploadLocalBluetoothFielToAliYun(logPath + "/bluetooth_log.txt","0");
			}
		}


		// Stores the user's last action time.
		if( app!=null &&app.getCurrentUser() != null ){
			OperationDB_User.updateUserAction(this, System.currentTimeMillis(), app.getCurrentUser().getUser_id());

		}

		// Undoes the registrations made in init and initBus and stops the polling timer, so these
		// sources no longer call into the destroyed activity.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		DynamicDataChange.getInstance().releaseMySelf();
		NotifyUtils.getDefault().unregister(this);
		if(timer != null){
			timer.cancel();
			timer = null;
		}


	}

    /**
     * 获得当前页签index
     */
    public int getCurrentItem() {
        // Maps the checked button to one-based positions 1 to 5. Returns -1 before initView or
        // when no button is checked; callers that mix it with 0-based indexes must subtract one.
        if(rgs == null){
            return -1;
        }
        int currentItem = -1;
        switch (rgs.getCheckedRadioButtonId()) {
            case R.id.tab_rb_a:
                currentItem = 1;
                break;
            case R.id.tab_rb_b:
                currentItem = 2;
                break;
            case R.id.tab_rb_c:
                currentItem = 3;
                break;
            case R.id.tab_rb_d:
                currentItem = 4;
                break;
            case R.id.tab_rb_e:
                currentItem = 5;
                break;

        }
        return currentItem;
    }

    @Override
    protected void initData() {
        // Permission data is initialised before the server tab styles and bubbles are requested.
        MemberPermissionServer.init(this);
        requestRadioButton();
        requestBottomBubble();

    }

    private void requestRadioButton(){
        RequestEntity request = new RequestEntity("dymicIcon/list");
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, request, true, new HttpCallable<ArrayList<DynamicGroupModel>>() {
            @Override
            public ArrayList<DynamicGroupModel> backResponse(ResponseEntity response) throws JSONException {
                ArrayList<DynamicGroupModel> list = new ArrayList<>();
                for(int i = 0; i < response.getResps().length(); i++){
                    list.add(JSON.parseObject(response.getResps().getJSONObject(i).toString(),new TypeReference<DynamicGroupModel>(){}));
                }
                return list;
            }

            @Override
            public void duUi(ArrayList<DynamicGroupModel> responseEntity) {
                decodeRadioGroup(responseEntity);
            }

            @Override
            public void onError(ElneriaError error) {

            }
        });
    }

    /**
     * Server type maps to slot: 1 settings (4), 2 community (3), 3 trend (1), 4 home (0). Other
     * types are ignored, and a later item of the same type replaces an earlier one; a null or
     * empty list changes nothing.
     */
    private void decodeRadioGroup(List<DynamicGroupModel> dynamicGroupModelList){
        if(dynamicGroupModelList != null && !dynamicGroupModelList.isEmpty()){
            for (int i = 0; i < dynamicGroupModelList.size(); i++){
                int type = dynamicGroupModelList.get(i).getType();
                switch (type){
                    case 1:
                        dynamicGroupModels[4] = dynamicGroupModelList.get(i);
                        break;
                    case 2:
                        dynamicGroupModels[3] = dynamicGroupModelList.get(i);
                        break;
                    case 3:
                        dynamicGroupModels[1] = dynamicGroupModelList.get(i);
                        break;
                    case 4:
                        dynamicGroupModels[0] = dynamicGroupModelList.get(i);
                        break;
                }
            }
            initRadioButtonDynamic();
        }
    }

    /**
     * currentIndex is 0-based like the slots, so only the selected tab gets the selected style;
     * null slots are skipped.
     */
    private void initRadioButtonDynamic(){
        if(dynamicGroupModels == null || dynamicGroupModels.length == 0){
            return;
        }
        for(int i = 0; i < dynamicGroupModels.length; i++){
            if(dynamicGroupModels[i] != null){
                if(i == currentIndex){
                    setRadioButtonStyle(dynamicGroupModels[i],i,true);
                }else{
                    setRadioButtonStyle(dynamicGroupModels[i],i,false);
                }
            }
        }
    }

    private void requestBottomBubble(){
        RequestEntity entity = new RequestEntity("dymicIcon/bubble/list",null);
        entity.addParam("userId", app.getUser_id());
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<ArrayList<BubbleModel>>() {

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("lipeng",error.toString());
            }

            @Override
            public ArrayList<BubbleModel> backResponse(ResponseEntity response) throws JSONException {
                // isShow starts true only for bubbles with a non-empty image, so decodeBubble does
                // not draw a bubble without one.
                ArrayList<BubbleModel> bubbleModelList = new ArrayList<>();
                ElneriaLog.d("zjy",response.getResps().toString());
                for(int i = 0; i < response.getResps().length(); i++){
                    BubbleModel bubbleModel = JSON.parseObject(response.getResps().getJSONObject(i).toString(),new TypeReference<BubbleModel>(){});
                    if(!TextUtils.isEmpty(bubbleModel.img)){
                        bubbleModel.isShow = true;
                    }
                    bubbleModelList.add(bubbleModel);

                }
                return bubbleModelList;
            }

            @Override
            public void duUi(ArrayList<BubbleModel> responseEntity) {
                // Uses the same type-to-slot mapping as decodeRadioGroup, so slot 2 stays empty.
                for (int i = 0; i < responseEntity.size(); i++){
                    int type = responseEntity.get(i).type;
                    switch (type){
                        case 1:
                            bubbleModels[4] = responseEntity.get(i);
                            break;
                        case 2:
                            bubbleModels[3] = responseEntity.get(i);
                            break;
                        case 3:
                            bubbleModels[1] = responseEntity.get(i);
                            break;
                        case 4:
                            bubbleModels[0] = responseEntity.get(i);
                            break;
                    }
                }
                decodeBubble();
            }
        });
    }

    /**
     * Shows each slot's image through Glide while its model is shown, and hides the view
     * otherwise.
     */
    private void decodeBubble(){
        for (int i = 0; i < bubbleModels.length; i++){
            if(bubbleModels[i] != null && bubbleModels[i].isShow){
                bubbleImages[i].setVisibility(View.VISIBLE);
                Glide.with(this).load(bubbleModels[i].img).into(bubbleImages[i]);
            }else{
                bubbleImages[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initController() {
        // WelcomeController gets the application context and the SettingHandler. DeviceController
        // gets DeviceHandler, so device-list results go through DeviceHandler and not
        // SettingHandler.
        controller = new WelcomeController(this.getApplicationContext(), handler,
                null);
        settingsController = new SettingsController(this, handler);
        deviceController = new DeviceController(this, deviceHandler, null);
        tmallController = new TmallController(this, handler);
    }


    /**
     * Each entry carries functionType and function. Types 2 and 3 store function in static fields,
     * and type 3 also redraws the center icon. Types 5, 6, 7 and 9 save a per-user switch that is
     * on when function is not 0, then clear the cached static value. A malformed entry stops the
     * loop there; entries before it stay applied.
     */
    private void parseAbTestResponse(JSONArray data) {
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject bean = data.getJSONObject(i);
                int functionType = bean.getInt("functionType");
                int function = bean.getInt("function");
                switch (functionType) {
                    case 1://趋势分析
                        ElneriaApplication.trend_abTest = false;
                        if (ElneriaApplication.trend_abTest) {
                            fragments.set(1, new TrendAnalyseFragment_New());
                        }
                        break;
                    case 2:
                        ElneriaApplication.analyze_abTest_type = function;
                        break;
                    case 3:
                        ElneriaApplication.latin_abTest_type = function;
                        disposeTabWeightIcon(this.getApplicationContext(), app.getUser_id());
                        break;
                    case 4:
                        ElneriaApplication.my_abTest_type = 1;
                        if (ElneriaApplication.my_abTest_type == 1) {
                            fragments.set(4, new SettingsFragmentNew());
                        }
                        break;
                    case 5://去噪
                        FilterSaveModel.saveNoiseSwitch(this, app.getUser_id(), function != 0);
                        FilterSaveModel.NOISESWITCH = null;//置空后 noiseSwitch重新赋值
                        break;
                    case 6://异值处理
                        FilterSaveModel.saveFilterSwitch(this, app.getUser_id(), function != 0);
                        FilterSaveModel.FILERSWITCH = null;//置空后 filerSwitch开关重新赋值
                        break;
                    case 7:
                        FilterSaveModel.saveAbnormalDataSwitch(this, app.getUser_id(), function != 0);
                        FilterSaveModel.ABNORMALDATASWITCH = null;//置空后 abnormalDataSwitch开关重新赋值
                        break;
                    case 9://剔除非会员数据
                        FilterSaveModel.saveMemberSwitch(this, app.getUser_id(), function != 0);
                        // As in the three cases above, the cache is cleared so that the next read
                        // takes the saved value for this user.
                        FilterSaveModel.ABMEMBERSWITCH = null;
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Events arrive from NotifyUtils. RedPointEvent, Integer keys, MsgNotifyUnRead,
        // OtaUpdateNotify and PayRefreshEvent are exclusive branches; SkinRedPoint is checked
        // separately afterwards.
        if (data instanceof NotifyEvent.RedPointEvent) {
            NotifyEvent.RedPointEvent event = (NotifyEvent.RedPointEvent) data;
            RoleEntity currentRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            ElneriaLog.i("redpoint", event.toString());
            // On the community tab (position 4) the stored discovery flag is cleared instead of
            // showing the dot.
            if (event.showDiscover) {
                if (getCurrentItem() == 4) {
                    SharedPreferenceUtils.putValue(this, "user-Info", "red_tab_discover", false);
                    if (fragments.get(3) instanceof CommunityFragment) {
                    }

                } else {
                    showDiscoveryReddot();
                }
            }
            if (event.showFriend) {
                // 如果是主角色，显示圆点
                if (currentRole.getRole_id() == mainRole.getRole_id()) {
                    if (getCurrentItem() == 4) {
                        SharedPreferenceUtils.putValue(this, "user-Info", "red_tab_discover", false);
                        if (fragments.get(3) instanceof CommunityFragment) {
                        }
                    } else {
                        showDiscoveryReddot();
                    }
                }
            }
            if (event.showFeedback) // 显示我的
            {
                // Only the main role reacts. When my_abTest_type is not 0, being on settings shows
                // or hides the item dot, and on other tabs the tab dot follows the stored dismiss
                // state. When it is 0, the tab dot follows letFeedBackShow directly.
                if (currentRole.getRole_id() == mainRole.getRole_id()) {
                    if (ElneriaApplication.my_abTest_type != 0) {
                        if (getCurrentItem() == 5) {
                            if (event.letFeedBackShow) {
                                // letFeedBackShow stores a help-and-feedback count of 3 for this
                                // user.
                                TabSettingRedPoint.saveHelpAndFeed(this, app.getUserId_2(), 3);
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).showItemReddot();
                                }
                            } else {
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).dismissItemReddot();
                                }
                            }
                        } else {
                            if (TabSettingRedPoint.isDismissSettingTabRed(this, app.getUserId_2())) {
                                dissMissSettingReddot();
                            } else {
                                showSettingReddot();
                            }
                        }
                    } else {
                        if (getCurrentItem() == 5) {
                            if (event.letFeedBackShow) {
                                SharedPreferenceUtils.putValue(this, "user-Info", "red_tab_setting", false);
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).showItemReddot();
                                }
                            } else {
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).dismissItemReddot();
                                }
                            }
                        } else {
                            if (event.letFeedBackShow) {
                                showSettingReddot();
                            } else {
                                dissMissSettingReddot();
                            }
                        }
                    }
                }
            }
        } else if (data instanceof Integer) {
            Integer key = (Integer) data;
            if (key == -100)// 退出应用
            {
                AppUtil.getApp(this).exit();
            } else if (key == -10000) {// 异步请求
                // 加载消息列表
                AsyncMessageUtils.getMsgAndNotifyTabRed(this, app.getUser_id(), null);

            }
        } else if (data instanceof NotifyEvent.MsgNotifyUnRead) {// 未读消息的数量
            RoleEntity currentRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            NotifyEvent.MsgNotifyUnRead msgNotifyUnRead = (NotifyEvent.MsgNotifyUnRead) data;
            int unReadMsgCount = msgNotifyUnRead.num;
            // Only the main role reacts. On settings the fragment shows its count; elsewhere any
            // unread message or notice shows the tab dot.
            if (currentRole.getRole_id() == mainRole.getRole_id()) {

                if (getCurrentItem() == 5) {
                    Fragment fragment = fragments.get(4);
                    if (fragment instanceof SettingsFragment) {
                        ((SettingsFragment) fragment).showUnReadCount();
                    }
                    if (fragment instanceof SettingsFragmentNew) {
                        ((SettingsFragmentNew) fragment).showUnReadCount();
                    }
                } else {
                    if (unReadMsgCount > 0 || msgNotifyUnRead.existNotice) {
                        showSettingReddot();
                    } else {
                        if (ElneriaApplication.my_abTest_type == 0) {
                            if (!mShowSettingRed) {
                                dissMissSettingReddot();
                            }
                        } else {
                            if (TabSettingRedPoint.isDismissSettingTabRed(this, app.getUserId_2())) {
                                dissMissSettingReddot();
                            }
                        }
                    }
                }
            }

            // The first unread-count event starts the two-minute poll that keeps these counts
            // current.
            if (timer == null) {
                startLoop();
            }
        } else if (data instanceof NotifyEvent.OtaUpdateNotify) {
            ElneriaLog.i("elneria", "设备ota信息更新");
            RoleEntity currentRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            // OTA info for the main role refreshes the settings fragment when it is open;
            // otherwise the tab dot appears.
            if (currentRole.getRole_id() == mainRole.getRole_id()) {
                if (getCurrentItem() == 5) {//显示Tab上有一红点，点击去设备管理
                    Fragment fragment = fragments.get(4);
                    if (fragment instanceof SettingsFragment) {
                        ((SettingsFragment) fragment).showDeviceManagerRedPoint();
                    }
                    if (fragment instanceof SettingsFragmentNew) {
                        ((SettingsFragmentNew) fragment).refreshAdapter();
                    }
                } else {
                    showSettingReddot();
                }
            }
        } else if (data instanceof NotifyEvent.PayRefreshEvent) {
            NotifyEvent.PayRefreshEvent payRefreshEvent = (NotifyEvent.PayRefreshEvent) data;
            // Type -1 drops the reminder just handled, closes the dialog, shows the next remaining
            // reminder if any, and reloads the home tab list.
            if (payRefreshEvent.mType == -1) {
                if (payOrderModel != null && payOrderModel.getRemindDOList().size() > 0 && remindDOListBean != null) {
                    payOrderModel.getRemindDOList().remove(remindDOListBean);
                }

                if (dialogFactory != null) {
                    dialogFactory.dismiss();
                }
                if (payOrderModel != null && payOrderModel.getRemindDOList().size() > 0) {
                    disposePayOrderDialog(payOrderModel.getRemindDOList().get(0));
                }
                Fragment fragment = fragments.get(0);
                if (fragment instanceof HomePageFragment) {
                    ((HomePageFragment) fragment).requestHomePageTabList();
                }
            }
        }
        if (data instanceof NotifyEvent.SkinRedPoint) {

            if (((NotifyEvent.SkinRedPoint) data).isShowRedPoint) {
                showSettingReddot();
            }
        }
    }

    private void showDiscoveryReddot() {
        mShowDiscoveryRed = true;
        if (discovery_red != null) {
            discovery_red.setVisibility(View.VISIBLE);
        }
    }

    private void dissmissDiscoveryReddot() {
        if (discovery_red != null) {
            mShowDiscoveryRed = false;
            discovery_red.setVisibility(View.GONE);
        }
    }

    private void showSettingReddot() {
        mShowSettingRed = true;
        if (setting_red != null) {
            setting_red.setVisibility(View.VISIBLE);

        }
    }

    private void dissMissSettingReddot() {
        mShowSettingRed = false;
        if (setting_red != null) {
            setting_red.setVisibility(View.GONE);
        }
    }


    /**
     * 移除设置页签的Fragment
     */
    public void removeSettingFragment() {
        // Needs at least five fragments. Removes the settings fragment from the manager when it is
        // added, allowing state loss so the removal also works after onSaveInstanceState.
        if (fragments == null || 4 >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(4);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        if (fragment.isAdded() && fragment != null && mFragmentTransaction != null) {
            mFragmentTransaction.remove(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 刷新界面 显示相关的小红点
     */
    public void refreshReddot() {
        // Role ids of 0 count as not yet loaded. The main role shows dots from stored flags; other
        // roles hide the setting dot, and hide the discovery dot when red_discover is false.
        if (app == null) {
            return;
        }

        RoleEntity currentRole = app.getCurrentRole();
        RoleEntity mainRole = app.getMainRole();
        if (currentRole == null || mainRole == null) {
            return;
        }

        long currentRoleId = currentRole.getRole_id();
        long mainRoleId = mainRole.getRole_id();

        if (currentRole.getRole_id() == 0 || mainRole.getRole_id() == 0)
            return;

        if (mainRoleId == currentRoleId) {
            if ((Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
                    "red_tab_setting", Boolean.class) || TabSettingRedPoint.getIsShowSettingRed(this, app.getUserId_2())) {
                showSettingReddot();
            }
            if ((Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
                    "red_tab_discover", Boolean.class)) {
                showDiscoveryReddot();
            }
        } else {

            if (mShowSettingRed) {
                mShowSettingRed = false;
                dissMissSettingReddot();
            }

            Boolean value = (Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
                    "red_discover", Boolean.class);
            if (mShowDiscoveryRed) {
                if (false == value) {
                    mShowDiscoveryRed = false;
                    dissmissDiscoveryReddot();
                }
            }

        }
    }
	
	/**
	 * Runs only when SharedPreferenceUtils.getIsFromQQ is true. No bound id (null, empty or 0)
	 * offers to bind, and a different bound id offers to change it. The same id resends the update
	 * after 1000 ms and shows an info dialog. Cancelling clears the app's came-from flag.
	 */
	public void isFromQQ(){
		dialog = new DialogFactory(this);
		ElneriaLog.i("devtag2","----------MainActivity--isfromQQ--"+SharedPreferenceUtils.getIsFromQQ(this));
		if(SharedPreferenceUtils.getIsFromQQ(this)){
			final Bundle bundle = SharedPreferenceUtils.getFrom_token_openid(this);
			qq_open_id=bundle.getString("from_qq_openid");
			
			if(app.getCurrentUser().getQQ_id()==null || app.getCurrentUser().getQQ_id().equals("") || app.getCurrentUser().getQQ_id().equals("0")){
				dialog.createModelOverTwoLineTextDialog(R.layout.dialog_model_over_two_line_text, getString(R.string.maintab_qqbangding,app.getCurentUserName(app.getCurrentUser().getUser_id()),SharedPreferenceUtils.getThirdPartqqNmae(this, qq_open_id)),
						getString(R.string.account_manager_bind), getString(R.string.call_cancel));
				dialog.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RequestEntity entity = new RequestEntity("update_user_message", "1.0");
						entity.addParam("thirdparty_id", qq_open_id);
						entity.addParam("thirdparty_login_type", 3);
						entity.addParam("user_id", app.getCurrentUser().getUser_id());
						entity.addParam("access_token", bundle.getString("from_qq_token"));
						HttpUtils.getJson(MainTabActivity.this, entity, httpHandler);
					}
				});
				dialog.setNegativeButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						app.setComeFromQQ(false);
					}
				});
				dialog.show();
				
			}else if(!app.getCurrentUser().getQQ_id().equals(qq_open_id)){
				dialog.createModelOverTwoLineTextDialog(R.layout.dialog_model_over_two_line_text, getString(R.string.maintab_qq,app.getCurentUserName(app.getCurrentUser().getUser_id())),
						getString(R.string.change), getString(R.string.call_cancel));
				dialog.setPositiveButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RequestEntity entity = new RequestEntity("update_user_message", "1.0");
						entity.addParam("thirdparty_id", qq_open_id);
						entity.addParam("thirdparty_login_type", 3);
						entity.addParam("user_id", app.getCurrentUser().getUser_id());
						entity.addParam("access_token", bundle.getString("from_qq_token"));
						HttpUtils.getJson(MainTabActivity.this, entity, httpHandler);
					}
				});
				dialog.setNegativeButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						app.setComeFromQQ(false);
					}
				});
				dialog.show();
			}else{
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						RequestEntity entity = new RequestEntity("update_user_message", "1.0");
						entity.addParam("thirdparty_id", qq_open_id);
						entity.addParam("thirdparty_login_type", 3);
						entity.addParam("user_id", app.getCurrentUser().getUser_id());
						entity.addParam("access_token", bundle.getString("from_qq_token"));
						HttpUtils.getJson(MainTabActivity.this, entity, httpHandler);
						dialog.createModelMaxTwoLineTextOneButtonDialog( R.layout.dialog_model_max_two_line_text_one_button, getString(R.string.maintab_qqtongbu,app.getCurentUserName(app.getCurrentUser().getUser_id())),
								MainTabActivity.this.getString(R.string.i_know));
						dialog.setPositiveButton(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}, 1000);
				
			}
		}
	}
	/**
	 * Runs on the worker pool at priority 2; the version message check is requested only when no
	 * upgrade info is stored for the user.
	 */
	private void getUpgradeMsgAndUpdateNotify(final Context context, final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
            	UpgradeVersionInfo upradeVersionInfo = OperationDB.queryFirstUpgradeVersionInfoByUserId(context, userId);
            	if(upradeVersionInfo==null){
					((WelcomeController)controller).checkNewVersionMsg(userId);
							
            	}
            	return null;
            }
        });
	}


	public static void setS3OrS3LiteNotify(final Context context, final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
			@Override
			public Object doSth() {
				return null;
			}
		});
	}
	/**
	 * Stores new_register_user under a role-keyed preference for each role of the user. A user
	 * counts as new when no upgrade info is stored or its version code is at least 57; body data
	 * is counted only when no info is stored. Example: no info and a role with 3 body index rows
	 * gives false; info with version 57 gives true. Errors are logged and skipped.
	 */
	public static void setIsNewRegister(final Context context, final long userId) {
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
			@Override
			public Object doSth() {
				try{
					ArrayList<RoleEntity> selectRoles = OperationDB_Role.selectRole_id(context, userId);
					if(selectRoles!=null && selectRoles.size()>0){
						UpgradeVersionInfo upradeVersionInfo = OperationDB.queryFirstUpgradeVersionInfoByUserId(context, userId);
						boolean isNewRegisterUser = upradeVersionInfo==null || upradeVersionInfo.getVersion_code()>=57;
						for(int a=0; a<selectRoles.size(); a++){
							long roleId = selectRoles.get(a).getRole_id();
							boolean hasBodyIndexData = (upradeVersionInfo==null)?(OperationDB_BodyIndex.getBodyIndexCount(context, roleId)>0):false;
							ElneriaLog.i("MainTabActivity", "2 roleId: "+roleId+"   hasBodyIndex: "+hasBodyIndexData);
							SharedPreferenceUtils.putValue(context, "s3_s3lite_notify" + roleId, "new_register_user", isNewRegisterUser && !hasBodyIndexData);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ElneriaLog.i(MainTabActivity.class.getSimpleName(), "onNewIntent()");
		// Later launch intents reuse this instance, so their extras are handled the same way as at
		// creation.
		handlerNotify(intent);
	}
	/**
	 * The first true flag wins, in this order: openDiscover, openMsgNotify, openPushCard,
	 * openBalancePayment, startDiet, openDiet.
	 */
	private void handlerNotify(Intent intent){
		if(intent.getBooleanExtra("openDiscover",false)){//跳转到发现页面
			timestamp=System.currentTimeMillis()/1000;
			if (RequestEntity.appver.equals("100")) {
				URL ="https://172.17.0.20:445/";
			} else {
				URL = "https://a.example/";
			}
			// A stored push URL is opened once and then cleared; an empty value opens nothing.
			String open_url_address = (String) SharedPreferenceUtils.getValue(app, "push_open_url_address", "push_open_url_address", String.class);
			if(!open_url_address.equals("")){
				Intent webview = new Intent();
				webview.setClass(app, DiscoveryWebView.class);
				long times = System.currentTimeMillis()/1000;
				webview.putExtra("url", WebViewUtils.createUrl(AppUtil.getApp(this) ,open_url_address, times));
				webview.putExtra("push_tag", app.getCurrentRole().getRole_id()+"");
				startActivityForResult(webview, 0);
				SharedPreferenceUtils.clearFile(app, "push_open_url_address");
			}
		} else if(intent.getBooleanExtra("openMsgNotify",false)){
			//跳转到消息中心页面
			int type=intent.getIntExtra("type", 0);
			// Unread counters are read from per-user keys ending in _0 and _1; a value above 0
			// marks the red dot for that section.
			int isShowMsgRed = (int) SharedPreferenceUtils.getValue(getApplicationContext(), "user-red_point_new", app.getUser_id()+"_0", Integer.class);
			int isShowNotifyRed = (int) SharedPreferenceUtils.getValue(getApplicationContext(), "user-red_point_new", app.getUser_id()+"_1", Integer.class);
			Intent toit = new Intent(this,MsgNotificationAct.class);
			toit.putExtra("isShowMsgRed", isShowMsgRed>0);
			toit.putExtra("isShowNotifyRed", isShowNotifyRed>0);
			toit.putExtra("type", type);
			startActivity(toit);

		} else if(intent.getBooleanExtra("openPushCard",false)){
			//跳转到打卡界面
			int check_in_id =(int) SharedPreferenceUtils.getValue(app, "check_in_id", "check_in_id", Integer.class);
			if(check_in_id>0){
				Intent checkin = new Intent();
				checkin.setClass(app, RanZhiYingCheckInActivity.class);
				checkin.putExtra("isFrom", 1);
				checkin.putExtra("campId", check_in_id);
				app.getActivityListTop().startActivity(checkin);
				SharedPreferenceUtils.clearFile(app, "check_in_id");
			}
		} else if(intent.getBooleanExtra("openBalancePayment", false)){//跳转到支付页面
			if (!TextUtils.isEmpty(intent.getStringExtra("openBalancePaymentUrl"))) {
				Intent webview = new Intent();
				webview.setClass(this, DiscoveryWebView.class);
				long times = System.currentTimeMillis() / 1000;
				webview.putExtra("url", WebViewUtils.createUrl(app, intent.getStringExtra("openBalancePaymentUrl"), times));
				startActivity(webview);
			}
		}else if(intent.getBooleanExtra("startDiet", false)){//开始饮食法课程
			Fragment fragment = fragments.get(0);
			if(fragment instanceof HomePageFragment){
				HomePageFragment homePageFragment = (HomePageFragment)fragment;
				homePageFragment.requestHomePageTabList();
			}
		}else if(intent.getBooleanExtra("openDiet", false)){//打开饮食法的某一项
			// Fields missing from openDietData stay 0. Action 0 selects the diet in the home
			// fragment; 1 opens FoodListActivity with beginTime converted from seconds to
			// milliseconds (1 becomes 1000). 2 opens GuideAuthorizationAct when getWechat_id is
			// empty and AttentionWechatActivity otherwise; 3 opens MessageAct for DietaryLessons.
			int action = intent.getIntExtra("openDietAction", 0);
			int dietId = 0;
			long startTime = 0;
			int currentDay = 0;
			String data = intent.getStringExtra("openDietData");
			try{
				if(!TextUtils.isEmpty(data)){
					JSONObject jsonData = new JSONObject(data);
					if(jsonData.has("dietId")&&!jsonData.isNull("dietId")){
						dietId = jsonData.getInt("dietId");
					}
					if(jsonData.has("beginTime")&&!jsonData.isNull("beginTime")){
						startTime = jsonData.getLong("beginTime");
					}
					if(jsonData.has("currentDay")&&!jsonData.isNull("currentDay")){
						currentDay = jsonData.getInt("currentDay");
					}
				}
				if(action==0){
					Fragment fragment = fragments.get(0);
					if(fragment instanceof HomePageFragment){
						HomePageFragment homePageFragment = (HomePageFragment)fragment;
						homePageFragment.setSelectedDiet();
					}
				}else if(action==1){//首页饮食法课程列表
					Intent startFoodListIntent = new Intent();
					startFoodListIntent.setClass(this, FoodListActivity.class);
					startFoodListIntent.putExtra("startTime", startTime*1000);
					startFoodListIntent.putExtra("source", 2);
					startFoodListIntent.putExtra("campId",dietId);
					startActivity(startFoodListIntent);
				}else if(action==2){//饮食法微信
					SuperPropertiesUtils.clickFollowOfficialWechat(-1, false, 2);
					if(TextUtils.isEmpty(app.getCurrentUser().getWechat_id())){
						Intent iWechat = new Intent(this,GuideAuthorizationAct.class);
						iWechat.putExtra("source", 2);
						iWechat.putExtra("isFrom", 1);
						iWechat.putExtra("dietID", dietId);
						iWechat.putExtra("currentDay", currentDay);
						startActivity(iWechat);
					}else{
						Intent iWechat = new Intent(this,AttentionWechatActivity.class);
						iWechat.putExtra("source", 2);
						iWechat.putExtra("dietID", dietId);
						iWechat.putExtra("currentDay", currentDay);
						startActivity(iWechat);
					}
				}else if(action==3){//饮食法课程列表
					SuperPropertiesUtils.gotoMessageList(2, 3);
					Intent iMessageAct = new Intent(this,MessageAct.class);
					iMessageAct.putExtra("fromKey", "DietaryLessons");
					startActivity(iMessageAct);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private String getMethodStr(String url){
		String url_tmp=url.substring(URL.length());
		if(url_tmp.contains("/")){
			int index=url_tmp.indexOf("/");
			url_tmp=url_tmp.substring(0,index);
		}
		return url_tmp;
	}
	//清空社区页面缓存
	public void disposeDiscoveryCache(){
		// Resets the community fragment's virtual state when index 3 holds one.
		if (fragments.get(3) != null && fragments.get(3) instanceof CommunityFragment) {
			CommunityFragment communityFragment = (CommunityFragment)fragments.get(3);
			communityFragment.initVirtual();
		}
	}


        /**
         * Handles controller replies through a weak reference, on the looper of the thread that
         * created it, which is the main thread in init. Every message returns early once the
         * activity or its app is gone.
         */
        private static class SettingHandler extends Handler
        {

        
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if(ref.get() == null || ref.get().app == null)
                {
                    return;
                }
                if(ref != null && ref.get() != null)
                switch (msg.what)
                {
                // device list loaded
                case 4104:
                    // Refreshes the center icon and requests firmware versions for each record in
                    // the message's list.
                    ref.get().refreshBottomIconAndBle();
                    Bundle bundle = msg.getData();
                    ArrayList list = bundle.getParcelableArrayList("list");
                    ref.get().refreshFirVersion(list);
                    break;
                case 4146:
                    // The payload is the JSON array that parseAbTestResponse reads.
                    ref.get().parseAbTestResponse((JSONArray)msg.obj);
                    break;
                case 4098:
                case 4101:
                    // Both cases recompute new_register_user for all of the user's roles.
                    setIsNewRegister(ref.get().app,ref.get().app.getUser_id());
                    break;
                // app version check
                case 4148:
                    try {
                        JSONObject jsonObject=(JSONObject)msg.obj;
                      String url=jsonObject.getString("url");
                        String version=jsonObject.getString("version");
                          boolean flag= jsonObject.getBoolean("flag");
                        // The upgrade screen opens with the flag only when compareVersion puts the
                        // installed version below the reported one.
                        if(PhoneUitl.compareVersion(PhoneUitl.getApkVersion(ref.get()),version)<0) {
                                Intent intent =new Intent(ref.get(),NewVersionUpgradeActivity.class);
                            intent.putExtra("oldVersion",PhoneUitl.getApkVersion(ref.get()));
                            intent.putExtra("newVersion",version);
                                intent.putExtra("url",url);
                            intent.putExtra("flag",flag);
                                ref.get().startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                    // count of new discovery items
                    case 4129:
                        try{
                            JSONObject jsonObject = (JSONObject)msg.obj;
                            if(jsonObject.has("result"))
                            {
                                int redNumber = jsonObject.getInt("result");
                                // Only a positive count shows the discovery dot and stores the
                                // count on the app.
                                if(redNumber>0)
                                {
                                    ref.get().showDiscoveryReddot();
                                    ref.get().app.redNumber=jsonObject.getInt("result");
                                }
                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                case 4133:
                    try {
                        JSONObject jsonObject=(JSONObject) msg.obj;
                        // pagePath is stored only when the field is present, not null, and app
                        // exists.
                        if(jsonObject.has("pagePath")){
                            if(ref.get().app!=null&&!jsonObject.isNull("pagePath")) {
                                ref.get().app.pagePath = jsonObject.getInt("pagePath");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                    // camp tips
                    case 4128 :
                        try {
                            // Tips are bulk-inserted and the new timeline items published; without
                            // tipsList an empty list is still published.
                            JSONObject jsonObject=(JSONObject) msg.obj;
                            ArrayList<TimeLineEntity> tll = new ArrayList<TimeLineEntity>();
                            if(jsonObject.has("tipsList"))
                            {
                                JSONArray tipsList = jsonObject.getJSONArray("tipsList");
                                OperationDB.bulkinsertCampListAfterDownloadFromServer(ref.get().app, tipsList, tll);
                            }
                            S3DataEntity s3DataEntity = new S3DataEntity();
                            s3DataEntity.setS3DataList(tll);
                            s3DataEntity.setFlag(false);
                            DynamicDataChange.getInstance().notifyDataChange(s3DataEntity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                        // balance ability timeline entries (type 72)
                        case 4135:
                        try {
                            JSONObject jsonObject=(JSONObject) msg.obj;
                            // Listed ids of type 72 entries are deleted and each deletion is
                            // published. Then, for each insert item, any entry with the same
                            // campId is removed before the new data is inserted and published, so
                            // an item is not duplicated.
                            if(jsonObject.has("isDelList")&&!jsonObject.isNull("isDelList")){
                                JSONArray timearr=jsonObject.getJSONArray("isDelList");
                                if(timearr.length()>0){
                                    for(int i=0;i<timearr.length();i++){
                                        TimeLineEntity timeLineEntity=OperationDB.queryTimeLineByLocalIdType(ref.get().app,timearr.getLong(i), 72 );
                                        if(timeLineEntity!=null) {
                                            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(ref.get().app, timearr.getLong(i), 72);
                                            WaveEntity waveEntity = new WaveEntity();
                                            waveEntity.setDeleteEntity(timeLineEntity);
                                            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                                        }
                                    }
                                }
                            }
                            
                            if(jsonObject.has("insertList")&&!jsonObject.isNull("insertList")){
                                JSONArray timearr=jsonObject.getJSONArray("insertList");
                                if(timearr.length()>0){
                                    for(int i=0;i<timearr.length();i++){
                                        JSONObject data=timearr.getJSONObject(i);
                                        TimeLineEntity timeLineEntity=OperationDB.queryTimeLineByLocalIdType(ref.get().app,data.getLong("campId"), 72 );
                                        if(timeLineEntity!=null) {
                                            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(ref.get().app, data.getLong("campId"), 72);
                                            WaveEntity waveEntity = new WaveEntity();
                                            waveEntity.setDeleteEntity(timeLineEntity);
                                            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                                        }
                                        ArrayList<TimeLineEntity> tll = new ArrayList<TimeLineEntity>();
                                        OperationDB.bulkinsertSatisfactionListAfterDownloadFromServer(ref.get().app, data, tll);
                                        S3DataEntity s3DataEntity = new S3DataEntity();
                                        s3DataEntity.setS3DataList(tll);
                                        s3DataEntity.setFlag(false);
                                        DynamicDataChange.getInstance().notifyDataChange(s3DataEntity);
                                    }
                                    }
                                }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                // burn fat activation timeline entry (type 51)
                case 4116:
                    try {
                        JSONObject jsonObject=(JSONObject) msg.obj;
                        // With a positive count, builds a type 51 timeline entry for the main
                        // role. With no stored entry it is inserted, and a stored entry with
                        // another orderId is updated. The change is published only when the
                        // current role is the main role.
                        if(jsonObject.getInt("count")>0) {
                            JSONObject object=new JSONObject();
                            object.put("description",ref.get().getResources().getString(R.string.burn_fat_activation_item_content));
                            object.put("pageUrl",jsonObject.getString("myFatBurnUrl"));
                            long orderId = jsonObject.getLong("orderId");
                            object.put("orderId",orderId);
                            TimeLineEntity timeLineEntity = new TimeLineEntity();
                            timeLineEntity.setLocal_time(System.currentTimeMillis());
                            timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));
                            timeLineEntity.setType(51);
                            timeLineEntity.setContent(object.toString());
                            timeLineEntity.setRole_id(ref.get().app.getMainRole().getRole_id());
                            WaveEntity waveEntity = new WaveEntity();
                            TimeLineEntity oldTimeLine= OperationDB.queryTimeLineDataByType(ref.get(),ref.get().app.getMainRole().getRole_id(),51);
                            if(oldTimeLine==null){
                                long id = OperationDB.insertTimeLineIndexDB(ref.get(),timeLineEntity);
                                waveEntity.setTimeLineEntity(timeLineEntity);
                                timeLineEntity.setId(id);
                            }else{
                                if(oldTimeLine.getOrderId() != orderId ) {
                                    OperationDB.updateTimeLineIndex(ref.get(), oldTimeLine.getId(), timeLineEntity);
                                    waveEntity.setUpdateEntity(timeLineEntity);
                                    timeLineEntity.setId(oldTimeLine.getId());
                                }
                            }
                            timeLineEntity.initDynData();
                            if(ref.get().app.getCurrentRole()!=null&&ref.get().app.getCurrentRole().getRole_id()==ref.get().app.getMainRole().getRole_id()) {
                                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                            }
                        }
                    } catch (JSONException e) {
                    }
                    break;
                // Tmall relation loaded
                case 4126:
                    // Parses the relation for the current role and opens the relation screen at
                    // role index 0.
                    TmallRelationEntity relationEntity =
                        ref.get().tmallController.parseTmallRelation((JSONObject) msg.obj, ref.get().app.getCurrentRole());
                    Intent intent = new Intent(ref.get(), TmallRelationActivity.class);
                    intent.putExtra("relation", relationEntity);
                    intent.putExtra("roleIndex", 0);
                    ref.get().startActivity(intent);
                    break;
                // Tmall unbind result
                case 4125:
                   // A true result refreshes the role list.
                   if ((Boolean)msg.obj&&ref.get().tmallController!=null) {
                       ref.get().tmallController.getTmallRoleList(ref.get().app.getUserId_2());
                   }
                    break;
                    case 4145:
                        // 0 opens BabyWeightModelActivity for a result, which onActivityResult
                        // answers by selecting the home tab; other values weigh directly.
                        if ((Integer )msg.obj == 0){
                            ref.get().startActivityForResult(new Intent(ref.get(), BabyWeightModelActivity.class),BabyRecordDetails.REQUEST_ADD_WEIGHT);
                        }else {
                            BabyModel.gotoWeight(ref.get());
                        }
                        break;
                    // new function marks
                    case 4136:
                            JSONObject jsonObject = (JSONObject)msg.obj;
                            // Stored ids have the form userId|id,id. The part after the first '|'
                            // is wrapped in commas so ids match whole. Example: stored 7|3,5 with
                            // marks 3,6 finds 3 but not 6, so has_new_function is set, 7|3,6 is
                            // stored, the dot shows and the loop stops. With no stored ids the
                            // marks are stored directly.
                            String marks = null;
                            try {
                                marks = jsonObject.getString("mark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(marks)){
                                String newIds = SharedPreferenceUtils.getValue(ref.get(),"user-Info","new_function_ids",String.class).toString();
                                if(!TextUtils.isEmpty(newIds))
                                {
                                    String tempnewIds = newIds.substring(newIds.indexOf("|")+1);
                                    String[] ids = marks.split(",");
                                    for (String string : ids) {
                                        if(!("," + tempnewIds + ",").contains("," + string + ",")){
                                            //第一次出现
                                            SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                                    "has_new_function",
                                                    true);
                                            String ids1 =String.valueOf(ref.get().app.getUser_id())+"|"+marks;
                                            SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                                    "new_function_ids",
                                                    ids1);
                                            TabSettingRedPoint.saveNewFunction(ref.get(),ref.get().app.getUserId_2(),2);
                                            ref.get().showSettingReddot();
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    //第一次出现
                                    SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                            "has_new_function",
                                            true);
                                    String ids =String.valueOf(ref.get().app.getUser_id())+"|"+marks;
                                    SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                            "new_function_ids",
                                            ids);
                                    TabSettingRedPoint.saveNewFunction(ref.get(),ref.get().app.getUserId_2(),2);
                                    ref.get().showSettingReddot();
                                }
                            }

                        break;
                }
            }

        
            WeakReference<MainTabActivity> ref;
        
            /**
             * Keeps only a weak reference, so a pending message does not hold on to the activity.
             */
            SettingHandler(MainTabActivity home1)
            {
                ref = new WeakReference<MainTabActivity>(home1);

            }
        }

        /**
         * One-button dialog shown when DeviceHandler reports a failed device list load.
         */
        private void showGetDeviceListFailedDialog(){
            SpannableString spanStr = new SpannableString("");
            dialog = new DialogFactory(this);
            dialog.createModelTitleOneButton(R.layout.dialog_model_title_one_button, getString(R.string.get_device_list_remind), spanStr,
                            getString(R.string.i_know));
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Polls message and notice counts every 120000 ms (two minutes), starting after one
         * interval. The TimerTask runs on the timer's own thread, so the request is posted to the
         * UI thread.
         */
        private void startLoop(){
            if(timer==null) {
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //通知标识
                            AsyncMessageUtils.getMsgAndNotifyTabRed(MainTabActivity.this,app.getUser_id(),null);
                        }
                    });
                }
            },120000L,120000L);
        }

    private void outClear(){
        if(app == null){
            app = AppUtil.getApp(getApplicationContext());
        }
        if(app == null){
            return;
        }
        ModUtils.loginOutclear(getApplicationContext());
        String userName = "";
        if(!app.getCurrentUser().getPhone_no().equals("")){
            userName = app.getCurrentUser().getPhone_no();
        }else if(!app.getCurrentUser().getEmail().equals("")){
            userName = app.getCurrentUser().getEmail();
        }
        app.clearMapData();
        app.clearData();
        clearConfigFile(userName);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initViews() {

    }


    /**
     * Main role only. Each stored balance ability measurement is uploaded through its own
     * settingsController call, and a null list uploads nothing.
     */
    private void uploadBalanceAbilityData() {
        if(app.getRole_id()== app.getMainRoleId()) {
        ArrayList<SportAbilityModel.MeasureBean> abilityModeldataList =OperationDB_Balance_Ability. selectBalanceAbilityList(this,app.getRoleId());
        if (abilityModeldataList != null) {
            for (int i = 0; i < abilityModeldataList.size(); i++) {
                SportAbilityModel.MeasureBean measureBean=abilityModeldataList.get(i);
                settingsController.uploadBalanceAbility(measureBean);
            }
        }}
    }

}
