/*
 * Carries four unread counts for the message centre badge. fastjson maps each JSON key named in
 * @JSONField onto the field of the same name, and the accessors only read or replace the values.
 */
package com.elneria.dietary_lesson.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 消息中心角标
 */
public class DietMsgCount {

    /**
     * systemCount   系统消息未读条数
     * praiseCount   获赞
     * commentCount  评论
     * evaluateCount 评价
     */
    @JSONField(name = "systemCount")
    private int systemCount;

    @JSONField(name = "praiseCount")
    private int praiseCount;

    @JSONField(name = "evaluateCount")
    private int evaluateCount;

    @JSONField(name = "commentCount")
    private int commentCount;


    /**
     * A key missing from the JSON leaves its count at the int default 0, which reads the same as
     * no unread items.
     */
    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
