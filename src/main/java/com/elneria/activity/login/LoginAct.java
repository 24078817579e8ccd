package com.elneria.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.auth.AuthAct;
import com.elneria.activity.auth.AuthErrorAct;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.weight.WeightingToThirdpartyActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.ThirdPartyModel;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.login.ForgetAct;
import com.elneria.login.LoginPhoneOrPassword;
import com.elneria.login.LoginYanZhengAct;
import com.elneria.login.WriteNameAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.token.verifysdk.VerifyCoder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录窗口
 *
 */
public class LoginAct extends ElneriaActivity implements
        ThirdPartLogin.thirdPartLoginListener, View.OnClickListener {
    /**
     * Holds a phone number or an email: login() treats trimmed all-digit text as a phone, for
     * example 13800000000, and anything else as an email. Its trimmed text is handed back as the
     * "account" extra when the screen is left through the title button or the back key.
     */
    private EditText email;
    /**
     * Read trimmed by login() and sent as "password". Its hint appears only while email has focus,
     * as set by the focus listener in initView.
     */
    private EditText pwd;

    private int mLcdWidth = 0;// 屏幕宽度

    private float mDensity = 0;// 屏幕密度

    private boolean isOpen = true;
    /**
     * Written only by setDisplayLayout. It stays null until a title matching one of its six
     * strings is passed, and a title that matches none leaves the previous value.
     */
    private DisplayLayout displayLayout;

    private LinearLayout thirdLoginLayout;
    private LinearLayout thirdRegisterLayout;
    private TextView thirtText;

    /**
     * 第三方登录
     */
    private ThirdPartLogin thirdPart;
    /**
     * screen_name and profile_image_url come from the platform profile in getUserInfor or from the
     * JSON results in onActivityResult, and are copied into the BindPhoneAct and WriteNameAct
     * extras. Each stays null when no source supplied it.
     */
    private String screen_name = null;
    private String profile_image_url = null;
    /**
     * Only ever assigned a LoginController, which is why every use casts it. It is built in
     * initController around handler, so its replies arrive as messages in MessageHandler.
     * releaseVariable sets it back to null.
     */
    private BaseController controller;
    /**
     * The user parsed from the latest USER_LOGIN reply, read by startLogin and goInputMessage. The
     * password-login button clears it first, so a failed attempt cannot leave an earlier user in
     * place.
     */
    private UserEntity mUser = null;
    /**
     * Set from the type argument of thirdPartLoginSuccess and -1 before any third-party sign-in.
     * startLogin uses 2, 3 and 8 to choose which platform profile to fetch. The value also goes to
     * BindPhoneAct and, through getType, to the controller.
     */
    private int thirdPartType = -1;

    // 登录超时消息
    private final static int hasNoTimeOutFLAG = 0x70;

    /**
     * 50 * 1000 = 50,000 ms. login and thirdPartLoginSuccess post hasNoTimeOutFLAG with this
     * delay. If nothing removes it first, the handler only calls dissMissLoading. The failure
     * paths, goInputMessage and finish remove it.
     */
    private final static int hasNoTimeOutDelayTime = 50 * 1000;
    /**
     * The single MessageHandler, created in onCreate before initController because the controller
     * is constructed with it.
     */
    private MessageHandler handler;

    private TextView loginTextView;

    /**
     * Application object fetched in onCreate. It supplies the push token and user id, tracks this
     * screen through addActivity, and its exit() is called just before the main tabs open.
     */
    private ElneriaApplication app;

    private Bitmap bm;

    /**
     * Shared by otherRegister and handlerAgeDialog. handlerAgeDialog always replaces it with a
     * new, unstyled DialogFactory, while otherRegister builds the bottom-styled one only when the
     * field is null. Whichever ran last decides which instance otherRegister reuses.
     */
    private DialogFactory dialogFactory;
    /**
     * Filled by the setWeiXinUnionid callback and sent as thirdparty_unionId, both in the
     * thirdPartLoginSuccess request and in the BindPhoneAct extras. It stays the empty string when
     * no union id was delivered.
     */
    private String weixinUnionID = "";
    /**
     * Records which sign-in a click started: 2 for sina, 3 for startQQZone, 5 for startBaidu, 7
     * for loginJD, and 8 for weixinLogin on the isFrom 0 screen. These match the type numbers that
     * thirdPartLoginSuccess receives and that getType labels.
     */
    private int flag = -1;
    private String account;
    /**
     * Read from the launching intent in onCreate, and 0 when absent. It is sent as the "type" of
     * the SMS request and passed to LoginYanZhengAct and LoginPhoneOrPassword. checkPhone rewrites
     * it to 1 for a registered number and 0 for an unregistered or bound one. The five-tap title
     * entry counts only while it is 0.
     */
    private int isFrom;
    private LinearLayout loginAccountLayout;
    private LinearLayout loginPhoneLayout;
    private LinearLayout registerPhoneLayout;
    private LinearLayout bottomLoginLayout;
    private TextView bottomLeftText;
    private TextView bottomRightText;
    private LinearLayout bottomRegisterLayout;
    private TextView bottomLeftRegisterText;
    private TextView bottomRightRegisterText;
    private EditText phoneLoginEdit;
    private EditText phoneRegisterEdit;

    private ImageView imgAgree;
    private LinearLayout linear_agree;
    /**
     * Copies of the user and role ids from the current login, written by startLogin and stored in
     * the "user-Info" preferences only after the roles and the user row are saved. The
     * password-login button resets both to 0 before each attempt.
     */
    private long ddddUser_id = 0;
    private long ddddRole_id = 0;

    private String changeText = "";
    private TextView phone_text;
    private TextView weixin_text;
    private LinearLayout phone_layout;
    private LinearLayout protocalLayout;
    private TextView per_text;
    private TextView iv_weixin_new;

    /**
     * true：体验过后轻量级注册，展示作息时间页面；false：不展示
     */
    public static final String INTENT_EXTRA_EXPERIENCE = "isExperience";
    /**
     * Request code for GuidanceExplainAct, started from the register text. A RESULT_OK reply sets
     * isExperience, which is then forwarded to the later registration screens.
     */
    private static final int REQUEST_CODE_GUIDANCE_EXPLAIN = 1002;
    public static final int REQUEST_CODE_LOGIN = 1003;//手机登录页面登录成功后关闭本页面

    /**
     * Six screen modes chosen by setDisplayLayout from a title string. disposeLayout shows and
     * hides the matching sections, and Register and PhoneRegister produce the same visibility.
     */
    private enum DisplayLayout {
        AccountLogin, PhoneLogin, ThirdLogin, Register, PhoneRegister, ThridRegister
    }


    /**
     * true：体验过，轻量级注册过； false：没有体验过
     */
    private boolean isExperience=false;


    /**
     * Receives every reply the LoginController posts, plus the 50-second timeout. It holds the
     * activity only through a WeakReference, so a delayed message does not keep a closed screen
     * alive, and a message arriving after the activity was collected is ignored. It is built in
     * onCreate, so it is bound to the main looper and its cases may touch views.
     */
    @SuppressLint("HandlerLeak")
    private static class MessageHandler extends Handler {

        WeakReference<LoginAct> ref;

        MessageHandler(LoginAct loginAct) {
            ref = new WeakReference<>(loginAct);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null || ref.get() == null)
                return;
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // Reached only when nothing removed the timeout within 50 seconds. It hides the
                // loading view and does nothing else.
                case hasNoTimeOutFLAG:
                    ref.get().dissMissLoading();
                    break;
                case LoginController.REQUEST_FAILURE: {// 提示信息
                    // The pending timeout is removed first, so it cannot fire later over a new
                    // attempt. msg.obj must be a String in this case.
                    this.removeMessages(hasNoTimeOutFLAG);
                    ElneriaToast.showToast(ref.get(), (String) msg.obj);
                }
                break;
                case LoginController.USER_LOGIN: {// 登录数据解析
                    ResponseEntity response = (ResponseEntity) msg.obj;

                    try {
                        // releaseVariable nulls the controller during teardown, and a reply that
                        // arrives after that is dropped here.
                        if (ref.get().controller == null) {
                            return;
                        }
                        // parseUser fills mUser from the reply. If it yields null, getUser_id
                        // below throws and the catch at the end of this case reports a login
                        // failure.
                        ref.get().mUser = ((LoginController) ref.get().controller)
                                .parseUser(ref.get(), response);
                        final long user_id = ref.get().mUser.getUser_id();

                        // getBodyIndexCount counts the body-index rows already stored for the
                        // returned role. When there is at least one, the preference files, the
                        // saved password, the QQ flag and the whole database are cleared on the
                        // pool thread first, and startLogin runs only in duUi afterwards, so it
                        // writes into emptied stores. With zero rows startLogin runs at once.
                        if (OperationDB_BodyIndex.getBodyIndexCount(ref.get(),
                                ref.get().mUser.getRole_id()) > 0) {
                            // 本地已有该角色的测量数据，先清除本地缓存和数据库再登录
                            PicThreadPoolExecutor
                                    .getThreadPooll()
                                    .sumitTaskNew(
                                            ref.get(),
                                            true,
                                            new ElneriaCallable() {
                                                // Runs before duUi. Each named preference file is
                                                // cleared in full before DBHelper.clearDb. The null
                                                // return carries no data to duUi.
                                                @Override
                                                public Object run()
                                                        throws JSONException {
                                                    // 一：清除缓存数据
                                                    SharedPreferenceUtils.clearFile(ref.get(), "user-Info");
                                                    SharedPreferenceUtils.clearFile(ref.get(), "NEW_WEIGHTING_RECORD");
                                                    SharedPreferenceUtils.clearFile(ref.get(), "is_download_complete");
                                                    SharedPreferenceUtils.clearFile(ref.get(), "is_download_step");
                                                    SharedPreferenceUtils.clearFile(ref.get(), "main_fragment");
                                                    TokenSharedPreferenceUtils.clearBaidu(ref.get());
                                                    SharedPreferenceUtils.savePsd(ref.get(), "");
                                                    SharedPreferenceUtils
                                                            .saveIsFromQQ(
                                                                    ref.get(),
                                                                    false);
                                                    // 二：清除数据库
                                                    DBHelper.clearDb(ref.get());
                                                    return null;
                                                }

                                                @Override
                                                public void duUi(Object backData) {
                                                    // This runs after the outer try has already
                                                    // finished, so its failures never reach the outer
                                                    // catch. The same cleanup is repeated here for
                                                    // JSONException: "user-Info" cleared, loading
                                                    // hidden, timeout removed and the login_failure
                                                    // toast shown.
                                                    try {
                                                        ref.get().startLogin(response,
                                                                user_id);
                                                    } catch (JSONException e) {
                                                        SharedPreferenceUtils
                                                                .clearFile(
                                                                        ref.get(),
                                                                        "user-Info");
                                                        ref.get()
                                                                .dissMissLoading();
                                                        MessageHandler.this.removeMessages(hasNoTimeOutFLAG);
                                                        ElneriaToast.showToast(
                                                                ref.get(),
                                                                ref.get()
                                                                        .getString(R.string.login_failure));
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                        } else {
                            ref.get().startLogin(response, user_id);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from a direct startLogin call ends here.
                        // "user-Info" is cleared so no partly written login is kept, the timeout
                        // is removed and login_failure is shown.
                        SharedPreferenceUtils.clearFile(ref.get(), "user-Info");
                        ref.get().dissMissLoading();
                        this.removeMessages(hasNoTimeOutFLAG);
                        ElneriaToast.showToast(ref.get(),
                                ref.get().getString(R.string.login_failure));

                        e.printStackTrace();
                    }

                    break;
                }
                // The SMS went out. Both isFrom branches read the number from phoneRegisterEdit
                // with spaces removed, so "138 0000 0000" becomes "13800000000". isStartTimer is
                // false here, unlike the cooldown path in onClick, which passes true with the
                // elapsed seconds.
                case LoginController.LOGIN_SEND_SMS: {// 跳转验证码页面
                    ref.get().dissMissLoading();
                    Intent intent = new Intent();
                    if (ref.get().isFrom == 0) {
                        intent.putExtra("phone", ref.get().phoneRegisterEdit.getText().toString().replace(" ",
                                "").trim());
                    } else {
                        intent.putExtra("phone", ref.get().phoneRegisterEdit.getText().toString().replace(" ",
                                "").trim());
                    }
                    intent.putExtra("isFrom", ref.get().isFrom);
                    intent.putExtra("isStartTimer", false);
                    intent.putExtra(INTENT_EXTRA_EXPERIENCE, ref.get().isExperience);
                    intent.setClass(ref.get(), LoginYanZhengAct.class);
                    ref.get().startActivity(intent);
                    break;
                }
                // msg.obj is a ResponseEntity, and its server message is shown in the one-button
                // dialog built by handlerAgeDialog.
                case LoginController.LOGIN_SEND_SMS_FAILURE: {// 弹出提示对话框
                    ref.get().dissMissLoading();
                    ResponseEntity resp = (ResponseEntity) msg.obj;
                    ref.get().handlerAgeDialog(ref.get(), resp.getMessage());
                    break;
                }
                // Both "url" and "code" must be present and non-null, and the code arrives as a
                // string that is parsed to an int. gotoVerifyActivity then either shows
                // verification (a URL with code 0) or requests the SMS directly. When either key
                // is absent nothing further happens.
                case LoginController.GET_JS_URL_SUCCESS: {// 图像验证链接
                    ResponseEntity resp = (ResponseEntity) msg.obj;
                    try {
                        if (!resp.getResp().isNull("url") && !resp.getResp().isNull("code")) {
                            String url = resp.getResp().getString("url");
                            int code = Integer.parseInt(resp.getResp().getString("code"));
                            //调用获取图像验证接口
                            ref.get().gotoVerifyActivity(url, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Scope failure: resultCode and errorMsg arrive in the message bundle, not in obj.
                // An empty resultCode logs statistics, sends "202" back to the caller scheme and
                // stops. Otherwise four codes open AuthErrorAct with a matching error type, 6995
                // is returned to the caller with its message, and any other code leads to no
                // action.
                case LoginController.REQUEST_SCOPE_FALIED: {// 第三方授权结果
                    String code = bundle.getString("resultCode");
                    String msg_string = bundle.getString("errorMsg");
                    if (android.text.TextUtils.isEmpty(code)) {
                        ElneriaToast.showToast(ref.get().getApplicationContext(), R.string.request_failed);
                        StatisticsManager.statistics(ref.get().getApplicationContext(), ref.get().app.getUser_id(),
                                ref.get().app.getMainRole().getRole_id(), 200000, 200007, 1, "");
                        AuthWeightUtils.returnThirdpartyAuthInfo(ref.get(), ThirdPartyModel.getInstance().getClientSchema(),
                                "202", "", "", "", "", 0);
                        return;
                    }
                    if ("6999".equals(code)) {
                        ref.get().go2AuthErrorAct(AuthErrorAct.ERROR_TOKEN_ERROR, code, msg_string);
                    } else if ("6998".equals(code)) {
                        ref.get().go2AuthErrorAct(AuthErrorAct.ERROR_TOKEN_USER_NOT_MATH, code, msg_string);
                    } else if ("6997".equals(code)) {
                        ref.get().go2AuthErrorAct(AuthErrorAct.ERROR_TOKEN_LOSE, code, msg_string);
                    } else if ("6996".equals(code)) {
                        ref.get().go2AuthErrorAct(AuthErrorAct.ERROR_NO_ACCESS, code, msg_string);
                    } else if ("6995".equals(code)) {
                        StatisticsManager.statistics(ref.get().getApplicationContext(),
                                ref.get().app.getUser_id(),
                                ref.get().app.getMainRole().getRole_id(), 200000, 200010, 1, "");
                        AuthWeightUtils.returnThirdpartyAuthInfo(ref.get(), ThirdPartyModel.getInstance().getClientSchema(),
                                code, msg_string, "", "", "", 0);
                    }
                    break;
                }
                case LoginController.REQUEST_SCOPE_SUCCEED:// 秤的授权信息
                    // Scope and client name are stored on the ThirdPartyModel singleton before
                    // either next screen opens.
                    String scope = bundle.getString("scope");
                    String name = bundle.getString("name");
                    ThirdPartyModel instance = ThirdPartyModel.getInstance();
                    instance.setScope(scope);
                    instance.setClientName(name);
                    // True opens auth error type 3, false opens the weighing screen.
                    boolean needRemindBluetooth = AuthWeightUtils.isRemindBluetoothOpen(ref.get().getApplicationContext());
                    if (needRemindBluetooth) {//没有开启蓝牙
                        ref.get().go2AuthErrorAct(AuthErrorAct.ERROR_BLUETOOTH, "", "");
                    } else {
                        ref.get().go2WeightingAct();
                    }
                    break;
                // A third-party login still needs a phone. BindPhoneAct gets the uid, token, union
                // id and thirdPartType saved by thirdPartLoginSuccess and setWeiXinUnionid, so
                // those fields must still hold this attempt's values. isFrom 5 and source 1 are
                // fixed here.
                case LoginController.REQUEST_BINDING_PHONE: {// 第三方登录后补充资料
                    ref.get().dissMissLoading();
                    Intent intent = new Intent(ref.get(), BindPhoneAct.class);
                    intent.putExtra("screen_name", ref.get().screen_name);
                    intent.putExtra("profile_image_url", ref.get().profile_image_url);
                    intent.putExtra("isFrom", 5);
                    intent.putExtra(INTENT_EXTRA_EXPERIENCE, ref.get().isExperience);
                    intent.putExtra("thirdparty_uid", ref.get().uid);
                    intent.putExtra("thirdparty_unionId", ref.get().weixinUnionID);
                    intent.putExtra("source", 1);
                    intent.putExtra("type", ref.get().thirdPartType);
                    intent.putExtra("access_token", ref.get().token);
                    ref.get().startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The order matters. The layout must be set before any findViewById, handler must exist before
     * initController hands it to the controller, and the intent extras are read before initView,
     * which prefills email from account. initText runs after initView because it uses per_text,
     * linear_agree and the register code button found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login);
        app = (ElneriaApplication) AppUtil.getApp(this);
        handler = new MessageHandler(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mLcdWidth = dm.widthPixels;// 取得屏幕宽度
        mDensity = dm.density;// 取得屏幕密度
        thirdPart = new ThirdPartLogin(this);
        thirdPart.setthirdPartLoginListener(this);

        if (getIntent() != null) {
            this.account = getIntent().getStringExtra("account");
            this.isFrom = getIntent().getIntExtra("isFrom", 0);
        }
        setTitle();

        initView();
        initEvents();
        initController();
        initText();

        // When the QQ flag is stored in preferences, the saved openid and token go into
        // thirdPartLoginSuccess as type 3. That call needs the controller built just above.
        if (SharedPreferenceUtils.getIsFromQQ(this)) {
            Bundle bundle = SharedPreferenceUtils
                    .getFrom_token_openid(this);
            thirdPartLoginSuccess(
                    bundle.getString("from_qq_openid"),
                    bundle.getString("from_qq_token"),
                    3);
        }

        // Registers the screen with the application, then calls thirdPart.delete, which
        // goInputMessage also calls once a third-party login is handed on.
        app.addActivity(this);
        thirdPart.delete(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During an external flow the back key goes to onBackPressed. Otherwise it returns the
        // typed account to the caller under LoginOrRegisterAct.login_requestCode and finishes.
        // super is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ThirdPartyModel.instance != null && ThirdPartyModel.instance.getType() != null) {
                onBackPressed();
                return true;
            }
            Intent intent = new Intent();
            intent.putExtra("account", email.getText().toString()
                    .toString().trim());
            setResult(LoginOrRegisterAct.login_requestCode, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Looks up each section once and sends clicks to this activity's onClick. Fonts are loaded by
     * file name through TextUtils.getTypeface.
     */
    public void initView() {
        // 标题
        loginTextView = (TextView) findViewById(R.id.login_text);
        loginTextView.setTypeface(TextUtils.getTypeface(this, "bold.otf"));
        loginTextView.setOnClickListener(this);

        email = (EditText) findViewById(R.id.email);
        pwd = (EditText) findViewById(R.id.pwd);
        phoneLoginEdit = (EditText) findViewById(R.id.phone_login);
        phoneRegisterEdit = (EditText) findViewById(R.id.phone_register);

        bottomLoginLayout = (LinearLayout) findViewById(R.id.bottom_login_lay);
        bottomLeftText = (TextView) findViewById(R.id.bottom_left_login_text);
        bottomLeftText.setOnClickListener(this);
        bottomRightText = (TextView) findViewById(R.id.bottom_right_login_text);
        bottomRightText.setOnClickListener(this);
        bottomRegisterLayout = (LinearLayout) findViewById(R.id.bottom_register_lay);
        bottomLeftRegisterText = (TextView) findViewById(R.id.bottom_left_register_text);
        bottomLeftRegisterText.setOnClickListener(this);
        bottomRightRegisterText = (TextView) findViewById(R.id.bottom_right_register_text);
        bottomRightRegisterText.setOnClickListener(this);

        loginAccountLayout = (LinearLayout) findViewById(R.id.login_account_layout);
        loginPhoneLayout = (LinearLayout) findViewById(R.id.login_phone_layout);
        registerPhoneLayout = (LinearLayout) findViewById(R.id.register_phone_layout);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
        thirdRegisterLayout = (LinearLayout) findViewById(R.id.third_register_layout);
        imgAgree = (ImageView) findViewById(R.id.agree_selector);
        linear_agree = (LinearLayout) findViewById(R.id.linear_agree);
        thirtText = (TextView) findViewById(R.id.thirtText);
        phone_layout = (LinearLayout) findViewById(R.id.phone_layout);
        per_text = (TextView) findViewById(R.id.agree_text);
        phone_layout.setOnClickListener(this);
        phoneRegisterEdit.addTextChangedListener(verifyWatcher);


        findViewById(R.id.iv_weixin).setOnClickListener(this);
        protocalLayout = (LinearLayout) findViewById(R.id.protocalLayout);
        phone_text = (TextView) findViewById(R.id.phone_text);
        weixin_text = (TextView) findViewById(R.id.weixin_text);
        phone_text.setTypeface(TextUtils.getTypeface(this, "medium.otf"));
        weixin_text.setTypeface(TextUtils.getTypeface(this, "medium.otf"));
        TextView login_text_app_name = (TextView) findViewById(R.id.login_text_app_name);
        iv_weixin_new = (TextView) findViewById(R.id.iv_weixin_new);
        login_text_app_name.setTypeface(TextUtils.getTypeface(this, "medium.otf"));


        // Exactly one of the two fields shows a hint at a time. With email focused, its hint is
        // cleared and pwd shows loginpwd; on losing focus, email shows login_phone_email and pwd's
        // hint is cleared.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ElneriaLog.i("acme", "emailhasFocus==" + hasFocus);
                if (hasFocus) {
                    email.setHint("");
                    pwd.setHint(R.string.loginpwd);
                } else {
                    email.setHint(R.string.login_phone_email);
                    pwd.setHint("");
                }
            }
        });
        // The saved userName prefills email only when ModUtils accepts it as an email or a mobile
        // number. A non-null account extra then overrides it.
        String userName = (String) SharedPreferenceUtils.getValue(this,
                "userName", "userName", String.class);
        if (userName != null
                && (ModUtils.isEmail(userName) || ModUtils
                .isMobileNO(userName)))
            email.setText(userName);
        if (account != null) {
            email.setText(account);
        }

        findViewById(R.id.iv_email).setOnClickListener(this);
        findViewById(R.id.iv_kongjian).setOnClickListener(this);
        findViewById(R.id.iv_sina).setOnClickListener(this);
        btn_get_identifying_code_register = (TextView)findViewById(R.id.btn_get_identifying_code_register);

        // Tapping the background hides the keyboard for whichever view has focus.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInput();
            }
        });

    }

    /**
     * LinkMovementMethod lets the ClickableSpans from updateTextStyle receive taps, and the
     * transparent highlight colour hides the pressed-state background.
     */
    public void initText() {

        per_text.setMovementMethod(LinkMovementMethod.getInstance());
        per_text.setHighlightColor(getResources().getColor(R.color.transparent)); //点击时的高亮颜色
        per_text.setText(updateTextStyle("同意《ACME用户服务协议》和《隐私协议》"));
        linear_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag that gates most sign-in buttons in onClick. The code button
                // turns blue only when the terms are accepted and the register number has 11
                // characters once spaces are removed, as in "138 0000 0000". verifyWatcher applies
                // the same rule as the text changes, so the two checks must stay alike.
                isAgree = !isAgree;
                imgAgree.setImageResource(isAgree ? R.drawable.radio_agree : R.drawable.radio_notagree);
                if(isAgree&&phoneRegisterEdit.getText().toString().replace(" ","").trim().length()==11){
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_blue_logon_next));
                }else{
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_gray_new));
                }
            }
        });

    }

    /**
     * 将字符串中《》包含的协议名显示为可点击的彩色文字。
     *
     * @param str 协议提示文字
     * @return
     */

    private SpannableStringBuilder updateTextStyle(String str) {
        // The first 《…》 pair opens ElneriaAgreementAct and the last pair opens DiscoveryWebView
        // with the privacy page. Each pair also gets a no-underline span and a colour span. The
        // input must contain the brackets: with none, start is -1 and setSpan rejects the range.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(str);

        // Both subclasses switch underlining off. They are set after the ClickableSpans on the
        // same ranges, whose default drawing underlines the text.
        UnderlineSpan span = new UnderlineSpan(){

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        UnderlineSpan p = new UnderlineSpan(){

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The bracket characters are included, since end is one past 》. For the sentence passed by
        // initText, the first range is 2 to 14 and the second 15 to 21, the full length. With only
        // one pair in the text, both ranges are the same.
        int start = str.indexOf("《");
        int end = str.indexOf("》") + 1;

        int start2 = str.lastIndexOf("《");
        int end2 = str.lastIndexOf("》") + 1;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(LoginAct.this, ElneriaAgreementAct.class);
                startActivity(i);
            }

        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginAct.this,DiscoveryWebView.class);
                intent.putExtra("url", "https://www.vendor.example/wap/privacy.html");
                startActivity(intent);
            }

        };
        spannableStringBuilder.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(p, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00AFF0")), start, end, 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00AFF0")), start2, end2, 33);
        return spannableStringBuilder;

    }




    public DisplayLayout getDisplayLayout() {
        return displayLayout;
    }

    // 设置布局显示
    public void setDisplayLayout(String title) {
        // Compares the title with six localized strings. An empty title, or one matching none,
        // leaves displayLayout unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(getString(R.string.account_login))) {
                displayLayout = DisplayLayout.AccountLogin;
            } else if (title.equals(getString(R.string.phone_login))) {
                displayLayout = DisplayLayout.PhoneLogin;
            } else if (title.equals(getString(R.string.third_login))) {
                displayLayout = DisplayLayout.ThirdLogin;
            } else if (title.equals(getString(R.string.account_register))) {
                displayLayout = DisplayLayout.Register;
            } else if (title.equals(getString(R.string.phone_register))) {
                displayLayout = DisplayLayout.PhoneRegister;
            } else if (title.equals(getString(R.string.third_register))) {
                displayLayout = DisplayLayout.ThridRegister;
            }
        }
    }

    /**
     * Validates the input, then sends a "user_login_new" request whose reply returns to
     * MessageHandler. Checks run in order: network, empty account, then phone or email format, and
     * each failure ends with a toast and no request.
     */
    private void login() {
        if (HttpUtils.isNetworkConnected(LoginAct.this) == false) {
            ElneriaToast.showToast(LoginAct.this, R.string.no_internet);
            return;
        }

        String emailStr = email.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();

        Boolean isNumeric = ModUtils.isNumeric(emailStr);

        if (android.text.TextUtils.isEmpty(emailStr)) {
            ElneriaToast.showToast(this, getString(R.string.input_account));
            return;
        }
        boolean isLegal = true;
        if (isNumeric) {
            isLegal = ModUtils.isMobileNO(emailStr);
        } else {
            isLegal = ModUtils.isEmail(emailStr);
        }
        // 密码格式的校验结果不影响登录
        ModUtils.isPassword(pwdStr);

        if (isLegal == false) {
            if (isNumeric) {
                //手机号格式不正确
                ElneriaToast.showToast(this, getString(R.string.phone_err));
            } else {
                //邮箱格式不正确
                ElneriaToast.showToast(this, getString(R.string.account_err));
            }
            return;
        }


        // The loading view and the 50-second timeout start only after validation passed, so the
        // early returns leave no pending timeout.
        showLoading();
        handler.sendEmptyMessageDelayed(hasNoTimeOutFLAG, hasNoTimeOutDelayTime);
        RequestEntity entity = new RequestEntity(
                "user_login_new",
                "5.1");
        entity.setMethodJava("account/login");

        // Both email and phone are always sent, the unused one as an empty string.
        if (isNumeric) {
            entity.addParam("email", "");
            entity.addParam("phone", emailStr);
        } else {
            entity.addParam("email", emailStr);
            entity.addParam("phone", "");
        }
        entity.addParam("app_version",
                PhoneUitl.getApkVersion(this));
        entity.addParam("phone_type",
                PhoneUitl.phoneType());
        entity.addParam("phone_system",
                PhoneUitl.phoneSystem());
        entity.addParam("app_channel",
                PhoneUitl.appChannel(this));
        entity.addParam("password", pwdStr);

        // The local database is deleted before the request goes out, so it is already gone
        // whatever the reply is.
        DBHelper.deleteDB(this);

        ((LoginController) controller).login(entity);
    }

    /**
     * Terms-accepted flag, false on each new screen. linear_agree flips it, and most sign-in and
     * code buttons check it before acting.
     */
    private boolean isAgree = false;
    /**
     * Ticket returned by the verification screen (request code 1) and sent with the SMS request.
     * It is "" until verification succeeds and then keeps its last value.
     */
    private String ticket = "";

    /**
     * 获取验证码
     */
    private void getIdentifyCode() {
        // Sends the SMS request for the register number, either after image verification or
        // directly when none is needed. Both isFrom branches read phoneRegisterEdit. The result
        // comes back as LOGIN_SEND_SMS or LOGIN_SEND_SMS_FAILURE.
        if (HttpUtils.isNetworkConnected(LoginAct.this) == false) {
            ElneriaToast.showToast(LoginAct.this, R.string.no_internet);
            return;
        }

        String userMobenPhone = null;
        if (isFrom == 0) {
            userMobenPhone = phoneRegisterEdit.getText().toString().replace(" ", "").trim();
        } else {
            userMobenPhone = phoneRegisterEdit.getText().toString().replace(" ", "").trim();
        }

        boolean isLegal = true;
        // A non-numeric number fails at once, and a numeric one must also pass isMobileNO.
        isLegal = ModUtils.isNumeric(userMobenPhone);
        if (isLegal) {
            isLegal = ModUtils.isMobileNO(userMobenPhone);
        }
        if (isLegal == false) {
            //手机格式不正确
            ElneriaToast.showToast(this, getString(R.string.phone_err));
            return;
        }
        showLoading();
        RequestEntity entity = new RequestEntity(
                "account/sendSmsLogin", "5.1");
        entity.addParam("phone", userMobenPhone);
        entity.addParam("type", isFrom);
        entity.addParam("ticket", ticket);
        ((LoginController) controller).sendSmsLogin(entity);
    }

    /**
     * 请求短信验证码的图像验证链接
     */
    private void getJsUrl() {
        // First network step of the SMS chain: it asks for an image-verification link and lets
        // GET_JS_URL_SUCCESS continue in gotoVerifyActivity. Unlike getIdentifyCode it checks
        // isNumeric11 rather than isMobileNO and shows no loading view.
        if (HttpUtils.isNetworkConnected(LoginAct.this) == false) {
            ElneriaToast.showToast(LoginAct.this, R.string.no_internet);
            return;
        }
        String userMobenPhone = null;
        userMobenPhone = phoneRegisterEdit.getText().toString().replace(" ", "").trim();
        boolean isLegal = true;
        isLegal = ModUtils.isNumeric(userMobenPhone);
        if (isLegal) {
            isLegal = ModUtils.isNumeric11(userMobenPhone);
        }
        if (isLegal == false) {
            //手机格式不正确
            ElneriaToast.showToast(this, getString(R.string.phone_err));
            return;
        }
        RequestEntity entity = new RequestEntity(
                "captcha/getTencentUrlForSms", "2.0");
        entity.addParam("phone", userMobenPhone);
        ((LoginController) controller).getJsUrl(entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance for this activity, the same API used by getUserInfor
        // and onActivityResult.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void releaseVariable() {
        // Drops views and the third-party helper. clearMessage must run while controller is still
        // set. After the null, a late USER_LOGIN reply finds no controller and is dropped.
        email = null;
        pwd = null;
        thirdLoginLayout = null;
        thirtText = null;
        thirdPart.release();
        thirdPart = null;
        mUser = null;

        ((LoginController) controller).clearMessage();
        controller = null;

    }

    @Override
    protected void releaseImg() {
    }

    /**
     * Handles clicks for the whole screen. The listed provider ids need a network connection
     * first. The forgot-password, register text, hidden title and password login cases do not
     * check isAgree.
     */
    @Override
    public void onClick(View v) {

        if ((v.getId() == R.id.btn_login_baiduyun
                || v.getId() == R.id.iv_sina
                || v.getId() == R.id.iv_kongjian
                || v.getId() == R.id.iv_jingdong
                || v.getId() == R.id.iv_register_email
                || v.getId() == R.id.iv_register_kongjian
                || v.getId() == R.id.iv_register_weixin
                || v.getId() == R.id.iv_register_sina)
                && (HttpUtils.isNetworkConnected(LoginAct.this) == false)) {
            ElneriaToast.showToast(this,getString(R.string.toast_no_network));
            return;
        }

        // The login and register actions below are gated on isAgree. Without agreement only the
        // elneria_notice toast is shown.
        switch (v.getId()) {
            // Guarded against double taps. It passes the current email text as the "phone" extra
            // to ForgetAct.
            case R.id.forgetPwd:
                //忘记密码
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, ForgetAct.class);
                intent.putExtra("phone", email.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // With the terms accepted, opens a new LoginAct with isFrom 1 and the same account.
            case R.id.bottom_right_login_text:
                if(isAgree){
                    Intent loginRregister = new Intent(this, LoginAct.class);
                    loginRregister.putExtra("isFrom", 1);
                    if (account != null)
                        loginRregister.putExtra("account", account);
                    startActivity(loginRregister);
                    overridePendingTransition(R.anim.dialog_enter,
                            R.anim.activity_up);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            // Not gated on isAgree. It logs statistics and opens GuidanceExplainAct for a result,
            // and a RESULT_OK reply sets isExperience.
            case R.id.bottom_right_register_text:
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
                        130000,
                        130001, 1, "");
                Intent toExperienceIntent1 = new Intent(this, GuidanceExplainAct.class);
                toExperienceIntent1.putExtra("uiType", 2);
                toExperienceIntent1.putExtra("isFromRegister", true);
                startActivityForResult(toExperienceIntent1, REQUEST_CODE_GUIDANCE_EXPLAIN);
                break;


            // Hidden entry on the isFrom 0 screen: each tap adds to count, and the fifth starts
            // loginJD with flag 7 and resets count to 0. Taps on other screens are not counted.
            case R.id.login_text:
                if (isFrom == 0) {
                    count = count + 1;
                    if (count == 5) {
                        if (ModUtils.isFastDoubleClick()) {
                            return;
                        }
                        flag = 7;
                        count = 0;
                        thirdPart.loginJD(this);
                        StatisticsManager.statistics((ElneriaApplication) getApplication(),
                                10100,
                                10105, 1, "");
                    }
                }

                break;
            // Opens LoginPhoneOrPassword for a result. REQUEST_CODE_LOGIN with RESULT_OK then
            // finishes this screen too.
            case R.id.phone_layout:
                if(isAgree) {
                    Intent intent2 = new Intent(this, LoginPhoneOrPassword.class);
                    intent2.putExtra("isFrom", isFrom);
                    startActivityForResult(intent2, REQUEST_CODE_LOGIN);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_weixin:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
        // On the isFrom 0 screen this also sets flag 8 and tracks a RegisterByThirdParty event
        // with the operate type before weixinLogin. Other screens log a different statistics pair.
        if(isAgree){
            if (isFrom == 0) {
                flag = 8;
                try {
                    JSONObject object = new JSONObject();
                    object.put("operate_type", "微信");
                    SensorsDataAPI.sharedInstance().track("RegisterByThirdParty", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                thirdPart.weixinLogin(this);
                StatisticsManager.statistics((ElneriaApplication) getApplication(),
                        10100,
                        10103, 1, "");
            } else {
                //防止重复点击
                if(ModUtils.isFastDoubleClick()){
                    return;
                }

                StatisticsManager.statistics((ElneriaApplication) getApplication(),
                        10200, 10205, 1, "");
                thirdPart.weixinLogin(this);
            }
        }else{
            Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
        }

                break;
            // Second weixinLogin entry. It has no isFrom split and always logs the 10200/10205
            // pair.
            case R.id.iv_weixin_new:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if (isAgree){
                     StatisticsManager.statistics((ElneriaApplication) getApplication(),
                                            10200, 10205, 1, "");
                    thirdPart.weixinLogin(this);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            // Provider buttons follow one pattern: a double-tap guard, an isAgree check that
            // otherwise shows elneria_notice, then flag and the ThirdPartLogin call. Their results
            // come back through the listener or onActivityResult.
            case R.id.iv_jingdong:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if(isAgree){
                    flag = 7;
                    thirdPart.loginJD(this);
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10100, 10105, 1, "");
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_kongjian:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if(isAgree){
                    flag = 3;
                    thirdPart.startQQZone(this,0);
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10100, 10102, 1, "");
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_sina:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if(isAgree){
                    flag = 2;
                    thirdPart.sina(this);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            // Email login reuses LoginPhoneOrPassword with isFrom 2. It is started without a
            // result, so its success does not finish this screen.
            case R.id.iv_email:
                if(isAgree){
                    Intent emailIntent = new Intent(this, LoginPhoneOrPassword.class);
                    emailIntent.putExtra("isFrom", 2);
                    startActivity(emailIntent);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            // Opens EmailRegisterAct with the isExperience flag, after logging statistics.
            case R.id.iv_register_email:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if(isAgree) {
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10200,
                            10204, 1, "");
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, EmailRegisterAct.class);
                    mIntent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.dialog_enter,
                            R.anim.activity_up);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            // The register variants call the same ThirdPartLogin methods as the login buttons but
            // set no flag.
            case R.id.iv_register_weixin:
            if(ModUtils.isFastDoubleClick()){
                return;
            }
                if(isAgree) {
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10200, 10205, 1, "");
                    thirdPart.weixinLogin(this);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_register_sina:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if(isAgree){
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10200, 10207, 1, "");
                    thirdPart.sina(this);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_register_kongjian:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if(isAgree){
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10200, 10206, 1, "");
                    thirdPart.startQQZone(this,0);
                }else{
                    Toast.makeText(this,R.string.elneria_notice,Toast.LENGTH_SHORT).show();
                }

                break;
            // Resets the previous attempt's ids and user before login(), using a 1000 ms
            // double-tap window. The statistics call also runs when login() returned early on
            // validation.
            case R.id.btn_login:
                if(ModUtils.isFastDoubleClick(1000)){
                    return;
                }
                ddddUser_id = 0;
                ddddRole_id = 0;
                mUser = null;
                login();

                StatisticsManager.statistics((ElneriaApplication) getApplication(),
                        10100,
                        10101, 1, "");
                break;
            // Reuses a code sent less than 60 seconds ago instead of requesting a new one.
            case R.id.btn_get_identifying_code_login:
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }
                if (isAgree) {//已同意协议
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10100,
                            10111, 1, "");
                    // The send time is stored per number under the key number + "0". This key
                    // trims the text but keeps spaces, while the extras below strip them.
                    long time = (Long) BaseSharedPreferenceUtils.getValue(this, "yanzhengma_time", (isFrom == 0 ? phoneLoginEdit : phoneRegisterEdit).getText().toString().trim() + "0", Long.class);
                    // Elapsed whole seconds: a time stored 42,500 ms ago gives 42, so
                    // LoginYanZhengAct opens with isStartTimer true and lastTime 42. At 60 or
                    // more, or with no stored time, getJsUrl starts the full chain.
                    int currentTime = (int) ((System.currentTimeMillis() - time) / 1000);
                    if (time > 0 && currentTime < 60) {
                        Intent intent = new Intent();
                        if (isFrom == 0) {
                            intent.putExtra("phone", phoneLoginEdit.getText().toString().replace(" ",
                                    "").trim());
                        } else {
                            intent.putExtra("phone", phoneRegisterEdit.getText().toString().replace(" ",
                                    "").trim());
                        }
                        intent.putExtra("isFrom", isFrom);
                        intent.putExtra("isStartTimer", true);
                        intent.putExtra("lastTime", currentTime);
                        intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                        intent.setClass(this, LoginYanZhengAct.class);
                        startActivity(intent);
                    } else {
                        getJsUrl();
                    }
                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login_baiduyun:
                if(ModUtils.isFastDoubleClick()){
                    return;
                }
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this,getString(R.string.toast_no_network));
                    return;
                }
                // startBaidu runs with flag 5 only when there is a connection and the terms are
                // accepted.
                if (isAgree) {
                    flag = 5;
                    thirdPart.startBaidu(this);
                    StatisticsManager.statistics((ElneriaApplication) getApplication(),
                            10100,
                            10106, 1, "");
                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                }


                break;
            // Registration entry. With the terms accepted and exactly 11 characters after removing
            // spaces, checkPhone decides between login and register, and a wrong length shows a
            // toast. Without agreement the notice appears only for an 11-character number, and
            // shorter input does nothing.
            case R.id.btn_get_identifying_code_register:
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }
                if (isAgree) {
                    if (phoneRegisterEdit.getText().toString().replace(" ", "").trim().length() == 11) {
                        checkPhone(phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                    } else {
                        ElneriaToast.showBlackToast(this, "手机号输入错误");
                    }
                } else {
                    if (phoneRegisterEdit.getText().toString().replace(" ", "").trim().length() == 11) {
                        Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    /**
     * Asks the server with a GET whether the number is registered. backResponse extracts the
     * integer "type", and duUi turns it into the next screen. onError shows the exception message.
     * Types other than 1, 2 and 3 only hide the loading view.
     */
    private void checkPhone(final String phoneEditTextNumber) {
        showLoading();

        RequestEntity entity = new RequestEntity(
                "account/isPhoneNoRegister", null);
        entity.addParam("phoneNo", phoneEditTextNumber);
        entity.setHttpType("get");
        PicThreadPoolExecutor
                .getThreadPooll()
                .sumitRequest(
                        this,
                        entity,
                        true,
                        new HttpCallable<Integer>() {

                            @Override
                            public Integer backResponse(
                                    ResponseEntity backData)
                                    throws JSONException {
                                return backData.getResp().getInt("type");

                            }

                            @Override
                            public void onError(ElneriaError error) {
                                ElneriaLog.i("devlog", "devlog" + error.getException().getMessage());
                                ElneriaToast.showBlackToast(LoginAct.this, error.getException().getMessage());
                                dissMissLoading();
                            }

                            @Override
                            public void duUi(Integer type) {
                                dissMissLoading();
                                ElneriaLog.i("devlog", "Integer=" + type);
                                // Types 1 and 2 both go through goLoginYanZhengAct, which reuses a
                                // recent code or restarts the chain. The isFrom field they set is
                                // what getIdentifyCode later sends as type. Type 3 opens the
                                // password login screen with the number.
                                switch (type) {
                                    case 1://1手机号码已注册
                                        isFrom = 1;
                                        goLoginYanZhengAct(1);
                                        break;
                                    case 2://2手机号码不存在
                                        goLoginYanZhengAct(0);
                                        isFrom = 0;
                                        break;
                                    case 3://3手机已绑定
                                        isFrom = 0;
                                        Intent intent2 = new Intent(LoginAct.this, LoginPhoneOrPassword.class);
                                        intent2.putExtra("isFrom", isFrom);
                                        intent2.putExtra("phone", phoneEditTextNumber);
                                        startActivity(intent2);
                                        break;

                                }
                            }

                        }
                );
    }

    /**
     * Same 60-second reuse rule as the login-code button, but the isFrom argument goes into the
     * extra. A time stored 20,000 ms ago gives currentTime 20, so the code screen opens with
     * lastTime 20. With no stored time currentTime stays 0 and getJsUrl runs.
     */
    private void goLoginYanZhengAct(int isFrom) {
        long time = (Long) BaseSharedPreferenceUtils.getValue(this, "yanzhengma_time", phoneRegisterEdit.getText().toString().trim() + "0", Long.class);
        int currentTime = 0;
        if (time > 0) {
            currentTime = (int) ((System.currentTimeMillis() - time) / 1000);
        }
        if (time <= 0 || currentTime >= 60) {
            getJsUrl();
        } else {
            Intent intent = new Intent();
                        /* 注册 */
            intent.putExtra("phone", phoneRegisterEdit.getText().toString().replace(" ",
                    "").trim());

            intent.putExtra("isFrom", isFrom);
            intent.putExtra("isStartTimer", true);
            intent.putExtra("lastTime", currentTime);
            intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
            intent.setClass(this, LoginYanZhengAct.class);
            startActivity(intent);
        }
    }

    /**
     * 请求图像验证
     *
     * @param url  验证链接地址
     * @param code 返回码，为 0 时才需要图像验证
     */
    private void gotoVerifyActivity(String url, int code) {
        /* 不需要图像验证时直接获取验证码 */
        if (android.text.TextUtils.isEmpty(url) || code != 0) {
            // No verification needed: an empty URL or any non-zero code goes straight to the SMS
            // request.
            getIdentifyCode();
            return;
        }
        // Opens the verification screen with request code 1. onActivityResult stores the returned
        // ticket and then calls getIdentifyCode.
        VerifyCoder verInstance = VerifyCoder.getVerifyCoder();
        verInstance.setShowtitle(true); //显示标题栏
        verInstance.setJson("needFeedBack:false");
        verInstance.startVerifyActivityForResult(this, url, 1);
    }

    private void otherRegister() {
        // Bottom dialog with three buttons: positive starts startQQZone, neutral starts sina, and
        // negative only dismisses. Each provider button logs its statistics pair before starting.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialogThreeBt(R.layout.dialog_three_bt_new, getString(R.string.setting_qq),
                getString(R.string.call_cancel), getString(R.string.weibo));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsManager.statistics((ElneriaApplication) getApplication(),
                        10200, 10206, 1, "");
                thirdPart.startQQZone(LoginAct.this, 0);
                dialogFactory.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.setNeutralButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsManager.statistics((ElneriaApplication) getApplication(),
                        10200, 10207, 1, "");
                thirdPart.sina(LoginAct.this);
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Opens the main tabs at once, used when the user has no device. delayStartActvity is the
     * delayed variant.
     */
    private void handle() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
        if (this.app != null) {
            this.app.exit();
        }

    }

    /**
     * Tap counter for the hidden title entry. Only the fifth tap on the isFrom 0 screen acts on
     * it.
     */
    private int count = 0;


    /**
     * Waits delayMillis on the main looper, then broadcasts action_finished, opens the target and
     * calls app.exit before finish. It uses its own Handler, so the removeMessages call in finish
     * does not cancel it.
     */
    private void delayStartActvity(final Intent intent, int delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(
                        "com.elneria.v2.action_finished"));
                startActivity(intent);
                if (LoginAct.this.app != null) {
                    LoginAct.this.app.exit();
                }
                finish();
            }
        }, delayMillis);
    }

    /**
     * uid and token of the latest third-party attempt, stored even when uid is null.
     * REQUEST_BINDING_PHONE forwards them to BindPhoneAct.
     */
    private String uid;
    private String token;

    /**
     * Receives every third-party result: from the ThirdPartLogin listener, the QQ replay in
     * onCreate and onActivityResult. type must be an Integer whenever uid is non-null, because it
     * is cast into thirdPartType.
     */
    @Override
    public void thirdPartLoginSuccess(String uid, String token, Object type) {
        this.uid = uid;
        this.token = token;
        // With a null uid no request is made. Type 24 is silent, 23 shows the SSO failure text and
        // anything else shows the generic one.
        if (uid == null) {
            if (!(type instanceof Integer) || (Integer) type != 24) {
                if (type instanceof Integer && (Integer) type == 23) {
                    ElneriaToast.showToast(this, getString(R.string.get_authorization_sso_failure));

                } else {
                    ElneriaToast.showToast(this, getString(R.string.get_authorization_failure));
                }
            }
        } else {
            // Same timeout as login(), and the reply returns to MessageHandler.
            showLoading();
            handler.sendEmptyMessageDelayed(hasNoTimeOutFLAG,
                    hasNoTimeOutDelayTime);
            thirdPartType = (Integer) type;

            RequestEntity entity = new RequestEntity(
                    "thirdparty_login_new",
                    "5.1");
            entity.setMethodJava("account/thirdPartyLogin");


            entity.addParam("thirdparty_uid", uid);
            entity.addParam("thirdparty_unionId", weixinUnionID);
            entity.addParam("source", 1);

            entity.addParam("type", type);
            entity.addParam("access_token", token);

            entity.addParam("app_version",
                    PhoneUitl.getApkVersion(this));
            entity.addParam("phone_type",
                    PhoneUitl.phoneType());
            entity.addParam("phone_system",
                    PhoneUitl.phoneSystem());
            entity.addParam("app_channel",
                    PhoneUitl.appChannel(this));

            // Local data is deleted before sending, as in login(). The controller gets the
            // operate-type label and isFrom before thirdLogin runs.
            DBHelper.deleteDB(this);
            ((LoginController) controller).setOperateType(getType(thirdPartType));
            ((LoginController) controller).setPhoneType(isFrom);
            ((LoginController) controller).thirdLogin(entity);

        }

    }

    /**
     * Called by ThirdPartLogin with the union id. It must arrive before thirdPartLoginSuccess to
     * be part of that request.
     */
    @Override
    public void setWeiXinUnionid(String unIonid) {
        this.weixinUnionID = unIonid;

    }


    /**
     * Fetches the platform profile for a user without a role. Only onComplete continues the flow:
     * it stores the name and avatar for types 2, 3 and 8 and then calls goInputMessage, even with
     * a null map. onError and onCancel do nothing, so the loading view stays until the 50-second
     * timeout.
     */
    private void getUserInfor(SHARE_MEDIA type, final long userID, final int thirdPartType) {
        UMShareAPI.get(this).getPlatformInfo(this, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ElneriaLog.i("devlog", "platform info keys: " + (map == null ? null : map.keySet()));
                if (map != null) {
                    if (thirdPartType == 2) {//新浪微博
                        if (map.get("name") != null) {
                            screen_name = map.get("name").toString();
                        }
                        if (map.get("iconurl") != null) {
                            profile_image_url = map.get("iconurl").toString();
                        }
                        SharedPreferenceUtils.saveThirdPartSinaName(LoginAct.this, userID + "", map.get("name") + "");
                    } else if (thirdPartType == 3) {//qq
                        if (map.get("name") != null) {
                            if (map.get("name") != null) {
                                screen_name = map.get("name").toString();
                            }
                            SharedPreferenceUtils.saveThirdPartqqName(LoginAct.this, userID + "", map.get("name") + "");
                        }
                        if (map.get("iconurl") != null) {
                            profile_image_url = map.get("iconurl").toString();
                        }
                    }else if (thirdPartType == 8) {//微信
                        if (map.get("name") != null) {
                            screen_name = map.get("name").toString();
                        }
                        if (map.get("iconurl") != null) {
                            profile_image_url = map.get("iconurl").toString();
                        }
                        ElneriaLog.d("acme", "screen_name=" + screen_name+"---profile_image_url="+profile_image_url);
                        SharedPreferenceUtils.saveThirdPartWeiXinName(LoginAct.this,userID+"",screen_name);
                    }
                }
                goInputMessage(thirdPartType, userID);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }


    /**
     * Picks the profile-completion screen. A valid phone leads to WriteNameAct. Otherwise
     * smsIsEnable decides: 0, also its value when no reply set it, sends an email user to
     * BindPhoneAct with isFrom 1 and a user with neither to BindPhoneAct with isFrom 2. Any other
     * value goes to WriteNameAct with the stored phone. Afterwards the loading view and the
     * timeout are cleared.
     */
    private void goInputMessage(int thirdPartType, final long userID) {
        if (mUser.getPhone_no() != null && ModUtils.isMobileNO(mUser.getPhone_no())) {
            String phone = mUser.getPhone_no();
            Intent intent = new Intent(LoginAct.this,
                    WriteNameAct.class);
            intent.putExtra("userID", userID);
            intent.putExtra("screen_name", screen_name);
            intent.putExtra("profile_image_url", profile_image_url);
            intent.putExtra("username", phone);
            intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
            startActivity(intent);
        } else if (mUser.getEmail() != null && ModUtils.isEmail(mUser.getEmail())) {
            if (smsIsEnable == 0) {
                String email = mUser.getEmail();
                Intent intent = new Intent(LoginAct.this,
                        BindPhoneAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("type", thirdPartType);
                intent.putExtra("username", email);
                intent.putExtra("isFrom", 1);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            } else {
                String phone = mUser.getPhone_no();
                Intent intent = new Intent(LoginAct.this,
                        WriteNameAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("username", phone);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            }
        } else {
            if (smsIsEnable == 0) {
                Intent intent = new Intent(LoginAct.this,
                        BindPhoneAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("username", "");
                intent.putExtra("type", thirdPartType);
                intent.putExtra("isFrom", 2);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            } else {
                String phone = mUser.getPhone_no();
                Intent intent = new Intent(LoginAct.this,
                        WriteNameAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("username", phone);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            }
        }
        dissMissLoading();
        handler.removeMessages(hasNoTimeOutFLAG);
        thirdPart.delete(LoginAct.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives every result first, and the branches below handle the remaining
        // request codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 1001 carries the result JSON of loginJD. A missing uid or token makes the id null, which
        // thirdPartLoginSuccess reports as an authorization failure; otherwise it is sent as type 7.
        if (requestCode == 1001 && data != null) {
            // 京东登录回调结果
            String resultJD = data.getStringExtra("result");
            ElneriaLog.i("devlog2", "resultJD received");
            String jd_uid = "";
            String access_token = "";
            // Keys are read in order, so a JSONException after access_token was read keeps the
            // uid. With "uid" and "access_token" present but "user_nick" absent, the login still
            // goes ahead without a saved name. Only an empty token turns the uid into null.
            try {
                JSONObject jsonObject = new JSONObject(resultJD);
                jd_uid = jsonObject.getString("uid");
                access_token = jsonObject.getString("access_token");
                screen_name = jsonObject.getString("user_nick");

                SharedPreferenceUtils.saveThirdPartJDName(LoginAct.this, jd_uid, screen_name);
            } catch (JSONException e) {
                if (TextUtils.isEmpty(access_token)) {
                    jd_uid = null;
                }
                e.printStackTrace();
            }
            thirdPartLoginSuccess(jd_uid, access_token,
                    7);
            Log.i("acme", "result received");
        } else if (requestCode == 21 && resultCode == RESULT_OK && data != null) {

            // Requires RESULT_OK and data, and result_info must be present or toString throws. As
            // with 1001, a missing uid or token fails the sign-in; otherwise it is sent as type 6.
            String leyouInfo = data.getExtras().get("result_info").toString();
            String leyun_uid = "";
            String access_token = "";

            // As in the 1001 branch, a failure on "username" or "uheadpic" after the token was
            // read still signs in with that uid.
            try {
                JSONObject jsonObject = new JSONObject(leyouInfo);
                leyun_uid = jsonObject.getString("uid");
                access_token = jsonObject.getString("access_token");
                screen_name = jsonObject.getString("username");
                profile_image_url = jsonObject.getString("uheadpic");
                SharedPreferenceUtils.saveThirdPartLeYuName(LoginAct.this, leyun_uid, screen_name);
                ElneriaLog.i("devlog2", "screen_name==" + screen_name);

            } catch (JSONException e) {
                if (TextUtils.isEmpty(access_token)) {
                    leyun_uid = null;
                }
                e.printStackTrace();
            }
            thirdPartLoginSuccess(leyun_uid, access_token,
                    6);
        }else if(requestCode == 1){
            // Verification passed: the ticket is stored for getIdentifyCode. Any other result code
            // stops the chain without a message.
            if(resultCode == RESULT_OK){
                Log.e("onActivityResult", "verifysucc");
                ticket = data.getStringExtra("ticket");
                data.getStringExtra("randstr");
                getIdentifyCode();
                SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
            }
        } else if (requestCode == REQUEST_CODE_GUIDANCE_EXPLAIN) {
            // Records that the guidance was completed. isExperience then goes into each later
            // registration intent.
            if (resultCode == RESULT_OK) {
                isExperience = true;
            }
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }


    }

    /**
     * Builds a new DialogFactory bound to the given context and replaces the shared field with it.
     * The single button only dismisses. The message is the server text from the failed SMS
     * request.
     */
    private void handlerAgeDialog(Context context, String message) {
        dialogFactory = null;
        dialogFactory = new DialogFactory(context);
        String ok = context.getString(R.string.ok_cn);
        dialogFactory
                .createModelMaxTwoLineTextOneButtonDialog(
                        R.layout.dialog_model_over_two_line_text_one_button,
                        new String[]{""}, message,
                        ok);

        DialogInterface.OnClickListener oneButtonClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialogFactory.setPositiveButton(oneButtonClick);
        dialogFactory.show();
    }


    /**
     * Set from the "smsIsEnable" key of the login reply and persisted as force_bind_phone.
     * goInputMessage reads it to choose between BindPhoneAct and WriteNameAct. When the key is
     * absent it keeps its previous value, initially 0.
     */
    private int smsIsEnable;

    /**
     * startLogin
     *
     * @param response
     * @param user_id  用户ID
     * @throws JSONException
     */
    private void startLogin(ResponseEntity response, long user_id)
            throws JSONException {
        // Called once mUser is parsed. A user without a role is stored and sent to profile
        // completion. A user with a role gets roles, user row, measurements and pedometer state
        // saved, then goes to the main tabs or an external-flow screen. JSONException is left to
        // the caller, which clears "user-Info" and shows login_failure.
        if (mUser == null) {
            return;
        }



        boolean isNull = response.getResp().isNull("smsIsEnable");
        if (!isNull) {
            smsIsEnable = response.getResp().getInt("smsIsEnable");
            // 保存是否需要绑定手机号的判断字段
            SharedPreferenceUtils.putValue(LoginAct.this, "force_bind_phone",
                    "force_bind_phone", smsIsEnable, true);
        }


        // The push token is sent only when the application holds one.
        if(app!=null){
            if(app.getPushToken() !=null){
                new AsyncMessageUtils(this, null).updatePushToken(
                        (ElneriaApplication) app,
                        user_id, app.getPushToken());
            }
        }


        this.ddddUser_id=user_id;
        // The application's cached user, and below its current role, are cleared before the new
        // data is stored.
        AppUtil.getApp(this).setUser(null);
        // A role_id of 0 or less takes the else branch: the user row is inserted or updated and
        // user_id is saved, but no role_id.
        if (mUser.getRole_id() > 0) {
            ddddRole_id = mUser.getRole_id();
            AppUtil.getApp(this).setCurrentRole(null);
            SensorsDataAPI.sharedInstance().login(mUser.getRole_id() + "");
        } else {// 还没有角色：保存用户后进入补充信息流程
            UserEntity user = OperationDB_User.selectUserByUserIdDB(this,
                    user_id);
            if (user == null) {
                OperationDB_User.insertUserDB(this, mUser);
            } else {
                OperationDB_User.updateUserDB(this, mUser);
            }
            SharedPreferenceUtils.putValue(this, "user-Info", "user_id",
                    user_id);
            // In the external flow a missing role ends at AuthErrorAct. Otherwise types 2, 3 and 8
            // fetch the platform profile first, and every other type goes straight to
            // goInputMessage.
            if (ThirdPartyModel.getInstance().getType() != null) {
                go2AuthErrorAct(AuthErrorAct.ERROR_NO_ROLE, "", "");
            } else {
                //第三方登陆
                if (thirdPartType == 2) {
                    //sina登陆
                    SuperPropertiesUtils.registerByThirdParty(SuperPropertiesUtils.loginType(5));
                    // 绑定 微博
                    getUserInfor(SHARE_MEDIA.SINA, user_id, thirdPartType);
                } else if (thirdPartType == 3) {
                    //QQ登陆
                    SuperPropertiesUtils.registerByThirdParty(SuperPropertiesUtils.loginType(4));
                    //绑定QQ
                    getUserInfor(SHARE_MEDIA.QQ, user_id, thirdPartType);
                }else if (thirdPartType == 8) {
                    //微信登陆
                    SuperPropertiesUtils.registerByThirdParty(SuperPropertiesUtils.loginType(3));
                    //绑定微信
                    getUserInfor(SHARE_MEDIA.WEIXIN, user_id, thirdPartType);
                } else {
                    goInputMessage(thirdPartType, user_id);
                }
            }

        }
        // A valid phone is preferred over a valid email as the saved userName. With neither valid,
        // an empty string is stored.
        String username = "";
        if (mUser.getPhone_no() != null
                && ModUtils.isMobileNO(mUser.getPhone_no())) {
            username = mUser.getPhone_no();
        } else if (mUser.getEmail() != null && ModUtils.isEmail(mUser.getEmail())) {

            username = mUser.getEmail();
        }
        SharedPreferenceUtils.putValue(this, "userName", "userName", username);

        // Everything below needs a role. The path without one ends after userName is saved.
        if (mUser.getRole_id() > 0) {
            // Stores all roles from the reply. A false result skips to the error branch at the
            // end, which clears "user-Info" outside the external flow.
            boolean isRolesUpdated = OperationDB_Role
                    .updateAllRolesAndRoleInfos(LoginAct.this,
                            response.getResp(), mUser.getUser_id());
            if (isRolesUpdated) {
                long a = 0;

                UserEntity user = OperationDB_User.selectUserByUserIdDB(this,
                        user_id);
                if (user == null) {
                    a = OperationDB_User.insertUserDB(this, mUser);
                } else {
                    a = OperationDB_User.updateUserDB(this, mUser);
                }
                // A result of 0 or less from the user insert or update counts as failure. The
                // external flow gets AuthErrorAct type 0, and otherwise get_userinfo_failure is
                // shown.
                if (a <= 0) {
                    if (ThirdPartyModel.getInstance().getType() != null) {
                        go2AuthErrorAct(0, "", "");
                    } else {
                        ElneriaToast.showToast(LoginAct.this,
                                getString(R.string.get_userinfo_failure));
                    }
                    dissMissLoading();
                    return;
                }
                // The ids are written only now, after the roles and the user row were saved.
                SharedPreferenceUtils.putValue(LoginAct.this, "user-Info",
                        "user_id", ddddUser_id);
                SharedPreferenceUtils.putValue(LoginAct.this, "user-Info",
                        "role_id", ddddRole_id);

                // 从服务器下载上次同步的计步数据
                new AsyncMessageUtils(LoginAct.this, loadingDialog).downloadPedometer_step(ddddUser_id, mUser.getRole_id());

                // 解析设备列表并保存到数据库
                if (mUser.getUser_id() > 0) {
                    ((LoginController) controller).parseDeviceList(response);
                }

                // Each optional section is parsed only when its key is present and non-null.
                // end_body_index is read twice: once for parseLastBodyIndex and again below to
                // pick the download start.
                if (!response.getResp().isNull("last_body_measure")) {
                    JSONObject bodyMeasure = response.getResp()
                            .getJSONObject("last_body_measure");
                    ((LoginController) controller)
                            .parseLastBodyMeasure(bodyMeasure);
                }
                if (!response.getResp().isNull("end_body_index")) {
                    JSONObject bodyIndex = response.getResp().getJSONObject(
                            "end_body_index");
                    ((LoginController) controller)
                            .parseLastBodyIndex(bodyIndex);
                }

                if (!response.getResp().isNull("otherBabyInfo")) {
                    JSONObject babyInfo = response.getResp().getJSONObject(
                            "otherBabyInfo");
                    ((LoginController) controller)
                            .parseOtherBabyInfo(babyInfo);
                }

                if (!response.getResp().isNull("pedometer_data")) {
                    JSONObject pedometerStep = response.getResp().getJSONObject(
                            "pedometer_data");
                    ((LoginController) controller).parseLastPedometer(pedometerStep);
                }


                // 从服务器下载上次同步的体重指数数据
                if (!response.getResp().isNull("end_body_index")) {
                    // With a last index, the download starts at its local_time, parsed from a
                    // string, so "1600000000" becomes 1600000000L. Without one, this role is
                    // marked download-complete and the download starts at 0.
                    ElneriaApplication.isDownLoadBodyIndex = true;
                    JSONObject bodyIndexObject = response.getResp().getJSONObject("end_body_index");
                    long local_time = Long.parseLong(bodyIndexObject.getString("local_time").toString());
                    ((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), local_time, 200);
                } else {
                    SharedPreferenceUtils.putValue(LoginAct.this, "is_download_complete", mUser.getRole_id() + "", true);
                    ((LoginController) controller)
                            .downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), 0, 200);
                }

                if (!response.getResp().isNull("otherBodyIndexList")) {
                    JSONArray otherBodyIndexList = response.getResp().getJSONArray("otherBodyIndexList");
                    if (otherBodyIndexList.length() > 0) {
                        OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(this, otherBodyIndexList, true);
                    }
                }

                if (!response.getResp().isNull("otherBodyMeasureList")) {
                    JSONArray otherBodyMeasureList = response.getResp().getJSONArray("otherBodyMeasureList");
                    if (otherBodyMeasureList.length() > 0) {
                        OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(this, otherBodyMeasureList);
                    }
                }

                // The main role must exist after the roles were stored. Otherwise the external
                // flow reports ERROR_NO_ROLE, and the app clears "user-Info" and shows a toast.
                if (AppUtil.getApp(LoginAct.this).getMainRole() == null) {
                    if (ThirdPartyModel.getInstance().getType() != null) {
                        go2AuthErrorAct(AuthErrorAct.ERROR_NO_ROLE, "", "");
                    } else {
                        SharedPreferenceUtils.clearFile(LoginAct.this,
                                "user-Info");

                        ElneriaToast.showToast(LoginAct.this,
                                getString(R.string.get_userinfo_failure));

                    }

                    dissMissLoading();
                    return;
                }

                // These are read before navigation starts on either device branch. All three keys
                // are required: a missing one throws JSONException to the handler, which clears
                // "user-Info" and shows the login failure toast.
                int status = response.getResp().getInt("pedometer_status");
                long statusUpdateTime = response.getResp().getLong("pedometer_status_update_time");
                int pedometerLatestTime = response.getResp().getInt("pedometer_latest_time");
                // Navigation depends on the ThirdPartyModel type. null opens the main tabs and
                // "auth" opens AuthAct. "weight" gives ERROR_NOT_DEVICE without a device but asks
                // for the scale scope with one. Any other type navigates nowhere.
                if (mUser.getHas_device() == -1) {//没有设备
                    if (ThirdPartyModel.getInstance().getType() == null) {
                        handle();
                    } else if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
                        go2AuthAct();
                    } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
                        go2AuthErrorAct(AuthErrorAct.ERROR_NOT_DEVICE, "", "");
                    }

                } else {//有设备

                    // Each key of healthkitFlag is stored as a long in a preference file whose
                    // name includes the user id. The object itself is required, and its absence
                    // throws.
                    JSONObject source = response.getResp().getJSONObject("healthkitFlag");
                    for (Iterator<String> iter = source.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        SharedPreferenceUtils.putValue(this, "pedometer_last_time_every_source" + mUser.getUser_id(),
                                key, source.getLong(key));
                    }
                    // An empty day time is stored as 0, and otherwise it is parsed as an int.
                    String pedometerDataLatestTime = response.getResp().getString("pedometer_latest_day_time");
                    ElneriaLog.e("LoginAct", "pedometerDataLatestTime: " + pedometerDataLatestTime);
                    SharedPreferenceUtils.setAndGetPedometerDataLatestTime(this, false
                            , android.text.TextUtils.isEmpty(pedometerDataLatestTime) ? 0 : Integer.parseInt(pedometerDataLatestTime),
                            mUser.getUser_id());
                    if (ThirdPartyModel.getInstance().getType() == null) {
                        Intent intent = new Intent(this, MainTabActivity.class);
                        // The main tabs open after 1000 ms through delayStartActvity instead of
                        // immediately as in the no-device branch.
                        delayStartActvity(intent, 1000);
                    } else if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
                        go2AuthAct();
                    } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
                        //获取秤的授权信息，看是否需要开启蓝牙
                        ((LoginController) controller).getScaleScope(app.getUser_id(),
                                ThirdPartyModel.getInstance().getAccessToken());
                    }
                }

                ElneriaLog.i("acme", "status==" + status);
                // These writes still run after the navigation calls above, since startActivity and
                // finish return at once. status 1 marks the step counter closed. statusUpdateTime
                // is in seconds, so 1,600 is stored as 1,600,000 ms.
                SharedPreferenceUtils.setClosedStep(this, status == 1);
                SharedPreferenceUtils.setAndGetClosedStepTime(this, false, statusUpdateTime * 1000, mUser.getUser_id());
                SharedPreferenceUtils.setAndGetOneMinuteLatestTime(this, false, pedometerLatestTime, mUser.getUser_id());
            } else {
                // The roles could not be stored: same outcome as a missing main role.
                if (ThirdPartyModel.getInstance().getType() != null) {
                    go2AuthErrorAct(AuthErrorAct.ERROR_NO_ROLE, "", "");
                } else {
                    SharedPreferenceUtils.clearFile(LoginAct.this,
                            "user-Info");
                    ElneriaToast.showToast(LoginAct.this,
                            getString(R.string.get_userinfo_failure));
                }
                dissMissLoading();
            }
        }
    }

    @Override
    public void finish() {


        super.finish();
        // The timeout is removed whenever the screen finishes, so a late timeout message cannot
        // reach a finished activity.
        handler.removeMessages(hasNoTimeOutFLAG);

    }

    @Override
    protected void setTitle() {
        // Back button in the title, with a 1000 ms double-tap window. In the external flow it
        // clears ThirdPartyModel.instance and brings LoginOrRegisterAct to the front with the
        // account. Otherwise it returns the account with LoginOrRegisterAct.login_requestCode as
        // the result code.
        TextView mTitle = (TextView) findViewById(R.id.title_left);
        mTitle.setBackgroundResource(R.drawable.icon_back_black_new);
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!ModUtils.isFastDoubleClick(1000)) {
                    if (ThirdPartyModel.instance != null) {
                        ThirdPartyModel.instance = null;
                        Intent intent = new Intent(LoginAct.this, LoginOrRegisterAct.class);
                        intent.putExtra("account", email.getText().toString().toString().trim());
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("account", email.getText().toString().toString().trim());
                        setResult(LoginOrRegisterAct.login_requestCode, intent);
                        finish();
                    }
                }
            }
        });

    }

    @Override
    protected void initController() {
        // The controller gets handler and the loading view, so each request result comes back as a
        // Message to MessageHandler.
        controller = new LoginController(this, handler, getElneriaLoading());
    }

    private void disposeLayout(DisplayLayout layout) {
        // Only ThirdLogin touches thirdLoginLayout, making it visible, and the other modes leave
        // it as it was. Each mode also logs one statistics pair.
        switch (layout) {
            case AccountLogin:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100,
                        10108, 1, "");
                thirdRegisterLayout.setVisibility(View.GONE);
                registerPhoneLayout.setVisibility(View.GONE);
                loginPhoneLayout.setVisibility(View.GONE);
                break;
            case PhoneLogin:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100,
                        10109, 1, "");
                thirdRegisterLayout.setVisibility(View.GONE);
                registerPhoneLayout.setVisibility(View.GONE);
                loginPhoneLayout.setVisibility(View.VISIBLE);
                break;
            case ThirdLogin:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100,
                        10110, 1, "");
                thirdRegisterLayout.setVisibility(View.GONE);
                thirdLoginLayout.setVisibility(View.VISIBLE);
                registerPhoneLayout.setVisibility(View.GONE);
                loginPhoneLayout.setVisibility(View.GONE);
                break;
            case Register:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10200,
                        10201, 1, "");
                thirdRegisterLayout.setVisibility(View.GONE);
                registerPhoneLayout.setVisibility(View.VISIBLE);
                loginPhoneLayout.setVisibility(View.GONE);
                break;
            case PhoneRegister:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10200,
                        10201, 1, "");
                thirdRegisterLayout.setVisibility(View.GONE);
                registerPhoneLayout.setVisibility(View.VISIBLE);
                loginPhoneLayout.setVisibility(View.GONE);
                break;
            case ThridRegister:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10200,
                        10203, 1, "");
                thirdRegisterLayout.setVisibility(View.VISIBLE);
                registerPhoneLayout.setVisibility(View.GONE);
                loginPhoneLayout.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }

    /**
     * Field used by the forgetPwd case; the other cases build local intents.
     */
    Intent intent;
    private TextView btn_get_identifying_code_register;

    /**
     * Does nothing when no view has focus.
     */
    private void closeSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            manager.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * go2AuthAct, go2AuthErrorAct and go2WeightingAct each finish this screen after starting the
     * next one.
     */
    private void go2AuthAct() {
        Intent intent = new Intent(this, AuthAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * errorCode and errorMsg are empty for local errors and carry the server code and text for
     * scope failures.
     */
    private void go2AuthErrorAct(int type, final String errorCode, final String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", type);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }


    private void go2WeightingAct() {
        Intent intent = new Intent(this, WeightingToThirdpartyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In the external flow the cancel result "201" goes to the caller scheme and super is not
        // called, so this method does not finish the screen itself.
        if (ThirdPartyModel.instance != null) {
            //返回失败信息(取消登录)
            AuthWeightUtils.returnThirdpartyAuthInfo(LoginAct.this, ThirdPartyModel.instance.getClientSchema(),
                    "201", getString(R.string.thirdpatry_error_cancel_login), "", "", "", 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Attached to phoneRegisterEdit. onTextChanged hands non-empty edits to
     * ModUtils.changeEditText. afterTextChanged colours the register code button by the same rule
     * as the agree toggle: blue for 11 characters without spaces with the terms accepted, gray
     * otherwise.
     */
    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() != 0) {
                ModUtils.changeEditText(s, start, before, phoneRegisterEdit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if(s.toString().replace(" ","").length()==11&&isAgree)
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_blue_logon_next));
                else
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_gray_new));

            } else {
                // 灰色
                btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_gray_new));
            }

        }
    };



    /**
     * Turns a thirdPartType into the operate-type label sent to the controller. 3, 2, 8, 7 and 5
     * have labels, and any other value gives "". Case 5 falls through to default, which only
     * breaks.
     */
    private String getType(int sourceType) {
        String operate_type = "";
        switch (sourceType) {

            case 3:      //QQ
                operate_type = "QQ";
                break;
            case 2:      //SINA
                operate_type = "微博";
                break;
            case 8:
                operate_type = "微信";
                break;
            case 7:
                operate_type = "京东";
                break;
            case 5:
                operate_type = "百度云";
            default:
                break;
        }

        return operate_type;
    }

}
