/*
 * Logs a tapped search suggestion, storing the keyword in the same field other events use for
 * titles.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class SearchAssistPageTracker : Tracker(TrackScreen.SEARCH_ASSIST_PAGE) {

    fun logKeywordClick(keyword: String) {
        createEvent(TrackEventName.SEARCH_KEYWORD_CLICK).withScreenName().withKeyword(keyword)
            .send()
    }
}
