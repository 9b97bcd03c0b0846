/*
 * Parses a JSON article into CGNewsStreamContent, throwing on bad required fields.
 */
@file:JvmName("CGNewsStreamContentKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.isInvalidContentType
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.toCGImage
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import org.json.JSONObject

fun JSONObject.toCGNewsStreamContent(): CGNewsStreamContent {
    // An absent contentType defaults to empty, which the check below rejects.
    val contentType = optString("contentType", "")
    if (contentType.isEmpty() || contentType.isInvalidContentType()) {
        // error() throws IllegalStateException rather than returning null.
        error("Invalid content type: $contentType")
    }
    // getString throws JSONException when id is missing, so a missing id and an empty id both
    // abort parsing.
    val id = getString("id")
    if (id.isEmpty()) {
        error("id is empty")
    }
    val title = getString("title")
    if (title.isEmpty()) {
        error("title is empty")
    }
    // A thumbnail that fails to parse becomes null instead of failing the article; commentCount is
    // null without a canvass object but 0 when canvass lacks count.
    return CGNewsStreamContent(
        id = id,
        title = title,
        provider = optJSONObject("provider")?.optStringNullable("displayName"),
        thumbnail = runCatching { optJSONObject("thumbnail")?.toCGImage() }.getOrNull(),
        modifiedTime = optStringNullable("modifiedTime"),
        pubDate = optStringNullable("pubDate"),
        commentCount = optJSONObject("canvass")?.optInt("count"),
        contentType = contentType,
        tags = optJSONArray("tags")?.toStringList(),
        clickThroughUrl = optStringNullable("clickThroughUrl"),
        canonicalUrl = optStringNullable("canonicalUrl"),
        providerContentUrl = optStringNullable("providerContentUrl"),
    )
}
