/*
 * Shows a prompt for a device found by its MAC address, which arrives as the "mac" extra. When the
 * user confirms, it binds the device to the current user through a server request. The confirm
 * click calls AsyncMessageUtils.bindNewDevice with httpHandler, and the success callback passes to
 * UpLoadonSuccess. That method updates the cached user, writes the MAC record to the local
 * database, refreshes the timeline index and opens MainActivity. Request errors become message 11
 * on mHandler and end as a toast. A receiver for "com.elneria.close.activity" lets other screens
 * close this one, and this screen sends the same broadcast after a bind from outside Setting.
 */
package com.elneria.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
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
 * 识别出设备之后的提示界面
 */
public class DeviceRecommendAct extends ElneriaActivity implements View.OnClickListener {
	private ImageView mBackImageView;
	private Button mGo2MainBtn;
	private TextView mTitleTextView;
	private RelativeLayout mSelectOtherDeviceLayout;
	private BroadcastReceiver mReceiver;
	private ElneriaApplication app;
	/**
	 * Device model sent in the bind request, written to the user entity and stored in the MAC
	 * record; onCreate sets it to 8.
	 */
	private int device;
	private String mac;
	/**
	 * Every callback dismisses the loading dialog first, so the spinner shown on the confirm click
	 * is closed on both success and failure.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(DeviceRecommendAct.this);
			// A failure with a JSON body toasts the server's own message, handed to mHandler as
			// message 11.
			ResponseEntity re = new ResponseEntity(errorResponse);
			Message msg = new Message();
			msg.what = 11;
			msg.obj = re.getMessage();
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// A failure without a JSON body falls back to the generic request_failed text.
			ElneriaLoading.dismissDialog(DeviceRecommendAct.this);
			Message msg = new Message();
			msg.what = 11;
			msg.obj = getString(R.string.request_failed);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(DeviceRecommendAct.this);
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			ElneriaLog.i("http", "-----------------------------" + re.getResp());
			// Only the bind reply is acted on; replies for any other method are logged and
			// ignored.
			if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)) {
				try {
					// A missing key throws JSONException, which is only printed, so no local state
					// changes even though the dialog is already gone.
					long set = re.getResp().getLong("no_latin_turn_have_time");
					long bind_server_time = re.getResp().getLong("bind_server_time");
					long bind_client_time = re.getResp().getLong("bind_client_time");
					ModUtils.updateNoLatinTurnHaveTime(getApplicationContext(), set);
					// The reply gives times in seconds and they are stored in milliseconds, e.g.
					// 1600000000 becomes 1600000000000.
					UpLoadonSuccess(bind_server_time * 1000, bind_client_time * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_device_recommend);
		app = AppUtil.getApp(this);
		device = 8;
		mac = getIntent().getStringExtra("mac");
		initViews();
		initEvents();
		// Finishes this screen whenever the close broadcast arrives; it is registered here and
		// unregistered in onDestroy, so the two must stay paired.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.elneria.close.activity");
		registerReceiver(mReceiver, mFilter);
	}

	private void initViews() {
		mBackImageView = (ImageView) findViewById(R.id.titleLeftText);
		mBackImageView.setImageResource(R.drawable.login_back_blue);
		mTitleTextView = (TextView) findViewById(R.id.titleMiddleText);
		mTitleTextView.setTextColor(getResources().getColor(R.color.discern_black));
		mTitleTextView.setText(R.string.discern_device);
		mGo2MainBtn = (Button) findViewById(R.id.go_to_main_btn);
		mSelectOtherDeviceLayout = (RelativeLayout) findViewById(R.id.select_other_device_layout);
	}

	private void initEvents() {
		mBackImageView.setOnClickListener(this);
		mGo2MainBtn.setOnClickListener(this);
		mSelectOtherDeviceLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			// Result code 19 with fromeKey 1 tells the caller the user backed out; the back key
			// sets the same result.
			setResult(19, new Intent().putExtra("fromeKey", 1));
			finish();
			break;
		case R.id.go_to_main_btn:
			// If this user already has a record for the MAC, the request is skipped and the screen
			// just closes with a toast.
			if(OperationDB_Latin_record.isSave_mac(this, mac, app.getUser_id())){
				ElneriaToast.showToast(this, R.string.device_is_added);
				finish();
			}else{
				if(HttpUtils.isNetworkConnected(this)){
					ElneriaLoading.showLoadingDialog(this);
					AsyncMessageUtils.bindNewDevice(this, this.app.getUser_id(), device, mac, httpHandler);
				}else{
					ElneriaToast.showToast(this, getString(R.string.network_fail));
				}
			}
			
			break;
		case R.id.select_other_device_layout:
			Intent intent1 = new Intent(this, HandDiscernDeviceAct.class);
			intent1.putExtra("from", getIntent().getStringExtra("from"));
			startActivity(intent1);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(19, new Intent().putExtra("fromeKey", 1));
		}
		// Falling through to the default handling lets the back key still finish the activity
		// after the result is set.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		releaseResource();
	}

	private void releaseResource() {
		mBackImageView = null;
		mGo2MainBtn = null;
		mTitleTextView = null;
		mSelectOtherDeviceLayout = null;
	}

	/**
	 * 以及体脂秤网络请求成功之后
	 */
	private void UpLoadonSuccess(long bind_server_time, long bind_client_time) {
		// Read before has_device is overwritten, so the check below sees the state from before
		// this bind.
		UserEntity userEntity = AppUtil.getApp(this).getCurrentUser();// 上一次的userEntity
		if (app.getCurrentUserHasLatin()) {
			SharedPreferenceUtils.putValue(this, "ELNERIA", "fromNoDeviceToHasDevice" + app.getCurrentUser().getUser_id(), true);
		}
		// Because device is 8 from onCreate, the broadcast goes out exactly when the user had no
		// device before.
		if (userEntity.getHas_device() == 0 && device > 0) {
			this.sendBroadcast(new Intent("com.elneria.no_latin_turn_have_time"));
		}
		userEntity.setHas_device(device);
		OperationDB_User.updateUserHasDevice(this, userEntity);
		insertData(bind_server_time, bind_client_time);// 把mac插入到数据库
		AppUtil.getApp(this).setUser(userEntity);
		// Coming from Setting posts a tip and reopens MainActivity. Any other origin opens
		// MainActivity and broadcasts the close action, which also reaches this screen's own
		// receiver.
		if ("Setting".equals(getIntent().getStringExtra("from"))) {
			addTips();
		} else {
			addDataToTimeLineIndex();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			sendBroadcast(new Intent("com.elneria.close.activity"));
			this.finish();
		}
	}

