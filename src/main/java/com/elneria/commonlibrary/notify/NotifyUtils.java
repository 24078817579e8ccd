/*
 * Process-wide publish/subscribe hub built on java.util.Observable and reached through a lazily
 * created singleton. Callers register Observers, and notifyDataChange passes its payload to each
 * observer's update on the calling thread.
 */
package com.elneria.commonlibrary.notify;

import java.util.Observable;
import java.util.Observer;

/**
 * Observable 被观察者  管理订阅者
 */
public class NotifyUtils extends Observable {
    private static volatile NotifyUtils mInstance;

    private NotifyUtils() {
    }

    public static NotifyUtils getDefault() {
        if (mInstance == null) {
            synchronized (NotifyUtils.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // building two instances.
                if (mInstance == null) {
                    mInstance = new NotifyUtils();
                }
            }
        }
        return mInstance;
    }

    public void notifyDataChange(Object data) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so this call
        // must come first.
        setChanged();
        notifyObservers(data);
    }

    public void removeObservers() { // 释放观察者列表
        deleteObservers();
    }

    public void unregister(Observer observer) { // 取消观察 也就是取消订阅
        deleteObserver(observer);
    }

    public void register(Observer observer) { // 订阅事件
        addObserver(observer);
    }
}
