package com.elneria.v2.mainCircle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.text.DecimalFormat;

/**
 * The ring of the main circle: a background ring, an arc for the progress (in percent of the
 * sweep, in one colour or a gradient), and three lines of text inside it: the top text, the value
 * with its unit, and the bottom text (on its own background). While weighing, a short arc turns
 * round the ring; the other starts animate the arc up to its value and then tell the listener how
 * many degrees it swept.
 */
public class ElneriaProgressLayout extends View {

	public interface onArcProgressEndListener {
		void onArcProgressEnd(int degree);
	}

	private static final int ANIM_DURATION = 1000;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int color;
	private final int startAngle;
	private final int sweepAngle;
	private final float topTextSize, middleTextSize, bottomTextSize;
	private final boolean isOpenUnit;
	private final int topTextDistance;
	private int[] gradualColors;
	private final boolean isCenterTextIsFloat;
	private final String unit;
	private int textColor;
	private final int unitColor;
	private float unitSize;
	private String topText, centerText, bottomText;
	private Drawable bottomBackground;
	/** The progress drawn, in percent of the sweep. */
	private float persent;
	/** While weighing: the angle where the turning arc starts, else -1. */
	private float weightingAngle = -1;
	private ValueAnimator animator;
	private onArcProgressEndListener listener;

