/*
 * Holds feed parameters deserialized by Gson, mapping dotted JSON keys such as feed.main.count
 * onto camelCase properties through SerializedName. Every field has a default, so a key missing
 * from the payload keeps its empty, false or zero value.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

/**
 * The variableArr key fills a nested FeedMainStreamAssetList object, whose default is a new
 * FeedMainStreamAssetList(), so this property is non-null even when the key is absent.
 */
@InternalApi
data class Params(
    @SerializedName("clientId") val clientId: String = "",
    @SerializedName("configId") val configId: String = "",
    @SerializedName("configDocId") val configDocId: String = "",
    @SerializedName("feed.main.pagination") val feedMainPagination: Boolean = false,
    @SerializedName("feed.main.pagination.snippet_count") val feedMainPaginationSnippetCount: Long = 0,
    @SerializedName("feed.main.dedup_uuids") val feedMainDedupUuids: String = "",
    @SerializedName("feed.main.count") val feedMainCount: Long = 0,
    @SerializedName("feed.main.stream.asset_list.listAlias") val feedMainStreamAssetListListAlias: String = "",
    @SerializedName("feed.main.stream.asset_list.variableArr") val feedMainStreamAssetList: FeedMainStreamAssetList = FeedMainStreamAssetList(),
    @SerializedName("feed.main.dedup.enabled") val feedMainDedupEnabled: Boolean = false,
    @SerializedName("feed.main.stream.asset_list.listId") val feedMainStreamAssetListListID: String = "",
    @SerializedName("feed.main.filter.contentTypes") val feedMainFilterContentTypes: String = ""
)
