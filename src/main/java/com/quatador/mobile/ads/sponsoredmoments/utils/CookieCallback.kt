/*
 * Turns a cookie provider's refresh callback into the result of a suspended coroutine. A zero
 * status with cookie data stores the built header in MiscUtilsKt.cookieHeader and resumes the
 * caller with it. Any other outcome resumes the caller with a failure that carries the status.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import com.yahoo.data.bcookieprovider.BCookieProvider

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.CoroutineContext

internal class CookieCallback(private val contn: CancellableContinuation<String>): BCookieProvider.CompletionCallback{
    override fun onCompleted(status: Int, cookieProvider: BCookieProvider) {
        // A status of 0 means the refresh succeeded
        if (status == 0) {
            val data = cookieProvider.cookieData
            // A successful status with null data resumes the caller with a failure.
            if (data != null) {
                MiscUtilsKt.cookieHeader = MiscUtilsKt.getCookieHeader(data)
                contn.resume(MiscUtilsKt.getCookieHeader(data), IgnoredArgsCallback)
            } else {
                contn.resumeWith(Result.Companion.failure(Throwable("No cookie data")))
            }
        } else{
            contn.resumeWith(Result.Companion.failure(Throwable("Error Code: $status")))
        }
    }

    /**
     * Passed as the cancellation handler to resume. It ignores its arguments, so a caller
     * cancelled before resumption simply drops the header.
     */
    object IgnoredArgsCallback : (Throwable, String, CoroutineContext) -> Unit {
        override fun invoke(cause: Throwable, value: String, context: CoroutineContext) = Unit
    }
}
