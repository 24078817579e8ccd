package com.elneria.commonlibrary.log;

import android.util.Log;

/**
 * The app's log: each level hands its tag and message to android.util.Log.
 */
public class ElneriaLog {

    /** Every level is written. */
    public static boolean isShowLog() {
        return true;
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
