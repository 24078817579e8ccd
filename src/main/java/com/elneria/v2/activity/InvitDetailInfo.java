/*
 * Shows an inviter's profile and lets the user accept the invitation. onCreate requests
 * download_inviter_role_infos, and goNext requests upload_invitation_result with act 1. Both send
 * the "invit_id" extra, and the download also sends the "type" extra. Both requests share one
 * response handler, which branches on the method name echoed in the response. The download branch
 * fills the name, avatar and sex icon. The upload branch updates the local friend and invitation
 * tables, returns result code 1 with the type, broadcasts the change and closes the screen.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.domain.FamilyContactDetailEntity;
import com.elneria.v2.domain.InvitationInfosEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitDetailInfo extends ElneriaActivity {

	private ElneriaApplication app;
	AsyncImageView head_image;
	private ImageView sexImage;
	TextView name;
	private TextView miaoshu;
	String sex = "";
	
	FamilyContactDetailEntity bean;
	/**
	 * Value of the "type" extra, 0 when absent; it is sent with the profile request and reused in
	 * the friend-table update and in the returned result.
	 */
	int key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_invit_detail_info);
		
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(getString(R.string.firend_detail));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		ImageView view=(ImageView)findViewById(R.id.titleLeftText);
		app=(ElneriaApplication) getApplicationContext();
		head_image=(AsyncImageView) findViewById(R.id.head_image);
		sexImage=(ImageView) findViewById(R.id.sexImage);
		name = (TextView) findViewById(R.id.name);
		miaoshu=(TextView) findViewById(R.id.miaoshu);
		key = getIntent().getIntExtra("type", 0);
		
		// The dialog is dismissed by the shared handler, on success and on both failure paths.
		ElneriaLoading.showLoadingDialog(InvitDetailInfo.this);
		RequestEntity request = new RequestEntity("download_inviter_role_infos", "5.2");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam("type", key);
		request.addParam("inviter_uid", getIntent().getStringExtra("invit_id"));
		HttpUtils.getJson(InvitDetailInfo.this, request, httpHandler);
		
	}
	
	/**
	 * Dispatches by view id: the title's left button closes the screen, and the add button sends
	 * the accept request.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;

		case R.id.btn_add:
			goNext();
			break;
		}
	}

	public void goNext() {
		ElneriaLoading.showLoadingDialog(InvitDetailInfo.this);
		RequestEntity request2 = new RequestEntity("upload_invitation_result", "5.2");
		request2.addParam("user_id", app.getCurrentUser().getUser_id());
		request2.addParam("inviter_uid", getIntent().getStringExtra("invit_id"));
		request2.addParam("act", 1);
		HttpUtils.getJson(InvitDetailInfo.this, request2, httpHandler);
		
		
	}
	/**
	 * Serves both requests, so onSuccess must tell them apart by the response's method string
	 * rather than by which call was made.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler(){

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(InvitDetailInfo.this);
			// The error body is wrapped like a normal response so that its message can be shown as
			// the toast text.
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showBlackToast(InvitDetailInfo.this, re.getMessage());
			re.getMethod();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(InvitDetailInfo.this);
			ElneriaToast.showToast(InvitDetailInfo.this, content);
			
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			JSONObject resp = re.getResp();
			if (method.equals("download_inviter_role_infos")) {
				try {
					JSONObject obj = resp.getJSONObject("inviter_infos");
					name.setText(obj.getString("name"));
					String url = obj.getString("head_img");
					int sex = obj.getInt("sex");
					// An empty string or the literal text "null" counts as no avatar, as well as
					// null, so a placeholder is shown instead of loading an unusable URL.
					if(url != null && !url.equals("") && !url.equals("null")){
						head_image.setUrl(url);
					}else{
						// Placeholder choice: sex 1 gets the head_nan image; any other value, such
						// as 0 or 2, gets the default head image.
						if(sex == 1){
							head_image.setImageResource(R.drawable.head_nan);
						}else{
							head_image.setImageResource(R.drawable.head);
						}
					}
					
					// The same sex test picks the icon, so any value other than 1 shows the girl
					// icon.
					if(sex == 1){
						sexImage.setImageResource(R.drawable.setting_sexboy_on);
					}else{
						sexImage.setImageResource(R.drawable.setting_sexgirl_on);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(method.equals("upload_invitation_result")){
				// 将朋友信息表里对应的状态改为已经添加
				OperationDB_Friend.updateFriendState_code(InvitDetailInfo.this,
						getIntent().getStringExtra("invit_id"),
						app.getCurrentUser().getUser_id(),
						4, key + "");
				
				// Result code 1 with the same type lets the calling screen see that the invitation
				// was accepted and for which type.
				Intent i = new Intent();
				i.putExtra("type", key);
				setResult(1, i);
				
				// 更新通知表里的数据
				InvitationInfosEntity bin = new InvitationInfosEntity();
				bin.setSend_status_code(1);
				bin.setAccountId(getIntent().getStringExtra("invit_id"));
				bin.setUser_id(app.getCurrentUser().getUser_id() + "");
				OperationDB_Friend.updateInvitation_infos_state(InvitDetailInfo.this, bin);
				
				// 发广播，刷新视图
				Intent i2 = new Intent();
				// Receivers registered for this action can refresh their lists after the local
				// tables have been updated above.
				i2.setAction("com.elneria.invite.success");
				sendBroadcast(i2);
				
				finish();
			}
			// Runs for both branches, including after finish() in the accept branch, so the dialog
			// never outlives the request.
			ElneriaLoading.dismissDialog(InvitDetailInfo.this);
			
		}
		
	};
	
	/**
	 * Back closes the screen with a slide-out animation, and the key event is still passed to the
	 * superclass afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void releaseResource() {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
