package com.elneria.widget.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text (the meal card's label before a check-in's text) on a rounded background of its
 * own colour, in the given text colour.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int radius;
    private final int textColor;
    private int size;

    public RadiusBackgroundSpan(int backgroundColor, int radius, int textColor) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        size = (int) (paint.measureText(text, start, end) + 2 * radius);
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, y + paint.ascent(), x + size, y + paint.descent()), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
        paint.setColor(color);
    }
}
