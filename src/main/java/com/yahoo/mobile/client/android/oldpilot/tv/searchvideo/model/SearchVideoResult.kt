/*
 * Pairs a total hit count with one page of matching videos.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.model

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

data class SearchVideoResult(
    val totalResultCount: Int,
    val result: List<Video>
)
