/*
 * Shows the account's bound phone or email, chosen by the "keyFrom" extra, and offers to change
 * it. For an email, it first shows the verification state from the "state" extra, then asks
 * EmailDataModel for the current state. EmailDataModel answers through the IEmail callbacks
 * failed, succeedState and succeed, which dismiss the loading indicator and then update the view
 * or move on. The change button opens BindPhoneAct in change-phone mode for a phone, or
 * BindingOrUnbundlingPhone for an email.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.EmailDataModel;
import com.elneria.dataModel.IEmail;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;

public class ChangePhoneOrEmail extends ElneriaActivity implements OnClickListener, IEmail {

    public final static int requsetCode = 91;
    public final static int FROM_PHONE = 91;
    public final static int FROM_EMAIL = 92;

    private TextView backImgv;

    private RelativeLayout phoneLayout;

    private RelativeLayout emailLayout;

    private TextView accountPhoneNameTv;

    //下面的按钮为手机绑定换成修改绑定
    private TextView changeAccountPhoneTv;

    private TextView accountEmailNameTv;

    private TextView changeAccountEmailTv;

    private TextView emailStateTv;

    private TextView sendEmailTv;

    private ElneriaApplication app;

    /**
     * FROM_PHONE or FROM_EMAIL; the default 0 matches neither, leaving both layouts visible and
     * sending the change button down the phone path.
     */
    private int keyFrom;

    private String accountNameStr;

    private EmailDataModel dataModel;

    /**
     * Whether the email is verified; it starts from the intent and is replaced by succeedState.
     */
    private boolean state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_change_phone_email);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initData() {
        app = AppUtil.getApp(this);
        keyFrom = getIntent().getIntExtra("keyFrom", 0);
        accountNameStr = getIntent().getStringExtra("accountName");
        state = getIntent().getBooleanExtra("state", false);
        // The model is given this activity as its IEmail, so its results come back through failed,
        // succeedState and succeed.
        dataModel=new EmailDataModel(getApplicationContext(),this);
    }

    @Override
    protected void setTitle() {
        backImgv = (TextView) findViewById(R.id.title_left);
        backImgv.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initViews() {
        initEmailLayout();
        initPhoneLayout();
        // Must come after both layout setups, because it writes into their views and hides one of
        // them.
        initAccountName();
    }

    private void initEmailLayout() {
        emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
        // Both layouts contain views with the same ids, so each is looked up inside its own layout
        // rather than on the whole activity.
        accountEmailNameTv = ((TextView) emailLayout.findViewById(R.id.account_name));
        emailStateTv = (TextView) emailLayout.findViewById(R.id.email_state);
        sendEmailTv = (TextView) emailLayout.findViewById(R.id.send_mail_text);
        changeAccountEmailTv = (TextView) emailLayout.findViewById(R.id.change_account_text);
        ModUtils.setTypeface(getApplicationContext(), accountEmailNameTv, "medium.otf");
        ModUtils.setTypeface(getApplicationContext(), changeAccountEmailTv, "medium.otf");
        ModUtils.setTypeface(getApplicationContext(), sendEmailTv, "medium.otf");
        ModUtils.setTypeface(getApplicationContext(), emailStateTv, "regular.otf");
        ModUtils.setTypeface(getApplicationContext(), ((TextView) findViewById(R.id.account_text)), "bold.otf");
    }

    private void initPhoneLayout() {
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        accountPhoneNameTv = ((TextView) phoneLayout.findViewById(R.id.account_name));
        changeAccountPhoneTv = ((TextView) phoneLayout.findViewById(R.id.change_account_text));
        ModUtils.setTypeface(getApplicationContext(), accountPhoneNameTv, "bold.otf");
        ModUtils.setTypeface(getApplicationContext(), changeAccountPhoneTv, "medium.otf");
    }

    private void initAccountName() {
        switch (keyFrom) {
            case FROM_PHONE:
                accountPhoneNameTv.setText(accountNameStr);
                emailLayout.setVisibility(View.GONE);
                break;
            case FROM_EMAIL:
                accountEmailNameTv.setText(accountNameStr);
                phoneLayout.setVisibility(View.GONE);
                // The state from the intent is shown at once, and requestEmailState then refreshes
                // it; without network no request is made and the intent's state stays.
                disposeEmailValidate();
                requestEmailState();
                break;
        }
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {
        backImgv.setOnClickListener(this);
        sendEmailTv.setOnClickListener(this);
        changeAccountEmailTv.setOnClickListener(this);
        changeAccountPhoneTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.title_left:
                finish();
                break;
            case R.id.send_mail_text:
                sendVaildateEmail();
                break;
            // Both layouts' change buttons share this id, so go2BindAccount uses keyFrom, not the
            // clicked view, to choose the target.
            case R.id.change_account_text:
                go2BindAccount();
                break;
        }

    }

    /**
     * 更换
     */
    private void go2BindAccount() {
        if (FROM_EMAIL == keyFrom) {
            startActivity(new Intent(this, BindingOrUnbundlingPhone.class).putExtra("keyFrom", BindingOrUnbundlingPhone.FROM_EMAIL));
        } else {
            Intent intent = new Intent(this, BindPhoneAct.class);
            intent.putExtra("phoneNumber", accountNameStr);
            intent.putExtra("from", BindPhoneAct.FROM_CHANGE_PHONE);
            startActivity(intent);
        }
    }

    /**
     * 重新发送验证邮件
     */
    private void sendVaildateEmail() {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showLoading();
            // The reply arrives in succeed or failed, which dismiss the loading shown just above.
            dataModel.sendEmail(2, accountNameStr);
        } else {
            ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
        }
    }

    /**
     * 请求邮件状态
     */
    private void requestEmailState() {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showLoading();
            // Nothing is shown when offline; the reply comes back through succeedState or failed.
            dataModel.getEmailValidateState(app.getUser_id(), app.getUserId_2());
        }
    }

    /**
     * 处理邮箱的验证状态
     */
    private void disposeEmailValidate() {
        // A verified email hides both the unverified notice and the resend link; an unverified one
        // shows both.
        if (state) {
            emailStateTv.setVisibility(View.GONE);
            sendEmailTv.setVisibility(View.GONE);
        } else {
            emailStateTv.setVisibility(View.VISIBLE);
            sendEmailTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到绑定邮箱成功页面
     *
     */
    private void go2BindEmailSucceedAct() {
        Intent intent = new Intent(this, BindEmailSucceedAct.class);
        intent.putExtra("emailAddress", accountNameStr);

        startActivity(intent);
    }

    @Override
    public void failed(String msg) {
        dissMissLoading();
        ElneriaToast.showToast(getApplicationContext(),msg);
    }

    @Override
    public void succeedState(boolean isValidate) {
        dissMissLoading();
        // Stores the fresh state before re-applying visibility, so later calls to
        // disposeEmailValidate use it.
        state=isValidate;
        disposeEmailValidate();
    }

    @Override
    public void succeed(String msg) {
        dissMissLoading();
        // A succeed callback opens BindEmailSucceedAct with the address and then shows a toast.
        go2BindEmailSucceedAct();
        ElneriaToast.showToast(getApplicationContext(), "发送成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
