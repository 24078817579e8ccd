package com.elneria.model.dynamic;

/**
 * Tells the home timeline which tip row to refresh after a record changed.
 */
public class RefreshTips {
	private int position;
	private String timeLineContent;
	private long local_id;
	private int type;
	private long date;
	private boolean refreshTrend;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTimeLineContent() {
		return timeLineContent;
	}

	public void setTimeLineContent(String timeLineContent) {
		this.timeLineContent = timeLineContent;
	}

	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isRefreshTrend() {
		return refreshTrend;
	}

	public void setRefreshTrend(boolean refreshTrend) {
		this.refreshTrend = refreshTrend;
	}
}
