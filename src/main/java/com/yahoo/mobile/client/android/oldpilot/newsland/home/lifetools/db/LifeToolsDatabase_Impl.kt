/*
 * Implements LifeToolsDatabase with an open delegate that creates, drops and validates the
 * day_counter_events table, an invalidation tracker that watches that table, and a DAO that is
 * built lazily. When a connection opens, the delegate's createAllTables sets up a new file,
 * onValidateSchema compares the table on disk with the expected columns, and onOpen starts
 * invalidation tracking. The identity hash that createAllTables writes into room_master_table is
 * the same string as the first hash given to the delegate. No auto-migrations or spec classes are
 * declared, so both migration hooks return empty collections.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventDao
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventDao_Impl

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class LifeToolsDatabase_Impl : LifeToolsDatabase() {
  /**
   * The DAO is built on the first dayCounterEventDao() call and reused after that. Kotlin's
   * default synchronized lazy mode makes concurrent first calls share one instance.
   */
  private val _dayCounterEventDao: Lazy<DayCounterEventDao> = lazy {
    DayCounterEventDao_Impl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // The version passed here is 1, matching DATABASE_VERSION. The first hash string is the value
    // that createAllTables stores.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "05c375b137a2ed44ceaf8033c5ab41c9", "53daa2deda0b7cf2561a447248c4fa9a") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // event_created_time_millis is the only primary-key column. Booleans such as
        // event_notify_enabled are stored as INTEGER. A second row with the same creation
        // millisecond collides with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `day_counter_events` (`event_title` TEXT NOT NULL, `event_time_millis` INTEGER NOT NULL, `event_notify_enabled` INTEGER NOT NULL, `event_created_time_millis` INTEGER NOT NULL, `event_last_update_millis` INTEGER NOT NULL, PRIMARY KEY(`event_created_time_millis`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this again overwrites the
        // stored hash rather than adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05c375b137a2ed44ceaf8033c5ab41c9')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity table is dropped here; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `day_counter_events`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // This must run on every open so the invalidation tracker can observe writes to
        // day_counter_events.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // This removes FTS sync triggers before a migration. The schema declares no FTS tables, so
        // only leftover triggers would be affected.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDayCounterEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each Column takes the name, SQL type, a not-null flag, a primary-key position (0 when
        // the column is outside the key) and a default. Only event_created_time_millis has
        // position 1.
        _columnsDayCounterEvents.put("event_title", TableInfo.Column("event_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDayCounterEvents.put("event_time_millis", TableInfo.Column("event_time_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDayCounterEvents.put("event_notify_enabled", TableInfo.Column("event_notify_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDayCounterEvents.put("event_created_time_millis", TableInfo.Column("event_created_time_millis", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDayCounterEvents.put("event_last_update_millis", TableInfo.Column("event_last_update_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDayCounterEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDayCounterEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDayCounterEvents: TableInfo = TableInfo("day_counter_events", _columnsDayCounterEvents, _foreignKeysDayCounterEvents, _indicesDayCounterEvents)
        // This reads the table definition from the opened connection so it can be compared with
        // the expected one.
        val _existingDayCounterEvents: TableInfo = read(connection, "day_counter_events")
        // Any difference in columns, key positions, foreign keys or indices fails validation. The
        // returned message puts the expected definition before the one found.
        if (!_infoDayCounterEvents.equals(_existingDayCounterEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |day_counter_events(com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventEntity).
              | Expected:
              |""".trimMargin() + _infoDayCounterEvents + """
              |
              | Found:
              |""".trimMargin() + _existingDayCounterEvents)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only day_counter_events is observed. There are no shadow or view tables, so both maps stay
    // empty.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "day_counter_events")
  }

  public override fun clearAllTables() {
    // The false argument is the foreign-key flag, which matches a schema that declares no foreign
    // keys.
    performClear(false, "day_counter_events")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // This registers whatever converter list the DAO implementation reports under the DAO's class.
    _typeConvertersMap.put(DayCounterEventDao::class, DayCounterEventDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the single instance held by the lazy field.
   */
  public override fun dayCounterEventDao(): DayCounterEventDao = _dayCounterEventDao.value
}
