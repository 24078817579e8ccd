/*
 * Supplies the database lookups that the anti-noise decision flow in NoiseBase calls back into,
 * each scoped to the role id and times carried in a NoiseBean. getNoise only starts that flow
 * through weighLessThan3kg; the base class then asks these overrides for recent records, averages
 * and the midnight-to-four check. Every query goes through OperationDB_BodyIndexNew with the
 * Context stored at construction.
 */
package com.elneria.NoiseAlgorithm;

import android.content.Context;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TrendModelBase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 蓝牙和wifi的算法
 */

public class BluetoothAndWifiNoise extends NoiseBase {
    private Context mContext;

    public BluetoothAndWifiNoise(Context mContext, NoiseBean noiseBean) {
        super(noiseBean);
        this.mContext = mContext;
    }

    public NoiseResult getNoise() {
        return weighLessThan3kg();
    }

    /**
     * 查询前4个小时内测量数据的体脂均值
     *
     * @return
     */
    @Override
    public float seletc4HourData(NoiseBean noiseBean) {
        //传入当前用户id、4小时前的时间点、当前时间点
        float fat = OperationDB_BodyIndexNew.get4HoursAvgFat(mContext, noiseBean.getRoleId(), noiseBean.getCurrentTime() - 4 * 60 * 60 * 1000L, noiseBean.getCurrentTime());
        // The window reaches 4 × 60 × 60 × 1000 = 14,400,000 ms back from the measurement time;
        // NoiseBase treats a returned average of zero or less as having no data.
        ElneriaLog.i("NoiseTrace", "查询前4个小时内有没有测量数据脂肪均值" + "=fat=" + fat);

        return fat;
    }


    /**
     * 获取近3个月同时段的电阻均值
     * @param noiseBean
     * @return
     */
    @Override
    public int selectContrastGroup(NoiseBean noiseBean) {
        // The average is truncated to int on return, e.g. 487.9 becomes 487; NoiseBase skips the
        // resistance comparison when the value is zero or less.
        float m = OperationDB_BodyIndexNew.get3MothsResistance(mContext, noiseBean.getRoleId(), noiseBean.getCurrentTime(), noiseBean.getCurrentPeriod());
        ElneriaLog.i("NoiseTrace", "查询对比值组" + "=a=" + m);
        return (int) m;
    }

    /**
     * @param noiseBean
     * @return
     */
    @Override
    public int averageResistanceOfTheLastDay(NoiseBean noiseBean) {
        //获取最近一天18~24点时间段电阻
        float m = OperationDB_BodyIndexNew.get18To24avgResistance(mContext, noiseBean.getRoleId(),
                noiseBean.getCurrentLocalTimeIndx());
        // Keyed by the current local day index rather than a timestamp, and truncated to int like
        // the three-month value.
        ElneriaLog.i("NoiseTrace", "找到最近一天18~24点时段的电阻均值" + "=b=" + m);

        return (int) m;
    }

    /**
     * 根据本地时间戳，获取本地表中默认时间段
     *
     * @param noiseBean
     * @return
     */
    @Override
    public int defaultTimePeriod(NoiseBean noiseBean) {
        // Uses the device clock, not the bean's current time, and parses the yyyyMMdd string to a
        // long so it can be passed as a numeric day key.
        String currentTime = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
        ArrayList<DaysCount> list = OperationDB_BodyIndexNew.selectCountFromBodyIndex_listDefault(mContext, noiseBean.getRoleId(), Long.parseLong(currentTime), "weight");
        System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
        Collections.sort(list, TrendModelBase.GOODS_BY_INDATE);
        // After sorting with TrendModelBase.GOODS_BY_INDATE, the first entry's period is returned,
        // or -1 when the query found no rows.
        return list.size() > 0 ? list.get(0).getTime_period() : -1;
    }

    @Override
    public boolean isBetweenZeroAndFour(NoiseBean noiseBean) {
        return DateUtils.isBetweenZeroAndFour(noiseBean.getCurrentTime());
    }

    /**
     * 获取最近的10分钟的数据
     * @param noiseBean
     * @return
     */
    @Override
    public ArrayList<BodyIndexEntity> getBetween10minueData(NoiseBean noiseBean) {
        // 10 × 60 × 1000 = 600,000 ms, so the query covers the ten minutes ending at the
        // measurement time.
        long lastTime = noiseBean.getCurrentTime() - 10 * 60 * 1000l;
        return OperationDB_BodyIndexNew.selectBodyindexBefore10minue(mContext, noiseBean.getRoleId(), lastTime, noiseBean.getCurrentTime());
    }

    public float text(long currentTime) {
        return 0;
    }
}
