package com.elneria.sport;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether one of the app's services runs.
 */
public class ServiceUtils {

    /** The service with the class name runs. */
    @SuppressWarnings("deprecation")
    public static boolean isWorked(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
