/*
 * Holds the view-type constant that the recommendation adapter reports for every row.
 */
package com.elneria.burncamp.recyclerview;

public class RecyclerItemType {
    //运动推荐item布局
    public static final int TYPE_RECOMMEND_LIST_ITEM = 1;

}
