/*
 * A custom View that draws one filled, rounded-free rectangular hand, rotated about a fixed centre
 * by an angle derived from the elapsed milliseconds passed to setTime, so it sweeps like a seconds
 * hand. Layout comes from the screen width read once in the constructor, and each setTime call
 * redraws.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.elneria.utils.ModUtils;

public class BalanceAbilityPointer extends View{
    private Context mContext;
    private float mSecondPointWidth;
    private int mWidth;
    private Paint pointPaint;
    private long keepTime;

    public BalanceAbilityPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Both pivot coordinates and the hand's far end derive from this width, so the dial centre
        // is at (width/2, width/2) and the view is laid out as a screen-wide square.
        mWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();   //获得屏幕宽
        init(context);
    }

    private void init(Context context){
        mSecondPointWidth = ModUtils.dip2px(context,3.5f);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor("#FEB689"));
        pointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPointer(canvas);
    }


    private void drawPointer(Canvas canvas){
        // One full turn per 60000 ms; e.g. 15000 ms is 15 s, 15 * 360 / 60 = 90 degrees.
        float angle = keepTime / 1000.0f * 360 / 60;  //时间走到的角度 = 秒数/一圈秒数 * 360
        // The save/restore pair keeps the rotation from leaking into anything drawn after the
        // hand.
        canvas.save();
        canvas.rotate(angle,mWidth/2,mWidth/2);
        // The hand is 3.5dp wide, centred on x, and runs from 67dp below the top down to the
        // centre.
        canvas.drawRect(new RectF(mWidth/2-mSecondPointWidth/2,ModUtils.dip2px(mContext,67f),mWidth/2+mSecondPointWidth/2,mWidth/2),pointPaint);
        canvas.restore();
    }

    public void setTime(long keepTime){
        this.keepTime = keepTime;
        // invalidate schedules onDraw, which reads the new keepTime.
        invalidate();
    }
}
