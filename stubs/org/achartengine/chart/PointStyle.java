// Replacement for achartengine's PointStyle (org.achartengine.chart): how the points of a series are marked.
package org.achartengine.chart;

public enum PointStyle {
    /** The points are not marked beyond the line through them. */
    POINT
}
