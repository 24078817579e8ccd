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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码: checks the SMS code sent to "phone" while recovering a password ("keyCode" 3,
 * forget_password step 2); once it is accepted, ReSetPwdActivity sets the new password. The code
 * can be sent again (step 1).
 */
public class RegistYanZhengAct extends ElneriaActivity implements OnClickListener {

    private EditText codeEdit;
    private String phone;
    private BaseController controller;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LoginController.FIND_PASSWORD) {
                dissMissLoading();
                try {
                    if (((JSONObject) msg.obj).getInt("step") == 2) {
                        Intent intent = new Intent(RegistYanZhengAct.this, ReSetPwdActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_forget_pwd);
        phone = getIntent().getStringExtra("phone");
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
        ((TextView) findViewById(R.id.forget_info)).setText(getString(R.string.find_pwd_phone, phone));
        codeEdit = (EditText) findViewById(R.id.forget_edit);
        codeEdit.setHint(R.string.yanzheng_write);
        View again = findViewById(R.id.forget_again);
        again.setVisibility(View.VISIBLE);
        again.setOnClickListener(this);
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
        } else if (v.getId() == R.id.forget_again) {
            ((LoginController) controller).forgotPwd(this, phone);
        } else if (v.getId() == R.id.forget_submit) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ElneriaToast.showToast(this, R.string.yanzheng_write);
                return;
            }
            showLoading();
            ((LoginController) controller).forgotPwd(this, phone, code);
        }
    }
}
