/*
 * Process-wide Observable singleton, created lazily with double-checked locking on a volatile
 * field. register and unregister manage observers, and notifyDataChange broadcasts an object to
 * all of them.
 */
package com.elneria.video.util;

import java.util.Observable;
import java.util.Observer;

public class VideoNotifyUtils extends Observable {
    private static volatile VideoNotifyUtils mInstance;
    private VideoNotifyUtils(){}
    public static VideoNotifyUtils getDefault(){
        if(mInstance == null){
            synchronized(VideoNotifyUtils.class){
                if(mInstance == null){
                    mInstance = new VideoNotifyUtils();
                }
            }
        }
        return mInstance;
    }
    public void notifyDataChange(Object data){
        // Observable skips notifying unless the changed flag is set, so it is set first; observers
        // then run on the calling thread.
        setChanged();
        notifyObservers(data);
    }
    public void removeObservers(){
        deleteObservers();
    }
    public void unregister(Observer observer){
        deleteObserver(observer);
    }
    public void register(Observer observer){
        addObserver(observer);
    }
}
