/*
 * Draws the first series of an achartengine dataset on a canvas, either as a smoothed cubic curve
 * or as straight segments clipped to the canvas, with an optional gradient fill underneath.
 * drawPath is the entry point. It passes the screen points to the attached TrendView and
 * TrendTextView and picks the drawing mode from drawDirectLine. While drawing, it records the
 * highest and lowest values with their screen positions and series indices, plus the leftmost and
 * rightmost points in view, and reports them to the TrendGroup. setView must be called before any
 * drawing. setDirectLine and setFillColors set the mode and the fill colours beforehand.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.elneria.R;
import com.elneria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.Point;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Cubic line chart rendering class.
 */
public class CubicLineChartElneria extends LineChartElneria {
	/** The type of the chart that can be rendered by this class. */
	public static final String TYPE = "Cubic";
	/**
	 * Point-count threshold used by setDirectLine; its value is 8 despite the name.
	 */
	public static final int SEVEN = 8;
	/** The first cubic line parameter. */
	public static float firstMultiplier = 0;
	/** The second cubic line parameter. */
	public static float secondMultiplier = 0;
	/**
	 * Scratch points reused by drawCubic for every segment's control and end points, so no Point
	 * is allocated per segment.
	 */
	private Point p1 = new Point();
	private Point p2 = new Point();
	private Point p3 = new Point();
	private LinearGradient mLinearGradient;
	private Paint fillPaint;
	private Paint paintMax;
	private Paint paintMin;
	private Paint paintCircle;
	private Paint paintText;
	private Paint paintAround;
	private List listPoints;
	/** 趋势UI */
	private TrendView trendView;
	private TrendTextView trendTextView;
	private Bitmap btMax;
	private Bitmap btMin;
	private TrendGroup trendGroup;
	private float xMax;
	private float yMax;
	private float xMin;
	private float yMin;
	private float valueMax;
	private float valueMin;

	private float xOffset;
	private float xLeft;
	private float xRight;
	private int indexLeft;
	private int indexRight;
	private int indexMin,indexMax;
	/** 是否画直线的状态 */
	public boolean drawDirectLine;
	private int radius;
	private int radiusAround;
	private int[] colors;
	private DecimalFormat df ;

	private double xMinBounds;
	private double xMaxBounds;

	/**
	 * Flat x,y pairs of the most recently drawn direct-mode points, capped by addPoints at 10
	 * points (20 floats).
	 */
	private List<Float> drawPoints = new ArrayList<Float>(1);
	/**
	 * Series indices parallel to drawPoints, one per stored point, read by getXText.
	 */
	public List<Integer> textPoints = new ArrayList<Integer>(1);

	/**
	 * Screen width in pixels, taken from the device rather than from the canvas.
	 */
	int width;

	private float minX,minY,maxX,maxY;
	
	public CubicLineChartElneria(Context context,XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness)
	{
		super(dataset, renderer);
		width = ScreenUtils.getScreenSize(context)[0];
		df = new DecimalFormat("0.0");
		// Horizontal bounds returned by getLeft and getRight; for a 1080 px screen they are about
		// 145.9 and 934.1.
		xMinBounds = width / 7.4f;
		xMaxBounds = width - xMinBounds;
		
		// The smoothness is the fraction of the way toward the following point at which a curve
		// segment ends; secondMultiplier is its complement.
		firstMultiplier = smoothness;
		secondMultiplier = 1 - firstMultiplier;

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);

		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setTextSize(context.getResources().getDimension(R.dimen.linechart));

		paintCircle = new Paint();
		paintCircle.setAntiAlias(true);
		paintCircle.setColor(Color.WHITE);
		paintCircle.setStyle(Paint.Style.FILL);
		
		paintAround = new Paint();
		paintAround.setAntiAlias(true);
		paintAround.setStyle(Paint.Style.FILL);
		
