/*
 * Binds and unbinds a user's third-party login accounts and loads the list of authorized clients,
 * reporting each outcome as a message on the UI handler. Bind and unbind each have their own
 * JsonHttpResponseHandler, so their failure codes never mix. The list reply reaches the controller
 * through ThirdPartyCallback, which holds the controller only weakly and hands the parsed
 * ThirdPartyInfo objects back to be posted in a Bundle. Successful bind and unbind replies carry
 * the server's type value in arg1, and failures carry text in obj. A successful bind also notifies
 * DynamicDataChange observers.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elneria.R;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.ThirdPartyInfo;
import com.elneria.observable.dynamic.DynamicDataChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds and unbinds third-party accounts and fetches the bound-client list. Bind and unbind go
 * through HttpUtils, and the list goes through OkHttpUtilsElneria.
 */
public class AccountManagerController extends BaseController {

	/**
	 * These numbers repeat those of AccountBindOrUnBindController with other meanings, so a
	 * handler must know which controller posted a message.
	 */
	public static final int REQUEST_BIND_FAILED				   = 4107;
	public static final int REQUEST_BIND_ERROR				   = 4108;
	public static final int REQUEST_BIND_SUCCEED			   = 4109;
	public static final int REQUEST_UNBIND_FAILED              = 4110;
	public static final int REQUEST_UNBIND_ERROR			   = 4111;
	public static final int REQUEST_UNBIND_SUCCEED             = 4112;
	public static final int REQUEST_THIRDPARTY_INFO_FAILED     = 4113;
	public static final int REQUEST_THIRDPARTY_INFO_SUCCEED    = 4114;

	private Context context;
	private Handler uiHandler;
	/**
	 * Created once in the constructor and reused by every list request.
	 */
	private ThirdPartyCallback callback;

	public AccountManagerController(Context context,Handler uiHandler){
		this.context = context;
		this.uiHandler = uiHandler;
		// The callback refers to this controller through a weak reference, so a pending list
		// request does not keep the controller alive. Replies that arrive after the controller is
		// collected only get logged.
		callback = new ThirdPartyCallback(this);
	}

	/**
	 * 解除绑定第三方平台
	 * @param userid
	 * @param thirdType
	 */
	public void unBindThridpart(long userid,int thirdType){
		// The reply is handled by unBindHttpHandler, which passes the server's type value to the
		// UI in arg1.
		RequestEntity k_response = new RequestEntity("thirdparty_user_unbinding", "1.0");
        k_response.setMethodJava("account/thirdPartyUnBinding");
		k_response.addParam("type", thirdType);
		k_response.addParam("user_id", userid);
		HttpUtils.getJson(context, k_response, unBindHttpHandler);
	}

	/**
	 * 绑定第三方平台
	 * @param userid
	 * @param thirdType
	 * @param uid
	 * @param access_token
     */
	public void bindThridpart(long userid,int thirdType,String uid,String access_token,String unionId){
		// source is sent as the fixed value 1. The reply is handled by bundHttpHandler.
		RequestEntity k_response = new RequestEntity("thirdparty_user_binding", "1.0");
        k_response.setMethodJava("account/thirdPartyBinding");
		k_response.addParam("thirdparty_uid", uid);
		k_response.addParam("thirdparty_unionId", unionId);
		k_response.addParam("source", 1);
		k_response.addParam("type", thirdType);
		k_response.addParam("user_id", userid);
		k_response.addParam("access_token", access_token);
		HttpUtils.getJson(context, k_response, bundHttpHandler);
	}

	/**
	 * 获取第三方平台列表信息
	 * @param userId
	 */
	public void requestThirdparyList(long userId) {
		// Uses an OkHttp GET instead of HttpUtils. Both outcomes come back through callback as the
		// REQUEST_THIRDPARTY_INFO codes.
		RequestEntity getGroupListRequestEntity = new RequestEntity("oauth/resource/getBindList", "5.2");
		getGroupListRequestEntity.addParam("userId", userId);
		OkHttpUtilsElneria.OkGet(context,getGroupListRequestEntity,callback);
	}

