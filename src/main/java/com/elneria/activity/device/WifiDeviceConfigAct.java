/*
 * Shows the phone's current Wi-Fi network and takes its password before a device is set up on that
 * network. A connectivity broadcast receiver fills in the SSID when Wi-Fi connects, and clears
 * both fields and asks the user to turn Wi-Fi on when it drops. The connect button stores the
 * SSID, password and BSSID on the application object, then forwards the launch extras to
 * VerifyConfigAct. At creation a controller call counts devices already bound and may offer a
 * bottom dialog leading to WifiDeviceBindCheckActivity. The reminder, 5G and contact dialogs share
 * the dialogFactory field; the reminder and 5G dialogs return early while it is showing.
 */
package com.elneria.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.checkin.FatBurnTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.DeviceControllerNew;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.device.WifiPro;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.dialog.DialogFactory;

public class WifiDeviceConfigAct extends BackBaseActivity implements View.OnClickListener {

	private final static String TAG = WifiDeviceConfigAct.class.getSimpleName();
	private TextView mConfigTitleText;
	private TextView mWifiSSIDText;
	private EditText mWifiPwdText;
	private ImageView mWifiSettingBtn;
	private Button mWifiConfigConnectionBtn;

	/**
	 * Request codes for the settings screens. onActivityResult only passes results to super, so
	 * nothing reacts to them here; the connectivity receiver refreshes the screen instead.
	 */
	private final int RQUEST_WIFI_SETTING = 0x100;
	private final int RQUEST_GPS_SETTING = 0x101;
	private final int RQUEST_BLE_SETTING = 0x102;

	private DialogFactory dialogFactory;

	private ElneriaApplication app;

	private WifiPro wifiPro;

	/**
	 * Type codes given to handlerRedmindDialog and mapped to a settings screen by handler2Setting.
	 * Only WIFI is passed anywhere in this class.
	 */
	private final static int WIFI = 1;
	private final static int BLE = 2;
	private final static int GPS = 3;

	/**
	 * Password visibility toggle state. It starts false, so the first tap on the eye icon switches
	 * the field to hidden password input.
	 */
	private boolean isClose;
	private TextView mWifi5G;
	private TextView mWifi5GText;

