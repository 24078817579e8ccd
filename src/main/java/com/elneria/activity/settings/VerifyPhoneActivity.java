/*
 * Runs a two-step SMS check of the phone number in the launching intent: first it asks the server
 * to send a code, then it submits the code the user types (up to four characters). The keyCode
 * extra picks the SettingsController call. The code request passes "1" with an empty code, and the
 * commit passes "2" with the typed code. Replies arrive on uiHandler, which reads the shared step
 * field to tell a code-request reply from a commit reply. Commit replies write the phone number to
 * the current role or user in the local database and close the screen. Asking for a code first
 * fetches a check URL, and a ticket from LoginWebCodeActivity is attached to later requests; a
 * second handler drives the resend countdown.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.dynamic.AccountGenerateSuccessActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.common.MtimerTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneActivity extends ElneriaActivity implements View.OnClickListener {
	/**
	 * Values of step: GET while a code request is outstanding, COMMIT once a typed code has been
	 * submitted. Replies 4111, 4112 and 4113 branch on it.
	 */
	public static final int GET=100;
	public static final int COMMIT=101;

	private TextView titleText;
	private TextView backImageView;
	private TextView accountNameText;
	private Button confirmBtn;
	private TextView remindText;
	private EditText mVerifyCodeEdt;
	private Button getCodeBtn;
	private BaseController controller;
	/**
	 * Decremented once per message reaching handler, so starting at 61 makes the first shown value
	 * 60. After a successful code request it is reset to 60, so the next tick shows 59.
	 */
	private int countdownSeconds=61;
	private InputMethodManager imm;
	private ElneriaApplication app;
	int key=0;
	int key_z=0;
	int mKeyCode=0;
	private long timeLineId;
	private int position;


	private MtimerTask timtask;
	private String mobileStr;
	private int step = GET;
	private int type;
	/**
	 * Compared with mKeyCode to choose the server call. From_RegistHasAccountActivity is also
	 * compared with type to decide whether a commit records the statistics event.
	 */
	public static final int  From_RegistHasAccountActivity = 1;
	public static final int From_AccountManagerActivity = 2;
	public static final int FORJD = 3;
	/**
	 * Set from LoginWebCodeActivity's result and sent with code requests and with the third-party
	 * and binding commits. It stays empty until that check returns.
	 */
	private String ticket = "";

	/**
	 * Receives the controller's replies. The loading indicator is dismissed first for every
	 * message, including ones that fall through to default.
	 */
	private Handler uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dissMissLoading();
				switch (msg.what) {
					// 4107 and 4108 carry text in obj that is shown as a toast.
					case 4107:
						ElneriaToast.showToast(
								VerifyPhoneActivity.this.getApplicationContext(),
								msg.obj.toString());
						break;
					case 4108:
						ElneriaToast.showToast(
								VerifyPhoneActivity.this.getApplicationContext(),
								msg.obj.toString());
						break;
					// On a commit reply obj is a JSONObject holding user_id. On a code-request
					// reply the countdown restarts instead.
					case 4111:
						confirmBtn.setText(R.string.regist_nextstep);
						if(step == COMMIT)
						{
							// Any exception while reading user_id or setting fields is swallowed,
							// and the role is still written to the database below with whatever
							// was set before the exception.
							try {
								app.getCurrentRole().setRemote_user_id(
										((JSONObject) msg.obj).getLong("user_id"));
								app.getCurrentRole().setPhone_no(getIntent().getStringExtra("phone"));
								// For key code 100000 the role's current name becomes its remark
								// name, and the nickName extra becomes its new name.
								if( mKeyCode == 100000){
									String remarkName = app.getCurrentRole().getName();
									app.getCurrentRole().setRemark_name(remarkName);
									app.getCurrentRole().setName(getIntent().getStringExtra("nickName"));
								}
							} catch (Exception e) {
							}
							long id = OperationDB_Role.updateRoleDB(VerifyPhoneActivity.this, app.getCurrentRole());
							Log.d("http", "   id   ="+id);
							// A non-positive id from the update leaves the screen open with no
							// message shown.
							if (id > 0) {
								Intent it1 = new Intent();
								it1.putExtra("CURRENT_ROLE_ID", app.getCurrentRole().getRole_id());
								it1.setAction("com.elneria.setting.updateRoleMessage");
								VerifyPhoneActivity.this.sendBroadcast(it1);
								// timeLineId 0 (the default) skips the local timeline deletion.
								if(timeLineId >0){
									OperationDB.deleteTimeLineIndexDataByLocalId(VerifyPhoneActivity.this, timeLineId);
								}
								// position defaults to -1, which is skipped.
								if(position >= 0){
									DeleteEntity entity = new DeleteEntity();
									entity.setPosition(position);
									DynamicDataChange.getInstance().notifyDataChange(entity);
									DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(48));
								}
								// When the from extra is 102, the success screen opens with the
								// phone number and result 1 is set for the caller before
								// finishing.
								if(getIntent().getIntExtra("from",0)==102){
									Intent intentToOpenAccountSuccess = new Intent(VerifyPhoneActivity.this,AccountGenerateSuccessActivity.class);
									intentToOpenAccountSuccess.putExtra("phoneNo",mobileStr);
									setResult(1);
									startActivity(intentToOpenAccountSuccess);
								}
								finish();
							}
						}else {
							// Code-request reply: the confirm button and countdown text appear,
							// the get-code button hides, and the countdown restarts.
							confirmBtn.setVisibility(View.VISIBLE);
							remindText.setVisibility(View.VISIBLE);
							getCodeBtn.setVisibility(View.GONE);
							countdownSeconds = 60;
							timtask.startTimer();
						}
						break;
					// Commit reply that stores the phone number on the current user and removes
					// the old reminder entry, finishing only if the database update returns a
					// positive id.
					case 4113:
						confirmBtn.setText(R.string.regist_nextstep);
						if(step == COMMIT)
						{
							if(type == From_RegistHasAccountActivity ){
								StatisticsManager.statistics(app, 70000, 70015, 1, "");//绑定
							}
							app.getCurrentUser().setPhone_no(
									getIntent().getStringExtra("phone"));

							long id = OperationDB_User.updateUserDB(VerifyPhoneActivity.this, app.getCurrentUser());
							if (id > 0) {
								removeOldUserRemindTips();
								finish();
							}
						}else {
							confirmBtn.setVisibility(View.VISIBLE);
							remindText.setVisibility(View.VISIBLE);
							getCodeBtn.setVisibility(View.GONE);
							countdownSeconds = 60;
							timtask.startTimer();
						}
						break;
					// Like 4113, but the user is also marked as having a password.
					case 4112:
						confirmBtn.setText(R.string.regist_nextstep);
						if(step == COMMIT)
						{
							if(type == From_RegistHasAccountActivity ){
								StatisticsManager.statistics(app, 70000, 70015, 1, "");//绑定
							}
							String phoneNo = getIntent().getStringExtra("phone");
							UserEntity user = app.getCurrentUser();
							user.setPhone_no(phoneNo);
							user.setHas_password(1);
							long succ = OperationDB_User.updateUserDB(VerifyPhoneActivity.this, user);
							if (succ > 0) {
								removeOldUserRemindTips();
								finish();
							}
						}else {
							confirmBtn.setVisibility(View.VISIBLE);
							remindText.setVisibility(View.VISIBLE);
							getCodeBtn.setVisibility(View.GONE);
							countdownSeconds = 60;
							timtask.startTimer();
						}
						break;
					// Reply to getJsUrl. If url or code is missing, nothing further happens, and
					// the loading indicator is already gone.
					case 4115:
						ResponseEntity responseEntity = (ResponseEntity) msg.obj;
						try {
							if(responseEntity.getResp().isNull("url")||responseEntity.getResp().isNull("code")){

							}else{
								String url = responseEntity.getResp().getString("url");
								int code = Integer.parseInt(responseEntity.getResp().getString("code"));
								gotoVerifyActivity(url,code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		};

	/**
	 * A non-empty url with code 0 opens the web check (request code 1). Otherwise the SMS code is
	 * requested at once with the current ticket, which may still be empty.
	 */
	private void gotoVerifyActivity(String url, int code) {
		if (TextUtils.isEmpty(url) || code != 0){
			reGetVerifyCode();
			return;
		}
		Intent intent = new Intent(this, LoginWebCodeActivity.class);
		intent.putExtra("jsurl", url);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with both randstr and ticket non-empty triggers the code request. randstr
		// itself is not passed on.
		if(requestCode == 1 && resultCode == RESULT_OK) {
			String randstr = data.getStringExtra("randstr");
			ticket = data.getStringExtra("ticket");
			if (!TextUtils.isEmpty(randstr) && !TextUtils.isEmpty(ticket)) {
				reGetVerifyCode();
			}
		}
	}

	/**
	 * Tick handler for timtask. When countdownSeconds reaches 0 the timer stops and the get-code
	 * button replaces the countdown text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				countdownSeconds = countdownSeconds - 1;
				if(countdownSeconds == 0){
					timtask.stopTimer();
					remindText.setVisibility(View.GONE);
					getCodeBtn.setVisibility(View.VISIBLE);
				}else{
					if (remindText != null) {
						remindText.setText(String.format(getString(R.string.verify_code_remind), countdownSeconds));
					}
				}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_verify_phone);
		mKeyCode = getIntent().getIntExtra("keyCode",0);
		// initData must run before initViews, which shows mobileStr and reads fields set here.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initData() {
		if(getIntent() != null){
			timeLineId = getIntent().getLongExtra("timeLineId", 0);
			// A position of -1 means no list item is removed after a successful role commit.
			position = getIntent().getIntExtra("position", -1);
			type = getIntent().getIntExtra("type",0);
		}

		imm = (InputMethodManager) getSystemService("input_method");
		app = (ElneriaApplication) getApplicationContext();
		// The countdown starts as soon as the screen opens, before any code has been requested.
		timtask = new MtimerTask(handler, 1000, true, 1);
		timtask.startTimer();
		mobileStr = getIntent().getStringExtra("phone");
	}

	@Override
	protected void setTitle() {
		this.titleText = (TextView) findViewById(R.id.title_middle);
		titleText.setText(R.string.verify_code_title);
		ModUtils.setTypeface(this, titleText, "regular.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
	}

	@Override
	protected void initViews() {
		accountNameText = (TextView) findViewById(R.id.account_name);
		confirmBtn = (Button) findViewById(R.id.confirm_button);
		mVerifyCodeEdt= (EditText) findViewById(R.id.input_code);
		accountNameText.setText(mobileStr);
		// Caps the typed code at four characters.
		mVerifyCodeEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		remindText = (TextView)findViewById(R.id.remind_text);
		getCodeBtn = (Button)findViewById(R.id.get_verifycode);
		// When the from extra is 1, the confirm button is relabelled. Any 4111, 4112 or 4113 reply
		// sets it back to the next-step text.
		if(getIntent().getIntExtra("from",0)==1){
		confirmBtn.setText(R.string.finish);
		}
	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		mVerifyCodeEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Confirm is enabled whenever the field is non-empty. verifyCodeCommit still
				// rechecks for an empty value.
				if (!TextUtils.isEmpty(s.toString())){
					confirmBtn.setEnabled(true);
				}else{
					confirmBtn.setEnabled(false);
				}
			}
		});

		confirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		controller = new SettingsController(this, uiHandler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				if (mKeyCode == 1) {
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}else {
					finish();
				}
				break;
			case R.id.get_verifycode:
				// A click within 1000 ms of the previous one is ignored. Without a network
				// connection a toast is shown and nothing is sent.
				if (!ModUtils.isFastDoubleClick(1000L)) {
					if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
						if (controller != null) {
							getJsUrl();
						}
					} else {
						ElneriaToast.showToast(getApplicationContext(),
								getString(R.string.network_fail));
					}
				}
				break;

			case R.id.confirm_button:
				if (!ModUtils.isFastDoubleClick()) {
					if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
						if (controller != null) {
							verifyCodeCommit();
						}
					} else {
						ElneriaToast.showToast(getApplicationContext(),
								getString(R.string.network_fail));
					}
				}

				break;
		}
	}

	/**
	 * Asks for the web-check URL for the phone extra. The reply comes back as 4115.
	 */
	private void getJsUrl() {
		((SettingsController)controller).getJsUrl(getIntent().getStringExtra("phone"));
	}

	/**
	 * mKeyCode 1 commits through thirdpartyRegister with the pwd extra, and 2 and 3 commit through
	 * bindPhoneNumber. 100000 commits through upgrade_independent_account with the application's
	 * own user and role ids and an empty ticket. step becomes COMMIT after the call, so the next
	 * 4111, 4112 or 4113 is treated as a commit reply.
	 */
	private void verifyCodeCommit(){
		String s = mVerifyCodeEdt.getText().toString();
		if(s == null || "".equals(s))
		{
			ElneriaToast.showToast(this, getString(R.string.yanzheng_write));
		}else{
			if(mKeyCode == 1){
				submitPhoneAndPwd(s);
			}else if(mKeyCode == From_AccountManagerActivity){
				submitPhone(s);
			}else if(mKeyCode == FORJD){
				submitPhone(s);
			}else
			if (mKeyCode == 100000){
				long roleId = app.getRole_id();
				String phoneNo  =getIntent().getStringExtra("phone");
				String  password =getIntent().getStringExtra("pwd");
				String  nickName = getIntent().getStringExtra("nickName");
				((SettingsController)controller).upgrade_independent_account(app.getUser_id(),roleId,phoneNo,s,"2",password,nickName,"");
			}

			dismissKeyboard();
			step = COMMIT;
		}
	}

	/**
	 * Clears the typed code and sets step to GET, so the matching reply restarts the countdown.
	 * Key code 100000 is checked first and returns, 2 binds, and 1 and 3 call thirdpartyRegister,
	 * each passing "1" with an empty code.
	 */
	private void  reGetVerifyCode(){
		mVerifyCodeEdt.setText("");
		step = GET;
		showLoading();
		long userId = AppUtil.getUserId(this);
		long roleId = AppUtil.getRoleId(this);
		String phoneNo  =getIntent().getStringExtra("phone");
		String  password =getIntent().getStringExtra("pwd");
		String  nickName = getIntent().getStringExtra("nickName");
		if(getIntent().getIntExtra("keyCode",0)==100000){
			((SettingsController)controller).upgrade_independent_account(userId,roleId,phoneNo,"","1",password,nickName,ticket);
			return;
		}
		if(mKeyCode == From_AccountManagerActivity){//绑定账号
			((SettingsController)controller).bindPhoneNumber(userId,phoneNo,"1","",ticket);
		}else if(mKeyCode == 1 || mKeyCode == FORJD){//第三方
			((SettingsController)controller).thirdpartyRegister(userId,roleId,phoneNo,"1","",password,ticket);
		}
	}

	public void dismissKeyboard() {
		// Hides the keyboard only when the window's soft input mode is 0 and some view currently
		// has focus.
		if (getWindow().getAttributes().softInputMode == 0) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	//点击提交验证码，手机账号和密码
	public void submitPhoneAndPwd(String code) {
		showLoading();
		long userId = AppUtil.getUserId(this);
		long roleId = AppUtil.getRoleId(this);
		String phoneNo  =getIntent().getStringExtra("phone");
		String  password =getIntent().getStringExtra("pwd");
		((SettingsController)controller).
				thirdpartyRegister(userId,roleId,phoneNo,"2",code,password,ticket);

	}

	//点击提交验证码手机号码
	public void submitPhone(String code) {
		showLoading();
		long userId = AppUtil.getUserId(this);
		String phoneNo  =getIntent().getStringExtra("phone");
		((SettingsController)controller).
				bindPhoneNumber(userId,phoneNo,"2",code,ticket);

	}

	/**
	 * Deletes the last stored timeline entry of type 41 for the main role. The change is broadcast
	 * only when the current role is the main role. It does nothing when app is null or no entry
	 * exists.
	 */
	private void removeOldUserRemindTips(){
		if (app == null){
			return;
		}
		ArrayList<TimeLineEntity> list = OperationDB.queryTimeLineByType(this, app.getMainRole().getRole_id(), 41);
		if (list != null && list.size() > 0) {
			TimeLineEntity remindTimeline = list.get(list.size()-1);
			OperationDB.deleteTimeLineIndexDataByLocalId(VerifyPhoneActivity.this, remindTimeline.getId());
			WaveEntity waveEntity = new WaveEntity();
			waveEntity.setDeleteEntity(remindTimeline);
			if (app.getCurrentRole() != null && app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
				DynamicDataChange.getInstance().notifyDataChange(waveEntity);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same slide animation the title back button uses when
		// mKeyCode is 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	protected void releaseVariable() {
		// Drops view and application references, releases the timer and asks the controller to
		// clear its messages before discarding it.
		super.releaseVariable();
		titleText = null;
		backImageView = null;
		accountNameText = null;
		mVerifyCodeEdt = null;
		getCodeBtn = null;
		confirmBtn = null;
		if (timtask != null) {
			timtask.release();
		}
		app = null;
		((SettingsController)controller).clearMessage();
		controller = null;
	}
}
