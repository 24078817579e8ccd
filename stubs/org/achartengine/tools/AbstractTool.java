// Replacement for achartengine's AbstractTool (org.achartengine.tools): what pan and zoom share: the x/y chart and its range.
package org.achartengine.tools;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class AbstractTool {
    protected final AbstractChart mChart;
    protected final XYMultipleSeriesRenderer mRenderer;

    public AbstractTool(AbstractChart chart) {
        mChart = chart;
        mRenderer = chart instanceof XYChart ? ((XYChart) chart).getRenderer() : null;
    }

    /** The range shown: min x, max x, min y, max y. scale: the y scale (there is one). */
    public double[] getRange(int scale) {
        return ((XYChart) mChart).getRange();
    }

    protected void setRange(double minX, double maxX, double minY, double maxY) {
        mRenderer.setRange(new double[]{minX, maxX, minY, maxY});
    }
}
