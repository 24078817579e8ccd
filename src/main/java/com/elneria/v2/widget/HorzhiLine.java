/*
 * Draws one dashed horizontal line in a single stored colour along a 3000-pixel path one pixel
 * below the top. The attribute-set constructors load that colour from a resource, while the
 * (Context, int) constructor takes the given int as the colour.
 */
package com.elneria.v2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;

public class HorzhiLine extends View {
	
    private Context mContext;
    private int color = R.color.black_alpha_text;
 
 public HorzhiLine(Context context, int color) {
	super(context);
	this.color = color;
}

    @SuppressLint("Recycle")
	public HorzhiLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        color = context.getResources().getColor(R.color.black_alpha_text);
    }
    public HorzhiLine(Context context, AttributeSet paramAttributeSet){
        this(context, paramAttributeSet, -1);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        Path mPath = new Path();
        mPath.moveTo(0, 1);
        mPath.lineTo(3000, 1);
       // 绘制一条虚线
 		PathEffect effects = new DashPathEffect(new float[]{4, 2, 4, 2}, 1);
 		p.setPathEffect(effects);
 		canvas.drawPath(mPath, p);
    }
}
