/*
 * Runs the account flows of one screen: password, SMS and third-party login, registration,
 * password reset, phone binding, captcha URL and activity-log upload. Each sender stores its
 * request name in the shared method field and sends through HttpUtils with the single httpHandler.
 * That handler dismisses the loading dialog, records analytics through SuperPropertiesUtils and
 * the SensorsData SDK, and posts the outcome to uiHandler as a Message code. Success is routed by
 * the method name echoed in the response, failure by the method field, so failures follow
 * whichever request was started last. Analytics labels come from setOperateType and setPhoneType,
 * which must be called before the request they describe. The parse helpers turn server JSON for a
 * user, devices, body measures, body index, baby data and pedometer totals into entities, local
 * database rows and application state.
 */
package com.elneria.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Sport;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.DynamicFragmentDownLoadDataClaim;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.UserAction;
import com.elneria.model.login.UserEntity;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one screen: it keeps that screen's context, Handler and loading dialog, and
 * every request sent through HttpUtils reports back through the same httpHandler.
 */
public class LoginController extends BaseController {
	/**
	 * Values of Message.what posted to uiHandler; the screen tells outcomes apart only by these
	 * numbers, so each must stay distinct from the others and from any other code the same Handler
	 * receives.
	 */
	public final static int FIND_PASSWORD 				= 4096;
	public final static int BINDING_MY_PHONENUMBER 		= 4099;
	public final static int EMAIN_REGISTER 				= 4100;
	public final static int USER_REGISTER 				= 4101;
	public final static int REQUEST_FAILURE 			= 4102;
	public final static int USER_LOGIN 					= 4103;
	public final static int LOGIN_SEND_SMS 				= 4104;

	/**
	 * Failure codes for the SMS-send request, chosen in onFailure by which group of server result
	 * codes came back.
	 */
	public final static int LOGIN_SEND_SMS_FAILURE1 	= 4118;
	public final static int LOGIN_SEND_SMS_FAILURE2 	= 4119;
	public final static int LOGIN_SEND_SMS_FAILURE 		= 4105;
	public final static int GET_JS_URL_FAILURE 			= 4112;
	public final static int GET_JS_URL_SUCCESS 			= 4113;
	public final static int REQUEST_SCOPE_FALIED 		= 4114;
	public final static int REQUEST_SCOPE_SUCCEED 		= 4115;
	public final static int REQUEST_NOT_USER 			= 4116;
	public final static int REQUEST_BINDING_PHONE 		= 4117;

	private Context context;
	
	/**
	 * Name of the request started last; each sender sets it before sending, and both handler
	 * callbacks read it, so onSuccess does nothing and onFailure shows nothing while it is still
	 * null.
	 */
	private String method						;
	private Handler uiHandler					;
	private ElneriaApplication app				;
	private Dialog loadingDialog;
	/**
	 * Password-reset step last sent by forgotPwd; the handler sends extra verification analytics
	 * only when it equals 3.
	 */
	private int step;
	/**
	 * Passed unchanged to the verification-code analytics calls; it is false until
	 * setIs_repeat_get changes it.
	 */
	private boolean is_repeat_get = false;

	public void setIs_repeat_get(boolean is_repeat_get) {
		this.is_repeat_get = is_repeat_get;
	}

	/**
	 * The application context must be a ElneriaApplication, or the cast throws.
	 */
	public LoginController(Context ctx, Handler  h, Dialog loadingDialog) {
		this.context = ctx;
		this.uiHandler = h;
		app = (ElneriaApplication) ctx.getApplicationContext();
		this.loadingDialog = loadingDialog;
	}

