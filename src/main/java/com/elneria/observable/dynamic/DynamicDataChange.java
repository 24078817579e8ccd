/*
 * Provides a shared Observable for dynamic data changes: callers post any object or an unread
 * count, and releaseMySelf tears the singleton down.
 */
package com.elneria.observable.dynamic;

import java.util.Observable;

public class DynamicDataChange extends Observable {
    private static DynamicDataChange instance = null;

    public static DynamicDataChange getInstance(){
        if(instance == null){
            instance = new DynamicDataChange();
        }
        return instance;
    }

    /**
     * 通知数据发生改变
     */
    public void notifyDataChange(Object arg){
        setChanged();
        notifyObservers(arg);
    }
    /**
     * An Integer argument selects this overload over the Object one, and both notify in the same
     * way.
     */
    public void notifyDataChange(Integer unreadCount){
        setChanged();
        notifyObservers(unreadCount);
    }

    /**
     * 释放自己
     */
    public void releaseMySelf(){
        // Observers are removed before the reference is dropped, so the next getInstance builds a
        // fresh Observable with no observers.
        instance.deleteObservers();
        instance = null;
    }
}
