/*
 * Draws dashed divider lines over a RecyclerView's children after they are drawn, using one of two
 * layouts chosen by the orientation fixed at construction. The constructor builds one shared
 * stroke Paint with a dash pattern. On every frame, onDrawOver hands that Paint to drawVertical or
 * drawHorizontal. setColor and setMargin can change the line color and the inset of the
 * horizontal-mode lines between frames.
 */
package com.elneria.recyclerview.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.utils.ModUtils;

/**
 * 自定义指定位置的分割符
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private Drawable mDivider;
    private int mDividerHeight = 20;//分割线高度
    private int mOrientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private int width;
    private int margin;

    public void setColor(String color) {
        try {
            // Color.parseColor throws on text it cannot parse, and the catch then leaves the
            // earlier color in place.
            mPaint.setColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setWidth(int width) {
        this.width = width;
    }



    /**
     * Any orientation other than the two LinearLayoutManager constants is rejected, so the else
     * branch in onDrawOver only ever runs for HORIZONTAL.
     */
    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }


        mOrientation = orientation;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // With no context, the paint keeps Paint's default black color.
        if (context != null && context.getResources() != null)
            mPaint.setColor(context.getResources().getColor(R.color.mile_line_color));//分割线颜色
        int dashGap = 2;
        dashGap = ModUtils.dip2px(context, dashGap);
        // Dash and gap are both dashGap pixels long, with the pattern shifted by a phase of 1
        // pixel. Because the style is STROKE, drawRect in drawVertical outlines its rectangle with
        // this dash instead of filling it.
        mPaint.setPathEffect(new DashPathEffect(new float[] { dashGap, dashGap, dashGap, dashGap }, 1));

        mPaint.setStrokeWidth(1.5f);// 线宽

        if (context != null)
            width = ModUtils.dip2px(context, 2);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //Draw horizontal divider
    private void drawHorizontal(Canvas c, RecyclerView parent) {

        int childCount = parent.getChildCount();
        // Starting at index 1 puts a line only at the left edge of each child after the first, so
        // lines fall between neighbours. For example, a child with top 100, bottom 300 and margin
        // 20 gets a line from y 120 to y 280.
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int l = child.getTop();
            int r = child.getBottom();
            int left = child.getLeft();

            if(mPaint != null) {
                Path path = new Path();
                path.moveTo(left, l + margin);
                path.lineTo(left, r - margin);
                c.drawPath(path, mPaint);
            }
        }
    }

    //Draw vertical divider
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingTop();
        final int top = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts at the child's right edge plus its right margin and spans
            // mDividerHeight pixels to the right, so right 400 gives x 400 to 420. Vertically it
            // runs from the parent's top padding down to its measured height minus its bottom
            // padding.
            final int right = child.getRight() + params.rightMargin;
            final int bottom = right + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(right, left, bottom, top);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(right, left, bottom, top, mPaint);
            }
        }
    }


}
