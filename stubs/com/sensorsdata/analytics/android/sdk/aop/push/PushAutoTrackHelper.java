// Stand-in for the Sensors Data analytics SDK: push-click tracking, which records nothing.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.content.Intent;

public class PushAutoTrackHelper {
    public static void onNewIntent(Object activity, Intent intent) {
    }
}
