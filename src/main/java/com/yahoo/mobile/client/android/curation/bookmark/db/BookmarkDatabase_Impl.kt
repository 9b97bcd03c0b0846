/*
 * Builds the Room database for bookmarks around a single table, bookmark_item. The open delegate
 * creates, drops and validates that table and records an identity hash in room_master_table. The
 * invalidation tracker watches bookmark_item, so live queries rerun after writes. bookmarkDao
 * hands out one DAO bound to this database. Room runs the delegate when a connection opens, and a
 * table whose shape no longer matches fails validation instead of being read with the wrong
 * columns.
 */
package com.yahoo.mobile.client.android.curation.bookmark.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Room implementation of [BookmarkDatabase]: one table, bookmark_item(id, title, isSaved).
 */
public class BookmarkDatabase_Impl : BookmarkDatabase() {
    /**
     * Built on the first bookmarkDao call and then reused, so every caller shares one DAO tied to
     * this database.
     */
    private val _bookmarkDbItemDao: Lazy<BookmarkDbItemDao> = lazy {
        BookmarkDbItemDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 1 and the identity hash are given both as the hash to write and the legacy hash
        // to accept; Room checks the hash stored in an existing file against them before using it.
        return object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                // id is the primary key and isSaved is NOT NULL text holding the enum name; only
                // title may be NULL, matching the nullable Kotlin field.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `bookmark_item` (`id` TEXT NOT NULL, `title` TEXT, `isSaved` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The fixed id keeps a single row, which INSERT OR REPLACE overwrites each time
                // the tables are created.
                connection.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `bookmark_item`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Starts the invalidation tracker on this connection, so LiveData queries hear
                // about later writes.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Clears Room's FTS sync triggers before any migration step runs.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columns: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                // Arguments are name, SQL type, NOT NULL, position in the primary key, default and
                // origin; only id has a key position (1), so it alone forms the key.
                _columns["id"] = TableInfo.Column("id", "TEXT", true, 1, null, 1)
                _columns["title"] = TableInfo.Column("title", "TEXT", false, 0, null, 1)
                _columns["isSaved"] = TableInfo.Column("isSaved", "TEXT", true, 0, null, 1)
                // The two empty sets mean no foreign keys and no indices are expected; an index
                // added by hand would fail validation.
                val _info = TableInfo("bookmark_item", _columns, LinkedHashSet(), LinkedHashSet())
                val _existing: TableInfo = TableInfo.read(connection, "bookmark_item")
                if (_info != _existing) {
                    return ValidationResult(false,
                        "bookmark_item(com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItem).\n" +
                            " Expected:\n" + _info + "\n Found:\n" + _existing)
                }
                return ValidationResult(true, null)
            }
        }
    }

    override fun clearAllTables() {
        // Empties bookmark_item through Room's shared clear routine; false says there are no
        // foreign keys to defer.
        super.performClear(false, "bookmark_item")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
        // With no shadow tables or views, only writes to bookmark_item itself wake observers.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmark_item")
    }

    /**
     * No automatic migrations exist for this single schema version.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        ArrayList()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // The DAO needs no type converters, because it maps BookmarkState to text itself.
        _typeConvertersMap[BookmarkDbItemDao::class] = BookmarkDbItemDao_Impl.getRequiredConverters()
        return _typeConvertersMap
    }

    override fun bookmarkDao(): BookmarkDbItemDao = _bookmarkDbItemDao.value

    private companion object {
        /**
         * Written into room_master_table when the tables are created and compared on later opens.
         */
        const val IDENTITY_HASH = "3f1c2b7a9d4e8f6051a2c3d4e5f60718"
    }
}
