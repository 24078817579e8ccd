/*
 * Configures a Wi‑Fi scale-type device over Bluetooth. It takes the phone's current SSID and a
 * typed password and hands them to the CheckDeviceAndWifiConfig singleton. Progress comes back as
 * Message codes on mHandler, which the singleton holds from onCreate until releaseVariable
 * detaches it. Each code switches which of five panels is visible (form, progress circle, success,
 * failure, Bluetooth disconnect), records statistics and may report the router pairing to the
 * server. A broadcast receiver refreshes the SSID when Wi‑Fi connects and retries the Bluetooth
 * connection when Bluetooth comes back on while an error panel or ERROR state is current.
 */
package com.elneria.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.checkin.FatBurnTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.bluetoothscan.CheckDeviceAndWifiConfig;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.controller.DeviceControllerNew;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.device.DeviceDetail;
import com.elneria.model.device.WifiEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.ProgressCircle;
import com.elneria.widget.dialog.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceWifiSettingAct extends BackBaseActivity implements View.OnClickListener{

	private static final String TAG = DeviceWifiSettingAct.class.getSimpleName();
	/**
	 * Default Bluetooth adapter; the failure handlers ask it whether Bluetooth is enabled before
	 * retrying connectBT, and releaseVariable sets it to null.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	
	private WifiManager manager;
	private WifiScanReceiver wifiReceiver;
	private IntentFilter filter;
	private CheckDeviceAndWifiConfig checkDeviceAndWifiConfig;
	private RelativeLayout mWifiSettingLayout;
	private TextView mWifiSSIDText;
	private TextView mConfigTitleText;
	private EditText mWifiPwdText;
	private Button mWifiConfigConnectionBtn;
	private RelativeLayout mSucceedLayout;
	private SimpleDraweeView deviceImage;
	private ImageView  big_rectangle_img,middle_rectangle_img,small_rectangle_img;
	private TextView mDeviceText;
	private Button mCompleteBtn;
	private RelativeLayout mConnectionLayout;
	private LinearLayout mWifiFailedLayout;
	private ImageView wifi_password_status_img;
	private TextView discern_again_text;
	private ImageView mFailedImageView;
	private TextView mFailedTextView;
	private TextView mFailedInfoTextView;
	private TextView mFailedAgainTextView;
	private TextView mCallOutTextView;
	private RelativeLayout mBlueDisconnectLayout;
	private TextView discern_agin_text;

	private ImageView mWifiSettingBtn;
	/**
	 * Request code passed with the system Wi‑Fi settings intent in go2WifiSetting.
	 */
	private final int RQUEST_WIFI_SETTING = 0x100;


	private ElneriaApplication app;

	/**
	 * Snapshot of the connected network built by getWifiInfo; the connect button copies the typed
	 * password into it before configWifi is called.
	 */
	private WifiEntity mCurrentWifi;
	private BaseController controller;
	private DeviceControllerNew deviceController;
	/**
	 * Taken from the "edit" extra; when true the success panel shows a finish button that returns
	 * to DeviceDetailAct instead of binding.
	 */
	private boolean flag = false;
	private String fromString;
	private String deviceMac;
	private String frontyFiveViewUrl;
	private DeviceDetail device;
	private int deviceId;
	/**
	 * Only NONE or ERROR is ever assigned; the receiver reads ERROR to decide whether Bluetooth
	 * coming back on should trigger a reconnect.
	 */
	private int currentState = NONE;
	private DialogFactory dialogFactory;
	/**
	 * The two *_FAIL codes are only passed to handlerWifiConnectionFailed to pick its texts, while
	 * ERROR and NONE only live in currentState, so the two groups never meet.
	 */
	private static final int CONNECT_ROUTER_FAIL = 1;//连接路由器失败
	private static final int COMPLETE_FAIL = 2;//设备连接服务器失败
	private static final int ERROR = 11;//配置失败
	private static final int NONE = 10;//没有配置的状态
	/**
	 * Reset in onCreate and on message 24, so the duration sent by statisticsConfig counts from
	 * the latest restart of configuration.
	 */
	private long startTime;
	private ProgressCircle progressCircle;
	/**
	 * Set by message 28 and cleared by 31, 32, 33 and notifyServer; while true, a Bluetooth drop
	 * (25/26) makes notifyServer post the router pairing update once.
	 */
	private boolean isEnterConfig = false;
	/**
	 * Becomes true on message 33 and is never reset here; it is passed to every connectBT retry
	 * and returned to the caller as a result extra.
	 */
	private boolean isUserNewAgreement = false;
	/**
	 * Passed together with count * 1000 (14 * 1000 = 14000) to the progress circle when
	 * configuration starts; success later sets the circle to 100.
	 */
	private int progress = 92;
	private int count = 14;
    /**
     * Shows the eye icon only while the password field has text; the isShown checks skip
     * setVisibility calls that would change nothing.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (editable.length() > 0){
				if (!wifi_password_status_img.isShown()){
					wifi_password_status_img.setVisibility(View.VISIBLE);
				}
			}else {
				if (wifi_password_status_img.isShown()){
					wifi_password_status_img.setVisibility(View.GONE);
				}
			}
		}


	};
    /**
     * Starts false, so the first tap on the eye icon switches the field to hidden password input
     * and the next tap makes it visible again.
     */
    private boolean isClose;
    private TextView mWifi5GText;
    private TextView mWifi5G;
	
	/**
	 * Order matters: the singleton gets mHandler before the controller starts its request, and
	 * initData runs after initViews because getWifiInfo writes to the SSID and 5G views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_device_wifi_setting);
		startTime = System.currentTimeMillis();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiReceiver = new WifiScanReceiver();
		filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered for Bluetooth state and connectivity changes; releaseVariable unregisters it.
		registerReceiver(wifiReceiver, filter);
		fromString = getIntent().getStringExtra("from");
		flag =getIntent().getBooleanExtra("edit", false);
		deviceMac = getIntent().getStringExtra("deviceMac");
		frontyFiveViewUrl = getIntent().getStringExtra("frontyFiveViewUrl");
		device = getIntent().getParcelableExtra("device");
		deviceId = getIntent().getIntExtra("deviceId",0);
		// The singleton is shared, so setHandler replaces whatever handler an earlier screen gave
		// it.
		checkDeviceAndWifiConfig = CheckDeviceAndWifiConfig.getInstance(getApplicationContext());
		checkDeviceAndWifiConfig.setHandler(mHandler);
		app = AppUtil.getApp(this);
		setTitle();
		initViews();
		initEvents();
		initController();
		initData();
		
	}

	/**
	 * Looks up the views of every panel and applies the bold or regular font files to the title,
	 * SSID, device name, password, 5G hint and connect button.
	 */
	@Override
	protected void initViews() {
		mWifiSettingLayout = (RelativeLayout) findViewById(R.id.wifi_setting_layout);
		mConfigTitleText = (TextView) findViewById(R.id.config_title);
		mWifiSSIDText = (TextView) findViewById(R.id.wifi_name);
		mWifiPwdText = (EditText) findViewById(R.id.wifi_pwd);
		mWifi5G = (TextView) findViewById(R.id.condition_three);
		mWifi5GText = (TextView) findViewById(R.id.condition_three_text);
		mWifiSettingBtn = (ImageView) findViewById(R.id.wifi_setting_btn);
		wifi_password_status_img = (ImageView) findViewById(R.id.wifi_password_status_img);
		mWifiConfigConnectionBtn = (Button) findViewById(R.id.connection_btn);
		mSucceedLayout = (RelativeLayout) findViewById(R.id.connection_succeed_layout);
		discern_again_text = (TextView) findViewById(R.id.discern_agin_text);
		deviceImage = (SimpleDraweeView) findViewById(R.id.device_image);
		discern_again_text = (TextView) findViewById(R.id.discern_agin_text);
		big_rectangle_img  = (ImageView)findViewById(R.id.big_rectangle_img);
		middle_rectangle_img  = (ImageView)findViewById(R.id.middle_rectangle_img);
		small_rectangle_img  = (ImageView)findViewById(R.id.small_rectangle_img);
		mDeviceText = (TextView) findViewById(R.id.find_device_name);
		mCompleteBtn = (Button) findViewById(R.id.go_to_main_btn);
		mConnectionLayout = (RelativeLayout) findViewById(R.id.wifi_connection_layout);
		progressCircle = (ProgressCircle) findViewById(R.id.progress_circle);
		mWifiFailedLayout = (LinearLayout) findViewById(R.id.connection_failed_layout);
		mFailedImageView = (ImageView) findViewById(R.id.failed_image);
		mFailedTextView = (TextView) findViewById(R.id.failed_text);
		mFailedInfoTextView = (TextView) findViewById(R.id.failed_device_text);
		mFailedAgainTextView = (TextView) findViewById(R.id.setting_again_text);
		mCallOutTextView = (TextView) findViewById(R.id.call_out_sevice);
		mBlueDisconnectLayout = (RelativeLayout) findViewById(R.id.connection_disconnect_layout);
		ModUtils.setTypeface(getApplication(), mConfigTitleText, "bold.otf");
		ModUtils.setTypeface(getApplication(), mWifiSSIDText, "bold.otf");
		ModUtils.setTypeface(getApplication(), mDeviceText, "bold.otf");
		ModUtils.setTypeface(getApplication(), mWifiPwdText, "bold.otf");

		ModUtils.setTypeface(getApplication(), mWifi5GText, "regular.otf");
		ModUtils.setTypeface(getApplication(), mWifiConfigConnectionBtn, "regular.otf");
		
		
	}

	/**
	 * Routes every clickable view to onClick and attaches the password watcher.
	 */
	@Override
	protected void initEvents() {
		findViewById(R.id.title_left).setOnClickListener(this);
		discern_again_text.setOnClickListener(this);
		mWifiPwdText.addTextChangedListener(passwordWatcher);
		mWifiSettingBtn.setOnClickListener(this);
		wifi_password_status_img.setOnClickListener(this);
		mWifiConfigConnectionBtn.setOnClickListener(this);
		mWifi5GText.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
		mCallOutTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getWifiInfo();
	}

	/**
	 * Besides creating both controllers, asks the server how many devices are bound to this
	 * phone's Wi‑Fi MAC for the current role and device id; the string result is parsed with
	 * Integer.parseInt, which throws on non-numeric text.
	 */
	@Override
	protected void initController() {
		controller = new DeviceController(this, mHandler, getElneriaLoading());
		((DeviceController)controller).setFromString(fromString);
		deviceController = new DeviceControllerNew(this);
		deviceController.getWifiBindDeviceCount(FatBurnTabActivity.class.getName(), NetWorkUtils.getWifiMac(app), app.getCurrentRole().getRole_id(), deviceId, new BackResultInterface<String, String>() {
			@Override
			public void result(String result) {
				showBindDeviceDialog(Integer.parseInt(result));
			}
		});
	}
	/**
	 * Shows nothing when count is 0 or less; with 1 the singular text is used and with 2 or more
	 * the plural one. The local dialogFactory shadows the field, so closeDialog never dismisses
	 * this dialog.
	 */
	private void showBindDeviceDialog(int count){
		if(count > 0){
			DialogFactory	dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
			String mCdontent = count > 1 ? getString(R.string.wifi_bind_dialog_info_more) : getString(R.string.wifi_bind_dialog_info);
			dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(mCdontent),"#00AFF0", getString(R.string.dyn_s3_matching_bt_yes_name),getString(R.string.wifi_bind_dialog_cancel));
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogFactory.dismiss();
					// Without a network the dialog just closes with a toast and the user stays on
					// this screen.
					if (!HttpUtils.isNetworkConnected(app)) {
						ElneriaToast.showToast(app,getString(R.string.network_fail));
						return;
					}
					Intent intent = new Intent();
					intent.setClass(DeviceWifiSettingAct.this, WifiDeviceBindCheckActivity.class);
					intent.putExtra("deviceMac", deviceMac);
					intent.putExtra("from", fromString);
					startActivity(intent);
					DynamicDataChange.getInstance().notifyDataChange(83);
					finish();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Returns the launching intent with isUserNewAgreement, the same result onKeyDown
			// gives for the hardware back key.
			Intent intent = getIntent();
			intent.putExtra("isUserNewAgreement", isUserNewAgreement);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.wifi_password_status_img:
            if (isClose){
                isClose = false;
                // Changing the input type moves the cursor, so setSelection below puts it back at
                // the end of the text.
                mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				wifi_password_status_img.setImageResource(R.drawable.image_passworld_off_selector_new);
            }else{
                isClose = true;
                mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				wifi_password_status_img.setImageResource(R.drawable.image_passworld_selector_new);
            }
            mWifiPwdText.setSelection(mWifiPwdText.getText().toString().length());
			break;
		case R.id.connection_btn:
			//启动体秤wifiConfig
			pwd = mWifiPwdText.getText().toString().trim();
			// An empty password passes (for open networks), but a non-empty one under 8 characters
			// is rejected: "abc1234" (7) shows the toast, "abc12345" (8) proceeds.
			if (!TextUtils.isEmpty(pwd) && pwd.length() < 8){
				ElneriaToast.showToast(this,getString(R.string.pwd_da_yu_8));
				return;
			}
			mCurrentWifi.pwd = pwd;
			hideInputMethod();
			// Configuration is started before the progress panel is shown; its outcome arrives
			// later as codes on mHandler.
			checkDeviceAndWifiConfig.configWifi(mCurrentWifi.ssid, pwd);
			handlerWifiConnectioning();
			break;
		case R.id.wifi_setting_btn:
			go2WifiSetting();
			break;
		case R.id.call_out_sevice:
			handlerCallOutDialog();
			break;
		case R.id.discern_agin_text:
			// Rescan returns RESULT_OK with the original intent, without adding the agreement
			// extra.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.condition_three_text:
			handler5GWifiDialog(getString(R.string.wifi_device_config_5g_titile),
					getString(R.string.wifi_device_config_5g_content), getString(R.string.button_i_kown));
			break;
			case R.id.go_to_main_btn:
				if(flag){
					Intent editIntent = new Intent(this,DeviceDetailAct.class);
					editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					editIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(editIntent);
				}else{
					// If this MAC is already saved locally for the user, it records the failure
					// statistic, broadcasts the close action, opens the device manager and
					// finishes instead of binding again.
					if(OperationDB_Latin_record.isSave_mac(this, deviceMac, app.getUser_id())){
						SuperPropertiesUtils.statiscBindDeviceFalied(419,"您已经添加过这台设备啦");
						ElneriaToast.showToast(this, R.string.device_is_added);
						this.sendBroadcast(new Intent("com.elneria.close.activity"));
						go2DeviceManager();
						finish();
					}else{
						// Binding needs a network; the loading view stays until the controller,
						// which was given mHandler, reports back.
						if (HttpUtils.isNetworkConnected(this)) {
							showLoading();
							if(controller != null){
								((DeviceController)controller).bindNewDevice(device.getModelId(),deviceMac);
							}
						}else{
							ElneriaToast.showToast(this,getString(R.string.network_fail));
						}
					}
				}
			break;

		default:
			break;
		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing device manager instance and drops activities
	 * above it.
	 */
	private void go2DeviceManager() {
		final Intent intent = new Intent(this, DeviceManagerAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 前往wifi设置
	 */
	private void go2WifiSetting() {
		// ActivityNotFoundException is caught so a device without a Wi‑Fi settings screen only
		// logs the stack trace.
		try {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivityForResult(intent, RQUEST_WIFI_SETTING);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Picks the button text by case: edit mode shows finish and hides rescan, "Setting" as origin
	 * shows add device plus rescan, and any other origin shows the go-to text; device must be
	 * non-null for the name line.
	 */
	private void initFindDevice() {
		mSucceedLayout.setVisibility(View.VISIBLE);
		if(flag){
			mCompleteBtn.setText(R.string.finish);
			discern_again_text.setVisibility(View.GONE);
		}else{
			if(TextUtils.equals("Setting", fromString)){
				mCompleteBtn.setText(getString(R.string.add_device));
				discern_again_text.setVisibility(View.VISIBLE);
			}else{
				discern_again_text.setVisibility(View.GONE);
				mCompleteBtn.setText(getString(R.string.go_to_elneria));
			}
		}
		mDeviceText.setText(getString(R.string.find_device, device.getDisplayName()));
		if(!TextUtils.isEmpty(frontyFiveViewUrl)){
			deviceImage.setImageURI(Uri.parse(frontyFiveViewUrl));
		}
		startAnimation();
	}
	
    /**
     * Fades the view from full to 0.4 alpha over 1000 ms, linearly, repeating forever until
     * clearAnimation stops it.
     */
    private void startFlick(View view) {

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
     * Staggers the three rectangles at 0, 350 and 700 ms so they pulse one after another rather
     * than together.
     */
    private void startAnimation() {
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
	 * The animations repeat forever, so they are cleared explicitly when the activity is
	 * destroyed.
	 */
	private void clearAnimation() {
		if(big_rectangle_img != null){
			big_rectangle_img.clearAnimation();
		}
		if (middle_rectangle_img != null) {
			middle_rectangle_img.clearAnimation();
		}
		if (small_rectangle_img != null) {
			small_rectangle_img.clearAnimation();
		}
	}
	/**
	 * Returns early if the shared dialogFactory is already showing; content must be at least 12
	 * characters long or setSpan throws for the negative start.
	 */
	private void handler5GWifiDialog(String title, String content, String button) {
		if (null != dialogFactory && dialogFactory.isShowing()) {
			return;
		} else {
			dialogFactory = new DialogFactory(this);
		}
		SpannableString titleSpan = new SpannableString(content);
		int end = content.length();
		// the last 12 characters of the content open the customer service dialog
		titleSpan.setSpan(new ClickableSpan()  {
			@Override
			public void onClick(View widget) {
				// Dismisses this dialog first, because handlerCallOutDialog returns early while
				// the shared dialogFactory is still showing.
				closeDialog();
				handlerCallOutDialog();
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#CF9979"));
				ds.setUnderlineText(false);
			}
		}, end - 12, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialogFactory.createModelTitleOneButtonHandlerPhone(R.layout.dialog_model_title_one_button, title, titleSpan, button);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.setCancelable(true);
		dialogFactory.show();
	}

	/**
	 * 呼叫客服交互
	 */
	private void handlerCallOutDialog() {
		// Shares the dialogFactory field with the 5G dialog, so either one showing blocks the
		// other from opening.
		if (null != dialogFactory && dialogFactory.isShowing()) {
			return;
		} else {
			dialogFactory = new DialogFactory(this);
		}
		dialogFactory.showContactCustomerServiceDialog(this);
	}
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the connect button's window token to close the keyboard before the form is hidden.
		imm.hideSoftInputFromWindow(mWifiConfigConnectionBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Leaves only the progress panel visible and starts the circle toward 92.
	 */
	private void handlerWifiConnectioning() {
		currentState =  NONE;
		mWifiSettingLayout.setVisibility(View.GONE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectionLayout.setVisibility(View.VISIBLE);
		progressCircle.setProgress(progress, count * 1000);
		mWifiFailedLayout.setVisibility(View.GONE);
		mBlueDisconnectLayout.setVisibility(View.GONE);
		
	}
	/**
	 * Stops the circle at 100, hides the progress panel and hands over to initFindDevice for the
	 * success panel and animation.
	 */
	private void handlerWifiSettingSucceed() {
		currentState = NONE;
		mWifiSettingLayout.setVisibility(View.GONE);
		mConnectionLayout.setVisibility(View.GONE);
		progressCircle.stopAnim();
		progressCircle.setProgress(100);
		mWifiFailedLayout.setVisibility(View.GONE);
		mBlueDisconnectLayout.setVisibility(View.GONE);
		initFindDevice();
	}
	/**
	 * Sets ERROR, shows the failure panel and picks the texts by code: CONNECT_ROUTER_FAIL gets
	 * the current-network texts, any other code the server-connection texts.
	 */
	private void handlerWifiConnectionFailed(int what) {
		currentState = ERROR;
		mWifiSettingLayout.setVisibility(View.GONE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectionLayout.setVisibility(View.GONE);
		mWifiFailedLayout.setVisibility(View.VISIBLE);
		mBlueDisconnectLayout.setVisibility(View.GONE);
		if(what == CONNECT_ROUTER_FAIL){
			mFailedTextView.setText(getString(R.string.connection_failed_current_network));
			mFailedInfoTextView.setText(getString(R.string.connection_failed_current_network_remind));
			String string_1 = getString(R.string.again_remind_1);
			SpannableString span = new SpannableString(string_1);
			// Colors characters 4 to 10 of the string; the resource must be at least 10 characters
			// long or setSpan throws.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 4, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mFailedAgainTextView.setText(span);
		}else{
			mFailedTextView.setText(getString(R.string.network_connection_failed));
			mFailedInfoTextView.setText(getString(R.string.network_connection_failed_remind));
			String string_2 = getString(R.string.again_remind_2);
			SpannableString span2 = new SpannableString(string_2);
			// Same coloring for characters 9 to 15, so this resource needs at least 15 characters.
			span2.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 9, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mFailedAgainTextView.setText(span2);

		}
		progressCircle.stopAnim();
		// Reconnects Bluetooth right away when it is on; when it is off, the receiver retries on
		// STATE_ON because the failure panel is shown and currentState is ERROR.
		if(mBluetoothAdapter.isEnabled()){
			ElneriaLog.i(TAG,"开启蓝牙我们再次connectBt");
			checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
		}else {
			ElneriaLog.i(TAG,"蓝牙没开我们不调用connectBt");
		}
	}
	/**
	 * Like the failure path but shows the Bluetooth disconnect panel, and also retries connectBT
	 * at once if Bluetooth is enabled.
	 */
	private void handlerBlueDisconnect() {
		currentState = ERROR;
		if (mWifiSettingLayout != null) {
			mWifiSettingLayout.setVisibility(View.GONE);
		}
		mSucceedLayout.setVisibility(View.GONE);
		mConnectionLayout.setVisibility(View.GONE);
		mWifiFailedLayout.setVisibility(View.GONE);
		mBlueDisconnectLayout.setVisibility(View.VISIBLE);
		progressCircle.stopAnim();
		if(mBluetoothAdapter.isEnabled()){
			ElneriaLog.i(TAG,"handlerBlueDisconnect 开启蓝牙我们再次connectBt");
			checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
		}else {
			ElneriaLog.i(TAG,"handlerBlueDisconnect 蓝牙没开我们不调用connectBt");
		}
	}
	/**
	 * Returns to the form with state NONE and rereads the connected network, so a network changed
	 * meanwhile appears in the SSID field.
	 */
	private void handlerSettingAgain() {
		currentState =  NONE;
		mWifiSettingLayout.setVisibility(View.VISIBLE);
		mSucceedLayout.setVisibility(View.GONE);
		mConnectionLayout.setVisibility(View.GONE);
		mWifiFailedLayout.setVisibility(View.GONE);
		mBlueDisconnectLayout.setVisibility(View.GONE);
		progressCircle.stopAnim();
		getWifiInfo();
	}
	private void getWifiInfo() {
		// When info is null nothing changes and the previous mCurrentWifi stays.
		WifiInfo info = manager.getConnectionInfo();

        if (null != info) {
            // A fresh entity keeps the last typed pwd; if BSSID or SSID is empty the previous
            // entity is restored, and with no previous one the new entity keeps its empty fields
            // while the SSID text stays untouched.
            WifiEntity previous = mCurrentWifi;
            mCurrentWifi = new WifiEntity();
            mCurrentWifi.bssid = info.getBSSID();
            mCurrentWifi.ssid = info.getSSID();
            mCurrentWifi.pwd = pwd;
            if ((!TextUtils.isEmpty(mCurrentWifi.bssid)) && (!TextUtils.isEmpty(mCurrentWifi.ssid))) {
                // Android reports the SSID in quotes; "\"Home_5G\"" becomes Home_5G, which
                // contains "5G" and so shows the 5G hint.
                mCurrentWifi.ssid = mCurrentWifi.ssid.replaceAll("\"", "");
                mWifiSSIDText.setText(mCurrentWifi.ssid);
				if(mCurrentWifi.ssid.contains("5G") || mCurrentWifi.ssid.contains("5g")){
					mWifi5G.setVisibility(View.VISIBLE);
					mWifi5GText.setVisibility(View.VISIBLE);
				}else{
					mWifi5G.setVisibility(View.GONE);
					mWifi5GText.setVisibility(View.GONE);
				}
            } else if (previous != null) {
                mCurrentWifi = previous;
            }
        }

	}
	
	private void clearSsidAndPassword() {
		mWifiSSIDText.setText("");
		mWifiPwdText.setText("");
	}
	/**
	 * Sends the elapsed time in whole seconds (a start 30,500 ms earlier gives 30), adds a device
	 * statistic on failure, then posts a JSON record with times, phone info and the SSID and
	 * BSSID, or "" when no network is known.
	 */
	private void statisticsConfig(boolean isSuccess,String error){
		try {
			SuperPropertiesUtils.staticsSyncPsdToDevice(isSuccess,error,(System.currentTimeMillis() - startTime)/1000);
			if(!isSuccess && device != null){
				DeviceUtils.handlerStatistics(device.getModelId(), 0);
			}

			JSONObject json = new JSONObject();
			json.put("startTime", startTime);
			json.put("endTime", System.currentTimeMillis());
			json.put("systemVersion", PhoneUitl.phoneSystem());
			json.put("phoneVersion", PhoneUitl.phoneType());
			json.put("isSuccessed", isSuccess);
			json.put("ssid", mCurrentWifi == null ? "" : mCurrentWifi.ssid);
			json.put("bssid", mCurrentWifi == null ? "" : mCurrentWifi.bssid);
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(), 100000, 100001,
					1, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts the router pairing update only when message 28 marked configuration as entered, then
	 * clears the mark so a second drop does not post again.
	 */
	private void notifyServer(){
		if(isEnterConfig){
			new AsyncMessageUtils(this, loadingDialog).updateWifiLatinRouterMacPaired(app.getUser_id(), deviceMac);
		}
		isEnterConfig = false;
	}
	/**
	 * Last password read by the connect button; getWifiInfo copies it into each new WifiEntity so
	 * a network refresh keeps it.
	 */
	private String pwd;
	/**
	 * Runs on the main thread, so each case may touch views directly; codes without a case are
	 * only logged.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ElneriaLog.i(TAG, "what = "+msg.what);
			switch (msg.what) {
				// Success: records the statistic, shows the success panel and ends the
				// entered-configuration mark.
				case 31:
					statisticsConfig(true,"");
					handlerWifiSettingSucceed();
					isEnterConfig =  false;
					break;
				// Device failure: the pairing update is posted directly rather than through
				// notifyServer, because isEnterConfig has just been cleared.
				case 32:
					isEnterConfig =  false;
					statisticsConfig(false,"连接失败，可能超时或者设置错误");
					new AsyncMessageUtils(DeviceWifiSettingAct.this,loadingDialog).updateWifiLatinRouterMacPaired(app.getUser_id(),deviceMac);
					handlerWifiConnectionFailed(COMPLETE_FAIL);
					break;
				// Missing bundle keys default to 0; device must be non-null for the upload.
				case 4108:
					//体脂秤绑定成功后上传绑定信息
					Bundle bundle = msg.getData();
					long bindServerTime =bundle.getLong("bind_server_time",0);
					long bindClientTime =bundle.getLong("bind_client_time",0);
					if(controller!=null) {
						((DeviceController) controller).upLoadonSuccess(device, device.getModelId(), deviceMac, bindServerTime, bindClientTime);
					}
					break;
				// Restarts the flow from the form and resets the timer used by statisticsConfig.
				case 24:
					handlerSettingAgain();
					startTime = System.currentTimeMillis();
					break;
				case 25:
				// Both Bluetooth-drop codes first report the pairing if configuration was entered,
				// then show the disconnect panel.
				case 26:
					notifyServer();
					handlerBlueDisconnect();
					break;
				// Router failure: marks the new agreement for later connectBT calls, and
				// re-fetches app in case releaseVariable has already set it to null.
				case 33:
				    isUserNewAgreement = true;
					isEnterConfig =  false;
					statisticsConfig(false, "配置路由器失败");
					if(app==null){
						app = AppUtil.getApp(DeviceWifiSettingAct.this);
					}
					new AsyncMessageUtils(DeviceWifiSettingAct.this,loadingDialog).updateWifiLatinRouterMacPaired(app.getUser_id(),deviceMac);
					handlerWifiConnectionFailed(CONNECT_ROUTER_FAIL);
					break;
				case 4107:
				case 4111:
					// msg.obj must be non-null for toString.
					ElneriaToast.showToast(DeviceWifiSettingAct.this, msg.obj.toString());
					break;
				case 35:
					break;
				// Marks that configuration began, which notifyServer needs before it posts.
				case 28:
					isEnterConfig =  true;
					break;
			}
		}
	};
	/**
	 * Consumes the back key and returns the same result as the title back arrow; other keys go to
	 * the base class.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = getIntent();
			intent.putExtra("isUserNewAgreement", isUserNewAgreement);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Dismisses the shared dialogFactory only when it is showing, so calling it with no dialog is
	 * harmless.
	 */
	private void closeDialog() {
		if (null != dialogFactory && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearAnimation();
		ModUtils.fixInputMethodManagerLeak(this);
	}
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		unregisterReceiver(wifiReceiver);
		mBluetoothAdapter = null;
		manager = null;
		wifiReceiver = null;
		filter = null;
		checkDeviceAndWifiConfig.setHandler(null);
		checkDeviceAndWifiConfig = null;
		mWifiSettingLayout = null;
		mSucceedLayout = null;
		mCompleteBtn = null;
		mWifiFailedLayout = null;
		mFailedImageView = null;
		mFailedTextView = null;
		mFailedInfoTextView = null;
		mFailedAgainTextView = null;
		mCallOutTextView = null;
		mBlueDisconnectLayout = null;
		app = null;
		mCurrentWifi = null;
		((DeviceController)controller).clearMessage();
		controller = null;
		closeDialog();
		mHandler.removeCallbacksAndMessages(null);
	}




	/**
	 * Handles two broadcasts: a Wi‑Fi connect refreshes the shown network, and Bluetooth turning
	 * on retries the device connection when an error screen is up.
	 */
	private class WifiScanReceiver extends BroadcastReceiver {
		// 当有Wifi或蓝牙广播的时候
		@Override
		public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            ElneriaLog.i(TAG,"action = "+action);
			if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				//监听wifi的连接状态即是否连上了一个有效无线路由
				ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo= manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if(info != null && wifiInfo!=null){
					ElneriaLog.e(TAG, "info.toString() = " + info.toString());
					// Requires both the broadcast's NetworkInfo and ConnectivityManager's Wi‑Fi
					// entry to report connected, and the detailed state to be CONNECTED, before
					// rereading the network.
					if (NetworkInfo.State.CONNECTED == info.getState() && wifiInfo.isConnected()){
						if("CONNECTED".equals(info.getDetailedState().name())){
							getWifiInfo();
						}
					}
				}
			}else if(TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)){
				// A missing extra gives -1, which matches no case and is ignored.
				final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				switch (blueState) {
					case BluetoothAdapter.STATE_OFF:
						ElneriaLog.i(TAG,"用户蓝牙断开了");
						break;
					case BluetoothAdapter.STATE_ON:
						ElneriaLog.i(TAG,"用户蓝牙打开了");
						// The three branches make the same connectBT call; any one of disconnect
						// panel shown, failure panel shown or ERROR state is enough.
						if(mBlueDisconnectLayout.isShown()){
							ElneriaLog.i(TAG,"开启蓝牙了我们再次connectBt");
							checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
						}else if(mWifiFailedLayout.isShown()){
							ElneriaLog.i(TAG,"开启蓝牙了我们再次connectBt");
							checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
						}else if(currentState == ERROR){
							ElneriaLog.i(TAG,"开启蓝牙了我们再次connectBt");
							checkDeviceAndWifiConfig.connectBT(deviceMac, isUserNewAgreement);
						}
						break;
				}
			}
		}
	}


}
