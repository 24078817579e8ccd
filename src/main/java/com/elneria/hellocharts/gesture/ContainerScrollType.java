/*
 * Two scroll directions, horizontal or vertical, with no behaviour.
 */
package com.elneria.hellocharts.gesture;

public enum ContainerScrollType {
    HORIZONTAL, VERTICAL
}
