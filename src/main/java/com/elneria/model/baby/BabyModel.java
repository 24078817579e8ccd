/*
 * Holds growth reference tables for a baby role, and the helpers that send the user to a weighing
 * screen, fetch and store baby weights, and speak weighing results aloud. Weight records go from
 * insertBabyDataAndTimeline or uploadAndRefreshWeight into the baby data table, then into one
 * timeline row of type 64 per role and day. updateTimeLine keeps that row's running average and
 * insertTimeLine creates it; either one broadcasts the row to observers only when running on the
 * main thread. Voice prompts share two static players: initSound must set up the sound pool before
 * playSound is asked for a pool-based prompt, and each playSound call first silences what the
 * previous one started. All state is static, so every caller shares the date formatter, the timing
 * fields and the players.
 */
package com.elneria.model.baby;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.LongSparseArray;

import com.elneria.R;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.weight.BabyWeightingActivity;
import com.elneria.activity.weight.BabyWeightingBySelfActivity;
import com.elneria.activity.weight.BabyWeightingGuideActivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.activity.weight.WeightingScaleSelectActivity;
import com.elneria.activity.weight.WeightingUtils;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.BabyController;
import com.elneria.controller.WeightMeasureController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.SoundEntity;
import com.elneria.model.dynamic.BabyNewDataEntity;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.WeightMeasurementModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceTools;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.video.player.sound.LinkedSoundPool;
import com.elneria.video.player.sound.SoundPoolFactory;
import com.elneria.widget.trend.NewTrendGroup;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from the five vv fields, every member is static, so callers use the class without an
 * instance and share its state across the app.
 */
public class BabyModel {
    public static boolean iswifi = false;
    /**
     * Wall-clock milliseconds set by getBabyWeight: requestTime just before the request goes out,
     * and responseTime whenever a success callback arrives, whatever method the reply names; both
     * are shared by all callers.
     */
    public static long responseTime,requestTime;

    /**
     * Shared formatter for the numeric dates used here: values like 20200101 are turned into
     * strings with String.valueOf and parsed, and getTimesByBirthday formats dates back into the
     * same form.
     */
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Milliseconds per day, 1000*3600*24 = 86,400,000, which still fits the int multiplication
     * before it widens to long; date differences are divided by it and truncated.
     */
    static long DAY = 1000*3600*24;

    /**
     * Twenty-one points, index-aligned with every 21-entry table below, so half[i] or
     * head_half_97_nv[i] belongs with day[i]; for example day[12] is 365 and half[12] is 10.05.
     */
    public static int[] day = new int[] {0,30,60,90,120,150,180,210,240,270,300,330,365,455,545,635,730,820,910,1000,1095};
    /**
     * Five weight tables in the 21-point layout; at both ends they rise from half_3 through
     * half_25, half and half_75 to half_97, e.g. at index 0 they are 2.55, 3.05, 3.32, 3.59 and
     * 4.09.
     */
    public static float[] half = new float[] {(float) 3.32,(float) 4.51,(float) 5.68,(float) 6.7,(float) 7.45,8,(float) 8.41,(float) 8.76,9.05f,(float) 9.33,(float) 9.58,(float) 9.83,(float) 10.05,(float) 10.68,(float) 11.29,(float) 11.93,(float) 12.54,(float) 13.11,(float) 13.64,(float) 14.15,(float) 14.65};
    public static float[] half_3 = new float[] {(float) 2.55,(float) 3.46,(float) 4.36,(float) 5.18,(float) 5.78,(float) 6.21,(float) 6.53,(float) 6.82,(float) 7.06,(float) 7.28,(float) 7.46,(float) 7.67,(float) 7.83,(float) 8.33,(float) 8.81,(float) 9.3,(float) 9.78,(float) 10.23,(float) 10.63,(float) 11.01,(float) 11.38};
    public static float[] half_25 = new float[] {(float) 3.05,(float) 4.13,(float) 5.21,(float) 6.16,(float) 6.85,(float) 7.36,(float) 7.74,(float) 8.07,(float) 8.34,(float) 8.6,(float) 8.82,(float) 9.06,(float) 9.26,(float) 9.84,(float) 10.41,(float) 10.99,(float) 11.56,(float) 12.08,(float) 12.57,(float) 13.03,(float) 13.48};
    public static float[] half_75 = new float[] {(float) 3.59,(float) 4.89,(float) 6.15,(float) 7.24,(float) 8.05,(float) 8.64,(float) 9.08,(float) 9.45,(float) 9.76,(float) 10.06,(float) 10.34,(float) 10.6,(float) 10.84,(float) 11.52,(float) 12.17,(float) 12.87,(float) 13.52,(float) 14.14,(float) 14.71,(float) 15.27,(float) 15.82};
    public static float[] half_97 = new float[] {(float) 4.09,(float) 5.56,(float) 7,(float) 8.22,(float) 9.12,(float) 9.79,(float) 10.29,(float) 10.7,11.04f,(float) 11.38,(float) 11.7,(float) 11.99,(float) 12.27,(float) 13.03,(float) 13.77,(float) 14.56,(float) 15.3,(float) 15.99,(float) 16.65,(float) 17.29,(float) 17.92};
    /**
     * The _nv set repeats the same five-table layout with its own values, one per day entry; at
     * index 0 half_nv is 3.21 against half's 3.32.
     */
    public static float[] half_nv = new float[] {(float) 3.21,(float) 4.2,(float) 5.21,(float) 6.13,(float) 6.83,(float) 7.36,(float) 7.77,(float) 8.11,(float) 8.41,(float) 8.69,(float) 8.94,(float) 9.18,(float) 9.4,(float) 10.02,(float) 10.65,(float) 11.3,(float) 11.92,(float) 12.5,(float) 13.05,(float) 13.59,(float) 14.13};
    public static float[] half_3_nv = new float[] {(float) 2.42,(float) 3.18,(float) 3.99,(float) 4.74,(float) 5.29,(float) 5.72,(float) 6.06,(float) 6.32,(float) 6.57,(float) 6.79,(float) 6.98,(float) 7.19,(float) 7.37,(float) 7.84,(float) 8.34,(float) 8.84,(float) 9.31,(float) 9.74,(float) 10.14,(float) 10.53,(float) 10.93};
    public static float[] half_25_nv = new float[] {(float) 2.93,(float) 3.84,(float) 4.77,(float) 5.63,(float) 6.28,(float) 6.78,(float) 7.16,(float) 7.47,(float) 7.75,(float) 8.01,(float) 8.24,(float) 8.47,(float) 8.68,(float) 9.24,(float) 9.83,(float) 10.42,(float) 10.99,(float) 11.52,(float) 12.01,(float) 12.5,(float) 12.99};
    public static float[] half_75_nv = new float[] {(float) 3.49,(float) 4.56,(float) 5.65,(float) 6.63,(float) 7.38,(float) 7.94,(float) 8.38,(float) 8.75,(float) 9.07,(float) 9.37,(float) 9.64,(float) 9.89,(float) 10.12,(float) 10.8,(float) 11.47,(float) 12.18,(float) 12.85,(float) 13.48,(float) 14.09,(float) 14.68,(float) 15.27};
    public static float[] half_97_nv = new float[] {(float) 4,(float) 5.22,(float) 6.43,(float) 7.52,(float) 8.37,(float) 9.0,(float) 9.48,(float) 9.9,(float) 10.25,10.59f,(float) 10.9,(float) 11.17,(float) 11.43,(float) 12.2,(float) 12.96,(float) 13.76,(float) 14.53,(float) 15.26,(float) 15.96,(float) 16.65,(float) 17.33};


