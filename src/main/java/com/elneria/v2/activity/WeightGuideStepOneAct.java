/*
 * Lays out the weight-change goal guide. invit sets the title bar icons, then places two rows of
 * three LinearLayouts horizontally by computing left margins from the screen width. Tapping the
 * back icon closes the screen. All setup runs once, right after setContentView, since every lookup
 * depends on that layout.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

public class WeightGuideStepOneAct extends ElneriaActivity {
	// 减脂图片
	private LinearLayout change_leftline;
	// 增肌图片
	private LinearLayout change_rightline;

	private LinearLayout body_weight_l_layout;
	private LinearLayout body_weight_l_layoutTwo;

	private LinearLayout change_fat_leftline;
	private LinearLayout change_fat_rightline;

	private TextView change_rightText;

	private TextView change_leftText;
	// 提醒栏
	private TextView tixingText;
	/**
	 * Screen width in pixels. 480 is only the starting value and is replaced in invit before any
	 * margin is computed.
	 */
	private int wight = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_weight_guide_stepone);
		invit();

	}

	public void invit() {
		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.goal_weight_change);
		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		ImageView imageRight = (ImageView) findViewById(R.id.titleRightText);
		imageRight.setImageResource(R.drawable.save_image);

		body_weight_l_layoutTwo = (LinearLayout) findViewById(R.id.body_weight_l_layoutTwo);
		change_fat_leftline = (LinearLayout) findViewById(R.id.change_fate_leftline);
		change_fat_rightline = (LinearLayout) findViewById(R.id.change_fat_rightline);

		body_weight_l_layout = (LinearLayout) findViewById(R.id.body_weight_l_layout);
		change_leftline = (LinearLayout) findViewById(R.id.change_leftline);
		change_rightline = (LinearLayout) findViewById(R.id.change_rightline);

		change_leftText = (TextView) findViewById(R.id.change_leftText);

		wight = ScreenUtils.getScreenSize(this)[0];

		setLaoutPam(body_weight_l_layout, (wight - ModUtils.dip2px(this, 40)) / 2 - 30, ModUtils.dip2px(this, 10), 0);
		setLaoutPam(change_leftline, (wight - ModUtils.dip2px(this, 40)) / 4, ModUtils.dip2px(this, 72), 0);
		setLaoutPam(change_rightline, (wight - ModUtils.dip2px(this, 40)) / 4 * 3 + 20, ModUtils.dip2px(this, 72), 0);

		setLaoutPam(body_weight_l_layoutTwo, (wight - ModUtils.dip2px(this, 40)) / 2 - 30, ModUtils.dip2px(this, 10), 0);
		setLaoutPam(change_fat_leftline, (wight - ModUtils.dip2px(this, 40)) / 4, ModUtils.dip2px(this, 72), 0);
		setLaoutPam(change_fat_rightline, (wight - ModUtils.dip2px(this, 40)) / 4 * 3 + 20, ModUtils.dip2px(this, 72), 0);

		imageLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Closing is handled by the listener set in invit, so this case does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titleLeftText:
				break;
		}
	}

	/**
	 * Replaces the view's layout params with new wrap-content RelativeLayout params, so any size
	 * or rules from XML are dropped. The right margin is always 0, and the view is expected to sit
	 * inside a RelativeLayout.
	 */
	public void setLaoutPam(LinearLayout text, int magLift, int magTop, int magBottom) {

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins(magLift, magTop, 0, magBottom);
		text.setLayoutParams(rl);
	}

	private void releaseResource() {

	}
}
