/*
 * Checks that a profile settings dialog restored after its activity is recreated still handles a
 * tap on the privacy row. The dialog is shown in a bare FragmentActivity built by Robolectric.
 * After recreate(), the fragment manager makes a new instance from saved state, so it is not the
 * object that newInstance was given the TDSSimpleC2cProfileDelegate. After the tap, the child
 * stack must still be exactly one C2cProfileSettingsFragment.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSimpleC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone
class C2cProfileSettingsFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Profile settings made again by the system, without their delegate, stay open when the privacy row is tapped. */
    @Test
    fun recreatedSettingsWithoutTheirDelegateTakeATapOnPrivacy() {
        signIn("alice", "alice-pass")
        // The result is not kept; the dialog is hosted by the separate activity built on the next
        // line.
        chatList()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val alice = TDSImUser(userId = "u-alice", nickname = "Alice", description = "Film and lenses.")
        val settings = C2cProfileSettingsDialogFragment.newInstance(TDSImage(width = 1080, height = 1920, url = null), alice, TDSSimpleC2cProfileDelegate())
        settings.show(controller.get().supportFragmentManager, "settings")
        // Waits until the dialog is attached and a child page has its view, so the state saved
        // during recreation includes that child.
        settleUntil(10) { settings.isAdded && settings.childFragmentManager.fragments.any { it.view != null } }

        // Destroys this activity and builds a new one from its saved state; controller.get() then
        // returns the new activity, and settings refers to the old, detached instance.
        controller.recreate()
        // Runs the main-looper tasks queued by the recreation, so the restored dialog and its
        // children reach their views before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // Looked up by the tag it was shown with, since only the restored copy is attached to the
        // new activity.
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("settings") as C2cProfileSettingsDialogFragment
        tap(dialog.requireView().findViewById<View>(R.id.tds_privacy_container))
        shadowOf(Looper.getMainLooper()).idle()

        // Comparing the whole list of classes fails if the tap pushed another page or emptied the
        // stack.
        assertEquals(listOf(C2cProfileSettingsFragment::class.java), dialog.childFragmentManager.fragments.map { it.javaClass })
    }
}
