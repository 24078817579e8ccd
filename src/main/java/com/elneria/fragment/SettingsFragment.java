/*
 * Drives the settings tab of the main screen. One inflated layout holds two alternative panels: a
 * swipe-refresh panel for the main role and a plain panel for any other role. refreshUI fills one
 * of them depending on whether the current role id equals the main role id. The order of calls
 * matters: onCreateView builds the SettingsController around a MyHandler and registers a
 * role-update receiver, onViewCreated binds the views and wires clicks for the visible panel, and
 * onResume asks the controller for profile, camp-entry or family data, whose replies MyHandler
 * applies to the views. Logout goes from a confirmation dialog through an upload task, a logout
 * request and mhandler, and ends with cleared preferences, a wiped database and the login screen.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.checkin.FoodTabActivity;
import com.elneria.activity.community.AttentionActivity;
import com.elneria.activity.community.FollowerActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.device.DeviceManagerAct;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.BodyMeasureTabActivity;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.activity.settings.AboutElneriaAct;
import com.elneria.activity.settings.BindPhoneAct;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.activity.settings.GeneralSettingsAct;
import com.elneria.activity.settings.GoalAct;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.settings.HelpAndFeedbackAct;
import com.elneria.activity.settings.ElneriaLabListActivity;
import com.elneria.activity.settings.RegisterElneriaAccountAct;
import com.elneria.activity.settings.RemoteAccountActivity;
import com.elneria.activity.settings.SportFoodCheckInActivity;
import com.elneria.activity.settings.WeightModelActivity;
import com.elneria.activity.settings.WeightUnitActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.MsgNotifyController;
import com.elneria.controller.SettingsController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.huanxin.DemoHelperNew;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.factory.RanZhiYingFactory;
import com.elneria.model.settings.LoadUnreadNumNewEntity;
import com.elneria.model.settings.RanZhiYingAd;
import com.elneria.model.settings.RanZhiYingEntity;
import com.elneria.model.settings.RanZhiYingGoingEntity;
import com.elneria.model.settings.RanZhiYingModel;
import com.elneria.model.settings.RanZhiYingOverEntity;
import com.elneria.model.settings.RanZhiYingWaitEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.settings.ObservableScrollView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多设置
 */
public class SettingsFragment extends ElneriaFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ScreenAutoTracker {

    /**
     * mTitleLayout is this fragment's own title bar and replaces the host activity's shared one.
     * profileTopDetailLay holds the dynamic, follower and attention counts; it is hidden while
     * offline and shown again once a profile reply arrives.
     */
    private RelativeLayout mTitleLayout, profileTopDetailLay;  //标题栏整体
    /**
     * Host activity captured in onAttach, so that getFinalActivity still has an activity when
     * getActivity() returns null, for example when a delayed callback runs after the fragment has
     * detached.
     */
    private Activity activity;
    /**
     * Set in onCreateView from AppUtil. refreshUI, refreshTitleBackground and MyHandler all return
     * early while it is null, so it must be assigned before any of them runs.
     */
    private ElneriaApplication app;
    /**
     * Declared as BaseController but always created as a SettingsController in onCreateView.
     * onResume and onActivityResult cast it back to call getMyInformation, getCampEntryService and
     * queryFamilyUserInfo.
     */
    private BaseController controller;
    /**
     * Logout confirmation dialog. handlerLoginOutDialog builds it lazily on first use and reuses
     * it afterwards; closeDialog drops it only when it is showing.
     */
    private DialogFactory dialogFactory;
    private RelativeLayout mOtherUserLayout; //其他人整体布局
    /**
     * Root of the main-role panel. It is a SwipeRefreshLayout, but initSwipeRefreshLayout disables
     * the pull gesture, so the spinner starts only if something re-enables it.
     */
    private SwipeRefreshLayout mMainUserLayout;   //当前用户整体布局
    private RelativeLayout helpe_layout, mCollectLayout, mRanzhiyingLayout, mShopLayout, about_layout, mInformationLayout, otherInformationLayout, newFunctionLayout;//主界面的帮助于反馈
    private RelativeLayout mMyGoalLayout; //我的目标
    private RelativeLayout mDeviceManagerLayout, mBabyWeightLayout;// 设备管理
    private RelativeLayout mBabyWeightUnitLayout, mBabyWeightModelLayout, tmall_layout;
    public static final int requestcode = 2;
    private SimpleDraweeView tmall_relation_header_image, otherImageView;
    private TextView tmall_name, tmall_nickname, tmall_relation_desc;
    private Button mLoginOutButton;
    private RelativeLayout ranZhiYingLayout;
    /**
     * The healthy-class area, shown instead of the camp banner when the camp-entry reply has a
     * non-zero health class status.
     */
    private LinearLayout ranZhiyin_youPinXiaoKe_layout ,ranZhiYingStateLayout, ranZhiYingTwoLayout, ranZhiYingThreeLayout, ranZhiYingBottomLayout;
    private CardView ranzhiying_cardview, foodHabits_cardview;
    private RelativeLayout ranZhiYingSingleLayout, ranZhiYingTwoLeftLayout, ranZhiYingTowRightLayout, ranZhiYingThreeLeftLayout, ranZhiYingThreeCenterLayout, ranZhiYingThreeRightLayout, ranZhiYingOrderLayout, ranZhiYingCouponLayout;
    private RelativeLayout bindPhoneLayout, my_friend_layout;
    private RelativeLayout checkInLayout;
    private View checkInDivider;
    /**
     * One-time guide tip over the class card. Per user, it is shown until the close icon or the
     * card is tapped; both write true under "setting_class_guide_text" / "is_show" + user id, and
     * MyHandler reads that key.
     */
    private LinearLayout class_guide_linear;
    private ImageView main_title_right, ranZhiYingSingleImg, twoLeftImg, twoRightImg, threeLeftImg, threeCenterImg, threeRightImg;
    private TextView singleCount, ranZhiYingSingleInfo, ranZhiYingSingleInfo1, twoLeftCount, twoRightCount,
            twoLeftText, twoLeftText1, twoRightText, twoRightText1, threeLeftCount, threeCenterCount,
            threeRightCount, threeLeftText, threeLeftText1, threeCenterText, threeCenterText1, threeRightText, threeRightText1,
            ranZhiYingOrderText, ranZhiYingCouponText, ranZhiYingAdTv, friend_new, main_unread_count;

    //new function red
    private TextView new_function_text;

    //用户个人主页数据显示
    private TextView dynamicCount, followerCount, attentionCount, nickText;
    private TextView middleText, nickNameTv, otherNickNameTv, babyWeightUnit, youngWeightProtocol, baby_weight_model_content_text, mRigsterText;
    private RanZhiYingGoingEntity ranZhiYingGoing;
    private RanZhiYingWaitEntity ranZhiYingWait;
    private RanZhiYingOverEntity ranZhiYingHistory;
    private ImageView superImg;
    private RelativeLayout mRigsterAccountLayout;
    private ImageView rightText;
    private View title_layout;

    private TextView countText;
    private RelativeLayout mBodyMeasureLayout;
    private RelativeLayout mOtherMyBodyMeasureLayout;
    private RelativeLayout mGeneralSettingsLayout;
    private RelativeLayout mOtherMyGoalLayout; //其他人的目标
    private View mGeneralSettingsLine;
    /**
     * Advert parsed from the share info of a type-1 camp-entry reply. A click on ranzhiying_layout
     * does nothing while this is still null.
     */
    private RanZhiYingAd ranZhiYingAd;
    /**
     * Camp models drawn by disposeRanZhiYingShow according to the list size (1, 2 or 3). The slot
     * click handlers index into it by position: slot 0 is left or single, 1 is the second slot, 2
     * is the right of three. MyHandler clears it on every camp-entry reply and releaseVariable
     * clears it on release.
     */
    private ArrayList<RanZhiYingModel> list = new ArrayList<RanZhiYingModel>();

    /**
     * Request codes for startActivityForResult. onActivityResult handles SETTINGWEIGHTUNIT and
     * SETTINGWEIGHTMODEL; CHANGE_INFOR results arrive there but match none of its branches.
     */
    public static final int CHANGE_INFOR = 3001;
    public static final int SETTINGPSD = 3002;
    public static final int VERIFY_REQUESTCODE = 3003;
    public static final int SETTINGWEIGHTUNIT = 3004;
    public static final int SETTINGWEIGHTMODEL = 3005;

    /**
     * Scroll threshold in pixels, read once in onCreate from R.dimen.my_information_height.
     * refreshTopTitleLayout shows the compact title bar once the scroll offset passes it.
     */
    private int height;
    private ImageView bindPhoneClose;

    private String myOrderUrl;
    private String myCouponUrl;
    /**
     * Target of the fat-burn camp card. It is replaced only when a type-1 camp-entry reply carries
     * a non-empty URL.
     */
    private String myFatBurnUrl = "";
    /**
     * Collect-page address. onCreateView overwrites it according to RequestEntity.appver and
     * RequestEntity.isPre before any click can read it.
     */
    private String myCollectUrl = "http://172.17.0.20:9989/web/personal1.3/storage.html";
    /**
     * Avatar of the main-role panel. It is null until initMainUserLayout finds it, and
     * initImageView dereferences it, so that order must hold.
     */
    private SimpleDraweeView imageView = null;
    private RelativeLayout titleLayout;
    /**
     * Red dots found in refreshRedDot. The public show and dismiss methods check them for null
     * because they can be called before the views exist.
     */
    private View red_device_manager_text;
    private View red_help_feedback_text, red_help_feedback_text2;

