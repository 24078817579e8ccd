/*
 * Pauses Glide and Fresco image requests while the list is dragged or settling, and resumes them
 * once it goes idle. onScrolled also resumes them as soon as a scroll step moves six pixels or
 * less, so images start loading while a fling slows. The RecyclerView also tracks where each touch
 * started, and takes over a gesture once its horizontal travel is at least its vertical travel.
 * That also stops parent views from intercepting the rest of it.
 */
package com.elneria.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.elneria.commonlibrary.log.ElneriaLog;

public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
            // Attached once per instance from every constructor, since all of them chain into the
            // three-argument one.
            addOnScrollListener(new ImageAutoLoadScrollListener());
    }



    @Override
    public boolean fling(int velocityX, int velocityY) {

        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(View child) {

        super.onStopNestedScroll(child);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // For example, dy = 4 resumes paused requests, while dy = 12 leaves them paused until a
        // later small step or the idle state.
        if (Math.abs(dy) <= 6) {
            // Glide.with can throw for an activity that has been destroyed, so failures are
            // printed instead of interrupting scrolling.
            try {
                if (getContext() != null&& Glide.with(getContext()).isPaused())
                    Glide.with(getContext()).resumeRequests();
                if (getContext() != null&& Fresco.getImagePipeline().isPaused())
                    Fresco.getImagePipeline().resume();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 滚动时暂停图片加载，停止后恢复（优化列表滑动卡顿）
     */
    public class ImageAutoLoadScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The isPaused checks make each pause or resume a no-op when the loader is already in
            // that state, so repeated state changes are harmless.
            switch (newState) {
                // 滚动停止
                case SCROLL_STATE_IDLE:
                    try {
                        if (getContext() != null&& Glide.with(getContext()).isPaused())
                            Glide.with(getContext()).resumeRequests();
                        if (getContext() != null&& Fresco.getImagePipeline().isPaused())
                            Fresco.getImagePipeline().resume();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    break;
                // 滚动时
                case SCROLL_STATE_DRAGGING:
                    try {
                        if (getContext() != null&& !Glide.with(getContext()).isPaused())
                            Glide.with(getContext()).pauseRequests();
                        if (getContext() != null&& !Fresco.getImagePipeline().isPaused())
                            Fresco.getImagePipeline().pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 滑翔中
                case SCROLL_STATE_SETTLING:
                    try {
                        if (getContext() != null&& !Glide.with(getContext()).isPaused())
                            Glide.with(getContext()).pauseRequests();
                        if (getContext() != null&& !Fresco.getImagePipeline().isPaused())
                            Fresco.getImagePipeline().pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Logs each step's vertical delta; the step itself is handled by the base listener.
            ElneriaLog.i("yangzhinan", "dy===" + dy);
            super.onScrolled(recyclerView, dx, dy);

        }
    }

    // 触摸坐标
    private float lastX;
    /**
     * Recorded on ACTION_DOWN and measured against on each ACTION_MOVE; they are not updated
     * during the move.
     */
    private float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base result is kept for down and other actions, replaced with true for a mostly
        // horizontal move, and forced to false on ACTION_UP.
        boolean b = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                ElneriaLog.i("lipeng", "recyclerView+----onInterceptTouchEvent====down");
                break;

            case MotionEvent.ACTION_MOVE:
                ElneriaLog.i("lipeng", "recyclerView+----onInterceptTouchEvent====move");
                float dx = Math.abs(ev.getX() - lastX);
                float dy = Math.abs(ev.getY() - lastY);
                ElneriaLog.i("lipeng", "slopX=" + dx + ", slopY=" + dy);
                // Zero movement is excluded, since 0 >= 0 would otherwise count as horizontal. For
                // example, down at (100, 200) then move to (130, 210) gives dx 30 and dy 10. That
                // intercepts the gesture and blocks parent interception.
                if (dx > 0 || dy > 0) {
                    if (dx >= dy) {
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the touch never intercepts, whatever the base class decided.
                b = false;
                break;
            default:
                break;
        }
        return b;
    }

}
