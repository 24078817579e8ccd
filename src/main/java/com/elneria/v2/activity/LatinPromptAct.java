/*
 * Confirms a role that was built on an earlier screen and passed in the "cacheRole" extra. Tapping
 * start uploads it. On success, the server time and role id from the response are written into the
 * role. The role is then stored locally, the current user is linked to it, and the app moves to
 * MainActivity. Failures are routed through a Handler that shows a toast.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONException;
import org.json.JSONObject;

public class LatinPromptAct extends ElneriaActivity {

	EditText email;
	EditText pwd;
	EditText pwdtrue;

	private RoleEntity cacheRole;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_latin_prompt);
		// The same object is later filled with server fields and saved, so the caller must supply
		// it before the start button is used.
		cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
		invit();
	}

	public void invit() {
		TextView titleText = (TextView) findViewById(R.id.titleMiddleText);
		titleText.setVisibility(View.GONE);

		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_white);
		// Left and top padding only, converted from dp, to align the white back icon inside the
		// title bar.
		leftimage.setPadding(ModUtils.dip2px(LatinPromptAct.this, 3), ModUtils.dip2px(LatinPromptAct.this, 10), 0, 0);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.btn_start:
			// The response arrives in httpHandler, which acts only when the method is upload_role.
			AsyncMessageUtils.uploadRole(this, cacheRole, httpHandler);
			break;
		}
	}
	
	/**
	 * Both failure callbacks post a message with what = 1, and handleMessage shows its obj as a
	 * toast; other codes are ignored.
	 */
	private Handler mHandler = new myHandler();
	
	private class myHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ElneriaToast.showToast(LatinPromptAct.this, msg.obj.toString());
				break;

			default:
				break;
			}
			
			
		}
		
	}
	

	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals("upload_role")) {
				ElneriaLoading.dismissDialog(LatinPromptAct.this);
				try {
					// If either field is missing, a failure toast is shown and the app stays on this
					// screen instead of opening MainActivity below.
					cacheRole.setServer_time(re.getResp().getLong("server_time"));
					// One id is stored in both the role record and the current user, so the two
					// local tables refer to the same role.
					long role_id = re.getResp().getLong("role_id");
					cacheRole.setRole_id(role_id);
					OperationDB_Role.insertRoleDB(LatinPromptAct.this, cacheRole);
					ElneriaApplication app = (ElneriaApplication) getApplicationContext();
					UserEntity body = app.getCurrentUser();
					body.setRole_id(role_id);
					OperationDB_User.updateUserDB(LatinPromptAct.this, body);
				} catch (JSONException e) {
					e.printStackTrace();
					ElneriaToast.showToast(LatinPromptAct.this, "请求失败");
					return;
				}
				// Runs only when both server fields were read, because the catch above returns
				// early.
				ElneriaApplication app = (ElneriaApplication) getApplication();
				// Called before MainActivity is started and before this screen finishes, keeping
				// that order of steps.
				app.exit();
				Intent i = new Intent(LatinPromptAct.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(LatinPromptAct.this);
			// The toast text comes from the server's error body when there is one, and falls back
			// to a fixed message in the string-only failure callback.
			ResponseEntity re = new ResponseEntity(errorResponse);
			Message msg = new Message();
			msg.what=1;
			msg.obj=re.getMessage();
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(LatinPromptAct.this);
			Message msg = new Message();
			msg.what=1;
			msg.obj="请求失败";
			mHandler.sendMessage(msg);
			
		}
		
	};

	private void releaseResource() {
	}
}
