/*
 * Exposes WidgetResultParseHelper's content-list next-request parsing as a suspend (Request,
 * JSONObject) -> LegacyRequest? function value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper

import org.json.JSONObject

internal class ContentListLegacyNextRequestParser
    : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.LegacyRequest? {

    override suspend fun invoke(
        request: WidgetLoader.Request, json: JSONObject
    ): WidgetLoader.LegacyRequest? {
        // Throws ClassCastException unless request is a LegacyRequest.
        return WidgetResultParseHelper.contentListNextRequestParser(
            request as WidgetLoader.LegacyRequest, json
        )
    }
}
