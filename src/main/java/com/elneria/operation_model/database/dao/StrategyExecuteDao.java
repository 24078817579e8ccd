package com.elneria.operation_model.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.elneria.operation_model.database.entity.StrategyExecute;

import java.util.List;

/**
 * The reached strategies of table StrategyExecute (implemented by StrategyExecuteDao_Impl).
 */
@Dao
public interface StrategyExecuteDao {
	@Insert
	void insertStrategyExecutes(StrategyExecute... wordBeans);

	@Insert
	void insertList(List<StrategyExecute> wordBeans);

	@Delete
	void deleteStrategyExecutes(StrategyExecute... wordBeans);

	@Update
	int updateStrategyExecutes(StrategyExecute... wordBeans);

	@Query("DELETE FROM STRATEGYEXECUTE")
	void deleteWords();

	@Query("SELECT * FROM STRATEGYEXECUTE ")
	List<StrategyExecute> getAllExecte();

	@Query("SELECT * FROM STRATEGYEXECUTE where userId = :userId ")
	List<StrategyExecute> getStrategyExecuteByUser(long userId);

	@Query("SELECT * FROM STRATEGYEXECUTE where userId = :userId and strategyGroupId = :strategyGroupId")
	List<StrategyExecute> getStrategyExecuteByGroup(long userId, int strategyGroupId);
}
