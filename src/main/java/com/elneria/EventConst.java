/*
 * Defines two distinct integer event codes as shared public static constants.
 */
package com.elneria;

public class EventConst {
    public static final int UPDATE_MEMBER_PAY = 1004;
    public static final int MEMBER_PAY_DAILY = 1005;
}
