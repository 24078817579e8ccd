/*
 * Shows a picture sized from the screen. The image is chosen from the "sex" and "stateCode"
 * extras, and a buy button opens the web view screen. With the defaults, sex 0 and stateCode 2,
 * the good-weight image for sex 0 is shown.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.utils.ScreenUtils;
import com.elneria.activity.settings.ElneriaWebViewAct;

public class MoreLatinActivity extends ElneriaActivity implements View.OnClickListener{

	private ImageView image;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_latin);
		initTitle();
		image = (ImageView) findViewById(R.id.image);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) image.getLayoutParams();
		// The height is the first value from ScreenUtils.getScreenSize times 1.38, cast to int.
		// For example, 1080 gives 1490.4, which becomes 1490.
		ll.height = (int) (ScreenUtils.getScreenSize(this)[0]*1.38f);
		image.setLayoutParams(ll);
		int sex = getIntent().getIntExtra("sex", 0);
		int stateCode = getIntent().getIntExtra("stateCode", 2);
		// sex 0 uses the goal_weight images and any other value uses the boy_weight images. In
		// both cases, a stateCode above 2 picks the bad variant, and 2 or below picks the good
		// one.
		if(sex==0)
		{
			if(stateCode>2)
				image.setImageResource(R.drawable.goal_weight_bad);
			else
				image.setImageResource(R.drawable.goal_weight_good);
		}else
		{
			if(stateCode>2)
				image.setImageResource(R.drawable.boy_weight_bad);
			else
				image.setImageResource(R.drawable.boy_weight_good);
		}
	}
	private void initTitle() {
		findViewById(R.id.titelayout).setBackgroundResource(R.drawable.background_trend_title);
		ImageView left = (ImageView) findViewById(R.id.titleLeftText);
		left.setImageResource(R.drawable.back_white);
		left.setOnClickListener(this);
		TextView mid = (TextView) findViewById(R.id.titleMiddleText);
		mid.setText(R.string.more);
	}
	/**
	 //点击事件接口
	 **/
	@Override
	public void onClick(View view) {
		Intent i ;
		switch (view.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.goBuy:
			i = new Intent(MoreLatinActivity.this, ElneriaWebViewAct.class);
			/**3:我要购买*/
			i.putExtra("indexURL", 3);
			startActivity(i);
			this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			break;
		default:
			break;
		}
	}
	@Override
	public void finish(){
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void releaseResource() {
	}
}
