/*
 * Logs fast-forward taps in the mini player as player-click events.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class FloatingPlayerTracker : Tracker(TrackScreen.MINI_PLAYER) {

    fun logFastForwardClick() {
        createEvent(TrackEventName.PLAYER_CLICK).withScreenName()
            .withPlayControlType(TrackEvent.PlayControlType.FASTFORWARD).send()
    }
}
