/*
 * Drives the account login screen in three modes chosen by the isFrom extra: 0 logs in with a
 * phone number handed in as phoneN, 1 takes a phone number or email typed into the email field,
 * and 2 takes an email typed into email_new. Clicks lead either to login(), which posts a password
 * login, or to getJsUrl(), which asks for a captcha page before an SMS code or password-recovery
 * request. LoginController answers through MessageHandler, which was created on the main thread in
 * onCreate. A successful login may first wipe local data on a pool thread; startLogin then stores
 * the user, roles and health data and opens the next screen. isFindPwd, ticket and ticketFindP
 * carry state from the captcha screen back through onActivityResult.
 */
package com.elneria.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.activity.auth.AuthAct;
import com.elneria.activity.auth.AuthErrorAct;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.weight.WeightingToThirdpartyActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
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
import com.elneria.utils.AppUtil;
import com.elneria.utils.AuthWeightUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view on the screen, including the back arrow and the tabs, is routed to the
 * single onClick below through this interface.
 */
public class LoginPhoneOrPassword extends ElneriaActivity implements View.OnClickListener {
    /**
     * email is the account field in modes 0 and 1 and is reformatted by verifyWatcher while
     * typing; in mode 2 it is hidden and email_new holds the address instead. pwd feeds the
     * password login.
     */
    private EditText email, pwd;
    private Button forgetPwd;
    private TextView password_text, verify_code_text, codeLogon;
    private ImageView isShowPassworld;
    /**
     * Intent extra key under which isExperience is forwarded to the code, profile and bind
     * screens; releaseImg sets it to null, so it must not be used after that.
     */
    private String INTENT_EXTRA_EXPERIENCE = "isExperience";
    /**
     * A RESULT_OK for this request code switches isExperience on in onActivityResult.
     */
    private int REQUEST_CODE_GUIDANCE_EXPLAIN = 1002;
    private ElneriaApplication app;
    /**
     * Declared as BaseController but every call site casts it to LoginController. It is built in
     * initController and set to null in releaseVariable, which is why the USER_LOGIN case checks
     * it for null before parsing.
     */
    private BaseController controller;
    /**
     * Tracks whether the password is currently shown in clear text; the isShowPassworld click
     * flips it together with the input type.
     */
    private boolean isShow = false;
    /**
     * True after the verify-code tab is chosen, making btn_login request an SMS code instead of a
     * password login; initView forces it to false in mode 2 and disables that tab.
     */
    private boolean isGetVerifyCode = false;
    private boolean isExperience = false;
    private LinearLayout login_account_layout;
    /**
     * Screen mode read from the launching intent, defaulting to 0: 0 uses phoneN as the account, 2
     * is email login, and any other value reads the typed email field.
     */
    private int isFrom;
    /**
     * Account used in mode 0 for login, code requests and password recovery; it comes from the
     * "phone" extra and can be null if that extra is missing.
     */
    private String phoneN;
    private TextView phone_text_detail, login_text;
    /**
     * Captcha ticket for the SMS-login request, set in onActivityResult and sent by
     * getIdentifyCode; it stays empty when the server lets the code be sent without a captcha.
     */
    private String ticket = "";
    /**
     * Separate captcha ticket for password recovery, so a ticket earned on one path is never sent
     * on the other.
     */
    private String ticketFindP = "";
    private EditText email_new;
    private View email_line;
    private TextView password_text_title;
    private TextView btn_login;
    private TextView title_left;
    /**
     * User parsed from the login response by MessageHandler; startLogin returns at once while it
     * is null, and a new password login resets it first.
     */
    private UserEntity mUser = null;
    /**
     * ddddUser_id and ddddRole_id are reset to 0 before each password login, filled by startLogin,
     * and then written into the "user-Info" preferences.
     */
    private long ddddUser_id = 0;
    private long ddddRole_id = 0;
    private LinearLayout pwd_layout;
    private View bootom_view;
    private DialogFactory dialogFactory;
    /**
     * Receives every LoginController result; it is passed to the controller in initController, so
     * it must exist before that call.
     */
    private MessageHandler handler;
    private int thirdPartType = -1;
    private String account = null;
    private boolean init = false;
    /**
     * Chooses what follows a captcha: true leads to findPassword, false to getIdentifyCode. The
     * forgetPwd click sets it to true and the codeLogon click sets it to false.
     */
    private boolean isFindPwd = false;
    /**
     * 1000 * 50 = 50000 ms, so the loading dialog is closed 50 seconds after login() starts unless
     * something removes the message sooner.
     */
    private final static int hasNoTimeOutDelayTime = 1000 * 50;
    /**
     * MessageHandler's case for it only dismisses the loading dialog.
     */
    private final static int hasNoTimeOutFLAG = 112;
    private boolean isDel;
    private Intent intent;
    private int smsIsEnable;
    private int startm;

    /**
     * Static class holding the activity only through a WeakReference, so queued messages do not
     * keep a finished screen alive; each case reads ref.get() again rather than caching it.
     */
    private static class MessageHandler extends Handler {
        WeakReference<LoginPhoneOrPassword> ref;

        MessageHandler(LoginPhoneOrPassword act) {
            ref = new WeakReference<LoginPhoneOrPassword>(act);
        }

