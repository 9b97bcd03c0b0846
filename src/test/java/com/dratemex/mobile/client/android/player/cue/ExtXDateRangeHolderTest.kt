/*
 * Checks that ExtXDateRangeHolder.parseDate reads a UTC START-DATE as the same instant whatever
 * the device's zone, with and without fractional seconds.
 */
package com.dratemex.mobile.client.android.player.cue

import android.app.Application
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtXDateRangeHolderTest {
    private val zone = TimeZone.getDefault()

    /**
     * A zone other than UTC makes a parse that used the local zone miss by that zone's offset.
     */
    @Before
    fun deviceOutsideUtc() = TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))

    /**
     * The default zone is JVM-wide, so it is put back for the tests that run next.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** A START-DATE in UTC, with or without fractional seconds, is that instant on a device in another zone. */
    @Test
    fun aUtcStartDateIsThatInstantWithOrWithoutMilliseconds() {
        assertEquals(1577836800000L, ExtXDateRangeHolder.parseDate("2020-01-01T00:00:00Z").time)
        // The .500 fraction adds 500 ms to the whole-second instant above.
        assertEquals(1577836800500L, ExtXDateRangeHolder.parseDate("2020-01-01T00:00:00.500Z").time)
    }
}
