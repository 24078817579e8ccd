package com.elneria.callback;

import com.elneria.model.dynamic.PedometerDataEntity;

/**
 * Callback for chart views to push a new time range, day or week, and the walking step-status
 * popup content.
 */
public interface IUpdateDate {
    /**
     * 改变起始结束时间
     *
     * @param p_start_time
     * @param end_time
     * @param type         : 更新类型
     *                     0 : 更新日
     *                     1 : 更新周
     */
    void changeTimeByChartView(long p_start_time, long end_time, int type);

    /**
     * 更新计步顶部状态框的内容
     * @param entity
     */
    void handlerWalkTopPopup(PedometerDataEntity entity);
}
