/*
 * Lets the user confirm a phone number by entering a four-digit code, in two rounds of
 * SettingsController.bindPhoneNumber: mode "1" asks for a code, optionally after a web check whose
 * ticket is kept, and mode "2" submits the typed code. Server replies and countdown ticks come
 * back through CheckPhoneCodeHandler, which calls into the activity. The step field tells
 * bindPhoneSucceed which of the two requests a success reply answers. Typed digits pass through a
 * hidden EditText that is emptied after every change into stringBuffer, and are drawn in four
 * cells. After a successful commit the stored user gets the new number and the screen chosen by
 * the "from" extra opens.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_User;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.login.UserInfoActivity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.MtimerTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 验证码接收确认页面
 */
public class CheckPhoneCodeAct  extends ElneriaActivity implements View.OnClickListener, TextWatcher {
	public static final int GET = 101;
	public static final int COMMIT = 102;
	private ElneriaApplication app;
	private TextView backImgv;
	private TextView currentPhoneNumberTv;
	private EditText codeTv;
	private TextView remindTv;
	private TextView getCodeTv;
	private TextView confirmBtn;
	private long userId;
	private long roleId;
	private BaseController controller;
	/**
	 * GET while a code request is in flight and COMMIT once the typed code has been submitted; it
	 * is read only in bindPhoneSucceed.
	 */
	private int step  = GET;
	//用于倒计时，60s以后让用户可以重新获取验证码
	private int time = 61;
	private CheckPhoneCodeHandler handler;
	private MtimerTask timtask;
	private String phoneNumber;
	private int from;
	private TextView[] TextViews;
	/**
	 * Tracks the number of entered digits and serves as the end index when onKeyDelete removes the
	 * last one.
	 */
	private int count = 4;
	/**
	 * 输入内容
	 */
	private StringBuffer stringBuffer = new StringBuffer();
	/**
	 * 输入的验证码
	 */
	private String inputContent;

	/**
	 * Set from the web check result and sent with both request and commit calls; it stays null
	 * until that check returns.
	 */
	private String ticket;

