package com.elneria.operation_model.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One time a strategy of a group was reached by the user (table StrategyExecute; time in seconds).
 */
@Entity
public class StrategyExecute {
	@PrimaryKey(autoGenerate = true)
	private int id;
	private long userId;
	private int strategyId;
	private int strategyGroupId;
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

	public int getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public int getStrategyGroupId() {
		return strategyGroupId;
	}

	public void setStrategyGroupId(int strategyGroupId) {
		this.strategyGroupId = strategyGroupId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
