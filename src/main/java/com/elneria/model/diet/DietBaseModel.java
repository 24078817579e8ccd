/*
 * Abstract base for rows in the diet list. It holds several long time values, a period and an int
 * type that every subclass shares through plain getters and setters.
 */
package com.elneria.model.diet;

public abstract class DietBaseModel {
    private long beginTime;
    /**
     * period starts at -1 rather than 0, so a model whose period was never set can be told apart
     * from one set to period 0.
     */
    private int period=-1;
    private long articleTime;//文章的时间
    private long dietBeginTime;
    private long dayLongValue;
    private int type;
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(long articleTime) {
        this.articleTime = articleTime;
    }

    public long getDietBeginTime() {
        return dietBeginTime;
    }

    public void setDietBeginTime(long dietBeginTime) {
        this.dietBeginTime = dietBeginTime;
    }

    public long getDayLongValue() {
        return dayLongValue;
    }

    public void setDayLongValue(long dayLongValue) {
        this.dayLongValue = dayLongValue;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
