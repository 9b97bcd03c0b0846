/*
 * Fetches a page of AI news stories on Dispatchers.IO. It builds a request from offset and limit,
 * passes it to CGRequestFactory.get, and converts the JSON response through two mapping steps into
 * NewsStoryData.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network

import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.ainews.toCGAiNewsStoriesResult
import com.yahoo.mobile.client.android.oldpilot.cg.model.ainews.toNewsStoryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object NewsStoryApiClient {

    suspend fun getStories(offset: Int, limit: Int = 10): NewsStoryData =
        withContext(Dispatchers.IO) {
            // If no request can be built, the call throws IllegalStateException and nothing is
            // sent.
            val request = CGRequestFactory.createAiNewsStoriesRequest(offset, limit)
                ?: throw IllegalStateException("Failed to create AI News Stories request - PQ may be disabled or invalid parameters")
            val result: JSONObject = CGRequestFactory.get(request)
            val cgResult = result.toCGAiNewsStoriesResult()
            cgResult.toNewsStoryData()
        }

}
