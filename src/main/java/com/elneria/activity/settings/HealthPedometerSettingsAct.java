/*
 * Settings screen for health-data links and the pedometer. The health row is hidden in initViews,
 * so the step row is the working entry: it opens VerifyThePace when the user has no device and
 * StepSettingAct otherwise. The status text shows on or off and is refreshed in initViews and when
 * a result with request code SETTINGSHEALTH arrives. onCreate calls initData first, so app is set
 * before any click handler reads it.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

public class HealthPedometerSettingsAct extends ElneriaActivity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult; a result under this code re-reads the health
	 * authorisation status.
	 */
	public static final int SETTINGSHEALTH = 3003;
	private TextView title_content, backImageView, healthText, healthStateText;
	private RelativeLayout settingHealthLayout, settingStepLayout;
	private ElneriaApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_health_pedometer);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		settingHealthLayout = (RelativeLayout) findViewById(R.id.setting_health_layout);
		settingStepLayout = (RelativeLayout) findViewById(R.id.setting_step_layout);
		healthText = (TextView) findViewById(R.id.health_text);
		healthStateText = (TextView) findViewById(R.id.health_state_text);
		ModUtils.setTypeface(HealthPedometerSettingsAct.this, healthText, "regular.otf");
		// The health row is hidden here, though initEvents still gives it the click listener.
		settingHealthLayout.setVisibility(View.GONE);
		refrashHealth();
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(HealthPedometerSettingsAct.this, title_content, "bold.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);

	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		settingHealthLayout.setOnClickListener(this);
		settingStepLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		app = (ElneriaApplication) getApplication();
	}

	@Override
	protected void initController() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Each handled click logs a statistics event with fixed codes before it acts.
			StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 70700, 70701, 1, "");
			finish();
			break;
		case R.id.setting_step_layout:
			StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 70700, 70703, 1, "");
			// A has_device value of 0 routes to VerifyThePace with "key" set to 2, and any other
			// value goes straight to StepSettingAct.
			if (app.getCurrentUser().getHas_device() == 0) {
				Intent verify = new Intent(this, VerifyThePace.class);
				verify.putExtra("key", 2);
				startActivity(verify);
			} else {
				Intent stepSettingActi = new Intent(this, StepSettingAct.class);
				startActivity(stepSettingActi);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SETTINGSHEALTH) {
			refrashHealth();
		}
	}

	private void refrashHealth() {
		// The status reads as open when either the weight flag or the step-count flag equals 1;
		// any other pair of values shows closed.
		if (SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1 ||
				SharedPreferenceUtils.getS_healthAuth(this, "samsung_shealth_step_count_key") == 1) {
			healthStateText.setText(R.string.general_settings_password_open);
		} else {
			healthStateText.setText(R.string.general_settings_password_close);
		}
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		backImageView = null;
		settingStepLayout = null;
		app = null;
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
}
