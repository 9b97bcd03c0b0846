/*
 * Checks that the news stream asks for its ads and still lists its stories when none are filled.
 * Standard output is swapped for a buffer around the whole run, because the ads server's answers
 * are printed there and read back as text.
 */
package com.yahoo.mobile.client.android.oldpilot.ads

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class NewsStreamAdsTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val ads = StandInServer("servers.ads.AdsServer", "adserver.example")

    /** The news stream asks the ad server for its ads and, with none filled, shows its stories without them. */
    @Test
    fun theNewsStreamRequestsItsAdsAndShowsWithoutThem() {
        // The ads server prints each request that it answers.
        val printed = ByteArrayOutputStream()
        val out = System.out
        // Set before the activity is built, so the first ad request is caught too.
        System.setOut(PrintStream(printed, true))
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val stream = activity.findViewById<RecyclerView>(R.id.newsland_home_tab_recycler_view)
            // Waits for both the ad answer and the story, since either can arrive first.
            settleUntil(20) { "ads: no fill" in printed.toString() && "Harbour bridge reopens after a year of repairs" in texts(stream) }
            // On failure the message lists only the ad lines printed, for instance "ads: no fill"
            // missing among them.
            assertTrue(printed.toString().lines().filter { it.startsWith("ads:") }.toString(), "ads: no fill" in printed.toString())
            assertTrue("Harbour bridge reopens after a year of repairs" in texts(stream))
        } finally {
            // Restored in finally so the rest of the run prints to the real output.
            System.setOut(out)
        }
    }
}
