/*
 * Lets the user choose a daily step goal on a horizontal number selector and saves it to the
 * server and the local database. It edits a role entity built from the app's current role, plus
 * the latest sport-info record for that role (or a new one), after applying intent extras for the
 * two levels and an optional recommended value. Each scroll writes the goal into both entities and
 * recomputes the calorie and equivalent-activity labels and the face icon. Leaving with an unsaved
 * change asks whether to save. A save stamps change times and uploads both entities; the response
 * handler writes them to the database, replaces the app's current role, broadcasts and finishes
 * with result 100.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.v2.model.GoalStepModel;
import com.elneria.v2.utils.ActivityAnimUtils;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.GoalStep;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.ElneriaPopupUtil;
import com.elneria.v2.utils.PopGradient;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.Arrays;

import org.json.JSONObject;

public class StepGoalModifyActivity extends ElneriaActivity implements
		View.OnClickListener ,GoalStep.OnFinishListener{
	private ImageView imageLeft;
	private RoleEntity newRoleEntity;
	private BodyIndexEntity todayBodyIndex;
	private HorizontalNumberSelectView mSelectView;
	private TextView mGoalStepValue;
	private TextView calorie;
	private TextView step_like_run;
	private TextView step_like_riding;
	private TextView step_like_walk;
	private ElneriaApplication app;
	private RoleSportInfosEntity roleSportInfosEntity;
	private TextView resetset_stepgoal;
	private GoalStep mGoalStep;
	private View root;
	private ImageView state_icon;
	private int state_icon_image_id;
	private int from = -1;
	/**
	 * Fires on every scroll and truncates freq to int. It writes the goal into both entities so
	 * that the back key, the title buttons and updateGoalStep compare against the edited value.
	 * The recomputed array is read as 0 calories, 1 run shown as a float, 2 walk, and 3 riding
	 * only when the array has more than three entries. The face icon is reset only when its
	 * resource id changes.
	 */
	HorizontalNumberSelectView.OnSelectListenner listenner = new HorizontalNumberSelectView.OnSelectListenner() {

		@Override
		public void onScroll(float freq) {
			mGoalStepValue.setText(String.valueOf((int) freq));
			newRoleEntity.setGoal_step((int) freq);
			roleSportInfosEntity.setGoalStep((int) freq);
			double[] arr = GoalStepModel.modifyGoalStepArray(newRoleEntity,
					todayBodyIndex);
			arr = exceptNan(arr);
			calorie.setText(String.valueOf((int) arr[0]));
			step_like_run.setText(ModUtils.toFloat(arr[1]));
			if (arr.length > 3)
				step_like_riding.setText(String.valueOf((int) arr[3]));
			step_like_walk.setText(String.valueOf((int) arr[2]));
			int img_id = GoalStepModel.getFaceImageID(
					roleSportInfosEntity.getAdviseStep(), (int) freq);
			if(img_id != state_icon_image_id){
				state_icon.setImageResource(img_id);
				state_icon_image_id = img_id;
			}
		}

		// Nothing happens here; every update is done in onScroll.
		@Override
		public void onScrollEnd(float freq) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_step_two);
		app = AppUtil.getApp(this);
		// All edits go into newRoleEntity. The app's current role is the baseline for spotting
		// unsaved changes and is replaced by newRoleEntity only after a successful save.
		newRoleEntity = new RoleEntity(app.getCurrentRole());
		todayBodyIndex = app.getTodayBody();
		
		/*
		 * 查询最近一条运动信息记录，没有则新建
		 */
		roleSportInfosEntity = OperationDB_Role
				.queryLastRoleSportInfosEntity(this, newRoleEntity.getRole_id());
		// With no stored record, a fresh entity carries only the role id and receives levels and
		// goals below.
		if (roleSportInfosEntity == null) {
			roleSportInfosEntity = new RoleSportInfosEntity();
			roleSportInfosEntity.setRoleId(newRoleEntity.getRole_id());
		}

		// -1 means the extra is absent, so the role keeps its own level. Either way the sport-info
		// levels are then copied from the role, keeping the two entities in step.
		if (getIntent().getIntExtra("level1", -1) != -1) {
			newRoleEntity.setState1(getIntent().getIntExtra("level1", -1));
		}
		roleSportInfosEntity.setState1(newRoleEntity.getState1());
		
		if (getIntent().getIntExtra("level2", -1) != -1) {
			newRoleEntity.setState2(getIntent().getIntExtra("level2", -1));
		}
		// Read before invitView, because invitView hides the reset link when this is 1.
		from = getIntent().getIntExtra("from", -1);
		roleSportInfosEntity.setState2(newRoleEntity.getState2());
		// invitView must come first: setupData writes to imageLeft, resetset_stepgoal and the
		// label views it finds.
		invitView();
		setupData();
	}

	private void setupData() {
		mSelectView = (HorizontalNumberSelectView) this
				.findViewById(R.id.goal_step_mod_select);
		mSelectView.setScale_text_is_top(true);
		// Captured before the branches below may overwrite the role's goal, so the later start
		// value can still tell whether a goal existed.
		int goal_step = newRoleEntity.getGoal_step();
		int roleGoalStep=0;
		// Three cases. A positive recommended value from the intent becomes goal and advise step,
		// shows the cancel icon and hides reset. With no existing goal, a computed advised goal is
		// used. Otherwise the stored advise step only centres the range and the existing goal
		// stays.
		if(getIntent().getIntExtra("tuijianValue", 0)>0){
			roleGoalStep=getIntent().getIntExtra("tuijianValue", 0);
			newRoleEntity.setGoal_step(roleGoalStep);
			roleSportInfosEntity.setAdviseStep(roleGoalStep);
			roleSportInfosEntity.setGoalStep(roleGoalStep);
			imageLeft.setImageResource(R.drawable.canel);
			resetset_stepgoal.setVisibility(View.INVISIBLE);
		}else if (goal_step<=0) {
			roleGoalStep = GoalStepModel.getAdviseGoalStep(this,
					newRoleEntity, todayBodyIndex);
			newRoleEntity.setGoal_step(roleGoalStep);
			roleSportInfosEntity.setAdviseStep(roleGoalStep);
			roleSportInfosEntity.setGoalStep(roleGoalStep);
		} else {
			roleGoalStep = roleSportInfosEntity.getAdviseStep();
		}
		mSelectView.setUintIsInteger(true);
		
		// The selector bounds come from the advised value, area[0] as minimum and area[1] as
		// maximum. Changing the advice therefore shifts the range.
		int[] area = GoalStepModel.getStepArea(roleGoalStep);
		mSelectView.setMinAndMax(area[0], area[1]);
		if(getIntent().getIntExtra("tuijianValue", 0)>0){
			mSelectView.setCurrentValue(roleGoalStep);
		}else {
			// Starts at the existing goal when positive, otherwise at the advised goal. For
			// example, goal_step 0 with advice 8000 starts at 8000.
			mSelectView.setCurrentValue(goal_step <= 0 ? roleGoalStep : goal_step);
		}
		// The labels are filled once below with the same calculation onScroll uses, so they match
		// the start value before any scroll.
		mSelectView.setSelectListenner(listenner);

		double[] arr = GoalStepModel.modifyGoalStepArray(newRoleEntity,
				todayBodyIndex);
		arr = exceptNan(arr);
		calorie.setText(String.valueOf((int) arr[0]));
		step_like_run.setText(ModUtils.toFloat(arr[1]));
		if (arr.length > 3)
			step_like_riding.setText(String.valueOf((int) arr[3]));
		step_like_walk.setText(String.valueOf((int) arr[2]));
	}

	/** 将不大于0.00001的值（含NaN）置为0 */
	public double[] exceptNan(double arr[]){
		System.out.println(Arrays.toString(arr));
		for(int i=0;i<arr.length;i++)
		{
			if(arr[i]>0.00001)
			{
				arr[i] = arr[i];
			}
			else{
				arr[i] = 0;
			}
		}
		return arr;
	}
	private void invitView() {
		// Runs before setupData, so the title reflects whether the role had a goal on entry, not
		// any default set later.
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText
				.setText(newRoleEntity.getGoal_step() > 0 ? getString(R.string.goal_mod_step) : getString(R.string.exericise_goal_title));

		View titleView = findViewById(R.id.win_titlelayout);
		titleView.setBackgroundResource(R.drawable.background__title_yellow);

		imageLeft =(ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		imageLeft.setOnClickListener(this);
		ImageView imageR = (ImageView) findViewById(R.id.titleRightText);
		imageR.setImageResource(R.drawable.save_image);
		imageR.setOnClickListener(this);

		state_icon = (ImageView) this.findViewById(R.id.state_icon);
		// The initial icon uses the stored advise and goal values, before setupData replaces them.
		state_icon_image_id = GoalStepModel.getFaceImageID(roleSportInfosEntity.getAdviseStep(), roleSportInfosEntity.getGoalStep());
		state_icon.setImageResource(state_icon_image_id);
		
		mGoalStepValue = (TextView) this
				.findViewById(R.id.body_weight_select_value);
		
		calorie = (TextView) this.findViewById(R.id.calorie);
		step_like_run = (TextView) this.findViewById(R.id.step_like_run);
		step_like_riding = (TextView) this.findViewById(R.id.step_like_riding);
		step_like_walk = (TextView) this.findViewById(R.id.step_like_walk);
		resetset_stepgoal = (TextView) this.findViewById(R.id.resetset_stepgoal);
		resetset_stepgoal.setOnClickListener(this);
		if(from == 1)
			resetset_stepgoal.setVisibility(View.GONE);
		root = this.findViewById(R.id.step_goal_mod_root);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when the goal differs from the current role's and a network is
		// connected. In that case it returns true and shows the save popup; otherwise default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 重写返回键的事件
			int oldgoalStep = AppUtil.getApp(this).getCurrentRole()
					.getGoal_step();
			if (oldgoalStep != newRoleEntity.getGoal_step()) {
				if (HttpUtils.isNetworkConnected(this)) {
					PopGradient p = new PopGradient(this, root);
					p.setMask((ImageView)findViewById(R.id.goalstep_mask));
					p.showPop(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel discards the change by finishing; save starts the upload and
							// finishes only on success.
							if (v.getId() == R.id.step_mod_cancel) {
								finish();
							} else if (v.getId() == R.id.step_mod_save) {
								updateGoalStep();
							}
						}
					});
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void finish() {
		super.finish();
		// The exit animation plays only when the screen was opened with a recommended value.
		if(getIntent().getIntExtra("tuijianValue", 0)>0){
			ActivityAnimUtils.exitAnim(this);
		}
	}

	/** 修改锻炼目标 */
	private void updateGoalStep() {
		// The loading dialog is dismissed in each response callback.
		ElneriaLoading.showLoadingDialog(this);

		long timeStamp = System.currentTimeMillis();
		// One timestamp serves every field. The state change time is set only when a level differs
		// from the app's current role. A goal difference stamps both the goal and advise change
		// times, and local_time is always set.
		if (app.getCurrentRole().getState1() != roleSportInfosEntity.getState1()
				|| app.getCurrentRole().getState2() != roleSportInfosEntity
						.getState2()) {
			roleSportInfosEntity.setStateChangeTime(timeStamp);
		}
		if (app.getCurrentRole().getGoal_step() != roleSportInfosEntity
				.getGoalStep()) {
			roleSportInfosEntity.setGoalStepChangeTime(timeStamp);
			roleSportInfosEntity.setAdviseStepChangeTime(timeStamp);
		}
		roleSportInfosEntity.setLocal_time(timeStamp);
		// Asynchronous; updateRoleHandler handles the outcome.
		AsyncMessageUtils.updateRoleGoalStep(StepGoalModifyActivity.this,
				newRoleEntity, roleSportInfosEntity, updateRoleHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// A second tap within the fast-click window is ignored.
		if (ModUtils.isFastDoubleClick()) {
			return;
		}else
		switch (v.getId()) {
		case R.id.titleLeftText:
			int oldgoalStep = AppUtil.getApp(this).getCurrentRole()
					.getGoal_step();
			// Unlike the back key, this path shows the save-or-discard popup without checking the
			// network.
			if (oldgoalStep != newRoleEntity.getGoal_step()) {
				ElneriaPopupUtil pop = new ElneriaPopupUtil(this);
				pop.showSaveOrNoPopWindow((ViewGroup) root,
						(ImageView)root.findViewById(R.id.goalstep_mask),
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateGoalStep();
					}
				});
			}else{
				finish();
			}
			break;
		case R.id.titleRightText:
			int oldgoalStep_r = AppUtil.getApp(this).getCurrentRole()
			.getGoal_step();
			// Save uploads only when the goal changed; otherwise a toast says nothing changed.
			if (oldgoalStep_r != newRoleEntity.getGoal_step()) {
				updateGoalStep();
			}
			else
			{
				ElneriaToast.showToast(this, getString(R.string.step_goal_no_change));
			}
			break;
		case R.id.resetset_stepgoal:
			// The reset popup is built from the app's current role, not the edited copy. Its
			// choice comes back through onFinish.
			mGoalStep = new GoalStep(this, root,
					app.getCurrentRole(), false);
			mGoalStep.setMask((ImageView)findViewById(R.id.goalstep_mask),
					findViewById(R.id.step_goal_mod_root));
			mGoalStep.setListener(this);
			mGoalStep.showPop();
			break;
		default:
			break;
		}

	}

	private void releaseResource() {
	}

	private final JsonHttpResponseHandler updateRoleHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLoading.dismissDialog(StepGoalModifyActivity.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(StepGoalModifyActivity.this, re.getMessage());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(StepGoalModifyActivity.this);
			ElneriaToast.showToast(StepGoalModifyActivity.this, content);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(StepGoalModifyActivity.this);
			ResponseEntity re = new ResponseEntity(response);
			int id = -1;
			String method = re.getMethod();
			Activity context = StepGoalModifyActivity.this;
			// The response's method name selects the branch. update_goal_step also stores the
			// sport-info record and shows a success toast. In both branches the role is replaced,
			// a broadcast sent and result 100 set only when the database update returns an id
			// above 0. Otherwise the screen stays open.
			if (method.equals("update_role")) {
				id = OperationDB_Role.upRoleState1AndState2GolaStep(context,
						newRoleEntity);
				if (id > 0) {
					AppUtil.getApp(context).setCurrentRole(newRoleEntity);
					Intent intent = new Intent();
			    	intent.setAction("com.elneria.setting.updateRoleMessage");
			    	context.sendBroadcast(intent);
					setResult(100, new Intent());
					finish();
				}
			} else if (method.equals("update_goal_step")) {
				id = OperationDB_Role.upRoleState1AndState2GolaStep(context,
						newRoleEntity);
				OperationDB_Role.insertRoleSportInfosData(context,roleSportInfosEntity);
				if (id > 0) {
					ElneriaToast
							.showToast(
									context,
									getString(R.string.step_goal_setting_succeed));
					AppUtil.getApp(context).setCurrentRole(newRoleEntity);
					Intent intent = new Intent();
					intent.setAction("com.elneria.setting.change_goal_step");
					// Passes the caller's changeCheckedStates extra through to broadcast
					// receivers.
					intent.putExtra("changeCheckedStates", getIntent().getStringExtra("changeCheckedStates"));
					context.sendBroadcast(intent);
					setResult(100, new Intent());
					// Only callers that pass the string extra from equal to VerifyThePace also get
					// the delayed weight-page broadcast.
					if(getIntent()!=null&&getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("VerifyThePace")){
						sendBroadcast();
					}
					finish();
				}
			}
		}
	};
	// 延迟发送打开体重页面的广播
	private void sendBroadcast() {
		// The broadcast is posted 1400 ms later through a Handler on the calling thread's looper,
		// and only when the preference check returns true.
		boolean isBabycontrast = SharedPreferenceUtils.isRemoeWeightPager(
				StepGoalModifyActivity.this, true, true,AppUtil.getApp(this).getUser_id());
		if (isBabycontrast) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setAction("com.elneria.open.remoe.weight.pager");
					sendBroadcast(intent);
				}
			}, 1400);
		}
	}

	@Override
	public void onFinish(int curIndex, int curIndex2) {
		newRoleEntity.setState1(curIndex);
		newRoleEntity.setState2(curIndex2);
		roleSportInfosEntity.setState1(curIndex);
		roleSportInfosEntity.setState2(curIndex2);
		int goalStep = GoalStepModel.getAdviseGoalStep(this,
				newRoleEntity, todayBodyIndex);
		roleSportInfosEntity.setAdviseStep(goalStep);
		int[] area = GoalStepModel.getStepArea(goalStep);
		mSelectView.setMinAndMax(area[0], area[1]);
		mSelectView.setCurrentValue(goalStep);
		Log.d("g",""+area[0]+"  "+area[1]+" "+goalStep );
	}
}
