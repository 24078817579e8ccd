/*
 * Zoom axes: horizontal only, vertical only, or both together.
 */
package com.elneria.hellocharts.gesture;

public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
