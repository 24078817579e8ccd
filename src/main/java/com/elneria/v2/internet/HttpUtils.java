/*
 * Builds requests to one JSON interface server and sends them, and holds the server method names
 * those requests use. The JSON methods check connectivity first, then serialize a RequestEntity or
 * a plain map into form fields and post them through one shared AsyncHttpClient, setting its
 * timeout on each call. The upload methods leave the caller's thread: each builds a signed
 * envelope (method, timestamp, push token, app version and a req body with file MD5 sums),
 * URL-encodes it as reqData and passes it with the multipart file parts to
 * SocketHttpRequester.post. On the upload paths, failures reach the handler through onFailure from
 * the worker thread.
 */
package com.elneria.v2.internet;

import com.elneria.internet.core.FormFile;
import com.elneria.commonlibrary.util.MD5Util;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.elneria.v2.ElneriaApplication;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.internet.http.RequestParams;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static-only holder. The string fields below are interface method names or full URLs, and the
 * methods at the end send requests built from them.
 */
public class HttpUtils {
    public static final String URLCHECK="http://www.vendor.example/app/app.apk";
    /**
     * Method names are put into a RequestEntity as its first argument or into the "method" field
     * of an upload envelope. PAddRole and Pupload_role hold the same value, so either one reaches
     * the same server method.
     */
    public static final String PuserLogin="user_login";
    public static final String puser_logout="user_logout";
	public static final String thirdparty_register_elneria="thirdparty_register_elneria";
	public static final String PuserEmailRegister="user_register_email";
    /**
     * Unlike most of its neighbours this field is not final, so any code can reassign it at run
     * time. The same holds for the other non-final String fields in this class.
     */
    public static String pthirdPartLoginStateCheck="thirdparty_login_state_check";
    public static final String PAddRole="upload_role";
    public static final String PInsertBodyIndex="insertBodyIndex";
    public static final String PGetBodyIndex="getBodyIndexAndAchievement";
    public static final String PupdateUserMessage="update_user_message";
    public static final String PGetMyScorePosition="getMyScorePosition";
    public static final String PgetElneriaIndex="getElneriaIndex";
    public static final String PuserRegister="user_register";
    public static final String pAndroidSupportModel = "androidSupportModel";
    public static final String PUpLoadMyPhoneNumbers="upload_address_book";
    public static final String PUNBINDINGPHONEOREMAIL="unbinding_phone_or_email";
    public static final String pBindingMyEmail="bindingMyEmail";
    public static final String pBindingMyPhoneNumber="add_phone_num";
    public static final String PUpdataRoleMessage="update_role";
    public static final String pSetPasswored="set_user_password";
    public static final String FindPassword="forget_password";
    public static final String UpdataPassword="update_user_password";
    public static final String GetFeedback="get_feedback";//获得反馈列表信息
    public static final String CommitFeedBack="commit_feedback";//提交用户反馈
    public static final String CheckNewVersion="check_new_version";//检测版本更新接口
    public static final String PThirdPartLogin = "thirdparty_login";
    public static final String psony_tv_interface = "sony_phone_auth";
    public static final String pGetMasterRoleByUserID = "getMasterRoleByUserID";
    public static final String PuploadHeadImage="uploadHeadImage";
    public static final String Pget_recommend_relatives_list_from_remote = "get_recommend_relatives_list_from_remote";
	public static final String Pget_recommend_relatives_list_from_upgraded = "get_recommend_relatives_list_from_upgraded";
    public static final String Pset_latin_model_and_scence = "set_latin_model_and_scence";
	public static final String Premove_buddy = "remove_buddy";
	public static final String Pget_relative_measurement_data = "get_relative_measurement_data";
	public static final String Pget_relative_sports_bulletin = "get_relative_sports_bulletin";
	public static final String Pget_friend_rankings = "get_friend_rankings";
	public static final String Psteps_number_share = "steps_number_share";
	/**
	 * Base URL for the second getJson overload, whose callers pass it explicitly. Nothing in this
	 * class reads it directly.
	 */
	public static final String url_suoni = "http://www.vendor.example/vendor/sony_tv_interface/";
	public static final String h5url = "http://t.cn/R7CpnZq";
	public static final String h5url2 = "http://t.cn/R7CpnZq";
	public static final String h5url3 = "http://t.cn/R7CpnZq";
	public static final String h5url4 = "http://interface.vendor.example/vendor_share/index.php?user_id=3843&share_id=194";
	public static final String Pget_user_info = "get_user_info";
	public static final String Pset_relative_is_recommend = "set_relative_is_recommend";
	public static final String pinvite_relative = "invite_relative";
	public static final String Prelative_setting = "relative_setting";
	public static final String THIRDPARTY_USER_BINDING = "thirdparty_user_binding";
	public static final String Pget_user_device_list = "get_user_device_list";
	public static final String THIRDPARTY_USER_UNBINDING = "thirdparty_user_unbinding";
	public static String pget_buy_url = "get_buy_url";
	public static final String pdownload_invitee_role_infos = "download_invitee_role_infos";
	public static final String Pupload_invitation_result = "upload_invitation_result";
	public static final String Pupload_sport_data = "upload_sport_data";
	public static final String Pbody_score_share = "body_score_share";
	public static final String Prelative_measurement_trend = "relative_measurement_trend";
	public static final String Pdelete_has_an_independent_account_user = "delete_has_an_independent_account_user";
	public static final String Pupload_file = "upload_file";
	public static final String Pfriend_home_page = "friend_home_page";
	public static final String Pweight_info_match = "weight_info_match";
	public static final String Pdelete_match_role = "delete_match_role";
	public static final String Pupdate_goal_weight = "update_goal_weight";
	public static final String Pget_friend_list = "get_friend_list";
	public static final String Pdownload_body_index = "download_body_index";
	public static final String Pupload_weight_details = "upload_weight_details";
	public static final String Pupdate_body_index_fluctuate = "update_body_index_fluctuate";
	public static final String Pdownload_sport_data = "download_sport_data";
	public static final String Pdownload_role = "download_role";
	public static final String Pupload_role = "upload_role";
	public static final String Pupload_body_index = "upload_body_index";
	public static final String Pupload_role_body_measure = "upload_role_body_measure";
	public static final String Pget_weather = "get_weather";
	public static final String Pdownload_role_body_measure = "download_role_body_measure";
	public static final String Pdownload_inviter_role_infos = "download_inviter_role_infos";
	public static final String Pdownload_invitation_infos = "download_invitation_infos";
	public static final String Pupdate_match_role = "update_match_role";
	public static final String Pverify_email = "verify_the_email";
	public static final String Pverify_phone = "verify_the_mobile_phone_number";
	public static final String Pupdate_thirdparty_user_token = "update_thirdparty_user_token";
	public static final String Pupload_share_screen_file = "upload_share_screen_file";
	public static final String Pdownload_user_match_info = "download_user_match_info";
	public static final String Pbatch_invite_relatives = "batch_invite_relatives";
	public static final String Pupgrade_independent_account = "upgrade_independent_account";
	public static final String Pupdate_goal_step = "update_goal_step";
	public static final String Prelative_search = "relative_search";
	public static final String Pdelete_role_body_measure = "delete_role_body_measure";
	public static final String Pdelete_body_index = "delete_body_index";
	public static final String Pdelete_role = "delete_role";
	public static final String UPDATE_USER_DEVICE = "update_user_device";
	public static final String Pdownload_book = "download_book";
	public static final String Pupload_weibo_book = "upload_weibo_book";
	/*
	 * 设置用户偏好
	 */
	public static String RECORD_USER_PREFERENCE = "record_user_preference";
	/*
	 * 请求检测接口
	 */
	public static String pactive_log = "active_log";
	/*
	 * 设置计步器状态
	 */
	public static String PSETUSERPEDOMETERSTATUS = "set_user_pedometer_status";
	/*
	 * 获取计步器状态
	 */
	public static String PGETUSERPEDOMETERSTATUS = "get_user_pedometer_status";
	/*
	 * 获取某个用户的最新身高，年龄，性别
	 */
	public static final String Pdownload_user_motion_data = "download_user_motion_data";
	/*
	 * 上传某个用户的身高，年龄，性别
	 */
	public static final String Pupload_user_motion_data = "upload_user_motion_data";
	/*
	 * 步数上传和下载
	 */
	public static final String Pdownload_pedometer_data = "download_pedometer_data";
	/**
	 * Upload and download of pedometer steps are separate method names. Each is sent as the method
	 * of its own request.
	 */
	public static final String Pupload_pedometer_data = "upload_pedometer_data";
	public static final String Pdownload_step_update_record = "download_step_update_record";
	/**
	 * 获取离线包版本号
	 */
	public static String GET_UPGRADE_STATISTIC = "get_upgrade_statistic";
	/**
	 * 返回离线版本号
	 */
	public static String UPGRADE_STATISTIC = "upgrade_statistic";
	
