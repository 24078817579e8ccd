package com.elneria.trend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.Zoom;
import org.achartengine.tools.ZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a trend chart: it draws the chart over its whole size and hands its touches to the
 * trend touch handler (pan, pinch zoom, and the zoom buttons when the renderer shows them, in the
 * bottom right corner: zoom in, zoom out, fit the data).
 */
public class GraphicalViewElneria extends View {
	private static final float ZOOM_RATE = 1.5f;
	private final AbstractChart mChart;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mZoomR = new RectF();
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private final List<ZoomListener> buttonZoomListeners = new ArrayList<ZoomListener>();
	private TouchHandlerElneria mTouchHandler;
	private int type = -1;

	public GraphicalViewElneria(Context context, AbstractChart chart) {
		super(context);
		mChart = chart;
	}

	/** The chart's use (the trend group's type), handed to the touch handler. */
	public void setType(int type) {
		this.type = type;
	}

	public AbstractChart getChart() {
		return mChart;
	}

	public RectF getZoomRectangle() {
		return mZoomR;
	}

	private DefaultRenderer renderer() {
		return mChart instanceof XYChart ? ((XYChart) mChart).getRenderer() : null;
	}

	public void zoomIn() {
		zoom(true);
	}

	public void zoomOut() {
		zoom(false);
	}

	private void zoom(boolean in) {
		Zoom zoom = new Zoom(mChart, in, ZOOM_RATE);
		for (ZoomListener listener : buttonZoomListeners) {
			zoom.addZoomListener(listener);
		}
		zoom.apply(Zoom.ZOOM_AXIS_XY);
		repaint();
	}

	/** Shows all the data again. */
	public void zoomReset() {
		if (mChart instanceof XYChart) {
			XYChart chart = (XYChart) mChart;
			double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (int i = 0; i < chart.getDataset().getSeriesCount(); i++) {
				XYSeries series = chart.getDataset().getSeriesAt(i);
				if (series.getItemCount() > 0) {
					minX = Math.min(minX, series.getMinX());
					maxX = Math.max(maxX, series.getMaxX());
					minY = Math.min(minY, series.getMinY());
					maxY = Math.max(maxY, series.getMaxY());
				}
			}
			if (minX <= maxX) {
				chart.getRenderer().setRange(new double[]{minX, maxX, minY, maxY});
			}
		}
		for (ZoomListener listener : buttonZoomListeners) {
			listener.zoomReset();
		}
		repaint();
	}

	public void repaint() {
		postInvalidate();
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	/** The listener hears the zooms of the buttons (onButtons) and of the fingers (onPinch). */
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		if (onButtons) {
			buttonZoomListeners.add(listener);
		}
		if (onPinch) {
			zoomListeners.add(listener);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
		DefaultRenderer renderer = renderer();
		if (renderer != null && renderer.isZoomEnabled() && renderer.isZoomButtonsVisible()) {
			float size = getResources().getDisplayMetrics().density * 32;
			mZoomR.set(getWidth() - size * 3, getHeight() - size, getWidth(), getHeight());
			mPaint.setTextSize(size / 2);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setColor(0xFF888888);
			String[] labels = {"+", "-", "1:1"};
			for (int i = 0; i < labels.length; i++) {
				canvas.drawText(labels[i], mZoomR.left + size * (i + 0.5f), mZoomR.centerY() + size / 6, mPaint);
			}
		} else {
			mZoomR.setEmpty();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DefaultRenderer renderer = renderer();
		if (renderer != null && (renderer.isPanEnabled() || renderer.isZoomEnabled())) {
			// Each gesture gets a handler made for the renderer's pan and zoom settings of the
			// moment, with the listeners of this view.
			if (event.getAction() == MotionEvent.ACTION_DOWN || mTouchHandler == null) {
				mTouchHandler = new TouchHandlerElneria(this, mChart, type);
				for (PanListener listener : panListeners) {
					mTouchHandler.addPanListener(listener);
				}
				for (ZoomListener listener : zoomListeners) {
					mTouchHandler.addZoomListener(listener);
				}
			}
			mTouchHandler.handleTouch(event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
