/*
 * Posts a runnable to run on the view's next animation frame.
 */
package com.elneria.camera;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View v, Runnable runnable) {
        v.postOnAnimation(runnable);
    }
}
