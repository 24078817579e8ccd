/*
 * Sends timeline-related requests to the server: deleting body-index records, reports and tips,
 * downloading step, sport and body-measure data, and fetching big tags, pedometer summaries,
 * period trends, claim changes and abnormal-weighing confirmations. Each reply becomes an android
 * Message sent to the Handler given at construction. Its `what` code tells the receiver which
 * request finished and whether it succeeded. Many public calls first store their context (dynType,
 * position, timeline ids, local_id, dataClaimEntitiy) in instance fields, and the callbacks read
 * those fields back, so a second call of the same kind before the first reply arrives overwrites
 * values that reply will use. After server success, local database helpers are updated and
 * DynamicDataChange broadcasts changes to other screens. Claim results are applied on a background
 * thread by disposeAsyncTask.
 */
package com.elneria.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.community.ExpertEntity;
import com.elneria.model.dynamic.BabyBigTagModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DataClaimState;
import com.elneria.model.dynamic.DataClaimSuccess;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.PeriodTrendModel;
import com.elneria.model.dynamic.RefreshTips;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.factory.BigTagFactory;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间轴控制类
 */
public class DynamicController extends BaseController {

    /**
     * 下载计步运动数据成功
     */
    public static final int DOWNLOAD_STEP = 4096;
    /**
     * 更新身体指标异常值，失败
     */
    public static final int UPDATE_BODYINDEX_FAIL = 4097;
    /**
     * 更新身体指标异常值
     */
    public static final int UPDATE_BODYINDEX_SUCCESS = 4098;
    /**
     * 删除认领标签
     */
    private static final int DELETE_MATCH_TIP = 2;
    /**
     * 需要确认
     */
    public static final int TO_CONFIRM = 4;

    /**
     * 分配给不同的用户
     */
    public static final int TO_OTHER_ROLE = 3;

    /**
     * Used for database helpers, shared preferences, string resources and toasts by every request
     * and callback here.
     */
    private Context mContext;
    /**
     * Resolved once in the constructor; supplies the user id, role ids and the in-memory today's
     * body record used by the delete paths.
     */
    private ElneriaApplication app;
    /**
     * Receives every result message. Several callbacks call it without a null check, so it must be
     * set for those paths.
     */
    private Handler mHander;
    /**
     * Echoed back as msg.arg1 by goBackWeight and HealthReportCallBack/SubscribeCallBack, so the
     * receiver knows which kind of timeline row was removed.
     */
    private int dynType;
    /**
     * Echoed back as msg.arg2 with dynType, so the receiver can drop the matching list row without
     * searching.
     */
    private int position;
    /**
     * Claim being updated or deleted; set by the public updateDataClaim and deleteDataClaim. Read
     * later by dataClaimHttpHandler, the private claim helpers and the background work in
     * disposeAsyncTask.
     */
    private DataClaimEntitiy dataClaimEntitiy;

    /**
     * Set only by updateBodyIndexAbnormal and not reset in this class. httpHandler's JSONObject
     * failure overload reads it to decide whether to report UPDATE_BODYINDEX_FAIL.
     */
    private String method;

    /**
     * Shown by downloadStepSport, which calls show() without a null check. Dismissed on several
     * failure paths and at the end of disposeAsyncTask, where null is checked first.
     */
    private Dialog loadingDialog;//加载动画

    private TimeLineEntity mTimeLineEntity;
    /**
     * 删除身体指标时间轴
     */
    private long timeline_id;
    /**
     * 删除时间轴，是否从Trend界面过来
     */
    private boolean isFromTrend;

