package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Signs the Sony TV app in with this account: the code that the TV shows is sent to the TV interface
 * (sony_phone_auth at HttpUtils.url_suoni) with the user id.
 */
public class SonyTVActNew extends ElneriaActivity implements View.OnClickListener {
	private EditText codeEdit;

	private final JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			dissMissLoading();
			ElneriaToast.showToast(SonyTVActNew.this, R.string.thirdpatry_error_oauth_succeed);
			finish();
		}

		@Override
		public void onFailure(Throwable e, JSONObject response) {
			dissMissLoading();
			ElneriaToast.showToast(SonyTVActNew.this, new ResponseEntity(response).getMessage());
		}

		@Override
		public void onFailure(Throwable e, String message) {
			dissMissLoading();
			ElneriaToast.showToast(SonyTVActNew.this, message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_sony_tv);
		initViews();
	}

	@Override
	protected void initViews() {
		codeEdit = (EditText) findViewById(R.id.sony_code_edit);
		findViewById(R.id.sony_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		RequestEntity entity = new RequestEntity(HttpUtils.psony_tv_interface, "5.1");
		entity.addParam("user_id", AppUtil.getApp(this).getUser_id());
		entity.addParam("code", codeEdit.getText().toString().trim());
		showLoading();
		HttpUtils.getJson(this, entity, handler, HttpUtils.url_suoni);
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
