/*
 * Loads the hot discount tags. It builds the "iuprice-hot-tags" URL via DiscountApiClient, sends a
 * suspending GET and converts the response into a DiscountTagStream.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.toDiscountTagStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HotTagsFetcher {

    /**
     * Same flow as TagsFetcher apart from the endpoint id, and the work runs on Dispatchers.IO.
     */
    suspend fun fetchData(): DiscountTagStream = withContext(Dispatchers.IO) {
        val url = DiscountApiClient.getUriBuilder("iuprice-hot-tags").build().toString()
        val client = DiscountApiClient.client
        client.suspendGet(url).toDiscountTagStream()
    }
}
