package com.elneria.special.shaped.dynamic;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * Guide tips of the timeline for a family member of a user with an S3 scale (model 8): a member
 * with no account of its own gets "create an account" (type 20), one with an account gets the S3
 * guide (type 21), each once and never again after the user deleted it.
 */
public class S3UsersTips {
    private final Context mContext;

    public S3UsersTips(Context context) {
        mContext = context;
    }

    public WaveEntity addTipsForS3Users(RoleEntity role) {
        WaveEntity wave = new WaveEntity();
        if (role.getRole_id() == AppUtil.getApp(mContext).getMainRoleId()
                || OperationDB_Latin_record.isSaveLatin_macByModel(mContext, 8, AppUtil.getApp(mContext).getUser_id()) < 1) {
            return wave;
        }
        int type;
        String deletedKey;
        if (role.getRemote_user_id() <= 0) {
            type = 20;
            deletedKey = "is_delete_prompt_to_register";
        } else {
            type = 21;
            deletedKey = "is_delete_yindao_s3";
            if (OperationDB.getTimeLineCountByType(mContext, role.getRole_id(), 20) > 0) {
                return wave;
            }
        }
        if (OperationDB.getTimeLineCountByType(mContext, role.getRole_id(), type) > 0
                || (Boolean) SharedPreferenceUtils.getValue(mContext, "main_fragment", deletedKey + role.getRole_id(), Boolean.class)) {
            return wave;
        }
        TimeLineEntity timeLine = new TimeLineEntity();
        timeLine.setLocal_id(role.getUser_id());
        timeLine.setLocal_time(System.currentTimeMillis());
        timeLine.setRole_id(role.getRole_id());
        timeLine.setType(type);
        timeLine.setDate(DateUtils.changeTimeStampToFormatTime(timeLine.getLocal_time(), "yyyyMMdd"));
        timeLine.setId(OperationDB.insertTimeLineIndexDB(mContext, timeLine));
        timeLine.initDynData();
        wave.setTimeLineEntity(timeLine);
        wave.setEstablish(true);
        return wave;
    }
}
