// Stand-in for Umeng analytics: page sessions are recorded nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onResume(Context context, String appKey, String channel) {
    }

    public static void onPause(Context context) {
    }
}
