package com.elneria.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * Sets the lock password (extra "title" 1: changes it). The password is typed twice; when both match
 * it is saved and the screen returns RESULT_OK. Leaving without saving returns RESULT_CANCELED.
 */
public class PwdSettingActivity extends ElneriaActivity implements View.OnClickListener {
	private EditText pwdEdit;
	private EditText pwdAgainEdit;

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
		TextView title = (TextView) findViewById(R.id.title_middle);
		title.setText(getIntent().getIntExtra("title", 0) == 1 ? "修改密码" : getString(R.string.setting_add_pwd));
	}

	@Override
	protected void initViews() {
		pwdEdit = (EditText) findViewById(R.id.lock_pwd_edit);
		pwdAgainEdit = (EditText) findViewById(R.id.lock_pwd_again_edit);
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
		String pwd = pwdEdit.getText().toString().trim();
		if (pwd.equals("")) {
			ElneriaToast.showToast(this, R.string.input_pwd);
		} else if (!pwd.equals(pwdAgainEdit.getText().toString().trim())) {
			ElneriaToast.showToast(this, R.string.input_pwd_diff);
		} else {
			SharedPreferenceUtils.savePsd(this, pwd);
			setResult(RESULT_OK);
			finish();
		}
	}
}
