/*
 * Rethrows cancellations; other exceptions get a printed stack trace only while isProduction is
 * false, and are otherwise ignored.
 */
package com.yahoo.mobile.client.android.abu.core.coroutine

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A global handler that rethrows cancellations and prints other exceptions outside production.
 */
class GlobalCoroutineExceptionHandler : CoroutineExceptionHandler {
    /**
     * This key lets a coroutine context find this element as its exception handler.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is CancellationException) {
            throw exception
        }
        // The flag is read on each call, so setProduction changes take effect immediately.
        if (!isProduction) {
            exception.printStackTrace()
        }
    }
}
