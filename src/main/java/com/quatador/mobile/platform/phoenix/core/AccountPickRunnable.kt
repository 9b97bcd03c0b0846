package com.quatador.mobile.platform.phoenix.core

/**
 * Switches the current account to the one at adapterPosition and then tells the listener. The
 * accounts entry at adapterPosition must be non-null, or the !! throws.
 */
internal class AccountPickRunnable(val accountListAdapter: AccountListDialogAdapter , val adapterPosition: Int, val pickedAccount: IAccount?) : Runnable {

    override fun run() {
        // Analytics
        AnalyticsTracker.getInstance().logEvent(
            "phnx_account_switcher_account_picked",
            null
        )

        // Mark the adapter position's account as active
        CurrentAccount.set(accountListAdapter.appContext, accountListAdapter.accountList[adapterPosition]!!.userName ?: "")

        // Update all the views with the new active account position
        accountListAdapter.updateAccountList(accountListAdapter.accountList)

        // Let listeners know that the account was tapped
        pickedAccount?.let {
            // The listener is read from accountSwitcherAdapterListener.get(), which can return
            // null, so a missing listener skips the callback quietly.
            val accountSwitcherAdapterListener: AccountSwitcherAdapterListener? =
                accountListAdapter.accountSwitcherAdapterListener.get()
            if (accountSwitcherAdapterListener != null) {
                accountSwitcherAdapterListener.onTapAccount(pickedAccount)
            }
        }
    }
}