	private ImageView wifi_password_status_img;
	private String from;
	private String deviceMac;
	private int attendModel;
	private String deviceName;
	private boolean edit;
	private BluetoothAdapter mBtAdapter;
	private boolean isRetry;
	private DeviceControllerNew deviceController;
	private int deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i(TAG, "onCreate");
		setContentView(R.layout.win_wifi_device_config);
		// initData must run first because initController reads app and deviceId. The receiver is
		// registered after initViews because its callback writes to the SSID and 5G views.
		initData();
		setTitle();
		initViews();
		initEvents();
		initBroadcastReceiver();
		initController();
	}

	@Override
	protected void initViews() {
		mConfigTitleText = (TextView) findViewById(R.id.config_title);
		mWifiSSIDText = (TextView) findViewById(R.id.wifi_name);
		mWifiPwdText = (EditText) findViewById(R.id.wifi_pwd);
		mWifi5G = (TextView) findViewById(R.id.condition_three);
		mWifi5GText = (TextView) findViewById(R.id.condition_three_text);
		mWifiSettingBtn = (ImageView) findViewById(R.id.wifi_setting_btn);
		wifi_password_status_img = (ImageView) findViewById(R.id.wifi_password_status_img);
		mWifiConfigConnectionBtn = (Button) findViewById(R.id.connection_btn);

		ModUtils.setTypeface(getApplication(), mConfigTitleText, "bold.otf");
		ModUtils.setTypeface(getApplication(), mWifiSSIDText, "bold.otf");
		ModUtils.setTypeface(getApplication(), mWifiPwdText, "bold.otf");
		ModUtils.setTypeface(getApplication(), mWifi5GText, "regular.otf");
		ModUtils.setTypeface(getApplication(), mWifiConfigConnectionBtn, "regular.otf");
	}

	@Override
	protected void initEvents() {
		mWifiPwdText.addTextChangedListener(passwordWatcher);
		mWifiSettingBtn.setOnClickListener(this);
		wifi_password_status_img.setOnClickListener(this);
		mWifiConfigConnectionBtn.setOnClickListener(this);
		mWifi5GText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		app = (ElneriaApplication) getApplication();
		from = getIntent().getStringExtra("from");
		deviceMac = getIntent().getStringExtra("deviceMac");
		attendModel = getIntent().getIntExtra("attendModel", 0);
		edit = getIntent().getBooleanExtra("edit", false);
		isRetry = getIntent().getBooleanExtra("isRetry", false);
		deviceName = getIntent().getStringExtra("deviceName");
		deviceId = getIntent().getIntExtra("deviceId",0);
		// BluetoothManager is only available from API 18, so older releases fall back to the
		// default adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			// 获取BLE适配器
			BluetoothManager mBtManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = mBtManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
	}

	private TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The eye icon is shown only while the password is non-empty. The isShown checks skip
			// redundant visibility changes.
			if (s.length() > 0) {
				if (!wifi_password_status_img.isShown()) {
					wifi_password_status_img.setVisibility(View.VISIBLE);
				}
			} else {
				if (wifi_password_status_img.isShown()) {
					wifi_password_status_img.setVisibility(View.GONE);
				}
			}
		}
	};

	private BroadcastReceiver mReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only CONNECTIVITY_ACTION is handled; the two Wi-Fi manager actions in the filter
			// reach this method but change nothing.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Both the broadcast's NetworkInfo and the current Wi-Fi NetworkInfo are needed.
				// If either is null, the case is treated like Wi-Fi being off and the reminder
				// dialog is shown.
				if (info != null && wifi != null) {
					ElneriaLog.e(TAG, "info.toString() = " + info.toString());

					// The fields are filled only when three things hold: the network in the
					// broadcast is CONNECTED, Wi-Fi itself reports connected, and the detailed
					// state name is exactly CONNECTED. A mobile-network event while Wi-Fi stays
					// connected therefore also refreshes the SSID.
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						if (wifi.isConnected()) {
							if ("CONNECTED".equals(info.getDetailedState().name())) {
								fillSsidAndPasswordToEditText();
							}
						}
					} else if ((NetworkInfo.State.DISCONNECTED == info.getState()) && !wifi.isConnected()) {
						clearSsidAndPassword();
						handlerRedmindDialog(WIFI, getString(R.string.not_open_wifi_title),
								getString(R.string.not_open_wifi_content), R.drawable.image_open_wifi,
								getString(R.string.button_i_kown));
					}
				} else {
					ElneriaLog.e(TAG, "info = null");
					handlerRedmindDialog(WIFI, getString(R.string.not_open_wifi_title),
							getString(R.string.not_open_wifi_content), R.drawable.image_open_wifi,
							getString(R.string.button_i_kown));
				}
			}
		}
	};

	private void initBroadcastReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This registration pairs with the single unregisterReceiver call in releaseVariable.
		registerReceiver(mReciver, mIntentFilter);
	}

	private void clearSsidAndPassword() {
		mWifiSSIDText.setText("");
		mWifiPwdText.setText("");
	}

	private void handlerRedmindDialog(final int type, String title, String content, int drawableId, String btnString) {
		// Returns early while a dialog held in the field is showing, so repeated disconnect
		// broadcasts do not stack reminders. The dialog cannot be cancelled, so only its button
		// closes it. That button first opens the settings screen for the given type, then
		// dismisses.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			return;
		}
		dialogFactory = new DialogFactory(this);
		dialogFactory.createModelTitelOneImageOneButton(R.layout.dialog_model_title_one_image_one_button, title,
				content, drawableId, btnString);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler2Setting(type);
				dialog.dismiss();
			}
		});

		dialogFactory.setCancelable(false);
		dialogFactory.show();
	}

	private void handler5GWifiDialog(String title, String content, String btnString) {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			return;
		}
		dialogFactory = new DialogFactory(this);

		// The content string must be at least 12 characters long, or the span start becomes
		// negative and setSpan throws. For example, content of length 40 makes characters 28 to 40
		// clickable.
		SpannableString spanString = new SpannableString(content);

		int length = content.length();

		// 内容末尾12个字符可点击，用于联系客服
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#CF9979"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// closeDialog nulls the field before the contact dialog is requested, which
				// handlerCallOutDialog needs in order to show anything.
				closeDialog();
				handlerCallOutDialog();
			}
		};
		spanString.setSpan(clickableSpan, length - 12, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		dialogFactory.createModelTitleOneButtonHandlerPhone(R.layout.dialog_model_title_one_button, title, spanString,
				btnString);

		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Unlike the Wi-Fi reminder, this dialog can be dismissed with back or an outside tap.
		dialogFactory.setCancelable(true);
		dialogFactory.show();
	}

	private void handlerCallOutDialog() {
		// The contact dialog is created only when the field is null. If another dialog object is
		// still held, the call does nothing.
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			dialogFactory.showContactCustomerServiceDialog(this);
			return;
		}
	}

	private void handler2Setting(int type) {
		switch (type) {
		case WIFI:
			go2WifiSetting();
			break;
		case GPS:
			go2LocationSetting();
			break;
		case BLE:
			go2BleSetting();
			break;
		default:
			break;
		}
	}

	private void fillSsidAndPasswordToEditText() {
		// This dismisses any pending Wi-Fi reminder and nulls the field, so the later isShowing
		// check finds nothing. wifiPro is rebuilt on every connect event and later supplies the
		// BSSID stored by the connect button.
		closeDialog();
		wifiPro = new WifiPro(this);
		String ssid = wifiPro.getSSID();
		// The strings NULL and <unknown ssid> are treated as no network: the SSID field is blanked
		// and the 5G hint is hidden.
		if (ssid != null && !"NULL".equals(ssid) && !"<unknown ssid>".equals(ssid)) {
			if (dialogFactory != null && dialogFactory.isShowing()) {
				dialogFactory.dismiss();
			}
			mWifiSSIDText.setText(ssid);
			// The 5G hint appears when the name contains 5G or 5g. For example, Home_5G and
			// office-5g both show it, and Home does not.
			if (ssid.contains("5G") || ssid.contains("5g")) {
				mWifi5G.setVisibility(View.VISIBLE);
				mWifi5GText.setVisibility(View.VISIBLE);
			} else {
				mWifi5G.setVisibility(View.GONE);
				mWifi5GText.setVisibility(View.GONE);
			}
		} else {
			mWifiSSIDText.setText("");
			mWifi5G.setVisibility(View.GONE);
			mWifi5GText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initController() {
		deviceController = new DeviceControllerNew(this);
		// The callback parses the returned flag as an int. A non-numeric flag throws
		// NumberFormatException, and a count of 0 shows nothing.
		deviceController.getWifiBindDeviceCount(FatBurnTabActivity.class.getName(), NetWorkUtils.getWifiMac(app),app.getCurrentRole().getRole_id(),
				deviceId, new BackResultInterface<String, String>() {
					@Override
					public void result(String flag) {
						showBindDeviceDialog(Integer.parseInt(flag));
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.wifi_setting_btn:
			go2WifiSetting();
			break;
		case R.id.connection_btn:
			// Continuing requires the current network type to be WIFI; otherwise the Wi-Fi
			// reminder is shown.
			if (isValid()) {
				String ssid = mWifiSSIDText.getText().toString();
				String pwd = mWifiPwdText.getText().toString();
				// The application fields are overwritten only when the SSID is non-empty. An empty
				// SSID still moves on to VerifyConfigAct with whatever values were stored before.
				if (!TextUtils.isEmpty(ssid)) {
					app.pwd = pwd;
					app.ssid = ssid;
					app.bssid = wifiPro.getBSSID();
				}
				handle();

			}
			break;
		case R.id.wifi_password_status_img:
			if (isClose) {
				isClose = false;
				mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				wifi_password_status_img.setImageResource(R.drawable.image_passworld_off_selector_new);
			} else {
				isClose = true;
				mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				wifi_password_status_img.setImageResource(R.drawable.image_passworld_selector_new);
			}
			// Puts the cursor back at the end of the text after the input type changes.
			mWifiPwdText.setSelection(mWifiPwdText.getText().toString().length());
			break;
		case R.id.condition_three_text:
			handler5GWifiDialog(getString(R.string.wifi_device_config_5g_titile),
					getString(R.string.wifi_device_config_5g_content), getString(R.string.button_i_kown));
			break;
		default:
			break;
		}

	}

	/**
	 * Forwards the launch extras to the next screen. distributionNetworkType is passed under the
	 * key type, defaulting to -1. matchBalanceUrl and content are copied straight from the
	 * launching intent.
	 */
	private void handle2VerifyConfigAct() {
		Intent intent = new Intent(this, VerifyConfigAct.class);
		intent.putExtra("from", from);
		intent.putExtra("deviceMac", deviceMac);
		intent.putExtra("attendModel", attendModel);
		intent.putExtra("edit", edit);
		intent.putExtra("isRetry", isRetry);
		intent.putExtra("matchBalanceUrl", getIntent().getStringExtra("matchBalanceUrl"));
		intent.putExtra("deviceName", deviceName);
		intent.putExtra("content", getIntent().getStringExtra("content"));
		intent.putExtra("type", getIntent().getIntExtra("distributionNetworkType", -1));
		startActivity(intent);
	}

	private void handle() {
		handle2VerifyConfigAct();
	}

	private void go2WifiSetting() {
		// If no activity handles the Wi-Fi settings action, the exception is caught and logged,
		// and the screen stays as it is.
		try {
			startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), RQUEST_WIFI_SETTING);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private boolean isValid() {
		String netType = DeviceUtils.getNetworkType(getApplication());
		if (TextUtils.equals("WIFI", netType)) {

			return true;
		} else {
			handlerRedmindDialog(WIFI, getString(R.string.not_open_wifi_title),
					getString(R.string.not_open_wifi_content), R.drawable.image_open_wifi,
					getString(R.string.button_i_kown));
			return false;
		}
	}

	/**
	 * Returns true when either the GPS or the network location provider is enabled.
	 */
	private boolean isGpsEnable() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return gps || network;
	}

	private void go2LocationSetting() {
		startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RQUEST_GPS_SETTING);
	}

	private void go2BleSetting() {
		startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), RQUEST_BLE_SETTING);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The field is always cleared, even when no dialog was showing, so a later
	 * handlerCallOutDialog sees null and can create a fresh dialog.
	 */
	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}

	/***** 内存处理 ****/
	protected void releaseVariable() {
		super.releaseVariable();
		mWifiSSIDText = null;
		mWifiPwdText = null;
		mWifi5G = null;
		mWifi5GText = null;
		mWifiSettingBtn = null;
		mWifiConfigConnectionBtn = null;
		closeDialog();
		unregisterReceiver(mReciver);
		app = null;
	}

	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		ElneriaLog.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
	}

	/**
	 * Non-positive counts show nothing. A count of 1 uses the single-device text and 2 or more use
	 * the plural text. A local DialogFactory shadows the field, so closeDialog and the
	 * early-return checks in the other dialogs neither see nor block this one.
	 */
	private void showBindDeviceDialog(int count) {
		if (count > 0) {
			DialogFactory dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
			String content = getString(R.string.wifi_bind_dialog_info);
			if(count>1){
				content = getString(R.string.wifi_bind_dialog_info_more);
			}
			SpannableString strContent = new SpannableString(content);
			dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, strContent, "#00AFF0",
					getString(R.string.dyn_s3_matching_bt_yes_name), getString(R.string.wifi_bind_dialog_cancel));
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogFactory.dismiss();
					// The dialog is dismissed first. If no network is available, a toast is shown
					// and the user stays on this screen instead of opening the bind check.
					if (!HttpUtils.isNetworkConnected(app)) {
						ElneriaToast.showToast(app, getString(R.string.network_fail));
						return;
					}
					Intent intent = new Intent();
					intent.setClass(WifiDeviceConfigAct.this, WifiDeviceBindCheckActivity.class);
					intent.putExtra("from", from);
					intent.putExtra("deviceId", deviceId);
					startActivity(intent);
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
	}

}
