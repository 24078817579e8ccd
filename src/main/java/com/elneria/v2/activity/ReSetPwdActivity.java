/*
 * Lets a user set a new password for the phone number passed in the launching intent, then logs in
 * with it and routes to the next screen. onClick checks the two password fields and sends a
 * forgot-password request. The shared httpHandler receives every response and dispatches on the
 * response's method name: forgot-password leads to login, login leads to either a role download or
 * the personal-information screen, and the role download can lead to a device recommendation
 * request. mUser, mUserId and mRoleId are filled by the login response and read by the later
 * steps, so those steps depend on login having succeeded first.
 */
package com.elneria.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncDataService;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReSetPwdActivity extends ElneriaActivity implements View.OnClickListener {
    private TextView mSubmit_pwd;
    private EditText mPwd1,mPwd2;
    private TextView mPhone;
    /**
     * Parsed login result; it stays null until a user_login response is parsed, and the
     * download_role branch reads it.
     */
    private UserEntity mUser = null;
    private long mUserId = 0L;
    private long mRoleId = 0L;
    /**
     * Set to true just before the recommendation request is sent, so a string-body failure from
     * that request opens the manual device screen instead of showing a toast.
     */
    private boolean isHandlerDeviceRecommend = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_resetpwd);
		ImageView main_bg=(ImageView) findViewById(R.id.main_bg);
    	// The background depends on the "imagID" extra, with 0 used when the extra is absent.
    	main_bg.setImageResource(BodyCompositionSectionGlobal.getMainBg(getIntent().getIntExtra("imagID", 0)));
		invit();
	}
	
	/**
	 * Binds the title bar, the submit button, the phone label and the hint behaviour of both
	 * password fields.
	 */
	public void invit(){
		((TextView)findViewById(R.id.titleMiddleText)).setText(R.string.loginlogin);
		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_white);
		imageLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back icon only shows a toast, so this screen is not closed from the title
				// bar.
				ElneriaToast.showToast(ReSetPwdActivity.this, R.string.reset_pwd);
			}
		});
		mSubmit_pwd = (TextView)findViewById(R.id.submit_pwd);
		mSubmit_pwd.setOnClickListener(this); 
		
		mPhone = (TextView)findViewById(R.id.phone);
		// The same "phone" extra is read again when submitting and when logging in.
		mPhone.setText(getIntent().getStringExtra("phone"));
		
		mPwd1 = (EditText)findViewById(R.id.pwd_1);
		mPwd1.setOnFocusChangeListener(onFocusChangeListener);
		mPwd2 = (EditText)findViewById(R.id.pwd_2);
		mPwd2.setOnFocusChangeListener(onFocusChangeListener);
	}
	/**
	 * 密码框获取焦点时清空提示文字，失去焦点时恢复
	 * */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener(){
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				((EditText)v).setHint("");
			}else{
				((EditText)v).setHint(R.string.hint_pwd);
			}		
		}
	};
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event) {
		boolean ret = false;
		// The back key is consumed by returning true, so the activity stays open and a toast is
		// shown; all other keys get the default handling.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
			ElneriaToast.showToast(this, R.string.reset_pwd);
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_pwd://提交新密码
				String pwd1 = mPwd1.getText().toString().trim();
				// The text is trimmed, so a field holding only spaces counts as empty.
				if("".equals(pwd1) || pwd1 == null) {
					ElneriaToast.showToast(ReSetPwdActivity.this, R.string.input_pwd);
				} else if(!ModUtils.isPassword(pwd1)) {
					ElneriaToast.showToast(this, R.string.pwd_style_err);
				} else {
					String pwd2 = mPwd2.getText().toString().trim();
					if("".equals(pwd2) || pwd2 == null) {
						ElneriaToast.showToast(ReSetPwdActivity.this, R.string.input_pwd_2);
					} else {
						// Both values are compared after trimming; for example, "abc123 " and
						// "abc123" are treated as equal.
						if(!pwd1.equals(pwd2)) {
							ElneriaToast.showToast(ReSetPwdActivity.this, R.string.input_pwd_diff);
						} else {
							String phone = getIntent().getStringExtra("phone");
							// The request carries the untrimmed field text, and logIn also reads
							// the untrimmed first field.
							String newpassword = mPwd1.getText().toString();
							String confirmPwd = mPwd2.getText().toString();
							// The loading dialog stays visible across the whole request chain and
							// is dismissed by whichever branch ends it.
							ElneriaLoading.showLoadingDialog(this);
							AsyncMessageUtils.forgotPwd(this,3,phone,"",newpassword,confirmPwd,httpHandler);
						}
					}
				}
				break;
		}
	}

	/**
	 * Single handler for every request this screen sends; onSuccess picks a branch from the method
	 * name carried in the response body.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler(){

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ResponseEntity re = new ResponseEntity(errorResponse);
            ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
            // A JSON failure from the recommendation request falls back to manual device
            // selection; any other JSON failure shows the server's message.
            if(re.getMethod().equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {

                // The finished broadcast is sent before the next screen starts and this one
                // finishes.
                sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                Intent intent = new Intent(ReSetPwdActivity.this, HandDiscernDeviceAct.class);
                startActivity(intent);
                finish();
            }else{
                ElneriaToast.showToast(ReSetPwdActivity.this, re.getMessage());
            }

        }

        @Override
		public void onFailure(Throwable error, String content) {
            ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
			ElneriaLog.i("http", "失败了:" + content);

            if(isHandlerDeviceRecommend){

                sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                Intent intent = new Intent(ReSetPwdActivity.this, HandDiscernDeviceAct.class);
                startActivity(intent);
                finish();
            }else{
                ElneriaToast.showToast(ReSetPwdActivity.this, content);
            }

		}

		@Override
		public void onSuccess(int statusCode,JSONObject resp) {
			ResponseEntity re = new ResponseEntity(resp);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			Context ctx = ReSetPwdActivity.this;
            if("forget_password".equals(method)) {
                try {
                    // A missing "step" throws and only dismisses the dialog; only step 3 triggers
                    // logIn.
                    int step = re.getResp().getInt("step");
                    if(step == 3) {
                        logIn();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(ReSetPwdActivity.class.getSimpleName(), e.getMessage());
                    ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
                }
            } else if(method.equals("user_login")) {
	    		try {
	    			// If parsing fails, the catch clears the "user-Info" preferences and shows a
	    			// retry toast.
	    			mUser = LoginAct.parseUser(ctx, re);
	    			long user_id = mUser.getUser_id();
	    			mUserId = user_id;
	    			AppUtil.getApp(ctx).setUser(null);
	    			// When the account has a role, the roles are downloaded and come back here as
	    			// "download_role". Otherwise the user row is stored locally and the
	    			// personal-information screen opens.
	    			if(mUser.getRole_id() > 0) {
	    				//角色ID
	    				mRoleId = mUser.getRole_id();
	    				AppUtil.getApp(ctx).setCurrentRole(null);
	    				// Passing this handler routes the role response back into this onSuccess.
	    				AsyncMessageUtils.loadRoleAndRoleInfosFromServer(ctx, user_id, this);
	    			} else {
						//个人信息存入本地数据库
						UserEntity user = OperationDB_User.selectUserByUserIdDB(ctx, user_id);
						if(user == null) {
		    				OperationDB_User.insertUserDB(ctx, mUser);
		    			} else {
		    				OperationDB_User.updateUserDB(ctx, mUser);
		    			}
		    			
		    			//保存user-id到配置文件中
	    				SharedPreferenceUtils.putValue(ctx, "user-Info", "user_id", user_id);
	    				// No role yet: the personal details are filled in first, as after a login.
	    				Intent intent = new Intent(ctx, WriteInformationAct.class);
	    				intent.putExtra("userID", user_id);
	    				startActivity(intent);
	    				ElneriaLoading.dismissDialog(ctx);
	    			}
	    			// Runs in both branches. It saves the phone number if it is a valid mobile
	    			// number, otherwise the email if it is valid, otherwise an empty name.
	    			String userName = "";
					if(mUser.getPhone_no() != null
							&& ModUtils.isMobileNO(mUser.getPhone_no())) {
	    				userName = mUser.getPhone_no();
					} else if(mUser.getEmail() != null
							&& ModUtils.isEmail(mUser.getEmail())) {
						userName = mUser.getEmail();
					}
					SharedPreferenceUtils.putValue(ctx, "userName", "userName", userName);
				} catch (JSONException e) {
					SharedPreferenceUtils.clearFile(ctx, "user-Info");
					ElneriaLoading.dismissDialog(ctx);
					ElneriaToast.showToast(ctx, "登陆失败！请重试");
					e.printStackTrace();
					Log.d("e", e.getMessage());
				}
	        }else if(method.equals("download_role")){
	        	long user_id = mUser.getUser_id();
	        	// If the roles cannot be stored, the preferences are cleared and the user is asked
	        	// to log in again.
	        	boolean result = OperationDB_Role.updateAllRolesAndRoleInfos(ctx, re.getResp(), user_id);
	        	if(result){
	        		//个人信息存入本地数据库
					UserEntity user = OperationDB_User.selectUserByUserIdDB(ctx, user_id);
					long id = 0;
					if(user == null) {
	    				// The insert or update must return an id greater than 0 before the ids are
	    				// saved and any downloads start.
	    				id = OperationDB_User.insertUserDB(ctx, mUser);
	    			} else {
	    				id = OperationDB_User.updateUserDB(ctx, mUser);
	    			}
			        if(id > 0) {
		    			//保存user-id到配置文件中
	    				SharedPreferenceUtils.putValue(ctx, "user-Info", "user_id", mUserId);
	    				SharedPreferenceUtils.putValue(ctx, "user-Info", "role_id", mRoleId);
	    				
	    				// These four downloads are fired without waiting on each other, and the
	    				// data service is then started with the same user_id.
	    				AsyncMessageUtils.downloadUserStepSteting(ReSetPwdActivity.this, user_id, mRoleId);
				        AsyncMessageUtils.downloadStepUpdateRecord(ctx, user_id);
					    AsyncMessageUtils.downloadUserMotionData(ctx, user_id);
					    
					    AsyncMessageUtils.downloadTodayStep(ctx, user_id, mUser.getRole_id());
					    
	    				// 启动异步数据服务
					    Intent service = new Intent(ctx, AsyncDataService.class);
     		            service.putExtra("user_id", user_id);
     		            startService(service);

                        //登陆判断跳转不同是页面
                        if(mUser.getHas_device() == -1){
                            handle();
                        }else{
                            Intent intent = new Intent(ctx, MainActivity.class);
                            delayStartActvity(intent,5000);
                        }
			        } else {
			        	SharedPreferenceUtils.clearFile(ctx, "user-Info");
			        	ElneriaToast.showToast(ctx, "获取个人信息失败，请重新登录！");
			        	ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
			        }
	        	} else {
	        		SharedPreferenceUtils.clearFile(ctx, "user-Info");
	        		ElneriaToast.showToast(ctx, "获取个人信息失败，请重新登录！");
	        		ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
	        	}
	        }else if(TextUtils.equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, method)){
                try {
                    JSONArray jsonArray = re.getResp().getJSONArray("devices");
                    int length = jsonArray.length();
                    // Exactly one device opens DeviceRecommendAct with that entry as "mac". For
                    // example, zero or two devices open the manual device screen instead.
                    if (length == 0 || length > 1) {

                        sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                        Intent intent = new Intent(ReSetPwdActivity.this, HandDiscernDeviceAct.class);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                    String mac = jsonArray.getString(0);
                    Intent intent = new Intent(ReSetPwdActivity.this, DeviceRecommendAct.class);
                    intent.putExtra("mac", mac);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
                    sendBroadcast(new Intent("com.elneria.v2.action_finished"));
                    Intent intent = new Intent(ReSetPwdActivity.this, HandDiscernDeviceAct.class);
                    startActivity(intent);
                    finish();
                }
            }
		}
	};
	/**
	 * A recommendation is requested only when the active network's type name is "WIFI"; any other
	 * network, or none, goes straight to manual selection.
	 */
	private void handle() {
        String type = getNetworkType();
        if(TextUtils.equals("WIFI", type)){
            isHandlerDeviceRecommend = true;
            getRecommendDevice();
        }else {

            sendBroadcast(new Intent("com.elneria.v2.action_finished"));
            Intent intent = new Intent(this, HandDiscernDeviceAct.class);
            startActivity(intent);
            finish();
        }

    }
    private void getRecommendDevice(){

        // Sends user_id, a fixed model value and the BSSID of the current access point, and the
        // answer returns through httpHandler.
        RequestEntity request = new RequestEntity(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, "5.2");
        request.addParam("user_id", mUserId);
        request.addParam("recommend_device_model", 8);
        ElneriaLog.i("WriteInfo","wifi mac = " + getWifiMac());
        request.addParam("router_mac", getWifiMac());
        HttpUtils.getJson(this, request, httpHandler);
    }

    /**
     * Returns "" when there is no active network or it is unavailable, which makes handle() take
     * the manual path.
     */
    private String getNetworkType(){
        String type = "";
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isAvailable()) {
            type = network.getTypeName();
        }
        return type;
    }

    /**
     * Returns "" only when getConnectionInfo gives null; otherwise it returns whatever BSSID the
     * platform reports.
     */
    private String getWifiMac(){
        WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo != null){
            return wifiInfo.getBSSID();
        } else {
            return "";
        }
    }
	private void delayStartActvity(final Intent intent,int delayMillis){
		// Posted on the main looper, so the broadcast, the activity start, the dialog dismissal
		// and finish all run on the UI thread after the delay.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
                sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				startActivity(intent);
				ElneriaLoading.dismissDialog(ReSetPwdActivity.this);
				ReSetPwdActivity.this.finish();
			}
		}, delayMillis);
	}
	/**
	 * Logs in with the intent's phone and the new password and an empty email. The reply is
	 * handled as "user_login" in httpHandler.
	 */
	public void logIn() {
		ElneriaLoading.showLoadingDialog(ReSetPwdActivity.this);
    	RequestEntity request = new RequestEntity("user_login", "5.1");
		request.addParam("email", "");
		request.addParam("phone", getIntent().getStringExtra("phone"));

		request.addParam("app_version", PhoneUitl.getApkVersion(this));
		request.addParam("phone_type", PhoneUitl.phoneType());
		request.addParam("phone_system", PhoneUitl.phoneSystem());
		request.addParam("app_channel", PhoneUitl.appChannel(this));
		request.addParam("password", mPwd1.getText().toString());
		HttpUtils.getJson(this, request, httpHandler);
	}
	
	private void releaseResource(){
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
