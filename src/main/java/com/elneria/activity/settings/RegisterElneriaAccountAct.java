/*
 * Collects a phone number, a password entered twice and a nickname, and upgrades the current user
 * and role to an independent phone account through SettingsController. The confirm button runs
 * getJsUrl, which validates the fields and asks the controller for a verification page. The
 * handler's 4115 reply then either opens LoginWebCodeActivity under request 1 or calls
 * registerPhone directly. A verification result stores a ticket through onActivityResult, and
 * registerPhone sends that ticket with the upgrade. A 4111 reply forwards the entered values to
 * VerifyPhoneActivity and closes this screen, while 4107 and 4108 show their message text as a
 * toast.
 */
package com.elneria.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.SettingsController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;

import org.json.JSONException;

/**
 * 注册
 *
 */
public class RegisterElneriaAccountAct extends ElneriaActivity implements View.OnClickListener{
	
	private TextView backImageView;
	private TextView titleMiddleText;
	private EditText accountNameText, passwordText, passwordAgainText,nickNameText;  
	private BaseController controller;
	private Button confirmBtn;
	/**
	 * Stays empty until LoginWebCodeActivity returns one, so an upgrade reached without
	 * verification sends an empty ticket.
	 */
	private String ticket="";
	/**
	 * Receives SettingsController replies; every message first dismisses the loading indicator,
	 * whether or not showLoading ran.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int what = msg.what;
			dissMissLoading();
			switch(what){
				// Both codes carry a message object whose text is shown unchanged.
				case 4107:
				case 4108:
					ElneriaToast.showToast(RegisterElneriaAccountAct.this, msg.obj.toString());
				break;
				case 4115:
					ResponseEntity responseEntity = (ResponseEntity) msg.obj;
					try {
						// Goes on only when both url and code are present; otherwise, or on
						// JSONException, nothing further happens. The code string is parsed to an
						// int for gotoVerifyActivity.
						if(!responseEntity.getResp().isNull("url")&&!responseEntity.getResp().isNull("code")){
							 gotoVerifyActivity(responseEntity.getResp().getString("url"),Integer.parseInt(responseEntity.getResp().getString("code")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 4111: //升级账号成功
					
					// The values are read from the fields again here, trimmed the same way as
					// during validation.
					Intent intentVer = new Intent(RegisterElneriaAccountAct.this,VerifyPhoneActivity.class);
					intentVer.putExtra("keyCode", 100000);
					intentVer.putExtra("phone", accountNameText.getText().toString().trim());
					intentVer.putExtra("pwd", passwordText.getText().toString().trim());
					intentVer.putExtra("nickName", nickNameText.getText().toString().trim());
					// The from value 102 is passed on only when this screen was opened with it;
					// other values are dropped.
					if(getIntent().getIntExtra("from",0)==102){
						intentVer.putExtra("from", 102);
					}
					startActivity(intentVer);
					finish();
					break;
			}
		}
	};
	/**
	 * An empty url or any nonzero code skips verification and registers directly; e.g. code 1 with
	 * a url still calls registerPhone. Only code 0 with a non-empty url opens
	 * LoginWebCodeActivity, whose result returns under request code 1.
	 */
	private void gotoVerifyActivity(String jsurl,int code){
		if(TextUtils.isEmpty(jsurl)||code!=0){
			registerPhone();
			return;
		}
		Intent intent = new Intent(this, LoginWebCodeActivity.class);
		intent.putExtra("jsurl", jsurl);
		startActivityForResult(intent,1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1 is handled. ticket is overwritten before the check, but
		// registerPhone runs only when both randstr and ticket are non-empty; randstr is checked
		// but not sent.
		if(requestCode==1&&resultCode== Activity.RESULT_OK){
			String randstr = data.getStringExtra("randstr");
			ticket = data.getStringExtra("ticket");
			if(!TextUtils.isEmpty(randstr)&&!TextUtils.isEmpty(ticket)){
				registerPhone();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_register_elneria);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}
	
	@Override
	protected void initData() {}

	@Override
	protected void initViews() {
		confirmBtn = (Button) findViewById(R.id.confirm_button);
		accountNameText = (EditText) findViewById(R.id.input_account);
		passwordText = (EditText) findViewById(R.id.input_pwd);
		passwordAgainText = (EditText) findViewById(R.id.input_pwd_again);
		nickNameText = (EditText) findViewById(R.id.input_nickname);
		// The watcher removes '@' from the nickname as it is typed.
		nickNameText.addTextChangedListener(nickNameWatcher);
		ModUtils.setTypeface(this, accountNameText,"regular.otf");
		ModUtils.setTypeface(this, nickNameText,"regular.otf");
		
	}

	@Override
	protected void setTitle() {
		titleMiddleText = (TextView) this.findViewById(R.id.title_middle);
		titleMiddleText.setText(R.string.register_elneria_title);
		titleMiddleText.setTextColor(getResources().getColor(R.color.white));
		backImageView = (TextView) this.findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
		ModUtils.setTypeface(this, titleMiddleText,"regular.otf");
	}

	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initController() {
    	// The handler is passed to the controller so its replies arrive in handleMessage; getJsUrl
    	// and registerPhone refuse to go on while controller is null.
    	this.controller = new SettingsController(this, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70400, 70401, 1, "");
			finish();
			break;
			
		case R.id.confirm_button:
			// A tap for which ModUtils.isFastDoubleClick(1000L) returns true is dropped before any
			// statistics or request.
			if(ModUtils.isFastDoubleClick(1000L)){
				return;
			}
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70400, 70402, 1, "");
			getJsUrl();
			break;
		}
	}
	
