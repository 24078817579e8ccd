/*
 * Builds requests for account, notification, camp, check-in, baby-weighing and discovery
 * endpoints, and sends each one through one of three HTTP paths. Replies are matched by the method
 * string they carry and are turned into android Messages whose what codes are declared below, then
 * posted to uiHandler. The legacy httpHandler reads getJson/getJavaJson replies, httpJavaHandler
 * acts only on replies with result code "200", and httpHandlerOk plus the inner HttpCallBack serve
 * the OkHttpUtilsElneria calls. getJsUrl(BackResultInterface, String), sendCode and
 * uploadBalanceAbility instead go through PicThreadPoolExecutor and report to a callback or the
 * local database. The step field is shared between bindPhoneNumber and httpHandler, and most reply
 * paths use uiHandler directly, so callers of those methods need the two-argument constructor.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityUploadResult;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.checkin.CheckUploadImageItem;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.TencentUrlForSms;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsController extends BaseController {
	/**
	 * Used for the request helpers, string resources in error messages, shared preferences and
	 * database calls made from the reply handlers.
	 */
	private Context context;
	/**
	 * Receives every result that is not returned through a BackResultInterface; it stays null when
	 * the one-argument constructor is used.
	 */
	private Handler uiHandler;
	/**
	 * The what codes declared here are 31 distinct values from 0x100B to 0x1035, so a receiving
	 * Handler can switch on them; a new code must not reuse any of them.
	 */
	public static final int REQUEST_CHECK_IN_SUCCESS = 0x1023;//查询报到
	public static final int REQUEST_CAMP_EXPERIENCE_CODE_SUCCESS = 0x1020;//请求成功
	public static final int REQUEST_ERROR = 0x100C;//请求失败
	public static final int REQUEST_FAILED = 0x100B;//请求失败
	public static final int FORCE_BIND_PHONE = 0x1015;//强制绑定手机号
	public static final int UPDATE_WEIGHT_UNIT_SUCCESS = 0x1016;//单位更新成功
	public static final int GET_LABORATORY_LABORATORYUPDATEMARK_SUCCESS = 0x1028;//图标实验室区域
	public static final int CHECK_IN_SUCCESS = 0x1018;//打卡成功
	public static final int POST_ARTICLE_SUCCESS = 0x1019;//发微头条返回
	public static final int GET_NEWFUNCTION_SUCCESS = 0x1017;//新功能
	public static final int UPDATE_BABY_WEIGHT_MODEL_SUCCESS = 0x1030;//宝宝称重模式
	public static final int BABY_SELECT_ROLE_REMIND_SUCCESS = 0x1031;//提醒状态
	public static final int REQUEST_DISCOVERY_RED_POINT_SUCCESS = 0x1021;//请求小红点的结果
	public static final int REQUEST_MY_INFORMATION_SUCCESS = 0x1022;//我的信息
	public static final int REQUEST_FOOD_CLASS_TIME = 0x1029;//打卡次数
	public static final int SPORT_FOOD_CHECK_IN_SUCCESS = 0x1024;//饮食健身圈的打卡
	public static final int GET_USER_SWITCH_STATE_SUCCESS = 0x1026;//获取用户开关状态
	public static final int DETECTION_ENTRY_SUCCESS = 0x1025;//获取发现入口
	public static final int CAMP_SATISFACTION_SUCCESS = 0x1027;//获取燃脂营满意度
	public static final int REQUEST_MY_RANZHIYING = 0x1012;//获取燃脂营状态
	public static final int REQUEST_GET_JSURL = 0x1013;//获取验证码url
	public static final int REQUEST_GET_BURN_FAT_STATUS = 0x1014;//获取燃脂营激活状态
	public static final int REQUEST_PBINDINGMYPHONENUMBER_SUCCEED = 0x1011;//绑定手机号
	public static final int REQUEST_PUPGRADE_INDEPENDENT_ACCOUNT_SUCCEED = 0x100F;//升级独立账号
	public static final int REQUEST_SET_NOTICE_SUCCEED = 0x100D;//设置消息通知开关
	public static final int REQUEST_SET_USER_PEDOMETER_STATUS_SUCCEED = 0x100E;//设置步行仪开关
	public static final int REQUEST_THIRDPARTY_REGISTER_ELNERIA_SUCCEED = 0x1010;//三方未绑定手机号请求
	public static final int REQUEST_GET_AB_TEST = 0x1032;//ab test请求
	public static final int REQUEST_QUERY_JYFAMILY = 0x1033;//请求家庭成员信息成功
	public static final int REQUEST_GET_VERSION_SUCCESS = 0x1034;
	public static final int SPORT_COMPLETE_SUCCESS = 0x1035;//运动完成情况
	/**
	 * Starts as "1" and only bindPhoneNumber overwrites it; httpHandler compares it with "2" to
	 * decide whether a bind reply also records a code-verification event, so it reflects the last
	 * bind call made.
	 */
	private String step="1";
	/**
	 * Only queryFamilyUserInfo uses this instance, so HttpCallBack never sees replies from the
	 * other requests.
	 */
	private HttpCallBack callBack=new HttpCallBack();;
	/**
	 * Leaves uiHandler null, which fits only the methods whose results go to a BackResultInterface
	 * or the database: the callback form of getJsUrl, sendCode and uploadBalanceAbility.
	 */
	public SettingsController(Context context){
		this.context=context;
	}
	public SettingsController(Context context, Handler handler){
		this.context=context;
		this.uiHandler=handler;
	}

	/**
	 * Uses the context argument rather than the field and asks for the fixed function-type list
	 * "5,6,7,8,9,10,11,12". httpHandler posts REQUEST_GET_AB_TEST only when the reply's resps
	 * array is non-null and non-empty, so an empty result posts nothing.
	 */
	public void getAbTest(Context context,long userId){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("5,6,7,8,9,10,11,12");

		RequestEntity requestEntity= new RequestEntity("user/abtest",null);
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("functionTypeStr", stringBuilder.toString());
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);

	};


	/**
	 * On success httpHandler reads user_type, on_off and notice_type back from the reply and posts
	 * them in a Bundle under userType, onOff and noticeType; if any key is missing it posts
	 * REQUEST_ERROR instead.
	 */
	public void updateMessageNotice(long user_id,int user_type,int on_off,String notice_type){
		RequestEntity requestEntity=new RequestEntity(HttpUtils.SET_ON_OFF_USER_MESSAGE_NOTICE,"1.0");
		requestEntity.addParam("user_type",user_type);
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("notice_type",notice_type);
		requestEntity.addParam("on_off",on_off);
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}
	/**
	 * The reply is recognised because its method equals PSETUSERPEDOMETERSTATUS_JAVA, the same
	 * constant used to build the request, and its resp is posted as
	 * REQUEST_SET_USER_PEDOMETER_STATUS_SUCCEED.
	 */
	public void setpedometerStatus(int pedometerStatus,long userId){
		RequestEntity requestEntity=new RequestEntity(HttpUtils.PSETUSERPEDOMETERSTATUS_JAVA,"1.0");
		requestEntity.addParam("userId",userId);
		requestEntity.addParam("pedometer_status",pedometerStatus);
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);
	}

	/**
	 * The request carries the name "upgrade_independent_account" and the Java path
	 * account/upgradeIndependentAccount; httpHandler matches replies on that name. Unlike
	 * bindPhoneNumber, the step argument is only sent and is not stored in the step field.
	 */
	public void upgrade_independent_account(long user_id,long role_id,String phone,String code,String step,String password,String remoteName,String ticket){
		RequestEntity requestEntity=new RequestEntity("upgrade_independent_account","5.1");
		requestEntity.setMethodJava("account/upgradeIndependentAccount");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id", role_id);
		requestEntity.addParam("phone", phone);
		requestEntity.addParam("code", code);
		requestEntity.addParam("step", step);
		requestEntity.addParam("password", password);
		requestEntity.addParam("remote_name", remoteName);
		requestEntity.addParam("app_version", PhoneUitl.getApkVersion(context));
		requestEntity.addParam("phone_type", PhoneUitl.phoneType());
		requestEntity.addParam("phone_system", PhoneUitl.phoneSystem());
		requestEntity.addParam("app_channel", PhoneUitl.appChannel(context));
		requestEntity.addParam("ticket", ticket);
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}
	/**
	 * Its reply is handled by httpHandler's captcha branch, which posts the whole ResponseEntity
	 * rather than only its resp.
	 */
	public void getJsUrl(String phone){
		RequestEntity requestEntity=new RequestEntity("captcha/getTencentUrlForSms","2.0");
		requestEntity.addParam("phone",phone);
		HttpUtils.getJavaJson(context,requestEntity,httpHandler);
	}
	/**
	 * Sent as a GET through the thread pool, so uiHandler is not involved. backResponse converts
	 * the reply's resp JSON into a TencentUrlForSms with fastjson, and duUi hands that object to
	 * backResultInterface.result.
	 */
	public void getJsUrl(final BackResultInterface backResultInterface, String phone){

		RequestEntity requestEntity=new RequestEntity("captcha/getTencentUrlForSms",null);
		requestEntity.addParam("phone",phone);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<TencentUrlForSms>() {
			@Override
			public void duUi(TencentUrlForSms error) {
				backResultInterface.result(error);
			}
			@Override
			public TencentUrlForSms backResponse(ResponseEntity responseEntity) {
				TencentUrlForSms tencentUrlSms= JSON.parseObject(responseEntity.getResp().toString(),new TypeReference<TencentUrlForSms>() {
				});
				return tencentUrlSms;
			}

			@Override
			public void onError(ElneriaError error) {
					// Only the exception's message reaches the caller, not the ElneriaError itself.
					backResultInterface.error(error.getException().getMessage());
			}
		});

	}
	/**
	 * backResponse records a success event and returns null, so backResultInterface.result always
	 * receives null on success. onError passes the whole ElneriaError to the caller, unlike
	 * getJsUrl's callback form, and then records the failure with its error code and exception
	 * message.
	 */
	public void sendCode(final boolean isRepeatGet, String phone, String ticket, String role_name, final BackResultInterface backResultInterface){
		RequestEntity requestEntity=new RequestEntity("account/remoteRoleUpgradeSendVerifyCode",null);
		requestEntity.addParam("phoneNo",phone);
		requestEntity.addParam("ticket",ticket);
		requestEntity.addParam("roleName",role_name);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<String>() {
			@Override
            public void duUi(String error) {
				backResultInterface.result(error);
			}
			@Override
            public String backResponse(ResponseEntity responseEntity) {
				 SuperPropertiesUtils.getPhoneVerificationCode(true,0,"",4,isRepeatGet);
				return null;
			}

			@Override
            public void onError(ElneriaError error) {
				backResultInterface.error(error);
				SuperPropertiesUtils.getPhoneVerificationCode(false, error.getErrorCode(), error.getException().getMessage(), 4, isRepeatGet);
			}
		});

	}
	/**
	 * Stores step before sending so httpHandler can tell whether this reply belongs to step "2".
	 * Both success and failure paths record a verification-code event, and step "2" also records a
	 * code-verification event.
	 */
	public void bindPhoneNumber(long user_id,String phone,String step,String code,String ticket){
		RequestEntity requestEntity=new RequestEntity("add_phone_num","5.1");
		requestEntity.setMethodJava("account/addPhoneNum");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("phone", phone);
		requestEntity.addParam("step",step);
		requestEntity.addParam("code", code);
		requestEntity.addParam("ticket", ticket);
		this.step=step;
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	/**
	 * Uses the same Java path as bindPhoneNumber but a different legacy name,
	 * "thirdparty_register_elneria", which httpHandler uses to tell the two apart. Success posts
	 * REQUEST_THIRDPARTY_REGISTER_ELNERIA_SUCCEED with no obj attached.
	 */
	public void thirdpartyRegister(long user_id,long role_id,String phone,String step,String code,String password,String ticket){
		RequestEntity requestEntity=new RequestEntity("thirdparty_register_elneria","5.1");
		requestEntity.setMethodJava("account/addPhoneNum");
		requestEntity.addParam("user_id", user_id);
		requestEntity.addParam("role_id",role_id);
		requestEntity.addParam("phone", phone);
		requestEntity.addParam("step",step);
		requestEntity.addParam("code", code);
		requestEntity.addParam("password", password);
		requestEntity.addParam("ticket", ticket);
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	/**
	 * 我的燃脂营
	 * @param userId
	 * @param role_id
	 */
	public void getMyRanZhiYing(long userId,long role_id){
		// The reply is posted as REQUEST_MY_RANZHIYING with the raw resp JSONObject as obj.
		RequestEntity requestEntity = new RequestEntity("campCommon/campEntry","5.1");
		requestEntity.addParam("userId",userId);
		requestEntity.addParam("roleId", role_id);
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, httpHandlerOk);
	}

	/**
	 * 获取实验室区域更新标识
	 */
	public void getLaboratoryUpdateMark(){
		// The reply arrives as GET_LABORATORY_LABORATORYUPDATEMARK_SUCCESS.
		RequestEntity requestEntity = new RequestEntity("laboratory/laboratoryUpdateMark","5.1");
		OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	}

	/**
	 * 获取燃脂营服务入口
	 */
	public void getCampEntryService(){
		// The reply shares REQUEST_MY_RANZHIYING with getMyRanZhiYing and getToolBurn.
		RequestEntity requestEntity = new RequestEntity("campCommon/campEntryService","5.1");
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, httpHandlerOk);
	}

	/**
	 * 检查新版本
	 */
	public void getNewVersion(){
		// The reply is posted as REQUEST_GET_VERSION_SUCCESS, which clearMessage also removes.
		RequestEntity requestEntity = new RequestEntity("version/getVersion","5.1");
		OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	}

	/**
	 * 燃脂工具入口
	 */
	public void getToolBurn(long userId, long roleId){
		// The reply also posts REQUEST_MY_RANZHIYING.
		RequestEntity requestEntity = new RequestEntity("campCommon/indexCampEntry","5.1");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, httpHandlerOk);
	}

	/**
	 * 上传打卡信息
	 * @param userId
	 * @param role_id
	 * @param checkType
	 * @param content
	 * @param campId
	 * @param images
     */
	public void checkIn(long userId,long role_id,int checkType,String content,int campId,ArrayList<CheckUploadImageItem> images){
		// Every image item is turned into a fastjson object by JSON.toJSON and collected in
		// imageList, so two items give an array of two objects, an empty list gives
		// "imageList":[], and a null list throws before anything is sent. The JSON is posted as
		// the body through OkPostCoach, and the reply posts CHECK_IN_SUCCESS.
		RequestEntity requestEntity = new RequestEntity("campStu/uploadCheckIn","5.1");
		com.alibaba.fastjson.JSONArray json = new com.alibaba.fastjson.JSONArray();
		for (CheckUploadImageItem item:images){
			com.alibaba.fastjson.JSONObject imageJson = new com.alibaba.fastjson.JSONObject();
			imageJson = (com.alibaba.fastjson.JSONObject) JSON.toJSON(item);
			json.add(imageJson);
		}

		com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
		try {
			requestJson.put("userId", userId);
			requestJson.put("roleId", role_id);
			requestJson.put("type", checkType);
			requestJson.put("content", content);
			requestJson.put("campId", campId);
			requestJson.put("imageList",json);
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtilsElneria.OkPostCoach(context, requestEntity, requestJson.toString(),  httpHandlerOk,true);
	}

	/**
	 * 饮食健身圈打卡
	 * @param userId
	 * @param checkType
	 * @param content
	 * @param campId
     * @param images
	 */
	public void sportFoodCheckIn(long userId,int checkType,String content,int campId,ArrayList<CheckUploadImageItem> images){
		// Builds its body the same way as checkIn but with other keys: campId is sent as dietId,
		// the type as checkType and the photos as images. The body goes through OkPostJson, and
		// the "dietCheck/upload" reply posts SPORT_FOOD_CHECK_IN_SUCCESS.
		RequestEntity requestEntity = new RequestEntity("dietCheck/upload","5.1");
		com.alibaba.fastjson.JSONArray json = new com.alibaba.fastjson.JSONArray();
		for (CheckUploadImageItem item:images){
			com.alibaba.fastjson.JSONObject imageJson = new com.alibaba.fastjson.JSONObject();
			imageJson = (com.alibaba.fastjson.JSONObject) JSON.toJSON(item);
			json.add(imageJson);
		}

		com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
		try {
			requestJson.put("userId", userId);
			requestJson.put("checkType", checkType);
			requestJson.put("content", content);
			requestJson.put("dietId", campId);
			requestJson.put("images",json);
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
		}

	    OkHttpUtilsElneria.OkPostJson(context, requestEntity, requestJson.toString(),  httpHandlerOk);
	}

	/**
	 * 发布微头条
	 * @param userId
	 * @param campId
	 * @param content
	 * @param status
	 * @param tag
     * @param images
     */
	public void postArticle(long userId,int campId,String content,int status,String tag,ArrayList<CheckUploadImageItem> images){
		// campId is sent under "id" and tag as a single string under "topics"; the reply posts
		// POST_ARTICLE_SUCCESS.
		RequestEntity requestEntity = new RequestEntity("article/uploadLittleArticle","5.1");
		com.alibaba.fastjson.JSONArray json = new com.alibaba.fastjson.JSONArray();
		for (CheckUploadImageItem item:images){
			com.alibaba.fastjson.JSONObject imageJson = new com.alibaba.fastjson.JSONObject();
			imageJson = (com.alibaba.fastjson.JSONObject) JSON.toJSON(item);
			json.add(imageJson);
		}

		com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
		try {
			requestJson.put("userId", userId);
			requestJson.put("id", campId);
			requestJson.put("content",content);
			requestJson.put("status",status);
			requestJson.put("topics",tag);
			requestJson.put("images",json);
		} catch (com.alibaba.fastjson.JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtilsElneria.OkPostJson(context, requestEntity, requestJson.toString(),  httpHandlerOk);
	}




	/**
	 * 运动完成情况
	 * @param userId
	 * @param role_id
	 * @param roleId
	 */
	public void sportComplete(long userId,long role_id,int roleId){
		// The long role_id becomes the roleId parameter and the int roleId becomes campId, so
		// callers must pass the camp id third. The reply posts SPORT_COMPLETE_SUCCESS.
		RequestEntity requestEntity = new RequestEntity("campScheme/sportCompletion","5.1");
		requestEntity.addParam("userId",userId);
		requestEntity.addParam("roleId", role_id);
		requestEntity.addParam("campId", roleId);
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, httpHandlerOk);
	}
	
	/**
	 * The reply branch ends with return instead of break, which has the same effect because
	 * nothing follows the switch.
	 */
	public void getBurnFatStatus(String phone){
		RequestEntity requestEntity = new RequestEntity("campOrder/requiredActive");
		requestEntity.addParam("phoneNo",phone);
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, httpHandlerOk);
	}
	
	public void getBurnFatSatisfaction(long userId,long role_id){
		// The reply posts CAMP_SATISFACTION_SUCCESS, one of the codes clearMessage removes.
		RequestEntity requestEntity = new RequestEntity("campCommon/indexCampSatisfaction");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", role_id);
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, httpHandlerOk);
	}
	
	public void getMyInformation(long userId){
		// Sent through OkGetForCommunity; the reply posts REQUEST_MY_INFORMATION_SUCCESS.
		RequestEntity requestEntity = new RequestEntity("follow/getMyselfDetial","5.1");
		requestEntity.addParam("userId",userId);
		OkHttpUtilsElneria.OkGetForCommunity(context, requestEntity, httpHandlerOk);
	}
	
	/**
	 * role_id is sent as userId, and the timestamp is divided by 1000 with integer division, so
	 * 1,699,999 becomes 1,699. A reply posts GET_USER_SWITCH_STATE_SUCCESS only with result code
	 * "200" and a non-null resp.
	 */
	public void getUserSwitchCheckIn(long role_id,long lastUpdate){
		RequestEntity requestEntity=new RequestEntity("check/getUserSwitchServiceState");
		requestEntity.addParam("userId",role_id);
		requestEntity.addParam("timestamp",lastUpdate/1000);
		 HttpUtils.getJavaJson(context, requestEntity, httpJavaHandler);
	 }
	 
	 /**
	  * httpJavaHandler maps the "check/checkCountHint" reply to REQUEST_FOOD_CLASS_TIME.
	  */
	 public void getCheckInInfo(long user_id,long user_role_id){
		 RequestEntity requestEntity=new RequestEntity("check/checkCountHint","5.1");
		 requestEntity.addParam("userId",user_id);
		 requestEntity.addParam("roleId",user_role_id);
		 HttpUtils.getJavaJson(context, requestEntity, httpJavaHandler);
	 }
	 
	 /**
	  * Sends the latest timeline time stored for this role under type 66, taken from the database
	  * before the request is built. The reply posts REQUEST_CAMP_EXPERIENCE_CODE_SUCCESS when its
	  * result code is "200".
	  */
	 public void getCampExperienceCode(Context context,long user_id,long user_role_id){
		 long lastTime=OperationDB.queryTimeLineLastByType(context,user_role_id, 66);
		 RequestEntity requestEntity=new RequestEntity("switch/campExperienceCode",null);
		 requestEntity.addParam("userId",user_id);
		 requestEntity.addParam("time",lastTime);
		 HttpUtils.getJavaJson(context, requestEntity, httpJavaHandler);
	 }
	 public void getDiscoveryRedPoint(long user_id){
		 // Reads the time saved by httpJavaHandler after the last "200" red-dot reply, so each
		 // request sends the moment of the previous successful check.
		 long slong=(long) SharedPreferenceUtils.getValue(context, "user-Info", "discovery_red_point", Long.class);
		 RequestEntity requestEntity=new RequestEntity("detection/redDot",null);
		 requestEntity.addParam("userId",user_id);
		 requestEntity.addParam("lastTime",slong);
		 HttpUtils.getJavaJson(context, requestEntity, httpJavaHandler);
	 }
	 /**
	  * The reply posts DETECTION_ENTRY_SUCCESS only when resp is non-null.
	  */
	 public void detectionEntry(long user_id){
		 RequestEntity requestEntity=new RequestEntity("detection/entrance",null);
		 requestEntity.addParam("userId",user_id);
		 HttpUtils.getJavaJson(context, requestEntity, httpJavaHandler);
	 }
	 /**
	  * The reply posts FORCE_BIND_PHONE with the raw resp.
	  */
	 public void getForceBindPhoneState(long userId,long roleId){
		RequestEntity requestEntity=new RequestEntity("account/smsServerCheck","5.1");
		requestEntity.addParam("userId",userId);
		requestEntity.addParam("roleId",roleId);
		OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	 }
	 /**
	  * Sent as a GET like the other OkGet calls; the reply posts UPDATE_WEIGHT_UNIT_SUCCESS.
	  */
	 public void uploadWeightUnit(long userId,long roleId,int virtual,int weightUnit){
		RequestEntity requestEntity=new RequestEntity("role/updateWeightUnit","5.1");
		requestEntity.addParam("userId",userId);
		requestEntity.addParam("roleId",roleId);
		requestEntity.addParam("virtualRole",virtual);
		requestEntity.addParam("weightUnit",weightUnit);
		OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	 }
	 /**
	  * No message is posted for this request. The reply's weightingMode is saved in "role_share"
	  * under a key built from the app's current role id, not from the roleId argument; for role 42
	  * the key is "42_role_change_model".
	  */
	 public void getBabyWeightModel(long roleId){
			RequestEntity requestEntity=new RequestEntity("baby/selectBabyWeightMode");
	 		requestEntity.addParam("roleId",roleId);
			OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	 }
	 /**
	  * The request sends "weighingMode", while the reply is read from "weightingMode" and posted
	  * as an Integer with UPDATE_BABY_WEIGHT_MODEL_SUCCESS.
	  */
	 public void uploadWeightModel(long roleId,int weightModel){
			RequestEntity requestEntity=new RequestEntity("baby/updateBabyWeightMode","5.1");
	 		requestEntity.addParam("roleId",roleId);
	 		requestEntity.addParam("weighingMode",weightModel);
			OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	 }
	 /**
	  * Both a reply that cannot be read and an error reply post BABY_SELECT_ROLE_REMIND_SUCCESS
	  * with 1, so the receiver always gets a state.
	  */
	 public void selectRoleRemindState(long roleId){
			RequestEntity requestEntity=new RequestEntity("baby/selectRoleRemindState","5.1");
	 		requestEntity.addParam("roleId",roleId);
			OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	 }

	 /**
	  * The reply posts GET_NEWFUNCTION_SUCCESS.
	  */
	 public void getNewFunction(){
		 RequestEntity requestEntity=new RequestEntity("laboratory/functionLaboratory","5.1");
		 OkHttpUtilsElneria.OkGet(context, requestEntity, httpHandlerOk);
	 }
	 
	 /**
	  * Only this request uses the HttpCallBack instance, so its reply and failures are handled
	  * there and not in httpHandlerOk.
	  */
	 public void queryFamilyUserInfo(long user_id,long user_role_id){
		 RequestEntity requestEntity=new RequestEntity("iotxUser/queryFamilyUserInfo","5.2");
		 requestEntity.addParam("userId",user_id);
		 requestEntity.addParam("roleId",user_role_id);
		 OkHttpUtilsElneria.OkGetForTmall(context, requestEntity,callBack);
	 }

	/**
	 * Removes queued messages for 11 codes only. Pending results such as REQUEST_MY_RANZHIYING or
	 * CHECK_IN_SUCCESS stay queued, and uiHandler must be non-null here.
	 */
	public void clearMessage(){
		uiHandler.removeMessages(REQUEST_FAILED);
		uiHandler.removeMessages(REQUEST_ERROR);
		uiHandler.removeMessages(REQUEST_SET_NOTICE_SUCCEED);
		uiHandler.removeMessages(REQUEST_SET_USER_PEDOMETER_STATUS_SUCCEED);
		uiHandler.removeMessages(REQUEST_PUPGRADE_INDEPENDENT_ACCOUNT_SUCCEED);
		uiHandler.removeMessages(REQUEST_THIRDPARTY_REGISTER_ELNERIA_SUCCEED);
		uiHandler.removeMessages(REQUEST_PBINDINGMYPHONENUMBER_SUCCEED);
		uiHandler.removeMessages(REQUEST_GET_JSURL);
		uiHandler.removeMessages(CAMP_SATISFACTION_SUCCESS);
		uiHandler.removeMessages(REQUEST_QUERY_JYFAMILY);
		uiHandler.removeMessages(REQUEST_GET_VERSION_SUCCESS);
	}



	/**
	 * Handles one method, "iotxUser/queryFamilyUserInfo", and ignores replies with any other
	 * method. Its request lifecycle hooks do nothing.
	 */
	class HttpCallBack extends ElneriaCallBack {

		@Override
		public void onBeforem(Request request, int id) {

		}
		@Override
		public void onAfterm(int id) {

		}

		@Override
		public void inProgress(float progress, long total, int id) {

		}
		@Override
		public void onResponseSuccess(ResponseEntity response, int requestCode) {
		ElneriaLog.i("elneria","onResponse="+response.toString());
		String method=response.getMethod();
		Message message= uiHandler.obtainMessage();
		switch (method){
			case "iotxUser/queryFamilyUserInfo":
				message.what=REQUEST_QUERY_JYFAMILY;
				message.obj=response.getResp();
				uiHandler.sendMessage(message);
				break;
		}
		}

		@Override
		public void onErrorMessage(Call call, Exception error, ResponseEntity response, int requestCode) {
			error.printStackTrace();
			ElneriaLog.i("elneria","error="+error.getMessage());
			sendFailedMessage(error.getMessage());
		}
		private void sendFailedMessage(String message1){
			Message message= uiHandler.obtainMessage();
			message.obj=message1;
			message.what=REQUEST_FAILED;
			if(uiHandler!=null){
				uiHandler.sendMessage(message);
			}

		}
	}
	/**
	 * Dispatches OkHttp replies on their method string. Each known method posts its success code
	 * with the resp, and a branch falls back to REQUEST_ERROR with the localized request_failed
	 * text if building or sending the message throws. Methods not listed post nothing.
	 */
	private ElneriaCallBack httpHandlerOk=new ElneriaCallBack() {
		@Override
		public void onResponseSuccess(ResponseEntity response, int requestCode) {
			ElneriaLog.i("http","success:"+response.toString());
			String method = response.getMethod();
			switch (method){
				// All camp entry queries post REQUEST_MY_RANZHIYING, so the receiver cannot tell which
				// one answered.
				case "campCommon/campEntry":
				// The three camp entry queries fall through to one branch.
				case "campCommon/campEntryService":
				case "campCommon/indexCampEntry":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_MY_RANZHIYING;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "campOrder/requiredActive":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_GET_BURN_FAT_STATUS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					return;
				case "account/smsServerCheck":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= FORCE_BIND_PHONE;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "role/updateWeightUnit":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= UPDATE_WEIGHT_UNIT_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "laboratory/laboratoryUpdateMark":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= GET_LABORATORY_LABORATORYUPDATEMARK_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "laboratory/functionLaboratory":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= GET_NEWFUNCTION_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "campStu/uploadCheckIn":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= CHECK_IN_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "article/uploadLittleArticle":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= POST_ARTICLE_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "follow/getMyselfDetial":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_MY_INFORMATION_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "check/checkIn"://手机端饮食健身圈打卡
					try {
						Message message= uiHandler.obtainMessage();
						message.what= SPORT_FOOD_CHECK_IN_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "dietCheck/upload"://手机端饮食健身圈打卡
					try {
						Message message= uiHandler.obtainMessage();
						message.what= SPORT_FOOD_CHECK_IN_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "campCommon/indexCampSatisfaction":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= CAMP_SATISFACTION_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "baby/updateBabyWeightMode":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= UPDATE_BABY_WEIGHT_MODEL_SUCCESS;
						// getInt throws if weightingMode is missing, and the catch then posts
						// REQUEST_ERROR instead of the mode.
						message.obj= response.getResp().getInt("weightingMode");
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "baby/selectBabyWeightMode":
					// 称重模式按角色保存到本地
					JSONObject resp = response.getResp();
					try {
						int weightingMode = resp.getInt("weightingMode");
						// Nothing is saved if weightingMode is absent, because the JSONException
						// is only printed.
						SharedPreferenceUtils.putValue(context, "role_share", AppUtil.getApp(context).getRole_id() + "_role_change_model", weightingMode);
					}catch (JSONException e){
						e.printStackTrace();
					}
					break;
				case "baby/selectRoleRemindState":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= BABY_SELECT_ROLE_REMIND_SUCCESS;
						// remindState is posted as an Integer, and the catch posts 1 when that key
						// cannot be read.
						message.obj= response.getResp().getInt("remindState");
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what=BABY_SELECT_ROLE_REMIND_SUCCESS;
						message.obj=1;
						uiHandler.sendMessage(message);
					}
					break;
				case "version/getVersion":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_GET_VERSION_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;
				case "campScheme/sportCompletion":
					try {
						Message message= uiHandler.obtainMessage();
						message.what= SPORT_COMPLETE_SUCCESS;
						message.obj= response.getResp();
						uiHandler.sendMessage(message);
					}catch (Exception e){
						Message message= uiHandler.obtainMessage();
						message.what= REQUEST_ERROR;
						message.obj=context.getResources().getString(R.string.request_failed);
						uiHandler.sendMessage(message);
					}
					break;


			}
		}

		@Override
		public void onErrorMessage(Call call, Exception error, ResponseEntity response, int requestCode) {
			// Without a ResponseEntity nothing is posted, so the screen gets no failure message
			// for that call.
			if(response==null)return;
			ElneriaLog.i("http","errorResponse = "+response.getMessage());
			if(uiHandler!=null){
				// Error replies for the remind state map to the same default of 1 as unreadable
				// success replies; all other methods post REQUEST_FAILED with the server's
				// message.
				if ("baby/selectRoleRemindState".equals(response.getMethod())) {
					Message message= uiHandler.obtainMessage();
					message.what=BABY_SELECT_ROLE_REMIND_SUCCESS;
					message.obj=1;
					uiHandler.sendMessage(message);
				} else {
					Message message2= uiHandler.obtainMessage();
					message2.what=REQUEST_FAILED;
					message2.obj=response.getMessage();
					uiHandler.sendMessage(message2);
				}
			}
		}

		@Override
		public void onAfterm(int id) {

		}

		@Override
		public void onBeforem(Request request, int id) {

		}

	};
	/**
	 * 上传未同步的平衡能力数据
	 * @param measureBean
	 */
	public void uploadBalanceAbility (final SportAbilityModel.MeasureBean measureBean){
		// Returns silently when offline and leaves the measurement in local storage.
		if(!NetWorkUtils.isNetworkConnected(context)){
			return;
		}
		// The four fields go in a JSON body, selected by the postJson http type.
		final RequestEntity requestEntity = new RequestEntity("balanceAbility/upload",null);
		requestEntity.addBodyParam("mac",measureBean.getMac());
		requestEntity.addBodyParam("roleId",measureBean.getRoleId());
		requestEntity.addBodyParam("startTime",measureBean.getStartTime());
		requestEntity.addBodyParam("keepTime",measureBean.getKeepTime());
		requestEntity.setHttpType("postJson");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<BalanceAbilityUploadResult>() {
			@Override
			public void duUi(BalanceAbilityUploadResult balanceAbilityUploadResult) {
				// Deletes the local row keyed by role id and start time once the upload returns.
				// onError is empty, so a failed upload keeps the row.
				OperationDB_Balance_Ability.deleteBalanceAbility(context,measureBean.getRoleId(),measureBean.getStartTime());
			}
			@Override
			public BalanceAbilityUploadResult backResponse(ResponseEntity responseEntity) {
				BalanceAbilityUploadResult balanceAbilityUploadResult=JSON.parseObject(responseEntity.getResp().toString(),BalanceAbilityUploadResult.class);
				return balanceAbilityUploadResult;
			}
			@Override
			public void onError(ElneriaError error) {

			}
		});

	}



	 /**
	  * Handles getJavaJson requests. Failures are only logged, so none of these requests reports
	  * an error to uiHandler.
	  */
	 private final JsonHttpResponseHandler httpJavaHandler= new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				try {
					// Both the catch and the following line end in the String overload, which only
					// logs.
					errorResponse.getString("method");
				} catch (JSONException | NullPointerException e1) {
					onFailure(e, String.valueOf(errorResponse));
				}
				onFailure(e, String.valueOf(errorResponse));

			}
			@Override
			public void onFailure(Throwable throwable, String msg) {
				ElneriaLog.i("javahttp",msg);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Logs the reply in slices of 1024 characters. A 2,500-character reply logs 0–1024
				// and 1024–2048 in the loop, then 2048–2500 after it.
				int index=0;
				while(index+1024<response.toString().length()){
					ElneriaLog.i("javahttp", "response index: "+index+"   "+response.toString().substring(index, index+1024));
					index=index+1024;
				}
				ElneriaLog.i("javahttp", "response index: "+index+"   "+response.toString().substring(index, response.toString().length()));
				ResponseEntity responseEntity=null;
				// resultCode stays "0" when the reply has no "result" key, so such replies never
				// reach the switch. The switch therefore runs only when responseEntity has been
				// created.
				String resultCode="0";
				String method;
				if(response.has("result")){
					responseEntity=new ResponseEntity(response);
					method=responseEntity.getMethod();
					resultCode=responseEntity.getResultCode();
				}else{
					try {
						method = response.getString("method");
					} catch (JSONException e) {
						e.printStackTrace();
						method="";
					}
				}
				// Any code other than "200" is dropped without a message.
				if("200".equals(resultCode)){
					switch (method){
						case "switch/campExperienceCode":
							try {
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_CAMP_EXPERIENCE_CODE_SUCCESS;
								message.obj= responseEntity.getResp();
								uiHandler.sendMessage(message);
							}catch (Exception e){
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_ERROR;
								message.obj=context.getResources().getString(R.string.request_failed);
								uiHandler.sendMessage(message);
							}
							break;
						case "detection/redDot":
							try {
								// The timestamp is saved before posting, so getDiscoveryRedPoint
								// sends it on the next call even if posting the message then
								// fails.
								SharedPreferenceUtils.putValue(context, "user-Info", "discovery_red_point", System.currentTimeMillis());
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_DISCOVERY_RED_POINT_SUCCESS;
								message.obj= responseEntity.getResp();
								uiHandler.sendMessage(message);
							}catch (Exception e){
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_ERROR;
								message.obj=context.getResources().getString(R.string.request_failed);
								uiHandler.sendMessage(message);
							}
							break;
						case "check/checkHint":
							try {
								// A null resp posts nothing, neither success nor REQUEST_ERROR.
								if(responseEntity.getResp()!=null){
									Message message= uiHandler.obtainMessage();
									message.what= REQUEST_CHECK_IN_SUCCESS;
									message.obj=responseEntity.getResp();
									uiHandler.sendMessage(message);
								}
							}catch (Exception e){
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_ERROR;
								message.obj=context.getResources().getString(R.string.request_failed);
								uiHandler.sendMessage(message);
							}
							break;
						case "detection/entrance":
							try {
								if(responseEntity.getResp()!=null){
									Message message= uiHandler.obtainMessage();
									message.what= DETECTION_ENTRY_SUCCESS;
									message.obj=responseEntity.getResp();
									uiHandler.sendMessage(message);
								}
							}catch (Exception e){
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_ERROR;
								message.obj=context.getResources().getString(R.string.request_failed);
								uiHandler.sendMessage(message);
							}
							break;
						case "check/getUserSwitchServiceState":
							try {
								if(responseEntity.getResp()!=null){
									Message message= uiHandler.obtainMessage();
									message.what= GET_USER_SWITCH_STATE_SUCCESS;
									message.obj=responseEntity.getResp();
									uiHandler.sendMessage(message);
								}
							}catch (Exception e){
								Message message= uiHandler.obtainMessage();
								message.what= REQUEST_ERROR;
								message.obj=context.getResources().getString(R.string.request_failed);
								uiHandler.sendMessage(message);
							}
							break;
							case "check/checkCountHint":
								try {
									if(responseEntity.getResp()!=null){
										Message message= uiHandler.obtainMessage();
										message.what= REQUEST_FOOD_CLASS_TIME;
										message.obj=responseEntity.getResp();
										uiHandler.sendMessage(message);
									}
								}catch (Exception e){
									Message message= uiHandler.obtainMessage();
									message.what= REQUEST_ERROR;
									message.obj=context.getResources().getString(R.string.request_failed);
									uiHandler.sendMessage(message);
								}
								break;

					}
				}

			}
		};

		/**
		 * Handles getJson and getJavaJson requests made with this handler and posts results by
		 * comparing the reply's method with the names used when sending.
		 */
		private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, JSONObject response) {
				ElneriaLog.i("http","失败了:"+response);
				// Failures post REQUEST_FAILED with the server message when uiHandler exists. The
				// analytics events below run even when uiHandler is null.
				ResponseEntity responseEntity=new ResponseEntity(response);
				if(uiHandler != null) {
					Message message = uiHandler.obtainMessage();
					message.obj = responseEntity.getMessage();
					message.what = REQUEST_FAILED;
					uiHandler.sendMessage(message);
				}
				String method=responseEntity.getMethod();
				if(method.equals("add_phone_num")){
					SuperPropertiesUtils.getPhoneVerificationCode(false, responseEntity.getResultCodeInt(), responseEntity.getMessage(),5,true);
					// Uses the step saved by the latest bindPhoneNumber call; only step "2"
					// records the code-verification failure.
					if (step.equals("2")) {
						SuperPropertiesUtils.phoneValidateCodeVerify(false,responseEntity.getResultCodeInt(),responseEntity.getMessage() );
					}
				}else if(method.equals("upgrade_independent_account")){
					SuperPropertiesUtils.phoneValidateCodeVerify(false,responseEntity.getResultCodeInt(),responseEntity.getMessage() );
				}
			}
			@Override
			public void onFailure(Throwable throwable, String response) {
				if(uiHandler != null) {
					Message message = uiHandler.obtainMessage();
					message.obj = context.getResources().getString(R.string.request_failed);
					message.what = REQUEST_ERROR;
					uiHandler.sendMessage(message);
				}
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				ResponseEntity responseEntity=new ResponseEntity(response);
				ElneriaLog.i("http","成功了:"+responseEntity.toString());
				String method=responseEntity.getMethod();
				if(method.equals(HttpUtils.SET_ON_OFF_USER_MESSAGE_NOTICE)){
					ElneriaLog.i("ht","成功了:"+responseEntity.toString());
					try {
						// getInt and getString throw JSONException if the reply lacks any of the
						// three keys, which leads to REQUEST_ERROR instead of
						// REQUEST_SET_NOTICE_SUCCEED.
						int user_type=responseEntity.getResp().getInt("user_type");
						int on_off=responseEntity.getResp().getInt("on_off");
						String notice_type=responseEntity.getResp().getString("notice_type");
						Message message= uiHandler.obtainMessage();
						message.what=REQUEST_SET_NOTICE_SUCCEED;
						Bundle bundle = new Bundle();
						bundle.putInt("userType",user_type);
						bundle.putInt("onOff",on_off);
						bundle.putString("noticeType",notice_type);
						message.setData(bundle);
						uiHandler.sendMessage(message);
					} catch (JSONException e) {
						Message message = uiHandler.obtainMessage();
						message.obj = context.getResources().getString(R.string.request_failed);
						message.what = REQUEST_ERROR;
						uiHandler.sendMessage(message);
						e.printStackTrace();
					}

				}else if(method.equals(HttpUtils.PSETUSERPEDOMETERSTATUS_JAVA)){
					Message message= uiHandler.obtainMessage();
					message.what=REQUEST_SET_USER_PEDOMETER_STATUS_SUCCEED;
					message.obj= responseEntity.getResp();
					uiHandler.sendMessage(message);
				}else if(method.equals("upgrade_independent_account")){
					// Submits a priority-2 task that asks DynTipUtils for tips of type 8, only
					// when OperationDB_Latin_record.hasWifi is true for the current user. The
					// success event and message below are sent without waiting for it.
					PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
						@Override
						public Object doSth() {
							if(OperationDB_Latin_record.hasWifi(context,AppUtil.getApp(context).getUser_id())){
								DynTipUtils.getInstance().getTips(context, 8);
							}
							return null;
						}
					});
					SuperPropertiesUtils.phoneValidateCodeVerify(true,0,"" );
					Message message= uiHandler.obtainMessage();
					message.what=REQUEST_PUPGRADE_INDEPENDENT_ACCOUNT_SUCCEED;
					message.obj= responseEntity.getResp();
					uiHandler.sendMessage(message);

				}else if(method.equals("thirdparty_register_elneria")){
					Message message= uiHandler.obtainMessage();
					message.what=REQUEST_THIRDPARTY_REGISTER_ELNERIA_SUCCEED;
					uiHandler.sendMessage(message);
				}else if(method.equals("add_phone_num")){
					// The success message carries no obj. The verification-code event is always
					// recorded, and the code-verification event only for step "2".
					Message message= uiHandler.obtainMessage();
					message.what=REQUEST_PBINDINGMYPHONENUMBER_SUCCEED;
					uiHandler.sendMessage(message);
					SuperPropertiesUtils.getPhoneVerificationCode(true,0,"",5,true);
					if(step.equals("2")){
						SuperPropertiesUtils.phoneValidateCodeVerify(true,0,"");
					}
				}else if(method.equals("captcha/getTencentUrlForSms")){
					Message msg=uiHandler.obtainMessage();
					// The whole ResponseEntity is posted, unlike most branches, which post only
					// the resp.
					msg.obj=responseEntity;
					msg.what=REQUEST_GET_JSURL;
					uiHandler.sendMessage(msg);
					try {
						// The graph-code event fires only when url is non-empty and code parses to
						// 0; reason defaults to 0 when the reply does not include it.
						if(!TextUtils.isEmpty(responseEntity.getResp().getString("url"))&&Integer.parseInt(responseEntity.getResp().getString("code"))==0){
							SuperPropertiesUtils.triggerGraphValidateCode(responseEntity.getResp().has("reason")?responseEntity.getResp().getInt("reason"):0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else if (method.equals("user/abtest")){
					// Uses the array form of the reply, getResps, rather than getResp.
					JSONArray data = responseEntity.getResps();
					if (data != null && data.length()>0){
						ElneriaLog.d("----------------->",data.toString());
						Message msg=uiHandler.obtainMessage();
						msg.what = REQUEST_GET_AB_TEST;
						msg.obj = data;
						uiHandler.sendMessage(msg);
					}
				}
			}

		};

}
