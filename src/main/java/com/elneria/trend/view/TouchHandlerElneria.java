/*
 * Turns touch events on a chart view into panning, two-finger zooming and taps on an on-screen
 * zoom strip, then pulls the visible x range back within padded data bounds once a drag ends.
 * handleTouch keeps the last pointer positions in fields between calls. A down event seeds them,
 * each move compares new positions against them to choose zoom or pan, and an up event clears them
 * before clamping. Static flags on TrendGroup record whether a drag is under way and whether the
 * gesture changed the view. Listener calls are forwarded to the Pan and Zoom tools, which exist
 * only when the renderer enables panning or zooming.
 */
package com.elneria.trend.view;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.elneria.R;

import org.achartengine.ITouchHandler;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.RoundChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.tools.Pan;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.Zoom;
import org.achartengine.tools.ZoomListener;

public class TouchHandlerElneria implements ITouchHandler {
  private GraphicalViewElneria graphicalView;
  private Pan mPan;
  private Zoom mPinchZoom;
  private float oldX;
  private float oldY;
  private float oldX2;
  private float oldY2;
  private float oldXCus;
  private float oldYCus;
  private RectF zoomR = new RectF();
  private AbstractChart chart;
  private DefaultRenderer mRenderer;
  private int type = -1;
  /**
   * Pixel distance, read from a dimension resource, beyond which a finger movement counts as a
   * drag rather than a tap.
   */
  private float	offsetshinning;
  /** 
   * 构造Touch事件handler. 
   * @param graphicalView 需响应touch操作的图表
   * @param chart 绘制在graphicalView的图表，需要从中获取Renderer
   */
  public TouchHandlerElneria(GraphicalViewElneria graphicalView, AbstractChart chart, int type) {
    this.graphicalView = graphicalView;
    this.chart = chart;
    this.type = type;
    zoomR = this.graphicalView.getZoomRectangle();
    // A chart that is neither an XYChart nor a RoundChart fails the cast below with
    // ClassCastException.
    if (chart instanceof XYChart) {
      mRenderer = ((XYChart) chart).getRenderer();
    } else {
      mRenderer = ((RoundChart) chart).getRenderer();
    }
    if (mRenderer.isPanEnabled()) {
      mPan = new Pan(chart);
    }
    if (mRenderer.isZoomEnabled()) {
      // The rate of 1 given here is replaced by applyZoom on every pinch step.
      mPinchZoom = new Zoom(chart, true, 1);
    }
    offsetshinning = this.graphicalView.getContext().getResources().getDimension(R.dimen.offsetshinning);
  }
  
