/*
 * Wraps the shared bookmark database behind suspend calls keyed by URL. Each call fetches the DAO
 * from the single database instance the provider hands out and passes straight through, so callers
 * never open the database themselves.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db

import android.content.Context

import com.yahoo.mobile.client.android.abu.common.utils.checkIfDatabaseCorrupted
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserBookmarkEntity

class BrowserBookmarkRepository constructor(val context: Context) {
    /**
     * Resolved once per repository, and the provider returns this same instance to every
     * repository.
     */
    private var database: BrowserDatabase = BrowserDatabaseProvider.getDatabase(context.applicationContext)

    suspend fun isItemStored(url: String) : Boolean {
        return database.bookmarkModel().isUrlExist(url)
    }

    /**
     * A null display name or image URL is stored as an empty string, not as NULL.
     */
    suspend fun addItem(url: String, displayName: String?, imgUrl: String?) {
        return database.bookmarkModel().insertBookmark(
            BrowserBookmarkEntity(
                url = url,
                displayName = displayName.orEmpty(),
                imgSrc = imgUrl.orEmpty()
            )
        )
    }

    suspend fun removeItem(url: String) {
        return database.bookmarkModel().deleteBookmark(url)
    }

    /**
     * Check if the database is corrupted.
     */
    fun checkIfDatabaseCorrupted() {
        database.checkIfDatabaseCorrupted(context.applicationContext)
    }

}
