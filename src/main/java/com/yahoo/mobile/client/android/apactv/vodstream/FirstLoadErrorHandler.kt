/*
 * Adapts the activity's onFirstLoadError to a (Throwable?) -> Unit callback and passes the
 * throwable on unchanged, even when it is null.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal class FirstLoadErrorHandler(private val activity: VodStreamActivity) :
    (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        activity.onFirstLoadError(throwable)
    }
}
