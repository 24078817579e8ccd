/*
 * Fetches an action list and a promotional ad over HTTP, turns the action-list JSON into
 * ActionEntity objects on a background thread, and reports every outcome to the caller's Handler
 * as Message codes. getActionList and getAdvertisement share one callback, which routes each
 * response by its request method string, so those strings must match the callback's case labels. A
 * successful list response is forwarded twice: once as the raw JSON string, and once through
 * parserList. parserList answers with WHAT_PARSER_SUCCESS carrying a SparseArray keyed 0..n-1 in
 * JSON order, or with WHAT_PARSER_FAIL. The Handler given to the constructor is the only channel
 * back to the caller.
 */
package com.elneria.burncamp.sportrecommend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.model.ActionEntity;
import com.elneria.video.download.FilePath;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动推荐详情列表的Controller
 */
public class SportRecommendController {
    private static final String                TAG = SportRecommendController.class.getSimpleName();
    /**
     * Receives every result, so the messages built here are handled on whatever looper this
     * Handler belongs to.
     */
    private              Handler               handler;
    /**
     * One callback instance serves both requests, and it tells them apart only by the method
     * string in the response.
     */
    private              MyOKCallback          callback;
    private              Context               applicationContext;

    public SportRecommendController(Handler handler, Context applicationContext) {
        this.applicationContext = applicationContext;
        this.handler = handler;
        // The callback keeps only a weak reference to this controller, so an outstanding request
        // does not keep the controller reachable.
        callback = new MyOKCallback(this);
    }

