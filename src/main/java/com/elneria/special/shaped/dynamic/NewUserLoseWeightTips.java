package com.elneria.special.shaped.dynamic;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * The lose-weight tip of the timeline (type 10), for the main role whose goal is to lose weight,
 * from the day after the goal was set and until the user deletes it ("is_loseweight_clicked").
 * A new row is added; an existing one moves to today.
 */
public class NewUserLoseWeightTips {
    private static final int TYPE = 10;
    private final Context mContext;

    public NewUserLoseWeightTips(Context context) {
        mContext = context;
    }

    public WaveEntity getLoseWeightTips(Context context, RoleEntity role) {
        WaveEntity wave = new WaveEntity();
        if (role == null || role.getRole_id() != AppUtil.getApp(context).getMainRoleId()
                || role.getWeight_change_target() >= 0
                || (Boolean) SharedPreferenceUtils.getValue(context, "user-Info", "is_loseweight_clicked" + role.getRole_id(), Boolean.class)
                || DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), role.getChange_goal_weight_time()) < 1) {
            return wave;
        }
        long time = System.currentTimeMillis();
        String date = DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd");
        TimeLineEntity old = OperationDB.queryTimeLineDataByType(context, role.getRole_id(), TYPE);
        if (old == null) {
            TimeLineEntity timeLine = new TimeLineEntity();
            timeLine.setLocal_id(role.getUser_id());
            timeLine.setLocal_time(time);
            timeLine.setRole_id(role.getRole_id());
            timeLine.setType(TYPE);
            timeLine.setDate(date);
            timeLine.setId(OperationDB.insertTimeLineIndexDB(context, timeLine));
            timeLine.initDynData();
            wave.setTimeLineEntity(timeLine);
        } else {
            old.setLocal_time(time);
            old.setDate(date);
            OperationDB.updateTimeLineIndex(context, old);
            old.initDynData();
            wave.setUpdateEntity(old);
        }
        wave.setEstablish(true);
        return wave;
    }
}
