package com.yahoo.mobile.client.android.tripledots.tracking

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoTrackerTest {

    /** A player that does not know the video's length yet reports a duration of zero: that event is rejected. */
    @Test
    fun anEventWithoutADurationIsRejectedAndAWatchedShortVideoCounts() {
        val tracker = VideoTracker()
        tracker.logVideoEvent(VideoTrackerInfo("m1", "https://video.example/m1.mp4", 0L, 0L))
        tracker.logVideoEvent(VideoTrackerInfo("m2", "https://video.example/m2.mp4", 1_950L, 2_000L))
        assertEquals(listOf("m2"), tracker.getViewRecordMap().keys.toList())
    }
}
