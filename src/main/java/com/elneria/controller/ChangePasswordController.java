/*
 * Sends change-password and set-password requests and reports their outcome to uiHandler. Both
 * request methods share one JsonHttpResponseHandler. On success it chooses the code from the
 * method name in the response. On failure it posts REQUEST_FAILED with the server's message when
 * the error body is JSON, and otherwise posts REQUEST_ERROR with the request_failed string.
 * clearMessage removes queued messages for all four codes.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elneria.R;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 修改/设置密码的网络请求
 */
public class ChangePasswordController extends BaseController {
    /**
     * These codes are 0x1000 plus 11 to 14, which is 4107 to 4110. DiscoveryController reuses some
     * of these values with different meanings, for example 0x1000+12 there is an upload success,
     * so the two controllers cannot share one handler.
     */
    public static final int REQUEST_UPDATE_PASSWORD_SUCCEED = 0x1000 + 14;
    public static final int REQUEST_ERROR = 0x1000 + 12;
    public static final int REQUEST_FAILED = 0x1000 + 11;
    public static final int REQUEST_SET_PASSWORD_SUCCEED = 0x1000 + 13;
    private Context context;
    private Handler uiHandler;

    public ChangePasswordController(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(Throwable arg0, JSONObject arg1) {
            ElneriaLog.i("http", "失败了:" + arg1);
            ResponseEntity responseEntity = new ResponseEntity(arg1);
            Message msg = uiHandler.obtainMessage();
            msg.obj = responseEntity.getMessage();
            msg.what = REQUEST_FAILED;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable arg0, String arg1) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = context.getResources().getString(R.string.request_failed);
            msg.what = REQUEST_ERROR;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int arg0, JSONObject arg2) {
            ResponseEntity responseEntity = new ResponseEntity(arg2);
            ElneriaLog.i("http", "成功了:" + responseEntity.toString());
            String method = responseEntity.getMethod();
            if (method.equals("update_user_password")) {
                // For an update, the server's message travels in the Bundle under the key
                // "version" rather than in msg.obj. A set-password success carries no payload.
                String dnsText = responseEntity.getMessage();
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_UPDATE_PASSWORD_SUCCEED;
                Bundle data = new Bundle();
                data.putString("version", dnsText);
                msg.setData(data);
                uiHandler.sendMessage(msg);
            }else if (method.equals("set_user_password")) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_SET_PASSWORD_SUCCEED;
                uiHandler.sendMessage(msg);
            }
        }

    };

    /**
     * newPwd is sent as "password" and oldPwd as "old_password".
     */
    public void postRequestModifyPwd(long userId,String oldPwd, String newPwd) {
        RequestEntity requestEntity = new RequestEntity("update_user_password", "1.0");
        requestEntity.setMethodJava("account/updateUserPassword");
        requestEntity.addParam("user_id", userId);
        requestEntity.addParam("password", newPwd);
        requestEntity.addParam("old_password", oldPwd);
        HttpUtils.getJson(context, requestEntity, httpHandler);
    }

    /**
     * The argument named oldPwd is sent as "password", which is the only password value in this
     * request.
     */
    public void postRequestSettingPwd(long userId,String oldPwd) {
        RequestEntity requestEntity = new RequestEntity("set_user_password", "1.0");
        requestEntity.setMethodJava("account/setUserPassword");
        requestEntity.addParam("user_id", userId);
        requestEntity.addParam("password", oldPwd);
        HttpUtils.getJson(context, requestEntity, httpHandler);
    }

    public void clearMessage() {
        uiHandler.removeMessages(REQUEST_ERROR);
        uiHandler.removeMessages(REQUEST_FAILED);
        uiHandler.removeMessages(REQUEST_SET_PASSWORD_SUCCEED);
        uiHandler.removeMessages(REQUEST_UPDATE_PASSWORD_SUCCEED);
    }

}
