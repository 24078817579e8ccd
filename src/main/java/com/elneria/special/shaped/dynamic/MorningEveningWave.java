package com.elneria.special.shaped.dynamic;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Timeline tip (type 8) raised when a morning weight (04:00 to 11:59) differs by 0.5 or more
 * from one measured after 20:00 the evening before, with a different body fat. The user can turn
 * it off per role on the tip's page ("tips_weight_isChecked").
 */
public class MorningEveningWave {
    static final int TYPE = 8;

    public WaveEntity isEstablish(Context context, BodyIndexEntity body) {
        WaveEntity wave = new WaveEntity();
        if (!AppUtil.getApp(context).getCurrentUserHasLatin() || (Boolean) SharedPreferenceUtils.getValue(context,
                "specialtips", "tips_weight_isChecked" + body.getRole_id(), Boolean.class)) {
            return wave;
        }
        int hour = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(body.getTime(), "HH"));
        if (hour < 4 || hour > 11) {
            return wave;
        }
        long[] times = DateUtils.getDayStartTimeAndEndTimeByTimestamp(body.getTime() - 24 * 3600 * 1000L);
        ArrayList<BodyIndexEntity> evening = OperationDB_BodyIndex.queryBodyIndexBetweenTimeByRoleID(context,
                times[0] + 20 * 3600 * 1000L, times[1], body.getRole_id());
        for (BodyIndexEntity other : evening) {
            if (Math.abs(body.getWeight() - other.getWeight()) >= 0.5
                    && Math.abs(body.getBody_fat() - other.getBody_fat()) > 0.01f) {
                return merge(context, body, TYPE);
            }
        }
        return wave;
    }

    /**
     * Puts the tip of this type on the body's day: a new row when the role has none, else the old
     * row moves when it stands on another day.
     */
    static WaveEntity merge(Context context, BodyIndexEntity body, int type) {
        WaveEntity wave = new WaveEntity();
        String date = DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd");
        TimeLineEntity old = OperationDB.queryTimeLineDataByType(context, body.getRole_id(), type);
        if (old == null) {
            TimeLineEntity timeLine = new TimeLineEntity();
            timeLine.setLocal_id(body.getId());
            timeLine.setLocal_time(body.getTime());
            timeLine.setRole_id(body.getRole_id());
            timeLine.setType(type);
            timeLine.setDate(date);
            timeLine.setId(OperationDB.insertTimeLineIndexDB(context, timeLine));
            timeLine.initDynData();
            wave.setTimeLineEntity(timeLine);
        } else if (!date.equals(DateUtils.changeTimeStampToFormatTime(old.getLocal_time(), "yyyyMMdd"))) {
            old.setLocal_time(body.getTime());
            old.setDate(date);
            OperationDB.updateTimeLineIndex(context, old);
            old.initDynData();
            wave.setUpdateEntity(old);
        } else {
            return wave;
        }
        wave.setEstablish(true);
        return wave;
    }
}