    /**
     * 解析api返回的json
     */
    public void parserList(final String jsonStr) {
        // Parsing runs on its own thread, and results return only through handler messages, never
        // by touching views from here.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg;
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    SparseArray<ActionEntity> data = new SparseArray<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Both nested objects are required: a missing "video" or "audio" key
                        // throws JSONException and fails the whole list, not just this item.
                        JSONObject video = jsonObject.getJSONObject("video");
                        JSONObject audio = jsonObject.getJSONObject("audio");
                        ActionEntity item = new ActionEntity();
                        item.id = jsonObject.getInt("id");
                        item.name = jsonObject.getString("name");
                        item.remark = jsonObject.getString("remark");
                        item.points = jsonObject.getString("points");
                        item.purpose = jsonObject.getString("purpose");
                        item.actionType = jsonObject.getInt("actionType");
                        item.level = jsonObject.getInt("level");
                        item.group = jsonObject.getInt("groups");
                        item.imgUrl = video.getString("videoImg");
                        item.vedioUrl = video.getString("videoUrl");
                        // The local video file is located by the name urlToFilename derives from
                        // its URL, and the audio file later uses the same getVideoFile lookup.
                        String fileName = FilePath.urlToFilename(item.vedioUrl);
                        item.videoFile = FilePath.getVideoFile(applicationContext, fileName);
                        // videoUri is assigned only when a Uri is obtained, and otherwise keeps
                        // whatever default ActionEntity gives it.
                        if (ElneriaFileUtils.getUriForFile(applicationContext, item.videoFile) != null) {
                            item.videoUri = ElneriaFileUtils.getUriForFile(applicationContext, item.videoFile);
                        }
                        item.videoTime = video.getLong("duration");
                        item.actionCount = video.getInt("actionCount");
                        item.audioUrl = audio.getString("audioUrl");
                        item.audioName = FilePath.urlToFilename(item.audioUrl);
                        item.audioFile = FilePath.getVideoFile(applicationContext, item.audioName);
                        item.audioTime = audio.getLong("duration");
                        // "pergroup" becomes a repetition count for "times" and a number of
                        // seconds for "countDown", as the switch below assigns it.
                        int num = jsonObject.getInt("pergroup");
                        String type = jsonObject.getString("type");
                        switch (type) {
                            // Example: pergroup 12 with actionCount 3 gives allCount 12 and count
                            // 4, while actionCount 1 leaves count at 12. Integer division drops
                            // the remainder, so 10 over 3 gives 3.
                            case "times":
                                item.actionUnit = 0;
                                item.allCount = num;
                                if (item.actionCount >= 2) {
                                    num = num / item.actionCount;
                                }
                                item.count = num;
                                break;
                            case "countDown":
                                item.actionUnit = 1;
                                item.seconds = num;
                                // count is the number of video loops needed to cover the hold
                                // time, rounded up: seconds 30 with duration 4000 gives ceil(30000
                                // / 4000 = 7.5) = 8.
                                item.count = (int) Math.ceil(item.seconds * 1000f / item.videoTime);
                                break;
                            // Any unrecognised type is handled exactly like "times".
                            default:
                                item.actionUnit = 0;
                                item.allCount = num;
                                if (item.actionCount >= 2) {
                                    num = num / item.actionCount;
                                }
                                item.count = num;
                                break;
                        }
                        // Using the running size as the key gives dense keys 0..n-1 in JSON order,
                        // which matches the index the activity uses to look actions up.
                        data.put(data.size(), item);
                    }
                    msg = new Message();
                    msg.what = SportRecommendDetailAct.MyHandler.WHAT_PARSER_SUCCESS;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = new Message();
                    msg.what = SportRecommendDetailAct.MyHandler.WHAT_PARSER_FAIL;
                    handler.sendMessage(msg);
                }
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * 获取运动推荐详情列表
     */
    public void getActionList(long timestamp) {
        // The method string passed here is the value that onResponseSuccess and onErrorMessage
        // switch on, so renaming it requires changing those case labels too.
        RequestEntity entity = new RequestEntity("analyze/getActionList");
        entity.addParam("tipTimeStamp", timestamp);
        OkHttpUtilsElneria.OkGet(applicationContext, entity, callback);
    }

    /***
     * 获取广告资源
     */
    public void getAdvertisement() {
        RequestEntity entity = new RequestEntity("promotingAd/list");
        OkHttpUtilsElneria.OkGet(applicationContext, entity, callback);
    }

    /**
     * Static so it holds no implicit outer reference; each callback checks the weak reference
     * first and does nothing once the controller has been collected.
     */
    private static class MyOKCallback extends ElneriaCallBack {
        private WeakReference<SportRecommendController> reference;

        public MyOKCallback(SportRecommendController t) {
            this.reference = new WeakReference<>(t);
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {
            if (reference != null && reference.get() != null) {
                // A response without a method cannot be routed, so it is treated as a failure of
                // the action list.
                if (responseEntity == null || TextUtils.isEmpty(responseEntity.getMethod())) {
                    getActionFail();
                    return;
                }
                String method = responseEntity.getMethod();
                // A failed ad request has no case here and sends nothing, so the screen carries on
                // without an ad.
                switch (method) {
                    case "analyze/getActionList":
                        //获取运动推荐列表失败
                        getActionFail();
                        break;
                }
            }
        }

        @Override
        public void onResponseSuccess(ResponseEntity result, int id) {
            if (reference != null && reference.get() != null) {
                JSONObject jsonResponse = result.getResp();
                String method = result.getMethod();
                switch (method) {
                    case "analyze/getActionList"://获取运动推荐列表
                        try {
                            JSONArray jsonArray = jsonResponse.getJSONArray("actionList");
                            String responseStr = jsonArray.toString();
                            Message msg = new Message();
                            // The raw array is sent under code 4 before parsing starts, so the
                            // receiver gets the string earlier than the parsed list.
                            msg.what = 4;
                            msg.obj = responseStr;
                            reference.get().handler.sendMessage(msg);
                            // parserList parses asynchronously and posts its own success or
                            // failure message afterwards.
                            reference.get().parserList(responseStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getActionFail();
                        }
                        break;
                    case "promotingAd/list"://获取广告
                        try {
                            String link = jsonResponse.getString("link");
                            String imageUrl = jsonResponse.getString("imageUrl");
                            Bundle bundle = new Bundle();
                            bundle.putString("link", link);
                            bundle.putString("imageUrl", imageUrl);
                            // Optional fields get defaults: an empty title and adId 0 when absent.
                            // A missing link or imageUrl throws and drops the ad, with only a log
                            // line.
                            if (jsonResponse.has("title")) {
                                bundle.putString("title", jsonResponse.getString("title"));
                            } else {
                                bundle.putString("title", "");
                            }
                            bundle.putInt("adId", jsonResponse.has("adId") ? jsonResponse.getInt("adId") : 0);
                            Message msg = new Message();
                            msg.setData(bundle);
                            msg.what = 3;
                            reference.get().handler.sendMessage(msg);
                        } catch (JSONException e) {
                            ElneriaLog.e(TAG, "Exception: " + e + "  message: " + e.getMessage());
                        }
                        break;
                }

            }
        }

        //获取运动推荐列表失败
        private void getActionFail() {
            // Callers have already checked that the weak reference is non-null, because it is
            // dereferenced directly below.
            Message msg = new Message();
            msg.what = SportRecommendDetailAct.MyHandler.WHAT_PARSER_FAIL;
            reference.get().handler.sendMessage(msg);
        }
    }
}
