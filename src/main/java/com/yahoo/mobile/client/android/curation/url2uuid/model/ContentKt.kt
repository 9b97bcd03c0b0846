/*
 * Maps lookup responses to Content, reading the content view JSON by its status field and the CG
 * result by its asset fields.
 */
@file:JvmName("ContentKt")

package com.yahoo.mobile.client.android.curation.url2uuid.model

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGUrlToUuidResult
import org.json.JSONObject
import java.util.Locale

const val CONTENT_ID_NOT_FOUND = "NOT_FOUND"

fun JSONObject.toContent(): Content? {
    val status = getString("status")

    return if (status == "OK") {
        // Only the first entry of data.contents is used. Missing keys or an empty array throw
        // JSONException.
        val content = getJSONObject("data")
            .getJSONArray("contents")
            .getJSONObject(0).getJSONObject("content")
        Content(
            id = content.getString("id"),
            contentType = ContentType.valueOf(content.getString("contentType"))
        )
    } else if (status == "NOT_FOUND") {
        // NOT_FOUND gives a placeholder Content rather than null.
        Content(CONTENT_ID_NOT_FOUND, ContentType.UNKNOWN)
    } else {
        null
    }
}

fun CGUrlToUuidResult.toContent(): Content {
    return Content(assetUuid, ContentType.valueOf(assetType.uppercase()))
}
