/*
 * Starts the full-screen web view activity through Robolectric with no publisher set and an intent
 * built without a link, then checks that the content view has no children.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullScreenWebViewActivityTest {

    /** Opened without a publisher and a link (as after the process was recreated), the screen opens empty. */
    @Test
    fun opensEmptyWithoutPublisherOrLink() {
        // The publisher is a static field that is shared across tests, so it is cleared here so
        // that it matches a recreated process where it was never set.
        FullScreenWebViewActivity.annotationPublisherImpl = null
        val intent = FullScreenWebViewActivity.create(ApplicationProvider.getApplicationContext<Application>())

        // The lifecycle is driven through resume so any content set up in those callbacks has run
        // before the views are counted.
        val activity = Robolectric.buildActivity(FullScreenWebViewActivity::class.java, intent).create().start().resume().get()

        assertEquals(0, activity.findViewById<android.view.ViewGroup>(android.R.id.content).childCount)
    }
}
