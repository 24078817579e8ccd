/*
 * Adjusts rectangles against the screen in place: shifting them up by the status bar height,
 * wrapping coordinates that exceed the screen size, and growing them with clamping to the screen
 * edges. Every method mutates and returns the same Rect it was given.
 */
package com.elneria.v2.utils;

import com.elneria.utils.ScreenUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public class RectUtils {
    /**
     * The context must be an Activity, since it is cast for the status-bar lookup; the rect moves
     * up by that height and keeps its size.
     */
    public static final Rect clipStatusBar(Context context, Rect r){
        int statusHeight = ScreenUtils.getNotifyLanHeight((Activity) context);
        r.top -= statusHeight;
        r.bottom -= statusHeight;
        return r;
    }
    /**
     * Subtracts the screen width or height once from any coordinate strictly beyond it, so on a
     * 1080-wide screen a left of 1500 becomes 420 while 1080 itself stays.
     */
    public static final Rect clipScreenRect(Context context, Rect r){
        int width = ScreenUtils.getScreenSize(context)[0];
        if(r.left>width){
            r.left -= width;
        }
        if(r.right>width){
            r.right -= width;
        }
        int height = ScreenUtils.getScreenSize(context)[1];
        if(r.top>height){
            r.top -= height;
        }
        if(r.bottom>height){
            r.bottom -= height;
        }
        return r;
    }

    /**
     * Grows each side by half of scale times the size, so a 100x40 rect at scale 0.2 gets deltaX
     * 10 and deltaY 4. Left and top are clamped at 0 and right at the screen width, while bottom
     * is not clamped. A scale of exactly 1 returns the rect untouched.
     */
    public static Rect scaleRect(Context context, Rect r, float scale) {
        if (scale != 1.0f) {
            int deltaX = (int) (r.width() * scale)
                    / 2;
            int deltaY = (int) (r.height() * scale)
                    / 2;
            r.left -= deltaX;
            if (r.left < 0) {
                r.left = 0;
            }
            r.top -= deltaY;
            if (r.top < 0) {
                r.top = 0;
            }
            r.right += deltaX;
            r.bottom += deltaY;
            int width = ScreenUtils.getScreenSize(context)[0];
            if (r.right > width) {
                r.right = width;
            }
            int height = ScreenUtils.getScreenSize(context)[1];
        }
        return r;
    }

    /**
     * Same growth and clamping, using fixed pixel deltas in place of a scale factor.
     */
    public static Rect scaleRect(Context context, Rect r, int deltaX, int deltaY) {

        r.left -= deltaX;
        if (r.left < 0) {
            r.left = 0;
        }
        r.top -= deltaY;
        if (r.top < 0) {
            r.top = 0;
        }
        r.right += deltaX;
        r.bottom += deltaY;
        int width = ScreenUtils.getScreenSize(context)[0];
        if (r.right > width) {
            r.right = width;
        }
        int height = ScreenUtils.getScreenSize(context)[1];
        return r;
    }
}
