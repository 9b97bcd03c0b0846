/*
 * Converts a search response JSON object into an NCPVideoSearchResult by reading data.searchResult
 * and turning each entry of its videos array into an NCPVideo through mapSafely.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

fun JSONObject.toNCPVideoSearchResult(): NCPVideoSearchResult {
    val searchResult = getJSONObject("data").getJSONObject("searchResult")
    val total: Int
    val videoList: List<NCPVideo>
    if (searchResult != null) {
        // optInt yields 0 when total is absent or not numeric, and this count is read separately
        // from the videos array, so it can differ from the list size.
        total = searchResult.optInt("total")
        val videos = searchResult.getJSONArray("videos")
        videoList = videos.mapSafely { it.toNCPVideo() }
    } else {
        total = 0
        videoList = emptyList()
    }
    return NCPVideoSearchResult(
        total = total,
        videoList = videoList
    )
}
