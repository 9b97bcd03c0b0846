package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * RushBuyDataSource is used to fetch Rushbuy data from the server. Hence the network call will be
 * executed on an I/O thread by default.
 *
 */
class RushBuyDataSource(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * A custom getter with no backing field, so each access asks the factory again and picks up
     * the host for the environment current at that moment.
     */
    private val rushBuyClient: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(RushBuyHostProvider.apiHost, true)

    /**
     * Fetch RushBuy data from the server and convert to Java Object [RushBuyActivities].
     *
     * @param limit The size of product to fetch from the server.
     * @param isComboItemIncluded Whether to include combo items in the products returning.
     * @param isDraft Whether to include draft status in the products returning.
     * @return [RushBuyActivities]
     */
    suspend fun fetchRushBuyActivities(
        limit: Int,
        isComboItemIncluded: Int = 1,
        isDraft: Int = 0,
    ): RushBuyActivities = withContext(ioDispatcher) {
        // Only the path and query are built here; the host comes from the client. Every query
        // value is sent as a string, so the Int flags travel as "1" or "0".
        val path = Uri.Builder()
            .path("/api/rushbuy/v1/activities")
            .appendQueryParameter("actGroupId", "shopping_hourly_sale")
            .appendQueryParameter("isShp2ItemIncluded", "1")
            .appendQueryParameter("limit", limit.toString())
            .appendQueryParameter("isComboItemIncluded", isComboItemIncluded.toString())
            .appendQueryParameter("isYahooMediaItemIncluded", "1")
            .appendQueryParameter("isDraft", isDraft.toString())
            .build().toString()

        // Parsing into RushBuyActivities happens inside withContext, so it also runs on
        // ioDispatcher, not on the caller's thread.
        rushBuyClient.suspendGet(path).toRushBuyActivities()
    }
}
