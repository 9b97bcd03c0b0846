/*
 * Fetches entity recommendations from the community API host and turns each object in the
 * response's recommendations.result array into a RecommendEntities item. It plugs into
 * ApiProcessTask by supplying the HTTP client, the fixed request path and the parser, and it hands
 * the constructor's callback to that base class. An empty parse outcome is not an error here: it
 * is logged as a warning-level API telemetry event and the empty list is still returned.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.community.CommunityEvent
import com.yahoo.mobile.client.android.apactv.model.stream.RecommendEntities
import com.yahoo.mobile.client.android.apactv.model.stream.toRecommendEntities

import org.json.JSONObject

class EntityRecommendFetcher(requestCallback: RequestCallback<RecommendEntities>?) :
    ApiProcessTask<Void, RecommendEntities>(requestCallback) {

    /**
     * Logs against the same request path the fetch used, with the EMPTY_LIST error code, so the
     * telemetry event matches the endpoint that returned nothing.
     */
    private fun logApiError() {
        TelemetryLogUtil.logApiTelemetry(
            LogLevel.WARN, CommunityEvent.API_FAIL, path, ApiRequestMethod.GET,
            mutableMapOf(
                Yi13nParam.ERROR_CODE to ErrorCode.EMPTY_LIST.value,
                Yi13nParam.MESSAGE to "Recommend stream array is empty!!"
            )
        )
    }

    override fun getHttpClient(): JsonHttpClient {
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)
    }

    override fun getPath(): String {
        return BasicUriBuilder.create()
            .path(PATH)
            .toString()
    }

    /**
     * A null input yields an empty list through the safe calls, but a non-null object that lacks
     * "recommendations" or "result" makes getJSONObject or getJSONArray throw JSONException. Each
     * array element adds one entry, so a result array of 3 objects gives 3 items.
     */
    override fun parseResult(result: JSONObject?): List<RecommendEntities> {
        val data = mutableListOf<RecommendEntities>()
        val recommendObj = result?.getJSONObject("recommendations")
        // This local shadows the parameter, so from here on result means the JSON array, not the
        // whole response.
        val result = recommendObj?.getJSONArray("result")
        if (result != null) {
            val len = result.length()
            (0 until len).forEach {
                val streamListObj = result.getJSONObject(it)
                data += streamListObj.toRecommendEntities()
            }
        }

        // This is reached both for a null response and for an empty result array.
        if (data.isEmpty()) {
            logApiError()
        }

        return data
    }

    companion object {
        const val TAG = "EntityRecommendFetcher"
        const val PATH = "/v1/community/entities/recommend"
    }
}
