/*
 * Gathers a role's local records (step details, sport sessions, daily pedometer totals, body
 * measurements, body indices, data claims, baby records) into one JSON request on a background
 * AsyncTask and posts it. On a matching response, it writes the returned server ids and times back
 * into the local tables. Both start and startBabyDetails build their request off the main thread,
 * post it from onPostExecute and share one response handler. The startTime field links the two
 * phases: the background step read sets it, and the success callback uses it to update step
 * details. Results reach the caller as UPLOAD_SUCCESS or UPLOAD_FAILURE messages on the given
 * Handler.
 */
package com.elneria.model.dynamic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_PedometerDetail;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是上传混合数据模块的类
 */
public class UpLoadMixData {

	/**
	 * These are the Message.what values sent to mHandler. UPLOAD_SUCCESS follows any response
	 * whose method name equals UPLOADMIXDATA, and UPLOAD_FAILURE follows either onFailure
	 * overload.
	 */
	public static final int UPLOAD_SUCCESS = 3;
	public static final int UPLOAD_FAILURE = 4;
	private Context mContext;
	/**
	 * Holds the start time in ms of the last row from the most recent step-detail read. While it
	 * is zero, the success callback skips the step-detail update. It is not reset between calls,
	 * so a later read with no rows keeps the earlier value.
	 */
	private long startTime = 0;
	/**
	 * May be null; every send is guarded, so without a handler the results are only logged or
	 * written to the database.
	 */
	private Handler mHandler = null;


