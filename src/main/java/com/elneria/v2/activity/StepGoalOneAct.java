/*
 * Shows the first step-goal screen: sets the layout and title, shows a back icon and looks up two
 * text views. onClick finishes the activity when given the title's left view.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class StepGoalOneAct extends ElneriaActivity {
	private TextView step_history_kaluli;
	private TextView step_history_fenzhong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_step_one);

		invitView();
	}

	private void invitView() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.step_goal1_titel);

		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);

		step_history_kaluli = (TextView) findViewById(R.id.step_history_kalulii);
		step_history_fenzhong = (TextView) findViewById(R.id.step_history_fenzhong);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;

		default:
			break;
		}
	}

	private void releaseResource() {

	}
}
