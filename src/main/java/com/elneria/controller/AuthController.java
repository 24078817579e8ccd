package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.internet.core.HttpUtils;

import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The OAuth page's requests for another app that asks for the user's scale data: what the app
 * asks for (oauth/authorize: message 2 with its name, icon, scope and tips; 1 when it failed) and
 * the user's approval (oauth/token: message 3 with the tokens; 4 when it failed). An OAuth error
 * reply ({error, error_description}) gives message 5 with the reply under "error".
 */
public class AuthController extends BaseController {
    private static final int AUTHORIZE_FAILED = 1;
    private static final int AUTHORIZE_SUCCEED = 2;
    private static final int TOKEN_SUCCEED = 3;
    private static final int TOKEN_FAILED = 4;
    private static final int OAUTH_ERROR = 5;

    private final Handler uiHandler;

    public AuthController(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    public void authLogin(long userId, String clientId, String tId) {
        RequestEntity entity = new RequestEntity(HttpUtils.OAUTH_AUTHORIZE, "5.2");
        entity.addParam("userId", userId);
        entity.addParam("clientId", clientId);
        entity.addParam("tId", tId);
        OkHttpUtilsElneria.OkGet(context, entity, new Reply(AUTHORIZE_SUCCEED, AUTHORIZE_FAILED));
    }

    public void authApproval(String clientId, String clientSecret, String scope) {
        RequestEntity entity = new RequestEntity(HttpUtils.OAUTH_TOKEN, "5.2");
        entity.addParam("clientId", clientId);
        entity.addParam("clientSecret", clientSecret);
        entity.addParam("scope", scope);
        OkHttpUtilsElneria.OkPost(context, entity, new Reply(TOKEN_SUCCEED, TOKEN_FAILED));
    }

    /** Drops the replies still on their way to the page. */
    public void clearMessage() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void send(int what, Bundle data) {
        Message message = uiHandler.obtainMessage(what);
        message.setData(data);
        uiHandler.sendMessage(message);
    }

    private class Reply extends ElneriaCallBack {
        private final int succeed;
        private final int failed;

        Reply(int succeed, int failed) {
            this.succeed = succeed;
            this.failed = failed;
        }

        @Override
        public void onResponseSuccess(ResponseEntity response, int id) {
            Bundle data = new Bundle();
            JSONObject resp = response.getResp();
            if (resp != null) {
                for (Iterator<String> keys = resp.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = resp.opt(key);
                    if (value instanceof Number && "expires_in".equals(key)) {
                        data.putLong(key, ((Number) value).longValue());
                    } else {
                        data.putString(key, String.valueOf(value));
                    }
                }
            }
            send(succeed, data);
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
            JSONObject reply = response == null ? null : response.getJsonObject();
            if (reply != null && reply.has("error")) {
                Bundle data = new Bundle();
                data.putString("error", reply.toString());
                send(OAUTH_ERROR, data);
            } else {
                send(failed, new Bundle());
            }
        }
    }
}
