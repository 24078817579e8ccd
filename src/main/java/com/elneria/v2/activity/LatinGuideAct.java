/*
 * Guides the user through linking a Bluetooth device whose model code arrives in the intent. It
 * asks for Bluetooth to be turned on, plays intro animations, and waits for a phone shake, which
 * starts a scan through the scan helper. Scan results, server replies and failures all arrive as
 * Message codes in myHandler, which either shows the connected state or opens a dialog where the
 * user picks the model that matches the found device. Confirming sends the chosen code with
 * updateUserDevice, and on success UpLoadonSuccess stores it on the current user and moves on. The
 * shared int device holds the code that is finally uploaded.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.bluetoothscan.ElneriaBlueToothDeviceCheck;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.Item;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Latin设置引导界面
 */
public class LatinGuideAct extends ElneriaActivity{
    /**
     * Request code used by both places that launch the system enable-Bluetooth prompt.
     */
    private final static int REQUEST_ENABLE_BT = 3;
    /**
     * textLianjie shows the scan and connection status; bangzhu is the underlined help link;
     * btn_login confirms the device and starts the upload.
     */
    TextView textLianjie,Text1,Text2,Text3,btn_login,bangzhu;// 连接
    RelativeLayout step1, step3;
    ImageView pepolp, bootomiamge, bootoTrueImage;
    AnimationDrawable animationDrawable, animationLoading;
    ElneriaApplication app;
    private ShakeListener mShakeListener = null;
    Intent i;
    /**
     * Scan helper started on a successful shake; it reports back through handler, and handler is
     * the only channel shown for its results.
     */
    ElneriaBlueToothDeviceCheck scan;
    private BluetoothAdapter mBtAdapter;// 蓝牙适配器
    /**
     * Receives scan results and the delayed messages this class posts to itself; it is created in
     * onCreate before scan, because scan is built with it.
     */
    private myHandler handler;
    /**
     * Last device delivered with message 12; btn_login's click logs its name and address.
     */
    BluetoothDevice device2;
    private LayoutInflater mInflater;
    private ImageView closeImageView;
    /**
     * Model-choice dialog on screen; each choice message replaces it with a new instance, and the
     * listeners dismiss whichever instance the field holds.
     */
    private ElneriaAlertDialogNew dialog;//自定义Dialog
    /**
     * Role taken from the "cacheRole" extra, or from the application's current role when the extra
     * is absent.
     */
    private RoleEntity cacheRole;//用户角色
    /**
     * Adapter on/off receiver, registered in registerBluetoothService and unregistered once in
     * onDestroy.
     */
    private BroadcastReceiver bluetoothState;
    /**
     * Model code. initLianjieText labels 1 as Latin, 2 as S2, 3 as S1, 6 as C1 and 7 as CC. It
     * starts from the "device_name" extra, and the choice dialogs overwrite it before uploading,
     * so the uploaded value can differ from the one the screen was opened with.
     */
    private int device;
    private Vibrator mVibrator;

