/*
 * Loads the discount big-sign list. It builds the "iuprice-big-sign" URL through
 * DiscountApiClient, sends a suspending GET and converts the response into DiscountBigSign items.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.toDiscountBigSigns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BigSignFetcher {

    /**
     * Switches to Dispatchers.IO for the request and the conversion, then resumes the caller with
     * the list.
     */
    suspend fun fetchData(): List<DiscountBigSign> = withContext(Dispatchers.IO) {
        val url = DiscountApiClient.getUriBuilder("iuprice-big-sign").build().toString()
        val client = DiscountApiClient.client
        client.suspendGet(url).toDiscountBigSigns()
    }
}
