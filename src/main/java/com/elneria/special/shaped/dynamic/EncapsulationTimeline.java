package com.elneria.special.shaped.dynamic;

import com.elneria.model.dynamic.DynListDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;

import java.util.ArrayList;

/**
 * A tag of the timeline: movePosition -1 means timLineEntity is a new row; a positive value is the
 * row to move to listData, with the positions of the page it lands on.
 */
public class EncapsulationTimeline {
    private int movePosition;
    private TimeLineEntity timLineEntity;
    private DynListDataEntity listData;
    private ArrayList<Integer> positionList;

    public int getMovePosition() {
        return movePosition;
    }

    public TimeLineEntity getTimLineEntity() {
        return timLineEntity;
    }

    public DynListDataEntity getListData() {
        return listData;
    }

    public ArrayList<Integer> getPositionList() {
        return positionList;
    }
}