    /**
     * 是否是添加用户
     */
    private boolean isFromAddUser;
    /**
     * 身体指标本地ID
     */
    private long local_id;
    /**
     * Static, so pending delete states are shared by every controller instance. Keys are local
     * body-index ids and values are the status passed to addDeleteData. checkDeleteData consumes
     * entries whose value is 1.
     */
    private static Hashtable<Long, Integer> hashTab;
    /**
     * Timeline row removed locally after the server confirms a report, subscription, recommend or
     * invitation delete; read by HealthReportCallBack and SubscribeCallBack.
     */
    private long healthReportTimeLineId;
    /**
     * Value from DateUtils.calculateTime on the stored time of the record being deleted; passed to
     * the delete statistics on both success and failure.
     */
    private long interval;
    /**
     * Extra value passed through to the delete statistics; stays as last set by setLocation and is
     * null until then.
     */
    private String location;
    /**
     * Server id of the body index being deleted by deleteBodyIndex; reported to statistics in
     * DeleteBodyInext.
     */
    private long bodyIndxServerID;
    /**
     * Records a delete state for a local body-index id so checkDeleteData can act on it later. A
     * second call for the same id replaces the earlier status.
     */
    public static void addDeleteData(long local_id, int fatstatus) {
        // The table is created on first use, so checkDeleteData must tolerate a null table before
        // any record is added.
        if (hashTab == null) {
            hashTab = new Hashtable<>();
        }
        hashTab.put(local_id, fatstatus);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Keeps the handler and dialog for all later callbacks; app is looked up once via
     * AppUtil.getApp, so a later role switch is seen through the app object rather than stored
     * copies.
     */
    public DynamicController(Context mContext, Handler mHander, Dialog loadingDialog) {
        this.mContext = mContext;
        app = AppUtil.getApp(mContext);
        this.mHander = mHander;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Deletes one body-index record on the server using the app's current role. The arguments are
     * stored in fields first because DeleteBodyInext and goBackWeight read local_id, timeline_id,
     * dynType, position and isFromTrend when the reply arrives.
     */
    public void deleteBodyIndex(long local_id, int neededState, int position, long bodyIndxServerID, long timeline_id, boolean isFromTrend) {
        this.local_id = local_id;
        this.dynType = neededState;
        this.position = position;
        this.timeline_id = timeline_id;
        this.isFromTrend = isFromTrend;
        this.bodyIndxServerID = bodyIndxServerID;
        // Computed before sending so both the success and the failure statistics in
        // DeleteBodyInext report the same interval.
        interval = DateUtils.calculateTime(OperationDB_BodyIndex.queryBodyIndexTime(mContext, app.getRole_id(), local_id));
        // Sent with method name delete_body_index; DeleteBodyInext only acts on a success whose
        // method matches this name.
        RequestEntity request = new RequestEntity("delete_body_index", "5.1");
        request.setMethodJava("bodyIndex/deleteBodyIndex");
        request.addParam("user_id", app.getUser_id());
        request.addParam("role_id", app.getRole_id());
        request.addParam("body_index_id", bodyIndxServerID);
        HttpUtils.getJson(mContext, request, DeleteBodyInext);
    }

    /**
     * Same server delete as deleteBodyIndex but handled by httpHandlerDeleteData. It does not set
     * local_id or timeline_id, so the local rows removed on success are whatever earlier calls
     * left in those fields.
     */
    public void deleteBodyIndexFatModelNew(long bodyindxobj_id_in_server) {
        RequestEntity request = new RequestEntity("delete_body_index", "5.1");
        request.setMethodJava("bodyIndex/deleteBodyIndex");
        request.addParam("user_id", app.getUser_id());
        request.addParam("role_id", app.getRole_id());
        request.addParam("body_index_id", bodyindxobj_id_in_server);
        HttpUtils.getJson(mContext, request, httpHandlerDeleteData);
    }

    /**
     * Variant of deleteBodyIndex that sends the given role_id to the server; the interval lookup
     * still queries with app.getRole_id().
     */
    public void deleteBodyIndex(long role_id, long local_id, int neededState, int position, long bodyIndxServerID, long timeline_id, boolean isFromTrend) {
        this.local_id = local_id;
        this.dynType = neededState;
        this.position = position;
        this.timeline_id = timeline_id;
        this.isFromTrend = isFromTrend;
        this.bodyIndxServerID = bodyIndxServerID;
        interval = DateUtils.calculateTime(OperationDB_BodyIndex.queryBodyIndexTime(mContext, app.getRole_id(), local_id));
        RequestEntity request = new RequestEntity("delete_body_index", "5.1");
        request.setMethodJava("bodyIndex/deleteBodyIndex");
        request.addParam("user_id", app.getUser_id());
        request.addParam("role_id", role_id);
        request.addParam("body_index_id", bodyIndxServerID);
        HttpUtils.getJson(mContext, request, DeleteBodyInext);
    }

    /**
     * Deletes a monthly report on the server. On success HealthReportCallBack removes the
     * healthReportTimeLineId timeline row and sends 52 with dynType and position; on failure it
     * sends 51.
     */
    public void deleteHealthMonthReport(int neededState, int position, long timeline_id, long id) {
        this.dynType = neededState;
        this.position = position;
        this.healthReportTimeLineId = timeline_id;
        RequestEntity request = new RequestEntity("periodReport/delete", "5.1");
        request.addParam("userId", app.getUser_id());
        request.addParam("roleId", app.getRole_id());
        request.addParam("reportId", id);
        OkHttpUtilsElneria.OkGet(mContext, request, new HealthReportCallBack());
    }

    /**
     * Same as the monthly delete but also sends the report year; shares HealthReportCallBack and
     * its 52/51 codes.
     */
    public void deleteHealthYearReport(int neededState, int position, long timeline_id, long id, int reportYear) {
        this.dynType = neededState;
        this.position = position;
        this.healthReportTimeLineId = timeline_id;
        RequestEntity request = new RequestEntity("yearReport/delete", "5.1");
        request.addParam("userId", app.getUser_id());
        request.addParam("roleId", app.getRole_id());
        request.addParam("reportId", id);
        request.addParam("year", reportYear);
        OkHttpUtilsElneria.OkGet(mContext, request, new HealthReportCallBack());
    }

    /**
     * Deletes a subscription card. The id argument is sent as contentPublishTime;
     * SubscribeCallBack replies with 98 on success or 97 on failure.
     */
    public void deleteSubscribeTips(int neededState, int position, long healthReportTimeLineId, long id) {
        this.dynType = neededState;
        this.position = position;
        this.healthReportTimeLineId = healthReportTimeLineId;
        RequestEntity request = new RequestEntity("subscribe/deleteSubscribeCard", "5.1");
        request.addParam("userId", app.getUser_id());
        request.addParam("roleId", app.getRole_id());
        request.addParam("contentPublishTime", id);
        OkHttpUtilsElneria.OkGet(mContext, request, new SubscribeCallBack());
    }

    /**
     * Deletes a pushed tip identified by pushId, tipsType, tipsId and pushType. Shares
     * HealthReportCallBack, so success is reported as 52 like a report delete.
     */
    public void deleteRecommendTips(int neededState, int position, long healthReportTimeLineId, long pushId, int tipsType, long tipsId, int pushType) {
        this.dynType = neededState;
        this.position = position;
        this.healthReportTimeLineId = healthReportTimeLineId;
        RequestEntity request = new RequestEntity("tip/deletePush");
        request.addParam("userId", app.getUser_id());
        request.addParam("roleId", app.getRole_id());
        request.addParam("pushId", pushId);
        request.addParam("tipsType", tipsType);
        request.addParam("tipsId", tipsId);
        request.addParam("pushType", pushType);
        OkHttpUtilsElneria.OkGet(mContext, request, new HealthReportCallBack());
    }

    /**
     * Takes type, timeline id and the tip id (the entity's local id) from the entity itself
     * instead of separate arguments, then uses HealthReportCallBack like the other tip deletes.
     */
    public void deleteInvitationTips(TimeLineEntity timeLineEntity, int position) {
        this.mTimeLineEntity = timeLineEntity;
        this.dynType = timeLineEntity.getType();
        this.position = position;
        this.healthReportTimeLineId = timeLineEntity.getId();
        RequestEntity request = new RequestEntity("tip/deleteInvitationTips");
        request.addParam("userId", app.getUser_id());
        request.addParam("roleId",  app.getRole_id());
        request.addParam("tipsId", timeLineEntity.getLocal_id());
        OkHttpUtilsElneria.OkGet(mContext, request, new HealthReportCallBack());
    }

    /**
     * The timeline id, type and position are handed to the callback's own final fields instead of
     * the shared fields. Overlapping camp deletes therefore cannot overwrite each other's values.
     */
    public void deleteCampSatisfaction(int neededState, int position, long campSatisfactionTimeLineId, long campId, long roleId) {
        this.dynType = neededState;
        this.position = position;
        RequestEntity request = new RequestEntity("smallProgram/insertProgramPrepare");
        request.addParam("roleId", roleId);
        request.addParam("campId", campId);
        // columnType is a fixed 7 for this request.
        request.addParam("columnType", 7);
        OkHttpUtilsElneria.OkGetCoach(context, request, new CampSatisfactionCallback(campSatisfactionTimeLineId, neededState, position));
    }



    /**
     * Downloads a page of step and sport data for the main role (not the current role) and shows
     * the loading dialog first. httpHandler dismisses the dialog only in its failure overloads.
     */
    public void downloadStepSport(Context context) {
        loadingDialog.show();
        RequestEntity requestEntity = new RequestEntity(HttpUtils.STEPSPORT, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", app.getMainRole().getRole_id());
        // stepTime is the earliest stored pedometer time for the main role, sent as stored.
        requestEntity.addParam("stepTime", OperationDB_Sport.getFirstPedometerDataTimeByRid(
                mContext,
                app.getMainRole().getRole_id()));
        // sportTime is divided by 1000 before sending, unlike stepTime.
        requestEntity.addParam("sportTime", OperationDB_Sport.getLastSprotDataTimeByEndTime(
                mContext,
                app.getMainRole().getRole_id()) / 1000);
        // Both counts cap how many records the server returns in this page; totalLeftCount in the
        // reply says whether more remain.
        requestEntity.addParam("stepCount", 100000);
        requestEntity.addParam("sportCount", 100000);
        HttpUtils.getJavaJson(context, requestEntity, httpHandler);
    }

    /**
     * Downloads one body-measure record older than the earliest one stored locally, for the
     * current role. It returns silently when app or context is missing.
     */
    public void downloadBodyMeasure() {
        if (null == app || null == mContext) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity(HttpUtils.DOWNLOADBODYMEASURE, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", app.getCurrentRole().getRole_id());
        // The earliest local measure time is divided by 1000 before sending and serves as the
        // paging cursor.
        requestEntity.addParam("time", OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(mContext,app.getCurrentRole().getRole_id()) / (long)1000);
        requestEntity.addParam("count", 1);
        HttpUtils.getJavaJson(mContext, requestEntity, MeasurehttpHandler);
    }

    /**
     * Fetches guide text for the current role. MeasureGuideHttpHandler always answers with 34,
     * carrying the text or an empty string.
     */
    public void downloadBodyMeasureMessage() {
        if (null == app || null == mContext) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity(HttpUtils.BODYMEASUREADDGUIDE, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", app.getCurrentRole().getRole_id());
        HttpUtils.getJavaJson(mContext, requestEntity, MeasureGuideHttpHandler);
    }

    /**
     * BabyDetailsCallBack sends 64 with the raw response object on success, or 63 with the server
     * message or a generic failure string.
     */
    public void getBabyAnalyze(long dateInt) {
        RequestEntity requestEntity = new RequestEntity("analyze/babyIndexAnalyze");
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", app.getRole_id());
        requestEntity.addParam("dataTime", dateInt);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, new BabyDetailsCallBack());
    }

    /**
     * Deletes baby data by server id only, with no user or role parameters. BabyDeleteCallBack
     * replies 66 or 65.
     */
    public void deleteBabyData(long serverId) {
        RequestEntity requestEntity = new RequestEntity("baby/delete");
        requestEntity.addParam("serverId", serverId);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, new BabyDeleteCallBack());
    }

    /**
     * PeriodTrendCallBack parses the reply with parsePeriodTrendModel and sends 71 with the model,
     * or 72 on a failed request or parse.
     */
    public void getPeriodTrendData(long roleId, long tipsId, int tipsType) {
        RequestEntity requestEntity = new RequestEntity("tip/getTrendTips");
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("tipsId", tipsId);
        requestEntity.addParam("tipsType", tipsType);
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, new PeriodTrendCallBack());
    }

    /**
     * Posts a JSON body instead of query parameters. A JSONException while filling it is only
     * printed, and the body is still sent with the fields put so far.
     */
    public void updateIntelligentState(Context context, long roleId, int intelligentPre, int source, int isTest) {
        RequestEntity requestEntity = new RequestEntity("intelligentpre/insertUpdateStatus", "5.1");
        JSONObject object = new JSONObject();
        try {
            object.put("userId", AppUtil.getApp(context).getUser_id());
            object.put("roleId", roleId);
            object.put("intelligentPre", intelligentPre);
            object.put("dataSource", source);
            object.put("isTest", isTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // IntelligentStateCallBack sends 87 with the reply's integer status, or 88 on a failed
        // request.
        OkHttpUtilsElneria.OkPostJson(context, requestEntity, object.toString(), new IntelligentStateCallBack());
    }

    /**
     * 测量指引文案
     */
    private JsonHttpResponseHandler MeasureGuideHttpHandler = new JsonHttpResponseHandler() {
        // Only a reply whose method is BODYMEASUREADDGUIDE is handled. A missing guideWord throws
        // JSONException, which is printed, and no message is sent for that reply.
        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            if (method.equals(HttpUtils.BODYMEASUREADDGUIDE)) {
                JSONObject obj = re.getResp();
                try {
                    String guideWord = obj.getString("guideWord");
                    Message msg = new Message();
                    msg.what = 34;
                    msg.obj = guideWord;
                    if (mHander != null) {
                        mHander.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            super.onFailure(e, errorResponse);
            ElneriaLog.i("http", "失败了:" + String.valueOf(errorResponse));
            onFailure(e, String.valueOf(errorResponse));
            Message msg = new Message();
            msg.what = 34;
            msg.obj = "";
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        /**
         * 失败了
         */
        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
            onFailure(e, errorResponse.toString());
            Message msg = new Message();
            msg.what = 34;
            msg.obj = "";
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        // Any failure gives the receiver an empty guide text, so it can fall back without an error
        // string.
        @Override
        public void onFailure(Throwable e, String errorResponse) {
            Message msg = new Message();
            msg.what = 34;
            msg.obj = "";
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }
    };
    /**
     * 成功获取BodyMeasure数据返回数据之后的处理方法：
     */
    private JsonHttpResponseHandler MeasurehttpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // Only the DOWNLOADBODYMEASURE reply is handled. Other method names are ignored and
            // nothing is sent.
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            if (method.equals(HttpUtils.DOWNLOADBODYMEASURE)) {//down bodymeasureData
                JSONObject obj = re.getResp();
                try {
                    JSONArray jsonArray = obj.getJSONArray("bodyMeasureList");
                    // leftCount is stored per role in the key, so each role keeps its own download
                    // progress. For example roleId 12 gives the key
                    // is_download_bodymeasure_complete12.
                    int leftCount = obj.getInt("leftCount");
                    long roleId = obj.getLong("roleId");
                    SharedPreferenceUtils.putValue(mContext, "is_download_complete", "is_download_bodymeasure_complete" + roleId, leftCount);
                    // An empty list skips the insert, but 23 is still sent so the receiver stops
                    // waiting.
                    if (jsonArray.length() > 0) {
                        OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(mContext, jsonArray);
                    }
                    Message msg = new Message();
                    msg.what = 23;
                    if (mHander != null) {
                        mHander.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // Missing keys in the reply end here and are reported as 24 with the generic
                    // error string, or empty text without a context.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 24;
                    if (mContext != null) {
                        msg.obj = mContext.getString(R.string.errorMsg);
                    } else {
                        msg.obj = "";
                    }
                    if (mHander != null) {
                        mHander.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            // Forwards to the String overload, which sends 24 with the text, and then sends its
            // own 24 with the same text.
            super.onFailure(e, errorResponse);
            ElneriaLog.i("http", "失败了:" + String.valueOf(errorResponse));
            onFailure(e, String.valueOf(errorResponse));
            Message msg = new Message();
            msg.what = 24;
            msg.obj = String.valueOf(errorResponse);
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        /**
         * 失败了
         */
        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
            onFailure(e, errorResponse.toString());
            Message msg = new Message();
            msg.what = 24;
            msg.obj = errorResponse.toString();
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(Throwable e, String errorResponse) {
            Message msg = new Message();
            msg.what = 24;
            msg.obj = errorResponse;
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }
    };
    /**
     * 成功获取计步数据和运动数据返回数据之后的处理方法：
     */
    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // Two requests share this handler: the step/sport download and
            // updateBodyIndexAbnormal, told apart by the method name in the reply.
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            if (method.equals(HttpUtils.STEPSPORT)) {
                //计步运动
                JSONObject obj = re.getResp();
                try {
                    JSONArray stepArray = obj.getJSONArray("stepList");
                    JSONArray sportArray = obj.getJSONArray("sportList");
                    // The value is read and discarded. A missing roleId throws here, before any
                    // rows are inserted.
                    obj.getLong("roleId");
                    if (stepArray.length() > 0)
                        OperationDB_Sport.bulkInsertDataToPedometerData(mContext, stepArray);
                    if (sportArray.length() > 0)
                        OperationDB_Sport.bulkInsertSportData(mContext, sportArray);
                    // A positive totalLeftCount marks this role's step download as unfinished
                    // (false). Zero marks it finished (true). For example, 250 left stores false
                    // and 0 left stores true.
                    int totalLeftCount = obj.getInt("totalLeftCount");
                    if (totalLeftCount > 0) {
                        SharedPreferenceUtils.putValue(mContext, "is_download_step", String.valueOf(obj.getLong("roleId")), false);
                    } else {
                        SharedPreferenceUtils.putValue(mContext, "is_download_step", String.valueOf(obj.getLong("roleId")), true);
                    }
                    // Uses mHander without a null check, unlike most other handlers in this class.
                    Message msg = mHander.obtainMessage();
                    msg.what = DOWNLOAD_STEP;
                    mHander.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (method.equals("update_body_index_fluctuate")) {
                // Success of updateBodyIndexAbnormal; the receiver gets UPDATE_BODYINDEX_SUCCESS
                // with no payload.
                Message msg = mHander.obtainMessage();
                msg.what = UPDATE_BODYINDEX_SUCCESS;
                mHander.sendMessage(msg);
            }

        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            // Dismissed on every failure of this handler, since downloadStepSport showed it.
            if (null != loadingDialog) {// 关闭进度条
                loadingDialog.dismiss();
            }
            ResponseEntity re = new ResponseEntity(errorResponse);
            // The method field, not the reply, decides this branch. Once updateBodyIndexAbnormal
            // has run, later JSON failures on this handler also send UPDATE_BODYINDEX_FAIL with
            // the parsed error entity.
            if (method != null && method.equals("update_body_index_fluctuate")) {
                Message msg = mHander.obtainMessage();
                msg.what = UPDATE_BODYINDEX_FAIL;
                msg.obj = re;
                mHander.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
            if (null != loadingDialog) {// 关闭进度条
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable e, String s) {


            if (null != loadingDialog) {// 关闭进度条
                loadingDialog.dismiss();
            }


        }

    };

    /**
     * 成功获取大标签数据返回数据之后的处理方法：
     */
    private JsonHttpResponseHandler BigTaghttpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // Handles two replies: the weight big tag (PGETBIGTAG) and the baby big tag. Failures
            // of either arrive as message 2.
            final ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            // The weight big-tag work runs on the shared thread pool with priority 1 because it
            // queries the database and writes a file. The result is sent to the handler from that
            // worker thread.
            if (method.equals(HttpUtils.PGETBIGTAG)) {
                // 大标签
                if (mContext == null) {
                    return;
                }
                PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

                    @Override
                    public Object doSth() {
                        try {
                            // A missing bigTagList throws and ends in the catch below, which sends
                            // 2 with the error string.
                            JSONArray array = re.getResp().getJSONArray("bigTagList");
                            BigTagModel bitTagModle = null;
                            // When the list is empty bitTagModle stays null; the goal handling
                            // still runs and message 1 is sent with a null object.
                            if (array.length() > 0) {
                                bitTagModle = BigTagFactory.getBitTagModle(array, "success");
                                if (bitTagModle != null) {
                                    bitTagModle.setWeightNow(true);//是当日称重
                                    // The newest local body index before now supplies the local id
                                    // and abnormal flag shown with the tag; when none exists those
                                    // two values are left unset.
                                    BodyIndexEntity timeLineEntity = OperationDB_BodyIndex.
                                            selectBodyindexBeforeTimestamp2(mContext, bitTagModle.getRoleID(), System.currentTimeMillis());

                                    if (timeLineEntity != null) {
                                        // Stored in a per-role file, so each role keeps its own
                                        // latest big tag.
                                        bitTagModle.setLoaclID(timeLineEntity
                                                .getId());
                                        bitTagModle.setAbnormalFlag(timeLineEntity.getAbnormalFlag());
                                    }
                                    //存到文件中的最新一次称重的大标签
                                    ModUtils.writeBufferObjectStoredInFiel(mContext,
                                            AppUtil.getApp(mContext).getCurrentRole().getRole_id() + "last_bodyinex_bigtags.text", bitTagModle);
                                    // Milestone data is saved to preferences under the matched
                                    // record's server id only when a local record was found; it is
                                    // attached to the tag in either case.
                                    if (re.getResp().has("landmarkView")) {
                                        JSONArray landmarkView = re.getResp().getJSONArray("landmarkView");
                                        ElneriaLog.i("mile", "有里程碑分享" + landmarkView.toString());
                                        MilestoneEntity milestone = new MilestoneEntity(landmarkView);
                                        if (timeLineEntity != null) {
                                            milestone.saveToSp(mContext, timeLineEntity.getId_in_server());
                                        }
                                        if (bitTagModle != null) {
                                            bitTagModle.setMilestoneEntity(milestone);
                                        }
                                    } else {

                                        ElneriaLog.i("mile", "没有里程碑分享");

                                    }
                                }

                            }
                            // Goal advice is stored only when bodyGoal.showSetGoal equals "T".
                            // Text, save time and advised weight are kept under keys that end with
                            // the current role id.
                            if (re.getResp().has("bodyGoal") && re.getResp().getJSONObject("bodyGoal").has("showSetGoal")) {
                                if (re.getResp().getJSONObject("bodyGoal").getString("showSetGoal").equals("T")) {
                                    String goalstr = re.getResp().getJSONObject("bodyGoal").getString("bodyGoalAdvise");
                                    if (goalstr != null) {
                                        SharedPreferenceUtils.putValue(mContext, "user-Info", "goal_huashu" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), goalstr);
                                        SharedPreferenceUtils.putValue(mContext, "user-Info", "goal_time" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), System.currentTimeMillis());
                                    }

                                    // A missing adviseWeight throws here, after the advice text
                                    // was already saved. The catch then sends 2 instead of 1.
                                    double adviseWeight = re.getResp().getJSONObject("bodyGoal").getDouble("adviseWeight");
                                    SharedPreferenceUtils.putValue(mContext, "user-Info", "goal_huashu_value" + AppUtil.getApp(mContext).getCurrentRole().getRole_id(), (float) adviseWeight);
                                }
                            }
                            // Message 1 carries the tag model, which may be null as described
                            // above.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = bitTagModle;
                            if (mHander != null) {
                                mHander.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 2;
                            if (mContext != null)
                                msg.obj = mContext.getString(R.string.errorMsg);
                            else
                                msg.obj = "";
                            mHander.sendMessage(msg);
                        }
                        return null;
                    }
                });
            } else if (TextUtils.equals(method,
                    "bodyIndex/getBabyBigTag")) {
                // All three keys are required; a missing one skips message 67 and sends 2 with the
                // error string.
                try {
                    JSONObject jb = re.getResp();
                    BabyBigTagModel data = new BabyBigTagModel();
                    data.setSDoctorUrl(jb.getString("character"));
                    data.setBackgroundUrl(jb.getString("background"));
                    data.setContent(jb.getString("doctorSMessage"));
                    Message msg = new Message();
                    msg.what = 67;
                    msg.obj = data;
                    if (mHander != null) {
                        mHander.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2;
                    if (mContext != null)
                        msg.obj = mContext.getString(R.string.errorMsg);
                    else
                        msg.obj = "";
                    mHander.sendMessage(msg);

                }
            }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            super.onFailure(e, errorResponse);
            ElneriaLog.i("http", "失败了:" + String.valueOf(errorResponse));
            onFailure(e, String.valueOf(errorResponse));
            Message msg = new Message();
            msg.what = 2;
            msg.obj = String.valueOf(errorResponse);
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
            onFailure(e, errorResponse.toString());
            Message msg = new Message();
            msg.what = 2;
            msg.obj = errorResponse.toString();
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(Throwable e, String errorResponse) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = errorResponse;
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }
    };

    /**
     * 获取临时计步数据返回
     */
    private JsonHttpResponseHandler pedometerHttpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // The pedometer summary is passed on unparsed as message 29; parsing is left to the
            // receiver.
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            if (method.equals(HttpUtils.GETTOOLPEDOMETER)) {
                //临时计步
                try {
                    Message msg = new Message();
                    msg.what = 29;
                    msg.obj = re.getResp();
                    if (mHander != null) {
                        mHander.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 28;
                    if (mContext != null)
                        msg.obj = mContext.getString(R.string.errorMsg);
                    else
                        msg.obj = "";
                    mHander.sendMessage(msg);
                }
            }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            super.onFailure(e, errorResponse);
            ElneriaLog.i("http", "失败了:" + String.valueOf(errorResponse));
            onFailure(e, String.valueOf(errorResponse));
            Message msg = new Message();
            msg.what = 28;
            msg.obj = String.valueOf(errorResponse);
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
            onFailure(e, errorResponse.toString());
            Message msg = new Message();
            msg.what = 28;
            msg.obj = errorResponse.toString();
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(Throwable e, String errorResponse) {
            Message msg = new Message();
            msg.what = 28;
            msg.obj = errorResponse;
            if (mHander != null) {
                mHander.sendMessage(msg);
            }
        }
    };
    /**
     * 删除指标时 请求删储返回
     */
    private JsonHttpResponseHandler DeleteBodyInext = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // Server success of the delete started by deleteBodyIndex. It saves server_time,
            // records a successful delete in statistics, shows a toast and then removes the local
            // data in goBackWeight.
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            // Replies with any other method name are ignored, so nothing is cleaned up for them.
            if (method.equals("delete_body_index")) {
                //获取该用户最后一条数据时间
                SharedPreferenceUtils.putValue(mContext, "user-Info",
                        "keySynicDeleteId", re.getRespByName("server_time", Integer.class));

                //删除体重记录成功
                SuperPropertiesUtils.statiscDeleteBodyIndex(true, 0, "", bodyIndxServerID, interval, location, false);
                if (mContext != null) {
                    ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.body_measure_delete_success));
                }
                goBackWeight();
            }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            // Forwards to the String overload, which sends 21 and, from the trend screen, notifies
            // -2, before this overload does its own handling.
            super.onFailure(e, errorResponse);
            ElneriaLog.i("http", "失败了:" + String.valueOf(errorResponse));
            onFailure(e, String.valueOf(errorResponse));
            ResponseEntity re = new ResponseEntity(errorResponse);
            //删除体重记录失败
            SuperPropertiesUtils.statiscDeleteBodyIndex(false, re.getResultCodeInt(), re.getMessage(), bodyIndxServerID, interval, location, false);
            if (null != loadingDialog) {// 关闭进度条
                loadingDialog.dismiss();
            }
            // Result codes 9605 and 9604 on delete_body_index are handled like a success:
            // goBackWeight removes the local rows and sends 22.
            if (re.getMethod().equals("delete_body_index") &&
                    (re.getResultCode().equals("9605") || re.getResultCode().equals("9604"))) {
                goBackWeight();
            } else {
                // Any other failure tells the trend screen with -2 and sends 21 with the raw error
                // text.
                if (isFromTrend) {
                    DynamicDataChange.getInstance().notifyDataChange(new Integer(-2));
                }
                if (TextUtils.isEmpty(String.valueOf(errorResponse)) && !TextUtils.isEmpty(re.getMessage())) {
                    ElneriaToast.showBlackToast(mContext, re.getMessage());
                }
                Message msg = new Message();
                msg.what = 21;
                msg.obj = String.valueOf(errorResponse);
                mHander.sendMessage(msg);
            }
            // The delete-failed toast is shown in both branches above, including the 9605/9604
            // case.
            if (null != mContext) {
                ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.dyn_delete_error_msg));
            }
        }

        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
            onFailure(e, errorResponse.toString());
            if (isFromTrend) {
                DynamicDataChange.getInstance().notifyDataChange(new Integer(-2));
            }
            ElneriaToast.showBlackToast(mContext, errorResponse.toString());
            Message msg = new Message();
            msg.what = 21;
            msg.obj = errorResponse.toString();
            mHander.sendMessage(msg);
            if (null != mContext) {
                ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.dyn_delete_error_msg));
            }

        }