        public void handleMessage(Message msg) {
            // Drops every message once the activity has been collected, so no case below runs
            // against a dead screen.
            if (ref == null || ref.get() == null) {
                return;
            }
            // The Bundle is read only by the two scope cases, which take resultCode, errorMsg,
            // scope and name from it.
            Bundle data = msg.getData();
            switch (msg.what) {
                case hasNoTimeOutFLAG:
                    ref.get().dissMissLoading();
                    break;
                // Successful password login: the response is parsed into mUser, and login
                // continues either at once or after local data has been cleared.
                case LoginController.USER_LOGIN:
                    ResponseEntity response = (ResponseEntity) msg.obj;
                    try {
                        if (ref.get().controller == null) {
                            return;
                        }
                        // Any failure here, such as a response without a usable user, is caught by
                        // the outer catch, which clears user-Info, closes the loading dialog and
                        // cancels the timeout.
                        ref.get().mUser = ((LoginController) ref.get().controller).parseUser(ref.get(), response);
                        final long user_id = ref.get().mUser.getUser_id();
                        // Counts body-index rows already stored locally for the new user's role; a
                        // count above zero means data from an earlier session is on the device.
                        int beforeCount = OperationDB_BodyIndex.getBodyIndexCount(ref.get(), ref.get().mUser.getRole_id());
                        // Logs the count and the first record's time as one label, e.g. 3 rows
                        // give "3-" followed by that time; nothing is logged when mApp is null.
                        if (beforeCount > 0) {
                            long day = OperationDB_BodyIndex.queryFistBodyIndexTime(ref.get(), ref.get().mUser.getRole_id());
                            if (ref.get().mApp != null) {
                                StatisticsManager.statistics(ref.get().mApp, 10100, 10107, 1, beforeCount + "-" + day);
                            }
                        }

                        // With old rows present, preferences and the database are wiped inside run
                        // and startLogin is called from duUi; the order matters because startLogin
                        // writes user-Info and database rows that a later wipe would erase. With
                        // no old rows, startLogin runs directly.
                        if (beforeCount > 0) {
                            PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(ref.get(), true, new ElneriaCallable() {
                                @Override
                                public Object run() throws JSONException {
                                    // Clears the stored user, weighing, download and main-screen
                                    // preference files, the Baidu token, the saved password and
                                    // the QQ flag, then the whole local database.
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
                                public void duUi(Object dbCount) {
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
                // Cancels the 50-second timeout and shows the server's message, which the
                // controller passes as the message object.
                case LoginController.REQUEST_FAILURE:
                    removeMessages(hasNoTimeOutFLAG);
                    ElneriaToast.showToast(ref.get(), (String) msg.obj);
                    break;
                // SMS code sent: opens the code-entry screen for the same number codePhone() would
                // give, with isStartTimer false, whereas the click path passes true plus the
                // seconds already elapsed.
                case LoginController.LOGIN_SEND_SMS:
                    ref.get().dissMissLoading();
                    Intent intent = new Intent();
                    if (ref.get().isFrom == 0) {
                        intent.putExtra("phone", ref.get().phoneN);
                    } else {
                        intent.putExtra("phone", ref.get().email.getText().toString().replace(" ", "").trim());
                    }
                    intent.putExtra("isFrom", ref.get().isFrom);
                    intent.putExtra("isStartTimer", false);
                    intent.putExtra(ref.get().INTENT_EXTRA_EXPERIENCE, ref.get().isExperience);
                    intent.setClass(ref.get(), LoginYanZhengAct.class);
                    ref.get().startActivity(intent);
                    break;
                // Recovery request accepted: opens RegistYanZhengAct for the number from
                // codePhone() with keyCode 3.
                case LoginController.FIND_PASSWORD:
                    Intent intent1 = new Intent();
                    intent1.putExtra("phone", ref.get().codePhone());
                    intent1.putExtra("keyCode", 3);
                    intent1.setClass(ref.get(), RegistYanZhengAct.class);
                    ref.get().startActivity(intent1);
                    break;
                // The code could not be sent; the server message is shown in a dialog that offers
                // to reopen this screen in the other phone mode.
                case LoginController.LOGIN_SEND_SMS_FAILURE:
                    ref.get().dissMissLoading();
                    ResponseEntity apiResponse = (ResponseEntity) msg.obj;
                    ref.get().handlerAgeDialog(ref.get(), apiResponse.getMessage());
                    break;
                // Both "url" and "code" must be present; when either is null nothing happens. The
                // code arrives as a string and is parsed to int before gotoVerifyActivity or
                // gotoVerifyActivityFindP decides whether a captcha is needed.
                case LoginController.GET_JS_URL_SUCCESS:
                    ResponseEntity responseEntity = (ResponseEntity) msg.obj;
                    try {
                        if (!responseEntity.getResp().isNull("url") && !responseEntity.getResp().isNull("code")) {
                            if (ref.get().isFindPwd) {
                                ref.get().gotoVerifyActivityFindP(responseEntity.getResp().getString("url"), Integer.parseInt(responseEntity.getResp().getString("code")));
                            } else {
                                ref.get().gotoVerifyActivity(responseEntity.getResp().getString("url"), Integer.parseInt(responseEntity.getResp().getString("code")));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Unknown account: the dialog appears only in email mode (isFrom 2), using the
                // server's text when given and a built-in string otherwise.
                case LoginController.REQUEST_NOT_USER:
                    String email_err = null;
                    if (msg != null && msg.obj != null) {
                        email_err = (String) msg.obj;
                    }
                    if (ref.get().isFrom == 2) {
                        ref.get().noUserDialog(ref.get(), email_err == null ? ref.get().getString(R.string.email_login_no_user) : email_err);
                    }
                    break;

                // Scale scope request failed. An empty resultCode logs an event and returns "202"
                // to the third-party client; four known codes each open AuthErrorAct with their
                // own error type; "6995" returns the server's code and message to the client; any
                // other code is ignored.
                case LoginController.REQUEST_SCOPE_FALIED:
                    String resultCode = data.getString("resultCode");
                    String errorMsg = data.getString("errorMsg");
                    if (TextUtils.isEmpty(resultCode)) {
                        ElneriaToast.showToast(ref.get().getApplicationContext(), R.string.request_failed);
                        StatisticsManager.statistics(ref.get().getApplicationContext(), ref.get().app.getUser_id(), ref.get().app.getMainRole().getRole_id(),
                                200000, 200007,
                                1, "");
                        AuthWeightUtils.returnThirdpartyAuthInfo(ref.get(), ThirdPartyModel.getInstance().getClientSchema(),
                                "202", "", "", "", "", 0L);

                    } else if ("6999".equals(resultCode)) {
                        ref.get().go2AuthErrorAct(4, resultCode, errorMsg);
                    } else if ("6998".equals(resultCode)) {
                        ref.get().go2AuthErrorAct(6, resultCode, errorMsg);
                    } else if ("6997".equals(resultCode)) {
                        ref.get().go2AuthErrorAct(5, resultCode, errorMsg);
                    } else if ("6996".equals(resultCode)) {
                        ref.get().go2AuthErrorAct(7, resultCode, errorMsg);
                    } else if ("6995".equals(resultCode)) {
                        StatisticsManager.statistics(ref.get().getApplicationContext(), ref.get().app.getUser_id(), ref.get().app.getMainRole().getRole_id(),
                                200000, 200010,
                                1, "");
                        AuthWeightUtils.returnThirdpartyAuthInfo(ref.get(), ThirdPartyModel.getInstance().getClientSchema(),
                                resultCode, errorMsg, "", "", "", 0L);
                    }
                    break;

                // Scale scope granted: the scope and client name are stored on the ThirdPartyModel
                // singleton before moving on.
                case LoginController.REQUEST_SCOPE_SUCCEED:
                    String scope = data.getString("scope");
                    String name = data.getString("name");

                    ThirdPartyModel tp = ThirdPartyModel.getInstance();
                    tp.setScope(scope);
                    tp.setClientName(name);

                    // When isRemindBluetoothOpen returns true the error screen is opened with type
                    // 3; otherwise the third-party weighing screen opens.
                    if (AuthWeightUtils.isRemindBluetoothOpen(ref.get().getApplicationContext())) {
                        ref.get().go2AuthErrorAct(3, "", "");
                    } else {
                        ref.get().go2WeightingAct();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because its mode switch and the account prefill depend
        // on isFrom and account; handler is created before initController because the controller
        // is given it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login_phone_password);
        if (getIntent() != null) {
            account = getIntent().getStringExtra("account");
            isFrom = getIntent().getIntExtra("isFrom", 0);
            phoneN = getIntent().getStringExtra("phone");
        }
        handler = new MessageHandler(this);
        app = AppUtil.getApp(this);
        initView();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {
        // Results of every controller call come back as messages to MessageHandler; the loading
        // dialog is shared with the controller.
        controller = new LoginController(this, handler, getElneriaLoading());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Binds views, sets fonts, attaches the three text watchers and the click listener, then
     * adjusts the layout for the current mode.
     */
    private void initView() {
        title_left = (TextView) findViewById(R.id.title_left);
        phone_text_detail = (TextView) findViewById(R.id.phone_text_detail);
        login_text = (TextView) findViewById(R.id.login_text);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        verify_code_text = (TextView) findViewById(R.id.verify_code_text);
        password_text = (TextView) findViewById(R.id.password_text);
        email_new = (EditText) findViewById(R.id.email_new);
        email = (EditText) findViewById(R.id.email);
        pwd = (EditText) findViewById(R.id.pwd);
        isShowPassworld = (ImageView) findViewById(R.id.isShowPassworld);
        forgetPwd = (Button) findViewById(R.id.forgetPwd);
        btn_login = (TextView) findViewById(R.id.btn_login);
        login_account_layout = (LinearLayout) findViewById(R.id.login_account_layout);
        isShowPassworld = (ImageView) findViewById(R.id.isShowPassworld);
        pwd_layout = (LinearLayout) findViewById(R.id.pwd_layout);
        bootom_view = findViewById(R.id.bootom_view);
        email_line = findViewById(R.id.email_line);
        isShowPassworld.setOnClickListener(this);
        verify_code_text.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "bold.otf"));
        password_text.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "bold.otf"));
        TextView phone_text = (TextView) findViewById(R.id.phone_text);
        password_text_title = (TextView) findViewById(R.id.password_text_title);
        phone_text.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "regular.otf"));
        password_text_title.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "regular.otf"));
        forgetPwd.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "regular.otf"));
        codeLogon = (TextView) findViewById(R.id.codeLogon);
        // All three watchers set btn_login's enabled state, so whichever field changed last
        // decides whether the button is active.
        pwd.addTextChangedListener(passworldWatcher);
        email.addTextChangedListener(verifyWatcher);
        email_new.addTextChangedListener(emailWatcher);
        title_left.setOnClickListener(this);
        password_text.setOnClickListener(this);
        verify_code_text.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        codeLogon.setOnClickListener(this);
        verify_code_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_text_size1));
        password_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_text_size2));
        email.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "bold.otf"));
        email_new.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeface(LoginPhoneOrPassword.this, "bold.otf"));
        ModUtils.setTypeface(LoginPhoneOrPassword.this, codeLogon, "regular.otf");
        ModUtils.setTypeface(LoginPhoneOrPassword.this, phone_text_detail, "regular.otf");
        ModUtils.setTypeface(LoginPhoneOrPassword.this, login_text, "bold.otf");
        // Mode 2 swaps the phone field for email_new, shows the password row and disables the code
        // tab, so only a password login is possible; mode 1 keeps the XML layout, and mode 0 with
        // any other value shows phone_text_detail.
        switch (isFrom) {
            case 1:
                break;
            case 2:
                showSoftInput(email_new);
                email.setVisibility(View.GONE);
                email_new.setVisibility(View.VISIBLE);
                verify_code_text.setText(getString(R.string.email_login_text));
                phone_text.setText(getString(R.string.email));
                verify_code_text.setEnabled(false);
                isGetVerifyCode = false;
                password_text.setVisibility(View.GONE);
                btn_login.setText(getString(R.string.loginlogin));
                pwd_layout.setVisibility(View.VISIBLE);
                forgetPwd.setVisibility(View.VISIBLE);
                bootom_view.setVisibility(View.VISIBLE);
                password_text_title.setVisibility(View.VISIBLE);
                login_text.setText(getString(R.string.email_login_text));
                phone_text_detail.setText(getString(R.string.login_email_login_text));
                phone_text.setVisibility(View.VISIBLE);
                codeLogon.setVisibility(View.GONE);
                email_line.setVisibility(View.VISIBLE);
                break;
            default:
                phone_text_detail.setVisibility(View.VISIBLE);
                break;
        }

        showSoftInput(email);
        // Prefills the account passed by the mode-switch dialog and puts the cursor at its end;
        // setting the text also triggers verifyWatcher, which reformats it and updates btn_login.
        if (account != null) {
            email.setText(account);
            email.setSelection(account.length());
        }
        // Tapping anywhere on the background hides the keyboard.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInput();
            }
        });
    }

    /**
     * The keyboard request is posted 200 ms later instead of being made at once, so it runs after
     * onCreate has returned and the layout is attached.
     */
    private void showSoftInput(final EditText editText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
        // Clears the extra key; after this any intent built with it would use a null key.
        INTENT_EXTRA_EXPERIENCE = "";
        INTENT_EXTRA_EXPERIENCE = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    protected void releaseVariable() {
        // Pending controller messages are cleared before the reference is dropped, so no late
        // result reaches a released screen.
        email = null;
        pwd = null;
        mUser = null;
        ((LoginController) controller).clearMessage();
        controller = null;
    }

    /**
     * Finishes this screen after starting the third-party weighing screen, so back does not return
     * to login.
     */
    private void go2WeightingAct() {
        Intent intent = new Intent(this, WeightingToThirdpartyActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Error types used here: 0 when a third-party flow meets an incomplete login, 3 for the
     * Bluetooth reminder, 4 to 7 for the four scope error codes, and 8 for a weight request from a
     * user with no device.
     */
    private void go2AuthErrorAct(int errorType, String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", errorType);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * Example: url empty or code 1 sends the SMS request straight away with whatever ticket is
     * stored; a non-empty url with code 0 opens the captcha page, whose result returns in
     * onActivityResult under request code 1.
     */
    private void gotoVerifyActivity(String url, int keyCode) {
        if (TextUtils.isEmpty(url) || keyCode != 0) {
            getIdentifyCode();
        } else {
            Intent intent = new Intent(this, LoginWebCodeActivity.class);
            intent.putExtra("jsurl", url);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Same decision as gotoVerifyActivity, but the direct branch sends a recovery request; both
     * paths share request code 1 and rely on isFindPwd to tell them apart later.
     */
    private void gotoVerifyActivityFindP(String url, int keyCode) {
        if (TextUtils.isEmpty(url) || keyCode != 0) {
            findPassword();
        } else {
            Intent intent = new Intent(this, LoginWebCodeActivity.class);
            intent.putExtra("jsurl", url);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Uses the same number as getJsUrl (phoneN in mode 0, otherwise the typed number), and the
     * ticket stored by the last captcha result on the recovery path.
     */
    private void findPassword() {
        ((LoginController) controller).forgotPwd(this, 1, codePhone(), "", "", "", ticketFindP);
    }

    /**
     * Offers to reopen this screen in the other phone mode: mode 0 becomes 1 and any other mode
     * becomes 0. The positive button label follows the current mode.
     */
    private void handlerAgeDialog(Context context, String resultMessage) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        SpannableString WordtoSpan = new SpannableString(resultMessage);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,
                WordtoSpan, getString(isFrom == 0 ? R.string.login_go_register
                        : R.string.login_go_login), getString(R.string.call_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(LoginPhoneOrPassword.this, LoginPhoneOrPassword.class);
                // The typed account goes along with spaces removed so the new screen can prefill
                // it; RESULT_OK is set before finishing.
                intent.putExtra("isFrom", isFrom == 0 ? 1 : 0);
                if (email.getText() != null) {
                    intent.putExtra("account", email.getText().toString().replace(" ", ""));
                }
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * Both buttons only dismiss the dialog; it just shows the no-user message.
     */
    private void noUserDialog(final Context context, String resultMessage) {
        dialogFactory = new DialogFactory(context, R.style.bottom_dialog);
        SpannableString WordtoSpan = new SpannableString(resultMessage);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,
                WordtoSpan, getString(R.string.email_change), getString(R.string.call_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * Enables login only for non-empty text that passes ModUtils.isEmailNew; an empty field or an
     * invalid address disables it.
     */
    private TextWatcher emailWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (ModUtils.isEmailNew(s.toString())) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            } else {
                btn_login.setEnabled(false);
            }
        }
    };

    /**
     * Formatting is delegated to ModUtils.changeEditText on every change; an empty or null text is
     * skipped.
     */
    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) return;
            ModUtils.changeEditText(s, start, before, email);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // Spaces are removed before counting, e.g. "138 0013 8000" has 11 digits and
                // enables the button, while 10 digits disable it.
                if (s.toString().replace(" ", "").length() == 11) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            } else {
                btn_login.setEnabled(false);
            }
        }
    };

    /**
     * Shows the eye icon as soon as the password has any text and hides it when the field is
     * empty.
     */
    private TextWatcher passworldWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (!isShowPassworld.isShown()) {
                    isShowPassworld.setVisibility(View.VISIBLE);
                }
                // Any non-empty password enables the button, whatever the account field holds.
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
                if (isShowPassworld.isShown()) {
                    isShowPassworld.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Validates the account, then sends one login request; its answer arrives as USER_LOGIN,
     * REQUEST_FAILURE or REQUEST_NOT_USER in MessageHandler.
     */
    private void login() {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
        } else {

            final String pwdStr = pwd.getText().toString().trim();
            boolean isChecked;
            boolean flag = true;
            String acc = "";
            // Mode 0 takes phoneN without checking it and sends it as a phone number, because flag
            // stays true.
            if (isFrom == 0) {
                acc = phoneN;
                isChecked = true;
            } else {
                // Mode 2 reads email_new, the other modes read email; spaces are removed in both.
                acc = (isFrom == 2 ? email_new.getText().toString().replace(" ", "").trim() : email.getText().toString().replace(" ", "").trim());
                if (TextUtils.isEmpty(acc)) {
                    ElneriaToast.showToast(this, LoginPhoneOrPassword.this.getString(R.string.input_account));
                    return;
                }
                flag = ModUtils.isNumeric(acc);
                if (flag) {
                    isChecked = ModUtils.isMobileNO(acc);
                } else {
                    isChecked = ModUtils.isEmail(acc);
                }
            }
            ModUtils.isPassword(pwdStr);
            // The toast follows the same split: phone_err for a bad number, account_err for a bad
            // email.
            if (!isChecked) {
                if (flag) {
                    ElneriaToast.showToast(this, LoginPhoneOrPassword.this.getString(R.string.phone_err));
                } else {
                    ElneriaToast.showToast(this, LoginPhoneOrPassword.this.getString(R.string.account_err));
                }
            } else {
                // The timeout message is queued before the request, so the dialog closes within 50
                // seconds even when no answer comes.
                showLoading();
                handler.sendEmptyMessageDelayed(hasNoTimeOutFLAG, hasNoTimeOutDelayTime);//50秒后超时，关闭加载框
                RequestEntity requestEntity = new RequestEntity("user_login_new", "5.1");
                requestEntity.setMethodJava("account/login");
                // Exactly one of the two parameters carries the account; the other is sent as an
                // empty string.
                if (flag) {
                    requestEntity.addParam("email", "");
                    requestEntity.addParam("phone", acc);
                } else {
                    requestEntity.addParam("email", acc);
                    requestEntity.addParam("phone", "");
                }
                requestEntity.addParam("app_version", PhoneUitl.getApkVersion(this));
                requestEntity.addParam("phone_type", PhoneUitl.phoneType());
                requestEntity.addParam("phone_system", PhoneUitl.phoneSystem());
                requestEntity.addParam("app_channel", PhoneUitl.appChannel(this));
                requestEntity.addParam("password", pwdStr);
                // The local database is deleted before the server answers, so it is also empty
                // after a failed login.
                DBHelper.deleteDB(this);//登录前清空本地数据库
                ((LoginController) controller).setOperateType(isFrom == 2 ? SuperPropertiesUtils.loginType(8) : SuperPropertiesUtils.loginType(1));
                ((LoginController) controller).login(requestEntity);
            }
        }
    }

    /**
     * The network check gates every button, so without a connection even the back arrow only shows
     * a toast.
     */
    @Override
    public void onClick(View v) {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
        } else {
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                // Switches to the code tab by swapping text sizes and colors between the tabs and
                // hiding the password row; btn_login then requests a code.
                case R.id.verify_code_text:
                    verify_code_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_text_size1));
                    password_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_text_size2));
                    // Same color as the active tab with an added alpha byte, so the inactive tab
                    // is drawn faded.
                    password_text.setTextColor(Color.parseColor("#50474747"));
                    verify_code_text.setTextColor(Color.parseColor("#474747"));
                    isGetVerifyCode = true;
                    btn_login.setText(getString(R.string.body_measure_confirm));
                    pwd_layout.setVisibility(View.GONE);
                    forgetPwd.setVisibility(View.INVISIBLE);
                    bootom_view.setVisibility(View.GONE);
                    password_text_title.setVisibility(View.GONE);

                    break;
                // Restores the password tab, undoing every change made by the code tab.
                case R.id.password_text:
                    verify_code_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_text_size2));
                    password_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_text_size1));
                    password_text.setTextColor(Color.parseColor("#474747"));
                    verify_code_text.setTextColor(Color.parseColor("#50474747"));
                    isGetVerifyCode = false;
                    btn_login.setText(getString(R.string.loginlogin));
                    pwd_layout.setVisibility(View.VISIBLE);
                    forgetPwd.setVisibility(View.VISIBLE);
                    bootom_view.setVisibility(View.VISIBLE);
                    password_text_title.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_login:
                    if (isGetVerifyCode) {
                        // Clicks within 1000 ms of the previous one are ignored, so a double tap
                        // sends only one request.
                        if (ModUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100, 10111, 1, "");
                        // The last send time is keyed by number plus mode, e.g. "13800138000" in
                        // mode 1 gives "138001380001". A code sent 25 s ago gives l = 25, so the
                        // code screen reopens with lastTime 25 instead of sending a new code; at
                        // 60 s or more, or with no stored time, getJsUrl starts again.
                        long startm = (Long) BaseSharedPreferenceUtils.getValue(this, "yanzhengma_time", codePhone() + isFrom, Long.class);
                        int l = (int) ((System.currentTimeMillis() - startm) / 1000);
                        if (startm <= 0 || l >= 60) {//60秒内未发送过验证码，重新获取
                            getJsUrl();
                        } else {
                            Intent intent = new Intent();
                            if (isFrom == 0) {
                                intent.putExtra("phone", phoneN);
                            } else {
                                intent.putExtra("phone", email.getText().toString().replace(" ", "").trim());
                            }
                            intent.putExtra("isFrom", isFrom);
                            intent.putExtra("isStartTimer", true);
                            intent.putExtra("lastTime", l);
                            intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                            intent.setClass(this, LoginYanZhengAct.class);
                            startActivity(intent);
                        }
                    } else {
                        // Clears the result of any earlier login so startLogin cannot act on stale
                        // ids.
                        mUser = null;
                        ddddUser_id = 0;
                        ddddRole_id = 0;
                        login();
                    }
                    break;
                case R.id.codeLogon:
                    if (ModUtils.isFastDoubleClick(1000)) {
                        return;
                    }
                    // Marks the code path, so a passed captcha leads to getIdentifyCode rather
                    // than findPassword.
                    isFindPwd = false;
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 10100, 10111, 1, "");
                    // Same 60-second rule and key as the login button.
                    long startm = (Long) BaseSharedPreferenceUtils.getValue(this, "yanzhengma_time", codePhone() + isFrom, Long.class);
                    int l = (int) ((System.currentTimeMillis() - startm) / 1000);
                    if (startm <= 0 || l >= 60) {//60秒内未发送过验证码，重新获取
                        getJsUrl();
                    } else {
                        Intent intent = new Intent();
                        if (isFrom == 0) {
                            intent.putExtra("phone", phoneN);
                        } else {
                            intent.putExtra("phone", email.getText().toString().replace(" ", "").trim());
                        }
                        intent.putExtra("isFrom", isFrom);
                        intent.putExtra("isStartTimer", true);
                        intent.putExtra("lastTime", l);
                        intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                        intent.setClass(this, LoginYanZhengAct.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.isShowPassworld:
                    // 129 is the text class with the masking password variation and 145 the text
                    // class with the visible-password variation, so each click switches between
                    // hidden and shown characters.
                    if (isShow) {
                        isShow = false;
                        pwd.setInputType(129);
                        isShowPassworld.setImageResource(R.drawable.image_passworld_selector_new);
                    } else {
                        isShow = true;
                        isShowPassworld.setImageResource(R.drawable.image_passworld_off_selector_new);
                        pwd.setInputType(145);
                    }
                    // Puts the cursor back at the end of the text after the input type has
                    // changed.
                    pwd.setSelection(pwd.getText().toString().length());
                    break;
                case R.id.btn_find_pwd:
                    if (ModUtils.isFastDoubleClick(1000)) {
                        return;
                    }
                    break;
                case R.id.forgetPwd:
                    // Email mode opens ForgetAct with the typed address; the phone modes go
                    // through the captcha check first, with isFindPwd set so the result leads to
                    // findPassword.
                    if (isFrom == 2) {
                        intent = new Intent(this, ForgetAct.class);
                        intent.putExtra("phone", email_new.getText().toString().replace(" ", "").trim());
                        intent.putExtra("isFrom", isFrom);
                        startActivity(intent);
                        SuperPropertiesUtils.forgetPsd("邮箱");
                    } else {
                        if (ModUtils.isFastDoubleClick(1000)) {
                            return;
                        }
                        isFindPwd = true;
                        SuperPropertiesUtils.forgetPsd("手机号");
                        getJsUrl();
                    }
                    break;
            }
        }
    }

    /**
     * Must run only after mUser has been parsed from this response. A user with a role gets roles,
     * devices, measurements and step data written locally before the main or third-party screen
     * opens; a user without a role is stored and sent on to finish the profile.
     */
    private void startLogin(final ResponseEntity response, long user_id) throws JSONException {
        if (mUser == null) {
            return;
        }
        // The flag is also kept in preferences; when the key is absent the field keeps its
        // previous value, which is 0 on a fresh screen, and goInputMessage uses it to pick the
        // bind-phone screen.
        if (!response.getResp().isNull("smsIsEnable")) {
            smsIsEnable = response.getResp().getInt("smsIsEnable");
            SharedPreferenceUtils.putValue(this, "force_bind_phone", "force_bind_phone", smsIsEnable, true);
        }
        // The push token is sent only when the app object and its token exist.
        if (app != null && app.getPushToken() != null) {
            new AsyncMessageUtils(this, null).updatePushToken(app, user_id, app.getPushToken());
        }
        ddddUser_id = user_id;
        // Removes the visitor account and clears the cached app user before the new user is
        // stored.
        LoginServer.deleteVistorUser(this);
        AppUtil.getApp(this).setUser(null);
        // A role id above 0 marks an account with a profile; otherwise the user row is inserted or
        // updated and the profile screens follow.
        if (mUser.getRole_id() > 0L) {
            ddddRole_id = mUser.getRole_id();
            AppUtil.getApp(this).setCurrentRole(null);
            SensorsDataAPI.sharedInstance().login(String.valueOf(mUser.getRole_id()));
        } else {
            if (OperationDB_User.selectUserByUserIdDB(this, ddddUser_id) == null) {
                OperationDB_User.insertUserDB(this, mUser);
            } else {
                OperationDB_User.updateUserDB(this, mUser);
            }
            SharedPreferenceUtils.putValue(this, "user-Info", "user_id", ddddUser_id);

            if (ThirdPartyModel.getInstance().getType() != null) {
                go2AuthErrorAct(0, "", "");
            } else {
                goInputMessage(ddddUser_id);
            }

        }

        // Saved name is the phone number when it is a valid mobile number, else the email when
        // valid, else an empty string.
        SharedPreferenceUtils.putValue(this, "userName", "userName",
                (mUser.getPhone_no() != null && ModUtils.isMobileNO(mUser.getPhone_no()))
                        ? mUser.getPhone_no() : ((mUser.getEmail() != null
                        && ModUtils.isEmail(mUser.getEmail())) ? mUser.getEmail() : ""));

        if (mUser.getRole_id() > 0L) {
            // Roles are written first; if that fails, user-Info is cleared unless a third-party
            // flow is active, and the loading dialog closes.
            boolean isSuccess = OperationDB_Role.updateAllRolesAndRoleInfos(this, response.getResp(), mUser.getUser_id());
            if (isSuccess) {
                long insert = 0;
                if (OperationDB_User.selectUserByUserIdDB(this, ddddUser_id) == null) {
                    insert = OperationDB_User.insertUserDB(this, mUser);
                } else {
                    insert = OperationDB_User.updateUserDB(this, mUser);
                }

                // The ids go into user-Info only after the user row has been written; a result of
                // 0 or less takes the failure branch below.
                if (insert > 0) {
                    SharedPreferenceUtils.putValue(this, "user-Info", "user_id", ddddUser_id);
                    SharedPreferenceUtils.putValue(this, "user-Info", "role_id", ddddRole_id);
                    new AsyncMessageUtils(this, loadingDialog).downloadPedometer_step(ddddUser_id, mUser.getRole_id());
                    if (mUser.getUser_id() > 0) {//解析设备返回的是设备列表
                        ((LoginController) controller).parseDeviceList(response);
                    }
                    if (!response.getResp().isNull("last_body_measure")) {
                        ((LoginController) controller).parseLastBodyMeasure(response.getResp().getJSONObject("last_body_measure"));
                    }
                    if (!response.getResp().isNull("end_body_index")) {
                        ((LoginController) controller).parseLastBodyIndex(response.getResp().getJSONObject("end_body_index"));
                    }
                    if (!response.getResp().isNull("otherBabyInfo")) {
                        ((LoginController) controller).parseOtherBabyInfo(response.getResp().getJSONObject("otherBabyInfo"));
                    }
                    if (!response.getResp().isNull("pedometer_data")) {
                        ((LoginController) controller).parseLastPedometer(response.getResp().getJSONObject("pedometer_data"));
                    }
                    // With an end_body_index entry the download starts from its local_time, parsed
                    // from a string; without one the role is marked as fully downloaded and the
                    // download starts from 0.
                    if (!response.getResp().isNull("end_body_index")) {
                        ElneriaApplication.isDownLoadBodyIndex = true;
                        long last_local_time = Long.parseLong(response.getResp().getJSONObject("end_body_index").getString("local_time"));
                        ((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), last_local_time, 200);
                    } else {
                        SharedPreferenceUtils.putValue(this, "is_download_complete", mUser.getRole_id() + "", true);
                        ((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), 0, 200);
                    }

                    // Extra body-index and body-measure lists are inserted in bulk only when
                    // present and non-empty.
                    if (!response.getResp().isNull("otherBodyIndexList")) {
                        JSONArray array = response.getResp().getJSONArray("otherBodyIndexList");
                        if (array.length() > 0) {
                            OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(this, array, true);
                        }
                    }

                    if (!response.getResp().isNull("otherBodyMeasureList")) {
                        JSONArray array = response.getResp().getJSONArray("otherBodyMeasureList");
                        if (array.length() > 0) {
                            OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(this, array);
                        }
                    }
                    // If no main role is loaded after these writes, login stops here: a
                    // third-party flow sees error type 0, otherwise user-Info is cleared and an
                    // error is shown.
                    if (AppUtil.getApp(this).getMainRole() == null) {

                        if (ThirdPartyModel.getInstance().getType() != null) {
                            go2AuthErrorAct(0, "", "");
                        } else {
                            SharedPreferenceUtils.clearFile(this, "user-Info");
                            ElneriaToast.showToast(this, getString(R.string.get_userinfo_failure));
                        }
                        dissMissLoading();
                        return;
                    }
                    // Read before any screen is opened, so a missing key stops the login here.
                    //0是开 1是关闭底部计步的小人显示
                    int pedometer_status = response.getResp().getInt("pedometer_status");
                    // This update time is in seconds and is multiplied by 1000 before it is stored
                    // below, e.g. 1700 becomes 1700000.
                    long pedometer_last_time = response.getResp().getLong("pedometer_status_update_time");
                    int pedometer_latest_time = response.getResp().getInt("pedometer_latest_time");
                    // Without a device, a normal login goes straight to the main tabs, an "auth"
                    // flow opens AuthAct and a "weight" flow shows error type 8; any other type
                    // opens nothing.
                    if (mUser.getHas_device() == -1) {//无设备
                        if (ThirdPartyModel.getInstance().getType() == null) {
                            handle();
                        } else {
                            if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
                                go2AuthAct();
                            } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
                                go2AuthErrorAct(8, "", "");
                            }
                        }
                    } else {
                        // Each source key in healthkitFlag gets its last time saved in a
                        // preference file whose name ends with the user id.
                        JSONObject healTagTimes = response.getResp().getJSONObject("healthkitFlag");
                        Iterator keys = healTagTimes.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            long time = healTagTimes.getLong(key);
                            SharedPreferenceUtils.putValue(this, "pedometer_last_time_every_source" + mUser.getUser_id(), key, time);
                        }

                        String pedometerDataLatestTime = response.getResp().getString("pedometer_latest_day_time");
                        ElneriaLog.e("LoginAct", "pedometerDataLatestTime: " + pedometerDataLatestTime);
                        // An empty string is stored as 0; otherwise the value must parse as an int
                        // or the login fails in the handler's catch.
                        int result = TextUtils.isEmpty(pedometerDataLatestTime) ? 0 : Integer.parseInt(pedometerDataLatestTime);
                        SharedPreferenceUtils.setAndGetPedometerDataLatestTime(this, false, result, mUser.getUser_id());

                        // A normal login opens the main tabs after a 1000 ms delay; an "auth" flow
                        // opens AuthAct and a "weight" flow first requests the scale scope, whose
                        // answer arrives as a scope message.
                        if (ThirdPartyModel.getInstance().getType() == null) {
                            Intent intent = new Intent(this, MainTabActivity.class);
                            delayStartActvity(intent, 1000);
                        } else {
                            if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
                                go2AuthAct();
                            } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
                                ((LoginController) controller).getScaleScope(app.getUser_id(), ThirdPartyModel.getInstance().getAccessToken());
                            }
                        }
                    }
                    ElneriaLog.i("elneria", "status==" + pedometer_status);
                    // Status 1 is stored as step counting closed; these values are saved on every
                    // path that reaches here, after navigation has been started or scheduled.
                    SharedPreferenceUtils.setClosedStep(this, pedometer_status == 1);
                    SharedPreferenceUtils.setAndGetClosedStepTime(this, false, pedometer_last_time * 1000, mUser.getUser_id());
                    SharedPreferenceUtils.setAndGetOneMinuteLatestTime(this, false, pedometer_latest_time, mUser.getUser_id());
                } else {
                    if (ThirdPartyModel.getInstance().getType() != null) {
                        go2AuthErrorAct(0, "", "");
                    } else {
                        ElneriaToast.showToast(this, getString(R.string.get_userinfo_failure));
                    }
                    dissMissLoading();
                }
            } else {
                if (ThirdPartyModel.getInstance().getType() != null) {
                    go2AuthErrorAct(0, "", "");
                } else {
                    SharedPreferenceUtils.clearFile(this, "user-Info");
                    ElneriaToast.showToast(this, getString(R.string.get_userinfo_failure));
                }
                dissMissLoading();
            }
        }
    }

    /**
     * Picks the profile screen: a valid phone opens UserInfoActivity with it; a valid email opens
     * BindPhoneAct with isFrom 1 when smsIsEnable is 0; with neither, BindPhoneAct opens with
     * isFrom 2 and no name. Any other smsIsEnable value opens UserInfoActivity with the phone
     * field as stored.
     */
    private void goInputMessage(long userID) {
        if (mUser.getPhone_no() != null && ModUtils.isMobileNO(mUser.getPhone_no())) {
            String username = mUser.getPhone_no();
            Intent intent = new Intent(LoginPhoneOrPassword.this,
                    UserInfoActivity.class);
            intent.putExtra("userID", userID);
            intent.putExtra("username", username);
            intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
            startActivity(intent);
        } else if (mUser.getEmail() != null && ModUtils.isEmail(mUser.getEmail())) {
            if (smsIsEnable == 0) {
                String username = mUser.getEmail();
                Intent intent = new Intent(LoginPhoneOrPassword.this,
                        BindPhoneAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("username", username);
                intent.putExtra("isFrom", 1);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            } else {
                String username = mUser.getPhone_no();
                Intent intent = new Intent(LoginPhoneOrPassword.this,
                        UserInfoActivity.class);
                intent.putExtra("userID", userID);
                intent.putExtra("username", username);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            }
        } else {
            if (smsIsEnable == 0) {
                Intent intent = new Intent(LoginPhoneOrPassword.this,
                        BindPhoneAct.class);
                intent.putExtra("userID", userID);
                intent.putExtra("username", "");
                intent.putExtra("isFrom", 2);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            } else {
                String username = mUser.getPhone_no();
                Intent intent = new Intent(LoginPhoneOrPassword.this,
                        UserInfoActivity.class);
                intent.putExtra("userID", userID);
                intent.putExtra("username", username);
                intent.putExtra(INTENT_EXTRA_EXPERIENCE, isExperience);
                startActivity(intent);
            }
        }
        // Closes the loading dialog and cancels the timeout; this screen stays open beneath the
        // new one.
        dissMissLoading();
        handler.removeMessages(hasNoTimeOutFLAG);
    }

    private void delayStartActvity(final Intent intent, int time) {
        // Runs on the main looper after the delay: the "finished" broadcast, the RxBus event and
        // app.exit() come before the new screen is started, so older screens are told to close
        // first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginPhoneOrPassword.this.sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                RxBus.getDefault().post(new EventEntity(1003));

                if (app != null) {
                    app.exit();
                }

                startActivity(intent);
            }
        }, time);
    }

    /**
     * Same steps as delayStartActvity without the broadcast and event, and at once; this screen is
     * finished before app.exit() and the start.
     */
    private void handle() {
        Intent intent = new Intent(this, MainTabActivity.class);
        finish();
        if (app != null) {
            app.exit();
        }
        startActivity(intent);
    }

    /**
     * Finishes after starting AuthAct so back does not return to login.
     */
    private void go2AuthAct() {
        Intent intent = new Intent(this, AuthAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * The number a code is requested for: phoneN in mode 0, otherwise the typed account with
     * spaces removed.
     */
    private String codePhone() {
        return isFrom == 0 ? phoneN : email.getText().toString().replace(" ", "").trim();
    }

    /**
     * Validates the number, then asks for the captcha page URL; the answer returns as
     * GET_JS_URL_SUCCESS.
     */
    private void getJsUrl() {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
        } else {
            String phone_no = codePhone();
            Boolean flag = ModUtils.isNumeric(phone_no);
            // Non-numeric input always fails, e.g. "abc" makes flag false, so the condition is
            // true and the error toast shows; numeric input must also pass isNumeric11.
            if (flag ? !ModUtils.isNumeric11(phone_no) : true) {
                ElneriaToast.showToast(this, LoginPhoneOrPassword.this.getString(R.string.phone_err));
            } else {
                RequestEntity requestEntity = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
                requestEntity.addParam("phone", phone_no);
                ((LoginController) controller).getJsUrl(requestEntity);
            }
        }
    }

    /**
     * 向服务器发送验证码
     */
    private void getIdentifyCode() {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
        } else {
            String phone_no = codePhone();
            Boolean flag = ModUtils.isNumeric(phone_no);
            // Uses isMobileNO, which can be stricter than the isNumeric11 check in getJsUrl, so a
            // number may pass the captcha step and still be refused here.
            if (flag ? !ModUtils.isMobileNO(phone_no) : true) {
                ElneriaToast.showToast(this, LoginPhoneOrPassword.this.getString(R.string.phone_err));
            } else {
                showLoading();
                RequestEntity requestEntity = new RequestEntity("account/sendSmsLogin", "5.1");
                requestEntity.addParam("phone", phone_no);
                // The mode is sent as the type, and the ticket is empty unless a captcha has been
                // passed.
                requestEntity.addParam("type", isFrom);
                requestEntity.addParam("ticket", ticket);
                ((LoginController) controller).sendSmsLogin(requestEntity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from both captcha starts. The ticket and randstr must both be
        // non-empty before isFindPwd sends the result to recovery or to the SMS request; a
        // cancelled captcha changes nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.e("onActivityResult", "verifysucc");
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(data.getStringExtra("randstr")) && !com.elneria.commonlibrary.util.TextUtils.isEmpty(data.getStringExtra("ticket"))) {
                    if (isFindPwd) {
                        ticketFindP = data.getStringExtra("ticket");
                        findPassword();
                    } else {
                        ticket = data.getStringExtra("ticket");
                        getIdentifyCode();
                    }
                }
                // Logged for every RESULT_OK, even when the ticket or randstr is missing.
                SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
            }
        } else if (requestCode == REQUEST_CODE_GUIDANCE_EXPLAIN) {
            if (resultCode == RESULT_OK) {
                isExperience = true;
            }
        }
    }

}