	private static final int REQUEST_JS_URL = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_check_phone_code);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initViews() {
		currentPhoneNumberTv = (TextView) findViewById(R.id.current_phone_number);
		codeTv = (EditText) findViewById(R.id.phone_number_text);
		remindTv = (TextView) findViewById(R.id.remind_text);
		getCodeTv = (TextView) findViewById(R.id.get_verifycode);
		confirmBtn = (TextView) findViewById(R.id.confirm_button);
		currentPhoneNumberTv.setText(Html.fromHtml(String.format(getString(R.string.yanzhengma_send2),
				"<font color=\"#CB8460\">" + ModUtils.phoneAddKg(phoneNumber) + "</font>")));
		// Caps the hidden field at four characters per change; afterTextChanged also caps the
		// total at four.
		codeTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });  
		ModUtils.setTypeface(this.getApplicationContext(), currentPhoneNumberTv, "regular.otf");
		ModUtils.setTypeface(this.getApplicationContext(), codeTv, "regular.otf");
		ModUtils.setTypeface(this.getApplicationContext(), remindTv, "regular.otf");
		getCodeTv.setText(Html.fromHtml(String.format(getString(R.string.yanzhenghuoqu), "<font color=\"#009dee\">" + getString(R.string.verify_code_again_code) + "</font>")));

		TextView yanzhengTitle = (TextView)findViewById(R.id.yanzheng_pwd_title);
		ModUtils.setTypeface(this.getApplicationContext(), yanzhengTitle, "bold.otf");
		// The four display cells, indexed by digit position; stringBuffer.length() never exceeds
		// 4, so the indexes stay in range.
		TextViews = new TextView[4];
		TextViews[0] = (TextView) findViewById(R.id.code1);
		TextViews[1] = (TextView) findViewById(R.id.code2);
		TextViews[2] = (TextView) findViewById(R.id.code3);
		TextViews[3] = (TextView) findViewById(R.id.code4);
		TextViews[0].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		TextViews[1].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		TextViews[2].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		TextViews[3].setTypeface(TextUtils.getTypeface(this, "bold.otf"));
		codeTv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The hidden field is emptied after every digit, so backspace would change no text
				// and fire no watcher; the key listener has to drive deletion itself.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					onKeyDelete();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftInput();
			}
		});
	}

	private void closeSoftInput() {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE));
		View view = getCurrentFocus();
		// Without a focused view there is no window token to close the keyboard for, so nothing
		// happens.
		if (null != view) {
			manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void setTitle() {
		backImgv = (TextView)findViewById(R.id.title_left);
		backImgv.setBackgroundResource(R.drawable.icon_back_black_new);
		refreshTitle();
	}

	@Override
	protected void initEvents() {
		backImgv.setOnClickListener(this);
		getCodeTv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		codeTv.addTextChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so remindCodeTime is no longer driven once the screen is gone.
		if (timtask != null) {
			timtask.stopTimer();
		}
		ModUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	protected void initData() {
		app = (ElneriaApplication)getApplication();
		userId = app.getUserId_2();
		roleId = app.getRoleId();
		// Without the extra, the caller is treated as 102, the bind-phone route in
		// go2BindPhoneSucceed.
		from = getIntent().getIntExtra("from", 102);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		handler = new CheckPhoneCodeHandler(this);
		// The countdown starts as soon as the screen opens. The handler treats message 1 as one
		// tick.
		timtask = new MtimerTask(handler, 1000, true, 1);
		timtask.startTimer();
	}

	@Override
	protected void initController() {
		controller = new SettingsController(this, handler);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// A second tap within the fast-click window is dropped, so one tap sends at most one
		// request.
		if (ModUtils.isFastDoubleClick()) {
			return;
		}
		switch (viewId) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.get_verifycode:
			//向服务器发送验证码请求
			if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
				if(controller != null) {
					// Starts the resend flow by asking for a web verification URL; the reply
					// arrives as message 4115. Entered digits and the underlines are reset, and
					// confirm stays off until four new digits exist.
					getJsUrl();
					inputContent = "";
					stringBuffer.setLength(0);
					if (TextViews != null && TextViews.length > 0) {
						for(int i = 0; i < TextViews.length; i++){
							TextViews[i].setText("");
							TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
						}
						confirmBtn.setEnabled(false);
					}
					codeTv.setText("");
				}
			}else{
				ElneriaToast.showToast(this.getApplicationContext(), getString(R.string.network_fail));
			}
			break;
		case R.id.confirm_button:
			//进行验证码校验
			if(NetWorkUtils.isNetworkConnected(this.getApplicationContext())){
				if(controller != null)
					verifyCodeCommit();
			}else{
				showMessage(getString(R.string.network_fail));
			}
			break;
		}
	}

	public boolean onKeyDelete() {
		// With no digits counted, a delete does not touch the buffer. It only sets count back to
		// 4.
		if(count == 0){
			count = 4;
			return true;
		}

		if (stringBuffer.length() > 0){
			// Removes the last digit. For "123" with count 3, delete(2, 3) leaves "12" and cell 2
			// is cleared and underlined gray.
			stringBuffer.delete(count - 1, count);
			count--;
			inputContent = stringBuffer.toString();
			TextViews[stringBuffer.length()].setText("");
			TextViews[stringBuffer.length()].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_gray_line);
		}
		if (stringBuffer.length() < 4) {
			confirmBtn.setEnabled(false);
		}
		return false;
	}

	private void showMessage(String msg) {
		ElneriaToast.showToast(this.getApplicationContext(), msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Setting the hidden field to "" re-enters this method with an empty value; this check
		// stops that from being handled as input.
		if (!s.toString().equals("")) {
			// With four digits already held, extra input is thrown away.
			if(stringBuffer.length() > 3){
				codeTv.setText("");
				return;
			}
			// Takes only as many characters as free slots remain. With "12" held and "345" pasted,
			// min(3, 2) = 2 appends "34" and makes "1234".
			stringBuffer.append(s, 0, Math.min(s.length(), 4 - stringBuffer.length()));
			codeTv.setText("");
			count = stringBuffer.length();
			inputContent = stringBuffer.toString();
			if (stringBuffer.length() == 4) {
				confirmBtn.setEnabled(true);
			}
			// Redraws every filled cell from inputContent with a blue underline; cells past the
			// buffer keep their cleared state.
			for(int i = 0; i < stringBuffer.length(); i++){
				TextViews[i].setText(String.valueOf(inputContent.charAt(i)));
				TextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.login_shape_blue_line);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_JS_URL && resultCode == RESULT_OK) {
			String randstr = data.getStringExtra("randstr");
			ticket = data.getStringExtra("ticket");
			// A code is requested only when the web check returned both values; a cancelled or
			// empty result leaves the screen as it was.
			if (!android.text.TextUtils.isEmpty(randstr) && !android.text.TextUtils.isEmpty(ticket)) {
				reGetVerifyCode();
				SuperPropertiesUtils.graphValidateCodeVerify(true, 0, "");
			}
		}
	}

	static class CheckPhoneCodeHandler extends Handler{
		WeakReference<CheckPhoneCodeAct> ref;

		CheckPhoneCodeHandler(CheckPhoneCodeAct act){
			ref =  new WeakReference<CheckPhoneCodeAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity may already have been collected; the weak reference means a late
			// message does nothing instead of keeping it alive.
			if(this.ref == null || this.ref.get() == null)
				return;
			// Runs for every message, countdown ticks included, so any loading dialog shown before
			// a request closes on the next message.
			this.ref.get().dissMissLoading();
			switch(msg.what){
			case 1://倒计时
				this.ref.get().remindCodeTime();
				break;
			case 4115:
				ResponseEntity entity = (ResponseEntity) msg.obj;
				try {
					if (!entity.getResp().isNull("url") && !entity.getResp().isNull("code")) {
						// The "code" field is read as a string and parsed; non-numeric text throws
						// NumberFormatException, which this catch does not handle.
						this.ref.get().gotoVerifyActivity(entity.getResp().getString("url"), Integer.parseInt(entity.getResp().getString("code")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4113:
				this.ref.get().bindPhoneSucceed();
				break;
			default:
				// Any other message shows its payload as text, or the network failure string when
				// it has none.
				this.ref.get().showMessage(msg.obj != null ? msg.obj.toString(): this.ref.get().getString(R.string.network_fail));
			}
		}
	}

	private void refreshTitle(){
		int from = this.from;
	}

	/**
	 * 获取网页验证地址
	 */
	private void getJsUrl() {
		((SettingsController) controller).getJsUrl(phoneNumber);
	}

	private void gotoVerifyActivity(String url, int code) {
		// If no URL comes back or the code is not 0, the web check is skipped and a code is
		// requested at once, with whatever ticket is stored.
		if (android.text.TextUtils.isEmpty(url) || code != 0) {
			reGetVerifyCode();
		} else {
			Intent intent = new Intent(this, LoginWebCodeActivity.class);
			intent.putExtra("jsurl", url);
			startActivityForResult(intent, REQUEST_JS_URL);
		}
	}

	private void reGetVerifyCode() {
		codeTv.setText("");
		// Marks the next success reply as answering a code request, so bindPhoneSucceed restarts
		// the countdown instead of finishing the bind.
		step = GET;
		showLoading();
		((SettingsController) controller).bindPhoneNumber(userId, phoneNumber, "1", "", ticket);
	}

	/**
	 * 验证手机验证码
	 */
	private void verifyCodeCommit(){
		// step is changed only after the commit request is issued; bindPhoneSucceed later checks
		// it for COMMIT.
		submitPhone(inputContent.toString());
		step = COMMIT;
	}

	/**
	 * 调用服务接口提交绑定手机号加提交的验证码
	 */
	private void submitPhone(String vcode){
		showLoading();
		((SettingsController)controller).bindPhoneNumber(userId, phoneNumber, "2", vcode, ticket);
	}

	/**
	 * 验证码校验完成
	 */
	private void bindPhoneSucceed(){
		// Only a committed code updates the user; the local record must also save at least one row
		// before reminders are removed and navigation happens.
		if(step == COMMIT){
			app.getCurrentUser().setPhone_no(phoneNumber);
			if(OperationDB_User.updateUserDB(getApplicationContext(), app.getCurrentUser()) > 0){
				removeOldUserRemindTips();//绑定成功以后移除以前的提醒
				go2BindPhoneSucceed();//跳到对应地页面
			}
		}else{
			confirmBtn.setVisibility(View.VISIBLE);
			remindTv.setVisibility(View.VISIBLE);
			getCodeTv.setVisibility(View.GONE);
			// Set to 60 rather than 61, so the first tick after a resend shows 59.
			time = 60;
			timtask.startTimer();
		}
	}

	/**
	 * 绑定手机成功以后移除以前的提醒
	 */
	private void removeOldUserRemindTips(){
		if(app != null){
			// Fetches the main role's timeline entries of type 41; only the last one is deleted.
			ArrayList<TimeLineEntity> entityes = OperationDB.queryTimeLineByType(getApplicationContext(), app.getMainRole().getRole_id(), 41);
			if(entityes != null && entityes.size() > 0){
				TimeLineEntity remindTimeLine = entityes.get(entityes.size() - 1);
				OperationDB.deleteTimeLineIndexDataByLocalId(this, remindTimeLine.getId());
				WaveEntity waveEntity = new WaveEntity();
				waveEntity.setDeleteEntity(remindTimeLine);
				// Listeners are told about the removal only when the current role is the main
				// role.
				if(app.getCurrentRole() != null  && app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id() ){
					DynamicDataChange.getInstance().notifyDataChange(waveEntity);
				}
			}
		}
	}

	private void go2BindPhoneSucceed(){
		Intent intent = null;
		// Chooses the next screen from "from"; values outside 101 to 106 open nothing. Only case
		// 106 also closes this screen.
		switch(from){
		case 101:
			//修改密码页面
			intent = new Intent(this, AccountChangePwd.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		case 102:
			//绑定手机成功页面
			intent = new Intent(this,BindPhoneSucceedAct.class);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("isBind", true);
			startActivity(intent);
			break;
		case 103:
			//更改绑定手机请求成功页面
			intent = new Intent(this, BindPhoneSucceedAct.class);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("isBind", false);
			startActivity(intent);
			break;
		case 104:
			//主页
			startActivity(new Intent(this, MainTabActivity.class));
			break;
		case 105:
			//密码修改界面
			intent = new Intent(this,AccountChangePwd.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		// Sends event 1001 and closes when the current role has virtual >= 0 and a positive role
		// id; otherwise the phone number goes on to UserInfoActivity.
		case 106:
			if(app.getCurrentRole().getVirtual() >= 0
					&& app.getCurrentRole().getRole_id() > 0)
			{
				RxBus.getDefault().post(new EventEntity(1001));
				finish();
			}else{
				intent = new Intent(this,UserInfoActivity.class);
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * 计算60秒倒计时
	 */
	private void remindCodeTime(){
		time--;
		// From the initial 61, the first tick shows 60 and the 61st reaches 0, which stops the
		// timer and brings back the resend link.
		if(time == 0){
			timtask.stopTimer();
			remindTv.setVisibility(View.GONE);
			getCodeTv.setVisibility(View.VISIBLE);
		}else{
			if(remindTv != null){
				remindTv.setText(Html.fromHtml(String.format(getString(R.string.yanzheng_jieshou), time + "", "<font size=\"18px\">s</font>")));
			}
		}
	}

}
