/*
 * Shows a dialog-style screen whose panel, texts and button actions are chosen by the integer
 * "key" extra of the starting intent. onCreate first stops the pedometer service and cancels the
 * app's notifications. It then fills relativeTwo (title, content, two buttons) for keys 1 and 2,
 * or relativeOne (titel2, content2) for keys 3 and 4. The click listeners read the same extra
 * again, so the actions match the layout. For key 1, login or outLogin wipe cached preferences,
 * roles and application data and open LoginOrRegisterAct; the back key is kept from the default
 * handling.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sport.PedometerService;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

public class DialogAct extends ElneriaActivity {

	/**
	 * Values of the "key" extra. Any other value, including the default 0 when the extra is
	 * missing, matches no case: the panels keep their XML visibility, the two buttons do nothing,
	 * and only the R.id.button view closes the screen.
	 */
	public static final int PUSH_KIT_OUT = 1;
	public static final int PUSH_KIT_NEW_INVITION = 2;
	public static final int PUSH_KIT_NEW_DATA = 3;
	public static final int PUSH_KIT_INVITE_SUCCESS = 4;
	Button button_back_mydialog, button_true_mydialog;
	private TextView content;
	private TextView titel;
	private TextView content2;

	private TextView titel2;
	private RelativeLayout relativeOne;
	private RelativeLayout relativeTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_go_out);
		content=(TextView) findViewById(R.id.content);
		relativeOne=(RelativeLayout) findViewById(R.id.relativeOne);
		relativeTwo=(RelativeLayout) findViewById(R.id.relativeTwo);
		titel=(TextView) findViewById(R.id.titel);
		titel2=(TextView) findViewById(R.id.titel2);
		content2=(TextView) findViewById(R.id.content2);


		// 当提示框弹出时关闭计步器
		stopService();
		button_back_mydialog = (Button) findViewById(R.id.leftbutton);
		button_true_mydialog = (Button) findViewById(R.id.rightbutton);
		// Keys 1 and 2 use relativeTwo, and 3 and 4 use relativeOne; the right button and split
		// line are made visible here only for key 2.
		switch(getIntent().getIntExtra("key", 0)){
		case PUSH_KIT_OUT: //被踢
			relativeOne.setVisibility(View.GONE);
			relativeTwo.setVisibility(View.VISIBLE);
			titel.setText(R.string.notice6);
			content.setText(getIntent().getStringExtra("description"));//赋值

			button_back_mydialog.setBackgroundResource(R.drawable.dialog_btn_bg);
			// Device records stored for the current user are deleted as soon as the notice for key
			// 1 is shown, before either button is pressed.
			OperationDB_Latin_record.deleteDeviceByUser(this, AppUtil.getApp(this).getUser_id());
			break;
		case PUSH_KIT_NEW_INVITION: //新的邀请	
			relativeOne.setVisibility(View.GONE);
			relativeTwo.setVisibility(View.VISIBLE);

			button_back_mydialog.setText(R.string.notice7);
			button_true_mydialog.setText(R.string.write_cancel);
			button_true_mydialog.setVisibility(View.VISIBLE);
			findViewById(R.id.dialog_split_line).setVisibility(View.VISIBLE);
			titel.setText(R.string.notice8);
			content.setText(R.string.notice9);
			break;
		case PUSH_KIT_INVITE_SUCCESS:
			relativeOne.setVisibility(View.VISIBLE);
			relativeTwo.setVisibility(View.GONE);

			titel2.setText(R.string.notice8);
			content2.setText(getIntent().getStringExtra("description"));//赋值
			break;
		case PUSH_KIT_NEW_DATA:
			relativeOne.setVisibility(View.VISIBLE);
			relativeTwo.setVisibility(View.GONE);

			titel2.setText(getIntent().getStringExtra("titel"));
			content2.setText(getIntent().getStringExtra("time"));//赋值
			break;
		}

		button_back_mydialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(getIntent().getIntExtra("key", 0)){
				case PUSH_KIT_OUT: //被踢						
					// finish() only schedules the close, so the savePsd call after it still runs
					// and overwrites the saved password.
					login();
					finish();
					SharedPreferenceUtils.savePsd(DialogAct.this,"");
					break;
				case PUSH_KIT_NEW_INVITION: //新的邀请
					Intent i=new Intent(DialogAct.this,NewInvitationAct.class);
					startActivity(i);
					finish();
					break;
				}

			}
		});
		button_true_mydialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only key 1 does work here: outLogin, which matches login() except that it skips
				// clearBaidu. Every other listed key just closes.
				switch(getIntent().getIntExtra("key", 0)){
				case PUSH_KIT_OUT: //被踢
					outLogin();
					finish();
					break;
				case PUSH_KIT_NEW_INVITION: //新的邀请
					finish();
					break;
				case PUSH_KIT_INVITE_SUCCESS:
					finish();
					break;
				case PUSH_KIT_NEW_DATA:
					finish();
					break;
				default:
					break;
				}
			}
		});
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogAct.this.finish();
			}
		});
	}
	private void releaseResource() {
	}
	/** 停止计步器 */
	private void stopService() {
		// Overload of the inherited stopService(Intent); the call below resolves to the platform
		// method, and cancelAll removes every notification this app has shown.
		Intent service = new Intent(this, PedometerService.class);
		stopService(service);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	@Override
	@SuppressLint("ServiceCast")
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Runs from the left button for key 1. Clears four preference files, the Baidu tokens, stored
	 * roles and application data, calls app.exit(), then opens LoginOrRegisterAct.
	 */
	private void login() {//退登
		SharedPreferenceUtils.clearFile(this, "role_analyze_habit");// 删除缓存
		SharedPreferenceUtils.clearFile(this, "role_trend_habit");// 删除缓存
		SharedPreferenceUtils.clearFile(this, "user-Info");// 清除用户信息
		SharedPreferenceUtils.clearFile(this, "NEW_WEIGHTING_RECORD");
		TokenSharedPreferenceUtils.clearBaidu(this);
		OperationDB_Role.deleteAllRoles(this);
		ElneriaApplication app = (ElneriaApplication) getApplication();
		app.clearAllData();
		app.exit();
		Intent i=new Intent(DialogAct.this,LoginOrRegisterAct.class);
		startActivity(i);
	}
	private void outLogin() {
		SharedPreferenceUtils.clearFile(this, "role_analyze_habit");// 删除缓存
		SharedPreferenceUtils.clearFile(this, "role_trend_habit");// 删除缓存
		SharedPreferenceUtils.clearFile(this, "user-Info");// 清除用户信息
		SharedPreferenceUtils.clearFile(this, "NEW_WEIGHTING_RECORD");
		OperationDB_Role.deleteAllRoles(this);
		ElneriaApplication app = (ElneriaApplication) getApplication();
		app.clearAllData();
		app.exit();
		Intent i=new Intent(DialogAct.this,LoginOrRegisterAct.class);
		startActivity(i);
	}
	@Override
	public void finish() {
		super.finish();//设置activity切换无过渡动画。 
		// Placed straight after super.finish() so the transition override applies to this close.
		overridePendingTransition(-1, -1);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching super.onKeyDown, so the default back
		// handling there is skipped. Keycode 3 (home) is only logged before being passed on.
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {//按返回键
			result = false;
		} else {
			if (3 == keyCode) {//home键
				Log.i("bluetoothW", "Home key down");
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
