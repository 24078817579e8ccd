/*
 * Static registry that maps an interface Class to the object implementing it, so modules can look
 * up a service by interface alone.
 */
package com.elneria.commonlibrary.router;

import android.os.Looper;
import android.widget.Toast;

import com.elneria.commonlibrary.app.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class DataBus {

    private static Map<Class, Object> objectMap = new HashMap<>();

    public static void register(Object object) {
        // getInterfaces lists only interfaces that the object's own class declares directly, and
        // the first object registered for an interface keeps it.
        for (Class cl : object.getClass().getInterfaces()) {
            if (!objectMap.containsKey(cl)) {
                objectMap.put(cl, object);
            }
        }

    }

    public static <T> T get(Class<T> clazz) {
        T t = (T) objectMap.get(clazz);
        if (t == null) {
            // Toast needs a thread with a Looper, so off the main thread the miss is silent; null
            // is returned either way.
            if(Looper.myLooper() == Looper.getMainLooper()) { //判断是否在主线程
                Toast.makeText(BaseApplication.getContext(), clazz + " not register", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return t;
    }


}
