/*
 * Draws a dashed horizontal line in a single colour near the top of the view. The colour comes
 * from the field default unless the colour constructor is used.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class HorzhiLine extends View {

	private Context mContext;
	private int color = Color.parseColor("#3053575a");

	public HorzhiLine(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		mContext = context;
	}

	public HorzhiLine(Context context,AttributeSet attrs) {
		// Delegates to the three-argument constructor with a defStyle of -1.
		this(context,attrs,-1);
	}
	
	/**
	 * Only this code-only constructor sets the colour; both XML constructors keep the field
	 * default.
	 */
	public HorzhiLine(Context context,int color) {
		super(context);
		this.color = color;
	}


	
	/*
	 * 执行绘制
	 * 参数:canvas 画布，可将图像绘制其上
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(); // 创建画笔
		paint.setStyle(Paint.Style.STROKE); // 设置非填充
		paint.setColor(color); // 设置画笔颜色

		Path path = new Path();
		// The path starts at y = 1, near the view's top edge, and runs to x = 3000, so it spans
		// the view's width and the canvas clips the rest.
		path.moveTo(0, 1); // 虚线的起点
		path.lineTo(3000, 1);
		// The dash pattern is 4px on and 2px off, repeated, and the phase of 1 offsets where the
		// pattern starts.
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 2, 4, 2}, 1));
		canvas.drawPath(path, paint);
	}
}
