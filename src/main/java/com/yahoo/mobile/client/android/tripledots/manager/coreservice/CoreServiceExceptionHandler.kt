/*
 * Handles uncaught coroutine exceptions by only printing their stack trace; being keyed as
 * CoroutineExceptionHandler lets it join a scope's context through plus.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoreServiceExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) =
        exception.printStackTrace()
}
