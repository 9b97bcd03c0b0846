/*
 * Completes an account removal on the manage-accounts screen. It closes the progress dialog and
 * flags the change in the view model. It marks the removed user only when the current account
 * changed, drops the row unless the activity is finishing, and then hands the user name to
 * setCurrentAccountIfNeeded.
 */
package com.quatador.mobile.platform.phoenix.core

class AccountRemovalRunnable (val manageAccountsActivity: ManageAccountsActivity, val isCurrentAccountChanged : Boolean, val userName : String, val adapterPosition : Int) : Runnable {

    override fun run() {
        manageAccountsActivity.safeDismissProgressDialog()
        manageAccountsActivity.viewModel.setAccountChanged(true)
        if (isCurrentAccountChanged) {
            manageAccountsActivity.markAccountRemoved(userName)
        }
        if (!manageAccountsActivity.isFinishing) {
            manageAccountsActivity.accountsAdapter
                .removeItem(adapterPosition - 1)
        }

        manageAccountsActivity.setCurrentAccountIfNeeded(
            userName, manageAccountsActivity.applicationContext, true
        )
    }

}
