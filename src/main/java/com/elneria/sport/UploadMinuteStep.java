/*
 * Uploads locally stored per-minute pedometer records for one role and marks or removes them once
 * the server accepts them. For the standard upload, a background thread reads the records and
 * builds a JSON array. It then posts a message to mHandler2, which sends the request on the
 * handler's thread; httpHandler then updates the local rows up to the shared startTime. The
 * third-party upload reads its records with bundle IDs and sends them straight from the worker
 * thread. Its callback deletes rows up to a cutoff that it carries itself. Call setHasOverride and
 * setOverrideTime before the message is handled if deleteTime should be sent.
 */
package com.elneria.sport;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_PedometerDetail;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.PedometerDetailEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每分钟计步上传
 *
 */
public class UploadMinuteStep {
    private static final String TAG = UploadMinuteStep.class.getSimpleName();
    private Context mContext;
    /**
     * Start time, in milliseconds, of the last record in the most recent non-empty standard query;
     * httpHandler uses it as the update cutoff. It stays 0 until a list is read, and in that case
     * a success response changes nothing.
     */
    private long startTime;
    /**
     * When true, every standard upload also sends overrideTime as deleteTime; both fields are set
     * only through the setters at the end of the class.
     */
    private boolean hasOverride = false;
    private long overrideTime;

