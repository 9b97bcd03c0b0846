/*
 * Wraps the bookmark repository so that every operation first checks login state. A null result
 * means the user was not logged in and the repository was never called. Any non-null result is
 * whatever the repository returned.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs.collection

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository

class BookmarkService(private val accountHelper: AccountHelper) {
    /**
     * Returns null when logged out, and otherwise the repository's success flag.
     */
    suspend fun insert(data: InsertBookmarkData): Boolean? {
        if (!accountHelper.isUserLoggedIn()) {
            return null
        }
        return BookmarkRepository.addBookmarkItem(data)
    }

    suspend fun delete(uuid: String): Boolean? {
        if (!accountHelper.isUserLoggedIn()) {
            return null
        }
        return BookmarkRepository.deleteBookmarkItem(uuid)
    }

    /**
     * Returns the latest bookmark state for the given ids, or null when no user is logged in.
     */
    suspend fun getState(uuidSet: Collection<String>): BookmarkQueryResult? {
        if (!accountHelper.isUserLoggedIn()) {
            return null
        }
        return BookmarkRepository.getLatestState(uuidSet)
    }
}
