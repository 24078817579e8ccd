package com.elneria.commonlibrary.util;

import android.content.Context;

/**
 * Sizes in dp turned into pixels.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return BaseModUtils.dip2px(context, dp);
    }
}