	/**
	 * Non-final method name used to report when the push token was last refreshed.
	 */
	public static String pupdateTokenDate = "update_token_time";//更新推送token的最后时间时间戳:

	/**
	 * 发送滴滴次数
	 */
	public static String RECORD_BUTTON_CLICK_COUNT = "record_method_click_counts";
	/**
	 * 发送分享微信次数统计
	 */
	public static String RECORD_SHARE_CLICK_COUNT = "record_share_click_counts";
	/**
	 * 从服务器下载型号、mac对应表
	 */
	public static String GET_CORRECT_MAC_MODEL = "get_correct_mac_model";
	/**
	 * 获取应用分享广告
	 */
	public static String GET_APP_ADVERTISE = "get_app_activity_advertising";

	/**
	 * Method name for counting user clicks on the app activity advertising fetched through
	 * GET_APP_ADVERTISE.
	 */
	public static String RECORD_APP_ACTIVITY_USER_CLICK_COUNTS = "record_app_activity_user_click_counts";
	/**
	 * 获取服务器上被删除的体重记录删除
	 */
	public static String GET_DELETE_BODYINDEX = "get_delete_body_index";
	/**
	 * Counterpart of GET_DELETE_BODYINDEX for body-measure records deleted on the server.
	 */
	public static String GET_DELETE_MEASURE = "get_delete_role_body_measure";
	/**
	 * 记录蓝牙连接超时时间差
	 */
	public static String precord_bluetooth_connect_failed_time_diff = "record_bluetooth_connect_failed_time_diff";
	/**
	 *  android_lock_pedometer_log 锁屏后计步器数据记录
	 */
	public static String pandroid_lock_pedometer_log = "android_lock_pedometer_log";
	
