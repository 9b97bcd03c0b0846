/*
 * Maps content-group network and Carmot models into the app's UI models: images become Image or
 * NCPThumbnail resolution lists, live statuses become lowercase strings, providers become
 * NCPProvider, and mixed CGAsset lists become NTK items or stream adapter items. The two list
 * converters walk the assets once, in order, and branch on the concrete subtype. Both drop any
 * story, video or slideshow that has neither a clickthrough nor a canonical URL, so the output can
 * be shorter than the input. Video assets also go through toVideo, which reuses the image,
 * live-status and date-parsing helpers defined here. None of the functions keep state between
 * calls.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model

import android.text.SpannableString
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotImage
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotLiveVideoStatus
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGProvider
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGImageTransformInput
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.getByLabel
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAsset
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGImage
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGOutlink
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGSlideshow
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGStory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideoLiveEventStatus
import com.yahoo.mobile.client.android.oldpilot.cg.model.mysterio.toImageResolution
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.model.concatProviderAndCommentCount
import com.yahoo.mobile.client.android.oldpilot.tv.model.Image
import com.yahoo.mobile.client.android.oldpilot.tv.model.ImageResolution
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPProvider
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPThumbnail
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import java.time.Instant

/**
 * Convert Carmot image to [Image]
 */
fun CGCarmotImage.toImage(): Image {
    // The root entry comes from the image's own url and size, tagged "original", and always ends
    // up first in the resolution list.
    val rootImgRes = ImageResolution(
        url = this.url,
        width = this.width,
        height = this.height,
        tag = "original"
    )
    // A null resolutions list gives a one-element list holding only the root. Otherwise the mapped
    // list gets the root inserted at index 0, so two resolutions produce three entries with
    // "original" first.
    val mutableList = this.resolutions?.map {
        it.toImageResolution()
    }?.toMutableList()?.apply {
        this.add(0, rootImgRes)
    } ?: listOf(rootImgRes)

    // The let block ignores its receiver. Image's original width and height are taken from the
    // root entry, not from any of the mapped resolutions.
    return mutableList.let {
        Image(
            originalWidth = rootImgRes.width,
            originalHeight = rootImgRes.height,
            resolutions = mutableList
        )
    }
}

/**
 * Unlike toImage, the root url is not added to the resolution list; it is passed separately as
 * url, width and height. Null resolutions become an empty list.
 */
fun CGCarmotImage.toNCPThumbnail(): NCPThumbnail {
    val resolutions = this.resolutions?.map {
        it.toImageResolution()
    } ?: emptyList()

    return NCPThumbnail(url = this.url, width = this.width, height = this.height, resolutionList = resolutions)
}

/**
 * The receiver is nullable, so a missing status maps to null. Only SCHEDULED, PRE and LIVE produce
 * a string. The when covers every constant plus null without an else, so adding a constant to the
 * enum breaks compilation here until it is mapped.
 */
fun CGCarmotLiveVideoStatus?.toVideoLiveStatus(): String? = when (this) {
    CGCarmotLiveVideoStatus.SCHEDULED -> "scheduled"
    CGCarmotLiveVideoStatus.PRE -> "pre"
    CGCarmotLiveVideoStatus.LIVE -> "live"
    CGCarmotLiveVideoStatus.POST,
    CGCarmotLiveVideoStatus.REPLAY,
    CGCarmotLiveVideoStatus.NO_ARCHIVE,
    CGCarmotLiveVideoStatus.UNKNOWN,
    null -> null
}

/**
 * Maps network live-event statuses onto the same strings as the Carmot overload, with NOT_STARTED
 * giving "scheduled". COMPLETED, POST and ARCHIVE give null. toVideo uses this for liveState.
 */
private fun CGVideoLiveEventStatus.toVideoLiveStatus(): String? = when (this) {
    CGVideoLiveEventStatus.NOT_STARTED -> "scheduled"
    CGVideoLiveEventStatus.LIVE -> "live"
    CGVideoLiveEventStatus.COMPLETED -> null
    CGVideoLiveEventStatus.PRE -> "pre"
    CGVideoLiveEventStatus.POST,
    CGVideoLiveEventStatus.ARCHIVE -> null
}

