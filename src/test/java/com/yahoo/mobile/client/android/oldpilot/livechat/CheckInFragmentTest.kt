/*
 * Signs in, opens a live video whose stream page starts a LiveActivity, and opens the check-in
 * page from the poll entry. There it votes for "A draw" and checks that its count rises by one,
 * then checks that the room, back in front, shows its poll badge. Four StandInServer rules serve
 * the sign-in, video, live chat and TV hosts. The room is built from the intent the stream page
 * started, which lets the test drive its lifecycle: paused and stopped while the page is up,
 * restarted and resumed after the page finishes.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CheckInFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val videos = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val liveChat = StandInServer("servers.livechat.LiveChatServer", "chat-token.example")

    @get:Rule
    val tv = StandInServer("servers.apactv.ApacTvServer", "tv-app.media-api.example")

    /** In a live room with a check-in, the poll entry opens it; an option picked there is counted, and back in the room it shows on the poll badge. */
    @Test
    fun aPickedOptionIsCountedAndShowsOnThePollBadge() {
        signIn("alice", "alice-pass")
        val video = VodStreamActivity.getIntentForVideoId(ApplicationProvider.getApplicationContext(), "v-derby-live", false)
        val stream = Robolectric.buildActivity(VodStreamActivity::class.java, video).setup().get()
        var started: Intent? = null
        // The intent is kept in started as soon as it appears, because the shadow hands out each
        // started intent only once.
        settleUntil { shadowOf(stream).nextStartedActivity?.also { started = it } != null }
        val room = Robolectric.buildActivity(LiveActivity::class.java, started).setup()
        val entry = { room.get().findViewById<View>(R.id.ivPoll) }
        settleUntil { entry().visibility == View.VISIBLE }
        // The badge must be hidden before any vote, so the final check shows that the vote is what
        // made it appear.
        assertFalse(room.get().findViewById<View>(R.id.ivBadge).isShown)
        tap(entry())
        room.pause().stop()
        val page = startedBy(room.get())!!
        val tile = {
            val list = page.findViewById<RecyclerView>(R.id.recyclerview)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.choice_title)?.text?.toString() == "A draw" }
        }
        val votes = { tile()?.findViewById<TextView>(R.id.vote_num) }
        // Waits for a count above zero before reading it; a missing view or a text that isn't a
        // number counts as 0.
        settleUntil { (votes()?.text?.toString()?.toLongOrNull() ?: 0L) > 0L }
        val before = votes()!!.text.toString().toLong()

        tap(tile()!!)
        // isShown is checked as well, so a count that is drawn while hidden does not pass.
        settleUntil { votes()?.isShown == true && votes()?.text.toString() == "${before + 1}" }
        assertEquals("${before + 1}", votes()!!.text.toString())

        page.finish()
        room.restart().resume()
        settleUntil { room.get().findViewById<View>(R.id.ivBadge)?.isShown == true }
        assertTrue(room.get().findViewById<View>(R.id.ivBadge).isShown)
    }
}