		// The surrounding radius is kept at twice the circle radius.
		radius = context.getResources().getDimensionPixelOffset(R.dimen.chart_circle_radius);
		radiusAround = radius * 2;
		
		paintMax = new Paint();
		paintMax.setAntiAlias(true);
		paintMax.setColor(Color.RED);

		paintMin = new Paint();
		paintMin.setAntiAlias(true);
		paintMin.setColor(Color.GREEN);
		
		btMax = BitmapFactory.decodeResource(context.getResources(), R.drawable.analyze_time_backgroud);
		btMin = BitmapFactory.decodeResource(context.getResources(), R.drawable.data_clam_up);		
	}
	
	/**获取父类引用*/
	public TrendGroup getTrendGroup() {
		return trendGroup;
	}
	/**设置父类引用*/
	public void setTrendGroup(TrendGroup trendGroup) {
		this.trendGroup = trendGroup;
	}
	/**获取点集合最大坐标点*/
	public float getxMax() {
		return xMax;
	}
	/**设置点集合最大坐标点*/
	public void setxMax(float xMax) {
		this.xMax = xMax;
	}
	public float getyMax() {
		return yMax;
	}
	public void setyMax(float yMax) {
		this.yMax = yMax;
	}
	public float getxMin() {
		return xMin;
	}
	public void setxMin(float xMin) {
		this.xMin = xMin;
	}
	public float getyMin() {
		return yMin;
	}
	public void setyMin(float yMin) {
		this.yMin = yMin;
	}
	public List getPoints() {
		return listPoints;
	}
	
	public float getWidth(){
		return width;
	}
	
	@Override
	protected void drawPath(Canvas canvas, List<Float> points, Paint paint,
			boolean circular) {
		// Requires setView to have been called first, because trendView, trendTextView and
		// trendGroup are dereferenced here without checks.
		this.listPoints = points;
		trendView.setPoints(points);
		trendView.setStartIndex(getStartIndex());
		trendView.setXYSeries(getDataset().getSeriesAt(0));
		trendView.setDrawDirectLine(drawDirectLine);
		
		trendTextView.setPoints(points);
		trendTextView.setStartIndex(getStartIndex());
		trendTextView.setXYSeries(getDataset().getSeriesAt(0));
		trendTextView.setPaint(paint);
		trendTextView.setCubicLineChartElneria(this);
		trendTextView.setDrawDirectLine(drawDirectLine);
		
		// Left visibility threshold used by setXLeftAndRight; for width 1080 it is 1080 / 7.4 *
		// 0.6 ≈ 87.6 px.
		xOffset = width / 7.4f * 0.6f;
		// Starts at opposite extremes so the first accepted point sets both xLeft and xRight.
		xLeft = width;
		xRight = 0;
		
		if(drawDirectLine){
			drawDirect(canvas,points,paint,circular);
		}else{
			drawCubic(canvas, points, paint, circular);
		}
		
		trendView.invalidate();
		trendTextView.invalidate();
		trendGroup.setTodayViewShow();

	}
	
	/**
	 * 画曲线
	 * */
	private void drawCubic(Canvas canvas, List<Float> points, Paint paint, boolean circular)
	{
		Path p = new Path();
		Path pathFill = new Path();
		
		// Screen y grows downward, so the highest value has the smallest y. yMax therefore starts
		// at Float.MAX_VALUE and shrinks, while yMin starts at 0 and grows.
		valueMax = 0;
		yMax = Float.MAX_VALUE;
		yMin = 0;
		valueMin = Float.MAX_VALUE;
				
		int height = canvas.getHeight();
		float p1x = points.get(0);
		float p1y = points.get(1);
				
		p.moveTo(p1x, p1y);
		pathFill.moveTo(p1x, p1y);
		
		final int size = points.size();
		// In circular mode the last two points (four floats) are left out of the curve.
		int length = size;
		if (circular) {
			length -= 4;
		}
		
		XYSeries series = getDataset().getSeriesAt(0);
		
		setMinMaxCubic(p1x,p1y,getStartIndex());
		String value = series.getY(getStartIndex())+"";
		valueMax = valueMax > Float.parseFloat(value) ? valueMax : Float.parseFloat(value) ;
		valueMin = valueMin < Float.parseFloat(value) ? valueMin : Float.parseFloat(value) ;

		// points is a flat x,y list, so i steps by two and i>>1 is the point offset from
		// getStartIndex(); for example, i = 6 is point 3.
		for (int i = 0; i < length; i += 2) {
			// At the end of the list the indices fall back to the current point, so the final
			// segment collapses onto the last point instead of reading past the end.
			int nextIndex = i + 2 < length ? i + 2 : i;
			int nextNextIndex = i + 4 < length ? i + 4 : nextIndex;
			
			// With smoothness 0.2, p1 lies 80% of the way from point i to the next point, p2 is
			// the next point itself, and p3 lies 20% past it toward the one after. Each data point
			// is therefore rounded off, not passed through.
			calc(points, p1, i, nextIndex, secondMultiplier);
			p2.setX(points.get(nextIndex));
			p2.setY(points.get(nextIndex + 1));
			calc(points, p3, nextIndex, nextNextIndex, firstMultiplier);

			p.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
			pathFill.cubicTo(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
			
			// The value is read through a String round-trip from the series entry for point i,
			// while the extreme screen position below is taken from the next point.
			value = series.getY(getStartIndex() + (i>>1))+"";
			valueMax = valueMax > Float.parseFloat(value) ? valueMax : Float.parseFloat(value) ;
			valueMin = valueMin < Float.parseFloat(value) ? valueMin : Float.parseFloat(value) ;

			setMinMaxCubic(p2.getX(),p2.getY(),getStartIndex() + (nextIndex>>1));
		}
		trendGroup.setMaxMin(xMax, yMax, xMin, yMin, valueMax, valueMin, indexMax, indexMin);
		
		// Drops two vertical edges to the canvas bottom below the last and first x values, so
		// closing the path encloses the area under the curve.
		pathFill.lineTo(points.get(points.size()-2), height);
		pathFill.lineTo(points.get(0), height);
			
		// The gradient is built once from the current colors and then cached, so a later
		// setFillColors call does not change an existing gradient.
		if (mLinearGradient == null && colors != null) {
			mLinearGradient = new LinearGradient(0, 0, 0, height, colors, null,Shader.TileMode.MIRROR);
		}
		
		pathFill.close();
		
		fillPaint.setShader(mLinearGradient);
			
		int type = trendGroup.getType();
		// The fill is drawn only when the group's type is not 0; the line is always drawn, on top
		// of the fill.
		if(type!=0){
			canvas.drawPath(pathFill, fillPaint);
		}
		canvas.drawPath(p, paint);
	}
	
	/** 获取最大值 */
	public float getValueMax(){
		return valueMax;
	}
	/** 获取最小值 */
	public float getValueMin(){
		return valueMin;
	}
	/**
	 * The X range of the first series, ignoring any zoom or scroll.
	 */
	public double getRenderXMin(){
		XYSeries series = getDataset().getSeriesAt(0);
		return series.getMinX();
	}
	public double getRenderXMax(){
		XYSeries series = getDataset().getSeriesAt(0);
		return series.getMaxX();
	}
	
	
	public double getLeft(){
		return xMinBounds;
	}
	public double getRight(){
		return xMaxBounds;
	}
	
	public List getDrawPoints() {
		return drawPoints;
	}
	/**
	 * index refers to a position in textPoints, so it must be below that list's current size, at
	 * most 10.
	 */
	public String getXText(int index){
		return getRenderer().getXTextLabel(getDataset().getSeriesAt(0).getX(textPoints.get(index)));
	}
	
	private void drawDirect(Canvas canvas, List<Float> points, Paint paint, boolean circular){
		valueMax = 0;
		valueMin = Float.MAX_VALUE;
		
		XYSeries series = getDataset().getSeriesAt(0);
		paintAround.setColor(paint.getColor());
		paintText.setColor(paint.getColor());
		
		Path path = new Path();
		Path pathFill = new Path();
		int height = canvas.getHeight();
		int width = canvas.getWidth();
		
		// With fewer than two points, no line is drawn; only the single point is recorded.
		if(points.size() >= 4){
			float[] p = calculateDrawPoints(points.get(0), points.get(1), points.get(2), points.get(3),height,width);
			path.moveTo(p[0], p[1]);
			path.lineTo(p[2], p[3]);
			setXLeftAndRight(points.get(0), getStartIndex());

			pathFill.moveTo(p[0], p[1]);
			pathFill.lineTo(p[2], p[3]);
			setXLeftAndRight(points.get(2), getStartIndex()+1);

			// The first two points are recorded from their raw screen coordinates, while later
			// points use the clipped coordinates.
			setMinMaxDirect(points.get(0),points.get(1),(float) series.getY(getStartIndex()+0),getStartIndex());
			setMinMaxDirect(points.get(2),points.get(3),(float) series.getY(getStartIndex()+1),getStartIndex()+1);
			// 1组点曲线结束
			addPoints(p[0], p[1], getStartIndex()+0);
			addPoints(p[2], p[3], getStartIndex()+1);
			
			final int size = points.size();
			for (int i = 4; i < size; i += 2) {
				// Skips a segment when both its ends are above the canvas top or both are below
				// its bottom, since no part of it can be visible.
				if(points.get(i-1)<0 && points.get(i+1) <0){
					continue;
				}
				if(points.get(i-1)>height && points.get(i+1) > height){
					continue;
				}
				p = calculateDrawPoints(points.get(i-2), points.get(i-1), points.get(i), points.get(i+1),height,width);
				// Outside circular mode, each segment starts its own subpath at its clipped start,
				// so a segment that was clipped does not join the previous one.
				if (!circular) {
					path.moveTo(p[0], p[1]);
				}
				setMinMaxDirect(p[2],p[3],(float) series.getY(getStartIndex()+(i>>1)),getStartIndex()+(i>>1));
				path.lineTo(p[2], p[3]);
				
				pathFill.lineTo(p[0], p[1]);
				pathFill.lineTo(p[2], p[3]);
				
				addPoints(p[2], p[3], getStartIndex()+(i>>1));

				setXLeftAndRight(p[2], getStartIndex()+(i>>1));
			}
			
			// While this flag is false, the group is told that the visible left and right indices
			// may have changed.
			if(!trendGroup.ISNOTCHANGEDATE){
				trendGroup.slideOrZoomLeftRightIndexChange();
			}
			
			if (circular) {
				path.lineTo(points.get(0), points.get(1));
				pathFill.lineTo(points.get(0), points.get(1));
			}
			
			// Closes the fill area down to the canvas bottom, as in drawCubic.
			pathFill.lineTo(points.get(points.size()-2), height);
			pathFill.lineTo(points.get(0), height);
			
			if (mLinearGradient == null) {
				mLinearGradient = new LinearGradient(0, 0, 0, height, colors, null,Shader.TileMode.MIRROR);
			}
			
			pathFill.close();
			
			fillPaint.setShader(mLinearGradient);
			
			int type = trendGroup.getType();
			if(type!=0){
				canvas.drawPath(pathFill, fillPaint);
			}
			canvas.drawPath(path, paint);
			trendGroup.setMaxMin(xMax, yMax, xMin, yMin, valueMax, valueMin, indexMax, indexMin);
		}else{
			String value = series.getY(getStartIndex())+"";
			addPoints(points.get(0), points.get(1), getStartIndex());
		}
	}
	
	/**
	 * Appends one point and its series index. Once more than 10 points are held, the oldest pair
	 * and its index are removed, so both lists keep the last 10 in drawing order.
	 */
	private void addPoints(Float x,Float y,int i){
		drawPoints.add(x);
		drawPoints.add(y);
		
		textPoints.add(i);
		
		if(drawPoints.size() > 20){
			drawPoints.remove(0);
			drawPoints.remove(0);
			textPoints.remove(0);
		}
	}
	
	public float getXLeft() {
		return xLeft;
	}
	public float getXRight() {
		return xRight;
	}
	
	public int getIndexLeft() {
		return indexLeft;
	}
	public int getIndexRight() {
		return indexRight;
	}
	/**
	 * Tracks the smallest x not left of xOffset and the largest x not past width, with their
	 * indices. On equal x the later index wins, and both indices are pushed to the group on every
	 * call.
	 */
	private void setXLeftAndRight(float x,int index){
		if(x >= xOffset){
			xLeft = Math.min(xLeft, x);
			if(xLeft == x){
				indexLeft = index;
			}
		}
		if(x <= width){
			xRight = Math.max(xRight, x);
			if(xRight == x){
				indexRight = index;
			}
		}
		trendGroup.setIndexLeft(indexLeft);
		trendGroup.setIndexRight(indexRight);
	}
	
	/**
	 * Updates the value extremes only for points in view, or for every point when the type is 0.
	 * Because <= and >= are used, a tie moves the extreme to the later point.
	 */
	private void setMinMaxDirect(float x,float y,float value,int index){
		int type = trendGroup.getType();
		if(type==0 || (x>=trendView.getxOffset() && x<=width )){
			if(value <= valueMin){
				valueMin = value;
				yMin = y;
				xMin = x; 
				indexMin = index;
			}
			if(value >= valueMax){
				valueMax = value;
				yMax = y;
				xMax = x; 
				indexMax = index;
			}
		}
	}
	/**
	 * Compares screen y instead of data values: a larger y is a lower point, giving the minimum,
	 * and a smaller y gives the maximum. Only the indices are reported here.
	 */
	private void setMinMaxCubic(float x,float y,int index){
		int type = trendGroup.getType();
		if(type==0 || (x>=trendView.getxOffset() && x<=width )){
			if(y >= yMin){
				yMin = y;
				xMin = x; 
				trendGroup.setMinIndex(index);
			}
			if(y <= yMax){
				yMax = y;
				xMax = x; 
				trendGroup.setMaxIndex(index);
			}
		}
	}
	
	/**画线时简单的坐标矫正(操作和绘图点最大像素为屏幕像素)*/
	private static float[] calculateDrawPoints(float p1x,float p1y,float p2x,float p2y,int height,int width){
		float tp1x;
		float tp1y;
		if(p1y >height){
			//y>屏幕  
			final float m = (p2y - p1y) / (p2x - p1x);
			tp1x = (height-p1y+m*p1x) / m;
			tp1y = height;
			if(tp1x < 0){ 
				tp1x = 0;
				// The line's y value at x = 0, its intercept.
				tp1y = p1y - m*p1x;
			}else if(tp1x > width){
				tp1x = width;
				// The line's y value at x = width.
				tp1y = p1y + m*width - m*p1x;
			}
		}else if(p1y <0){
			//y<0  以屏幕左上角为原点 右为x轴正 下为y轴正
			final float m = (p2y - p1y) / (p2x - p1x);
			tp1x = (-p1y+m*p1x) / m;
			tp1y = (float) 0;
			if(tp1x < 0){ 
				tp1x = 0;
				tp1y = p1y - m*p1x;
			}else if(tp1x > width){
				tp1x = width;
				tp1y = p1y + m*width - m*p1x;
			}
		}else{
			tp1x = p1x;
			tp1y = p1y;
		}
		
		float tp2x;
		float tp2y;
		if(p2y >height){
			//y>屏幕  
			final float m = (p2y - p1y) / (p2x - p1x);
			tp2x = (height-p1y+m*p1x) / m;
			tp2y = height;
			if(tp2x < 0){ 
				tp2x = 0;
				tp2y = p1y - m*p1x;
			}else if(tp2x > width){
				tp2x = width;
				tp2y = p1y + m*width - m*p1x;
			}
		}else if(p2y <0){
			//y<0  以屏幕左上角为原点 右为x轴正 下为y轴正
			final float m = (p2y - p1y) / (p2x - p1x);
			tp2x = (-p1y+m*p1x) / m;
			tp2y = (float) 0;
			if(tp2x < 0){ 
				tp2x = 0;
				tp2y = p1y - m*p1x;
			}else if(tp2x > width){
				tp2x = width;
				tp2y = p1y + m*width - m*p1x;
			}
		}else{
			tp2x = p2x;
			tp2y = p2y;
		}
		
		return new float[] {tp1x,tp1y,tp2x,tp2y};
	}
	
	
	/**
	 * Linear interpolation from the point at xIndex toward the point at yIndex; both are float
	 * offsets of x,y pairs. For example, (0,0) to (10,20) with mult 0.3 gives (3,6).
	 */
	private void calc(List<Float> points, Point result, int xIndex, int yIndex,
			float mult) {
		float p1x = points.get(xIndex);
		float p1y = points.get(xIndex + 1);
		float p2x = points.get(yIndex);
		float p2y = points.get(yIndex + 1);
		float dx = p2x - p1x;
		float dy = p2y - p1y;
		result.setX(p1x + mult * dx);
		result.setY(p1y + mult * dy);
	}
	
	
	
	public String getChartType() {
		return TYPE;
	}
	
	/**
	 * Series with fewer than 8 points always get straight lines. Longer series are drawn as curves
	 * only when dateLength exceeds 8; for example, 20 points with dateLength 10 give a curve, and
	 * with dateLength 5 straight lines.
	 */
	public void setDirectLine(double dateLength){
		if(getDataset().getSeriesAt(0).getList().size() < SEVEN){
			drawDirectLine = true;
		}else{
			if(dateLength > SEVEN){
				drawDirectLine = false;
			}else{
				drawDirectLine = true;
			}
		}
	}
	
	/**
	 * Each pair fades from an opaque colour at the top to the same colour with zero alpha at the
	 * bottom. Type 1, 2 or 3 picks a pair, and any other value falls back to the default pair.
	 */
	public void setFillColors(int trendType){
		switch (trendType) {
		case 1:
			colors = new int[] { Color.parseColor("#ff0db5ff"), Color.parseColor("#000db5ff") };
			break;
		case 2:
			colors = new int[] { Color.parseColor("#ff21d9c1"), Color.parseColor("#0021d9c1") };
			break;
		case 3:
			colors = new int[] { Color.parseColor("#ff9bb4ff"), Color.parseColor("#009bb4ff") };
			break;
		default:
			colors = new int[] { Color.parseColor("#ff10c9c1"), Color.parseColor("#0010c9c1") };
			break;
		}	
	}
	
	public void setTodayViewShow(){
		trendGroup.setTodayViewShow();
	}
	
	public void setView(TrendGroup tg,TrendView tv,TrendTextView ttv){
		this.trendView = tv;
		this.trendTextView = ttv;
		this.trendGroup = tg;
	}
	
	/**释放资源*/
	public void release() {
		p1 = null;
		p2 = null;
		p3 = null;
		mLinearGradient = null;
		fillPaint = null;
		paintText = null;
		paintCircle = null;
		paintAround = null;
		paintMax = null;
		paintMin = null;
		if(btMax != null){
			btMax.recycle();
		}
		btMax = null;
		if(btMin != null){
			btMin.recycle();
		}
		btMin = null;			
		trendView = null;
		trendGroup = null;
		trendTextView = null;
	}
}