    /**
     * Same 21-point, five-table layout for a second measure; height_half[0] is 50.4 against day[0]
     * and height_half[20] is 97.5 against day[20].
     */
    public static float[] height_half = new float[] {(float) 50.4,54.8f,(float) 58.7,62,(float) 64.6,(float) 66.7,68.4f,(float) 69.8,71.2f,(float) 72.6,74,75.3f,76.5f,79.8f,(float) 82.7,85.6f,88.5f,(float) 91.1,93.3f,(float) 95.4,97.5f};
    public static float[] height_half_3 = new float[] {(float) 47.02,(float) 50.85,(float) 54.38,57.68f,(float) 60.28,62.19f,(float) 63.89,65.1f,(float) 66.5,67.71f,69.11f,(float) 70.22,71.24f,(float) 74.16,(float) 76.87,79.21f,(float) 81.73,84.14f,(float) 86.16,88.07f,90.17f};
    public static float[] height_half_25 = new float[] {(float) 49.19,(float) 53.39,57.16f,60.46f,(float) 63.06,65.09f,(float) 66.79,68.13f,(float) 69.53,70.86f,(float) 72.26,73.49f,(float) 74.62,(float) 77.79,(float) 80.62,83.32f,(float) 86.09,88.62f,(float) 90.75,92.79f,(float) 94.89};
    public static float[] height_half_75 = new float[] {(float) 51.61,(float) 56.21,(float) 60.24,63.54f,(float) 66.14,68.31f,(float) 70.01,71.48f,(float) 72.88,74.34f,(float) 75.74,77.11f,78.38f,81.81f,(float) 84.78,87.88f,(float) 90.91,93.58f,(float) 95.85,98.01f,100.11f};
    public static float[] height_half_97 = new float[] {(float) 53.78,(float) 58.75,(float) 63.02,66.32f,(float) 68.92,71.21f,(float) 72.91,74.5f,(float) 75.9,77.49f,(float) 78.89,80.38f,81.76f,(float) 85.44,(float) 88.53,91.99f,(float) 95.27,98.06f,(float) 100.44,102.73f,104.83f};
    public static float[] height_half_nv = new float[] {(float) 49.7,(float) 53.7,57.4f,60.6f,(float) 63.1,(float) 65.2,66.8f,(float) 68.2,69.6f,(float) 71,72.4f,73.7f,75,(float) 78.5,(float) 81.5,84.4f,(float) 87.2,89.8f,(float) 92.1,94.3f,(float) 96.3};
    public static float[] height_half_3_nv = new float[] {(float) 46.5,(float) 49.94,(float) 53.26,56.46f,(float) 58.78,61.06f,(float) 62.48,63.69f,(float) 64.9,66.11f,67.51f,(float) 68.62,69.92f,(float) 73.05,(float) 75.67,78.2f,(float) 80.62,82.84f,(float) 84.96,87.16f,89.16f};
    public static float[] height_half_25_nv = new float[] {(float) 48.56,(float) 52.36,55.93f,59.13f,(float) 61.56,63.73f,(float) 65.26,66.59f,(float) 67.93,69.26f,(float) 70.66,71.89f,(float) 73.19,(float) 76.56,(float) 79.42,82.19f,(float) 84.86,87.32f,(float) 89.55,91.75f,(float) 93.75};
    public static float[] height_half_75_nv = new float[] {(float) 50.84,(float) 55.04,(float) 58.87,62.07f,(float) 64.64,66.67f,(float) 68.34,69.81f,(float) 71.28,72.74f,(float) 74.14,75.51f,76.81f,80.44f,(float) 83.58,86.61f,(float) 89.55,92.28f,(float) 94.65,96.85f,98.85f};
    public static float[] height_half_97_nv = new float[] {(float) 52.9,(float) 57.46,(float) 61.54,64.74f,(float) 67.42,(float) 69.34,71.12f,(float) 72.71,74.3f,(float) 75.89,77.29f,78.78f,80.08f,(float) 83.95,87.33f,90.6f,(float) 93.78,96.76f,(float) 99.24,101.44f,103.44f};

    /**
     * Same layout again for a third measure, with and without the _nv suffix; head_half[0] is 34.5
     * and head_half_nv[0] is 34.
     */
    public static float[] head_half = new float[] {(float) 34.5,36.9f,(float) 38.9,40.5f,(float) 41.7,42.7f,43.6f,(float) 44.2,44.8f,(float) 45.3,45.7f,46.1f,46.4f,47,(float) 47.6,48f,(float) 48.4,48.8f,(float) 49.1,49.3f,49.6f};
    public static float[] head_half_3 = new float[] {(float) 32.24,(float) 34.46,(float) 36.46,38.06f,(float) 39.07,40.07f,(float) 41.16,41.76f,(float) 42.36,42.86f,(float) 43.26,43.66f,43.96f,(float) 44.37,(float) 45.16,45.37f,(float) 45.77,46.36f,(float) 46.66,46.86f,47.16f};
    public static float[] head_half_25 = new float[] {(float) 33.7,(float) 36.03,(float) 38.03,39.63f,(float) 40.76,41.76f,(float) 42.73,43.33f,(float) 43.93,44.43f,(float) 44.83,45.23f,45.53f,(float) 46.06,(float) 46.73,47.06f,(float) 47.46,47.93f,(float) 48.23,48.43f,48.73f};
    public static float[] head_half_75 = new float[] {(float) 35.3,(float) 37.77,(float) 39.77,41.37f,(float) 42.64,43.64f,(float) 44.47,45.07f,(float) 45.67,46.17f,(float) 46.57,46.97f,47.27f,(float) 47.94,(float) 48.47,48.94f,(float) 49.34,49.67f,(float) 49.97,50.17f,50.47f};
    public static float[] head_half_97 = new float[] {(float) 36.76,(float) 39.34,(float) 41.34,42.94f,(float) 44.33,45.33f,(float) 46.04,46.64f,(float) 47.24,47.74f,(float) 48.14,48.54f,48.84f,(float) 49.63,(float) 50.04,50.63f,(float) 51.03,51.24f,(float) 51.54,51.74f,52.04f};
    public static float[] head_half_nv = new float[] {(float) 34,(float) 36.2,38f,(float) 39.5,40.7f,(float) 41.6,42.4f,(float) 43.1,43.6f,(float) 44.1,44.5f,44.9f,45.1f,(float) 45.8,(float) 46.4,46.9f,(float) 47.3,47.7f,(float) 48,48.3f,(float) 48.5};
    public static float[] head_half_3_nv = new float[] {(float) 31.74,(float) 33.94,35.56f,(float) 37.06,38.44f,(float) 39.16,39.96f,(float) 40.66,41.16f,(float) 41.66,42.06f,42.46f,42.47f,(float) 43.17,(float) 43.96,44.46f,(float) 44.86,45.26f,(float) 45.56,45.86f,(float) 46.06};
    public static float[] head_half_25_nv = new float[] {(float) 33.2,(float) 35.4,37.13f,(float) 38.63,39.9f,(float) 40.73,41.53f,(float) 42.23,42.73f,(float) 43.23,43.63f,44.03f,44.16f,(float) 44.86,(float) 45.53,46.03f,(float) 46.43,46.83f,(float) 47.13,47.43f,(float) 47.63};
    public static float[] head_half_75_nv = new float[] {(float) 34.8,(float) 37,38.87f,(float) 40.37,41.5f,(float) 42.47,43.27f,(float) 43.97,44.47f,(float) 44.97,45.37f,45.77f,46.04f,(float) 46.74,(float) 47.27,47.77f,(float) 48.17,48.57f,(float) 48.87,49.17f,(float) 49.37};
    public static float[] head_half_97_nv = new float[] {(float) 36.26,(float) 38.46,(float) 40.44,41.94f,(float) 42.96,(float) 44.04,44.84f,(float) 45.54,46.04f,(float) 46.54,46.94f,47.34f,47.73f,(float) 48.43,(float) 48.84,49.34f,(float) 49.74,50.14f,(float) 50.44,50.74f,50.94f};

