/*
 * Base Observer for dynamic data changes; its update does nothing unless a subclass overrides it.
 */
package com.elneria.observable.dynamic;

import java.util.Observable;
import java.util.Observer;

public abstract class DynamicDataWatcher implements Observer {

    @Override
    public void update(Observable observable, Object arg) {

    }
}
