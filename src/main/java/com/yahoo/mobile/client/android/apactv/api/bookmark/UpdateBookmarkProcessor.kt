/*
 * Background task that updates one bookmark through BookmarkApiClient, reusing the
 * InsertBookmarkData model, and hands the returned strings to the callback.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark

import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData

class UpdateBookmarkProcessor(
        private val updateData: InsertBookmarkData, callback: RequestCallback<String>?) : BookmarkApiTask<String>(callback) {

    @Throws(Exception::class)
    override fun doInBackground(): Result<List<String>> {
        val updateList = BookmarkApiClient.update(updateData)
        // toList turns the client's return value into the List<String> that the task result is
        // declared with.
        return resultSuccess(updateList.toList())
    }
}