    /**
     * 37-slot versions of height_half_nv, height_half, head_half and head_half_nv, read by
     * getHeightReferValue and getHeadReferValue. Entries 0 to 11 are copied one for one; entries
     * 12 to 19 each fill three slots (entry 12 in slots 12 to 14, entry 13 in 15 to 17, and so
     * on); entry 20 sits alone in slot 36. So s_height_half_nv[16] is 78.5, the same as
     * height_half_nv[13].
     */
    public static float[] s_height_half_nv = new float[] {(float)49.7,(float)53.7,(float)57.4,(float)60.6,(float)63.1,(float)65.2,(float)66.8,(float)68.2,(float)69.6,(float)71,(float)72.4,(float)73.7,(float)75,(float)75,(float)75,(float)78.5,(float)78.5,(float)78.5,(float)81.5,(float)81.5,(float)81.5,(float)84.4,(float)84.4,(float)84.4,(float)87.2,(float)87.2,(float)87.2,(float)89.8,(float)89.8,(float)89.8,(float)92.1,(float)92.1,(float)92.1,(float)94.3,(float)94.3,(float)94.3,(float)96.3};
    public static float[] s_height_half = new float[] {(float)50.4,(float)54.8,(float)58.7,(float)62,(float)64.6,(float)66.7,(float)68.4,(float)69.8,(float)71.2,(float)72.6,(float)74,(float)75.3,(float)76.5,(float)76.5,(float)76.5,(float)79.8,(float)79.8,(float)79.8,(float)82.7,(float)82.7,(float)82.7,(float)85.6,(float)85.6,(float)85.6,(float)88.5,(float)88.5,(float)88.5,(float)91.1,(float)91.1,(float)91.1,(float)93.3,(float)93.3,(float)93.3,(float)95.4,(float)95.4,(float)95.4,(float)97.5};
    public static float[] s_head_half = new float[] {(float)34.5,(float)36.9,(float)38.9,(float)40.5,(float)41.7,(float)42.7,(float)43.6,(float)44.2,(float)44.8,(float)45.3,(float)45.7,(float)46.1,(float)46.4,(float)46.4,(float)46.4,(float)47,(float)47,(float)47,(float)47.6,(float)47.6,(float)47.6,(float)48,(float)48,(float)48,(float)48.4,(float)48.4,(float)48.4,(float)48.8,(float)48.8,(float)48.8,(float)49.1,(float)49.1,(float)49.1,(float)49.3,(float)49.3,(float)49.3,(float)49.6};
    public static float[] s_head_half_nv = new float[] {(float)34,(float)36.2,(float)38,(float)39.5,(float)40.7,(float)41.6,(float)42.4,(float)43.1,(float)43.6,(float)44.1,(float)44.5,(float)44.9,(float)45.1,(float)45.1,(float)45.1,(float)45.8,(float)45.8,(float)45.8,(float)46.4,(float)46.4,(float)46.4,(float)46.9,(float)46.9,(float)46.9,(float)47.3,(float)47.3,(float)47.3,(float)47.7,(float)47.7,(float)47.7,(float)48,(float)48,(float)48,(float)48.3,(float)48.3,(float)48.3,(float)48.5};


    /**
     * Instance fields, unlike everything else here, so they exist only on a BabyModel object; they
     * are symmetric about vv3, with vv1 equal to -vv5 and vv2 equal to -vv4.
     */
    float vv1 = -1.88f;
    float vv2 = -0.67f;
    float vv3 = 0.0f;
    float vv4 = 0.67f;
    float vv5 = 1.88f;

    /**
     * 当前环境是否为baby环境
     * @param context
     * @return
     */
    public static boolean currentRoleIsBaby(Context context){
        // The answer rests only on RoleEntity.isBaby of the app's current role; the getAge value
        // is not used in the result.
        RoleEntity e = AppUtil.getApp(context).getCurrentRole();
        e.getAge();
        return e.isBaby();
    }

    public static float getHeightReferValue(int day, RoleEntity n){
        // A null role counts as sex 0, and every sex other than 1 reads the _nv table; only sex 1
        // reads s_height_half.
        int sex = n!=null ?n.getSex() :0;
        // The accepted range 0 to 36 matches the 37 slots of the s_ tables; any other index
        // returns a fixed 50 instead of reading past the array, e.g. 40 gives 50 for either sex.
        if (day<0||day>36){
            return 50;
        }
        if (sex ==1){
            return s_height_half[day];
        }else {
            return s_height_half_nv[day];
        }
    }


    public static float getHeadReferValue(int day, RoleEntity n){
        // Same rules as getHeightReferValue, applied to the head tables: a null role or any sex
        // other than 1 reads s_head_half_nv, and an index outside 0 to 36 returns 50.
        int sex = n!=null ?n.getSex() :0;
        if (day<0||day>36){
            return 50;
        }
        if (sex ==1){
            return s_head_half[day];
        }else {
            return s_head_half_nv[day];
        }
    }

