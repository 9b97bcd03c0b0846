/*
 * Signs in, saves 450 article bookmarks and runs BookmarkRepository's full reset-and-query. It
 * then checks that the first saved id is stored locally as saved. The suspend calls run under
 * runBlocking on Dispatchers.IO, which blocks the test thread until they return.
 */
package com.yahoo.mobile.client.android.curation.bookmark.repository

import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class BookmarkRepositoryTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val bookmarks = StandInServer("servers.bookmarks.BookmarkServer", "bookmarks.example")

    /** Signed in with more saved stories than two pages hold, a full query stores the oldest one as saved too. */
    @Test
    fun aFullQueryStoresEveryPage() {
        signIn("alice", "alice-pass")
        // There are 450 ids, from "saved-story-1" to "saved-story-450", and "saved-story-1" is the
        // one the check looks up.
        val ids = (1..450).map { "saved-story-$it" }
        runBlocking(Dispatchers.IO) {
            // The ids become a Set of InsertBookmarkData entries, each of type ARTICLE.
            BookmarkApiClient.insert(ids.map { InsertBookmarkData().setUuid(it).setType(BookmarkType.ARTICLE) }.toSet())
            try {
                BookmarkRepository.resetAndQueryAllTypesBookmarkList()
                assertEquals(BookmarkState.STATE_SAVED, BookmarkRepository.getLocalState("saved-story-1"))
            } finally {
                BookmarkApiClient.delete(ids)
            }
        }
    }
}
