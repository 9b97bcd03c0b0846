/*
 * Wraps WidgetResultParseHelper's stream next-request parsing as a suspend function value taking a
 * Request and JSON response.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper

import org.json.JSONObject

internal class StreamLegacyNextRequestParser
    : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.LegacyRequest? {

    override suspend fun invoke(
        request: WidgetLoader.Request, json: JSONObject
    ): WidgetLoader.LegacyRequest? {
        // The request must be a LegacyRequest; any other type fails this cast.
        return WidgetResultParseHelper.streamNextRequestParser(
            request as WidgetLoader.LegacyRequest, json
        )
    }
}
