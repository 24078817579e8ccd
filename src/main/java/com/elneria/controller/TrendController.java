/*
 * Fetches trend-analysis reports and downloads body-measure, step/sport and weight history for one
 * role, and reports each outcome to the caller's Handler as a Message code. Analysis requests go
 * through OkHttpUtilsElneria with MyStringCallback, which builds a TrendAnalysisEntity from the
 * reply and posts what=49, or posts what=50 on error. Body-measure and step/sport downloads go
 * through HttpUtils with the shared httpHandler. That handler branches on the reply's method name,
 * bulk-inserts the rows into the local database, records download progress in shared preferences
 * and posts a constant code. Weight downloads are handed to a DynamicFragmentDownLoadBodyIndex
 * that was built in the constructor with the same handler.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DynamicFragmentDownLoadBodyIndex;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TrendAnalysisEntity;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendController extends BaseController {

	/**
	 * Used for database queries and shared preferences; the download methods take a separate
	 * Context that is only passed to HttpUtils.
	 */
	private Context mContext;
	/**
	 * Receives every result this controller produces: codes 49 and 50 from MyStringCallback and
	 * the constants below from httpHandler.
	 */
	private Handler mHandler;
	/**
	 * Built once in the constructor with the same handler, so weight-download results arrive on
	 * the handler that receives this controller's own codes.
	 */
	private DynamicFragmentDownLoadBodyIndex downLoadBodyIndex;

	/**
	 * Message codes posted by httpHandler; clearMessage removes exactly these five, not the 49/50
	 * codes used by MyStringCallback.
	 */
	public static final int REQUEST_FAILED = 4107;
	public static final int REQUEST_ERROR = 4108;
	public static final int REQUEST_DOWNLOAD_BODYMEASURE_SUCCEED = 4109;
	public static final int REQUEST_DOWNLOAD_WEIGHT_SUCCEED = 4110;
	public static final int REQUEST_DOWNLOAD_STEP_SUCCEED = 4111;

	public TrendController(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		downLoadBodyIndex = new DynamicFragmentDownLoadBodyIndex(mContext,
				this.mHandler, 1);

	}

    /**
     * Callback for both getAnalyzeData overloads; a new instance is made per request. It turns the
     * JSON reply into a TrendAnalysisEntity and posts it as what=49, or posts what=50 when the
     * reply is null or unparsable.
     */
    public class MyStringCallback extends ElneriaCallBack {
        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }

        @Override
        public void onErrorMessage(Call call, Exception e,
                                   ResponseEntity responseEntity, int id) {

            e.printStackTrace();
            ElneriaLog.i("elneria", "error=" + e.getMessage());

            // The error path posts what=50 with no obj, so receivers cannot tell a network error
            // from a JSON error.
            Message message = new Message();

            message.what = 50;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }

        }

        @Override
        public void onResponseSuccess(ResponseEntity requestEntity, int requestTime) {

            // A null response is treated like an error (what=50), but only when a handler is
            // present.
            if (requestEntity == null) {
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = 50;
                    mHandler.sendMessage(message);
                }
                return;
            }
            ElneriaLog.i("elneria", "onResponse=" + requestEntity.toString());

            // If getResp() returns null, the parsing block is skipped and what=49 is still posted
            // at the end with a null obj, so receivers of 49 must check obj for null.
            TrendAnalysisEntity trendAnalysisEntity = null;
            try {
                JSONObject jsonObject = requestEntity.getResp();
                if (jsonObject != null) {
                    trendAnalysisEntity = new TrendAnalysisEntity();
                    // getString throws JSONException when the key is absent; the catch below turns
                    // that into what=50. A JSON null comes back as the four-character text "null".
                    String errorMsg = jsonObject
                            .getString("analyzeErrorMsg");
                    trendAnalysisEntity.setAnalyzeErrorMsg(errorMsg);
                    // An error text longer than 5 characters ends parsing early: what=49 is sent
                    // with only analyzeErrorMsg set. An empty string or the text "null" (length 4)
                    // falls through to normal parsing.
                    if (trendAnalysisEntity.getAnalyzeErrorMsg() != null
                            && trendAnalysisEntity.getAnalyzeErrorMsg()
                            .length() > 5) {
                        Message message = new Message();
                        message.what = 49;
                        message.obj = trendAnalysisEntity;
                        mHandler.sendMessage(message);
                        return;
                    }
                    int startTime = jsonObject.getInt("startDate");
                    int endTime = jsonObject.getInt("endDate");
                    int daysPriod = jsonObject.getInt("curPeriod");

                    trendAnalysisEntity.setStartTime(startTime);
                    trendAnalysisEntity.setEndTime(endTime);
                    trendAnalysisEntity.setDaysPeriod(daysPriod);

                    // periodList is optional. When it is missing or JSON null, daysCounts is never
                    // set, rather than set to an empty list.
                    if (!jsonObject.isNull("periodList")) {
                        JSONArray periodList = jsonObject
                                .getJSONArray("periodList");
                        int periodlByCount = periodList.length();
                        List<DaysCount> datesList = new ArrayList<DaysCount>();
                        DaysCount daysCount;
                        // One DaysCount per element, kept in array order; count, sortingIndex and
                        // period are each required in every element.
                        for (int i = 0; i < periodlByCount; i++) {
                            daysCount = new DaysCount();
                            JSONObject perObj = periodList
                                    .getJSONObject(i);

                            int count = perObj.getInt("count");
                            int sortingIndex = perObj
                                    .getInt("sortingIndex");
                            int period = perObj.getInt("period");

                            daysCount.setCount(count);
                            daysCount.setSortingIndex(sortingIndex);
                            daysCount.setTime_period(period);
                            datesList.add(daysCount);
                        }
                        trendAnalysisEntity.setDaysCounts(datesList);
                    }

                    // The five texts are stored positionally in backString, indexes 0 to 4 in the
                    // order read here, so readers must use the same order.
                    String re0 = jsonObject
                            .getString("healthAnalyState");
                    String re1 = jsonObject
                            .getString("healthAnalyMessage");
                    String re2 = jsonObject.getString("analyMessage1");
                    String re3 = jsonObject.getString("analyMessage2");
                    String re4 = jsonObject.getString("analyMessage3");
                    String[] re = new String[]{re0, re1, re2, re3,
                            re4};
                    trendAnalysisEntity.setBackString(re);

                    BodyIndexEntity maxBodyIndex = new BodyIndexEntity();
                    // Each key must be present (otherwise JSONException, then what=50), but a JSON
                    // null value is skipped and leaves the field at its default. The same pattern
                    // repeats for every optional number below.
                    if (jsonObject.getString("maxWeight") != null
                            && !jsonObject.getString("maxWeight").equals(
                            "null")) {
                        maxBodyIndex.setWeight(Float
                                .parseFloat(jsonObject
                                        .getString("maxWeight")));
                    }
                    if (jsonObject.getString("maxFat") != null
                            && !jsonObject.getString("maxFat").equals(
                            "null")) {
                        maxBodyIndex.setBody_fat(Float
                                .parseFloat(jsonObject
                                        .getString("maxFat")));
                    }
                    if (jsonObject.getString("maxWeightDate") != null
                            && !jsonObject.getString("maxWeightDate")
                            .equals("null")) {
                        maxBodyIndex.setLocalTimeIndex(jsonObject
                                .getInt("maxWeightDate"));
                    }
                    trendAnalysisEntity.setMaxBody(maxBodyIndex);

                    // Mirrors the max block: minWeight, minFat and minWeightDate fill a separate
                    // BodyIndexEntity.
                    BodyIndexEntity minBodyIndex = new BodyIndexEntity();

                    if (jsonObject.getString("minWeight") != null
                            && !jsonObject.getString("minWeight").equals(
                            "null")) {
                        minBodyIndex.setWeight(Float
                                .parseFloat(jsonObject
                                        .getString("minWeight")));
                    }
                    if (jsonObject.getString("minFat") != null
                            && !jsonObject.getString("minFat").equals(
                            "null")) {
                        minBodyIndex.setBody_fat(Float
                                .parseFloat(jsonObject
                                        .getString("minFat")));
                    }
                    if (jsonObject.getString("minWeightDate") != null
                            && !jsonObject.getString("minWeightDate")
                            .equals("null")) {
                        minBodyIndex.setLocalTimeIndex(jsonObject
                                .getInt("minWeightDate"));
                    }
                    trendAnalysisEntity.setMinBody(minBodyIndex);

                    // The key is read exactly as spelled, "timeSting"; it must match the server
                    // field name.
                    trendAnalysisEntity.setTimeString(jsonObject
                            .getString("timeSting"));

                    // bodyList is required. Each element needs date, basicMetabolism and
                    // timeIndex, while weight, muscleRace and bodyFat may be JSON null and are
                    // then left unset.
                    JSONArray resultarray = jsonObject
                            .getJSONArray("bodyList");
                    int length = resultarray.length();
                    List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
                    for (int i = 0; i < length; i++) {
                        BodyIndexEntity entity = new BodyIndexEntity();
                        JSONObject obj = resultarray.getJSONObject(i);
                        entity.setTime(obj.getLong("date"));
                        if (obj.getString("weight") != null
                                && !obj.getString("weight").equals("null")) {
                            entity.setWeight(Float.parseFloat(obj
                                    .getString("weight")));
                        }
                        if (obj.getString("muscleRace") != null
                                && !obj.getString("muscleRace").equals(
                                "null")) {
                            entity.setMuscle_race(Float.parseFloat(obj
                                    .getString("muscleRace")));
                        }
                        if (obj.getString("bodyFat") != null
                                && !obj.getString("bodyFat").equals("null")) {
                            entity.setBody_fat(Float.parseFloat(obj
                                    .getString("bodyFat")));
                        }
                        entity.setBmr(obj.getInt("basicMetabolism"));
                        entity.setLocalTimeIndex(obj.getLong("timeIndex"));
                        list.add(entity);
                    }
                    trendAnalysisEntity.setList(list);
                }

                // Reached after full parsing, or with a null entity when getResp() was null.
                Message message = new Message();
                message.what = 49;
                message.obj = trendAnalysisEntity;
                mHandler.sendMessage(message);
            } catch (JSONException e) {
                // Any JSONException discards the partly filled entity, and only what=50 is posted.
                e.printStackTrace();
                Message message = new Message();
                message.what = 50;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onAfterm(int id) {

        }
    }

	/**
	 * Sent as both stepCount and sportCount by downloadStepSport.
	 */
	private int max = 100000;
	/**
	 * Shared by downloadBodyMeasure and downloadStepSport. onSuccess picks the branch by the
	 * method name echoed in the reply, and a reply whose method matches neither branch posts
	 * nothing.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity responseEntity = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + responseEntity.toString());
			Message msg;
			String method = responseEntity.getMethod();
			if (method.equals(HttpUtils.DOWNLOADBODYMEASURE)) {
				ElneriaLog.i("test", response.toString());
				// leftCount is stored per role in the "is_download_complete" preferences under a
				// key built by appending roleId. For roleId 7 the key is
				// "is_download_bodymeasure_complete7". Success is posted even when the list is
				// empty.
				JSONObject result = responseEntity.getResp();
				JSONArray resultarray;
				try {
					resultarray = result.getJSONArray("bodyMeasureList");
					int leftCount = result.getInt("leftCount");
					long roleId = result.getLong("roleId");
					SharedPreferenceUtils.putValue(mContext,
							"is_download_complete",
							"is_download_bodymeasure_complete" + roleId,
							leftCount);
					if (resultarray.length() > 0) {

						OperationDB_BodyMeasure
								.bulkInsertBodyMeasureAfterDownloadFromServer(
										mContext, resultarray);
					}
					msg = mHandler.obtainMessage();
					msg.what = REQUEST_DOWNLOAD_BODYMEASURE_SUCCEED;
					mHandler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
					msg = mHandler.obtainMessage();
					msg.what = REQUEST_FAILED;
					mHandler.sendMessage(msg);
				}

			}

			else if (method.equals(HttpUtils.STEPSPORT)) {
				// stepList, sportList, roleId and totalLeftCount are all required; a missing key
				// posts REQUEST_FAILED. The inserts happen before totalLeftCount is read, so rows
				// can already be stored when that read fails.
				JSONObject result = responseEntity.getResp();
				try {
					JSONArray steplist = result.getJSONArray("stepList");
					JSONArray sportlist = result.getJSONArray("sportList");
					long roleId = result.getLong("roleId");
					if (steplist.length() > 0) {
						OperationDB_Sport.bulkInsertDataToPedometerData(
								mContext, steplist);
					}
					if (sportlist.length() > 0) {
						OperationDB_Sport.bulkInsertSportData(mContext,
								sportlist);
					}
					int totalLeftCount = result.getInt("totalLeftCount");
					// Stores a per-role "done" flag in "is_download_step": false while
					// totalLeftCount is above 0 (5 means more remain), true when it is 0 or
					// negative.
					if (totalLeftCount > 0) {
						SharedPreferenceUtils.putValue(mContext,
								"is_download_step",
								String.valueOf(result.getLong("roleId")), false);
					} else {
						SharedPreferenceUtils.putValue(mContext,
								"is_download_step",
								String.valueOf(result.getLong("roleId")), true);
					}

					msg = mHandler.obtainMessage();
					msg.what = REQUEST_DOWNLOAD_STEP_SUCCEED;
					mHandler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
					msg = mHandler.obtainMessage();
					msg.what = REQUEST_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onFailure(Throwable throwable, JSONObject timeline) {
			// A failure that comes with a JSON body posts REQUEST_FAILED, with no null check on
			// mHandler.
			Message msg = mHandler.obtainMessage();
			msg.what = REQUEST_FAILED;
			mHandler.sendMessage(msg);

		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// A failure that comes with a text body posts REQUEST_ERROR instead, and only when a
			// handler is present.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = REQUEST_ERROR;
				mHandler.sendMessage(msg);
			}
		};

	};

	/**
	 * Asks for body measures relative to the earliest locally stored measure for the role. The
	 * local time in milliseconds is sent in seconds: 1,600,000,000,500 becomes 1,600,000,000.
	 */
	public void downloadBodyMeasure(Context context, long userId, long roleId) {

		RequestEntity requestEntity = new RequestEntity(
				HttpUtils.DOWNLOADBODYMEASURE, null);
		// 最晚获取的数据时间戳
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("time", OperationDB_BodyMeasure
				.queryFirstBodyMeasureLocalTime(mContext, roleId) / 1000L);
		HttpUtils
				.getJavaJson(context, requestEntity, httpHandler);

	}

    /**
     * 获取趋势分析界面周，月数据
     */
    public void getAnalyzeData(long roleId, long userID) {
	// Default request: period -1 and no start or end dates, unlike the full overload below.
	RequestEntity requestEntity = new RequestEntity(HttpUtils.GETTRENDNALYZE, RequestEntity.appver);
	requestEntity.addParam("roleId", roleId);

	requestEntity.addParam("period", -1);
	requestEntity.addParam("userId", userID);
	OkHttpUtilsElneria.OkGet(mContext, requestEntity, new MyStringCallback());
}


	/**
	 * 获取趋势分析报告
	 */
	public void getAnalyzeData(long roleId, long startDate, long endDate, int period, String orderType, long userID) {

		// All six parameters are sent as given; both overloads share MyStringCallback, so results
		// arrive as 49 or 50.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.GETTRENDNALYZE, RequestEntity.appver);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("endDate", endDate);
		requestEntity.addParam("startDate", startDate);
		requestEntity.addParam("period", period);
		requestEntity.addParam("orderType", orderType);
		requestEntity.addParam("userId", userID);
		OkHttpUtilsElneria.OkGet(mContext, requestEntity, new MyStringCallback());
	}

	public void downloadStepSport(Context context, long userId, long roleId) {
		RequestEntity requestEntity = new RequestEntity(HttpUtils.STEPSPORT,
				null);
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		// stepTime is sent exactly as the database returns it, while sportTime below is divided by
		// 1000.
		requestEntity.addParam("stepTime",
				OperationDB_Sport.getFirstPedometerDataTimeByRid(mContext,
						roleId));
		requestEntity
				.addParam(
						"sportTime",
						OperationDB_Sport
								.getLastSprotDataTimeByEndTime(mContext, roleId) / 1000L);
		requestEntity.addParam("stepCount", max);
		requestEntity.addParam("sportCount", max);
		HttpUtils
				.getJavaJson(context, requestEntity, httpHandler);

	}

	/**
	 * 从server获取该用户历史数据
	 */
	public void downloadWeight(Context context, long userId, long roleId) {
		// Picks the reference time. For a role whose virtual is 2, the earliest baby-data
		// timestamp goes into timeStamp. Otherwise, or when that is 0, the earliest body-index
		// time goes into timeStamp1. Both are converted from ms to s. Example: a baby role with
		// data at 1,500,000,000,000 ms sends timeStamp 1,500,000,000 and timeStamp1 0; an unknown
		// role sends 0 and 0.
		RoleEntity roleEntity = OperationDB_Role.selectRoleDB(context, roleId);
		long timeStamp = 0;
		long timeStamp1 = 0;
		if (roleEntity != null) {
			if (roleEntity.getVirtual() == 2) {
				// 宝宝数据
				timeStamp = OperationDB_BabyData
						.getFirstBabyDataTimestamp(context, roleId);
			}
			if (timeStamp > 0) {
				// 将毫秒转换为秒
				timeStamp = timeStamp / 1000;
			} else {
				// 没有宝宝数据时，按最早的体重数据同步
				long fistBodyIndexTime = OperationDB_BodyIndex
						.queryFistBodyIndexTime(context, roleId);// 数据库中最早的一条数据的时间
				if (fistBodyIndexTime > 0) {
					// 将毫秒转换为秒
					timeStamp1 = fistBodyIndexTime / 1000;
				}
			}
		}
		// Note the argument order: timeStamp1 (body index) comes before timeStamp (baby data),
		// followed by the literal 400.
		downLoadBodyIndex.downloadTrendBodyIndex(userId, roleId, timeStamp1,
				timeStamp, 400);
	}

	/**
	 * Call before discarding the handler's owner so queued results are not delivered; codes 49 and
	 * 50 stay queued.
	 */
	public void clearMessage() {
		mHandler.removeMessages(REQUEST_ERROR);
		mHandler.removeMessages(REQUEST_FAILED);
		mHandler.removeMessages(REQUEST_DOWNLOAD_BODYMEASURE_SUCCEED);
		mHandler.removeMessages(REQUEST_DOWNLOAD_WEIGHT_SUCCEED);
		mHandler.removeMessages(REQUEST_DOWNLOAD_STEP_SUCCEED);
	}

}
