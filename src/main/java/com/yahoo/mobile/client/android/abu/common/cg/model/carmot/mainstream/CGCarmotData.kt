/*
 * Holds one mainstream content item, with optional provider, thumbnail image and live-video
 * details.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotImage
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotLiveVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGProvider

/**
 * Only id, contentType and title are non-null, so every caller that builds this type must supply
 * them, while all the other fields may be left null.
 */
data class CGCarmotData(
    val canonicalUrl: String?,
    val canvassCount: Int?,
    val categoryLabel: String?,
    val clickThroughUrl: String?,
    val contentType: String,
    val description: String?,
    val duration: Float?,
    val id: String,
    val provider: CGProvider?,
    val providerContentUrl: String?,
    val pubDate: String?,
    val summary: String?,
    val thumbnail: CGCarmotImage?,
    val title: String,
    val liveVideo: CGCarmotLiveVideo?,
)
