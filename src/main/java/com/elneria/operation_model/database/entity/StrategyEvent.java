package com.elneria.operation_model.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A tracked event kept for the strategy checks (table StrategyEvent): its name, its properties as
 * JSON text and its time in seconds.
 */
@Entity
public class StrategyEvent {
	@PrimaryKey(autoGenerate = true)
	private int id;
	private long userId;
	private String eventName;
	private String property;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "StrategyEvent{" + eventName + ", " + property + ", " + time + "}";
	}
}
