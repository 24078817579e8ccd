/*
 * Builds signed request parameters and URLs for the app's HTTP API, sends them through one shared
 * AsyncHttpClient, and holds a large table of endpoint names. Each sender first checks
 * connectivity. It then picks a base address: a fixed test base when RequestEntity.appver is
 * "100", otherwise OkHttpUtilsElneria.server(...). It issues a GET, PUT or POST whose reply goes
 * to the caller's JsonHttpResponseHandler. Wherever a signature is computed here it uses the same
 * upper-case MD5 chain over the timestamp in seconds, the method name and
 * RequestEntity.appverRequest, hashed again together with the device id. The senders are static
 * synchronized, so they take turns on the class lock while they rewrite the shared javaUrl field
 * and the client timeout.
 */
package com.elneria.internet.core;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.MD5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.internet.http.RequestParams;
import com.elneria.utils.AppUtil;
import com.elneria.utils.PhoneUitl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HttpUtils {
	/**
	 * One client instance serves every request sent from here, so each setTimeout call below
	 * changes the timeout for all later requests until another method sets its own value.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Timeout in milliseconds (10 s) used by the GET and PUT helpers; the reqData POST paths set
	 * 15000 directly and the urlApi overload sets 10000 directly.
	 */
	public final static int TIMEOUT = 10000;
	/**
	 * Base for legacy calls: getJavaUrl falls back to OkHttpUtilsElneria.server(url) when the
	 * entity has no Java method path. The field is a non-final static, so an assignment anywhere
	 * changes the base for every later legacy call.
	 */
	public static String url = "https://interface.vendor.example/";
	/**
	 * Constants without a slash are legacy method names, as passed to the RequestEntity
	 * constructor in updateUserAction2Server; the neighbouring names with a Java suffix hold slash
	 * paths that the senders append to the base address.
	 */
	public static String pupdateTokenDate = "update_token_time";//往服务器更新拿到启动token的时间
	public static String pactive_log = "active_log";//上传app统计日志
	/**
	 * Path twin of pactive_log; a getJavaJson-style call appends it to the base, giving base +
	 * "user/activeLog".
	 */
	public static String pactive_logJava = "user/activeLog";//上传app统计日志(新)
	public static String pget_buy_url = "get_buy_url";//获取购买商品的url地址
	public static String pandroid_lock_pedometer_log = "android_lock_pedometer_log";//记录记步锁
	public static String SEND_TIP_TIME="update_role_tip_time";//修改用户界面显示提示的时间
	public static String RECORD_USER_PREFERENCE="record_user_preference";
	public static final String thirdparty_register_elneria = "thirdparty_register_elneria";//三方注册




	public final static String psony_tv_interface = "sony_phone_auth";//三方登陆
	/**
	 * A complete address rather than a path, so it fits the urlApi overload of getJson, which
	 * posts to the given address as is, and not the base + path concatenation used by the other
	 * senders.
	 */
	public final static String url_suoni = "http://www.vendor.example/vendor/sony_tv_interface/";
	public static String PSETUSERPEDOMETERSTATUS = "set_user_pedometer_status";//设置用户计步器状态
	/**
	 * Path form of PSETUSERPEDOMETERSTATUS; the two strings are separate values, so code that
	 * compares method names must use the form that was actually set on the entity.
	 */
	public static String PSETUSERPEDOMETERSTATUS_JAVA = "step/updateUserPedometerStatus";//设置用户计步器状态[new]
	
	public static String PGETUSERPEDOMETERSTATUS = "get_user_pedometer_status";//获取用户计步器状态
	public static String PGETUSERPEDOMETERSTATUS_JAVA="step/getUserPedometerStatus";//获取用户计步器状态
	public static String GET_UPGRADE_STATISTIC = "get_upgrade_statistic";//  升级统计
	/**
	 * Like most statistics paths, this can go through getJavaJsonForStatistics, which sends the
	 * reduced field set without device_mac and with an empty push_token.
	 */
	public static String GET_UPGRADE_STATISTICJava = "statistic/getUpgradeStatistic";//  升级统计（下载次数）
	public static String UPGRADE_STATISTIC = "upgrade_statistic";//app内升级统计
	public static String UPGRADE_STATISTICJava = "statistic/upgradeStatistic";//app内升级统计(新)
	
	public static String GET_CORRECT_MAC_MODEL="get_correct_mac_model";//根据mac地址，获取设备型号
	public static String GET_CORRECT_MAC_MODEL_Java="device/getCorrectMacModel";//根据mac地址，获取设备型号(new);

	public static String GET_APP_ADVERTISE = "get_app_activity_advertising";//获取活动图片
	public static String GET_APP_ADVERTISEJava = "activity/getAppActivityAdvertising";//获取活动图片(new)

	public static String GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT = "get_recommend_current_wifi_evironment_equipment";//获取wifi绑定设备列表
	public static String BIND_NEW_DEVICE = "bind_new_device";//绑定或更新设备
	public static String BIND_NEW_DEVICEJava = "device/bindNewDevice";//绑定或更新设备(新)
	public static String SET_USER_DEVICE_NAME = "set_user_device_name";//编辑（修改）设备名称
	public static String SET_USER_DEVICE_NAMEJava = "device/setUserDeviceName";//编辑（修改）设备名称(新)
	/**
	 * A full address ending in "?", so whatever text is concatenated to it becomes the query
	 * string; it is not a path for the base address.
	 */
	public static String QQNickNameURL = "https://graph.qq.com/user/get_user_info?";//获取qq登录昵称地址
	public static String DELETE_USER_DEVICE = "delete_user_device";//取消用户设备绑定
	public static String DELETE_USER_DEVICEJava = "device/deleteDevice";//取消用户设备绑定[new]
	public static String SET_ON_OFF_USER_MESSAGE_NOTICE = "set_on_off_user_message_notice";//设置个人账户信息提醒
	public static String UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED = "update_wifi_latin_router_mac_paired";//更新wifi个人账户信息
	/**
	 * A complete address with its own path, so it cannot be appended to javaUrl like the relative
	 * constants.
	 */
	public static String NOTIFY_RECORD = "https://interface.vendor.example/logs/push_log";//接收到push上传日志
	public static String PUPLOADPEDOMETERSTEP = "upload_pedometer_step";//上传用户必记步数
	public static String PUPLOADPEDOMETERSTEPJava = "step/uploadPedometerStep";//上传用户必记步数[new]
	public static String PDOWNLOADPEDOMETERSTEP = "download_pedometer_step";//下载用户必记步数
	/**
	 * Holds a slash path although it follows the legacy naming style; the value, not the name,
	 * decides which sender it suits.
	 */
	public static String Pupdate_push_token ="account/updateLoginProfile";//更新用户Push token
	/**
	 * Shared scratch field. getJavaJson, putJavaJson, getJavaJsonForStatistics and getJavaJsonPost
	 * each assign it the base before reading it. putJavaJson then overwrites it with a full URL
	 * that includes the query, and the next of these calls replaces that URL before use. It is
	 * only written inside synchronized static methods here.
	 */
	public static String javaUrl = "";
	
	/**
	 * Builds the full POST address for a legacy-style call. The path comes from getMethodJava()
	 * when that is set, otherwise the legacy base is used. Then, only when the context leads to an
	 * ElneriaApplication, it appends a query of client fields that includes sign and timestamp.
	 * Example: with methodJava "upload/uploadFile" and appver "100" the address is the test base +
	 * "upload/uploadFile" + "?appver=...".
	 */
	private static String getJavaUrl(RequestEntity reEntity,Context context){
		String url;
		// Null and empty methodJava both fall back to the legacy base with no path, and the method
		// name then travels only in the "method" query field.
		if(reEntity.getMethodJava()!=null&&!"".equals(reEntity.getMethodJava())){
			// The constant-first equals keeps a null appver on the release branch instead of
			// throwing.
			if("100".equals(RequestEntity.appver)){
				url = "https://pm.vendor.example:18085/v1/api/"+reEntity.getMethodJava();//测试
			}else{
				url = OkHttpUtilsElneria.server(OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE)+reEntity.getMethodJava();//正式
			}
		}else{
			url = OkHttpUtilsElneria.server(HttpUtils.url);
		}
		// The application is needed for the current user and role. It is reached through Activity
		// or Service getApplication(), or it is the context itself.
		ElneriaApplication application =null;
		if(context instanceof Activity){
			// The cast assumes the process Application is an ElneriaApplication; if it is not,
			// ClassCastException is thrown.
			application=((ElneriaApplication)((Activity)context).getApplication());
		}else if(context instanceof Service){
			application=((ElneriaApplication)((Service)context).getApplication());
		}else if(context instanceof ElneriaApplication){
			application=(ElneriaApplication)context;
		}else{
			// Any other Context kind gets the bare address with no query and therefore no sign or
			// timestamp.
			return url;
		}
		// Seconds, not milliseconds: 12345678 ms gives 12345. The same value is hashed into the
		// ticket and sent as the timestamp field.
		long timestamp = System.currentTimeMillis() / 1000;
		// ticket = upper-case MD5 of (timestamp text + upper-case MD5 of getMethod() + upper-case
		// MD5 of appverRequest). It hashes getMethod(), not the methodJava path, and getMethod()
		// must be non-null.
		String ticket = MD5Util.getMD5String(timestamp + MD5Util.getMD5String(reEntity.getMethod()).toUpperCase() + MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase()).toUpperCase();
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(url);
		try {
			// Fields are appended in a fixed order: the first starts with "?" and the rest with
			// "&". Every value is URL-encoded with UTF-8.
			urlBuffer.append("?appver=" + URLEncoder.encode(RequestEntity.appverRequest, "utf-8"));
			String device_id = PhoneUitl.getDeviceId(context);
			// A null device id gives an empty device_id field. The push_token and sign below
			// concatenate the id directly, so they contain the text "null" (for example
			// "android::null").
			if (device_id != null)
				urlBuffer.append("&device_id=" + URLEncoder.encode(device_id, "utf-8"));
			else
				urlBuffer.append("&device_id=");
			// device_mac follows the same rule as device_id: the field name is always present,
			// with an empty value when the mac is null.
			String device_mac = PhoneUitl.getDeviceMac(context);
			if (device_mac != null) {
				urlBuffer.append("&device_mac=" + URLEncoder.encode(device_mac, "utf-8"));
			}else{
				urlBuffer.append("&device_mac=");
			}
			urlBuffer.append("&lang=" + URLEncoder.encode(PhoneUitl.getLanguage(), "utf-8"));
			urlBuffer.append("&method=" + URLEncoder.encode(reEntity.getMethod(), "utf-8"));
			urlBuffer.append("&os=" + URLEncoder.encode("android", "utf-8"));
			urlBuffer.append("&push_token=" + URLEncoder.encode("android::" + device_id, "utf-8"));
			// roleId is the id of the role currently selected in the application, and is empty
			// when none is selected.
			if (application.getCurrentRole() != null) {
				urlBuffer.append("&roleId=" + URLEncoder.encode(String.valueOf(application.getCurrentRole().getRole_id()), "utf-8"));
			}else{
				urlBuffer.append("&roleId=");
			}
			// sign = upper-case MD5 of (device id + ticket); for example, device id "abc" and
			// ticket "T" hash the string "abcT".
			urlBuffer.append("&sign=" + URLEncoder.encode(MD5Util.getMD5String(device_id + ticket).toUpperCase(), "utf-8"));
			urlBuffer.append("&timezone=" + URLEncoder.encode(PhoneUitl.getTimeZone(), "utf-8"));
			// userId is chosen in three steps: the current user's id; else, for the role-upload
			// method name, a fixed literal id; else empty.
			if (application.getCurrentUser() != null) {
				urlBuffer.append("&userId=" + URLEncoder.encode(String.valueOf(application.getCurrentUser().getUser_id()), "utf-8"));
			}else{
				// The check compares values, so PAddRole, which holds the same string as
				// Pupload_role, takes the literal-id branch too.
				if (reEntity.getMethod().equals(Pupload_role)) {
					urlBuffer.append("&userId=" + URLEncoder.encode("7333525", "utf-8"));
				}else{
					urlBuffer.append("&userId=");
				}
			}
			urlBuffer.append("&timestamp=" + URLEncoder.encode(String.valueOf(timestamp), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		url = urlBuffer.toString();
		return url;
	
	}
	
	/**
	 * Legacy POST. The entity's JSON from entity.toJson(context) is URL-encoded into the single
	 * form field "reqData" and posted to the signed address from getJavaUrl. When offline with a
	 * handler, it reports a network error and returns. With a null handler the offline check does
	 * not stop the request, and a fresh JsonHttpResponseHandler receives the reply.
	 */
	public static synchronized void getJson(Context context, RequestEntity entity, JsonHttpResponseHandler handler) {
		boolean isNetWorkConnected = isNetworkConnected(context);
		if (!isNetWorkConnected && handler != null){
			// The user-facing message goes to the handler and the method returns before touching
			// the shared client.
			handler.onFailure(null,"网络异常，请检查网络!");
			return;
		}
		RequestParams params = null;
		try {
			String temp = entity.toJson(context).toString();
			ElneriaLog.i("http", "http请求："+temp);
			// The JSON text is URL-encoded before it becomes a form value; for example {"a":1}
			// becomes %7B%22a%22%3A1%7D.
			params = new RequestParams("reqData", URLEncoder.encode(temp, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Sets 15 s on the shared client, which stays in force for later requests until another
		// method sets its own value.
		client.setTimeout(15000);
		String url = getJavaUrl(entity, context);
		ElneriaLog.i("javaurl",url);
		// A null handler is replaced by a plain JsonHttpResponseHandler, so the client always has
		// one, but the reply then reaches no caller.
		client.post(context,url, params, handler == null ? new JsonHttpResponseHandler() : handler);
	}
	
	/**
	 * GET to base + entity.getMethod(), with the signed fields and the entity's parameters from
	 * getRequestParams as the query. getMethod() is appended verbatim, so it must hold a slash
	 * path here; for example STEPSPORT gives base + "step/download/stepSport".
	 */
	public static synchronized void getJavaJson(final Context context, RequestEntity entity, JsonHttpResponseHandler handler) {
		boolean isNetWorkConnected = isNetworkConnected(context);
		if (!isNetWorkConnected && handler != null){
			handler.onFailure(null,"网络异常，请检查网络!");
			return;
		}
		// Same base choice as getJavaUrl, but equals is called on RequestEntity.appver itself, so
		// appver must be non-null here.
		if(RequestEntity.appver.equals("100")){
			javaUrl = "https://pm.vendor.example:18085/v1/api/";//测试
		}else{
			javaUrl = OkHttpUtilsElneria.server(OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE);//正式
		}
		// getRequestParams is called once for the log and again for the request. Each call takes
		// its own timestamp and sign, so the logged values can differ from the sent ones if a
		// second boundary passes between the calls.
		ElneriaLog.e("javahttp", "javaUrl=="+javaUrl+entity.getMethod() + "--请求："+ getRequestParams(entity, context).toString());
		client.setTimeout(TIMEOUT);
		// client.get sends the params as the query string of base + path.
		client.get(context, javaUrl+entity.getMethod(), getRequestParams(entity,context), handler == null ? new JsonHttpResponseHandler() : handler);
	}

	/**
	 * PUT with every field in the query string and no body fields. The params are folded into the
	 * URL first, and the client is then given null params.
	 */
	public static synchronized void  putJavaJson(final Context context, RequestEntity entity, JsonHttpResponseHandler handler) {
		boolean isNetWorkConnected = isNetworkConnected(context);
		if (!isNetWorkConnected && handler != null){
			handler.onFailure(null,"网络异常，请检查网络!");
			return;
		}
		if(RequestEntity.appver.equals("100")){
			javaUrl = "https://pm.vendor.example:18085/v1/api/";//测试
		}else{
			javaUrl = OkHttpUtilsElneria.server(OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE);//正式
		}
		ElneriaLog.e("javahttp", "javaUrl=="+javaUrl+entity.getMethod() + "--请求："+ getRequestParams(entity, context).toString());
		client.setTimeout(TIMEOUT);
		// Stores the full URL with its query back into javaUrl. The next sender reassigns javaUrl
		// to a bare base before it reads it.
		javaUrl = AsyncHttpClient.getUrlWithQueryString(false, javaUrl+entity.getMethod(), getRequestParams(entity,context));
		// The null params mean the request carries only what is already in the URL.
		client.put(context,javaUrl,null, handler == null ? new JsonHttpResponseHandler() : handler);
	}
	
	
	/**
	 * Same GET as getJavaJson, but it uses getRequestParamsForStatistics, which sends an empty
	 * push_token and no device_mac, and it logs nothing.
	 */
	public static synchronized void getJavaJsonForStatistics(final Context context, RequestEntity entity, JsonHttpResponseHandler handler) {
		boolean isNetWorkConnected = isNetworkConnected(context);
		if (!isNetWorkConnected && handler != null){
			handler.onFailure(null,"网络异常，请检查网络!");
			return;
		}
		if(RequestEntity.appver.equals("100")){
			javaUrl = "https://pm.vendor.example:18085/v1/api/";//测试
		}else{
			javaUrl = OkHttpUtilsElneria.server(OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE);//正式
		}
		client.setTimeout(TIMEOUT);
		// The entity's values must all be non-null because of how getRequestParamsForStatistics
		// reads them.
		client.get(context, javaUrl+entity.getMethod(), getRequestParamsForStatistics(entity,context), handler == null ? new JsonHttpResponseHandler() : handler);
	}
	
	
	
	
	/**
	 * POST to base + path that carries both the flat signed fields and a reqData field holding
	 * them again as URL-encoded JSON. Order matters: the first snapshot of getRequestParams,
	 * without reqData, is turned into JSON and added to the entity, and the last getRequestParams
	 * call then reads the entity after reqData has been added.
	 */
	public static synchronized void getJavaJsonPost(final Context context, RequestEntity entity, JsonHttpResponseHandler handler) {
		boolean isNetWorkConnected = isNetworkConnected(context);
		if (!isNetWorkConnected && handler != null){
			handler.onFailure(null,"网络异常，请检查网络!");
			return;
		}
		if(RequestEntity.appver.equals("100")){
			javaUrl = "https://pm.vendor.example:18085/v1/api/";//测试
		}else{
			javaUrl = OkHttpUtilsElneria.server(OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE);//正式
		}
		// The logged params are built before reqData is added, so they lack it; the second log
		// after the addParam call shows the set with reqData.
		ElneriaLog.i("javahttp", "javaUrl=="+javaUrl+entity.getMethod() + "--请求："+ getRequestParams(entity, context).toString());
		try {
			// The reqData entry is added to the entity object itself and stays on it after this
			// call returns.
			entity.addParam("reqData", URLEncoder.encode(HttpUtils.toJson(context,getRequestParams(entity,context).getUrlParams()).toString(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ElneriaLog.i("elneria", getRequestParams(entity,context).toString());
		// Each getRequestParams call stamps a new timestamp, so the flat timestamp and sign can
		// differ from the copies inside reqData when a second boundary passes in between.
		client.setTimeout(15000);
		// The handler is passed to the client as is, without the null default that the other
		// helpers supply.
		client.post(context, javaUrl+entity.getMethod(), getRequestParams(entity,context), handler);
	}
	
	/**
	 * Copies each key/value pair into a flat JSONObject of strings; for example {method=x, sign=Y}
	 * becomes {"method":"x","sign":"Y"}. An exception stops the copy and returns the entries added
	 * so far. The context argument is not read.
	 */
	private static JSONObject toJson(Context context,
			ConcurrentHashMap<String, String> jsonParams) {
		JSONObject jsonReq = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : jsonParams.entrySet()) {
				jsonReq.put(entry.getKey(),entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonReq;
	}

	/**
	 * Posts entity.toJsonSony(context), URL-encoded into reqData, to urlApi exactly as given. No
	 * base, path, signed query or null-handler default is added here, and the timeout is set to 10
	 * s.
	 */
	public static synchronized void getJson(Context context, RequestEntity entity, JsonHttpResponseHandler handler,String urlApi) {
			boolean isNetWorkConnected = isNetworkConnected(context);
			if (!isNetWorkConnected && handler != null){
				handler.onFailure(null,"网络异常，请检查网络!");
				return;
			}
		RequestParams params = null;
		try {
			// A NullPointerException while building this JSON is also caught below; it leaves
			// params null, and the post then goes out without reqData.
			String temp = entity.toJsonSony(context).toString();
			ElneriaLog.i("http", "http请求："+temp);
			params = new RequestParams("reqData", URLEncoder.encode(temp, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(NullPointerException e){
			e.printStackTrace();
		}
		// 10 s on the shared client, compared with 15 s on the reqData POST path; the value stays
		// until the next sender changes it.
		client.setTimeout(10000);
		client.post(urlApi, params, handler);
	}
	
	/**
	 * Sends the user's reaction to a tip through the legacy getJson path. getApplicationContext()
	 * must be a ElneriaApplication, and a user must be logged in: getCurrentUser() is dereferenced
	 * without a check. role_id comes from the user object, not from the currently selected role.
	 */
	public static void updateUserAction2Server(Context context, String tipType, int action, JsonHttpResponseHandler handler) {
		ElneriaApplication application = (ElneriaApplication) context.getApplicationContext();
		RequestEntity requestEntity = new RequestEntity(RECORD_USER_PREFERENCE, "1.0");
		requestEntity.addParam("role_id", application.getCurrentUser().getRole_id());
		requestEntity.addParam("user_id", application.getCurrentUser().getUser_id());
		requestEntity.addParam("tip_type", tipType);
		requestEntity.addParam("user_act", action);
		HttpUtils.getJson(context, requestEntity, handler);
	}
	
	/**
	 * Sends a tip's time window through the legacy getJson path. The longtime argument is sent as
	 * delete_time and time as create_time, so callers must pass them in that order.
	 * getCurrentUser() is dereferenced unchecked, so a logged-in user is required, and role_id is
	 * read from the user object.
	 */
	public static void updateTipTimeToServer(Context context, String tipType, long time, long longtime, JsonHttpResponseHandler handler) {
		RequestEntity requestEntity = new RequestEntity(SEND_TIP_TIME, "1.0");
		requestEntity.addParam("delete_time", longtime);
		requestEntity.addParam("create_time", time);
		requestEntity.addParam("tip_type", tipType);
		// AppUtil.getApp(context) is called twice; both calls must return an application with a
		// current user, or a NullPointerException is thrown before the request is built.
		requestEntity.addParam("role_id", AppUtil.getApp(context).getCurrentUser().getRole_id());
		requestEntity.addParam("user_id", AppUtil.getApp(context).getCurrentUser().getUser_id());
		HttpUtils.getJson(context, requestEntity, handler);
	}

	//手动上传头像
	public static void uploadFile(final Context context, final long userId, final File file, final JsonHttpResponseHandler jsonHandler) {
		// jsonHandler is required: the offline branch calls it without a null check. All later
		// work runs on a new Thread, so the failure callbacks made in this method run on that
		// thread, not on the caller's.
		boolean isNetWorkConnected = isNetworkConnected(context);
		if (!isNetWorkConnected) {
			jsonHandler.onFailure(null, "网络异常，请检查网络!");
			return;
		}

		Thread thread = new Thread(new Runnable() {
			public void run() {
			try {

				// The signed fields go into a JSON document instead of the query. They use the
				// same ticket and sign chain as getJavaUrl with the method "upload_file", but lang
				// is fixed to "zh_cn" rather than read from PhoneUitl.getLanguage(), and no
				// device_mac or roleId is included.
				Map<String,Object> param = new HashMap<String, Object>();
				String method = "upload_file";
				// Seconds, as in getJavaUrl; this timestamp is hashed into the ticket and also
				// sent as the timestamp field.
				long timestamp = System.currentTimeMillis() / 1000;
				String ticket = MD5Util.getMD5String(timestamp + MD5Util.getMD5String(method).toUpperCase() + MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase()).toUpperCase();
				String deviceId = PhoneUitl.getDeviceId(context);
				param.put("sign", MD5Util.getMD5String(deviceId + ticket).toUpperCase());
				param.put("timestamp", timestamp+"");
				param.put("timezone",PhoneUitl.getTimeZone());
				param.put("push_token", "android::" + deviceId);
				param.put("lang","zh_cn");
				param.put("method",method);
				param.put("appver", RequestEntity.appverRequest);
				param.put("device_id", deviceId);
				// req nests the user id and the file's MD5, upper-cased with Locale.CHINA, as an
				// inner JSON object under the "req" key.
				Map<String,String> req = new HashMap<String,String>();
				req.put("user_id",userId+"");
				req.put("md5_sum", "" + MD5Util.getFileMD5String(file).toUpperCase(Locale.CHINA));
				param.put("req", new JSONObject(req));
				// The file is wrapped as a binary part with the content type
				// application/octet-stream, sent next to the form fields.
				FormFile formFile = new FormFile(file.getName(), file,  "file", "application/octet-stream");
				Map<String,String> reqData = new HashMap<String,String>();
				ElneriaLog.i("xxx","~~~~~" + new JSONObject(param).toString());
				// The whole param document is serialized and URL-encoded into the single form
				// field reqData.
				reqData.put("reqData", URLEncoder.encode(new JSONObject(param).toString(), "utf-8"));
				// This entity is only used to build the address. When the context is an Activity,
				// Service or ElneriaApplication, getJavaUrl signs again with its own timestamp and
				// adds its query, so the upload then carries one sign and timestamp pair in the
				// URL and another inside reqData.
				RequestEntity requestEntity = new RequestEntity("upload_file", "3.0");
				requestEntity.setMethodJava("upload/uploadFile");
				// A false result from SocketHttpRequester.post becomes the upload-failed message,
				// and only when a handler exists.
				if (!SocketHttpRequester.post(getJavaUrl(requestEntity, context),reqData, formFile,jsonHandler) && jsonHandler != null) {
					jsonHandler.onFailure(null, "上传头像失败!");
				}
			} catch (Exception e) {
				// Any exception, including one from hashing the file or from encoding, ends up
				// here and is reported with e.getMessage(), which can be null.
				jsonHandler.onFailure(null, e.getMessage());
				e.printStackTrace();
			}
			}
		});
		// The method returns at once; the result reaches the caller only through jsonHandler.
		thread.start();
	}
	
	
	
	/**
	 * Returns true only when a context is given, the ConnectivityManager reports an active
	 * network, and that network says isAvailable(). A null context or no active network yields
	 * false. The check does not contact any server.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			// CONNECTIVITY_SERVICE is the Context constant, reached here through the Activity
			// class.
			ConnectivityManager manager =(ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo connect = manager.getActiveNetworkInfo();
			if (connect != null) {
				return connect.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * Builds the signed field set used by getJavaJson, putJavaJson and getJavaJsonPost. It holds
	 * eleven fixed fields (appver, timestamp, os, lang, version, method, timezone, sign,
	 * push_token, device_id, device_mac) followed by every entry of the entity's req map as a
	 * string. A new timestamp is taken on each call, so two calls in a row can sign differently.
	 */
	public static RequestParams getRequestParams(RequestEntity requestEntity,Context context){
		long timestamp = System.currentTimeMillis() / 1000;
		RequestParams requestParams = new  RequestParams();
		// Same ticket formula as getJavaUrl; the hashed method is getMethod(), which here is also
		// the path appended to the base.
		String ticket = MD5Util.getMD5String(timestamp + MD5Util.getMD5String(requestEntity.getMethod()).toUpperCase() + MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase()).toUpperCase();
		String deviceId = PhoneUitl.getDeviceId(context);
		// The empty-string prefix turns a null device id into "null" in the signed text, the same
		// result getJavaUrl gets from device_id + ticket.
		String sign = MD5Util.getMD5String(""+deviceId + ticket).toUpperCase();
		
		requestParams.put("appver", RequestEntity.appverRequest);
		requestParams.put("timestamp", ""+timestamp);
		requestParams.put("os","android");
		requestParams.put("lang", PhoneUitl.getLanguage());
		requestParams.put("version", PhoneUitl.getApkVersion(context));
		requestParams.put("method",requestEntity.getMethod());
		requestParams.put("timezone",PhoneUitl.getTimeZone());
		requestParams.put("sign", sign);
		requestParams.put("push_token", "android::"+deviceId);
		requestParams.put("device_id", deviceId);
		requestParams.put("device_mac", PhoneUitl.getDeviceMac(context));
		// A null value is sent as an empty string; for example {age=30, nick=null} gives age="30"
		// and nick="". Entity keys are added after the fixed fields.
		for (String key :requestEntity.getReq().keySet()) {
			requestParams.put(key,requestEntity.getReq().get(key) != null ? requestEntity.getReq().get(key).toString():"");
		}
		return requestParams;
	}
	
	/**
	 * 记录统计接口用的requestParams，和正常requestParams有区别。
	 */
	public static RequestParams getRequestParamsForStatistics(RequestEntity requestEntity,Context context){
		// Compared with getRequestParams, push_token is empty and device_mac is absent, while the
		// ticket and sign are computed the same way and with the same timestamp in seconds.
		long timestamp = System.currentTimeMillis() / 1000;
		RequestParams requestParams = new  RequestParams();
		String ticket = MD5Util.getMD5String(timestamp + MD5Util.getMD5String(requestEntity.getMethod()).toUpperCase() + MD5Util.getMD5String(RequestEntity.appverRequest).toUpperCase()).toUpperCase();
		String deviceId = PhoneUitl.getDeviceId(context);
		String sign = MD5Util.getMD5String(""+deviceId + ticket).toUpperCase();
		
		requestParams.put("method",requestEntity.getMethod());
		requestParams.put("appver", RequestEntity.appverRequest);
		requestParams.put("lang", PhoneUitl.getLanguage());
		requestParams.put("version", PhoneUitl.getApkVersion(context));
		requestParams.put("push_token", "");
		requestParams.put("timezone",PhoneUitl.getTimeZone());
		requestParams.put("sign", sign);
		requestParams.put("timestamp", ""+timestamp);
		requestParams.put("device_id", deviceId);
		requestParams.put("os","android");
		// Each value in getReq() must be non-null, because toString() is called without the null
		// check that getRequestParams has, so a null value throws NullPointerException.
		for (String key :requestEntity.getReq().keySet()) {
			requestParams.put(key,requestEntity.getReq().get(key).toString());
		}
		return requestParams;
	}
	
	//根据手机号判断是否已注册
	public static final String ACCOUNTISPHONEOREGISTER = "account/isPhoneNoRegister";
	//根据uid获取三方unionid
	public static final String ACCOUNT_GETUNIONIDBYUID = "account/getUnionIdByUid";
	//获取数据切换输入模式 全部重写提交
	public static final String ACCOUNTGETTABINFO = "account/getTabsInfo";
	//三方登录绑定邮箱
	public static final String ACCOUNT_BIND_EMAIL = "account/thirdpartyBindingEmail";
	//三方退出登录
	public static final String ACCOUNT_BACKSMSTHIRDPARTYLOGIN = "account/backSmsThirdPartyLogin";
	//根据邮件找回密码
	public static final String ACCOUNTFINDPASSWORDBYEMAIL = "account/findPasswordByEmail";
	//注册登录
    public final static String PuserRegister = "user_register";//普通用户注册(手机)
    /**
     * From here on, most account and registration constants come in pairs: the legacy snake_case
     * name and a path marked Java that the GET, PUT and POST helpers append to the base address.
     */
    public final static String PuserRegisterJava = "account/registerByPhoneNo";//普通用户注册(手机)
    
    public final static String PUpdataRoleMessage = "update_role";//修改用户信息
    public final static String PUpdataRoleMessageJava = "role/updateRole";//修改用户信息
    
    public final static String PuserEmailRegister = "user_register_email";//普通用户注册(邮箱)
    public final static String PuserEmailRegisterJava = "account/registerByEmail";//普通用户注册(邮箱)
    
    public final static String PuserLoginNew = "user_login_new";//普通用户登录
    public final static String PuserLoginNewJAVA= "account/login";//普通用户登录(新)
    
    public final static String puser_logout = "user_logout";//注销
    public final static String puser_logoutJava = "account/logout";//注销
    public final static String Pverify_phone = "verify_the_mobile_phone_number";//发送手机验证码
    public final static String Pverify_email = "verify_the_email";//发送邮箱验证码
    public final static String FindPassword = "forget_password";//找回密码
    /**
     * These three have only the path form and are non-final, unlike their final neighbours, so
     * they can be reassigned at run time.
     */
    public static String PWEATHERGETRESULT = "weather/getResult";//获取气象信息
    public static String PMEASURECONTRASTANALYZE = "analyze/measureContrastAnalyze";//测能量分析
    public static String BODYINDEXANALYZE = "analyze/bodyIndexAnalyze";//测身体指标分析
    public static final String UpdataPassword = "update_user_password";//修改用户密码
    public static final String UpdataPasswordJava = "account/updateUserPassword";//修改用户密码
    
    public static String pthirdPartLoginStateCheck = "thirdparty_login_state_check";//三方登录
    public static String PTHIRDPARTYBINDINGEMAIL = "thirdparty_binding_email";//三方登录绑定邮箱
    public static String PBINDINGUSEREMAIL = "binding_user_email";//三方登录绑定邮箱
    public static String PBINDINGUSEREMAILJava = "account/bindingUserEmail";//三方登录绑定邮箱
   
    
    
    /**
     * A final pair; changing either value changes what the signature hashes for calls that use it.
     */
    public static final String Pupgrade_independent_account = "upgrade_independent_account";//升级独立账户
    public static final String Pupgrade_independent_accountJava = "account/upgradeIndependentAccount";//升级独立账户(new)
   
    public final static String pSetPasswored = "set_user_password";//设置密码
    public final static String pSetPassworedJava = "account/setUserPassword";//设置密码(new)
   
    public final static String THIRDPARTY_USER_BINDING = "thirdparty_user_binding";//三方用户的绑定
    public final static String THIRDPARTY_USER_BINDINGJava= "account/thirdPartyBinding";//三方用户的绑定(new)
    
    public final static String PThirdPartLoginNew = "thirdparty_login_new";//三方用户登陆
    public final static String PThirdPartLoginNewJava = "account/thirdPartyLogin";//三方用户登陆(new)
    
    public final static String THIRDPARTY_USER_UNBINDING = "thirdparty_user_unbinding";//解除三方用户的绑定
    public final static String THIRDPARTY_USER_UNBINDINGJava = "account/thirdPartyUnBinding";//解除三方用户的绑定(new)
    /**
     * Path-only entry for the password reset; its legacy partner is FindPassword above.
     */
    public final static String FindPasswordJava = "account/forgetPassword";//手机验证重设用户密码(new)
    public static final String pBindingMyPhoneNumber = "add_phone_num";//绑定用户的手机账号
    public static final String pBindingMyPhoneNumberJava = "account/addPhoneNum";//绑定用户的手机账号(new)
    public static final String PUNBINDINGPHONEOREMAIL = "unbinding_phone_or_email";//取消手机或者邮箱绑定
    public static final String PUNBINDINGPHONEOREMAILJava = "account/unbindingPhoneOrEmail";//取消手机或者邮箱绑定(new)
    
    
    
   //成员
    public final static String Pget_user_info = "get_user_info";//获取用户信息
    
    /**
     * Role management pairs; the legacy name goes into the method field and sign, while the path
     * selects the address.
     */
    public final static String Pdelete_role = "delete_role";//删除子角色
    public final static String Pdelete_roleJava = "role/deleteRole";//删除子角色(new)
    public final static String Pdelete_has_an_independent_account_user = "delete_has_an_independent_account_user";//删除有独立的账号的用户
    public final static String Pdelete_has_an_independent_account_userJava= "role/deleteIndependentUser";//删除有独立的账号的用户(new)
    public final static String Pdownload_role = "download_role";//下载子角色
    public final static String Pdownload_roleJava = "role/downloadRole";//下载子角色(new)
    /**
     * Pupload_role is the value getJavaUrl compares against to choose the fixed userId. PAddRole
     * holds the same string and the two path forms are equal too, so adding and uploading a role
     * produce identical requests.
     */
    public final static String Pupload_role = "upload_role";
    public final static String Pupload_roleJava = "role/uploadRole";
    public final static String PAddRole = "upload_role";
    public final static String PAddRoleJava = "role/uploadRole";
    /**
     * Path only, sent through one of the base + path helpers.
     */
    public static final String POST_USERRECORD = "illustration/userRecord";//记录用户看过的开屏广告
    public final static String Pupdate_goal_weight = "update_goal_weight";//修改目标体重
    public final static String Pupdate_goal_weightJava = "goal/updateGoalWeight";//修改目标体重(new)
    public final static String Pupdate_goal_step = "update_goal_step";//修改目标步数
    public final static String Pupdate_goal_stepJava = "goal/updateGoalStep";//修改目标步数(new)
    
    public final static String PupdateUserMessage = "update_user_message";// 修改用户信息接口
    public final static String Pget_user_device_list = "get_user_device_list";//获取用户设备列表
    
    //运动
    public final static String Pupload_sport_data = "upload_sport_data";//上传运动数据
    public final static String Pupload_sport_dataJava = "step/uploadSportDataForPhp";//上传运动数据(new)
    public final static String Pdownload_user_motion_data = "download_user_motion_data";//获取用户运动数据
    public final static String Pupload_user_motion_data = "upload_user_motion_data";//更新用户运动包
    //个人账户
    public final static String Pupload_file = "upload_file";//上传文件接口
    /**
     * These equal the method name and methodJava that uploadFile sets as literals, so a change
     * here does not affect uploadFile.
     */
    public final static String Pupload_fileJava = "upload/uploadFile";//上传文件接口(new)
    public final static String Pupload_share_screen_file = "upload_share_screen_file";//上传文件
    public final static String Pupload_share_screen_fileJava = "upload/uploadShareScreenFile";//上传文件(new)
    
    public final static String GetFeedback = "get_feedback";//获取用户反馈接口
    public final static String GetFeedbackJava = "feedback/getFeedback";//获取用户反馈接口(new)
    public final static String CheckNewVersion = "user/checkNewVersion";//检测新版本接口
    public final static String GET_USERPERMISSIONS = "/userPermissions";//拉取所有权限
    public final static String GET_SINGLE_PERMISSION = "members/getPermissionInfoByType";//拉取单个权限
    
    
    
    
    //游客登录
    public static final String VISITOR_LOGIN = "account/visitorLogin";//游客登录
    public static final String FORCE_BIND_PHONE = "account/smsServerCheck";//强制手机绑定
    public static final String SEND_SMS_LOGIN = "account/sendSmsLogin";//登录验证码
    public static final String SMS_LOGIN = "account/backSmsLogin";//登录获取轮训状态
    public static final String CommitFeedBack = "commit_feedback"; //意见反馈
    public static final String CommitFeedBackJava = "feedback/commitFeedback"; //意见反馈(new)
    public static final String GET_MEMBERINFO = "/members";//拉取身体成员信息
    public static final String GER_VERSION = "version/getVersion";//获取版本号
    
	
	//java的
	public static final String GET_NOTIFY_COUNT = "https://a.vendor.example/getNotifyCount";//获取通知的个数
    /**
     * GET_NOTIFY_COUNT is a complete address on a separate host, while this holds only its last
     * segment without a slash.
     */
    public static final String GET_NOTIFY_COUNT_METHOD = "getNotifyCount";//获取通知的个数
    public static final String GET_ROLE_EXPAND = "role/getRoleExpand";//用户成员的扩展字段
	//小工具步行里程
	public static String GETTOOLPEDOMETER = "analyze/stepArea";//小工具步行里程
	//体脂秤
	public static String UPLOADBODYINDEX = "bodyIndex/upload";//上传一条体重数据
	/**
	 * This block of body and step paths is non-final, so assignments elsewhere change what later
	 * requests address.
	 */
	public static String STEPSPORT = "step/download/stepSport";//获取运动步数	
	public static String DOWNLOADBODYMEASURE = "bodyMeasure/download";//下载测量值属性
	public static String FIRSTMEASUREANALYZE = "analyze/firstMeasureAnalyze";//分析第一次身体数据
	public static String REDPOINTFROMNET = "friend/getRedTag";//获取红点
	public static String PWEIGHTSCORESHARE = "analyze/weightScoreShare";//分享
	public static String PGETBIGTAG= "bodyIndex/getBigTag";//获取大标签图片
	public static String BODYMEASUREADDGUIDE= "bodyMeasure/addGuide";//量体脂测量值修改
	public static String BODYGOAL = "bodyIndex/bodyGoal";//获取目标体重体脂
	public static String STEPSHARE = "step/stepShare";//分享运动
	public static String UPLOADMIXDATA = "mixData/mixUpload";//上传节日相关图片数据
	public static String GETADVISEGOALSTEP = "goal/getAdviseGoalStep";//获取建议用户目标步数
	public static String GETLANDMARKVIEW = "landmark/getLandmarkView";//获取用体重步数计算出的部分相关点
	public static String GETPINBAOBANGZHU = "pinbaoHelp/get";//拼包帮助弹窗信息
	public static String GETTRENDNALYZE = "trend/analyze";//趋势分析报告
	public static String GET_TREND_PRE_ANALYZE = "trend/preAnalyze";//加载前趋势分析分析
	public static String GET_TREND_INDEX_COMPARISON = "trend/indexComparison";
	public static String GETASSIGNROLES = "match/getAssignRoles";//选人
	public static String MYSTERYWEIGHT = "share/mysteryWeight";//获取分享后的体重
	public static String ASSIGN = "match/assign";//指派人员参加体重测量
	
	// 新秤
	public final static String WIFI_WEIGHT_CHECK = "weighing/weighingCheck";//wifi检测
	/**
	 * Non-final, unlike the neighbouring WIFI_WEIGHT_CHECK.
	 */
	public static String CHECK_AUTH = "thirdParty/checkAuth";//检测是否授权
    //设备绑定
    public static String WEIGHT_ENABLENTF = "weighing/enableNtf";//激活（信号，不等待体重数据）
    public static String WEIGHT_ACTIVE_MARK = "weighing/activeMark";//激活方法（等待体重数据）
    /**
     * Holds the same value as VISITOR_MARK further down, so both address the same endpoint.
     */
    public static String WEIGHT_VISITOR_MARK = "visitor/activeMark";//游客激活
    public static final String WIFI_BIND_ROUTER = "device/getScaleMacByRouterMac";//绑定秤
    //wifi秤上传体重
    public final static String WIFI_UPLOAD_WEIGHT = "match/dumyWifiMatch";//wifi秤上传体重
    //秤信息
    public static final String GET_CHECK_LABEL = "checkLabel/getLabels";//标签获取
    public static final String UPDATE_SINGLE_READ_STATUS = "message/updateSingleReadStatus";//更新消息已读状态
    public static final String UPDATE_MESSAGE_READ_STATUS = "message/updateMessageReadStatus";//更新全部消息已读状态
    public static final String LOADINGBODYDATA = "mixData/loadingBodyData";
    public static final String LOADINGMIXDATA = "mixData/loadingMixData";
    public static final String DEVICE_GETHELPINFO = "device/getHelpInfo";
    public static final String MODIFY_REMARKNAME = "follow/updateUserRemarksName";//修改好友备注
    public static final String AFFECTION_SEARCH = "follow/search";//修改人脉搜索
    public static final String GET_SCALE_MAC_BY_MAC = "device/getScaleMacByMac";//根据电子秤的mac地址获取设备信息
    public static final String GET_USER_DEVICE_LIST = "device/getUserDeviceList";
    public static final String MIXDATA_LOADINGTHEME = "mixData/loadingTheme";//获取主题
    public static final String GET_SKINS = "imgUrl/themeList";//获取新皮肤主题
    public static final String REDDOT_HASSKINUPDATE = "redDot/hasSkinUpdate";//更新皮肤时需要调用的接口
    public static final String GET_THEME_DETAIL = "imgUrl/themeDetail";//取主题详情（切换皮肤时需要）
    public static final String PBACKSWITCHFRONTDOWNLOAD = "mixData/backSwitchFrontDownload";//切换皮肤后重新获取最新皮肤
    
    //设置详情
    public static final String SETTING_FUNCTION_UPDATEFUNCTIONMSG = "function/updateFunctionMsg";//更新设置条目状态信息
    public static final String SETTING_FUNCTIONMSG = "function/functionMsg";//设置条目状态信息
    public static final String SETTING_FUNCTIONLIST = "function/functionList";//设置条目状态信息
    //应用设置
    public static final String LABELURL_SWITCH = "labelUrl/switch";//取广告label和url的开关
    public static final String UPLOADCONTACT = "follow/uploadPhoneBook";//上传用拿通讯录
    
    //医生端
    //获取身体的大标签
    public static final String BABY_GET_BIG_TAG = "bodyIndex/getBabyBigTag";//获取大标签
    /**
     * The 0 and 1 in the trailing note describe the server's mode values; the constant itself is
     * only the path.
     */
    public static final String BABY_WEIGHT_MODEL = "baby/selectBabyWeightMode";//查询婴儿role型(0:抱着测出来的体重，1 包定制过的体重)
    public final static String CHECK_BABYNAME = "role/nameIllegal";//检验宝宝的名字是否合法
    
    //修改抱着测的型
    public static final String BABY_UPDATE_WEIGHT_MODEL = "baby/updateBabyWeightMode";//修改婴儿的体重型
    public static final String BABY_DOWNLOAD_WEIGHT = "baby/downloadHoldingBabyWeight";//获取role的体重数据
    public static final String DELETE_BABY_DATA = "baby/delete";//删除宝宝规格
    public static final String UPLOAD_BABY_DATA = "baby/upload";//上传宝宝的规格
    public static final String MATCHGETMATCHDETAIL = "match/getMatchDetail";
    public static final String UPDATEWECHATBODYINDEX = "bodyIndex/updateWechatBodyIndex";//缺体重补传
    public static final String PDELETE_HEALTH_YEAR_REPORT = "yearReport/delete";//删除体检年报
    public static final String PDELETE_HEALTH_MONTH_REPORT = "periodReport/delete";//删除体检周期报告
    public static final String REMOVE_BODYINDEX_VERIFIEDMARK = "bodyIndex/removeVerifiedMark";//移除特殊体重数据标记
    public final static String Pdelete_role_body_measure = "delete_role_body_measure";//删除角色测量方法
    public final static String Pdelete_role_body_measureJava = "bodyMeasure/delete";//删除角色测量方法
    public final static String Pupload_role_body_measure = "upload_role_body_measure";//上传角色测量方法
    public final static String Pupload_role_body_measureJava = "bodyMeasure/upload";//上传角色测量方法
    public final static String Pdownload_body_index = "bodyIndex/download";//获取用户体重数据
    public final static String Pdelete_body_index = "delete_body_index";//删除一条体重数据
    public final static String Pdelete_body_indexJava = "bodyIndex/deleteBodyIndex";//删除一条体重数据
    public final static String Pdelete_recommend = "tip/deletePush";//删除用户推荐
    public final static String Pdownload_invitation_infos = "download_invitation_infos";//查询是否需要显示好友邀请
    public final static String Pdelete_match_role = "delete_match_role";//删除匹配的婴儿角色
    
    public final static String Pdelete_match_roleJava = "match/deleteMatchRole";//删除匹配的婴儿角色(new)
    public final static String Pupdate_match_role = "update_match_role";//修改婴儿基本信息
    public final static String Pupdate_match_roleJava = "role/updateMatchRole";//修改婴儿基本信息(new)
    public final static String Pupdate_body_index_fluctuate = "update_body_index_fluctuate";//更新体重时间
    /**
     * Path for pulling several match records at once; final, with no legacy partner.
     */
    public static final String DOWNLOAD_ALLBODYINDEX = "bodyIndex/downloadAllBodyIndex";//批量拉取用户多个match数据
    
    //运动步数相关
    public final static String Pupload_pedometer_data = "upload_pedometer_data";//上传记步数据
    public final static String Pupload_pedometer_dataJava = "step/uploadPedometerData";//上传记步数据(new)
    public final static String Pdownload_pedometer_data = "download_pedometer_data";//批量拉取多天步数数据
    public final static String Pdownload_step_update_record = "download_step_update_record";//查询是否需要更新数据库表记录
    public final static String Pdownload_step_update_record_JAVA = "step/downloadStepUpdateRecord";//查询是否需要更新数据库表记录
   
    
    //消息
    public final static String DOWNLOAD_MESSAGE = "message/downloadMessage";//批量拉取多条消息
    public final static String DOWNLOAD_UNRED_NUM = "message/downloadUnreadNum";//查询未读消息
    public final static String DOWNLOAD_NOTICE = "message/downloadNotice";//查询系统通知未读消息
    public final static String MESSAGE_DOWNLOADMESSAGENEW="message/downloadMessageNew";//批量拉取多条消息（新）
    public final static String MESSAGE_DOWNLOADUNREADNUMNEW="message/downloadUnreadNumNew";//查询未读消息（新）
    public final static String MESSAGE_TABREDPOINT="message/tabRedPoint";//查询阅读标签是否有消息
    public final static String MESSAGE_UPDATEMSGREADSTATUS="message/updateMsgReadStatus";//标记阅读状态(通知)
    
    public final static String INTELLIGENT_STATUS = "intelligentpre/insertUpdateStatus";
    
    //设置的消息提醒
    public static final String SUBSCRIBE_PUSH_SWITCH = "message/setOnOffUserMessageNotice";//开关接口，订阅信息接口
    //任务
    public static final String ORDERINFO = "campOrder/orderInfo";//获取推送连接信息
    public static final String SPORT_COMPLETE = "campScheme/sportCompletion";//获取这节运动課完成詳情
    public static final String CAMP_EXPERIENCE_CODE = "switch/campExperienceCode";//提交体验码的接口
    public static final String ACTIVECODE = "campOrder/activeCode";//激活体验码
    public static final String REQUIREDACTIVE = "campOrder/requiredActive";//直播课用户是否已购买
    public static final String ACTIVITY_STATUS = "planting/getActivityStatus";//获取用户种树状态
    public static final String GET_SHARE_QRCODE = "share/getQRCode";//分享的二维码
    public static final String GET_SALE_LINKID = "campSell/getSaleLinkId";//获取训练营销售链接id
    public static final String GET_FIND_SELL = "campSell/findSellById";
    //社区
    public static final String COMMUNITY_LIST = "program/listMainProgram";//社区课程列表
    public static final String TOPIC_LISTALLTOPICPUBLISHER = "topic/listAllTopicPublisher";//话题创作者列表
    /**
     * Same value as TOPIC_LISTALLTOPICPUBLISHER just above, so the two constants address the same
     * endpoint.
     */
    public static final String COMMUNITY_LIFE_TOPIC= "topic/listAllTopicPublisher";//话题创作者列表（new）

    
    public static final String TOPIC_LISTLATESTANDHOTESTTOPICS = "topic/listLatestAndHotestTopics";//话题列表和热门
    public static final String ARTICLE_GETADVICEARTICLE = "article/getAdviceArticle";//推荐的文章
    public static final String COMMUNITY_LIFE_DYNAMIC = "article/listArticleForMainProgram";//社区达人列表
    public static final String PROFILE_TOPIC = "topic/personalTopicList";//获取个人话题
    public static final String PROFILE_ARTICLE = "article/getUserArticles";//获取个人文章
    public static final String PROMOTING_GET= "promoting/get";//获取宣传图接口
    public static final String PROFILE_DYNAMIC = "article/getUserDynamic";//获取个人动态
    public static final String PROFILE_ARTICLE_COLLECTION = "collection/articlesList";//获取普通文章收藏列表
    public static final String PROFILE_DYNAMIC_COLLECTION = "collection/dynamicList";//获取达人文章收藏列表
    public static final String POST_ARTICLE = "article/uploadLittleArticle";// 上传文章

    // laboratory
    public static final String GET_LABORATORY_FUNCTIONLABORATORY = "laboratory/functionLaboratory";//功能实验室
    /**
     * Same value as GET_LABORATORY_FUNCTIONLABORATORY.
     */
    public static final String GET_NEW_FUNCTION = "laboratory/functionLaboratory";//功能实验室
    public static final String GET_LABORATORY_PLANINDEXDETAIL = "laboratory/alkaidPlanIndexDetail";//阿开指标明阿斯计划
    public static final String GET_LABORATORY_ALKAIDPLANDETAIL = "laboratory/alkaidPlanDetail";//阿开指标明阿斯计划
    public static final String GET_MY_PROFILE_DATA = "follow/getUserDetialNative";
    public static final String GET_LOSE_FAT_COACH_INFO = "loseFat/getCoachInfo";//获取私教列表
    public static final String GET_RECIPE_GETLOSEFATCAMPRECIPELIST = "recipe/getLoseFatCampRecipeList";//获取私教推荐食谱列表
    public static final String GET_DAILY_NUM = "myDailyHomePage/loadingMyFeed";//获取每日档案
    public static final String LABORATORY_LABORATORYUPDATEMARK = "laboratory/laboratoryUpdateMark";//更新实验室标记

    //身体指标内计算标签
    public static final String TREND_CALENDAREFFECT = "trend/calendarEffect";//身体指标内计算标签
    public static final String IR_GETSWITCHSTATUS = "ir/getSwitchStatus";
    public static final String IR_UPDATESWITCHSTATUS = "ir/updateSwitchStatus";
    public static final String IR_DETAIL = "ir/detail";
    public static final String UPLOAD_THIRD_PARTY_SOURCE = "step/upload/thirdPartySource";
    public static final String DEVICEONWAY = "user/deviceOnWay";//周期提醒
    public static final String VISITOR_LIST = "visitor/loadingVisitorData";//体重数据上传列表
    public static final String VISITOR_DELETE = "account/deleteByApp";//游客删除
   //wifi秤
    public static final String WIFI_BIND_CHECK = "weighing/activeMarkByWifiMac";//wifi激活信号
    //宝宝
    public static final String CHECK_DOCTER_STATUS_UPDATE = "check/docterStatusUpdate";//更新医生状态
    public static final String CHECK_MESSAGELIST = "check/messageList";//消息列表
    public static final String CHECK_MESSAGEISREADUPDATE = "check/messageIsReadUpdate";
    //订阅
    public static final String SUBSCRIBE_LIST = "subscribe/listHomeSubscriptions";//订阅列表
    public static final String SUBSCRIBE_HOMETAB = "subscribe/myHomeTab";//关注頭部列表
    public static final String SUBSCRIBE_BATCH = "subscribe/batchSubscribe";//订阅批量
    public static final String SUBSCRIBE_TIPS_DELETE = "subscribe/deleteSubscribeCard";//去掉订阅的卡片
    public static final String FOLLOW_CONCERN_DYN = "follow/getUserFollowArticleAllNative";//朋友动态动态
    public static final String FOLLOW_CONCERN_LIST = "follow/concernList";//朋友关注
    public static final String TIP_DELETEINVITATIONTIPS = "tip/deleteInvitationTips";
    public static final String GET_SEDNVERIFYCODE = "account/remoteRoleUpgradeSendVerifyCode";
    public static final String TOOLBURN = "campCommon/indexCampEntry";
    public static final String GET_ORDER_VALIDTIME = "campOrder/getOrderValidTime";//订单的有效时间
    
    //轻食首页选择编辑
    public static final String DIETMESSAGEUPDATEREADSTATUS = "dietMessage/updateReadStatus";
    
  //宝宝问题检测
    public static final String GET_QUESTION = "recipe/getQuestion";
    //添加 服务/知识库 评分和点赞
    
    public static final String DIETCHECK_CANCEPRAISE = "dietCheck/cancelPraise";
    public static final String DIETCHECK_PRAISE = "dietCheck/praise";
    public static final String DIETCHECK_UPLOAD = "dietCheck/upload";
    //任务
    public static final String GUIDE_GETTAB = "guide/getTab";//老新手任务接口
    
    //轻食
    //轻食首页
    public static final String GET_DAILY_BUBBLE = "dietGuide/query";// 获取每日push
    public static final String CAMP_SATISFACTION = "campCommon/indexCampSatisfaction";
    public static final String CHECK_SERVICE_QUESTION = "diet/dietQuestion";// 轻食服务问题
    public static final String CAMP_SATISFACTION_DELETE = "smallProgram/insertProgramPrepare";// 轻食问题删除
    /**
     * Path-only diet constants; all of them are final and are appended to the base like other
     * paths.
     */
    public static final String DIET_STATUS = "diet/status";//获取轻食开启状态
    public static final String CHECK_IN = "campStu/uploadCheckIn";//今日打卡
    //轻食首页任务（改）
    public static final String CHECK_IN_INFO = "check/checkHint";//检查轻食打卡
    public static final String MY_CHECK_IN = "check/mySelfCheckList";//我的打卡列表
    
    //轻食营养数据分析首页
    public static final String DIET_TOP_PANEL = "diet/topPanel";// 轻食首页顶部
    public static final String DIET_MIDDLETASKS = "diet/middleTasks";
    public static final String MYDAILYANALYSIS = "myDaily/singleMealAnalysis";
    public static final String DIETCHECKEVALUATEPOP = "dietCheck/evaluatePop";
    public static final String DIETCHECKGETINFO = "dietCheck/getInfo";//我的打卡日历列表
    
    public static final String MYDAILYRECORDDETAIL = "myDailyRecord/singleMealDetail";//单独一餐的详情记录
    public static final String DAILYRECORDSTATUS = "myDailyRecord/recordStatus";
    public static final String GETLABELS = "labelUrl/getLabels";//label点击获取url
    public static final String CHECK_HEALTHCLASSREPORT = "check/healthClassReport";
    public static final String CHECK_HEAD_SUMMARY = "user/checkUserHeadAndSummary";//新增用户简介介绍和头像状态key
    
    //轻食添加页
    public static final String DIET_RECORD_LIST = "diet/list";
    public static final String DIET_OPENDIET = "diet/openDiet";//开启轻食的接口
    public static final String DIET_PREPARE = "diet/prepare";//开启轻食需要拉取商品列表
    public static final String DIET_ENTRANCE = "diet/entrance";//轻食入口拉取用户信息
    public static final String GET_DIET_KONWLEDGE = "diet/dietKnowledge";//轻食的营养知识库
    public static final String DIET_INSPLENDIDDYNAMIC = "diet/inSplendidDynamic";//申请过开营养健康学堂的链接
    public static final String DIET_PRESPLENDIDDYNAMIC = "diet/preSplendidDynamic";//未申请过开营养健康学堂的链接
    public static final String GET_PERIOD_TREND = "tip/getTrendTips";
    public static final String GET_RECIPELIST = "diet/recipe/getRecipeList";
   
    public static final String GET_DYN_TIPS = "tip/getTips";
    public static final String DOWNLOAD_HUANXIN_MESSAGES = "crm/downloadMessage";//获取聊天的消息
    public static final String DIETMESSAGE_GETCOACHCOMMENT= "dietMessage/getUnReadCoachComment";
    public static final String GET_DIETMESSAGEGETLIST= "dietMessage/getList";
    
    public static final String UPLOAD_HUANXIN_MESSAGES = "crm/uploadMessage";//上报用户一对一的聊天
    //邮箱验证
    public static final String GET_EMAIL_VALIDATE = "email/getVerifyStatus";//获取邮箱验证状态
    //专家，关注人脉列表
    public static final String MODIFY_INTRODUCE = "expert/modifySynopsis";//专家胡修改
    public static final String SEND_EMAIL = "email/send";//学员发送邮件
    public static final String FOLLOW_ADD = "follow/add";//添加关注
    public static final String FOLLOW_DELETE = "follow/delete";//取消关注
    public static final String FOLLOW_FOLLOWER_LIST = "follow/followerList";//关注列表
    public static final String USER_VAGUESEARCHUSERS = "user/vagueSearchUsers";//用户查询接口
    public static final String MY_DYNAMIC_LIST = "follow/getUserArticleNative";
    public static final String MY_INFORMATION = "follow/getMyselfDetial";
	public static final String UPDATE_PRAISE_STATE = "praise/add";
	public static final String UPDATE_PRAISE_STATE_DELETE = "praise/delete";
	public static final String UPDATE_PRIVACY_STATE = "follow/updateUserPrivacySwitchState";
	public static final String GET_PRIVACY_STATE = "follow/getUserPrivacySwitchState";
	public static final String FOLLOW_ADD_SEE_MY_MEASURE_DATA_USER="follow/addSeeMyMeasuredDataUser";
	public static final String FOLLOW_DELETE_SEE_MY_MEASURE_DATA_USER="follow/deleteSeeMyMeasuredDataUser";
	public static final String FOLLOW_GET_SEE_MY_MEASURE_DATA_USERS="follow/getSeeMyMeasuredDataUsers";
	public static final String FOLLOW_NOT_SEE_MY_MEASURE_DATA_USERS="follow/notSeeMyMeasuredDataUsers";
	public static final String GET_REPLY_LISTNEW="campCommon/getReplyListNew";//点评接口
	public static final String FOLLOW_GETUSERFOLLOWEXPERTLIST="follow/getUserFollowExpertList";//专家列表
	public static final String FOLLOW_GETUSERFOLLOWEXPERTLISTCHANGE="/follow/getUserFollowExpertListChange";//专家列表（红点）
	public static final String FOLLOW_GETUSERFOLLOWLIST="follow/getUserFollowList";//用户关注
	public static final String FOLLOW_GETSINGLEEXPERT="follow/getSingleExpert";//获取专家
	public static final String FOLLOW_UPDATEFOLLOWPRIVACYSTATUS="follow/updateFollowPrivacyStatus";//修改隐私
	public static final String FOLLOW_MUNUALFOLLOWISEXIST="follow/MunualFollowIsExist";//检查使用微信关注的uid是否有效
	public static final String FOLLOW_UPDATEPRIVACYINFO="follow/updatePrivacyInfo";//修改隐私
	public static final String FOLLOW_GETRECOMMENDEXERTLIST="follow/getRecommendExpertList";//推荐专家
	//提醒周期改版
	public static final String GET_USER_EXPAND = "user/expand";//获取用户扩展字段
	public static final String UPDATE_ROLE_EXPAND = "role/updateRoleExpand";//修改扩展字段
	/**
	 * Same value as UPDATE_ROLE_EXPAND, so both address the same endpoint.
	 */
	public static final String UPDATE_ROLE_HEALTH_SERVICE_MESSAGE = "role/updateRoleExpand";//修改扩展字段
	public static final String FOOD_CLASS_TIME = "check/checkCountHint";//轻食上课天数
	
	public static final  String GET_TAB_DIET_RED_POINT="dietMessage/getTabsRedPoint";//点评红点
	public static final  String GET_DIET_RED_POINT="dietMessage/getRedPoint";//轻食相关的红点
	//日常轻量优化
	public static final  String GET_USER_SWITCH_CHECK_STATE="check/getUserSwitchServiceState";//获取开关状态
	
    /**
     * These six paths share the iotxUser/ prefix and have no legacy partners.
     */
    public final static String TMALL_STATE = "iotxUser/bindState";// 获取三方设备绑定状态
    public final static String TMALL_BIND = "iotxUser/bind";// 三方设备绑定接口
    public final static String TMALL_UNBIND = "iotxUser/unbind";// 解绑
    public final static String TMALL_UPLOAD = "iotxUser/uploadMap";// 上传用户map
    public final static String TMALL_ROLE_LIST = "iotxUser/roleList";// 角色列表
    public final static String QUERY_TMALL_FAMILY = "iotxUser/queryFamilyUserInfo";// 查询家庭成员信息
    
    /**
     * Same value as WEIGHT_VISITOR_MARK declared earlier.
     */
    public final static String VISITOR_MARK = "visitor/activeMark";//访客激活体倔强
    public static final String UPDATE_USER_DEVICE = "update_user_device";//更新设备信息
    /**
     * Path twin of UPDATE_USER_DEVICE; the legacy form is the one hashed when it is used as the
     * method name.
     */
    public static final String UPDATE_USER_DEVICEJava = "device/updateUserDevice";//更新设备信息
    /**
     * Non-final, as is GET_FIRMWARE_VERSION, so either can be reassigned at run time.
     */
    public static String GET_FIRMWARE_INFO = "device/getFirmwareInfo";//获取设备并检查升级
    public static String DEVICE_ACTIVATE_MATCH = "device/activateMatch";
    public final static String POSTNOISEMARK = "noise/mark";//体重匹配
    public final static String POSTNOISEUPDATE = "noise/update";//体重匹配刷新，偏移值
    public final static String KALMANSTATEVECTOR = "kalman/stateVector";
    // 生理年龄
    public final static String DETECTION_EXPERTRECOMMEND = "detection/expertRecommend"; //专家推荐
    public final static String DETECTION_FOLLOW = "detection/follow"; //关注
    public final static String DETECTION_ENTRANCE = "detection/entrance"; //数据入口
    public final static String DISCOVERY_RED_POINT = "detection/redDot"; //发现页小红点
    public static String GET_FIRMWARE_VERSION = "device/getFirmwareVersion";//获取固件url
    //好友
    public final static String GET_FRIENDS_LIST = "follow/getSameDeviceUser";//获取体重匹配的推荐好友
	public final static String NEW_INDEX_LOAD = "newIndex/load"; //新首页load
	public final static String GET_IS_LIMIT = "user/isLimitRegistration";
	//新首页反馈
    public static final String NEW_INDEX_UPLOAD_FEEDBACK = "newIndex/uploadFeedback";//新首页反馈
    public static final String NEW_INDEX_LOAD_FEEDBACK_LABEL = "newIndex/loadFeedbackLabels";//获取相关label
    public static final String NEW_INDEX_VIGOR_INDEX_DETAIL = "newIndex/vigorIndexDetail"; //新首页活力指数详情
    public static final String NEW_INDEX_VO_DETAIL = "newIndex/vo2Detail";//新首页VO2详情
    public static final String NEW_INDEX_UPDATE_SWITCH = "newIndex/updateSwitch"; //新首页小铃铛switch
    public static final String NEW_INDEX_VIGOR_HISTORY= "newIndex/vigorIndexHistory"; //新首页活力指数历史
    public static final String GET_DYMICICON_BUBBLE = "dymicIcon/bubble/list";//获取秤动效泡泡
    public static final String GET_NEWINDEX_VIGORBUBBLE = "newIndex/vigorBubble";//获取活力BubbleA/B数据
    /**
     * Ends with a slash, so any text a caller appends becomes the last path segment.
     */
    public static final String POST_BUBBLE_RECORD = "dymicIcon/bubble/record/";
    public static final String GET_DYMIC_GROUD = "dymicIcon/list";//获取秤动效列表
    public static final String GET_POINT_TIPS = "tip/getPointTips";//获取对应指标的提示
    public static final String GET_BODY_INDEX_GUIDANCE = "tip/getQuotas";//返回部分的可以有指标导航图的body_index的code
	//java接口迁移
	public static final String GET_ORDER_INFO = "elneria/getOrderInfo";//获取订单信息，推广用的
	public static final String GETPAYORDERID = "elneria/getPayOrderId";//获取订单号
	public static final String GET_ALIYUN_ACCESSTOKEN = "aliyun/getSTSSecurity";//阿里云视频自动获取临时key
	public static final String DIET_ISSUBSCRIBE= "diet/isSubscribe";// 是否订阅了专家轻食
	// 短信验证码接口
	public static final String GET_JS_URL = "captcha/getTencentUrlForSms";//获取短信验证码
	//访客优化
	public static final String VISITOR_LOADING_MARK_DATA = "visitor/loadingMarkData";//访客历史数据列表查询
	public static final String VISITOR_RECORD_CLEAR_ALL = "visitor/deleteAll";//删除所有历史记录
	public static final String VISITOR_RECORD_CLEAR_SINGLE = "visitor/deleteSingle";//清除单条历史记录
	public static final String VISITOR_SEND = "visitor/sendVisitor";
	public static final String VISITOR_ANALYS="visitor/measureAnalysis";//游客报告
	public static final String VISITOR_UPLOAD = "visitor/upload";//访客上传
	public static final String PAYPUSH_LOADPAYREMIND="payPush/loadPayRemind";//支付弹框
	//下载切换的图片
	public static final String GET_MIXDATADOWNLOADTIPS = "mixData/downloadTips";//下载节日status
    public static final String GET_AD_POPUPENTRANCE = "ad/popUpAdEntrance";//获取扫描广告的status
    public static final String GET_AD_DETAILS = "ad/popUpAdDetails";//获取扫描广告内容
	//新版体成绩
	public static final String ATHLETIC_ABILITY_SPORT_ABILITY = "sportsAbility/load";//获取体能成绩
	/**
	 * App upgrade path, separate from CheckNewVersion and from the upgrade statistics constants.
	 */
	public static final String APP_UPGRADE = "appUpgrade/getAppUpgrade";//升級
	public static final String GET_DEVICE_LIST = "deviceBom/getDeviceList";//获取设备列表
	public static final String GET_DEVICE_GIF_BY_URL = "deviceBom/getDeviceGifByUrl";//获取设备的gif（根据url来获取）
	public static final String GET_DEVICE_GIF = "deviceBom/getDeviceGif";//获取设备的gif（不根据url来获取）
	public static final String UPLOAD_DEVICE_DETAIL = "deviceBom/uploadDeviceDetail";//上报扫描的详情
	public static final String GET_DEVICE_DETAIL_BY_BROAD_CAST_NAME = "deviceBom/getDeviceDetailByBroadCastName";//获取bom的详情
	public static final String GET_DEVICE_DETAIL_BY_MAC = "deviceBom/getDeviceDetailByMac";//获取bom的详情
	public static final String GET_DEVICE_DETAIL_BY_BOM_ID = "deviceBom/getDeviceDetailByBomId";//获取bom的详情
	//新版实验室
	public static final String GET_FUNCTION_DETIAL = "laboratory/functionLaboratoryDetail";//获取新版实验室详情
	public static final String GET_USER_DEVICE_UPDATE_INFO = "device/getUserDeviceUpdateInfo";//获取测量对比三方的值
	public static final String RECORD_USER_DEVICE_UPDATE_INFO = "device/recordUserDeviceUpdateInfo";//上传测量对比三方数据

	public static final String ALIPAY_GETCAMPALIORDER = "aliPay/getCampAliOrderParam";
	public static final String ALIPAY_QUERYCAMPALIORDERINFO = "aliPay/queryCampAliOrderInfo";
	public static final String BABY_SELECT_ROLE_REMIND_STATE = "baby/selectRoleRemindState";
	public static final String BALANCE_ABILITY_DELETE = "balanceAbility/delete";
	public static final String BALANCE_ABILITY_DETAIL = "balanceAbility/dataDetail";
	public static final String BALANCE_ABILITY_LOAD = "balanceAbility/load";
	public static final String BALANCE_ABILITY_UPLOAD = "balanceAbility/upload";
	public static final String GET_BALANCE_REMIND_PAGE = "balanceAbility/remindPage";
	public static final String BODYMEASURE_UPDATE = "bodyMeasure/update";
	public static final String CAMPCOMMON_CAMPENTRYSERVICE = "campCommon/campEntryService";
	public static final String CAMPMESSAGEGETMESSAGECOUNT = "campMessage/getMessageCount";
	public static final String CAMPMESSAGESETMESSAGEREADED = "campMessage/setMessageReaded";
	public static final String CAMPORDER_WEIXINORDER = "campOrder/generateWeiXinOrder";
	public static final String GENERATE_ORDER = "campOrder/generateGoodsOrder";
	public static final String GET_CAMP_ENTRANCE = "campCommon/campEntrance";
	public static final String MyRanZhiYing = "campCommon/campEntry";
	public static final String FATBURN_MODIFY_NICKNAME = "campStu/updateStudentInfo";
	public static final String CHECK_CHECKLIST = "check/checkList";
	public static final String CHECK_GETPROVINCE = "check/getProvinceInfo";
	public static final String CHECK_GET_RECIPELIST = "recipe/getRecipeList";
	public static final String SPORT_FOOD_CHECKIN = "check/checkIn";
	public static final String SAVE_QUESTION = "dietCheck/insertUpdateQuestion";
	public static final String GET_UNREADNUMS = "dietMessage/getUnReadNums";
	public static final String GETALLREPORTS = "periodReport/getAllReports";
	public static final String GETWECHATBODYINDEX = "bodyIndex/getWechatBodyIndex";
	public static final String UPDATEBODYINDEXFLUCTUATE = "bodyIndex/updateBodyIndexFluctuate";
	public static final String GET_ADDVISITOR_ROLE = "role/addVisitorRole";
	public static final String UPDATE_WEIGHT_UNIT = "role/updateWeightUnit";
	public static final String GET_BABY_ANALYZE = "analyze/babyIndexAnalyze";
	public static final String GET_LABEL_LIST = "checkLabel/getLabelList";
	public static final String GET_MY_AD = "function/getAd";
	public static final String INDEX_SUBSCRIPTIONS_POP = "subscribe/indexSubscriptionsPop";
	public static final String OAUTH_AUTHORIZE = "oauth/authorize";
	public static final String OAUTH_RESOURCE_GETBINDLIST = "oauth/resource/getBindList";
	public static final String OAUTH_RESOURCE_GETSCALESCOPE = "oauth/resource/getScaleScope";
	public static final String OAUTH_RESOURCE_UNBIND = "oauth/resource/unBind";
	public static final String OAUTH_TOKEN = "oauth/token";
	/**
	 * A statistics path; getJavaJsonForStatistics is the helper that sends the reduced statistics
	 * field set.
	 */
	public static final String STATISTICAPPACTION = "statistic/appAction";
	public static final String UPLOADBLUETOOTHFLUCTUATEDATA = "match/uploadBluetoothFluctuateData";
	public static final String UPLOADLOCATEMATCHINFO = "match/uploadLocateMatchInfo";
	public static final String UPLOADLABELS = "labelUrl/upload";
	public static final String USER_ABTEST = "user/abtest";
	/**
	 * A complete short address, not a path for the base address.
	 */
	public static final String h5url5 = "http://t.cn/R5JN7ee";
	
}
