/*
 * Builds its screen in code with no layout resource: a vertical LinearLayout holding three
 * full-width buttons, each opening another activity. Clicks start WeightStandardAct,
 * WeightSustainedGrowthAct or WeightHistory, and this screen stays on the back stack beneath them.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SyncLabelAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new LabelView(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}
	
	private void releaseResource(){
		
	}
	
	/**
	 * Inner class, so the click listeners can use SyncLabelAct.this both as the context for new
	 * buttons and as the activity that starts each target.
	 */
	class LabelView extends LinearLayout {

		public LabelView(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			// One shared LayoutParams instance is used for every button: full parent width, height
			// wrapped to the text.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addChilds(lp);
		}

		/**
		 * Buttons are added in the order created, so they appear top to bottom as weight standard,
		 * sustained growth, then history.
		 */
		private void addChilds(LinearLayout.LayoutParams lp) {
			Button button1 = new Button(SyncLabelAct.this);
			button1.setText("动态时间线－体重达标");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SyncLabelAct.this, WeightStandardAct.class);
					startActivity(intent);
				}
			});
			this.addView(button1, lp);
			Button button2 = new Button(SyncLabelAct.this);
			button2.setText("动态时间线－持续增重");
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SyncLabelAct.this,
							WeightSustainedGrowthAct.class);
					startActivity(intent);
				}
			});
			this.addView(button2, lp);
			Button button5 = new Button(SyncLabelAct.this);
			button5.setText("xxx的故事");
			button5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SyncLabelAct.this, WeightHistory.class);
					startActivity(intent);
				}
			});
			this.addView(button5, lp);
		}

	}

}
