/*
 * Keeps a control view visible only for a short while after it is shown. The constructor and
 * show() make the view visible and schedule hideAction to set it GONE after 3000 ms. release()
 * cancels that pending hide.
 */
package com.elneria.video.player.control;

import android.view.View;

public class ControlHider {
    private static final int TYPE_HIDE = 1;
    private static final int TYPE_SHOW = 2;

    private View view;

    int type;

    public ControlHider(View view) {
        this.view = view;
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        type = TYPE_SHOW;
        // The view is forced visible just above, so this starts the first 3-second hide countdown
        // as soon as the hider is created.
        hide();
    }

    private void hide() {
        if (view != null) {
            // Removing any pending hide before posting keeps at most one hide queued, so each call
            // pushes the deadline 3000 ms past the latest show.
            view.removeCallbacks(hideAction);
            view.postDelayed(hideAction, 3000);
        }
    }

    public void show() {
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                type = TYPE_SHOW;
                view.setVisibility(View.VISIBLE);
            }
        }
        hide();
    }

    /**
     * Drops the queued hide without changing visibility, so the view stays in whatever state it is
     * in now.
     */
    public void release(){
        if (view!=null) {
            view.removeCallbacks(hideAction);
        }
    }

    Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                type = TYPE_HIDE;
                view.setVisibility(View.GONE);
            }
        }
    };

}
