/*
 * Covers the PK page of a live room. The first test goes from the stream page to LiveActivity and
 * taps the PK entry. It waits until the bar's left weight matches the left side's share of the
 * cheers and no animation runs, then taps the left side and expects its count to rise by one. The
 * second test opens RelatedContentsActivity straight from intentForPk, recreates it, and expects
 * the left title to still read "Harbour FC".
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class PKFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val videos = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val liveChat = StandInServer("servers.livechat.LiveChatServer", "chat-token.example")

    /** In a live room with PK cheers, the PK entry opens the PK page, whose bar is split by the sides' cheers; a cheer for the left side raises its count. */
    @Test
    fun aCheerRaisesThatSidesCount() {
        signIn("alice", "alice-pass")
        val video = VodStreamActivity.getIntentForVideoId(ApplicationProvider.getApplicationContext(), "v-derby-live", false)
        val stream = Robolectric.buildActivity(VodStreamActivity::class.java, video).setup().get()
        var room: LiveActivity? = null
        settleUntil { (startedBy(stream) as? LiveActivity)?.also { room = it } != null }
        val entry = { room!!.findViewById<View>(R.id.ivPk) }
        settleUntil { entry().visibility == View.VISIBLE }
        tap(entry())
        val page = startedBy(room!!)!!
        // Reads a count view as a number. It gives null while the view is missing or its text is
        // not a whole number, which keeps the waits false.
        val count = { id: Int -> page.findViewById<TextView>(id)?.text?.toString()?.toLongOrNull() }
        val leftWeight = { (page.findViewById<View>(R.id.bg_left).layoutParams as LinearLayout.LayoutParams).weight }
        // single() requires the page to hold exactly one fragment: the PKFragment whose
        // animatorSet the wait checks.
        val pk = (page as RelatedContentsActivity).supportFragmentManager.fragments.single() as PKFragment
        // The bar stands still at the left side's share of the cheers.
        settleUntil {
            val left = count(R.id.pk_left_count); val right = count(R.id.pk_right_count)
            // Example: counts 30 and 10 give a share of 30/40 = 0.75, so the left weight must be
            // within 0.001 of 0.75. The animator must also have stopped, so the weight is not read
            // mid-change.
            left != null && right != null && !pk.animatorSet.isRunning && abs(leftWeight() - left.toFloat() / (left + right)) < 0.001f
        }
        val left = count(R.id.pk_left_count)!!
        assertEquals("Harbour FC", page.findViewById<TextView>(R.id.pk_left_title).text.toString())

        // A tap on the left bar is the cheer for the left side. The count must then be exactly one
        // above the settled value.
        tap(page.findViewById<View>(R.id.bg_left))
        settleUntil { count(R.id.pk_left_count) == left + 1 }
        assertEquals(left + 1, count(R.id.pk_left_count))
    }

    /** The PK page turned with the device (its activity made again) still shows the room's PK. */
    @Test
    fun thePkPageOutlivesARotation() {
        // Builds the intent from an empty Bundle and the video id; this test does no sign-in.
        val intent = RelatedContentsActivity.intentForPk(ApplicationProvider.getApplicationContext(), Bundle(), "v-derby-live")
        val page = Robolectric.buildActivity(RelatedContentsActivity::class.java, intent).setup()
        val title = { page.get().findViewById<TextView>(R.id.pk_left_title)?.text?.toString() }
        settleUntil { title() == "Harbour FC" }
        page.recreate()
        settleUntil { title() == "Harbour FC" }
        assertEquals("Harbour FC", title())
    }
}
