/*
 * Millisecond durations as long constants, each built from a smaller unit; GD_DAY is 86,400,000
 * and GD_WEEK is seven times that.
 */
package com.elneria.v2.widget.anyncImageView;

public class Time {

    public static final long GD_SECOND = 1000;
    public static final long GD_MINUTE = GD_SECOND * 60;
    public static final long GD_HOUR = GD_SECOND * 60 * 60;
    public static final long GD_DAY = GD_HOUR * 24;
    public static final long GD_WEEK = GD_DAY * 7;

    private Time() {
        // Prevent initialization
    }

}
