package com.elneria.commonlibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.DisplayMetrics;

/**
 * The library's share of the app's helpers (com.elneria.utils.ModUtils adds the app's own):
 * sizes, double-click guarding, strings and the network state.
 */
public class BaseModUtils {

    /** The time of the last click that isFastDoubleClick let through. */
    private static long lastClickTime;
    /** The same moment on the uptime clock of the touch events. */
    private static long lastClickUptime;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The string resource; type 0, the only one the screens ask for, is its plain text. */
    public static String getString(Context context, int resId, int type) {
        return context.getString(resId);
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500L);
    }

    /**
     * True when the last click let through was less than interval ms ago; a second call for the
     * same click (the same moment on the uptime clock, which the wall clock may have left by a
     * millisecond) lets it through too, as a handler may ask twice.
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        if (uptime != lastClickUptime && now - lastClickTime > 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        lastClickUptime = uptime;
        return false;
    }

    /** The next click is let through. */
    public static synchronized void clearTime() {
        lastClickTime = 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
