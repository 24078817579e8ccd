/*
 * Holds integer product-mode codes and turns a code into a short device label for display. Only
 * getDeviceName uses the constants in this class.
 */
package com.elneria.v2.activity;

public class LatinProduct {

    /**
     * 无设备
     */
    public static final int LATION_NON = 0;
    /**
     * 通用模式
     */
    public static final int LATION = 1;
    /**
     * 强制LATION_S2
     */
    public static final int LATION_S2 = 2;
    /**
     * 强制LATION_S1
     */
    public static final int LATION_S1 = 3;
    /**
     * 强制LATION_C1
     */
    public static final int LATION_C1 = 6;
    /**
     * C2C
     */
    public static final int LATION_CC = 7;
    /**
     * S3
     */
    public static final int LATION_S3 = 8;
    /**
     * 闪电模式通类似LATION
     */
    public static final int LATION_S = 10000;
    /**
     * 系统学习模式开启
     */
    public static final int LATION_ENSELECT = -1;

    /**
     * Maps a code to its label; for example, 3 gives "S1" and 10000 (LATION_S) gives "S2", the
     * same label as 2.
     */
    public static String getDeviceName(int prod){
        // Returned unchanged for LATION_NON, LATION_ENSELECT and any code without a case, so
        // callers get an empty string rather than null.
        String devName = "";
        switch (prod){
            case LATION:
                devName = "Latin";
                break;

            case LATION_S2:
                devName = "S2";
                break;

            case LATION_S1:
                devName = "S1";
                break;

            case LATION_S3:
                devName = "S3";
                break;

            case LATION_C1:
                devName = "C1";
                break;

            case LATION_CC:
                devName = "CC";
                break;

            case LATION_S:
                devName = "S2";
                break;

            default:
                break;
        }

        return devName;
    }
    
	private void releaseResource() {

	}
}
