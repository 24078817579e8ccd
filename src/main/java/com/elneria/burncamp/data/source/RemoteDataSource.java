/*
 * Client for the coaching server. Most public methods build a RequestEntity from an endpoint path
 * and parameters and send it through OkHttpUtilsElneria, either as a GET with OkGetCoach or as a
 * POST with a JSON body through OkPostCoach. An anonymous ElneriaCallBack then turns the response
 * into model objects for a caller-supplied callback. The Context given to the constructor serves
 * every request and the display-metric helpers. loadData and loadWeekPlanData try a cached JSON
 * string before going to the network. When WeekPlanActivity.platformCode is 2, loadWeekPlanData
 * and uploadWeekResult also send values from WeekPlanActivity's static fields.
 */
package com.elneria.burncamp.data.source;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.elneria.burncamp.data.WeekSchemaEntity;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.DataEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.QuestionEntity;
import com.elneria.model.SelectStuKeepEntity;
import com.elneria.model.TestQuestionEntity;
import com.elneria.model.TrainQuestionEntity;
import com.elneria.model.UploadAnswerEntity;
import com.elneria.model.WeekPlanEntity;
import com.elneria.model.WeekResultEntity;
import com.elneria.video.data.CacheEntity;
import com.elneria.video.data.sportresult.GetTestResultEntity;
import com.elneria.video.data.sportresult.GetWeekResultEntity;
import com.elneria.video.player.model.WeekPlanModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDataSource {

    public static final int SERVER_COUNTDOWN = 0;//心肺及核心-- 倒计时
    public static final int SERVER_TIMES     = 1;//上肢及下肢 --计次
    public static final int SERVER_MIN       = 2;//分钟
    private Context         context;
    private long            roleId;

    /**
     * Keeps the Context for every request and for reading DisplayMetrics in getWindowHeight.
     */
    public RemoteDataSource(Context context) {
        this.context = context;
        roleId = 123;
    }

    //获取答题
    public void getTrainQuestion(long roleId, String campId, int weekIndex, int weekDay, final VideoRepository.getQuestionCallback callback) {
        // On success the whole resp object is parsed into a TrainQuestionEntity and passed on; any
        // transport or server error calls onError() with no details.
        RequestEntity entity = new RequestEntity("campQuestion/trainQuestion");
        entity.addParam("roleId", roleId);
        entity.addParam("campId", campId);
        entity.addParam("weekIndex", weekIndex);
        entity.addParam("weekDay", weekDay);
        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                callback.onError();
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                TrainQuestionEntity questionEntity = JSON.parseObject(response.getResp().toString(), TrainQuestionEntity.class);
                callback.onSuccess(questionEntity);
            }
        };
        OkHttpUtilsElneria.OkGetCoach(context, entity, callBack);
    }

    //获取7天数据
    public void getWeekSchema(long roleId, String campId, final VideoRepository.WeekSchemaCallback callback) {
        // Fetches the camp scheme; the callback receives the week entries sorted by weekIndex,
        // plus flags and texts read from the top level of resp.
        RequestEntity entity = new RequestEntity("camp/getScheme");
        entity.addParam("roleId", roleId);
        entity.addParam("campId", campId);
        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                 callback.onError();
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                ArrayList<WeekSchemaEntity> list = new ArrayList<>();
                JSONObject jsonObject = response.getResp();
                // With no resp body, onError fires.
                if(jsonObject==null){
                    callback.onError();
                    return;
                }

                // Absent optional keys leave these defaults (false or empty string); a present key
                // of the wrong type makes getBoolean or getString throw JSONException, and the
                // whole response is then reported through onError.
                try {
                    /**是否已完成减脂训练营*/
                    boolean complete    = false;
                    boolean questionFlag    = false;
                    boolean advanceFlag = false;// 是否显示提前抽血提示
                    if (jsonObject.has("campOver")) {
                        complete = jsonObject.getBoolean("campOver");
                    }
                    //体检问卷接口是否显示
                    if(jsonObject.has("questionFlag")){
                        questionFlag = jsonObject.getBoolean("questionFlag");
                    }

                    String orderId="";
                    if(jsonObject.has("orderId")){
                        orderId=jsonObject.getString("orderId");
                    }

                    if (jsonObject.has("tipDisplayFlag")) {
                        advanceFlag = jsonObject.getBoolean("tipDisplayFlag");
                    }
                    //提前抽血提示语
                    String advanceDescription="";
                    if (jsonObject.has("description")) {
                        advanceDescription = jsonObject.getString("description");
                    }

                    String advanceUrl="";
                    //点击提前抽血提示h5
                    if (jsonObject.has("url")) {
                        advanceUrl = jsonObject.getString("url");
                    }
                    // records is required. If it is absent, getJSONArray throws and the catch below
                    // reports onError.
                    JSONArray array = jsonObject.getJSONArray("records");
                    // Holds the report-page url from records whose weekIndex is 0; if several such
                    // records carry a non-empty url the last one wins, and it stays empty when
                    // none does.
                    String url="";
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject job = array.getJSONObject(j);
                         WeekSchemaEntity schemaEntity = JSON.parseObject(job.toString(), WeekSchemaEntity.class);
                        // Only real weeks go into the list: records with weekIndex 2, 0, 1 yield a
                        // list of weeks 2 and 1, and the weekIndex 0 record only contributes its
                        // url.
                        if (schemaEntity.getWeekIndex() != 0) {
                            list.add(schemaEntity);
                        }else{
                            //0:报告页
                            if (job.has("url")){
                                //完成训练营
                                String urlStr = job.getString("url");
                                if (!TextUtils.isEmpty(urlStr)) {
                                    url = job.getString("url");
                                }
                            }
                        }
                    }
                    // Sorts ascending by weekIndex, so weeks 2 and 1 arrive as 1 then 2;
                    // Collections.sort is stable, so entries sharing a weekIndex keep the server's
                    // order.
                    Collections.sort(list, comparator);
                    // Argument order must match WeekSchemaCallback.onSuccess: the early blood-draw
                    // tip's flag, text and link come first, then the report url, campOver,
                    // questionFlag and orderId.
                    callback.onSuccess(list,advanceFlag,advanceDescription,advanceUrl,url,complete,questionFlag,orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError();
                }
            }
        };
        OkHttpUtilsElneria.OkGetCoach(context, entity, callBack);
    }

    //按照index大小拍一个序
    private Comparator<WeekSchemaEntity> comparator = new Comparator<WeekSchemaEntity>() {

        @Override
        public int compare(WeekSchemaEntity m1, WeekSchemaEntity m2) {
            return m1.getWeekIndex() > m2.getWeekIndex() ? 1 : (m1.getWeekIndex() < m2.getWeekIndex() ? -1 : 0);
        }
    };

    //上传答案
    public void uploadAnswer(TrainQuestionEntity questionEntity, List<UploadAnswerEntity> answerEntityList) {
        // The identifiers from questionEntity go in as request parameters, while the answers are
        // posted as a JSON array body.
        RequestEntity entity = new RequestEntity("campQuestion/insertTrainQuestion");
        entity.addParam("roleId", questionEntity.roleId);
        entity.addParam("campId", questionEntity.campId);
        entity.addParam("weekIndex", questionEntity.weekIndex);
        entity.addParam("weekDay", questionEntity.weekDay);
        JSONArray arrJson = new JSONArray();
        try {
            // Every answer is sent with sportType fixed to 3; a failing put leaves the loop with
            // the stack trace printed, and the array built so far is still posted.
            for (int i = 0; i < answerEntityList.size(); i++) {
                UploadAnswerEntity answerEntity = answerEntityList.get(i);
                JSONObject json = new JSONObject();
                json.put("questionId", answerEntity.questionId);
                json.put("answerId", answerEntity.answerId);
                json.put("answerValue", answerEntity.answerValue);
                json.put("subQuestionId", answerEntity.subQuestionId);
                json.put("sportType", 3);
                json.put("aerobicPercent", answerEntity.aerobicPercent);
                arrJson.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
            }
        };
        OkHttpUtilsElneria.OkPostCoach(context, entity, arrJson, callBack, true);
    }



    //读取本地缓存
    public void loadData(final CacheEntity cacheEntity, final DataEntity dataEntity, final VideoRepository.LoadTestDataCallbcak callbcak) {
        // Cache hit: a non-empty cacheEntity.data is parsed as a WeekPlanEntity and turned into a
        // PlayListEntity synchronously, without any request.
        if (cacheEntity != null && !android.text.TextUtils.isEmpty(cacheEntity.data)) {
            //不为空直接解析
            WeekPlanEntity weekPlanEntity = JSON.parseObject(cacheEntity.data, WeekPlanEntity.class);
            callbcak.onSuccess(new PlayListEntity.Builder(dataEntity.videoType).adapterTestWeekEntity(context, weekPlanEntity).build());
        } else {
            // Cache miss: requests the week scheme for dataEntity's role, camp and week, sending
            // videoType under the bodyType key.
            RequestEntity entity = new RequestEntity("campScheme/getWeekScheme");
            entity.addParam("roleId", dataEntity.roleId);
            entity.addParam("campId", dataEntity.campId);
            entity.addParam("weekIndex", dataEntity.weekIndex);
            entity.addParam("bodyType", dataEntity.videoType);
            ElneriaCallBack callBack = new ElneriaCallBack() {
                @Override
                public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                    callbcak.onError();
                }

                @Override
                public void onResponseSuccess(ResponseEntity response, int i) {
                    // When resp is null neither onSuccess nor onError is called.
                    JSONObject resp = response.getResp();
                    if (resp != null) {
                        PlayListEntity playListEntity = null;
                        try {
                            JSONObject data = resp.getJSONObject("data");
                            // Writes the data object's JSON into the cache entity, so a later call
                            // with the same cacheEntity takes the cache branch; a missing data key
                            // throws and reports onError.
                            cacheEntity.data = data.toString();
                            WeekPlanEntity weekPlanEntity = JSON.parseObject(data.toString(), WeekPlanEntity.class);
                            playListEntity = new PlayListEntity.Builder(dataEntity.videoType).adapterTestWeekEntity(context, weekPlanEntity).build();
                            // selectStuKeep is optional and only network responses that include it
                            // attach a keepEntity; the cache stores just the data object, and the
                            // cache branch never sets keepEntity.
                            if (resp.has("selectStuKeep")) {
                                //更新
                                playListEntity.keepEntity = JSON.parseObject(resp.getJSONObject("selectStuKeep").toString(), SelectStuKeepEntity.class);
                            }
                            callbcak.onSuccess(playListEntity);
                        } catch (JSONException e) {
                            callbcak.onError();
                            e.printStackTrace();
                        }
                    }
                }
            };
            OkHttpUtilsElneria.OkGetCoach(context, entity, callBack);
        }
    }

    /**
     * Same cache-first flow as loadData but against the newer week-scheme endpoint. It does not
     * write the response back into cacheEntity. Its network branch builds the playlist from a
     * WeekPlanModel with adapterWeekEntity, while the cache branch still parses a WeekPlanEntity.
     */
    public void loadWeekPlanData(final CacheEntity cacheEntity, final DataEntity dataEntity, final VideoRepository.LoadTestDataCallbcak callbcak) {
        if (cacheEntity != null && !android.text.TextUtils.isEmpty(cacheEntity.data)) {
            //不为空直接解析
            WeekPlanEntity weekPlanEntity = JSON.parseObject(cacheEntity.data, WeekPlanEntity.class);
            callbcak.onSuccess(new PlayListEntity.Builder(dataEntity.videoType).adapterTestWeekEntity(context, weekPlanEntity).build());
        } else {
            RequestEntity entity = new RequestEntity("campScheme/getWeekSchemeNew");
            entity.addParam("roleId", dataEntity.roleId);
            entity.addParam("campId", dataEntity.campId);
            entity.addParam("weekIndex", dataEntity.weekIndex);
            // Sends the screen height in pixels taken from getWindowHeight.
            entity.addParam("height", getWindowHeight(context));
            // For platformCode 2 the static WeekPlanActivity values are sent as well, including
            // roleId and campId again under the same keys as the dataEntity values added above.
            if(WeekPlanActivity.platformCode==2){
                entity.addParam("platformCode", WeekPlanActivity.platformCode);
                entity.addParam("beginTime", WeekPlanActivity.beginTime);
                entity.addParam("roleId", WeekPlanActivity.roleId);
                entity.addParam("campId", WeekPlanActivity.campId);
            }
            ElneriaCallBack callBack = new ElneriaCallBack() {
                @Override
                public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                    callbcak.onError();
                }

                @Override
                public void onResponseSuccess(ResponseEntity response, int i) {
                    JSONObject resp = response.getResp();
                    // Unlike loadData, the whole resp is parsed rather than a data child; a null
                    // resp calls neither callback.
                    if (resp != null) {
                        WeekPlanModel weekPlanModel = JSON.parseObject(resp.toString(), WeekPlanModel.class);
                        PlayListEntity playListEntity = new PlayListEntity.Builder(dataEntity.videoType).adapterWeekEntity(context, weekPlanModel).build();
                        callbcak.onSuccess(playListEntity);
                    }
                }
            };
            OkHttpUtilsElneria.OkGetCoach(context, entity, callBack);
        }
    }

    /**
     * Returns the screen density in dots per inch from the Context's DisplayMetrics, for example
     * 480 on a device that reports DENSITY_XXHIGH.
     */
    public static int getDpi(Context context) {
        int dpi = 0;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        dpi = displayMetrics.densityDpi;
        return dpi;
    }

    /**
     * Returns the current display height in pixels as reported by the resources' DisplayMetrics.
     */
    public static int getWindowHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Reads the whole file as UTF-8 text one character at a time and returns it. An empty file
     * yields an empty string. Any IOException, such as a missing file, is printed and null is
     * returned.
     */
    public static String readJsonFile(String fileName) {
        String jsonStr = "";
        try {
            File jsonFile = new File(fileName);
            FileReader fileReader = new FileReader(jsonFile);
            Reader reader = new InputStreamReader(new FileInputStream(jsonFile), "utf-8");
            int ch = 0;
            StringBuffer sb = new StringBuffer();
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            fileReader.close();
            reader.close();
            jsonStr = sb.toString();
            return jsonStr;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts fitness-test results: each QuestionEntity becomes one sportList item, and the
     * identifiers, start time and end time wrap that list in a JSON object body. A non-null resp
     * is parsed into a GetTestResultEntity for callback.get.
     */
    public void uploadTestSportData(TestQuestionEntity questionEntity, final IGetResultCallback callback) {
        RequestEntity entity = new RequestEntity("campScheme/uploadFiancoSportResult");
        JSONArray arr = new JSONArray();
        QuestionEntity[] list = questionEntity.questionEntityList;
        try {
            for (int i = 0; i < list.length; i++) {
                QuestionEntity question = list[i];
                JSONObject json = new JSONObject();
                json.put("sportType", question.selectionId);
                json.put("sportName", question.selectionName);
                // Completion needs times strictly greater than defaultIndex: times 12 with
                // defaultIndex 10 gives 1, while times 10 gives 0.
                json.put("isFinish", question.times > question.defaultIndex ? 1 : 0);//是否完成   0：未完成, 1：完成
                json.put("time", question.times);
                arr.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", questionEntity.roleId);
            json.put("campId", questionEntity.campId);
            json.put("orderId", questionEntity.orderId);
            json.put("startTime", questionEntity.startTime);
            json.put("endTime", questionEntity.endTime);
            json.put("sportList", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onError receives the server message when a ResponseEntity exists, otherwise the string
        // "error".
        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                String msg = "error";
                if (response != null) {
                    msg = response.getMessage();
                }
                callback.onError(msg);
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                // A null resp leaves both callbacks uncalled.
                JSONObject object = response.getResp();
                if (object != null && object != null) {
                    GetTestResultEntity entity = JSON.parseObject(object.toString(), GetTestResultEntity.class);
                    callback.get(entity);
                }
            }
        };
        OkHttpUtilsElneria.OkPostCoach(context, entity, json, callBack, true);
    }

    //重新测试
    public void reTest(long roleId, String orderId, final VideoRepository.ReTestCallback callback) {
        // Success reports 0 whatever the response body holds; any failure reports onError with no
        // details.
        RequestEntity entity = new RequestEntity("campQuestion/againComplete");
        entity.addParam("roleId", roleId);
        entity.addParam("orderId", orderId);
        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                callback.onError();
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                callback.onSuccess(0);
            }
        };
        OkHttpUtilsElneria.OkGetCoach(context, entity, callBack);
    }

    public void uploadWeekResult(WeekResultEntity weekResultEntity, final VideoRepository.ReTestCallback callback) {
        // Posts one day's workout result as a JSON object body built from weekResultEntity, then
        // passes the integer resp field to onSuccess.
        RequestEntity entity = new RequestEntity("campScheme/uploadSportResult");
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", weekResultEntity.roleId);
            json.put("campId", weekResultEntity.campId);
            json.put("dayNum", weekResultEntity.dayNum);
            json.put("weekNum", weekResultEntity.weekNum);
            // Field names differ from the server keys: completeGroup is sent as groups, totalGroup
            // as maxGroups, videoTime as duration and sportTime as times.
            json.put("groups", weekResultEntity.completeGroup);
            json.put("maxGroups", weekResultEntity.totalGroup);
            json.put("percent", weekResultEntity.percent);
            json.put("duration", weekResultEntity.videoTime);
            json.put("times", weekResultEntity.sportTime);
            json.put("startTime", weekResultEntity.startTime);
            json.put("endTime", weekResultEntity.endTime);
            json.put("startDate", weekResultEntity.startDate);
            json.put("endDate", weekResultEntity.endDate);
            json.put("version", weekResultEntity.version);
            // JSONObject.put replaces existing keys, so for platformCode 2 the WeekPlanActivity
            // roleId and campId overwrite the values taken from weekResultEntity.
            if(WeekPlanActivity.platformCode==2){
                json.put("platformCode", WeekPlanActivity.platformCode);
                json.put("roleId", WeekPlanActivity.roleId);
                json.put("campId", WeekPlanActivity.campId);
            }

            // dayTime holds only the hour and minute of currentTime in the device's default time
            // zone; a result finished at 7:05 in the evening local time is sent as 19:05.
            long currentTime = weekResultEntity.currentTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(currentTime);
            json.put("dayTime", simpleDateFormat.format(date));

            // Each of the four exercise phases goes through getJsonArray, so all of them share the
            // same item layout.
            JSONArray arrWarmList = getJsonArray(weekResultEntity.warmupList);
            JSONArray arrAearobicList = getJsonArray(weekResultEntity.aerobicList);
            JSONArray arrAnaerobicList = getJsonArray(weekResultEntity.anaerobicList);
            JSONArray arrStretchList = getJsonArray(weekResultEntity.stretchList);
            json.put("warmUp", arrWarmList);
            json.put("aerobics", arrAearobicList);
            json.put("anaerobic", arrAnaerobicList);
            json.put("stretching", arrStretchList);
            // The training answer is optional; when present it is sent as a single object under
            // trainAnswer, with sportType fixed to 3 as in uploadAnswer.
            if (weekResultEntity.answerEntity != null) {
                JSONObject jsonAnswerEntity = new JSONObject();
                jsonAnswerEntity.put("questionId", weekResultEntity.answerEntity.questionId);
                jsonAnswerEntity.put("answerId", weekResultEntity.answerEntity.answerId);
                jsonAnswerEntity.put("answerValue", weekResultEntity.answerEntity.answerValue);
                jsonAnswerEntity.put("subQuestionId", weekResultEntity.answerEntity.subQuestionId);
                jsonAnswerEntity.put("sportType", 3);
                jsonAnswerEntity.put("aerobicPercent", weekResultEntity.answerEntity.aerobicPercent);
                json.put("trainAnswer", jsonAnswerEntity);
            }
        } catch (JSONException e) {
            // A failing put is only printed; the request still goes out with the keys added before
            // it.
            e.printStackTrace();
        }
        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                callback.onError();
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                // resp stays 0 when the response has no integer resp field, so onSuccess(0) also
                // covers an unreadable response.
                int resp = 0;
                try {
                    resp = response.getJsonObject().getInt("resp");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ElneriaLog.i("sportlog3344", "response=" + response.toString());
                callback.onSuccess(resp);
            }
        };
        OkHttpUtilsElneria.OkPostCoach(context, entity, json, callBack, true);
    }

    //签到
    public void checkIn(long userId,long roleId, int type, int sportDataId, int campId,int platformCode, final VideoRepository.ReTestCallback callback){
        // Posts a check-in whose body is built with the fastjson JSONObject and sent as a string,
        // with empty content, an empty imageList and the current time in milliseconds as
        // dateTimestamp.
        RequestEntity entity = new RequestEntity("campStu/uploadCheckIn","5.1");
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        try {
            json.put("userId",userId);
            json.put("roleId",roleId);
            json.put("type",type);
            json.put("content","");
            json.put("campId",campId);
            json.put("sportDataId",sportDataId);
            json.put("platformCode",platformCode);
            json.put("imageList",jsonArray);
            json.put("dateTimestamp",System.currentTimeMillis());
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        // Failures report onError; success always reports 0.
        OkHttpUtilsElneria.OkPostCoach(context, entity, json.toString(), new ElneriaCallBack(){
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                callback.onError();
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                callback.onSuccess(0);
            }
        }, true);


    }

    /**
     * Converts one list of exercise results into a JSON array with one object per entry, in list
     * order; the list must be non-null, and an empty list gives an empty array.
     */
    private JSONArray getJsonArray(ArrayList<WeekResultEntity.SportResult> warmupList) {
        JSONArray arrList = new JSONArray();
        for (int j = 0; j < warmupList.size(); j++) {
            WeekResultEntity.SportResult warmupSport = warmupList.get(j);
            // The try is per item, so an entry whose put fails is left out while the remaining
            // entries are still converted.
            try {
                JSONObject warmup = new JSONObject();
                warmup.put("actionType", warmupSport.sportType);//类别
                warmup.put("isFinish", warmupSport.isFinish);//是否完成   0：未完成, 1：完成
                warmup.put("times", warmupSport.groupTime);//次数/时间
                warmup.put("actionId", warmupSport.actionId);//动作id
                warmup.put("completeNum", warmupSport.completeNum);//完成几组
                warmup.put("actionName", warmupSport.actionName); //动作名称
                // unit 0 maps to statusType 1, and any other unit, such as 1 or 2, maps to 0.
                warmup.put("statusType", warmupSport.unit == 0 ? 1 : 0);//状态类型，1: 组数、次数, 0:  时间
                arrList.put(warmup);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrList;
    }

    public void getWeekResult(VideoElneriaEntity.GetTrainDetailEntity entity, final IGetWeekResultCallback callback) {
        // Fetches the result of one training session identified by role, camp and trainId, and
        // parses a non-null resp into a GetWeekResultEntity.
        RequestEntity requestEntiy = new RequestEntity("campScheme/SportDataResult");
        requestEntiy.addParam("roleId", entity.roleId);
        requestEntiy.addParam("campId", entity.campId);
        requestEntiy.addParam("trainId", entity.trainId);

        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                String msg = "error";
                if (response != null) {
                    msg = response.getMessage();
                }
                callback.onError(msg);
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                JSONObject object = response.getResp();
                if (object != null) {
                    GetWeekResultEntity resultEntity = JSON.parseObject(object.toString(), GetWeekResultEntity.class);
                    // Exceptions thrown inside the caller's get are caught and printed here, so
                    // they do not propagate into the network callback.
                    try {
                        callback.get(resultEntity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        OkHttpUtilsElneria.OkGetCoach(context, requestEntiy, callBack);
    }

    /**
     * Fetches the fitness-test result for an order. A non-null resp is parsed into a
     * GetTestResultEntity, a null resp calls neither callback, and errors report the server
     * message or "error".
     */
    public void getTestResult(VideoElneriaEntity.GetSportEntity entity, final IGetResultCallback callback) {
        RequestEntity requestEntiy = new RequestEntity("campScheme/PhysicalTestResult");
        requestEntiy.addParam("roleId", entity.roleId);
        requestEntiy.addParam("campId", entity.campId);
        requestEntiy.addParam("orderId", entity.orderId);

        ElneriaCallBack callBack = new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity response, int i) {
                String msg = "error";
                if (response != null) {
                    msg = response.getMessage();
                }
                callback.onError(msg);
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int i) {
                JSONObject object = response.getResp();
                if (object != null) {
                    GetTestResultEntity resultEntity = JSON.parseObject(object.toString(), GetTestResultEntity.class);
                    callback.get(resultEntity);
                }
            }
        };
        OkHttpUtilsElneria.OkGetCoach(context, requestEntiy, callBack);
    }

    /**
     * Package-private base, so the two public result callbacks share one onError(String)
     * signature.
     */
    interface IErrorCallback {
        //失败
        void onError(String msg);
    }

    /**
     * Callback for getWeekResult, which delivers a parsed GetWeekResultEntity.
     */
    public interface IGetWeekResultCallback extends IErrorCallback {
        //成功
        void get(GetWeekResultEntity resultEntity);
    }

    /**
     * Callback for uploadTestSportData and getTestResult, both of which deliver a
     * GetTestResultEntity.
     */
    public interface IGetResultCallback extends IErrorCallback {
        //成功
        void get(GetTestResultEntity resultEntity);
    }
}
