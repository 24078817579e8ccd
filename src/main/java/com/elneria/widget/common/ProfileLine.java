/*
 * Draws a seven-slot line chart of up to seven readings, either weight (changeType 0) or a
 * percentage (any other value). setWeight filters and stores the readings, and then requests a
 * redraw. onDraw then runs initXY to lay out the slot columns and the vertical band, and getFinalY
 * to map each reading to a height. It then paints the line segments, the hollow rings, the latest
 * value, the max and min labels and a caption. When there are fewer than seven readings, the empty
 * slots on the left are drawn in a faded colour.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.model.trend.TrendValue;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Readings fill the right-hand slots, with the newest in slot 6. Slots to their left repeat the
 * height of the earliest reading.
 */
public class ProfileLine extends View {

	private Context mContext;
    private Paint mPaint;
    private Paint mTextpaint;
    /**
     * Paints in the background colour over the ring centres and around the rings, so they look
     * hollow and stand apart from the lines.
     */
    private Paint mConverpaint;
    /**
     * Chosen before setWeight, because setWeight converts weight units only when this is 0. The
     * setter does not redraw.
     */
    private int changeType;
    private int mCircleLastRadius;
    private int mCircleStrokeWidth;
    private int  mCircleRadius;
    private int mCircleColor;
    /**
     * Colour for segments and rings that belong to empty padding slots.
     */
    private int mCircleColorAlpha;
    private int todayTextSize;
    private int littleTextSize;
    private int mWidth;
    private int mHeight;
    private int[] x;
    private int[] y;
    /**
     * Final y of each of the seven slots. It is filled by getFinalY, and every other draw step
     * indexes it 0..6.
     */
    private float[] mY;

    private Float mMaxWeight;
    private Float mMinWeight;
    private ArrayList<TrendValue> mWeight;
    private ArrayList<Point> mPoint;
    
    
    private Comparator<TrendValue> comparator = new Comparator<TrendValue>() {
		
		@Override
		public int compare(TrendValue lhs, TrendValue rhs) {
		   // Sorts by position in descending order, so the reading with the highest position is
		   // placed first and ends up in slot 6.
		   return lhs.getPosition()-rhs.getPosition()>0?-1:1;
		}
	};
    
    /**
     * Orders points by descending y, and then by ascending x when y is equal. Index 6 is therefore
     * the topmost point, which is the maximum value. Among ties it is the rightmost, so it is a
     * real reading rather than a padding copy further left.
     */
    private Comparator<Point> maxCom= new Comparator<Point>() {
		public int compare(Point lhs, Point rhs) {
			if(lhs.y<rhs.y){
				return 1;
			}else if(lhs.y==rhs.y){
				if(lhs.x>rhs.x){
					return 1;
				}
			}
			return -1;
		}
	};
    
    /**
     * Orders points by descending y, and then by descending x when y is equal. Index 0 is
     * therefore the lowest point, which is the minimum value, and among ties it is the rightmost
     * one.
     */
    private Comparator<Point> minCom= new Comparator<Point>() {
		public int compare(Point lhs, Point rhs) {
			if(lhs.y<rhs.y){
				return 1;
			}else if(lhs.y==rhs.y){
				if(lhs.x<rhs.x){
					return 1;
				}
			}
			return -1;
		}
	};
    
	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public ProfileLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ProfileLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	

