/*
 * Integer codes from 0 through 3 that tell the four message categories apart.
 */
package com.elneria.widget.fatBurning;

public class MsgType {
    public static final int COACHREVIEWTYPE = 0;  // 教练回复
    public static final int COMMENTTYPE = 1;    // 评论回复
    public static final int PRAISETYPE = 2;        // 点赞
    public static final int SYSTEMMESSAGETYPE = 3; //系统类型
}
