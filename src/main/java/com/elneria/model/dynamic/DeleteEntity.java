/*
 * Describes one delete request: the timeline entry, its list position and type, a list of integers
 * to remove, and flags for deleting all baby data and for refreshing the trend. position and
 * DynType start at -1, and both flags start false.
 */
package com.elneria.model.dynamic;

import java.util.ArrayList;

public class DeleteEntity {
	private int position = -1;
	private int DynType = -1;
	private TimeLineEntity timeLine;
	
	private  boolean isDeleteBabyAllData = false;
	
	
	
	public boolean isDeleteBabyAllData() {
		return isDeleteBabyAllData;
	}

	public void setDeleteBabyAllData(boolean isDeleteBabyAllData) {
		this.isDeleteBabyAllData = isDeleteBabyAllData;
	}

	/**
	 * Package-private, and null until setRemoveList is called.
	 */
	ArrayList<Integer> removeList;
	
	private boolean refreshTrend;
	
	public ArrayList<Integer> getRemoveList() {
		return removeList;
	}

	public void setRemoveList(ArrayList<Integer> removeList) {
		this.removeList = removeList;
	}

	public TimeLineEntity getTimeLine() {
		return timeLine;
	}
	
	public void setTimeLine(TimeLineEntity timeLine) {
		this.timeLine = timeLine;
	}
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getDynType() {
		return DynType;
	}
	public void setDynType(int dynType) {
		DynType = dynType;
	}

	public boolean isRefreshTrend() {
		return refreshTrend;
	}

	public void setRefreshTrend(boolean refreshTrend) {
		this.refreshTrend = refreshTrend;
	}
	
}