	public ProfileLine(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns null until the first onDraw, because only initXY assigns x.
	 */
	public int[] getCircleX(){
		return x;
	}
	private void init(Context context) {
		mContext = context;
		mPaint = new Paint();
		mConverpaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mCircleColor = mContext.getResources().getColor(R.color.trend_text);
		mCircleColorAlpha = Color.parseColor("#F0DDD2");
		mPaint.setColor(mCircleColor);
		mCircleRadius = ModUtils.dip2px(context, 2.5f);
		mCircleLastRadius = ModUtils.dip2px(context, 3.5f);
		mCircleStrokeWidth = ModUtils.dip2px(context, 2f);
		mPaint.setStrokeWidth(mCircleStrokeWidth);
		mConverpaint.setColor(mContext.getResources().getColor(R.color.tool_bg));
		mConverpaint.setAntiAlias(false);
		mWeight = new ArrayList<TrendValue>();
		mPoint = new ArrayList<Point>();
		mTextpaint = new Paint();
		mTextpaint.setColor(mCircleColor);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
		mTextpaint.setTypeface(tf);
		mTextpaint.setAntiAlias(true);
		todayTextSize = ModUtils.sp2px(context, 9);
		littleTextSize = ModUtils.sp2px(context, 9);
	}

    /**
     * Reserves room for a label the size of "55.5". For example, with width 700, last radius 10,
     * stroke 6 and text width 40, deltaWidth = (700-20-12-40)/6 = 104, which gives columns at 30,
     * 134, ..., 654.
     */
    private void initXY() {
    	mTextpaint.setTextSize(todayTextSize);
    	mWidth = getWidth();
	    mHeight = getHeight();
	    Rect rect2 = new Rect();
        mTextpaint.getTextBounds("55.5", 0, 4, rect2);
        int textheight = rect2.height();
        int textwidth = rect2.width();
        // Removes from the usable height one text line, a stroke and 10dp, so the labels drawn
        // above the points stay inside the view.
        mHeight = mHeight-textheight-mCircleStrokeWidth-ModUtils.dip2px(mContext, 10);
        int deltaWidth = (mWidth - mCircleLastRadius- mCircleLastRadius - mCircleStrokeWidth*2-textwidth)/6;
        x = new int[7];
        int originalWidth = mCircleLastRadius + textwidth / 2;
        for (int i = 0; i < x.length; i++) {
        	x[i] = originalWidth;
			originalWidth = originalWidth + deltaWidth;
		}
        int deltaHeight = (mHeight-mCircleLastRadius-mCircleLastRadius-mCircleStrokeWidth*2)/6;
        y = new int[7];
        // y[0] is the top of the band and maps the maximum value; y[6] is the bottom and maps the
        // minimum.
        int originalHeight = mCircleLastRadius + mCircleStrokeWidth * 3 + textheight ;
        for (int i = 0; i < y.length; i++) {
			y[i] = originalHeight;
			originalHeight = originalHeight + deltaHeight;
		}
        
        mY = new float[7];
	}

	@Override
    protected void onDraw(Canvas canvas) {
    	
    	if(changeType == 0){
			mCircleColor = mContext.getResources().getColor(R.color.profile_weight_linecolor);
			mCircleColorAlpha = Color.parseColor("#85CDFA");
			mTextpaint.setColor(mCircleColor);
		}else{
			mCircleColor = mContext.getResources().getColor(R.color.profile_fat_linecolor);
			mCircleColorAlpha = Color.parseColor("#FFC592");
			mTextpaint.setColor(mCircleColor);
		}
    	// Must run before getFinalY, which writes into the mY array that initXY creates and reads
    	// y[0] and y[6].
    	initXY();
        getFinalY(mWeight);
        mPoint.clear();
        for (int i = 0; i < 7; i++) {
        	Point point = new Point(x[i], mY[i]);
        	mPoint.add(point);
		}
        int temp = mWeight.size();
        // Number of padding slots. With 4 readings this is 3, so segments 0 to 2 and rings 0 to 2
        // are faded, and segment 2 runs from padding into the first real reading.
        int value = 7 - temp;
        //line begin
        for(int i=0; i<6; i++) {
        	if(value>0){
        		mPaint.setColor(mCircleColorAlpha);
        	}else{
        		mPaint.setColor(mCircleColor);
        	}
        	value--;
            canvas.drawLine(x[i], mY[i], x[i+1], mY[i+1], mPaint);
        }
        value = 7 - temp;
        //ring begin
        for(int i=0; i<7; i++) {
        	if(value>0){
        		mPaint.setColor(mCircleColorAlpha);
        	}else{
        		mPaint.setColor(mCircleColor);
        	}
        	value--;
        	// The newest slot is drawn with the larger radius, but only when there is at least one
        	// reading.
        	if(i==6&&temp>0){
        		canvas.drawCircle(x[i], mY[i], mCircleLastRadius, mPaint);
        	}else{
        		canvas.drawCircle(x[i], mY[i], mCircleRadius, mPaint);
        	}
        }
        
        mConverpaint.setStyle(Paint.Style.FILL);
        for(int i=0; i<7; i++) {
        	if(i==6&&temp>0){
        		// Fills the inside of each ring with the background colour, inset by half a stroke
        		// so the coloured ring edge remains visible.
        		canvas.drawCircle(x[i], mY[i], mCircleLastRadius-mCircleStrokeWidth/2.0f, mConverpaint);
        	}else{
        		canvas.drawCircle(x[i], mY[i], mCircleRadius - mCircleStrokeWidth / 2.0f, mConverpaint);
        	}
        }
        mConverpaint.setStyle(Paint.Style.STROKE);
        mConverpaint.setStrokeWidth(mCircleStrokeWidth);
        for(int i=0; i<7; i++) {
        	if(i==6&&temp>0){
        		// Draws a background-coloured halo just outside each ring, which cuts the line
        		// segments short of the ring.
        		canvas.drawCircle(x[i], mY[i], mCircleLastRadius+mCircleStrokeWidth, mConverpaint);
        	}else{
        		canvas.drawCircle(x[i], mY[i], mCircleRadius + mCircleStrokeWidth, mConverpaint);
        	}
        }
        ArrayList<TrendValue> valueList = new ArrayList<TrendValue>(mWeight);
        //draw today's
        if(valueList.size()>0){
        	String data = "";
        	if(changeType == 0){
        		data = String.valueOf(getFloat(valueList.get(valueList.size()-1).getValue()));
        		data = data + NumUtils.getWeightUnit(mContext, AppUtil.getRoleId(mContext))+" ";
        	}else{
        		data = String.valueOf(getFloat(valueList.get(valueList.size()-1).getValue()))+"% ";
        	}
        	mTextpaint.setTextSize(todayTextSize);
        	int width = getTextWidth(data);
        	// Centres the newest value above slot 6, clearing the large ring and its halo by 2dp.
        	canvas.drawText(data, x[6]- width/2, mY[6]-mCircleLastRadius-2*mCircleStrokeWidth-ModUtils.dip2px(mContext, 2), mTextpaint);
        }
        Collections.sort(mPoint, maxCom);
        //draw max and min values
        if(valueList.size()>0){
        	mTextpaint.setTextSize(littleTextSize);
            // Relies on the natural ordering of TrendValue: the first element is taken as the
            // minimum and the last as the maximum.
            Collections.sort(valueList);
            String minData = "";
            String maxData = "";
            if(changeType == 0){
            	minData = String.valueOf(getFloat(valueList.get(0).getValue()));
            	minData = minData + NumUtils.getWeightUnit(mContext, AppUtil.getRoleId(mContext))+" ";
            	maxData = String.valueOf(getFloat(valueList.get(valueList.size()-1).getValue()));
            	maxData = maxData + NumUtils.getWeightUnit(mContext, AppUtil.getRoleId(mContext))+" ";
            }else{
            	minData = String.valueOf(getFloat(valueList.get(0).getValue()))+"% ";
            	maxData = String.valueOf(getFloat(valueList.get(valueList.size()-1).getValue()))+"% ";
            }
        	Point point = mPoint.get(6);
        	// Skipped when the extreme point is slot 6, because the newest-value label already
        	// sits there. When every value is equal, every point has the same y, the rightmost
        	// point x[6] is picked, and no label is drawn.
        	if(point.x!=x[6]){
        		int width = getTextWidth(maxData);
            	canvas.drawText(maxData, point.x- width/2,point.y-mCircleRadius-2*mCircleStrokeWidth-ModUtils.dip2px(mContext, 2), mTextpaint);
        	}
        	Collections.sort(mPoint, minCom);
        	point = mPoint.get(0);
        	if(point.x!=x[6]){
        		int width = getTextWidth(minData);
            	canvas.drawText(minData,point.x- width/2,point.y-mCircleRadius-2*mCircleStrokeWidth-ModUtils.dip2px(mContext, 2), mTextpaint);
        	}
        }
        if(changeType == 0){
         	int width = getTextWidth(mContext.getString(R.string.type_name));
        	// The caption is centred under slot 0.
        	canvas.drawText(mContext.getString(R.string.type_name), x[0]-width/2, mY[0]+mCircleRadius-2*mCircleStrokeWidth+ModUtils.dip2px(mContext, 2)+mTextpaint.getTextSize()+ModUtils.dip2px(mContext, 4), mTextpaint);
        }else{
        	int width = getTextWidth(mContext.getString(R.string.type_name2));
        	canvas.drawText(mContext.getString(R.string.type_name2), x[0]-width/2, mY[0]+mCircleRadius-2*mCircleStrokeWidth+ModUtils.dip2px(mContext, 2)+mTextpaint.getTextSize()+ModUtils.dip2px(mContext, 4), mTextpaint);
        }
    }

    private int getTextWidth(String text){
    	 Rect rect = new Rect();
         mTextpaint.getTextBounds(text, 0, text.length(), rect);
         int width = rect.width();
         return width;
    }
    
    /**
     * Removes from the caller's list every reading whose value truncates to 0, for example 0.8,
     * and then keeps the first seven. The stored items are the same objects as in the caller's
     * list, so the unit conversion below also changes mWeight.
     */
    public void setWeight(ArrayList<TrendValue> weightList){
    	mWeight.clear();
    	if(weightList == null) return;
    	Iterator<TrendValue> iterator = weightList.iterator();
    	while (iterator.hasNext()) {
			TrendValue trendValue = iterator.next();
			if((int)trendValue.getValue() == 0){
				iterator.remove();
			}
		}
    	if(weightList.size()>7){
    		mWeight.addAll(weightList.subList(0,7));
    	}else{
    		mWeight.addAll(weightList);
    	}
    	if(changeType == 0){
			String act = NumUtils.getWeightUnit(mContext, AppUtil.getRoleId(mContext));
			for (int i = 0; i < weightList.size(); i++) {
				TrendValue trendValue = weightList.get(i);
				trendValue.setValue(NumUtils.changeWeightUnitFloat(act, trendValue.getValue()));
			}
		}
    	invalidate();
    }
    
    /**
     * Rounds each reading in place to one decimal. With no readings, one reading, or a minimum
     * equal to the maximum, every slot is placed at half of getHeight(). Otherwise, with max 60,
     * min 50 and value 55, the value lands at y[0] + 0.5*(y[6]-y[0]).
     */
    private void getFinalY(ArrayList<TrendValue> weight){
    	resetY();
    	int totalHeight = getHeight(); 
    	for (int i = 0; i < weight.size(); i++) {
    		float value = weight.get(i).getValue();
    		value = getFloat(value);
    		weight.get(i).setValue(value);
		}
    	if(weight.size()==0){
    		for(int i=0; i<7; i++){
    			mY[i] = totalHeight/2;
    		}
    		return;
    	}
    	if(weight.size()==1){
    		for(int i=0; i<7; i++){
    			mY[i] = totalHeight/2;
    		}
    		return;
    	}
    	ArrayList<TrendValue> tempWeight = new ArrayList<TrendValue>(weight);
    	Collections.sort(tempWeight);
    	mMinWeight=tempWeight.get(0).getValue();
    	mMaxWeight=tempWeight.get(tempWeight.size()-1).getValue();
    	if(getFloat(mMinWeight) == getFloat(mMaxWeight)){
    		for(int i=0; i<7; i++){
    			mY[i] = totalHeight/2;
    		}
    		return;
    	}
    	Collections.sort(tempWeight, comparator);
    	float yHightLi=0.0f;
    	// The walk goes right to left. Once it ends, index points at the last unfilled slot, or at
    	// -1 if all seven were filled.
    	int index=6;
    	for (TrendValue weightItem : tempWeight) {
    		yHightLi = y[0] + (mMaxWeight-weightItem.getValue())/(mMaxWeight-mMinWeight) * (y[6]-y[0]);
    		mY[index]= yHightLi;
    		index--;
		}
    	// Padding slots copy the y of the oldest reading, truncated to an int.
    	for (int i = index; i >=0; i--) {
    		mY[i] = (int)yHightLi;
		}
    }
    
    private void resetY(){
    	for (int i = 0; i < 7; i++) {
    		mY[i]=0.0f;
		}
    }
    /**
     * BigDecimal takes the float's exact binary value before rounding HALF_UP to one decimal. For
     * example, 55.25f becomes 55.3.
     */
    private float getFloat(float weight){
		BigDecimal bd = new BigDecimal(weight);
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		weight = bd.floatValue();
		return weight;
    }
    
    class Point{
    	float x,y;
    	public Point(float x,float y){
    		this.x=x;
    		this.y=y;
    	}
    }
}
