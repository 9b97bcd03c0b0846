package com.yahoo.mobile.client.android.oldpilot.membership

import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class WelcomeGiftActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "rewards-api.example")

    /** Signed in, the welcome gift page (as the member tab opens it) shows the points that the gift gave. */
    @Test
    fun theWelcomeGiftShowsItsPoints() {
        signIn("alice", "alice-pass")
        // The page asks for the gift once the member's terms (agreed) have come from the server.
        settleUntil(30) { MemberShip.tosManager?.tosData != null }
        val page = Robolectric.buildActivity(WelcomeGiftActivity::class.java).setup().get()
        val title = page.findViewById<TextView>(R.id.welcomeResultTitle)
        settleUntil(30) { title.isShown && title.text.isNotEmpty() }
        assertEquals(page.getString(R.string.welcome_gift_has_gift_title_format, 200), title.text.toString())
    }
}
