/*
 * Runnable whose behavior is fixed by its public constructor. The traps form records a failed
 * traps fetch for an account. The category form forwards an index and a category to
 * CozyCategoryLayout's static change notifier.
 */
package com.quatador.mobile.platform.phoenix.core

import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyCategoryLayout
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.UiCozyCategory
import java.util.Date

class TrapsFetchOrCategoryRunnable private constructor(val mode: Int, val owner: Any, val value: Any,
                                                       val number: Int) : Runnable {

    constructor(handler: TrapsHandler, account: Account, number: Int) : this(0, handler, account, number)

    constructor(layout: CozyCategoryLayout, number: Int, category: UiCozyCategory) : this(1, layout, category, number)

    override fun run() {
        when (mode) {
            0 -> {
                (owner as TrapsHandler).requestsInProgress.remove((value as Account).userName)
                //postpone the next traps check after a failed fetch
                val timeInMillis = System.currentTimeMillis() + AccountTraps.DEFAULT_TIME_INTERVAL_FOR_ERROR_IN_MS
                // AccountTrapsCheckRunnable skips its check until the clock passes this stored
                // time. The removal of the name above lets its next run start a new fetch for that
                // account.
                value.setUserData("account_traps_check_ts", Date(timeInMillis).time.toString())
                PhoenixAnalytics.logErrorCode(number, "phnx_trap_retrieval_account_fetch_failure", "fetch account traps api call failed")
            }
            else -> {
                CozyCategoryLayout.notifyCategoryItemChanged(owner as CozyCategoryLayout, number, value as UiCozyCategory)
            }
        }
    }
}