    public static LongSparseArray<NewTrendGroup.Point> getAllBabyDataByType(Context context,long roleId, int type) {
        // Pass-through to the database layer; hasBabyData calls it with types 1, 2 and 3.
        return OperationDB_BabyData.getAllBabyDataByType(context, roleId, type);
    }

    static long getDurationDays(long begin, long end) {
        long days = 0;
        try {
            // Both arguments are numeric dates such as 20200101; begin 20200101 and end 20200111
            // give (end millis - begin millis) / DAY = 10, and an end before the begin gives a
            // negative count.
            long date = yyyyMMdd.parse(String.valueOf(begin)).getTime();
            long date1 = yyyyMMdd.parse(String.valueOf(end)).getTime();
            days = (date1-date)/DAY;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    };



    public static void gotoWeight(Activity activity){
        // The mode is stored per role in the "role_share" preferences under the role id followed
        // by "_role_change_model"; only value 2 takes the single-person path, and any other value
        // takes the hold-the-baby path.
        int role_change_model = (int) SharedPreferenceUtils.getValue(activity,"role_share",AppUtil.getApp(activity).getRole_id()+"_role_change_model",Integer.class);
        if (role_change_model == 2){
            WeightingUtils.goToWeighting(activity);//单人
        }else{
            WeightingUtils.goToWeightingHolderBaby(activity);//抱娃
        }
    }

    public static void gotoWeightingBySelf(Activity activity, int jumpType){
        // Both checks read the current user's records for attend mode 3; the direct path below
        // needs at least one record of the first kind and none of the second.
        boolean is_has_s3_lite = OperationDB_Latin_record.isHasS3Lite(activity, 3, AppUtil.getApp(activity).getUser_id());
        boolean is_has_not_s3_lite = OperationDB_Latin_record.isHasNotS3Lite(activity, 3, AppUtil.getApp(activity).getUser_id());
        // On this path the weighing screen opens without the Bluetooth check used in the else
        // branch.
        if(is_has_s3_lite && !is_has_not_s3_lite){
            // Baby roles get BabyWeightingBySelfActivity and other roles get WeightingActivity; in
            // both cases jumpType travels as the "jumpType" extra.
            if(AppUtil.getApp(activity).getCurrentRole().isBaby()){
                Intent intent = new Intent(activity, BabyWeightingBySelfActivity.class);
                intent.putExtra("jumpType",jumpType);
                activity.startActivity(intent);
                activity.overridePendingTransition(-1, -1);
            }else{
                Intent intent = new Intent(activity, WeightingActivity.class);
                intent.putExtra("jumpType",jumpType);
                activity.startActivity(intent);
                activity.overridePendingTransition(-1, -1);
            }
        }else{//检查蓝牙是否开启
            BluetoothAdapter mbluetooth = null;
            // BluetoothManager exists from API level 18; older systems fall back to the default
            // adapter.
            if (Build.VERSION.SDK_INT >= 18) {
                BluetoothManager bluetooth = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
                mbluetooth = bluetooth.getAdapter();
            }else {
                mbluetooth =BluetoothAdapter.getDefaultAdapter();
            }
            // With no adapter, or with Bluetooth off, only the system enable prompt opens and no
            // weighing screen follows; the user has to start this flow again once Bluetooth is on.
            if (mbluetooth == null || !mbluetooth.isEnabled()) {// 判断蓝牙是否打开
                Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivity(intent1);
            } else {
                if(AppUtil.getApp(activity).getCurrentRole().isBaby()){
                    Intent intent = new Intent(activity, BabyWeightingBySelfActivity.class);
                    intent.putExtra("jumpType",jumpType);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(-1, -1);
                }else{
                    Intent intent = new Intent(activity, WeightingActivity.class);
                    intent.putExtra("jumpType",jumpType);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(-1, -1);
                }
            }
        }
    }

    /**
     * Same routing and Bluetooth rule as gotoWeightingBySelf(Activity, int), but no jumpType extra
     * is put on the intent.
     */
    public static void gotoWeightingBySelf(Activity activity){
        boolean is_has_s3_lite = OperationDB_Latin_record.isHasS3Lite(activity, 3, AppUtil.getApp(activity).getUser_id());
        boolean is_has_not_s3_lite = OperationDB_Latin_record.isHasNotS3Lite(activity, 3, AppUtil.getApp(activity).getUser_id());
        if(is_has_s3_lite && !is_has_not_s3_lite){
            if(AppUtil.getApp(activity).getCurrentRole().isBaby()){
                activity.startActivity(new Intent(activity, BabyWeightingBySelfActivity.class));
                activity.overridePendingTransition(-1, -1);
            }else{
                activity.startActivity(new Intent(activity, WeightingActivity.class));
                activity.overridePendingTransition(-1, -1);
            }
        }else{//检查蓝牙是否开启
            BluetoothAdapter mbluetooth = null;
            if (Build.VERSION.SDK_INT >= 18) {
                BluetoothManager bluetooth = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
                mbluetooth = bluetooth.getAdapter();
            }else {
                mbluetooth =BluetoothAdapter.getDefaultAdapter();
            }
            if (mbluetooth == null || !mbluetooth.isEnabled()) {// 判断蓝牙是否打开
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivity(intent);
            } else {
                if(AppUtil.getApp(activity).getCurrentRole().isBaby()){
                    activity.startActivity(new Intent(activity, BabyWeightingBySelfActivity.class));
                    activity.overridePendingTransition(-1, -1);
                }else{
                    activity.startActivity(new Intent(activity, WeightingActivity.class));
                    activity.overridePendingTransition(-1, -1);
                }
            }
        }
    }




    public static void gotoHoldBabyWeighting(Activity activity){
        // The "isshowguide" flag in "user-Info" becomes true once the guide has been opened; while
        // it is false, the next launch that passes the Bluetooth check goes to the guide instead
        // of the weighing screen.
        boolean holdBabyWeight = (boolean) SharedPreferenceUtils.getValue(activity, "user-Info", "isshowguide", Boolean.class);
        BluetoothAdapter mbluetooth = null;
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetooth = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            mbluetooth = bluetooth.getAdapter();
        }else {
            mbluetooth =BluetoothAdapter.getDefaultAdapter();
        }
        if (mbluetooth == null || !mbluetooth.isEnabled()) {// 判断蓝牙是否打开
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 0 lets the calling activity's onActivityResult tell the Bluetooth
            // prompt apart from the REQUEST_ADD_WEIGHT result of the weighing screens.
            activity.startActivityForResult(intent, 0);
        } else {
            if(!holdBabyWeight){
                activity.startActivityForResult(new Intent(activity, BabyWeightingGuideActivity.class), BabyRecordDetails.REQUEST_ADD_WEIGHT);
                // The flag is written right after the guide is launched, whatever the user then
                // does there, so later calls go straight to BabyWeightingActivity.
                SharedPreferenceUtils.putValue(activity, "user-Info", "isshowguide", true);
            }else {
                activity.startActivityForResult(new Intent(activity, BabyWeightingActivity.class), BabyRecordDetails.REQUEST_ADD_WEIGHT);
                activity.overridePendingTransition(-1, -1);
            }
        }
    }

