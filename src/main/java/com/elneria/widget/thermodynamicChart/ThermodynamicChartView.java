/*
 * A custom view that draws values as a smoothed curve which animates upward from a flat baseline.
 * The constructor posts a task that runs after layout, reads the size, shows the baseline and
 * replays any data that complexDraw held back while the size was still zero. complexDraw turns
 * values into target heights on a two-part scale, then a Timer thread raises path_y toward them
 * every 22 ms. The Handler turns the timer's messages into invalidate calls and a final completion
 * callback on the thread that built the view.
 */
package com.elneria.widget.thermodynamicChart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.elneria.R;

import java.util.Timer;
import java.util.TimerTask;

public class ThermodynamicChartView extends View {

	/**
	 * Divides the usable height into per-tick steps, so with the factor of 1 a point rises from
	 * the baseline to the top in about 35 ticks.
	 */
	private final int ANIM_FRAME_COUNT = 35;// 动画总帧数
	private final int ANIM_TIME = 800;// 写动画效果的总时间

	private final float OFFSET_X = 0;// X轴偏移
	private final float OFFSET_Y = 10;// Y轴偏移

	/** 单个数据的上限，超出的按上限画 */
	private static final int MAX_STEP_PER_UNIT = 10000;                          

	private Context mContext;
	private Paint mPaint;
	private Path path;
	private float[] path_x;
	private float[] path_y;


	private float VIEW_HEIGHT_PX;
	private float VIEW_WIDTH_PX;
	private float accelerate = 1;// 加速度

	private Point lastPoint;
	private boolean isDrawMark = false;
	private float[] mPendingY;

	

	public ThermodynamicChartView(Context context) {
		this(context, null);
	}

	public ThermodynamicChartView(Context context, AttributeSet attrs) {
		super(context, attrs);


		mContext = context;
		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
		mPaint.setStrokeWidth(context.getResources().getDimension(
				R.dimen.thermod_chart_stroke_width));

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		path = new Path();

		// getWidth and getHeight are zero until layout, so the size is read in a posted task.
		post(new Runnable() {
			@Override
			public void run() {
				VIEW_WIDTH_PX = getWidth();
				VIEW_HEIGHT_PX = getHeight();
				if (mPaint != null) {
					mPaint.setColor(Color.parseColor("#faed38"));
				}
				ThermodynamicChartView.this.path_x = new float[] { OFFSET_X,
						VIEW_WIDTH_PX - OFFSET_X };
				ThermodynamicChartView.this.path_y = new float[] {
						VIEW_HEIGHT_PX - OFFSET_Y, VIEW_HEIGHT_PX - OFFSET_Y };
				invalidate();
				if (mPendingY != null) {
					float[] pending = mPendingY;
					mPendingY = null;
					complexDraw(pending);
				}
			}
		});
		
	}

