package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * RushBuyEcDataSource is used to fetch Rushbuy data from the EC server. Hence the network call will be
 * executed on an I/O thread by default.
 *
 */
class RushBuyEcDataSource(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Re-read on every access, so a switched environment reaches the next request without
     * rebuilding this source.
     */
    private val client: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(RushBuyEcProvider.apiHost, true)

    suspend fun fetchRushBuyAnnouncement(): RushBuyAnnouncement? {
        return withContext(ioDispatcher) {
            // The endpoint takes no query parameters, so the path alone is the whole relative
            // request.
            val path = Uri.Builder()
                .path("/app/mcs/v1/rewardInfo")
                .build().toString()

            // Both the request and the conversion to RushBuyAnnouncement run on ioDispatcher.
            client.suspendGet(path).toRushBuyAnnouncement()
        }
    }
}
