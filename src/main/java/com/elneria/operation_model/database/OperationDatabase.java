package com.elneria.operation_model.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.elneria.operation_model.database.dao.StrategyEventDao;
import com.elneria.operation_model.database.dao.StrategyExecuteDao;
import com.elneria.operation_model.database.entity.StrategyEvent;
import com.elneria.operation_model.database.entity.StrategyExecute;

/**
 * The Room database of the campaign strategies: the reached strategies and the tracked events.
 */
@Database(entities = {StrategyExecute.class, StrategyEvent.class}, version = 1, exportSchema = false)
public abstract class OperationDatabase extends RoomDatabase {
	private static volatile OperationDatabase instance;

	public abstract StrategyExecuteDao getStrategyExecuteDao();

	public abstract StrategyEventDao getStrategyEventDao();

	public static OperationDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (OperationDatabase.class) {
				if (instance == null) {
					instance = Room.databaseBuilder(context.getApplicationContext(), OperationDatabase.class, "operation.db")
							.allowMainThreadQueries().build();
				}
			}
		}
		return instance;
	}
}
