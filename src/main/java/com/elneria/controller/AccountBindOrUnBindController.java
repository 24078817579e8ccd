/*
 * Sends account requests to the server and turns each reply into a message on the UI handler. The
 * requests cover unbinding a phone or email, binding a phone or email, registering a third-party
 * identity by phone or email, and fetching a captcha URL. Every request method builds a
 * RequestEntity and passes it to HttpUtils together with the single shared httpHandler.
 * httpHandler routes a success by the method name that the server echoes back, and each name gets
 * its own what code. A failure with a JSON body posts REQUEST_FAILED with the server message, and
 * a plain-text failure posts REQUEST_ERROR with a localized string.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.R;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.utils.SuperPropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindOrUnBindController extends BaseController {
	/**
	 * The values 4107 to 4114 are also used by AccountManagerController with other meanings, so a
	 * what code only has meaning together with the controller that posted it.
	 */
	public static final int REQUEST_FAILED = 4107;
	public static final int REQUEST_ERROR = 4108;
    public static final int REQUEST_UNBIND_SUCCEED = 4109;
    public static final int REQUEST_pBindingMyPhoneNumber_SUCCEED = 4110;
    public static final int REQUEST_thirdparty_register_elneria_SUCCEED = 4111;
    public static final int REQUEST_PBINDINGUSEREMAIL_SUCCEED = 4112;
    public static final int REQUEST_PTHIRDPARTYBINDINGEMAIL_SUCCEED = 4113;
    public static final int REQUEST_GET_JSURL = 4114;

	/**
	 * Used by HttpUtils to send requests and to read the fallback error string, while uiHandler
	 * receives every result message.
	 */
	private Context context;
	private Handler uiHandler;

	public AccountBindOrUnBindController(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
	}

	/**
	 * Sends account as the type parameter. The reply is posted as REQUEST_UNBIND_SUCCEED or as one
	 * of the two failure codes.
	 */
	public void unbindPhoneOrEmail(long userid,String account){
		RequestEntity request=new RequestEntity("unbinding_phone_or_email", "5.1");
        request.setMethodJava("account/unbindingPhoneOrEmail");
		request.addParam("user_id",userid);
		request.addParam("type",account);
		HttpUtils.getJson(context, request, httpHandler);
	}

    /**
     * Starts phone binding at step 1, with an empty code and the captcha ticket. On success,
     * SuperPropertiesUtils is also called besides the UI message.
     */
    public void bindPhone(long userid,String number,String ticket){
        RequestEntity request=new RequestEntity("add_phone_num", "5.1");
        request.setMethodJava("account/addPhoneNum");
        request.addParam("user_id",userid);
        request.addParam("phone",number);
        request.addParam("code","");
        request.addParam("step","1");
        request.addParam("ticket",ticket);
        HttpUtils.getJson(context, request, httpHandler);
    }

    /**
     * Unlike the other requests, this goes through getJavaJson and sets no Java method, and
     * onSuccess matches its reply by the path string itself.
     */
    public void getJsUrl(String phone){
        RequestEntity request = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
        request.addParam("phone",phone);
        HttpUtils.getJavaJson(context, request, httpHandler);
    }

    /**
     * The method name comes from HttpUtils.PBINDINGUSEREMAIL, and onSuccess compares the reply
     * against that same constant.
     */
    public void bindEmail(long userid,String email){
        RequestEntity request=new RequestEntity(HttpUtils.PBINDINGUSEREMAIL, "5.1");
        request.setMethodJava(HttpUtils.PBINDINGUSEREMAILJava);
        request.addParam("user_id",userid);
        request.addParam("email",email);
        HttpUtils.getJson(context, request, httpHandler);
    }

    /**
     * Sends token as the password and thirdPartyId as role_id. It uses the same Java path as
     * bindPhone but keeps its own method name, so onSuccess posts a different code and skips the
     * statistics calls.
     */
    public void registerAccountByPhone(long userid,long thirdPartyId,String number,
                                        String token,String ticket){
        RequestEntity request=new RequestEntity("thirdparty_register_elneria", "5.1");
        request.setMethodJava("account/addPhoneNum");
        request.addParam("user_id",userid);
        request.addParam("role_id",thirdPartyId);
        request.addParam("phone",number);
        request.addParam("step","1");
        request.addParam("code","");
        request.addParam("password",token);
        request.addParam("ticket",ticket);
        HttpUtils.getJson(context, request, httpHandler);
    }

    /**
     * Email counterpart of registerAccountByPhone. Its success is recognized by
     * HttpUtils.PTHIRDPARTYBINDINGEMAIL.
     */
    public void registerAccountByEmail(long userid,long thirdPartyId,
                                       String email,String token){
        RequestEntity request=new RequestEntity(HttpUtils.PTHIRDPARTYBINDINGEMAIL, "5.1");
        request.setMethodJava("account/thirdpartyBindingEmail");
        request.addParam("user_id", userid);
        request.addParam("role_id", thirdPartyId);
        request.addParam("email", email);
        request.addParam("password", token);
        HttpUtils.getJson(context, request, httpHandler);

    }

	/**
	 * Every request shares this handler, so a reply is identified only by the method name inside
	 * the ResponseEntity.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject response) {
			ElneriaLog.i("http" , "失败了:" + response);
			ResponseEntity re = new ResponseEntity(response);
			// The UI is told of the failure first. The verification statistics below are then
			// reported only for add_phone_num, not for thirdparty_register_elneria, even though
			// both use the same endpoint.
			Message msg = uiHandler.obtainMessage();
			msg.obj = re.getMessage();
			msg.what = REQUEST_FAILED;
			uiHandler.sendMessage(msg);

            if(re.getMethod().equals("add_phone_num")){
                SuperPropertiesUtils.getPhoneVerificationCode(false, re.getResultCodeInt(),re.getMessage(), 5, false);
                SuperPropertiesUtils.phoneValidateCodeVerify(false, re.getResultCodeInt(),re.getMessage());
            }

		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			// A plain-text failure carries no server message, so the UI gets the generic
			// request_failed string.
			Message msg = uiHandler.obtainMessage();
			msg.obj = context.getResources().getString(R.string.request_failed);
			msg.what = REQUEST_ERROR;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {

			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http" , "成功了:" + re.toString());
			// A method name that matches none of the branches below posts no message at all.
			String method=re.getMethod();
			if("unbinding_phone_or_email".equals(method)){
				Message msg = uiHandler.obtainMessage();
				msg.what = REQUEST_UNBIND_SUCCEED;
				uiHandler.sendMessage(msg);
			}else if("add_phone_num".equals(method)){
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_pBindingMyPhoneNumber_SUCCEED;
                uiHandler.sendMessage(msg);

                // Reports success with result code 0 and an empty message, the same call shape as
                // in the failure branch.
                SuperPropertiesUtils.getPhoneVerificationCode(true, 0,"", 5, false);
                SuperPropertiesUtils.phoneValidateCodeVerify(true, 0,"");
            }else if("thirdparty_register_elneria".equals(method)){
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_thirdparty_register_elneria_SUCCEED;
                uiHandler.sendMessage(msg);
            }else if(HttpUtils.PBINDINGUSEREMAIL.equals(method)){
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_PBINDINGUSEREMAIL_SUCCEED;
                uiHandler.sendMessage(msg);
            }else if(HttpUtils.PTHIRDPARTYBINDINGEMAIL.equals(method)){
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_PTHIRDPARTYBINDINGEMAIL_SUCCEED;
                uiHandler.sendMessage(msg);

            }else if("captcha/getTencentUrlForSms".equals(method)){
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_GET_JSURL;
                // The whole ResponseEntity is sent so the UI can read url and code itself. The
                // message is queued before the checks below, so the UI gets it even when they
                // return early.
                msg.obj = re;
                uiHandler.sendMessage(msg);
                try {
                    // Statistics are recorded only when url is non-empty and code parses to 0. For
                    // example, a code of "1" returns here after the UI message has already been
                    // sent.
                    if(TextUtils.isEmpty(re.getResp().getString("url")) || Integer.parseInt(re.getResp().getString("code"))!= 0){
                        return;
                    }
                    // reason is optional and defaults to 0 when the key is absent.
                    int type= re.getResp().has("reason")?re.getResp().getInt("reason"):0;
                    SuperPropertiesUtils.triggerGraphValidateCode(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		}
	};

	/**
	 * Only messages already queued are removed. A reply that arrives after this call is still
	 * posted to uiHandler.
	 */
	public void clearMessage() {
		uiHandler.removeMessages(REQUEST_ERROR);
		uiHandler.removeMessages(REQUEST_FAILED);
		uiHandler.removeMessages(REQUEST_UNBIND_SUCCEED);
        uiHandler.removeMessages(REQUEST_pBindingMyPhoneNumber_SUCCEED);
        uiHandler.removeMessages(REQUEST_thirdparty_register_elneria_SUCCEED);
        uiHandler.removeMessages(REQUEST_PBINDINGUSEREMAIL_SUCCEED);
        uiHandler.removeMessages(REQUEST_PTHIRDPARTYBINDINGEMAIL_SUCCEED);
        uiHandler.removeMessages(REQUEST_GET_JSURL);

	}

}
