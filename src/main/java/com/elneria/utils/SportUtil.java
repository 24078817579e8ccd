/*
 * Static helpers that start sport-related screens. One group opens the camp check-in activity,
 * either after saving a captured bitmap or directly. The other opens web pages in
 * DiscoveryWebView, whose URL WebViewUtils.createUrl builds from a base URL, a timestamp in
 * seconds and extra query values. The protocol page is handed entirely to WebViewUtils.
 */
package com.elneria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.elneria.R;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.callback.SetCardCallback;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;

import java.util.HashMap;

public class SportUtil {
    /**
     * context must be an Activity, because the screen is started with startActivityForResult and
     * requestCode. title_intent must hold a decimal integer: Integer.parseInt turns it into campId
     * and throws NumberFormatException otherwise, for example for "12a". The bitmap is written as
     * sport.jpg first, and the returned path goes into the intent.
     */
    public static void sportUpload(Context context, Bitmap bitmap, String title_intent, String mind, SetCardCallback successCallback, int requestCode){
        String path = ModUtils.saveFile(context, bitmap, "sport.jpg", false);
        SuperPropertiesUtils.staticsPunchCard("运动视频结束");
        Intent intent = new Intent();
        intent.setClass(context, RanZhiYingCheckInActivity.class);
        intent.putExtra("sourceType",2);
        intent.putExtra("campId", Integer.parseInt(title_intent));
        intent.putExtra("path", path);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void gotoReTest(Context context,String orderId,int sex,String url){
        Intent testIntent = new Intent(context, DiscoveryWebView.class);

        ElneriaApplication app = AppUtil.getApp(context);
        String defaultUrl;
        // appver "100" selects the test server page; any other value selects the release page
        // under OkHttpUtilsElneria.BASE_JAVA_CAMP_FOR_RELEASE. The default is used only when url
        // is null or empty.
        if ("100".equals(RequestEntity.appver)){
            defaultUrl = "http://172.17.0.20:9989/web/fatburn1.53/trainExplain.html";/*测试服地址*/
        }else{
            defaultUrl = OkHttpUtilsElneria.BASE_JAVA_CAMP_FOR_RELEASE+"web/fatburn/trainExplain.html";/*正式服地址*/
        }
        Log.i("test","获取"+url);
        if (TextUtils.isEmpty(url)){
            url = defaultUrl;
        }
        // Dividing milliseconds by 1000 gives whole seconds, for example 1234567 ms becomes 1234.
        // sex is sent as its decimal string, so 1 becomes "1".
        long timeStamp = System.currentTimeMillis() / 1000;
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("sex",sex+"");
        testIntent.putExtra("url", WebViewUtils.createUrl(app, url, timeStamp, 1, map));
        context.startActivity(testIntent);
    }
    public static void gotoTest(Context context,String url){
        ElneriaApplication app = AppUtil.getApp(context);
        Intent testIntent = new Intent(context, DiscoveryWebView.class);

        // Same timestamp rule as gotoReTest, but the url is used as given, and the only extra
        // value is source "3".
        long timeStamp = System.currentTimeMillis() / 1000;

        HashMap<String, String> map = new HashMap<>();
        map.put("source","3");
        testIntent.putExtra("url", WebViewUtils.createUrl(app, url, timeStamp, 1, map));
        context.startActivity(testIntent);
    }

    public static void gotoSportProtocol(Context context,String sourceTitle){
        WebViewUtils.jumpWeekPlanProtocol(context,sourceTitle);
    }

    /**
     * campId is sent as both campId and targetCampId. The activity is started without a request
     * code, so no result comes back to the caller.
     */
    public static void gotoCheckIn(Context context,int campId){
        Intent intent = new Intent();
        intent.setClass(context, RanZhiYingCheckInActivity.class);
        intent.putExtra("sourceType",2);
        intent.putExtra("campId", campId);
        intent.putExtra("targetCampId", campId);
        intent.putExtra("isFrom", 0);
        intent.putExtra("weekPlanStr", context.getString(R.string.check_info2));
        intent.putExtra("selectedIndex", 4);
        intent.putExtra("checked", true);
        context.startActivity(intent);
    }
}
