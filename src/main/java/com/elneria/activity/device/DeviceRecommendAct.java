/*
 * Confirms a device found during discovery and lets the user bind it or choose another one. Intent
 * extras set the model code, MAC, origin, Wi-Fi flag and an optional HTML prompt. The bind request
 * goes through DeviceController, whose replies come back as messages on the handler. A broadcast
 * receiver lets other screens close this one. onCreate must call initData before initViews and
 * initController, because both read the fields it fills, and setTitle before initEvents, which
 * uses the back view that setTitle finds.
 */
package com.elneria.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

/**
 * @describe 设备推荐
 */
public class DeviceRecommendAct extends ElneriaActivity implements View.OnClickListener {
	private TextView mBackImageView;
	private TextView mTitleTextView;
	private Button mGo2MainBtn;
	private RelativeLayout mSelectOtherDeviceLayout;
	private ElneriaApplication app;
	private BroadcastReceiver mReceiver;
	/**
	 * Model code from the "device_model" extra; it is 8 when the extra is absent.
	 */
	private int device;
	private String mac;
	private ImageView deviceImage;
	private TextView discernRemindTextView;
	private TextView promptTextView;
	private String prompt;

	/**
	 * Origin tag from the "from" extra, passed on to the controller and to the next screen.
	 */
	private String fromString;
	/** 这个界面的WiFi配置来的 */
	private boolean isFromWifi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_device_recommend);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		mGo2MainBtn = (Button) findViewById(R.id.go_to_main_btn);
		mSelectOtherDeviceLayout = (RelativeLayout) findViewById(R.id.select_other_device_layout);
		promptTextView = (TextView) findViewById(R.id.prompt_text);
		discernRemindTextView = (TextView) findViewById(R.id.discern_remind_text);
		deviceImage = (ImageView) findViewById(R.id.device_image);

		// Only codes 8 (S3) and 11 (S3 Lite) change the image and the reminder text; any other
		// code leaves the layout defaults.
		if (device == 8) {
			deviceImage.setImageResource(R.drawable.find_device_s3);
			discernRemindTextView.setText(getString(R.string.has_device_in_wifi, new Object[] { "S3" }));
		} else if (device == 11) {
			deviceImage.setImageResource(R.drawable.find_device_s3_lite);
			discernRemindTextView.setText(getString(R.string.has_device_in_wifi, new Object[] { "S3 Lite" }));
		}

		ModUtils.setTypeface(getApplication(), discernRemindTextView, "medium.otf");
		promptTextView.setTypeface(TextUtils.getTypeFaceBlod(getApplicationContext(), 2));
		// The prompt extra is optional and is rendered as HTML only when it is non-empty.
		if (!android.text.TextUtils.isEmpty(prompt))
			promptTextView.setText(Html.fromHtml(prompt));

	}

	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mGo2MainBtn.setOnClickListener(this);
		mSelectOtherDeviceLayout.setOnClickListener(this);
	}

	@Override
	protected void setTitle() {
		mBackImageView = (TextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black);
		mTitleTextView = (TextView) findViewById(R.id.title_middle);
		mTitleTextView.setText(R.string.discern_device);
		ModUtils.setTypeface(this, mTitleTextView, "medium.otf");
	}

	@Override
	protected void initData() {
		app = AppUtil.getApp(this);
		device = getIntent().getIntExtra("device_model", 8);
		mac = getIntent().getStringExtra("mac");
		fromString = getIntent().getStringExtra("from");
		isFromWifi = getIntent().getBooleanExtra("isFromWifi", false);
		prompt = getIntent().getStringExtra("prompt");
		// Any "com.elneria.close.activity" broadcast closes this screen. The receiver is
		// unregistered in releaseVariable.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.close.activity");
		registerReceiver(mReceiver, filter);

	}

	// 三、消息处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 4108:
					Bundle bundle = msg.getData();
					bundle.getLong("bind_server_time", 0);
					bundle.getLong("bind_client_time", 0);
					break;
				case 4107:
				// For both codes, msg.obj is expected to hold the message text, which is shown as
				// a toast.
				case 4111:
					ElneriaToast.showToast(getApplication(), msg.obj.toString());
					break;
				default:
					break;
			}
		}
	};

	private BaseController controller;

	@Override
	protected void initController() {
		// The loading view from getElneriaLoading is handed to the controller along with the
		// handler, so the controller handles the loading view started by showLoading in onClick.
		controller = new DeviceController(this, handler, getElneriaLoading());
		((DeviceController) controller).setFromString(fromString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				// Result code 19 with "fromeKey" = 1 is the same result the back key sets in
				// onKeyDown, so the caller sees one outcome however the user leaves.
				setResult(19, new Intent().putExtra("fromeKey", 1));
				finish();
				break;
			case R.id.go_to_main_btn:
				// A MAC already saved for the current user is not bound again: the user is told it
				// exists and is sent to device management instead.
				if (OperationDB_Latin_record.isSave_mac(this, mac, app.getUser_id())) {
					ElneriaToast.showToast(getApplication(), R.string.device_is_added);
					go2DeviceManager();
					finish();
				} else {
					if (HttpUtils.isNetworkConnected(getApplication())) {
						// The spinner is shown before the bind call; the controller reports
						// success or failure through the handler.
						showLoading();
						if (controller != null) {
							((DeviceController) controller).bindNewDevice(device, mac);
						}
					} else {
						ElneriaToast.showToast(getApplication(), getString(R.string.network_fail));
					}
				}
				break;
			case R.id.select_other_device_layout:
				Intent intent;
				// Wi-Fi setup flows go back to config verification; any other origin goes to
				// manual device selection. In both cases the origin tag is forwarded.
				if (isFromWifi)
					intent = new Intent(this, VerifyConfigAct.class);
				else
					intent = new Intent(this, HandDiscernDeviceAct.class);
				intent.putExtra("from", fromString);
				startActivity(intent);
		}
	}

	private void go2DeviceManager() {
		Intent intent = new Intent(this, DeviceManagerAct.class);
		// CLEAR_TOP together with SINGLE_TOP reuses a DeviceManagerAct already in the task and
		// drops the screens above it, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Only the result is set here; returning super.onKeyDown leaves the normal back
				// handling to close the screen.
				setResult(19, new Intent().putExtra("fromeKey", 1));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		unregisterReceiver(mReceiver);
		mBackImageView = null;
		mGo2MainBtn = null;
		mTitleTextView = null;
		mSelectOtherDeviceLayout = null;
		((DeviceController) controller).clearMessage();
		controller = null;
	}
}
