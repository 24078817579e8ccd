/*
 * Shows a static third-party info page with a cancel icon and title; closing it, by the icon or
 * otherwise through finish, plays the exit animation from ActivityAnimUtils.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.utils.ActivityAnimUtils;

public class ThirdpartPowerInfo extends ElneriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_thirdpart_power_info);
		
		ImageView left = (ImageView)findViewById(R.id.titleLeftText);
		left.setImageResource(R.drawable.cancel_blue);
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		TextView textMid = (TextView)findViewById(R.id.titleMiddleText);
		textMid.setText(R.string.thirdpart_info);
		textMid.setTextColor(getResources().getColor(R.color.black_text));
	}
	
	/**
	 * The exit animation is applied after super.finish so it replaces the default transition for
	 * this close.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityAnimUtils.exitAnim(this);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}
	
	private void releaseResource(){
		
	}
}
