package com.yahoo.mobile.client.android.abu.membership.mgm

import android.widget.EditText
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class MGMInputPanelActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "rewards-api.example")

    /**
     * Signed in, a user enters an invitation code: an unknown one is refused and the panel stays open for another; a
     * friend's code is taken by the server, the member earns its points and the panel closes.
     */
    @Test
    fun anInvitationCodeEarnsItsPoints() {
        signIn("alice", "alice-pass")
        val panel = Robolectric.buildActivity(MGMInputPanelActivity::class.java).setup().get()
        val input = panel.findViewById<EditText>(R.id.etInput)
        tap(input)
        input.setText("NOSUCH1")
        tap(panel.findViewById(R.id.tvEnable))
        settleUntil { input.isEnabled }
        assertFalse(panel.isFinishing)
        assertFalse(MemberShip.hasMgmPointsEarned())

        input.setText("BOB2026")
        tap(panel.findViewById(R.id.tvEnable))
        settleUntil { panel.isFinishing }
        assertTrue(panel.isFinishing)
        assertTrue(MemberShip.hasMgmPointsEarned())
    }
}
