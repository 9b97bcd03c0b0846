/*
 * Runs the request, parses its body as JSON, turns it into stream items with the widget's parser,
 * tags each item with widget details and the response's y-rid header, and returns the JSON, the
 * items and the content item ids.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import org.json.JSONObject

internal suspend fun WidgetLoader.Request.nextStreamListAndRequest(widget: NewslandTab.Widget, widgetId: String?, widgetWithDataIndex: Int, widgetPresentationStyle: NewslandTab.Widget.PresentationStyle?
): Triple<JSONObject, List<StreamAdapterItem>, List<String>> {
    val response = this.make()
    val responseBody: String = response.getBody() ?: ""
    val body = JSONObject(responseBody)
    val parser = widget.getStreamParser()
    // With no parser for the widget the list is empty, so nothing gets tagged and no ids come
    // back.
    val streamItems: List<StreamAdapterItem> = parser?.invoke(body) ?: listOf()

    // Tag every item with its widget, position, style and the response's request id
    streamItems.forEach {
        it.appendWidgetData(widgetId, widgetWithDataIndex, widgetPresentationStyle, response.getHeader("y-rid"), widget.extension.contentFeedback)
    }

    // Only content items with a non-null id contribute.
    val streamItemIds = streamItems.filterIsInstance<StreamAdapterItem.StreamContentItem>().mapNotNull { it.id }
    return Triple(body, streamItems, streamItemIds)
}
