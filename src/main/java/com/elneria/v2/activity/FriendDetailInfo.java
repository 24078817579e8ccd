/*
 * An activity that shows another user's profile and lets the current user send that user an
 * invitation. onCreate binds the views, shows a loading dialog and requests the invitee's profile.
 * goNext sends the invitation when the add button is tapped. Both requests share one response
 * handler, which fills the views from the profile reply. After an invite it updates the local
 * friend record, returns a result and may broadcast before closing. The fields url, nickName,
 * device and sex2 are set by the profile reply and read later by onClick for the preview dialog.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Friend;
import com.elneria.v2.dialog.ElneriaAlertDialog;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.FamilyContactDetailEntity;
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

public class FriendDetailInfo extends ElneriaActivity {

	private ElneriaApplication app;
	FamilyContactDetailEntity bean;
	private TextView tv_name;
	private TextView phoneName;
	private TextView tv_phone_number;

	AsyncImageView head_image;

	EditText edittext;
	private ImageView sexImage;
	TextView name;
	/**
	 * Relation type taken from the intent's "type" extra, defaulting to 0. It is sent with both
	 * requests, and the value 5 skips the local friend-state update after an invite.
	 */
	int key;
	private TextView miaoshu;
	private CheckBox isSportPeople;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_family_detail_info);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(getString(R.string.firend_detail));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));

		 ImageView leftText=(ImageView)findViewById(R.id.titleLeftText);
		 leftText.setImageResource(R.drawable.back_blue);

		key = getIntent().getIntExtra("type", 0);

		app = (ElneriaApplication) getApplicationContext();

		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		phoneName=(TextView)findViewById(R.id.phoneName);

		head_image = (AsyncImageView) findViewById(R.id.head_image);
		edittext = (EditText) findViewById(R.id.edittext);
		sexImage = (ImageView) findViewById(R.id.sexImage);
		name = (TextView) findViewById(R.id.name);
		miaoshu=(TextView)findViewById(R.id.miaoshu);
		isSportPeople = (CheckBox) findViewById(R.id.isSportPeople);
		// This loading dialog is dismissed by whichever handler callback runs for the request
		// below.
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity(
				"download_invitee_role_infos", "5.2");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam("type", key);
		request.addParam("invitee_uid",
				getIntent().getStringExtra("invit_id"));
		HttpUtils.getJson(this, request, httpHandler);
		// Prefills the invite message with a fixed prefix followed by the main role's name. goNext
		// sends whatever text the field holds when it is tapped.
		edittext.setText("我是" + app.getMainRole().getName());
	}

	/**
	 * One handler serves both the profile request and the invite request, so onSuccess branches on
	 * the method name echoed in the response rather than on which call was made.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(FriendDetailInfo.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showBlackToast(FriendDetailInfo.this, re.getMessage());
			String method = re.getMethod();

		}
        @Override
        public void onFailure(Throwable error, String content) {
            ElneriaLoading.dismissDialog(FriendDetailInfo.this);
            ElneriaToast.showToast(FriendDetailInfo.this, content);
        }
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();

			JSONObject resp = re.getResp();
			if (method.equals("invite_relative")) {

				// For every type except 5, the stored friend row keyed by the "accountid" extra is
				// set to state code 3. Result code 1 then carries the type back to the calling
				// screen.
				if (key != 5) {
					OperationDB_Friend.updateFriendState_code(
							FriendDetailInfo.this, getIntent().getStringExtra("accountid"),
							app.getCurrentUser().getUser_id(), 3, key+"");
					Intent i = new Intent();
					i.putExtra("type", key);
					setResult(1, i);
				}
				try {
					// getBoolean throws if is_fresh is absent. The catch then skips the broadcast,
					// but finish below still runs.
					if (resp.getBoolean("is_fresh")) {
						Intent i2 = new Intent();
						i2.setAction("com.elneria.invite.success");
						sendBroadcast(i2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			} else if (method.equals("download_invitee_role_infos")) {
				try {
					url = resp.getString("head_img");
					// An empty head_img, or the literal text "null", falls back to a bundled
					// avatar chosen by sex. A sex of 1 selects one image and any other value
					// selects the other.
					if(url==null||url.equals("")||url.equals("null")){
						if(resp.getInt("sex")==1){
							head_image.setImageResource(R.drawable.head_nan);
						}else{
							head_image.setImageResource(R.drawable.head);
						}
					}else{
						head_image.setUrl(url);
					}

					// The sex, name and device values kept here feed the preview dialog opened
					// from onClick.
					sex2=resp.getInt("sex");
					if(resp.getInt("sex")==1){
						sexImage.setImageResource(R.drawable.setting_sexboy_on);
					}else{
						sexImage.setImageResource(R.drawable.setting_sexgirl_on);
					}
					nickName=resp.getString("name");
					device=resp.getInt("device");
					name.setText(resp.getString("name"));
					miaoshu.setText( getIntent().getStringExtra("fromName"));
					
			} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after either branch, and also when the method matches neither. In the invite
			// branch, finish has already been called by this point.
			ElneriaLoading.dismissDialog(FriendDetailInfo.this);
		}
	};
	String sex = "";

	/**
	 * Until the profile reply arrives, url and nickName are null and device and sex2 are 0.
	 * onClick passes them to the dialog as they are.
	 */
	String url;
	String nickName;
	int device;
	int sex2;
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		// The header row and the avatar open the same preview dialog, and that dialog closes on an
		// outside touch.
		case R.id.head_layout:
			ElneriaAlertDialog dial = new ElneriaAlertDialog(FriendDetailInfo.this);
			dial.showAlerDialog_FirendLook(url,nickName, BodyCompositionSectionGlobal.getDevice(device), app.getCurrentUser().getUser_id(), getIntent().getStringExtra("invit_id"),sex2);
			dial.setOnTouchOutside(true);
			break;
		case R.id.head_image:
			ElneriaAlertDialog dial2 = new ElneriaAlertDialog(FriendDetailInfo.this);
			dial2.showAlerDialog_FirendLook(url,nickName, BodyCompositionSectionGlobal.getDevice(device), app.getCurrentUser().getUser_id(), getIntent().getStringExtra("invit_id"),sex2);
			dial2.setOnTouchOutside(true);
			break;
		case R.id.btn_add:
			goNext();
			break;

		default:
			break;
		}
	}

	public void goNext() {
		ElneriaLoading.showLoadingDialog(FriendDetailInfo.this);
		RequestEntity request = new RequestEntity(
				"invite_relative", "5.2");
		request.addParam("user_id", app.getCurrentUser().getUser_id());
		request.addParam("type", key);
		request.addParam("invitee_uid",
				getIntent().getStringExtra("invit_id"));
		// The checkbox state is sent as 1 when checked and 0 otherwise.
		request.addParam("display_weight_info",	isSportPeople.isChecked() ? 1 : 0);
		request.addParam("message", edittext.getText().toString());
		HttpUtils.getJson(this, request, httpHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide animation and then still passes the event on to the
		// superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			 FriendDetailInfo.this.overridePendingTransition(R.anim.slide_left_in,
			 R.anim.slide_right_out);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}
}
