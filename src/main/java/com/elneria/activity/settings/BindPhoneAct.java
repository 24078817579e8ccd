/*
 * Lets the user enter a phone number and bind it to the current account, with an optional web
 * verification step first. Confirm sends the space-stripped number to
 * AccountBindOrUnBindController.getJsUrl, and the controller answers through BindPhoneHandler. A
 * reply with a non-empty url and code 0 opens LoginWebCodeActivity for a result; other replies go
 * straight to bindPhone. A good verification result stores the returned ticket and binds with it,
 * and message 0x100E then opens CheckPhoneCodeAct. The phone and ticket fields carry state between
 * these asynchronous steps, and an RxBus event with what 1001 closes the screen.
 */
package com.elneria.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.AccountBindOrUnBindController;
import com.elneria.controller.BaseController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class BindPhoneAct extends ElneriaActivity implements OnClickListener, TextWatcher {

    /**
     * 从绑定手机传递过去的
     */
    public static final int FROM_BIND_PHONE = 102;
    /**
     * 从设置登录密码过来
     */
    public static final int FROM_SET_PWD = 101;
    /**
     * 更换手机过来
     */
    public static final int FROM_CHANGE_PHONE = 103;

    /**
     * 设置中绑定手机，在未设置手机时设置
     */
    public static final int FROM_SETTING_BIND_PHONE = 104;
    /**
     * 修改登录密码，设置密码时可进入
     */
    public static final int FROM_CHANGE_PWD = 105;
    /**
     * 第三方绑定手机
     */
    public static final int FROM_BIND_THIRD = 106;

    /**
     * Request code given to startActivityForResult in gotoVerifyActivity and checked in
     * onActivityResult; results with any other request code are ignored here.
     */
    private static final int REQUEST_JS_URL = 100;

    /**
     * Space-stripped number captured when confirm is pressed. requestBindPhone and getCodeSucceed
     * both send this copy, so edits made to the field afterwards are not used until confirm is
     * pressed again.
     */
    private String phone;

    /**
     * One of the FROM_ constants, read from the "from" extra with FROM_BIND_PHONE as default; it
     * picks the title and hint text and is passed on to CheckPhoneCodeAct.
     */
    private int from;

    /**
     * Number already bound, from the "phoneNumber" extra; it is displayed only in the
     * FROM_CHANGE_PHONE case of refreshUI.
     */
    private String phoneNumber;

    private Button confirmBtn;

    private BaseController controller;

    private TextView backImgv;

    private EditText phoneNumberTv;

    private ImageView phoneNumberClearImgv;

    private ElneriaApplication app;

    private BindPhoneHandler handler;

    private TextView currentPhoneNumberTv;

    private TextView titleTv;

    /**
     * Ticket returned by LoginWebCodeActivity. When binding goes ahead without the web check it
     * stays empty, and bindPhone receives the empty string.
     */
    private String ticket = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_bind_phone_numer);
        // initData must run first: setTitle reads app and from, refreshUI reads from, and
        // initController needs the handler it creates.
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        currentPhoneNumberTv = (TextView) findViewById(R.id.current_phone_number);
        phoneNumberTv = (EditText) findViewById(R.id.phone_number_text);
        phoneNumberClearImgv = (ImageView) findViewById(R.id.phone_number_clear);
        confirmBtn = ((Button) findViewById(R.id.confirm_button));
        ModUtils.setTypeface(getApplicationContext(), phoneNumberTv, "bold.otf");
        refreshUI();

        // 点击空白处关闭软键盘
        findViewById(R.id.root_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BindPhoneAct.this.closeSoftInput();
            }
        });
    }
    /**
     * 关闭软键盘
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Check if a view has focus:
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // 修复避免输入法管理器内存泄漏
        ModUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * Runs on the main thread for each EventEntity posted to RxBus while this activity is
     * registered; only what 1001 is handled, by finishing, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 1001:
                finish();
                break;
        }
    }

    @Override
    protected void setTitle() {
        backImgv = (TextView) findViewById(R.id.title_left);
        backImgv.setBackgroundResource(R.drawable.icon_back_black_new);
        titleTv = ((TextView) findViewById(R.id.bind_phone_title));
        // Password title for FROM_SET_PWD; otherwise the bind title when the current user has no
        // phone number and the change title when one exists.
        titleTv.setText(getString(from == FROM_SET_PWD ? R.string.setting_password_title :
                (TextUtils.isEmpty(app.getCurrentUser().getPhone_no()) ? R.string.setting_bind_phone : R.string.setting_change_phone)));
        ModUtils.setTypeface(getApplicationContext(), titleTv, "bold.otf");
    }

    @Override
    protected void initEvents() {
        backImgv.setOnClickListener(this);
        phoneNumberClearImgv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        phoneNumberTv.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();
        from = getIntent().getIntExtra("from", FROM_BIND_PHONE);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        handler = new BindPhoneHandler(this);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    protected void initController() {
        controller = new AccountBindOrUnBindController(this, handler);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps that ModUtils.isFastDoubleClick reports as too quick are dropped for every button,
        // so a quick second tap on confirm sends no second request.
        if (ModUtils.isFastDoubleClick()) {
            return;
        }
        switch (viewId) {
            case R.id.title_left:
                finish();
                break;
            case R.id.phone_number_clear:
                phoneNumberTv.setText("");
                break;
            case R.id.confirm_button:
                getJsUrlChange();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text skips the formatting call; afterTextChanged still handles the empty case.
        if (s == null || 0 == s.length()) {
            return;
        }
        ModUtils.changeEditText(s, start, before, phoneNumberTv);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            phoneNumberClearImgv.setVisibility(View.VISIBLE);
            String str = s.toString().replace(" ", "");
            // Confirm is enabled only at exactly 11 characters after spaces are removed: "123 4567
            // 8901" is 13 characters, becomes 11 and enables it, while 10 or 12 keep it disabled.
            if (str.length() == 11) {
                confirmBtn.setEnabled(true);
            } else {
                confirmBtn.setEnabled(false);
            }
        } else {
            confirmBtn.setEnabled(false);
            phoneNumberClearImgv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request continues; a cancelled check leaves the screen
        // unchanged.
        if (requestCode == REQUEST_JS_URL) {
            if (resultCode == Activity.RESULT_OK) {
                //验证返回码
                int ret = data.getIntExtra("ret", -1);
                String randStr = data.getStringExtra("randstr");
                // ticket takes whatever came back, but binding starts only when both randstr and
                // ticket are non-empty.
                ticket = data.getStringExtra("ticket");
                if (!TextUtils.isEmpty(randStr) && !TextUtils.isEmpty(ticket)) {
                    SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
                    //请求phone
                    requestBindPhone();
                }
            }
        }
    }

    private void refreshUI() {
        // FROM_BIND_THIRD and any unlisted value match no case, so the line keeps its layout text
        // and visibility.
        switch (from) {
            case FROM_BIND_PHONE:
            case FROM_SETTING_BIND_PHONE:
                currentPhoneNumberTv.setVisibility(View.GONE);
                break;
            case FROM_SET_PWD:
                currentPhoneNumberTv.setText(getString(R.string.set_pwd_before_bind_phone));
                break;
            case FROM_CHANGE_PWD:
                currentPhoneNumberTv.setText(getString(R.string.change_pwd_before_bind_phone));
                break;
            case FROM_CHANGE_PHONE:
                // The current number goes through ModUtils.phoneAddKg, is wrapped in a colored
                // font tag and inserted into the string resource, and Html.fromHtml renders the
                // result.
                currentPhoneNumberTv
                        .setText(Html
                                .fromHtml(String.format(
                                        getString(R.string.current_bind_phone_number),
                                        "<font color=\"#CB8460\">" + ModUtils.phoneAddKg(phoneNumber) + "</font>")));
                break;
        }
    }

    private void showMessage(String message) {
        ElneriaToast.showToast(getApplicationContext(), message);
    }

    /**
     * Static handler that holds the activity only through a WeakReference, so queued controller
     * replies do not keep a closed activity reachable; replies arriving after it is collected are
     * dropped.
     */
    static class BindPhoneHandler extends Handler {

        WeakReference<BindPhoneAct> ref;

        BindPhoneHandler(BindPhoneAct act) {
            ref = new WeakReference<BindPhoneAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref == null || ref.get() == null)
                return;
            // The loading indicator is dismissed before dispatch, whatever the message code.
            ref.get().dissMissLoading();
            switch (msg.what) {
                case 0x100E:
                    ref.get().getCodeSucceed();
                    break;
                case 0x1012:
                    ResponseEntity entity = (ResponseEntity) msg.obj;
                    try {
                        // The web check is considered only when the response has both url and
                        // code; code arrives as a string and is parsed to an int, and if either
                        // field is missing the number is bound directly.
                        if(!entity.getResp().isNull("url") && !entity.getResp().isNull("code")){
                            ref.get().gotoVerifyActivity(entity.getResp().getString("url"), Integer.parseInt(entity.getResp().getString("code")));
                        }else{
                            ref.get().requestBindPhone();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any other code shows msg.obj as a toast; a null obj shows nothing.
                    if (msg.obj != null)
                        ref.get().showMessage(msg.obj != null ? msg.obj.toString() : ref.get().getString(R.string.network_fail));
                    break;

            }
        }
    }

    /**
     * 获取js的url地址
     */
    private void getJsUrlChange() {
        // When offline, a toast is shown and the field is not read, so phone keeps its previous
        // value.
        if (!HttpUtils.isNetworkConnected(getApplicationContext())) {
            ElneriaToast.showToast(getApplicationContext(),
                    R.string.no_internet);
            return;
        }
        phone = phoneNumberTv.getText().toString().replace(" ", "").trim();
        if (controller != null) {
            ((AccountBindOrUnBindController) controller).getJsUrl(phone);
        }
    }
    /**
     * 跳转到验证码验证界面
     * @param jsonUrl
     * @param jsonCode
     */
    private void gotoVerifyActivity(String jsonUrl, int jsonCode) {
        // Only a non-empty url with code 0 opens the web check; anything else binds at once with
        // the current ticket.
        if(!TextUtils.isEmpty(jsonUrl) && jsonCode == 0){
            Intent intent = new Intent(this, LoginWebCodeActivity.class);
            intent.putExtra("jsurl", jsonUrl);
            startActivityForResult(intent, REQUEST_JS_URL);
        }else{
            requestBindPhone();
        }
    }
    /**
     * 开始请求绑定用户手机
     */
    private void requestBindPhone(){
        // The loading shown here is dismissed by BindPhoneHandler when the controller's reply
        // arrives.
        showLoading();
        ((AccountBindOrUnBindController) controller).bindPhone(app.getUser_id(), phone, ticket);
    }
    private void getCodeSucceed() {
        // Forwards from and the captured number so the next screen continues the same flow.
        Intent intent = new Intent(this, CheckPhoneCodeAct.class);
        intent.putExtra("from", from);
        intent.putExtra("phoneNumber", phone);
        startActivity(intent);
    }
}
