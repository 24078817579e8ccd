/*
 * Bundles the outcome of a locally scored balance test: the measure bean with its score filled in,
 * the five score bands used to grade it, and the advice message chosen for that score.
 * SportAbilityManager.getLocalMeasureBean creates and fills it.
 */
package com.elneria.activity.settings.athletic.bean;

import java.util.List;

public class LocalBalanceAbilityBean {

    /**
     * The field name starts with a capital letter, so setMeasureBean assigns it without a this
     * prefix.
     */
    private SportAbilityModel.MeasureBean MeasureBean;
    private List<BalanceAbilityInfo.IntervalVOListBean> intervalVOList;
    private String message;

    public SportAbilityModel.MeasureBean getMeasureBean() {
        return MeasureBean;
    }

    public void setMeasureBean(SportAbilityModel.MeasureBean measureBean) {
        MeasureBean = measureBean;
    }



    public List<BalanceAbilityInfo.IntervalVOListBean> getIntervalVOList() {
        return intervalVOList;
    }

    public void setIntervalVOList(List<BalanceAbilityInfo.IntervalVOListBean> intervalVOList) {
        this.intervalVOList = intervalVOList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
