/*
 * Holds the int codes that tell the two kinds of visitor list row apart.
 */
package com.elneria.activity.visitor;

public class VisitorItemType {
    /**
     * 访客时间线
     */
    public static final int VISITOR_TIME_TYPE = 0;
    /**
     * 访客的测量记录
     */
    public static final int VISITOR_RECORD_TYPE = 1;
}
