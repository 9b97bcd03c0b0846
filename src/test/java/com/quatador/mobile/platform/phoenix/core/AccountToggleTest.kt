/*
 * Turns the signed-in account off and back on with the toggle in Manage accounts. It checks that
 * the account's active state follows each step and that the progress dialog is not left showing
 * over the screen.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.view.View
import com.yahoo.mobile.client.android.abu.common.account.InterMediateActivity
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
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
class AccountToggleTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    /** An account turned off in the switcher's Manage accounts and on again is signed in again, and its spinner goes. */
    @Test
    fun turningAnAccountBackOnLeavesNoSpinnerOverTheScreen() {
        signIn("alice", "alice-pass")
        // Opens the switcher through the relay activity built from the switch_accounts intent,
        // then opens Manage accounts from the switcher.
        val relay = Robolectric.buildActivity(InterMediateActivity::class.java, Intent("switch_accounts")).setup().get()
        val switcher = startedBy(relay)!!
        tap("Manage accounts")
        val manage = startedBy(switcher) as ManageAccountsActivity
        // Reads whether the account is active right now; a missing account counts as not signed
        // in.
        val signedIn = { AuthManager.getInstance(manage).getAccount("alice")?.isActive == true }
        tap(manage.findViewById<View>(R.id.account_state_toggle))
        // Turning the account off needs this confirmation tap, while turning it back on below
        // needs none.
        tap("Turn off")
        // Both conditions must hold together: the account is inactive and the progress dialog has
        // closed.
        settleUntil { !signedIn() && !manage.progressDialog.isShowing }
        assertFalse(signedIn())

        tap(manage.findViewById<View>(R.id.account_state_toggle))
        // The wait covers the sign-in again as well as the dialog closing, which is the spinner
        // this test is about.
        settleUntil { signedIn() && !manage.progressDialog.isShowing }

        assertTrue(signedIn())
        assertFalse(manage.progressDialog.isShowing)
    }
}
