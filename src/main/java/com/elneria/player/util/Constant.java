/*
 * Holds relative paths of MP3 voice clips in the baby folder as string constants; nothing here
 * loads or plays them.
 */
package com.elneria.player.util;

public class Constant {
    public static final String BABY_KG = "baby/bkg.mp3";
    public static final String BABY_JIN = "baby/bjin.mp3";
    public static final String BABY_DIAN = "baby/bdian.mp3";
    /**
     * BABY_N000 to BABY_N010 point to b0 to b10 and BABY_N0100 to b100, so the digits in a name do
     * not match its file name; for example, BABY_N010 is b10.mp3.
     */
    public static final String BABY_N000 = "baby/b0.mp3";
    public static final String BABY_N001 = "baby/b1.mp3";
    public static final String BABY_N002 = "baby/b2.mp3";
    public static final String BABY_N003 = "baby/b3.mp3";
    public static final String BABY_N004 = "baby/b4.mp3";
    public static final String BABY_N005 = "baby/b5.mp3";
    public static final String BABY_N006 = "baby/b6.mp3";
    public static final String BABY_N007 = "baby/b7.mp3";
    public static final String BABY_N008 = "baby/b8.mp3";
    public static final String BABY_N009 = "baby/b9.mp3";
    public static final String BABY_N010 = "baby/b10.mp3";
    public static final String BABY_N0100 = "baby/b100.mp3";
    /**
     * From here on, each constant's name is its file name, upper-cased, without folder or
     * extension; for example, NO_WEIGHT is baby/no_weight.mp3.
     */
    public static final String ISNOT_BABY = "baby/isnot_baby.mp3";
    public static final String NO_WEIGHT = "baby/no_weight.mp3";
    public static final String PLEASE_CARRY_BABY = "baby/please_carry_baby.mp3";
    public static final String PLEASE_PARENT_WEIGHT = "baby/please_parent_weight.mp3";
    public static final String PUTDOWN_BABY_AND_PARENT_WEIGHT = "baby/putdown_baby_and_parent_weight.mp3";
    public static final String WEIGHT_COMMON_WEIGHT_AGAIN = "baby/weight_common_weight_again.mp3";
    public static final String WEIGHT_SUCCESS_BABYIS = "baby/weight_success_babyis.mp3";
    public static final String WEIGHT_SUCCESS_DIFFERENT_TWICE = "baby/weight_success_different_twice.mp3";
    public static final String WEIGHT_SUCCESS_WEIGHT_IS = "baby/weight_success_weight_is.mp3";
}
