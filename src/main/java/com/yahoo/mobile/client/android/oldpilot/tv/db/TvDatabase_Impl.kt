/*
 * Implements the TV database on Room. It creates and drops the vodHistory, video and channel
 * tables, checks on open that the stored schema matches what the entities expect, and hands out a
 * single VideoDao. Room calls createOpenDelegate when the database is opened, and the delegate's
 * createAllTables, onOpen and onValidateSchema hooks run against the live connection. onOpen
 * starts the invalidation tracker that createInvalidationTracker sets up for the same three
 * tables. The CREATE statements, the validation maps, and the table lists in clearAllTables and
 * the tracker must all name the same tables and columns, or opening or clearing fails.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db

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

import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao_Impl

import kotlin.reflect.KClass

class TvDatabase_Impl : TvDatabase() {
    /**
     * Built on first use and then reused, so every getDao call gets the same VideoDao_Impl bound
     * to this database.
     */
    private val _videoDao: Lazy<VideoDao> = lazy {
        VideoDao_Impl(this)
    }

    /**
     * Version 7 together with the two hash strings lets Room decide, on open, whether the stored
     * database matches this schema or needs migrating.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7,
                "11e30ca4156931cb3c8e53c0b556b4f7", "8d1e50d09a85b1473faa6d48e32caad7") {
            // Runs when the database has no tables yet. IF NOT EXISTS keeps a rerun from failing
            // on tables that already exist.
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `vodHistory` (`id` TEXT NOT NULL, `viewed_time` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Columns declared NOT NULL here (id, publishedAt, duration, viewCount, width and
                // height) must have notNull set to true in onValidateSchema, and every other
                // column must have it false, or validation rejects the table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` TEXT NOT NULL, `title` TEXT, `link` TEXT, `type` TEXT, `publishedAt` INTEGER NOT NULL, `summary` TEXT, `summarySrc` TEXT, `category` TEXT, `publisher` TEXT, `image` TEXT, `liveState` TEXT, `duration` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `streams` TEXT, `currentEpisodeName` TEXT, `currentEpisodeCount` TEXT, `totalEpisodeCount` TEXT, `episodeChannelName` TEXT, `providerId` TEXT, `tags` TEXT, `channelId` TEXT, PRIMARY KEY(`id`))")
                // video.channelId is a plain TEXT column with no foreign key to this table, so a
                // video may refer to a channel that has no row here.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`channelId` TEXT NOT NULL, `name` TEXT, `dockLogoUrl` TEXT, `brandLogo` TEXT, `longFormLogo` TEXT, PRIMARY KEY(`channelId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the same hash that is passed to the delegate's constructor. INSERT OR
                // REPLACE keeps a single row in room_master_table.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11e30ca4156931cb3c8e53c0b556b4f7')")
            }

            // Removes only the three entity tables. room_master_table is left for createAllTables
            // to rewrite when it runs again.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `vodHistory`")
                connection.execSQL("DROP TABLE IF EXISTS `video`")
                connection.execSQL("DROP TABLE IF EXISTS `channel`")
            }

            // Nothing is seeded into a new database.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Must run on every open so the invalidation tracker can watch the three tables on
                // this connection.
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                // Clears FTS sync triggers before any migration runs. Nothing is restored
                // afterwards, since onPostMigrate is empty.
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Builds the expected TableInfo for each table, reads the actual one with read, and
            // compares them in the order vodHistory, video, channel. The first mismatch returns
            // false with a message that prints both versions. The result is true only when all
            // three tables match.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsVodHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                // Column arguments are name, SQL type, notNull, position in the primary key (1 for
                // the sole key column, 0 otherwise), default value and origin.
                _columnsVodHistory.put("id", Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVodHistory.put("viewed_time", Column("viewed_time", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVodHistory.put("updated_time", Column("updated_time", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVodHistory: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesVodHistory: MutableSet<TableInfo.Index> = LinkedHashSet()
                val _infoVodHistory: TableInfo = TableInfo("vodHistory", _columnsVodHistory,
                        _foreignKeysVodHistory, _indicesVodHistory)
                val _existingVodHistory: TableInfo = read(connection, "vodHistory")
                // For example, a database whose vodHistory lacks updated_time fails here, and
                // video and channel are never checked.
                if (!_infoVodHistory.equals(_existingVodHistory)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "vodHistory(com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity).\n Expected:\n" +
                            _infoVodHistory + "\n Found:\n" + _existingVodHistory)
                }
                // Must list exactly the columns of the video CREATE statement, with the same types
                // and nullability. Adding a field means changing both places.
                val _columnsVideo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsVideo.put("id", Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("title", Column("title", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("link", Column("link", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("type", Column("type", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("publishedAt", Column("publishedAt", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("summary", Column("summary", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("summarySrc", Column("summarySrc", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("category", Column("category", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("publisher", Column("publisher", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("image", Column("image", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("liveState", Column("liveState", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("duration", Column("duration", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("viewCount", Column("viewCount", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("width", Column("width", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("height", Column("height", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("streams", Column("streams", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("currentEpisodeName", Column("currentEpisodeName", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("currentEpisodeCount", Column("currentEpisodeCount", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("totalEpisodeCount", Column("totalEpisodeCount", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("episodeChannelName", Column("episodeChannelName", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("providerId", Column("providerId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("tags", Column("tags", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVideo.put("channelId", Column("channelId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // The expected table declares no foreign keys and no indices.
                val _foreignKeysVideo: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesVideo: MutableSet<TableInfo.Index> = LinkedHashSet()
                val _infoVideo: TableInfo = TableInfo("video", _columnsVideo, _foreignKeysVideo,
                        _indicesVideo)
                val _existingVideo: TableInfo = read(connection, "video")
                if (!_infoVideo.equals(_existingVideo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "video(com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoEntity).\n Expected:\n" +
                            _infoVideo + "\n Found:\n" + _existingVideo)
                }
                // channelId is the only non-null column and the primary key.
                val _columnsChannel: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsChannel.put("channelId", Column("channelId", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("name", Column("name", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("dockLogoUrl", Column("dockLogoUrl", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("brandLogo", Column("brandLogo", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("longFormLogo", Column("longFormLogo", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChannel: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesChannel: MutableSet<TableInfo.Index> = LinkedHashSet()
                val _infoChannel: TableInfo = TableInfo("channel", _columnsChannel,
                        _foreignKeysChannel, _indicesChannel)
                val _existingChannel: TableInfo = read(connection, "channel")
                if (!_infoChannel.equals(_existingChannel)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "channel(com.yahoo.mobile.client.android.oldpilot.tv.db.dao.ChannelEntity).\n Expected:\n" +
                            _infoChannel + "\n Found:\n" + _existingChannel)
                }
                // Reached only when vodHistory, video and channel all match.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun clearAllTables() {
        // Deletes the rows of the three tables but keeps the tables themselves.
        super.performClear(false, "vodHistory", "video", "channel")
    }

    /**
     * No automatic migrations are declared, so the returned list is always empty.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val autoMigrations: MutableList<Migration> = ArrayList()
        return autoMigrations
    }

    /**
     * No AutoMigrationSpec classes are required, which matches the empty migration list.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
        return _autoMigrationSpecsSet
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow tables and no views; changes are tracked on vodHistory, video and
        // channel directly.
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "vodHistory", "video",
                "channel")
    }

    /**
     * Never null here despite the nullable type, because the lazy value is always a VideoDao_Impl.
     */
    override fun getDao(): VideoDao? = _videoDao.value

    /**
     * Registers the converter classes that VideoDao_Impl declares it needs, keyed by VideoDao, so
     * Room knows which converters the DAO depends on.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        _typeConvertersMap.put(VideoDao::class, VideoDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }
}
