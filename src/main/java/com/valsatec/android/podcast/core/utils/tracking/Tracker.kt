/*
 * Builds and sends tracking events tied to one screen. Each log method picks a TrackEventName,
 * creates an event for the screen flagged as user interaction, chains on the screen name plus one
 * or two extra fields, and ends with send. Subclasses start their own events through createEvent,
 * which uses the same screen and flag.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal open class Tracker(val screen: TrackScreen) {

    /** Starts an event of this tracker's screen, marked as coming from user interaction. */
    protected fun createEvent(eventName: TrackEventName): TrackEvent = eventName.createEvent(screen, true)

    fun logEpisodeClick(title: String? = null) {
        TrackEventName.EPISODE_CLICK
            .createEvent(screen, true)
            .withScreenName()
            .withTitle(title)
            .send()
    }

    fun logScreenView() {
        TrackEventName.SCREENVIEW
            .createEvent(screen, true)
            .withScreenName()
            .withLoginStatus()
            .send()
    }

    /**
     * The share title goes into the keyword field, not the title field the other methods fill.
     */
    fun logShareClick(title: String) {
        TrackEventName.SHARE_CLICK
            .createEvent(screen, true)
            .withScreenName()
            .withKeyword(title)
            .send()
    }

    /**
     * Playback is reported as playing only when both flags are true; for example, isNowPlaying
     * true with isPlaying false reports not playing.
     */
    fun onPlayBackStackChange(title: String? = null, isNowPlaying: Boolean, isPlaying: Boolean) {
        TrackEventName.PLAYER_CLICK
            .createEvent(screen, true)
            .withScreenName()
            .withTitle(title)
            .withPlayBackStatus(isNowPlaying && isPlaying)
            .send()
    }
}
