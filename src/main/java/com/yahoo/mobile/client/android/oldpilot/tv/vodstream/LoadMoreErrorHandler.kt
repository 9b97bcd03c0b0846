/*
 * Hands an error from loading more stream items to VodStreamActivity.onLoadMoreError.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

class LoadMoreErrorHandler(private val activity: VodStreamActivity) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        activity.onLoadMoreError(t)
    }
}
