/*
 * Sets text on a TextView only when the view is non-null.
 */
package com.elneria.operation_model.utils;

import android.widget.TextView;

public class ViewUtils {




    public static void setText(TextView textView, String text){
        if (textView != null) {
            textView.setText(text);
        }
    }
}
