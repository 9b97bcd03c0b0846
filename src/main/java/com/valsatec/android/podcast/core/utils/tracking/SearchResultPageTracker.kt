/*
 * Logs taps on search results that open a podcast page, with the podcast's title.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class SearchResultPageTracker : Tracker(TrackScreen.SEARCH_RESULT_PAGE) {

    fun logToPodcastPageClick(title: String) {
        createEvent(TrackEventName.PODCAST_CLICK).withScreenName().withTitle(title).send()
    }
}
