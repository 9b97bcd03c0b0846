/*
 * Parses a personalized video stream response from data.videoPersonalization. Its videos are
 * converted with toNCPVideo, and its loadMoreUuids are kept as strings for later batched loading.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.abu.core.utils.mapStringItem
import org.json.JSONObject

data class NCPP13nStream(
    val videoList: List<NCPVideo>,
    val loadMoreUuidList: List<String>
)

/**
 * getJSONObject and getJSONArray throw JSONException when a key is missing. A response lacking any
 * of these fields therefore fails instead of yielding an empty stream.
 */
fun JSONObject.toNCPP13nStream(): NCPP13nStream {
    val videoPersonalization = getJSONObject("data").getJSONObject("videoPersonalization")

    val loadMoreUuidsArray = videoPersonalization.getJSONArray("loadMoreUuids")
    val loadMoreUuidsList = loadMoreUuidsArray.mapStringItem {
        it
    }

    val videosArray = videoPersonalization.getJSONArray("videos")
    val videosList = videosArray.map {
        it.toNCPVideo()
    }

    return NCPP13nStream(
        videosList,
        loadMoreUuidsList,
    )
}
