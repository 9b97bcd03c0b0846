/*
 * Signs one account in, removes it in Manage accounts opened from the switcher, then backs out
 * through the switcher. It checks that the app then has no current account name and no account in
 * AccountHelper. leave passes each finished activity's result to its caller by hand, so the
 * removal takes effect only once the switcher is left.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountUtils
import com.yahoo.mobile.client.android.abu.common.account.InterMediateActivity
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class ManageAccountsActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    /** Removing the signed-in account in the switcher's Manage accounts signs the app out once the switcher is left. */
    @Test
    fun removingTheSignedInAccountSignsTheAppOut() {
        signIn("alice", "alice-pass")
        // The relay activity built from the switch_accounts intent starts the switcher, which
        // startedBy then finds.
        val relay = Robolectric.buildActivity(InterMediateActivity::class.java, Intent("switch_accounts")).setup().get()
        val switcher = startedBy(relay)!!
        tap("Manage accounts")
        val manage = startedBy(switcher)!!
        tap("Edit")
        // Edit mode reveals the remove control, and the wait makes sure it is shown before it is
        // tapped.
        settleUntil { manage.findViewById<View>(R.id.account_remove).isShown }
        tap(manage.findViewById<View>(R.id.account_remove))
        // Confirms the removal in the dialog.
        tap("Remove account")
        // Results go back in order: Manage accounts to the switcher, then the switcher to the
        // relay.
        leave(manage, switcher)
        switcher.onBackPressed()
        leave(switcher, relay)

        assertNull(AccountUtils.getCurrentAccountName(ApplicationProvider.getApplicationContext()))
        assertNull(AccountHelper.getInstance().account)
    }

    /** [done] finishes and its result goes back to [caller], as Android gives it. */
    private fun leave(done: Activity, caller: Activity) {
        // Waits until done is finishing, so the result it set is final.
        settleUntil { done.isFinishing }
        // Hands done's result code and data to caller, matched by the intent that started done.
        shadowOf(caller).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        // A condition that never holds, so this only lets work queued by the result settle for
        // three rounds.
        settleUntil(3) { false }
    }
}