    public static void gotoHoldBabyWeighting(Activity activity, int jumpType){
        // Same flow as gotoHoldBabyWeighting(Activity), with jumpType added as an extra to both
        // the guide and the weighing screen.
        boolean holdBabyWeight = (boolean) SharedPreferenceUtils.getValue(activity, "user-Info", "isshowguide", Boolean.class);
        BluetoothAdapter mbluetooth = null;
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetooth = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            mbluetooth = bluetooth.getAdapter();
        }else {
            mbluetooth =BluetoothAdapter.getDefaultAdapter();
        }
        if (mbluetooth == null || !mbluetooth.isEnabled()) {// 判断蓝牙是否打开
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, 0);
        } else {
            if(!holdBabyWeight){
                Intent intent = new Intent(activity, BabyWeightingGuideActivity.class);
                intent.putExtra("jumpType",jumpType);
                activity.startActivityForResult(intent, BabyRecordDetails.REQUEST_ADD_WEIGHT);
                SharedPreferenceUtils.putValue(activity, "user-Info", "isshowguide", true);
            }else {
                Intent intent = new Intent(activity, BabyWeightingActivity.class);
                intent.putExtra("jumpType",jumpType);
                activity.startActivityForResult(intent, BabyRecordDetails.REQUEST_ADD_WEIGHT);
                activity.overridePendingTransition(-1, -1);
            }
        }
    }

    private static void goToHoldBabyWeighting(Activity activity , boolean isNew , String from){
        // The checks read the current user's records for attend mode
        // DeviceTools.ATTENTION_MODEL_MINI_LITE; the first uses isHasDeviceByAttendMode, not the
        // isHasS3Lite check used above.
        boolean is_has_s3_lite = OperationDB_Latin_record.isHasDeviceByAttendMode(activity, DeviceTools.ATTENTION_MODEL_MINI_LITE, AppUtil.getApp(activity).getUser_id());
        boolean is_has_not_s3_lite = OperationDB_Latin_record.isHasNotS3Lite(activity, DeviceTools.ATTENTION_MODEL_MINI_LITE, AppUtil.getApp(activity).getUser_id());
        // Only the first kind leads to gotoWeightingBySelf with jumpType 1; both kinds lead to the
        // scale picker; only the second kind, or neither, leads to gotoWeightingBySelf with
        // jumpType 0.
        if(is_has_s3_lite && !is_has_not_s3_lite){
            gotoWeightingBySelf(activity,1);
        }else{
            if(is_has_s3_lite && is_has_not_s3_lite){
                Intent mIntent = new Intent(activity, WeightingScaleSelectActivity.class);
                activity.startActivity(mIntent);
                activity.overridePendingTransition(-1, -1);
            }else{
                gotoWeightingBySelf(activity,0);
            }
        }
    }

    /**
     * 获取宝宝 某个区间的体重
     * @param application
     * @param mHandler
     * @param time
     */
    public static void getBabyWeight(final Application application, final Handler mHandler, int time) {
        final long role_id = AppUtil.getApp(application).getCurrentRole().getRole_id();
        // Stored in the shared static before the request is sent, so responseTime can later be
        // compared with it.
        requestTime = System.currentTimeMillis();
        final long user_id = AppUtil.getApp(application).getUser_id();
        // The request is named by method and version, and onSuccess only parses a reply that
        // echoes the same method name.
        RequestEntity entity = new RequestEntity("baby/downloadHoldingBabyWeight", "3.0");
        entity.addParam("userId", user_id);
        entity.addParam("roleId", role_id);
        entity.addParam("time",time);
        // Results reach the caller only as messages on mHandler: what 9 carries a
        // BabyWeightEntity, and what 10 carries an error text or no object; the handler's own
        // looper decides which thread handles them.
        HttpUtils.getJavaJson(application,entity, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                ElneriaLog.i("http","errorResponse = " + errorResponse);
                // The JSON error body is wrapped in ResponseEntity, and its message text becomes
                // msg.obj.
                ResponseEntity entity = new ResponseEntity(errorResponse);
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = entity.getMessage();
                mHandler.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable e, JSONArray errorResponse) {
                super.onFailure(e, errorResponse);
                // An array body is turned into its string form and passed to the String overload
                // below, so it too ends as a what 10 message.
                onFailure(e,errorResponse.toString());
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                Message msg = Message.obtain();
                msg.what = 10;
                // The raw response text is passed on as msg.obj for the handler to show or log.
                msg.obj = responseString;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                ResponseEntity entity = new ResponseEntity(response);
                String m = entity.getMethod();
                ElneriaLog.i("http","响应：" + entity.toString());
                responseTime = System.currentTimeMillis();
                // Any other method name, or any exception while reading fields below, falls
                // through to the what 10 message that carries no object.
                if (m.equals("baby/downloadHoldingBabyWeight")) {
                    try{
                        JSONObject resp =  entity.getResp();
                        BabyWeightEntity weightEntity = new BabyWeightEntity();
                        ArrayList<BodyIndexEntity> bodyIndexEntities = new ArrayList<BodyIndexEntity>();
                        BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
                        // weightTime is multiplied by 1000 before it becomes local_time, e.g.
                        // 1600000000 becomes 1600000000000; getLong already returns a long, so the
                        // product does not overflow int.
                        long weightTime = resp.getLong("weightTime")*1000;
                        double weight = resp.getDouble("weight");
                        bodyIndexEntity.setLocal_time(weightTime);
                        bodyIndexEntity.setWeight((float)weight);
                        bodyIndexEntity.setRole_id(resp.getLong("roleId"));
                        // times is filled from the reply's "time" field, not from the time
                        // argument that was sent.
                        weightEntity.setTimes(resp.getInt("time"));
                        bodyIndexEntities.add(bodyIndexEntity);
                        weightEntity.setBodyIndexEntities(bodyIndexEntities);
                        Message msg = Message.obtain();
                        msg.what = 9;
                        msg.obj = weightEntity;
                        mHandler.sendMessage(msg);
                        // Returning here skips the failure message below, so a parsed reply
                        // produces exactly one message.
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
                Message msg = Message.obtain();
                msg.what = 10;
                mHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Carrier for getBabyWeight's what 9 message: the list built there holds one BodyIndexEntity,
     * and times holds the reply's "time" value.
     */
    public static class BabyWeightEntity{
        ArrayList<BodyIndexEntity> bodyIndexEntities;
        int times;

        public ArrayList<BodyIndexEntity> getBodyIndexEntities() {
            return bodyIndexEntities;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setBodyIndexEntities(ArrayList<BodyIndexEntity> bodyIndexEntities) {
            this.bodyIndexEntities = bodyIndexEntities;
        }

    }


    public static TimeLineEntity insertBabyDataAndTimeline(Context context,RoleEntity roleEntity,BodyIndexEntity entity,DataClaimEntitiy dataClaimEntitiy,WeightMeasureController controller){
        // Type 1 marks a weight record, the same type hasBabyData probes first; the time is taken
        // from getTime of the entity, while uploadAndRefreshWeight uses getLocal_time.
        BabyDataModel data = new BabyDataModel();
        data.setRoleId(roleEntity.getRole_id());
        data.setLocalTime(entity.getTime());
        data.setWeight(entity.getWeight());
        data.setType(1);
        long bodyId = OperationDB_BabyData.insert(context,data);
        // The claim is handled only when the insert returned a positive row id, and that id
        // becomes the claim's bodyId.
        if(bodyId>0){
            if(dataClaimEntitiy.getState() == 1){
                // For a state 1 claim, a local claim row is inserted only if none exists for the
                // same role, user, state and time, so repeating the call adds no second row; the
                // controller update below runs for state 1 in both cases.
                int count = OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, dataClaimEntitiy.getRole_id(), AppUtil.getApp(context).getUser_id(), dataClaimEntitiy.getState(), dataClaimEntitiy.getTime());
                if(count<=0){
                    dataClaimEntitiy.setIsFirst(0);
                    dataClaimEntitiy.setBodyId(bodyId);
                    OperationDB.insertWeightClaimDB(context, dataClaimEntitiy);
                }
                controller.updateDataClaim(roleEntity.getUser_id(), dataClaimEntitiy);
            }
        }
        // One timeline row of type 64 per role and day, found through the record's date string
        // parsed as a long; the first match gets its average updated, otherwise a new row is
        // created.
        ArrayList<TimeLineEntity> timeLineEntities = OperationDB.queryTimeLineByTypeAndDate(context,data.getRoleId(),64,Long.parseLong(data.getDate()));
        TimeLineEntity timeLineEntity2 = null;
        if(timeLineEntities!=null && timeLineEntities.size()>0){
            //如果存在就更新
            timeLineEntity2 = timeLineEntities.get(0);
            updateTimeLine(context,timeLineEntity2, data);

        }else{
            //如果不存在，就添加
            insertTimeLine(context, data);
        }
        // The list is read again after the write so the returned row carries the stored content
        // and id; get(0) expects the query to find the row just written.
        timeLineEntities = OperationDB.queryTimeLineByTypeAndDate(context,data.getRoleId(),64,Long.parseLong(data.getDate()));
        return timeLineEntities.get(0);
    }

    public static void uploadAndRefreshWeight(Context context, WeightMeasurementModel model,BodyIndexEntity entity,Handler handler) {
        BabyDataModel data = new BabyDataModel();
        long begin = System.currentTimeMillis();
        long roleId = AppUtil.getRoleId(context);
        // A zero local_time is replaced by the current time, and the change is made on the
        // caller's entity as well.
        if(entity.getLocal_time() == 0){
            entity.setLocal_time(System.currentTimeMillis());
        }
        data.setRoleId(roleId);
        data.setLocalTime(entity.getLocal_time());
        data.setWeight(entity.getWeight());
        data.setType(1);
        long id = OperationDB_BabyData.insert(context,data);
        // The new row id is copied onto the model before it goes to the controller, so the upload
        // is tied to the local row just inserted.
        data.setLocalId(id);

        BabyController controller = new BabyController(handler);
        controller.uploadBabyData(context,data);

        // The timeline is updated the same way as in insertBabyDataAndTimeline, but nothing is
        // returned to the caller.
        ArrayList<TimeLineEntity> timeLineEntities = OperationDB.queryTimeLineByTypeAndDate(context,data.getRoleId(),64,Long.parseLong(data.getDate()));
        TimeLineEntity timeLineEntity2 = null;
        if(timeLineEntities!=null && timeLineEntities.size()>0){
            //如果存在就更新
            timeLineEntity2 = timeLineEntities.get(0);
            updateTimeLine(context,timeLineEntity2, data);

        }else{
            //如果不存在，就添加
            insertTimeLine(context, data);
        }
    }

    private static void updateTimeLine(Context context ,TimeLineEntity timeLineEntity, BabyDataModel data){
        //查询表，如果这天有记录的，就修改平均值
        DynBabyDataEntity weightEntity =timeLineEntity.getBabyDataEntity();
        int weightCount = weightEntity.getWeightCount();
        // A count of 0 or less means the day holds no weight yet, so the new weight alone becomes
        // the average, with count 1.
        if(weightCount<=0){
            weightEntity.setAverageWeight(data.getWeight());
            weightEntity.setWeightCount(1);
        }else{
            // Running mean: the average is turned back into a total, the new weight is added, and
            // the sum is divided by the new count; an average of 6.0 over 2 weights plus 6.6 gives
            // (12.0 + 6.6) / 3 = 6.2, with count 3.
            float allWeight = weightEntity.getAverageWeight();
            allWeight = allWeight * weightCount + data.getWeight();
            weightEntity.setAverageWeight(allWeight/(weightCount+1));
            weightEntity.setWeightCount(weightCount+1);
        }

        // The content JSON is rebuilt from the updated entity before the row is saved, so the
        // stored row matches the in-memory entity.
        timeLineEntity.setContent(weightEntity.getJsonStr());
        OperationDB.updateTimeLineIndex(context, timeLineEntity.getId(), timeLineEntity);

        // The app object's copy of today's data is replaced even when the row belongs to another
        // date.
        AppUtil.getApp(context).setTodayBabyData(weightEntity);

        // Observers are told only when this runs on the main thread; a call from another thread
        // still saves the row and today's data but broadcasts nothing.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            BabyNewDataEntity newData = new BabyNewDataEntity();
            newData.setTimeLineEntity(timeLineEntity);
            newData.setUpdate(true);// 是不是刷新,如果不是刷新，就是添加
            newData.setUpdateDataType(1);
            DynamicDataChange.getInstance().notifyDataChange(newData);
        }
    }

    private static void insertTimeLine(Context context, BabyDataModel data){
        //查询表，没有找到，就添加。
        TimeLineEntity entity = new TimeLineEntity();
        // Type 64 is the same type the timeline queries above look for, so a later weight on the
        // same date finds this row and updates it.
        entity.setType(64);
        entity.setRole_id(data.getRoleId());
        entity.setLocal_time(data.getLocalTime());
        entity.setDate(data.getDate());

        DynBabyDataEntity weightEntity =new DynBabyDataEntity();
        weightEntity.setAverageWeight(data.getWeight());
        weightEntity.setWeightCount(1);
        entity.setContent(weightEntity.getJsonStr());
        entity.setBabyDataEntity(weightEntity);
        // The id returned by the insert is set on the entity before the broadcast, so observers
        // receive the row together with its database id.
        entity.setId(OperationDB.insertTimeLineIndexDB(context, entity));

        // The time is set after the content JSON was built, so it reaches the object given to
        // setTodayBabyData but not the stored content string.
        weightEntity.setTime(entity.getLocal_time());
        AppUtil.getApp(context).setTodayBabyData(weightEntity);

        // Same main-thread rule as in updateTimeLine; setUpdate(false) marks the row as new rather
        // than changed.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            BabyNewDataEntity newData = new BabyNewDataEntity();
            newData.setTimeLineEntity(entity);
            newData.setUpdate(false);// 是不是刷新,如果不是刷新，就是添加
            newData.setUpdateDataType(1);
            DynamicDataChange.getInstance().notifyDataChange(newData);
        }
    }


    public static boolean getSoundStatus(final Context context){
        // Reads the "baby_sound" flag in "user-Info"; while it is false, playSound silences
        // everything and speaks nothing.
        return (boolean) SharedPreferenceUtils.getValue(context, "user-Info", "baby_sound", Boolean.class);
    }

    public static void putSoundStatus(final Context context , boolean isSound){
        SharedPreferenceUtils.putValue(context, "user-Info", "baby_sound", isSound, true);
    }


    public static boolean hasBabyData(Context context, long role_id){
        // Types are probed in the order 1, 2, 3, and the first non-empty result returns true; a
        // null result counts as empty.
        LongSparseArray<NewTrendGroup.Point> weightList = getAllBabyDataByType(context, role_id, 1);
        if(weightList != null && weightList.size() != 0){
            return true;
        }
        weightList = getAllBabyDataByType(context, role_id, 2);
        if(weightList != null && weightList.size() != 0){
            return true;
        }
        weightList = getAllBabyDataByType(context, role_id, 3);
        if(weightList != null && weightList.size() != 0){
            return true;
        }
        return false;
    }

    /**
     * 通过宝宝出生日期，返回包含的时间数组
     * @param birthday
     * @return
     * @throws ParseException
     */
    public static long[] getTimesByBirthday(long birthday)throws ParseException {
        // A local calendar is used, not the shared static field.
        Calendar calendar = Calendar.getInstance();
        Date dateN = yyyyMMdd.parse(String.valueOf(birthday));
        calendar.setTime(dateN);
        calendar.add(Calendar.YEAR, 3);
        // The end date is exactly three calendar years after the birthday, and the +1 makes both
        // ends inclusive: 20200101 reaches 20230101, 1096 days later, so the array holds 1097
        // entries.
        int days = (int) ((calendar.getTimeInMillis()-dateN.getTime())/DAY)+1;
        long[] times = new long[days];
        // The calendar is reset to the birthday because the add above moved it forward three
        // years.
        calendar.setTime(yyyyMMdd.parse(birthday+""));
        for(int i =0;i<=times.length-1;i++){
            // Each entry is a numeric date one day after the previous one, e.g. 20200101, 20200102
            // and so on; a birthday that does not parse throws ParseException, unlike
            // getDurationDays.
            times[i]=Long.parseLong(yyyyMMdd.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }
        return times;
    }

    /**
     * Pool for the prompts built from asset clips; initSound sets it and releaseSound clears it.
     */
    static private LinkedSoundPool soundPool;
    /**
     * Keys for playSound: 0 and 3 play a raw resource through mediaPlayer, and all the other keys
     * go through soundPool.
     */
    public static final int SOUND_PLEASE_CARRY_BABY = 0;
    public static final int SOUND_ONE_SUCCESS = 1;
    public static final int SOUND_PARENT_WEIGHT = 2;
    public static final int SOUND_NO_WEIGHT = 3;
    public static final int SOUND_SECOND_SUCCESS = 4;
    public static final int SOUND_MAY_NOT_BABY = 5;
    public static final int SOUND_WEIGHT_SAME = 6;

    public static void initSound(Application application){
        // The clips are loaded only once; after releaseSound clears the field, the next call
        // creates and loads a new pool.
        if(soundPool == null){
            soundPool = SoundPoolFactory.getLinkSoundPool(application);
            soundPool.loadBabyWeightSound(application);
        }
    }

    public static void playSound(Context context, int key){
        // -1 is passed as the weight; only keys 1, 4 and 5 read a weight out.
        playSound(context,key,-1);
    }

    /**
     * The single raw-resource player; each playSound call and stopSound release it and set it back
     * to null.
     */
    private static MediaPlayer mediaPlayer;
    public static void playSound(Context context, int key, float weight){
        // Whatever the previous call started is stopped first, even when sound is off, so a new
        // prompt never plays over the previous one.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(soundPool != null){
            soundPool.stopAll();
        }
        // With the "baby_sound" flag off, the method ends here with everything already silenced.
        if(!getSoundStatus(context)){
            return;
        }
        long delay = 0;
        switch(key){
            case SOUND_PLEASE_CARRY_BABY:
                //请抱起宝宝
            {
                mediaPlayer = createMediaPlayer(context,R.raw.please_carry_baby);
                mediaPlayer.start();
            }
            break;
            case SOUND_ONE_SUCCESS:
                //baby体重
            {
                SoundEntity entity = new SoundEntity();
                SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity("baby/weight_success_weight_is.mp3"
                        ,0l);
                entity.voiceEntities.add(voiceEntity);
                // The opening clip gets 2000 ms before the first number, and getNumberSound adds
                // 500 ms per clip: 7.5 kg gives '7' at 2500, '.' at 3000, '5' at 3500, the unit at
                // 4000, and the closing clip at 4500 ms.
                delay = 2000l;
                delay = getWeightSound(context, weight, delay, entity);

                voiceEntity = new SoundEntity.VoiceEntity("baby/putdown_baby_and_parent_weight.mp3"
                        ,delay+500l);
                entity.voiceEntities.add(voiceEntity);
                // This uses soundPool without a null check, so initSound must have run, and
                // releaseSound not since, before keys 1, 2, 4, 5 or 6 are played.
                soundPool.play(context,entity);
            }

            break;
            case SOUND_PARENT_WEIGHT:
            {
                String fileName = "baby/please_parent_weight.mp3";
                playSingleSound(context,fileName);
            }

            break;
            case SOUND_NO_WEIGHT:

            {
                //未上秤
                mediaPlayer = createMediaPlayer(context,R.raw.no_weight);
                mediaPlayer.start();
            }
            break;
            case SOUND_SECOND_SUCCESS: {
                SoundEntity entity = new SoundEntity();
                SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity("baby/weight_success_babyis.mp3"
                        , 0l);
                entity.voiceEntities.add(voiceEntity);
                delay = 2000l;
                // No closing clip follows here; the sequence ends with the unit clip.
                delay = getWeightSound(context, weight, delay, entity);

                soundPool.play(context, entity);
            }
                break;

            case SOUND_MAY_NOT_BABY:
            {
                SoundEntity entity = new SoundEntity();
                SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity("baby/weight_success_different_twice.mp3"
                        ,0l);
                entity.voiceEntities.add(voiceEntity);
                // This opening clip gets 3500 ms, so the first number starts at 4000 ms and the
                // closing clip plays 500 ms after the unit.
                delay = 3500l;
                delay = getWeightSound(context, weight, delay, entity);

                voiceEntity = new SoundEntity.VoiceEntity("baby/isnot_baby.mp3"
                        ,delay+500l);
                entity.voiceEntities.add(voiceEntity);
                soundPool.play(context,entity);
            }
                break;
            case SOUND_WEIGHT_SAME:
                playSingleSound(context,"baby/weight_common_weight_again.mp3");
                break;
                }
    }

    private static MediaPlayer createMediaPlayer(Context context, int resId) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            // With no descriptor for the resource, null is returned before any data source is set.
            if (afd == null) {
                return null;
            }

            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            // Plays on the ring stream, once, and prepare() runs synchronously so the caller can
            // call start() right away.
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            mp.setLooping(false);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mp;

    }



    /**
     * 多个数字播报
     * @param context
     * @param weight
     * @param delay
     * @param entity
     * @return
     */
    private static long getWeightSound(Context context, float weight, long delay, SoundEntity entity){
        long nextDelay;
        nextDelay = delay;

        // If the unit is "斤", the weight is doubled before it is read, e.g. 3.6 becomes 7.2, and
        // the sequence ends with the 'j' clip; any other unit is read as is and ends with the 'k'
        // clip.
        String unit = NumUtils.getWeightUnit(context);
        if ("斤".equals(unit)){
            weight *=2;
        }

        // The length of the rounded weight's text picks the layout: 3 characters for d.d, 4 for
        // dd.d, 5 for ddd.d; any other length queues no number clips, only the unit.
        char number[] = String.valueOf(NumUtils.round(weight,1)).toCharArray();
        if(number.length==3){
            //个位
            nextDelay = getNumberSound(number[0],nextDelay,entity);
            // A zero decimal is left unspoken, so 7.0 is read as '7' followed by the unit.
            if(number[2]!='0'){
                //小数点.
                nextDelay = getNumberSound('.',nextDelay,entity);
                //小数位
                nextDelay = getNumberSound(number[2],nextDelay,entity);
            }

        }else if(number.length==4){
            //十位
            if(number[0]!='1'){
                nextDelay = getNumberSound(number[0],nextDelay,entity);
            }
            nextDelay = getNumberSound('t',nextDelay,entity);
            //个位
            if(number[1]!='0'){
                nextDelay = getNumberSound(number[1],nextDelay,entity);
            }
            if(number[3]!='0'){
                //小数点.
                nextDelay = getNumberSound('.',nextDelay,entity);
                //小数位
                nextDelay = getNumberSound(number[3],nextDelay,entity);
            }
        }else if(number.length==5){
            //百位
            nextDelay = getNumberSound(number[0],nextDelay,entity);
            nextDelay = getNumberSound('b',nextDelay,entity);//百

            //十位
            if(number[1]!='0'){
                nextDelay = getNumberSound(number[1],nextDelay,entity);
                nextDelay = getNumberSound('t',nextDelay,entity);//十
            }else{
                if(number[2]!='0'){
                    //如果是0就读出来
                    nextDelay = getNumberSound('0',nextDelay,entity);
                }
            }
            //个位
            if(number[2]!='0'){
                nextDelay = getNumberSound(number[2],nextDelay,entity);
            }

            if(number[4]!='0'){
                //小数点.
                nextDelay = getNumberSound('.',nextDelay,entity);
                //小数位
                nextDelay = getNumberSound(number[4],nextDelay,entity);
            }
        }
        // The unit clip comes last, and its delay is returned so playSound can place a closing
        // clip 500 ms after it.
        if("斤".equals(unit)){
            nextDelay = getNumberSound('j',nextDelay,entity);
        }else{
            nextDelay = getNumberSound('k',nextDelay,entity);
        }
        return nextDelay;
    }

    /**
     * 增加数字播报，并返回下一次的延迟时间
     * @param key 数字或 . b t j k
     * @param delay 这个语音的延迟播放时间
     * @param entity
     * @return 下一次语音播报的延迟时间
     */
    static long getNumberSound(char key,long delay,SoundEntity entity){
        long nextDelay;
        // Each clip is scheduled 500 ms after the delay passed in, and that same time is returned,
        // so chained calls space the clips 500 ms apart; delay 2000 puts the clip at 2500 and
        // returns 2500.
        nextDelay = delay + 500l;

        // Any key not listed in the switch falls back to the same clip as '.'.
        String fileName = "baby/bdian.mp3";
        switch(key){
            case '.':
                fileName = "baby/bdian.mp3";
                break;
            case 'b':
                fileName = "baby/b100.mp3";
                break;
            case 'j':
                fileName = "baby/bjin.mp3";
                break;
            case 'k':
                fileName = "baby/bkg.mp3";
                break;
            case 't':
                fileName = "baby/b10.mp3";
                break;
            case '0': fileName = "baby/b0.mp3"; break;
            case '1': fileName = "baby/b1.mp3"; break;
            case '2': fileName = "baby/b2.mp3"; break;
            case '3': fileName = "baby/b3.mp3"; break;
            case '4': fileName = "baby/b4.mp3"; break;
            case '5': fileName = "baby/b5.mp3";break;
            case '6': fileName = "baby/b6.mp3";break;
            case '7': fileName = "baby/b7.mp3";break;
            case '8': fileName = "baby/b8.mp3";break;
            case '9': fileName = "baby/b9.mp3";break;

        }
        SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity(fileName,nextDelay);
        // Every clip added here is marked isLow, unlike the opening and closing clips that
        // playSound queues.
        voiceEntity.isLow = true;
        entity.voiceEntities.add(voiceEntity);
        return nextDelay;
    }

    private static void playSingleSound(Context context, String fileName) {
        SoundEntity entity = new SoundEntity();
        // One clip at delay 0; like the other pool-based prompts, it needs soundPool to have been
        // set by initSound.
        SoundEntity.VoiceEntity voiceEntity = new SoundEntity.VoiceEntity(fileName,0);
        entity.voiceEntities.add(voiceEntity);
        soundPool.play(context,entity);
    }

    public static void stopSound(){
        // Stops both players and releases the MediaPlayer; the pool stays loaded, so later prompts
        // can use it without another initSound.
        if(soundPool != null){
            soundPool.stopAll();
        }
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void releaseSound(){
        // Only the reference is dropped and the pool is not stopped, so call stopSound first to
        // silence it; initSound must run again before any pool-based prompt.
        soundPool = null;
    }
}
