/*
 * Applies skin colours given as strings to a view background, radio button text or text view text.
 * When Color.parseColor throws on a string it cannot read, the exception is caught and the view
 * keeps its current colour.
 */
package com.elneria.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * description: 更换皮肤
 */
public class ColorUtils {

    public static void setColorSafe(String colorStr, View view) {
        try {
            view.setBackgroundColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            // 颜色无法解析时忽略
        }
    }

    public static void setRadioColorSafe(String colorStr, RadioButton rb) {
        try {
            rb.setTextColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            // 颜色无法解析时忽略
        }
    }

    public static void setTextColorSafe(String colorStr, TextView textView) {
        try {
            textView.setTextColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            // 颜色无法解析时忽略
        }
    }
}
