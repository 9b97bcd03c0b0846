package com.valsatec.android.podcast.service.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.valsatec.android.podcast.service.playrecord.dao.EpisodePlayedRecordsDao
import com.valsatec.android.podcast.service.playrecord.dao.EpisodePlayedRecordsDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "LocalVariableName", "RedundantVisibilityModifier"])
public class PodcastDatabase_Impl : PodcastDatabase() {
  private val episodeRecordsDaoLazy: Lazy<EpisodePlayedRecordsDao> = lazy {
    EpisodePlayedRecordsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "fa61eeca82455ae604f91fcec277a589", "f8e482495d652e8c2df95894cf988629") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `episode_played_records` (`podcast_id` TEXT NOT NULL, `episode_id` TEXT NOT NULL, `progress` INTEGER NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`podcast_id`, `episode_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa61eeca82455ae604f91fcec277a589')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `episode_played_records`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsEpisodePlayedRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEpisodePlayedRecords.put("podcast_id", TableInfo.Column("podcast_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodePlayedRecords.put("episode_id", TableInfo.Column("episode_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodePlayedRecords.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEpisodePlayedRecords.put("last_update", TableInfo.Column("last_update", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpisodePlayedRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEpisodePlayedRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEpisodePlayedRecords: TableInfo = TableInfo("episode_played_records",
            _columnsEpisodePlayedRecords, _foreignKeysEpisodePlayedRecords,
            _indicesEpisodePlayedRecords)
        val _existingEpisodePlayedRecords: TableInfo = TableInfo.read(connection, "episode_played_records")
        if (!_infoEpisodePlayedRecords.equals(_existingEpisodePlayedRecords)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |episode_played_records(com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord).
              | Expected:
              |""".trimMargin() + _infoEpisodePlayedRecords + """
              |
              | Found:
              |""".trimMargin() + _existingEpisodePlayedRecords)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "episode_played_records")
  }

  public override fun clearAllTables() {
    super.performClear(false, "episode_played_records")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EpisodePlayedRecordsDao::class, EpisodePlayedRecordsDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun episodePlayedRecordsDao(): EpisodePlayedRecordsDao = episodeRecordsDaoLazy.value

  protected companion object {
    @JvmField
    public val DEFAULT_LABEL: Int = 0
  }
}
