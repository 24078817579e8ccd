package com.elneria.commonlibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: the process-wide context for code that has no Context of its
 * own, the lock-screen flags that the activities set when the app returns from the background,
 * and the list of open activities that the app keeps.
 */
public abstract class BaseApplication extends Application {

    /** The password lock is due the next time an activity resumes. */
    public static boolean isShowLocalPassword = false;
    /** The fingerprint lock is due the next time an activity resumes. */
    public static boolean isShowFingerPassword = false;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public void addActivity(Activity activity) {
    }

    public void removeActivity(Activity activity) {
    }
}
