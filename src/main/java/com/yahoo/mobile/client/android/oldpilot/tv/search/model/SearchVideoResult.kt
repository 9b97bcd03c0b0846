/*
 * Search result holding a total match count and one page of videos.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.model

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

data class SearchVideoResult(
        val totalResultCount: Int,
        val result: List<Video>
)
