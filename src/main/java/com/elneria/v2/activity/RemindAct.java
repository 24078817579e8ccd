/*
 * Shows a goal-choice screen for one of two body-fat cases and saves the chosen goal weight and
 * goal fat to the server. onCreate reads a role, a body-index record and a case code from the
 * launching Intent, and builds a WeightSettingActivityModel from the first two. invit binds the
 * views and sets the labels for case 2 or 3. A click on either radio button fills mGoalWeight,
 * mGoalFat and mWeight_change_target. The save button writes those into cacheRole and sends it;
 * httpHandler then stores the role locally, makes it the app's current role, broadcasts the change
 * and finishes with result 33102.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.WeightSettingActivityModel;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 提醒
 *
 */
public class RemindAct extends ElneriaActivity {

	private TextView text1;
	private TextView rightText1;
	private TextView text2;
	private TextView rightText2;
	private LinearLayout linerThreeText;
	private LinearLayout guide;

	private RadioButton add;
	private RadioButton keep;
	private LinearLayout subWeight;

	private int mCaseCode;// 1=继续用千克降低体重;2=减脂;3=保持体重减脂;
	private float mCurrentKedu;// 目标减或重
	private TextView left_image;
	private TextView right_image;

	private BodyIndexEntity curentBody;
	private RoleEntity cacheRole;
	/**
	 * Stays 0 until one of the two radio buttons is clicked; the save button refuses to send while
	 * it is 0 or below.
	 */
	private float mGoalFat;
	private float mWeight_change_target;// 目标减或重
	/**
	 * Goal weight in kg that updateRoleMessageToServer copies into cacheRole, set only by the
	 * radio-button branches of onClick.
	 */
	private float mGoalWeight;
	/**
	 * Built once in onCreate from the Intent's role and body, and used by setupViews and onClick
	 * for fat state, warning text and ideal-fat figures.
	 */
	private WeightSettingActivityModel model;

	private LinearLayout jiankangLinear2;// 健康减重

	private TextView topValuetext;
	private LinearLayout jianzhong;// 建议减重
	private TextView upText;
	private TextView changeValueAdd;
	private TextView valueTextdown;
	private TextView xiajiangText;
	private TextView biaotitext;
	private TextView bootomText;
	private TextView tixingTextState;
	private TextView bujiankText;
	private LinearLayout picoocjianyiliner;

	private TextView jianyiThreeleft;
	private TextView jianyiThreereght;
	private TextView bootomWeightMiaoshu;
	private LinearLayout bottomFatRight;
	private TextView bootomFatText;
	private LinearLayout bootomLiner;

