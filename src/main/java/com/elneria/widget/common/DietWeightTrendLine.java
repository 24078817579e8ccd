/*
 * Plots a day-by-day weight trend as a 14-slot line chart with a reference line at the standard
 * weight. setWeight copies the readings, inserts flagged placeholders for skipped days and
 * invalidates. For any non-empty list it sets a vertical range spanning at least standard-2.5 to
 * standard+2. onDraw rebuilds the grid from the current size and maps each slot's weight to a y
 * position. It then draws the reference line with its label, and the points, dashing any segment
 * that touches a placeholder.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.dietary_lesson.bean.DietTopBanner;
import com.elneria.utils.ModUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class DietWeightTrendLine extends View {

    private Paint circlePatin;
    Paint baseLinePaint;
    Paint effectsLinePaint;
    private Paint imaginary_paint;
    private Paint mTextpaint;
    private Context mContext;

    private int imaginary_circle_radius;
    private int mCircleRadius;

    private int baseLineColor = Color.parseColor("#F2F2EE");
    private int brokenLineColor = Color.parseColor("#FF896D");

    private float baseLineWidth;
    private int mWidth;
    private int mHeight;
    private ArrayList<DietTopBanner.TopPanelBean.DietBodyIndexListBean> mWeight;

    /**
     * Null until setWeight sees a non-empty list; the emptiness check in onDraw also guarantees
     * these are set before use.
     */
    private Float mMaxWeight;
    private Float mMinWeight;
    private float standardWeight;
    /**
     * x and y hold 14 evenly spaced columns and rows (y[0] top, y[13] bottom), and mY holds the
     * plotted y of each slot. All three are rebuilt on every draw.
     */
    private float[] y,x,mY;

    Path baseLinePath;
    private PathEffect effects;
    /**
     * Readings plus placeholders for skipped days; entry i is drawn at column x[i].
     */
    private ArrayList<DietTopBanner.TopPanelBean.DietBodyIndexListBean> group_weight;
    private DietTopBanner.TopPanelBean topPanelBean;


    public DietWeightTrendLine(Context context) {
        super(context);
        init(context);
    }

    public DietWeightTrendLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DietWeightTrendLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        circlePatin = new Paint();
        circlePatin.setAntiAlias(false);
        circlePatin.setStyle(Paint.Style.FILL);
        mCircleRadius = ModUtils.dip2px(mContext , 2.5f);
        imaginary_circle_radius = ModUtils.dip2px(mContext , 1.5f);
        baseLineWidth = ModUtils.dip2px(mContext , 1);
        mWeight = new ArrayList<>();

        mTextpaint = new Paint();
        Typeface typeFontLabel = Typeface.createFromAsset(context.getAssets(),"fonts/Medium.otf");
        mTextpaint.setTypeface(typeFontLabel);
        mTextpaint.setAntiAlias(true);
        mTextpaint.setTextSize(ModUtils.sp2px(context , 8));
        mTextpaint.setColor(Color.parseColor("#A3A3A3"));


        /**
         * 基准线
         */
        baseLinePath = new Path();
        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(baseLineWidth);

        effects = new DashPathEffect(new float[]{5,5,5,5}, 1);
        effectsLinePaint = new Paint();
        effectsLinePaint.setAntiAlias(true);
        effectsLinePaint.setStyle(Paint.Style.STROKE);
        effectsLinePaint.setStrokeWidth(baseLineWidth);
        effectsLinePaint.setPathEffect(effects);



        imaginary_paint = new Paint();
        imaginary_paint.reset();
        imaginary_paint.setAntiAlias(true);
        circlePatin.setStyle(Paint.Style.FILL);
        circlePatin.setColor(brokenLineColor);

        effectsLinePaint.setColor(brokenLineColor);

        imaginary_paint.setColor(Color.parseColor("#ffffff"));
    }

    private void initXY(){
        mWidth = getWidth();
        mHeight = getHeight();

        Log.d("TrendLine" , "mHeight " + mHeight);
        Log.d("TrendLine" , "mWidth " + mWidth);

        // Inset by the dot radius on both sides so the first and last dots are not cut off.
        int xWidth = mWidth - mCircleRadius * 2;
        int xPartition = 14;
        // 起点按整数累加，每步截断小数
        int xStart = mCircleRadius;
        // Example: a width of 1000 with radius 8 gives xWidth 984 and an interval of about 75.7.
        // The int xStart gains only 75 per step, so x runs 8, 83, 158 ... 983.
        float xInterval = (float)xWidth / (xPartition - 1);
        x = new float[xPartition];
        for(int i = 0 ; i < x.length ; i ++){
            x[i] = xStart;
            xStart += xInterval;
        }
        int yHeight = mHeight - mCircleRadius * 2;
        int yPartition = 14;
        int yStart = mCircleRadius;
        float yInterval = (float)yHeight / (yPartition - 1);
        y = new float[yPartition];
        for(int i = 0 ; i<y.length ; i ++){
            y[i] = yStart;

            yStart += yInterval;
        }

        mY = new float[yPartition];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setWeight supplies a reading, which also ensures group_weight
        // exists.
        if(mWeight != null && !mWeight.isEmpty()){
            initXY();
            getFinalY(mWeight);
            drawBaseLine(canvas);
            drawBrokenLine(canvas);

        }

    }

    /**
     * 画基线
     */
    private void drawBaseLine(Canvas canvas) {
        // Same mapping as getFinalY, with the maximum at the top row. The bounds always include
        // the standard weight, so the line stays inside the plot.
        float height = y[13] - y[0];
        float result = (mMaxWeight - standardWeight) / (mMaxWeight - mMinWeight);
        float baseWeightY = y[0] + result * height;
        baseLinePaint.setColor(baseLineColor);
        canvas.drawLine(0, baseWeightY, mWidth , baseWeightY, baseLinePaint);

        Rect rect = new Rect();
        String baseWeightStr = standardWeight + "kg";
        mTextpaint.getTextBounds(baseWeightStr, 0, baseWeightStr.length(), rect);
        int height2 = rect.height();
        int width2 = rect.width();

        // The label baseline goes 1.2 text heights below the line, or half a height above it when
        // that would pass the bottom row. It is right-aligned at mWidth.
        float baseWeightStrY = (baseWeightY+height2* 1.2f);

        if(baseWeightStrY > y[13]){
            baseWeightStrY = baseWeightY - height2*0.5f;
        }
        Log.d("TrendLine" , "baseWeightY " + baseWeightStrY);
        canvas.drawText(baseWeightStr, mWidth - width2 , baseWeightStrY, mTextpaint);
    }

    /**
     * 画折线
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas) {
        // baseLinePaint is shared with the reference line; each method sets its colour before use.
        baseLinePaint.setColor(brokenLineColor);
        // Only the first 14 day entries are plotted.
        int count = Math.min(group_weight.size(), x.length);
        for(int i=0;i<count;i++){
            canvas.drawCircle(x[i], mY[i], mCircleRadius, circlePatin);
            // A placeholder gets a dashed segment onward, then a white inner dot drawn over it,
            // leaving a ring.
            if(group_weight.get(i).isNoWeight()){
                if(i+1 < count){
                    canvas.drawLine(x[i], mY[i], x[i+1], mY[i+1], effectsLinePaint);
                }
                canvas.drawCircle(x[i], mY[i], imaginary_circle_radius, imaginary_paint);

            }else{
                if(i+1 < count){
                    // From a real reading, the segment is dashed if the next slot is a placeholder
                    // and solid otherwise.
                    if(group_weight.get(i+1).isNoWeight()){
                        canvas.drawLine(x[i], mY[i], x[i+1], mY[i+1], effectsLinePaint);
                    }else{
                        canvas.drawLine(x[i], mY[i], x[i+1], mY[i+1], baseLinePaint);
                    }
                }
            }
            Log.d("TrendLine" , "x[i] " + x[i]);
            Log.d("TrendLine" , "mY[i] " + mY[i]);
        }
    }

    public void setWeight(DietTopBanner.TopPanelBean topPanelBean) {
        this.topPanelBean = topPanelBean;
        // Stored before handlerWeight, because calculateDay reads the diet begin time from it.
        this.standardWeight = topPanelBean.getStandardWeight();
        mWeight.clear();
        mWeight.addAll(topPanelBean.getDietBodyIndexList());
        handlerWeight();
        // A single reading sets both bounds, widened to reach 2.5 below and 2 above the standard
        // weight. For example, standard 60 and a reading of 61 give a range of 57.5 to 62.
        if(mWeight.size() == 1){
            mMinWeight = mWeight.get(0).getWeight();
            if(mMinWeight > standardWeight-2.5f){
                mMinWeight = standardWeight-2.5f;
            }
            mMaxWeight = mWeight.get(0).getWeight();
            if(mMaxWeight < standardWeight + 2){
                mMaxWeight = standardWeight + 2;
            }
            invalidate();
            return;
        }

        // Sorting a copy leaves mWeight's order intact, and the copy's first and last entries set
        // the bounds. An empty list skips both branches and keeps the old bounds. Placeholders
        // need no check, since they equal the standard weight or lie between two readings.
        ArrayList<DietTopBanner.TopPanelBean.DietBodyIndexListBean> weight = new ArrayList<>(mWeight);
        if(weight.size() > 1){
            Collections.sort(weight);
            mMinWeight = weight.get(0).getWeight();
            if(mMinWeight > standardWeight-2.5f){
                mMinWeight = standardWeight-2.5f;
            }
            mMaxWeight = weight.get(weight.size()-1).getWeight();
            // - -2 equals +2, matching the assignment below.
            if(mMaxWeight < standardWeight - -2){
                mMaxWeight = standardWeight + 2;
            }
            ElneriaLog.d("TrendLine" , "baseWeight " + standardWeight);
            ElneriaLog.d("TrendLine" , "mMaxWeight " + mMaxWeight);
            ElneriaLog.d("TrendLine" , "mMinWeight " + mMinWeight);
        }

        invalidate();
    }

    private void getFinalY(ArrayList<DietTopBanner.TopPanelBean.DietBodyIndexListBean> weightList){
        resetY();
        // Rounds the real readings in place on each draw. group_weight shares these objects, so
        // placeholders stay unrounded.
        for(int i = 0 ; i < weightList.size() ; i++){
            float weightFloat = getFloat(weightList.get(i).getWeight());
            weightList.get(i).setWeight(weightFloat);
        }
        for(int i = 0 ; i < group_weight.size() ; i++){
            if(i == 14){
                break;
            }
            float height = y[13] - y[0];
            // The divisor is at least 4.5 because of the widened bounds, so it is never zero.
            // Example: max 62, min 57.5 and weight 59 give 3/4.5, about 0.67 of the height below
            // y[0].
            float result = (mMaxWeight - group_weight.get(i).getWeight()) / (mMaxWeight - mMinWeight);
            float finalY = y[0] + result * height;
            mY[i] = finalY;
        }
    }

    private void handlerWeight(){
        group_weight = new ArrayList<>();
        for(int i = 0; i < mWeight.size() ; i++) {
            DietTopBanner.TopPanelBean.DietBodyIndexListBean modelBean = mWeight.get(i);
            int index = calculateDay(modelBean.getTime());
            Log.d("TrendLine" , "day " +  index);
            if(i == 0){
                // One standard-weight placeholder is added per day before the first reading, so a
                // first reading on day 3 lands in slot 3. A zero or negative index adds none.
                if(index > 0){
                    for(int j = 0 ; j < index ; j ++){
                        DietTopBanner.TopPanelBean.DietBodyIndexListBean tempModel = new DietTopBanner.TopPanelBean.DietBodyIndexListBean();
                        tempModel.setWeight(standardWeight);
                        Log.d("TrendLine" , "i=0 index " +  j);
                        Log.d("TrendLine" , "i=0 weight " +  tempModel.getWeight());
                        tempModel.setNoWeight(true);
                        group_weight.add(tempModel);
                    }
                }
            }else if(i > 0){
                int beforeDay = calculateDay(mWeight.get(i-1).getTime());
                // Linear fill: day 2 at 60 and day 5 at 63 add 61 and 62 for days 3 and 4.
                // Readings on the same or consecutive days add nothing, so same-day readings take
                // separate slots.
                if(index-beforeDay > 1){
                    for (int j = beforeDay+1 ; j < index ; j++){
                        DietTopBanner.TopPanelBean.DietBodyIndexListBean tempModel = new DietTopBanner.TopPanelBean.DietBodyIndexListBean();
                        float offsetWeight = (modelBean.getWeight() - mWeight.get(i - 1).getWeight()) * (j - beforeDay) / (index - beforeDay);
                        float weight = mWeight.get(i - 1).getWeight() + offsetWeight;
                        Log.d("TrendLine" , "i>0 index " +  j);
                        Log.d("TrendLine" , "i>0 offsetWeight " +  offsetWeight);
                        Log.d("TrendLine" , "i>0 weight " +  weight);
                        tempModel.setWeight(weight);
                        tempModel.setNoWeight(true);
                        group_weight.add(tempModel);
                    }
                }
            }
            group_weight.add(modelBean);
        }

        Log.d("TrendLine" , "group_weight  size " + group_weight.size());
        for(DietTopBanner.TopPanelBean.DietBodyIndexListBean model :group_weight){
            Log.d("TrendLine" , "group_weight  weight " + model.getWeight());
        }
    }

    private int calculateDay(long time){
        // Dividing by 86400 means times are in seconds, and partial days truncate toward zero. A
        // quotient beyond int range makes parseInt throw.
        int day = Integer.parseInt(String.valueOf((time - topPanelBean.getDietBeginTime()) / (3600*24)));
        return day;
    }

    private void resetY(){
        for(int i = 0 ; i < 7 ; i++){
            mY[i] = 0;
        }
    }

    private float getFloat(float weight){
        // The float widens to its exact double value, then HALF_UP keeps one decimal, e.g. 60.26
        // becomes 60.3.
        BigDecimal bigDecimal = new BigDecimal(weight);
        return bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
