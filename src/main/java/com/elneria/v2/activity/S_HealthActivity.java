/*
 * A settings screen with a single toggle for S Health weight authorisation. A SharedPreferences
 * value under "s_health_weight" drives both the toggle and its label; 1 means on. Flipping the
 * toggle asks S_HealthyAuth for authorisation. Its callback, is_s_health_result, sets the toggle
 * and label and saves 1 or 0. A "com.elneria.closed.s.health" broadcast re-reads the stored value.
 * Three flags keep the code's own setChecked calls and restarts from starting new authorisation
 * requests.
 */
package com.elneria.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elneria.R;
import com.elneria.sHealth.S_HealthyAuth;
import com.elneria.sHealth.S_HealthyAuth_Check;
import com.elneria.v2.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

public class S_HealthActivity extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener,S_HealthyAuth.s_healthListener{
	private ElneriaApplication app;
	private ToggleButton mPushSwither;
	private TextView weightText;// 开关的文字
	/**
	 * weightFlag is false only while is_s_health_result changes the toggle, so the resulting
	 * onCheckedChanged does not start another request.
	 */
	private Boolean weightFlag = true;
	private Boolean stepFlag = true;
	S_HealthyAuth health;
	private Handler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_s_health);
		setTitle();
		weightText = (TextView) findViewById(R.id.weightText);
		mPushSwither = (ToggleButton) findViewById(R.id.weight_switcher);
		mPushSwither.setOnCheckedChangeListener(this);
		app = AppUtil.getApp(this);
		// The listener is attached before refrashState runs but health is still null here, so any
		// setChecked change this triggers cannot start a request.
		refrashState();
		health = new S_HealthyAuth(this);
		health.setS_healthListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.closed.s.health");
		// The receiver is registered here and unregistered in onDestroy, so it lives for the whole
		// life of the screen.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * flag is true only while the receiver sets the toggle, which makes onCheckedChanged ignore
	 * those changes.
	 */
	private boolean flag = false;
	private boolean flag2 = false;
	@Override
	protected void onRestart() {
		super.onRestart();
		// flag2 marks a request started from the toggle. The restart after that request only
		// clears the flag; any other restart runs S_HealthyAuth_Check with false.
		if(flag2){
			flag2 = false;
		}else{
			S_HealthyAuth_Check s_heal = new S_HealthyAuth_Check(this);
			s_heal.isS_health(false);
			ElneriaLog.i("elneria","----healthActivity==onRestart");
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		ElneriaLog.i("elneria","----healthActivity==resume");
	}


	private void refrashState() {
		if (mPushSwither != null && weightText != null) {
			// Only a stored 1 shows the toggle as on; any other returned value shows it as off.
			if (SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1) {
				mPushSwither.setChecked(true);
				weightText.setText(R.string.setting_weight_miaoshu1);
			} else {
				mPushSwither.setChecked(false);
				weightText.setText(R.string.setting_weight_miaoshu2);
			}
		}
	}

	private void setTitle() {
		ImageView img = (ImageView) findViewById(R.id.titleLeftText);
		img.setImageResource(R.drawable.back_blue);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			};
		});
		TextView title = (TextView) findViewById(R.id.titleMiddleText);
		title.setText(R.string.setting_shealth);
		title.setTextColor(getResources().getColor(R.color.accout_text));
	}

	@Override
	public void finish() {
		// Every way of leaving the screen, including the back arrow, reports result 2.
		setResult(2);
		super.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.weight_switcher:
			if (flag) {

			} else {
				// isChecked is not read, so switching on or off both call isS_health(1), and the
				// result callback decides the final state.
				if (health!=null&&weightFlag) {
					flag2 = true;
					health.isS_health(1);
				}
			}
			break;
		}
	}

	
	@Override
	public void is_s_health_result(boolean flag,int type,HealthDataStore mStore) {
		// Only callbacks of type 1 (weight) are handled.
		if (type == 1) {
			if (flag) {
				weightText.setText(R.string.setting_weight_miaoshu1);
				weightFlag = false;
				mPushSwither.setChecked(true);
				weightFlag = true;
				SharedPreferenceUtils.saveS_healthAuth(this,
						"s_health_weight", 1);
			} else {
				weightText.setText(R.string.setting_weight_miaoshu2);
				weightFlag = false;
				mPushSwither.setChecked(false);
				weightFlag = true;
				SharedPreferenceUtils.saveS_healthAuth(this,
						"s_health_weight", 0);
			}
		} 
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.elneria.closed.s.health".equals(action)) {
				if (mPushSwither!=null&&weightText!=null) {
					flag = true;
					if (SharedPreferenceUtils.getS_healthAuth(S_HealthActivity.this, "s_health_weight") == 1) {
						mPushSwither.setChecked(true);
						weightText.setText(R.string.setting_weight_miaoshu1);
					} else {
						mPushSwither.setChecked(false);
						weightText.setText(R.string.setting_weight_miaoshu2);
					}
					flag = false;
				}
					
			}

		}
	};

	private void releaseResource() {
	}

}
