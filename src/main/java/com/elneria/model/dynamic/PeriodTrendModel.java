/*
 * Holds one period's weight and body-fat trend result for display: headline texts and images, a
 * date span, a link with guide text, a flag, two nested value holders and three public lists.
 * Every private field is reached through plain getters and setters that store and return the value
 * as given, with no checks or conversion. The nested WeightBean and BodyFatBean each pair a
 * numeric reading with a unit and a change code, and each is a separate object that may be null
 * until set. Nothing here computes or validates a value; meaning comes from whoever fills the
 * model.
 */
package com.elneria.model.dynamic;

import com.elneria.model.trend.TrendValue;

import java.util.ArrayList;

/**
 * 周期变化的返回的数据
 */

public class PeriodTrendModel {
    private String tipTitle;
    private int period;//阶段描述

    private int changeType;//文字显示 1:减脂（ 增加倾向  ） 0:减脂（ 减少倾向 ）  2:平稳
    private String leadTitle;//首页标题
    private String leadIconUrl;//首页icon
    private String leadBannerUrl;//首页背景
    private String leadContent;//首页文案
    /**
     * Null until assigned; getWeight returns this same nested object, so edits made through it
     * change this model.
     */
    private WeightBean weight;
    private BodyFatBean bodyFat;
    /**
     * beginDate and endDate are plain strings with no parsing, so any format check happens outside
     * this class.
     */
    private String beginDate;//时间 00.00-00.00
    private String endDate;
    private String doctorUrl;
    private String doctorGuide;
    private boolean showIntelligentPre;
    private int type;
    /**
     * The three lists are public fields with no accessors and start as null, and no code here ties
     * them to each other, so callers must assign and null-check them directly.
     */
    public ArrayList<TrendValue> weightList;

    public ArrayList<TrendValue> fatList;
    public ArrayList<String> dateList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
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

    public WeightBean getWeight() {
        return weight;
    }

    public void setWeight(WeightBean weight) {
        this.weight = weight;
    }

    public BodyFatBean getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(BodyFatBean bodyFat) {
        this.bodyFat = bodyFat;
    }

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

    public String getDoctorGuide() {
        return doctorGuide;
    }

    public void setDoctorGuide(String doctorGuide) {
        this.doctorGuide = doctorGuide;
    }

    public boolean isShowIntelligentPre() {
        return showIntelligentPre;
    }

    public void setShowIntelligentPre(boolean showIntelligentPre) {
        this.showIntelligentPre = showIntelligentPre;
    }

    /**
     * Weight reading with an int unit code and an int change code; the value is a double, so any
     * rounding for display is left to the caller.
     */
    public static class WeightBean {
        private double weight;
        private int unit;// 1 kg 0 lb
        private int change;

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public int getChange() {
            return change;
        }

        public void setChange(int change) {
            this.change = change;
        }
    }

    /**
     * Body-fat counterpart of WeightBean, but its unit is a String rather than an int code, so the
     * two units cannot be compared directly.
     */
    public static class BodyFatBean {
        private double bodyFat;
        private String unit;
        private int change;//change 0:体脂（ 增加倾向  ） 1:体脂（ 减少倾向 ）  2:平稳

        public double getBodyFat() {
            return bodyFat;
        }

        public void setBodyFat(double bodyFat) {
            this.bodyFat = bodyFat;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getChange() {
            return change;
        }

        public void setChange(int change) {
            this.change = change;
        }
    }
}
