/*
 * Maps Greetings objects to and from rows of vm_greetings_table in a Room database, turning each
 * GreetingDao call into SQL. Writes use insert, update and delete statement objects built once in
 * the constructor, and each runs inside its own transaction on Room's coroutine executor;
 * insertOrUpdateGreeting instead wraps the interface's default body in one suspending transaction.
 * Reads take three forms: most suspend until one query finishes, the two counts block on the
 * caller's thread, and the Flow methods re-run their query whenever vm_greetings_table changes.
 * Full-row reads rebuild a Greetings from fourteen columns in one fixed order, and the timestamp
 * passes through the shared OffsetDateTimeAdapter both when written and when read.
 */
package com.valsaro.visualvoicemail.data.daos;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsaro.visualvoicemail.data.adapter.OffsetDateTimeAdapter;
import com.valsaro.visualvoicemail.data.model.Greetings;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.StringUtil;
import kotlinx.coroutines.flow.Flow;


/**
 * Implements GreetingDao against a single RoomDatabase. The database, the timestamp adapter and
 * the four statement objects are final and set at construction, so every method of one instance
 * works on the same database and reuses the same compiled write statements rather than preparing
 * SQL text anew on each call.
 */
@SuppressWarnings( {"unchecked", "deprecation"})
public final class GreetingDao_Impl implements GreetingDao {
    // Every query, transaction and statement object in this class is tied to this database. The
    // constructor binds each adapter to this same instance, so they can never point at a different
    // database than the one the reads use.
    private final RoomDatabase __db;

    // Holds the INSERT text and the binding code for one Greetings. Only insert uses it, and it
    // reads back the row id the insert produces.
    private final EntityInsertionAdapter<Greetings> __insertionAdapterOfGreetings;

    // Converts utcTimestamp between OffsetDateTime and the string stored in its column. Both write
    // bindings and every full-row read go through this one instance, so strings written by
    // fromOffsetDateTime must stay readable by toOffsetDateTime for old rows to load after any
    // change to the adapter.
    private final OffsetDateTimeAdapter __offsetDateTimeAdapter = new OffsetDateTimeAdapter();

    // Holds the UPDATE keyed by id. Only update uses it, through handle, which binds one object
    // and reports how many rows changed.
    private final EntityDeletionOrUpdateAdapter<Greetings> __updateAdapterOfGreetings;

    // Reusable DELETE by id. deleteGreetingById acquires it for each call and releases it
    // afterwards, so the compiled statement is shared across calls instead of being prepared
    // again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteGreetingById;

    // Reusable DELETE with no WHERE clause. It is used only by deleteAllGreetings and clears every
    // row of the table.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllGreetings;

