/*
 * Lets a user enter a mobile number to bind to their account, checked by a captcha page before any
 * SMS is requested, then hands off to BindYanZhengAct for the code step. Typing is formatted and
 * watched so the request button enables only at 11 characters. A click asks LoginController for a
 * verification URL, the handler result may open the VerifyCoder page, and its ticket goes out with
 * either a bind request or an SMS-login request. The controller reports each outcome through the
 * Handler field, whose message code decides whether to move on, toast, or show a dialog. The
 * isFrom extra steers the title icon, info text, back key and exit animation.
 */
package com.elneria.activity.login;

import android.annotation.SuppressLint;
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
import com.elneria.login.BindYanZhengAct;
import com.token.verifysdk.VerifyCoder;

import org.json.JSONException;

@SuppressLint("NewApi")
public class BindPhoneAct extends ElneriaActivity implements View.OnClickListener {

    /**
     * Any broadcast with this action that arrives while mReceiver is registered finishes this
     * activity.
     */
    public static final String ACTION_FINISHED = "com.elneria.v2.action_finished";
    private BaseController controller;
    /**
     * Shared by the back-key, logout and result dialogs. showDialog1, showDialog2 and the isFrom 3
     * back dialog reuse an existing instance, while handlerLogoutDialog always builds a new one.
     */
    private DialogFactory dialogFactory;
    private PopwindowUtils popwindowUtils;
    private TextView bindPhoneTitle, bindPhoneInfo;
    /**
     * Read from the "type" extra, 0 when absent, and sent as thirdPartyType in SMS-login requests.
     */
    private int thirdPartyType;

    EditText phoneEdit;
    Button btn;

    /**
     * Set by onActivityResult from the verify page's result and sent with both bind and SMS-login
     * requests. A request made without passing the verify page carries this field's initial value.
     */
    private String ticket = "";//腾讯验证码返回参数

