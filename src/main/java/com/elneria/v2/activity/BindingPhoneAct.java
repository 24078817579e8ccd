package com.elneria.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elneria.R;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.utils.ModUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Binds a phone number to the account before the address book of the friends screen: the number
 * asks the server for a code (add_phone_num, step 1), then VerifyPhoneActivity takes the code with
 * keyCode FRIENDS_FROM and opens the address book.
 */
public class BindingPhoneAct extends ElneriaActivity implements View.OnClickListener {

	/** The "key" extra of the friends screen. */
	public static final int F_FRIENDS = 1;
	/** VerifyPhoneActivity's keyCode for a number bound from the friends screen. */
	public static final int FRIENDS_FROM = 4;
	/** The "from" of a number bound from the account manager. */
	public static final int FROM_BINDING_PHONENO_ACCOUNT_MANAGER = 5;

	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		phone = new EditText(this);
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.setHint(R.string.input_phone);
		layout.addView(phone);
		Button next = new Button(this);
		next.setText(R.string.button_next);
		next.setOnClickListener(this);
		layout.addView(next);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String number = phone.getText().toString().trim();
		if (!ModUtils.isMobileNO(number)) {
			ElneriaToast.showToast(this, getString(R.string.phone_err));
			return;
		}
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("add_phone_num", "5.1");
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("phone", number);
		request.addParam("step", "1");
		request.addParam("code", "");
		HttpUtils.getJson(this, request, httpHandler);
	}

	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLoading.dismissDialog(BindingPhoneAct.this);
			if ("add_phone_num".equals(new ResponseEntity(response).getMethod())) {
				Intent intent = new Intent(BindingPhoneAct.this, VerifyPhoneActivity.class);
				intent.putExtra("keyCode", FRIENDS_FROM);
				intent.putExtra("phone", phone.getText().toString().trim());
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLoading.dismissDialog(BindingPhoneAct.this);
			ElneriaToast.showBlackToast(BindingPhoneAct.this, new ResponseEntity(errorResponse).getMessage());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(BindingPhoneAct.this);
			ElneriaToast.showToast(BindingPhoneAct.this, content);
		}
	};
}
