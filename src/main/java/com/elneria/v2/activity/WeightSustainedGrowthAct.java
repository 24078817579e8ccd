/*
 * Builds a screen that shows a trend chart and an animated bar group. onCreate inflates the layout
 * before invitView and initChartView, because both look up views in it. invitView sets the title,
 * the back icon and two text views. initChartView hands the chart to
 * ChartFixedHelper.weightSustained and gives the bar group three fixed values, its colours, text
 * sizes and three x labels. It then starts the bar animation half a second later.
 */
package com.elneria.v2.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.widget.trend.ChartFixedHelper;
import com.elneria.v2.widget.trend.ElneriaChartView;
import com.elneria.v2.widget.trend.TextureBarGroup;

public class WeightSustainedGrowthAct extends ElneriaActivity {

	private ElneriaChartView weightChart;

	private TextureBarGroup mChartbar;

	private TextView step_history_kaluli;

	private TextView step_history_fenzhong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.win_weight_sustained_growt);
		invitView();
		initChartView();
	}

	private void initChartView() {
		weightChart = (ElneriaChartView) findViewById(R.id.charview_weight_sustained);
		ChartFixedHelper.weightSustained(this, weightChart);

		mChartbar = (TextureBarGroup) findViewById(R.id.sustained_chartbar);

		// The bar group's width is the first entry of the screen size less ModUtils.dip2px(this,
		// 17); its height comes from a dimension resource.
		int viewW = ScreenUtils.getScreenSize(this)[0]
				- ModUtils.dip2px(this, 17);
		int viewH = (int) getResources().getDimension(
				R.dimen.chartbar_sustained_h);

		int[] values = { 1477, 1380, 1298 };
		System.out.println("initChartView ===  " + viewH);
		mChartbar.addValues(values, 5000, viewW, viewH);
		mChartbar.setLineColor(Color.argb(200, 255, 255, 255));
		mChartbar.setGoalBackgroundColor(Color.CYAN);
		int padding = (int) getResources().getDimension(
				R.dimen.chartbar_sustained_bar_textsize);
		mChartbar.setBarValueTextSizeColor(padding, Color.WHITE);
		mChartbar.setPersentTextSizeColor(0, Color.argb(200, 0, 0, 0));
		String[] xLable = { "1月1日", "1月2日", "1月3日" };
		mChartbar.setxLabels(xLable, 0, Color.argb(200, 255, 255, 255));
		// The Runnable is only queued, so setGoalView below runs before startAnimation; the
		// Handler is created on the thread running onCreate and runs the animation there after 500
		// ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mChartbar.startAnimation();
			}
		}, 500);
		View view = findViewById(R.id.goal_line);
		mChartbar.setGoalView(view);

	}

	private void invitView() {

		TextView textView = (TextView) findViewById(R.id.titleMiddleText);
		textView.setText(R.string.weight_chixuzengzhong);

		ImageView iv_back = (ImageView) findViewById(R.id.titleLeftText);
		iv_back.setImageResource(R.drawable.back_white);

		step_history_kaluli = (TextView) findViewById(R.id.step_history_kalulii);
		step_history_fenzhong = (TextView) findViewById(R.id.step_history_fenzhong);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}

	/**
	 * Only the title's left view is handled, and it closes the screen; every other id falls
	 * through with no effect.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		default:
			break;
		}
	}
}
