/*
 * Shows the standard weight screen. It sets the title and a white back icon, hands the chart view
 * and its pop-up view from win_weight_standard to ChartFixedHelper.standardWeightTrend, and
 * finishes when onClick receives the back icon.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.widget.trend.ChartFixedHelper;
import com.elneria.v2.widget.trend.ElneriaChartView;

public class WeightStandardAct extends ElneriaActivity {
	private TextView step_history_kaluli;
	private TextView step_history_fenzhong;
	private ElneriaChartView mChartWeight;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_weight_standard);
		invitView();
		initChartView();
	}
	private void invitView() {
		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.weight_Standard);
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_white);;
		step_history_kaluli = (TextView) findViewById(R.id.step_history_kalulii);
		step_history_fenzhong = (TextView) findViewById(R.id.step_history_fenzhong);
	}
	/**
	 * Both views are looked up in the layout set by setContentView in onCreate, so this must run
	 * after that call.
	 */
	private void initChartView() {
		mChartWeight = (ElneriaChartView) findViewById(R.id.charview_stardard_w_f);
		View pop = findViewById(R.id.win_weight_standard_pop);
		ChartFixedHelper.standardWeightTrend(this, mChartWeight,pop);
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
