/*
 * Concrete Room database for the follow table. It builds the DAO lazily, tracks changes to
 * FollowDbItem, and supplies the open delegate Room uses to create, drop, validate and open the
 * schema. createAllTables builds the table and records the identity hash in room_master_table,
 * onOpen starts invalidation tracking on each open, and onValidateSchema compares the expected
 * column layout with the stored one. No auto-migrations or auto-migration specs are declared.
 */
package com.valsatec.android.podcast.follow.db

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

internal class FollowDatabase_Impl : FollowDatabase() {

  /**
   * lazy builds the DAO on the first followDbItemDao() call and reuses it; its default
   * synchronized mode keeps concurrent first calls to one instance.
   */
  private val followDbItemDaoHolder: Lazy<FollowDbItemDao> = lazy {
    FollowDbItemDao_Impl(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only FollowDbItem is tracked; with no shadow tables or views both maps stay empty.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "FollowDbItem")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps FollowDbItemDao to the converter classes that
    // FollowDbItemDao_Impl.getRequiredConverters returns, turned into KClass values.
    _typeConvertersMap.put(FollowDbItemDao::class, FollowDbItemDao_Impl.getRequiredConverters().map { it.kotlin })
    return _typeConvertersMap
  }

  /**
   * This and createAutoMigrations return empty collections, so no auto-migration takes part in
   * opening.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun followDbItemDao(): FollowDbItemDao = followDbItemDaoHolder.value

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 and the two hashes describe the expected schema; the first hash is the same one
    // createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "2a4a4dfabb55f913a7480923fe994b65", "a168ed85c0a38857511b9178fac31068") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The composite key lets one id appear once per type; enum columns are TEXT holding names
        // written by FollowTypeConverter.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FollowDbItem` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `displayName` TEXT, `alias` TEXT, `imageUrl` TEXT, `count` INTEGER NOT NULL, `isFollowed` TEXT NOT NULL, `notificationFrequency` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed row id keeps a single hash row however often this runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a4a4dfabb55f913a7480923fe994b65')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only FollowDbItem; room_master_table stays.
        connection.execSQL("DROP TABLE IF EXISTS `FollowDbItem`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any FTS sync triggers before a migration runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Expected columns: the third argument is true for NOT NULL columns, and the fourth gives
        // primary key position, 1 for id, 2 for type, 0 otherwise.
        val _columnsFollowDbItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFollowDbItem.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("type", TableInfo.Column("type", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("alias", TableInfo.Column("alias", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("isFollowed", TableInfo.Column("isFollowed", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("notificationFrequency",
            TableInfo.Column("notificationFrequency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFollowDbItem.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFollowDbItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFollowDbItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFollowDbItem: TableInfo = TableInfo("FollowDbItem", _columnsFollowDbItem,
            _foreignKeysFollowDbItem, _indicesFollowDbItem)
        val _existingFollowDbItem: TableInfo = read(connection, "FollowDbItem")
        // read() describes the live table; any difference returns a failed result whose message
        // holds both the expected and found descriptions.
        if (!_infoFollowDbItem.equals(_existingFollowDbItem)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |FollowDbItem(com.valsatec.android.podcast.follow.db.FollowDbItem).
              | Expected:
              |""".trimMargin() + _infoFollowDbItem + """
              |
              | Found:
              |""".trimMargin() + _existingFollowDbItem)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun clearAllTables() {
    // Deletes every FollowDbItem row; false matches the absence of foreign keys in this schema.
    super.performClear(false, "FollowDbItem")
  }

  internal companion object {
    public val INITIAL_VALUE: Int = 0
  }
}
