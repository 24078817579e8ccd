package com.elneria.operation_model.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.elneria.operation_model.database.entity.StrategyEvent;

import java.util.List;

/**
 * The tracked events of table StrategyEvent.
 */
@Dao
public interface StrategyEventDao {
	@Insert
	void insertStrategyEvents(StrategyEvent... events);

	@Query("SELECT * FROM StrategyEvent where userId = :userId")
	List<StrategyEvent> getStrategyEvent(long userId);
}
