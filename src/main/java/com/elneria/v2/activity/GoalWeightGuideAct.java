/*
 * Shows the current role's age, sex, height, today's weight, a standard weight range and a
 * body-state message, then sends the user on to a weight-setting or weight-guide screen. invit
 * pulls the current role and today's body record from the application object and builds a
 * GoalWeightGuideActModel from them. It then fills the text views from the role and from that
 * model. onClick picks the next screen from the view that was clicked.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.GoalWeightGuideActModel;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;

public class GoalWeightGuideAct extends ElneriaActivity {
	private RadioButton subtract;
	private RadioButton add;
	private RadioButton keep;
	private RadioGroup radioGroup;
	private TextView goal_age;
	private TextView goal_sex;
	private TextView goal_height;
	private TextView goal_weight;// 体重
	private TextView goal_standardweight;// 标准体重
	private TextView bodyTeby;// 体态
	private TextView stubgoal_jianyi1;
	private ElneriaApplication app;
	private RoleEntity curentRole;
	private BodyIndexEntity curentBody;
	/**
	 * Written by the add and subtract branches of onClick. The setting_goal branch uses its own
	 * local instead.
	 */
	Intent i;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_goal_weight_guide);
		// Must run after setContentView, because it looks up every widget in the inflated layout.
		invit();
		
	}
	public void invit(){
		app = (ElneriaApplication) this.getApplication();
		((TextView) this.findViewById(R.id.titleMiddleText)).setText(R.string.goal);
		ImageView imageLeft = (ImageView) this.findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		subtract = (RadioButton) this.findViewById(R.id.subtract);
		add = (RadioButton) this.findViewById(R.id.add);
		keep = (RadioButton) this.findViewById(R.id.keep);

		goal_age = (TextView) this.findViewById(R.id.goal_age);
		goal_sex = (TextView) this.findViewById(R.id.goal_sex);
		goal_height = (TextView) this.findViewById(R.id.goal_height);
		goal_weight = (TextView) this.findViewById(R.id.goal_weight);
		goal_standardweight = (TextView) this
				.findViewById(R.id.goal_standardweight);
		bodyTeby = (TextView) this.findViewById(R.id.bodyTeby);
		stubgoal_jianyi1 = (TextView) this.findViewById(R.id.goal_jianyi1);
		radioGroup = (RadioGroup) this.findViewById(R.id.swicht);

		curentRole = app.getCurrentRole();
		// app.getTodayBody() is dereferenced below for its weight, so a body record for today must
		// exist when this screen opens.
		curentBody = app.getTodayBody();
		GoalWeightGuideActModel model = new GoalWeightGuideActModel(this,
				curentRole, curentBody);

		RoleEntity role = app.getCurrentRole();

		goal_age.setText(new StringBuilder().append(role.getAge()).append(getString(R.string.age)).toString());
		goal_sex.setText(new StringBuilder().append(role.getSexEx()).append(getString(R.string.sex)).toString());
		goal_height.setText(new StringBuilder().append(ModUtils.caclutSaveOnePoint(role.getHeight())).append("cm").toString());
		goal_weight.setText(new StringBuilder().append(app.getTodayBody().getWeight()).append("kg").toString());
		// Standard weight is shown as a range built from the first two entries of the model's
		// weight array. Each entry is rounded with NumUtils.roundValue, giving text like
		// "low-highkg".
		goal_standardweight.setText(new StringBuilder()
				.append(NumUtils.roundValue(model.getWeightArray()[0])).append("-")
				.append(NumUtils.roundValue(model.getWeightArray()[1])).append("kg").toString());
		bodyTeby.setText(model.getWeightState());
		stubgoal_jianyi1.setText("" + model.getBodyTypeMessage());

		// Subtract is preselected whenever the screen opens.
		radioGroup.check(R.id.subtract);

		// When the model reports body type 1, the add option is hidden, which leaves only subtract
		// and keep.
		if(model.getBodyType() == 1){
			add.setVisibility(View.GONE);
		}

		imageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * add and subtract open the same WeightSettingActivity and differ only by the "key" extra of 1
	 * on subtract. setting_goal opens it with no extra.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_goal:
			Intent i = new Intent(this, WeightSettingActivity.class);
			startActivity(i);
			break;
		case R.id.add:
			this.i = new Intent(this, WeightSettingActivity.class);
			startActivity(this.i);
			break;
		case R.id.subtract:
			this.i = new Intent(this, WeightSettingActivity.class);
			this.i.putExtra("key", 1);
			startActivity(this.i);
			break;
		case R.id.keep:
			 // The bare i here names the local declared under setting_goal, whose scope runs to
			 // the end of the switch block. So this branch does not touch the field.
			 i = new Intent(this, WeightGuideStepOneAct.class);
			 startActivity(i);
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
