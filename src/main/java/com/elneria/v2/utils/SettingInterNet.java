/*
 * Sends one relative_setting request carrying the current user, a relative's uid and two display
 * settings, then reports the outcome. On success it broadcasts the com.elneria.invite.success
 * action. A JSON failure resends the same request until the budget in count is spent, and after
 * that the server message is shown in a toast.
 */
package com.elneria.v2.utils;

import android.content.Context;
import android.content.Intent;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONObject;

public class SettingInterNet {
    private Context mContext;
    private ElneriaApplication app;


    private String uid;
    private int weight_display;

    /**
     * Retry budget for the whole instance: it is decremented after each resend and never reset, so
     * at most five resends happen however often start is called.
     */
    private int count = 5;
    private int is_see_his_profile_data;

    public SettingInterNet(Context mContext, String uid, int weight_display,
                           int is_see_his_profile_data) {
        super();
        this.mContext = mContext;
        app = AppUtil.getApp(mContext);

        this.uid = uid;
        this.weight_display = weight_display;
        this.is_see_his_profile_data = is_see_his_profile_data;


    }

    /**
     * Builds the request from the constructor values, so resends after a failure carry identical
     * parameters; the user id is read from the application at each call.
     */
    public void start() {
        RequestEntity request = new RequestEntity("relative_setting", "5.2");

        request.addParam("user_id", app.getCurrentUser().getUser_id());

        request.addParam("relative_uid", uid);

        request.addParam("weight_display", weight_display);
        request.addParam("is_see_his_profile_data", is_see_his_profile_data);

        HttpUtils.getJson(mContext, request, httpHandler);
    }

    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {


        @Override
        public void onSuccess(int statusCode,
                              org.json.JSONObject response) {
            ResponseEntity re = new ResponseEntity(response);
            ElneriaLog.i("http", "成功了:" + re.toString());

            String method = re.getMethod();
            re.getResp();
            // The broadcast is sent only when the response names relative_setting as its method.
            if (method.equals("relative_setting")) {
                Intent intent = new Intent();
                intent.setAction("com.elneria.invite.success");
                mContext.sendBroadcast(intent);
            }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ElneriaLoading.dismissDialog(mContext);
            ResponseEntity re = new ResponseEntity(errorResponse);
            // The resend is started before the decrement; since the request is asynchronous, this
            // still counts one retry per failure.
            if (count > 0) {
                start();
                count--;
            } else {
                ElneriaToast.showBlackToast(mContext, re.getMessage());
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            ElneriaLoading.dismissDialog(mContext);
            ElneriaToast.showToast(mContext, content);
        }
    };
}
