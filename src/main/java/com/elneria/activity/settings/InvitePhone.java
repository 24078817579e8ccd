/*
 * Lets the user invite a member by phone number, either typed or picked from the contacts list,
 * after confirming it in a bottom dialog. Once the number passes validation, a verification URL is
 * requested from the server. If that URL is non-empty and code is 0, a web verification screen
 * opens (request 2) and its returned ticket feeds sendCode; otherwise sendCode runs at once. A
 * successful sendCode opens InvitYanZhengAct (request 3), and when that screen returns result 3
 * this activity passes result 3 up and finishes. The launch-intent fields are forwarded into the
 * dialog and the next screen, while ticket links onActivityResult to sendCode.
 */
package com.elneria.activity.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.SettingsController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.TencentUrlForSms;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

/**
 * 输入手机号邀请成员
 */
public class InvitePhone extends ElneriaActivity {
    private ElneriaApplication app;
    private Button btn_get_identifying_code_register;
    private EditText phone_edit;
    private TextView title;
    private ImageView mail_image;
    private SettingsController settingsController;
    DialogFactory dialogFactory;

    /**
     * sex, name and url come from the launching intent and are shown in the confirmation dialog;
     * name is also sent with the code request and forwarded to the next screen.
     */
    private int sex;
    private String name = "";
    private String url = "";
    /**
     * Stays -1 unless the intent supplies a position; a negative value makes the request-3 result
     * fire a global data-change notification before finishing.
     */
    private int position = -1;
    /**
     * Read from the intent with a default of 0 and forwarded to InvitYanZhengAct.
     */
    private long roleId;
    /**
     * Set only when the request-2 result arrives and read by sendCode; it is null until a
     * verification result has been received.
     */
    private String ticket;//腾讯滑块返回的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_invite_phone);
        settingsController = new SettingsController(this);
        app = AppUtil.getApp(this);
        // setTitle and initViews look up views, so they must run after setContentView.
        setTitle();
        initViews();

