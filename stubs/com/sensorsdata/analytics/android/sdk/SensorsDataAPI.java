// Stand-in for the Sensors Data analytics SDK: records and sends nothing; track() only hands each event to the app's own track callback.
package com.sensorsdata.analytics.android.sdk;

import android.webkit.WebView;

import java.util.List;

import org.json.JSONObject;

public class SensorsDataAPI {

    public enum AutoTrackEventType { APP_START, APP_END, APP_VIEW_SCREEN }

    public enum DebugMode {}

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private SensorsDataTrackEventCallBack trackEventCallBack;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    public void track(String eventName) {
        track(eventName, new JSONObject());
    }

    public void track(String eventName, JSONObject properties) {
        SensorsDataTrackEventCallBack callBack = trackEventCallBack;
        if (callBack != null) {
            callBack.onTrackEvent(eventName, properties);
        }
    }

    public void login(String loginId) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void ignoreAutoTrackActivity(Class<?> activity) {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean, JSONObject properties) {
    }
}
