package com.elneria.activity.lock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * Lock screen that waits for the lock password (the password twin of FingerCheckActivity). The right
 * password clears both isShowLocalPassword flags and closes the screen; back exits the app.
 */
public class PwdCheckActivity extends ElneriaActivity implements View.OnClickListener {
	private EditText pwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_lock_password);
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void setTitle() {
		((TextView) findViewById(R.id.title_middle)).setText(R.string.input_pwd);
	}

	@Override
	protected void initViews() {
		pwdEdit = (EditText) findViewById(R.id.lock_pwd_edit);
		findViewById(R.id.lock_pwd_again_edit).setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.lock_pwd_ok).setOnClickListener(this);
	}

	@Override
	protected void initController() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (pwdEdit.getText().toString().trim().equals(SharedPreferenceUtils.getPsd(this))) {
			ElneriaApplication.isShowLocalPassword = false;
			BaseApplication.isShowLocalPassword = false;
			finish();
		} else {
			ElneriaToast.showToast(this, "密码错误");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((ElneriaApplication) getApplication()).exit();
			finish();
			ElneriaApplication.isShowLocalPassword = false;
			BaseApplication.isShowLocalPassword = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
