/*
 * Parses a JSON editorial item into CGEditorialContent.
 */
@file:JvmName("CGEditorialContentKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.toCGImage
import org.json.JSONObject

fun JSONObject.toCGEditorialContent(): CGEditorialContent? {
    val title = optString("title")
    val linkUrl = optString("linkUrl")
    val thumbnail = optJSONObject("thumbnail")?.toCGImage()
    // A missing title or link becomes an empty string, and a missing content object yields null,
    // but content that fails validation throws instead of returning null.
    return optJSONObject("content")?.toCGNewsStreamContent()?.let {
        CGEditorialContent(
            title = title,
            linkUrl = linkUrl,
            thumbnail = thumbnail,
            content = it,
        )
    }
}
