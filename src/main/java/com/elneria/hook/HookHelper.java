package com.elneria.hook;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replaces entries in the hidden ServiceManager cache with binder proxies, so that this process's
 * phone, wifi and location lookups pass through the filtering handlers.
 */
public class HookHelper {
    public static final String TAG = "whatlong7" ;

    private static final Set<Object> hooked = new HashSet<Object>();

    public static void hookTelephonyManager() {
        try {
            Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getDeclaredMethod("getService", String.class);
            // The real binder is fetched before the cache entry is swapped. ProxyBinder keeps it
            // and forwards everything except queryLocalInterface to it.
            IBinder base = (IBinder) getService.invoke(null, "phone");
            IBinder hook = (IBinder) Proxy.newProxyInstance(ServiceManager.getClassLoader(),
                    new Class<?>[]{IBinder.class}, new ProxyBinder(base, "phone", "com.android.internal.telephony.ITelephony",
                            "com.android.internal.telephony.ITelephony$Stub"));
            Field sCache = ServiceManager.getDeclaredField("sCache");
            sCache.setAccessible(true);
            Map<String, IBinder> cache = (Map<String, IBinder>) sCache.get(null);
            // After this, getService("phone") in this process returns the proxy. Any reflection
            // failure is only logged, and the service is left unhooked.
            cache.put("phone", hook);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "异常" + e);
        }
    }


    public static void hookWifiManager() {
        try {
            Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getDeclaredMethod("getService", String.class);
            // Same steps as hookTelephonyManager, for the "wifi" service.
            IBinder base = (IBinder) getService.invoke(null, "wifi");
            IBinder hook = (IBinder) Proxy.newProxyInstance(ServiceManager.getClassLoader(),
                    new Class<?>[]{IBinder.class}, new ProxyBinder(base, "wifi",
                            "android.net.wifi.IWifiManager", "android.net.wifi.IWifiManager$Stub"));
            Field sCache = ServiceManager.getDeclaredField("sCache");
            sCache.setAccessible(true);
            Map<String, IBinder> cache = (Map<String, IBinder>) sCache.get(null);
            cache.put("wifi", hook);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "异常" + e);
        }
    }



    public static void hookLocationManager() {

        try {
            Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getDeclaredMethod("getService", String.class);
            // Same steps as hookTelephonyManager, for the "location" service.
            IBinder base = (IBinder) getService.invoke(null, "location");
            IBinder hook = (IBinder) Proxy.newProxyInstance(ServiceManager.getClassLoader(),
                    new Class<?>[]{IBinder.class}, new ProxyBinder(base, "location",
                            "android.location.ILocationManager", "android.location.ILocationManager$Stub"));
            Field sCache = ServiceManager.getDeclaredField("sCache");
            sCache.setAccessible(true);
            Map<String, IBinder> cache = (Map<String, IBinder>) sCache.get(null);
            cache.put("location", hook);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "异常" + e);
        }

    }
}
