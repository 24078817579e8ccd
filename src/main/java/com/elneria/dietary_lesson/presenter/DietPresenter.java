/*
 * Fetches each panel of the diet course screen from the server and hands the parsed result to a
 * DietView. Every public fetch except request5Star follows the same path: check connectivity,
 * build a GET RequestEntity with query parameters, submit it to the shared PicThreadPoolExecutor,
 * parse the body in backResponse, then deliver it in duUi or report it through onError. The view
 * and context are shared state that onDestroy clears, and the callbacks return early once the view
 * is null. Most fetches take a course status and dietId from the caller. parseQuestion builds the
 * questionnaire result by hand instead of mapping it with fastjson.
 */
package com.elneria.dietary_lesson.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.dietary_lesson.bean.CoachCommentBean;
import com.elneria.dietary_lesson.bean.DietMiddleTaskBean;
import com.elneria.dietary_lesson.bean.DietStatusBean;
import com.elneria.dietary_lesson.bean.DietTopBanner;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.dietary_lesson.view.DietView;
import com.elneria.model.checkin.ClassQuestionModel;
import com.elneria.model.checkin.FoodHabitsBean;
import com.elneria.model.checkin.FoodHabitsItemBean;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.model.diet.Diet5star;
import com.elneria.utils.NetWorkUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietPresenter {

    /**
     * Every request is submitted with this context, and the connectivity check reads it; onDestroy
     * sets it to null.
     */
    private Context mContext;
    /**
     * Receives every result. The duUi and onError callbacks check it for null because onDestroy
     * may clear it before a response arrives.
     */
    private DietView mDietView;
    /**
     * Created on the first five-star result that reaches duUi and reused after that, so repeated
     * calls share one factory and its callback listener.
     */
    private DialogFactory dialogFactory;

    public DietPresenter(Context mContext, DietView mDietView) {
        this.mContext = mContext;
        this.mDietView = mDietView;
    }

    //获得学员所处的状态和id
    public void getDietStatus() {
        // When offline, the view is told through onNetworkError and no request is made, so no
        // onError or duUi follows for this call.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }
        RequestEntity entity = new RequestEntity("diet/status", null);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<DietStatusBean>() {
            @Override
            public DietStatusBean backResponse(ResponseEntity response) {

                // The org.json body is turned into text and parsed again by fastjson, because the
                // two libraries' JSON types cannot be passed to each other directly.
                return JSON.parseObject(response.getResp().toString(), DietStatusBean.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                // Only the exception's message reaches the view, as a plain string.
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(DietStatusBean object) {
                if (mDietView == null) return;
                mDietView.onDietStatus(object);
            }
        });
    }

    //获得顶部面板
    public void getTopPanel(int status, long dietId) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }
        RequestEntity entity = new RequestEntity("diet/topPanel", null);
        // dietStatus and dietId are sent as query parameters of the GET request.
        entity.addParam("dietStatus", status);
        entity.addParam("dietId", dietId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<DietTopBanner>() {
            @Override
            public DietTopBanner backResponse(ResponseEntity response) {
                try {
                    // Stores topPanel.bodyIndex in the local body-index database before the banner
                    // is parsed. If either key is missing, the JSONException is only printed and
                    // the banner is still parsed and delivered, so a missing body index does not
                    // fail the request.
                    OperationDB_BodyIndex.bulkinsertBodyIndex(mContext, response.getResp().getJSONObject("topPanel").getJSONObject("bodyIndex"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The anonymous TypeReference gives fastjson the full target type. For the
                // non-generic DietTopBanner, this parses the same as passing the class.
                return JSON.parseObject(response.getResp().toString(), new TypeReference<DietTopBanner>() {
                });
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(DietTopBanner object) {
                if (mDietView == null) return;
                mDietView.onTopPanel(object);
            }
        });
    }

    //获得中间任务列表
    public void getDietMiddleTasks(int status, long dietId) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }
        RequestEntity entity = new RequestEntity("diet/middleTasks", null);
        entity.addParam("dietStatus", status);
        entity.addParam("dietId", dietId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<List<DietMiddleTaskBean>>() {
            @Override
            public List<DietMiddleTaskBean> backResponse(ResponseEntity response) throws JSONException {
                // Reads getResps, the array form of the response, instead of getResp, because the
                // tasks arrive as a JSON array that is parsed into a list.
                return JSON.parseArray(response.getResps().toString(), DietMiddleTaskBean.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(List<DietMiddleTaskBean> object) {
                if (mDietView == null) return;
                // The list reaches the view in the order the server sent it.
                mDietView.onMiddleTask(object);
            }
        });
    }

    //获得教练评论
    public void getCoachComment(long dietId) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }
        // Only dietId is sent. The parsed bean is passed on unchanged.
        RequestEntity entity = new RequestEntity("dietMessage/getUnReadCoachComment", null);
        entity.addParam("dietId", dietId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<CoachCommentBean>() {
            @Override
            public CoachCommentBean backResponse(ResponseEntity response) throws JSONException {
                return JSON.parseObject(response.getResp().toString(), CoachCommentBean.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(CoachCommentBean object) {
                if (mDietView == null) return;
                mDietView.onCoachComment(object);
            }
        });
    }

    /**
     * Asks the server whether to show the five-star rating pop-up for this course and shows it as
     * a card dialog when the returned flag is set. Unlike the other fetches, it does no
     * connectivity check, and its onError is empty, so a failure gives the view no callback at
     * all.
     */
    public void request5Star(int dietId) {
        RequestEntity entity = new RequestEntity("dietCheck/evaluatePop", null);
        entity.addParam("dietId",dietId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true,
                new HttpCallable<Diet5star>() {
                    @Override
                    public Diet5star backResponse(ResponseEntity response) {
                        return JSON.parseObject(response.getResp().toString(), new TypeReference<Diet5star>() {});
                    }

                    @Override
                    public void duUi(Diet5star diet5star) {
                        // After onDestroy the view is null, so no dialog is built.
                        if (mDietView == null) return;
                        if (null == dialogFactory){
                            dialogFactory = new DialogFactory(mContext);
                        }
                        // A null result or a false flag shows nothing.
                        if (null != diet5star && diet5star.isFlag()) {
                            // The int dietId captured from the method call is copied onto the bean
                            // before display, so the dialog carries the course id.
                            diet5star.setDietId(dietId);
                            // The listener is set again on each call and replaces any earlier one
                            // on the shared factory. The lambda reads mDietView when it fires, not
                            // when it is set.
                            dialogFactory.setCallBackLiserner(()-> mDietView.goToMessage());
                            dialogFactory.createCardDialog(2, null, diet5star);
                        }
                    }

                    @Override
                    public void onError(ElneriaError error) {
                    }
                });
    }


    //获得服务问卷
    public void getDietQuestion(long userId, long roleId, int dietId) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }
        // userId, roleId and dietId are all sent as query parameters.
        RequestEntity entity = new RequestEntity("diet/dietQuestion", null);
        entity.addParam("userId", userId);
        entity.addParam("roleId", roleId);
        entity.addParam("dietId",dietId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<FoodHabitsTime>() {
            @Override
            public FoodHabitsTime backResponse(ResponseEntity response) throws JSONException {
                // parseQuestion reshapes the item lists into nested lists instead of using a
                // direct fastjson mapping. It catches its own JSON errors, so this path yields a
                // possibly partial FoodHabitsTime rather than an error callback.
                return parseQuestion(response.getResp());
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(FoodHabitsTime object) {
                if (mDietView == null) return;
                mDietView.onGetDietQuestion(object);
            }
        });
    }

    //获得学员精彩动态
    public void getDietStudentDynamic(int currentPage, int pageSize) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }

        // Paged by currentPage and pageSize only; no course id or status is sent.
        RequestEntity entity = new RequestEntity("diet/preSplendidDynamic", null);
        entity.addParam("currentPage", currentPage);
        entity.addParam("pageSize", pageSize);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<StudentDynamicBean>() {
            @Override
            public StudentDynamicBean backResponse(ResponseEntity response) throws JSONException {
                return JSON.parseObject(response.getResp().toString(), StudentDynamicBean.class);
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(StudentDynamicBean object) {
                if (mDietView == null) return;
                // Every record is tagged with article type 2 and keyed by its check-in id. This
                // assumes each record's checkIn is present; a null recordList is passed on as it
                // is. Evaluate is optional and gets its labels built only when present.
                if (object.getRecordList() != null) {
                    for (StudentDynamicBean.RecordListBean recordListBean : object.getRecordList()) {
                        recordListBean.setArticleType(2);
                        recordListBean.setItemId(recordListBean.getCheckIn().getCheckId());
                        if (recordListBean.getEvaluate() != null) {
                            recordListBean.getEvaluate().setLabels();
                        }
                    }
                }
                mDietView.onBottomDynamic(object);
            }
        });
    }

    //获得消息的红点
    public void getDietRedPoint(long time, long dietId, int status) {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mDietView.onNetworkError();
            return;
        }

        RequestEntity entity = new RequestEntity("dietMessage/getRedPoint", null);
        // The caller's time is sent as lastTime, and status is sent as userStatus.
        entity.addParam("lastTime", time);
        entity.addParam("dietId", dietId);
        entity.addParam("userStatus", status);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<JSONObject>() {
            @Override
            public JSONObject backResponse(ResponseEntity response) throws JSONException {
                // The raw org.json object is passed through unparsed, so the view reads the
                // red-point fields itself.
                return response.getResp();
            }

            @Override
            public void onError(ElneriaError error) {
                if (mDietView == null) return;
                mDietView.onError(error.getException().getMessage());
            }

            @Override
            public void duUi(JSONObject object) {
                if (mDietView == null) return;
                mDietView.onMessageRedPoint(object);
            }
        });
    }

    /**
     * Clears both references so the presenter no longer holds the view or context. Responses that
     * arrive afterwards are dropped by the null checks in the callbacks.
     */
    public void onDestroy() {
        mDietView = null;
        mContext = null;
    }

    /**
     * Builds a FoodHabitsTime from the questionnaire response in four parts: the question list,
     * each question's options reshaped into a list of option groups, the earlier answers, and the
     * service plan fields. All of it runs inside one try block, so the first JSONException stops
     * parsing. The object is then returned with whatever was set before that point; the return
     * value is never null.
     */
    private FoodHabitsTime parseQuestion(JSONObject jsonObject) {
        FoodHabitsTime foodHabitsTime = new FoodHabitsTime();
        ArrayList<FoodHabitsBean> allDataList     = new ArrayList<>();
        ArrayList<String> answerID = new ArrayList<>();
        ArrayList<ClassQuestionModel> classQuestionModels = new ArrayList<>();
        try {
            // dietServiceQuestion is required. If it is missing, nothing is filled and an empty
            // FoodHabitsTime comes back.
            JSONArray jsonArray  = jsonObject.getJSONArray("dietServiceQuestion");
            if (jsonObject.has("womanQuestionId")) {
                foodHabitsTime.setWomanQuestionId(jsonObject.getInt("womanQuestionId"));
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // One FoodHabitsBean is built per question, in server order.
                FoodHabitsBean foodHabitsBean = new FoodHabitsBean();
                JSONObject question = (JSONObject) jsonArray.get(i);
                // Each question is also parsed whole by fastjson into a ClassQuestionModel.
                // questionModels therefore keeps the raw shape next to the reshaped data, one
                // model per question at the same index.
                classQuestionModels.add(JSON.parseObject(question.toString(), new TypeReference<ClassQuestionModel>() {}));
                if (question.has("question") && !question.isNull("question")) {
                    foodHabitsBean.setTitle(question.getString("question"));
                }
                if (question.has("questionOrder") && !question.isNull("questionOrder")) {
                    foodHabitsBean.setType(question.getInt("questionOrder"));
                }
                // items here and questionOrder in the grid test below are read without a presence
                // check, so a question lacking either one ends parsing at that point.
                JSONArray items = question.getJSONArray("items");
                ArrayList<FoodHabitsItemBean> items1 = new ArrayList<>();
                ArrayList<ArrayList<FoodHabitsItemBean>> items2 = new ArrayList<>();
                //grid: sub-question items grouped under each parent item
                if (question.getInt("questionOrder") == 1) {
                    // In the grid layout, each parent item with subquestionItems becomes one inner
                    // list of its sub-items, and parent items without them are skipped. Example:
                    // three parent items, two of which have two sub-items each, give items2 two
                    // lists of two beans.
                    for (int j = 0; j < items.length(); j++) {
                        FoodHabitsItemBean fBean;
                        JSONObject itemObj = (JSONObject) items.get(j);
                        if (itemObj.has("subquestionItems") && !itemObj.isNull("subquestionItems")) {
                            JSONArray items1Array = itemObj.getJSONArray("subquestionItems");
                            ArrayList<FoodHabitsItemBean> itemBeans = new ArrayList<>();
                            for (int m = 0; m < items1Array.length(); m++) {
                                // Each sub-item bean mixes two levels. content, group,
                                // subquestionId and itemValue come from the sub-item, while
                                // gridTitle, questionId and answerId come from its parent item.
                                fBean = new FoodHabitsItemBean();
                                JSONObject items1Obj = (JSONObject) items1Array.get(m);

                                // Every option starts unchecked; earlier answers are kept
                                // separately in the answer list, not marked here.
                                fBean.setCheck(false);
                                if (items1Obj.has("item") && !items1Obj.isNull("item")) {
                                    fBean.setContent(items1Obj.getString("item"));
                                }
                                if (items1Obj.has("questionId") && !items1Obj.isNull("questionId")) {
                                    fBean.setGroup(items1Obj.getInt("questionId"));
                                }
                                if (itemObj.has("item") && !itemObj.isNull("item")) {
                                    fBean.setGridTitle(itemObj.getString("item"));
                                }
                                if (itemObj.has("questionId") && !itemObj.isNull("questionId")) {
                                    fBean.setQuestionId(itemObj.getInt("questionId"));
                                }
                                if (itemObj.has("id") && !itemObj.isNull("id")) {
                                    fBean.setAnswerId(itemObj.getInt("id"));
                                }
                                if (items1Obj.has("id") && !items1Obj.isNull("id")) {
                                    fBean.setSubquestionId(items1Obj.getInt("id"));
                                }
                                if (items1Obj.has("itemValue") && !items1Obj.isNull("itemValue")) {
                                    fBean.setItemValue(items1Obj.getInt("itemValue"));
                                }
                                itemBeans.add(fBean);
                            }
                            items2.add(itemBeans);
                        }
                    }
                } else {
                    // Any other questionOrder gives a flat layout: every item becomes one bean,
                    // and all of them go into one inner list. So items2 holds exactly one list
                    // here, even when items is empty.
                    for (int j = 0; j < items.length(); j++) {
                        FoodHabitsItemBean fBean;
                        JSONObject itemObj = (JSONObject) items.get(j);
                        fBean = new FoodHabitsItemBean();
                        fBean.setCheck(false);
                        if (itemObj.has("item") && !itemObj.isNull("item")) {
                            fBean.setContent(itemObj.getString("item"));
                        }
                        if (itemObj.has("questionId") && !itemObj.isNull("questionId")) {
                            // In the flat layout, group and questionId both come from the item's
                            // own questionId.
                            fBean.setGroup(itemObj.getInt("questionId"));
                        }
                        // Flat options get an empty grid title rather than null.
                        fBean.setGridTitle("");
                        if (itemObj.has("questionId") && !itemObj.isNull("questionId")) {
                            fBean.setQuestionId(itemObj.getInt("questionId"));
                        }
                        if (itemObj.has("id") && !itemObj.isNull("id")) {
                            fBean.setAnswerId(itemObj.getInt("id"));
                        }
                        // Here subquestionId is read from the item itself, not from a nested
                        // sub-item.
                        if (itemObj.has("subquestionId") && !itemObj.isNull("subquestionId")) {
                            fBean.setSubquestionId(itemObj.getInt("subquestionId"));
                        }
                        if (itemObj.has("itemValue") && !itemObj.isNull("itemValue")) {
                            fBean.setItemValue(itemObj.getInt("itemValue"));
                        }
                        items1.add(fBean);
                    }
                    items2.add(items1);
                }
                foodHabitsBean.setData(items2);
                allDataList.add(foodHabitsBean);
            }
            // Both lists are attached only after every question has parsed, so an exception in the
            // loop leaves both unset.
            foodHabitsTime.setQuestioinData(allDataList);
            foodHabitsTime.setQuestionModels(classQuestionModels);
            // answerList is optional; without it, the answer list and answerStr stay unset on the
            // result.
            if (jsonObject.has("answerList") && !jsonObject.isNull("answerList")) {
                ArrayList<com.alibaba.fastjson.JSONObject> answerStr = new ArrayList<>();
                JSONArray answerArray = jsonObject.getJSONArray("answerList");
                for (int i = 0; i < answerArray.length(); i++) {
                    JSONObject answer = answerArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("questionId", answer.getInt("questionId"));
                    map.put("answerId", answer.getString("answerId"));
                    String answerId = answer.getString("answerId");
                    // answerId is split on commas, and each part is added to the flat answerID
                    // list. Example: answerId "12,15" with subquestionId "3" adds "12", "15" and
                    // "3" in that order, so answer and subquestion parts share one list.
                    String[] aId = answerId.split(",");
                    for(int j = 0; j < aId.length; j++){
                        answerID.add(aId[j]);
                    }
                    // isNull is also true for an absent key. An absent or null subquestionId puts
                    // the number 0 in the map, while a present one is stored as its string and
                    // also adds its parts to answerID.
                    if (!answer.isNull("subquestionId")) {
                        map.put("subquestionId", answer.getString("subquestionId"));
                        String subquestionId = answer.getString("subquestionId");
                        String[] sId = subquestionId.split(",");
                        for(int j = 0;j < sId.length;j++){
                            answerID.add(sId[j]);
                        }
                    } else {
                        map.put("subquestionId", 0);
                    }
                    // Each map is copied into a fastjson JSONObject, so the list's toString gives
                    // JSON text. Example: an array with one object holding questionId 5, answerId
                    // "12,15" and subquestionId 0.
                    com.alibaba.fastjson.JSONObject jsonOBJ = new com.alibaba.fastjson.JSONObject();
                    jsonOBJ.putAll(map);
                    answerStr.add(jsonOBJ);
                }
                foodHabitsTime.setAnswerList(answerID);
                foodHabitsTime.setAnswerStr(answerStr.toString());
            }
            // dietServicePlan is required. If it is absent, parsing stops here, after the
            // questions and answers are already set, and no plan field or hint is filled.
            JSONObject plan = jsonObject.getJSONObject("dietServicePlan");
            if (plan.has("theme") && !plan.isNull("theme")) {
                foodHabitsTime.setTheme(plan.getString("theme"));
            }
            if (plan.has("title") && !plan.isNull("title")) {
                foodHabitsTime.setTitle(plan.getString("title"));
            }
            if (plan.has("describe") && !plan.isNull("describe")) {
                foodHabitsTime.setDescribe(plan.getString("describe"));
            }
            if (plan.has("suggestTimestamp") && !plan.isNull("suggestTimestamp")) {
                foodHabitsTime.setSuggestTimestamp(plan.getLong("suggestTimestamp"));
            }
            if (plan.has("beginTimestamp") && !plan.isNull("beginTimestamp")) {
                foodHabitsTime.setBeginTimestamp(plan.getLong("beginTimestamp"));
            }
            if (plan.has("endTimestamp") && !plan.isNull("endTimestamp")) {
                foodHabitsTime.setEndTimestamp(plan.getLong("endTimestamp"));
            }
            if (plan.has("count") && !plan.isNull("count")) {
                foodHabitsTime.setCount(plan.getInt("count"));
            }
            if (plan.has("question") && !plan.isNull("question")) {
                // This is a boolean flag on the plan, separate from the question list parsed
                // above.
                foodHabitsTime.setQuestion(plan.getBoolean("question"));
            }

            // Hints are read as strings in order. Without hint, no list is set at all rather than
            // an empty one.
            if (plan.has("hint") && !plan.isNull("hint")) {
                ArrayList<String> hintList = new ArrayList<>();
                JSONArray mArray = plan.getJSONArray("hint");
                for (int i = 0; i < mArray.length(); i++) {
                    hintList.add(mArray.getString(i));
                }
                foodHabitsTime.setHint(hintList);
            }
        } catch (JSONException e) {
            // The error is only printed, so the caller's duUi gets the partial object and onError
            // is never reached from here.
            e.printStackTrace();
        }
        return foodHabitsTime;
    }
}
