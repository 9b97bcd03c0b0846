/*
 * Parses a search response by reading data.searchResult and converting each "videos" entry with
 * toNCPVideo.
 */
@file:JvmName("NCPVideoSearchResultKt")

package com.yahoo.mobile.client.android.apactv.ncp.model

import com.yahoo.mobile.client.android.abu.core.utils.map
import org.json.JSONObject

/**
 * Create [NCPVideoSearchResult] with given [JSONObject]
 */
fun JSONObject.toNCPVideoSearchResult(): NCPVideoSearchResult {
    val wholeResult = this.getJSONObject("data").getJSONObject("searchResult")
    // A missing "total" gives 0, but a missing "videos" array throws.
    return NCPVideoSearchResult(
        total = wholeResult?.optInt("total") ?: 0,
        videoList = wholeResult?.getJSONArray("videos")?.map { it.toNCPVideo() } ?: listOf()
    )
}
