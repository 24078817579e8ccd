/*
 * Holds the context and DailyView given to its constructor; it defines no behaviour that uses
 * them.
 */
package com.elneria.fragment.daily.presenter;

import android.content.Context;

public class DailyPresenter {
    private Context mContext;
    private DailyView mDailyView;

    public DailyPresenter(Context mContext, DailyView mDailyView) {
        this.mContext = mContext;
        this.mDailyView = mDailyView;
    }
}
