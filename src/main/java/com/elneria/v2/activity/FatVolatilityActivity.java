/*
 * Compares a current body-index record with an earlier one, both passed in the intent, and lets
 * the user delete the current record or confirm it by clearing its abnormal flag. Each action
 * calls the server when the record has a server id and otherwise goes straight to its local path.
 * The shared httpHandler routes responses by method name to goBack or goBackUpdate. goBack deletes
 * the record and its timeline entry and returns 7010, while goBackUpdate marks the record locally,
 * may write it through SHWeightHelper, and returns 7011. Both refresh the application's cached
 * body data before closing.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FatVolatilityActivity extends Activity {
	private TextView weightText;
	private TextView fatText;
	private TextView timeText;
	private TextView oldweight_time;
	private TextView weightOldText;
	private TextView fatOldText;
	private ElneriaApplication app;
	private BodyIndexEntity currentBody;
	private BodyIndexEntity lastBody;
	/**
	 * Taken from the intent, or -1 if the extra is absent; the delete and confirm paths fall back
	 * to a database lookup by local id.
	 */
	private long server_id = 0;
	private SHWeightHelper mSHWeightHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ElneriaApplication) getApplicationContext();
		setContentView(R.layout.win_fat_volatility);
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_white);
		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.Weightname);
		View v = findViewById(R.id.win_titlelayout);
		v.setBackgroundResource(R.drawable.background_trend_title);
		v.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_lan_height);
		timeText = (TextView) findViewById(R.id.timeText);
		weightText = (TextView) findViewById(R.id.weightText);
		fatText = (TextView) findViewById(R.id.fatText);
		oldweight_time = (TextView) findViewById(R.id.oldweight_time);
		weightOldText = (TextView) findViewById(R.id.weightOldText);
		fatOldText = (TextView) findViewById(R.id.fatOldText);
		server_id = getIntent().getLongExtra("server_id", -1);
		// invitView reads both entities without checks, so callers must supply both "bodayIndex"
		// and "currentBody".
		lastBody = (BodyIndexEntity) getIntent().getSerializableExtra("bodayIndex");
		currentBody = (BodyIndexEntity) getIntent().getSerializableExtra("currentBody");

		invitView();
		
		// The helper exists only when ModUtils.check passes; goBackUpdate skips the write when it
		// is null.
		if(ModUtils.check(this)){
			mSHWeightHelper = new SHWeightHelper(this);
			Log.d("a1", "weight--WeightingVolatilityActivity------------------------------");
		}
	}

	private void invitView() {
		weightText.setText(ModUtils.caclutSaveOnePoint(currentBody.getWeight()) + "");
		fatText.setText(ModUtils.caclutSaveOnePoint(currentBody.getBody_fat()) + "");
		// The pattern passed to getNormalTime comes from isCurrentYear, given the record's own
		// time.
		timeText.setText(DateUtils.getNormalTime(currentBody.getTime(),DateUtils.isCurrentYear(currentBody.getTime(), "MM月dd日 HH:mm"),this));
		oldweight_time.setText(DateUtils.changeTimeStampToFormatTime(lastBody.getTime(), "yyyy年MM月dd日 HH:mm"));
		weightOldText.setText(ModUtils.caclutSaveOnePoint(lastBody.getWeight()) + "");
		fatOldText.setText(ModUtils.caclutSaveOnePoint(lastBody.getBody_fat()) + "");

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.delete:// 删除记录
			ElneriaLog.i("elneria", "--------------------server_id====" + server_id);
			// A non-positive id from the intent triggers a lookup by local id. If it is still not
			// positive, the record is deleted locally without a request.
			if (server_id <= 0) {
				server_id = OperationDB_BodyIndex.getBodyIndexServerID(this, currentBody.getId());
			}
			ElneriaLog.i("elneria", "--------------------server_id222====" + server_id);

			if (server_id > 0) {
				ElneriaLoading.showLoadingDialog(this);
				// The method name set here comes back in the response and selects the handler
				// branch.
				RequestEntity request = new RequestEntity("delete_body_index", "5.1");
				request.addParam("user_id", app.getUser_id());
				request.addParam("role_id", app.getRole_id());
				request.addParam("body_index_id", server_id);
				HttpUtils.getJson(this, request, httpHandler);
			} else {
				goBack();
			}
			break;
		case R.id.sue://确定
			// Unlike delete, confirm always reads the server id from the database and ignores the
			// intent value.
			server_id = OperationDB_BodyIndex.getBodyIndexServerID(this, currentBody.getId());
			if (server_id > 0) {
				ElneriaLoading.showLoadingDialog(this);
				RequestEntity request = new RequestEntity("update_body_index_fluctuate", "5.1");
				request.addParam("user_id", app.getUser_id());
				request.addParam("body_index_id", server_id);
				JSONObject jo = new JSONObject();
				try {
					// The cleared flag is sent as a JSON string in the "abnormal" parameter.
					jo.put("abnormal_flag", 0);
					request.addParam("abnormal", jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpUtils.getJson(this, request, httpHandler);
			} else {
				goBackUpdate();
			}
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void goBack() {
		OperationDB_BodyIndex.deleteBodyIndeBy_ID(this, currentBody.getId());
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(this, currentBody.getId(), 0);
		// Resets the cached entity on the application object and calls getTodayBody; goBackUpdate
		// does the same after its update.
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
		// 7010 marks the delete outcome and 7011 the confirm outcome; both return the original
		// intent.
		setResult(7010, getIntent());
		finish();
	}

	private void goBackUpdate() {
		OperationDB_BodyIndex.updateBodyIndexAbnormal_id(this, currentBody.getId());
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();

		// The write needs three things: the helper, an s_health_weight auth value of 1, and the
		// current role being the main role. The in-memory flag is set to 0 first so the written
		// record matches the confirmed state.
		if(mSHWeightHelper != null && SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1 && app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
			Log.d("a1", "weight===" + currentBody.getAbnormalFlag() + " = " + currentBody.getAbnormal());
			currentBody.setAbnormalFlag(0);
			mSHWeightHelper.insertBodyIndexToShealth(currentBody);
		}
		
		setResult(7011, getIntent());
		finish();
	}

	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(FatVolatilityActivity.this);
			ElneriaLoading.dismissDialog(FatVolatilityActivity.this);
			if (re.getMethod().equals("delete_body_index") && Integer.parseInt(re.getResultCode()) == 9605) {
				ElneriaToast.showBlackToast(FatVolatilityActivity.this, "删除成功");
				goBack();
			} else {
				ElneriaToast.showToast(FatVolatilityActivity.this, re.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(FatVolatilityActivity.this);
			ElneriaToast.showToast(FatVolatilityActivity.this, "网络异常，请稍后重试");
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			ElneriaLoading.dismissDialog(FatVolatilityActivity.this);
			String method = re.getMethod();
			// For a delete, goBack finishes the screen before the toast is shown; a confirm goes
			// to goBackUpdate with no toast.
			if (method.equals("delete_body_index")) {
				goBack();
				ElneriaToast.showToast(FatVolatilityActivity.this, re.getMessage());
			} else if (method.equals("update_body_index_fluctuate")) {
				goBackUpdate();
			}
		}
	};

	private void releaseResource() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
