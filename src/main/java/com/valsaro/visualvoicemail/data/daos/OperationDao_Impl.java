/*
 * Room implementation of OperationDao over the operation table, whose rows each hold an action
 * code and two arguments, arg1 and arg2. VMRepository.updateMessageFlag inserts such a row, with a
 * data type in arg1 and a message id in arg2, when the server call fails. Each write runs in its
 * own transaction through CoroutinesRoom.execute, so a write that throws is rolled back. Reads run
 * outside a transaction and map each cursor row to an Operation of id, action, arg1 and arg2. The
 * constructor builds the adapters and shared statements once, and every call reuses them.
 */
package com.valsaro.visualvoicemail.data.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsaro.visualvoicemail.data.model.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OperationDao_Impl implements OperationDao {
  // Each write begins and ends its transaction on this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Operation> __insertionAdapterOfOperation;

  // Builds and binds the UPDATE that update uses, which finds the row by its id.
  private final EntityDeletionOrUpdateAdapter<Operation> __updateAdapterOfOperation;

  // One DELETE by id that every deleteById call acquires and releases, so the compiled statement
  // is reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // At this point the adapters and statements only hold their SQL; Room compiles each one when it
  // is first acquired.
  public OperationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperation = new EntityInsertionAdapter<Operation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new rowid for that row. A
        // nonzero id is stored as given, and if that id is already taken, OR ABORT makes the
        // insert throw.
        return "INSERT OR ABORT INTO `operation` (`id`,`action`,`arg1`,`arg2`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Operation entity) {
        // Positions 1 to 4 follow the column order of the INSERT; all four are bound as longs, so
        // the int fields action and arg1 are widened.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAction());
        statement.bindLong(3, entity.getArg1());
        statement.bindLong(4, entity.getArg2());
      }
    };
    this.__updateAdapterOfOperation = new EntityDeletionOrUpdateAdapter<Operation>(__db) {
      @Override
      public String createQuery() {
        // id is set to its own value and also used in WHERE, so the key never changes; an entity
        // whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `operation` SET `id` = ?,`action` = ?,`arg1` = ?,`arg2` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Operation entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAction());
        statement.bindLong(3, entity.getArg1());
        statement.bindLong(4, entity.getArg2());
        // The fifth placeholder is the WHERE id, bound to the same value as the first.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM operation WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM operation";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Operation operation, final Continuation<? super Long> $completion) {
    // true runs the callable as a write in a transaction; the changes are committed only if
    // setTransactionSuccessful is reached before an exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row's id, which for an entity with id 0 is the key SQLite has just
          // assigned.
          final Long _result = __insertionAdapterOfOperation.insertAndReturnId(operation);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object batchInsert(final List<Operation> operations,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows go in one transaction, so if any row fails (for example a duplicate id under
          // OR ABORT) none of the list is kept; an empty list writes nothing.
          __insertionAdapterOfOperation.insert(operations);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Operation operation, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE and returns the number of changed rows, which is ignored here.
          __updateAdapterOfOperation.handle(operation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, or a new one if that is in use, so the
        // statement must be released in finally even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, so the next call can reuse the compiled
          // statement.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the operations whose arg2 is in ids and whose arg1 and action both match; these are
  // the columns VMRepository fills with a message id, a data type and an action. The SQL is built
  // on each call because the IN list needs one placeholder per id.
  @Override
  public Object deleteOperationByDataTypeAndAction(final List<Long> ids, final int dataType,
      final int action, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM operation WHERE arg2 IN (");
        final int _inputSize = ids.size();
        // For ids [7, 9], dataType 1 and action 2 the SQL becomes DELETE FROM operation WHERE arg2
        // IN (?,?) AND arg1 = ? AND action = ?, with 7 and 9 bound at positions 1 and 2, 1 at 3
        // and 2 at 4. An empty list gives IN (), which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND arg1 = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND action = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
          // A null id is bound as NULL, which an IN comparison never matches, so it deletes
          // nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // The two trailing parameters come after the ids, so their positions are 1 + size and 2 +
        // size, whatever value the loop left in _argIndex.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, dataType);
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, action);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super Operation> $completion) {
    final String _sql = "SELECT * FROM operation WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false means a single read with no transaction; the cancellation signal lets a cancelled
    // coroutine stop the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Operation>() {
      @Override
      public Operation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so the read throws if the table lacks any of the four
          // columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfArg1 = CursorUtil.getColumnIndexOrThrow(_cursor, "arg1");
          final int _cursorIndexOfArg2 = CursorUtil.getColumnIndexOrThrow(_cursor, "arg2");
          final Operation _result;
          // When no row has this id the cursor is empty and the result is null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            final int _tmpArg1;
            _tmpArg1 = _cursor.getInt(_cursorIndexOfArg1);
            final long _tmpArg2;
            _tmpArg2 = _cursor.getLong(_cursorIndexOfArg2);
            _result = new Operation(_tmpId,_tmpAction,_tmpArg1,_tmpArg2);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on every path, exceptions included.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<Operation>> $completion) {
    final String _sql = "SELECT * FROM operation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Operation>>() {
      @Override
      public List<Operation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfArg1 = CursorUtil.getColumnIndexOrThrow(_cursor, "arg1");
          final int _cursorIndexOfArg2 = CursorUtil.getColumnIndexOrThrow(_cursor, "arg2");
          // The list is sized to the row count; an empty table gives an empty list, not null.
          final List<Operation> _result = new ArrayList<Operation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Operation _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            final int _tmpArg1;
            _tmpArg1 = _cursor.getInt(_cursorIndexOfArg1);
            final long _tmpArg2;
            _tmpArg2 = _cursor.getLong(_cursorIndexOfArg2);
            _item = new Operation(_tmpId,_tmpAction,_tmpArg1,_tmpArg2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed, because every Operation column is read as an int or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
