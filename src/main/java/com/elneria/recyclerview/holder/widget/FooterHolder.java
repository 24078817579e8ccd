/*
 * Holds a footer row's view as a BaseHolder, leaving all construction to BaseHolder and adding one
 * accessor.
 */
package com.elneria.recyclerview.holder.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Footer
 */
public class FooterHolder extends BaseHolder {
    public View itemView;

    /**
     * Returns what BaseHolder's getItemView() gives, not the public itemView field declared above.
     */
    public View getItmView(){
        return  getItemView();
    }

    public FooterHolder(View itemView) {
        super(itemView);
    }

    public FooterHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
        super(inflater, parent, layout);
    }

    public FooterHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, boolean isFull) {
        super(inflater, parent, layoutId, isFull);
    }
}
