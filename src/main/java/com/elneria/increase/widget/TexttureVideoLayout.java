package com.elneria.increase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the video of the pop-up ad and clips it to round corners: roundMode 1 rounds the top
 * corners, 2 the bottom ones, 3 all four.
 */
public class TexttureVideoLayout extends RelativeLayout {

    private float cornerRadius;
    private int roundMode;
    private final Path clipPath = new Path();

    public TexttureVideoLayout(Context context) {
        super(context);
    }

    public TexttureVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float top = (roundMode & 1) != 0 ? cornerRadius : 0;
        float bottom = (roundMode & 2) != 0 ? cornerRadius : 0;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
