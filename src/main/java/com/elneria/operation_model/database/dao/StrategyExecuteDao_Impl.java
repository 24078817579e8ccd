/*
 * Maps StrategyExecute objects to and from rows of the StrategyExecute table through Room's SQLite
 * wrappers. The constructor builds an insert adapter, a delete-by-id adapter, an update-by-id
 * adapter and a shared delete-all statement, all tied to the same RoomDatabase. Each write method
 * runs its statement between beginTransaction and endTransaction, so a whole batch is stored or
 * none of it is. The three read methods differ only in their WHERE clause and bound arguments.
 * Each one walks a cursor, copies the five columns into a new StrategyExecute per row, and then
 * closes the cursor and releases the query in a finally block.
 */
package com.elneria.operation_model.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elneria.operation_model.database.entity.StrategyExecute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StrategyExecuteDao_Impl implements StrategyExecuteDao {
  // Every adapter and statement below is bound to this database, and every transaction begins and
  // ends on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StrategyExecute> __insertionAdapterOfStrategyExecute;

  private final EntityDeletionOrUpdateAdapter<StrategyExecute> __deletionAdapterOfStrategyExecute;

  private final EntityDeletionOrUpdateAdapter<StrategyExecute> __updateAdapterOfStrategyExecute;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWords;

  public StrategyExecuteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStrategyExecute = new EntityInsertionAdapter<StrategyExecute>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an object whose id was never set hands SQLite
        // NULL instead of 0 for that column. OR ABORT makes a constraint conflict throw; that
        // skips setTransactionSuccessful in the caller and rolls back the whole batch.
        return "INSERT OR ABORT INTO `StrategyExecute` (`id`,`userId`,`strategyId`,`strategyGroupId`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrategyExecute value) {
        // Bind positions 1 to 5 follow the column order in createQuery. Reordering one side
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getStrategyId());
        stmt.bindLong(4, value.getStrategyGroupId());
        stmt.bindLong(5, value.getTime());
      }
    };
    this.__deletionAdapterOfStrategyExecute = new EntityDeletionOrUpdateAdapter<StrategyExecute>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed object have no effect on
        // which row is deleted.
        return "DELETE FROM `StrategyExecute` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrategyExecute value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfStrategyExecute = new EntityDeletionOrUpdateAdapter<StrategyExecute>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice. Position 1 rewrites id with the same value and position 6 selects the
        // row, so an update keeps the row at its id. An object whose id matches no row changes
        // nothing and adds 0 to the count.
        return "UPDATE OR ABORT `StrategyExecute` SET `id` = ?,`userId` = ?,`strategyId` = ?,`strategyGroupId` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrategyExecute value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getStrategyId());
        stmt.bindLong(4, value.getStrategyGroupId());
        stmt.bindLong(5, value.getTime());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteWords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row regardless of user or group. The unquoted upper-case table name still
        // matches, because SQLite compares identifiers case-insensitively.
        final String _query = "DELETE FROM STRATEGYEXECUTE";
        return _query;
      }
    };
  }

  @Override
  public void insertStrategyExecutes(StrategyExecute... wordBeans) {
    // Room throws here if this is called from inside a suspending transaction, before any database
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every object goes through one prepared insert within the same transaction. An empty
      // varargs array inserts nothing and still commits.
      __insertionAdapterOfStrategyExecute.insert(wordBeans);
      // Reached only when every insert succeeded. If any insert throws, endTransaction in finally
      // rolls back the rows this call already inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<StrategyExecute> wordBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same all-or-nothing batching as the varargs form, taking a List instead.
      __insertionAdapterOfStrategyExecute.insert(wordBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStrategyExecutes(StrategyExecute... wordBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes one row per object by id. Objects whose id matches nothing are passed over, and
      // the row count handleMultiple returns is discarded.
      __deletionAdapterOfStrategyExecute.handleMultiple(wordBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStrategyExecutes(StrategyExecute... wordBeans) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple sums the rows affected per object. For example, three objects of which two
      // ids exist give 2.
      _total +=__updateAdapterOfStrategyExecute.handleMultiple(wordBeans);
      __db.setTransactionSuccessful();
      // The total is returned from inside try, but finally still ends the transaction before the
      // caller receives it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWords() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It is released in finally only after endTransaction, so
    // the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWords.release(_stmt);
    }
  }

  @Override
  public List<StrategyExecute> getAllExecte() {
    // Reads the whole table with no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM STRATEGYEXECUTE ";
    // There are 0 arguments to bind. acquire takes a query object from Room's pool, which is why
    // the finally block must call release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyId");
      final int _cursorIndexOfStrategyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyGroupId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is sized to the row count. An empty table yields an empty list, never null.
      final List<StrategyExecute> _result = new ArrayList<StrategyExecute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrategyExecute _item;
        _item = new StrategyExecute();
        final int _tmpId;
        // id, strategyId and strategyGroupId are read with getInt, while userId and time are read
        // with getLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpStrategyId;
        _tmpStrategyId = _cursor.getInt(_cursorIndexOfStrategyId);
        _item.setStrategyId(_tmpStrategyId);
        final int _tmpStrategyGroupId;
        _tmpStrategyGroupId = _cursor.getInt(_cursorIndexOfStrategyGroupId);
        _item.setStrategyGroupId(_tmpStrategyGroupId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both on normal return and when
      // an exception is thrown.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StrategyExecute> getStrategyExecuteByUser(long userId) {
    final String _sql = "SELECT * FROM STRATEGYEXECUTE where userId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId fills position 1, the only placeholder in the query.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyId");
      final int _cursorIndexOfStrategyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyGroupId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<StrategyExecute> _result = new ArrayList<StrategyExecute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrategyExecute _item;
        _item = new StrategyExecute();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpStrategyId;
        _tmpStrategyId = _cursor.getInt(_cursorIndexOfStrategyId);
        _item.setStrategyId(_tmpStrategyId);
        final int _tmpStrategyGroupId;
        _tmpStrategyGroupId = _cursor.getInt(_cursorIndexOfStrategyGroupId);
        _item.setStrategyGroupId(_tmpStrategyGroupId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StrategyExecute> getStrategyExecuteByGroup(long userId, int strategyGroupId) {
    // A row must match both conditions. A user whose rows are all in other groups gets an empty
    // list.
    final String _sql = "SELECT * FROM STRATEGYEXECUTE where userId = ? and strategyGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The int group id is widened to long for binding, and SQLite compares it as an integer.
    _statement.bindLong(_argIndex, strategyGroupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyId");
      final int _cursorIndexOfStrategyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "strategyGroupId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<StrategyExecute> _result = new ArrayList<StrategyExecute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrategyExecute _item;
        _item = new StrategyExecute();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpStrategyId;
        _tmpStrategyId = _cursor.getInt(_cursorIndexOfStrategyId);
        _item.setStrategyId(_tmpStrategyId);
        final int _tmpStrategyGroupId;
        _tmpStrategyGroupId = _cursor.getInt(_cursorIndexOfStrategyGroupId);
        _item.setStrategyGroupId(_tmpStrategyGroupId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list, because every column binds as a plain integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
