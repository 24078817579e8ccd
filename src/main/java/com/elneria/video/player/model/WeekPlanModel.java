package com.elneria.video.player.model;

import java.util.List;

/**
 * A week of the camp's workout plan (campScheme/getWeekSchemeNew): its texts and dates, and the
 * workout of each day.
 */
public class WeekPlanModel {
    /** One day of the plan; a rest day has no workout. */
    public static class DaysBean {
        private int dayNum;
        private long startTime;
        private boolean restDay;
        private WorkoutBean workout;

        public int getDayNum() {
            return dayNum;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public boolean isRestDay() {
            return restDay;
        }

        public void setRestDay(boolean restDay) {
            this.restDay = restDay;
        }

        public WorkoutBean getWorkout() {
            return workout;
        }

        public void setWorkout(WorkoutBean workout) {
            this.workout = workout;
        }
    }

    private String name;
    private String title;
    private String desc;
    private String detail;
    private String picture;
    private String setcardUrl;
    private int version;
    private long startDay;
    private long endDay;
    private long endCampDay;
    private List<DaysBean> days;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSetcardUrl() {
        return setcardUrl;
    }

    public void setSetcardUrl(String setcardUrl) {
        this.setcardUrl = setcardUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getStartDay() {
        return startDay;
    }

    public void setStartDay(long startDay) {
        this.startDay = startDay;
    }

    public long getEndDay() {
        return endDay;
    }

    public void setEndDay(long endDay) {
        this.endDay = endDay;
    }

    public long getEndCampDay() {
        return endCampDay;
    }

    public void setEndCampDay(long endCampDay) {
        this.endCampDay = endCampDay;
    }

    public List<DaysBean> getDays() {
        return days;
    }

    public void setDays(List<DaysBean> days) {
        this.days = days;
    }
}
