/*
 * Shows a step-history screen. A fixed title date and a share button are visible only for the main
 * role, and tapping that button shows a toast. A progress circle sized from the screen width is
 * set to 75 and made non-interactive. A list built here from ten identical entries feeds a
 * TodayDetailAdapter.
 */
package com.elneria.v2.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.TodayDetailAdapter;
import com.elneria.v2.domain.TodayDetailEntity;
import com.elneria.v2.mainCircle.MainCircleWidget;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

public class StepHistoryAct extends ElneriaActivity {
	private TextView step_history_titel1;
	private TextView step_history_titel2;
	private TextView step_history_curentStep;
	private TextView step_history_allcount;
	private TextView step_history_distance;
	private TextView step_history_kaluli;
	private TextView step_history_fenzhong;
	private ImageView rightImage;

	/**
	 * Circle radius as a fraction of screen width; paintScale is passed to the widget alongside
	 * it.
	 */
	private final float CirleScale = 0.1875f;
	private final float paintScale = 0.0078125f;
	private ElneriaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_step_history);
		app = ((ElneriaApplication) getApplication());

		invitView();
		invit();
	}

	private void invitView() {
		step_history_titel1 = (TextView) findViewById(R.id.step_history_titel1);
		step_history_titel2 = (TextView) findViewById(R.id.step_history_titel2);
		step_history_curentStep = (TextView) findViewById(R.id.step_history_curentStep);
		step_history_allcount = (TextView) findViewById(R.id.step_history_allcount);
		step_history_distance = (TextView) findViewById(R.id.step_history_distance);

		step_history_kaluli = (TextView) findViewById(R.id.step_history_kalulii);
		step_history_fenzhong = (TextView) findViewById(R.id.step_history_fenzhong);

		rightImage = (ImageView) findViewById(R.id.titleRightText);
		// The share button is hidden when the current role is not the main role. For the main
		// role, tapping it shows a toast instead of sharing.
		if (AppUtil.getRoleId(this) != AppUtil.getApp(this).getMainRole().getRole_id()) {
			rightImage.setVisibility(View.GONE);
		}
		rightImage.setImageResource(R.drawable.shared_button);
		rightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ElneriaToast.showToast(StepHistoryAct.this, getString(R.string.fenxiang_nostep));
			}
		});
	}

	LinearLayout rightLiner;
	ListView listview;
	public void invit() {
		listview = (ListView) findViewById(R.id.listview);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText("3月18号");

		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);

		rightLiner = (LinearLayout) findViewById(R.id.rightLiner);
		int[] windw_width = ScreenUtils.getScreenSize(this);
		// Radius is width times 0.1875 plus 10. On a 1080-pixel-wide screen that is 202.5 + 10 =
		// 212.5, passed as 212 after the int cast.
		float r = windw_width[0] * CirleScale + 10;

		MainCircleWidget mainCircle = new MainCircleWidget(this, (int) r, windw_width[0], paintScale, CirleScale,
				0.052f, 0.384f, 0.042f, true, 0, new int[] { Color.parseColor("#f69d22"),
						Color.parseColor("#f69d22") }, R.drawable.main_circle_weight_jiangbei, false, "%",
				Color.parseColor("#dde0e0"), 0.124f, Color.parseColor("#505858"), Color.parseColor("#a0a3a3"),
				Color.parseColor("#dde0e0"));
		// The circle shows 75 progress and drops its top and bottom texts. With clicks and enabled
		// state turned off, it is display only.
		mainCircle.getArcProgress().initProgress(75);
		mainCircle.getArcProgress().remainCircleTopText();
		mainCircle.getArcProgress().remainCircleBootomText();
		mainCircle.setClickable(false);
		mainCircle.setEnabled(false);
		rightLiner.addView(mainCircle);

		// Ten entries with the same calorie, time, step and distance values fill the list shown
		// through TodayDetailAdapter.
		list = new ArrayList<TodayDetailEntity>();
		for (int i = 0; i < 10; i++) {
			TodayDetailEntity entiy = new TodayDetailEntity();
			entiy.setCalorie(500);
			entiy.setEndTime("12:36");
			entiy.setSetp(1000);
			entiy.setKilometre(4820.0f);
			entiy.setKilometre(15421f);
			list.add(entiy);
		}
		TodayDetailAdapter adapter = new TodayDetailAdapter(this, list);
		listview.setAdapter(adapter);
	}
	List<TodayDetailEntity> list;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The switch has only a default branch, so no view is handled here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	private void releaseResource() {

	}
}
