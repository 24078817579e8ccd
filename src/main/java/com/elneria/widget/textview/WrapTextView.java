/*
 * Single-line text view that sizes itself to its text's pixel width and its font's ascent, then
 * draws the whole string with one drawText call from the left edge. onMeasure fills mWidth,
 * mHeight and mFontMetrics, which onDraw then relies on, so a measure pass must come first.
 * Padding, gravity and wrapping are not applied, and nothing else TextView.onDraw would draw is
 * drawn.
 */
package com.elneria.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自适应TextView,不换行
 */
public class WrapTextView extends TextView {

    /**
     * Sizes in pixels, computed in onMeasure before rounding up.
     */
    private float mWidth;
    private float mHeight;
    private Paint.FontMetrics mFontMetrics;

    public WrapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        // The baseline sits 2px plus the descent above the bottom. For example, ascent -30 and
        // descent 8 give mHeight 30 and a baseline at 20, so descenders end at 28.
        canvas.drawText(getText().toString(), 0, mHeight - 2 - mFontMetrics.descent, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // TextView's own measurement runs here, and setMeasuredDimension below replaces its
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TextPaint textPaint = getPaint();

        mWidth = textPaint.measureText(getText().toString());
        mFontMetrics = textPaint.getFontMetrics();
        // The height is the ascent only; room for the descent is taken out of it when drawing.
        mHeight = -mFontMetrics.ascent;

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (wMode) {
            case MeasureSpec.AT_MOST:

                // For example, text 120px wide under an AT_MOST limit of 100 gives 100, and the
                // rest is cut off at the view's edge.
                mWidth = mWidth > wSize ? wSize : mWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:

                mWidth = wSize;
                break;

            default:
                break;
        }

        switch (hMode) {
            case MeasureSpec.AT_MOST:

                mHeight = mHeight > hSize ? hSize : mHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:

                mHeight = hSize;
                break;

            default:
                break;
        }

        // Rounded up, so a text width of 99.3px still gets 100px.
        setMeasuredDimension((int) Math.ceil(mWidth), (int) Math.ceil(mHeight));
    }

}
