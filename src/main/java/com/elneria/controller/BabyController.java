package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.baby.BabyDataModel;

import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Uploads a baby's weight, height or head circumference (baby/upload) and keeps the server's id
 * of it; the screen's handler hears 3 when it went through, 2 with the message when not.
 */
public class BabyController extends BaseController {
    private static final int UPLOAD_FAILED = 2;
    private static final int UPLOAD_SUCCEED = 3;

    private final Handler uiHandler;

    public BabyController(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public void uploadBabyData(final Context context, final BabyDataModel data) {
        this.context = context;
        RequestEntity entity = new RequestEntity(HttpUtils.UPLOAD_BABY_DATA, "1.0");
        JSONObject json = data.toJson();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            entity.addParam(key, json.opt(key));
        }
        OkHttpUtilsElneria.OkPost(context, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                JSONObject resp = response.getResp();
                if (resp != null && resp.has("babyInfoId") && data.getLocalId() > 0) {
                    OperationDB_BabyData.updateBabyDataById(context, data.getLocalId(),
                            resp.optLong("babyInfoId"), resp.optLong("serverTime"));
                }
                send(UPLOAD_SUCCEED, null);
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
                send(UPLOAD_FAILED, response == null ? "" : response.getMessage());
            }
        });
    }

    private void send(int what, Object obj) {
        if (uiHandler != null) {
            Message message = uiHandler.obtainMessage(what, obj);
            uiHandler.sendMessage(message);
        }
    }
}
