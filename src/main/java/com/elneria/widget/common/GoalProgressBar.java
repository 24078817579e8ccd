/*
 * Draws a goal line with a trailing goal label, in one of three states chosen from mProgress on
 * each draw. Between 0 and 1 it draws the label on the right, a brighter line for the reached
 * part, a goal image at that line's end and a dimmer line for the rest; exactly 1 draws the label,
 * a reached-goal image and a white line; any other value draws a plain line across the width. The
 * weight unit is re-read from the application on every draw, and each setter stores its values and
 * invalidates.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.text.DecimalFormat;

public class GoalProgressBar extends View {

    private Context mContext;
    private Paint mPaint;
    private Paint mLinePaint;

    private DecimalFormat mFormat;
    private Bitmap goalImageBitmap;
    private int mLinesize;
    private int mTextsize;
    /**
     * Unit suffix appended to the goal number; overwritten in onDraw with the user's weight unit
     * followed by two spaces.
     */
    private String KG = "KG  ";
    private ElneriaApplication app;

    /**
     * Label prefix built in init from a string resource; its "&" is replaced by a space when
     * drawn.
     */
    private String goalString ="";
    float mGoal;
    private float mProgress;
    /**
     * All three stay 0 in this class, so margins and the image's reserved width add nothing to the
     * layout math below.
     */
    private int mBitmapWidth,mBitmapHeight,mMargin;
    private Rect mBounds;
    private Paint mGoalpaint;
    private int  mColor = Color.parseColor("#33ffffff");
    public GoalProgressBar(Context context) {
        super(context);
        init(context);
    }

    public GoalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        app = AppUtil.getApp(mContext);
        goalString = "&"+ mContext.getString(R.string.w_goal);
        mFormat =new DecimalFormat("##.#");
        mPaint = new Paint();
        mLinePaint = new Paint();
        mPaint.setAntiAlias(true);
        mTextsize = ModUtils.sp2px(context, 10);
        mLinesize = ModUtils.sp2px(context, 1);
        mBitmapWidth = 0;
        mBitmapHeight =  0;
        mMargin =  0;
        mGoal = 0;
        mProgress = 0;
        mPaint.setTextSize(mTextsize);
        mLinePaint.setStrokeWidth(mLinesize);
        mGoalpaint = new Paint();
        mGoalpaint.setColor(Color.WHITE);
        mGoalpaint.setStyle(Paint.Style.FILL);
        goalImageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.goal_image_new);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        KG = NumUtils.getWeightUnit(mContext, app.getUserId_2(), app.getRole_id())+"  ";
        int textWidth = getWidth()-3;
        int viewHeight = getHeight();
        // With a goal set, progress from 0 up to 0.021 is raised to 0.021 and written back to the
        // field, so the reached line stays visible and a progress of 0 still takes the first
        // branch.
        if (mGoal!=0 && mProgress>=0 && mProgress <= 0.021f) {
            mProgress = 0.021f;
        }
        // The "##.#" pattern keeps at most one decimal, e.g. 65.0 formats as "65" and 65.37 as
        // "65.4".
        String content = mFormat.format(mGoal)+KG;
        content = goalString+content;
        if (mProgress<1.0f && mProgress>0) { //没达标

            mPaint.setColor(Color.parseColor("#80ffffff"));
            Rect mFontBounds = new Rect();
            mPaint.getTextBounds(content, 0, content.length(), mFontBounds);
            float fontWidth = mFontBounds.width();
            // Subtracting the descent from the bounds height leaves roughly the height above the
            // baseline; adding half of it to the midline gives a baseline that centers the text
            // vertically.
            int fontHeight = mFontBounds.height() - (int) mPaint.getFontMetrics().descent;
            int fontMarginTop = viewHeight / 2;
            int fontMarginBottom = fontMarginTop + fontHeight/2;
            //绘制字体
            String label = content.replace("&"," ");
            canvas.drawText(label, textWidth - fontWidth, fontMarginBottom, mPaint);

            // From here textWidth is the x where the label starts, the right end of the line area.
            textWidth = (int) (textWidth - fontWidth);
            textWidth = textWidth-mMargin;
            // Reached length scales the space left of the label by progress, e.g. a label starting
            // at 200 px with progress 0.5 gives a 100 px line.
            float lineWidth = (textWidth-mMargin*2-mBitmapWidth)*mProgress;
            //绘制实线
            mLinePaint.setColor(Color.parseColor("#CCffffff"));
            canvas.drawLine(0, fontMarginTop, lineWidth, fontMarginTop, mLinePaint);
            Path path = new Path();
            //绘制小背景坐标
            float originBitmapMarginTop = (viewHeight - mBitmapHeight) / 2;
            float originBitmapMarginLeft = lineWidth + mMargin;
            path.moveTo(originBitmapMarginLeft, originBitmapMarginTop);
            path.lineTo(originBitmapMarginLeft, mBitmapHeight + originBitmapMarginTop);
            path.lineTo(originBitmapMarginLeft + mBitmapWidth, fontMarginTop);
            path.lineTo(originBitmapMarginLeft, originBitmapMarginTop);
            // The image is centered on the midline and ends 3 px past the reached line's end,
            // since the margins and mBitmapWidth are 0.
            canvas.drawBitmap(goalImageBitmap, originBitmapMarginLeft - goalImageBitmap.getWidth()-mMargin+3, fontMarginTop -  goalImageBitmap.getHeight() / 2, new Paint());
            mLinePaint.setColor(Color.parseColor("#4Dffffff"));
            canvas.drawLine((originBitmapMarginLeft + mBitmapWidth+mMargin), fontMarginTop, textWidth, fontMarginTop, mLinePaint);


        }else if(mProgress==1){ //已达标

            Bitmap mbitmapRight;

            Rect mFontBounds = new Rect();
            mPaint.getTextBounds(content, 0, content.length(), mFontBounds);
            mPaint.setColor(Color.parseColor("#ffffff"));
            float fontWidth = mFontBounds.width();
            int fontHeight = mFontBounds.height() - (int) mPaint.getFontMetrics().descent;
            int fontMarginTop = viewHeight / 2;
            int fontMarginBottom = fontMarginTop + fontHeight/2;
            //绘制字体
            String label = content.replace("&"," ");
            canvas.drawText(label, textWidth - fontWidth, fontMarginBottom, mPaint);

            textWidth = (int) (textWidth - fontWidth);
            // Decoded on every draw in this state; the scaled copy keeps the original size.
            Bitmap b0= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dyn_goal);
            mbitmapRight=Bitmap.createScaledBitmap(b0, b0.getWidth(),b0.getHeight(), false);
            //绘制大背景坐标
            float originBitmapMarginTop = mbitmapRight.getHeight() /3;
            // Image sits flush against the label's left edge, its top at a third of its own
            // height, and the white line below runs from the left edge up to it.
            float originBitmapMarginLeft = textWidth - mbitmapRight.getWidth() - mMargin;
            canvas.drawBitmap(mbitmapRight, originBitmapMarginLeft,originBitmapMarginTop, new Paint());
            //绘制白色实线
            mLinePaint.setColor(Color.WHITE);
            canvas.drawLine(0, fontMarginTop, originBitmapMarginLeft - mMargin, fontMarginTop, mLinePaint);

        }else {
            // Reached for no goal with zero progress, negative progress and values above 1.
            mLinePaint.setColor(Color.parseColor("#55ffffff"));
            canvas.drawLine(0, viewHeight / 2, textWidth, viewHeight / 2, mLinePaint);
        }

    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();

    }

    public void setGoal(float goal) {
        this.mGoal = goal;
        invalidate();
    }
    /**
     * Sets both before a single invalidate so the next draw sees them together.
     */
    public void setGoalAndProgress(float goal ,float progress) {
        this.mProgress = progress;
        this.mGoal = goal;
        invalidate();
    }
}
