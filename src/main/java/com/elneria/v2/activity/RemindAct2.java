/*
 * Shows a goal body-fat reminder built from a role and a body-index record passed in the launching
 * Intent, and lets the user save the chosen goal to the server. onCreate wraps both records in a
 * WeightSettingActivityModel. invit then sets up the title bar and the fat-state badge, and
 * setupViews fills in the figures and writes the chosen goal fat into cacheRole. The save icon
 * sends cacheRole through AsyncMessageUtils, so setupViews must have run before a save. On
 * success, httpHandler stores cacheRole locally, makes it the application's current role,
 * broadcasts the change and closes the screen.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.WeightSettingActivityModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindAct2 extends ElneriaActivity {
	private RoleEntity cacheRole;
	private BodyIndexEntity curentBody;
	private TextView mFatTv;
	private float mIdeaFat;
	private WeightSettingActivityModel mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_remind2);
		// cacheRole is the object that setupViews gives a goal fat and that the save request and
		// the success handler both use.
		cacheRole = new RoleEntity((RoleEntity) getIntent().getSerializableExtra("cacheRole"));
		curentBody = (BodyIndexEntity) getIntent().getSerializableExtra("curentBody");
		// The model must exist before invit and setupViews run, because both read from it.
		mModel = new WeightSettingActivityModel(cacheRole, curentBody);
		invit();
		setupViews();
	}

	// 设置控件数据
	private void setupViews() {
		TextView curfaT = (TextView) findViewById(R.id.biaotitext);
		curfaT.setText(getString(R.string.goal_remind_0, mModel.getcurFat()));
		// 状态
		TextView tixingTextState = (TextView) findViewById(R.id.tixingTextState);
		tixingTextState.setText(mModel.getBodyTypeStr());
		// Codes above 3 get the non-standard background. invit uses the same threshold (3 or below
		// is standard) for its own badge.
		if (mModel.getFatStateCode() > 3) {
			tixingTextState.setBackgroundResource(R.drawable.dy_cell_state_no_standard);
		} else {
			tixingTextState.setBackgroundResource(R.drawable.dy_cell_state_standard);
		}
		// 下降状态改变
		TextView zjTv = (TextView) findViewById(R.id.remind_z_j);
		// Values 1, 3 and 2 each pick a label here and a goal branch below. Any other value,
		// including the default 0, leaves the label empty and skips every branch, so cacheRole
		// keeps the goal fat it arrived with.
		int zjState = getIntent().getIntExtra("addOrReduceOrState", 0);
		getIntent().getFloatExtra("mCurrentKedu", 0);
		String str = "";
		if (zjState == 1) {
			str = getString(R.string.ActThreeSubtran);
		} else if (zjState == 3) {
			str = getString(R.string.ActThreeAdd);
		} else if (zjState == 2) {
			str = getString(R.string.ActThreekeep);
		}
		zjTv.setText(getString(R.string.goal_remind_1, str, ""));
		// 理想
		mIdeaFat = mModel.getRefreshIdealFat(cacheRole, curentBody);
		Log.d("d", "mIdeaFat =" + mIdeaFat + " " + cacheRole);

		TextView cur_fatTv = (TextView) findViewById(R.id.cur_fat);
		cur_fatTv.setText(new StringBuilder(String.valueOf(ModUtils.toFloat(mModel.getcurFat()))).toString());
		TextView ok_valueTv = (TextView) findViewById(R.id.ok_value);// 理想
		ok_valueTv.setText(ModUtils.toFloat(mIdeaFat));
		TextView err_valueTv = (TextView) findViewById(R.id.err_value);// 极限
		// The limit shown is the current fat plus 2.8. For example, a current value of 20.0
		// displays 22.8 after ModUtils.toFloat formats it.
		err_valueTv.setText(ModUtils.toFloat(mModel.getcurFat() + 2.8f));

		TextView picoocfaT = (TextView) findViewById(R.id.elneria_fat);// 目标
		TextView each = (TextView) findViewById(R.id.ok_sport);
		// In state 1 the ideal fat becomes both the displayed target and the goal that is saved.
		if (zjState == 1) {
			((TextView) findViewById(R.id.elneria_text)).setText(R.string.goal_remind_jian);// 设置目标脂肪率
			picoocfaT.setText(ModUtils.toFloat(mIdeaFat));
			each.setText(R.string.goal_remind_new11_down);
			cacheRole.setGoal_fat(mIdeaFat);
		} else if (zjState == 3) {
			((TextView) findViewById(R.id.elneria_text)).setText(R.string.goal_remind_zeng);// 设置目标脂肪率
			picoocfaT.setText(ModUtils.toFloat(mIdeaFat));
			// a is the ideal minus the current fat, each passed through
			// ModUtils.caclutSaveTwoPoint. A gap under 0.1 either way counts as no change: ideal
			// 18.05 against current 18.0 gives 0.05, which shows the "noup" text with the down
			// arrow. A larger negative gap shows the down arrow and a positive gap shows the green
			// up arrow.
			float a = ModUtils.caclutSaveTwoPoint(mIdeaFat) - ModUtils.caclutSaveTwoPoint(curentBody.getBody_fat());
			if (Math.abs(a) < 0.1f) {
				each.setText(R.string.goal_remind_new11_noup);
				((ImageView) findViewById(R.id.dy_cell_down)).setImageResource(R.drawable.dy_cell_down);
			} else if (a < 0) {
				each.setText(R.string.goal_remind_new11_down);
				((ImageView) findViewById(R.id.dy_cell_down)).setImageResource(R.drawable.dy_cell_down);
			} else {
				each.setText(R.string.goal_remind_new11_up);
				((ImageView) findViewById(R.id.dy_cell_down)).setImageResource(R.drawable.dy_cell_green_up);
			}
			cacheRole.setGoal_fat(mIdeaFat);
		} else if (zjState == 2) {
			((TextView) findViewById(R.id.elneria_text)).setText(R.string.goal_remind_jian);// 设置目标脂肪率
			picoocfaT.setText(ModUtils.toFloat(curentBody.getBody_fat()));
			// fat is the current minus the ideal fat, each passed through
			// ModUtils.caclutSaveOnePoint. A negative value shows the green up arrow. A value from
			// 0 up to 0.00001 hides the arrow and shows the keep text. Anything larger, such as
			// current 22.0 against ideal 20.0 (giving 2.0), shows the down arrow.
			float fat = ModUtils.caclutSaveOnePoint(curentBody.getBody_fat())
					- ModUtils.caclutSaveOnePoint(mIdeaFat);
			if (fat < 0) {

				((ImageView) findViewById(R.id.dy_cell_down)).setImageResource(R.drawable.dy_cell_green_up);
				each.setText(R.string.goal_remind_new11_noup);
			} else if (fat < 0.00001) {
				findViewById(R.id.dy_cell_down).setVisibility(View.GONE);
				each.setText(R.string.goal_remind_new_keep);
			} else {
				((ImageView) findViewById(R.id.dy_cell_down)).setImageResource(R.drawable.dy_cell_down);
				each.setText(R.string.goal_remind_new11_noup);
			}
			// In the keep branch the goal saved is the current body fat, not the ideal.
			cacheRole.setGoal_fat(curentBody.getBody_fat());
		}

	}

	/**
	 * The back arrow finishes without setting a result. The save icon starts the request only when
	 * a network is connected; otherwise it shows a toast and does nothing else.
	 */
	public void invit() {
		findViewById(R.id.titel).setBackgroundResource(R.drawable.background_trend_title);
		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.remind);
		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		imageLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			};
		});
		ImageView titleRightText = (ImageView) findViewById(R.id.titleRightText);
		titleRightText.setImageResource(R.drawable.save_image);
		titleRightText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!HttpUtils.isNetworkConnected(RemindAct2.this)) {
					ElneriaToast.showToast(RemindAct2.this, R.string.no_internet);
					return;
				}
				updateRoleMessageToServer();

			};
		});
		mFatTv = (TextView) findViewById(R.id.fat_state);
		mFatTv.setText(mModel.getFatState()); // 根据状态判断颜色

		if (mModel.getFatStateCode() <= 3) {
			mFatTv.setBackgroundResource(R.drawable.dy_cell_state_standard);
		} else {
			mFatTv.setBackgroundResource(R.drawable.dy_cell_state_no_standard);
		}
	}

	// 在修改KG到服务器后数据的更新
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// On a failure that carries a JSON body, the body is wrapped in a ResponseEntity and its
		// message is shown after the loading dialog is dismissed.
		public void onFailure(java.lang.Throwable e, org.json.JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(RemindAct2.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(RemindAct2.this, re.getMessage());
		};

		// On a failure with only a string body, the loading dialog is dismissed without any
		// message.
		public void onFailure(java.lang.Throwable error, java.lang.String content) {
			ElneriaLoading.dismissDialog(RemindAct2.this);
		};

		public void onSuccess(int statusCode, org.json.JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			// The success path acts only on responses whose method is update_goal_weight.
			if (re.getMethod().equals("update_goal_weight")) {
				ElneriaLoading.dismissDialog(RemindAct2.this);
				RoleEntity role = AppUtil.getApp(RemindAct2.this).getCurrentRole();
				// A role-info row is inserted only when the goal fat is positive and the cached
				// goal weight differs from the current role's goal weight. The role record itself
				// is updated in every case below.
				if (cacheRole.getGoal_fat() > 0 && cacheRole.getGoal_weight() != role.getGoal_weight()) {

					OperationDB_Role.insertToRoleInfos(RemindAct2.this, cacheRole);
				}
				// If the response has no server_time, the value stays 0. The multiplication by
				// 1000 turns a stored 1500 into 1500000.
				long server_time = 0;
				try {
					server_time = re.getResp().getLong("server_time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cacheRole.setServer_time(server_time * 1000);
				OperationDB_Role.updateRoleDB(RemindAct2.this, cacheRole);
				// The application's current role is replaced before the broadcast is sent, so it
				// already holds cacheRole when the broadcast goes out.
				AppUtil.getApp(RemindAct2.this).setCurrentRole(cacheRole);
				Intent i = new Intent();
				i.putExtra("goalWeightChange", true);
				i.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
				// The broadcast carries goalWeightChange=true and the role id under this action.
				i.setAction("com.elneria.setting.change_goal_weight");
				RemindAct2.this.sendBroadcast(i);
				ElneriaToast.showBlackToast(RemindAct2.this, getString(R.string.setting_succeed));

				// 回到主界面
				Intent intent3 = new Intent();
				// The caller receives result code 33102 with an empty Intent only after a
				// successful save.
				RemindAct2.this.setResult(33102, intent3);
				RemindAct2.this.finish();

			}
		};
	};

	/**
	 * The loading dialog opened here is dismissed by httpHandler's callbacks.
	 */
	private void updateRoleMessageToServer() {
		// 请求服务器数据
		ElneriaLoading.showLoadingDialog(this);
		AsyncMessageUtils.updateRoleGoalWeight(RemindAct2.this, cacheRole, httpHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}
}
