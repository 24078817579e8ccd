/*
 * Shows a fixed information screen with a back button. onCreate sets the layout, binds the views
 * and sets their fonts in initView, then calls setTitle and initData. initView must come first
 * because both later steps use the views it binds. initData colours part of the information text,
 * using the replacement string resource and a fixed colour.
 */
package com.elneria.activity.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ModUtils;

public class FatBurningTimeDescription extends ElneriaActivity implements View.OnClickListener {
	
	private TextView title_left;
	private TextView title_right;
	private TextView pedomter_title;
	private TextView pedomter_infor;
	private TextView pedomter_infor2;
	@Override
	protected void initController() {

	}

	@Override
	protected void initData() {
		// TextUtils.replaceNameColor gets the full text, the replacement resource and a parsed
		// colour, and its result becomes the TextView's text.
		pedomter_infor.setText(TextUtils.replaceNameColor(getString(R.string.pedomter_infor), getString(R.string.pedomter_infor_replace), Color.parseColor("#CB8460")));
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void setTitle() {
		title_left.setBackgroundResource(R.drawable.icon_back_black_new);
		title_left.setOnClickListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_fat_burning_time_description);
		// The private initView, not the inherited initViews, does the binding, and it runs before
		// setTitle so title_left is not null there.
		initView();
		setTitle();
		initData();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
		
	}
	private void initView(){
		title_left = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		pedomter_title = (TextView) findViewById(R.id.pedomter_title);
		pedomter_infor = (TextView) findViewById(R.id.pedomter_infor);
		pedomter_infor2 = (TextView) findViewById(R.id.pedomter_infor2);
		ModUtils.setTypeface(this, pedomter_title, "bold.otf");
		ModUtils.setTypeface(this, pedomter_infor, "regular.otf");
		ModUtils.setTypeface(this, pedomter_infor2, "regular.otf");
		
	}

}
