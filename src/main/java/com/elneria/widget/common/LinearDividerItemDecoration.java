package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the rows of a list, width pixels thick, in one colour, inset by margin at both
 * ends. HORIZONTAL draws horizontal lines under the rows of a vertical list; VERTICAL draws
 * vertical lines beside the items of a horizontal one. By default a line also stands before the
 * first item and after the last one. The lines take their own room, so a transparent line only
 * spaces the rows.
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private int width = 1;
    private int margin;
    private boolean drawTopLine = true;
    private boolean drawBottomLine = true;

    public LinearDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setDrawTopLine(boolean drawTopLine) {
        this.drawTopLine = drawTopLine;
    }

    public void setDrawBottomLine(boolean drawBottomLine) {
        this.drawBottomLine = drawBottomLine;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        int before = position == 0 && drawTopLine ? width : 0;
        int after = !last || drawBottomLine ? width : 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean last = position == state.getItemCount() - 1;
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = parent.getPaddingLeft() + margin;
                int right = parent.getWidth() - parent.getPaddingRight() - margin;
                if (position == 0 && drawTopLine) {
                    c.drawRect(left, child.getTop() - width, right, child.getTop(), paint);
                }
                if (!last || drawBottomLine) {
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + width, paint);
                }
            } else {
                int top = parent.getPaddingTop() + margin;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - margin;
                if (position == 0 && drawTopLine) {
                    c.drawRect(child.getLeft() - width, top, child.getLeft(), bottom, paint);
                }
                if (!last || drawBottomLine) {
                    c.drawRect(child.getRight(), top, child.getRight() + width, bottom, paint);
                }
            }
        }
    }
}