/**
 * A missing url becomes an empty string. Width and height are passed as 0 whatever the image's own
 * size is, while the resolution list is mapped as in the Carmot variant.
 */
internal fun CGImage.toNCPThumbnail(): NCPThumbnail {
    val uri = this.url ?: ""
    val resolutions = this.resolutions?.map { imageRes ->
        imageRes.toImageResolution()
    } ?: emptyList()

    return NCPThumbnail(uri, 0, 0, resolutions)
}

/**
 * Same shape as CGCarmotImage.toImage, except that a null url, width or height defaults to an
 * empty string or 0. The "original" root entry therefore exists even when the image has no url.
 */
private fun CGImage.toImage(): Image {
    val rootImgRes = ImageResolution(
        url = this.url ?: "",
        width = this.width ?: 0,
        height = this.height ?: 0,
        tag = "original",
    )
    val mutableList = this.resolutions?.map { imgRes ->
        imgRes.toImageResolution()
    }?.toMutableList()?.apply {
        this.add(0, rootImgRes)
    } ?: listOf(rootImgRes)

    return mutableList.let {
        Image(
            originalWidth = rootImgRes.width,
            originalHeight = rootImgRes.height,
            resolutions = mutableList
        )
    }
}

/**
 * Parse time string which use DateTime format to seconds.
 */
fun String.convertDateTimeToEpochSecond(): Long? {
    // Any parse failure becomes null instead of an exception, so callers can chain fallbacks with
    // the elvis operator. epochSecond drops fractional seconds.
    return runCatching {
        Instant.parse(this).epochSecond
    }.getOrNull()
}

/**
 * Get specific resolution image url by [tag]
 *
 * Get by specific [tag] first, if it doesn't exist, return original thumbnail URL.
 */
fun CGCarmotImage.getImageUrlByTag(
    tag: StreamAdapterItem.ThumbnailResolution = StreamAdapterItem.ThumbnailResolution.ORIGINAL
): String {
    // Delegates to the overload that takes the resolution label string. When no resolution carries
    // that label, the image's own url is returned, so the result is non-null whenever url is.
    return this.getImageUrlByTag(tag.resolution) ?: this.url
}

fun getUrlByContentType(
    contentType: StreamContent.ContentType,
    clickThroughUrl: String?,
    canonicalUrl: String?,
    providerContentUrl: String?
): String? {
    // Story, video and slideshow prefer the clickthrough URL over the canonical one. Webpage uses
    // only the provider content URL. Any other content type returns null, as does a null chosen
    // URL.
    return when (contentType) {
        StreamContent.ContentType.STORY,
        StreamContent.ContentType.VIDEO,
        StreamContent.ContentType.SLIDESHOW -> clickThroughUrl ?: canonicalUrl
        StreamContent.ContentType.WEBPAGE -> providerContentUrl
        else -> null
    }
}

/**
 * Convert [StreamAdapterItem.ThumbnailResolution] object to [CGImageTransformInput] object.
 */
fun StreamAdapterItem.ThumbnailResolution.toImageTransform(): CGImageTransformInput = this.let {
    // Width, height and label are copied straight from the enum entry. The label is the same
    // resolution string the converters below pass to getByLabel.
    CGImageTransformInput(
        width = it.width,
        height = it.height,
        label = it.resolution
    )
}

/**
 * Convert Carmot provider object to UI model NCPProvider object.
 */
fun CGProvider.toNCPProvider(): NCPProvider = NCPProvider(
    id = this.id ?: "",
    name = this.displayName
)

/**
 * Only CGStory, CGVideo, CGSlideshow and CGOutlink produce items; other asset subtypes are
 * silently skipped. Output order follows input order.
 */
