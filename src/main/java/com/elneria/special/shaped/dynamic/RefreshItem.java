package com.elneria.special.shaped.dynamic;

/**
 * Asks the timeline to redraw the row at one position.
 */
public class RefreshItem {
    private int postion = -1;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