	//1 获取用户传入的信息并进行非空验证
	private void getJsUrl(){
		if(!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}
		
		// isMobileNO runs first, but the empty check comes before the format check, so a blank
		// field gets the input prompt rather than the format error.
		String phone = accountNameText.getText().toString().trim();
		boolean isPhone = ModUtils.isMobileNO(phone);
		if(phone==null||"".equals(phone)){
			ElneriaToast.showToast(this, R.string.input_phone);
			return;
		}
		if(!isPhone){
			ElneriaToast.showToast(this, this.getString(R.string.phone_err));
			return;
		}
		String pwd = passwordText.getText().toString().trim();
		if(pwd==null||"".equals(pwd)){
			ElneriaToast.showToast(this, R.string.input_pwd);
			return;
		}
		if(!ModUtils.isPassword(pwd)){
			ElneriaToast.showToast(this, R.string.pwd_style_err);
			return;
		}
		String pwdAgain = passwordAgainText.getText().toString().trim();
		if(pwdAgain==null||"".equals(pwdAgain)){
			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		}
		if(!pwdAgain.equals(pwd)){
			ElneriaToast.showToast(this, R.string.input_pwd_diff);
			return;
		}
		String nickName = nickNameText.getText().toString().trim();
		if(nickName==null||"".equals(nickName)){
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		}
		
		// Nicknames shorter than 4 as measured by ModUtils.getLength are rejected here;
		// registerPhone does not repeat this length check.
		if(ModUtils.getLength(nickName)<4){
			ElneriaToast.showToast(this, R.string.nick_name_short);
			return;
		}
		
		if(!ModUtils.isNickName(nickName)){
			ElneriaToast.showToast(this, R.string.nickname_err);
			return;
		}
		
		// The upgrade needs an existing user and role; a zero id for either, or no controller,
		// ends with the registration-failed toast.
		long userId = AppUtil.getUserId(this);
		long roleId = AppUtil.getRoleId(this);
		if(controller==null||userId==0||roleId==0){
			ElneriaToast.showToast(getApplicationContext(), getString(R.string.reg_fail));
			return;
		}
		
		// No loading indicator is shown for this request, and the handler dismisses one on every
		// reply anyway.
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
			((SettingsController)controller).getJsUrl(phone);
			
		}else{
			ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
		}
	}
	
	//注册手机号账号
	private void registerPhone(){
		// Runs after an asynchronous reply or a verification result, so every field is validated
		// again from its current text before sending.
		if(!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}
		String phone = accountNameText.getText().toString().trim();
		boolean isPhone = ModUtils.isMobileNO(phone);
		if(phone==null||"".equals(phone)){
			ElneriaToast.showToast(this, R.string.input_phone);
			return;
		}
		if(!isPhone){
			ElneriaToast.showToast(this, this.getString(R.string.phone_err));
			return;
		}
		String pwd = passwordText.getText().toString().trim();
		if(pwd==null||"".equals(pwd)){
			ElneriaToast.showToast(this, R.string.input_pwd);
			return;
		}
		if(!ModUtils.isPassword(pwd)){
			ElneriaToast.showToast(this, R.string.pwd_style_err);
			return;
		}
		String pwdAgain = passwordAgainText.getText().toString().trim();
		if(pwdAgain==null||"".equals(pwdAgain)){
			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		}
		if(!pwdAgain.equals(pwd)){
			ElneriaToast.showToast(this, R.string.input_pwd_diff);
			return;
		}
		String nickName = nickNameText.getText().toString().trim();
		if(nickName==null||"".equals(nickName)){
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		}

		if(!ModUtils.isNickName(nickName)){
			ElneriaToast.showToast(this, R.string.nickname_err);
			return;
		}
		
		long userId = AppUtil.getUserId(this);
		long roleId = AppUtil.getRoleId(this);
		if(controller==null||userId==0||roleId==0){
			ElneriaToast.showToast(getApplicationContext(), getString(R.string.reg_fail));
			return;
		}
		
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
			// Loading stays visible until the handler's next message. The fixed arguments "" and
			// "1" are sent as given, together with the stored ticket.
			showLoading();
			((SettingsController)controller).upgrade_independent_account(userId, roleId, phone,"","1", pwd, nickName,ticket);
		}else{
			ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
		}
	}
	
	private TextWatcher nickNameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// Replacing the text fires this callback again, but the new text has no '@', so it stops
		// after one round. For example, "ab@c" becomes "abc" with the cursor moved to position 3.
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() > 0 && s.toString().contains("@")) {
				nickNameText.setText(s.toString().replace("@", ""));
				nickNameText.setSelection(nickNameText.getText().toString().length());
			}
		}
	};
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		titleMiddleText = null;
		backImageView = null;
		accountNameText = null;
		passwordText = null;
		passwordAgainText = null;
		nickNameText = null;
		confirmBtn = null;
		
		((SettingsController)controller).clearMessage();
		controller = null;
		
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
}
