/*
 * Lets the user pick a body weight by hand on a horizontal number selector, then saves it and
 * returns it to the calling screen. Pressing save builds a body-index record from the displayed
 * value, stores it together with a timeline entry, optionally copies it through the S Health
 * helper, and uploads it. The upload handler writes the server ids back to the database, updates a
 * per-role preference flag from the count of hand-entered records, and finishes with result 1033
 * carrying the record. Cancelling finishes with result 1043 instead.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;
import com.elneria.v2.widget.loading.ElneriaLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWeightActivity extends ElneriaActivity{
	private TextView time_section;
	private HorizontalNumberSelectView mSelectView;
	private TextView mWeightValue;
	private float weight;
	private ElneriaApplication app;
	private SHWeightHelper mSHWeightHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_addl_weight);
		app=(ElneriaApplication) getApplicationContext();
		// A missing extra yields 0, which setupViews treats as "no previous weight" and replaces
		// with a default based on sex.
		weight=getIntent().getFloatExtra("weight",0);
		time_section=(TextView) findViewById(R.id.time_section);
		setupTitleViews();
		setupViews();
		if(ModUtils.check(this)){
			mSHWeightHelper = new SHWeightHelper(this);
		}
		AppUtil.getApp(AddWeightActivity.this).getTodayBody().getTime();
	}
	
	private void setupTitleViews() {
		findViewById(R.id.titel).setBackgroundResource(R.drawable.background_trend_title);
		ImageView titleLeftText = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftText.setImageResource(R.drawable.canel);
		titleLeftText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 1043 tells the caller that nothing was saved.
				setResult(1043);
                finish();
			}
		});
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.operation_byhand);
		ImageView titleRightText = (ImageView) findViewById(R.id.titleRightText);
		titleRightText.setImageResource(R.drawable.save_image);
		final AddWeightActivity act = this;
		titleRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ElneriaLoading.showLoadingDialog(act);
				// The record is built and stored locally before the upload starts, and the
				// response handler later writes the server id onto this same field.
				mBodyIndexEntity = getBodyIndexEntity();
				long user_id=AddWeightActivity.this.app.getUser_id();
				AsyncMessageUtils.uploadBodyIndexData(act, mBodyIndexEntity, user_id, AddWeightActivity.this.app.getCurrentRole().getRemote_user_id(), uploadBodyIndex);
				AsyncMessageUtils.updateFirstWeight(getApplicationContext(),AddWeightActivity.this.app.getCurrentRole(),mBodyIndexEntity);
			}
		});
	}
	
	private BodyIndexEntity mBodyIndexEntity;

	
	/**
	 * The loading dialog is dismissed on success and on both failure paths. Only a response whose
	 * method is "upload_body_index" stores the returned ids and finishes the screen.
	 */
	private JsonHttpResponseHandler uploadBodyIndex = new JsonHttpResponseHandler() {
		public void onSuccess(int statusCode, JSONObject response) {
			
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			final String method = re.getMethod();

			
			ElneriaLoading.dismissDialog(AddWeightActivity.this);
			if (method.equals("upload_body_index")) {
				try {
					JSONArray body_indexs = re.getResp().getJSONArray(
							"body_indexs");
					Activity activity=AddWeightActivity.this;
					// Each returned item carries the server id, local id and server time, and each
					// is written to the database. Only the last item's id remains on
					// mBodyIndexEntity.
					for (int i = 0; i < body_indexs.length(); i++) {
						long id = body_indexs.getJSONObject(i).getLong("id");
						long local_id = body_indexs.getJSONObject(i).getLong(
								"local_id");
						long server_time = body_indexs.getJSONObject(i)
								.getLong("server_time");
						AddWeightActivity.this.mBodyIndexEntity.setId_in_server(id);
						OperationDB_BodyIndex
								.updateBodyIndexAfterUploadToServer(activity, id,
										local_id, server_time);

					}
	
					// Counts the current role's records whose by-hand flag is 1.
					int count = OperationDB_BodyIndex.queryBodyIndexCountByHandOrNot(activity,app.getCurrentRole().getRole_id(),1);
				
					// The flag is true at counts 10, 30, 50 and so on. For example, 30 % 20 == 10
					// gives true, while 20 % 20 == 0 and 11 % 20 == 11 both give false.
					if(count == 10 || (count > 10 && count % 20== 10) ){
						// The preference is keyed by the role id, so each role keeps its own flag.
						SharedPreferenceUtils.putValue(activity, "isShowGoToBuyLatin",
	                            "" + app.getRole_id(), true);
					}else{
						SharedPreferenceUtils.putValue(activity, "isShowGoToBuyLatin",
	                            "" + app.getRole_id(), false);
					}
	              
				   Intent intent=new Intent();
				 
				   intent.putExtra("BodyIndexEntity", mBodyIndexEntity);
	               // Result code 1033 hands the saved record back to the caller as the
	               // "BodyIndexEntity" extra.
	               setResult(1033, intent);
				   finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		// Both failure overloads only dismiss the dialog, so the screen stays open and save can be
		// pressed again.
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLoading.dismissDialog(AddWeightActivity.this);
			
		}

		public void onFailure(Throwable e, String errorResponse) {
			ElneriaLoading.dismissDialog(AddWeightActivity.this);
		}


	};
	private BodyIndexEntity getBodyIndexEntity() {
		// The weight is parsed from the label text, so what is saved is the rounded value the user
		// sees, not the selector's raw float.
		float weight = Float.parseFloat(mWeightValue.getText().toString());
		
		long role_id = AppUtil.getApp(AddWeightActivity.this).getCurrentRole().getRole_id();
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		bodyIndexEntity.setWeight(weight);
		// Height is divided by 100f before the BMI is computed, so a height of 170 is passed as
		// 1.7.
		bodyIndexEntity.setBmi(weight,app.getCurrentRole().getHeight() / 100f);
		bodyIndexEntity.setTime(System.currentTimeMillis());
		bodyIndexEntity.setRole_id(role_id);
		bodyIndexEntity.setByHand(true);
		try {
			// The abnormal flag is set to 0 both in the JSON object and in the entity field.
			JSONObject jsonObject=new JSONObject().put("abnormal_flag", 0);
			bodyIndexEntity.setAbnormalJsonObject(jsonObject);
			bodyIndexEntity.setAbnormalFlag(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		long id = OperationDB_BodyIndex.insertBodyIndeDB(AddWeightActivity.this, bodyIndexEntity);
		bodyIndexEntity.setId(id);
		// Copying to S Health needs both a helper, created only when ModUtils.check passed in
		// onCreate, and an auth preference equal to 1.
		if(mSHWeightHelper != null && SharedPreferenceUtils.getS_healthAuth(AddWeightActivity.this, "s_health_weight") == 1){
			mSHWeightHelper.insertBodyIndexToShealth(bodyIndexEntity);
		}
		TimeLineEntity tl = new TimeLineEntity();
    	tl.setType(0);
    	tl.setLocal_id(id);
    	tl.setRole_id(role_id);
    	tl.setLocal_time(bodyIndexEntity.getTime());
    	// The timeline entry shares the record's local id, role and time, and its date is the
    	// record time formatted as yyyyMMdd.
    	tl.setDate(DateUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(),"yyyyMMdd"));
    	OperationDB.insertTimeLineIndexDB(AddWeightActivity.this, tl);
    	return bodyIndexEntity;
		

	}
	private void setupViews() {
		mSelectView = (HorizontalNumberSelectView) findViewById(R.id.weight_select_factor);
		// The selector is limited to values from 25 to 200.
		mSelectView.setMinAndMax(25, 200);
		int sex=AppUtil.getApp(this).getCurrentRole().getSex();
		// For example, with no weight passed in, sex 1 starts at 60 and any other sex at 50. A
		// passed weight of 72.5 starts at 72.5.
		float startWeight = weight<=0 ? (sex==1?60:50) : weight;
		mSelectView.setCurrentValue(startWeight);
		
		mSelectView.setSelectListenner(listenner);

		mWeightValue = (TextView) findViewById(R.id.weight_value);
		mWeightValue.setText("" + NumUtils.roundValue(startWeight));
	}

	/**
	 * Both callbacks refresh the label, so it follows the selector while dragging and after it
	 * settles.
	 */
	private HorizontalNumberSelectView.OnSelectListenner listenner = new HorizontalNumberSelectView.OnSelectListenner() {

		@Override
		public void onScroll(float freq) {
			mWeightValue.setText("" + NumUtils.roundValue(freq));

		}

		@Override
		public void onScrollEnd(float freq) {
			mWeightValue.setText("" + NumUtils.roundValue(freq));

		}
	};

	@Override
	public void finish() {
		super.finish();
		// This exit animation runs on every finish, including cancel and a successful upload.
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
		
	}

}
