/*
 * Static helpers for a media player screen: building and parsing numbered audio file paths,
 * formatting counters and minute:second clocks, rounding, reading screen size and density from the
 * context's DisplayMetrics, and checking for an active network connection. Each method works on
 * its own and none holds state.
 */
package com.elneria.video.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.elneria.video.data.source.DataFormat;

import java.math.BigDecimal;

public class Utils {

    public static String getNumberName(int num){
        return "number/N"+DataFormat.formatMusicNum(num)+".mp3";
    }
    public static int getNumber(String filename){
        // Takes the text between the first "number/N" and the first ".mp3", so "number/N07.mp3"
        // gives "07" and then 7; a name without ".mp3" makes indexOf return -1 and substring
        // throw.
        String number = filename.substring(filename.indexOf("number/N") + "number/N".length(), filename.indexOf(".mp3"));

        return Integer.parseInt(number);
    }


    /**
     * 计数时COUNT_NUM和TOTAL_NUM格式化
     * @param countNum
     * @param totalNum
     * @return
     */
    public static String formatCountTime(int countNum,int totalNum){
        String text ;

        // For example, countNum 3 and totalNum 10 give 3/10 followed by a double-quote seconds
        // mark.
        text = "" + countNum + "/" + totalNum + "\"";
        return text;
    }
    /** 将秒转换成 分:秒的形式
     *
     * @param second
     * @return
     */
    public static String secondsFormat(int second){
        // Both parts are zero-padded to two digits, so 125 gives 02:05; minutes are not wrapped
        // into hours, so 6000 gives 100:00.
        int secondTmp = second % 60;
        int minuteTmp = second / 60;
        String secondStr = secondTmp < 10 ? "0" + secondTmp : Integer.toString(secondTmp);
        String minuteStr = minuteTmp < 10 ? "0" + minuteTmp : Integer.toString(minuteTmp);
        return minuteStr + ":" + secondStr;
    }


    /**
     * 四舍五入，float-->int
     * @param src
     * @return
     */
    public static int roundFloatToInt( float src ){
        // BigDecimal(float) keeps the float's exact binary value, and HALF_UP rounds ties away
        // from zero, so 2.5f gives 3 and -2.5f gives -3.
        BigDecimal b = new BigDecimal(src);

        //四舍五入后转换成int
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
    /**
     * 获取屏幕的宽和高
     *
     * @param context
     * @return
     */
    public static int[] getScreenSize(Context context)
    {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        return new int[]{dm.widthPixels,//获取到屏幕的宽度
                dm.heightPixels//获取到屏幕的高度
        };
    }

	/*
	 * 获取屏幕的宽度
	 */
	public static int getWindowWidth(Context context) {
		Resources resources = context.getResources(); // 获得屏幕分辨率
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;

	}
	/*
	 * 获取屏幕的高度
	 */
	public static int getWindowHeight(Context context) {
		Resources resources = context.getResources(); // 获得屏幕分辨率
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.heightPixels;

	}

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel; for
        // example, 13dp at density 2.75 is 35.75 + 0.5 = 36.25, which gives 36.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isConnectNetWork(Context context) {
        ConnectivityManager cManager = null;
        NetworkInfo info = null;
        cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A failure while querying is printed and leaves info null, which then reports no
        // connection.
        try {
            info = cManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            return info.isConnected();
        } else {
            return false;
        }
    }
}
