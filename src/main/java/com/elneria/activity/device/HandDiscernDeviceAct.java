/*
 * Guides the user through finding a nearby scale over Bluetooth and picking the next step. Each
 * outcome has its own full-screen layout: scanning, found, not found, not supported, Bluetooth
 * off, location needed or Wi-Fi off. The intent extra jumpType chooses the scanner: 1 uses a
 * BTBleForBroadcasDevice, and any other value uses the CheckDeviceAndWifiConfig singleton. Scanner
 * and DeviceController results arrive as Messages on myHandler. A scanned MAC is sent to the
 * controller, and the returned detail JSON goes through handlerDeviceDetail, which routes by
 * Bluetooth name. Nothing starts until onResume confirms location access and
 * registerBroadcastReceiver runs; onDestroy unregisters and releases the Bluetooth link.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.BTBleForBroadcasDevice;
import com.elneria.bluetoothscan.CheckDeviceAndWifiConfig;
import com.elneria.bluetoothscan.ScannedDeviceForBroadcastDevice;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.device.DeviceDetail;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceUtils;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.io.File;
import java.util.Observable;

import org.json.JSONObject;

public class HandDiscernDeviceAct extends BackBaseActivity implements View.OnClickListener {

	/**
	 * Wait in milliseconds between scanDevice and the actual scan start. The first scan waits 4200
	 * ms; handlerDiscernAgain lowers it to 2000 ms for every later rescan.
	 */
	private long delayMillis = 4200;
	/**
	 * Set in initData. The statistics calls report (now - startTime) / 1000 as whole seconds, so
	 * 7300 ms elapsed is reported as 7.
	 */
	private long startTime;

	private TextView discern_title;
	private ImageView mScanLoadingImageView;
	private AnimationDrawable animationLoading;

	private TextView open_blue_title;
	private TextView open_gps_title;

	private LinearLayout mNotFoundDeviceLayout;
	private Button mDiscernToMoreBtn;
	private TextView mDiscernAgainTextView;
	private TextView check_problem_txt;
	private TextView contact_custom_for_help;


	private ImageView big_rectangle_img;
	private ImageView middle_rectangle_img;
	private ImageView small_rectangle_img;


	private RelativeLayout mFoundDeviceLayout;
	private TextView mFoundDeviceNameTextView;
    private SimpleDraweeView mDeviceImageView;
	private Button mGo2MainBtn;

	private RelativeLayout mNotDeviceLayout;

	private LinearLayout mNotSupportLayout;
	private ImageView mNotSupportFaceImageView;
	private TextView mNotSupportTextView;
	private TextView mNotSupportRemindTextView;

	private LinearLayout mOpenWifiLayout;
	private Button mOpenWifiBtn;
	private LinearLayout mCallOutLayout;
	private TextView mCallOutTextView;

	private RelativeLayout mNotOpenBleLayout;
	private Button mOpenBleBtn;

	private RelativeLayout mNotOpenGPSLayout;
	private Button mOpenGPSBtn;

	private RelativeLayout mNotOpenWifiLayout;
	private Button mOpenWifiToSettingBtn;

	private RelativeLayout broadcast_bluetooth;
	//测量状态显示
	private TextView remind_text;
	private BluetoothAdapter mBtAdapter;//蓝牙适配器
	private BroadcastReceiver mBroadcastReceiver;
	private BTBleForBroadcasDevice btBle;

	private DialogFactory dialogFactory;
	private int deviceId;
	private AnimationDrawable animationDrawable;
	private BaseController controller;
	private String deviceMac;
	private String fromString;
	private String deviceName;
	/**
	 * The "edit" intent extra. When true, the scan looks only for selectDeviceMac, detail results
	 * accept only an ELNERIA-S3 with that MAC, and the found screen hides the rescan link.
	 */
	private boolean flag = false;
	private myHandler handler;
	private String selectDeviceMac;
	private ElneriaApplication app;
	private boolean isUserNewAgreement = false;
	private DeviceDetail device;
	/**
	 * Guards message 12 in the non-broadcast path so only the first scanned device of a check is
	 * looked up; cleared by handlerDiscernAgain and by a rejected edit-mode match.
	 */
	private boolean hasScanDevice;
	/**
	 * Set as soon as detail JSON arrives. scanDeviceSucceed does nothing until it is true, and
	 * message 300 skips further lookups once it is.
	 */
	private boolean hasDeviceDetail = false;
	private CheckDeviceAndWifiConfig checkDeviceAndWifiConfig;
	/**
	 * Number of consecutive not-found results, used by scanNotFoundDevice to pick its text; reset
	 * to 0 on success and in handlerGo2WifiSettingAndSucceed.
	 */
	private int scanErrorCount;
	/**
	 * Set before the receiver is registered so that onResume, the GPS button, the GPS settings
	 * result and the permission result together register it at most once; onDestroy unregisters
	 * only when it is set.
	 */
	private boolean isRegister = false;
	/**
	 * Request code for the system location settings screen; its result is handled in
	 * onActivityResult.
	 */
	public static final int GPS_PROVIDER_REQUEST = 1;
	private LocationManager lm;
	private SimpleDraweeView discernAnimImageView;
	/**
	 * Set after DeviceWifiSettingAct is opened from go2DeviceWifiSetting, so repeated success
	 * messages don't open it twice; cleared when that screen returns or on watcher code 83.
	 */
	private boolean startConnectWifi;
	private int jumpType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_hand_discern_device);
		ElneriaLog.i(TAG, "checkDeviceAndWifiConfig = "+checkDeviceAndWifiConfig);
	
		setTitle();
		initViews();
		initEvents();
		initData();
		// Must run after initData: the DeviceController is built with the handler and fromString
		// that initData sets.
		initController();
		// Removed again in releaseVariable.
		DynamicDataChange.getInstance().addObserver(watcher);
	}

	@Override
	protected void initViews() {
		// Read here rather than in initData because the layout setup below already branches on it.
		jumpType = getIntent().getIntExtra("jumpType",0);
		discern_title = (TextView) findViewById(R.id.discern_title);
		open_blue_title = (TextView) findViewById(R.id.open_blue_title);
		open_gps_title = (TextView) findViewById(R.id.open_gps_title);
		remind_text = (TextView) findViewById(R.id.remind_text);
		//扫描界面
		mDiscernLayout = (LinearLayout) findViewById(R.id.discern_layout);
		discernAnimImageView = (SimpleDraweeView) findViewById(R.id.discern_anim);

		mScanLoadingImageView = (ImageView) findViewById(R.id.scan_loading);

		// The scan_loading background must be an AnimationDrawable for this cast to work. It is
		// started by the delayed scan runnable and stopped on message 13.
		animationLoading = (AnimationDrawable) mScanLoadingImageView.getBackground();

		//扫描到设备界面
		mFoundDeviceLayout = (RelativeLayout) findViewById(R.id.found_device_layout);
		mFoundDeviceNameTextView = (TextView) findViewById(R.id.find_device_name);
		mDeviceImageView = (SimpleDraweeView) findViewById(R.id.device_image);
		big_rectangle_img = (ImageView) findViewById(R.id.big_rectangle_img);
		middle_rectangle_img = (ImageView) findViewById(R.id.middle_rectangle_img);
		small_rectangle_img = (ImageView) findViewById(R.id.small_rectangle_img);
		mGo2MainBtn = (Button) findViewById(R.id.go_to_main_btn);
		mDiscernAgainTextView = (TextView) findViewById(R.id.discern_agin_text);
		//未扫描到设备界面
		mNotFoundDeviceLayout = (LinearLayout) findViewById(R.id.not_found_device_layout);
		check_problem_txt = (TextView) findViewById(R.id.check_problem_txt);
		no_device = (TextView) findViewById(R.id.no_device);
		contact_custom_for_help = (TextView) findViewById(R.id.contact_custom_for_help);
		mDiscernToMoreBtn = (Button) findViewById(R.id.discern_to_more_btn);
		mNotDeviceLayout = (RelativeLayout) findViewById(R.id.not_device_layout);
		//不支持的设备界面
		mNotSupportLayout = (LinearLayout) findViewById(R.id.not_support_layout);
		mNotSupportFaceImageView = (ImageView) findViewById(R.id.not_support_face_image);
		mNotSupportTextView = (TextView) findViewById(R.id.not_support_text);
		mNotSupportRemindTextView = (TextView) findViewById(R.id.not_support_text_remind);
		mOpenWifiLayout = (LinearLayout) findViewById(R.id.open_wifi_layout);
		mOpenWifiBtn = (Button) findViewById(R.id.open_wifi_btn);
		mCallOutLayout = (LinearLayout) findViewById(R.id.call_out_layout);
		mCallOutTextView = (TextView) findViewById(R.id.call_out_sevice);
		//没有打开蓝牙的界面
		mNotOpenBleLayout = (RelativeLayout) findViewById(R.id.not_open_ble_layout);
		mOpenBleBtn = (Button) findViewById(R.id.open_ble_btn);
		//没有打开GPS的界面
		mNotOpenGPSLayout = (RelativeLayout) findViewById(R.id.not_open_gps_layout);
		open_blue_desc = (TextView)mNotOpenGPSLayout.findViewById(R.id.open_blue_desc);
		// Formats the replacement string into the permission text, then marks its first occurrence
		// as a link. For example, a 5-character replacement found at index 10 gets
		// clickableSpanService on characters 10 to 15.
		String description = String.format(getString(R.string.elneria_permission_text1),getString(R.string.elneria_permission_replace));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(description);
		builder.setSpan(clickableSpanService,description.indexOf(getString(R.string.elneria_permission_replace)),description.indexOf(getString(R.string.elneria_permission_replace))+getString(R.string.elneria_permission_replace).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		open_blue_desc.setText(builder);
		open_blue_desc.setLinkTextColor(Color.parseColor("#00AFF0"));
		// LinkMovementMethod is required for the ClickableSpan to receive taps.
		open_blue_desc.setMovementMethod(LinkMovementMethod.getInstance());
		mOpenGPSBtn = (Button) findViewById(R.id.open_gps_btn);

		//连接断开提示界面
		mDisconnectLayout = (RelativeLayout) findViewById(R.id.connection_disconnect_layout);
		//没有打开WIFI的界面
		mNotOpenWifiLayout = (RelativeLayout) findViewById(R.id.not_open_wifi_layout);
		mOpenWifiToSettingBtn = (Button) findViewById(R.id.open_wifi_to_setting_btn);
		//蓝牙自动等待界面
		broadcast_bluetooth = (RelativeLayout)findViewById(R.id.broadcast_bluetooth);

		//添加授权链接
		findViewById(R.id.text2).setOnClickListener(this);
		//广播节奏部分
		TextView bTitleView = (TextView)findViewById(R.id.b_title);
		TextView dscView = (TextView)findViewById(R.id.dsc);
		TextView remindSearchView = (TextView)findViewById(R.id.remind_search_tv);
		ImageView imageView = (ImageView)findViewById(R.id.image);
		ImageView animationView = (ImageView)findViewById(R.id.animation_iv);

		// Loads the bold font from the named asset file onto the title texts.
		ModUtils.setTypeface(this.getApplication(),discern_title,"bold.otf");
		ModUtils.setTypeface(this.getApplication(),open_blue_title,"bold.otf");
		ModUtils.setTypeface(this.getApplication(),remind_text,"bold.otf");
		ModUtils.setTypeface(this.getApplication(),open_gps_title,"bold.otf");
		ModUtils.setTypeface(this.getApplication(),mFoundDeviceNameTextView,"bold.otf");
		ModUtils.setTypeface(this.getApplication(),no_device,"bold.otf");

		// Broadcast mode replaces the scanning layout with the waiting layout, starts its frame
		// animation (stopped in clearAnimation) and loads a rounded device picture through Glide.
		if (jumpType == 1){
			broadcast_bluetooth.setVisibility(View.VISIBLE);

			animationDrawable = (AnimationDrawable)animationView.getBackground();
			animationDrawable.start();

			mDiscernLayout.setVisibility(View.GONE);

			Glide.with(this).load(R.drawable.find_device_image).bitmapTransform(new GlideRoundTransform(this)).into(imageView);
		}

	}

	@Override
	protected void initEvents() {
		mGo2MainBtn.setOnClickListener(this);
		mDiscernAgainTextView.setOnClickListener(this);
		mDiscernToMoreBtn.setOnClickListener(this);
		mNotDeviceLayout.setOnClickListener(this);
		check_problem_txt.setOnClickListener(this);
		contact_custom_for_help.setOnClickListener(this);
		mOpenWifiBtn.setOnClickListener(this);
		mCallOutTextView.setOnClickListener(this);
		mOpenBleBtn.setOnClickListener(this);
		mOpenGPSBtn.setOnClickListener(this);
		mOpenWifiToSettingBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Reference time for the elapsed-seconds statistics reported by myHandler.
		startTime = System.currentTimeMillis();
		if (getIntent() != null){
			fromString = getIntent().getStringExtra("from");
			flag = getIntent().getBooleanExtra("edit" , false);
			deviceId = getIntent().getIntExtra("deviceId" , 0);
		}
		selectDeviceMac = getIntent().getStringExtra("deviceMac");
		ElneriaLog.i(TAG, "selectDeviceMac = "+selectDeviceMac);
		mInflater = LayoutInflater.from(this);
		app = AppUtil.getApp(this);
		// From API 18 the adapter comes from BluetoothManager; older systems use the default
		// adapter. It can be null on hardware without Bluetooth, which the open-Bluetooth button
		// and registerBroadcastReceiver check.
		if (Build.VERSION.SDK_INT >= 18) {
			final BluetoothManager bluetoothManager =
					(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		// Created here, on the main thread, so every scanner and controller callback runs on the
		// UI thread.
		handler=new myHandler();
		// In broadcast mode only btBle is created and checkDeviceAndWifiConfig stays null until
		// result 12345, watcher code 83 or handlerScanLatinS3 assigns it.
		if (jumpType == 1){
			btBle=new BTBleForBroadcasDevice(this,handler,mBtAdapter);
		}else {
			checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
			checkDeviceAndWifiConfig.setHandler(handler);
		}
		// Only built here. It is registered in registerBroadcastReceiver, so no Bluetooth or Wi-Fi
		// events arrive before location access is confirmed.
		mBroadcastReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				ElneriaLog.i(TAG, "BroadcastReceiver action = "+action);
				if(TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)){
					switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
						case BluetoothAdapter.STATE_OFF:
							// Bluetooth turning off is ignored when the Bluetooth-off screen or a
							// dialog is already up. It is also ignored while a found device with
							// attendMode other than 4 is shown; an attendMode 4 device falls
							// through to the Bluetooth-off screen.
							if(mNotOpenBleLayout.isShown() || mNotOpenBleLayout.getVisibility() == View.VISIBLE)return;
							if(dialogFactory != null && dialogFactory.isShowing())return;
							if((mFoundDeviceLayout.isShown() || mFoundDeviceLayout.getVisibility() == View.VISIBLE) && device.getAttendMode() != 4)return;
							bleNotOpen();
							break;
						// Bluetooth turning on restores the scanning layout and scans again,
						// unless a dialog or the found screen is showing.
						case BluetoothAdapter.STATE_ON:
							if(dialogFactory != null && dialogFactory.isShowing())return;
							if((mFoundDeviceLayout.isShown() || mFoundDeviceLayout.getVisibility() == View.VISIBLE))return;
							bleOpen();
							scanDevice();
							break;
						default:
							break;
					}
				}else if(TextUtils.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION, action)){
					NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if(networkInfo!=null){
						// A Wi-Fi connection matters only while the Wi-Fi-off screen is visible;
						// it then moves straight on to Wi-Fi setup.
						if(networkInfo.getState() ==NetworkInfo.State.CONNECTED){
							if(!mNotOpenWifiLayout.isShown() && mNotOpenWifiLayout.getVisibility() != View.VISIBLE) return;
							handlerGo2WifiSettingAndSucceed();
						}
					}
				}else if(TextUtils.equals("com.elneria.close.activity", action)){
					finish();
				}
			}
		};
	}

	@Override
	protected void initController() {
		// Loading shown by showLoading during binding is hidden through dissMissLoading in the
		// handler cases.
		controller=new DeviceController(this,handler,getElneriaLoading());
		((DeviceController) controller).setFromString(fromString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_problem_txt:
				go2DeviceNotFountHelp();
				break;
			case R.id.go_to_main_btn:
				// A MAC already saved for this user is not bound again. Instead the user gets a
				// toast and a failure statistic, other instances are closed, and the device
				// manager opens.
				if (OperationDB_Latin_record.isSave_mac(this, deviceMac,app.getUser_id())) {
					ElneriaToast.showToast(this,R.string.device_is_added);
					SuperPropertiesUtils.statiscBindDeviceFalied(419, "您已经添加过这台设备啦");
					sendBroadcast(new Intent("com.elneria.close.activity"));
					go2DeviceManager();
					finish();
				} else {
					bindDevice();
				}
				break;
			case R.id.discern_agin_text:
				handlerDiscernAgain();
				break;
			case R.id.discern_to_more_btn:
				handlerDiscernAgain();
				break;
			case R.id.not_device_layout:
				Intent authorIntent = new Intent(this, ElneriaWebViewAct.class);
				authorIntent.putExtra("indexURL", ElneriaWebViewAct.URL_GOUMAI);
				startActivity(authorIntent);
				break;
			case R.id.call_out_sevice:
				handlerCallOutDialog();
				break;
			case R.id.contact_custom_for_help:
				SuperPropertiesUtils.staticsCustomerService("蓝牙秤绑定失败");
				DialogFactory factory = new DialogFactory(this);
				factory.showContactCustomerServiceDialog(this);
				break;
			// Same result code 19 and statistics as the hardware back key in onKeyDown.
			case R.id.title_left:
				setResult(19, new Intent().putExtra("fromeKey",1));
				DeviceUtils.handlerStatistics(0,-1);
				finish();
				break;
			case R.id.open_wifi_btn:
				go2WifiSetting();
				break;
			case R.id.open_ble_btn:
				if (mBtAdapter !=  null){
					// No screen change here; the STATE_ON broadcast then calls bleOpen and
					// scanDevice, but only once the receiver is registered.
					mBtAdapter.enable();
				}
				break;
			case R.id.open_gps_btn:
				// From API 23 scanning needs the GPS provider on and coarse location granted. A
				// missing permission is requested with code 2, handled in
				// onRequestPermissionsResult. GPS off opens location settings, whose return is
				// handled in onActivityResult. Older systems register at once.
				if (Build.VERSION.SDK_INT >= 23){
					lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						//判断是否有权限
						if(!PermissionUtil.checkPermission(HandDiscernDeviceAct.this,Manifest.permission.ACCESS_COARSE_LOCATION)){
							//请求地址权限
							PermissionUtil.requestPermission(HandDiscernDeviceAct.this,Manifest.permission.ACCESS_COARSE_LOCATION,2);
						}else{
							if(!isRegister){
								registerBroadcastReceiver();
							}
						}
					}else {
						//提示用户打开GPS
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, GPS_PROVIDER_REQUEST);
					}
				}else {
					if(!isRegister){
						registerBroadcastReceiver();
					}
				}
				break;
			case R.id.open_wifi_to_setting_btn:
				go2WifiSetting();
				break;
			case R.id.text2:
				WebViewUtils.goToAuthorityStatement(this);
				break;
		}
	}

	/**
	 * Records a help statistic and opens the help screen for an unfound scale.
	 */
	private void go2DeviceNotFountHelp(){
		SuperPropertiesUtils.staticsBindHelp("蓝牙秤");
		Intent intent = new Intent(this, DeviceNoFoundHelpActivity.class);
		startActivity(intent);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing DeviceManagerAct to the front and removes the
	 * activities above it instead of stacking a new copy.
	 */
	private void go2DeviceManager(){
		Intent toManager = new Intent(this, DeviceManagerAct.class);
		toManager.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toManager.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(toManager);
	}

	/**
	 * Wi-Fi setup for attendMode 4 devices, reached from scanDeviceSucceed. The phone must be on
	 * Wi-Fi, or the Wi-Fi-off screen appears. With the Bluetooth link up, DeviceWifiSettingAct
	 * opens once per startConnectWifi cycle. Without it, connectBT is called, at most once per
	 * 1000 ms. A later message 24 calls scanDeviceSucceed, which comes back here with the link up.
	 */
	private void go2DeviceWifiSetting(){
		if(TextUtils.equals("WIFI", DeviceUtils.getNetworkType(this))){
			if(checkDeviceAndWifiConfig.isConnection()){
				if (startConnectWifi) return;
				Intent go2DeviceSettingIntent = new Intent(this,DeviceWifiSettingAct.class);
				go2DeviceSettingIntent.putExtra("from", fromString);
				go2DeviceSettingIntent.putExtra("deviceMac", deviceMac);
				go2DeviceSettingIntent.putExtra("edit" , flag);
				go2DeviceSettingIntent.putExtra("frontyFiveViewUrl", device.getFrontFiveViewUrl());
				go2DeviceSettingIntent.putExtra("device", device);
				go2DeviceSettingIntent.putExtra("deviceId", deviceId);
				startActivityForResult(go2DeviceSettingIntent, REQUEST_CODE);
				startConnectWifi = true;
			}else{
				if(ModUtils.isFastDoubleClick(1000))return;
				checkDeviceAndWifiConfig.connectBT(deviceMac,false);
			}
		}else{
			handlerNotOpenWifi();
		}
	}

	/**
	 * ActivityNotFoundException is caught for systems without a Wi-Fi settings screen; the tap
	 * then does nothing visible.
	 */
	private void go2WifiSetting() {
		try {
			Intent intent = new Intent("android.settings.WIFI_SETTINGS");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the Wi-Fi-off screen, whose button and the Wi-Fi CONNECTED broadcast lead on to setup.
	 */
	private void handlerNotOpenWifi(){
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.VISIBLE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		broadcast_bluetooth.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 处理呼叫客服弹框
	 */
	private void handlerCallOutDialog(){
		if (dialogFactory == null){
			dialogFactory = new DialogFactory(this);
		}
		dialogFactory.showContactCustomerServiceDialog(this);
	}

	/**
	 * 重新识别
	 */
	private void handlerDiscernAgain(){
		delayMillis = 2000;
		hasScanDevice = false;
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		if(checkDeviceAndWifiConfig != null){
			ElneriaLog.i(TAG, "handlerDiscernAgain checkDeviceAndWifiConfig.isConnection() = "+checkDeviceAndWifiConfig.isConnection());
		}
		if (jumpType == 1){
			broadcast_bluetooth.setVisibility(View.VISIBLE);
			if(app != null){
				btBle.setRoleEntity(app.getCurrentRole());
			}
			btBle.scanLeDevice(true);
		}else {
			mDiscernLayout.setVisibility(View.VISIBLE);
			if (checkDeviceAndWifiConfig.isConnection()) {
				checkDeviceAndWifiConfig.disconnectBT();
			} else {
				scanDevice();
			}
		}
	}

	/***
	 * 绑定设备
	 */
	private void bindDevice() {
		if(HttpUtils.isNetworkConnected(this)){
			showLoading();
			if(controller != null){
				((DeviceController)controller).bindNewDevice(device.getModelId(),deviceMac);
			}
		}else{
			ElneriaToast.showToast(this, getString(R.string.network_fail));
		}
	}

	/**
	 * Sets result code 19 and records statistics, then lets default back handling finish the
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(19, new Intent().putExtra("fromeKey",1));
			DeviceUtils.handlerStatistics(0,-1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from DeviceWifiSettingAct resets the flag, disconnects and destroys the config
		// singleton, gets the adapter and a fresh singleton with this handler, and rescans.
		// Watcher code 83 runs the same sequence.
		if(requestCode==REQUEST_CODE){
			startConnectWifi = false;
			releaseBLE();
			if (Build.VERSION.SDK_INT >= 18) {
				final BluetoothManager bluetoothManager =
						(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
				mBtAdapter = bluetoothManager.getAdapter();
			} else {
				mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
			checkDeviceAndWifiConfig.setHandler(handler);
			handlerDiscernAgain();
		} else if (requestCode == GPS_PROVIDER_REQUEST) {
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				//判断是否有权限
				if(!PermissionUtil.checkPermission(HandDiscernDeviceAct.this,Manifest.permission.ACCESS_COARSE_LOCATION)){
					//请求地址权限
					PermissionUtil.requestPermission(HandDiscernDeviceAct.this,Manifest.permission.ACCESS_COARSE_LOCATION,2);
				}else {
					if(!isRegister){
						registerBroadcastReceiver();
					}
				}
			}
		}
	}

	/**
	 * Code 2 matches every requestPermission call in this class. After a denial where the system
	 * will no longer show its prompt (shouldShowRequestPermissionRationale is false), a
	 * DialogFactory permission dialog is shown instead.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case 2:
				if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED ){
					if(!isRegister){
						registerBroadcastReceiver();
					}
				}else {
					if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
						DialogFactory.showPermissionDialog(this,getString(R.string.permission_gps), Manifest.permission.ACCESS_COARSE_LOCATION, 2,false);
					}
				}
				break;
		}
	}

	/**
	 * Single entry point that starts detection. It hides the location screen, shows the layout for
	 * the current mode, listens for Bluetooth state, Wi-Fi network state and the close action, and
	 * then scans or shows the Bluetooth-off screen.
	 */
	private void registerBroadcastReceiver(){
		isRegister = true;
		mNotOpenGPSLayout.setVisibility(View.GONE);
		if (jumpType == 1){
			broadcast_bluetooth.setVisibility(View.VISIBLE);
		}else {
			mDiscernLayout.setVisibility(View.VISIBLE);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction("com.elneria.close.activity");
		registerReceiver(mBroadcastReceiver, intentFilter);

		if (mBtAdapter != null && mBtAdapter.isEnabled()) {
			scanDevice();
		} else {
			bleNotOpen();
		}
	}

	/**
	 * Runs on every return to the screen, so a permission or GPS change made in system settings is
	 * picked up; isRegister prevents a second registration and scan.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		confirmPermissionOpen();
	}

	/**
	 * Shows the location screen (with its button and linked description) when GPS or the coarse
	 * location permission is missing on API 23 and above; otherwise starts detection if not yet
	 * started.
	 */
	private void confirmPermissionOpen(){
		if (Build.VERSION.SDK_INT >= 23){
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				//判断是否有权限
				if(!PermissionUtil.checkPermission(HandDiscernDeviceAct.this,Manifest.permission.ACCESS_COARSE_LOCATION)){
					mNotOpenGPSLayout.setVisibility(View.VISIBLE);
				}else{
					if(!isRegister){
						registerBroadcastReceiver();
					}
				}
			}else {
				mNotOpenGPSLayout.setVisibility(View.VISIBLE);
			}
		}else {
			if(!isRegister){
				registerBroadcastReceiver();
			}
		}
	}

	/**
	 * 扫描蓝牙设备，选择后跳转到WIFI设置页面
	 */
	private void handlerGo2WifiSettingAndSucceed(){
		scanErrorCount = 0;
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		broadcast_bluetooth.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.VISIBLE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);

		Intent go2DeviceSettingIntent = new Intent(this,DeviceWifiSettingAct.class);
		go2DeviceSettingIntent.putExtra("from", fromString);
		go2DeviceSettingIntent.putExtra("deviceMac", deviceMac);
		go2DeviceSettingIntent.putExtra("edit" , flag);
		go2DeviceSettingIntent.putExtra("deviceId", deviceId);
		startActivityForResult(go2DeviceSettingIntent, REQUEST_CODE);
	}

	/**
	 * Used when Bluetooth turns on: closes any dialog and shows the scanning layout of the current
	 * mode.
	 */
	private void bleOpen(){
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		if (jumpType == 1){
			broadcast_bluetooth.setVisibility(View.VISIBLE);
		}else {
			mDiscernLayout.setVisibility(View.VISIBLE);
		}
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 扫描设备
	 */
	private void scanDevice(){
		if (mBtAdapter.isEnabled()) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			Intent intent = getIntent();
			String path = intent.getStringExtra("matchBalanceUrl");
			Uri uri = null;
			if (TextUtils.isEmpty(path)){
				uri = Uri.parse("file://" + sdCardDir + "/elneria/device/device.gif");
			}else {
				uri = Uri.parse(path);
			}
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(uri)
					.setAutoPlayAnimations(true)
					.build();
			discernAnimImageView.setController(controller);
			// Posted on handler so onDestroy can cancel it. The first call starts after 4200 ms;
			// after a rescan the delay is 2000 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanLoadingImageView.setVisibility(View.VISIBLE);
					animationLoading.start();
					if (jumpType == 1){
						if(app != null){
							btBle.setRoleEntity(app.getCurrentRole());
						}
						btBle.scanLeDevice(true);
					}else {
						// Edit mode checks only the previously chosen MAC; otherwise any supported
						// device may be found.
						if(flag){
							checkDeviceAndWifiConfig.StartCheckEx(selectDeviceMac);
						}else{
							checkDeviceAndWifiConfig.StartCheck();
						}
					}
				}
			}, delayMillis);
		} else {
			bleNotOpen();
		}
	}

	/**
	 * Needs device set by handlerDeviceDetail, since the name and picture URL come from it.
	 */
	private void initFindDeviceNameAndImage() {
		mFoundDeviceNameTextView.setText(getString(R.string.find_device, device.getDisplayName()));
		mDeviceImageView.setImageURI(Uri.parse(device.getFrontFiveViewUrl()));
		startAnimation();
	}

	/**
	 * Starts the three rectangles pulsing at 0, 350 and 700 ms, so they pulse in turn.
	 */
	private void startAnimation(){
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

	/**
	 * Also stops and drops the broadcast waiting animation; called from onDestroy.
	 */
	private void clearAnimation(){
		if(big_rectangle_img != null)big_rectangle_img.clearAnimation();
		if(middle_rectangle_img != null)middle_rectangle_img.clearAnimation();
		if(small_rectangle_img != null)small_rectangle_img.clearAnimation();
		if(animationDrawable != null){
			animationDrawable.stop();
			animationDrawable = null;
		}
	}

	/**
	 * Fades from full opacity to 0.4 over 1000 ms, forever, with default restart repeats, so each
	 * cycle jumps back to full opacity.
	 */
	private void startFlick (View view) {
		if (null == view) {
			return;
		}
		Animation alphaAnimation = new AlphaAnimation(1, 0.4f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(alphaAnimation);
	}

	/**
	 * 没有打开蓝牙页面
	 */
	private void bleNotOpen() {
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.VISIBLE);
		mDiscernLayout.setVisibility(View.GONE);
		broadcast_bluetooth.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * Text depends on the failure count before it is incremented. Three timeouts in a row show
	 * no_device1 with help and contact hidden, then no_device2 with the help link, then no_device3
	 * with contact added. Later failures keep no_device3 and the visibility already set.
	 */
	private void scanNotFoundDevice() {
		closeDialog();
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		broadcast_bluetooth.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);

		mNotFoundDeviceLayout.setVisibility(View.VISIBLE);
		switch (scanErrorCount) {
			case 0:
				no_device.setText(getString(R.string.no_device1));
				check_problem_txt.setVisibility(View.GONE);
				contact_custom_for_help.setVisibility(View.GONE);
				break;
			case 1:
				no_device.setText(getString(R.string.no_device2));
				check_problem_txt.setVisibility(View.VISIBLE);
				break;
			case 2:
				no_device.setText(getString(R.string.no_device3));
				contact_custom_for_help.setVisibility(View.VISIBLE);
				break;
			default:
				no_device.setText(getString(R.string.no_device3));
				break;
		}
		scanErrorCount++;
	}

	/**
	 * Does nothing until detail JSON has been parsed. attendMode 4 devices go to Wi-Fi setup;
	 * others get the found screen. In edit mode the rescan link is INVISIBLE, so it still takes up
	 * its space.
	 */
	private void scanDeviceSucceed(){
		if(!hasDeviceDetail)return;
		closeDialog();
		scanErrorCount = 0;
		if(device.getAttendMode() == 4){
			//wifi beat
			go2DeviceWifiSetting();
		}else{
			if (flag){
				mDiscernAgainTextView.setVisibility(View.INVISIBLE);
			}else{
				mDiscernAgainTextView.setVisibility(View.VISIBLE);
			}
			mNotOpenWifiLayout.setVisibility(View.GONE);
			mNotOpenBleLayout.setVisibility(View.GONE);
			mDiscernLayout.setVisibility(View.GONE);
			broadcast_bluetooth.setVisibility(View.GONE);
			mFoundDeviceLayout.setVisibility(View.VISIBLE);
			mNotFoundDeviceLayout.setVisibility(View.GONE);
			mNotSupportLayout.setVisibility(View.GONE);
			mDisconnectLayout.setVisibility(View.GONE);
			initFindDeviceNameAndImage();
			updateButtonAndText();
		}
	}

	/**
	 * Only the button label varies; a tap always runs the already-added check and then bindDevice.
	 * Model 4 shows "Wi-Fi setting again" in edit mode, "add device" when the MAC is already
	 * saved, and "Wi-Fi connection" otherwise.
	 */
	private void updateButtonAndText(){
		if (device.getModelId() != 4){
			if ("Setting".equals(fromString)){
				mGo2MainBtn.setText(R.string.add_device);
			}else {
				mGo2MainBtn.setText(R.string.go_to_elneria);
			}
		}else {
			if(flag){
				mGo2MainBtn.setText(R.string.wifi_setting_again);
			}else {
				if(OperationDB_Latin_record.isSave_mac(this, deviceMac,app.getUser_id())){
					mGo2MainBtn.setText(R.string.add_device);
				}else{
					mGo2MainBtn.setText(R.string.wifi_connection);
				}
			}
		}
	}

	/**
	 * Requires API above 16 as well as the ModUtils capability check.
	 */
	private boolean isBle(){
		return Build.VERSION.SDK_INT > 16 && ModUtils.isBle(this);
	}

	/**
	 * With BLE support, success is posted as DEVICE_SUCCEED; otherwise the not-supported screen
	 * offers the call-out option.
	 */
	private void handlerScanLatinSOrPICOOCC1(String deviceName,String deviceMac){
		if(isBle()){
			handlerVerifyMacSucceed();
		}else{
			handlerBleNotSupport();
			handlerSOrCBleNotSupport();
		}
	}

	private void handlerScanLatinS3(String deviceMac){
		if(isBle()){
			// In broadcast mode the singleton does not exist yet, so it is created here before
			// connecting.
			if(checkDeviceAndWifiConfig == null){
				checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
				checkDeviceAndWifiConfig.setHandler(handler);
			}
			Message msg = new Message();
			msg.what = DEVICE_SUCCEED;
			// The message is queued on the same looper, so connectBT below runs before
			// scanDeviceSucceed handles it.
			handler.sendMessage(msg);
			ElneriaLog.i(TAG, "handlerScanLatinS3 deviceMac =  "+deviceMac+", checkDeviceAndWifiConfig.isConnection() = "+checkDeviceAndWifiConfig.isConnection());
			if(!checkDeviceAndWifiConfig.isConnection())checkDeviceAndWifiConfig.connectBT(deviceMac,isUserNewAgreement);
		}else{
			handlerBleNotSupport();
			handlerS3BleNotSupport();
		}
	}

	/**
	 * Only switches layouts; the caller then fills in the face image, texts and buttons.
	 */
	private void handlerBleNotSupport(){
		mNotOpenWifiLayout.setVisibility(View.GONE);
		mNotOpenBleLayout.setVisibility(View.GONE);
		mDiscernLayout.setVisibility(View.GONE);
		broadcast_bluetooth.setVisibility(View.GONE);
		mFoundDeviceLayout.setVisibility(View.GONE);
		mNotFoundDeviceLayout.setVisibility(View.GONE);
		mNotSupportLayout.setVisibility(View.VISIBLE);
		mDisconnectLayout.setVisibility(View.GONE);
	}

	/**
	 * 设备支持，但系统不支持，不能进行连接。
	 */
	private void handlerSOrCBleNotSupport(){
		mNotSupportFaceImageView.setBackgroundResource(R.drawable.face_device_not_support);
		mNotSupportTextView.setText(R.string.not_support_remind_3);
		mNotSupportRemindTextView.setText(R.string.not_support_remind_4);
		mOpenWifiLayout.setVisibility(View.GONE);
		mCallOutLayout.setVisibility(View.VISIBLE);
	}

	private void handlerS3BleNotSupport(){
		// On Wi-Fi, characters 5 to 8 of not_support_remind_12 are drawn black, so that string
		// must be at least 9 characters long or setSpan throws. Off Wi-Fi, the open-Wi-Fi button
		// is offered instead.
		if(TextUtils.equals("WIFI", DeviceUtils.getNetworkType(this))){
			//设备不支持，但系统支持，请至picooc健康管理app进行连接
			mNotSupportFaceImageView.setBackgroundResource(R.drawable.face_device_not_open_ble);
			mNotSupportTextView.setText(R.string.not_support_remind_11);
			SpannableString sp = new SpannableString(getString(R.string.not_support_remind_12));
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 5, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mNotSupportRemindTextView.setText(sp);
			mOpenWifiLayout.setVisibility(View.GONE);
			mCallOutLayout.setVisibility(View.VISIBLE);
		}else{
			mNotSupportFaceImageView.setBackgroundResource(R.drawable.face_device_not_support);
			mNotSupportTextView.setText(R.string.not_support_remind_7);
			mNotSupportRemindTextView.setText(R.string.not_support_remind_8);
			mOpenWifiLayout.setVisibility(View.VISIBLE);
			mCallOutLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reconnects to the same MAC after a failed or lost link (messages 25 and 26).
	 */
	private void handlerWifiDisconnect(){
		closeDialog();
		checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
	}

	/**
	 * Statistics are sent only when a network connection exists; otherwise they are dropped.
	 */
	private void statistics(String deviceName,String deviceMac){
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
			DeviceUtils.statisticsConfig((ElneriaApplication)getApplication(), deviceName, deviceMac);
		}
	}

	/**
	 * hasDeviceDetail is set before parsing, so scanDeviceSucceed can proceed on this result. In
	 * edit mode anything but the chosen ELNERIA-S3 is rejected and a fresh StartCheck begins.
	 * Otherwise ELNERIA-S3 and ELNERIA-15 take the connect-first path, Dual-SPP goes straight to
	 * success, and every other name, listed or not, goes through handlerScanLatinSOrPICOOCC1.
	 */
	private void handlerDeviceDetail(JSONObject obj){
		hasDeviceDetail = true;
		device = JSON.parseObject(obj.toString(), DeviceDetail.class);
		if(device != null){
			ElneriaLog.i("yangzhinan", "deviceName="+deviceName+"device="+device.toString());
		}
		if(flag){
			if(deviceName.equals("ELNERIA-S3") && TextUtils.equals(selectDeviceMac, deviceMac)){
				handlerScanLatinS3(deviceMac);
			}else{
				hasScanDevice = false;
				checkDeviceAndWifiConfig.StartCheck();
			}
		}else{
			if(deviceName.equals("Latin-S")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if (deviceName.equals("Dual-SPP")){
				scanDeviceSucceed();
			}else if (deviceName.equals("ELNERIA-C1")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-S3")){
				handlerScanLatinS3(deviceMac);
			}else if(deviceName.equals("ELNERIA-CQ")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-CC")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-14")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-15")){
				handlerScanLatinS3(deviceMac);
			}else if(deviceName.equals("ELNERIA-16")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-17")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-18")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-19")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-20")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-21")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-22")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-23")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else if(deviceName.equals("ELNERIA-24")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}
			else if(deviceName.equals("ELNERIA-25")){
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}else {
				handlerScanLatinSOrPICOOCC1(deviceName,deviceMac);
			}
		}
	}

	/**
	 * Observes the shared DynamicDataChange from onCreate until releaseVariable. Only Integer code
	 * 83 acts; it repeats the reset and rescan that onActivityResult does for REQUEST_CODE.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher(){
		@Override
		public void update(Observable observable, Object data) {
			if(data instanceof Integer){
				int dataCode = (int)data;
				switch(dataCode){
					//修改服务
					case 83:
						startConnectWifi = false;
						releaseBLE();
						if (Build.VERSION.SDK_INT >= 18) {
							final BluetoothManager bluetoothManager =
									(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
							mBtAdapter = bluetoothManager.getAdapter();
						} else {
							mBtAdapter = BluetoothAdapter.getDefaultAdapter();
						}
						checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
						checkDeviceAndWifiConfig.setHandler(handler);
						handlerDiscernAgain();
						break;
				}
			}
		}
	};

	/**
	 * Asks which of two pictured models the user has. The neutral button and the back key rescan,
	 * and both other buttons continue to scanDeviceSucceed. onKey returns false, so back also
	 * reaches normal handling. The dialog is shown only while the activity is not finishing.
	 */
	private void handlerVerifyDialog(String textOne ,String textTwo, int supportPiccoc ,int notSupportELNERIA,int resIDOne,  int resIDTwo) {
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.createTwoImageDialog(R.layout.dialog_model_two_image, resIDOne, resIDTwo, textOne,textTwo);
			dialogFactory.setNeutralButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					scanDevice();
				}
			});
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					scanDeviceSucceed();
				}
			});
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					scanDeviceSucceed();
				}
			});

			dialogFactory.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						scanDevice();
					}
					return false;
				}
			});
		}
		if (!this.isFinishing())
			dialogFactory.show();
	}

	/**
	 * 处理验证mac地址返回结果
	 */
	private void handlerVerifyMacResult(int result) {
		switch (result) {
			case 1:
				handlerVerifyMacSucceed();
				break;
			case 2:
				handlerVerifyMacSucceed();
				break;
			case 3:
				handlerVerifyMacSucceed();
				break;
			case 6:
				handlerVerifyMacSucceed();
				break;
			case 7:
				handlerVerifyMacSucceed();
				break;
			case 8:
				handlerVerifyMacSucceed();
				break;
			case 9:
				handlerVerifyMacSucceed();
				break;
			case 12:
				handlerVerifyMacSucceed();
				break;
			default:
				handlerVerifyMacResultFailed();
				break;
		}
	}

	/**
	 * 验证macSuc
	 */
	private void handlerVerifyMacSucceed() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = DEVICE_SUCCEED;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 验证macFailed
	 */
	private void handlerVerifyMacResultFailed() {
		handlerRequestFailedDialog();
	}
	/**
	 * 请求失败提示框
	 */
	private void handlerRequestFailedDialog() {
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			String msg = getString(R.string.device_request_failed_content);
			String okeyText = getString(R.string.button_i_kown);
			String title = getString(R.string.device_request_failed_title);
			SpannableString msp = new SpannableString(msg);
			dialogFactory.createModelTitleOneButton(R.layout.dialog_model_title_one_button, title, msp, okeyText);
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		dialogFactory.show();
	}

	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * 用来关闭提示框
	 */
	private void closeDialog() {
		dissMissLoading();
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
	}

	/**
	 * Disconnects before destroying; used before getting a fresh singleton and in onDestroy. Does
	 * nothing in broadcast mode while the singleton was never created.
	 */
	private void releaseBLE(){
		if(checkDeviceAndWifiConfig != null){
			checkDeviceAndWifiConfig.disconnectBT();
			checkDeviceAndWifiConfig.destory();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ElneriaLog.i(TAG, "onDestroy");
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so it runs only when isRegister is set.
		if(mBroadcastReceiver != null && isRegister){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		releaseBLE();
		closeDialog();
		clearAnimation();
		// Drops the pending delayed scan runnable and queued messages so they don't run on a
		// destroyed screen.
		if(handler != null)handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void releaseVariable(){
		super.releaseVariable();
		((DeviceController)controller).clearMessage();
		DynamicDataChange.getInstance().deleteObserver(watcher);
		controller= null;
		handler=null;
	}

	private LinearLayout mDiscernLayout;
	private RelativeLayout mDisconnectLayout;
	private TextView no_device;
	private TextView open_blue_desc;
	/**
	 * Posted by handlerVerifyMacSucceed and handlerScanLatinS3 and handled by scanDeviceSucceed.
	 */
	private static final int DEVICE_SUCCEED = 1002;
	/**
	 * These three codes open handlerVerifyDialog with a different pair of model pictures each.
	 */
	private static final int ELNERIA_CQ_SELECT = 1005;
	private static final int ELNERIA_C1_SELECT = 1004;
	private static final int LATION_S_SELECT = 1003;
	/**
	 * Request code for DeviceWifiSettingAct, used by both go2DeviceWifiSetting and
	 * handlerGo2WifiSettingAndSucceed.
	 */
	private static final int REQUEST_CODE = 12345;
	private static final String TAG = HandDiscernDeviceAct.class.getSimpleName();

	/**
	 * Link on the location screen's description. A tap opens the page with ACTION_VIEW.
	 * updateDrawState removes the underline and shadow, leaving the color set by setLinkTextColor.
	 */
	ClickableSpan clickableSpanService = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			Uri uri = Uri.parse("https://developer.android.com/guide/topics/connectivity/bluetooth?hl=zh-cn");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}
	};

	/**
	 * 重写handler
	 *
	 */
	private class myHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			ScannedDeviceForBroadcastDevice scanRecord;
			BluetoothDevice bluetoothDevice = null;
			JSONObject obj;
			switch (msg.what) {
				case 24:
					ElneriaLog.i(TAG, "connectBt success BluetoothUtils.WIFI_BT_CONNECT_SUCCESS");
					// Ignored while the found screen is already up; otherwise it proceeds from the
					// scanning or disconnect layout.
					if(mFoundDeviceLayout.isShown() || mFoundDeviceLayout.getVisibility() == View.VISIBLE){
						return;
					}else if(mDiscernLayout.isShown() || mDiscernLayout.getVisibility() == View.VISIBLE){
						scanDeviceSucceed();
					}else if(mDisconnectLayout.isShown() || mDisconnectLayout.getVisibility() == View.VISIBLE){
						scanDeviceSucceed();
					}
					break;
				case 25:
					ElneriaLog.i(TAG, "connectBt success BluetoothUtils.WIFI_BT_CONNECT_FAIL");
					// Ignored on the Bluetooth-off screen; otherwise it reconnects.
					if(mNotOpenBleLayout.isShown() || mNotOpenBleLayout.getVisibility() == View.VISIBLE)return;
					handlerWifiDisconnect();
					break;
				case 26:
					ElneriaLog.i(TAG, "connectBt success BluetoothUtils.WIFI_BT_CONNECT_LOST");
					if(mNotOpenBleLayout.isShown() || mNotOpenBleLayout.getVisibility() == View.VISIBLE)return;
					handlerWifiDisconnect();
					break;
				case 21:
					// Acts only in edit mode, where the chosen device cannot be served.
					if (flag){
						handlerBleNotSupport();
						handlerSOrCBleNotSupport();
						SuperPropertiesUtils.staticsRecognizeDevice(false,"设备不支持",(System.currentTimeMillis()-startTime)/1000);
					}
					break;
				case 35:
					scanDevice();
					break;
				case 12:
					if (jumpType == 1){
						scanRecord = null;
						// Broadcast mode gets a ScannedDeviceForBroadcastDevice and takes its
						// BluetoothDevice.
						if (msg.obj instanceof ScannedDeviceForBroadcastDevice ){
							scanRecord = (ScannedDeviceForBroadcastDevice)msg.obj;
						}
						bluetoothDevice = scanRecord.getDevice();
					}else {
						// In the scan path only the first scanned device is handled until a new
						// check clears hasScanDevice, and results arriving while a connection is
						// up are dropped too.
						if(checkDeviceAndWifiConfig.isConnection())return;
						if(hasScanDevice)return;
						hasScanDevice = true;
						bluetoothDevice = (BluetoothDevice) msg.obj;
					}
					if (bluetoothDevice != null) {

						// The lookup result comes back as message 4116, 4130 or 4131 and feeds
						// handlerDeviceDetail.
						deviceMac = bluetoothDevice.getAddress();
						deviceName = bluetoothDevice.getName();
						if(checkDeviceAndWifiConfig != null)ElneriaLog.i(TAG, "deviceName=="+bluetoothDevice.getName()+"---mac=="+bluetoothDevice.getAddress()+", checkDeviceAndWifiConfig.isConnection() = "+checkDeviceAndWifiConfig.isConnection());
						// Dual-SPP devices are given a fixed address, so each one is looked up and
						// later bound under that same address instead of its own.
						if (deviceName.equals("Dual-SPP")) {
							deviceMac = "00:00:00:00:00:00";
						}
						if(controller != null)((DeviceController)controller).getDeviceDetailByMAC(deviceMac);
						statistics(deviceName,deviceMac);
					}
					break;
				case 13:
					ElneriaLog.i(TAG, "BLUETOOTH_DEVICE_NOTFOUND");
					// Late not-found results are ignored once a device is shown; otherwise the
					// spinner stops, the not-found screen appears and a timeout statistic is sent.
					if(mFoundDeviceLayout.isShown() || mFoundDeviceLayout.getVisibility() == View.VISIBLE)return;
					animationLoading.stop();
					mScanLoadingImageView.setVisibility(View.INVISIBLE);
					scanNotFoundDevice();
					SuperPropertiesUtils.staticsRecognizeDevice(false,"扫描超时，可能无设备",(System.currentTimeMillis()-startTime)/1000);
					break;
				case ELNERIA_C1_SELECT:
					closeDialog();
					handlerVerifyDialog("CC","C1",7 ,6, R.drawable.device_cc, R.drawable.device_c1);
					break;
				case LATION_S_SELECT:
					closeDialog();
					handlerVerifyDialog("S1","S2",3 ,2,R.drawable.device_s1, R.drawable.device_s2);
					break;
				case ELNERIA_CQ_SELECT:
					closeDialog();
					handlerVerifyDialog("Mini(CQ)","Panda(熊猫)",9 ,12, R.drawable.device_cq, R.drawable.device_panda);
					break;
				case DEVICE_SUCCEED:
					scanDeviceSucceed();
					break;

				// msg.obj carries the text to show.
				case 4107:
					dissMissLoading();
					ElneriaToast.showToast(HandDiscernDeviceAct.this,msg.obj.toString());
					break;
				case 4117:
					dissMissLoading();
					SuperPropertiesUtils.staticsRecognizeDevice(false,"`",(System.currentTimeMillis()-startTime)/1000);
					break;

				// 绑定设备成功
				case 4108:
					// Server and client bind times default to 0 when absent. For model 300, a
					// per-user preference flag is set unless the flow came from Setting. The
					// upload then runs, and the firmware version request answers as message 4132.
					dissMissLoading();
					Bundle deviceBundle = msg.getData();
					long bind_server_time = deviceBundle.getLong("bind_server_time", 0);
					long bind_client_time = deviceBundle.getLong("bind_client_time", 0);
					if(device != null && !"Setting".equals(fromString) && device.getModelId() == 300){
						SharedPreferenceUtils.putValue(HandDiscernDeviceAct.this, "tmall_bind_frome_register", "tmall_bind_frome_register"+app.getUser_id(), true);
					}

					if(controller != null){
						((DeviceController)controller).upLoadonSuccess(device, device.getModelId(),deviceMac,bind_server_time,bind_client_time);
						((DeviceController)controller).getFirmwareVersion(deviceMac);
					}
					break;

				case 4109:
					dissMissLoading();
					handlerVerifyMacResultFailed();
					break;

				// 验证mac地址结果
				case 4110:
					// msg.arg1 holds the result code passed to handlerVerifyMacResult; ignored
					// once the found screen is up.
					dissMissLoading();
					if(mFoundDeviceLayout.isShown() || mFoundDeviceLayout.getVisibility() == View.VISIBLE)return;
					handlerVerifyMacResult(msg.arg1);
					break;

				case 4111:
					dissMissLoading();
					// During scanning a failure opens the dialog; on other screens only a toast is
					// shown.
					if(mDiscernLayout.isShown() || mDiscernLayout.getVisibility() == View.VISIBLE){
						handlerVerifyMacResultFailed();
					}else{
						ElneriaToast.showToast(HandDiscernDeviceAct.this,msg.obj.toString());
					}
					break;

				case 4116:
					SuperPropertiesUtils.staticsRecognizeDevice(true,"",(System.currentTimeMillis()-startTime)/1000);
					obj = (JSONObject)msg.obj;
					// Without detail JSON the code still tries a Bluetooth connection to the
					// scanned MAC instead of parsing.
					if(obj == null){
						if(!checkDeviceAndWifiConfig.isConnection())checkDeviceAndWifiConfig.connectBT(deviceMac,isUserNewAgreement);
						return;
					}
					if(controller == null)return;
					handlerDeviceDetail(obj);
					break;
				case 4130:
					SuperPropertiesUtils.staticsRecognizeDevice(true,"",(System.currentTimeMillis()-startTime)/1000);
					obj = (JSONObject)msg.obj;
					// Same as 4116, except a null result is simply dropped.
					if(obj == null)return;
					if(controller == null)return;
					handlerDeviceDetail(obj);
					break;
				case 4131:
					SuperPropertiesUtils.staticsRecognizeDevice(true,"",(System.currentTimeMillis()-startTime)/1000);
					obj = (JSONObject)msg.obj;
					if(obj == null)return;
					if(controller == null)return;
					handlerDeviceDetail(obj);
					break;
				case 4132:
					FirmwareInfo firmwareInfo = (FirmwareInfo)msg.obj;
					// Remembers the device name under a per-user key only when the firmware
					// reports phase angle 1.
					if(firmwareInfo != null && firmwareInfo.getPhaseAngle() == 1){
						SharedPreferenceUtils.putValue(HandDiscernDeviceAct.this,"app_upgrade",app.getUserId_2() + "bind_phrase_latin_name",deviceName);
					}
					break;
				case 300:
					// Removing queued 300 messages means only this one is processed. msg.obj must
					// be an Integer: a nonzero id looks up by that id, and 0 falls back to the
					// device's broadcast name.
					this.removeMessages(300);
					if(hasDeviceDetail)return;
					int bomId = (int)msg.obj;
					ElneriaLog.e("--------->","---------------->bomId = "+bomId);
					if(bomId != 0){
						((DeviceController)controller).getDeviceDetailByBom(deviceMac,bomId);
					}else{
						((DeviceController)controller).getDeviceDetailByBroadCastName(deviceName);
					}
					break;
			}
		}
	}
}
