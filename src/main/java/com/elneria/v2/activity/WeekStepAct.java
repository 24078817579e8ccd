/*
 * Shows the week-steps screen from win_week_step with a fixed title and a white back icon, and
 * finishes when onClick receives the titleLeftText view; the two step_history TextViews are only
 * looked up.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class WeekStepAct extends ElneriaActivity {
	private TextView step_history_kaluli;
	private TextView step_history_fenzhong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_week_step);
		invitView();
	}
	private void invitView() {
		((TextView) findViewById(R.id.titleMiddleText)).setText("本周步数");
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_white);;
		step_history_kaluli = (TextView) findViewById(R.id.step_history_kalulii);
		step_history_fenzhong = (TextView) findViewById(R.id.step_history_fenzhong);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		}
	}
	private void releaseResource() {

	}
}
