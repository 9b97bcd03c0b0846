package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoSearchResult

/**
 * A repository to retrieve video search data
 */
interface SearchVideoRepository {
    /**
     * Top level function to retrieve video search data
     * @param [T] the required type that the given [transformer] maps to
     * @param [keyword] keyword to search
     * @param [start] index at which to start videos
     * @param [count] number of videos to get
     * @param [sortBy] which value to sort videos
     * @param [transformer] a function that takes a [NCPVideoSearchResult] object and
     * maps it to a new type [T]
     * @return mapped type [T]
     */
    suspend fun <T> searchVideo(
        keyword: String?,
        start: Int,
        count: Int,
        sortBy: String,
        transformer: (NCPVideoSearchResult) -> T
    ): T
}