  /** 
   * 处理touch事件，如 拖动，缩放等。 
   * @param event 当前的touch事件
   * @return true 表示事件已处理，false 表示当前事件没有实际作用 
   */ 
  public boolean handleTouch(MotionEvent event) {
	int action = event.getAction();
	boolean move = false;
    if (mRenderer != null && action == MotionEvent.ACTION_MOVE) {
    	TrendGroup.ISMOVING = true ; 
    	// A stored position of -1 on both axes is set after one finger of several lifts, and moves
    	// are then ignored until the next down event; 0, set after a full lift, still passes.
    	if(oldX >= 0 || oldY >= 0) {
    		float newX = event.getX(0);
      		float newY = event.getY(0);
    		if (event.getPointerCount() > 1 && (oldX2 >= 0 || oldY2 >= 0)
    				&& mRenderer.isZoomEnabled()) {// 缩放操作，大于一个点表示多点触控
    			float newX2 = event.getX(1);
    			float newY2 =event.getY(1);
    			// 计算拖动的新位置与旧位置的两点之间的距离
    			float newDistance = (float) Math.abs(newX - newX2)	;
    			float oldDistance = (float) Math.abs(oldX - oldX2 );
    			float newDistance_y = (float) Math.abs(newY - newY2) ;
    			float oldDistance_y = (float) Math.abs(oldY - oldY2);
    			// 得到两指触控点移动的斜率
    			float k1 = (float) (Math
    					.abs(newY - oldY) / Math
    					.abs(newX - oldX));
    			float k2 = (float) (Math
    					.abs(newY2 - oldY2) / Math
    					.abs(newX2 - oldX2));
				// The chart must be a CubicLineChartElneria here or the cast throws. Points hold
				// x,y pairs, so halving gives the point count.
				int mdatasize = ((CubicLineChartElneria) chart).getPoints()
						.size() / 2;
				// Each slope is one finger's vertical travel over its horizontal travel since the
				// last event. No horizontal travel gives Infinity, and no travel at all gives NaN,
				// which fails both tests and lands in the last branch. The limits 0.25 and 3.73
				// are close to the tangents of 14 and 75 degrees.
				if (k1 <= 0.25 && k2 <= 0.25) {// 手势为水平拖动
					// Ratio of current to previous finger spacing, e.g. 220 px now against 200 px
					// before gives 1.1, a 10% zoom in.
					float realZoomRate = newDistance / oldDistance;
					// 数据点较少时不再放大
					if (mdatasize <= 4 && realZoomRate > 1)
						return true;
					applyZoom(realZoomRate, 1/* ZOOMX */);
				} else if (k1 >= 3.73&& k2 >= 3.73) {// 多点触控手势为垂直拖动
					float realZoomRate = newDistance_y / oldDistance_y;
					if (mdatasize <= 4 && realZoomRate > 1)
						return true;
					applyZoom(realZoomRate, 2/* ZOOMY */);
				} else {// 多点触控手势为其他情况，根据触控斜率判断是水平手势还是垂直手势
					float realZoomRate;
					// Only the first finger's travel decides whether horizontal or vertical
					// spacing drives the rate.
					if (Math.abs(newX - oldX) >= Math.abs(newY - oldY))
						realZoomRate = newDistance / oldDistance;
					else
						realZoomRate = newDistance_y
								/ oldDistance_y;
					if (mdatasize <= 4 && realZoomRate > 1)
						return true;
					// Axis 0, unlike the 1 and 2 above, scales both axes in the library's
					// numbering.
					applyZoom(realZoomRate, 0);
				}
    			// Stored only on the zoom path; the pan path below zeroes them.
    			oldX2 = newX2;
    			oldY2 = newY2;
    		} else if (mRenderer.isPanEnabled()) {// 非多点触控，单点操作
    			// Only horizontal travel beyond the tap threshold marks the gesture as a change;
    			// vertical drags leave the flag as set on down.
    			if (Math.abs(newX - oldX) > offsetshinning)
    				TrendGroup.ISNOTCHANGEDATE = false;
				mPan.apply(oldX, oldY, newX, newY);
    			oldX2 = 0;
    			oldY2 = 0;
    		}
    		oldX = newX;
    		oldY = newY;
    		graphicalView.repaint();
    		return true;
    	}
    }else if (action == MotionEvent.ACTION_DOWN) {
    	// Every gesture starts as unchanged; a wide enough pan or an applied zoom clears this.
    	TrendGroup.ISNOTCHANGEDATE = true;
    	oldX = event.getX(0) ;
    	oldY = event.getY(0);
    	// Unlike oldX/oldY, which follow each move, these keep the gesture's start point so the up
    	// branch can measure total travel.
    	oldXCus =  event.getX();
		oldYCus = event.getY() ;
    	if (mRenderer != null && mRenderer.isZoomEnabled() && zoomR.contains(oldX, oldY) ) {
    		// The zoom rectangle is split into thirds: left zooms in, middle zooms out, right
    		// resets. With left 0 and width 90, a tap at x 20 zooms in, at 50 zooms out, at 70
    		// resets.
    		if (oldX < zoomR.left + zoomR.width() / 3) {
    			graphicalView.zoomIn();
    		} else if (oldX < zoomR.left + zoomR.width() * 2 / 3) {
    			graphicalView.zoomOut();
    		} else {
    			graphicalView.zoomReset();
    		}
    		return true;
    	}
    }else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP){
    	TrendGroup.ISMOVING = false ; 
    	// Bar charts are recentred on every lift, drag or not.
    	setItInCenter();
		float endX = event.getX();
 		float distance = Math.abs(event.getY() - oldYCus);
 		float distancex = Math.abs(endX - oldXCus);
 		// Clamping runs only after a drag beyond the threshold on either axis, so taps leave the
 		// range alone.
 		if(distance > offsetshinning || distancex > offsetshinning){
 				setLineMovingBounds();
 				setLineScaleBounds();
 		}
 		oldX = 0;
  		oldY = 0;
    	oldX2 = 0;
  		oldY2 = 0;
  		// When one finger of several lifts, -1 makes the move branch skip the remaining finger
  		// until a new down, instead of panning from a position that may belong to the lifted
  		// finger.
  		if(action == MotionEvent.ACTION_POINTER_UP){
   	    		oldX = -1;
  	    		oldY = -1;
  	    	} 
    	graphicalView.invalidate();
    }
    // Reached when no branch above returned early; the result then depends only on the renderer:
    // true when clicks are disabled.
    if(!mRenderer.isClickEnabled()){
    	move = true;
    }
    return move;

  }

/**
 * Range comes from the pan tool as x min, x max, y min, y max; only x is adjusted. For 8 or more
 * points, a view wider than the data plus a margin on both sides snaps to exactly that padded
 * span. The margin is the data span times the left inset over the plot width: render x 0 to 10,
 * left 20, right 220 gives 1, so a range of -3 to 14 becomes -1 to 11.
 */
