/*
 * Backs WorkoutDatabase with Room: it creates and checks the two tables, hands out one instance of
 * each DAO, and tells the invalidation tracker which tables to watch. When the database opens,
 * Room gets a delegate from createOpenDelegate. The delegate builds the schema in a fresh file,
 * drops it on a destructive reset, and checks each live table against the shape the entities
 * expect. Both DAOs share this database object and its connections, so a write through either one
 * reaches every Flow that watches the same table.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class WorkoutDatabase_Impl : WorkoutDatabase() {
  /**
   * Built on the first call to workoutPresetDao() and reused after that; lazy's default
   * synchronized mode gives concurrent first callers the same single instance.
   */
  private val _workoutPresetDao: Lazy<WorkoutPresetDao> = lazy {
    WorkoutPresetDao_Impl(this)
  }

  private val _workoutHistoryDao: Lazy<WorkoutHistoryDao> = lazy {
    WorkoutHistoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Takes schema version 7 and two identity hashes. The first hash must equal the one
    // createAllTables stores in room_master_table, or Room treats the file as a different schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7, "81687f0597884c6333747b82b3d1072f", "90527ce701b6435f940c3acf2eba544f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so this builds only what
        // is missing. Preset ids are text chosen by the caller, unlike the integer ids of the
        // history table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workout_presets` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `warmup` INTEGER NOT NULL, `exercise` INTEGER NOT NULL, `rest` INTEGER NOT NULL, `cooldown` INTEGER NOT NULL, `cycles` INTEGER NOT NULL, `sessions` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastModifiedAt` INTEGER NOT NULL, `lastStartedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so after all history is
        // cleared, new entries still get higher ids than the old ones had.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workout_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `presetName` TEXT NOT NULL, `duration` INTEGER NOT NULL, `completedSessions` INTEGER NOT NULL, `totalSessions` INTEGER NOT NULL, `presetId` TEXT NOT NULL, `date` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash that Room reads on later opens; INSERT OR REPLACE
        // overwrites that row instead of failing when it already exists.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81687f0597884c6333747b82b3d1072f')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the two entity tables are dropped; room_master_table stays and createAllTables
        // writes to it again.
        connection.execSQL("DROP TABLE IF EXISTS `workout_presets`")
        connection.execSQL("DROP TABLE IF EXISTS `workout_history`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Must run on every open so the tracker can watch workout_presets and workout_history; the
        // Flow queries re-run after writes only through this tracker.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Returns at the first table that differs, so a broken workout_presets hides any problem in
      // workout_history until it is fixed.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsWorkoutPresets: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null, primary-key position (1 for id, 0 for every
        // other column), default and origin. TableInfo equality compares these with what read()
        // finds, so a migration that leaves warmup nullable fails the check.
        _columnsWorkoutPresets.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("warmup", TableInfo.Column("warmup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("exercise", TableInfo.Column("exercise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("rest", TableInfo.Column("rest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("cooldown", TableInfo.Column("cooldown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("cycles", TableInfo.Column("cycles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("sessions", TableInfo.Column("sessions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("lastModifiedAt", TableInfo.Column("lastModifiedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutPresets.put("lastStartedAt", TableInfo.Column("lastStartedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty because the entity declares no foreign keys or indices, and the
        // comparison below includes both sets.
        val _foreignKeysWorkoutPresets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkoutPresets: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkoutPresets: TableInfo = TableInfo("workout_presets", _columnsWorkoutPresets, _foreignKeysWorkoutPresets, _indicesWorkoutPresets)
        val _existingWorkoutPresets: TableInfo = read(connection, "workout_presets")
        if (!_infoWorkoutPresets.equals(_existingWorkoutPresets)) {
          // The message names the table and its entity class, then prints the expected TableInfo
          // followed by the one found; this text is what appears when Room rejects the schema.
          return RoomOpenDelegate.ValidationResult(false, """
              |workout_presets(com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset).
              | Expected:
              |""".trimMargin() + _infoWorkoutPresets + """
              |
              | Found:
              |""".trimMargin() + _existingWorkoutPresets)
        }
        val _columnsWorkoutHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkoutHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutHistory.put("presetName", TableInfo.Column("presetName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutHistory.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutHistory.put("completedSessions", TableInfo.Column("completedSessions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutHistory.put("totalSessions", TableInfo.Column("totalSessions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutHistory.put("presetId", TableInfo.Column("presetId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutHistory.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWorkoutHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkoutHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkoutHistory: TableInfo = TableInfo("workout_history", _columnsWorkoutHistory, _foreignKeysWorkoutHistory, _indicesWorkoutHistory)
        val _existingWorkoutHistory: TableInfo = read(connection, "workout_history")
        if (!_infoWorkoutHistory.equals(_existingWorkoutHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |workout_history(com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory).
              | Expected:
              |""".trimMargin() + _infoWorkoutHistory + """
              |
              | Found:
              |""".trimMargin() + _existingWorkoutHistory)
        }
        // Reached only when both tables match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no shadow (FTS) tables and no views, so only these two table names can invalidate
    // observers such as the Flow from getAllHistory.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "workout_presets", "workout_history")
  }

  public override fun clearAllTables() {
    // The false flag tells performClear that there are no foreign keys to defer. Rows are deleted
    // from both tables, while the tables themselves and room_master_table stay.
    super.performClear(false, "workout_presets", "workout_history")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists, for each DAO, the converter classes that must be supplied from outside; the history
    // DAO's list is empty because that DAO builds its own Converters.
    _typeConvertersMap.put(WorkoutPresetDao::class, WorkoutPresetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WorkoutHistoryDao::class, WorkoutHistoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty, so Room expects no AutoMigrationSpec instances, and createAutoMigrations adds no
    // steps.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same instance on every call for the life of this database object.
   */
  public override fun workoutPresetDao(): WorkoutPresetDao = _workoutPresetDao.value

  public override fun workoutHistoryDao(): WorkoutHistoryDao = _workoutHistoryDao.value
}
