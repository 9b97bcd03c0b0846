/*
 * Caches bookmark save states in an in-memory Room database and reconciles them with the remote
 * bookmark API. Add and delete are optimistic: each writes the new local state, calls the server,
 * and restores the opposite state if the reply lacks the id or the call throws. Other reads either
 * return DAO-backed LiveData after seeding a row for unknown ids, or fetch states and paged lists
 * from the server and write them into the table. The database is built on first access to db, so
 * CommonModule.application must already be set.
 */
package com.yahoo.mobile.client.android.curation.bookmark.repository

import androidx.lifecycle.LiveData
import androidx.room.Room
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.bookmarkTypesOfMediaContent
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDatabase
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItem
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItemDao
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState.STATE_SAVED
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState.STATE_UNKNOWN
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState.STATE_UNSAVED
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.LinkedHashSet

/**
 * Keeps bookmark states in an in-memory Room database and syncs them with BookmarkApiClient.
 */
object BookmarkRepository {

    private const val TAG = "BookmarkRepository"
    /**
     * Shared by the DB and network calls below; getBookmarkList names Dispatchers.IO directly
     * instead.
     */
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO;
    /**
     * Ids whose refresh is in progress, so a repeated call for the same id returns early;
     * synchronized because callers may run on several IO threads.
     */
    private val refreshingItems: MutableSet<String> =
            Collections.synchronizedSet(LinkedHashSet())

    /**
     * queryAllBookmarkList calls one of these once, after all pages load or on the first failure.
     */
    interface ResponseListener {
        fun onFail();
        fun onSuccess();
    }

    /**
     * Seeds the row before returning, so observers get a value for ids the table did not yet hold.
     */
    suspend fun getBookmarkItem(id: String): LiveData<BookmarkDbItem> {
        return withContext(coroutineDispatcher) {
            val dao = db.bookmarkDao()
            refreshItem(dao, id)
            dao.getLiveData(id)
        }
    }

    internal suspend fun refreshItem(dao: BookmarkDbItemDao, itemId: String) {
        // Signed-out users get no seeded row, so their LiveData stays empty.
        if (!AccountHelper.getInstance().isUserLoggedIn) return
        try {
            if (refreshingItems.contains(itemId)) return
            refreshingItems.add(itemId)

            val existingItem = dao.get(itemId)
            // Only missing ids are inserted as unsaved; existing rows keep their state, and the
            // server is not contacted.
            if (existingItem == null) {
                dao.insertOrUpdate(BookmarkDbItem(itemId, null, STATE_UNSAVED))
            }
            refreshingItems.remove(itemId)
        } catch (e: Exception) {
            // Removing the id here too keeps a failing DAO call from blocking later refreshes of
            // it.
            refreshingItems.remove(itemId)
        }
    }

    /* Builds the insert request from an id and its type */
    suspend fun addBookmarkItem(id: String, type: BookmarkType) =
            addBookmarkItem(InsertBookmarkData().setUuid(id).setType(type))

    suspend fun addBookmarkItem(insertBookmarkData: InsertBookmarkData):Boolean {
        // Rollback to unsaved, used on a missing echo and on exceptions.
        suspend fun goPreviousState() {
            db.bookmarkDao().updateSaveState(insertBookmarkData.uuid, STATE_UNSAVED)
        }

        return withContext(coroutineDispatcher) {
            try {
                // Written before the network call so observers see saved right away.
                db.bookmarkDao().insertOrUpdate(BookmarkDbItem(insertBookmarkData.uuid, null, STATE_SAVED))
                // Success means the server's returned ids include this uuid.
                val success = BookmarkApiClient.insert(insertBookmarkData).contains(insertBookmarkData.uuid)
                if (!success) {
                    goPreviousState()
                }
                success
            } catch (e: Exception) {
                Log.e(TAG, "addBookmarkItem e=$e")
                goPreviousState()
                false
            }
        }
    }

    /**
     * Reads only the table; an id with no row gives STATE_UNKNOWN.
     */
    suspend fun getLocalState(uuid: String) =
            db.bookmarkDao().get(uuid)?.isSaved ?: BookmarkState.STATE_UNKNOWN

    /**
     * STATE_UNKNOWN both when the query failed and when the result has no state for the id.
     */
    suspend fun getLatestState(uuid: String) =
            getLatestState(setOf(uuid))?.getState(uuid) ?: STATE_UNKNOWN

