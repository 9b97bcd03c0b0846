/*
 * Turns a Gson-parsed recommendations response into media items. getRelatedVideosList walks the
 * edges under data.assetLookup and builds one SapiMediaItem for each edge that has an asset. It
 * copies the bucket values from the item the recommendations were requested for.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import android.text.Html
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData

@InternalApi
data class CGRecommendedData(
    @SerializedName("data")
    val data: Data = Data()
) {
    /**
     * Gson can write null into assetLookup despite its non-null type, so this check returns an
     * empty list in that case rather than reaching into Data.edges.
     */
    val edges: List<Edge>
        get() = if (data.assetLookup != null) {
            data.edges
        } else {
            listOf()
        }

    fun getRelatedVideosList(sapiMediaItem: SapiMediaItem): List<SapiMediaItem> {

        // mapNotNull drops edges whose asset is null, so three edges with one missing asset yield
        // two items.
        return edges.mapNotNull {
            val node = it.node
            node.licensedAssetV2.asset?.let {
                // This is null when the asset has no thumbnail, and the same URL is used for both
                // the thumbnail and the poster.
                var posterUrl: String? = it.contentAttributes.cgThumbnail?.originalUrl

                SapiMediaItem().apply {
                    metaData = SapiMetaData.builder()
                        .title(Html.fromHtml(it.title).toString())
                        .duration(it.duration.toFloat())
                        .publishTime(it.contentAttributes.publishTime)
                        .description(Html.fromHtml(it.contentAttributes.summary, Html.FROM_HTML_MODE_LEGACY).toString())
                        .providerName(it.contentAttributes.provider.displayName)
                        .thumbnailUrl(posterUrl)
                        .posterUrl(posterUrl)
                        .build()

                    mediaItemIdentifier = SapiMediaItemIdentifier.builder()
                        .id(it.uuid)
                        .ncpBucketId(sapiMediaItem.mediaItemIdentifier.ncpBucketId)
                        .build()

                    // Every built item gets these fixed status and type values rather than values
                    // from the response.
                    statusCode = "100"
                    statusMessage = "ready"
                    type = "vod"

                    experienceBucket = sapiMediaItem.experienceBucket
                }
            }
        }
    }
}