    private long userId;
    private String userName;
    private String screenName;
    private String imageUrl;
    private ElneriaApplication app;
    /**
     * Entry-point code from the "isFrom" extra, default 0. By value: 3 and 6 can hide the back
     * button and swallow the back key, 4 closes normally, 5 sends an SMS-login request instead of
     * a bind request and skips the exit animation, and any other value treats leaving as a logout.
     */
    private int isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_bind_phone);
        app = AppUtil.getApp(this);
        if (null != getIntent()) {
            userId = getIntent().getLongExtra("userID", 0);
            screenName = getIntent().getStringExtra("screen_name");
            imageUrl = getIntent().getStringExtra("profile_image_url");
            userName = getIntent().getStringExtra("username");
            isFrom = getIntent().getIntExtra("isFrom", 0);
            thirdPartyType = getIntent().getIntExtra("type", 0);
        }
        // Registered before the views are built. It is unregistered in finish or onDestroy,
        // whichever runs first.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISHED);
        registerReceiver(mReceiver, intentFilter);

        popwindowUtils = new PopwindowUtils(this);

        // setTitle and initViews both branch on isFrom and the current user, so they must run
        // after the extras and app are loaded above.
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    private void showSoftInput(final EditText mCode) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) BindPhoneAct.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCode, 0);
            }
        }, 200);
    }

    @Override
    protected void initViews() {
        bindPhoneTitle = (TextView) findViewById(R.id.bind_phone_title);
        ModUtils.setTypeface(this, bindPhoneTitle, "bold.otf");
        phoneEdit = (EditText) findViewById(R.id.phone);

        // Formats the number as it is typed and toggles the request button, see verifyWatcher.
        phoneEdit.addTextChangedListener(verifyWatcher);
        btn = (Button) findViewById(R.id.btn_bind_phone_get_identify_code);
        // Starts disabled. Only the watcher enables it, once the text holds 11 characters after
        // spaces are removed.
        btn.setEnabled(false);
        bindPhoneInfo = (TextView) findViewById(R.id.bind_phone_info);
        // For isFrom 3 the alternate info text appears only when the current user has a non-empty
        // Ly_id. Otherwise the layout's own text stays.
        if (isFrom == 3) {
            if (!TextUtils.isEmpty(app.getCurrentUser().getLy_id())) {
                bindPhoneInfo.setText(getString(R.string.bind_phone_info3));
            }
        } else if (isFrom == 6) {
            // Chooses between two info strings by comparing the current wall-clock time in
            // milliseconds with a fixed cutoff constant.
            if (System.currentTimeMillis() < 1546228799000l) {
                bindPhoneInfo.setText(getString(R.string.bind_phone_info4));
            } else {
                bindPhoneInfo.setText(getString(R.string.bind_phone_info5));
            }
        }
        /** 点击空白收起键盘 */
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeSoftInput();
            }
        });
    }

    /**
     * 收起键盘
     */
    private void closeSoftInput() {
        // 关闭键盘
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        View focus = getCurrentFocus();
        if (focus != null)
            inputMethodManager.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 自定义title
     */
    @Override
    protected void setTitle() {
        // The left title view is restyled per isFrom. Even when hidden, its click still goes to
        // onClick's title_left case.
        TextView left = (TextView) findViewById(R.id.title_left);
        if (isFrom == 3) {
            if (!TextUtils.isEmpty(app.getCurrentUser().getLy_id())) {
                left.setVisibility(View.GONE);
            } else {
                left.setBackgroundResource(R.drawable.bind_phone_close);
            }
        } else if (isFrom == 4) {
            left.setBackgroundResource(R.drawable.bind_phone_close);
        } else if (isFrom == 5) {
            left.setBackgroundResource(R.drawable.icon_back_black_new);
        } else if (isFrom == 6) {
            left.setVisibility(View.GONE);
        } else {
            left.setBackgroundResource(R.drawable.icon_back_black_normal);
        }
        left.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initController() {
        // The handler is passed in so every controller result arrives as a Message in
        // handleMessage. Later calls cast controller back to LoginController.
        controller = new LoginController(this, handler, getElneriaLoading());
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back key by isFrom: 6 swallows it, 4 uses default handling, 3 swallows it when Ly_id is
        // set or else asks to skip binding, and any other value opens the logout dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFrom == 6) {
                return true;
            } else if (isFrom == 4) {
                return super.onKeyDown(keyCode, event);
            } else if (isFrom == 3) {
                if (!TextUtils.isEmpty(app.getCurrentUser().getLy_id())) {
                    return true;
                } else {
                    if (this.dialogFactory == null) {
                        this.dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
                    }
                    dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bind_phone_info1)), getString(R.string.bind_phone_jump), getString(R.string.button_cancel));
                    dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the skip stores a bind_phone_jump flag as true before the
                            // screen closes.
                            SharedPreferenceUtils.putValue(BindPhoneAct.this, "bind_phone_jump", "bind_phone_jump", true, true);
                            BindPhoneAct.this.dialogFactory.dismiss();
                            finish();
                        }
                    });
                    dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BindPhoneAct.this.dialogFactory.dismiss();
                        }
                    });
                    dialogFactory.show();
                    return true;
                }
            } else {
                handlerLogoutDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The receiver is unregistered here and the reference nulled, so onDestroy does not
        // unregister it a second time, which would throw IllegalArgumentException.
        super.finish();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // isFrom 5 keeps the default transition. Every other entry slides out with the custom
        // pair.
        if (isFrom != 5) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }
        // Leaving from entries 4 and 6 resets the static DynamicFragment.isShow flag.
        if (isFrom == 4 || isFrom == 6) {
            DynamicFragment.isShow = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Logout confirmation. Confirming clears the "user-Info" preference file and all app data,
     * stores false via saveIsFromQQ, and finishes. Cancel only dismisses.
     */
    private void handlerLogoutDialog() {
        dialogFactory = null;
        dialogFactory = new DialogFactory(BindPhoneAct.this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.quit_remind)), getString(R.string.button_confirm), getString(R.string.button_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferenceUtils.clearFile(BindPhoneAct.this, "user-Info");
                ((ElneriaApplication) getApplication()).clearAllData();
                SharedPreferenceUtils.saveIsFromQQ(BindPhoneAct.this, false);
                dialog.dismiss();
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
     * 显示继续绑定/更换号码的确认框
     *
     * @param phone 提示内容
     */
    private void showDialog1(String phone) {
        if (this.dialogFactory == null) {
            this.dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        // Shown for LOGIN_SEND_SMS_FAILURE1 with the server text. The go-bind button resends the
        // SMS request with force set to true. The other button just closes the dialog so the
        // number can be changed.
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new, new SpannableString(phone), getString(R.string.login_go_bind), "#00AFF0", getString(R.string.change_number_new), "#60474747");
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                // Reads the phone field again rather than a saved copy, so an edit made while the
                // dialog was open is what gets sent.
                sendBindPhone(phoneEdit.getText().toString().replace(" ", "").trim(), thirdPartyType, true);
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
     * Information-only dialog for LOGIN_SEND_SMS_FAILURE2. Back and outside taps cannot dismiss
     * it, only its single button.
     */
    private void showDialog2(String msg) {
        if (this.dialogFactory == null) {
            this.dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        dialogFactory.setCancelable(false);
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_one_bt_new, msg, getString(R.string.nolatin_button), "#00AFF0");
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
     * @param phone:        要发送的手机号
     * @param thirdPartyType thirdPartyType
     * @param force:         首次请求为false，用户确认后为true
     */
    private void sendBindPhone(String phone, int thirdPartyType, boolean force) {
        // Builds the SMS-login request. type is fixed at 2, and force is false on the first try
        // and true after the user confirms in showDialog1. The outcome comes back to
        // handleMessage.
        RequestEntity requestEntity = new RequestEntity("account/sendSmsLogin", "5.1");
        requestEntity.addParam("phone", phone);
        requestEntity.addParam("type", 2);
        requestEntity.addParam("ticket", ticket);
        requestEntity.addParam("thirdPartyType", thirdPartyType);
        requestEntity.addParam("force", force);
        ((LoginController) controller).sendSmsLogin(requestEntity);
    }

    /**
     * 单按钮提示框
     */
    private void handlerAgeDialog(Context context, String error_msg) {
        dialogFactory = null;
        dialogFactory = new DialogFactory(context);
        String okString = context.getString(R.string.ok_cn);
        dialogFactory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_over_two_line_text_one_button, new String[]{""}, error_msg, okString);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * 腾讯人机身份验证
     *
     * @param url   验证页地址
     * @param lenth 服务端返回的code，为0时打开验证页
     */
    private void gotoVerifyActivity(String url, int lenth) {
        // Opens the verify page only when a URL came back and the server code is 0. For example,
        // url set and code "0" opens the page, while code "1" or an empty url skips straight to
        // getIndentify without a new ticket.
        if (!TextUtils.isEmpty(url)
                && lenth == 0) {
            VerifyCoder v = VerifyCoder.getVerifyCoder();
            v.setShowtitle(true);
            v.setJson("needFeedBack:false");
            // Request code 1 is the one onActivityResult matches to pick up the ticket.
            v.startVerifyActivityForResult(this, url, 1);
        } else {
            getIndentify();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and may touch views directly.
     */
    private final Handler handler = new Handler() {

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Bind request accepted: moves to BindYanZhengAct with the normalized phone and
                // the profile extras. This screen stays open underneath.
                case LoginController.BINDING_MY_PHONENUMBER:
                    dissMissLoading();
                    Intent intent = new Intent();
                    intent.putExtra("phone", phoneEdit.getText().toString().replace(" ", "").trim());
                    intent.putExtra("isFrom", isFrom);
                    intent.putExtra("userID", userId);
                    intent.putExtra("screen_name", screenName);
                    intent.putExtra("profile_image_url", imageUrl);
                    intent.putExtra("username", userName);
                    intent.putExtra("isExperience", getIntent().getBooleanExtra("isExperience", false));
                    intent.setClass(BindPhoneAct.this, BindYanZhengAct.class);
                    startActivity(intent);
                    break;
                case LoginController.REQUEST_FAILURE:
                    ElneriaToast.showToast(BindPhoneAct.this, (String) msg.obj);
                    break;
                case LoginController.LOGIN_SEND_SMS_FAILURE1:
                    showDialog1((String) msg.obj);
                    break;
                // SMS-login path, used for isFrom 5. Same handoff as above, plus the third-party
                // extras from the incoming intent. type defaults to -1 here, not the 0 used in
                // onCreate.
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
                case LoginController.LOGIN_SEND_SMS_FAILURE2:
                    showDialog2((String) msg.obj);
                    break;
                case LoginController.GET_JS_URL_SUCCESS:
                    // Both "url" and "code" must be present and non-null. Otherwise nothing
                    // happens and the user has to click again.
                    ResponseEntity resp = (ResponseEntity) msg.obj;
                    try {
                        if (!resp.getResp().isNull("url") && !resp.getResp().isNull("code")){
                            // code arrives as a string and is parsed to an int before the check in
                            // gotoVerifyActivity.
                            gotoVerifyActivity(resp.getResp().getString("url"),Integer.parseInt(resp.getResp().getString("code")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 腾讯短信验证码结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 1 continues. A cancelled verify page leaves ticket
        // unchanged and sends nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ticket = data.getStringExtra("ticket");
            String randstr = data.getStringExtra("randstr");
            getIndentify();
        }
    }

    /**
     * 获取验证码
     */
    private void getIndentify() {
        // Runs after verification, or right away when no verify page was needed. It validates the
        // number again before sending.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(BindPhoneAct.this, R.string.no_internet);
            return;
        }

        // Strips the spaces the watcher inserts. For example, "123 4567 8901" becomes
        // "12345678901".
        String phone = phoneEdit.getText().toString().replace(" ", "").trim();

        boolean isNumeric = ModUtils.isNumeric(phone);
        // Non-numeric text is always rejected. Numeric text must also pass ModUtils.isNumeric11.
        if (isNumeric ? !ModUtils.isNumeric11(phone) : true) {//长度检测
            ElneriaToast.showToast(this, getString(R.string.phone_err));
        } else {
            // The request goes out only on API 17 and above, where isDestroyed exists. It is
            // skipped if the activity was destroyed while the verify page was showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    showLoading();
                    // Entry 5 requests an SMS-login code. All other entries ask the controller to
                    // bind the number to userId.
                    if (isFrom == 5) {
                        sendBindPhone(phone, thirdPartyType, false);
                    } else {
                        if (controller != null)
                            ((LoginController) controller).bindPhone(userId, phone, ticket);
                    }
                }
            }
        }

    }

    /**
     * 单击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The network check comes before the switch, so offline even the title back button does
        // nothing but toast.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(BindPhoneAct.this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                if (isFrom == 4) {
                    finish();
                } else if (isFrom == 3) {
                    // For isFrom 3, a bottom popup offers to skip binding. Confirming stores the
                    // skip flag, records a statistics event and closes the screen.
                    popwindowUtils.initBottomPopupWindow(getString(R.string.bind_phone_info1), getString(R.string.bind_phone_jump), getResources().getColor(R.color.title_background_color), getString(R.string.button_cancel), new PopwindowUtils.HandlerListener() {
                        @Override
                        public void confirm() {
                            SharedPreferenceUtils.putValue(BindPhoneAct.this, "bind_phone_jump", "bind_phone_jump", true, true);
                            StatisticsManager.statistics(app, 30100, 30235, 1, "");
                            finish();
                        }
                    });
                } else {
                    handlerLogoutDialog();
                }
                break;
            case R.id.btn_bind_phone_get_identify_code:
                // Clicks within 1000 ms of the previous one are dropped, so one tap yields one URL
                // request.
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                } else {
                    getJsUrl();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取腾讯验证码js
     */
    private void getJsUrl() {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(BindPhoneAct.this, R.string.no_internet);
            return;
        }

        String phone = phoneEdit.getText().toString().replace(" ", "").trim();

        boolean isNumeric = ModUtils.isNumeric(phone);
        // Uses ModUtils.isMobileNO, while getIndentify later checks isNumeric11, so the number
        // must pass both checks before an SMS is requested.
        if (isNumeric ? !ModUtils.isMobileNO(phone) : true) {//长度检测
            ElneriaToast.showToast(this, getString(R.string.phone_err));
        } else {
            // The result comes back as GET_JS_URL_SUCCESS carrying the ResponseEntity.
            RequestEntity requestEntity = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
            requestEntity.addParam("phone", phone);
            ((LoginController) controller).getJsUrl(requestEntity);
        }
    }

    private TextWatcher verifyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text is skipped. Otherwise ModUtils.changeEditText rewrites the field, which
            // is where the spaces removed elsewhere come from.
            if (s != null && s.length() != 0) {
                ModUtils.changeEditText(s, start, before, phoneEdit);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the button only when the text without spaces is exactly 11 characters long.
            // For example, "123 4567 890" gives 10 and stays disabled. Digits are checked only on
            // click.
            if (s.length() > 0) {
                String replaceNull = s.toString().replace(" ", "");
                if (replaceNull.length() == 11) {
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
            } else {
                btn.setEnabled(false);
            }
        }
    };
    /**
     * Closes this screen when an ACTION_FINISHED broadcast arrives. finish also unregisters this
     * receiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ElneriaLog.i("devlog2", "  loginOrregister-----    BroadcastReceiver");
            finish();
        }
    };

}
