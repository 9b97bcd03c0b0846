/*
 * Loads the discount vendor stream. It builds the "iuprice-vendors" URL through DiscountApiClient,
 * sends a suspending GET and converts the response into a DiscountVendorStream.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.toDiscountVendorStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VendorsFetcher {

    /**
     * The GET and the conversion run on Dispatchers.IO, and nothing here catches errors, so any
     * exception from either reaches the caller.
     */
    suspend fun fetchData(): DiscountVendorStream = withContext(Dispatchers.IO) {
        val url = DiscountApiClient.getUriBuilder("iuprice-vendors").build().toString()
        val client = DiscountApiClient.client
        client.suspendGet(url).toDiscountVendorStream()
    }
}
