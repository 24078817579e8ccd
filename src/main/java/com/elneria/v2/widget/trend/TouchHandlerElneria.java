/*
 * Turns touches on a GraphicalViewElneria chart into achartengine pan and pinch-zoom steps,
 * keeping previous pointer positions between events. ACTION_DOWN records the start point and
 * handles the zoom buttons. Each ACTION_MOVE pans or zooms relative to the last positions and then
 * stores the new ones. On release, a bar chart is re-centred, and a cubic line chart's x range is
 * pushed back within its data. The static TrendGroup.ISNOTCHANGEDATE flag is set true on each
 * ACTION_DOWN and cleared once a gesture really pans or zooms.
 */
package com.elneria.v2.widget.trend;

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
	private AbstractChart chart;
	private Pan mPan;
	private Zoom mPinchZoom;
	private DefaultRenderer mRenderer;
	private RectF zoomR = new RectF();

	private float oldX, oldX2, oldXCus;
	private float oldY, oldY2, oldYCus;
	private int type = -1;

	public TouchHandlerElneria(GraphicalViewElneria view, AbstractChart chart, int type) {
		this.graphicalView = view;
		this.chart = chart;
		this.type = type;
		zoomR = graphicalView.getZoomRectangle();
		if (chart instanceof XYChart) {
			mRenderer = ((XYChart) chart).getRenderer();
		} else {
			mRenderer = ((RoundChart) chart).getRenderer();
		}

		// The tools exist only if enabled at construction; otherwise the listener methods below do
		// nothing.
		if (mRenderer.isPanEnabled()) {
			mPan = new Pan(chart);
		}
		if (mRenderer.isZoomEnabled()) {
			mPinchZoom = new Zoom(chart, true, 1f);
		}
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		int action = event.getAction();
		if (mRenderer != null && action == MotionEvent.ACTION_MOVE ) {
			// After pointer 0 lifts, both are -1, so moves are ignored until the next ACTION_DOWN.
			if (oldX >= 0 || oldY >= 0) {
				float newX = event.getX(0);
				float newY = event.getY(0);
				if (event.getPointerCount() > 1 && (oldX2 >= 0 || oldY2 >= 0) && mRenderer.isZoomEnabled()) {
					float newX2 = event.getX(1);
					float newY2 = event.getY(1);
					float newDeltaX = Math.abs(newX - newX2);
					float newDeltaY = Math.abs(newY - newY2);
					float oldDeltaX = Math.abs(oldX - oldX2);
					float oldDeltaY = Math.abs(oldY - oldY2);
					// This is the slope of each finger's own motion. With no horizontal motion it
					// is Infinity and counts as vertical; with no motion at all it is NaN, which
					// fails both tests and takes the mixed branch.
					float tan1 = Math.abs(newY - oldY) / Math.abs(newX - oldX);
					float tan2 = Math.abs(newY2 - oldY2) / Math.abs(newX2 - oldX2);
					
					// Pinch zoom assumes the chart is a CubicLineChartElneria.
					CubicLineChartElneria ccp = (CubicLineChartElneria) chart;
					// With four or fewer points, spreading the fingers returns early, so the chart
					// can only zoom out; for example, a spacing change from 100 to 120 px gives
					// 1.2 and is ignored.
					int size = ccp.getPoints().size() >> 1;
					float zoomRate = 1;
					// Both fingers mostly horizontal zoom only the x axis (1); both mostly
					// vertical zoom only the y axis (2).
					if (tan1 <= 0.25 && tan2 <= 0.25) {
						if(size <= 4){//当数据少的时候，不能在放大了
							zoomRate = newDeltaX / oldDeltaX;
							if(zoomRate > 1){
								return true;
							}
						}else{
							zoomRate = newDeltaX / oldDeltaX;
						}
						
						applyZoom(zoomRate, 1);
					} else if (tan1 >= 3.73 && tan2 >= 3.73) {
						if(size <= 4){//当数据少的时候，不能在放大了
							zoomRate = newDeltaY / oldDeltaY;
							if(zoomRate > 1){
								return true;
							}
						}else{
							zoomRate = newDeltaY / oldDeltaY;
						}
						
						applyZoom(zoomRate, 2);
					} else {
						// A mixed gesture zooms both axes (0), taking the rate from whichever
						// direction the first finger moved more.
						if (Math.abs(newX - oldX) >= Math.abs(newY - oldY)) {
							zoomRate = newDeltaX / oldDeltaX;
						} else {
							zoomRate = newDeltaY / oldDeltaY;
						}
						
						if(size <= 4 && zoomRate > 1){
							return true;
						}
						applyZoom(zoomRate, 0);
						
					}
					oldX2 = newX2;
					oldY2 = newY2;
				} else if (mRenderer.isPanEnabled()) {
					// A horizontal drag past the offsetshinning dimension clears the flag set on
					// ACTION_DOWN.
					if (Math.abs(newX - oldX) > graphicalView.getContext().getResources().getDimension(R.dimen.offsetshinning)) {
						TrendGroup.ISNOTCHANGEDATE = false;
					}
					mPan.apply(oldX, oldY, newX, newY);
					oldX2 = 0;
					oldY2 = 0;
				}
				oldX = newX;
				oldY = newY;
				graphicalView.repaint();
				return true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			TrendGroup.ISNOTCHANGEDATE = true;
			oldX = event.getX(0);
			oldY = event.getY(0);
			oldXCus = event.getX();
			oldYCus = event.getY();
			if (mRenderer != null && mRenderer.isZoomEnabled() && zoomR.contains(oldX, oldY)) {
				// The zoom rectangle is split into thirds: with left 0 and width 90, x below 30
				// zooms in, below 60 zooms out, and anything else resets.
				if (oldX < zoomR.left + zoomR.width() / 3) {
					graphicalView.zoomIn();
				} else if (oldX < zoomR.left + zoomR.width() * 2 / 3) {
					graphicalView.zoomOut();
				} else {
					graphicalView.zoomReset();
				}
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP||action == MotionEvent.ACTION_POINTER_UP) {
			// getAction() is compared unmasked, so ACTION_POINTER_UP matches only when the pointer
			// at index 0 lifts.
			setItInCenter();
			float newX = event.getX();
			float newY = event.getY();
			// Bounds are corrected only if the finger ended more than offsetshinning from where it
			// went down, so taps skip this.
			if (Math.abs(newY - oldYCus) > graphicalView.getContext().getResources().getDimension(R.dimen.offsetshinning) || Math.abs(newX - oldXCus) > 
			graphicalView.getContext().getResources().getDimension(R.dimen.offsetshinning)) {
				setLineMovingBounds();
				setLineScaleBounds();
			}
			oldX = 0;
			oldY = 0;
			oldX2 = 0;
			oldY2 = 0;
			if(action==MotionEvent.ACTION_POINTER_UP)
			{
				oldX=-1;
				oldY=-1;
			}
			graphicalView.invalidate();
		}
		// With clicks enabled this returns false, so the view can still treat the gesture as a
		// click.
		return !mRenderer.isClickEnabled() ;
	}

	/**
	 * For eight or more points, the range is reset to the data span padded by distance only when
	 * the view runs past both ends. For example, x 0..10 with left 20 and right 220 gives distance
	 * 1, so -3..14 becomes -1..11. Smaller series are clamped as in setLineMovingBounds.
	 */
	private void setLineScaleBounds() {
		if (chart instanceof CubicLineChartElneria) {
			CubicLineChartElneria ccp = (CubicLineChartElneria) chart;
			int size = ccp.getDataset().getSeriesAt(0).getList().size();
			double[] d = mPan.getRange(0);
			if(size >= 8){
				double distance = Math.abs((ccp.getRenderXMax() - ccp.getRenderXMin()) * ccp.getLeft() / (ccp.getRight() - ccp.getLeft()));
				if (d[0] >= (ccp.getRenderXMin() - distance) || d[1] <= (ccp.getRenderXMax() + distance)) {

				} else {
					ccp.getRenderer().setRange(new double[] { ccp.getRenderXMin() - distance, ccp.getRenderXMax() + distance, d[2], d[3] });
				}
			}else{
				double xMin =  (d[0] - d[1]) * ccp.getLeft() / ccp.getWidth();
				double xRight = -xMin + ccp.getRenderXMax();//住不可以出边界
				double xLeft = xMin + ccp.getRenderXMin();
				if(size == ccp.getDataset().getSeriesAt(0).getMaxX() + 1){
					ccp.getRenderer().setRange(new double[] { -1, size, d[2], d[3] });
				}else if (d[0] <= xLeft) {
					ccp.getRenderer().setRange(new double[] { xLeft, d[1] +xLeft-d[0], d[2], d[3] });
				} else if (d[1] >= xRight) {
					ccp.getRenderer().setRange(new double[] { xRight-(d[1]-d[0]), xRight, d[2], d[3] });
				}
			}
		}
	}

	/**
	 * Shifts the x range, keeping its width, so it stays within the data span widened by xMin, the
	 * left inset in data units (negative). For example, range -4..6 with left 30 and width 300
	 * gives xMin -1, so with min 0 the range becomes -1..9.
	 */
	private void setLineMovingBounds() {
		if (chart instanceof CubicLineChartElneria) {
			CubicLineChartElneria ccp = (CubicLineChartElneria) chart;
			int size = ccp.getDataset().getSeriesAt(0).getList().size();
			double[] d = mPan.getRange(0);
			double xMin =  (d[0] - d[1]) * ccp.getLeft() / ccp.getWidth();
			double xLeft = xMin + ccp.getRenderXMin();
			double xRight = -xMin + ccp.getRenderXMax();//住不可以出边界
			if(size >= 8){
				if (d[0] <= xLeft) {
					ccp.getRenderer().setRange(new double[] { xLeft, d[1] +xLeft-d[0], d[2], d[3] });
				} else if (d[1] >= xRight) {
					ccp.getRenderer().setRange(new double[] { xRight-(d[1]-d[0]), xRight, d[2], d[3] });
				}
			}else{
				if(size == ccp.getDataset().getSeriesAt(0).getMaxX() + 1){
					ccp.getRenderer().setRange(new double[] { -1, size, d[2], d[3] });
				}else if (d[0] <= xLeft) {
					ccp.getRenderer().setRange(new double[] { xLeft, d[1] +xLeft-d[0], d[2], d[3] });
				} else if (d[1] >= xRight) {
					ccp.getRenderer().setRange(new double[] { xRight-(d[1]-d[0]), xRight, d[2], d[3] });
				}
			}
		}
	}

	private void setItInCenter() {
		AbstractChart chart = graphicalView.getChart();
		if (chart instanceof BarChartElneria) {
			BarChartElneria bcp = (BarChartElneria) chart;
			bcp.setInCenter();
		}
	}

	/**
	 * A rate that reaches either bound fails the strict test: 1.2 clamps to 1.1f, which is not
	 * below 1.10, so nothing is applied. Only changes under ten percent per move take effect.
	 */
	private void applyZoom(float zoomRate, int axis) {
		zoomRate = Math.min(Math.max(zoomRate,0.9f),1.1f);
		if(zoomRate > 0.90 && zoomRate < 1.10){
			TrendGroup.ISNOTCHANGEDATE = false;
			mPinchZoom.setZoomRate(zoomRate);
			mPinchZoom.apply(axis);
		}
		
	}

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
