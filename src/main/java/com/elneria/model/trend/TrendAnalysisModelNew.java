/*
 * Builds trend analyses for one role on top of TrendModelBase. The constructor runs the base
 * default-period query for "body_fat" right away. Each analysis method asks the base for a
 * TrendAnalysisEntity (latest data, a date range, or a range plus period), returns null when the
 * base gives null, and otherwise passes the entity's fields to ReportDirect.TrendAnalysis and
 * stores the result lines in it. Every query here uses descending order.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.List;

public class TrendAnalysisModelNew extends TrendModelBase {
    private RoleEntity role;
    /**
     * Fixed order string passed to every base query in this class.
     */
    private String DescOrAsc = "desc";
    private long role_id;
    /**
     * role must be non-null, since its id is read for the super call before anything else runs.
     */
    public TrendAnalysisModelNew(Context mContext,RoleEntity role) {
        super(mContext, role.getRole_id());
        this.role = role;
        this.role_id = role.getRole_id();
        getDefaultTimePeriodAnalysis(role_id,"body_fat");
    }
    //显示默认的周期列表
    public List<DaysCount> getDefaultDaysPeriod() {
        return getDefaultTimePeriod();
    }
    //默认周期列表中的默认选中项
    public int getDefultSelectPeriod() {
        return getTimePeriod();
    }

    //获取最近的分析 默认返回最新的分析
    public TrendAnalysisEntity getDatAnalysisDefult() {
        TrendAnalysisEntity tDefult = getDataAnalysFromBodyIndexDefult(role_id, DescOrAsc);
        if (tDefult == null) {
            return null;
        }
        return getReportDirectString(tDefult);
    }

    //点击后 获取不同的周期展示  开始时间到结束时间
    public TrendAnalysisEntity getDataAnalysis(long startTime, long endTime) {
        TrendAnalysisEntity tAnalysis = getDataAnalysisFromBodyIndexByDate(role_id, startTime, endTime, DescOrAsc);
        if (tAnalysis == null) {
            return null;
        }
        return getReportDirectString(tAnalysis);
    }
    /**
     * Updates the given entity in place and returns that same instance.
     */
    private TrendAnalysisEntity getReportDirectString(TrendAnalysisEntity tAnalysis) {
        /**
         * 核心逻辑 计算Trend 分析  返回
         * 1.从TrendAnalysisEntity取出数据
         * 2.调用 ReportDirect 来计算
         * 3.把数据回填到 TrendAnalysisEntity
         */
        String[] back = ReportDirect.TrendAnalysis(role, tAnalysis.getFirstBody(), tAnalysis.getLastBody(),
                tAnalysis.getMaxBody(), tAnalysis.getMinBody(), tAnalysis.getDaysPeriod(), tAnalysis.isToday(), tAnalysis.getFatFlag(), tAnalysis.getMuscleFlag());
        tAnalysis.setBackString(back);
        return tAnalysis;
    }

    //点击后 获取不同的周期展示
    public TrendAnalysisEntity getDataAnalysis(long time, long endTime, int period) {
        TrendAnalysisEntity tAnalysisEntity = getDataAnalysisFromBodyIndex(role_id, time, endTime, period, DescOrAsc);
        if (tAnalysisEntity == null) {
            return null;
        }

        return getReportDirectString(tAnalysisEntity);
    }

    /**
     * Forwards to the base min/max lookup for this role; type and Period are passed through
     * unchanged.
     */
    public TrendMaxAndMin getMaxAndMinValueByTypeName(String type, int Period) {
        TrendMaxAndMin trendMaxAndMin = getMaxAndMinValue(role_id, type, Period);
        return trendMaxAndMin;
    }
}
