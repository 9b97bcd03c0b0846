/*
 * Builds a CGCarmotImage from JSON in which width, height and url are required, and each entry of
 * the optional resolutions array becomes a CGTransformedImage.
 */
@file:JvmName("CGCarmotImageKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import org.json.JSONObject

fun JSONObject.toCGImage(): CGCarmotImage {
    // getInt and getString throw JSONException when the key is missing, so the whole parse fails.
    val width = getInt("width")
    val height = getInt("height")
    val url = getString("url")
    // A missing resolutions key gives null resolutions, not an empty list.
    val resolutions = optJSONArray("resolutions")?.mapNotNullSafely {
        it.toCGTransformedImage()
    }

    return CGCarmotImage(
        width,
        height,
        url,
        resolutions
    )
}

/**
 * Every field is required, tag included; url comes first, then width, height and tag.
 */
private fun JSONObject.toCGTransformedImage(): CGTransformedImage {
    return CGTransformedImage(
        getString("url"),
        getInt("width"),
        getInt("height"),
        getString("tag")
    )
}
