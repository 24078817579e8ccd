/*
 * Runs the sign-in screen. It covers password login, SMS-code login or registration by phone
 * number, third-party authorization through ThirdPartLogin, and visitor binding, and every action
 * except the back button is gated by the agreement toggle. User actions are validated and turned
 * into RequestEntity calls on LoginController or AccountManagerController. Those controllers were
 * built with the shared MessageHandler, whose `what` codes route the results to navigation or to
 * startLogin, which stores the account, roles and body data and then picks the next screen from
 * ThirdPartyModel's type. State such as isAgree, isFrom, flag, thirdPartType, uid, token, mUser
 * and smsIsEnable is written by one step and read by a later callback. A delayed message 112 hides
 * the loading dialog if no result arrives within 50 s.
 */
package com.elneria.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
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
import com.elneria.controller.AccountManagerController;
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
import com.elneria.thirdPart.SinaUtils;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ThirdPartGetName;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoginAct extends ElneriaActivity implements ThirdPartLogin.thirdPartLoginListener, View.OnClickListener {
    private int mLcdWidth = 0;

    private float mDensity = 0;

    /**
     * Account input. login() reads it, the forgot-password button reads it, and both back paths
     * return its trimmed text as the "account" extra. initView prefills it from the stored
     * "userName" value or from the "account" intent extra.
     */
    private EditText email;

    private EditText pwd;

    private TextView iv_email;

    private TextView loginTextView;  //标题

    private EditText phoneLoginEdit;

    /**
     * Phone field for the code-login and registration paths. verifyWatcher inserts spaces while
     * typing, so every reader strips them with replace(" ", "") before counting the 11 digits or
     * sending the number.
     */
    private EditText phoneRegisterEdit;

    /**
     * Button whose background is the blue drawable only while isAgree is true and the phone field
     * holds exactly 11 non-space characters. Otherwise it is the gray drawable.
     */
    private TextView btn_get_identifying_code_register;

    /**
     * Created in onCreate and set to null in releaseVariable. handlerBindFailed and getUserInfor
     * check it for null before use.
     */
    private ThirdPartLogin thirdPart;

    private boolean isOpen = true;

    /**
     * Set only by the platform-profile callbacks in the getUserInfor methods and forwarded to
     * BindPhoneAct or UserInfoActivity. It stays null if no profile came back.
     */
    private String screen_name = null;

    private String profile_image_url = null;

    /**
     * Stays -1 until a non-visitor third-party login sends its request. startLogin uses 2, 3 and 8
     * to fetch the platform profile, and any other value (including -1 for a password login) goes
     * straight to goInputMessage.
     */
    private int thirdPartType = -1;

    private TextView thirtText;

    /**
     * Empty until setWeiXinUnionid is called. It is sent as "thirdparty_unionId" with third-party
     * login, binding and the BindPhoneAct hand-off.
     */
    private String weixinUnionID = "";

    /**
     * Platform chosen in a confirmed third-party dialog: 8, 3 or 2, set just before the
     * authorization starts. handlerBindSucceed and handlerBindFailed switch on it to pick the
     * matching SHARE_MEDIA, and the value -1 matches no case.
     */
    private int flag = -1;

    /**
     * Set in startLogin and written to the "user-Info" preferences with ddddRole_id after the user
     * row is stored. The login button resets both to 0 so values from an earlier attempt are not
     * reused.
     */
    private long ddddUser_id = 0L;

    private long ddddRole_id = 0L;

    /**
     * Parsed from the login response in handler case 4103. startLogin returns at once when it is
     * null, and the login button clears it before each attempt.
     */
    private UserEntity mUser = null;

    private TextView per_text;

    private LinearLayout loginAccountLayout;

    private LinearLayout loginPhoneLayout;

    private LinearLayout registerPhoneLayout;

    private LinearLayout thirdRegisterLayout;

    private LinearLayout thirdLoginLayout;

    private TextView iv_weixin_new;

    private TextView bottomLeftText;

    private TextView bottomRightText;

    private TextView bottomLeftRegisterText;

    private TextView bottomRightRegisterText;

    private LinearLayout bottomLoginLayout;

    private LinearLayout bottomRegisterLayout;

    /**
     * Always a LoginController, created in initController and cast at each use. releaseVariable
     * sets it to null, which makes handler case 4103 return without parsing.
     */
    private BaseController controller;

    /**
     * AccountManagerController used only to bind a third-party account to the current visitor
     * user.
     */
    private BaseController thirdController;

    private TextView phone_text;

    private String changeText = "";

    /**
     * Verification ticket taken from the result of request code 1. It is sent with the next SMS or
     * bind-phone request and stays an empty string until verification succeeds.
     */
    private String ticket = "";

    private ImageView imgAgree;

    private LinearLayout linear_agree;

    private boolean isExperience = false; //默认false，不是体验用户

    private static final int REQUEST_CODE_GUIDANCE_EXPLAIN = 1002;//游客模式引导页

    /**
     * Request code for LoginPhoneOrPassword. A RESULT_OK result finishes this activity as well.
     */
    public static final int REQUEST_CODE_LOGIN = 1003;

    private String account; //用户名

    /**
     * Extra key that carries isExperience into every follow-up screen this activity opens.
     */
    public static final String INTENT_EXTRA_EXPERIENCE = "isExperience";

    private boolean isAgree = false;    //默认不同意权限

    /**
     * 0 unless the "isFrom" extra says otherwise. checkPhone sets it to 1 or 0 from the server's
     * answer. It is sent as "type" in the SMS request, chooses which field codeLogin reads, and is
     * passed to the controller as the phone type for third-party login.
     */
    private int isFrom = 0;
    private DisplayLayout displayLayout;

    private ElneriaApplication app;

    private Bitmap bm;

    /**
     * Receives results from both controllers, plus the delayed timeout message 112.
     */
    private MessageHandler handler;

    /**
     * Taken from the "isFinish" extra and only forwarded to LoginYanZhengAct.
     */
    private boolean isFinish;

    /**
     * Starts at 0 and changes only when a login response contains "smsIsEnable". In
     * goInputMessage, 0 sends users without a valid phone number to BindPhoneAct.
     */
    private int smsIsEnable;

    Intent intent;

    /**
     * Posted with a 50000 ms delay when a password or non-visitor third-party login starts. Its
     * handler case only dismisses the loading dialog. It is removed by finish(), goInputMessage,
     * message 4102 and the parse-failure paths, so it fires only when nothing else answered first.
     */
    private static final int hasNoTimeOutFLAG = 112;

    private static final int hasNoTimeOutDelayTime = 50000;

    private enum DisplayLayout {
        AccountLogin, PhoneLogin, ThirdLogin, Register, PhoneRegister, ThridRegister;
    }

    private int count;

    /**
     * uid and token are stored from every thirdPartLoginSuccess call before the null check.
     * Handler case 4117 and handlerBindSucceed read them later.
     */
    private String uid;

    private String token;

    /**
     * Replaced by a new DialogFactory on each handlerAgeDialog call. showBottomTrendDialog uses
     * its own local factory instead.
     */
    private DialogFactory dialogFactory;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login);
        // Registration is guarded so a repeated onCreate on the same instance does not register
        // twice. onDestroy unregisters with the same check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        app = AppUtil.getApp(this);
        // The handler must exist before initController, because both controllers are built with
        // it.
        handler = new MessageHandler(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mLcdWidth = dm.widthPixels;
        mDensity = dm.density;
        thirdPart = new ThirdPartLogin(this);
        thirdPart.setthirdPartLoginListener(this);
        // Reads the launch extras before initView, which needs account to prefill the email field.
        if (getIntent() != null) {
            account = getIntent().getStringExtra("account");
            isFrom = getIntent().getIntExtra("isFrom", 0);
            isFinish = getIntent().getBooleanExtra("isFinish", false);
        }
        // setTitle, initView and initText look up views, so they must follow setContentView.
        // initController must run before the stored-token replay below, which sends a request
        // through the controller.
        setTitle();
        initView();
        initEvents();
        initController();
        initText();

        // When the stored preference says the login came from the platform with type 3, the saved
        // openid and token are replayed at once as a type-3 third-party login.
        if (SharedPreferenceUtils.getIsFromQQ(this)) {
            Bundle bundle = SharedPreferenceUtils.getFrom_token_openid(LoginAct.this);
            thirdPartLoginSuccess(bundle.getString("from_qq_openid"), bundle.getString("from_qq_token"), 3);
        }
        app.addActivity(this);
        // Called on every creation. goInputMessage and the type-8 profile callback call the same
        // delete afterwards.
        thirdPart.delete(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside a third-party authorization, back returns the typed account to
        // LoginOrRegisterAct through the result intent before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            // When a third-party authorization is active, back goes to onBackPressed, which
            // reports code "201" to the calling client instead of returning the account.
            if (ThirdPartyModel.instance != null && ThirdPartyModel.instance.getType() != null) {
                onBackPressed();
                return true;
            }
            Intent intent = new Intent();
            intent.putExtra("account", email.getText().toString().toString().trim());
            setResult(LoginOrRegisterAct.login_requestCode, intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    public void initView() {
        loginTextView = (TextView) findViewById(R.id.login_text);
        loginTextView.setTypeface(TextUtils.getTypeface(this, "bold.otf"));
        loginTextView.setOnClickListener(this);
        email = (EditText) findViewById(R.id.email);
        pwd = (EditText) findViewById(R.id.pwd);
        phoneLoginEdit = (EditText) findViewById(R.id.phone_login);
        phoneRegisterEdit = (EditText) findViewById(R.id.phone_register);
        loginAccountLayout = (LinearLayout) findViewById(R.id.login_account_layout);
        registerPhoneLayout = (LinearLayout) findViewById(R.id.register_phone_layout);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
        imgAgree = (ImageView) findViewById(R.id.agree_selector);
        linear_agree = (LinearLayout) findViewById(R.id.linear_agree);
        thirtText = (TextView) findViewById(R.id.thirtText);
        per_text = (TextView) findViewById(R.id.agree_text);
        // The watcher formats the phone field and recolors the register button on each change.
        phoneRegisterEdit.addTextChangedListener(verifyWatcher);
        TextView login_text_app_name = (TextView) findViewById(R.id.login_text_app_name);
        iv_weixin_new = (TextView) findViewById(R.id.iv_weixin_new);

        login_text_app_name.setTypeface(TextUtils.getTypeface(this, "medium.otf"));
        // Focus swaps the hints between the two fields: the focused email field shows none and the
        // password field shows its hint, and the reverse on blur.
        email.setOnFocusChangeListener((oncus, hasFocus) -> {
            ElneriaLog.i("brandx", "emailhasFocus==" + hasFocus);
            if (hasFocus) {
                email.setHint("");
                pwd.setHint(R.string.loginpwd);
            } else {
                email.setHint(R.string.login_phone_email);
                pwd.setHint("");
            }
        });
        // The stored user name is prefilled only if it passes the email or mobile check, so a
        // stored "" or malformed value leaves the field empty.
        String string = (String) SharedPreferenceUtils.getValue(this, "userName", "userName", String.class);
        if (string != null && (ModUtils.isEmail(string) || ModUtils.isMobileNO(string))) {
            email.setText(string);
        }
        // Runs after the stored-name prefill, so an "account" extra always wins over the stored
        // name.
        if (account != null) {
            email.setText(account);
        }

        iv_email = (TextView) findViewById(R.id.iv_email);
        iv_email.setOnClickListener(this);
        // Visitor users do not get the email entry point.
        if (LoginServer.isVisitorUser()) {
            iv_email.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_kongjian).setOnClickListener(this);
        findViewById(R.id.iv_sina).setOnClickListener(this);
        btn_get_identifying_code_register = (TextView) findViewById(R.id.btn_get_identifying_code_register);

        // A tap anywhere on the root view hides the soft keyboard.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInput();
            }
        });


    }

    public void initText() {
        // LinkMovementMethod is needed for the ClickableSpans set by updateTextStyle to receive
        // taps, and the transparent highlight hides the tap flash.
        per_text.setMovementMethod(LinkMovementMethod.getInstance());
        per_text.setHighlightColor(getResources().getColor(R.color.transparent));
        per_text.setText(updateTextStyle("同意《BRANDX用户服务协议》和《隐私协议》"));
        linear_agree.setOnClickListener(new View.OnClickListener() {//切换同意状态
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                imgAgree.setImageResource(isAgree ? R.drawable.radio_agree : R.drawable.radio_notagree);
                // Uses the same rule as verifyWatcher.afterTextChanged, so the button color is
                // right whichever changes last, the toggle or the text. For example, "123 4567
                // 8901" strips to 11 digits and turns blue only while isAgree is true.
                if (isAgree && phoneRegisterEdit.getText().toString().replace(" ", "").trim().length() == 11) {
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_blue_logon_next));
                } else {
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_gray_new));
                }
            }
        });
    }

    /**
     * 设置协议文字的点击与颜色样式
     */
    private SpannableStringBuilder updateTextStyle(String txt) {
        // The text must hold at least one 《…》 pair. With none, indexOf returns -1 and setSpan
        // rejects the negative start.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(txt);
        UnderlineSpan serviceUnderSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        UnderlineSpan privacyUnderSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        // The first 《…》 pair becomes the first link and the last pair the second, brackets
        // included because of the +1. For "同意《A》和《B》", indexOf gives 2 and 5, so the span covers
        // 《A》 at [2,5), and lastIndexOf gives [6,9) for 《B》.
        int phoneService1 = txt.indexOf("《");
        int phoneService2 = txt.indexOf("》") + 1;
        int privacyProtocol1 = txt.lastIndexOf("《");
        int privacyProtocol2 = txt.lastIndexOf("》") + 1;
        // The first link opens ElneriaAgreementAct.
        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginAct.this, ElneriaAgreementAct.class);
                startActivity(intent);
            }
        };
        // The second link opens DiscoveryWebView with the page passed in the "url" extra.
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginAct.this, DiscoveryWebView.class);
                intent.putExtra("url", "https://www.brandx.example/wap/privacy.html");
                startActivity(intent);
            }
        };
        // Each UnderlineSpan subclass turns underlining off in updateDrawState, so neither link is
        // underlined. The ForegroundColorSpans give both links the same blue.
        builder.setSpan(privacy, privacyProtocol1, privacyProtocol2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(service, phoneService1, phoneService2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(serviceUnderSpan, privacyProtocol1, privacyProtocol2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyUnderSpan, phoneService1, phoneService2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00AFF0")), phoneService1, phoneService2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00AFF0")), privacyProtocol1, privacyProtocol2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void login() {
        // Without a connection only a toast is shown, and no loading dialog or timeout is started.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
            return;
        }
        String account = email.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();
        // An all-numeric account is validated and sent as a phone number, and anything else as an
        // email. The emptiness check follows, so an empty account still gets the "input account"
        // toast.
        Boolean isNum = ModUtils.isNumeric(account);
        if (android.text.TextUtils.isEmpty(account)) {
            ElneriaToast.showToast(this, getString(R.string.input_account));
            return;
        }

        boolean isRight = true;
        if (isNum) {
            isRight = ModUtils.isMobileNO(account);
        } else {
            isRight = ModUtils.isEmail(account);
        }
        ModUtils.isPassword(pwdStr);
        // The error toast names the kind that was tried: phone error for numeric input, account
        // error otherwise.
        if (!isRight) {
            if (isNum) {
                ElneriaToast.showToast(this, getString(R.string.phone_err));
            } else {
                ElneriaToast.showToast(this, getString(R.string.account_err));
            }
        } else {
            // The loading dialog and the 50 s timeout start together. A successful path or an
            // error message removes the timeout.
            showLoading();
            handler.sendEmptyMessageDelayed(hasNoTimeOutFLAG, hasNoTimeOutDelayTime);  //发送等待超时提示
            RequestEntity requestEntity = new RequestEntity("user_login_new", "5.1");
            requestEntity.setMethodJava("account/login");
            // Exactly one of "email" and "phone" carries the account, and the other is sent as an
            // empty string.
            if (isNum) {
                requestEntity.addParam("email", "");
                requestEntity.addParam("phone", account);
            } else {
                requestEntity.addParam("email", account);
                requestEntity.addParam("phone", "");
            }
            requestEntity.addParam("app_version", PhoneUitl.getApkVersion(this));
            requestEntity.addParam("phone_type", PhoneUitl.phoneType());
            requestEntity.addParam("phone_system", PhoneUitl.phoneSystem());
            requestEntity.addParam("app_channel", PhoneUitl.appChannel(this));
            requestEntity.addParam("password", pwdStr);
            // The local database is deleted before the request is sent, so a failed login leaves
            // no earlier local data.
            DBHelper.deleteDB(this);
            ((LoginController) controller).login(requestEntity);
        }
    }

    /*
     *请求验证码
     */
    private void getIdentifyCode() {

        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
            return;
        }
        String account;
        if (isFrom == 0) {
            account = phoneRegisterEdit.getText().toString().replace(" ", "").trim();
        } else {
            account = phoneRegisterEdit.getText().toString().replace(" ", "").trim();
        }
        boolean isRight = true;
        // The number must be numeric and pass isMobileNO. Spaces are stripped first, so the
        // formatted "123 4567 8901" is checked as 12345678901.
        isRight = ModUtils.isNumeric(account);
        if (isRight) {
            isRight = ModUtils.isMobileNO(account);
        }
        if (!isRight) {
            ElneriaToast.showToast(this, getString(R.string.phone_err));
            return;
        } else {
            showLoading();
            // A visitor reached through isFrom 1 is bound to the phone under the current user id.
            // All other cases request an SMS code with isFrom as "type" and the stored ticket.
            if (LoginServer.isVisitorUser() && isFrom == 1) {
                //发送验证码-绑定手机
                ((LoginController) controller).bindPhone(app.getCurrentUser().getUser_id(), account, ticket);
            } else {
                RequestEntity requestEntity = new RequestEntity("account/sendSmsLogin", "5.1");
                requestEntity.addParam("phone", account);
                requestEntity.addParam("type", isFrom);
                requestEntity.addParam("ticket", ticket);
                ((LoginController) controller).sendSmsLogin(requestEntity);
            }

        }

    }

    /*
     * 腾讯js地址
     */
    private void getJsUrl() {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
            return;
        }
        // Validated with isNumeric11 rather than isMobileNO. No loading dialog starts here, and
        // handler case 4113 handles the returned url and code.
        String account = phoneRegisterEdit.getText().toString().replace(" ", "").trim();
        boolean isRight = true;
        isRight = ModUtils.isNumeric(account);
        if (isRight) {
            isRight = ModUtils.isNumeric11(account);
        }
        if (!isRight) {
            ElneriaToast.showToast(this, getString(R.string.phone_err));
            return;
        } else {
            RequestEntity requestEntity = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
            requestEntity.addParam("phone", account);
            ((LoginController) controller).getJsUrl(requestEntity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity. The RxBus unregistration mirrors the
        // guarded register in onCreate.
        UMShareAPI.get(this).release();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void releaseImg() {
    }

    @Override
    protected void releaseVariable() {
        // After this, handler case 4103 returns early because controller is null.
        // handlerBindFailed returns early because thirdPart is null.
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



    private void handle() {
        // finish and app.exit run before startActivity, so MainTabActivity is started last.
        Intent intent = new Intent(this, MainTabActivity.class);
        finish();
        if (app != null) {
            app.exit();
        }
        startActivity(intent);
    }

    /**
     * A static nested class holding only a WeakReference, so a pending message (such as the 50 s
     * timeout) does not keep a destroyed activity reachable. Once the activity has been collected,
     * every message is dropped.
     */
    private static class MessageHandler extends Handler {
        WeakReference<LoginAct> ref;

        MessageHandler(LoginAct act) {
            this.ref = new WeakReference(act);
        }

        public void handleMessage(Message msg) {
            if ((this.ref == null) || (this.ref.get() == null)) {
                return;
            }
            Bundle bundler = msg.getData();

            switch (msg.what) {

                // Opens LoginYanZhengAct with the stripped phone number, isFrom, isExperience and
                // isFinish. isStartTimer is false, so the code screen does not resume a countdown.
                case 4099:
                    ref.get().dissMissLoading();
                    Intent intent0 = new Intent();
                    if (ref.get().isFrom == 0) {
                        intent0.putExtra("phone", ref.get().phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                    } else {
                        intent0.putExtra("phone", ref.get().phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                    }
                    intent0.putExtra("isFrom", ref.get().isFrom);
                    intent0.putExtra("isStartTimer", false);
                    intent0.putExtra(INTENT_EXTRA_EXPERIENCE, ref.get().isExperience);
                    intent0.putExtra("isFinish", ref.get().isFinish);
                    intent0.setClass(ref.get(), LoginYanZhengAct.class);
                    ref.get().startActivity(intent0);
                    break;
                // Shows the server message from the ResponseEntity in a one-button dialog.
                case 4105:
                    ref.get().dissMissLoading();
                    ResponseEntity responseEntity = (ResponseEntity) msg.obj;
                    ref.get().handlerAgeDialog(ref.get(), responseEntity.getMessage());
                    break;

                // Parses the user. If local body-index rows already exist for the returned role,
                // preferences, tokens and the database are cleared on the thread pool and
                // startLogin runs in duUi afterwards. Otherwise startLogin runs directly.
                case 4103:
                    final ResponseEntity response = (ResponseEntity) msg.obj;
                    try {
                        if (ref.get().controller == null) {
                            return;
                        }
                        ref.get().mUser = ((LoginController) ref.get().controller).parseUser(ref.get(), response);
                        // user_id is captured as final so the pool callback can pass it to
                        // startLogin after this method has returned.
                        final long user_id = ref.get().mUser.getUser_id();
                        int count = OperationDB_BodyIndex.getBodyIndexCount(ref.get(), ref.get().mUser.getRole_id());
                        if (count > 0) {
                            PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(ref.get(), true, new ElneriaCallable() {

                                @Override
                                public Object run() throws JSONException {
                                    SharedPreferenceUtils.clearFile(ref.get(), "user-Info");
                                    SharedPreferenceUtils.clearFile(ref.get(), "NEW_WEIGHTING_RECORD");
                                    SharedPreferenceUtils.clearFile(ref.get(), "is_download_complete");
                                    SharedPreferenceUtils.clearFile(ref.get(), "is_download_step");
                                    SharedPreferenceUtils.clearFile(ref.get(), "main_fragment");
                                    TokenSharedPreferenceUtils.clearBaidu(ref.get());
                                    SharedPreferenceUtils.savePsd(ref.get(), "");
                                    SharedPreferenceUtils.saveIsFromQQ(ref.get(), false);
                                    DBHelper.clearDb(ref.get());
                                    return null;
                                }

                                @Override
                                public void duUi(Object back) {
                                    try {
                                        ref.get().startLogin(response, user_id);
                                    } catch (JSONException e) {
                                        SharedPreferenceUtils.clearFile(ref.get(), "user-Info");
                                        ref.get().dissMissLoading();
                                        removeMessages(hasNoTimeOutFLAG);
                                        ElneriaToast.showToast(ref.get(), ref.get().getString(R.string.login_failure));
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            ref.get().startLogin(response, user_id);
                        }
                    } catch (Exception e) {
                        SharedPreferenceUtils.clearFile(ref.get(), "user-Info");
                        ref.get().dissMissLoading();
                        removeMessages(hasNoTimeOutFLAG);
                        ElneriaToast.showToast(ref.get(), ref.get().getString(R.string.login_failure));
                        e.printStackTrace();
                    }

                    break;

                // Handled the same way as 4099: opens LoginYanZhengAct without a running timer.
                case 4104:
                    ref.get().dissMissLoading();
                    Intent intent1 = new Intent();
                    if (ref.get().isFrom == 0) {
                        intent1.putExtra("phone", ref.get().phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                    } else {
                        intent1.putExtra("phone", ref.get().phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                    }
                    intent1.putExtra("isFrom", ref.get().isFrom);
                    intent1.putExtra("isStartTimer", false);
                    intent1.putExtra(INTENT_EXTRA_EXPERIENCE, ref.get().isExperience);
                    intent1.putExtra("isFinish", ref.get().isFinish);
                    intent1.setClass(ref.get(), LoginYanZhengAct.class);
                    ref.get().startActivity(intent1);
                    break;
                // Binding succeeded. handlerBindSucceed stores the credentials and moves on to
                // phone binding.
                case 4109:
                    ref.get().dissMissLoading();
                    ref.get().handlerBindSucceed();
                    break;
                // Binding failed. The message is shown, then the authorization for the platform in
                // flag is deleted.
                case 4107:
                    ref.get().dissMissLoading();
                    ref.get().showErrorMessage(msg.obj.toString());
                    ref.get().handlerBindFailed();
                    break;
                // Opens BindPhoneAct with isFrom 5, source 1 and the third-party uid, union id,
                // type and token kept from the login attempt.
                case 4117:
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
                // The timeout only hides the loading dialog. No toast is shown, and the request is
                // left to finish or fail on its own.
                case hasNoTimeOutFLAG:
                    ref.get().dissMissLoading();
                    break;


                case 4113:
                    ResponseEntity resp = (ResponseEntity) msg.obj;
                    try {
                        // Continues only when both "url" and "code" are present. The code string
                        // is parsed to an int and decides in gotoVerifyActivity whether the web
                        // verification page is shown.
                        if (!resp.getResp().isNull("url") && !resp.getResp().isNull("code")) {
                            ref.get().gotoVerifyActivity(resp.getResp().getString("url"), Integer.parseInt(resp.getResp().getString("code")));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 4114:
                    // An empty resultCode reports a request failure and returns code "202" to the
                    // third-party client. Known codes map to AuthErrorAct types: 6999→4, 6998→6,
                    // 6997→5, 6996→7. 6995 returns the code and message to the client, and any
                    // other code is ignored.
                    String resultCode = bundler.getString("resultCode");
                    //失败
                    String errorMsg = bundler.getString("errorMsg");
                    if (android.text.TextUtils.isEmpty(resultCode)) {
                        ElneriaToast.showToast(ref.get().getApplicationContext(), R.string.request_failed);
                        StatisticsManager.statistics(ref.get().getApplicationContext(), ref.get().app.getUser_id(), ref.get().app.getMainRole().getRole_id(), 200000, 200007, 1, "");
                        AuthWeightUtils.returnThirdpartyAuthInfo(ref.get(), ThirdPartyModel.getInstance().getClientSchema(), "202", "", "", "", "", 0L);
                    } else {
                        if ("6999".equals(resultCode)) {
                            ref.get().go2AuthErrorAct(4, resultCode, errorMsg);
                            return;
                        }
                        if ("6998".equals(resultCode)) {
                            ref.get().go2AuthErrorAct(6, resultCode, errorMsg);
                            return;
                        }
                        if ("6997".equals(resultCode)) {
                            ref.get().go2AuthErrorAct(5, resultCode, errorMsg);
                            return;
                        }
                        if ("6996".equals(resultCode)) {
                            ref.get().go2AuthErrorAct(7, resultCode, errorMsg);
                            return;
                        }
                        if ("6995".equals(resultCode)) {
                            StatisticsManager.statistics(ref.get().getApplicationContext(), ref.get().app.getUser_id(), ref.get().app.getMainRole().getRole_id(), 200000, 200010, 1, "");
                            AuthWeightUtils.returnThirdpartyAuthInfo(ref.get(), ThirdPartyModel.getInstance().getClientSchema(), resultCode, errorMsg, "", "", "", 0L);
                            return;
                        }
                    }
                    break;
                // Cancels the timeout and shows the text from msg.obj. The loading dialog is not
                // hidden here.
                case 4102:
                    removeMessages(hasNoTimeOutFLAG);
                    ElneriaToast.showToast(ref.get(), (String) msg.obj);
                    break;

                case 4115:
                    // Stores the granted scope and client name on ThirdPartyModel. It then shows
                    // AuthErrorAct type 3 when the Bluetooth reminder applies, otherwise the
                    // weighting screen.
                    String scopes = bundler.getString("scope");
                    String names = bundler.getString("name");
                    ThirdPartyModel models = ThirdPartyModel.getInstance();
                    models.setScope(scopes);
                    models.setClientName(names);
                    if (AuthWeightUtils.isRemindBluetoothOpen(ref.get().getApplicationContext())) {
                        ref.get().go2AuthErrorAct(3, "", "");
                    } else {
                        ref.get().go2WeightingAct();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void thirdPartLoginSuccess(final String uid, final String token, Object type) {
        this.uid = uid;
        this.token = token;
        // A null uid means authorization failed: type 24 is silent, type 23 gets the SSO failure
        // toast, and any other type the general one. No request is sent.
        if (uid == null) {
            if (type instanceof Integer && (Integer) type == 24) {
            } else if (type instanceof Integer && (Integer) type == 23) {
                ElneriaToast.showToast(this, getString(R.string.get_authorization_sso_failure));
            } else {
                ElneriaToast.showToast(this, getString(R.string.get_authorization_failure));
            }
        } else {
            showLoading();
            // A non-null uid needs an Integer type, because both branches cast it. Visitors bind
            // the account to their current user id without the 50 s timeout. Everyone else starts
            // a third-party login.
            if (LoginServer.isVisitorUser()) {
                ((AccountManagerController) thirdController).bindThridpart(AppUtil.getUserId(this), (Integer) type, uid, token, weixinUnionID);
            } else {
                handler.sendEmptyMessageDelayed(hasNoTimeOutFLAG, hasNoTimeOutDelayTime);  //发送等待超时提示
                // thirdPartType is recorded here, because startLogin reads it after the response
                // to choose the profile-fetch platform.
                thirdPartType = (Integer) type;
                RequestEntity requestEntity = new RequestEntity("thirdparty_login_new", "5.1");
                requestEntity.setMethodJava("account/thirdPartyLogin");
                requestEntity.addParam("thirdparty_uid", uid);
                requestEntity.addParam("thirdparty_unionId", weixinUnionID);
                requestEntity.addParam("source", 1);
                requestEntity.addParam("type", type);
                requestEntity.addParam("access_token", token);
                requestEntity.addParam("app_version", PhoneUitl.getApkVersion(this));
                requestEntity.addParam("phone_type", PhoneUitl.phoneType());
                requestEntity.addParam("phone_system", PhoneUitl.phoneSystem());
                requestEntity.addParam("app_channel", PhoneUitl.appChannel(this));
                // As in password login, the local database is deleted before the request. The
                // controller also receives a label for the platform and isFrom as the phone type.
                DBHelper.deleteDB(this);
                ((LoginController) controller).setOperateType(getType(thirdPartType));
                ((LoginController) controller).setPhoneType(isFrom);
                ((LoginController) controller).thirdLogin(requestEntity);
            }
        }
    }

    @Override
    public void setWeiXinUnionid(String unionid) {
        // The union id is sent only with requests started after this call.
        this.weixinUnionID = unionid;

    }

    /**
     * Profile fetch used after a visitor binding. On success nothing from the data is stored here.
     * For type 8 the platform authorization is deleted.
     */
    public void getUserInfor(SHARE_MEDIA media, final int type) {
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {


            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                ElneriaLog.i("devtwo", "share_error=" + throwable.getMessage());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                ElneriaLog.i("brandx", "arg1===" + data);
                // With no data and type 3, the nickname is fetched instead by ThirdPartGetName
                // using the token and id stored on the current user, and results go to the shared
                // handler.
                if (data == null) {
                    if (type == 3) {
                        String qq_token = AppUtil.getApp(LoginAct.this).getCurrentUser().getQq_token();
                        String qq_id = AppUtil.getApp(LoginAct.this).getCurrentUser().getQQ_id();
                        ThirdPartGetName third = new ThirdPartGetName(qq_token, qq_id, type, handler);
                        third.updateNicName();
                    }
                    return;
                }
                switch (type) {
                    case 2:
                        //新浪
                        data.get("name");
                        break;
                    case 3:
                        //qq
                        data.get("name");
                        break;
                    case 8:
                        //微信
                        data.get("name");
                        if (thirdPart != null) {
                            thirdPart.delete(LoginAct.this);
                        }
                        break;

                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        });
    }

    @Override
    public void finish() {
        // Removes the pending timeout so it cannot fire on a finishing activity.
        super.finish();
        handler.removeMessages(hasNoTimeOutFLAG);
    }

    @Override
    protected void setTitle() {
        TextView leftView = (TextView) findViewById(R.id.title_left);
        leftView.setBackgroundResource(R.drawable.icon_back_black_new);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the previous one are ignored.
                if (ModUtils.isFastDoubleClick(1000L)) {
                    return;
                }
                // During a third-party authorization, ThirdPartyModel.instance is cleared and
                // LoginOrRegisterAct is brought back with SINGLE_TOP plus the account. Otherwise
                // the account goes back as the activity result under login_requestCode.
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
        });
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initController() {
        // LoginController also receives the loading dialog. Both controllers post their results to
        // the shared handler.
        controller = new LoginController(this, handler, getElneriaLoading());
        thirdController = new AccountManagerController(this, handler);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK first, so platform authorization callbacks are delivered
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the web verification page started by gotoVerifyActivity. Only when
        // both "randstr" and "ticket" are non-empty does it send the SMS request with the new
        // ticket and record the successful verification.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String randstr = data.getStringExtra("randstr");
                ticket = data.getStringExtra("ticket");
                //验证成功
                Log.e("onActivityResult", "verifysucc");
                if (!android.text.TextUtils.isEmpty(randstr) && !android.text.TextUtils.isEmpty(ticket)) {
                    getIdentifyCode();
                    SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
                }
            }
        } else if (requestCode == REQUEST_CODE_GUIDANCE_EXPLAIN) {//此为：游客模式引导页
            // Accepting the visitor-mode guidance marks this session as experience mode. The flag
            // is then forwarded to every later screen.
            if (resultCode == RESULT_OK) {
                isExperience = true;
            }
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    private void showErrorMessage(String msg) {
        ElneriaToast.showToast(getApplicationContext(), msg);
    }

    /**
     * 绑定第三方失败，删除对应平台授权
     */
    private void handlerBindFailed() {
        if (thirdPart == null) {
            return;
        }
        // Codes 2 and 3 delete the SINA and QZONE authorizations, 8 uses the no-platform delete
        // overload, and any other flag does nothing.
        switch (flag) {
            case 2:
                thirdPart.delete(SHARE_MEDIA.SINA, this);
                break;
            case 3:
                thirdPart.delete(SHARE_MEDIA.QZONE, this);
                break;
            case 8:
                thirdPart.delete(this);
                break;
        }
    }

    /**
     * 绑定第三方成功，保存第三方信息并跳转绑定手机
     */
    private void handlerBindSucceed() {
        // The current user is marked visitor 1 and saved before the platform credentials are
        // stored.
        AppUtil.getApp(this).getCurrentUser().setVisitor(1);
        OperationDB_User.updateUserDB(this, app.getCurrentUser());
        // For the chosen platform, the uid and token go onto the in-memory user and into the
        // user's third-party id and token columns, and a profile fetch starts. SINA also starts
        // SinaUtils.
        switch (flag) {
            case 2:
                app.getCurrentUser().setWeibo_id(uid);
                app.getCurrentUser().setWeibo_token(token);
                getUserInfor(SHARE_MEDIA.SINA, 2);
                OperationDB_User.updateUserThirdPartID(this, "weibo_id", "" + app.getCurrentUser().getUser_id(), uid, "weibo_token", token);
                new SinaUtils(this).start();
                break;
            case 3:
                app.getCurrentUser().setQQ_id(uid);
                app.getCurrentUser().setQq_token(token);
                getUserInfor(SHARE_MEDIA.QQ, 3);
                OperationDB_User.updateUserThirdPartID(this, "qq_id", "" + app.getCurrentUser().getUser_id(), uid, "qq_token", token);
                break;
            case 8:
                app.getCurrentUser().setWechat_id(uid);
                app.getCurrentUser().setWechat_token(token);
                getUserInfor(SHARE_MEDIA.WEIXIN, 8);
                OperationDB_User.updateUserThirdPartID(this, "wechat_id", "" + app.getCurrentUser().getUser_id(), uid, "wechat_token", token);
                break;
        }
        // Order matters: finish first, then event 1001 (which this activity's own subscriber
        // answers with another finish), then BindPhoneAct with from 106, then event 1003.
        Intent intent = new Intent(this, com.elneria.activity.settings.BindPhoneAct.class);
        intent.putExtra("userID", app.getUser_id());
        intent.putExtra("from", 106);
        finish();
        RxBus.getDefault().post(new EventEntity(1001));
        startActivity(intent);
        RxBus.getDefault().post(new EventEntity(1003));
    }

    /**
     * 单按钮提示框
     */
    private void handlerAgeDialog(Context context, String msg) {
        // A new factory is made each time, with an empty title array, the given message and one OK
        // button that dismisses the dialog.
        dialogFactory = null;
        dialogFactory = new DialogFactory(context);
        String okText = context.getString(R.string.ok_cn);
        dialogFactory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_over_two_line_text_one_button, new String[]{""}, msg, okText);
        dialogFactory.setPositiveButton((dialog, which) -> dialog.dismiss());
        dialogFactory.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (ModUtils.isFastDoubleClick(1000L)) {
                    return;
                }
                // Clears the ids and user from any earlier attempt before a new login, because
                // startLogin and case 4103 write these fields.
                ddddUser_id = 0L;
                ddddRole_id = 0L;
                mUser = null;
                login();
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100, 10101, 1, "");
                break;
            case R.id.forgetPwd:
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(this, ForgetAct.class);
                // The email field's text is passed as the "phone" extra to ForgetAct.
                intent.putExtra("phone", email.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_get_identifying_code_login:
                codeLogin();
                break;
            case R.id.btn_get_identifying_code_register:
                // The register button does nothing more than a toast unless the agreement is
                // accepted and the stripped number has 11 digits. Without agreement, the notice
                // appears only when the length is already 11.
                if (ModUtils.isFastDoubleClick(1000L)) {
                    return;
                }
                if (isAgree) {
                    if (phoneRegisterEdit.getText().toString().replace(" ", "").trim().length() == 11) {
                        checkPhone(phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                    } else {
                        ElneriaToast.showBlackToast(LoginAct.this, "手机号输入错误");
                    }

                } else {
                    if (phoneRegisterEdit.getText().toString().replace(" ", "").trim().length() == 11) {
                        Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Starts the guidance screen for a result. RESULT_OK there switches on experience mode
            // in onActivityResult.
            case R.id.bottom_right_register_text: {  //进入游客模式
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 130000, 130001, 1, "");
                Intent intent = new Intent(this, GuidanceExplainAct.class);
                intent.putExtra("uiType", 2);
                intent.putExtra("isFromRegister", true);
                startActivityForResult(intent, REQUEST_CODE_GUIDANCE_EXPLAIN);
                break;
            }
            case R.id.phone_layout:   //点击手机或邮箱登陆
                // Unlike the other entries, the phone/email login has no double-click guard and is
                // started for REQUEST_CODE_LOGIN, so success there also finishes this activity.
                if (isAgree) {
                    Intent intent = new Intent(this, LoginPhoneOrPassword.class);
                    intent.putExtra("isFrom", isFrom);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.login_text:  //标题

                break;
            case R.id.iv_weixin_new://微信
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                if (isAgree) {
                    // Each third-party entry needs agreement, then confirmation in the bottom
                    // dialog. On confirm it initializes the share SDK, sets flag to the platform
                    // code, then starts authorization, whose result returns through
                    // thirdPartLoginSuccess.
                    showBottomTrendDialog(LoginAct.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PkThirdPartInitUtils.initUmeng(LoginAct.this, true);
                            flag = 8;
                            StatisticsManager.statistics((ElneriaApplication) getApplication(), 10200, 10205, 1, "");
                            thirdPart.weixinLogin(LoginAct.this);
                            dialog.dismiss();
                        }
                    });

                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_email:  //邮箱
                // The email entry opens LoginPhoneOrPassword with isFrom 2 after confirmation. It
                // is not started for a result.
                if (isAgree) {
                    showBottomTrendDialog(LoginAct.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(LoginAct.this, LoginPhoneOrPassword.class);
                            intent.putExtra("isFrom", 2);
                            dialog.dismiss();
                            startActivity(intent);
                        }
                    });

                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_kongjian://qq
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                if (isAgree) {
                    showBottomTrendDialog(LoginAct.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PkThirdPartInitUtils.initUmeng(LoginAct.this, true);
                            flag = 3;
                            // Visitors start the QZONE authorization with 1 and all other users
                            // with 0.
                            if (LoginServer.isVisitorUser()) {
                                thirdPart.startQQZone(LoginAct.this, 1);
                            } else {
                                thirdPart.startQQZone(LoginAct.this, 0);
                            }
                            dialog.dismiss();

                            StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100, 10102, 1, "");
                        }
                    });

                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_sina://新浪
                if (ModUtils.isFastDoubleClick()) {
                    return;
                }
                if (isAgree) {
                    showBottomTrendDialog(LoginAct.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PkThirdPartInitUtils.initUmeng(LoginAct.this, true);
                            // The dialog is dismissed before the SINA authorization starts.
                            flag = 2;
                            dialog.dismiss();
                            thirdPart.sina(LoginAct.this);
                        }
                    });

                } else {
                    Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void codeLogin() {
        // codeLogin applies its own 1000 ms guard because onClick calls it without one.
        if (ModUtils.isFastDoubleClick(1000L)) {
            return;
        }
        if (isAgree) {

            StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100, 10111, 1, "");

            // Resend guard keyed by the trimmed text of the field whose number is passed on, plus
            // "0". lastTime > 0 excludes numbers never sent to. A send 45000 ms ago gives 45 s,
            // under 60, so the code screen opens with 45 s elapsed instead of sending again.
            Object lastGetTime = BaseSharedPreferenceUtils.getValue(this, "yanzhengma_time", (isFrom == 0 ? phoneLoginEdit : phoneRegisterEdit).getText().toString().trim() + "0", Long.class);
            long lastTime = ((Long) lastGetTime).longValue();
            int lastTimeCount = (int) ((System.currentTimeMillis() - lastTime) / 1000);
            if (lastTime > 0 && lastTimeCount < 60) {
                // The number is taken from phoneLoginEdit when isFrom is 0, otherwise from
                // phoneRegisterEdit. "lastTime" carries the elapsed seconds, and isStartTimer is
                // true so the countdown resumes.
                Intent intent = new Intent();
                if (isFrom == 0) {
                    intent.putExtra("phone", phoneLoginEdit.getText().toString().replace(" ", "").trim());

                } else {
                    intent.putExtra("phone", phoneRegisterEdit.getText().toString().replace(" ", "").trim());
                }
                intent.putExtra("isFrom", isFrom);
                intent.putExtra("isStartTimer", true);
                intent.putExtra("lastTime", lastTimeCount);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                intent.putExtra("isFinish", isFinish);
                intent.setClass(this, LoginYanZhengAct.class);
                startActivity(intent);
            } else {
                // With no send in the last 60 s, the captcha URL is requested instead.
                getJsUrl();
            }
        } else {
            Toast.makeText(this, R.string.elneria_notice, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 通过底部滑出的dialog
     */
    public void showBottomTrendDialog(Context ctx, DialogInterface.OnClickListener onClickListener) {
        // A local factory shadows the field. The positive button runs the caller's listener, which
        // is responsible for dismissing, and the negative button only dismisses.
        DialogFactory dialogFactory = new DialogFactory(ctx, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_third)), "#00AFF0", getString(R.string.continue_share), getString(R.string.body_measure_cancel));
        dialogFactory.setPositiveButton(onClickListener);
        dialogFactory.setNegativeButton((dialog, which) -> dialogFactory.dismiss());
        dialogFactory.show();
    }

    private TextWatcher verifyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text is skipped. Otherwise ModUtils.changeEditText reformats the field from
            // the change position.
            if (s == null || s.length() == 0)    //没有输入的情况下
                return;
            ModUtils.changeEditText(s, start, before, phoneRegisterEdit);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button turns blue only when the text has 11 characters after removing spaces and
            // isAgree is true, and it turns gray in every other case, including empty text.
            if (s.length() > 0) {
                if (s.toString().replace(" ", "").length() == 11 && isAgree) {
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_blue_logon_next));
                } else {
                    btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_gray_new));
                }
            } else {
                btn_get_identifying_code_register.setBackground(getResources().getDrawable(R.drawable.button_shape_gray_new));
            }

        }
    };

    private void closeSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Turns a platform code into the label given to the controller as the operate type. Codes 2,
     * 3, 5, 7 and 8 have labels, and any other code gives an empty string.
     */
    private String getType(int flag) {
        String operateType = "";
        switch (flag) {
            case 3:
                operateType = "QQ";
                break;
            case 2:
                operateType = "微博";
                break;
            case 5:
                operateType = "百度云";
                break;
            case 7:
                operateType = "京东";
                break;
            case 8:
                operateType = "微信";
                break;
        }
        return operateType;
    }

    /**
     * Finishes after starting AuthAct, so back does not return here.
     */
    private void go2AuthAct() {
        Intent intent = new Intent(this, AuthAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * errorType values used in this activity are 0, 3, 4, 5, 6, 7 and 8. The slide animation is
     * applied before finishing.
     */
    private void go2AuthErrorAct(int type, String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", type);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }


    /**
     * Runs on the main thread. Only event 1001 is acted on, by finishing, and handlerBindSucceed
     * posts that event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity eventEntity) {
        switch (eventEntity.what) {
            case 1001:
                finish();
                break;
        }
    }

    /**
     * 跳转称重
     */
    private void go2WeightingAct() {
        Intent intent = new Intent(this, WeightingToThirdpartyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // During a third-party authorization, back reports code "201" with the cancel text and
        // does not call super. The activity is therefore not finished by this method.
        if (ThirdPartyModel.instance != null) {
            AuthWeightUtils.returnThirdpartyAuthInfo(LoginAct.this, ThirdPartyModel.instance.getClientSchema(), "201",
                    getString(R.string.thirdpatry_error_cancel_login), "", "", "", 0L);
        } else {
            super.onBackPressed();
        }
    }

    private void startLogin(ResponseEntity response, long user_id) throws JSONException {
        // Returns without hiding the loading dialog when no user was parsed.
        if (mUser == null) {
            return;
        }
        // smsIsEnable changes only when the key is present, otherwise it keeps its earlier value
        // (initially 0). The value is also saved as "force_bind_phone".
        boolean smsIsEnableExits = !response.getResp().isNull("smsIsEnable");
        if (smsIsEnableExits) {
            smsIsEnable = response.getResp().getInt("smsIsEnable");
            //是否强制绑定手机
            SharedPreferenceUtils.putValue(this, "force_bind_phone", "force_bind_phone", smsIsEnable, true);
        }

        // The push token is sent only if the application already holds one.
        if (app != null) {
            String token = app.getPushToken();
            if (token != null) {
                AsyncMessageUtils messageUtils = new AsyncMessageUtils(this, null);
                messageUtils.updatePushToken(app, user_id, app.getPushToken());
            }
        }
        ddddUser_id = user_id;
        //删除vistor的信息
        LoginServer.deleteVistorUser(this);
        AppUtil.getApp(this).setUser(null);
        // A role id above 0 means an existing profile. Its role is recorded, the current role
        // cleared and the role id passed to SensorsDataAPI.login. Without a role the user row is
        // stored, then the flow moves to profile completion.
        if (mUser.getRole_id() > 0) {
            ddddRole_id = mUser.getRole_id();
            AppUtil.getApp(this).setCurrentRole(null);
            SensorsDataAPI.sharedInstance().login(String.valueOf(mUser.getRole_id()));
        } else {
            if (OperationDB_User.selectUserByUserIdDB(this, user_id) == null) {
                OperationDB_User.insertUserDB(this, mUser);
            } else {
                OperationDB_User.updateUserDB(this, mUser);
            }

            SharedPreferenceUtils.putValue(this, "user-Info", "user_id", Long.valueOf(user_id));

            // Without a role, a third-party authorization goes to AuthErrorAct type 0. Otherwise
            // types 2, 3 and 8 fetch the platform profile, which then calls goInputMessage, and
            // any other type calls it directly.
            if (ThirdPartyModel.getInstance().getType() != null) {
                go2AuthErrorAct(0, "", "");
            } else {
                if (thirdPartType == 2) {
                    SuperPropertiesUtils.registerByThirdParty(SuperPropertiesUtils.loginType(5));
                    getUserInfor(SHARE_MEDIA.SINA, user_id, thirdPartType);
                } else if (thirdPartType == 3) {
                    SuperPropertiesUtils.registerByThirdParty(SuperPropertiesUtils.loginType(4));
                    getUserInfor(SHARE_MEDIA.QQ, user_id, thirdPartType);
                } else if (thirdPartType == 8) {
                    SuperPropertiesUtils.registerByThirdParty(SuperPropertiesUtils.loginType(3));
                    getUserInfor(SHARE_MEDIA.WEIXIN, user_id, thirdPartType);
                } else {
                    goInputMessage(thirdPartType, user_id);
                }
            }

        }

        // Stores the name that initView prefills next time: a valid mobile number if there is one,
        // else a valid email, else "".
        SharedPreferenceUtils.putValue(LoginAct.this, "userName", "userName",
                mUser.getPhone_no() != null && ModUtils.isMobileNO(mUser.getPhone_no().toString()) ?
                        mUser.getPhone_no().toString() : mUser.getEmail() != null && ModUtils.isEmail(mUser.getEmail().toString()) ? mUser.getEmail().toString() : "");
        if (mUser.getRole_id() > 0) {
            // If the roles cannot be stored, third-party flows go to AuthErrorAct type 0. Other
            // flows clear "user-Info" and toast. Both then hide loading and stop.
            if (!OperationDB_Role.updateAllRolesAndRoleInfos(this, response.getResp(), mUser.getUser_id())) {
                if (ThirdPartyModel.getInstance().getType() != null) {
                    go2AuthErrorAct(0, "", "");
                } else {
                    SharedPreferenceUtils.clearFile(this, "user-Info");
                    ElneriaToast.showToast(this,
                            getString(R.string.get_userinfo_failure));

                }
                dissMissLoading();
                return;
            } else {

                // Inserts the user if no row exists for user_id, otherwise updates it. A result of
                // 0 or less takes the failure branch at the end.
                long db = OperationDB_User.selectUserByUserIdDB(this, user_id) == null ? OperationDB_User.insertUserDB(this, mUser) : OperationDB_User.updateUserDB(this, mUser);
                if (db > 0) {
                    SharedPreferenceUtils.putValue(LoginAct.this, "user-Info", "user_id", Long.valueOf(ddddUser_id));
                    SharedPreferenceUtils.putValue(LoginAct.this, "user-Info", "role_id", Long.valueOf(ddddRole_id));

                    AsyncMessageUtils messageUtils = new AsyncMessageUtils(this, loadingDialog);
                    // The step download uses this activity's loading dialog.
                    messageUtils.downloadPedometer_step(user_id, mUser.getRole_id());

                    if (mUser.getUser_id() > 0) {
                        ((LoginController) controller).parseDeviceList(response);
                    }

                    if (!response.getResp().isNull("last_body_measure")) {
                        ((LoginController)controller).parseLastBodyMeasure(response.getResp().getJSONObject("last_body_measure"));
                    }

                    if (!response.getResp().isNull("end_body_index")) {
                        ((LoginController )controller).parseLastBodyIndex(response.getResp().getJSONObject("end_body_index"));
                    }


                    if (!response.getResp().isNull("otherBabyInfo")) {
                        ((LoginController )controller).parseOtherBabyInfo(response.getResp().getJSONObject("otherBabyInfo"));
                    }

                    if (!response.getResp().isNull("pedometer_data")) {
                        ((LoginController ) controller).parseLastPedometer(response.getResp().getJSONObject("pedometer_data"));
                    }

                    // Without "end_body_index", the role's body-index download is marked complete
                    // and the download starts from time 0. With it, the download starts at that
                    // record's "local_time" and isDownLoadBodyIndex is set. Both pass 200.
                    if (response.getResp().isNull("end_body_index")) {
                        SharedPreferenceUtils.putValue(LoginAct.this, "is_download_complete", String.valueOf(mUser.getRole_id()), true);
                        ((LoginController )controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), 0, 200);
                    } else {
                        ElneriaApplication.isDownLoadBodyIndex = true;
                        long mTime = Long.parseLong(response.getResp().getJSONObject("end_body_index").getString("local_time"));
                        ((LoginController )controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), mTime, 200);
                    }

                    if (!response.getResp().isNull("otherBodyIndexList")) {
                        JSONArray otherBodyIndexArray = response.getResp().getJSONArray("otherBodyIndexList");
                        if (otherBodyIndexArray.length() > 0) {
                            OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(this, otherBodyIndexArray, true);
                        }
                    }

                    if (!response.getResp().isNull("otherBodyMeasureList")) {
                        JSONArray otherBodyMeasureArray = response.getResp().getJSONArray("otherBodyMeasureList");
                        if (otherBodyMeasureArray.length() > 0) {
                            OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(this, otherBodyMeasureArray);
                        }
                    }
                    // If no main role came out of the stored roles, the login stops with the same
                    // error handling as a failed role update.
                    if (AppUtil.getApp(LoginAct.this).getMainRole() == null) {
                        if (ThirdPartyModel.getInstance().getType() != null) {
                            go2AuthErrorAct(0, "", "");
                        } else {
                            SharedPreferenceUtils.clearFile(this, "user-Info");
                            ElneriaToast.showToast(this,
                                    getString(R.string.get_userinfo_failure));
                        }
                        dissMissLoading();
                        return;
                    }

                    // Read before any screen is opened or scheduled, so a missing key stops the
                    // login here.
                    int currentStatus = response.getResp().getInt("pedometer_status");
                    long updateTime = response.getResp().getLong("pedometer_status_update_time");
                    int oneMinuteLatestTime = response.getResp().getInt("pedometer_latest_time");
                    // Has_device -1 skips the step-source times and navigates at once: to
                    // MainTabActivity through handle() when no third party is active, otherwise by
                    // the "auth" or "weight" type.
                    if (mUser.getHas_device() == -1) {

                        if (ThirdPartyModel.getInstance().getType() == null) {
                            handle();
                        } else if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
                            go2AuthAct();
                        } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
                            go2AuthErrorAct(8, "", "");
                        }
                    } else {
                        JSONObject response_resp = response.getResp();
                        //先获取运动的相关信息
                        JSONObject healthkitFlag = response_resp.getJSONObject("healthkitFlag");
                        //从healthkitFlag中获取各种源传感器同步最新时间
                        Iterator<String> iterator = healthkitFlag.keys();
                        while (iterator.hasNext()) {
                            String item = iterator.next();
                            long value = healthkitFlag.getLong(item);
                            SharedPreferenceUtils.putValue(this, "pedometer_last_time_every_source" + mUser.getUser_id(), item, value);
                        }
                        //获取到数据日的最晚时间
                        String pedometerDataLatestTime = response_resp.getString("pedometer_latest_day_time");
                        ElneriaLog.e("LoginAct", "pedometerDataLatestTime: " + pedometerDataLatestTime);
                        // An empty "pedometer_latest_day_time" is stored as 0. Any other value
                        // must parse as an int.
                        SharedPreferenceUtils.setAndGetPedometerDataLatestTime(LoginAct.this, false, android.text.TextUtils.isEmpty(pedometerDataLatestTime) ? 0 : Integer.parseInt(pedometerDataLatestTime), mUser.getUser_id());
                        if (ThirdPartyModel.getInstance().getType() == null) {
                            // The main screen starts after 1000 ms through delayStartActvity. For
                            // "weight", the scale scope is requested with the current user id and
                            // the client's access token.
                            delayStartActvity(new Intent(LoginAct.this, MainTabActivity.class), 1000);
                        } else if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
                            go2AuthAct();
                        } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
                            ((LoginController) controller).getScaleScope(app.getUser_id(), ThirdPartyModel.getInstance().getAccessToken());
                        }
                    }


                    ElneriaLog.i("brandx", "status==" + currentStatus);
                    //记录计步开启状态
                    SharedPreferenceUtils.setClosedStep(LoginAct.this, currentStatus == 1 ? true : false);
                    //记录updateTime
                    SharedPreferenceUtils.setAndGetClosedStepTime(LoginAct.this, false, updateTime * 1000, mUser.getUser_id());
                    SharedPreferenceUtils.setAndGetOneMinuteLatestTime(LoginAct.this, false, oneMinuteLatestTime, mUser.getUser_id());
                } else {
                    // Reached when storing the user row returned 0 or less.
                    if (ThirdPartyModel.getInstance().getType() != null) {
                        go2AuthErrorAct(0, "", "");
                    } else {
                        ElneriaToast.showToast(this,
                                getString(R.string.get_userinfo_failure));
                    }
                    dissMissLoading();
                    return;
                }

            }
        }
    }

    private void getUserInfor(SHARE_MEDIA media, final long user_ids, final int thirdType) {

        // Only onComplete continues the flow. On error or cancel, goInputMessage is not called and
        // the loading dialog stays until the timeout message hides it.
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {


            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Map<String, String> info = data;
                ElneriaLog.i("devone", String.valueOf(data));
                // Name and icon are copied only when present. The saved display name is keyed by
                // the user id, for types 2, 3 and 8. goInputMessage then runs even when data is
                // null.
                if (data != null) {
                    if (thirdType == 2) {
                        //新浪
                        if (info.get("name") != null) {
                            screen_name = data.get("name").toString();
                        }
                        if (info.get("iconurl") != null) {
                            profile_image_url = data.get("iconurl").toString();
                        }
                        SharedPreferenceUtils.saveThirdPartSinaName(LoginAct.this, user_ids + "", "" + data.get("name"));
                    } else if (thirdType == 3) {
                        //qq
                        if (info.get("name") != null) {
                            if (data.get("name") != null) {
                                screen_name = data.get("name").toString();
                            }
                            SharedPreferenceUtils.saveThirdPartqqName(LoginAct.this, user_ids + "", "" + data.get("name"));
                        }
                        if (info.get("iconurl") != null) {
                            profile_image_url = data.get("iconurl").toString();
                        }
                    } else if (thirdType == 8) {
                        //微信
                        if (data.get("name") != null) {
                            screen_name = data.get("name").toString();
                        }
                        if (data.get("iconurl") != null) {
                            profile_image_url = data.get("iconurl").toString();
                        }
                        ElneriaLog.d("brandx", "screen_name=" + screen_name + "---profile_image_url=" + profile_image_url);
                        SharedPreferenceUtils.saveThirdPartWeiXinName(LoginAct.this, user_ids + "", screen_name);
                    }
                }
                goInputMessage(thirdType, user_ids);

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        });
    }

    private void goInputMessage(int type, long userID) {
        // Users with a valid mobile number go to UserInfoActivity. Users with only a valid email,
        // or neither, go to BindPhoneAct (isFrom 1 or 2) when smsIsEnable is 0, otherwise to
        // UserInfoActivity. Each branch hides loading, cancels the timeout and deletes the
        // authorization, without finishing this activity.
        if (mUser.getPhone_no() != null && ModUtils.isMobileNO(mUser.getPhone_no().toString())) {
            String phone = mUser.getPhone_no().toString();
            Intent intent = new Intent(LoginAct.this, UserInfoActivity.class);
            intent.putExtra("userID", userID);
            intent.putExtra("screen_name", screen_name);
            intent.putExtra("profile_image_url", profile_image_url);
            intent.putExtra("username", phone);
            intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
            startActivity(intent);
            dissMissLoading();
            handler.removeMessages(hasNoTimeOutFLAG);
            thirdPart.delete(LoginAct.this);
        } else if (mUser.getEmail() != null && ModUtils.isEmail(mUser.getEmail().toString())) {
            if (smsIsEnable == 0) {
                Intent intent = new Intent(LoginAct.this, BindPhoneAct.class);
                String emailName = mUser.getEmail().toString();
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("type", type);
                intent.putExtra("username", emailName);
                intent.putExtra("isFrom", 1);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
                dissMissLoading();
                handler.removeMessages(hasNoTimeOutFLAG);
                thirdPart.delete(LoginAct.this);
            } else {
                String phone = mUser.getPhone_no();
                Intent intent = new Intent(LoginAct.this, UserInfoActivity.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("username", phone);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
                dissMissLoading();
                handler.removeMessages(hasNoTimeOutFLAG);
                thirdPart.delete(LoginAct.this);
            }
        } else {
            if (smsIsEnable == 0) {
                Intent intent = new Intent(LoginAct.this, BindPhoneAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("username", "");
                intent.putExtra("type", type);
                intent.putExtra("isFrom", 2);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
                dissMissLoading();
                handler.removeMessages(hasNoTimeOutFLAG);
                thirdPart.delete(LoginAct.this);
            } else {
                String phone = mUser.getPhone_no();
                Intent intent = new Intent(LoginAct.this, UserInfoActivity.class);
                intent.putExtra("userID", userID);
                intent.putExtra("screen_name", screen_name);
                intent.putExtra("profile_image_url", profile_image_url);
                intent.putExtra("username", phone);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
                dissMissLoading();
                handler.removeMessages(hasNoTimeOutFLAG);
                thirdPart.delete(LoginAct.this);
            }

        }
    }


    private void delayStartActvity(final Intent intent, int time) {
        // A separate main-looper Handler shadows the field, so finish() does not remove this
        // delayed start.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the delay ends, the finish broadcast and event 1003 are sent and the
                // application's activities closed before the target is started.
                sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                RxBus.getDefault().post(new EventEntity(1003));
                if (app != null) {
                    app.exit();
                }
                startActivity(intent);
            }
        }, time);

    }

    /**
     * 图形验证部分
     *
     * @param url
     */
    private void gotoVerifyActivity(String url, int vcode) {
        // An empty url or any non-zero code skips the web check and requests the SMS code
        // directly. Code 0 with a url opens LoginWebCodeActivity under request code 1, whose
        // result onActivityResult handles.
        if (android.text.TextUtils.isEmpty(url) || vcode != 0) {
            getIdentifyCode();
        } else {
            Intent intent = new Intent(LoginAct.this, LoginWebCodeActivity.class);
            intent.putExtra("jsurl", url);
            startActivityForResult(intent, 1);
        }
    }


    private void checkPhone(final String phone) {
        // The loading dialog is hidden in both onError and duUi.
        showLoading();
        RequestEntity requestEntity = new RequestEntity("account/isPhoneNoRegister", null);
        requestEntity.addParam("phoneNo", phone);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<Integer>() {
            @Override
            public Integer backResponse(ResponseEntity response) throws JSONException {
                // The server answer is reduced to the int "type", and a missing key takes the
                // error path.
                int type = response.getResp().getInt("type");
                return Integer.valueOf(type);
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("devone", "devone" + error.getException().getMessage());
                ElneriaToast.showBlackToast(LoginAct.this, error.getException().getMessage());
                dissMissLoading();
            }

            @Override
            public void duUi(Integer type) {
                dissMissLoading();
                ElneriaLog.i("devone", "Integer=" + type);
                // Type 1 sets isFrom 1 and type 2 sets isFrom 0 for the code flow, and
                // getIdentifyCode reads isFrom only after verification. Type 3 opens
                // LoginPhoneOrPassword with the number, and any other type does nothing.
                switch (type) {
                    case 1:
                        isFrom = 1;
                        goLoginYanZhengAct(1);
                        break;
                    case 2:
                        goLoginYanZhengAct(0);
                        isFrom = 0;
                        break;
                    case 3:
                        isFrom = 0;
                        Intent intent = new Intent(LoginAct.this, LoginPhoneOrPassword.class);
                        intent.putExtra("isFrom", isFrom);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        break;
                }

            }
        });

    }

    private void goLoginYanZhengAct(int loginType) {
        // Same 60 s resend guard as codeLogin, but always keyed by the registration field, and
        // with loginType rather than isFrom sent as "isFrom".
        Object lastGetTime = BaseSharedPreferenceUtils.getValue(this, "yanzhengma_time",
                phoneRegisterEdit.getText().toString().trim() + "0", Long.class);
        long lastTime = ((Long) lastGetTime).longValue();
        int lastTimeCount = (int) ((System.currentTimeMillis() - lastTime) / 1000);
        if (lastTime > 0 && lastTimeCount < 60) {
            Intent intent = new Intent();
            intent.putExtra("phone", phoneRegisterEdit.getText().toString().replace(" ", "").trim());
            intent.putExtra("isFrom", loginType);
            intent.putExtra("isStartTimer", true);
            intent.putExtra("lastTime", lastTimeCount);
            intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
            intent.putExtra("isFinish", isFinish);
            intent.setClass(this, LoginYanZhengAct.class);
            startActivity(intent);
        } else {
            getJsUrl();
        }
    }
}
