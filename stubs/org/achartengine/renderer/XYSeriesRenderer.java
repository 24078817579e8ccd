// Replacement for achartengine's XYSeriesRenderer (org.achartengine.renderer): the colour and line of one series.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** POINT, the one style, marks nothing beyond the line. */
    public void setPointStyle(PointStyle style) {
    }
}
