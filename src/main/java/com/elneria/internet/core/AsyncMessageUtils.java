/*
 * Wraps the app's server calls for roles, user details, pedometer and sport uploads, push tokens,
 * red-point badges, device firmware checks and sharing. Each method builds a RequestEntity for one
 * endpoint and hands it to HttpUtils, OkHttpUtilsElneria or the PicThreadPoolExecutor. Instance
 * methods that get no handler of their own send replies to the shared httpHandler. It dispatches
 * on the reply's method name to write results into the local databases and shared preferences,
 * dismiss the loading dialog, or post UPLOAD_SUCCESS/UPLOAD_FAILURE to the Handler. Static helpers
 * take their own Context and callbacks; several of them read preference keys that they or a later
 * call rewrite, such as time_friend and request_pifu_redpoint.
 */
package com.elneria.internet.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.MsgNotifyController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_PedometerDetail;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.db.OperationDB_User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.model.login.UserAction;
import com.elneria.model.login.UserEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.model.pedometer.MotionResultForCommonModel;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.model.settings.LoadUnreadNumNewEntity;
import com.elneria.model.settings.TabRedPointEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.ShareDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds a context plus either a loading dialog or a message handler, depending on the
 * constructor; the static helpers need no instance.
 */
public class AsyncMessageUtils {
	/**
	 * Message.what values posted to mHandler: success only after a pedometer upload reply is
	 * stored, failure after a failed pedometer upload or any failure that arrives as a plain
	 * string.
	 */
	public static final int UPLOAD_SUCCESS = 1;
	public static final int UPLOAD_FAILURE = 2;
	private static int countDownloadDevices;
	private static int countTodayStep;
	private static Hashtable<Long, Integer> hashTab;
	private Context mContext;
	private Dialog loadingDialog;
	/**
	 * When set before loadSportDataToServer, overrideTime is sent as deleteTime; the flag stays
	 * set for later uploads on this instance until it is set back to false.
	 */
	private boolean hasOverride = false;
	private long overrideTime;

    private Handler mHandler;

	/**
	 * mHandler stays null with this constructor, so no upload results are posted; use it when
	 * deleteRoleById or deleteRoleByIdHasElneriaAccount will be called, since both call show() on
	 * loadingDialog before sending.
	 */
	public AsyncMessageUtils(Context context, Dialog mDialog) {
		this.mContext = context;
		this.loadingDialog = mDialog;
	}
	
	/**
	 * loadingDialog stays null with this constructor; httpHandler checks it before dismissing, but
	 * the delete methods call show() on it directly, so they need the Dialog constructor.
	 */
	public AsyncMessageUtils(Handler handler,Context context) {
		this.mContext = context;
		this.mHandler = handler;
	}
	
	public void setHasOverride(boolean hasOverride) {
		this.hasOverride = hasOverride;
	}
	
	public void setOverrideTime(long overrideTime) {
		this.overrideTime = overrideTime;
	}
	
	/**
	 * Static GET at version 1.0; the caller's callback receives the reply, so httpHandler plays no
	 * part here.
	 */
	public static void checkNewVersion(Context mContext,long user_id, ElneriaCallBack callBack){
		RequestEntity params=new RequestEntity("user/checkNewVersion", "1.0");
		params.addParam("user_id", user_id);
		OkHttpUtilsElneria.OkGet(mContext, params, callBack);
	}

