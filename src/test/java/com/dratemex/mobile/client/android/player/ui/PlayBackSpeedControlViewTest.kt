/*
 * Checks two things about PlayBackSpeedControlView: it binds to a player when it has no parent
 * layout, and its popup options use the dimension's pixel size on a high-density screen.
 */
package com.dratemex.mobile.client.android.player.ui

import android.app.Activity
import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.VDMSPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayBackSpeedControlViewTest {

    /** A speed control that is not inside a controls layout still binds to the player. */
    @Test
    fun bindsOutsideAControlsLayout() {
        // Every call on this proxy returns its primitive type's zero, or null for objects.
        val player = Proxy.newProxyInstance(VDMSPlayer::class.java.classLoader, arrayOf(VDMSPlayer::class.java)) { _, m, _ ->
            when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; java.lang.Float.TYPE -> 0f; else -> null }
        } as VDMSPlayer
        // Built on the application context and never added to a layout.
        val speed = PlayBackSpeedControlView(ApplicationProvider.getApplicationContext<Application>())

        speed.bind(player)

        // Same instance, not just an equal player.
        assertSame(player, speed.player)
    }

    /** On a high-density screen the speed popup's options have their text at the dimension's size, not scaled twice. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun popupTextHasTheDimensionSize() {
        // setup() takes the activity through resume, so a window exists for the popup.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val speed = PlayBackSpeedControlView(activity)
        // Attaches the view to the window, which the popup needs before it can show.
        activity.setContentView(speed)

        // The click opens the speed popup.
        speed.performClick()

        // The popup content is a LinearLayout whose first child is the first speed option.
        val option = (speed.popupWindow.contentView as LinearLayout).getChildAt(0) as TextView
        // textSize is in pixels, like getDimensionPixelSize; at xhdpi (density 2), a 14sp
        // dimension gives 28 px, and scaling it again would give 56.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.playbackspeed_popup_textview_size).toFloat(), option.textSize)
    }
}
