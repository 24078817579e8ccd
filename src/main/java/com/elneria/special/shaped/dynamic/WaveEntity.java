package com.elneria.special.shaped.dynamic;

import com.elneria.model.dynamic.TimeLineEntity;

/**
 * A change to one tip of the timeline, posted to the timeline's observers: a new entry, an entry
 * moved to today, or an entry to delete. isEstablish tells whether the tip applies at all.
 */
public class WaveEntity {
    public boolean isEstablish;
    private TimeLineEntity timeLineEntity;
    private TimeLineEntity updateEntity;
    private TimeLineEntity deleteEntity;

    public void setEstablish(boolean establish) {
        isEstablish = establish;
    }

    public TimeLineEntity getTimeLineEntity() {
        return timeLineEntity;
    }

    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    public TimeLineEntity getUpdateEntity() {
        return updateEntity;
    }

    public void setUpdateEntity(TimeLineEntity updateEntity) {
        this.updateEntity = updateEntity;
    }

    public TimeLineEntity getDeleteEntity() {
        return deleteEntity;
    }

    public void setDeleteEntity(TimeLineEntity deleteEntity) {
        this.deleteEntity = deleteEntity;
    }
}
