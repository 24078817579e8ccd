/*
 * Drives SMS code verification for a phone number passed in the intent, either to log in or to
 * bind the phone to a visitor account. Four-digit input is typed into a hidden EditText, moved
 * into stringBuffer and echoed into four TextViews, and a per-second countdown in handler gates
 * the resend button. Resend first fetches a captcha url; a web check in LoginWebCodeActivity may
 * return a ticket that is attached to the SMS request. Submitting either binds the phone through
 * controller2, with results in newHandler, or logs in through controller, with results in
 * handler's USER_LOGIN case, which stores user data and opens the next screen. The screen closes
 * on an ACTION_FINISHED broadcast or an RxBus event 1001.
 */
package com.elneria.login;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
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
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.widget.common.MtimerTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginYanZhengAct extends ElneriaActivity implements OnClickListener{
	/**
	 * Message code whose only handling is to dismiss the loading dialog; the failure paths and
	 * goInputMessage remove any pending message with this code.
	 */
	private static final int hasNoTimeOutFLAG = 112;
	private TextView code1,code2,code3,code4,yanzhengPwdTitle;
	TextView btn_regist;
	TextView btn_registText;
	/**
	 * Holds code1..code4 in order, so slot i shows the i-th character of stringBuffer.
	 */
	private TextView[] TextViews;
	private TextView btnNext;//下一步按钮
	/**
	 * Decremented once per handler case 1 tick; reset to 60 whenever a new code is sent, and the
	 * resend button appears when it reaches 0.
	 */
	int countdownSeconds = 60;
	private TextView tvYanzheng;
	private ElneriaApplication app;
	/**
	 * Both ids are filled in startLogin and written to the user-Info preferences from there.
	 */
	private long ddddRole_id = 0;
	private long ddddUser_id = 0;
	/**
	 * When true, the countdown resumes from 60 minus lastTime instead of starting a fresh 60
	 * seconds.
	 */
	private boolean isStartTimer;
	private InputMethodManager imm;
	private BaseController controller;
	/**
	 * Empty until LoginWebCodeActivity returns one; sent with every later send, bind and
	 * bind-and-verify request.
	 */
	private String ticket = "";
	/**
	 * 0 selects the login branch in USER_LOGIN and hides protocalLayout; 1 together with a visitor
	 * user selects binding in submit and onActivityResult; it is also sent as the request type and
	 * appended to the timestamp preference key.
	 */
	private int isFrom;
	private int lastTime;
	EditText mCode;//输入框
	MtimerTask timtask;
	/**
	 * Mirrors stringBuffer after every edit; it stays null until the first character arrives or
	 * resend is clicked, and btnNext is enabled only at four characters.
	 */
	private String inputContent;
	private boolean isFinish;
	private SettingsController controller2;
	private LinearLayout protocalLayout;

	/**
	 * This activity both listens for and sends this action, so a send also closes this screen
	 * through mReceiver.
	 */
	public static final String ACTION_FINISHED = "com.elneria.v2.register_finished";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_login_yanzheng);
		app = (ElneriaApplication) getApplicationContext();
		// isFrom must be read here, before initController passes it to setPhoneType.
		if(getIntent()!=null){
			isFrom = getIntent().getIntExtra("isFrom", 0);
			isStartTimer = getIntent().getBooleanExtra("isStartTimer", false);
			lastTime = getIntent().getIntExtra("lastTime", 0);
			isFinish = getIntent().getBooleanExtra("isFinish",false);
		}
		// The check keeps a recreated or re-entered instance from registering twice with RxBus.
		if (!RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().register(this);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISHED);
		registerReceiver(mReceiver, intentFilter);

		// initViews must run before the isFrom check below, because it assigns protocalLayout.
		setTitle();
		initViews();
		initEvents();
		initController();
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		((ElneriaApplication) getApplication()).addActivity(this);

		//第一次才会走倒计时器，如果没有获取到时间,不需要
		if(isStartTimer){
			// Example: lastTime 25 gives countdownSeconds 35, so the first tick shows 34.
			countdownSeconds = 60-lastTime;
		}else{
			countdownSeconds = 60;
			// The key is the phone followed by isFrom, so the same phone keeps a separate send
			// time for login and for binding.
			SharedPreferenceUtils.putValue(this,"yanzhengma_time",getIntent().getStringExtra("phone")+isFrom,System.currentTimeMillis());
		}
		// The handler passed here is the one whose case 1 steps countdownSeconds.
		timtask = new MtimerTask(handler, 1000,true,40);
		timtask.startTimer();
		app.addActivity(this);


		// Asks for the soft keyboard on mCode 200 ms after creation.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mCode,0);
			}
		}, 200);

		if(isFrom == 0){
			protocalLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Tracks how many characters the delete key may still remove; afterTextChanged sets it to the
	 * buffer length and onKeyDelete counts it down.
	 */
	private int count=4;
	/**
	 * Holds the entered code, at most four characters; mCode itself is emptied after every change.
	 */
	private StringBuffer stringBuffer = new StringBuffer();

	@Override
	protected void onDestroy() {
		// Teardown mirrors onCreate: RxBus, then the broadcast receiver, then the countdown timer.
		super.onDestroy();
		if (RxBus.getDefault().isRegistered(this)) {
			RxBus.getDefault().unregister(this);
		}
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
		}
		timtask.stopTimer();
		timtask.release();
		ModUtils.fixInputMethodManagerLeak(this);
	}

	/**
	 * Relays ACTION_FINISHED as com.elneria.v2.action_finished to any other listeners, then closes
	 * this screen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ElneriaLog.i("qianmo2","  RegisterAct-----    BroadcastReceiver");
			Intent eintent = new Intent("com.elneria.v2.action_finished");
			sendBroadcast(eintent);
			finish();
		}
	};

	@Override
	protected void initViews(){
		code1 = (TextView)findViewById(R.id.code1);
		code2= (TextView)findViewById(R.id.code2);
		code3= (TextView)findViewById(R.id.code3);
		code4= (TextView)findViewById(R.id.code4);
		code1.setTypeface(TextUtils.getTypeface(this,
				"bold.otf"));
		code2.setTypeface(TextUtils.getTypeface(this,
				"bold.otf"));
		code3.setTypeface(TextUtils.getTypeface(this,
				"bold.otf"));
		code4.setTypeface(TextUtils.getTypeface(this,
				"bold.otf"));
		// Slot order in this array decides which TextView each typed character and each delete
		// lands in.
		TextViews = new TextView[4];
		TextViews[0] = code1;
		TextViews[1] = code2;
		TextViews[2] = code3;
		TextViews[3] = code4;

		yanzhengPwdTitle = (TextView)findViewById(R.id.yanzheng_pwd_title);
		yanzhengPwdTitle.setTypeface(TextUtils.getTypeface(this,
				"bold.otf"));
		tvYanzheng= (TextView)findViewById(R.id.tv_yanzheng);

			String phone = getIntent().getStringExtra("phone");
			// The phone, formatted by phoneAddKg, is wrapped in a coloured font tag and inserted
			// into the yanzhengma_send2 template before Html.fromHtml renders it.
			tvYanzheng.setText(Html.fromHtml(String.format(getString(R.string.yanzhengma_send2), "<font color=\"#CB8460\">"+ModUtils.phoneAddKg(phone)+"</font>")));

			ModUtils.setTypeface(this,tvYanzheng, "medium.otf");
		btn_registText = (TextView)findViewById(R.id.btn_registText);
		btn_registText.setTypeface(TextUtils.getTypeface(this,
				"regular.otf"));
		btn_regist = (TextView)findViewById(R.id.btn_regist);
		btn_regist.setTypeface(TextUtils.getTypeface(this,
				"regular.otf"));
		mCode = (EditText)findViewById(R.id.sms_code);
		mCode.addTextChangedListener(verifyWatcher);
		btnNext  = (TextView)findViewById(R.id.btn_next);
		// Stays disabled until afterTextChanged has collected four characters.
		btnNext.setEnabled(false);
		// This second setTypeface call replaces the regular face set a few lines above, so
		// btn_regist ends up medium.
		btn_regist.setTypeface(TextUtils.getTypeface(this,
				"medium.otf"));
		btn_regist.setText(Html.fromHtml(String.format(getString(R.string.yanzhenghuoqu), "<font color=\"#4FC1FC\">"+getString(R.string.verify_code_again_code)+"</font>")));
		protocalLayout = findViewById(R.id.protocalLayout);
		// Delete on key down is consumed here and applied to stringBuffer, because mCode is always
		// empty and has nothing of its own to delete.
		mCode.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					//实际删除功能
					if(onKeyDelete()){

					}
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * Returns true only when count was already 0, after resetting it to 4; any other call removes
	 * the last character if there is one. Example: buffer 123 with count 3 deletes index 2, leaves
	 * 12, sets count 2, and clears slot 2 back to the grey underline.
	 */
	public boolean onKeyDelete(){
		if(count==0){
			count = 4;
			return true;
		}
		if(stringBuffer.length()>0){
			stringBuffer.delete(count-1,count);
			count--;
			inputContent = stringBuffer.toString();
			TextViews[stringBuffer.length()].setText("");
			TextViews[stringBuffer.length()].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
		}
		// Any delete that leaves fewer than four characters disables btnNext again.
		if(stringBuffer.length()<4){
			btnNext.setEnabled(false);
		}
		return false;
	}

	/**
	 * Turns whatever lands in the hidden EditText into characters of stringBuffer; only
	 * afterTextChanged does work, and the other two callbacks just log.
	 */
	private TextWatcher verifyWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			ElneriaLog.i("yyyyzzzz","111s="+s+"--start="+start+"--after="+after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			ElneriaLog.i("yyyyzzzz","222s="+s+"--start="+start+"--before="+before);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// mCode.setText("") below fires this callback again with an empty value, and this
			// check makes that second call do nothing.
			if(!s.toString().equals("")){
				// With four characters already stored, new input is discarded and the field
				// emptied.
				if(stringBuffer.length()>3){
					mCode.setText("");
					return;
				}
				// Appends at most the remaining free slots. Example: buffer 12 and pasted 5678
				// append only 56, giving 1256.
				stringBuffer.append(s, 0, Math.min(s.length(), 4 - stringBuffer.length()));
				mCode.setText("");
				count = stringBuffer.length();
				inputContent = stringBuffer.toString();
				if(stringBuffer.length()==4) btnNext.setEnabled(true);
				// Repaints every filled slot with its character and the blue underline; empty
				// slots are left as they were.
				for (int i = 0;i<stringBuffer.length();i++){
					TextViews[i].setText(String.valueOf(inputContent.charAt(i)));
					TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_blue_line);
				}
			}
		}
	};

	/**
	 * Receives bindPhoneNumber results from controller2. On success it marks the current user as
	 * bound to the entered phone, stores that user and posts event 1003; on any other code it
	 * shows msg.obj, or the network failure text when msg.obj is null.
	 */
	private Handler newHandler = new Handler(){

		@Override
		public void handleMessage(Message msg){
			if(msg.what == SettingsController.REQUEST_PBINDINGMYPHONENUMBER_SUCCEED){
				dissMissLoading();
				app.getCurrentUser().setPhone_no(getIntent().getStringExtra("phone"));
				app.getCurrentUser().setVisitor(1);
				RxBus.getDefault().post(new EventEntity(1003));
                OperationDB_User.updateUserDB(getApplicationContext(), app.getCurrentUser());
			// Both role_id and virtual must be zero or more to finish here; otherwise
			// UserInfoActivity opens on top while this screen stays open.
			if(app.getCurrentRole().getRole_id()>=0&&app.getCurrentRole().getVirtual()>=0){
				// Event 1001 also reaches this activity's own eventBus method, which finishes it.
				RxBus.getDefault().post(new EventEntity(1001));
			finish();
			}else{
				Intent intent = new Intent(LoginYanZhengAct.this,
						UserInfoActivity.class);
				intent.putExtra("userID", app.getCurrentUser().getUser_id());
				intent.putExtra("isFinish",isFinish);
				intent.putExtra("isExperience",getIntent().getBooleanExtra("isExperience",false));
				startActivity(intent);
			}
			}else {
				dissMissLoading();
				showMessage(msg.obj!=null?msg.obj.toString():(getString(R.string.network_fail)));
				return;
			}
		}
	};

	/**
	 * Receives the countdown ticks and every LoginController result on the main thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					countdownSeconds--;
					// Example: at 2 the next tick shows 1 s; the tick after that reaches 0, stops
					// the timer and swaps the countdown text for the resend button.
					if (countdownSeconds == 0) {
						timtask.stopTimer();
						btn_regist.setVisibility(View.VISIBLE);
						btn_registText.setVisibility(View.GONE);
					}else{
						btn_registText.setText(Html.fromHtml(String.format(getString(R.string.yanzheng_jieshou), countdownSeconds+"", "<font size=\"18px\">s</font>")));
					}
					break;
				// A resend through bindPhone succeeded; unlike LOGIN_SEND_SMS, this case does not
				// store a new send time.
				case LoginController.BINDING_MY_PHONENUMBER:
					try {
						btn_regist.setVisibility(View.GONE);
						btn_registText.setVisibility(View.VISIBLE);
						countdownSeconds = 60;
						timtask.startTimer();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("RegistYanZhengAct", e.getMessage(), e);
					}
					dissMissLoading();
					break;

				case LoginController.LOGIN_SEND_SMS:
					JSONObject jsonObject = (JSONObject) msg.obj;
					try {
						btn_regist.setVisibility(View.GONE);
						btn_registText.setVisibility(View.VISIBLE);
						countdownSeconds = 60;
						// Refreshes the send time under the same phone-plus-isFrom key that
						// onCreate writes.
						SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"yanzhengma_time",getIntent().getStringExtra("phone")+isFrom,System.currentTimeMillis());
						timtask.startTimer();

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("RegistYanZhengAct", e.getMessage(), e);
					}
					break;

				case LoginController.GET_JS_URL_SUCCESS:
					ResponseEntity responseEntity = (ResponseEntity) msg.obj;
					try{
						// A response missing either url or code is dropped, and no code is sent.
						if (responseEntity.getResp().isNull("url") || responseEntity.getResp().isNull("code")) {
							break ;
						}
						gotoVerifyActivity(responseEntity.getResp().getString("url"), Integer.parseInt(responseEntity.getResp().getString("code")));
					}catch (JSONException e) {
						e.printStackTrace();
					}
				break;
				case hasNoTimeOutFLAG:
					dissMissLoading();
					break;

				case LoginController.USER_LOGIN:
					ResponseEntity responseEntity2 = (ResponseEntity) msg.obj;
					try{
						// Without a controller the response cannot be parsed, so the message is
						// ignored.
						if(controller==null){
							break;
						}
						if(isFrom==0){
							mUser = ((LoginController)controller).parseUser(LoginYanZhengAct.this, responseEntity2);
							// Copied into a final local so the AsyncTask below can use it after
							// this method returns.
							final long user_id2 = mUser.getUser_id();
							// Local data is cleared before login only when the role already has
							// body index rows stored on this device.
							int bodyNumber = OperationDB_BodyIndex.getBodyIndexCount(LoginYanZhengAct.this,mUser.getRole_id());
							if(bodyNumber > 0){
								long bodyIndexTime = OperationDB_BodyIndex.queryFistBodyIndexTime(LoginYanZhengAct.this,mUser.getRole_id());
								if(mApp != null){
									// The last argument joins the row count and the first stored
									// time with a dash, e.g. 3 rows give 3-<time>.
									StatisticsManager.statistics(mApp, 10100 , 10107 , 1 , bodyNumber+"-"+bodyIndexTime);
								}
								 // The clearing runs off the main thread; startLogin then runs in
								 // onPostExecute, so its JSONException is caught there, since the
								 // outer catch has already finished by that time.
								 new AsyncTask<Void, Void, String>() {

									 // 该方法运行在后台线程中,将执行一些较耗时的操作,可以调用publishProgress来更新实时的任务进度
									 @Override
									 protected String doInBackground(Void... params) {
										 //清理sp文件 无菊花
										 SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"user-Info");
										 SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"NEW_WEIGHTING_RECORD");
										 SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"is_download_complete");
										 SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"is_download_step");
										 SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"main_fragment");
										 TokenSharedPreferenceUtils.clearBaidu(LoginYanZhengAct.this);
										 SharedPreferenceUtils.savePsd(LoginYanZhengAct.this, "");
										 SharedPreferenceUtils.saveIsFromQQ(LoginYanZhengAct.this,false);
										 // Clears the local database with the preference files, so
										 // startLogin refills it from the login response.
										 DBHelper.clearDb(LoginYanZhengAct.this);
										 return null;
									 }

									 // 运行在ui线程中,在doInBackground()执行完毕后执行
									 @Override
									 protected void onPostExecute(String result) {
										 try {
											 startLogin(responseEntity2,user_id2);
										 } catch (JSONException e) {
											 SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"user-Info");
											 dissMissLoading();
											 handler.removeMessages(hasNoTimeOutFLAG);
											 ElneriaToast.showToast(LoginYanZhengAct.this, (getString(R.string.login_failure)));
											 e.printStackTrace();
										 }
									 }

								 }.execute();
							}else{
								startLogin(responseEntity2,user_id2);
							}
						}else{
							// A missing user_id throws JSONException, which the outer catch turns
							// into the login failure toast.
							long user_id = responseEntity2.getResp().getLong("user_id");
							UserEntity userEntity = new UserEntity(user_id, "", 0, 0, "", "",
									"", getIntent().getStringExtra("phone"), "");
							userEntity.setHas_password(false);
							userEntity.setJd_id("");
							userEntity.setLy_id("");
							userEntity.setWechat_id("");
							userEntity.setTime(System.currentTimeMillis());
							userEntity.setHas_device(-1);
							SharedPreferenceUtils.saveHuanYingboolen(LoginYanZhengAct.this,user_id+"");
							long isInsert = OperationDB_User.insertUserDB(LoginYanZhengAct.this, userEntity);
							// When the insert returns 0 or less, nothing more in this branch runs
							// and the loading dialog stays up.
							if (isInsert > 0) {
								SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"user-Info", "user_id",user_id);
								//首次登录设置默认推送所有开启匹配提醒
								SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"push_status_off",user_id+"data_macth_push1", 1);
								SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"push_status_off",user_id+"data_macth_push2", 1);
								SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"push_status_off",user_id+"data_macth_push3", 1);
								// Unlike newHandler, this test needs a role_id above 0, so role 0
								// goes to UserInfoActivity.
								if(app.getCurrentRole().getVirtual() >= 0&&app.getCurrentRole().getRole_id()>0){
									RxBus.getDefault().post(new EventEntity(1001));
									finish();
								}else{
									Intent intent = new Intent(LoginYanZhengAct.this, UserInfoActivity.class);
									intent.putExtra("isFinish",isFinish);
									intent.putExtra("userID", user_id);
									intent.putExtra("isExperience",getIntent().getBooleanExtra("isExperience",false));
									startActivity(intent);
									finish();
								}

								ElneriaLog.i("qianmo2","setResult(RegisterAct.Register_requestCode);");
								// This activity also registers for ACTION_FINISHED, so this
								// broadcast makes it rebroadcast com.elneria.v2.action_finished and
								// finish as well.
								sendBroadcast(new Intent(ACTION_FINISHED)); // 发送 finished 广播，关闭注册登录界面

							}
						}
					}catch (Exception e){
						// Any exception in either branch drops the stored user-Info, dismisses
						// loading and cancels the pending loading message before showing the
						// failure.
						SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"user-Info");
						dissMissLoading();
						handler.removeMessages(hasNoTimeOutFLAG);
						ElneriaToast.showToast(LoginYanZhengAct.this, (getString(R.string.login_failure)));
						e.printStackTrace();
					}

					break;
				default:
					break;
			}
		}
	};
	/**
	 * Set only in the isFrom 0 login branch; startLogin returns at once while it is null.
	 */
	private UserEntity mUser = null;

	@Override
	protected void setTitle(){
		TextView leftBtn = (TextView)findViewById(R.id.title_left);
		leftBtn.setBackgroundResource(R.drawable.icon_back_black_new);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks within 1000 ms of the previous one are ignored.
				if(!ModUtils.isFastDoubleClick(1000))
					finish();
			}
		});
	}

	/**
	 * Delivered on the main thread; only event 1001 is acted on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity entity) {
		if (entity.what == 1001) {
			finish();
		}
	}

	@Override
	protected void initEvents(){

	}
	@Override
	protected void initData(){

	}
	@Override
	protected void initController(){
		// handler receives this controller's results, and newHandler receives controller2's.
		controller = new LoginController(this, handler, getElneriaLoading());
		controller2 = new SettingsController(this, newHandler);
		((LoginController)controller).setOperateType(SuperPropertiesUtils.loginType(2));
		((LoginController)controller).setPhoneType(isFrom);
	}

	private void showMessage(String msg)
	{
		ElneriaToast.showToast(getApplicationContext(),msg);
	}

	/**
	 * Sends the code directly when url is empty or code is not 0; only code 0 with a url opens the
	 * web check. Example: code 0 with a url goes to LoginWebCodeActivity, and code 1 sends the SMS
	 * at once.
	 */
	private void gotoVerifyActivity(String url, int code){
		//如果code==0 并且 接口返回的url不为空则认为是打洞的乱密请求，需要去进去检测
		if(android.text.TextUtils.isEmpty(url) || code !=0){
			// Visitor status here comes from isVisitor() below 0, while submit and
			// onActivityResult use LoginServer.isVisitorUser() with isFrom 1.
			if(app.getCurrentUser()!=null&&app.getCurrentUser().isVisitor()<0){
				showLoading();
				((LoginController)controller).bindPhone(app.getCurrentUser().getUser_id(),getIntent().getStringExtra("phone"),ticket);
			}else {
				showLoading();
				RequestEntity entity = new RequestEntity("account/sendSmsLogin", "5.1");
				entity.addParam("phone",getIntent().getStringExtra("phone"));
				entity.addParam("type",isFrom);
				entity.addParam("ticket",ticket);
				((LoginController)controller).setIs_repeat_get(true);
				((LoginController)controller).sendSmsLogin(entity);
			}
		}else{
			Intent intent = new Intent(this, LoginWebCodeActivity.class);
			intent.putExtra("jsurl", url);
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Acts only on request 1 returning RESULT_OK; ticket is stored before the emptiness check,
		// so later requests send whatever came back.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			String randStr = intent.getStringExtra("randstr");
			ticket = intent.getStringExtra("ticket");
			if(!android.text.TextUtils.isEmpty(ticket) && !android.text.TextUtils.isEmpty(randStr)) {
				// Records a passed web check before sending the code.
				SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
				if(LoginServer.isVisitorUser()&&isFrom==1){
					showLoading();
					((LoginController)controller).bindPhone(app.getCurrentUser().getUser_id(),getIntent().getStringExtra("phone"),ticket);
				}else {
					showLoading();
					RequestEntity entity = new RequestEntity("account/sendSmsLogin", "5.1");
					entity.addParam("phone",getIntent().getStringExtra("phone"));
					entity.addParam("type",isFrom);
					entity.addParam("ticket",ticket);
					((LoginController)controller).sendSmsLogin(entity);
				}

			}
		}
	}

	/**
	 * Finishes a code login using mUser parsed from the same response. Users without a positive
	 * role_id are stored and sent to UserInfoActivity. Users with one get all roles, user data,
	 * device list, latest measures and step data stored from the response; then MainTabActivity
	 * starts after a delay.
	 */
	private void startLogin(ResponseEntity responseEntity2,long user_id) throws JSONException {
		if(mUser==null){
			return;
		}
		if(app != null && app.getPushToken() != null){
			new AsyncMessageUtils(this, null).updatePushToken(app, user_id, app.getPushToken());
		}
		ddddUser_id = user_id;
		// The visitor account and the cached user are cleared before the logged-in user is stored.
		LoginServer.deleteVistorUser(this);
		AppUtil.getApp(this).setUser(null);
		if(mUser.getRole_id()>0){
			ddddRole_id = mUser.getRole_id();
			AppUtil.getApp(this).setCurrentRole(null);
		}else {
			UserEntity userEntity = OperationDB_User.selectUserByUserIdDB(LoginYanZhengAct.this,ddddUser_id);
			if(userEntity == null){
				OperationDB_User.insertUserDB(LoginYanZhengAct.this, mUser);
			}else{
				OperationDB_User.updateUserDB(LoginYanZhengAct.this, mUser);
			}
			SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"user-Info", "user_id",ddddUser_id);
			goInputMessage(ddddUser_id);
		}
		// Stores the phone when it is a valid mobile number, else the email when valid, else an
		// empty string.
		SharedPreferenceUtils.putValue(this,"userName","userName", (mUser.getPhone_no()!=null && ModUtils.isMobileNO(mUser.getPhone_no()))?mUser.getPhone_no():(mUser.getEmail()!=null && ModUtils.isEmail(mUser.getEmail()))?mUser.getEmail():"");

		if(mUser.getRole_id()>0){
			// User records and preferences are written only when all roles were stored from the
			// response.
			boolean isUpAllRole = OperationDB_Role.updateAllRolesAndRoleInfos(this, responseEntity2.getResp(),mUser.getUser_id());
			if(isUpAllRole){
				UserEntity userEntity = OperationDB_User.selectUserByUserIdDB(LoginYanZhengAct.this,user_id);
				long insertCode;
				if(userEntity == null){
					insertCode = OperationDB_User.insertUserDB(LoginYanZhengAct.this, mUser);
				}else{
					insertCode = OperationDB_User.updateUserDB(LoginYanZhengAct.this, mUser);
				}
				// The user_id and role_id preferences are written only after the user row was
				// inserted or updated.
				if(insertCode>0){
					SharedPreferenceUtils.putValue(LoginYanZhengAct.this,"user-Info","user_id", ddddUser_id);
					SharedPreferenceUtils.putValue(LoginYanZhengAct.this, "user-Info", "role_id", ddddRole_id);
					new AsyncMessageUtils(this,loadingDialog).downloadPedometer_step(user_id, mUser.getRole_id());
					//如果登录到时候的用户id不为空，这需要去下载设备信息
					if(mUser.getUser_id()>0){
						//下载设备信息
						((LoginController)controller).parseDeviceList(responseEntity2);
					}
					//下载上次用户测量的体脂信息
					if (!responseEntity2.getResp().isNull("last_body_measure")) {
						((LoginController)controller).parseLastBodyMeasure(responseEntity2.getResp().getJSONObject("last_body_measure"));
					}
					//下载上次用户记录的体重信息
					if (!responseEntity2.getResp().isNull("end_body_index")) {
						((LoginController)controller).parseLastBodyIndex(responseEntity2.getResp().getJSONObject("end_body_index"));
					}
					//下载亲友body数据
					if (!responseEntity2.getResp().isNull("otherBabyInfo")) {
						((LoginController)controller).parseOtherBabyInfo(responseEntity2.getResp().getJSONObject("otherBabyInfo"));
					}
					//下载上次用于记录的计步数
					if (!responseEntity2.getResp().isNull("pedometer_data")) {
						((LoginController)controller).parseLastPedometer(responseEntity2.getResp().getJSONObject("pedometer_data"));
					}
					//判断是否下载身材数据
					if (!responseEntity2.getResp().isNull("end_body_index")) {
						// The static flag is set before the download starts, and only when the
						// response has an end_body_index.
						ElneriaApplication.isDownLoadBodyIndex = true;
						// Download starts from the end record's local_time, or from 0 when there
						// is none.
						long local_time = Long.parseLong(responseEntity2.getResp().getJSONObject("end_body_index").getString("local_time"));
						((LoginController)controller).downloadBodyIndex(mUser.getUser_id(),mUser.getRole_id(), local_time,200);
					}else{
						((LoginController)controller).downloadBodyIndex(mUser.getUser_id(), mUser.getRole_id(), 0, 200);
					}
					//下载其他角色身材index
					if (!responseEntity2.getResp().isNull("otherBodyIndexList")) {
						JSONArray otherBodyIndexArr = responseEntity2.getResp().getJSONArray("otherBodyIndexList");
						if(otherBodyIndexArr.length()>0){
							OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(LoginYanZhengAct.this, otherBodyIndexArr, true);
						}
					}

					//其他角色的最新测量记录
					if (!responseEntity2.getResp().isNull("otherBodyMeasureList")) {
						JSONArray otherBodyMeasureArr = responseEntity2.getResp().getJSONArray("otherBodyMeasureList");
						if(otherBodyMeasureArr.length()>0){
							OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(LoginYanZhengAct.this, otherBodyMeasureArr);
						}
					}

					// Without a main role after the role update, the stored user-Info is dropped
					// and login stops before any screen starts.
					if(AppUtil.getApp(LoginYanZhengAct.this).getMainRole()==null){
						//清理sp文件
						SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"user-Info");
						ElneriaToast.showToast(LoginYanZhengAct.this, (getString(R.string.get_userinfo_failure)));
						dissMissLoading();
						return;
					}
					// Analytics identity is the role id, not the user id.
					SensorsDataAPI.sharedInstance().login(String.valueOf(mUser.getRole_id()));
					// The delayed start is queued only after these reads, so a missing key raises
					// JSONException to the caller before any start is queued.
					final int status = responseEntity2.getResp().getInt("pedometer_status");
					final long time = responseEntity2.getResp().getLong("pedometer_status_update_time");
					final int status2 = responseEntity2.getResp().getInt("pedometer_latest_time");
					ElneriaLog.i("elneria", "status==" + status);
					// Step counting is stored as closed only when pedometer_status is 1.
					SharedPreferenceUtils.setClosedStep(this, (status == 1));
					// The update time is scaled by 1000 before storing, e.g. 5 becomes 5000.
					SharedPreferenceUtils.setAndGetClosedStepTime(this, false, time * 1000, mUser.getUser_id());
					SharedPreferenceUtils.setAndGetOneMinuteLatestTime(this,false,status2,mUser.getUser_id());
					Intent intent = new Intent(LoginYanZhengAct.this, MainTabActivity.class);
					// MainTabActivity starts after 1000 ms, through delayStartActvity.
					delayStartActvity(intent,1000);
				}else{
					// Reached when the roles from the response could not be stored.
					ElneriaToast.showToast(LoginYanZhengAct.this, (getString(R.string.get_userinfo_failure)));
					dissMissLoading();
				}
			}else{
				//清理sp文件
				SharedPreferenceUtils.clearFile(LoginYanZhengAct.this,"user-Info");
				ElneriaToast.showToast(LoginYanZhengAct.this, (getString(R.string.get_userinfo_failure)));
				dissMissLoading();
			}
		}
	}

	/**
	 * Opens UserInfoActivity for a user without a role and stops the loading state; this screen
	 * itself stays open.
	 */
	private void goInputMessage(long mUserID2){
		Intent intent = new Intent(this,UserInfoActivity.class);
		intent.putExtra("isFinish",isFinish);
		intent.putExtra("userID", mUserID2);
		startActivity(intent);
		dissMissLoading();
		handler.removeMessages(hasNoTimeOutFLAG);
	}

	@Override
	public void onClick(View v) {
		// With no network, neither button does anything beyond the toast.
		if(!HttpUtils.isNetworkConnected(this)){
			ElneriaToast.showToast(LoginYanZhengAct.this, getString(R.string.toast_no_network));
		}else{
			switch (v.getId()) {
				case R.id.btn_next:
					submit();
					break;
				case R.id.btn_regist:

					// Resend asks for a captcha url first, then empties the buffer, all four slots
					// and the hidden field so a new code starts from slot 0.
					if (!ModUtils.isFastDoubleClick(1000)) {
						getJsUrl();
						inputContent ="";
						stringBuffer.setLength(0);
						if (TextViews!=null&&TextViews.length>0){
							for (int i = 0; i< TextViews.length;i++){
								TextViews[i].setText("");
								TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
							}
							btnNext.setEnabled(false);
						}
						mCode.setText("");
					}
					break;

			}
		}
	}

	/**
	 * 获取打洞的url
	 */
	private void getJsUrl(){
		// handler's GET_JS_URL_SUCCESS case reads url and code from a response and passes them to
		// gotoVerifyActivity.
		RequestEntity entity = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
		entity.addParam("phone",getIntent().getStringExtra("phone"));
		((LoginController)controller).getJsUrl(entity);
	}

	/**
	 * 用户获取验证码 提交注册
	 */
	public void submit(){
		// validate
		if(inputContent.toString().equals("")){
			// Empty input only shows a toast; a code failing isCheckCode shows the error toast,
			// and neither one sends a request.
			ElneriaToast.showToast(this, getString(R.string.yanzheng_write));
			return;
		}else{
			if(!ModUtils.isCheckCode(inputContent.toString())){
				ElneriaToast.showToast(this, getString(R.string.error_code));
				return;
			}
		}
		showLoading();
		if(LoginServer.isVisitorUser()&&isFrom==1){
			// Visitor binding goes through controller2, so its result arrives in newHandler
			// instead of handler.
			controller2.bindPhoneNumber(app.getCurrentUser().getUser_id(), getIntent().getStringExtra("phone"),"2",inputContent.toString(),ticket);
		}else {
			// A normal code login sends the code along with the device channel, app version,
			// system and phone type.
			RequestEntity entity = new RequestEntity("account/backSmsLogin","5.1");
			entity.addParam("phone",getIntent().getStringExtra("phone"));
			entity.addParam("code",inputContent.toString());
			entity.addParam("app_channel", PhoneUitl.appChannel(this));
			entity.addParam("app_version", PhoneUitl.getApkVersion(this));
			entity.addParam("phone_system",PhoneUitl.phoneSystem());
			entity.addParam("phone_type",PhoneUitl.phoneType());
			((LoginController)controller).smsLogin(entity);
		}
	}

	/**
	 * Posts to the main looper, so the delayed work runs on the UI thread whatever thread calls
	 * this.
	 */
	private void delayStartActvity(final Intent intent,int time){
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The broadcast, event 1003 and app.exit() all run before the new activity is
				// started.
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				RxBus.getDefault().post(new EventEntity(1003));
				if(app!=null){
					app.exit();
				}
				LoginYanZhengAct.this.startActivity(intent);
			}
		}, time);
	}

}