        @Override
        public void onFailure(Throwable e, String s) {
            // Plain-text failures only notify the trend screen and send 21; no statistics are
            // recorded on this path.
            if (isFromTrend) {
                DynamicDataChange.getInstance().notifyDataChange(new Integer(-2));
            }
            Message msg = new Message();
            msg.what = 21;
            msg.obj = s;
            mHander.sendMessage(msg);

        }

    };

    private void goBackWeight() {
        // Checked before the deletes below, while the in-memory today's body still refers to the
        // record, so the overview can be refreshed afterwards.
        boolean isTodayBody = (app.getTodayBody().getId() == local_id);

        // Must run before the local row is deleted, because it reads that row to move its verified
        // mark to the previous record.
        disposeFatModeDelete(mContext, local_id);
        OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext, local_id);
        OperationDB.deleteTimeLineIndexDataByLocalId(mContext, timeline_id);
        // 22 carries dynType, position and the deleted local id so the receiver can drop the right
        // timeline row.
        Message msg = new Message();
        msg.what = 22;
        msg.arg1 = dynType;
        msg.arg2 = position;
        msg.obj = local_id;
        mHander.sendMessage(msg);
        // -1 tells the trend screen the delete succeeded; failures use -2.
        if (isFromTrend) {
            DynamicDataChange.getInstance().notifyDataChange(new Integer(-1));
        }

        // Saves the delete time so other screens can tell that body data changed.
        SharedPreferenceUtils.putValue(mContext, "user-Info",
                "bodyindex_already_delete", System.currentTimeMillis());
        //最新称重删除，获取大标签，更新概览界面
        if (isTodayBody) {
            // Clearing today's body and broadcasting 17 makes the overview reload the latest
            // weighing.
            app.setTodyBody(null);
            DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(17));
        }

    }

    /**
     * 删除称重前，把被删记录的校准标记转移到它之前的一条记录上
     */
    private void disposeFatModeDelete(Context context, long local_id) {
        // Nothing happens when the record or an earlier record for the current role is missing.
        // The mark moves only between these two local rows; the server is told only to remove the
        // deleted record's mark.
        BodyIndexEntity deleteEntity = OperationDB_BodyIndex.getBodyIndexByID(context, local_id);
        if (deleteEntity != null) {
            BodyIndexEntity beforeEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(context,
                    app.getRole_id(), deleteEntity.getLocal_time());
            if (beforeEntity != null) {
                // Mark 1 moves unless the earlier record has 2 or 3; mark 2 moves unless it has 3;
                // mark 3 moves unless it has 2; other marks stay. For example, deleting a mark-2
                // record whose predecessor has mark 1 leaves the predecessor with 2.
                if (deleteEntity.getVerifiedMark() == 1) {
                    if (beforeEntity.getVerifiedMark() != 2 && beforeEntity.getVerifiedMark() != 3) {
                        // Cleared locally before the move, and removeBodyindexVerifiedMark clears
                        // it on the server by the record's server id.
                        OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, deleteEntity.getId(), 0);
                        removeBodyindexVerifiedMark(context, app.getRoleId(), deleteEntity.getId_in_server());
                        OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, beforeEntity.getId(),
                                deleteEntity.getVerifiedMark());
                    }
                } else if (deleteEntity.getVerifiedMark() == 2) {
                    if (beforeEntity.getVerifiedMark() != 3) {
                        OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, deleteEntity.getId(), 0);
                        removeBodyindexVerifiedMark(context, app.getRoleId(), deleteEntity.getId_in_server());
                        OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, beforeEntity.getId(),
                                deleteEntity.getVerifiedMark());
                    }
                } else if (deleteEntity.getVerifiedMark() == 3 && beforeEntity.getVerifiedMark() != 2) {
                    OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, deleteEntity.getId(), 0);
                    removeBodyindexVerifiedMark(context, app.getRoleId(), deleteEntity.getId_in_server());
                    OperationDB_BodyIndex.updateBodyIndexVerifiedMarkByLocalId(context, beforeEntity.getId(),
                            deleteEntity.getVerifiedMark());
                }
            }
        }
    }

    public void removeBodyindexVerifiedMark(Context context, long roleId, long bodyIndexId) {
        // Sent as a GET through the shared thread pool; the reply and any error are only logged,
        // and duUi does nothing.
        RequestEntity requestEntity = new RequestEntity("bodyIndex/removeVerifiedMark", null);
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("bodyIndexId", bodyIndexId);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<Object>() {
            @Override
            public Object backResponse(ResponseEntity resp) throws JSONException {
                ElneriaLog.i("marklog", resp.toString());
                return null;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("marklog", error.getException().getMessage());
            }

            @Override
            public void duUi(Object data) {

            }
        });
    }

    /**
     * 删除身体指标,网络请求
     */
    private JsonHttpResponseHandler httpHandlerDeleteData = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // Counterpart of DeleteBodyInext for deleteBodyIndexFatModelNew and checkDeleteData.
            // It removes the rows named by local_id and timeline_id and sends no handler message,
            // toast or statistics.
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            // Unlike goBackWeight, no verified-mark transfer happens on this path.
            if (method.equals("delete_body_index")) {
                //获取该用户最后一条数据时间
                SharedPreferenceUtils.putValue(mContext, "user-Info",
                        "keySynicDeleteId", re.getRespByName("server_time", Integer.class));
                //存储是否是当天的数据，如果今天的数据是删除，那么就需要刷新大标签，否则不需要
                boolean isToDay = (app.getTodayBody().getId() == local_id);
                //删除数据库缓存数据

                OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext,
                        local_id);
                // The delete time and the today's-body refresh below match goBackWeight, so the
                // overview updates the same way.
                OperationDB.deleteTimeLineIndexDataByLocalId(mContext,
                        timeline_id);
                SharedPreferenceUtils.putValue(mContext, "user-Info",
                        "bodyindex_already_delete", System.currentTimeMillis());

                //最新称重删除，获取大标签，更新概览界面
                if (isToDay) {
                    app.setTodyBody(null);
                    DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(17));
                }


            }

        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            super.onFailure(e, errorResponse);

        }

        @Override
        public void onFailure(Throwable e, JSONArray errorResponse) {
            super.onFailure(e, errorResponse);
        }

        @Override
        public void onFailure(Throwable e, String s) {

        }

    };


    /**
     * 认领数据http回调
     */
    private JsonHttpResponseHandler dataClaimHttpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject json) {
            // Both claim requests share this handler. Success runs the local follow-up:
            // updateDataClaim() or deleteDataClaim().
            ResponseEntity re = new ResponseEntity(json);
            ElneriaLog.i("http", "成功了:" + re.toString());
            String method = re.getMethod();
            // The update follow-up needs dataClaimEntitiy, so it is skipped when no claim was
            // stored.
            if (method.equals("update_match_role")) {
                if (dataClaimEntitiy != null)
                    updateDataClaim();
            } else if (method.equals("delete_match_role")) {
                deleteDataClaim();
            }

        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            // Codes 8393 and 8392 are handled as outcomes rather than errors. Any other code shows
            // the server message and dismisses the dialog.
            ResponseEntity re = new ResponseEntity(errorResponse);
            if (re.getMethod().equals("update_match_role") &&
                    (re.getResultCode().equals("8393") || re.getResultCode().equals("8392"))) {
                DataClaimState dataClaimState = new DataClaimState();
                // 8393 on an update: the local claim is applied in the background like a success,
                // with refreshState 0, and 31 is sent after that work. A claim for another role
                // uses TO_OTHER_ROLE so the new timeline entity is attached.
                if (re.getResultCode().equals("8393")) {
                    dataClaimState.setMethod("update_match_role");
                    dataClaimState.setState(1);
                    dataClaimState.setPosition(dataClaimEntitiy.getPosition());
                    dataClaimState.setRefreshState(0);
                    dataClaimState.setWeightTime(dataClaimEntitiy.getTime());
                    dataClaimState.setRoleId(dataClaimEntitiy.getRole_id());
                    Message msg = new Message();
                    msg.what = 31;
                    msg.obj = dataClaimState;
                    if (dataClaimEntitiy.isToOtherRole())
                        disposeAsyncTask(TO_OTHER_ROLE, msg);
                    else
                        disposeAsyncTask(0, msg);
                } else if (re.getResultCode().equals("8392")) {
                    // 8392: type 1 removes the local claim and timeline rows in the background
                    // with no message. 31 is sent at once with refreshState 1, so the receiver
                    // reloads instead of patching one row.
                    disposeAsyncTask(1, null);
                    dataClaimState.setMethod("update_match_role");
                    dataClaimState.setState(1);
                    dataClaimState.setPosition(dataClaimEntitiy.getPosition());
                    dataClaimState.setRefreshState(1);
                    dataClaimState.setWeightTime(dataClaimEntitiy.getTime());
                    dataClaimState.setRoleId(dataClaimEntitiy.getRole_id());
                    Message msg = new Message();
                    msg.what = 31;
                    msg.obj = dataClaimState;
                    mHander.sendMessage(msg);
                } else if (null != loadingDialog) {// 关闭进度条
                    loadingDialog.dismiss();
                }

            } else if (re.getMethod().equals("delete_match_role") &&
                    (re.getResultCode().equals("8393") || re.getResultCode().equals("8392"))) {
                // Delete outcomes mirror the update ones but use 33. 8393 always goes through type
                // 0.
                DataClaimState dataClaimState = new DataClaimState();
                if (re.getResultCode().equals("8393")) {
                    dataClaimState.setMethod("delete_match_role");
                    dataClaimState.setState(1);
                    dataClaimState.setPosition(dataClaimEntitiy.getPosition());
                    dataClaimState.setRefreshState(0);
                    dataClaimState.setWeightTime(dataClaimEntitiy.getTime());
                    dataClaimState.setRoleId(dataClaimEntitiy.getRole_id());
                    Message msg = new Message();
                    msg.what = 33;
                    msg.obj = dataClaimState;
                    disposeAsyncTask(0, msg);

                } else if (re.getResultCode().equals("8392")) {
                    disposeAsyncTask(1, null);
                    dataClaimState.setMethod("delete_match_role");
                    dataClaimState.setState(1);
                    dataClaimState.setPosition(dataClaimEntitiy.getPosition());
                    dataClaimState.setRefreshState(1);
                    dataClaimState.setWeightTime(dataClaimEntitiy.getTime());
                    dataClaimState.setRoleId(dataClaimEntitiy.getRole_id());
                    Message msg = new Message();
                    msg.what = 33;
                    msg.obj = dataClaimState;
                    mHander.sendMessage(msg);
                    // Only the 8392 delete path broadcasts 44 to other screens.
                    DynamicDataChange.getInstance().notifyDataChange(new Integer(44));
                } else if (null != loadingDialog) {// 关闭进度条
                    loadingDialog.dismiss();
                }

            } else {
                ElneriaToast.showBlackToast(mContext, re.getMessage());
                if (null != loadingDialog) {// 关闭进度条
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onFailure(Throwable e, String s) {
            // Transport-level failures only dismiss the dialog and show the raw text; the receiver
            // gets no claim message.
            if (null != loadingDialog) {// 关闭进度条
                loadingDialog.dismiss();
            }
            ElneriaToast.showBlackToast(mContext, s);

        }
    };

    /**
     * 检查是否需要删除BodyIndex
     *
     * @param bodyIndxServerID 删除指标的服务器ID
     * @param local_id         删除指标的本地ID
     */
    protected void checkDeleteData(Context context, long bodyIndxServerID,
                                   long local_id) {
        // Uses the application from the given context rather than the instance's app field, so it
        // works with whichever context the caller passes.
        ElneriaApplication app = (ElneriaApplication) context.getApplicationContext();
        // Only status 1 triggers a server delete. Other statuses stay in the table untouched.
        if (hashTab != null && hashTab.containsKey(local_id)) {
            int state = hashTab.get(local_id);
            if (state == 1) {
                // Removed before sending, so calling again for the same id does not send a second
                // delete.
                hashTab.remove(local_id);
                RequestEntity request = new RequestEntity("delete_body_index", "5.1");
                request.setMethodJava("bodyIndex/deleteBodyIndex");
                request.addParam("user_id", app.getUser_id());
                request.addParam("role_id", app.getRole_id());
                request.addParam("body_index_id", bodyIndxServerID);
                HttpUtils.getJson(context, request, httpHandlerDeleteData);
            }
        }
    }

    public void getBigTag(long user_id, long role_id, long body_index_id,
                          boolean is_role, long timeLineId) {
        // No request is sent without a context; the caller gets no message in that case.
        if (mContext == null) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity(HttpUtils.PGETBIGTAG, "1.0");
        requestEntity.addParam("userId", user_id);
        requestEntity.addParam("roleId", role_id);
        requestEntity.addParam("bodyIndexId", body_index_id);
        // is_role is sent as device and timeLineId as dayDiff; the reply is handled by
        // BigTaghttpHandler's PGETBIGTAG branch.
        requestEntity.addParam("device", is_role);
        requestEntity.addParam("dayDiff", timeLineId);
        HttpUtils.getJavaJson(mContext, requestEntity, BigTaghttpHandler);
    }

    public void getBabyBigTag(long user_id, long role_id, String dateInt) {
        if (mContext == null) {
            return;
        }
        // Handled by the bodyIndex/getBabyBigTag branch of the same handler, which sends 67 or 2.
        RequestEntity requestEntity = new RequestEntity("bodyIndex/getBabyBigTag");
        requestEntity.addParam("userId", user_id);
        requestEntity.addParam("roleId", role_id);
        requestEntity.addParam("dateInt", dateInt);
        HttpUtils.getJavaJson(mContext, requestEntity, BigTaghttpHandler);
    }

    public void getToolPedometerData(long user_id, long role_id, PedometerDataEntity pedometerDataEntity) {
        // Returns without a request or message when the context or pedometer data is missing.
        if (null == mContext) {
            return;
        }

        if (null == pedometerDataEntity) {
            return;
        }

        RequestEntity requestEntity = new RequestEntity(HttpUtils.GETTOOLPEDOMETER, "1.0");
        requestEntity.addParam("userId", user_id);
        requestEntity.addParam("roleId", role_id);
        requestEntity.addParam("totalStep", pedometerDataEntity.getTotal_step());
        requestEntity.addParam("goalStep", pedometerDataEntity.getGoal_step());
        requestEntity.addParam("totalSportTime", pedometerDataEntity.getTotal_sport_time());
        requestEntity.addParam("totalMileage", pedometerDataEntity.getTotal_mileage());
        // hasModifyGoal is only sent when DateUtils.getWeekendByTimestamp returns 7 for the
        // current time.
        if (DateUtils.getWeekendByTimestamp(System.currentTimeMillis()) == 7) {
            requestEntity.addParam("hasModifyGoal", hasModifyStepGoal());
        }
        // standard is 1 when the goal is met or exceeded: 8000 of 8000 steps gives 1, and 7999
        // gives 0.
        if (pedometerDataEntity.getTotal_step() >= pedometerDataEntity.getGoal_step()) {
            requestEntity.addParam("standard", 1);
        } else {
            requestEntity.addParam("standard", 0);
        }
        // Calories are rounded to an int by NumUtils before sending.
        requestEntity.addParam("totalCalorie", NumUtils.roundFloatToInt(pedometerDataEntity.getTotal_calorie()));
        HttpUtils.getJavaJson(mContext, requestEntity, pedometerHttpHandler);
    }

    private String hasModifyStepGoal() {
        // The key ends with the main role id, so each main role keeps its own goal-change time.
        String key = "stepGoalKey_" + app.getMainRole().getRole_id();
        Long goalStepLog = 0L;
        goalStepLog = (Long) SharedPreferenceUtils.getValue(mContext, "has_modify_step_goal", key, Long.class);
        // "T" only when a goal change was saved and it falls on the same day as now. A time of 0
        // or one from yesterday gives "F".
        if (goalStepLog > 0 && DateUtils.isSameDay(goalStepLog, System.currentTimeMillis())) {
            return "T";
        } else {

            return "F";
        }

    }



    /**
     * Used by getBabyAnalyze. Error gives 63 with the server message or a generic string; success
     * gives 64 with the raw reply, unless app is null.
     */
    private class BabyDetailsCallBack extends ElneriaCallBack {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 63;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 64;
            msg.obj = responseEntity.getResp();
            mHander.sendMessage(msg);
        }

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }
    }

    /**
     * Used by deleteBabyData; same shape as BabyDetailsCallBack with codes 65 for failure and 66
     * for success.
     */
    private class BabyDeleteCallBack extends ElneriaCallBack {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 65;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 66;
            msg.obj = responseEntity.getResp();
            mHander.sendMessage(msg);
        }

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }
    }

    /**
     * Success is reported as 71 with the parsed model; both request failure and parse failure give
     * 72.
     */
    private class PeriodTrendCallBack extends ElneriaCallBack {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 72;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            try {
                Message msg = new Message();
                msg.what = 71;
                // A parse error is logged and reported as 72.
                msg.obj = parsePeriodTrendModel(responseEntity.getResp());
                mHander.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message errMsg = new Message();
                errMsg.what = 72;
                errMsg.obj = mContext.getString(R.string.request_failed);
                mHander.sendMessage(errMsg);
            }
        }

    }

    /**
     * Optional scalar keys are copied only when present and not JSON null, so absent values keep
     * the model's defaults. The weight and bodyFat objects are mapped with fastjson, and bodyInfo
     * is turned into three parallel chart lists.
     */
    private PeriodTrendModel parsePeriodTrendModel(JSONObject resp) throws Exception {
        PeriodTrendModel periodTrendModel = new PeriodTrendModel();

        PeriodTrendModel.WeightBean weight = new PeriodTrendModel.WeightBean();
        PeriodTrendModel.BodyFatBean bodyFat = new PeriodTrendModel.BodyFatBean();

        if (resp.has("tipTitle") && !resp.isNull("tipTitle")) {
            periodTrendModel.setTipTitle(resp.getString("tipTitle"));
        }
        if (resp.has("changeType") && !resp.isNull("changeType")) {
            periodTrendModel.setChangeType(resp.getInt("changeType"));
        }
        if (resp.has("leadTitle") && !resp.isNull("leadTitle")) {
            periodTrendModel.setLeadTitle(resp.getString("leadTitle"));
        }
        if (resp.has("leadIconUrl") && !resp.isNull("leadIconUrl")) {
            periodTrendModel.setLeadIconUrl(resp.getString("leadIconUrl"));
        }
        if (resp.has("leadBannerUrl") && !resp.isNull("leadBannerUrl")) {
            periodTrendModel.setLeadBannerUrl(resp.getString("leadBannerUrl"));
        }
        if (resp.has("leadContent") && !resp.isNull("leadContent")) {
            periodTrendModel.setLeadContent(resp.getString("leadContent"));
        }

        // These two keys have no isNull check. A JSON null here throws, the whole parse fails, and
        // PeriodTrendCallBack then sends 72.
        if (resp.has("weight")) {
            JSONObject weightData = resp.getJSONObject("weight");
            periodTrendModel.setWeight(JSON.parseObject(weightData.toString(), new TypeReference<PeriodTrendModel.WeightBean>() {
            }));
        }

        if (resp.has("bodyFat")) {
            JSONObject bodyFatData = resp.getJSONObject("bodyFat");
            periodTrendModel.setBodyFat(JSON.parseObject(bodyFatData.toString(), new TypeReference<PeriodTrendModel.BodyFatBean>() {
            }));
        }

        if (resp.has("beginDate") && !resp.isNull("beginDate")) {
            periodTrendModel.setBeginDate(resp.getString("beginDate"));
        }
        if (resp.has("endDate") && !resp.isNull("endDate")) {
            periodTrendModel.setEndDate(resp.getString("endDate"));
        }
        if (resp.has("period") && !resp.isNull("period")) {
            periodTrendModel.setPeriod(resp.getInt("period"));
        }
        if (resp.has("doctorUrl") && !resp.isNull("doctorUrl")) {
            periodTrendModel.setDoctorUrl(resp.getString("doctorUrl"));
        }
        if (resp.has("doctorGuide") && !resp.isNull("doctorGuide")) {
            periodTrendModel.setDoctorGuide(resp.getString("doctorGuide"));
        }
        if (resp.has("showIntelligentPre") && !resp.isNull("showIntelligentPre")) {
            periodTrendModel.setShowIntelligentPre(resp.getBoolean("showIntelligentPre"));
        }
        // type must be read before the bodyInfo loop because it picks the second series: 0 takes
        // bodyFat, any other value takes muscle.
        if (resp.has("type") && !resp.isNull("type")) {
            periodTrendModel.setType(resp.getInt("type"));
        }

        // The lists are created even when bodyInfo is absent, so callers get empty lists rather
        // than null.
        periodTrendModel.weightList = new ArrayList<>();
        periodTrendModel.fatList = new ArrayList<>();
        periodTrendModel.dateList = new ArrayList<>();

        if (resp.has("bodyInfo")) {
            JSONArray bodyInfo = resp.getJSONArray("bodyInfo");
            // 缺少time的数据沿用上一条的时间
            String dateTime = null;
            // Each element adds exactly one entry to each list, so index i matches across
            // weightList, fatList and dateList. A point without a value keeps its position with
            // the value unset.
            if (bodyInfo.length() > 0) {
                for (int i = 0; i < bodyInfo.length(); i++) {
                    JSONObject data = bodyInfo.getJSONObject(i);
                    TrendValue trendValue = new TrendValue();
                    TrendValue trendValueFat = new TrendValue();
                    trendValue.setPosition(i);
                    trendValueFat.setPosition(i);
                    // Values are passed through ModUtils.caclutSaveOnePoint before storing; a
                    // missing or null weight leaves that point's value unset.
                    if (data.has("weight") && !data.isNull("weight")) {
                        trendValue.setValue(ModUtils.caclutSaveOnePoint(data.getDouble("weight")));
                    }
                    if (periodTrendModel.getType() == 0) {
                        if (data.has("bodyFat") && !data.isNull("bodyFat")) {
                            trendValueFat.setValue(ModUtils.caclutSaveOnePoint(data.getDouble("bodyFat")));
                        }
                    } else {
                        if (data.has("muscle") && !data.isNull("muscle")) {
                            trendValueFat.setValue(ModUtils.caclutSaveOnePoint(data.getDouble("muscle")));
                        }
                    }
                    // Carried over from the previous element when absent. For example
                    // [{time:"a"},{weight:60}] gives dateList ["a","a"]; if the first element has
                    // no time its date is null.
                    if (data.has("time")) {
                        dateTime = data.getString("time");
                    }

                    periodTrendModel.weightList.add(trendValue);
                    periodTrendModel.fatList.add(trendValueFat);
                    periodTrendModel.dateList.add(dateTime);
                }
            }
        }
        return periodTrendModel;
    }

    /**
     * Shared by the monthly, yearly, recommend and invitation deletes, so all report success as 52
     * and failure as 51.
     */
    private class HealthReportCallBack extends ElneriaCallBack {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 51;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            // Removes the timeline row whose id was stored in healthReportTimeLineId by the
            // calling delete method; the count is only logged.
            int reportCount = OperationDB.deleteTimeLineIndexDataByLocalId(mContext, healthReportTimeLineId);
            ElneriaLog.d("DynamicController", "Delete health report count: " + reportCount
                    + "  healthReportTimeLineId: " + healthReportTimeLineId);
            Message msg = new Message();
            msg.what = 52;
            msg.arg1 = dynType;
            msg.arg2 = position;
            mHander.sendMessage(msg);
        }

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }
    }

    /**
     * Same flow as HealthReportCallBack for subscription cards, with codes 98 for success and 97
     * for failure.
     */
    private class SubscribeCallBack extends ElneriaCallBack {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 97;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            int reportCount = OperationDB.deleteTimeLineIndexDataByLocalId(mContext, healthReportTimeLineId);
            ElneriaLog.d("DynamicController", "Delete health report count: " + reportCount
                    + "  healthReportTimeLineId: " + healthReportTimeLineId);
            Message msg = new Message();
            msg.what = 98;
            msg.arg1 = dynType;
            msg.arg2 = position;
            mHander.sendMessage(msg);
        }

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }
    }

    /**
     * Carries its own copies of the timeline id, type and position, which shadow the outer fields
     * of the same names, so the values stay tied to this request.
     */
    private class CampSatisfactionCallback extends ElneriaCallBack {

        private final long campSatisfactionTimeLineId;
        private final int dynType;
        private final int position;

        CampSatisfactionCallback(long campSatisfactionTimeLineId, int dynType, int position) {
            this.campSatisfactionTimeLineId = campSatisfactionTimeLineId;
            this.dynType = dynType;
            this.position = position;
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 74;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            // Removes the camp timeline row and sends 75 with this callback's own type and
            // position; failure sends 74.
            int reportCount = OperationDB.deleteTimeLineIndexDataByLocalId(mContext, campSatisfactionTimeLineId);
            ElneriaLog.d("DynamicController", "Delete campSatisfaction count: " + reportCount
                    + "  campSatisfactionTimeLineId: " + campSatisfactionTimeLineId);
            Message msg = new Message();
            msg.what = 75;
            msg.arg1 = dynType;
            msg.arg2 = position;
            mHander.sendMessage(msg);
        }
    }

    /**
     * Success sends 87 with the integer status; a reply without status is printed and no message
     * is sent.
     */
    private class IntelligentStateCallBack extends ElneriaCallBack {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            Message msg = new Message();
            msg.what = 88;
            msg.obj = responseEntity == null ? mContext.getString(R.string.request_failed) : responseEntity.getMessage();
            mHander.sendMessage(msg);
        }

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            if (app == null) {
                return;
            }
            try {
                Message msg = new Message();
                msg.what = 87;
                JSONObject object = responseEntity.getResp();
                // Read with getInt, so a non-numeric status also ends in the catch below.
                msg.obj = object.getInt("status");
                mHander.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 后台更新本地认领数据和时间轴，完成后通知界面
    private void disposeAsyncTask(final int type, final Message msg) {
        // type 0 re-binds the claim to its role; 1 removes the local claim and timeline;
        // DELETE_MATCH_TIP removes the timeline row and weight claim; TO_OTHER_ROLE and TO_CONFIRM
        // also drop the old timeline row and rebuild it. Database work runs in doInBackground;
        // onPostExecute runs on the main thread.
        AsyncTask<Void, Void, TimeLineEntity> task = new AsyncTask<Void, Void, TimeLineEntity>() {

            @Override
            protected TimeLineEntity doInBackground(Void... params) {
                ElneriaLog.i("lite", "type:" + type
                        + "--timelineid" + dataClaimEntitiy.getTimeLineId());
                TimeLineEntity mTempTimeLineEntity = null;
                try {
                    // Removes the pending claim rows, then AppUtil.calculationS3Data rebuilds the
                    // timeline entity for the claimed weighing, which becomes the task result.
                    if (type == 0) {
                        OperationDB
                                .selectDataClaimUser_idAndIdAndDeleteTimeLine1(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getDynType(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        OperationDB
                                .selectDataClaimUser_idAndDelete(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getUser_id(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        mTempTimeLineEntity = AppUtil.calculationS3Data(
                                mHander, true, mContext, dataClaimEntitiy, null, AppUtil.getApp(mContext).getMainRole().getRole_id(),
                                AppUtil.getApp(mContext).getCurrentRole().getRole_id(), isFromAddUser, false);
                    } else if (type == 1) {
                        // Deletes the claim and timeline rows without rebuilding anything, so the
                        // result stays null.
                        OperationDB
                                .selectDataClaimUser_idAndIdAndDeleteTimeLine(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getDynType(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        OperationDB
                                .selectDataClaimUser_idAndDelete(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getUser_id(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                    } else if (type == 2) {
                        // Deletes by role, type and id and then the weight claim by its time,
                        // matching the record the user dismissed.
                        OperationDB.deleteTimeLineByRoleIdAndType(mContext,
                                dataClaimEntitiy.getRole_id(),
                                dataClaimEntitiy.getDynType(),
                                dataClaimEntitiy.getId());
                        OperationDB.deleteWeightClaimByID(mContext,
                                dataClaimEntitiy.getClaim_id(),
                                dataClaimEntitiy.getUser_id(),
                                dataClaimEntitiy.getRole_id(),
                                dataClaimEntitiy.getTime());
                    } else if (type == 3) {
                        // Like type 0 but also deletes the old timeline row by id, since the
                        // weighing moves to another role's timeline.
                        OperationDB
                                .selectDataClaimUser_idAndIdAndDeleteTimeLine1(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getDynType(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        OperationDB
                                .selectDataClaimUser_idAndDelete(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getUser_id(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        OperationDB.deleteTimeLineIndexDataByLocalId(mContext,
                                dataClaimEntitiy.getTimeLineId());
                        mTempTimeLineEntity = AppUtil.calculationS3Data(
                                mHander, true, mContext, dataClaimEntitiy, null, AppUtil.getApp(mContext).getMainRole().getRole_id(),
                                AppUtil.getApp(mContext).getCurrentRole().getRole_id(), isFromAddUser, false);

                    } else if (type == 4) {
                        // Same deletes as TO_OTHER_ROLE, but the rebuilt entity is sent straight
                        // to the handler instead of being returned.
                        OperationDB
                                .selectDataClaimUser_idAndIdAndDeleteTimeLine1(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getDynType(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        OperationDB
                                .selectDataClaimUser_idAndDelete(mContext,
                                        AppUtil.getUserId(mContext),
                                        dataClaimEntitiy.getClaim_id(),
                                        dataClaimEntitiy.getUser_id(),
                                        dataClaimEntitiy.getRole_id(),
                                        dataClaimEntitiy.getId());
                        OperationDB.deleteTimeLineIndexDataByLocalId(mContext,
                                dataClaimEntitiy.getTimeLineId());
						TimeLineEntity obj = AppUtil.calculationS3Data(mHander, true, mContext, dataClaimEntitiy,
								null, AppUtil.getApp(mContext).getMainRole().getRole_id(),
								AppUtil.getApp(mContext).getCurrentRole().getRole_id(), isFromAddUser, false);
						 Message mess = Message.obtain();
						 mess.what = 53;
						 mess.obj = obj;
						 // Sent 150 ms later as 53. This path's task result stays null, which
						 // affects the toast logic in onPostExecute.
						 mHander.sendMessageDelayed(mess, 150);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception above is printed and leaves a null result, which onPostExecute
                // treats like a failed rebuild.
                return mTempTimeLineEntity;
            }

            @Override
            protected void onPostExecute(TimeLineEntity result) {
                // Callers pass a null message for type 1, so only the broadcast, dialog dismissal
                // and toast logic below run for it.
                if (null != msg && null != mHander && null != mContext) {

                    if (type == 0) {// 我的称重自己绑上了

                        // When no timeline entity could be rebuilt, the leftover row for this
                        // claim is removed so the timeline shows no stale entry.
                        if (result == null) {

                            OperationDB.deleteTimeLineByRoleIdAndType(
                                    mContext, dataClaimEntitiy.getRole_id(),
                                    dataClaimEntitiy.getDynType(),
                                    dataClaimEntitiy.getId());
                        }
                        // The rebuilt entity, possibly null, is put on the DataClaimState so the
                        // receiver can replace the row in place.
                        DataClaimState dataClaimState = (DataClaimState) msg.obj;
                        dataClaimState.setTimeLineContent(result);
                        msg.obj = dataClaimState;

                        mHander.sendMessage(msg);
                    } else if (type == TO_OTHER_ROLE) {// 这条称重记录分给不同的用户
                        // For a claim moved to another role the rebuilt entity is attached as the
                        // local match entity rather than as timeline content.
                        if (msg.obj instanceof DataClaimState) {
                            ((DataClaimState) msg.obj)
                                    .setLocalMatchTimeLineEntity(result);
                        }
                        mHander.sendMessage(msg);
                    } else if (type == TO_CONFIRM) {
                        // TO_CONFIRM and DELETE_MATCH_TIP forward their messages unchanged.
                        mHander.sendMessage(msg);
                    } else if (type == DELETE_MATCH_TIP) {
                        mHander.sendMessage(msg);
                    }

                }
                ElneriaLog.i("claimlog", "5555555555555555555");
                // 43 is broadcast after every claim task, whatever its type.
                DynamicDataChange.getInstance().notifyDataChange(new Integer(43));
                if (null != loadingDialog) {// 关闭进度条
                    loadingDialog.dismiss();
                }

                // A weighing counts as reasonable when the rebuilt entity has a noise value from 1
                // to 4. A noise of 3 counts as reasonable; 0 or 5 does not.
                boolean isReasonableWeight = (result != null && result.getNoiseResult() != null && result.getNoiseResult().getNoise() > 0 && result.getNoiseResult().getNoise() <= 4);
                // If the weighing is not reasonable and this is not a dismissed tip, a claim for
                // the current role shows a toast. Otherwise a non-empty assigned role name is
                // broadcast as DataClaimSuccess.
                if (!(isReasonableWeight || type == DELETE_MATCH_TIP) &&
                        (dataClaimEntitiy.getRole_id() == app.getCurrentRole().getRole_id())) {
                    ElneriaToast.showToast(mContext, R.string.local_matching_self);
                } else if (!(isReasonableWeight || type == DELETE_MATCH_TIP) &&
                        !TextUtils.isEmpty(dataClaimEntitiy.getAssign_role_name())) {
                    DataClaimSuccess dataClaim = new DataClaimSuccess();
                    dataClaim.setRoleName(dataClaimEntitiy.getAssign_role_name());
                    DynamicDataChange.getInstance().notifyDataChange(dataClaim);
                }
            }
        };
        // Uses AsyncTask's default executor; the handler receives results only after the
        // background work has finished.
        task.execute();
    }

    /**
     * Copies position, timeline id and type into the claim so the later DataClaimState and
     * timeline deletes can use them, then sends the update as the app's user.
     */
    public void updateDataClaim(DataClaimEntitiy dataClaimEntitiy, int position, long timeLineId, int dynType, boolean fromAddUser) {
        dataClaimEntitiy.setPosition(position);
        dataClaimEntitiy.setTimeLineId(timeLineId);
        dataClaimEntitiy.setDynType(dynType);
        updateDataClaim(app.getUser_id(), dataClaimEntitiy, fromAddUser);
    }

    /**
     * 修改当前的称重关联属于哪个role
     *
     * @param user_id
     * @param dataClaimEntitiy
     * @param isFromAddUser
     */
    public void updateDataClaim(long user_id, DataClaimEntitiy dataClaimEntitiy, boolean isFromAddUser) {
        // The flag is true only when the claim's role is the app's current role and
        // ModUtils.isBluetoothCliam accepts its state.
        dataClaimEntitiy.setToMeAndBluetoothCliam(app.getRole_id() == dataClaimEntitiy.getRole_id() && ModUtils.isBluetoothCliam(dataClaimEntitiy.getState()));
        this.dataClaimEntitiy = dataClaimEntitiy;
        this.isFromAddUser = isFromAddUser;
        // A claim with an empty or "0" claim id has no server record, so the local update runs
        // right away without a request.
        if (isUploadFailForLocalMatch(dataClaimEntitiy)) {
            ElneriaLog.i("claimlog", "更新claimid为0认领标签111111111111111");
            updateDataClaim();
        } else {
            RequestEntity request = new RequestEntity("update_match_role", "3.0");
            request.setMethodJava("role/updateMatchRole");
            request.addParam("user_id", user_id);
            request.addParam("role_id", dataClaimEntitiy.getRole_id());
            // The claim id is parsed as an int, so a non-numeric id throws NumberFormatException
            // from this call.
            request.addParam("claim_id", Integer.parseInt(dataClaimEntitiy.getClaim_id()));
            request.addParam("claim_type", dataClaimEntitiy.getState());
            // remote_uid comes from the local role table for the claim's role and this user.
            request.addParam("remote_uid", OperationDB_Role.selectRemote_user_id(mContext, dataClaimEntitiy.getRole_id(), user_id));
            ElneriaLog.i("claimlog", "更新认领标签role_id" + dataClaimEntitiy.getRole_id() + "");
            ElneriaLog.i("claimlog", "更新认领标签claim_type" + dataClaimEntitiy.getState() + "");
            ElneriaLog.i("claimlog", "更新认领标签claim_id" + dataClaimEntitiy.getClaim_id() + "");
            HttpUtils.getJson(mContext, request, dataClaimHttpHandler);
        }
    }

    /**
     * Stores the claim for the reply handler; a claim with no server id is removed locally at
     * once, otherwise the server delete is sent.
     */
    public void deleteDataClaim(long user_id, DataClaimEntitiy dataClaimEntitiy) {
        this.dataClaimEntitiy = dataClaimEntitiy;
        if (isUploadFailForLocalMatch(dataClaimEntitiy)) {
            deleteDataClaim();
        } else {
            RequestEntity request = new RequestEntity("delete_match_role", "3.0");
            request.setMethodJava("match/deleteMatchRole");
            request.addParam("user_id", user_id);
            request.addParam("role_id", dataClaimEntitiy.getRole_id());
            request.addParam("claim_id", Integer.parseInt(dataClaimEntitiy.getClaim_id()));
            //如果是删除别人的身体数据，ｒｅｍｏｔｅ＿ｉｄ一定需要加
            if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
                // For the main role remote_uid is 0. For another role it is the role's remote user
                // id when positive; otherwise the parameter is left out.
                request.addParam("remote_uid", 0);
            } else if (dataClaimEntitiy.getRole() != null && dataClaimEntitiy.getRole().getRemote_user_id() > 0) {
                request.addParam("remote_uid", dataClaimEntitiy.getRole().getRemote_user_id());
            }
            HttpUtils.getJson(mContext, request, dataClaimHttpHandler);
        }
    }

    /**
     * 是否有需要上传的称重记录
     *
     * @return
     */
    private boolean isUploadFailForLocalMatch(DataClaimEntitiy dataClaimEntitiy) {
        // True for a null or empty claim id (TextUtils.isEmpty) or "0", both meaning no
        // server-side claim exists yet.
        return TextUtils.isEmpty(dataClaimEntitiy.getClaim_id()) || "0".equals(dataClaimEntitiy.getClaim_id());
    }

    /**
     * Builds the delete result with state 0 and refreshState 1, then lets disposeAsyncTask remove
     * the local rows before 32 reaches the handler.
     */
    private void deleteDataClaim() {
        DataClaimState dataClaimState = new DataClaimState();
        dataClaimState.setMethod("delete_match_role");
        dataClaimState.setPosition(dataClaimEntitiy.getPosition());
        dataClaimState.setState(0);
        dataClaimState.setRefreshState(1);
        dataClaimState.setWeightTime(dataClaimEntitiy.getTime());
        dataClaimState.setRoleId(dataClaimEntitiy.getRole_id());
        Message msg = new Message();
        msg.what = 32;
        msg.obj = dataClaimState;
        if (dataClaimEntitiy != null)
            disposeAsyncTask(DELETE_MATCH_TIP, msg);
    }

    /**
     * Builds the update result (state 0, refreshState 0) sent as 30 after the background work.
     */
    private void updateDataClaim() {
        DataClaimState dataClaimState = new DataClaimState();
        dataClaimState.setMethod("update_match_role");
        dataClaimState.setPosition(dataClaimEntitiy.getPosition());
        dataClaimState.setState(0);
        dataClaimState.setRefreshState(0);
        dataClaimState.setWeightTime(dataClaimEntitiy.getTime());
        dataClaimState.setRoleId(dataClaimEntitiy.getRole_id());
        Message msg = new Message();
        msg.what = 30;
        msg.obj = dataClaimState;
        ElneriaLog.i("claimlog", "更新认领标签接口回调成功111111111111111");
        // isToOtherRole is checked first, so a claim flagged for both goes the other-role path;
        // neither flag gives type 0.
        if (dataClaimEntitiy.isToOtherRole())
            disposeAsyncTask(3, msg);
        else if(dataClaimEntitiy.isToConfirm())
            disposeAsyncTask(TO_CONFIRM, msg);
        else
            disposeAsyncTask(0, msg);
    }

    /**
     * Sets the shared method field before sending so httpHandler can report a failure of this
     * request as UPDATE_BODYINDEX_FAIL.
     */
    public void updateBodyIndexAbnormal(long user_id, long body_index_id) {
        method = "update_body_index_fluctuate";
        RequestEntity request = new RequestEntity("update_body_index_fluctuate", "5.1");
        request.addParam("user_id", user_id);
        request.addParam("body_index_id", body_index_id);
        // The flag is cleared by sending abnormal_flag 0 as a JSON string parameter.
        JSONObject object = new JSONObject();
        try {
            object.put("abnormal_flag", 0);
            request.addParam("abnormal", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.getJson(mContext, request, httpHandler);
    }

    /**
     * Drops only queued messages with the three public codes; any other pending codes still reach
     * the handler.
     */
    public void clearMessage() {
        mHander.removeMessages(DOWNLOAD_STEP);
        mHander.removeMessages(UPDATE_BODYINDEX_FAIL);
        mHander.removeMessages(UPDATE_BODYINDEX_SUCCESS);
    }


    //确认异常称重
    public void confirmWeightData(long local_id, long timeLine_id, int position, BackResultInterface backResultInterface, String content) {
        //有服务器ID时同步到服务器，否则只更新本地数据和时间轴
        long server_bid = OperationDB_BodyIndex.getBodyIndexServerID(mContext, local_id);
        // A server id above 0 means the record exists on the server. Without one, the abnormal
        // flag and timeline content are updated locally at once and the callback gets
        // result(null).
        if (server_bid > 0) {

            requestConfirmWeightData(server_bid, backResultInterface, local_id, timeLine_id, content, position);

        } else {//本地更新

            // Local data is updated before the broadcast so listeners reading the database see the
            // confirmed state.
            OperationDB_BodyIndex.updateBodyIndexAbnormal_id(mContext, local_id);

            OperationDB.updateTimeLineIndexContent(mContext, timeLine_id, getTimeLineContent(content));
            // RefreshTips tells the timeline which row to redraw with the new content.
            RefreshTips tip = new RefreshTips();
            tip.setPosition(position);
            tip.setTimeLineContent(getTimeLineContent(content));
            tip.setLocal_id(local_id);
            DynamicDataChange.getInstance().notifyDataChange(tip);
            backResultInterface.result(null);
        }

    }

    //请求确认称重
    public void requestConfirmWeightData(long bodyIndexServerId, BackResultInterface backResultInterface, long bid, long timLine_id, String content, int position) {
        // Sent as a GET through the shared thread pool. On success the callback is answered first,
        // then the broadcast goes out and the local rows are updated.
        RequestEntity requestEntity = new RequestEntity("bodyIndex/updateBodyIndexFluctuate", null);
        requestEntity.addParam("abnormalFlag", 0);
        requestEntity.addParam("bodyIndexId", bodyIndexServerId);
        JSONObject object = new JSONObject();
        try {
            object.put("abnormal_flag", 0);
            requestEntity.addParam("abnormal", object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEntity.setHttpType("get");

        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext,
                requestEntity, true, new HttpCallable<ExpertEntity>() {
                    @Override
                    public void onError(ElneriaError error) {
                        // The error message from the wrapped exception is handed to the caller; no
                        // local data changes.
                        backResultInterface.error(error.getException().getMessage());

                    }

                    @Override
                    public void duUi(ExpertEntity data) {
                        backResultInterface.result(null);
                        RefreshTips tip = new RefreshTips();
                        tip.setPosition(position);
                        tip.setTimeLineContent(getTimeLineContent(content));
                        tip.setLocal_id(bid);
                        DynamicDataChange.getInstance().notifyDataChange(tip);
                        OperationDB_BodyIndex.updateBodyIndexAbnormal_id(mContext, bid);

                        OperationDB.updateTimeLineIndexContent(mContext, timLine_id, getTimeLineContent(content));

                    }

                    @Override
                    public ExpertEntity backResponse(ResponseEntity resp)
                            throws JSONException {
                        // No payload is parsed, so duUi receives null.
                        return null;
                    }
                }
        );
    }

    //确认称重后时间轴要更新的content
    public String getTimeLineContent(String content) {
        // Builds a fresh timeline content from the given content with abnormalFlag forced to 0.
        // Keys not copied below are dropped.
        JSONObject obj = new JSONObject();
        try {
            // weight, bodyFat, server_id and byHand are required. If any is missing the
            // JSONException is printed and the fields copied so far are returned.
            JSONObject nowC = new JSONObject(content);
            obj.put("weight", nowC.getDouble("weight"));
            obj.put("bodyFat", nowC.getDouble("bodyFat"));
            obj.put("abnormalFlag", 0);
            obj.put("server_id", nowC.getLong("server_id"));
            obj.put("byHand", nowC.getBoolean("byHand"));
            // Defaults to 0 when absent or null. For example
            // {"weight":60.5,"bodyFat":20.1,"server_id":9,"byHand":false} yields those four plus
            // abnormalFlag 0 and phaseAngleAbnormalFlag 0.
            if (nowC.has("phaseAngleAbnormalFlag") && !nowC.isNull("phaseAngleAbnormalFlag")) {
                obj.put("phaseAngleAbnormalFlag", nowC.getInt("phaseAngleAbnormalFlag"));
            } else {
                obj.put("phaseAngleAbnormalFlag", 0);
            }
            // landmark_icon is copied only when present, so content without it stays without it.
            if (nowC.has("landmark_icon")) {
                obj.put("landmark_icon", nowC.getString("landmark_icon"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


}
