package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * Callbacks from the search result screen; each reports a user action or a scroll point and leaves
 * loading and sorting decisions to the implementer.
 */
interface SearchResultScreenListener {
    /**
     * Called when [video] is selected by UI
     */
    fun onVideoItemClicked(video: Video)

    /**
     * Handles loading of more videos if needed
     */
    fun handleLoadMoreIfNeed()

    /**
     * Called when a sort option is selected
     * [sort] the selected [SortOption]
     */
    fun onSortSelected(sort: SortOption)
}
