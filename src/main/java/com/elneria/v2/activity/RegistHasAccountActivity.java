/*
 * Collects a phone number, a password typed twice and, in one mode, a nickname, checks them, and
 * sends a registration request; it can also bind a QQ, WeChat or Sina login through
 * ThirdPartLogin. Intent extras from the caller (TYPE, keyCode, from) decide which widgets invit
 * shows and which request registerPhone sends. Every server reply goes to registHasAccountHandler,
 * which branches on the reply's method name. Registration replies pass the typed fields on to
 * VerifyPhoneActivity. A binding reply stores the ID and token kept by thirdPartLoginSuccess on
 * the current user and in the local user table, then opens BindingSuccessAct.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.thirdPart.SinaUtils;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ThirdPartGetName;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class RegistHasAccountActivity extends ElneriaActivity implements View.OnClickListener, ThirdPartLogin.thirdPartLoginListener {
	public static String TYPE = "type";
	private ElneriaApplication app;
	private EditText et_phone_email, et_pwd, et_pwdAgain;
	private EditText mNickName;
	private ThirdPartLogin thirdPart;
	/**
	 * Built only on the first Sina tap in onClick; until then onActivityResult forwards nothing to
	 * an SSO handler.
	 */
	private UMSocialService mController = null ;
	private String uid = "";
	private String token = "";
	/**
	 * Per-platform IDs and tokens are written in thirdPartLoginSuccess and read back in the
	 * binding branch of the handler, so they must be set before the binding request is sent. A
	 * platform whose login never ran keeps the empty default.
	 */
	private String sinaID = "";
	private String qqID = "";
	private String weixinID = "";
	/**
	 * Service key used only by getUserInfor; the Sina login in onClick uses
	 * ThirdPartLogin.DESCRIPTOR instead.
	 */
	private String DESCRIPTOR = "com.umeng.share";
	private String sina_token = "";
	private String weixin_token = "";
	private String qq_token = "";
	/**
	 * One handler serves every request on this screen, so onSuccess must tell replies apart by
	 * ResponseEntity.getMethod().
	 */
	private JsonHttpResponseHandler registHasAccountHandler = new JsonHttpResponseHandler(){

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(RegistHasAccountActivity.this);
			// The error JSON is wrapped so that the server's own message text becomes the toast.
			ResponseEntity re=new ResponseEntity(errorResponse);
			ElneriaToast.showToast(RegistHasAccountActivity.this, re.getMessage());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// With no JSON body, the raw response text is shown as is.
			ElneriaLoading.dismissDialog(RegistHasAccountActivity.this);
			ElneriaToast.showToast(RegistHasAccountActivity.this, content);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			// The dialog is dismissed before branching, so a reply with an unknown method name
			// still closes it.
			ElneriaLoading.dismissDialog(RegistHasAccountActivity.this);
			// The values are read from the fields when the reply arrives, not when the request was
			// sent, so text edited during the request is what gets passed on.
			if("upgrade_independent_account".equals(method)){
				Intent intent = new Intent(RegistHasAccountActivity.this, VerifyPhoneActivity.class);
				intent.putExtra("keyCode", 100000);
				intent.putExtra("phone", et_phone_email.getText().toString());
				intent.putExtra("pwd", et_pwd.getText().toString());
				intent.putExtra("nickName", mNickName.getText().toString().trim());
				intent.putExtra("imagID", getIntent().getIntExtra("imagID",0));
				// from=102 is forwarded only when this screen received it; otherwise the next
				// screen sees its default.
				if(getIntent().getIntExtra("from",0) == 102)
					intent.putExtra("from",102);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				finish();
			}
			else if("thirdparty_register_elneria".equals(method)){
				Intent intent = new Intent(RegistHasAccountActivity.this, VerifyPhoneActivity.class);
				// A TYPE 22 caller gets keyCode 3 plus its position and positionChild -1; any
				// other caller gets keyCode 1 and no position.
				if(getIntent().getIntExtra(TYPE,0) == 22){
					intent.putExtra("keyCode", 3);
					intent.putExtra("type",22);
					intent.putExtra("position",getIntent().getIntExtra("position",0));
					intent.putExtra("positionChild",-1);
				}else{
					intent.putExtra("keyCode", 1);
				}
				intent.putExtra("phone", et_phone_email.getText().toString());
				intent.putExtra("pwd", et_pwd.getText().toString());
				intent.putExtra("imagID", getIntent().getIntExtra("imagID",0));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				finish();
			}else if("thirdparty_user_binding".equals(method)){
				try {
					// A reply with no int "type" throws JSONException, which is caught below, so
					// nothing is stored and no screen opens.
					int type = re.getResp().getInt("type");
					// Only types 3, 8 and 2 store an ID. Any other type skips storing but still
					// opens BindingSuccessAct, with a name from getThirdName that is null for
					// unlisted types.
					switch (type) {
					case 3:
						app.getCurrentUser().setQQ_id(qqID);
						app.getCurrentUser().setQq_token(qq_token);
						// The profile fetch is asynchronous and reads the QQ token and ID from the
						// current user, so the two setters above must run first.
						getUserInfor(SHARE_MEDIA.QZONE,3);
						OperationDB_User.updateUserThirdPartID(RegistHasAccountActivity.this, "qq_id", app.getCurrentUser().getUser_id()+"", qqID, "qq_token", qq_token);
						break;

					case 8:
						app.getCurrentUser().setWechat_id(weixinID);
						app.getCurrentUser().setWechat_token(weixin_token);
						OperationDB_User.updateUserThirdPartID(RegistHasAccountActivity.this, "wechat_id", app.getCurrentUser().getUser_id()+"", weixinID, "wechat_token", weixin_token);
						getUserInfor(SHARE_MEDIA.WEIXIN,8);
						break;
						
					case 2:
						app.getCurrentUser().setWeibo_id(sinaID);
						app.getCurrentUser().setWeibo_token(sina_token);
						OperationDB_User.updateUserThirdPartID(RegistHasAccountActivity.this, "weibo_id", app.getCurrentUser().getUser_id()+"", sinaID, "weibo_token", sina_token);
						// The Sina branch runs SinaUtils instead of getUserInfor.
						SinaUtils sina = new SinaUtils(RegistHasAccountActivity.this);
						sina.start();
						break;
					}
					
					// The success screen always gets type 22 and key 2, whatever TYPE this screen
					// was opened with.
					Intent i = new Intent(RegistHasAccountActivity.this,BindingSuccessAct.class);
					i.putExtra("type",22);
					i.putExtra("position",getIntent().getIntExtra("position",0));
					i.putExtra("positionChild",-1);
					i.putExtra("name",getThirdName(type));
					i.putExtra("key",2);
					startActivity(i);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is attached before the layout exists, so login callbacks always reach
		// thirdPartLoginSuccess.
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setthirdPartLoginListener(this);
		setContentView(R.layout.win_register_has_account);
		setTitle();
		invit();
		// app is set last. It is read only in network callbacks, mHandler and the profile
		// listener, all of which run after onCreate returns.
		app = AppUtil.getApp(this);
	}
	
	private void setTitle() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		// TYPE 22 is tested before from=102, so a caller that sets both gets the TYPE 22 title.
		if(getIntent().getIntExtra(TYPE,0) == 22){
			titleMiddleText.setText(R.string.notice91);
			
		}else if (getIntent().getIntExtra("from",0) == 102) {
			titleMiddleText.setTextColor(Color.parseColor("#53575A"));
			titleMiddleText.setText(R.string.generate_elneria);
		} else {
			titleMiddleText.setText(R.string.regist_elneria);
		}
		// Runs after every branch, so the title always ends with this colour.
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
		
		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_blue);
		imageLeft.setOnClickListener(this);
		// The right title icon starts registration through onClick, the same as
		// shengchengzhanghao.
		ImageView imageRight = (ImageView) findViewById(R.id.titleRightText);
		imageRight.setImageResource(R.drawable.right_blue);
		imageRight.setOnClickListener(this);
	}
	
	public void invit() {
		et_phone_email = (EditText) findViewById(R.id.et_phone_email);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwdAgain = (EditText) findViewById(R.id.et_pwdAgain);
		mNickName = (EditText)findViewById(R.id.nickName);
		// Each field shows one hint while it has focus and another once focus leaves.
		et_phone_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_phone_email.setHint(R.string.input_phone_number);

				} else {
					et_phone_email.setHint(R.string.regist_phone_email);
				}
			}
		});

		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_pwd.setHint(R.string.hint_pwd);
				} else {
					et_pwd.setHint(R.string.loginpwd);
				}
			}
		});

		et_pwdAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_pwdAgain.setHint(R.string.hint_pwd);
				} else {
					et_pwdAgain.setHint(R.string.regist_truepsw);
				}
			}
		});
		mNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mNickName.setHint(R.string.hint_nickname);
				}else{
					mNickName.setHint(R.string.write_name);
				}
			}
		});
		
		// keyCode 100000 shows the nickname field that registerPhone requires for the upgrade
		// call. from=102 also fills it from the "name" extra and hides the right icon, whose role
		// the visible shengchengzhanghao button takes over.
		if(getIntent().getIntExtra("keyCode", 0) == 100000){
			mNickName.setVisibility(View.VISIBLE);
			// The params object is edited in place during onCreate, before the first layout pass,
			// so the new margin applies without calling setLayoutParams.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) et_phone_email.getLayoutParams();
			if(getIntent().getIntExtra("from",0) == 102){
				mNickName.setText(getIntent().getStringExtra("name"));
				findViewById(R.id.shengchengzhanghao).setVisibility(View.VISIBLE);
				findViewById(R.id.description_img).setVisibility(View.VISIBLE);
				findViewById(R.id.titleRightText).setVisibility(View.INVISIBLE);
				// dip2px turns density-independent units into pixels, so the 6 and 40 margins look
				// the same size on every screen density.
				ll.topMargin = ModUtils.dip2px(this, 6.0F);
			}else{
				ll.topMargin = ModUtils.dip2px(this, 40.0F);
			}
		}else{
			mNickName.setVisibility(View.GONE);
		}
		
		if(getIntent().getIntExtra(TYPE,0) == 20){
			findViewById(R.id.description_img).setVisibility(View.GONE);
			findViewById(R.id.s3).setVisibility(View.VISIBLE);
		}else if(getIntent().getIntExtra(TYPE,0) == 22){
			// This runs after the keyCode block, so TYPE 22 hides the nickname even when keyCode
			// 100000 had shown it. The item texts put the name and nameChannel extras in coloured
			// font tags that Html.fromHtml renders.
			findViewById(R.id.onlyjd).setVisibility(View.VISIBLE);
			findViewById(R.id.description_img).setVisibility(View.GONE);
			((TextView)findViewById(R.id.item1)).setText(Html.fromHtml(String.format(getString(R.string.notice92),"<font color=\"#53575a\">" + getIntent().getStringExtra("name")+"</font>")));
			((TextView)findViewById(R.id.item2)).setText(Html.fromHtml(String.format(getString(R.string.notice93),"<font color=\"#0db5ff\">" + getIntent().getStringExtra("nameChannel") + getResources().getString(R.string.notice96)+"</font>","<font color=\"#0db5ff\">" + getIntent().getStringExtra("nameChannel") + getResources().getString(R.string.notice96)+"</font>")));
			((TextView)findViewById(R.id.item3)).setText(R.string.notice94);
			mNickName.setVisibility(View.GONE);
			findViewById(R.id.bangding).setVisibility(View.VISIBLE);
			findViewById(R.id.shengchengzhanghao).setVisibility(View.GONE);
			findViewById(R.id.bootomBt).setVisibility(View.VISIBLE);
			findViewById(R.id.huozhe).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both registration buttons call registerPhone, and bangding calls boundPhone. The three
		// icon ids hand the login to ThirdPartLogin, whose result comes back through
		// thirdPartLoginSuccess.
		switch (v.getId()) {
		case R.id.titleLeftText:
			this.finish();
			break;
		case R.id.titleRightText:
			registerPhone();
			break;
		case R.id.shengchengzhanghao:
			registerPhone();
			break;
		case R.id.iv_weixin:
			thirdPart.weixinLogin(this);
			break;
		case R.id.iv_kongjian:
			thirdPart.startQQZone(this);
			break;
		case R.id.iv_sina:
			if(mController==null){
				mController = UMServiceFactory.getUMSocialService(ThirdPartLogin.DESCRIPTOR);
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
			}
			thirdPart.sina(this,mController);
			break;
		case R.id.bangding:
			boundPhone();
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order: network, phone present, phone format, password present,
	 * password format, repeat present, repeat equal. The first check that fails shows its toast
	 * and stops. Only a full pass sends thirdparty_register_elneria.
	 */
	private void boundPhone(){
		
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}else{
			// Input is trimmed first, so a phone of only spaces counts as empty.
			String email=et_phone_email.getText().toString().trim();
			boolean emailYes=ModUtils.isMobileNO(email);
			
			if (email == null || "".equals(email)) {
				ElneriaToast.showToast(this, R.string.input_phone);
			} else if (!emailYes) {
				ElneriaToast.showToast(this, getString(R.string.phone_err));
			} else {
				String password=et_pwd.getText().toString().trim();
				if(password==null||"".equals(password)){
					ElneriaToast.showToast(this, R.string.input_pwd);
				}else{
					boolean passwordYes=ModUtils.isPassword(password);
					if(!passwordYes){
						ElneriaToast.showToast(this, R.string.pwd_style_err);
					}else{
						String pwdAgain=et_pwdAgain.getText().toString().trim();
						if(pwdAgain==null||"".equals(pwdAgain)){
							ElneriaToast.showToast(this, R.string.input_pwd_2);
						}else{
							// The compare uses the trimmed strings, so "abc123 " and "abc123"
							// count as equal.
							if(!pwdAgain.equals(password)){
								ElneriaToast.showToast(this,R.string.input_pwd_diff);
							}else{
								// The dialog shown here is closed by registHasAccountHandler on
								// success or failure.
								ElneriaLoading.showLoadingDialog(this);
								RequestEntity request=new RequestEntity("thirdparty_register_elneria", "5.1");
								request.addParam("user_id", AppUtil.getUserId(this));
								request.addParam("role_id", AppUtil.getRoleId(this));
								request.addParam("phone", email);
								// Step "1" with an empty code; the reply then moves the user to
								// VerifyPhoneActivity.
								request.addParam("step", "1");
								request.addParam("code", "");
								request.addParam("password", password);
								HttpUtils.getJson(this, request, registHasAccountHandler);
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Same checks as boundPhone, then picks a request by keyCode.
	 */
	private void registerPhone() {
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}else{
			String email=et_phone_email.getText().toString().trim();
			boolean emailYes=ModUtils.isMobileNO(email);
			
			if (email == null || "".equals(email)) {
				ElneriaToast.showToast(this, R.string.input_phone);
			} else if (!emailYes) {
				ElneriaToast.showToast(this, getString(R.string.phone_err));
			} else {
				String password=et_pwd.getText().toString().trim();
				if(password==null||"".equals(password)){
					ElneriaToast.showToast(this, R.string.input_pwd);
				}else{
					boolean passwordYes=ModUtils.isPassword(password);
					if(!passwordYes){
						ElneriaToast.showToast(this, R.string.pwd_style_err);
					}else{
						String pwdAgain=et_pwdAgain.getText().toString().trim();
						if(pwdAgain==null||"".equals(pwdAgain)){
							ElneriaToast.showToast(this, R.string.input_pwd_2);
						}else{
							if(!pwdAgain.equals(password)){
								ElneriaToast.showToast(this,R.string.input_pwd_diff);
							}else{
								// keyCode 100000 uses the upgrade call, which also needs a
								// nickname. Any other keyCode sends thirdparty_register_elneria
								// without one.
								if(getIntent().getIntExtra("keyCode", 0) == 100000){
									
									if(mNickName.getVisibility() == View.VISIBLE){
										String nickStr = mNickName.getText().toString().trim();
										if(nickStr == null || "".equals(nickStr))
											ElneriaToast.showToast(this,R.string.input_nickname);
										else{
											if(!ModUtils.isNickName(nickStr))
												ElneriaToast.showToast(this,R.string.nickname_err);
											else{
												// The upgrade call gets the user and role IDs, the
												// phone, an empty code, step "1", the password and
												// the checked nickname; its reply arrives in
												// onSuccess under upgrade_independent_account.
												long user_id = AppUtil.getUserId(this);
												long role_id = AppUtil.getRoleId(this);
												ElneriaLoading.showLoadingDialog(this);
												AsyncMessageUtils.upgrade_independent_account(this, user_id, role_id, email, "", "1", password, nickStr, registHasAccountHandler);
											}
										}
									}
								}else{
									ElneriaLoading.showLoadingDialog(this);
									RequestEntity request=new RequestEntity("thirdparty_register_elneria", "5.1");
									request.addParam("user_id", AppUtil.getUserId(this));
									request.addParam("role_id", AppUtil.getRoleId(this));
									request.addParam("phone", email);
									request.addParam("step", "1");
									request.addParam("code", "");
									request.addParam("password", password);
									HttpUtils.getJson(this, request, registHasAccountHandler);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Receives what=3 from the ThirdPartGetName fallback in getUserInfor and saves the QQ name for
	 * the current user unless it is empty.
	 */
	private Handler mHandler = new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					if(!"".equals((String)msg.obj)){
						SharedPreferenceUtils.saveThirdPartqqName(RegistHasAccountActivity.this, app.getCurrentUser().getUser_id()+"", (String)msg.obj+"");
					}
					
					break;
	
				default:
					break;
			}
		};
	};
	
	/**
	 * Maps a binding type to a display name. The known types are 2, 3, 5, 6, 7 and 8; any other
	 * type gives null, which is passed on as the "name" extra.
	 */
	private String getThirdName(int type){
			String string = null;
			switch (type) {
			case 2:
				string= getString(R.string.setting_xinlang);
				break;
			case 3:
				string = getString(R.string.setting_qq);
				break;
	
			case 8:
				string =  getString(R.string.setting_weixin);
				break;
			case 7:
				string =  getString(R.string.setting_jingdong);
				break;
			case 6:
				string =  getString(R.string.setting_leyu);
				break;
			case 5:
				string =  getString(R.string.setting_baiduyun);
				break;
	
			default:
				break;
			}
			return string;
			
		}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void thirdPartLoginSuccess(String uid, String token, Object type) {
		// type is cast to Integer, so the listener must pass an Integer. Types 3, 8 and 2 keep
		// their ID and token for the binding reply; the request is sent for any type.
		switch ((Integer)type) {
		case 3:
			qqID = uid;
			qq_token = token;
			break;

		case 8:
			weixinID = uid;
			weixin_token = token;
			break;

		case 2:
			sinaID = uid;
			sina_token = token;
			break;
		}
		
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request=new RequestEntity("thirdparty_user_binding", "1.0");
		request.addParam("thirdparty_uid", uid);
		// type is sent as the same value that comes back in the reply's resp as "type" and picks
		// the branch there.
		request.addParam("type", type);
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("access_token", token);
		HttpUtils.getJson(this, request, registHasAccountHandler);

	}
	
	 /**
	  * Asks the social service for the platform profile and saves the screen name or nickname
	  * under the app's user ID for types 3, 8 and 2; WeChat's login data is then deleted through
	  * thirdPart. With no profile and type 3, it falls back to ThirdPartGetName, whose reply goes
	  * to mHandler.
	  */
	 public void getUserInfor(SHARE_MEDIA platform, final int type) {
		 UMSocialService mController=UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
		 mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {

			  @Override
			  public void onStart() {

			  }

			  @Override
			  public void onComplete(int status, Map<String, Object> info) {
				  Object arg1 = null;
				  ElneriaLog.i("elneria", "arg1===" + info);
				  if (info != null) {
					  switch (type) {
					case 3:
						arg1 = info.get("screen_name");
						if(!arg1.equals("")){
							SharedPreferenceUtils.saveThirdPartqqName(RegistHasAccountActivity.this,app.getUser_id()+"", ""+arg1);
						}
						
						break;
		
					case 8:
						arg1 = info.get("nickname");
						if(!arg1.equals("")){
							SharedPreferenceUtils.saveThirdPartWeiXinName(RegistHasAccountActivity.this,app.getUser_id()+"", ""+arg1);
						}
						thirdPart.delete(RegistHasAccountActivity.this);
						break;
		
					case 2:
						arg1 = info.get("screen_name");
						if(!arg1.equals("")){
							SharedPreferenceUtils.saveThirdPartSinaName(RegistHasAccountActivity.this,app.getUser_id()+"", ""+arg1);
						}
						break;
					}
				  } else {
					  // no platform info: fetch the QQ nickname with the stored token instead
					  if(type==3){
							// These are the values just set in the binding branch, which runs
							// before getUserInfor.
							String token = AppUtil.getApp(RegistHasAccountActivity.this).getCurrentUser().getQq_token();
							String openId = AppUtil.getApp(RegistHasAccountActivity.this).getCurrentUser().getQQ_id();
							ThirdPartGetName thirdPartGetName = new ThirdPartGetName(token, openId, 3,mHandler);
							thirdPartGetName.updateNicName();
						}
				  }
			  }
		 });
	 }
	 
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// SSO results are passed to the handler registered for this requestCode, which lets
			// the Sina login started from iv_sina finish its authorization.
			if(mController != null){
				UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
				if(ssoHandler != null){
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		}

}
