/*
 * Plain bean for one workout day's result. It holds counters such as day, week, groups against
 * maxGroups, percent, duration and times, plus a start and end window. It also holds four lists of
 * actions (warm-up, stretching, anaerobic and aerobic), which all use the nested action type.
 * There is no logic: each accessor only reads or writes its field. Values are whatever the filler
 * set, and lists that were never set stay null rather than empty.
 */
package com.elneria.video.data.sportresult;

import java.util.List;

public class GetWeekResultEntity {
    private int dayNum;
    private int weekNum;
    private int roleId;
    /**
     * groups and maxGroups are stored independently. Nothing here keeps groups at or below
     * maxGroups, and percent is not derived from them.
     */
    private int groups;
    private int maxGroups;
    private int percent;
    private int duration;
    private int times;
    private String startTime;
    private String endTime;
    /**
     * Typed as Object, so no date format is enforced here. Callers must check or cast whatever
     * value was stored before using it as a date.
     */
    private Object startDate;
    private Object endDate;
    private String dayTime;
    /**
     * All four phase lists share one element type, so an action row can be handled the same way
     * whichever list it came from. Any list may be null until its setter is called.
     */
    private List<WarmUpBean> warmUp;
    private List<WarmUpBean> stretching;
    private List<WarmUpBean> anaerobic;
    private List<WarmUpBean> aerobics;
    private int campId;
    private String setcardUrl;
    /**
     * A boolean field with an isCampOver getter, the getter name JavaBean-style tools look for on
     * booleans.
     */
    private boolean campOver;

    public boolean isCampOver() {
        return campOver;
    }

    public void setCampOver(boolean campOver) {
        this.campOver = campOver;
    }

    public String getSetcardUrl() {
        return setcardUrl;
    }

    public void setSetcardUrl(String setcardUrl) {
        this.setcardUrl = setcardUrl;
    }

    public int getCampId() {
        return campId;
    }

    public void setCampId(int campId) {
        this.campId = campId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getMaxGroups() {
        return maxGroups;
    }

    public void setMaxGroups(int maxGroups) {
        this.maxGroups = maxGroups;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public List<WarmUpBean> getWarmUp() {
        return warmUp;
    }

    public void setWarmUp(List<WarmUpBean> warmUp) {
        this.warmUp = warmUp;
    }

    public List<WarmUpBean> getAerobics() {
        return aerobics;
    }

    public void setAerobics(List<WarmUpBean> aerobics) {
        this.aerobics = aerobics;
    }

    public List<WarmUpBean> getAnaerobic() {
        return anaerobic;
    }

    public void setAnaerobic(List<WarmUpBean> anaerobic) {
        this.anaerobic = anaerobic;
    }

    public List<WarmUpBean> getStretching() {
        return stretching;
    }

    public void setStretching(List<WarmUpBean> stretching) {
        this.stretching = stretching;
    }

    /**
     * Static nested, so it can be created without an outer instance. Each instance is one action
     * inside a phase list, and its times field is separate from the outer day's times.
     */
    public static class WarmUpBean {
        private int actionId;
        private int completeNum;
        private String actionName;
        private int statusType;
        /**
         * Kept as an int rather than a boolean, so any stored value passes through unchanged. The
         * code here gives no meaning to particular values.
         */
        private int isFinish;
        private int times;
        private int actionType;

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getActionId() {
            return actionId;
        }

        public void setActionId(int actionId) {
            this.actionId = actionId;
        }

        public int getCompleteNum() {
            return completeNum;
        }

        public void setCompleteNum(int completeNum) {
            this.completeNum = completeNum;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public int getStatusType() {
            return statusType;
        }

        public void setStatusType(int statusType) {
            this.statusType = statusType;
        }
    }
}
