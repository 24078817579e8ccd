/*
 * Draws a seven-slot trend chart of up to seven weight values. setWeight filters, caps and
 * converts the values, resizes the view's height by their spread, then invalidates so onDraw runs.
 * Each onDraw rebuilds the x and y grids from the current size and text metrics. It maps the
 * values onto the y grid, with the largest local_time_index in the rightmost slot, and pads unused
 * left slots with a faint line at the earliest value's height. It then draws a smoothed cubic
 * curve, reuses that path to fill a gradient area, and marks slot 6 and the highest and lowest
 * points with larger dots and labels. setPaintColor supplies the colors for every paint.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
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
import java.util.List;

/**
 *自定义趋势线控件
 *核心是标点和画曲线
 *
 */
public class TrendLine extends View {
	//虚线和虚圆的颜色
	private int imaginary_line_color;
	private int imaginary_circle_color;
	//趋势线颜色
	private int trend_color;

	private int mWidth;
	private int mHeight;

	private int mCircleStrokeWidth;
	private int mCircleRadius;
	private int mBigCircleRadius;
	//文字画笔
	private Paint mTextpaint;
    //实心点Paint;
	private Paint circlePatin;
	//保存x坐标值
	private int x[];
	//保存y坐标值
	private int y[];
	//保存实际用来标记的个点
	private ArrayList<Point> mPoint;

	/**
	 * Per-slot y positions, written by getFinalY and read by onDraw and the drawing helpers; only
	 * initXY allocates it, so it is null until the first draw.
	 */
	private float mY[];

	//原始数据;
	private ArrayList<TrendValue> mWeight;

	//最大值;
	private Float mMaxWeight;
	//最小值;
	private Float mMinWeight;

	//曲线的弧线
	Path baseLinePath;
    Paint baseLinePaint;

	//曲线阴影颜色;
	private int shadowStartColor;
	private int shadowEndColor;

	private Context mContext;

	private Paint outCirclePaint;

	public TrendLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public TrendLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TrendLine(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

        outCirclePaint = new Paint();

		circlePatin = new Paint();
		circlePatin.setAntiAlias(false);//防锯齿
		circlePatin.setStyle(Paint.Style.FILL);//实心

        outCirclePaint.setStyle(Paint.Style.FILL);
        outCirclePaint.setAntiAlias(true);

		// Sizes in px: the curve stroke is 2dp, a data dot 2.5dp in radius, and a marker 3dp in
		// radius, whose halo ring is drawn at 1.5 times that.
		mCircleStrokeWidth = ModUtils.dip2px(mContext,2);
		mCircleRadius = ModUtils.dip2px(mContext,2.5f);
		mBigCircleRadius = ModUtils.dip2px(mContext,3);

		mWeight = new ArrayList<TrendValue>();
		mPoint = new ArrayList<Point>();

		mTextpaint = new Paint();
		Typeface typeface=Typeface.createFromAsset(context.getAssets(),"fonts/Medium.otf");
		mTextpaint.setTypeface(typeface);
		mTextpaint.setAntiAlias(true);
		mTextpaint.setTextSize(ModUtils.sp2px(mContext,10));

		baseLinePath = new Path();

        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(mCircleStrokeWidth);
        baseLinePaint.setStrokeCap(Paint.Cap.ROUND);
		// Must run after every paint is created, since setPaintColor writes the color into each of
		// them and derives the shadow and placeholder colors.
		setPaintColor(context.getResources().getColor(R.color.trend_text));

	}

	private void initXY() {
		mWidth = getWidth();
		mHeight = getHeight();

		ElneriaLog.d("TrendLine","mHeight "+mHeight);

		//测量文字宽度;
		String numStr = "55.5";
		// The width of a sample label sets the left and right margins, leaving room for a centred
		// label at the first and last slots; its height is reserved above and below the curve.
		Rect textBound = new Rect();
		mTextpaint.getTextBounds(numStr, 0, numStr.length(), textBound);
		int mTextWidth = textBound.width();
		int mTextHeight=  textBound.height();

		mHeight = mHeight - mCircleStrokeWidth ;

		mHeight = mHeight-mTextHeight;//减去文字高度;

		// Seven slots span the width between the two margins, six gaps apart; e.g. width 700 and
		// text width 40 give xS 103 and x = 40, 143, ..., 658.
		int xS = (mWidth - 2 * mTextWidth) / 6;

        //-------------------------------------------X坐标；
		x = new int[7];
		int nextWidth = mTextWidth;
		for (int i = 0; i < x.length; i++) {
			x[i] = nextWidth;
			nextWidth += xS;
		}

        //-------------------------------------------Y坐标；
		int yS = (mHeight-mTextHeight*2-mBigCircleRadius*2) / 6;

		// Seven y levels from top to bottom: y[0] sits below the text height plus a marker
		// diameter, then steps of yS; e.g. height 200, stroke 4, text height 20 and marker radius
		// 6 leave mHeight 176, yS = 124 / 6 = 20 and y = 32, 52, ..., 152.
		y = new int[7];
		int nextHeight = mTextHeight+mBigCircleRadius*2;
		for (int i = 0; i < y.length; i++) {
			y[i] = nextHeight;
			nextHeight += yS;
		}

		mY = new float[7];

	}


