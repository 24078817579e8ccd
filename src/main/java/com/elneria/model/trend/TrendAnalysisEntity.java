/*
 * Carries one trend-analysis run: the chosen time range, the period choices, the records in range,
 * boundary and extreme body records, two flags and the text lines computed from them.
 * TrendAnalysisModelNew reads firstBody, lastBody, maxBody, minBody, daysPeriod, isToday, fatFlag
 * and muscleFlag, passes them to ReportDirect, and writes the result into backString. Being
 * Serializable, every field type must serialize too for the object to be written out. Accessors
 * store and return values as given, with no checks.
 */
package com.elneria.model.trend;

import com.elneria.model.dynamic.BodyIndexEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Trend页面分析图    数据对象
 */
public class TrendAnalysisEntity implements Serializable{
    /**
     * Message text kept with the result; this class only stores and returns it.
     */
    private String analyzeErrorMsg;
    private String timeString;
    /**
     * fatFlag and muscleFlag are passed unchanged as the last two arguments of
     * ReportDirect.TrendAnalysis.
     */
    private int fatFlag;
    private int muscleFlag;
    //选择周期的选择列表
    private List<DaysCount> daysCounts;
    //选择区间内的所有列表
    private List<BodyIndexEntity> list;
    //判断是否是本周或者本月
    private boolean isToday;
    //开始选择的时间
    private long startTime;
    //结束选择的时间
    private long endTime;
    //默认选择的周期
    private int daysPeriod = -1;
    //返回的按行显示的数据
    private String[] backString;
    //最低体重
    private BodyIndexEntity minBody;
    //最低脂肪
    private BodyIndexEntity fatMinBody;
    //最高脂肪
    private BodyIndexEntity fatMaxBody;
    //第一天数据
    private BodyIndexEntity firstBody;
    //最后一天数据
    private BodyIndexEntity lastBody;
    //最大体重
    private BodyIndexEntity maxBody;

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public List<DaysCount> getDaysCounts() {
        return daysCounts;
    }

    public String getAnalyzeErrorMsg() {
        return analyzeErrorMsg;
    }

    public void setAnalyzeErrorMsg(String analyzeErrorMsg) {
        this.analyzeErrorMsg = analyzeErrorMsg;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getDaysCounts.
     */
    public void setDaysCounts(List<DaysCount> daysCounts) {
        this.daysCounts = daysCounts;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String[] getBackString() {
        return backString;
    }

    /**
     * Filled by TrendAnalysisModelNew with the array ReportDirect.TrendAnalysis returns; the field
     * then refers to that same array.
     */
    public void setBackString(String[] backString) {
        this.backString = backString;
    }

    public BodyIndexEntity getMinBody() {
        return minBody;
    }

    public void setMinBody(BodyIndexEntity minBody) {
        this.minBody = minBody;
    }

    public BodyIndexEntity getFatMinBody() {
        return fatMinBody;
    }

    public void setFatMinBody(BodyIndexEntity fatMinBody) {
        this.fatMinBody = fatMinBody;
    }

    public BodyIndexEntity getFatMaxBody() {
        return fatMaxBody;
    }

    public void setFatMaxBody(BodyIndexEntity fatMaxBody) {
        this.fatMaxBody = fatMaxBody;
    }

    public BodyIndexEntity getFirstBody() {
        return firstBody;
    }

    public void setFirstBody(BodyIndexEntity firstBody) {
        this.firstBody = firstBody;
    }

    public BodyIndexEntity getLastBody() {
        return lastBody;
    }

    public void setLastBody(BodyIndexEntity lastBody) {
        this.lastBody = lastBody;
    }

    public BodyIndexEntity getMaxBody() {
        return maxBody;
    }

    public void setMaxBody(BodyIndexEntity maxBody) {
        this.maxBody = maxBody;
    }

    /**
     * Returns -1 until setDaysPeriod is called, because of the field's initializer.
     */
    public int getDaysPeriod() {
        return daysPeriod;
    }

    public void setDaysPeriod(int daysPeriod) {
        this.daysPeriod = daysPeriod;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Setter name drops the "is" prefix so it pairs with the isToday() getter for the boolean
     * field isToday.
     */
    public void setToday(boolean today) {
        isToday = today;
    }

    public int getFatFlag() {
        return fatFlag;
    }

    public void setFatFlag(int fatFlag) {
        this.fatFlag = fatFlag;
    }

    public int getMuscleFlag() {
        return muscleFlag;
    }

    public void setMuscleFlag(int muscleFlag) {
        this.muscleFlag = muscleFlag;
    }

    public List<BodyIndexEntity> getList() {
        return list;
    }

    /**
     * Stores the given list by reference; no copy is made.
     */
    public void setList(List<BodyIndexEntity> list) {
        this.list = list;
    }
}