    /**
     * 下载角色列表
     */
    public void syncAllRole(Context context, long user_id) {
        // The reply is matched in httpHandler on "download_role", which rebuilds all roles using
        // the user_id stored in preferences, not the user_id passed here.
        RequestEntity params = new RequestEntity("download_role", "2.0");
        params.setMethodJava("role/downloadRole");
        params.addParam("user_id", user_id);
        HttpUtils.getJson(context, params, httpHandler);
    }
    /**
     * 绑定push token值
     */
    public void updatePushToken(Context context,long user_id,String push_token){

        // A null or empty token is replaced by a fixed non-empty string, so elneria_push_token is
        // always present in the request.
        if (TextUtils.isEmpty(push_token)){
            push_token = "elneria1234567";
        }
        RequestEntity params = new RequestEntity(HttpUtils.Pupdate_push_token, "1.0");
        params.addParam("user_id", user_id);
        params.addParam("elneria_push_token",push_token);
        // A result of 0 from isHuaweiMobileServicesAvailable means Huawei Mobile Services are
        // usable on the device; androidPushType is then 1, otherwise 0.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0){
            /**
             * 华为推送类型
             */
            params.addParam("androidPushType",1);
        }else {
            /**
             * 其他推送类型
             */
            params.addParam("androidPushType",0);
        }
        // No handler is passed, so nothing is done with the reply or with a failure.
        HttpUtils.getJavaJson(context,params,null);

    }

    public void downloadPedometer_step(long user_id,long role_id){
        RequestEntity params = new RequestEntity(HttpUtils.PDOWNLOADPEDOMETERSTEP,"1.0");
        // pedometerTime holds today's start and end in milliseconds; the query returns the time of
        // the newest detail row stored today for this role, so only newer records are requested.
        long[] pedometerTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis());
        long lastPedometerTime = OperationDB_PedometerDetail.selectLastTimePedometer_detail(mContext,role_id,pedometerTime[0],pedometerTime[1]);
        // A 0 from the database means nothing is stored for today yet, and the window then starts
        // at midnight.
        if (lastPedometerTime == 0){
            lastPedometerTime = pedometerTime[0];
        }
        params.addParam("user_id",user_id);
        // The server expects seconds, so both bounds are divided by 1000; for example
        // 1,700,000,000,000 ms becomes 1,700,000,000.
        params.addParam("start_date",lastPedometerTime / 1000);
        params.addParam("end_date",pedometerTime[1] / 1000);
        params.addParam("role_id",role_id);
        // httpHandler's PDOWNLOADPEDOMETERSTEP branch inserts the returned rows on a separate
        // thread.
        HttpUtils.getJson(mContext,params,httpHandler);


    }


    /**
     * Only userId is sent; httpHandler's PGETUSERPEDOMETERSTATUS_JAVA branch stores the returned
     * switch state and pause time in preferences.
     */
    public void downloadUserStepSteting(long user_id,long role_id){
        RequestEntity params = new RequestEntity(HttpUtils.PGETUSERPEDOMETERSTATUS_JAVA,"2.0");
        params.addParam("userId", user_id);
        HttpUtils.getJavaJson(mContext, params, httpHandler);
    }

	/**
	 * 用户行为上传
	 * @param context
	 * @param user_id
	 */
	public void uploadActive_log(Context context,long user_id){
        // Sends every stored UserAction for this user as a JSON array; on success httpHandler
        // saves the returned phone_id, deletes the stored actions and inserts a new one opened
        // now, so the next upload starts from the current session.
        RequestEntity params = new RequestEntity(HttpUtils.pactive_log,"1.0");
        params.setMethodJava(HttpUtils.pactive_logJava);
		params.addParam("log",uploadUserAction(context,user_id));
		HttpUtils.getJson(context,params,httpHandler);
	}
	/**
	 * Builds one JSON object per stored UserAction, adding device and app details and converting
	 * open and close times from milliseconds to seconds; returns an empty array when nothing is
	 * stored.
	 */
	public static JSONArray uploadUserAction(Context context,long user_id){
		List<UserAction> uaes=OperationDB_User.SelectUserAction(context,user_id);
		JSONArray jsonArray=new JSONArray();
		JSONObject jsonObject;
		if(uaes.size()>0){
			for(int i=0;i<uaes.size();i++) {
				UserAction userAction = uaes.get(i);
				jsonObject = new JSONObject();
				try {
					// phone_id is whatever the last successful active-log reply saved, so it is
					// the same for every entry of one call.
					jsonObject.put("phone_id", SharedPreferenceUtils.getPhone_id(context));
                    jsonObject.put("user_id", user_id);
					jsonObject.put("local_id", 0);
					jsonObject.put("start_time", userAction.getOpenTime() / 1000);
					jsonObject.put("app_version", PhoneUitl.getApkVersion(context));
					jsonObject.put("phone_type", PhoneUitl.phoneType());
					jsonObject.put("phone_system", PhoneUitl.phoneSystem());
					jsonObject.put("app_channel", PhoneUitl.appChannel(context));
					jsonObject.put("end_time", userAction.getClosedTime() / 1000);
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return jsonArray;
	}
	
	public static void updateUserDevice(Context mContext,UserEntity user,int user_device, int show_weight,JsonHttpResponseHandler handler){
        RequestEntity params = new RequestEntity("update_user_device", "2.0");
        params.setMethodJava("device/updateUserDevice");
		params.addParam("user_id", user.getUser_id());
		params.addParam("user_device", user_device);
		params.addParam("role_id", user.getRole_id());
		params.addParam("show_weight", show_weight);
		ElneriaLog.d("dd", user.getHas_device()+" :  "+user_device);
		// no_latin_turn_have_time is the current time in seconds only when the user had no device
		// (has_device 0) and user_device is now positive; for example has_device 0 with
		// user_device 2 sends the current seconds, while has_device 1 sends 0.
		params.addParam("no_latin_turn_have_time",user.getHas_device()==0&&user_device>0?System.currentTimeMillis()/1000:0L);
		HttpUtils.getJson(mContext, params, handler);
		
	}
	/**
	 * Pushes the role's goal and first-measurement fields; change_goal_weight_time is stored in
	 * milliseconds and sent in seconds. updateFirstWeight relies on this to sync a newly set first
	 * weight.
	 */
	public static void updateRoleMessage(Context mContext,RoleEntity entity,JsonHttpResponseHandler handler){
        RequestEntity params = new RequestEntity("update_goal_weight", "3.0");
        params.setMethodJava("goal/updateGoalWeight");
        params.addParam("user_id", entity.getUser_id());
		params.addParam("role_id", entity.getRole_id());
		params.addParam("remote_user_id", entity.getRemote_user_id());
		params.addParam("goal_weight", entity.getGoal_weight());
        params.addParam("goal_fat", entity.getGoal_fat());
		params.addParam("weight_change_target", entity.getWeight_change_target());
		params.addParam("change_goal_weight_time", entity.getChange_goal_weight_time()/1000);
		params.addParam("first_weight", entity.getFirst_weight());
		params.addParam("first_fat", entity.getFirst_fat());
		HttpUtils.getJson(mContext, params, handler);
	}

	
	/**
	 * With a null handler, httpHandler's delete_role branches dismiss the dialog, show a toast and
	 * remove the role locally, always on success and on failure only for result code 9750; a
	 * caller-supplied handler takes over all of that.
	 */
	public void deleteRoleById(long user_id,long role_id,JsonHttpResponseHandler handler){
		loadingDialog.show();
		RequestEntity params = new RequestEntity("delete_role", "3.0");
		params.setMethodJava("role/deleteRole");
		params.addParam("user_id", user_id);
		params.addParam("role_id", role_id);
		HttpUtils.getJson(mContext, params, handler == null ? httpHandler
				: handler);

	}
	
	/**
	 * With a null handler, httpHandler dismisses the dialog and toasts in both outcomes, and on
	 * success also deletes the returned role locally when its id is positive.
	 */
	public void deleteRoleByIdHasElneriaAccount(long user_id,long independent_account_role,long independent_account,JsonHttpResponseHandler handler){
		loadingDialog.show();
		RequestEntity params = new RequestEntity("delete_has_an_independent_account_user", "3.0");
		params.setMethodJava("role/deleteIndependentUser");
		params.addParam("user_id", user_id);
		params.addParam("independent_account_role", independent_account_role);
		params.addParam("independent_account", independent_account);
		HttpUtils.getJson(mContext, params, handler == null ? httpHandler
				: handler);

	}
	
	public void loadPedometerDataToServer(PedometerDataEntity pedometerDataEntity,long user_id,JsonHttpResponseHandler handler){
		RequestEntity params = new RequestEntity("upload_pedometer_data", "3.0");
		params.setMethodJava("step/uploadPedometerData");
		params.addParam("user_id", user_id);
		// local_id carries the local row id so the reply can be written back to the same row.
		params.addParam("local_id", pedometerDataEntity.getId());
		params.addParam("role_id", pedometerDataEntity.getRole_id());
		params.addParam("local_date", pedometerDataEntity.getLocal_date());
		params.addParam("total_step", pedometerDataEntity.getTotal_step());
		params.addParam("total_calorie", pedometerDataEntity.getTotal_calorie());
		params.addParam("data", "");
		params.addParam("total_mileage",pedometerDataEntity.getTotal_mileage());
		params.addParam("total_sport_time",pedometerDataEntity.getTotal_sport_time());
		params.addParam("day_of_week",pedometerDataEntity.getDay_of_week());
		params.addParam("goal_step",pedometerDataEntity.getGoal_step());
		// standard is 1 only when steps strictly exceed a positive goal: 8000 steps against a goal
		// of 8000 gives 0, 8001 gives 1, and any step count with goal 0 gives 0.
		params.addParam("standard",pedometerDataEntity.getTotal_step() > pedometerDataEntity.getGoal_step() && pedometerDataEntity.getGoal_step() > 0  ? 1 : 0);
		// httpHandler's upload_pedometer_data branch stamps the row with the server date and posts
		// UPLOAD_SUCCESS when a Handler was given.
		HttpUtils.getJson(mContext,params,handler == null ? httpHandler
				: handler);
		// 记录上传时间到SD卡日志
		StringBuilder sb = new StringBuilder();
		// This record is written on every call and does not depend on the upload's result.
		sb.append("user_id"+user_id+"\n");
		sb.append(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")+"\n"+"\n"+"\n");
		ElneriaFileUtils.saveMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria",
				"upload_pedometer_data.txt", sb.toString());
		ElneriaLog.i("upload_pedometer_data","user_id=="+ user_id + "--date==" + DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy年MM月dd:mm:ss"));


	}

	public void loadSportDataToServer(ArrayList<SportDataEntity> sportDataEntitys, long user_id, long role_id, JsonHttpResponseHandler handler) {
		RequestEntity params = new RequestEntity("upload_sport_data", "3.0");
		params.setMethodJava("step/uploadSportDataForPhp");
		params.addParam("user_id", user_id);
		params.addParam("role_id", role_id);
		// deleteTime is added only after setHasOverride(true); overrideTime keeps whatever value
		// was last set, 0 if never set.
		if (hasOverride) {
			params.addParam("deleteTime", overrideTime);
		}
		JSONArray array = new JSONArray();
		// Each entity is serialized by toJsonString into one array element, in list order; an
		// empty list sends an empty array.
		for (int i = 0; i < sportDataEntitys.size(); i++) {
			SportDataEntity sportDataEntity = sportDataEntitys.get((i));
			array.put(sportDataEntity.toJsonString());
		}
		params.addParam("sport_datas", array);
		HttpUtils.getJson(mContext, params, handler == null ? httpHandler
				: handler);
	}


	/**
	 * Shared reply handler for this instance's requests. Every branch keys on
	 * ResponseEntity.getMethod(), so a request's method name must match one of these strings for
	 * its result to be stored; unmatched methods are only logged.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
            ResponseEntity responseEntity = new ResponseEntity(response);
            ElneriaLog.i("http", "成功了:" + responseEntity.toString());
            String method = responseEntity.getMethod();
			if (method.equals(HttpUtils.UPGRADE_STATISTIC)) {
				updateUpgradeMsg(mContext, responseEntity);
			} else if (method.equals("download_role")) {
				// The user id comes from preferences rather than the request, so it must already
				// be saved when the reply arrives.
				long user_id = (long) SharedPreferenceUtils.getValue(mContext,
						"user-Info", "user_id", Long.class);
				OperationDB_Role.updateAllRolesAndRoleInfos(mContext,
						responseEntity.getResp(), user_id);
				// 清空app中的当前角色，以便重新获取
				AppUtil.getApp(mContext).setCurrentRole(null);
			} else if (method.equals("get_user_info")) {
				// Copies third-party ids, tokens, the phone number and flags onto the in-memory
				// current user and then saves it; a missing key throws before the save, leaving
				// the setters already run applied only to the in-memory object.
				UserEntity entity = AppUtil.getApp(mContext).getCurrentUser();
				try {
                    entity.setWeibo_id(responseEntity.getResp()
                            .getString("weibo_id"));
                    entity.setQQ_id(responseEntity.getResp().getString(
                            "qq_id"));
                    entity.setDayima_id(responseEntity.getResp()
                            .getString("dayima_id"));
                    entity.setPhone_no(responseEntity.getResp()
                            .getString("phone"));
                    entity.setHas_password(responseEntity.getResp().getInt(
                            "has_password"));
                    entity.setBaidu_id(responseEntity.getResp().getString(
                            "baidu_id"));
                    entity.setWechat_id(responseEntity.getResp().getString(
                            "wechat_id"));
                    entity.setLy_id(responseEntity.getResp().getString(
                            "leyu_id"));
                    entity.setJd_id(responseEntity.getResp().getString(
                            "jingdong_id"));
                    entity.setWeibo_token(responseEntity.getResp().getString(
                            "weibo_token"));

                    entity.setQq_token(responseEntity.getResp().getString(
                            "qq_token"));
                    entity.setDayima_token(responseEntity.getResp().getString(
                            "dayima_token"));
                    entity.setBaidu_token(responseEntity.getResp().getString(
                            "baidu_token"));
                    entity.setWechat_token(responseEntity.getResp().getString(
                        "wechat_token"));
                    entity.setLeyu_token(responseEntity.getResp().getString(
                            "leyu_token"));
                    entity.setJingdong_token(responseEntity.getResp().getString(
                            "jingdong_token"));
                    entity.setShowWeight(responseEntity.getResp().getInt("show_weight"));
					OperationDB_User.updateUserDB(mContext, entity);
				} catch (JSONException e) {
					e.printStackTrace();
					ElneriaLog.d("x", e.getMessage());
				}

			} else if (method.equals("upload_pedometer_data")) {
				try {
					// The value read is the echoed local_id, which picks the row; server_time
					// arrives in seconds, is multiplied by 1000 and formatted as yyyyMMdd, then
					// parsed to an eight-digit integer for the row.
					long local_date = responseEntity.getResp()
							.getLong("local_id");
					String date = DateUtils
							.changeTimeStampToFormatTime(responseEntity
									.getResp().getLong("server_time") * 1000,
									"yyyyMMdd");
					OperationDB_Sport.updateServerDataToPedometerByLocalId(
							mContext, local_date, Integer.parseInt(date));

					// mHandler is set only by the Handler constructor, so only callers using it
					// are told about the success.
					if (mHandler != null){
					    Message msg = new Message();
					    msg.what = UPLOAD_SUCCESS;
					    mHandler.sendMessage(msg);
                    }

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (method.equals("upload_sport_data")) {
				JSONArray sport_data_n;
				try {
					// Each returned element pairs a local row id with its server id; any exception
					// ends the loop, so later rows stay unmapped.
					sport_data_n = responseEntity.getResp().getJSONArray(
							"sport_data");
					for (int i = 0; i < sport_data_n.length(); i++) {
						JSONObject jSONObject = (JSONObject) sport_data_n.get(i);
						int local_date = jSONObject.getInt("local_id");
						int server_date = jSONObject.getInt("server_id");
						jSONObject.getLong("server_time");
						OperationDB_Sport.updateSportDataByLocalId(mContext,
								local_date, server_date);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (method.equals("download_step_update_record")) {
				// The update call returns whether it succeeded, and only success is logged.
				if (OperationDB_Role.updateAllGoalStepUpdateRecord(mContext,
						responseEntity.getResp()))
					ElneriaLog.i("xxx", "upload  role_sport_infos sucess");
			} else if (method.equals("get_user_device_list")) {
				try {
					// Each listed device is written under the user_id from the reply: inserted
					// when its mac is not yet stored for that user, updated otherwise.
					JSONArray jSONArray_device_list = responseEntity.getResp()
							.getJSONArray("device_list");
					long user_id = responseEntity.getResp().getLong("user_id");
					if (jSONArray_device_list.length() > 0)
						for (int i = 0; i < jSONArray_device_list.length(); i++) {

							JSONObject jSONObject = jSONArray_device_list
									.getJSONObject(i);
							Latin_mac_record_entity latin_mac_record_entity = new Latin_mac_record_entity();
							latin_mac_record_entity.setUser_id(user_id);
							latin_mac_record_entity.setLatin_mac(jSONObject
									.getString("latin_mac"));
							latin_mac_record_entity.setLatin_model(jSONObject
									.getInt("latin_model"));
							// Bind times arrive in seconds and are stored in milliseconds; for
							// example 1,600,000,000 becomes 1,600,000,000,000.
							latin_mac_record_entity.setBind_client_time(1000 * jSONObject
									.getLong("bind_client_time"));
							latin_mac_record_entity.setBind_server_time(1000 * jSONObject
									.getLong("bind_server_time"));
							latin_mac_record_entity.setLatin_name(jSONObject
									.getString("latin_name"));
							latin_mac_record_entity.setShow_weight(jSONObject
									.getInt("show_weight"));
							if (OperationDB_Latin_record.isSave_mac(mContext,
									latin_mac_record_entity.getLatin_mac(),
									user_id))
								OperationDB_Latin_record
										.updateLatin_mac_record(mContext,
												latin_mac_record_entity);
							else
								OperationDB_Latin_record
										.insertLatin_mac_record(mContext,
												latin_mac_record_entity);

						}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (method.equals("download_invitation_infos")) {
				try {
					responseEntity.getResp()
							.getJSONArray("invite_infos");
					responseEntity.getResp().getLong(
							"servertime");
					if (mContext == null
							|| AppUtil.getApp(mContext) == null
							|| AppUtil.getApp(mContext).getCurrentUser() == null) {
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent mIntent = new Intent();
				mIntent.setAction("com.elneria.download_invitation.success");
				mContext.sendBroadcast(mIntent);
			} else if (method.equals("upload_user_motion_data")) {
				// 上传成功无需处理

			} else if (method.equals("download_user_motion_data")) {
				try {
					// The data field is itself a JSON string, so it is parsed a second time before
					// its result object is stored for the reply's role_id.
					JSONObject resp=new JSONObject(responseEntity.getResp().getString("data"));
					MotionResultForCommonModel.storeDataToFileFromServer(
							new MotionResultEntity(resp
									.getJSONObject("result")),
							responseEntity.getResp().getLong("role_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(responseEntity.getMethod().equals(HttpUtils.pactive_log)){
				// phone_id stays 0 when the key is missing, and that 0 is still saved.
				int phone_id = 0;
				try {
					phone_id = responseEntity.getResp().getInt("phone_id");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Without a context nothing is saved, so the stored actions remain and are sent
				// again next time.
				if (mContext == null)
					return;
				SharedPreferenceUtils.savePhone_id(mContext, phone_id);
				OperationDB_User.deleteUserAction(mContext, AppUtil.getApp(mContext).getUser_id());
				UserAction userAction= new UserAction();
				userAction.setOpenTime(System.currentTimeMillis());
				userAction.setUser_id(AppUtil.getApp(mContext).getUser_id());
				OperationDB_User.insertUserAction(mContext, userAction);
			} else if (responseEntity.getMethod().equals(
					"download_pedometer_data")) {
				JSONObject resp = responseEntity.getResp();
				try {
					// Only the first element of res is used; any further rows are ignored, and an
					// empty array changes nothing.
					JSONArray res = resp.getJSONArray("res");
					if (res.length() > 0) {
						PedometerDataEntity pedometerEntity = new PedometerDataEntity();
						JSONObject result = (JSONObject) res.getJSONObject(0);
						long role_id = result.getLong("role_id");
						pedometerEntity.setRole_id(role_id);
						long local_date = result.getLong("local_date");
						pedometerEntity.setLocal_date((int) local_date);
						long server_date = result.getLong("server_date");
						pedometerEntity.setServer_date((int) server_date);
						pedometerEntity.setTotal_step((int)result.getLong("total_step"));
						pedometerEntity.setGoal_step((int)result.getLong("goal_step"));
						pedometerEntity.setTotal_calorie((float)result.getDouble("total_calorie"));
						pedometerEntity.setTotal_mileage((float)result.getDouble("total_mileage"));
						pedometerEntity.setTotal_sport_time(result.getLong("total_sport_time"));
						pedometerEntity.setDay_of_week((int)result.getLong("day_of_week"));
						// 补充周和月
						String day_time = "" + local_date;
						// Week and month come from local_date: the yyyyMMdd string is parsed to
						// milliseconds for the week number, and reformatted as yyyyMM for the
						// month, so the eight-digit day value becomes its first six digits.
						long day_time_long = DateUtils.getDateStringToLong("yyyyMMdd", day_time);
						pedometerEntity.setWeek(DateUtils.getWeeksNumByTime(day_time_long));
						pedometerEntity.setMonth(Integer.parseInt(DateUtils.changeOldTimeStringToNewTimeString(day_time,"yyyyMMdd","yyyyMM")));
						// Upserts by role and local date, so repeated downloads of the same day
						// overwrite rather than duplicate.
						if (OperationDB_Sport.PedometerDataEntityExist(mContext, role_id, (int) local_date))
							OperationDB_Sport.updateDataToPedometerData(mContext, pedometerEntity);
						else
							OperationDB_Sport.insertDataToPedometerData(mContext, pedometerEntity);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (responseEntity.getMethod().equals(HttpUtils.PGETUSERPEDOMETERSTATUS_JAVA)){
                JSONObject so = responseEntity.getResp();
				ElneriaLog.i("qianmo", "相应：so="+so.toString());
                try {
                    if (mContext == null)
                        return;
                    // A status of 1 stores the step counter as closed, any other value as open;
                    // the update time arrives in seconds and is stored in milliseconds for the
                    // current user.
                    int status = so.getInt("pedometer_status");
                    long time = so.getLong("pedometer_status_update_time");
                    ElneriaLog.i("qianmo","status=="+status);
                    /*根据服务器返回的状态值更改计步开关的开启、关闭状态*/
                    SharedPreferenceUtils.setClosedStep(mContext, status == 1 ? true : false);
                    /*根据服务器返回的时间 更新显示计步暂停界面的时间*/
                    SharedPreferenceUtils.setAndGetClosedStepTime(mContext, false, time * 1000, AppUtil.getApp(mContext).getUser_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("delete_role".equals(method)) {
                ElneriaLog.i("test", responseEntity.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    // The local role is deleted for any returned role_id, while the success toast
                    // appears only for a positive id.
                    long role_id = responseEntity.getResp().getLong("role_id");
                    if (role_id > 0) {
                        if (mContext != null){
                            ElneriaToast.showBlackToast(mContext, "删除成功");
                        }
                    }
                    OperationDB_Role.deleteRoleByRoleId(mContext, role_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if ("delete_has_an_independent_account_user".equals(method)){
                // The toast is shown before role_id is read, so it appears even if parsing then
                // fails; the local role is removed only for a positive id.
                try {
                    /*移除进度框*/
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    /*提示*/
                    if (mContext != null){
                        ElneriaToast.showBlackToast(mContext, "删除成功");
                    }
                    /*清除数据*/
                    long role_id = responseEntity.getResp().getLong("role_id");
                    if (role_id > 0) {
                        if (mContext != null){
                            OperationDB_Role.deleteRoleByRoleId(mContext, role_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseEntity.getMethod().equals(HttpUtils.PDOWNLOADPEDOMETERSTEP)){
                // Insertion runs on a new plain Thread, so this callback returns without waiting
                // for the database writes; the array and role_id are captured as final locals for
                // the Runnable.
                if (mContext != null){
                    JSONArray step_data = null;
                    try {
                        step_data = responseEntity.getResp().getJSONArray("step_data");
                        final int role_id = responseEntity.getResp().getInt("role_id");
                        if (step_data.length() > 0){
                            final JSONArray finalStep_data = step_data;
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    OperationDB_PedometerDetail.InsertPedometer_detail(mContext, finalStep_data,role_id);
                                }
                            };
                            Thread stepThread = new Thread(r);
                            stepThread.start();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

		}

		@Override
		public void onFailure(Throwable throwable, JSONObject errorResponse) {
            ElneriaLog.i("http", "errorResponse = " + errorResponse);
            // The error body is wrapped the same way as a success, so failures are dispatched by
            // method name too; active-log failures match no branch and are only logged.
            ResponseEntity responseEntity = new ResponseEntity(errorResponse);
            if (!HttpUtils.pactive_log.equals(responseEntity.getMethod())) {
                if ("upload_sport_data".equals(responseEntity.getMethod())) {
                    // Only result code 8200 carries a local_id/server_id pair, which is still
                    // written to the local sport row.
                    if (Integer.parseInt(responseEntity.getResultCode()) == 8200) {
                        try {
                            if (mContext != null && responseEntity.getResp() != null) {
                                OperationDB_Sport.updateSportData_server_id_locad_id(mContext,
                                        responseEntity.getResp().getLong("local_id"),
                                        responseEntity.getResp().getLong("server_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("delete_role".equals(responseEntity.getMethod())) {
                    ElneriaLog.i("test", responseEntity.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (mContext != null) {
                        ElneriaToast.showBlackToast(mContext, "删除失败");
                    }
                    // For result code 9750 the returned role is also removed locally, after the
                    // failure toast has been shown.
                    if (Integer.parseInt(responseEntity.getResultCode()) == 9750) {
                        try {
                            long role_id = responseEntity.getResp().getLong("role_id");
                            if (role_id > 0) {
                                if (mContext != null) {
                                    OperationDB_Role.deleteRoleByRoleId(mContext, role_id);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("delete_has_an_independent_account_user".equals(responseEntity.getMethod())){
                    /*移除进度框*/
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    /*提示*/
                    if (mContext != null){
                        ElneriaToast.showBlackToast(mContext, "删除失败");
                    }
                }else if ("upload_pedometer_data".equals(responseEntity.getMethod())){
                    // Posts UPLOAD_FAILURE so a Handler owner can react to a failed pedometer
                    // upload.
                    if (mHandler != null){
                        Message msg = new Message();
                        msg.what = UPLOAD_FAILURE;
                        mHandler.sendMessage(msg);
                    }
                }
            }
		}

		@Override
		public void onFailure(Throwable throwable, String errorResponse) {
            ElneriaLog.i("http", "errorResponse = " + errorResponse);
            // Failures without a JSON body cannot be told apart by method, so UPLOAD_FAILURE is
            // posted for any request when mHandler is set.
            if (mHandler != null){
                Message msg = new Message();
                msg.what = UPLOAD_FAILURE;
                mHandler.sendMessage(msg);
            }
		}

	};

	public static void updateFirstWeight(Context context, RoleEntity role, BodyIndexEntity bodyIndex) {
		// Runs only when the role has a goal but no first weight yet: the first weight becomes
		// this measurement and the target becomes goal minus weight, for example goal 60.0 and
		// weight 65.5 give -5.5. The role is saved locally before the server update, so the local
		// change stays even if the upload fails.
		if (role.getFirst_weight() <= 0.0f && role.getGoal_weight() > 0.0f) {
			role.setFirst_weight(bodyIndex.getWeight());
			role.setWeight_change_target(role.getGoal_weight() - bodyIndex.getWeight());
			OperationDB_Role.updateRoleDB(context, role);
			updateRoleMessage(context, role, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(Throwable throwable, String errorResponse) {
					super.onFailure(throwable, errorResponse);
					ElneriaLog.i("yangzhinan990099", "失败content");
				}

				@Override
				public void onFailure(Throwable throwable, JSONArray errorResponse) {
					super.onFailure(throwable, errorResponse);
					ElneriaLog.i("yangzhinan990099", "失败content");
				}

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					ElneriaLog.i("yangzhinan990099", "成功 response=" + response.toString());
				}
			});
		}
	}

	protected static void updateUpgradeMsg(Context mContext,
			ResponseEntity responseEntity) {
		// Uses only the first upgrade_statistic entry; an empty array throws and nothing is
		// stored. A record matching the user, version code and android platform is updated,
		// otherwise a new one is inserted, in both cases marked as already sent and with the
		// upgrade time converted from seconds to milliseconds.
		try {
			JSONArray upgrade_statistic = responseEntity.getResp()
					.getJSONArray("upgrade_statistic");
			UpgradeVersionInfo result = OperationDB
					.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(
							mContext, responseEntity.getResp().getLong(
									"user_id"), upgrade_statistic
									.getJSONObject(0).getInt("version_code"),
							"android");
			JSONObject ob = upgrade_statistic.getJSONObject(0);
			UpgradeVersionInfo entity = new UpgradeVersionInfo();
			entity.setUpgrade_time_server(ob.getLong("upgrade_time") * 1000);
			entity.setPlatform(ob.getString("platform"));
			entity.setApp_version(ob.getString("app_version"));
			entity.setVersion_code(ob.getInt("version_code"));
			entity.setUser_id(ob.getLong("user_id"));
			entity.setIs_update_to_server(true);
			if (result == null)
				OperationDB.insertToUpgradeVersionInfo(mContext, entity);
			else
				OperationDB.updateUpgradeVersionInfo(mContext, entity);
		} catch (JSONException e) {

			e.printStackTrace();

		}
	}
	
	/**
	 * Sent at version 5.2, and the reply goes to this instance's httpHandler.
	 */
	public void updateWifiLatinRouterMacPaired(long userId,String latin_mac) {
		RequestEntity params = new RequestEntity(
				HttpUtils.UPDATE_WIFI_LATIN_ROUTER_MAC_PAIRED, "5.2");
		params.addParam("user_id", userId);
		params.addParam("latin_mac", latin_mac);
		HttpUtils.getJson(mContext, params, httpHandler);

	}
	
	public static void upgrade_independent_account(Context context,
			long user_id, long role_id, String phone_no, String code,
			String js, String password, String remote_name, String ticket,
			JsonHttpResponseHandler handler) {
		// The js argument is sent as step, alongside the phone number, code, password, remote
		// name, ticket and device details; the caller's handler receives the reply.
		RequestEntity params = new RequestEntity(
				"upgrade_independent_account", "5.1");
		params.setMethodJava("account/upgradeIndependentAccount");

		params.addParam("user_id", user_id);
		params.addParam("role_id", role_id);

		params.addParam("phone", phone_no);
		params.addParam("code", code);
		params.addParam("step", js);
		params.addParam("password", password);

		params.addParam("remote_name", remote_name);

		params.addParam("app_version", PhoneUitl.getApkVersion(context));
		params.addParam("phone_type", PhoneUitl.phoneType());
		params.addParam("phone_system", PhoneUitl.phoneSystem());
		params.addParam("app_channel", PhoneUitl.appChannel(context));
		params.addParam("ticket", ticket);
		HttpUtils.getJson(context, params, handler);
	}


	
	/**
	 * The request sends the userid argument, but the contact-time key uses the app's current user
	 * id. The reply sets red-point flags in preferences and always posts a RedPointEvent; if
	 * parsing fails partway, flags computed before the failure keep their values.
	 */
	public static void getRedPointFromNet(final Context activity, final long userid){
		RequestEntity entity = new RequestEntity(HttpUtils.REDPOINTFROMNET,RequestEntity.appver);
		entity.addParam("userId", userid);
		final long user_id = AppUtil.getApp(activity).getUser_id();
		// The last contact update time for the current user is sent as phoneBookTime.
		Long phoneBookTime = (Long) SharedPreferenceUtils.getValue(activity, "user-Info", "contact_update_time"+user_id, Long.class);
		entity.addParam("phoneBookTime", phoneBookTime);
		HttpUtils.getJavaJson(activity, entity, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				ElneriaLog.i("redpoint", response.toString());
				ResponseEntity responseEntity = new ResponseEntity(response);
				final long feedback,detection,friend;
				final int phoneCount;
				boolean show_redpoint_discover = false, show_redpoint_friend = false, show_redpoint_help=false;
				try {
					JSONObject jsonObject = responseEntity.getResp();
					feedback = jsonObject.getLong("feedback");
					detection = jsonObject.getLong("detection");
					friend = jsonObject.getLong("friend");
					phoneCount = jsonObject.getInt("phoneBook");
					// The new contact count is stored before any flag is decided.
					SharedPreferenceUtils.putValue(activity, "user-Info", "contact_count_new", phoneCount);
					ElneriaLog.i("redpoint", "反馈：" + feedback + ",发现：" + detection + ",亲友：" + friend);
					show_redpoint_discover = refreshDetection(detection, activity, userid);
					show_redpoint_help = refreshFeedBack(feedback, activity, userid);
					show_redpoint_friend = refreshFriend(friend, activity, userid);
					// Any new contacts force the friend red point on, whatever refreshFriend
					// returned.
					if (phoneCount>0){
						show_redpoint_friend = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Flags are only ever set to true here; clearing them is left to other code.
				if (show_redpoint_discover){
					SharedPreferenceUtils.putValue(activity, "user-Info", "red_tab_discover", true);
					SharedPreferenceUtils.putValue(activity, "user-Info", "red_discover", true);
				}
				if (show_redpoint_friend){
					SharedPreferenceUtils.putValue(activity, "user-Info", "red_tab_discover", true);
					SharedPreferenceUtils.putValue(activity, "user-Info", "red_friend", true);
					SharedPreferenceUtils.putValue(activity, "user-Info", "red_friendadd", true);
				}
				if (show_redpoint_help){
					SharedPreferenceUtils.setFeedBackRedPointFlag(activity);
					TabSettingRedPoint.saveHelpAndFeed(activity,user_id,3);
				}
				NotifyEvent.RedPointEvent redPointEvent = new NotifyEvent().new RedPointEvent(show_redpoint_discover, show_redpoint_friend, show_redpoint_help);
				//传出事件通知
				NotifyUtils.getDefault().notifyDataChange(redPointEvent);
				ElneriaLog.i("redpoint",redPointEvent.toString());
			}

			@Override
			public void onFailure(Throwable throwable, String errorResponse) {
				super.onFailure(throwable, errorResponse);
			}

			@Override
			public void onFailure(Throwable throwable, JSONObject errorResponse) {
				super.onFailure(throwable, errorResponse);
				// Delegates to the string overload with the JSON text ("null" when no body came).
				onFailure(throwable, String.valueOf(errorResponse));
			}

			// The help point is shown only when the server reports 0 and the local
			// red_activity_help flag is false; any nonzero feedback value hides it.
			private boolean refreshFeedBack(long feedback, Context activity,long userid) {
				boolean show = false ;
				if (feedback == 0){
					boolean show_redpoint_welcome = (Boolean) SharedPreferenceUtils.getValue(activity, "user-red_point_new", "red_activity_help", Boolean.class);
					if(show_redpoint_welcome){
						show = false;
						ElneriaLog.i("redpoint", "意见反馈-服务端0，但本地还有未读，不做操作");
					}else {
						show = true;
						ElneriaLog.i("redpoint", "意见反馈-服务端0，显示");
					}
				}else {
					show = false;
					ElneriaLog.i("redpoint", "意见反馈-服务端不为0，不显示");
				}
				return show;
			}

			protected boolean refreshDetection(Long detection, Context activity,long userid) {
				Long time_discovery = (Long) SharedPreferenceUtils.getValue(activity, "user-Info", "time_discovery", Long.class);
				boolean show = false ;// 不显示
				return show;
			}

			// The server value is saved as the new time_friend before it is compared with the old
			// one, so each value triggers the point at most once; for example stored 100 with
			// server 120 gives true, and a following call with 120 gives false.
			protected boolean refreshFriend(Long friend, Context activity,long userid) {
				Long time_friend = (Long) SharedPreferenceUtils.getValue(activity, "user-Info", "time_friend", Long.class);
				boolean show = false ;// 默认不显示
				SharedPreferenceUtils.putValue(activity,"user-Info","time_friend",friend);
				if (friend == 0){
					ElneriaLog.i("redpoint", "亲友-服务端0，不显示亲友");
					show =false;
				}else if(friend.compareTo(time_friend)>0){
					ElneriaLog.i("redpoint", "亲友-服务端时间比本地的大,显示亲友");
					show = true;
				}else {
					ElneriaLog.i("redpoint", "亲友-服务端小于等于本地的（但不为0），不做操作");
					show = false;
				}
				return show;
				}
			});
	}

	public static void getPiFuRedPoint(final Context mContext,UserEntity user){
		// lastTime is the time of the previous successful reply in milliseconds; 0 means never
		// requested.
		long lastTime = (Long) SharedPreferenceUtils.getValue(mContext, "user-Info", "request_pifu_redpoint", Long.class);
		RequestEntity entity = new RequestEntity("redDot/hasSkinUpdate", RequestEntity.appver);
		entity.addParam("userId", user.getUser_id());
		entity.addParam("roleId", user.getRole_id());
		// A value of 0 is replaced with now, and the server gets seconds; for example
		// 1,700,000,000,000 ms is sent as 1,700,000,000.
		entity.addParam("lastTime", (lastTime == 0l?System.currentTimeMillis():lastTime)/1000);
		OkHttpUtilsElneria.OkGet(mContext, entity, new ElneriaCallBack() {
			
			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int id) {
				JSONObject jsonObject = responseEntity.getResp();
				try {
					ElneriaLog.i("elneria", "respose="+jsonObject.getString("data"));
					// The request time is saved on every parsed reply, so the next call asks only
					// about skins updated after it.
					SharedPreferenceUtils.putValue(mContext, "user-Info", "request_pifu_redpoint", System.currentTimeMillis());
					boolean showRedPoint = false;
					// A positive count sets red_theme and show_pi_fu_redpoint_set and posts
					// SkinRedPoint; zero leaves the existing flags unchanged.
					if (jsonObject.getInt("data")>0){
						showRedPoint = true;
					}
					if (showRedPoint){
						NotifyEvent.SkinRedPoint skinRedPoint = new NotifyEvent.SkinRedPoint();
						SharedPreferenceUtils.putValue(mContext, "user-Info", "red_theme", showRedPoint);
						SharedPreferenceUtils.putValue(mContext, "user-Info", "show_pi_fu_redpoint_set", showRedPoint);
						skinRedPoint.setShowRedPoint(showRedPoint);
						NotifyUtils.getDefault().notifyDataChange(skinRedPoint);
					}
				} catch (JSONException e) {
				}
			}
			
			@Override
			public void onErrorMessage(Call call, Exception e,
					ResponseEntity responseEntity, int id) {
				
			}
			
			@Override
			public void onBeforem(Request requests, int id) {
				
			}
			
			@Override
			public void onAfterm(int id) {
				
			}
		});
	}

	/*
    拉取神秘体重接口
     */
	public static void getShareUrl(final Activity act, long user_id, long role_id,String claimId,final Dialog loadingDialog) {
		// Fetches the reply as a string, reads resp.imgUrl, downloads that image on a pool task
		// with priority 2, then opens a ShareDialog on the UI thread with the link, title,
		// description and bitmap.
		RequestEntity entity = new RequestEntity(HttpUtils.MYSTERYWEIGHT, RequestEntity.appver);
		entity.addParam("userId", user_id);
		entity.addParam("roleId", role_id);
		entity.addParam("claimId",claimId );
		if (loadingDialog!= null)
            loadingDialog.show();
		OkHttpUtilsElneria.OkGetString(act, entity, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A network error dismisses the loading dialog and shows a failure toast.
				if (loadingDialog!=null)
					loadingDialog.dismiss();
				if (act!=null)
                    ElneriaToast.showBlackToast(act,"获取分享连接失败");
			}

			@Override
			public void onResponse(String response, int id) {

                try {
                    ElneriaLog.i("lite","分享"+response);
                ElneriaLog.i("http","分享"+response);
                JSONObject json = new JSONObject(response);
                // A reply without resp or imgUrl throws here and takes the catch path below, which
                // dismisses the dialog and shows the failure toast.
                final JSONObject resp = json.getJSONObject("resp");
                final String imgUrl = resp.getString("imgUrl");
                    PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
                        @Override
                        public Object doSth() {
                            ImageUtils.downloadImage(act ,imgUrl, new ImageUtils.onDownloadCompleteListener() {
                                @Override
                                public void onDownloadComplete(final Bitmap bitmap) {
                                    try {
                                        final String link = resp.getString("link");
                                        final String title = resp.getString("title");
                                        final String desc = resp.getString("desc");

                                        if (act != null) {
                                            // The dialog must be built on the UI thread, while
                                            // this callback runs wherever the image download
                                            // completes.
                                            act.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //show自定义对话框
                                                    ShareDialog shareDialog = new ShareDialog(act);
                                                    shareDialog.createDialogTemplateNewFriend(link, title, desc, bitmap);

                                                }
                                            });
                                        }
                                        if (loadingDialog!=null)
                                            loadingDialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            return null;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingDialog!=null)
                        loadingDialog.dismiss();
                    if (act!=null)
                        ElneriaToast.showBlackToast(act,"获取分享连接失败");
                }

            }
		});
	}

	public static void getFisrtWeightTime(ElneriaApplication currentRole){
		if(currentRole == null) {
			return;
		}
		try {
			// Only when the current role's download-complete flag is true does it compute the day
			// start and end of the role's first normal body-index record and store them in the
			// static TimeLineEntity fields; any exception leaves those fields unchanged.
			if((Boolean) SharedPreferenceUtils.getValue(currentRole,
					"is_download_complete", currentRole.getCurrentRole().getRole_id() + "",
					Boolean.class)){
				long[] times = DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(currentRole, currentRole.getCurrentRole().getRole_id()));
				TimeLineEntity.firstday_start = times[0];
				TimeLineEntity.firstday_stop = times[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyDB(Context context){
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// A missing source file throws before the output stream is opened, so nothing is
			// written and the finally block closes only what was opened.
			fis = new FileInputStream(new File(context.getFilesDir() + "/" + "elneria13" +".db3"));
			// The copy sits next to the source, named with a MMdd_HH_mm_ss timestamp, so copies
			// made in different seconds do not overwrite each other.
			String c = new SimpleDateFormat("MMdd_HH_mm_ss").format(System.currentTimeMillis());
			File toFile = new File(context.getFilesDir()+"/"+
					"elneria13"+ "_" + c+".db3");
			fos = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c1;
			try {
				// Copies in 1 KB chunks, writing only the c1 bytes actually read by each call.
				while((c1 = fis.read(bt))!=-1){
					fos.write(bt,0,c1);
					fos.flush();
				}
				ElneriaLog.i("test", "copy success");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (fis!= null)
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (fos!= null)
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取燃脂时长
	 * @param context
	 * @param mode
	 * @param time
	 * @param mPedometerDataEntity
	 */
	public static void setBurnTime(Context context,int mode,long time, PedometerDataEntity mPedometerDataEntity){
		long[] longs = new long[2];
		// Modes 0, 1 and 2 pick the day, week or month containing time; any other mode leaves
		// longs as {0, 0}, so the query covers the range 0 to 0.
		switch (mode) {
			case 0://日
				longs = DateUtils.getDayStartAndEnd(time);
				break;
			case 1://周
				longs = DateUtils.getWeekStartAndEnd(time);
				break;
			case 2://月
				longs = DateUtils.getMonthStartAndEnd(time);
				break;
			default:
				break;
		}
		// The fat-burn time is always read for the main role, not the current role.
		mPedometerDataEntity.burn_time = OperationDB_Sport.getFatBurnListTime(context,
                AppUtil.getApp(context).getMainRole().getRole_id(), longs[0], longs[1]);
	}

	/**
	 * 获取个人中心的小红点
	 * @param context
	 *
	 */

	public static void getMsgAndNotifyTabRed(final Context context, final long userId, final MsgNotifyController.RequestDataListener requestDataListener){
		if(context == null) {
			return;
		}
		// Queries the tab red points; backResponse parses resp with fastjson into
		// TabRedPointEntity, and duUi hands the result to TabSettingRedPoint.isNotify with the
		// given userId, while the request itself uses the app's user id.
		RequestEntity requestEntity = new RequestEntity("message/tabRedPoint", null);
		requestEntity.addParam("userId", AppUtil.getApp(context).getUser_id());
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<TabRedPointEntity>() {
			@Override
			public TabRedPointEntity backResponse(ResponseEntity responseEntity) {
				// The anonymous TypeReference subclass keeps the generic type for fastjson.
				return JSON.parseObject(responseEntity.getResp().toString(), new TypeReference<TabRedPointEntity>(){});
			}

			@Override
			public void onError(ElneriaError error) {
				Log.i("yangzhinanhttp","error="+error.getException().getMessage());
			}

			@Override
			public void duUi(TabRedPointEntity result) {
				TabSettingRedPoint.isNotify(context,userId,result);
			}
		});
	}

	/**
	 * @param context
	 * @param userId
	 * @param msgid  公告id
	 */

	public static void updateNoticeStatus(final Context context,final long userId,int msgid){
		if(context == null) {
			return;
		}
		// Same endpoint as the tab red-point query, with noticeId added; the reply body is not
		// read and success is only logged.
		RequestEntity requestEntity = new RequestEntity("message/tabRedPoint", null);
		requestEntity.addParam("userId", AppUtil.getApp(context).getUser_id());
		requestEntity.addParam("noticeId",msgid);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<Void>() {
			@Override

			public void onError(ElneriaError error) {
				Log.i("lipeng","error="+error.getException().getMessage());
			}

			@Override
			public void duUi(Void result) {
				Log.i("lipeng","update success");
			}

			@Override
			public Void backResponse(ResponseEntity responseEntity) {
				return null;
			}

		});
	}

	/**
	 * 拉取消息未读数
	 * @param context
	 * @param userId
	 */
	public static void getMsgAndNotifyMsgNumber(final Context context,final long userId,final MsgNotifyController.RequestDataListener requestDataListener){
		if(context == null) {
			return;
		}
		// The last seen comment, praise and follow ids are kept per user under keys prefixed with
		// the user id, and are sent so the server can count newer messages.
		int lastCommentMsgId = (int) SharedPreferenceUtils.getValue(context, "user-red_point_new", userId + "_lastCommentMsgId", Integer.class);
		int lastPraiseMsgId = (int) SharedPreferenceUtils.getValue(context, "user-red_point_new", userId + "_lastPraiseMsgId", Integer.class);
		int lastFollowMsgId = (int) SharedPreferenceUtils.getValue(context, "user-red_point_new", userId + "_lastFollowMsgId", Integer.class);

		RequestEntity requestEntity = new RequestEntity("message/downloadUnreadNumNew", null);
		requestEntity.addParam("userId", AppUtil.getApp(context).getUser_id());
		requestEntity.addParam("lastCommentMsgId", lastCommentMsgId);
		requestEntity.addParam("lastPraiseMsgId", lastPraiseMsgId);
		requestEntity.addParam("lastFollowMsgId", lastFollowMsgId);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(context,requestEntity, true, new HttpCallable<LoadUnreadNumNewEntity>() {
			@Override
			public LoadUnreadNumNewEntity backResponse(ResponseEntity responseEntity) {

				return JSON.parseObject(responseEntity.getResp().toString(),new TypeReference<LoadUnreadNumNewEntity>(){});
			}

			@Override
			public void onError(ElneriaError error) {
				Log.i("yangzhinanhttp","error="+error.getException().getMessage());
			}

			@Override
			public void duUi(LoadUnreadNumNewEntity result) {
				// Stores the total and per-type counts, notifies the listener if one is given,
				// then posts the combined unread count; for example 3 messages and 2 notices post
				// 5.
				SharedPreferenceUtils.putValue(context, "user-red_point_new", userId + "_0", result.getAllMessageNum());
				SharedPreferenceUtils.putValue(context, "user-red_point_new", userId + "_1", result.getAllNoticeNum());
				SharedPreferenceUtils.putValue(context, "user-red_point_new", userId + "_commentMsgNum", result.getSingleMsgNum().getCommentMsgNum());
				SharedPreferenceUtils.putValue(context, "user-red_point_new", userId + "_praiseMsgNum", result.getSingleMsgNum().getPraiseMsgNum());
				SharedPreferenceUtils.putValue(context, "user-red_point_new", userId + "_followMsgNum", result.getSingleMsgNum().getFollowMsgNum());
				if(requestDataListener != null) {
					requestDataListener.success(result);
				}
				NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.MsgNotifyUnRead(result.getAllMessageNum()+result.getAllNoticeNum(),false));
			}
		});
	}

	/**
	 * 升级
	 * @param context
	 * @param userId
	 */

	public static void getDeviceUpdateInfo(Context context, long userId) {

		// Runs only when the download-device-list switch is on and the user has stored devices;
		// otherwise no request is made.
		if (SharedPreferenceUtils.getDownloadDeviceListSwitch(context)) {

			List<Latin_mac_record_entity> remoteList = OperationDB_Latin_record.selectLatin_mac_record(context, userId);
			if (remoteList != null && !remoteList.isEmpty()){
				StringBuilder macs = new StringBuilder();
				StringBuilder wifiVersions = new StringBuilder();
				StringBuilder bluetoothVersions = new StringBuilder();
				for (Latin_mac_record_entity latin_mac_record_entity : remoteList){
					/** 取在升级范围内的设备 */
					if (1 == latin_mac_record_entity.getOta()){
						if (latin_mac_record_entity.getBluetoothVersion() >0.0f || latin_mac_record_entity.getWifiVersion() > 0.0f){
							macs.append(latin_mac_record_entity.getLatin_mac()).append(",");
							wifiVersions.append(latin_mac_record_entity.getWifiVersion()).append(",");
							bluetoothVersions.append(latin_mac_record_entity.getBluetoothVersion()).append(",");
						}
					}
				}
				// With no qualifying device the lists are empty and no request is sent.
				if (TextUtils.isEmpty(macs)){
					return;
				}
				// Each list ends with a comma once a device qualifies, so removing the last
				// character is safe for all three.
				macs.deleteCharAt(macs.length() - 1);
				wifiVersions.deleteCharAt(wifiVersions.length() - 1);
				bluetoothVersions.deleteCharAt(bluetoothVersions.length() - 1);
				getUserDeviceUpdateInfo(context,userId,macs.toString(),wifiVersions.toString(),bluetoothVersions.toString());
			}
		}
	}

	private static void getUserDeviceUpdateInfo(final Context context, final long userId, String macs, String wifiVersions, String bluetoothVersions) {

		// A positive count turns on the device-manager flag, saves OTA item point 3 and posts
		// OtaUpdateNotify; zero clears the flag and saves 0. Failures are ignored.
		RequestEntity requestEntity = new RequestEntity("device/getUserDeviceUpdateInfo", "5.2");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("macs", macs);
		requestEntity.addParam("wifiVersions", wifiVersions);
		requestEntity.addParam("blueToothVersions", bluetoothVersions);
		OkHttpUtilsElneria.OkGet(context,requestEntity,new ElneriaCallBack(){
			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int id) {
				try {
					int updateCount = handlerRequestDeviceUpdate(context,responseEntity.getResp());
					if (updateCount > 0){
						/** 保存设备升级提示 */
						SharedPreferenceUtils.putValue(context,"user-red_point_new","red_device_manager_item",true);
						TabSettingRedPoint.saveOtaItemPoint(context, AppUtil.getUserId(context), 3);
						NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.OtaUpdateNotify());
					}else {
						SharedPreferenceUtils.putValue(context, "user-red_point_new", "red_device_manager_item", false);
						TabSettingRedPoint.saveOtaItemPoint(context, AppUtil.getUserId(context), 0);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {

			}
		});
	}

	/**
	 * 处理服务器返回的设备升级信息
	 * @param context
	 * @param jsonObject
	 * @return 可升级的设备个数
	 */
	private static int handlerRequestDeviceUpdate(Context context, JSONObject jsonObject) throws JSONException {
		// Writes each entry's firmware details to the stored device with the same mac and counts
		// the entries whose Bluetooth or Wi-Fi upgrade flag is 1; for example flags (1,0), (0,0)
		// and (0,1) give 2.
		JSONArray jsonArray = jsonObject.getJSONArray("updateInfo");
		if (jsonArray == null) return 0;
		int size = jsonArray.length();
		int needUpdateCount = 0;
		for (int i = 0; i < size; i++){
			JSONObject object = jsonArray.getJSONObject(i);
			Latin_mac_record_entity latin_mac_record_entity = new Latin_mac_record_entity();
			latin_mac_record_entity.setLatin_mac(object.getString("mac"));
			latin_mac_record_entity.setBlueToothFirmwareUrl(object.getString("blueToothFirmwareUrl"));
			latin_mac_record_entity.setWifiFirmwareUrl(object.getString("wifiFirmwareUrl"));
			latin_mac_record_entity.setBlueToothFirmwareVersion((float) object.getDouble("blueToothFirmwareVersion"));
			latin_mac_record_entity.setWifiFirmwareVersion((float) object.getDouble("wifiFirmwareVersion"));
			latin_mac_record_entity.setWordOperation(object.getString("wordOperation"));
			latin_mac_record_entity.setIfBlueTootUpgrade(object.getInt("ifBlueTootUpgrade"));
			latin_mac_record_entity.setIfWifiUpgrade(object.getInt("ifWifiUpgrade"));
			latin_mac_record_entity.setBlueToothFirmwareMD5(object.getString("blueToothFirmwareMD5"));
			/** 更新设备 */
			OperationDB_Latin_record.updateDeviceUpdateInfo(context,latin_mac_record_entity);
			if (latin_mac_record_entity.getIfBlueTootUpgrade() == 1 || latin_mac_record_entity.getIfWifiUpgrade() == 1) {
				needUpdateCount ++;
			}
		}
		return needUpdateCount;
	}
}
