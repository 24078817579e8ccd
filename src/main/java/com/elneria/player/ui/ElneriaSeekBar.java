/*
 * Draws a horizontal playback bar with thin dark vertical markers at group times scaled against
 * totalTime, then a green fill from the left edge in proportion to progress over max. setMax
 * supplies the markers and scale, and setProgress clamps the value and triggers a redraw. Nothing
 * is drawn until groupTime is set and totalTime is non-zero.
 */
package com.elneria.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.model.PlayListEntity;

public class ElneriaSeekBar extends View {

	private int max;
	private int progress;
	private Paint linePaint;

	private long totalTime;
	private long[] groupTime;
	private Paint currentlinePaint;

	public ElneriaSeekBar(Context context) {
		this(context, null);
	}

	public ElneriaSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ElneriaSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.parseColor("#00736d"));
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#dd000000"));

		currentlinePaint = new Paint();
		currentlinePaint.setColor(Color.parseColor("#22ac38"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(groupTime == null || totalTime == 0) {
			return;
		}

		for (long time : groupTime) {
			// Example: time 30000 with totalTime 120000 on a 400-pixel canvas gives left 100, and
			// the marker spans 5 pixels, to 105.
			float left = time / (float) totalTime * width;
			canvas.drawRect(left, 0, left + 5, height, linePaint);
		}
		// Drawn after the markers, so it covers any marker inside the played part.
		canvas.drawRect(0, 0, progress / (float)max * width, height, currentlinePaint);
	}

	public void setProgress(int progress) {
		// Clamps into 0..max, so with max 100 a value of 150 is stored as 100 and -3 as 0.
		if(progress < 0) {
			progress = 0;
		}
		if(progress > max) {
			progress = max;
		}
		this.progress = progress;
		invalidate();
	}

	public void setMax(int max, PlayListEntity.DayEntity dayList) {
		this.max = max;

		int[] groupIndex = dayList.groupIndex;
		// A groupIndex of n entries yields n - 1 markers taken from entries 1 to n - 1, so entry 0
		// never gets a marker; the array must not be empty.
		groupTime = new long[groupIndex.length - 1];
		for (int index = 0; index < groupTime.length; index++) {
			groupTime[index] = dayList.getWindowTime(groupIndex[index + 1]);
		}
		this.totalTime = dayList.totalTime;
	}

	@SuppressWarnings("unused")
	public void setMax(int max, long[] groupTime, long totalTime) {
		this.max = max;
		// A non-positive max is replaced by 100; the other setMax stores max as given.
		if(this.max <=0) {
			this.max = 100;
		}
		this.groupTime = groupTime;
		this.totalTime = totalTime;
	}
}
