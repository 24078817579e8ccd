package com.elneria.activity.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.location.LocationManager;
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
import com.elneria.internet.http.JsonHttpResponseHandler;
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

/**
 * Main screen that hosts the five bottom-tab fragments. It listens for system dialog and add-role
 * broadcasts, and starts the start-up network requests. Sensors Data's automatic page-view
 * tracking is turned off for this class.
 */
@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements
        View.OnClickListener, Observer, View.OnTouchListener {

    private View main_rl;
    private View maintab_titlelayout;
    private LinearLayout weightingLiner;
    private LinearLayout liner_redPoint;


    private BroadcastReceiver mReceiver;
    PopwindowUtils pop;

    File file;
    public static final String COMMUNITY_LIST_PATH = "community_list.text";
    private ImageView home_bubble;
    private ImageView discovery_bubble;
    private ImageView setting_bubble;
    private ImageView trend_bubble;
    private ImageView weight_bubble;
    //自定义弹出气泡
    private ImageView[] bubbleImages;
    /**
     * Five slots, one per bottom tab, in the same order as fragments.
     */
    private BubbleModel[] bubbleModels = new BubbleModel[5];
    private DynamicGroupModel[] dynamicGroupModels = new DynamicGroupModel[5];
    private boolean mShowSettingRed;
    private boolean mShowDiscoveryRed;
    private View discovery_red;
    private View setting_red;
    /**
     * Request codes here must stay distinct from each other and from REQUEST_CODE_UNKNOWN_APP
     * (100) and REQUEST_ENABLE_BT (3).
     */
    private static final int REQUEST_POSTARTICLE = 854;
    private static final int TYPE_BABYADD = 852;
    private static final int REQUEST_CHECKIN = 853;
    private static final int REQUEST_MEASURE_GUIDE = 855;
    public static final int REQUEST_CODE_UNKNOWN_APP = 100;
    public static final int MESSAGE_WHAT_LOADING_START = 1024;

    private static final String TAG = "MainTabActivity";
    ///////////////////////////////////////////////////////////////////////////
    // fragment 控制器
    ///////////////////////////////////////////////////////////////////////////

    private RadioGroup rgs;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    FragmentTabAdapter tabAdapter;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public static String SHOWTOAST = "showToast";
    /**
     * 主Tab
     */
    public static final int DYNAMIC = 1;
    public static final int TREND = 2;
    public static final int WEIGHT = 3;
    public static final int DETECTION = 4;
    public static final int SETTING = 5;
    public static boolean isHome = false;
    public static boolean ISCLICKHOME = false;
    public static final String ISFROMPREPARE = "isfromprepare";

    private RadioButton[] radioButtons;

    //给每个RadioButton按钮添加默认选中状态时图标和未选中状态时的图标
    int[] defaultDrawAble = new int[]{R.drawable.icon_dynamic_nor,//未选中时首页图标
            R.drawable.icon_trend_nor,//未选中时趋势图标
            0,//未选中时权重图标
            R.drawable.icon_discovery_nor,//未选中时社区的图标
            R.drawable.icon_settings_nor,};//未选中时设置页面图标

    int[] defaultSelDrawAble = new int[]{R.drawable.icon_dynamic_sel,//选中时首页图标
            R.drawable.icon_trend_sel,//选中时趋势图标
            0,//选中时权重图标
            R.drawable.icon_discovery_sel,//选中时社区图标
            R.drawable.icon_settings_sel,};//选中时设置页面图标

    boolean isChangeTheme = false;

    private ImageView left_up_img, left_down_img, right_down_img, right_up_img;
    //动画
    private Animation headItemInAnimation, headItemOutAnimation;
    private Animation heightItemInAnimation, heightItemOutAnimation;
    private Animation weightItemInAnimation, weightItemOutAnimation;
    private Animation breakItemInAnimation, breakItemOutAnimation;
    private Animation lunchItemInAnimation, lunchItemOutAnimation;
    private Animation dinnerItemInAnimation, dinnerItemOutAnimation;
    private Animation jiaItemInAnimation, jiaItemOutAnimation;

    private Animation itemLargeAnimation, itemSmallAnimation;
    private Animation centerImgRotateAnimation, centerImgRotateOutAnimation;
    private AlphaAnimation alphaAnimation;
    private AlphaAnimation showAlphaAnimation;

    public static final String ADD_ROLE_ACTION = "add_role_action";

    private RadioButton tab_rb_a, tab_rb_setting, tab_rb_discovery, tab_rb_trend;

    private LinearLayout mainTabBtLayout;//蓝牙按钮

    private int currentIndex;

    private boolean tab_change_animation = false;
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
    Rect imgRect;
    private LinearLayout babyAddHeight;
    private LinearLayout babyAddWeight;
    private LinearLayout babyAddHeadCircumference;
    private int[] mTextArray = {R.string.maintab_dynamic, R.string.maintab_trend,
            R.string.maintab_weight, R.string.maintab_discovery, R.string.maintab_settings};
    private RelativeLayout set_animation_layout;
    private LinearLayout set_bg_layout;
    private ImageView dailyCenterImg, babyCenterImg;
    private RelativeLayout dailyAddDataLayout;
    private RelativeLayout babyAddDataLayout;
    private RelativeLayout babyRecordGuide;

    private ImageView babyRecordImg;

    private int functionType;

    private BluetoothAdapter mBtAdapter;
    private LocationManager lm;
    private boolean BLUETOOTH_IS_ENABLE_BEFORE = true;
    private DeviceController deviceController;
    private SettingsController settingsController;
    private TmallController tmallController;
    private BaseController controller;
    private DeviceHandler deviceHandler;
    private SettingHandler handler;
    private ElneriaApplication app;
    private CheckUpdateApp check;

    private DialogFactory dialog;
    private DialogFactory dialogFactory;
    private int weightHeight;

    private int campId;
    private int checkInType;
    private boolean punchCard;
    public static final int V3_1_VERSION_CODE = 57;

    boolean isLocaleStyle;
    private long timestamp;
    private String qq_open_id = "";
    private String URL = "";
    public boolean isToLoseFat = false;
    private PayOrderModel payOrderModel;
    private PayOrderModel.RemindDOListBean remindDOListBean;


    DailyState _dailyState;


    String currentDate;
    private RadioButton weightRadioButton;

    // 上传成功后删除本地蓝牙日志
    private ElneriaAliYunUploadCallBack elneriaCallBack = new ElneriaAliYunUploadCallBack() {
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

    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject object) {
            ElneriaLog.i("http", "失败了:" + object);
            // Only a failed update_user_message request shows the toast. A failure that arrives as
            // a plain string always shows it.
            if (new ResponseEntity(object).getMethod().equals("update_user_message")) {
                ElneriaToast.showToast(MainTabActivity.this, getString(R.string.bund_fail));
            }
        }

        @Override
        public void onFailure(Throwable e, String s) {
            ElneriaToast.showToast(MainTabActivity.this, getString(R.string.bund_fail));
        }

        @Override
        public void onSuccess(int statusCode, JSONObject object) {
            ResponseEntity response = new ResponseEntity(object);
            ElneriaLog.i("http", "成功了:" + response.toString());
            // On update_user_message success, the QQ id held in qq_open_id when the response
            // arrives is written to the in-memory user, the user table and preferences. The
            // display name is looked up under that id and saved under the user id.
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
    private Timer timer;
    private MainTabLatinAnimation mainTabLatinAnimation;

    public void init() {
        ElneriaLog.i("用户数据", "init ");
        initPushByPlatform();
        if (getIntent() != null) {
            isToLoseFat = getIntent().getBooleanExtra("isToLoseFat", false);
        }

        check = new CheckUpdateApp(this, false);
        check.checkVerson();
        ElneriaApplication.isCloseApp = true;
        deviceHandler = new DeviceHandler(this);
        handler = new SettingHandler(this);
        // app must be assigned here, before initController and the async calls below that read it.
        app = AppUtil.getApp(this);

        app.addActivity(this);
        initController();
        app.registerSuperProperties();

        AsyncMessageUtils.getFisrtWeightTime(app);
        AsyncMessageUtils.getMsgAndNotifyTabRed(this, app.getUser_id(), null);
        AsyncMessageUtils.getDeviceUpdateInfo(getApplicationContext(), app.getUser_id());

        isfromprepare = getIntent().getBooleanExtra(ISFROMPREPARE, false);

        // This order must match mTextArray, defaultDrawAble and defaultSelDrawAble: home, trend,
        // weight, discovery, settings. Index 0 must stay HomePageFragment, because
        // refreshHomeFragment, selectFragment and selectHomeFragment read fragments.get(0).
        fragments.add(new HomePageFragment());//首页
        fragments.add(new TrendAnalyseFragment_New());//分析
        fragments.add(new WeightFragment());//权重
        fragments.add(new CommunityFragment());//广场
        fragments.add(new SettingsFragmentNew());//设置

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
                // The reason extra is tested before the action. A close-system-dialogs broadcast
                // with reason "homekey" sets the static ISCLICKHOME; "recentapps" is ignored.
                // ADD_ROLE_ACTION is only handled when no reason extra is present.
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
                    // Tmall state is refreshed only when this user has a stored device of type 300
                    // and the controller exists. Otherwise the broadcast is only logged.
                    if (OperationDB_Latin_record.existTmallDevice(MainTabActivity.this, app.getUserId_2(), 300) && tmallController != null) {
                        tmallController.tmallState(app.getUserId_2());
                    }
                }
            }
        };
        this.registerReceiver(mReceiver, iFilter);
        NotifyUtils.getDefault().register(this);
        if (app != null) new AsyncMessageUtils(this, loadingDialog).uploadActive_log(this, app.getUser_id());
        isFromQQ();

        StatisticsManager.statistics((ElneriaApplication) (ElneriaApplication) getApplicationContext(), 20100,
                20101, 1, "");

        getUpgradeMsgAndUpdateNotify(this, app.getUser_id());
        handlerNotify(getIntent());

        PkThirdPartInitUtils.initChatClient(this);
        // The work below runs 200 ms later on the settings handler. The camp code, laboratory mark
        // and new-version checks run only when the current role is the main role. Detection entry,
        // upgrade message and user expand run for every role.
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

        if (app.getCurrentRole().isBaby()) {
            settingsController.getBabyWeightModel(app.getCurrentRole().getRole_id());
        }
        settingsController.getAbTest(this, app.getUserId_2());

        requestCommunityList();

        // The upgrade flag is set to true on every init, not only on the first.
        SharedPreferenceUtils.putValue(this, "app_upgrade","data_upgrade_4.0",true);
        // Each launch resets the clicked tab to 0 and reports the home tab as clicked.
        app.clickFragment = 0;
        SuperPropertiesUtils.staticsClickTab(1, "ClickTabHomePage");
        // The pay list is fetched only when the activity was not opened with openBalancePayment
        // set.
        boolean openBalancePayment = getIntent().getBooleanExtra("openBalancePayment", false);
        if(!openBalancePayment){
            requestPayList();
        }
        uploadBalanceAbilityData();
    }

    @SuppressLint("HandlerLeak")
    public static class DeviceHandler extends Handler {
        WeakReference<MainTabActivity> ref;

        DeviceHandler(MainTabActivity ref) {
            this.ref = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            // Holding the activity through a WeakReference lets it be garbage-collected while
            // messages are still queued. Once it is gone, messages are dropped. Every message that
            // does arrive dismisses the loading dialog first, including a what value that neither
            // case handles.
            if (ref == null || ref.get() == null) {
                return;
            }
            ref.get().dissMissLoading();
            switch (msg.what) {
                // On 4118 the bottom icons and Bluetooth state are refreshed before the weighing
                // screen opens. On 4119 only the failure dialog is shown.
                case 4118:
                    ref.get().refreshBottomIconAndBle();
                    //跳入称重页面
                    WeightingUtils.goToWeighting(ref.get());
                    break;
                case 4119:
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

    public void refreshHomeFragment() {
        Fragment fragment = fragments.get(0);
        if (fragment instanceof HomePageFragment && fragment != null) {
            ((HomePageFragment) fragment).requestHomePageTabList();
        }
    }

    public void selectFragment(String type) {
        Fragment fragment = null;
        switch (type) {
            case "daily":
                fragment = fragments.get(0);
                if (fragment instanceof HomePageFragment && fragment != null) {
                    // setCurrentFragment is passed 1 for the tab whose fragment sits at list index
                    // 0, the same value as DYNAMIC.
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


    public void selectHomeFragment(int position) {
        Fragment fragment = fragments.get(0);
        if (fragment instanceof HomePageFragment && fragment != null) {
            setCurrentFragment(1);
            ((HomePageFragment) fragment).selectFragment("H5", position);
        }
    }

    public void refreshBottomButton() {
        RequestEntity entity = new RequestEntity("/userPermissions");
        entity.setHttpType("getMember");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<MemberPermissionBean>() {
            @Override
            public MemberPermissionBean backResponse(ResponseEntity response) throws JSONException {
                // An empty response body yields null, which duUi ignores.
                return response.getResp() != null ? JSON.parseObject(response.getResp().toString(), MemberPermissionBean.class) : null;
            }

            @Override
            public void onError(ElneriaError e) {
                ElneriaLog.d(TAG, e.getException().getMessage());
            }

            @Override
            public void duUi(MemberPermissionBean memberPermissionBean) {
                // The weight tab label changes only when checkInType is 2. It reads "record" when
                // MemberPermissionServer.hasPermission accepts ids 1 to 4, and the plain weight
                // label otherwise.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ElneriaLog.i("ABC", "onCreate");
        super.onCreate(savedInstanceState);
        getAssets();
        // The layout must be set before init(), which builds the views and fragments.
        setContentView(R.layout.win_maintab);
        init();
    }

}
