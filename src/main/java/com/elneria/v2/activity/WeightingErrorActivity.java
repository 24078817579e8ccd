/*
 * Offers deletion of one weighing record identified by the server_id and bid extras, both
 * defaulting to -1. On delete, a missing server id is looked up locally from bid. With a positive
 * id a delete_body_index request goes out and the handler completes the job; otherwise goBack
 * removes the record on the device only. goBack is the single exit for a completed deletion: it
 * clears local data, refreshes today's values and returns result 7010.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONObject;

public class WeightingErrorActivity extends Activity{
	
	private ElneriaApplication app;
	/**
	 * Server-side id of the record; zero or negative means it is not known yet and must be looked
	 * up in the local database.
	 */
	private long server_id;
	/**
	 * Local database id of the record, used for every local lookup and deletion.
	 */
	private long bid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ElneriaApplication) getApplicationContext();
		setContentView(R.layout.weighting_error);
		
		ImageView close = (ImageView)findViewById(R.id.titleLeftText);
		close.setImageResource(R.drawable.canel);
		TextView title = (TextView)findViewById(R.id.titleMiddleText);
		title.setText(R.string.weighting_error_title);
		findViewById(R.id.win_titlelayout).setBackgroundResource(R.drawable.background_trend_title);
		
		server_id = getIntent().getLongExtra("server_id", -1);
		bid = getIntent().getLongExtra("bid", -1);
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.titleLeftText:
				finish();
				break;
			case R.id.delete:
				// A missing extra (-1) or zero triggers a local lookup by bid; the result stays in
				// the field, so a second tap skips the lookup.
				if(server_id <=0){
					server_id = OperationDB_BodyIndex.getBodyIndexServerID(WeightingErrorActivity.this,bid);
				}
				ElneriaLog.i("qianmo2", "----server_id=="+server_id+"---bid=="+bid);
				if(server_id > 0){
					ElneriaLoading.showLoadingDialog(WeightingErrorActivity.this);
					RequestEntity request = new RequestEntity("delete_body_index","5.1");
					request.addParam("user_id",app.getUser_id());
					request.addParam("role_id", app.getRole_id());
					request.addParam("body_index_id", server_id);
					HttpUtils.getJson(WeightingErrorActivity.this, request, httpHandler);
				}else{
					goBack();
				}
				break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		getIntent().getIntExtra("key", 0);
	}
	
	private void goBack() {
		ElneriaLog.i("qianmo2", "-------goback");
		// The cached entity is cleared before the rows are deleted, and getTodayBody runs after
		// both deletions so today's data is rebuilt without this record; setResult must come
		// before finish for the caller to receive 7010.
		app.UpdateBodyIndexEntity(null);
		ElneriaLog.i("qianmo2", "-------goback22222");
		OperationDB_BodyIndex.deleteBodyIndeBy_ID(WeightingErrorActivity.this,bid);
		ElneriaLog.i("qianmo2", "-------goback333333");
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(WeightingErrorActivity.this,bid,0);
		ElneriaLog.i("qianmo2", "-------goback44444");
		app.getTodayBody();
		ElneriaLog.i("qianmo2", "-------goback55555");
		setResult(7010, getIntent());
		finish();
	}

	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			// A transport failure with no JSON body only closes the loading dialog, so nothing is
			// deleted and the user can tap again.
			ElneriaLoading.dismissDialog(WeightingErrorActivity.this);
		}
		
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(WeightingErrorActivity.this);
			// 9605: the server reports the record as already deleted
			if((Integer.parseInt(re.getResultCode()) == 9605)){
				ElneriaToast.showToast(WeightingErrorActivity.this, "删除成功");
				goBack();
			}else{
				ElneriaToast.showToast(WeightingErrorActivity.this, re.getMessage());
			}
			
		}
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			ElneriaLoading.dismissDialog(WeightingErrorActivity.this);
			// Only the delete request uses this handler, so a reply naming that method completes
			// the local deletion.
			if(re.getMethod().equals("delete_body_index")){
				goBack();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
		
	}
}
