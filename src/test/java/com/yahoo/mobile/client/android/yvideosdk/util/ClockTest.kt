/*
 * Checks that a Clock driven by a main-looper Handler stops ticking once its listener calls stop()
 * during the first tick.
 */
package com.yahoo.mobile.client.android.yvideosdk.util

import android.app.Application
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClockTest {
    /** A listener that stops the clock on its tick gets no further ticks. */
    @Test
    fun aClockStoppedByItsListenerTicksNoMore() {
        val clock = Clock("test", 100, Handler(Looper.getMainLooper()))
        var ticks = 0
        clock.addClockEventListener(object : Clock.ClockEventListener {
            override fun onTick(name: String?) {
                ticks++
                clock.stop()
            }
        })
        clock.start(0)
        // Advances the paused main looper by one second, running every message due in that time,
        // so a clock still ticking would raise the count past one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, ticks)
    }
}
