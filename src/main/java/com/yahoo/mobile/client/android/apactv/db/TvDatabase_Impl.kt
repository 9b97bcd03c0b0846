/*
 * Implements the abstract TvDatabase for Room: it creates and drops the vodHistory, video, tags
 * and tabData tables, checks on open that each table has the expected columns, and hands out one
 * lazily built DAO per type. createOpenDelegate returns the object Room calls while opening the
 * file: createAllTables for a new file, the migrate hooks around the migrations listed in
 * TvDatabase, and onValidateSchema to check the result. A migrated file goes through the same
 * check as a new one, so the SQL in TvDatabase's migrations has to end at exactly the column
 * layout written here. The identity hash, also stored in room_master_table, lets Room tell when
 * the declared schema has changed.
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

import com.yahoo.mobile.client.android.apactv.db.dao.TagDao
import com.yahoo.mobile.client.android.apactv.db.dao.TagDao_Impl
import com.yahoo.mobile.client.android.apactv.db.dao.VideoDao
import com.yahoo.mobile.client.android.apactv.db.dao.VideoDao_Impl
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryDao
import com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryDao_Impl

import kotlin.reflect.KClass

/**
 * Room database implementation for four tables: vodHistory, video, tags and tabData.
 */
class TvDatabase_Impl : TvDatabase() {
    /**
     * Each DAO is built on the first call to its accessor and then reused; Kotlin's default lazy
     * is synchronized, so concurrent first calls share one instance.
     */
    private val _vodHistoryDao: Lazy<VodHistoryDao> = lazy {
        VodHistoryDao_Impl(this)
    }

    private val _videoDao: Lazy<VideoDao> = lazy {
        VideoDao_Impl(this)
    }

