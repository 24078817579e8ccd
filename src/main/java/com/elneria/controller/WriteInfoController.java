/*
 * Builds role, avatar, device and profile requests and turns each server reply into a Message with
 * a distinct what code, posted to the UI Handler given at construction. Avatar upload, role
 * create/update and the Wi-Fi recommendation go through HttpUtils and answer to the httpHandler
 * field. All other requests go through OkHttpUtilsElneria and answer to a MyCallback instance.
 * Both handlers branch on the method string of the ResponseEntity and call small helpers that
 * obtain a Message from uiHandler and send it. The caller's Handler therefore receives every
 * outcome, and clearMessage drops whatever is still queued on it.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteInfoController extends BaseController {

	/**
	 * Evaluates to 4107. The what codes in this class run from 4107 to 4130 with no duplicates;
	 * the UI Handler switches on them, so a new code must not reuse one of these values.
	 */
	public static final int REQUEST_FAILED = 4101 + 6;

	public static final int REQUEST_UPLOAD_HEAD_SUCCEED = 4102 + 6;

	public static final int REQUEST_CRATER_ROLE_SUCCEED = 4103 + 6;

	public static final int REQUEST_UPDATE_ROLE_SUCCEED = 4104 + 6;

	public static final int REQUEST_GET_RECOMMEND_SUCCEED = 4105 + 6;

	public static final int REQUEST_GET_RECOMMEND_FAILED = 4106 + 6;

	public static final int REQUEST_ERROR = 4107 + 6;

	public static final int REQUEST_UI_MODEL_SUCCEED = 4108 + 6;

	public static final int REQUEST_UI_MODEL_FAILED = 4109 + 6;

	// 获取设备列表成功
	public static final int REQUEST_GET_DEVICE_LIST_SUCCEED = 4111 + 6;

	// 获取设备列表失败
	public static final int REQUEST_GET_DEVICE_LIST_FAILED = 4110 + 6;

	// 获取设备GIF成功
	public static final int REQUEST_GET_DEVICE_GIF_SUCCEED = 4112 + 6;

	// 获取设备GIF失败
	public static final int REQUEST_GET_DEVICE_GIF_FAILED = 4113 + 6;

	// 校验宝宝昵称成功
	public static final int REQUEST_CHECK_BABYNAME_SUCCEED = 4114 + 6;

	// 采购设备成功
	public static final int REQUEST_HASDEVICE_SUCCEED = 4115 + 6;

	// 采购设备失败
	public static final int REQUEST_HASDEVICE_FAILED = 4122 + 6;

	/**
	 * Evaluates to 4129; the payload is the raw response JSONObject in msg.obj.
	 */
	public static final int REQUEST_FATBURN_MODIFYNAME_SUCCESS = 4123 + 6;

	/**
	 * Evaluates to 4130; the payload is the raw response JSONObject in msg.obj.
	 */
	public static final int REQUEST_UPDATE_ROLE_HEALTHY_SERVICE_MESSAGE_SUCCESS = 4124 + 6;

	private Context context;
	/**
	 * The Handler that receives every result Message; both httpHandler and MyCallback obtain their
	 * Messages from it.
	 */
	private Handler uiHandler;
	/**
	 * A single callback instance shared by every OkHttp request; it tells replies apart by their
	 * method string, not by which call started them.
	 */
	private MyCallback callback;

	public WriteInfoController(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
		// MyCallback holds this controller only through a WeakReference, so a request still in
		// flight does not keep the controller reachable.
		this.callback = new MyCallback(this);
	}

	/**
	 * 上传用户头像
	 * 
	 * @param file
	 *            :用户头像文件
	 */
	public void uploadUserHeaderImg(long user_id, File file) {
		// The reply is handled in the upload_file branch of httpHandler, which forwards file_url
		// to the UI under the key head_url.
		HttpUtils.uploadFile(context, user_id, file, httpHandler);
	}

	/**
	 * 创建角色
	 * 
	 * @param creatRole
	 *            创建角色实体 ：RoleEntity
	 */
	public void createRole(RoleEntity creatRole) {
		// The field httpHandler is passed explicitly, so the reply goes to the upload_role
		// branches of onSuccess and onFailure.
		uploadRole(context, creatRole, httpHandler);
	}

	/**
	 * The parameter shadows the field of the same name; a null argument falls back to the field at
	 * the end.
	 */
	private void uploadRole(Context context, RoleEntity creatRole,
							JsonHttpResponseHandler httpHandler) {
		// 创建角色
		RequestEntity req_entity = new RequestEntity(
				"upload_role", "2.0");
		req_entity.setMethodJava("role/uploadRole");
		req_entity.addParam("user_id", creatRole.getUser_id());
		req_entity.addParam("role_name", creatRole.getName());
		req_entity.addParam("sex", creatRole.getSex());
		// Centimetres become metres as a float, e.g. 175 is sent as 1.75.
		req_entity.addParam("height", creatRole.getHeight() / 100.f);
		// Reformats the date, e.g. 19900215 becomes 1990-02-15.
		req_entity.addParam("birthday", DateUtils.changeOldTimeStringToNewTimeString(creatRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
		// The boolean is sent as 1 or 0.
		req_entity.addParam("is_athlete", creatRole.isIs_athlete() ? 1 : 0);
		if (creatRole.getHead_portrait_url().equals("")) {
			req_entity.addParam("head_portrait_url", "");
		} else {
			req_entity.addParam("head_portrait_url",
					creatRole.getHead_portrait_url());
		}
		// A new role starts with no weight or fat goal, sent as 0.
		req_entity.addParam("goal_fat", 0);
		req_entity.addParam("goal_weight", 0);
		req_entity.addParam("virtualRole", creatRole.getVirtual());
		// When getVirtual() is 2 the role's own unit is sent; for any other value the unit of the
		// app's current user is sent.
		if(creatRole.getVirtual() == 2){
			req_entity.addParam("babyWeightUnit", creatRole.getBabyWeightUnit());
		}else{
			req_entity.addParam("babyWeightUnit", AppUtil.getApp(context).getCurrentUser().getWeightUnit());
		}
		// Decides which handler receives the reply; both options are the same object when called
		// from createRole.
		if (httpHandler != null) {
			HttpUtils.getJson(context, req_entity, httpHandler);
		} else {
			HttpUtils.getJson(context, req_entity, this.httpHandler);
		}

	}

	public void updateRole(RoleEntity creatRole) {
		updateRoleMessage(context, creatRole, httpHandler);
	}

	/**
	 * Sends version 3.0 of update_role; a successful reply reaches the update_role branch of
	 * httpHandler, which forwards only virtualRole.
	 */
	private void updateRoleMessage(Context context, RoleEntity creatRole,
			JsonHttpResponseHandler httpHandler) {
		// 更新角色
		RequestEntity req_entity = new RequestEntity("update_role",
				"3.0");
		req_entity.setMethodJava("role/updateRole");
		req_entity.addParam("user_id", creatRole.getUser_id());
		req_entity.addParam("remote_user_id", creatRole.getRemote_user_id());
		req_entity.addParam("role_id", creatRole.getRole_id());
		req_entity.addParam("role_name", creatRole.getName());
		req_entity.addParam("remote_name", creatRole.getRemark_name());
		req_entity.addParam("sex", creatRole.getSex());
		req_entity.addParam("height", creatRole.getHeight() / 100.f);
		req_entity.addParam("birthday", DateUtils.changeOldTimeStringToNewTimeString(creatRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
		// Unlike uploadRole, the athlete flag here comes from the entity's own int getter and is
		// not converted from a boolean.
		req_entity.addParam("is_athlete", creatRole.isIs_athleteInt());
		req_entity.addParam("head_portrait_url",
				creatRole.getHead_portrait_url());
		req_entity.addParam("goal_weight", creatRole.getGoal_weight());
		req_entity.addParam("goal_fat", creatRole.getGoal_fat());
		req_entity.addParam("first_weight", creatRole.getFirst_weight());
		req_entity.addParam("first_fat", creatRole.getFirst_fat());
		// 毫秒转秒
		req_entity.addParam("change_goal_weight_time",
				creatRole.getChange_goal_weight_time() / 1000L);
		req_entity.addParam("weight_change_target",
				creatRole.getWeight_change_target());
		// This path has no null fallback for the handler, unlike uploadRole.
		HttpUtils.getJson(context, req_entity, httpHandler);
	}

	/**
	 * 获取当前wifi环境下的推荐秤
	 */
	public void getRecommendDevice(long user_id, String wifi_mac) {
		// 获取推荐使用的设备
		RequestEntity req_entity = new RequestEntity(
				HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, "5.2");
		// The reply is matched in httpHandler by the same HttpUtils constant used as the request
		// name here.
		req_entity.addParam("user_id", user_id);
		req_entity.addParam("recommend_device_model",
				10001);

		// Logs the router MAC before it is sent as router_mac.
		ElneriaLog.i("WriteInfo", "wifi mac = " + wifi_mac);
		req_entity.addParam("router_mac", wifi_mac);

		HttpUtils.getJson(context, req_entity, httpHandler);
	}

	/**
	 * 广告
	 */
	public void getUiModel(long userId, int type) {
		// The reply's promotingCode is forwarded as REQUEST_UI_MODEL_SUCCEED with the code in the
		// Bundle under the key model.
		RequestEntity req_entity = new RequestEntity("promoting/get", "5.2");
		req_entity.addParam("user_id", userId);
		req_entity.addParam("type", type);
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	/**
	 * 绑定设备-获取设备列表
	 */
	public void getDeviceList(int appType) {
		// Built without a version argument, unlike the other requests here; a success is forwarded
		// with the whole response JSON.
		RequestEntity req_entity = new RequestEntity("deviceBom/getDeviceList");
		req_entity.addParam("appType", appType);
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	/**
	 * 绑定设备-获取设备引导图
	 */
	public void getDeviceGif(int modelId) {
		RequestEntity req_entity = new RequestEntity(
				"deviceBom/getDeviceGif", "5.2");
		req_entity.addParam("modelId", modelId);
		// appType is fixed at 0 here, while getDeviceList takes it from the caller.
		req_entity.addParam("appType", 0);
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	/**
	 * 绑定设备-根据指定的设备gif地址获取设备引导图数据
	 */
	public void getDeviceGifByUrl(String modelUrl) {
		RequestEntity req_entity = new RequestEntity(
				"deviceBom/getDeviceGifByUrl", "5.2");
		try {
			// The URL is percent-encoded before being added as a parameter. UTF-8 is a charset
			// every Java platform must support, so the catch branch is not expected to run; if it
			// did, the request would still be sent without modelUrl.
			req_entity.addParam("modelUrl", URLEncoder.encode(modelUrl, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		req_entity.addParam("appType", 0);
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	/**
	 * 宝宝昵称重名或含有非法字符校验
	 * 
	 * @param roleName
	 *            昵称
	 */
	public void checkBabyName(String roleName) {
		RequestEntity req_entity = new RequestEntity("role/nameIllegal", "5.2");
		req_entity.addParam("roleName", roleName);
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	/**
	 * 发送设备已购买状态
	 */
	public void markHasDevice() {
		// Sends no parameters; a success posts REQUEST_HASDEVICE_SUCCEED with the response JSON,
		// which may be null.
		RequestEntity req_entity = new RequestEntity("user/deviceOnWay", "5.2");
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	/**
	 * 用户已经购买设备
	 */
	public void updateUserHasDevice(ElneriaApplication app) {
		// A null argument is replaced by the application found from the static context.
		if (app == null) {
			app = AppUtil.getApp(ElneriaApplication.getContext());
		}
		if (app != null) {
			UserEntity localUser = app.getCurrentUser();
			// Only the local user record and database are updated; no request is sent to the
			// server.
			localUser.setHas_device(999);
			OperationDB_User.updateUserHasDevice(app, localUser);// 更新本地用户是否有设备数据
		}
	}

	/**
	 * 燃脂营体验课完客户修改名称
	 * 
	 */
	public void fatBurnModifyName(String phone, String name, int campId) {
		RequestEntity req_entity = new RequestEntity(
				"campStu/updateStudentInfo", "5.1");
		req_entity.addParam("itemValue", phone);
		req_entity.addParam("name", name);
		req_entity.addParam("campId", campId);
		// Goes through OkGetCoach rather than OkGet; a success posts
		// REQUEST_FATBURN_MODIFYNAME_SUCCESS.
		OkHttpUtilsElneria.OkGetCoach(context, req_entity, callback);
	}

	public void updateRoleHealthyServiceMessage(long roleId, int weightPeriod,
			String career, String area) {
		RequestEntity req_entity = new RequestEntity("role/updateRoleExpand",
				"5.2");
		req_entity.addParam("roleId", roleId);
		req_entity.addParam("weightPeriod", weightPeriod);
		req_entity.addParam("career", career);
		req_entity.addParam("area", area);
		// A success posts REQUEST_UPDATE_ROLE_HEALTHY_SERVICE_MESSAGE_SUCCESS with the response
		// JSON.
		OkHttpUtilsElneria.OkGet(context, req_entity, callback);
	}

	private void handlerHasDeviceFailed(String message) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_HASDEVICE_FAILED;
		msg.obj = message;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Always posts REQUEST_UI_MODEL_FAILED. It is used for every OkHttp error, not only for the
	 * promoting request, so the UI sees all those failures under that one code.
	 */
	private void handlerRequestFailed(String message) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_UI_MODEL_FAILED;
		msg.obj = message;
		uiHandler.sendMessage(msg);
	}

	/**
	 * The promoting code travels in the Bundle under the key model, not in msg.obj.
	 */
	private void handlerRequestSucceed(int CODE) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_UI_MODEL_SUCCEED;
		Bundle bundle = new Bundle();
		bundle.putInt("model", CODE);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}

	/**
	 * Posts only the what code, with no payload.
	 */
	private void handlerGetDeviceListFailed() {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_GET_DEVICE_LIST_FAILED;
		uiHandler.sendMessage(msg);
	}

	private void handlerGetDeviceListSucceed(JSONObject resp) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_GET_DEVICE_LIST_SUCCEED;
		msg.obj = resp;
		uiHandler.sendMessage(msg);
	}

	private void handlerGetDeviceGifSucceed(JSONObject resp) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_GET_DEVICE_GIF_SUCCEED;
		msg.obj = resp;
		uiHandler.sendMessage(msg);
	}

	private void handlerGetDeviceGifFailed() {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_GET_DEVICE_GIF_FAILED;
		uiHandler.sendMessage(msg);
	}

	private void handlerCheckBabyNameSucceed(JSONObject resp) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_CHECK_BABYNAME_SUCCEED;
		msg.obj = resp;
		uiHandler.sendMessage(msg);
	}

	private void handlerHasDeviceSucceed(JSONObject resp) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_HASDEVICE_SUCCEED;
		msg.obj = resp;
		uiHandler.sendMessage(msg);
	}

	private void handlerFatBurnModifyNameSuccessed(JSONObject resp) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_FATBURN_MODIFYNAME_SUCCESS;
		msg.obj = resp;
		uiHandler.sendMessage(msg);

	}

	private void handlerUpdateRoleHealthyServiceMessageSuccessed(
			JSONObject resp) {
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_UPDATE_ROLE_HEALTHY_SERVICE_MESSAGE_SUCCESS;
		msg.obj = resp;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Initialised with the object, before the constructor body runs, so it is already set for
	 * every public method. It reads uiHandler and context from the enclosing instance.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity res_entity = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + res_entity.toString());
			String method = res_entity.getMethod();
			// Branches on the method string the server reports; a reply whose method matches no
			// branch sends nothing to the UI.
			if (TextUtils.equals("upload_file", method)) {
				// 上传文件成功
				try {
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_UPLOAD_HEAD_SUCCEED;
					Bundle bundle = new Bundle();
					// A missing file_url throws JSONException, which turns the reply into
					// REQUEST_ERROR with the generic request_failed text.
					bundle.putString("head_url",
							res_entity.getResp().getString("file_url"));
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_ERROR;
					msg.obj = context.getResources().getString(
							R.string.request_failed);
					uiHandler.sendMessage(msg);
				}
			} else if (TextUtils.equals("upload_role", method)) {
				// 上传角色成功
				try {
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_CRATER_ROLE_SUCCEED;
					Bundle bundle = new Bundle();
					// The key is spelled server_tiem, so receivers must read it with that exact
					// spelling.
					bundle.putLong("server_tiem",
							res_entity.getResp().getLong("server_time"));
					bundle.putLong("role_id",
							res_entity.getResp().getLong("role_id"));
					// optInt returns 0 when virtualRole is absent, while the getLong calls above
					// throw and send REQUEST_ERROR.
					bundle.putInt("virtualRole",
							res_entity.getResp().optInt("virtualRole"));
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_ERROR;
					msg.obj = context.getResources().getString(
							R.string.request_failed);
					uiHandler.sendMessage(msg);
				}

			} else if (TextUtils.equals(
					HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT,
					method)) {// 获取当前环境下推荐使用的设备
				try {
					JSONArray array = res_entity.getResp()
							.getJSONArray("devices");
					JSONObject device_num = res_entity.getResp()
							.getJSONObject("device_num");
					int s3_lite = device_num.getInt("s3_lite");
					int s3 = device_num.getInt("s3");
					String message = res_entity.getResp().getString("prompt");
					// With no devices the Bundle carries only length 0 and prompt. With, say, two
					// devices it also carries the first MAC and both counts. A missing devices,
					// device_num, count or prompt key sends REQUEST_GET_RECOMMEND_FAILED instead.
					int length = array.length();
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_GET_RECOMMEND_SUCCEED;
					Bundle bundle = new Bundle();
					bundle.putInt("length", length);
					bundle.putString("prompt", message);
					if (length > 0) {
						bundle.putString("deviceMac", array.getString(0));
						bundle.putInt("s3_lite", s3_lite);
						bundle.putInt("s3", s3);
					}
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_GET_RECOMMEND_FAILED;
					msg.obj = context.getResources().getString(
							R.string.request_failed);
					uiHandler.sendMessage(msg);
				}
			} else if (TextUtils.equals("update_role", method)) {// 更新角色信息成功
				Message msg = uiHandler.obtainMessage();
				msg.what = REQUEST_UPDATE_ROLE_SUCCEED;
				Bundle bundle = new Bundle();
				// Sent even when virtualRole is absent, in which case the Bundle holds 0.
				bundle.putInt("virtualRole", res_entity.getResp().optInt("virtualRole"));
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
			}
		}

		@Override
		public void onFailure(Throwable throwable, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity res_entity = new ResponseEntity(errorResponse);

			String method = res_entity.getMethod();
			// A failed recommendation returns right after its own failure code, so it never also
			// produces REQUEST_FAILED.
			if (method.equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {// 获取当前环境下推荐使用的设备
				Message msg = uiHandler.obtainMessage();
				msg.what = REQUEST_GET_RECOMMEND_FAILED;
				uiHandler.sendMessage(msg);
				return;
			}

			if (TextUtils.equals("upload_role", method)) {// 创建角色错误
				
				try {
					JSONObject obj = new JSONObject();
					// The role fields are filled with empty or zero values because none are known
					// after a failed create. Only error_code and reason_of_failure come from the
					// server response.
					obj.put("is_first_create", true);
					obj.put("result", false);
					obj.put("error_code",  res_entity.getResultCodeInt());
					obj.put("reason_of_failure",  res_entity.getMessage()); 
					obj.put("role_id", 0);
					obj.put("role_nickname", "");
					obj.put("role_sex", "");
					obj.put("role_race", "");
					obj.put("role_birthday", "");
					obj.put("role_age", 0);
					obj.put("role_height", 0);
					obj.put("age_characteristic", 0);
					SensorsDataAPI.sharedInstance().track("CreateRole", obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 发送错误信息
			Message msg = uiHandler.obtainMessage();
			// Reached for every other method, including upload_role after the analytics event is
			// tracked; msg.obj carries the server's message.
			msg.what = REQUEST_FAILED;
			msg.obj = res_entity.getMessage();
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(Throwable throwable, String errorResponse) {
			// 发送错误信息
			Message msg = uiHandler.obtainMessage();
			// A non-JSON failure gives the same generic REQUEST_ERROR whatever request caused it.
			msg.what = REQUEST_ERROR;
			msg.obj = context.getResources()
					.getString(R.string.request_failed);
			uiHandler.sendMessage(msg);
		}

	};

	/**
	 * Static, so it holds no implicit reference to the controller; the WeakReference is its only
	 * link to it.
	 */
	private static class MyCallback extends ElneriaCallBack {
		WeakReference<WriteInfoController> reference;

		MyCallback(WriteInfoController controller) {
			super();
			reference = new WeakReference<WriteInfoController>(controller);
		}

		@Override
		public void onBeforem(Request request, int id) {

		}

		@Override
		public void onErrorMessage(Call call, Exception e,
				ResponseEntity res_entity, int paramInt) {
			// Once the controller has been collected, late replies are dropped silently.
			if (reference == null || reference.get() == null)
				return;

			reference.get().handlerRequestFailed(res_entity.getMessage());
		}

		@Override
		public void onResponseSuccess(ResponseEntity res_entity, int paramInt) {
			if (reference == null || reference.get() == null)
				return;

			JSONObject response = res_entity.getResp();
			String method = res_entity.getMethod();
			// Each branch matches the path string the request was built with; an unmatched method
			// sends nothing.
			if (TextUtils.equals("promoting/get", method)) {
				try {
					// A reply without promotingCode throws JSONException and is reported through
					// handlerRequestFailed instead.
					reference.get().handlerRequestSucceed(
							response.getInt("promotingCode"));
				} catch (JSONException e) {
					e.printStackTrace();
					reference.get().handlerRequestFailed(res_entity.getMessage());
				}
			} else if (TextUtils.equals("deviceBom/getDeviceList", method)) {// 获取设备列表
				try {
					reference.get().handlerGetDeviceListSucceed(response);
				} catch (Exception e) {
					e.printStackTrace();
					reference.get().handlerGetDeviceListFailed();
				}
			} else if (TextUtils.equals("deviceBom/getDeviceGif", method)) {// 获取设备图
				// A null response posts nothing, neither success nor failure.
				if (response != null) {
					try {
						reference.get().handlerGetDeviceGifSucceed(response);
					} catch (Exception e) {
						e.printStackTrace();
						reference.get().handlerGetDeviceGifFailed();
					}
				}
			} else if (TextUtils.equals("role/nameIllegal", method)) {// 校验宝宝昵称重名或含有非法字符
				if (response != null) {
					try {
						reference.get().handlerCheckBabyNameSucceed(response);
					} catch (Exception e) {
						e.printStackTrace();
						reference.get().handlerRequestFailed(res_entity.getMessage());
					}
				}
			} else if (TextUtils.equals("user/deviceOnWay", method)) {// 发送设备已购买状态
				// No null check here, so the UI may receive a null msg.obj.
				reference.get().handlerHasDeviceSucceed(response);
			} else if (TextUtils.equals("campStu/updateStudentInfo", method)) {
				reference.get().handlerFatBurnModifyNameSuccessed(response);
			} else if (TextUtils.equals("role/updateRoleExpand", method)) {
				reference.get()
						.handlerUpdateRoleHealthyServiceMessageSuccessed(
								response);
			} else if (TextUtils.equals("deviceBom/getDeviceGifByUrl",
					method)) {
				// 根据指定的设备gif地址获取设备的引导图数据
				if (response != null) {
					// Reuses the getDeviceGif success code, so the UI cannot tell these two
					// replies apart by what code.
					reference.get().handlerGetDeviceGifSucceed(response);
				}
			}
		}

		@Override
		public void onAfterm(int paramInt) {

		}
	}

	public void clearMessage() {
		// The null token removes every pending message and posted Runnable on this Handler,
		// including ones not sent by this controller. A reply that arrives after this call can
		// still post a new message.
		uiHandler.removeCallbacksAndMessages(null);
	}

}
