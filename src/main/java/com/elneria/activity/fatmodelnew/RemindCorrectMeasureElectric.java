package com.elneria.activity.fatmodelnew;

import android.widget.TextView;

import com.elneria.R;

/**
 * The reminder after a measurement with an abnormal impedance (abnormal flag 12): the same screen,
 * extras and actions (measure again, keep it, how to measure) as RemindCorrectMeasureBmi (flag 11),
 * with the impedance message.
 */
public class RemindCorrectMeasureElectric extends RemindCorrectMeasureBmi {
    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.info)).setText(R.string.fatmodel_info36);
    }
}
