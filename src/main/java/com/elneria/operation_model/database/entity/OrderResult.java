/*
 * Carries one ordered comparison's outcome: whether it hit, whether a ban was seen, and the
 * position where the next comparison should resume.
 */
package com.elneria.operation_model.database.entity;

public class OrderResult {

    boolean isTarget;

    boolean isBan;

    int postion;

    int num;

    public boolean isTarget() {
        return isTarget;
    }

    public void setTarget(boolean target) {
        isTarget = target;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
