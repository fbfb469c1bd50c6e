/*
 * Maps Message objects to and from rows of `vm_messages_table` and exposes each operation as a
 * suspending call or a Flow. Writes go through two adapters that bind all 21 columns, through
 * shared statements acquired and released around fixed single-key changes, or through statements
 * compiled per call with one placeholder per list item. Reads build a new Message from each cursor
 * row, either once per call or, for Flows, again after every commit to the watched tables. Both
 * timestamp columns pass through one OffsetDateTimeAdapter as strings. Multi-step operations run
 * the interface's default bodies inside RoomDatabaseKt.withTransaction, so their calls back into
 * this class share one transaction.
 */
package com.valsaro.visualvoicemail.data.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsaro.visualvoicemail.data.adapter.OffsetDateTimeAdapter;
import com.valsaro.visualvoicemail.data.model.Message;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.StringUtil;
import kotlinx.coroutines.flow.Flow;

import unnamed.GeneralUtils;

/**
 * Every field is final and assigned in the constructor. Per-call state stays local to each method
 * call: compiled IN-list statements, pooled RoomSQLiteQuery objects and cursors. The only thing
 * reused across calls is the compiled SQL held by the two entity adapters and the shared
 * statements, which is handed out through acquire and taken back through release.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * Supplies transactions, statement compilation, the query and transaction executors used by
   * CoroutinesRoom, and the invalidation tracker that makes the Flow methods re-run. Every read
   * and write in this class goes through this one database object.
   */
  private final RoomDatabase __db;

  /**
   * Serves insert and batchInsert. Its SQL is compiled on first use and then reused, because the
   * column list never changes from call to call.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * Serves update and batchUpdate. Rows are located by the primary key id, which the adapter binds
   * a second time after the 21 SET values.
   */
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  /**
   * Shared statements keep one compiled copy of their fixed SQL. A caller must acquire, bind,
   * execute and then release in that order, and release must run even when execution throws. This
   * one rewrites c_name for a single id.
   */
  private final SharedSQLiteStatement __preparedStmtOfContactUpdate;

  /**
   * Keyed by message_id, a text column, unlike the contact and sync-status statements, which are
   * keyed by the numeric id. Every row carrying that message_id is changed.
   */
  private final SharedSQLiteStatement __preparedStmtOfFlagUpdate;

  /**
   * Changes only vm_sync_status, one row at a time by id. For lists keyed by message_id,
   * batchSyncStatusUpdateByMessageId builds its own statement instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatusById;

  /**
   * Single-row delete by numeric id. For lists, deleteMessagesByIds compiles a statement per call
   * instead, because its placeholder count varies.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageById;

  /**
   * Deletes by message_id, so it removes every row that shares the given value, not just one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByMessageId;

  /**
   * Takes no parameters. It is still acquired and released like the others, so repeated calls to
   * deleteAllMessages reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  /**
   * Writes audio_local_file and audio_status in one statement, so the two columns always change
   * together for the chosen id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAudioLocalFileAndStatus;

  /**
   * The only converter in this class. On writes it turns utcTimestamp and expiry_date_time into
   * string column values, and on reads it turns the stored string, or null, back into an
   * OffsetDateTime.
   */
  private final OffsetDateTimeAdapter __offsetDateTimeAdapter = new OffsetDateTimeAdapter();

  /**
   * Builds the adapters and shared statements but compiles none of their SQL. Each createQuery
   * runs only when its statement is first acquired, so constructing the DAO does not touch the
   * database.
   */
  public MessageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs a fixed INSERT with a bind method. Room calls bind once per
    // Message before executing, so one compiled statement serves every insert and every element of
    // a batch.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that hits a constraint conflict, such as a duplicate key, get
        // skipped instead of failing the transaction. On Android the id reported for a skipped row
        // is -1. nullif(?, 0) stores an id of 0 as NULL, and with an integer primary key SQLite
        // then assigns a fresh rowid. So a Message built with id 0 might come back from insert as
        // 42, not be stored as 0.
        return "INSERT OR IGNORE INTO `vm_messages_table` (`id`,`resource_uri`,`utcTimestamp`,`flag`,`from`,`c_name`,`audio_content_type`,`audio_local_file`,`transcription`,`transcription_result`,`transcription_status`,`vm_sync_status`,`vm_local_content_status`,`message_id`,`duration`,`delete_pending`,`audio_checksum`,`transcription_lang_code`,`audio_payload_url`,`audio_status`,`expiry_date_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column order written in createQuery: 1 is id, 14 is
      // message_id, 21 is expiry_date_time. Adding or moving a column means changing both the SQL
      // and these indices together, or values land in the wrong columns.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Message entity) {
        // id is a primitive long and is bound without a null check. A value of 0 is turned into
        // NULL by the nullif in the SQL.
        statement.bindLong(1, entity.getId());
        if (entity.getResourceUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getResourceUri());
        }
        // The timestamp is converted before the null test, because it is the adapter's string
        // result that decides whether column 3 receives NULL or text.
        final String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getUtcTimestamp());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // flag is bound unconditionally as a number. So are delete_pending and audio_status below,
        // since the entity exposes them as ints.
        statement.bindLong(4, entity.getFlag());
        if (entity.getFrom() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFrom());
        }
        if (entity.getCName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCName());
        }
        if (entity.getAudioContentType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAudioContentType());
        }
        if (entity.getAudioLocalFile() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAudioLocalFile());
        }
        if (entity.getTranscription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTranscription());
        }
        // transcription_result is a boxed Integer. Checking for null before bindLong matters
        // because unboxing a null Integer throws NullPointerException. The same guard protects
        // vm_sync_status, vm_local_content_status and duration.
        if (entity.getTranscriptionResult() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getTranscriptionResult());
        }
        if (entity.getTranscriptionStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTranscriptionStatus());
        }
        if (entity.getVmSyncStatus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getVmSyncStatus());
        }
        if (entity.getVmLocalContentStatus() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getVmLocalContentStatus());
        }
        // message_id is bound as text and may be NULL here. The lookups by message_id elsewhere in
        // this class match only rows where it is not NULL.
        if (entity.getMessageId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMessageId());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getDuration());
        }
        // Column 16 is always a number, so delete_pending is never NULL after this insert.
        statement.bindLong(16, entity.getDeletePending());
        if (entity.getAudioChecksum() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getAudioChecksum());
        }
        if (entity.getTranscriptionLangCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getTranscriptionLangCode());
        }
        if (entity.getAudioPayloadUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAudioPayloadUrl());
        }
        statement.bindLong(20, entity.getAudioStatus());
        // expiry_date_time is converted the same way as utcTimestamp. If the adapter returns null,
        // column 21 is bound as NULL.
        final String _tmp_1 = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getExpiryDateTime());
        if (_tmp_1 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_1);
        }
      }
    };
    // handle and handleMultiple on this adapter bind one Message at a time and execute the UPDATE
    // below for each of them.
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, OR ABORT undoes this statement and raises an error. The error
        // skips setTransactionSuccessful in update and batchUpdate, so their whole transaction
        // rolls back. SET also writes id back to its own value, which leaves the key unchanged.
        return "UPDATE OR ABORT `vm_messages_table` SET `id` = ?,`resource_uri` = ?,`utcTimestamp` = ?,`flag` = ?,`from` = ?,`c_name` = ?,`audio_content_type` = ?,`audio_local_file` = ?,`transcription` = ?,`transcription_result` = ?,`transcription_status` = ?,`vm_sync_status` = ?,`vm_local_content_status` = ?,`message_id` = ?,`duration` = ?,`delete_pending` = ?,`audio_checksum` = ?,`transcription_lang_code` = ?,`audio_payload_url` = ?,`audio_status` = ?,`expiry_date_time` = ? WHERE `id` = ?";
      }

      // Positions 1 to 21 bind exactly as in the insertion adapter. Position 22 feeds the WHERE
      // clause, so the UPDATE has one more parameter than the INSERT.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Message entity) {
        // No nullif is applied here. An id of 0 is bound as 0 and therefore matches only a row
        // whose id is 0.
        statement.bindLong(1, entity.getId());
        if (entity.getResourceUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getResourceUri());
        }
        final String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getUtcTimestamp());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        statement.bindLong(4, entity.getFlag());
        if (entity.getFrom() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFrom());
        }
        if (entity.getCName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCName());
        }
        if (entity.getAudioContentType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAudioContentType());
        }
        if (entity.getAudioLocalFile() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAudioLocalFile());
        }
        if (entity.getTranscription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTranscription());
        }
        if (entity.getTranscriptionResult() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getTranscriptionResult());
        }
        if (entity.getTranscriptionStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTranscriptionStatus());
        }
        if (entity.getVmSyncStatus() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getVmSyncStatus());
        }
        if (entity.getVmLocalContentStatus() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getVmLocalContentStatus());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMessageId());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getDuration());
        }
        statement.bindLong(16, entity.getDeletePending());
        if (entity.getAudioChecksum() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getAudioChecksum());
        }
        if (entity.getTranscriptionLangCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getTranscriptionLangCode());
        }
        if (entity.getAudioPayloadUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAudioPayloadUrl());
        }
        statement.bindLong(20, entity.getAudioStatus());
        final String _tmp_1 = __offsetDateTimeAdapter.fromOffsetDateTime(entity.getExpiryDateTime());
        if (_tmp_1 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_1);
        }
        // Binds the row key for WHERE `id` = ?. id appears twice in this statement because the SET
        // list writes it too. A Message whose id has no row updates nothing and raises no error.
        statement.bindLong(22, entity.getId());
      }
    };
    // A null name passed to contactUpdate clears c_name to NULL rather than leaving the old value
    // in place.
    this.__preparedStmtOfContactUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE vm_messages_table SET c_name = ? WHERE id = ?";
        return _query;
      }
    };
    // The flag value is the first parameter and the message_id the second, matching the order in
    // which flagUpdate binds them.
    this.__preparedStmtOfFlagUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE vm_messages_table SET flag = ? WHERE message_id = ?";
        return _query;
      }
    };
    // The sync status is the first parameter and the id the second. updateSyncStatusById binds
    // them in that order.
    this.__preparedStmtOfUpdateSyncStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE vm_messages_table SET vm_sync_status = ? WHERE id = ? ";
        return _query;
      }
    };
    // Deletes at most the row whose id is bound. An id with no row changes nothing.
    this.__preparedStmtOfDeleteMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vm_messages_table WHERE id = ?";
        return _query;
      }
    };
    // The argument is bound as text. A null messageId makes `message_id = NULL`, which is never
    // true, so nothing is deleted.
    this.__preparedStmtOfDeleteMessageByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vm_messages_table WHERE message_id = ?";
        return _query;
      }
    };
    // Removes every row in the table in one statement, with nothing to bind.
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vm_messages_table";
        return _query;
      }
    };
    // The path, the status and the id are bound at 1, 2 and 3 in that order by
    // updateAudioLocalFileAndStatus.
    this.__preparedStmtOfUpdateAudioLocalFileAndStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE vm_messages_table SET audio_local_file = ?, audio_status = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspends until the row is written. Passing true to CoroutinesRoom.execute runs the callable on
   * Room's transaction dispatcher. The Long result is the new rowid, or -1 on Android when OR
   * IGNORE skipped the row.
   */
  @Override
  public Object insert(final Message message, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Binding and executing happen inside the explicit transaction. endTransaction in finally
        // commits only if setTransactionSuccessful was reached, so an exception from the insert
        // rolls it back and then propagates to the caller.
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfMessage.insertAndReturnId(message);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns one id per Message, in list order, with -1 wherever OR IGNORE skipped a row. Because
   * every row shares one transaction, an exception on any element rolls back all earlier rows in
   * the list. An empty list commits nothing and returns an empty list.
   */
  @Override
  public Object batchInsert(final List<Message> message, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfMessage.insertAndReturnIdsList(message);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * handle binds the Message and runs the UPDATE keyed by its id. A Message that has no matching
   * row leaves the table unchanged, and update still completes normally.
   */
  @Override
  public Object update(final Message message, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessage.handle(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * handleMultiple updates each Message in list order within the single transaction opened below.
   * An OR ABORT conflict on any element rolls back the updates already applied to earlier
   * elements.
   */
  @Override
  public Object batchUpdate(final List<Message> message, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMessage.handleMultiple(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Binds the arguments before opening the transaction: the new name at index 1 and the row id at
   * index 2, matching the order of the placeholders in the SQL.
   */
  @Override
  public Object contactUpdate(final long id, final String c_name, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. If another caller holds it at that
        // moment, acquire returns a newly compiled one instead, so concurrent calls do not
        // overwrite each other's bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOfContactUpdate.acquire();
        int _argIndex = 1;
        if (c_name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, c_name);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // The count of changed rows that executeUpdateDelete returns is not used. An unknown id
          // therefore passes silently.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release happens inside finally, after endTransaction, so the statement goes back even
          // if execution throws. A statement that was never released would make every later
          // acquire compile a new copy.
          __preparedStmtOfContactUpdate.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Sets the flag on every row whose message_id equals messageId, so duplicates of one message_id
   * all change together. A null messageId matches no row.
   */
  @Override
  public Object flagUpdate(final String messageId, final int flag, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfFlagUpdate.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfFlagUpdate.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Changes flag for many rows at once by numeric id, all in one statement and one transaction.
   * The SQL is built on every call, because its placeholder count follows the list size.
   */
  @Override
  public Object batchFlagUpdate(final List<Long> messageId, final int flag, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The builder comes from GeneralUtils.newBuilderOf, given the start of the UPDATE, the
        // flag placeholder and the opening of the IN list. Binding flag at index 1 and the ids
        // from index 2 relies on that builder holding exactly one placeholder ahead of the list.
        final StringBuilder _stringBuilder = GeneralUtils.newBuilderOf("UPDATE vm_messages_table SET flag = ", "?", " WHERE id IN (");
        final int _inputSize = messageId.size();
        // appendPlaceholders writes one `?` per id, separated by commas. For the ids [7, 12, 30]
        // the SQL ends in `IN (?,?,?)`, so the statement has four parameters in total. An empty
        // list leaves `IN ()`, which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call, not shared, because the SQL text changes with the list
        // size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        // Ids bind in the list's iteration order, starting at index 2. A null entry is bound as
        // NULL, and on its own it matches no row inside IN.
        for (Long _item : messageId) {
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

  /**
   * Same construction and binding as batchFlagUpdate, except that the list holds message_id
   * strings. Entries bind as text, and each value can select several rows when message_id values
   * repeat.
   */
  @Override
  public Object batchFlagUpdateByMessageId(final List<String> messageIds, final int flag,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding flag at index 1 and the strings from index 2 again relies on the built prefix
        // holding exactly one placeholder before the IN list.
        final StringBuilder _stringBuilder = GeneralUtils.newBuilderOf("UPDATE vm_messages_table SET flag = ", "?", " WHERE message_id IN (");
        final int _inputSize = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        for (String _item : messageIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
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

  /**
   * In one statement and one transaction, sets the flag on every listed message_id and marks each
   * of those rows with delete_pending = 1.
   */
  @Override
  public Object updateMessagesForPendingDelete(final List<String> messageIds, final int flag,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Only the flag is a parameter. delete_pending is the literal 1, so this method can set
        // that marker but never clear it. With one leading parameter, the list binds from index 2.
        // For ["a", "b"] the statement has three parameters: flag, then "a" and "b".
        final StringBuilder _stringBuilder = GeneralUtils.newBuilderOf("UPDATE vm_messages_table SET flag = ", "?", ", delete_pending = 1 WHERE message_id in (");
        final int _inputSize = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        for (String _item : messageIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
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

  /**
   * Writes one numeric status to a single row chosen by id. Both arguments are primitives, so
   * neither needs a null check.
   */
  @Override
  public Object updateSyncStatusById(final long id, final int syncStatus, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binds syncStatus at 1 and id at 2. Swapping them would silently update the wrong row,
        // since both are numbers.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatusById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSyncStatusById.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The message_id counterpart of updateSyncStatusById. It writes vm_sync_status for every listed
   * message_id in one statement, and the one leading placeholder carries syncStatus.
   */
  @Override
  public Object batchSyncStatusUpdateByMessageId(final List<String> messageIds,
      final int syncStatus, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same builder pattern as the flag batches. For three message ids, syncStatus is bound at
        // 1 and the ids at 2, 3 and 4.
        final StringBuilder _stringBuilder = GeneralUtils.newBuilderOf("UPDATE vm_messages_table SET vm_sync_status = ", "?", " WHERE message_id IN (");
        final int _inputSize = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 2;
        for (String _item : messageIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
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

  /**
   * Removes the single row with this id through the shared delete statement. An id with no row is
   * not an error.
   */
  @Override
  public Object deleteMessageById(final long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMessageById.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes every listed id in one statement and one transaction. Either all matching rows go or,
   * on failure, none do.
   */
  @Override
  public Object deleteMessagesByIds(final List<Long> messageIds, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Unlike the flag batches, this builds its SQL with a plain StringBuilder and has no
        // leading parameter, so list binding starts at index 1. For [4, 9] the SQL is `DELETE FROM
        // vm_messages_table WHERE id in (?,?)`, with 4 bound at 1 and 9 at 2.
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM vm_messages_table WHERE id in (");
        final int _inputSize = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : messageIds) {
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

  /**
   * Deletes every row whose message_id equals the argument, which can be more than one row. A null
   * argument matches nothing.
   */
  @Override
  public Object deleteMessageByMessageId(final String messageId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByMessageId.acquire();
        int _argIndex = 1;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMessageByMessageId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The message_id version of deleteMessagesByIds. The strings bind as text from index 1, and an
   * empty list compiles `in ()`, which deletes nothing.
   */
  @Override
  public Object deleteMessagesByMessageIds(final List<String> messageIds, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM vm_messages_table WHERE message_id in (");
        final int _inputSize = messageIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : messageIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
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

  /**
   * Empties the table in one transaction. After the commit, the Flows that watch vm_messages_table
   * re-run: the list Flows then emit empty lists, and the single-message Flows emit null.
   */
  @Override
  public Object deleteAllMessages(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllMessages.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Updates audio_local_file and audio_status together in one statement, so no reader sees one
   * changed without the other. A null path clears audio_local_file to NULL.
   */
  @Override
  public Object updateAudioLocalFileAndStatus(final long id, final String audio_local_file,
      final int audio_status, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAudioLocalFileAndStatus.acquire();
        int _argIndex = 1;
        if (audio_local_file == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, audio_local_file);
        }
        _argIndex = 2;
        // The status is a primitive int bound at index 2, between the path at 1 and the row id at
        // 3, matching the SQL.
        _stmt.bindLong(_argIndex, audio_status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAudioLocalFileAndStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Runs the work inside RoomDatabaseKt.withTransaction. Each DAO call made while it runs joins
   * that one transaction, so all of its writes commit together or roll back together.
   */
  @Override
  public Object insertMessageWithoutDuplicate(final Message message,
      final Continuation<? super Unit> continuation) {
    // The work passed in is a DaoCallDispatcher built from this DAO, the message and 0.
    // withTransaction suspends the caller until that work completes and the transaction ends.
    return RoomDatabaseKt.withTransaction(__db, new DaoCallDispatcher(this, message, 0), continuation);
  }

  @Override
  public Object insertOrUpdateMessage(final Message message,
      final Continuation<? super Unit> continuation) {
    // The interface's default body runs inside the lambda given to RoomDatabaseKt.withTransaction, with this DAO
    // as its receiver. Any DAO calls that body makes go through the overrides in this class.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageDao.DefaultImpls.insertOrUpdateMessage(MessageDao_Impl.this, message, __cont), continuation);
  }

  /**
   * The list form of insertOrUpdateMessage, delegated the same way. A failure anywhere in the
   * default body undoes every change it had already made for the list.
   */
  @Override
  public Object insertOrUpdateMessages(final List<Message> messages,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageDao.DefaultImpls.insertOrUpdateMessages(MessageDao_Impl.this, messages, __cont), continuation);
  }

  /**
   * Runs the interface's default contactUpdateBatch body inside one transaction with this DAO as
   * receiver. The per-message writes it makes therefore commit together.
   */
  @Override
  public Object contactUpdateBatch(final List<Message> messages,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageDao.DefaultImpls.contactUpdateBatch(MessageDao_Impl.this, messages, __cont), continuation);
  }

  /**
   * Even this read-only default body runs inside withTransaction. The transaction holds the write
   * lock, so no other connection can commit between the queries the body issues.
   */
  @Override
  public Object getMessagesByIdsChunked(final Set<Long> uniqueMessageIds,
      final Continuation<? super List<Message>> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> MessageDao.DefaultImpls.getMessagesByIdsChunked(MessageDao_Impl.this, uniqueMessageIds, __cont), continuation);
  }

  /**
   * Returns a Flow that emits every row, ordered by ascending id. It emits again after each commit
   * to vm_messages_table, whether or not the committed change affects the rows already emitted.
   */
  @Override
  public Flow<List<Message>> getAllMessagesFlow() {
    // Selects 19 columns, from index 0 to 18. audio_local_file and expiry_date_time are left out,
    // so those two fields come back null in every emitted Message. `[from]` quotes the column name
    // because FROM is an SQL keyword.
    final String _sql = "SELECT id, resource_uri, utcTimestamp, flag, [from], c_name, audio_content_type, transcription, transcription_result, transcription_status, vm_sync_status, vm_local_content_status, message_id, duration, delete_pending, audio_checksum, audio_payload_url, audio_status, transcription_lang_code FROM vm_messages_table ORDER BY id ASC";
    // Acquired and bound once, outside the callable, because the Flow re-runs this same query
    // after each invalidation. It goes back to the pool only in finalize, never after a single
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction. The table array tells Room what to watch:
    // a commit touching vm_messages_table re-runs call() and emits a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_messages_table"}, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        // Columns are read by fixed position, not by name. The indices below must follow the
        // SELECT list exactly, and inserting a column into the SQL shifts every index after it.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Sized from the row count. An empty table yields an empty list, never null.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpResourceUri;
            if (_cursor.isNull(1)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(1);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            // The adapter receives the stored string, or null when the column is NULL. Whatever it
            // returns becomes utcTimestamp.
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(3);
            final String _tmpFrom;
            if (_cursor.isNull(4)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(4);
            }
            final String _tmpCName;
            if (_cursor.isNull(5)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(5);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(6)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(6);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(7)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(7);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(8)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(8);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(9)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(9);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(10)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(10);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(11)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(11);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(13)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(13);
            }
            final int _tmpDeletePending;
            // delete_pending is read as a plain int without a null test, matching the
            // unconditional bind used on insert.
            _tmpDeletePending = _cursor.getInt(14);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(15)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(15);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(16)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(16);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(17);
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(18)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(18);
            }
            // The constructor order is not the SELECT order. The SELECT runs checksum, payload
            // URL, status, language code (15 to 18), while the constructor takes checksum,
            // language code, payload URL, status. The two literal nulls fill the fields for the
            // columns that were not selected.
            _item = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,null,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if building a Message throws. The bound query
          // stays acquired for the next re-run.
          _cursor.close();
        }
      }

      // Runs only when the garbage collector reclaims this callable, which cannot happen while a
      // Flow collector still references it. Only then does the pooled query return for reuse.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A search Flow that re-emits after commits to vm_messages_table or operation. filter is
   * searched as a substring in several forms of the caller number, in the contact name and in the
   * transcription, while fromVal and altFromVal must equal the number exactly.
   */
  @Override
  public Flow<List<Message>> searchAllMessagesFlow(final String filter,
      final String fromVal, final String altFromVal, final int personalisedRecId,
      final int actionArchive, final int filterArg) {
    // Besides the 19 message columns, the SELECT derives columns that the WHERE clause uses by
    // alias, which SQLite allows. prefix is the first character of `from`, and trimmed is `from`
    // with all leading '1' characters removed. isContactUnavailable is true when c_name is NULL or
    // empty. format10 and format11 render `(AAA) BBB-CCCC` starting at character 1 or 2. For
    // `15551234567`: prefix `1`, trimmed `5551234567` (length 10), format11 `(555) 123-4567`. A
    // filter of `(555) 123` therefore matches that row when it has no contact name.
    final String _sql = "SELECT id, resource_uri, utcTimestamp, flag, [from], c_name, audio_content_type, transcription, transcription_result, transcription_status, vm_sync_status, vm_local_content_status, message_id, duration, delete_pending, audio_checksum, audio_payload_url, audio_status, transcription_lang_code,\n            SUBSTR(`from`, 1, 1) AS prefix,\n            LTRIM(`from`, '1') AS trimmed,\n            (c_name IS NULL OR LENGTH(c_name)=0) AS isContactUnavailable,\n            '('|| SUBSTR(`from`, 1, 3) || ') ' || SUBSTR(`from`, 4, 3) || '-' || SUBSTR(`from`, 7, 4) AS format10,\n            '('|| SUBSTR(`from`, 2, 3) || ') ' || SUBSTR(`from`, 5, 3) || '-' || SUBSTR(`from`, 8, 4) AS format11\n            FROM vm_messages_table\n                    WHERE id NOT IN (SELECT arg2 FROM operation WHERE arg1=? AND `action` = ?) AND \n                    flag!=? AND\n                    ((prefix = '1' AND trimmed LIKE '%' || ? || '%')\n                    OR (prefix <> '1' AND `from` LIKE '%' || ? || '%')\n                    OR (isContactUnavailable AND (prefix = '1' AND LENGTH(trimmed) = 10 AND format11 LIKE '%' || ? || '%'))\n                    OR (isContactUnavailable AND (prefix <> '1' AND LENGTH(`from`) = 10 AND format10 LIKE '%' || ? || '%'))\n                    OR `from`=?\n                    OR `from`=?\n                    OR c_name LIKE '%' || ? || '%' \n                    OR transcription LIKE '%' || ? || '%' ESCAPE '\\')";
    // 11 is the number of `?` placeholders in the SQL. Every index from 1 to 11 is bound below,
    // and the pooled query is sized to exactly that count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    int _argIndex = 1;
    // A row survives only if three things hold. Its id is not an arg2 in operation rows with arg1
    // = personalisedRecId and action = actionArchive. Its flag differs from filterArg, bound at 3.
    // And at least one OR branch matches.
    _statement.bindLong(_argIndex, personalisedRecId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, actionArchive);
    _argIndex = 3;
    _statement.bindLong(_argIndex, filterArg);
    // filter is bound into five LIKE slots: 4, 5, 6, 7, 10 and 11, the last of which is the sixth
    // use. The SQL itself wraps each slot in `%`, so callers pass bare text. A null filter makes
    // every `'%' || NULL || '%'` NULL, which leaves only the exact-number tests able to match.
    _argIndex = 4;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 5;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 6;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 7;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // fromVal and altFromVal fill the two `from = ?` tests, which compare exactly with no
    // wildcards. This lets a caller pass two spellings of the same number, each needing an exact
    // match.
    _argIndex = 8;
    if (fromVal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromVal);
    }
    _argIndex = 9;
    if (altFromVal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, altFromVal);
    }
    _argIndex = 10;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 11;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // Watches both tables, so a commit that adds or removes an operation row re-runs the search
    // even when no message row changed.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_messages_table","operation",}, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Only indices 0 to 18 are read. The five derived columns after them exist for the WHERE
          // clause and never reach the Message.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpResourceUri;
            if (_cursor.isNull(1)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(1);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(3);
            final String _tmpFrom;
            if (_cursor.isNull(4)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(4);
            }
            final String _tmpCName;
            if (_cursor.isNull(5)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(5);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(6)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(6);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(7)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(7);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(8)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(8);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(9)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(9);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(10)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(10);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(11)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(11);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(13)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(13);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(14);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(15)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(15);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(16)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(16);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(17);
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(18)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(18);
            }
            // Because this SELECT matches getAllMessagesFlow, search results also carry null
            // audio_local_file and expiry_date_time.
            _item = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,null,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Holds the query until garbage collection, as in getAllMessagesFlow, because each re-run
      // reuses the same bound arguments.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts the rows whose flag equals filter, after the same operation-table exclusion that the
   * search uses. The search drops that flag value, while this count keeps only it.
   */
  @Override
  public Object getUnreadMessagesCount(final int personalisedRecId, final int actionArchive,
      final int filter, final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM vm_messages_table \n            WHERE id NOT IN (SELECT arg2 FROM operation WHERE arg1=? AND `action` = ?) \n            AND flag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personalisedRecId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, actionArchive);
    _argIndex = 3;
    _statement.bindLong(_argIndex, filter);
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // A one-shot read off the caller's thread, not in a transaction. The statement is released in
    // finally right after the single run, unlike the pooled queries that back the Flows.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, with 0 when nothing matches. So moveToFirst succeeds,
          // and the null branch applies only to an empty cursor.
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
   * Returns the first row whose audio_checksum equals checksum, or null. There is no ORDER BY, so
   * when several rows share a checksum, SQLite decides which one comes first. A null checksum
   * binds NULL, and `= NULL` matches nothing.
   */
  @Override
  public Object getMessageByChecksum(final String checksum, final Continuation<? super Message> continuation) {
    final String _sql = "SELECT * FROM vm_messages_table WHERE audio_checksum = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checksum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checksum);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // With SELECT *, the column positions are not written in the SQL, so each one is looked
          // up by name. getColumnIndexOrThrow throws IllegalArgumentException when a column is
          // absent.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "c_name");
          final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
          final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final int _cursorIndexOfTranscriptionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_result");
          final int _cursorIndexOfTranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_status");
          final int _cursorIndexOfVmSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_sync_status");
          final int _cursorIndexOfVmLocalContentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_local_content_status");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
          final int _cursorIndexOfAudioChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_checksum");
          final int _cursorIndexOfTranscriptionLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_lang_code");
          final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
          final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final Message _result;
          // Only the first row is read. An empty result produces null, not an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpCName;
            if (_cursor.isNull(_cursorIndexOfCName)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(_cursorIndexOfCName);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(_cursorIndexOfAudioContentType)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(_cursorIndexOfAudioContentType);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(_cursorIndexOfAudioLocalFile)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(_cursorIndexOfAudioLocalFile);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(_cursorIndexOfTranscription)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(_cursorIndexOfTranscription);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(_cursorIndexOfTranscriptionResult)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(_cursorIndexOfTranscriptionResult);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(_cursorIndexOfTranscriptionStatus)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(_cursorIndexOfTranscriptionStatus);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(_cursorIndexOfVmSyncStatus)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(_cursorIndexOfVmSyncStatus);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(_cursorIndexOfVmLocalContentStatus)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(_cursorIndexOfVmLocalContentStatus);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(_cursorIndexOfAudioChecksum)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(_cursorIndexOfAudioChecksum);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(_cursorIndexOfTranscriptionLangCode)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(_cursorIndexOfTranscriptionLangCode);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpiryDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpiryDateTime);
            }
            // These single-row lookups select every column, so unlike the list queries they fill
            // in audio_local_file and expiry_date_time from the row.
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _result = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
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
   * The same mapping as getMessageByChecksum, matched on message_id. Only the first matching row
   * is returned, and a null remoteId yields null.
   */
  @Override
  public Object getMessageByRemoteId(final String remoteId, final Continuation<? super Message> continuation) {
    final String _sql = "SELECT * FROM vm_messages_table WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "c_name");
          final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
          final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final int _cursorIndexOfTranscriptionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_result");
          final int _cursorIndexOfTranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_status");
          final int _cursorIndexOfVmSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_sync_status");
          final int _cursorIndexOfVmLocalContentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_local_content_status");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
          final int _cursorIndexOfAudioChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_checksum");
          final int _cursorIndexOfTranscriptionLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_lang_code");
          final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
          final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final Message _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpCName;
            if (_cursor.isNull(_cursorIndexOfCName)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(_cursorIndexOfCName);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(_cursorIndexOfAudioContentType)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(_cursorIndexOfAudioContentType);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(_cursorIndexOfAudioLocalFile)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(_cursorIndexOfAudioLocalFile);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(_cursorIndexOfTranscription)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(_cursorIndexOfTranscription);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(_cursorIndexOfTranscriptionResult)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(_cursorIndexOfTranscriptionResult);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(_cursorIndexOfTranscriptionStatus)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(_cursorIndexOfTranscriptionStatus);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(_cursorIndexOfVmSyncStatus)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(_cursorIndexOfVmSyncStatus);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(_cursorIndexOfVmLocalContentStatus)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(_cursorIndexOfVmLocalContentStatus);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(_cursorIndexOfAudioChecksum)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(_cursorIndexOfAudioChecksum);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(_cursorIndexOfTranscriptionLangCode)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(_cursorIndexOfTranscriptionLangCode);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpiryDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpiryDateTime);
            }
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _result = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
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
   * Emits the Message with this message_id, or null when none exists. It emits again after every
   * commit to vm_messages_table, even one that does not touch this row, so collectors may see
   * equal values in a row.
   */
  @Override
  public Flow<Message> getMessageByRemoteIdFlow(final String remoteId) {
    final String _sql = "SELECT * FROM vm_messages_table WHERE message_id = ?";
    // Bound once here and reused by every re-run. Changing the looked-up id means collecting a new
    // Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_messages_table"}, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "c_name");
          final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
          final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final int _cursorIndexOfTranscriptionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_result");
          final int _cursorIndexOfTranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_status");
          final int _cursorIndexOfVmSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_sync_status");
          final int _cursorIndexOfVmLocalContentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_local_content_status");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
          final int _cursorIndexOfAudioChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_checksum");
          final int _cursorIndexOfTranscriptionLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_lang_code");
          final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
          final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final Message _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpCName;
            if (_cursor.isNull(_cursorIndexOfCName)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(_cursorIndexOfCName);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(_cursorIndexOfAudioContentType)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(_cursorIndexOfAudioContentType);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(_cursorIndexOfAudioLocalFile)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(_cursorIndexOfAudioLocalFile);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(_cursorIndexOfTranscription)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(_cursorIndexOfTranscription);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(_cursorIndexOfTranscriptionResult)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(_cursorIndexOfTranscriptionResult);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(_cursorIndexOfTranscriptionStatus)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(_cursorIndexOfTranscriptionStatus);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(_cursorIndexOfVmSyncStatus)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(_cursorIndexOfVmSyncStatus);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(_cursorIndexOfVmLocalContentStatus)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(_cursorIndexOfVmLocalContentStatus);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(_cursorIndexOfAudioChecksum)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(_cursorIndexOfAudioChecksum);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(_cursorIndexOfTranscriptionLangCode)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(_cursorIndexOfTranscriptionLangCode);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpiryDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpiryDateTime);
            }
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _result = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the query stays acquired until finalize so
          // the next re-run can execute it again.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A one-shot lookup by numeric id. The update adapter keys rows by id, so at most one row
   * matches, and a missing id yields null.
   */
  @Override
  public Object getMessageById(final long id, final Continuation<? super Message> continuation) {
    final String _sql = "SELECT * FROM vm_messages_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "c_name");
          final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
          final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final int _cursorIndexOfTranscriptionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_result");
          final int _cursorIndexOfTranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_status");
          final int _cursorIndexOfVmSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_sync_status");
          final int _cursorIndexOfVmLocalContentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_local_content_status");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
          final int _cursorIndexOfAudioChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_checksum");
          final int _cursorIndexOfTranscriptionLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_lang_code");
          final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
          final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final Message _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpCName;
            if (_cursor.isNull(_cursorIndexOfCName)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(_cursorIndexOfCName);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(_cursorIndexOfAudioContentType)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(_cursorIndexOfAudioContentType);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(_cursorIndexOfAudioLocalFile)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(_cursorIndexOfAudioLocalFile);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(_cursorIndexOfTranscription)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(_cursorIndexOfTranscription);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(_cursorIndexOfTranscriptionResult)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(_cursorIndexOfTranscriptionResult);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(_cursorIndexOfTranscriptionStatus)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(_cursorIndexOfTranscriptionStatus);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(_cursorIndexOfVmSyncStatus)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(_cursorIndexOfVmSyncStatus);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(_cursorIndexOfVmLocalContentStatus)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(_cursorIndexOfVmLocalContentStatus);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(_cursorIndexOfAudioChecksum)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(_cursorIndexOfAudioChecksum);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(_cursorIndexOfTranscriptionLangCode)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(_cursorIndexOfTranscriptionLangCode);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpiryDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpiryDateTime);
            }
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _result = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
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
   * The Flow form of getMessageById. It emits the row, or null once the row is deleted, after each
   * commit to vm_messages_table.
   */
  @Override
  public Flow<Message> getMessageByIdFlow(final long id) {
    final String _sql = "SELECT * FROM vm_messages_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, outside the callable. Every emission therefore reflects this same id.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_messages_table"}, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "c_name");
          final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
          final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final int _cursorIndexOfTranscriptionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_result");
          final int _cursorIndexOfTranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_status");
          final int _cursorIndexOfVmSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_sync_status");
          final int _cursorIndexOfVmLocalContentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_local_content_status");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
          final int _cursorIndexOfAudioChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_checksum");
          final int _cursorIndexOfTranscriptionLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_lang_code");
          final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
          final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final Message _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpCName;
            if (_cursor.isNull(_cursorIndexOfCName)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(_cursorIndexOfCName);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(_cursorIndexOfAudioContentType)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(_cursorIndexOfAudioContentType);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(_cursorIndexOfAudioLocalFile)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(_cursorIndexOfAudioLocalFile);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(_cursorIndexOfTranscription)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(_cursorIndexOfTranscription);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(_cursorIndexOfTranscriptionResult)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(_cursorIndexOfTranscriptionResult);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(_cursorIndexOfTranscriptionStatus)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(_cursorIndexOfTranscriptionStatus);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(_cursorIndexOfVmSyncStatus)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(_cursorIndexOfVmSyncStatus);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(_cursorIndexOfVmLocalContentStatus)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(_cursorIndexOfVmLocalContentStatus);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(_cursorIndexOfAudioChecksum)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(_cursorIndexOfAudioChecksum);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(_cursorIndexOfTranscriptionLangCode)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(_cursorIndexOfTranscriptionLangCode);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpiryDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpiryDateTime);
            }
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _result = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row except those with vm_sync_status 2, newest id first. A row whose
   * vm_sync_status is NULL is excluded too, because NOT (NULL = 2) evaluates to NULL rather than
   * true.
   */
  @Override
  public Object getRemoteMessages(final Continuation<? super List<Message>> continuation) {
    // Each column is aliased explicitly, which fixes the 21 columns at positions 0 to 20. The
    // positional reads below depend on that order.
    final String _sql = "SELECT `vm_messages_table`.`id` AS `id`, `vm_messages_table`.`resource_uri` AS `resource_uri`, `vm_messages_table`.`utcTimestamp` AS `utcTimestamp`, `vm_messages_table`.`flag` AS `flag`, `vm_messages_table`.`from` AS `from`, `vm_messages_table`.`c_name` AS `c_name`, `vm_messages_table`.`audio_content_type` AS `audio_content_type`, `vm_messages_table`.`audio_local_file` AS `audio_local_file`, `vm_messages_table`.`transcription` AS `transcription`, `vm_messages_table`.`transcription_result` AS `transcription_result`, `vm_messages_table`.`transcription_status` AS `transcription_status`, `vm_messages_table`.`vm_sync_status` AS `vm_sync_status`, `vm_messages_table`.`vm_local_content_status` AS `vm_local_content_status`, `vm_messages_table`.`message_id` AS `message_id`, `vm_messages_table`.`duration` AS `duration`, `vm_messages_table`.`delete_pending` AS `delete_pending`, `vm_messages_table`.`audio_checksum` AS `audio_checksum`, `vm_messages_table`.`transcription_lang_code` AS `transcription_lang_code`, `vm_messages_table`.`audio_payload_url` AS `audio_payload_url`, `vm_messages_table`.`audio_status` AS `audio_status`, `vm_messages_table`.`expiry_date_time` AS `expiry_date_time` FROM vm_messages_table WHERE NOT vm_sync_status = 2 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpResourceUri;
            if (_cursor.isNull(1)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(1);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(3);
            final String _tmpFrom;
            if (_cursor.isNull(4)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(4);
            }
            final String _tmpCName;
            if (_cursor.isNull(5)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(5);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(6)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(6);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(7)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(7);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(8)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(8);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(9)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(9);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(10)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(10);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(11)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(11);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(12)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(12);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(13)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(13);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(14)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(14);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(15);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(16)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(16);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(17)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(17);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(18)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(18);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(19);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(20)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(20);
            }
            // expiry_date_time is selected here, at index 20, so it is converted like utcTimestamp
            // instead of being left null.
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _item = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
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

  /**
   * The one-shot counterpart of getAllMessagesFlow, with the same 19-column SELECT and ascending
   * order. audio_local_file and expiry_date_time are therefore null in every returned Message.
   */
  @Override
  public Object getAllMessages(final Continuation<? super List<Message>> continuation) {
    final String _sql = "SELECT id, resource_uri, utcTimestamp, flag, [from], c_name, audio_content_type, transcription, transcription_result, transcription_status, vm_sync_status, vm_local_content_status, message_id, duration, delete_pending, audio_checksum, audio_payload_url, audio_status, transcription_lang_code FROM vm_messages_table ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpResourceUri;
            if (_cursor.isNull(1)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(1);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(3);
            final String _tmpFrom;
            if (_cursor.isNull(4)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(4);
            }
            final String _tmpCName;
            if (_cursor.isNull(5)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(5);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(6)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(6);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(7)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(7);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(8)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(8);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(9)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(9);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(10)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(10);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(11)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(11);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(12)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(12);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(13)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(13);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(14);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(15)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(15);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(16)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(16);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(17);
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(18)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(18);
            }
            _item = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,null,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally because this query runs only once, unlike the Flow version that
          // keeps its query for re-runs.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Fetches the rows whose ids are in the set. Ids with no row are simply absent from the result,
   * and an empty set gives an empty list.
   */
  @Override
  public Object getMessagesByIds(final Set<Long> uniqueMessageIds,
      final Continuation<? super List<Message>> continuation) {
    // The SQL and argument count both come from the set size. For {3, 8} the query is `SELECT *
    // FROM vm_messages_table WHERE id in (?,?)` with _argCount 2.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM vm_messages_table WHERE id in (");
    final int _inputSize = uniqueMessageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Nothing precedes the list in this query, so the argument count equals the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding happens here, on the calling thread, before execute suspends, so the set is read
    // once up front. Its iteration order sets the binding order, but the returned rows follow
    // SQLite's order, since there is no ORDER BY.
    for (Long _item : uniqueMessageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
          final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfCName = CursorUtil.getColumnIndexOrThrow(_cursor, "c_name");
          final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
          final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final int _cursorIndexOfTranscriptionResult = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_result");
          final int _cursorIndexOfTranscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_status");
          final int _cursorIndexOfVmSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_sync_status");
          final int _cursorIndexOfVmLocalContentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_local_content_status");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
          final int _cursorIndexOfAudioChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_checksum");
          final int _cursorIndexOfTranscriptionLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription_lang_code");
          final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
          final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpResourceUri;
            if (_cursor.isNull(_cursorIndexOfResourceUri)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
            final String _tmpFrom;
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            }
            final String _tmpCName;
            if (_cursor.isNull(_cursorIndexOfCName)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(_cursorIndexOfCName);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(_cursorIndexOfAudioContentType)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(_cursorIndexOfAudioContentType);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(_cursorIndexOfAudioLocalFile)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(_cursorIndexOfAudioLocalFile);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(_cursorIndexOfTranscription)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(_cursorIndexOfTranscription);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(_cursorIndexOfTranscriptionResult)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(_cursorIndexOfTranscriptionResult);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(_cursorIndexOfTranscriptionStatus)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(_cursorIndexOfTranscriptionStatus);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(_cursorIndexOfVmSyncStatus)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(_cursorIndexOfVmSyncStatus);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(_cursorIndexOfVmLocalContentStatus)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(_cursorIndexOfVmLocalContentStatus);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(_cursorIndexOfAudioChecksum)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(_cursorIndexOfAudioChecksum);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(_cursorIndexOfTranscriptionLangCode)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(_cursorIndexOfTranscriptionLangCode);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpiryDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpiryDateTime);
            }
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _item_1 = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
            _result.add(_item_1);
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
   * Returns every row whose audio_status is 0 or 2, in whatever order SQLite returns them. A row
   * drops out of the next result once updateAudioLocalFileAndStatus sets any other status for it.
   */
  @Override
  public Object getMessageWithPendingAudio(final Continuation<? super List<Message>> continuation) {
    // `==` is SQLite's synonym for `=`. The explicit aliases fix the 21 columns at positions 0 to
    // 20 for the positional reads below.
    final String _sql = "SELECT `vm_messages_table`.`id` AS `id`, `vm_messages_table`.`resource_uri` AS `resource_uri`, `vm_messages_table`.`utcTimestamp` AS `utcTimestamp`, `vm_messages_table`.`flag` AS `flag`, `vm_messages_table`.`from` AS `from`, `vm_messages_table`.`c_name` AS `c_name`, `vm_messages_table`.`audio_content_type` AS `audio_content_type`, `vm_messages_table`.`audio_local_file` AS `audio_local_file`, `vm_messages_table`.`transcription` AS `transcription`, `vm_messages_table`.`transcription_result` AS `transcription_result`, `vm_messages_table`.`transcription_status` AS `transcription_status`, `vm_messages_table`.`vm_sync_status` AS `vm_sync_status`, `vm_messages_table`.`vm_local_content_status` AS `vm_local_content_status`, `vm_messages_table`.`message_id` AS `message_id`, `vm_messages_table`.`duration` AS `duration`, `vm_messages_table`.`delete_pending` AS `delete_pending`, `vm_messages_table`.`audio_checksum` AS `audio_checksum`, `vm_messages_table`.`transcription_lang_code` AS `transcription_lang_code`, `vm_messages_table`.`audio_payload_url` AS `audio_payload_url`, `vm_messages_table`.`audio_status` AS `audio_status`, `vm_messages_table`.`expiry_date_time` AS `expiry_date_time` FROM vm_messages_table WHERE audio_status == 0 OR audio_status == 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpResourceUri;
            if (_cursor.isNull(1)) {
              _tmpResourceUri = null;
            } else {
              _tmpResourceUri = _cursor.getString(1);
            }
            final OffsetDateTime _tmpUtcTimestamp;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
            final int _tmpFlag;
            _tmpFlag = _cursor.getInt(3);
            final String _tmpFrom;
            if (_cursor.isNull(4)) {
              _tmpFrom = null;
            } else {
              _tmpFrom = _cursor.getString(4);
            }
            final String _tmpCName;
            if (_cursor.isNull(5)) {
              _tmpCName = null;
            } else {
              _tmpCName = _cursor.getString(5);
            }
            final String _tmpAudioContentType;
            if (_cursor.isNull(6)) {
              _tmpAudioContentType = null;
            } else {
              _tmpAudioContentType = _cursor.getString(6);
            }
            final String _tmpAudioLocalFile;
            if (_cursor.isNull(7)) {
              _tmpAudioLocalFile = null;
            } else {
              _tmpAudioLocalFile = _cursor.getString(7);
            }
            final String _tmpTranscription;
            if (_cursor.isNull(8)) {
              _tmpTranscription = null;
            } else {
              _tmpTranscription = _cursor.getString(8);
            }
            final Integer _tmpTranscriptionResult;
            if (_cursor.isNull(9)) {
              _tmpTranscriptionResult = null;
            } else {
              _tmpTranscriptionResult = _cursor.getInt(9);
            }
            final String _tmpTranscriptionStatus;
            if (_cursor.isNull(10)) {
              _tmpTranscriptionStatus = null;
            } else {
              _tmpTranscriptionStatus = _cursor.getString(10);
            }
            final Integer _tmpVmSyncStatus;
            if (_cursor.isNull(11)) {
              _tmpVmSyncStatus = null;
            } else {
              _tmpVmSyncStatus = _cursor.getInt(11);
            }
            final Integer _tmpVmLocalContentStatus;
            if (_cursor.isNull(12)) {
              _tmpVmLocalContentStatus = null;
            } else {
              _tmpVmLocalContentStatus = _cursor.getInt(12);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(13)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(13);
            }
            final Integer _tmpDuration;
            if (_cursor.isNull(14)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(14);
            }
            final int _tmpDeletePending;
            _tmpDeletePending = _cursor.getInt(15);
            final String _tmpAudioChecksum;
            if (_cursor.isNull(16)) {
              _tmpAudioChecksum = null;
            } else {
              _tmpAudioChecksum = _cursor.getString(16);
            }
            final String _tmpTranscriptionLangCode;
            if (_cursor.isNull(17)) {
              _tmpTranscriptionLangCode = null;
            } else {
              _tmpTranscriptionLangCode = _cursor.getString(17);
            }
            final String _tmpAudioPayloadUrl;
            if (_cursor.isNull(18)) {
              _tmpAudioPayloadUrl = null;
            } else {
              _tmpAudioPayloadUrl = _cursor.getString(18);
            }
            final int _tmpAudioStatus;
            _tmpAudioStatus = _cursor.getInt(19);
            final OffsetDateTime _tmpExpiryDateTime;
            final String _tmp_1;
            if (_cursor.isNull(20)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(20);
            }
            _tmpExpiryDateTime = __offsetDateTimeAdapter.toOffsetDateTime(_tmp_1);
            _item = new Message(_tmpId,_tmpResourceUri,_tmpUtcTimestamp,_tmpFlag,_tmpFrom,_tmpCName,_tmpAudioContentType,_tmpAudioLocalFile,_tmpTranscription,_tmpTranscriptionResult,_tmpTranscriptionStatus,_tmpVmSyncStatus,_tmpVmLocalContentStatus,_tmpMessageId,_tmpDuration,_tmpDeletePending,_tmpAudioChecksum,_tmpTranscriptionLangCode,_tmpAudioPayloadUrl,_tmpAudioStatus,_tmpExpiryDateTime);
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

  /**
   * Runs the interface's default insertMessageWithoutDuplicate body with impl as receiver, called
   * directly and without the withTransaction wrapper that the instance method adds.
   */
  public static Object invokeInsertMessageWithoutDuplicate(MessageDao_Impl impl, Message message,
      Continuation continuation) {
    return DefaultImpls.insertMessageWithoutDuplicate(impl, message, continuation);
  }

  /**
   * Returns an empty list because this class creates its only converter, __offsetDateTimeAdapter,
   * itself, so the database builder does not have to supply one.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
