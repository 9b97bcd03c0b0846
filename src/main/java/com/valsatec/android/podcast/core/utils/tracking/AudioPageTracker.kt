/*
 * Sends analytics events for the episode page, tagging each with the SDK section and this screen's
 * name. Every method builds an event from a name, adds fields through TrackEvent's chainable
 * setters, which write into the event's parameter map, and finishes with send.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal class AudioPageTracker : Tracker(TrackScreen.EPISODE_PAGE) {

    fun logSeek() {
        // Seek events carry only the progress-bar label, not the target position.
        createEvent(TrackEventName.PLAYER_CLICK).withScreenName()
            .withPlayControlType(TrackEvent.PlayControlType.SEEK).send()
    }

    fun onPlaySpeedChanged(rate: Float) {
        createEvent(TrackEventName.PLAYER_CLICK).withScreenName().apply {
            // Speeds match only by exact float equality; any other rate, e.g. 1.25f, is logged
            // with the normal "1x" label rather than being dropped.
            when (rate) {
                0.5f -> withPlayControlType(TrackEvent.PlayControlType.PLAY_SPEED_HALF)
                1f -> withPlayControlType(TrackEvent.PlayControlType.PLAY_SPEED_NORMAL)
                1.5f -> withPlayControlType(TrackEvent.PlayControlType.PLAY_SPEED_HALF_AGAIN)
                2f -> withPlayControlType(TrackEvent.PlayControlType.PLAY_SPEED_DOUBLE)
                else -> withPlayControlType(TrackEvent.PlayControlType.PLAY_SPEED_NORMAL)
            }
        }.send()
    }

    fun logToDiscoveryClick(title:String){
        createEvent(TrackEventName.EXPLORE_CLICK).withScreenName().withTitle(title).send()
    }

    fun logRemoveAllPlayRecords() {
        createEvent(TrackEventName.PLAYER_CLICK).withScreenName().withPlayControlType(
            TrackEvent.PlayControlType.REMOVE_ALL_PLAY_RECORDS
        ).send()
    }

    fun logToPodcastPage(title: String) {
        createEvent(TrackEventName.PODCAST_CLICK).withScreenName().withTitle(title).send()
    }

    fun logRewindClick(){
        createEvent(TrackEventName.PLAYER_CLICK).withScreenName().withPlayControlType(
            TrackEvent.PlayControlType.REWIND
        ).send()
    }

    fun logFastForwardClick(){
        createEvent(TrackEventName.PLAYER_CLICK).withScreenName().withPlayControlType(
            TrackEvent.PlayControlType.FASTFORWARD
        ).send()
    }
}
