package com.elneria.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.ModUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Registers an account with an e-mail address and a password (account/registerByEmail); once it is
 * made the user logs in with them on the login screen.
 */
public class EmailRegisterAct extends ElneriaActivity implements View.OnClickListener {
	private EditText emailEdit;
	private EditText pwdEdit;
	private EditText againEdit;

	private final JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			dissMissLoading();
			finish();
		}

		@Override
		public void onFailure(Throwable e, JSONObject response) {
			dissMissLoading();
			ElneriaToast.showToast(EmailRegisterAct.this, new ResponseEntity(response).getMessage());
		}

		@Override
		public void onFailure(Throwable e, String message) {
			dissMissLoading();
			ElneriaToast.showToast(EmailRegisterAct.this, message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
		initViews();
	}

	@Override
	protected void initViews() {
		emailEdit = (EditText) findViewById(R.id.et_email);
		pwdEdit = (EditText) findViewById(R.id.et_email_pwd);
		againEdit = (EditText) findViewById(R.id.et_email_pwdAgain);
		findViewById(R.id.btn_email_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String email = emailEdit.getText().toString().trim();
		String password = pwdEdit.getText().toString().trim();
		if (!ModUtils.isEmail(email)) {
			ElneriaToast.showToast(this, R.string.email_err);
		} else if (!ModUtils.isPassword(password)) {
			ElneriaToast.showToast(this, R.string.pwd_style_err);
		} else if (!password.equals(againEdit.getText().toString().trim())) {
			ElneriaToast.showToast(this, R.string.input_pwd_diff);
		} else {
			RequestEntity entity = new RequestEntity(HttpUtils.PuserEmailRegister, "5.1");
			entity.setMethodJava(HttpUtils.PuserEmailRegisterJava);
			entity.addParam("email", email);
			entity.addParam("password", password);
			showLoading();
			HttpUtils.getJson(this, entity, handler);
		}
	}

	@Override
	protected void setTitle() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}
}
