/*
 * Holds font asset paths and small helpers that build a number clip path and format counts,
 * seconds and rounded values as strings or ints.
 */
package com.elneria.player.util;

import com.elneria.video.data.source.DataFormat;

import java.math.BigDecimal;

public class Utils {
    public static final String NEWBOLDPATH = "fonts/Bold.otf";
    public static final String NEWREGULARPATH = "fonts/Regular.otf";
    public static final String NEWMEDIUMPATH = "fonts/Medium.otf";
    public static final String NEWDINPATH = "fonts/DIN.otf";
    public static final String NEWITALICPATH = "fonts/Italic.otf";

    public static String getNumberName(int num) {
        return "number/N" + DataFormat.formatMusicNum(num) + ".mp3";
    }

    public static String formatCountTime(int playTimes, int planTimes) {
        StringBuilder sb = new StringBuilder();
        // Example: playTimes 3 and planTimes 10 give 3/10" with a trailing double quote.
        sb.append(playTimes).append("/").append(planTimes).append("\"");
        return sb.toString();
    }

    public static String secondsFormat(int totalTime) {
        // Example: 125 gives t 5 and m 2, so 02:05; minutes are not wrapped into hours, so 6000
        // gives 100:00.
        int t = totalTime % 60;
        int m = totalTime / 60;
        String ts = t < 10 ? "0" + t : Integer.toString(t);
        String ms = m < 10 ? "0" + m : Integer.toString(m);
        return ms + ":" + ts;
    }

    public static int roundFloatToInt(float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        // The float is widened to its exact binary value and rounded half up, away from zero, so
        // 2.5F gives 3 and -2.5F gives -3.
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
