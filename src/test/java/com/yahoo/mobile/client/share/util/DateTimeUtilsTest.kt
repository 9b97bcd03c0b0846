/*
 * Checks the short duration text that DateTimeUtils gives for a span longer than an hour.
 */
package com.yahoo.mobile.client.share.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimeUtilsTest {

    @Test
    fun aDurationOverAnHourShowsItsHours() {
        val utils = DateTimeUtils(ApplicationProvider.getApplicationContext<Application>())

        // From 0 to (2·3600 + 5·60)·1000 = 7,500,000 ms is 2 h 5 min, shown with its zero seconds.
        assertEquals("2 hours, 5 min, 0 sec", utils.getShortDurationFormat(0L, (2 * 3600 + 5 * 60) * 1000L))
    }
}
