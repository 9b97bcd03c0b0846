package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.ImBzConnectActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        settleUntil(20) { "Trail Supply" in texts(discover) }
        assertTrue(texts(discover).toString(), texts(discover).containsAll(listOf("Lens & Light", "Trail Supply", "Photography")))
    }
}
