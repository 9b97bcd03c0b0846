/*
 * Checks under Robolectric that pressing back in the full-screen dialog opened by
 * FullScreenWebChromeClient runs the hide callback given to onShowCustomView exactly once. The
 * test shows a bare View, finds the dialog fragment by its tag, sends back to the dialog, and
 * drains the main looper before it reads the counter.
 */
package com.yahoo.mobile.client.android.abu.core.webview

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullScreenWebChromeClientTest {

    /** Back on a video that plays full screen closes the full-screen dialog and tells the page, which leaves full screen. */
    @Test
    fun backOnAFullScreenVideoTellsThePageThatItLeftFullScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var hidden = 0
        FullScreenWebChromeClient(activity).onShowCustomView(View(activity)) { hidden++ }
        // The cast fails the test unless the client added a DialogFragment under the tag
        // fullScreen.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("fullScreen") as DialogFragment).requireDialog()

        @Suppress("DEPRECATION")
        dialog.onBackPressed()
        // Runs work posted to the main looper, so a callback posted during dismissal is counted
        // too.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, hidden)
    }
}
