/*
 * Implements BrowserDatabase for Room. The open delegate creates, drops and validates the bookmark
 * table, and the invalidation tracker watches that same table. The DAO is built on the first
 * bookmarkModel call and reused after that. Validation compares the table read from disk against
 * an expected column list and rejects any mismatch.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkDao
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkDao_Impl

import kotlin.reflect.KClass

public class BrowserDatabase_Impl : BrowserDatabase() {
    /**
     * Kotlin lazy synchronizes by default, so concurrent first calls share one DAO instance.
     */
    private val _browserBookmarkDao: Lazy<BrowserBookmarkDao> = lazy {
        BrowserBookmarkDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 4 must match the @Database version. The two strings are the schema identity hash
        // and the legacy hash that Room checks against room_master_table.
        return object : RoomOpenDelegate(4, "fe8d17bc263bbeeaefe77ffac75091b2",
                "f88f50e9e27ec0cc185fdf70b8c01dd9") {
            override fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS makes this statement do nothing when the table is already present.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `bookmark` (`url` TEXT NOT NULL, `displayName` TEXT, `imgSrc` TEXT, `lastUpdateMillis` INTEGER NOT NULL, PRIMARY KEY(`url`))")
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The fixed row id keeps a single master row, and INSERT OR REPLACE overwrites it
                // with the current identity hash.
                connection.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe8d17bc263bbeeaefe77ffac75091b2')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Drops only the bookmark table. SQLite removes a table's triggers along with it,
                // so the row-limit trigger goes too.
                connection.execSQL("DROP TABLE IF EXISTS `bookmark`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Runs before migrations to drop full-text sync triggers. This schema has no
                // full-text tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsBookmark: MutableMap<String, TableInfo.Column> =
                    LinkedHashMap<String, TableInfo.Column>()
                // url is the only primary key column (position 1) and, like lastUpdateMillis, is
                // NOT NULL. displayName and imgSrc are nullable.
                _columnsBookmark.put("url", TableInfo.Column("url", "TEXT", true, 1, null, 1))
                _columnsBookmark.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0,
                    null, 1))
                _columnsBookmark.put("imgSrc", TableInfo.Column("imgSrc", "TEXT", false, 0, null, 1))
                _columnsBookmark.put("lastUpdateMillis",
                        TableInfo.Column("lastUpdateMillis", "INTEGER",
                    true,
                        0, null, 1))
                val _foreignKeysBookmark: MutableSet<TableInfo.ForeignKey> =
                    LinkedHashSet<TableInfo.ForeignKey>()
                val _indicesBookmark: MutableSet<TableInfo.Index> = LinkedHashSet<TableInfo.Index>()
                val _infoBookmark: TableInfo = TableInfo("bookmark", _columnsBookmark,
                    _foreignKeysBookmark, _indicesBookmark)
                // Reads the live schema from the connection. Any difference in columns, types,
                // nullability, keys, foreign keys or indices returns a failure carrying the
                // expected-versus-found text.
                val _existingBookmark: TableInfo = TableInfo.read(connection, "bookmark")
                if (!_infoBookmark.equals(_existingBookmark)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "bookmark(com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkEntity).\n"
                                    + " Expected:\n" + _infoBookmark + "\n" + " Found:\n" +
                                    _existingBookmark)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }

    override fun clearAllTables() {
        // Passing false tells Room there are no foreign keys to defer while clearing the bookmark
        // table.
        super.performClear(false, "bookmark")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap<String, String>()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmark")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>):
            List<Migration> {
        // There are no auto-migrations; upgrades rely on the manual migrations registered in
        // BrowserDatabaseProvider.
        return  ArrayList()
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConviertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // Records which converter classes the DAO needs, so Room can check that each was supplied.
        _typeConviertersMap[BrowserBookmarkDao::class] =  BrowserBookmarkDao_Impl
            .getRequiredConverters()
        return _typeConviertersMap
    }

    public override fun bookmarkModel(): BrowserBookmarkDao {
        return _browserBookmarkDao.value
    }
}
