package com.elneria.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.video.util.Utils;

public class CircleProgressBar extends View {

	private int mArcWidth = 0;	//弧线宽度
	private float mPercent = 0;	//进度百分比
	private int arcStartColor ;
	private int arcEndColor ;

	private Paint mPaint;
	Context mContext;

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleProgressBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		// Stroke width is 5dp converted to pixels. The arc box below is inset by half this value.
		mArcWidth = Utils.dip2px(mContext, 5);
		mPaint.setStrokeWidth(mArcWidth);
		mPercent = 0;
		arcStartColor = Color.parseColor("#00C294");
		arcEndColor	= Color.parseColor("#1a474747");
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);


	}
	public void changeColor(int color){
		this.arcStartColor = color;
		// Requests a layout pass and a redraw. The new color takes effect on the next onDraw.
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float start = 0;
		int x = this.getWidth();
		int y = this.getHeight();

		// With a 100px view and a 10px stroke, the box runs from 5 to 95 on each axis.
		RectF rectBg = new RectF(mArcWidth/2,
				mArcWidth/2,
				x - mArcWidth/2,
				y - mArcWidth/2);

		//画背景
		mPaint.setColor(arcEndColor);
		// Angle -90 starts at 12 o'clock. The full gray track is drawn first so the progress arc
		// paints over it.
		canvas.drawArc(rectBg, start - 90, 360, false, mPaint);

		//画进度
		mPaint.setColor(arcStartColor);
		// Zero progress draws only the track.
		if (mPercent > 0) {
			canvas.drawArc(rectBg, start - 90, mPercent * 360, false, mPaint);
		}

	}

	/**
	 * 设置进度，progress 0到1之间 
	 */
	public void setProgress(float progress) {
		// Infinite or NaN input is ignored, so the previous progress stays.
		if (Float.isInfinite(progress)) {
			return;
		}
		if (Float.isNaN(progress)) {
			return;
		}
		// Clamped to 0..1. For example, 0.25 sweeps 90 degrees.
		if (progress > 1) {
			progress = 1;
		}

		mPercent = progress < 0 ? 0 : progress;
		this.invalidate();
	}

}
