/*
 * Runs the page where a user enters a phone number to bind to their account, then hands off to
 * BindYanZhengAct for the verification step. The text watcher enables the button only at 11
 * digits. A click checks the number and asks LoginController for a captcha URL. The reply,
 * delivered as a message to the handler, either opens LoginWebCodeActivity for a ticket or goes
 * straight to the code request. Depending on isFrom, that request is either an SMS-login call or a
 * bindPhone call. isFrom, read once from the intent, drives the title button, back key, info text
 * and closing animation, and an ACTION_FINISHED broadcast closes the page.
 */
package com.elneria.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.fragment.DynamicFragment;
import com.elneria.internet.core.HttpUtils;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import org.json.JSONException;

/**
 * 绑定手机号的页面
 */
public class BindPhoneAct extends ElneriaActivity implements View.OnClickListener{

    /**
     * Builds the bottom popup shown when the title button is tapped and isFrom is 3.
     */
    private PopwindowUtils popwindowUtils;
    private TextView bindPhoneTitle;
    EditText phoneEdit;
    Button btn;
    /**
     * 来源页面类型，决定标题栏、返回键和关闭时的行为
     */
    private int isFrom;
    /**
     * Comes from the "userID" extra (0 when absent), is passed to bindPhone and is forwarded to
     * the verification page.
     */
    private long userId;
    /**
     * screenName, imageUrl and userName are not used here beyond being forwarded unchanged to
     * BindYanZhengAct.
     */
    private String screenName;
    private String imageUrl;
    private String userName;
    /**
     * Comes from the "type" extra (0 when absent) and is sent as the thirdPartyType parameter of
     * the SMS-login request.
     */
    private int thirdPartyType;
    private ElneriaApplication app;
    /**
     * 腾讯验证码票据
     */
    private String ticket = "";
    private TextView bindPhoneInfo;
    /**
     * Declared as BaseController but cast to LoginController at every use; initController builds
     * it with this page's handler, so every server reply comes back through handleMessage.
     */
    private BaseController controller;

