/*
 * Signs in as a user the chat server has no record of and waits for the channel list to show "Lens
 * & Light". It then taps Discover and Photography to reach the add-friend button, and checks that
 * a tap leaves that button selected. The helper buttons walks the view tree to collect every view
 * with a given id.
 */
package com.yahoo.mobile.client.android.oldpilot.im

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer
import com.yahoo.mobile.client.android.tripledots.R as TR

@RunWith(RobolectricTestRunner::class)
class ImBzConnectNewMemberTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /**
     * A member new to the chat (a name the chat server has not seen) gets the chat: it adds Lens & Light from the discover
     * page's "Photography" search.
     */
    @Test
    fun aNewMemberAddsABusinessFromDiscover() {
        signIn("erin", "pw")
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImBzConnectActivity::class.java)
            .putExtra("key_landing_tab", "chatlist")
        val chat = Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup().get().window.decorView
        // The wait reads only the channel list view, so "Lens & Light" shown elsewhere in the
        // window does not satisfy it.
        settleUntil(20) { "Lens & Light" in texts(chat.findViewById(TR.id.tds_rv_fragment_channel_list)) }
        tap("Discover")
        tap("Photography")
        // Collects across all windows, not just the activity's. The single() calls fail the test
        // unless exactly one add button is found.
        val add = { windows().flatMap { buttons(it, TR.id.tds_btn_add_friend) } }
        settleUntil(20) { add().isNotEmpty() }
        tap(add().single())
        settleUntil(20) { add().single().isSelected }
        assertTrue((add().single() as TextView).text.toString(), add().single().isSelected)
    }

    /** The views under [view] that have the id [id]. */
    private fun buttons(view: View, id: Int): List<View> = when {
        // A view whose id matches is returned without searching its children, so a match nested
        // inside another match is not collected.
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it), id) }
        else -> emptyList()
    }
}
