/*
 * Plain holder for one period's trend report: cover texts and links, a date range, a period
 * number, comparison and measurement flags, doctor guidance, and a list of per-day entries in the
 * nested BodyInfoBean. Nothing here parses or validates. Every value goes in and out through
 * setters and getters, and unset fields keep the Java defaults of null, false or zero.
 */
package com.elneria.model.dynamic;

import java.util.List;

/***
 * 周期变化实体类
 */
public class StageTrendEntity {


    /**
     * The accessors come before the field declarations below; Java resolves fields anywhere in the
     * class, so this order has no effect.
     */
    public boolean isShowIntelligentPre() {
        return showIntelligentPre;
    }

    public void setShowIntelligentPre(boolean showIntelligentPre) {
        this.showIntelligentPre = showIntelligentPre;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    /**
     * changeType and measureFlag are ints whose codes are not defined in this class; they are
     * stored as given.
     */
    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getMeasureFlag() {
        return measureFlag;
    }

    public void setMeasureFlag(int measureFlag) {
        this.measureFlag = measureFlag;
    }

    public String getLeadTitle() {
        return leadTitle;
    }

    public void setLeadTitle(String leadTitle) {
        this.leadTitle = leadTitle;
    }

    public String getLeadIconUrl() {
        return leadIconUrl;
    }

    public void setLeadIconUrl(String leadIconUrl) {
        this.leadIconUrl = leadIconUrl;
    }

    public String getLeadBannerUrl() {
        return leadBannerUrl;
    }

    public void setLeadBannerUrl(String leadBannerUrl) {
        this.leadBannerUrl = leadBannerUrl;
    }

    public String getLeadContent() {
        return leadContent;
    }

    public void setLeadContent(String leadContent) {
        this.leadContent = leadContent;
    }

    /**
     * Dates are kept as strings and never parsed, so their format is whatever the caller sets.
     */
    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * period is held as given; nothing checks it against the date range.
     */
    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getDoctorUrl() {
        return doctorUrl;
    }

    public void setDoctorUrl(String doctorUrl) {
        this.doctorUrl = doctorUrl;
    }

    //是否需要显示智能预测
    private boolean showIntelligentPre;

    //对比标题
    private String tipTitle;

    //对比标识
    private int changeType;

    //是否测量标识
    private int measureFlag;

    //封面标题
    private String leadTitle;

    //封面标题icon
    private String leadIconUrl;

    //封面banner
    private String leadBannerUrl;

    //封面 内容
    private String leadContent;

    //开始日期
    private String beginDate;

    //结束日期；
    private String endDate;

    //期数
    private int period;

    //医生建议链接
    private String doctorUrl;

    //医生建议
    private String doctorGuide;

    public String getDoctorGuide() {
        return doctorGuide;
    }

    public void setDoctorGuide(String doctorGuide) {
        this.doctorGuide = doctorGuide;
    }

    /**
     * Returns the held list reference, so changes made through it show up in this entity; it is
     * null until set.
     */
    public List<BodyInfoBean> getBodyInfo() {
        return bodyInfo;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setBodyInfo(List<BodyInfoBean> bodyInfo) {
        this.bodyInfo = bodyInfo;
    }

    //每日详情
    private List<BodyInfoBean> bodyInfo;

    /**
     * One per-day entry: weight and body fat as floats, the time and a color as strings, a limited
     * int and peak text, all set only through its accessors.
     */
    public static class BodyInfoBean {


        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }


        public String getPeakContent() {
            return peakContent;
        }

        public void setPeakContent(String peakContent) {
            this.peakContent = peakContent;
        }

        /**
         * None of these fields has an initial value, so the floats start at 0.0, limited at 0 and
         * the strings at null.
         */
        private float bodyFat;
        private String color;
        private String time;
        private int limited;
        private float weight;
        private String peakContent;


        public float getBodyFat() {
            return bodyFat;
        }

        public int getLimited() {
            return limited;
        }

        public void setLimited(int limited) {
            this.limited = limited;
        }

        public void setBodyFat(float bodyFat) {
            this.bodyFat = bodyFat;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }


}
