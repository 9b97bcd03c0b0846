/*
 * Builds GET requests for the Cozyland endpoints and turns their JSON replies into model objects.
 * Every public call switches to the IO dispatcher and starts its URL from getUriBuilder, which
 * adds the API name, "v1" and the app region. Each call then appends its own filters, fetches
 * through `client` and reads its result from the data.result object of the reply. List results
 * fall back to an empty list when any level of that path is missing, while pagination and the
 * single entity come back null. No state is kept between calls; host and region are read again for
 * every request.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.network

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.GravitonBasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyDiscovery
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntities
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntityStreamData
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toCozyArticleList
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toCozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toCozyEntityList
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toCozyTypes
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toPagination
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toStreamList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CozylandApiClient {
    /**
     * The getter asks the factory for a client on every read, so each request uses whatever
     * SuperApiHostProvider.apiHost holds at that moment.
     */
    val client: JsonHttpClient
        get() = JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost, true)

    /**
     * Region is read from CommonModule.app when the URL is built, so a region change applies to
     * the next request without a restart.
     */
    private fun getUriBuilder(api: String): Uri.Builder =
        GravitonBasicUriBuilder
            .create(api, "v1")
            .appendQueryParameter("region", CommonModule.app.region.name)

    /**
     * With the defaults, the request asks for limit 20 at offset 0; callers move through results
     * by raising offset, for example offset 20 with limit 20 for the next block.
     */
    suspend fun getCozylandDiscovery(
        typeId: String,
        category: String? = null,
        limit: Int = 20,
        offset: Int = 0,
    ): CozyDiscovery = withContext(Dispatchers.IO) {
        val builder =
            getUriBuilder("cozyland-discover")
                .appendQueryParameter("type", typeId)
                .appendQueryParameter("limit", limit.toString())
                .appendQueryParameter("offset", offset.toString())
        // Null and empty category are both left out of the query, so "" never reaches the server
        // as an empty filter.
        if (!category.isNullOrEmpty()) {
            builder.appendQueryParameter("category", category)
        }
        val json = client.suspendGet(builder.toString())
        // A missing data, result or articles node at any level gives an empty list, so an empty
        // page and an unexpected reply shape look the same to callers.
        val articles =
            json.optJSONObject("data")?.
                optJSONObject("result")?.
                optJSONArray("articles")?.
                toCozyArticleList() ?: emptyList()
        // Pagination stays null when the reply has no pagination object, and callers must handle
        // that.
        val pagination =
            json.optJSONObject("data")?.
                optJSONObject("result")?.
                optJSONObject("pagination")?.
                toPagination()
        return@withContext CozyDiscovery(articles, pagination)
    }

    suspend fun getCozylandEntities(
        typeId: String,
        category: String? = null,
        subCategory1: String? = null,
        subCategory2: String? = null,
        entityIds: List<String>? = null,
        limit: Int = 20,
        offset: Int = 0
    ): CozyEntities = withContext(Dispatchers.IO) {

        val builder =
            getUriBuilder("cozyland-entities")
                .appendQueryParameter("type", typeId)
                .appendQueryParameter("limit", limit.toString())
                .appendQueryParameter("offset", offset.toString())

        // Each optional filter is added only when non-null and non-empty, so unset filters are
        // simply absent from the URL.
        if (!category.isNullOrEmpty()) {
            builder.appendQueryParameter("category", category)
        }

        if (!subCategory1.isNullOrEmpty()) {
            builder.appendQueryParameter("subcategory1", subCategory1)
        }

        if (!subCategory2.isNullOrEmpty()) {
            builder.appendQueryParameter("subcategory2", subCategory2)
        }

        // Ids go into one comma-joined parameter: for example, ["a", "b"] becomes entityIds=a,b,
        // and an empty list adds nothing.
        if (!entityIds.isNullOrEmpty()) {
            builder.appendQueryParameter("entityIds", entityIds?.joinToString(","))
        }

        val json = client.suspendGet(builder.toString())
        val entities =
            json?.optJSONObject("data")?.
            optJSONObject("result")?.
            optJSONArray("entities")?.
            toCozyEntityList() ?: emptyList()
        val pagination =
            json?.optJSONObject("data")?.
            optJSONObject("result")?.
            optJSONObject("pagination")?.
            toPagination()
        return@withContext CozyEntities(entities, pagination)
    }

    suspend fun getCozylandEntity(
        typeId: String,
        entityId: String
    ): CozyEntity? = withContext(Dispatchers.IO) {

        val builder =
            getUriBuilder("cozyland-entity")
                .appendQueryParameter("type", typeId)
                .appendQueryParameter("entityId", entityId)

        val json = client.suspendGet(builder.toString())
        // Yields null when data or result is missing, instead of an empty entity.
        return@withContext json.optJSONObject("data")?.
            optJSONObject("result")?.let { it.toCozyEntity() }
    }

    suspend fun getCozylandEntityArticles(
        typeId: String,
        entityId: String,
        limit: Int = 20,
        offset: Int = 0
    ): CozyEntityStreamData = withContext(Dispatchers.IO) {
        val builder =
            getUriBuilder("cozyland-entity-articles")
                .appendQueryParameter("type", typeId)
                .appendQueryParameter("entityId", entityId)
                .appendQueryParameter("limit", limit.toString())
                .appendQueryParameter("offset", offset.toString())

        val json = client.suspendGet(builder.toString())
        // This endpoint puts its items under "contents" rather than "articles" or "entities", and
        // they are parsed as stream items.
        val streams = json?.optJSONObject("data")?.
            optJSONObject("result")?.
            optJSONArray("contents")?.
            toStreamList() ?: emptyList()
        val pagination =
            json?.optJSONObject("data")?.
            optJSONObject("result")?.
            optJSONObject("pagination")?.
            toPagination()
        return@withContext CozyEntityStreamData(streams, pagination)
    }

    suspend fun getCozylandTypes(
        typeIds: List<String>? = null,
        styles: List<String>? = null
    ): List<CozyType> = withContext(Dispatchers.IO) {

        // With no filters, this request carries only the parameters from getUriBuilder, with
        // region as the only one added in this client.
        val builder =
            getUriBuilder("cozyland-types")

        // Type ids and styles are each sent comma-joined, for example typeIds=x,y, and left out
        // when null or empty.
        if (!typeIds.isNullOrEmpty()) {
            builder.appendQueryParameter("typeIds", typeIds?.joinToString(","))
        }

        if (!styles.isNullOrEmpty()) {
            builder.appendQueryParameter("styles", styles?.joinToString(","))
        }

        val json = client.suspendGet(builder.toString())
        // A missing types array gives an empty list rather than null.
        return@withContext json.optJSONObject("data")?.
            optJSONObject("result")?.
            optJSONArray("types")?.
            toCozyTypes() ?: emptyList()
    }
}
