package com.elneria.bluetoothscan;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;

/**
 * Turns the body-composition figures of a weighing into a BodyIndexEntity.
 */
public class BTBle {

    /**
     * Fills the body from the algorithm's figures, in the order that AppUtil.generateBodyInex
     * reads them too: weight, body fat, muscle, bone, water, BMR, protein, BMI, visceral fat, then
     * (when given) fat-free weight, body age and skeletal muscle; the weighing's time is its
     * timeline time too (local_time, which the visitor upload reads).
     */
    public static void getBodyIndex(BodyIndexEntity body, float[] data, long time, RoleEntity role) {
        body.setData_resources(BodyIndexEntity.ELNERIA_DATA_RESOURCES);
        body.setWeight(data[0]);
        body.setBody_fat(data[1]);
        body.setMuscle_race(data[2]);
        body.setBone_mass(data[3]);
        body.setWater_race(data[4]);
        body.setBmr(Math.round(data[5]));
        body.setProtein_race(data[6]);
        body.setBmi(data[7]);
        body.setInfat(Math.round(data[8]));
        if (data.length >= 10) {
            body.setUnfat(data[9]);
        }
        if (data.length >= 11) {
            body.setBody_age(data[10]);
        }
        if (data.length >= 12) {
            body.setSkeletal_muscle(data[11]);
        }
        body.setTime(time);
        body.setLocal_time(time);
        body.setRole_id(role.getRole_id());
        body.setByHand(false);
        body.setAbnormalFlag(-1);
        body.setHeight(role.getHeight());
        body.setSex(role.getSex());
        body.setAge(role.getAge());
        body.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd")));
        body.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(time));
    }
}
