// Replacement for achartengine's RoundChart (org.achartengine.chart): the charts drawn in a circle, with their renderer.
package org.achartengine.chart;

import org.achartengine.renderer.DefaultRenderer;

public abstract class RoundChart extends AbstractChart {
    protected final DefaultRenderer mRenderer;

    public RoundChart(DefaultRenderer renderer) {
        mRenderer = renderer;
    }

    public DefaultRenderer getRenderer() {
        return mRenderer;
    }
}
