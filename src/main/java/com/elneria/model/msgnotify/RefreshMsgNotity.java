/*
 * Carries only a public type code; the constructor sets nothing, leaving it 0.
 */
package com.elneria.model.msgnotify;

public class RefreshMsgNotity {
    public int type;
    public RefreshMsgNotity() {

    }

}
