/*
 * Asks the community content items endpoint for the full content of every key in unInflatedIds in
 * a single GET and turns the reply into Entity objects. getPath puts all keys into one ids
 * parameter, getHttpClient sends the request to the community API host, and parseResult reads the
 * items.result array through EntityFactory. These are ApiProcessTask overrides, so that class
 * decides when each one runs. An empty parse is reported to telemetry as a warning but is still
 * returned.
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
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.EntityFactory
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches full content for stream items kept only as "entityId:source:type:id" keys, in one
 * request; the id-based twin of [EntityContentsInflateFetcher].
 */
class EntityContentsIdsInflateFetcher(
    val unInflatedIds: List<String>,
    requestCallback: RequestCallback<Entity>?
) : ApiProcessTask<Void, Entity>(requestCallback) {

    /**
     * Endpoint without a query; getPath appends the ids parameter to it.
     */
    private val PATH = "/v1/community/content/items"

    /**
     * The logged path comes from getPath, so it carries this request's ids query.
     */
    private fun logApiError() {
        TelemetryLogUtil.logApiTelemetry(
            LogLevel.WARN,
            CommunityEvent.API_FAIL,
            path,
            ApiRequestMethod.GET,
            mutableMapOf(
                Yi13nParam.ERROR_CODE to ErrorCode.EMPTY_LIST.value,
                Yi13nParam.MESSAGE to "Load more stream array is empty!!"))
    }

    override fun getPath(): String {
        val builder = BasicUriBuilder.create().path(PATH)
        // Example: keys a:b:c:1 and d:e:f:2 give the ids value a:b:c:1,d:e:f:2, and an empty list
        // gives an empty value.
        builder.appendQueryParameter("ids", unInflatedIds.joinToString(","))
        return builder.toString()
    }

    override fun getHttpClient(): JsonHttpClient =
        JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)

    @Throws(JSONException::class)
    override fun parseResult(result: JSONObject?): List<Entity> {
        // A null result throws NullPointerException, and a reply without items or items.result
        // throws the declared JSONException.
        val list = EntityFactory.parseEntityContents(
            result!!.getJSONObject("items").getJSONArray("result"),
            false, true, path)
        // The list is returned unchanged here, so the caller decides what an empty result means.
        if (list.isNullOrEmpty()) {
            logApiError()
        }
        return list
    }
}
