/*
 * Carries a type code and a show flag, set together through the two-argument constructor.
 */
package com.elneria.model.msgnotify;

public class RefreshMsgNotifyRed {
    public RefreshMsgNotifyRed() {

    }

    public int type;
    public boolean isShow;
    public RefreshMsgNotifyRed(int type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }
}
