/*
 * Adds item spacing for a list: marginLeft before the first item, marginRight after the last one,
 * and space after every other item.
 */
package com.elneria.widget.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewPictureSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int childCount;
    private int marginLeft;
    private int marginRight;
    public PreviewPictureSpacesItemDecoration(int space,int marginLeft,int marginRight) {
        this.space=space;
        this.marginLeft=marginLeft;
        this.marginRight=marginRight;
    }

    /**
     * Must match the adapter's item count. Until it is set, childCount is 0, so no real item gets
     * marginRight.
     */
    public void setCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        if(index==0){
            outRect.left=marginLeft;
        }
        if(index==childCount-1){
            outRect.right=marginRight;
        }else{
            outRect.right=space;
        }
    }
}
