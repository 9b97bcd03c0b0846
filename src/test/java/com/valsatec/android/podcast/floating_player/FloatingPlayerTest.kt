package com.valsatec.android.podcast.floating_player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class FloatingPlayerTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val podcasts = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /**
     * Looks only at the decor view's direct children and returns the first FloatingLayout, or null
     * when none is attached.
     */
    private fun floatingLayout(activity: Activity): FloatingLayout? {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<FloatingLayout>().firstOrNull()
    }

    @Suppress("UNCHECKED_CAST")
    private fun screenStartedBy(from: Activity): ActivityController<Activity> {
        // Takes the next intent the activity started, as Robolectric recorded it, and builds a
        // controller for that class by name; the cast to Activity is unchecked, hence the
        // suppression.
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** While an episode plays, the user leaves the app and comes back to its page: the mini player shows there again. */
    @Test
    fun theMiniPlayerOfAPlayingEpisodeShowsAgainWhenThePageComesBack() {
        signIn("alice", "alice-pass")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://podcast/pod-morning"))
        // The deep-link activity starts the program page, which is then built and set up from that
        // intent.
        val program = screenStartedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()).setup()
        val page = program.get()
        settleUntil { page.findViewById<View>(R.id.pct_ui_item_episode_play_button) != null }
        tap(page.findViewById(R.id.pct_ui_item_episode_play_button))
        settleUntil { page.findViewById<View>(R.id.pct_ui_audio_play_btn) != null }
        tap(page.findViewById(R.id.pct_ui_audio_play_btn))
        settleUntil(20) { page.findViewById<SeekBar>(R.id.pct_ui_audio_seekbar).progress >= 2 }
        assertEquals(View.VISIBLE, floatingLayout(page)?.visibility)

        // Leaving and coming back is modelled as the same page instance being stopped and
        // restarted.
        program.pause().stop()
        program.restart().start().resume()
        // The condition is never true, so this only lets time pass up to its limit before the mini
        // player is looked up afresh.
        settleUntil(3) { false }
        val layout = floatingLayout(page)
        assertNotNull(layout)
        assertEquals(View.VISIBLE, layout!!.visibility)
    }
}
