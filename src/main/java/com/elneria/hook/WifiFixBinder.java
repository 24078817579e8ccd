package com.elneria.hook;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class WifiFixBinder implements InvocationHandler {
    Object base;

    public WifiFixBinder(IBinder base, Class<?> stub) {
        try {
            Method asInterface = stub.getDeclaredMethod("asInterface", IBinder.class);
            this.base = asInterface.invoke(null, base);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(HookHelper.TAG, "hook失败 = " + e);
        }
    }

    /**
     * Callers allowed past the filter, as fully qualified class names. Only the frame directly
     * outside WifiManager is compared, so a listed class that calls through another helper class
     * is still blocked.
     */
    public static final String [] whitelist = {
            "com.elneria.activity.device.DeviceWifiSettingAct",
            "com.elneria.activity.device.WifiDeviceConfigAct",
            "com.elneria.login.ReSetPwdActivity",
            "com.elneria.model.device.WifiPro",
            "com.elneria.utils.NetWorkUtils",
            "io.flutter.plugins.connectivity.ConnectivityPlugin",
            "com.example.aplibrary.ApHelp",
            "com.example.aplibrary.receiver.MReceiver",
            "com.example.aplibrary.WifiAutoConnectManager",
            "com.example.aplibrary.tools.WifiUtls",
            "com.example.textwificonnect.MainActivity",
            "com.velrelix.LSDUDPHelper",
            "com.espressif.iot.esptouch.udp.UDPSocketServer",
            "com.espressif.iot.esptouch.util.TouchNetUtil",
           "com.velrelix.LSDUDPHelper"
    };


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.e(HookHelper.TAG, "wifi 管理器 method = " + method);

        if (TextUtils.equals("getConnectionInfo",method.getName())||
                TextUtils.equals("startScan",method.getName())||
                TextUtils.equals("getScanResults",method.getName())||
                TextUtils.equals("getDhcpInfo",method.getName())||
                TextUtils.equals("getConfiguredNetworks",method.getName()) ) {
            // Frames run innermost first. find records that a WifiManager frame has been passed.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements == null || stackTraceElements.length < 3) {
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
            boolean find = false;
            for (int i = 0; i < stackTraceElements.length; i++) {
                StackTraceElement stackTraceElement = stackTraceElements[i];
                if (TextUtils.equals(stackTraceElement.getClassName(), "android.net.wifi.WifiManager")) {
                    find = true;
                } else {
                    // These two return null at the first frame that is not WifiManager, before the
                    // whitelist is consulted. They are therefore refused for every caller.
                    if(TextUtils.equals("getDhcpInfo",method.getName())||
                            TextUtils.equals("getConfiguredNetworks",method.getName())){
                        String str = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
                        Log.d(HookHelper.TAG, "wifi 拦截-- " + str + "(" + args + ")");
                        return null;
                    }
                    if (find) {
                        if (!TextUtils.equals(stackTraceElement.getClassName(), "android.net.wifi.WifiManager")) {
                            String str = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
                            // A whitelisted caller breaks out of the loop, and the call is
                            // forwarded below.
                            boolean isWlContainer =Arrays.asList(whitelist).contains(stackTraceElement.getClassName());
                            Log.d(HookHelper.TAG, "wifi 拦截---- "+find+"("+stackTraceElement.getClassName()+")");
                            if (isWlContainer) {
                                Log.d(HookHelper.TAG, "wifi 放行 调用者：" + str + "(" + args + ")");
                                break;
                            }
                            Log.d(HookHelper.TAG, "wifi 拦截 调用者：" + str + "(" + args + ")");
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        }
                    }
                }
            }
        }

        // Unlisted methods, whitelisted callers and calls not made through WifiManager reach the
        // real service.
        try {
            return method.invoke(this.base, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
