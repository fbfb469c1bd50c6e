/*
 * Stores SyncState records, each with an id, a sync type, a status and a last sync time, in
 * sync_state_table through Room. Insert and update run in explicit transactions using adapters
 * built once in the constructor, and update reports how many rows it changed. Reads come in two
 * forms. The suspend lookup runs its query once and releases it. The Flow methods re-run the same
 * bound query whenever sync_state_table changes, and release it only when their callable is
 * finalized. Timestamps cross the database boundary as strings through one shared
 * OffsetDateTimeAdapter.
 */
package com.valsaro.visualvoicemail.data.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsaro.visualvoicemail.data.adapter.OffsetDateTimeAdapter;
import com.valsaro.visualvoicemail.data.model.SyncState;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncStateDao_Impl implements SyncStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncState> __insertionAdapterOfSyncState;

  private final EntityDeletionOrUpdateAdapter<SyncState> __updateAdapterOfSyncState;

  // A single converter is used by both bind methods and all three read paths, so stored and loaded
  // timestamps share one string form.
  private final OffsetDateTimeAdapter __offsetDateTimeAdapter = new OffsetDateTimeAdapter();

  public SyncStateDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncState = new EntityInsertionAdapter<SyncState>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns the key, while a nonzero id is
        // stored as given. OR ABORT throws on a conflicting row instead of overwriting it.
        return "INSERT OR ABORT INTO `sync_state_table` (`id`,`sync_type`,`status`,`last_sync_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SyncState entity) {
        statement.bindLong(1, entity.getId());
        // A null sync type or status is bound as SQL NULL rather than passed to bindString.
        if (entity.getSyncType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSyncType());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStatus());
        }
        // The adapter converts the time to text first, and a null result is stored as NULL.
        final String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getLastSyncTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
      }
    };
    this.__updateAdapterOfSyncState = new EntityDeletionOrUpdateAdapter<SyncState>(__db) {
      @Override
      public String createQuery() {
        // Parameter 5 repeats the id as the WHERE key. Because parameter 1 sets the same value, an
        // update never moves a row to another id.
        return "UPDATE OR ABORT `sync_state_table` SET `id` = ?,`sync_type` = ?,`status` = ?,`last_sync_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SyncState entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getSyncType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSyncType());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStatus());
        }
        final String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getLastSyncTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final SyncState syncState, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The insert is committed only if insertAndReturnId returns. If it throws, endTransaction
        // runs without the success mark and the row is rolled back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfSyncState.insertAndReturnId(syncState);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SyncState syncState, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total starts at 0 and adds the count from handle, so the caller learns how many rows
        // had this id. For example, updating id 3 while only rows 1 and 2 exist returns 0.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfSyncState.handle(syncState);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getSyncStateByType(final String type,
      final Continuation<? super SyncState> $completion) {
    final String _sql = "SELECT * FROM sync_state_table WHERE sync_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and sync_type = NULL is never true in SQL. A null type therefore
    // resolves to null even if rows with a null sync type exist.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncState>() {
      @Override
      public SyncState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name because SELECT * fixes no order, and a missing column
          // throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncType = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_time");
          final SyncState _result;
          // Only the first row is mapped. The query has no ORDER BY, so when several rows share a
          // type, the row returned depends on the order the cursor yields.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncType;
            if (_cursor.isNull(_cursorIndexOfSyncType)) {
              _tmpSyncType = null;
            } else {
              _tmpSyncType = _cursor.getString(_cursorIndexOfSyncType);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final java.time.OffsetDateTime _tmpLastSyncTime;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastSyncTime);
            }
            _tmpLastSyncTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            _result = new SyncState(_tmpId,_tmpSyncType,_tmpStatus,_tmpLastSyncTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The one-shot query is released here, after the cursor closes, even if mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<SyncState>> getAllPendingSyncStateFlow(final String status) {
    final String _sql = "SELECT * FROM sync_state_table WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the type lookup, a null status matches nothing, so the flow emits empty lists.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // createFlow watches sync_state_table. Each change to that table re-runs this callable and
    // emits a freshly built list, and false means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"sync_state_table"}, new Callable<List<SyncState>>() {
      @Override
      public List<SyncState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncType = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_time");
          // The list is pre-sized from the row count, so no matching rows gives an empty list
          // rather than null.
          final List<SyncState> _result = new ArrayList<SyncState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SyncState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncType;
            if (_cursor.isNull(_cursorIndexOfSyncType)) {
              _tmpSyncType = null;
            } else {
              _tmpSyncType = _cursor.getString(_cursorIndexOfSyncType);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final java.time.OffsetDateTime _tmpLastSyncTime;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastSyncTime);
            }
            _tmpLastSyncTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            _item = new SyncState(_tmpId,_tmpSyncType,_tmpStatus,_tmpLastSyncTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound query stays acquired because the flow runs
          // it again on the next table change.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query returns to Room's pool when the garbage collector finalizes this callable, not
        // when a collector stops.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<SyncState> getSyncStateByTypeFlow(final String type) {
    final String _sql = "SELECT * FROM sync_state_table WHERE sync_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The flow emits the first SyncState with this type, or null while none exists, and emits
    // again after each change to the table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"sync_state_table"}, new Callable<SyncState>() {
      @Override
      public SyncState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSyncType = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_time");
          final SyncState _result;
          // With no matching row, null is emitted instead of an error, so collectors must handle
          // null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSyncType;
            if (_cursor.isNull(_cursorIndexOfSyncType)) {
              _tmpSyncType = null;
            } else {
              _tmpSyncType = _cursor.getString(_cursorIndexOfSyncType);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final java.time.OffsetDateTime _tmpLastSyncTime;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastSyncTime);
            }
            _tmpLastSyncTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            _result = new SyncState(_tmpId,_tmpSyncType,_tmpStatus,_tmpLastSyncTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on each run while the statement is kept for the next one.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are reported, since the timestamp adapter is created here as a field.
    return Collections.emptyList();
  }
}
