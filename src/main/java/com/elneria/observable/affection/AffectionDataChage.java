/*
 * Provides one shared Observable through which any code can broadcast an affection data change to
 * every registered Observer.
 */
package com.elneria.observable.affection;

import java.util.Observable;
import java.util.Observer;

public class AffectionDataChage extends Observable {
    private static  AffectionDataChage  instance = null;
    /**
     * The instance is created on the first call and reused after that.
     */
    public static  AffectionDataChage  getInstance(){
        if(instance==null){
            instance = new AffectionDataChage();
        }
        return instance;
    }

    /**
     * 通知数据发生改变
     */
    public void notifyDataChange(Object arg){
        // notifyObservers calls observers only while the changed flag is set, and it clears the
        // flag afterwards, so setChanged must come first.
        setChanged();
        notifyObservers(arg);
    }

    public static class AffectionDataWatcher implements Observer {

        @Override
        public void update(Observable observable, Object arg) {

        }
    }
}