	@Override
	protected void onDraw(Canvas canvas) {

		// initXY must run before getFinalY, which reads the y grid and writes into the mY array
		// allocated here.
		initXY();

		getFinalY(mWeight);
		mPoint.clear();

		// setWeight keeps at most seven values, so emptyCount is 0 to 7; data fills slots
		// emptyCount to 6, and the slots to their left get the placeholder line.
		int emptyCount = 7-mWeight.size();
		if(emptyCount==7){
			//空心灰线;
			drawEmptyPoint(7, canvas);
		}else {
			for (int i = emptyCount; i < 7; i++) {
				mPoint.add(new Point(x[i], mY[i]));
			}

			// The area fill extends baseLinePath, so it must come right after drawBendLine while
			// the path still holds the curve.
			drawBendLine(mPoint, canvas);
			drawArea(canvas);
			//空心灰线;
			drawEmptyPoint(emptyCount, canvas);

			// A copy, because drawMaxAndMin sorts the list it is given in place.
			ArrayList<TrendValue> tempList = new ArrayList<TrendValue>(mWeight);
			//实心点;
			circlePatin.setColor(trend_color);
			// drawEmptyPoint left the circle paint on the placeholder color, so the setColor just
			// above restores the trend color before the data dots are drawn.
			for (int i = 0; i < mPoint.size(); i++) {
				canvas.drawCircle(mPoint.get(i).x, mPoint.get(i).y, mCircleRadius, circlePatin);
			}

			if(!tempList.isEmpty()) {
				drawLastPoint(canvas, tempList.get(tempList.size() - 1));
				drawMaxAndMin(canvas, tempList, mPoint);
			}

		}

	}


	/**
	 * 画选中点
	 */
	private void drawLastPoint(Canvas canvas,TrendValue p){
		// The label is rounded to one decimal, gets a trailing space, and is centred under the
		// slot-6 marker.
		String currentWeight = String.valueOf(getFloat(p.getValue()))+" ";//最后一个点显示有空格;空格为1个字节;
		int selectWidth = getTextWidth(currentWeight);
		int	selectHeight = getTextHeight(currentWeight);
		// Two circles make a marker: a solid dot in the circle paint's current color and a
		// translucent halo half a radius wider.
		canvas.drawCircle(x[6], mY[6], mBigCircleRadius, circlePatin);
        canvas.drawCircle(x[6],mY[6],mBigCircleRadius+mBigCircleRadius/2,outCirclePaint);
		canvas.drawText(currentWeight, x[6]-selectWidth/2, mY[6]+selectHeight+mBigCircleRadius*2, mTextpaint);

	}


	/**
	 * Draws placeholder slots 0 to emptyCount-1, each with a segment to the next slot, so the last
	 * placeholder links to the first data slot; i+1<7 keeps the index in range when all seven are
	 * empty.
	 */
	private void drawEmptyPoint(int emptyCount,Canvas canvas){
		if(emptyCount>0){
			for(int i=0;i<emptyCount;i++ ){
                //空心灰线
				baseLinePaint.setColor(imaginary_line_color);
				circlePatin.setColor(imaginary_circle_color);
				if(i+1<7)
                canvas.drawLine(x[i],mY[i], x[i + 1], mY[i+1], baseLinePaint);
				//空心灰点
				canvas.drawCircle(x[i], mY[i], mCircleRadius, circlePatin);
			}
		}
	}

