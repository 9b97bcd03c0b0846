/*
 * Handles uncaught coroutine exceptions only by printing their stack trace, and registers under
 * whatever key the caller passes in.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class JuikerClientExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