    // Only records SQL text and binding code; no statement executes here. Each statement object
    // compiles its SQL against __db when first acquired, so building this DAO touches nothing in
    // the database file.
    public GreetingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The placeholder positions in bind must line up one-to-one with the column list in
        // createQuery. Adding a column means changing the list, the VALUES placeholders and the
        // bind indices together, or values land in the wrong columns.
        this.__insertionAdapterOfGreetings = new EntityInsertionAdapter<Greetings>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite chooses the key for a
                // new object, while any other id is stored as given. OR ABORT makes a constraint
                // conflict, such as an id that already exists, fail the statement with an
                // exception instead of replacing the row.
                return "INSERT OR ABORT INTO `vm_greetings_table` (`id`,`resource_uri`,`name`,`utcTimestamp`,`audio_content_type`,`audio_local_file`,`greeting_id`,`duration`,`delete_pending`,`type`,`flag`,`local_default`,`audio_payload_url`,`audio_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Greetings value) {
                // Placeholder 1 feeds nullif: an object with id 0 gets a key chosen by SQLite, and
                // an object with id 7 is inserted under 7.
                stmt.bindLong(1, value.getId());
                if (value.getResourceUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getResourceUri());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                // The timestamp is converted before its null test, so the check is on the
                // adapter's result: whenever fromOffsetDateTime returns null, the column gets SQL
                // NULL rather than an empty string.
                String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(value.getUtcTimestamp());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }

                if (value.getAudioContentType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAudioContentType());
                }

                if (value.getAudioLocalFile() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAudioLocalFile());
                }

                if (value.getGreetingId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGreetingId());
                }

                // Duration is a nullable Integer. Null is stored as NULL and any other value is
                // widened to long for bindLong, so a duration of 42 is stored as the integer 42.
                if (value.getDuration() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getDuration());
                }

                // delete_pending has no null branch; its getter's value is bound directly, so this
                // binding never writes NULL into the column, and reads use getInt without an
                // isNull test.
                stmt.bindLong(9, value.getDeletePending());

                if (value.getType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getType());
                }

                if (value.getFlag() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFlag());
                }

                // local_default is bound as a number with no null branch. getLocalPersonalGreeting
                // later selects rows where this column equals 1.
                stmt.bindLong(12, value.getLocalDefault());

                if (value.getAudioPayloadUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAudioPayloadUrl());
                }

                // audio_status is bound as a plain number. getGreetingsWithPendingAudio filters on
                // its values 0 and 2, so whatever sets it decides which rows that query returns.
                stmt.bindLong(14, value.getAudioStatus());
            }
        };
        // Rewrites a whole row from one object. Because handle reports the changed-row count,
        // update can tell the caller whether the object's id matched anything.
        this.__updateAdapterOfGreetings = new EntityDeletionOrUpdateAdapter<Greetings>(__db) {
            @Override
            public String createQuery() {
                // SET lists all fourteen columns, id included, so every field of the object is
                // written: a field left null in the object becomes NULL in the row, and the stored
                // row mirrors the object exactly. The WHERE clause alone picks the row.
                return "UPDATE OR ABORT `vm_greetings_table` SET `id` = ?,`resource_uri` = ?,`name` = ?,`utcTimestamp` = ?,`audio_content_type` = ?,`audio_local_file` = ?,`greeting_id` = ?,`duration` = ?,`delete_pending` = ?,`type` = ?,`flag` = ?,`local_default` = ?,`audio_payload_url` = ?,`audio_status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Greetings value) {
                // Placeholders 1 to 14 follow the SET list in the same order as the insert
                // binding. Id is written back with its own value here and then bound again as
                // placeholder 15 for the WHERE clause.
                stmt.bindLong(1, value.getId());
                if (value.getResourceUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getResourceUri());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                // Same conversion as on insert: a null result from the adapter clears the stored
                // timestamp to NULL instead of keeping the old value.
                String _tmp = __offsetDateTimeAdapter.fromOffsetDateTime(value.getUtcTimestamp());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }

                if (value.getAudioContentType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAudioContentType());
                }

                if (value.getAudioLocalFile() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAudioLocalFile());
                }

                if (value.getGreetingId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGreetingId());
                }

                // A null duration overwrites any stored duration with NULL, because every column
                // is in the SET list.
                if (value.getDuration() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getDuration());
                }

                stmt.bindLong(9, value.getDeletePending());

                if (value.getType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getType());
                }

                if (value.getFlag() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFlag());
                }

                stmt.bindLong(12, value.getLocalDefault());

                if (value.getAudioPayloadUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAudioPayloadUrl());
                }

                stmt.bindLong(14, value.getAudioStatus());

                // Placeholder 15 is the WHERE id, taken from the same object. An object with id 5
                // rewrites the row whose id is 5. If no row has that id, nothing is written and
                // handle reports 0.
                stmt.bindLong(15, value.getId());
            }
        };
        // Only the SQL text is fixed here; deleteGreetingById binds the id at placeholder 1 on
        // each call before executing.
        this.__preparedStmtOfDeleteGreetingById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM vm_greetings_table WHERE id = ?";
                return _query;
            }
        };
        // Takes no arguments. Running it removes all rows, and executeUpdateDelete reports how
        // many were removed.
        this.__preparedStmtOfDeleteAllGreetings = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM vm_greetings_table";
                return _query;
            }
        };
    }

    // Suspends while Room runs the insert on its transaction executor; the true argument marks the
    // work as a write. Returns the row id from insertAndReturnId: for id 0 it is the key SQLite
    // chose, and for id 7 it is 7. A duplicate id makes OR ABORT throw, and the exception reaches
    // the caller after the transaction rolls back.
    @Override
    public Object insert(final Greetings greetings, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The write happens between beginTransaction and setTransactionSuccessful, and
                // endTransaction sits in finally. If the write throws, the success mark is never
                // set, so endTransaction rolls back. Every write method in this class uses this
                // same shape, so keep that order when editing any of them.
                __db.beginTransaction();
                try {
                    long _result = __insertionAdapterOfGreetings.insertAndReturnId(greetings);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Runs the default insertOrUpdateGreeting body declared on GreetingDao, passing this instance,
    // inside RoomDatabaseKt.withTransaction. Any calls that body makes on this DAO therefore share
    // one transaction and commit or roll back together, and the caller resumes only when the whole
    // transaction has finished.
    @Override
    public Object insertOrUpdateGreeting(final Greetings greetings, Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> GreetingDao.DefaultImpls.insertOrUpdateGreeting(GreetingDao_Impl.this, greetings, __cont), $completion);
    }

    // Suspends while the update runs in its own transaction on the transaction executor. Returns
    // the number of rows whose id matched: a positive count means the row was rewritten, and 0
    // means no row had that id and nothing changed.
    @Override
    public Object update(final Greetings greetings, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the object through the update adapter's bind and executes it.
                    // The count comes back before setTransactionSuccessful, so a failed update
                    // returns nothing and rolls back.
                    int _total = __updateAdapterOfGreetings.handle(greetings);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Suspends while deleting the rows whose id equals the argument. Returns the count removed, so
    // 0 means no row had that id; calling it twice with the same id returns the count the first
    // time and 0 the second.
    @Override
    public Object deleteGreetingById(final long id, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The statement is acquired and bound before the transaction opens. The id is
                // bound on every call, replacing whatever the previous caller bound to the shared
                // statement.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGreetingById.acquire();
                _stmt.bindLong(1, id);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    // Release comes after endTransaction in the same finally, so the statement
                    // goes back for reuse even when the delete throws. Without it, each later
                    // acquire would have to prepare a fresh statement instead of reusing this one.
                    __preparedStmtOfDeleteGreetingById.release(_stmt);
                }
            }
        }, $completion);
    }

    // Suspends while emptying the table in one transaction. Returns how many rows were deleted,
    // which is 0 for an already empty table. Flows built on vm_greetings_table then re-query, so
    // the list Flows emit an empty list.
    @Override
    public Object deleteAllGreetings(Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGreetings.acquire();
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllGreetings.release(_stmt);
                }
            }
        }, $completion);
    }

    // Blocks the calling thread and returns how many rows have a type equal to the argument. A
    // null type is bound as SQL NULL, and since `type = NULL` is never true in SQL, the result is
    // 0. Three rows with a matching type give 3.
    @Override
    public int getPersonalGreetingsCount(String type) {
        final String _sql = "SELECT COUNT(id) FROM vm_greetings_table WHERE type = ?";
        // Borrows a query object from Room's pool, sized for one argument. The finally returns it
        // only after the cursor closes, so it is released exactly once per call, even when the
        // query throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Lets Room reject the call, before any cursor opens, if it conflicts with a suspending
        // transaction such as the one insertOrUpdateGreeting opens.
        __db.assertNotSuspendingTransaction();
        // false means the cursor is used directly rather than copied into memory. That is why it
        // must stay open until getInt has read the value and is closed only in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // COUNT produces exactly one row, so moveToFirst normally succeeds and column 0 holds
            // the count. The 0 branch is reached only if the cursor comes back empty.
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Blocks the calling thread and counts every row whose id is not NULL. It returns 0 on an
    // empty table. The pooled query takes no arguments, so nothing is bound before executing.
    @Override
    public int getGreetingsCount() {
        final String _sql = "SELECT COUNT(id) FROM vm_greetings_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            if (_cursor.moveToFirst()) {
                return _cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Suspends until every row has been read in ascending id order and returned as a list. The
    // false argument runs the read outside a write transaction, and the list is built fully before
    // the caller resumes. An empty table gives an empty list.
    @Override
    public Object getAllGreetings(Continuation<? super List<Greetings>> $completion) {
        // The select list names all fourteen columns explicitly and in a fixed order. That is why
        // the loop reads by positions 0 to 13 rather than looking names up; reordering this list
        // without changing the reads would put values into the wrong fields.
        final String _sql = "SELECT `vm_greetings_table`.`id` AS `id`, `vm_greetings_table`.`resource_uri` AS `resource_uri`, `vm_greetings_table`.`name` AS `name`, `vm_greetings_table`.`utcTimestamp` AS `utcTimestamp`, `vm_greetings_table`.`audio_content_type` AS `audio_content_type`, `vm_greetings_table`.`audio_local_file` AS `audio_local_file`, `vm_greetings_table`.`greeting_id` AS `greeting_id`, `vm_greetings_table`.`duration` AS `duration`, `vm_greetings_table`.`delete_pending` AS `delete_pending`, `vm_greetings_table`.`type` AS `type`, `vm_greetings_table`.`flag` AS `flag`, `vm_greetings_table`.`local_default` AS `local_default`, `vm_greetings_table`.`audio_payload_url` AS `audio_payload_url`, `vm_greetings_table`.`audio_status` AS `audio_status` FROM vm_greetings_table ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal goes to CoroutinesRoom.execute, which links the read to the calling coroutine
        // so that cancelling the coroutine can cancel the query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Greetings>>() {
            @Override
            public List<Greetings> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Capacity is set from the cursor's row count. moveToNext advances one row per
                    // pass and returns false after the last one, so an empty result produces an
                    // empty list, never null.
                    final List<Greetings> _result = new ArrayList<Greetings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Greetings _item;
                        final long _tmpId;
                        // id is read with getLong and no null test, matching the primitive long
                        // the Greetings constructor takes.
                        _tmpId = _cursor.getLong(0);
                        final String _tmpResourceUri;
                        // Nullable text columns are tested with isNull before getString. SQL NULL
                        // therefore maps to Java null by an explicit choice here, without
                        // depending on how the cursor converts a null column.
                        if (_cursor.isNull(1)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(1);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(2)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(2);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(3)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(3);
                        }
                        // The raw string goes to toOffsetDateTime unchanged, including null.
                        // Whatever the adapter returns for a null or unusual string becomes the
                        // object's timestamp.
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        final String _tmpAudioContentType;
                        if (_cursor.isNull(4)) {
                            _tmpAudioContentType = null;
                        } else {
                            _tmpAudioContentType = _cursor.getString(4);
                        }
                        final String _tmpAudioLocalFile;
                        if (_cursor.isNull(5)) {
                            _tmpAudioLocalFile = null;
                        } else {
                            _tmpAudioLocalFile = _cursor.getString(5);
                        }
                        final String _tmpGreetingId;
                        if (_cursor.isNull(6)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(6);
                        }
                        final Integer _tmpDuration;
                        // duration needs the isNull branch because getInt cannot return null. With
                        // the branch, a NULL duration stays null, and a stored 30 becomes Integer
                        // 30.
                        if (_cursor.isNull(7)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(7);
                        }
                        final int _tmpDeletePending;
                        // delete_pending, local_default and audio_status are read with getInt and
                        // no null test, since the constructor takes primitive ints for them.
                        _tmpDeletePending = _cursor.getInt(8);
                        final String _tmpType;
                        if (_cursor.isNull(9)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(9);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(10)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(10);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(11);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(12)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(12);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(13);
                        // Arguments follow the Greetings constructor order, which is also the
                        // column order. If that constructor's parameters change, this call has to
                        // change with them, and so do the identical calls in the other read
                        // methods.
                        _item = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Returns a Flow that emits the full id-ordered list when collected and again after each
    // change to vm_greetings_table. The query object is acquired once here and shared by every
    // emission, rather than once per run.
    @Override
    public Flow<List<Greetings>> getAllGreetingsFlow() {
        final String _sql = "SELECT `vm_greetings_table`.`id` AS `id`, `vm_greetings_table`.`resource_uri` AS `resource_uri`, `vm_greetings_table`.`name` AS `name`, `vm_greetings_table`.`utcTimestamp` AS `utcTimestamp`, `vm_greetings_table`.`audio_content_type` AS `audio_content_type`, `vm_greetings_table`.`audio_local_file` AS `audio_local_file`, `vm_greetings_table`.`greeting_id` AS `greeting_id`, `vm_greetings_table`.`duration` AS `duration`, `vm_greetings_table`.`delete_pending` AS `delete_pending`, `vm_greetings_table`.`type` AS `type`, `vm_greetings_table`.`flag` AS `flag`, `vm_greetings_table`.`local_default` AS `local_default`, `vm_greetings_table`.`audio_payload_url` AS `audio_payload_url`, `vm_greetings_table`.`audio_status` AS `audio_status` FROM vm_greetings_table ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array tells Room which table to watch. Only writes to vm_greetings_table
        // trigger a re-query, and each re-query runs this callable again, producing a new list.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_greetings_table"}, new Callable<List<Greetings>>() {
            @Override
            public List<Greetings> call() throws Exception {
                // The same statement runs on every emission. The cursor opens and closes per run,
                // but the statement stays acquired so the next run can use it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // A fresh list is built on every run, so each emission is a new list, and a
                    // list from an earlier emission does not change when the table does.
                    final List<Greetings> _result = new ArrayList<Greetings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Greetings _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(0);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(1)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(1);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(2)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(2);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(3)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(3);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        final String _tmpAudioContentType;
                        if (_cursor.isNull(4)) {
                            _tmpAudioContentType = null;
                        } else {
                            _tmpAudioContentType = _cursor.getString(4);
                        }
                        final String _tmpAudioLocalFile;
                        if (_cursor.isNull(5)) {
                            _tmpAudioLocalFile = null;
                        } else {
                            _tmpAudioLocalFile = _cursor.getString(5);
                        }
                        final String _tmpGreetingId;
                        if (_cursor.isNull(6)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(6);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(7)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(7);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(8);
                        final String _tmpType;
                        if (_cursor.isNull(9)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(9);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(10)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(10);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(11);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(12)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(12);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(13);
                        _item = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement goes back only when this callable is finalized by the garbage
            // collector, because every run of the Flow reuses it. Releasing it inside call would
            // return it to the pool while the Flow still needed it for later runs.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Returns a Flow of the rows whose type equals the argument, in ascending id order, re-emitted
    // after any change to the table. A null type binds NULL, and since `type = NULL` never
    // matches, such a Flow keeps emitting empty lists.
    @Override
    public Flow<List<Greetings>> getAllPersonalGreetingsFlow(String type) {
        final String _sql = "SELECT * FROM vm_greetings_table WHERE type = ? ORDER BY id ASC";
        // The type is bound once, before the Flow exists, so it stays fixed for the Flow's
        // lifetime. Watching a different type needs a new call, which builds a new Flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_greetings_table"}, new Callable<List<Greetings>>() {
            @Override
            public List<Greetings> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // SELECT * returns the columns in table order, so their positions are looked
                    // up by name on each run. getColumnIndexOrThrow throws
                    // IllegalArgumentException before any row is read if a column is missing from
                    // the result.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
                    final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
                    final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
                    final int _cursorIndexOfGreetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "greeting_id");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfLocalDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "local_default");
                    final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
                    final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
                    // The list is sized from the row count, and rows are added in the order the
                    // query returns them, which is ascending id.
                    final List<Greetings> _result = new ArrayList<Greetings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Greetings _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(_cursorIndexOfResourceUri)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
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
                        final String _tmpGreetingId;
                        if (_cursor.isNull(_cursorIndexOfGreetingId)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(_cursorIndexOfGreetingId);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            // Reads by looked-up index keep the same null rule as the positional
                            // reads: a NULL duration stays null rather than becoming a number.
                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(_cursorIndexOfLocalDefault);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
                        _item = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Same lifetime rule as the full-list Flow: the bound statement stays acquired across
            // re-queries and is returned to the pool only when this callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Suspends and returns the rows whose audio_status is 0 or 2. The query has no ORDER BY, so
    // callers should not rely on the order of the list. When no row matches, the list is empty.
    @Override
    public Object getGreetingsWithPendingAudio(Continuation<? super List<Greetings>> $completion) {
        // In SQLite `==` means the same as `=`. A row with audio_status 2 is included, and a row
        // with 1 or any value other than 0 and 2 is left out.
        final String _sql = "SELECT `vm_greetings_table`.`id` AS `id`, `vm_greetings_table`.`resource_uri` AS `resource_uri`, `vm_greetings_table`.`name` AS `name`, `vm_greetings_table`.`utcTimestamp` AS `utcTimestamp`, `vm_greetings_table`.`audio_content_type` AS `audio_content_type`, `vm_greetings_table`.`audio_local_file` AS `audio_local_file`, `vm_greetings_table`.`greeting_id` AS `greeting_id`, `vm_greetings_table`.`duration` AS `duration`, `vm_greetings_table`.`delete_pending` AS `delete_pending`, `vm_greetings_table`.`type` AS `type`, `vm_greetings_table`.`flag` AS `flag`, `vm_greetings_table`.`local_default` AS `local_default`, `vm_greetings_table`.`audio_payload_url` AS `audio_payload_url`, `vm_greetings_table`.`audio_status` AS `audio_status` FROM vm_greetings_table WHERE audio_status == 0 OR audio_status == 2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Greetings>>() {
            @Override
            public List<Greetings> call() throws Exception {
                // Reads use fixed positions 0 to 13 because this select list spells out the
                // columns in the same order as the one in getAllGreetings.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final List<Greetings> _result = new ArrayList<Greetings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Greetings _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(0);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(1)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(1);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(2)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(2);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(3)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(3);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        final String _tmpAudioContentType;
                        if (_cursor.isNull(4)) {
                            _tmpAudioContentType = null;
                        } else {
                            _tmpAudioContentType = _cursor.getString(4);
                        }
                        final String _tmpAudioLocalFile;
                        if (_cursor.isNull(5)) {
                            _tmpAudioLocalFile = null;
                        } else {
                            _tmpAudioLocalFile = _cursor.getString(5);
                        }
                        final String _tmpGreetingId;
                        if (_cursor.isNull(6)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(6);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(7)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(7);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(8);
                        final String _tmpType;
                        if (_cursor.isNull(9)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(9);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(10)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(10);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(11);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(12)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(12);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(13);
                        _item = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Suspends and returns the row with the given id, or null when there is none. The id is bound
    // as a long before the callable runs, so the argument is fixed when the call is made.
    @Override
    public Object getGreetingById(final long id, Continuation<? super Greetings> $completion) {
        final String _sql = "SELECT * FROM vm_greetings_table WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Greetings>() {
            @Override
            public Greetings call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // The name lookups run once per call. They are needed here because SELECT *
                    // gives no fixed select list for positional reads to rely on.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
                    final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
                    final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
                    final int _cursorIndexOfGreetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "greeting_id");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfLocalDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "local_default");
                    final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
                    final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
                    final Greetings _result;
                    // moveToFirst returns false on an empty result, which leaves _result null, and
                    // the caller receives null. If several rows shared an id, only the first
                    // returned would be used.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(_cursorIndexOfResourceUri)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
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
                        final String _tmpGreetingId;
                        if (_cursor.isNull(_cursorIndexOfGreetingId)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(_cursorIndexOfGreetingId);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(_cursorIndexOfLocalDefault);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
                        _result = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Suspends and returns the first row whose resource_uri equals the argument, or null. A null
    // argument matches nothing, because `= NULL` is never true. With no ORDER BY, which of several
    // matching rows comes first is not defined.
    @Override
    public Object getGreetingByRemoteId(final String remoteId, Continuation<? super Greetings> $completion) {
        final String _sql = "SELECT * FROM vm_greetings_table WHERE resource_uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Greetings>() {
            @Override
            public Greetings call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
                    final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
                    final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
                    final int _cursorIndexOfGreetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "greeting_id");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfLocalDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "local_default");
                    final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
                    final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
                    final Greetings _result;
                    // Only the first row is converted. Any further matches are skipped and the
                    // cursor is closed in finally.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(_cursorIndexOfResourceUri)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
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
                        final String _tmpGreetingId;
                        if (_cursor.isNull(_cursorIndexOfGreetingId)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(_cursorIndexOfGreetingId);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(_cursorIndexOfLocalDefault);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
                        _result = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Suspends and returns only the type column of the first row whose resource_uri matches. A
    // null result has two causes that look the same to the caller: no matching row, or a matching
    // row whose type is NULL.
    @Override
    public Object getGreetingTypeByRemoteId(final String remoteId,
            Continuation<? super String> $completion) {
        final String _sql = "SELECT type FROM vm_greetings_table WHERE resource_uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final String _result;
                    // Column 0 is the only column selected. isNull keeps a stored NULL as null
                    // instead of depending on how the cursor converts it.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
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
        }, $completion);
    }

    // Suspends and returns the audio_local_file of the first row whose resource_uri matches. As
    // with the type lookup, null means either no match or a NULL stored value, and the caller
    // cannot tell which.
    @Override
    public Object getGreetingAudioLocalFile(final String remoteId,
            Continuation<? super String> $completion) {
        final String _sql = "SELECT audio_local_file FROM vm_greetings_table WHERE resource_uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final String _result;
                    // An empty cursor sets _result to null directly; otherwise the value comes
                    // from column 0, after the same isNull test used everywhere else.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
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
        }, $completion);
    }

    // Suspends and returns the first row whose flag equals the argument, or null when none does.
    // The query has no ORDER BY, so if several rows carry the same flag, the one returned is
    // whichever SQLite yields first.
    @Override
    public Object getSelectedGreeting(final String flag, Continuation<? super Greetings> $completion) {
        final String _sql = "SELECT * FROM vm_greetings_table WHERE flag = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null flag binds SQL NULL, which never matches in `flag = ?`, so the lookup returns
        // null even if rows have a NULL flag.
        if (flag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, flag);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Greetings>() {
            @Override
            public Greetings call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
                    final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
                    final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
                    final int _cursorIndexOfGreetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "greeting_id");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfLocalDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "local_default");
                    final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
                    final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
                    final Greetings _result;
                    // Builds at most one object, from the first matching row. Later matches are
                    // ignored and closed with the cursor in finally.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(_cursorIndexOfResourceUri)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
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
                        final String _tmpGreetingId;
                        if (_cursor.isNull(_cursorIndexOfGreetingId)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(_cursorIndexOfGreetingId);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(_cursorIndexOfLocalDefault);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
                        _result = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Returns a Flow of the row with the given id that re-emits after any write to
    // vm_greetings_table, including writes to other rows. It emits null while the row is absent,
    // for example right after deleteGreetingById removes it.
    @Override
    public Flow<Greetings> getGreetingByIdFlow(final long id) {
        final String _sql = "SELECT * FROM vm_greetings_table WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once here, so every emission looks up the same id for the whole life of
        // the Flow.
        _statement.bindLong(_argIndex, id);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"vm_greetings_table"}, new Callable<Greetings>() {
            @Override
            public Greetings call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
                    final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
                    final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
                    final int _cursorIndexOfGreetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "greeting_id");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfLocalDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "local_default");
                    final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
                    final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
                    final Greetings _result;
                    // A missing row produces a null emission rather than an exception, so
                    // collectors must handle null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(_cursorIndexOfResourceUri)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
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
                        final String _tmpGreetingId;
                        if (_cursor.isNull(_cursorIndexOfGreetingId)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(_cursorIndexOfGreetingId);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(_cursorIndexOfLocalDefault);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
                        _result = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement stays acquired across every re-query of this Flow and is returned to
            // the pool only when the callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Suspends and returns the first row whose local_default equals 1, or null when none does.
    // Nothing in this class limits how many rows can carry 1, and with no ORDER BY the row
    // returned among several is not defined.
    @Override
    public Object getLocalPersonalGreeting(Continuation<? super Greetings> $completion) {
        final String _sql = "SELECT `vm_greetings_table`.`id` AS `id`, `vm_greetings_table`.`resource_uri` AS `resource_uri`, `vm_greetings_table`.`name` AS `name`, `vm_greetings_table`.`utcTimestamp` AS `utcTimestamp`, `vm_greetings_table`.`audio_content_type` AS `audio_content_type`, `vm_greetings_table`.`audio_local_file` AS `audio_local_file`, `vm_greetings_table`.`greeting_id` AS `greeting_id`, `vm_greetings_table`.`duration` AS `duration`, `vm_greetings_table`.`delete_pending` AS `delete_pending`, `vm_greetings_table`.`type` AS `type`, `vm_greetings_table`.`flag` AS `flag`, `vm_greetings_table`.`local_default` AS `local_default`, `vm_greetings_table`.`audio_payload_url` AS `audio_payload_url`, `vm_greetings_table`.`audio_status` AS `audio_status` FROM vm_greetings_table WHERE local_default = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Greetings>() {
            @Override
            public Greetings call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Greetings _result;
                    // Positional reads 0 to 13 are valid because the select list repeats the
                    // explicit column order used by the other explicit-column queries.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(0);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(1)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(1);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(2)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(2);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(3)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(3);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        final String _tmpAudioContentType;
                        if (_cursor.isNull(4)) {
                            _tmpAudioContentType = null;
                        } else {
                            _tmpAudioContentType = _cursor.getString(4);
                        }
                        final String _tmpAudioLocalFile;
                        if (_cursor.isNull(5)) {
                            _tmpAudioLocalFile = null;
                        } else {
                            _tmpAudioLocalFile = _cursor.getString(5);
                        }
                        final String _tmpGreetingId;
                        if (_cursor.isNull(6)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(6);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(7)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(7);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(8);
                        final String _tmpType;
                        if (_cursor.isNull(9)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(9);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(10)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(10);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(11);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(12)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(12);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(13);
                        _result = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Suspends and returns every row whose resource_uri is in the given list, with no defined
    // order. A row is returned once however many times its id appears in the list, and ids with no
    // matching row are simply missing from the result.
    @Override
    public Object getGreetingsByRemoteIds(final List<String> remoteIds,
            Continuation<? super List<Greetings>> $completion) {
        // The IN clause is built as text because the number of placeholders depends on the list
        // size. Only placeholders are appended, never the ids themselves, so every value still
        // travels as a bound argument.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM vm_greetings_table WHERE resource_uri IN (");
        final int _inputSize = remoteIds.size();
        // appendPlaceholders writes one comma-separated `?` per id. For three ids the SQL ends in
        // `IN (?,?,?)`, and _argCount is 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // The pooled query is sized from the list, so its argument count always equals the number
        // of placeholders written above.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at index 1 and advances once per element, so the list order sets the
        // argument positions. A null element is bound as NULL, and since IN never matches NULL, it
        // adds no rows.
        for (String _item : remoteIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Greetings>>() {
            @Override
            public List<Greetings> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfResourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_uri");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "utcTimestamp");
                    final int _cursorIndexOfAudioContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_content_type");
                    final int _cursorIndexOfAudioLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_local_file");
                    final int _cursorIndexOfGreetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "greeting_id");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfDeletePending = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_pending");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
                    final int _cursorIndexOfLocalDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "local_default");
                    final int _cursorIndexOfAudioPayloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_payload_url");
                    final int _cursorIndexOfAudioStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_status");
                    // Capacity is set from the cursor's row count. Rows are added in the order
                    // SQLite returns them, which need not follow the order of the requested ids.
                    final List<Greetings> _result = new ArrayList<Greetings>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Greetings _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpResourceUri;
                        if (_cursor.isNull(_cursorIndexOfResourceUri)) {
                            _tmpResourceUri = null;
                        } else {
                            _tmpResourceUri = _cursor.getString(_cursorIndexOfResourceUri);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final OffsetDateTime _tmpUtcTimestamp;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUtcTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUtcTimestamp);
                        }
                        _tmpUtcTimestamp = __offsetDateTimeAdapter.toOffsetDateTime(_tmp);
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
                        final String _tmpGreetingId;
                        if (_cursor.isNull(_cursorIndexOfGreetingId)) {
                            _tmpGreetingId = null;
                        } else {
                            _tmpGreetingId = _cursor.getString(_cursorIndexOfGreetingId);
                        }
                        final Integer _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        }
                        final int _tmpDeletePending;
                        _tmpDeletePending = _cursor.getInt(_cursorIndexOfDeletePending);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpFlag;
                        if (_cursor.isNull(_cursorIndexOfFlag)) {
                            _tmpFlag = null;
                        } else {
                            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
                        }
                        final int _tmpLocalDefault;
                        _tmpLocalDefault = _cursor.getInt(_cursorIndexOfLocalDefault);
                        final String _tmpAudioPayloadUrl;
                        if (_cursor.isNull(_cursorIndexOfAudioPayloadUrl)) {
                            _tmpAudioPayloadUrl = null;
                        } else {
                            _tmpAudioPayloadUrl = _cursor.getString(_cursorIndexOfAudioPayloadUrl);
                        }
                        final int _tmpAudioStatus;
                        _tmpAudioStatus = _cursor.getInt(_cursorIndexOfAudioStatus);
                        _item = new Greetings(_tmpId, _tmpResourceUri, _tmpName, _tmpUtcTimestamp, _tmpAudioContentType, _tmpAudioLocalFile, _tmpGreetingId, _tmpDuration, _tmpDeletePending, _tmpType, _tmpFlag, _tmpLocalDefault, _tmpAudioPayloadUrl, _tmpAudioStatus);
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

    // Returns an empty list: this DAO needs no converter instances supplied through Room's
    // converter registry, because it creates its own OffsetDateTimeAdapter in a field.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
