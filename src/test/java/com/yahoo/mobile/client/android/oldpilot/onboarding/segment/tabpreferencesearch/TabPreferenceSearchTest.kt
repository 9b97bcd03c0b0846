/*
 * Takes a signed-in user from the news land to the tab preference editor, then to its keyword
 * search. There the keyword "Harbour" is previewed and saved, and the test checks that the land
 * then shows "Harbour". Each screen is the activity that the previous click started, taken with
 * startedBy, so the steps only work in this order. The preview is read from the newest window.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch

import android.view.View
import android.widget.EditText
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class TabPreferenceSearchTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** A keyword searched from the tab preference editor previews the stories that hold it (the gateway's news-search); saved, it is a tab of the news land. */
    @Test
    fun aSearchedKeywordPreviewsItsStoriesAndBecomesATab() {
        signIn("alice", "alice-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleUntil { "Lifestyle" in texts(main.window.decorView) }
        main.findViewById<View>(R.id.newsland_main_tab_preference_entry).performClick()
        val editor = startedBy(main)!!
        // The editor's search entry is clicked only after the editor shows its tab list.
        settleUntil { "Lifestyle" in texts(editor.window.decorView) }
        editor.findViewById<View>(R.id.tab_preference_segment_search).performClick()
        val search = startedBy(editor)!!
        // The keyword is set straight into the field instead of being typed; the preview button
        // then searches with it.
        search.findViewById<EditText>(R.id.search_indicator_edit).setText("Harbour")
        search.findViewById<View>(R.id.tab_preference_search_preview_button).performClick()
        val story = "Harbour bridge reopens after a year of repairs"
        // The preview is read from windows().last(), the most recently added window, not from the
        // search activity's decor view.
        settleUntil { story in texts(windows().last()) }
        val preview = texts(windows().last())
        assertTrue(preview.toString(), story in preview)
        // A story without the keyword must be absent, so the preview does not list stories that
        // lack "Harbour".
        assertFalse(preview.toString(), "Rain front brings a cool week to the north" in preview)
        // The save label is looked up from R.string.save, so the tap follows whatever text that
        // resource holds.
        tap(search.getString(R.string.save))
        // The result is read on the main activity, where the saved keyword must appear among the
        // land's texts.
        settleUntil { "Harbour" in texts(main.window.decorView) }
        assertTrue(texts(main.window.decorView).toString(), "Harbour" in texts(main.window.decorView))
    }
}
