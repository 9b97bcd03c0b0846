package com.yahoo.mobile.client.android.abu.membership.mgm

import android.os.Looper
import android.widget.EditText
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.activity.MembershipPopupActivity
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.android.abu.membership.notifySuccess
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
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
class MGMInputPanelActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "rewards-api.example")

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /**
     * Signed in, a user enters an invitation code: an unknown one is refused and the panel stays open for another; a
     * friend's code is taken by the server, the member earns its points, the panel closes and the MGM result pops up
     * with them, before the check-in popup that the launcher's onboarding holds back.
     */
    @Test
    fun anInvitationCodeEarnsItsPoints() {
        signIn("alice", "alice-pass")
        // Sign-in's check-in answer reaches the launcher while its onboarding shows: the popup waits in the queue.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.notifySuccess(Dryrun(30, ActionType.CHECK_IN.value, "每日簽到", 10), CommonModule.app.popupManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(main).nextStartedActivity == null)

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

        // The popups that the panel opened, shown.
        generateSequence { shadowOf(panel).nextStartedActivity }.toList().forEach {
            Robolectric.buildActivity(MembershipPopupActivity::class.java, it).setup()
        }
        val result = listOf("+50 points", "Thanks for joining through a friend's invitation. Your points have been added.")
        assertTrue(windows().map { texts(it) }.toString(), windows().any { texts(it).containsAll(result) })
    }
}
