/*
 * Draws a small filled triangle, 10 dp wide and 6 dp high, pointing up with its base along the
 * bottom edge. The size is fixed in pixels at construction. The colour is white unless
 * setPaintColor changes it.
 */
package com.elneria.fragment.daily;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.commonlibrary.util.DensityUtils;

public class SharpView extends View {

    // 上下文
    private Context mContext;

    private int mWidth=0;
    private int mHeight=0;

    private int paintColor=Color.WHITE;

    public SharpView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SharpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * This four-argument View constructor exists only from API level 21.
     */
    public SharpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mWidth= DensityUtils.dip2px(mContext,10.0F);
        mHeight= DensityUtils.dip2px(mContext,6.0F);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the fixed triangle size; the parent's measure specs are
        // ignored.
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setPaintColor(int color){
        // invalidate is not called, so a new colour appears at the next redraw.
        this.paintColor=color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint=new Paint();
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();


        // The path runs bottom-left, bottom-right, then top centre. Integer division puts the apex
        // at 7 for an odd width of 15 pixels.
        path.moveTo(0, mHeight);
        path.lineTo(mWidth, mHeight);
        path.lineTo(mWidth/2, 0);

        path.close(); // 使这些点构成封闭的多边形


        canvas.drawPath(path, paint);
    }
}
