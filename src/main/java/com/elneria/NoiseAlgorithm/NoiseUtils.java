/*
 * Holds fixed numbers for the noise filter and no logic: a morning marker of 1, day and hour
 * lengths in milliseconds, threshold values grouped under noise one to six, and codes 0 to 6 for
 * the noise kinds. The day length, 86,400,000, is computed in int arithmetic before widening to
 * long and stays under Integer.MAX_VALUE. Each value is a public static final compile-time
 * constant, which Java inlines into the classes that read it, so those classes must be recompiled
 * after any change.
 */
package com.elneria.NoiseAlgorithm;

public class NoiseUtils {


    public static final int MORNINGTIME = 1;// 早上时间5点-10点

    // 一天的毫秒数
    public static final long DAY_MILLIS = 1000 * 60 * 60 * 24 ;
    //一小时
    public static final long hour_MILLIS = 1000 * 60 * 60;
    //设置的固定5点到10点时间
    public static final int TIMEVALUE = 10;
    // ----------------------------噪声1开始-------------------------
    public static final float NOIS1WEIGHTVALUE = 0.3f;
    /**
     * Noise one pairs a fat range of 0.3 to 3 with the weight value 0.3 above and the resistance
     * value 30 below.
     */
    public static final float NOIS1FATMIN = 0.3f;
    public static final float NOIS1FATMAX = 3f;
    public static final int NOIS1RESISTANCE = 30;
    // ----------------------------噪声1结束-------------------------
    // ----------------------------噪声2开始-------------------------
    public static final float NOIS2MAXWEIGHT = 3f;
    public static final float NOIS2MINWEIGHT = 1.2f;
    // ----------------------------噪声2结束-------------------------
    // ----------------------------噪声3开始-------------------------
    public static final float NOIS3MINFAT = 4f;
    public static final float NOIS3MAXFAT = 5f;
    // ----------------------------噪声3结束-------------------------
    // ----------------------------噪声4开始-------------------------
    public static final int NOIS4VALUE = -80;
    // ----------------------------噪声4结束-------------------------
    // ----------------------------噪声5开始-------------------------
    public static final int NOIS5DAYS = 7;
    // ----------------------------噪声5结束-------------------------
    // ----------------------------噪声6开始-------------------------
    public static final int NOIS6VALUE = 100;
    // ----------------------------噪声6结束-------------------------
    // 噪声zero
    public static final int NOISEZERO = 0;
    // 噪声one
    public static final int NOISEONE = 1;
    // 噪声two
    public static final int NOISETWO = 2;
    // 噪声three
    public static final int NOISETHREE = 3;
    // 噪声four
    public static final int NOISEFOUR = 4;
    // 噪声five
    public static final int NOISEFIVE = 5;

    // 噪声six
    public static final int NOISESIX = 6;
}
