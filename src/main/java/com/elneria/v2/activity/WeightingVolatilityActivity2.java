/*
 * A variant of the fluctuation screen that shows only the new weight, in a formatted message with
 * the current role's name and a sex-dependent icon. Deleting and keeping follow the same path: a
 * network check, a server id lookup, then either a request through httpHandler or a local-only
 * change. That path ends in goBack with result 7010 or goBackUpdate with result 7011. Here a
 * failed update request still applies the local update, and the external weight helper is used
 * when a reading is kept, not when it is deleted.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightingVolatilityActivity2 extends Activity {

	private ElneriaApplication app;
	private TextView  chengeText;
	private BodyIndexEntity currentBody;
	private ImageView mIcon;
	private long server_id = 0;
	private SHWeightHelper mSHWeightHelper;
	/**
	 * Callbacks branch on the reply's method name because both requests share this handler.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(WeightingVolatilityActivity2.this);
			// 9605: the server reports the record as already deleted
			if (re.getMethod().equals("delete_body_index")
					&& (Integer.parseInt(re.getResultCode()) == 9605)) {
				ElneriaToast.showToast(WeightingVolatilityActivity2.this, "删除成功");
				goBack();
			} else if (re.getMethod().equals("update_body_index_fluctuate")) {
				goBackUpdate();
			} else {
				ElneriaToast.showToast(WeightingVolatilityActivity2.this,
						re.getMessage());
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(WeightingVolatilityActivity2.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			ElneriaLoading.dismissDialog(WeightingVolatilityActivity2.this);
			String method = re.getMethod();
			if (method.equals("delete_body_index")) {
				goBack();
				ElneriaToast.showToast(WeightingVolatilityActivity2.this,
						re.getMessage());
			} else if (method.equals("update_body_index_fluctuate")) {
				goBackUpdate();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ElneriaApplication) getApplicationContext();
		setContentView(R.layout.win_weighting_volatility2);

		ImageView close = (ImageView) findViewById(R.id.titleLeftText);
		close.setImageResource(R.drawable.back_white);
		TextView title = (TextView) findViewById(R.id.titleMiddleText);
		title.setText(R.string.weight_volatility_t);
		View win_titlelayout = findViewById(R.id.win_titlelayout);
		win_titlelayout.setBackgroundResource(R.drawable.background_trend_title);
		win_titlelayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_lan_height);

		mIcon = (ImageView) findViewById(R.id.cute_head);
		// A sex value of 1 selects the _m drawable; any other value, including 0, selects the _w
		// one.
		if(app.getCurrentRole().getSex() == 1)
		mIcon.setImageResource(R.drawable.weighting_volatility_m);
		else
		mIcon.setImageResource(R.drawable.weighting_volatility_w);
		
		
		chengeText = (TextView) findViewById(R.id.chengeText);

		currentBody = (BodyIndexEntity) getIntent().getSerializableExtra(
				"currentBody");
		// invitView reads only currentBody and the role, so it can run before the helper is
		// created.
		invitView();
		if(ModUtils.check(this))
		{
			mSHWeightHelper = new SHWeightHelper(this);
		}
	}

	private void invitView() {
		// The weight is the first format argument of R.string.weight_volatility and the role name
		// is the second.
		float w = ModUtils.caclutSaveOnePoint(currentBody.getWeight());
		chengeText.setText(
				getString(R.string.weight_volatility, w, app.getCurrentRole().getName())
				);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.delete:
			if(!ModUtils.isFastDoubleClick()){
				if(!HttpUtils.isNetworkConnected(this)) {
					ElneriaToast.showBlackToast(WeightingVolatilityActivity2.this, getString(R.string.no_internet));
					return;
				}
				// server_id starts at 0, so the first delete looks it up by the local id and a
				// later tap reuses a positive result.
				if (server_id <= 0) {
					server_id = OperationDB_BodyIndex.getBodyIndexServerID(
							WeightingVolatilityActivity2.this,
							currentBody.getId());
				}
				if (server_id > 0) {
					ElneriaLoading
							.showLoadingDialog(WeightingVolatilityActivity2.this);
					RequestEntity request = new RequestEntity(
							"delete_body_index", "5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("role_id", app.getRole_id());
					request.addParam("body_index_id", server_id);
					HttpUtils.getJson(WeightingVolatilityActivity2.this, request,
							httpHandler);
				} else {
					goBack();
				}
			}
			break;
		case R.id.sue:
			if(!ModUtils.isFastDoubleClick()){
				if(!HttpUtils.isNetworkConnected(this)) {
					ElneriaToast.showBlackToast(WeightingVolatilityActivity2.this, getString(R.string.no_internet));
					return;
				}
				// The keep path always re-reads the server id before choosing between a request
				// and a local-only update.
				server_id = OperationDB_BodyIndex.getBodyIndexServerID(
						WeightingVolatilityActivity2.this, currentBody.getId());
				if (server_id > 0) {
					ElneriaLoading
							.showLoadingDialog(WeightingVolatilityActivity2.this);
					RequestEntity request = new RequestEntity(
							"update_body_index_fluctuate", "5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("body_index_id", server_id);
					JSONObject jo = new JSONObject();
					try {
						jo.put("abnormal_flag", 0);
						request.addParam("abnormal", jo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtils.getJson(WeightingVolatilityActivity2.this, request,
							httpHandler);
				} else {
					// With no positive server id no request is sent, and goBackUpdate clears the
					// mark locally.
					goBackUpdate();
				}
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void goBack() {
		OperationDB_BodyIndex.deleteBodyIndeBy_ID(
				WeightingVolatilityActivity2.this, currentBody.getId());
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(
				WeightingVolatilityActivity2.this, currentBody.getId(), 0);
		// Unlike WeightingVolatilityActivity.goBack, deletion here does not touch the external
		// weight helper.
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
		setResult(7010, getIntent());
		finish();
	}

	private void goBackUpdate() {
		OperationDB_BodyIndex.updateBodyIndexAbnormal_id(
				WeightingVolatilityActivity2.this, currentBody.getId());
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
		// The reading is pushed to the helper only when the helper exists, the stored
		// s_health_weight authorisation equals 1 and the current role's id matches the main role's
		// id.
		if (mSHWeightHelper != null
				&& SharedPreferenceUtils.getS_healthAuth(this,
						"s_health_weight") == 1
				&& app.getCurrentRole().getRole_id() == app.getMainRole()
						.getRole_id()) {
			ElneriaLog.d("a1", "weight===" + currentBody.getAbnormalFlag()
					+ " = " + currentBody.getAbnormal());
			// The flag is set to 0 on the in-memory entity just before the insert, because the
			// object still holds the value it arrived with; updateBodyIndexAbnormal_id above
			// receives only the id.
			currentBody.setAbnormalFlag(0);
			mSHWeightHelper.insertBodyIndexToShealth(currentBody);
		}
		// setResult comes before finish so the caller receives 7011.
		setResult(7011, getIntent());
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}
}
