package com.elneria.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.utils.ModUtils;

/**
 * 忘记密码: takes the account (the "phone" extra fills it in; "isFrom" 2 is the e-mail login) and
 * asks the server to start the recovery (forget_password, step 1). For a phone number the SMS
 * code is then checked in RegistYanZhengAct; for an e-mail the server sends a reset mail.
 */
public class ForgetAct extends ElneriaActivity implements OnClickListener {

    private EditText accountEdit;
    private String account;
    private BaseController controller;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LoginController.FIND_PASSWORD) {
                dissMissLoading();
                if (ModUtils.isNumeric(account)) {
                    Intent intent = new Intent(ForgetAct.this, RegistYanZhengAct.class);
                    intent.putExtra("phone", account);
                    intent.putExtra("keyCode", 3);
                    startActivity(intent);
                } else {
                    ElneriaToast.showToast(ForgetAct.this, R.string.bund_email_dialog1);
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_forget_pwd);
        setTitle();
        initViews();
        initController();
    }

    @Override
    protected void setTitle() {
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.forget_info)).setText(
                getIntent().getIntExtra("isFrom", 0) == 2 ? R.string.input_email : R.string.input_account);
        accountEdit = (EditText) findViewById(R.id.forget_edit);
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            accountEdit.setText(phone);
        }
        findViewById(R.id.forget_submit).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initController() {
        controller = new LoginController(this, handler, getElneriaLoading());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        } else if (v.getId() == R.id.forget_submit) {
            account = accountEdit.getText().toString().replace(" ", "").trim();
            if (TextUtils.isEmpty(account)) {
                ElneriaToast.showToast(this, R.string.input_account);
                return;
            }
            showLoading();
            ((LoginController) controller).forgotPwd(this, account);
        }
    }
}
