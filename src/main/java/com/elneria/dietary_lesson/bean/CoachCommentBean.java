/*
 * Holds one coach's role id, name, sex code, head portrait URL and unread count as plain mutable
 * fields, each with a getter and setter and no checks.
 */
package com.elneria.dietary_lesson.bean;

public class CoachCommentBean {
    private int coachRoleId;
    private String coachName;
    private int coachSex;
    private String coachHeadPortraitUrl;
    /**
     * Stays 0 until set, as the other ints do, while the String fields stay null when no value is
     * supplied.
     */
    private int unReadNum;

    public int getCoachRoleId() {
        return coachRoleId;
    }

    public void setCoachRoleId(int coachRoleId) {
        this.coachRoleId = coachRoleId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public int getCoachSex() {
        return coachSex;
    }

    public void setCoachSex(int coachSex) {
        this.coachSex = coachSex;
    }

    public String getCoachHeadPortraitUrl() {
        return coachHeadPortraitUrl;
    }

    public void setCoachHeadPortraitUrl(String coachHeadPortraitUrl) {
        this.coachHeadPortraitUrl = coachHeadPortraitUrl;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
