/*
 * Sets per-item spacing from a milestone count fixed at construction. A count of one gives no left
 * or bottom offset. A count of two or four gives every item the bottom space and odd positions the
 * left space. Any other count gives the bottom space and adds left space to positions not
 * divisible by three.
 */
package com.elneria.widget.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MileStoneSpaceZItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpace;
    private int leftSpace;
    private int mileStoneCount;

    public MileStoneSpaceZItemDecoration(int bottomSpace ,int leftSpace, int mileStoneCount){
        this.bottomSpace = bottomSpace;
        this.leftSpace = leftSpace;
        this.mileStoneCount = mileStoneCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(mileStoneCount == 1) {
            outRect.left = 0;
            outRect.bottom = 0;
        }else if(mileStoneCount == 2 || mileStoneCount == 4){
            outRect.bottom = bottomSpace;
            // Positions 1, 3, 5 get leftSpace and 0, 2, 4 get none, so items alternate in pairs.
            if ((parent.getChildLayoutPosition(view) % 2) != 0) {
                outRect.left = leftSpace;
            }else{
                outRect.left = 0;
            }
        }else {
            outRect.bottom = bottomSpace;
            // For example, positions 0 and 3 get no left space while 1, 2, 4 and 5 do, so the
            // pattern repeats every three items.
            if ((parent.getChildLayoutPosition(view) % 3) != 0) {
                outRect.left = leftSpace;
            }else{
                outRect.left = 0;
            }
        }
    }
}
