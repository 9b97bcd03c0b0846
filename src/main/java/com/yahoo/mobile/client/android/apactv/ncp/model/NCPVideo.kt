/*
 * Bundles one video's metadata into a value-compared record, nesting NCPProvider and NCPThumbnail
 * with other model types.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

/**
 * Only contentType has a default, NCPContentType.VIDEO; every nullable field must still be passed
 * explicitly, even when null.
 */
public data class NCPVideo(
    val id: String,
    val title: String,
    val contentType: NCPContentType = NCPContentType.VIDEO,
    val canonicalUrl: String,
    val pubDate: String,
    val description: String,
    val provider: NCPProvider?,
    val thumbnail: NCPThumbnail,
    val duration: Float,
    val aspectRatios: List<Float>?,
    val liveVideo: NCPLiveVideo?,
    val tagList: List<String>?,
    val canvass: NCPCanvass?,
    val viewerCount: Int,
    val channel: ABUChannel?,
    val entity: ABUEntity?,
    val rating: ABURating,
    val summary: String?,
)