internal fun List<CGAsset>.toNtkItemList(): List<NtkItem> {
    val result = mutableListOf<NtkItem>()
    // A plain for loop is needed because the url arguments below use continue to skip an asset
    // while its NtkItem is still being built.
    for (contentCG in this) {
        when (contentCG) {
            is CGStory -> {
                // The image is the NTK-labelled resolution only. If it is absent, imageUrl is null
                // with no fallback to the original image. When both URLs are null, continue runs
                // before add, so nothing is appended for this asset.
                result.add(
                    NtkItem(
                        id = contentCG.uuid,
                        // Get thumbnail from [contentAttributes.thumbnail.resolutions]
                        imageUrl = contentCG.contentAttributes.thumbnail?.resolutions
                            ?.getByLabel(StreamAdapterItem.ThumbnailResolution.NTK.resolution)
                            ?.url,
                        // Use [overrideTitle] first. If it's null, use normal title.
                        title = SpannableString(contentCG.contentAttributes.overrideTitle
                            ?: (contentCG.title ?: "")),
                        // Use [clickthroughUrl]. If it's null, use [canonicalUrl]; skip the item if both are null.
                        url = contentCG.contentAttributes.clickthroughUrl
                            ?: contentCG.contentAttributes.canonicalUrl
                            ?: continue,
                        subtitle = concatProviderAndCommentCount(
                            provider = contentCG.contentAttributes.providerName,
                            commentCount = contentCG.contentAttributes.canvassCommentCount
                        ),
                        isVideo = false,
                        contentType = "STORY",
                        isOutlink = false
                    )
                )
            }
            is CGVideo -> {
                // Built exactly like the story branch except that isVideo is true and contentType
                // is "VIDEO".
                result.add(
                    NtkItem(
                        id = contentCG.uuid,
                        // Get thumbnail from [contentAttributes.thumbnail.resolutions]
                        imageUrl = contentCG.contentAttributes.thumbnail?.resolutions
                            ?.getByLabel(StreamAdapterItem.ThumbnailResolution.NTK.resolution)
                            ?.url,
                        // Use [overrideTitle] first. If it's null, use normal title.
                        title = SpannableString(contentCG.contentAttributes.overrideTitle
                            ?: (contentCG.title ?: "")),
                        // Use [clickthroughUrl]. If it's null, use [canonicalUrl]; skip the item if both are null.
                        url = contentCG.contentAttributes.clickthroughUrl
                            ?: contentCG.contentAttributes.canonicalUrl
                            ?: continue,
                        subtitle = concatProviderAndCommentCount(
                            provider = contentCG.contentAttributes.providerName,
                            commentCount = contentCG.contentAttributes.canvassCommentCount
                        ),
                        isVideo = true,
                        contentType = "VIDEO",
                        isOutlink = false
                    )
                )
            }
            is CGSlideshow -> {
                // Same as the story branch with contentType "SLIDESHOW". Slideshows are not
                // flagged as video.
                result.add(
                    NtkItem(
                        id = contentCG.uuid,
                        // Get thumbnail from [contentAttributes.thumbnail.resolutions]
                        imageUrl = contentCG.contentAttributes.thumbnail?.resolutions
                            ?.getByLabel(StreamAdapterItem.ThumbnailResolution.NTK.resolution)
                            ?.url,
                        // Use [overrideTitle] first. If it's null, use normal title.
                        title = SpannableString(contentCG.contentAttributes.overrideTitle
                            ?: (contentCG.title ?: "")),
                        // Use [clickthroughUrl]. If it's null, use [canonicalUrl]; skip the item if both are null.
                        url = contentCG.contentAttributes.clickthroughUrl
                            ?: contentCG.contentAttributes.canonicalUrl
                            ?: continue,
                        subtitle = concatProviderAndCommentCount(
                            provider = contentCG.contentAttributes.providerName,
                            commentCount = contentCG.contentAttributes.canvassCommentCount
                        ),
                        isVideo = false,
                        contentType = "SLIDESHOW",
                        isOutlink = false
                    )
                )
            }
            is CGOutlink -> {
                // Outlinks are never skipped because their url is used as is. The comment count is
                // passed as null, so the subtitle reflects only the provider. This is the only
                // branch that sets isOutlink to true.
                result.add(
                    NtkItem(
                        id = contentCG.uuid,
                        // Get thumbnail from [thumbnail.resolutions]
                        imageUrl = contentCG.thumbnail
                            ?.resolutions
                            ?.getByLabel(StreamAdapterItem.ThumbnailResolution.NTK.resolution)
                            ?.url,
                        title = SpannableString(contentCG.title ?: ""),
                        url = contentCG.url,
                        subtitle = concatProviderAndCommentCount(
                            provider = contentCG.providerName,
                            commentCount = null
                        ),
                        isVideo = false,
                        contentType = "WEBPAGE",
                        isOutlink = true
                    )
                )
            }
        }
    }

    return result
}

