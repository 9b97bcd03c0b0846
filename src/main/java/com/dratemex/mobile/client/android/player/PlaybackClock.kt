/*
 * On each clock tick, compares the player's position with the last one seen. If the position
 * moved, it reports the play time and clears the stall start. If not, it reports a stall, notes
 * when the stall began, and reports a timeout once the stall lasts at least the config's
 * `videoStallTimeout`. Any exception from this check is logged, not thrown. The listener and the
 * config can be swapped between ticks.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.util.Clock

@InternalApi
internal class PlaybackClock(
        vdmsPlayer: VDMSPlayer,
        var playerConfig: PlayerConfig
) : Clock.ClockEventListener {
    companion object {
        const val TAG = "PlaybackClock"
    }

    private val player = vdmsPlayer
    private var playTimeListener: PlaybackPlayTimeChangedListener? = null
    /**
     * -1 marks that no position has been seen yet, so the first tick reports play time unless the
     * player position is itself -1.
     */
    private var lastPlayTimeMs: Long = -1L
    /**
     * -1 means no stall is in progress.
     */
    private var stallStartTimeMs: Long = -1L

    private fun checkPlaybackProgress() {
        val currentPositionMs = player.currentPositionMs

        if (lastPlayTimeMs != currentPositionMs) {
            val durationMs = player.durationMs
            playTimeListener?.onPlayTimeChanged(currentPositionMs, durationMs)
            lastPlayTimeMs = currentPositionMs
            stallStartTimeMs = -1L
        } else {
            playTimeListener?.onStall()
            // Only the first unchanged tick sets the start time; later ones keep it, so the stall
            // length keeps growing.
            if (stallStartTimeMs == -1L) {
                stallStartTimeMs = System.currentTimeMillis()
            }
            val videoStallTimeout = playerConfig.videoStallTimeout
            val stallTimeMs = System.currentTimeMillis() - stallStartTimeMs
            // Example: timeout 5000, stall began at 10000, now 15000 gives 5000 >= 5000, so the
            // timeout is reported. It is reported again on every later unchanged tick.
            if (stallTimeMs >= videoStallTimeout) {
                playTimeListener?.onStallTimedOut(videoStallTimeout, currentPositionMs, stallTimeMs)
            }
        }
    }

    fun doRun() {
        try {
            checkPlaybackProgress()
        } catch (tr: Exception) {
            TinyLoggerBase.logE(
                    TAG,
                    "top level exception handler",
                    tr
            )
        }
    }

    override fun onTick(name: String?) {
        doRun()
    }

    fun setPlaybackPlayTimeChangedListener(mPlaybackPlayTimeChangedListener: PlaybackPlayTimeChangedListener?) {
        playTimeListener = mPlaybackPlayTimeChangedListener
    }

    fun updatePlayerConfig(playerConfig: PlayerConfig) {
        this.playerConfig = playerConfig
    }
}
