/*
 * Runs a device firmware update screen and moves it through four panels: discern (scanning),
 * progress, failed and succeed. The model, mode and version come from the launching intent, and an
 * OtaBluetooth is built around the message handler. After a delay, a scan for the model's MAC
 * starts. Handler messages then drive each panel change, and each change slides the new panel in
 * and hides the previous one. A finished update is written to the local record, sets the red-point
 * preferences and is reported with a GET request; in mode 3, a finished Bluetooth pass switches to
 * mode 2 for a second pass started by the next button.
 */
package com.elneria.activity.ota;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.OtaBluetooth;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.ProgressCircle;
import com.elneria.widget.dialog.DialogFactory;

import java.io.File;
import java.lang.ref.WeakReference;

public class OtaControllAct extends ElneriaActivity implements View.OnClickListener {

	private static final String TAG = OtaControllAct.class.getSimpleName();

	/**
	 * What value 123 marks a MyHandler message that only redraws the progress circle from arg1.
	 */
	private static final int refreshProgress = 123;

	private RelativeLayout discernLayout, progressLayout, failedLayout, succeedLayout;

	private TextView connection_title, discernRemindText, failedStatusTxt,
					successStatusText, infoText, discern_remind2_text;

	private ImageView scanLoading;

	private Button retry, nextBtn;

	/**
	 * Firmware file on external storage handed to OtaBluetooth for modes 1 and 3.
	 */
	private String blePath = Environment.getExternalStorageDirectory()
		+ File.separator + "elneria/ota" + File.separator + "ota.bin";

    private BluetoothAdapter mBluetoothAdapter;

	private AnimationDrawable animationLoading;

	private ProgressCircle progressCircle;

	private AnimatorSet slideAnim;

	private BluetoothManager mBluetoothManager;

	private OtaBluetooth otaBt;

	/**
	 * Slide animation length and scan start delay in milliseconds; retryScan lowers the delay from
	 * 4200 to 2000 for every later scan.
	 */
	private long slideTime = 500l, delayMillis = 4200l;

	/**
	 * True while connecting or updating; onBackPressed ignores the back key while it is set.
	 */
	private boolean isProgressing;

	private DialogFactory dialogFactory;

	private Latin_mac_record_entity model;

	/**
	 * count and progress feed the timed progress animation in handlerProgressAnim, and resetParams
	 * restores these same defaults after success or failure. otaMode is 1, 2 or 3 from the intent.
	 */
	private int count = 14, progress = 92, otaMode;
	private String deviceMac;

	private ElneriaApplication app;

	private ImageView back_img;
	private ConstraintLayout back_title_layout;

    private SimpleDraweeView discernAnim;

    private String version;

