/*
 * Zero-pads an int to at least three digits, so 7 becomes "007" and 1234 stays "1234". The
 * formatter is created once, lazily.
 */
package com.elneria.video.data.source;

import java.text.DecimalFormat;

public class DataFormat {
    private static DecimalFormat decimalFormat;
    public static String formatMusicNum(int musicNum){
        String format_musicNum;
        if(decimalFormat==null)
            decimalFormat=new DecimalFormat("000");
        format_musicNum = decimalFormat.format(musicNum);
        return format_musicNum;
    }
}