	public UpLoadMixData(Context context,Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * Builds and posts the combined upload for mainRole_id, then runs uploadBodyCat on the calling
	 * thread right after execute. That call therefore runs before or alongside the upload, not
	 * after its response.
	 */
	public void start(final long mainRole_id,final long user_id){// 此处需要主角色的id
		AsyncTask<Void, Void, RequestEntity> task = new AsyncTask<Void, Void, RequestEntity>() {

			@Override
			protected RequestEntity doInBackground(Void... arg0) {
				RequestEntity entity = new RequestEntity(HttpUtils.UPLOADMIXDATA, "1.0");

				JSONObject req = new JSONObject();
				try {
					JSONArray step_data = null;
					List<PedometerDetailEntity> pedometerDetailEntitys = OperationDB_PedometerDetail.selectPedometerDetails(mContext,mainRole_id);
					if(pedometerDetailEntitys.size()>0){
						// Keeps the start time of the last row returned. The success callback
						// later passes it to updatePedometerDetail together with the role id from
						// the response.
						startTime = pedometerDetailEntitys.get(pedometerDetailEntitys.size()-1).getStart_time();
					}
					entity.addParam("userId", user_id);
					entity.addParam("roleId", mainRole_id);
					if(pedometerDetailEntitys!=null){
						step_data = new JSONArray();
						for(PedometerDetailEntity entitys :pedometerDetailEntitys){
							JSONArray data = new JSONArray();
							// Each step entry is a two-element array of start time in seconds and
							// step count; for example, a start of 90,500 ms with 120 steps becomes
							// [90, 120].
							long timebegin = entitys.getStart_time()/1000;
							data.put(timebegin);
							data.put(entitys.getStep());
							step_data.put(data);
						}
					}
					JSONObject reqPedometerStep = new JSONObject();
					reqPedometerStep.put("step_data", step_data);
					reqPedometerStep.put("role_id", mainRole_id);
					req.put("reqPedometerStep", reqPedometerStep);

					ArrayList<SportDataEntity> sportDataEntities = OperationDB_Sport.queryFatBurnListNotUpLoadToServer(mContext, mainRole_id);
					JSONArray sport_data = new JSONArray();
					for (int i = 0; i < sportDataEntities.size(); i++){
						sport_data.put(sportDataEntities.get(i).toJsonString());
					}
					JSONObject reqSportData = new JSONObject();
					reqSportData.put("sport_datas", sport_data);
					req.put("reqSportData", reqSportData);

					// Today's date as an eight-digit yyyyMMdd number, used as the bound for the
					// daily pedometer totals query.
					String dateStr = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
					long time = Long.parseLong(dateStr);
					ArrayList<PedometerDataEntity> pedometerDataEntities = OperationDB_Sport.getTrendPedometerDataListDuringPeriod(mContext, mainRole_id,time);
					JSONArray pedometer_data = new JSONArray();
					JSONObject reqPedometerData = null;
					for(PedometerDataEntity entity2 : pedometerDataEntities){
						reqPedometerData = new JSONObject();
						reqPedometerData.put("user_id", user_id);
						reqPedometerData.put("local_id", entity2.getId());
						reqPedometerData.put("role_id", entity2.getRole_id());
						reqPedometerData.put("local_date", entity2.getLocal_date());
						reqPedometerData.put("total_step", entity2.getTotal_step());
						reqPedometerData.put("total_calorie", entity2.getTotal_calorie());
						// data is always sent as an empty string, so no per-day detail goes with
						// each total.
						reqPedometerData.put("data", "");
						reqPedometerData.put("total_mileage", entity2.getTotal_mileage());
						reqPedometerData.put("total_sport_time", entity2.getTotal_sport_time());
						reqPedometerData.put("day_of_week", entity2.getDay_of_week());
						reqPedometerData.put("goal_step", entity2.getGoal_step());
						//标识是否达标
						int standard = 0;
						// standard becomes 1 only when steps strictly exceed a positive goal. With
						// a goal of 8000, 8000 steps gives 0 and 8001 gives 1, and a goal of 0
						// always gives 0.
						if(entity2.getTotal_step() > entity2.getGoal_step() && entity2.getGoal_step() > 0){//表示是达标了
							standard = 1;
						}
						reqPedometerData.put("standard",standard);
						pedometer_data.put(reqPedometerData);
					}
					JSONObject  reqPedometerDataObjt = new JSONObject();
					reqPedometerDataObjt.put("pedometer_datas", pedometer_data);
					reqPedometerDataObjt.put("role_id", mainRole_id);
					req.put("reqPedometerData", reqPedometerDataObjt);

					ArrayList<BodyMeasureEntity> bodyMeasureEntities = OperationDB_BodyMeasure.selectBodyMeasureByServerTime(mContext, user_id);
					JSONObject  reqBodyMeasure = null;
					JSONArray body_measure_datas = new JSONArray();
					for(BodyMeasureEntity entity2 : bodyMeasureEntities){
						JSONObject  temp = new JSONObject();
						temp.put("chest_measure", entity2.getChest_measure());
						temp.put("waist_measure", entity2.getWaist_measure());
						temp.put("rump_measure", entity2.getRump_measure());
						temp.put("thigh_measure", entity2.getThigh_measure());
						temp.put("arm_measure", entity2.getArm_measure());
						temp.put("leg_measure", entity2.getLeg_measure());
						// Local times go out in seconds. The response's server_time values also
						// come back in seconds and are multiplied by 1000 before storage.
						temp.put("local_time", entity2.getLocal_time()/1000);
						temp.put("local_id", entity2.getId());
						temp.put("role_id", entity2.getRole_id());
						body_measure_datas.put(temp);
					}
					reqBodyMeasure = new JSONObject();
					reqBodyMeasure.put("user_id", user_id);
					reqBodyMeasure.put("body_measure_datas", body_measure_datas);
					req.put("reqBodyMeasure", reqBodyMeasure);

					ArrayList<BodyIndexEntity> bodyIndexEntities = OperationDB_BodyIndex.selectBodyIndexByNoServerid(mContext, user_id);
					JSONArray bodyIndexArray = new JSONArray();
					int size = bodyIndexEntities.size();
					for (int i = 0; i < size; i++) {
						bodyIndexArray.put(bodyIndexEntities.get(i).toJsonObject(-1L));
					}
					// Built from a map, so the three keys go out together; needBigTag is always
					// sent as false.
					HashMap<String, Object> bodyIndexMap = new HashMap<>();
					bodyIndexMap.put("body_indexs", bodyIndexArray);
					bodyIndexMap.put("user_id", user_id);
					bodyIndexMap.put("needBigTag", false);
					req.put("reqBodyIndex", new JSONObject(bodyIndexMap));

					ArrayList<DataClaimEntitiy>  dataClaimEntities = OperationDB.selectNotUploadDataClaimEntityByUserId(mContext, user_id);
					JSONArray locate_match_infos = new JSONArray();
					for(DataClaimEntitiy entity2 : dataClaimEntities){
						locate_match_infos.put(entity2.toJson());
					}
					JSONObject reqLocateMatchInfo = new JSONObject();
					reqLocateMatchInfo.put("locate_match_infos", locate_match_infos);
					req.put("reqLocateMatchInfo", reqLocateMatchInfo);
					ArrayList<BabyDataModel> babyDataModels = OperationDB_BabyData.selectNotUploadBabyDataByUserId(mContext,user_id);
					JSONObject reqBabyInfoObj = new JSONObject();
					JSONArray babyInfos = new JSONArray();
					for(BabyDataModel model : babyDataModels){
						babyInfos.put(model.toJson());
					}
					reqBabyInfoObj.put("babyInfos",babyInfos);
					req.put("reqBabyInfo",reqBabyInfoObj);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				entity.addParam("req", req);
				return entity;
			}

			@Override
			protected void onPostExecute(RequestEntity entity) {
				// Runs on the main thread; the request itself is made by
				// HttpUtils.getJavaJsonPost, whose callbacks land in httpHandler.
				HttpUtils.getJavaJsonPost(mContext, entity, httpHandler);
			}

		};
		task.execute();

		uploadBodyCat();
	}

	/**
	 * Uploads through FatModelCaculate for the app's current role, not the mainRole_id given to
	 * start. It does so only when the value stored in the uploadcat preferences under
	 * upload_cat_state plus that role id is positive; zero or below does nothing.
	 */
	private void uploadBodyCat() {
		if (mContext != null) {
			long shared_role_id = AppUtil.getApp(mContext).getCurrentRole().getRole_id();
			int upload_cat_state = (Integer) SharedPreferenceUtils.getValue(mContext, "uploadcat", "upload_cat_state" + shared_role_id, Integer.class);
			if (upload_cat_state > 0) {
				FatModelCaculate fatModelCaculate = new FatModelCaculate();
				fatModelCaculate.uploadBodyCat(mContext, AppUtil.getApp(mContext).getCurrentRole().getRole_id(), upload_cat_state);
			}
		}
	}

	/**
	 * Sends only the baby records that selectNotUploadBabyDataByRoleId returns for roleId and
	 * date. It uses the same UPLOADMIXDATA method and handler as start, so its response takes the
	 * same success path and mHandler sees the same messages.
	 */
	public void startBabyDetails(final long roleId,final long userId, final long date){// 此处需要主角色的id
		AsyncTask<Void, Void, RequestEntity> task = new AsyncTask<Void, Void, RequestEntity>() {

			@Override
			protected RequestEntity doInBackground(Void... arg0) {
				RequestEntity entity = new RequestEntity(HttpUtils.UPLOADMIXDATA, "1.0");

				JSONObject req = new JSONObject();
				try {
					entity.addParam("userId", userId);
					entity.addParam("roleId",roleId);
					ArrayList<BabyDataModel> babyDataModels = OperationDB_BabyData.selectNotUploadBabyDataByRoleId(mContext,roleId,date);
					JSONObject reqBabyInfoObj = new JSONObject();
					JSONArray babyInfos = new JSONArray();
					for(BabyDataModel model : babyDataModels){
						babyInfos.put(model.toJson());
					}
					reqBabyInfoObj.put("babyInfos",babyInfos);
					req.put("reqBabyInfo",reqBabyInfoObj);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				entity.addParam("req", req);
				return entity;
			}

			@Override
			protected void onPostExecute(RequestEntity entity) {
				HttpUtils.getJavaJsonPost(mContext, entity, httpHandler);
			}

		};
		task.execute();
	}

	/**
	 * 异步请求response的各种回调处理
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// Both failure overloads only post UPLOAD_FAILURE and leave every local row unchanged;
		// this overload also logs the error body.
		@Override
		public void onFailure(Throwable arg0, JSONObject arg1) {
			ElneriaLog.i("http", "响应：" + new ResponseEntity(arg1).toString());
			if(mHandler != null){
				Message message = new Message();
				message.what = UPLOAD_FAILURE;
				mHandler.sendMessage(message);
			}
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			if(mHandler != null){
				Message message = new Message();
				message.what = UPLOAD_FAILURE;
				mHandler.sendMessage(message);
			}
		}

		@Override
		public void onSuccess(int statusCode,JSONObject replyMessage) {
			ResponseEntity response = new ResponseEntity(replyMessage);
			String methodName = response.getMethod();
			ElneriaLog.i("http", "成功:" + response.toString());
			if (HttpUtils.UPLOADMIXDATA.equals(methodName)) {
				try {
					JSONObject resp = response.getResp();
					if(resp.has("pedometerStepResult")) {
						JSONObject pedometerStep = resp.getJSONObject("pedometerStepResult");
						if(pedometerStep.has("role_id")){
							// Combines the role id returned by the server with startTime from the
							// most recent background read.
							long role_id = pedometerStep.getInt("role_id");
							if(mContext != null && startTime != 0){
								OperationDB_PedometerDetail.updatePedometerDetail(mContext,role_id,startTime);
							}
						}
					}
					if(resp.has("sportDataResult")) {
						JSONObject sportDateObj = resp.getJSONObject("sportDataResult");
						if(sportDateObj.has("sport_data")){
							JSONArray sport_data = sportDateObj.getJSONArray("sport_data");
							for(int i = 0; i < sport_data.length(); i ++){
								JSONObject temp = (JSONObject) sport_data.get(i);
								// Ids in this section are read as int, while the other sections
								// read long ids.
								int local_id = temp.getInt("local_id");
								int server_id = temp.getInt("server_id");
								OperationDB_Sport.updateSportDataByLocalId(mContext, local_id, server_id);
							}
						}
					}

					if(resp.has("pedometerDataResult")){
						JSONArray pedometerDateResult = resp.getJSONArray("pedometerDataResult");
						int len = pedometerDateResult.length();
						for(int i = 0; i < len; i++){
							JSONObject obj = pedometerDateResult.getJSONObject(i);
							long local_id = obj.getLong("local_id");
							long server_time = obj.getLong("server_time");
							// server_time arrives in seconds, so it is scaled to ms before
							// formatting. The yyyyMMdd integer is what
							// updateServerDataToPedometerByLocalId receives.
							String dateStr = DateUtils.changeTimeStampToFormatTime(server_time*1000,"yyyyMMdd");
							int local_date = Integer.parseInt(dateStr);
							OperationDB_Sport.updateServerDataToPedometerByLocalId(mContext, local_id, local_date);
						}
					}

					if(resp.has("bodyIndexResult")){
						JSONObject bodyIndexResult = resp.getJSONObject("bodyIndexResult");
						if(bodyIndexResult.has("body_indexs")){
							JSONArray body_indexs =  bodyIndexResult.getJSONArray("body_indexs");
							int len = body_indexs.length();
							for(int i = 0; i < len; i++){
								JSONObject obj = body_indexs.getJSONObject(i);
								long server_id = obj.getLong("id");
								long local_id = obj.getLong("local_id");
								// Converts seconds to ms before storage; for example, 1,500
								// becomes 1,500,000.
								long server_time = obj.getLong("server_time") * 1000;
								long role_id = obj.getLong("role_id");
								String firmwareVersion = null;
								// isNull is true both for a missing key and for a JSON null, so
								// firmwareVersion stays null in either case.
								if (!obj.isNull("firmware_version")) {
									firmwareVersion = obj.getString("firmware_version");
								}
								OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(mContext,server_id,local_id,server_time,firmwareVersion);
							}
						}
					}

					if(resp.has("bodyMeasureResult")){
						JSONObject bodyMeasureResult = resp.getJSONObject("bodyMeasureResult");
						if(bodyMeasureResult.has("measure_data")){
							JSONArray measure_data =  bodyMeasureResult.getJSONArray("measure_data");
							int len = measure_data.length();
							for(int i = 0; i < len; i++){
								JSONObject obj = measure_data.getJSONObject(i);
								long server_id = obj.getLong("server_id");
								long server_time = obj.getLong("server_time") * 1000;
								long local_id = obj.getLong("local_id");
								OperationDB_BodyMeasure.updateBodyMeasureServer_id(mContext,local_id,server_time,server_id);
							}
						}
					}

					if(resp.has("babyInfoResult")){
						JSONArray babyInfo = resp.getJSONArray("babyInfoResult");
						// An empty array skips the loop, leaving every baby row unchanged.
						if(babyInfo != null && babyInfo.length() > 0){
							for(int i = 0; i <  babyInfo.length();i ++){
								JSONObject obj = babyInfo.getJSONObject(i);
								long babyInfoId = obj.getLong("babyInfoId");
								long serverTime = obj.getLong("serverTime");
								long localId = obj.getLong("localId");
								OperationDB_BabyData.updateBabyDataById(mContext, localId, babyInfoId, serverTime);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if(mHandler != null){
						Message message = new Message();
						message.what = UPLOAD_SUCCESS;
						mHandler.sendMessage(message);
					}
				}
			}
		}
	};
}