	private MyHandler handler;
	/**
	 * Set once 100% is reached or wifi success arrives, so a later failure message 400 is ignored.
	 */
	private boolean isSucceed;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this,null);
		StatusBarUtils.statusBarLightMode(this);
		setContentView(R.layout.win_ota_controll);
		// initData must run first: initSucceedLayout reads otaMode and version, and scanDevice
		// needs the handler, adapter and otaBt that it creates.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		scanDevice();
	}

	@Override
	protected void setTitle() {
		back_title_layout = findViewById(R.id.back_title_layout);
		back_img = findViewById(R.id.back_img);
	}

	@Override
	protected void initViews() {
		initDiscernLayout();
		initProgressLayout();
		initFailedLayout();
		initSucceedLayout();
	}

	@Override
	protected void initEvents() {
		back_img.setOnClickListener(this);
		retry.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter must exist before handlerOtaMode passes it to OtaBluetooth, and the handler
		// is created before that call for the same reason.
		initialize();
        handler = new OtaControllAct.MyHandler(OtaControllAct.this);
		app = (ElneriaApplication)getApplication();
		model = getIntent().getParcelableExtra("model");
		// Defaults to mode 1 when the intent carries no mode.
		otaMode = getIntent().getIntExtra("mode", 1);
		version = getIntent().getStringExtra("version");
		deviceMac = model.getLatin_mac();
		handlerOtaMode(otaMode);
	}


	private void handlerOtaMode(int mode) {
		ElneriaLog.i(TAG, "mode = " + otaMode + ", mac = " + model.getLatin_mac());
		// Mode 2 passes the wifi firmware file name instead of a path, or "" when the model has no
		// URL. Mode 3 starts exactly like mode 1. Any other mode leaves otaBt null.
		switch (mode) {
			case 1://蓝牙ota
                otaBt = new OtaBluetooth(OtaControllAct.this, handler, mBluetoothAdapter, mode, blePath);
				break;
			case 2://wifi
				ElneriaLog.i(TAG, "getWifiFirmareName = " + getWifiFirmareName(model.getWifiFirmwareUrl()));
				otaBt = new OtaBluetooth(OtaControllAct.this, handler, mBluetoothAdapter, mode, TextUtils.isEmpty(model.getWifiFirmwareUrl()) ? "" : getWifiFirmareName(model.getWifiFirmwareUrl()));
				break;
			case 3://不一样
				otaBt = new OtaBluetooth(OtaControllAct.this, handler, mBluetoothAdapter, 1, blePath);
				break;
			default:
				break;
		}
	}

	private String getWifiFirmareName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Keeps the text after the last slash, so "a/b/fw.bin" gives "fw.bin"; with no slash,
		// lastIndexOf returns -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	private void initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
            	ElneriaLog.e(TAG, "Unable to initialize BluetoothManager.");
            }
        }
        // Above API 18 the adapter comes from BluetoothManager, and stays null if the manager is
        // missing; otherwise the default adapter is used.
        if(Build.VERSION.SDK_INT > 18) {
        	mBluetoothAdapter = mBluetoothManager != null ? mBluetoothManager.getAdapter() : null;
            if (mBluetoothAdapter == null) {
            	ElneriaLog.e(TAG, "Unable to obtain a BluetoothAdapter.");
            }
        }
        else {
        	mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // 检查设备上是否支持蓝牙
        if (!OTAUtils.isBLE(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.ble_not_supported,
                Toast.LENGTH_SHORT).show();
        }

        // 检查蓝牙是否可用
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(),
                R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT)
                .show();
        }
    }

	private void initDiscernLayout() {
		discernLayout = (RelativeLayout)findViewById(R.id.discern_layout);
        discernAnim = findViewById(R.id.discern_anim);
		discernRemindText = (TextView)findViewById(R.id.discern_remind_text);
		discern_remind2_text = (TextView)findViewById(R.id.discern_remind2_text);
		scanLoading = (ImageView)findViewById(R.id.scan_loading);
		// Takes the frame animation from the ImageView background; scanDevice starts it when the
		// scan begins.
		animationLoading = (AnimationDrawable) scanLoading.getBackground();
		ModUtils.setTypeface(this, discernRemindText, "bold.otf");
	}

	private void initProgressLayout() {
		connection_title = (TextView)findViewById(R.id.connection_title);
		progressLayout = (RelativeLayout)findViewById(R.id.ota_progress_layout);
		progressCircle = (ProgressCircle) progressLayout.findViewById(R.id.progress_circle);
		progressCircle.setMaxProgress(100);
		ModUtils.setTypeface(this, connection_title, "bold.otf");
	}

	private void initFailedLayout() {
		failedStatusTxt = (TextView)findViewById(R.id.failed_status_text);
		failedLayout = (RelativeLayout)findViewById(R.id.ota_failed_layout);
		retry = (Button)failedLayout.findViewById(R.id.retry_btn);
		ModUtils.setTypeface(this, failedStatusTxt, "bold.otf");
	}

	private void initSucceedLayout() {
		succeedLayout = (RelativeLayout)findViewById(R.id.ota_succeed_layout);
		successStatusText = (TextView)succeedLayout.findViewById(R.id.success_status_text);
		infoText = (TextView)succeedLayout.findViewById(R.id.info_text);
		nextBtn = (Button)succeedLayout.findViewById(R.id.next_btn);
		// The next button is only offered in mode 3, where it starts the wifi pass after the
		// Bluetooth pass.
		nextBtn.setVisibility(otaMode == 3 ? View.VISIBLE : View.GONE);//如果是兼容模式 则只显示该行
		infoText.setText(version);
		ModUtils.setTypeface(this, successStatusText, "bold.otf");
	}

	private void scanDevice() {
		// With no adapter, or with Bluetooth off, no scan is scheduled and the discern panel stays
		// as it is.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/elneria/device/device.gif");
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            discernAnim.setController(draweeController);
			// The scan runs after delayMillis on the shared handler, so onDestroy's
			// removeCallbacksAndMessages drops a scan still pending. Both otaBt flags are reset to
			// false before each scan.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scanLoading.setVisibility(View.VISIBLE);
					animationLoading.start();
					otaBt.setStopUpdate(false);
					otaBt.setIsOta(false);
					otaBt.scanDevice(true, deviceMac);
				}
			}, delayMillis);
		}
	}

	@Override
	public void onBackPressed() {
		if (isProgressing) {
			return;
		}
		// Hands the model back with RESULT_OK so the caller sees the version fields changed after
		// a successful update.
		Intent intent = new Intent();
		intent.putExtra("model", model);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.retry_btn:
				retryScan();
				break;
			case R.id.next_btn:
				// Starts a fresh scan for the second pass; otaMode and otaBt's config were already
				// switched in handlerOtaUpdateProgress.
				retryScan();
				discern_remind2_text.setText(getString(R.string.discern_device_remind9));
				break;
			case R.id.back_img:
				onBackPressed();
				break;
		}
	}

	private void retryScan() {
		isProgressing = false;
		isSucceed = false;
		// Panels only change and the scan only restarts when DeviceUtils.isValid passes; otherwise
		// both flags are cleared and nothing else happens.
		if (DeviceUtils.isValid(mBluetoothAdapter, OtaControllAct.this, dialogFactory)) {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
			if (succeedLayout != null) {
				succeedLayout.setVisibility(View.GONE);
			}
			if (discernLayout != null) {
				discernLayout.setVisibility(View.VISIBLE);
			}
			// Slides discern back in over the failed panel, which is hidden when the slide ends.
			slideLeftAnim(discernLayout, failedLayout);
			delayMillis = 2000l;
			scanDevice();
		}
	}

	public void slideLeftAnim(View anim, final RelativeLayout goneView) {
	    // The start offset is always discernLayout's width, whichever view slides. With a width of
	    // 1080 the view moves from 1080 to 0 over 500 ms.
	    ObjectAnimator animP = ObjectAnimator.ofPropertyValuesHolder(
	    		anim,
	            PropertyValuesHolder.ofFloat("translationX", discernLayout.getWidth(), 0));
	    animP.setDuration(slideTime);
	    slideAnim = new AnimatorSet();
	    slideAnim.play(animP);
	    slideAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator paramAnimator) {
			}

			@Override
			public void onAnimationRepeat(Animator paramAnimator) {
			}

			// The hidden view is only hidden when the slide ends, not when it is cancelled.
			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				goneView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator paramAnimator) {
			}
		});
	    slideAnim.start();
	}

	/**
	 * 界面显示连接中，disable手机返回键
	 */
	private void handlerConnection() {
	    isProgressing = true;
	    isSucceed = false;
	    if (failedLayout != null) {
	    	failedLayout.setVisibility(View.GONE);
	    }
	    if (succeedLayout != null) {
	    	succeedLayout.setVisibility(View.GONE);
	    }
	    if (progressLayout != null) {
	    	progressLayout.setVisibility(View.VISIBLE);
	    }
		// The title bar, with its back button, stays hidden until handlerWifiOta or handlerFailed
		// shows it again.
		back_title_layout.setVisibility(View.GONE);
	    slideLeftAnim(progressLayout, discernLayout);
	}

	private void handlerOtaUpdateProgress(int progress) {
		progressCircle.setProgress(progress);
		// Only exactly 100 counts as success; any other value only moves the circle.
		if (progress == 100) {
			isSucceed = true;
			ElneriaApplication application = ((ElneriaApplication) getApplication());
			StatisticsManager.statistics(application,
					210000,
					210005, 1, "");
			if (otaMode == 3) {
				// Mode 3 reconfigures otaBt for a mode 2 update with the wifi file name and turns
				// the red point on for the pending wifi pass; the other modes turn it off.
				otaBt.setConfig(2, !TextUtils.isEmpty(model.getWifiFirmwareUrl()) ? getWifiFirmareName(model.getWifiFirmwareUrl()) : "");
				SharedPreferenceUtils.putValue(getApplicationContext(), "user-red_point_new", "red_device_manager_item", true);
				TabSettingRedPoint.saveOtaItemPoint(OtaControllAct.this, app.getUserId_2(), 3);
			} else {
				SharedPreferenceUtils.putValue(getApplicationContext(), "user-red_point_new", "red_device_manager_item", false);
				TabSettingRedPoint.saveOtaItemPoint(OtaControllAct.this, app.getUserId_2(), 0);

			}
			// handlerOtaSucceed reads otaMode while it is still 3, and then sets it to 2. The
			// model's Bluetooth version is set before sendDeviceUpdateSucceed, so the request
			// carries the new version.
			handlerOtaSucceed();
			OperationDB_Latin_record.updateOtaSucceed(getApplicationContext(), 1, deviceMac, model.getBlueToothFirmwareVersion());
			model.setBluetoothVersion(model.getBlueToothFirmwareVersion());
			model.setIfBlueTootUpgrade(0);
			sendDeviceUpdateSucceed();
		}
	}

	private void handlerWifiOtaSucceed() {
		isProgressing = false;
		isSucceed = true;
		StatisticsManager.statistics((ElneriaApplication)getApplication(),
			210000,
			210005, 1, "");
		SharedPreferenceUtils.putValue(getApplicationContext(), "user-red_point_new", "red_device_manager_item",false);
		TabSettingRedPoint.saveOtaItemPoint(OtaControllAct.this, app.getUserId_2(), 0);
		handlerOtaSucceed();
		// Same steps as the Bluetooth success, but with record type 2 and the wifi firmware
		// version.
		OperationDB_Latin_record.updateOtaSucceed(getApplicationContext(), 2, deviceMac, model.getWifiFirmwareVersion());
		model.setWifiVersion(model.getWifiFirmwareVersion());
		model.setIfWifiUpgrade(0);
		sendDeviceUpdateSucceed();
	}


	private void sendDeviceUpdateSucceed() {
		RequestEntity entity = new RequestEntity("device/recordUserDeviceUpdateInfo", "5.2");
		entity.addParam("userId", app.getUser_id());
		entity.addParam("mac", deviceMac);
		entity.addParam("wifiVersion", model.getWifiVersion());
		entity.addParam("blueToothVersion", model.getBluetoothVersion());

		// No callback is passed, so nothing here acts on the reply.
		OkHttpUtilsElneria.OkGet(getApplicationContext(), entity, null);
	}

	private void handlerOtaSucceed() {
		isProgressing = false;
		if (discernLayout != null) {
			discernLayout.setVisibility(View.GONE);
		}
		if (failedLayout != null) {
			failedLayout.setVisibility(View.GONE);
		}
		if (succeedLayout != null) {
			succeedLayout.setVisibility(View.VISIBLE);
		}
	    slideLeftAnim(succeedLayout, progressLayout);
	    progressCircle.stopAnim();
	    // Restores the progress defaults so that a later timed animation starts from 92 and 14
	    // again.
	    resetParams();
	    handlerWifiOta();
	}

	private void handlerWifiOta() {
		isProgressing = false;
		// Mode 3 shows the step-two text and changes otaMode to 2, so the next success takes the
		// else branch. The title bar stays hidden until that second pass ends.
		if (otaMode == 3) {
			successStatusText.setText(getString(R.string.otaremind_8));
			infoText.setVisibility(View.GONE);
			otaMode = 2;
		} else {
			StringBuilder builder = new StringBuilder();
			// Bluetooth version 3 and wifi version 5 give "3-5"; only Bluetooth 3 gives "3"; when
			// neither is above 0, the text is empty.
			if (model.getBlueToothFirmwareVersion() > 0 && model.getWifiFirmwareVersion() > 0) {
				builder.append(model.getBlueToothFirmwareVersion()).append("-").append(model.getWifiFirmwareVersion());
			} else if (model.getBlueToothFirmwareVersion() > 0){
				builder.append(model.getBlueToothFirmwareVersion());
			} else if (model.getWifiFirmwareVersion() > 0) {
				builder.append(model.getWifiFirmwareVersion());
			}
			back_title_layout.setVisibility(View.VISIBLE);
			successStatusText.setText(R.string.otaremind_5);
			infoText.setText(getString(R.string.otaremind_6, new Object[]{builder.toString()}));
			infoText.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 1 is a failure at the discern step (message 406); mode 0 is a failure during progress
	 * (messages 400 and 401). The mode picks the statistics code, which panel is hidden and which
	 * panel the failed one slides over.
	 */
	private void handlerFailed(int mode) {
		back_title_layout.setVisibility(View.VISIBLE);
		isProgressing = false;
		if (mode == 1) {
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 
					210000, 
					210001, 1, "");
		} else {
			StatisticsManager.statistics((ElneriaApplication)getApplication(), 
					210000, 
					210004, 1, "");
		}
		if (discernLayout != null && mode == 1) {
			discernLayout.setVisibility(View.GONE);
		}
		if (succeedLayout != null) {
			succeedLayout.setVisibility(View.GONE);
		}
		if (progressLayout != null && mode == 0) {
			progressLayout.setVisibility(View.GONE);
		}
		// When the failed panel is already visible, a repeated failure only resets state and does
		// not slide again.
		if (failedLayout != null && failedLayout.getVisibility() == View.VISIBLE) {
			resetParams();
			progressCircle.stopAnim();
		} else {
			failedLayout.setVisibility(View.VISIBLE);
			slideLeftAnim(failedLayout, mode == 1 ? discernLayout : progressLayout);
			progressCircle.stopAnim();
			resetParams();
		}
	}

	@Override
	protected void initController() {
	}


	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}

	private void resetAnim() {
		if (slideAnim != null) {
			slideAnim.cancel();
			slideAnim = null;
		}
	}

	private void handlerWifiConnection() {
		// Unlike handlerConnection, this keeps the title bar and isSucceed as they are and starts
		// the timed progress animation.
		isProgressing = true;
		if (failedLayout != null) {
	    	failedLayout.setVisibility(View.GONE);
	    }
	    if (succeedLayout != null) {
	    	succeedLayout.setVisibility(View.GONE);
	    }
	    if (progressLayout != null) {
	    	progressLayout.setVisibility(View.VISIBLE);
	    }
	    slideLeftAnim(progressLayout, discernLayout);
	    handlerProgressAnim();
	}

	private void handlerProgressAnim() {
		// With the defaults this passes 92 and 14 * 1000 = 14000.
		progressCircle.setProgress(progress, count * 1000);
	}

	private void resetParams() {
		count = 14;
		progress = 92;
	}

	@Override
	protected void onDestroy() {
		// Pending scans and handler messages are cleared before otaBt is closed, so none of them
		// runs against a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		otaBt.disconnect();
		otaBt.close();
		closeDialog();
		resetAnim();
		super.onDestroy();
	}

    /**
     * Static and holding the activity weakly, so queued messages do not keep a finished activity
     * alive; each message is dropped once the activity is gone.
     */
    static class MyHandler extends Handler {
        WeakReference<OtaControllAct> ref;

        MyHandler(OtaControllAct matchingAct) {
            ref = new WeakReference<OtaControllAct>(matchingAct);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == ref || null == ref.get()) {
                return;
            }
            switch (msg.what) {
                case refreshProgress:
                	if (ref.get().progressCircle != null) {
						ref.get().progressCircle.setProgress(msg.arg1);
                	}
                    break;
                case 201:
                    ref.get().handlerWifiOtaSucceed();
                    break;
                case 202:
                    ref.get().handlerConnection();
                    break;
                case 300:
                    // The progress arrives as an Integer in obj, unlike refreshProgress, which
                    // uses arg1; reaching 100 here starts the success path.
                    ref.get().handlerOtaUpdateProgress((Integer) msg.obj);
                    break;
                case 401:
                    ref.get().handlerFailed(0);
                    break;
                case 203:
					ref.get().handlerWifiConnection();
                    break;
                case 400:
					// After success, a late 400 does not switch the screen to failed.
					if (ref.get().isSucceed) {
						return;
					} else {
						ref.get().handlerFailed(0);
					}
					break;
                case 406:
                    ref.get().handlerFailed(1);
                    break;
                default:
                    break;
            }
        }
    }
}
