/*
 * Background task that asks BookmarkApiClient for the bookmark state of one uuid and returns it to
 * the callback as a single-element Boolean list.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark

import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkApiClient

class BookmarkStateFetcher (
        private val uuid: String, callback: RequestCallback<Boolean>?) : BookmarkApiTask<Boolean>(callback) {

    @Throws(Exception::class)
    override fun doInBackground(): Result<List<Boolean>> {
        // The single Boolean is wrapped in a list to fit the List-typed result shared by all
        // bookmark tasks.
        return resultSuccess(listOf(BookmarkApiClient.getState(uuid)))
    }
}
