package com.elneria.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a view of a screen (a save button, an input bar) above the soft keyboard: while the
 * keyboard covers more than a quarter of the screen, the view is lifted by the keyboard's height.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity, final View view) {
        final View content = activity.getWindow().getDecorView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int screenHeight = content.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                view.setTranslationY(keyboardHeight > screenHeight / 4 ? -keyboardHeight : 0);
            }
        });
    }
}
