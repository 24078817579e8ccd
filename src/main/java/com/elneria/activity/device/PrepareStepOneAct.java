/*
 * Shows the first screen of adding a device, with a borderless title bar. "Next" opens
 * PrepareStepTwoAct on top of this activity, and "go to main" hands off to
 * DeviceController.go2Main. The hardware back key cannot close the screen, so the user must choose
 * one of the two actions.
 */
package com.elneria.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.utils.ModUtils;

/**
 * @description 设备添加初始化界面
 */
public class PrepareStepOneAct extends ElneriaActivity implements android.view.View.OnClickListener {

    private Button mGoToNexteButton;
    private TextView mGoToMainText;
    private View mTitleBottomLine;
    private BaseController controller;
    private TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_device_prepare_first);
        setTitle();
        initViews();
        initData();
        // initController runs before initEvents, so the controller exists before any click can
        // reach onClick.
        initController();
        initEvents();
    }

    @Override
    protected void initViews() {
        mGoToNexteButton = (Button) findViewById(R.id.go_to_next_step);
        mGoToMainText = (TextView) findViewById(R.id.go_to_main);
    }

    @Override
    protected void setTitle() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_layout);
        // Pins the title content to the bottom of the bar, removes the bar's background and hides
        // its bottom divider.
        layout.setGravity(Gravity.BOTTOM);
        layout.setBackgroundDrawable(null);
        mTitleTextView = (TextView) findViewById(R.id.title_middle);
        mTitleTextView.setText(R.string.up_scales_first_title);
        ModUtils.setTypeface(this, mTitleTextView, "medium.otf");
        mTitleBottomLine = findViewById(R.id.title_bottom_line);
        mTitleBottomLine.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        mGoToNexteButton.setOnClickListener(this);
        mGoToMainText.setOnClickListener(this);
    }

    @Override
    protected void initController() {
        controller = new DeviceController(this, handler, getElneriaLoading());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_next_step:
                // Step two is started without finishing this activity, so this screen stays in the
                // back stack.
                Intent intent = new Intent(PrepareStepOneAct.this, PrepareStepTwoAct.class);
                startActivity(intent);
                break;
            case R.id.go_to_main:
                if (controller != null) {
                    ((DeviceController) controller).go2Main();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the Activity's default back handling, so the
        // key does nothing here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        mTitleTextView = null;
        mGoToMainText = null;
        mTitleBottomLine = null;
        mGoToNexteButton = null;
        ((DeviceController) controller).clearMessage();
        controller = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the title bar is transparent again whenever this screen
        // comes back to the front.
        findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}
