// Replacement for SlidingMenu (com.jeremyfeinstein.slidingmenu): a menu behind the content, which slides aside to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    private static final float MENU_SHARE = 0.8f;

    private final int touchSlop;
    private final int margin;
    private final List<View> ignoredViews = new ArrayList<>();
    private View menu;
    private View content;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private float behindScrollScale = 0.33f;
    private CanvasTransformer transformer;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private float percentOpen;
    private float downX, downY, downRawX, downRawY, downPercent;
    private boolean dragging;
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutSlide();
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutSlide();
    }

    public View getMenu() {
        return menu;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** How far the menu moves with the content: 0 keeps it still, 1 moves it alike. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        layoutSlide();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.transformer = transformer;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public boolean isMenuShowing() {
        return percentOpen == 1f;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        slideTo(1f, animate);
    }

    public void showContent() {
        slideTo(0f, true);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        slideTo(isMenuShowing() ? 0f : 1f, animate);
    }

    private int menuWidth() {
        return (int) (getWidth() * MENU_SHARE);
    }

    private void slideTo(final float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setPercentOpen(target);
            return;
        }
        animator = ValueAnimator.ofFloat(percentOpen, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setPercentOpen(float percent) {
        float old = percentOpen;
        percentOpen = Math.max(0f, Math.min(1f, percent));
        layoutSlide();
        if (percentOpen == 1f && old != 1f && openedListener != null) {
            openedListener.onOpened();
        } else if (percentOpen == 0f && old != 0f && closeListener != null) {
            closeListener.onClose();
        }
    }

    private void layoutSlide() {
        if (content != null) {
            content.setTranslationX(menuWidth() * percentOpen);
        }
        if (menu != null) {
            menu.setTranslationX(menuWidth() * (percentOpen - 1f) * behindScrollScale);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutSlide();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == menu && percentOpen == 0f) {
            return false;
        }
        if (child != menu || transformer == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int saved = canvas.save();
        transformer.transformCanvas(canvas, percentOpen);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return result;
    }

    private boolean mayStartDrag() {
        for (View view : ignoredViews) {
            Rect rect = new Rect();
            if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) downRawX, (int) downRawY)) {
                return false;
            }
        }
        if (percentOpen > 0f) {
            return true;
        }
        return touchModeAbove == TOUCHMODE_FULLSCREEN || (touchModeAbove == TOUCHMODE_MARGIN && downX < margin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downPercent = percentOpen;
                dragging = false;
                // a tap on the content beside an open menu closes it
                return percentOpen == 1f && downX > menuWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && mayStartDrag()) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && menuWidth() > 0) {
                    setPercentOpen(downPercent + (ev.getX() - downX) / menuWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(percentOpen > 0.5f ? 1f : 0f, true);
                } else if (percentOpen == 1f) {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    public interface CanvasTransformer {
        /** Called as the menu is drawn; percentOpen is 0 when closed, 1 when open. */
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
