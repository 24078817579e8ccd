/*
 * Confirmation screen shown after a phone is bound or changed. It displays the number from the
 * "phoneNumber" extra and picks a bind or change message from the "isBind" extra. Both the title
 * back button and the hardware back key lead to AccountManagerAct instead of just closing this
 * screen.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class BindPhoneSucceedAct extends ElneriaActivity implements OnClickListener{

    private TextView backImgv;

    private TextView titleTv;

    private TextView accountTv;

    private TextView stateTv;

    private String phoneNumebr;

    private boolean isBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_bind_phone_succeed);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        accountTv = ((TextView) findViewById(R.id.account_name));
        stateTv = (TextView) findViewById(R.id.state_text);
        ModUtils.setTypeface(getApplicationContext(), accountTv, "medium.otf");
        accountTv.setText(ModUtils.phoneAddKg(phoneNumebr));
        // isBind defaults to false, so a missing extra shows the change-account text.
        stateTv.setText(isBind ? getString(R.string.bind_succeed) : getText(R.string.change_account_succeed));
        ModUtils.setTypeface(this, stateTv, "bold.otf");
        ModUtils.setTypeface(this, ((TextView) findViewById(R.id.account_text)), "regular.otf");
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void setTitle() {
        backImgv = (TextView) findViewById(R.id.title_left);
        backImgv.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initEvents() {
        backImgv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneNumebr = getIntent().getStringExtra("phoneNumber");
        isBind = getIntent().getBooleanExtra("isBind", false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.title_left:
                go2AccountManagerAct();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and the user
        // goes to account management instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            go2AccountManagerAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到管理账号页面
     */
    private void go2AccountManagerAct(){
        Intent intent = new Intent(this, AccountManagerAct.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an AccountManagerAct already in the task is brought
        // forward and the activities above it, this one included, are removed; without the flag a
        // new copy would be stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
