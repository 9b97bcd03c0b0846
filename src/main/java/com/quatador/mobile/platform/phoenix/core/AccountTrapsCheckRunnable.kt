package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.text.TextUtils

/**
 * Starts a traps fetch for one account unless its next-check time is still ahead or a fetch for
 * that name is already running.
 */
class AccountTrapsCheckRunnable(val account: Account, val handler: TrapsHandler, val context: Context) : Runnable {

    override fun run() {
        val accountName = account.userName
        //skip while the stored next-check timestamp has not been reached yet
        val trapsTimeStampStr = account.getUserData("account_traps_check_ts")
        // A stored value that is not a number makes toLong throw here.
        if (!TextUtils.isEmpty(trapsTimeStampStr) && System.currentTimeMillis() <= trapsTimeStampStr!!.toLong()) {
            return
        }
        //check if this accountName is not in progress yet
        if (!handler.requestsInProgress.contains(accountName)) {
            PhoenixAnalytics.logEventWithParams("phnx_trap_retrieval_account_fetch_start", null)
            // A null name is stored as an empty string, while the contains check above tests the
            // raw name, so a null-named account is never seen as in progress.
            handler.requestsInProgress.add(accountName.orEmpty())
            handler.getTrapsRequestTask(handler.getTrapsRequestTaskListener(account))
                .execute(context, accountName, account.androidAccount.type)
        }
    }
}
