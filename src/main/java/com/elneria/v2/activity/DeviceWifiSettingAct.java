/*
 * Runs a screen that sends Wi‑Fi credentials to a device through CheckDeviceAndWifiConfig and then
 * binds that device to the signed‑in user. onCreate registers a receiver for scan results and
 * Bluetooth state changes, reads the current connection and starts a scan whose results fill a
 * spinner; the connect button hands the chosen SSID and password to configWifi. Progress comes
 * back as integer codes on mHandler, whose handler methods each show exactly one of five layouts
 * (form, connecting, success, failure, disconnect) and record NONE or ERROR in currentState. After
 * success the bind button calls the server, and httpHandler's reply updates the local user, device
 * record and timeline index before moving to MainActivity.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.bluetoothscan.CheckDeviceAndWifiConfig;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.WifiAdapter;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.WifiEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceWifiSettingAct extends ElneriaActivity implements View.OnClickListener {

	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private LinearLayout mWifiSettingLayout;
	private RelativeLayout mCurrentWifiLayout;
	private TextView mCurrentWifiNameTextView;
	private Spinner mSpinner;
	private EditText mWifiPwd;
	private Button mConnectionBtn;
	private RelativeLayout mSucceedLayout;
	private Button mGo2PcioocBtn;
	private Button mCompleteBtn;
	private RelativeLayout mConnectioningLayout;
	private ImageView mConnectioningImageView;
	private TextView mCurrentConnWifiTextView;
	private AnimationDrawable animationLoading;
	private RelativeLayout mFailedLayout;
	private ImageView mFailedImageView;
	private TextView mFailedTextView;
	private TextView mFailedInfoTextView;
	private TextView mFailedAgainTextView;
	private RelativeLayout mDisconnectLayout;
	private TextView mDisconnectAgainTextView;
	private ElneriaApplication app;
	
	private final static String TAG = DeviceWifiSettingAct.class.getSimpleName();

	private WifiManager manager;
	private BluetoothAdapter mBluetoothAdapter;
	private IntentFilter filter;

	/**
	 * Network whose SSID is sent on connect. getWifiInfo builds it from the active connection, and
	 * the spinner listener replaces it when the user picks a different scanned entry.
	 */
	private WifiEntity mCurrentWifi;
	private WifiAdapter mAdapter; // Wifi适配器

	/**
	 * Rebuilt on every scan by printScanResult and handed to the spinner adapter, so list
	 * positions and spinner positions are the same.
	 */
	private List<WifiEntity> list = new ArrayList<WifiEntity>(); // wifi 集合，spnner
																	// 需要参数
	private int device = 8;
	/**
	 * Read from the "edit" extra; decides whether the success layout offers the complete button
	 * (true) or the bind button (false).
	 */
	private boolean flag = false;
	private String deviceMac;
	private final static int NONE = 10;
	private final static int ERROR = 11;
	private final static int CONNECT_ROUTER_FAIL = 1;
	private final static int COMPLETE_FAIL = 2;
	/**
	 * NONE while the form, connecting or success layout is up, ERROR after a failure or
	 * disconnect; the receiver checks it to decide whether turning Bluetooth on should retry
	 * connectBT.
	 */
	private int currentState = NONE;
	/**
	 * Set by message 28 and cleared by messages 31, 32, 33 and by notifyServer, so the router
	 * report in notifyServer is sent at most once per configuration attempt.
	 */
	private boolean isEnterConfig = false;
	private String fromString;
	
	private CheckDeviceAndWifiConfig checkDeviceAndWifiConfig;
	/**
	 * Last trimmed password the user entered. getWifiInfo copies it into each new mCurrentWifi, so
	 * after handlerSettingAgain the password can be refilled by handlerWifiScanResult.
	 */
	private String pwd;
	/**
	 * Stays false until message 33 arrives; it is then passed to every later connectBT call and
	 * returned to the caller in the result intent.
	 */
	private boolean isUserNewAgreement = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_device_wifi_setting);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiReceiver = new WifiScanReceiver();
		filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered here and unregistered in onDestroy. It has to be in place before getWifiInfo
		// calls startScan, or the first scan broadcast would be missed.
		registerReceiver(wifiReceiver, filter);
		fromString = getIntent().getStringExtra("from");
		flag = getIntent().getBooleanExtra("edit", false);
		deviceMac = getIntent().getStringExtra("deviceMac");
		checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(this);
		// mHandler is a field initializer, so it already exists by the time onCreate runs; from
		// here on, configuration progress reaches this screen as messages on it.
		checkDeviceAndWifiConfig.setHandler(mHandler);
		app = AppUtil.getApp(this);
		initViews();
		initEvents();
		// Must follow initViews because it writes into the current‑wifi views and the password
		// field.
		getWifiInfo();
	}

	private void initViews() {

		mBackImageView = (ImageView) findViewById(R.id.titleLeftText);
		mBackImageView.setImageResource(R.drawable.login_back_blue);
		mTitleTextView = (TextView) findViewById(R.id.titleMiddleText);
		mTitleTextView.setTextColor(getResources().getColor(R.color.discern_black));
		mTitleTextView.setText(R.string.network_setting);
		mWifiSettingLayout = (LinearLayout) findViewById(R.id.wifi_setting_layout);
		mCurrentWifiLayout = (RelativeLayout) findViewById(R.id.current_wifi_layout);
		mCurrentWifiNameTextView = (TextView) findViewById(R.id.wifi_name);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		mWifiPwd = (EditText) findViewById(R.id.wifi_pwd);
		mConnectionBtn = (Button) findViewById(R.id.connection_btn);
		mSucceedLayout = (RelativeLayout) findViewById(R.id.connection_succeed_layout);
		mGo2PcioocBtn = (Button) findViewById(R.id.go_to_elneria);
		mCompleteBtn = (Button) findViewById(R.id.complete_btn);
		mConnectioningLayout = (RelativeLayout) findViewById(R.id.connectioning_layout);
		mConnectioningImageView = (ImageView) findViewById(R.id.wifi_connection_image);
		mCurrentConnWifiTextView = (TextView) findViewById(R.id.current_conn_wifi_text);
		// The image's background in the layout has to be an AnimationDrawable, otherwise this cast
		// throws ClassCastException.
		animationLoading = (AnimationDrawable) mConnectioningImageView.getBackground();

		mFailedLayout = (RelativeLayout) findViewById(R.id.connection_failed_layout);
		mFailedImageView = (ImageView) findViewById(R.id.failed_image);
		mFailedTextView = (TextView) findViewById(R.id.failed_text);
		mFailedInfoTextView = (TextView) findViewById(R.id.failed_device_text);
		mFailedAgainTextView = (TextView) findViewById(R.id.setting_again_text);
		mDisconnectLayout = (RelativeLayout) findViewById(R.id.connection_disconnect_layout);
		mDisconnectAgainTextView = (TextView) findViewById(R.id.again_text);
	}

	private void initEvents() {
		mConnectionBtn.setOnClickListener(this);
		mGo2PcioocBtn.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText: // 返回
			Intent data = new Intent();
			// Returns isUserNewAgreement to the caller, the same as the back key in onKeyDown.
			data.putExtra("isUserNewAgreement", this.isUserNewAgreement);
			this.setResult(Activity.RESULT_OK, data);
			finish();
			break;
		case R.id.go_to_elneria:
			// The loading dialog shown here is dismissed in each httpHandler callback, whether the
			// request succeeds or fails.
			if (HttpUtils.isNetworkConnected(this)) {
				ElneriaLoading.showLoadingDialog(this);
				AsyncMessageUtils.bindNewDevice(DeviceWifiSettingAct.this, app.getUser_id(), device, deviceMac,
						httpHandler);
			}else{
				ElneriaToast.showToast(this, getString(R.string.network_fail));
			}
			break;

		case R.id.complete_btn: // 编辑状态
			Intent intent = new Intent(DeviceWifiSettingAct.this, DevicesDetailActivity.class);
			// With CLEAR_TOP, if DevicesDetailActivity is already in the task, the activities
			// above it, this one included, are removed instead of a second copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.connection_btn:
			pwd = mWifiPwd.getText().toString().trim();
			// An empty password is let through for open networks, while 1 to 7 characters are
			// rejected; for example "abc" shows the toast and "" or "abcdefgh" continue.
			if (!TextUtils.isEmpty(pwd) && pwd.length() < 8) {
				ElneriaToast.showToast(this, getString(R.string.pwd_da_yu_8));
				break;
			}
			mCurrentWifi.pwd = pwd;
			hideInputMethod();
			// configWifi only starts the work; the outcome arrives later as codes on mHandler,
			// which is why the connecting layout is shown right away.
			checkDeviceAndWifiConfig.configWifi(mCurrentWifi.ssid, pwd);
			handlerWifiConnectioning();
			break;
			
		}
	}

	private void hideInputMethod() {
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(mConnectionBtn.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 处理 wifi 正在链接
	 */
	private void handlerWifiConnectioning() {
		// Resets to NONE so that a Bluetooth STATE_ON during an attempt does not trigger a
		// reconnect.
		currentState = NONE;
		mWifiSettingLayout.setVisibility(View.GONE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectioningLayout.setVisibility(View.VISIBLE);
		mFailedLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		// Fills the current_network format string with the SSID being configured.
		mCurrentConnWifiTextView.setText(getString(R.string.current_network, mCurrentWifi.ssid));
		animationLoading.start();
	}

	/**
	 * 配置 wifi 成功
	 */
	private void handlerWifiSettingSucceed() {
		currentState = NONE;
		mWifiSettingLayout.setVisibility(View.GONE);
		mSucceedLayout.setVisibility(View.VISIBLE);
		mConnectioningLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		animationLoading.stop();

		// flag comes from the "edit" extra: editing shows the complete button, while a new setup
		// shows the bind button that starts bindNewDevice.
		if (flag) {
			mCompleteBtn.setVisibility(View.VISIBLE);
			mGo2PcioocBtn.setVisibility(View.GONE);
		} else {
			mCompleteBtn.setVisibility(View.GONE);
			mGo2PcioocBtn.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * 配置 wifi 失败
	 * 
	 * @param type
	 *            : type=1, 连接路由器失败,type=2, 联网失败
	 */
	private void handlerWifiConnectionFailed(int type) {

		// ERROR lets the receiver retry connectBT when the user later turns Bluetooth on.
		currentState = ERROR;

		mFailedTextView = (TextView) findViewById(R.id.failed_text);
		mFailedInfoTextView = (TextView) findViewById(R.id.failed_device_text);
		mWifiSettingLayout.setVisibility(View.GONE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectioningLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.VISIBLE);
		mDisconnectLayout.setVisibility(View.GONE);

		if (type == CONNECT_ROUTER_FAIL) {
			mFailedTextView.setText(getString(R.string.connection_failed_current_network));
			mFailedInfoTextView.setText(getString(R.string.connection_failed_current_network_remind));
			mFailedImageView.setBackgroundResource(R.drawable.wifi_router_failed);

			String string = getString(R.string.again_remind_1);
			SpannableString span = new SpannableString(string);
			// Colors characters at indexes 4 through 9 (the end index 10 is exclusive);
			// again_remind_1 must be at least 10 characters long or setSpan throws
			// IndexOutOfBoundsException.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), 4, 10,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mFailedAgainTextView.setText(span);
		} else {
			mFailedTextView.setText(getString(R.string.network_connection_failed));
			mFailedInfoTextView.setText(getString(R.string.network_connection_failed_remind));
			mFailedImageView.setBackgroundResource(R.drawable.wifi_connection_failed);

			String string = getString(R.string.again_remind_2);
			SpannableString span = new SpannableString(string);
			// Colors indexes 8 through 13, so again_remind_2 must be at least 14 characters long.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), 8, 14,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mFailedAgainTextView.setText(span);
		}
		animationLoading.stop();
		// Reconnects only if Bluetooth is on; otherwise the receiver's STATE_ON branch makes the
		// call once the user enables it.
		if (mBluetoothAdapter.isEnabled()) {
			ElneriaLog.i(TAG,"开启蓝牙我们再次connectBt");
			checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
		}else {
			ElneriaLog.i(TAG,"蓝牙没开我们不调用connectBt");
		}
	}
	
	/**
	 * 处理 Wifi 断开
	 */
	private void handlerWifiDisconnect(){
		
		// Same ERROR state as a failure, so the Bluetooth STATE_ON retry covers this case too.
		currentState = ERROR;

		mWifiSettingLayout.setVisibility(View.GONE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectioningLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.VISIBLE);
		
		String string = getString(R.string.again_remind_3);
		SpannableString span = new SpannableString(string);
		// Colors indexes 3 through 8; again_remind_3 must be at least 9 characters long.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), 3, 9,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mDisconnectAgainTextView.setText(span);
		
		animationLoading.stop();
		if (mBluetoothAdapter.isEnabled()) {
			ElneriaLog.i(TAG,"handlerWifiDisconnect 开启蓝牙我们再次connectBt");
			checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
		}else {
			ElneriaLog.i(TAG,"handlerWifiDisconnect 蓝牙没开我们不调用connectBt");
		}
	}
	
	/**
	 * 重新配置
	 */
	private void handlerSettingAgain(){
		currentState = NONE;

		mWifiSettingLayout.setVisibility(View.VISIBLE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectioningLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.GONE);
		mDisconnectLayout.setVisibility(View.GONE);
		animationLoading.stop();
		
		// Re-reads the active connection and starts a new scan, so the form comes back with fresh
		// spinner entries.
		getWifiInfo();
	}


	/**
	 * 开启一个广播，接收 wifi 扫描结果
	 */
	private WifiScanReceiver wifiReceiver;

	// 广播
	private class WifiScanReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ElneriaLog.i(TAG, "action = " + action);
			if (TextUtils.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, action)) {
				// getScanResults returns the latest results the system holds; the loop only logs
				// them before they are handled.
				List<ScanResult> wifiScanList = manager.getScanResults();
				for (ScanResult scanResult : wifiScanList) {
					ElneriaLog.i(TAG, "ssid = " + scanResult.SSID + ", bssid = " + scanResult.BSSID + ", frequency = "
							+ scanResult.frequency + ", level = " + scanResult.level + ", capabilities = "
							+ scanResult.capabilities);
				}
				handlerWifiScanResult(wifiScanList);
			} else if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)) {
				String extra = BluetoothAdapter.EXTRA_STATE;
				int state = intent.getIntExtra(extra, -1);
				switch (state) {
				// 蓝牙关闭
				case BluetoothAdapter.STATE_OFF:
					ElneriaLog.i(TAG, "用户蓝牙断开了");
					break;
				// 蓝牙打开
				case BluetoothAdapter.STATE_ON:
					ElneriaLog.i(TAG, "用户蓝牙打开了");
					// All three branches make the same call: a reconnect happens when the
					// disconnect or failure layout is on screen or currentState is ERROR. isShown
					// also needs every ancestor view to be visible.
					if (mDisconnectLayout.isShown()) {
						ElneriaLog.i(TAG,"开启蓝牙了我们再次connectBt");
						checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
					}else if (mFailedLayout.isShown()) {
						ElneriaLog.i(TAG,"开启蓝牙了我们再次connectBt");
						checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
					}else {
						if (currentState == ERROR) {
							ElneriaLog.i(TAG,"开启蓝牙了我们再次connectBt");
							checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
						}
					}
					break;
				default:

					break;
				}
			}
		}
	}

	/**
	 * 获取当前选择链接的wifi信息
	 */
	private void getWifiInfo() {
		mCurrentWifiLayout.setVisibility(View.VISIBLE);
		mSpinner.setVisibility(View.GONE);
		// The current network is shown in a plain text row until scan results arrive and replace
		// it with the spinner.
		final WifiInfo connectionInfo = manager.getConnectionInfo();
		if (connectionInfo != null) {
			mCurrentWifi = new WifiEntity();
			mCurrentWifi.bssid = connectionInfo.getBSSID();
			mCurrentWifi.ssid = connectionInfo.getSSID();
			mCurrentWifi.pwd = pwd;
			if (!TextUtils.isEmpty(mCurrentWifi.bssid) && !TextUtils.isEmpty(mCurrentWifi.ssid)) {
				// getSSID wraps UTF‑8 names in double quotes, so "\"Home\"" becomes "Home" here;
				// the same stripping is applied to scan entries so the two can match.
				mCurrentWifi.ssid = mCurrentWifi.ssid.replaceAll("\"", "");
				mCurrentWifiNameTextView.setText(mCurrentWifi.ssid);
			}
		}

		// Kept disabled until handlerWifiScanResult re-enables it, so no password is typed before
		// a network list exists.
		mWifiPwd.setEnabled(false);
		// Results arrive through SCAN_RESULTS_AVAILABLE_ACTION in the receiver. If a scan returns
		// an empty list, the spinner stays hidden and the current-wifi row remains.
		manager.startScan();
	}

	/**
	 * 打印扫描到的wifi
	 * 
	 * @param scanResults
	 */
	private void printScanResult(List<ScanResult> scanResults) {
		if (scanResults != null) {
			// 每次扫描结果重建列表，避免重复
			list.clear();
			for (ScanResult scanResult : scanResults) {
				WifiEntity entity = new WifiEntity();
				String bssid = scanResult.BSSID;
				String ssid = scanResult.SSID;
				// Entries with an empty BSSID or SSID, such as hidden networks, are skipped, so
				// list can be shorter than scanResults.
				if (!TextUtils.isEmpty(bssid) && !TextUtils.isEmpty(ssid)) {
					entity.bssid = scanResult.BSSID;
					entity.ssid = scanResult.SSID.replaceAll("\"", "");
					list.add(entity);
				}
			}
		}
	}

	/**
	 * 处理扫描Wifi结果
	 * 
	 * @param wifiScanList
	 */
	private void handlerWifiScanResult(List<ScanResult> wifiScanList) {
		mWifiPwd.setEnabled(true);
		// For null or empty results only the password field is re-enabled; the spinner is not
		// touched.
		if (wifiScanList != null && !wifiScanList.isEmpty()) {
			mWifiPwd.setEnabled(true);
			mSpinner.setVisibility(View.VISIBLE);
			mCurrentWifiLayout.setVisibility(View.GONE);

			printScanResult(wifiScanList);

			// A new adapter is built on each scan because list was cleared and refilled in place.
			mAdapter = new WifiAdapter(this, R.layout.spinner_item, list);
			mAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			mSpinner.setAdapter(mAdapter);
			if (mCurrentWifi != null) {
				// indexOf matches through WifiEntity.equals; -1 means the current network was not
				// among the scanned entries, and the spinner then keeps its default selection.
				int position = list.indexOf(mCurrentWifi);
				if (position != -1) {
					mSpinner.setSelection(position);
					// Fills in the stored password only when the field is empty, so text the user
					// has already typed is not overwritten.
					if (TextUtils.isEmpty(mWifiPwd.getText())) {
						mWifiPwd.setText(mCurrentWifi.pwd);
					}
				}
			}
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					WifiEntity selected = (WifiEntity) parent.getItemAtPosition(position);
					// setSelection above can produce a later callback for the same network;
					// returning early keeps mCurrentWifi, and with it the stored password, instead
					// of clearing the field.
					if (mCurrentWifi != null && TextUtils.equals(mCurrentWifi.ssid, selected.ssid)
							&& TextUtils.equals(mCurrentWifi.bssid, selected.bssid)) {
						return;
					}
					mCurrentWifi = selected;
					// Picking a different network clears the password, since the old one belongs
					// to the previous SSID.
					mWifiPwd.setText("");
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	private void notifyServer() {
		// Reports the paired router MAC only if message 28 arrived during this attempt, then
		// clears the flag.
		if (isEnterConfig) {
			AsyncMessageUtils.updateWifiLatinRouterMacPaired(DeviceWifiSettingAct.this, app.getUser_id(), deviceMac);
		}
		isEnterConfig = false;
	}

	private void UpLoadonSuccess(long bind_server_time, long bind_client_time) {
		UserEntity userEntity = AppUtil.getApp(this).getCurrentUser();
		// The per-user preference key is "fromNoDeviceToHasDevice" followed by the user id.
		if (app.getCurrentUserHasLatin()) {
			SharedPreferenceUtils.putValue(DeviceWifiSettingAct.this, "ELNERIA", "fromNoDeviceToHasDevice"
					+ app.getCurrentUser().getUser_id(), true);
		}
		userEntity.setHas_device(device);

		// 更新user 表中的 has_device
		OperationDB_User.updateUserHasDevice(this, userEntity);

		insertData(bind_server_time, bind_client_time); // 将设备绑定到本地数据库
		AppUtil.getApp(this).setUser(userEntity);
		// The "Setting" path builds the timeline index inside addTips and opens the dynamic tab;
		// every other path builds the index here and goes to a new MainActivity.
		if ("Setting".equals(fromString)) {
			DeviceWifiSettingAct.this.addTips();
		} else {
			addDataToTimeLineIndex();
			Intent ii = new Intent(this, MainActivity.class);
			startActivity(ii);
			sendBroadcast(new Intent("com.elneria.close.activity"));
			finish();
		}
	}

	private void insertData(long bind_server_time, long bind_client_time) {

		// Inserts a record only if this MAC is not already saved for this user, so binding the
		// same device twice does not create duplicate rows.
		if (!OperationDB_Latin_record.isSave_mac(DeviceWifiSettingAct.this, deviceMac, app.getUser_id())) {
			Latin_mac_record_entity body = new Latin_mac_record_entity();
			body.setUser_id(app.getUser_id());
			body.setBind_client_time(bind_client_time);
			body.setBind_server_time(bind_server_time);
			body.setLatin_mac(deviceMac);
			body.setLatin_model(8);
			body.setShow_weight(1);
			OperationDB_Latin_record.insertLatin_mac_record(DeviceWifiSettingAct.this, body);
		}
	}

	private void addDataToTimeLineIndex() {
		// For each of the user's roles, writes or updates a type‑5 timeline entry stamped with the
		// current time; a user with no roles gets no entries.
		List<Long> roleIds = OperationDB_Role.selectAllRoleIdByUserId(this, app.getUser_id());
		for (long rid: roleIds) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setRole_id(rid);
			long time = System.currentTimeMillis();
			timeLineEntity.setLocal_time(time);

			// The "yyyyMMdd" pattern gives an eight-digit year, month and day string.
			timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd"));
			timeLineEntity.setType(5);

			// Updates the entry if one of type 5 already exists for the role, otherwise inserts
			// one, so each role keeps a single entry of this type.
			if (OperationDB.getTimeLineCountByType(DeviceWifiSettingAct.this, timeLineEntity.getRole_id(), 5) > 0) {
				OperationDB.updateTimeLineIndex(DeviceWifiSettingAct.this, timeLineEntity);
			} else {
				OperationDB.insertTimeLineIndexDB(DeviceWifiSettingAct.this, timeLineEntity);
			}
		}
	}

	private void addTips() {
		addDataToTimeLineIndex(); // 写入TimeLine索引
		long time = System.currentTimeMillis();

		Item item = new Item();
		item.setTime(time);
		item.setTip_time_tag_src(time);
		// "HH:mm" yields a 24-hour time such as "09:05".
		item.setTimeStr(DateUtils.changeTimeStampToFormatTime(time, "HH:mm"));
		item.setType(5);
		// 通过广播方式唤起动态添加
		Intent bp = new Intent("com.elneria.dynamic.tips.add.tip");
		// putExtra only accepts an Item if it is Serializable or Parcelable.
		bp.putExtra("item", item);
		sendBroadcast(bp);

		Intent intent = new Intent(DeviceWifiSettingAct.this, com.elneria.v2.activity.MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity in the task, and the "to" extra asks it
		// for the "dynamic" view.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("to", "dynamic");

		startActivity(intent);
		finish();
	}

	/**
	 * Created during field initialization on the main thread, so every message, including those
	 * posted by CheckDeviceAndWifiConfig and httpHandler, runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ElneriaLog.i(TAG, "what = " + msg.what);
			switch (msg.what) {
			case ERROR:
				// Messages with the ERROR code must carry a non-null obj; httpHandler always sets
				// it to a message string.
				ElneriaToast.showToast(DeviceWifiSettingAct.this, msg.obj.toString());
				break;
			case 28:
				isEnterConfig = true;
				break;
			case 25:
			case 26:
				
				// Sends any pending router report before the disconnect layout is shown and
				// Bluetooth is reconnected.
				notifyServer();
				handlerWifiDisconnect();
				break;
			case 31:
				handlerWifiSettingSucceed();
				// Cleared after success, so a later 25 or 26 message does not make notifyServer
				// report again.
				isEnterConfig = false;
				break;
			case 32:
				isEnterConfig = false;
				AsyncMessageUtils.updateWifiLatinRouterMacPaired(DeviceWifiSettingAct.this, app.getUser_id(), deviceMac);
				handlerWifiConnectionFailed(COMPLETE_FAIL);
				break;
			case 33: // 配置 wifi 失败
				// Once set, this value goes with every later connectBT call and is returned to the
				// caller when leaving.
				isUserNewAgreement = true;		//用户新协议
				isEnterConfig = false;
				// Reported directly rather than through notifyServer, so it is sent even if
				// message 28 never arrived.
				AsyncMessageUtils.updateWifiLatinRouterMacPaired(DeviceWifiSettingAct.this, app.getUser_id(), deviceMac);
				handlerWifiConnectionFailed(CONNECT_ROUTER_FAIL);
				break;
			case 24: // 重新配置
				handlerSettingAgain();
				break;
			}
		}
	};
	
	
	/**
	 * Field initializer that is passed to bindNewDevice; both failure callbacks turn their error
	 * into an ERROR message for mHandler, which shows the toast.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(DeviceWifiSettingAct.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			Message msg = new Message();
			msg.what = ERROR;
			msg.obj = re.getMessage();
			mHandler.sendMessage(msg);
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(DeviceWifiSettingAct.this);
			Message msg = new Message();
			msg.what = ERROR;
			msg.obj = getString(R.string.request_failed);
			mHandler.sendMessage(msg);
		};
		
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(DeviceWifiSettingAct.this);
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			ElneriaLog.i("http", "-----------------------------" + re.getResp());
			// Only a bind-device reply is acted on. A missing key throws JSONException, which is
			// only printed, so nothing follows beyond closing the dialog.
			if(TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)){
				try {
					long no_latin_turn_have_time = re.getResp().getLong("no_latin_turn_have_time");
					long bind_server_time = re.getResp().getLong("bind_server_time");
					long bind_client_time = re.getResp().getLong("bind_client_time");
					ModUtils.updateNoLatinTurnHaveTime(getApplicationContext(), no_latin_turn_have_time);
					// Both bind times are multiplied by 1000 before being stored; for example 1700
					// becomes 1700000.
					UpLoadonSuccess(bind_server_time * 1000,bind_client_time * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local variable hides the field of the same name; it only holds the return value.
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent data = new Intent();
			data.putExtra("isUserNewAgreement", this.isUserNewAgreement);
			this.setResult(Activity.RESULT_OK, data);
			finish();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(wifiReceiver);
		// Drops any queued messages so no layout change or network call runs after the activity is
		// destroyed.
		mHandler.removeMessages(11);
		mHandler.removeMessages(28);
		mHandler.removeMessages(24);
		mHandler.removeMessages(25);
		mHandler.removeMessages(26);
		mHandler.removeMessages(32);
		mHandler.removeMessages(31);
		mHandler.removeMessages(33);
		mHandler.removeMessages(35);
	}

	private void releaseResource() {

	}
}
