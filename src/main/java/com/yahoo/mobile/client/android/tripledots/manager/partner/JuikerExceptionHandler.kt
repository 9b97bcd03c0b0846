/*
 * Coroutine exception handler that only prints the stack trace of an uncaught exception, instead
 * of passing it on to the thread's uncaught-exception handler.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class JuikerExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
