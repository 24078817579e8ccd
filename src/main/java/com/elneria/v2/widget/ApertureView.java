/*
 * Draws a pulsing aperture: a fixed white disc with two white rings whose radius and opacity rise
 * and fall together. Two self-reposting Handler messages drive it, one repainting every 2 ms and
 * one stepping the shared pulse state (firstCount, aplle, aplle2) every 15 ms, which onDraw then
 * reads. Both loops start in initView, are removed together on detach and are restarted on attach
 * only if not already queued.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class ApertureView extends View {
	
	private int angle = 0;
	
	private Paint circlePaint;
	//两圈由亮变暗
	private Paint circlePaint2;
	//波纹画笔
	private Paint wavePaint;
	
	private Paint containPaint;
	
	private int cirRadius = 50;
	
	private int firstCount = 1;
	
	private boolean isAdd = true;
	
	private boolean isReduce;
	
	private float aplle = 255;
	
	private float aplle2 = 255;
	
	private float wight  = 5;
	//动画时间长短系数
	private float count = 50;
	
	public ApertureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public ApertureView(Context context) {
		this(context, null);
	}

	public ApertureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initView(){
		circlePaint = new Paint();
		circlePaint.setColor(Color.parseColor("#ffffff"));
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setAntiAlias(true);
		circlePaint.setAlpha(50);
		circlePaint.setStrokeWidth(5);
		
		circlePaint2 = new Paint();
		circlePaint2.setColor(Color.parseColor("#ffffff"));
		circlePaint2.setStyle(Paint.Style.STROKE);
		circlePaint2.setAntiAlias(true);
		circlePaint2.setAlpha(50);
		circlePaint2.setStrokeWidth(5);
		
		wavePaint = new Paint();
		wavePaint.setStyle(Paint.Style.FILL);
		wavePaint.setColor(Color.parseColor("#ffffff"));
		
		containPaint  = new Paint(circlePaint);
		containPaint.setStrokeWidth(10);
		containPaint.setAntiAlias(true);
		containPaint.setAlpha(50);
		// The handler field already exists here, because field initializers run after the View
		// super constructor returns and before this constructor's body calls initView.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Message 1 repaints and advances angle every 2 ms, wrapping 360 to 0. Message 2 steps
			// the pulse every 15 ms. Both re-post themselves, so the loops started in initView
			// keep running while the view is attached to a window.
			if(msg.what == 1){
				ApertureView.this.invalidate();
				angle ++;
				if(angle == 360){
					angle = 0;
				}
				handler.sendEmptyMessageDelayed(1, 2);
			}else{
				// Growing phase: with count 50, each step raises firstCount, lowers aplle by
				// 255/50 - 255/2500, about 4.998, and lowers aplle2 by about 5.202. When
				// firstCount reaches 51 the shrinking block below also runs in the same message,
				// so opacities bottom out near 10 and 0 before climbing back to 255; a full cycle
				// is about 100 steps, roughly 1.5 s.
				if(firstCount > 0 && isAdd){
					firstCount ++;
					aplle = aplle - 255f / count +  255f / count / 50f;
					aplle2 = aplle2 - 255f / count  -  255f / count / 50f;
				}
				if(firstCount > count || isReduce){
					isAdd = false;
					isReduce = true;
					firstCount --;
					aplle = aplle + 255f / count -  255f / count / 50f;
					aplle2 = aplle2 + 255f / count  +  255f / count / 50f;
					if(firstCount <= 1){
						isAdd = true;
						isReduce = false;
					}
				}
				handler.sendEmptyMessageDelayed(2, 15);
			}
			
		}
		
	};
	

	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A loop is restarted only if it is missing, because posting while one is still queued
		// would start a second chain and double its rate.
		if(!handler.hasMessages(1)){
			handler.sendEmptyMessage(1);
		}
		if(!handler.hasMessages(2)){
			handler.sendEmptyMessage(2);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		setBackgroundColor(Color.parseColor("#00000000"));
		int height = getHeight();
		int width =  getWidth();
		angle ++;
		
		circlePaint.setStrokeWidth(wight);
		int radius = cirRadius * 3 / 10;
		float ringGrowth = cirRadius  * 10 / 10;
		// With cirRadius 50 and count 50, ringGrowth equals firstCount, so both rings grow 1 px per pulse
		// step around the fixed 15 px fill.
		ringGrowth = firstCount * ringGrowth / count;
		circlePaint.setAlpha((int)aplle);
		circlePaint2.setAlpha((int)aplle2);
		canvas.drawCircle(width / 2, height / 2 , radius, wavePaint);
		// With radius 15, the inner ring's radius is 7 + firstCount - 10 (7 being the integer half
		// of 15) and the outer ring's is 15 + firstCount, so firstCount 20 gives 17 and 35.
		canvas.drawCircle(width / 2, height / 2, radius / 2 + ringGrowth - 10f, circlePaint);
		canvas.drawCircle(width / 2, height / 2, radius  + ringGrowth, circlePaint2);
	}
	
}
