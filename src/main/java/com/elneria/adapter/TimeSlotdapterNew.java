package com.elneria.adapter;

import android.content.Context;

import com.elneria.model.trend.DaysCount;

import java.util.List;

/**
 * The time slots of the period dialog, shown as TimeSlotdapter shows them.
 */
public class TimeSlotdapterNew extends TimeSlotdapter {

    public TimeSlotdapterNew(Context context, List<DaysCount> list, int selectPeriod) {
        super(context, list, selectPeriod);
    }
}