	public ElneriaProgressLayout(Context context, int bgColor, int color, int startAngle, int sweepAngle, String topText,
			boolean showTopText, float paintWidth, int size, float topTextSize, float middleTextSize, float bottomTextSize,
			boolean isOpenUnit, int topTextDistance, int[] gradualColors, boolean isCenterTextIsFloat, String unit,
			float bgPaintWidth, int textColor, int unitColor) {
		super(context);
		this.color = color;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		this.topText = showTopText ? topText : null;
		this.topTextSize = topTextSize;
		this.middleTextSize = middleTextSize;
		this.bottomTextSize = bottomTextSize;
		this.isOpenUnit = isOpenUnit;
		this.topTextDistance = topTextDistance;
		this.gradualColors = gradualColors;
		this.isCenterTextIsFloat = isCenterTextIsFloat;
		this.unit = unit;
		this.textColor = textColor;
		this.unitColor = unitColor;
		this.unitSize = bottomTextSize;
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setColor(bgColor);
		bgPaint.setStrokeWidth(bgPaintWidth > 0 ? bgPaintWidth : paintWidth);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setStrokeWidth(paintWidth);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The same ring with the text in black and the unit drawn at unitSize. */
	public ElneriaProgressLayout(Context context, int bgColor, int color, int startAngle, int sweepAngle, String topText,
			boolean showTopText, float paintWidth, int size, float topTextSize, float middleTextSize, float bottomTextSize,
			boolean isOpenUnit, int topTextDistance, int[] gradualColors, boolean isCenterTextIsFloat, String unit,
			float unitSize, float bgPaintWidth) {
		this(context, bgColor, color, startAngle, sweepAngle, topText, showTopText, paintWidth, size, topTextSize, middleTextSize,
				bottomTextSize, isOpenUnit, topTextDistance, gradualColors, isCenterTextIsFloat, unit, bgPaintWidth, Color.BLACK, Color.BLACK);
		this.unitSize = unitSize;
	}

	public void setArcProgressListener(onArcProgressEndListener listener) {
		this.listener = listener;
	}

	public void setUnitSize(float size) {
		unitSize = size;
		invalidate();
	}

	/** Shows the value (a percent) as the progress and as the centre text. */
	public void initProgress(float value) {
		stopAnimation();
		persent = value;
		centerText = format(value, false);
		invalidate();
	}

	public void setTextAndProgressColor(int textColor, int[] progressColors) {
		this.textColor = textColor;
		this.gradualColors = progressColors;
		invalidate();
	}

	public void remainCircleTopText() {
		topText = null;
		invalidate();
	}

	public void remainCircleBootomText() {
		bottomText = null;
		invalidate();
	}

	/** A short arc turns round the ring until the weight is known. */
	public void startWeighting() {
		stopAnimation();
		persent = 0;
		animator = ValueAnimator.ofFloat(0, 360);
		animator.setDuration(ANIM_DURATION);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				weightingAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/** The steps of today against the goal: the arc runs up to their share and the number counts up. */
	public void stopAtNum(int goalStep, final long currentStep) {
		float target = goalStep > 0 ? Math.min(100f, 100f * currentStep / goalStep) : 0;
		centerText = format(0, false);
		animateTo(target, currentStep, false);
	}

	/** The weighing ended: the arc runs up to the share and the weight counts up. */
	public void startAnimWhenWeightingSuccess(float persent, float weight) {
		animateTo(persent, weight, true);
	}

	public void initProgressByGoalAndCurrentAndSoOn(String textTop, String textCenter, String textBottom, float persent) {
		topText = textTop;
		bottomText = textBottom;
		animateTo(persent, 0, false);
		centerText = textCenter;
	}

	public void updateBottomText(Drawable background, String textBottom) {
		bottomBackground = background;
		bottomText = textBottom;
		invalidate();
	}

	/** Animates the arc to target percent; a non-zero value is counted up in the centre text. */
	private void animateTo(final float target, final double value, final boolean asFloat) {
		stopAnimation();
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(ANIM_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				persent = target * f;
				if (value != 0) {
					centerText = format(value * f, asFloat);
				}
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onArcProgressEnd((int) (sweepAngle * Math.min(target, 100f) / 100));
				}
			}
		});
		animator.start();
	}

	private String format(double value, boolean asFloat) {
		return asFloat || isCenterTextIsFloat ? new DecimalFormat("0.0").format(value) : String.valueOf(Math.round(value));
	}

	private void stopAnimation() {
		weightingAngle = -1;
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = Math.max(bgPaint.getStrokeWidth(), arcPaint.getStrokeWidth()) / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, startAngle, sweepAngle, false, bgPaint);
		if (gradualColors != null && gradualColors.length > 1) {
			arcPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, gradualColors, null));
		} else {
			arcPaint.setShader(null);
			arcPaint.setColor(gradualColors != null && gradualColors.length == 1 ? gradualColors[0] : color);
		}
		if (weightingAngle >= 0) {
			canvas.drawArc(oval, startAngle + weightingAngle, 30, false, arcPaint);
		} else if (persent > 0) {
			canvas.drawArc(oval, startAngle, sweepAngle * Math.min(persent, 100f) / 100, false, arcPaint);
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		textPaint.setColor(textColor);
		if (topText != null) {
			textPaint.setTextSize(topTextSize);
			canvas.drawText(topText, cx, cy - middleTextSize / 2 - topTextDistance, textPaint);
		}
		if (centerText != null) {
			textPaint.setTextSize(middleTextSize);
			float width = textPaint.measureText(centerText);
			canvas.drawText(centerText, cx, cy + middleTextSize / 3, textPaint);
			if (isOpenUnit && unit != null) {
				textPaint.setColor(unitColor);
				textPaint.setTextSize(unitSize);
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(unit, cx + width / 2, cy + middleTextSize / 3, textPaint);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(textColor);
			}
		}
		if (bottomText != null) {
			textPaint.setTextSize(bottomTextSize);
			float y = cy + middleTextSize / 2 + bottomTextSize * 1.5f;
			if (bottomBackground != null) {
				float half = textPaint.measureText(bottomText) / 2 + bottomTextSize / 2;
				bottomBackground.setBounds((int) (cx - half), (int) (y - bottomTextSize * 1.2f), (int) (cx + half), (int) (y + bottomTextSize * 0.4f));
				bottomBackground.draw(canvas);
			}
			canvas.drawText(bottomText, cx, y, textPaint);
		}
	}
}
