/*
 * Holds per-category message counts parsed from JSON by fastjson, which maps each key named in
 * @JSONField onto the matching int field; each getter and setter only reads or writes its own
 * field.
 */
package com.elneria.widget.fatBurning;

import com.alibaba.fastjson.annotation.JSONField;

public class CommonRedPointEntity {
    /**
     * Primitive ints start at zero, so a key missing from the JSON leaves its count at 0.
     */
    @JSONField(name = "praiseMsgCount")
    private int praiseMsgCount;
    @JSONField(name = "coachMsgCount")
    private int coachMsgCount;
    @JSONField(name = "sysMsgCount")
    private int sysMsgCount;
    /**
     * The total is stored as delivered rather than summed from the other four counts, so it can
     * disagree with them.
     */
    @JSONField(name = "totalMsgCount")
    private int totalMsgCount;
    @JSONField(name = "commentMsgCount")
    private int commentMsgCount;

    public int getPraiseMsgCount() {
        return praiseMsgCount;
    }

    public void setPraiseMsgCount(int praiseMsgCount) {
        this.praiseMsgCount = praiseMsgCount;
    }

    public int getCoachMsgCount() {
        return coachMsgCount;
    }

    public void setCoachMsgCount(int coachMsgCount) {
        this.coachMsgCount = coachMsgCount;
    }

    public int getSysMsgCount() {
        return sysMsgCount;
    }

    public void setSysMsgCount(int sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }

    public int getTotalMsgCount() {
        return totalMsgCount;
    }

    public void setTotalMsgCount(int totalMsgCount) {
        this.totalMsgCount = totalMsgCount;
    }

    public int getCommentMsgCount() {
        return commentMsgCount;
    }

    public void setCommentMsgCount(int commentMsgCount) {
        this.commentMsgCount = commentMsgCount;
    }
}
