/*
 * Downloads strategy groups from the server, keeps the groups the current user has not exhausted,
 * and indexes their strategies by the event names they use. A Sensors Data track callback sends
 * each tracked event whose name is in that index to a Handler. The handler judges every mapped
 * strategy against the user's stored event history. For each strategy that passes, it stores an
 * execution and shows a toast, and it saves the event when any mapped strategy is within its time
 * window. All state is static: init must run first to set the application and DAOs, and
 * setTrackEventListener supplies the toast context.
 */
package com.elneria.operation_model.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.operation_model.database.OperationDatabase;
import com.elneria.operation_model.database.dao.StrategyEventDao;
import com.elneria.operation_model.database.dao.StrategyExecuteDao;
import com.elneria.operation_model.database.entity.EventJsonBean;
import com.elneria.operation_model.database.entity.OrderEvent;
import com.elneria.operation_model.database.entity.StrategyEvent;
import com.elneria.operation_model.database.entity.StrategyExecute;
import com.elneria.operation_model.entity.StrategyGroupBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationServer {
    private final static String TAG = "OperationServer";
    /**
     * The last non-empty group list downloaded. A successful fetch replaces it, and it is reused
     * when availability is recomputed after an execution.
     */
    private static List<StrategyGroupBean> strategyGroupBeanList = new ArrayList<>();
    /**
     * Groups whose stored execution count for the current user is below triggerNum, or whose
     * triggerRepetition is 1. getAvailableStrategy rebuilds it.
     */
    private static List<StrategyGroupBean> availableStrategyList = new ArrayList<>();
    private static List<StrategyGroupBean.StrategyBean> availableStrateList = new ArrayList<>();


    /**
     * Set by init; its current user supplies the user id for every query and insert.
     */
    private static ElneriaApplication mApp;
    /**
     * Set by setTrackEventListener and used only as the context for the strategy toasts.
     */
    private static Context mContext;
    private static OperationDatabase operationDatabase;
    private static StrategyEventDao strategyEventDao;
    private static StrategyExecuteDao strategyExecuteDao;
    /**
     * Maps event variable names to the available strategies using them. The default track callback
     * forwards an event only when its name has an entry here.
     */
    private static HashMap<String, List<StrategyGroupBean.StrategyBean>> strategyGroupMap = new HashMap<>();


    /**
     * Returns the live static list, not a copy. After a successful download this field points to a
     * new list, and the old one has been cleared.
     */
    public static List<StrategyGroupBean> getStrategyGroupBeanList() {
        return strategyGroupBeanList;
    }

    /**
     * context must be the ElneriaApplication instance, or the cast throws ClassCastException.
     */
    public static void init(Context context) {
        mApp = (ElneriaApplication) context;
        // The DAOs fetched here are read by getAvailableStrategy and the handler, so both need
        // init to have run first.
        operationDatabase = OperationDatabase.getInstance(mApp);
        strategyExecuteDao = operationDatabase.getStrategyExecuteDao();
        strategyEventDao = operationDatabase.getStrategyEventDao();
    }


    /**
     * Notified once per download, either on error or when results are delivered, before any result
     * is processed.
     */
    public interface OperationListener {
        void onFinish();
    }

    /**
     * Same as the two-argument form, but with no completion listener.
     */
    public static void getStrategyGroup(Context context) {
        getStrategyGroup(context, null);
    }

    public static void getStrategyGroup(Context context, final OperationListener listener) {
        RequestEntity entity = new RequestEntity("focus/strategy/download");
        entity.setHttpType("get");
        // Submits a GET to the strategy download endpoint on the shared pool. backResponse parses
        // the response, and duUi receives the parsed list.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<List<StrategyGroupBean>>() {
            @Override
            public List<StrategyGroupBean> backResponse(ResponseEntity response) throws JSONException {

                ElneriaLog.d(TAG, response.getJsonObject().toString());
                List<StrategyGroupBean> strategyGroupBeans = new ArrayList<>();
                // Each element of the resps array becomes one StrategyGroupBean through fastjson.
                // getJSONObject throws JSONException for an element that is not an object, which
                // leaves through this method's throws clause.
                for (int i = 0; i < response.getResps().length(); i++) {
                    StrategyGroupBean strategyGroupBean = JSON.parseObject(response.getResps().getJSONObject(i).toString(), new TypeReference<StrategyGroupBean>() {
                    });
                    strategyGroupBeans.add(strategyGroupBean);
                }
                return strategyGroupBeans;
            }

            @Override
            public void onError(ElneriaError e) {
                if (listener != null) {
                    listener.onFinish();
                }
                // The error is only logged, so the previous groups, available list and index stay
                // in force.
                ElneriaLog.i(TAG, e.getException().getMessage());
            }

            @Override
            public void duUi(List<StrategyGroupBean> strategyGroups) {
                if (listener != null) {
                    listener.onFinish();
                }
                // A null or empty result keeps the previous groups and index instead of wiping
                // them.
                if (strategyGroups == null || strategyGroups.isEmpty()) {
                    return;
                }

                // The old list object is emptied before the field is repointed.
                // getAvailableStrategy works from the new list passed in, so this order does not
                // affect it.
                strategyGroupBeanList.clear();
                getAvailableStrategy(strategyGroups);
                strategyGroupBeanList = strategyGroups;
            }
        });
    }

    /**
     * Rebuilds availableStrategyList and then the event index from the given groups. A null or
     * empty input returns early and leaves both as they were.
     */
    private static void getAvailableStrategy(List<StrategyGroupBean> strategyGroups) {

        if (strategyGroups == null || strategyGroups.isEmpty()) {
            return;
        }
        availableStrategyList.clear();
        //所有未达上限的策略组
        for (int i = 0; i < strategyGroups.size(); i++) {
            StrategyGroupBean strategyGroup = strategyGroups.get(i);
            // Counts this user's stored executions for the group. For example, with triggerNum 3,
            // a group with 2 executions stays available, and one with 3 drops out unless
            // triggerRepetition is 1.
            List<StrategyExecute> strategyExecutes = strategyExecuteDao.getStrategyExecuteByGroup(mApp.getCurrentUser().getUser_id(), strategyGroup.getStrategyGroupId());
            if (strategyExecutes.size() < strategyGroup.getTriggerNum() || strategyGroup.getTriggerRepetition() == 1) {
                availableStrategyList.add(strategyGroup);
            }
            ElneriaLog.d(TAG, "strategyExecutes: " + strategyExecutes);
        }

        ElneriaLog.d(TAG, "availableStrategyList: " + availableStrategyList);
        // The index is rebuilt from the new available list, so strategies of exhausted groups stop
        // receiving events.
        getEventKeyMap();

    }


    //注:需要在发埋点之前调用
    public static void setTrackEventListener(Context context, SensorsDataTrackEventCallBack callBack) {
        mContext = context;
        if (callBack == null) {
            // Without a caller callback, installs one that posts matching events to the handler,
            // so strategy matching runs on the handler's thread rather than inside the SDK
            // callback.
            SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
                @Override //返回false进入默认事件埋点流程
                public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
                    if (strategyGroupMap.get(eventName) != null) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = new EventJsonBean(eventName, eventProperties);
                        handler.sendMessage(message);
                    }
                    return true;
                }
            });
        } else {
            // A caller-supplied callback replaces the default one, so the forwarding to the
            // handler is not installed.
            SensorsDataAPI.sharedInstance().setTrackEventCallBack(callBack);
        }
    }

    //注:需要在发埋点之前调用
    public static void setTrackEventListener(Context context) {
        setTrackEventListener(context, null);
    }

    /**
     * Maps each event variable name to the strategies that use it; a strategy with several events
     * appears under each name. The map is rebuilt on each call, so only available strategies
     * stay mapped.
     */
    private static void getEventKeyMap() {

        strategyGroupMap.clear();
        for (int i = 0; i < availableStrategyList.size(); i++) {
            StrategyGroupBean strategyGroupBean = availableStrategyList.get(i);
            for (int j = 0; j < strategyGroupBean.getGroups().size(); j++) {
                StrategyGroupBean.StrategyBean strategyBean = strategyGroupBean.getGroups().get(j);
                for (int k = 0; k < strategyBean.getEvents().size(); k++) {
                    StrategyGroupBean.StrategyBean.EventsBean eventsBean = strategyBean.getEvents().get(k);

                    // A name that already has an entry gets the strategy only if it is absent, so
                    // a strategy listing the same event twice appears once. For example, events A,
                    // A, B of strategy s give A to [s] and B to [s].
                    if (strategyGroupMap.get(eventsBean.getEventVariableName()) != null && !strategyGroupMap.get(eventsBean.getEventVariableName()).contains(strategyBean)) {
                        strategyGroupMap.get(eventsBean.getEventVariableName()).add(strategyBean);
                    } else if (strategyGroupMap.get(eventsBean.getEventVariableName()) == null) {
                        List<StrategyGroupBean.StrategyBean> strategyBeans = new ArrayList<>();
                        strategyBeans.add(strategyBean);
                        strategyGroupMap.put(eventsBean.getEventVariableName(), strategyBeans);
                    }
                }
            }
        }
        ElneriaLog.d(TAG, "HashMap: " + strategyGroupMap);
    }


    /**
     * Handles what == 0 messages carrying an EventJsonBean. For each strategy indexed under the
     * event name, it decides a match and records an execution if the strategy passes.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                EventJsonBean eventJsonBean = (EventJsonBean) msg.obj;
                String name = eventJsonBean.getName();
                JSONObject jsonObject = eventJsonBean.getJsonObject();
                List<StrategyGroupBean.StrategyBean> strategyBeans = strategyGroupMap.get(name);

                // The user's stored events plus the new one form the history that every strategy
                // is judged against. The new event is added here only in memory and is saved after
                // the loop.
                List<StrategyEvent> strategyEvents = strategyEventDao.getStrategyEvent(mApp.getCurrentUser().getUser_id());
                StrategyEvent strategyEvent = new StrategyEvent();
                strategyEvent.setEventName(name);
                strategyEvent.setUserId(mApp.getCurrentUser().getUser_id());
                strategyEvent.setProperty(jsonObject.toString());
                strategyEvent.setTime(System.currentTimeMillis() / 1000);
                strategyEvents.add(strategyEvent);

                ElneriaLog.d(TAG, "strategyEvents: " + strategyEvents);

                // keeps the last parsed properties when a stored property string fails to parse
                JSONObject object = null;
                // isInserted turns true for any in-window strategy and decides whether the event
                // is saved. anySuccess decides whether availability is recomputed.
                boolean isInserted = false;
                boolean anySuccess = false;
                for (int i = 0; i < strategyBeans.size(); i++) {
                    // Each strategy starts as passing, and any failed check below clears the flag.
                    boolean isSuccess = true;
                    StrategyGroupBean.StrategyBean strategyBean = strategyBeans.get(i);
                    // Strategies outside their time window are skipped: they are neither executed
                    // nor counted toward saving the event.
                    if (strategyBean.isTimeAvailable()) {//在时间有效期内

                        // A getSortOrNot of 0 selects a check over properties grouped by event
                        // name. Any other value walks the history in stored order, matching events
                        // one by one.
                        if (strategyBean.getSortOrNot() == 0) {
                            //(查询策略)

                            HashMap<String, List<JSONObject>> EventHashMap = new HashMap<>();
                            // Groups the parsed property objects of the whole history by event
                            // name.
                            for (int j = 0; j < strategyEvents.size(); j++) {
                                StrategyEvent event = strategyEvents.get(j);
                                try {
                                    object = new JSONObject(event.getProperty());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (EventHashMap.get(event.getEventName()) == null
                                        || EventHashMap.get(event.getEventName()).contains(jsonObject)) {

                                    List<JSONObject> jsonObjects = new ArrayList<>();
                                    jsonObjects.add(object);
                                    EventHashMap.put(strategyEvents.get(j).getEventName(), jsonObjects);
                                } else {

                                    EventHashMap.get(strategyEvents.get(j).getEventName()).add(object);
                                }
                            }

                            ElneriaLog.d(TAG, "EventHashMap: " + EventHashMap);

                            // Checks each configured event. A name absent from the history fails
                            // the strategy only when getDoingOrNot is 1. A present name fails it
                            // when any listed property value is missing from every stored
                            // occurrence of that event.
                            for (int j = 0; j < strategyBean.getEvents().size(); j++) {
                                if (EventHashMap.get(strategyBean.getEvents().get(j).getEventVariableName()) == null) {//判断事件名是否匹配
                                    if (strategyBean.getEvents().get(j).getDoingOrNot() == 1) {
                                        isSuccess = false;
                                        break;
                                    }
                                } else {
                                    List<JSONObject> jsonObjects = EventHashMap.get(strategyBean.getEvents().get(j).getEventVariableName());
                                    if (jsonObjects != null && !jsonObjects.isEmpty()) {
                                        if (strategyBean.getEvents().get(j).getProperties() != null && !strategyBean.getEvents().get(j).getProperties().isEmpty()) {
                                            // Each property needs one stored occurrence whose
                                            // field, read with optString, equals the expected
                                            // value. For example, name city with value A passes if
                                            // any occurrence has city A. Different properties may
                                            // be satisfied by different occurrences.
                                            for (int k = 0; k < strategyBean.getEvents().get(j).getProperties().size(); k++) {
                                                StrategyGroupBean.StrategyBean.EventsBean.PropertiesBean propertiesBean = strategyBean.getEvents().get(j).getProperties().get(k);
                                                String value = propertiesBean.getValue();
                                                boolean isHaving = false;
                                                for (int l = 0; l < jsonObjects.size(); l++) {
                                                    JSONObject propertyJson = jsonObjects.get(l);
                                                    String optString = propertyJson.optString(propertiesBean.getName());
                                                    if (value.equals(optString)) {
                                                        isHaving = true;
                                                        break;
                                                    }
                                                }
                                                if (!isHaving) {
                                                    isSuccess = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {

                            // Builds one OrderEvent per configured event, holding its name, its
                            // properties and an empty match list. notBan is true when
                            // getDoingOrNot is 1.
                            List<OrderEvent> orderEventList = new ArrayList<>();

                            for (int j = 0; j < strategyBean.getEvents().size(); j++) {
                                OrderEvent orderEvent = new OrderEvent();
                                orderEvent.setName(strategyBean.getEvents().get(j).getEventVariableName());
                                orderEvent.setPropertiesBeanList(strategyBean.getEvents().get(j).getProperties());
                                orderEvent.setIntegerList(new ArrayList<Integer>());
                                boolean isNotBan = false;
                                if (strategyBean.getEvents().get(j).getDoingOrNot() == 1) {
                                    isNotBan = true;
                                }
                                orderEvent.setNotBan(isNotBan);
                                orderEventList.add(orderEvent);
                            }

                            boolean isBan = false;
                            // Walks the history in stored order. Every event matching an
                            // OrderEvent by name and compareProperty adds to that OrderEvent's
                            // list, so the list's size counts matches. A match on an event with
                            // notBan false sets isBan and ends both loops.
                            for (int j = 0; j < strategyEvents.size(); j++) {

                                for (int k = 0; k < orderEventList.size(); k++) {
                                    if (strategyEvents.get(j).getEventName().equals(orderEventList.get(k).getName())
                                            && orderEventList.get(k).compareProperty(strategyEvents.get(j))) {
                                        int size = orderEventList.get(k).getIntegerList().size();
                                        if (!orderEventList.get(k).isNotBan()) {
                                            isBan = true;
                                            isSuccess = false;
                                            break;
                                        }
                                        // Appends size + 1, so the list reads 1, 2, 3; only its
                                        // length is used below.
                                        orderEventList.get(k).getIntegerList().add(size + 1);
                                    }
                                }
                                if (isBan) {
                                    break;
                                }
                            }
                            // finalSize is the smallest match count over all required events, e.g.
                            // counts 2, 1, 3 give 1; 0 means some required event never matched.
                            int finalSize = 0;
                            // With no configured events, finalSize stays 0 and the strategy fails.
                            if (!orderEventList.isEmpty()) {
                                finalSize = Integer.MAX_VALUE;
                            }
                            // Only notBan events are counted. If none exist and no banned event
                            // matched, finalSize stays Integer.MAX_VALUE and this check passes.
                            for (int j = 0; j < orderEventList.size(); j++) {
                                if (orderEventList.get(j).isNotBan()) {
                                    finalSize = Math.min(finalSize, orderEventList.get(j).getIntegerList().size());
                                }
                            }

                            if (isBan) {
                                isSuccess = false;
                            } else if (finalSize == 0) {
                                isSuccess = false;
                            }
                        }

                        // Each success stores an execution row, which counts toward the group's
                        // triggerNum once this loop ends, and shows the strategy name as a toast.
                        if (isSuccess) {
                            StrategyExecute strategyExecute = new StrategyExecute();
                            strategyExecute.setStrategyGroupId(strategyBean.getStrategyGroupId());
                            strategyExecute.setStrategyId(strategyBean.getStrategyId());
                            strategyExecute.setUserId(mApp.getCurrentUser().getUser_id());
                            strategyExecute.setTime(System.currentTimeMillis() / 1000);
                            strategyExecuteDao.insertStrategyExecutes(strategyExecute);
                            anySuccess = true;
                            // Uses mContext, so setTrackEventListener must have run before a match
                            // can show its toast.
                            ElneriaToast.showBlackToast(mContext, strategyBeans.get(i).getStrategyName());
                        }
                        // Set for every in-window strategy, whether it passed or not.
                        isInserted = true;
                    }
                }

                // The loop reads neither the map nor the availability list (strategyBeans was taken
                // from the map beforehand), so one recompute after all executions are stored is
                // enough.
                if (anySuccess) {
                    getAvailableStrategy(strategyGroupBeanList);
                }

                // An event with no in-window strategy is not saved, so it never counts toward
                // later checks.
                if (isInserted) {
                    strategyEventDao.insertStrategyEvents(strategyEvent);
                }

                ElneriaLog.d(TAG, "strategyExecutes: " + strategyExecuteDao.getAllExecte());

            }
        }
    };

}
