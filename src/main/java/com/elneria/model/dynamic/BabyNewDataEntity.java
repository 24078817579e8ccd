/*
 * Pairs a TimeLineEntity with an update flag and an integer update type, using plain mutable
 * fields; unlike the other models here it is not Serializable.
 */
package com.elneria.model.dynamic;

/**
 * 更新状态实体，携带 TimeLineEntity 及其更新标记和更新类型
 */
public class BabyNewDataEntity {
	private TimeLineEntity timeLineEntity;
	private boolean update;
	/**
	 * Defaults to 2 unless a caller sets another value, while update starts false, so a fresh
	 * instance reads as not updated until setUpdate(true).
	 */
	private int updateDataType = 2;        
	public TimeLineEntity getTimeLineEntity() {
		return timeLineEntity;
	}
	public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
		this.timeLineEntity = timeLineEntity;
	}
	public boolean isUpdate() {
		return update;
	}
	public void setUpdate(boolean update) {
		this.update = update;
	}
	public int getUpdateDataType() {
		return updateDataType;
	}
	public void setUpdateDataType(int updateDataType) {
		this.updateDataType = updateDataType;
	}
}
