/*
 * Logs podcast-page follow button taps with the title and the requested state. Taps back to
 * discovery are also logged and, unlike the episode page's version, carry no title.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class PodcastPageTracker : Tracker(TrackScreen.PODCAST_PAGE) {

    fun logFollowButtonClick(title: String, isToFollow: Boolean) {
        createEvent(TrackEventName.FOLLOW_BUTTON_CLICK).withScreenName().withTitle(title)
            .withRequestFollowState(isToFollow).send()
    }

    fun logToDiscoveryClick() {
        createEvent(TrackEventName.EXPLORE_CLICK).withScreenName().send()
    }
}