    /**
     * Returns getActivity() while the fragment is attached and otherwise the activity stored in
     * onAttach, so callers still have a Context during teardown or late callbacks.
     */
    @Override
    public Activity getFinalActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            activity = this.activity;
        }
        return activity;
    }

    /**
     * Keeps its own reference to the host for getFinalActivity; the framework's reference is
     * cleared on detach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Reads the title-bar threshold once, because the resources are available here and the value
     * does not change while the fragment lives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        height = res.getDimensionPixelSize(R.dimen.my_information_height);
        ElneriaLog.i("elneria", "Settings--onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // app must be set here, before onViewCreated runs initView and refreshUI, because those
        // dereference it.
        app = AppUtil.getApp(getFinalActivity());
        // MyHandler holds the fragment weakly, so controller replies that arrive after the
        // fragment is gone are dropped instead of keeping it alive.
        controller = new SettingsController(getFinalActivity(), new MyHandler(this));
        // Chooses the collect page: an app version of "100" keeps the first address, otherwise
        // RequestEntity.isPre picks the pre-release host over the production host.
        if (RequestEntity.appver.equals("100")) {
            myCollectUrl = "http://172.17.0.20:9989/web/personal1.3/storage.html";
        } else {
            if (RequestEntity.isPre) {
                myCollectUrl = "https://a.vendor.example:10000/web/personal1.3/storage.html";
            } else {
                myCollectUrl = "https://a.vendor.example/web/personal/storage.html";
            }
        }

        // The receiver goes on the host activity here and comes off in onDestroyView. The two
        // calls must stay paired, one registration per created view, or unregisterReceiver will
        // fail or the receiver will leak.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneria.setting.updateRoleMessage");
        getFinalActivity().registerReceiver(mReceiver, filter);
        ElneriaLog.i("elneria", "Settings--onCreateView");
        return view;
    }

    /**
     * Requests unread message and notification counts for the logged-in user. On success it calls
     * showUnReadCount, which rereads the counters from preferences rather than using the returned
     * entity. A failure is ignored and the badges stay as they were.
     */
    private void requestRedDot() {
        AsyncMessageUtils.getMsgAndNotifyMsgNumber(getFinalActivity(), AppUtil.getUserId(getFinalActivity()), new MsgNotifyController.RequestDataListener<LoadUnreadNumNewEntity>() {
            @Override
            public void success(LoadUnreadNumNewEntity entity) {
                showUnReadCount();
            }

            @Override
            public void pageFail(String errormes) {

            }
        });
    }

    /**
     * Order is required: initTitle finds rightText and countText, which refreshUI in initView
     * uses; initView finds the panel views that initEvents wires. Only then is the unread-count
     * request sent, so its callback has badges to update.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "Settings--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        initTitle(view);
        initView(view);
        initEvents();
        requestRedDot();
    }

    /**
     * Hides the host activity's shared title bar (maintab_titlelayout) so that this fragment's own
     * title_layout can take its place. The message icon in it opens the notification screen via
     * onClick.
     */
    private void initTitle(View view) {
        titleLayout = (RelativeLayout) getFinalActivity().findViewById(R.id.maintab_titlelayout);
        titleLayout.setVisibility(View.GONE);
        mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        middleText = (TextView) mTitleLayout.findViewById(R.id.title_middle);
        middleText.setText(getString(R.string.maintab_settings));
        title_layout = view.findViewById(R.id.title_layout);
        title_layout.setOnClickListener(this);
        rightText = (ImageView) view.findViewById(R.id.title_right);
        rightText.setBackgroundResource(R.drawable.icon_msg);
        countText = (TextView) view.findViewById(R.id.unread_count);
        ModUtils.setTypeface(getFinalActivity(), countText, "medium.otf");
        rightText.setOnClickListener(this);
    }

    /**
     * Uses the current theme's title colour only when the theme has a version above 0 and is
     * completed; otherwise it uses the default colour resource. Both information headers get the
     * same colour as the title bar so they match. Color.parseColor throws IllegalArgumentException
     * if the theme colour string cannot be parsed.
     */
    public void refreshTitleBackground() {
        if (app == null) {
            return;
        }
        if (mTitleLayout != null) {
            ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
            if (theme != null && theme.getVersion() > 0 && theme.isCompleted()) {
                mTitleLayout.setBackgroundColor(Color.parseColor(theme.getMainPageTitleBackground()));
                if (mInformationLayout != null) {
                    mInformationLayout.setBackgroundColor(Color.parseColor(theme.getMainPageTitleBackground()));
                }
                if (otherInformationLayout != null) {
                    otherInformationLayout.setBackgroundColor(Color.parseColor(theme.getMainPageTitleBackground()));
                }
            } else {
                mTitleLayout.setBackgroundResource(R.color.title_background_color);
                if (mInformationLayout != null) {
                    mInformationLayout.setBackgroundResource(R.color.title_background_color);
                }
                if (otherInformationLayout != null) {
                    otherInformationLayout.setBackgroundResource(R.color.title_background_color);
                }
            }
        }
    }

    /**
     * Finds both panels, reads the red-dot flags, fills the panel for the current role, then
     * applies theme colours. Colours come after refreshUI because refreshUI is what finds
     * mInformationLayout or otherInformationLayout.
     */
    private void initView(View view) {
        RelativeLayout mContentLayout = (RelativeLayout) view.findViewById(R.id.content);
        mOtherUserLayout = (RelativeLayout) view.findViewById(R.id.other_user_layout);
        mMainUserLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_user_layout);
        main_title_right = (ImageView) mMainUserLayout.findViewById(R.id.main_title_right);
        main_title_right.setBackgroundResource(R.drawable.icon_msg);
        main_title_right.setOnClickListener(this);
        main_unread_count = (TextView) mMainUserLayout.findViewById(R.id.main_unread_count);
        ModUtils.setTypeface(getFinalActivity(), main_unread_count, "medium.otf");
        final ObservableScrollView user_scroll = (ObservableScrollView) mMainUserLayout.findViewById(R.id.user_scroll);
        user_scroll.setOnScollChangedListener(onScollChangedListener);
        refreshRedDot(view);
        refreshUI();
        refreshTitleBackground();
        // Posting delays the scroll read until after layout, so the initial title-bar visibility
        // matches the scroll position the view actually has.
        user_scroll.post(new Runnable() {
            @Override
            public void run() {
                int scrollY = user_scroll.getScrollY();
                refreshTopTitleLayout(scrollY);
            }
        });
        // For a virtual current role, mongolia_layout is made visible; this method does not hide
        // it otherwise.
        if(app.getCurrentRole().isVirtual()) {
            view.findViewById(R.id.mongolia_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards every vertical scroll offset to refreshTopTitleLayout, so the compact title bar
     * tracks scrolling.
     */
    private ObservableScrollView.OnScollChangedListener onScollChangedListener = new ObservableScrollView.OnScollChangedListener() {
        @Override
        public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy) {
            refreshTopTitleLayout(y);
        }
    };

    /**
     * Shows the title bar only when the offset is strictly greater than height. For example, with
     * height 300, y = 301 shows it and y = 300 hides it. The visibility checks avoid redundant
     * setVisibility calls while scrolling.
     */
    private void refreshTopTitleLayout(int y) {
        if (y > height) {
            if (title_layout.getVisibility() == View.GONE) {
                title_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (title_layout.getVisibility() == View.VISIBLE) {
                title_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the spinner colour, size and a 100 px offset and trigger distance on mMainUserLayout,
     * then disables the gesture. The setup takes effect only if the layout is enabled again later.
     */
    private void initSwipeRefreshLayout(View view) {
        mMainUserLayout.setColorSchemeResources(R.color.title_background_color);
        mMainUserLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mMainUserLayout.setProgressViewOffset(true, 0, 100);
        mMainUserLayout.setDistanceToTriggerSync(100);
        mMainUserLayout.setProgressViewEndTarget(true, 100);
        mMainUserLayout.setOnRefreshListener(this);
        mMainUserLayout.setEnabled(false);
    }

    /**
     * Does not reload anything: it posts code 1024 to mhandler after 1200 ms, and mhandler then
     * only stops the refresh spinner.
     */
    @Override
    public void onRefresh() {
        mhandler.sendEmptyMessageDelayed(1024, 1200);
    }

    /**
     * Reads three boolean flags and turns the matching dots visible. It never hides a dot, so a
     * dot whose flag is false keeps the visibility the layout gave it. The help/feedback dot uses
     * "red_tab_setting_item", and the general-settings dot uses "show_pi_fu_redpoint_set".
     */
    private void refreshRedDot(View view){
        red_device_manager_text = view.findViewById(R.id.red_device_manager_text);
        red_help_feedback_text = view.findViewById(R.id.red_help_feedback_text);
        red_help_feedback_text2 = view.findViewById(R.id.red_help_feedback_text2);
        Boolean show_red_point_device_manger = (Boolean) SharedPreferenceUtils.getValue(activity, "user-red_point_new", "red_device_manager_item", Boolean.class);
        Boolean show_red_point_set = (Boolean) SharedPreferenceUtils.getValue(activity, "user-Info", "red_tab_setting_item", Boolean.class);
        Boolean show_pi_fu_redpoint_set = (Boolean) SharedPreferenceUtils.getValue(activity, "user-Info", "show_pi_fu_redpoint_set", Boolean.class);
        if(show_red_point_set){
            red_help_feedback_text2.setVisibility(View.VISIBLE);
        }
        if(show_pi_fu_redpoint_set){
            red_help_feedback_text.setVisibility(View.VISIBLE);
        }
        if(show_red_point_device_manger){
            red_device_manager_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so that other code can light the device-manager dot. The null check covers calls made
     * before refreshRedDot has found the view.
     */
    public void showDeviceManagerRedPoint(){
        if(red_device_manager_text!=null){
            red_device_manager_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the row keeps its layout space when the dot disappears.
     */
    public void dismissItemDeviceManagerRedPoint(){
        if(red_device_manager_text!=null){
            red_device_manager_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only red_help_feedback_text is null-checked. refreshRedDot finds both dots together, so the
     * second one is set whenever the first is.
     */
    public void showItemReddot(){
        if(red_help_feedback_text!=null){
            red_help_feedback_text.setVisibility(View.VISIBLE);
            red_help_feedback_text2.setVisibility(View.VISIBLE);
        }
    }

    public void dismissItemReddot(){
        if(red_help_feedback_text!=null){
            red_help_feedback_text.setVisibility(View.INVISIBLE);
            red_help_feedback_text2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds two per-user counters stored under user id + "_0" (messages) and user id + "_1"
     * (notifications), and mirrors the result on both badges. For example, 0 + 0 hides both
     * badges, 7 + 3 shows "10", and 60 + 45 = 105 is capped to "99". Nothing happens while
     * countText is still null.
     */
    public void showUnReadCount() {
        int unread_msg = (Integer) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_0", Integer.class);
        int notify_msg = (Integer) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_1", Integer.class);
        int unreadCount = unread_msg + notify_msg;
        if(countText != null){
            if (unreadCount == 0) {
                countText.setVisibility(View.GONE);
                if (main_unread_count != null) {
                    main_unread_count.setVisibility(View.GONE);
                }
                return;
            }
            countText.setVisibility(View.VISIBLE);
            if (main_unread_count != null) {
                main_unread_count.setVisibility(View.VISIBLE);
            }
            if (unreadCount > 99) {
                countText.setText(String.valueOf(99));
                if (main_unread_count != null) {
                    main_unread_count.setText(String.valueOf(99));
                }
            } else {
                countText.setText(String.valueOf(unreadCount));
                if (main_unread_count != null) {
                    main_unread_count.setText(String.valueOf(unreadCount));
                }
            }
        }
    }

    /**
     * On the role-update broadcast, refreshUI rebuilds whichever panel matches the current role.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.elneria.setting.updateRoleMessage".equals(action)) {
                refreshUI();
            }
        }
    };

    /**
     * Does nothing until the application and a main role exist. If the current role id equals the
     * main role's id, the swipe panel is filled; otherwise the other-role panel is filled.
     */
    private void refreshUI() {
        if (app == null || app.getMainRole() == null) {
            return;
        }
        if (app.getRole_id() == app.getMainRole().getRole_id()) {
            initMainUserLayout(mMainUserLayout);
        } else {
            initOtherUserLayou(mOtherUserLayout);
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on every return to the tab. It refreshes the phone-bind banner for the main role, then
     * resyncs the device-manager dot from its flag, so a flag changed on another screen is
     * reflected here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != app && null != app.getMainRole()) {
            if (app.getRole_id() == app.getMainRole().getRole_id()) {
                refreshPhoneBind();
            }
        }
        Boolean show_red_point_device_manger = (Boolean) SharedPreferenceUtils.getValue(activity, "user-red_point_new", "red_device_manager_item", Boolean.class);
        if(!show_red_point_device_manger){
            dismissItemDeviceManagerRedPoint();
        }else{
            showDeviceManagerRedPoint();
        }
        // Stops before any network call if the fragment is no longer added, so the requests below
        // are made only for a live fragment.
        if (!isAdded()) {
            return;
        }
        // Main role: fetch profile counts and camp-entry data, whose replies reach MyHandler, and
        // show or hide the new-function dot from "has_new_function". Other roles: query family
        // info only when a stored record of device type 300 exists for this user.
        if (app.getRole_id() == app.getMainRole().getRole_id()) {
            ((SettingsController) controller).getMyInformation(app.getUserId_2());
            ((SettingsController) controller).getCampEntryService();

            Boolean has_new_function = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "user-Info", "has_new_function", Boolean.class);
            if (!has_new_function) {
                new_function_text.setVisibility(View.GONE);
            } else {
                new_function_text.setVisibility(View.VISIBLE);
            }

        } else {
            boolean isExistTmall = OperationDB_Latin_record.existTmallDevice(getFinalActivity(), app.getUserId_2(), 300);
            if (isExistTmall) {
                ((SettingsController) controller).queryFamilyUserInfo(app.getUserId_2(), app.getCurrentRole().getRole_id());
            }
        }
    }

    /**
     * Shows the bind-phone banner only when the current user has no phone number and
     * ElneriaApplication.isCloseApp is true. Tapping the close icon sets that static flag to
     * false, which keeps the banner hidden for as long as the flag stays false.
     */
    private void refreshPhoneBind() {
        if (TextUtils.isEmpty(app.getCurrentUser().getPhone_no())) {
            if (ElneriaApplication.isCloseApp) {
                bindPhoneLayout.setVisibility(View.VISIBLE);
            } else {
                bindPhoneLayout.setVisibility(View.GONE);
            }
        } else {
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the main panel and hides the other one, then finds every view of the main panel.
     * initEvents and MyHandler depend on the fields set here. Roles whose remote user id is above
     * 0 show their remark name; other roles show their own name.
     */
    private void initMainUserLayout(SwipeRefreshLayout view) {

        rightText.setVisibility(View.VISIBLE);
        showUnReadCount();
        view.setVisibility(View.VISIBLE);
        ranZhiYingAdTv = (TextView) view.findViewById(R.id.ranzhiying_advertise);
        mOtherUserLayout.setVisibility(View.GONE);
        mMyGoalLayout = (RelativeLayout) view.findViewById(R.id.my_goal_layout);
        mDeviceManagerLayout = (RelativeLayout) view.findViewById(R.id.device_manager_layout);
        mGeneralSettingsLayout = (RelativeLayout) view.findViewById(R.id.general_settings_layout);
        mInformationLayout = (RelativeLayout) view.findViewById(R.id.my_information_layout);
        nickNameTv = (TextView) view.findViewById(R.id.my_nickname_text);
        if (app.getCurrentRole().getRemote_user_id() > 0) {
            nickNameTv.setText(app.getCurrentRole().getRemark_name());
        } else {
            nickNameTv.setText(app.getCurrentRole().getName());
        }
        about_layout = (RelativeLayout) view.findViewById(R.id.about_layout);
        helpe_layout = (RelativeLayout) view.findViewById(R.id.helpe_layout);
        mCollectLayout = (RelativeLayout) view.findViewById(R.id.my_collect_layout);
        mRanzhiyingLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_layout);
        mShopLayout = (RelativeLayout) view.findViewById(R.id.my_shop_layout);
        mBodyMeasureLayout = (RelativeLayout) view.findViewById(R.id.my_body_measure_layout);
        mLoginOutButton = (Button) view.findViewById(R.id.login_out_button);
        imageView = (SimpleDraweeView) view.findViewById(R.id.my_header_image);
        // The rounding is applied before the image URI is set, so the avatar is drawn as a circle.
        // Without a URL, the placeholder depends on sex: 1 selects the first bundled resource and
        // any other value selects the second.
        String url = app.getCurrentRole().getHead_portrait_url();
        if (!TextUtils.isEmpty(url)) {
            initImageView(true);
            imageView.setImageURI(Uri.parse(url));
        } else {
            initImageView(true);
            if (app.getCurrentRole().getSex() == 1) {
                imageView.setImageURI(Uri.parse("res:///2131231353"));
            } else {
                imageView.setImageURI(Uri.parse("res:///2131231354"));
            }
        }
        ranZhiYingLayout = (RelativeLayout) view.findViewById(R.id.ranZhiYing_top_layout);
        ranZhiyin_youPinXiaoKe_layout = (LinearLayout) view.findViewById(R.id.ranZhiyin_youPinXiaoKe_layout);
        ranzhiying_cardview = (CardView) view.findViewById(R.id.ranzhiying_cardView);
        foodHabits_cardview = (CardView) view.findViewById(R.id.yinshixiaoke_cardView);
        ranZhiYingStateLayout = (LinearLayout) view.findViewById(R.id.ranzhiying_state_layout);
        ranZhiYingSingleLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_single_layout);
        ranZhiYingSingleImg = (ImageView) view.findViewById(R.id.ranzhiying_single_img);
        singleCount = (TextView) view.findViewById(R.id.single_count);
        ranZhiYingSingleInfo = (TextView) view.findViewById(R.id.ranzhiying_single_info);
        ranZhiYingSingleInfo1 = (TextView) view.findViewById(R.id.ranzhiying_single_info1);
        ranZhiYingTwoLayout = (LinearLayout) view.findViewById(R.id.ranzhiying_two_layout);
        ranZhiYingTwoLeftLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_two_left_layout);
        twoLeftImg = (ImageView) view.findViewById(R.id.left_image);
        twoLeftCount = (TextView) view.findViewById(R.id.two_count_left);
        twoLeftText = (TextView) view.findViewById(R.id.left_text);
        twoLeftText1 = (TextView) view.findViewById(R.id.left_text1);
        ranZhiYingTowRightLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_two_right_layout);
        twoRightImg = (ImageView) view.findViewById(R.id.right_image);
        twoRightCount = (TextView) view.findViewById(R.id.two_count_right);
        twoRightText = (TextView) view.findViewById(R.id.right_text);
        twoRightText1 = (TextView) view.findViewById(R.id.right_text1);
        ranZhiYingThreeLayout = (LinearLayout) view.findViewById(R.id.ranzhiying_three_layout);
        ranZhiYingThreeLeftLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_three_left_layout);
        threeLeftImg = (ImageView) view.findViewById(R.id.three_left_image);
        threeLeftCount = (TextView) view.findViewById(R.id.three_count_left);
        threeLeftText = (TextView) view.findViewById(R.id.three_left_text);
        threeLeftText1 = (TextView) view.findViewById(R.id.three_left_text1);
        ranZhiYingThreeCenterLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_three_center_layout);
        threeCenterImg = (ImageView) view.findViewById(R.id.center_image);
        threeCenterCount = (TextView) view.findViewById(R.id.three_count_center);
        threeCenterText = (TextView) view.findViewById(R.id.center_text);
        threeCenterText1 = (TextView) view.findViewById(R.id.center_text1);
        ranZhiYingThreeRightLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_three_right_layout);
        threeRightImg = (ImageView) view.findViewById(R.id.three_right_image);
        threeRightCount = (TextView) view.findViewById(R.id.three_count_right);
        threeRightText = (TextView) view.findViewById(R.id.three_right_text);
        threeRightText1 = (TextView) view.findViewById(R.id.three_right_text1);
        ranZhiYingBottomLayout = (LinearLayout) view.findViewById(R.id.ranzhiying_bottom_layout);
        ranZhiYingOrderLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_order_layout);
        ranZhiYingOrderText = (TextView) view.findViewById(R.id.ranzhiying_order_text);
        ranZhiYingCouponLayout = (RelativeLayout) view.findViewById(R.id.ranzhiying_coupon_layout);
        ranZhiYingCouponText = (TextView) view.findViewById(R.id.ranzhiying_coupon_text);
        bindPhoneLayout = (RelativeLayout) view.findViewById(R.id.bind_phone_layout);
        bindPhoneClose = (ImageView) view.findViewById(R.id.bind_phone_close_img);
        newFunctionLayout = (RelativeLayout) view.findViewById(R.id.new_function_layout);

        profileTopDetailLay = (RelativeLayout) view.findViewById(R.id.profile_top_details_lay);
        dynamicCount = (TextView) view.findViewById(R.id.dynamic_count);
        followerCount = (TextView) view.findViewById(R.id.follower_count);
        attentionCount = (TextView) view.findViewById(R.id.attention_count);
        nickText = (TextView) view.findViewById(R.id.nick_text);
        superImg = (ImageView) view.findViewById(R.id.super_img);

        checkInLayout = (RelativeLayout) view.findViewById(R.id.my_checkin_layout);
        checkInDivider = view.findViewById(R.id.checkin_layout_divider);

        // new function
        new_function_text = (TextView) view.findViewById(R.id.new_function_text);

        my_friend_layout = (RelativeLayout) view.findViewById(R.id.my_friend_layout);
        friend_new = (TextView) view.findViewById(R.id.friend_new);

        View close = view.findViewById(R.id.class_guide_closed);
        close.setOnClickListener(this);

        TextView class_guide = (TextView) view.findViewById(R.id.class_guide);
        ModUtils.setTypeface(getFinalActivity(), class_guide, "regular.otf");
        class_guide_linear = (LinearLayout) view.findViewById(R.id.class_guide_linear);
        // The banner state is computed here as well as in onResume, so it is correct before the
        // first resume.
        refreshPhoneBind();
        initSwipeRefreshLayout(mMainUserLayout);
        // When offline, the count row is swapped for the plain nickname; a later profile reply in
        // MyHandler swaps them back.
        if(!HttpUtils.isNetworkConnected(getFinalActivity())) {
            profileTopDetailLay.setVisibility(View.GONE);
            nickText.setVisibility(View.VISIBLE);
        }
        refreshFriendUi();
    }

    /**
     * Both flags are keyed per user id under "friend_guide_new". Until the guide key is true, the
     * guide is posted after layout so that getTop returns the measured position of the friend row.
     * The "new" label stays visible until a tap on my_friend_layout stores true for
     * "setting_is_show_friend_new".
     */
    private void refreshFriendUi() {
        boolean settings_friend_guide_key = (boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "friend_guide_new", "setting_friend_guide_key" + AppUtil.getUserId(getFinalActivity()), Boolean.class);
        if (!settings_friend_guide_key) {
            my_friend_layout.post(new Runnable() {
                @Override
                public void run() {
                    int top = my_friend_layout.getTop();
                    AffectionFragment.isShowGuide(getFinalActivity(),"setting_friend_guide_key",1,false,top);
                }
            });
        }

        boolean has_show_new_friend = (boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "friend_guide_new", "setting_is_show_friend_new" + AppUtil.getUserId(getFinalActivity()), Boolean.class);
        if (!has_show_new_friend) {
            friend_new.setVisibility(View.VISIBLE);
        } else {
            friend_new.setVisibility(View.GONE);
        }
    }

    /**
     * Every call in this class passes true, so the avatar is drawn as a circle.
     */
    private void initImageView(boolean b) {
        RoundingParams roungdingParams = new RoundingParams();
        roungdingParams.setRoundAsCircle(b);// 设置圆形.
        imageView.getHierarchy().setRoundingParams(roungdingParams);
    }

    /**
     * Same as initImageView, but for the other-role avatar.
     */
    private void initOtherImageView(boolean b) {
        RoundingParams roungdingParams = new RoundingParams();
        roungdingParams.setRoundAsCircle(b);// 设置圆形.
        otherImageView.getHierarchy().setRoundingParams(roungdingParams);
    }


    /**
     * Hides the message icon and its count, shows the other-role panel, and finds its views. The
     * register row is decided in this order: changeLocalUserUiDiff first, then a virtual role
     * hides it, then a baby role hides it together with the goal and body-measure rows.
     */
    private void initOtherUserLayou(RelativeLayout view) {
        rightText.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        mMainUserLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        otherInformationLayout = (RelativeLayout) view.findViewById(R.id.other_information_layout);
        otherNickNameTv = (TextView) view.findViewById(R.id.my_nickname_text_other);
        if (app.getCurrentRole().getRemote_user_id() > 0) {
            otherNickNameTv.setText(app.getCurrentRole().getRemark_name());
        } else {
            otherNickNameTv.setText(app.getCurrentRole().getName());
        }
        mOtherMyGoalLayout = (RelativeLayout) view.findViewById(R.id.other_my_goal_layout);
        mOtherMyBodyMeasureLayout = (RelativeLayout) view.findViewById(R.id.other_my_body_measure_layout);
        mRigsterAccountLayout = (RelativeLayout) view.findViewById(R.id.register_user_layout);
        mBabyWeightLayout = (RelativeLayout) view.findViewById(R.id.baby_weight_layout);
        mBabyWeightUnitLayout = (RelativeLayout) view.findViewById(R.id.baby_weight_unit_layout);
        mBabyWeightModelLayout = (RelativeLayout) view.findViewById(R.id.baby_weight_model_layout);
        babyWeightUnit = (TextView) view.findViewById(R.id.baby_weight_text);
        baby_weight_model_content_text = (TextView) view.findViewById(R.id.baby_weight_model_content_text);
        youngWeightProtocol = (TextView) view.findViewById(R.id.young_weight_protocol);
        youngWeightProtocol.setOnClickListener(this);
        mRigsterText = (TextView) view.findViewById(R.id.register_user_text);
        otherImageView = (SimpleDraweeView) view.findViewById(R.id.other_header_image);
        String url = app.getCurrentRole().getHead_portrait_url();
        if (!TextUtils.isEmpty(url)) {
            initOtherImageView(true);
            otherImageView.setImageURI(Uri.parse(url));
        } else {
            initOtherImageView(true);
            if (app.getCurrentRole().getSex() == 1) {
                otherImageView.setImageURI(Uri.parse("res:///2131231353"));
            } else {
                otherImageView.setImageURI(Uri.parse("res:///2131231354"));
            }
        }
        changeLocalUserUiDiff();
        if(NoLatinTips.isVirtualRole(getFinalActivity())){
            mRigsterAccountLayout.setVisibility(View.GONE);
        }
        if (app.getCurrentRole().isBaby()) {
            mOtherMyGoalLayout.setVisibility(View.GONE);
            mOtherMyBodyMeasureLayout.setVisibility(View.GONE);
            mRigsterAccountLayout.setVisibility(View.GONE);
            mBabyWeightLayout.setVisibility(View.VISIBLE);
            youngWeightProtocol.setVisibility(View.VISIBLE);
            // A weight unit of 0 shows baby_unit3; any other value shows baby_unit.
            // onActivityResult applies the same mapping after the unit picker returns.
            int weight_unit = app.getCurrentRole().getBabyWeightUnit();
            if (weight_unit == 0) {
                babyWeightUnit.setText(getString(R.string.baby_unit3));
            } else {
                babyWeightUnit.setText(getString(R.string.baby_unit));
            }

            // The weighing mode comes from "role_share" under role id + "_role_change_model". A
            // value of 2 means baby_weight_alone; 1 and any other value fall back to
            // holding_baby_weighting.
            int change_model = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", app.getRole_id() + "_role_change_model", Integer.class);
            switch (change_model) {
                case 1:
                    baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                    break;
                case 2:
                    baby_weight_model_content_text.setText(R.string.baby_weight_alone);
                    break;
                default:
                    baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                    break;
            }


        }
        // The tmall_* views are found for every non-main role. The section's visibility is changed
        // only by the REQUEST_QUERY_JYFAMILY reply in MyHandler.
        tmall_relation_header_image = (SimpleDraweeView) view.findViewById(R.id.tmall_relation_header_image);
        tmall_name = (TextView) view.findViewById(R.id.tmall_name);
        tmall_nickname = (TextView) view.findViewById(R.id.tmall_nickname);
        tmall_relation_desc = (TextView) view.findViewById(R.id.tmall_relation_desc);
        tmall_layout = (RelativeLayout) view.findViewById(R.id.tmall_layout);
        tmall_layout.setOnClickListener(this);
    }

    /**
     * For a role with a remote user id above 0, the register row is hidden, the text is set to the
     * check-account string, and the tag is 1. For other roles the row is shown with register text
     * and tag 2. onClick reads this tag to choose between registering and opening the remote
     * account.
     */
    private void changeLocalUserUiDiff() {
        if (app.getCurrentRole().getRemote_user_id() > 0) {
            mRigsterAccountLayout.setVisibility(View.GONE);
            mRigsterText.setText(R.string.setting_check_account);
            mRigsterText.setTag(1);
        } else {
            mRigsterAccountLayout.setVisibility(View.VISIBLE);
            mRigsterText.setText(R.string.setting_register_account);
            mRigsterText.setTag(2);
        }
    }

    /**
     * Wires click listeners only for the panel whose isShown() is true at that moment. It runs
     * once from onViewCreated; a later refreshUI triggered by the broadcast does not call it.
     */
    private void initEvents() {
        if (mMainUserLayout.isShown()) {
            followerCount.setOnClickListener(this);
            attentionCount.setOnClickListener(this);
            dynamicCount.setOnClickListener(this);
            mMainUserLayout.setOnClickListener(this);
            mMyGoalLayout.setOnClickListener(this);
            mDeviceManagerLayout.setOnClickListener(this);
            mGeneralSettingsLayout.setOnClickListener(this);
            mLoginOutButton.setOnClickListener(this);
            mInformationLayout.setOnClickListener(this);
            mCollectLayout.setOnClickListener(this);
            mRanzhiyingLayout.setOnClickListener(this);
            mShopLayout.setOnClickListener(this);
            about_layout.setOnClickListener(this);
            helpe_layout.setOnClickListener(this);
            ranZhiYingLayout.setOnClickListener(this);
            ranzhiying_cardview.setOnClickListener(this);
            foodHabits_cardview.setOnClickListener(this);
            ranZhiYingSingleLayout.setOnClickListener(this);
            ranZhiYingTwoLeftLayout.setOnClickListener(this);
            ranZhiYingTowRightLayout.setOnClickListener(this);
            ranZhiYingThreeLeftLayout.setOnClickListener(this);
            ranZhiYingThreeCenterLayout.setOnClickListener(this);
            ranZhiYingThreeRightLayout.setOnClickListener(this);
            ranZhiYingOrderLayout.setOnClickListener(this);
            ranZhiYingCouponLayout.setOnClickListener(this);
            mBodyMeasureLayout.setOnClickListener(this);
            bindPhoneLayout.setOnClickListener(this);
            bindPhoneClose.setOnClickListener(this);
            newFunctionLayout.setOnClickListener(this);
            checkInLayout.setOnClickListener(this);
            my_friend_layout.setOnClickListener(this);
        }
        if (mOtherUserLayout.isShown()) {
            mOtherUserLayout.setOnClickListener(this);
            mOtherMyGoalLayout.setOnClickListener(this);
            mOtherMyBodyMeasureLayout.setOnClickListener(this);
            mRigsterAccountLayout.setOnClickListener(this);
            otherInformationLayout.setOnClickListener(this);
            mBabyWeightUnitLayout.setOnClickListener(this);
            mBabyWeightModelLayout.setOnClickListener(this);
        }
    }

    /**
     * isFastDoubleClick(1000L) drops a tap that comes within a second of the previous one, so one
     * gesture cannot open the same screen twice. Most branches log a statistics event and then
     * navigate.
     */
    @Override
    public void onClick(View v) {
        if (ModUtils.isFastDoubleClick(1000L)) return;
        switch (v.getId()) {
            case R.id.login_out_button:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 70000, 70012, 1, "");
                handlerLoginOut();
                break;
            case R.id.my_information_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150002, 1, "");
                // The main role opens its public profile. Any other role opens ChangeInforAct for
                // a result under CHANGE_INFOR.
                if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
                    SuperPropertiesUtils.staticsGotoProfile("'我的'点击头像",0,"");
                    Intent intent = new Intent(getFinalActivity(), ProfileTabActivity.class);
                    intent.putExtra("userId", app.getUser_id());
                    startActivity(intent);
                    SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(16),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                }else {
                    Intent intent = new Intent(getFinalActivity(), ChangeInforAct.class);
                    startActivityForResult(intent, CHANGE_INFOR);
                    SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(17),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                }
                break;
            case R.id.my_goal_layout:
            case R.id.other_my_goal_layout:
                // isClosedStep chooses between GoalAct and GoalSettingAct. The second is opened
                // with shortcut "weightSetting".
                if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
                    Intent intent = new Intent(getFinalActivity(), GoalAct.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getFinalActivity(), GoalSettingAct.class);
                    intent.putExtra("shortcut", "weightSetting");
                    startActivity(intent);
                }
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(1),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.my_shop_layout:
                SuperPropertiesUtils.staticsBuyScale(5);
                Intent shopIntent = new Intent();
                shopIntent.setClass(getFinalActivity(), DiscoveryWebView.class);
                // WebViewUtils.createUrl is given the current time in epoch seconds, for example
                // 1700000000123 ms becomes 1700000000.
                shopIntent.putExtra("url", WebViewUtils.createUrl(app, "https://a.vendor.example/app/appbuy/appbuy.html", System.currentTimeMillis() / 1000));
                startActivity(shopIntent);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(1),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.my_collect_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150009, 1, "");
                Intent intent = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent.putExtra("url", WebViewUtils.createUrl(app, myCollectUrl, System.currentTimeMillis() / 1000));
                startActivity(intent);
                break;
            case R.id.ranzhiying_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150012, 1, "");
                // Only acts once a type-1 camp-entry reply has set ranZhiYingAd. Request code 101
                // makes onActivityResult fetch the camp entry again.
                if (ranZhiYingAd != null) {
                    Intent intent2 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    intent2.putExtra("url", WebViewUtils.createUrl(app, ranZhiYingAd.getLink(), System.currentTimeMillis() / 1000));
                    startActivityForResult(intent2, 101);
                    SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(18),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                }
                break;
            case R.id.ranZhiYing_top_layout:
            case R.id.ranzhiying_cardView:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 70000, 70016, 1, "");
                Intent intent3 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                // The fat-burn page is opened with the newStyle extra and request code 101, so
                // returning refreshes the camp entry.
                intent3.putExtra("newStyle", true);
                intent3.putExtra("url", WebViewUtils.createUrl(app, myFatBurnUrl, System.currentTimeMillis() / 1000));
                startActivityForResult(intent3, 101);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(24),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.about_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150020, 1, "");
                Intent intent2 = new Intent(getFinalActivity(), AboutElneriaAct.class);
                startActivity(intent2);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(12),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.helpe_layout://help and feedback
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150019, 1, "");
                Intent helpIntent = new Intent(getFinalActivity(), HelpAndFeedbackAct.class);
                startActivity(helpIntent);
                // Clears the flag that refreshRedDot reads for red_help_feedback_text2, so the dot
                // stays gone on later launches, and hides the dot now.
                SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info", "red_tab_setting_item", false);
                if(red_help_feedback_text2!=null){
                    red_help_feedback_text2.setVisibility(View.INVISIBLE);
                }
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(13),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.ranzhiying_single_layout:
                Intent intent4 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                // Slot-to-index mapping used by the six camp slots: the single, two-left and
                // three-left slots use index 0; two-right and three-center use index 1;
                // three-right uses index 2. This matches how disposeRanZhiYingShow fills them.
                intent4.putExtra("url", WebViewUtils.createUrl(app, list.get(0).getCampUrl(), System.currentTimeMillis() / 1000));
                startActivityForResult(intent4, 101);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(24),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.ranzhiying_two_left_layout:
                Intent intent5 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent5.putExtra("url", WebViewUtils.createUrl(app, list.get(0).getCampUrl(), System.currentTimeMillis() / 1000));
                startActivityForResult(intent5, 101);
                break;
            case R.id.ranzhiying_two_right_layout:
                Intent intent6 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent6.putExtra("url", WebViewUtils.createUrl(app, list.get(1).getCampUrl(), System.currentTimeMillis() / 1000));
                startActivityForResult(intent6, 101);
                break;
            case R.id.ranzhiying_three_left_layout:
                Intent intent7 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent7.putExtra("url", WebViewUtils.createUrl(app, list.get(0).getCampUrl(), System.currentTimeMillis() / 1000));
                startActivityForResult(intent7, 101);
                break;
            case R.id.ranzhiying_three_center_layout:
                Intent intent8 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent8.putExtra("url", WebViewUtils.createUrl(app, list.get(1).getCampUrl(), System.currentTimeMillis() / 1000));
                startActivityForResult(intent8, 101);
                break;
            case R.id.ranzhiying_three_right_layout:
                Intent intent9 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent9.putExtra("url", WebViewUtils.createUrl(app, list.get(2).getCampUrl(), System.currentTimeMillis() / 1000));
                startActivityForResult(intent9, 101);
                break;
            case R.id.ranzhiying_order_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150006, 1, "");
                Intent intent10 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent10.putExtra("url", WebViewUtils.createUrl(app, myOrderUrl, System.currentTimeMillis() / 1000));
                startActivityForResult(intent10, 101);
                break;
            case R.id.ranzhiying_coupon_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150007, 1, "");
                Intent intent11 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                intent11.putExtra("url", WebViewUtils.createUrl(app, myCouponUrl, System.currentTimeMillis() / 1000));
                startActivity(intent11);
                break;

            // Besides opening the food screen, it marks the class guide as seen for this user,
            // using the same key that the close icon writes and that MyHandler checks.
            case R.id.yinshixiaoke_cardView:
                Intent intent_youpin = new Intent(getFinalActivity(), FoodTabActivity.class);
                startActivity(intent_youpin);
                class_guide_linear.setVisibility(View.GONE);
                SharedPreferenceUtils.putValue(getFinalActivity(), "setting_class_guide_text", "is_show" + app.getUser_id(), true);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(8),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.class_guide_closed:
                class_guide_linear.setVisibility(View.GONE);
                SharedPreferenceUtils.putValue(getFinalActivity(), "setting_class_guide_text", "is_show" + app.getUser_id(), true);
                break;
                // 新功能说明
            case R.id.new_function_layout:
                Intent new_function_intent = new Intent(getFinalActivity(), ElneriaLabListActivity.class);
                startActivity(new_function_intent);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(15),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.bind_phone_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 70000, 70014, 1, "");
                Intent intent_bind = new Intent(getFinalActivity(), BindPhoneAct.class);
                intent_bind.putExtra("from", 104);
                startActivity(intent_bind);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(22),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.bind_phone_close_img:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 70000, 70016, 1, "");
                // Records that the banner was dismissed, together with the current time in
                // milliseconds, and clears the static isCloseApp flag, which refreshPhoneBind
                // checks.
                SharedPreferenceUtils.putValue(getFinalActivity(), "bind_phone_jump_settings", "bind_phone_jump_settings", true, true);
                SharedPreferenceUtils.putValue(getFinalActivity(), "bind_phone_jump_time", "bind_phone_jump_time", System.currentTimeMillis(), true);
                if (bindPhoneLayout != null) {
                    bindPhoneLayout.setVisibility(View.GONE);
                }
                ElneriaApplication.isCloseApp = false;
                break;
            case R.id.my_checkin_layout:
                Intent check_in_intent = new Intent(getFinalActivity(), SportFoodCheckInActivity.class);
                startActivity(check_in_intent);
                break;
            case R.id.my_body_measure_layout:
            case R.id.other_my_body_measure_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150043, 1, "");
                Intent intent21 = new Intent(getFinalActivity(), BodyMeasureTabActivity.class);
                startActivity(intent21);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(2),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.general_settings_layout:
                // Clears the flag that refreshRedDot reads for red_help_feedback_text, then hides
                // that dot.
                SharedPreferenceUtils.putValue(activity, "user-Info", "show_pi_fu_redpoint_set", false);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(20),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                Intent intent22 = new Intent(getFinalActivity(), GeneralSettingsAct.class);
                startActivity(intent22);
                if(red_help_feedback_text!=null){
                    red_help_feedback_text.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.device_manager_layout:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150010, 1, "");
                Intent intent23 = new Intent(getFinalActivity(), DeviceManagerAct.class);
                startActivity(intent23);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(19),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.title_right:
            case R.id.main_title_right:
                StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplication(), 150000, 150001, 1, "");
                go2MsgNotify(0);
                break;
            case R.id.register_user_layout:
                // The tag set by changeLocalUserUiDiff picks the target: 2 opens registration with
                // keyCode 100000; any other value opens the remote account screen.
                if ((Integer) mRigsterText.getTag() == 2) {
                    SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(27),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(AppUtil.getApp(getFinalActivity())));
                    Intent intent24 = new Intent(getFinalActivity(), RegisterElneriaAccountAct.class);
                    intent24.putExtra("keyCode", 100000);
                    startActivity(intent24);
                } else {
                    Intent intent25 = new Intent(getFinalActivity(), RemoteAccountActivity.class);
                    startActivity(intent25);
                }
                break;
            case R.id.baby_weight_unit_layout:
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(25),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(AppUtil.getApp(getFinalActivity())));
                Intent intent26 = new Intent(getFinalActivity(), WeightUnitActivity.class);
                // The current unit is passed as "select". On return, onActivityResult rereads the
                // unit from the role, whatever the result code.
                intent26.putExtra("select", app.getCurrentRole().getBabyWeightUnit());
                startActivityForResult(intent26, SETTINGWEIGHTUNIT);
                break;
            case R.id.baby_weight_model_layout:
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(26),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(AppUtil.getApp(getFinalActivity())));
                Intent intent27 = new Intent(getFinalActivity(), WeightModelActivity.class);
                startActivityForResult(intent27, SETTINGWEIGHTMODEL);
                break;
            case R.id.other_information_layout:
                Intent intent_chang = new Intent(getFinalActivity(), ChangeInforAct.class);
                startActivityForResult(intent_chang, CHANGE_INFOR);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(17),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            case R.id.dynamic_count: //我的动态
                Intent intentWall = new Intent(getFinalActivity(), ProfileTabActivity.class);
                intentWall.putExtra("userId", app.getUser_id());
                intentWall.putExtra("isSettings", true);
                startActivity(intentWall);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(16),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;

            case R.id.follower_count://我的追随者
                Intent intentFollow = new Intent();
                intentFollow.setClass(getFinalActivity(), FollowerActivity.class);
                intentFollow.putExtra("followUserId", app.getUserId_2());
                startActivity(intentFollow);
                break;

            case R.id.attention_count://我的关注
                Intent intentAttention = new Intent();
                intentAttention.setClass(getFinalActivity(), AttentionActivity.class);
                intentAttention.putExtra("followUserId", app.getUserId_2());
                startActivity(intentAttention);
                break;
            case R.id.my_friend_layout:
                SharedPreferenceUtils.putValue(getFinalActivity(), "friend_guide_new", "setting_is_show_friend_new" + AppUtil.getUserId(getFinalActivity()), true);
                WebViewUtils.jumpMyFriend(getFinalActivity());
                friend_new.setVisibility(View.GONE);
                SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(3),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
                break;
            // Only shows an information toast; the section has no screen of its own.
            case R.id.tmall_layout:
                ElneriaToast.showBlackToast(getFinalActivity(),getString(R.string.tmall_relation_info2));
                break;
            case R.id.young_weight_protocol:
                WebViewUtils.jumpBabyProtocol(getFinalActivity());
                break;
        }
    }

    /**
     * Reads the same two per-user counters as showUnReadCount and tells the notification screen
     * which of its tabs have unread items. jumpType travels as "type"; both title icons pass 0.
     */
    public void go2MsgNotify(int jumpType) {
        int unread_msg = (Integer) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_0", Integer.class);
        int notify_msg = (Integer) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_1", Integer.class);
        Intent intent10 = new Intent(getFinalActivity(), MsgNotificationAct.class);
        boolean showMsg = unread_msg > 0;
        boolean showNofity = notify_msg > 0;
        intent10.putExtra("isShowMsgRed", showMsg);
        intent10.putExtra("isShowNotifyRed", showNofity);
        intent10.putExtra("type", jumpType);
        startActivity(intent10);
        SuperPropertiesUtils.staticsClickFunction(SuperPropertiesUtils.getFunctionName(23),ElneriaApplication.my_abTest_type,SuperPropertiesUtils.getCurrentRoleName(app));
    }

    /**
     * Code 100 needs no work. Code 101 refetches the camp entry for the main role after a web page
     * closes. The weight unit is redrawn on any result. The weighing mode is redrawn only when
     * resultCode is 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // nothing to refresh for this request
        } else if (requestCode == 101) {
            if (app.getRole_id() == app.getMainRole().getRole_id()) {
                ((SettingsController) controller).getCampEntryService();//返回后重新获取营地入口信息
            }
        } else if (requestCode == SETTINGWEIGHTUNIT) {
            if (app.getCurrentRole().getBabyWeightUnit() == 0) {
                babyWeightUnit.setText(getString(R.string.baby_unit3));
            } else {
                babyWeightUnit.setText(getString(R.string.baby_unit));
            }
        } else if (requestCode == SETTINGWEIGHTMODEL) {
            if (resultCode == 100) {
                int change_model = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", app.getRole_id() + "_role_change_model", Integer.class);
                switch (change_model) {
                    case 1:
                        baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                        break;
                    case 2:
                        baby_weight_model_content_text.setText(R.string.baby_weight_alone);
                        break;
                    default:
                        baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                        break;
                }

            }

        }
    }

    /**
     * The dialog is built once. Its confirm button checks the network first: when offline it shows
     * a toast; when online it shows loading and starts UpLoadMixData with the main role id, the
     * user id and mhandler.
     */
    private void handlerLoginOutDialog() {
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(getFinalActivity());
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.accept_loginOut),
                    getString(R.string.button_confirm), getString(R.string.button_cancel));

            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
                        ElneriaToast.showToast(getFinalActivity(), getString(R.string.network_fail));
                    } else {
                        showLoading();
                        UpLoadMixData task = new UpLoadMixData(getFinalActivity(), mhandler);
                        task.start(app.getMainRole().getRole_id(), app.getUser_id());
                    }
                }

            });
        }
        dialogFactory.show();
    }

    /**
     * Clears six preference files before anything else, on both branches. Without an application,
     * current role or main role, it logs, stops the pedometer service and, when a current role
     * exists, clears the configuration directly. Otherwise it clears the application data,
     * notifies listeners with code 46, and asks for confirmation only when the current role is the
     * main role.
     */
    private void handlerLoginOut() {
        SharedPreferenceUtils.clearFile(getFinalActivity(), "role_analyze_habit");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "role_trend_habit");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "pedometer_detail_last_time" + AppUtil.getApp(getFinalActivity()).getUser_id());
        SharedPreferenceUtils.clearFile(getFinalActivity(), "intelligent_match_has_ready");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "intelligent_match_in_downloading");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "specialtips");
        if (app == null || app.getCurrentRole() == null || app.getMainRole() == null) {
            StatisticsManager.statistics(app, 20200, 20210, 11, "");
            stopService();
            // The saved login name is the phone number, or the email if the phone number is empty,
            // or an empty string if both are empty.
            String phoneNo = "";
            if (app != null && app.getCurrentRole() != null){
                if(!app.getCurrentUser().getPhone_no().equals("")) {
                    phoneNo =  app.getCurrentUser().getPhone_no();
                } else if(!app.getCurrentUser().getEmail().equals("")) {
                    phoneNo =  app.getCurrentUser().getEmail();
                }
                clearConfigFile(phoneNo);
            }
        } else {
            app.clearMapData();
            app.clearData();
            DynamicDataChange.getInstance().notifyDataChange(new Integer(46));
            if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
                handlerLoginOutDialog();
            }
        }
    }

    /**
     * Sends a "user_logout" request for the current user id. Its reply goes to httpHandler, and a
     * success there posts code 2 to mhandler.
     */
    public void loginOut() {
        RequestEntity re = new RequestEntity("user_logout", "5.1");
        re.setMethodJava("account/logout");
        re.addParam("user_id", ((ElneriaApplication) getFinalActivity().getApplication()).getUser_id());
        HttpUtils.getJson(getFinalActivity(), re, httpHandler);
    }

    /**
     * Wipes the user's preference files and saved credentials and keeps only the login name,
     * stored under "userName". The database is cleared on a background thread. onPostExecute runs
     * on the main thread, dismisses loading and, only if the fragment is still added, finishes the
     * host, calls app.exit() and opens the login screen.
     */
    private void clearConfigFile(String phoneNo) {
        // 退出登录时，清空所有数据
        SharedPreferenceUtils.clearFile(getFinalActivity(), "user-Info");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "NEW_WEIGHTING_RECORD");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "is_download_complete");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "is_download_step");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "main_fragment");
        TokenSharedPreferenceUtils.clearBaidu(getFinalActivity());
        SharedPreferenceUtils.putValue(getFinalActivity(), "userName", "userName", phoneNo);
        SharedPreferenceUtils.savePsd(getFinalActivity(), "");
        SharedPreferenceUtils.setFinger(getFinalActivity(), false);
        SharedPreferenceUtils.setPsdType(getFinalActivity(), 0);
        SharedPreferenceUtils.saveIsFromQQ(getFinalActivity(), false);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                DBHelper.clearDb(getFinalActivity());
                return null;
            }

            @Override
            protected void onPostExecute(String httpResult) {
                dissMissLoading();
                if (isAdded()) {
                    Intent intent = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
                    getFinalActivity().finish();
                    app.exit();
                    startActivity(intent);
                }
            }

        }.execute();
    }

    /**
     * Stops the pedometer service and removes every notification this app has posted, so none is
     * left behind after logout.
     */
    private void stopService() {
        Intent intent = new Intent(getFinalActivity(), PedometerServiceNew.class);
        getFinalActivity().stopService(intent);
        NotificationManager manager = (NotificationManager) getFinalActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Both failure callbacks post code 1, and mhandler only dismisses loading for it. The JSON
     * variant parses the result code with Integer.parseInt, which throws NumberFormatException for
     * a non-numeric code. For code 9750 it carries the whole response text; for other codes it
     * carries the message.
     */
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, JSONObject response) {
            ElneriaLog.i("http", "失败了:" + response);
            ResponseEntity re = new ResponseEntity(response);
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = Integer.parseInt(re.getResultCode());
            if (msg.arg2 == 9750) {
                msg.obj = re.getMessage() != null ? re.getResp().toString() : "";
            } else {
                msg.obj = re.getMessage() != null ? re.getMessage() : "";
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

        // Only a reply whose method is "user_logout" is acted on. It posts code 2, which stops the
        // service, clears the configuration and logs out.
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            ResponseEntity re = new ResponseEntity(response);
            String method = re.getMethod();
            ElneriaLog.i("http", "成功:" + re.toString());
            if ("user_logout".equals(method)) {
                Message msg3 = new Message();
                msg3.obj = re.getMessage();
                msg3.what = 2; // 退出登录
                mhandler.sendMessage(msg3);
            }
        }
    };

    /**
     * Main-thread handler. Code 1 dismisses loading, code 2 finishes logout, codes 3 and 4 both
     * send the logout request, and code 1024 stops the refresh spinner. It is the handler given to
     * UpLoadMixData in the logout dialog.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dissMissLoading();
                    break;
                case 2:  //退出登录
                    StatisticsManager.statistics(app, 20200, 20211, 11, "");
                    stopService();
                    ElneriaApplication applicationInstace = (ElneriaApplication) getFinalActivity().getApplication();
                    // Stops before the configuration is cleared if the application or its current
                    // user is missing.
                    if (applicationInstace == null || applicationInstace.getCurrentUser() == null) {
                        return;
                    }
                    String phoneNo = "";
                    if(!applicationInstace.getCurrentUser().getPhone_no().equals("")) {
                        phoneNo =  applicationInstace.getCurrentUser().getPhone_no();
                    } else if(!applicationInstace.getCurrentUser().getEmail().equals("")) {
                        phoneNo =  applicationInstace.getCurrentUser().getEmail();
                    }
                    clearConfigFile(phoneNo);
                    // 退出环信
                    DemoHelperNew.getInstance().logout(false, null);
                    break;
                case 3:
                    loginOut();
                    break;
                case 4:
                    loginOut();
                    break;
                // Posted by onRefresh 1200 ms after a pull.
                case 1024:
                    // 停止旋转下拉刷新进度条
                    mMainUserLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Static, and holding only a weak reference, so replies that reach it after the fragment is
     * collected are ignored. Every message first dismisses loading, then does nothing more while
     * app is null.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SettingsFragment> mFragmentWeakReference;

        public MyHandler(SettingsFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragmentWeakReference == null || mFragmentWeakReference.get() == null)
                return;
            SettingsFragment fragment = mFragmentWeakReference.get();
            fragment.dissMissLoading();
            if (fragment.app == null) {
                return;
            }
            switch (msg.what) {
                case SettingsController.REQUEST_MY_RANZHIYING: // camp entry
                    try {
                        // The raw camp-entry JSON is stored per role under "camp_key_" + role id
                        // before parsing. If parsing throws, the exception is caught, the stored
                        // copy and the cleared list remain, and the visibility changes below do
                        // not happen.
                        SharedPreferenceUtils.putValue(fragment.getFinalActivity(), "my_ranzhiying", "camp_key_" + fragment.app.getRole_id(), msg.obj.toString());
                        if (fragment.list != null)
                            fragment.list.clear();
                        RanZhiYingEntity ranZhiYingEntity = RanZhiYingFactory.parseRanZhiYing((JSONObject) msg.obj);

                        if (ranZhiYingEntity.getType() == 1) {
                            if (ranZhiYingEntity.getShareInfo() != null) {
                                fragment.parseRanZhiYingAd(ranZhiYingEntity.getShareInfo());
                            }
                            if (!TextUtils.isEmpty(ranZhiYingEntity.getMyFatBurnUrl())) {
                                fragment.myFatBurnUrl = ranZhiYingEntity.getMyFatBurnUrl();
                            }
                        }
                        // A health class status of 0 shows the camp banner. Any other status shows
                        // the class area instead, and shows the guide tip if this user has not
                        // dismissed it.
                        if(ranZhiYingEntity.getHealthClassStatus() == 0){
                            fragment.ranZhiYingLayout.setVisibility(View.VISIBLE);
                            fragment.ranZhiyin_youPinXiaoKe_layout.setVisibility(View.GONE);
                        }else{
                            if(!(boolean)SharedPreferenceUtils.getValue(fragment.getFinalActivity(),"setting_class_guide_text","is_show" + fragment.app.getUser_id(),Boolean.class)){
                                fragment.class_guide_linear.setVisibility(View.VISIBLE);
                            }
                            fragment.ranZhiYingLayout.setVisibility(View.GONE);
                            fragment.ranZhiyin_youPinXiaoKe_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Ignored once the fragment is detached. Otherwise the counts row replaces the
                // offline nickname, each count present in userInfo is formatted into its string
                // resource, and a userType of 1 reveals the super badge.
                case SettingsController.REQUEST_MY_INFORMATION_SUCCESS: // personal center info
                    if (!fragment.isAdded()) {
                        return;
                    }
                    try {
                        if(null != fragment.profileTopDetailLay) {
                            fragment.profileTopDetailLay.setVisibility(View.VISIBLE);
                        }
                        if(null != fragment.nickText) {
                            fragment.nickText.setVisibility(View.GONE);
                        }
                        JSONObject object = (JSONObject) msg.obj;
                        if (object.has("userInfo")) {
                            JSONObject userInfo = object.getJSONObject("userInfo");
                            if (userInfo.has("myDynamicsCount")) {
                                fragment.dynamicCount.setText(String.format(fragment.getString(R.string.dynamic_count), userInfo.getInt("myDynamicsCount")));
                            }
                            if (userInfo.has("followerCount")) {
                                fragment.followerCount.setText(String.format(fragment.getString(R.string.follower_count), userInfo.getInt("followerCount")));
                            }
                            if (userInfo.has("concernCount")) {
                                fragment.attentionCount.setText(String.format(fragment.getString(R.string.attention_count), userInfo.getInt("concernCount")));
                            }
                            if(userInfo.has("userType")){
                                if(userInfo.getInt("userType") == 1){
                                    if(null != fragment.superImg) {
                                        fragment.superImg.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SettingsController.GET_USER_SWITCH_STATE_SUCCESS: // check-in switch
                    try {
                        JSONObject object = (JSONObject) msg.obj;
                        // A missing or null switchState leaves the check-in row as it was. 0 shows
                        // the row and its divider; any other value hides both.
                        if (object.has("switchState") && !object.isNull("switchState")) {
                            int state = object.getInt("switchState");// 0 open
                            if (state == 0){
                                if (null != fragment.checkInLayout){
                                    fragment.checkInLayout.setVisibility(View.VISIBLE);
                                    fragment.checkInDivider.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (null != fragment.checkInLayout){
                                    fragment.checkInLayout.setVisibility(View.GONE);
                                    fragment.checkInDivider.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SettingsController.REQUEST_QUERY_JYFAMILY: // tmall role info
                    try {
                        JSONObject object = (JSONObject) msg.obj;
                        if(!fragment.isAdded()){
                            return;
                        }
                        // A null object hides the section. An id above 0 shows the nickname and
                        // relation, each passed through subStringForName with 4. Otherwise only
                        // the nickname is shown, and the avatar and relation are hidden.
                        if (object != null) {
                            if(null != fragment.tmall_layout) {
                                fragment.tmall_layout.setVisibility(View.VISIBLE);
                            }
                            if (object.has("id") && (Integer.parseInt(object.getString("id")) > 0)) {
                                if (!object.isNull("nickname")) {
                                    fragment.tmall_name.setText(StringUtils.subStringForName(object.getString("nickname"), 4));
                                }
                                if (!object.isNull("relation")) {
                                    fragment.tmall_nickname.setText(StringUtils.subStringForName(object.getString("relation"), 4));
                                }
                                fragment.tmall_relation_desc.setText(fragment.getString(R.string.tmall_relation_info1));
                            } else {
                                if (!object.isNull("nickname")) {
                                    fragment.tmall_name.setText(StringUtils.subStringForName(object.getString("nickname"), 4));
                                }
                                fragment.tmall_relation_header_image.setVisibility(View.GONE);
                                fragment.tmall_nickname.setVisibility(View.GONE);
                                fragment.tmall_relation_desc.setText(fragment.getString(R.string.tmall_relation_info3));
                            }
                            // An "icon" that is present and non-null is loaded as a circle. One
                            // that is present but null leaves the avatar as it is. An absent
                            // "icon" loads the bundled fallback image.
                            if (object.has("icon")) {
                                if (!object.isNull("icon")) {
                                    RoundingParams roungdingParams = new RoundingParams();
                                    roungdingParams.setRoundAsCircle(true);// 设置圆形.
                                    ((GenericDraweeHierarchy) fragment.tmall_relation_header_image.getHierarchy()).setRoundingParams(roungdingParams);
                                    fragment.tmall_relation_header_image.setImageURI(Uri.parse(object.getString("icon")));
                                }
                            } else {
                                RoundingParams roungdingParams = new RoundingParams();
                                roungdingParams.setRoundAsCircle(true);// 设置圆形.
                                ((GenericDraweeHierarchy) fragment.tmall_relation_header_image.getHierarchy()).setRoundingParams(roungdingParams);
                                fragment.tmall_relation_header_image.setImageURI(Uri.parse("res:///2131232707"));
                            }
                        } else {
                            if(null != fragment.tmall_layout) {
                                fragment.tmall_layout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Exceptions are caught, so a malformed advert leaves ranZhiYingAd as it was and the ad text
     * unchanged. ranZhiYingAdTv belongs to the main panel and must have been found first.
     */
    private void parseRanZhiYingAd(JSONObject object) {
        try {
            ranZhiYingAd = RanZhiYingFactory.parseRanZhiYingAd(object);
            ranZhiYingAdTv.setText(ranZhiYingAd.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of three layouts by list size; any other size, including 0, changes nothing.
     * campType "campHistory" selects the over icon, "isCamp" the going icon and "isOpenCamp" the
     * wait icon. Example: [isCamp with isHasNew 2, campHistory with 0] gives the two-slot layout,
     * the left slot with the going icon and badge "2", and the right slot with the over icon and
     * its badge hidden.
     */
    private void disposeRanZhiYingShow() {
        if (list.size() == 1) {
            ranZhiYingSingleLayout.setVisibility(View.VISIBLE);
            ranZhiYingTwoLayout.setVisibility(View.GONE);
            ranZhiYingThreeLayout.setVisibility(View.GONE);
            for (RanZhiYingModel entity : list) {
                // An empty campType skips the slot. In the single layout, an unknown type still
                // sets the name, time and badge but leaves the previous icon.
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getCampType())) {
                    if (entity.getCampType().equals("campHistory")) {
                        ranZhiYingSingleImg.setImageResource(R.drawable.ranzhiying_over);
                    } else if (entity.getCampType().equals("isCamp")) {
                        ranZhiYingSingleImg.setImageResource(R.drawable.ranzhiying_going);
                    } else if (entity.getCampType().equals("isOpenCamp")) {
                        ranZhiYingSingleImg.setImageResource(R.drawable.ranzhiying_wait);
                    }
                    ranZhiYingSingleInfo.setText(entity.getCampName());
                    ranZhiYingSingleInfo1.setText(entity.getTime());
                    if (entity.isHasNew() > 0) {
                        singleCount.setVisibility(View.VISIBLE);
                        singleCount.setText("" + entity.isHasNew());
                    }else{
                        singleCount.setVisibility(View.GONE);
                    }
                }
            }
        } else if (list.size() == 2) {
            // In the two-slot layout, position 0 fills the left slot and position 1 the right
            // slot. An unknown or empty type leaves that slot untouched.
            ranZhiYingSingleLayout.setVisibility(View.GONE);
            ranZhiYingTwoLayout.setVisibility(View.VISIBLE);
            ranZhiYingThreeLayout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                RanZhiYingModel entity = list.get(i);
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getCampType())) {
                    if (entity.getCampType().equals("campHistory")) {
                        if (i == 0) {
                            twoLeftImg.setImageResource(R.drawable.ranzhiying_over);
                            twoLeftText.setText(entity.getCampName());
                            twoLeftText1.setText(entity.getTime());
                            if (entity.isHasNew() > 0) {
                                twoLeftCount.setVisibility(View.VISIBLE);
                                twoLeftCount.setText("" + entity.isHasNew());
                            }else{
                                twoLeftCount.setVisibility(View.GONE);
                            }
                        } else if (i == 1) {
                            if (entity.isHasNew() > 0) {
                                twoRightCount.setVisibility(View.VISIBLE);
                                twoRightCount.setText("" + entity.isHasNew());
                            }else {
                                twoRightCount.setVisibility(View.GONE);
                            }
                            twoRightImg.setImageResource(R.drawable.ranzhiying_over);
                            twoRightText.setText(entity.getCampName());
                            twoRightText1.setText(entity.getTime());
                        }
                    } else if (entity.getCampType().equals("isCamp")) {
                        if (i == 0) {
                            if (entity.isHasNew() > 0) {
                                twoLeftCount.setVisibility(View.VISIBLE);
                                twoLeftCount.setText("" + entity.isHasNew());
                            }else{
                                twoLeftCount.setVisibility(View.GONE);
                            }
                            twoLeftImg.setImageResource(R.drawable.ranzhiying_going);
                            twoLeftText.setText(entity.getCampName());
                            twoLeftText1.setText(entity.getTime());
                        } else if (i == 1) {
                            if (entity.isHasNew() > 0) {
                                twoRightCount.setVisibility(View.VISIBLE);
                                twoRightCount.setText("" + entity.isHasNew());
                            }else {
                                twoRightCount.setVisibility(View.GONE);
                            }
                            twoRightImg.setImageResource(R.drawable.ranzhiying_going);
                            twoRightText.setText(entity.getCampName());
                            twoRightText1.setText(entity.getTime());
                        }
                    } else if (entity.getCampType().equals("isOpenCamp")) {
                        if (i == 0) {
                            if (entity.isHasNew() > 0) {
                                twoLeftCount.setVisibility(View.VISIBLE);
                                twoLeftCount.setText("" + entity.isHasNew());
                            }else {
                                twoLeftCount.setVisibility(View.GONE);
                            }
                            twoLeftImg.setImageResource(R.drawable.ranzhiying_wait);
                            twoLeftText.setText(entity.getCampName());
                            twoLeftText1.setText(entity.getTime());
                        } else if (i == 1) {
                            if (entity.isHasNew() > 0) {
                                twoRightCount.setVisibility(View.VISIBLE);
                                twoRightCount.setText("" + entity.isHasNew());
                            }else {
                                twoRightCount.setVisibility(View.GONE);
                            }
                            twoRightImg.setImageResource(R.drawable.ranzhiying_wait);
                            twoRightText.setText(entity.getCampName());
                            twoRightText1.setText(entity.getTime());
                        }
                    }
                }
            }
        } else if (list.size() == 3) {
            // In the three-slot layout, positions 0, 1 and 2 fill the left, center and right
            // slots. Each badge is shown with its number only when isHasNew is above 0.
            ranZhiYingSingleLayout.setVisibility(View.GONE);
            ranZhiYingTwoLayout.setVisibility(View.GONE);
            ranZhiYingThreeLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                RanZhiYingModel entity = list.get(i);
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.getCampType())) {
                    if (entity.getCampType().equals("campHistory")) {
                        if (i == 0) {
                            if (entity.isHasNew() > 0) {
                                threeLeftCount.setVisibility(View.VISIBLE);
                                threeLeftCount.setText("" + entity.isHasNew());
                            }else {
                                threeLeftCount.setVisibility(View.GONE);
                            }
                            threeLeftImg.setImageResource(R.drawable.ranzhiying_over);
                            threeLeftText.setText(entity.getCampName());
                            threeLeftText1.setText(entity.getTime());
                        } else if (i == 1) {
                            if (entity.isHasNew() > 0) {
                                threeCenterCount.setVisibility(View.VISIBLE);
                                threeCenterCount.setText("" + entity.isHasNew());
                            }else {
                                threeCenterCount.setVisibility(View.GONE);
                            }
                            threeCenterImg.setImageResource(R.drawable.ranzhiying_over);
                            threeCenterText.setText(entity.getCampName());
                            threeCenterText1.setText(entity.getTime());
                        } else if (i == 2) {
                            if (entity.isHasNew() > 0) {
                                threeRightCount.setVisibility(View.VISIBLE);
                                threeRightCount.setText("" + entity.isHasNew());
                            }else {
                                threeRightCount.setVisibility(View.GONE);
                            }
                            threeRightImg.setImageResource(R.drawable.ranzhiying_over);
                            threeRightText.setText(entity.getCampName());
                            threeRightText1.setText(entity.getTime());
                        }
                    } else if (entity.getCampType().equals("isCamp")) {
                        if (i == 0) {
                            if (entity.isHasNew() > 0) {
                                threeLeftCount.setVisibility(View.VISIBLE);
                                threeLeftCount.setText("" + entity.isHasNew());
                            }else {
                                threeLeftCount.setVisibility(View.GONE);
                            }

                            threeLeftImg.setImageResource(R.drawable.ranzhiying_going);
                            threeLeftText.setText(entity.getCampName());
                            threeLeftText1.setText(entity.getTime());
                        } else if (i == 1) {
                            if (entity.isHasNew() > 0) {
                                threeCenterCount.setVisibility(View.VISIBLE);
                                threeCenterCount.setText("" + entity.isHasNew());
                            }else {
                                threeCenterCount.setVisibility(View.GONE);
                            }
                            threeCenterImg.setImageResource(R.drawable.ranzhiying_going);
                            threeCenterText.setText(entity.getCampName());
                            threeCenterText1.setText(entity.getTime());
                        } else if (i == 2) {
                            if (entity.isHasNew() > 0) {
                                threeRightCount.setVisibility(View.VISIBLE);
                                threeRightCount.setText("" + entity.isHasNew());
                            }else {
                                threeRightCount.setVisibility(View.GONE);
                            }
                            threeRightImg.setImageResource(R.drawable.ranzhiying_going);
                            threeRightText.setText(entity.getCampName());
                            threeRightText1.setText(entity.getTime());
                        }
                    } else if (entity.getCampType().equals("isOpenCamp")) {
                        if (i == 0) {
                            if (entity.isHasNew() > 0) {
                                threeLeftCount.setVisibility(View.VISIBLE);
                                threeLeftCount.setText("" + entity.isHasNew());
                            }else {
                                threeLeftCount.setVisibility(View.GONE);
                            }
                            threeLeftImg.setImageResource(R.drawable.ranzhiying_wait);
                            threeLeftText.setText(entity.getCampName());
                            threeLeftText1.setText(entity.getTime());
                        } else if (i == 1) {
                            if (entity.isHasNew() > 0) {
                                threeCenterCount.setVisibility(View.VISIBLE);
                                threeCenterCount.setText("" + entity.isHasNew());
                            }else {
                                threeCenterCount.setVisibility(View.GONE);
                            }
                            threeCenterImg.setImageResource(R.drawable.ranzhiying_wait);
                            threeCenterText.setText(entity.getCampName());
                            threeCenterText1.setText(entity.getTime());
                        } else if (i == 2) {
                            if (entity.isHasNew() > 0) {
                                threeRightCount.setVisibility(View.VISIBLE);
                                threeRightCount.setText("" + entity.isHasNew());
                            }else {
                                threeRightCount.setVisibility(View.GONE);
                            }
                            threeRightImg.setImageResource(R.drawable.ranzhiying_wait);
                            threeRightText.setText(entity.getCampName());
                            threeRightText1.setText(entity.getTime());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the base class. The receiver and dialog are released in onDestroyView
     * instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismisses and drops the dialog only while it is showing; a dialog that is built but hidden
     * is kept for reuse.
     */
    private void closeDialog() {
        if (dialogFactory != null && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }

    /**
     * Unregisters the receiver from the same activity it was registered on in onCreateView, so
     * that each created view leaves behind no registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
        getFinalActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Overrides the base class hook: it drops the panel and layout references and clears the camp
     * list, so that MyHandler and the click code find empty state afterwards.
     */
    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        titleLayout = null;
        mTitleLayout = null;
        middleText = null;
        mOtherUserLayout = null;
        mMainUserLayout = null;
        mMyGoalLayout = null;
        mDeviceManagerLayout = null;
        mGeneralSettingsLayout = null;
        mLoginOutButton = null;
        mOtherMyGoalLayout = null;
        mOtherMyBodyMeasureLayout = null;
        mRigsterAccountLayout = null;
        mGeneralSettingsLine = null;
        mBodyMeasureLayout = null;
        if (list != null) {
            list.clear();
        }
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Supplies the screen title property for analytics screen auto-tracking. getScreenUrl returns
     * null, so no screen URL is reported.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("$title","Me_我的");
        return obj;
    }

    @Override
    public String getScreenUrl() {
        return null;
    }
}
