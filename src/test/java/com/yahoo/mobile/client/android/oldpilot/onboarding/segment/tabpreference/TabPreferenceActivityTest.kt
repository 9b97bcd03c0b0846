/*
 * Signs in, opens MainActivity's news land, and follows the tab preference entry to the activity
 * it starts. The test then checks that this editor lists the chosen tabs, numbered in their order,
 * and the other tabs without numbers. Two StandInServer rules answer for the sign-in host and the
 * gateway host.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import android.view.View
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class TabPreferenceActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** Signed in, the news land's tab preference entry opens the editor with the chosen tabs in their order (Home, then World) and the others (Tech, Lifestyle). */
    @Test
    fun theEntryOpensTheEditorWithTheLandsTabs() {
        signIn("alice", "alice-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The entry is clicked only once the land shows its tabs, "Lifestyle" among them.
        settleUntil { "Lifestyle" in texts(main.window.decorView) }
        main.findViewById<View>(R.id.newsland_main_tab_preference_entry).performClick()
        val editor = startedBy(main)!!
        // Numbered labels are the chosen tabs in order, 1 then 2; "Tech" and "Lifestyle" carry no
        // number.
        val tabs = listOf("1. Home", "2. World", "Tech", "Lifestyle")
        settleUntil { texts(editor.window.decorView).containsAll(tabs) }
        assertTrue(editor is TabPreferenceActivity)
        // The editor's texts are passed as the failure message, so a failing run shows what was
        // actually listed.
        assertTrue(texts(editor.window.decorView).toString(), texts(editor.window.decorView).containsAll(tabs))
    }
}
