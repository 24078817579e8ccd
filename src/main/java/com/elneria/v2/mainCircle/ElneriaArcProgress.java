/*
 * Draws a square ring gauge: a full background circle, a foreground arc that grows clockwise from
 * twelve o'clock, a centered value with an optional unit and, in step mode, a face bitmap that
 * rides the arc's tip. Two animations share one Timer and one Handler. The startSportProgress
 * methods schedule ElneriaTimeTask (message 1), which sweeps the arc toward schedule while
 * counting the text up. startWeighting schedules ReduceAlphaTimeTask (message 2), which fades the
 * ring and flickers random numbers until endWeighting supplies the result. Both report to an
 * optional caller Handler: message 203 carries the shown text, and message 201 (arg1 = schedule)
 * follows 250 ms after an animation ends. Line widths must be set before the view is sized,
 * because onSizeChanged fixes them into the drawing rectangles.
 */
package com.elneria.v2.mainCircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.MotionResultForCommonModel;
import com.elneria.v2.model.TodayDetailsActModel;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Handler below is an anonymous inner class, so it holds a reference to this view; that is
 * what the suppressed lint check warns about.
 */
@SuppressLint("HandlerLeak")
public class ElneriaArcProgress extends View {
    private ElneriaApplication app;
    /**
     * Never assigned in the shown code, so the background circle starts at 0 degrees; it is drawn
     * a full 360 degrees, so the start angle does not change what is seen.
     */
    private int startDegree;
    /**
     * Degrees of foreground arc currently drawn, measured clockwise from the top; it grows each
     * animation tick until it reaches schedule.
     */
    private float mSweep;
    boolean isWeightingStop;
    private Paint mArcPaint, mArcBGPaint;
    private RectF mOval, mOvalN;
    /**
     * Target sweep in degrees, from 0 to 360, set only through setPercent.
     */
    private int schedule;
    private Handler progressHandler;
    private Timer timer;
    private ElneriaTimeTask elneriaTimeTask;
    private ReduceAlphaTimeTask reduceAlphaTimeTask;
    private Paint textPaint;
    private boolean showFace;
    private float centerTextSize;
    private float centerUnitTextSize;

    /**
     * Goal and current values are kept so refreshBitMap can pick the face again once the sweep
     * finishes.
     */
    private int gStep;
    private float cStep;
    /**
     * -1 means no face bitmap has been decoded yet, so the first real flag always differs and
     * triggers a decode.
     */
    private int bitmap_face_flag = -1;
    private Bitmap bitmap;
    private MotionResultEntity bitmap_motionRule;
    private int bitmap_weekend_flag;
    private float back_line_width = 10;
    private float fore_line_width = 8;
    private float offset_width = 0;
    private LinearGradient shaderOne;
    private final int maxDegree = 360;

