/*
 * Wraps a single suspend call that reads the live stream count. It builds the path, switches to
 * the injected dispatcher, performs a GET against the main API host and reads one integer from the
 * nested JSON.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Fetches the total number of live streams from the live schedule count API
 * and returns the "total_live_count" value of the first result.
 */
class LiveScheduleCountFetcher(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val path: String
        get() = BasicUriBuilder.create()
            .path(PATH)
            .toString()

    /**
     * A new client is created on every call. If the response is not a JSONObject, the cast throws
     * ClassCastException. Missing keys or an empty result array throw JSONException to the caller.
     */
    suspend fun getLiveScheduleCount(): Int {
        // The work runs on the constructor's dispatcher, which is Dispatchers.IO unless another is
        // passed.
        return withContext(dispatcher) {
            val client = JsonHttpClientFactory.createClient(URL_HOST)
            val result = JsonHttpClientUtils.suspendGet(client, path) as JSONObject
            result.getJSONObject("tv_live_schedule_count")
                .getJSONArray("result")
                .getJSONObject(0)
                .getInt("total_live_count")
        }
    }

    companion object {
        const val TAG = "LiveScheduleCountFetcher"
        private const val PATH = "/v1/tv/live_schedule_count"
        /**
         * The host is read once, when the companion object is initialised, so later changes to the
         * provider's value are not seen here.
         */
        private val URL_HOST = ApacTvHostProvider.yqlApiHost
    }
}
