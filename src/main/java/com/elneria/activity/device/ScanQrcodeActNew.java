/*
 * Runs a QR-code scanning screen for adding a device. A CaptureHelper drives the camera preview
 * and passes each decoded string to onResultCallback, which routes it by address prefix: some
 * scans open SelectDeviceAct, some set deviceId from the query and ask WriteInfoController for
 * that device's details, and some pass the whole address to the controller. Controller replies
 * come back through mHandler, which stores the device fields and then opens a pairing or
 * permission screen chosen by attendMode. The "from" extra, read in initData before anything else,
 * decides what the back key does and which "no device" flow the button offers.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.SettingsController;
import com.elneria.controller.WriteInfoController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.ActiveCodeActivity;
import com.elneria.login.WriteDetailsAct;
import com.elneria.model.device.DeviceGifBean;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.zbar.CameraManager;
import com.elneria.zbar.CameraPreview;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Map;

import net.sourceforge.zbar.ImageScanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCaptureCallback so the CaptureHelper built in onCreate reports decoded text to
 * onResultCallback, and acts as the click listener for its own views.
 */
public class ScanQrcodeActNew extends BackBaseActivity implements
        View.OnClickListener, OnCaptureCallback {
    private static final String TAG = "ScanQrcodeAct";
    /**
     * Extra key whose value, when equal to TYPE_CODE_FROM_WRITEDETAIL, makes the "no scale yet"
     * choice and handler message 4121 clear every activity and open MainTabActivity.
     */
    public static final String TYPE_CODE_FROM = "type_code_from";
    public static final String TYPE_CODE_FROM_WRITEDETAIL = "type_from_writedetail";
    private CaptureHelper mCaptureHelper;
    private Rect mCropRect = null;
    private FrameLayout scanCropView;// 扫描框
    private boolean barcodeScanned = true;
    private boolean previewing = true;
    private CameraManager mCameraManager;
    private Camera mCamera = null;
    private CameraPreview mPreview;
    private ImageScanner mImageScanner = null;
    private WriteInfoController controller;
    /**
     * Set from the scanned "model" query value, or fixed to 12 for one exact download address;
     * passed to getDeviceGif and forwarded as both deviceModel and deviceId.
     */
    private int deviceId;
    /**
     * Filled from DeviceGifBean; picks the hand-discern screen for four listed modes, otherwise
     * the location-permission or Wi-Fi setup path.
     */
    private int attendMode;
    private int distributionNetworkType;
    private String matchBalanceUrl;
    private String content;
    private String lanStr;
    private String deviceName;
    private ImageView scanLine;
    private RelativeLayout scanContainer;
    private TranslateAnimation animation;
    private String from;
    /**
     * Milliseconds between one autofocus result and the next autofocus request; animDur is the
     * length of one sweep of the scan line.
     */
    private long refreshAutoTime = 1000;
    private long animDur = 3000;
    private TextView scan_text, notQrcodeText, notDeviceText;
    private RelativeLayout bodyFatActivationLayout;
    private ElneriaApplication app;
    private DialogFactory dialogFactory;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private boolean auto, isResult;
    private int entrance;
    private SettingsController settingsController;
    private PopwindowUtils popwindowUtils;
    private int statusBarHeight;
    /**
     * True when the "from" extra equals "Setting"; it skips the activation-status request and
     * turns the no-device button into a direct jump to the guidance screen.
     */
    private boolean fromSetting;

    static {
        // Loads the native library named iconv when the class is first initialised, so it is in
        // place before any instance runs.
        System.loadLibrary("iconv");
    }

    /**
     * Same Application object as app; handlerScanResult stores the scanned model in its scanModel
     * field.
     */
    public ElneriaApplication mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_scan_qrcode_new);
        // Must run before initController and the fromSetting test, since it assigns app, from and
        // fromSetting.
        initData();
        mApp = (ElneriaApplication) getApplication();
        initController();
        if (!fromSetting) {
            // Outside the settings flow, the activation status is requested 200 ms later; the
            // handler's 4116 branch shows the activation banner when the reply's count is above
            // zero.
            settingsController = new SettingsController(this, mHandler);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (app.getCurrentUser() != null) {
                        settingsController.getBurnFatStatus(app.getCurrentUser().getPhone_no());
                    }
                }
            }, 200);
        }
        // Moves the scan line from the top to 85% of the parent's height; a repeat count of -1
        // repeats forever and REVERSE sweeps it back up each time.
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.85f);
        animation.setDuration(animDur);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        // initViews must come before the CaptureHelper, which takes the surfaceView and
        // viewfinderView fields assigned there.
        initViews();
        initEvents();

        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, null);
        mCaptureHelper.setOnCaptureCallback(this);
        // 支持反色识别
        mCaptureHelper.supportLuminanceInvert(true);
        mCaptureHelper.onCreate();
        // Asks for the camera with request code 3; until it is granted the lifecycle methods below
        // leave the capture helper alone.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since a single permission is requested; a refusal
        // shows a short toast saying the camera permission was denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //授权通过
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        } else {
            Toast.makeText(this, "相机权限被拒绝，无法拍照", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview surface is shown and the helper resumed only while the camera is granted;
        // onPause and onDestroy use the same check so the helper is never driven without the
        // permission.
        if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
            surfaceView.setVisibility(View.VISIBLE);
            mCaptureHelper.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
            mCaptureHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
            mCaptureHelper.onDestroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gives every touch to the capture helper first, then lets the activity handle it as
        // usual.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void initViews() {
        scan_text = (TextView) findViewById(R.id.scan_text);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container2);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderView);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        notQrcodeText = (TextView) findViewById(R.id.not_qrcode_text);
        notDeviceText = (TextView) findViewById(R.id.not_device_text);
        bodyFatActivationLayout = (RelativeLayout) findViewById(R.id.body_fat_notify);
        // The back image shares onClick with the other controls; the activation banner only gets
        // this listener later, in the handler's 4116 branch.
        findViewById(R.id.back_img_new).setOnClickListener(this);
        ModUtils.setTypeface(this, scan_text, "bold.otf");
    }

    @Override
    protected void initEvents() {
        notQrcodeText.setOnClickListener(this);
        notDeviceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_new:
                onBackPressed();
                break;
            case R.id.not_qrcode_text:
                // With no network the click is tracked here, because the early return skips the
                // tracking call at the end of onClick.
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Type 1 marks the button path; a scanned install link opens the same screen with
                // type 2.
                go2SelectDeviceAct(1);
                break;
            case R.id.not_device_text:
                // From settings the guidance screen opens at once; otherwise a bottom popup offers
                // three choices plus cancel, each recorded in statistics.
                if (fromSetting) {
                    SuperPropertiesUtils.staticsClickHasNoDevice(2);
                    StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 71300, 71304, 1, "");
                    go2UserGuidanceExplain();
                } else {
                    SuperPropertiesUtils.staticsClickHasNoDevice(1);
                    String q_dialog_content1 = getResources().getString(R.string.q_dialog_content1);
                    String q_dialog_content2 = getResources().getString(R.string.q_dialog_content2);
                    String q_dialog_content3 = getResources().getString(R.string.add_device_no_device_notify_body_fat);
                    String q_dialog_cancel = getResources().getString(R.string.button_cancel);
                    popwindowUtils.initNewBottomPopwindow(q_dialog_content1, q_dialog_content2, q_dialog_content3, q_dialog_cancel, new PopwindowUtils.HandlerListenerExpandThrid() {
                        @Override
                        public void oneClick() {
                            StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10300, 10305, 1, "");
                            SuperPropertiesUtils.staticsSkipBindDevice("还没有秤");
                            // Coming from the write-detail flow, every activity is closed and the
                            // main tabs start fresh; any other entry opens the guidance screen
                            // with uiType 2.
                            if (TYPE_CODE_FROM_WRITEDETAIL.equals(getIntent().getStringExtra(TYPE_CODE_FROM))) {
                                app.closeAllActivity();
                                startActivity(new Intent(ScanQrcodeActNew.this, MainTabActivity.class));
                            } else {
                                Intent intent = new Intent(ScanQrcodeActNew.this, GuidanceExplainAct.class);
                                intent.putExtra("uiType", 2);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void twoClick() {
                            SuperPropertiesUtils.staticsSkipBindDevice("秤还没到货");
                            StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10300, 10310, 1, "");
                            // Marks the user as owning a device; the handler's 4121 branch then
                            // moves to the main tabs, but only in the write-detail flow.
                            controller.markHasDevice();
                        }

                        @Override
                        public void threeClick() {
                            SuperPropertiesUtils.staticsSkipBindDevice("燃脂营激活");
                            StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10300, 10306, 1, "");
                            jumpToActiveCodeAct();
                        }

                        @Override
                        public void cancel() {
                            StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10300, 10307, 1, "");
                        }
                    });
                }
                break;

            // Reachable only after the 4116 branch has made the banner visible and clickable.
            case R.id.body_fat_notify:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10300, 10309, 1, "");
                jumpToActiveCodeAct();
                break;
            default:
                break;
        }
        // Tracks every click path except the no-network return, which tracks before leaving.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void go2UserGuidanceExplain() {
        Intent intent = new Intent(this, GuidanceExplainAct.class);
        intent.putExtra("uiType", 2);
        startActivity(intent);
    }

    private void jumpToActiveCodeAct() {
        startActivity(new Intent(ScanQrcodeActNew.this, ActiveCodeActivity.class));
    }

    @Override
    public boolean onResultCallback(String result) {
        // An empty or null result returns false; any non-empty one returns true, including
        // unrecognised text that only gets a toast.
        if (!TextUtils.isEmpty(result)) {
            if (result.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.elneria")) {
                SuperPropertiesUtils.staticsScanQrcode(true, result, "");
                go2SelectDeviceAct(2);
            } else if (TextUtils.equals("http://www.elneria.com/download/app/international/", result)) {
                deviceId = 12;
                go2AddDevicePrepareAct(result);
            } else if (result.startsWith("http://www.elneria.com/download/app/international/")
                    || result.startsWith("https://www.elneria.com/QRcode/appdownload?")
                    || result.startsWith("https://www.elneria.com/QRcode/wechat?")) {
                handlerScanResult(result);
            } else if (result.startsWith("http://weixin.qq.com/")
                    || result.startsWith("https://weixin.qq.com/")
                    || result.startsWith("https://work.weixin.qq.com/")) {
                // Links to the chat service are sent whole to the controller, which looks the
                // device up by address; the reply arrives as message 4118.
                handleUrl(result);
            } else {
                // Any other text counts as a failed scan and shows the same message as a toast.
                SuperPropertiesUtils.staticsScanQrcode(false, result, getString(R.string.adddevice_6_1));
                ElneriaToast.showToast(getApplicationContext(), getString(R.string.adddevice_6_1));
            }

            return true;
        }
        return false;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reads "count"; above zero it shows and wires the activation banner and hides the
                // no-device text. A missing or non-integer count throws JSONException, which is
                // swallowed, so the screen stays unchanged.
                case 4116:
                    JSONObject result = (JSONObject) msg.obj;
                    try {
                        int count = result.getInt("count");
                        if (count > 0) {
                            bodyFatActivationLayout.setVisibility(View.VISIBLE);
                            bodyFatActivationLayout.setOnClickListener(ScanQrcodeActNew.this);
                            notDeviceText.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case 4118:
                    // Stores the device details and starts the image download that the later
                    // branch relies on.
                    handlerGetDeviceGifSuccess((JSONObject) msg.obj);
                    break;
                case 9:
                    ElneriaToast.showToast(getApplicationContext(), getString(R.string.adddevice_6));
                    // The four listed modes go to the hand-discern screen; SINGLE_TOP with
                    // CLEAR_TOP reuses an existing instance and drops the activities above it.
                    // jumpType is 1 only for the mini lite mode.
                    if (attendMode == DeviceTools.LatinBlueTooth1 || attendMode == DeviceTools.LatinBlueTooth2 || attendMode == DeviceTools.ATTENTION_MODEL || attendMode == DeviceTools.ATTENTION_MODEL_MINI_LITE) {
                        Intent intent = new Intent(ScanQrcodeActNew.this,
                                HandDiscernDeviceAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", from);
                        intent.putExtra("deviceModel", deviceId);
                        intent.putExtra("matchBalanceUrl", matchBalanceUrl);
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("jumpType", attendMode == DeviceTools.ATTENTION_MODEL_MINI_LITE ? 1 : 0);
                        intent.putExtra("isRetry", getIntent().getBooleanExtra("isRetry", false));
                        startActivity(intent);
                    } else {
                        // Every other mode uses the fields stored by handlerGetDeviceGifSuccess,
                        // so this branch depends on message 4118 having been handled first.
                        permission();
                    }
                    break;
                case 4121:
                    // Only the write-detail flow reacts: it records that the user has a device,
                    // then resets the task to the main tabs.
                    if (TYPE_CODE_FROM_WRITEDETAIL.equals(getIntent().getStringExtra(TYPE_CODE_FROM))) {
                        controller.updateUserHasDevice(app);
                        app.closeAllActivity();
                        startActivity(new Intent(ScanQrcodeActNew.this, MainTabActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void permission() {
        // Without coarse location the reminder screen opens with attendMode and isFrom 2; with it,
        // the Wi-Fi setup screen gets every device field read from the server reply.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent();
            intent.setClass(this, PermissionRemindActivity.class);
            intent.putExtra("attendMode", attendMode);
            intent.putExtra("isFrom", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this,
                    WifiDeviceConfigAct.class);
            intent.putExtra("from", from);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("attendModel", attendMode);
            intent.putExtra("matchBalanceUrl", matchBalanceUrl);
            intent.putExtra("content", content);
            intent.putExtra("distributionNetworkType", distributionNetworkType);
            startActivity(intent);
        }
    }

    private void handlerGetDeviceGifSuccess(JSONObject jsonObject) {
        // fastjson maps the reply onto DeviceGifBean; a null bean leaves all fields as they were
        // and starts no download.
        DeviceGifBean mDeviceGifBean = (DeviceGifBean) JSON.parseObject(jsonObject.toString(), DeviceGifBean.class);
        if (mDeviceGifBean != null) {
            attendMode = mDeviceGifBean.getAttendMode();
            matchBalanceUrl = mDeviceGifBean.getMatchBalanceUrl();
            deviceName = mDeviceGifBean.getName();
            content = mDeviceGifBean.getContent();
            distributionNetworkType = mDeviceGifBean.getDistributionNetworkType();
            // Downloads the image at matchBalanceUrl with mHandler as the reply target, after the
            // fields it will need are already stored.
            ImageUtils.downDeviceGif(mDeviceGifBean.getMatchBalanceUrl(), mHandler);
        }
    }

    /**
     * 开启扫描框线条上下扫动动画
     */
    private void startPreview() {
        if (animation != null) {
            scanLine.startAnimation(animation);
        }
    }

    private void handlerScanResult(String result) {
        ElneriaLog.i("ScanQrcodeActNew", "result = " + result);
        String[] para = parseModel(result);
        // deviceId changes only when a non-empty model value exists, and that value must be
        // decimal digits for Integer.parseInt. For "?model=5&nation=1&lan=en", deviceId becomes 5
        // and lanStr "en".
        if (para != null && para.length > 0 && !com.elneria.commonlibrary.util.TextUtils.isEmpty(para[0])) {
            deviceId = Integer.parseInt(para[0]);
            mApp.scanModel = deviceId;
        }
        if (para != null && para.length >= 3) {
            lanStr = para[2];
        }
        // Runs even when no model was found, so the request then uses whatever deviceId was
        // already held.
        go2AddDevicePrepareAct(result);

    }

    private void handleUrl(String result) {
        // The whole address is the lookup key; no query parsing happens on this path.
        controller.getDeviceGifByUrl(result);
    }

    /**
     * Parses the model, nation and lan query parameters of a scanned url.
     */
    private String[] parseModel(String url) {
        // Query values are decoded as UTF-8.
        return parse(url, "utf-8");
    }

    /**
     * Returns {model, nation, lan} from the url's query, or null when the url has no query.
     */
    private String[] parse(String url, String enc) {
        // Null, empty, or no '?' all give null, which callers treat as "no model".
        if (url == null || url.length() == 0) {
            return null;
        }
        int idx = url.indexOf('?');
        if (idx == -1) {
            return null;
        }
        // Only the text after the first '?' is passed to NetWorkUtils.getParamsMap, decoded with
        // enc.
        Map params = NetWorkUtils.getParamsMap(
                url.substring(idx + 1, url.length()), enc);
        // At least three slots, so indexes 0 to 2 are always valid; absent keys stay null. For
        // "?model=7&lan=fr" the result is {"7", null, "fr"}, and extra parameters only add
        // trailing null slots.
        String keys[] = new String[Math.max(params.size(), 3)];
        try {
            if (params != null) {
                if (params.containsKey("model")) {
                    // Map values are cast to String[] and only their first element is kept, so a
                    // repeated key keeps its first value.
                    String value[] = (String[]) params.get("model");
                    if (value != null && value.length > 0)
                        keys[0] = value[0];
                }
                if (params.containsKey("nation")) {
                    String value[] = (String[]) params.get("nation");
                    if (value != null && value.length > 0)
                        keys[1] = value[0];
                }
                if (params.containsKey("lan")) {
                    String value[] = (String[]) params.get("lan");
                    if (value != null && value.length > 0)
                        keys[2] = value[0];
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return keys;
    }

    private void go2SelectDeviceAct(int type) {
        // Forwards "from" and isRetry so the next screen keeps the same entry context.
        Intent intent = new Intent(ScanQrcodeActNew.this, SelectDeviceAct.class);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.putExtra("isRetry", getIntent().getBooleanExtra("isRetry", false));
        startActivity(intent);
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();
        from = getIntent().getStringExtra("from");
        entrance = getIntent().getIntExtra("entrance", 0);
        // Must be set before onCreate tests fromSetting and before onBackPressed compares "from".
        fromSetting = TextUtils.equals("Setting", from);
        // A has_device value from 1 to 998 is reported as false; 0, negatives and 999 or above are
        // reported as true. A current user must already exist here.
        if (app.getCurrentUser().getHas_device() > 0 && app.getCurrentUser().getHas_device() < 999) {
            SuperPropertiesUtils.staticsBindDeviceStart(false, entrance);
        } else {
            SuperPropertiesUtils.staticsBindDeviceStart(true, entrance);
        }
        statusBarHeight = PhoneUitl.getStatusBarHeight(this);
        popwindowUtils = new PopwindowUtils(ScanQrcodeActNew.this);
    }

    @Override
    protected void initController() {
        // Replies from the controller are delivered to mHandler, which dispatches on the message's
        // what value.
        controller = new WriteInfoController(this, mHandler);
    }

    /**
     * Together with autoFocusCB this forms a loop: request focus, and when the focus result
     * arrives repost this runnable after refreshAutoTime (1000 ms). It acts only while previewing
     * and auto are both true.
     */
    private Runnable doAutoFocus = new Runnable() {
        @Override
        public void run() {
            if (previewing && auto)
                mCamera.autoFocus(autoFocusCB);
        }
    };
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, refreshAutoTime);
        }
    };

    private Handler autoFocusHandler;

    private void finishAct() {
        // When ModUtils.isOnlyOneAct returns true, WriteDetailsAct opens with the main role's
        // profile, passing its name as both name and nickName; otherwise result code 19 with
        // fromeKey 1 goes back to the caller.
        if (ModUtils.isOnlyOneAct(this)) {
            Intent intent = new Intent(this, WriteDetailsAct.class);
            RoleEntity user = app.getMainRole();
            intent.putExtra("isFirst", false);
            intent.putExtra("roleId", user.getRole_id());
            intent.putExtra("name", user.getName());
            intent.putExtra("nickName", user.getName());
            intent.putExtra("sex", user.getSex());
            intent.putExtra("height", user.getHeight());
            intent.putExtra("birthday", user.getBirthday());
            intent.putExtra("headurl", user.getHead_portrait_url());
            startActivity(intent);
        } else {
            setResult(19, new Intent().putExtra("fromeKey", 1));
        }
    }

    private void go2AddDevicePrepareAct(String scan_result) {
        // Records a successful scan, then asks for the details of the current deviceId; the reply
        // comes back as message 4118.
        SuperPropertiesUtils.staticsScanQrcode(true, scan_result, "");
        if(controller != null){
            controller.getDeviceGif(deviceId);
        }

    }

    @Override
    public void onBackPressed() {
        // From settings the normal back behaviour applies; otherwise finishAct runs before finish
        // so its result or next screen is in place when this screen closes.
        if (TextUtils.equals("Setting", from)) {
            super.onBackPressed();
        } else {
            finishAct();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent() reads, such as TYPE_CODE_FROM and
        // isRetry, see the newest launch.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
