/*
 * Int codes for the three kinds of row in the diet list: time, article and remind.
 */
package com.elneria.model.diet;

/**
 * 饮食的类型
 */
public class DietItemType {
    public static final int DIET_TIME_TYPE=0;//时间列表
    public static final int DIET_ARTICLE_TYPE=1;//文章列表
    public static final int DIET_REMIND_TYPE=2;//提醒列表




}
