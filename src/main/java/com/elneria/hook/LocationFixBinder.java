package com.elneria.hook;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocationFixBinder implements InvocationHandler {

    Object base;

    /**
     * asInterface runs on the untouched binder, so it yields a client that talks to the real
     * service without looping back here. On failure base stays null and forwarded calls throw.
     */
    public LocationFixBinder(IBinder base, Class<?> stub) {
        try {
            Method asInterface = stub.getDeclaredMethod("asInterface", IBinder.class);
            this.base = asInterface.invoke(null, base);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(HookHelper.TAG, "hook失败 = " + e);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.e(HookHelper.TAG, "location 管理器 "+this+" method = " + method);
        if (TextUtils.equals("requestLocationUpdates",method.getName())||
                TextUtils.equals("getLastKnownLocation",method.getName())||
                TextUtils.equals("requestSingleUpdate",method.getName())||
                TextUtils.equals("addProximityAlert",method.getName())||
                TextUtils.equals("addGeofence",method.getName())||
                TextUtils.equals("getLastLocation",method.getName())||
                TextUtils.equals("registerGnssStatusCallback",method.getName())) {
            // Frames run innermost first. The first frame after a LocationManager frame that is
            // not LocationManager itself is the code that called the manager. Such calls return
            // null (false for a boolean method) instead of reaching the service.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // A very short stack is answered the same way.
            if (stackTraceElements == null || stackTraceElements.length < 3) {
                return blockedResult(method);
            }
            boolean find = false;
            for (int i = 0; i < stackTraceElements.length; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                if (TextUtils.equals(stackTraceElement.getClassName(), "android.location.LocationManager")) {
                    find = true;
                } else {
                    if (find) {
                        if (!TextUtils.equals(stackTraceElement.getClassName(), "android.location.LocationManager")) {
                            String str = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
                            Log.d(HookHelper.TAG, "location 拦截  调用者：" + str + "(" + args + ")");
                            return blockedResult(method);
                        }
                    }
                }
            }
        }

        // Unlisted methods, and listed ones made without going through LocationManager, reach the
        // real service.
        try {
            return method.invoke(this.base, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Object blockedResult(Method method) {
        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
    }
}
