/*
 * Room database implementation holding one table, EventReference. Its columns are id
 * (autoincrement primary key), hasEnvelope, insertTime, eventName, filter and jsonStr.
 * createOpenHelper wires a schema-version-2 delegate that creates, drops, validates and opens the
 * table and forwards each lifecycle step to registered callbacks. The remaining methods build the
 * invalidation tracker, empty the table, hand out one shared EventDao_Impl and list its type
 * converters.
 */
package com.valsaro.pr.eventcollector;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventCollectorDatabase_Impl extends EventCollectorDatabase {
  public volatile EventDao_Impl _eventDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. createAllTables, onValidateSchema and the first string after
    // the delegate must change together, since that string is also written into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each IF NOT EXISTS lets this run against a database that already has the table or index
        // without failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventReference` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hasEnvelope` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `eventName` TEXT, `filter` TEXT, `jsonStr` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EventReference_id` ON `EventReference` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EventReference_insertTime_filter` ON `EventReference` (`insertTime`, `filter`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fdd14684f4a2c3fba31b55edd54b9549')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Callbacks receive onDestructiveMigration only after the table is gone, so they see the
        // emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `EventReference`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before callbacks run, so callbacks see an
        // initialized tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The expected schema is rebuilt here and compared with what TableInfo.read finds. Any
        // column type, nullability flag or index name that differs from createAllTables gives an
        // invalid result carrying both descriptions.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEventReference = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        // true marks NOT NULL, and the 1 after it is id's position in the primary key; the TEXT
        // columns below pass false and 0.
        _columnsEventReference.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEventReference.put("hasEnvelope", new androidx.room.util.TableInfo.Column("hasEnvelope", "INTEGER", true, 0, null, 1));
        _columnsEventReference.put("insertTime", new androidx.room.util.TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
        _columnsEventReference.put("eventName", new androidx.room.util.TableInfo.Column("eventName", "TEXT", false, 0, null, 1));
        _columnsEventReference.put("filter", new androidx.room.util.TableInfo.Column("filter", "TEXT", false, 0, null, 1));
        _columnsEventReference.put("jsonStr", new androidx.room.util.TableInfo.Column("jsonStr", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysEventReference = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Index names must match the CREATE INDEX statements exactly, because the equality check
        // compares them.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEventReference = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesEventReference.add(new androidx.room.util.TableInfo.Index("index_EventReference_id", false, Arrays.asList("id"), null));
        _indicesEventReference.add(new androidx.room.util.TableInfo.Index("index_EventReference_insertTime_filter", false, Arrays.asList("insertTime", "filter"), null));
        final androidx.room.util.TableInfo _infoEventReference = new androidx.room.util.TableInfo("EventReference", _columnsEventReference, _foreignKeysEventReference, _indicesEventReference);
        final androidx.room.util.TableInfo _existingEventReference = androidx.room.util.TableInfo.read(_db, "EventReference");
        if (!_infoEventReference.equals(_existingEventReference)) {
          return new RoomOpenHelper.ValidationResult(false, "EventReference(com.valsaro.pr.eventcollector.models.EventReference).\n"
                  + " Expected:\n" + _infoEventReference + "\n"
                  + " Found:\n" + _existingEventReference);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fdd14684f4a2c3fba31b55edd54b9549", "6fc73d67402d1dd8b02dc3b0ff9a98d1");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context throws before any helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
            new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false);
    // Opening is left to the returned helper, which drives the callback above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only EventReference is tracked, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EventReference");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes rows but keeps the table and indexes; a plain DELETE does not reset the
      // autoincrement counter in sqlite_sequence.
      _db.execSQL("DELETE FROM `EventReference`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends, so the WAL checkpoint happens even if the
      // delete throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped when the caller already
      // has one open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao getEventDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once set, and
    // the second null check inside the lock stops two threads from each creating a DAO.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps EventDao to the converter classes its implementation reports as required.
    final HashMap _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
