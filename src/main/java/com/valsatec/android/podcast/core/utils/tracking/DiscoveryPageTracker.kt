/*
 * Logs discovery-page taps on podcasts, play history and the follow module with the tapped title.
 * Module swipes are logged as an event with no title.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class DiscoveryPageTracker : Tracker(TrackScreen.DISCOVERY_PAGE) {

    fun logToPodcastPage(title: String) {
        createEvent(TrackEventName.PODCAST_CLICK).withScreenName().withTitle(title).send()
    }

    fun logPlayHistoryClick(title: String) {
        createEvent(TrackEventName.PLAY_HISTORY_CLICK).withScreenName().withTitle(title)
            .send()
    }

    fun logFollowModuleClick(title: String) {
        createEvent(TrackEventName.FOLLOW_CLICK).withScreenName().withTitle(title).send()
    }

    fun logModuleSwipe() {
        createEvent(TrackEventName.MODULE_SWIPE).withScreenName().send()
    }
}
