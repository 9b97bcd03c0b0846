/*
 * Checks that a photo picked through the input panel's Photo function is shown as an image bubble,
 * right away and after the chat is opened again. The function toggle opens the input's menu, and
 * Photo starts a picker activity for a result. The test answers that request itself with RESULT_OK
 * and the Uri from Gallery.install(). A pixel.example rule joins the sign-in and chat ones.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import device.Gallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentPhotoTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /**
     * Rule for servers.pixel.PixelServer on the host pixel.example.
     */
    @get:Rule
    val pixelServer = StandInServer("servers.pixel.PixelServer", "pixel.example")

    /** The input's photo function opens the device's picker; the photo picked is uploaded, sent and shows as a photo bubble. */
    @Test
    fun aPickedPhotoShowsAsAPhotoBubble() {
        signIn("alice", "alice-pass")
        openChannel(chatList("Bob"), "Bob", "Yes, it is. Want to see it on Saturday?")
        val list = { windows().firstNotNullOf { it.findViewById<View>(R.id.tds_rv_fragment_channel) } }
        tap(windows().firstNotNullOf { it.findViewById<View>(R.id.tds_iv_input_panel_function_toggle) })
        // The condition is never true, so this is used as a pause that lets the function menu open
        // before Photo is tapped.
        settleUntil(2) { false }
        tap("Photo")
        var activity = list().context
        // Unwraps ContextWrapper layers until an Activity is reached, since shadowOf below needs
        // the Activity itself.
        while (activity !is Activity) activity = (activity as ContextWrapper).baseContext
        // Takes the next activity started for a result that Robolectric recorded, including its
        // intent.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Delivers RESULT_OK with the Uri to the request matching picker.intent, as if the picker
        // had returned it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Gallery.install()))
        // The list is found again on each poll; the wait ends once an image bubble inside it is
        // shown.
        settleUntil(30) { list().findViewById<View>(R.id.tds_iv_message_bubble_image)?.isShown == true }

        // Sent once uploaded: the chat server keeps it, so the chat opened anew shows it as a photo bubble.
        settleUntil(10) { false }
        // Windows that already exist are set aside, so the second check finds only bubbles in
        // windows opened by the new openChannel.
        val before = windows().toSet()
        openChannel(chatList("Bob"), "Bob", "Saturday works.")
        val photo = { (windows() - before).firstNotNullOfOrNull { it.findViewById<View>(R.id.tds_iv_message_bubble_image) } }
        settleUntil(20) { photo()?.isShown == true }
        assertTrue(photo()?.isShown == true)
    }
}
