/*
 * Implements the Room database class for the voicemail data, with five tables: messages,
 * greetings, sync info, queued operations and sync state. createOpenHelper wraps a RoomOpenHelper
 * delegate in the configured SQLite open helper. When the file is opened, the delegate builds the
 * tables, runs destructive drops, checks the on-disk schema against the expected one, and forwards
 * lifecycle events to registered callbacks. The remaining overrides report which tables are
 * observed for change notifications, wipe all rows, declare converters and migrations, and hand
 * out one lazily built DAO per interface, each bound to this database instance.
 */
package com.valsaro.visualvoicemail.data.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valsaro.visualvoicemail.data.daos.GreetingDao;
import com.valsaro.visualvoicemail.data.daos.GreetingDao_Impl;
import com.valsaro.visualvoicemail.data.daos.MessageDao;
import com.valsaro.visualvoicemail.data.daos.MessageDao_Impl;
import com.valsaro.visualvoicemail.data.daos.OperationDao;
import com.valsaro.visualvoicemail.data.daos.OperationDao_Impl;
import com.valsaro.visualvoicemail.data.daos.SyncInfoDao;
import com.valsaro.visualvoicemail.data.daos.SyncInfoDao_Impl;
import com.valsaro.visualvoicemail.data.daos.SyncStateDao;
import com.valsaro.visualvoicemail.data.daos.SyncStateDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fills in the schema and lifecycle hooks declared by AppDatabase, so callers normally reach it
 * through the AppDatabase type and its DAO accessors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its accessor; volatile lets the unsynchronized
  // first read in the accessor see a fully constructed instance published by another thread.
  private volatile MessageDao _messageDao;

  private volatile GreetingDao _greetingDao;

  private volatile SyncInfoDao _syncInfoDao;

  private volatile OperationDao _operationDao;

  private volatile SyncStateDao _syncStateDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 40 is what RoomOpenHelper compares with the file's stored version to decide
    // between creating, migrating or opening as is. The first hash string passed after the
    // delegate must equal the one written into room_master_table, or opening fails with an
    // identity mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(40) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // `from` is backquoted because it is an SQL keyword. AUTOINCREMENT means ids of deleted
        // rows are not reused. Columns declared NOT NULL here must be listed as notNull in
        // onValidateSchema as well, or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vm_messages_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_uri` TEXT, `utcTimestamp` TEXT, `flag` INTEGER NOT NULL, `from` TEXT NOT NULL, `c_name` TEXT, `audio_content_type` TEXT, `audio_local_file` TEXT, `transcription` TEXT, `transcription_result` INTEGER, `transcription_status` TEXT, `vm_sync_status` INTEGER, `vm_local_content_status` INTEGER, `message_id` TEXT NOT NULL, `duration` INTEGER, `delete_pending` INTEGER NOT NULL, `audio_checksum` TEXT NOT NULL, `transcription_lang_code` TEXT, `audio_payload_url` TEXT, `audio_status` INTEGER NOT NULL, `expiry_date_time` TEXT)");
        // The unique index makes a second row with the same message_id violate the constraint, so
        // inserts of an already known message are resolved by whatever conflict strategy the DAO
        // uses.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vm_messages_table_message_id` ON `vm_messages_table` (`message_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vm_greetings_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_uri` TEXT, `name` TEXT NOT NULL, `utcTimestamp` TEXT, `audio_content_type` TEXT NOT NULL, `audio_local_file` TEXT NOT NULL, `greeting_id` TEXT NOT NULL, `duration` INTEGER, `delete_pending` INTEGER NOT NULL, `type` TEXT, `flag` TEXT, `local_default` INTEGER NOT NULL, `audio_payload_url` TEXT, `audio_status` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_info_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_uri` TEXT, `last_synced_timestamp` TEXT)");
        // All three payload columns are NOT NULL INTEGER, so every queued operation must supply
        // numeric values for action, arg1 and arg2.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` INTEGER NOT NULL, `arg1` INTEGER NOT NULL, `arg2` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_state_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync_type` TEXT, `status` TEXT, `last_sync_time` TEXT)");
        // The master table is not dropped by dropAllTables, so it survives a destructive rebuild
        // and is simply overwritten below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Using the same fixed row id with INSERT OR REPLACE keeps exactly one identity row,
        // however many times the tables are recreated.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7172f8cf6f3cad9aa7479ba3859a5c8b')");
      }

      // Runs when a destructive fallback is chosen instead of a migration. The tables are dropped
      // first, and callbacks are told only afterwards, so they observe an empty schema that
      // createAllTables will then rebuild.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `vm_messages_table`");
        db.execSQL("DROP TABLE IF EXISTS `vm_greetings_table`");
        db.execSQL("DROP TABLE IF EXISTS `sync_info_table`");
        db.execSQL("DROP TABLE IF EXISTS `operation`");
        db.execSQL("DROP TABLE IF EXISTS `sync_state_table`");
        // mCallbacks can be null when no callback was added to the builder, so each notification
        // loop checks for it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Table creation has already run by the time callbacks hear onCreate, so they may insert
      // seed rows here.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open database must be stored before the invalidation tracker is initialised and
        // before callbacks run, because both may issue queries through this instance.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Clears any FTS content-sync triggers before migrations run. No FTS tables are declared
      // here, so there are none to rebuild in onPostMigrate.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table, reads the actual shape from the file with
      // TableInfo.read, and compares the two. It returns at the first table that differs, so a
      // failure message names only one table even if several are wrong.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Initial capacity 21 equals the number of columns added below. If a column is added or
        // removed, the CREATE statement and this map must change together.
        final HashMap<String, TableInfo.Column> _columnsVmMessagesTable = new HashMap<String, TableInfo.Column>(21);
        // Arguments are name, declared type, notNull, primary-key position, default value and
        // origin. Only id has position 1; every other column has 0, meaning it is not part of the
        // key.
        _columnsVmMessagesTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("resource_uri", new TableInfo.Column("resource_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("utcTimestamp", new TableInfo.Column("utcTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("from", new TableInfo.Column("from", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("c_name", new TableInfo.Column("c_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("audio_content_type", new TableInfo.Column("audio_content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("audio_local_file", new TableInfo.Column("audio_local_file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("transcription", new TableInfo.Column("transcription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("transcription_result", new TableInfo.Column("transcription_result", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("transcription_status", new TableInfo.Column("transcription_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("vm_sync_status", new TableInfo.Column("vm_sync_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("vm_local_content_status", new TableInfo.Column("vm_local_content_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("delete_pending", new TableInfo.Column("delete_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("audio_checksum", new TableInfo.Column("audio_checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("transcription_lang_code", new TableInfo.Column("transcription_lang_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("audio_payload_url", new TableInfo.Column("audio_payload_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("audio_status", new TableInfo.Column("audio_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmMessagesTable.put("expiry_date_time", new TableInfo.Column("expiry_date_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVmMessagesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVmMessagesTable = new HashSet<TableInfo.Index>(1);
        // Describes the unique message_id index created in createAllTables: unique flag true, one
        // column, ascending order. Indices are part of the comparison, so dropping the index from
        // the file makes validation fail.
        _indicesVmMessagesTable.add(new TableInfo.Index("index_vm_messages_table_message_id", true, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoVmMessagesTable = new TableInfo("vm_messages_table", _columnsVmMessagesTable, _foreignKeysVmMessagesTable, _indicesVmMessagesTable);
        final TableInfo _existingVmMessagesTable = TableInfo.read(db, "vm_messages_table");
        // TableInfo equality covers columns, foreign keys and indices. For example, if `from` were
        // found to be nullable on disk, the notNull flag would differ and this branch would return
        // false.
        if (!_infoVmMessagesTable.equals(_existingVmMessagesTable)) {
          // The message names the table, the entity class it maps to, the expected layout and the
          // layout found, so the mismatch can be read straight from the resulting exception.
          return new RoomOpenHelper.ValidationResult(false, "vm_messages_table(com.valsaro.visualvoicemail.data.model.Message).\n"
                  + " Expected:\n" + _infoVmMessagesTable + "\n"
                  + " Found:\n" + _existingVmMessagesTable);
        }
        // Same check for greetings. Note that flag is TEXT here but INTEGER in the messages table,
        // and the declared types must match the CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsVmGreetingsTable = new HashMap<String, TableInfo.Column>(14);
        _columnsVmGreetingsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("resource_uri", new TableInfo.Column("resource_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("utcTimestamp", new TableInfo.Column("utcTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("audio_content_type", new TableInfo.Column("audio_content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("audio_local_file", new TableInfo.Column("audio_local_file", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("greeting_id", new TableInfo.Column("greeting_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("delete_pending", new TableInfo.Column("delete_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("flag", new TableInfo.Column("flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("local_default", new TableInfo.Column("local_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("audio_payload_url", new TableInfo.Column("audio_payload_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVmGreetingsTable.put("audio_status", new TableInfo.Column("audio_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVmGreetingsTable = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set means an index found on disk for this table would cause a mismatch.
        final HashSet<TableInfo.Index> _indicesVmGreetingsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVmGreetingsTable = new TableInfo("vm_greetings_table", _columnsVmGreetingsTable, _foreignKeysVmGreetingsTable, _indicesVmGreetingsTable);
        final TableInfo _existingVmGreetingsTable = TableInfo.read(db, "vm_greetings_table");
        if (!_infoVmGreetingsTable.equals(_existingVmGreetingsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "vm_greetings_table(com.valsaro.visualvoicemail.data.model.Greetings).\n"
                  + " Expected:\n" + _infoVmGreetingsTable + "\n"
                  + " Found:\n" + _existingVmGreetingsTable);
        }
        // The sync info table has only three columns, and only id is non-null.
        final HashMap<String, TableInfo.Column> _columnsSyncInfoTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSyncInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfoTable.put("resource_uri", new TableInfo.Column("resource_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncInfoTable.put("last_synced_timestamp", new TableInfo.Column("last_synced_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncInfoTable = new TableInfo("sync_info_table", _columnsSyncInfoTable, _foreignKeysSyncInfoTable, _indicesSyncInfoTable);
        final TableInfo _existingSyncInfoTable = TableInfo.read(db, "sync_info_table");
        if (!_infoSyncInfoTable.equals(_existingSyncInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_info_table(com.valsaro.visualvoicemail.data.model.SyncInfo).\n"
                  + " Expected:\n" + _infoSyncInfoTable + "\n"
                  + " Found:\n" + _existingSyncInfoTable);
        }
        // Every column in the operation table is non-null, which matches its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsOperation = new HashMap<String, TableInfo.Column>(4);
        _columnsOperation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperation.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperation.put("arg1", new TableInfo.Column("arg1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperation.put("arg2", new TableInfo.Column("arg2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperation = new TableInfo("operation", _columnsOperation, _foreignKeysOperation, _indicesOperation);
        final TableInfo _existingOperation = TableInfo.read(db, "operation");
        if (!_infoOperation.equals(_existingOperation)) {
          return new RoomOpenHelper.ValidationResult(false, "operation(com.valsaro.visualvoicemail.data.model.Operation).\n"
                  + " Expected:\n" + _infoOperation + "\n"
                  + " Found:\n" + _existingOperation);
        }
        // The sync state table allows nulls in all columns except id.
        final HashMap<String, TableInfo.Column> _columnsSyncStateTable = new HashMap<String, TableInfo.Column>(4);
        _columnsSyncStateTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncStateTable.put("sync_type", new TableInfo.Column("sync_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncStateTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncStateTable.put("last_sync_time", new TableInfo.Column("last_sync_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncStateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncStateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncStateTable = new TableInfo("sync_state_table", _columnsSyncStateTable, _foreignKeysSyncStateTable, _indicesSyncStateTable);
        final TableInfo _existingSyncStateTable = TableInfo.read(db, "sync_state_table");
        if (!_infoSyncStateTable.equals(_existingSyncStateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_state_table(com.valsaro.visualvoicemail.data.model.SyncState).\n"
                  + " Expected:\n" + _infoSyncStateTable + "\n"
                  + " Found:\n" + _existingSyncStateTable);
        }
        // Reached only when all five tables match; a null message is accepted because nothing
        // failed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7172f8cf6f3cad9aa7479ba3859a5c8b", "50827bb9b58c8f3a984e335db0ec4b15");
    // Context comes from the configuration built by Room's builder. Without it no open helper
    // configuration can be built, so a null context is rejected before any SQLite work starts.
    final Context _context = config.context;
    // A null name asks the helper factory for an in-memory database instead of a file.
    final String _name = config.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The builder default keeps the file in the normal database directory rather than the no-backup
    // directory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory in the configuration decides which SQLite implementation backs the helper; the
    // RoomOpenHelper callback runs inside it whenever the database is first opened.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty and only the five real
    // tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names here must match those in createAllTables exactly; a table left out would not
    // notify observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vm_messages_table","vm_greetings_table","sync_info_table","operation","sync_state_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because deleting every row can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction, so either every table is emptied or, on failure,
      // none of them is.
      super.beginTransaction();
      // DELETE without WHERE leaves the AUTOINCREMENT counters untouched, so new rows keep getting
      // ids above the largest id used before the wipe.
      _db.execSQL("DELETE FROM `vm_messages_table`");
      _db.execSQL("DELETE FROM `vm_greetings_table`");
      _db.execSQL("DELETE FROM `sync_info_table`");
      _db.execSQL("DELETE FROM `operation`");
      _db.execSQL("DELETE FROM `sync_state_table`");
      // Without this mark, endTransaction in the finally block rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite rejects it
      // there. The full checkpoint has already folded the log back into the main file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces and values are the converter classes each implementation needs.
    // Room checks these against the converters given to the builder when the database is set up.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GreetingDao.class, GreetingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncInfoDao.class, SyncInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OperationDao.class, OperationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncStateDao.class, SyncStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so an empty mutable set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add to
    // it. Any migrations must come from the builder instead.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public GreetingDao greetingDao() {
    // Fast path without locking once the DAO exists. The volatile field makes this read safe after
    // another thread has published it.
    if (_greetingDao != null) {
      return _greetingDao;
    } else {
      // Locking on the database instance and checking again ensures that two threads racing here
      // still create only one GreetingDao_Impl.
      synchronized(this) {
        if(_greetingDao == null) {
          // Each DAO is built with this database, so its queries share the same open helper,
          // transactions and invalidation tracker.
          _greetingDao = new GreetingDao_Impl(this);
        }
        return _greetingDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Same double-checked creation as greetingDao, so the first call on any thread creates the
    // single MessageDao_Impl.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public OperationDao operationDao() {
    // The same once-only creation applies to the operation DAO.
    if (_operationDao != null) {
      return _operationDao;
    } else {
      synchronized(this) {
        if(_operationDao == null) {
          _operationDao = new OperationDao_Impl(this);
        }
        return _operationDao;
      }
    }
  }

  @Override
  public SyncInfoDao syncInfoDao() {
    // The same once-only creation applies to the sync info DAO.
    if (_syncInfoDao != null) {
      return _syncInfoDao;
    } else {
      synchronized(this) {
        if(_syncInfoDao == null) {
          _syncInfoDao = new SyncInfoDao_Impl(this);
        }
        return _syncInfoDao;
      }
    }
  }

  @Override
  public SyncStateDao syncStateDao() {
    // The same once-only creation applies to the sync state DAO. All five accessors share this
    // instance's monitor, so creating one DAO briefly blocks creation of the others.
    if (_syncStateDao != null) {
      return _syncStateDao;
    } else {
      synchronized(this) {
        if(_syncStateDao == null) {
          _syncStateDao = new SyncStateDao_Impl(this);
        }
        return _syncStateDao;
      }
    }
  }
}
