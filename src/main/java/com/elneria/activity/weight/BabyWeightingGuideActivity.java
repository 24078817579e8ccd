/*
 * Shows a weighing guide that turns sound on by default, keeps the stored sound setting in step
 * with a checkbox, and opens the weighing screen for a result. The incoming "jumpType" extra is
 * passed on to that screen. Any result that comes back is handed straight to this screen's caller
 * before the guide closes, so the guide is a pass-through step between its caller and
 * BabyWeightingActivity.
 */
package com.elneria.activity.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.model.baby.BabyModel;
import com.elneria.utils.ModUtils;

public class BabyWeightingGuideActivity extends ElneriaActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_weighting_guide);
		CheckBox mBox = (CheckBox) findViewById(R.id.cb_sing);
		// The checkbox and the stored setting are both forced on at each creation, so an earlier
		// off choice does not survive reopening the guide. The checkbox is checked before the
		// listener is attached, so the setting is written here instead of by the listener.
		mBox.setChecked(true);
		BabyModel.putSoundStatus(this,true);
		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				BabyModel.putSoundStatus(BabyWeightingGuideActivity.this,isChecked);
			}
		});
		
		findViewById(R.id.bt_weighting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launch is skipped whenever isFastDoubleClick(1000L) returns true.
				if (!ModUtils.isFastDoubleClick(1000L)) {
					Intent mIntent = new Intent(BabyWeightingGuideActivity.this,BabyWeightingActivity.class);
					// A missing "jumpType" extra is forwarded as 0.
					mIntent.putExtra("jumpType", getIntent().getIntExtra("jumpType", 0));
					startActivityForResult(mIntent,BabyRecordDetails.REQUEST_ADD_WEIGHT);
				}
			}
		});
		findViewById(R.id.weight_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BabyWeightingGuideActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * These hooks stay empty because onCreate does all setup directly.
	 */
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setTitle() {
		
	}

	@Override
	protected void initController() {
		
	}
	
	@Override 
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any result, including a cancel with null data, is
		// forwarded unchanged. The content is made transparent before finishing.
		setResult(resultCode,data);
		findViewById(R.id.cons_baby).setAlpha(0);
		finish();
		overridePendingTransition(-1,-1);
	}
}
