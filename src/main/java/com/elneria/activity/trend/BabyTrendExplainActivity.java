/*
 * Shows a static baby information page with a styled title and a back button that closes it.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class BabyTrendExplainActivity extends ElneriaActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_trend_explain);
		// Only setTitle runs here; the other init hooks are left empty.
		setTitle();
		
	}
	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initController() {

	}

	@Override
	protected void setTitle() {
		TextView middle= (TextView) findViewById(R.id.title_middle);
		middle.setText(R.string.baby_message_title);
		ModUtils.setTypeface(this, middle, "regular.otf");
		TextView left= (TextView) findViewById(R.id.title_left);
		left.setBackgroundResource(R.drawable.icon_back_black);
		// An inline listener closes the page, so the activity itself does not implement a click
		// interface.
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	

}
