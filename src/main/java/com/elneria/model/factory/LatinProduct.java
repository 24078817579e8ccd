/*
 * Integer codes for the Latin body-fat product types. The values skip 4 and 5, and the fake-Latin
 * and WIFI codes sit far above the model range.
 */
package com.elneria.model.factory;

public class LatinProduct {
    public static final int LATION_NON = 0;			//非拉丁人生体脂产品
    public static final int LATION = 1;				//真拉丁
    public static final int LATION_S2 = 2;			//拉丁S2(堆肉)
    public static final int LATION_S1 = 3;			//拉丁S1(蓝色)
    public static final int LATION_C1 = 6;			//拉丁C1(绿色)
    public static final int LATION_CC = 7;			//拉丁CC（超市智能购物车）
    public static final int LATION_S3 = 8;			//拉丁S3(晒肤)
    public static final int LATION_CQ = 9;			//拉丁称球
    public static final int LATION_S1_PRO = 10;		//拉丁S1_Pro(蓝色_Pro)
    public static final int LATION_S3_LITE = 11;		//拉丁S3 Pro(晒肤-lite)
    public static final int LATION_MINI_PANDA = 12;  //拉丁带语音
    /**
     * Minus one lies outside every other code here, so it cannot equal any listed product value.
     */
    public static final int LATION_ENSELECT = -1;
    public static final int LATION_S = 10000;		//假拉丁
    public static final int LATION_WIFI = 10001;		//WIFI
}
