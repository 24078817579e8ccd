package com.elneria.widget.numberSelectView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.elneria.R;

/**
 * A vertical ruler, values growing upward, with the chosen value in the middle. Each tick is one
 * unit (0.1 by default, setUintIsInteger sets another); every tenth tick is long and labelled.
 * The user drags or flings it and it settles on a tick; the listener hears the value while it
 * moves and where it stops. With the GRADIENT tag the ticks fade toward the ends; the select line
 * marks the middle once shown.
 */
public class VerticalNumberSelectView extends View {
    public static String GRADIENT = "gradient";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnSelectListener listener;
    private float unit = 0.1f;
    private boolean integer;
    private float min;
    private float max = 100;
    private float value;
    private float lastY;
    private boolean showSelectLine;
    private final float tickSpace;

    public interface OnSelectListener {
        void onScroll(float result);

        void onScrollEnd(float result);
    }

    public VerticalNumberSelectView(Context context) {
        this(context, null);
    }

    public VerticalNumberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        tickSpace = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Whole numbers, each tick worth unit. */
    public void setUintIsInteger(boolean integer, float unit) {
        this.integer = integer;
        this.unit = unit;
        invalidate();
    }

    public void setMinAndMax(int min, int max) {
        this.min = min;
        this.max = max;
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setCurrentValue(float value) {
        scroller.forceFinished(true);
        this.value = Math.max(min, Math.min(max, Math.round(value / unit) * unit));
        invalidate();
    }

    public void setShowSelectLine(boolean showSelectLine) {
        this.showSelectLine = showSelectLine;
        invalidate();
    }

    public boolean isShowSelectLine() {
        return showSelectLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        boolean gradient = GRADIENT.equals(getTag());
        int color = getResources().getColor(R.color.green_text);
        long first = (long) Math.ceil((value - centerY / tickSpace * unit) / unit);
        long last = (long) Math.floor((value + centerY / tickSpace * unit) / unit);
        for (long i = first; i <= last; i++) {
            float tick = i * unit;
            if (tick < min - unit / 2 || tick > max + unit / 2) {
                continue;
            }
            float y = centerY - (tick - value) / unit * tickSpace;
            boolean big = i % 10 == 0;
            int alpha = gradient ? (int) (255 * (1 - Math.abs(y - centerY) / centerY)) : 255;
            paint.setColor(Color.GRAY);
            paint.setAlpha(Math.max(0, alpha));
            float length = getWidth() * (big ? 0.4f : 0.2f);
            canvas.drawLine(getWidth() - length, y, getWidth(), y, paint);
            if (big) {
                String text = integer ? String.valueOf(Math.round(tick)) : String.format("%.1f", tick);
                canvas.drawText(text, getWidth() - length - paint.measureText(text) - tickSpace,
                        y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
        if (showSelectLine) {
            paint.setColor(color);
            paint.setAlpha(255);
            canvas.drawLine(getWidth() * 0.3f, centerY, getWidth(), centerY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastY = 0;
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset() && !scroller.isFinished()) {
            moveBy(scroller.getCurrY() - lastY);
            lastY = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else {
            value = Math.round(value / unit) * unit;
            invalidate();
            if (listener != null) {
                listener.onScrollEnd(value);
            }
        }
    }

    /** Content moved down by dy pixels brings higher values to the middle. */
    private void moveBy(float dy) {
        value = Math.max(min, Math.min(max, value + dy / tickSpace * unit));
        invalidate();
        if (listener != null) {
            listener.onScroll(Math.round(value / unit) * unit);
        }
    }
}