        // When extras are missing, sex and roleId stay 0 and position -1, while getStringExtra
        // makes name and url null.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            url = getIntent().getStringExtra("url");
            sex = getIntent().getIntExtra("sex", 0);
            roleId = getIntent().getLongExtra("roleId", 0);
            position = getIntent().getIntExtra("position", -1);
        }
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initViews() {

        phone_edit = (EditText) findViewById(R.id.phone_edit);
        // The watcher enables the invite button only when the input holds exactly 11 characters
        // once spaces are removed.
        phone_edit.addTextChangedListener(verifyWatcher);

        btn_get_identifying_code_register = (Button) findViewById(R.id.btn_get_identifying_code_register);
        mail_image = (ImageView) findViewById(R.id.mail_image);
        mail_image.setOnClickListener(onClickListener);
        btn_get_identifying_code_register.setOnClickListener(onClickListener);

        title = (TextView) findViewById(R.id.title);
        ModUtils.setTypeface(this, title, "bold.otf");
        TextView titleDes = (TextView) findViewById(R.id.title_des);
        ModUtils.setTypeface(this, titleDes, "regular.otf");
        TextView phoneText = (TextView) findViewById(R.id.phone_text);
        ModUtils.setTypeface(this, phoneText, "regular.otf");

        // The second string is wrapped in a colored font tag, inserted into the first string's
        // format placeholder, and the result is parsed by Html.fromHtml.
        title.setText(Html.fromHtml(String.format(getString(R.string.invite_phone_title1), "<font color=" + "\"#CB8460\"" + ">" +
                getString(R.string.invite_phone_title2) + "</font>")));

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitle() {
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds a bottom confirmation dialog showing the invitee's avatar url, phone, name and sex;
     * confirm dismisses and calls submit, while cancel only dismisses. The phone argument is only
     * displayed, because submit reads the number from the edit text again.
     */
    private void showDialog(final String phone,
                            String name, String url, int sex) {
        SpannableString spanStr = new SpannableString(getString(R.string.notify_invite_family_info6));
        // The field is replaced on each call and the button listeners read the field, so they
        // dismiss the most recently created dialog.
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_head, spanStr, "#00AFF0", getString(R.string.body_measure_edit_confirm), getString(R.string.button_cancel), url, phone, name, sex);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                submit();//邀请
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

    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty input is skipped, so ModUtils.changeEditText only sees non-empty text together
            // with the edit position.
            if (s == null || s.length() == 0)
                return;
            ModUtils.changeEditText(s, start, before, phone_edit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {

                // Spaces are stripped before counting, so "138 0013 8000" counts as 11 and enables
                // the button, while 10 or 12 digits disable it.
                if (s.toString().replace(" ", "").length() == 11) {
                    btn_get_identifying_code_register.setEnabled(true);
                } else {

                    btn_get_identifying_code_register.setEnabled(false);
                }

            } else {

                btn_get_identifying_code_register.setEnabled(false);
            }
        }

    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.mail_image:
                    // The contacts intro dialog appears until the user accepts it once; acceptance
                    // is stored per user id in the "role_share" preferences, after which the
                    // contacts flow opens directly.
                    if ((Boolean) SharedPreferenceUtils.getValue(InvitePhone.this, "role_share", "CONTACT_POP" + app.getUser_id(), Boolean.class)) {
                        goContact();
                    } else {

                        final DialogFactory dialogFactory = new DialogFactory(InvitePhone.this);
                        dialogFactory.createDialogTemplateNine(getString(R.string.start_contact_book), getString(R.string.c_auth2), getString(R.string.c_auth_no), getString(R.string.c_auth_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFactory.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accepting opens the contacts flow, stores the flag so the intro
                                // dialog is skipped next time, and logs a statistics event.
                                goContact();
                                SharedPreferenceUtils.putValue(InvitePhone.this, "role_share", "CONTACT_POP" + app.getUser_id(), true);
                                dialogFactory.dismiss();
                                StatisticsManager.statistics(app, 60500, 60507, 1, "");
                            }
                        });
                        dialogFactory.show();
                    }
                    break;
                case R.id.btn_get_identifying_code_register:
                    // Spaces are removed so the dialog shows the bare digits.
                    showDialog(phone_edit.getText().toString().replace(" ", ""), name, url, sex);
                    break;
            }
        }
    };

    /**
     * Shows a server message in a single-button bottom dialog; sendCode uses it for error code
     * 9793 instead of a toast.
     */
    private void handlerDialog(String msg) {
        DialogFactory dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_one_bt_new, msg, getString(R.string.ok_cn), "#1DAFFA");
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();

    }

    private void getJsUrl(String phone) {

        // On success the loading indicator stays visible and the URL and code go to
        // gotoVerifyActivity; on error the loading is hidden and the message is shown as a toast.
        settingsController.getJsUrl(new BackResultInterface<TencentUrlForSms, String>() {
            @Override
            public void result(TencentUrlForSms object) {
                gotoVerifyActivity(object.getUrl(), object.getCode());
            }

            @Override
            public void error(String e) {
                dissMissLoading();
                ElneriaToast.showBlackToast(InvitePhone.this, e);
            }
        }, phone);
    }

    private void gotoVerifyActivity(String url, int code) {
        // Only a non-empty URL with code 0 opens the web verification page under request code 2.
        // In every other case sendCode runs immediately, and the loading stays visible until its
        // callback hides it.
        if (!TextUtils.isEmpty(url) && code == 0) {
            Intent intent = new Intent(this, LoginWebCodeActivity.class);
            intent.putExtra("jsurl", url);
            startActivityForResult(intent, 2);
            dissMissLoading();
        } else {
            //加载失败走老的发送验证码接口
            sendCode();
        }
    }

    private void sendCode() {

        // The phone is read from the edit text again with spaces removed and trimmed, and the
        // current ticket and name are sent along with it.
        settingsController.sendCode(false, phone_edit.getText().toString().replace(" ", "").trim(), ticket, name,
                new BackResultInterface<String, ElneriaError>() {
                    @Override
                    public void error(ElneriaError e) {
                        dissMissLoading();
                        // Error 9793 needs an acknowledged dialog, while every other error is
                        // shown as a toast.
                        if (e.getErrorCode() == 9793) {
                            handlerDialog(e.getException().getMessage());
                        } else {
                            ElneriaToast.showBlackToast(InvitePhone.this, e.getException().getMessage());
                        }
                    }

                    @Override
                    public void result(String object) {
                        dissMissLoading();
                        // Request code 3 ties the verification screen's result back to the
                        // finishing branch in onActivityResult.
                        Intent intent = new Intent(InvitePhone.this, InvitYanZhengAct.class);
                        intent.putExtra("phone", phone_edit.getText().toString().replace(" ", "").trim());
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("name", name);
                        startActivityForResult(intent, 3);
                    }
                });
    }

    private void submit() {
        // Without a network connection the method stops with a toast before any loading appears.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, R.string.no_internet);
            return;
        }

        String phone = phone_edit.getText().toString().replace(" ", "")
                .trim();
        /****************校验手机号合法性************************/
        Boolean isNumeric = ModUtils.isNumeric(phone);
        // The number must pass both isNumeric and isNumeric11; only then does loading start and
        // the verification URL get requested.
        if (!isNumeric || !ModUtils.isNumeric11(phone)) {

            ElneriaToast.showToast(this, getString(R.string.phone_err));

        } else {
            showLoading();
            getJsUrl(phone);
        }
    }

    /**
     * 添加手机通信录
     */
    private void goContact() {
        // On API 23 and above, READ_CONTACTS is a runtime permission, so a missing grant triggers
        // a request under code 5, which onRequestPermissionsResult handles. Below 23 the list
        // opens directly. Every path that opens MailList also resets contact_count_new to 0 in
        // "user-Info".
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtil.checkPermission(this, Manifest.permission.READ_CONTACTS)) {
                PermissionUtil.requestPermission(this, Manifest.permission.READ_CONTACTS, 5);
            } else {
                startActivityForResult(new Intent(this, MailList.class),
                        1);
                SharedPreferenceUtils.putValue(InvitePhone.this, "user-Info", "contact_count_new", 0);
            }
        } else {

            startActivityForResult(new Intent(this, MailList.class),
                    1);
            SharedPreferenceUtils.putValue(InvitePhone.this, "user-Info", "contact_count_new", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1: MailList returns a "phone" extra. Setting it into the edit text runs the
        // watcher, which refreshes the button state, and the cursor then moves to the end.
        if (requestCode == 1 && data != null) {
            String no = data.getStringExtra("phone");

            if (no != null) {
                phone_edit.setText(no);
                phone_edit.setSelection(phone_edit.getText().toString().length());

            }
        } else if (requestCode == 2 && data != null) {


            // Request 2: ticket is stored before the check, so an empty result still overwrites
            // the previous ticket. Only when both randstr and ticket are non-empty does sendCode
            // run and a successful graph validation get recorded.
            String rand = data.getStringExtra("randstr");
            ticket = data.getStringExtra("ticket");

            if (!TextUtils.isEmpty(rand) && !TextUtils.isEmpty(ticket)) {
                sendCode();
                SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
            }
        } else if (requestCode == 3 && resultCode == 3) {
            // Request 3 with result 3 means the invitation finished; a negative position triggers
            // the data-change notification 84, and then result 3 is passed upward and the activity
            // finishes.
            if(position<0){
                DynamicDataChange.getInstance().notifyDataChange(84);
            }

            setResult(3);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant opens the contacts list as goContact does. A denial where the system no longer
        // shows a rationale, as after a permanent denial, shows a permission dialog instead. Any
        // other denial does nothing.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, MailList.class),
                    1);
            SharedPreferenceUtils.putValue(InvitePhone.this, "user-Info", "contact_count_new", 0);
        } else if (requestCode == 5 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            DialogFactory.showPermissionDialog(this, getString(R.string.permission_contacts2), Manifest.permission.READ_CONTACTS, 5, false);
        }
    }
}
