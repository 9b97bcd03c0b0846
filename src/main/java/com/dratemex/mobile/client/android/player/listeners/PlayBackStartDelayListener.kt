/*
 * Warns when playback has not begun within a threshold after a play request. onPlayRequest posts
 * the threshold runnable on the main looper. If that runnable finds no playback, it calls back
 * onPlaybackStartDelayed, which logs the event once. onPlaying cancels the pending check and
 * re-arms reporting.
 */
package com.dratemex.mobile.client.android.player.listeners

import android.os.Handler
import android.os.Looper
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.PlaybackNotStartedAfterThresholdEvent
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

@InternalApi
class PlayBackStartDelayListener(val player: VDMSPlayerImpl) : PlaybackEventListener {
    var hasLoggedWarnBeacon = false
    private val handler: Handler = Handler(Looper.getMainLooper())
    var playbackStatusAfterThresholdRunnable = PlaybackStatusAfterThresholdRunnable(player, this)

    override fun onPlayRequest() {
        if (!hasLoggedWarnBeacon) {
            // Removing first means repeated play requests restart the timer rather than queueing
            // several checks.
            handler.removeCallbacks(playbackStatusAfterThresholdRunnable)
            // The delay is read from PlayerConfig.DEFAULT.
            handler.postDelayed(playbackStatusAfterThresholdRunnable, PlayerConfig.DEFAULT.warnThresholdForPlaybackReqMs)
        }
    }

    override fun onPlaying() {
        handler.removeCallbacks(playbackStatusAfterThresholdRunnable)
        // Clearing the flag lets a later stall be reported again.
        hasLoggedWarnBeacon = false
    }

    override fun onPlaybackStartDelayed() {
        player.logEvent(PlaybackNotStartedAfterThresholdEvent())
        // While this flag is set, onPlayRequest schedules no new checks until onPlaying clears it.
        hasLoggedWarnBeacon = true
        handler.removeCallbacks(playbackStatusAfterThresholdRunnable)
    }
}
