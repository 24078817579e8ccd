/*
 * Wraps the shared trend base to produce body-fat trend analyses for one role. The constructor
 * sets up the default analysis period for body fat. Each fetch then gets a trend entity from the
 * base in descending order and returns null when there is none. Otherwise it asks ReportDirect for
 * the analysis texts, built from the first, last, highest and lowest records, the period, the
 * today flag and the fat and muscle flags, and stores them on the entity.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.TrendAnalysisEntity;
import com.elneria.model.trend.TrendMaxAndMin;

import java.util.List;

public class TrendAnalysisModelNew extends TrendModelBase {

	/**
	 * Every body-index query in this class passes this order.
	 */
	private String DescOrAsc = "desc";
	private long role_id;
	private RoleEntity role;

	public TrendAnalysisModelNew(Context mContext, RoleEntity role) {
		super(mContext, role.getRole_id());
		this.role = role;
		role_id = role.getRole_id();
		getDefaultTimePeriodAnalysis(role_id, "body_fat");
	}

	/**
	 * 默认时间段(本周，本月。。。)
	 * 
	 * @return
	 */
	public List<DaysCount> getDefaultDaysPeriod() {
		return getDefaultTimePeriod();
	}

	/**
	 * 获取用户选择时间段（本周，本月。。。）
	 * 
	 * @return
	 */
	public int getDefultSelectPeriod() {
		return getTimePeriod();
	}

	/**
	 * 获取趋势数据分析 默认
	 * 
	 * @return 无数据时为 null
	 */
	public TrendAnalysisEntity getDatAnalysisDefult() {
		TrendAnalysisEntity trend = getDataAnalysFromBodyIndexDefult(role_id, DescOrAsc);
		if (trend == null) {
			return null;
		}
		return getReportDirectString(trend);
	}
	
	public TrendAnalysisEntity getDataAnalysis(long startTime, long endTime) {
		TrendAnalysisEntity trend = getDataAnalysisFromBodyIndexByDate(role_id, startTime, endTime, DescOrAsc);
		if (trend == null) {
			return null;
		}
		return getReportDirectString(trend);
	}
	/**
	 * Fills the entity's back strings in place and returns the same entity, so all three fetch
	 * methods share one text step.
	 */
	private TrendAnalysisEntity getReportDirectString(TrendAnalysisEntity trend){
		String[] backStrings = ReportDirect.TrendAnalysis(role,
				trend.getFirstBody(), trend.getLastBody(),
				trend.getMaxBody(), trend.getMinBody(),
				trend.getDaysPeriod(), trend.isToday(),
				trend.getFatFlag(), trend.getMuscleFlag());
				trend.setBackString(backStrings);
				return trend;
	}
	/**
	 * 获取趋势数据分析
	 * 
	 * @param periodType
	 *            周期类型
	 * @return 无数据时为 null
	 */
	public TrendAnalysisEntity getDataAnalysis(long startTime, long endTime, int periodType) {
		TrendAnalysisEntity trend = getDataAnalysisFromBodyIndex(role_id, startTime, endTime,periodType, DescOrAsc);
		if (trend == null) {
			return null;
		}
		return getReportDirectString(trend);
	}

	public TrendMaxAndMin getMaxAndMinValueByTypeName(String typeName,
			int periodType) {
		return getMaxAndMinValue(role_id, typeName, periodType);
	}
}
