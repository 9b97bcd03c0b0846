/*
 * When invoked, passes the layout manager's last visible item position to the activity's
 * logImpression.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal class LayoutCompletedLogger(private val activity: VodStreamActivity) : () -> Unit {
    override fun invoke() {
        activity.layoutManager.findLastVisibleItemPosition()
            .let(activity::logImpression)
    }
}
