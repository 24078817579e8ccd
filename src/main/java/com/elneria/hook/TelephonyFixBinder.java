package com.elneria.hook;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TelephonyFixBinder implements InvocationHandler {

    private static final String TAG = "BinderHookHandler";
    Object base;

    /**
     * Unlike the wifi and location handlers, a failed asInterface throws here. The error surfaces
     * to whoever called queryLocalInterface.
     */
    public TelephonyFixBinder(IBinder base, Class<?> stub) {
        try {
            Method asInterface = stub.getDeclaredMethod("asInterface", IBinder.class);
            this.base = asInterface.invoke(null, base);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("hooked failed!");
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.e(HookHelper.TAG, "tele 管理器 method = " + method);
        if ("getCellLocation".equals(method.getName())
                || "getAllCellInfo".equals(method.getName())
                || "requestNetworkScan".equals(method.getName())
                || "requestCellInfoUpdate".equals(method.getName())
                || "getAvailableNetworks".equals(method.getName())
                || "getServiceState".equals(method.getName())) {

            // Same caller check as LocationFixBinder: the first frame outside TelephonyManager
            // decides. Blocked calls return null. Calls that never pass through TelephonyManager
            // are forwarded.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements == null || stackTraceElements.length < 3) {
                return null;
            }
            boolean find = false;
            for (int i = 0; i < stackTraceElements.length; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                if (TextUtils.equals(stackTraceElement.getClassName(), "android.telephony.TelephonyManager")) {
                    find = true;
                } else {
                    if (find) {
                        if (!TextUtils.equals(stackTraceElement.getClassName(), "android.telephony.TelephonyManager")) {
                            String str = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
                            Log.d(HookHelper.TAG, "tele 拦截  调用者：" + str + "(" + args + ")");
                            return null;
                        }
                    }
                }
            }
        }
        // Everything else goes to the real telephony service unchanged.
        try {
            return method.invoke(this.base, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

}
