/*
 * Checks MNCTrackButton's tap handling: a tap shows the button as liked at once and disables it,
 * and the button is enabled again only when setIsLiked brings the state back.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import java.lang.ref.WeakReference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MNCTrackButtonTest {

    @Test
    fun aTapTurnsTheButtonOffUntilTheStateComesBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContextRegistry.applicationContextRef = WeakReference(activity.application)
        val button = MNCTrackButton(ContextThemeWrapper(activity, R.style.Theme_Monocle_Light))

        button.performClick()
        assertTrue(button.isLiked())
        // The button stays disabled until the state is set from outside.
        assertFalse(button.isEnabled)

        // setIsLiked is the call that brings the state back, and it re-enables the button.
        button.setIsLiked(true)
        assertTrue(button.isEnabled)
    }
}
