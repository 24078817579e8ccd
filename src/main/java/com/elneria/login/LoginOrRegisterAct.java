/*
 * Runs the welcome screen that users reach before signing in: a paged tour with dot indicators,
 * plus two buttons that lead either to the account login screen or to a one-tap visitor login. A
 * visitor login posts device details to the server, parses the returned user and roles through
 * LoginController, and passes them to startLogin. startLogin stores the user, the current role,
 * body data and step settings locally, then schedules MainTabActivity. The server-side
 * registration limit flag from LoginServer decides both the button captions and which button
 * triggers which login path. ACTION_FINISHED links the steps: when the main screen is launched,
 * the broadcast closes this activity through its own receiver.
 */
package com.elneria.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.adapter.LoginOrRegisterPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserAction;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.widget.common.MyViewPager;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrRegisterAct extends ElneriaActivity implements View.OnClickListener {
    /**
     * Broadcast that delayStartActvity sends before starting the main screen; mReceiver listens
     * for it and finishes this activity.
     */
    public static final String ACTION_FINISHED = "com.elneria.v2.action_finished";

    /**
     * login_regist_requestCode and login_requestCode share the value 1; normalLogin passes
     * login_requestCode to startActivityForResult.
     */
    public static int login_regist_requestCode = 1;
    public static int login_requestCode = 1;
    public static int register_requestCode = 2;
    /**
     * One indicator per tour page; built in initDots, and the enabled dot marks the current page.
     */
    private ImageView[] dots;
    /**
     * The length of this array sets the page count for the adapter, the number of dots and the
     * valid range in setCurDot and setCurView.
     */
    private int[] images = {R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4, R.drawable.yindao5};
    private int[] text1 = {R.string.welcom_page1_title, R.string.welcom_page2_title, R.string.welcom_page3_title, R.string.welcom_page4_title};
    private int[] text2 = {R.string.welcom_page2_text, R.string.welcom_page3_text, R.string.welcom_page4_text};
    private LinearLayout l;
    /**
     * Index of the dot that is currently enabled; setCurDot disables it before moving to the new
     * position.
     */
    private int curIndex;
    private BaseController controller;
    private String account;
    private MyViewPager viewPager;
    /**
     * Set in startLogin before setRoleEntity runs, because setRoleEntity writes both ids to the
     * "user-Info" preferences.
     */
    private long ddddRole_id = 0;
    private long ddddUser_id = 0;
    private TextView loginTextView, bottomRightRegisterText;
    private ElneriaApplication app;

    /**
     * Static join point that describes onClick(View); onClick builds its runtime join point from
     * it for the click-tracking aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    // 点击埋点使用的切点信息
    private static void ajc$preClinit() {
        // Registers onClick's signature (public, one View parameter named v, void return) so click
        // events can be attributed to this method.
        Factory factory = new Factory("LoginOrRegisterAct.java", LoginOrRegisterAct.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.login.LoginOrRegisterAct", "android.view.View", "v",
                        "", "void"), 348);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login_or_regist);
        app = ((ElneriaApplication) this.getApplicationContext());
        // Account passed in by the caller; normalLogin forwards it to LoginAct when it is
        // non-null.
        account = getIntent().getStringExtra("account");
        // Records the screen's open time under user id 0, because no user is logged in yet;
        // onDestroy later updates the record with a close time.
        UserAction userAction = new UserAction();
        userAction.setOpenTime(System.currentTimeMillis());
        userAction.setUser_id(0L);
        // The database insert runs on the shared thread pool so it stays off the UI thread; the UI
        // callback does nothing.
        disposeAsyncTask(userAction);
        // initViews must run before initData and initEvents, because both use the text views it
        // looks up; initDots needs the layout l that it finds.
        initViews();
        initData();
        initEvents();
        initController();
        initDots();
        ThirdJump.getInstance(LoginOrRegisterAct.this).setLogin(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISHED);
        // Paired with unregisterReceiver in onDestroy; without the registration, the broadcast
        // from delayStartActvity would not close this screen.
        registerReceiver(mReceiver, filter);
        AppUtil.getApp(this).addActivity(this);
        // Any pending schema jump view id is cleared, so a deep-link target is dropped when the
        // user lands on the welcome screen.
        if (!TextUtils.isEmpty(AppUtil.getApp(this).getSchemaJumpViewId())) {
            AppUtil.getApp(this).setSchemaJumpViewId(null);
        }
        AppUtil.getApp(this).clearSuperProperties();
    }

    private void disposeAsyncTask(final UserAction userAction) {
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(this, true, new ElneriaCallable() {
            @Override
            public Object run() throws JSONException {
                OperationDB_User.insertUserAction(LoginOrRegisterAct.this, userAction);
                return null;
            }

            @Override
            public void duUi(Object resultDesc) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElneriaLog.i("elneria", "loginOrregisterResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ((LoginOrRegisterPagerAdapter) viewPager.getAdapter()).destroy();
        // Unregistered before super.onDestroy so the receiver registered in onCreate does not
        // outlive the activity.
        unregisterReceiver(mReceiver);
        // Stamps the current time onto the user action saved in onCreate, still under user id 0.
        OperationDB_User.updateUserAction(LoginOrRegisterAct.this, System.currentTimeMillis(), 0L);
        super.onDestroy();
    }

    /**
     * Keeps the dot indicators in step with swipes by passing each newly selected page to
     * setCurDot.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Expects the view's tag to be an Integer page index, like the tags that initDots sets on each
     * dot.
     */
    private View.OnClickListener dotsOnClick = view -> {
        int position = (int) view.getTag();
        setCurView(position);
    };

    /**
     * Moves the enabled state from the old dot to the new one; for example, going from curIndex 0
     * to positon 2 enables dot 2, disables dot 0 and sets curIndex to 2. Out-of-range positions
     * are ignored.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > images.length - 1) {
            return;
        }
        dots[positon].setEnabled(true);
        dots[curIndex].setEnabled(false);
        curIndex = positon;
    }

    /**
     * Ignores indexes outside 0 to images.length - 1, so a bad tag cannot reach the ViewPager.
     */
    private void setCurView(int position) {
        if (position < 0 || position >= images.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Creates one dot per image, all disabled at first, then enables dot 0 to match the first
     * page.
     */
    private void initDots() {
        dots = new ImageView[images.length];
        int width = getResources().getDimensionPixelSize(R.dimen.point_width);
        for (int i = 0; i < images.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.dot_shape_logo);
            int margine = getResources().getDimensionPixelSize(R.dimen.point_margin);
            dots[i].setEnabled(false);
            dots[i].setTag(i);
            // Each dot is twice as wide as it is tall, using the point_width dimension.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 2, width);
            // Only the last dot drops its right margin, so the row has no trailing gap; with 4
            // images, dots 0 to 2 get point_margin and dot 3 gets 0.
            if (i == images.length - 1) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = margine;
            }
            l.addView(dots[i], layoutParams);
        }

        curIndex = 0;
        dots[curIndex].setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both recognised result codes store the returned account, so a later normalLogin prefills
        // it in LoginAct.
        if (resultCode == login_requestCode) {
            account = data.getStringExtra("account");

        } else if (resultCode == register_requestCode) {
            account = data.getStringExtra("account");
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();

    }

    @Override
    protected void setTitle() {


    }

    @Override
    protected void initViews() {
        loginTextView = (TextView) findViewById(R.id.login_text);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        l = (LinearLayout) findViewById(R.id.ll);
        viewPager.setHorizontalScrollBarEnabled(true);
        MyPageListener myPageListener = new MyPageListener();
        viewPager.setOnPageChangeListener(myPageListener);
        viewPager.setScrollable(true);
        viewPager.setAdapter(new LoginOrRegisterPagerAdapter(this, images, text1, text2));
        findViewById(R.id.lin_bottom_right_register_text).setOnClickListener(this);
        bottomRightRegisterText = (TextView) findViewById(R.id.bottom_right_register_text);
        // Applies the cached limit flag straight away; initData refreshes it from the server and
        // sets the same captions if the limit holds.
        if (LoginServer.getIsLimit()) {
            bottomRightRegisterText.setText("登录");
            loginTextView.setText("开始使用");
        }
        // Custom fonts are loaded from asset file names: regular for the register caption and
        // medium for the main button.
        ModUtils.setTypeface(LoginOrRegisterAct.this, bottomRightRegisterText, "regular.otf");
        bottomRightRegisterText.setOnClickListener(this);
        ModUtils.setTypeface(LoginOrRegisterAct.this, loginTextView, "medium.otf");
    }

    @Override
    protected void initEvents() {
        loginTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Asynchronous check of the registration limit; the captions change only when isLimit is
        // true and are never reset back.
        LoginServer.getIsLimitRegistration(LoginOrRegisterAct.this, new LoginServer.netListener() {
            @Override
            public void onFinish(boolean isLimit) {
                if (isLimit) {
                    bottomRightRegisterText.setText("登录");
                    loginTextView.setText("开始使用");
                }
            }
        });
    }

    @Override
    protected void initController() {
        // The handler holds the activity only weakly; the controller gets the application context
        // rather than the activity.
        MessageHandler myHander = new MessageHandler(this);
        controller = new LoginController(getApplicationContext(), myHander, getElneriaLoading());
    }

    @Override
    public void onClick(View v) {
        try {
            // Captures this activity and the clicked view for the tracking aspect before the click
            // is handled.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                // The two buttons swap roles with the limit flag: under the limit, the bottom "登录"
                // link opens LoginAct and "开始使用" starts a visitor login; otherwise the reverse.
                // Each path is skipped on a fast double click.
                switch (v.getId()) {
                    case R.id.bottom_right_register_text:
                    case R.id.lin_bottom_right_register_text:
                        if (!ModUtils.isFastDoubleClick()) {
                            if (LoginServer.getIsLimit()) {//如果是登录界面
                                normalLogin();
                            } else {
                                visitorLogin();
                            }
                        }
                        break;
                    case R.id.login_text:
                        if (!ModUtils.isFastDoubleClick()) {
                            if (LoginServer.getIsLimit()) {//如果是登录界面
                                visitorLogin();
                            } else {
                                normalLogin();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                // Runs in finally, so the click is reported to the analytics aspect even when
                // handling throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged instead of being wrapped.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to the erased T lets a checked Throwable escape without a throws clause;
     * the RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * 登录
     */
    private void normalLogin() {
        // isFrom 0 is passed to LoginAct along with the known account, if there is one.
        Intent intent = new Intent(this, LoginAct.class);
        intent.putExtra("isFrom", 0);
        if (account != null) {
            intent.putExtra("account", account);
        }
        startActivityForResult(intent, login_requestCode);
    }

    /**
     * 更新pushToken
     */
    public void updatePushToken(Context c, long userId, String thirdpartyToken) {
        // Sends the user id and push token to the push-token endpoint, version "1.0".
        RequestEntity re = new RequestEntity(HttpUtils.Pupdate_push_token, "1.0");
        re.addParam("user_id", userId);
        re.addParam("elneria_push_token", thirdpartyToken);
        // 0 表示华为移动服务可用
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(c) == 0) {
            // androidPushType is 1 when the Huawei services check succeeds and 0 in every other
            // case.
            re.addParam("androidPushType", 1);
        } else {
            re.addParam("androidPushType", 0);
        }
        // A null callback means the response is not handled here.
        HttpUtils.getJavaJson(c, re, null);
    }

    private void visitorLogin() {
        // Visitor login is a POST carrying the app version, phone type, system and channel.
        RequestEntity re = new RequestEntity("account/visitorLogin", null);
        re.addParam("app_version", PhoneUitl.getApkVersion(this));
        re.addParam("phone_type", PhoneUitl.phoneType());
        // userType "-2" is added only when registration is limited, which is the case where
        // visitor login sits behind "开始使用".
        if (LoginServer.getIsLimit()) {
            re.addParam("userType", "-2");
        }
        re.addParam("phone_system", PhoneUitl.phoneSystem());
        re.addParam("app_channel", PhoneUitl.appChannel(this));
        re.setHttpType("post");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, re, true, new HttpCallable<ResponseEntity>() {
            @Override
            public void onError(ElneriaError elneriaError) {
                // On failure, the loading dialog is dismissed and the error is logged; the user
                // stays on this screen.
                dissMissLoading();
                ElneriaLog.i("lipeng", elneriaError.toString());

            }

            @Override
            public void duUi(ResponseEntity result) {
                try {
                    // The user is parsed before the roles are stored, because its id is the key
                    // passed to updateAllRolesAndRoleInfos.
                    UserEntity loginUser = ((LoginController) controller).parseUser(LoginOrRegisterAct.this, result);
                    long loginID = loginUser.getUser_id();
                    OperationDB_Role.updateAllRolesAndRoleInfos(LoginOrRegisterAct.this, result.getResp(), loginID);

                    // A JSONException from parsing or from startLogin is caught below and only
                    // printed, so the screen stays open.
                    startLogin(loginUser, result, loginID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Passes the response through unchanged to duUi.
            @Override
            public ResponseEntity backResponse(ResponseEntity result) {
                return result;
            }
        });


    }

    /**
     * 登录
     */
    private void startLogin(final UserEntity user, ResponseEntity result, final long wisdomID) throws JSONException {
        // Does nothing without a user, so no state is stored and no screen change is scheduled.
        if (user == null)
            return;

        // The push token is registered under the id of the newly logged-in user.
        if (app != null) {
            new AsyncMessageUtils(LoginOrRegisterAct.this, null).updatePushToken(app, wisdomID, app.getPushToken());
        }
        // Both ids must be set before setRoleEntity, which writes them to preferences.
        ddddUser_id = wisdomID;
        ddddRole_id = user.getRole_id();
        app.setUser(user);
        setRoleEntity(result);
        // The local save and the move to the main screen happen only when the user has a role id
        // above 0; otherwise the user stays here after app.setUser.
        if (user.getRole_id() > 0) {

            // Upsert: the user row is inserted when no row exists for this id and updated
            // otherwise; the returned id must be positive to continue.
            UserEntity userEntity = OperationDB_User.selectUserByUserIdDB(LoginOrRegisterAct.this, wisdomID);
            long id = 0;
            if (userEntity == null) {
                id = OperationDB_User.insertUserDB(LoginOrRegisterAct.this, user);//插入用户数据
            } else {
                id = OperationDB_User.updateUserDB(LoginOrRegisterAct.this, user);
            }
            if (id > 0) {
                SharedPreferenceUtils.putValue(LoginOrRegisterAct.this, "user-Info", "user_id", ddddUser_id);
                SharedPreferenceUtils.putValue(LoginOrRegisterAct.this, "user-Info", "role_id", ddddRole_id);
                // Requests step data for this user and role, using the shared loading dialog.
                new AsyncMessageUtils(LoginOrRegisterAct.this,
                        loadingDialog).downloadPedometer_step(wisdomID,
                        user.getRole_id()); //请求计步数据
                //解析其他测量数据
                if (user.getUser_id() > 0) {
                    ((LoginController) controller).parseDeviceList(result);
                }
                // Each optional block in the response is parsed only when its key is present and
                // not JSON null.
                if (!result.getResp().isNull("last_body_measure")) {
                    ((LoginController) controller).parseLastBodyMeasure(result.getResp().getJSONObject("last_body_measure"));
                }
                if (!result.getResp().isNull("end_body_index")) {
                    ((LoginController) controller).parseLastBodyIndex(result.getResp().getJSONObject("end_body_index"));
                }
                if (!result.getResp().isNull("otherBabyInfo")) {
                    ((LoginController) controller).parseOtherBabyInfo(result.getResp().getJSONObject("otherBabyInfo"));
                }
                if (!result.getResp().isNull("pedometer_data")) {
                    ((LoginController) controller).parseLastPedometer(result.getResp().getJSONObject("pedometer_data"));
                }

                //解析需要转存到本地的他人数据
                if (!result.getResp().isNull("end_body_index")) {
                    // When a last body index exists, its local_time is parsed as a long and passed
                    // on to downloadBodyIndex; without one, 0L is passed.
                    ElneriaApplication.isDownLoadBodyIndex = true;
                    // Long.parseLong throws NumberFormatException if local_time is not a plain
                    // integer string; that is not caught by duUi's JSONException handler.
                    long be = Long.parseLong((result.getResp().getJSONObject("end_body_index")).getString("local_time"));
                    ((LoginController) controller).downloadBodyIndex(user.getUser_id(), user.getRole_id(), be, 200);
                } else {
                    ((LoginController) controller).downloadBodyIndex(user.getUser_id(), user.getRole_id(), 0L, 200);
                }
                // Other people's body indexes and measures are bulk-inserted only when their
                // arrays are present and non-empty.
                if (!result.getResp().isNull("otherBodyIndexList")) {
                    JSONArray indexLists = result.getResp().getJSONArray("otherBodyIndexList");
                    if (indexLists.length() > 0) {
                        OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(LoginOrRegisterAct.this, indexLists, true);
                    }
                }
                if (!result.getResp().isNull("otherBodyMeasureList")) {
                    JSONArray measureLists = result.getResp().getJSONArray("otherBodyMeasureList");
                    if (measureLists.length() > 0) {
                        OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(LoginOrRegisterAct.this, measureLists);
                    }
                }
                Intent intent = new Intent(LoginOrRegisterAct.this,
                        MainTabActivity.class);
                // Scheduled before the pedometer fields are read, so the main screen still opens
                // one second later even if the getInt or getLong calls below throw.
                delayStartActvity(intent);

                // Analytics identity is the role id, not the user id.
                SensorsDataAPI.sharedInstance().login(String.valueOf(user.getRole_id()));
                // getInt and getLong throw JSONException when the key is missing, while optInt
                // falls back to 0 for pedometer_latest_time.
                int pedometer_status = result.getResp().getInt("pedometer_status"); //运动锁屏开关  关 为1  开 为0
                long pedometer_status_update_time = result.getResp().getLong("pedometer_status_update_time");  //拉取服务器 关锁屏时间
                int pedometer_latest_time = result.getResp().optInt("pedometer_latest_time"); //拉去服务器 一分钟次数

                ElneriaLog.i("elneria", "status==" + pedometer_status);

                // A status of 1 stores the step-lock switch as closed; any other value stores it
                // as open.
                SharedPreferenceUtils.setClosedStep(this, pedometer_status == 1);
                // The server time is in seconds; for example, 1700000000 is stored as
                // 1700000000000 milliseconds under this user's id.
                SharedPreferenceUtils.setAndGetClosedStepTime(this, false, pedometer_status_update_time * 1000, user.getUser_id());
                SharedPreferenceUtils.setAndGetOneMinuteLatestTime(this, false, pedometer_latest_time, user.getUser_id());


            }
        }
    }

    //设置当前角色，如果有用户信息的话,
    public void setRoleEntity(ResponseEntity result) throws JSONException {
        // A null response leaves both the preferences and the current role untouched.
        if (result == null) {
            return;
        }
        RoleEntity role = new RoleEntity();
        JSONArray roles = result.getResp().optJSONArray("roles");
        // Only the first entry of "roles" becomes the current role; a missing or empty array gives
        // no role.
        JSONObject roleList = roles != null ? roles.optJSONObject(0) : null;

        // The ids are written before the role check, so they are saved even when the response has
        // no role.
        SharedPreferenceUtils.putValue(LoginOrRegisterAct.this, "user-Info", "user_id", ddddUser_id);
        SharedPreferenceUtils.putValue(LoginOrRegisterAct.this, "user-Info", "role_id", ddddRole_id);
        if (roleList == null) {
            return;
        }
        // optLong, optInt and optString give 0 or "" for missing keys, and optDouble gives NaN, so
        // absent numeric fields can become NaN floats.
        long role_id = roleList.optLong("role_id");
        long user_id = roleList.optLong("user_id");
        role.setRole_id(role_id);
        role.setName(roleList.optString("role_name"));
        // Height arrives in metres and is stored in centimetres; for example, 1.72 becomes 172.
        role.setHeight((float) roleList.optDouble("height") * 100);
        role.setSex(roleList.optInt("sex"));
        role.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(roleList.optString("birthday"), "yyyy-MM-dd", "yyyyMMdd"));
        // Server times are in seconds and are multiplied by 1000 for storage in milliseconds, as
        // are first_use_time and change_goal_weight_time below.
        role.setTime(roleList.optLong("local_time") * 1000);
        role.setGoal_weight((float) roleList.optDouble("goal_weight"));
        String url = roleList.optString("head_protail_url");
        // A head-portrait value that ModUtils.isUrl rejects is replaced with an empty string.
        if (ModUtils.isUrl(url)) {
        } else {
            url = "";
        }
        role.setHead_portrait_url(url);
        role.setFirst_weight((float) roleList.optDouble("first_weight"));
        role.setGoal_fat((float) roleList.optDouble("goal_fat"));
        role.setFirst_fat((float) roleList.optDouble("first_fat"));
        role.setFirst_use_time(roleList.optLong("first_use_time") * 1000);
        role.setChange_goal_weight_time(roleList.optLong("change_goal_weight_time") * 1000);
        role.setWeight_change_target((float) roleList.optDouble("weight_change_target"));
        role.setIs_athlete(roleList.optInt("is_athlete"));
        role.setMaximum_weighing_time(roleList.optInt("maximum_weighing_time"));
        // virtualRole and babyWeightUnit default to 0 when absent; the fields below also treat
        // JSON null as absent, with weightPeriod falling back to -1.
        role.setVirtual(roleList.has("virtualRole") ? roleList.optInt("virtualRole") : 0);
        role.setBabyWeightUnit(roleList.has("babyWeightUnit") ? roleList.optInt("babyWeightUnit") : 0);
        role.setRealBirthday(DateUtils.changeOldTimeStringToNewTimeString(roleList.optString("realBirthday"), "yyyy-MM-dd", "yyyyMMdd"));
        role.setWeightPeriod(roleList.has("weightPeriod") && !roleList.isNull("weightPeriod") ? roleList.optInt("weightPeriod") : -1);
        role.setCareer(roleList.has("career") && !roleList.isNull("career") ? roleList.optString("career") : "");
        role.setArea(roleList.has("area") && !roleList.isNull("area") ? roleList.optString("area") : "");
        // For example, a server cat of 1 with a stored upload_cat_state of 3 for this role ends as
        // 3.
        int cat = roleList.has("cat") && !roleList.isNull("cat") ? roleList.optInt("cat") : 0;
        // The key uses the newly logged-in role; a positive stored
        // state overrides the cat value from the server.
        int upload_cat_state = (Integer) SharedPreferenceUtils.getValue(this, "uploadcat", "upload_cat_state" + role_id, Integer.class);
        if (upload_cat_state > 0) {
            cat = upload_cat_state;
        }
        role.setCat(cat);

        // Becomes the app-wide current role, which is read after the activity switch.
        app.setCurrentRole(role);
    }

    /**
     * Hides the loading dialog at once and again when the delayed task runs, then hands over to
     * the main screen after 1000 ms.
     */
    private void delayStartActvity(final Intent i) {
        dissMissLoading();
        // Posted on the main looper, so the broadcast, the app exit call and startActivity all run
        // on the UI thread.
        Handler bodyListenerHandler = new Handler(Looper.getMainLooper());
        Runnable addlistener = () -> {
            dissMissLoading();
            // 发广播关闭 Activity
            Intent intent = new Intent(ACTION_FINISHED);
            // Received by this activity's own mReceiver, which calls finish.
            sendBroadcast(intent);
            RxBus.getDefault().post(new EventEntity(1003));
            if (app != null) {
                // app.exit runs before startActivity, so the intent is started after whatever exit
                // clears.
                app.exit();
            }
            startActivity(i);
        };
        bodyListenerHandler.postDelayed(addlistener, 1000);
    }

    /**
     * Finishes this screen on any ACTION_FINISHED broadcast, which delayStartActvity sends once
     * login succeeds.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ElneriaLog.i("qianmo2", "  loginOrregister-----    BroadcastReceiver");
            finish();
        }
    };


    /**
     * Static, with a WeakReference, so queued messages do not keep the destroyed activity alive;
     * it acts only while the activity is still reachable.
     */
    private static class MessageHandler extends Handler {
        WeakReference<LoginOrRegisterAct> h;

        MessageHandler(LoginOrRegisterAct activity) {
            h = new WeakReference<LoginOrRegisterAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (h != null && h.get() != null) {
                int method = msg.what;
            }
        }
    }
}
