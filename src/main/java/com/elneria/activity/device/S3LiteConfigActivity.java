/*
 * Runs the Wi-Fi pairing step for a scale, choosing one of three pairing paths from the
 * attendModel extra: an Esptouch AsyncTask, an LSDUDPHelper link or an ApHelp access-point scan.
 * Each path also arms a 100-second timeout message and starts the progress circle. A successful
 * pairing reaches smartlinkSucceed with a colon-separated MAC, which cancels the timeout and asks
 * DeviceController for the device detail. Replies and outcomes arrive as numbered messages on the
 * single Handler field, which is also given to DeviceController and LSDUDPHelper. A detail reply
 * shows the success layout, and its button either returns to the edited device or binds the new
 * one. Failures and the timeout report statistics and call handleConnectionFailed, and message
 * 4128 shows the failure layout.
 */
package com.elneria.activity.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.example.aplibrary.ApHelp;
import com.example.aplibrary.listener.ApConnect;
import com.example.aplibrary.listener.ResultListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velrelix.LSDUDPHelper;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.device.DeviceDetail;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.ProgressCircle;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class S3LiteConfigActivity extends BackBaseActivity implements View.OnClickListener {

    private static final String TAG = S3LiteConfigActivity.class.getSimpleName();
    /**
     * Serves only as the Message.what code of the timeout message, not as a delay; the delay
     * itself is the time field.
     */
    private static final int TIME_OUT = 0X7c;
    private ApConnect apConnect;
    private TextView check_problem_txt, wifi_device_config_failed, check_wifi_password,contact_custom_for_help, connection_title;
    private Button mCompleteBtn;
    private RelativeLayout mConnectionLayout, mFailedLayout, mSucceedLayout;
    private ProgressCircle progressCircle;
    private BaseController controller;
    private ElneriaApplication app;
    private String fromString;
    private boolean flag;//是否是编辑设备
    private DeviceDetail device;
    private TextView mDeviceText;
    private TextView discern_agin_text;
    private ImageView big_rectangle_img, middle_rectangle_img, small_rectangle_img;
    private SimpleDraweeView mDeviceImageView;
    private ImageView back_to_wifi_config;
    private DialogFactory dialogFactory;//客服电话弹框
    private int attendModel;
    /**
     * Timeout delay in milliseconds for startConnectionTimer: 100000 ms is 100 seconds.
     */
    private int time = 100000;
    /**
     * count and progress are only passed as progressCircle.setProgress(progress, count * 1000),
     * that is setProgress(92, 14000).
     */
    private int count = 14;
    private int progress = 92;
    /**
     * Set only by the TIME_OUT message; reRequest reads it to end the AP polling loop.
     */
    private boolean isTimeOut;//是否超时
    private boolean isSmartLinkFailed;//smartLink是否失败
    public long startTime;//开始配网的时间
    private String deviceMac;
    private String selectDeviceMac;
    private EsptouchAsyncTask4 task4;
    private LSDUDPHelper lsdudpHelper;
    /**
     * Set true in doInBackground once the Esptouch task runs; it is only reported in the
     * statistics JSON.
     */
    private boolean isEnterSmartLink;//是否已进入smartlink配网
    /**
     * Read from the intent; message 4128 uses it to choose between first-attempt and retry failure
     * text.
     */
    private boolean isRetry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s3_lite_config);
        ElneriaLog.i(TAG, "onCreate");
        // Order matters: initData must fill app, attendModel and fromString before initController
        // and handlerProgressAnim use them, and initViews must find progressCircle before
        // handlerProgressAnim sets it.
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
        handlerProgressAnim();
    }

    @Override
    protected void initViews() {
        mConnectionLayout = (RelativeLayout) findViewById(R.id.wifi_connection_layout);
        mFailedLayout = (RelativeLayout) findViewById(R.id.wifi_connection_failed_layout);
        progressCircle = (ProgressCircle) findViewById(R.id.progress_circle);
        connection_title=  (TextView) findViewById(R.id.connection_title);
        check_problem_txt = (TextView) findViewById(R.id.check_problem_txt);
        wifi_device_config_failed = (TextView) findViewById(R.id.wifi_device_config_failed);
        check_wifi_password = (TextView) findViewById(R.id.check_wifi_password);

        contact_custom_for_help = (TextView) findViewById(R.id.contact_custom_for_help);
        ModUtils.setTypeface(getApplication(), wifi_device_config_failed, "bold.otf");
        ModUtils.setTypeface(getApplication(), check_wifi_password, "regular.otf");
        ModUtils.setTypeface(getApplication(), contact_custom_for_help, "regular.otf");

        mSucceedLayout = (RelativeLayout) findViewById(R.id.wifi_connection_succeed_layout);
        mDeviceImageView = (SimpleDraweeView) findViewById(R.id.device_image);
        discern_agin_text = (TextView) findViewById(R.id.discern_agin_text);
        big_rectangle_img = (ImageView) findViewById(R.id.big_rectangle_img);
        middle_rectangle_img = (ImageView) findViewById(R.id.middle_rectangle_img);
        small_rectangle_img = (ImageView) findViewById(R.id.small_rectangle_img);
        mDeviceText = (TextView) findViewById(R.id.find_device_name);
        mCompleteBtn = (Button) findViewById(R.id.go_to_main_btn);
        back_to_wifi_config = (ImageView) findViewById(R.id.back_to_wifi_config);
        // This listener is set here rather than in initEvents; onClick sends it to
        // handlerAgainConfig like the other retry views.
        discern_agin_text.setOnClickListener(this);
        ModUtils.setTypeface(getApplication(), mDeviceText, "bold.otf");
        ModUtils.setTypeface(getApplication(), connection_title, "bold.otf");
    }

    @Override
    protected void initEvents() {
        check_problem_txt.setOnClickListener(this);
        contact_custom_for_help.setOnClickListener(this);
        check_wifi_password.setOnClickListener(this);
        back_to_wifi_config.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();
        // A missing extra gives 0, which handlerProgressAnim treats as the Esptouch path.
        attendModel = getIntent().getIntExtra("attendModel", 0);
        fromString = getIntent().getStringExtra("from");
        flag = getIntent().getBooleanExtra("edit", false);
        // Only compared against the paired MAC in handleConnectionSucceed when flag marks an edit.
        selectDeviceMac = getIntent().getStringExtra("deviceMac");
        isRetry = getIntent().getBooleanExtra("isRetry", false);
    }

    @Override
    protected void initController() {
        // The Handler field is passed in, so request results are handled by the numbered cases of
        // handleMessage.
        controller = new DeviceController(this, handler, getElneriaLoading());
        ((DeviceController) controller).setFromString(fromString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_to_main_btn:
                // When editing, no bind request is made; CLEAR_TOP with SINGLE_TOP returns to an
                // existing DeviceDetailAct on the back stack instead of stacking a new one.
                if (flag) {
                    /**
                     * 编辑设备
                     */
                    Intent intent = new Intent(this, DeviceDetailAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    /**
                     * 添加设备
                     */
                    if(OperationDB_Latin_record.isSave_mac(this, deviceMac, app.getUser_id())){//如果本地保存过这个mac地址
                        ElneriaToast.showToast(getApplicationContext(), R.string.device_is_added);
                        SuperPropertiesUtils.statiscBindDeviceFalied(419, "您已经添加过这台设备啦");
                        sendBroadcast(new Intent("com.elneria.close.activity"));
                        go2DeviceManager();
                        finish();
                    }else{
                        // device is non-null here because the button is only visible after message
                        // 4116 filled it; bind outcomes are handled in messages 4107, 4108 and
                        // 4111.
                        bindDevice();
                    }

                }
                break;
            case R.id.check_problem_txt:
                go2PinbaoAct();
                break;
            case R.id.contact_custom_for_help:
                // Records a customer-service statistic before opening the contact dialog.
                SuperPropertiesUtils.staticsCustomerService("Wi-Fi称绑定失败");
                handlerCallOutDialog();
                break;
            case R.id.back_to_wifi_config:
            case R.id.check_wifi_password:
            case R.id.discern_agin_text:
                handlerAgainConfig();
                break;
        }

    }

    /**
     * @Description 返回设备管理页面
     */
    private void go2DeviceManager() {
        Intent intent = new Intent(this, DeviceManagerAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * @Description 重新配置wifi
     */
    private void handlerAgainConfig() {
        // Forwards the original from, deviceMac and edit extras plus attendModel, and forces
        // isRetry to true so the retry flag travels with the next configuration attempt.
        Intent intent = new Intent(this, WifiDeviceConfigAct.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("deviceMac", getIntent().getStringExtra("deviceMac"));
        intent.putExtra("edit", getIntent().getBooleanExtra("edit", false));
        intent.putExtra("isRetry", true);
        intent.putExtra("attendModel", attendModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * @Description 绑定设备
     */
    private void bindDevice() {
        // showLoading here is undone by dissMissLoading in the bind result messages; without a
        // network only a toast is shown and nothing is sent.
        if (HttpUtils.isNetworkConnected(getApplicationContext())) {
            showLoading();
            if (controller != null)
                ((DeviceController) controller).bindNewDevice(device.getModelId(), deviceMac);
        } else {
            ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
        }
    }

    private void handlerProgressAnim() {
        // startTime is stamped before any path starts so statisticsConfig can compute the elapsed
        // seconds.
        startTime = System.currentTimeMillis();
        // attendModel 7 starts LSD, 6 starts the AP scan and any other value starts Esptouch; each
        // of the three paths ends up arming startConnectionTimer.
        if (attendModel == 7) {
            startLSDSmartLink();
            progressCircle.setProgress(progress, count * 1000);//进度条设置
        } else if (attendModel == 6) {
            startApLink();
            if (!ApHelp.isVersion10()) {//android 10 由ap回调更新进度
                progressCircle.setProgress(progress, count * 1000);//进度条设置
            }
        } else {
            progressCircle.setProgress(progress, count * 1000);//进度条设置
            startSmartLink();
        }
    }

    /**
     * 启动连接超时计时
     */
    public void startConnectionTimer() {
        ElneriaLog.i(TAG, "startConnectionTimer");
        // The delayed TIME_OUT message is removed by smartlinkSucceed, handleConnectionSucceed and
        // message 101, so a success or failure arriving in time prevents the timeout path.
        handler.sendEmptyMessageDelayed(TIME_OUT, time);
    }

    private void cancleSmartLink() {
        ElneriaLog.i(TAG, "cancleSmartLink");
        // task4 is null before the first Esptouch run and after onPostExecute clears it, so in LSD
        // and AP modes this does nothing.
        if (task4 != null) {
            task4.cancelEsptouch();
        }
    }

    /**
     * @Description 启动配网
     */
    public void startSmartLink() {
        ElneriaLog.i(TAG, "startSmartLink");
        String apSsid = app.ssid;
        String apBssid = app.bssid;
        // With no SSID no Esptouch task is started; only the timer runs, so the screen reaches the
        // failure path after 100 seconds through TIME_OUT.
        if (apSsid == null || "".equals(apSsid)) {
            startConnectionTimer();
            return;
        }
        // A missing or malformed BSSID is replaced by the all-zero address so parseBssid2bytes
        // always receives six colon-separated pairs.
        if (apBssid == null || !apBssid.matches("^[\\da-fA-f]{2}(:[\\da-fA-f]{2}){5}$")) {
            apBssid = "00:00:00:00:00:00";
        }
        String apPassword = app.pwd;
        // "1" asks for one device result; doInBackground parses these bytes back into
        // taskResultCount 1.
        String taskResultCountStr = "1";
        ElneriaLog.i(TAG, "mBtnConfirm is clicked, mEdtApSsid = " + apSsid);
        byte[] apSsidBytes = ByteUtil.getBytesByString(apSsid);
        byte[] apPasswordBytes = apPassword == null ? null : ByteUtil.getBytesByString(apPassword);
        byte[] apBssidBytes = TouchNetUtil.parseBssid2bytes(apBssid);
        byte[] deviceCountBytes = taskResultCountStr.getBytes();
        // A single zero byte makes doInBackground call setPackageBroadcast(false).
        byte[] broadcastBytes = {0};
        // Any earlier run is cancelled before task4 is replaced, so task4 always refers to the
        // newest run and cancleSmartLink can reach it.
        if (task4 != null) {
            task4.cancelEsptouch();
        }
        task4 = new EsptouchAsyncTask4(this);
        task4.execute(apSsidBytes, apBssidBytes, apPasswordBytes, deviceCountBytes, broadcastBytes);
    }

    /**
     * 启动LSD配网
     */
    public void startLSDSmartLink() {
        //开始计时
        startConnectionTimer();
        String apSsid = app.ssid;
        String apPassword = app.pwd;
        // The Handler field is passed to the helper; message 100 expects its obj to be the MAC as
        // a String.
        lsdudpHelper = new LSDUDPHelper(this, apSsid, apPassword, handler);
        lsdudpHelper.startLink();
    }
    /**
     * ap连接
     */
    private void startApLink() {
        String apSsid = app.ssid;
        String apPassword = app.pwd;
        // Results of the scan come back through resultListener as numeric type codes.
        apConnect = new ApHelp.Builder(this)
                .setResultListener(resultListener)
                .setHasPsd(true).setDevicePSD("DEVICE_AP_PASSWORD")
                .setShowLog(true).create();
        apConnect.startScan(apSsid, apPassword);
        // The timer starts after the scan so the AP path also fails after 100 seconds if no
        // success arrives.
        startConnectionTimer();
    }

    /**
     * ap方式连接成功通知
     */
    private void request(final String mac) {
        // Asks the server whether the MAC is known; true leads to smartlinkSucceed with the
        // deviceMac field, which resultListener set before calling request, while false or an
        // error schedule another attempt.
        CommonRequest.getScaleMac(this, mac, new BackResultInterface<Boolean, String>() {
            @Override
            public void result(Boolean aBoolean) {
                super.result(aBoolean);
                ElneriaLog.i("jdoe", "aBoolean=" + aBoolean);
                if (aBoolean) {
                    smartlinkSucceed(deviceMac);
                } else {
                    reRequest(mac);
                }
            }

            @Override
            public void error(String msg) {
                reRequest(mac);
                ElneriaLog.i("jdoe", "请求接口失败====" + msg);
            }
        });
    }

    private void reRequest(final String mac) {
        // Polls every 500 ms until the server answers true or TIME_OUT sets isTimeOut, after which
        // the next false or error goes to handleConnectionFailed instead of retrying.
        if (isTimeOut) {
            handleConnectionFailed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    request(mac);
                }
            }, 500);
        }
    }

    /**
     * @Description smartlink成功 获取秤设备详情
     */
    private void smartlinkSucceed(String deviceMac) {
        // The timeout is removed before the detail request so a slow server reply is not overtaken
        // by the timeout failure; the reply is handled in message 4116 or 4117.
        handler.removeMessages(TIME_OUT);
        if (controller != null)
            ((DeviceController) controller).getDeviceDetailByMAC(deviceMac);
    }

    /**
     * Inserts colons from the right so earlier indexes do not shift, e.g. "aabbccddeeff" becomes
     * "aabbccddee:ff", then "aabbccdd:ee:ff" and so on, ending as "AA:BB:CC:DD:EE:FF"; input
     * shorter than 10 characters makes the first insert throw.
     */
    public String formatMac(String bssid) {
        StringBuilder builder = new StringBuilder(bssid);
        builder.insert(10, ":");
        builder.insert(8, ":");
        builder.insert(6, ":");
        builder.insert(4, ":");
        builder.insert(2, ":");
        return builder.toString().toUpperCase();
    }

    /**
     * 获取的绑定设备详情
     */
    private void handleConnectionSucceed() {
        // Set first so statisticsConfig, including the mismatch report below, records that
        // progress ended.
        isRefreshProgressEnd = true;
        if (flag){//是否是编辑页面进入的绑定成功
            // In edit mode the paired scale must be the one selected; TextUtils.equals also treats
            // two nulls as equal, and a mismatch is reported and routed to the failure path.
            if (!TextUtils.equals(selectDeviceMac, deviceMac)) {
                statisticsConfig(false, "配置mac不一致");
                handleConnectionFailed();
                return;
            }
        }
        if (mConnectionLayout != null)
            mConnectionLayout.setVisibility(View.VISIBLE);
        if (mFailedLayout != null)
            mFailedLayout.setVisibility(View.GONE);
        statisticsConfig(true, "");
        progressCircle.stopAnim();
        // Removed again because message 4116 can be reached from any pairing path.
        handler.removeMessages(TIME_OUT);
        progressCircle.setProgress(100);
        // The layout switch runs 1000 ms after progress is set to 100; the null checks matter
        // because releaseVariable nulls mCompleteBtn and the layouts, and it may run before this
        // callback fires.
        mSucceedLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSucceedLayout == null || mCompleteBtn == null) return;
                if (mConnectionLayout != null)
                    mConnectionLayout.setVisibility(View.GONE);//隐藏搜索进度布局
                mSucceedLayout.setVisibility(View.VISIBLE);//展示绑定成功布局
                // The button label follows the entry point: edit mode, entry from "Setting", or
                // the default measure label.
                if (flag) {//判断是否是编辑
                    mCompleteBtn.setText(R.string.wifi_device_config_wifi_compiled); //'编辑'"
                } else if (TextUtils.equals("Setting", fromString)) {//配置成功后按钮显示:新添设备
                    mCompleteBtn.setText(R.string.add_device);
                } else {
                    mCompleteBtn.setText(R.string.wifi_device_config_wifi_go_to_celiang);
                }
                initFindDeviceNameAndImage();
            }
        }, 1000);
    }

    /**
     * 连接成功界面文字与图片
     */
    private void initFindDeviceNameAndImage() {
        // device was filled by message 4116 before handleConnectionSucceed ran, so it is non-null
        // here.
        mDeviceText.setText(getString(R.string.find_device, device.getDisplayName()));
        mDeviceImageView.setImageURI(Uri.parse(device.getFrontFiveViewUrl()));
        startAnimation();
    }

    private void startFlick(View view) {
        if (view == null) return;
        // Fades alpha from 1.0 to 0.4 over 1000 ms and repeats indefinitely until clearAnimation
        // runs in onDestroy.
        Animation animation = new AlphaAnimation(1.0f, 0.4f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    private void startAnimation() {
        // The three rectangles start at 0, 350 and 700 ms, so their flicker is staggered.
        startFlick(big_rectangle_img);
        middle_rectangle_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFlick(middle_rectangle_img);
            }
        }, 350);

        small_rectangle_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFlick(small_rectangle_img);
            }
        }, 700);

    }

    private void clearAnimation() {
        if (big_rectangle_img != null)
            big_rectangle_img.clearAnimation();
        if (middle_rectangle_img != null)
            middle_rectangle_img.clearAnimation();
        if (small_rectangle_img != null)
            small_rectangle_img.clearAnimation();
    }

    /**
     * Set true on success, on timeout and by message 4128; it is read only for the statistics
     * JSON.
     */
    private boolean isRefreshProgressEnd;

    /**
     * 上报配网结果统计
     */
    private void statisticsConfig(boolean isConfigSuccess, String errorMessage) {
        // Elapsed time is in whole seconds by integer division: startTime 10000 and now 33500 give
        // 23.
        SuperPropertiesUtils.staticsSyncPsdToDevice(isConfigSuccess, errorMessage, (System.currentTimeMillis() - startTime) / 1000);
        try {
            // The model statistic is sent only on failure and only when a device detail has
            // already been parsed.
            if (!isConfigSuccess && device != null) {
                DeviceUtils.handlerStatistics(device.getModelId(), 0);
            }
            JSONObject json = new JSONObject();
            json.put("startTime", startTime);
            json.put("endTime", System.currentTimeMillis());
            json.put("systemVersion", PhoneUitl.phoneSystem());
            json.put("phoneVersion", PhoneUitl.phoneType());
            json.put("isSuccessed", isConfigSuccess);
            json.put("ssid", app.ssid);
            json.put("bssid", app.bssid);
            json.put("isEnterSmartLink", isEnterSmartLink);
            json.put("isTimeOut", isTimeOut);
            json.put("isSmartLinkFailed", isSmartLinkFailed);
            // progressCircle is read here, so this method must run before releaseVariable nulls
            // it.
            json.put("progress", progressCircle.getProgress());
            json.put("isNetWorkAil", NetWorkUtils.isNetworkConnected(getApplication()));
            json.put("currentBssid", NetWorkUtils.getWifiMac(getApplication()));
            json.put("currentSsid", NetWorkUtils.getWifiName(getApplication()));
            json.put("isRefreshProgressEnd", isRefreshProgressEnd);
            // The whole diagnostic JSON is sent as one string; any JSONException from put is only
            // printed.
            StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 100000, 100002, 1, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 连接失败
     */
    private void handleConnectionFailed() {
        // Does not change the layout itself; it only sends the controller request with the user id
        // and the current Wi-Fi MAC, and the failure layout appears only through message 4128.
        if (controller != null)
            ((DeviceController) controller).getRouterMacBindDevice(app.getUserId_2(), NetWorkUtils.getWifiMac(app));
    }
    private void go2PinbaoAct() {
        SuperPropertiesUtils.staticsBindHelp("wifi秤");
        Intent intent = new Intent(this, WifiNoFoundHelpActivity.class);
        startActivity(intent);
    }

    private void handlerCallOutDialog() {
        if (dialogFactory == null) dialogFactory = new DialogFactory(this);
        dialogFactory.showContactCustomerServiceDialog(this);
    }
    private void closeDialog() {
        // Clearing dialogFactory after dismissing means handlerCallOutDialog builds a new one next
        // time.
        if (dialogFactory != null && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        ElneriaLog.i(TAG, "releaseVariable");
        closeDialog();
        // Stops the Esptouch run; the LSD and AP helpers are stopped in onDestroy instead.
        cancleSmartLink();
        progressCircle.stopAnim();
        ((DeviceController) controller).clearMessage();
        // Passing null removes every pending message and posted Runnable on this Handler,
        // including TIME_OUT, so no timeout fires after release.
        handler.removeCallbacksAndMessages(null);
        controller = null;
        mConnectionLayout = null;
        progressCircle = null;
        mCompleteBtn = null;
        mFailedLayout = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Holds the payload of the last type 4 callback so that a following type 2 callback can report
     * it.
     */
    private String connectError = null;
    /**
     * Type 1 carries the device MAC, 2 a failure and 4 an error payload; types 3, 4 and unknown
     * codes return early, so only types 2 and 5 reach the progress block at the end.
     */
    private ResultListener resultListener = (type, mac) -> {
        ElneriaLog.i("jdoe","type="+type+"--mac="+mac);
        if(type==4)
            connectError = mac;
        switch (type) {
            case 1:
                //连接成功
                ElneriaLog.i("APLINK","mac="+mac);
                if (!TextUtils.isEmpty(mac)) {
                    // Upper-cases the MAC and adds a colon after every two characters, then drops
                    // the trailing one: "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6:" and then
                    // "A1:B2:C3:D4:E5:F6".
                    mac = mac.toUpperCase().replaceAll("(.{2})", "$1:");
                    mac = mac.substring(0, mac.length() - 1);
                }
                ElneriaLog.i("APLINK","mac=22="+mac);
                deviceMac = mac;
                request(deviceMac);
                return;
            case 2://连接失败
                handleConnectionFailed();
                try {
                    if(connectError!=null){
                        // The stored payload must be JSON with netID, enabled and connected; a
                        // parse failure is only printed, and the failure request above has already
                        // been sent.
                        JSONObject jsonObject = new JSONObject(connectError);
                        SuperPropertiesUtils.apConnectErrorInfo(2,
                                jsonObject.getInt("netID"),
                                jsonObject.getBoolean("enabled"),
                                jsonObject.getBoolean("connected"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5://root失败
                break;
            case 3:
                //当前进度
            case 4:
                //连接失败原因
            default:
                return;
        }
        // On Android 10 handlerProgressAnim skipped the progress call, so it is started here after
        // a type 2 or 5 callback.
        if(ApHelp.isVersion10()){//android10 进度条

            progressCircle.setProgress(progress, count * 1000);
        }

    };

    /**
     * Static with a WeakReference so the queued task does not hold the activity strongly.
     */
    private static class EsptouchAsyncTask4 extends AsyncTask<byte[], IEsptouchResult,
            List<IEsptouchResult>> {
        private final WeakReference<S3LiteConfigActivity> mActivity;
        /**
         * Guards the creation and setup of mEsptouchTask in doInBackground.
         */
        private final Object mLock = new Object();
        private AlertDialog mResultDialog;
        private IEsptouchTask mEsptouchTask;

        EsptouchAsyncTask4(S3LiteConfigActivity activity) {
            mActivity = new WeakReference<S3LiteConfigActivity>(activity);
        }

        void cancelEsptouch() {
            // cancel(true) makes AsyncTask skip onPostExecute; interrupting mEsptouchTask stops
            // the running Esptouch search.
            cancel(true);
            S3LiteConfigActivity activity = mActivity.get();
            if (mResultDialog != null) {
                mResultDialog.dismiss();
            }
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }

        @Override
        protected void onPreExecute() {
            S3LiteConfigActivity activity = mActivity.get();
            // startTime is set again here when the Esptouch task begins. LSD and AP modes use the
            // value set in handlerProgressAnim.
            activity.startTime = System.currentTimeMillis();
            // The Esptouch path arms its timeout here, because startSmartLink arms it only when
            // the SSID is empty.
            activity.startConnectionTimer();
            ElneriaLog.i(TAG, "onPreExecute" + toString());
        }

        @Override
        protected void onProgressUpdate(IEsptouchResult... values) {
            S3LiteConfigActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            IEsptouchResult result = values[0];
            Log.i(TAG, "EspTouchResult: " + result);
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            ElneriaLog.i(TAG, "doInBackground" + toString());
            S3LiteConfigActivity activity = mActivity.get();
            // Set before the search starts, so statistics show that Esptouch was entered even if
            // it later fails or times out.
            activity.isEnterSmartLink = true;
            int taskResultCount;
            synchronized (mLock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // The count bytes "1" parse to 1, and an empty array gives -1.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = activity.getApplicationContext();
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, context);
                // startSmartLink passes a zero byte, so broadcast mode is off.
                mEsptouchTask.setPackageBroadcast(broadcastData[0] == 1);
                // Each partial result is published to onProgressUpdate, which only logs it.
                mEsptouchTask.setEsptouchListener(result -> {
                    publishProgress(result);
                });
            }
            // Blocks on the background thread until the requested number of results arrive or the
            // task stops.
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            ElneriaLog.i(TAG, "onPostExecute" + result);
            S3LiteConfigActivity activity = mActivity.get();
            // Clearing task4 means a later cancleSmartLink skips this finished task.
            activity.task4 = null;
            // A null result only shows a dialog; no failure message is sent, so the still-armed
            // timer later leads to TIME_OUT.
            if (result == null) {
                mResultDialog = new AlertDialog.Builder(activity)
                        .setMessage("连接失败，端口被占用")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                mResultDialog.setCanceledOnTouchOutside(false);
                return;
            }
            // check whether the task is cancelled
            IEsptouchResult firstResult = result.get(0);
            // A cancelled run ends here without a dialog, because cancleSmartLink already comes
            // from a path that handles the screen.
            if (firstResult.isCancelled()) {
                return;
            }
            if (!firstResult.isSuc()) {
                mResultDialog = new AlertDialog.Builder(activity)
                        .setMessage("连接失败")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                mResultDialog.setCanceledOnTouchOutside(false);
                // Message 101 runs the Esptouch failure handling on the Handler: statistics,
                // handleConnectionFailed and cancellation.
                activity.handler.sendEmptyMessage(101);
                return;
            }
            if (firstResult.isSuc()) {
                // deviceMac is overwritten on each pass, so it ends as the formatted BSSID of the
                // last result visited, at most the fifth.
                int count = 0;
                int maxDisplayCount = 5;
                for (IEsptouchResult resultInList : result) {
                    activity.deviceMac = activity.formatMac(resultInList.getBssid());
                    count++;
                    if (count >= maxDisplayCount) {
                        break;
                    }
                }
                activity.smartlinkSucceed(activity.deviceMac);
            } else {
                //SMART LINK 失败
                activity.isSmartLinkFailed = true;
                activity.handler.removeMessages(TIME_OUT);
                activity.statisticsConfig(false, "smartLink失败");
                activity.handleConnectionFailed();
                activity.cancleSmartLink();
            }
            ElneriaLog.i(TAG, "deviceMac = " + activity.deviceMac);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while pairing or on the success layout; only on the failure layout
        // does it restart configuration and then fall through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mFailedLayout == null || !mFailedLayout.isShown()) {
                return true;
            }
            handlerAgainConfig();
        }

        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Message 100 expects obj to be the MAC as a String.
                    deviceMac = (String) msg.obj;
                    smartlinkSucceed(deviceMac);
                    break;
                case 101://SMART LINK 失败
                    isSmartLinkFailed = true;
                    handler.removeMessages(TIME_OUT);
                    statisticsConfig(false, "smartLink失败");
                    handleConnectionFailed();
                    cancleSmartLink();
                    break;
                case TIME_OUT:
                    ElneriaLog.i(TAG, "TIME_OUT");
                    // The flags are set before statisticsConfig so the report records the timeout
                    // and the end of progress.
                    isTimeOut = true;
                    isRefreshProgressEnd = true;
                    cancleSmartLink();
                    statisticsConfig(false, "smartLink超时");
                    handleConnectionFailed();
                    break;
                case 4129://apLink 成功
                    dissMissLoading();
                    // Message 4129 carries the MAC in its Bundle under "mac", not in obj.
                    deviceMac = msg.getData().getString("mac");
                    smartlinkSucceed(deviceMac);
                    break;
                case 4128:
                    // Message 4128 hides the pairing and success layouts and shows the failure
                    // layout; the null checks cover a message arriving after releaseVariable.
                    isRefreshProgressEnd = true;
                    if (progressCircle != null) {
                        progressCircle.stopAnim();
                    }
                    if (mConnectionLayout != null) {
                        mConnectionLayout.setVisibility(View.GONE);
                    }

                    if (mSucceedLayout != null) {
                        mSucceedLayout.setVisibility(View.GONE);
                    }
                    if (mFailedLayout != null) {
                        mFailedLayout.setVisibility(View.VISIBLE);
                    }
                    // isRetry decides whether the contact button is shown and which failure and
                    // retry texts appear.
                    if (isRetry) {
                        contact_custom_for_help.setVisibility(View.VISIBLE);
                        wifi_device_config_failed.setText(R.string.wifi_device_config_failed2);
                        check_wifi_password.setText(R.string.discern_to_more);
                    } else {
                        contact_custom_for_help.setVisibility(View.GONE);
                        wifi_device_config_failed.setText(R.string.wifi_device_config_failed1);
                        check_wifi_password.setText(R.string.check_wifi_password);
                    }
                    break;
                case 4116:
                    dissMissLoading();
                    JSONObject jsons = (JSONObject) msg.obj;
                    // The JSONObject in obj is parsed into DeviceDetail; device is then needed by
                    // the success layout, bindDevice and message 4108.
                    device = JSON.parseObject(jsons.toString(), DeviceDetail.class);
                    handleConnectionSucceed();
                    // The Esptouch run is cancelled after success so the task stops searching.
                    cancleSmartLink();
                    break;
                //SMARTLINK请求服务器失败
                case 4117:
                    dissMissLoading();
                    // A failed detail request counts as a pairing failure and goes to the same
                    // failure request as the timeout.
                    statisticsConfig(false, "请求秤详情失败");
                    handleConnectionFailed();
                    break;
                case 4107:
                case 4111://绑定失败
                    dissMissLoading();
                    // Both bind-failure codes show obj's text as a toast; the success layout
                    // stays, so the user can press the button again.
                    ElneriaToast.showToast(getApplication(), msg.obj.toString());
                    break;
                case 4108://绑定成功
                    dissMissLoading();

                    Bundle data = msg.getData();
                    //服务器时间
                    long bind_server_time = data.getLong("bind_server_time", 0);
                    //本地时间
                    long bind_client_time = data.getLong("bind_client_time", 0);
                    // After a bind the success upload and the firmware version request both use
                    // the same deviceMac.
                    if (controller != null) {
                        ((DeviceController) controller).upLoadonSuccess(device,
                                device.getModelId(), deviceMac, bind_server_time, bind_client_time);
                        ((DeviceController) controller).getFirmwareVersion(deviceMac);

                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the flicker and releases the LSD and AP helpers, which releaseVariable does not
        // touch.
        clearAnimation();
        if(lsdudpHelper!=null)
            lsdudpHelper.stopLink();
        if(apConnect!=null)
            apConnect.release();

    }
}