	private void insertData(long bind_server_time, long bind_client_time) {
		// Guards the insert so one user never gets two rows for the same MAC.
		if (!OperationDB_Latin_record.isSave_mac(this, mac, app.getUser_id())) {
			Latin_mac_record_entity body = new Latin_mac_record_entity();
			body.setUser_id(app.getUser_id());
			body.setBind_client_time(bind_client_time);
			body.setBind_server_time(bind_server_time);
			body.setLatin_mac(mac);
			body.setLatin_model(device);
			body.setShow_weight(1); // 默认隐私关闭
			// 把bean保存到数据库
			OperationDB_Latin_record.insertLatin_mac_record(this, body);
		}
	}

	/**
	 * Gives each of the user's roles one type-5 timeline entry stamped with the current time. An
	 * existing type-5 entry is updated, otherwise one is inserted, and an empty role list writes
	 * nothing.
	 */
	private void addDataToTimeLineIndex() {
		List<Long> roleIds = OperationDB_Role.selectAllRoleIdByUserId(this, app.getUser_id());
		for (long roleId : roleIds) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setRole_id(roleId);
			// The time is read once per role, so entries written in one pass can differ by a few
			// milliseconds.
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

	private void addTips() {
		addDataToTimeLineIndex();
		long time = System.currentTimeMillis();
		Item item = new Item();
		item.setTime(time);
		item.setTip_time_tag_src(time);
		item.setTimeStr(DateUtils.changeTimeStampToFormatTime(time, "HH:mm"));
		item.setType(5);
		Intent broadIntent = new Intent("com.elneria.dynamic.tips.add.tip");
		broadIntent.putExtra("item", item);
		sendBroadcast(broadIntent);
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP reuses a MainActivity already on the stack and drops the activities above it;
		// the "to" extra is set to "dynamic".
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("to", "dynamic");
		startActivity(intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("Setting")) {
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		}
	}

	/**
	 * Created while the activity is constructed, so the toasts posted from the HTTP callbacks run
	 * on that thread; only message 11 is handled.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 11:
				ElneriaToast.showToast(DeviceRecommendAct.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
}
