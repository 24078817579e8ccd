package com.elneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.model.trend.DaysCount;

import java.util.List;

/**
 * The weighing time slots of the trend pop-up: each row names a slot (all day, morning, noon,
 * afternoon, evening, period) with its count of weighings; the slot in use is highlighted.
 */
public class TimeSlotdapter extends ArrayAdapter<DaysCount> {

    private static final int[] SLOT_NAMES = {R.string.timeslot_str_1, R.string.timeslot_str_2,
            R.string.timeslot_str_3, R.string.timeslot_str_4, R.string.timeslot_str_5, R.string.timeslot_str_6};

    private int selectPeriod;

    public TimeSlotdapter(Context context, List<DaysCount> daysPeriod, int selectPeriod) {
        super(context, android.R.layout.simple_list_item_1, daysPeriod);
        this.selectPeriod = selectPeriod;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        DaysCount daysCount = getItem(position);
        int period = daysCount.getTime_period();
        String name = period >= 0 && period < SLOT_NAMES.length ? getContext().getString(SLOT_NAMES[period]) : "";
        view.setText(name + "  " + daysCount.getCount());
        view.setTextColor(period == selectPeriod ? Color.parseColor("#CF9979") : Color.parseColor("#333333"));
        return view;
    }
}
