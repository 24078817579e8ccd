/*
 * Wraps the check-in and diet network calls and turns their replies into Handler messages and
 * model objects. Each request method builds a RequestEntity from an endpoint path and an API
 * version, then hands it to OkHttpUtilsElneria together with the single shared httpCallback. That
 * callback matches the endpoint path carried by the reply and posts a Message to the injected
 * Handler. The Message's what is one of the public constants, and its obj is the payload for that
 * endpoint. The parse methods take such payloads and build province and city lists, the food
 * model, and the questionnaire state.
 */
package com.elneria.controller.checkin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lljjcoder.citypickerview.model.ClassCityModel;
import com.lljjcoder.citypickerview.model.ClassProvinceModel;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.checkin.ClassFoodModel;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.model.checkin.FoodHabitsBean;
import com.elneria.model.checkin.FoodHabitsItemBean;
import com.elneria.model.checkin.FoodHabitsTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInController {
    /**
     * Message.what codes posted to the handler. The values are distinct but not in declaration
     * order. REQUEST_CHECK_FOOD_SUCCESS is posted by both recipe endpoints, so a receiver cannot
     * tell those two apart by code.
     */
    public static final int REQUEST_FAILED = 4097;
    public static final int REQUEST_CHECK_GETPROVINCE_SUCCESS = 4102;
    public static final int REQUEST_CHECK_QUESTION_SUCCESS = 4098;
    public static final int REQUEST_SAVE_QUESTION_SUCCESS = 4099;
    public static final int REQUEST_CHECK_VERIFYDIETDATE_SUCCESS = 4100;
    /**
     * Posted instead of REQUEST_FAILED only when the failing call is the questionnaire save.
     */
    public static final int REQUEST_XUKE_FAILED = 4101;
    public static final int REQUEST_CHECK_FOOD_SUCCESS = 4103;
    public static final int REQUEST_DIET_OPENDIET_SUCCESS = 4104;
    public static final int REQUEST_DIET_PREPARE_SUCCESS = 4105;

    private Context context;
    /**
     * Receives every result message from httpCallback; the context is only passed through to the
     * HTTP utility.
     */
    private Handler handler;

    public CheckInController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Loads the questionnaire. On success the handler gets REQUEST_CHECK_QUESTION_SUCCESS with the
     * reply's resp object, which parseQuestion can turn into a FoodHabitsTime.
     */
    public void getCheckServiceQuestion(long baseuserid, long baserole) {
        RequestEntity requestEntity = new RequestEntity("diet/dietQuestion", "5.1");
        requestEntity.addParam("userId", baseuserid);
        requestEntity.addParam("roleId", baserole);
        OkHttpUtilsElneria.OkGet(context, requestEntity, httpCallback);
    }

    public void getDietPrepare() {
        // Unlike the endpoints pinned to "5.1", this call and selectDietTime send
        // RequestEntity.appverRequest as the version. On success the handler gets only the reply's
        // prepare value.
        RequestEntity requestEntity = new RequestEntity("diet/prepare", RequestEntity.appverRequest);
        OkHttpUtilsElneria.OkGet(context, requestEntity, httpCallback);
    }

    /**
     * Opens a diet for the chosen date, and source is always sent as 1. The success message
     * carries the whole ResponseEntity rather than its resp object.
     */
    public void selectDietTime(String selectDate, int dietId) {
        RequestEntity requestEntity = new RequestEntity("diet/openDiet", RequestEntity.appverRequest);
        requestEntity.addParam("selectDate", selectDate);
        requestEntity.addParam("dietId", dietId);
        requestEntity.addParam("source", 1);
        OkHttpUtilsElneria.OkGet(context, requestEntity, httpCallback);

    }

    /**
     * The success message carries response.getResps(), not getResp(). parseClassProvinceCity takes
     * a flat JSONArray of province and city rows.
     */
    public void getCheckProvince() {
        RequestEntity requestEntity = new RequestEntity("check/getProvinceInfo", "5.1");
        OkHttpUtilsElneria.OkGet(context, requestEntity, httpCallback);
    }

    /**
     * The roleId argument is sent as campId and weight as days. The resp object comes back under
     * REQUEST_CHECK_FOOD_SUCCESS, ready for parseClassFoodModel.
     */
    public void getRecipeList(long userId, int roleId, int weight) {
        RequestEntity requestEntity = new RequestEntity("recipe/getRecipeList", "5.1");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("campId", roleId);
        requestEntity.addParam("days", weight);
        OkHttpUtilsElneria.OkGet(context, requestEntity, httpCallback);
    }

    /**
     * Takes the same parameters as getRecipeList, but the callback unwraps a nested resp object
     * from the reply before posting it under the same code.
     */
    public void getRecipeListLoseFat(long userId, int roleId, int weight) {
        RequestEntity requestEntity = new RequestEntity("recipe/getLoseFatCampRecipeList", "5.1");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("campId", roleId);
        requestEntity.addParam("days", weight);
        OkHttpUtilsElneria.OkGet(context, requestEntity, httpCallback);
    }

    /**
     * The three ids travel as request parameters while body is posted as JSON. Success posts
     * REQUEST_SAVE_QUESTION_SUCCESS and failure posts REQUEST_XUKE_FAILED.
     */
    public void saveQuestion(long baseuserid, long baserole, long dietId, String body) {
        RequestEntity requestEntity = new RequestEntity("dietCheck/insertUpdateQuestion", "5.1");
        requestEntity.addParam("userId", baseuserid);
        requestEntity.addParam("roleId", baserole);
        requestEntity.addParam("dietId", dietId);
        OkHttpUtilsElneria.OkPostJson(context, requestEntity, body, httpCallback);
    }

    /**
     * Shared by every request method. Replies are told apart only by response.getMethod(), so each
     * case label must match the endpoint string used when the request was built, or the reply
     * posts nothing.
     */
    ElneriaCallBack httpCallback = new ElneriaCallBack() {
        @Override
        public void onResponseSuccess(ResponseEntity response, int flag) {
            ElneriaLog.i("http", "成功了:" + response.toString());
            if (response != null) {
                JSONObject resp = response.getResp();
                // An endpoint not listed here produces no success message at all.
                switch (response.getMethod()) {
                    case "diet/dietQuestion":
                        // Without a resp object no message is sent for the questionnaire.
                        if (resp != null) {
                            try {
                                Message message = handler.obtainMessage();
                                message.what = REQUEST_CHECK_QUESTION_SUCCESS;
                                message.obj = resp;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "dietCheck/insertUpdateQuestion":
                        // Posted even when resp is null, so the receiver must accept a null obj.
                        try {
                            Message message = handler.obtainMessage();
                            message.what = REQUEST_SAVE_QUESTION_SUCCESS;
                            message.obj = resp;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "check/getProvinceInfo":
                        try {
                            Message message = handler.obtainMessage();
                            message.what = REQUEST_CHECK_GETPROVINCE_SUCCESS;
                            message.obj = response.getResps();
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "recipe/getRecipeList":
                        try {
                            Message message = handler.obtainMessage();
                            message.what = REQUEST_CHECK_FOOD_SUCCESS;
                            message.obj = resp;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "recipe/getLoseFatCampRecipeList":
                        try {
                            Message message = handler.obtainMessage();
                            message.what = REQUEST_CHECK_FOOD_SUCCESS;
                            // If resp is null or has no resp key, the exception is caught and no
                            // message is sent.
                            message.obj = resp.getJSONObject("resp");
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "diet/openDiet":
                        Message message2 = handler.obtainMessage();
                        message2.what = REQUEST_DIET_OPENDIET_SUCCESS;
                        // The whole entity is passed, so the receiver reads what it needs from it.
                        message2.obj = response;
                        handler.sendMessage(message2);
                        break;
                    case "diet/prepare":
                        // No message is sent when resp is null. A missing prepare key throws
                        // inside get and likewise sends nothing.
                        if (resp != null) {
                            Message message3 = handler.obtainMessage();
                            message3.what = REQUEST_DIET_PREPARE_SUCCESS;
                            try {
                                message3.obj = resp.get("prepare");
                                handler.sendMessage(message3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity request, int flag) {
            // Failures are reported for every request, including endpoints that the success switch
            // does not handle.
            Message message = handler.obtainMessage();
            if ("dietCheck/insertUpdateQuestion".equals(request.getMethod())) {
                message.what = REQUEST_XUKE_FAILED;
            } else {
                message.what = REQUEST_FAILED;
            }
            // obj is the request entity's message text, not the exception.
            message.obj =request.getMessage();
            handler.sendMessage(message);
        }
    };


    /**
     * Expects each province row (parentId 0) to be followed by its city rows. A city is attached
     * to the most recent province regardless of its own parentId. For example, rows p1, c11, c12,
     * p2, c21 give p1 with [c11, c12] and p2 with [c21]. A province with no cities never has
     * setCityModels called.
     */
    public ArrayList<ClassProvinceModel> parseClassProvinceCity(JSONArray cityArray) {
        ArrayList<ClassProvinceModel> permodes = new ArrayList<>();
        ArrayList<ClassCityModel> citymodes = new ArrayList<>();
        ClassProvinceModel permode = null;
        try {
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject cityobj = cityArray.getJSONObject(i);
                // Rows whose parentId is missing or null are skipped entirely.
                if (cityobj.has("parentId") && !cityobj.isNull("parentId")) {
                    if (cityobj.getInt("parentId") == 0) {
                        // A province's cities are attached when the next province starts, or after
                        // the loop for the last one. A fresh list is then begun so the two
                        // provinces never share city objects.
                        if (citymodes.size() > 0 && permode != null) {
                            permode.setCityModels(citymodes);
                            citymodes = new ArrayList<>();
                        }
                        // Cities listed before the first province stay in citymodes, because
                        // permode was null in the check above. They end up attached to this first
                        // province.
                        permode = new ClassProvinceModel();
                        if (cityobj.has("id") && !cityobj.isNull("id")) {
                            permode.setId(cityobj.getInt("id"));
                        }
                        if (cityobj.has("locationId") && !cityobj.isNull("locationId")) {
                            permode.setLocationId(cityobj.getInt("locationId"));
                        }
                        if (cityobj.has("name") && !cityobj.isNull("name")) {
                            permode.setName(cityobj.getString("name"));
                        }
                        if (cityobj.has("parentId") && !cityobj.isNull("parentId")) {
                            permode.setParentId(cityobj.getInt("parentId"));
                        }
                        if (cityobj.has("sourthNorth") && !cityobj.isNull("sourthNorth")) {
                            permode.setSourthNorth(cityobj.getInt("sourthNorth"));
                        }
                        permodes.add(permode);
                    } else {
                        // City rows are mapped whole by fastjson from their JSON text, whereas
                        // provinces are read key by key.
                        ClassCityModel citymode = JSON.parseObject(cityobj.toString(), new TypeReference<ClassCityModel>() {
                        });
                        citymodes.add(citymode);
                    }
                }
            }
            // Attaches the trailing run of cities to the last province.
            if (citymodes.size() > 0 && permode != null) {
                permode.setCityModels(citymodes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return permodes;
    }

    /**
     * Returns null when mapping fails, including when jsonObject is null, because the exception is
     * only logged.
     */
    public ClassFoodModel parseClassFoodModel(JSONObject jsonObject) {
        ClassFoodModel classFoodModel = null;
        try {
            classFoodModel = JSON.parseObject(jsonObject.toString(), new TypeReference<ClassFoodModel>() {
            });
        } catch (Exception e) {
            ElneriaLog.i("yznnanzhi",e.getMessage());
        }
        return classFoodModel;
    }

    /**
     * Static, so it uses no controller state. Any JSONException ends parsing early and the partly
     * filled result is still returned. Fields after the failing key stay at their defaults.
     */
    public static FoodHabitsTime parseQuestion(JSONObject question) {
        FoodHabitsTime foodHabitsTime = new FoodHabitsTime();
        ArrayList<FoodHabitsBean> foodHabitsBeans = new ArrayList<>();
        // Collects every answer id and sub-question id across all answers, in order, with
        // duplicates kept.
        ArrayList<String> answerlist = new ArrayList<>();
        ArrayList<ClassQuestionModel> classQuestionModels = new ArrayList<>();
        try {
            // Required: without dietServiceQuestion nothing at all is filled in.
            JSONArray array = question.getJSONArray("dietServiceQuestion");
            if (question.has("womanQuestionId")) {
                foodHabitsTime.setWomanQuestionId(question.getInt("womanQuestionId"));
            }
            for (int i = 0; i < array.length(); i++) {
                FoodHabitsBean foodHabitsBean = new FoodHabitsBean();
                // Each question is kept twice, in array order: as a ClassQuestionModel mapped by
                // fastjson and as a FoodHabitsBean built by hand.
                JSONObject jsonObject = (JSONObject) array.get(i);
                ClassQuestionModel classQuestionModel = JSON.parseObject(jsonObject.toString(), new TypeReference<ClassQuestionModel>() {
                });
                classQuestionModels.add(classQuestionModel);
                if (jsonObject.has("question") && !jsonObject.isNull("question")) {
                    foodHabitsBean.setTitle(jsonObject.getString("question"));
                }
                if (jsonObject.has("questionOrder") && !jsonObject.isNull("questionOrder")) {
                    foodHabitsBean.setType(jsonObject.getInt("questionOrder"));
                }
                // items and questionOrder are read without checks, so a question missing either
                // one aborts the rest of the parse.
                JSONArray itemArray = jsonObject.getJSONArray("items");
                ArrayList<FoodHabitsItemBean> foodHabitsItemBeams = new ArrayList<>();
                ArrayList<ArrayList<FoodHabitsItemBean>> arrayLists = new ArrayList<>();
                // Order 1 is a grid: each item with subquestionItems becomes its own row of
                // sub-item beans. For example, 2 items with 3 sub-items each give data of 2 rows
                // of 3. Items without subquestionItems add no row.
                if (jsonObject.getInt("questionOrder") == 1) {
                    for (int j = 0; j < itemArray.length(); j++) {
                        JSONObject itemObject = (JSONObject) itemArray.get(j);
                        if (itemObject.has("subquestionItems") && !itemObject.isNull("subquestionItems")) {
                            JSONArray subquestionItems = itemObject.getJSONArray("subquestionItems");
                            // A new list per item keeps rows from sharing beans.
                            foodHabitsItemBeams = new ArrayList<>();
                            for (int h = 0; h < subquestionItems.length(); h++) {
                                FoodHabitsItemBean itemBean = new FoodHabitsItemBean();
                                JSONObject itemObject1 = (JSONObject) subquestionItems.get(h);
                                itemBean.setCheck(false);
                                if (itemObject1.has("item") && !itemObject1.isNull("item")) {
                                    itemBean.setContent(itemObject1.getString("item"));
                                }
                                if (itemObject1.has("questionId") && !itemObject1.isNull("questionId")) {
                                    itemBean.setGroup(itemObject1.getInt("questionId"));
                                }
                                // Values from the parent item are copied into every sub-item bean:
                                // its text as grid title, its questionId, and its id as answer id.
                                // Content, group and subquestion id come from the sub-item itself.
                                if (itemObject.has("item") && !itemObject.isNull("item")) {
                                    itemBean.setGridTitle(itemObject.getString("item"));
                                }
                                if (itemObject.has("questionId") && !itemObject.isNull("questionId")) {
                                    itemBean.setQuestionId(itemObject.getInt("questionId"));
                                }
                                if (itemObject.has("id") && !itemObject.isNull("id")) {
                                    itemBean.setAnswerId(itemObject.getInt("id"));
                                }
                                if (itemObject1.has("id") && !itemObject1.isNull("id")) {
                                    itemBean.setSubquestionId(itemObject1.getInt("id"));
                                }
                                if (itemObject1.has("itemValue") && !itemObject1.isNull("itemValue")) {
                                    itemBean.setItemValue(itemObject1.getInt("itemValue"));
                                }
                                foodHabitsItemBeams.add(itemBean);
                            }
                            arrayLists.add(foodHabitsItemBeams);
                        }
                    }
                } else {
                    // Other orders are flat: all items go into one row with an empty grid title.
                    // Group and question id both take the item's questionId.
                    for (int j = 0; j < itemArray.length(); j++) {
                        JSONObject itemObject = (JSONObject) itemArray.get(j);
                        FoodHabitsItemBean itemBean = new FoodHabitsItemBean();
                        itemBean.setCheck(false);
                        if (itemObject.has("item") && !itemObject.isNull("item")) {
                            itemBean.setContent(itemObject.getString("item"));
                        }
                        if (itemObject.has("questionId") && !itemObject.isNull("questionId")) {
                            itemBean.setGroup(itemObject.getInt("questionId"));
                        }
                        itemBean.setGridTitle("");
                        if (itemObject.has("questionId") && !itemObject.isNull("questionId")) {
                            itemBean.setQuestionId(itemObject.getInt("questionId"));
                        }
                        if (itemObject.has("id") && !itemObject.isNull("id")) {
                            itemBean.setAnswerId(itemObject.getInt("id"));
                        }
                        if (itemObject.has("subquestionId") && !itemObject.isNull("subquestionId")) {
                            itemBean.setSubquestionId(itemObject.getInt("subquestionId"));
                        }
                        if (itemObject.has("itemValue") && !itemObject.isNull("itemValue")) {
                            itemBean.setItemValue(itemObject.getInt("itemValue"));
                        }
                        foodHabitsItemBeams.add(itemBean);
                    }
                    arrayLists.add(foodHabitsItemBeams);
                }
                foodHabitsBean.setData(arrayLists);
                foodHabitsBeans.add(foodHabitsBean);
            }
            foodHabitsTime.setQuestioinData(foodHabitsBeans);
            foodHabitsTime.setQuestionModels(classQuestionModels);

            int answertime = 0;
            // Restores earlier answers. If answerList is absent or null, the answer list and
            // answer string are left unset.
            if( question.has("answerList") && !question.isNull("answerList")){
                ArrayList<com.alibaba.fastjson.JSONObject> answerlists = new ArrayList<com.alibaba.fastjson.JSONObject>();
                JSONArray answersarray = question.getJSONArray("answerList");
                for ( answertime = 0; answertime <answersarray.length() ;answertime++) {
                    JSONObject jsonObject = (JSONObject) answersarray.getJSONObject(answertime);
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("questionId",jsonObject.getInt("questionId"));
                    map.put("answerId",jsonObject.getString("answerId"));
                    //分割赋值
                    String[] answerids = jsonObject.getString("answerId").split(",");
                    for (int i = 0; i < answerids.length; i++) {
                        answerlist.add(answerids[i]);
                    }
                    // isNull is also true when the key is missing, so such answers get
                    // subquestionId 0. That 0 is a number, whereas present values are stored as
                    // strings.
                    if(!jsonObject.isNull("subquestionId")){
                        map.put("subquestionId",jsonObject.getString("subquestionId"));
                        String[] subquestionIds = jsonObject.getString("subquestionId").split(",");
                        for (int i = 0; i < subquestionIds.length; i++) {
                            answerlist.add(subquestionIds[i]);
                        }
                    }else {
                        map.put("subquestionId",0);
                    }

                    com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                    object.putAll(map);
                    answerlists.add(object);
                }

                foodHabitsTime.setAnswerList(answerlist);
                // ArrayList.toString joins each fastjson object's JSON text with ", " inside
                // brackets. The result is a JSON array string of questionId, answerId and
                // subquestionId entries.
                foodHabitsTime.setAnswerStr(answerlists.toString());
            }

            // Required. If it is absent, the question data and answers above are kept but no plan
            // fields are set.
            JSONObject jsonObject = question.getJSONObject("dietServicePlan");

            if (jsonObject.has("theme") && !jsonObject.isNull("theme")) {
                foodHabitsTime.setTheme(jsonObject.getString("theme"));
            }
            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                foodHabitsTime.setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("describe") && !jsonObject.isNull("describe")) {
                foodHabitsTime.setDescribe(jsonObject.getString("describe"));
            }
            if (jsonObject.has("suggestTimestamp") && !jsonObject.isNull("suggestTimestamp")) {
                foodHabitsTime.setSuggestTimestamp(jsonObject.getLong("suggestTimestamp"));
            }
            if (jsonObject.has("beginTimestamp") && !jsonObject.isNull("beginTimestamp")) {
                foodHabitsTime.setBeginTimestamp(jsonObject.getLong("beginTimestamp"));
            }
            if (jsonObject.has("endTimestamp") && !jsonObject.isNull("endTimestamp")) {
                foodHabitsTime.setEndTimestamp(jsonObject.getLong("endTimestamp"));
            }
            if (jsonObject.has("count") && !jsonObject.isNull("count")) {
                foodHabitsTime.setCount(jsonObject.getInt("count"));
            }
            if (jsonObject.has("question") && !jsonObject.isNull("question")) {
                foodHabitsTime.setQuestion(jsonObject.getBoolean("question"));
            }
            // hint entries are read as strings into a fresh list.
            if (jsonObject.has("hint") && !jsonObject.isNull("hint")) {
                ArrayList<String> list = new ArrayList<>();
                JSONArray gifts = jsonObject.getJSONArray("hint");
                for (int g = 0; g < gifts.length(); g++) {
                    list.add(gifts.getString(g));
                }
                foodHabitsTime.setHint(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return foodHabitsTime;
    }
}
