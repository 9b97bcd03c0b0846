/*
 * Checks that ChannelAttrDialogFragment, built through its Builder and shown in a bare Robolectric
 * activity, still holds exactly one ChannelAttrPanelFragment after the activity is recreated. A
 * count of one catches both a panel lost on restore and a second panel added next to the restored
 * one.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelAttrDialogFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** A channel's tag dialog made again by the system, as on a turn of the screen, keeps its one panel. */
    @Test
    fun aRecreatedTagDialogKeepsItsPanel() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ChannelAttrDialogFragment.Builder()
            .setChannel(TDSChannel(id = "ch-camera-deals", subject = "Camera Deals"))
            .setName("Camera Deals")
            .setAvatarUrl("")
            .setTelemetryTracker(TelemetryTracker())
            .build().show(controller.get().supportFragmentManager, "ChannelAttrDialogFragment")
        // Runs pending main-looper work so the dialog and its panel are added before the state is
        // saved.
        shadowOf(Looper.getMainLooper()).idle()

        // Replaces the activity and its fragment manager, so the dialog is found again by tag
        // below.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = controller.get().supportFragmentManager.findFragmentByTag("ChannelAttrDialogFragment") as ChannelAttrDialogFragment
        // Filtering by type keeps other child fragments out of the count; 0 or 2 both fail.
        assertEquals(1, dialog.childFragmentManager.fragments.filterIsInstance<ChannelAttrPanelFragment>().size)
    }
}
