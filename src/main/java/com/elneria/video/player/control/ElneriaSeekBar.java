/*
 * Draws a flat progress bar with thin markers at group boundaries. setMax supplies the scale: max
 * for progress, plus marker times measured against totalTime. setProgress clamps to 0..max and
 * invalidates, and onDraw scales both markers and fill to the canvas width. setMax must come
 * before setProgress, or the clamp uses the old max, which is 0 on a new bar.
 */
package com.elneria.video.player.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.model.PlayListEntity;

public class ElneriaSeekBar extends View {

    private Paint linePaint;

    private Paint currentlinePaint;

    private int progress;

    private int max;

    private long[] groupTime;

    private long totalTime;

    public ElneriaSeekBar(Context context) {
        this(context, null);
    }

    public ElneriaSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElneriaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#1a000000"));
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#80ffffff"));
        currentlinePaint = new Paint();
        currentlinePaint.setColor(Color.parseColor("#00c294"));
    }

    public void changeUI(int color){
        currentlinePaint.setColor(color);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // With no markers or a zero total, this returns before the progress fill too, so nothing
        // is drawn but the background.
        if (groupTime == null || totalTime == 0)
            return;
        for (long time : groupTime) {
            //计算end坐标
            float end = time / (float) totalTime * width;
            canvas.drawRect(end, 0, end + 5, height, linePaint);
        }
        //进度
        canvas.drawRect(0, 0, progress / (float) max * width, height, currentlinePaint);
    }

    public void setProgress(int progress) {
        // Clamping happens in two steps: -5 becomes 0, and with max 100 a value of 150 becomes
        // 100.
        progress = progress < 0 ? 0 : progress;
        this.progress = progress > max ? max : progress;
        invalidate();
    }

    /**
     * groupIndex holds each group's first window, and the first entry is skipped, so n groups give
     * n-1 markers. For groupIndex {0, 4, 9}, the markers fall at the window times of windows 4 and
     * 9, where the second and third groups start.
     */
    public void setMax(int max, PlayListEntity.DayEntity dayEntity) {
        this.max = max;
        int[] indexs = dayEntity.groupIndex;
        groupTime = new long[indexs.length - 1];
        for (int i = 0; i < groupTime.length; i++) {
            groupTime[i] = dayEntity.getWindowTime(indexs[i + 1]);
        }
        totalTime = dayEntity.totalTime;
    }

    public void setMax(int max, long[] groupTime, long totalTime) {
        this.max = max;
        // A max of zero or less is replaced by 100 so that the progress division in onDraw has a
        // positive divisor.
        if (this.max <= 0) {
            this.max = 100;
        }
        this.groupTime = groupTime;
        this.totalTime = totalTime;
    }
}
