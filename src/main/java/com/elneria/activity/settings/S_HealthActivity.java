/*
 * Shows the Samsung Health settings screen: a master switch plus weight and step-count switches
 * whose checked states mirror authorization values kept through SharedPreferenceUtils. A user
 * toggle goes through onCheckedChanged to S_HealthyAuth.isS_health with a request code, and the
 * answer comes back in is_s_health_result. That method sets the switches, saves the new value and
 * starts or stops SamsungSynPedometerService for step data. Three boolean guards, flag, weightFlag
 * and stepFlag, are lowered or raised around setChecked calls made by the code itself, so those
 * changes do not send another request. The screen is also refilled from preferences by the
 * closed-s-health broadcast, and the status is checked again in onRestart.
 */
package com.elneria.activity.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.sHealth.S_HealthyAuth;
import com.elneria.sHealth.S_HealthyAuth_Check;
import com.elneria.sport.SamsungSynPedometerService;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

/**
 * 三星健康授权开关设置界面
 */
public class S_HealthActivity extends ElneriaActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, S_HealthyAuth.s_healthListener {
    private TextView title_content;
    private TextView backImageView;
    private CheckBox mPushSwither;
    private CheckBox mStepCountSwitcher;
    private TextView weightText;
    private RelativeLayout weight_layout;
    private RelativeLayout stepLayout;
    private TextView stepText;
    private S_HealthyAuth health;
    /**
     * Lowered by is_s_health_result while it sets the weight switch, so onCheckedChanged treats
     * that change as a result rather than a user toggle.
     */
    private Boolean weightFlag = true;
    /**
     * Guards both the step switch and the master switch in onCheckedChanged; is_s_health_result
     * lowers it around its own setChecked calls on either of them.
     */
    private Boolean stepFlag = true;
    private boolean flag = false;//避免关闭重启程序会触发当前操作导致授权跳转
    private CheckBox Samsung_switcher;
    private TextView SamsungText;
    private boolean skipNextRestartCheck = false;//发起授权后，跳过下一次 onRestart 的状态检查
    /**
     * Refreshed on every onResume from whether the Samsung Health package is installed.
     */
    private boolean isInstallSHealth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_s_health);
        setTitle();
        initViews();
        initEvents();
        // Runs before initData creates health, so the setChecked calls it makes reach
        // onCheckedChanged while health is null and send no authorization request.
        refrashState();
        initData();
        initController();
    }

    @Override
    protected void initData() {
        // The listener is this activity, so every authorization answer from this instance lands in
        // is_s_health_result.
        health = new S_HealthyAuth(S_HealthActivity.this);
        health.setS_healthListener(this);
        IntentFilter filter = new IntentFilter();
        // Handled by mReceiver; the matching unregister is in releaseVariable.
        filter.addAction("com.elneria.closed.s.health");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initViews() {
        weightText = (TextView) findViewById(R.id.weightText);
        stepText = (TextView) findViewById(R.id.step_count_text);
        ModUtils.setTypeface(this, weightText, "regular.otf");
        ModUtils.setTypeface(this, stepText, "regular.otf");
        mPushSwither = (CheckBox) findViewById(R.id.weight_switcher);
        mStepCountSwitcher = (CheckBox) findViewById(R.id.step_count_switcher);
        stepLayout = (RelativeLayout) findViewById(R.id.step_layout);
        Samsung_switcher = (CheckBox) findViewById(R.id.Samsung_switcher);
        SamsungText = (TextView) findViewById(R.id.SamsungText);
        weight_layout = (RelativeLayout) findViewById(R.id.weight_layout);
    }

    @Override
    protected void initEvents() {
        backImageView.setOnClickListener(this);
        mPushSwither.setOnCheckedChangeListener(this);
        mStepCountSwitcher.setOnCheckedChangeListener(this);
        Samsung_switcher.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the weight and step rows and their texts when any of the three switches is checked,
     * and hides all four otherwise, so with every switch off both rows disappear.
     */
    private void initVisibility() {
        if (mPushSwither.isChecked() || mStepCountSwitcher.isChecked() || Samsung_switcher.isChecked()) {
            weight_layout.setVisibility(View.VISIBLE);
            weightText.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.VISIBLE);
            stepText.setVisibility(View.VISIBLE);
        } else {
            weight_layout.setVisibility(View.GONE);
            weightText.setVisibility(View.GONE);
            stepLayout.setVisibility(View.GONE);
            stepText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElneriaLog.i("elneria", "----healthActivity==resume");
        isInstallSHealth = ModUtils.isAvilible(this, "com.sec.android.app.shealth");
    }

    private void refrashState() {
        // releaseVariable nulls these fields; returning here avoids touching released views.
        if (mPushSwither == null || weightText == null || stepText == null)
            return;
        if (SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1) {
            mPushSwither.setChecked(true);
            weightText.setText(R.string.s_health_open_text);
        } else {
            mPushSwither.setChecked(false);
            weightText.setText(R.string.s_health_close_text);
        }
        // startSynService writes this preference true and stopSynService writes it false. When it
        // is false the step row is hidden, the saved step authorization is reset to 0, and the
        // step switch is not touched.
        if (!SharedPreferenceUtils.isClosedStep(this)) {
            stepLayout.setVisibility(View.GONE);
            stepText.setVisibility(View.GONE);
            SharedPreferenceUtils.saveS_healthAuth(this, "samsung_shealth_step_count_key", 0);
        } else {
            if (SharedPreferenceUtils.getS_healthAuth(this, "samsung_shealth_step_count_key") == 1) {
                mStepCountSwitcher.setChecked(true);
                stepText.setText(R.string.s_health_step_text_open);
            } else {
                mStepCountSwitcher.setChecked(false);
                stepText.setText(R.string.s_health_step_text_close);
            }
        }
        // The master switch is not stored anywhere; it is on whenever either detail switch is on.
        if (mPushSwither.isChecked() || mStepCountSwitcher.isChecked()) {
            SamsungText.setText(R.string.sHelth_connect_on);
            Samsung_switcher.setChecked(true);
        } else {
            SamsungText.setText(R.string.sHelth_connect_off);
            Samsung_switcher.setChecked(false);
        }
        // Runs last because it reads the checked states set above; if the weight switch is on it
        // shows the step row again even after the closed-step branch hid it.
        initVisibility();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.weight_switcher:
                if (flag)//过滤广播刷新界面时触发该事件
                    break;
                if (health != null && weightFlag) //过滤授权结果回调设置开关时触发该事件
                {
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 71200, 71201, 1, "");
                    // The onRestart that follows this request then skips its status check once.
                    skipNextRestartCheck = true;
                    health.isS_health(1);
                }
                break;
            case R.id.step_count_switcher:
                if (flag)
                    break;
                if (health != null && stepFlag) {
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 71200, 71202, 1, "");
                    skipNextRestartCheck = true;
                    health.isS_health(2);
                }
                break;
            case R.id.Samsung_switcher:
                if (flag)
                    break;
                // Uses stepFlag as its guard, which is how is_s_health_result keeps its own
                // updates of this switch from sending a request.
                if (health != null && stepFlag) {
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 71200, 71202, 1, "");
                    // The master switch sends code 4 and does not set skipNextRestartCheck, so the
                    // next onRestart still runs the status check.
                    health.isS_health(4);
                }
                break;
        }
    }

    @Override
    public void is_s_health_result(final boolean success, int result, int is_s_health, HealthDataStore healthDataStore) {
        // An answer can arrive after releaseVariable has nulled the views.
        if (weightText == null || mPushSwither == null || stepText == null)
            return;
        // is_s_health is compared with the codes 1, 2 and 4 that onCheckedChanged sends, and
        // result picks the permission updated: 1 uses the weight preference, 2 the step-count one,
        // 3 the daily-step one.
        if (is_s_health != 4) {
            if (result == 1) {
                // A weight grant only counts when the request code was 1, while a denial is always
                // applied; for example success true with request 2 returns here, but success false
                // with request 2 unchecks the weight switch.
                if (success && is_s_health != 1)
                    return;
                // Lowered so the setChecked below is not taken as a user toggle and does not send
                // a new request.
                weightFlag = false;
                mPushSwither.setChecked(success);
                weightFlag = true;
                // When the saved value already matches, the text, preference and master switch are
                // left as they are, and row visibility is not refreshed.
                if ((SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1) == success)
                    return;
                weightText.setText(success ? R.string.s_health_open_text : R.string.s_health_close_text);
                SharedPreferenceUtils.saveS_healthAuth(this, "s_health_weight", success ? 1 : 0);
                // stepFlag also guards the master switch, so lowering it keeps this update from
                // sending a code 4 request.
                stepFlag = false;
                if (mPushSwither.isChecked() || mStepCountSwitcher.isChecked()) {
                    Samsung_switcher.setChecked(true);
                    SamsungText.setText(R.string.sHelth_connect_on);
                } else {
                    Samsung_switcher.setChecked(false);
                    SamsungText.setText(R.string.sHelth_connect_off);
                }
                stepFlag = true;
            } else if (result == 2) {
                // Same rule for steps: a grant counts only when the request code was 2.
                if (success && is_s_health != 2)
                    return;

                stepFlag = false;
                mStepCountSwitcher.setChecked(success);
                stepFlag = true;
                if ((SharedPreferenceUtils.getS_healthAuth(this, "samsung_shealth_step_count_key") == 1) == success)
                    return;

                if (success) {
                    stepText.setText(R.string.s_health_step_text_open);
                    SharedPreferenceUtils.saveS_healthAuth(this, "samsung_shealth_step_count_key", 1);
                    // Besides starting the service, this writes the closed-step preference true,
                    // which refrashState reads to decide whether the step row is shown.
                    startSynService();
                } else {
                    stepText.setText(R.string.s_health_step_text_close);
                    SharedPreferenceUtils.saveS_healthAuth(this, "samsung_shealth_step_count_key", 0);
                    SharedPreferenceUtils.clearFile(this, "pedometer_detail_last_time" + AppUtil.getApp(this).getUser_id());
                    stopSynService();
                }
                stepFlag = false;
                if (mPushSwither.isChecked() || mStepCountSwitcher.isChecked()) {
                    Samsung_switcher.setChecked(true);
                    SamsungText.setText(R.string.sHelth_connect_on);
                } else {
                    Samsung_switcher.setChecked(false);
                    SamsungText.setText(R.string.sHelth_connect_off);
                }
                stepFlag = true;
            } else if (result == 3) {//每日步数
                // Daily steps have no switch; only the saved flag and the sync service change, and
                // nothing happens when the saved flag already equals success.
                if ((SharedPreferenceUtils.getS_healthAuth(this, "samsung_shealth_daily_step_count_key") == 1) == success)
                    return;
                SharedPreferenceUtils.saveS_healthAuth(this, "samsung_shealth_daily_step_count_key", success ? 1 : 0);
                // With step sync on, the per-user pedometer_detail_last_time file is cleared and
                // the service is started again; otherwise the service is stopped.
                if (SharedPreferenceUtils.getS_healthAuth(this, "samsung_shealth_step_count_key") == 1) {
                    SharedPreferenceUtils.clearFile(this, "pedometer_detail_last_time" + AppUtil.getApp(this).getUser_id());
                    startSynService();
                } else
                    stopSynService();
            }
        } else {
            // Answers to the master request apply grants and denials for weight and steps without
            // checking the request code; a result of 3 skips both branches and goes straight to
            // the master update.
            if (result == 1) {
                weightFlag = false;
                mPushSwither.setChecked(success);
                weightFlag = true;
                // An unchanged saved value returns here, before the master switch and row
                // visibility are updated.
                if ((SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1) == success)
                    return;
                weightText.setText(success ? R.string.s_health_open_text : R.string.s_health_close_text);
                SharedPreferenceUtils.saveS_healthAuth(this, "s_health_weight", success ? 1 : 0);
            } else if (result == 2) {
                stepFlag = false;
                mStepCountSwitcher.setChecked(success);
                stepFlag = true;
                if ((SharedPreferenceUtils.getS_healthAuth(this, "samsung_shealth_step_count_key") == 1) == success)
                    return;

                if (success) {
                    stepText.setText(R.string.s_health_step_text_open);
                    SharedPreferenceUtils.saveS_healthAuth(this, "samsung_shealth_step_count_key", 1);
                    startSynService();
                } else {
                    stepText.setText(R.string.s_health_step_text_close);
                    SharedPreferenceUtils.saveS_healthAuth(this, "samsung_shealth_step_count_key", 0);
                    SharedPreferenceUtils.clearFile(this, "pedometer_detail_last_time" + AppUtil.getApp(this).getUser_id());
                    stopSynService();
                }
            }
            if (mPushSwither.isChecked() || mStepCountSwitcher.isChecked()) {
                Samsung_switcher.setChecked(true);
                SamsungText.setText(R.string.sHelth_connect_on);
            } else {
                Samsung_switcher.setChecked(false);
                SamsungText.setText(R.string.sHelth_connect_off);
            }
        }
        // Row visibility follows the switches after every path that does not return early.
        initVisibility();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish, including the title-bar back button, hands result code 3003 to the caller.
        setResult(3003);
        super.finish();
    }

    @Override
    protected void onRestart() {
        // 刚发起过授权则跳过一次，否则重新检查三星健康的授权状态
        super.onRestart();
        // skipNextRestartCheck skips only one restart and is cleared here. Any later restart checks the
        // authorization status again.
        if (skipNextRestartCheck) {
            skipNextRestartCheck = false;
            return;
        }
        new S_HealthyAuth_Check(this).isS_health(false);
        ElneriaLog.i("elneria", "----healthActivity==onRestart");
    }

    /**
     * Copies the saved weight and step values back into the switches when the closed-s-health
     * broadcast arrives; flag stays true for the whole update so onCheckedChanged ignores the
     * change events it causes.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.elneria.closed.s.health".equals(intent.getAction())) {
                if (mPushSwither == null || weightText == null || stepText == null)
                    return;
                flag = true;
                if (SharedPreferenceUtils.getS_healthAuth(S_HealthActivity.this, "s_health_weight") == 1) {
                    mPushSwither.setChecked(true);
                    weightText.setText(R.string.s_health_open_text);
                    // The master switch goes on as soon as either saved value is 1; it is only
                    // turned off after both have been read, below.
                    Samsung_switcher.setChecked(true);
                    SamsungText.setText(R.string.sHelth_connect_on);
                } else {
                    mPushSwither.setChecked(false);
                    weightText.setText(R.string.s_health_close_text);
                }
                if (SharedPreferenceUtils.getS_healthAuth(S_HealthActivity.this, "samsung_shealth_step_count_key") == 1) {
                    mStepCountSwitcher.setChecked(true);
                    Samsung_switcher.setChecked(true);
                    SamsungText.setText(R.string.sHelth_connect_on);
                    stepText.setText(R.string.s_health_step_text_open);
                } else {
                    mStepCountSwitcher.setChecked(false);
                    stepText.setText(R.string.s_health_step_text_close);
                }
                if (!mPushSwither.isChecked() && !mStepCountSwitcher.isChecked()) {
                    Samsung_switcher.setChecked(false);
                    SamsungText.setText(R.string.sHelth_connect_off);
                }
                initVisibility();

                // Must be cleared after the update, or every later user toggle would be ignored.
                flag = false;
            }
        }
    };

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        // mReceiver is assigned at construction, so this check passes and the receiver registered
        // in initData is removed.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        backImageView = null;
        mPushSwither = null;
        mStepCountSwitcher = null;
        weightText = null;
        stepText = null;
        // With health null, onCheckedChanged sends no more requests after release.
        health = null;

    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void initController() {

    }

    /**
     * Pairs the service start with writing the closed-step preference true; refrashState hides the
     * step row and resets step authorization while it is false.
     */
    private void startSynService() {
        startService(new Intent(this, SamsungSynPedometerService.class));
        SharedPreferenceUtils.setClosedStep(this, true);
    }

    /**
     * Pairs the service stop with writing the closed-step preference false, so the next
     * refrashState hides the step row and resets the saved step authorization to 0.
     */
    private void stopSynService() {
        stopService(new Intent(this, SamsungSynPedometerService.class));
        ElneriaLog.i("S_HealthActivity", "S_healthAuth not auth setClosedStep false");
        SharedPreferenceUtils.setClosedStep(this, false);
    }

}
