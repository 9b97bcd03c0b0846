/*
 * Background task that fetches a slice of the user's bookmarks through BookmarkApiClient and
 * passes the BookmarkData list to the callback.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark

import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkData

class MyBookmarkFetcher(
        private val start: Int,
        private val count: Int, callback: RequestCallback<BookmarkData>?) : BookmarkApiTask<BookmarkData>(callback) {

    @Throws(Exception::class)
    override fun doInBackground(): Result<List<BookmarkData>> {
        // start and count are passed to the client unchanged, and only bookmarks of type
        // BookmarkType.VIDEO are requested. The client's list is returned as is.
        val myBookmarkList = BookmarkApiClient.getBookmarkDataList(start, count, BookmarkType.VIDEO)
        return resultSuccess(myBookmarkList)
    }
}
