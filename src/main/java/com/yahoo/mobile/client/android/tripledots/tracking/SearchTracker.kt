/*
 * Reports search events for the SearchSrp screen: hot-key taps, result clicks, result-page views,
 * and a screen view sent at most once while screenViewLogged stays set.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

class SearchTracker(lifecycle: Lifecycle) : Tracker(lifecycle, TrackScreen.SearchSrp) {

    fun logSearchHotKey(name: String) {
        val event = createEvent(TrackEventName.SearchHotKey)
            .withLinkName(name)
        event.send()
    }

    fun logScreenIfRequired() {
        if (screenViewLogged) return
        // A null screen skips sending and leaves the flag false, so a later call tries again.
        screen?.let {
            createScreenView(TrackEventName.SearchSrp, it)
                .withSpaceId()
                .withScreenName()
                .send()
            screenViewLogged = true
        }
    }

    fun logSearchResultClick(section: String, targetType: String, linkName: String? = null) {
        val event = createEvent(TrackEventName.SearchResultClick)
            .withSection(section)
            .withTargetType(targetType)

        // linkName is added only when given, and the result of withLinkName is ignored, so the
        // call has to change event in place.
        linkName?.let { event.withLinkName(it) }
        event.send()
    }

    fun logSearchSrp(targetType: String) {
        createEvent(TrackEventName.SearchSrpView)
            .withTargetType(targetType)
            .send()
    }

}
