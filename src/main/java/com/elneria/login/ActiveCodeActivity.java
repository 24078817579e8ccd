package com.elneria.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;

import okhttp3.Call;

/**
 * 燃脂营激活: the user who has no scale yet enters the camp's activation code, which is sent to
 * campOrder/activeCode for the current role; the screen closes once the camp is active.
 */
public class ActiveCodeActivity extends ElneriaActivity implements OnClickListener {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_forget_pwd);
        setTitle();
        initViews();
    }

    @Override
    protected void setTitle() {
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        codeEdit = (EditText) findViewById(R.id.forget_edit);
        findViewById(R.id.forget_submit).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initController() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        } else if (v.getId() == R.id.forget_submit) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            activeCode(code);
        }
    }

    private void activeCode(String code) {
        showLoading();
        RequestEntity requestEntity = new RequestEntity(HttpUtils.ACTIVECODE, RequestEntity.appver);
        requestEntity.addParam("code", code);
        requestEntity.addParam("roleId", AppUtil.getApp(this).getRole_id());
        OkHttpUtilsElneria.OkGetCoach(this, requestEntity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                dissMissLoading();
                ElneriaToast.showToast(ActiveCodeActivity.this, R.string.burn_fat_activation_item_content);
                finish();
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
                dissMissLoading();
                ElneriaToast.showToast(ActiveCodeActivity.this, response.getMessage());
            }
        });
    }
}
