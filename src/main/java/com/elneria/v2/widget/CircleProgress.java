/*
 * Draws a ring: a background arc plus a foreground arc that grows clockwise from the top toward a
 * target angle, schedule. The start methods turn a percent or step count into schedule and start a
 * java.util.Timer. The timer task posts a message to the inner handler every few milliseconds. The
 * handler advances mSweep and redraws, and once the target is reached it stops the timer and sends
 * code 201 with schedule to the caller's progressHandler. A weighing mode uses the same timer to
 * fade the arc until startAnimWhenWeightingSuccess supplies a result, and then grows the arc.
 */
package com.elneria.v2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 圆形进度条
 * 
 */
public class CircleProgress extends View {

	private int fg_color;
	private Paint mArcPaint, mArcBGPaint, textPaint, mArcPaintAfter;
	// 是否显示进度部分
	private boolean showFg = true;
	private LinearGradient shaderOne, shaderTwo;
	// 渐变颜色
	private int[] SECTION_COLORS = { 0xFFFFFF00, 0xFFFF0000 };
	private Handler progressHandler;
	private boolean centerTextIsFloat = false;
	Paint unitPaint;

	/**
	 * Current Sweep.
	 * 当前扫过的角度
	 */
	private float mSweep = 0;

	/**
	 * The Start Degree.
	 * 起始角度
	 */
	private int startDegree;

	/**
	 * The width of the Speed Arc background.
	 * 圆环宽度
	 */
	private float mSpeedArcWidth_bg = 10;

	/**
	 * The width of the Speed Arc foreground.
	 * 前景圆环宽度
	 */
	private float mSpeedArcWidth_fg = 10;

	private int blurMaskWidth = 6;

	/**
	 * The Max Degree.
	 * 最大的角度
	 */
	private int maxDegree = 360;

	private float BoundDegree = 200;

	/**
	 *
	 * 动画刷新的时间间隔
	 */
	private final int PER_FRAME_DURING_TIME = 4;

	/**
	 * 每次移动的角度
	 * 
	 */
	private float PER_FRAME_GO_DEGREE = 0.4f;

	/**
	 * 前景圆环的边界
	 */
	private RectF mOval;

	/**
	 * 背景圆环的边界
	 */
	private RectF mOvalN;

	/**
	 * 动画要到达的目标角度
	 */
	private int schedule;

	private int magingTop;

	/**
	 * Stays true while the step animation runs and is cleared when the target is hit, so tick
	 * messages still queued after the timer stops do nothing.
	 */
	private boolean isExcute = true;
	private Timer timer;
	private ElneriaTimeTask elneriaTimeTask;

	// 动画所需
	private float curentStep = 0;
	/**
	 * Text size as a fraction of the view width, applied in onSizeChanged.
	 */
	private float paintScacle = 0;
	/**
	 * View width in pixels; it is 480 until the first onSizeChanged replaces it.
	 */
	private int wight = 480;
	private float addValue = 0;
	private String middleText = "";
	float value = 0;

	String unit = "%";
	private float unitPainValue = 0.084f;
	private float percent;
	/**
	 * With the default foreground width of 10 this is 10 + 1.25 * 2 = 12.5; only the XML
	 * constructor uses it, while the full constructor takes its own value.
	 */
	private float bgPaintWight = mSpeedArcWidth_fg
			+ (mSpeedArcWidth_fg / 8) * 2;
	boolean isOpenUnit;
	private ReduceAlphaTimeTask reduceAlphaTimeTask;

	public void setMagingTop(int top) {
		magingTop = top;
	}

