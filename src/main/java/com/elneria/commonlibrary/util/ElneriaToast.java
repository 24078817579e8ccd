/*
 * Builds and shows custom toasts from inflated layouts. Each call inflates a fresh view, sets the
 * message, and for most variants sizes and aligns it by text length. It then wraps the view in a
 * new Toast with its own duration, position and background opacity. showToast and showBlackToast
 * both go through the private show(). The other public methods repeat that same sequence with a
 * different layout, position or duration. No state is kept between calls.
 */
package com.elneria.commonlibrary.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.commonlibrary.R;

public class ElneriaToast {

    /**
     * Returns quietly for a null context, but string must not be null because its length is read
     * before anything else. Every toast from here is short and screen-centered.
     */
    private static  void show(Context context, String string){
        if (context == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the root's XML layout params, so fresh wrap-content
        // params are built and set on the layout further down.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.toast_balck,null);
        TextView msg = (TextView)layout.findViewById(R.id.msg);
        LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast needs the TextView's parent in the inflated layout to be a LinearLayout. The
        // same params object is edited and set back on msg.
        LinearLayout.LayoutParams msgLayoutParams = (LinearLayout.LayoutParams)msg.getLayoutParams();
        // Text longer than 9 characters, for example a 10-character message, gets the wider
        // multi-line width and left-aligned text. Messages of 9 characters or fewer get the
        // minimum width and centered text.
        if(string.length()>9){
            layoutParamsWrap.width = context.getResources().getDimensionPixelOffset(
                    R.dimen.toast_multiplier_line_min_width);
            msgLayoutParams.gravity = Gravity.LEFT;
        }else {
            layoutParamsWrap.width = context.getResources().getDimensionPixelOffset(
                    R.dimen.toast_min_width);
            msgLayoutParams.gravity = Gravity.CENTER;
        }
        layout.setLayoutParams(layoutParamsWrap);
        layout.setGravity(Gravity.CENTER);
        msg.setLayoutParams(msgLayoutParams);
        msg.setText(string);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(layout);
        // Alpha uses the 0–255 scale. The layout root must have a background drawable, because
        // getBackground() is dereferenced directly.
        toast.getView().getBackground().setAlpha(179);//设置透明度为0.7
        toast.show();
    }

    /**
     * Same steps and timing as show(), differing only in the toast_black_new layout.
     */
    public static  void showNewBlack(Context context, String string){
        if (context == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.toast_black_new,null);
        TextView msg = (TextView)layout.findViewById(R.id.msg);
        LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams msgLayoutParams = (LinearLayout.LayoutParams)msg.getLayoutParams();
        if(string.length()>9){
            layoutParamsWrap.width = context.getResources().getDimensionPixelOffset(
                    R.dimen.toast_multiplier_line_min_width);
            msgLayoutParams.gravity = Gravity.LEFT;
        }else {
            layoutParamsWrap.width = context.getResources().getDimensionPixelOffset(
                    R.dimen.toast_min_width);
            msgLayoutParams.gravity = Gravity.CENTER;
        }
        layout.setLayoutParams(layoutParamsWrap);
        layout.setGravity(Gravity.CENTER);
        msg.setLayoutParams(msgLayoutParams);
        msg.setText(string);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(layout);
        toast.getView().getBackground().setAlpha(179);//设置透明度为0.7
        toast.show();
    }

    /**
     * 日历底部Toast
     */
    public static   void showCalendarToast(Context context, String string){
        if (context == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.toast_balck,null);
        TextView msg = (TextView)layout.findViewById(R.id.msg);
        // setTextSize(float) takes scaled sp units. No width or gravity logic is applied here, so
        // the layout's own params stand.
        msg.setTextSize(16f);
        msg.setText(string);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // Anchored to the bottom and lifted 200 pixels, shown with LENGTH_LONG.
        toast.setGravity(Gravity.BOTTOM,0,200);
        toast.setView(layout);
        toast.getView().getBackground().setAlpha(150);//设置透明度为0.6
        toast.show();
    }


    /**
     * Uses the same length rule as show(), but with the toast_bg_black layout, a long duration and
     * a 250-pixel bottom offset. The background alpha is left as the layout defines it.
     */
    public static   void showLongTimeWeighToast(Context context, String string){
        if (context == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.toast_bg_black,null);
        TextView msg = (TextView)layout.findViewById(R.id.msg);
        LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams msgLayoutParams = (LinearLayout.LayoutParams)msg.getLayoutParams();
        if(string.length()>9){
            layoutParamsWrap.width = context.getResources().getDimensionPixelOffset(
                    R.dimen.toast_multiplier_line_min_width);
            msgLayoutParams.gravity = Gravity.LEFT;
        }else {
            layoutParamsWrap.width = context.getResources().getDimensionPixelOffset(
                    R.dimen.toast_min_width);
            msgLayoutParams.gravity = Gravity.CENTER;
        }
        layout.setLayoutParams(layoutParamsWrap);
        layout.setGravity(Gravity.CENTER);
        msg.setLayoutParams(msgLayoutParams);
        msg.setText(string);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM,0,250);
        toast.setView(layout);
        toast.show();
    }

    public static   void showToast(Context context, String string){
        show(context,string);
    }
    /**
     * The resource is resolved through context before show() checks for null. With this overload,
     * a null context fails at getString instead of being ignored.
     */
    public static   void showToast(Context context, int resId){
        show(context,context.getString(resId));
    }

    /**
     * Produces exactly the same toast as showToast(Context, String).
     */
    public static   void showBlackToast(Context context, String string){
        show(context,string);
    }
}
