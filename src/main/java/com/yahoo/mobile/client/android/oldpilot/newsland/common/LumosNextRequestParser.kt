/*
 * Produces the follow-up request for a Lumos stream response. The Lumos pagination is read from
 * the JSON and combined with the current cgRequest. The result is rewrapped, or null when no
 * pagination is read.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.lumosstream.getLumosPagination

import org.json.JSONObject

internal class LumosNextRequestParser : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.CGRequestWrapper? {

    override suspend fun invoke(
        request: WidgetLoader.Request,
        json: JSONObject
    ): WidgetLoader.CGRequestWrapper? {
        val paginationInfo = json.getLumosPagination()
        val nextRequest = paginationInfo?.let {
            // A non-CGRequestWrapper request fails this cast with ClassCastException.
            CGRequestFactory.createNextRequest(
                (request as WidgetLoader.CGRequestWrapper).cgRequest,
                it
            )
        }

        return nextRequest?.let { WidgetLoader.CGRequestWrapper(it) }
    }
}
