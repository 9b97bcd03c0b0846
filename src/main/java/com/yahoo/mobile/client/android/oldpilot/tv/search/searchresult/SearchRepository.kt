package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoSearchResult

/**
 * Contract for paged video keyword search; callers shape the parsed result through a transformer
 * so one call can yield any view type.
 */
interface SearchRepository {
    /**
    * Search for videos
    *
    * @param keyword Search keyword
    * @param start Applied as pagination. `start=0` means starting from the first item.
    * @param count Number of video items in the response.
    * @param sortBy Option to sort result by.
    * @return Result of [transformer] applied to the converted response
    */
    suspend fun <T> searchVideo(keyword: String?,
                           start: Int,
                           count: Int,
                           sortBy: String,
                           transformer: (NCPVideoSearchResult) -> T
    ): T
}