    public UploadMinuteStep(Context context) {
        mContext = null;
        startTime = 0;
        mContext = context;
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object. That thread needs a Looper, and the request below runs on it
     * rather than on the worker thread.
     */
    private final Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The map keys read here are exactly the three put by UploadMinutePedometerStep
                // before it sends the message.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                RequestEntity requestEntity = new RequestEntity(HttpUtils.PUPLOADPEDOMETERSTEP, "5.1");
                requestEntity.setMethodJava(HttpUtils.PUPLOADPEDOMETERSTEPJava);
                requestEntity.addParam("user_id", map.get("user_id"));
                requestEntity.addParam("role_id", map.get("role_id"));
                requestEntity.addParam("step_data", map.get("step_data"));

                // hasOverride and overrideTime are read when the message is handled, not when it
                // was posted.
                if (hasOverride) {
                    requestEntity.addParam("deleteTime", overrideTime);
                }

                HttpUtils.getJson(mContext, requestEntity, httpHandler);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Queries, builds and posts on a new thread, so the method returns at once; a user_id of 0
     * makes the thread do nothing.
     */
    public void UploadMinutePedometerStep(long user_id, final long role_id) {
        final long ui = user_id;
        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (ui != 0) {
                    List<PedometerDetailEntity> list = OperationDB_PedometerDetail.selectPedometerDetails(mContext, role_id);
                    ElneriaLog.d(TAG, "UploadMinutePedometerStep() list.size(): " + list.size());

                    JSONArray jarray = new JSONArray();
                    // An empty query returns before startTime is touched, so the previous cutoff
                    // stays in place and nothing is posted.
                    if (list.size() <= 0) {
                        return;
                    }

                    // The last element's start time becomes the cutoff, so a later success updates
                    // rows up to that point.
                    startTime = list.get(list.size() - 1).getStart_time();

                    for (PedometerDetailEntity encoding : list) {
                        JSONArray jb = new JSONArray();
                        // Each entry is a two-element array [startSeconds, steps]; integer
                        // division truncates, e.g. 90500 ms becomes 90.
                        jb.put(encoding.getStart_time() / 1000);//秒级别
                        jb.put(encoding.getStep());
                        ElneriaLog.d(TAG, "UploadMinutePedometerStep(): " + jb.toString());
                        jarray.put(jb);
                    }

                    Map<String, Object> map = new HashMap<String, Object>();
                    // The ids are turned into strings by concatenation before they go into the
                    // request parameters.
                    map.put("user_id", ui + "");
                    map.put("role_id", role_id + "");
                    map.put("step_data", jarray);

                    Message message = new Message();
                    message.what = 1;
                    message.obj = map;
                    mHandler2.sendMessage(message);
                }

            }
        };
        Thread run2 = new Thread(run);
        // Priority 4 is one below Thread.NORM_PRIORITY (5), so this work yields slightly to normal
        // threads.
        run2.setPriority(4);
        run2.start();
    }

    /**
     * Uploads third-party pedometer records as objects with start and end times; like the standard
     * path, a user_id of 0 does nothing.
     */
    public void UploadThirdPartyMinutePedometerStep(final long user_id, final long role_id) {
        final long ui = user_id;
        Thread run2 = new Thread(new Runnable() {

            @Override
            public void run() {
                if (ui != 0) {
                    try {
                        //查询
                        List<PedometerDetailEntity> list = OperationDB_PedometerDetail.selectThirdPartyPedometerDetails(mContext, role_id);
                        ElneriaLog.d(TAG, "UploadThirdPartyMinutePedometerStep() list.size(): " + list.size());

                        JSONArray jarray = new JSONArray();
                        if (list.size() <= 0) {
                            return;
                        }

                        // Kept as a final local and handed to the callback, so each request
                        // deletes only up to its own cutoff, independent of the startTime field.
                        final long thirdPartyStartTime = list.get(list.size() - 1).getStart_time();

                        for (PedometerDetailEntity encoding : list) {
                            JSONObject jb = new JSONObject();
                            // Each object carries startTime and endTime in seconds (truncated as
                            // above), the step count and the record's bundle ID.
                            jb.put("startTime", encoding.getStart_time() / 1000);//秒级别
                            jb.put("endTime", encoding.getEnd_time() / 1000);//秒级别
                            jb.put("step", encoding.getStep());
                            jb.put("bundleID", encoding.getBundleId());
                            ElneriaLog.d(TAG, "UploadThirdPartyMinutePedometerStep(): " + jb.toString());
                            jarray.put(jb);
                        }

                        RequestEntity requestEntity = new RequestEntity("step/upload/thirdPartySource", "5.1");
                        requestEntity.addParam("userId", String.valueOf(ui));
                        requestEntity.addParam("roleId", String.valueOf(role_id));
                        requestEntity.addParam("array", jarray);
                        // Sent directly from the worker thread; unlike the standard path it does
                        // not go through mHandler2 and never sends deleteTime.
                        OkHttpUtilsElneria.OkGet(mContext, requestEntity, new UploadThirdPartyCallBack(thirdPartyStartTime));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        run2.setPriority(4);
        run2.start();
    }

    /**
     * Response handler for the standard upload only; both failure overloads just log, so local
     * rows stay unchanged on failure.
     */
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(Throwable error, JSONObject errorResponse) {
            ElneriaLog.e(TAG, "UploadMinuteStep onFailure() errorResponse: " + errorResponse);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            ElneriaLog.e(TAG, "UploadMinuteStep onFailure() content: " + content);
        }


        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            ResponseEntity resEntity = new ResponseEntity(response);
            ElneriaLog.i(TAG, "UploadMinuteStep getAttentionList():" + resEntity.toString());

            String method = resEntity.getMethod();
            JSONObject resp = resEntity.getResp();

            // Only a response naming the standard upload method triggers the database update.
            if (method.equals(HttpUtils.PUPLOADPEDOMETERSTEP)) {
                try {
                    // The role id comes from the server response, not from the request, and is
                    // widened from int to long.
                    long role_id = resp.getInt("role_id");
                    // A startTime of 0 means no non-empty list has been read by this instance, so
                    // no rows are updated.
                    if (mContext != null && startTime != 0) {
                        //更新这个时间点之前的记录
                        OperationDB_PedometerDetail.updatePedometerDetail(mContext, role_id, startTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Description 数据上传回调 thirdParty
     */
    private class UploadThirdPartyCallBack extends ElneriaCallBack {
        /**
         * Cutoff start time captured when the request was built; 0 skips the delete.
         */
        private final long mUploadStartTime;

        UploadThirdPartyCallBack(long uploadStartTime) {
            mUploadStartTime = uploadStartTime;
        }

        @Override
        public void onBeforem(Request request, int apiType) {

        }

        @Override
        public void onResponseSuccess(ResponseEntity resEntity, int apiType) {
            ElneriaLog.e(TAG, "UploadThirdPartyCallBack onResponseSuccess() response: " + resEntity.getMessage());
            // Rows are deleted only when the response names the third-party upload method.
            if ("step/upload/thirdPartySource".equals(resEntity.getMethod())) {
                if (mContext != null && mUploadStartTime != 0) {
                    //把这个时间点之前的都删除
                    OperationDB_PedometerDetail.deleteThirdPartyPedometerDetailByStartTime(mContext, mUploadStartTime);
                }
            }
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity resp, int apiType) {
            // The response entity may be null on transport errors, in which case the exception's
            // message is logged instead.
            if (resp != null) {
                ElneriaLog.e(TAG, "UploadThirdPartyCallBack onErrorMessage() resp: " + resp.getMessage());
            } else {
                ElneriaLog.e(TAG, "UploadThirdPartyCallBack onErrorMessage() message: " + e.getMessage());
            }
        }

        @Override
        public void onAfterm(int apiType) {
        }
    }

    /**
     * Affects all standard uploads handled after this call, including ones already posted but not
     * yet handled.
     */
    public void setHasOverride(boolean hasOverride) {
        this.hasOverride = hasOverride;
    }

    public void setOverrideTime(long overrideTime) {
        this.overrideTime = overrideTime;
    }
}
