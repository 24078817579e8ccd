/*
 * A SurfaceView version of the rising-curve chart that paints its own frames on a transparent
 * surface layered above the window, with a yellow-to-red vertical gradient. Values are scaled
 * linearly so that the largest one reaches the top offset. The Timer thread moves path_y toward
 * the targets and calls simpleDraw directly on each tick, locking, clearing and posting the
 * surface canvas. The animation stops once the tick count passes the frame count or the lowest
 * candidate y drops below zero.
 */
package com.elneria.widget.thermodynamicChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class ThermodynamicChartView2 extends SurfaceView {

	private final int ANIM_FRAME_COUNT = 35;// 动画总帧数
	private final int ANIM_TIME = 800;// 写动画效果的总时间

	private final float OFFSET_X = 10;// X轴偏移
	private final float OFFSET_Y = 10;// Y轴偏移

	private Paint mPaint;
	private Path path;
	private float[] path_x;
	private float[] path_y;
	private SurfaceHolder surfaceholder;

	private float VIEW_HEIGHT_PX;
	private float VIEW_WIDTH_PX;

	public ThermodynamicChartView2(Context context) {
		this(context, null);
	}

	public ThermodynamicChartView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceholder = getHolder();
		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
		mPaint.setStrokeWidth(8);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		path = new Path();

		post(new Runnable() {
			@Override
			public void run() {
				VIEW_WIDTH_PX = getWidth();
				VIEW_HEIGHT_PX = getHeight();
				// The gradient runs from yellow at 30 px above the bottom to red at y = 10 and
				// mirrors outside that band.
				LinearGradient lg = new LinearGradient(0, VIEW_HEIGHT_PX-30, 0,10, Color.YELLOW, Color.RED, Shader.TileMode.MIRROR);
				mPaint.setShader(lg);
				ThermodynamicChartView2.this.path_x = new float[] { OFFSET_X,
						VIEW_WIDTH_PX - OFFSET_X };
				ThermodynamicChartView2.this.path_y = new float[] {
						VIEW_HEIGHT_PX - OFFSET_Y, VIEW_HEIGHT_PX - OFFSET_Y };
				simpleDraw();
			};
		});
		// Placing the surface on top with a translucent format lets the cleared pixels show the
		// content underneath.
		setZOrderOnTop(true);
		surfaceholder.setFormat(PixelFormat.TRANSLUCENT);
	}

	public void setPathData(float[] x, float[] y) {
		this.path_x = x;
		this.path_y = y;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("elneria=", "this.getMeasuredWidth() = " + getWidth()
				+ "  this.getMeasuredHeight()=" + getMeasuredHeight() + "   "
				+ getTop());
	}
	
	
	public void simpleDraw(){
		if (path_x != null && path_x.length > 1) {

			Canvas canvas = surfaceholder.lockCanvas();
			// lockCanvas returns null while the surface is unavailable, so that frame is skipped.
			if (canvas == null) {
				return;
			}
			path.reset();
			path.moveTo(path_x[0], path_y[0]);// 设置Path的起点
			for (int i = 1; i < path_x.length; i++) {
				path.cubicTo((path_x[i - 1] + path_x[i]) / 2, path_y[i - 1],
						(path_x[i - 1] + path_x[i]) / 2, path_y[i], path_x[i],
						path_y[i]);
			}
			// A surface keeps its earlier pixels, so each frame is cleared to transparent before
			// the path is drawn.
			canvas.drawColor(Color.TRANSPARENT,
					PorterDuff.Mode.CLEAR);
			canvas.drawPath(path, mPaint);
			surfaceholder.unlockCanvasAndPost(canvas);
			
			
		}
	}
	
	public void clearDraw(){
		Canvas canvas = surfaceholder.lockCanvas(null);
		canvas.drawColor(Color.TRANSPARENT,
				PorterDuff.Mode.CLEAR);
		surfaceholder.unlockCanvasAndPost(canvas);
	}

	public void complexDraw(float[] y) {
		if(y==null || y.length<=1)return;
		float max_y = y[0];
		for (int i = 1; i < y.length; i++) {
			if (max_y < y[i]) {
				max_y = y[i];
			}
		}
		path_x = new float[y.length];
		path_y = new float[y.length];

		// Both horizontal offsets are removed, so the first point is 10 px from the left edge and
		// the last is 10 px from the right edge.
		float per_x = (VIEW_WIDTH_PX - OFFSET_X * 2) / (y.length - 1);
		// 按最大值缩放到可用高度
		float a = max_y == 0 ? 0 : (VIEW_HEIGHT_PX - OFFSET_Y * 2) / max_y;
		float[] tempY = new float[y.length];

		for (int i = 0; i < tempY.length; i++) {
			path_x[i] = OFFSET_X + i * per_x;
			path_y[i] = VIEW_HEIGHT_PX - OFFSET_Y;
			tempY[i] = VIEW_HEIGHT_PX - OFFSET_Y - y[i] * a;

		}

		final float px_per_frame = (VIEW_HEIGHT_PX - OFFSET_Y * 2) / ANIM_FRAME_COUNT;
		min_y_flag = VIEW_HEIGHT_PX - OFFSET_Y * 2;
		index = 1;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timertask = new TimerTask() {
			@Override
			public void run() {
				// The tick that cancels the timer still moves the points and draws one more frame.
				if (index > ANIM_FRAME_COUNT || min_y_flag < 0) {
					timer.cancel();
				}

				for (int i = 0; i < path_y.length; i++) {
					float b = path_y[i] - px_per_frame;
					if (b < tempY[i]) {
						path_y[i] = tempY[i];
					} else {
						path_y[i] = b;
					}
					if (min_y_flag > b) {
						min_y_flag = b;
					}
				}
				index++;

				// Drawing happens on the timer thread itself, with no Handler, because a
				// SurfaceView canvas can be locked from another thread.
				simpleDraw();
			}
		};
		timer.schedule(timertask, 0, 22);
	}

	private Timer timer;
	private TimerTask timertask;
	int index;
	/** 上一纪录最小的Y轴值。 */
	float min_y_flag = 0;

}
