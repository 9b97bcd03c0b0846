/*
 * Runs the failure path after an account fails to turn on: it dismisses the activity's progress
 * dialog and refreshes the account list. It then shows a no-network dialog for NETWORK_ERROR, or a
 * login-again prompt for any other error.
 */
package com.quatador.mobile.platform.phoenix.core

class AccountEnableFailureRunnable(
        val activity: ManageAccountsActivity,
        val error: InternalAccountEnableListener.AccountEnableError,
        val account: IAccount
) : Runnable {

    override fun run() {
        activity.safeDismissProgressDialog()
        if (error == InternalAccountEnableListener.AccountEnableError.NETWORK_ERROR) {
            activity.notifyAccountSetChanged()
            val defaultMsg: String = activity.getString(R.string.phoenix_unable_to_turn_on_account)
            AlertUtils.showNoNetworkDialog(activity, defaultMsg)
        } else {
            activity.notifyAccountSetChanged()
            activity.showLoginAgainDialog(account.userName.orEmpty())
        }
    }
}