    /**
     * Runs on the caller's context; on any exception the table is left unchanged and null is
     * returned.
     */
    suspend fun getLatestState(uuids: Collection<String>): BookmarkQueryResult? {
        return try {
            val result = BookmarkApiClient.getState(uuids)
            // Rows are written with a null title, saved ids first, then unsaved ones.
            val updatedDbItems =
                    result.savedIds.map { BookmarkDbItem(it, null, STATE_SAVED) } +
                            result.unsavedIds.map { BookmarkDbItem(it, null, STATE_UNSAVED) }
            db.bookmarkDao().insertAll(updatedDbItems)
            result
        } catch (e: Exception) {
            Log.e(TAG, "getLatestState e=$e")
            null
        }
    }

    suspend fun getBookmarkList(
            offset: Int,
            count: Int,
            types: Set<BookmarkType>,
            isCompacted: Boolean = false): MySave {
        return withContext(Dispatchers.IO) {
            val result =
                    BookmarkApiClient.getBookmarkList(offset, count, types, isCompacted)
            // Each listed item is stored as saved together with its title.
            val updatedDbItems = result.items.map {
                BookmarkDbItem(it.uuid, it.title, STATE_SAVED)
            }
            db.bookmarkDao().insertAll(updatedDbItems)
            result
        }
    }

    /**
     * responseListener will only receive the result when all the pages are returned.
     */
    internal suspend fun queryAllBookmarkList(
            types: Set<BookmarkType>,
            responseListener: ResponseListener?=null
    ) {
        if (!AccountHelper.getInstance().isUserLoggedIn) {
            responseListener?.onFail()
            return
        }

        // Converts the expiry from seconds to milliseconds; a missing account or expiry gives 0,
        // which always fails the check below.
        val expirationTimeInMs = AccountHelper.getInstance().account?.let {
            it.credentialsExpiryTimeInSeconds?.times(1000) ?: 0
        } ?: 0

        if (System.currentTimeMillis() >= expirationTimeInMs) {
            responseListener?.onFail()
            return
        }

        try {
            val pageSize = 200;
            var latestResult: MySave? = null
            var offset = 0
            // With resultsTotal 450, offsets 0, 200 and 400 are fetched and the loop stops at 600;
            // with 400, offset 400 is still fetched. If a page throws, earlier pages stay in the
            // table.
            while (latestResult == null || offset <= latestResult.pagination.resultsTotal) {
                latestResult = getBookmarkList(offset, pageSize, types, true)
                offset += pageSize;
            }
            responseListener?.onSuccess()
        } catch (e: Exception) {
            responseListener?.onFail()
            Log.e(TAG, "getAllBookmarkList e=$e")
        }
    }

    suspend fun deleteBookmarkItem(id: String):Boolean {
        // Rollback to saved, mirroring addBookmarkItem.
        suspend fun goPreviousState() {
            db.bookmarkDao().updateSaveState(id, STATE_SAVED)
        }

        return withContext(coroutineDispatcher) {
            try {
                db.bookmarkDao().updateSaveState(id, STATE_UNSAVED)
                // Success means the server's returned ids include this id.
                val success = BookmarkApiClient.delete(id).contains(id)
                if (!success) {
                    goPreviousState()
                }
                success
            } catch (e: Exception) {
                Log.e(TAG, "deleteBookmarkItem e=$e")
                goPreviousState()
                false
            }
        }
    }

    suspend fun cleanAll() {
        withContext(coroutineDispatcher) {
            // Removes every row, so getLocalState then reports unknown for all ids.
            db.bookmarkDao().deleteAll()
        }
    }

    suspend fun resetAndQueryAllTypesBookmarkList(responseListener: ResponseListener?=null) {
        withContext(coroutineDispatcher) {
            // Clearing first drops states the fresh query would not return.
            cleanAll()
            queryAllBookmarkList(bookmarkTypesOfMediaContent, responseListener)
        }
    }

    private fun buildDatabase():BookmarkDatabase {
        val context = CommonModule.application.applicationContext
        // In-memory, so its contents last only as long as the process.
        return Room.inMemoryDatabaseBuilder(context,
                BookmarkDatabase::class.java).build()
    }

    /**
     * Built on first access.
     */
    val db: BookmarkDatabase by lazy {
        buildDatabase()
    }
}
