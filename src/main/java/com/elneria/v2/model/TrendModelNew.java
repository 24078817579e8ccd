/*
 * Gives trend screens a role-bound front to the shared trend base for body composition,
 * measurement and pedometer data. Most methods pass the stored role id and the default ascending
 * order straight through. Overloads that take their own role id or order use those instead,
 * because the parameters shadow the fields. The constructor prepares the default time period for
 * the given type name through the base before it stores the role id. The pedometer helpers that
 * take a Context go straight to OperationDB_Sport with that context rather than through the base.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.model.trend.DaysCount;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.TrendEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.v2.domain.TrendPedometerEntiy;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.List;

public class TrendModelNew extends TrendModelBase {

	private long role_id;
	/**
	 * Used only by getTrendWeightData; every overload that takes a type name uses that argument
	 * instead.
	 */
	private String bodyDataType = "weight";
	/**
	 * Default order for every call that does not take its own descOrAsc argument.
	 */
	private String descOrAsc = "asc";

	public TrendModelNew(Context mContext, long role_id, String typeName) {
		super(mContext, role_id);
		// Uses the constructor argument, so it does not depend on the field assigned on the next
		// line.
		getDefaultTimePeriod(role_id, typeName);
		this.role_id = role_id;
	}

	public TrendEntity getTrendWeightData() {
		return getTrendDefaultData(role_id, bodyDataType, descOrAsc);
	}

	/**
	 * The role_id parameter shadows the field, so this reads whichever role the caller names, with
	 * the default order.
	 */
	public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id, String bodyDataType) {
		return getTrendDefaultData(role_id, bodyDataType, descOrAsc);
	}

	public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id,
			String bodyDataType, int periodType) {
		return getTrendDefaultData(role_id, bodyDataType, periodType, descOrAsc);
	}

	/**
	 * 默认的时间段（本周，本月。。。。）
	 * 
	 * @return List<DaysCount>
	 */
	public List<DaysCount> getDefaultDaysPeriod() {
		return getDefaultTimePeriod();
	}

	/**
	 * 获取用户选择的时间段（本周，本月。。。）
	 * 
	 * @return int
	 */
	public int getTrendTimePeriod() {
		return getTimePeriod();
	}

	/**
	 * Same as the two-argument form, but the caller chooses the order.
	 */
	public TrendEntity getTrendWeighOrFatOrMuscletData(long role_id,
			String bodyDataType, String descOrAsc) {
		return getTrendDefaultData(role_id, bodyDataType, descOrAsc);
	}

	/**
	 * 按起始时间+结束时间获取数据（升序）
	 * @param startTime
	 * @param endTime
	 * @param bodyDataType
	 * @return
	 */
	public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTime(
			long startTime, long endTime,String bodyDataType) {
		// Uses the bound role and ascending order; only the time range and type come from the
		// caller.
		return getBodyTypeData_avgDays(role_id, startTime,endTime, bodyDataType,
				descOrAsc);
	}

	/**
	 * 按周期类型获取数据
	 * */
	public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
			long role_id, long startTime, long endTime, String bodyDataType,
			int periodType, String descOrAsc) {
	
		// Here every argument, including the role and the order, comes from the caller.
		return getBodyTypeData_ByPeriodType(role_id, startTime,endTime, bodyDataType,periodType,
				descOrAsc);
	}
	public TrendEntity getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
			long startTime, long endTime,String bodyDataType,
			int periodType) {
	
		return getBodyTypeData_ByPeriodType(role_id, startTime,endTime, bodyDataType,periodType,
				descOrAsc);
	}

	/**
	 * Runs the default measurement query for the bound role and drops the returned entity; the
	 * overloads below return it.
	 */
	public void getDefultDataFromMeasur(String typeName) {
		getMeasurDataDefult(role_id, typeName, descOrAsc);
	}
	
	public TrendEntity getDefultDataFromMeasur(long role_id, String typeName, String descOrAsc) {
		return getMeasurDataDefult(role_id, typeName, descOrAsc);
	}
	
	public TrendEntity getDefultDataFromMeasur(long role_id, String typeName) {
		return getMeasurDataDefult(role_id, typeName, descOrAsc);
	}
	
	public TrendEntity getMeasurDataByType(long role_id, long startTime, long endTime,
			String typeName, String descOrAsc) {
		return getMeasurData_ByType(role_id, startTime, endTime, typeName,
				descOrAsc);
	}

	/**
	 * 获取体测数据
	 * 
	 * @param startTime 起始时间
	 * @param endTime 结束时间
	 * @param typeName
	 *            类型
	 * @return
	 */
	public TrendEntity getMeasurDataByType(long startTime, long endTime,
			String typeName) {
		return getMeasurData_ByType(role_id, startTime, endTime, typeName,
				descOrAsc);
	}

	// **********计步数据**************
	/**
	 * 计步数据
	 * 
	 * @param context
	 * @return
	 */
	public TrendPedometerEntiy getDaysPedometerData(Context context) {
		// Today's date is formatted as yyyyMMdd and parsed to a long to key the day query.
		return OperationDB_Sport.getTrendData(context, role_id, Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")));
	}

	/**
	 * 计步数据
	 * 
	 * @param context
	 * @return
	 */
	public TrendPedometerEntiy getDaysPedometerDataWeek(Context context) {
		// Only the context and the role id are passed; no period bounds are given.
		return OperationDB_Sport.getTrendDataWeek(context, role_id);
	}

	/**
	 * 计步数据
	 * 
	 * @param context
	 * @return
	 */
	public TrendPedometerEntiy getDaysPedometerDataMoth(Context context) {
		return OperationDB_Sport.getTrendDataMoth(context, role_id);
	}

	/**
	 * 获取计步数据
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public TrendPedometerEntiy getSportDataDays(long startTime, long endTime) {
		// Goes through the base with the bound role, unlike the Context-taking helpers above.
		return getTrendDaysData(role_id, startTime, endTime);
	}

	/**
	 * 获取按周的计步数据
	 * 
	 * @param startWeek
	 * @param endWeek
	 * @return
	 */
	public TrendPedometerEntiy getSportDataWeek(int startWeek, int endWeek) {
		return getTrendDataWeek(role_id, startWeek, endWeek);
	}

	/**
	 * 获取按月的计步数据
	 * 
	 * @param startMonth
	 * @param endMonth
	 * @return
	 */
	public TrendPedometerEntiy getSportDataMonth(long startMonth, long endMonth) {
		return getTrendDataMonth(role_id, startMonth, endMonth);
	}

	/**
	 * 用户第一条体测数据的时间
	 */
	public long getFirstMeasureData(String typeName) {
		return getFirstDataTimeFromMeasure(role_id, typeName);
	}
	/**
	 * 用户第一条体测数据的时间
	 */
	public long getFirstMeasureData(String typeName, String order) {
		// The order argument is passed through, while the one-argument form leaves the order to
		// the base.
		return getFirstDataTimeFromMeasure(role_id, typeName, order);
	}

	/**
	 * 获取到第一笔体成份数据（精简的）
	 * @param time_period 周期类型
	 * @param order 
	 * "desc" | "asc"
	 */
	public long getFirstBodyIndexData(String typeName, int time_period, String order) {
		// The order argument is passed through, while the two-argument form leaves the order to
		// the base.
		return getFirstDataTimeFromBodyInex(role_id, typeName, time_period, order);
	}
	/**
	 * 获取到第一笔体成份数据（精简的）
	 * @param time_period 周期类型
	 */
	public long getFirstBodyIndexData(String typeName, int time_period) {
		return getFirstDataTimeFromBodyInex(role_id, typeName, time_period);
	}

	/**
	 * 获取计步首条数据时间
	 * 
	 * @return PedometerDataEntity
	 */
	public PedometerDataEntity getFirstSportDataTime() {
		// Returns the first pedometer record entity itself from the base for the bound role.
		return getFirstSportDataTimeFromSport(role_id);
	}
	public TrendMaxAndMin getMaxAndMinValueByTypeName(String typeName,
			int periodType) {
		return getMaxAndMinValue(role_id, typeName, periodType);
	}

}