	/**
	 * Uploads the locally stored open and close times of user_id as a JSON array. On success the
	 * handler saves the returned phone_id, deletes those actions and inserts a fresh action with
	 * the current time as its open time. Without a context it returns, but method has already been
	 * set.
	 */
	public void uploadActive_log(long user_id) {
		method = HttpUtils.pactive_log;
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		RequestEntity requestEntity = new RequestEntity(HttpUtils.pactive_log,"1.0");
		requestEntity.setMethodJava(HttpUtils.pactive_logJava);
		requestEntity.addParam("log", uploadUserAction(tem,user_id));
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	/**
	 * Builds one JSON object per stored action, converting times from milliseconds to whole
	 * seconds by integer division, e.g. 90500 becomes 90. It returns an empty array when nothing
	 * is stored, and an object that fails to build is skipped rather than ending the loop.
	 */
	public JSONArray uploadUserAction(Context ctx, long user_id) {
		JSONArray array = new JSONArray();
		List<UserAction> actions = OperationDB_User.SelectUserAction(ctx, user_id);
		if (actions.size() > 0) {
			for (int i = 0; i < actions.size(); i++) {
				UserAction action = actions.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					// The phone_id saved by an earlier successful upload, read from preferences.
					jsonObject.put("phone_id", SharedPreferenceUtils.getPhone_id(ctx));
					jsonObject.put("user_id", user_id);
					jsonObject.put("local_id", 0);
					jsonObject.put("start_time", action.getOpenTime() / 1000);
					jsonObject.put("app_version", PhoneUitl.getApkVersion(ctx));
					jsonObject.put("phone_type", PhoneUitl.phoneType());
					jsonObject.put("phone_system", PhoneUitl.phoneSystem());
					jsonObject.put("app_channel",PhoneUitl.appChannel(ctx));
					jsonObject.put("end_time", action.getClosedTime() / 1000);
					array.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}
	
	/**
	 * Shared callback for every request sent through HttpUtils here. onSuccess picks its branch by
	 * the method name carried in the response, and the JSON-object onFailure by the method field.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// A success that arrives before any sender has set method is ignored entirely,
			// including the dialog.
			if(null==method)return;
			
			// Password and third-party login leave the loading dialog showing; every other success
			// dismisses it. This check reads the method field, while the branches below read the
			// response's method.
			if(!method.equals("user_login_new")&&!method.equals("thirdparty_login_new")){
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			ResponseEntity entity = new ResponseEntity(response);
			ElneriaLog.i("http", "success:"+entity.getMethod());
			String methodStr = entity.getMethod();
			// Stays 0 if phone_id is missing or not an int; the exception is printed and 0 is then
			// saved as the phone id.
			int id = 0;
			if (methodStr.equals(HttpUtils.pactive_log)) {
				
				try {
					id = entity.getResp().getInt("phone_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Context ctx = LoginController.this.context;
				if (ctx == null) {
					return;
				}

				// The id is saved before the old actions are cleared, so the next upload sends it
				// with each action.
				SharedPreferenceUtils.savePhone_id(ctx,id);

				// Clears the actions of the application's current user and starts a new record
				// opened now, ready for the next upload.
				OperationDB_User.deleteUserAction(ctx, app.getUser_id());
				UserAction action = new UserAction();
				action.setOpenTime(System.currentTimeMillis());
				action.setUser_id(app.getUser_id());
				OperationDB_User.insertUserAction(ctx, action);
			} else if (methodStr.equals("forget_password")) {
				// Posts FIND_PASSWORD with the resp object and reports the code-verify event as
				// passed; the verification-code event is added only after a step-3 request.
				Message msg = uiHandler.obtainMessage();
				msg.what = FIND_PASSWORD;
				msg.obj = entity.getResp();
				uiHandler.sendMessage(msg);
				SuperPropertiesUtils.phoneValidateCodeVerify(true, 0, "");
				if(step==3){
				    SuperPropertiesUtils.getPhoneVerificationCode(true, 0, "",3, is_repeat_get);
				}
			} else if (methodStr.equals("add_phone_num")) {
				// Phone binding success posts the resp object and reports the code-verify event as
				// passed.
				Message msg = uiHandler.obtainMessage();
				msg.what = BINDING_MY_PHONENUMBER;
				msg.obj = entity.getResp();
				uiHandler.sendMessage(msg);
				SuperPropertiesUtils.phoneValidateCodeVerify(true, 0, "");
			} else if (methodStr.equals("user_register_email")) {
				// Email registration success posts the resp object, then tracks a
				// ReslultOfRegister event with operate_type and the week number of the current
				// time.
				Message msg = uiHandler.obtainMessage();
				msg.what = EMAIN_REGISTER;
				msg.obj = entity.getResp();
				uiHandler.sendMessage(msg);

				try {
					JSONObject data = new JSONObject();
					data.put("result", true);
					data.put("error_code", 0);
					data.put("reason_of_failure", "");
					data.put("operate_type", operate_type);
					data.put("weekend", DateUtils.getWeekNumNew(System.currentTimeMillis()));
					SensorsDataAPI.sharedInstance().track("ReslultOfRegister",data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (methodStr.equals("user_register")) {
				Message msg = uiHandler.obtainMessage();
				msg.what = USER_REGISTER;
				msg.obj = entity.getResp();
				uiHandler.sendMessage(msg);
			} else if (methodStr.equals("user_login_new")) {
				// Posts the whole ResponseEntity, not just resp, so the screen gets the result
				// code and message too. The analytics identity is the role_id, set only when
				// user_id and role_id are both positive; a missing key throws and skips it, but
				// loginSuccess below is still reported.
				Message msg = uiHandler.obtainMessage();
				msg.what = USER_LOGIN;
				msg.obj = entity;
				uiHandler.sendMessage(msg);
				try {
					if (entity.getResp().getLong("user_id") > 0 && entity.getResp().getLong("role_id") > 0) {
						SensorsDataAPI.sharedInstance().login(String.valueOf(entity.getResp().getLong("role_id")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					SuperPropertiesUtils.loginSuccess(true, 0, "",operate_type);

			} else if (methodStr.equals("thirdparty_login_new")||methodStr.equals("account/backSmsThirdPartyLogin")) {
				// Third-party login and the SMS-confirmed third-party login share this branch.
				// With phoneType 0 it reports a login; any other value tracks a successful
				// registration event instead. Here loginSuccess is inside the try, so a missing
				// user_id or role_id skips it too.
				ElneriaLog.i("yzhin333", "登录成功=====ACCOUNT_BACKSMSTHIRDPARTYLOGIN");
				Message msg = uiHandler.obtainMessage();
				msg.what = USER_LOGIN;
				msg.obj = entity;
				uiHandler.sendMessage(msg);
				if (phoneType== 0) {
					try {
						if (entity.getResp().getLong("user_id") > 0 && entity.getResp().getLong("role_id") > 0) {
							SensorsDataAPI.sharedInstance().login(String.valueOf(entity.getResp().getLong("role_id")));
						}
						SuperPropertiesUtils.loginSuccess(true, 0, "", operate_type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					try {
						JSONObject data = new JSONObject();
						data.put("result", true);
						data.put("error_code", 0);
						data.put("reason_of_failure", "");
						data.put("operate_type", operate_type);
						data.put("weekend", DateUtils.getWeekNumNew(System.currentTimeMillis()));
						SensorsDataAPI.sharedInstance().track("ReslultOfRegister",data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if (methodStr.equals("account/sendSmsLogin") ) {
				// Posts LOGIN_SEND_SMS with resp, then reports the verification-code event with
				// false plus the server's result code and message.
				Message msg = uiHandler.obtainMessage();
				msg.what = LOGIN_SEND_SMS;
				msg.obj = entity.getResp();
				uiHandler.sendMessage(msg);

				SuperPropertiesUtils.getPhoneVerificationCode(false, entity.getResultCodeInt(), entity.getMessage(),2, is_repeat_get);
			}else if (methodStr.equals("account/backSmsLogin")) {
				// SMS login reports loginSuccess whatever phoneType is, then either the role_id
				// identity or a registration event; USER_LOGIN with the whole entity is posted
				// last, after all analytics.
				SuperPropertiesUtils.loginSuccess(true, 0, "",operate_type);
				if (phoneType== 0) {
					try {
						if (entity.getResp().getLong("user_id") > 0 && entity.getResp().getLong("role_id") > 0) {
							SensorsDataAPI.sharedInstance().login(String.valueOf(entity.getResp().getLong("role_id")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					try {
						JSONObject data = new JSONObject();
						data.put("result", true);
						data.put("error_code", 0);
						data.put("reason_of_failure", "");
						data.put("operate_type", operate_type);
						data.put("weekend", DateUtils.getWeekNumNew(System.currentTimeMillis()));
						SensorsDataAPI.sharedInstance().track("ReslultOfRegister",data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				SuperPropertiesUtils.getPhoneVerificationCode(true, 0, "",1, is_repeat_get);
				SuperPropertiesUtils.phoneValidateCodeVerify(true, 0, "");
				Message msg = uiHandler.obtainMessage();
				msg.what = USER_LOGIN;
				msg.obj = entity;
				uiHandler.sendMessage(msg);
			}else if (methodStr.equals("captcha/getTencentUrlForSms")) {
				// GET_JS_URL_SUCCESS is posted first. The captcha-trigger event follows only when
				// url is non-empty and code parses to 0, using reason when present and 0
				// otherwise.
				Message msg = uiHandler.obtainMessage();
				msg.what = GET_JS_URL_SUCCESS;
				msg.obj = entity;
				uiHandler.sendMessage(msg);
				try {
					if(!TextUtils.isEmpty(entity.getResp().getString("url")) && Integer.parseInt(entity.getResp().getString("code"))==0){
						if(entity.getResp().has("reason")){
							SuperPropertiesUtils.triggerGraphValidateCode(entity.getResp().getInt("reason"));
						}else{
							SuperPropertiesUtils.triggerGraphValidateCode(0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


		@Override
		public void onFailure(Throwable throwable, JSONArray errorResponse) {
			super.onFailure(throwable, errorResponse);
			onFailure(throwable,errorResponse.toString());
		}


		@Override
		public void onFailure(Throwable throwable, JSONObject errorResponse) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if(null==method)return;
			ElneriaLog.i("http", "errorResponse = "+errorResponse);

			ResponseEntity entity = new ResponseEntity(errorResponse);
			if (method.equals(HttpUtils.pactive_log)) {
				// failed activity log uploads are not reported
			} else if (method.equals("forget_password")) {
				// Password reset failure shows the message and reports the verification-code event
				// as failed; the code-verify failure is added only for step 3.
				ElneriaToast.showToast(context, entity.getMessage());

			   SuperPropertiesUtils.getPhoneVerificationCode(false, entity.getResultCodeInt(), entity.getMessage(),3, is_repeat_get);
			   if(step==3){
					SuperPropertiesUtils.phoneValidateCodeVerify(false, entity.getResultCodeInt(), entity.getMessage());
			   }

			} else if (method.equals("add_phone_num")) {
				// Phone binding failure shows the message and reports the code-verify event as
				// failed.
				ElneriaToast.showToast(context, entity.getMessage());
				SuperPropertiesUtils.phoneValidateCodeVerify(false, entity.getResultCodeInt(), entity.getMessage());
			} else if (method.equals("user_register_email")) {
				// Email registration failure shows the message and tracks a ReslultOfRegister
				// event with result false and the server's code and message.
				ElneriaToast.showToast(context, entity.getMessage());

				try {
					JSONObject data = new JSONObject();
					data.put("result", false);
					data.put("error_code", entity.getResultCodeInt());
					data.put("reason_of_failure", entity.getMessage());
					data.put("operate_type", operate_type);
					data.put("weekend", DateUtils.getWeekNumNew(System.currentTimeMillis()));
					SensorsDataAPI.sharedInstance().track("ReslultOfRegister",data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (method.equals("user_register")) {
				ElneriaToast.showToast(context, entity.getMessage());
			} else if (method.equals("user_login_new")) {
				// Only the two listed result codes reach the screen, as REQUEST_NOT_USER with the
				// message text; any other code, or none, becomes a toast.
				if (entity.getResultCode() != null && (entity.getResultCode().equals("9796") || entity.getResultCode().equals("9731"))) {
			        Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_NOT_USER;
					msg.obj = entity.getMessage();
					uiHandler.sendMessage(msg);
				} else {
					ElneriaToast.showToast(context, entity.getMessage());
				}
			} else if (method.equals("thirdparty_login_new")) {
				// Result code 8011 goes to the screen as REQUEST_BINDING_PHONE carrying resp, and
				// any other code becomes a toast. The failed login is reported in every case, plus
				// a failed registration event when phoneType is not 0.
				if (entity.getResultCode().equals("8011")) {
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_BINDING_PHONE;
					msg.obj = entity.getResp();
					uiHandler.sendMessage(msg);
				} else {
					ElneriaToast.showToast(context, entity.getMessage());
				}
				SuperPropertiesUtils.loginSuccess(false, entity.getResultCodeInt(), entity.getMessage(),operate_type);
				if (phoneType!= 0) {
					try {
						JSONObject data = new JSONObject();
						data.put("result", false);
						data.put("error_code", entity.getResultCodeInt());
						data.put("reason_of_failure", entity.getMessage());
						data.put("operate_type", operate_type);
						data.put("weekend", DateUtils.getWeekNumNew(System.currentTimeMillis()));
						SensorsDataAPI.sharedInstance().track("ReslultOfRegister",data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if (method.equals("account/sendSmsLogin")) {
                // Both SMS events are reported as failed first. Then 8035 and 8036 post the whole
                // entity, the 9620-9622 and 9623-9625 groups post only the message under two
                // separate codes, and any other code becomes a toast.
                SuperPropertiesUtils.getPhoneVerificationCode(false, entity.getResultCodeInt(), entity.getMessage(),2, is_repeat_get);
				SuperPropertiesUtils.phoneValidateCodeVerify(false, entity.getResultCodeInt(), entity.getMessage());

				if (entity.getResultCode().equals("8035") || entity.getResultCode().equals("8036")) {
					Message msg = uiHandler.obtainMessage();
					msg.what = LOGIN_SEND_SMS_FAILURE;
					msg.obj = entity;
					uiHandler.sendMessage(msg);
				}else if (entity.getResultCode().equals("9620") ||entity.getResultCode().equals("9621") ||entity.getResultCode().equals("9622")) {
					Message msg = uiHandler.obtainMessage();
					msg.what = LOGIN_SEND_SMS_FAILURE1;
					msg.obj = entity.getMessage();
					uiHandler.sendMessage(msg);
				}else if (entity.getResultCode().equals("9623") ||entity.getResultCode().equals("9624") ||entity.getResultCode().equals("9625")) {
					Message msg = uiHandler.obtainMessage();
					msg.what = LOGIN_SEND_SMS_FAILURE2;
					msg.obj = entity.getMessage();
					uiHandler.sendMessage(msg);
				}else{
				    ElneriaToast.showToast(context, entity.getMessage());
				}
			}else if (method.equals("account/backSmsLogin")) {

				// SMS login failure reports loginSuccess as failed, a failed registration event
				// when phoneType is not 0, and the code-verify failure before showing the message.
				SuperPropertiesUtils.loginSuccess(false, entity.getResultCodeInt(), entity.getMessage(),operate_type);
				if (phoneType != 0) {
					try {
						JSONObject data = new JSONObject();
						data.put("result", false);
						data.put("error_code", entity.getResultCodeInt());
						data.put("reason_of_failure", entity.getMessage());
						data.put("operate_type", operate_type);
						data.put("weekend", DateUtils.getWeekNumNew(System.currentTimeMillis()));
						SensorsDataAPI.sharedInstance().track("ReslultOfRegister",data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				SuperPropertiesUtils.phoneValidateCodeVerify(false, entity.getResultCodeInt(), entity.getMessage());
				ElneriaToast.showToast(context, entity.getMessage());
			}else if (method.equals("captcha/getTencentUrlForSms")) {

				// The branches from here on, and any method not named above, only show the server
				// message.
				ElneriaToast.showToast(context, entity.getMessage());
			}else if (method.equals("add_phone_num")) {

				ElneriaToast.showToast(context, entity.getMessage());
			}else if (method.equals("account/backSmsThirdPartyLogin")) {

				ElneriaToast.showToast(context, entity.getMessage());
			} else {
				ElneriaToast.showToast(context, entity.getMessage());
			}
		}


		@Override
		public void onFailure(Throwable throwable, String content) {
			ElneriaLog.i("error","content = "+content);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Message msg = uiHandler.obtainMessage();
			msg.what = REQUEST_FAILURE;
			msg.obj = content;
			uiHandler.sendMessage(msg);
		}

	};
	/**
	 * Set through setPhoneType before a login. 0 makes login results report a login identity; any
	 * other value makes them report registration events.
	 */
	private int phoneType;
	/**
	 * Label added to login and registration analytics; it stays null until setOperateType is
	 * called.
	 */
	private String operate_type;

	/**
	 * Removes queued result messages from uiHandler so they are not delivered after this call.
	 * Only the codes listed here are removed; any other code already queued is still delivered.
	 */
	public void clearMessage() {
		uiHandler.removeMessages(FIND_PASSWORD);
		uiHandler.removeMessages(FIND_PASSWORD);
		uiHandler.removeMessages(4097);
		uiHandler.removeMessages(BINDING_MY_PHONENUMBER);
		uiHandler.removeMessages(EMAIN_REGISTER);
		uiHandler.removeMessages(USER_REGISTER);
		uiHandler.removeMessages(REQUEST_FAILURE);
		uiHandler.removeMessages(USER_LOGIN);
		uiHandler.removeMessages(LOGIN_SEND_SMS);
		uiHandler.removeMessages(LOGIN_SEND_SMS_FAILURE);
		uiHandler.removeMessages(GET_JS_URL_SUCCESS);
		uiHandler.removeMessages(GET_JS_URL_FAILURE);
	}

	/**
	 * Maps the resp object of a login response to a UserEntity. Most fields use opt getters, so
	 * missing keys become 0 or an empty string, but is_old_user uses getBoolean, and a missing or
	 * non-boolean value throws JSONException to the caller. It also writes preferences keyed by
	 * the user id.
	 */
	public UserEntity parseUser(Context c, ResponseEntity entity)
			throws JSONException {
		UserEntity u = new UserEntity();

		Log.d("e", "parse user response");
		u.setHas_device(entity.getResp().optInt("has_device"));
		long id = entity.getResp().optLong("user_id");
		u.setUser_id(id);

			// Written for every parsed user, before the rest is read; with no user_id the key is
			// "0".
			SharedPreferenceUtils.saveHuanYingboolen(c,id + "");

		// register_time is in seconds and is stored in milliseconds, e.g. 1500 becomes 1500000.
		long time = entity.getResp().optLong("register_time") * 1000;
		String email = entity.getResp().optString("email");
		String phone_no = entity.getResp().optString("phone");
		String weibo = entity.getResp().optString("weibo_id");
		String baidu = entity.getResp().optString("baidu_id");
		String qq = entity.getResp().optString("qq_id");
		String dayima_id = entity.getResp().optString("dayima_id");
		String leyu_id = entity.getResp().optString("leyu_id");
		String jing_dong_id = entity.getResp().optString("jingdong_id");
		String wechat_id = entity.getResp().optString("wechat_id");

		String weibo_token = entity.getResp().optString("weibo_token");
		String qq_token = entity.getResp().optString("qq_token");
		String dayima_token = entity.getResp().optString("dayima_token");
		String baidu_token = entity.getResp().optString("baidu_token");
		String leyu_token = entity.getResp().optString("leyu_token");
		String jingdong_token = entity.getResp().optString("jingdong_token");
		String wechat_token = entity.getResp().optString("wechat_token");

		int has_phone = entity.getResp().optInt("has_password");

		long role_id = entity.getResp().optLong("role_id");

		int weightUnit = entity.getResp().optInt("weightUnit");

		int userType = entity.getResp().optInt("userType");
		
		int fatAlg = 0;
		// Stays 0 when fatAlgorithmType is absent or JSON null.
		if (entity.getResp().has("fatAlgorithmType") && !entity.getResp().isNull("fatAlgorithmType")) {
			fatAlg = entity.getResp().optInt("fatAlgorithmType");
		}
		boolean is_old_user = entity.getResp().getBoolean("is_old_user");
		int is_old_userInt = is_old_user ? 1:0;
		u.setWeightUnit(weightUnit);
		u.setTime(time);
		u.setEmail(email);
		u.setPhone_no(phone_no);
		// optString returns the text "null" for a JSON null, so each provider id in that state is
		// stored as an empty string; the tokens are stored exactly as received.
		u.setWeibo_id(weibo.equals("null") ? "" : weibo);
		u.setBaidu_id(baidu.equals("null") ? "" : baidu);
		u.setQQ_id(qq.equals("null") ? "" : qq);
		u.setDayima_id(dayima_id.equals("null") ? "" : dayima_id);
		u.setRole_id(role_id);
		u.setJd_id(jing_dong_id.equals("null") ? "" : jing_dong_id);
		u.setLy_id(leyu_id.equals("null") ? "" : leyu_id);
		u.setHas_password(has_phone);
		u.setWechat_id(wechat_id.equals("null") ? "" : wechat_id);
		u.setWechat_token(wechat_token);
		u.setWeibo_token(weibo_token);
		u.setBaidu_token(baidu_token);
		u.setQq_token(qq_token);
		u.setJingdong_token(jingdong_token);
		u.setLeyu_token(leyu_token);
		u.setDayima_token(dayima_token);
		u.setIs_old_user(is_old_userInt);
		u.setFatAlgorithmType(fatAlg);
		u.setVisitor(userType);

		// Seconds from the server stored as milliseconds; 0 when absent.
		long nullToVal=entity.getResp().optLong("no_latin_turn_have_time");
		Log.d("dd","no_latin_turn_have_time ="+nullToVal);
		u.setNoLatinTohasLatinTimeStamp(1000L*nullToVal);

		// Push switches are saved only when message_notice_on_off is present and not null. Inside
		// it, data_macth_push must exist, or getJSONObject throws to the caller. Keys join the
		// user id and a suffix, e.g. user 42 gives "42data_macth_push1".
		if(entity.getResp().has("message_notice_on_off") &&
				!entity.getResp().isNull("message_notice_on_off")){

			  JSONObject datamsg=entity.getResp().getJSONObject("message_notice_on_off").getJSONObject("data_macth_push");
			  int data_macth_push1=datamsg.optInt("main_user");
			  int data_macth_push2=datamsg.optInt("usual_user");
			  int data_macth_push3=datamsg.optInt("unknow_user");
			  SharedPreferenceUtils.putValue(c,"push_status_off",id+"data_macth_push1",data_macth_push1);
			  SharedPreferenceUtils.putValue(c,"push_status_off",id+"data_macth_push2",data_macth_push2);
			  SharedPreferenceUtils.putValue(c,"push_status_off",id+"data_macth_push3",data_macth_push3);

			// The subscribe switch is saved together with a flag recording that the server sent
			// one.
			if( entity.getResp().getJSONObject("message_notice_on_off").has("subscribe_push_on_off")){
				int switchP=entity.getResp().getJSONObject("message_notice_on_off").getJSONObject("subscribe_push_on_off").optInt("onOff");
				SharedPreferenceUtils.putValue(c,"subscribe","subscribe_switch"+id,switchP);
				SharedPreferenceUtils.putValue(c,"subscribe","subscribe_has_switch"+id,true);
			}
		}
		return u;
	}

	/**
	 * Upserts each device in resp.deviceList into the local device-record table, keyed by mac and
	 * userId, and asks DeviceController for each device's firmware version. The download flag is
	 * set only after the whole list parses; a JSON error stops the loop, keeps the rows already
	 * written and leaves the flag unset. A null entity or resp does nothing.
	 */
	public void parseDeviceList(ResponseEntity entity) {
		// Created with no handler or dialog; it is used here only to request firmware versions.
		DeviceController controller = new DeviceController(context, null, null);
		if(entity != null && entity.getResp() != null){
			try {
				JSONArray array = entity.getResp().getJSONArray("deviceList");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = array.getJSONObject(i);
					long user_id = obj.optLong("userId");
					Latin_mac_record_entity entity2 = new Latin_mac_record_entity();
					entity2.setUser_id(user_id);
					entity2.setLatin_mac(obj.optString("mac"));
					entity2.setLatin_model(obj.optInt("deviceId"));
					// Bind times arrive in seconds and are stored in milliseconds.
					entity2.setBind_client_time(obj.optLong("bindClientTime") * 1000);
					entity2.setBind_server_time(obj.optLong("bindServerTime") * 1000);
					entity2.setLatin_name(obj.optString("userDeviceName"));
					entity2.setShow_weight(obj.optInt("privacyOnOff"));
					entity2.setName(obj.optString("name"));
					entity2.setFrontViewUrl(obj.optString("frontViewUrl"));
					entity2.setFrontyFiveViewUrl(obj.optString("frontyFiveViewUrl"));
					entity2.setMatchBalanceUrl(obj.optString("matchBalanceUrl"));
					entity2.setUnitSwitch(obj.optInt("unitSwitch"));
					entity2.setPrivacy(obj.optInt("privacy"));
					entity2.setOta(obj.optInt("ota"));
					entity2.setWifiSet(obj.optInt("wifiSet"));
					entity2.setBroadcastName(obj.optString("broadcastName"));
					entity2.setArea(obj.optInt("area"));
					entity2.setPowerMeasurement(obj.optInt("powerMeasurement"));
					entity2.setAttendMode(obj.optInt("attendMode"));
					entity2.setUserManagement(obj.optInt("userManagement"));
					entity2.setWeightUnit(obj.optString("weightUnit"));
					
					controller.getFirmwareVersion(entity2.getLatin_mac());

					// An existing record for the same mac and user is updated, so downloading the
					// list again does not duplicate rows.
					if (OperationDB_Latin_record.isSave_mac(context,entity2.getLatin_mac(), user_id)) {
						OperationDB_Latin_record.updateLatin_mac_record(context, entity2);
					}else {
						OperationDB_Latin_record.insertLatin_mac_record(context, entity2);
					}
					
				}
				SharedPreferenceUtils.putDownloadDeviceListSwitch(context, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Builds the latest body-measure record, inserts it locally and keeps it on the application
	 * with its new row id. Each girth key must hold a number: a missing key yields an empty
	 * string, and Float.valueOf then throws NumberFormatException to the caller before anything is
	 * stored.
	 */
	public void parseLastBodyMeasure(JSONObject object) {
		BodyMeasureEntity measureEntity = new BodyMeasureEntity();
		measureEntity.setRole_id(object.optInt("role_id"));
		measureEntity.setChest_measure(Float.valueOf(object.optString("chest_measure")));
		measureEntity.setWaist_measure(Float.valueOf(object.optString("waist_measure")));
		measureEntity.setRump_measure(Float.valueOf(object.optString("rump_measure")));
		measureEntity.setThigh_measure(Float.valueOf(object.optString("thigh_measure")));
		measureEntity.setLeg_measure(Float.valueOf(object.optString("leg_measure")));
		measureEntity.setArm_measure(Float.valueOf(object.optString("arm_measure")));
		// local_time and server_time arrive in seconds and are stored in milliseconds.
		measureEntity.setTime(object.optLong("local_time") * 1000);
		measureEntity.setServer_time(object.optLong("server_time")
				* 1000);
		measureEntity.setServer_id(object.optLong("server_id"));
		long body_measure_local_id = OperationDB_BodyMeasure
				.insertBodyMeasuteDB(context, measureEntity);
		// The row id is set before the entity is shared through the application.
		measureEntity.setId(body_measure_local_id);

		app.setLastBodyMeasure(measureEntity);
	}

	/**
	 * Parses the latest body-composition record, inserts it locally, publishes it as the
	 * application's last and today's body index, and adds a matching timeline row. Required fields
	 * are parsed from their text, so a missing or non-numeric one, or a missing abnormal object,
	 * ends the method in the catch blocks before any insert happens.
	 */
	public void parseLastBodyIndex(JSONObject object) {
		BodyIndexEntity indexEntity = new BodyIndexEntity();
		try {
			indexEntity.setWeight(Float.parseFloat(object.optString("weight")));
			indexEntity.setId_in_server(Long.parseLong(object
					.optString("server_id")));
			indexEntity.setBody_fat(Float.parseFloat(object
					.optString("body_fat")));
			indexEntity.setAbnormalFlag(Integer.parseInt(object
					.optString("abnormal_flag")));
			indexEntity.setBmi(Float.parseFloat(object.optString("bmi")));
			indexEntity.setInfat(Integer.parseInt(object
					.optString("visceral_fat_level")));
			// server_time and local_time are in seconds and are stored in milliseconds.
			indexEntity.setServer_time(Long.parseLong(object
					.optString("server_time")) * 1000);
			indexEntity.setTime(Long.parseLong(object.optString("local_time")) * 1000);
			indexEntity
					.setWater_race(Float.parseFloat(object
							.optString("water_race")));
			indexEntity.setBmr(Integer.parseInt(object
					.optString("basic_metabolism")));
			indexEntity.setBone_mass(Float.parseFloat(object
					.optString("bone_mass")));
			indexEntity.setMuscle_race(Float.parseFloat(object
					.optString("muscle_race")));
			indexEntity.setRole_id(Long.parseLong(object.optString("role_id")));
			indexEntity.setByHand(object.optInt("is_manually_add"));
			indexEntity.setData_resources(object.optInt("data_sources"));
			indexEntity.setAbnormalJsonObject(object.getJSONObject("abnormal"));
			indexEntity.setBody_fat_original((float) object.getDouble("body_fat_original"));
			indexEntity.setElectric_resistance_filter((float) object.getDouble("electric_resistance_filter"));
			indexEntity.setNoise(object.optInt("noise"));
			indexEntity.setElneria_mac(object.optString("mac"));

			// The optional fields below are set only when present and not JSON null; otherwise the
			// entity keeps its own defaults.
			if (object.has("electric_resistance") && !object.isNull("electric_resistance")) {
				indexEntity.setElectric_resistance(object.optInt("electric_resistance"));
			}
			if (object.has("correction_value_r") && !object.isNull("correction_value_r")) {
				indexEntity.setCorrection_value_r(object.optInt("correction_value_r"));
			}
			if (object.has("fat_algorithm_type") && !object.isNull("fat_algorithm_type")) {
				indexEntity.setFat_algorithm_type(object.optInt("fat_algorithm_type"));
			}
			
			if(object.has("cat") && !object.isNull("cat")){
				indexEntity.setCat(object.optInt("cat"));
			}
			
			if(object.has("verifiedMark") && !object.isNull("verifiedMark")){
				indexEntity.setVerifiedMark(object.optInt("verifiedMark"));
			}
			
			if (object.has("fiveKHZImpedance") && !object.isNull("fiveKHZImpedance")) {
				indexEntity.setResistance5K(object.optInt("fiveKHZImpedance"));
			}
			
			if (object.has("fiveKHZCorrectionImpedance") && !object.isNull("fiveKHZCorrectionImpedance")) {
				indexEntity.setFive_khz_correction_impedance(object.optInt("fiveKHZCorrectionImpedance"));
			}
			
			if (object.has("fiveKHZPhaseAngle") && !object.isNull("fiveKHZPhaseAngle")) {
				indexEntity.setPhaseAngle5K((float) object.getDouble("fiveKHZPhaseAngle"));
			}
			
			if (object.has("fiftyKHZPhaseAngle") && !object.isNull("fiftyKHZPhaseAngle")) {
				indexEntity.setPhaseAngle50K((float) object.getDouble("fiftyKHZPhaseAngle"));
			}
			
			if (object.has("twoHundredFiftyKHZImpedance") && !object.isNull("twoHundredFiftyKHZImpedance")) {
				indexEntity.setResistance250K(object.optInt("twoHundredFiftyKHZImpedance"));
			}
			
			if(object.has("twoHundredFiftyKHZCorrectionImpedance") && !object.isNull("twoHundredFiftyKHZCorrectionImpedance")){
				indexEntity.setTwo_hundred_fifty_khz_correction_impedance(object.optInt("twoHundredFiftyKHZCorrectionImpedance"));
			}
			
			if(object.has("twoHundredFiftyKHZPhaseAngle") && !object.isNull("twoHundredFiftyKHZPhaseAngle")){
				indexEntity.setPhaseAngle250K((float) object.getDouble("twoHundredFiftyKHZPhaseAngle"));
			}

			if(object.has("phaseAngleAbnormalFlag") && !object.isNull("phaseAngleAbnormalFlag")) {
				indexEntity.setPhase_angle_flag(object.optInt("phaseAngleAbnormalFlag"));
			}
			
			if (object.has("firmwareVersion") && !object.isNull("firmwareVersion")) {
				indexEntity.setFirmwareVersion(object.optString("firmwareVersion"));
			}

			long bodyIndex_id = OperationDB_BodyIndex.insertBodyIndeDB(
					context, indexEntity);
			// The new row id is set before the entity is shared, and it is reused as the timeline
			// row's local_id.
			indexEntity.setId(bodyIndex_id);
			app.setLastBodyIndex(indexEntity);
			app.setTodyBody(indexEntity);

			// The timeline row points at the inserted row through local_id and is dated by the
			// measurement time in yyyyMMdd form.
			TimeLineEntity temp = new TimeLineEntity();
			temp.setType(0);
			temp.setRole_id(Long.parseLong(object.optString("role_id")));
			temp.setLocal_time(indexEntity.getTime());
			temp.setDate(DateUtils.changeTimeStampToFormatTime(indexEntity.getTime(), "yyyyMMdd"));
			temp.setLocal_id(bodyIndex_id);

			// Summary stored as the timeline content; weight and body_fat are read again as
			// doubles from the source JSON.
			JSONObject dataJson = new JSONObject();
			dataJson.put("weight", object.getDouble("weight"));
			dataJson.put("bodyFat", object.getDouble("body_fat"));
			dataJson.put("abnormalFlag", object.optInt("abnormal_flag"));
			dataJson.put("server_id", object.optLong("server_id"));
			dataJson.put("byHand", indexEntity.getByHand());
			dataJson.put("data_sources", object.optInt("data_sources"));
			dataJson.put("is_first_day", object.optInt("is_first_day"));
			
			// phaseAngleAbnormalFlag is always written, as 0 when absent or null, while the
			// landmark and label keys are written only when present.
			if(object.has("phaseAngleAbnormalFlag")){
				if(!object.isNull("phaseAngleAbnormalFlag")){
					dataJson.put("phaseAngleAbnormalFlag", object.optInt("phaseAngleAbnormalFlag"));
				}else{
					dataJson.put("phaseAngleAbnormalFlag", 0);
				}
			}else{
				dataJson.put("phaseAngleAbnormalFlag", 0);
			}

			if (object.has("landmarkIcons")) {
				dataJson.put("landmark_icon", object.getJSONArray("landmarkIcons").toString());
			}
			if (object.has("label_marker")) {
				dataJson.put("label_marker", object.optInt("label_marker"));
			}

			temp.setContent(dataJson.toString());
			temp.initDynData();
			OperationDB.insertTimeLineIndexDB(context, temp);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each key of the object should map to an array. Non-empty arrays are bulk-inserted, and a key
	 * whose value is not an array is skipped with its exception printed, without stopping the
	 * loop.
	 */
	public void parseOtherBabyInfo(JSONObject object) {
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			try {
				JSONArray value = object.getJSONArray(keys.next());
				if (value.length()>0) {
					OperationDB_BabyData.bulkInsertDataAfterDownload(context, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Upserts one day's pedometer totals, keyed by role_id and local_date. local_date is a
	 * yyyyMMdd integer from which the week number and month are derived; the month is its yyyyMM
	 * prefix as an integer.
	 */
	public void parseLastPedometer(JSONObject object) {
		try {
			PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();
			// role_id must be numeric text, and total_calorie and total_mileage must be present;
			// otherwise an exception ends the method before anything is stored.
			long role_id = Long.parseLong(object.optString("role_id"));
			pedometerDataEntity.setRole_id(role_id);
			int date = object.optInt("local_date");

			pedometerDataEntity.setLocal_date(date);
			pedometerDataEntity.setServer_date(object.optInt("server_date"));
			pedometerDataEntity.setTotal_step((int) object.optLong("total_step"));
			pedometerDataEntity.setGoal_step((int) object.optLong("goal_step"));
			pedometerDataEntity.setTotal_calorie((float) object.getDouble("total_calorie"));
			pedometerDataEntity.setTotal_mileage((float) object.getDouble("total_mileage"));
			pedometerDataEntity.setTotal_sport_time(object.optLong("total_sport_time"));
			pedometerDataEntity.setDay_of_week((int) object.optLong("day_of_week"));
			pedometerDataEntity.setWeek(DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", date
					+ "")));
			pedometerDataEntity.setMonth(Integer.parseInt(DateUtils.changeOldTimeStringToNewTimeString(date + "",
					"yyyyMMdd", "yyyyMM")));

			// An existing row for the same role and date is updated rather than duplicated.
			if (OperationDB_Sport.PedometerDataEntityExist(context, role_id, date)) {
				OperationDB_Sport.updateDataToPedometerData(context, pedometerDataEntity);
			} else {
				OperationDB_Sport.insertDataToPedometerData(context, pedometerDataEntity);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setOperateType(String operateType) {
		this.operate_type = operateType;
	}

	/**
	 * Delegates to a new download helper bound to the same uiHandler, so its results reach this
	 * screen's Handler. It does not touch method or httpHandler.
	 */
	public void downloadBodyIndex(final long role_id, long fromTime, long toTime, final int token) {
		DynamicFragmentDownLoadDataClaim mDynDataClaim = new DynamicFragmentDownLoadDataClaim(
				context, uiHandler);
		mDynDataClaim.loadHistoryBodyData(context, role_id, fromTime, toTime, token);

	}

	/**
	 * These senders record the request's method before the context check, then send it unchanged.
	 * sendSmsLogin, smsLogin and getJsUrl go through HttpUtils.getJavaJson; most of the other
	 * senders use getJson.
	 */
	public void sendSmsLogin(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJavaJson(tem, requestEntity, httpHandler);
	}

	public void smsLogin(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJavaJson(tem, requestEntity, httpHandler);
	}

	public void getJsUrl(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJavaJson(tem, requestEntity, httpHandler);
	}

	/**
	 * Starts phone binding by sending step 1 with an empty code and the ticket; bindPhoneNumber
	 * sends a caller-chosen step together with the code.
	 */
	public void bindPhone(long user_id, String phone, String ticket) {
		method = "add_phone_num";
		RequestEntity requestEntity = new RequestEntity("add_phone_num","5.1");
		requestEntity.setMethodJava("account/addPhoneNum");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("phone", phone);
		requestEntity.addParam("code", "");
		requestEntity.addParam("step", "1");
		requestEntity.addParam("ticket", ticket);
		HttpUtils.getJson(context,requestEntity,httpHandler);
	}

	public void bindPhoneNumber(long user_id, String phone, String step, String code,String ticket) {
		method = "add_phone_num";
		RequestEntity requestEntity = new RequestEntity("add_phone_num","5.1");
		requestEntity.setMethodJava("account/addPhoneNum");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("phone", phone);
		requestEntity.addParam("step", step);
		requestEntity.addParam("code", code);
		requestEntity.addParam("ticket",ticket);
		HttpUtils.getJson(context,requestEntity,httpHandler);
	}

	/**
	 * Completes a third-party login with a phone and SMS code. The source argument is sent as
	 * type, while the source field is fixed at 1.
	 */
	public void bindPhoneNumberLogin(String uid,String unionId, int source,String token,String phone, String smsCode) {
		method = "account/backSmsThirdPartyLogin";
		RequestEntity requestEntity = new RequestEntity("account/backSmsThirdPartyLogin","5.1");
		requestEntity.addParam("thirdparty_uid", uid);
		requestEntity.addParam("thirdparty_unionId", unionId);
		requestEntity.addParam("source", 1);
		requestEntity.addParam("type", source);
		requestEntity.addParam("access_token", token);
		requestEntity.addParam("phone", phone);
		requestEntity.addParam("code", smsCode);
		requestEntity.addParam("app_channel", PhoneUitl.appChannel(context));
		requestEntity.addParam("app_version", PhoneUitl.getApkVersion(context));
		requestEntity.addParam("phone_system", PhoneUitl.phoneSystem());
		requestEntity.addParam("phone_type", PhoneUitl.phoneType());
		// The local database is deleted before the request is sent, whatever the outcome.
		DBHelper.deleteDB(context);
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);
	}

	/**
	 * Step 1 sends only the address. Step 2 sends it with the code. Both leave the password fields
	 * empty.
	 */
	public void forgotPwd(Context tem,String email) {
		forgotPwd(tem,1,email,"","","");
	}
	public void forgotPwd(Context tem,String phoneOrEmail ,String code) {
		forgotPwd(tem,2,phoneOrEmail ,code,"","");
	}

	public void forgotPwd(Context tem, int step,String phoneOrEmail, String code,String password,String confirm_password) {
		method = "forget_password";
		RequestEntity requestEntity = new RequestEntity("forget_password","5.1");
		requestEntity.setMethodJava("account/forgetPassword");
		requestEntity.addParam("step", step);
		// Stored so the handler can tell a step-3 response from the others.
		this.step =step;
		// A numeric value is sent as phone and anything else as email, with the other field sent
		// empty.
		if(ModUtils.isNumeric(phoneOrEmail)){
			requestEntity.addParam("phone", phoneOrEmail);
			requestEntity.addParam("email", "");
		}else{
			requestEntity.addParam("phone", "");
			requestEntity.addParam("email", phoneOrEmail);
		}
		requestEntity.addParam("code", code);
		requestEntity.addParam("new_password", password);
		requestEntity.addParam("confirm_password", confirm_password);
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	/**
	 * Always sends a phone. Like the six-argument overload, it records step for the handler.
	 */
	public void forgotPwd(Context tem, int step,String phoneOrEmail, String code,String password,String confirm_password,String ticket) {
		method = "forget_password";
		RequestEntity requestEntity = new RequestEntity("forget_password","5.1");
		requestEntity.setMethodJava("account/forgetPassword");
		requestEntity.addParam("step", step);
		this.step =step;
		requestEntity.addParam("phone", phoneOrEmail);
		requestEntity.addParam("email", "");
		requestEntity.addParam("code", code);
		requestEntity.addParam("ticket", ticket);
		requestEntity.addParam("new_password", password);
		requestEntity.addParam("confirm_password", confirm_password);
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}
	/**
	 * Login, registration and verification senders all take a prepared RequestEntity and differ
	 * only in name; each sends through getJson.
	 */
	public void login(RequestEntity requestEntity) {
		this.method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	public void thirdLogin(RequestEntity requestEntity) {
		this.method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}
	private int loginOrRegisterType;

	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}
	public void setLoginOrRegisterType(int type) {
				this.loginOrRegisterType = type;
	}
	public void register(RequestEntity requestEntity) {
		this.method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	public void emailRegister(RequestEntity requestEntity) {
		this.method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	public void pverifyEmail(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	public void pverifyPhone(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	/**
	 * Asks for recommended devices on the current Wi-Fi by sending the router MAC. On success only
	 * the loading dialog is dismissed; on failure the server message is shown.
	 */
	public void getRecommendDevice(long user_id) {
		method = HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT;
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		RequestEntity requestEntity = new RequestEntity(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT,"5.2");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("recommend_device_model", 10001);
		ElneriaLog.i("WriteInfo", "wifi mac = "+NetWorkUtils.getWifiMac(context));
		
		requestEntity.addParam("router_mac", NetWorkUtils.getWifiMac(context));
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	public void registYanzhengma(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	public void bangDingYanzhengma(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	public void bindingMyPhoneNumber(RequestEntity requestEntity) {
		method = requestEntity.getMethod();
		Context tem = this.context;
		if (tem == null) {
			return;
		}
		HttpUtils.getJson(tem, requestEntity, httpHandler);
	}

	/**
	 * Uses OkHttpUtilsElneria instead of httpHandler, so it neither sets method nor touches the
	 * loading dialog. Failure posts REQUEST_SCOPE_FALIED with resultCode and errorMsg in the
	 * Bundle; success posts REQUEST_SCOPE_SUCCEED with scope and name, which are empty strings
	 * when missing.
	 */
	public void getScaleScope(long userId, String token){
		final RequestEntity requestEntity = new RequestEntity("oauth/resource/getScaleScope","5.2");
		requestEntity.addParam("userId",userId);
		requestEntity.addParam("accessToken",token);
		OkHttpUtilsElneria.OkGet(context, requestEntity, new ElneriaCallBack() {
			@Override
			public void onBeforem(Request request, int id) {
			}

			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
				Bundle bundle = new Bundle();
				String resultCode = responseEntity.getResultCode();
				String errorMsg = responseEntity.getMessage();
				bundle.putString("resultCode", resultCode);
				bundle.putString("errorMsg", errorMsg);
				Message msgs = uiHandler.obtainMessage();
				msgs.what = REQUEST_SCOPE_FALIED;
				msgs.setData(bundle);
				uiHandler.sendMessage(msgs);
			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int id) {
				JSONObject json = responseEntity.getResp();
				Bundle bundle = new Bundle();
				String scope = json.optString("scope");
				String name = json.optString("name");
				Message  msgs = uiHandler.obtainMessage();
				msgs.what = REQUEST_SCOPE_SUCCEED;
				bundle.putString("scope", scope);
				bundle.putString("name", name);
				msgs.setData(bundle);
				uiHandler.sendMessage(msgs);
			}

			@Override
			public void onAfterm(int id) {
			}
		});
	}
}
