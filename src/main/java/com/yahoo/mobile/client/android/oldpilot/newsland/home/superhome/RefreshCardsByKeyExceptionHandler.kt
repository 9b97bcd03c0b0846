/*
 * A coroutine exception handler registered under the given context key that forwards every
 * uncaught exception to the refreshError callback, the same behavior refreshCardsByKey builds
 * inline with a lambda.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class RefreshCardsByKeyExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val refreshError: (Throwable) -> Unit,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        refreshError(exception)
    }
}
