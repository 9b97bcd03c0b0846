/*
 * Keeps link previews and search history in a local SQLite file through SQLiteOpenHelper, which
 * creates the tables on first open and drops and recreates them when the schema version changes.
 * Two DAO objects, built once with the helper and returned by the accessor methods, run each query
 * with withContext on the IO dispatcher. They bind values as query arguments and read cursor
 * columns by their position in the SELECT list, and use closes each cursor even when reading
 * fails.
 */
package com.yahoo.mobile.client.android.tripledots.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.yahoo.mobile.client.android.tripledots.database.dao.SearchHistoryDao
import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao
import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.withContext

/**
 * The chat library's on-device database: link previews (WebPageMeta) and search history
 * (SearchHistory). Queries run on the IO dispatcher and take their values as parameters.
 */
class TDSDatabase(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    /**
     * IF NOT EXISTS lets onUpgrade call this again right after dropping the tables.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `WebPageMeta` (`id` INTEGER PRIMARY KEY, `url` TEXT, `title` TEXT, `description` TEXT, `imageUrl` TEXT, `host` TEXT)")
        // The key is the pair (uid, registerId), so one uid can appear once per registerId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`uid` INTEGER NOT NULL, `registerId` TEXT NOT NULL, `keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`uid`, `registerId`))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change wipes both tables, cached previews and saved searches alike, before
        // onCreate rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS `WebPageMeta`")
        db.execSQL("DROP TABLE IF EXISTS `SearchHistory`")
        onCreate(db)
    }

    private val webPageMetaDao = object : WebPageMetaDao {
        // Returns null when no row has this id, and a NULL column comes back as a null string. The
        // id is bound as text, and the column's INTEGER affinity makes SQLite compare it as a
        // number.
        override suspend fun getWebPageMeta(id: Int): WebPageMetaEntity? = withContext(TDSDispatchers.IO) {
            readableDatabase.rawQuery(
                "SELECT `id`, `url`, `title`, `description`, `imageUrl`, `host` FROM `WebPageMeta` WHERE `id` = ?",
                arrayOf(id.toString())
            ).use { c ->
                if (!c.moveToFirst()) null
                else WebPageMetaEntity(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5))
            }
        }

        override suspend fun insertWebPageMeta(entity: WebPageMetaEntity) = withContext(TDSDispatchers.IO) {
            val values = ContentValues().apply {
                put("id", entity.id)
                put("url", entity.url)
                put("title", entity.title)
                put("description", entity.description)
                put("imageUrl", entity.imageUrl)
                put("host", entity.host)
            }
            // CONFLICT_REPLACE overwrites any row with the same id, so saving a page twice leaves
            // one row holding the newer fields.
            writableDatabase.insertWithOnConflict("WebPageMeta", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            // insertWithOnConflict returns a row id; ending the block with Unit makes the
            // withContext result match the interface's Unit return.
            Unit
        }
    }

    private val searchHistoryDao = object : SearchHistoryDao {
        override suspend fun insertHistory(entity: SearchHistoryEntity) = withContext(TDSDispatchers.IO) {
            val values = ContentValues().apply {
                put("uid", entity.uid)
                put("registerId", entity.registerId)
                put("keyword", entity.keyword)
                put("timestamp", entity.timestamp)
            }
            // A keyword saved again for the same registerId replaces its row, and its new
            // timestamp moves it to the top of getHistoryList.
            writableDatabase.insertWithOnConflict("SearchHistory", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            Unit
        }

        override suspend fun deleteHistory(uid: Int, registerId: String) = withContext(TDSDispatchers.IO) {
            // Removes at most one row because the two columns form the primary key; when nothing
            // matches, nothing is deleted.
            writableDatabase.delete("SearchHistory", "`uid` = ? AND `registerId` = ?", arrayOf(uid.toString(), registerId))
            Unit
        }

        override suspend fun getHistoryList(registerId: String, limit: Int): List<SearchHistoryEntity>? =
            withContext(TDSDispatchers.IO) {
                // Rows come newest first, at most limit of them: timestamps 5, 9 and 7 with limit
                // 2 give 9, then 7. No match yields an empty list, not null.
                readableDatabase.rawQuery(
                    "SELECT `uid`, `registerId`, `keyword`, `timestamp` FROM `SearchHistory` WHERE `registerId` = ? ORDER BY `timestamp` DESC LIMIT ?",
                    arrayOf(registerId, limit.toString())
                ).use { c ->
                    val list = ArrayList<SearchHistoryEntity>(c.count)
                    while (c.moveToNext()) {
                        list.add(SearchHistoryEntity(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3)))
                    }
                    list
                }
            }
    }

    /**
     * Each call returns the same DAO instance, which opens the database through this helper on its
     * first query.
     */
    fun webPageMetaDao(): WebPageMetaDao = webPageMetaDao

    fun searchHistoryDao(): SearchHistoryDao = searchHistoryDao

    companion object {
        private const val DATABASE_NAME = "tripledots.db"
        /**
         * Raising this makes onUpgrade erase both tables on devices that hold an older file.
         */
        private const val VERSION = 1
    }
}
