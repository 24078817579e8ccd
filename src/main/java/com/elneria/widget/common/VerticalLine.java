/*
 * Draws one dashed vertical line down the middle of the view. Its color comes from an XML
 * attribute with a resource fallback, or is black when the view is created without attributes.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.utils.ModUtils;

/**
 * 自定义虚线
 */
public class VerticalLine extends View {
	private Paint paint ;
	private int dashcolor;
	String color;

	public VerticalLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}

	public VerticalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public VerticalLine(Context context) {
		super(context);
		init(context,null);
	}

	private void init(Context mContext,AttributeSet attrs){
		dashcolor = Color.parseColor("#000000");
		if(attrs!=null){
			// Index 0 of the styleable holds the dash color; the resource color is used when the
			// attribute is absent.
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.com_elneria_widget_common_VerticalLine);
			//虚线颜色;
			dashcolor = a.getColor(0,getResources().getColor(R.color.body_dashline_color));
			a.recycle();//注意回收
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(dashcolor);

		int dash = ModUtils.dip2px(mContext,2);
		// Dashes and gaps are 2dp each with a phase of 1, while the 1.5 stroke width is in raw
		// pixels.
		DashPathEffect effects = new DashPathEffect(new float[]{dash,dash,dash,dash},1);
		paint.setPathEffect(effects);
		paint.setStrokeWidth(1.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Path p = new Path();
		p.moveTo(width / 2, 0);
		// Ends at twice the height, below the bottom edge, so the dashes cover the full height.
		p.lineTo(width/2,height*2);
		canvas.drawPath(p, paint);
	}
}
