package com.elneria.activity.settings.view;

import com.elneria.model.settings.FunctionDetailEntity;

/**
 * Extends the raw IBaseView, so onSuccess takes Object. The optStatus and reportStatus codes are
 * listed on the methods below.
 */
public interface IElneriaLabinfoView extends IBaseView {

    void getIntelligentStateSuccess(int state);

    void loadFunctionDetail(FunctionDetailEntity functionDetail);

    /**
     * @param optStatus
     *                  0：关闭 可检测（弹窗）
     *                  1：开启 可检测（无弹窗）
     *                  2：未知
     *                  3：未知
     */
    void updateOptStatus(int optStatus);

    /**
     * @param optStatus        0：关闭 可检测（弹窗）  1：开启 可检测（无弹窗）  2：未知
     * @param reportStatus     0：不显示  1：可查看  2：生成中  3：新日报未查看  4：生成失败
     */
    void updateOptBtnByMeasureReportStatus(int optStatus, int reportStatus);


}
