package com.elneria.model.settings;

/**
 * A feedback message (table FeedbackMessage); fromWhere is its messageType.
 */
public class FeedBackItem {
	public int id;
	public String mes;
	public long time;
	public long userID;
	public long serverID;
	public int fromWhere;
	public long server_time;
}
