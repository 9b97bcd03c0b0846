/*
 * Parses an NCP personalization JSON response into an NCPP13nStream of videos and load-more uuids.
 */
@file:JvmName("NCPP13nStreamKt")

package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapStringItemSafely
import org.json.JSONObject

internal fun JSONObject.toNCPP13nStream(): NCPP13nStream {
    // org.json's getJSONObject and getJSONArray throw JSONException when a key is absent or has
    // the wrong type, so the whole parse fails.
    val data = getJSONObject("data")
    val personalization = data.getJSONObject("videoPersonalization")
    val loadMoreUuid = personalization.getJSONArray("loadMoreUuids")
    val uuidList = loadMoreUuid.mapStringItemSafely { it }
    val videoArray = personalization.getJSONArray("videos")
    // Each array element is parsed with toNCPVideo.
    val videoList = videoArray.mapSafely { it.toNCPVideo() }
    return NCPP13nStream(videoList, uuidList)
}
