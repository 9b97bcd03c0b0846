/*
 * Holds one news-stream article: id, title and contentType are always set, while provider, dates,
 * comment count, thumbnail, tags and the three URLs may be absent.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotImage

data class CGNewsStreamContent(
    val id: String,
    val title: String,
    val provider: String?,
    val modifiedTime: String?,
    val pubDate: String?,
    val commentCount: Int?,
    val contentType: String,
    val thumbnail: CGCarmotImage?,
    val tags: List<String>?,
    val clickThroughUrl: String?,
    val canonicalUrl: String?,
    val providerContentUrl: String?,
)
