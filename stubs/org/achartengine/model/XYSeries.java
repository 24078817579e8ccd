// Replacement for achartengine's XYSeries (org.achartengine.model): a titled list of (x, y) values, in the order added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XYSeries {
    private final String title;
    private final List<double[]> items = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double x, double y) {
        items.add(new double[]{x, y});
    }

    public synchronized void add(int index, double x, double y) {
        items.add(index, new double[]{x, y});
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized int getItemCount() {
        return items.size();
    }

    /** The items, each {x, y}. */
    public synchronized List<double[]> getList() {
        return Collections.unmodifiableList(items);
    }

    public synchronized double getX(int index) {
        return items.get(index)[0];
    }

    public synchronized double getY(int index) {
        return items.get(index)[1];
    }

    public double getMinX() {
        return extreme(0, true);
    }

    public double getMaxX() {
        return extreme(0, false);
    }

    public double getMinY() {
        return extreme(1, true);
    }

    public double getMaxY() {
        return extreme(1, false);
    }

    private synchronized double extreme(int axis, boolean min) {
        double result = min ? Double.MAX_VALUE : -Double.MAX_VALUE;
        for (double[] item : items) {
            result = min ? Math.min(result, item[axis]) : Math.max(result, item[axis]);
        }
        return result;
    }
}
