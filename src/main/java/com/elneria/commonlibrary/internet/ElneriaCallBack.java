package com.elneria.commonlibrary.internet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the raw body into a ResponseEntity. Code 200 or 0 means success. Codes 9985, 9984 and 9799
 * send a kick-out broadcast instead of calling back. Any other code, and unparseable JSON, go to
 * onErrorMessage.
 */
public abstract class ElneriaCallBack extends StringCallback {

    public abstract void onResponseSuccess(ResponseEntity response, int id);

    public abstract void onErrorMessage(Call call, Exception e, ResponseEntity response, int id);

    /**
     * Called before a request is made.
     *
     * @param request
     */
    @Override
    public void onBefore(Request request, int id) {
        // Subclasses override onBeforem and onAfterm rather than these.
        onBeforem(request, id);
    }

    public void onBeforem(Request request, int id) {
    }

    /**
     * Called after a request is made.
     */
    @Override
    public void onAfter(int id) {
        onAfterm(id);
    }

    public void onAfterm(int id) {
    }

    /**
     * Called in case of an error encountered while either executing the HTTP request or decoding its response.
     *
     * @param call the Call object specifying the request that failed.
     * @param e    the exception encountered.
     * @param id   the id of the request.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        // e can be null here, for example on the non-2xx path of OkPostCoach.
        ElneriaLog.i("http", "响应： error: " + (e == null ? "null" : e.getMessage()) + " ***id" + id);
        onErrorMessage(call, e, new ResponseEntity(e), id);
    }

    /**
     * Called when the request could be executed successfully.
     *
     * @param response the response from the server for this request.
     * @param id       the id of the request.
     */
    @Override
    public void onResponse(String response, int id) {

        try {
            JSONObject object = new JSONObject(response);
            ElneriaLog.i("http", "响应：" + object.toString());
            // A missing or non-integer "code" throws JSONException, which is handled by the catch
            // below.
            int code = object.getInt("code");
            if (code == 200 || code == 0) {
                onResponseSuccess(getRespose(object), id);
            } else if (code == 9985 || code == 9984 || code == 9799) {
                // 当前已显示 DialogAct 时不再发送踢出广播
                if (getRunningActivityName().endsWith("com.elneria.activity.lock.DialogAct")) {
                    // Here neither onResponseSuccess nor onErrorMessage runs, so the caller gets
                    // no callback at all.
                    return;
                } else {
                    Intent intent = new Intent();
                    if (object.has("message")){
                        intent.putExtra("description", object.getString("message"));
                    }
                    intent.putExtra("key", 1);
                    intent.setAction("com.elneria.v2.iskick.out");
                    intent.putExtra("from", object.toString());
                    BaseApplication.getContext().sendBroadcast(intent);
                }
            } else {
                ResponseEntity respose = getRespose(object);
                onErrorMessage(null, new IOException(respose.getMessage()), respose, id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ResponseEntity re = new ResponseEntity(e);
            onErrorMessage(null, e, re, id);
        }
    }

    private ResponseEntity getRespose(JSONObject object) throws JSONException {

        ResponseEntity response;
        // If "result" is present, the entity builds itself from the object. Otherwise code and
        // method are copied, a null "data" becomes a null result, and a missing "data" makes the
        // whole object the result.
        if (object.has("result")) {
            response = new ResponseEntity(object);
        } else {
            response = new ResponseEntity();
            response.setCode(object.getInt("code") + "");
            if (object.has("method")) {
                response.setMethod(object.getString("method"));
            }
            if (object.has("data")) {
                if (!object.isNull("data")) {
                    // A "data" value that is not a JSON object throws JSONException and ends up in
                    // onErrorMessage.
                    response.setResult(object.getJSONObject("data"));
                } else {
                    response.setResult(null);
                }
            } else {
                response.setResult(object);
            }
        }
        return response;
    }

    private String getRunningActivityName() {
        Context mContext = BaseApplication.getContext();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read. An empty list or a missing top activity gives an empty name.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (rti == null || rti.isEmpty() || rti.get(0).topActivity == null) {
            return "";
        }
        return rti.get(0).topActivity.getClassName();
    }
}
