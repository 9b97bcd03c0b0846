/*
 * Describes one news item in the stream as a StreamContent with optional provider, timing,
 * thumbnail and tag details. When the caller omits isRead or hasContentFeedback, their defaults
 * are looked up by this item's id at construction time, so a copy made without those arguments
 * carries the earlier values.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentFeedbackHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentReader
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPThumbnail

/**
 * data class for news stream content
 */
data class NewsStreamContent(
    override val id: String,
    override val title: String,
    val provider: String?,
    override val url: String,
    val publishTime: Long?,
    val commentCount: Int? = null,
    override val contentType: ContentType = ContentType.STORY,
    val thumbnail: NCPThumbnail? = null,
    val tags: List<String>? = null,
    override var isRead: Boolean = NewslandStreamContentReader.hasRead(id),
    override var hasContentFeedback: Boolean = NewslandStreamContentFeedbackHandler.hasContentFeedback(id),
    val providerLogoUrl: String? = null
) : StreamContent() {

    /**
     * Returns the URL of the first thumbnail resolution whose tag equals the requested resolution,
     * falling back to the thumbnail's own URL when nothing matches, and null when there is no
     * thumbnail.
     */
    fun getThumbnailUrlByTag(tag: StreamAdapterItem.ThumbnailResolution =
                                 StreamAdapterItem.ThumbnailResolution.ORIGINAL): String? =
        thumbnail?.resolutionList?.firstOrNull { imageResolution ->
            imageResolution.tag == tag.resolution
        }?.url ?: thumbnail?.url
}
