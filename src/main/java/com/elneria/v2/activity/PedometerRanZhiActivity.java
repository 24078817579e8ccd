/*
 * Shows today's fat-burn periods from the pedometer and lets the user share them as an image.
 * onCreate reads the main role, today's body index and the share type strings from the intent,
 * then builds the title, finds the views, fills them from PedometerRanZhiActivityModel and wires
 * the share button. Each burn period becomes one inflated row in the bottom layout, newest first.
 * Sharing goes through elneriaShareThread, which reports back to mhandler, and the handler then
 * opens ShareToImageAct with the saved image path.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.FatBurnItemEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.PedometerRanZhiActivityModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.loading.ElneriaLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 计步器燃脂详情页
 */
public class PedometerRanZhiActivity extends ElneriaActivity implements
		View.OnClickListener {

	private ElneriaApplication app;
	private RelativeLayout title;
	private TextView titleTextView;
	private ImageView titleLeftImg;
	private ImageView titleRightImg;
	private ImageView burnFatImg;
	private LinearLayout ranzhiBottomLayout;// 燃脂底部布局
	private ImageView ranzhiBg;// 燃脂背景
	private TextView ranzhiCount;// 燃脂次数
	private TextView ranzhiInfo;// 燃脂信息描述
	private TextView ranzhiDetailInfo;// 燃脂详细描述
	private RoleEntity role;
	private LinearLayout pedometerLayout;// 计步器布局

	/**
	 * Both values come from the launching intent and are passed unchanged to the statistics call
	 * and to ShareToImageAct.
	 */
	private String shareType;
	private String shareParentType;

	private PedometerRanZhiActivityModel model;
	private BodyIndexEntity body;
	private PedometerDataEntity pedometerDataEntity;

	/**
	 * The model builds this list in invitData. Its size also decides which capture method the
	 * share button uses.
	 */
	ArrayList<FatBurnItemEntity> fatburnList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModUtils.corpFlag = true;
		setContentView(R.layout.pedometer_ranzhi_activity);
		app = AppUtil.getApp(this);
		role = app.getMainRole();
		body = app.getTodayBody();
		Intent intent = this.getIntent();
		shareType = intent.getStringExtra("shareType");
		shareParentType = intent.getStringExtra("shareParentType");
		initTitle();
		initView();
		// initTitle finds ranzhiBottomLayout and initView finds the text views, and invitData
		// fills both, so these calls must stay in this order.
		invitData();
		invitShare();
	}

	// 初始化头部view
	private void initTitle() {
		title = (RelativeLayout) findViewById(R.id.pedometer_ranzhi_title);
		title.setBackgroundResource(R.drawable.background__title_yellow);
		titleTextView = (TextView) findViewById(R.id.titleMiddleText);
		titleTextView.setText(getResources().getString(
				R.string.pedometer_face_title));
		titleLeftImg = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftImg.setImageResource(R.drawable.back_white);
		titleLeftImg.setOnClickListener(this);
		titleRightImg = (ImageView) findViewById(R.id.titleRightText);
		titleRightImg.setImageResource(R.drawable.shared_button);
		ranzhiBottomLayout = (LinearLayout) findViewById(R.id.pedometer_ranzhi_bottom_layout);
	}

	// 初始化所有view
	private void initView() {
		pedometerLayout = (LinearLayout) findViewById(R.id.pedometer_layout);
		ranzhiCount = (TextView) findViewById(R.id.ranzhi_count);
		ranzhiInfo = (TextView) findViewById(R.id.pedometer_ranzhi_info);
		ranzhiDetailInfo = (TextView) findViewById(R.id.pedometer_ranzhi_detail_info);
		burnFatImg = (ImageView) findViewById(R.id.whatIsBurnFatTime);
		burnFatImg.setOnClickListener(this);
		ranzhiBg = (ImageView) findViewById(R.id.pedometer_ranzhi_bg);
	}

	private void invitData() {
		model = new PedometerRanZhiActivityModel(this, role, body,
				pedometerDataEntity);
		fatburnList = model.getBurnTimeList();
		// The count shown is the number of burn periods. Index 0 of the burn-time strings is the
		// summary line and index 1 is the detail text.
		ranzhiCount.setText(String.valueOf(fatburnList.size()));
		ranzhiBg.setImageResource(model.getRanzhiBgId());
		ranzhiInfo.setText(model.getBurnTimeString()[0]);
		ranzhiDetailInfo.setText(model.getBurnTimeString()[1]);
		// Rows are appended in list order, so sorting here puts the most recent period at the top.
		Collections.sort(fatburnList, GOODS_BY_INDATE);
		if (fatburnList != null && fatburnList.size() > 0) {
			invitItem(fatburnList);
		}
	}

	// 添加item
	private void invitItem(ArrayList<FatBurnItemEntity> list) {
		// Each entity gets a fresh row, inflated without a parent and appended to
		// ranzhiBottomLayout. The same ids are looked up inside each row, so no two rows share
		// views.
		for (int i = 0; i < list.size(); i++) {
			FatBurnItemEntity entity = list.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.pedometer_ranzhi_item, null);
			LinearLayout topLayout = (LinearLayout) view
					.findViewById(R.id.pedometer_ranzhi_top_layout);
			LinearLayout centerLayout = (LinearLayout) view
					.findViewById(R.id.pedometer_ranzhi_center_layout);
			LinearLayout bottomLayout = (LinearLayout) view
					.findViewById(R.id.pedometer_ranzhi_bottom_layout);
			TextView ranzhiPeriod = (TextView) view
					.findViewById(R.id.ranzhi_period);
			ranzhiPeriod.setText(entity.getTimePeriod());
			TextView stepUnit = (TextView) view.findViewById(R.id.step_unit);
			TextView centerText = (TextView) view
					.findViewById(R.id.pedometer_ranzhi_center_text);
			TextView centerUnitText = (TextView) view
					.findViewById(R.id.pedometer_ranzhi_center_text_unit);
			TextView ranzhiStep = (TextView) view.findViewById(R.id.step);
			ranzhiStep.setText(entity.getStep() + "");
			TextView ranzhiZouTime = (TextView) view
					.findViewById(R.id.left_time_zou);
			ranzhiZouTime.setText(entity.getWalkMins() + "");
			TextView zouUnitText = (TextView) view
					.findViewById(R.id.left_time_zou_unit);
			TextView ranzhiPaoTime = (TextView) view
					.findViewById(R.id.left_time_pao);
			ranzhiPaoTime.setText(entity.getRunMins() + "");
			TextView paoUnitText = (TextView) view
					.findViewById(R.id.left_time_pao_unit);
			TextView ranzhiDistance = (TextView) view
					.findViewById(R.id.ranzhi_distance);
			ranzhiDistance.setText(ModUtils.caclutSaveOnePoint(entity
					.getKilomete()) + "");
			TextView ranzhiDistanceLog = (TextView) view
					.findViewById(R.id.ranzhi_distance_log);
			ImageView ranzhiDistanceImg = (ImageView) view
					.findViewById(R.id.ranzhi_distance_img);
			TextView ranzhiCal = (TextView) view.findViewById(R.id.ranzhi_cal);
			ranzhiCal.setText(entity.getExpandCal() + "");
			ImageView topBlackLineImg = (ImageView) view
					.findViewById(R.id.topImage);
			ImageView blackLineImg = (ImageView) view
					.findViewById(R.id.bootomImage);
			// newType decides the row layout; only when it is 0 does the older type field decide
			// instead.
			int type = entity.getNewType();
			if (type == 0) {
				type = entity.getType();
			}
			// Type 1 keeps only the centre section, which shows walking minutes with the walk
			// icon.
			if (type == 1) {
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				centerText.setText(entity.getWalkMins() + "");
				centerText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.today_step_zou3, 0, 0, 0);
			} else if (type == 2) {
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				ranzhiDistanceLog.setText(R.string.today_bu);
				ranzhiDistanceImg.setImageResource(R.drawable.paobu_left);
				ranzhiStep.setText(ModUtils.caclutSaveOnePoint(entity
						.getKilomete())
						+ "");
				ranzhiDistance.setText(entity.getStep() + "");
				centerText.setText(entity.getRunMins() + "");
				stepUnit.setText("Km");
				centerText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.today_step_pao3, 0, 0, 0);
			} else if (type == 4) {
				centerLayout.setVisibility(View.GONE);
			}
			// Connector lines join neighbouring rows. With three items, row 0 hides its top line,
			// row 1 shows both lines and row 2 hides its bottom line. A single row hides both
			// lines.
			if (list.size() > 1) {
				if (i == list.size() - 1) {
					blackLineImg.setVisibility(View.INVISIBLE);
				} else {
					blackLineImg.setVisibility(View.VISIBLE);
				}
				if (i == 0) {
					topBlackLineImg.setVisibility(View.INVISIBLE);
				} else {
					topBlackLineImg.setVisibility(View.VISIBLE);
				}
			} else {
				topBlackLineImg.setVisibility(View.INVISIBLE);
				blackLineImg.setVisibility(View.INVISIBLE);
			}
			ranzhiBottomLayout.addView(view);
		}
	}

	/**
	 * Returns -1 when o1 starts later, 1 when earlier and 0 when equal, so later periods sort first.
	 */
	public final Comparator<FatBurnItemEntity> GOODS_BY_INDATE = new Comparator<FatBurnItemEntity>() {
		public int compare(FatBurnItemEntity o1, FatBurnItemEntity o2) {
			// If reading either start time throws, result stays -1 and o1 is ordered as the later
			// period.
			int result = -1;
			try {
				result = o1.getStartTime() > o2.getStartTime() ? -1
						: (o1.getStartTime() < o2.getStartTime() ? 1 : 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	};

	// 监听分享点击事件
	private void invitShare() {
		titleRightImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share is recorded in statistics under the current role before any capture
				// starts.
				StatisticsUtils.putValue(PedometerRanZhiActivity.this, app
						.getCurrentRole().getRole_id(), shareType,
						shareParentType);
				ElneriaLoading.showLoadingDialog(PedometerRanZhiActivity.this);
				// The title images stay hidden and the share button stays disabled until mhandler
				// receives the result. onResume re-enables the button when the user comes back.
				titleRightImg.setVisibility(View.GONE);
				titleLeftImg.setVisibility(View.GONE);
				titleRightImg.setClickable(false);
				titleRightImg.setEnabled(false);
				// With two or more periods the thread captures pedometerLayout with the yellow
				// title background. With fewer periods it uses the thread's getBitmap instead.
				if (fatburnList.size() >= 2) {
					elneriaShareThread elneriaShareThread = new elneriaShareThread(
							PedometerRanZhiActivity.this, mhandler);
					elneriaShareThread.getTodayDetailBitmap(pedometerLayout,
							R.drawable.background__title_yellow);
				} else {
					elneriaShareThread elneriaShareThread = new elneriaShareThread(
							PedometerRanZhiActivity.this, mhandler);
					elneriaShareThread.getBitmap();
				}
			}
		});
	}

	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what == 1 is handled, and msg.obj must be the saved image path as a String. The
			// title images reappear and the loading dialog closes only on this path.
			if (msg.what == 1) {
				Intent i = new Intent(PedometerRanZhiActivity.this,
						ShareToImageAct.class);
				String path = (String) msg.obj;
				i.putExtra("shareType", shareType);
				i.putExtra("shareParentType", shareParentType);
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				i.putExtra("content",
						getString(R.string.setting_today_addmiaoshu));
				i.putExtra("color", 2);
				i.putExtra("path", path);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter,
						R.anim.activity_up);
				titleRightImg.setVisibility(View.VISIBLE);
				titleLeftImg.setVisibility(View.VISIBLE);
				ElneriaLoading.dismissDialog(PedometerRanZhiActivity.this);
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the disabled state set when sharing started, so the share button works again
		// after returning from the share screen.
		if (titleRightImg != null) {
			titleRightImg.setClickable(true);
			titleRightImg.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			// The back image returns result code 6003 to the caller before finishing.
			setResult(6003);
			finish();
			break;
		case R.id.whatIsBurnFatTime:
			// The dialog is final so that its own button listener can dismiss it.
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
			dialog.createDialog(
					getString(R.string.sport_ranzhi),
					getString(R.string.sport_content),
					getString(R.string.sport_content2),
					getString(R.string.i_know),
					new View.OnClickListener() {

						@Override
						public void onClick(View clickedView) {
							dialog.dismiss();
						}

					},
					R.drawable.today_weight_ranshao);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}
}
