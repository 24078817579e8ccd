package com.elneria.recyclerview.holder.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Base of the list's holders: built on a view, or on a layout inflated into the list. isFull makes
 * the row span every column of a staggered grid.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        this(inflater, parent, layoutId, false);
    }

    public BaseHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, boolean isFull) {
        super(inflater.inflate(layoutId, parent, false));
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (isFull && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public View getItemView() {
        return itemView;
    }
}
