/*
 * Room's database implementation for two cache tables, UnreadCount keyed by channelId and
 * DailyCheckIn keyed by userId, at schema version 2. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops, opens and validates those tables. It passes that callback to the
 * SQLite helper factory from the configuration. The invalidation tracker watches both tables.
 * clearAllTables empties them in one transaction, and each DAO getter lazily builds one shared
 * instance.
 */
package com.yahoo.mobile.client.android.tripledots.database;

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

import com.yahoo.mobile.client.android.tripledots.database.dao.DailyCheckInDao;
import com.yahoo.mobile.client.android.tripledots.database.dao.DailyCheckInDao_Impl;
import com.yahoo.mobile.client.android.tripledots.database.dao.UnreadCountDao;
import com.yahoo.mobile.client.android.tripledots.database.dao.UnreadCountDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


@SuppressWarnings({"unchecked", "deprecation"})
public final class MemoryCacheDatabase_Impl extends MemoryCacheDatabase {
  // Volatile so the double-checked creation in unreadCountDao publishes a fully built DAO to other
  // threads; null until first requested.
  private volatile UnreadCountDao _unreadCountDao;

  private volatile DailyCheckInDao _dailyCheckInDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; the two hashes passed after the delegate let RoomOpenHelper tell
    // whether a stored database matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema,
        // or validation fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnreadCount` (`channelId` TEXT NOT NULL, `channelType` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DailyCheckIn` (`userId` TEXT NOT NULL, `hasCheckedIn` INTEGER NOT NULL, `checkedInDate` INTEGER NOT NULL, `rawData` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records this schema's identity hash in Room's master table under fixed row id 42, which
        // is read back on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a59bccf837fcebddc11f8d5061337db2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; user callbacks are told only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `UnreadCount`");
        _db.execSQL("DROP TABLE IF EXISTS `DailyCheckIn`");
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
        // Stores the open database in the base class and starts invalidation tracking before any
        // user onOpen callback runs.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds each entity's expected table description and compares it with what
        // TableInfo.read finds; the first mismatch returns false with both descriptions in the
        // message.
        final HashMap<String, TableInfo.Column> _columnsUnreadCount = new HashMap<String, TableInfo.Column>(3);
        // Arguments: name, SQL type, not-null, primary-key position (1 marks the key column, 0
        // none), default value, origin.
        _columnsUnreadCount.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadCount.put("channelType", new TableInfo.Column("channelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadCount.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnreadCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnreadCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnreadCount = new TableInfo("UnreadCount", _columnsUnreadCount, _foreignKeysUnreadCount, _indicesUnreadCount);
        final TableInfo _existingUnreadCount = TableInfo.read(_db, "UnreadCount");
        if (! _infoUnreadCount.equals(_existingUnreadCount)) {
          return new RoomOpenHelper.ValidationResult(false, "UnreadCount(com.yahoo.mobile.client.android.tripledots.database.entity.UnreadCountEntity).\n"
                  + " Expected:\n" + _infoUnreadCount + "\n"
                  + " Found:\n" + _existingUnreadCount);
        }
        final HashMap<String, TableInfo.Column> _columnsDailyCheckIn = new HashMap<String, TableInfo.Column>(4);
        _columnsDailyCheckIn.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyCheckIn.put("hasCheckedIn", new TableInfo.Column("hasCheckedIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyCheckIn.put("checkedInDate", new TableInfo.Column("checkedInDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyCheckIn.put("rawData", new TableInfo.Column("rawData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyCheckIn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyCheckIn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyCheckIn = new TableInfo("DailyCheckIn", _columnsDailyCheckIn, _foreignKeysDailyCheckIn, _indicesDailyCheckIn);
        final TableInfo _existingDailyCheckIn = TableInfo.read(_db, "DailyCheckIn");
        if (! _infoDailyCheckIn.equals(_existingDailyCheckIn)) {
          return new RoomOpenHelper.ValidationResult(false, "DailyCheckIn(com.yahoo.mobile.client.android.tripledots.database.entity.DailyCheckInEntity).\n"
                  + " Expected:\n" + _infoDailyCheckIn + "\n"
                  + " Found:\n" + _existingDailyCheckIn);
        }
        // Both tables matched, so the open proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a59bccf837fcebddc11f8d5061337db2", "5e5292c1728e17c1c1794a95c7d20e6b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory with the RoomOpenHelper as its callback, so
    // create, upgrade and open events flow into the delegate above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only the two named tables are tracked; a write to
    // either notifies observers of that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UnreadCount","DailyCheckIn");
  }

  @Override
  public void clearAllTables() {
    // Room's guard against running this blocking work on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if either throws, endTransaction in finally runs without
      // setTransactionSuccessful and the deletes are rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UnreadCount`");
      _db.execSQL("DELETE FROM `DailyCheckIn`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // runs the checkpoint and vacuums only when no transaction is left open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the check guards it; the checkpoint first
      // folds the write-ahead log into the main file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO lists the type converter classes it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UnreadCountDao.class, UnreadCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DailyCheckInDao.class, DailyCheckInDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: this schema declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so the passed spec map is not read.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public UnreadCountDao unreadCountDao() {
    // Double-checked locking: the unlocked read returns an existing DAO cheaply, and the locked
    // re-check stops two threads from each building one.
    if (_unreadCountDao != null) {
      return _unreadCountDao;
    } else {
      synchronized(this) {
        if(_unreadCountDao == null) {
          _unreadCountDao = new UnreadCountDao_Impl(this);
        }
        return _unreadCountDao;
      }
    }
  }

  @Override
  public DailyCheckInDao dailyCheckInDao() {
    // Same lazy pattern as unreadCountDao, guarded by the same lock on this database.
    if (_dailyCheckInDao != null) {
      return _dailyCheckInDao;
    } else {
      synchronized(this) {
        if(_dailyCheckInDao == null) {
          _dailyCheckInDao = new DailyCheckInDao_Impl(this);
        }
        return _dailyCheckInDao;
      }
    }
  }
}
