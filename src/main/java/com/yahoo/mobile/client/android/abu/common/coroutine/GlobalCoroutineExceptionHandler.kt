/*
 * Handles uncaught coroutine exceptions. Cancellations are rethrown, and other exceptions are
 * printed outside production builds. In production, other exceptions are dropped without output.
 */
package com.yahoo.mobile.client.android.abu.common.coroutine

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GlobalCoroutineExceptionHandler : CoroutineExceptionHandler {

    override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On the JVM, the coroutines CancellationException is this same type, so cancellation is
        // passed on instead of printed.
        if (exception is CancellationException) throw exception
        if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
            exception.printStackTrace()
        }
    }

}
