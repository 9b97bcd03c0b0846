package com.yahoo.mobile.client.android.oldpilot.tv.model

import org.json.JSONException
import org.json.JSONObject

fun Video.Stream.streamToJsonString(): String {
    val streamJson = JSONObject()

    // Any JSONException from put yields an empty string instead of propagating, so callers must
    // treat "" as failure.
    return try {
        streamJson.put("url", this.url)
        streamJson.put("mime_type", this.mimeType)
        streamJson.put("duration", this.duration)
        streamJson.put("width", this.width)
        streamJson.put("height", this.height)
        streamJson.put("tag", this.tag)

        streamJson.toString()
    } catch (e: JSONException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Reverses streamToJsonString; url and tag are required and getString throws JSONException when
 * either is missing.
 */
fun JSONObject.toVideoStream(): Video.Stream {
    val url = getString("url")
    val mimeType = optString("mime_type")
    // Absent numeric fields fall back to 0 rather than failing.
    val duration = optLong("duration")
    val width = optInt("width")
    val height = optInt("height")
    val tag = getString("tag")

    return Video.Stream(mimeType, url, duration, width, height, tag)
}
