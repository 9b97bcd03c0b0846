package com.valsatec.android.podcast.follow.myfollow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.repository.FollowRepository
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class MyFollowActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val podcasts = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** Signed in, a user follows a program on its page; My Follow lists it, and its
     * button there unfollows it. */
    @Test
    fun aFollowedProgramShowsInMyFollowUntilUnfollowed() {
        signIn("alice", "alice-pass")
        // The account's listener hands the user to the podcast SDK after the sign-in, with no sign on a screen.
        settleUntil { FollowRepository.userProfile.value.let { it != null && it != PCTUserProfile.NONE_LOGIN_USER } }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://podcast/pod-morning"))
        val program = startedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!
        val followed = { page: Activity -> page.findViewById<View>(R.id.pct_follow_button_true)?.isShown == true }
        // The button takes no tap until its item is bound: the user taps it until it follows.
        settleUntil { followed(program).also { if (!it) program.findViewById<View>(R.id.fb_follow)?.let { button -> tap(button) } } }
        assertTrue(followed(program))
        // The button shows the follow before the server's answer, which the page shows no sign of: let it arrive.
        settleUntil(3) { false }

        // My Follow as the discover page's "See all" opens it; on a loaded machine the follow may still be on its way
        // to the server, so the user opens it again.
        lateinit var myFollow: Activity
        for (attempt in 1..4) {
            myFollow = Robolectric.buildActivity(MyFollowActivity::class.java,
                MyFollowActivity.getIntent(program, listOf(FollowType.PODCAST))).setup().get()
            settleUntil(10) { "Morning Briefing" in texts(myFollow.window.decorView) }
            if ("Morning Briefing" in texts(myFollow.window.decorView)) break
        }
        assertTrue("Morning Briefing" in texts(myFollow.window.decorView))

        assertTrue(followed(myFollow))
        // The page refreshes the item as it shows it; a refresh that lands after the tap shows the follow again, and
        // the user taps again.
        for (attempt in 1..3) {
            if (followed(myFollow)) tap(myFollow.findViewById<View>(R.id.pct_follow_button_true))
            settleUntil(5) { !followed(myFollow) }
        }
        assertFalse(followed(myFollow))
    }
}
