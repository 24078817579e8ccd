/*
 * Draws one line of text over a dark rounded rectangle that starts at the left edge, spans the
 * full view height, and is as wide as the measured text plus marginLeft on each side. setText
 * stores the string and redraws, and a null or empty string draws nothing.
 */
package com.elneria.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.player.R;

public class StrView extends View{
	
	private String str;
	private Paint paint;
	private Paint paint_bg;
	private int marginLeft;
	private Rect bounds;
	private float v_count_round;
	private RectF rectF;
	
	public StrView(Context context) {
		this(context, null);
	}

	public StrView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public StrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.v_control_color));
		
		paint.setTextSize((BaseModUtils.dip2px(context, 15)));
		v_count_round = context.getResources().getDimension(R.dimen.v_count_round);
		
		bounds = new Rect();
		
		paint_bg = new Paint();
		paint_bg.setColor(Color.parseColor("#cc000000"));
		
		marginLeft = BaseModUtils.dip2px(context, 15);
		
		rectF = new RectF();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(TextUtils.isEmpty(str)) {
			return;
		}
		int height = canvas.getHeight();
		
		paint.getTextBounds(str,0,str.length(),bounds);
		int width =  bounds.width();
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Baseline that centres the text vertically: with height 40, top -14 and bottom 4, y = (40
		// - 4 + 14) / 2 = 25.
		float y = (height - fontMetrics.bottom - fontMetrics.top) / 2;
		
		rectF.left = 0;
		rectF.top = 0;
		// Text starts at marginLeft, so adding marginLeft twice leaves equal padding on both
		// sides.
		rectF.right = width + 2 * marginLeft;
		rectF.bottom = height;
		canvas.drawRoundRect(rectF, v_count_round, v_count_round, paint_bg);
		
		canvas.drawText(str, marginLeft, y, paint);
	}

	public void setText(String s) {
		if(!TextUtils.isEmpty(s)) {
			// Only a non-empty string equal to the current one skips the redraw; null or empty
			// always replaces str and invalidates.
			if(s.equals(str)) {
				return;
			}
		}
		str = s;
		invalidate();
	}
}
