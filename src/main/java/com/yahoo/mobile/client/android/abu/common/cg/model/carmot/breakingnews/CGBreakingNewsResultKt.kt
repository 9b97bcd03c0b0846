/*
 * Parses a breaking-news response by walking data.breakingnews to the carmotHits of the first
 * stream entry and turning each hit's editorialContent into an item. It reads expId from the same
 * breakingnews object.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable

import org.json.JSONObject

fun JSONObject.toCGBreakingNewsResult(): CGBreakingNewsResult {
    val breakingNews = optJSONObject("data")
        ?.optJSONObject("breakingnews")

    // If any level of the path is missing, such as no data object or an empty stream array, the
    // result is an empty list instead of an error. Only the first stream element is ever read.
    return CGBreakingNewsResult(
        stream = breakingNews
            ?.optJSONArray("stream")
            ?.optJSONObject(0)
            ?.optJSONArray("carmotHits")
            ?.mapNotNullSafely(::parseEditorialHit)
            ?: emptyList(),
        expId = breakingNews?.optStringNullable("expId"),
    )
}

/**
 * Returns null when the entry has no hit object or no editorialContent inside it.
 */
private fun parseEditorialHit(json: JSONObject): CGBreakingNewsEditorialContent? {
    return json
        .optJSONObject("hit")
        ?.optJSONObject("editorialContent")
        ?.toCGBreakingNewsEditorialContent()
}
