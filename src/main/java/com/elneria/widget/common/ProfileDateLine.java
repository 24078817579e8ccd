/*
 * Draws a horizontal rule at the top of the view and a row of date labels under it. onDraw
 * recomputes seven evenly spaced x positions in initXY from the current width. It then centres
 * each string from dateList on its position plus a 40dp inset. setDateList triggers a redraw.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class ProfileDateLine extends View {
	private Context mContext;
	private Paint paint;
	private int mCircleLastRadius;
	private int mCircleStrokeWidth;// 边框粗细
	private Paint mTextpaint;

	private int mWidth;
	private int mHeight;

	private int[] x; // 日期文字的x坐标
	private int todayTextSize;
	/**
	 * May hold at most seven entries, because x has seven slots.
	 */
	private ArrayList<String> dateList;
	public void setX(int[] x) {
		this.x = x;
	}

	public ArrayList<String> getDateList(){
		return dateList;
	}
	public void setDateList(ArrayList<String> dateList) {
		this.dateList = dateList;
		invalidate();
	}

	public ProfileDateLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ProfileDateLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProfileDateLine(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(context.getResources().getColor(R.color.profile_date_linecolor));
		paint.setStrokeWidth(ModUtils.dip2px(context, 2f));
		mCircleLastRadius = ModUtils.dip2px(context, 2.5f);
		mCircleStrokeWidth = ModUtils.dip2px(context, 2f);
		// Records the view size after each layout pass; the same fields are updated again in
		// onMeasure and initXY.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				mWidth = getWidth();
				mHeight = getHeight();
				ElneriaLog.i("lipeng", String.format("onMeasure width = %d,height=%d",getWidth(),getHeight()));
			}
		});

		mTextpaint = new Paint();
		mTextpaint.setColor(context.getResources().getColor(R.color.profile_date_linecolor));// 日期文字颜色
		mTextpaint.setStrokeWidth(ModUtils.dip2px(context, 2f));
		mTextpaint.setAntiAlias(true);
		todayTextSize = ModUtils.sp2px(mContext, 11f);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getWidth();
		mHeight = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		initXY();
		// Rule runs across the top edge with a 30dp gap at each side.
		canvas.drawLine(ModUtils.dip2px(mContext, 30f), 0, mWidth-ModUtils.dip2px(mContext, 30f), 0, paint);
		if (dateList != null && x != null) {
			for (int i = 0; i < dateList.size(); i++) {
				// The 40dp offset, together with the 80dp taken from the width in initXY, keeps
				// labels inside a 40dp margin on each side; the baseline is fixed at 15dp.
				canvas.drawText(dateList.get(i), x[i] + ModUtils.dip2px(mContext, 40f) - getTextWidth(dateList.get(i)) / 2, ModUtils.dip2px(mContext, 15f),
						mTextpaint);
			}
		}
	}

	/**
	 * Spreads seven positions across the width and overwrites any array passed to setX.
	 */
	private void initXY() {
		mTextpaint.setTextSize(todayTextSize);
		mWidth = getWidth();
		mHeight = getHeight();
		Rect rect = new Rect();
		mTextpaint.getTextBounds("55.5", 0, 4, rect);
		int textHeight = rect.height();
		int textWidth = rect.width();
		mHeight -= (textHeight+mCircleStrokeWidth);
		// Six steps between seven labels. Example: if 600 px remain after the margins, the radius
		// and stroke terms and the sample text width, the labels step by 100 px.
		int a = (mWidth -ModUtils.dip2px(mContext, 80f)- mCircleLastRadius- mCircleLastRadius - mCircleStrokeWidth*2 - textWidth) / 6;
		x = new int[7];
		int temp = textWidth / 2 +mCircleLastRadius ;
		for (int i = 0; i < x.length; i++) {
			x[i] = temp;
			temp += a;
		}
	}

	private int getTextWidth(String text) {
		Rect rect = new Rect();
		mTextpaint.getTextBounds(text, 0, text.length(), rect);
		int textWidth = rect.width();
		return textWidth;
	}
}
