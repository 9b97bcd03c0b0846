/*
 * Loads the discount tag stream. It builds the "iuprice-tags" URL from DiscountApiClient, sends a
 * suspending GET and converts the body into a DiscountTagStream.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.toDiscountTagStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TagsFetcher {

    /**
     * Shares the DiscountTagStream result type with HotTagsFetcher; only the endpoint id differs.
     */
    suspend fun fetchData(): DiscountTagStream = withContext(Dispatchers.IO) {
        val url = DiscountApiClient.getUriBuilder("iuprice-tags").build().toString()
        val client = DiscountApiClient.client
        client.suspendGet(url).toDiscountTagStream()
    }
}
