/*
 * Screen for switching step counting and its notification-bar entry on or off. The step switch
 * opens a confirmation dialog, or, when no step data exists yet and the verify-pace flag check
 * passes, may first open VerifyThePace, whose reply arrives in onActivityResult. Either path ends
 * in setpedometerStatus, which asks SettingsController to send the new status. The controller's
 * reply reaches the handler, which saves the state locally, redraws the switch and removes type-10
 * timeline entries. The notification switch only writes a local preference and sends a broadcast.
 */
package com.elneria.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计步设置
 */
public class StepSettingAct extends ElneriaActivity implements View.OnClickListener {
    /**
     * Request code for the VerifyThePace launch in onClick; onActivityResult acts only on results
     * carrying this code.
     */
    public static int REQUESTCODE = 109;
    /**
     * Status values passed to setpedometerStatus: 1 asks to open step counting, 0 to close it,
     * matching the status == 1 test in the handler.
     */
    public static int PICOOCSTEPOPENOPEN = 1;
    public static int PICOOCSTEPOPECLOSED = 0;
    private BaseController controller;
    /**
     * Mirrors the notification preference as last read by refreshNotification; onClick uses it to
     * choose between a confirm-to-close dialog and turning the notification on directly.
     */
    private boolean flag = false;
    private TextView backImageView;
    private ImageButton mPushSwither, step_tongzhi_switcher;
    private TextView title_content, stepText, stepText2;
    private RelativeLayout relative_chajian, ceshiLayout;
    private DialogFactory dialogFactory;
    private ElneriaApplication app;
    /**
     * Both default to -1 when the intent lacks the extra; position above -1 makes the handler
     * delete one timeline row by this id instead of all type-10 rows.
     */
    private long timeLineId;
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setTitle binds backImageView and initViews binds the switches before
        // initEvents registers listeners on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_step_setting);
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void initViews() {
        mPushSwither = (ImageButton) findViewById(R.id.step_switcher);
        stepText = (TextView) findViewById(R.id.stepText);
        relative_chajian = (RelativeLayout) findViewById(R.id.relative_chajian);
        step_tongzhi_switcher = (ImageButton) findViewById(R.id.step_tongzhi_switcher);
        stepText2 = (TextView) findViewById(R.id.stepText2);
        ceshiLayout = (RelativeLayout) findViewById(R.id.ceshi_step_layout);
        ModUtils.setTypeface(this, stepText, "regular.otf");
        findViewById(R.id.step_error).setOnClickListener(this);
        // Runs after all views are bound because it toggles ceshiLayout, relative_chajian and
        // stepText2.
        refreshSwitherButton();
        refreshNotification();
    }

