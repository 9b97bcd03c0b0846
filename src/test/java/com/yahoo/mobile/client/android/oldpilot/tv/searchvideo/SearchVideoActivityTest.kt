/*
 * Checks that a SearchVideoActivity recreated after a search has started holds exactly one
 * SearchVideoControlFragment. It also checks that back then returns to SearchVideoDefaultFragment
 * instead of finishing the activity. The search starts through the activity's
 * SearchVideoControlViewModel, and the main looper is drained after the search and after back so
 * that pending fragment work finishes before anything is read.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchVideoActivityTest {
    @get:Rule
    val device = OnDevice()

    /** Turned on a search's results, the screen keeps its one search fragment, and back still returns to the entry page. */
    @Test
    fun aTurnedScreenKeepsOneSearchFragmentAndItsBack() {
        val screen = Robolectric.buildActivity(SearchVideoActivity::class.java).setup()
        ViewModelProvider(screen.get())[SearchVideoControlViewModel::class.java].startSearch("news")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate restores fragments from saved state; the count below catches a second control
        // fragment added on top of the restored one.
        screen.recreate()
        val fragments = screen.get().supportFragmentManager.fragments
        assertEquals(fragments.toString(), 1, fragments.filterIsInstance<SearchVideoControlFragment>().size)

        screen.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.get().isFinishing)
        // After back, the control fragment's child manager must hold only the default page.
        val pages = fragments.single().childFragmentManager.fragments
        assertTrue(pages.toString(), pages.single() is SearchVideoDefaultFragment)
    }
}
