/*
 * Updates the current account on the manage-accounts screen after an account change. If username
 * was current it clears it first, then auto-selects an account and refreshes the screen's list.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

class AutoSetAccountRunnable(
    private val activity: ManageAccountsActivity,
    private val context: Context,
    private val username: String,
    private val autoSet: Boolean) : Runnable {

    override fun run() {
        with(activity) {
            if (isCurrentAccount(context, username)) {
                AccountUtils.setCurrentAccountIfHasSwitcherModule(applicationContext, "")
            }
            autoSetCurrentAccount(applicationContext, autoSet)
            // The list is refreshed last, so it shows the result of both updates.
            notifyAccountSetChanged()
        }
    }
}
