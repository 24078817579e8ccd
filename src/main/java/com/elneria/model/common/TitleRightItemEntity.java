/*
 * Plain holder of a title, an int drawable value and an icon-visibility flag, all set by the
 * constructor.
 */
package com.elneria.model.common;

/**
 * 描述:右上角弹出的单个item
 */
public class TitleRightItemEntity {
    public String title ;
    public int drawable ;
    public boolean isShowIcon ;
    public TitleRightItemEntity(String t , int d ,boolean show){
        this.title = t ;
        this.drawable = d ;
        this.isShowIcon = show ;
    }
}