    /**
     * Shake callback, the step that starts a scan. With Bluetooth on, it stops listening so
     * further shakes cannot start a second scan while one runs. It then vibrates, shows the
     * spinner and status text, hides the help link and starts the scan. With Bluetooth off, it
     * asks the system to turn Bluetooth on instead.
     */
    private final ShakeListener.OnShakeListener sakeListener = new ShakeListener.OnShakeListener() {
        @Override
        public void onShake() {
            if (mBtAdapter.isEnabled()) {
                // Listening is turned back on only by message 13, by the no-network branch for
                // "ELNERIA-C1", or by a STATE_ON broadcast.
                mShakeListener.stop();
                startVibrato();
                bootoTrueImage.setVisibility(View.VISIBLE);
                animationLoading.start();
                initLianjieText();
                textLianjie.setVisibility(View.VISIBLE);
                bangzhu.setVisibility(View.GONE);
                // Appends a timestamped line to a text file in a folder under the SD card path,
                // recording that the shake started the connect animation.
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath()+"/elneria","联想手机测试.txt",DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+"摇一摇成功，开启动画震动\r\n");
                scan.StartCheck();
            } else {
                // Re-arms the listener so that a shake after Bluetooth comes on still counts; the
                // STATE_ON broadcast also re-arms it.
                mShakeListener.start(sakeListener);
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);//打开蓝牙
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            }
        }
    };

    /**
     * Order matters here. The adapter must exist before scan is built with it. init must bind the
     * views before the model-specific setup uses bootomiamge and pepolp. init also registers the
     * receiver, which may start animations on views it has just bound.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_latinguide);
        mInflater = LayoutInflater.from(this);
        cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
        if (cacheRole == null) {
            cacheRole = AppUtil.getApp(this).getCurrentRole();
        }
        app = AppUtil.getApp(this);
        // Falls back to the current user's has_device when the extra is missing. For example, a
        // user with has_device 6 who opens the screen without the extra gets the C1 layout.
        device = getIntent().getIntExtra("device_name",
                AppUtil.getApp(this).getCurrentUser().getHas_device());
        // API 18 and above get the adapter from BluetoothManager; older versions use the static
        // default adapter.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        handler = new myHandler();
        scan = new ElneriaBlueToothDeviceCheck(this,handler,mBtAdapter);
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        mShakeListener = ShakeListener.getInstance(this);
        mShakeListener.setOnShakeListener(sakeListener);
        mShakeListener.start(sakeListener);
        init();
        // Layout branch: 1 gets the Latin images and the Complete label, 6 gets C1, and 7 gets CC.
        // Every other code, including 2, 3 and 0, falls through to the S layout.
        if (device == 1) {
            initForLatin();
            btn_login.setText(R.string.complete);
        } else if (device == 6) {
            initForLatinC1();
        } else if (device == 7) {
            initForLatinCC();
        } else {
            initForLatinS();
        }
    }

    /**
     * CC layout: sets the CC step text and bottom image. It reuses the C1 third-step text and lamp
     * drawable.
     */
    private void initForLatinCC() {
        ((TextView) findViewById(R.id.Text1)).setText(getString(R.string.latin_cc_step1_textone));
        ((TextView) findViewById(R.id.Text3)).setText(getString(R.string.latin_c1_text));
        findViewById(R.id.latin_img).setBackgroundResource(R.drawable.latin_cc_select_bootomtwo);
        bootomiamge.setBackgroundResource(R.drawable.latin_c1_select_dengtwo);
    }

    /**
     * C1 layout: swaps the step-one text, the step-three text and both bottom images for their C1
     * versions.
     */
    private void initForLatinC1() {
        ((TextView) findViewById(R.id.Text1)).setText(getString(R.string.latin_c1_step1_textone));
        ((TextView) findViewById(R.id.Text3)).setText(getString(R.string.latin_c1_text));
        findViewById(R.id.latin_img).setBackgroundResource(R.drawable.latin_c1_select_bootomtwo);
        bootomiamge.setBackgroundResource(R.drawable.latin_c1_select_dengtwo);
    }

    /**
     * S layout: hides the person animation and the Latin image and shows the S image instead, so
     * startAnim is never called for these codes. Text3 is filled with "S1" for code 3 and "S2" for
     * any other code reaching here.
     */
    private void initForLatinS() {
        ((TextView) findViewById(R.id.Text1)).setText(getString(R.string.latins_text1));
        if (device == 3) {
            ((TextView) findViewById(R.id.Text3)).setText(getString(R.string.latins_text2, "S1"));
        } else {
            ((TextView) findViewById(R.id.Text3)).setText(getString(R.string.latins_text2, "S2"));
        }
        findViewById(R.id.latin_img).setVisibility(View.GONE);
        pepolp.setVisibility(View.GONE);
        findViewById(R.id.latin_s_img).setVisibility(View.VISIBLE);
    }

    /**
     * Latin keeps the layout's texts; only the lamp image changes.
     */
    private void initForLatin() {
        bootomiamge.setBackgroundResource(R.drawable.latin_select_dengtwo);
    }

    /**
     * Binds the title and step views and underlines the help link. It caches the two
     * AnimationDrawable backgrounds that startAnim and the shake callback start, and these casts
     * need both backgrounds to be frame animations. Registering the Bluetooth receiver comes last
     * because it may call startAnim, which needs animationDrawable.
     */
    private void init() {
        TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
        titleMiddleText.setText(R.string.setting_setbei);
        titleMiddleText.setTextColor(getResources().getColor(R.color.black_alpha_text_color));
        ((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.login_back_blue);
        textLianjie = (TextView) findViewById(R.id.textLianjie);
        pepolp = (ImageView) findViewById(R.id.pepolp);
        Text2 = (TextView) findViewById(R.id.Text2);
        btn_login = (TextView) findViewById(R.id.btn_login);
        bootomiamge = (ImageView) findViewById(R.id.bootomiamge);
        bangzhu = (TextView) findViewById(R.id.bangzhu);
        bangzhu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bootoTrueImage = (ImageView) findViewById(R.id.bootoTrueImage);
        animationDrawable = (AnimationDrawable) pepolp.getBackground();// 人物动画
        animationLoading = (AnimationDrawable) bootoTrueImage.getBackground();
        // Constant-first equals, so a missing "from" extra simply leaves the default label.
        if ("Setting".equals(getIntent().getStringExtra("from"))) {
            btn_login.setText(R.string.complete);
        }
        registerBluetoothService();
    }
    /**
     * 注册蓝牙变化的广播
     */
    private void registerBluetoothService(){
        // STATE_OFF stops shake detection, because a scan needs Bluetooth. STATE_ON replays the
        // intro animation for codes 1, 6 and 7 and re-arms the shake listener. Intermediate states
        // such as turning on or off are ignored.
        bluetoothState = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String stateExtra = BluetoothAdapter.EXTRA_STATE;
                int state;
                // A missing extra gives -1, which reaches the default branch and is ignored.
                state = intent.getIntExtra(stateExtra, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        mShakeListener.stop();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // The S codes skip the animation because their layout hides the person
                        // image.
                        if (device == 1 || device == 6 || device == 7) {
                            startAnim();
                        }
                        mShakeListener.start(sakeListener);
                        break;
                    default:
                        break;
                }
            }
        };
        registerReceiver(bluetoothState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Bluetooth already on: play the intro at once. Bluetooth off: show the enable prompt, and
        // once the user accepts, the STATE_ON broadcast plays the intro.
        if (mBtAdapter.isEnabled()) {
            if (device == 1 || device == 6||device == 7) {
                startAnim();
            }
        } else {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * The pattern alternates off and on in milliseconds: wait 500, buzz 200, wait 500, buzz 200.
     * That is two buzzes over 1400 ms, and the repeat index -1 plays it only once.
     */
    public void startVibrato() {
        mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
    }

    // 人物动画播完后播放底部动画，3秒后显示提示文字
    public void startAnim() {
        // Each call queues two new delayed runnables, so a repeated STATE_ON replays the bottom
        // animation and Text2 again.
        animationDrawable.start();
        // The delay is the sum of the person animation's frame durations, so the bottom animation
        // starts when the person animation ends. For example, four frames of 250 ms give a 1000 ms
        // delay.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AnimationUtils.startAnimationSet(LatinGuideAct.this, bootomiamge);
            }
        }, duration);
        // Text2 fades in at a fixed 3000 ms, however long the person animation runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AnimationUtils.showAnima(Text2, 1000L);
            }
        }, 3000);
    }

    /**
     * Fills the "connecting" status with the model label; an unknown code leaves the text as it
     * was.
     */
    private void initLianjieText() {
        switch (device) {
            case 1:
                textLianjie.setText(getString(R.string.latin_step2_textfor,"Latin"));
                break;
            case 2:
                textLianjie.setText(getString(R.string.latin_step2_textfor,"S2"));
                break;
            case 3:
                textLianjie.setText(getString(R.string.latin_step2_textfor,"S1"));
                break;
            case 6:
                textLianjie.setText(getString(R.string.latin_step2_textfor,"C1"));
                break;
            case 7:
                textLianjie.setText(getString(R.string.latin_step2_textfor,"CC"));
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches taps by view id. The btn_login branch sends the current device code to the
     * server, and httpHandler receives the reply.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftText:
                finish();
                break;
            case R.id.btn_login:
                ElneriaLog.i("LatinGuideAct", "devaceName==" + device2.getName() + "----address==" + device2.getAddress());
                UserEntity entity = AppUtil.getApp(this).getCurrentUser();
                // showWeight is read from the current user and sent back unchanged with the new
                // device code.
                int showWeight = entity.getShowWeight();
                if (HttpUtils.isNetworkConnected(this)) {
                    ElneriaLoading.showLoadingDialog(this);
                    // The reply arrives in httpHandler.onSuccess with method update_user_device,
                    // which then calls UpLoadonSuccess.
                    AsyncMessageUtils.updateUserDevice(this, entity, device, showWeight, httpHandler);
                } else {
                    ElneriaToast.showToast(this, "当前网络不可用");
                }
                break;
            case R.id.bangzhu:
                // The help screen receives the current model code under the "device" extra.
                Intent i=new Intent(LatinGuideAct.this,LookHelpAct.class);
                i.putExtra("device",device);
                startActivity(i);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the model code the server returned for a C1-named device's MAC address. A match with
     * device posts 1002, the connected state. A mismatch posts the dialog that offers the server's
     * model: 1 gives 1004, 2 gives 1009, 3 gives 1008, 6 gives 1005 and 7 gives 1006. Any other
     * code gives 1007, a CC or C1 choice. For example, with device 6 and a server reply of 7, the
     * CC dialog appears after 2 s, and confirming it uploads 7.
     */
    private void handlerVerifyMacResult(int model) {
        switch (model) {
            case 1:
                if (device == model) {
                    Message m = new Message();
                    m.what = 1002;
                    // Every outcome is delayed 2000 ms, which keeps the spinner on screen before
                    // the result appears.
                    handler.sendMessageDelayed(m, 2000);
                } else {
                    handler.sendEmptyMessageDelayed(1004,2000);
                }
                break;
            case 2:
                if (device == model) {
                    Message m = new Message();
                    m.what = 1002;
                    handler.sendMessageDelayed(m, 2000);
                } else {
                    handler.sendEmptyMessageDelayed(1009,2000);
                }

                break;
            case 3:
                if (device == model) {
                    Message m = new Message();
                    m.what = 1002;
                    handler.sendMessageDelayed(m, 2000);
                } else {
                    handler.sendEmptyMessageDelayed(1008,2000);
                }

                break;
            case 6:
                if (device == model) {
                    Message m = new Message();
                    m.what = 1002;
                    handler.sendMessageDelayed(m, 2000);
                } else {
                    handler.sendEmptyMessageDelayed(1005,2000);
                }
                break;
            case 7:
                if (device == model) {
                    Message m = new Message();
                    m.what = 1002;
                    handler.sendMessageDelayed(m, 2000);
                } else {
                    handler.sendEmptyMessageDelayed(1006,2000);
                }
                break;
            default:
                handler.sendEmptyMessageDelayed(1007,2000);
                break;
        }
    }

    /**
     * Central UI state machine on the main thread. Message 12 brings a found BluetoothDevice and
     * is routed by its advertised name. 1002 shows success, 13 shows the not-found state, 1003 to
     * 1009 open the model-choice dialogs, and 11 shows a toast. Each dialog confirm sets device
     * and then repeats the btn_login upload.
     */
    private class myHandler extends Handler {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            ImageView imageView;
            switch (msg.what) {
                case 12:
                    device2 = (BluetoothDevice) msg.obj;
                    // The MAC address is only needed by the C1 branch, which asks the server which
                    // model owns it.
                    String mac = device2.getAddress();
                    ElneriaLog.i("LatinGuideAct", "deviceName==" + device2.getName()+"---mac=="+device2.getAddress());
                    // A "Latin-S" name means an S-series unit. If the user expected Latin, C1 or
                    // CC (1, 6, 7), 1003 offers S1 or S2; otherwise the connection is accepted.
                    if (device2.getName().equals("Latin-S")) {
                        if (device == 1 || device == 6 || device == 7) {
                            sendEmptyMessageDelayed(1003,2000);
                        } else {
                            Message m = new Message();
                            m.what = 1002;
                            sendMessageDelayed(m, 2000);
                        }
                    } else if (device2.getName().equals("Dual-SPP")) {
                        // A "Dual-SPP" name is accepted only when device is not 2, 3, 6 or 7, for
                        // example 1. For those four codes, 1004 offers to switch to Latin.
                        if (device == 3 || device == 2 || device == 6 || device == 7) {
                            sendEmptyMessageDelayed(1004,2000);
                        } else {
                            Message m = new Message();
                            m.what = 1002;
                            sendMessageDelayed(m, 2000);
                        }
                    } else if (device2.getName().equals("ELNERIA-C1")) {
                        if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                            AsyncMessageUtils.getCorrectMacModel(LatinGuideAct.this,app.getUser_id(),mac, httpHandler);
                        } else {
                            textLianjie.setText(getString(R.string.device_mac_verify_no_network));
                            bootoTrueImage.setVisibility(View.INVISIBLE);
                            if (mShakeListener != null) {
                                mShakeListener.start(sakeListener);
                            }
                        }
                    }
                    break;
                case 1002:
                    imageView = (ImageView) findViewById(R.id.connect_success_image);
                    // C1 and CC get their own check image; every other code keeps the layout's
                    // default image.
                    if (device == 6 || device == 7) {
                        imageView.setImageResource(R.drawable.latin_c1_select_true);
                    }
                    AnimationUtils.showAnima(imageView, 1000L);
                    bootoTrueImage.setVisibility(View.GONE);
                    textLianjie.setText(getString(R.string.conn_success));
                    AnimationUtils.showAnima(btn_login, 1000L);
                    break;
                // Not-found state: shows the model-specific failure text, hides the spinner and
                // button, stops the loading animation, re-arms the shake for a retry and reveals
                // the help link. For a code outside 1, 2, 3, 6 and 7 the status text is left
                // unchanged.
                case 13:
                    if (device == 1) {
                        textLianjie.setText(getString(R.string.latin_step2_textforNo,"Latin"));
                    } else if (device == 6) {
                        textLianjie.setText(getString(R.string.latin_step2_textforNo,"C1"));
                    } else if (device == 7) {
                        textLianjie.setText(getString(R.string.latin_step2_textforNo,"CC"));
                    } else if (device == 3) {
                        textLianjie.setText(getString(R.string.latin_step2_textforNo,"S1"));
                    } else if (device == 2) {
                        textLianjie.setText(getString(R.string.latin_step2_textforNo,"S2"));
                    }
                    bootoTrueImage.setVisibility(View.GONE);
                    btn_login.setVisibility(View.GONE);
                    animationLoading.stop();
                    if (mShakeListener != null) {
                        mShakeListener.start(sakeListener);
                    }
                    AnimationUtils.showAnima(bangzhu, 1000L);
                    break;
                case 1003:
                    // Offers S1 (code 3) or S2 (code 2). The close icon and the back key both
                    // dismiss the dialog and finish the whole screen, so declining ends the flow.
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View v = mInflater.inflate(R.layout.elneria_dialog_choose_latins, null);
                    closeImageView = (ImageView) v.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createPromptDialog(v, "S1", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The code is overwritten before the upload, so UpLoadonSuccess stores
                            // the model the user picked here.
                            device=3;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }
                    }, "S2", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=2;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                LatinGuideAct.this.finish();
                            }
                            // Returns false, so the key is not marked consumed even after
                            // finishing.
                            return false;
                        }
                    });
                    break;
                // Single-choice dialog offering Latin; confirming sets code 1 and uploads.
                case 1004:
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View dialogView = mInflater.inflate(R.layout.elneria_dialog_choose_latin_or_c1, null);
                    // The same layout serves 1004, 1005, 1006, 1008 and 1009; only the text and
                    // the selection image differ.
                    String content = getString(R.string.validate_device_latin);
                    TextView mLatinText = (TextView) dialogView.findViewById(R.id.content);
                    ImageView mLatinImgView = (ImageView) dialogView.findViewById(R.id.select_img);
                    mLatinText.setText(content);
                    mLatinImgView.setBackgroundResource(R.drawable.select_latin);
                    closeImageView = (ImageView) dialogView.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createDialog(dialogView, getString(R.string.validate_device_error2_button), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=1;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }

                    });
                    break;
                // Same dialog as 1004, offering C1; confirming uploads code 6.
                case 1005:
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View c1View = mInflater.inflate(R.layout.elneria_dialog_choose_latin_or_c1, null);
                    String c1Content = getString(R.string.validate_device_c1);
                    TextView mC1Text = (TextView) c1View.findViewById(R.id.content);
                    ImageView mC1ImgView = (ImageView) c1View.findViewById(R.id.select_img);
                    mC1Text.setText(c1Content);
                    mC1ImgView.setBackgroundResource(R.drawable.select_c1);
                    closeImageView = (ImageView) c1View.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createDialog(c1View, getString(R.string.validate_device_error2_button), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=6;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }

                    });
                    break;
                // Same dialog as 1004, offering CC; confirming uploads code 7.
                case 1006:
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View ccView = mInflater.inflate(R.layout.elneria_dialog_choose_latin_or_c1, null);
                    String ccContent = getString(R.string.validate_device_cc);
                    TextView mCcText = (TextView) ccView.findViewById(R.id.content);
                    ImageView mCcImgView = (ImageView) ccView.findViewById(R.id.select_img);
                    mCcText.setText(ccContent);
                    mCcImgView.setBackgroundResource(R.drawable.select_cc);
                    closeImageView = (ImageView) ccView.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createDialog(ccView, getString(R.string.validate_device_error2_button), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=7;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }
                    });
                    break;
                // Used when the server's model code is not one this screen knows. It reuses the
                // two-choice layout with CC on the left and C1 on the right; CC uploads 7 and C1
                // uploads 6. The back key finishes the screen, as in 1003.
                case 1007:
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View cLayoutView = mInflater.inflate(R.layout.elneria_dialog_choose_latins, null);
                    ImageView leftImgView = (ImageView) cLayoutView.findViewById(R.id.left_img);
                    ImageView rightImgView = (ImageView) cLayoutView.findViewById(R.id.right_img);
                    leftImgView.setBackgroundResource(R.drawable.device_cc);
                    rightImgView.setBackgroundResource(R.drawable.device_c1);
                    closeImageView = (ImageView) cLayoutView.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createPromptDialog(cLayoutView, "CC", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=7;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }
                    }, "C1", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=6;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                LatinGuideAct.this.finish();
                            }
                            return false;
                        }
                    });
                    break;
                // Same dialog as 1004, offering S1; confirming uploads code 3.
                case 1008:
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View s1View = mInflater.inflate(R.layout.elneria_dialog_choose_latin_or_c1, null);
                    String s1Content = getString(R.string.validate_device_s1);
                    TextView mS1Text = (TextView) s1View.findViewById(R.id.content);
                    ImageView mS1ImgView = (ImageView) s1View.findViewById(R.id.select_img);
                    mS1Text.setText(s1Content);
                    mS1ImgView.setBackgroundResource(R.drawable.select_s1);
                    closeImageView = (ImageView) s1View.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createDialog(s1View, getString(R.string.validate_device_error2_button), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=3;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }

                    });
                    break;
                // Same dialog as 1004, offering S2; confirming uploads code 2.
                case 1009:
                    dialog = new ElneriaAlertDialogNew(LatinGuideAct.this);
                    View s2View = mInflater.inflate(R.layout.elneria_dialog_choose_latin_or_c1, null);
                    String s2Content = getString(R.string.validate_device_s2);
                    TextView mS2Text = (TextView) s2View.findViewById(R.id.content);
                    ImageView mS2ImgView = (ImageView) s2View.findViewById(R.id.select_img);
                    mS2Text.setText(s2Content);
                    mS2ImgView.setBackgroundResource(R.drawable.select_s2);
                    closeImageView = (ImageView) s2View.findViewById(R.id.close_img);
                    closeImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LatinGuideAct.this.finish();
                        }
                    });
                    dialog.createDialog(s2View, getString(R.string.validate_device_error2_button), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            device=2;
                            UserEntity entity = AppUtil.getApp(LatinGuideAct.this)
                                    .getCurrentUser();
                            int showWeight = entity.getShowWeight();
                            if (HttpUtils.isNetworkConnected(LatinGuideAct.this)) {
                                ElneriaLoading.showLoadingDialog(LatinGuideAct.this);
                                AsyncMessageUtils.updateUserDevice(LatinGuideAct.this,
                                        entity, device, showWeight,
                                        httpHandler);
                            } else {
                                ElneriaToast.showToast(LatinGuideAct.this, "当前网络不可用");
                            }
                        }

                    });
                    break;
                // Toast whose text is the string put in msg.obj by httpHandler's failure
                // callbacks.
                case 11:
                    ElneriaToast.showToast(LatinGuideAct.this, msg.obj.toString());
                    break;
            }
        }
    }
    /**
     * Second myHandler instance running the same switch; httpHandler posts its failure toasts
     * (code 11) here.
     */
    private final Handler mHandler = new myHandler();
    /**
     * One callback shared by every request this screen sends. Each success is routed by the
     * response's method name, and each failure first dismisses the loading dialog so the screen
     * does not stay blocked.
     */
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ElneriaLoading.dismissDialog(LatinGuideAct.this);
            ResponseEntity re = new ResponseEntity(errorResponse);
            Message msg = new Message();
            msg.what = 11;
            msg.obj = re.getMessage();
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            ElneriaLoading.dismissDialog(LatinGuideAct.this);
            Message msg = new Message();
            msg.what = 11;
            msg.obj = "请求失败";
            mHandler.sendMessage(msg);
        }

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(LatinGuideAct.this);
            ResponseEntity re = new ResponseEntity(response);
            // Method names routed: update_user_device, set_latin_model_and_scence, and the
            // MAC-model lookup constant.
            String method = re.getMethod();
            ElneriaLog.i("http", "-----------------------------" + re.getResp());
            if (method.equals("update_user_device")) {
            	try {
            		UserEntity user=AppUtil.getApp(LatinGuideAct.this).getCurrentUser();
    				long cur=user.getNoLatinTohasLatinTimeStamp();
    				// The server gives seconds and the user stores milliseconds. The value is
    				// saved only when the server sends a positive time and the user has none yet
    				// (<= 0), so a time already set is never replaced. For example, set = 1000
    				// with cur = 0 stores 1000000.
    				long set=re.getResp().getLong("no_latin_turn_have_time");
    				if(set>0&&cur<=0)
    				{
    					OperationDB_User.updateUserNo_latin_turn_have_time(LatinGuideAct.this, user.getUser_id(), set*1000);
    					user.setNoLatinTohasLatinTimeStamp(set*1000);
    				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                UpLoadonSuccess();
            } else if (method.equals("set_latin_model_and_scence")) {
                // Shows the server's message, applies the same local update, and broadcasts the
                // add-device action to other screens.
                ElneriaToast.showBlackToast(LatinGuideAct.this, re.getMessage());
                UpLoadonSuccess();
                Intent broadIntent = new Intent("com.elneria.latin.add.device");
                sendBroadcast(broadIntent);
            } else if (method.equals(HttpUtils.GET_CORRECT_MAC_MODEL)) {
                try {
                    // handlerVerifyMacResult is called only if the "model" key parses; a parse
                    // failure is only logged.
                    int model = re.getResp().getInt("model");
                    handlerVerifyMacResult(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		}

    };

    /**
     * Saves the confirmed code locally and leaves the screen. The preference key is suffixed with
     * the user id, so the flag is per user. From settings, it posts a tip and opens equipment
     * management. Otherwise it writes the timeline rows, opens MainActivity, broadcasts the
     * close-activity action and finishes.
     */
    private void UpLoadonSuccess() {
        UserEntity userEntity = AppUtil.getApp(this).getCurrentUser();
        if(app.getCurrentUserHasLatin()){
        	SharedPreferenceUtils.putValue(this, "ELNERIA", "fromNoDeviceToHasDevice"+app.getCurrentUser().getUser_id(), true);
        }
        // Must run before setHas_device below; it detects the first move from no device (0) to a
        // real code and broadcasts that transition.
        if (userEntity.getHas_device() == 0 && device > 0) {
            Intent intent = new Intent("com.elneria.no_latin_turn_have_time");
            sendBroadcast(intent);
        }
        // The same user object is written to the database and set back on the application, so
        // later reads of the current user see the new code.
        userEntity.setHas_device(device);
        OperationDB_User.updateUserHasDevice(this, userEntity);
        AppUtil.getApp(this).setUser(userEntity);
        if ("Setting".equals(getIntent().getStringExtra("from"))) {
            addTips();
        } else {
        	addDataToTimeLineIndex();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            sendBroadcast(new Intent("com.elneria.close.activity"));
            finish();
        }
    }

    /**
     * For every role of the current user, upserts one type 5 timeline row stamped with now and a
     * yyyyMMdd date. It updates the row when one of type 5 already exists for that role and
     * inserts one otherwise, so repeated calls keep one such row per role. A user with no roles
     * gets no rows.
     */
    private void addDataToTimeLineIndex() {
        List<Long> roleIds = OperationDB_Role.selectAllRoleIdByUserId(this, app.getUser_id());
        for (long roleId : roleIds) {
            TimeLineEntity timeLineEntity = new TimeLineEntity();
            timeLineEntity.setRole_id(roleId);
            // The time is taken inside the loop, so roles can get stamps a few milliseconds apart.
            long time = System.currentTimeMillis();
            timeLineEntity.setLocal_time(time);
            timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd"));
            timeLineEntity.setType(5);
            if (OperationDB.getTimeLineCountByType(this, timeLineEntity.getRole_id(), 5) > 0) {
                OperationDB.updateTimeLineIndex(this, timeLineEntity);
            } else {
                OperationDB.insertTimeLineIndexDB(this, timeLineEntity);
            }
        }
    }

    /**
     * Settings path: refreshes the timeline rows and broadcasts a type 5 tip item carrying the
     * current time and an HH:mm label. It then opens equipment management and finishes this
     * screen.
     */
    private void addTips() {
    	addDataToTimeLineIndex();
        long time = System.currentTimeMillis();
        Item item = new Item();
        item.setTime(time);
        item.setTip_time_tag_src(time);
        item.setTimeStr(DateUtils.changeTimeStampToFormatTime(time,
                "HH:mm"));
        item.setType(5);
        Intent broadIntent = new Intent("com.elneria.dynamic.tips.add.tip");
        broadIntent.putExtra("item", item);
        sendBroadcast(broadIntent);
        Intent intent = new Intent(this, EquipmentManagementAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish() so that it applies to this exit. The
        // slide-down exit is used only when the screen was opened with "from" equal to "Setting".
        super.finish();
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("Setting")) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }

    }

	@Override
	protected void onDestroy() {
		// The null check and reset keep unregisterReceiver from running twice with the same
		// receiver.
		if(bluetoothState != null){
			unregisterReceiver(bluetoothState);
			bluetoothState=null;
		}
		// Clears delayed messages still queued on handler and mHandler, so they do not run after
		// the screen is gone.
		handler.removeCallbacksAndMessages(null);
		mHandler.removeMessages(12);
		mHandler.removeMessages(13);
		mHandler.removeMessages(1002);
		mHandler.removeMessages(1003);
		mHandler.removeMessages(1004);
		mHandler.removeMessages(1005);
		mHandler.removeMessages(1006);
		mHandler.removeMessages(1007);
		mHandler.removeMessages(1008);
		mHandler.removeMessages(1009);
		super.onDestroy();
	}

    private void releaseResource() {
    }

}
