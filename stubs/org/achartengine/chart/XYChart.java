// Replacement for achartengine's XYChart (org.achartengine.chart): axes, grid, labels and titles of an x/y chart; subclasses draw each series.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class XYChart extends AbstractChart {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    /** The range drawn last: min x, max x, min y, max y. */
    private final double[] calcRange = new double[4];
    private final Rect screen = new Rect();
    private int startIndex;

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    /** The index, in its series, of the first point handed to the last drawSeries. */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Draws one series. points holds x0, y0, x1, y1... on screen, for the items from startIndex:
     * those in range and one more at each side.
     */
    public abstract void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
                                    float yAxisValue, int seriesIndex, int startIndex);

    public abstract String getChartType();

    /** The range shown: the renderer's, or the data's where the renderer sets none. */
    public double[] getRange() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            if (series.getItemCount() > 0) {
                minX = Math.min(minX, series.getMinX());
                maxX = Math.max(maxX, series.getMaxX());
                minY = Math.min(minY, series.getMinY());
                maxY = Math.max(maxY, series.getMaxY());
            }
        }
        double[] range = {orElse(mRenderer.getXAxisMin(), minX), orElse(mRenderer.getXAxisMax(), maxX),
                orElse(mRenderer.getYAxisMin(), minY), orElse(mRenderer.getYAxisMax(), maxY)};
        if (range[0] > range[1]) {
            range[0] = 0;
            range[1] = 1;
        }
        if (range[2] > range[3]) {
            range[2] = 0;
            range[3] = 1;
        }
        return range;
    }

    private static double orElse(double value, double fallback) {
        return Double.isNaN(value) ? fallback : value;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] margins = mRenderer.getMargins();
        screen.set(x + margins[1], y + margins[0], x + width - margins[3], y + height - margins[2]);
        System.arraycopy(getRange(), 0, calcRange, 0, 4);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (mRenderer.getMarginsColor() != Color.TRANSPARENT) {
            paint.setColor(mRenderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, screen.top, paint);
            canvas.drawRect(x, screen.bottom, x + width, y + height, paint);
            canvas.drawRect(x, screen.top, screen.left, screen.bottom, paint);
            canvas.drawRect(screen.right, screen.top, x + width, screen.bottom, paint);
        }
        drawGridAndLabels(canvas, paint);
        if (mRenderer.isShowAxes()) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(screen.left, screen.bottom, screen.right, screen.bottom, paint);
            canvas.drawLine(screen.left, screen.top, screen.left, screen.bottom, paint);
        }
        drawTitles(canvas, x, y, width, height, paint);
        for (int i = 0; i < mDataset.getSeriesCount() && i < mRenderer.getSeriesRendererCount(); i++) {
            drawSeriesInRange(canvas, paint, i);
        }
    }

    private void drawSeriesInRange(Canvas canvas, Paint paint, int seriesIndex) {
        XYSeries series = mDataset.getSeriesAt(seriesIndex);
        int count = series.getItemCount();
        if (count == 0) {
            return;
        }
        int first = 0;
        while (first < count - 1 && series.getX(first + 1) < calcRange[0]) {
            first++;
        }
        int last = count - 1;
        while (last > first && series.getX(last - 1) > calcRange[1]) {
            last--;
        }
        List<Float> points = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            double[] point = toScreenPoint(new double[]{series.getX(i), series.getY(i)});
            points.add((float) point[0]);
            points.add((float) point[1]);
        }
        XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(seriesIndex);
        paint.setColor(seriesRenderer.getColor());
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setStyle(Paint.Style.STROKE);
        startIndex = first;
        drawSeries(canvas, paint, points, seriesRenderer, (float) toScreenPoint(new double[]{0, 0})[1], seriesIndex, first);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawGridAndLabels(Canvas canvas, Paint paint) {
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        Map<Double, String> xLabels = mRenderer.getXTextLabels();
        if (mRenderer.isShowCustomTextGridX() || mRenderer.isShowGridX() || mRenderer.isShowGrid() || mRenderer.isShowLabels()) {
            for (Map.Entry<Double, String> label : xLabels.entrySet()) {
                if (label.getKey() < calcRange[0] || label.getKey() > calcRange[1]) {
                    continue;
                }
                float sx = (float) toScreenPoint(new double[]{label.getKey(), 0})[0];
                if (mRenderer.isShowCustomTextGridX() || mRenderer.isShowGridX() || mRenderer.isShowGrid()) {
                    paint.setColor(mRenderer.getGridColor());
                    canvas.drawLine(sx, screen.top, sx, screen.bottom, paint);
                }
                if (mRenderer.isShowLabels()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawText(label.getValue(), sx, screen.bottom + paint.getTextSize() * 1.2f, paint);
                }
            }
        }
        int yLabels = mRenderer.getYLabels();
        for (int i = 0; i <= yLabels && yLabels > 0; i++) {
            double value = calcRange[2] + (calcRange[3] - calcRange[2]) * i / yLabels;
            float sy = (float) toScreenPoint(new double[]{0, value})[1];
            if (mRenderer.isShowGrid()) {
                paint.setColor(mRenderer.getGridColor());
                canvas.drawLine(screen.left, sy, screen.right, sy, paint);
            }
            if (mRenderer.isShowLabels()) {
                paint.setColor(Color.LTGRAY);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%.1f", value), screen.left - 4, sy, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        if (mRenderer.isShowLabels() && xLabels.isEmpty()) {
            int labels = mRenderer.getXLabels();
            for (int i = 0; i <= labels && labels > 0; i++) {
                double value = calcRange[0] + (calcRange[1] - calcRange[0]) * i / labels;
                paint.setColor(Color.LTGRAY);
                canvas.drawText(String.format("%.1f", value), (float) toScreenPoint(new double[]{value, 0})[0],
                        screen.bottom + paint.getTextSize() * 1.2f, paint);
            }
        }
    }

    private void drawTitles(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setColor(Color.LTGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        if (mRenderer.getChartTitle().length() > 0) {
            paint.setTextSize(mRenderer.getChartTitleTextSize());
            canvas.drawText(mRenderer.getChartTitle(), x + width / 2f, y + paint.getTextSize(), paint);
        }
        paint.setTextSize(mRenderer.getAxisTitleTextSize());
        if (mRenderer.getXTitle().length() > 0) {
            canvas.drawText(mRenderer.getXTitle(), screen.centerX(), y + height - 4, paint);
        }
        if (mRenderer.getYTitle().length() > 0) {
            canvas.save();
            canvas.rotate(-90, x + paint.getTextSize(), screen.centerY());
            canvas.drawText(mRenderer.getYTitle(), x + paint.getTextSize(), screen.centerY(), paint);
            canvas.restore();
        }
        if (mRenderer.isShowLegend()) {
            float legendX = screen.left;
            for (int i = 0; i < mDataset.getSeriesCount() && i < mRenderer.getSeriesRendererCount(); i++) {
                paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
                paint.setTextAlign(Paint.Align.LEFT);
                String title = mDataset.getSeriesAt(i).getTitle();
                canvas.drawText(title, legendX, y + height - paint.getTextSize() * 1.5f, paint);
                legendX += paint.measureText(title) + paint.getTextSize();
            }
        }
    }

    /** The value at a point of the screen: {x, y}. */
    public double[] toRealPoint(float screenX, float screenY) {
        double realX = calcRange[0] + (screenX - screen.left) * (calcRange[1] - calcRange[0]) / Math.max(1, screen.width());
        double realY = calcRange[2] + (screen.bottom - screenY) * (calcRange[3] - calcRange[2]) / Math.max(1, screen.height());
        return new double[]{realX, realY};
    }

    /** The point of the screen for a value {x, y}. */
    public double[] toScreenPoint(double[] realPoint) {
        double sx = screen.left + (realPoint[0] - calcRange[0]) * screen.width() / (calcRange[1] - calcRange[0]);
        double sy = screen.bottom - (realPoint[1] - calcRange[2]) * screen.height() / (calcRange[3] - calcRange[2]);
        return new double[]{sx, sy};
    }
}
