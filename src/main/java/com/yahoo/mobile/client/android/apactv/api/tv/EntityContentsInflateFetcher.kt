/*
 * Requests full content for a batch of entities in one call, naming each entity by a composite id
 * in the query string. The reply is parsed into Entity objects for the callback. When parsing
 * yields no entities, a warning telemetry event with the EMPTY_LIST error code is logged before
 * the list is returned.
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

class EntityContentsInflateFetcher (
    val unInflates: List<Entity>,
    requestCallback: RequestCallback<Entity>?
) : ApiProcessTask<Void, Entity>(requestCallback) {

    private val PATH = "/v1/community/content/items"

    /**
     * path resolves through getPath, so the logged path includes the ids query built from every
     * entity in unInflates.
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
            val builder = BasicUriBuilder.create().path(PATH);
            // Each id is "entityId:source:type:id", joined by commas
            val ids = unInflates.joinToString(",") { "${it.entityId}:${it.source}:${it.type}:${it.id}" };
            // Two entities give ids=e1:s1:t1:1,e2:s2:t2:2. An empty unInflates list gives an empty
            // ids value.
            builder.appendQueryParameter("ids", ids)
            return builder.toString();
        }

    override fun getHttpClient(): JsonHttpClient =
         JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)

    @Throws(JSONException::class)
    override fun parseResult(result: JSONObject?): List<Entity> {
        // The whole items.result array is parsed at once. The flags false and true and the request
        // path are passed to EntityFactory unchanged, and a null result throws at the !! operator.
        val list = EntityFactory.parseEntityContents(
            result!!.getJSONObject("items").getJSONArray("result"),
            false, true, path)
        // A null or empty parse result only triggers the telemetry warning and does not stop the
        // method, so the list is still returned to the caller.
        if (list.isNullOrEmpty()) {
            logApiError();
        }
        return list;
    }
}
