/*
 * Shows a pedometer result screen with a circular progress ring for the app's main role. onCreate
 * loads the role, today's body index and the last stored pedometer record for today, then builds
 * the title and views. If the intent carries a PedometerDataEntity, it fills them through
 * PedometerFaceActivityModel. The share button hides the title buttons, shows a loading dialog and
 * hands pedometerLayout and mhandler to elneriaShareThread. mhandler's message 1 carries an image
 * path, opens ShareToImageAct and restores the title buttons, and onResume re-enables the share
 * button that the click disabled.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.model.PedometerFaceActivityModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.loading.ElneriaLoading;

public class PedometerFaceActivity extends ElneriaActivity implements
		View.OnClickListener {
	private RelativeLayout title;
	private LinearLayout pedometerLayout;
	private ImageView titleLeftImg, titleRightImg;
	private TextView titleTextView;

	/**
	 * The ring's side is this fraction of the screen width; on a 1080 px wide screen it is 135 px.
	 */
	private final float CirleScale = (float) 0.125;

	private TextView todayStep, todayAllCount, todayDistance, todayTime,
			todayKaluli;
	/**
	 * These labels are filled from the model's daily entity, not from the entity passed in the
	 * intent.
	 */
	private TextView everydayStep, everydayDistance, everydayTime,
			everydayKaluli;
	private TextView faceMessage, faceMessageDetail, everydayTitle;
	private ImageView faceImg, faceBg;

	ElneriaApplication app;

	LinearLayout rightLiner;

	private PedometerFaceActivityModel model;
	private PedometerDataEntity pedometerDataEntity;
	private PedometerDataEntity todayEntity;
	private PedometerDataEntity everydayEntity;
	/**
	 * Only whether this is null is used: it picks the "everyday" or the "average" title for the
	 * second block.
	 */
	private PedometerDataEntity hisEntity;

	RoleEntity role;
	/**
	 * Both are read from intent extras and forwarded to StatisticsUtils and ShareToImageAct, so
	 * they are null when the extras are absent.
	 */
	private String shareType;
	private String shareParentType;

	BodyIndexEntity body;
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so
	 * handleMessage runs there and may touch views.
	 */
	private final Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent i = new Intent(PedometerFaceActivity.this,
						ShareToImageAct.class);
				// msg.obj must be the String path of the captured image for message 1.
				String path = (String) msg.obj;
				i.putExtra("shareType", shareType);
				i.putExtra("shareParentType", shareParentType);
				i.putExtra("titel", getString(R.string.fenxiang_titel2));
				i.putExtra("content", getString(R.string.setting_today_addmiaoshu));
				i.putExtra("color", 2);
				i.putExtra("path", path);
				startActivity(i);
				overridePendingTransition(R.anim.dialog_enter,
						R.anim.activity_up);
				// This undoes the hiding done in the share click and closes the loading dialog
				// shown there.
				titleRightImg.setVisibility(View.VISIBLE);
				titleLeftImg.setVisibility(View.VISIBLE);
				ElneriaLoading.dismissDialog(PedometerFaceActivity.this);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_face_activity);
		ModUtils.corpFlag = true;
		app = AppUtil.getApp(this);
		role = app.getMainRole();
		body = app.getTodayBody();
		// Today's date is formatted as yyyyMMdd and parsed as an eight-digit integer to match the
		// key the sport database is queried by.
		hisEntity = OperationDB_Sport.getLastPedometerDataByRid(
				PedometerFaceActivity.this, role.getRole_id(),
				Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
						System.currentTimeMillis(), "yyyyMMdd")));

		Intent intent = getIntent();
		// initTitle must run before initView, because initView sets titleRightImg's visibility.
		// invitData and invitShare then rely on views both have bound.
		initTitle();
		initView();
		if (intent != null) {
			shareType = intent.getStringExtra("shareType");
			shareParentType = intent.getStringExtra("shareParentType");
			// Without this extra, no ring is drawn and the labels keep their layout defaults.
			if (getIntent().getSerializableExtra("pedometerEntity") != null) {
				pedometerDataEntity = (PedometerDataEntity) getIntent()
						.getSerializableExtra("pedometerEntity");
				invitData(pedometerDataEntity);
			}
		}

		invitShare();
	}

	private void initTitle() {
		title = (RelativeLayout) findViewById(R.id.pedometer_face_title);
		title.setBackgroundResource(R.drawable.background__title_yellow);
		titleTextView = (TextView) findViewById(R.id.titleMiddleText);
		titleTextView.setText(getResources().getString(
				R.string.pedometer_face_title));
		titleLeftImg = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftImg.setImageResource(R.drawable.back_white);
		titleLeftImg.setOnClickListener(this);
		titleRightImg = (ImageView) findViewById(R.id.titleRightText);
		titleRightImg.setImageResource(R.drawable.shared_button);
	}

	private void initView() {
		pedometerLayout = (LinearLayout) findViewById(R.id.pedometer_layout);
		rightLiner = (LinearLayout) findViewById(R.id.rightLiner);

		everydayTitle = (TextView) findViewById(R.id.everyday_title);
		todayStep = (TextView) findViewById(R.id.step_today_step);
		todayAllCount = (TextView) findViewById(R.id.step_today_Allcount);
		todayDistance = (TextView) findViewById(R.id.step_today_distance);
		todayTime = (TextView) findViewById(R.id.step_today_fenzhong);
		todayKaluli = (TextView) findViewById(R.id.step_today_kaluli);
		everydayStep = (TextView) findViewById(R.id.everyday_step_today_step);
		everydayDistance = (TextView) findViewById(R.id.everyday_step_today_distance);
		everydayTime = (TextView) findViewById(R.id.everyday_step_today_fenzhong);
		everydayKaluli = (TextView) findViewById(R.id.everyday_step_today_kaluli);

		faceMessage = (TextView) findViewById(R.id.pedometer_face_info);
		faceMessageDetail = (TextView) findViewById(R.id.pedometer_face_info1);
		faceImg = (ImageView) findViewById(R.id.pedometer_face_img);
		faceBg = (ImageView) findViewById(R.id.pedometer_face_bg);

		// Sharing is hidden in old mode, and also when the stored role id differs from the main
		// role's id.
		if (AppUtil.isOld(PedometerFaceActivity.this)) {
			titleRightImg.setVisibility(View.GONE);
		} else {
			if (AppUtil.getRoleId(PedometerFaceActivity.this) != AppUtil
					.getApp(this).getMainRole().getRole_id()) {
				titleRightImg.setVisibility(View.GONE);
			} else {
				titleRightImg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The model derives today's and the daily entities, the face image, the background and the
	 * message from the role, body and passed entity. The view fields are filled from those, then
	 * the ring is drawn.
	 */
	private void invitData(PedometerDataEntity pedometerDataEntity) {
		model = new PedometerFaceActivityModel(this, role, body,
				pedometerDataEntity);
		todayEntity = model.getTodayPedoEntity();
		everydayEntity = model.getDailyPedoEntity();

		faceImg.setImageResource(model.getFaceImageID());
		faceBg.setImageResource(model.getFaceBgId());

		if (todayEntity != null) {
			todayStep.setText(String.valueOf(todayEntity.getTotal_step()));
			todayAllCount.setText("of  "
					+ String.valueOf(todayEntity.getGoal_step()));
			todayDistance.setText(String.valueOf(ModUtils
					.caclutSaveOnePoint(todayEntity.getTotal_mileage())));
			todayTime.setText(String.valueOf(NumUtils
					.roundFloatToInt(todayEntity.getTotal_sport_time())));
			todayKaluli.setText(String.valueOf(NumUtils
					.roundFloatToInt(todayEntity.getTotal_calorie())));
		}
		if (everydayEntity != null) {
			everydayStep.setText(String.valueOf(everydayEntity.getTotal_step()));
			everydayDistance
					.setText(String.valueOf(ModUtils
							.caclutSaveOnePoint(everydayEntity
									.getTotal_mileage())));
			everydayTime
					.setText(String.valueOf(NumUtils
							.roundFloatToInt(everydayEntity
									.getTotal_sport_time())));
			everydayKaluli
					.setText(String.valueOf(NumUtils
							.roundFloatToInt(everydayEntity.getTotal_calorie())));

		}
		// A message with a newline is shown as two lines: the text before it goes to faceMessage
		// and the next segment goes to faceMessageDetail. Without one, the detail view is hidden.
		if (!model.getFaceString().contains("\n")) {
			faceMessage.setText(model.getFaceString());
			faceMessageDetail.setVisibility(View.GONE);
		} else {
			faceMessage.setText(model.getFaceString().split("\n")[0]);
			faceMessageDetail.setText(model.getFaceString().split("\n")[1]);
		}

		if (hisEntity != null) {
			everydayTitle.setText(getString(R.string.everyday_title));
		} else {
			everydayTitle.setText(getString(R.string.average_title));
		}

		// The percentage is steps over the role's goal, truncated. With a goal of 6000 steps, 4500
		// steps gives 75 and 9000 gives 150. A zero goal or zero steps shows 0 rather than
		// dividing by zero.
		if (todayEntity == null || todayEntity.getTotal_step() == 0
				|| role.getGoal_step() == 0) {
			invitCircle(0);
		} else if (todayEntity.getTotal_step() >= role.getGoal_step()) {
			invitCircle((int) ((float) todayEntity.getTotal_step()
					/ role.getGoal_step() * 100));
		} else {
			invitCircle((int) ((float) todayEntity.getTotal_step()
					/ role.getGoal_step() * 100));
		}
	}

	/**
	 * vule is a percentage. Up to 100 it is drawn as is, grey behind yellow. Between 100 and 200
	 * the ring shows only the excess, so 150 draws 50 in orange over yellow. From 200 the value is
	 * not reduced. offsetIntValue keeps the unreduced percentage for initProgressForIntValue.
	 */
	private void invitCircle(float vule) {
		int width[] = ScreenUtils.getScreenSize(this);
		int w = (int) (CirleScale * width[0]);
		ElneriaArcProgress progress = new ElneriaArcProgress(this);

		int mt = getResources().getColor(R.color.black_alpha_text);
		int nt = -256;
		int textColo = getResources().getColor(R.color.black_text);
		int offsetIntValue = (int) vule;

		// Above 100% the ring shows the remainder over a full yellow background
		if (vule <= 100) {
			mt = Color.parseColor("#a3a2a2");
			nt = Color.parseColor("#ffea00");
		} else if (vule > 100 && vule < 200) {
			vule = vule - 100;
			mt = Color.parseColor("#ffea00");
			nt = Color.parseColor("#ff810a");
		} else if (vule >= 200) {
			mt = Color.parseColor("#ffea00");
			nt = Color.parseColor("#ff810a");
		}

		// Both line widths are 6.2% of the ring side, and the offset is half of that; for a 135 px
		// ring that is about 8.4 px and 4.2 px.
		float offset = w * 0.062f;
		progress.setBackLineAndForeLineAndOffsetWidth(offset, offset,
				offset / 2);
		progress.setBackLineColor(mt);
		progress.setForeLineColor(nt, new int[] { nt, nt });
		// Four-digit values such as 1200 get smaller text, 0.24w instead of 0.29w, and a smaller
		// unit size.
		if (vule < 1000) {
			progress.setTextRelevantParameter(w * 0.29f, textColo, "%",
					w * 0.17f);
		} else {
			progress.setTextRelevantParameter(w * 0.24f, textColo, "%",
					w * 0.15f);
		}

		progress.setVisibility(View.VISIBLE);
		progress.initProgressForIntValue((int) vule, offsetIntValue);
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(w, w);
		// Gravity.CENTER centres the ring in rightLiner.
		rl.gravity = Gravity.CENTER;

		// Each call appends a new ring to rightLiner; in this activity it is reached once, from
		// onCreate through invitData.
		rightLiner.addView(progress, rl);

	}

	/**
	 * The statistics entry uses the current role's id, while the rest of the screen uses the main
	 * role.
	 */
	private void invitShare() {
		titleRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtils.putValue(
						PedometerFaceActivity.this,
						app.getCurrentRole().getRole_id(), shareType,
						shareParentType);
				ElneriaLoading.showLoadingDialog(PedometerFaceActivity.this);
				titleRightImg.setVisibility(View.GONE);
				titleLeftImg.setVisibility(View.GONE);
				// Disabling the button blocks repeated captures while one is running; onResume
				// turns it back on.
				titleRightImg.setClickable(false);
				titleRightImg.setEnabled(false);
				elneriaShareThread mThread = new elneriaShareThread(
						PedometerFaceActivity.this, mhandler);
				// The layout is rendered over the yellow title background, and the result comes
				// back through mhandler.
				mThread.getTodayDetailBitmap(
						pedometerLayout,
						R.drawable.background__title_yellow);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			// The caller receives result code 6002 when the back button closes the screen.
			setResult(6002);
			finish();
		default:
			break;
		}
	}

	/**
	 * This runs again after returning from ShareToImageAct, so the share button is usable again
	 * after each share.
	 */
	protected void onResume() {
		super.onResume();
		if (titleRightImg != null) {
			titleRightImg.setClickable(true);
			titleRightImg.setEnabled(true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}
}
