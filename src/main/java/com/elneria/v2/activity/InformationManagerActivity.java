/*
 * Lets the user turn three kinds of data-match push notification on or off, one for each role
 * number 1, 2 and 3. Each switch starts from a value stored through SharedPreferenceUtils under a
 * key built from the user id, DATA_MACTH_PUSH and the role number. A click sends the opposite of
 * the cached value through updateMessageNotice. The shared httpHandler then either stores the
 * value the server confirms or, on failure, calls updateState to restore the clicked switch.
 * curentCheck records which switch was clicked last, so updateState knows which one to restore.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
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

public class InformationManagerActivity extends ElneriaActivity {

	/**
	 * celiang_switcher maps to role 1, other_celiang_switcher to role 2 and mosheng_switcher to
	 * role 3; the view ids do not follow that order, so check onClick before rewiring them.
	 */
	private CheckBox celiang_switcher, other_celiang_switcher,
			mosheng_switcher;
	/**
	 * Cached states per role: zero means off and any other value means on. The next click sends
	 * the inverse of this cache, not of the checkbox state.
	 */
	private int celiangOn;
	private int otherCeliangOn;
	private int moshengOn;
	/**
	 * Used both as part of the preference key and as the notice_type sent to the server. The
	 * success handler rebuilds the key from the notice_type the server echoes back, so reads and
	 * writes only meet while the two stay equal.
	 */
	public static final String DATA_MACTH_PUSH = "data_macth_push";

	public static final int PUSH_MAIN_ROLE = 1;//主人角色
	
	public static final int PUSH_OTHER_ROLE = 3;//陌生人角色
	
	public static final int PUSH_ROLE = 2;
	
	public static final String PUSH_ROLE_NAME = "push_role_name";
	//当前我单机的事哪个checkBox切换
	private int curentCheck  = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_information);
		app = (ElneriaApplication) getApplication();
		celiang_switcher = (CheckBox) findViewById(R.id.celiang_tongzhi_switcher1);
		other_celiang_switcher = (CheckBox) findViewById(R.id.celiang_tongzhi_switcher);
		mosheng_switcher = (CheckBox) findViewById(R.id.step_tongzhi_switcher);
		setTitleText();
		// With a user id of 42, role 1 is read from the key "42data_macth_push1". The result is
		// cast to Integer, so the stored value must be an int.
		celiangOn = ((Integer) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id() + InformationManagerActivity.DATA_MACTH_PUSH + InformationManagerActivity.PUSH_MAIN_ROLE, Integer.class)).intValue();
		otherCeliangOn = ((Integer) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id() + InformationManagerActivity.DATA_MACTH_PUSH + InformationManagerActivity. PUSH_ROLE, Integer.class)).intValue();
		moshengOn     = ((Integer) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id() + InformationManagerActivity.DATA_MACTH_PUSH + InformationManagerActivity.PUSH_OTHER_ROLE, Integer.class)).intValue();
		celiang_switcher.setChecked(celiangOn != 0);
		other_celiang_switcher.setChecked(otherCeliangOn != 0);
		mosheng_switcher.setChecked(moshengOn != 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}

	@SuppressLint("ResourceAsColor")
	private void setTitleText() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.setting_infor_celiang);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_blue);
		leftimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_name:
			Intent intent = new Intent(this, ChangeDevicesName.class);
			startActivity(intent);
			break;
		case R.id.celiang_tongzhi_switcher1:
			// A repeat click within 400 ms is not sent. The CheckBox has already flipped itself on
			// this click, so the else branch flips it back to match the cache.
			if(!ModUtils.isFastDoubleClick(400)){
				curentCheck = 1;
				// A non-zero cached value sends 0 and a zero value sends 1. The cache changes only
				// after the server confirms.
				updateMessageNotice(PUSH_MAIN_ROLE, celiangOn != 0 ? 0 : 1);
			} else {
				celiang_switcher.setChecked(!celiang_switcher.isChecked());
			}
			break;
		case R.id.celiang_tongzhi_switcher:
			if(!ModUtils.isFastDoubleClick(400)){
				curentCheck = 2;
				updateMessageNotice(PUSH_ROLE, otherCeliangOn != 0 ? 0 : 1);
			} else {
				other_celiang_switcher.setChecked(!other_celiang_switcher.isChecked());
			}
			break;
		case R.id.step_tongzhi_switcher:
			if(!ModUtils.isFastDoubleClick(400)){
				curentCheck = 3;
				updateMessageNotice(PUSH_OTHER_ROLE, moshengOn != 0 ? 0 : 1);
			} else {
				mosheng_switcher.setChecked(!mosheng_switcher.isChecked());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a loading dialog, which every handler outcome dismisses, then sends the role, the
	 * current user's id, DATA_MACTH_PUSH as notice_type and the requested state.
	 */
	private void updateMessageNotice(int user_type, int on_off) {
		ElneriaLoading.showLoadingDialog(InformationManagerActivity.this);
		RequestEntity request = new RequestEntity(
				HttpUtils.SET_ON_OFF_USER_MESSAGE_NOTICE,
				"1.0");
		request.addParam("user_type", user_type);
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam("notice_type", DATA_MACTH_PUSH);
		request.addParam("on_off", on_off);
		HttpUtils.getJson(InformationManagerActivity.this, request, httpHandler);
	}

	ElneriaApplication app;
	
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			// Restores the clicked switch from storage, undoing the flip the CheckBox made when it
			// was clicked.
			updateState();
			ElneriaLoading.dismissDialog(InformationManagerActivity.this);
			ElneriaToast.showToast(InformationManagerActivity.this, R.string.toast_fail);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(InformationManagerActivity.this);
			updateState();
			ElneriaToast.showToast(InformationManagerActivity.this, R.string.toast_fail);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(InformationManagerActivity.this);
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			if (method.equals(HttpUtils.SET_ON_OFF_USER_MESSAGE_NOTICE)) {
				ElneriaLog.i("ht", "成功了:" + re.toString());
				
				try {
					int user_type = re.getResp().getInt("user_type");
					int on_off = re.getResp().getInt("on_off");
					String notice_type = re.getResp().getString("notice_type");
					//1 为我自己推送    2 为其他人推送
					if(user_type == 1){
						// The checkbox is left alone here because the click already shows the new
						// state; only the cache is updated.
						celiangOn = on_off;
					}else if(user_type == 2){
						otherCeliangOn = on_off;
					}else if(user_type == 3){
						moshengOn = on_off;
					}
					// Writes with the key pattern that onCreate and updateState read: user 42,
					// notice_type data_macth_push and user_type 3 give "42data_macth_push3".
					SharedPreferenceUtils.putValue(InformationManagerActivity.this, "push_status_off",app.getUser_id() + notice_type + user_type, on_off);
				} catch (JSONException e) {
					// A response that lacks any of the three fields is handled like a failure, and
					// the switch is restored.
					updateState();
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Reloads only the switch named by curentCheck, so the other two switches and their cached
	 * values are unchanged.
	 */
	private void updateState(){
		if(curentCheck == 1){
			celiangOn = ((Integer) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id() + InformationManagerActivity.DATA_MACTH_PUSH + InformationManagerActivity.PUSH_MAIN_ROLE, Integer.class)).intValue();
			celiang_switcher.setChecked(celiangOn != 0);
		}else if(curentCheck == 2){
			otherCeliangOn = ((Integer) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id() + InformationManagerActivity.DATA_MACTH_PUSH + InformationManagerActivity. PUSH_ROLE, Integer.class)).intValue();
			other_celiang_switcher.setChecked(otherCeliangOn != 0);
		}else if(curentCheck == 3){
			moshengOn     = ((Integer) SharedPreferenceUtils.getValue(this, "push_status_off", app.getUser_id() + InformationManagerActivity.DATA_MACTH_PUSH + InformationManagerActivity.PUSH_OTHER_ROLE, Integer.class)).intValue();
			mosheng_switcher.setChecked(moshengOn != 0);
		}
	}
}
