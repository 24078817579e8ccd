/*
 * Bean for a diet class top panel. It holds begin and end timestamps as ints, total and current
 * day counts, tip and description texts, and the coach's name and portrait. It also holds check
 * and reply ids, unread reply and evaluation counters, a type code, and check-in and diet flags.
 * Each field is reached through a getter and setter.
 */
package com.elneria.model.checkin;

public class DietClassTopPanel {

    /**
     * Stored as int, and the setters take int, so a value above Integer.MAX_VALUE cannot be held.
     */
    private int beginTimestamp;
    private int endTimestamp;
    private int count; //一共多少天
    private int days;//现在第几天

    private String topTips;
    private int dietId;
    private String describe;//体检描述
    /**
     * The coach name and portrait, description and desc start as empty strings, so callers that
     * never set them still read a non-null value. topTips, describe and dietSmallTips have no
     * initializer and stay null until set.
     */
    private String coachRoleName = "";//健康顾问名字
    private String coachRolePortrait = "";//健康顾问头像
    private String description = "";
    private String desc = "";
    private int checkId;
    private int replyId;//回复的Id

    /**
     * The unread counters start at 0, like every unset int field here.
     */
    private int unreadReplyConunt;
    private int unreadEvaluateCount;

    private int type;
    /**
     * isCheckIn is read through isCheckIn() and written through setCheckIn(boolean), following the
     * bean rule that drops the is prefix from the property name.
     */
    private boolean isCheckIn;
    private String dietSmallTips;

    public boolean isDiet() {
        return diet;
    }

    public void setDiet(boolean diet) {
        this.diet = diet;
    }

    private boolean diet;

    public String getCoachRoleName() {
        return coachRoleName;
    }

    public void setCoachRoleName(String coachRoleName) {
        this.coachRoleName = coachRoleName;
    }

    public String getCoachRolePortrait() {
        return coachRolePortrait;
    }

    public void setCoachRolePortrait(String coachRolePortrait) {
        this.coachRolePortrait = coachRolePortrait;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    /**
     * The parameter name checkIn differs from the field name, so the assignment needs no this
     * qualifier.
     */
    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUnreadReplyConunt() {
        return unreadReplyConunt;
    }

    public void setUnreadReplyConunt(int unreadReplyConunt) {
        this.unreadReplyConunt = unreadReplyConunt;
    }

    public int getUnreadEvaluateCount() {
        return unreadEvaluateCount;
    }

    public void setUnreadEvaluateCount(int unreadEvaluateCount) {
        this.unreadEvaluateCount = unreadEvaluateCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getCheckId() {
        return checkId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    public String getTopTips() {
        return topTips;
    }

    public void setTopTips(String topTips) {
        this.topTips = topTips;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }


    public String getDietSmallTips() {
        return dietSmallTips;
    }

    public void setDietSmallTips(String dietSmallTips) {
        this.dietSmallTips = dietSmallTips;
    }

    public int getBeginTimestamp() {
        return beginTimestamp;
    }

    public void setBeginTimestamp(int beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public int getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(int endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDietId() {
        return dietId;
    }

    public void setDietId(int dietId) {
        this.dietId = dietId;
    }

    /**
     * No range check ties days to count; the setters store any int.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
