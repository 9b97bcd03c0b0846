/*
 * Collects the content object of each data.blendedStream.stream element. It passes them, with the
 * section's expId, to WidgetResultParseHelper.parseToStreamList, which converts them into stream
 * rows.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import org.json.JSONObject

private object WidgetResultParseHelperContentListStreamParser {
    fun extractContent(obj: JSONObject): JSONObject? = obj.optJSONObject("content")

    suspend fun parse(obj: JSONObject): List<StreamAdapterItem> {
        val expId = obj.optJSONObject("data")?.optJSONObject("blendedStream")?.optStringNullable("expId")

        // Elements without a content object are discarded, and a missing stream gives an empty
        // list that is still handed on for conversion.
        val rawItems = obj
            .optJSONObject("data")
            ?.optJSONObject("blendedStream")
            ?.optJSONArray("stream")
            ?.mapSafely { extractContent(it) }?.filterNotNull()
            ?: listOf()

        return WidgetResultParseHelper.parseToStreamList(rawItems, expId)
    }
}
