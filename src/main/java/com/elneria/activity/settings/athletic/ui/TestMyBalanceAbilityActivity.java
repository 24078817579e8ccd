/*
 * Shows the screen before a balance test: a square picture chosen by the current role's sex and a
 * confirm button that opens BalanceAbilityTestHelp. Sex 1 selects the man drawable and any other
 * value the woman drawable. initData and initController do nothing.
 */
package com.elneria.activity.settings.athletic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.utils.AppUtil;

public class TestMyBalanceAbilityActivity extends BackBaseActivity{
	private SimpleDraweeView balance_gif;
	private Button confirm_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_my_balance);
		initViews();
		setTitle();
		initEvents();
	}

	@Override
	protected void initViews() {
		balance_gif = (SimpleDraweeView)findViewById(R.id.balance_gif);
		confirm_btn = (Button)findViewById(R.id.confirm_button);
		// An aspect ratio of 1 makes the view's height equal to its width.
		balance_gif.setAspectRatio(1);
		if(AppUtil.getApp(this).getCurrentRole().getSex() == 1){
			balance_gif.setImageURI(Uri.parse("res:///"+R.drawable.icon_sport_ability_man));
		}else{
			balance_gif.setImageURI(Uri.parse("res:///"+R.drawable.icon_sport_ability_woman));
		}
	}

	@Override
	protected void initEvents() {
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(TestMyBalanceAbilityActivity.this, BalanceAbilityTestHelp.class));
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initController() {
		
	}
}
