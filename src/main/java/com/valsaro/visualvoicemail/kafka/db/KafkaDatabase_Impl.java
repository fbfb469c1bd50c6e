/*
 * Builds the SQLite open helper for a Room database that holds one table, `Kafka`, at schema
 * version 3, and hands out one lazily created DAO bound to this database. createOpenHelper wraps a
 * RoomOpenHelper delegate whose hooks create, drop, open and validate the schema as Room creates,
 * migrates or opens the file. The identity hash that createAllTables writes into room_master_table
 * is the same string passed to RoomOpenHelper, so an existing file is recognised on later opens.
 * createInvalidationTracker registers `Kafka` so observers learn of writes, and clearAllTables
 * empties it and compacts the file.
 */
package com.valsaro.visualvoicemail.kafka.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valsaro.visualvoicemail.kafka.dao.KafkaDAO;
import com.valsaro.visualvoicemail.kafka.dao.KafkaDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KafkaDatabase_Impl extends KafkaDatabase {
  /**
   * volatile so the unlocked null check in kafkaDao sees a fully constructed DAO published by
   * another thread.
   */
  private volatile KafkaDAO _kafkaDAO;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version; the two strings after the delegate are the current and legacy
    // identity hashes RoomOpenHelper compares with the row stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A null id lets SQLite assign the next AUTOINCREMENT value, while the four text columns
        // are NOT NULL, so inserting a null in any of them fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Kafka` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `eventType` TEXT NOT NULL, `msisdn` TEXT NOT NULL, `logMeta` TEXT NOT NULL, `ban` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, overwriting it if
        // the table already existed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '811c907a69f2ccd080cccbebf2c0af08')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Kafka`");
        // mCallbacks is null when no callbacks were registered, so each loop here is guarded
        // before notifying listeners.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised so that the tracker and later
        // queries use this opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS sync triggers are dropped before any migration step runs so they cannot fire on
        // half-migrated tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the table the entity expects: id is the only primary-key column (position 1)
        // and may be null, the other four are NOT NULL text with no defaults.
        final HashMap<String, TableInfo.Column> _columnsKafka = new HashMap<String, TableInfo.Column>(5);
        _columnsKafka.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKafka.put("eventType", new TableInfo.Column("eventType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKafka.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKafka.put("logMeta", new TableInfo.Column("logMeta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKafka.put("ban", new TableInfo.Column("ban", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKafka = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKafka = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKafka = new TableInfo("Kafka", _columnsKafka, _foreignKeysKafka, _indicesKafka);
        final TableInfo _existingKafka = TableInfo.read(_db, "Kafka");
        // Any difference on disk, such as a column missing its NOT NULL flag, makes equals false
        // and the result carries both layouts in its message, so opening reports the mismatch
        // instead of running with a wrong schema.
        if (!_infoKafka.equals(_existingKafka)) {
          return new RoomOpenHelper.ValidationResult(false, "Kafka(com.valsaro.visualvoicemail.kafka.model.KafkaDbModel).\n"
                  + " Expected:\n" + _infoKafka + "\n"
                  + " Found:\n" + _existingKafka);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "811c907a69f2ccd080cccbebf2c0af08", "4d288372b00209ac244616c66095f2bb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the real helper, and the callback above makes its
    // create, open and migrate hooks run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so `Kafka` is the only
    // table whose writes are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Kafka");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking work, so calling this on the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Kafka`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the committed delete is checkpointed out of the write-ahead
      // log; VACUUM cannot run inside a transaction, so it is skipped while an outer one is still
      // open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(KafkaDAO.class, KafkaDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so an empty fixed-size list is returned.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public KafkaDAO kafkaDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads each building one.
    if (_kafkaDAO != null) {
      return _kafkaDAO;
    } else {
      synchronized(this) {
        if(_kafkaDAO == null) {
          _kafkaDAO = new KafkaDAO_Impl(this);
        }
        return _kafkaDAO;
      }
    }
  }
}
