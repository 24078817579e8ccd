/*
 * Issues two server requests, one for point tips and one for an intelligent-state update, and
 * reports the results through a StageTrendView listener. Both requests share httpCallback, which
 * dispatches on the response's method string. The "tip/getPointTips" reply is deserialized with
 * fastjson into a StageTrendEntity, and the "intelligentpre/insertUpdateStatus" reply yields the
 * integer "status". Errors without a response go to onNetworkError; all other errors go to
 * onFailure with the server message.
 */
package com.elneria.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.dynamic.StageTrendEntity;
import com.elneria.utils.AppUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StageTrendController {


    /**
     * Stored as the raw StageTrendView type. onSuccess receives a StageTrendEntity, so an
     * implementer's T should match that type.
     */
    private StageTrendView mStageTrendView;
    public interface StageTrendView<T> {
        void onSuccess(T entity);

        void onFailure(String message);

        void onNetworkError();

        void getIntelligentStateSuccess(int state);

    }
    public StageTrendController(StageTrendView view) {
        mStageTrendView = view;
    }
    /**
     * The method strings in the switch must match those passed to RequestEntity below, or the
     * reply is silently dropped.
     */
    ElneriaCallBack httpCallback = new ElneriaCallBack() {
        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
            // A null response means no server reply was available, so it is reported as a network
            // problem rather than a server failure.
            if (response == null) {
                mStageTrendView.onNetworkError();
                return;
            }
            ElneriaLog.i("http", "失败了:" + response.getMessage());
            mStageTrendView.onFailure(response.getMessage());
        }

        @Override
        public void onResponseSuccess(ResponseEntity response, int id) {
            ElneriaLog.i("http", "成功了:" + response);
            if (response != null) {
                String method = response.getMethod();
                switch (method) {
                    case "tip/getPointTips":
                        // fastjson maps the resp JSON text onto StageTrendEntity fields by name.
                        StageTrendEntity stageTrendEntity = JSON.parseObject(response.getResp().toString(), StageTrendEntity.class);
                        mStageTrendView.onSuccess(stageTrendEntity);
                        break;
                    case "intelligentpre/insertUpdateStatus":
                        try {
                            // If "status" is missing, the exception is printed and the view gets
                            // onFailure.
                            mStageTrendView.getIntelligentStateSuccess(response.getResp().getInt("status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mStageTrendView.onFailure(e.getMessage());
                        }
                        break;
                }

            } else {
                mStageTrendView.onFailure("response is null");
            }
        }
    };

    /**
     * GET with the three tip parameters; the result comes back through onSuccess, onFailure or
     * onNetworkError.
     */
    public void getPointTips(Context context, long followUserId, long tipsId, int tipsType) {
        RequestEntity entity = new RequestEntity("tip/getPointTips", "5.1");
        entity.addParam("followUserId", followUserId);
        entity.addParam("tipsId", tipsId);
        entity.addParam("tipsType", tipsType);
        OkHttpUtilsElneria.OkGet(context, entity, httpCallback);
    }

    public void updateIntelligentState(Context context, long roleId, int intelligentState, int dataSource, int isTest) {
        RequestEntity entity = new RequestEntity("intelligentpre/insertUpdateStatus", "5.1");
        // This request sends its parameters as a JSON body instead of RequestEntity params. userId
        // comes from the app-wide current user, not from the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppUtil.getApp(context).getUser_id());
            jsonObject.put("roleId", roleId);
            jsonObject.put("intelligentPre", intelligentState);
            jsonObject.put("dataSource", dataSource);
            jsonObject.put("isTest", isTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostJson(context, entity, jsonObject.toString(), httpCallback);


    }

}
