/*
 * Converts one carmotData JSON object into a CGCarmotData. It throws when the content type is
 * rejected or when id or title is missing or empty. Absent nested objects leave their fields null.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.isInvalidContentType
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.toCGCarmotLiveVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.toCGImage
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.toCGProvider
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable

import org.json.JSONObject

internal fun JSONObject.toCGCarmotData(): CGCarmotData {
    // A missing key defaults to an empty string, so the emptiness test below also rejects an
    // absent contentType.
    val contentType = optString("contentType", "")
    val isValidContentType = contentType.isNotEmpty() && !contentType.isInvalidContentType()
    // check throws IllegalStateException naming the type, so no CGCarmotData is built.
    check(isValidContentType) { "Invalid content type: $contentType" }
    // The NaN default tells a missing duration apart from zero: 12.5 gives 12.5f and absent gives
    // null. Only thumbnail failures are caught and turned into null, while provider and liveVideo
    // errors propagate. getString throws JSONException when id or title is absent.
    return CGCarmotData(
        canonicalUrl = optJSONObject("canonicalUrl")?.optStringNullable("url"),
        canvassCount = optJSONObject("canvass")?.optInt("count"),
        categoryLabel = optStringNullable("categoryLabel"),
        clickThroughUrl = optJSONObject("clickThroughUrl")?.optStringNullable("url"),
        contentType = contentType,
        description = optStringNullable("description"),
        duration = optDouble("duration", Double.NaN).takeIf { !it.isNaN() }?.toFloat(),
        id = getString("id").takeIf { it.isNotEmpty() } ?: error("id is empty"),
        provider = optJSONObject("provider")?.toCGProvider(),
        providerContentUrl = optStringNullable("providerContentUrl"),
        pubDate = optStringNullable("pubDate"),
        summary = optStringNullable("summary"),
        thumbnail = runCatching { optJSONObject("thumbnail")?.toCGImage() }.getOrNull(),
        title = getString("title").takeIf { it.isNotEmpty() } ?: error("title is empty"),
        liveVideo = optJSONObject("liveVideo")?.toCGCarmotLiveVideo(),
    )
}
