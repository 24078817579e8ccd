/*
 * Draws a 270-degree ring gauge starting at 135 degrees: a background arc, a foreground arc whose
 * sweep tracks a 0–100 value, the value as centred text, and optionally a unit beside it and a
 * notify line at the bottom. initView reads XML attributes or falls back to defaults, then builds
 * every paint once. onMeasure stores the smaller measured side, and onDraw fits the arc bounds to
 * it. setPercent clamps the value and starts a ValueAnimator. Each animation frame writes both
 * currentAngle and percent, so the drawn number follows the arc rather than jumping to the target.
 */
package com.elneria.commonlibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.elneria.commonlibrary.R;
import com.elneria.commonlibrary.util.TextUtils;

public class CircleProgressBar extends View {
    //背景圆弧颜色
    private int bgColor;
    //percent的颜色
    private int percentColor;
    //背景颜色宽度
    private float bgWidth;
    //前景颜色宽度
    private float progressWidth;
    //进度颜色
    private int fillColor1;
    //前景颜色宽度和背景颜色宽度，取较大值
    private float maxProgressWidth;
    /**
     * Filled by createColors: two entries when zero or one fill colour is set, otherwise one entry
     * per set colour. It holds a single entry when the view is built without attributes.
     */
    private int[] colors;
    //最大直径
    private int maxDiameter;
    private Paint progressPaint;
    private Paint percentPaint;
    private Paint unitPaint;
    private Paint bottomNotifyPaint;
    private String notifyText;
    private String unit;
    private Paint allArcPaint;
    //开始角度
    private float startAngle = 135;
    //总共角度
    private float sweepAngle = 270;
    private RectF rectF;
    /**
     * Value shown as text, 0–100. setPercent writes the clamped target, then each animation frame
     * overwrites it with the value derived from currentAngle.
     */
    private float percent;
    /**
     * Sweep of the foreground arc in degrees, from 0 up to sweepAngle, advanced only by the
     * animator.
     */
    private float currentAngle = 0f;
    /**
     * Captured at each setPercent so the new animation starts from wherever the previous one had
     * reached.
     */
    private float lastAngle;
    private ValueAnimator progressAnimator;

    private Interpolator mInterpolator = new DecelerateInterpolator();
    private float percentSize;
    private boolean showNotify;
    private float notifyTextSize;
    private int notifyTextColor;
    private boolean showUnit;
    private float unitTextSize;
    private int unitTextColor;
    /**
     * When true, setPercent(100) recolours the progress, percent and unit paints; later calls do
     * not restore the earlier colours.
     */
    private boolean goldColor;

