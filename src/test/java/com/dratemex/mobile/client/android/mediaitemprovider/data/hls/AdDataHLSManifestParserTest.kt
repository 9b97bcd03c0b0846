package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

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
class AdDataHLSManifestParserTest {
    private val zone = TimeZone.getDefault()

    @Before
    fun deviceOutsideUtc() = TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * On a device outside UTC, the first EXT-X-PROGRAM-DATE-TIME (here without milliseconds) is its UTC instant, and
     * an ad break whose START-DATE is 30 s later starts 30 s after it, as the player's cue times are reckoned.
     */
    @Test
    fun aBreakStartsWhereTheManifestSaysOnADeviceOutsideUtc() {
        val programDateTime = AdDataHLSManifestParser.getFirstExtProgramDateTime(
            listOf("#EXTM3U", "#EXT-X-PROGRAM-DATE-TIME:2020-01-01T00:00:00Z"))!!
        assertEquals(1577836800000L, programDateTime.time)
        val adBreak = PartiallyParsedHlsMidrollDateRange("1", "2020-01-01T00:00:30.000Z", 10000L,
            "urn:uplynk:ad-data:customer_events", "", "2020-01-01T00:00:00Z", "")
        assertEquals(30000L, adBreak.startDateAsLong - programDateTime.time)
    }
}