		/**
		 * SEND_TIP_TIME is the method used by updateTipTimeToServer. GET_TIP_TIME reads the stored
		 * values back.
		 */
		public static String SEND_TIP_TIME="update_role_tip_time";
		public static String GET_TIP_TIME="get_role_tip_time";
		
		
		/**
		 * 根据用户wifi环境recommend_current_wifi_evironment_equipment  获取推荐wifi环境设备接口 get_recommend_current_wifi_evironment_equipment
		 */
		public static String GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT = "get_recommend_current_wifi_evironment_equipment";
		/**
		 * 绑定新设备
		 */
		public static String BIND_NEW_DEVICE = "bind_new_device";
		/**
		 * 设置用户设备名称
		 */
		public static String SET_USER_DEVICE_NAME = "set_user_device_name";
		
		/**
		 * Full URL with a trailing "?" so that query parameters can be appended directly. It is
		 * not a method name for the interface server.
		 */
		public static String QQNickNameURL = "https://graph.qq.com/user/get_user_info?";
		
		/**
		 * Method names for removing a bound device and for toggling message notices.
		 */
		public static String DELETE_USER_DEVICE = "delete_user_device";
		public static String SET_ON_OFF_USER_MESSAGE_NOTICE = "set_on_off_user_message_notice";
		/**
		 * 记录服务器与设备上次同步mac地址
		 */
		public static String UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED = "update_wifi_latin_router_mac_paired";
	