    public CircleProgressBar(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Defaults given in dp go through dip2px, so at density 2.0 the 18 dp default stroke becomes
     * 36 px. Values read with getDimension are already in pixels.
     */
    private void initView(Context context, AttributeSet attrs) {
        rectF = new RectF();
        int defaultWidth = dip2px(context, 18);
        int tempPercentColor = Color.parseColor("#508CF0");
        int defaultPercentSize = dip2px(context, 25);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                // The TypedArray must be recycled after use; the finally block does this even if a
                // lookup throws.
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
                bgColor = typedArray.getColor(R.styleable.CircleProgressBar_bg_color, Color.DKGRAY);
                // Fill colours default to 0, which createColors treats as unset, so an attribute
                // set to the int value 0 counts as absent.
                fillColor1 = typedArray.getColor(R.styleable.CircleProgressBar_fill_color_1, 0);
                int fillColor2 = typedArray.getColor(R.styleable.CircleProgressBar_fill_color_2, 0);
                int fillColor3 = typedArray.getColor(R.styleable.CircleProgressBar_fill_color_3, 0);
                createColors(fillColor1, fillColor2, fillColor3);
                bgWidth = typedArray.getDimension(R.styleable.CircleProgressBar_bg_width, defaultWidth);
                progressWidth = typedArray.getDimension(R.styleable.CircleProgressBar_fill_width, defaultWidth);
                percentColor = typedArray.getColor(R.styleable.CircleProgressBar_percent_color, tempPercentColor);
                percentSize = typedArray.getDimension(R.styleable.CircleProgressBar_percent_size, defaultPercentSize);
                showNotify = typedArray.getBoolean(R.styleable.CircleProgressBar_show_notify_text, false);
                // getString returns null when the attribute is missing; onDraw checks notifyText
                // before drawing it.
                notifyText = typedArray.getString(R.styleable.CircleProgressBar_notify_text);
                notifyTextSize = typedArray.getDimension(R.styleable.CircleProgressBar_notify_text_size, dip2px(context, 15));
                notifyTextColor = typedArray.getColor(R.styleable.CircleProgressBar_notify_text_color, Color.parseColor("#989df7"));
                showUnit = typedArray.getBoolean(R.styleable.CircleProgressBar_show_unit, false);
                unit = typedArray.getString(R.styleable.CircleProgressBar_unit);
                unitTextSize = typedArray.getDimension(R.styleable.CircleProgressBar_unit_size, dip2px(context, 15));
                unitTextColor = typedArray.getColor(R.styleable.CircleProgressBar_unit_color, Color.parseColor("#989df7"));
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        } else {
            bgColor = Color.DKGRAY;
            // Without attributes fillColor1 takes the percent color, and unitTextSize stays 0, so
            // onDraw offsets the number by percentSize / 3.
            fillColor1 = tempPercentColor;
            colors = new int[]{tempPercentColor};
            bgWidth = defaultWidth;
            progressWidth = defaultWidth;
            percentColor = tempPercentColor;
            percentSize = defaultPercentSize;
            showNotify = false;
            showUnit = false;
        }
        // The arc rect is inset by half the wider stroke so both strokes, which are centred on the
        // path, stay inside the square. For example, widths 36 and 20 px inset the rect by 18 px
        // on each side.
        maxProgressWidth = Math.max(bgWidth, progressWidth);
        allArcPaint = new Paint();
        allArcPaint.setAntiAlias(true);
        allArcPaint.setStrokeWidth(bgWidth);
        allArcPaint.setColor(bgColor);
        allArcPaint.setStyle(Paint.Style.STROKE);
        allArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(fillColor1);
        percentPaint = new Paint();
        percentPaint.setTextSize(percentSize);
        percentPaint.setColor(percentColor);
        percentPaint.setTextAlign(Paint.Align.CENTER);
        //设置字体
        percentPaint.setTypeface(TextUtils.getTypeface(getContext(), "regular.otf"));
        // unitPaint and bottomNotifyPaint stay null unless their flag was set here, so every later
        // use is guarded by showUnit, showNotify or a null check.
        if (showUnit) {
            unitPaint = new Paint();
            unitPaint.setTextSize(unitTextSize);
            unitPaint.setColor(unitTextColor);
            unitPaint.setTextAlign(Paint.Align.CENTER);
            //设置字体
            unitPaint.setTypeface(TextUtils.getTypeface(getContext(), "regular.otf"));
        }
        if (showNotify) {
            bottomNotifyPaint = new Paint();
            bottomNotifyPaint.setTextSize(notifyTextSize);
            bottomNotifyPaint.setColor(notifyTextColor);
            bottomNotifyPaint.setTextAlign(Paint.Align.CENTER);
            //设置字体
            bottomNotifyPaint.setTypeface(TextUtils.getTypeface(getContext(), "regular.otf"));
        }
    }

