/*
 * Passes an error from the first stream load to VodStreamActivity.onFirstLoadError.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

class FirstLoadErrorHandler(private val activity: VodStreamActivity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = activity.onFirstLoadError(throwable)
}