	public void setPathData(float[] x, float[] y) {
		this.path_x = x;
		this.path_y = y;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The size is updated only when the width changes, so a change in height alone leaves the
		// old height in use.
		if (oldw != w) {
			VIEW_WIDTH_PX = w;
			VIEW_HEIGHT_PX = h;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (path_x != null && path_x.length > 1) {

			path.reset();
			path.moveTo(path_x[0], path_y[0]);// 设置Path的起点
			for (int i = 1; i < path_x.length; i++) {
				// Both control points sit at the x midpoint, one at the previous y and one at the
				// current y, so the curve is flat at each data point and bends only between
				// points.
				path.cubicTo((path_x[i - 1] + path_x[i]) / 2, path_y[i - 1],
						(path_x[i - 1] + path_x[i]) / 2, path_y[i], path_x[i],
						path_y[i]);
			}
			canvas.drawPath(path, mPaint);
			
			
		}
	}

	public OnChartDrawCompletedListener onChartDrawCompletedListener;
	/** 画表完毕调用的接口 */
	public interface OnChartDrawCompletedListener {
		/** 表画完调用的 */
		void onChartDrawCompleted();
	}
	public void setOnChartDrawCompletedListener(
			OnChartDrawCompletedListener onChartDrawCompletedListener) {
		this.onChartDrawCompletedListener = onChartDrawCompletedListener;
	}

	public void complexDraw(float[] y) {
		// Fewer than two values cannot form a segment, so nothing happens.
		if(y==null || y.length<=1)return;
		boolean isHaveData = false;
		for (int i = 0; i < y.length; i++) {
			if(y[i]>MAX_STEP_PER_UNIT){
				// Clamps the caller's own array in place.
				y[i] = MAX_STEP_PER_UNIT;
			}
			if(y[i]>0){
				isHaveData = true;
			}
		}
		// With no positive value there is nothing to animate, so completion is signalled at once.
		if(!isHaveData){
			mHandler.sendEmptyMessage(102);
			return;
		}
		
		// Before layout the data is stored, and the posted task draws it later.
		if (VIEW_WIDTH_PX == 0 || VIEW_HEIGHT_PX == 0) {
			mPendingY = y;
			return;
		}
		path_x = new float[y.length];
		path_y = new float[y.length];

		// For example, a width of 500 with 6 values puts points 100 px apart.
		float per_x = (VIEW_WIDTH_PX - OFFSET_X)
				/ (y.length - 1);
		// 分断画表。 只有在0~4000间有数据的话就画0.8, 4000以上有数据就画0.2
		float a1 = (VIEW_HEIGHT_PX - OFFSET_Y * 2) * 0.8f / 4000.0f;
		// With a usable height of 200, a1 is 0.04 and a2 is about 0.0067, so a value of 7000 ends
		// at 210 - 160 - 20 = 30 px and 10000 reaches the top offset of 10 px.
		float a2 = (VIEW_HEIGHT_PX - OFFSET_Y * 2) * 0.2f / 6000.0f;
		float[] tempY = new float[y.length];

		for (int i = 0; i < tempY.length; i++) {
			path_x[i] = OFFSET_X + i * per_x;
			path_y[i] = VIEW_HEIGHT_PX - OFFSET_Y;
			if (y[i] <= 4000) {
				tempY[i] = VIEW_HEIGHT_PX - OFFSET_Y - y[i] * a1;
			} else {
				tempY[i] = VIEW_HEIGHT_PX - OFFSET_Y - 4000 * a1
						- (y[i] - 4000) * a2;
			}

		}

		final float px_per_frame = (VIEW_HEIGHT_PX - OFFSET_Y * 2) / ANIM_FRAME_COUNT;
		min_y_flag = VIEW_HEIGHT_PX - OFFSET_Y * 2;
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		index = 1;
		// Cancelling the previous timer keeps a single animation writing to the arrays.
		if (timer != null) {
			timer.cancel();
		}
		final Timer currentTimer = new Timer();
		// The task keeps references to these arrays, so a later call that replaces path_x and
		// path_y leaves a cancelled task's arrays behind.
		final float[] animX = path_x;
		final float[] animY = path_y;
		timer = currentTimer;
		timertask = new TimerTask() {
			
			
			@Override
			public void run() {
				// At one tick per 22 ms, the 800 ms limit comes after about 36 ticks.
				int time = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
				if (time > ANIM_TIME) {
					// Scans from the right for the last point above the baseline and keeps it as
					// lastPoint.
					for(int i=animY.length-1;i>=0;i--){
						if(animY[i]<VIEW_HEIGHT_PX-OFFSET_Y){
							isDrawMark  = true;
							lastPoint = new Point((int) animX[i],(int) animY[i]);
							mHandler.sendEmptyMessage(101);
							break;
						}
					}
					mHandler.sendEmptyMessage(102);
					currentTimer.cancel();
					
				}
				
				for (int i = 0; i < animY.length; i++) {
					
					float b = animY[i] - px_per_frame*accelerate;
					// Each point moves up by a fixed step and stops at its target, so smaller
					// values settle first.
					if (b < tempY[i]) {
						animY[i] = tempY[i];
					} else {
						animY[i] = b;
					}
					
					if (min_y_flag > b) {
						min_y_flag = b;
					}
				}
				index++;
				
				

				mHandler.sendEmptyMessage(101);
				// 绘制一次
			}
		};
		
		timer.schedule(timertask, 0, 22);
	}

	public void release(){
		mContext = null;
		mPaint = null;
		lastPoint = null;
		if(timer!=null){
			timer.cancel();
		}
		timer = null;
		
		if(timertask!=null){
			timertask.cancel();
		}
		timertask = null;
		path = null;
		

	}
	
	private long mStartTime;
	private Timer timer;
	private TimerTask timertask;
	int index;
	/** 上一纪录最小的Y轴值。 */
	float min_y_flag = 0;
	/**
	 * The Handler delivers messages on the thread that created the view, which lets the timer
	 * thread trigger redraws indirectly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:// 刷新界面
				invalidate();
				break;
			case 102:// 表走完了调用的接口
				if (onChartDrawCompletedListener != null) {
					onChartDrawCompletedListener.onChartDrawCompleted();
				}
				break;
			default:
				break;
			}
		}
	};

}
