package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import androidx.compose.runtime.internal.StabilityInferred

/**
 * NCP video model.
 */
@StabilityInferred(parameters = 0)
data class NCPVideo(val id: String,
                    val title: String,
                    val contentType: NCPContentType = NCPContentType.VIDEO,
                    val canonicalUrl: String,
                    val pubDate: String,
                    val modifiedTime: String?,
                    val description: String,
                    val provider: NCPProvider?,
                    val thumbnail: NCPThumbnail?,
                    val duration: Float,
                    val aspectRatios:List<Float>?,
                    val liveVideo: NCPLiveVideo?,
                    val tagList: List<String>?,
                    val isCommentsAllowed: Boolean,
                    val canvass: NCPCanvass?,
                    val viewerCount: Int,
                    val channel: ABUChannel?,
                    val entity: ABUEntity?,
                    val rating: ABURating?,
                    val summary: String?,
                    val episodes: NCPVideoEpisodes?

)
