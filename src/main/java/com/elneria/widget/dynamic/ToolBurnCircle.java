package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress ring of the home page's sport card: an arc from the top, clockwise, over the given
 * percent (0 to 100) of the circle, between the card's ring background and cover images.
 */
public class ToolBurnCircle extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public ToolBurnCircle(Context context) {
		this(context, null);
	}

	public ToolBurnCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor("#FF9A3E"));
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		paint.setStrokeWidth(stroke);
		oval.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
				(getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
	}
}
