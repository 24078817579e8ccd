/*
 * Lets the user choose how the app is locked and stores that choice in SharedPreferenceUtils: the
 * lock password through savePsd and the lock type through setPsdType, where the fingerprint row
 * writes 1 and the other rows write 0. The intent extra isFinger picks the layout: when true,
 * three rows (no lock, password, fingerprint) each have a marker and only the chosen one shows;
 * when false, a single on/off switch is shown. Setting a password opens PwdSettingActivity for
 * result with request 100, changing it uses request 101, and onActivityResult shows or hides the
 * change-password row. finish() always sets result 3002.
 */
package com.elneria.activity.lock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * 设置解锁
 */
public class LockActivity extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private RelativeLayout title_layout;
    private TextView backImageView;
    private RelativeLayout changePasswordLayout;
    private CheckBox openPasswordCB;
    private TextView title_content;
    private TextView password_remind, not_allow_text, setting_pwd_text, finger_text, password_text, change_password_text;
    private TextView passwordRemind;

    private RelativeLayout settingPasswordLayout;
    private RelativeLayout notAllowLayout;
    private RelativeLayout pswLayout;
    private RelativeLayout fingerLayout;

    private TextView notAllowRightArrow;
    private TextView pswRightArrow;
    private TextView fingerRightArrow;

    /**
     * Both come from the launching intent, defaulting to false and 0; psdType keeps that value for
     * the life of the screen, since clicks only write the preference and never this field.
     */
    private boolean isFinger;
    private int psdType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_lock);

        if (getIntent() != null) {
            isFinger = getIntent().getBooleanExtra("isFinger", false);
            psdType = getIntent().getIntExtra("psdType", 0);
        }
        // setTitle must run before initEvents because it finds backImageView, and initViews must
        // run before it as well so every row exists when listeners are attached.
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }


    @Override
    protected void initController() {

    }


    protected void initViews() {
        changePasswordLayout = (RelativeLayout) findViewById(R.id.change_password_layout);
        openPasswordCB = (CheckBox) findViewById(R.id.push_switcher);
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        password_remind = (TextView) findViewById(R.id.password_remind);
        ModUtils.setTypeface(this, password_remind, "regular.otf");
        not_allow_text = (TextView) findViewById(R.id.not_allow_text);
        ModUtils.setTypeface(this, not_allow_text, "regular.otf");
        setting_pwd_text = (TextView) findViewById(R.id.setting_pwd_text);
        ModUtils.setTypeface(this, setting_pwd_text, "regular.otf");
        finger_text = (TextView) findViewById(R.id.finger_text);
        ModUtils.setTypeface(this, finger_text, "regular.otf");
        password_text = (TextView) findViewById(R.id.password_text);
        ModUtils.setTypeface(this, password_text, "regular.otf");
        change_password_text = (TextView) findViewById(R.id.change_password_text);
        ModUtils.setTypeface(this, change_password_text, "regular.otf");
        //显示数据
        // 数据的初始化
        boolean isOpen = SharedPreferenceUtils.isOpenPsd(this);
        // The change-password row is visible only when the lock is on and either the switch layout
        // is used or psdType is 0; for example, isFinger true, psdType 1 and isOpen true hides it.
        if (isOpen) {
            openPasswordCB.setChecked(isOpen);
            if (isFinger) {
                if (psdType == 0) changePasswordLayout.setVisibility(View.VISIBLE);
                else
                    changePasswordLayout.setVisibility(View.GONE);
            } else
                changePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            changePasswordLayout.setVisibility(View.GONE);
        }
        passwordRemind = (TextView) findViewById(R.id.password_remind);

        settingPasswordLayout = (RelativeLayout) findViewById(R.id.setting_password_layout);
        notAllowLayout = (RelativeLayout) findViewById(R.id.setting_not_allow_state_layout);
        pswLayout = (RelativeLayout) findViewById(R.id.setting_pwd_layout);
        fingerLayout = (RelativeLayout) findViewById(R.id.setting_finger_layout);
        notAllowRightArrow = (TextView) findViewById(R.id.not_allow_state_text);
        pswRightArrow = (TextView) findViewById(R.id.setting_pwd_state_text);
        fingerRightArrow = (TextView) findViewById(R.id.finger_state_text);

        // Runs after every row and marker has been looked up, since it only sets their visibility.
        disposeView(isFinger);

    }

    /**
     * With fingerprint rows, psdType 1 marks the fingerprint row whatever isOpen says, while
     * psdType 0 marks the password row when a lock password is open and the no-lock row otherwise.
     * Without them, the three rows are hidden and the switch row is shown.
     */
    private void disposeView(boolean isFinger){
        boolean isOpen = SharedPreferenceUtils.isOpenPsd(this);
        if(isFinger){
            notAllowLayout.setVisibility(View.VISIBLE);
            pswLayout.setVisibility(View.VISIBLE);
            fingerLayout.setVisibility(View.VISIBLE);
            settingPasswordLayout.setVisibility(View.GONE);

            if(psdType == 0){
                if (isOpen) {
                    notAllowRightArrow.setVisibility(View.GONE);
                    pswRightArrow.setVisibility(View.VISIBLE);
                    fingerRightArrow.setVisibility(View.GONE);
                } else {
                    notAllowRightArrow.setVisibility(View.VISIBLE);
                    pswRightArrow.setVisibility(View.GONE);
                    fingerRightArrow.setVisibility(View.GONE);
                }

            }else{
                notAllowRightArrow.setVisibility(View.GONE);
                pswRightArrow.setVisibility(View.GONE);
                fingerRightArrow.setVisibility(View.VISIBLE);
            }

        }else{
            notAllowLayout.setVisibility(View.GONE);
            pswLayout.setVisibility(View.GONE);
            fingerLayout.setVisibility(View.GONE);
            settingPasswordLayout.setVisibility(View.VISIBLE);
        }



    }


    @Override
    protected void setTitle() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // The switch listener is attached after initViews already called setChecked, so restoring
        // the saved state does not open PwdSettingActivity.
        backImageView.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        openPasswordCB.setOnCheckedChangeListener(this);

        notAllowLayout.setOnClickListener(this);
        pswLayout.setOnClickListener(this);
        fingerLayout.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                StatisticsManager.statistics(((ElneriaApplication)getApplicationContext()), 71200, 71201, 1,"");
                finish();
                break;

            // Request 101 with title 1; a cancelled result for this request changes nothing,
            // because the cancel branch in onActivityResult checks for 100 only.
            case R.id.change_password_layout://修改密码

                StatisticsManager.statistics(((ElneriaApplication)getApplicationContext()), 71200, 71205, 1,"");

                Intent intent = new Intent();
                intent.setClass(this, PwdSettingActivity.class);
                intent.putExtra("title",1);
                startActivityForResult(intent, 101);
                break;


            // Turning the lock off clears the stored password and writes type 0 at once, with no
            // confirmation screen.
            case R.id.setting_not_allow_state_layout://不开启密码
                StatisticsManager.statistics(((ElneriaApplication)getApplicationContext()), 71200, 71202, 1,"");
                changePasswordLayout.setVisibility(View.GONE);
                notAllowRightArrow.setVisibility(View.VISIBLE);
                pswRightArrow.setVisibility(View.GONE);
                fingerRightArrow.setVisibility(View.GONE);
                SharedPreferenceUtils.savePsd(this, "");
                SharedPreferenceUtils.setPsdType(this, 0);
                break;

            // Type 0 is written before the setting screen returns; if that screen is cancelled,
            // onActivityResult moves the marker back to the no-lock row. When a password already
            // exists, the change row is simply shown again.
            case R.id.setting_pwd_layout://启用密码
                StatisticsManager.statistics(((ElneriaApplication)getApplicationContext()), 71200, 71203, 1,"");
                notAllowRightArrow.setVisibility(View.GONE);
                pswRightArrow.setVisibility(View.VISIBLE);
                fingerRightArrow.setVisibility(View.GONE);

                boolean isOpen = SharedPreferenceUtils.isOpenPsd(this);
                if (!isOpen){
                    Intent openPsdIntent = new Intent();
                    openPsdIntent.setClass(this, PwdSettingActivity.class);
                    startActivityForResult(openPsdIntent, 100);
                }else {
                    changePasswordLayout.setVisibility(View.VISIBLE);
                }
                SharedPreferenceUtils.setPsdType(this, 0);
                break;


            // Only the type changes, to 1; the stored password is left as it is and the change row
            // is hidden.
            case R.id.setting_finger_layout://指纹登录
                StatisticsManager.statistics(((ElneriaApplication)getApplicationContext()), 71200, 71204, 1,"");
                changePasswordLayout.setVisibility(View.GONE);
                notAllowRightArrow.setVisibility(View.GONE);
                pswRightArrow.setVisibility(View.GONE);
                fingerRightArrow.setVisibility(View.VISIBLE);

                SharedPreferenceUtils.setPsdType(this, 1);
                break;

            default:
                break;
        }
    }

    /**
     * Checking the switch asks for a new password with request 100; unchecking fades the change
     * row from alpha 1 to 0 over 300 ms, hides it when the fade ends or is cancelled, and clears
     * the password straight away rather than after the fade.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Intent intent = new Intent();
            intent.setClass(this, PwdSettingActivity.class);
            startActivityForResult(intent, 100);
        } else {
            PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("alpha", 1F, 0);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(changePasswordLayout, animScaleY);
            objectAnimator.setDuration(300);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    changePasswordLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    changePasswordLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            SharedPreferenceUtils.savePsd(this, "");
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 需要在密码设置界面完成后返回处理，没有密码则不开启，有密码则开启
        if (resultCode == RESULT_OK) {
            // Either request returning RESULT_OK shows the change row: at once in the fingerprint
            // layout, and after a 300 ms fade from alpha 0 in the switch layout.
            if(isFinger){
                changePasswordLayout.setVisibility(View.VISIBLE);
            }else {

                PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("alpha", 0, 1F);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(changePasswordLayout, animScaleY);
                objectAnimator.setDuration(300);
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        changePasswordLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // setChecked(true) fires onCheckedChanged only if the box was unchecked, so in the
                // usual case, where the user just switched it on, the setting screen does not open
                // a second time.
                openPasswordCB.setChecked(true);

            }


        } else if (resultCode == RESULT_CANCELED && requestCode == 100) {
            // 如果没有设置密码，修改开关为不开启
            if(isFinger){
                // Cancelling the first password setup in the fingerprint layout puts the marker
                // back on the no-lock row; the type written before the request stays 0.
                changePasswordLayout.setVisibility(View.GONE);
                notAllowRightArrow.setVisibility(View.VISIBLE);
                pswRightArrow.setVisibility(View.GONE);
                fingerRightArrow.setVisibility(View.GONE);
            }else {

                // Unchecking here runs the off branch of onCheckedChanged, which fades out the
                // change row and clears the stored password.
                openPasswordCB.setChecked(false);
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back button, reports result code 3002 to the caller instead of
        // RESULT_OK or RESULT_CANCELED.
        setResult(3002);
        super.finish();
    }

    @Override
    protected void releaseVariable() {
        // Drops view references; onResume skips the background colour when title_layout is null,
        // as it is after this runs.
        super.releaseVariable();
        title_layout = null;
        backImageView = null;
        changePasswordLayout = null;
        openPasswordCB = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != title_layout) {
            // Paints the title bar white on every resume.
            title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

}
