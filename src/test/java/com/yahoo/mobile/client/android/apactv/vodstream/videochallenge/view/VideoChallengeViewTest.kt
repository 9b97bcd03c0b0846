/*
 * Drives a VideoChallengeView with a VideoActionRecords and a VideoTimeRecords. Play time for
 * "v-1" is fed in second by second, with the records updated first and the view told after each
 * step. The card is then rebound to "v-2", whose action has already begun. After the first video's
 * pending work runs, the task button must stay visible but disabled.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.view

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.membership.model.Applicability
import com.yahoo.mobile.client.android.abu.membership.model.PersonalChallenge
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.apactv.vodstream.videochallenge.records.VideoTimeRecords
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoChallengeViewTest {

    /**
     * A PersonalChallenge that is passed to VideoActionRecords; its arguments are used as they
     * stand.
     */
    private val watchFiveSeconds = PersonalChallenge(
        "Watch and earn", "Watch a video", 10, 0, 3, "", 0L, 0L,
        "watch_video", "", emptyMap(), "video-time-5", Applicability.APPLICABLE
    )

    /** A card reused for a video whose task is running keeps its button off when the old bar fills. */
    @Test
    fun aCardReboundWhileItsBarFillsKeepsTheRunningTaskButtonOff() {
        val card = VideoChallengeView(ApplicationProvider.getApplicationContext(), null)
        val actions = VideoActionRecords(watchFiveSeconds)
        val times = VideoTimeRecords()
        card.setData(actions, times, "v-1", 0)
        // Seconds 1 to 4 record 1000, 2000, 3000 and 4000 ms for "v-1", and each is followed by a
        // view update.
        for (second in 1..4) {
            times.onVideoPlayed("v-1", second * 1000L)
            card.onVideoPlayTimeChanged(actions, times, "v-1", 0)
        }
        // Runs the main-looper tasks due within the next 2 seconds of Robolectric's clock, so any
        // delayed work from these updates has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        times.onVideoPlayed("v-1", 5000L)
        card.onVideoPlayTimeChanged(actions, times, "v-1", 0) // the bar starts to fill up

        // The action for "v-2" begins before the card is rebound, so setData sees a task that is
        // already running.
        actions.onActionBegin("v-2")
        card.setData(actions, times, "v-2", 1)
        // Another 2 seconds let the fill started for "v-1" finish on the reused card.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val button = card.findViewById<View>(R.id.taskButton)
        assertEquals(View.VISIBLE, button.visibility)
        assertFalse(button.isEnabled)
    }
}
