package com.elneria.v2.widget.trend;

import android.content.Context;
import android.view.MotionEvent;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a trend chart of these trend pages: it draws and zooms as the app's chart view, and
 * hands its touches to this package's TouchHandlerElneria.
 */
public class GraphicalViewElneria extends com.elneria.trend.view.GraphicalViewElneria {
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();
	private TouchHandlerElneria mTouchHandler;
	private int type = -1;

	public GraphicalViewElneria(Context context, AbstractChart chart) {
		super(context, chart);
	}

	@Override
	public void setType(int type) {
		super.setType(type);
		this.type = type;
	}

	@Override
	public void addPanListener(PanListener listener) {
		super.addPanListener(listener);
		panListeners.add(listener);
	}

	@Override
	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		super.addZoomListener(listener, onButtons, onPinch);
		if (onPinch) {
			zoomListeners.add(listener);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DefaultRenderer renderer = getChart() instanceof XYChart ? ((XYChart) getChart()).getRenderer() : null;
		if (renderer != null && (renderer.isPanEnabled() || renderer.isZoomEnabled())) {
			// Each gesture gets a handler made for the renderer's pan and zoom settings of the
			// moment, with the listeners of this view.
			if (event.getAction() == MotionEvent.ACTION_DOWN || mTouchHandler == null) {
				mTouchHandler = new TouchHandlerElneria(this, getChart(), type);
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
