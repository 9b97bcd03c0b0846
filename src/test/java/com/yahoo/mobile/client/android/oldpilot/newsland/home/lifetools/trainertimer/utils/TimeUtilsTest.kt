/*
 * Checks two formatters on whole seconds. formatDurationWithSeconds picks a string resource by
 * which of hours, minutes and seconds are nonzero. formatTime gives minutes and seconds, with no
 * hour part. The expected texts are built from the same resources, so the test does not depend on
 * their wording.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeUtilsTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Spreads the Int varargs into getString's format arguments.
     */
    private fun text(id: Int, vararg args: Int) = context.getString(id, *args.toTypedArray())

    @Test
    fun durationWithSecondsDropsTheZeroParts() {
        // 3725 s is 3600 + 120 + 5, that is 1 hour, 2 minutes and 5 seconds.
        assertEquals(text(R.string.hours_minutes_seconds, 1, 2, 5), TimeUtils.formatDurationWithSeconds(context, 3725))
        assertEquals(text(R.string.hours_only, 1), TimeUtils.formatDurationWithSeconds(context, 3600))
        // 3605 s is 1 hour and 5 seconds. With zero minutes, the resource without minutes is used.
        assertEquals(text(R.string.hours_seconds, 1, 5), TimeUtils.formatDurationWithSeconds(context, 3605))
        assertEquals(text(R.string.hours_minutes, 1, 2), TimeUtils.formatDurationWithSeconds(context, 3720))
        // Zero seconds still gives a text: seconds_only with 0.
        assertEquals(text(R.string.seconds_only, 0), TimeUtils.formatDurationWithSeconds(context, 0))
        assertEquals(text(R.string.minutes_only, 2), TimeUtils.formatDurationWithSeconds(context, 120))
        // 125 s is 2 minutes and 5 seconds. With no hours, no hour part is shown.
        assertEquals(text(R.string.minutes_seconds, 2, 5), TimeUtils.formatDurationWithSeconds(context, 125))
    }

    @Test
    fun timerClockKeepsCountingMinutesPastAnHour() {
        // 3725 s is 62 minutes and 5 seconds, so the minutes pass 60 rather than rolling into
        // hours.
        assertEquals("62:05", TimeUtils.formatTime(3725))
    }
}