	/**
	 * A success whose method name is not thirdparty_user_binding posts no message.
	 */
	private JsonHttpResponseHandler bundHttpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject response) {
			ElneriaLog.i("http" , "失败了:" + response);
			ResponseEntity re = new ResponseEntity(response);
			Message msg = uiHandler.obtainMessage();
			msg.obj = re.getMessage();
			msg.what = REQUEST_BIND_FAILED;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			Message msg = uiHandler.obtainMessage();
			// A plain-text failure has no server message, so the localized bund_fail string is
			// sent instead.
			msg.obj = context.getResources().getString(R.string.bund_fail);
			msg.what = REQUEST_BIND_ERROR;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http" , "成功了:" + re.toString());
			if(re.getMethod().equals("thirdparty_user_binding")){
				// Stays -1 when the response lacks an integer type field. The UI then still gets
				// REQUEST_BIND_SUCCEED, with -1 in arg1.
				int result = -1;
				try {
					result = re.getResp().getInt("type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = uiHandler.obtainMessage();
				msg.arg1 = result;
				msg.what = REQUEST_BIND_SUCCEED;
				uiHandler.sendMessage(msg);
                // Observers are notified only after the UI message is queued, and only for a bind.
                // The unbind handler sends no such notification.
                DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(69));
            }
		}
	};

	private JsonHttpResponseHandler unBindHttpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onFailure(Throwable e, JSONObject response) {
			ElneriaLog.i("http" , "失败了:" + response);
			ResponseEntity re = new ResponseEntity(response);
			Message msg = uiHandler.obtainMessage();
			msg.obj = re.getMessage();
			msg.what = REQUEST_UNBIND_FAILED;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			Message msg = uiHandler.obtainMessage();
			msg.obj = context.getResources().getString(R.string.unbund_fail);
			msg.what = REQUEST_UNBIND_ERROR;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ElneriaLog.i("----绑定1----", " response " + response);
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http" , "成功了:" + re.toString());
			if(re.getMethod().equals("thirdparty_user_unbinding")){

				// Same -1 fallback as the bind handler when type is missing or not an integer.
				int result = -1;
				try {
					result = re.getResp().getInt("type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = uiHandler.obtainMessage();
				msg.arg1 = result;
				msg.what = REQUEST_UNBIND_SUCCEED;
				uiHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Being static, it holds no hidden reference to the outer controller. The weak reference is
	 * its only link to it.
	 */
	static class ThirdPartyCallback extends ElneriaCallBack{

		WeakReference<AccountManagerController> reference;

		ThirdPartyCallback(AccountManagerController controller){
			reference = new WeakReference<AccountManagerController>(controller);
		}

		@Override
		public void onBeforem(Request request, int id) {
		}

		@Override
		public void onErrorMessage(Call call, final Exception e, ResponseEntity response, int id) {
			ElneriaLog.i("http" , "e = " + e.toString());
			// If the controller has been collected, the failure is only logged.
			if(reference != null && reference.get() != null){
				AccountManagerController adapter = reference.get();
				adapter.handleRequestFailed();
			}
		}

		@Override
		public void onResponseSuccess(ResponseEntity response, int id) {
			ElneriaLog.i("----绑定2----", " response " + response);
			if(reference != null && reference.get() != null ) {
				AccountManagerController adapter = reference.get();
				try {
					// A missing or malformed field raises JSONException, which is turned into the
					// same REQUEST_THIRDPARTY_INFO_FAILED message that a network error produces.
					adapter.handleRequestThirdpartySucceed(response.getResp());
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.handleRequestFailed();
				}
			}
		}

		@Override
		public void onAfterm(int id) {
		}
	}

	/**
	 * 向ui上报网络请求错误
     */
	private void handleRequestFailed(){
		// No obj is set, so the UI has no server text for this failure.
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_THIRDPARTY_INFO_FAILED;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 解析第三方平台列表信息，发送给ui
	 * @param response
	 * @throws JSONException
	 */
	private void handleRequestThirdpartySucceed(JSONObject response) throws JSONException {


		// If list is absent or null, REQUEST_THIRDPARTY_INFO_FAILED is sent. An empty array still
		// produces a success with an empty list.
		if (!response.isNull("list")) {
			JSONArray list = response.getJSONArray("list");
			// The cast holds because parseThirdpartyList builds an ArrayList, which is the type
			// putParcelableArrayList requires.
			ArrayList<ThirdPartyInfo> thirdpartyList = (ArrayList<ThirdPartyInfo>) parseThirdpartyList(list);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list",thirdpartyList);
			Message msg = uiHandler.obtainMessage();
			msg.what = REQUEST_THIRDPARTY_INFO_SUCCEED;
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		} else {
			handleRequestFailed();
		}
	}

	/**
	 * Builds one ThirdPartyInfo per array element, so an empty array gives an empty list. Each of
	 * the six keys is required, and one missing key throws JSONException, which drops the whole
	 * list instead of just that item.
	 */
	private List<ThirdPartyInfo> parseThirdpartyList(JSONArray list) throws JSONException {
		List<ThirdPartyInfo> thirdpartyList = new ArrayList<>();
		if (list != null) {
			int len = list.length();
			JSONObject object = null;
			for (int i = 0; i < len; i++) {
				object = list.getJSONObject(i);
				ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo();
				thirdPartyInfo.clientId = object.getString("clientId");
				thirdPartyInfo.clientIconUrl = object.getString("icon");
				thirdPartyInfo.clientName = object.getString("name");
				// bindTimeStamp is read as a long. A value that is not numeric throws
				// JSONException.
				thirdPartyInfo.bindTime = object.getLong("bindTimeStamp");
				thirdPartyInfo.tips = object.getString("tips");
				thirdPartyInfo.scopeStr = object.getString("scope");
				thirdpartyList.add(thirdPartyInfo);
			}
		}
		return thirdpartyList;
	}


	/**
	 * Removes the six bind and unbind codes only. Queued REQUEST_THIRDPARTY_INFO messages are left
	 * in place.
	 */
	public void clearMessage() {
		uiHandler.removeMessages(REQUEST_BIND_FAILED);
		uiHandler.removeMessages(REQUEST_BIND_ERROR);
		uiHandler.removeMessages(REQUEST_BIND_SUCCEED);
		uiHandler.removeMessages(REQUEST_UNBIND_FAILED);
		uiHandler.removeMessages(REQUEST_UNBIND_ERROR);
		uiHandler.removeMessages(REQUEST_UNBIND_SUCCEED);
	}

}
