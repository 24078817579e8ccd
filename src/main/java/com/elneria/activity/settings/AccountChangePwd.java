package com.elneria.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.ChangePasswordController;
import com.elneria.db.OperationDB_User;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

/**
 * Changes the account password ("flag" 1: the old one is asked too, account/updateUserPassword) or sets
 * a first one ("flag" 2, account/setUserPassword), through ChangePasswordController.
 */
public class AccountChangePwd extends ElneriaActivity implements View.OnClickListener {
	private ElneriaApplication app;
	private ChangePasswordController controller;
	private boolean isChange;
	private EditText oldEdit;
	private EditText pwdEdit;
	private EditText againEdit;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ChangePasswordController.REQUEST_UPDATE_PASSWORD_SUCCEED:
				case ChangePasswordController.REQUEST_SET_PASSWORD_SUCCEED:
					app.getCurrentUser().setHas_password(true);
					OperationDB_User.updateUserDB(AccountChangePwd.this, app.getCurrentUser());
					ElneriaToast.showToast(AccountChangePwd.this, R.string.set_success);
					finish();
					break;
				case ChangePasswordController.REQUEST_FAILED:
				case ChangePasswordController.REQUEST_ERROR:
					ElneriaToast.showToast(AccountChangePwd.this, String.valueOf(msg.obj));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_lock_password);
		app = AppUtil.getApp(this);
		isChange = getIntent().getIntExtra("flag", 2) == 1;
		controller = new ChangePasswordController(this, handler);
		setTitle();
		initViews();
	}

	@Override
	protected void setTitle() {
		((TextView) findViewById(R.id.title_middle)).setText(isChange ? "修改密码" : getString(R.string.setting_add_pwd));
	}

	@Override
	protected void initViews() {
		oldEdit = (EditText) findViewById(R.id.lock_pwd_old_edit);
		oldEdit.setVisibility(isChange ? View.VISIBLE : View.GONE);
		pwdEdit = (EditText) findViewById(R.id.lock_pwd_edit);
		againEdit = (EditText) findViewById(R.id.lock_pwd_again_edit);
		findViewById(R.id.lock_pwd_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String pwd = pwdEdit.getText().toString().trim();
		if (!ModUtils.isPassword(pwd)) {
			ElneriaToast.showToast(this, R.string.pwd_style_err);
		} else if (!pwd.equals(againEdit.getText().toString().trim())) {
			ElneriaToast.showToast(this, R.string.input_pwd_diff);
		} else if (isChange) {
			controller.postRequestModifyPwd(app.getUser_id(), oldEdit.getText().toString().trim(), pwd);
		} else {
			controller.postRequestSettingPwd(app.getUser_id(), pwd);
		}
	}

	@Override
	protected void onDestroy() {
		controller.clearMessage();
		super.onDestroy();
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
