/*
 * Runnable whose behavior is fixed by the public constructor that built it. The
 * AccountInfoActivity form reports an account-info fetch error, and the StreamFragment form
 * scrolls the stream vertically.
 */
package com.quatador.mobile.platform.phoenix.core

import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment

class MultiModeScrollOrErrorRunnable private constructor(
        val mode: Int,
        val target: Any,
        val value: Int
) : Runnable {

    constructor(activity: AccountInfoActivity, value: Int) : this(0, activity, value)

    constructor(fragment: StreamFragment, value: Int) : this(1, fragment, value)

    override fun run() {
        when (mode) {
            0 -> {
                with(target as AccountInfoActivity) {
                    PhoenixAnalytics.logEventWithParams("phnx_acc_info_groups_error", null)
                    safeDismissProgressDialog()
                    accountInfoAdapter.clearAccountInfoList()
                    showFetchAccountInfoErrorDialog(value)
                }
            }
            else -> {
                with(target as StreamFragment) {
                    // A positive value scrolls in full. A negative one scrolls in full only when
                    // the pending count is at least as large in magnitude; otherwise it scrolls by
                    // the pending count. For example, value -50 with a count of -20 scrolls by
                    // -20.
                    if (value > 0 || Math.abs(pendingRequestCount.get()) >= Math.abs(value)) {
                        streamView.scrollBy(0, value)
                    } else {
                        streamView.scrollBy(0, pendingRequestCount.get())
                    }
                }
            }
        }
    }
}
