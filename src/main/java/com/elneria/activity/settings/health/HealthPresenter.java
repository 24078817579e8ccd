/*
 * Fetches one year's period reports for a user and role and hands the outcome to a HealthView.
 * getMonthReport checks connectivity first and, when offline, reports that straight to the view
 * without sending anything. Otherwise it builds a GET request and submits it through
 * PicThreadPoolExecutor.getThreadPooll(). The callable parses the response body into a
 * HealthReportModel for onSuccess and passes errors to onFailure as text. The presenter keeps only
 * the context and view given at construction.
 */
package com.elneria.activity.settings.health;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.health.model.HealthReportModel;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.NetWorkUtils;

import org.json.JSONException;

public class HealthPresenter {
    private Context mContext;
    private HealthView mHealthView;

    public HealthPresenter(Context context,HealthView healthView) {
        this.mContext = context;
        this.mHealthView = healthView;
    }

    public void getMonthReport(long user_id, long role_id,int year,int top){
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mHealthView.showNetworkError();
            return;
        }

        final RequestEntity entity = new RequestEntity("periodReport/getAllReports", "3.0");
        entity.addParam("userId", user_id);
        entity.addParam("roleId", role_id);
        entity.addParam("year", year);
        // The top argument is sent under the key type; the activity passes 0 in both of its calls.
        entity.addParam("type", top);
        entity.setHttpType("get");
        HttpCallable download = new HttpCallable<HealthReportModel>() {

            @Override
            public HealthReportModel backResponse(ResponseEntity responseEntity) throws JSONException {
                ElneriaLog.d("HealthPresenter", "response =" + responseEntity.toString());
                // getResp() is turned into a string and mapped onto HealthReportModel by fastjson;
                // the returned model has the type that duUi receives.
                HealthReportModel healthReportModel = JSON.parseObject(responseEntity.getResp().toString(),
                        HealthReportModel.class);
                return healthReportModel;
            }

            @Override
            public void onError(ElneriaError error) {
                // Both callbacks skip the view when the field is null.
                if (mHealthView != null) {
                    mHealthView.onFailure(error.toString());
                }
            }

            @Override
            public void duUi(HealthReportModel modelType) {
                if (mHealthView != null) {
                    mHealthView.onSuccess(modelType);
                }
            }
        };
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, download);
    }
    
}
