/*
 * Serializable record for one dialogue message, with the constants for its sender and state
 * fields.
 */
package com.elneria.model.device;

import java.io.Serializable;

public class PinBaoDialogue implements Serializable {

    public int id;
    public int type;
    public int high;
    public int wide;
    public int userType;
    public String title;
    public String content;
    public int msgState;// 1加载中，2发送成功，3发送失败，4:点击后无帮助

    /**
     * SERVER equals LOADING and CLIENT equals OK, so what a stored 1 or 2 means depends on which
     * field holds it.
     */
    public static final int SERVER = 1;
    public static final int LOADING = 1;//1加载中
    public static final int CLIENT = 2;
    public static final int OK = 2;//2发送成功
    public static final int ERROR = 3;//3发送失败
    public static final int NO = 4;//4:点击后无帮助
}