/**
 * Convert contentGroup story list to list of StreamAdapterItem.
 */
internal fun List<CGAsset>.toStreamAdapterItemList(): List<StreamAdapterItem> {
    // Collects only non-null results, so assets without a usable URL or of another subtype leave
    // no gap in the list.
    val result = mutableListOf<StreamAdapterItem>()
    for (contentCG in this) {
        // The when yields a StreamAdapterItem or null. It is null when a story, video or slideshow
        // lacks both URLs, or when the asset is of an unrecognised subtype.
        val streamAdapterItem = when (contentCG) {
            is CGStory -> {
                // return@let null abandons only this NewsStreamContent, and the following ?.let
                // then skips wrapping it. publishTime uses updatedTime first. If that is missing
                // or unparsable it falls back to publishTime, and it can still end up null.
                contentCG.let { content ->
                    NewsStreamContent(
                        id = content.uuid,
                        title = contentCG.title ?: "",
                        provider = content.contentAttributes.providerName,
                        url = content.contentAttributes.clickthroughUrl
                            ?: content.contentAttributes.canonicalUrl ?: return@let null,
                        // First uses [updatedTime]. If it's null, use [publishTime].
                        publishTime = content.updatedTime?.convertDateTimeToEpochSecond()
                            ?: content.contentAttributes.publishTime?.convertDateTimeToEpochSecond(),
                        commentCount = content.contentAttributes.canvassCommentCount,
                        contentType = StreamContent.ContentType.STORY,
                        thumbnail = content.contentAttributes.thumbnail?.toNCPThumbnail(),
                    )
                }?.let {
                    // Stories are wrapped as StoryItem.
                    StreamAdapterItem.StoryItem(streamContent = it)
                }
            }
            is CGVideo -> {
                contentCG.let { content ->
                    NewsStreamContent(
                        id = content.uuid,
                        title = contentCG.title ?: "",
                        provider = content.contentAttributes.providerName,
                        url = content.contentAttributes.clickthroughUrl
                            ?: content.contentAttributes.canonicalUrl ?: return@let null,
                        // First uses [updatedTime]. If it's null, use [publishTime].
                        publishTime = content.updatedTime?.convertDateTimeToEpochSecond()
                            ?: content.contentAttributes.publishTime?.convertDateTimeToEpochSecond(),
                        commentCount = content.contentAttributes.canvassCommentCount,
                        contentType = StreamContent.ContentType.VIDEO,
                        thumbnail = content.contentAttributes.thumbnail?.toNCPThumbnail(),
                    )
                }?.let {
                    // The raw network live status is read here and converted to a string inside
                    // toVideo; a null liveVideo yields a null liveState.
                    val videoStatus = contentCG.liveVideo?.status

                    // A VideoItem carries both the stream content built above and a full Video
                    // model built from the same asset.
                    StreamAdapterItem.VideoItem(
                        streamContent = it,
                        video = contentCG.toVideo(videoStatus)
                    )
                }
            }
            is CGSlideshow -> {
                contentCG.let { content ->
                    NewsStreamContent(
                        id = content.uuid,
                        title = contentCG.title ?: "",
                        provider = content.contentAttributes.providerName,
                        url = content.contentAttributes.clickthroughUrl
                            ?: content.contentAttributes.canonicalUrl ?: return@let null,
                        // First uses [updatedTime]. If it's null, use [publishTime].
                        publishTime = content.updatedTime?.convertDateTimeToEpochSecond()
                            ?: content.contentAttributes.publishTime?.convertDateTimeToEpochSecond(),
                        commentCount = content.contentAttributes.canvassCommentCount,
                        contentType = StreamContent.ContentType.SLIDESHOW,
                        thumbnail = content.contentAttributes.thumbnail?.toNCPThumbnail(),
                    )
                }?.let {
                    // Slideshows are also wrapped as StoryItem; only the contentType in the stream
                    // content tells them apart from stories.
                    StreamAdapterItem.StoryItem(streamContent = it)
                }
            }
            is CGOutlink -> {
                // A plain let is used here, with no early return, because this branch never
                // produces null. Unlike the other branches, publishTime falls back to 0L when both
                // updatedTime and displayTime are missing or unparsable. No commentCount is
                // passed.
                contentCG.let {
                    NewsStreamContent(
                        id = it.uuid,
                        title = contentCG.title ?: "",
                        provider = it.providerName,
                        url = it.url,
                        // First uses [updatedTime]. If it's null, use [displayTime].
                        publishTime = it.updatedTime?.convertDateTimeToEpochSecond()
                            ?: (it.displayTime?.convertDateTimeToEpochSecond() ?: 0L),
                        contentType = StreamContent.ContentType.WEBPAGE,
                        thumbnail = it.thumbnail?.toNCPThumbnail(),
                    )
                }.let {
                    StreamAdapterItem.StoryItem(streamContent = it)
                }
            }
            else -> null
        }

        // Null means the asset was skipped for a missing URL or an unhandled subtype.
        if (streamAdapterItem != null) {
            result.add(streamAdapterItem)
        }
    }

    return result
}

