/*
 * Holds one topic card for a profile, with its display colour and transparency, state, participant
 * and prize counts and time window. setTopicId also writes the parent's item id, and the end time
 * goes through overrides of the parent's accessors so it lives in this class's field.
 */
package com.elneria.model.community;

public class ProfileTopicEntity extends AffectionBaseEntity {
    private int topicId;//专题Id
    private String topicTitle;//名称
    private String topicHead;//专题图标
    private int topicTransparent;//透明度
    private String topicColor;//遮罩颜色
    /**
     * Kept as a String, so checks against the listed states must compare text such as "1", not
     * ints.
     */
    private String topicState;//专题状态：0：已结束 1：进行中 2：未开始
    private int participants;//参与人数
    private int prize;//赢取奖品
    private long startTime;//开始时间
    private long endTime;//结束时间

    public String getTopicColor() {
        return topicColor;
    }

    public void setTopicColor(String topicColor) {
        this.topicColor = topicColor;
    }

    public int getTopicTransparent() {
        return topicTransparent;
    }

    public void setTopicTransparent(int topicTransparent) {
        this.topicTransparent = topicTransparent;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Overrides the parent getter, so base-type code reads this class's endTime field.
     */
    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
        // Mirrors topicId into the parent's item id so base-type code sees the same key.
        super.setItemId(topicId);
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicHead() {
        return topicHead;
    }

    public void setTopicHead(String topicHead) {
        this.topicHead = topicHead;
    }

    public String getTopicState() {
        return topicState;
    }

    public void setTopicState(String topicState) {
        this.topicState = topicState;
    }

    public int getParticipants() {
        return participants;
    }

    public void setParticipants(int participants) {
        this.participants = participants;
    }
}
