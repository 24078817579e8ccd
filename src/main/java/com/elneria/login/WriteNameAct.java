/*
 * Collects a nickname during sign-up and passes it, with the account details from the previous
 * screen, on to WriteSexAct. onCreate sets up the title bar first, then the views, then reads the
 * incoming extras, so the edit field and its watcher exist before a screen name is copied into it.
 * As the user types, the watcher removes '@' and switches the next button on or off. goNext checks
 * the trimmed text and starts the next screen. The back icon and the back key instead open a
 * confirmation dialog; confirming wipes stored user data and returns to LoginOrRegisterAct.
 */
package com.elneria.login;

import android.content.DialogInterface;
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
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;

public class WriteNameAct extends ElneriaActivity implements OnClickListener {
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
	 * Runs after every edit. Calling setText from here runs the watcher again with the stripped
	 * text, which has no '@', so it recurses only once. Example: typing '@' alone re-enters with
	 * an empty string, which disables the button, and the outer length check then leaves it
	 * disabled; 'a@b' becomes 'ab' with the button enabled.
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
				if(s.toString().contains("@")){
					writeNameEdit.setText(s.toString().replace("@", ""));
					// Keeps the cursor after the last character, since replacing the text with
					// setText does not keep its old position.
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
		setContentView(R.layout.win_write_name);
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
		// The button starts disabled; in this class only the text watcher enables it, once the
		// field holds text.
		nextButton.setEnabled(false);
	}

	protected void initController() {

	}

	protected void initEvents() {

	}

	protected void setTitle() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.titel);
		// An alpha of 00 makes the title bar background fully transparent.
		rl.setBackgroundColor(Color.parseColor("#00ffffff"));
		TextView tv = (TextView) findViewById(R.id.title_left);
		tv.setBackgroundResource(R.drawable.icon_back_black_new);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that isFastDoubleClick(1000) reports as fast repeats are ignored, so one
				// press opens one dialog.
				if (!ModUtils.isFastDoubleClick(1000)) {
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70101, 1, "");//埋点
					handlerLogoutDialog();
				}
			}
		});
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}

	/**
	 * Each extra is copied into its field only when it is non-empty, so a missing one stays null
	 * and goNext forwards it as null; userID defaults to 0. Setting the screen name fires the
	 * watcher, so a prefilled name enables the next button.
	 */
	protected void initData() {
		if (getIntent() != null) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("screen_name"))) {
				screenName = getIntent().getStringExtra("screen_name");
				writeNameEdit.setText(screenName);
			}
			if(!TextUtils.isEmpty(getIntent().getStringExtra("profile_image_url"))){
				profileImageUrl =getIntent().getStringExtra("profile_image_url");
			}
			if(!TextUtils.isEmpty(getIntent().getStringExtra("username"))){
				userName =getIntent().getStringExtra("username");
			}
			userID = getIntent().getLongExtra("userID", 0);
		}

	}

	/**
	 * Only btn_next is handled here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				if(!ModUtils.isFastDoubleClick(1000))
					goNext();
				break;
			default:
				break;
		}

	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so the activity does not close directly and the
		// confirmation dialog decides instead.
		case KeyEvent.KEYCODE_BACK:
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 10200, 70101, 1, "");//埋点
			handlerLogoutDialog();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The checks run in order and stop at the first failure with a toast: empty after trimming,
	 * ModUtils.getLength below 4, then ModUtils.isNickName. Only a name that passes all three is
	 * sent on, with the stored extras and the incoming isExperience flag, which is false when
	 * absent.
	 */
	private void goNext() {
		nicStr = writeNameEdit.getText().toString().trim();
		 if (TextUtils.isEmpty(nicStr)) {
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		} else if (ModUtils.getLength(nicStr)<4) {
			ElneriaToast.showToast(this, R.string.nick_name_short);
			return;
		}else if(!ModUtils.isNickName(nicStr)){
			ElneriaToast.showToast(this, R.string.nickname_err);
			return;
		}
		Intent in = new Intent();
		in.putExtra("userID",userID);
		in.putExtra("nickName", nicStr);
		in.putExtra("screen_name", screenName);
		in.putExtra("profile_image_url", profileImageUrl);
		in.putExtra("username", userName);
		in.putExtra("isExperience", getIntent().getBooleanExtra("isExperience", false));
		in.setClass(this, WriteSexAct.class);
		startActivity(in);
	}

	/**
	 * The DialogFactory is created on first use and then reused; both button listeners are set
	 * again on each call before show.
	 */
	private void handlerLogoutDialog() {
		String content = getString(R.string.quit_remind);
		String firstBtnStr = getString(R.string.button_confirm);
		String secondBtnStr = getString(R.string.button_cancel);
		if(dialogFactory == null){
			dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
		}
		dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,new android.text.SpannableString(content),firstBtnStr,secondBtnStr);
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears the stored user-Info preferences and the application data,
				// resets the saved QQ flag, and opens LoginOrRegisterAct with
				// FLAG_ACTIVITY_CLEAR_TOP before finishing this screen.
				SharedPreferenceUtils.clearFile(WriteNameAct.this, "user-Info");
				((ElneriaApplication)getApplication()).clearAllData();
				((ElneriaApplication)getApplication()).exit();
				SharedPreferenceUtils.saveIsFromQQ(WriteNameAct.this, false);
				Intent i = new Intent(WriteNameAct.this,LoginOrRegisterAct.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				WriteNameAct.this.startActivity(i);
				finish();
				dialog.dismiss();
			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			}
		});
		dialogFactory.show();
	}
}
