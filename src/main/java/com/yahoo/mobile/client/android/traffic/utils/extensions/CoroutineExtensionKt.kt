package com.yahoo.mobile.client.android.traffic.utils.extensions

import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * @param tag Log tag string, we will use "ExceptionHandler" by default.
 */
@Suppress("TooGenericExceptionCaught")
private fun defaultCoroutineExceptionHandler(
    tag: String = "ExceptionHandler"
): CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Only logs; the coroutine that failed is not restarted or retried.
        override fun handleException(
            context: CoroutineContext,
            throwable: Throwable
        ) {
            Log.e(tag, "[Caught Coroutine exception]: " + Log.getStackTraceString(throwable))
        }
    }

/**
 * Returns a global catch-all exception handler CoroutineScope for the given coroutine context.
 */
internal fun CoroutineScope.withExceptionHandler() =
    this + defaultCoroutineExceptionHandler()

/**
 * Returns a view into a coroutine's context that contains a global catch-all exception handler.
 */
internal fun CoroutineDispatcher.withExceptionHandler(): CoroutineContext =
    this + defaultCoroutineExceptionHandler()

/**
 * Start a coroutine named [executable] with an exception handler attached: one calling [onError]
 * if given, otherwise the [defaultCoroutineExceptionHandler].
 */
internal fun CoroutineScope.launchSafely(
    onError: ((Throwable) -> Unit)? = null,
    executable: suspend CoroutineScope.() -> Unit
): Job = launch(
    onError?.let { onErrorBlock ->
        CoroutineExceptionHandler { _, exception -> onErrorBlock.invoke(exception) }
    } ?: defaultCoroutineExceptionHandler()
) {
    // Exceptions reach the handler only if this launch is a root coroutine; a child forwards them
    // to its parent instead.
    executable.invoke(this)
}
