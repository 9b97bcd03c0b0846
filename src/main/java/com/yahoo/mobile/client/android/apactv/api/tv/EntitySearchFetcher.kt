/*
 * Searches active community entities by title and returns their metadata. The request path carries
 * three query parameters, status=ACTIVE, property=community and the caller's title. Parsing reads
 * only the first group in entity.result and wraps each object of its items array in an EntityMeta.
 * Unlike the recommendation fetcher, an empty outcome is returned silently.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta

import org.json.JSONObject

class EntitySearchFetcher(val title: String, requestCallback: RequestCallback<EntityMeta>?) :
    ApiProcessTask<Void, EntityMeta>(requestCallback) {

    override fun getHttpClient(): JsonHttpClient {
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)
    }

    /**
     * The parameters are appended in a fixed order: status, property, then title.
     */
    override fun getPath(): String {
        return BasicUriBuilder.create()
            .path(PATH)
            .appendQueryParameter(PARAM_STATUS, PARAM_STATUS_ACTIVE)
            .appendQueryParameter(PARAM_PROPERTY, PARAM_PROPERTY_COMMUNITY)
            .appendQueryParameter("title", title)
            .toString()
    }

    /**
     * Only the first element of entity.result is read, and any further groups are ignored. A
     * missing key or an empty result array throws JSONException from the get calls. An empty items
     * array gives an empty list.
     */
    override fun parseResult(result: JSONObject): List<EntityMeta> {
        val itemsObj = result.getJSONObject("entity")
            .getJSONArray("result")
            .getJSONObject(0)
            .getJSONArray("items")

        val entityList = mutableListOf<EntityMeta>()
        val len = itemsObj.length()
        for (i in 0 until len) {
            val streamObj = itemsObj.getJSONObject(i)
            entityList += EntityMeta(streamObj)
        }

        return entityList
    }

    companion object {
        private const val PATH = "/v1/community/entities/search"
        private const val PARAM_STATUS = "status"
        private const val PARAM_PROPERTY = "property"
        /**
         * These two values are public, while the path and parameter names are private.
         */
        const val PARAM_STATUS_ACTIVE = "ACTIVE"
        const val PARAM_PROPERTY_COMMUNITY = "community"
    }
}
