/*
 * Runs one HTTP request and delivers its outcome on the main thread. call picks a helper and base
 * URL from the request's HTTP type and passes it an OkHttp callback. On a response, parserResponse
 * reads the JSON status code and lets the subclass build a value with backResponse. It then posts
 * that value through a main-Looper handler to duUi, or posts an ElneriaError to onError. The
 * futureTask, request entity and context must be set before call runs, as ComparableFutureTask's
 * constructor does. Every post first checks that the task is not cancelled.
 */
package com.elneria.ThreadPoolExecutor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * CN: 自定义的Callable;
 */
public abstract class HttpCallable<T> implements Callable<T> {

    /**
     * Handed to every ElneriaHttpRequest helper; it is read only when the request is sent, so it
     * must be set before call.
     */
    private Context mContext;

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The task running this callable; each result or error post checks its cancellation flag, so a
     * cancelled task's duUi and onError never run.
     */
    private FutureTask futureTask;
    private RequestEntity requestEntity;

    public FutureTask getFutureTask() {
        return futureTask;
    }

    public void setFutureTask(FutureTask futureTask) {
        this.futureTask = futureTask;
    }

    public RequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    @Override
    public T call() {

        // call always returns null; a caller gets results only through duUi or onError, never
        // through the FutureTask's value.
        try {
            backRespose(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // A failed request becomes message 2, which the handler routes to onError on
                    // the main thread.
                    if (!futureTask.isCancelled()) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new ElneriaError(e);
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) {

                    if (!futureTask.isCancelled()) {
                        parserResponse(response);
                    } else {
                        // A cancelled task still closes the response body, which OkHttp needs in
                        // order to release the connection.
                        response.body().close();
                    }
                }
            });
        } catch (
                IOException e)

        {
            // An IOException thrown while starting the request is reported the same way as an
            // OkHttp failure.
            e.printStackTrace();
            if (!futureTask.isCancelled()) {
                Message message = new Message();
                message.what = 2;
                message.obj = new ElneriaError(e);
                handler.sendMessage(message);
            }
        }

        return null;
    }

    private void backRespose(Callback callback) throws IOException {
        // Picks the helper and base URL from the request's HTTP type. An unmatched type sends
        // nothing, so neither duUi nor onError runs. A null type throws NullPointerException from
        // the string switch, and call does not catch it.
        switch (getRequestEntity().getHttpType()) {
            //        管家的接口
            case "post":
                String urlPre = "https://api.vendor.example:18085/v1/api/";
                // The hard-coded base is kept only when RequestEntity.appver is exactly "100". Any
                // other value takes the matching OkHttpUtilsElneria release constant. Every case
                // below repeats this choice.
                if (!RequestEntity.appver.equals("100")) {
                    urlPre = OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE;
                }
                ElneriaHttpRequest.elneriaPost(getRequestEntity(), urlPre, getmContext(), callback);
                break;
            // Same base choice as post, but the body is sent through elneriaPostJson.
            case "postJson":
                String urlPrePostJson = "https://api.vendor.example:18085/v1/api/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPrePostJson = OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE;
                }
                ElneriaHttpRequest.elneriaPostJson(getRequestEntity(), urlPrePostJson, getmContext(), callback);
                break;
            case "get":
                String urlPreGet = "https://api.vendor.example:18085/v1/api/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPreGet = OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE;
                }
                ElneriaHttpRequest.elneriaGet(getRequestEntity(), urlPreGet, getmContext(), callback);
                break;
            //  社区的接口
            case "getCommunity":
                // Community requests use a shorter base and the community release constant;
                // getCommunity sends a GET, postCommunity a POST.
                String urlPreGetCommunity = "https://api.vendor.example:18085/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPreGetCommunity = OkHttpUtilsElneria.URL_JAVA_FOR_COMMUNIT_RELEASE;
                }
                ElneriaHttpRequest.elneriaGet(getRequestEntity(), urlPreGetCommunity, getmContext(), callback);
                break;
            //  社区的接口
            case "postCommunity":
                String urlPrev = "https://api.vendor.example:18085/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPrev = OkHttpUtilsElneria.URL_JAVA_FOR_COMMUNIT_RELEASE;
                }

                ElneriaHttpRequest.elneriaPost(getRequestEntity(), urlPrev, getmContext(), callback);
                break;

            //------------------------------------------  脂肪燃烧营 接口  -------开------------------------------------------
            case "getFatBurningCamp":
                // The fat-burning camp cases share one base and the camp release constant, and
                // differ only in the helper they call.
                String urlPregetFBC = "http://172.17.0.20:9989/v1/api/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPregetFBC = OkHttpUtilsElneria.URL_JAVA_CAMP_FOR_RELEASE;
                }

                ElneriaHttpRequest.elneriaGet(getRequestEntity(), urlPregetFBC, getmContext(), callback);
                break;
            case "postFatBurningCamp":
                String urlPreFBC = "http://172.17.0.20:9989/v1/api/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPreFBC = OkHttpUtilsElneria.URL_JAVA_CAMP_FOR_RELEASE;
                }
                ElneriaHttpRequest.elneriaPost(getRequestEntity(), urlPreFBC, getmContext(), callback);
                break;
            case "postFatBurningCampJson":
                String urlPreFbcJson = "http://172.17.0.20:9989/v1/api/";
                if (!RequestEntity.appver.equals("100")) {
                    urlPreFbcJson = OkHttpUtilsElneria.URL_JAVA_CAMP_FOR_RELEASE;
                }
                // This case uses elneriaPostFBCJson, not elneriaPostJson.
                ElneriaHttpRequest.elneriaPostFBCJson(getRequestEntity(), urlPreFbcJson, getmContext(), callback);
                break;
            // ------------------------------------------  脂肪燃烧营 接口  ---关-----------------------------------------
            case "getMember":
                String urlPreGetCYear = "https://api3.test.vendor.example/auth/v1";
                if (!RequestEntity.appver.equals("100")) {
                    urlPreGetCYear = OkHttpUtilsElneria.URL_MEMBER_RELEASE;
                }
                ElneriaHttpRequest.elneriaGet(getRequestEntity(), urlPreGetCYear, getmContext(), callback);
                break;

            default:
                break;
        }

    }

    /**
     * Reads the body as a string, which consumes it, then takes the status from resultDTO.code if
     * present, else from a top-level code. The status then selects a success post, a broadcast, or
     * an error post.
     */
    private void parserResponse(Response response) {
        try {
            String responseStr = response.body().string();
            if (responseStr != null) {
                Log.i("apphttp", "响应:" + responseStr);
            }
            JSONObject object = new JSONObject(responseStr);
            // Stays -1 when neither key exists, which leads to the error branch. For example,
            // {"msg":"x"} keeps -1, getRespose then throws on the missing code, and the
            // JSONException catch posts the error.
            int code = -1;
            if (object.has("resultDTO")) {
                code = object.getJSONObject("resultDTO").getInt("code");
            } else if (object.has("code")) {
                code = object.getInt("code");
            }

            // Both 200 and 0 count as success. A JSONException from backResponse skips this post
            // and is reported as an error by the catch below.
            if (code == 200 || code == 0) {
                ResponseEntity respose = getRespose(object);
                T back = backResponse(respose);
                if (!futureTask.isCancelled()) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = back;
                    handler.sendMessage(message);
                }

            } else if (code == 9799 || code == 9985 || code == 9984) {
                //当前如果是dialogAct界面，就不跳出提示了。
                ActivityManager activityManager = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Only the top task is fetched; if its activity is DialogAct, the method returns
                // without posting, so no callback on this callable runs.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                // An empty task list yields null, which skips the DialogAct check and goes on to
                // the broadcast.
                ComponentName runningActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity;
                if (runningActivity != null && runningActivity.getClassName().endsWith("com.elneria.activity.lock.DialogAct")) {
                    return;
                }
                // The broadcast carries the server message when present, key 1, and the whole
                // response JSON. It is sent even for a cancelled task, and neither duUi nor
                // onError runs.
                Intent it = new Intent();
                if (object.has("message")) {
                    it.putExtra("description", object.getString("message"));
                }
                it.putExtra("key", 1);
                it.setAction("com.elneria.v2.iskick.out");
                it.putExtra("from", object.toString());
                BaseApplication.getContext().sendBroadcast(it);

            } else {
                // Any other code goes to onError with the server message and that code attached.
                // If getRespose throws here, the catch posts a plain error with code -1 instead.
                ResponseEntity respose = getRespose(object);
                if (!futureTask.isCancelled()) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = new ElneriaError(new Exception(respose.getMessage())).setErrorCode(code);
                    handler.sendMessage(message);
                }

            }

        } catch (JSONException e) {
            // A body that is not JSON, or a missing key, ends here and is posted with the default
            // code -1.
            e.printStackTrace();
            if (!futureTask.isCancelled()) {
                Message message = new Message();
                message.what = 2;
                message.obj = new ElneriaError(new Exception(e));
                handler.sendMessage(message);
            }
        } catch (IOException e) {
            // A failure while reading the body is posted the same way, also with code -1.
            e.printStackTrace();
            if (!futureTask.isCancelled()) {
                Message message = new Message();
                message.what = 2;
                message.obj = new ElneriaError(new Exception(e));
                handler.sendMessage(message);
            }
        }

    }
    /**
     * Builds the entity in one of three shapes. An object with result goes to ResponseEntity's own
     * constructor. One with resultDTO takes method, code and resp from inside it. Otherwise
     * method, code and data come from the top level.
     */
    private ResponseEntity getRespose(JSONObject object) throws JSONException {
        ResponseEntity entity = null;
        if(object.has("result")) {                                              //管家接口的表示
            entity = new ResponseEntity(object);
        }else{
            //管家项目路由跳转返回时的结构
            if(object.has("resultDTO")){
                JSONObject jsonObject = object.getJSONObject("resultDTO");
                entity = new ResponseEntity();

                if(jsonObject.has("method")){
                    entity.setMethod(jsonObject.getString("method"));
                }
                // The code is stored as a string; a resultDTO without an integer code throws
                // JSONException.
                entity.setCode(jsonObject.getInt("code") + "");

                if(jsonObject.has("resp")) {
                    entity.setResult(jsonObject.getJSONObject("resp"));                    //resultDTO中的 resp
                }
                entity.setJsonObject(object);
            }else{

                entity = new ResponseEntity();
                entity.setJsonObject(object);
                entity.setCode(object.getInt("code") + "");

                if (object.has("method")) {
                    entity.setMethod(object.getString("method"));
                }
                // An explicit null data gives a null result, while a missing data key uses the
                // whole response object as the result.
                if (object.has("data")) {
                    if(!object.isNull("data")) {
                        entity.setResult(object.getJSONObject("data"));
                    }else{
                        entity.setResult(null);
                    }
                } else {
                    entity.setResult(object);
                }
            }

        }
        return entity;


    }

    /**
     * Called inside parserResponse before the handler post; its return value is what duUi later
     * receives.
     */
    public abstract T backResponse(ResponseEntity entity) throws JSONException;

    /**
     * Runs on the main thread with backResponse's value, which may be null.
     */
    public abstract void duUi(T t);

    /**
     * Runs on the main thread for request failures, parse failures and other non-success codes,
     * but not for the three codes that send the broadcast.
     */
    public abstract void onError(ElneriaError error);

    /**
     * Bound to the main Looper, so duUi and onError run on the main thread whichever thread posts;
     * message 1 carries a result and message 2 an ElneriaError.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    duUi((T) msg.obj);
                    break;

                case 2:
                    onError((ElneriaError) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
}
