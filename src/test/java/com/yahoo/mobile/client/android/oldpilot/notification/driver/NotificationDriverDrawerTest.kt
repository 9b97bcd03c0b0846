/*
 * Checks, under Robolectric, that tapping a notification-driver row, and not its switch, turns the
 * switch on. The row layout is inflated and wrapped in a DrawerViewHolder whose callback records
 * the isChecked value it receives. The holder is then bound to EVERYDAY_AIR_QUALITY and the row is
 * clicked. The test reads back both the recorded value and the switch's own state.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.driver

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationDriverDrawerTest {
    @get:Rule
    val device = OnDevice()

    /** A row whose switch is off, the user taps the row, not the switch: the switch turns on and the drawer is asked to subscribe. */
    @Test
    fun aTapOnTheRowTurnsItsSwitchOn() {
        // The row is inflated through a context wrapped in the app theme, so its views can resolve
        // the theme's attributes.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.Theme_Common_Super_NoActionBar)
        val row = LayoutInflater.from(context).inflate(R.layout.item_notification_driver_switcher, FrameLayout(context), false)
        // Stays null if the callback never runs, so the assertion tells "never called" apart from
        // "called with false".
        var asked: Boolean? = null
        val holder = NotificationDriverDrawer.DrawerViewHolder(row) { _, _, isChecked -> asked = isChecked }
        holder.onBind(NotificationItem.EVERYDAY_AIR_QUALITY)

        row.performClick()

        assertEquals(true, asked)
        assertTrue(row.findViewById<SwitchMaterial>(R.id.notification_driver_item_switch).isChecked)
    }
}
