/*
 * Lets the user pick a body weight by hand and saves it as the first record after switching the
 * account to no device. The picker feeds bodyIndex, and the add button sends a device update. On
 * success, the record is saved locally with a timeline row and then uploaded. The upload reply
 * writes server ids back to the local rows and opens MainActivity. Both failure callbacks post a
 * message to mHandler, which shows it as a toast.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoLatinSelectWeightAct extends ElneriaActivity implements
		View.OnClickListener {
	private HorizontalNumberSelectView mSelectView;
	private Button mAddWeightBtn;
	private BodyIndexEntity bodyIndex;
	private TextView WeightText;
	private ImageView leftimage;
	private TextView titleMiddleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_no_latin_select_weight);
		invit();
	}

	private void invit() {
		bodyIndex = new BodyIndexEntity();
		leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.login_back_blue);
		WeightText = (TextView) findViewById(R.id.weightTextTwo);
		mSelectView = (HorizontalNumberSelectView) findViewById(R.id.latinselect_select_view);
		mSelectView.setMinAndMax(25, 200);
		int sex = AppUtil.getApp(this).getCurrentRole().getSex();
		// Sex 1 gives 60 and any other value gives 50; both lie inside the 25–200 range set above.
		int moren = sex == 1 ? 60 : 50;
		// The listener is attached after this call, so the default is written into bodyIndex
		// here; a scroll then replaces its weight.
		mSelectView.setCurrentValue(moren);
		bodyIndex.setWeight(moren);
		// Both callbacks write the value into bodyIndex and the label, so the last value shown is
		// the one saved. The label shows the float's text, e.g. 60 shows as "60.0".
		mSelectView.setSelectListenner(new HorizontalNumberSelectView.OnSelectListenner() {
			
			@Override
			public void onScrollEnd(float freq) {
				bodyIndex.setWeight(freq);
				WeightText.setText(freq+"");
			}
			
			@Override
			public void onScroll(float freq) {
				bodyIndex.setWeight(freq);
				WeightText.setText(freq+"");
			}
		});
		
		
		titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_alpha_text_color));
		titleMiddleText.setText(R.string.add_weight);
		mAddWeightBtn = (Button) findViewById(R.id.add_weight_btn);
		mAddWeightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.add_weight_btn:
			ElneriaLoading.showLoadingDialog(this);
			UserEntity entity = AppUtil.getApp(this).getCurrentUser();
			// Only the in-memory user is changed here; the database copy is changed in onSuccess
			// once the server replies.
			entity.setHas_device(0);
			
			int weight_type =entity.getShowWeight();
			AsyncMessageUtils.updateUserDevice(this,entity,0,weight_type,httpHandler);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide-down exit is used only when the extra "from" equals "Setting";
		// overridePendingTransition must follow super.finish() to apply.
		if(getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("Setting"))
	       overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}

	/**
	 * One handler serves two requests in turn, told apart by method name: the device update, then
	 * the upload it starts with itself as callback. The loading dialog stays up through both.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, org.json.JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(NoLatinSelectWeightAct.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = re.getMessage();
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(NoLatinSelectWeightAct.this);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "请求失败";
			mHandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, org.json.JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("ht", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals("update_user_device")) {
				Activity act = NoLatinSelectWeightAct.this;
				UserEntity userEntity2 = AppUtil.getApp(act).getCurrentUser();
				userEntity2.setHas_device(0);
				OperationDB_User.updateUserHasDevice(act, userEntity2);
				// 把用户信息保存到app中
				AppUtil.getApp(act).setUser(userEntity2);
				// bodyIndex already holds the picked weight; it gains role, manual-entry flag and
				// current time before it is saved.
				bodyIndex.setRole_id(AppUtil.getApp(act).getRole_id());
				bodyIndex.setByHand(true);
				bodyIndex.setTime(System.currentTimeMillis());
				try {
					// If put throws, the flag setter is skipped and the record is saved anyway.
					bodyIndex.setAbnormalJsonObject(new JSONObject().put("abnormal_flag", 0));
					bodyIndex.setAbnormalFlag(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The returned row id links the timeline row to this record and comes back from
				// the upload as local_id.
				long localid = OperationDB_BodyIndex.insertBodyIndeDB(
						NoLatinSelectWeightAct.this, bodyIndex);
				bodyIndex.setId(localid);
				// 时间表更新
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				timeLineEntity.setType(0);
				timeLineEntity.setLocal_id(localid);
				timeLineEntity.setRole_id(bodyIndex.getRole_id());
				timeLineEntity.setLocal_time(bodyIndex.getTime());
				// Day key of the timeline row, taken from the record time as yyyyMMdd.
				timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(bodyIndex.getTime(),"yyyyMMdd"));
				OperationDB.insertTimeLineIndexDB(act, timeLineEntity);
				
				// 上传至服务器
				AsyncMessageUtils.uploadBodyIndexData(NoLatinSelectWeightAct.this,bodyIndex, AppUtil
								.getApp(act).getUser_id(), AppUtil
								.getApp(act).getCurrentRole().getRemote_user_id(), this);
				AsyncMessageUtils.updateFirstWeight(NoLatinSelectWeightAct.this, AppUtil.getApp(act).getCurrentRole(), bodyIndex);

			} else if (method.equals("upload_body_index")) {
				try {
					// Each entry writes a server id and server time onto the local row named by
					// local_id. A missing field stops the loop, but the navigation below still
					// runs.
					JSONArray bodyIndexs = re.getResp().getJSONArray("body_indexs");
					Activity act = NoLatinSelectWeightAct.this;
					for (int i = 0; i < bodyIndexs.length(); i++) {
						long id = bodyIndexs.getJSONObject(i).getLong("id");
						long local_id = bodyIndexs.getJSONObject(i).getLong("local_id");
						long server_time = bodyIndexs.getJSONObject(i).getLong("server_time");
						OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(act, id,local_id,server_time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ElneriaLoading.dismissDialog(NoLatinSelectWeightAct.this);
				// Opens the main screen, sets result 19 with fromeKey 0 and broadcasts the close
				// action before finishing.
				Intent intent2 = new Intent(NoLatinSelectWeightAct.this,
						MainActivity.class);
				NoLatinSelectWeightAct.this.startActivity(intent2);
				setResult(19, new Intent().putExtra("fromeKey", 0));
				sendBroadcast(new Intent("com.elneria.close.activity"));
				finish();
			}
		};
	};
	/**
	 * Built during activity construction, so it runs on the main thread; only what=1 is handled.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				ElneriaToast.showToast(NoLatinSelectWeightAct.this,msg.obj.toString());
				break;
			default:
				break;
			}
		};

	};

}
