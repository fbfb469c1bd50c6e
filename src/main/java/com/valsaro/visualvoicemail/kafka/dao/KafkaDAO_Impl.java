/*
 * Implements KafkaDAO over a Room table named Kafka whose rows carry id, eventType, msisdn,
 * logMeta and ban. Each read acquires a pooled RoomSQLiteQuery, runs it through
 * CoroutinesRoom.execute as a suspending call, maps the cursor to its result and releases the
 * query in a finally block. The insert and delete methods wrap their statement in
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception skips the success
 * mark and the change is rolled back. The insertion adapter and the two shared delete statements
 * are built once in the constructor and reused across calls.
 */
package com.valsaro.visualvoicemail.kafka.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsaro.visualvoicemail.data.daos.DaoCallDispatcher;
import com.valsaro.visualvoicemail.kafka.model.KafkaDbModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.StringUtil;


public final class KafkaDAO_Impl implements KafkaDAO {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KafkaDbModel> __insertionAdapterOfKafkaDbModel;

  /**
   * Both shared delete statements are reused across calls; each acquire is paired with a release
   * in a finally block so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLog;

  public KafkaDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKafkaDbModel = new EntityInsertionAdapter<KafkaDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row whose id already exists is replaced by the new values instead of
        // failing the statement.
        return "INSERT OR REPLACE INTO `Kafka` (`id`,`eventType`,`msisdn`,`logMeta`,`ban`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, KafkaDbModel value) {
        // Parameter positions 1 to 5 follow the column order in the INSERT text; a null property
        // binds SQL NULL rather than skipping the slot, so later positions never shift.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getEventType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEventType());
        }
        if (value.getMsisdn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMsisdn());
        }
        if (value.getLogMeta() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLogMeta());
        }
        if (value.getBan() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getBan());
        }
      }
    };
    this.__preparedStmtOfDeleteAllLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // where 1 is true for every row, so all rows are deleted.
        final String _query = "DELETE FROM Kafka where 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Kafka where id=?";
        return _query;
      }
    };
  }

  @Override
  public Object findById(final int id, Continuation<? super KafkaDbModel> continuation) {
    // The second argument is the number of bind parameters; the query object comes from a shared
    // pool and goes back to it in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Kafka where id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Passed to CoroutinesRoom.execute so that cancelling the calling coroutine can cancel the
    // running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false: this read does not run inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<KafkaDbModel>() {
      @Override
      public KafkaDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are resolved by name once, before the row is read; a missing column
          // throws IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
          final int _cursorIndexOfLogMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "logMeta");
          final int _cursorIndexOfBan = CursorUtil.getColumnIndexOrThrow(_cursor, "ban");
          final KafkaDbModel _result;
          // Only the first row is read; when no row matches id the result is null.
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            // isNull is checked first because getInt cannot signal NULL, which would blur the
            // difference between no id and an actual number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            final String _tmpMsisdn;
            if (_cursor.isNull(_cursorIndexOfMsisdn)) {
              _tmpMsisdn = null;
            } else {
              _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
            }
            final String _tmpLogMeta;
            if (_cursor.isNull(_cursorIndexOfLogMeta)) {
              _tmpLogMeta = null;
            } else {
              _tmpLogMeta = _cursor.getString(_cursorIndexOfLogMeta);
            }
            final String _tmpBan;
            if (_cursor.isNull(_cursorIndexOfBan)) {
              _tmpBan = null;
            } else {
              _tmpBan = _cursor.getString(_cursorIndexOfBan);
            }
            _result = new KafkaDbModel(_tmpId,_tmpEventType,_tmpMsisdn,_tmpLogMeta,_tmpBan);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes and the query returns to the pool even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogs(final int limit, Continuation<? super List<KafkaDbModel>> continuation) {
    // Rows come back in ascending id order, capped at limit; in SQLite a negative limit means no
    // cap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from Kafka order by id asc limit ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<KafkaDbModel>>() {
      @Override
      public List<KafkaDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
          final int _cursorIndexOfLogMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "logMeta");
          final int _cursorIndexOfBan = CursorUtil.getColumnIndexOrThrow(_cursor, "ban");
          // Capacity is preset to the row count; an empty table yields an empty list, not null.
          final List<KafkaDbModel> _result = new ArrayList<KafkaDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final KafkaDbModel _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            final String _tmpMsisdn;
            if (_cursor.isNull(_cursorIndexOfMsisdn)) {
              _tmpMsisdn = null;
            } else {
              _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
            }
            final String _tmpLogMeta;
            if (_cursor.isNull(_cursorIndexOfLogMeta)) {
              _tmpLogMeta = null;
            } else {
              _tmpLogMeta = _cursor.getString(_cursorIndexOfLogMeta);
            }
            final String _tmpBan;
            if (_cursor.isNull(_cursorIndexOfBan)) {
              _tmpBan = null;
            } else {
              _tmpBan = _cursor.getString(_cursorIndexOfBan);
            }
            _item = new KafkaDbModel(_tmpId,_tmpEventType,_tmpMsisdn,_tmpLogMeta,_tmpBan);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLogsCount(Continuation<? super Integer> continuation) {
    // No bind parameters, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select count(*) from Kafka", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // count(*) returns exactly one row, holding 0 for an empty table.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Static entry point that lets code outside this class reach the private saveLogInternal on a
   * given DAO instance.
   */
  public static Object runSaveLog(KafkaDAO_Impl impl, KafkaDbModel model, Continuation continuation) {
    return impl.saveLogInternal(model, continuation);
  }

  private Object saveLogInternal(KafkaDbModel v, Continuation<? super Unit> continuation) {
    // Runs the default body of saveLog declared on KafkaDAO, with this DAO as receiver, instead of
    // the overriding saveLog below.
    return KafkaDAO.DefaultImpls.saveLog(KafkaDAO_Impl.this, v, continuation);
  }

  /**
   * Reports no type converters; the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteAllLogs(final Continuation<? super Unit> continuation) {
    // true selects Room's transaction context for this write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction begins and released in the finally block, so a failed
        // delete still frees the shared statement for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogs.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Without this mark, endTransaction rolls the delete back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllLogs.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteLog(final int id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLog.acquire();
        int _argIndex = 1;
        // Sets the single placeholder to this call's id before executing.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteLog.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteLogs(final List<Integer> logs, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on each call because the number of ? placeholders equals logs.size();
        // for three ids it reads DELETE FROM Kafka WHERE id IN (?,?,?).
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM Kafka WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, logs.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are filled in list order starting at 1; a null entry binds NULL, which
        // matches no id in an SQL IN list.
        for (Integer _item : logs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertLog(final KafkaDbModel metric, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Even a single-row insert runs in its own transaction; insertLog returns Unit, so the new
        // row id is not reported.
        __db.beginTransaction();
        try {
          __insertionAdapterOfKafkaDbModel.insert(metric);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveLog(final KafkaDbModel v, final Continuation<? super Unit> continuation) {
    // Runs a DaoCallDispatcher built from this DAO and the model inside Room's withTransaction,
    // which suspends until the transaction ends.
    return RoomDatabaseKt.withTransaction(__db, new DaoCallDispatcher(KafkaDAO_Impl.this,v,1), continuation);
  }
}
