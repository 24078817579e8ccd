// Stand-in for the ad mediation SDK (not rebuilt): how often a splash slot was shown and skipped on one day.
package com.meishu.amys.data.model;

import android.text.format.DateUtils;

public class AdDayActionInfo {
    public long day = System.currentTimeMillis();
    public int exposeCount;
    public int skipCount;

    public boolean isToday() {
        return DateUtils.isToday(day);
    }
}
