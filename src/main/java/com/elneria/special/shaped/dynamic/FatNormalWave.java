package com.elneria.special.shaped.dynamic;

import android.content.Context;

import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Timeline tip (type 9) raised when a measurement of the last ten minutes has about the same
 * weight (within 0.3) but a body fat 0.3 or more apart. The user can turn it off per role on the
 * tip's page ("tips_fat_isChecked").
 */
public class FatNormalWave {
    static final int TYPE = 9;

    public WaveEntity trigger(Context context, BodyIndexEntity body) {
        if (!AppUtil.getApp(context).getCurrentUserHasLatin() || (Boolean) SharedPreferenceUtils.getValue(context,
                "specialtips", "tips_fat_isChecked" + body.getRole_id(), Boolean.class)) {
            return new WaveEntity();
        }
        ArrayList<BodyIndexEntity> recent = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(
                context, body.getTime() - 600 * 1000L, body.getTime(), body.getRole_id());
        for (BodyIndexEntity other : recent) {
            if (Math.abs(other.getWeight() - body.getWeight()) <= 0.3
                    && Math.abs(other.getBody_fat() - body.getBody_fat()) >= 0.3f) {
                return MorningEveningWave.merge(context, body, TYPE);
            }
        }
        return new WaveEntity();
    }
}
