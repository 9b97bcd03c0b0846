/*
 * Runs two Robolectric checks on the chat's discover page. The first signs in against the hosts
 * served by the StandInServer rules, then launches ImBzConnectActivity with its discover intent.
 * It polls the window's texts until the businesses arrive. The second adds a bare DiscoverFragment
 * to a plain FragmentActivity. It drains the main looper before reading whether the page is still
 * added.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.ImBzConnectActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Signed in, the chat's discover page shows the chat server's businesses and their categories. */
    @Test
    fun theDiscoverPageShowsBusinesses() {
        signIn("alice", "alice-pass")
        val intent = ImBzConnectActivity.getIntentForDiscover(ApplicationProvider.getApplicationContext())
        val discover = Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup().get().window.decorView
        // The page fills in asynchronously, so this waits, with settleUntil(20), for one business
        // name only. The assertion then checks both names and a category, and prints every text on
        // failure.
        settleUntil(20) { "Trail Supply" in texts(discover) }
        assertTrue(texts(discover).toString(), texts(discover).containsAll(listOf("Lens & Light", "Trail Supply", "Photography")))
    }

    /** A discover page that the system makes again without its delegate, in an activity of its own, removes itself. */
    @Test
    fun aDiscoverPageWithoutItsDelegateRemovesItself() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = DiscoverFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commit()
        // The commit is asynchronous. Idling the main looper runs it and anything the page queues
        // in response, so isAdded is read after both.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isAdded)
    }
}