    /**
     * 开启计步底部选择
     */
    private void handlerBottomDialog() {
        // Only the positive button is wired here; confirming sends the open status through
        // setpedometerStatus.
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom_open_step);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setpedometerStatus(PICOOCSTEPOPENOPEN);
            }
        });
        dialogFactory.show();
    }


    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    protected void initEvents() {
        backImageView.setOnClickListener(this);
        step_tongzhi_switcher.setOnClickListener(this);
        mPushSwither.setOnClickListener(this);
        ceshiLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", -1);
            timeLineId = getIntent().getLongExtra("timeLineId", -1);
        }
    }

    @Override
    protected void initController() {
        controller = new SettingsController(this, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ceshi_step_layout:
                Intent intent = new Intent(this, VerifyThePace.class);
                // Extra key 3 here, while the step switch path passes 4 and waits for a result.
                intent.putExtra("key", 3);
                startActivity(intent);
                break;
            case R.id.step_error:
                WebViewUtils.jumpSetpError(this,getString(R.string.step_error));
                break;
            case R.id.step_switcher://点击开启或关闭开关
                // All three checks must hold: no stored step maximum above 0 for the current role,
                // isClosedStep false, and the verify-pace helper returning true.
                if (OperationDB_Sport.queryMaxStepInAllPedometerData(StepSettingAct.this, AppUtil.getApp(StepSettingAct.this).getRole_id()) <= 0
                        && !SharedPreferenceUtils.isClosedStep(StepSettingAct.this)
                        && SharedPreferenceUtils.isPushVerifyThePace(this, true, true, AppUtil.getApp(this).getUser_id())) {
                    // Inside this branch isClosedStep was already false, so the bottom dialog for
                    // opening is what appears when this returns true.
                    if (AppUtil.isNoLatin2hasIn21(this)) {
                        if (SharedPreferenceUtils.isClosedStep(StepSettingAct.this)) {//如果打开了计步
                            closedStep();
                        } else {
                            handlerBottomDialog();
                        }
                    } else {
                        //先进入计步校验页面
                        SharedPreferenceUtils.isPushVerifyThePace(this, false, false, AppUtil.getApp(this).getUser_id());
                        Intent intent2 = new Intent(this, VerifyThePace.class);
                        intent2.putExtra("key", 4);
                        // Opening is not sent here; onActivityResult sends it once the page
                        // returns data whose "backVule" extra is true.
                        startActivityForResult(intent2, REQUESTCODE);
                    }
                    break;
                }
                // isClosedStep true is the state drawn as the switch being on, so a tap asks to
                // close; otherwise it offers to open.
                if (SharedPreferenceUtils.isClosedStep(StepSettingAct.this)) {//如果打开了计步
                    closedStep();
                } else {
                    handlerBottomDialog();
                }
                break;
            case R.id.step_tongzhi_switcher:
                //调用通知栏方法
                if (flag) {
                    handlerCloseStepNotification();
                } else {
                    SharedPreferenceUtils.saveNotification(this, AppUtil.getApp(this).getUser_id(), true);
                    refreshNotification();
                }

                break;


            case R.id.title_left:
                finish();
                break;
        }
    }

    private void handlerCloseStepNotification() {
        // The field is cleared first, so the null check always passes and a fresh dialog is built
        // on each tap.
        dialogFactory = null;
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(StepSettingAct.this);
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.step_noti_content), getString(R.string.button_close), getString(R.string.button_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves false before refreshNotification so the redraw and broadcast see the
                    // new value.
                    SharedPreferenceUtils.saveNotification(StepSettingAct.this, AppUtil.getApp(StepSettingAct.this).getUser_id(), false);
                    dialog.dismiss();
                    refreshNotification();
                }
            });
        }
        dialogFactory.show();
    }

    /**
     * 设置开头状态
     */
    private void refreshSwitherButton() {
        // When true the switch shows on and the test row, plugin row, second text and error link
        // appear; when false all four are hidden.
        if (SharedPreferenceUtils.isClosedStep(this)) {
            mPushSwither.setImageResource(R.drawable.togglebutton_on);
            ceshiLayout.setVisibility(View.VISIBLE);
            refreshText(true);
            relative_chajian.setVisibility(View.VISIBLE);
            stepText2.setVisibility(View.VISIBLE);
            findViewById(R.id.step_error).setVisibility(View.VISIBLE);
        } else {
            mPushSwither.setImageResource(R.drawable.togglebutton_off);
            ceshiLayout.setVisibility(View.GONE);
            refreshText(false);
            relative_chajian.setVisibility(View.GONE);
            stepText2.setVisibility(View.GONE);
            findViewById(R.id.step_error).setVisibility(View.GONE);
        }
    }

    /**
     * 设置通知栏状态
     */
    private void refreshNotification() {
        ElneriaLog.i("picoocsanxing", "111111创建通知栏----invitNotification");
        // Sets flag along with the image, so the next tap on the notification switch follows the
        // stored value.
        if (SharedPreferenceUtils.isOpenNotification(this, AppUtil.getApp(this).getUser_id())) {
            step_tongzhi_switcher.setImageResource(R.drawable.togglebutton_on);
            flag = true;
        } else {
            step_tongzhi_switcher.setImageResource(R.drawable.togglebutton_off);
            flag = false;
        }

        // The broadcast goes out on every refresh, including the first one from initViews, whether
        // the switch is on or off.
        Intent intent = new Intent();
        intent.setAction("com.elneria.close.notification");
        sendBroadcast(intent);
    }

    /**
     * True shows the text for the open state, false the text for the closed state.
     */
    private void refreshText(boolean isOpen) {
        if (isOpen) {
            stepText.setText(R.string.setting_step_setting_miaoshu2);
        } else {
            stepText.setText(R.string.setting_step_setting_miaoshu1);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply first dismisses the loading view, even for codes that are not handled
            // below.
            dissMissLoading();
            switch (msg.what) {
                // Success reply: msg.obj is a JSONObject with the new pedometer_status and its
                // update time in seconds.
                case 4110:
                    try {
                        JSONObject job = (JSONObject) msg.obj;
                        int status = job.getInt("pedometer_status");
                        long dateTime = job.getInt("pedometer_status_update_time");
                        if (status == 1) {
                            SharedPreferenceUtils.setClosedStep(StepSettingAct.this, true);
                            SharedPreferenceUtils.isRemoeWeightPager(StepSettingAct.this, false, true, AppUtil.getApp(StepSettingAct.this).getUser_id());
                            // The call with true is used for its returned stored time; the later
                            // call with false writes todayTime in its place.
                            int maxTime = SharedPreferenceUtils.setAndGetPedometerDataLatestTime(StepSettingAct.this, true, 0, AppUtil.getUserId(StepSettingAct.this));
                            // The formatted date is parsed as an int, so a non-digit format throws
                            // NumberFormatException, which falls to the generic catch below.
                            int todayTime = Integer.parseInt(DateUtils.getFormatDate(System.currentTimeMillis()));
                            // The stored time only moves forward: if the stored value is already
                            // today or later, nothing is written.
                            if (todayTime > maxTime) {
                                SharedPreferenceUtils.setAndGetPedometerDataLatestTime(StepSettingAct.this, false, todayTime, AppUtil.getUserId(StepSettingAct.this));
                            }
                            findViewById(R.id.step_error).setVisibility(View.VISIBLE);
                        } else {
                            SharedPreferenceUtils.setClosedStep(StepSettingAct.this, false);
                            SharedPreferenceUtils.isRemoeWeightPager(StepSettingAct.this, false, false, AppUtil.getApp(StepSettingAct.this).getUser_id());
                            // When closing, the stored value under this key is reset to 0.
                            SharedPreferenceUtils.saveS_healthAuth(StepSettingAct.this, "samsung_shealth_step_count_key", 0);
                            findViewById(R.id.step_error).setVisibility(View.GONE);
                        }
                        // releaseVariable sets this field to null, so the image is set only while
                        // the view reference is kept.
                        if (mPushSwither != null)
                            mPushSwither.setImageResource(status == 1 ? R.drawable.togglebutton_on : R.drawable.togglebutton_off);
                        // Seconds are turned into milliseconds, e.g. 1500 becomes 1500000, before
                        // being stored as the change time.
                        SharedPreferenceUtils.setAndGetClosedStepTime(StepSettingAct.this, false, dateTime * 1000, AppUtil.getApp(StepSettingAct.this).getUser_id());
                        refreshSwitherButton();
                        // Observers of DynamicDataChange receive the value 40 after each
                        // successful change.
                        DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(40));
                        // Deletes only when a type-10 timeline row exists for the main role: with
                        // a position, one row by timeLineId and its list position; without, every
                        // type-10 row for that role, announced with position -1.
                        if (position > -1) {
                            if (OperationDB.queryTimeLineDataByType(StepSettingAct.this, app.getMainRole().getRole_id(), 10) != null) {
                                DeleteEntity deleteEntity = new DeleteEntity();
                                deleteEntity.setDynType(10);
                                deleteEntity.setPosition(position);
                                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                                OperationDB.deleteTimeLineIndexDataByLocalId(StepSettingAct.this, timeLineId);
                            }
                        } else {
                            if (OperationDB.queryTimeLineDataByType(StepSettingAct.this, app.getMainRole().getRole_id(), 10) != null) {
                                DeleteEntity deleteEntity = new DeleteEntity();
                                deleteEntity.setDynType(10);
                                deleteEntity.setPosition(-1);
                                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                                OperationDB.deleteTimeLineIndexDataByRoleIdAndType(StepSettingAct.this, 10, app.getMainRole().getRole_id());
                            }


                        }


                    } catch (JSONException e) {
                        // On parse failure only the trace is printed; local state and switch stay
                        // as they were.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 4108 and 4107 both show msg.obj's text as a toast without changing any state.
                case 4108:
                    ElneriaToast.showBlackToast(StepSettingAct.this, msg.obj.toString());
                    break;
                case 4107:
                    ElneriaToast.showBlackToast(StepSettingAct.this, msg.obj.toString());
                    break;
            }
        }

    };


    /**
     * 关闭计步
     */
    private void closedStep() {
        // Cleared first as in handlerCloseStepNotification, so a new close dialog is built each
        // time.
        dialogFactory = null;
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(StepSettingAct.this);
            dialogFactory.createModelOverTwoLineTextDialog(R.layout.dialog_model_over_two_line_text, StepSettingAct.this.getString(R.string.setting_step_setting_miaoshu3), StepSettingAct.this.getString(R.string.button_close), StepSettingAct.this.getString(R.string.button_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismisses before sending the closed status, so the loading view is what
                    // stays on screen.
                    setpedometerStatus(PICOOCSTEPOPECLOSED);
                }
            });
        }
        dialogFactory.show();


    }

    /**
     * @param expectedStatus
     * @Description: 关闭或者开启计步
     */
    public void setpedometerStatus(int expectedStatus) {
        // Without a network only a toast appears and no request is made; the call is also skipped
        // once releaseVariable has cleared controller.
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            if (controller != null)
                ((SettingsController) controller).setpedometerStatus(expectedStatus, app.getUser_id());
        } else {
            ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
        }
    }

    private void closeDialog() {
        // Dismisses only a dialog that is showing, but clears the field either way.
        if (dialogFactory != null && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
        }
        dialogFactory = null;

    }


    @Override
    public void finish() {
        // Every finish, including the back button, reports result code 2 to the caller.
        setResult(2);
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE) {
            if (data != null) {
                // A missing extra counts as true, so returned data without "backVule" still opens
                // step counting; a null data intent sends nothing.
                if (data.getBooleanExtra("backVule", true)) {
                    setpedometerStatus(PICOOCSTEPOPENOPEN);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void releaseVariable() {
        // Views, app and the dialog are released, then the controller's pending messages are
        // cleared before the reference is dropped; the cast expects the SettingsController made in
        // initController.
        super.releaseVariable();
        backImageView = null;
        mPushSwither = null;
        stepText = null;
        relative_chajian = null;
        step_tongzhi_switcher = null;
        stepText2 = null;
        ceshiLayout = null;
        app = null;
        closeDialog();
        ((SettingsController) controller).clearMessage();
        controller = null;
    }

    @Override
    protected void releaseImg() {
        // Only delegates to the base class.
        super.releaseImg();
    }


}