    /**
     * 修改颜色
     *
     * @param pressColor
     * @param thumbColor
     */
    public void changeColor(int pressColor, int thumbColor) {
        allArcPaint.setColor(thumbColor);
        progressPaint.setColor(pressColor);
        percentPaint.setColor(pressColor);
        if (unitPaint != null) {
            unitPaint.setColor(pressColor);
        }
        if (bottomNotifyPaint != null) {
            bottomNotifyPaint.setColor(pressColor);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Packs the non-zero colours into colors in the order 1, 2, 3. With exactly one set colour,
     * that colour is written twice so the array still has two entries. For example, only
     * fillColor2 set gives {c2, c2}, while c1 and c3 set gives {c1, c3}.
     */
    private void createColors(int fillColor1, int fillColor2, int fillColor3) {
        int numberOfColor = 0;
        boolean c1Exist = fillColor1 != 0;
        boolean c2Exist = fillColor2 != 0;
        boolean c3Exist = fillColor3 != 0;
        numberOfColor += (c1Exist ? 1 : 0);
        numberOfColor += (c2Exist ? 1 : 0);
        numberOfColor += (c3Exist ? 1 : 0);
        // No colour is set, so the array gets two identical default stops.
        if (numberOfColor == 0) {
            colors = new int[2];
            colors[0] = Color.parseColor("#00ff00");
            colors[1] = Color.parseColor("#00ff00");
        } else if (numberOfColor == 1) {
            colors = new int[2];
            int colorIndex = 0;
            if (c1Exist) {
                colors[colorIndex++] = fillColor1;
                colors[colorIndex] = fillColor1;
            }
            if (c2Exist) {
                colors[colorIndex++] = fillColor2;
                colors[colorIndex] = fillColor2;
            }
            if (c3Exist) {
                colors[colorIndex++] = fillColor3;
                colors[colorIndex] = fillColor3;
            }
        } else {
            colors = new int[numberOfColor];
            int colorIndex = 0;
            if (c1Exist) {
                colors[colorIndex++] = fillColor1;
            }
            if (c2Exist) {
                colors[colorIndex++] = fillColor2;
            }
            if (c3Exist) {
                colors[colorIndex++] = fillColor3;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Both operands are ints, so (width - maxDiameter) / 2 is integer division. For example,
        // width 300, height 200 and stroke 36 give maxDiameter 200, left 50+18=68, right
        // 300-50-18=232, top 18 and bottom 182.
        rectF.left = (getMeasuredWidth() - maxDiameter) / 2 + maxProgressWidth / 2;
        rectF.right = getMeasuredWidth() - (getMeasuredWidth() - maxDiameter) / 2 - maxProgressWidth / 2;
        rectF.top = (getMeasuredHeight() - maxDiameter) / 2 + maxProgressWidth / 2;
        rectF.bottom = getMeasuredHeight() - (getMeasuredHeight() - maxDiameter) / 2 - maxProgressWidth / 2;

        //画底层的圆环
        canvas.drawArc(rectF, startAngle, sweepAngle, false, allArcPaint);
        // Starts at the same 135° as the background arc and sweeps currentAngle, which never
        // exceeds 270.
        canvas.drawArc(rectF, startAngle, currentAngle, false, progressPaint);

        //居中
        float textX;
        // Shifts the number left by half the unit text size, or by a third of percentSize when
        // unitTextSize is 0, then adds 3 px. For example, width 300 and unit size 30 give 150 - 15
        // + 3 = 138.
        textX = getMeasuredWidth() / 2 - (unitTextSize > 0 ? unitTextSize / 2 : percentSize / 3) + 3;
        // %.0f rounds the animated float, so the text counts through intermediate values while the
        // arc moves. A baseline at height/2 + percentSize/3 roughly centres the digits vertically.
        canvas.drawText(String.format("%.0f", percent), textX, getMeasuredHeight() / 2 + percentSize / 3, percentPaint);
        if (showUnit) {
            float baseOffset;
            // The unit's x offset grows with the digit count: 1.2, 2 or 2.6 thirds of percentSize.
            // For example, percentSize 75 and percent 42 place the unit 2 × 75 / 3 = 50 px right
            // of centre, minus half the unit size.
            if (percent < 10) {
                baseOffset = 1.2f;
            } else if (percent < 100) {
                baseOffset = 2f;
            } else {
                baseOffset = 2.6f;
            }
            canvas.drawText(unit, getMeasuredWidth() / 2 + baseOffset * percentSize / 3 - (unitTextSize > 0 ? unitTextSize / 2 : percentSize / 3), getMeasuredHeight() / 2 + percentSize / 3, unitPaint);
        }
        if (showNotify && !TextUtils.isEmpty(notifyText)) {
            // Centred horizontally, with the baseline notifyTextSize/3 above the bottom edge.
            canvas.drawText(notifyText, getMeasuredWidth() / 2, getMeasuredHeight() - notifyTextSize / 3, bottomNotifyPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured sizes exist only after super.onMeasure, and onDraw sizes the ring from the last
        // measure pass.
        maxDiameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 设置文字
     *
     * @param notifyText
     */
    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    /**
     * Truncates the current float, which during animation is the animated value, not the target;
     * for example 41.8 returns 41.
     */
    public int getPercent() {
        return (int) percent;
    }

    /**
     * 设置当前百分比
     *
     * @param percent
     */
    public void setPercent(int percent) {
        this.percent = Math.min(100, percent);
        this.percent = Math.max(0, this.percent);
        // Tests the raw argument, so only exactly 100 recolours; larger values are clamped for the
        // arc but leave colours unchanged.
        if (goldColor && percent == 100) {
            int goldColor = Color.parseColor("#ffffff");
            if (unitPaint != null) {
                unitPaint.setColor(goldColor);
            }
            percentPaint.setColor(goldColor);
            progressPaint.setColor(goldColor);
        }
        lastAngle = currentAngle;
        setAnimation(lastAngle, this.percent * sweepAngle / 100.0f, 1000);

    }

    /**
     * 对进度设置动画
     *
     * @param last
     * @param current
     */
    private void setAnimation(float last, float current, int duration) {
        // Cancelling the running animator stops its updates before the new one starts, so only one
        // animator writes currentAngle at a time.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(last, current);
        progressAnimator.setDuration(duration);
        progressAnimator.setTarget(currentAngle);
        progressAnimator.setInterpolator(mInterpolator);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // percent is rederived from the angle, so the text and getPercent track the arc;
                // for example 135° gives 50.
                currentAngle = (float) animation.getAnimatedValue();
                //当前角度 除以 总角度 乘以 100 = 百分比
                percent = currentAngle / sweepAngle * 100;
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * dp和px转换
     *
     * @param dpValue dp
     * @return px
     */
    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 18 dp at density 2.75 is 49.5
        // + 0.5, which gives 50.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Must be set before setPercent(100) to take effect; this setter does not recolour anything
     * itself.
     */
    public void setGoldColor(boolean goldColor) {
        this.goldColor = goldColor;
    }


}
