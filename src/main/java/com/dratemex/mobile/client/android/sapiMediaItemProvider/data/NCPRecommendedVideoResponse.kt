/*
 * Turns a parsed recommendation response into playable media items. getRelatedVideosList keeps
 * only the inherited videos that have content, builds SapiMetaData and an identifier for each one,
 * and copies the bucket fields from the requesting item. For the thumbnail it prefers the
 * resolution whose tag matches the maximum screen width, and otherwise falls back to the first
 * resolution.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.annotation.SuppressLint
import android.text.Html
import android.text.TextUtils

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils

/**
 * @suppress
 */
@InternalApi
class NCPRecommendedVideoResponse : NCPResponse() {
    var instrumentString: String? = null
        private set

    /**
     * Returns null when there are no resolutions and the first one when there is only one.
     * Otherwise it looks for a tag equal, ignoring case, to the screen width as text: for example,
     * width 1080 matches tag "1080". If none matches, it returns the first url.
     */
    private fun getThumbnailUrl(content: Content): String?{
        val defaultImage = if (content.thumbnail.resolutions.isNotEmpty()) content.thumbnail.resolutions[0].url else null
        if (defaultImage == null || content.thumbnail.resolutions.size <= 1) {
            return defaultImage
        }
        val width = ScreenDimensionUtils.getMaxScreenWidth()
        val optimalImageWidth = width.toString()
        return content.thumbnail.resolutions.find { optimalImageWidth.equals(it.tag, ignoreCase = true) }?.url ?: defaultImage
    }

    private fun isMediaItemForChannel(sapiMediaItem: SapiMediaItem): Boolean {
        return !TextUtils.isEmpty(sapiMediaItem.mediaItemIdentifier.channelId)
                || !TextUtils.isEmpty(sapiMediaItem.mediaItemIdentifier.channelName)
    }

    private fun isValidResponse(): Boolean {
        return !videosNullOrEmpty()
    }
    @SuppressLint("SuspiciousIndentation")
    fun getRelatedVideosList(sapiMediaItem: SapiMediaItem): List<SapiMediaItem> {
        val mediaItemList = ArrayList<SapiMediaItem>()
        if (isValidResponse()) {
            val videoList = this.videos.filter { it.content != null }
            for (video in videoList) {
                val content = video.content
                if (content != null) {
                    val mediaItem: SapiMediaItem
                    // For channel requests the passed item itself is filled in, rather than a new
                    // one.
                    if (isMediaItemForChannel(sapiMediaItem)) {
                        mediaItem = sapiMediaItem
                    } else {
                        mediaItem = SapiMediaItem()
                    }
                    val metaDataBuilder = SapiMetaData.builder()
                    // Html.fromHtml removes markup and decodes entities, so the title and
                    // description become plain text.
                    metaDataBuilder.title(Html.fromHtml(content.title).toString())
                        .duration(content.duration.toFloat())
                        .publishTime(content.pubDate)
                        .thumbnailUrl(getThumbnailUrl(content))
                        .posterUrl(getThumbnailUrl(content))
                        .description(Html.fromHtml(content.description).toString())
                        .providerName(content.provider.displayName)
                    // viewCount is set only when the response carries a viewer count; otherwise
                    // the builder call is skipped.
                    if (content.viewerCount != null) {
                        metaDataBuilder.viewCount(content.viewerCount.viewCount)
                    }
                    val identifierBuilder = SapiMediaItemIdentifier.builder()
                    // The new identifier keeps only the content id and the request's ncpBucketId.
                    val identifier = identifierBuilder.id(content.id)
                        .ncpBucketId(sapiMediaItem.mediaItemIdentifier.ncpBucketId).build()
                    mediaItem.statusCode = "100"
                    mediaItem.statusMessage = "ready"
                    mediaItem.metaData = metaDataBuilder.build()
                    mediaItem.type = "vod"
                    mediaItem.tags = content.tags
                    mediaItem.mediaItemIdentifier = identifier
                    mediaItem.experienceBucket = sapiMediaItem.experienceBucket
                    mediaItemList.add(mediaItem)
                }
            }
        }
        // Empty when the response has no related or curated videos.
        return mediaItemList
    }
}
