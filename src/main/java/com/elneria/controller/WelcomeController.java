/*
 * Runs the welcome screen's background network work: upgrade history is synced between a local
 * database and the server, splash adverts are fetched and cached, third-party jump settings and a
 * per-user local-match flag are loaded, and scale scope and device lists are requested. Requests
 * go out either through HttpUtils.getJson, whose replies all land in the shared httpHandler, or
 * through OkHttpUtilsElneria.OkGet with a callback per request. Results reach the screen as
 * Messages posted to uiHandler with the what codes declared here, or are written to shared
 * preferences, the ThirdJump singleton or the database. The upgrade flow is a chain:
 * checkNewVersionMsg picks getUpdateList or sendNewVersionMsg, and the reply to getUpdateList can
 * lead back to sendNewVersionMsg.
 */
package com.elneria.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.model.main.AdvertisItem;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.ThirdJump;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeController extends BaseController{
	/**
	 * Every posted result goes here; the response handlers call it directly, so the caller must
	 * pass a non-null Handler.
	 */
	private Handler uiHandler = null;
	private ElneriaApplication app;
	/**
	 * May be null; only the string failure path of httpHandler dismisses it, after checking for
	 * null.
	 */
	private Dialog loadingDialog = null;

	/**
	 * The application context is cast to ElneriaApplication, so construction throws
	 * ClassCastException under any other Application class; context is the field inherited from
	 * BaseController.
	 */
	public WelcomeController(Context context, Handler uiHandler,
			Dialog dialog) {
		this.context = context;
		this.uiHandler = uiHandler;
		this.app = (ElneriaApplication) context.getApplicationContext();
		loadingDialog = dialog;
	}

	public final static int GET_RECOMMEND_FAILURE = 0x1000;// 获取不同无线网络环境coach推荐语接口
	public final static int GET_RECOMMEND_SUCCESS = 0x1001;
	/**
	 * Sent for any getJson request that fails with a string body, whatever its method, carrying
	 * the raw content as obj.
	 */
	public final static int REQUEST_FAILURE = 0x1002;
	public final static int THIRD_CHECK_AUTH_SUCCESS = 0x1003;
	public final static int THIRD_CHECK_AUTH_FAILURE = 0x1004;
	/**
	 * Both upgrade replies post this same code, so the screen cannot tell from what alone which
	 * request finished.
	 */
	public final static int UPDATE_UPGRADE_SUCCESS = 0x1005;
	
	public final static int REQUEST_SCOPE_FALIED = 0x1006;
	public final static int REQUEST_SCOPE_SUCCEED = 0x1007;
	
	/**
	 * Device list results carry a parcelable list under the bundle key "list"; failures carry no
	 * data.
	 */
	public final static int REQUEST_DEVICE_LIST_SUCCEED = 0x1008;
	public final static int REQUEST_DEVICE_LIST_FAILED = 0x1009;
	
	private String method;

	/**
	 * Compares the installed versionCode with the version code the database returns for this user
	 * on android; e.g. database 40 and installed 42 fetches the server history through
	 * getUpdateList, while 42 and 42 reports 42 through sendNewVersionMsg. A missing package is
	 * only logged.
	 */
	public void checkNewVersionMsg(long user_id) {
		if (context==null)
			return;
		int current_version_code;
		try {
			current_version_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		ElneriaLog.i("lipeng", current_version_code + "current_version_code");
		int dbversion = com.elneria.db.OperationDB.queryUpgradeVersionInfoByUserIdAndPlatform(context, user_id, "android");
		ElneriaLog.i("lipeng", dbversion + "dbversion");
		if (dbversion < current_version_code) {
			getUpdateList(context, user_id, dbversion);
		}else{
			sendNewVersionMsg(context, current_version_code);
		}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void getUpdateList(Context context_, long user_id, int dbversion) {
		// Runs once per install: the first call clears the local weight detail cache files and
		// stores true, so later calls skip the clear.
		boolean clearcache=(Boolean) SharedPreferenceUtils.getValue(context_, "user-Info", "upgrade_clear_Cache", Boolean.class);
		if (!clearcache) {
			SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(context_);
			SharedPreferenceUtils.putValue(context_, "user-Info", "upgrade_clear_Cache", true);
		}

		if (context_==null)
			return;
		// The database version code is sent as version_code; the reply is routed by httpHandler
		// under GET_UPGRADE_STATISTIC into saveUpgradeMsg.
		RequestEntity entity = new RequestEntity(HttpUtils.GET_UPGRADE_STATISTIC, "5.2");
		entity.setMethodJava(HttpUtils.GET_UPGRADE_STATISTICJava);
	    entity.addParam("user_id", user_id);
	    entity.addParam("platform", "android");
	    entity.addParam("version_code", dbversion);
	    HttpUtils.getJson(context_, entity, httpHandler);
	}

	 /**
	  * Sends the stored record for the current user and the given version code to the server;
	  * nothing is sent when no such record exists.
	  */
	 protected void sendNewVersionMsg(Context context, int current_code) {
		 if (context==null)
				return;
		 UpgradeVersionInfo upgrade = com.elneria.db.OperationDB.queryUpgradeVersionInfoByUserIdAndCurrentVersionCode(context, app.getUser_id(),current_code);
			if (upgrade != null) {
				RequestEntity entity = new RequestEntity(HttpUtils.UPGRADE_STATISTIC, "5.2");
				entity.setMethodJava(HttpUtils.UPGRADE_STATISTICJava);
			    entity.addParam("user_id", upgrade.getUser_id());
			    entity.addParam("platform", upgrade.getPlatform());
			    // The app's main role must be set here, since its role id is read without a check.
			    entity.addParam("role_id", app.getMainRole().getRole_id());
			    entity.addParam("app_version", upgrade.getApp_version());
			    entity.addParam("version_code", upgrade.getVersion_code()+ "");
			    // Records hold milliseconds, since saveUpgradeMsg multiplies the server's seconds
			    // by 1000, so this divides back; e.g. 1500000000000 is sent as 1500000000.
			    entity.addParam("upgrade_time", upgrade.getUpgrade_time_server()/1000);
			    HttpUtils.getJson(context, entity, httpHandler);
			}
		}
	 
	 /**
	  * resolution must hold at least width then height; ad supplies the current splash's id,
	  * display count and shield ids so the server can pick the next one, and the reply is parsed
	  * in httpHandler under GET_APP_ADVERTISE.
	  */
	 public void getAdvertiseData(int[] resolution, AdvertisItem ad) {
		    if (context==null)
				return;
			RequestEntity entity = new RequestEntity(HttpUtils.GET_APP_ADVERTISE, "5.2");
			entity.setMethodJava(HttpUtils.GET_APP_ADVERTISEJava);
			entity.addParam("resolution_w", resolution[0]);
			entity.addParam("resolution_h", resolution[1]);
			entity.addParam("user_id", AppUtil.getApp(context).getUser_id());
			entity.addParam("os", "android");
			entity.addParam("version", Build.VERSION.SDK_INT);
			entity.addParam("splashId", ad.getId());
			entity.addParam("time", ad.getDisplayNum());
			entity.addParam("shieldSplashIds", ad.getShieldSplashIds());
			HttpUtils.getJson(context, entity, httpHandler);
	}
	 
	 public void getDeleteId(long activity_id){
		 if (context==null)
				return;
	 }
	 
	 /**
	  * The result does not go through uiHandler; MyStringCallback records it on the ThirdJump
	  * singleton for later reads.
	  */
	 public void thirdCheckAuth(String type, String code) {
		 this.method = HttpUtils.CHECK_AUTH;
		if (context==null)
			return;
		RequestEntity entity = new RequestEntity(HttpUtils.CHECK_AUTH, RequestEntity.appver);
		entity.addParam("type", type);
		entity.addParam("code", code);
		OkHttpUtilsElneria.OkGet(context, entity, new MyStringCallback());
	}

	public class MyStringCallback extends ElneriaCallBack {
		@Override
		public void inProgress(float progress, long total, int id) {
		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity data,
				int id) {
			e.printStackTrace();
			ElneriaLog.i("elneria", "error=" + e.getMessage());
			ThirdJump.getInstance(context).setSuccess(false);
		}

		@Override
		public void onResponseSuccess(ResponseEntity data, int id) {
			if (data==null&&uiHandler!=null) {
				ThirdJump.getInstance(context).setSuccess(false);
				return;
			}
			ElneriaLog.i("elneria", "onResponse=" + data.toString());
			try {
				JSONObject jso = data.getResp();
				// Success is set before parsing; a missing "onoff" or "value" key throws
				// JSONException and the catch turns success back to false. Jump is true only when
				// onoff is the string "1".
				ThirdJump.getInstance(context).setSuccess(true);
				ThirdJump.getInstance(context).setJump(jso.getString("onoff").equals("1"));
				ThirdJump.getInstance(context).setJsonArray(jso.getJSONArray("value"));
			} catch (JSONException e) {
				e.printStackTrace();
				ThirdJump.getInstance(context).setSuccess(false);
			}
		}

		@Override
		public void onAfterm(int id) {
		}

		@Override
		public void onBeforem(Request request, int id) {
			
		}
	}

	/**
	 * Shared by every getJson request in this controller, so each reply is routed by the method
	 * name echoed back in the response rather than by which call sent it.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			
			ElneriaLog.i("http", "errorResponse = " + errorResponse);
			ElneriaLog.i("lipeng", "errorResponse = " + errorResponse);
			ResponseEntity model = new ResponseEntity(errorResponse);
			if (model.getMethod().equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {
				Message msg = uiHandler.obtainMessage();
				msg.what = GET_RECOMMEND_FAILURE;
				msg.obj = model.getResp();
				uiHandler.sendMessage(msg);
			}
		}

		@Override
		public void onFailure(Throwable e, String content) {
			ElneriaLog.i("error", "content = " + content);

			if (loadingDialog != null)
				loadingDialog.dismiss();
			Message msg = uiHandler.obtainMessage();
			msg.what = REQUEST_FAILURE;
			msg.obj = content;
			uiHandler.sendMessage(msg);

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			ResponseEntity model = new ResponseEntity(response);
			ElneriaLog.i("http", "success:" + model.toString());

			String method = model.getMethod();
			if (method.equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {
				Message msg = uiHandler.obtainMessage();
				msg.what = GET_RECOMMEND_SUCCESS;
				msg.obj = model.getResp();
				uiHandler.sendMessage(msg);

			}else if (method.equals(HttpUtils.GET_APP_ADVERTISE)) {
				// id, activity_sn, display_type and image_infos with image, link and img_id are
				// required; any missing key throws, and the catch deletes the cached operation
				// folder. start_time, end_time and displayNum are optional, and displayNum is read
				// from the outer response, not from ad_data.
				JSONObject obj = model.getResp();
				try {
					JSONObject ad_data = obj.getJSONObject("app_activity_advertising_datas");
					final AdvertisItem item = new AdvertisItem();
					item.setId(ad_data.getString("id"));
					item.setActivitySn(ad_data.getString("activity_sn"));
					if (ad_data.has("start_time")&&!ad_data.isNull("start_time")) {
						item.setStartTime(Long.parseLong(ad_data.getString("start_time")));
					}
					if (ad_data.has("end_time")&&!ad_data.isNull("end_time")) {
						item.setEndTime(Long.parseLong(ad_data.getString("end_time")));
					}
					item.setDsiplayType(Integer.parseInt(ad_data.getString("display_type")));
					if (obj.has("displayNum")&&!obj.isNull("displayNum")) {
						item.setDisplayNum(obj.getInt("displayNum"));
					}
					// A missing shieldSplashIds becomes an empty string, so the file name below
					// still has that field.
					item.setShieldSplashIds(ad_data.has("shieldSplashIds")?ad_data.getString("shieldSplashIds"):"");
					JSONObject img_info_obj = ad_data.getJSONObject("image_infos");
					item.setImgUrl(img_info_obj.getString("image"));
					item.setLink(img_info_obj.getString("link"));
					item.setImageId(img_info_obj.getString("img_id"));
					// The link and the whole item as JSON are stored in preferences before the
					// image download is queued.
					SharedPreferenceUtils.putValue(context,"operation_link","operation_link",item.getLink());
					SharedPreferenceUtils.putValue(context,"operation_ad","operation_ad", JSON.toJSON(item).toString());
					// The file name joins the fields with ^; e.g. start 100, end 200, sn A, id 7,
					// display type 1, image id 9, no shield ids and display count 3 give
					// "100^200^A^7^1^9^^3.jpg".
					ImageUtils.downloadAsyncTask(null,item.getImgUrl(), item.getStartTime()+"^"+item.getEndTime()+"^"+item.getActivitySn()+"^"+item.getId()+"^"+item.getDsiplayType()+"^"+item.getImageId()+"^"+item.getShieldSplashIds()+"^"+String.valueOf(item.getDisplayNum())+".jpg", context,item.getLink());
				} catch (Exception e1) {
					// Any failure in parsing or queuing the download removes the
					// elneria/operation/ folder under the image root, so a half-made advert is not
					// left behind.
					String root = ImageUtils.getRootDir();
					String path =  root + "elneria/operation/";
					ElneriaFileUtils.deleteFile(path);
					e1.printStackTrace();
				}
			}else if (method.equals(HttpUtils.UPGRADE_STATISTIC)) {
				ElneriaLog.i("lipeng","Upgrade = " + model.toString() );
				updateUpgradeMsg(context, model);
				Message msgs = uiHandler.obtainMessage();
				msgs.what = UPDATE_UPGRADE_SUCCESS;
				uiHandler.sendMessage(msgs);
			}else if (method.equals(HttpUtils.GET_UPGRADE_STATISTIC)) {
				ElneriaLog.i("lipeng","getUpgrade = " + model.toString() );
				saveUpgradeMsg(context, model);
				Message msgs = uiHandler.obtainMessage();
				msgs.what = UPDATE_UPGRADE_SUCCESS;
				uiHandler.sendMessage(msgs);
			}
			
		}

	};

	/**
	 * Upserts every server record as synced, turning upgrade_time from seconds to milliseconds. If
	 * no record matches the installed versionCode, a local unsynced record for it is inserted,
	 * with versionName and the current time, when the reply's user_id is above 0, and
	 * sendNewVersionMsg then reports it; e.g. server codes 40 and 41 with 42 installed stores all
	 * three and sends 42.
	 */
	protected void saveUpgradeMsg(Context context, ResponseEntity model) {
		boolean is_get_current = false;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int current_version_code= info.versionCode;
			JSONArray upgrade_obj  = model.getResp().getJSONArray("upgrade_statistic");
			for (int i = 0; i < upgrade_obj.length(); i++) {
				JSONObject objs = upgrade_obj.getJSONObject(i);
				UpgradeVersionInfo uimodel = new UpgradeVersionInfo();
				if (objs.getInt("version_code") == current_version_code) {
					is_get_current = true;
				}
				uimodel.setUpgrade_time_server(objs.getLong("upgrade_time")*1000);
				uimodel.setPlatform(objs.getString("platform"));
				uimodel.setApp_version(objs.getString("app_version"));
				uimodel.setVersion_code(objs.getInt("version_code"));
				uimodel.setUser_id(objs.getLong("user_id"));
				uimodel.setIs_update_to_server(true);
				// The lookup always uses "android" as the platform, whatever platform the server
				// record holds.
				UpgradeVersionInfo dupgrade = com.elneria.db.OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(context, objs.getLong("user_id"), objs.getInt("version_code"), "android");
				if (dupgrade == null) {
					com.elneria.db.OperationDB.insertToUpgradeVersionInfo(context, uimodel);
				}else{
					com.elneria.db.OperationDB.updateUpgradeVersionInfo(context, uimodel);
				}
			}
			// sendNewVersionMsg looks the record up by the app's user id, so it sends nothing if
			// no row for the installed version exists.
			if (!is_get_current) {
				if (model.getResp().getLong("user_id") > 0) {
					com.elneria.db.OperationDB.insertToUpgradeVersionInfo(context, new UpgradeVersionInfo(model.getResp().getLong("user_id"), info.versionName, current_version_code, "android", false, System.currentTimeMillis()));
				}
				sendNewVersionMsg(context, current_version_code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first entry of upgrade_statistic is applied; an empty array throws JSONException,
	 * which is logged. The lookup uses the reply's top-level user_id, while the stored record
	 * takes the entry's own user_id.
	 */
	protected void updateUpgradeMsg(Context context, ResponseEntity model) {
		try {
			JSONArray upgrade_obj  = model.getResp().getJSONArray("upgrade_statistic");
			UpgradeVersionInfo dupgrade = com.elneria.db.OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(context, model.getResp().getLong("user_id"), upgrade_obj.getJSONObject(0).getInt("version_code"), "android");
				JSONObject objs = upgrade_obj.getJSONObject(0);
				UpgradeVersionInfo uimodel = new UpgradeVersionInfo();
				uimodel.setUpgrade_time_server(objs.getLong("upgrade_time")*1000);
				uimodel.setPlatform(objs.getString("platform"));
				uimodel.setApp_version(objs.getString("app_version"));
				uimodel.setVersion_code(objs.getInt("version_code"));
				uimodel.setUser_id(objs.getLong("user_id"));
				uimodel.setIs_update_to_server(true);
				if (dupgrade == null) {
					com.elneria.db.OperationDB.insertToUpgradeVersionInfo(context, uimodel);
				}else{
					com.elneria.db.OperationDB.updateUpgradeVersionInfo(context, uimodel);
				}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *  获取本地匹配标志位
	 */
	public void getLocalMatchFlag() {
		// The reply is stored in preferences by LocalMatchCallBack; nothing is posted to
		// uiHandler.
		RequestEntity entity = new RequestEntity("promoting/get", "5.2");
		entity.addParam("user_id", app.getUser_id());
		entity.addParam("type", 1);


		OkHttpUtilsElneria.OkGet(context, entity, new LocalMatchCallBack(this));
	}

	/**
	 * It is static and holds the controller weakly, so a pending request does not keep the
	 * controller alive; if the controller has been collected, the reply is dropped.
	 */
	private static class LocalMatchCallBack extends ElneriaCallBack {

		WeakReference<WelcomeController> reference;

		LocalMatchCallBack(WelcomeController controller) {
			reference = new WeakReference<>(controller);
		}

		@Override
		public void onBeforem(Request request, int id) {

		}

		@Override
		public void inProgress(float progress, long total, int id) {

		}

		@Override
		public void onResponseSuccess(ResponseEntity response, int id) {
			ElneriaLog.i("getLocalMatchFlag", "onResponseSuccess() onResponse=" + response.toString());
			if (reference != null && reference.get() != null) {
				JSONObject jsonObject = response.getResp();
				String method = response.getMethod();
				if ("promoting/get".equals(method)) {// 获取是否开启当前用户的本地匹配
					try {
						// The key ends with the user id, so each user keeps their own flag; e.g.
						// user 12 writes promotingCode under "local_match_is_open12".
						SharedPreferenceUtils.putValue(reference.get().context, "local_match_is_open", "local_match_is_open" + reference.get().app.getUser_id(), jsonObject.getInt("promotingCode"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
			ElneriaLog.i("getLocalMatchFlag", "onErrorMessage() error=" + e.getMessage());

		}

		@Override
		public void onAfterm(int id) {

		}
	}


	/**
	 * A good reply posts REQUEST_SCOPE_SUCCEED with scope and name in a Bundle; an error posts
	 * REQUEST_SCOPE_FALIED with the entity's resultCode and message.
	 */
	public void getScaleScope(long userId, String accessToken){
		RequestEntity entity = new RequestEntity("oauth/resource/getScaleScope", "5.2");
		entity.addParam("userId", userId);
		entity.addParam("accessToken", accessToken);
		OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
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
				Message msg = uiHandler.obtainMessage();
				msg.what = REQUEST_SCOPE_FALIED;
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onResponseSuccess(ResponseEntity data, int id) {
				try {
					JSONObject resp = data.getResp();
					Bundle bundle = new Bundle();
					String scope = resp.getString("scope");
					String name = resp.getString("name");
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_SCOPE_SUCCEED;
					bundle.putString("scope", scope);
					bundle.putString("name", name);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure posts the failure code with no bundle, so the screen cannot
					// rely on resultCode or errorMsg being present.
					uiHandler.sendEmptyMessage(REQUEST_SCOPE_FALIED);
				}
			}

			@Override
			public void onAfterm(int id) {

			}
		});
	}


	/**
	 * The reply is turned into a list of Latin_mac_record_entity by handlerRequestDeviceList,
	 * inherited from BaseController, and posted as parcelables under "list".
	 */
	public void getDeviceList(long userId){
		RequestEntity entity = new RequestEntity("device/getUserDeviceList", "5.2");
		entity.addParam("userId", userId);
		OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
				uiHandler.sendEmptyMessage(REQUEST_DEVICE_LIST_FAILED);
			}

			@Override
			public void onResponseSuccess(ResponseEntity data, int id) {
				// The message is obtained before parsing; on JSONException it is never sent, and
				// an empty failure message is posted instead.
				Message msg = uiHandler.obtainMessage();
				try {
					ArrayList<Latin_mac_record_entity> list = handlerRequestDeviceList(data.getResp());
					Bundle bundle = new Bundle();
					msg.what = REQUEST_DEVICE_LIST_SUCCEED;
					bundle.putParcelableArrayList("list", list);
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(REQUEST_DEVICE_LIST_FAILED);
				}
			}
		});
	}

	/**
	 * Discards every pending callback and message on uiHandler, not only this controller's;
	 * replies that arrive later still post new messages.
	 */
	public void clearMessage(){
		uiHandler.removeCallbacksAndMessages(null);
	}
}
