/*
 * Wraps one lazily created, process-wide Observable through which components register observers
 * and broadcast any data object to all of them. getDefault uses double-checked locking on a
 * volatile field so racing threads still build only one instance.
 */
package com.luck.picture.lib.tools;

import java.util.Observable;
import java.util.Observer;

public class PictureNotifyUtils extends Observable {
    private static volatile PictureNotifyUtils mInstance;

    private PictureNotifyUtils() {
    }

    public static PictureNotifyUtils getDefault(){
        if(mInstance==null){
            synchronized (PictureNotifyUtils.class){
                if(mInstance==null){
                    mInstance = new PictureNotifyUtils();
                }
            }
        }
        return mInstance;
    }
    /**
     * 改变数据
     * @param data
     */
    public void notifyDataChange(Object data) {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(data);
    }

    public void removeObservers() {
        deleteObservers();
    }

    public void unregister(Observer observer) {
        deleteObserver(observer);
    }

    public void register(Observer observer) {
        addObserver(observer);
    }
}
