/*
 * Builds an Images value from a JSON object holding the original URL and size plus a resolutions
 * array, each entry parsed into an Image and keyed by its tag.
 */
@file:JvmName("ImagesKt")

package com.yahoo.mobile.client.android.curation.bookmark.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import org.json.JSONObject

private fun parseImage(jsonObject: JSONObject): Images.Image {
    val tag = jsonObject.getString("tag")
    val url = jsonObject.getString("url")
    val width = jsonObject.getInt("width")
    val height = jsonObject.getInt("height")

    return Images.Image(url, tag, width, height)
}

fun JSONObject.toImages(): Images {
    val originalUrl = getString("originalUrl")
    val originalWidth = getInt("originalWidth")
    val originalHeight = getInt("originalHeight")
    // associateBy keeps the last Image when two resolutions share a tag.
    val resolutionMap = getJSONArray("resolutions")
        .mapSafely { parseImage(it) }
        .associateBy { it.tag }
    return Images(originalUrl, originalWidth, originalHeight, resolutionMap)
}
