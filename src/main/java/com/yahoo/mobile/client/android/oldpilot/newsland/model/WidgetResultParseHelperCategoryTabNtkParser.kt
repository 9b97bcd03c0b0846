/*
 * Builds the single CategoryTabNtk entry from data.blendedStream in a widget response.
 * WidgetResultParseHelper parses each stream element's content object into stream content. That
 * content is then turned into an NtkItem together with the element's id and type, and elements
 * that fail either step are dropped.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.CategoryTabNtk
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import org.json.JSONObject

private object WidgetResultParseHelperCategoryTabNtkParser {
    fun parseNtkItem(obj: JSONObject): NtkItem? {
        val streamContent = obj.optJSONObject("content")?.let {
            WidgetResultParseHelper.parseToNewsStreamContent(it)
        } ?: return null
        return WidgetResultParseHelper.toNtkItem(
            streamContent,
            obj.optStringNullable("id"),
            obj.optStringNullable("type")
        )
    }

    suspend fun parse(obj: JSONObject): List<StreamAdapterItem> {
        val items = obj
            .optJSONObject("data")
            ?.optJSONObject("blendedStream")
            ?.optJSONArray("stream")
            ?.mapSafely { parseNtkItem(it) }
            ?.filterNotNull() ?: emptyList()

        val expId = obj.optJSONObject("data")?.optJSONObject("blendedStream")?.optStringNullable("expId").orEmpty()

        // A CategoryTabNtk is returned even when no items were parsed, and a missing expId becomes
        // an empty string.
        return listOf(CategoryTabNtk(items).apply {
            this.expId = expId
        })
    }
}
