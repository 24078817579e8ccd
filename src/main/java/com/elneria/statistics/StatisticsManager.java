package com.elneria.statistics;

import android.content.Context;

import com.elneria.app.ElneriaApplication;

/**
 * <p>用户行为统计类<p>
 */
public class StatisticsManager {

    /**
     * <p>根据flag进行统计分析上报<p>
     * @param context 上下文
     * @param userId 用户ID
     * @param roleId 孩子ID
     * @param flag 统计信息标识
     * @param tapBarFlag 标识用户选择了底部导航哪个标签
     * @param position 标识用户点击了某项标签的第几项
     * @param reserve 预留字段
     */
    public static void statistics(Context context, long userId, long roleId, int flag, int tapBarFlag, int position, String reserve){

    }

    /**
     * <p>根据flag进行统计分析上报<p>
     * @param application 应用实例
     * @param flag 统计信息标识
     * @param tapBarFlag 标识用户选择了底部导航哪个标签
     * @param position 标识用户点击了某项标签的第几项
     * @param reserve 预留字段
     */
    public static void statistics(ElneriaApplication application, int flag, int tapBarFlag, int position, String reserve){

    }

    /**
     * <p>实时上报<p>
     * @param context 上下文
     * @param flag 统计信息标识
     * @param tapBarFlag 标识用户选择了底部导航哪个标签
     * @param position 标识用户点击了某项标签的第几项
     * @param reserve 预留字段
     */
    public static void statisticsforSpecial(Context context, int flag, int tapBarFlag, int position, String reserve){

    }
}
