/*
 * Runs the screen where the user enters a four-digit SMS code to bind a phone number, either to an
 * existing account or as part of a third-party login. Tapping resend asks the server for a
 * verification URL. The reply either opens a web verification page, whose result supplies
 * `ticket`, or goes straight to the bind or SMS request. Typed digits go into the hidden `mCode`
 * field, move into `stringBuffer` and show in four cells; submitting flips `step` from GET to
 * COMMIT. Replies come back on `handler` (LoginController and timer ticks) or `newHandler`
 * (SettingsController), and the `isFrom` intent extra picks which branch runs.
 */
package com.elneria.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.controller.SettingsController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.widget.common.MtimerTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * `controller` is always created as a LoginController and is cast back to one wherever
 * login-specific calls are made. `onClick` serves both the submit and the resend buttons.
 */
public class BindYanZhengAct extends ElneriaActivity implements View.OnClickListener{
	private BaseController controller;
	private SettingsController controller2;
	private ElneriaApplication app;
	TextView btn_regist;
	MtimerTask timtask;
	/**
	 * Message code whose only effect is to dismiss the loading dialog; the failure and profile
	 * paths call `removeMessages` on it so a pending one cannot fire later.
	 */
	private final static int hasNoTimeOutFLAG = 112;
	/**
	 * The same string is broadcast by the registration and bind success paths below, so those
	 * broadcasts also reach this activity's own receiver.
	 */
	public final static String ACTION_FINISHED = "com.elneria.v2.register_finished";
	/**
	 * Values for `step`: replies to BINDING_MY_PHONENUMBER count as a commit result only after
	 * `submit` has set COMMIT; otherwise they are treated as "code sent".
	 */
	public final static int COMMIT = 101, GET = 100;
	/**
	 * Decremented once per timer tick (message what 1) before it is shown, so starting at 61 the
	 * first tick displays 60; the send paths reset it to 60, so their first tick shows 59.
	 */
	int countdownSeconds = 61;
	TextView btn_registText;
	EditText mCode;
	private TextView tvYanzheng;
	private InputMethodManager imm;
	private int isFrom = 0;
	private UserEntity  mUser=null;
	/**
	 * Filled by `startLogin` and written to the "user-Info" preferences once the user row is
	 * saved.
	 */
	private long ddddRole_id=0,ddddUser_id=0;
	/**
	 * Four digit cells: cell i shows character i of `stringBuffer`, with a blue underline when
	 * filled and a grey one when empty.
	 */
	private TextView[] TextViews;
	private int step = GET;
	/**
	 * Position used by `onKeyDelete`; after each keystroke it equals the buffer length. It starts
	 * at 4 while the buffer is empty.
	 */
	private int count = 4;
	/**
	 * Holds at most four entered characters; cleared on resend.
	 */
	private StringBuffer stringBuffer = new StringBuffer();
	/**
	 * String copy of `stringBuffer` that `submit` validates and sends; null until the first
	 * keystroke or resend tap.
	 */
	private String inputContent;
	private TextView yanzhengPwdTitle;
	private TextView btnNext;
	/**
	 * Empty until a verification result arrives in `onActivityResult`, then passed to `bindPhone`,
	 * `sendBindPhone` and `bindPhoneNumber`.
	 */
	private String ticket="";// 人机验证返回的数据
	/**
	 * Registered in onCreate for ACTION_FINISHED; on receipt it relays a second "action_finished"
	 * broadcast and closes this screen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ElneriaLog.i("qianmo2", "  RegisterAct-----    BroadcastReceiver");
			sendBroadcast(new Intent("com.elneria.v2.action_finished"));
			finish();
		}
	};


	/**
	 * `mCode` works only as an input sink: every change is moved into `stringBuffer` and the field
	 * is emptied again, so the visible code lives in the four cells.
	 */
	private TextWatcher verifyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {



		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Emptying `mCode` below re-enters this callback with empty text; this check stops
			// that second call from doing anything.
			if(!s.toString().equals("")) {

				// With four characters already stored, extra input is thrown away.
				if (stringBuffer.length()>3){
					mCode.setText("");
					return;
				}

				// Takes only as many characters as there is room for. Example: the buffer holds
				// "12" and "3456" is pasted, so min(4, 4-2)=2 characters are appended, giving
				// "1234".
				stringBuffer.append(s, 0, Math.min(s.length(), 4 - stringBuffer.length()));
				mCode.setText("");
				count = stringBuffer.length();
				inputContent = stringBuffer.toString();

				// Submit becomes usable only at exactly four characters; `onKeyDelete` disables it
				// again.
				if (stringBuffer.length() == 4) {
					btnNext.setEnabled(true);
				}

				// Repaints every filled cell from the start, not just the new one, so a
				// multi-character paste fills several cells at once.
				for (int i = 0; i < stringBuffer.length(); i++) {
					TextViews[i].setText(String.valueOf(inputContent.charAt(i)));
					TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_blue_line);
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_login_yanzheng);
		app = (ElneriaApplication) getApplicationContext();
		if (getIntent() != null) {
			// 0 and 5 parse USER_LOGIN replies as a full login; 1, 2 and any other value choose
			// the BINDING_MY_PHONENUMBER branch; 5 also changes `submit` and `onActivityResult`.
			isFrom = getIntent().getIntExtra("isFrom", 0);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISHED);
		// Registered before the views are built, so a finish broadcast sent while the screen is
		// still starting is not missed.
		registerReceiver(mReceiver, intentFilter);
		setTitle();
		initViews();
		initEvents();
		initController();
		 imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 ((ElneriaApplication)getApplication()).addActivity(this);
		 // The countdown starts as soon as the screen opens, with `countdownSeconds` at 61.
		 timtask = new MtimerTask(handler, 1000, true, 40);
		 timtask.startTimer();
		 app.addActivity(this);

		// Posted 200 ms later so the keyboard is requested once `mCode` is laid out and can take
		// focus.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mCode, 0);
			}
		}, 200);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

		yanzhengPwdTitle = (TextView)findViewById(R.id.yanzheng_pwd_title);
		ModUtils.setTypeface(this,yanzhengPwdTitle, "bold.otf");

		tvYanzheng=(TextView)findViewById(R.id.tv_yanzheng);
		// The phone extra is formatted by `ModUtils.phoneAddKg` and wrapped in a coloured font
		// tag, which `Html.fromHtml` turns into styled text inside the string resource.
		tvYanzheng.setText(Html.fromHtml(String.format(getString(R.string.yanzhengma_send2),
				"<font color=\"#CB8460\">"+ModUtils.phoneAddKg(getIntent().getStringExtra("phone")) + "</font>")));

		ModUtils.setTypeface(this,tvYanzheng, "medium.otf");

		btn_registText=(TextView)findViewById(R.id.btn_registText);
		btn_regist=(TextView)findViewById(R.id.btn_regist);

		mCode=(EditText)findViewById(R.id.sms_code);
		mCode.addTextChangedListener(verifyWatcher);
		btnNext = (TextView)findViewById(R.id.btn_next);
		// Stays disabled until the watcher has collected four characters.
		btnNext.setEnabled(false);
		btn_regist.setText(Html.fromHtml(String.format(getString(R.string.yanzhenghuoqu),
				"<font color=\"#009dee\">"+ getString(R.string.verify_code_again_code) + "</font>")));
		btn_regist.setTypeface(TextUtils.getTypeface(this, "medium.otf"));

		TextViews = new TextView[4];
		TextViews[0] = (TextView) findViewById(R.id.code1);
		TextViews[1] = (TextView) findViewById(R.id.code2);
		TextViews[2] = (TextView) findViewById(R.id.code3);
		TextViews[3] = (TextView) findViewById(R.id.code4);
		TextViews[0].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		TextViews[1].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		TextViews[2].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		TextViews[3].setTypeface(TextUtils.getTypeface(this, "bold.otf"));

		// Backspace never reaches `mCode` itself (the field is always empty), so it is caught here
		// on key-down and applied to the buffer.
		mCode.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				//判断是否为删除键并且按键动作为按下
				if (keyCode == KeyEvent.KEYCODE_DEL &&event.getAction() == KeyEvent.ACTION_DOWN ) {

					//执行删除操作
					onKeyDelete();

					// Consuming the event stops the default handling; key-up and other keys pass
					// through.
					return true;

				}else {
					return false;

				}
			}
		});


	}


	/**
	 * Removes the character at `count - 1` and clears that cell. Example: the buffer "123" with
	 * count 3 deletes index 2, leaving "12" and count 2. The return value is ignored by the key
	 * listener.
	 */
	public boolean onKeyDelete() {
		//当开始删除的位置为0时需要将count恢复
		if (count == 0){
			// Reached on the backspace after the buffer was emptied; nothing is deleted, and
			// `count` is set back to its starting value.
			count=4;
			return true;
		}
		//当开始删除的位置不为0时可以删除
		if (stringBuffer.length() > 0) {
			stringBuffer.delete(count - 1, count);
			count--;
			inputContent = stringBuffer.toString();
			// After the delete the length equals the index of the cell just emptied, so that cell
			// is cleared and greyed.
			TextViews[stringBuffer.length()].setText("");
			TextViews[stringBuffer.length()].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,R.drawable.login_shape_gray_line);
		}

		// Any deletion below four characters disables submit.
		if (stringBuffer.length() < 4) {
			btnNext.setEnabled(false);

		}

		return false;
	}



	@Override
	protected void setTitle() {
		TextView left = (TextView) findViewById(R.id.title_left);

		left.setBackgroundResource(R.drawable.icon_back_black_new);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps within 1000 ms of the last one are ignored.
				if (ModUtils.isFastDoubleClick(1000)) {
					return;
				}
				finish();
			}
		});

	}

	@Override
	protected void initController() {
		// LoginController replies arrive on `handler` and use this screen's loading view;
		// SettingsController replies arrive on `newHandler`.
		controller = new LoginController(this, handler, getElneriaLoading());
		controller2 = new SettingsController(this, newHandler);
	}

	@Override
	protected void initEvents() {
	}

	private void showMessage(String s) {
		ElneriaToast.showToast(getApplicationContext(), s);
	}


	
	/**
	 * Handles the reply to `controller2.bindPhoneNumber`, the submit path for every `isFrom`
	 * except 5; any `what` other than success counts as failure.
	 */
	private Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case SettingsController.REQUEST_PBINDINGMYPHONENUMBER_SUCCEED:// 绑定手机号成功
			dissMissLoading();
			// The phone comes from the launching intent, not from the reply; the visitor flag is
			// set to 1 and the user row saved before moving on.
			app.getCurrentUser().setPhone_no(getIntent().getStringExtra("phone"));
			app.getCurrentUser().setVisitor(1);
			OperationDB_User.updateUserDB(getApplicationContext(), app.getCurrentUser());
			app.closeAllActivity();
			// Started after the registered activities are closed, so the main tab opens as the new
			// screen.
			Intent intent = new Intent(BindYanZhengAct.this, MainTabActivity.class);

			startActivity(intent);
				break;
			default:
				dissMissLoading();
				String message;
				// The failure text is the reply object when one is given, else a generic network
				// message.
				if(msg.obj!=null){
					message=msg.obj.toString();
				}else{
					message=getString(R.string.network_fail);
				}
				showMessage(message);
				break;
			}
		}

	};
	/**
	 * Handles LoginController replies (verification URL, login, bind, SMS sent) and the countdown
	 * ticks.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LoginController.GET_JS_URL_SUCCESS:// 获取人机验证地址
				ResponseEntity res = (ResponseEntity) msg.obj;
				try {
					// Both "url" and "code" must be present; `code` arrives as a string, is parsed
					// to an int, and `gotoVerifyActivity` uses it with the url to decide whether a
					// web check is needed.
					if(!res.getResp().isNull("url")&&!res.getResp().isNull("code")) {
						gotoVerifyActivity(res.getResp().getString("url"), Integer.parseInt(res.getResp().getString("code")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case hasNoTimeOutFLAG:
				dissMissLoading();
				break;
			case LoginController.USER_LOGIN:// 登录返回
				ElneriaLog.i("yzhin333", "登录成功收到信息=====ACCOUNT_BACKSMSTHIRDPARTYLOGIN");
				final ResponseEntity resp = (ResponseEntity) msg.obj;
				try {
					// Replies that arrive before `initController` has run are dropped.
					if(controller==null){
						return;
					}
					if(isFrom==0||isFrom==5){
						mUser = ((LoginController) controller).parseUser(BindYanZhengAct.this, resp);
						final long userid= mUser.getUser_id();
						// When the new account's role already has local body index rows, the
						// stored preferences and database are wiped on a background thread, and
						// `startLogin` runs only in onPostExecute so its writes come after the
						// wipe and are not erased.
						int bodyCount = OperationDB_BodyIndex.getBodyIndexCount(BindYanZhengAct.this, mUser.getRole_id());
						if (bodyCount > 0){
							long firstTime=  OperationDB_BodyIndex.queryFistBodyIndexTime(BindYanZhengAct.this, mUser.getRole_id());
							if(mApp!=null){
								// Records the local row count and the first record time joined by
								// "-".
								StatisticsManager.statistics(mApp, 10100, 10107, 1, bodyCount+"-"+firstTime);
							}
							AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

								@Override
								protected String doInBackground(Void... arg0) {
									SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "user-Info");
									SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "NEW_WEIGHTING_RECORD");
									SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "is_download_complete");
									SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "is_download_step");
									SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "main_fragment");
									TokenSharedPreferenceUtils.clearBaidu(BindYanZhengAct.this);
									SharedPreferenceUtils.savePsd(BindYanZhengAct.this, "");
									SharedPreferenceUtils.saveIsFromQQ(BindYanZhengAct.this, false);
									DBHelper.clearDb(BindYanZhengAct.this);
									return null;
								}

								@Override
								protected void onPostExecute(String result) {
									try {
										startLogin(resp, userid);
									} catch (JSONException e2) {
										SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "user-Info");
										dissMissLoading();
										handler.removeMessages(hasNoTimeOutFLAG);
										ElneriaToast.showToast(BindYanZhengAct.this,getString(R.string.login_failure));
										e2.printStackTrace();
									}
								}
							};
							task.execute();
						}else{
							// With no local data there is nothing to wipe, so login continues on
							// the UI thread.
							startLogin(resp, userid);
						}

					}else{
						// For isFrom values other than 0 and 5 the reply is treated as a new
						// registration: only "user_id" is read and a bare local user is built from
						// it plus the phone extra.
						long newUserId = resp.getResp().getLong("user_id");
						UserEntity user = new UserEntity(newUserId, "", 0L, 0L, "", "", "",
								getIntent().getStringExtra("phone"), "");
						user.setHas_password(false);
						user.setJd_id("");
						user.setLy_id("");
						user.setWechat_id("");
						user.setTime(System.currentTimeMillis());
						user.setHas_device(-1);
						SharedPreferenceUtils.saveHuanYingboolen(BindYanZhengAct.this, "" + newUserId);
						// All follow-up steps (preferences, profile screen, broadcast, push flags)
						// run only when the insert reports a row; otherwise the screen stays open.
						if (OperationDB_User.insertUserDB(BindYanZhengAct.this, user) > 0) {
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "user-Info", "user_id", newUserId);
							Intent intent = new Intent(BindYanZhengAct.this, UserInfoActivity.class);
							intent.putExtra("userID", newUserId);
							startActivity(intent);
							ElneriaLog.i("qianmo2", "setResult(RegisterAct.Register_requestCode);");
							// Same string as ACTION_FINISHED, so this activity's own receiver also
							// relays "action_finished" and finishes.
							sendBroadcast(new Intent("com.elneria.v2.register_finished"));
							// Three keys built from the user id plus a suffix are each set to 1 in
							// "push_status_off".
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "push_status_off", newUserId+"data_macth_push1",Integer.valueOf(1));
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "push_status_off", newUserId+"data_macth_push2",Integer.valueOf(1));
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "push_status_off", newUserId+"data_macth_push3",Integer.valueOf(1));
							finish();
						}
					}
					
				} catch (Exception e2) {
					// Any exception in the login branches, JSON or otherwise, clears "user-Info",
					// hides the loading view, cancels a pending timeout message and shows the
					// login failure text.
					SharedPreferenceUtils.clearFile(BindYanZhengAct.this, "user-Info");
					dissMissLoading();
					handler.removeMessages(hasNoTimeOutFLAG);
					ElneriaToast.showToast(BindYanZhengAct.this,getString(R.string.login_failure));
					e2.printStackTrace();
				}

				break;
			case LoginController.BINDING_MY_PHONENUMBER:// 验证码发送或提交返回
				try {
					if(isFrom==1){
						// With COMMIT this is the answer to a submitted code: the user goes on to
						// the profile screen with the "userID" and "isExperience" extras, and the
						// bound phone is saved locally.
						if (step == COMMIT) {
							StatisticsManager.statistics((ElneriaApplication)getApplication(), 10200, 10209, 1, "");
							Intent intent = new Intent(BindYanZhengAct.this, UserInfoActivity.class);
							intent.putExtra("userID", getIntent().getLongExtra("userID", 0));
							intent.putExtra("isExperience",
									getIntent().getBooleanExtra("isExperience", false));
							startActivity(intent);
							app.getCurrentUser().setPhone_no(getIntent().getStringExtra("phone"));
							OperationDB_User.updateUserDB(BindYanZhengAct.this, app.getCurrentUser());
							ElneriaLog.i("qianmo2", "setResult(RegisterAct.Register_requestCode);");
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "push_status_off", getIntent().getLongExtra("userID", 0L)+"data_macth_push1",Integer.valueOf(1));
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "push_status_off", getIntent().getLongExtra("userID", 0L)+"data_macth_push2",Integer.valueOf(1));
							SharedPreferenceUtils.putValue(BindYanZhengAct.this, "push_status_off", getIntent().getLongExtra("userID", 0L)+"data_macth_push3",Integer.valueOf(1));

							sendBroadcast(new Intent("com.elneria.v2.register_finished"));
							finish();
						}else{
							btn_regist.setVisibility(View.GONE);
							btn_registText.setVisibility(View.VISIBLE);
							countdownSeconds=60;
							timtask.startTimer();
						}
					}else if(isFrom==2){
						if(step==COMMIT){
							StatisticsManager.statistics((ElneriaApplication)getApplication(), 10200, 10208, 1, "");
							Intent  intent=new Intent(BindYanZhengAct.this,UserInfoActivity.class);
							intent.putExtra("userID",getIntent().getLongExtra("userID", 0));
							// The isFrom 2 path also forwards the third-party profile extras
							// (screen name, image URL, user name) to the profile screen.
							intent.putExtra("screen_name",getIntent().getStringExtra("screen_name"));
							intent.putExtra("profile_image_url",getIntent().getStringExtra("profile_image_url"));
							intent.putExtra("username",getIntent().getStringExtra("username"));
							intent.putExtra("isExperience", getIntent().getBooleanExtra("isExperience", false));
							startActivity(intent);
							app.getCurrentUser().setPhone_no(getIntent().getStringExtra("phone"));
							OperationDB_User.updateUserDB(BindYanZhengAct.this, app.getCurrentUser());
							sendBroadcast(new Intent("com.elneria.v2.register_finished"));
							finish();
						}else{
							btn_regist.setVisibility(View.GONE);
							btn_registText.setVisibility(View.VISIBLE);
							countdownSeconds=60;
							timtask.startTimer();
						}

					}else{
						if(step==COMMIT){
							StatisticsManager.statistics(app, 30100, 30233, 1, "");
							// Other isFrom values set the "bind_phone_jump" flag and, when the
							// user row updates, delete the reminder timeline entry before
							// finishing.
							SharedPreferenceUtils.putValue(BindYanZhengAct.this,"bind_phone_jump","bind_phone_jump", true, true);
							app.getCurrentUser().setPhone_no(getIntent().getStringExtra("phone"));
							if(OperationDB_User.updateUserDB(BindYanZhengAct.this, app.getCurrentUser())>0){
								removeOldUserRemindTips();
								finish();
							}
							sendBroadcast(new Intent("com.elneria.v2.register_finished"));
							finish();
						}else{
							btn_regist.setVisibility(View.GONE);
							btn_registText.setVisibility(View.VISIBLE);
							countdownSeconds=60;
							timtask.startTimer();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("RegistYanZhengAct", e.getMessage(), e);
				}
				break;
			case LoginController.LOGIN_SEND_SMS:// 验证码已发送，开始倒计时
				// Sent after the SMS request for isFrom 5; the countdown restarts at 60 exactly as
				// in the bind replies.
				dissMissLoading();
				btn_regist.setVisibility(View.GONE);
				btn_registText.setVisibility(View.VISIBLE);
				countdownSeconds=60;
				timtask.startTimer();
				break;
			case 1:// 倒计时
				// Example: a tick at 60 shows 59; when the value reaches 0 the timer stops and the
				// resend button replaces the countdown text.
				countdownSeconds--;
				if (countdownSeconds==0) {
					timtask.stopTimer();
					btn_regist.setVisibility(View.VISIBLE);
					btn_registText.setVisibility(View.GONE);
				}else{
					// The seconds value and a sized "s" fill the two placeholders of the resource
					// string.
					btn_registText.setText(Html.fromHtml(String.format(getString(R.string.yanzheng_jieshou),
							"" + countdownSeconds,"<font size=\"18px\">s</font>")));
				}
				break;

			}
		}

	};

	/**
	 * 删除老用户提醒提示
	 */
	private void removeOldUserRemindTips() {
		// Looks up type-41 timeline entries for the main role, deletes the last one in the
		// returned list by its local id, and tells the dynamic feed about it only while the
		// current role is the main role.
		if (this.app != null) {
			ArrayList<TimeLineEntity> timeLineEntities = OperationDB
					.queryTimeLineByType(this, this.app.getMainRole()
							.getRole_id(),
							41);

			if (timeLineEntities != null && timeLineEntities.size() > 0) {
				TimeLineEntity timeLineEntity = timeLineEntities
						.get(timeLineEntities.size() - 1);
				OperationDB.deleteTimeLineIndexDataByLocalId(this,
						timeLineEntity.getId());
				WaveEntity deleteEntity = new WaveEntity();
				deleteEntity.setDeleteEntity(timeLineEntity);
				if (this.app.getCurrentRole() != null
						&& this.app.getCurrentRole().getRole_id() == this.app
								.getMainRole().getRole_id()) {

					DynamicDataChange.getInstance().notifyDataChange(
							deleteEntity);
				}
			}
		}
	}

	/**
	 * 跳转到人机校验界面
	 */
	private void gotoVerifyActivity(String jsurl,int code){
		// 判断验证码是否需要验证，不用验证直接提交
		if (!android.text.TextUtils.isEmpty(jsurl)&&code==0) {
			// 跳转验证界面
			Intent intent = new Intent(this, LoginWebCodeActivity.class);
			// 服务器返回的要访问的网页地址
			intent.putExtra("jsurl", jsurl);
			// Request code 1 is the one `onActivityResult` checks; the page is expected to return
			// "randstr" and "ticket" extras.
			startActivityForResult(intent, 1);
		} else {
			// 验证码不需要验证，直接提交
			showLoading();
			((LoginController) controller).bindPhone(getIntent().getLongExtra("userID", 0), getIntent().getStringExtra("phone"), ticket);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			//获取人机校验返回的数据 randstr 和票据 ticket
			String code=data.getStringExtra("randstr");
			// `ticket` is stored before the emptiness check, so a later `submit` sends whatever
			// value the page returned.
			ticket=data.getStringExtra("ticket");
			showLoading();
			if (!android.text.TextUtils.isEmpty(code)&&!android.text.TextUtils.isEmpty(ticket)) {
				//传递ticket申请验证码
				if (isFrom == 5){
					// isFrom 5 asks for a login SMS with the ticket; every other value calls
					// `bindPhone` with the userID and phone extras.
					sendBindPhone(getIntent().getStringExtra("phone"));
				}else {
					((LoginController) controller).bindPhone(getIntent().getLongExtra("userID", 0), getIntent().getStringExtra("phone"), ticket);
				}
			}
		}

	}

	/**
	 * 绑定第三方发送验证码
	 */
	private void sendBindPhone(String phone){
		// Builds an "account/sendSmsLogin" request (version "5.1") with the phone, type 2 and the
		// current `ticket`.
		RequestEntity request = new RequestEntity("account/sendSmsLogin",
				"5.1");
		request.addParam("phone", phone);
		request.addParam("type", 2);
		request.addParam("ticket", ticket);
		((LoginController)controller).sendSmsLogin(request);
	}


	/**
	 * 用户登陆
	 * @param resp
	 * @param userID
	 * @throws JSONException
	 */
	private void startLogin(ResponseEntity resp, final long userID) throws JSONException {
		// `mUser` is set only in the USER_LOGIN branch for isFrom 0 and 5, so calls from anywhere
		// else do nothing.
		if(mUser==null){
			return;
		}
		if(app!=null && (app.getPushToken()!=null)){
			AsyncMessageUtils async = new AsyncMessageUtils(BindYanZhengAct.this, null);
			async.updatePushToken(app, userID, app.getPushToken());
		}

		// Clears the visitor account and the application's current user before the new user's data
		// is written.
		ddddUser_id =userID;
		LoginServer.deleteVistorUser(BindYanZhengAct.this);
		AppUtil.getApp(BindYanZhengAct.this).setUser(null);
		ElneriaLog.i("yzhin333", "mUser.getRole_id()====="+mUser.getRole_id());
		// A positive role id means the account already has a role and goes on to role sync below;
		// otherwise the user row is inserted or updated and the profile screen opens.
		if (mUser.getRole_id()>0) {
			ddddRole_id=mUser.getRole_id();
			AppUtil.getApp(BindYanZhengAct.this).setCurrentRole(null);
		}else{
			UserEntity  user=OperationDB_User.selectUserByUserIdDB(BindYanZhengAct.this, userID);
			ElneriaLog.i("yzhin333", "user-qqId====="+mUser.getQQ_id()+"--user=="+user);
			if (user==null) {
				OperationDB_User.insertUserDB(BindYanZhengAct.this, mUser);
			}else{
				OperationDB_User.updateUserDB(BindYanZhengAct.this, mUser);
			}
			SharedPreferenceUtils.putValue(BindYanZhengAct.this, "user-Info", "user_id", userID);
			goInputMessage(userID);

		}
		// Stores the phone if it is a valid mobile number, else the email if valid, else an empty
		// string.
		SharedPreferenceUtils.putValue(BindYanZhengAct.this, "userName","userName",
				(mUser.getPhone_no()!=null&&ModUtils.isMobileNO(mUser.getPhone_no()))?mUser.getPhone_no():
					(mUser.getEmail()!=null&&ModUtils.isEmail(mUser.getEmail()))?mUser.getEmail():"");
		// Accounts without a role stop here, after the profile screen has been opened.
		if (mUser.getRole_id()<=0) {
			return;
		}
		// Role data from the reply must be saved first; the insert and update branches below then
		// do the same work and differ only in how the user row is written.
		if (OperationDB_Role.updateAllRolesAndRoleInfos(BindYanZhengAct.this, resp.getResp(), mUser.getUser_id())) {
			if(OperationDB_User.selectUserByUserIdDB(this, ddddUser_id)==null){
				if (OperationDB_User.insertUserDB(BindYanZhengAct.this, mUser)>0) {
					SharedPreferenceUtils.putValue(BindYanZhengAct.this, "user-Info", "user_id", ddddUser_id);
					SharedPreferenceUtils.putValue(BindYanZhengAct.this, "user-Info", "role_id", ddddRole_id);
					new AsyncMessageUtils(BindYanZhengAct.this, loadingDialog).downloadPedometer_step(userID,mUser.getRole_id());
					/** 解析绑定设备列表 */
					if (mUser.getUser_id() > 0) {
						((LoginController) controller).parseDeviceList(resp);
					}
					/** 保存最后一次测量数据 */
					if (!resp.getResp().isNull("last_body_measure")) {
						((LoginController) controller).parseLastBodyMeasure(resp.getResp().getJSONObject("last_body_measure"));
					}
					
					if (!resp.getResp().isNull("end_body_index")) {
						((LoginController) controller).parseLastBodyIndex(resp.getResp().getJSONObject("end_body_index"));
					}
					if (!resp.getResp().isNull("otherBabyInfo")) {
							((LoginController) controller).parseOtherBabyInfo(resp.getResp().getJSONObject("otherBabyInfo"));
					}
					
					if (!resp.getResp().isNull("pedometer_data")) {
						((LoginController) controller).parseLastPedometer(resp.getResp().getJSONObject("pedometer_data"));
					}
					
					// Body index download starts from the "local_time" (a string parsed to long)
					// of "end_body_index", or from 0 when that object is absent.
					if(!resp.getResp().isNull("end_body_index")){
						ElneriaApplication.isDownLoadBodyIndex = true;
						long startTime = Long.parseLong(resp.getResp().getJSONObject("end_body_index").getString("local_time"));
						((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), startTime, 200);
					}else{
						((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), 0, 200);
					}
					if (!resp.getResp().isNull("otherBodyIndexList")) {
						JSONArray otherBodyIndexList = resp.getResp().getJSONArray("otherBodyIndexList");
						if (otherBodyIndexList.length()>0) {
							OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(BindYanZhengAct.this, otherBodyIndexList, true);	
						}
					}
					if (!resp.getResp().isNull("otherBodyMeasureList")) {
						JSONArray otherBodyMeasureList = resp.getResp().getJSONArray("otherBodyMeasureList");
						if (otherBodyMeasureList.length()>0) {
							OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(BindYanZhengAct.this, otherBodyMeasureList);
						}
					}
					// The main role is expected to be set by the role update above; without it the
					// saved user id is cleared and login is abandoned.
					if(AppUtil.getApp(BindYanZhengAct.this).getMainRole()==null){
						SharedPreferenceUtils.clearFile(BindYanZhengAct.this,"user-Info" );
						ElneriaToast.showToast(BindYanZhengAct.this, getString(R.string.get_userinfo_failure));
						dissMissLoading();
						return ;
					}
					// Navigation is scheduled only after the pedometer fields are read, so a
					// missing field throws here before any start is scheduled.
					int status = resp.getResp().getInt("pedometer_status");
					long status_time = resp.getResp().getLong("pedometer_status_update_time");
					int latest = resp.getResp().getInt("pedometer_latest_time");
					ElneriaLog.i("elneria", "status=="+status);
					// A status of 1 is stored as true; any other value as false.
					SharedPreferenceUtils.setClosedStep(BindYanZhengAct.this, status == 1 ? true : false);
					// The update time is multiplied by 1000 before storing, so 1700 is saved as
					// 1700000.
					SharedPreferenceUtils.setAndGetClosedStepTime(BindYanZhengAct.this, false, status_time*1000, mUser.getUser_id());
					SharedPreferenceUtils.setAndGetOneMinuteLatestTime(BindYanZhengAct.this, false, latest, mUser.getUser_id());
					int interval=1000;
					// The main tab starts 1000 ms later through `delayStartActvity`, not
					// immediately.
					delayStartActvity(new Intent(BindYanZhengAct.this,MainTabActivity.class), interval);
				}else{
					ElneriaToast.showToast(BindYanZhengAct.this, getString(R.string.get_userinfo_failure));
					dissMissLoading();
				}
			}else{
				// Same sequence as the insert branch, used when the user row already exists
				// locally.
				if (OperationDB_User.updateUserDB(BindYanZhengAct.this, mUser)>0) {
					SharedPreferenceUtils.putValue(BindYanZhengAct.this, "user-Info", "user_id", ddddUser_id);
					SharedPreferenceUtils.putValue(BindYanZhengAct.this, "user-Info", "role_id", ddddRole_id);
					new AsyncMessageUtils(BindYanZhengAct.this, loadingDialog).downloadPedometer_step(userID,mUser.getRole_id());
					/** 解析绑定设备列表 */
					if (mUser.getUser_id() > 0) {
						((LoginController) controller).parseDeviceList(resp);
					}
					/** 保存最后一次测量数据 */
					if (!resp.getResp().isNull("last_body_measure")) {
						((LoginController) controller).parseLastBodyMeasure(resp.getResp().getJSONObject("last_body_measure"));
					}
					
					if (!resp.getResp().isNull("end_body_index")) {
						((LoginController) controller).parseLastBodyIndex(resp.getResp().getJSONObject("end_body_index"));
					}
					if (!resp.getResp().isNull("otherBabyInfo")) {
							((LoginController) controller).parseOtherBabyInfo(resp.getResp().getJSONObject("otherBabyInfo"));
					}
					
					if (!resp.getResp().isNull("pedometer_data")) {
						((LoginController) controller).parseLastPedometer(resp.getResp().getJSONObject("pedometer_data"));
					}
					
					if(!resp.getResp().isNull("end_body_index")){
						ElneriaApplication.isDownLoadBodyIndex = true;
						long startTime = Long.parseLong(resp.getResp().getJSONObject("end_body_index").getString("local_time"));
						((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), startTime, 200);
					}else{
						((LoginController) controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), 0, 200);
					}
					if (!resp.getResp().isNull("otherBodyIndexList")) {
						JSONArray otherBodyIndexList = resp.getResp().getJSONArray("otherBodyIndexList");
						if (otherBodyIndexList.length()>0) {
							OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(BindYanZhengAct.this, otherBodyIndexList, true);	
						}
					}
					if (!resp.getResp().isNull("otherBodyMeasureList")) {
						JSONArray otherBodyMeasureList = resp.getResp().getJSONArray("otherBodyMeasureList");
						if (otherBodyMeasureList.length()>0) {
							OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(BindYanZhengAct.this, otherBodyMeasureList);
						}
					}
					// Same main-role check as in the insert branch, with the same cleanup on
					// failure.
					if(AppUtil.getApp(BindYanZhengAct.this).getMainRole()==null){
						SharedPreferenceUtils.clearFile(BindYanZhengAct.this,"user-Info" );
						ElneriaToast.showToast(BindYanZhengAct.this, getString(R.string.get_userinfo_failure));
						dissMissLoading();
						return ;
					}
					// A missing pedometer field throws JSONException out of `startLogin` before
					// navigation is scheduled.
					int status = resp.getResp().getInt("pedometer_status");
					long status_time = resp.getResp().getLong("pedometer_status_update_time");
					int latest = resp.getResp().getInt("pedometer_latest_time");
					ElneriaLog.i("elneria", "status=="+status);
					SharedPreferenceUtils.setClosedStep(BindYanZhengAct.this, status == 1 ? true : false);
					SharedPreferenceUtils.setAndGetClosedStepTime(BindYanZhengAct.this, false, status_time*1000, mUser.getUser_id());
					SharedPreferenceUtils.setAndGetOneMinuteLatestTime(BindYanZhengAct.this, false, latest, mUser.getUser_id());
					int interval=1000;
					delayStartActvity(new Intent(BindYanZhengAct.this,MainTabActivity.class), interval);
				}else{
					ElneriaToast.showToast(BindYanZhengAct.this, getString(R.string.get_userinfo_failure));
					dissMissLoading();
				}
			}
		}else{
			// Role data could not be saved: the stored user id is removed and the failure text
			// shown.
			SharedPreferenceUtils.clearFile(BindYanZhengAct.this,"user-Info" );
			ElneriaToast.showToast(BindYanZhengAct.this, getString(R.string.get_userinfo_failure));
			dissMissLoading();
		}
	}

	/**
	 * Opens the profile screen for a user without a role; this activity stays open, and the
	 * loading view and timeout message are cleared.
	 */
	private void goInputMessage(long userID) {
		Intent intent=new Intent(BindYanZhengAct.this, UserInfoActivity.class);
		intent.putExtra("userID", userID);
		startActivity(intent);
		dissMissLoading();
		handler.removeMessages(hasNoTimeOutFLAG);
	}
	@Override
	public void onClick(View v) {
		// Both buttons are blocked without a network connection.
		if (!HttpUtils.isNetworkConnected(this)){
			ElneriaToast.showToast(BindYanZhengAct.this,getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		case R.id.btn_next://提交验证码

			submit();
			break;
		case R.id.btn_regist:// 获取验证码
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
				// Starts the verification-URL request, then resets the entered code, all four
				// cells and the submit button so an old partial code is not reused.
				getJsUrl();
				inputContent = "";
				stringBuffer.setLength(0);
				if (TextViews != null && TextViews.length > 0) {
					for (int i = 0; i < TextViews.length; i++) {
						TextViews[i].setText("");
						TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
					}
					btnNext.setEnabled(false);

				}
				// Emptying the field re-enters the watcher with empty text, which it ignores.
				mCode.setText("");
			break;
        default:
			break;
		}
	}

	/**
	 * 获取腾讯人机验证url
	 */
	private void getJsUrl() {
		// Sends the phone to the "captcha/getTencentUrlForSms" endpoint (version "2.0"); the
		// handler's GET_JS_URL_SUCCESS case reads "url" and "code" from the reply.
		RequestEntity request = new RequestEntity("captcha/getTencentUrlForSms",
				"2.0");
		request.addParam("phone", getIntent().getStringExtra("phone"));
		((LoginController)controller).getJsUrl(request);
	}

	public void submit() {
		// validate
		if (!inputContent.toString().equals("")) {
			// The four characters must also pass `ModUtils.isCheckCode`, or a code error is shown
			// and nothing is sent.
			if (!ModUtils.isCheckCode(inputContent.toString())){
				ElneriaToast.showToast(BindYanZhengAct.this,getString(R.string.error_code));
				return;
			}

			showLoading();
			// Set before the request so the BINDING_MY_PHONENUMBER reply is read as a commit
			// result.
			step = COMMIT;
			// isFrom 5 logs in with the third-party extras ("type" defaults to -1); every other
			// value binds through SettingsController with type "2" and the stored ticket.
			if (isFrom == 5) {
				((LoginController) controller).bindPhoneNumberLogin(getIntent().getStringExtra("thirdparty_uid"), getIntent().getStringExtra("thirdparty_unionId"), getIntent().getIntExtra("type", -1),
						getIntent().getStringExtra("access_token"), getIntent().getStringExtra("phone"), inputContent.toString());
			} else {
				controller2.bindPhoneNumber(app.getCurrentUser().getUser_id(),
						getIntent().getStringExtra("phone"), "2", inputContent.toString(),ticket);
			}
		} else {
			ElneriaToast.showToast(BindYanZhengAct.this,getString(R.string.yanzheng_write));
		}
	}
	
	private void delayStartActvity(final Intent intent, int delayTime) {
		// Bound to the main looper, so the posted runnable runs on the UI thread whatever thread
		// calls this method.
		Handler handler=new Handler(Looper.getMainLooper()) ;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After the delay it broadcasts "action_finished", posts event 1003 on RxBus and
				// calls `app.exit()` before starting the target activity.
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				RxBus.getDefault().post(new EventEntity(1003));
				if (app != null) {
					app.exit();
				}
				startActivity(intent);
			}
		}, delayTime);
	}

	@Override
	protected void onDestroy() {
		// Stops and releases the countdown timer so no ticks reach `handler` after the screen is
		// gone.
		super.onDestroy();
		if (timtask!=null) {
			timtask.stopTimer();
			timtask.release();
		}
		ModUtils.fixInputMethodManagerLeak(this);
	}
}
