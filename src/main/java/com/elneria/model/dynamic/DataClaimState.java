/*
 * Carries the outcome of a role match or claim between components: the method, success state,
 * refresh state, list position, weight time, role id and the timeline entities involved. All
 * fields are plain values behind getters and setters, with no checks.
 */
package com.elneria.model.dynamic;

/**
 * 角色匹配entity
 *
 */
public class DataClaimState {
	/** 领取approve * 匹配错误:mismatch */
	private String method;
	/** 1成功、0失败 */
	private int state;
	
	/**
	 * Stays -1 until a list position is set.
	 */
	private int position = -1;
	/** 刷新成功 0失败 1成功 */
	private int refreshState;
	
	private long weightTime;
	/** weightTimeLineContent **/
	private TimeLineEntity timeLineContent = null;
	
	/**只针对桌面体脂数据，请求服务器时既是originId,也是角色界面的匹配successId*/
	private long roleId;
	
	/**需要返回页面时保存的实体**/
	private TimeLineEntity localMatchTimeLineEntity = null;
	
	public long getWeightTime() {
		return weightTime;
	}
	public void setWeightTime(long weightTime) {
		this.weightTime = weightTime;
	}
	
	public TimeLineEntity getTimeLineContent() {
		return timeLineContent;
	}
	public void setTimeLineContent(TimeLineEntity timeLineContent) {
		this.timeLineContent = timeLineContent;
	}
	public String getMethod() {
		return method;
	}
	public int getRefreshState() {
		return refreshState;
	}

	public void setRefreshState(int refreshState) {
		this.refreshState = refreshState;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public long getRoleId() {
		return roleId;
	}
	
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	/**
	 * Prints method, state, position, refreshState, weightTime and timeLineContent. roleId and
	 * localMatchTimeLineEntity are left out, so two states that differ only in those fields print
	 * the same.
	 */
	@Override
	public String toString() {
		return "DataClaimState{" +
				"method='" + method + '\'' +
				", state=" + state +
				", position=" + position +
				", refreshState=" + refreshState +
				", weightTime=" + weightTime +
				", timeLineContent=" + timeLineContent +
				'}';
	}
	public TimeLineEntity getLocalMatchTimeLineEntity() {
		return localMatchTimeLineEntity;
	}
	public void setLocalMatchTimeLineEntity(
			TimeLineEntity localMatchTimeLineEntity) {
		this.localMatchTimeLineEntity = localMatchTimeLineEntity;
	}
	

}
