/*
 * Builds the request for the next page of a CG response. Pagination is read from the JSON and
 * handed to CGRequestFactory with the current wrapped cgRequest. A null at either step gives null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.getCGPaginationInfo

import org.json.JSONObject

internal class CgNextRequestParser : suspend (WidgetLoader.Request, JSONObject) -> WidgetLoader.CGRequestWrapper? {

    override suspend fun invoke(
        request: WidgetLoader.Request, json: JSONObject
    ): WidgetLoader.CGRequestWrapper? {
        val paginationInfo = json.getCGPaginationInfo()
        val nextRequest = paginationInfo?.let {
            // request must be a CGRequestWrapper, or this cast throws ClassCastException.
            CGRequestFactory.createNextRequest(
                (request as WidgetLoader.CGRequestWrapper).cgRequest,
                it
            )
        }
        return nextRequest?.let { WidgetLoader.CGRequestWrapper(it) }
    }
}
