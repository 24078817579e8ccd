/*
 * Draws a horizontal download bar as three layers: a rounded background across the whole view, a
 * rounded fill whose width is proportional to progress over maxProgress, and an optional centered
 * text. Colors, text size and corner radius come from XML attributes at construction and can be
 * changed later through setters. None of the setters redraw by themselves, so callers invoke
 * refreshView after changing progress, text or colors.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;

public class DownloadProgressBar extends View {
    private Paint bgPaint; //背景画笔
    private Paint pgPaint; //进度条颜色画笔
    private Paint textPaint; //信息展示画笔
    private RectF bgRectf; //整个控件层
    private RectF pgRectf; //进度层
    /**
     * Current progress, capped at maxProgress by setProgress; no lower bound is applied.
     */
    private float progress;
    private float maxProgress = 100;
    private Rect textRect;
    private String progressText;
    private int textColor;
    private int textSize;
    private int radius;
    private int progressBg;
    private int loadingColor;
    public DownloadProgressBar(Context context) {
        this(context,null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }
    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by index into R.styleable.DownloadProgressBar, so each index's
        // meaning depends on the attribute order in that styleable; the size and radius defaults
        // are raw pixels.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        try {
            textSize = (int) typedArray.getDimension(4, 16);
            textColor = typedArray.getColor(3,Color.WHITE);
            progressBg = typedArray.getColor(1,Color.WHITE);
            loadingColor = typedArray.getColor(0, getContext().getResources().getColor(R.color.theme_theme_progress_color));
            radius = (int) typedArray.getDimension(2, 5);
        } finally {
            typedArray.recycle();
        }
        init();
    }
    private void init(){
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Medium.otf"));
        textRect = new Rect();
        // Nothing has been measured at construction, so both rectangles start with zero size;
        // bgRectf is rebuilt in onMeasure and pgRectf is reset on every draw.
        bgRectf = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
        pgRectf = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilt after each measure so the background matches the latest measured size.
        bgRectf = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawProgress(canvas);
        // Text is drawn last so it sits above the fill; null or empty text skips it.
        if (!TextUtils.isEmpty(progressText)) {
            drawProgressText(canvas);
        }

    }
    private void drawBackGround(Canvas canvas){
        bgPaint.setColor(progressBg);
        canvas.drawRoundRect(bgRectf,radius,radius,bgPaint);
    }
    private void drawProgress(Canvas canvas){
        pgPaint.setColor(loadingColor);
        // Fill width scales linearly with measured width, e.g. progress 40 of 100 on a 300 px view
        // gives 120 px, and progress 0 gives a zero-width rectangle.
        float f = (progress / maxProgress) * getMeasuredWidth();
        pgRectf.set(0,0,f,getMeasuredHeight());
        canvas.drawRoundRect(pgRectf,radius,radius,pgPaint);
    }
    private void drawProgressText(Canvas canvas){
        textPaint.setColor(textColor);
        textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
        // Horizontal centering comes from the CENTER alignment set in init; the baseline sits a
        // third of the text size below the vertical midpoint so the glyphs appear centered.
        canvas.drawText(progressText, getMeasuredWidth()/2, (getMeasuredHeight() / 2 + textSize/3), textPaint);
    }


    /**
     * Values at or above maxProgress are stored as maxProgress, e.g. 150 becomes 100.
     */
    public void setProgress(float progress) {
        if (progress < maxProgress) {
            this.progress = progress;
        }else {
            this.progress = maxProgress;
        }
    }
    public float getProgress(){
        return progress;
    }
    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setProgressBg(int progressBg) {
        this.progressBg = progressBg;
    }

    public void setLoadingColor(int loadingColor) {
        this.loadingColor = loadingColor;
    }
    public void refreshView(){
        invalidate();
    }
}
