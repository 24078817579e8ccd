package com.elneria.widget.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of space pixels under every row of a vertical list.
 */
public class SpaceItemHorizontalDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemHorizontalDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
