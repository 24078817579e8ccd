/*
 * Collects a nickname and hands it back to the screen that started this one, instead of moving
 * forward. Setup mirrors the sign-up nickname screen: the title bar is made transparent, the
 * watcher removes '@' and enables the next button, and the extras prefill the field. On success,
 * goNext finishes with result code 20 and puts the name in the 'name' extra. The back icon and the
 * back key finish without setting a result.
 */
package com.elneria.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

public class WriteNameActivity extends ElneriaActivity implements OnClickListener {
	private EditText writeNameEdit;
	private Button nextButton;
	private ElneriaApplication app;
	private String nicStr;
	private String screenName;
	private String profileImageUrl;
	private String userName;
	private long userID;
	private DialogFactory dialogFactory;
	/**
	 * Calling setText from afterTextChanged runs this watcher once more with the '@'-free text.
	 * Typed alone, '@' ends with an empty field and the button disabled; 'a@b' ends as 'ab' with
	 * the button enabled.
	 */
	private TextWatcher verifyWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				if (s.toString().contains("@")) {
					writeNameEdit.setText(s.toString().replace("@", ""));
					writeNameEdit.setSelection(writeNameEdit.getText().toString().length());
				}
				if (writeNameEdit.getText().toString().length() > 0) {
					nextButton.setEnabled(true);
				}
			} else {
				nextButton.setEnabled(false);
			}
		}
	};
	private TextView writeNameTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_write_name_new);
		app = (ElneriaApplication) getApplicationContext();
		setTitle();
		initViews();
		initEvents();
		initData();

		((ElneriaApplication) getApplication()).addActivity(this);
	}

	protected void initViews() {
		writeNameTitle = (TextView) findViewById(R.id.write_name_title);
		ModUtils.setTypeface(this, writeNameTitle, "bold.otf");
		writeNameEdit = (EditText) findViewById(R.id.write_name_edit);
		writeNameEdit.addTextChangedListener(verifyWatcher);
		ModUtils.setTypeface(this, writeNameEdit, "bold.otf");
		nextButton = (Button) findViewById(R.id.btn_next);
		// The button starts disabled until the watcher sees non-empty text.
		nextButton.setEnabled(false);
	}

	protected void initController() {

	}

	protected void initEvents() {

	}

	protected void setTitle() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.titel);
		rl.setBackgroundColor(Color.parseColor("#00ffffff"));
		TextView tv = (TextView) findViewById(R.id.title_left);
		tv.setBackgroundResource(R.drawable.icon_back_black_new);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without calling setResult leaves the result as RESULT_CANCELED, so the
				// caller receives no name.
				if (!ModUtils.isFastDoubleClick(1000)) {
					finish();
				}
			}
		});
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}

	/**
	 * Only non-empty extras are stored, and userID defaults to 0. Prefilling the screen name runs
	 * the watcher, which enables the next button.
	 */
	protected void initData() {
		if (getIntent() != null) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("screen_name"))) {
				screenName = getIntent().getStringExtra("screen_name");
				writeNameEdit.setText(screenName);
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("profile_image_url"))) {
				profileImageUrl = getIntent().getStringExtra("profile_image_url");
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("username"))) {
				userName = getIntent().getStringExtra("username");
			}
			userID = getIntent().getLongExtra("userID", 0);
		}

	}

	/**
	 * Only btn_next is handled, and presses that isFastDoubleClick(1000) flags as repeats are
	 * dropped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				if (!ModUtils.isFastDoubleClick(1000))
					goNext();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Validation stops at the first failing check, shows its toast and keeps the screen open:
	 * empty after trimming, ModUtils.getLength under 4, then ModUtils.isNickName. The caller reads
	 * the accepted name from the 'name' extra under result code 20.
	 */
	private void goNext() {
		nicStr = writeNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nicStr)) {
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		} else if (ModUtils.getLength(nicStr) < 4) {
			ElneriaToast.showToast(this, R.string.nick_name_short);
			return;
		} else if (!ModUtils.isNickName(nicStr)) {
			ElneriaToast.showToast(this, R.string.nickname_err);
			return;
		}
		setResult(20, new Intent().putExtra("name", nicStr));//将当前的值传回去
		finish();
	}

	private void handlerLogoutDialog() {
		setResult(20, new Intent().putExtra("name", nicStr));//将当前的值传回去
	}
}
