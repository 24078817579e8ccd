/*
 * Callback for reaching the bottom, plus a distance report with height limits.
 */
package com.elneria.recyclerview.itemlistener;

public interface OnBottomListener {
    void onBottom();
    void onDistance(float height,int maxHeight,int recoverHeight);
}
