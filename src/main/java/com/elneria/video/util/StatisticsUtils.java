/*
 * Reports analytics events through the shared SensorsDataAPI instance. Each statistics method
 * packs its arguments into a JSONObject under fixed keys and passes it to track with a fixed event
 * name; the two AthleticAbilityTest Again/Finish methods send no properties. Integer operation
 * codes are turned into Chinese labels by getOperateType before sending, so the stored value is
 * text, not the number.
 */
package com.elneria.video.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtils {

    /**
     * Codes read by getOperateType and getTriggerMode; any other int falls into each method's
     * default label.
     */
    public static final int BACK = 1;
    public static final int NEXT = 2;
    public static final int PAUSE = 3;
    public static final int STOP = 4;
    public static final int LAST = 5;




    /**
     * Here track sits outside the try, so the event is still sent, possibly without page_type, if
     * put fails; in the methods below track is inside the try, and a JSONException drops the whole
     * event.
     */
    public static void statisticsGoToTodayTrainingPage(int pageTypes) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("page_type", pageTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("GoToTodayTrainingPage", properties);
    }

    public static void statisticsAthleticAbilityTestAgain(){
        SensorsDataAPI.sharedInstance().track("AthleticAbilityTestAgain");

    }

    public static void statisticsAthleticAbilityTestFinish(){
        SensorsDataAPI.sharedInstance().track("AthleticAbilityTestFinish");

    }

    /**
     * operate_type is stored as its label: 3 is sent as 暂停, while 0 and 4 both become 自动播放结束.
     */
    public static void statisticsPreviewActionOnTodayTraining(long duration,String action_name,int operate_type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("duration", duration);//时长
            properties.put("action_name", action_name);//动作名称
            properties.put("operate_type", getOperateType(operate_type));//操作
            SensorsDataAPI.sharedInstance().track("PreviewActionOnTodayTraining", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void statisticsStartTodayTraining(long duration,String action_name,int operate_type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("duration", duration);//时长
            properties.put("action_name", action_name);//动作名称
            properties.put("operate_type", getOperateType(operate_type));//开始方式
            SensorsDataAPI.sharedInstance().track("StartTodayTraining", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * is_today_plan goes in as a JSON boolean; the other fields are passed as longs exactly as
     * given, so their units are set by the caller.
     */
    public static void statisticsStartSport(long capacity, long duration, long day_of_camp, boolean is_today_plan) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("capacity", capacity);//热量
            properties.put("duration", duration);//总的运动时长
            properties.put("day_of_camp", day_of_camp);//训练营天数
            properties.put("is_today_plan", is_today_plan);
            SensorsDataAPI.sharedInstance().track("StartSport", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void statisticsStartAthleticAbilityTest(long interval_from_purchase, long interval_from_start, long capacity, long duration) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("interval_from_purchase", interval_from_purchase);//距上次购买时长
            properties.put("interval_from_start", interval_from_start);//距上次开始时长
            properties.put("capacity", capacity);//热量
            properties.put("duration", duration);//总的运动时长
            SensorsDataAPI.sharedInstance().track("StartAthleticAbilityTest", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * trigger_mode goes through getOperateType rather than getTriggerMode, so STOP is sent as
     * 自动播放结束.
     */
    public static void statisticsPreviewAction(String action_name, int trigger_mode,long duration) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_name", action_name);//动作名称
            properties.put("trigger_mode", getOperateType(trigger_mode));//操作
            properties.put("duration", duration);//时长
            SensorsDataAPI.sharedInstance().track("PreviewAction", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mode_of_count and user_choose_result are sent as given; only trigger_mode is mapped to a
     * label, and the play counts and pause figures are passed through unchecked.
     */
    public static void statisticsPlayAction(String action_name, int trigger_mode, String mode_of_count, long plan_to_play, long actual_to_play, String user_choose_result, long count_of_pause, long time_of_pause) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_name", action_name);//动作名称
            properties.put("trigger_mode", getOperateType(trigger_mode));//动作切换方式
            properties.put("mode_of_count", mode_of_count);//报数方式
            properties.put("plan_to_play", plan_to_play);//计划播放次数
            properties.put("actual_to_play", actual_to_play);// 实际播放次数
            properties.put("user_choose_result", user_choose_result);//用户选择
            properties.put("count_of_pause", count_of_pause);//暂停次数
            properties.put("time_of_pause", time_of_pause);//暂停时长
            SensorsDataAPI.sharedInstance().track("PlayAction", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from the STOP label as default, so STOP and any unknown code, such as 0 or 6, give
     * the same result; every case breaks, so exactly one label is chosen.
     */
    public static String getOperateType(int trigger_mode) {
        String type = "自动播放结束";
        switch (trigger_mode) {
            case BACK:
                type = "返回";
                break;
            case NEXT:
                type = "下一个动作";
                break;
            case PAUSE:
                type = "暂停";
                break;
            case STOP:
                type = "自动播放结束";
                break;
            case LAST:
                type = "上一个动作";
                break;
        }
        return type;
    }
    /**
     * Same mapping as getOperateType except that STOP and unknown codes yield 自动完成.
     */
    public static String getTriggerMode(int trigger_mode) {
        String type = "自动完成";
        switch (trigger_mode) {
            case BACK:
                type = "返回";
                break;
            case NEXT:
                type = "下一个动作";
                break;
            case PAUSE:
                type = "暂停";
                break;
            case STOP:
                type = "自动完成";
                break;
            case LAST:
                type = "上一个动作";
                break;
        }
        return type;
    }

}
