/*
 * Draws date labels for a four-point trend axis. Each draw recomputes four evenly spaced x
 * positions from the view width and a sample text's size, then draws only the first and fourth
 * entries of dateList, each centered on its slot's x plus a fixed 30 dp offset. Nothing is drawn
 * until dateList is set.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

public class PeriodTrendDateLine extends View {
	private Context mContext;
	private Paint paint;
	private int mHeight;
	private int mWidth;
	private int mCircleLastRadius ; //最后一个点的半径
	private int mCircleStrokeWidth ; //圆的边框大小
	private Paint mTextpaint;
	private int todayTextSize;
	private int[] x;
	private ArrayList<String> dateList;
	
	
	
	/**
	 * Any array set here is replaced by initXY on the next draw.
	 */
	public void setX(int[] x) {
		this.x = x;
	}

	public ArrayList<String> getDateList() {
		return dateList;
	}

	public void setDateList(ArrayList<String> dateList) {
		this.dateList = dateList;
		invalidate();
	}

	public PeriodTrendDateLine(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public PeriodTrendDateLine(Context context, AttributeSet attrs) {		
		super(context, attrs);
		init(context);
	}

	public PeriodTrendDateLine(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		
		mContext = context;
      
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(mContext.getResources().getColor(R.color.profile_date_linecolor));
		paint.setStrokeWidth(ModUtils.dip2px(context, 2));
		
		mCircleLastRadius = ModUtils.dip2px(context, 2.5f);
		mCircleStrokeWidth = ModUtils.dip2px(context, 2);
		
		ViewTreeObserver observer = getViewTreeObserver();
		// Records the size after each layout pass; onMeasure and initXY read it again, so each
		// draw uses the current size.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				mWidth = getWidth();
				mHeight = getHeight();
				ElneriaLog.i("lipeng", String.format("onMeasure width = %d,height=%d",
						getWidth(), getHeight()));
			}});
		
	   mTextpaint = new Paint();
	   mTextpaint.setColor(Color.parseColor("#969696"));
	   mTextpaint.setStrokeWidth(ModUtils.dip2px(context, 2));
	   mTextpaint.setAntiAlias(true);
	   todayTextSize = ModUtils.sp2px(mContext, 11);
		
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getWidth();
		mHeight = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		initXY();
		
		if (dateList!=null && x!=null) {
		      for (int i = 0; i < dateList.size(); i++) {
		    	  // Only indices 0 and 3 get labels; a list shorter than four shows only the
		    	  // first, and entries past index 3 are skipped.
		    	  if (i==0 || i== 3) {
		    			canvas.drawText(dateList.get(i),
		    					x[i]+ModUtils.dip2px(mContext, 30)-getTextWidth(dateList.get(i))/2,
		    					ModUtils.dip2px(mContext, 20), mTextpaint);
		    		}
		    	}
		}
		
	}
	
	private void initXY() {
		mTextpaint.setTextSize(todayTextSize);
		mWidth = getWidth();
		mHeight = getHeight();
		
		Rect bounds = new Rect();//得到文字的高度  这只是任意的一个有两位整数的数字
		// Measuring a fixed sample string gives a text width and height that reserve room for
		// labels of about that size.
		mTextpaint.getTextBounds("55.5 %", 0, 6, bounds);
		int textheight = bounds.height();
		int textwidth = bounds.width();
		mHeight = mHeight - textheight - mCircleStrokeWidth;
		
		// Splits the width left after a 60 dp margin, two radii, two strokes and the sample width
		// into three gaps; e.g. in px, width 600, margin 120, radius 5, stroke 4 and text 60 give
		// (600-120-10-8-60)/3 = 134, so with left = 5+30 the points are 35, 169, 303 and 437.
		int width = (mWidth - ModUtils.dip2px(mContext, 60) -mCircleLastRadius -mCircleLastRadius - mCircleStrokeWidth*2 - textwidth)/3;
		this.x = new int[4];
		//最左边点的位置
		int left = mCircleLastRadius + textwidth/2;
		for (int i = 0; i < x.length; i++) {
			x[i] = left;
			left += width;
		}
	}
	
	private int getTextWidth(String rang){
		Rect bounds = new Rect();
		mTextpaint.getTextBounds(rang, 0,
				rang.length(), bounds);
		int textwidth = bounds.width();				
		return textwidth;
	}

}
