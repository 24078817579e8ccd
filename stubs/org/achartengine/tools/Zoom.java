// Replacement for achartengine's Zoom (org.achartengine.tools): narrows or widens the range of an x/y chart around its centre.
package org.achartengine.tools;

import org.achartengine.chart.AbstractChart;

import java.util.ArrayList;
import java.util.List;

public class Zoom extends AbstractTool {
    public static final int ZOOM_AXIS_XY = 0;
    public static final int ZOOM_AXIS_X = 1;
    public static final int ZOOM_AXIS_Y = 2;
    private final boolean zoomIn;
    private final List<ZoomListener> listeners = new ArrayList<>();
    private float zoomRate;

    public Zoom(AbstractChart chart, boolean zoomIn, float rate) {
        super(chart);
        this.zoomIn = zoomIn;
        this.zoomRate = rate;
    }

    public void setZoomRate(float rate) {
        zoomRate = rate;
    }

    /** zoomType: ZOOM_AXIS_XY, ZOOM_AXIS_X or ZOOM_AXIS_Y. */
    public void apply(int zoomType) {
        if (mRenderer == null || zoomRate <= 0) {
            return;
        }
        double[] range = getRange(0);
        double factor = zoomIn ? 1 / zoomRate : zoomRate;
        if (zoomType != ZOOM_AXIS_Y && mRenderer.isZoomXEnabled()) {
            double center = (range[0] + range[1]) / 2, half = (range[1] - range[0]) / 2 * factor;
            range[0] = center - half;
            range[1] = center + half;
        }
        if (zoomType != ZOOM_AXIS_X && mRenderer.isZoomYEnabled()) {
            double center = (range[2] + range[3]) / 2, half = (range[3] - range[2]) / 2 * factor;
            range[2] = center - half;
            range[3] = center + half;
        }
        setRange(range[0], range[1], range[2], range[3]);
        ZoomEvent event = new ZoomEvent(zoomIn, zoomRate);
        for (ZoomListener listener : new ArrayList<>(listeners)) {
            listener.zoomApplied(event);
        }
    }

    public synchronized void addZoomListener(ZoomListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeZoomListener(ZoomListener listener) {
        listeners.remove(listener);
    }
}
