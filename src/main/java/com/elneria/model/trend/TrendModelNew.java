/*
 * Gives one role's trend screens a single entry point over TrendModelBase and OperationDB_Sport.
 * Most methods forward to a base query using the stored role_id and ascending order. Overloads
 * that take a role id or order use those instead, so their results can belong to another role.
 * Body and measurement queries return TrendEntity, step queries return TrendPedometerEntiy, and
 * the "first" methods return the earliest data time used to detect the bottom of the chart. The
 * three-argument constructor also runs the base default-period query for the given data type.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;

import java.util.ArrayList;

public class TrendModelNew extends TrendModelBase {
    //获取判断体型  weight ， fat , muscle
    private String bodyDataType = "weight";
    /**
     * Order used by every overload that takes no order argument.
     */
    private String descOrAsc = "asc";
    private long role_id;

    public TrendModelNew(Context mContext, long role_id) {
        super(mContext, role_id);
        this.role_id = role_id;
    }

    /**
     * bodyDataType goes only to the base query and is not stored, so getTrendWeightData still uses
     * "weight".
     */
    public TrendModelNew(Context mContext, long role_id, String bodyDataType) {
        super(mContext, role_id);
        getDefaultTimePeriod(role_id, bodyDataType);
        this.role_id = role_id;
    }

    //获取默认体重
    public TrendEntity getTrendWeightData() {
        return getTrendDefaultData(role_id, this.bodyDataType, descOrAsc);
    }

    //获取默认 体重、脂肪、肌肉
    public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id, String bodyDataType) {
        return getTrendDefaultData(role_id, bodyDataType, descOrAsc);
    }

    //获取默认 体重、脂肪、肌肉 按周期
    public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id, String bodyDataType, int period) {
        return getTrendDefaultData(role_id, bodyDataType, period, descOrAsc);
    }

    //获取默认 缺省时间周期列表
    public ArrayList<DaysCount> getDefaultDaysPeriod() {
        return getDefaultTimePeriod();
    }

    //获取Trend 周期
    /** The time slot in which the role weighed on the most days between the times, or -1 with none. */
    public int getMostTimePeriodByStartTime(long role_id, long startTime, long endTime) {
        return getDefaultTimePeriodByStartTime(role_id, startTime, endTime);
    }

    public int getTrendTimePeriod() {
        return getTimePeriod();
    }

    //获取默认 体重、脂肪、肌肉  自定义排序 带参数的
    public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id, String bodyDataType, String descOrAsc) {
        return getTrendDefaultData(role_id, bodyDataType, descOrAsc);
    }

    //获取 体重、脂肪、肌肉  startTime  到   endTime 的数据
    public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTime(long startTime, long endTime, String bodyDataType) {
        return getBodyTypeData_avgDays(role_id, startTime, endTime, bodyDataType, descOrAsc);
    }

    //获取 体重、脂肪、肌肉  startTime  到   endTime 根据周期获取的数据
    public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(long role_id, long startTime, long endTime, String bodyDataType, int period, String desc) {
        return getBodyTypeData_ByPeriodType(role_id, startTime, endTime, bodyDataType, period, desc);
    }

    //获取 体重、脂肪、肌肉  startTime  到   endTime 根据周期获取的数据
    public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(long startTime, long endTime, String bodyDataType, int period) {
        return getBodyTypeData_ByPeriodType(role_id, startTime, endTime, bodyDataType, period, descOrAsc);
    }


    //获取 measureType 类型的默认测量数据
    public void getDefultDataFromMeasur(String measureType) {
        getMeasurDataDefult(role_id, measureType, descOrAsc);
    }

    //获取 measureType 类型的默认测量数据
    public TrendEntity getDefultDataFromMeasur(long roleId, String measureType, String order) {
        return getMeasurDataDefult(roleId, measureType, order);
    }

    public TrendEntity getDefultDataFromMeasur(long roleId, String measureType) {
        return getMeasurDataDefult(roleId, measureType, descOrAsc);

    }

    //获取 measureType 类型的  数据 自定义排序
    public TrendEntity getMeasurDataByType(long roleId, long startTime, long endTime, String bodyDataType, String order) {
        return getMeasurData_ByType(roleId, startTime, endTime, bodyDataType, order);
    }

    //获取 measureType 类型的  数据 正序
    public TrendEntity getMeasurDataByType(long startTime, long endTime, String bodyDataType) {
        return getMeasurData_ByType(role_id, startTime, endTime, bodyDataType, descOrAsc);
    }

    //获取今天的计步数据
    public TrendPedometerEntiy getDaysPedometerData(Context context) {
        // Formats the current moment as yyyyMMdd and parses those digits as a long, so the value
        // passed on is an eight-digit day number, not a millisecond timestamp.
        String nowTime = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
        long startTime = Long.parseLong(nowTime);
        return OperationDB_Sport.getTrendData(context, role_id, startTime);
    }


    //获取按周的计步数据
    public TrendPedometerEntiy getDaysPedometerDataWeek(Context context) {
        // Week and month totals come straight from the sport database for the stored role.
        return OperationDB_Sport.getTrendDataWeek(context, role_id);
    }

    //获取按月的计步数据
    public TrendPedometerEntiy getDaysPedometerDataMoth(Context context) {
        return OperationDB_Sport.getTrendDataMoth(context, role_id);
    }

    //获取 startTime 到 endTime 按天的运动数据
    public TrendPedometerEntiy getSportDataDays(long startTime, long endTime) {
        // Days and months take time bounds, while weeks take integer week numbers.
        return getTrendDaysData(role_id, startTime, endTime);
    }

    //获取 startWeek 到 endWeek 按周的运动数据
    public TrendPedometerEntiy getSportDataWeek(int startWeek, int endWeek) {
        return getTrendDataWeek(role_id, startWeek, endWeek);
    }

    //获取 startTime 到 endTime 按月的运动数据
    public TrendPedometerEntiy getSportDataMonth(long startTime, long endTime) {
        return getTrendDataMonth(role_id, startTime, endTime);
    }


    //获取体重 脂肪  肌肉 默认存在的最底时间，用于判断是否拉到最底
    public long getFirstMeasureData(String measureType) {
        long startTime = getFirstDataTimeFromMeasure(role_id, measureType);
        return startTime;
    }


    //获取体重 脂肪  肌肉 默认存在的最底时间，用于判断是否拉到最底
    public long getFirstBodyIndexData(String measureType, int period, String order) {
        // Passes the caller's order; the two-argument overload below lets the base choose its
        // default.
        long startTime = getFirstDataTimeFromBodyInex(role_id, measureType, period, order);
        return startTime;
    }

    //获取体重 脂肪  肌肉 默认存在的最底时间，用于判断是否拉到最底
    public long getFirstBodyIndexData(String measureType, int period) {
        long startTime = getFirstDataTimeFromBodyInex(role_id, measureType, period);
        return startTime;
    }

    //获取运动第一条数据的时间 用于触底 from sport database
    public PedometerDataEntity getFirstSportDataTime() {
        // Returns the whole first record, not just its time.
        return getFirstSportDataTimeFromSport(role_id);
    }


    /**
     * Forwards to the base min/max lookup for the stored role.
     */
    public TrendMaxAndMin getMaxAndMinValueByTypeName(String type, int Period) {
        TrendMaxAndMin trendMaxAndMin = getMaxAndMinValue(role_id, type, Period);
        return trendMaxAndMin;
    }
}
