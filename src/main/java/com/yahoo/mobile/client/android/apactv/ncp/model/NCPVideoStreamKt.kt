/*
 * Builds an NCPVideoStream from a JSON response by reading data.videoMeta, turning its origin
 * object into the main video and its related object into the related videos and a mutable list of
 * load-more ids.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.abu.core.utils.mapStringItem
import org.json.JSONObject

internal fun JSONObject.toNCPVideoStream(): NCPVideoStream {
    // getJSONObject and getJSONArray throw JSONException when a key is missing, so any absent path
    // fails the whole parse instead of giving an empty stream.
    val videoMeta = getJSONObject("data").getJSONObject("videoMeta")
    val video = videoMeta.getJSONObject("origin").toNCPVideo()
    val relatedObj = videoMeta.getJSONObject("related")
    val cpRefs = relatedObj.getJSONArray("loadMoreUuids").mapStringItem { it }
    val inflationData = relatedObj.getJSONArray("videos").map { it.toNCPVideo() }
    return NCPVideoStream(
        originVideo = video,
        videoList = inflationData,
        loadMoreUuidList = cpRefs.toMutableList(),
    )
}
