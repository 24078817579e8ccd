package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.v2.utils.SettingInterNet;

/**
 * A friend's settings: whether the user's weight shows to the friend ("weight_display") and
 * whether the friend may see the user's profile ("is_see_his_profile_data"), 1 allowed, 0 not.
 * Each change is sent (relative_setting); the friend's page reloads when this screen answers.
 */
public class firendSetting extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox weightDisplay;
	private CheckBox seeProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(getIntent().getStringExtra("fiends_name"));
		layout.addView(name);
		weightDisplay = addSwitch(layout, "显示体重", getIntent().getIntExtra("weight_display", 0));
		seeProfile = addSwitch(layout, "允许查看我的资料", getIntent().getIntExtra("is_see_his_profile_data", 0));
		setContentView(layout);
		setResult(RESULT_OK, new Intent());
	}

	private CheckBox addSwitch(LinearLayout layout, String text, int value) {
		CheckBox box = new CheckBox(this);
		box.setText(text);
		box.setChecked(value == 1);
		box.setOnCheckedChangeListener(this);
		layout.addView(box);
		return box;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		new SettingInterNet(this, getIntent().getStringExtra("invit_user_id"), weightDisplay.isChecked() ? 1 : 0,
				seeProfile.isChecked() ? 1 : 0).start();
	}
}
