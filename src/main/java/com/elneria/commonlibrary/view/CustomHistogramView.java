/*
 * Draws a bar chart: horizontal reference lines evenly spaced across a plot band, one
 * gradient-filled bar per HistogramEntity, and a text label above and below each bar's column. The
 * line spacing and bar gap depend on the measured size and the number of entries. setData and
 * onSizeChanged both recompute them and restart a 0-to-1 ValueAnimator whose value, ratio, scales
 * every bar height. onDraw draws nothing until both spacings are positive and data is non-empty.
 */
package com.elneria.commonlibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.elneria.commonlibrary.R;
import com.elneria.commonlibrary.entity.HistogramEntity;
import com.elneria.commonlibrary.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义柱状图
 */
public class CustomHistogramView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set to 2.5 × the matching text size, reserving bands above and below the plot for labels.
     */
    private float topMargin;
    private float bottomMargin;
    private float rectWidth;
    private float startAndEndSpace;
    /**
     * Gap between bars. -1 means not yet computed or the bars do not fit, and onDraw then draws
     * nothing.
     */
    private float space = -1;
    private float lineSpace = -1;
    private int referenceLineNumber = 6;
    private Paint rectanglePaint;
    private Paint linePaint;
    private Paint topTextPaint;
    private Paint bottomTextPaint;
    /**
     * The grade that fills the whole plot band. setMaxGrade stores it without redrawing.
     */
    private float maxGrade = 100f;
    private ValueAnimator valueAnimator;
    private float gradientHeight;
    private float topTextSize;
    private float bottomTextSize;
    private int referenceLineColor;
    private int fillColor;
    private int topTextColor;
    private int bottomTextColor;
    private int bottomColor;

    private List<HistogramEntity> data;
    /**
     * Animation progress multiplied into every bar height. It starts at 1.0, so without an
     * animation bars show at full height.
     */
    private float ratio = 1.0f;
    private long animateTime = 1600L;

    public CustomHistogramView(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CustomHistogramView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        int defaultFillColor = Color.parseColor("#08C5B7");
        float defaultGradientHeight = dip2px(context, 70);
        float defaultRectWidth = dip2px(context, 30);
        float defaultStartAndEndSpace = dip2px(context, 30);
        int defaultLineColor = Color.parseColor("#E9F0F3");
        int defaultTopTextColor = Color.parseColor("#89DBD3");
        float defaultTopTextSize = dip2px(context, 16);
        float defaultBottomTextSize = dip2px(context, 16);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomHistogramView);
                fillColor = typedArray.getColor(R.styleable.CustomHistogramView_fill_color, defaultFillColor);
                bottomColor = typedArray.getColor(R.styleable.CustomHistogramView_bottom_color, Color.WHITE);
                gradientHeight = typedArray.getDimension(R.styleable.CustomHistogramView_gradient_height, defaultGradientHeight);
                rectWidth = typedArray.getDimension(R.styleable.CustomHistogramView_rect_width, defaultRectWidth);
                startAndEndSpace = typedArray.getDimension(R.styleable.CustomHistogramView_start_and_end_space, defaultStartAndEndSpace);
                referenceLineColor = typedArray.getColor(R.styleable.CustomHistogramView_reference_line_color, defaultLineColor);
                topTextColor = typedArray.getColor(R.styleable.CustomHistogramView_top_text_color, defaultTopTextColor);
                topTextSize = typedArray.getDimension(R.styleable.CustomHistogramView_top_text_size, defaultTopTextSize);
                bottomTextColor = typedArray.getColor(R.styleable.CustomHistogramView_bottom_text_color, Color.BLACK);
                bottomTextSize = typedArray.getDimension(R.styleable.CustomHistogramView_bottom_text_size, defaultBottomTextSize);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        } else {
            fillColor = defaultFillColor;
            bottomColor = Color.WHITE;
            gradientHeight = defaultGradientHeight;
            rectWidth = defaultRectWidth;
            startAndEndSpace = defaultStartAndEndSpace;
            referenceLineColor = defaultLineColor;
            topTextColor = defaultTopTextColor;
            topTextSize = defaultTopTextSize;
            bottomTextColor = Color.BLACK;
            bottomTextSize = defaultBottomTextSize;
        }
        // For example, 16 dp at density 2 is 32 px, giving 80 px margins.
        topMargin = topTextSize * 2.5f;
        bottomMargin = bottomTextSize * 2.5f;
        rectanglePaint = new Paint();
        rectanglePaint.setAntiAlias(true);
        rectanglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rectanglePaint.setColor(fillColor);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(referenceLineColor);
        // A raw pixel width, not converted from dp.
        linePaint.setStrokeWidth(2);
        topTextPaint = new Paint();
        topTextPaint.setAntiAlias(true);
        topTextPaint.setTextAlign(Paint.Align.CENTER);
        topTextPaint.setColor(topTextColor);
        topTextPaint.setTextSize(topTextSize);
        //设置字体
        topTextPaint.setTypeface(TextUtils.getTypeface(getContext(), "regular.otf"));
        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setColor(bottomTextColor);
        bottomTextPaint.setTextSize(bottomTextSize);
        //设置字体
        bottomTextPaint.setTypeface(TextUtils.getTypeface(getContext(), "regular.otf"));
        data = new ArrayList<>();
        // At construction the view is unmeasured, so this leaves lineSpace at -1. setData and
        // onSizeChanged recompute it once data is present.
        calculateLineSpace(referenceLineNumber, topMargin, bottomMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (space <= 0 || lineSpace <= 0 || data == null || data.size() <= 0) {
            return;
        }
        float beginY = topMargin;
        // Lines step lineSpace from topMargin, so the last of referenceLineNumber lines lands at
        // height - bottomMargin, the bars' baseline.
        for (int i = 0; i < referenceLineNumber; i++) {
            canvas.drawLine(0, beginY + lineSpace * i, getRight(), beginY + lineSpace * i, linePaint);
        }
        float bottomY = getMeasuredHeight() - bottomMargin;
        for (int i = 0; i < data.size(); i++) {
            HistogramEntity histogramEntity = data.get(i);
            // For example, width 400, side space 30, bar width 30 and 4 bars give spaceSum
            // 400-60-120=220 and space 73.3, so bar 2 starts at 30 + 2 × 103.3 = 236.7.
            float startX = startAndEndSpace + (i * (space + rectWidth));
            //计算y轴
            float top = bottomY - histogramEntity.getGrade() / maxGrade * (bottomY - topMargin) * ratio;
            // Runs from bottomColor at the baseline to fillColor gradientHeight above it. CLAMP
            // repeats the end colour, so bars taller than that are solid fillColor above it.
            Shader shader = new LinearGradient(startX, bottomY, startX, bottomY - gradientHeight, bottomColor, fillColor, Shader.TileMode.CLAMP);
            rectanglePaint.setShader(shader);
            canvas.drawRect(startX, top, startX + rectWidth, bottomY, rectanglePaint);
            // The top label's baseline sits topTextSize below the top edge; the bottom label's
            // baseline sits bottomTextSize/4 above the bottom edge.
            canvas.drawText(histogramEntity.getTopText(), startX + (rectWidth / 2), topTextSize, topTextPaint);
            canvas.drawText(histogramEntity.getBottomText(), startX + (rectWidth / 2), getMeasuredHeight() - bottomTextSize / 4, bottomTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (data != null && data.size() > 0) {
            calculateLineSpace(referenceLineNumber, topMargin, bottomMargin);
            calculateSpace();
            startAnimation();
        }
    }

    /**
     * Null or empty input is ignored and the previous data stays. Otherwise the caller's list
     * itself is kept, the spacings are recomputed and the animation replays.
     */
    public void setData(List<HistogramEntity> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        this.data = data;
        calculateLineSpace(referenceLineNumber, topMargin, bottomMargin);
        calculateSpace();
        startAnimation();
    }

    public void setMaxGrade(float maxGrade) {
        this.maxGrade = maxGrade;
    }

    /**
     * Recomputes lineSpace without redrawing; a count below 2 sets it to -1, which suppresses all
     * drawing.
     */
    public void setReferenceLineNumber(int referenceLineNumber) {
        this.referenceLineNumber = referenceLineNumber;
        calculateLineSpace(referenceLineNumber, topMargin, bottomMargin);
    }

    /**
     * 计算参考线间距
     *
     * @param number
     */
    private void calculateLineSpace(int number, float topMargin, float bottomMargin) {
        float height = getMeasuredHeight() - topMargin - bottomMargin;
        if (height > 0 && number > 1) {
            lineSpace = height / (number - 1);
        } else {
            lineSpace = -1;
        }
    }

    /**
     * Splits the free width among the gaps between bars. With one bar the divisor is 1 and no gap
     * is used.
     */
    private void calculateSpace() {
        if (data == null || data.size() <= 0) {
            return;
        }
        float spaceSum = getMeasuredWidth() - 2 * startAndEndSpace - data.size() * rectWidth;
        if (spaceSum > 0) {
            space = spaceSum / Math.max(1, data.size() - 1);
        } else {
            space = -1;
        }
    }

    private Interpolator mInterpolator = new DecelerateInterpolator();

    /**
     * The animator and its interpolator are created once and reused, so setInterpolator only takes
     * effect if called before the first start.
     */
    private void startAnimation() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(animateTime);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setInterpolator(mInterpolator);
        }
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame stores the progress in ratio and schedules a redraw.
        ratio = (float) animation.getAnimatedValue();
        postInvalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * dp和px转换
     *
     * @param dpValue dp
     * @return px
     */
    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 1.5 gives 45.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
