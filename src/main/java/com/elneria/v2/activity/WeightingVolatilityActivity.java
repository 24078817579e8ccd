/*
 * Shows a newly measured weight next to the previous measurement and states how far it moved. The
 * user can then either delete the new record or keep it as a normal reading. currentBody and
 * lastBody arrive as serialized intent extras, and invitView fills the texts from them. Both
 * buttons resolve the record's server id from the local database, send a request through the
 * shared httpHandler when that id is positive, and otherwise apply only the local change. The
 * handler routes replies by method name to goBack, which deletes and returns 7010, or to
 * goBackUpdate, which clears the abnormal mark and returns 7011.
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
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightingVolatilityActivity extends Activity {

	private ElneriaApplication app;
	private TextView timeText, weightText, fatText;
	private TextView oldweight_time, weightOldText, fatOldText;
	private BodyIndexEntity lastBody, currentBody;
	/**
	 * Starts at 0, so the first delete always looks the id up; the keep path re-reads it on every
	 * tap.
	 */
	private long server_id = 0;
	private TextView chengeText;
	private SHWeightHelper mSHWeightHelper;

	/**
	 * Shared by both requests, so each callback tells them apart by the method name the response
	 * carries.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(WeightingVolatilityActivity.this);
			// 9605: the server reports the record as already deleted
			if (re.getMethod().equals("delete_body_index")
					&& (Integer.parseInt(re.getResultCode()) == 9605)) {
				ElneriaToast.showToast(WeightingVolatilityActivity.this, "删除成功");
				goBack();
			} else if (!re.getMethod().equals("update_body_index_fluctuate")) {
				ElneriaToast.showToast(WeightingVolatilityActivity.this,
						re.getMessage());
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(WeightingVolatilityActivity.this);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			ElneriaLoading.dismissDialog(WeightingVolatilityActivity.this);
			String method = re.getMethod();
			if (method.equals("delete_body_index")) {
				goBack();
				// goBack has already called finish by the time this toast shows the server's
				// message.
				ElneriaToast.showToast(WeightingVolatilityActivity.this,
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
		setContentView(R.layout.win_weighting_volatility);

		ImageView close = (ImageView) findViewById(R.id.titleLeftText);
		close.setImageResource(R.drawable.back_white);
		TextView title = (TextView) findViewById(R.id.titleMiddleText);
		title.setText(R.string.Weightname);
		View win_titlelayout = findViewById(R.id.win_titlelayout);
		win_titlelayout.setBackgroundResource(R.drawable.background_trend_title);
		win_titlelayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_lan_height);

		timeText = (TextView) findViewById(R.id.timeText);

		weightText = (TextView) findViewById(R.id.weightText);
		fatText = (TextView) findViewById(R.id.fatText);

		oldweight_time = (TextView) findViewById(R.id.oldweight_time);
		weightOldText = (TextView) findViewById(R.id.weightOldText);

		fatOldText = (TextView) findViewById(R.id.fatOldText);
		chengeText = (TextView) findViewById(R.id.chengeText);

		lastBody = (BodyIndexEntity) getIntent().getSerializableExtra(
				"bodayIndex");
		currentBody = (BodyIndexEntity) getIntent().getSerializableExtra(
				"currentBody");
		// The helper exists only when ModUtils.check passes; goBack tests it for null before using
		// it.
		if(ModUtils.check(this))
		{
			mSHWeightHelper = new SHWeightHelper(this);
		}
		invitView();
	}

	private void invitView() {

		weightText.setText(currentBody.getWeight() + "");
		fatText.setText(ModUtils.caclutSaveOnePoint(currentBody.getBody_fat())
				+ "");
		timeText.setText(DateUtils.getNormalTime(
				currentBody.getTime(),
				DateUtils.isCurrentYear(currentBody.getTime(), "MM月dd日 HH:mm"),
				this));

		// long timestamps are scaled down by 1000 before formatting
		String time = lastBody.getTime() + "";
		// Example: the 16-digit value 1234567890123456 becomes 1234567890123, while the 13-digit
		// 1234567890123 is used as is.
		long timestamp = time.length() > 15 ? lastBody.getTime() / 1000 : lastBody.getTime();

		oldweight_time.setText(DateUtils.changeTimeStampToFormatTime(timestamp,
				"yyyy年MM月dd日 HH:mm"));
		weightOldText.setText(ModUtils.caclutSaveOnePoint(lastBody.getWeight())
				+ "");

		fatOldText.setText(ModUtils.caclutSaveOnePoint(lastBody.getBody_fat())
				+ "");
		// The difference is absolute, so 62.5 now against 60.0 before and 57.5 now against 60.0
		// before both report 2.5.
		float dicvalue = Math.abs((currentBody.getWeight() - lastBody
				.getWeight()));

		chengeText
				.setText("体重变化了"
						+ ModUtils.caclutSaveOnePoint(dicvalue)
						+ "kg，已经超过了正常波动范围,正常波动范围是(1~2kg)");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.delete:
			// isFastDoubleClick drops rapid repeat taps, and the network check returns before any
			// loading dialog or local change, so an offline tap only shows a toast.
			if(!ModUtils.isFastDoubleClick()){
				if(!HttpUtils.isNetworkConnected(this)) {
					ElneriaToast.showBlackToast(WeightingVolatilityActivity.this, "请检查网络！");
					return;
				}
				if (server_id <= 0) {
					server_id = OperationDB_BodyIndex.getBodyIndexServerID(
							WeightingVolatilityActivity.this,
							currentBody.getId());
				}
				if (server_id > 0) {
					ElneriaLoading
							.showLoadingDialog(WeightingVolatilityActivity.this);
					RequestEntity request = new RequestEntity(
							"delete_body_index", "5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("role_id", app.getRole_id());
					request.addParam("body_index_id", server_id);
					HttpUtils.getJson(WeightingVolatilityActivity.this, request,
							httpHandler);
				} else {
					goBack();
				}
			}
			break;
		case R.id.sue:
			if(!ModUtils.isFastDoubleClick()){
				if(!HttpUtils.isNetworkConnected(this)) {
					ElneriaToast.showBlackToast(WeightingVolatilityActivity.this, "请检查网络！");
					return;
				}
				// Unlike delete, this path always re-reads the id, overwriting any value held in
				// the field.
				server_id = OperationDB_BodyIndex.getBodyIndexServerID(
						WeightingVolatilityActivity.this, currentBody.getId());
				if (server_id > 0) {
					ElneriaLoading
							.showLoadingDialog(WeightingVolatilityActivity.this);
					RequestEntity request = new RequestEntity(
							"update_body_index_fluctuate", "5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("body_index_id", server_id);
					// The abnormal parameter is the JSON text {"abnormal_flag":0}.
					JSONObject jo = new JSONObject();
					try {
						jo.put("abnormal_flag", 0);
						request.addParam("abnormal", jo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtils.getJson(WeightingVolatilityActivity.this, request,
							httpHandler);
				} else {
					// With no server id, the abnormal mark is cleared only locally.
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
				WeightingVolatilityActivity.this, currentBody.getId());
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(
				WeightingVolatilityActivity.this, currentBody.getId(), 0);
		// The external weight record is removed only when the helper exists and the current role's
		// id equals the main role's id.
		if(mSHWeightHelper!=null&&app.getCurrentRole().getRole_id() == app
				.getMainRole().getRole_id()) {
			mSHWeightHelper.deleteWeight(currentBody);
		}
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
		setResult(7010, getIntent());
		finish();
	}

	private void goBackUpdate() {
		// Updates the local row by its local id, then refreshes cached data as goBack does, but
		// returns 7011 so the caller can tell a kept reading from a deleted one.
		OperationDB_BodyIndex.updateBodyIndexAbnormal_id(
				WeightingVolatilityActivity.this, currentBody.getId());
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();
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
