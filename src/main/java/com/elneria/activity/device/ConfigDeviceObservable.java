/*
 * Lazily created process-wide Observable that pushes an object to all registered observers.
 */
package com.elneria.activity.device;

import java.util.Observable;

/**
 * 刷新data数据
 */
public class ConfigDeviceObservable extends Observable {

    private static ConfigDeviceObservable instance;

    public static ConfigDeviceObservable getInstance() {
        if (instance == null) {
            instance = new ConfigDeviceObservable();
        }
        return instance;
    }

    public void notifyDataChange(Object o) {
        // Without setChanged, notifyObservers would skip every observer.
        setChanged();
        notifyObservers(o);
    }

    public void releaseMySelf() {
        instance.deleteObservers();
        // The next getInstance call builds a fresh instance with no observers.
        instance = null;
    }
}
