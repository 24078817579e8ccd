package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The bar chart of the shared body report: the scores (0 to 100) of weight, fat rate, muscle rate,
 * visceral fat, basal metabolism, water, protein and bone mass, in that order, each as a bar with
 * its score above it and its name below. A dashed pass line stands at 60 and a standard line at
 * 80, each with its text.
 */
public class ZhuZhuangTuView extends View {
    private static final String[] NAMES = {"体重", "脂肪率", "肌肉率", "内脏脂肪", "基础代谢率", "水分", "蛋白质", "骨量"};
    private static final int PASS_SCORE = 60;
    private static final int STANDARD_SCORE = 80;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] data = new int[0];
    private String jgText = "";
    private String dbText = "";
    private int lowColor = Color.parseColor("#FF8A80");
    private int highColor = Color.parseColor("#10C9C1");
    private int bottomLineColor = Color.LTGRAY;
    private int referenceLineColor = Color.LTGRAY;
    private int bottomTextColor = Color.GRAY;
    private boolean showTbLine;
    private boolean showJgLine;
    private boolean showBottom;
    private boolean showText;
    private boolean showBottomLine;

    public ZhuZhuangTuView(Context context) {
        super(context);
    }

    public ZhuZhuangTuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int[] data) {
        this.data = data;
        invalidate();
    }

    public void setjgTextAnddbText(String jgText, String dbText) {
        this.jgText = jgText;
        this.dbText = dbText;
        invalidate();
    }

    /** The colour of the bars under the pass line, and of the others. */
    public void setColor(int lowColor, int highColor) {
        this.lowColor = lowColor;
        this.highColor = highColor;
        invalidate();
    }

    /** The colour of the bottom line, and of the pass and standard lines. */
    public void setLineColor(int bottomLineColor, int referenceLineColor) {
        this.bottomLineColor = bottomLineColor;
        this.referenceLineColor = referenceLineColor;
        invalidate();
    }

    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
        invalidate();
    }

    public void setShowTbLine(boolean showTbLine) {
        this.showTbLine = showTbLine;
        invalidate();
    }

    public void setShowJgLine(boolean showJgLine) {
        this.showJgLine = showJgLine;
        invalidate();
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        invalidate();
    }

    /** Puts the chart at the bottom of its RelativeLayout parent, or takes it away from there. */
    public void setAlignParentBottom(boolean alignParentBottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            if (alignParentBottom) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                ((RelativeLayout.LayoutParams) params).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = getHeight() / 14f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float top = showText ? textSize * 1.5f : 0;
        float bottom = getHeight() - (showBottom ? textSize * 1.8f : 0);
        float chartHeight = bottom - top;
        int count = data.length;
        float slot = count == 0 ? 0 : getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            int score = Math.max(0, Math.min(100, data[i]));
            float barTop = bottom - chartHeight * score / 100f;
            float center = slot * i + slot / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(score < PASS_SCORE ? lowColor : highColor);
            canvas.drawRect(center - slot / 4, barTop, center + slot / 4, bottom, paint);
            if (showText) {
                canvas.drawText(String.valueOf(data[i]), center, barTop - textSize / 3, paint);
            }
            if (showBottom && i < NAMES.length) {
                paint.setColor(bottomTextColor);
                canvas.drawText(NAMES[i], center, bottom + textSize * 1.3f, paint);
            }
        }
        paint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        if (showBottomLine) {
            paint.setColor(bottomLineColor);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (showJgLine) {
            drawReference(canvas, bottom - chartHeight * PASS_SCORE / 100f, jgText);
        }
        if (showTbLine) {
            drawReference(canvas, bottom - chartHeight * STANDARD_SCORE / 100f, dbText);
        }
    }

    private void drawReference(Canvas canvas, float y, String text) {
        paint.setColor(referenceLineColor);
        for (float x = 0; x < getWidth(); x += paint.getStrokeWidth() * 8) {
            canvas.drawLine(x, y, x + paint.getStrokeWidth() * 4, y, paint);
        }
        canvas.drawText(text, 0, y - paint.getTextSize() / 3, paint);
    }
}