    private val _tagDao: Lazy<TagDao> = lazy {
        TagDao_Impl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 5 equals the @Database version of TvDatabase. The two arguments are the identity
        // hash and the legacy hash, and they match the value written to room_master_table below.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
                "66908a2b82704eb0c6785a6f9401c603", "66908a2b82704eb0c6785a6f9401c603") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // The primary key (id, guid) allows one row per id and guid pair; the history cap
                // trigger in TvDatabase counts rows by guid and removes them by updated_time.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodHistory` (`id` TEXT NOT NULL, `guid` TEXT NOT NULL, `viewed_time` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, `channelId` TEXT, `channelTitle` TEXT, `channelSubtitle` TEXT, `channelAvatar` TEXT, `channelAlias` TEXT, `category` TEXT, PRIMARY KEY(`id`, `guid`))")
                // image, streams and tags hold the text written by Converters. isEpisode is NOT
                // NULL, which MIGRATION_4_5 meets for old rows with DEFAULT 0.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` TEXT NOT NULL, `title` TEXT, `link` TEXT, `type` TEXT, `publishedAt` INTEGER NOT NULL, `summary` TEXT, `summarySrc` TEXT, `category` TEXT, `publisher` TEXT, `image` TEXT, `liveState` TEXT, `duration` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `streams` TEXT, `tags` TEXT, `isEpisode` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`, `tag`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tabData` (`id` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`id`))")
                // Room's bookkeeping table, holding a single row with the fixed id 42; INSERT OR
                // REPLACE overwrites that row instead of adding another.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66908a2b82704eb0c6785a6f9401c603')")
            }

            // Drops only the four entity tables; room_master_table is left in place.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `vodHistory`")
                connection.execSQL("DROP TABLE IF EXISTS `video`")
                connection.execSQL("DROP TABLE IF EXISTS `tags`")
                connection.execSQL("DROP TABLE IF EXISTS `tabData`")
            }

            // The triggers are installed by TvDatabase.CreateCallback.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Starts the invalidation tracker on this connection so observers hear about writes to
            // the tables named in createInvalidationTracker.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Removes Room's full-text sync triggers before migrating. No table here is a
            // full-text table, and the history and video triggers installed by TvDatabase are not
            // among those removed.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Compares each table with its entity: column type, not-null flag and key position.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Column arguments: name, SQL type, not-null flag, position in the primary key (0
                // when not in the key), default value and origin; for example id at 1 and guid at
                // 2 give the key (id, guid).
                val _columnsVodHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsVodHistory.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodHistory.put("guid", Column("guid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodHistory.put("viewed_time", Column("viewed_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodHistory.put("updated_time", Column("updated_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                for (name in listOf("channelId", "channelTitle", "channelSubtitle", "channelAvatar", "channelAlias", "category")) {
                    _columnsVodHistory.put(name, Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                // The two empty sets mean the expected table has no foreign keys and no indices.
                val _infoVodHistory = TableInfo("vodHistory", _columnsVodHistory, LinkedHashSet(), LinkedHashSet())
                val _existingVodHistory: TableInfo = read(connection, "vodHistory")
                // The first table that differs ends the check. Its message lists the expected and
                // the found layout, and Room refuses to open the database.
                if (!_infoVodHistory.equals(_existingVodHistory)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "vodHistory(com.yahoo.mobile.client.android.apactv.db.dao.VodHistoryEntity).\n Expected:\n" +
                            _infoVodHistory + "\n Found:\n" + _existingVodHistory)
                }
                // In video only id is in the key; publishedAt, duration, viewCount, width, height
                // and isEpisode are the NOT NULL INTEGER columns.
                val _columnsVideo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsVideo.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                for (name in listOf("title", "link", "type")) {
                    _columnsVideo.put(name, Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                _columnsVideo.put("publishedAt", Column("publishedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                for (name in listOf("summary", "summarySrc", "category", "publisher", "image", "liveState")) {
                    _columnsVideo.put(name, Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                for (name in listOf("duration", "viewCount", "width", "height")) {
                    _columnsVideo.put(name, Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                _columnsVideo.put("streams", Column("streams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("tags", Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("isEpisode", Column("isEpisode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoVideo = TableInfo("video", _columnsVideo, LinkedHashSet(), LinkedHashSet())
                val _existingVideo: TableInfo = read(connection, "video")
                if (!_infoVideo.equals(_existingVideo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "video(com.yahoo.mobile.client.android.apactv.db.dao.VideoEntity).\n Expected:\n" +
                            _infoVideo + "\n Found:\n" + _existingVideo)
                }
                // Both columns form the key, so each video can hold a given tag only once.
                val _columnsTags: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsTags.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTags.put("tag", Column("tag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoTags = TableInfo("tags", _columnsTags, LinkedHashSet(), LinkedHashSet())
                val _existingTags: TableInfo = read(connection, "tags")
                if (!_infoTags.equals(_existingTags)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "tags(com.yahoo.mobile.client.android.apactv.db.dao.TagEntity).\n Expected:\n" +
                            _infoTags + "\n Found:\n" + _existingTags)
                }
                // tabData has a key id and a nullable title; no DAO accessor in this class reads
                // it.
                val _columnsTabData: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsTabData.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTabData.put("title", Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoTabData = TableInfo("tabData", _columnsTabData, LinkedHashSet(), LinkedHashSet())
                val _existingTabData: TableInfo = read(connection, "tabData")
                if (!_infoTabData.equals(_existingTabData)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "tabData(com.yahoo.mobile.client.android.apactv.db.dao.TabDataEntity).\n Expected:\n" +
                            _infoTabData + "\n Found:\n" + _existingTabData)
                }
                // All four tables matched, so Room may open the database.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun clearAllTables() {
        // The false tells Room that no table has foreign keys; only rows are cleared and the
        // tables stay in place.
        super.performClear(false, "vodHistory", "video", "tags", "tabData")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // No automatic migrations; every version step uses the hand-written Migration objects in
        // TvDatabase.
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    /**
     * No shadow tables or views; all four tables are tracked for change notifications.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "vodHistory", "video",
                "tags", "tabData")
    }

    override fun vodHistoryModel(): VodHistoryDao = _vodHistoryDao.value

    override fun videoModel(): VideoDao = _videoDao.value

    override fun tagModel(): TagDao = _tagDao.value

    /**
     * Maps each DAO to the converter classes it reports needing, so Room can check that those
     * converters are available.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        _typeConvertersMap.put(VodHistoryDao::class, VodHistoryDao_Impl.getRequiredConverters().map { it.kotlin })
        _typeConvertersMap.put(VideoDao::class, VideoDao_Impl.getRequiredConverters().map { it.kotlin })
        _typeConvertersMap.put(TagDao::class, TagDao_Impl.getRequiredConverters().map { it.kotlin })
        return _typeConvertersMap
    }
}