private void setLineScaleBounds() {
	if (chart instanceof CubicLineChartElneria) {
		CubicLineChartElneria clp = ((CubicLineChartElneria) chart);
		int size = clp.getDataset().getSeriesAt(0).getList().size();
		double range[] =  mPan.getRange(0);
		if (size >= 8) {
			double max_min = Math.abs((clp.getRenderXMax() - clp.getRenderXMin())*clp.getLeft() / (clp.getRight() - clp.getLeft()));
			if(range[0] <(clp.getRenderXMin() - max_min) && range[1] >(clp.getRenderXMax()+max_min)){
				double range1[] = {clp.getRenderXMin()-max_min , clp.getRenderXMax()+max_min , range[2] , range[3] };
				clp.getRenderer().setRange(range1);
			}
		}

		else {
			double min = clp.getDataset().getSeriesAt(0).getMinX();
			double max = clp.getDataset().getSeriesAt(0).getMaxX() + 1;

			// Margins scale with the visible span: span 10, left 30, width 300 gives 1 beyond the
			// render max and min.
			double max_range1 = ((range[1] - range[0])*clp.getLeft() / clp.getWidth()) + clp.getRenderXMax();
			double min_range1 = (-(range[1] - range[0])*clp.getLeft() / clp.getWidth()) + clp.getRenderXMin();
			// Size equals max x plus 1 when the last x is size-1, as for index-based x values; the
			// whole series then shows from -1 to size.
			if(size == max){
				double range1[] = {-1 , size , range[2] , range[3] };
				clp.getRenderer().setRange(range1);
			}else if(range[0] < min && range[1] > max){
				double range1[] = {min - 1 , max , range[2] , range[3] };
				clp.getRenderer().setRange(range1);
			}else if(range[0] <= min_range1 ){
					double range1[] = {min_range1 , min_range1 + range[1]  - range[0] , range[2] , range[3] };
					clp.getRenderer().setRange(range1);
			}else if (range[1] >= (max_range1) ){
					double range1[] = {(max_range1) - (range[1] - range[0]) , (max_range1) , range[2] , range[3] };
					clp.getRenderer().setRange(range1);
			}
		}
	}
}

/**
 * Keeps the visible width and only shifts the window back inside the padded data bounds. Unlike
 * setLineScaleBounds, it narrows an over-wide view only in the full-series case for short series.
 * Example: range -5 to 5, left 30, width 300 and render min 0 give margin 1 and limit -1, so the
 * window becomes -1 to 9.
 */
private void setLineMovingBounds() {
	if (chart instanceof CubicLineChartElneria) {
		CubicLineChartElneria clp = ((CubicLineChartElneria) chart);
		int size = clp.getDataset().getSeriesAt(0).getList().size();
		double range[] =  mPan.getRange(0);
		double min_range = (-(range[1] - range[0])*clp.getLeft() / clp.getWidth()) + clp.getRenderXMin();
		double max_range = ((range[1] - range[0])*clp.getLeft() / clp.getWidth()) + clp.getRenderXMax();
		if (size >= 8) {
			if(range[0] <= min_range){
				double range1[] = {min_range , min_range + range[1]  - range[0] , range[2] , range[3] };
				clp.getRenderer().setRange(range1);
			}else if (range[1] >= max_range){
				double range1[] = {(max_range) - (range[1] - range[0]) , max_range , range[2] , range[3] };
				clp.getRenderer().setRange(range1);
			}
		}

		else {
			double max = clp.getDataset().getSeriesAt(0).getMaxX() + 1;
			if(size == max){
				double range1[] = {-1 , size , range[2] , range[3] };
				clp.getRenderer().setRange(range1);
			}else if(range[0] <= min_range){
					double range1[] = {min_range , min_range + range[1]  - range[0] , range[2] , range[3] };
					clp.getRenderer().setRange(range1);
			}else if (range[1] >= (max_range)){
					double range1[] = {(max_range) - (range[1] - range[0]) , (max_range) , range[2] , range[3] };
					clp.getRenderer().setRange(range1);
			}
		}
	}
}

private void setItInCenter() {

	AbstractChart tmpChart = graphicalView.getChart();
	if(tmpChart instanceof BarChartElneria){
		((BarChartElneria) tmpChart).setInCenter();
	}
}

  /**
   * Each step is clamped to 0.9–1.1 and then applied only if strictly inside that span, so 1.05
   * zooms while 1.3 becomes 1.1 and is dropped; NaN also fails the test. An applied step marks the
   * gesture as a change.
   */
  private void applyZoom(float rate , int optionType) {
	    rate = Math.max(rate, 0.9f);
	    rate = Math
	        .min(rate, 1.1f);
			if (rate > 0.9 && rate < 1.1) {
		      TrendGroup.ISNOTCHANGEDATE = false;
		      mPinchZoom.setZoomRate(rate);
		      mPinchZoom.apply(optionType);
	    }
	    

	  }
  
  /**
   * This and the other listener methods do nothing when the matching tool was not created because
   * the renderer disabled it.
   */
  @Override
  public void addZoomListener(ZoomListener listener) { 
    if (mPinchZoom != null) {
      mPinchZoom.addZoomListener(listener);
    }
  }

  @Override
  public void removeZoomListener(ZoomListener listener) {
    if (mPinchZoom != null) {
      mPinchZoom.removeZoomListener(listener);
    }
  }

  @Override
  public void addPanListener(PanListener listener) {
    if (mPan != null) {
      mPan.addPanListener(listener);
    }
  }

  @Override
  public void removePanListener(PanListener listener) {
    if (mPan != null) {
      mPan.removePanListener(listener);
    }
  }
  
  
}
