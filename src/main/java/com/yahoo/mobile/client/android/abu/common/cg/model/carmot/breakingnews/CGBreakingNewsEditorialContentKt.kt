/*
 * Builds a breaking-news item from a JSON object; missing label, title or linkUrl keys become
 * empty strings through optString.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable

import org.json.JSONObject

fun JSONObject.toCGBreakingNewsEditorialContent(): CGBreakingNewsEditorialContent? {
    return CGBreakingNewsEditorialContent(
        label = optString("label"),
        title = optString("title"),
        linkUrl = optString("linkUrl"),
        severity = CGBreakingNewsSeverity.entries.firstOrNull {
            it.fieldValue == optStringNullable("severity")
        } ?: CGBreakingNewsSeverity.Normal,
    )
}
