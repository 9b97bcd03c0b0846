package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * Callbacks from the search result screen; sort changes and load-more requests go to the
 * implementer.
 */
interface SearchResultScreenListener {

    /**
     * Fetch more data if need
     */
    fun handleLoadMoreIfNeed()

    /**
     * Callback for video item click
     */
    fun onVideoItemClicked(video: Video)

    /**
     * Callback for sort option selected
     */
    fun onSortSelected(sort: SortOption)
}