/**
 * Convert CGVideo object to [Video] object.
 */
private fun CGVideo.toVideo(liveStatus: CGVideoLiveEventStatus?): Video {
    // Canvass info exists only when a comment count is present. The count is narrowed with toInt,
    // and the asset uuid serves as contextId.
    val canvassInfo = this@toVideo.contentAttributes.canvassCommentCount?.let { count ->
        Video.CanvassInfo(
            contextId = this@toVideo.uuid,
            commentsCount = count.toInt(),
            namespace = "yahoo-content"
        )
    }
    // The link uses only canonicalUrl, whereas the stream item prefers clickthroughUrl.
    // publishedAt tries updatedTime, then publishTime, then 0L. Duration defaults to 0 when null,
    // viewCount is fixed at 0, and the provider gets an empty id with the provider name.
    val videoBuilder = Video.Builder().uuid(this@toVideo.uuid)
        .type("cavideo")
        .title(this@toVideo.title)
        .link(this@toVideo.contentAttributes.canonicalUrl)
        .publishedAt(
            this@toVideo.updatedTime?.convertDateTimeToEpochSecond()
                ?: this@toVideo.contentAttributes.publishTime?.convertDateTimeToEpochSecond()
                ?: 0L
        )
        .summary(this@toVideo.contentAttributes.summary)
        .publisher(this@toVideo.contentAttributes.providerName)
        .image(this@toVideo.contentAttributes.thumbnail?.toImage())
        .liveState(liveStatus?.toVideoLiveStatus())
        .viewCount(0)
        .duration(this@toVideo.duration?.toLong() ?: 0)
        .episodes(null) // TODO: Need to map episodes
        .provider(NCPProvider(id = "", name = this@toVideo.contentAttributes.providerName))
        .tags(null) // TODO: Need to map tags
        .channel(null) // TODO: Need to map channels

    // Canvass info is attached last and may be null when the asset has no comment count.
    return videoBuilder.canvassInfo(canvassInfo).build()
}
