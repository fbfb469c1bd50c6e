/*
 * Runs every read and write on the `Metrics` table for MetricModel rows, each as a suspending call
 * that CoroutinesRoom runs off the caller's thread. The constructor builds insert, update and
 * delete adapters plus two shared delete statements; the adapters and queries all use the same two
 * converters, so time and type are written and read in one text form. Writes wrap their statement
 * in an explicit transaction that commits only if setTransactionSuccessful is reached, and queries
 * bind their arguments before the callable runs and release the statement in its finally block.
 * Rows come back newest first by id.
 */
package com.valsaro.visualvoicemail.metric.dao;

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

import com.valsaro.visualvoicemail.metric.db.OffsetDateTimeAdapter;
import com.valsaro.visualvoicemail.metric.db.TypeEnumConvertor;
import com.valsaro.visualvoicemail.metric.model.MetricModel;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.StringUtil;


public final class MetricDAO_Impl implements MetricDAO {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<MetricModel> __deletionAdapterOfMetricModel;
    private final EntityInsertionAdapter<MetricModel> __insertionAdapterOfMetricModel;
    private final EntityDeletionOrUpdateAdapter<MetricModel> __updateAdapterOfMetricModel;
    /**
     * One converter instance per DAO serves both directions: fromOffsetDateTime and fromEnum for
     * binding, toOffsetDateTime and toEnum for reading, so stored text round-trips through the
     * same code.
     */
    private final OffsetDateTimeAdapter __offsetDateTimeAdapter = new OffsetDateTimeAdapter();
    private final TypeEnumConvertor __typeEnumConvertor = new TypeEnumConvertor();
    /**
     * Shared statements are compiled once and reused; each use must acquire and later release so a
     * concurrent caller does not bind into the same statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

    public MetricDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMetricModel = new EntityInsertionAdapter<MetricModel>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw, and because saveMetric then never
                // reaches setTransactionSuccessful, the insert is rolled back.
                return "INSERT OR ABORT INTO `Metrics` (`id`,`metricId`,`generatedTime`,`metricType`,`metricValue`,`metricTag`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MetricModel model) {
                // Placeholders are 1-based in column order; a null id is bound as NULL, and a
                // present id is narrowed through intValue before binding as a long.
                if (model.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, model.getId().intValue());
                }
                if (model.getMetricId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, model.getMetricId());
                }
                // generatedTime is stored as the adapter's text, so deleteOne and readers must go
                // through the same adapter to match or parse it.
                String _tmp = MetricDAO_Impl.this.__offsetDateTimeAdapter.fromOffsetDateTime(model.getTime());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                String _tmp_1 = MetricDAO_Impl.this.__typeEnumConvertor.fromEnum(model.getMetricType());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                // The value is a primitive int, so it is bound directly with no null branch.
                statement.bindLong(5, model.getMValue());
                if (model.getTags() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, model.getTags());
                }
            }
        };
        // Only the id identifies the row to delete; the other fields are ignored, and a null id
        // binds NULL, which `id = ?` never matches, so nothing is removed.
        this.__deletionAdapterOfMetricModel = new EntityDeletionOrUpdateAdapter<MetricModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Metrics` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MetricModel model) {
                if (model.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, model.getId().intValue());
                }
            }
        };
        this.__updateAdapterOfMetricModel = new EntityDeletionOrUpdateAdapter<MetricModel>(__db) {
            @Override
            public String createQuery() {
                // id is bound twice: placeholder 1 sets the new value and placeholder 7 selects
                // the row, so an update keyed by a missing id changes no rows.
                return "UPDATE OR ABORT `Metrics` SET `id` = ?,`metricId` = ?,`generatedTime` = ?,`metricType` = ?,`metricValue` = ?,`metricTag` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MetricModel model) {
                if (model.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, model.getId().intValue());
                }
                if (model.getMetricId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, model.getMetricId());
                }
                String _tmp = MetricDAO_Impl.this.__offsetDateTimeAdapter.fromOffsetDateTime(model.getTime());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                String _tmp_1 = MetricDAO_Impl.this.__typeEnumConvertor.fromEnum(model.getMetricType());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                statement.bindLong(5, model.getMValue());
                if (model.getTags() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, model.getTags());
                }
                if (model.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, model.getId().intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The condition 1 is always true, so every row is deleted; SQLite table names
                // ignore case, so `metrics` is the same table as `Metrics`.
                return "DELETE FROM metrics where 1";
            }
        };
        this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches by exact text equality on generatedTime, so only rows whose stored text
                // equals the adapter's text for the given time are removed.
                return "DELETE FROM metrics where generatedTime = ?";
            }
        };
    }

    @Override
    public Object saveMetric(final MetricModel metricModel, Continuation<? super Unit> continuation) {
        // The true flag marks this as a write so the callable runs in a transaction context; the
        // result is Unit once the coroutine resumes.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MetricDAO_Impl.this.__db.beginTransaction();
                try {
                    // If insert throws, setTransactionSuccessful is skipped and endTransaction in
                    // the finally rolls the insert back.
                    MetricDAO_Impl.this.__insertionAdapterOfMetricModel.insert(metricModel);
                    MetricDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MetricDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateMetric(final MetricModel metricModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MetricDAO_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is discarded, so updating a
                    // missing row is silent.
                    MetricDAO_Impl.this.__updateAdapterOfMetricModel.handle(metricModel);
                    MetricDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MetricDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteMetric(final MetricModel metricModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MetricDAO_Impl.this.__db.beginTransaction();
                try {
                    MetricDAO_Impl.this.__deletionAdapterOfMetricModel.handle(metricModel);
                    MetricDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MetricDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction and released after it ends,
                // inside finally, so it returns to the shared pool even when the delete fails.
                SupportSQLiteStatement _stmt = MetricDAO_Impl.this.__preparedStmtOfDeleteAll.acquire();
                MetricDAO_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    MetricDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MetricDAO_Impl.this.__db.endTransaction();
                    MetricDAO_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOne(final OffsetDateTime timeStamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = MetricDAO_Impl.this.__preparedStmtOfDeleteOne.acquire();
                // Binding happens before beginTransaction; a null timestamp, or a null adapter
                // result, binds NULL, which matches no rows.
                String _tmp = MetricDAO_Impl.this.__offsetDateTimeAdapter.fromOffsetDateTime(timeStamp);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                MetricDAO_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    MetricDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MetricDAO_Impl.this.__db.endTransaction();
                    MetricDAO_Impl.this.__preparedStmtOfDeleteOne.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object findById(int id, Continuation<? super MetricModel> continuation) {
        // The query is acquired and bound on the caller's thread, and released inside the
        // callable's finally, so it must not be used after call returns; the CancellationSignal
        // lets coroutine cancellation interrupt the read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM metrics where id = ?", 1);
        _statement.bindLong(1, id);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<MetricModel>() {
            @Override
            public MetricModel call() throws Exception {
                Cursor _cursor = DBUtil.query(MetricDAO_Impl.this.__db, _statement, false);
                try {
                    // Column indexes are looked up by name once, before reading rows; a missing
                    // column throws instead of reading the wrong field.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedTime");
                    int _cursorIndexOfMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "metricType");
                    int _cursorIndexOfMValue = CursorUtil.getColumnIndexOrThrow(_cursor, "metricValue");
                    int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "metricTag");
                    MetricModel _result = null;
                    // Only the first row is read; when no row has the id the method yields null.
                    if (_cursor.moveToFirst()) {
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpMetricId = _cursor.isNull(_cursorIndexOfMetricId) ? null : _cursor.getString(_cursorIndexOfMetricId);
                        String _tmp = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime);
                        OffsetDateTime _tmpTime = MetricDAO_Impl.this.__offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        String _tmp_1 = _cursor.isNull(_cursorIndexOfMetricType) ? null : _cursor.getString(_cursorIndexOfMetricType);
                        MetricModel.Type _tmpMetricType = MetricDAO_Impl.this.__typeEnumConvertor.toEnum(_tmp_1);
                        int _tmpMValue = _cursor.getInt(_cursorIndexOfMValue);
                        String _tmpTags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
                        _result = new MetricModel(_tmpId, _tmpMetricId, _tmpTime, _tmpMetricType, _tmpMValue, _tmpTags);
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
    public Object getAllMetrics(int count, Continuation<? super List<MetricModel>> continuation) {
        // Sorts by id descending and keeps at most count rows; with ids 1 to 10 and count 3 the
        // result holds 10, 9, 8 in that order, and in SQLite a negative limit means no limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from Metrics order by id desc limit ?", 1);
        _statement.bindLong(1, count);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<MetricModel>>() {
            @Override
            public List<MetricModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(MetricDAO_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedTime");
                    int _cursorIndexOfMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "metricType");
                    int _cursorIndexOfMValue = CursorUtil.getColumnIndexOrThrow(_cursor, "metricValue");
                    int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "metricTag");
                    // getCount sizes the list up front so adding rows never regrows it.
                    List<MetricModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Each nullable column is checked with isNull first so that SQL NULL
                        // becomes a Java null instead of a default value.
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpMetricId = _cursor.isNull(_cursorIndexOfMetricId) ? null : _cursor.getString(_cursorIndexOfMetricId);
                        String _tmp = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime);
                        OffsetDateTime _tmpTime = MetricDAO_Impl.this.__offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        String _tmp_1 = _cursor.isNull(_cursorIndexOfMetricType) ? null : _cursor.getString(_cursorIndexOfMetricType);
                        MetricModel.Type _tmpMetricType = MetricDAO_Impl.this.__typeEnumConvertor.toEnum(_tmp_1);
                        int _tmpMValue = _cursor.getInt(_cursorIndexOfMValue);
                        String _tmpTags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
                        _result.add(new MetricModel(_tmpId, _tmpMetricId, _tmpTime, _tmpMetricType, _tmpMValue, _tmpTags));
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
    public Object deleteMetrics(final List<String> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The text is built per call because the number of placeholders depends on the
                // list; for ["a", "b"] it becomes `DELETE FROM Metrics WHERE metricId IN (?,?)`.
                StringBuilder _stringBuilder = new StringBuilder("DELETE FROM Metrics WHERE metricId IN (");
                // one "?" placeholder per id
                StringUtil.appendPlaceholders(_stringBuilder, list.size());
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                // The statement is compiled fresh each call and not taken from a shared pool,
                // since its placeholder count varies.
                SupportSQLiteStatement _stmt = MetricDAO_Impl.this.__db.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : list) {
                    // A null id is bound as NULL, which IN never matches, so it removes nothing.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    // Arguments are bound in list order starting at 1, matching the placeholders
                    // appended above.
                    _argIndex++;
                }
                MetricDAO_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    MetricDAO_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MetricDAO_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getMetricsBatch(int count, Continuation<? super List<MetricModel>> continuation) {
        // Runs the same newest-first query as getAllMetrics, returning at most count rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from Metrics order by id desc limit ?", 1);
        _statement.bindLong(1, count);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<MetricModel>>() {
            @Override
            public List<MetricModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(MetricDAO_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedTime");
                    int _cursorIndexOfMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "metricType");
                    int _cursorIndexOfMValue = CursorUtil.getColumnIndexOrThrow(_cursor, "metricValue");
                    int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "metricTag");
                    List<MetricModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpMetricId = _cursor.isNull(_cursorIndexOfMetricId) ? null : _cursor.getString(_cursorIndexOfMetricId);
                        String _tmp = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime);
                        OffsetDateTime _tmpTime = MetricDAO_Impl.this.__offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        String _tmp_1 = _cursor.isNull(_cursorIndexOfMetricType) ? null : _cursor.getString(_cursorIndexOfMetricType);
                        MetricModel.Type _tmpMetricType = MetricDAO_Impl.this.__typeEnumConvertor.toEnum(_tmp_1);
                        int _tmpMValue = _cursor.getInt(_cursorIndexOfMValue);
                        String _tmpTags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
                        _result.add(new MetricModel(_tmpId, _tmpMetricId, _tmpTime, _tmpMetricType, _tmpMValue, _tmpTags));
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
    public Object getSecondBatch(int offset, Continuation<? super List<MetricModel>> continuation) {
        // With offset 5 and ids 1 to 10, the first five rows by descending id (10 to 6) are
        // skipped and the next five (5 to 1) are returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from Metrics order by id desc limit ?,?", 2);
        // the same value serves as both offset and row count
        _statement.bindLong(1, offset);
        _statement.bindLong(2, offset);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<MetricModel>>() {
            @Override
            public List<MetricModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(MetricDAO_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedTime");
                    int _cursorIndexOfMetricType = CursorUtil.getColumnIndexOrThrow(_cursor, "metricType");
                    int _cursorIndexOfMValue = CursorUtil.getColumnIndexOrThrow(_cursor, "metricValue");
                    int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "metricTag");
                    List<MetricModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpMetricId = _cursor.isNull(_cursorIndexOfMetricId) ? null : _cursor.getString(_cursorIndexOfMetricId);
                        String _tmp = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime);
                        OffsetDateTime _tmpTime = MetricDAO_Impl.this.__offsetDateTimeAdapter.toOffsetDateTime(_tmp);
                        String _tmp_1 = _cursor.isNull(_cursorIndexOfMetricType) ? null : _cursor.getString(_cursorIndexOfMetricType);
                        MetricModel.Type _tmpMetricType = MetricDAO_Impl.this.__typeEnumConvertor.toEnum(_tmp_1);
                        int _tmpMValue = _cursor.getInt(_cursorIndexOfMValue);
                        String _tmpTags = _cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags);
                        _result.add(new MetricModel(_tmpId, _tmpMetricId, _tmpTime, _tmpMetricType, _tmpMValue, _tmpTags));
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
    public Object getMetricsCount(Continuation<? super Integer> continuation) {
        // count(*) with no GROUP BY always yields one row, so an empty table gives 0 rather than
        // null; the null result is kept only for a missing or NULL first row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select count(*) from Metrics", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(MetricDAO_Impl.this.__db, _statement, false);
                try {
                    Integer _result = null;
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = Integer.valueOf(_cursor.getInt(0));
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
     * No converter classes need to be supplied by the database, since this DAO builds its own two
     * converters directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
