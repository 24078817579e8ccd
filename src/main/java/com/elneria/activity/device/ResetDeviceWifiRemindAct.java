/*
 * Shows how to put a device back into network setup mode, with parts of the instruction text
 * coloured by fixed character ranges. The intent extras model and deviceMac are read in initData,
 * and both the click handler and the network callback use them. Tapping the reconnect text
 * branches on the model's attend mode. For modes 3 and 6, coarse location permission is checked,
 * device data is requested from the server and WifiDeviceConfigAct is opened. For mode 4,
 * HandDiscernDeviceAct opens directly.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.aplibrary.tools.MLog;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.commonlibrary.util.PermissionUtil;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.device.DeviceGifBean;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;

public class ResetDeviceWifiRemindAct extends BackBaseActivity implements
		View.OnClickListener {

	private TextView title_txt; // 标题

	/**
	 * Passed on unchanged as the deviceMac extra to whichever setup screen comes next.
	 */
	private String deviceMac;

	private TextView remind_normal_text, remind_error_text; // 提醒用户进入配网模式的方式，分普通与错误
	private TextView wifi_normal_txt, wifi_error_txt; // 提醒用户进入配网模式的方式，分普通与错误
	private TextView remindErrorTv, remindNormalTv, remindTv, reconnecTv;
	/**
	 * Its attend mode decides which texts initData shows and which route onClick takes;
	 * latin_model and getName feed the device request.
	 */
	private Latin_mac_record_entity model;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_reset_device_wifi_remind);
		setTitle();
		initViews();
		initData();
		initEvents();

	}

	@Override
	protected void initViews() {
		title_txt = (TextView) findViewById(R.id.title_name_txt);
		remind_normal_text = (TextView) findViewById(R.id.remind_normal_text);
		remind_error_text = (TextView) findViewById(R.id.remind_error_text);
		wifi_normal_txt = (TextView) findViewById(R.id.wifi_normal_txt);
		wifi_error_txt = (TextView) findViewById(R.id.wifi_error_txt);
		remindTv = (TextView) findViewById(R.id.remind_text);
		// These two lookups use the same ids as remind_normal_text and remind_error_text, so each
		// pair of fields points at one widget, and changes made through either field act on the
		// same view.
		remindNormalTv = (TextView) findViewById(R.id.remind_normal_text);
		remindErrorTv = (TextView) findViewById(R.id.remind_error_text);
		reconnecTv = (TextView) findViewById(R.id.reconnec_text);
		ModUtils.setTypeface(getApplicationContext(), title_txt, "bold.otf");
		ModUtils.setTypeface(getApplicationContext(), wifi_normal_txt, "bold.otf");
		ModUtils.setTypeface(getApplicationContext(), wifi_error_txt, "bold.otf");
		ModUtils.setTypeface(getApplicationContext(), remindTv, "regular.otf");
		ModUtils.setTypeface(getApplicationContext(), remindNormalTv, "regular.otf");
		ModUtils.setTypeface(getApplicationContext(), remindErrorTv, "regular.otf");
	}

	@Override
	protected void initEvents() {
		// Only the reconnect text is given a listener here.
		reconnecTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		model = getIntent().getParcelableExtra("model");
		deviceMac = getIntent().getStringExtra("deviceMac");
		title_txt.setText(R.string.setting_setWifi);

		SpannableString ss_eastern = new SpannableString(
				getString(R.string.set_wifi_conn_remind_2));
		// Offsets 7 and 22 are character indices into the resource string, with the end excluded,
		// so the localized text must be at least 22 characters long or setSpan throws.
		ss_eastern.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 7, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		remind_normal_text.setText(ss_eastern);
		Latin_mac_record_entity model = getIntent().getParcelableExtra("model");
		// In mode 6 the normal instructions are hidden and the error text gets a different string.
		// GONE collapses the first two views, but INVISIBLE keeps the normal text's space in the
		// layout.
		if(model != null && model.getAttendMode() == 6){
			remindTv.setVisibility(View.GONE);
			wifi_normal_txt.setVisibility(View.GONE);
			remind_normal_text.setVisibility(View.INVISIBLE);
			remind_error_text.setText(R.string.ap_re_connect_icon);

		} else{
			SpannableString ss_remind_error = new SpannableString(getString(R.string.set_wifi_conn_remind_3));
			// Two coloured ranges, characters 7–14 and 18–25, so this string needs at least 26
			// characters.
			ss_remind_error.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss_remind_error.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 18, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			remind_error_text.setText(ss_remind_error);
		}

	}

	@Override
	protected void initController() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.reconnec_text:
			// Modes other than 3, 4 and 6 match no branch, so the tap does nothing.
			if(model.getAttendMode() == 3 || model.getAttendMode()== 6) {
				permission();
			} else if(model.getAttendMode() == 4) {
				Intent mIntent = new Intent(ResetDeviceWifiRemindAct.this, HandDiscernDeviceAct.class);
				mIntent.putExtra("deviceMac", deviceMac);
				mIntent.putExtra("edit", true);
				startActivity(mIntent);
			}
		}
	}

	private void permission() {
		// With permission already granted, the request goes ahead at once; otherwise the
		// permission reminder screen opens with the attend mode and an isFrom value of 2.
		if(PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
			requestDeviceDetail();
		}else{
			Intent intent = new Intent();
			intent.setClass(ResetDeviceWifiRemindAct.this, PermissionRemindActivity.class);
			intent.putExtra("attendMode", model.getAttendMode());
			intent.putExtra("isFrom",2);
			startActivity(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 with its first result granted starts the device request; the log
		// line below runs in every case.
		if(requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			requestDeviceDetail();
		}
		MLog.i("devtag","requestCode=" + requestCode + "---grantResults=" + grantResults.length + "--" + (grantResults[0] == PackageManager.PERMISSION_GRANTED));
	}

	private void requestDeviceDetail() {
		// The loading indicator is shown before the call, and both callbacks dismiss it so it is
		// never left on screen.
		showLoading();
		CommonRequest.getDeviceGif(ResetDeviceWifiRemindAct.this, model.latin_model, new BackResultInterface<DeviceGifBean, String>() {
			@Override
			public void result(DeviceGifBean deviceGifBean) {
				dissMissLoading();
				Intent intent =new Intent(ResetDeviceWifiRemindAct.this,WifiDeviceConfigAct.class);
				intent.putExtra("deviceMac", deviceMac);
				intent.putExtra("edit", true);
				intent.putExtra("deviceName", model.getName());
				intent.putExtra("content", deviceGifBean.getContent());
				intent.putExtra("type", deviceGifBean.getDistributionNetworkType());
				// The attend mode taken from the server response goes out under the key
				// attendModel, which is a different spelling from attendMode used for the
				// permission screen.
				intent.putExtra("attendModel", deviceGifBean.getAttendMode());
				startActivity(intent);
			}

			@Override
			public void error(String message) {
				dissMissLoading();
				// On failure, the server's message is shown as a toast and the user stays on this
				// screen.
				ElneriaToast.showBlackToast(ResetDeviceWifiRemindAct.this,message);
			}
		});
	}
}
