/*
 * Reports user actions as analytics events through the shared SensorsDataAPI instance. Each public
 * method builds a JSONObject of named properties and passes it to track with a fixed event name.
 * Operation codes BACK to LAST are turned into Chinese labels by getOperateType before they are
 * stored. getTriggerMode offers the same mapping with a different label for STOP and for unknown
 * codes.
 */
package com.elneria.player.util;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtils {
    /**
     * 操作类型
     */
    public static final int BACK = 1;// 返回
    public static final int NEXT = 2;// 下一个动作
    public static final int PAUSE = 3;// 暂停
    public static final int STOP = 4;// 自动播放结束
    public static final int LAST = 5;// 上一个动作

    // 跳转到每日训练页面
    public static void statisticsGoToTodayTrainingPage(int pageType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_type", pageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The track call sits outside the try, so the event is sent even if put throws, carrying
        // whatever properties were added.
        SensorsDataAPI.sharedInstance().track("GoToTodayTrainingPage", properties);
    }

    // 再测一次
    public static void statisticsAthleticAbilityTestAgain() {
        // Sent without any properties, as is the test-finish event below.
        SensorsDataAPI.sharedInstance().track("AthleticAbilityTestAgain");
    }

    // 运动能力测试结束
    public static void statisticsAthleticAbilityTestFinish() {
        SensorsDataAPI.sharedInstance().track("AthleticAbilityTestFinish");
    }

    // 预览训练中的动作
    public static void statisticsPreviewActionOnTodayTraining(long duration, String actionName, int operateType) {
        // In this and the following methods, track is inside the try, so a JSONException from any
        // put skips the whole event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("duration", duration);
            properties.put("action_name", actionName);
            // The int code is stored as its label; for example, 2 becomes 下一个动作, and any code
            // outside 1 to 5 becomes 自动播放结束.
            properties.put("operate_type", getOperateType(operateType));
            SensorsDataAPI.sharedInstance().track("PreviewActionOnTodayTraining", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 开始每日训练
    public static void statisticsStartTodayTraining(long duration, String actionName, int operateType) {
        // Same properties as statisticsPreviewActionOnTodayTraining, sent under a different event
        // name.
        try {
            JSONObject properties = new JSONObject();
            properties.put("duration", duration);
            properties.put("action_name", actionName);
            properties.put("operate_type", getOperateType(operateType));
            SensorsDataAPI.sharedInstance().track("StartTodayTraining", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 开始运动
    public static void statisticsStartSport(long capacity, long duration, long dayOfCamp, boolean isTodayPlan) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("capacity", capacity);
            properties.put("duration", duration);// 播放时长
            properties.put("day_of_camp", dayOfCamp);
            // Stored as a JSON boolean; the other three values go in as numbers.
            properties.put("is_today_plan", isTodayPlan);
            SensorsDataAPI.sharedInstance().track("StartSport", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 开始运动能力测试
    public static void statisticsStartAthleticAbilityTest(long intervalFromPurchase, long intervalFromStart, long capacity, long duration) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("interval_from_purchase", intervalFromPurchase);// 距离购买时长
            properties.put("interval_from_start", intervalFromStart);// 距离开始时长
            properties.put("capacity", capacity);
            properties.put("duration", duration);// 视频时长
            SensorsDataAPI.sharedInstance().track("StartAthleticAbilityTest", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 预览动作
    public static void statisticsPreviewAction(String actionName, int triggerMode, long duration) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("action_name", actionName);// 动作名称
            // Uses the getOperateType labels, so STOP is sent as 自动播放结束, not getTriggerMode's
            // 自动完成.
            properties.put("trigger_mode", getOperateType(triggerMode));// 触发模式
            properties.put("duration", duration);// 动作时长
            SensorsDataAPI.sharedInstance().track("PreviewAction", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 播放动作
    public static void statisticsPlayAction(String actionName, int triggerMode, String modeOfCount, long planToPlay, long actualToPlay, String userChooseResult, long countOfPause, long timeOfPause) {
        try {
            // The eight parameters map one to one onto eight properties, and only triggerMode is
            // converted to a label.
            JSONObject properties = new JSONObject();
            properties.put("action_name", actionName);// 动作名称
            properties.put("trigger_mode", getOperateType(triggerMode));// 触发模式
            properties.put("mode_of_count", modeOfCount);// 计数模式
            properties.put("plan_to_play", planToPlay);// 计划播放次数
            properties.put("actual_to_play", actualToPlay);// 实际播放次数
            properties.put("user_choose_result", userChooseResult);// 用户选择
            properties.put("count_of_pause", countOfPause);// 暂停次数
            properties.put("time_of_pause", timeOfPause);// 暂停时长
            SensorsDataAPI.sharedInstance().track("PlayAction", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes match the constants above; an unknown code such as 0 falls to the default and gets the
     * same label as STOP.
     */
    public static String getOperateType(int mode) {
        String triggerMode;
        switch (mode) {
            case BACK:
                triggerMode = "返回";
                break;
            case NEXT:
                triggerMode = "下一个动作";
                break;
            case PAUSE:
                triggerMode = "暂停";
                break;
            case STOP:
                triggerMode = "自动播放结束";
                break;
            case LAST:
                triggerMode = "上一个动作";
                break;
            default:
                triggerMode = "自动播放结束";
                break;
        }
        return triggerMode;
    }

    /**
     * Same mapping as getOperateType, except that STOP and the default both return 自动完成.
     */
    public static String getTriggerMode(int mode) {
        String triggerMode;
        switch (mode) {
            case BACK:
                triggerMode = "返回";
                break;
            case NEXT:
                triggerMode = "下一个动作";
                break;
            case PAUSE:
                triggerMode = "暂停";
                break;
            case STOP:
                triggerMode = "自动完成";
                break;
            case LAST:
                triggerMode = "上一个动作";
                break;
            default:
                triggerMode = "自动完成";
                break;
        }
        return triggerMode;
    }
}
