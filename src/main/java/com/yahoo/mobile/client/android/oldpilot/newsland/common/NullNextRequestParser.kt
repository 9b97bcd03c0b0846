/*
 * Counterpart returning CGRequestWrapper?, which reads neither the request nor the JSON and yields
 * null on every call.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import org.json.JSONObject

internal class NullNextRequestParser : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.CGRequestWrapper? {

    override suspend fun invoke(
        request: WidgetLoader.Request, json: JSONObject
    ): WidgetLoader.CGRequestWrapper? = null
}
