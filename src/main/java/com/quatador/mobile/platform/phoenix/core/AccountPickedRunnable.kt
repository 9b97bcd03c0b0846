/*
 * Runs after an account is picked in the switcher. It logs the pick, stores the username at the
 * given adapter position as the current account, redraws the list, then tells the adapter's
 * listener.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View

internal class AccountPickedRunnable(private val view: View, private val adapter: AccountSwitcherAdapter, private val position: Int, private val account: IAccount?) : Runnable {

    override fun run() {
        AnalyticsTracker.getInstance().logEventWithParams("phnx_account_switcher_account_picked", null)
        // A null username is stored as an empty string, and the cast throws if the entry at
        // position is not an IAccount.
        CurrentAccount.set(view.context, (adapter.accounts[position] as IAccount).userName ?: "")
        adapter.updateAccountList(adapter.accounts)
        // The listener is weakly held, so the tap is dropped if it has been collected or if
        // account is null.
        account?.let { adapter.accountSwitcherAdapterListener.get()?.onTapAccount(it) }
    }
}