    /**
     * The extras must be read before setTitle and initViews run, because both switch on isFrom.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.win_bind_phone);
        app = AppUtil.getApp(this);
        // Without an intent every field keeps its default, so isFrom is 0: the default back icon,
        // and the logout dialog on back.
        if (getIntent() != null){
            userId = getIntent().getLongExtra("userID", 0);
            screenName = getIntent().getStringExtra("screen_name");
            imageUrl = getIntent().getStringExtra("profile_image_url");
            userName = getIntent().getStringExtra("username");
            isFrom = getIntent().getIntExtra("isFrom", 0);
            thirdPartyType = getIntent().getIntExtra("type", 0);
        }
        IntentFilter f = new IntentFilter();
        f.addAction(ACTION_FINISHED);
        // Stays registered until finish() or onDestroy() unregisters it and nulls mReceiver, so it
        // is unregistered at most once.
        registerReceiver(mReceiver, f);

        popwindowUtils = new PopwindowUtils(this);
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    /**
     * Shows the keyboard for the given field 200 ms later, through a Handler on the calling
     * thread.
     */
    private void showSoftInput(final EditText mCode) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mCode, 0);
            }
        }, 200);
    }

    /**
     * 收到此广播时关闭页面
     */
    public static final String ACTION_FINISHED = "com.elneria.v2.action_finished";

    /**
     * Any ACTION_FINISHED broadcast closes this page through finish(), which also releases this
     * receiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ElneriaLog.i("logtag2", "  loginOrregister-----    BroadcastReceiver");
            finish();
        }
    };
    @Override
    protected void initData() {


    }
    @Override
    protected void initViews() {
        bindPhoneTitle = ((TextView) findViewById(R.id.bind_phone_title));
        // Gives the title the bold.otf typeface through ModUtils.
        ModUtils.setTypeface(this, bindPhoneTitle, "bold.otf");

        phoneEdit =  ((EditText) findViewById(R.id.phone));
        phoneEdit.addTextChangedListener(verifyWatcher);

        btn =  ((Button) findViewById(R.id.btn_bind_phone_get_identify_code));
        // Starts disabled; only verifyWatcher enables it, once the field holds 11 characters after
        // spaces are removed.
        btn.setEnabled(false);

        bindPhoneInfo = ((TextView) findViewById(R.id.bind_phone_info));
        // Sets the info text by source. For 3, info3 is shown only when getLy_id() is non-empty.
        // For 6, info4 is shown before the fixed millisecond timestamp and info5 from then on.
        // Every other source keeps the layout's text.
        switch (isFrom){
            case 3:
                if (TextUtils.isEmpty(app.getCurrentUser().getLy_id())) {
                } else {
                    bindPhoneInfo.setText(getString(R.string.bind_phone_info3));
                }
                break;
            case 6:
                if (System.currentTimeMillis() < 1546228799000L) {
                    bindPhoneInfo.setText(getString(R.string.bind_phone_info4));
                } else {
                    bindPhoneInfo.setText(getString(R.string.bind_phone_info5));
                }
        }
        // Tapping empty space on the page hides the keyboard.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                closeSoftInput();
            }
        });

    }
    /**
     * 格式化输入的手机号，输入满11位数字时才允许获取验证码
     */
    private TextWatcher verifyWatcher = new TextWatcher() {
        // Non-empty text and the edit's start/before values go to ModUtils.changeEditText, which
        // reformats phoneEdit; an empty field is left alone.
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if(text != null && text.length() != 0) {
                ModUtils.changeEditText(text, start, before, phoneEdit);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only spaces are stripped before counting. For example, "138 1234 5678" has 13
            // characters, becomes 11 and enables the button; "138 1234 567" becomes 10 and
            // disables it.
            if(s.length() > 0){
                if (s.toString().replace(" ","").length() == 11){
                    btn.setEnabled(true);
                }else {
                    btn.setEnabled(false);
                }
            }else {
                btn.setEnabled(false);
            }
        }
    };

    /** 关闭软键盘 */
    private void closeSoftInput() {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // With no focused view there is no window token to use, so nothing is hidden.
        if (getCurrentFocus() != null){
            manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void setTitle() {
            // Sets the left title button by source. For 3 it is a close icon when getLy_id() is
            // empty and hidden otherwise; 4 is a close icon, 5 a black back icon, 6 hidden, and
            // anything else the normal back icon. The click listener is set in every case and
            // routes to onClick.
            TextView title = ((TextView)findViewById(R.id.title_left));
            switch (isFrom) {
                case 3:
                    if (TextUtils.isEmpty(app.getCurrentUser().getLy_id())) {
                        title.setBackgroundResource(R.drawable.bind_phone_close);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    title.setBackgroundResource(R.drawable.bind_phone_close);
                    break;
                case 5:
                    title.setBackgroundResource(R.drawable.icon_back_black_new);
                    break;
                case 6:
                    title.setVisibility(View.GONE);
                    break;
                default:
                    title.setBackgroundResource(R.drawable.icon_back_black_normal);
            }
            title.setOnClickListener(this);
    }
    @Override
    protected void initController() {
        // Passing the handler here is how getJsUrl, bindPhone and sendSmsLogin results reach
        // handleMessage.
        controller = new LoginController(this, handler, getElneriaLoading());
    }

    /**
     * One factory is shared by the skip, logout, SMS-failure and age dialogs. handlerLogoutDialog
     * and handlerAgeDialog always replace it, while the others reuse whatever instance exists.
     */
    private DialogFactory dialogFactory;

    @Override
    protected void initEvents() {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back key rules by source. 6 ignores back entirely. 4 behaves normally. 3 ignores
                // back once getLy_id() is non-empty, and otherwise shows the skip dialog. Every
                // other source, including the default 0, shows the logout dialog. A shown dialog
                // keeps the page open.
                if (isFrom == 6) {
                    return true;
                }
                else if (isFrom == 4){
                    return super.onKeyDown(keyCode, event);
                }
                else if (isFrom == 3){
                    if (TextUtils.isEmpty(app.getCurrentUser().getLy_id())) {
                        // Created on the first back press and reused afterwards; each press
                        // rebuilds its content and buttons.
                        if (dialogFactory == null) {
                            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
                        }
                        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bind_phone_info1)), getString(R.string.bind_phone_jump), getString(R.string.button_cancel));
                        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores a true flag under "bind_phone_jump" before closing, so
                                // the user's choice to skip binding is persisted.
                                SharedPreferenceUtils.putValue(BindPhoneAct.this, "bind_phone_jump", "bind_phone_jump", true, true);
                                dialogFactory.dismiss();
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
                    } else {
                        return true;
                    }
                }
                else {
                    handlerLogoutDialog();
                }
                // Returning true consumes the key, so the system does not close the page on its
                // own.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The receiver registered in onCreate is released here, or in onDestroy when the page
        // is destroyed without finish().
        if (mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Source 5 keeps the default exit transition; every other source uses the
        // activity_dwon/dialog_exit pair.
        if (isFrom != 5) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }
        // Clears DynamicFragment.isShow only when the page was opened from source 4 or 6.
        if (isFrom == 4 || isFrom == 6) {
            DynamicFragment.isShow = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 处理注销的Dialog
     */
    private void handlerLogoutDialog(){
        // Always starts from a new factory, discarding any dialog state built by the other dialog
        // methods.
        dialogFactory = null;
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.quit_remind)), getString(R.string.button_confirm), getString(R.string.button_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming logs out: it clears the "user-Info" preferences and the application's
                // data, resets the QQ flag, then closes this page.
                SharedPreferenceUtils.clearFile(BindPhoneAct.this, "user-Info");
                ((ElneriaApplication) getApplication()).clearAllData();
                SharedPreferenceUtils.saveIsFromQQ(BindPhoneAct.this, false);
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
     * Shown for LOGIN_SEND_SMS_FAILURE1 with the server's message. Confirming re-sends the SMS
     * request for the number now in the field with force set to true; cancelling only dismisses.
     * It cannot be dismissed by touching outside.
     */
    private void showDialog1(String message) {
        if(dialogFactory == null)
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new, new SpannableString(message), getString(R.string.login_go_bind), "#00AFF0",getString(R.string.change_number_new),"#60474747");
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                sendBindPhone(phoneEdit.getText().toString().replace(" ","").trim(), thirdPartyType, true);
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.getDialog().setCanceledOnTouchOutside(false);
        dialogFactory.show();
    }

    /**
     * Shown for LOGIN_SEND_SMS_FAILURE2. It is non-cancelable and has one grey button that only
     * dismisses, so the user stays on this page.
     */
    private void showDialog2(String message) {
        if(dialogFactory == null)
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.setCancelable(false);
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_one_bt_new, message, getString(R.string.nolatin_button), "#00AFF0");
        dialogFactory.setConfirmTextColor(Color.parseColor("#60474747"));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.getDialog().setCanceledOnTouchOutside(false);
        dialogFactory.show();
    }

    /**
     * Builds the "account/sendSmsLogin" request (version "5.1", type 2) with the current ticket,
     * which stays empty unless the captcha page returned one. force is false from getIndentify and
     * true after the user confirms in showDialog1; the reply arrives through the handler.
     */
    private void sendBindPhone(String phoneNumber, int thirdPartyType, boolean force) {
        RequestEntity requestEntity = new RequestEntity("account/sendSmsLogin", "5.1");
        requestEntity.addParam("phone", phoneNumber);
        requestEntity.addParam("type", 2);
        requestEntity.addParam("ticket", ticket);
        requestEntity.addParam("thirdPartyType", thirdPartyType);
        requestEntity.addParam("force", force);
        ((LoginController) controller).sendSmsLogin(requestEntity);
    }

    /**
     * 显示只有一个确定按钮的提示框
     */
    private void handlerAgeDialog(Context context, String errocode){
        // Shows errocode as the message of a fresh one-button dialog built with the given context;
        // its OK button only dismisses.
        dialogFactory = null;
        dialogFactory = new DialogFactory(context);
        String	conform = context.getString(R.string.ok_cn);
        dialogFactory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_over_two_line_text_one_button, new String[] {
                ""}, errocode, conform);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }
    //打开验证码网页获取票据，否则直接获取验证码
    private void gotoVerifyActivity(String jsUrl, int ret) {
        // The captcha page opens only for a non-empty URL with code 0, using request code 1, which
        // onActivityResult matches. For example, code 0 plus a URL opens the web page, while code
        // 1 or an empty URL goes straight to getIndentify with the current ticket.
        if (!(TextUtils.isEmpty(jsUrl)) && ret == 0 ){
            Intent intent = new Intent(BindPhoneAct.this, LoginWebCodeActivity.class);//新建一个Intent对象
            intent.putExtra("jsurl",jsUrl);
            startActivityForResult(intent, 1);
        }else {
            getIndentify();
        }
    }
    private void getIndentify(){
        // Repeats the network and number checks because this can run later, after the captcha page
        // returns.
        if(!HttpUtils.isNetworkConnected(this)){
            ElneriaToast.showToast(this, R.string.no_internet);
            return;
        }
        String phoneNumber = phoneEdit.getText().toString().replace(" ","").trim();
        boolean isNumeric = ModUtils.isNumeric(phoneNumber);
        if(isNumeric){
            // Non-numeric input and numbers failing isNumeric11 both show phone_err and stop
            // before any loading or request.
            if(!ModUtils.isNumeric11(phoneNumber)){
                ElneriaToast.showToast(this, getString(R.string.phone_err));
                return;
            }
        }else {
            ElneriaToast.showToast(this, getString(R.string.phone_err));
            return;
        }
        // isDestroyed() needs API 17, so older devices stop here, as does a destroyed page, before
        // the loading view is shown.
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        // The loading view stays up until a success message in handleMessage dismisses it.
        showLoading();
        // Source 5 asks for an SMS login code without force; every other source binds through
        // bindPhone with userId and the captcha ticket.
        if (isFrom == 5){
            sendBindPhone(phoneNumber, thirdPartyType, false);
        }else {
            if (controller != null) {
                ((LoginController) controller).bindPhone(userId, phoneNumber, ticket);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled. The ticket field is overwritten
        // even when empty, but the code request continues only when both randstr and ticket are
        // non-empty.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //解析验证结果参数
            String verifycode = data.getStringExtra("randstr");
            ticket = data.getStringExtra("ticket");
            if (!TextUtils.isEmpty(verifycode) && !TextUtils.isEmpty(ticket)){
                getIndentify();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The network check runs before any click, so without a connection even the title button
        // does nothing but show a toast.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        switch (view.getId()) {
            case R.id.btn_bind_phone_get_identify_code:
                // Clicks within 1000 ms of the previous one are ignored, which keeps repeated
                // captcha-URL requests from being sent.
                if (!ModUtils.isFastDoubleClick(1000)) {
                    getJsUrl();
                }
                break;
            case R.id.title_left:
                // The title button follows its own rules by source. Source 4 closes directly.
                // Source 3 shows a skip popup whose confirm stores the "bind_phone_jump" flag,
                // sends a statistics event and closes. Every other source opens the logout dialog.
                if (isFrom == 4) {
                    finish();
                }
                else if (isFrom == 3){
                    popwindowUtils.initBottomPopupWindow(getString(R.string.bind_phone_info1), getString(R.string.bind_phone_jump)
                            , getResources().getColor(R.color.title_background_color), getString(R.string.button_cancel), new PopwindowUtils.HandlerListener() {
                                @Override
                                public void confirm() {
                                    SharedPreferenceUtils.putValue(BindPhoneAct.this, "bind_phone_jump", "bind_phone_jump", true, true);
                                    StatisticsManager.statistics(app, 30100, 30235, 1, "");
                                    finish();
                                }
                            }
                    );
                }else {
                    handlerLogoutDialog();
                }
                break;
        }
    }

    private void getJsUrl() {
        if(!HttpUtils.isNetworkConnected(this)){
            ElneriaToast.showToast(this, R.string.no_internet);
            return;
        }
        String phoneNumber = phoneEdit.getText().toString().replace(" ","").trim();
        boolean isNumeric = ModUtils.isNumeric(phoneNumber);
        if(isNumeric){
            // This step validates with isMobileNO, while getIndentify later checks the same string
            // with isNumeric11.
            if(!ModUtils.isMobileNO(phoneNumber)){
                ElneriaToast.showToast(this, getString(R.string.phone_err));
                return;
            }
        }else {
            ElneriaToast.showToast(this, getString(R.string.phone_err));
            return;
        }
        // Asks "captcha/getTencentUrlForSms" (version "2.0") for a captcha URL for this phone; the
        // reply comes back as GET_JS_URL_SUCCESS.
        RequestEntity requestEntity = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
        requestEntity.addParam("phone", phoneNumber);
        ((LoginController) controller).getJsUrl(requestEntity);

    }
    /**
     * 消息处理
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each case handles one reply from LoginController; message types not listed here are
            // ignored.
            switch (msg.what) {
                // The bind request succeeded. The loading view is hidden and BindYanZhengAct opens
                // with the space-free number, the source, the user fields and isExperience (false
                // when absent).
                case LoginController.BINDING_MY_PHONENUMBER:
                    dissMissLoading();
                    Intent intent = new Intent();
                    intent.putExtra("phone", phoneEdit.getText().toString().replace(" ", "").trim());
                    intent.putExtra("isFrom", isFrom);
                    intent.putExtra("userID", userId);
                    intent.putExtra("screen_name", screenName);
                    intent.putExtra("profile_image_url", imageUrl);
                    intent.putExtra("username", userName);
                    intent.putExtra("isExperience",getIntent().getBooleanExtra("isExperience",false));
                    intent.setClass(BindPhoneAct.this, BindYanZhengAct.class);
                    startActivity(intent);
                    break;
                // In each failure case msg.obj carries the server's message as a String.
                case LoginController.LOGIN_SEND_SMS_FAILURE2:
                    showDialog2((String)msg.obj);
                    break;
                case LoginController.LOGIN_SEND_SMS_FAILURE1:
                    showDialog1((String)msg.obj);
                    break;
                case LoginController.REQUEST_FAILURE:
                    ElneriaToast.showToast(BindPhoneAct.this, (String)msg.obj);
                    break;
                case LoginController.GET_JS_URL_SUCCESS:
                    // Here msg.obj is the ResponseEntity. Both "url" and "code" must be present;
                    // code is read as a string and parsed to an int before gotoVerifyActivity
                    // decides between the captcha page and a direct request. A JSONException is
                    // only printed, and the flow stops.
                    ResponseEntity responseEntity = (ResponseEntity) msg.obj;
                    try {
                        if (!responseEntity.getResp().isNull("url") && !responseEntity.getResp().isNull("code")) {
                            //跳转
                            gotoVerifyActivity(responseEntity.getResp().getString("url"), Integer.parseInt(responseEntity.getResp().getString("code")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The SMS-login request succeeded. This case forwards the same fields as the bind
                // case plus the third-party uid, unionId, access token and type from the starting
                // intent; here type defaults to -1, whereas onCreate reads it with a default of 0.
                case LoginController.LOGIN_SEND_SMS:
                    dissMissLoading();
                    Intent intent1 = new Intent();
                    intent1.putExtra("phone", phoneEdit.getText().toString().replace(" ", "").trim());
                    intent1.putExtra("isFrom", isFrom);
                    intent1.putExtra("userID", userId);
                    intent1.putExtra("screen_name", screenName);
                    intent1.putExtra("profile_image_url", imageUrl);
                    intent1.putExtra("username", userName);
                    intent1.putExtra("isExperience", getIntent().getBooleanExtra("isExperience", false));
                    if (getIntent() != null) {
                        intent1.putExtra("thirdparty_uid", getIntent().getStringExtra("thirdparty_uid"));
                        intent1.putExtra("thirdparty_unionId", getIntent().getStringExtra("thirdparty_unionId"));
                        intent1.putExtra("type", getIntent().getIntExtra("type", -1));
                        intent1.putExtra("access_token", getIntent().getStringExtra("access_token"));
                    }
                    intent1.setClass(BindPhoneAct.this, BindYanZhengAct.class);
                    startActivity(intent1);
                    break;
            }
        }
    };
}
