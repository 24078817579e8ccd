/*
 * Draws a fixed dial face: four tapered ticks at the quarter positions, one short slanted mark per
 * quadrant, and a shadowed blue disc on top. init fixes all geometry from the display width read
 * in the constructor. Every shape is centred at (mWidth/2, mWidth/2), so the drawing assumes a
 * square area as wide as the screen.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.elneria.utils.ModUtils;

/**
 * 计时表盘
 */

public class CircularView extends View {

    private Context mContext;

    private Paint scalePaint;// 刻度画笔

    //秒针的画笔
    private Paint pointPaint;

    //大刻度的左边的高度
    private float bigLeftHeight;
    //大刻度的右边高度
    private float bigRightHeight;

    //大刻度的长度
    private float bigWidth;

    private float mBigPadding;

    //小刻度的边距
    private float mSmallPadding;

    //秒针的宽度
    private float mSecondPointWidth;

    //中间圆的画笔
    private Paint paintCircle;

    private Paint textPaint;

    private long keepTime;

    /**
     * Display width in pixels, taken once; the view's own measured size is never used.
     */
    private int mWidth;

    /**
     * Example: a width of 1080 at density 3 gives 540 - 255 - 30 = 255px.
     */
    private float circleRadius;

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The constructor runs before layout sizes the view, so the width comes from the display
        // instead.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        init(context);
    }

    private void init(Context context){
        mSecondPointWidth = ModUtils.dip2px(context , 3.5f);
        mBigPadding = ModUtils.dip2px(context , 35);
        mSmallPadding = ModUtils.dip2px(context , 85);
        circleRadius = mWidth / 2 - mSmallPadding - ModUtils.dip2px(context , 10);

        bigLeftHeight = ModUtils.dip2px(context , 5);
        bigRightHeight = ModUtils.dip2px(context , 3);
        bigWidth = ModUtils.dip2px(context , 20);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(Color.WHITE);
        scalePaint.setStyle(Paint.Style.FILL);

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setColor(Color.parseColor("#32C2F8"));
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setShadowLayer(ModUtils.dip2px(mContext , 5) , ModUtils.dip2px(mContext , 3) , ModUtils.dip2px(mContext , 3) , 0xFF00ADED);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor("#FEB689"));
        pointPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks are drawn first, so the disc covers any part of them it overlaps.
        drawScale(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas){
        canvas.drawCircle(mWidth / 2 , mWidth / 2 , circleRadius , paintCircle);
    }

    private void drawScale(Canvas canvas){
        /**
         * 画大刻度
         */
        Path path = new Path();
        // A trapezoid on the horizontal centre line, mBigPadding in from the left. It is 5dp tall
        // at its outer end and narrows to 3dp over 20dp inward.
        path.moveTo(mBigPadding , mWidth / 2 - bigLeftHeight / 2);
        path.lineTo(mBigPadding + bigWidth , mWidth / 2 - bigRightHeight / 2);
        path.lineTo(mBigPadding + bigWidth , mWidth / 2 + bigRightHeight / 2);
        path.lineTo(mBigPadding , mWidth / 2 + bigLeftHeight / 2);
        path.close();
        // Each pass draws, then turns the canvas 90 degrees clockwise about the centre, giving
        // ticks at 9, 12, 3 and 6 o'clock. Four turns total 360 degrees, so the next loop starts
        // unrotated without save/restore.
        for(int i = 0 ; i < 4 ; i ++){
            canvas.drawPath(path, scalePaint);
            canvas.rotate(90 , mWidth / 2 , mWidth / 2);
        }

        Path pathSkew = new Path();
        // The slanted mark starts mSmallPadding from the left and 102dp below the centre. It rises
        // 10dp right and 10dp up at 45 degrees and is about 1 to 1.5dp thick.
        float tempY = mWidth / 2 + ModUtils.dip2px(mContext , 102);
        pathSkew.moveTo(mSmallPadding , tempY);
        pathSkew.lineTo(mSmallPadding + ModUtils.dip2px(mContext , 10) , tempY - ModUtils.dip2px(mContext , 10));
        pathSkew.lineTo(mSmallPadding + ModUtils.dip2px(mContext , 10) + ModUtils.dip2px(mContext , 1) , tempY - ModUtils.dip2px(mContext , 10) + ModUtils.dip2px(mContext , 1));
        pathSkew.lineTo(mSmallPadding + ModUtils.dip2px(mContext , 1.5f) , tempY  + ModUtils.dip2px(mContext , 1.5f));
        pathSkew.close();
        // The same four turns place one slanted mark in each quadrant and leave the canvas back at
        // 0 degrees.
        for(int i = 0 ; i < 4 ; i ++){
            canvas.drawPath(pathSkew, scalePaint);
            canvas.rotate(90 , mWidth / 2 , mWidth / 2);
        }
    }


    private void drawPointer(Canvas canvas){
        float degree = (float)keepTime / 1000 * 360 / 60;
        canvas.save();
        canvas.rotate(degree , mWidth / 2 ,  mWidth / 2);
        canvas.drawRect(new RectF(mWidth / 2 - mSecondPointWidth / 2 , ModUtils.dip2px(mContext , 67) , mWidth / 2 + mSecondPointWidth / 2 , mWidth / 2) , pointPaint);
        canvas.restore();
    }


    public void setTime(long keepTime){
        this.keepTime = keepTime;
        // invalidate must be called on the UI thread, so setTime must be too.
        invalidate();
    }



}