    /**
     * Builds the notification sent to progressHandler; for code 201, arg1 is the target sweep in
     * degrees.
     */
    private Message senDmsg(int what,int degree) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = degree;
        return msg;
    }

    /**
     * Starts the step animation from an empty ring and returns its estimated length in ms.
     * Example: goal 8000 and current 2000 give 25 percent, schedule 90, 90 / 0.8 = 112.5 frames,
     * and 112.5 * 6 = 675 ms. The estimate counts only the base step per frame; the sine term on
     * each tick makes the real sweep faster.
     */
    public int startSportProgress(int goal_step, int current_step) {
        final int percent;
        gStep = goal_step;
        cStep = current_step;
        centerTextFinalValue = current_step;
        centerTextValueTemp = 0;
        if (goal_step > 0) {
            // Values above the goal are capped at 100 percent, and the int cast truncates, so 2999
            // of 8000 gives 37 percent, not 37.49.
            percent = current_step <= goal_step ? (int) (100.0f * ((float) current_step / goal_step)) : 100;
        } else {
            percent = 0;
        }
        setPercent(percent);
        mSweep = 0;
        mArcPaint.setAlpha(255);
        elneriaTimeTask = new ElneriaTimeTask();
        // restartTimer cancels a previous timer, so repeated calls never run two step animations
        // at once.
        restartTimer(elneriaTimeTask);
        isExcute = true;
        valueAPart = current_step / (schedule / PER_FRAME_GO_DEGREE);
        return (int) ((schedule / PER_FRAME_GO_DEGREE) * PER_FRAME_DURING_TIME);//返回真个动画的时长
    }

    /**
     * Same as the int version but keeps a fractional final value; the finished text drops a
     * trailing ".0", so 12.0 shows as "12" and 12.5 stays "12.5". Example: goal 10 and current 3.3
     * give 33 percent and schedule (int) 118.8 = 118.
     */
    public int startSportProgress(int goal_step, float current_step) {
        final int percent;
        gStep = goal_step;
        cStep = current_step;
        centerTextFinalValue = current_step;
        centerTextValueTemp = 0;
        if (goal_step > 0) {
            percent = (current_step <= goal_step) ? (int) (current_step / Float.valueOf(goal_step) * 100) : 100;
        } else {
            percent = 0;
        }
        setPercent(percent);
        mSweep = 0;
        mArcPaint.setAlpha(255);
        elneriaTimeTask = new ElneriaTimeTask();
        restartTimer(elneriaTimeTask);
        isExcute = true;
        valueAPart = current_step / (schedule / PER_FRAME_GO_DEGREE);
        return (int) ((schedule / PER_FRAME_GO_DEGREE) * PER_FRAME_DURING_TIME);//返回真个动画的时长
    }

    /**
     * Continues from the current arc instead of restarting at zero: mSweep is not reset, so the
     * sweep resumes from where it stands toward the new schedule. The previous final value becomes
     * the starting text value.
     */
    public void startSportProgressIncrement(int goal_step, int current_step) {
        gStep = goal_step;
        cStep = current_step;
        centerTextValueTemp = centerTextFinalValue;
        centerTextFinalValue = current_step;
        mArcPaint.setAlpha(255);
        isExcute = true;
        final int percent;
        if (goal_step > 0) {
            percent = current_step <= goal_step ? (int) (100.0f * ((float) current_step / goal_step)) : 100;
        } else {
            percent = 0;
        }
        // Stores the sweep before setPercent replaces it, so the difference gives the degrees the
        // arc still has to cover.
        int old_schedule = schedule;
        setPercent(percent);

        old_schedule = schedule - old_schedule;
        valueAPart = (current_step - centerTextValueTemp) / (old_schedule / PER_FRAME_GO_DEGREE);

        elneriaTimeTask = new ElneriaTimeTask();
        restartTimer(elneriaTimeTask);
    }

    /**
     * Maps a percentage to degrees. Values of 100 or more clamp to a full circle, and the result
     * is truncated, so 33.3 becomes (int) 119.88 = 119.
     */
    private void setPercent(float percent) {
        if (percent >= 100) {
            percent = 100;
        }
        ElneriaLog.i("elneria", "====================setPercent==" + percent + "--mArcPaint==" + mArcPaint.getAlpha());
        schedule = (int) (percent / 100 * maxDegree);
    }

    /**
     * Begins the waiting animation: on each 6 ms tick, message 2 lowers arc and text alpha and
     * shows random numbers until endWeighting sets isWeightingStop.
     */
    public void startWeighting() {
        isWeightingStop = false;
        timer = new Timer(true);
        reduceAlphaTimeTask = new ReduceAlphaTimeTask();
        timer.schedule(reduceAlphaTimeTask, 0, PER_FRAME_DURING_TIME);
    }

    /**
     * Ends the waiting phase with a numeric result. The message 2 handler then fades the text back
     * to full alpha, shows this value and sweeps the arc from 0 to the new schedule. The arc alpha
     * is restored only when that sweep starts.
     */
    public void endWeighting(float persent, float currentValue, boolean isRefeshTextSize) {
        if (isRefeshTextSize) refreshTextSizeByNum(currentValue);
        isWeightingStop = true;
        setPercent(persent);
        mSweep = 0;
        isExcute = true;
        centerTextFinalValue = currentValue;
    }

    /**
     * Ends the waiting phase with text instead of a number. Setting centerTextFinalValue to 0
     * sends the next message 2 tick into the branch for values of 0.3 or less, which stops the
     * timer; that branch hides the text unless it is exactly "?".
     */
    public void endWeighting(float persent, String currentValue, boolean isRefeshTextSize) {
        if (isRefeshTextSize) refreshTextSizeByNum(0);
        isWeightingStop = true;
        centerTextStr = "" + currentValue;
        centerTextFinalValue = 0;
        mSweep = 0;
        invalidate();
    }

    /**
     * Pauses or resumes the random-number phase without touching the target sweep.
     */
    public void stopNumber(boolean stop) {
        isWeightingStop = stop;
    }

    /**
     * Draws a finished weight state at once, with no animation. Alpha is reset to 255 because an
     * earlier waiting fade may have left the arc invisible.
     */
    public void initProgressForWeight(float persent, float initValue) {
        mArcPaint.setAlpha(255);
        setPercent(persent);
        mSweep = schedule;
        centerTextFinalValue = initValue;
        centerTextStr = "" + initValue;
        invalidate();
    }

    /**
     * Static display like initProgressForWeight, but the arc alpha is left as it is.
     */
    public void initProgressForIntValue(int persent, int initValue) {
        setPercent(persent);
        mSweep = schedule;
        centerTextFinalValue = initValue;
        centerTextStr = "" + initValue;
        invalidate();
    }

    public void initProgressForIntValue(int persent, String initValue) {
        setPercent(persent);
        mSweep = schedule;
        centerTextStr = "" + initValue;
        showCenterText = true;
        invalidate();
    }

    /**
     * Static step display: the percentage is not truncated here, so 2000 of 8000 gives 25.0 and a
     * sweep of exactly 90. Values above the goal are clamped by setPercent.
     */
    public void initProgressForSport(int goal_step, int current_step) {
        gStep = goal_step;
        cStep = current_step;
        float persent = goal_step > 0 ? ((current_step * 1.0f / goal_step) * 100.0f) : 0;
        setPercent(persent);
        mSweep = schedule;
        centerTextFinalValue = current_step;
        centerTextStr = "" + current_step;
        refreshBitMap(gStep, cStep);
        // postInvalidate queues the redraw through the view's message queue rather than calling
        // invalidate directly.
        postInvalidate();
    }

    /**
     * Picks the face drawn at the arc tip. There is no face at zero progress or once the goal is
     * reached. Otherwise ReportDirect maps the time of day, the weekend flag, the progress and the
     * remind rule to a face flag. The bitmap is decoded, and a "com.elneria.sport.change"
     * broadcast sent, only when that flag changes.
     */
    private void refreshBitMap(int goal_step, float current_step) {
        if (current_step == 0 || current_step >= goal_step) {
            bitmap = null;
        } else {
            long curTime = System.currentTimeMillis();
            // The remind rule is loaded once and cached; the weekend flag is computed in the same
            // block, so it keeps the day of that first load until release clears the rule.
            if (bitmap_motionRule == null) {
                bitmap_motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(getContext(), app.getMainRole());
                int actual_week =
                        DateUtils.getWeekendByTimestamp(curTime);
                bitmap_weekend_flag = 0;
                if (actual_week == 6 || actual_week == 7) {
                    bitmap_weekend_flag = 1;
                }
            }
            int hour = DateUtils.getHourByTimestamp(curTime);
            int min = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "mm"));
            // Fractional hours of the current time, e.g. 14:30 gives 14 + 30 / 60.0 = 14.5.
            double time_now = (hour + min / 60.0);
            int factImage = ReportDirect.getMainCircleFaceFlag(time_now, bitmap_weekend_flag, (int) current_step, goal_step, bitmap_motionRule.getRemindQuantity(), bitmap_motionRule.getRemindStart(), bitmap_motionRule.getRemindEnd(), bitmap_motionRule.getLengthStart());
            if (bitmap == null || bitmap_face_flag != factImage) {
                int imageId = TodayDetailsActModel.getFaceImageID(factImage);
                bitmap = BitmapFactory.decodeResource(getResources(), imageId);
                bitmap_face_flag = factImage;
                Intent intent = new Intent("com.elneria.sport.change");
                app.sendBroadcast(intent);
            }
        }

    }

    /**
     * Sets up the three paints. Stroke widths are applied only in
     * setBackLineAndForeLineAndOffsetWidth; until then the paints keep Paint's default width of 0,
     * a hairline, even though the width fields start at 10 and 8.
     */
    public ElneriaArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        app = (ElneriaApplication) context.getApplicationContext();
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//接下来的图形是抗锯齿
        mArcPaint.setAntiAlias(true);//设置画笔
        // STROKE style makes drawArc draw a ring outline rather than a filled wedge.
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcBGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//接下来的图形是抗锯齿
        mArcBGPaint.setAntiAlias(true);//设置画笔
        mArcBGPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private static final int PER_FRAME_DURING_TIME = 6; //6ms刷新一次
    private static final float PER_FRAME_GO_DEGREE = 0.8f; //每帧前进的基础角度
    /**
     * True while a sweep may still advance; the end branch clears it so the finishing steps
     * (cancel the timer, notify, refresh the face) run once per animation.
     */
    private boolean isExcute = true;
    private boolean showCenterText = true;

    private final float sweepAmplitude = 3.52f; // 摆动幅度
    /**
     * The number currently shown while an animation runs; centerTextFinalValue is where it ends.
     */
    private float centerTextValueTemp = 0;
    private float centerTextFinalValue = 0; //表盘中间最终显示的值
    private float valueAPart = 0; // 拆分的段值
    private String centerTextStr = "";
    private String centerUnitStr = "";
    /**
     * Used as the gradient size until onSizeChanged reports the real width.
     */
    private int width = 480;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the view. The timer threads only post messages, and every state change and
     * invalidate happens in this handler.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://进度动画
                    // This end check runs on the tick after the sweep reaches schedule. The last
                    // increment is not trimmed, so the arc can end a few degrees past the target.
                    if (mSweep >= schedule && isExcute) {//如果扫过的角度大于vlaue值，就停止绘制
                        isExcute = false;
                        if (timer != null) {
                            timer.cancel();
                            elneriaTimeTask.cancel();
                            showFace = true;
                            timer = null;
                            if (progressHandler != null) {
                                ElneriaLog.e("debug", "停止~1");
                                progressHandler.sendMessageDelayed(senDmsg(201,schedule), 250);
                            }
                            ElneriaLog.i("elneria", "centerTextFinalValue==" + centerTextFinalValue);
                            String finalValueStr = centerTextFinalValue + "";
                            // Removes the ".0" that float-to-string conversion adds to whole
                            // values, e.g. "2000.0" becomes "2000".
                            centerTextStr = finalValueStr.endsWith(".0") ? finalValueStr.substring(0, finalValueStr.length() - 2) : finalValueStr;
                            if (progressHandler != null) {
                                Message m = new Message();
                                m.what = 203;
                                m.obj = centerTextStr;
                                progressHandler.sendMessage(m);
                            }
                            refreshBitMap(gStep, cStep);
                            invalidate();
                        }
                    } else {
                        if (isExcute) {
                            // Eased step: 0.8 + 3.52 * sin(mSweep / 2 degrees). At 0 degrees it
                            // adds 0.8, at 180 degrees sin(90 degrees) = 1 and it adds 4.32, and
                            // at 360 degrees it is back to 0.8, so the arc speeds up toward half a
                            // turn and slows near a full circle.
                            mSweep += (PER_FRAME_GO_DEGREE + sweepAmplitude * Math.sin(Math.toRadians(mSweep / 2)));
                            if (mSweep >= schedule) { //防止屏显数字大于最终数字.
                                centerTextValueTemp = centerTextFinalValue;
                            } else {
                                // The text counts up in proportion to the arc. Example: final 2000
                                // and schedule 90 at mSweep 45 show 1000.
                                centerTextValueTemp = (mSweep / schedule) * centerTextFinalValue;
                            }
                            centerTextStr = (int) centerTextValueTemp + "";
                            if (progressHandler != null) {
                                Message m = new Message();
                                m.what = 203;
                                m.obj = centerTextStr;
                                progressHandler.sendMessage(m);
                            }
                            invalidate();
                        }
                    }
                    break;
                case 2://等待圆环，降低透明度的动画
                    // Checks for null because release clears mArcPaint, and a tick that is already
                    // queued can still arrive afterwards.
                    if (mArcPaint != null) {
                        if (!isWeightingStop) {
                            // The alpha drops by 1 per 6 ms tick, so a fully opaque arc fades out
                            // in about 255 ticks, roughly 1.5 s; the text stops fading at 150, so
                            // it stays readable.
                            if (mArcPaint.getAlpha() > 0)
                                mArcPaint.setAlpha(mArcPaint.getAlpha() - 1);
                            if (textPaint.getAlpha() > 150)
                                textPaint.setAlpha(textPaint.getAlpha() - 1);
                            caculateRandomValue();
                            invalidate();
                        } else if (centerTextFinalValue > 0.3f) {
                            // The text regains 1 alpha per tick; once it reaches 254,
                            // caculateRandomValue stops showing random digits and shows the final
                            // value.
                            if (textPaint.getAlpha() < 255) {
                                textPaint.setAlpha(textPaint.getAlpha() + 1);
                                caculateRandomValue();
                                invalidate();
                            } else {
                                // The arc sweeps only for a positive target; with schedule 0, the
                                // rounded value is shown and the animation stops without a sweep.
                                if (schedule > 0) {
                                    if (mSweep >= schedule && isExcute) {//如果扫过的角度大于vlaue值，就停止绘制
                                        isExcute = false;
                                        if (timer != null) {
                                            timer.cancel();
                                            reduceAlphaTimeTask.cancel();
                                            timer = null;
                                            if (progressHandler != null) {
                                                invalidate();
                                                ElneriaLog.e("debug", "停止~2    progressHandler = " + progressHandler);
                                                progressHandler.sendMessageDelayed(senDmsg(201,schedule), 250);
                                            }
                                        }
                                    } else {
                                        if (isExcute) {
                                            // Restores the arc that the waiting phase faded to 0
                                            // before it starts growing.
                                            mArcPaint.setAlpha(255);
                                            mSweep += (PER_FRAME_GO_DEGREE + sweepAmplitude * Math.sin(Math.toRadians(mSweep / 2)));
                                            caculateRandomValue();
                                            invalidate();
                                        }
                                    }
                                } else {
                                    if (timer != null) {
                                        timer.cancel();
                                        reduceAlphaTimeTask.cancel();
                                        timer = null;
                                        if (progressHandler != null) {
                                            centerTextStr = NumUtils.roundValue(centerTextFinalValue);
                                            invalidate();
                                            ElneriaLog.e("debug", "停止~3     progressHandler = " + progressHandler);
                                            progressHandler.sendMessageDelayed(senDmsg(201,schedule), 250);
                                        }
                                    }

                                }
                            }

                        } else {
                            // Hides the number unless it is "?", so a "?" passed to endWeighting
                            // stays visible.
                            if (centerTextStr == null || !"?".equals(centerTextStr)) {
                                textPaint.setAlpha(0);
                            }
                            invalidate();
                            if (timer != null) {
                                timer.cancel();
                                reduceAlphaTimeTask.cancel();
                                timer = null;
                                if (progressHandler != null) {
                                    ElneriaLog.e("debug", "停止~4");
                                    progressHandler.sendMessageDelayed(senDmsg(201,schedule), 250);
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    };


    public ElneriaArcProgress(Context context) {
        this(context, null);
    }

    public ElneriaArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    /**
     * Round caps give the foreground arc rounded ends instead of square ones.
     */
    public void setRount() {
        if (mArcPaint != null) {
            mArcPaint.setStrokeCap(Paint.Cap.ROUND); //终点处理
        }
    }

    /**
     * centerTextSize is applied again on every draw, because drawing the unit changes the paint's
     * text size.
     */
    public void setTextRelevantParameter(float centerTextSize, int centerTextColor, String unit, float unitTextSize) {
        this.centerTextSize = centerTextSize;
        centerUnitTextSize = unitTextSize;
        textPaint.setTextSize(centerTextSize);
        textPaint.setColor(centerTextColor);
        centerUnitStr = unit;
    }

    /**
     * 更改中心字体大小，根据数字字符多少
     */
    private void refreshTextSizeByNum(float center_text) {
        // Values of 100 or more have more digits, so they use the weight_progressText dimension
        // with a 14dp unit; smaller values use weight_progressText2 with a 16dp unit. This only
        // stores the sizes, and the next draw applies them.
        if (center_text >= 100) {
            centerTextSize = getContext().getResources().getDimension(R.dimen.weight_progressText);
            centerUnitTextSize = ModUtils.dip2px(app, 14);
        } else {
            centerTextSize = getContext().getResources().getDimension(R.dimen.weight_progressText2);
            centerUnitTextSize = ModUtils.dip2px(app, 16);
        }
    }

    /**
     * 设置中心字体颜色和单位，字体大小根据数字字符多少决定
     */
    public void setTextRelevantParameter(float center_text, int centerTextColor, String unit) {
        if (center_text >= 100) {
            setTextRelevantParameter(getContext().getResources().getDimension(R.dimen.weight_progressText), centerTextColor, unit, ModUtils.dip2px(app, 14));
        } else {
            setTextRelevantParameter(getContext().getResources().getDimension(R.dimen.weight_progressText2), centerTextColor, unit, ModUtils.dip2px(app, 16));
        }
    }

    /**
     * 设置边框颜色
     *
     * @param color
     */
    public void setBackLineColor(int color) {
        mArcBGPaint.setColor(color);
    }

    /**
     * When section colors are given, a linear gradient replaces the plain color when drawing,
     * while the paint's alpha still applies. Example: width 480 gives a gradient from (397.4,
     * 132.5) to (0, 494.4), with edge colors held outside that range.
     */
    public void setForeLineColor(int color, final int[] section_colors, int width) {
        mArcPaint.setColor(color);
        if (section_colors != null) {
            shaderOne = new LinearGradient(width * 0.828f, width * 0.276f, 0, width + width * 0.03f, section_colors, null, Shader.TileMode.CLAMP);
            mArcPaint.setShader(shaderOne);
        }
    }

    /**
     * Uses the last measured width, or 480 before the first size change, so calling this before
     * layout sizes the gradient to 480.
     */
    public void setForeLineColor(int color, final int[] section_colors) {
        setForeLineColor(color, section_colors, width);
    }

    /**
     * 设置两个边框宽度和边框偏移量
     *
     * @param back_width
     * @param fore_width
     * @param offset_width 边框偏移量
     */
    public void setBackLineAndForeLineAndOffsetWidth(float back_width, float fore_width, float offset_width) {
        // The rectangles built in onSizeChanged use these values only when the size changes, so
        // setting them afterwards changes the stroke but not the ring's position.
        back_line_width = back_width;
        fore_line_width = fore_width;
        this.offset_width = offset_width;
        mArcBGPaint.setStrokeWidth(back_line_width);
        mArcPaint.setStrokeWidth(fore_line_width);
    }

    public void setShowCenterText(boolean showCenterText) {
        this.showCenterText = showCenterText;
    }

    public void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Both rectangles end up with the same inset, back_line_width / 2 + offset_width, because
        // fore / 2 + (back - fore) / 2 = back / 2. Example: back 10, fore 8 and offset 0 give 4 +
        // 1 = 5, so the thin arc is centered on the thick circle.
        float offs = (back_line_width - fore_line_width) / 2;
        // Both axes use w, so the ring is a circle of diameter w whatever the height is.
        mOval = new RectF(fore_line_width / 2 + 0 + offset_width + offs, fore_line_width / 2 + 0 + offset_width + offs, w -
                fore_line_width / 2 - offset_width - offs, w - fore_line_width / 2 - offset_width - offs);
        mOvalN = new RectF(back_line_width / 2 + 0 + offset_width, back_line_width / 2 + 0 + offset_width, w -
                back_line_width / 2 - offset_width, w - back_line_width / 2 - offset_width);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        drawSpeed(canvas);
    }

    // 高度与宽度保持一致
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes a bottom edge equal to the top plus the width.
        super.onLayout(changed, l, t, r, t + (r - l));
    }

    /**
     * The arc starts at -90 degrees, the top of the circle, and runs clockwise for mSweep degrees.
     * Nothing is drawn while the arc is fully transparent or empty.
     */
    public void drawForeLineAndFace(int width, Canvas canvas) {
        if (mArcPaint.getAlpha() > 0 && mSweep > 0) {
            canvas.drawArc(mOval, -90, mSweep, false, mArcPaint);

            if (bitmap != null && showFace) {
                // The bitmap is centered on the ring at angle mSweep from the top: x = cx + r sin,
                // y = cy - r cos. Example: at 90 degrees the face sits at the right edge, at
                // height cy.
                canvas.drawBitmap(
                        bitmap,
                        (int) (mOval.centerX() + (getWidth() / 2.0 - offset_width - back_line_width / 2) * Math.sin(Math.toRadians(mSweep)) - bitmap.getWidth() / 2),
                        (int) (mOval.centerY() - (getWidth() / 2.0 - offset_width - back_line_width / 2) * Math.cos(Math.toRadians(mSweep)) - bitmap.getHeight() / 2),
                        mArcPaint);
            }
        }
    }

    /**
     * The timer field is shared, so this is also true while a step animation is running.
     */
    public boolean isWeighting() {
        return timer != null;
    }

    // Cancels any running timer, then runs task every PER_FRAME_DURING_TIME ms, starting at once,
    // on a daemon timer thread, which does not keep the process alive.
    private void restartTimer(TimerTask task) {
        if (timer != null) timer.cancel();
        timer = new Timer(true);
        timer.schedule(task, 0, PER_FRAME_DURING_TIME);
    }

    /**
     * Runs on the timer thread and only posts message 1, so the view is changed on the handler's
     * thread.
     */
    class ElneriaTimeTask extends TimerTask {
        @Override
        public void run() {
            android.os.Message message = new android.os.Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    class ReduceAlphaTimeTask extends TimerTask {
        @Override
        public void run() {
            android.os.Message message = new android.os.Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }


    /**
     * While the text is still fading in, it shows a random value: round(100 to 999) / 10, so 10.0
     * to 99.9. From alpha 254 it shows the real final value.
     */
    private void caculateRandomValue() {
        if (textPaint.getAlpha() >= 254)//达到满透明度时，直接绘制终点值
            centerTextValueTemp = centerTextFinalValue;
        else
            centerTextValueTemp = (float) Math.round((Math.random() * 899 + 100)) / 10;
        centerTextStr = NumUtils.roundValue(centerTextValueTemp);
    }


    /**
     * 根据当前的角度绘制拖动条和文字
     */
    private void drawSpeed(Canvas canvas) {
        // The full 360 degree circle draws the track behind the foreground arc.
        canvas.drawArc(mOvalN, startDegree, 360, false, mArcBGPaint);
        if (showCenterText) {
            float textHeight, ver_text_off, hor_text_off;
            textPaint.setTextSize(centerTextSize);
            // ascent is negative, so descent - ascent is the full line height. Putting the
            // baseline at centerY + height / 2 - descent centers that box vertically on the view.
            textHeight = textPaint.descent() - textPaint.ascent();
            ver_text_off = textHeight / 2 - textPaint.descent();
            hor_text_off = textPaint.measureText(centerTextStr) / 2;
            canvas.drawText(centerTextStr, getWidth() / 2 - hor_text_off, getHeight() / 2 + ver_text_off, textPaint);
            // The unit starts at the right edge of the centered number, on the same baseline and
            // at its own size, so the unit itself sits to the right of the center.
            if (!centerUnitStr.equals("")) {
                float x = getWidth() / 2 + hor_text_off;
                float y = getHeight() / 2 + ver_text_off;
                textPaint.setTextSize(centerUnitTextSize);
                canvas.drawText(centerUnitStr, x, y, textPaint);
            }
        }
        drawForeLineAndFace(width, canvas);
    }


    /**
     * Cancels both timer tasks and recycles the face bitmap. The paints and rectangles become
     * null, so the view must not be drawn or animated again after this.
     */
    public void release() {
        shaderOne = null;
        app = null;
        mArcPaint = null;
        mArcBGPaint = null;
        textPaint = null;
        mOval = null;
        mOvalN = null;
        progressHandler = null;
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
        bitmap_motionRule = null;
        if (timer != null) timer.cancel();
        timer = null;
        if (elneriaTimeTask != null) elneriaTimeTask.cancel();
        elneriaTimeTask = null;
        if (reduceAlphaTimeTask != null) reduceAlphaTimeTask.cancel();
        reduceAlphaTimeTask = null;
    }

}
