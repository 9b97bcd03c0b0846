/*
 * Checks that DefaultErrorHandler falls back to a toast when the fragment it serves has no view.
 * It gets a TDSErrorHandler that returns false, so no custom handling takes the error. It also
 * gets an empty WeakReference as its second argument and a ChannelListFragment that was never
 * added. Signing in and opening the chat list come first.
 */
package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelListFragment
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import java.lang.ref.WeakReference
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone
class DefaultErrorHandlerTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** A busy server's answer reaches a chat list whose view is gone (as on the back stack): a toast tells of it. */
    @Test
    fun anErrorForAChatListWithoutItsViewShowsAToast() {
        signIn("alice", "alice-pass")
        chatList("Camera deals")
        val noCustomHandling = object : TDSErrorHandler {
            override fun onError(error: Throwable) = false
        }
        val handler = DefaultErrorHandler(noCustomHandling, WeakReference(null), TelemetryTracker(), WeakReference(ChannelListFragment()))

        // The exception is built from the too-many-requests code, whose text is the busy message
        // checked below.
        handler.onError(TDSRequestException.Factory.createRequestException(TDSErrorCode.IM_TOO_MANY_REQUESTS.code))
        val busy = "The system is busy. Please try again later."
        // The toast can appear after onError returns, so the windows are polled with settleUntil's
        // default limit before the assertion.
        settleUntil { windows().any { busy in texts(it) } }
        assertTrue(windows().map { texts(it) }.toString(), windows().any { busy in texts(it) })
    }
}
