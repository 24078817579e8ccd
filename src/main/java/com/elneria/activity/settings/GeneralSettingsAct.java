/*
 * Builds the general settings screen, sends each row tap to its own settings activity, and shows
 * current values for weight unit, step counting and the measure-record switch.
 * ElneriaLabController reports the measure-record switch back through loadFunctionDetail, and skin
 * red-point events arrive through update after onCreate registers with NotifyUtils. Logout runs as
 * a chain: a confirmation dialog starts UpLoadMixData with mhandler, messages 3 or 4 trigger
 * loginOut, httpHandler turns the server reply into message 2, and mhandler then stops the
 * pedometer, wipes local data and restarts at the login screen. initData must run before
 * initViews, because the views read the current user.
 */
package com.elneria.activity.settings;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.community.PrivacyActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.view.IElneriaLabinfoView;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.ElneriaLabController;
import com.elneria.db.DBHelper;
import com.elneria.huanxin.DemoHelperNew;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.settings.FunctionDetailEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class GeneralSettingsAct extends ElneriaActivity implements View.OnClickListener, Observer, IElneriaLabinfoView {
    /**
     * Request codes for startActivityForResult. The pedometer screens are also started with the
     * literal 3003, which equals SETTINGWEIGHTUNIT, so returning from them also refreshes the
     * weight unit label.
     */
    public static final int SETTINGMEASURERECORD = 3004;
    public static final int SETTINGWEIGHTUNIT = 3003;
    private RelativeLayout accountSafeLayout;
    private TextView account_privacy;
    private TextView account_safe_text;
    private ElneriaApplication app;
    private TextView app_settings;
    private TextView backImageView;
    private TextView clear_file;
    private TextView content;
    private DialogFactory dialogFactory;
    private RelativeLayout healthPedometerLayout;
    private TextView healthStateText;
    private TextView health_pedometer_text;
    private TextView health_state_text;
    private TextView healthy_settings;
    private TextView logoutButton;
    private ElneriaLabController mElneriaLabController;
    private RelativeLayout measureRecordLayout;
    private TextView measureRecordStateText;
    private RelativeLayout mediaLayout;
    private TextView media_text;
    private RelativeLayout notifyLayout;
    private TextView notify_text;
    private RelativeLayout privacyLayout;
    private TextView privacy_text;
    private RelativeLayout rl_layout;
    private RelativeLayout sport_video_setting_layout;
    private View theme_red_img;
    private TextView title_content;
    private RelativeLayout title_layout;
    private RelativeLayout weightUnitLayout;
    private TextView weightUnitText;
    private TextView weight_unit_state_text;
    private TextView weight_unit_text;
    /**
     * Runs on the main thread and dispatches on msg.what. A value of 1 (an HTTP failure) only
     * hides the loading view, 2 (logout succeeded) tears down local state, 3 sends the logout
     * request, and 4 sends it and also hides the loading view. Any other value is ignored.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            GeneralSettingsAct.this.loginOut();
                            GeneralSettingsAct.this.dissMissLoading();
                            return;
                        }
                        return;
                    }
                    GeneralSettingsAct.this.loginOut();
                    return;
                } else if (GeneralSettingsAct.this.app == null || GeneralSettingsAct.this.app.getCurrentUser() == null) {
                    return;
                } else {
                    StatisticsManager.statistics(GeneralSettingsAct.this.app, 20200, 20211, 11, "");
                    // The pedometer service and notifications are stopped before the files are
                    // wiped, and clearConfigFile then finishes the activity and opens the login
                    // screen.
                    GeneralSettingsAct.this.stopService();
                    GeneralSettingsAct.this.clearConfigFile(!GeneralSettingsAct.this.app.getCurrentUser().getPhone_no().equals("") ? GeneralSettingsAct.this.app.getCurrentUser().getPhone_no() : !GeneralSettingsAct.this.app.getCurrentUser().getEmail().equals("") ? GeneralSettingsAct.this.app.getCurrentUser().getEmail() : "");
                    ThemeManager.getInstance().clearLocalCacheTheme();
                    DemoHelperNew.getInstance().logout(false, null);
                    return;
                }
            }
            GeneralSettingsAct.this.dissMissLoading();
        }
    };
    /**
     * Receives the reply to the logout request that loginOut sends, and turns each outcome into a
     * message for mhandler so the UI changes on the main thread.
     */
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable throwable, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ResponseEntity responseEntity = new ResponseEntity(errorResponse);
            Message msg = new Message();
            msg.what = 1;
            // The result code must be a numeric string, because Integer.parseInt throws on
            // anything else. Code 9750 puts the raw response body in obj, and every other code
            // puts the server message there, or an empty string when it is null.
            msg.arg2 = Integer.parseInt(responseEntity.getResultCode());
            if (msg.arg2 == 9750) {
                msg.obj = responseEntity.getResp() != null ? responseEntity.getResp().toString() : "";
            } else {
                msg.obj = responseEntity.getMessage() != null ? responseEntity.getMessage() : "";
            }
            GeneralSettingsAct.this.mhandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable throwable, String errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = errorResponse;
            GeneralSettingsAct.this.mhandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject ret) {
            ResponseEntity responseEntity = new ResponseEntity(ret);
            String repMethod = responseEntity.getMethod();
            ElneriaLog.i("http", "成功:" + responseEntity.toString());
            // Only replies whose method is "user_logout" are forwarded, as message 2. A successful
            // reply to any other method is logged and dropped, so the loading view stays up.
            if ("user_logout".equals(repMethod)) {
                Message msg = new Message();
                msg.obj = responseEntity.getMessage();
                msg.what = 2;
                GeneralSettingsAct.this.mhandler.sendMessage(msg);
            }
        }
    };

    /**
     * These view callbacks do nothing on this screen; loadFunctionDetail is the only one that
     * changes the UI.
     */
    @Override
    public void getIntelligentStateSuccess(int status) {
    }

    @Override
    public void onFailure(String result) {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void updateOptBtnByMeasureReportStatus(int optBtnStatus, int reportStatus) {
    }

    @Override
    public void updateOptStatus(int optBtnStatus) {
    }

    /**
     * Reacts only to SkinRedPoint events whose flag is true. refreshRedDot then decides visibility
     * from the stored preference, not from the event itself, so a false event leaves the dot
     * unchanged.
     */
    @Override
    public void update(Observable o, Object arg) {
        if ((arg instanceof NotifyEvent.SkinRedPoint) && ((NotifyEvent.SkinRedPoint) arg).isShowRedPoint) {
            refreshRedDot();
        }
    }

    /**
     * Fills in the measure-record row after getFunctionLaboratoryDetail(2) answers. States 0, 1
     * and 2 map to not open, open and random open. Any other value keeps the previous text.
     */
    @Override
    public void loadFunctionDetail(FunctionDetailEntity detailEntity) {
        int switchState = detailEntity.getSwitchState();
        switch (switchState) {
            case 0:
                this.measureRecordStateText.setText(getString(R.string.weight_record_not_open));
                return;
            case 1:
                this.measureRecordStateText.setText(getString(R.string.weight_record_open));
                return;
            case 2:
                this.measureRecordStateText.setText(getString(R.string.weight_record_radmon_open));
                return;
            default:
                return;
        }
    }

    /**
     * The order matters. initData sets app, which initViews reads for the weight unit. setTitle
     * and initViews look up the views that initEvents attaches listeners to. refreshRedDot needs
     * theme_red_img, so it runs after initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_general_settings);
        initData();
        initController();
        setTitle();
        initViews();
        initEvents();
        NotifyUtils.getDefault().register(this);
        refreshRedDot();
        if (this.mElneriaLabController != null) {
            this.mElneriaLabController.getFunctionLaboratoryDetail(2);
        }
    }

    /**
     * Binds the views and applies fonts. checkStateLogout runs only after rl_layout has been
     * found, since it changes that view's visibility. healthStateText and weightUnitText point to
     * the same views as health_state_text and weight_unit_state_text.
     */
    @Override
    protected void initViews() {
        this.account_privacy = (TextView) findViewById(R.id.account_privacy);
        this.app_settings = (TextView) findViewById(R.id.app_settings);
        this.account_safe_text = (TextView) findViewById(R.id.account_safe_text);
        this.privacy_text = (TextView) findViewById(R.id.privacy_text);
        this.weight_unit_text = (TextView) findViewById(R.id.weight_unit_text);
        this.weight_unit_state_text = (TextView) findViewById(R.id.weight_unit_state_text);
        this.notify_text = (TextView) findViewById(R.id.notify_text);
        this.health_pedometer_text = (TextView) findViewById(R.id.health_pedometer_text);
        this.health_state_text = (TextView) findViewById(R.id.health_state_text);
        this.content = (TextView) findViewById(R.id.content);
        this.clear_file = (TextView) findViewById(R.id.clear_file);
        this.media_text = (TextView) findViewById(R.id.media_text);
        this.logoutButton = (TextView) findViewById(R.id.login_out_button);
        this.healthy_settings = (TextView) findViewById(R.id.healthy_settings);
        this.rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // The logout row gets its listener here rather than in initEvents, and its taps reach
        // onClick under R.id.rl_layout.
        this.rl_layout.setOnClickListener(this);
        checkStateLogout();
        ModUtils.setTypeface(this, this.account_privacy, "bold.otf");
        ModUtils.setTypeface(this, this.app_settings, "bold.otf");
        ModUtils.setTypeface(this, this.account_safe_text, "regular.otf");
        ModUtils.setTypeface(this, this.privacy_text, "regular.otf");
        ModUtils.setTypeface(this, this.weight_unit_text, "regular.otf");
        ModUtils.setTypeface(this, this.weight_unit_state_text, "regular.otf");
        ModUtils.setTypeface(this, this.notify_text, "regular.otf");
        ModUtils.setTypeface(this, this.health_pedometer_text, "regular.otf");
        ModUtils.setTypeface(this, this.health_state_text, "regular.otf");
        ModUtils.setTypeface(this, this.content, "regular.otf");
        ModUtils.setTypeface(this, this.clear_file, "regular.otf");
        ModUtils.setTypeface(this, this.media_text, "regular.otf");
        ModUtils.setTypeface(this, this.logoutButton, "regular.otf");
        ModUtils.setTypeface(this, this.healthy_settings, "bold.otf");
        this.mediaLayout = (RelativeLayout) findViewById(R.id.media_layout);
        this.accountSafeLayout = (RelativeLayout) findViewById(R.id.account_safe_layout);
        // Free users never see the account safety row.
        if (LoginServer.isFreeUser()) {
            this.accountSafeLayout.setVisibility(View.GONE);
        }
        this.notifyLayout = (RelativeLayout) findViewById(R.id.notify_layout);
        this.healthPedometerLayout = (RelativeLayout) findViewById(R.id.health_pedometer_layout);
        this.weightUnitLayout = (RelativeLayout) findViewById(R.id.weight_unit_layout);
        this.sport_video_setting_layout = (RelativeLayout) findViewById(R.id.sport_video_setting_layout);
        this.measureRecordLayout = (RelativeLayout) findViewById(R.id.measure_record_layout);
        this.measureRecordStateText = (TextView) findViewById(R.id.measure_record_state_text);
        ModUtils.setTypeface(this, this.measureRecordStateText, "regular.otf");
        this.theme_red_img = findViewById(R.id.theme_red_img);
        this.healthStateText = (TextView) findViewById(R.id.health_state_text);
        this.weightUnitText = (TextView) findViewById(R.id.weight_unit_state_text);
        // A weight unit of 0 shows the baby_unit3 label and any other value shows baby_unit.
        // onActivityResult repeats the same mapping after the unit screen returns.
        if (this.app.getCurrentUser().getWeightUnit() == 0) {
            this.weightUnitText.setText(getString(R.string.baby_unit3));
        } else {
            this.weightUnitText.setText(getString(R.string.baby_unit));
        }
        this.privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
        refrashHealth();
    }

    /**
     * Must run before initEvents, which attaches a click listener to backImageView.
     */
    @Override
    protected void setTitle() {
        this.title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        this.backImageView = (TextView) findViewById(R.id.title_left);
        this.backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
        this.title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, this.title_content, "bold.otf");
    }

    /**
     * Every row uses this activity as its listener, so all taps are handled by the switch in
     * onClick.
     */
    @Override
    protected void initEvents() {
        this.mediaLayout.setOnClickListener(this);
        this.backImageView.setOnClickListener(this);
        this.accountSafeLayout.setOnClickListener(this);
        this.notifyLayout.setOnClickListener(this);
        this.healthPedometerLayout.setOnClickListener(this);
        this.sport_video_setting_layout.setOnClickListener(this);
        this.weightUnitLayout.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.measureRecordLayout.setOnClickListener(this);
        findViewById(R.id.theme_set_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        this.app = (ElneriaApplication) getApplication();
    }

    @Override
    protected void initController() {
        this.mElneriaLabController = new ElneriaLabController(this, this);
    }

    /**
     * The "red_theme" flag in the "user-Info" preferences decides the dot. The theme row clears
     * it, and the dot stays hidden until something sets the flag to true again.
     */
    private void refreshRedDot() {
        if (((Boolean) SharedPreferenceUtils.getValue(this, "user-Info", "red_theme", Boolean.class)).booleanValue()) {
            this.theme_red_img.setVisibility(View.VISIBLE);
        } else {
            this.theme_red_img.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home-click flag is cleared before the red-point request, so one home click causes at
        // most one request, and only when a user is logged in.
        if (this.app != null && this.app.getCurrentUser() != null && MainTabActivity.ISCLICKHOME) {
            MainTabActivity.ISCLICKHOME = false;
            AsyncMessageUtils.getPiFuRedPoint(this, this.app.getCurrentUser());
        }
        if (this.title_layout != null) {
            // The title bar background is reset to white every time the screen returns to the
            // foreground.
            this.title_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Routes taps by view id. Some rows log a statistics event before opening their screen, and
     * the weight unit, pedometer and measure-record screens are opened for a result so
     * onActivityResult can refresh their labels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_safe_layout:
                checkState();
                return;
            case R.id.health_pedometer_layout:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150018, 1, "");
                // A user with no device (has_device 0) goes to VerifyThePace with key 2, and
                // everyone else goes to StepSettingAct. Both use request code 3003, so
                // refrashHealth runs when either returns.
                if (this.app.getCurrentUser().getHas_device() == 0) {
                    Intent intent1 = new Intent(this, VerifyThePace.class);
                    intent1.putExtra("key", 2);
                    startActivityForResult(intent1, 3003);
                    return;
                }
                startActivityForResult(new Intent(this, StepSettingAct.class), 3003);
                return;
            case R.id.measure_record_layout:
                startActivityForResult(new Intent(this, MeasureRecordActivity.class), SETTINGMEASURERECORD);
                return;
            case R.id.media_layout:
                // The media preference key is the user id followed by "media_setting", so user id
                // 42 reads "42media_setting". The stored boolean is passed to MediaSetting as the
                // "mediaSwitch" extra.
                boolean mediaSwitch = ((Boolean) SharedPreferenceUtils.getValue(this, "media_setting", this.app.getUser_id() + "media_setting", Boolean.class)).booleanValue();
                Intent intent12 = new Intent(this, MediaSetting.class);
                intent12.putExtra("mediaSwitch", mediaSwitch);
                startActivity(intent12);
                return;
            case R.id.notify_layout:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150017, 1, "");
                startActivity(new Intent(this, InformationManagerActivity.class));
                return;
            case R.id.privacy_layout:
                startActivity(new Intent(this, PrivacyActivity.class));
                SuperPropertiesUtils.staticsGoToPrivacy(3);
                return;
            case R.id.rl_layout:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150021, 1, "");
                handlerLoginOut();
                return;
            case R.id.sport_video_setting_layout:
                startActivity(new Intent(this, SportVideoSettingsAct.class));
                return;
            case R.id.theme_set_layout:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150044, 1, "");
                // The red-theme flag is cleared and the dot refreshed before the theme list opens,
                // so the dot is already gone when the user comes back.
                SharedPreferenceUtils.putValue(this, "user-Info", "red_theme", false);
                refreshRedDot();
                startActivity(new Intent(this, ThemeListAct.class));
                return;
            case R.id.title_left:
                StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150015, 1, "");
                finish();
                return;
            case R.id.weight_unit_layout:
                Intent intent = new Intent(this, WeightUnitActivity.class);
                // The current unit is passed as "select" so WeightUnitActivity can preselect it,
                // and the result is shown in onActivityResult under SETTINGWEIGHTUNIT.
                intent.putExtra("select", this.app.getCurrentUser().getWeightUnit());
                startActivityForResult(intent, SETTINGWEIGHTUNIT);
                return;
            default:
                return;
        }
    }

    /**
     * Registered-user states (USER2USER, USER2VISITOR) open account management. Visitor states
     * (VISITOR2USER, VISTOR2VISITOR) get the register/login prompt instead. Any other state, or a
     * null app, does nothing.
     */
    public void checkState() {
        if (this.app != null) {
            LoginServer.LoginState loginState = LoginServer.getLoginState(this.app.getCurrentUser(), this.app.getCurrentRole());
            switch (loginState) {
                case USER2USER:
                case USER2VISITOR:
                    StatisticsManager.statistics((ElneriaApplication) getApplication(), 150000, 150016, 1, "");
                    startActivity(new Intent(this, AccountManagerAct.class));
                    return;
                case VISITOR2USER:
                case VISTOR2VISITOR:
                    showBottomDialog();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Called from initViews once rl_layout exists. States that are not listed leave the row in its
     * layout default.
     */
    public void checkStateLogout() {
        if (this.app != null) {
            LoginServer.LoginState loginState = LoginServer.getLoginState(this.app.getCurrentUser(), this.app.getCurrentRole());
            switch (loginState) {
                case USER2USER:
                case USER2VISITOR:
                    // The logout row is visible only to registered users.
                    this.rl_layout.setVisibility(View.VISIBLE);
                    return;
                case VISTOR2VISITOR:
                case VISITOR2USER:
                case FREE2NOTROLE:
                case FREE2ROLE:
                    this.rl_layout.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A bottom prompt for visitors. The positive button dismisses it and starts the login/register
     * flow, and the negative button only dismisses it.
     */
    public void showBottomDialog() {
        final DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_4)), "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
        factory.setPositiveButton((dialogInterface, which) -> {
            factory.dismiss();
            LoginServer.startLoginOrRegister(this);
        });
        factory.setNegativeButton((dialogInterface, which) -> factory.dismiss());
        factory.show();
    }

    /**
     * Shows whether step counting is off or on. The closed state uses semi-transparent grey (alpha
     * 0x50) with the closed text, and the open state uses blue with the open text.
     */
    private void refrashHealth() {
        if (SharedPreferenceUtils.isClosedStep(this)) {
            this.healthStateText.setTextColor(Color.parseColor("#50474747"));
            this.healthStateText.setText(R.string.general_settings_password_close2);
        } else {
            this.healthStateText.setTextColor(Color.parseColor("#00AFF0"));
            this.healthStateText.setText(R.string.general_settings_password_open2);
        }
    }

    /**
     * ModUtils.loginOutclear runs first in every case. If app, the current role or the main role
     * is missing, the pedometer is stopped, and clearConfigFile runs only when app and the current
     * role exist, which means the main role is the one missing. Otherwise the app's cached data is
     * cleared and change 46 is broadcast before any confirmation is shown.
     */
    private void handlerLoginOut() {
        ModUtils.loginOutclear(getApplicationContext());
        if (this.app == null || this.app.getCurrentRole() == null || this.app.getMainRole() == null) {
            stopService();
            if (this.app != null && this.app.getCurrentRole() != null) {
                clearConfigFile(!this.app.getCurrentUser().getPhone_no().equals("") ? this.app.getCurrentUser().getPhone_no() : !this.app.getCurrentUser().getEmail().equals("") ? this.app.getCurrentUser().getEmail() : "");
                return;
            }
            return;
        }
        this.app.clearMapData();
        this.app.clearData();
        DynamicDataChange.getInstance().notifyDataChange(46);
        if (this.app != null) {
            LoginServer.LoginState loginState = LoginServer.getLoginState(this.app.getCurrentUser(), this.app.getCurrentRole());
            switch (loginState) {
                case USER2USER:
                    // For USER2USER, the exit dialog appears only while the current role is the
                    // main role. Otherwise the tap ends here, after the data clearing above.
                    if (this.app.getCurrentRole().getRole_id() == this.app.getMainRole().getRole_id()) {
                        handlerLoginOutDialog();
                        return;
                    }
                    return;
                case USER2VISITOR:
                    handlerLoginOutDialog();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The factory is kept in the dialogFactory field so closeDialog can dismiss it when the
     * activity is released.
     */
    private void handlerLoginOutDialog() {
        final DialogFactory dialogFactory = this.dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.accept_loginOut)), "#FF674A", getString(R.string.button_exit), getString(R.string.button_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
                // With no network nothing starts: a toast appears and the loading view is never
                // shown, so no handler message is needed to hide it.
                if (!HttpUtils.isNetworkConnected(GeneralSettingsAct.this.app)) {
                    ElneriaToast.showToast(GeneralSettingsAct.this.app, GeneralSettingsAct.this.getString(R.string.network_fail));
                    return;
                }
                GeneralSettingsAct.this.showLoading();
                // UpLoadMixData gets mhandler, the main role id and the user id. The messages it
                // posts to mhandler (3 or 4) carry the logout on to loginOut.
                new UpLoadMixData(GeneralSettingsAct.this.app, GeneralSettingsAct.this.mhandler).start(GeneralSettingsAct.this.app.getMainRole().getRole_id(), GeneralSettingsAct.this.app.getUser_id());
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

    /**
     * Sends the "user_logout" request (version "5.1", Java path account/logout) for the current
     * user id. The reply arrives in httpHandler. If app is null, it is fetched through AppUtil
     * first, so this also works when called from the handler.
     */
    public void loginOut() {
        RequestEntity requestEntity = new RequestEntity("user_logout", "5.1");
        requestEntity.setMethodJava("account/logout");
        if (this.app == null) {
            this.app = AppUtil.getApp(this);
        }
        requestEntity.addParam("user_id", this.app.getUser_id());
        HttpUtils.getJson(this.app, requestEntity, this.httpHandler);
    }

    /**
     * The preferences for the given identifier are cleared synchronously. The database and the
     * settings file on external storage are cleared off the main thread. onPostExecute then runs
     * on the main thread, where it dismisses the loading view, finishes this screen, exits the app
     * and opens LoginOrRegisterAct. The intent is built before finish so it can still use this
     * activity as its context.
     */
    public void clearConfigFile(String phoneOrEmail) {
        ModUtils.loginOutclear(getApplicationContext(), phoneOrEmail);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                DBHelper.clearDb(GeneralSettingsAct.this.app);
                ModUtils.deleteSettingFragmentFromSd();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                GeneralSettingsAct.this.dissMissLoading();
                Intent intent = new Intent(GeneralSettingsAct.this, LoginOrRegisterAct.class);
                GeneralSettingsAct.this.finish();
                GeneralSettingsAct.this.app.exit();
                GeneralSettingsAct.this.startActivity(intent);
            }
        }.execute(new Void[0]);
    }

    /**
     * Stops the pedometer service and, through the "notification" system service, cancels every
     * notification this app has shown. This prevents the step counter from running on after
     * logout.
     */
    private void stopService() {
        Intent intent = new Intent(this, PedometerServiceNew.class);
        stopService(intent);
        NotificationManager manager = (NotificationManager) getSystemService("notification");
        manager.cancelAll();
    }

    /**
     * resultCode is not checked, so labels refresh on every return, including a cancel. Request
     * 3003 matches both the weight unit branch and the step branch, so both refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGWEIGHTUNIT && this.app.getCurrentUser() != null) {
            if (this.app.getCurrentUser().getWeightUnit() == 0) {
                this.weightUnitText.setText(getString(R.string.baby_unit3));
            } else {
                this.weightUnitText.setText(getString(R.string.baby_unit));
            }
        }
        if (requestCode == SETTINGMEASURERECORD && this.mElneriaLabController != null) {
            this.mElneriaLabController.getFunctionLaboratoryDetail(2);
        }
        if (requestCode == 3003) {
            refrashHealth();
        }
    }

    /**
     * Closes any open exit dialog and drops the controller reference. A late lab callback
     * therefore cannot use a controller that this screen still holds.
     */
    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        closeDialog();
        if (this.mElneriaLabController != null) {
            this.mElneriaLabController = null;
        }
    }

    /**
     * The field is cleared only when the dialog was still showing. A factory that was already
     * dismissed stays referenced until it is replaced.
     */
    private void closeDialog() {
        if (this.dialogFactory != null && this.dialogFactory.isShowing()) {
            this.dialogFactory.dismiss();
            this.dialogFactory = null;
        }
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Unregisters the observer that onCreate registered with NotifyUtils, so no red-point events
     * reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(this);
    }
}