	/**
	 * Builds a message for progressHandler with the code in what and a value, such as the reached
	 * angle, in arg1.
	 */
	public Message senDmsg(int what, int value) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = value;
		return msg;
	}

	/**
	 * Values of 100 or more become 100, then schedule = percent / 100 * maxDegree, truncated; for
	 * example, 75 with 360 gives 270.
	 */
	public void setPercent(float percent) {
		if (percent >= 100) {
			percent = 100;
		}
		this.percent = percent;
		schedule = (int) ((this.percent / 100) * maxDegree);
	}

	/**
	 * Animates from zero to the percent and returns the expected run time in ms, frames to target
	 * times frame interval: 50% of 360 is 180 degrees, 180 / 0.4 = 450 frames, times 4 = 1800 ms.
	 */
	public int startProgress(float percent) {
		setPercent(percent);
		mSweep = 0;
		/** 初始化main_arcPaint坐标透明度 */
		mArcPaint.setAlpha(255);
		// 任务
		elneriaTimeTask = new ElneriaTimeTask();
		// A new task is made for each start because a java.util.Timer refuses a TimerTask that was
		// scheduled before.
		restartTimer(elneriaTimeTask);
		isExcute = true;

		return (int) ((schedule / PER_FRAME_GO_DEGREE) * PER_FRAME_DURING_TIME);
	}

	/**
	 * The percent is truncated before use, so 3000 of 8000 steps gives 37% and, with 360 degrees,
	 * a schedule of 133; counts over the goal are treated as 100%.
	 */
	public int startProgress(int goalStep, int Stepnumber) {
		curentStep = Stepnumber;

		value = 0;
		int percent;
		if (Stepnumber <= goalStep) {
			percent = (int) ((float) Stepnumber / goalStep * 100);
		} else {// 超过目标按100%处理
			percent = 100;
		}
		setPercent(percent);

		mSweep = 0;
		/** 初始化main_arcPaint坐标透明度 */
		mArcPaint.setAlpha(255);
		// 任务
		elneriaTimeTask = new ElneriaTimeTask();
		restartTimer(elneriaTimeTask);
		isExcute = true;
		addValue = Stepnumber / (schedule / 1.72f);
		return (int) ((schedule / PER_FRAME_GO_DEGREE) * PER_FRAME_DURING_TIME);
	}

	boolean isWeightingStop = false;

	/**
	 * Starts the weighing phase, in which the timer sends code 2 and the arc fades. Call this
	 * before startAnimWhenWeightingSuccess, which starts no timer of its own.
	 */
	public void startWeighting() {
		isWeightingStop = false;
		reduceAlphaTimeTask = new ReduceAlphaTimeTask();
		restartTimer(reduceAlphaTimeTask);

	}

	// 称重得到体重数据的时候调用
	public void startAnimWhenWeightingSuccess(float persent, float weight) {
		// The running weighing timer sees this flag on its next tick and switches from fading to
		// growing the arc from zero.
		isWeightingStop = true;
		setPercent(persent);
		mSweep = 0;

		isExcute = true;
		addValue = persent / (schedule / 1.72f);
		curentStep = weight;
	}

	/**
	 * Adds steps to the total and animates on from the current sweep, which is not reset, to the
	 * new target. The speed drops to 0.1 degree per frame and stays there for later animations, so
	 * a 180 degree target returns 180 / 0.1 * 4 = 7200 ms.
	 */
	public int startAddStep(int goalStep, int addStep) {

		PER_FRAME_GO_DEGREE = 0.1f;// 设置速度

		curentStep += addStep;
		int per;
		if (curentStep <= goalStep) {
			per = (int) (curentStep / goalStep * 100);
		} else {// 超过目标按100%处理
			per = 100;
		}
		setPercent(per);
		mArcPaint.setAlpha(255);

		elneriaTimeTask = new ElneriaTimeTask();
		restartTimer(elneriaTimeTask);

		isExcute = true;
		addValue = addStep / (schedule / 1.72f);
		return (int) ((schedule / PER_FRAME_GO_DEGREE) * PER_FRAME_DURING_TIME);
	}

	// Cancels any running timer, then runs task on a new daemon timer every
	// PER_FRAME_DURING_TIME ms, starting at once.
	private void restartTimer(TimerTask task) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timer.schedule(task, 0, PER_FRAME_DURING_TIME);
	}

	/**
	 * Runs on the timer's own thread and only posts code 1, so sweep changes and invalidate happen
	 * in handler on the thread whose looper it was built with.
	 */
	class ElneriaTimeTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	}

	// 称重时逐帧发送降低透明度的消息
	class ReduceAlphaTimeTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}

	}

	public float getSweep() {
		return mSweep;
	}

	/**
	 * 首界面初始化进度条
	 * 
	 * @param perFloat
	 */
	public void initProgress(float perFloat) {
		// Shows the percent at once with no animation; the sweep jumps straight to the target.
		setPercent(perFloat);
		mSweep = (schedule);
		curentStep = (int) perFloat;

		invalidate();
	}

	public void initProgress(int Steptout, int stepNow) {
		// Steps over the goal give 100 or more, which setPercent caps, so 12000 of 8000 draws the
		// full maxDegree.
		int cur = (int) (((float) stepNow / Steptout) * 100);
		setPercent(cur);
		mSweep = (schedule);
		curentStep = stepNow;

		invalidate();
	}

	public void initProgress(float persent, float currentNum) {
		setPercent(persent);
		mSweep = (schedule);
		curentStep = currentNum;
		invalidate();
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
		mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(mSpeedArcWidth_fg);
		mArcBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcBGPaint.setStyle(Paint.Style.STROKE);
		mArcBGPaint.setStrokeWidth(bgPaintWight);
	}

	public CircleProgress(Context context) {
		super(context);

	}

	public CircleProgress(Context context, Integer bg_color, Integer fg_color,
			Integer startDegree, Integer maxDegree, Handler progressHandler,
			boolean showFg, float paintWight, float paintScacle,
			boolean isOpenUnit, float bgPaintWight) {
		this(context);
		this.showFg = showFg;
		this.fg_color = fg_color;
		this.startDegree = startDegree;
		this.maxDegree = maxDegree;
		this.progressHandler = progressHandler;
		this.paintScacle = paintScacle;
		this.isOpenUnit = isOpenUnit;
		if (showFg) {
			// The ring is inset by the stroke width; a width of zero keeps the default stroke of
			// 10 but insets nothing.
			blurMaskWidth = (int) paintWight;

			if (paintWight != 0) {
				mSpeedArcWidth_fg = paintWight;
			}
			mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			mArcPaint.setAntiAlias(true);

			mArcPaint.setStyle(Paint.Style.STROKE);

			// 设置画笔宽度
			mArcPaint.setStrokeWidth(mSpeedArcWidth_fg);
			// 设置颜色
			mArcPaint.setColor(fg_color);

			// 设置发光效果
			BlurMaskFilter mBlur = new BlurMaskFilter(mSpeedArcWidth_fg / 2,
					BlurMaskFilter.Blur.SOLID);

			// The blur radius is half the stroke, 5 for a stroke of 10; SOLID keeps the stroke
			// opaque and blurs only outside it, which gives the glow.
			mArcPaint.setMaskFilter(mBlur);
		}
		// 绘制刻度paint
		mArcBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcBGPaint.setStyle(Paint.Style.STROKE);
		mArcBGPaint.setColor(bg_color);
		mArcBGPaint.setStrokeWidth(bgPaintWight);

	}

	public CircleProgress(Context context, Integer fg_color,
			Integer startDegree, Integer maxDegree, boolean showShadw, int bmw) {
		this(context);
	}

	public void setFontGroundColor(int color) {
		mArcPaint.setColor(color);
		this.fg_color = color;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		wight = w;
		// Both rects are squares sized from the width alone, inset by blurMaskWidth on each side
		// to leave room for the glow. blurMaskWidth / 8 is integer division, so the default of 6
		// adds no extra inset while 16 adds 2.
		mOval = new RectF(blurMaskWidth + 0, blurMaskWidth + 0, 0 + w
				- blurMaskWidth, 0 + w - blurMaskWidth);
		/**
		 * 背景圆环的边界比前景圆环向内收缩 blurMaskWidth / 8
		 */
		mOvalN = new RectF(blurMaskWidth + 0 + blurMaskWidth / 8, blurMaskWidth
				+ 0 + blurMaskWidth / 8, 0 + w
				- (blurMaskWidth + blurMaskWidth / 8), 0 + w
				- (blurMaskWidth + blurMaskWidth / 8));

		// The gradient runs from (0.828w, 0.276w) to (0, 1.03w) between the two SECTION_COLORS and
		// is clamped beyond its ends.
		shaderOne = new LinearGradient(wight * 0.828f, wight * 0.276f, 0,
				wight + 0.03f * wight, SECTION_COLORS, null, Shader.TileMode.CLAMP);

		if (showFg) {
			// With a shader set, the gradient supplies the arc's colours and the paint's colour
			// contributes only its alpha, which the fade changes.
			mArcPaint.setShader(shaderOne);
		}
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 体重，步数，心率
		textPaint.setStrokeWidth(1);
		textPaint.setColor(0xffffffff);
		// Text size scales with width, for example 480 * 0.1 = 48 px. The paint is null until the
		// first size change, which the weighing handler checks.
		textPaint.setTextSize(wight * paintScacle);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// 绘制底层进度条
		drawSpeed(canvas);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Forces a square: the bottom passed on is top plus width, and on change the height in the
		// layout params is set to the width. The cast needs a RelativeLayout parent.
		super.onLayout(changed, left, top, right, top + (right - left));
		if (changed) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
			if (rl != null) {
				rl.height = getWidth();
				this.setLayoutParams(rl);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer thread so no more frame messages are posted once the view leaves the
		// window.
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 绘制刻度
	 * 
	 * @param canvas
	 */
	private void drawSpeed(Canvas canvas) {

		// The background spans maxDegree from startDegree, while the foreground starts at -90, the
		// top, whatever startDegree is.
		canvas.drawArc(mOvalN, startDegree, maxDegree, false, mArcBGPaint);

		if (showFg) {
			CanvasClolor(wight, canvas);
		}

	}

	public void CanvasClolor(int width, Canvas canvas) {
		// Skips drawing once the fade reaches alpha 0 or before the sweep has begun.
		if (mArcPaint.getAlpha() > 0 && mSweep > 0) {
			canvas.drawArc(mOval, -90, mSweep, false, mArcPaint);
		}
	}

	public void setMessage(float step, float goal, float length) {
		invalidate();
	}

	/**
	 * Returns a new standalone paint and leaves the field of the same name untouched.
	 */
	public Paint getPainttwo(int color, int strokeWidth) {
		Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setStrokeWidth(strokeWidth);
		mArcPaint.setColor(color);
		mArcPaint.setTextSize(40);
		return mArcPaint;
	}

	public void setBackGroundLineColor(int weightProgressColor) {
		mArcBGPaint.setColor(weightProgressColor);
	}

	/**
	 * Does not invalidate, so the new shape shows on the next draw.
	 */
	public void reDraw(int startDegree, int maxDegree) {
		this.startDegree = startDegree;
		this.maxDegree = maxDegree;
		this.showFg = true;
	}

	public void setPaintColor(int color) {
		mArcPaint.setColor(color);
		invalidate();
	}

	public void setPaintWight(float weight) {
		mArcPaint.setStrokeWidth(weight);
		invalidate();
	}

	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:// 步数圆环动画

				// The sweep grows in fixed steps, so it can pass schedule by up to one step. After
				// 500 ms the caller gets the target, not the exact sweep, in arg1.
				if (mSweep >= schedule && isExcute) {

					isExcute = false;
					timer.cancel();
					elneriaTimeTask.cancel();
					timer.purge();
					if (progressHandler != null) {
						progressHandler.sendMessageDelayed(
								senDmsg(201, schedule), 500);
					}

				} else {
					if (isExcute) {

						mSweep += PER_FRAME_GO_DEGREE;

						invalidate();
					}

				}
				break;
			case 2:// 体重圆环以及百分比显示

				// Before the result arrives, each tick lowers the arc alpha by 1, from 255 to 0 in
				// about 255 ticks, and lowers the text alpha down to 180.
				if (!isWeightingStop) {// 称重还没有得到体重数据的时候
					if (mArcPaint.getAlpha() > 0) {
						mArcPaint.setAlpha(mArcPaint.getAlpha() - 1);
					}

					if (textPaint != null && textPaint.getAlpha() > 180) {
						textPaint.setAlpha(textPaint.getAlpha() - 1);
					}

				} else {// 称重得到体重数据之后
					// After the result, the text alpha first climbs back to 255, and only then
					// does the arc grow.
					if (textPaint != null && textPaint.getAlpha() < 255) {
						textPaint.setAlpha(textPaint.getAlpha() + 1);
					} else {// 字体透明度达到255后动画进行开始

						// With a zero target the animation ends at once and code 201 is sent with
						// arg1 0.
						if (schedule <= 0) {// 没有进度时直接结束动画

							timer.cancel();
							reduceAlphaTimeTask.cancel();
							timer.purge();
							if (progressHandler != null) {
								progressHandler.sendEmptyMessageDelayed(
										201, 500);
							}
							return;
						} else {

							if (mSweep >= schedule) {

								timer.cancel();
								reduceAlphaTimeTask.cancel();
								timer.purge();
								if (progressHandler != null) {
									progressHandler.sendMessageDelayed(
											senDmsg(201, schedule), 500);
								}
								return;
							} else {
								// Alpha is restored each frame because the fade may have left it
								// at any value.
								mArcPaint.setAlpha(255);
								mSweep += PER_FRAME_GO_DEGREE;
							}

						}
					}

				}
				invalidate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
