/*
 * Sends the account's user name, or an empty string when it is null, to the activity under two
 * result codes, then disables the account for this app.
 */
package com.quatador.mobile.platform.phoenix.core

internal class AccountRevokeRunnable(private val activity: ManageAccountsActivity, private val account: IAccount, private val revokeListener: InternalAccountRevokeListener) : Runnable {

    override fun run() {
        activity.invokeOnReceiveResult(9003, account.userName ?: "")
        activity.invokeOnReceiveResult(9004, account.userName ?: "")
        (account as Account).disableForApp(activity, revokeListener, false)
    }
}
