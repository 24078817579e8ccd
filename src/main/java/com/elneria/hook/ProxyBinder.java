package com.elneria.hook;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Binder proxy that hands out a filtering service interface from queryLocalInterface.
 */
public class ProxyBinder implements InvocationHandler {
    IBinder base;
    Class<?> stub;
    Class<?> iinterface;
    String serviceName;

    /**
     * If either class cannot be loaded, the field stays null and building the filtering proxy in
     * queryLocalInterface fails.
     */
    public ProxyBinder(IBinder base, String serviceName, String iinterface, String stub) {
        this.serviceName = serviceName;
        this.base = base;
        try {
            this.iinterface = Class.forName(iinterface);
            this.stub = Class.forName(stub);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // AIDL asInterface calls queryLocalInterface first and uses a non-null result instead of a
        // remote proxy, so the filter is installed here. The result implements IBinder, IInterface
        // and the service interface so that cast succeeds.
        if ("queryLocalInterface".equals(method.getName())) {
            Log.i(HookHelper.TAG, "hook " + serviceName);
            if ("phone".equals(serviceName)) {
                return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                        new Class[]{IBinder.class, IInterface.class, iinterface},
                        new TelephonyFixBinder(base, stub));
            }else if ("wifi".equals(serviceName)) {
                return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                        new Class[]{IBinder.class, IInterface.class, iinterface},
                        new WifiFixBinder(base, stub));
            }else if ("location".equals(serviceName)) {
                return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                        new Class[]{IBinder.class, IInterface.class, iinterface},
                        new LocationFixBinder(base, stub));
            }
        }

        // transact and all other binder calls go to the real binder. A service name with no
        // handler also falls through here.
        return method.invoke(base, args);
    }
}
