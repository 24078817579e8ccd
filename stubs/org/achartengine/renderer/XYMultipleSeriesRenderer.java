// Replacement for achartengine's XYMultipleSeriesRenderer (org.achartengine.renderer): the range, labels and titles of an x/y chart.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    /** min x, max x, min y, max y; NaN: from the data. */
    private final double[] range = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
    private String xTitle = "";
    private String yTitle = "";
    private float axisTitleTextSize = 12;
    private int xLabels = 5;
    private int yLabels = 5;
    private int marginsColor = Color.TRANSPARENT;
    private boolean showCustomTextGridX;
    private boolean showGridX;
    private boolean panXEnabled = true, panYEnabled = true;
    private boolean zoomXEnabled = true, zoomYEnabled = true;
    private double barSpacing;
    private float barWidth = -1;

    public void setRange(double[] range) {
        System.arraycopy(range, 0, this.range, 0, 4);
    }

    public double getXAxisMin() {
        return range[0];
    }

    public double getXAxisMax() {
        return range[1];
    }

    public double getYAxisMin() {
        return range[2];
    }

    public double getYAxisMax() {
        return range[3];
    }

    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<>(xTextLabels);
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title == null ? "" : title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title == null ? "" : title;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** How many numbered labels the x axis has when no text labels are set. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    /** Whether a vertical grid line stands at each x text label. */
    public boolean isShowCustomTextGridX() {
        return showCustomTextGridX;
    }

    public void setShowCustomTextGridX(boolean show) {
        showCustomTextGridX = show;
    }

    /** Whether vertical grid lines stand at the x labels. */
    public boolean isShowGridX() {
        return showGridX;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        panXEnabled = enabledX;
        panYEnabled = enabledY;
        setPanEnabled(enabledX || enabledY);
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        zoomXEnabled = enabledX;
        zoomYEnabled = enabledY;
        setZoomEnabled(enabledX || enabledY);
    }

    public boolean isZoomXEnabled() {
        return zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return zoomYEnabled;
    }

    /** The space between bars, as a share of a bar's width. */
    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    /** The width of a bar in pixels; -1: computed from the spacing. */
    public float getBarWidth() {
        return barWidth;
    }

    /** The size of the point marks: POINT, the one style, draws none. */
    public void setPointSize(float size) {
    }
}
