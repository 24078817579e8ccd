/*
 * Shows a weight history screen. A chart view is handed to ChartFixedHelper.weightHistory, and a
 * bar group is filled with three fixed values and animated shortly after creation. The title text
 * and bar values are literals, not read from stored data.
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

public class WeightHistory extends ElneriaActivity {
	private ElneriaChartView weiChartView;
	private TextView step_history_kaluli;
	private TextView step_history_fenzhong;
	private TextureBarGroup mChartbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_weight_history);
		invitView();
		initChartView();
	}
	private void initChartView() {
		weiChartView = (ElneriaChartView) findViewById(R.id.charview_weight_history);
		ChartFixedHelper.weightHistory(this, weiChartView);
		mChartbar = (TextureBarGroup) findViewById(R.id.history_chartbar);
		// Width given to addValues: the screen width in pixels minus 17 dp. The bar height limit
		// comes from the chartbar_sustained_h dimension.
		int minus = ScreenUtils.getScreenSize(this)[0] - ModUtils.dip2px(this, 17);
		int maxBarH = (int) getResources().getDimension(R.dimen.chartbar_sustained_h);
		mChartbar.setMax(500);
		String unitPlus = "次";

		// Three bars of 127, 50 and 203 against the maximum of 500 set above, labelled with the
		// "次" suffix set next.
		mChartbar.addValues(new int[] { 127, 50, 203 }, 0, minus, maxBarH);

		mChartbar.barValuePlus(unitPlus);
		// Alpha 200 of 255 makes the line partly transparent white.
		mChartbar.setLineColor(Color.argb(200, 255, 255, 255));
		mChartbar.setGoalBackgroundColor(Color.CYAN);
		int textSizeInt = (int) (getResources().getDimension(R.dimen.chartbar_sustained_bar_textsize));
		mChartbar.setBarValueTextSizeColor(textSizeInt, Color.WHITE);
		mChartbar.setPersentTextSizeColor(0, Color.argb(200, 0, 0, 0));
		mChartbar.setxLabelsIcon(R.drawable.weight_detail_lian3, R.drawable.weight_detail_lian3, R.drawable.weight_detail_lian3);

		// The animation runs 500 ms later on the main thread, so setGoalView and hidePercentViews
		// below are applied before it starts.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				mChartbar.startAnimation();
			}
		}, 500);
		mChartbar.setGoalView(findViewById(R.id.goal_line));
		mChartbar.hidePercentViews();

	}

	private void invitView() {
		((TextView) findViewById(R.id.titleMiddleText)).setText("3月18号");
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_white);
		;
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
