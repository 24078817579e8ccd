/*
 * Wraps a view as a BaseHolder with no state or behavior of its own; each constructor passes its
 * arguments unchanged to the matching BaseHolder constructor.
 */
package com.elneria.recyclerview.holder.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 空白Holder
 */
public class BlankHolder extends BaseHolder {

    public BlankHolder(View itemView) {
        super(itemView);
    }

    public BlankHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
        super(inflater, parent, layout);
    }

    /**
     * The isFull flag is not read here; it is only forwarded to BaseHolder.
     */
    public BlankHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, boolean isFull) {
        super(inflater, parent, layoutId, isFull);
    }
}
