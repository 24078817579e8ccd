/*
 * Shows the current role's weight goal and step goal, with progress for each, and each goal row
 * opens a goal-setting screen. onCreate binds the views and the title once. onResume reruns
 * initData on every return, so goals changed on the setting screen show up here. For each section,
 * initData chooses between a set-goal prompt and the goal text with a detail panel, leaving the
 * detail text to initWeigtGoal for weight and to initStep for steps. All values come from the
 * application object's current role, today's body record and pedometer entity, and the step
 * section appears only for the main role.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import org.json.JSONArray;

public class GoalAct extends ElneriaActivity {

	private RelativeLayout step_layout_goal;
	private RelativeLayout weight_layout_goal;
	private LinearLayout  step_layout_infor, weight_layout_infor;
	private TextView title_content, change_weight_text, change_step_text, weight_text, step_text, step_text2;
	/**
	 * Shared application object, the source of the current role, main role id, today's body
	 * record, pedometer entity and weight unit settings.
	 */
	private ElneriaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_goal_act);
		app = (ElneriaApplication) getApplication().getApplicationContext();
		initViews();
		setTitle();
	}

	@Override
	protected void initViews() {
		weight_text = (TextView) findViewById(R.id.weight_text);
		change_weight_text = (TextView) findViewById(R.id.change_weight_text);
		change_step_text = (TextView) findViewById(R.id.change_step_text);
		step_text = (TextView) findViewById(R.id.step_text);
		step_text2 = (TextView) findViewById(R.id.step_text2);
		weight_layout_goal = (RelativeLayout) findViewById(R.id.weight_layout_goal);
		step_layout_goal = (RelativeLayout) findViewById(R.id.step_layout_goal);
		weight_layout_infor = (LinearLayout) findViewById(R.id.weight_layout_infor);
		step_layout_infor = (LinearLayout) findViewById(R.id.step_layout_infor);
		weight_layout_goal.setOnClickListener(onClickListener);
		step_layout_goal.setOnClickListener(onClickListener);
		// Step goals are offered only for the main role, so other roles lose both the step row and
		// its detail panel; initData repeats the same role check so the panel stays hidden.
		if (app.getCurrentRole().getRole_id() != app.getMainRoleId()) {
			step_layout_goal.setVisibility(View.GONE);
			step_layout_infor.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(GoalAct.this, title_content, "bold.otf");
		TextView title_left = (TextView) findViewById(R.id.title_left);
		title_left.setBackgroundResource(R.drawable.icon_back_black_new);
		title_left.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data loads here rather than in onCreate so that coming back from GoalSettingAct shows
		// the goal just saved.
		initData();
	}

	@Override
	protected void initData() {
		// A goal weight of zero or less counts as unset, so the detail panel is hidden and the row
		// shows the setup prompt.
		if (app.getCurrentRole().getGoal_weight() <= 0) {
			weight_layout_infor.setVisibility(View.GONE);
			change_weight_text.setText(R.string.setting_goal_setting);
			change_weight_text.setTextColor(Color.parseColor("#00AFF0"));
		} else {
			// The stored goal is converted to the user's chosen weight unit; initWeigtGoal uses
			// the same conversion and unit lookup, so the row and the detail text agree.
			String goal_weight = NumUtils.changeWeightUnitFloatString(this, app.getCurrentRole().getGoal_weight(), app.getUserId_2(), app.getRole_id()) + "";
			String goal_unit = NumUtils.getWeightUnit(this, app.getUserId_2(), app.getRole_id());
			change_weight_text.setText(goal_weight.concat(goal_unit));
			change_weight_text.setTextColor(Color.parseColor("#00AFF0"));
			// Without a positive weight for today there is nothing to compare with the goal, so
			// only the goal text is shown.
			if (app.getTodayBody().getWeight() <= 0) {
				weight_layout_infor.setVisibility(View.GONE);
			} else {
				initWeigtGoal();
				weight_layout_infor.setVisibility(View.VISIBLE);
			}

		}

		// The step detail needs both a positive goal and the main role; any other case falls back
		// to the setup prompt, as the weight section does.
		if (app.getCurrentRole().getGoal_step() > 0 && app.getMainRoleId() == app.getCurrentRole().getRole_id()) {
			String goal_step = app.getCurrentRole().getGoal_step() + "";
			if (app.getCurrentRole().getGoal_step() == 0) {
				app.getCurrentRole().setGoal_step(8000);
				OperationDB_Role.updateRoleDB(this, app.getCurrentRole());
				goal_step = 8000 + "";
			}
			StringBuilder goalStep = new StringBuilder().append(goal_step + getString(R.string.trent_parse1_step_unit));
			change_step_text.setText(goalStep);
			change_step_text.setTextColor(Color.parseColor("#00AFF0"));
			initStep();
			step_layout_infor.setVisibility(View.VISIBLE);
		} else {
			step_layout_infor.setVisibility(View.GONE);
			change_step_text.setText(R.string.setting_goal_setting);
			change_step_text.setTextColor(Color.parseColor("#00AFF0"));
		}
		
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {

	}

	/**
	 * Builds the weight progress sentence. The remaining amount is the absolute difference between
	 * today's weight and the goal, converted to the display unit, so today 62.5 and goal 60 gives
	 * 2.5 before conversion, whichever way the goal lies.
	 */
	private void initWeigtGoal() {
		String goal_weight = NumUtils.changeWeightUnitFloatString(this, app.getCurrentRole().getGoal_weight(), app.getUserId_2(), app.getRole_id()) + "";
		String messageText = NumUtils.changeWeightUnitFloatString(this, Math.abs(app.getTodayBody().getWeight() - app.getCurrentRole().getGoal_weight()), app.getUserId_2(), app.getRole_id()) + "";
		String unit = NumUtils.getWeightUnit(this, app.getUserId_2(), app.getRole_id());

		// The sign of the change target sets the direction: positive means gaining up to the goal,
		// negative means losing down to it.
		float change_target_weight = app.getCurrentRole().getWeight_change_target();
		// Example: with a negative target and a goal of 60, a weight of 59.8 counts as reached,
		// while 61 does not and shows 1 remaining.
		boolean finished_goal = false;

		// No change target, or today's weight has reached the goal in the target direction
		if (change_target_weight == 0 || (change_target_weight > 0 && app.getTodayBody().getWeight() >= app.getCurrentRole().getGoal_weight())
				|| (change_target_weight < 0 && app.getTodayBody().getWeight() <= app.getCurrentRole().getGoal_weight())) {
			finished_goal = true;
		}
		// A reached goal gets a fixed-text message with the goal weight and unit inserted;
		// otherwise three string resources frame the remaining amount and unit.
		if (finished_goal) {
			StringBuffer sb = new StringBuffer();
			sb.append("恭喜！")
			.append(goal_weight)
			.append(unit)
			.append("的体重目标已经达成！");
			weight_text.setText(sb);
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.setting_goal_text1))
			.append(getString(R.string.setting_goal_text2))
			.append(messageText)
			.append(unit)
			.append("，")
			.append(getString(R.string.setting_goal_text3));
			weight_text.setText(sb);
		}

	}

	/**
	 * Chooses the progress calculation by direction: a positive change target uses
	 * calculatePlusWeightProgressBar, and zero or negative uses calculateWeightProgressBar, both
	 * given the same role and body record.
	 */
	public float calculateWeightDegree(RoleEntity cur, BodyIndexEntity weightEntity) {
		if (cur.getWeight_change_target() > 0) {
			return ModUtils.calculatePlusWeightProgressBar(cur, weightEntity);
		}
		return ModUtils.calculateWeightProgressBar(cur, weightEntity);
	}

	/**
	 * Fills the two step detail texts: the goal, with its digits enlarged, and a line with today's
	 * steps and the seven-day average.
	 */
	private void initStep() {
		String goal_step = app.getCurrentRole().getGoal_step() + "";
		// A zero goal is replaced by a default of 8000 and written to the role database, so other
		// screens read the same value.
		if (app.getCurrentRole().getGoal_step() == 0) {
			app.getCurrentRole().setGoal_step(8000);
			OperationDB_Role.updateRoleDB(this, app.getCurrentRole());
			goal_step = 8000 + "";
		}

		StringBuffer sb = new StringBuffer().append(goal_step).append(getString(R.string.trent_parse1_step_unit));
		SpannableString WordtoSpan = new SpannableString(sb);
		int size = (int) getResources().getDimension(R.dimen.shareWeight_score_textsize);
		// The size span covers only the first goal_step.length() characters, which are the goal
		// digits because they are appended first; for "8000" it enlarges four characters and
		// leaves the unit at normal size.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(size), 0, goal_step.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		step_text.setText(WordtoSpan);

		StringBuffer step2 = new StringBuffer();
		step2.append(getString(R.string.w_today)).append("：");
		// Today's count is added only when a pedometer entity exists; otherwise the label runs
		// straight into the average part.
		if (app.getCurrentPedometerEntity() != null) {
			step2.append(app.getCurrentPedometerEntity().getTotal_step()).append(getString(R.string.trent_parse1_step_unit));
		}
		step2.append("   ").append(getString(R.string.setting_goal_step)).append(initStepAmountData() + "").append(getString(R.string.trent_parse1_step_unit));
		step_text2.setText(step2);
	}

	/**
	 * 计算日均步数
	 */
	private int initStepAmountData() {
		// Starts from now and steps back one day per pass, formatting each timestamp as a yyyyMMdd
		// integer to look up the current role's pedometer record for that date.
		long d = System.currentTimeMillis();
		JSONArray jarray = new JSONArray();
		int amount_step = 0;
		for (int index = 0; index < 7; index++) {

			int date = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(d, "yyyyMMdd"));
			Log.i("elneria34", "date=" + date);
			// Subtracts 86,400,000 ms, one day, so the seven passes cover today and the six days
			// before it.
			d -= 86400000l;
			PedometerDataEntity mPedometerDataEntity = OperationDB_Sport.getPedometerDataByRid(this, app.getCurrentRole().getRole_id(), date);
			// A day with no record adds nothing but still counts in the divisor.
			if (mPedometerDataEntity != null) {
				amount_step += mPedometerDataEntity.getTotal_step();
			}
		}
		// Always divides by 7 with integer division, so 50,000 steps over the week gives 7142.
		return amount_step == 0 ? 0 : amount_step / 7;
	}

	/**
	 * One listener handles the back arrow and both goal rows; each row opens GoalSettingAct with a
	 * "shortcut" extra that selects which setting fragment it shows.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.weight_layout_goal:
				Intent intent = new Intent(GoalAct.this, GoalSettingAct.class);
				intent.putExtra("shortcut", "weightSetting");
				startActivity(intent);
				break;
			case R.id.step_layout_goal:
				Intent intent2 = new Intent(GoalAct.this, GoalSettingAct.class);
				intent2.putExtra("shortcut", "walkSetting");
				startActivity(intent2);
				break;
			}
		}
	};
}
