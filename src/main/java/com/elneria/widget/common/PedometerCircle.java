/*
 * Draws a ring gauge: a faint 300-degree track open at the bottom, a colored arc over it sweeping
 * in proportion to progress, a centered icon, and the rounded percentage with a smaller "%" in the
 * bottom gap. setProgress rejects non-finite input and clamps the arc fraction, while the text
 * shows the raw value; refreshPaintColor swaps color and icon together and redraws.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;

import java.math.BigDecimal;

public class PedometerCircle extends View {

    Context mContext;
    /**
     * Arc fraction in 0..1, the clamped copy of value.
     */
    private float mPercent;
    /**
     * Unclamped progress, read only for the percentage text.
     */
    private float value;
    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mTextPaintp;
    private int mArcWidth = 5;
    private int mtextSize, mtextSizep;
    private Bitmap mBitmap;
    private int arcStartColor;
    private int arcEndColor;

    public PedometerCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PedometerCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PedometerCircle(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mTextPaint = new Paint();
        mTextPaintp = new Paint();
        mtextSize = ModUtils.dip2px(context, 9);
        mtextSizep = ModUtils.dip2px(context, 7);
        mTextPaint.setTextSize(mtextSize);
        mTextPaintp.setTextSize(mtextSizep);
        mTextPaint.setAntiAlias(true);
        mTextPaintp.setAntiAlias(true);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Medium.otf");
        mTextPaintp.setTypeface(tf);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mArcWidth);
        mPercent = 0;
        int color = mContext.getResources().getColor(R.color.trend_text);
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.tool_ren);
        setPaintColor(color, mBitmap);
    }

    private void setPaintColor(int color, Bitmap b) {
        mTextPaint.setColor(color);
        mTextPaintp.setColor(color);
        arcStartColor = color;
        // The track color derives from the given color: the mask keeps its RGB and only the 0x40
        // bit of alpha, and the OR adds the 0x10 bit, e.g. 0xFF336699 becomes 0x40336699 then
        // 0x50336699, so the track alpha ends up 0x10 or 0x50.
        int alpha = color & 0x40ffffff;
        arcEndColor = 0x10000000 | alpha;
        mBitmap = b;
    }

    public void refreshPaintColor(int color, Bitmap b) {
        setPaintColor(color, b);
        invalidate();
    }

    protected void onSizeChanged(int width, int height, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without an icon nothing at all is drawn, not even the arcs.
        if (mBitmap == null) {
            return;
        }

        int mWidth = getWidth();
        int mHeight = getHeight();
        // Left and top are inset by half the stroke, right and bottom by the full stroke, e.g. a
        // 100 px width with stroke 5 gives left 2 and right 95.
        int left = mArcWidth / 2;
        int top = mArcWidth / 2;
        int right = mWidth - mArcWidth;
        int bottom = mHeight - mArcWidth;
        RectF oval = new RectF(left, top, right, bottom);
        mPaint.setColor(arcEndColor);
        // Starting at 120 degrees and sweeping 300 leaves a 60-degree gap centered at the bottom,
        // where the text is drawn.
        canvas.drawArc(oval, 120, 300, false, mPaint);
        mPaint.setColor(arcStartColor);
        if (mPercent > 0) {
            // e.g. progress 0.5 sweeps 150 of the 300 degrees.
            float degreePercent = mPercent * 300;
            canvas.drawArc(oval, 120, degreePercent, false, mPaint);
        }
        int bitmapW = mBitmap.getWidth();
        int bitmapH = mBitmap.getHeight();
        int bitX = mWidth / 2 - bitmapW / 2;
        int bitY = mHeight / 2 - bitmapH / 2;
        canvas.drawBitmap(mBitmap, bitX, bitY, mPaint);

        String textNum = "";
        try {
            // Rounds half up to a whole percent from the raw value, so 1.25 shows "125" while the
            // arc stays full.
            textNum = ""
                    + (new BigDecimal(value * 100).setScale(0,
                    BigDecimal.ROUND_HALF_UP)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            textNum = "0";
        }
        float numW = mTextPaint.measureText(textNum);
        float percentW = mTextPaintp.measureText("%");
        float allW = numW + percentW;
        // Number and "%" are centered as one run, with the baseline half a stroke above the bottom
        // edge.
        float textX = mWidth / 2 - allW / 2;
        float textY = mHeight - mArcWidth / 2;
        canvas.drawText(textNum, textX, textY, mTextPaint);
        canvas.drawText("%", textX + numW, textY, mTextPaintp);

    }

    public void setProgress(float value) {
        ElneriaLog.i("dynamic", "步行目标"+value);
        // Infinite or NaN input is logged and ignored, keeping the previous progress and text.
        if (Float.isInfinite(value) || Float.isNaN(value)){
            ElneriaLog.e("dynamic", "Infinity or NaN");
            return;
        }
        this.value = value;
        if (value > 1) {
            value = 1;
        }
        if (value < 0) {
            value = 0;
        }
        this.mPercent = value;
        invalidate();
    }
}
