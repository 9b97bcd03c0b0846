package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

import org.json.JSONObject

internal class MultiStreamStreamParserFunction {

    suspend operator fun invoke(json: JSONObject): List<StreamAdapterItem> {
        // Extract data.mainStream.stream array and take the content of each entry
        val mainStreamArray = json.optJSONObject("data")?.optJSONObject("mainStream")?.optJSONArray("stream")
        val mainStreamList = mainStreamArray?.mapSafely { extractContent(it) } ?: emptyList()

        // Main-stream items come first in the result, followed by sub-stream items, so the order
        // of the concatenation at the end decides the display order.
        val stream1 = WidgetResultParseHelper.parseToStreamList(mainStreamList.filterNotNull())

        val subStreamArray = json.optJSONObject("data")?.optJSONObject("subStream1")?.optJSONArray("stream")
        // Entries without a content object map to null and are dropped by filterNotNull before
        // parsing.
        val subStreamList = subStreamArray?.mapSafely { extractContentFromStream(it) } ?: emptyList()
        val stream2 = WidgetResultParseHelper.parseToStreamList(subStreamList.filterNotNull())

        // Either part may be empty; a missing mainStream or subStream1 path contributes nothing
        // rather than failing.
        return stream1 + stream2
    }

    companion object {
        /**
         * Extract content from a main stream entry
         */
        internal fun extractContent(json: JSONObject): JSONObject? {
            return json.optJSONObject("content")
        }

        /**
         * Extract content from a sub stream entry
         */
        internal fun extractContentFromStream(json: JSONObject): JSONObject? {
            // content is an object, not array
            val content = json.optJSONObject("content")
            return content
        }
    }
}
