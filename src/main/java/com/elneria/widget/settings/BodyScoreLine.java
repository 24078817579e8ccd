package com.elneria.widget.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar under the goal weight ruler: the ruler's range (min to max) as a grey bar, the healthy
 * range of the role's weight on it in green with its two bounds written under it, and a dot at the
 * current weight (when there is one).
 */
public class BodyScoreLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min;
    private float max;
    private float normalMin;
    private float normalMax;
    private float current;

    public BodyScoreLine(Context context) {
        this(context, null);
    }

    public BodyScoreLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void initData(float min, float max, Float normalMin, Float normalMax, float current) {
        this.min = min;
        this.max = max;
        this.normalMin = normalMin;
        this.normalMax = normalMax;
        this.current = current;
        invalidate();
    }

    private float xOf(float value) {
        float padding = getHeight() / 2f;
        float ratio = max > min ? (value - min) / (max - min) : 0;
        return padding + Math.max(0, Math.min(1, ratio)) * (getWidth() - 2 * padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max <= min) {
            return;
        }
        float lineY = getHeight() / 3f;
        float stroke = Math.max(2, getHeight() / 12f);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#E7F1F5"));
        canvas.drawLine(xOf(min), lineY, xOf(max), lineY, paint);
        paint.setColor(Color.parseColor("#10C9C1"));
        canvas.drawLine(xOf(normalMin), lineY, xOf(normalMax), lineY, paint);
        float textY = lineY + stroke + paint.getTextSize();
        canvas.drawText(String.valueOf(normalMin), xOf(normalMin), textY, paint);
        canvas.drawText(String.valueOf(normalMax), xOf(normalMax), textY, paint);
        if (current > 0) {
            paint.setColor(Color.parseColor("#FF8A65"));
            canvas.drawCircle(xOf(current), lineY, stroke, paint);
        }
    }
}