	private void drawMaxAndMin(Canvas canvas,ArrayList<TrendValue> temp,List<Point> points){

		// maxCom orders points from largest y (lowest on screen) to smallest, breaking ties by
		// ascending x, so the last point is the highest on screen, the largest value, and the
		// rightmost among equals.
		Collections.sort(points, maxCom);
		// After the natural-order sort, the first and last elements supply the minimum and maximum
		// labels.
		Collections.sort(temp);//小到大排列;
		String minWeight = String.valueOf(getFloat(temp.get(0).getValue()))+" ";//最后一个点显示有空格;空格为1个字节;
		String maxWeight = String.valueOf(getFloat(temp.get(temp.size()-1).getValue()))+" ";//最后一个点显示有空格;空格为1个字节;


		Point maxP = points.get(points.size()-1);
		canvas.drawCircle(maxP.x,maxP.y,mBigCircleRadius,circlePatin);
        canvas.drawCircle(maxP.x,maxP.y,mBigCircleRadius+mBigCircleRadius/2,outCirclePaint);
		// drawLastPoint already labels slot 6, so the label is skipped there; labels elsewhere sit
		// a marker diameter above the point.
		if(maxP.x!=x[6]) {
			int selectWidth = getTextWidth(maxWeight);
			canvas.drawText(maxWeight, maxP.x - selectWidth / 2, maxP.y - mBigCircleRadius * 2, mTextpaint);
		}

		// minCom keeps the largest-y-first order but breaks ties by descending x, so the first
		// point is the lowest on screen, the smallest value, and the rightmost among equals.
		Collections.sort(points, minCom);
		Point minP =points.get(0);
		canvas.drawCircle(minP.x, minP.y, mBigCircleRadius, circlePatin);
        canvas.drawCircle(minP.x, minP.y, mBigCircleRadius+mBigCircleRadius/2, outCirclePaint);
		if(minP.x!=x[6]) {
			int selectWidth = getTextWidth(minWeight);
			canvas.drawText(minWeight, minP.x - selectWidth / 2, minP.y - mBigCircleRadius * 2, mTextpaint);
		}
	}


	/**
	 * 画弧线
	 * 平滑过渡;
	 * @param canvas
	 */
	private void drawBendLine(List<Point> points,Canvas canvas) {
		// With a single point the loop below does not run, and only a moveTo is added.
		if(points.isEmpty()){
			return;
		}

		baseLinePaint.setColor(trend_color);
		baseLinePath.reset();

	    List<Point> mDatas = new ArrayList<Point>();
        mDatas.addAll(points);
        baseLinePath.moveTo(mDatas.get(0).x, mDatas.get(0).y);
        // Each point's tangent offset is 0.35 times half the vector from its previous to its next
        // point. A segment's first control point is its start plus the start's offset, and its
        // second is its end minus the end's offset, so adjacent segments share a tangent. E.g.
        // (40,100), (143,50), (246,100) give controls (40,100) and (106.95,50), then (179.05,50)
        // and (227.975,91.25).
        float mControlPointX = 0, mControlPointY = 0;
        int len = mDatas.size();
        for (int i = 1; i < len; i++) {
            Point layoutPoint = mDatas.get(i);
            Point lastLayoutPoint = mDatas.get(i - 1);
            float lastControlPointX = lastLayoutPoint.x + mControlPointX;
            float lastControlPointY = lastLayoutPoint.y + mControlPointY;
            float k = 0.35f;
            if (i + 1 < len) {
                Point nextLayoutPoint = mDatas.get(i + 1);
                mControlPointX = (nextLayoutPoint.x - lastLayoutPoint.x) / 2 * k;
                mControlPointY = (nextLayoutPoint.y - lastLayoutPoint.y) / 2 * k;
            } else {
                //最后一段以当前点作为下一个点
                mControlPointX = (layoutPoint.x - lastLayoutPoint.x) / 2 * k;
                mControlPointY = (layoutPoint.y - lastLayoutPoint.y) / 2 * k;
            }
            float newControlPointX = layoutPoint.x - mControlPointX;
            float newControlPointY = layoutPoint.y - mControlPointY;

            // Clamping control y at 0 keeps the curve, which stays within its control points, from
            // rising above the top of the view.
            if(lastControlPointY < 0)
                lastControlPointY = 0;
            if(newControlPointY < 0)
                newControlPointY = 0;

            // When the first control point is level with the end point, the second is set to the
            // same height, so the segment ends flat.
            if(lastControlPointY == layoutPoint.y)
                newControlPointY = lastControlPointY;

            baseLinePath.cubicTo(lastControlPointX, lastControlPointY, newControlPointX, newControlPointY, layoutPoint.x, layoutPoint.y);

        }
        canvas.drawPath(baseLinePath,baseLinePaint);

	}

	/**
	 * 画阴影
	 * @param canvas
	 */
	private void drawArea(Canvas canvas) {
		// Built from all seven slots, placeholders included, so the area's depth follows the
		// lowest of them.
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < 7; i++) {
			points.add(new Point(x[i], mY[i]));
		}

