/*
 * Checks that PlaybackClock reports no stall timeout while its player has no position yet. A proxy
 * player answers -1 for position and duration, and a listener counts the timeouts over two ticks.
 */
package com.dratemex.mobile.client.android.player

import android.app.Application
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackClockTest {
    /** A player that reports no position yet (-1) on its first ticks has not stalled past the 30 s timeout. */
    @Test
    fun aPlayerWithoutAPositionYetDoesNotTimeOutAtOnce() {
        // A dynamic proxy stands in for the player: position and duration give -1, and every other
        // call gives null.
        val player = Proxy.newProxyInstance(VDMSPlayer::class.java.classLoader, arrayOf(VDMSPlayer::class.java)) { _, method, _ ->
            if (method.name == "getCurrentPositionMs" || method.name == "getDurationMs") -1L else null
        } as VDMSPlayer
        var timeouts = 0
        // Uses the default PlayerConfig, which sets the stall timeout.
        val clock = PlaybackClock(player, PlayerConfig())
        // Counts each timeout the clock reports.
        clock.setPlaybackPlayTimeChangedListener(object : PlaybackPlayTimeChangedListener {
            override fun onStallTimedOut(timeMs: Long, bufferingElapsedMs: Long, timeoutMs: Long) {
                timeouts++
            }
        })
        // Both ticks see position -1; the count must still be 0 after them.
        clock.onTick("MediaClock")
        clock.onTick("MediaClock")
        assertEquals(0, timeouts)
    }
}
