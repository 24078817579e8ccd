/*
 * Runs a screen that searches for a nearby device over Bluetooth, identifies its model, and then
 * either binds it to the user through the server or, for the S3 model, hands off to Wi-Fi setup.
 * Scanning and connecting go through checkDeviceAndWifiConfig, which is given a myHandler
 * instance. Its numbered messages choose a device code in the device field and switch between
 * seven mutually exclusive panels. A BroadcastReceiver reacts to Bluetooth power and Wi-Fi
 * connection changes, and httpHandler receives the replies to both the model check and the bind. A
 * successful bind updates the stored user, saves a MAC record, writes timeline entries and opens
 * MainActivity.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.bluetoothscan.CheckDeviceAndWifiConfig;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.CallOutDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device codes used throughout are 1 Latin, 2 S2, 3 S1, 6 C1, 7 CC and 8 S3, as
 * initFindDeviceNameAndImage maps them; 0 means no model has been chosen yet. In edit mode, flag
 * is true and only the device whose MAC arrived in the "deviceMac" extra is accepted.
 */
@SuppressLint("NewApi")
@SuppressWarnings({ "deprecation" })
public class HandDiscernDeviceAct extends ElneriaActivity implements
		OnClickListener {
	private static final String TAG = HandDiscernDeviceAct.class
			.getSimpleName();

	// Passed to connectBT on every connect attempt; it is false until onActivityResult replaces it
	// with the boolean returned by DeviceWifiSettingAct.
	private boolean isUserNewAgreement = false;
	private TextView mTitleTextView;
	private ImageView mBackImageView;
	private ImageView discernAnimImageView;
	private ImageView mScanLoadingImageView;
	private LinearLayout mDiscernLayout;
	private TextView mElneriaDiscernTextView;

	private LinearLayout mFoundDeviceLayout;
	private TextView mFoundDeviceNameTextView;
	private ImageView mDeviceImageView;
	private Button mGo2MainBtn;
	/** 提示S3通过APP重新配置wifi */
	private TextView mS3RemindTextView;
	private TextView mDiscernAgainTextView;

	private LinearLayout mNotFoundDeviceLayout;
	private Button mDiscernToMoreBtn;

	private RelativeLayout mNotDeviceLayout;

	private LinearLayout mNotSupportLayout;
	private ImageView mNotSupportFaceImageView;
	private TextView mNotSupportTextView;
	private TextView mNotSupportRemindTextView;
	private LinearLayout mOpenWifiLayout;
	private Button mOpenWifiBtn;
	private LinearLayout mCallOutLayout;
	private TextView mCallOutTextView;
	private CallOutDialog mCallOutDialog;

	private RelativeLayout mNotOpenBleLayout;
	private Button mOpenBleBtn;

	private RelativeLayout mDisconnectLayout;
	private TextView mDisconnectAgainTextView;
	
	private RelativeLayout mNotOpenWifiLayout;
	private Button mOpenWifiToSettingBtn;

	// Current device code, read by the bind request, the main button, the local MAC record and the
	// has_device update; handlerDiscernAgain resets it to 0.
	private int device;
	// Last BluetoothDevice delivered with message 12; its address and name are copied into
	// deviceMac and deviceName.
	private BluetoothDevice device2;
	private ElneriaApplication app;
	private AnimationDrawable animLoading;
	private AnimationDrawable animationLoading;
	private ElneriaAlertDialogNew dialog;
	private ImageView leftImageView;
	private ImageView rightImageView;

	// A myHandler instance separate from handler; within this class only httpHandler posts to it,
	// and only message 11 for toasts.
	private final Handler mHandler = new myHandler();

	private String fromString;
	private BluetoothAdapter mBtAdapter;
	private CheckDeviceAndWifiConfig checkDeviceAndWifiConfig;
	private String deviceMac;
	private String deviceName;
	// Created in onCreate and registered with checkDeviceAndWifiConfig; it carries the scan,
	// connect and chooser messages as well as the delayed scan Runnable.
	private myHandler handler;
	private LayoutInflater mInflater;
	// Read from the "edit" extra; when true, scanning uses StartCheckEx with selectDeviceMac, and
	// several hints and links are hidden.
	private boolean flag = false;// 编辑模式
	private String selectDeviceMac;// 编辑模式下传递过来的mac
	// Request code shared by both launches of DeviceWifiSettingAct; onActivityResult ignores any
	// other code.
	private static final int REQUEST_CODE = 123456;
	private ElneriaLoading customProgressDialog;
	private BroadcastReceiver mBroadcastReceiver;
	private ImageView closeImageView;
	// Wait before the checker starts in scanDevice. It is 4200 ms for the first scan, and once
	// handlerDiscernAgain sets it to 2000 ms it stays at 2000 ms for every later scan in this
	// instance.
	private long delayMillis = 4200;

	// Reads the launch extras before initViews, because initViews uses flag to hide the intro text
	// and the no-device link. The handler must be registered with the checker before
	// registerBroadcastReceiver, since that method ends by starting the first scan.
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_hand_discern_device);

		fromString = getIntent().getStringExtra("from");
		flag = getIntent().getBooleanExtra("edit", false);
		selectDeviceMac = getIntent().getStringExtra("deviceMac");
		ElneriaLog.i(TAG, "selectDeviceMac = " + selectDeviceMac);
		mInflater = LayoutInflater.from(this);
		app = AppUtil.getApp(this);
		// From API 18 the adapter comes from BluetoothManager; older releases use the default
		// adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		handler = new myHandler();
		checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(this);
		checkDeviceAndWifiConfig.setHandler(handler);
		ElneriaLog.i(TAG, "checkDeviceAndWifiConfig = "
				+ checkDeviceAndWifiConfig);
		initViews();
		initEvents();
		registerBroadcastReceiver();// 注册广播
	}

	// Looks up every view once. The two AnimationDrawables are taken from view backgrounds, so
	// those backgrounds must be animation drawables or the casts fail.
	private void initViews() {
		mBackImageView = (ImageView) findViewById(R.id.titleLeftText);
		mBackImageView.setImageResource(R.drawable.login_back_blue);
		mTitleTextView = (TextView) findViewById(R.id.titleMiddleText);
		mTitleTextView
				.setTextColor(getResources().getColor(R.color.discern_black));
		mTitleTextView.setText(R.string.discern_device);

		mDiscernLayout = (LinearLayout) findViewById(R.id.discern_layout);
		discernAnimImageView = (ImageView) findViewById(R.id.discern_anim);
		mScanLoadingImageView = (ImageView) findViewById(R.id.scan_loading);
		animLoading = (AnimationDrawable) discernAnimImageView.getBackground();
		animationLoading = (AnimationDrawable) mScanLoadingImageView
				.getBackground();
		mElneriaDiscernTextView = (TextView) findViewById(R.id.elneria_discern_text);
		if (flag) {
			mElneriaDiscernTextView.setVisibility(View.GONE);
		} else {
			mElneriaDiscernTextView.setVisibility(View.VISIBLE);
		}

		mFoundDeviceLayout = (LinearLayout) findViewById(R.id.found_device_layout);
		mFoundDeviceNameTextView = (TextView) findViewById(R.id.find_device_name);
		mDeviceImageView = (ImageView) findViewById(R.id.device_image);
		mGo2MainBtn = (Button) findViewById(R.id.go_to_main_btn);
		mS3RemindTextView = (TextView) findViewById(R.id.find_device_s3);
		mDiscernAgainTextView = (TextView) findViewById(R.id.discern_agin_text);

		mNotFoundDeviceLayout = (LinearLayout) findViewById(R.id.not_found_device_layout);
		mDiscernToMoreBtn = (Button) findViewById(R.id.discern_to_more_btn);

		mNotDeviceLayout = (RelativeLayout) findViewById(R.id.not_device_layout);
		if (flag) {
			mNotDeviceLayout.setVisibility(View.GONE);
		} else {
			mNotDeviceLayout.setVisibility(View.VISIBLE);
		}

		mNotSupportLayout = (LinearLayout) findViewById(R.id.not_support_layout);
		mNotSupportFaceImageView = (ImageView) findViewById(R.id.not_support_face_image);
		mNotSupportTextView = (TextView) findViewById(R.id.not_support_text);
		mNotSupportRemindTextView = (TextView) findViewById(R.id.not_support_text_remind);
		mOpenWifiLayout = (LinearLayout) findViewById(R.id.open_wifi_layout);
		mOpenWifiBtn = (Button) findViewById(R.id.open_wifi_btn);
		mCallOutLayout = (LinearLayout) findViewById(R.id.call_out_layout);
		mCallOutTextView = (TextView) findViewById(R.id.call_out_sevice);

		mNotOpenBleLayout = (RelativeLayout) findViewById(R.id.not_open_ble_layout);
		mOpenBleBtn = (Button) findViewById(R.id.open_ble_btn);

		mDisconnectLayout = (RelativeLayout) findViewById(R.id.connection_disconnect_layout);
		mDisconnectAgainTextView = (TextView) findViewById(R.id.again_text);
		
		mNotOpenWifiLayout = (RelativeLayout) findViewById(R.id.not_open_wifi_layout);
		mOpenWifiToSettingBtn = (Button) findViewById(R.id.open_wifi_to_setting_btn);
	}

	private void initEvents() {
		mGo2MainBtn.setOnClickListener(this);
		mDiscernAgainTextView.setOnClickListener(this);
		mDiscernToMoreBtn.setOnClickListener(this);
		mNotDeviceLayout.setOnClickListener(this);
		mOpenWifiBtn.setOnClickListener(this);
		mCallOutTextView.setOnClickListener(this);
		mOpenBleBtn.setOnClickListener(this);
		mOpenWifiToSettingBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns result code 19 with fromeKey=1, the same result onKeyDown sets for the back key.
		case R.id.titleLeftText:
			setResult(19, new Intent().putExtra("fromeKey", 1));
			finish();
			break;
		// For S3 (code 8) the button leads to Wi-Fi setup instead of a bind: edit mode always goes
		// there, and otherwise a MAC already saved for this user ends the flow with a toast and
		// the close-activity broadcast. Other models bind unless the MAC is already saved; for
		// example, code 2 with an unsaved MAC calls bindDevice.
		case R.id.go_to_main_btn:
			// 判断是不是S3,S3走的是wifi配置,改变按钮显示,也不需要进行绑定
			if (device == 8) {
				// 如果是从APP设备编辑跳转过来的，设备配置连接则直接跳转到wifi配置界面
				if (flag) {
					go2DeviceWifiSetting();
				} else {
					if (OperationDB_Latin_record.isSave_mac(this, deviceMac,
							app.getUser_id())) {
						ElneriaToast.showToast(this, R.string.device_is_added);
						sendBroadcast(new Intent("com.elneria.close.activity"));
						finish();
					} else {
						go2DeviceWifiSetting();
					}
				}
			} else {
				if (OperationDB_Latin_record.isSave_mac(this, deviceMac,
						app.getUser_id())) {
					ElneriaToast.showToast(this, R.string.device_is_added);
					sendBroadcast(new Intent("com.elneria.close.activity"));
					finish();
				} else {
					bindDevice();// 点击绑定设备
				}
			}
			break;
		case R.id.discern_agin_text:
			handlerDiscernAgain();
			break;
		case R.id.discern_to_more_btn:
			handlerDiscernAgain();
			break;
		case R.id.not_device_layout:
			Intent intent = new Intent(this, JoinElneriaAct.class);
			startActivity(intent);
			break;
		case R.id.open_ble_btn:
			// enable() only requests power-on; the screen changes when the receiver later sees
			// STATE_ON.
			mBtAdapter.enable();
			break;
		case R.id.open_wifi_to_setting_btn:
			go2WifiSetting();
			break;
		case R.id.open_wifi_btn:
			go2WifiSetting();
			break;
		case R.id.call_out_sevice:
			handlerCallOutDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 进入设备Wifi配置
	 */
	private void go2DeviceWifiSetting() {
		// Continues only when the active network type name is "WIFI" and the Bluetooth link is up.
		// On Wi-Fi without a link nothing happens. Off Wi-Fi the not-open-Wi-Fi panel appears, and
		// the receiver continues from there once Wi-Fi connects.
		String networkType = getNetworkType();
		if (TextUtils.equals("WIFI", networkType)) {
			if (checkDeviceAndWifiConfig.isConnection()) {// 手机设备蓝牙连接状态正常
				Intent intent = new Intent(this, DeviceWifiSettingAct.class);
				intent.putExtra("from", fromString);
				intent.putExtra("deviceMac", deviceMac);
				intent.putExtra("edit", flag);
				// The result comes back through onActivityResult, which reconnects Bluetooth if
				// the link dropped meanwhile.
				startActivityForResult(intent, REQUEST_CODE);
			}
		} else {
			handlerNotOpenWifi();
		}
	}

	/**
	 * 进入wifi手机设置主界面
	 */
	private void go2WifiSetting() {
		// If no activity handles the Wi-Fi settings action, the exception is only logged and the
		// screen stays as it is.
		try {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * wifi没有打开的界面设置
	 */
	private void handlerNotOpenWifi() {
		// Like the other panel methods, makes exactly one of the seven state panels visible and
		// hides the rest. closeDialog runs first so no chooser, loading or call dialog stays on
		// top.
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.VISIBLE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 处理拨打客服电话弹框
	 */
	private void handlerCallOutDialog() {
		// Built once and reused; later calls only show it again.
		if (mCallOutDialog == null) {
			mCallOutDialog = new CallOutDialog(this);
			mCallOutDialog.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mCallOutDialog.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Hyphens are stripped from the number resource before dialing, so a value
					// such as 12-34 dials 1234. ACTION_CALL dials directly and needs the
					// CALL_PHONE permission.
					String phoneNumber = getString(R.string.call_number).replaceAll("-", "");
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + phoneNumber));
					startActivity(intent);
					dialog.dismiss();
				}
			});
		}
		mCallOutDialog.show();
	}

	/**
	 * 处理识别不到设备后点击再次识别效果
	 */
	private void handlerDiscernAgain() {
		// Later scans wait 2000 ms instead of 4200 ms, and the device code is cleared so an
		// earlier choice does not carry over.
		delayMillis = 2000;
		device = 0;
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.VISIBLE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		// With a live Bluetooth link this only disconnects and starts no scan here; a scan starts
		// from this method only when no link exists.
		if (checkDeviceAndWifiConfig.isConnection()) {
			checkDeviceAndWifiConfig.disconnectBT();
		} else {
			scanDevice();// 开始识别设备
		}
	}

	/**
	 * 点击绑定设备
	 */
	private void bindDevice() {
		// Needs a network. The loading dialog stays up until httpHandler replies, and the request
		// carries the current device code and deviceMac.
		if (HttpUtils.isNetworkConnected(this)) {
			showLoading();
			AsyncMessageUtils.bindNewDevice(this, app.getUser_id(), device,
					deviceMac, httpHandler);
		} else {
			ElneriaToast.showToast(this, getString(R.string.network_fail));
		}
	}

	/**
	 * Called when a key was pressed down and not handled by any of the views
	 * inside of the activity.
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 19 with fromeKey=1, and the default handling then finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(19, new Intent().putExtra("fromeKey", 1));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from DeviceWifiSettingAct launched with REQUEST_CODE are handled.
		if (requestCode == REQUEST_CODE) {
			ElneriaLog.i(TAG, "onActivityResult");
			ElneriaLog.i(TAG, "checkDeviceAndWifiConfig.isConnection() = "
					+ checkDeviceAndWifiConfig.isConnection());
			ElneriaLog.i(TAG, "deviceMac = " + deviceMac);
			if (data != null) {
				isUserNewAgreement = data.getBooleanExtra("isUserNewAgreement", false);
			}
			// The handler is registered again before reconnecting, so connection messages after
			// returning from the Wi-Fi screen reach this activity's handler.
			checkDeviceAndWifiConfig.setHandler(handler);
			if (!checkDeviceAndWifiConfig.isConnection()) {
				checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
			}
		}
	}

	/**
	 * 注册BroadcastReceiver--监听蓝牙是否打开,wifi是否连接
	 */
	private void registerBroadcastReceiver() {
		// Listens for Bluetooth power and Wi-Fi connection changes for the life of the activity;
		// onDestroy unregisters it.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				ElneriaLog.i(TAG, "BroadcastReceiver action = " + action);
				if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)) {// 监听蓝牙状态
					final String stateExtra = BluetoothAdapter.EXTRA_STATE;
					int state = intent.getIntExtra(stateExtra, -1);
					switch (state) {
					case BluetoothAdapter.STATE_OFF:// 蓝牙关闭(10)
						// Shows the Bluetooth-off panel unless it is already shown, a chooser
						// dialog is open, or a found non-S3 device is on screen. An S3 still needs
						// the link for Wi-Fi setup, so its found panel is replaced. Example: the
						// found panel for code 2 stays unchanged when Bluetooth turns off.
						if (!mNotOpenBleLayout.isShown()
								&& (dialog == null || !dialog.isShowing())
								&& (!mFoundDeviceLayout.isShown() || device == 8)) {// 蓝牙进入关闭状态
							bleNotOpen();
						}
						break;
					case BluetoothAdapter.STATE_ON:// 蓝牙打开(12)
						// A showing chooser dialog or found panel is left alone. Otherwise the
						// scan panel returns, and a new scan begins after delayMillis.
						if ((dialog != null && dialog.isShowing())
								|| mFoundDeviceLayout.isShown()) {
							break;
						}
						bleOpen();
						// 蓝牙开启的情况下自动开始扫描
						scanDevice();
						break;
					default:
						break;
					}
				} else if (TextUtils.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION, action)) {// 监听wifi连接是否断开
					NetworkInfo info = (NetworkInfo) intent
							.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);// 获取当前连接或断开的wifi包信息
					// Only a change to CONNECTED matters, and only while the not-open-Wi-Fi panel
					// is visible; other states and disconnects are ignored.
					if (null != info) {
						NetworkInfo.State state = info.getState();
						if (state == NetworkInfo.State.CONNECTED) {
							// 监听到wifi已连接
							if (mNotOpenWifiLayout.isShown()) {
								handlerGo2WifiSettingAndSucceed();
							}
						}
					}
				}
			}
		};
		// 过滤广播
		IntentFilter filter = new IntentFilter();
		// 蓝牙状态改变
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// 监听wifi连接是否断开
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// 注册广播
		registerReceiver(mBroadcastReceiver, filter);
		// Sets the initial state once the receiver is in place: scan if Bluetooth is already on,
		// otherwise wait on the Bluetooth-off panel until STATE_ON arrives.
		if (mBtAdapter.isEnabled()) {// 蓝牙已开启
			scanDevice();// 开始识别设备
		} else {
			bleNotOpen();
		}
	}

	/**
	 * 手机连接设备wifi进入wifi识别界面
	 */
	private void handlerGo2WifiSettingAndSucceed() {
		// Shows the found panel and opens DeviceWifiSettingAct directly, without the network-type
		// and link checks that go2DeviceWifiSetting makes.
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.VISIBLE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		Intent intent = new Intent(this, DeviceWifiSettingAct.class);
		intent.putExtra("from", fromString);
		intent.putExtra("deviceMac", deviceMac);
		intent.putExtra("edit", flag);
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 蓝牙开启之后界面设置处理
	 */
	private void bleOpen() {
		// Used by the receiver on STATE_ON just before scanDevice starts a new search.
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.VISIBLE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 开始识别设备
	 */
	private void scanDevice() {
		// The search animation starts at once, while the spinner and the checker start only after
		// delayMillis. The delayed Runnable is posted on handler, whose pending callbacks
		// onDestroy clears. Edit mode searches for selectDeviceMac through StartCheckEx.
		if (mBtAdapter.isEnabled()) {
			animLoading.start();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanLoadingImageView.setVisibility(View.VISIBLE);
					animationLoading.start();
					if (flag) {// 判断是否是编辑模式点击从APP连接
						checkDeviceAndWifiConfig.StartCheckEx(selectDeviceMac);
					} else {
						checkDeviceAndWifiConfig.StartCheck();
					}
				}
			}, delayMillis);
		} else {
			bleNotOpen();
		}
	}

	/**
	 * 识别到设备之后设置所识别到的设备的名字和图片
	 * 
	 * @param index
	 */
	private void initFindDeviceNameAndImage(int index) {
		// Maps a device code to its display name and image; a code without a case, such as 0,
		// leaves the previous name and image in place.
		switch (index) {
		case 1:
			mFoundDeviceNameTextView.setText(getString(R.string.find_device,
					"Latin"));
			mDeviceImageView.setBackgroundResource(R.drawable.find_device_latin);
			break;
		case 2:
			mFoundDeviceNameTextView.setText(getString(R.string.find_device,
					"S2"));
			mDeviceImageView.setBackgroundResource(R.drawable.find_device_s2);
			break;
		case 3:
			mFoundDeviceNameTextView.setText(getString(R.string.find_device,
					"S1"));
			mDeviceImageView.setBackgroundResource(R.drawable.find_device_s1);
			break;
		case 6:
			mFoundDeviceNameTextView.setText(getString(R.string.find_device,
					"C1"));
			mDeviceImageView.setBackgroundResource(R.drawable.find_device_c1);
			break;
		case 7:
			mFoundDeviceNameTextView.setText(getString(R.string.find_device,
					"CC"));
			mDeviceImageView.setBackgroundResource(R.drawable.find_device_cc);
			break;
		case 8:
			mFoundDeviceNameTextView.setText(getString(R.string.find_device,
					"S3"));
			mDeviceImageView.setBackgroundResource(R.drawable.find_device_s3);
			break;

		default:
			break;
		}
	}

	/**
	 * 蓝牙没有打开界面的处理
	 */
	private void bleNotOpen() {
		// Closes dialogs first so a chooser cannot remain over the Bluetooth-off panel.
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.VISIBLE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 没有扫描到想要的设备
	 */
	private void scanNotFoundDevice() {
		// Reached from message 13 after the spinner stops; both retry controls on this panel call
		// handlerDiscernAgain.
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.VISIBLE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 扫描到了设备(包括Latin)
	 * 
	 * @param index
	 */
	private void scanDeviceSucceed(int index) {
		// Shows the found panel for the given code. In edit mode the S3 reminder and the rescan
		// link are hidden with INVISIBLE, which keeps their space. updateButtonAndText may then
		// hide the reminder again for non-S3 codes.
		closeDialog();
		// 识别到设备,但非绑定所用(即编辑模式),隐藏掉所有文字的提示,防止用户误解
		if (flag) {
			mS3RemindTextView.setVisibility(View.INVISIBLE);
			mDiscernAgainTextView.setVisibility(View.INVISIBLE);
		} else {
			mS3RemindTextView.setVisibility(View.VISIBLE);
			mDiscernAgainTextView.setVisibility(View.VISIBLE);
		}
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.VISIBLE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		initFindDeviceNameAndImage(index);// 初始化所扫描设备的名字和图片
		updateButtonAndText(index);
	}

	/**
	 * 根据不同扫描设备改变手环绑定按钮和文字提示
	 * 
	 * @param index
	 *            设备标识
	 */
	private void updateButtonAndText(int index) {
		// The label depends on model and entry point. A non-S3 code shows add_device when opened
		// from "Setting", else go_to_elneria. S3 shows wifi_setting_again in edit mode, add_device
		// if its MAC is already saved, and wifi_connection otherwise. Example: S3, not editing,
		// unsaved MAC gives wifi_connection.
		if (index != 8) {// 不是S3
			// 判断为跳转过来为绑定设备,按钮改为绑定设备,跳转到picooc主页,按钮改为去picooc主页
			if ("Setting".equals(fromString)) {
				mGo2MainBtn.setText(R.string.add_device);
			} else {
				mGo2MainBtn.setText(R.string.go_to_elneria);
			}
			mS3RemindTextView.setVisibility(View.INVISIBLE);
		} else {
			// S3,不能处于编辑模式,可以反复添加
			if (flag) {
				mGo2MainBtn.setText(R.string.wifi_setting_again);
			} else {
				if (OperationDB_Latin_record.isSave_mac(this, deviceMac,
						app.getUser_id())) {
					mGo2MainBtn.setText(R.string.add_device);
				} else {
					mGo2MainBtn.setText(R.string.wifi_connection);
				}
			}
		}
	}

	private boolean isBle() {
		// Both the SDK check (above 16) and ModUtils.isBle must pass.
		return Build.VERSION.SDK_INT > 16 && ModUtils.isBle(this);
	}

	/**
	 * 处理扫描到Latin-S或PICOOC-C1的逻辑
	 * @param deviceName
	 * @param deviceMac 
	 */
	private void handlerScanLatinSOrPICOOCC1(String deviceName, String deviceMac) {
		// With BLE and a network, the server is asked for the model of this MAC and httpHandler
		// passes the answer to handlerVerifyMacResult. Without a network the user picks the model
		// in a chooser. Without BLE the not-support panel offers the service call.
		if (isBle()) {
			if (HttpUtils.isNetworkConnected(HandDiscernDeviceAct.this)) {
				AsyncMessageUtils
						.getCorrectMacModel(HandDiscernDeviceAct.this,
								app.getUser_id(), deviceMac, httpHandler);
			} else {
				handlerVerifyMacResultFailed();
			}
		} else {
			handlerBleNotSupport();
			handlerSOrCBleNotSupport();
		}
	}
	
	/**
	 * 处理扫描到PICOOC-S3的逻辑
	 * @param deviceMac
	 */
	private void handlerScanLatinS3(String deviceMac) {
		// Sets code 8, and message 1002 shows the found panel right away while the Bluetooth link
		// is opened if it is not yet up. go2DeviceWifiSetting proceeds only once that link exists.
		if (isBle()) {
			device = 8;
			Message m = new Message();
			m.what = 1002;
			handler.sendMessage(m);
			if (!checkDeviceAndWifiConfig.isConnection()) {// 未连接时连接设备蓝牙
				checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
			}
		} else {
			handlerBleNotSupport();
			handlerS3BleNotSupport();
		}
	}

	// Dispatches checker and chooser messages on the main thread. Codes 12, 13, 21, 24, 25, 26 and
	// 35 are not sent from this class; this is the handler registered with
	// checkDeviceAndWifiConfig. Codes 1002, 1003 and 1004 are sent from this class, and 11 arrives
	// through mHandler.
	private class myHandler extends Handler {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				ElneriaToast.showToast(HandDiscernDeviceAct.this, msg.obj
						.toString());
				break;
			case 12:// 发现设备
				// Name and address are kept in fields because the later bind, reconnect and
				// chooser decisions read them.
				device2 = (BluetoothDevice) msg.obj;
				deviceMac = device2.getAddress();
				deviceName = device2.getName();
				ElneriaLog.i(TAG, "deviceName==" + device2.getName()
						+ "---mac==" + device2.getAddress());

				// In edit mode, only the ELNERIA-S3 whose MAC was passed in is accepted. Any other
				// device restarts the check, which keeps looking.
				if (flag) {// 判断是不是编辑模式点击从APP连接设备过来的
					// 启动设备查找,最后根据查找情况进入相应页面
					if (deviceName.equals("ELNERIA-S3") && TextUtils.equals(selectDeviceMac, deviceMac)) {
						handlerScanLatinS3(deviceMac);
					} else {
						checkDeviceAndWifiConfig.StartCheck();
					}
				} else {
					// 判断扫描到的设备是否是Latin-S，进行处理
					if (deviceName.equals("Latin-S")) {
						// Names are matched exactly. A name matching none of the four branches is
						// ignored, and nothing further starts from here.
						handlerScanLatinSOrPICOOCC1(deviceName, deviceMac);
					// 判断设备是否是Dual-SPP(Latin)
					} else if (deviceName.equals("Dual-SPP")) {
						// Dual-SPP is taken as Latin (code 1) without a server check. deviceMac is
						// overwritten with a fixed literal address, and the found panel is shown.
						device = 1;
						deviceMac = "00:00:00:00:00:00";
						Message m = new Message();
						m.what = 1002;
						sendMessage(m);
					// 判断扫描到的设备是否是C1
					} else if (deviceName.equals("ELNERIA-C1")) {
						handlerScanLatinSOrPICOOCC1(deviceName, deviceMac);
					// 处理Latin-S3
					} else if (deviceName.equals("ELNERIA-S3")) {
						handlerScanLatinS3(deviceMac);
					}
				}

				break;
			case 13:// 没有扫描到设备
				// The search ended without a match, so the spinner stops and the not-found panel
				// offers a retry.
				animationLoading.stop();
				mScanLoadingImageView.setVisibility(View.INVISIBLE);
				scanNotFoundDevice();
				break;
			case 21:
				// 编辑模式途径的处理
				if (flag) {
					// Only edit mode reacts, showing the not-support panel with the service call
					// option.
					handlerBleNotSupport();
					handlerSOrCBleNotSupport();
				}
				break;
			case 24:
				ElneriaLog.i(TAG,
						"connectBt success BluetoothUtils.WIFI_BT_CONNECT_SUCCESS");
				// Link established: the found panel appears with the current code only if the scan
				// or disconnect panel is visible, so a success arriving over any other panel
				// changes nothing.
				if (!mFoundDeviceLayout.isShown()) {
					if (mDiscernLayout.isShown()) {
						scanDeviceSucceed(device);
					}
					if (mDisconnectLayout.isShown()) {
						scanDeviceSucceed(device);
					}
				}
				break;
			case 25:
				ElneriaLog.i(TAG,
						"connectBt success BluetoothUtils.WIFI_BT_CONNECT_FAIL");
				if (!mNotOpenBleLayout.isShown()) {
					// A link failure outside the Bluetooth-off panel moves to the disconnect
					// panel, which itself calls connectBT again, so each failure starts another
					// attempt.
					handlerWifiDisconnect();
				}
				break;
			case 26:
				ElneriaLog.i(TAG,
						"connectBt success BluetoothUtils.WIFI_BT_CONNECT_LOST");
				if (!mNotOpenBleLayout.isShown()) {// 关闭蓝牙情况不再做处理
					handlerWifiDisconnect();
				}
				break;
			case 35:// 再次识别设备
				scanDevice();
				break;
			case 1002:// 扫描到设备
				// Shared success path after model identification, the S3 branch, the Dual-SPP
				// branch and the chooser picks.
				scanDeviceSucceed(device);
				break;
			case 1003:// 选择扫描到了哪一个Latin设备
				// Each chooser replaces any earlier dialog, and leftImageView, rightImageView and
				// closeImageView are reassigned to the new layout.
				closeDialog();
				dialog = new ElneriaAlertDialogNew(HandDiscernDeviceAct.this);
				View v = mInflater.inflate(
						R.layout.elneria_dialog_choose_latins, null);
				leftImageView = (ImageView) v.findViewById(R.id.left_img);
				rightImageView = (ImageView) v.findViewById(R.id.right_img);
				closeImageView = (ImageView) v.findViewById(R.id.close_img);
				closeImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						scanDevice();// 开始识别设备
					}
				});
				// The S1 button and the left image both pick code 3; the S2 button and the right
				// image pick code 2. Closing or pressing back dismisses the dialog and scans
				// again.
				dialog.createPromptDialog(v, "S1", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						device = 3;
						scanDeviceSucceed(device);
					}
				}, "S2", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						device = 2;
						// 扫描到Latin_s设备
						scanDeviceSucceed(device);
					}
				});

				dialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							scanDevice();// 开始识别设备
						}
						// Returning false leaves the key event to the dialog's default handling as
						// well.
						return false;
					}
				});
				leftImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						device = 3;
						scanDeviceSucceed(device);
					}
				});

				rightImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						device = 2;
						// 扫描到Latin_s设备
						scanDeviceSucceed(device);
					}
				});

				break;
			case 1004:// 选择扫描到了哪一个CC或C1设备
				closeDialog();
				dialog = new ElneriaAlertDialogNew(HandDiscernDeviceAct.this);
				View cLayoutView = mInflater.inflate(
						R.layout.elneria_dialog_choose_latins, null);
				leftImageView = (ImageView) cLayoutView
						.findViewById(R.id.left_img);
				rightImageView = (ImageView) cLayoutView
						.findViewById(R.id.right_img);
				// Reuses the S-series chooser layout with the CC image on the left and the C1
				// image on the right.
				leftImageView.setBackgroundResource(R.drawable.device_cc);
				rightImageView.setBackgroundResource(R.drawable.device_c1);
				closeImageView = (ImageView) cLayoutView.findViewById(R.id.close_img);
				closeImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						scanDevice();// 开始识别设备
					}
				});
				// CC (button or left image) gives code 7 and C1 (button or right image) gives code
				// 6; close and back scan again as in the 1003 chooser.
				dialog.createPromptDialog(cLayoutView, "CC",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();

								device = 7;
								// 扫描到Latin_cc设备
								scanDeviceSucceed(device);
							}
						}, "C1", new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								device = 6;
								// 扫描到C1设备
								scanDeviceSucceed(device);
							}
						});

				dialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							scanDevice();// 开始识别设备
						}
						return false;
					}
				});
				leftImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						device = 7;
						// 扫描到Latin_cc设备
						scanDeviceSucceed(device);
					}
				});

				rightImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						device = 6;
						// 扫描到C1设备
						scanDeviceSucceed(device);
					}
				});

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 手机不支持蓝牙的界面设置
	 */
	private void handlerBleNotSupport() {
		// Shows only the not-support panel; the callers then fill in its face, texts and buttons
		// for the model found.
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.VISIBLE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 扫描到Latin_S或PICOOC-C1设备手机不支持蓝牙，引导用户拨打客服电话
	 */
	private void handlerSOrCBleNotSupport() {
		// For the S and C models the not-support panel offers only the service call.
		mNotSupportFaceImageView.setBackgroundResource(R.drawable.face_device_not_support);
		mNotSupportTextView.setText(R.string.not_support_remind_3);
		mNotSupportRemindTextView.setText(R.string.not_support_remind_4);
		mOpenWifiLayout.setVisibility(View.GONE);
		mCallOutLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 扫描到PICOOC-S3设备手机不支持蓝牙，根据网络状态提示用户
	 */
	private void handlerS3BleNotSupport() {
		// S3 texts depend on the network: on Wi-Fi the service call is offered, otherwise a button
		// that opens Wi-Fi settings.
		String networkType = getNetworkType();
		// 手机连接wifi不支持蓝牙直接提示拨打客服
		if (TextUtils.equals("WIFI", networkType)) {
			mNotSupportFaceImageView.setBackgroundResource(R.drawable.face_device_not_open_ble);
			mNotSupportTextView.setText(R.string.not_support_remind_11);
			// Characters 5 to 8 (end index 9, exclusive) get the highlight colour, so the string
			// resource must be at least 9 characters long or setSpan throws.
			SpannableString span = new SpannableString(getString(R.string.not_support_remind_12));
			// 字体颜色  
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), 5, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			mNotSupportRemindTextView.setText(span);
			mOpenWifiLayout.setVisibility(View.GONE);
			mCallOutLayout.setVisibility(View.VISIBLE);
		} else {
			mNotSupportFaceImageView.setBackgroundResource(R.drawable.face_device_not_support);
			mNotSupportTextView.setText(R.string.not_support_remind_7);
			mNotSupportRemindTextView.setText(R.string.not_support_remind_8);
			mOpenWifiLayout.setVisibility(View.VISIBLE);
			mCallOutLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回当前连接网络的类型
	 * 
	 * @return
	 */
	private String getNetworkType() {
		// Returns the active network's type name, such as "WIFI", when a network is available.
		// Otherwise it returns the initial value, which the callers' "WIFI" comparisons reject.
		String result = "";
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			result = networkInfo.getTypeName();
		}
		return result;
	}

	/**
	 * 扫描到设备手机蓝牙与设备断开连接
	 */
	private void handlerWifiDisconnect() {
		// Shows the disconnect panel and immediately retries connectBT with the stored deviceMac
		// and isUserNewAgreement.
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.VISIBLE);
		String string = getString(R.string.again_remind_3);
		// Characters 3 to 8 are highlighted, so the again_remind_3 text must be at least 9
		// characters long.
		SpannableString span = new SpannableString(string);
		// 字体颜色  
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), 3, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		mDisconnectAgainTextView.setText(span);
		checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
	}

	/**
	 * 处理校验Latin-S Mac的结果
	 * @param model
	 */
	private void handlerVerifyMacResult(int model) {
		// Accepts models 1, 2, 3, 6, 7 and 8 as the device code and shows the found panel through
		// message 1002; any other value, for example 5, falls back to the manual chooser.
		switch (model) {
		case 1:
			device = model;
			handlerVerifyMacSucceed();
			break;
		case 2:
			device = model;
			handlerVerifyMacSucceed();
			break;
		case 3:
			device = model;
			handlerVerifyMacSucceed();
			break;
		case 6:
			device = model;
			handlerVerifyMacSucceed();
			break;
		case 7:
			device = model;
			handlerVerifyMacSucceed();
			break;
		case 8:
			device = model;
			handlerVerifyMacSucceed();
			break;
		default:
			handlerVerifyMacResultFailed();
			break;
		}
	}
	
	/**
	 * 校验Latin-S Mac成功的处理
	 */
	private void handlerVerifyMacSucceed() {
		// Sent through handler rather than called directly, so the panel switch runs from the
		// message queue.
		Message m = new Message();
		m.what = 1002;
		handler.sendMessage(m);
	}
	
	/**
	 * Latin-S Mac失败的处理
	 */
	private void handlerVerifyMacResultFailed() {
		// 处理扫描到Latin-S，但无法校对设备是LatinS1和LatinS2哪一个了
		if (deviceName.equals("Latin-S")) {
			// The chooser is picked by deviceName: Latin-S opens the S1/S2 chooser, ELNERIA-C1 the
			// CC/C1 chooser, and any other name gets no response.
			handler.sendEmptyMessage(1003);
		// 处理扫描到PICOOC-C1，但无法校对设备是CC或C1哪一个了
		} else if (deviceName.equals("ELNERIA-C1")) {
			handler.sendEmptyMessage(1004);
		}
	}
	
	// Runs after a bind reply, with timestamps already in milliseconds. The old has_device value
	// is read before setHas_device overwrites it, and the user and MAC record are stored before
	// navigating. Example: has_device 0 and device 3 sends the no_latin_turn_have_time broadcast,
	// then stores 3.
	private void UpLoadonSuccess(long bind_server_time, long bind_client_time) {
		UserEntity userEntity = AppUtil.getApp(this).getCurrentUser();
		if (app.getCurrentUserHasLatin()) {
			// The preference key appends the user id, so each user gets a separate flag.
			SharedPreferenceUtils.putValue(this,
					"ELNERIA",
					"fromNoDeviceToHasDevice"
					+ app.getCurrentUser()
							.getUser_id(), true);
		}
		if (userEntity.getHas_device() == 0 && device > 0) {
			sendBroadcast(new Intent(
					"com.elneria.no_latin_turn_have_time"));
		}
		userEntity.setHas_device(device);
		OperationDB_User.updateUserHasDevice(this, userEntity);
		insertData(bind_server_time, bind_client_time);
		AppUtil.getApp(this).setUser(userEntity);
		// 判断为跳转过来为绑定设备,按钮改为绑定设备,跳转到picooc主页,按钮改为去picooc主页
		if ("Setting".equals(fromString)) {
			// 跳转到picooc主页
			addTips();
		} else {
			// When not opened from Setting, timeline entries are written, MainActivity opens and
			// the close broadcast is sent before finishing.
			addDataToTimeLineIndex();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			sendBroadcast(new Intent("com.elneria.close.activity"));
			finish();
		}
	}

	/**
	 * 插入数据到本地数据库
	 * 
	 * @param bind_server_time
	 * @param bind_client_time
	 */
	private void insertData(long bind_server_time, long bind_client_time) {
		// A MAC already saved for this user is not inserted again. A new record stores the device
		// code as its model and show_weight 1.
		if (!OperationDB_Latin_record
				.isSave_mac(this, deviceMac, app.getUser_id())) {
			Latin_mac_record_entity body = new Latin_mac_record_entity();
			body.setUser_id(app.getUser_id());
			body.setBind_client_time(bind_client_time);
			body.setBind_server_time(bind_server_time);
			body.setLatin_mac(deviceMac);
			body.setLatin_model(device);
			body.setShow_weight(1);
			OperationDB_Latin_record.insertLatin_mac_record(this, body);
		}
	}

	/**
	 * 添加数据到数据库动态那中去
	 */
	private void addDataToTimeLineIndex() {
		// For each role of the user, keeps one type-5 timeline entry dated today (yyyyMMdd): it is
		// updated if an entry of that type exists for the role, and inserted otherwise. With no
		// roles nothing is written.
		List<Long> roleIds = OperationDB_Role.selectAllRoleIdByUserId(
				HandDiscernDeviceAct.this, app.getUser_id());
		for (long roleid : roleIds) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setRole_id(roleid);
			long time = System.currentTimeMillis();
			timeLineEntity.setLocal_time(time);
			timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(time,
					"yyyyMMdd"));
			timeLineEntity.setType(5);
			if (OperationDB.getTimeLineCountByType(HandDiscernDeviceAct.this,
					timeLineEntity.getRole_id(),
					5) > 0) {
				// 更新内容
				OperationDB.updateTimeLineIndex(
						HandDiscernDeviceAct.this, timeLineEntity);
			} else {
				// 插入内容
				OperationDB.insertTimeLineIndexDB(
						HandDiscernDeviceAct.this, timeLineEntity);
			}
		}
	}

	/**
	 * 添加一条绑定的提示到动态界面
	 */
	private void addTips() {
		addDataToTimeLineIndex();
		// 添加数据到数据库完成后发广播，让MainActivity接收存在list并且排序
		long time = System.currentTimeMillis();
		// The broadcast Item carries the same type 5 with an HH:mm time. MainActivity then opens
		// with FLAG_ACTIVITY_CLEAR_TOP and to=dynamic.
		Item item = new Item();
		item.setTime(time);
		item.setTip_time_tag_src(time);
		item.setTimeStr(DateUtils.changeTimeStampToFormatTime(time, "HH:mm"));
		item.setType(5);
		Intent broadIntent = new Intent(
				"com.elneria.dynamic.tips.add.tip");
		broadIntent.putExtra("item", item);
		sendBroadcast(broadIntent);
		// 跳转到动态
		Intent intent1 = new Intent(HandDiscernDeviceAct.this,
				MainActivity.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent1.putExtra("to", "dynamic");
		startActivity(intent1);
		finish();
	}

	// Receives replies to both requests this screen sends, the MAC model check and the bind, and
	// tells them apart by the method in the response. Each callback first closes the loading
	// dialog.
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			closeLoading();
			// A failed model check falls back to the manual chooser; any other failure shows the
			// server message as a toast through mHandler.
			ResponseEntity re = new ResponseEntity(errorResponse);
			if (TextUtils.equals(HttpUtils.GET_CORRECT_MAC_MODEL,
					re.getMethod())) {
				handlerVerifyMacResultFailed();
			} else {
				Message msg = new Message();
				msg.what = 11;
				msg.obj = re.getMessage();
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			closeLoading();
			// Without a parsed body, the request is judged from the screen. While the scan panel
			// shows, the model check is the request sent from it, so the chooser opens; otherwise
			// a generic failure toast appears.
			if (mDiscernLayout.isShown()) {
				handlerVerifyMacResultFailed();
			} else {
				Message msg = new Message();
				msg.what = 11;
				msg.obj = getString(R.string.request_failed);
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			closeLoading();
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			ElneriaLog.i("http",
					"-----------------------------" + re.getResp());
			if (method.equals(HttpUtils.GET_CORRECT_MAC_MODEL)) {
				try {
					// A missing or non-integer model field also falls back to the chooser.
					int model = re.getResp().getInt("model");
					handlerVerifyMacResult(model);
				} catch (JSONException e) {
					e.printStackTrace();
					handlerVerifyMacResultFailed();
				}
			} else if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)) {
				try {
					// Server times are in seconds and are converted to milliseconds, for example
					// 1500000000 becomes 1500000000000. If a field is missing, the exception is
					// only logged and the screen stays on the found panel.
					long set = re.getResp().getLong("no_latin_turn_have_time");
					long bind_server_time = re.getResp().getLong(
							"bind_server_time");
					long bind_client_time = re.getResp().getLong(
							"bind_client_time");
					ModUtils.updateNoLatinTurnHaveTime(
							getApplicationContext(), set);
					UpLoadonSuccess(bind_server_time * 1000,
							bind_client_time * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 关闭对话框
	 */
	private void closeDialog() {
		// Dismisses only dialogs that exist and are showing, so every panel change can call it
		// even when no dialog is open.
		closeLoading();
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (null != mCallOutDialog && mCallOutDialog.isShowing()) {
			mCallOutDialog.dismiss();
		}
	}

	private void showLoading() {
		// Each call creates a new loading dialog that back and outside touches cannot cancel.
		// closeLoading, called at the start of each httpHandler callback, removes it.
		customProgressDialog = ElneriaLoading.createDialog(this);
		customProgressDialog.setCancelable(false);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.show();
	}

	private void closeLoading() {
		if (null != customProgressDialog && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, releases the checker and dialogs, then clears queued work. The
		// explicit removals target mHandler, and removeCallbacksAndMessages(null) clears
		// everything pending on handler, including a delayed scan Runnable.
		ElneriaLog.i(TAG, "onDestroy");
		if (null != mBroadcastReceiver) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		checkDeviceAndWifiConfig.destory();
		closeDialog();
		mHandler.removeMessages(11);
		mHandler.removeMessages(12);
		mHandler.removeMessages(13);
		mHandler.removeMessages(24);
		mHandler.removeMessages(25);
		mHandler.removeMessages(26);
		mHandler.removeMessages(35);
		mHandler.removeMessages(21);
		mHandler.removeMessages(1002);
		mHandler.removeMessages(1003);
		mHandler.removeMessages(1004);
		handler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	private void releaseResource() {

	}
}
