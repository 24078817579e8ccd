/*
 * Contract for an adapter that loads more items on demand, with an on/off switch, a threshold,
 * next-page triggers and a threshold-reached listener.
 */
package com.elneria.recyclerview.adapterinterface.widget;

public interface EndlessAdapter {
    public interface OnEndlessListener {
        void onReachThreshold(EndlessAdapter adapter);
    }

    void onNext();

    void onNext(boolean reset);

    void setEndlessEnabled(boolean enabled);

    void setEndlessThreshold(int endlessThreshold);
    
    int getEndlessThreshold();

    void setOnEndlessListener(OnEndlessListener endlessListener);
}
