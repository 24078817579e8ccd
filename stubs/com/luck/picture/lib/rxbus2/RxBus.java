// Replacement for PictureSelector's RxBus (com.luck.picture.lib.rxbus2): delivers posted events to the @Subscribe methods of registered objects.
package com.luck.picture.lib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        final Map<Object, List<Method>> targets;
        synchronized (this) {
            targets = new LinkedHashMap<>(subscribers);
        }
        for (final Map.Entry<Object, List<Method>> entry : targets.entrySet()) {
            for (final Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // ThreadMode.MAIN, the only mode: on the main thread, at once when already there
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invoke(entry.getKey(), method, event);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(entry.getKey(), method, event);
                        }
                    });
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        if (!isRegistered(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
