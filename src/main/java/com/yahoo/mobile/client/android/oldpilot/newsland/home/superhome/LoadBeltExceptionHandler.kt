/*
 * Logs any uncaught coroutine exception's stack trace as a warning under the view model's tag
 * instead of rethrowing it; the caller supplies the context key the handler registers under.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoadBeltExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("SuperHomeTabViewModel", "[Caught Coroutine exception]: " + Log.getStackTraceString(exception))
    }
}
