/*
 * Checks that a title set on the browser's navigation bar while its hint shows is written into the
 * search box once showHint is set to false. The box is this package's SearchBarView from the core
 * view package, given the id searchBarInput and added to the bar before the title is set.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.core.view.SearchBarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebNavigationBarTest {
    /** A title set while the hint shows appears once the hint is switched off. */
    @Test
    fun aTitleSetWhileTheHintShowsAppearsWhenTheHintGoes() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val bar = WebNavigationBar(context)
        val box = SearchBarView(context).apply { id = R.id.searchBarInput }
        bar.addView(box)
        // Sets the title first and only then turns the hint off, the order under test.
        bar.title = "Morning news"
        bar.showHint = false
        assertEquals("Morning news", box.getText())
    }
}
