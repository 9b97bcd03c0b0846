/*
 * Fetches a single community message by contextId and parses it into one Entity for the callback.
 * parse is an internal entry point that runs the same parsing as parseResult on a given JSON
 * object.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.EntityFactory
import org.json.JSONException
import org.json.JSONObject

class EntityContentFetcher(val contextId: String, requestCallback: RequestCallback<Entity>?) :
    ApiProcessTask<Unit, Entity>(requestCallback) {

    /**
     * contextId is placed into the path as is, so "abc" gives /v1/community/messages/abc.
     */
    override fun getPath(): String = BasicUriBuilder.create()
                .path("/v1/community/messages/${contextId}")
                .toString()

    override fun getHttpClient(): JsonHttpClient = JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)

    @Throws(JSONException::class)
    internal fun parse(result: JSONObject): List<Entity> {
        return  parseResult(result)
    }

    /**
     * Only the first object in messages.result is parsed, and false is passed to EntityFactory
     * unchanged. A null result, a missing key or an empty array throws. The list always holds
     * exactly one Entity.
     */
    @Throws(JSONException::class)
    override fun parseResult(result: JSONObject?): List<Entity> = mutableListOf(
        EntityFactory.parseEntityContent(
            result!!.getJSONObject("messages")!!
                .getJSONArray("result")
                .getJSONObject(0),
            false)
    )
}
