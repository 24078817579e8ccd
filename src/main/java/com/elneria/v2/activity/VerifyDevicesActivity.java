/*
 * Lists the current user's saved scale records from a local database as tappable rows, each
 * opening a detail screen, or shows an empty-state layout when there are none. A refresh broadcast
 * rebuilds the rows and marks the list as changed, which finish() reports to the caller as result
 * 3003. The add button reads the active network: on Wi-Fi it shows a blocking loading dialog and
 * sends the user id, model 8 and the router's BSSID to the server. Exactly one returned device
 * opens the recommendation screen; every other outcome opens the manual identification screen. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyDevicesActivity extends ElneriaActivity {
	
	private ElneriaApplication app;
	private Handler mHandler = new MyHandler();
	private LinearLayout whyLiner;
	private LinearLayout liner_no_device;
	private ElneriaLoading customProgressDialog;
	public static final int requestCode = 10;
	
	/**
	 * Set only by the refresh broadcast and never reset, so one refresh makes finish() report 3003
	 * for the rest of this activity's life.
	 */
	private boolean isChangeDevice = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_verify_devices);
		
		ImageView rightImg = (ImageView) findViewById(R.id.titleRightText);
		rightImg.setImageResource(R.drawable.add_more);
		
		whyLiner = (LinearLayout) findViewById(R.id.whyLiner);
		app = (ElneriaApplication) getApplication();
		liner_no_device = (LinearLayout) findViewById(R.id.liner_no_device);
		setTitleText();
		filter = new IntentFilter("com.elneria.device.list.refrash");
		filter.addAction("com.elneria.latin.add.device");
		registerReceiver(mReceiver, filter);
		invitWhyLatin();
	}
	@Override
	public void finish() {
		// Without a refresh, setResult is never called and the caller gets the default result.
		if (isChangeDevice) {
			setResult(3003);
		}
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; closing the dialog here stops it
		// outliving the activity.
		unregisterReceiver(mReceiver);
		closeLoading();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void invitWhyLatin() {
		// Clearing first keeps repeated calls from the receiver from stacking duplicate rows.
		whyLiner.removeAllViews();
		List<Latin_mac_record_entity> list = OperationDB_Latin_record.selectLatin_mac_record(this,app.getCurrentUser().getUser_id());
		if (list.size() > 0) {
			liner_no_device.setVisibility(View.GONE);
			for (int i = 0; i < list.size(); i++) {
				View v = LayoutInflater.from(this).inflate(R.layout.why_device_item, null);
				TextView name = (TextView) v.findViewById(R.id.name);
				TextView model = (TextView) v.findViewById(R.id.model);
				TextView miaoshu = (TextView) v.findViewById(R.id.miaoshu);
				ImageView imag = (ImageView) v.findViewById(R.id.latin_s2_image);
				
				View hengxian = v.findViewById(R.id.hengxian3);
				// The divider is hidden only when there is a single row; with two or more rows,
				// every row shows it, including the last.
				if (list.size() == 1) {
					hengxian.setVisibility(View.GONE);
				} else {
					hengxian.setVisibility(View.VISIBLE);
				}
				final Latin_mac_record_entity entiy = list.get(i);
				
				// Also sets the row image as a side effect; an unknown model gives an empty name
				// and leaves the inflated default image.
				final String deviceName = getDeviceName(entiy.getLatin_model(), imag);
				// Falls back to the model name when the stored name is null or empty, e.g. model 8
				// with an empty name shows "S3".
				String s = (entiy.getLatin_name()==null||entiy.getLatin_name().equals(""))?deviceName:entiy.getLatin_name();
				name.setText( getString(R.string.device_name_setting)+" "+s);
				model.setText( getString(R.string.device_mode_setting)+" "+deviceName);
				miaoshu.setText("智能健康体脂秤");
				// The mac is kept in the tag and read back in the click listener below.
				v.setTag(entiy.getLatin_mac());
				
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(VerifyDevicesActivity.this,DevicesDetailActivity.class);
						i.putExtra("mac",v.getTag().toString());
						i.putExtra("model",entiy.getLatin_model());
						i.putExtra("latin_name",(entiy.getLatin_name()==null||entiy.getLatin_name().equals(""))?deviceName:entiy.getLatin_name());
						i.putExtra("isShowWeight",entiy.getShow_weight());
						startActivity(i);
					}
				});
				whyLiner.addView(v);
			}

		}else{
			liner_no_device.setVisibility(View.VISIBLE);
		}
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.elneria.device.list.refrash".equals(action)) {
				isChangeDevice = true;
				invitWhyLatin();
			}
		}
	};
	private IntentFilter filter;
	/**
	 * Maps a model code to a short label and its image; codes 2 and 10000 both give "S2".
	 */
	private String getDeviceName(int model,ImageView img){
		String plus = "";
		switch (model) {
		case 1: {
			plus = "Latin";
		    img.setImageResource(R.drawable.device_latin);
		}
			break;
		case 2: {
			plus = "S2";
			img.setImageResource(R.drawable.device_s2);
		}
			break;
		case 3: {
			plus = "S1";
			img.setImageResource(R.drawable.device_s1);
		}
			break;
		case 6: {
			plus = "C1";
			img.setImageResource(R.drawable.device_c1);
		}
			break;
		case 7: {
			plus = "CC";
			img.setImageResource(R.drawable.device_cc);
		}
			break;
		case 8: {
			plus = "S3";
			img.setImageResource(R.drawable.device_s3);
		}
			break;
		case 10000: {
			plus = "S2";
			img.setImageResource(R.drawable.device_s2);
		}
			break;
		}
		return plus;
	}
	
	/**
	 * Maps the user's has_device value 1, 2 or 3 to a picture; any other value keeps my_latin.
	 */
	private int getImgRes(){
		int i = R.drawable.my_latin;
		int latin = AppUtil.getApp(this).getCurrentUser().getHas_device();
		switch (latin) {
		case 1:
			i = R.drawable.my_latin;
			break;
		case 2:
			i = R.drawable.my_latins2;
			break;
		case 3:
			i = R.drawable.my_latin_s1;
			break;

		default:
			break;
		}
		return i;
	}
	
	@SuppressLint("ResourceAsColor")
	private void setTitleText() {
		TextView text = (TextView) findViewById(R.id.titleMiddleText);
		text.setText(R.string.latin_conect4);
		text.setTextColor(Color.parseColor("#53575a"));
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_blue);
		leftimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleRightText:
			// Clicks less than 1000 ms after the previous one are ignored.
			if (!ModUtils.isFastDoubleClick(1000)) {
				handle();
				// The request in handle() is asynchronous, so this static field is cleared before
				// any server response arrives.
				OperationDB_Latin_record.entiy = null;
			}
			break;
		default:
			break;
		}
	}
	
	private void handle() {
		String networkType = getNetworkType();
		// getTypeName() gives "WIFI" on Wi-Fi; mobile data, or the empty string when there is no
		// available network, goes straight to manual identification.
		if (TextUtils.equals("WIFI", networkType)) {
			showLoading();
			getRecommendDevice();
		} else {
			// Safe to call when no dialog was ever shown, because closeLoading checks for null and
			// visibility.
			closeLoading();
			Intent i = new Intent(this, HandDiscernDeviceAct.class);
			i.putExtra("from", "Setting");
			startActivity(i);
		}
	}
	private void showLoading() {
		// A new dialog is made on each call, and it cannot be cancelled, so it stays until the
		// response handler or onActivityResult closes it.
		customProgressDialog = ElneriaLoading.createDialog(this);
		customProgressDialog.setCancelable(false);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.show();
	}
	
	private void closeLoading(){
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}

	private void getRecommendDevice(){
		RequestEntity request = new RequestEntity(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT,"5.2");
		request.addParam("user_id", app.getUser_id());
		request.addParam("recommend_device_model", 8);
		ElneriaLog.i("WriteInfo", "wifi mac = "+getWifiMac());
		// BSSID of the access point the device is connected to.
		request.addParam("router_mac", getWifiMac());
		HttpUtils.getJson(this, request, httpHandler);
	}
	/**
	 * Both failure overloads close the dialog and fall back to the manual identification screen,
	 * so a failed request never leaves the user waiting.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http","失败了:"+errorResponse);
			closeLoading();
			Intent i = new Intent(VerifyDevicesActivity.this,HandDiscernDeviceAct.class);
			i.putExtra("from", "Setting");
			startActivity(i);
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			closeLoading();
			Intent i = new Intent(VerifyDevicesActivity.this,HandDiscernDeviceAct.class);
			i.putExtra("from", "Setting");
			startActivity(i);
		};
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			closeLoading();
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http","成功了:"+re.toString());
			String method = re.getMethod();
			// A response for any other method only closes the dialog and opens no screen.
			if (TextUtils.equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, method)) {
				JSONArray jsonArray;
				try {
					jsonArray = re.getResp().getJSONArray("devices");
					int length = jsonArray.length();
					// For example, 0 or 2 devices open manual identification; exactly 1 sends its
					// first string to the recommendation screen as "mac".
					if (length == 0 || length > 1) {
						Intent i = new Intent(VerifyDevicesActivity.this,HandDiscernDeviceAct.class);
						i.putExtra("from", "Setting");
						startActivity(i);
					} else{
						String mac = jsonArray.getString(0);
						Intent i = new Intent(VerifyDevicesActivity.this,DeviceRecommendAct.class);
						i.putExtra("from", "Setting");
						i.putExtra("mac", mac);
						startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent i = new Intent(VerifyDevicesActivity.this,HandDiscernDeviceAct.class);
					i.putExtra("from", "Setting");
					startActivity(i);
				}
			}
		};
	};
	
	private String getNetworkType() {
		String cMobileType = "";
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// An empty string is returned when there is no active network or it is not available.
		if (null != networkInfo) {
			if (networkInfo.isAvailable()) {
				cMobileType = networkInfo.getTypeName();
			}
		}
		return cMobileType;
	}
	/**
	 * 获取wifi mac地址
	 */
	private String getWifiMac() {
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		// An empty string is returned only when getConnectionInfo() gives null.
		if (info != null) {
			return info.getBSSID();
		}
		return "";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes any loading dialog on return from a started activity, whatever the request or
		// result code.
		closeLoading();
	}
	
	private void releaseResource() {
		
	}
	
	/**
	 * Shows msg.obj as a toast for what == 1, so obj must be non-null there; other message codes
	 * are ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ElneriaToast.showToast(VerifyDevicesActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}

}
