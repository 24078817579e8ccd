/*
 * Feed entry extending AffectionBaseEntity that carries an int image id, a message string and an
 * isShowFriend flag, each through a getter and setter. Until set, they stay 0, null and false.
 */
package com.elneria.model.community;

/**
 * 描述:例子被删除，变成空页的显示
 */
public class AffectionEmpty extends AffectionBaseEntity {
    private int imageID;
    private String msg;
    private boolean isShowFriend ;

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isShowFriend() {
        return isShowFriend;
    }

    public void setShowFriend(boolean showFriend) {
        isShowFriend = showFriend;
    }
}
