/*
 * Checks that YVideoScreenOnManager counts keep-screen-on requests per activity: the window flag
 * is cleared only when the last one is released, and a flag the window already had is left in
 * place.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.app.Application
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YVideoScreenOnManagerTest {

    /**
     * The activity is only created, which is enough for it to have a window whose flags can be
     * read.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    private val manager = YVideoScreenOnManager()

    /**
     * The infix and binds tighter than !=, so this tests the masked bit.
     */
    private fun screenOn() = activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun flagIsClearedOnlyWhenTheLastRequestIsReleased() {
        manager.toggleKeepScreenOn(activity, true)
        manager.toggleKeepScreenOn(activity, true)
        // Two requests and one release leave one open, so the flag stays.
        manager.toggleKeepScreenOn(activity, false)
        assertTrue(screenOn())
        manager.toggleKeepScreenOn(activity, false)
        assertFalse(screenOn())
        // An extra release does not leave a negative count behind.
        manager.toggleKeepScreenOn(activity, false)
        // One request sets the flag again, so the extra release above did not push the count below
        // zero.
        manager.toggleKeepScreenOn(activity, true)
        assertTrue(screenOn())
    }

    @Test
    fun flagSetBySomeoneElseIsNeverCleared() {
        // Set on the window directly, outside the manager.
        activity.window.addFlags(FLAG_KEEP_SCREEN_ON)
        manager.toggleKeepScreenOn(activity, true)
        // The manager's own request and release are balanced, but the flag was set before its
        // first request, so it stays.
        manager.toggleKeepScreenOn(activity, false)
        assertTrue(screenOn())
    }
}
