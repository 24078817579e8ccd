/*
 * Holds the result of one weighing: a TimeLineEntity, the new BodyIndexEntity, a fromWeigh flag
 * and the local id of the created body index record. Until they are set, fields hold null, false
 * and 0, and the getters return the stored references.
 */
package com.elneria.model.dynamic;

/**
 * 称重后新称重数据的实体类型
 * 此类针对称重后的话数据，timelineEntity为新的当额时间线的类型
 */
public class WeightingNewWegihtEntity {
    private TimeLineEntity timeLineEntity;
    private BodyIndexEntity newBody;
    private boolean fromWeigh;
    private long createBodyIndexLocalId;  //创建data时间线的localID

    public long getCreateBodyIndexLocalId() {
        return createBodyIndexLocalId;
    }

    public void setCreateBodyIndexLocalId(long createBodyIndexLocalId) {
        this.createBodyIndexLocalId = createBodyIndexLocalId;
    }

    public TimeLineEntity getTimeLineEntity() {
        return timeLineEntity;
    }

    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    public BodyIndexEntity getNewBody() {
        return newBody;
    }

    public void setNewBody(BodyIndexEntity newBody) {
        this.newBody = newBody;
    }

    /**
     * The flag defaults to false, so only a call to setFromWeigh(true) marks the record as coming
     * from a weighing.
     */
    public boolean isFromWeigh() {
        return fromWeigh;
    }

    public void setFromWeigh(boolean fromWeigh) {
        this.fromWeigh = fromWeigh;
    }
}
