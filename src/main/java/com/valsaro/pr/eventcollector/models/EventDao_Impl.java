/*
 * Implements the EventDao reads and writes on top of a Room database. Each write method starts a
 * transaction, passes the entity to one of four adapter objects built in the constructor from the
 * same RoomDatabase, marks the transaction successful and ends it in a finally block. Each read
 * method acquires a pooled RoomSQLiteQuery, binds its arguments by 1-based index and runs it
 * through DBUtil.query. It then either reads a single COUNT(*) value or copies each row's six
 * columns into a new EventReference. The cursor is closed and the query released in finally on
 * every path, including when an exception is thrown.
 */
package com.valsaro.pr.eventcollector.models;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventDao_Impl implements EventDao {
  /**
   * The database that every query here runs against; the adapters are built from it too, so their
   * statements run inside the transactions begun by this class.
   */
  public final RoomDatabase __db;

  /**
   * Used only by insertEvent; it reports the row id of the inserted row.
   */
  public final EventInsertAdapter __insertAdapterOfEventReference;

  /**
   * Shared by deleteEvent and deleteEvents, which both delete by id alone.
   */
  public final EventDeleteAdapter __deleteAdapterOfEventReference;

  /**
   * Used by updateEvent; it finds the row to rewrite by id.
   */
  public final EventUpdateAdapter __updateAdapterOfEventReference;

  /**
   * Holds one reusable table-wide DELETE statement that nukeTable must acquire before each use and
   * release afterwards.
   */
  public final EventDeleteAllAdapter __deleteAllAdapter;

  /**
   * All four adapters are created once here, tied to the given database, and kept for the life of
   * this object.
   */
  public EventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEventReference = new EventInsertAdapter(__db);
    this.__deleteAdapterOfEventReference = new EventDeleteAdapter(__db);
    this.__updateAdapterOfEventReference = new EventUpdateAdapter(__db);
    this.__deleteAllAdapter = new EventDeleteAllAdapter(__db);
  }

  /**
   * Inserts one event in its own transaction and returns the row id the adapter reports. If the
   * insert throws, for example because INSERT OR ABORT hits a constraint, setTransactionSuccessful
   * is skipped. endTransaction in finally then rolls the transaction back before the exception
   * propagates.
   */
  @Override
  public long insertEvent(final EventReference event) {
    // Room's check that this blocking call is not made inside a suspending transaction; it runs
    // before beginTransaction, so a failed check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfEventReference.insertAndReturnId(event);
      // Must come after the write and before endTransaction; without it endTransaction discards
      // the insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals event.id, in a transaction. If no row has that id, nothing is
   * deleted and the transaction still commits.
   */
  @Override
  public void deleteEvent(final EventReference event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfEventReference.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row whose id equals event.id, using the same commit-or-roll-back
   * pattern as insertEvent.
   */
  @Override
  public void updateEvent(final EventReference event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEventReference.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed event by id within a single transaction, so the deletions commit together
   * or, if one throws, none of them do. An empty list runs no DELETE but still commits an empty
   * transaction.
   */
  @Override
  public void deleteEvents(final List<EventReference> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfEventReference.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the table-wide DELETE statement held by __deleteAllAdapter inside a transaction, so the
   * clearing commits only if setTransactionSuccessful is reached.
   */
  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after endTransaction in finally, so
    // the shared statement is handed back even when the work in between throws.
    final SupportSQLiteStatement _stmt = __deleteAllAdapter.acquire();
    __db.beginTransaction();
    try {
      _stmt.E();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllAdapter.release(_stmt);
    }
  }

  /**
   * Returns up to limit rows whose filter matches the LIKE pattern eventType and whose hasEnvelope
   * is 0. The pattern may contain SQL wildcards: "click%" matches every filter starting with
   * "click", and SQLite's default LIKE compares ASCII letters without regard to case. There is no
   * ORDER BY, so SQLite decides which rows fill the limit and in what order.
   */
  @Override
  public EventReference[] loadEvents(final String eventType, final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND hasEnvelope = 0 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null eventType binds SQL NULL; filter LIKE NULL is never true, so the result is then an
    // empty array.
    if (eventType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventType);
    }
    // The limit is bound as a parameter; SQLite treats a negative limit as no limit, and 0 gives
    // an empty array.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column position is looked up by name once, before the loop, and reused for every row.
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      // Sized from the cursor's row count, so each row gets exactly one slot. With 3 matching rows
      // and limit 2, the cursor holds 2 rows and the array has length 2.
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        // id and hasEnvelope are read as int and insertTime as long, matching the EventReference
        // field types.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        // Each of the three text columns is tested with isNull first, so a stored NULL stays null
        // in the entity.
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      // Runs on every path, freeing the cursor and returning the pooled query even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like loadEvents, but it matches rows whose insertTime equals time exactly, whatever their
   * hasEnvelope value. A row whose insertTime differs by 1 is not returned.
   */
  @Override
  public EventReference[] loadEventsByFilterPriorityTime(final String eventType, final long time,
      final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND insertTime = ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in loadEvents, a null eventType binds NULL and produces an empty array.
    if (eventType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventType);
    }
    _argIndex = 2;
    // Bound for an equality test, not a range; the limit takes the third placeholder.
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows with hasEnvelope = 1 and insertTime strictly below time, whatever
   * their filter. With time 500, a row stored at 500 is skipped and a row at 499 is included.
   */
  @Override
  public EventReference[] loadEventsStringEventOlderThan(final long time, final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE insertTime < ? AND hasEnvelope = 1 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The time must take placeholder 1 and the limit placeholder 2, following their order in the
    // SQL text.
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The hasEnvelope = 0 counterpart of loadEventsStringEventOlderThan, with the same strict
   * insertTime bound and no filter condition.
   */
  @Override
  public EventReference[] loadEventsOlderThan(final long inactiveTimestamp, final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE insertTime < ? AND hasEnvelope = 0 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inactiveTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The hasEnvelope = 1 counterpart of loadEvents, with the same LIKE pattern, null handling and
   * limit rules.
   */
  @Override
  public EventReference[] loadJSONEvents(final String eventType, final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND hasEnvelope = 1 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The only query here with an ORDER BY: rows matching the LIKE pattern come back oldest
   * insertTime first, whatever their hasEnvelope value. With limit 10, the 10 oldest matches are
   * returned. Rows that share an insertTime have no fixed order among themselves.
   */
  @Override
  public EventReference[] loadEventsOldestEventsToLimit(final String queryEventString,
      final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? ORDER BY insertTime ASC LIMIT ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null pattern binds NULL, so no row matches and the array is empty.
    if (queryEventString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryEventString);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows whose filter matches the LIKE pattern and whose insertTime is
   * strictly below the given timestamp, with no hasEnvelope condition. The first argument is bound
   * as the pattern and the second as the time bound.
   */
  @Override
  public EventReference[] loadRemovalCandidatesEvents(final String eventsOlderThan,
      final long oneMonthOlderThanInactiveTimestamp, final long limit) {
    final String _sql = "SELECT * FROM EventReference WHERE filter LIKE ? AND insertTime < ? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (eventsOlderThan == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventsOlderThan);
    }
    _argIndex = 2;
    // Takes the second placeholder, the insertTime bound; the limit goes third.
    _statement.bindLong(_argIndex, oneMonthOlderThanInactiveTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference[] _result = new EventReference[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose filter starts with "observability". A COUNT(*) without GROUP BY always
   * yields exactly one row, so the 0 branch below applies only if the cursor is empty.
   */
  @Override
  public int countObservabilityEvents() {
    // The pattern is written into the SQL, so the query is acquired with zero bind slots.
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter LIKE \"observability%\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column in the result: the COUNT(*) value.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose filter does not start with "observability". A row with a NULL filter
   * satisfies neither NOT LIKE nor LIKE, so neither this method nor countObservabilityEvents
   * counts it. The two results therefore need not add up to countOfAllEvents.
   */
  @Override
  public int nonObservabilityEvents() {
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter NOT LIKE \"observability%\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts non-observability rows whose insertTime is at or below thresholdTime. The bound is
   * inclusive, unlike the strict < of the load queries: with threshold 1000, a row at 1000 is
   * counted here but not returned by loadEventsOlderThan(1000, n).
   */
  @Override
  public int agedNonObservabilityEvents(final long thresholdTime) {
    // Only the threshold is a placeholder; the observability pattern is fixed in the SQL.
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE insertTime <= ? AND filter NOT LIKE \"observability%\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, thresholdTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose filter matches the LIKE pattern eventType, whatever their hasEnvelope value;
   * a null pattern gives 0.
   */
  @Override
  public int countEventsOfType(final String eventType) {
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same count, restricted to rows with hasEnvelope = 0.
   */
  @Override
  public int countEventsOfTypeNoEnvelope(final String eventType) {
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter LIKE ? AND hasEnvelope = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same count, restricted to rows with hasEnvelope = 1. Together with
   * countEventsOfTypeNoEnvelope it covers only rows whose hasEnvelope is 0 or 1, whereas
   * countEventsOfType counts any value.
   */
  @Override
  public int countEventsOfTypeWithEnvelope(final String eventType) {
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter LIKE ? AND hasEnvelope = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose filter contains "now" anywhere, since the pattern has a wildcard on both
   * sides.
   */
  @Override
  public int countForegroundEvents() {
    final String _sql = "SELECT COUNT(*) FROM EventReference WHERE filter LIKE \"%now%\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts every row in the table, with no condition.
   */
  @Override
  public int countOfAllEvents() {
    final String _sql = "SELECT COUNT(*) FROM EventReference";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row the query yields for the LIKE pattern, or null when nothing matches or
   * the pattern is null. When several rows match, which one is returned is not fixed, because
   * there is no ORDER BY.
   */
  @Override
  public EventReference findEventUsingFilter(final String filter) {
    final String _sql = "Select * FROM EventReference WHERE filter LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference _result;
      // Only the first row is read; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _result.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _result.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _result.eventName = null;
        } else {
          _result.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _result.filter = null;
        } else {
          _result.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _result.jsonStr = null;
        } else {
          _result.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
      } else {
        // With no matching row the result is null, not an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single row by exact id and returns null when no row has that id.
   */
  @Override
  public EventReference findEventById(final long eventId) {
    final String _sql = "Select * FROM EventReference WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long, although it is read back and stored as an int.
    _statement.bindLong(_argIndex, eventId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      final EventReference _result;
      if (_cursor.moveToFirst()) {
        _result = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _result.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _result.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _result.eventName = null;
        } else {
          _result.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _result.filter = null;
        } else {
          _result.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _result.jsonStr = null;
        } else {
          _result.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the whole table into a list in the order SQLite returns the rows; an empty table gives
   * an empty list, not null.
   */
  @Override
  public List<EventReference> selectAllEvents() {
    final String _sql = "Select * FROM EventReference";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.b(_cursor, "id");
      final int _cursorIndexOfHasEnvelope = CursorUtil.b(_cursor, "hasEnvelope");
      final int _cursorIndexOfInsertTime = CursorUtil.b(_cursor, "insertTime");
      final int _cursorIndexOfEventName = CursorUtil.b(_cursor, "eventName");
      final int _cursorIndexOfFilter = CursorUtil.b(_cursor, "filter");
      final int _cursorIndexOfJsonStr = CursorUtil.b(_cursor, "jsonStr");
      // The capacity is preset to the row count, so adding every row never makes the list grow.
      final List<EventReference> _result = new ArrayList<EventReference>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventReference _item;
        _item = new EventReference();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpHasEnvelope;
        _tmpHasEnvelope = _cursor.getInt(_cursorIndexOfHasEnvelope);
        _item.hasEnvelope = _tmpHasEnvelope;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfFilter)) {
          _item.filter = null;
        } else {
          _item.filter = _cursor.getString(_cursorIndexOfFilter);
        }
        if (_cursor.isNull(_cursorIndexOfJsonStr)) {
          _item.jsonStr = null;
        } else {
          _item.jsonStr = _cursor.getString(_cursorIndexOfJsonStr);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every mapped column is an int, long or String read directly, so
   * no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