		float max = calculateMaxHeight(points);
        // The fill's bottom edge and the gradient's end lie one dot radius below the lowest point;
        // the gradient runs from the faint trend color at y 0 to white there and clamps beyond.
        float maxHeight = mCircleRadius + max;

		LinearGradient mLineGradient = new LinearGradient(0, 0, 0 , maxHeight, new int[]{shadowStartColor,shadowEndColor}, null, Shader.TileMode.CLAMP);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setShader(mLineGradient);

		if(points.size()>0) {
			// These lines take the curve path down to the bottom edge, across to slot 0, and back
			// up to slot 0's point, closing a region under the curve.
			baseLinePath.lineTo(points.get(points.size() - 1).x, maxHeight);
			baseLinePath.lineTo(points.get(0).x, maxHeight);
			baseLinePath.lineTo(points.get(0).x, points.get(0).y);
			baseLinePath.close();
			canvas.drawPath(baseLinePath, mPaint);
		}
	}

	/**
	 * 计算最大高度
	 */
	private float calculateMaxHeight(List<Point> points) {
		// Starts at 0 and keeps the largest y, which is the lowest point on screen.
		float maxHeight=0;
		for (Point point : points) {
			if (point.y > maxHeight)
                maxHeight = point.y;
		}
		ElneriaLog.d("----------->","maxHeight="+maxHeight);
		return maxHeight;
	}

	/**
	 * 变色;
	 * @param color
	 */
	public void setPaintColor(int color){
		trend_color = color;
		mTextpaint.setColor(color);
		circlePatin.setColor(color);
        outCirclePaint.setColor(color);
        // An alpha of 85 out of 255 makes the halo one third opaque.
        outCirclePaint.setAlpha(85);
		baseLinePaint.setColor(color);

		// & binds before |, so the mask keeps the RGB and only alpha bit 0x10, and the OR then
		// sets that bit: the shadow start is the trend color at alpha 0x10 for any input.
		shadowStartColor =0x10000000|color&0x10ffffff;
		shadowEndColor =Color.parseColor("#FFFFFF");
		//虚线和虚圆的颜色
		imaginary_line_color = 0x10000000|color&0x30ffffff;
		imaginary_circle_color = 0x10000000|color&0x30ffffff;

	}

	/**
	 * Recolors at runtime; setPaintColor on its own does not request a redraw.
	 */
	public void refreshPainColor(int color){
		setPaintColor(color);
		invalidate();
	}

	private Comparator<TrendValue> comparator = new Comparator<TrendValue>() {
		public int compare(TrendValue l,TrendValue r) {
			// Orders by local_time_index with the largest first, so getFinalY fills slot 6 with
			// the largest index and moves left.
			return l.getLocal_time_index()-r.getLocal_time_index()>0 ? -1 : 1;
		}
	};
	private Comparator<Point> maxCom = new Comparator<Point>() {
		public int compare(Point l, Point r) {
			if (l.y<r.y) {
				return 1;
			}else if( l.y==r.y ){
				if(l.x>r.x){
					return 1;
				}
			}
			return -1;
		}
	};
	private Comparator<Point> minCom = new Comparator<Point>() {
		public int compare(Point l,Point r) {
			if (l.y<r.y) {
				return 1;
			}else if( l.y==r.y ){
				if(l.x<r.x){
					return 1;
				}
			}
			return -1;
		}
	};
	//获取文字宽度;
	private int getTextWidth(String value){
		Rect rect= new Rect();
		mTextpaint.getTextBounds(value, 0, value.length(), rect);
		return rect.width();
	}

	private int getTextHeight(String value){
		Rect rect= new Rect();
		mTextpaint.getTextBounds(value, 0, value.length(), rect);
		return rect.height();
	}



	//坐标点
	class Point {

		/**
		 * A chart position in view pixels; mPoint holds these, and drawMaxAndMin reorders them.
		 */
		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		float x;
		float y;

	}

	//设置数据;
	public void setWeight(ArrayList<TrendValue> w) {
		// Cleared first, so a null list leaves an empty chart, drawn as seven placeholder slots at
		// mid height.
		mWeight.clear();

		if(w==null){
			invalidate();
			return;
		}

		//去掉为0的数据;
		Iterator<TrendValue> itr = w.iterator();
		// Removes entries from the caller's own list; the int cast truncates, so any value
		// strictly between -1 and 1, e.g. 0.7, is dropped too.
		while(itr.hasNext()){
			TrendValue value = itr.next();
			int f = (int)value.getValue();
			if(f==0){
				itr.remove();
			}
		}
		// Only the first seven remaining entries, in list order, are charted.
		if(w.size()>7) {
			mWeight.addAll(w.subList(0, 7));
		}else {
			mWeight.addAll(w);
		}
		//单位;
		String unit = NumUtils.getWeightUnit(mContext, AppUtil.getRoleId(mContext));

		//存取单位;
		for(int i=0;i<w.size();i++){
			TrendValue value = w.get(i);
			float v = NumUtils.changeWeightUnitFloat(unit,value.getValue());
			value.setValue(v);
		}
		ArrayList<TrendValue> temp =new ArrayList<TrendValue>(mWeight);
		if(temp.size()>1) {
			Collections.sort(temp);
			mMinWeight = temp.get(0).getValue();
			mMaxWeight = temp.get(temp.size() - 1).getValue();
			ElneriaLog.d("TrendLine","mMaxWeight "+mMaxWeight);
			ElneriaLog.d("TrendLine","mMinWeight "+mMinWeight);
			// The spread as a percentage of the maximum picks the view height: e.g. max 60 and min
			// 40 give 33.3, so 50dp; under 30 gives 40dp, and 50 or more gives 60dp.
			float delta = ((mMaxWeight-mMinWeight)*100)/mMaxWeight;
			ElneriaLog.d("TrendLine","delta "+delta);
			int mNewTrendHeight = 0;
			if (delta < 30 ) {
				//小于30;展示原来高度 dp40
				mNewTrendHeight =  ModUtils.dip2px(mContext,40);
			}else if(delta >= 30 && delta < 50 ){
				//dp50;
				mNewTrendHeight =  ModUtils.dip2px(mContext,50);
			}else if(delta >= 50 ){
				//dp60;
				mNewTrendHeight =  ModUtils.dip2px(mContext,60);
			}
			// The view must already have layout params here, as it does once placed in a layout;
			// the current width is kept when the view has been laid out.
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.height = mNewTrendHeight;
			if(this.getWidth()>0) {
				params.width = this.getWidth();
			}
			this.setLayoutParams(params);
		}
		invalidate();
	}


	//只返回7个y轴的值,必须有2个或者2个以上数据才生成视图

	/**
	 * 生成绘图需要的坐标数据;
	 * @param w
	 */
	private void getFinalY(ArrayList<TrendValue> w){
		resetY();
		int z = this.getHeight();

		// Rounds each stored value to one decimal in place, so later labels and comparisons use
		// the rounded numbers.
		for(int i=0;i<w.size();i++) {
			float change = w.get(i).getValue();
			change =getFloat(change);
			w.get(i).setValue(change);
		}

		// With fewer than two values there is no range to scale, so all seven slots sit at half
		// the full view height.
		if(w.size()==0){
			for(int i=0;i<7;i++){
				mY[i] = z/2;
			}
			return;
		}else if(w.size()==1){
			for(int i=0;i<7;i++){
				mY[i] = z/2;
			}
			return;
		}

		ArrayList<TrendValue> temp =new ArrayList<TrendValue>(w);
		Collections.sort(temp);
		mMinWeight = temp.get(0).getValue();
		mMaxWeight = temp.get(temp.size()-1).getValue();

		// All values are equal after rounding, so a flat mid-height line avoids the division by a
		// zero range below.
		if(getFloat(mMinWeight)==getFloat(mMaxWeight)){
			for(int i=0;i<7;i++){
				mY[i] = z/2;
			}
			return;
		}

		Collections.sort(temp,comparator);//大到小排列;
		float initNum = 0f;
		int i = 6;
		for( TrendValue value:temp ){
			float weight = value.getValue();
			// A linear map: the maximum lands on y[0] at the top and the minimum on y[6]; e.g.
			// with max 60 and min 50, the value 55 lands halfway between them.
			initNum = y[0] + ((mMaxWeight - weight)/(mMaxWeight - mMinWeight))* (y[6] - y[0]);
			mY[i] = initNum;
			i--;
		}

		//补充直线;
		for(int j=i;j>=0;j--){
			// Slots left of the earliest value repeat its y, truncated to whole pixels, so the
			// placeholder line runs level into the first data point.
			mY[j] = (int)initNum;
		}

	}

	private void resetY(){
		for(int i=0;i<7;i++){
			mY[i] = 0f;
		}
	}

	/**
	 * new BigDecimal(float) takes the float's exact binary value, which is then rounded half up to
	 * one decimal; e.g. 55.25f, exact in binary, becomes 55.3.
	 */
	private float getFloat(float w){
		BigDecimal b = new BigDecimal(w);
		return b.setScale(1, RoundingMode.HALF_UP).floatValue();
	}


}
