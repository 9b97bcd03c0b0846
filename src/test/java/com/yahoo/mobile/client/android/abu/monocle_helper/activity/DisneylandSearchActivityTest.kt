package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisneylandSearchActivityTest {
    @get:Rule
    val device = OnDevice()

    private val keyword = "earbuds & case #1"

    /** The search screen opened with a keyword, as `DisneylandSearchActivity.launch` opens it. */
    private fun open() = Robolectric.buildActivity(
        DisneylandSearchActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext<Application>(), DisneylandSearchActivity::class.java)
            .putExtra("key_input", keyword)
    ).setup()

    /** A keyword with spaces, an ampersand and a hash searches the shop for the whole keyword. */
    @Test
    fun aKeywordSearchesTheShopForTheWholeKeyword() {
        val search = shadowOf(open().get()).nextStartedActivity
        val url = Uri.parse(search.getStringExtra("url"))
        assertEquals(url.toString(), keyword, url.getQueryParameter("p"))
        assertEquals("superRewards_searchBar_android", url.getQueryParameter("co_servername"))
    }

    /** Turned, the screen keeps its one search fragment and does not search the keyword again. */
    @Test
    fun aTurnedScreenKeepsOneSearchAndDoesNotSearchAgain() {
        val screen = open()
        shadowOf(screen.get()).nextStartedActivity
        screen.recreate()
        val fragments = screen.get().supportFragmentManager.fragments
        assertEquals(fragments.toString(), 1, fragments.filterIsInstance<DisneylandSearchControlFragment>().size)
        assertNull(shadowOf(screen.get()).nextStartedActivity)
    }
}
