/*
 * Turns a widget JSON response into at most one breaking-news stream entry. Each element of the
 * stream array under data.breakingnews is reduced to its editorialContent object. Each of those
 * objects becomes an item with a severity, and the surviving items are wrapped in one BreakingNews
 * that carries the section's expId.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.BreakingNews
import org.json.JSONObject

private object WidgetResultParseHelperBreakingNewsStreamParser {
    suspend fun parse(obj: JSONObject): List<StreamAdapterItem> {
        val items = obj
            .optJSONObject("data")
            ?.optJSONObject("breakingnews")
            ?.optJSONArray("stream")
            ?.mapSafely { extractEditorialContent(it) }?.filterNotNull()
            ?: listOf()

        val expId = obj.optJSONObject("data")?.optJSONObject("breakingnews")?.optStringNullable("expId")

        // An entry is dropped when its label, title or linkUrl yields null.
        val breakingNewsItems = items.mapNotNull { itemJson ->
            val label = itemJson.optStringNullable("label") ?: return@mapNotNull null
            val title = itemJson.optStringNullable("title") ?: return@mapNotNull null
            val link = itemJson.optStringNullable("linkUrl") ?: return@mapNotNull null
            // The entry's severity string is compared with each constant's fieldValue, and an
            // unmatched or missing value falls back to Normal.
            val severity = BreakingNews.Severity.entries.find {
                it.fieldValue == itemJson.optStringNullable("severity")
            } ?: BreakingNews.Severity.Normal
            BreakingNews.Item(label, title, link, severity)
        }

        // When no item survives, an empty list is returned instead of a BreakingNews with no
        // items.
        if (breakingNewsItems.isEmpty()) return listOf()
        return listOf(BreakingNews(breakingNewsItems).apply {
            this.expId = expId
        })
    }

    fun extractEditorialContent(obj: JSONObject): JSONObject? = obj.optJSONObject("editorialContent")
}
