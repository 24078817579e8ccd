/*
 * Drags a view attached through a WindowManager by adding each finger movement to its layout
 * params, and on release tells a drag from a tap. setWindowManagerAndLayoutParams must run before
 * any move event, because moving writes to both stored references.
 */
package com.elneria.operation_model.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 功能描述：浮标的触摸监听事件
 */

public class FloatingOnTouchListener implements View.OnTouchListener {

    private int x =0;
    private int y;
    /**
     * The raw screen point of touch-down, kept to measure total travel when the finger lifts.
     */
    private int dowX;
    private int dowY;

    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                dowX = x;
                dowY = y;
                return false;

            // x and y hold the previous raw point, so each move adds only the step since the last
            // event. For example, a finger going from 100 to 130 shifts the window by 30 px.
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                int movedX = nowX - x;
                int movedY = nowY - y;
                x = nowX;
                y = nowY;
                mLayoutParams.x = mLayoutParams.x + movedX;
                mLayoutParams.y = mLayoutParams.y + movedY;
                mWindowManager.updateViewLayout(v, mLayoutParams);

                Log.i("zlq", "onTouch: x === "+x + " === y == " + y);

                break;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getRawX();
                int endY = (int) event.getRawY();

                // Travel of more than 10 px on either axis counts as a drag, and returning true
                // consumes the up event so no click fires. Smaller travel returns false and lets
                // the click through.
                if (Math.abs(endX - dowX) > 10 || Math.abs(endY - dowY) > 10) {
                    return true;
                }
                break;
        }
        return false;
    }


    /**
     * A null argument leaves the earlier stored value in place.
     */
    public void setWindowManagerAndLayoutParams(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {

        if (windowManager != null) {
            this.mWindowManager = windowManager;
        }

        if (layoutParams != null) {
            this.mLayoutParams = layoutParams;
        }

    }
}
