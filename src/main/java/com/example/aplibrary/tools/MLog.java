package com.example.aplibrary.tools;

import android.util.Log;

/**
 * Log of the access-point set-up, written only while isShow is on (ApHelp.Builder.setShowLog).
 */
public class MLog {
    public static boolean isShow = false;

    public static void i(String tag, String msg) {
        if (isShow) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isShow) {
            Log.e(tag, msg);
        }
    }
}
