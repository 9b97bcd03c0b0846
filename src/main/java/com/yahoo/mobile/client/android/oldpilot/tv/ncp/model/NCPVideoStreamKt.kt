/*
 * Builds an NCPVideoStream from a response whose video metadata sits under a caller-chosen key
 * inside data. The same parser works for any key holding that layout: origin becomes the origin
 * video, and the related object supplies both lists.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapStringItemSafely
import org.json.JSONObject

/**
 * Parses data{}.[jsonVideoMetaKey]{} with its origin, related{}.loadMoreUuids[] and related{}.videos[]
 */
fun JSONObject.toNCPVideoStream(jsonVideoMetaKey: String): NCPVideoStream {
    // getJSONObject and getJSONArray throw JSONException when a key is missing or holds another
    // type. That makes data, the meta key, origin, related, loadMoreUuids and videos all required.
    val videoMeta = getJSONObject("data").getJSONObject(jsonVideoMetaKey)
    val originJson = videoMeta.getJSONObject("origin")
    val originVideo = originJson.toNCPVideo()
    val related = videoMeta.getJSONObject("related")

    val loadMoreUuidsJson = related.getJSONArray("loadMoreUuids")
    // The identity lambda keeps each UUID string unchanged.
    val loadMoreUuidList = loadMoreUuidsJson.mapStringItemSafely { it }

    val videos = related.getJSONArray("videos")
    val videoList = videos.mapSafely { it.toNCPVideo() }

    return NCPVideoStream(
        originVideo = originVideo,
        videoList = videoList,
        loadMoreUuidList = loadMoreUuidList
    )
}
