/*
 * Collects the baby's nickname as one step of a multi-screen role setup. The role object and sex
 * flag arrive as intent extras, the edit field decides whether the next button is enabled, and
 * tapping it sends the trimmed name to WriteInfoController for checking. The controller reports
 * back through MyHandler, which hides the loading view and then either toasts the failure text or
 * stores the name in the role and opens BabySexAndHeadActivity with the same extras. initViews
 * must run after the extras are read, because it pre-fills the field from the cached role's name.
 */
package com.elneria.activity.baby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;

import java.lang.ref.WeakReference;

/**
 * 输入宝宝昵称
 * 
 */
public class BabyNickNameActivity extends BackBaseActivity implements View.OnClickListener{

	private ElneriaApplication app;
	private BaseController controller;

	private TextView middleTextView;
	private TextView titleImageLeft;
	/**
	 * Role being built across the setup screens; it is read from the incoming intent and passed
	 * on, with the name filled in, to the next screen.
	 */
	private RoleEntity cacheRole;
	private boolean selectSex;
	private TextView next;
	private EditText nickNameEdit;
	private TextView titleImageRight;

	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_nickname_activity);
		app = (ElneriaApplication) getApplication();
		if (getIntent() != null) {
			cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
			selectSex = getIntent().getBooleanExtra("selectSex", false);
		}

		setTitle();
		initViews();
		initData();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		nickNameEdit = (EditText) findViewById(R.id.nick_name_edit);
		TextView nickNameText = (TextView) findViewById(R.id.nick_name_txt);
		ModUtils.setTypeface(this, nickNameEdit,"bold.otf");
		ModUtils.setTypeface(this, nickNameText,"bold.otf");
		next = (TextView)findViewById(R.id.next);
		// A role that already has a name starts with the field filled and the button enabled;
		// otherwise the button starts disabled and gray.
		if (!TextUtils.isEmpty(cacheRole.getName())){
			nickNameEdit.setText(cacheRole.getName());
			next.setEnabled(true);
			next.setBackgroundResource(R.drawable.button_background_blue_selector_new);
		} else {
			next.setEnabled(false);
			next.setBackgroundResource(R.drawable.button_background_gray_bg);
		}
		// The watcher is attached after the pre-fill, so the setText above does not pass through
		// it.
		nickNameEdit.addTextChangedListener(verifyWatcher);
		next.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {
		// The controller gets its own MyHandler instance, so its results arrive on the main thread
		// through handleMessage below.
		controller = new WriteInfoController(this, new MyHandler(this));
	}

	private void handleFailed(String msg) {
		ElneriaToast.showBlackToast(this, msg);
	}

	private void handleSuccess(){
		// The name is trimmed the same way as when it was sent for checking, so the stored value
		// matches what the controller accepted.
		cacheRole.setName(nickNameEdit.getText().toString().trim());
		Intent intent = new Intent();
		intent.setClass(this, BabySexAndHeadActivity.class);
		intent.putExtra("cacheRole", cacheRole);
		intent.putExtra("selectSex", selectSex);
		// Extras this screen received are passed through unchanged, defaulting to 0 or false when
		// absent.
		intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id", 0));
		intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
		intent.putExtra("isfroms3", getIntent().getBooleanExtra("isfroms3", false));
		intent.putExtra("dynType", getIntent().getIntExtra("dynType", 0));
		startActivity(intent);
	}

	private TextWatcher verifyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() > 0) {
				//防止特殊字符专用
				if (s.toString().contains("@")) {
					// Calling setText re-enters afterTextChanged with the stripped text, and the
					// caret is then moved to the end because setText does not keep its position;
					// typing "ab@" becomes "ab" with the caret after "b".
					nickNameEdit.setText(s.toString().replace("@", ""));
					nickNameEdit.setSelection(nickNameEdit.getText().toString().length());
				}
				// Re-reads the field rather than s because stripping may have emptied it: input
				// "@" becomes an empty string, the nested call disables the button, and this check
				// leaves it disabled.
				if(nickNameEdit.getText().toString().length() > 0){
					next.setEnabled(true);
					next.setBackgroundResource(R.drawable.button_background_blue_selector_new);
				}
			} else {
				next.setEnabled(false);
				next.setBackgroundResource(R.drawable.button_background_gray_bg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Every click except the back button needs a network connection; the check runs before the
		// switch, so the debounce and statistics are skipped too when offline.
		if (v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)){
			ElneriaToast.showToast(this,getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		 case R.id.next:
			 // Taps within 1000 ms of the previous one are ignored.
			 if(ModUtils.isFastDoubleClick(1000L)){
				 return;
			}
			 StatisticsManager.statistics((ElneriaApplication)getApplication(),230000,230017,1, "");
			 // Names whose ModUtils.getLength is below 4 are rejected locally without calling the
			 // controller.
			 if (ModUtils.getLength(nickNameEdit.getText().toString().trim()) < 4) {
				 ElneriaToast.showToast(this, R.string.nick_name_short);
			 } else {
				 // The loading view is dismissed in MyHandler for every message it receives.
				 showLoading();
				 ((WriteInfoController)controller).checkBabyName(nickNameEdit.getText().toString().trim());
			 }
			 break;
		 case R.id.title_left:
			 StatisticsManager.statistics((ElneriaApplication)getApplication(),230000,230016,1, "");
			 finish();
		 	break;
		 default:
		 	break;
		}
	}

	/**
	 * Holds the activity weakly so pending controller messages do not keep a finished activity
	 * alive; messages arriving after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<BabyNickNameActivity> reference;

		MyHandler(BabyNickNameActivity activity) {
			reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if(reference == null || reference.get() == null)return;
			reference.get().dissMissLoading();
			switch (msg.what) {
				case WriteInfoController.REQUEST_CHECK_BABYNAME_SUCCEED:
					reference.get().handleSuccess();
					break;
				case WriteInfoController.REQUEST_UI_MODEL_FAILED:
					// For failures the message object carries the text shown in the toast.
					reference.get().handleFailed(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}
}
