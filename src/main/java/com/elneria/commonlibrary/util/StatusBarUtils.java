package com.elneria.commonlibrary.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a screen: see-through over the page, its color, and dark or light icons.
 */
public class StatusBarUtils {

    /** The page draws under a see-through status bar; the view, when given, is padded below it. */
    public static void setTransparentStatusBar(Activity activity, View paddingView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (paddingView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop() + height,
                    paddingView.getPaddingRight(), paddingView.getPaddingBottom());
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparentStatusBar(activity, null);
    }

    /** Dark icons and text on the status bar, for light pages. */
    public static void statusBarLightMode(Activity activity) {
        setOPPOStatusTextColor(true, activity);
    }

    /** Dark (true) or light icons and text on the status bar. */
    public static void setOPPOStatusTextColor(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A white status bar with dark icons. */
    public static void setStatusBarColor(Activity activity) {
        setStatusColor(activity, Color.WHITE);
        statusBarLightMode(activity);
    }

    public static void setStatusColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
