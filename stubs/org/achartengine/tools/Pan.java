// Replacement for achartengine's Pan (org.achartengine.tools): moves the range of an x/y chart with a finger.
package org.achartengine.tools;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

import java.util.ArrayList;
import java.util.List;

public class Pan extends AbstractTool {
    private final List<PanListener> listeners = new ArrayList<>();

    public Pan(AbstractChart chart) {
        super(chart);
    }

    /** The finger went from (oldX, oldY) to (newX, newY), in screen pixels. */
    public void apply(float oldX, float oldY, float newX, float newY) {
        if (!(mChart instanceof XYChart)) {
            return;
        }
        XYChart chart = (XYChart) mChart;
        double[] range = getRange(0);
        double[] from = chart.toRealPoint(oldX, oldY);
        double[] to = chart.toRealPoint(newX, newY);
        double dx = mRenderer.isPanXEnabled() ? from[0] - to[0] : 0;
        double dy = mRenderer.isPanYEnabled() ? from[1] - to[1] : 0;
        setRange(range[0] + dx, range[1] + dx, range[2] + dy, range[3] + dy);
        for (PanListener listener : new ArrayList<>(listeners)) {
            listener.panApplied();
        }
    }

    public synchronized void addPanListener(PanListener listener) {
        listeners.add(listener);
    }

    public synchronized void removePanListener(PanListener listener) {
        listeners.remove(listener);
    }
}
