/*
 * Reads display sizes and status-bar and navigation-bar heights in pixels, and converts dp to
 * pixels. The Activity overloads of screen size and status-bar height keep their first non-zero
 * result in static fields shared by every caller. Later calls return those stored values without
 * querying the window again. The Context overload of screen size reads fresh metrics each time,
 * and getScreenSizeByPixels maps the width onto one of a fixed set of reference resolutions.
 */
package com.elneria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elneria.commonlibrary.log.ElneriaLog;

import java.lang.reflect.Field;

public class ScreenUtils {


    /**
     * Process-wide cache where zero means not yet measured, so a measured zero is queried again on
     * the next call.
     */
    private static int width = 0, height = 0, notifyHeight = 0;

    public static int[] getScreenSize(Activity context) {
        if (width == 0) {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            // getMetrics reports the area available to the app, which can leave out system
            // decorations such as the navigation bar; getScreenResolution reads the full display
            // instead.
            context.getWindowManager().getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);
            width = mDisplayMetrics.widthPixels;
            height = mDisplayMetrics.heightPixels;
        }
        return new int[]{width, height};
    }

    /**
     * Reads the resources' display metrics on every call and never touches the static cache.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics mDisplayMetrics = context.getResources()
                .getDisplayMetrics();
        int width = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;
        return new int[]{width, height};
    }

    /**
     * Takes the top of the window's visible frame as the status bar height. That top can be 0 when
     * the window draws behind the status bar or has not been laid out yet, and then the dimension
     * resource read by getStatusBarHeight is used instead. A final 0 is not cached, so the next
     * call measures again.
     */
    public static int getNotifyLanHeight(Activity context) {
        if (notifyHeight == 0) {
            Rect frame = new Rect();
            context.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            ElneriaLog.d("d", frame.toString());
            notifyHeight = frame.top;
        }
        if (notifyHeight == 0) {
            notifyHeight = getStatusBarHeight(context);
        }
        return notifyHeight;
    }

    /**
     * Looks up the platform's status_bar_height dimension id by reflection on the internal dimen
     * resource class and converts it to pixels for the given context. Any failure along the way,
     * such as a missing class or field or a parse error, is printed and yields 0.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return sbar;
    }


    /**
     * Snaps the pixel width onto a reference resolution. Under 480 gives 320x480; 480 to 539 gives
     * 480x854 when the height is exactly 854 and 480x800 otherwise; 540 to 719 gives 540x960; 720
     * to 1079 gives 720x1280; 1080 and up gives 1080x1920. A width of 600 yields {540, 960}, and a
     * width of 0 or less matches no branch and yields {0, 0}.
     */
    public static int[] getScreenSizeByPixels(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int wP = dm.widthPixels;
        int hP = dm.heightPixels;

        int screenW = 0;
        int screenH = 0;

        if (wP > 0 && wP < 320) {
            screenW = 320;
            screenH = 480;

        } else if (wP >= 320 && wP < 480) {
            screenW = 320;
            screenH = 480;

        } else if (wP >= 480 && wP < 540) {
            if (hP == 800) {
                screenW = 480;
                screenH = 800;

            } else if (hP == 854) {
                screenW = 480;
                screenH = 854;

            } else {
                screenW = 480;
                screenH = 800;

            }

        } else if (wP >= 540 && wP < 720) {
            screenW = 540;
            screenH = 960;

        } else if (wP >= 720 && wP < 1080) {
            screenW = 720;
            screenH = 1280;

        } else if (wP >= 1080) {
            screenW = 1080;
            screenH = 1920;

        }

        return new int[]{screenW, screenH};
    }



    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 1.5 gives 15.5, truncated to 15, and 11 dp gives 17.0, so 17.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} of the whole display in pixels, the system bars included. */
    public static int[] getScreenResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The height of the on-screen navigation bar (0 without one): the real height less the usable one. */
    public static int hasSoftKeys(WindowManager windowManager) {
        DisplayMetrics real = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(usable);
        return real.heightPixels - usable.heightPixels;
    }
}
