/*
 * A RelativeLayout that records whether it is attached to a window and, on detach, passes the
 * event on to the registered listener's detach handler.
 */
package com.meishu.sdk.meishu_ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meishu.amys.ContainerWindowListener;

public class ViewContainer extends RelativeLayout {

    public WindowEventListener windowEventListener;
    /**
     * Boxed flag that stays null until the first attach, then is true while attached and false
     * after detach.
     */
    public Boolean attached;

    public interface WindowEventListener {

    }

    public void setWindowEventListener(WindowEventListener listener) {
        windowEventListener = listener;
    }

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Without a registered listener, detaching only updates the flag.
        if (windowEventListener != null) {
            ((ContainerWindowListener) windowEventListener).detachHandler.onDetach();
        }
    }

}
