/*
 * Logs follow-page events. Follow button taps record the title and whether the tap asks to follow
 * or unfollow, and podcast taps record the title.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class MyFollowPageTracker : Tracker(TrackScreen.MY_FOLLOW_PAGE) {

    fun logFollowButtonClick(title: String, isToFollow: Boolean) {
        createEvent(TrackEventName.FOLLOW_BUTTON_CLICK).withScreenName().withTitle(title)
            .withRequestFollowState(isToFollow).send()
    }

    fun logToPodcastPageClick(title: String) {
        createEvent(TrackEventName.PODCAST_CLICK).withScreenName().withTitle(title).send()
    }
}
