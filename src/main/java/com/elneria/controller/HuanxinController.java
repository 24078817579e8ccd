package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.huanxin.HuanxinDBHealper;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.SharedPreferenceUtils;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * The customer-service chat's history: downloads the user's earlier messages (crm/downloadMessage)
 * into the chat's local database, notes when ("HUANXIN_MESSAGE_INFO"/"TIME"), and tells the page
 * that registered its handler: 4118 when done, 4116 with the message when the server refused,
 * 4117 when the request failed.
 */
public class HuanxinController extends BaseController {
    private static final int DOWNLOAD_REFUSED = 4116;
    private static final int DOWNLOAD_FAILED = 4117;
    private static final int DOWNLOAD_SUCCEED = 4118;

    private static HuanxinController instance;
    private Handler uiHandler;

    public static synchronized HuanxinController getInstance(Context context) {
        if (instance == null) {
            instance = new HuanxinController();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /** Forgets the page's handler, when it is still the registered one. */
    public void removeUiHandler(Handler handler) {
        if (uiHandler == handler) {
            uiHandler = null;
        }
    }

    public void downloadMessages(final long userId) {
        RequestEntity entity = new RequestEntity(HttpUtils.DOWNLOAD_HUANXIN_MESSAGES, "1.0");
        entity.addParam("userId", userId);
        OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                JSONArray messages = response.getResp() == null ? null : response.getResp().optJSONArray("messages");
                if (messages != null) {
                    HuanxinDBHealper.getInstance(context).insertMessageFromJsonObject(String.valueOf(userId), messages);
                }
                SharedPreferenceUtils.putValue(context, "HUANXIN_MESSAGE_INFO", "TIME", System.currentTimeMillis());
                send(DOWNLOAD_SUCCEED, null);
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
                String message = response == null ? "" : response.getMessage();
                send(response != null && response.getResultCode() != null ? DOWNLOAD_REFUSED : DOWNLOAD_FAILED, message);
            }
        });
    }

    private void send(int what, Object obj) {
        if (uiHandler != null) {
            uiHandler.sendMessage(Message.obtain(uiHandler, what, obj == null ? "" : obj));
        }
    }
}
