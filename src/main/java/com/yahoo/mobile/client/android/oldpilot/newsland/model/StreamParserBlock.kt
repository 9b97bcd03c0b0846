/*
 * Turns a main-stream response into adapter items. It collects the content objects under
 * data.main.stream, drops the null ones and hands the rest to
 * WidgetResultParseHelper.parseToStreamList along with data.main.expId.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import org.json.JSONObject

internal object StreamParserBlock {

    /**
     * Returns the `content` object of a stream entry.
     */
    fun extractContent(obj: JSONObject): JSONObject? = obj.optJSONObject("content")

    fun parse(obj: JSONObject): List<StreamAdapterItem> {
        val expId = obj.optJSONObject("data")?.optJSONObject("main")?.optStringNullable("expId")
        val list = obj.optJSONObject("data")?.optJSONObject("main")
                ?.optJSONArray("stream")
                ?.mapSafely { extractContent(it) }
                ?.filterNotNull() ?: emptyList()
        // Every resulting item gets the same expId, which stays null when the response carries
        // none.
        return with(WidgetResultParseHelper) { list.parseToStreamList(expId) }
    }
}
