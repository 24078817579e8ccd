// Replacement for achartengine's AbstractChart (org.achartengine.chart): a chart that draws itself into a rectangle of a canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public abstract class AbstractChart {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Draws the line through points (x0, y0, x1, y1, ...), back to the first when circular. */
    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        if (points.size() < 4) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0), points.get(1));
        for (int i = 2; i < points.size(); i += 2) {
            path.lineTo(points.get(i), points.get(i + 1));
        }
        if (circular) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }
}
