/*
 * Sends analytics events through the Sensors Data SDK's shared instance, with or without a JSON
 * property object. The event names used with these calls are the string constants declared
 * alongside.
 */
package com.elneria.flutter.daily.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点
 */
public class FlutterSensorUtils {

    public static void sensor(String sensorName) {
        SensorsDataAPI.sharedInstance().track(sensorName);
    }

    public static void sensorProperties(String sensorName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(sensorName, properties);
    }

    public static final String ClickDailyTab = "ClickDailyTab";

    /**
     * 日志首页埋点
     */
    public static void dailyProperties(String sensorName) {
        // Makes the same call as sensor(), so both send an event with no properties.
        SensorsDataAPI.sharedInstance().track(sensorName);
    }

    public static final String ClickCalendar = "ClickCalendar";
    public static final String ClickRecord = "ClickRecord";
    public static final String ClickFoodEntry = "ClickFoodEntry";

    public static void dailyProperties(String sensorName, String foodType) {
        JSONObject properties = new JSONObject();
        try {
            //插入属性值到property对象
            properties.put("foodType", foodType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(sensorName, properties);
    }
}
