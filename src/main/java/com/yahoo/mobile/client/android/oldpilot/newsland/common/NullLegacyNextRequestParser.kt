/*
 * Legacy-request parser that ignores both arguments and always returns null, so no next request is
 * produced.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import org.json.JSONObject

internal class NullLegacyNextRequestParser : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.LegacyRequest? {

    override suspend fun invoke(request: WidgetLoader.Request, json: JSONObject): WidgetLoader.LegacyRequest? = null
}
