/*
 * Starts the body girth Flutter screen, with user and unit settings packed into its initial route.
 * getInstance hands out one shared instance. NavigateToBodyDetails reads the current role and app
 * version, picks a base URL and launches BodyMeasureFlutterActivity with a new engine.
 */
package com.elneria.flutter.daily.controller;

import android.content.Context;
import android.content.Intent;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.flutter.daily.activity.BodyMeasureFlutterActivity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NumUtils;

/**
 * <p/>
 * 跳转控制类
 *
 */
public class NavigateController {
    /**
     * volatile so a thread that sees it non-null also sees a fully built instance.
     */
    private static volatile NavigateController mInstance;

    public static NavigateController getInstance() {
        // The lock is taken only while the instance is still null. The second check stops two
        // threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (NavigateController.class) {
                if (mInstance == null) {
                    mInstance = new NavigateController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 跳转到身体指标详情页
     *
     * @param context Context
     */
    public void NavigateToBodyDetails(Context context) {
        String baseUrl;
        // An app version of "100" selects a fixed base URL; any other version uses the release
        // URL.
        if (RequestEntity.appver.equals("100")) {
            baseUrl = "http://test.api.example/v1/api/";
        } else {
            baseUrl = OkHttpUtilsElneria.URL_JAVA_FOR_RELEASE;
        }
        // Values are appended without URL encoding. The colour, height unit and unit flag are
        // fixed.
        String testRoute = "bodyGirthDetail?" +
                "&userId=" + AppUtil.getApp(context).getCurrentRole().getUser_id() +
                "&currentRoleId=" + AppUtil.getApp(context).getCurrentRole().getRole_id() +
                "&roleId=" + AppUtil.getApp(context).getCurrentRole().getRole_id() +
                "&mainRoleId=" + AppUtil.getApp(context).getMainRoleId() +
                "&baseUrl=" + baseUrl +
                "&appVer=" + RequestEntity.appver +
                "&mainColorStr=ff00AFF0" +
                "&sex=" + AppUtil.getApp(context).getCurrentRole().getSex()+
                "&weightUnit="+ NumUtils.getWeightUnit(context)+
                "&heightUnit=cm"+
                "&unit=0";

        Intent intent = BodyMeasureFlutterActivity
                .withNewEngine()
                .initialRoute(testRoute)
                .build(context);
        // withNewEngine builds an intent for the plain FlutterActivity class, so setClass
        // redirects it to this subclass; without it the girth channels would never be registered.
        intent.setClass(context, BodyMeasureFlutterActivity.class);
        context.startActivity(intent);
    }
}
