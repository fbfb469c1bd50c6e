/*
 * Persists SyncInfo records in sync_info_table through Room, each row holding an id, a resource
 * URI and a last-synced timestamp stored as the string OffsetDateTimeAdapter produces. The
 * constructor builds the insert and update adapters and the two delete statements once, and each
 * method reuses them against the same RoomDatabase. Writes run inside an explicit transaction
 * through CoroutinesRoom.execute, so a failing write leaves the table unchanged. Reads take a
 * pooled query, run it with a cancellation signal and map cursor rows back into SyncInfo objects.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsaro.visualvoicemail.data.adapter.OffsetDateTimeAdapter;
import com.valsaro.visualvoicemail.data.model.SyncInfo;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncInfoDao_Impl implements SyncInfoDao {
  // All adapters and statements here are bound to this database, and it supplies the transactions
  // that all four write methods open and close.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncInfo> __insertionAdapterOfSyncInfo;

  private final EntityDeletionOrUpdateAdapter<SyncInfo> __updateAdapterOfSyncInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter is shared by both bind methods and both read methods, so a timestamp is written
  // and read back through the same string form.
  private final OffsetDateTimeAdapter __offsetDateTimeAdapter = new OffsetDateTimeAdapter();

  public SyncInfoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncInfo = new EntityInsertionAdapter<SyncInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL so the database assigns the key: an entity with id 0
        // gets a new id, and one with id 7 is stored as 7. OR ABORT makes a conflicting row throw
        // instead of replacing the existing one.
        return "INSERT OR ABORT INTO `sync_info_table` (`id`,`resource_uri`,`last_synced_timestamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SyncInfo entity) {
        statement.bindLong(1, entity.getId());
        // A null URI is bound as SQL NULL rather than passed to bindString.
        if (entity.getResourceUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getResourceUri());
        }
        // The timestamp is converted to text first, and a null result from the adapter is stored
        // as NULL.
        final String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getLastSyncedTimestamp());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
      }
    };
    this.__updateAdapterOfSyncInfo = new EntityDeletionOrUpdateAdapter<SyncInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: parameter 1 rewrites it and parameter 4 selects the row. The key
        // therefore stays the same, and a SyncInfo whose id matches no row changes nothing.
        return "UPDATE OR ABORT `sync_info_table` SET `id` = ?,`resource_uri` = ?,`last_synced_timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SyncInfo entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getResourceUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getResourceUri());
        }
        final String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getLastSyncedTimestamp());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        statement.bindLong(4, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sync_info_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sync_info_table";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SyncInfo syncInfo, final Continuation<? super Long> $completion) {
    // The true flag marks this as a write for Room. Inside it, the explicit begin and end pair
    // commits the row only once setTransactionSuccessful has run.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned value is the new row id, which is the generated key when the entity
          // carried id 0.
          final Long _result = __insertionAdapterOfSyncInfo.insertAndReturnId(syncInfo);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // If insertAndReturnId throws, for example on an abort from a conflict, the transaction
          // ends without being marked successful, so the insert is rolled back before the
          // exception reaches the caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SyncInfo syncInfo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The row count from handle is discarded, so callers cannot tell whether any row
          // matched.
          __updateAdapterOfSyncInfo.handle(syncInfo);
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
        // The shared statement is taken and bound before the transaction opens. It is released in
        // the finally after the transaction ends, so a failed delete still gives it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          // Deleting an id that is not present affects zero rows and raises no error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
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
        // This follows the same acquire, run and release order as deleteById, with nothing to
        // bind.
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

  @Override
  public Object getById(final long id, final Continuation<? super SyncInfo> $completion) {
    final String _sql = "SELECT * FROM sync_info_table WHERE id = ?";
    // The query comes from Room's pool with one argument slot before the coroutine starts. It is
    // released in the callable's finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets Room cancel the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncInfo>() {
      @Override
      public SyncInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // SELECT * gives no fixed column order, so each index is looked up by name, and a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfLastSyncedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced_timestamp");
          final SyncInfo _result;
          // Only the first row is read. When nothing matches, the method resolves to null rather
          // than throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final java.time.OffsetDateTime _tmpLastSyncedTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncedTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastSyncedTimestamp);
            }
            _tmpLastSyncedTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            _result = new SyncInfo(_tmpId,_tmpResourceUri,_tmpLastSyncedTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<SyncInfo>> $completion) {
    // The explicit column list is what makes the fixed indices below valid, and ORDER BY id ASC
    // returns rows in ascending id order.
    final String _sql = "SELECT `sync_info_table`.`id` AS `id`, `sync_info_table`.`resource_uri` AS `resource_uri`, `sync_info_table`.`last_synced_timestamp` AS `last_synced_timestamp` FROM sync_info_table ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SyncInfo>>() {
      @Override
      public List<SyncInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are selected in a fixed order, so their positions are known.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfResourceUri = 1;
          final int _cursorIndexOfLastSyncedTimestamp = 2;
          // The list is sized from the cursor's row count. An empty table yields an empty list,
          // not null.
          final List<SyncInfo> _result = new ArrayList<SyncInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SyncInfo _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final java.time.OffsetDateTime _tmpLastSyncedTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastSyncedTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastSyncedTimestamp);
            }
            _tmpLastSyncedTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            _item = new SyncInfo(_tmpId,_tmpResourceUri,_tmpLastSyncedTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed before the pooled query is released, and both happen even when
          // mapping a row throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are reported, since the timestamp adapter is created here as a field.
    return Collections.emptyList();
  }
}
