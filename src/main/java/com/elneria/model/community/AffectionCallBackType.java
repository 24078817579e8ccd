/*
 * Holds one int constant, AFFECTION_REFRESH, with the value 0.
 */
package com.elneria.model.community;

public class AffectionCallBackType {
    public static final int AFFECTION_REFRESH = 0 ;
}
