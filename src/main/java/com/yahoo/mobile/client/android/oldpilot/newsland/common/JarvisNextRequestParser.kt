/*
 * Derives the next-page CGRequestWrapper from a Jarvis-paginated response, reusing the current
 * cgRequest as the base. It returns null when getJarvisPagination yields null, so no follow-up
 * request is made.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream.getJarvisPagination

import org.json.JSONObject

internal class JarvisNextRequestParser : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.CGRequestWrapper? {

    override suspend fun invoke(
        request: WidgetLoader.Request,
        json: JSONObject
    ): WidgetLoader.CGRequestWrapper? {
        val paginationInfo = json.getJarvisPagination()
        val nextRequest = paginationInfo?.let {
            // The cast assumes the caller passed a CGRequestWrapper; any other Request type throws
            // here.
            CGRequestFactory.createNextRequest(
                (request as WidgetLoader.CGRequestWrapper).cgRequest,
                it
            )
        }

        return nextRequest?.let { WidgetLoader.CGRequestWrapper(it) }
    }
}