    private TextView body_weight_cur_value;
	private TextView jianyiThree;
	private ElneriaApplication app;
	private int wight = 480;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_remind);
		app = (ElneriaApplication) this.getApplication();
		// Both extras are cast without checks, so the caller must put a RoleEntity under
		// "cacheRole" and a BodyIndexEntity under "curentBody".
		cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
		curentBody = (BodyIndexEntity)
				getIntent().getSerializableExtra("curentBody");
		// Defaults to 1 when the extra is absent; setupViews and onClick only act on 2 and 3, so
		// case 1 leaves the labels and goal values untouched.
		mCaseCode = getIntent().getIntExtra("addOrReduceOrState", 1);
		model = new WeightSettingActivityModel(cacheRole, curentBody);
		// invit runs before initialData; that order is fine because mCurrentKedu is read only
		// later, in the click branches.
		invit();
		initialData();
	}

	private void initialData() {
		mCurrentKedu = getIntent().getFloatExtra("mCurrentKedu", 0f);
	}

	/** 初始化控件 **/
	public void invit() {
		// Every findViewById must come before setupViews, which writes into these fields.
		findViewById(R.id.titel).setBackgroundResource(
				R.drawable.background_trend_title);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.remind);

		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		ImageView imageRight = (ImageView) findViewById(R.id.titleRightText);
		imageRight.setImageResource(R.drawable.save_image);

		xiajiangText = (TextView) findViewById(R.id.xiajiangText);
		jianzhong = (LinearLayout) findViewById(R.id.jianzhong);
		valueTextdown = (TextView) findViewById(R.id.valueTextdown);

		upText = (TextView) findViewById(R.id.upText);
		bootomText = (TextView) findViewById(R.id.bootomText);
		biaotitext = (TextView) findViewById(R.id.biaotitext);
		bujiankText = (TextView) findViewById(R.id.bujiankText);

		bootomLiner = (LinearLayout) findViewById(R.id.bootomLiner);
		picoocjianyiliner = (LinearLayout) findViewById(R.id.picoocjianyiliner);
		jianyiThreeleft = (TextView) findViewById(R.id.jianyiThreeleft);
		jianyiThreereght = (TextView) findViewById(R.id.jianyiThreereght);
		bottomFatRight = (LinearLayout) findViewById(R.id.bottomFatRight);
		bootomWeightMiaoshu = (TextView) findViewById(R.id.bootomWeightMiaoshu);

		add = (RadioButton) findViewById(R.id.add);
		keep = (RadioButton) findViewById(R.id.keep);
		subWeight = (LinearLayout) findViewById(R.id.subWeight);
		topValuetext = (TextView) findViewById(R.id.topValuetext);
		tixingTextState = (TextView) findViewById(R.id.tixingTextState);
		changeValueAdd = (TextView) findViewById(R.id.changeValueAdd);
		jiankangLinear2 = (LinearLayout) findViewById(R.id.jiankangLinear2);

		text2 = (TextView) findViewById(R.id.text2);
		linerThreeText = (LinearLayout) findViewById(R.id.linerThreeText);
		guide = (LinearLayout) findViewById(R.id.guide);
		text1 = (TextView) findViewById(R.id.text1);
		rightText1 = (TextView) findViewById(R.id.rightText1);
		rightText2 = (TextView) findViewById(R.id.rightText2);
		left_image = (TextView) findViewById(R.id.left_image);
		right_image = (TextView) findViewById(R.id.right_image);

		bootomFatText = (TextView) findViewById(R.id.bootomFatText);
		setupViews();
		// The back arrow gets its own listener here, so it closes the screen without going through
		// onClick.
		imageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setupViews() {
		// Case 3: both options keep the current weight or raise it while lowering fat; the guide
		// panel is shown and the three-value row stays hidden until an option is picked.
		if (mCaseCode == 3) {			
			add.setText(R.string.goal_baochitizhongjianzhi);
			keep.setText(R.string.goal_keepAddWeight);// 保持体重增至...;
			linerThreeText.setVisibility(View.GONE);
			guide.setVisibility(View.VISIBLE);
			picoocjianyiliner.setVisibility(View.VISIBLE);
			bootomLiner.setVisibility(View.GONE);
			jianzhong.setVisibility(View.GONE);
			jiankangLinear2.setVisibility(View.GONE);
			bootomText.setText(model.getWarningMessage());
			tixingTextState.setVisibility(View.VISIBLE);
			tixingTextState.setText(model.getFatState());
			// A fat-state code above 3 gets the off-standard background; 3 or below gets the
			// standard one.
			if (model.getFatStateCode() > 3) {
				tixingTextState
						.setBackgroundResource(R.drawable.dy_cell_state_no_standard);
			} else {
				tixingTextState
						.setBackgroundResource(R.drawable.dy_cell_state_standard);
			}
			biaotitext.setText(getString(R.string.goal_curent_fat)
					+ ModUtils.caclutSaveOnePoint(curentBody.getBody_fat())
					+ "%");
			bujiankText.setText(getString(R.string.goal_addWeighttow));
			// A copy with a zero change target is passed to the model, so cacheRole keeps its own
			// target until save.
			RoleEntity cacheRole1 = new RoleEntity(cacheRole);
			cacheRole1.setWeight_change_target(0);
			float[] value = model.getRefreshFatArray(cacheRole1, curentBody);
			float cha = value[0];
			// Replaces the warning message set above. Math.abs drops the sign, so the text shows
			// the size of the fat gap in kg whichever way it runs.
			bootomText.setText(getString(R.string.weight_zhifanghushu_chaobiao)
					+ Math.abs(ModUtils.caclutSaveOnePoint(cha)) + "kg"
					+ getString(R.string.weight_zhifanghushu_chaobiaoafer));
		} else if (mCaseCode == 2) {
			add.setText(R.string.ActThreejianzhi);
			keep.setText(R.string.ActThreekeep);
			linerThreeText.setVisibility(View.GONE);
			guide.setVisibility(View.VISIBLE);
			picoocjianyiliner.setVisibility(View.VISIBLE);
			bootomLiner.setVisibility(View.GONE);
			jianzhong.setVisibility(View.GONE);
			jiankangLinear2.setVisibility(View.GONE);
			bootomText.setText(model.getWarningMessage());
			tixingTextState.setVisibility(View.VISIBLE);
			tixingTextState.setText(model.getFatState());
			biaotitext.setText(getString(R.string.goal_curent_fat)
					+ ModUtils.caclutSaveOnePoint(curentBody.getBody_fat())
					+ "%");
			bujiankText.setText(getString(R.string.goal_addWeighttow));
			RoleEntity cacheRole1 = new RoleEntity(cacheRole);
			cacheRole1.setWeight_change_target(0);
			float[] value = model.getRefreshFatArray(cacheRole1, curentBody);
			float cha = value[0];
			bootomText.setText(getString(R.string.weight_zhifanghushu_chaobiao)
					+ Math.abs(ModUtils.caclutSaveOnePoint(cha)) + "kg"
					+ getString(R.string.weight_zhifanghushu_keepafer));
			if (model.getFatStateCode() > 3) {
				tixingTextState
						.setBackgroundResource(R.drawable.dy_cell_state_no_standard);
			} else {
				tixingTextState
						.setBackgroundResource(R.drawable.dy_cell_state_standard);
			}
		}
	}

	/**
	 * 设置完成
	 */
	private void updateRoleMessageToServer() {
		// cacheRole is changed in place, so the httpHandler success branch later stores and
		// broadcasts these exact values.
		cacheRole.setChange_goal_weight_time(System.currentTimeMillis());
		cacheRole.setWeight_change_target(mWeight_change_target);
		cacheRole.setGoal_weight(mGoalWeight);
		cacheRole.setGoal_fat(mGoalFat);
		ElneriaLoading.showLoadingDialog(RemindAct.this);
		AsyncMessageUtils.updateRoleGoalWeight(RemindAct.this, cacheRole,
				httpHandler);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titleLeftText:// 返回按钮
		{
			finish();
		}
			break;
		case R.id.titleRightText:// 完成
		{
			// Blocks saving until an option has produced a positive goal fat. A prompt naming the
			// two options is built only for cases 3 and 2.
			if (mGoalFat <= 0) {

				String str = "";
				if (mCaseCode == 3) {
					str = getString(R.string.goal_zj_select,
							getString(R.string.goal_baochitizhongjianzhi),
							getString(R.string.goal_keepAddWeight));
				} else if (mCaseCode == 2) {
					str = getString(R.string.goal_zj_select,
							getString(R.string.ActThreejianzhi),
							getString(R.string.ActThreekeep));
				}
				ElneriaToast.showToast(RemindAct.this, str);
				return;
			}
			// The request is sent only when a network is reported; otherwise the user only gets a
			// toast.
			if (!HttpUtils.isNetworkConnected(this)) {
				// 无网络连接时提示
				ElneriaToast.showToast(this, R.string.no_internet);
			} else {
				updateRoleMessageToServer();
			}
		}
			break;
		case R.id.add: {
			
			linerThreeText.setVisibility(View.VISIBLE);
			// The model works on a copy with goal weight and change target zeroed, so cacheRole is
			// untouched until save.
			RoleEntity cacheRole1 = new RoleEntity(cacheRole);
			if (mCaseCode == 3) {
				cacheRole1.setGoal_weight(0);
				cacheRole1.setWeight_change_target(0);
				jianyiThreeleft.setText(curentBody.getWeight()+"");
				mGoalFat = ModUtils.caclutSaveOnePoint(model
					.getRefreshIdealFat(cacheRole1, curentBody));
			} else if (mCaseCode == 2) {
				cacheRole1.setGoal_weight(0);
				cacheRole1.setWeight_change_target(0);
				jianyiThreeleft.setText(curentBody.getWeight()+"");	
				mGoalFat = ModUtils.caclutSaveOnePoint(model
					.getRefreshIdealFat(cacheRole1, curentBody));
			}
			// Both cases keep the weight as it is, so the goal is the current weight and the
			// change target is 0.
			mGoalWeight = curentBody.getWeight();
			mWeight_change_target = 0;
			jianyiThreereght.setText(ModUtils.caclutSaveOnePoint(mGoalFat)
							+ "");
			bootomWeightMiaoshu.setText(R.string.goal_botomtext1);
			bottomFatRight.setVisibility(View.VISIBLE);		
			((TextView) findViewById(R.id.jianyiThreeleft_unit)).setText("kg");
		}
			break;
		case R.id.keep: {// 保持体重

			linerThreeText.setVisibility(View.VISIBLE);
			bootomWeightMiaoshu.setText(R.string.goal_botomtext3);
			// Case 3 raises the weight by mCurrentKedu: for example, 60 kg current plus 2 gives a
			// goal of 62 kg and a change target of 2, and the model derives the ideal fat for that
			// goal.
			if (mCaseCode == 3) {
				RoleEntity cacheRole1 = new RoleEntity(cacheRole);
				mGoalWeight = curentBody.getWeight() +mCurrentKedu;
				cacheRole1.setGoal_weight(mGoalWeight);
				mWeight_change_target = mCurrentKedu;
				cacheRole1
						.setWeight_change_target(mWeight_change_target);
				mGoalFat = ModUtils.caclutSaveOnePoint(model
						.getRefreshIdealFat(cacheRole1, curentBody));
			} else if (mCaseCode == 2) {
				// Case 2 keeps the current body fat as the goal, so the weight is unchanged.
				mGoalFat = curentBody.getBody_fat();
				mWeight_change_target = 0;
				mGoalWeight = ModUtils.caclutSaveOnePoint(curentBody.getWeight());
			}
			// The left value now shows goal fat, so its unit switches to "%" and the right-hand
			// fat block is hidden.
			jianyiThreeleft.setText(ModUtils.caclutSaveOnePoint(mGoalFat)
					+ " ");
			((TextView) findViewById(R.id.jianyiThreeleft_unit)).setText("%");
			bottomFatRight.setVisibility(View.GONE);// 隐藏
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the reply to AsyncMessageUtils.updateRoleGoalWeight. The failure callbacks close
	 * the loading dialog, and the JSON one also shows the server's message.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(RemindAct.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(RemindAct.this, re.getMessage());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(RemindAct.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			// Only a reply whose method is "update_goal_weight" closes the dialog and saves the
			// role.
			if (re.getMethod().equals("update_goal_weight")) {
				ElneriaLoading.dismissDialog(RemindAct.this);
				// Must run before app.setCurrentRole below; after that call the comparison would
				// set cacheRole against itself and never insert a record.
				if (cacheRole.getGoal_fat() > 0
						&& cacheRole.getGoal_weight() != app
								.getCurrentRole().getGoal_weight()) {
					// 设置成功后, 将新的体重目标加入一个新记录
					OperationDB_Role.insertToRoleInfos(RemindAct.this,
							cacheRole);
				}
				// If "server_time" is missing or unreadable, the value stays 0, so the stored
				// server time becomes 0.
				long server_time = 0;
				try {
					server_time = re.getResp().getLong("server_time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The server value is multiplied by 1000 before it is stored on the role.
				cacheRole.setServer_time(1000 * server_time);
				OperationDB_Role.updateRoleDB(RemindAct.this, cacheRole);
				app.setCurrentRole(cacheRole);
				Intent i = new Intent();
				i.putExtra("goalWeightChange", true);
				i.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
				// Listeners for this action get the changed role's id and the flag that the goal
				// weight changed.
				i.setAction("com.elneria.setting.change_goal_weight");
				RemindAct.this.sendBroadcast(i);// 发送广播

				ElneriaToast.showBlackToast(RemindAct.this, getString(R.string.setting_succeed));
				Intent intent = new Intent();
				// The caller sees result code 33102 with an empty Intent once the goal has been
				// saved.
				RemindAct.this.setResult(33102, intent);
				RemindAct.this.finish();

			}
		}
	};

	/**
	 * Only calls through to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void releaseResource() {
	
	}
    
}
