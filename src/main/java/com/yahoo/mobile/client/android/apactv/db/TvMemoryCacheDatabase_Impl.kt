/*
 * Implements TvMemoryCacheDatabase for Room with a single followItem table. It creates and drops
 * that table, checks its column layout when the database opens, tracks it for change notifications
 * and lazily builds one FollowItemDao. An in-memory database starts empty, so createAllTables runs
 * when it is first opened, and the migrate hooks and automatic-migration lists stay empty. The
 * identity hash, also written to room_master_table, ties the stored schema to this layout.
 */
package com.yahoo.mobile.client.android.apactv.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemDao
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemDao_Impl

import kotlin.reflect.KClass

/**
 * Room database implementation for the in-memory followItem table.
 */
class TvMemoryCacheDatabase_Impl : TvMemoryCacheDatabase() {
    /**
     * Built on the first followItemModel call and reused; the default lazy is synchronized, so
     * concurrent first calls get the same DAO.
     */
    private val _followItemDao: Lazy<FollowItemDao> = lazy {
        FollowItemDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 1 matches the @Database annotation; both hash arguments equal the value inserted
        // into room_master_table below.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
                "064985736ac1bc3b0c80247e0434179c", "064985736ac1bc3b0c80247e0434179c") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // id is the whole primary key, so each id has one row whatever its guid.
                // isFollowed, count and updateTime are NOT NULL integers, and guid, notiFrequency,
                // type and term may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `followItem` (`id` TEXT NOT NULL, `guid` TEXT, `isFollowed` INTEGER NOT NULL, `notiFrequency` TEXT, `count` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` TEXT, `term` TEXT, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Writes Room's single bookkeeping row at the fixed id 42, replacing it if it is
                // already there.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '064985736ac1bc3b0c80247e0434179c')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Drops only followItem; room_master_table is kept.
                connection.execSQL("DROP TABLE IF EXISTS `followItem`")
            }

            // Nothing to install here, and TvMemoryCacheDatabase adds no creation callback, so
            // this database has no triggers.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Starts change tracking on this connection so observers of followItem are told
                // about writes.
                internalInitInvalidationTracker(connection)
            }

            // Removes Room's full-text sync triggers before a migration; followItem is not a
            // full-text table.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Only id has key position 1; every other column has 0. The not-null flags mirror the
            // CREATE TABLE statement above.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsFollowItem: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsFollowItem.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("guid", Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("isFollowed", Column("isFollowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("notiFrequency", Column("notiFrequency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("count", Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("updateTime", Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("type", Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFollowItem.put("term", Column("term", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The empty sets mean followItem is expected to have no foreign keys and no
                // indices.
                val _infoFollowItem = TableInfo("followItem", _columnsFollowItem, LinkedHashSet(), LinkedHashSet())
                val _existingFollowItem: TableInfo = read(connection, "followItem")
                // A mismatch returns a message listing the expected and the found layout, and Room
                // refuses to open the database.
                if (!_infoFollowItem.equals(_existingFollowItem)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "followItem(com.yahoo.mobile.client.android.apactv.db.dao.FollowItemEntity).\n Expected:\n" +
                            _infoFollowItem + "\n Found:\n" + _existingFollowItem)
                }
                // The single table matched, so the database may open.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun clearAllTables() {
        // false tells Room that no table has foreign keys; the rows of followItem are deleted and
        // the table stays in place.
        super.performClear(false, "followItem")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // No automatic migrations are declared for this database.
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
        // No shadow tables or views; followItem is the only table tracked.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "followItem")
    }

    /**
     * Always returns the one lazily built DAO.
     */
    override fun followItemModel(): FollowItemDao = _followItemDao.value

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // Lists the converter classes FollowItemDao reports needing, so Room can check that they
        // are available.
        _typeConvertersMap.put(FollowItemDao::class, FollowItemDao_Impl.getRequiredConverters().map { it.kotlin })
        return _typeConvertersMap
    }
}
