/*
 * Background task that deletes the given uuids through BookmarkApiClient and hands the strings the
 * client returns to the callback as a list.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark

import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient

class DeleteBookmarkProcessor(
        private val uuidList: List<String>, callback: RequestCallback<String>?) : BookmarkApiTask<String>(callback) {

    @Throws(Exception::class)
    override fun doInBackground(): Result<List<String>> {
        val deleteList = BookmarkApiClient.delete(uuidList)
        // toList turns the client's return value into the List the result type requires.
        return resultSuccess(deleteList.toList())
    }
}
