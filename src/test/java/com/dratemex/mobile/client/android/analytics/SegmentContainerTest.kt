/*
 * Checks the buffering and timing figures of a SegmentInfo, and checks that a SegmentContainer
 * keeps a buffering in progress across a Parcel round trip.
 */
package com.dratemex.mobile.client.android.analytics

import android.app.Application
import android.os.Parcel
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentContainerTest {

    @Test
    fun bufferingIsCountedOncePerStartAndRequestStartIsDerivedFromTheEnd() {
        val info = SegmentInfo()
        // This completion has no start before it; the asserts expect it to be ignored.
        info.onBufferComplete(900)
        info.onBufferStart(1000)
        info.onBufferComplete(1450)
        // A second completion for the same start adds nothing, so the total stays 1450 - 1000 =
        // 450.
        info.onBufferComplete(1600)
        info.onSegmentDownloaded(5000, 800, 700, 300, 900)
        val json = info.toJSON()
        assertEquals(1, json.getInt("num_buf"))
        assertEquals(450L, json.getLong("buf_dur"))
        // 4700 is the 5000 passed first minus the 300 passed fourth.
        assertEquals(4700L, json.getLong("req_t"))
        assertEquals(5000L, json.getLong("fb_dl_t"))
    }

    @Test
    fun bufferingAfterADownloadGoesToTheNextSegmentAndSurvivesParceling() {
        val container = SegmentContainer()
        container.onBufferStart()
        // Robolectric's SystemClock.sleep moves its fake clock by exactly this amount, so the
        // durations come out exact.
        SystemClock.sleep(200)
        container.onBufferComplete()
        container.onSegmentDownloaded(800, 700, 300, 900)
        // This start follows the download, so it belongs to the next segment and must survive
        // parceling.
        container.onBufferStart()

        val parcel = Parcel.obtain()
        container.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = SegmentContainer.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        SystemClock.sleep(50)
        copy.onBufferComplete()
        assertEquals(200L, copy.allSegments.single().toJSON().getLong("buf_dur"))
        assertEquals(50L, copy.mCurrentSegment.toJSON().getLong("buf_dur"))
        // 900 is the last argument of onSegmentDownloaded.
        assertEquals(900L, copy.maximumAllowedBitrate)
    }
}