	/**
	 * Full URL for push logs, posted separately from the main interface endpoint.
	 */
	public static String NOTIFY_RECORD = "https://interface.vendor.example/logs/push_log";

	/**
	 * Method name placed in the envelope and hashed into the signature by uploadCrashFile.
	 */
	public static String Pupload_crash_file = "upload_app_flashback_log_file";
	/**
	 * The two binding names differ by account kind: the first is for third-party accounts, the
	 * second for regular accounts.
	 */
	public static String PTHIRDPARTYBINDINGEMAIL="thirdparty_binding_email"; //第三方用户绑定邮箱
	public static String PBINDINGUSEREMAIL="binding_user_email"; //普通用户绑定邮箱

	/**
	 * Default endpoint. The first getJson overload and all three upload methods post here.
	 */
	public static String url = "https://interface.vendor.example/";
	/**
	 * Shared by all JSON posts. setTimeout changes it for every later request, so each method sets
	 * its own value just before posting.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); // 异步请求
	/**
	 * Posts a RequestEntity to the default url. Because the method is synchronized on the class,
	 * concurrent calls cannot interleave the timeout change and the post. The offline check uses
	 * the handler only when one is supplied; with a null handler the request goes on to the post.
	 */
	public static synchronized void getJson(Context context, RequestEntity request,
			JsonHttpResponseHandler jsonHandler) {
		
		if (!isNetworkConnected(context) && jsonHandler != null) {
			jsonHandler.onFailure(null, "网络不可用!");
		} else {

		RequestParams param = null;
		
		try {
			// toJson needs the Context, so serialization happens here rather than when the
			// RequestEntity is built.
			String reqData = request.toJson(context).toString();
			  ElneriaLog.i("http", "http请求：" + reqData);
			 // The whole JSON payload becomes the single form field reqData, URL-encoded as UTF-8.
			 param = new RequestParams("reqData",URLEncoder.encode(reqData, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 15 * 1000 = 15000 ms, which is longer than the 10000 ms the other posting methods set.
		client.setTimeout(15 * 1000);
			// The Context-taking overload of post is used here, unlike the other two JSON methods.
			client.post(context, url, param, jsonHandler);
		}
	}
	/**
	 * Same flow as the overload above, but it posts to the url argument, which shadows the static
	 * url field. It serializes the request with a different RequestEntity method and applies a 10
	 * s timeout.
	 */
	public static synchronized void getJson(Context context, RequestEntity request,
			JsonHttpResponseHandler jsonHandler,String url) {
		
		if (!isNetworkConnected(context) && jsonHandler != null) {
			jsonHandler.onFailure(null, "网络不可用!");
		} else {
		
		
		RequestParams param = null;
		
		try {
			// toJsonSony replaces toJson here, so this overload's payload format can differ from
			// the default one.
			String reqData = request.toJsonSony(context).toString();
				  ElneriaLog.i("http", "http请求：" + reqData);
			 param = new RequestParams("reqData",URLEncoder.encode(reqData, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.setTimeout(10 * 1000);
		
			// This posts to the parameter url, not HttpUtils.url.
			client.post(url, param, jsonHandler);
		}
	}
	
	/**
	 * Sends a raw map without the RequestEntity envelope: each entry becomes one form field and no
	 * signing or URL encoding is added. For example, {"a":"1","b":"2"} is posted as the fields a=1
	 * and b=2 to the given url.
	 */
	public static synchronized void getJsonByMap(Context context, String url,
			HashMap<String, String> map, JsonHttpResponseHandler jsonHandler) {
		if (!isNetworkConnected(context) && jsonHandler != null) {
			jsonHandler.onFailure(null, "网络不可用!");
		} else {
			
		RequestParams param = new RequestParams();
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> m = it.next();
			param.put(m.getKey(), m.getValue());
		}
		client.setTimeout(10 * 1000);
			client.post(url, param, jsonHandler);
		}
	}
	
	/*
	 * 设置偏好之后，上传服务器
	 * 
	 * */
	public static void updateUserAction2Server(Context context,String type,int userAct,JsonHttpResponseHandler httpHandler){
		// The current user comes from the application object, so a user must already be set there
		// before this is called.
		ElneriaApplication  app = ((ElneriaApplication) context.getApplicationContext());
		// RECORD_USER_PREFERENCE is the method name and "1.0" the request version. tip_type and
		// user_act then tell the server which preference the user acted on and how.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.RECORD_USER_PREFERENCE,"1.0");
		requestEntity.addParam("role_id", app.getCurrentUser().getRole_id());
    	requestEntity.addParam("user_id", app.getCurrentUser().getUser_id());
    	requestEntity.addParam("tip_type",type);
    	requestEntity.addParam("user_act",  userAct);
		// Routed through the default-endpoint getJson, so it gets the 15 s timeout and the network
		// check.
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	/**
	 * 发送时间租塞到服务器
	 */
	public static void updateTipTimeToServer(Context context,String type,long createTime, long deleteTime,JsonHttpResponseHandler httpHandler){
		// Reports the create and delete times of a tip for the current role and user under the
		// SEND_TIP_TIME method.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.SEND_TIP_TIME,"1.0");
		requestEntity.addParam("delete_time",deleteTime);
		requestEntity.addParam("create_time", createTime);
    	requestEntity.addParam("tip_type", type);
    	// AppUtil.getApp is called again for each id. Both ids come from the same current user.
    	requestEntity.addParam("role_id", AppUtil.getApp(context).getCurrentUser().getRole_id());
    	requestEntity.addParam("user_id", AppUtil.getApp(context).getCurrentUser().getUser_id());
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	 /**
	  * Uploads one file under the upload_file method. The offline branch calls
	  * jsonHandler.onFailure without a null check, unlike the failure branch inside the thread.
	  */
	 public static void uploadFile(final Context context,final long user_id,final File imageFile, 
			 final JsonHttpResponseHandler jsonHandler
			 ) {
			if(!isNetworkConnected(context)){
				jsonHandler.onFailure(null, "网络不可用!");
			}else{
				// Hashing the file and the socket upload both run on this new thread, so success
				// and failure callbacks from this path arrive off the caller's thread.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Map<String, Object> params = new HashMap<String, Object>();
							// The timestamp is in whole seconds. For example, 1234567890123 ms
							// becomes 1234567890, and that same value is both signed and sent as
							// the timestamp field.
							long timeStamp = System.currentTimeMillis() / 1000;

							// First-stage signature: MD5 of the timestamp concatenated with the
							// upper-case MD5 of the method name and the upper-case MD5 of appver,
							// with the result upper-cased. The timestamp goes first in the
							// concatenation.
							String sign = MD5Util.getMD5String(timeStamp + MD5Util
									.getMD5String(HttpUtils.Pupload_file)
									.toUpperCase() + MD5Util
									.getMD5String(RequestEntity.appver)
									.toUpperCase()).toUpperCase();

							// The stored push token supplies token for the envelope and signToken
							// for the second signing stage.
							Bundle bun = TokenSharedPreferenceUtils.getPushToken(context);
							String token = bun.getString("token");
							String signToken = bun.getString("signToken");
							// Second stage: the final sign is the upper-case MD5 of signToken
							// followed by the first-stage sign. The server must repeat both stages
							// in this order to verify it.
							sign = MD5Util.getMD5String(signToken + sign)
									.toUpperCase();
							// 添加头部
							params.put("sign", sign);// 是	根据规则生成的唯一标识串
							params.put("timestamp", timeStamp + "");// 是	当前时间戳
							params.put("timezone", ModUtils.getTimeZone());
							params.put("push_token", token);// 推送用的token
							// Language is fixed to zh_cn on all upload paths, whatever the device
							// locale.
							params.put("lang", "zh_cn");// 是	语言
							params.put("method", Pupload_file);
							params.put("appver", RequestEntity.appver);// 版本号
							// 设置body
							Map<String, String> reqMap = new HashMap<String, String>();
							reqMap.put("user_id", user_id+ "");
							// The MD5 of the file content is sent upper-case in req.md5_sum, so
							// the server can check the received file.
							reqMap.put("md5_sum", MD5Util.getFileMD5String(imageFile)
									.toUpperCase(Locale.CHINA) + "");
							params.put("req", new JSONObject(reqMap));

							   // The multipart part is named "file" and sent as
							   // application/octet-stream, keeping the file's own name.
							   FormFile formfile=new FormFile(imageFile.getName(), imageFile, "file", "application/octet-stream");
							   Map<String, String> a = new HashMap<String, String>();
							   
							   ElneriaLog.i("xxx", "~~~~~"+params.get("req"));
							   // Unlike getJson, the full envelope including sign and req is
							   // encoded here into the one reqData field.
							   a.put("reqData", 	URLEncoder.encode(new JSONObject(params).toString(), "utf-8"));
							   // A false result from SocketHttpRequester.post is turned into a
							   // failure callback with a fixed message.
							   if (!SocketHttpRequester.post(HttpUtils.url, a, formfile, jsonHandler)) {
								if (jsonHandler != null) {
									jsonHandler.onFailure(null, "上传头像失败!");
								}
							}
						} catch (Exception e) {
							// Any exception on the worker thread, such as a hashing or encoding
							// error, is reported through onFailure with its message.
							jsonHandler.onFailure(null, e.getMessage());
							e.printStackTrace();
						}
					}
				});
				t.start();
			}
			
		}
	 
	 
	 
	/**
	 * Uploads several crash log files in one multipart request under Pupload_crash_file. The
	 * signing steps are the same as in uploadFile.
	 */
	public static void uploadCrashFile(final Context context,final long user_id,final ArrayList<File> crashFile,
			final JsonHttpResponseHandler jsonHandler
			) {
		if(!isNetworkConnected(context)){
			jsonHandler.onFailure(null, "网络不可用!");
		}else{
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						Map<String, Object> params = new HashMap<String, Object>();
						long timeStamp = System.currentTimeMillis() / 1000;

						String sign = MD5Util.getMD5String(timeStamp + MD5Util
								.getMD5String(HttpUtils.Pupload_crash_file)
								.toUpperCase() + MD5Util
								.getMD5String(RequestEntity.appver)
								.toUpperCase()).toUpperCase();

						Bundle bun = TokenSharedPreferenceUtils.getPushToken(context);
						String token = bun.getString("token");
						String signToken = bun.getString("signToken");
						sign = MD5Util.getMD5String(signToken + sign)
								.toUpperCase();
						// 添加头部
						params.put("sign", sign);// 是	根据规则生成的唯一标识串
						params.put("timestamp", timeStamp + "");// 是	当前时间戳
						params.put("timezone", ModUtils.getTimeZone());
						params.put("push_token", token);// 推送用的token
						params.put("lang", "zh_cn");// 是	语言
						params.put("method", Pupload_crash_file);
						params.put("appver", RequestEntity.appver);// 版本号
						// 设置body
						Map<String, String> md5Map = new HashMap<String, String>();
						// reqMap holds Object values so that md5_sum can be a nested JSON object
						// instead of a single string.
						Map<String, Object> reqMap = new HashMap<String, Object>();
						reqMap.put("user_id", user_id + "");
						ArrayList<FormFile> formFiles = new ArrayList<FormFile>();
						// Each file gets the part name "file" + index, and the same key in md5Map.
						// With two files the parts are file0 and file1, and md5_sum is {"file0":
						// hash0, "file1": hash1}.
						for(int i = 0 ; i < crashFile.size();i++){
							FormFile formFile = new FormFile(crashFile.get(i).getName(),crashFile.get(i),"file"+i, "application/octet-stream");
							formFiles.add(formFile);
							// Crash-file hashes are lower-cased, while uploadFile and
							// uploadShareImage send upper-case hashes.
							md5Map.put("file"+i,MD5Util.getFileMD5String(crashFile.get(i))
									.toLowerCase(Locale.CHINA) + "");
						}

							reqMap.put("md5_sum", new JSONObject(md5Map));
							params.put("req", new JSONObject(reqMap));
							// The array is sized to the list so that toArray fills it in order and
							// part names keep matching md5Map keys.
							FormFile[] formArray = new FormFile[formFiles.size()];


							Map<String, String> a = new HashMap<String, String>();
							ElneriaLog.i("xxx", "~~~~~"+params.get("req"));
							a.put("reqData", 	URLEncoder.encode(new JSONObject(params).toString(), "utf-8"));
							// Posts every part at once. An empty list still sends the envelope
							// with an empty md5_sum object.
							if (!SocketHttpRequester.post(HttpUtils.url, a, formFiles.toArray(formArray), jsonHandler)) {
								if (jsonHandler != null) {
									jsonHandler.onFailure(null, "上传头像失败!");
								}
							}
					} catch (Exception e) {
						jsonHandler.onFailure(null, e.getMessage());
						e.printStackTrace();
					}
				}
			});
			t.start();
		}

	}

	
	/**
	 * Same flow as uploadFile, but the method name is Pupload_share_screen_file. That name appears
	 * in both the first-stage signature and the method field, so it must be changed in both places
	 * together.
	 */
	public static void uploadShareImage(final Context context,final long user_id,final File imageFile, 
			final JsonHttpResponseHandler jsonHandler
			) {
		if(!isNetworkConnected(context)){
			jsonHandler.onFailure(null, "网络不可用!");
		}else{
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						long timeStamp = System.currentTimeMillis() / 1000;
						
						String sign = MD5Util.getMD5String(timeStamp + MD5Util
								.getMD5String( HttpUtils.Pupload_share_screen_file)
								.toUpperCase() + MD5Util
								.getMD5String(RequestEntity.appver)
								.toUpperCase()).toUpperCase();
						
						Bundle bun = TokenSharedPreferenceUtils.getPushToken(context);
						String token = bun.getString("token");
						String signToken = bun.getString("signToken");
						sign = MD5Util.getMD5String(signToken + sign)
								.toUpperCase();
						// 添加头部
						params.put("sign", sign);// 是	根据规则生成的唯一标识串
						params.put("timestamp", timeStamp + "");// 是	当前时间戳
						params.put("timezone", ModUtils.getTimeZone());
						params.put("push_token", token);// 推送用的token
						params.put("lang", "zh_cn");// 是	语言
						// This method value must match the name hashed into the first-stage sign
						// above, or the signature will not match.
						params.put("method", Pupload_share_screen_file);
						params.put("appver", RequestEntity.appver);// 版本号
						// 设置body
						Map<String, String> reqMap = new HashMap<String, String>();
						reqMap.put("user_id", user_id+ "");
						reqMap.put("md5_sum", MD5Util.getFileMD5String(imageFile)
								.toUpperCase(Locale.CHINA) + "");
						params.put("req", new JSONObject(reqMap));
						
						// The part name "file" pairs with the single md5_sum string in req, as in
						// uploadFile.
						FormFile formfile=new FormFile(imageFile.getName(), imageFile, "file", "application/octet-stream");
						Map<String, String> a = new HashMap<String, String>();
						
						ElneriaLog.i("xxx", "~~~~~"+params.get("req"));
						a.put("reqData", 	URLEncoder.encode(new JSONObject(params).toString(), "utf-8"));
						if (!SocketHttpRequester.post(HttpUtils.url, a, formfile, jsonHandler)) {
							if (jsonHandler != null) {
								jsonHandler.onFailure(null, "上传头像失败!");
							}
						}
					} catch (Exception e) {
						jsonHandler.onFailure(null, e.getMessage());
						e.printStackTrace();
					}
				}
			});
			t.start();
		}
		
	}
	

	/**
	 * 检查网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null Context, or no active network, counts as offline.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// isAvailable checks whether a connection is possible, not whether one is
				// established, so a request can still fail after this returns true.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}
